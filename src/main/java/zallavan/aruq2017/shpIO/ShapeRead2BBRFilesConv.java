/*
 * Converts a shapefile into a .bbr file. openvecFile pre-reads the vector, shows a progress dialog
 * and, after a 500 ms delay on the UI handler, starts a thread with RunnableXShape.
 * readProcessOtherThread reads the SHP layers into one content matrix and asks on the UI thread
 * for the save name. It then polls until that answer arrives and writes the matrix. The UI lambdas
 * and the polling side share ErrOut, getpath, shikoF and m_wait: shikoF stays 0 until a choice is
 * made, becomes 10 to write and -10 to abort.
 */
package zallavan.aruq2017.shpIO;

import android.app.Activity;
import android.app.ProgressDialog;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.basedata.IOJZukeiContentMtx;
import zallavan.aruq2017.broadsupport2.Br2BBRnamechangeView;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JInteger;

public class ShapeRead2BBRFilesConv extends ShapeRead
{
    /**
     * Static counter bumped only when the rename view is cancelled or no save path was set;
     * nothing in this class reads it.
     */
    static int m_Debug;
    /**
     * File name of the written .bbr, e.g. "roads.bbr" when the proposed name "roads" is kept;
     * stays empty until a name is confirmed.
     */
    String m_bbr_save_name = "";

    public String getBBrhozonName()
    {
        return m_bbr_save_name;
    }

    public ShapeRead2BBRFilesConv(Activity papp)
    {
        super(papp);
    }

    @Override
    public boolean openvecFile(final String veckey, JSimpleCallback.JSimpleCallbackObjectKahen calcObj, boolean kaiten, boolean InsertMode) {

        m_EndSuccessMessage = "bbr変換終了";
        m_Start0miri = SYSTEMTIME.getTimeInMillis();
        m_insertModeCheck = InsertMode;
        // A failed pre-read stops here with the loader's message, before any dialog or thread is
        // started and before the callback is stored.
        if (!m_shploader.VectorPreRead(veckey, kaiten, InsertMode)) {
            JAlertDialog2.showHai(pappPointa, "確認", m_shploader.m_Errmessage);
            return false;
        }
        m_callbackOfVecLoad2 = calcObj;
        m_wait = new ProgressDialog(pappPointa);
        m_wait.setTitle("shp --> bbr");
        m_wait.setMessage("ファイル読み込み中");
        // Not cancelable, so it stays up until readProcessOtherThread dismisses it on the UI
        // thread.
        m_wait.setCancelable(false);
        m_wait.show();

        //読み込み本体は別スレッドで実行する
        ActAndAruqActivity.m_handler.postDelayed(new Runnable2.Runnable2Kahen(veckey, kaiten) {
            @Override
            public void run(Object[] prm)
            {
                // veckey and kaiten arrive as prm; the thread is started inside the delayed post,
                // so the dialog gets 500 ms to appear before loading begins.
                new Thread(ShapeRead2BBRFilesConv.this.new RunnableXShape(prm)).start();
            }
        }, 500L);
        // true only means the load was scheduled; the real outcome arrives later.
        return true;
    }

