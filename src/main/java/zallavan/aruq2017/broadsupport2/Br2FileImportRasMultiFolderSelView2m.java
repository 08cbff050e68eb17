/*
 * Lets the user pick up to four raster folders in a grid and open them together. The multi-open
 * button calls MultiOpenSyori, which accepts 1 to 4 selections, builds a confirmation message and
 * passes the list to OpenMultiFileExec2. OpenMultiFileExec routes a single name to that same
 * method. OpenMultiFileExec2 hands the list to RasterPrepareRoutineOP, then posts the result to
 * the activity handler: failure and interruption show a dialog, then clear the main document and
 * close through OnOK, and success closes through OnOK directly. OnOK pops the view, resets the
 * current raster group to "0" and redraws the 2D view. OnCancel pops the view and, depending on
 * m_cancelEndTo_Br2NewFileViewGO2, also pushes the new-file screen.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppBearuqApplication;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.RasterPrepareRoutineOP;
import zallavan.aruq2017.base3.jbase3;
import zallavan.aruq2017.control3.GridViewRaku;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;

/**
 * 4グループ対応選択画面
 */
public class Br2FileImportRasMultiFolderSelView2m extends Br2FileImportRasMultiFolderSelView2 {

    // 起動モード
    protected boolean m_initAotoKidoMode1B = false;

    // キャンセル時の移動先
    protected int m_cancelEndTo_Br2NewFileViewGO2 = 1;
    //1=新規ファイル画面(ファイル名引継ぎ)/2=新規ファイル画面/その他=消去のみ

