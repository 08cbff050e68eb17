/*
 * Screen that installs two companion apps. After layout it checks whether both packages are
 * installed and, if so, closes at once; otherwise it marks each as present or absent. Download
 * buttons stay disabled until a version-info file is fetched to versioninfo.txt, and each download
 * looks up its URL there by key. A download saves an APK to the storage root and enables the
 * matching install button, which hands the file to jbase3.strageinstaller. If the version fetch
 * fails, browser-link buttons appear. Closing pops this view and then forwards OnOK to the view
 * beneath.
 */
package zallavan.aruq2017.kidoSecu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.JHttpRequest;
import zallavan.aruq2017.base3.JVersionInfoDownload;
import zallavan.aruq2017.base3.jbase3;
import zallavan.aruq2017.broadsupport2.AxViewBase2;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;

import java.io.File;

/**
 *        《 サブアプリ一括インストール画面 》
 */
public class Br2SecuSubapplyinstall extends AxViewBase2 implements View.OnClickListener
{
    /**
     * Held as a plain Activity; only generic activity services are used here.
     */
    Activity pappPointa  = null;

    public Br2SecuSubapplyinstall(Context context)
    {
        super(context);

        try{
            pappPointa = (Activity) context;
            LayoutInflater inflater = pappPointa.getLayoutInflater( );
            inflater.inflate(R.layout.br2_secu_subapplyinstall, this);

            View viewa = findViewById(R.id.br2_secu_subap_download1);
            viewa.setOnClickListener(this);

            viewa = findViewById(R.id.br2_secu_subap_install1);
            viewa.setOnClickListener(this);

            viewa = findViewById(R.id.br2_secu_subap_download2);
            viewa.setOnClickListener(this);

            viewa = findViewById(R.id.br2_secu_subap_install2);
            viewa.setOnClickListener(this);

            viewa = findViewById(R.id.br2_secu_requestver);
            viewa.setOnClickListener(this);

            viewa = findViewById(R.id.br2_secu_subap_browser1);
            viewa.setOnClickListener(this);

            viewa = findViewById(R.id.br2_secu_subap_browser2);
            viewa.setOnClickListener(this);

            viewa = findViewById(R.id.br2_secu_modoru);
            viewa.setOnClickListener(this);

        } catch (Throwable ee) {
            AppData.SCH2(ee.toString());
        }
    }

    protected void onLayout(boolean charged, int left, int top, int right, int bottom) {
        super.onLayout(charged, left, top, right, bottom);
        this.LayoutAutoResizeing();
    }

    /**
     * Set by the caller before layout; true hides groups gr1 and gr1a.
     */
    public boolean m_secu_date_disenable = false;

