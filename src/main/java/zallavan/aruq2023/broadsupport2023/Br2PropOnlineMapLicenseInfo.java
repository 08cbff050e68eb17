/*
 * Information panel whose controls open two web pages in a browser, hand a detail panel to the
 * activity's m_axBroad2, or close the panel. Clicks from all four controls arrive in onClick,
 * which dispatches on the view id. OK and Cancel both go through popView on m_parentKanriClass2.
 */
package zallavan.aruq2023.broadsupport2023;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.broadsupport2.AxViewBase2;

public class Br2PropOnlineMapLicenseInfo extends AxViewBase2 implements View.OnClickListener {
    ActAndAruqActivity pappPointa = null;

    public Br2PropOnlineMapLicenseInfo(Context context) {
        super(context);
        // The context must be the app's ActAndAruqActivity, because the detail button uses its
        // m_axBroad2.
        pappPointa=(ActAndAruqActivity) context;

        // Any inflation or lookup failure is ignored silently, which can leave the panel without
        // some listeners.
        try{
            //表示読み込み
            pappPointa.getLayoutInflater().inflate(R.layout.br2_prop_online_map_license_info,this);
            findViewById(R.id.prop_online_map_license_kokudo_link).setOnClickListener(this);
            findViewById(R.id.prop_online_map_license_kokudo_syousai).setOnClickListener(this);
            findViewById(R.id.prop_online_map_license_osm_link).setOnClickListener(this);
            findViewById(R.id.idok).setOnClickListener(this);

        }catch( Throwable ex ){
        }
    }

    @Override
    protected void OnLayoutInitialAfter() {

    }

    @Override
    protected void onLayout(boolean changed,int l,int t,int w,int h){
        super.onLayout(changed,l,t,w,h);//必ず呼び出す
        // Runs the base class's scaling on every layout.
        LayoutAutoResizeing();
    }

    @Override
    public void OnCancel(){
        m_parentKanriClass2.popView();
    }
    @Override
    public void OnOK(){
        m_parentKanriClass2.popView();
    }

    @Override
    public void onClick(View v)
    {
        /*
         * ボタンクリック検知
         */
        int press_id=v.getId();
        if(press_id == R.id.idok)
        {
            OnOK();
        }else if(press_id == R.id.prop_online_map_license_osm_link){
            try {
                Uri uri = Uri.parse("https://www.openstreetmap.org/copyright");
                // An ACTION_VIEW intent for a web address opens it in a browser app. If no app can
                // handle it, startActivity throws and the error is only logged.
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                pappPointa.startActivity(i);
            } catch (Throwable ec) {
                AppData.SCH2(ec.toString());
            }
        }else if(press_id==R.id.prop_online_map_license_kokudo_link){
            try {
                Uri uri = Uri.parse("https://maps.gsi.go.jp/development/ichiran.html");
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                pappPointa.startActivity(i);
            } catch (Throwable ec) {
                AppData.SCH2(ec.toString());
            }

        }else if(press_id==R.id.prop_online_map_license_kokudo_syousai){
            try {
                // Hands the detail panel's class name to m_axBroad2.PushView; any failure is
                // logged.
                pappPointa.m_axBroad2.PushView(Br2PropOnlineMapLicenseKokudoSyousai.class.getName(),true);
            } catch (Throwable e3) {
                AppData.SCH2(e3.toString());
            }

        }

    }

}
