/*
 * Shows a grid of setting icons and, on a click, pushes the matching settings view onto the
 * activity's m_axBroad2 stack. Some targets are gated first: raster settings wait until raster
 * loading ends, GPS and navigation need their options, and compass settings need the compass
 * option. Both OK buttons forward the click to idok_after on m_parentBroadWindow, which must be
 * set before either is pressed. The debug test row is hidden whenever debug mode is off.
 */
package zallavan.aruq2023.ChangeCaliberSupport;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.broadsupport2.Br2PropChibantenmei;
import zallavan.aruq2017.broadsupport2.Br2PropCpsSettei;
import zallavan.aruq2017.broadsupport2.Br2PropDisplaySetting;
import zallavan.aruq2017.broadsupport2.Br2PropGpsBaseSet;
import zallavan.aruq2017.broadsupport2.Br2PropGpsIppanSet;
import zallavan.aruq2017.broadsupport2.Br2PropHaikeiVectaGrpsetteiViewCh;
import zallavan.aruq2017.broadsupport2.Br2PropMtxTegakiSettei;
import zallavan.aruq2017.broadsupport2.Br2PropNaviSettei;
import zallavan.aruq2017.broadsupport2.Br2PropRasterSettei;
import zallavan.aruq2017.broadsupport2.Br2PropVecterDispsettei;
import zallavan.aruq2017.broadsupport2.Br2SetteiIconsIchiranByCaliber;
import zallavan.aruq2023.broadsupport2023.Br2PropOnlineMapSetting;
import zallavan.aruq2023.broadsupport2023.Br2SafStrageInforIkkatu;

public class CalibSetteiIconsIchiran1 extends CalibViewBase implements  View.OnClickListener {
    static int m_Debug=0;
    ActAndAruqActivity pappPointa=null;

    /**
     * Owning window whose idok_after button receives forwarded OK clicks; if it is still null, the
     * click throws and is caught and passed to AppData.SCH2.
     */
    public Br2SetteiIconsIchiranByCaliber m_parentBroadWindow =null;

    boolean m_OnLayoutInitialAfter_initial =true;

    public CalibSetteiIconsIchiran1(Context context) {
        super(context);

        // Unlike the cast in CalibJuukiSettei_LV3, this one is not wrapped in a try, so a context
        // that is not an ActAndAruqActivity makes the constructor throw.
        pappPointa =(ActAndAruqActivity)context;
        m_PrepareInflate =true;
    }

