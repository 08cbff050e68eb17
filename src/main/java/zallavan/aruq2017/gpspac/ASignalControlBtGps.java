/*
 * Connects to a Bluetooth GPS receiver over an RFCOMM socket, reads its NMEA stream and turns it
 * into position fixes. Open runs Open2 on a background task. Open2 connects, creates the NMEA
 * engine and starts MugenLoopRun. That loop reads bytes into the shared cache, splits them into
 * sentences and passes those with a checksum to the engine, optionally logging raw and decoded
 * data. A location thread, started by the constructor, polls the latest sentences through
 * m_LifeLookingThisPoint, cross-checks GGA, RMC and GSA, and publishes fixes. Close clears the
 * receive thread reference to end the loop, waits for it, then closes the stream and socket.
 */
package zallavan.aruq2017.gpspac;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppBearuqApplication;
import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.JFileOutputAppendText;

import selleNo.be.hm.base2.AsyncTask2;
import selleNo.be.hm.base2.JCallBackTrueOrFalse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.UUID;

public class ASignalControlBtGps extends ASignalControlBase {

    // Bluetoothアダプタ
    private BluetoothAdapter mBluetoothAdapter = null;
    // Bluetoothデバイス
    private BluetoothDevice mBtDevice = null;
    // Bluetoothデバイスとの操作
    private BluetoothSocket mBtSocket = null;
    // 入出力のストリーム
    private InputStream mInput = null;
    // NMEA解析エンジン
    public NmeaListenera m_nmeaEngine = null;
    /**
     * Doubles as the stop flag: MugenLoopRun keeps reading only while this is non-null, so Close
     * and the loop's own error handlers end it by setting it to null.
     */
    protected Thread m_nmeaReceiveThread = null;
    // 受信バッファ
    static final int CH1_CAHCESIZE = 2000;
    /**
     * Single read buffer reused by every read in MugenLoopRun; only the first byte_nCount bytes of
     * each read are meaningful, the rest may hold older data.
     */
    private byte[] m_1ziCache = new byte[CH1_CAHCESIZE];

    // ログをダイレクトに保存する
    JFileOutputAppendText m_DirectRow_saver = new JFileOutputAppendText();

    // ログをダイレクトに保存する用
    JFileOutputAppendText m_DirectRow_saven = new JFileOutputAppendText();

    // 受信タイミングのログ
    JFileOutputAppendText m_DirectBtFronNMEA_TimingLog = new JFileOutputAppendText();

    // 位置情報の取り出し処理
    RunnableBTLocationNewSys m_RunnableLocation = null;

    // GNGNSの衛星数を使うかどうか
    public boolean m_GngnsSVSUse = false;


    /**
     * Starts the location thread as soon as the object exists, before any connection; that thread
     * idles until a connection is reported. The empty loop spins until the thread is alive.
     */
    public ASignalControlBtGps() {

        m_RunnableLocation = new RunnableBTLocationNewSys();
        Thread thread = new Thread(m_RunnableLocation);
        thread.start();
        while (thread.isAlive() == false) {

        }
    }


    /**
     * Zeroes the whole 2000-byte read buffer; Open2 calls it before each connection attempt.
     */
    protected void CacheClear() {
        for (int ii = 0; ii < CH1_CAHCESIZE; ii++) {
            m_1ziCache[ii] = 0;
        }
    }

    public BluetoothSocket getBTSocket() {
        return mBtSocket;
    }

