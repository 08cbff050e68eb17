/*
 * Opens one raster folder into a chosen slot of the raster layer list, with long-press on the grid
 * disabled and no open happening straight after a selection. setInitiTitleChange sets the caption,
 * target slot and OK callback; the slot stays 0 unless it is called. OpenMultiFileExec builds a
 * file list whose last entry sits at the target slot and gives it to RasterPrepareRoutineOP. The
 * result is handled through the activity handler. On failure the slot is cleared, the screen is
 * cancelled and an error dialog is shown. On interruption the slot is either cancelled or, after a
 * prompt, kept. On success the screen closes and the 2D view is redrawn. AutoOpen_ByTest runs the
 * same open behind a progress dialog.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.JProgressDialog3;
import zallavan.aruq2017.base3.RasterPrepareRoutineOP;
import zallavan.aruq2017.base3.jbase3;
import zallavan.aruq2017.basedata.IORasterContent;
import zallavan.aruq2017.control3.GridViewRaku;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.primitive.JBoolean;

import java.util.ArrayList;

/**
 * ラスタオープン  インデックス指定の画面モード
 */
public class Br2FileImportRasMultiFolderSelViewSett extends Br2FileImportRasMultiFolderSelView2 {

    //読み込みインデックス
    protected int m_loadInsertIbdex = 0;

