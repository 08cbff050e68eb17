/*
 * Replays recorded NMEA text as if it came from a GPS receiver. Open copies a demo file out of the
 * app assets and reads its lines. It splits them into records that each begin with a marker
 * sentence, then starts two threads. MugenLoopRun feeds one record per second into an
 * NmeaListenera and wraps back to the first record after the last. RunnableDemoLocationNewSys
 * polls that listener every 60 ms, decodes the newest sentences and publishes fixes through
 * JGpsDataStaticGroundS. Close stops the feeding thread by clearing m_nmeaReceiveThread, waits for
 * it to end, then unlinks the listener.
 */
package zallavan.aruq2017.gpspac;

import android.content.Context;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppBearuqApplication;
import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.JCallBackTrueOrFalse;
import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;

public class ASignalControlDemoGPS extends ASignalControlBase {

    /**
     * Selects both the demo file and the record marker: 0 reads DemoData1.gga split on $GPGGA, 1
     * reads DemoData2.gga split on $GNRMC, and any other value n reads DemoData(n+1).gga split on
     * $GPGGA.
     */
    public int m_demomode_nuimber = 0;
    /**
     * Index in m_demodataAllData of the next record MugenLoopRun will feed; it is reset to 0 when
     * a feeding pass starts and when it wraps.
     */
    int m_ggaCounter = 0;
    /**
     * Set true by Open only after the records are built; GetConnection returns it, and the
     * location thread idles until it is true. Close leaves it unchanged.
     */
    boolean m_linking = false;
    /**
     * Thread running m_RunnableLocation; Runnablefinish spins until it has ended.
     */
    Thread m_look_thread = null;
    /**
     * Thread running MugenLoopRun; setting this field to null is the stop signal that its loop
     * checks, so Close clears it before waiting.
     */
    protected Thread m_nmeaReceiveThread = null;
    public NmeaListenera m_nmeaEngine = null;

    /**
     * Every line of the copied demo file, in file order, filled by Open.
     */
    ArrayList<String> m_ggademodeata = new ArrayList<String>();

    //GN,GNS,SVSの混合セットを使うのか否か
    public boolean m_GngnsSVSUse = false;//初期値は使わない

    /**
     * Records built from m_ggademodeata, each holding one marker line and the lines after it up to
     * the next marker.
     */
    ArrayList<JDemoDatarecMatome> m_demodataAllData = new ArrayList<JDemoDatarecMatome>();
    RunnableDemoLocationNewSys m_RunnableLocation = null;