    /**
     * Bluetooth GPSへの接続をバックグランドで開始する
     * @param targt               接続先のBluetoothアドレス
     * @param jcbtofCanbackNull 接続結果の通知先（nullなら開始しない）
     * @return 開始できたらtrue
     */
    @Override
    public boolean Open(String targt, Context contextBasea, JCallBackTrueOrFalse jcbtofCanbackNull) {
        // Base bookkeeping runs even when the callback is null and nothing is started.
        super.Open(targt, contextBasea, jcbtofCanbackNull);
        if (jcbtofCanbackNull == null) {
            return false;
        }
        // The returned true only means the task was launched; the real connection result arrives
        // later through the callback as the Boolean returned by Open2.
        try {
            new AsyncTask2<Object, Object, Object>(jcbtofCanbackNull) {
                // 非同期で行うバックグランドの処理
                @Override
                protected Object doInBackground(Object... parab) {
                    // The address passed to execute arrives here as the first parameter.
                    String address = (String) parab[0];
                    return Open2(address);
                }

                // doInBackground()処理の後、UIスレッドで呼び出される
                @Override
                protected void onPostExecute(Object pathArr) {
                    // Open2 always returns a Boolean, so the cast matches; it is handed to the
                    // object the task holds.
                    Boolean resax = (Boolean) pathArr;
                    // 結果をコールバックに通知する
                    ((JCallBackTrueOrFalse) m_HolderObject).callbackEvent(resax);

                }
            }.execute(targt);

            return true;
        } catch (Throwable e) {
            AppData.SCH2("ASignalControlBtGps:Open()" + e.toString());
            return false;
        }
    }

    // Bluetooth Socketが開かれる処理
    public boolean Open2(String derviceAddress) {

        // The first stage only resolves the adapter and the remote device; any failure here resets
        // both fields and reports false without touching the socket.
        try {

            String tharasThread = Thread.currentThread().toString();
            AppData.SCH2NoToast("ASignalControlBtGps:Open2()通過");

            CacheClear();
            // BluetoothAdapterオブジェクト取得
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                return false;
            }

            // Resolves the device object from the address string.
            mBtDevice = mBluetoothAdapter.getRemoteDevice(derviceAddress);

        } catch (Exception e) {
            mBluetoothAdapter = null;
            mBtDevice = null;
            AppData.SCH2("ASignalControlBtGps.Open()#1");
            return false;
        }

        // Bluetooth Socketまでの処理
        BluetoothSocket socket;
        // Blocking connect on the background task; the socket is kept in a local variable until
        // the receive thread is running.
        try {
            socket = mBtDevice.createRfcommSocketToServiceRecord(UUID
                    .fromString("00001101-0000-1000-8000-00805F9B34FB"));
            socket.connect();
            mInput = socket.getInputStream();

        } catch (IOException e) {
            e.printStackTrace();

            // Cleanup after a failed connect; the stream and socket fields are then cleared so
            // GetConnection reports false.
            try {
                if (mInput != null) {
                    mBtSocket.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                AppData.SCH2("ASignalControlBtGps.Open()#2");
            }

            mInput = null;
            mBtSocket = null;

            AppData.SCH2("ASignalControlBtGps.Open()#3");
            return false;
        } catch (Throwable e) {
            mBtSocket = null;
            e.printStackTrace();
            AppData.SCH2("ASignalControlBtGps.Open()#4");
            return false;
        }

        // A new engine is created for every successful connection and discarded by Close, so
        // sentences from an earlier session are not carried over.
        m_nmeaEngine = new NmeaListenera();

        // Close unlinks this again with false.
        m_nmeaEngine.m_GsvControl.LinkUnlinkMM(true);
        // The thread field is assigned before start so the loop's non-null check passes on its
        // first pass.
        m_nmeaReceiveThread = new Thread(MugenLoopRun);
        m_nmeaReceiveThread.start();

        // The socket is stored last. GetConnection, and with it the location thread, only sees a
        // connection once the engine and receive thread exist.
        mBtSocket = socket;


        return true;
    }

    @Override
    public void Runnablefinish() {
        super.Runnablefinish();

    }

    /***
     * ソケットが接続済みならtrue
     * @return
     */
    @Override
    public boolean GetConnection() {

        // Connection state is only whether a socket is held; it is not re-checked against the
        // link.
        if (mBtSocket == null) {
            return false;
        } else {
            return true;
        }

    }

