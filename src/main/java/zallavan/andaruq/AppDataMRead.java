/*
 * Loads the main survey data on a background thread while a cancellable progress dialog is shown,
 * serializes it back into a byte array, then writes that array to a backup file on a second
 * thread. ReadSVThPrepare must run first, because the worker reads the stream and expected point
 * count it stores; LoadPrepare then builds the dialog and starts the reader. Results reach the UI
 * through ActAndAruqActivity.m_handler, which dismisses the dialog and shows toasts with elapsed
 * seconds. A shared cancel flag, checked after the read, decides whether the save step runs.
 */
package zallavan.andaruq;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import zallavan.aruq2017.basedata.IOJZukeiContent;

import selleNo.ChildDialog.OnCancelListener2;
import selleNo.ChildDialog.OnClickListener2;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JBoolean;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class AppDataMRead {


    private ProgressDialog m_wait = null;

    /**
     * Shared cancel flag: the dialog's Cancel button listener and its cancel listener are both
     * built with this object and set it to true.
     */
    private JBoolean m_cancel_flag = new JBoolean(false);

    Activity pappPointa = null;


    //===保存
    byte[] m_SaveDatas = null;
    /**
     * Seconds spent reading and re-serializing; for example, 2350 ms becomes 2.35 and is shown as
     * [2.35].
     */
    double m_modori_mirisec1 = 0;        //戻り秒
    /**
     * Seconds spent writing the backup file, set by m_ruTh before it posts to the UI thread.
     */
    double m_modori_mirisec2 = 0;        //戻り秒

    IOJZukeiContent m_LoadaCapa = null;

    DataInputStream in = null;
    int yosou_apexCnt = 0;

    /**
     * Stores the input stream and expected point count that the worker started by LoadPrepare
     * later reads.
     */
    public void ReadSVThPrepare(DataInputStream inP, int yosou_apexCntP
            , IOJZukeiContent.JReadCenceller2E E) {
        in = inP;
        yosou_apexCnt = yosou_apexCntP;
    }

    //測量ファイル読み込み>バックアップ
    public boolean LoadPrepare(Activity pappPointaP, IOJZukeiContent capaSaveSV) {
        try {
            pappPointa = pappPointaP;
            m_LoadaCapa = capaSaveSV;

            m_wait = new ProgressDialog(pappPointa);
            m_wait.setTitle("メインデータLOAD中");
            m_wait.setMessage("お待ちください");
            m_wait.setCancelable(true);
            m_wait.setButton(DialogInterface.BUTTON2 /* Cancel */, "キャンセル",
                    new OnClickListener2(m_cancel_flag) {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JBoolean ggb = (JBoolean) m_HoldObject;
                            ggb.SetValue(true);
                        }
                    });

            m_wait.setCanceledOnTouchOutside(false);
            m_wait.setOnCancelListener(new OnCancelListener2(m_cancel_flag) {
                @Override
                public void onCancel(DialogInterface dialog) {
                    JBoolean ggb = (JBoolean) m_HoldObject;
                    ggb.SetValue(true);
                }
            });

            m_wait.show();            //メッセージボックス


            //===Backupstart_thread
            Runnable ru = new Runnable() {
                public void run() {

                    try {
                        long miriFirst = SYSTEMTIME.getTimeInMillis();

                        // The read fills m_LoadaCapa from the prepared stream, and writing it back
                        // out produces the backup bytes.
                        m_LoadaCapa.ReadSVTh(in, yosou_apexCnt, 0, (byte) 5);        //メインデータ読込
                        ByteArrayOutputStream ostre6 = new ByteArrayOutputStream();
                        m_LoadaCapa.WriteSVTh(new DataOutputStream(ostre6), yosou_apexCnt);
                        m_SaveDatas = ostre6.toByteArray();

                        long miriend = SYSTEMTIME.getTimeInMillis() - miriFirst;
                        m_modori_mirisec1 = ((double) miriend) / 1000.0;

                        //==============UIスレッドへ通知
                        ActAndAruqActivity.m_handler.post(new Runnable() {
                            public void run() {

                                // The flag is checked only after reading has finished, so
                                // cancelling does not interrupt the read; it only skips the save
                                // and closes the dialog.
                                if (m_cancel_flag.GetValue() == false) {
                                    if (m_SaveDatas == null) {
                                        m_wait.dismiss();
                                        Toast.makeText(pappPointa, "バックアップでデータがありません", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // On success the dialog stays open; m_ruTh dismisses it
                                        // once the file is written.
                                        Toast.makeText(pappPointa, String.format("バックアップ1[%.2f]秒", m_modori_mirisec1), Toast.LENGTH_SHORT).show();

                                        //バックアップ保存
                                        BackupThreadRun();

                                    }
                                } else {
                                    m_wait.dismiss();
                                    Toast.makeText(pappPointa, "バックアップをキャンセルしました", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (Throwable e) {
                        AppData.SCH2(e.toString());
                        // A failure in reading or serializing is reported on the UI thread, where
                        // the dialog is closed.
                        ActAndAruqActivity.m_handler.post(new Runnable() {
                            public void run() {
                                m_wait.dismiss();
                                Toast.makeText(pappPointa, "バックアップに失敗しました", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                }
            };
            new Thread(ru).start();

        } catch (Throwable e) {
            AppData.SCH2(e.toString());
            return false;
        }
        // Returns true once the worker thread has started, not when the backup is done.
        return true;
    }


    public void BackupThreadRun() {

        // Starts m_ruTh on a new thread so the file write stays off the UI thread.
        new Thread(m_ruTh).start();
    }


    protected Runnable m_ruTh = new Runnable() {
        public void run() {

            long miriFirst = SYSTEMTIME.getTimeInMillis();
            // Writes the serialized bytes to 123.bin under the SD card root returned by
            // CheckSDCard.
            jbase.SaveBinarydata(jbase.CheckSDCard() + "123.bin", m_SaveDatas);
            double modori_mirisec2 = (SYSTEMTIME.getTimeInMillis() - miriFirst) / 1000.0;


            m_modori_mirisec2 = modori_mirisec2;
            //==============UIスレッドへ通知
            ActAndAruqActivity.m_handler.post(new Runnable() {
                public void run() {

                    // Closes the dialog opened in LoadPrepare and reports both the completion and
                    // the write time.
                    m_wait.dismiss();
                    Toast.makeText(pappPointa, "バックアップファイルを作成しました", Toast.LENGTH_SHORT).show();
                    Toast.makeText(pappPointa, String.format("バックアップ2[%.2f]秒", m_modori_mirisec2), Toast.LENGTH_SHORT).show();
                }
            });


        }
    };

}