    @Override
    public boolean Open(String locationProvider, Context context, JCallBackTrueOrFalse callback) {
        // The base Open runs first whatever happens next, and its result is ignored.
        super.Open(locationProvider, context, callback);
        try {
            AppData.SCH2NoToast("ASignalControlDemoGPS:Open()通過");

            String filernak = "DemoData";
            // The file number is one above m_demomode_nuimber, so 0 gives DemoData1.gga.
            filernak = filernak + String.valueOf(m_demomode_nuimber + 1) + ".gga";

            String fromFilenakF = filernak;
            // The asset is copied into the data folder under the same name and then read back from
            // that copy.
            String toTempFilenameF = AppData.GetDataFolder() + filernak;

            //アセットから転送
            jbase.copyAsetToStrage(ActAndAruqActivity.m_stcpappPointa, fromFilenakF, toTempFilenameF);

            //データを読み込む
            jbase.LoadTextFileAlls2(toTempFilenameF, m_ggademodeata);
            // An empty file, or one whose first line is empty, fails Open before any thread
            // starts, so m_linking stays false.
            if (m_ggademodeata.size() == 0) {
                return false;
            }
            if (m_ggademodeata.get(0).compareTo("") == 0) {
                return false;
            }

            String segetWord = "$GPGGA";
            if (m_demomode_nuimber == 1) {
                segetWord = "$GNRMC";
            }

            JDemoDatarecMatome lDemodataOne;
            // Cleared so that the records come only from this load.
            m_demodataAllData.clear();

            ArrayList<String> oneList = new ArrayList<String>();
            int i = 0;
            // Lines before the first start marker are dropped. Each later line joins the open
            // group, and a group is stored when the next start marker or the end is met.
            do {
                final String mojir = m_ggademodeata.get(i);
                // Only a line that starts with the marker opens a record. With marker $GPGGA, the
                // lines X, $GPGGA a, $GPRMC b, $GPGGA c give the records [$GPGGA a, $GPRMC b] and
                // [$GPGGA c].
                if (mojir.indexOf(segetWord) == 0) {
                    //先頭
                    if (oneList.size() > 0) {
                        lDemodataOne = new JDemoDatarecMatome();
                        lDemodataOne.m_oneRec.addAll(oneList);
                        m_demodataAllData.add(lDemodataOne);
                    }
                    oneList.clear();
                    oneList.add(m_ggademodeata.get(i));
                } else {
                    if (oneList.size() > 0) {
                        oneList.add(m_ggademodeata.get(i));
                    }
                }
                i++;
            } while (m_ggademodeata.size() > i);
            // The group still open at the end of the file is the last record.
            if (oneList.size() > 0) {
                lDemodataOne = new JDemoDatarecMatome();
                lDemodataOne.m_oneRec.addAll(oneList);
                m_demodataAllData.add(lDemodataOne);
            }

            //リンクした
            m_linking = true;

            //Nmeaエンジンを動かし始める
            m_nmeaEngine = new NmeaListenera();
            // Linked here and unlinked in Close, so the two calls form a pair around the feeding
            // period.
            m_nmeaEngine.m_GsvControl.LinkUnlinkMM(true);

            //ロケーションのスレッド
            m_RunnableLocation = new RunnableDemoLocationNewSys();
            m_look_thread = new Thread(m_RunnableLocation);
            m_look_thread.start();

            //デモモード用スレッドをスタートする
            m_nmeaReceiveThread = new Thread(MugenLoopRun);
            m_nmeaReceiveThread.start();

            return true;

        } catch (Throwable e) {
            // A throwable anywhere above is logged and makes Open return false.
            AppData.SCH2("ASignalControlDemoGPS:Open()" + e.toString());
            return false;
        }

    }

    @Override
    public void Close() {

        try {
            AppData.SCH2NoToast("ASignalControlDemoGPS:Close()（開始）通過");

            // The field is copied and then cleared: clearing it ends MugenLoopRun's loop, and the
            // copy is what the wait below polls.
            Thread temtel = m_nmeaReceiveThread;
            m_nmeaReceiveThread = null;

            //スレッドが終わるのを待つ
            while ((temtel != null)) {
                // Polls every 10 ms until the feeding thread is dead; since that thread sleeps 999
                // ms between records, Close can wait about one second.
                if (temtel.isAlive() == false) {
                    break;
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    AppData.SCH2("ASignalControlDemoGPS:Close()" + e.toString());
                }
            }

            // Throws if Open never got as far as creating m_nmeaEngine; the catch below logs it.
            m_nmeaEngine.m_GsvControl.LinkUnlinkMM(false);
            m_nmeaEngine = null;

        } catch (Throwable e) {
            AppData.SCH2("ASignalControlDemoGPS:Close()#2" + e.toString());
        }

    }

    @Override
    public String GetString(int q) {
        try {

            // Sentences come from the NmeaListenera fed by MugenLoopRun. Any throwable, such as
            // m_nmeaEngine being null before Open or after Close, is logged and yields an empty
            // string.
            return m_nmeaEngine.GetString(q);

        } catch (Throwable e) {
            AppData.SCH2("ASignalControlDemoGPS:GetString()" + e.toString());
        }
        return "";
    }

    @Override
    public void Runnablefinish() {
        super.Runnablefinish();
        // Spins without sleeping until the location thread has ended.
        while (m_look_thread.isAlive()) {
        }
    }

    @Override
    public boolean GetConnection() {
        return m_linking;
    }

    /**
     * One demo record: a marker line followed by the lines up to the next marker.
     */
    class JDemoDatarecMatome {
        public ArrayList<String> m_oneRec = new ArrayList<String>();
    }

    /**
     * Polls through m_LifeLookingThisPoint every 60 ms, or every 500 ms while GetConnection is
     * false. It publishes each fix whose time passes the check against the last one published.
     */
    class RunnableDemoLocationNewSys extends SignalRunnable {