    @Override
    public void Close() {
        try {

            AppData.SCH2NoToast("ASignalControlBtGps.Close()（開始）通過");
            // Local copy, because the field is nulled next to signal the receive loop, yet the
            // thread is still needed for the wait.
            Thread nmeaReceiveThreadd = m_nmeaReceiveThread;

            // 受信ループに終了を知らせる
            m_nmeaReceiveThread = null;


            // インプットクローズ
            boolean bStmClosel = false;
            // Counts elapsed milliseconds in steps of 10, one per 10 ms sleep. After about 4
            // seconds the stream is closed to break a blocking read; after about 15 seconds the
            // wait is abandoned.
            int ii = 0;
            // 受信スレッドの終了を待つ
            while (nmeaReceiveThreadd != null && nmeaReceiveThreadd.isAlive()) {
                ii += 10;
                try {

                    // 4秒たったらクローズ
                    if (ii > 4000 && bStmClosel == false) {
                        mInput.close();
                        bStmClosel = true;
                    }
                    if (ii > 15000) {
                        AppData.SCH2("ASignalControlBtGps.Close()#Timeout");
                        break;
                    }

                    Thread.sleep(10);

                } catch (InterruptedException e) {
                    AppData.SCH2("ASignalControlBtGps.Close()" + e.toString());
                    e.printStackTrace();
                }
            }

            // Runs whether the thread ended or the wait timed out; a stream closed during the wait
            // is closed again here.
            try {
                if (mInput != null) {
                    mInput.close();
                }
                if (mBtSocket != null) {
                    mBtSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                AppData.SCH2("ASignalControlBtGps.Close()#2" + e.toString());
            }
        } catch (Throwable e) {
            AppData.SCH2("ASignalControlBtGps.Close()#3" + e.toString());
        }

        // Cleared even if closing threw, so GetConnection reports false afterwards.
        mInput = null;
        mBtSocket = null;

        // Undoes the link made in Open2 before the engine is dropped.
        if (m_nmeaEngine != null) {
            m_nmeaEngine.m_GsvControl.LinkUnlinkMM(false);
        }

        m_nmeaEngine = null;

    }

    // 指定種別の最新NMEA文字列を返す（失敗時は空文字）
    @Override
    public String GetString(int nbkn) {

        // Any failure, including a null engine before Open2 or after Close, yields the empty
        // string, which the location loop treats as no sentence.
        String ddddf = "";
        try {
            ddddf = m_nmeaEngine.GetString(nbkn);

        } catch (Throwable e) {
            AppData.SCH2("ASignalControlBtGps:GetString()" + e.toString());
        }

        return ddddf;

    }

    /**
     * Runs for the object's lifetime: every 500 ms while there is no connection, otherwise every
     * 60 ms it builds a fix from the latest sentences and publishes it only when it passes every
     * check.
     */
    class RunnableBTLocationNewSys extends ASignalControlBase.SignalRunnable {

        public RunnableBTLocationNewSys() {

        }

        @Override
        public void run() {


            try {

                SYSTEMTIME oSystemTimeN = null;
                // これで基準点にする
                {
                    // Starting reference time; a fix is published only when its time does not
                    // compare equal to the last published time held here.
                    oSystemTimeN = new SYSTEMTIME();
                    oSystemTimeN.Free1970LC();
                }

                // Battery values live outside the loop so a reading survives cycles in which no
                // battery sentence decodes.
                long lastgetBatteryF = 0;
                JInteger m_BatteryPercent = new JInteger();
                JInteger m_BatteryStatus = new JInteger();
                // 時刻確認ログを一度だけ出すためのフラグ
                int timeflaggInt = 1;

                // Last GGA sent to the log, so an unchanged sentence seen on the next poll is not
                // logged twice.
                String befo_ggaStrs = "";
                // メインのループ
                while (true) {

                    // 接続がなければ待つ
                    if (m_LifeLookingThisPoint.GetConnection() == false) {
                        Thread.sleep(500);
                        continue;
                    }

                    // A fresh result and decoder each cycle, so nothing from a rejected fix leaks
                    // into the next one.
                    GpsSokuiResult2 m_sokuiResult = new GpsSokuiResult2();
                    String tharasThread = Thread.currentThread().toString();

                    JNmeaLoader ndecoder = new JNmeaLoader();

                    boolean amanasits;
                    JGgaStruct ggaStruct = new JGgaStruct();
                    ggaStruct.m_SVs = 0;
                    // Kind 1 is expected to be GGA; only a GGA sentence with a GPS or
                    // combined-constellation talker prefix is decoded, anything else leaves
                    // amanasits false.
                    String ggaStrs = m_LifeLookingThisPoint.GetString(1);
                    {

                        String amanas21 = ggaStrs;
                        // ＧＧＡ

                        if( (amanas21.indexOf("$GPGGA") == 0) ||
                                (amanas21.indexOf("$GNGGA") == 0) ){


                            amanasits = ndecoder.GGA_Decord_1999(null,ggaStruct,ggaStrs, 1, 0.0, new SYSTEMTIME());
                        }else{
                            amanasits = false;
                        }
                    }

                    // GNGNSがあればその衛星数を使う
                    if (m_GngnsSVSUse) {
                        // Optional override: with the flag set, a nonzero satellite count from a
                        // GNS sentence (kind 4) replaces the GGA count, but only when GGA decoded.
                        String GngnsStr = m_LifeLookingThisPoint.GetString(4);
                        int sypa_int = 0;
                        if (GngnsStr.compareTo("") != 0) {

                            if( (GngnsStr.indexOf("$GNGNS") == 0) ||
                                    (GngnsStr.indexOf("$GPGNS") == 0) ){
                                sypa_int = ndecoder.GnsGetSVs(GngnsStr);
                            }else{
                                sypa_int = 0;
                            }

                            if (amanasits) {
                                if (sypa_int != 0) {
                                    ggaStruct.m_SVs = (byte) sypa_int;
                                }
                            }

                        }
                    }

                    // Copy used only for the three-satellite threshold, so the simulate setting
                    // can lift it without altering the satellite count stored in the fix.
                    byte saveGGA_SVs = ggaStruct.m_SVs;


                    if (AppData.m_Configsys.GetPropInt("シミュレートＮＭＥＡ") == 1) {
                        // シミュレート時は衛星数を4とみなす
                        saveGGA_SVs = 4;
                    }

                    // A GGA that decoded with at least 3 satellites is logged once per distinct
                    // sentence.
                    if (amanasits) {
                        if (saveGGA_SVs >= 3) {
                            // 前回と異なるGGAだけログに送る
                            if (befo_ggaStrs.compareTo(ggaStrs) != 0) {
                                AppBearuqApplication.m_wLLChannellGGALog.AddString(1, ggaStrs);
                            }
                            befo_ggaStrs = ggaStrs;
                        }
                    }//end of if

                    // Same gate for building a fix: a decoded GGA and at least 3 satellites.
                    if (amanasits) {
                        if (saveGGA_SVs >= 3) {
                            // RMCシンプル
                            String amanasStr2 = m_LifeLookingThisPoint.GetString(3);
                            String amanasStr3 = m_LifeLookingThisPoint.GetString(2);
                            // ＧＳＡの誤差取得
                            JDouble LargePDops = new JDouble();

                            // DOP holders stay at their defaults when no GSA (kind 2) is
                            // available.
                            JDouble m_HdopdD = new JDouble();
                            JDouble m_VdopdD = new JDouble();
                            if (amanasStr3 != null && amanasStr3.compareTo("") != 0) {

                                ndecoder.Format_Decorder_GSA(amanasStr3, LargePDops, m_HdopdD, m_VdopdD);

                            }
                            boolean RMCisOK = false;

                            // With no RMC the result is filled and validated from the GGA alone.
                            if (amanasStr2.compareTo("") == 0) {
                                // 無い場合はGGAから判定する
                                RMCisOK = ndecoder.Tadasii_GGA_RMCLike(ggaStrs, m_sokuiResult);

                            } else {

                                // A valid RMC is accepted only when its UTC time matches the
                                // GGA's, so the two describe the same epoch.
                                if (ndecoder.Tadasii_RMC(amanasStr2, m_sokuiResult)) {

                                    // Compares the six characters after the first comma. For
                                    // example, "$GPRMC,123519,A,..." and "$GPGGA,123519.00,..."
                                    // both give "123519" and match.
                                    int p1RMC = amanasStr2.indexOf(",");
                                    int p1GGA = ggaStrs.indexOf(",");

                                    String tadasiRMC = amanasStr2.substring(p1RMC + 1, p1RMC + 7);
                                    String tadasiGGA = ggaStrs.substring(p1GGA + 1, p1GGA + 7);

                                    // RMCとGGAの時刻部分が同じか比較する
                                    if (tadasiRMC.compareTo(tadasiGGA) == 0) {
                                        RMCisOK = true;
                                    } else {
                                        RMCisOK = false;
                                    }

                                }

                            }

                            // Only a fix whose RMC check passed gets battery, time and quality
                            // fields and may be published.
                            if (RMCisOK) {

                                String ermrStr2 = m_LifeLookingThisPoint.GetString(312);

                                JInteger BatteryPercent = new JInteger();
                                JInteger BatteryStatus = new JInteger();

                                // Kind 312 is decoded for battery data; on success, the values and
                                // the time they were read are kept.
                                if (JNmeaLoader.Format_Decorder_$PJSI(ermrStr2,BatteryPercent, BatteryStatus)) {
                                    lastgetBatteryF = SYSTEMTIME.GetLocalTimeF();
                                    m_BatteryPercent.SetValue(BatteryPercent.GetValue());
                                    m_BatteryStatus.SetValue(BatteryStatus.GetValue());
                                } else {

                                    // 一定時間取得できなければ無効値にする（それまでは保持）
                                    if (SYSTEMTIME.GetLocalTimeF() - lastgetBatteryF > 300000000L) {
                                        // Once the elapsed-time threshold is exceeded without a
                                        // battery reading, both values become -1; until then the
                                        // last reading is reused.
                                        m_BatteryPercent.SetValue(-1);
                                        m_BatteryStatus.SetValue(-1);
                                    }
                                }

                                m_sokuiResult.m_BatteryPercent = m_BatteryPercent.GetValue();
                                m_sokuiResult.m_BatteryStatus = m_BatteryStatus.GetValue();

                                // UTCから現地時刻へ
                                SYSTEMTIME utcOBJ = m_sokuiResult.m_Time;
                                // Decoded time is UTC; it is converted in place before the
                                // duplicate-time comparison and publishing.
                                m_sokuiResult.m_Time = SYSTEMTIME.SystemTimeToLocalTime(utcOBJ);

                                m_sokuiResult.m_svs = ggaStruct.m_SVs;
                                m_sokuiResult.m_AntHeight = ggaStruct.m_AntHeight;
                                m_sokuiResult.m_BaseID2 = ggaStruct.m_BaseID2;
                                // GSAからPDOP,VDOPを取得する
                                m_sokuiResult.m_PDOP = LargePDops.getValue();
                                m_sokuiResult.m_VDOP = m_VdopdD.getValue();
                                m_sokuiResult.m_HDOP = ggaStruct.m_HDOP;
                                m_sokuiResult.m_Quality = ggaStruct.m_Quality;

                                m_sokuiResult.m_GeoidHeight = ggaStruct.m_GeoidHeight;
                                m_sokuiResult.m_provider = "gps";// ＧＰＳ計測であることを証明する

                                // 補正情報の経過時間
                                m_sokuiResult.m_hoseiAge = ggaStruct.m_hoseiAge;

                                // Publishes only when compare reports a difference, so repeated
                                // polls of the same sentences within one epoch do not publish the
                                // same fix again.
                                if (oSystemTimeN.compare(m_sokuiResult.m_Time, false) == false) {
                                    {
                                        SYSTEMTIME.SystemTimeToFiletime(oSystemTimeN);
                                        SYSTEMTIME.SystemTimeToFiletime(m_sokuiResult.m_Time);

                                        // The OS-versus-GPS time log line is written only for the
                                        // first published fix.
                                        if (timeflaggInt != 0) {
                                            AppData.SCH2DT(String.format("OSとGPSの各時刻の確認(時間差)#" + "(OS)%s,(GPS)%s"
                                                    , SYSTEMTIME.GetLocalTime().toString2m(), m_sokuiResult.m_Time.toString2m()));
                                            timeflaggInt = 0;
                                        }

                                    }

                                    JGpsDataStaticGroundS.GetSetGroungGpsData(1, m_sokuiResult,0);
                                    // The published time becomes the new reference for the next
                                    // comparison.
                                    oSystemTimeN = m_sokuiResult.m_Time;

                                }

                            }

                        }//end of if_lengths
                    }//end of if_amanasits
                    // Pacing of about 60 ms between polls; an interrupt is logged and the loop
                    // continues.
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        AppData.SCH2("ASignalControlBtGps:特例認定の真上:" + e.toString());
                    }
                }
            } catch (Throwable e) {
                // Any throw ends the location thread for good. In debug mode, the average read
                // interval is logged in seconds: for example 60000 ms over 600 reads gives 0.100.
                AppData.SCH2NoToast("ASignalControlBtGps:特例認定:" + e.toString());
                m_Debug++;
                if (AppData.GetDebugMode()) {
                    AppData.SCH2NoToast(String.format("ASignalControlBtGps:readLoop平均間隔　%.3f", m_raeadTimeSpane2 / 1000.0 / m_raeadTimeSpaneCnt));
                    m_Debug++;
                }
                m_Debug++;
                return;
            }

        }
    }

