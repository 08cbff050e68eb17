/*
 * Receives positions from the Android LocationManager and NMEA sentences from the device GPS, and
 * turns them into fixes for JGpsDataStaticGroundS. The constructor starts RunnableLocationNewSys
 * at once, but it idles until Open has stored a LocationManager. Open registers this object for
 * location updates. For the GPS provider it also adds an NmeaListenera whose listener form depends
 * on the OS version, while onLocationChanged keeps a copy of the newest Location. Each 60 ms cycle
 * publishes network locations directly and, for gps locations, decodes the listener's GGA, GNS,
 * GSA and RMC lines. Close unregisters everything and media-scans the raw NMEA log.
 */
package zallavan.aruq2017.gpspac;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppBearuqApplication;
import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.JCallBackTrueOrFalse;
import selleNo.be.hm.base2.jbase;
import selleNo.environment.JTerminalEnviron;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * 内臓ＧＰＳ信号の計測をするクラス
 */

public class ASignalControlInnerProvider extends ASignalControlBase implements LocationListener {

    /**
     * Non-null only from a successful Open until Close; GetConnection reports whether it is set.
     */
    LocationManager m_LocationManager = null;
    /**
     * Created only when the provider string asks for GPS; after a network-only Open it stays null,
     * and GetString returns an empty string.
     */
    public NmeaListenera m_nmeaEngine = null;

    RunnableLocationNewSys m_RunnableLocation = null;
    Thread m_look_thread = null;

    /**
     * Starts the location thread at construction, before any Open; it waits in 500 ms sleeps until
     * GetConnection is true.
     */
    public ASignalControlInnerProvider() {

        m_RunnableLocation = new RunnableLocationNewSys();
        m_look_thread = new Thread(m_RunnableLocation);
        m_look_thread.start();

    }

    //GN,GNS,SVSの混合セットを使うのか否か
    public boolean m_GngnsSVSUse = false;//初期値は使わない