        public void run() {
            try {
                SYSTEMTIME lasttime_rmc = new SYSTEMTIME();
                // The last-published time starts from the value Free1970LC sets, and the first
                // decoded fix is compared against it.
                lasttime_rmc.Free1970LC();
                while (true) {
                    //リンク待ち
                    if (m_LifeLookingThisPoint.GetConnection() == false) {
                        Thread.sleep(500);
                        continue;
                    }
                    GpsSokuiResult2 swk = new GpsSokuiResult2();
                    JNmeaLoader tadasiL = new JNmeaLoader();

                    JGgaStruct GGA_Value = new JGgaStruct();//GGAの中に有るものしか入らない、昔のデータはできるだけ残す。彼方では
                    boolean ggadekoderesult = false;
                    GGA_Value.m_SVs = 0;
                    // Index 1 is read as the GGA line and decoded only when it starts with $GPGGA
                    // or $GNGGA; otherwise ggadekoderesult stays false and nothing is published
                    // this cycle.
                    String rggal = m_LifeLookingThisPoint.GetString(1);

                    //---GGA<start>
                    {
                        if ((rggal.indexOf("$GPGGA") == 0) || (rggal.indexOf("$GNGGA") == 0)) {
                            //①GGAを分析する
                            ggadekoderesult = tadasiL.GGA_Decord_1999(null, GGA_Value, rggal, 1, 0.0, new SYSTEMTIME());
                        }
                    }
                    //---GGA<end>

                    //---GNS<start>
                    if (m_GngnsSVSUse) {
                        // The GNS satellite count replaces the GGA one only when GGA decoded and
                        // the count is non-zero. For example, GGA 5 with GNS 12 gives 12, while
                        // GNS 0 keeps 5.
                        String rgnsl = m_LifeLookingThisPoint.GetString(4);
                        if (rgnsl.compareTo("") != 0) {
                            byte tukasukazu = 0;
                            if ((rgnsl.indexOf("$GNGNS") == 0) || (rgnsl.indexOf("$GPGNS") == 0)) {
                                tukasukazu = tadasiL.GnsGetSVs(rgnsl);
                            }
                            if ((ggadekoderesult) && (tukasukazu != 0)) {
                                GGA_Value.m_SVs = tukasukazu;
                            }
                        }
                    }
                    //---GNS<end>

                    //---5<start>
                    if ((ggadekoderesult == true) && (GGA_Value.m_SVs >= 3)) {

                        // Reached only with a decoded GGA and at least three satellites, so a fix
                        // with two satellites is dropped; the provider class below demands four.
                        String rmcl = m_LifeLookingThisPoint.GetString(3);
                        String gsa = m_LifeLookingThisPoint.GetString(2);//ゼオイドGSAの高さの処理できる？ SVの数も高度も変えるがいい

                        JDouble HD = new JDouble();//1.2 3.4やM単位の水平精度が来る
                        JDouble PD = new JDouble();//1.2 3.4やM単位の水平精度が来る
                        JDouble VD = new JDouble();//1.2 3.4やM単位の水平精度が来る
                        boolean rmcok = false;

                        //---simpl_gsa start---
                        if ((gsa != null) && (gsa.compareTo("") != 0)) {
                            // PD and VD are later read into m_PDOP and m_VDOP; if the GSA line is
                            // empty they keep the values a new JDouble starts with.
                            tadasiL.Format_Decorder_GSA(gsa, PD, HD, VD);//1.2 3.4やM単位の水平精度が来る
                        }
                        //---simpl_gsa end---

                        //---rmc<start>
                        if (rmcl.compareTo("") == 0) {
                            //GGAとRMCのようなセンテンスをつくり そこからRMCを作り分析する
                            rmcok = tadasiL.Tadasii_GGA_RMCLike(rggal, swk);

                        } else {
                            // When the RMC line is empty, the fix is built from the GGA line alone
                            // through Tadasii_GGA_RMCLike; otherwise this RMC line fills swk.
                            rmcok = tadasiL.Tadasii_RMC(rmcl, swk);//RMC
                        }
                        //---rmc<end>

                        //---6<start>
                        if (rmcok == true) {
                            swk.m_Time = SYSTEMTIME.SystemTimeToLocalTime(swk.m_Time);//9時間プラスにして時間を出す

                            //追記
                            swk.m_svs = GGA_Value.m_SVs;
                            swk.m_AntHeight = GGA_Value.m_AntHeight;//アンテナ高さ
                            swk.m_BaseID2 = GGA_Value.m_BaseID2; //測位に使っている（RTCM)基準局のID
                            swk.m_PDOP = PD.getValue(); //位置推測の分散量
                            swk.m_VDOP = VD.getValue();
                            swk.m_HDOP = GGA_Value.m_HDOP; //位置推測の分散量
                            //1:単独測位 2:ＤＧＰＳ（ＳＢＡＳ）3:ＰＰＳ，
                            //4:ＲＴＫ　Ｆｉｘｅｄ，5:ＲＴＫ　解発見中９Ｆｉｘｅｄ以外の受信データ），
                            //6:推測航法（ＥＳとしての許可のようなもの）
                            swk.m_Quality = GGA_Value.m_Quality;
                            swk.m_GeoidHeight = GGA_Value.m_GeoidHeight;

                            // Every demo fix is labeled gps.
                            swk.m_provider = "gps";
                            swk.m_hoseiAge = GGA_Value.m_hoseiAge;
//--地図上に配置--
                            if (lasttime_rmc.compare(swk.m_Time, false) == false) {

                                //自分と同じなら、自分の時刻より大きい？
                                SYSTEMTIME.SystemTimeToFiletime(lasttime_rmc);
                                SYSTEMTIME.SystemTimeToFiletime(swk.m_Time);//字面（じづら）が大きい時計の時刻が新しい

                                // Demo fixes go to channel 2 of both the GGA log and the ground
                                // data, where the provider class uses channel 0.
                                AppBearuqApplication.m_wLLChannellGGALog.AddString(2, rggal);

                                JGpsDataStaticGroundS.GetSetGroungGpsData(2, swk, 0);

                                // The stored time is what the next cycle's compare checks against.
                                lasttime_rmc = swk.m_Time;

                            }
                            //---7<start>
                        }
                    }

                    try {

                        // The 60 ms poll is far shorter than the 999 ms feed interval, so the same
                        // record is read many times.
                        Thread.sleep(60);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        AppData.SCH2("ASignalControlDemoGPS:特例認定の真上:" + e.toString());
                    }
                }
            } catch (Throwable e) {
                // Any throwable leaves the loop and ends the thread after logging; the thread is
                // not restarted.
                AppData.SCH2NoToast("ASignalControlDemoGPS:特例認定:" + e.toString());
            }
        }
    }

