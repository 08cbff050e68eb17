/*
 * Android test screen for a network client. It fills host, port and user fields with defaults and
 * lets the user log in to a manager server with RgnetThread1, which can return a server port. It
 * then connects to that port with RgnetThread2 and hands the open socket to a long-running
 * RgnetThread2_2 loop. Worker threads are polled from the GUI thread through a Handler every 500
 * ms, and the loop reports back through messagefunction. One send queue, m_sousinBuffer, is given
 * to both the loop and NmeaListenera; the test button pushes one packet into it.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.DataCoomunication.rgnetprotcol.RgnetThread1;
import zallavan.DataCoomunication.rgnetprotcol.RgnetThread2;
import zallavan.DataCoomunication.rgnetprotcol.RgnetThread2_2;
import zallavan.DataCoomunication.rgnetprotcol.rgnet_protcol;
import zallavan.DataCoomunication.rgnetprotcol.rgnet_protcol_synchro;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.gpspac.NmeaListenera;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Implementing simpleMessageCallback lets the running RgnetThread2_2 loop send numbered text
 * messages to this view, which shows them as Toasts.
 */
public class Br2GnetclienttestView
        extends AxViewBase2
        implements View.OnClickListener,
        RgnetThread2_2.simpleMessageCallback {

    /**
     * These two addresses are skipped when local addresses are listed, so only real interface
     * addresses reach the screen.
     */
    private static final String LOCAL_LOOPBACK_ADDR = "127.0.0.1";
    private static final String INVALID_ADDR = "0.0.0.0";


    /**
     * The context given to the constructor, cast to an Activity. It supplies the layout inflater
     * and is the context for every Toast.
     */
    Activity pappPointa = null;
    /**
     * Defaults copied into the edit fields at construction. The connect buttons later read the
     * fields, not these strings, so edits typed by the user take effect.
     */
    String m_Host = "192.168.1.96";
    String m_port = "2002";
    /**
     * Updated when the manager answers ClientDataOK and again when the server connection is
     * started, so it holds the last port used or received.
     */
    String m_nextServerPort = "30001";

    /**
     * The instance created here is never started by this class, so the back button's isAlive()
     * check is false until a successful connection replaces it with a running thread.
     */
    RgnetThread2_2 m_mainloopth_2_2 = new RgnetThread2_2();

    //ワーカースレッドからGUIスレッドに制御を移すハンドラ
    Handler m_handler = new Handler();

    //送信データのキュー
    rgnet_protcol_synchro m_sousinBuffer = new rgnet_protcol_synchro();
    String m_base_fileName = "";


    public Br2GnetclienttestView(Context context) {

        super(context);
        // The cast sits outside the try, so a context that is not an Activity fails construction
        // with ClassCastException.
        pappPointa = (Activity) context;


        // Any failure while inflating or wiring the layout is swallowed, which can leave the view
        // partly set up with no sign of an error.
        try {
            pappPointa.getLayoutInflater().inflate(R.layout.br2_gnet_clienttestview, this);
            findViewById(R.id.button_databinsend).setOnClickListener(this);
            findViewById(R.id.button_link_mn).setOnClickListener(this);
            findViewById(R.id.button_link_rtcmsvr).setOnClickListener(this);
            findViewById(R.id.br_savefile_modoru).setOnClickListener(this);

            // The unlink button stays disabled until a continuous session has started; its
            // listener is only attached at that point.
            findViewById(R.id.button_rtcm_unlink).setEnabled(false);

            TextView view1 = (TextView) findViewById(R.id.edit_host);
            view1.setText(m_Host);
            view1 = (TextView) findViewById(R.id.edit_managerport);
            view1.setText(m_port);
            view1 = (TextView) findViewById(R.id.edit_svrport);
            view1.setText(m_nextServerPort);
            view1 = (TextView) findViewById(R.id.edit_yserpassword);
            // This one field later supplies both the user name and the password.
            view1.setText("testuser1");

            // Each preset button changes m_Host and the host field together. Connecting reads the
            // field, so the preset matters because of the field text.
            findViewById(R.id.button_ntip_def1).setOnClickListener(v -> {
                m_Host = "203.0.113.10";
                TextView view2 = (TextView) findViewById(R.id.edit_host);
                view2.setText(m_Host);
            });

            findViewById(R.id.button_ntip_def2).setOnClickListener(v -> {
                m_Host = "203.0.113.20";
                TextView view2 = (TextView) findViewById(R.id.edit_host);
                view2.setText(m_Host);
            });

            findViewById(R.id.button_ntip_def3).setOnClickListener(v -> {
                m_Host = "192.168.1.96";
                TextView view2 = (TextView) findViewById(R.id.edit_host);
                view2.setText(m_Host);
            });

            findViewById(R.id.button_ntip_def4).setOnClickListener(v -> {
                m_Host = "server.example";
                TextView view2 = (TextView) findViewById(R.id.edit_host);
                view2.setText(m_Host);
            });


            ((TextView) findViewById(R.id.textView8)).setText("");
            // The inner try keeps an address lookup failure from aborting the constructor. Because
            // textView8 was already cleared, it then just stays empty.
            try {
                String strip = getIPAddress2();
                TextView view3 = (TextView) findViewById(R.id.textView8);
                view3.setText(strip);

            } catch (Throwable e) {
            }

        } catch (Exception e) {
        }


        // A ViewGroup skips drawing by default; clearing this flag lets its own drawing code run.
        setWillNotDraw(false);
    }   //////////////////////////////////////////////end of construct


    //ゲータイプのものの自動リサイズ
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // Auto-resizing runs after the normal layout on every pass, so it works with the child
        // positions already set.
        super.onLayout(changed, left, top, right, bottom);

        LayoutAutoResizeing();


    }


    //レイアウト処理（最初の１回だけ）LayoutAutoResizeing（）の後に呼ばれる
    @Override
    protected void OnLayoutInitialAfter() {
        // Publishes this view's queue through a static field of NmeaListenera, so code there can
        // reach the same queue that is handed to the RgnetThread2_2 loop.
        NmeaListenera.m_sousinBuffer = m_sousinBuffer;
    }

    @Override
    public void OnClose() {

        // Clears the static reference so NmeaListenera no longer holds this view's queue after the
        // screen closes.
        NmeaListenera.m_sousinBuffer = null;
    }//終了する時の処理


    @Override
    public void onClick(View v) {
        int id = v.getId();


        ////////////////////////////////////////////////////////////
        //戻るボタンのイベント
        ////////////////////////////////////////////////////////////
        try {

            // Back button: if a session loop is running its socket is closed first, then the view
            // is popped.
            if (id == R.id.br_savefile_modoru) {
                if (m_mainloopth_2_2.isAlive() == true) {
                    m_mainloopth_2_2.CloseSocket();
                }
                OnCancel();
                return;
            }

            // Manager login: a new RgnetThread1 is filled from the fields and started. The result
            // is collected by polling rather than by a callback.
            if (id == R.id.button_link_mn) {
                RgnetThread1 thid = new RgnetThread1();

                TextView view1 = (TextView) findViewById(R.id.edit_host);
                thid.m_Host = view1.getText().toString();

                view1 = (TextView) findViewById(R.id.edit_managerport);
                thid.m_port = view1.getText().toString();

                view1 = (TextView) findViewById(R.id.edit_yserpassword);
                thid.m_user = view1.getText().toString();
                thid.m_password = view1.getText().toString();

                thid.start();
                // Disabled so a second login cannot start while this one runs; the poller
                // re-enables it once the thread has ended.
                findViewById(R.id.button_link_mn).setEnabled(false);


                final RgnetThread1 thid_final = thid;
                // This runnable runs on the GUI thread and reposts itself every 500 ms while the
                // thread is alive. Only after it has finished are the views and Toasts touched.
                m_handler.post(new Runnable() {
                    public void run() {
                        if (thid_final.isAlive() == true) {
                            m_handler.postDelayed(this, 500);
                            return;
                        }
                        findViewById(R.id.button_link_mn).setEnabled(true);


                        //エラーなら
                        String stip = thid.GetErrorMessage();
                        // An empty string means no error; any other text is shown as-is.
                        if (stip.compareTo("") != 0) {
                            Toast.makeText(pappPointa, stip, Toast.LENGTH_SHORT).show();
                        }

                        //サーバのレス
                        stip = thid_final.GetStopResponseMessage();
                        // A non-empty response is handled and the socket is then closed. With
                        // ClientDataOK, the returned port is written into the server port field,
                        // where the next step reads it.
                        if (stip.compareTo("") != 0) {
                            if (stip.compareTo("LoginFaild") == 0) {
                                Toast.makeText(pappPointa, stip, Toast.LENGTH_SHORT).show();
                            }

                            if (stip.compareTo("ClientDataOK") == 0) {
                                Toast.makeText(pappPointa, stip, Toast.LENGTH_SHORT).show();

                                m_nextServerPort = thid_final.GetServerPort();
                                TextView view1 = (TextView) findViewById(R.id.edit_svrport);
                                view1.setText(m_nextServerPort);
                            }
                            thid_final.CloseSocket();
                        }


                    }
                });


            }

            // Server connection: RgnetThread2 opens the connection on the port in the server port
            // field. The runnable posted below waits for it to finish.
            if (id == R.id.button_link_rtcmsvr) {
                try {
                    AppData.SCH2NoToast("RTSN_ServerStart1");

                    RgnetThread2 thid = new RgnetThread2();
                    TextView view1 = (TextView) findViewById(R.id.edit_host);
                    thid.m_Host = view1.getText().toString();
                    view1 = (TextView) findViewById(R.id.edit_yserpassword);
                    thid.m_user = view1.getText().toString();
                    thid.m_password = view1.getText().toString();
                    view1 = (TextView) findViewById(R.id.edit_svrport);
                    m_nextServerPort = view1.getText().toString();
                    thid.m_port = m_nextServerPort;
                    thid.start();
                    // Stays disabled through the whole session. It is re-enabled on a connect
                    // error or when the session loop ends.
                    findViewById(R.id.button_link_rtcmsvr).setEnabled(false);

                    AppData.SCH2NoToast("RTCM_ServerStart2");

                    final RgnetThread2 thread = thid;
                    m_handler.post(new Runnable() {
                        public void run() {
                            try {
                                AppData.SCH2NoToast("RTCM_ServerStart2#RTCM_ServerStart run1");

                                if (thread.isAlive() == true) {
                                    m_handler.postDelayed(this, 500);
                                    return;
                                }

                                AppData.SCH2NoToast("RTCM_ServerStart2#RTCM_ServerStart run2");

                                String stip = thread.GetErrorMessage();
                                // On error the button is re-enabled and the runnable stops; no
                                // session thread is created.
                                if (stip.compareTo("") != 0) {

                                    findViewById(R.id.button_link_rtcmsvr).setEnabled(true);

                                    //エラー
                                    Toast.makeText(pappPointa, stip, Toast.LENGTH_SHORT).show();
                                    AppData.SCH2NoToast(stip);
                                    AppData.SCH2NoToast("RTCM_ServerStart2#RTCM_ServerStart run end");

                                    return;
                                }
                                Toast.makeText(pappPointa, "連続通信開始", Toast.LENGTH_SHORT).show();
                                AppData.SCH2NoToast("RTCM_ServerStart2#連続通信開始");


                                // A new RgnetThread2_2 is made for each session because a Java
                                // Thread can be started only once.
                                m_mainloopth_2_2 = new RgnetThread2_2();
                                // The setup calls run before start(): the socket is taken over
                                // from the finished connect thread, the loop is initialised, the
                                // shared queue and this callback are attached, and the queue is
                                // cleared.
                                m_mainloopth_2_2.SetScoket(thread.GetSocket());
                                m_mainloopth_2_2.InitialLoop();
                                m_mainloopth_2_2.SetSousinBuffer(m_sousinBuffer);
                                m_mainloopth_2_2.SetMessageCallBack(Br2GnetclienttestView.this);
                                m_sousinBuffer.clear();

                                m_mainloopth_2_2.start();

                                AppData.SCH2NoToast("RTCM_ServerStart3");


                                findViewById(R.id.button_rtcm_unlink).setEnabled(true);
                                // Unlink only sets m_stopBreaker; the thread is not interrupted.
                                // The watcher below notices when the loop actually ends and tidies
                                // up.
                                findViewById(R.id.button_rtcm_unlink).setOnClickListener(v -> {
                                    try {
                                        m_mainloopth_2_2.m_stopBreaker = true;
                                    } catch (Throwable e) {
                                        AppData.SCH2(e.toString() + "#1");
                                    }
                                });

                                //終了のタイミングを待つ
                                m_handler.post(new Runnable() {
                                    public void run() {
                                        try {
                                            if (m_mainloopth_2_2.isAlive() == true) {
                                                m_handler.postDelayed(this, 500);
                                                return;
                                            }
                                            String stip = m_mainloopth_2_2.GetErrorMessage();
                                            if (stip.compareTo("") != 0) {
                                                AppData.SCH2NoToast(stip);
                                                Toast.makeText(pappPointa, stip, Toast.LENGTH_SHORT).show();
                                            }
                                            AppData.SCH2NoToast("RTCM_ServerStart3 run1 end");


                                            findViewById(R.id.button_link_rtcmsvr).setEnabled(true);
                                            findViewById(R.id.button_rtcm_unlink).setEnabled(false);

                                            m_mainloopth_2_2.CloseSocket();
                                        } catch (Throwable e) {
                                            AppData.SCH2(e.toString() + "a");
                                        }
                                    }
                                });
                            } catch (Throwable e) {
                                AppData.SCH2(e.toString() + "b");
                            }
                        }
                    });


                } catch (Throwable e) {
                    AppData.SCH2(e.toString() + "c");
                }
            }

            //疑似データ１回送信
            if (id == R.id.button_databinsend) {
                // Eight fixed test bytes for the one-shot send; the button sends the same payload
                // each time.
                byte[] vdata = new byte[8];
                vdata[0] = 'U';
                vdata[1] = 'V';
                vdata[2] = 'W';
                vdata[3] = 'X';
                vdata[4] = 'Y';
                vdata[5] = '`';
                vdata[6] = 'a';
                vdata[7] = 'b';

                // The payload is wrapped with message code 105 and put into the shared queue, the
                // same one the session loop was given.
                rgnet_protcol rp = rgnet_protcol.makeCupselBin((short) 105, vdata);


                m_sousinBuffer.SetData(rp);

            }

        } catch (Throwable e) {
            AppData.SCH2(e.toString() + "d");
        }


    }

    /**
     * Cancel and OK behave the same: both pop this view off the parent's view stack.
     */
    public void OnCancel() {
        m_parentKanriClass2.popView();
    }

    public void OnOK() {
        m_parentKanriClass2.popView();
    }


    /////////////////////////////////////////////////////////////////
    //インターフェース：メッセージ処理関数
    /////////////////////////////////////////////////////////////////
    public void messagefunction(int id, String msg) {
        // Called from the worker thread, so the Toast is posted to the GUI thread. For example, id
        // 3 with msg "done" shows "3:done".
        m_handler.post(() -> Toast.makeText(pappPointa, String.format("%d:%s", id, msg), Toast.LENGTH_SHORT).show());
    }


    /**
     * IP取得
     */
    private static String getMobileIPAddress() {

        try {

            // "hso0":モバイルアドワークの指定
            NetworkInterface nic = NetworkInterface.getByName("hso0");
            if (nic == null)
                return null;

            // 0.0.0.0 or 127.0.0.1 以外を返す
            for (Enumeration<InetAddress> addrLst = nic.getInetAddresses(); addrLst.hasMoreElements(); ) {
                final String addr = addrLst.nextElement().getHostAddress();
                if (LOCAL_LOOPBACK_ADDR.equals(addr) || INVALID_ADDR.equals(addr))
                    continue;
                return addr;
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }


    static private String getIPAddress2() throws IOException {
        String strip = "";

        Enumeration enums = NetworkInterface.getNetworkInterfaces();
        while (enums.hasMoreElements()) {
            NetworkInterface iface = (NetworkInterface) enums.nextElement();

            Enumeration inetAddrs = iface.getInetAddresses();
            while (inetAddrs.hasMoreElements()) {
                String ip = ((InetAddress) inetAddrs.nextElement()).getHostAddress();

                if (LOCAL_LOOPBACK_ADDR.equals(ip) || INVALID_ADDR.equals(ip))
                    continue;
                strip += ip + "\n";
            }

        }


        // With no addresses, splitting "" yields one empty entry with no dot, so the method
        // returns "".
        String[] stlist = strip.split("\n");
        String strip2 = "";
        for (String str : stlist) {
            if (str.indexOf(".") != -1) {
                // A slash goes in front of every kept entry except the first.
                if (strip2.compareTo("") != 0) {
                    strip2 += "/";
                }
                strip2 += str;
            }
        }
        return strip2;

    }
}