    @Override
    public boolean Open(final String locationProvider, Context context, final JCallBackTrueOrFalse callback) {
        super.Open(locationProvider, context, callback);//LL保管
        boolean ltadakokon = false;
        boolean providerRequested = false;
        // Cleared first so that GetConnection stays false while Open runs and after any failure.
        m_LocationManager = null;

        try {

            AppData.SCH2NoToast("ASignalControlInnerProvider:Open()通過");

            Context context2 = context;

            LocationManager locationManager = (LocationManager) context2.getSystemService(Context.LOCATION_SERVICE);
            // Providers are chosen by substring, so a string holding both GPS_PROVIDER and
            // NETWORK_PROVIDER registers both.
            if ((locationProvider.indexOf("GPS_PROVIDER")) != (-1)) {
                boolean ena = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                // A disabled GPS provider returns false here, and the finally block then calls
                // Close.
                if (ena == false) {
                    //オープン失敗
                    return false;
                }

                // Asks for updates every 1000 ms with a minimum distance of 0, so no update is
                // held back by distance.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);

                m_nmeaEngine = new NmeaListenera();//リスナーを生成する

                //NMEAのログ保存
                int nmealogsaveON = AppData.m_Configsys.GetPropInt("GPS_ROW_SAVE");
                // The log name is the raw-save folder, then the local time from toString2, then
                // the suffix INnmea; it is kept in m_row_saveFilenameMediaScan for Close.
                String loggfilename = AppData.GPSROWSAVEFOLDER + "/" + SYSTEMTIME.GetLocalTime().toString2() + "INnmea";
                m_row_saveFilenameMediaScan = loggfilename;
                m_nmeaEngine.SetRawHozonNextinc(nmealogsaveON, loggfilename);//ログファイルは保存する、メディアへの配置だけは、Closeの実行の時にする。

                m_nmeaEngine.m_GsvControl.LinkUnlinkMM(true);

                // The API level picks which listener object is added, and Close tests the same
                // level to remove the same one.
                if (JTerminalEnviron.m_Os_Version >= 29) {
                    //Android 10 専用のnmeaコールバック
                    m_nmeaEngine.NmeaListenNew(true);

                    locationManager.addNmeaListener(m_nmeaEngine.m_NmeaListen_New);


                } else {
                    //他のAndroidバージョン専用のnmeaコールバック
                    m_nmeaEngine.NmeaListenNew(false);

                    locationManager.addNmeaListener(m_nmeaEngine.m_NmeaListen_Old);

                }

                providerRequested = true; //受け皿として利用をする

            }

            if ((locationProvider.indexOf("NETWORK_PROVIDER")) != (-1)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, this);
                providerRequested = true;
            }

            // With neither provider name present, Open registers nothing and fails.
            if (providerRequested == false) {
                return ltadakokon;
            }
            // The manager is stored only after every registration has succeeded, and that is what
            // turns GetConnection true.
            m_LocationManager = locationManager;
            ltadakokon = true;

            return ltadakokon;
        } catch (Throwable e) {

            AppData.SCH2("ASignalControlInnerProvider:Open()" + e.toString());
        } finally {
            // Every path that does not reach success runs Close here, including the early return
            // false and a throwable.
            if (ltadakokon == false) {
                Close();//オープン失敗
            }
        }
        return ltadakokon;
    }

    @Override
    public void Runnablefinish() {
        // After the base finish, spins without sleeping until the location thread has ended.
        super.Runnablefinish();
        while (m_look_thread.isAlive()) ;//待つ
    }

    @Override
    public boolean GetConnection() {
        if (m_LocationManager == null) {
            return false;
        } else {
            return true;
        }

    }

    @Override
    public String GetString(int q) {
        try {
            // A null m_nmeaEngine, as after a network-only Open or after Close, throws here; the
            // catch logs it and an empty string is returned.
            return m_nmeaEngine.GetString(q);
        } catch (Throwable e) {
            AppData.SCH2("ASignalControlInnerProvider:GetString()" + e.toString());
        }

        return "";
    }

    @Override
    public void Close() {

        try {
            AppData.SCH2NoToast("ASignalControlInnerProvider.Close()（開始）通過");
            // When Open never stored a manager, including when Open's own failure path calls
            // Close, no listener is removed.
            if (m_LocationManager != null) {
                try {

                    // Location updates are removed first, then the GSV control is unlinked and the
                    // NMEA listener removed.
                    m_LocationManager.removeUpdates(this);
                    if (m_nmeaEngine != null) {
                        m_nmeaEngine.m_GsvControl.LinkUnlinkMM(false);

                        //Listenerを開放する
                        if (JTerminalEnviron.m_Os_Version >= 29) {
                            m_LocationManager.removeNmeaListener(m_nmeaEngine.m_NmeaListen_New);
                        } else {
                            m_LocationManager.removeNmeaListener(m_nmeaEngine.m_NmeaListen_Old);
                        }
                    }

                } catch (Exception e) {
                    AppData.SCH2("ASignalControlInnerProvider:Close()" + e.toString());
                } finally {
                    // Both fields are cleared even if a removal throws, so GetConnection turns
                    // false and the location thread goes back to waiting.
                    m_LocationManager = null;
                    m_nmeaEngine = null;
                }
                m_nmeaEngine = null;
            }

            // The raw NMEA log, if Open created one, is media-scanned only here at Close.
            if (new File(m_row_saveFilenameMediaScan).exists() == true) {
                jbase.MediaScan2(ActAndAruqActivity.m_stcpappPointa, m_row_saveFilenameMediaScan);
            }

        } catch (Throwable e) {
            AppData.SCH2("ASignalControlInnerProvider.Close()#2" + e.toString());
        }

    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            // Stores a copy of the Location with the provider set again from the original, and the
            // location thread reads it through GetLocationChanged. Any throwable is ignored.
            String provx = new String(location.getProvider());
            m_ChangedLocation = new Location(location);
            m_ChangedLocation.setProvider(provx);

        } catch (Throwable ee) {
        }

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String s, int t, Bundle b) {


    }

    //NMEAの記録のすばやい保存とメディアスキャンのために
    private String m_row_saveFilenameMediaScan = "";

    /**
     * Each cycle reads the newest Location and dispatches on its provider name. Network locations
     * are published as they are, gps locations trigger NMEA decoding, and anything else, including
     * having no location yet, is skipped.
     */
    class RunnableLocationNewSys extends SignalRunnable {

        public void run() {
            try {
                SYSTEMTIME lasttime_onLocation = new SYSTEMTIME();
                SYSTEMTIME lasttime_rmc = new SYSTEMTIME();
                // Only the network time tracker is set by Free1970LC; lasttime_rmc keeps the value
                // a new SYSTEMTIME starts with.
                lasttime_onLocation.Free1970LC();

                //一行前のGGAを保持する
                String lineBefortGga = "";

                while (true) {
                    //リンク待ち
                    if (m_LifeLookingThisPoint.GetConnection() == false) {
                        Thread.sleep(500);
                        continue;
                    }

                    try {

                        GpsSokuiResult2 swk = new GpsSokuiResult2();

                        //---positon<start>
                        Location Pos = m_LifeLookingThisPoint.GetLocationChanged();
                        String provIdc = "";
                        // -1 means no usable provider, 1 means network and 0 means gps; only the
                        // exact lowercase names match.
                        int useGPSorNET = -1;
                        if (Pos != null) {
                            if (Pos.getProvider() != null) {
                                provIdc = Pos.getProvider();
                                if (provIdc.compareTo("network") == 0) {
                                    useGPSorNET = 1;
                                }
                                if (provIdc.compareTo("gps") == 0) {
                                    useGPSorNET = 0;
                                }
                            }
                        }

                        if (useGPSorNET == 1) {
                            //Posからswkに数値を転写
                            swk.m_provider = provIdc;
                            // Locale.US keeps a dot as the decimal separator on any device; for
                            // example, 35.5 becomes 35.500000000.
                            swk.m_Lat = String.format(Locale.US, "%.9f", Pos.getLatitude());
                            swk.m_Lon = String.format(Locale.US, "%.9f", Pos.getLongitude());

                            // Pos.getTime() is milliseconds since the epoch and is converted into
                            // a SYSTEMTIME through a Calendar created with the Japan locale.
                            Calendar triten = Calendar.getInstance(Locale.JAPAN);
                            triten.setTimeInMillis(Pos.getTime());
                            swk.m_Time = SYSTEMTIME.SetSystemTime(triten);

                            //時系列のコントロール保管所
                            if (lasttime_onLocation.compare(swk.m_Time, false) == false) {
                                // Network fixes go to channel 0, and only when compare against the
                                // last network time returns false; that time is tracked apart from
                                // the RMC one.
                                JGpsDataStaticGroundS.GetSetGroungGpsData(0, swk, 0);
                                lasttime_onLocation = swk.m_Time;
                            }

                        }

                        if (useGPSorNET == 0) {

                            JNmeaLoader tadasiL = new JNmeaLoader();

                            JGgaStruct GGA_Value = new JGgaStruct();//GGAの中に有るものしか入らない、昔のデータはできるだけ残す。彼方では
                            boolean ggadekoderesult = false;
                            GGA_Value.m_SVs = 0;
                            // Index 1 is read as the GGA line, and both accepted prefixes go
                            // through the same decode call.
                            String rggal = m_LifeLookingThisPoint.GetString(1);

                            //---GGA<start>
                            {
                                if (rggal.indexOf("$GPGGA") == 0) {
                                    //②N-ベースGGAを分析する
                                    ggadekoderesult = tadasiL.GGA_Decord_1999(null, GGA_Value, rggal, 1, 0.0, new SYSTEMTIME());
                                } else if (rggal.indexOf("$GNGGA") == 0) {
                                    ggadekoderesult = tadasiL.GGA_Decord_1999(null, GGA_Value, rggal, 1, 0.0, new SYSTEMTIME());
                                }
                            }
                            //---GGA<end>

                            //---GNS<start>
                            if (m_GngnsSVSUse) {
                                // The GNS count replaces the GGA count only when GGA decoded and
                                // the GNS count is non-zero.
                                String rgnsl = m_LifeLookingThisPoint.GetString(4);
                                if (rgnsl.compareTo("") != 0) {
                                    byte tukasukazu = 0;
                                    if ((rgnsl.indexOf("$GNGNS") == 0) || (rgnsl.indexOf("$GPGNS") == 0)) {
                                        tukasukazu = tadasiL.GnsGetSVs(rgnsl);
                                    }
                                    if ((ggadekoderesult) && (tukasukazu != 0)) {
                                        GGA_Value.m_SVs = tukasukazu;//GNSがあれば、そちらを優先する
                                    }
                                }
                            }
                            //---GNS<end>

                            //---4<start>
                            if ((ggadekoderesult == true) && (GGA_Value.m_SVs >= 4)) {
                                //---入り口1やっと, ４本以上届く
                                if (lineBefortGga.compareTo(rggal) != 0) {
                                    // Polling every 60 ms can return the same line again, and
                                    // comparing with lineBefortGga logs a repeated line only once.
                                    AppBearuqApplication.m_wLLChannellGGALog.AddString(0, rggal);//GGAを1回分のみ登録する
                                }

                                //１つ前の行の書き込み
                                lineBefortGga = rggal;
                            }

                            // Needs a decoded GGA and at least four satellites; for example, a fix
                            // with three satellites is neither logged nor published.
                            if ((ggadekoderesult == true) && (GGA_Value.m_SVs >= 4)) {
                                //---入り口2 3から

                                String rmcl = m_LifeLookingThisPoint.GetString(3);
                                String gsa = m_LifeLookingThisPoint.GetString(2);//ゼオイドGSAの高さの処理できる？ SVの数も高度も変えるがいい

                                JDouble HD = new JDouble();//1.2 3.4やM単位の水平精度が来る
                                JDouble PD = new JDouble();//1.2 3.4やM単位の水平精度が来る
                                JDouble VD = new JDouble();//1.2 3.4やM単位の水平精度が来る
                                boolean rmcok = false;

                                //---simpl_gsa start---
                                if ((gsa != null) && (gsa.compareTo("") != 0)) {
                                    tadasiL.Format_Decorder_GSA(gsa, PD, HD, VD);//1.2 3.4やM単位の水平精度が来る
                                }
                                //---simpl_gsa end---

                                //---rmc<start>
                                if (tadasiL.Tadasii_RMC(rmcl, swk) == true) {
                                    rmcok = true;//安定動作してテスト
                                }
                                //---rmc<end>

                                //---5<start>
                                if (rmcok == true) {

                                    //---入り口3やっとRMBか生成型なら終わる。

                                    swk.m_Time = SYSTEMTIME.SystemTimeToLocalTime(swk.m_Time);//9時間プラスにして時間を出す

                                    //追記
                                    swk.m_svs = GGA_Value.m_SVs;
                                    swk.m_AntHeight = GGA_Value.m_AntHeight;//アンテナ高さ
                                    swk.m_BaseID2 = GGA_Value.m_BaseID2; //測位に使っている（RTCM)基準局のID
                                    swk.m_GeoidHeight = GGA_Value.m_GeoidHeight;
                                    swk.m_PDOP = PD.getValue(); //位置推測の分散量
                                    swk.m_VDOP = VD.getValue();
                                    swk.m_HDOP = GGA_Value.m_HDOP; //位置推測の分散量
                                    //1:単独測位 2:ＤＧＰＳ（ＳＢＡＳ）3:ＰＰＳ，
                                    //4:ＲＴＫ　Ｆｉｘｅｄ，5:ＲＴＫ　解発見中９Ｆｉｘｅｄ以外の受信データ），
                                    //6:推測航法（ＥＳとしての許可のようなもの）
                                    swk.m_Quality = GGA_Value.m_Quality;

                                    // Pos is non-null here, because this branch runs only when its
                                    // provider is gps.
                                    swk.m_provider = Pos.getProvider();//この２つは同じ同じ

                                    swk.m_hoseiAge = GGA_Value.m_hoseiAge;
                                    //--地図上に配置--
                                    if (lasttime_rmc.compare(swk.m_Time, false) == false) {

                                        //自分と同じなら、自分の時刻より大きい？
                                        SYSTEMTIME.SystemTimeToFiletime(lasttime_rmc);
                                        SYSTEMTIME.SystemTimeToFiletime(swk.m_Time);//字面（じづら）が大きい時計の時刻が新しい

                                        // GPS fixes use channel 0, the same channel as network
                                        // fixes, but with their own last-time check.
                                        JGpsDataStaticGroundS.GetSetGroungGpsData(0, swk, 0);

                                        //0,1=地点登録
                                        lasttime_rmc = swk.m_Time;

                                        //---10時刻を素早く投下<start>
                                        if (Pos != null) {
                                            // The time callback runs only for a fix whose Location
                                            // is not from a mock provider and only when a callback
                                            // is set.
                                            if (!Pos.isFromMockProvider()) {
                                                if (m_70zikaSeigenTimeUpdateCallback != null) {
                                                    m_70zikaSeigenTimeUpdateCallback.CallbackJump(swk.m_Time);
                                                }

                                            }
                                        }
                                        //---10時刻を素早く投下<end>
                                    }
                                    //---7<end>
                                }
                            }
                        }
                        //---positon<end>

                        try {

                            // The 60 ms pause also follows cycles that published nothing.
                            Thread.sleep(60);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            AppData.SCH2("ASignalControlInnerProvider:特例認定の真上:" + e.toString());
                        }

                    } finally {

                    }
                }
            } catch (Throwable eee) {
                // Any throwable ends the thread for good, and m_Debug counts these endings.
                AppData.SCH2NoToast("ASignalControlInnerProvider:特例認定:" + eee.toString());
                m_Debug++;
            }


        }
    }


    /**
     * Static, so shared by every instance; it is incremented each time a location thread dies from
     * a throwable.
     */
    static int m_Debug = 0;


}