    public Br2FileImportRasMultiFolderSelViewSett(Context context) {
        super(context);

        //キャプション
        TextView wk_t1 = (TextView) findViewById(R.id.sqlitedlgtextView1);
        wk_t1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

        m_CaptionTitleBase = "ラスタを開く(index指定)";

        //グリッドの長押し処理を無効化
        GridViewRaku wk_GridviewRaku = (GridViewRaku) findViewById(R.id.grid_rakuview_2019);
        // Replaces the grid's long-press listener; returning false reports the long press as not
        // consumed.
        wk_GridviewRaku.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {

                //長押しの機能は不要。
                return false;
            }
        });

        //選択してもすぐには開かないモード
        m_NotOpenAfterSelecter = true;
    }

    /**
     * タイトル名変更＆読み込みインデックスセット
     */
    public void setInitiTitleChange(int loadindex, String titlestr, JSimpleCallback  callbackexec) {
        // Stores the caption, the target slot index and the callback in m_onOK_Callback; later
        // opens use all three.
        m_CaptionTitleBase = titlestr;
        m_loadInsertIbdex = loadindex;
        m_onOK_Callback =  callbackexec;
    }

    /**
     * オートオープン処理（テスト用）
     *
     */
    public void AutoOpen_ByTest(String initPath, final String filename) {

        // 初期パス設定
        m_InitPath = initPath;

        // Any Throwable thrown while creating or starting the progress dialog is only logged
        // through AppData.SCH2, and the method returns normally.
        try {
            //プログレス開始
            final JProgressDialog3 wk_JProgressDialog3 = new JProgressDialog3(pappPointa);
            // The callback loads the file using the stored path and then dismisses the progress
            // dialog itself.
            wk_JProgressDialog3.initialStart("1ラスタLoading", "お待ちください", false, () -> {

                //読み込み動作
                OpenMultiFileExec(m_InitPath, filename);

                //プログレス終了
                wk_JProgressDialog3.dismiss();
            });
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }

    }

    /**
     * 処理上書き
     */
    @Override
    public void OpenMultiFileExec(String folderfullpath, String filename) {
        //シングルファイル選択動作
        RasterPrepareRoutineOP rasterExec = new RasterPrepareRoutineOP();

        // 結果メッセージ受け取り用
        ArrayList<String> selectfileNamel = new ArrayList<>();

        //読み込み用のファイル配列に展開
       ArrayList<String> datafilenamel = new ArrayList<>();
       // The list length is the slot index plus one, with the file name in the last position; for
       // example, slot 2 gives [null, null, filename] and slot 0 gives just [filename].
       int mainloopcou = m_loadInsertIbdex + 1;
       for (int ii = 0; ii < mainloopcou; ii++) {
           if (ii == (mainloopcou -1)) {
               //最後に格納
               datafilenamel.add(filename);
           } else {
               //読み飛ばし用のnullセットを格納
               datafilenamel.add(null);
           }
       }

        //読み込み動作
        rasterExec.rasOpen_RasterFolderCheck(pappPointa, m_InitPath, datafilenamel, selectfileNamel, (statuscode, addObj) -> {

            // The result is handled through the activity handler, so the toasts and dialogs run on
            // that handler's thread rather than the loader's thread.
            ActAndAruqActivity.m_handler.post(new Runnable() {
                public void run() {

                    if (statuscode == -1) {
                        //失敗
                        String emsg = jbase3.ArrayKetugouMaxOpe(selectfileNamel, 1, 5);


                        String toastmsg = "失敗しました\n" + emsg;
                        Toast.makeText(pappPointa,  toastmsg, Toast.LENGTH_SHORT).show();

                        //失敗データを取り消し
                        AppData2.GetRaster().m_RasterLayerAll.get(m_loadInsertIbdex).clear();

                        //この画面のキャンセル処理
                        OnCancel();

                        //エラーダイアログ
                        final String finemsg = emsg;
                        // The error dialog is posted as a new handler task, so it appears only
                        // after this runnable, including the OnCancel call, has finished.
                        ActAndAruqActivity.m_handler.post(new Runnable() {
                            public void run() {
                                JAlertDialog2.showHai(pappPointa, "エラー", finemsg);
                            }
                        });
                        return;

                    }

                    if (statuscode == 0) {
                        //中断

                        //ラスターデータ軍
                        IORasterContent rastloadData = AppData2.GetRaster();
                        String rastName = rastloadData.m_RasterLayerAll.get(m_loadInsertIbdex).m_RasterFolderName;

                        JBoolean havefolderinter_AllmapCache3_all = new JBoolean();
                        // The returned flag and the JBoolean output together decide between
                        // cancelling at once and asking the user.
                        boolean havefolderinter_AllmapCache3 = isFolderinter_AllmapCache3(m_InitPath + filename, havefolderinter_AllmapCache3_all);
                        final boolean isExactMap = havefolderinter_AllmapCache3_all.GetValue();

                        // Checking case by case: when isExactMap is false, the screen cancels
                        // whatever the other flag says; when both are true, it also cancels; only
                        // isExactMap true with the returned flag false reaches the confirmation
                        // dialog.
                        if ((isExactMap == false) || (havefolderinter_AllmapCache3)) {

                            //領域確認が終わっていないか、全体図がある場合はそのまま取消し
                            Toast.makeText(pappPointa, "キャンセルしました。設定はされていません。", Toast.LENGTH_SHORT).show();
                            //失敗データを取り消し
                            rastloadData.m_RasterLayerAll.get(m_loadInsertIbdex).clear();

                            //この画面のキャンセル処理
                            OnCancel();

                            return;
                        }

                        //領域確認済みで全体図が無いので、このまま終えるか確認
                        JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認",
                                "領域確認は終わっていますが全体図がありません。\n全体図無しでラスタグループセットを終えますか？\n（いいえでこの作業の全取消し）",
                                "はい", "いいえ", (bundle, which) -> {
                                    // Yes keeps the loaded slot, closes through OnOK and redraws;
                                    // any other answer clears the slot and cancels.
                                    if (JAlertDialog2.isOk(bundle, which)) {
                                        //OK
                                        OnOK();

                                        pappPointa.m_Aruq2DContenaView.m2DView.RecalRedrawOn2018();
                                        pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                                        pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
                                        return;
                                    }

                                    Toast.makeText(pappPointa, "キャンセルしました。設定はされていません。", Toast.LENGTH_SHORT).show();

                                    //失敗データを取り消し
                                    rastloadData.m_RasterLayerAll.get(m_loadInsertIbdex).clear();
                                    //キャンセル
                                    OnCancel();


                                });//コンフォーム終


                        // Returns here so the success path below does not run while the
                        // confirmation dialog is still open.
                        return;
                    }

                    //通常動作
                    OnOK();

                    // After OnOK closes the screen, the 2D view is recalculated, its shapes are
                    // reloaded and a repaint is queued so the new slot appears.
                    pappPointa.m_Aruq2DContenaView.m2DView.RecalRedrawOn2018();
                    pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                    pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
                }
            });


        });
    }


}