    /**
     * コンストラクタ
     */
    public Br2FileImportRasMultiFolderSelView2m(Context context) {
        super(context);

        //キャプション
        TextView wk_t1 = (TextView) findViewById(R.id.sqlitedlgtextView1);
        wk_t1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

        m_CaptionTitleBase = "ラスタを開く(４グループ対応)";

        View gridraku_multiopen = findViewById(R.id.gridraku_multiopen);
        // The multi-open button is shown only in this mode; a click passes true, so the user
        // always confirms before anything is loaded.
        gridraku_multiopen.setVisibility(View.VISIBLE);
        gridraku_multiopen.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                MultiOpenSyori(true);
            }

        });


    }


    /**
     * 複数選択実行
     */
    @Override
    protected void MultiOpenSyori(final boolean kakuninflag) {

        //複数選択されたラスターフォルダを走査
        GridViewRaku gridviewraku = (GridViewRaku) findViewById(R.id.grid_rakuview_2019);

        ArrayList<String> filelist = new ArrayList<>();
        // Fills filelist with the selected entries and returns how many there are; the returned
        // count, not the list size, drives the two limit checks below.
        int select_count = gridviewraku.GetSelectItems(filelist, 0);
        if (select_count == 0) {
            Toast.makeText(pappPointa, "選択がありません", Toast.LENGTH_SHORT).show();
            return;
        }


        // Five or more selections are rejected outright, so only 1 to 4 entries reach the loader;
        // for example, selecting 5 shows a toast and opens nothing.
        if (select_count >= 5) {
            Toast.makeText(pappPointa, "４つまでしか選択できません", Toast.LENGTH_SHORT).show();
            return;
        }

        String kakuninmsg = "";

        //ファイル表示作成
        int filecount = filelist.size();
        String msgtemp = "";
        for (int i = 0; i < filecount; i++) {
            // Each entry is cut with FileCutter3 and wrapped in brackets, so two selections give a
            // string like "[a][b]" on the first line of the message.
            msgtemp += "[" + jbase.FileCutter3(filelist.get(i), 1) + "]";
        }
        kakuninmsg = String.format("%s\nのファイルをそれぞれ開きます。\n(時間がかかる場合があります)", msgtemp);
        // A single selection replaces the plural message and drops the note about the wait.
        if (filecount == 1) {
            kakuninmsg = String.format("%s\nのファイルを開きます。", msgtemp);
        }


        // With confirmation, only the OK button starts loading; choosing cancel leaves this screen
        // open with its selection intact.
        if (kakuninflag) {
            JAlertDialog2.showMessageType2Dismiss(pappPointa, "開く確認", kakuninmsg, "はい", "キャンセル", (origin, which) -> {
                if (JAlertDialog2.isOk(origin, which)) {
                    OpenMultiFileExec2(filelist);
                }
            });
        } else {
            OpenMultiFileExec2(filelist);
        }
    }


    /**
     * ファイルエントリーとのオーバーライド
     */
    @Override
    public void OpenMultiFileExec(String folderfullpath, String filename) {
        // ファイル名をarrayListに
        ArrayList<String> selectfileNamel = new ArrayList<>();
        // Wraps the single name in a one-element list so single and multiple opens share the same
        // loader path.
        selectfileNamel.add(filename);

        //branchする
        OpenMultiFileExec2(selectfileNamel);
    }

    @Override
    public void OpenMultiFileExec2(ArrayList<String> filelist) {
        //ファイル読み込み処理実行
        RasterPrepareRoutineOP rasterExec = new RasterPrepareRoutineOP();

        //ファイル読み込み(集中)
        ArrayList<String> msgList = new ArrayList<>();
        // msgList collects the loader's messages and is read inside the callback on failure; a
        // status code of -1 is treated as failure, 0 as interruption and anything else as success.
        rasterExec.rasOpen_RasterFolderCheck(pappPointa, m_InitPath, filelist, msgList, (statuscode, addObj) -> {

            // 別スレッドからのコールバック時はデバッグカウンタを加算
            if (AppBearuqApplication.isCurrentThread() == false) {
                m_Debug++;
            }

            /**
             * 結果をもとにセットアップ
             */
            ActAndAruqActivity.m_handler.post(new Runnable() {

                public void run() {


                    final ArrayList<String> finfailmsgl = msgList;

                    if (statuscode == -1) {
                        //失敗
                        String emsg = jbase3.ArrayKetugou(finfailmsgl, 1);
                        String msg = "失敗しました\n" + emsg;
                        // Failure and interruption both clear the main document and then close
                        // through OnOK, not OnCancel, so no new-file screen is pushed on these
                        // paths.
                        JAlertDialog2.showHaiDismiss(pappPointa, "開く", msg, (bundle, z) -> {
                            AppData2.m_MainDocument.clear();
                            Br2FileImportRasMultiFolderSelView2m.this.OnOK();
                        });
                        return;

                    }

                    if (statuscode == 0) {
                        //中断
                        JAlertDialog2.showHaiDismiss(pappPointa, "開く", "キャンセルしました", (bundle, z) -> {
                            AppData2.m_MainDocument.clear();
                            Br2FileImportRasMultiFolderSelView2m.this.OnOK();
                        });
                        return;
                    }




                    //通常動作
                    OnOK();


                }
            });

        });

    }

    /**
     * オーバーライド
     */
    @Override
    public void OnOK() {

        // Removes this screen from the parent view stack before anything else, as both OnOK and
        // OnCancel do.
        m_parentKanriClass2.popView();
        //ここまでが共通(このクラースはポップさせます)

        //ラスタ選択カレント:リセット
        AppData.m_Configsys.SetPropVal("ラスタGroup選択カレント", "0");//最初から

        // The 2D view is recalculated, its on-screen shapes are reloaded, and invalidate queues a
        // repaint with the new raster state.
        pappPointa.m_Aruq2DContenaView.m2DView.RecalRedrawOn2018();
        pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
        pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
    }

    /**
     * キャンセル(すべての処理はここに)
     */
    @Override
    public void OnCancel() {
        //ここでCancel処理を行う

        m_parentKanriClass2.popView();
        //ここまでが共通


        if (m_cancelEndTo_Br2NewFileViewGO2 == 1) {

            // The last-used name is read before the document is cleared so that it can be passed
            // on to the new-file screen.
            String bupname = AppData.m_Configsys.GetPropString("最終使用ファイル名");


            AppData2.m_MainDocument.clear();
            pappPointa.m_Aruq2DContenaView.m2DView.RecalRedrawOn(true);


            // The new-file screen is pushed from a later handler task, after this pop and the
            // redraw request have been made.
            ActAndAruqActivity.m_handler.post(new Runnable() {
                public void run() {

                    Br2NewfileviewNoAssist wk_view = pappPointa.AxBroadPushView_FileNewWindow(false);
                    wk_view.m_initAotoKidoMode0 = m_initAotoKidoMode1B;

                    // In auto-start mode the stored last-used name is blanked, but the copy taken
                    // earlier in bupname is still handed to the new screen below.
                    if (m_initAotoKidoMode1B) {
                        //自動起動の場合は最終使用ファイル名を抹消
                        AppData.m_Configsys.SetPropVal("最終使用ファイル名", "");
                        pappPointa.SetTitle2();//タイトル更新
                    }

                    //ファイルネーム
                    wk_view.m_initisetFilename = bupname;

                }
            });


            return;
        }



        // Mode 2 always blanks the stored name and passes no file name, so the new-file screen
        // starts empty.
        if (m_cancelEndTo_Br2NewFileViewGO2 == 2) {

            AppData2.m_MainDocument.clear();
            pappPointa.m_Aruq2DContenaView.m2DView.RecalRedrawOn(true);


            ActAndAruqActivity.m_handler.post(new Runnable() {
                public void run() {

                    Br2NewfileviewNoAssist wk_view = pappPointa.AxBroadPushView_FileNewWindow(false);
                    wk_view.m_initAotoKidoMode0 = m_initAotoKidoMode1B;

                    //最終使用ファイル名を抹消
                    AppData.m_Configsys.SetPropVal("最終使用ファイル名", "");

                    pappPointa.SetTitle2();//タイトル更新

                }
            });


            return;
        }

        //消去
        AppData2.m_MainDocument.clear();
        // Any mode other than 1 or 2 only clears the document and redraws; no further screen is
        // opened.
        pappPointa.m_Aruq2DContenaView.m2DView.RecalRedrawOn(true);

    }
}