    @Override
    public void Constractor2(){
        try {
            pappPointa.getLayoutInflater().inflate(R.layout.calib_settei_icons_ichiran1, this);
            // Every listener is this view, and onClick routes by view id.
            findViewById(R.id.idok_after).setOnClickListener(this);
            findViewById(R.id.idok).setOnClickListener(this);

            findViewById(R.id.setteiichiran_ippan_1).setOnClickListener(this);
            findViewById(R.id.setteiichiran_ippan_2).setOnClickListener(this);
            findViewById(R.id.setteiichiran_ippan_3).setOnClickListener(this);
            findViewById(R.id.setteiichiran_ippan_5).setOnClickListener(this);
            findViewById(R.id.setteiichiran_ippan_4).setOnClickListener(this);
            findViewById(R.id.setteiichiran_haikeibacklay).setOnClickListener(this);
            findViewById(R.id.setteiichiran_online_map_auto).setOnClickListener(this);

            findViewById(R.id.setteiichiran_gps_1).setOnClickListener(this);
            findViewById(R.id.setteiichiran_gps_2).setOnClickListener(this);
            findViewById(R.id.setteiichiran_gps_3).setOnClickListener(this);
            findViewById(R.id.setteiichiran_cps_1).setOnClickListener(this);

            findViewById(R.id.ippansette_left_testtest_btn).setOnClickListener(this);

            m_Debug++;

        }catch(Throwable e){
            AppData.SCH2(e.toString());
        }
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
    @Override
    protected void OnLayoutInitialAfter(){
        m_Debug++;

        // Checked on every call, so the debug row is hidden again after each layout pass while
        // debug mode is off.
        if(AppData.GetDebugMode()==false) {
            findViewById(R.id.ippansette_left_testtest).setVisibility(GONE);
        }

        if(m_OnLayoutInitialAfter_initial){
            m_OnLayoutInitialAfter_initial=false;
            try {
                m_Debug++;
            }catch(Throwable e){
                AppData.SCH2(e.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        try{
            int id=v.getId();
            // Either OK button simulates a click on the parent's idok_after, so that button's
            // handler decides what happens.
            if(id == R.id.idok_after || id == R.id.idok){
                m_parentBroadWindow.findViewById(R.id.idok_after).performClick();
                return;
            }
            else if(id == R.id.ippansette_left_testtest_btn){
                pappPointa.m_axBroad2.PushView(Br2SafStrageInforIkkatu.class.toString());
                return;
            }
            else if(id ==  R.id.setteiichiran_ippan_1){
                // This view and the background one are pushed by getName(); the other targets are
                // pushed by Class.toString(), which adds a "class " prefix.
                pappPointa.m_axBroad2.PushView(Br2PropDisplaySetting.class.getName());
                return;
            }
            else if(id == R.id.setteiichiran_ippan_2){
                pappPointa.m_axBroad2.PushView(Br2PropVecterDispsettei.class.toString());
                return;
            }
            else if(id == R.id.setteiichiran_ippan_3){
                pappPointa.m_axBroad2.PushView(Br2PropChibantenmei.class.toString());
                return;
            }
            else if(id == R.id.setteiichiran_ippan_5){
                pappPointa.m_axBroad2.PushView(Br2PropMtxTegakiSettei.class.toString());
                return;
            }
            else if(id == R.id.setteiichiran_ippan_4){
                // While the raster load thread reports loading, the raster settings view is not
                // opened and only a toast is shown.
                if(pappPointa.m_Aruq2DContenaView.m2DView.m_RasLoadThread2024.isLoadingNow()){
                    Toast.makeText(pappPointa,"ラスタLoadが終了後に操作してください",Toast.LENGTH_SHORT).show();
                }else {
                    pappPointa.m_axBroad2.PushView(Br2PropRasterSettei.class.toString());
                }
                return;
            }
            else if(id == R.id.setteiichiran_haikeibacklay){
                pappPointa.m_axBroad2.PushView(Br2PropHaikeiVectaGrpsetteiViewCh.class.getName());
                return;
            }
            else if(id ==R.id.setteiichiran_online_map_auto ){
                // An inner catch logs the error the same way the outer one would, so nothing after
                // this branch is affected.
                try {
                    pappPointa.m_axBroad2.PushView(Br2PropOnlineMapSetting.class.getName());
                }catch(Throwable e){
                    AppData.SCH2(e.toString());
                }
                return;
            }
            else if(id == R.id.setteiichiran_gps_1){
                // Each GPS entry checks the GPS option before opening anything.
                if(!AppData2.GetGpsOption()){
                    Toast.makeText(pappPointa,"GPSオプションがありません。",Toast.LENGTH_SHORT).show();
                }else {
                    pappPointa.m_axBroad2.PushView(Br2PropGpsBaseSet.class.toString());
                }
                return;
            }
            else if(id == R.id.setteiichiran_gps_2){
                if(!AppData2.GetGpsOption()){
                    Toast.makeText(pappPointa,"GPSオプションがありません。",Toast.LENGTH_SHORT).show();
                }else {
                    pappPointa.m_axBroad2.PushView(Br2PropGpsIppanSet.class.toString());
                }
                return;
            }
            else if(id == R.id.setteiichiran_gps_3){
                if(!AppData2.GetGpsOption()){
                    Toast.makeText(pappPointa,"GPSオプションがありません。",Toast.LENGTH_SHORT).show();
                }else {
                    // The navigation view needs the GPS option and must not be in a non-navigation
                    // lineup; GPS is checked first, so a missing GPS option shows only the GPS
                    // message.
                    if(AppData2.GetNonNaviModeOption()){
                        Toast.makeText(pappPointa, "このラインナップではナビはご利用できません。", Toast.LENGTH_SHORT).show();
                    }else {
                        pappPointa.m_axBroad2.PushView(Br2PropNaviSettei.class.toString());
                    }
                }
                return;
            }
            else if(id == R.id.setteiichiran_cps_1){
                // Compass settings open only when the compass option is present.
                if(!AppData2.GetCompassOption()){
                    Toast.makeText(pappPointa,"コンパスオプションがありません。",Toast.LENGTH_SHORT).show();
                }else {
                    pappPointa.m_axBroad2.PushView(Br2PropCpsSettei.class.toString());
                }
                return;
            }
        }catch(Throwable e){
            AppData.SCH2(e.toString());
        }
    }

    @Override
    public int OnCancel() {
        m_Debug++;
        return 0;
    }
    @Override
    public void OnOK() {
        m_Debug++;
    }
}