    protected void OnLayoutInitialAfter()
    {
        if (m_secu_date_disenable) {
            findViewById(R.id.br2_secu_subap_gr1).setVisibility(View.GONE);
            findViewById(R.id.br2_secu_subap_gr1a).setVisibility(View.GONE);
        }



        // Downloads start disabled on every layout, even if versioninfo.txt exists from earlier,
        // and are enabled only by a successful fetch in this screen.
        Button ba = (Button)findViewById(R.id.br2_secu_subap_download1);
        ba.setEnabled(false);
        ba = (Button)findViewById(R.id.br2_secu_subap_download2);
        ba.setEnabled(false);

        // An install button stays enabled only when its APK is already on the storage root.
        File fil = new File( jbase.CheckSDCard()+ "SolvifenGetTime.apk");
        if (!fil.exists()){
            ba = (Button)findViewById(R.id.br2_secu_subap_install1);
            ba.setEnabled(false);
        }
        fil = new File( jbase.CheckSDCard()+ "SolviFenMailsousin.apk");
        if (!fil.exists()){
            ba = (Button)findViewById(R.id.br2_secu_subap_install2);
            ba.setEnabled(false);
        }

        //既に二つのアプリが実装されている場合、okとする
        boolean isok1 = jbase3.GetIntentInstallCheck(pappPointa, "be.solvifen.time", new StringBuilder());
        boolean isok2= jbase3.GetIntentInstallCheck(pappPointa, "be.solvifen.mailsousin", new StringBuilder());
        // With both packages present there is nothing to do, so OnOK pops this view and passes the
        // OK on.
        if (isok1 && isok2){
            OnOK();
            return;
        }

        //既存確認
        if (isok1) {
            TextView ttx = (TextView) findViewById(R.id.br2_secu_subap_sonzai1);
            ttx.setText("［有り］");

            ba = (Button)findViewById(R.id.br2_secu_subap_download1);
            ba.setEnabled(false);
            ba = (Button)findViewById(R.id.br2_secu_subap_install1);
            ba.setEnabled(false);
            findViewById(R.id.br2_secu_subap_gr1).setVisibility(View.GONE);
        }else{
            TextView ttx = (TextView) findViewById(R.id.br2_secu_subap_sonzai1);
            ttx.setText("［無し］");
        }


        if (isok2) {
            TextView ttx = (TextView) findViewById(R.id.br2_secu_subap_sonzai2);
            ttx.setText("［有り］");

            ba = (Button)findViewById(R.id.br2_secu_subap_download2);
            ba.setEnabled(false);
            ba = (Button)findViewById(R.id.br2_secu_subap_install2);
            ba.setEnabled(false);
            findViewById(R.id.br2_secu_subap_gr2).setVisibility(View.GONE);
        }else{
            TextView ttx = (TextView) findViewById(R.id.br2_secu_subap_sonzai2);
            ttx.setText("［無し］");
        }

        // The browser fallback stays hidden unless the version fetch fails.
        findViewById(R.id.br2_secu_subap_browser1).setVisibility(View.GONE);
        findViewById(R.id.br2_secu_subap_browser2).setVisibility(View.GONE);
        findViewById(R.id.br2_secu_subap_browser_disp).setVisibility(View.GONE);

    }
    @Override
    public void onClick(View v) {
        int mVid = v.getId();
        // Shared by the fetch branch, which writes this file, and the download branches, which
        // read URLs from it.
        String versioninfo_fullpath = jbase.CheckSDCard() + "versioninfo.txt";
        if (mVid == R.id.br2_secu_requestver) {
            //Version情報の取得
            JVersionInfoDownload jverdo = new JVersionInfoDownload(new Handler());
            // Completion is judged by whether the file exists afterwards; the callback's objar
            // argument is not inspected.
            jverdo.CheckApplyVersion(pappPointa, "https://www.updates.example/update/readversion.txt",
                    versioninfo_fullpath, "", new JSimpleCallback.JSimpleCallbackObjectKahenWx() {
                        @Override
                        public void CallbackJump(Object[] objar)        //完了通知
                        {
                            File fila = new File(versioninfo_fullpath);
                            // On a failed fetch the user is told and the three browser fallback
                            // views are shown.
                            if (fila.exists()==false){
                                JAlertDialog2.showHaiDismiss(pappPointa, "確認", "バージョンファイルのダウンロードに失敗しました", new Dismiss2() {
                                    @Override
                                    public void DissmasFunction(Bundle bundle, boolean res) {
                                    }
                                });
                                findViewById(R.id.br2_secu_subap_browser1).setVisibility(View.VISIBLE);
                                findViewById(R.id.br2_secu_subap_browser2).setVisibility(View.VISIBLE);
                                findViewById(R.id.br2_secu_subap_browser_disp).setVisibility(View.VISIBLE);
                            } else {
                                // Enables both download buttons, including one for a package
                                // already found installed.
                                Button ba = (Button) findViewById(R.id.br2_secu_subap_download1);
                                ba.setEnabled(true);
                                ba = (Button) findViewById(R.id.br2_secu_subap_download2);
                                ba.setEnabled(true);
                                JAlertDialog2.showHai(pappPointa, "確認", "ダウンロードURLなどの情報を取得しました。");
                            }
                        }
                    });
        } else if (v.getId() == R.id.br2_secu_subap_download1) {
                //タイムアプリのダウンロード
                final String download_place = jbase.CheckSDCard()+ "SolvifenGetTime.apk";
                // The old APK is deleted first so that the existence check after the download
                // reflects only this download.
                jbase.deleteFile(download_place);

                // Looks up the entry keyed "GetTimeAccess"; null means no entry, and then the
                // click does nothing and shows no message.
                JVersionInfoDownload.JApplyVerMode vermode = JVersionInfoDownload.LoadCheck(versioninfo_fullpath, "GetTimeAccess");
                if (vermode!=null) {
                    JHttpRequest.ApkFileDowlLoadHanyo(pappPointa, download_place, vermode.m_DownloadURL, res -> {
                        // Only res 1 counts as success; any other value is ignored silently.
                        if (res==1){
                            JAlertDialog2.showHai(pappPointa, "確認", "ダウンロードしました。");
                            File fila = new File(download_place);
                            if (fila.exists()){
                                Button ba = (Button)findViewById(R.id.br2_secu_subap_install1);
                                ba.setEnabled(true);
                            }
                        }
                    });
                }
        }else if (v.getId() == R.id.br2_secu_subap_install1){
                final String download_place = jbase.CheckSDCard() + "SolvifenGetTime.apk";
                // Hands the storage path to the installer; the button is enabled only when this
                // file was seen to exist.
                jbase3.strageinstaller(pappPointa, download_place);
        }else if (v.getId() == R.id.br2_secu_subap_download2){
                //メール送信ダウンロード
                final String download_place = jbase.CheckSDCard()+ "SolviFenMailsousin.apk";
                jbase.deleteFile(download_place);

                // Same flow as the first download, keyed "BeMailSend".
                JVersionInfoDownload.JApplyVerMode vermode = JVersionInfoDownload.LoadCheck(versioninfo_fullpath, "BeMailSend");
                if (vermode!=null) {
                    JHttpRequest.ApkFileDowlLoadHanyo(pappPointa, download_place, vermode.m_DownloadURL, res -> {
                        if (res==1){
                            JAlertDialog2.showHai(pappPointa, "確認", "ダウンロードしました。\nインストールボタンをタップしてください。\nインストール後は開かず、「完了」してください。");
                            File fila = new File(download_place);
                            if (fila.exists()){
                                Button ba = (Button)findViewById(R.id.br2_secu_subap_install2);
                                ba.setEnabled(true);
                            }
                        }
                    });
                }

        }else if (v.getId() == R.id.br2_secu_subap_install2){
            final String download_place = jbase.CheckSDCard() + "SolviFenMailsousin.apk";
            jbase3.strageinstaller(pappPointa, download_place);
        }else if (v.getId() == R.id.br2_secu_subap_browser1){
            try {
                // Opens the fallback page in a browser; a failure such as having no handler for
                // the intent is only logged.
                Uri uri = Uri.parse("http://www.solvifen.example/android/gettimeapply/");
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                pappPointa.startActivity(i);
            }catch (Throwable ee){
                AppData.SCH2(ee.toString());
            }
        }else if (v.getId() == R.id.br2_secu_subap_browser2){
            try {
                Uri uri = Uri.parse("http://www.solvifen.example/android/begmail/");
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                pappPointa.startActivity(i);
            }catch (Throwable ee){
                AppData.SCH2(ee.toString());
            }
        }else if (v.getId() == R.id.br2_secu_modoru) {
            OnCancel();
        }
    }


    @Override
    public void OnCancel() {
        // Pop first, then post, so GetCurrentView returns the view that is now on top, and it
        // receives OnOK rather than a cancel.
        m_parentKanriClass2.popView();
        Handler hand = new Handler();
        hand.post(new Runnable() {
            @Override
            public void run() {
                AxViewBase2 axview1 = m_parentKanriClass2.GetCurrentView();
                axview1.OnOK();  //戻るには右でOK
            }
        });

    }

    @Override
    public void OnOK() {
        // Same forwarding as OnCancel, so both close paths report OK to the view below.
        m_parentKanriClass2.popView();

        Handler hand = new Handler();
        hand.post(new Runnable() {
            @Override
            public void run() {
                AxViewBase2 axview1 = m_parentKanriClass2.GetCurrentView();
                axview1.OnOK();  //戻るには右でOK
            }
        });
    }



}