    ;//RunnableLocation

    /**
     * Feeds records to m_nmeaEngine in order, one record per 999 ms, with CRLF appended to each
     * line, and wraps to the first record after the last.
     */
    Runnable MugenLoopRun = new Runnable() {
        public void run() {
            while (true) {
                try {

                    m_ggaCounter = 0;
                    while (m_nmeaReceiveThread != null) {//停止指定を受けるまで
                        // If no record was built, get throws here, the catch clears
                        // m_nmeaReceiveThread, and the thread ends.
                        final int iryokudan = m_demodataAllData.get(m_ggaCounter).m_oneRec.size();
                        for (int i = 0; i < iryokudan; i++) {
                            String wtxt = m_demodataAllData.get(m_ggaCounter).m_oneRec.get(i);
                            wtxt = wtxt + "\r\n";
                            m_nmeaEngine.onNmeaReceivedDirectPrice(9998l, wtxt);
                        }

                        m_ggaCounter++;
                        // With three records the counter runs 0, 1, 2 and then wraps back to 0.
                        if ((m_demodataAllData.size() <= m_ggaCounter)) {
                            m_ggaCounter = 0;
                        }
                        Thread.sleep(999);
                    }
                } catch (Throwable e) {
                    m_nmeaReceiveThread = null;
                    AppData.SCH2("ASignalControlDemoGPS:MugenLoopRun:" + e.toString());
                }
                // The thread ends here either after Close cleared m_nmeaReceiveThread or after an
                // exception.
                return;//終了
            }
        }
    };

}