    /* 受信ループ */
    long m_raeadTimeSpane2 = 0;
    /**
     * Together with m_raeadTimeSpane2, which holds total milliseconds since the loop began (not a
     * sum of gaps), these feed the average interval logged when the location thread fails.
     */
    int m_raeadTimeSpaneCnt = 0;

    static int m_Debug = 0;

    /**
     * Receive loop run on m_nmeaReceiveThread: blocking reads, timing log, optional raw and NMEA
     * logs, sentence splitting with carry-over of partial data, and delivery to the engine.
     */
    Runnable MugenLoopRun = new Runnable() {
        @Override
        public void run() {
            // Save mode 1 keeps raw bytes, 2 keeps decoded sentences, 3 keeps both; any other
            // value keeps neither, while the timing log is always written.
            int inSaveMode = AppData.m_Configsys.GetPropInt("GPS_ROW_SAVE");
            // ログファイルの準備
            if (inSaveMode == 1 || inSaveMode == 3) {
                m_DirectRow_saver.setPathBX2020(ActAndAruqActivity.m_stcpappPointa, AppData.GPSROWSAVEFOLDER, "", "BTall", false);
            }

            if (inSaveMode == 2 || inSaveMode == 3) {
                m_DirectRow_saven.setPathBX2020(ActAndAruqActivity.m_stcpappPointa, AppData.GPSROWSAVEFOLDER, "", "BTnmea", false);
            }
            long timeIn10Minutes = SYSTEMTIME.getTimeInMillis();
            m_DirectBtFronNMEA_TimingLog.setPathBX2020(ActAndAruqActivity.m_stcpappPointa, AppData.GPSGGALOGFOLDER, "bt_of_nmea_timing_", "n.tm", true);
            m_raeadTimeSpane2 = 0;
            m_raeadTimeSpaneCnt = 0;
            // Bytes of an incomplete sentence carried from one read to the next; empty at start.
            byte[] BuSi12 = new byte[0];
            try {
                {
                    int byte_nCount = 0;
                    while (m_nmeaReceiveThread != null) {
                        // Total elapsed time since the loop began, recomputed on every pass.
                        m_raeadTimeSpane2 = SYSTEMTIME.getTimeInMillis() - timeIn10Minutes;
                        m_raeadTimeSpaneCnt++;
                        SYSTEMTIME sysNow = SYSTEMTIME.GetLocalTime();

                        double nooopostTime = SYSTEMTIME.GetLocalTimeF();
                        // Blocks until data arrives or the stream is closed; Close relies on
                        // closing the stream to unblock this call.
                        byte_nCount = mInput.read(m_1ziCache);
                        double diffTime = (SYSTEMTIME.GetLocalTimeF() - nooopostTime);

                        {
                            String amanas20 = String.format("%s:read消費#%.3f,byte#%d\r\n", sysNow.toString2m(), diffTime / 1E07, byte_nCount);
                            m_DirectBtFronNMEA_TimingLog.appendText(amanas20);
                        }

                        // 受信データをすべてバイナリーで保存する
                        if (inSaveMode == 1 || inSaveMode == 3) {
                            // The raw log gets every received byte before any parsing.
                            m_DirectRow_saver.appendBinary(m_1ziCache, byte_nCount);
                        }

                        if (byte_nCount == 0) {
                            // 読み込みなし
                        } else {

                            {
                                // 前回の残りの後ろに今回の受信分をつなげる
                                byte[] nextBuSI = new byte[BuSi12.length + byte_nCount];

                                // Leftover bytes first, then the new bytes. For example, 5 carried
                                // bytes plus a 20-byte read give a 25-byte array to parse.
                                System.arraycopy(BuSi12, 0, nextBuSI, 0, BuSi12.length);
                                System.arraycopy(m_1ziCache, 0, nextBuSI, BuSi12.length, byte_nCount);

                                // NMEA文に切り出し、残りは次回に持ち越す
                                ArrayList<String> listLarge = new ArrayList<String>();
                                // Complete sentences go into listLarge; the returned tail is the
                                // unfinished part kept for the next read.
                                BuSi12 = JNmeaLoader.GetNmeaSentenceX(nextBuSI, listLarge);

                                {
                                    // A null tail is normalised to an empty array so the next
                                    // concatenation can read its length.
                                    if (BuSi12 == null) {
                                        BuSi12 = new byte[0];
                                    }

                                }
                                int countd = listLarge.size();

                                {
                                    String amanas20 = String.format("%s:nmeaデコード数%d\r\n", sysNow.toString2m(), countd);
                                    m_DirectBtFronNMEA_TimingLog.appendText(amanas20);
                                }

                                for (int ii = 0; ii < countd; ii++) {
                                    // チェックサム付き（末尾が*XX）の文だけ渡す
                                    int lengths123 = listLarge.get(ii).length();
                                    // A sentence is passed on only when its third-from-last
                                    // character is '*', as in "...*47"; a line ending is appended
                                    // before handing it over.
                                    if (lengths123 >= 3) {
                                        if (listLarge.get(ii).substring(lengths123 - 3, lengths123 - 2).compareTo("*") == 0) {
                                            m_nmeaEngine.onNmeaReceivedDirectPrice(9999L, listLarge.get(ii) + "\r\n");
                                        }
                                    }
                                }
                                // The decoded-sentence log keeps every split sentence, including
                                // those rejected by the checksum-marker check.
                                if (inSaveMode == 2 || inSaveMode == 3) {
                                    // デコードしたNMEAをすべて保存する
                                    int sizeAll = listLarge.size();
                                    for (int ii = 0; ii < sizeAll; ii++) {
                                        m_DirectRow_saven.appendText(listLarge.get(ii));
                                    }
                                }

                            }

                        }//end_of_max

                    } //end_of_whiel
                    m_Debug++;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A read error also clears the thread field, so the loop ends and later Close
                // calls find no thread to wait for.
                m_nmeaReceiveThread = null;
                AppData.SCH2("ASignalControlBtGps:MugenLoopRun.run()" + e.toString());
                m_Debug++;
            } catch (Throwable e) {
                m_nmeaReceiveThread = null;
                AppData.SCH2("ASignalControlBtGps:MugenLoopRun.run()#2" + e.toString());
                m_Debug++;
            }

            // Logs are closed whichever way the loop ended, including after a read error.
            try {
                m_DirectBtFronNMEA_TimingLog.close();
                m_DirectRow_saver.close();
                m_DirectRow_saven.close();
            } catch (Throwable e) {

                AppData.SCH2(e.toString());

            }
            m_Debug++;
            AppData.SCH2("ASignalControlBtGps:MugenLoopRun.run()END");

        }
    };


}
