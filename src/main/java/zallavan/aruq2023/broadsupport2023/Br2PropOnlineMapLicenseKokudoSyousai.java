/*
 * Shows a license detail panel inside a view stack. The constructor inflates the layout and wires
 * the OK button and a link button to this class as click listener. onClick either closes the panel
 * through OnOK or opens a web page in an external app through an ACTION_VIEW intent, and both OK
 * and Cancel simply pop the view.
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

public class Br2PropOnlineMapLicenseKokudoSyousai extends AxViewBase2 implements View.OnClickListener {

    ActAndAruqActivity  pappPointa = null;

    public Br2PropOnlineMapLicenseKokudoSyousai (Context papp) {
        super(papp);

        // The context must be an ActAndAruqActivity; the cast sits outside the try, so any other
        // context throws here before the layout is inflated.
        pappPointa = (ActAndAruqActivity) papp;

        // メインレイアウトXML設定
        try {
            pappPointa.getLayoutInflater().inflate(R.layout.br2_prop_online_map_license_kokudo_syousai, this);
            findViewById(R.id.prop_online_map_license_link_zenkoku).setOnClickListener(this);
            findViewById(R.id.idok).setOnClickListener(this);
        } catch (Throwable je) {
            AppData.SCH2(je.toString());
        }
    }

    @Override
    protected void onLayout(boolean bdouga, int iX1, int iY1, int iX2, int iY2) {
        super.onLayout(bdouga, iX1, iY1, iX2, iY2);
        // 実サイズをえる
        this.LayoutAutoResizeing();
    }

    @Override
    protected void OnLayoutInitialAfter() {
    }

    /**
     * ＯＫ処理
     */
    @Override
    public void OnOK() {
        // Nothing is saved, so OK and Cancel behave the same.
        m_parentKanriClass2.popView();
    }
    /**
     * ＣＡＮＣＥＬ処理
     */
    @Override
    public void OnCancel() {
        m_parentKanriClass2.popView();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.idok) {
            OnOK();
        }
        // リンク
        if (id == R.id.prop_online_map_license_link_zenkoku) {
            try {
                // アクセスしたいＵＲＬ
                final Uri uri = Uri.parse("https://lpdaac.usgs.gov/data_access");
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri); // インテントの作成
                // If no installed app can handle the URI, startActivity throws; the catch passes
                // the exception text to AppData.SCH2 and the panel stays open.
                pappPointa.startActivity(intent); // URLを開く
            } catch (Throwable je){
                AppData.SCH2(je.toString());
            }
        }
    }
}