    @Override
    protected boolean readProcessOtherThread(StringBuilder ErrOut, String vecKey, boolean kaitenVec, JDouble readSecond, JDouble access2vectorSecond)
    {
        try {
            // Both timings and ErrOut are reset so values from an earlier run never leak into this
            // result.
            readSecond.SetValue(0);
            access2vectorSecond.SetValue(0);
            ErrOut.setLength(0);
            StringBuilder errmessage = new StringBuilder();

            long t1 = SYSTEMTIME.getTimeInMillis();

            if (!m_shploader.ReadShepeFileSHP(pappPointa, errmessage)) {
                ErrOut.append("SHPファイル読込みエラー:" + errmessage.toString());
                return false;
            }

            IOJZukeiContentMtx wrmtx = new IOJZukeiContentMtx();

            long t2 = SYSTEMTIME.getTimeInMillis();

            // Each element of m_SHPZData is one layer; all of them go into wrmtx in read order,
            // after their bounds are computed.
            int vectorLayerAddCnt = m_shploader.m_pReadBuffer2019.m_SHPZData.size();

            wrmtx.clear();
            wrmtx.SetName(jbase.FileCutter3(vecKey, jbase.FCCUT3_FILEONLY));
            for (int v = 0; v < vectorLayerAddCnt; v++) {
                m_shploader.m_pReadBuffer2019.m_SHPZData.get(v).minmaxAutoSearchMix();
                wrmtx.m_ZData.add(m_shploader.m_pReadBuffer2019.m_SHPZData.get(v));
            }

            StringBuilder getpath = new StringBuilder();
            JInteger shikoF = new JInteger();
            //保存ファイル名の確認はUIスレッドで行う
            ActAndAruqActivity.m_handler.post(() -> {

                m_wait.dismiss();
                String gpgName = jbaseFile.FileCutter3(vecKey, jbaseFile.FCCUT3_FILEONLY);
                String hozonFalinameFullpath = Br2BBRnamechangeView.FalinameCheck_kaburikaihi(vecKey, 0, errmessage);
                // A non-empty errmessage after the name check aborts with -10 and leaves getpath
                // empty.
                if (errmessage.toString().compareTo("") != 0) {
                    ErrOut.append(errmessage);
                    shikoF.SetValue(-10);
                }
                else {
                    String gpgskname = String.format("%s", hozonFalinameFullpath);
                    //それがよければ、一発で保存
                    final String msg = String.format("bbrファイルを保存します。ファイル名は、\n[%s.bbr]\nでよろしいですか？", gpgskname);

                    JAlertDialog2.showMessageType2Dismiss(pappPointa, "bbr保存確認",
                        msg, "変更する", "そのまま使用",
                        (obj, longv) -> {
                            // The first button opens the rename view; the write path is only known
                            // once its end callback runs.
                            if (JAlertDialog2.isOk(obj, longv)) {
                                Br2BBRnamechangeView cv =
                                        (Br2BBRnamechangeView) pappPointa.m_axBroad2.PushView(Br2BBRnamechangeView.class.getName(), true);
                                String dir = AppData.GetDataFolder();
                                String fullpath = dir + "vectors/";
                                cv.m_fullPath = fullpath + gpgName;
                                cv.m_endCallBack = (sss) -> {
                                    Thread.currentThread().toString();
                                    m_wait.show();
                                    m_wait.setMessage("bbr書き込み中");
                                    // The chosen name is used as given, with no extension added
                                    // here, unlike the other branch.
                                    getpath.append(fullpath + cv.m_OutSideFileNames[0]);
                                    m_bbr_save_name = cv.m_OutSideFileNames[0];
                                    shikoF.SetValue(10);
                                };
                                cv.m_endCancelCallBack = (sss) -> {
                                    m_Debug++;
                                    ErrOut.append("キャンセルされました");
                                    shikoF.SetValue(-10);
                                };
                            } else {//そのままOK
                                String dir = AppData.GetDataFolder();
                                String fullpath = dir + "vectors/";
                                // e.g. data folder + "vectors/" + "roads" + "." +
                                // DATA_BACKLAYER_EXT, while m_bbr_save_name records "roads.bbr".
                                getpath.append(fullpath + hozonFalinameFullpath + "." + AppData.DATA_BACKLAYER_EXT);
                                m_bbr_save_name = hozonFalinameFullpath + ".bbr";

                                m_wait.show();
                                m_wait.setMessage("bbr書き込み中");
                                shikoF.SetValue(10);

                            }
                        });
                }
            });
            //UIスレッドで保存名が決まるまで待つ
            do {
                // Polls every 500 ms; an interrupt is swallowed, so only shikoF ends the wait.
                try {Thread.sleep(500L);} catch (InterruptedException e) { }
            } while (shikoF.GetValue() == 0);

            //ここからは書き込み名が求まっていることを利用して実際に書き込む
            if (getpath.toString().compareTo("") == 0) {
                m_Debug++;
                return false;
            }

            long t5 = SYSTEMTIME.getTimeInMillis();

            if (!IOJZukeiContentMtx.VectorBlockWritedMtx2BBR(getpath.toString(), wrmtx, ErrOut)) {
                ErrOut.append("bbrブロック取得エラー");
                return false;
            }
            access2vectorSecond.SetValue((SYSTEMTIME.getTimeInMillis() - t5) / 1000.);

            // readSecond measures only the SHP read, t1 to t2; the dialog wait is excluded and the
            // write time is in access2vectorSecond.
            readSecond.SetValue((t2 - t1) / 1000.);

            if (AppData.GetDebugMode())
            {
                String dugmes = String.format("(readProcessOtherThread)読込Cnt：%d,流入レイヤベクCnt：%d\n", vectorLayerAddCnt, wrmtx.m_ZData.size());
                ActAndAruqActivity.m_handler.post(() -> AppData.SCH2NoToast(dugmes));
            }

            return true;
        }
        catch (Throwable hm) {
            AppData.SCH2(hm.toString());
            ErrOut.append(hm.toString());
            return false;
        }

    }

}
