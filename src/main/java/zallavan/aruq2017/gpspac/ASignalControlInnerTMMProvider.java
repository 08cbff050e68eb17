/*
 * Converts Android GPS fixes whose extras carry receiver details from a mock location provider
 * into NMEA GSA and GGA sentences, and feeds them, with per-satellite records, into an
 * NmeaListenera. Open registers this object for GPS_PROVIDER updates and creates the engine. Close
 * unregisters and drops both, and GetConnection reports whether that registration is live. Each
 * onLocationChanged call keeps a copy of the fix, optionally appends the raw extras to a log file,
 * and checks the mock provider name before building satellite records, a GSA and then a GGA. A
 * runnable started in the constructor polls every 60 ms through m_LifeLookingThisPoint. For gps
 * fixes whose decoded GGA has at least four satellites, it fills a GpsSokuiResult2 and passes it
 * to the GGA log channel, the ground data store and the time callback.
 */
package zallavan.aruq2017.gpspac;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import zallavan.andaruq.AppBearuqApplication;
import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.JCallBackTrueOrFalse;
import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/*
* TMM
 */

public class ASignalControlInnerTMMProvider extends ASignalControlBase implements LocationListener {

    /**
     * Set only after Open has registered for GPS updates, and cleared by Close, so non-null means
     * updates are live; GetConnection and Close both key off it.
     */
    LocationManager m_LocationManager=null;

    /**
     * Created in Open and set to null in Close; onLocationChanged2 returns early while it is null,
     * and the catch in GetString turns the null case into an empty string.
     */
    public NmeaListenera m_nmeaEngine=null;
    /**
     * Read from the GPS_ROW_SAVE property in Open; zero, including the initial value before any
     * Open, makes SaveLog return without writing.
     */
    int m_row_save=0;
    /**
     * Target file for SaveLog, built in Open from GPSROWSAVEFOLDER and the local time with the
     * suffix tmm; the NMEA engine gets its own name ending in i.
     */
    String m_row_saveFilename="";

    /**
     * The runnable and its thread are created once per instance in the constructor, not in Open,
     * so reopening does not start another thread.
     */
    ASignalControlInnerTMMProvider.RunnableLocationNewSys m_RunnableLocation=null;
    Thread m_look_thread=null;


    //----------------------------------------------------------------------------------------------
    public ASignalControlInnerTMMProvider()
    {
        super();
        m_RunnableLocation=new ASignalControlInnerTMMProvider.RunnableLocationNewSys();
        // The thread starts here, before any Open, so it is already polling for a connection when
        // Open registers for updates.
        m_look_thread =new Thread(m_RunnableLocation);
        m_look_thread.start();
        m_firstLog = true;
    }
    //----------------------------------------------------------------------------------------------
    @Override
    public boolean Open(String req_usingGpsLocation_provider,Context context,JCallBackTrueOrFalse callback70zika)
    {
        super.Open(req_usingGpsLocation_provider,context,callback70zika);
        boolean used_gps_provider=false;//$GPGGAを受信するプロバイダか？
        boolean bOpenFlg = false;
        // Cleared before the attempt so that a failed reopen leaves GetConnection false.
        m_LocationManager=null;
        try
        {
            AppData.SCH2NoToast("ASignalControlInnerTMMProvider:Open()通過");

            LocationManager lm;
            lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            // Only a request string containing GPS_PROVIDER registers anything; any other value
            // leaves used_gps_provider false, so Open returns false and the finally block runs
            // Close.
            if(req_usingGpsLocation_provider.indexOf("GPS_PROVIDER")!=-1)
            {
                // A disabled GPS provider returns false at once; the finally block still calls
                // Close because bOpenFlg is false.
                if(lm.isProviderEnabled(LocationManager.GPS_PROVIDER) == false){
                    return false;
                }

                //GPSデバイスに届いているメッセージをコントロールが受け取る
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER,1000, 0, this);
                // Updates were requested with a 1000 ms minimum interval and a 0 m minimum
                // distance, so fixes reach onLocationChanged about once a second even when the
                // device does not move.
                used_gps_provider=true;

                // A new engine per Open; its raw-save setting uses the same GPS_ROW_SAVE value
                // that SaveLog uses.
                m_nmeaEngine = new NmeaListenera();
                int rowSave= AppData.m_Configsys.GetPropInt(
                        "GPS_ROW_SAVE");
                String filename=AppData.GPSROWSAVEFOLDER + "/" + SYSTEMTIME.GetLocalTime().toString2()+"i";
                m_nmeaEngine.SetRawHozonNextinc(rowSave,filename);
                // LinkUnlinkMM(true) here is undone by LinkUnlinkMM(false) in Close.
                m_nmeaEngine.m_GsvControl.LinkUnlinkMM(true);
            }
            if(used_gps_provider==true)
            {
                // Assigned only after the engine is configured, so GetConnection does not report
                // true while m_nmeaEngine is still being built.
                m_LocationManager=lm;
                m_row_save= AppData.m_Configsys.GetPropInt(
                        "GPS_ROW_SAVE");
                m_row_saveFilename="";
                m_row_saveFilename= AppData.GPSROWSAVEFOLDER + "/" + SYSTEMTIME.GetLocalTime().toString2()+"tmm";
                bOpenFlg = true;
            }

            if(bOpenFlg==true)
            {
                return true;
            }
            return false;
        }
        catch (Exception e)
        {
            // Any exception is logged, the finally block calls Close, and Open then falls through
            // to return false.
            AppData.SCH2("ASignalControlInnerTMMProvider:Open()" + e.toString());
        }
        finally
        {
            // bOpenFlg is set only on the success path, so every early return and every exception
            // ends in Close, which undoes a partial registration.
            if(bOpenFlg==false)
            {
                Close();
            }
        }
        return false;
    }
    //----------------------------------------------------------------------------------------------
    @Override
    public void Runnablefinish() {
        super.Runnablefinish();

        // Spins without sleeping until the polling thread has ended; the run loop shown below
        // leaves only when an exception reaches its outer catch.
        for (; ; ) {
            if (m_look_thread.isAlive() == false) {
                break;
            }
        }
    }


    //----------------------------------------------------------------------------------------------
    @Override
    public boolean GetConnection()
    {
        // True exactly between a successful Open and the next Close.
        if (m_LocationManager != null)
        {
            return true;
        }
        return false;
    }
    //----------------------------------------------------------------------------------------------
    @Override
    public String GetString(int nmeatype)
    {
        try
        {
            // Before Open or after Close m_nmeaEngine is null; the resulting exception is caught
            // below and an empty string is returned, as it is for any failure inside the engine.
            return m_nmeaEngine.GetString(nmeatype);
        }
        catch (Throwable e)
        {
            AppData.SCH2("ASignalControlInnerTMMProvider:GetString()" + e.toString());
            return "";
        }
    }
    //----------------------------------------------------------------------------------------------
    @Override
    public void Close()
    {
        try
        {
            AppData.SCH2NoToast("ASignalControlInnerTMMProvider.Close()（開始）通過");

            // Does nothing unless Open succeeded, so a second call, or the call from Open's
            // finally block after a failure, only logs the entry message.
            if(m_LocationManager!=null)
            {
                try
                {
                    // Unregistering first means no further fixes are delivered while the engine is
                    // being unlinked.
                    m_LocationManager.removeUpdates(this);
                    if(m_nmeaEngine!=null) {
                        m_nmeaEngine.m_GsvControl.LinkUnlinkMM(false);
                    }
                }
                catch (Exception e)
                {
                    AppData.SCH2("ASignalControlInnerTMMProvider:Close()" + e.toString());
                }
                finally {
                    // Both references are cleared even when removeUpdates or the unlink throws, so
                    // GetConnection turns false and later callbacks return early on the null
                    // engine.
                    m_LocationManager = null;
                    m_nmeaEngine=null;
                }
            }
        }
        catch (Throwable e)
        {
            AppData.SCH2("ASignalControlInnerTMMProvider.Close()#2" + e.toString());
        }

    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onProviderDisabled(String arg0)
    {
    }
    //----------------------------------------------------------------------------------------------



    //----------------------------------------------------------------------------------------------
    @Override
    public void onProviderEnabled(String provider)
    {
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {

    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onLocationChanged(Location location)
    {
        //--------------------------------------------------------------------------
        //オブジェクトの内容をセットする
        String s=new String(location.getProvider());
        // The copy is kept in the inherited m_ChangedLocation; its provider is set again from a
        // string copied before the Location copy was made.
        m_ChangedLocation=new Location(location);
        m_ChangedLocation.setProvider(s);
        //ロケーションを取得
        Bundle extras = location.getExtras();
        // SaveLog runs before the mock-provider check, so while row saving is on the extras of
        // every fix are logged, and a fix with no extras is logged as a marker line.
        SaveLog(extras);

        onLocationChanged2(extras,location);
    }

    /**
     * Shared by the three connection-error messages below: whichever fires first clears it, so at
     * most one such message is logged per instance; only construction sets it back to true.
     */
    boolean m_firstLog=true;

    //----------------------------------------------------------------------------------------------
    public void onLocationChanged2(Bundle extras,Location location) {
        // Without extras there is no receiver data to convert, so no sentences are built.
        if (extras == null) {
            return;
        }

        // A null engine means Open has not succeeded or Close has run; the fix was still stored
        // and logged by onLocationChanged, but nothing reaches the engine.
        if(m_nmeaEngine==null)
        {
            return;
        }

        try {
            //mockProvider
            String servicekind = (String) extras.get("mockProvider");
            // The extras must name the expected mock provider; a missing name, a different name,
            // or a non-String value that makes the cast throw all drop the fix before any sentence
            // is built.
            if(servicekind == null) {
                if(m_firstLog) {
                    AppData.SCH2NoToast("TMM接続エラー: MOCK情報にプロバイダーなし");
                    m_firstLog=false;
                }
                return;
            }
            // compareTo returning 0 means an exact, case-sensitive match with the fixed provider
            // string.
            if(servicekind.compareTo("Trimble Mobile Manager")!=0) {
                if(m_firstLog) {
                    AppData.SCH2NoToast("TMM接続エラー: MOCKプロバイダーがTMM以外");
                    m_firstLog=false;
                }
                return;
            }
        }
        catch (Throwable e)
        {
            if(m_firstLog) {
                AppData.SCH2NoToast("TMM接続エラー: MOCKプロバイダー取得失敗");
                m_firstLog=false;
            }
            return;
        }


        try {
            // m_Debug is static, so this count is shared by all instances; it is also incremented
            // in createGGA on a NaN latitude or altitude.
            m_Debug++;


            //-------------------------------------------------------------
            //HDOPはTMM固有のメッセージから。

            double hdop=0.0;
            // The DOP extras may be boxed as Double or Float. A Double is cast directly, and
            // anything else is cast to float, so any other type throws and the outer catch skips
            // both GSA and GGA for this fix. A missing key leaves 0.0, which prints as 0.00.
            if ((extras.get("hdop") != null))       //HDOP
            {
                Object objecokaci = extras.get("hdop");
                if (Class.forName("java.lang.Double").isInstance(objecokaci)) {
                    hdop = (double) extras.get("hdop");
                } else {
                    hdop = (float) extras.get("hdop");
                }
            }

            double pdop=0.0;
            if ((extras.get("pdop") != null))       //pdop
            {
                Object objecokaci = extras.get("pdop");
                if (Class.forName("java.lang.Double").isInstance(objecokaci)) {
                    pdop = (double) extras.get("pdop");
                } else {
                    pdop = (float) extras.get("pdop");
                }
            }
            double vdop=0.0;
            if ((extras.get("vdop") != null))       //vdop
            {
                Object objecokaci = extras.get("vdop");
                if (Class.forName("java.lang.Double").isInstance(objecokaci)) {
                    vdop = (double) extras.get("vdop");
                } else {
                    vdop = (float) extras.get("vdop");
                }
            }

            // The six arrays are read as parallel arrays: index i in each describes the same
            // satellite.
            int satellitesAzm[] = (int[]) extras.get("satellitesAzm");
            int satellitesElv[] = (int[]) extras.get("satellitesElv");
            int satellitesSnr[] = (int[]) extras.get("satellitesSnr");
            boolean satellitesUse[] = (boolean[]) extras.get("satellitesUse");
            int satellitesId[] = (int[]) extras.get("satellitesId");
            int satellitesType[] = (int[]) extras.get("satellitesType");

            // Satellite records are built only when the azimuth, elevation, SNR, use and type
            // arrays are all present and of equal length; otherwise SetGsv2018 is not called for
            // this fix and the code goes straight to the GSA.
            if(
                    (satellitesAzm!=null) &&
                            (satellitesElv!=null) &&
                            (satellitesSnr!=null) &&
                            (satellitesUse!=null) &&
                            (satellitesType!=null) &&
                    satellitesAzm.length == satellitesElv.length &&
                            satellitesAzm.length == satellitesSnr.length &&
                            satellitesAzm.length == satellitesUse.length &&
                            satellitesAzm.length == satellitesType.length &&
                            true) {

                if (satellitesAzm != null)                       //Satellite view info used for position.
                {
                    // One timestamp is taken per fix and shared by every record in the list.
                    long _guardpoinfloattime = SYSTEMTIME.GetLocalTimeF();
                    ArrayList<GSVOneData2018.GSV2018> recever=new ArrayList<GSVOneData2018.GSV2018>();
                    for(int i=0;i<satellitesAzm.length;i++) {
                        // An entry whose azimuth, elevation and SNR are all zero and that is not
                        // in use counts as an empty slot. The SNR test below also requires SNR
                        // above zero, so only positive-SNR satellites reach the list; azimuth 120,
                        // elevation 45, SNR 0, used true passes here but is dropped below.
                        if( (satellitesAzm[i]!=0) ||
                                (satellitesElv[i]!=0) ||
                                (satellitesSnr[i]!=0) ||
                                (satellitesUse[i]!=false)) {

                            GSVOneData2018.GSV2018 add=new GSVOneData2018.GSV2018();
                            add.id=satellitesId[i];
                            add.H_KAKU=satellitesAzm[i];
                            add.K_KAKU=satellitesElv[i];
                            add.SNR=satellitesSnr[i];
                            add.m_kind= GSVOneData2018.CheckKindTrimble(satellitesType[i]);
                            add.m_Datetime=_guardpoinfloattime;
                            add.m_used=satellitesUse[i];

                            if(add.SNR>0) {
                                recever.add(add);
                            }
                        }
                    }

                    // The list is passed even when empty, for example when every SNR is zero.
                    m_nmeaEngine.SetGsv2018(recever);
                }
            }

            {
                String servicekind;

                // The extras give DOP values but no GSA, so one is built: mode A, fix type 3,
                // placeholder zeros and one empty field where satellite IDs would go, then PDOP,
                // HDOP and VDOP with two decimals. Locale.US keeps the decimal point a dot, so a
                // pdop of 1.5 becomes 1.50 on any device locale.
                servicekind="GPGSA"+","+
                        "A"+","+
                        "3"+","+
                        "0"+","+
                        "0"+","+
                        "0"+","+
                        "0"+","+
                        "0"+","+
                        "0"+","+
                        "0"+","+
                        "0"+","+
                        "0"+","+
                        "0"+","+
                        "0"+","+
                "" + "," +
                        String.format(Locale.US, "%.2f",pdop)+","+
                        String.format(Locale.US, "%.2f",hdop)+","+
                        String.format(Locale.US, "%.2f",vdop);

                //チェックサムを作り出す-------------------------------------------------------------------------------
                byte retByte = jbase._GetCalBCC(jbase.UnicodeToShiftJisMemory(servicekind));

                // The checksum covers only the text between $ and *, so it is computed on the body
                // before those are added. The body is plain ASCII, so its Shift_JIS bytes equal
                // its ASCII bytes.
                servicekind="$"+servicekind+"*"+ jbase._HexToMozi(retByte) + "";

                // Unlike the GGA built in createGGA, this sentence ends at the checksum with no CR
                // LF.
                m_nmeaEngine.SetString(servicekind);
                // The check runs after SetString, so a mismatch is only logged; the sentence has
                // already reached the engine.
                if (NmeaListenera.GGA_CheckSumCheck(servicekind) == false) {
                    AppData.SCH2NoToast("GSA生成　checksumエラー");
                }
            }
            //GSA生成-----

            createGGA(extras,location);

        } catch (Throwable e) {
            AppData.SCH2NoToast("onLocationChanged2:err");
            AppData.SCH2(e.toString());

        }
    }
    //----------------------------------------------------------------------------------------------
    static int m_Debug=0;

    /**
     * Builds a GGA sentence from the fix and its extras and hands it to the engine. utcTime,
     * diffStatus and satellites are required: if any is missing or of an unexpected type, the cast
     * throws, the catch logs it, and no GGA is sent for this fix. The optional diffID, hdop,
     * mslHeight and diffAge fall back to an empty string, 0.0, 0.0 and an empty field.
     */
    private void createGGA(Bundle extras, Location location) {

        try {
            String ggamemo="";
            Object objecokaci1;

            ggamemo = "GPGGA";

            String utcTime;
            objecokaci1 = extras.get("utcTime");
            // utcTime may be Double or Float; either way it is narrowed to float and printed nine
            // wide with two decimals and leading zeros, so 93015.5 becomes 093015.50.
            utcTime=String.format(Locale.US, "%09.2f", (float) ((Class.forName("java.lang.Double").isInstance(objecokaci1) ?
                    (double) ((double) extras.get("utcTime")) : ((float) extras.get("utcTime")))));

            // diffStatus must be present as an Integer; it is written as the quality field unless
            // the branch below forces 5.
            int diffStatus = (int) extras.get("diffStatus");
            // A missing diffID becomes an empty string, which is not equal to -1 and so passes the
            // diffID test in the quality branch below.
            String diffID = ((extras.get("diffID") != null) ? ((String) extras.get("diffID")) : "");

            String ggaLongitude;		// 経度
            String ggaLatitude;		// 緯度
            double wserver_lot;		//LOT経度
            double wserver_lat;		//LAT緯度

            String ggawserver_lot;		//LOT経度
            String ggawserver_lat;		//LAT緯度
            String ggawserver_lot_tag;		//LOT経度
            String ggawserver_lat_tag;		//LAT緯度


            String lot_tag="";
            String lat_tag="";

            int wserverDo;			// 数字形態になっている緯度(度)
            int wserverDo2;			// 数字形態になっている経度(度)
            double wserverFun = 0.0;
            double wserverFun2 = 0.0;

            wserver_lat = location.getLatitude();
            wserver_lot = location.getLongitude();
            ggaLatitude = "";
            ggaLongitude = "";
            // A NaN latitude leaves both coordinate strings and both hemisphere tags empty, so the
            // GGA carries empty position fields instead of NaN text.
            if(Double.isNaN(wserver_lat)==true) {
                m_Debug++;
            }else{
                double signendO1,signendO2;
                // Hemisphere tags come from the signs, and a zero coordinate has signum 0, so it
                // counts as N or E. If only the longitude is NaN, its signum is NaN, every
                // comparison fails, and the last branch leaves both tags empty.
                signendO1=Math.signum(wserver_lat);
                signendO2=Math.signum(wserver_lot);
                if(signendO1>=0 && signendO2>=0){
                    lot_tag="E";
                    lat_tag="N";
                }else if(signendO1>=0 && signendO2<0){
                    lot_tag="W";
                    lat_tag="N";
                }else if(signendO1<0 && signendO2>=0){
                    lot_tag="E";
                    lat_tag="S";
                }else if(signendO1<0 && signendO2<0){
                    lot_tag="W";
                    lat_tag="S";
                }else {
                    lot_tag="";
                    lat_tag="";
                }


                //----------------------------------------------
                // The hemisphere is in the tags, so degrees and minutes come from the magnitudes.
                wserverDo = (int) Math.floor(Math.abs(wserver_lat));
                wserverDo2 = (int) Math.floor(Math.abs(wserver_lot));
                // Minutes are the fractional degrees times 60: latitude -35.681236 gives 35
                // degrees and 0.681236 * 60 = 40.87416 minutes, with S in the tag.
                wserverFun = (Math.abs(wserver_lat) - (double) wserverDo) * 60.0;
                wserverFun2 = (Math.abs(wserver_lot) - (double) wserverDo2) * 60.0;

                // Latitude prints as two-digit degrees followed by minutes 11 wide with eight
                // decimals, so 35 and 40.87416 give 3540.87416000; minutes under ten keep a
                // leading zero, as in 3505.50000000.
                ggaLatitude = String.format(Locale.US, "%02d%011.8f" ,
                        wserverDo,
                        wserverFun );

                // Longitude uses three-digit degrees: 139.767125 gives 139 and 46.0275 minutes,
                // printed as 13946.02750000.
                ggaLongitude = String.format(Locale.US, "%03d%011.8f" ,
                        wserverDo2 ,
                        wserverFun2 );
            }
            ggawserver_lat_tag=lat_tag;
            ggawserver_lot_tag=lot_tag;
            ggawserver_lat=ggaLatitude;
            ggawserver_lot=ggaLongitude;

            // The satellite count is a required Integer extra, independent of the satellite arrays
            // used for the GSV records.
            int svs=  (int) extras.get("satellites");  //衛星の数
            double HDOP_WIFI = 0.0;                        //精度
            // Same Double-or-Float handling as in onLocationChanged2, except that here any other
            // type throws from the Float cast and drops the whole GGA.
            if ((extras.get("hdop") != null))       //HDOP
            {
                Object objecokaci = extras.get("hdop");
                if (Class.forName("java.lang.Double").isInstance(objecokaci) ) {
                    HDOP_WIFI = (Double) extras.get("hdop");
                }
                else{
                    HDOP_WIFI = (double) ((Float) extras.get("hdop"));
                }
            }
            double AntHeight=0.0;
            // A NaN altitude is replaced by 0.0 so the height fields always print numbers.
            if(Double.isNaN(location.getAltitude())==true) {
                AntHeight=0.0;
                m_Debug++;
            }else{
                AntHeight= location.getAltitude();
            }

            float GeoidHeight=0.0f;
            if ((extras.get("mslHeight") != null))
            {
                // mslHeight must be a Float when present; a Double throws here and drops the GGA.
                GeoidHeight = (float) ((float) extras.get("mslHeight"));
            }
            // The GGA altitude field receives mslHeight, and the separation field receives
            // altitude minus mslHeight: an altitude of 80.5 with an mslHeight of 40.2 prints
            // 40.200,M then 40.300,M.
            double AntHeight2=AntHeight-GeoidHeight;

            int hoseiAge;
            if ((extras.get("diffAge") != null))
            {
                // diffAge must be a Float, and its fraction is truncated, so 2.7 prints as 2; when
                // it is absent, -1 marks an empty age field below.
                hoseiAge=(int)  (float) ((float) extras.get("diffAge"));
            }
            else{
                hoseiAge=-1;
            }

            // Set to 1 only in the branch that forces quality 5; it then selects station ID 9999
            // at the end.
            int m_InRenkeyiGpsRealtimePositionInfoElementYoteki=0;
            ggamemo+=","+utcTime;
            // Quality 5 is written when diffStatus is 4 and diffID is anything but -1, including
            // empty, while diffStatus 4 with diffID -1 keeps quality 4. Both branches write the
            // same coordinates and tags.
            if( (diffID.compareTo("-1")!=0) && (diffStatus==4)) {
                ggamemo+=","+ggawserver_lat;
                ggamemo+=","+ ggawserver_lat_tag;
                //lng
                ggamemo+=","+ ggawserver_lot;
                ggamemo+=","+ ggawserver_lot_tag;
                ggamemo+=","+ "5";    //精度
                m_InRenkeyiGpsRealtimePositionInfoElementYoteki=1;
            }else{
                ggamemo+=","+ggawserver_lat;
                ggamemo+=","+ lat_tag;
                //lng
                ggamemo+=","+ ggawserver_lot;
                ggamemo+=","+ lot_tag;
                ggamemo+=","+ diffStatus;    //精度

            }
            {
                ggamemo+=","+ String.format("%d", svs);
                ggamemo+=","+ String.format(Locale.US, "%2.2f", HDOP_WIFI);
                ggamemo+=","+ String.format(Locale.US, "%2.3f", GeoidHeight);
                ggamemo+=","+ "M";
                ggamemo+=","+ String.format(Locale.US, "%2.3f", AntHeight2);
                ggamemo+=","+ "M";
                // This comma closes the second M field; the age and station fields follow, so with
                // a diffAge of 2 and station 0000 the tail reads M,2,0000.
                ggamemo+=",";
            }

            if(hoseiAge!=-1) {
                String s=String.valueOf(hoseiAge);
                ggamemo+=s+",";
            }
            else {
                ggamemo+=",";
            }

            // The station field is 9999 for the forced quality-5 case, 0000 when diffStatus is 2,
            // and otherwise empty.
            if(m_InRenkeyiGpsRealtimePositionInfoElementYoteki!=0) {
                ggamemo+="9999";
            }
            else{
                if(diffStatus==2) {
                    ggamemo += "0000";
                }
            }

            //チェックサムを作り出す-------------------------------------------------------------------------------
            byte retByte = jbase._GetCalBCC(jbase.UnicodeToShiftJisMemory(ggamemo));
            String calbcc;	//文字表記のチェックサムバイト値
            calbcc = jbase._HexToMozi(retByte);

            // The checksum prints as two uppercase hex digits; Formatter treats a negative byte as
            // unsigned, so -1 becomes FF. CR LF ends the sentence, unlike the GSA.
            ggamemo = String.format("$%s*"+"%02X"+"\r\n",
                    ggamemo,	                 //本体
                    retByte);                  //チェックサムBCC値

            NmeaListenera.GGA_CheckSumCheck(ggamemo);

            JGgaStruct lot_struct=new JGgaStruct();
            JNmeaLoader loader = new JNmeaLoader();
            loader.GGA_Decord_1999(null,lot_struct, ggamemo, 1,0.0d,new SYSTEMTIME());

            // Sent after the GSA, so each accepted fix gives the engine its GSA first and then its
            // GGA.
            m_nmeaEngine.SetString(ggamemo);
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
    }
    //-----------------------------------------------------------------------------------------------------------

    protected void SaveLog(Bundle extras)
    {
        // Row saving is off when the GPS_ROW_SAVE value read in Open is zero.
        if(m_row_save==0)
        {
            return;
        }
        try
        {
            // Each element is one unit of the append; known keys are grouped several to an
            // element, and each group's text is built in sb and then copied in.
            ArrayList<String> outlist = new ArrayList<String>();
            if (extras != null) {
                StringBuilder sb = new StringBuilder();
                // wkey starts with every key in the extras; each known key is removed once it has
                // been read successfully, and whatever remains is dumped generically at the end.
                HashMap<String, String> wkey = new HashMap<String, String>();
                String[] keys = extras.keySet().toArray(new String[0]);
                String s;
                String keytag;
                Object objHiti;

                outlist.add("\r\n");

                for (int i = 0; i < keys.length; i++) {
                    s = keys[i];
                    wkey.put(s,s);
                }

                sb.setLength(0);
                keytag= "receiverModel";
                try {
                    s = (String) extras.get(keytag);
                    // Removal comes after the cast, so a key of an unexpected type stays in wkey
                    // and also appears among the leftovers; a key spelled in lower case is removed
                    // too and is then not dumped.
                    wkey.remove(keytag);wkey.remove(keytag.toLowerCase());
                    // A missing String key is not an error: the cast of null succeeds, and the
                    // text reads receiverModel#null,.
                    WriteStringText(sb,keytag,s);
                }catch(Throwable e) {
                    sb.append(keytag+"_err,");
                }
                outlist.add(sb.toString());

                sb.setLength(0);
                keytag="satellites";
                try {
                    // Integer keys must be present: unboxing null throws, and the text reads
                    // satellites_err, instead.
                    int i1 = (int) extras.get(keytag);
                    wkey.remove(keytag);wkey.remove(keytag.toLowerCase());
                    WriteIntText(sb,keytag,i1);
                }catch(Throwable e) {
                    sb.append(keytag+"_err,");
                }
                outlist.add(sb.toString());

                sb.setLength(0);
                keytag="mslHeight";
                try {
                    // Only mslHeight gets an explicit null message; other missing numeric keys
                    // fall into their _err text.
                    if (extras.get(keytag) != null)       //
                    {
                        float f1 = (float) extras.get(keytag);
                        wkey.remove(keytag);wkey.remove(keytag.toLowerCase());
                        WriteFloatText(sb,keytag,f1);
                    }
                    else{
                        sb.append(keytag+" == null(err)"+",");
                    }
                }catch(Throwable e) {
                    sb.append(keytag+"_err,");
                }
                outlist.add(sb.toString());

                sb.setLength(0);
                keytag= "totalSatInView";
                try {
                    int i1 = (int) extras.get(keytag);
                    wkey.remove(keytag);wkey.remove(keytag.toLowerCase());
                    WriteIntText(sb,keytag,i1);
                }catch(Throwable e) {
                    sb.append(keytag+"_err,");
                }
                outlist.add(sb.toString());

                sb.setLength(0);
                keytag="diffID";
                try {
                    s= (String) extras.get(keytag);
                    wkey.remove(keytag);wkey.remove(keytag.toLowerCase());
                    WriteStringText(sb,keytag,s);
                }catch(Throwable e) {
                    sb.append(keytag+"_err,");
                }
                outlist.add(sb.toString());

                sb.setLength(0);
                keytag="satellitesAzm";
                try {
                    // A missing array reaches WriteIntAText as null, whose length read throws, so
                    // the entry is written as satellitesAzm_err,.
                    int[] array = (int[]) extras.get(keytag);
                    wkey.remove(keytag);wkey.remove(keytag.toLowerCase());
                    WriteIntAText(sb,keytag,array);
                }catch(Throwable e) {
                    sb.append(keytag+"_err,");
                }
                outlist.add(sb.toString());

                sb.setLength(0);
                keytag="satellitesElv";
                try {
                    int[] array = (int[]) extras.get(keytag);
                    wkey.remove(keytag);wkey.remove(keytag.toLowerCase());
                    WriteIntAText(sb,keytag,array);
                }catch(Throwable e) {
                    sb.append(keytag+"_err,");
                }
                outlist.add(sb.toString());

                sb.setLength(0);
                keytag="satellitesSnr";
                try {
                    int[] array = (int[]) extras.get(keytag);
                    wkey.remove(keytag);wkey.remove(keytag.toLowerCase());
                    WriteIntAText(sb,keytag,array);
                }catch(Throwable e) {
                    sb.append(keytag+"_err,");
                }
                outlist.add(sb.toString());

                sb.setLength(0);
                keytag="satellitesUse";
                try {
                    boolean[] array = (boolean[]) extras.get(keytag);
                    wkey.remove(keytag);wkey.remove(keytag.toLowerCase());
                    WriteBooleanAText(sb,keytag,array);
                }catch(Throwable e) {
                    sb.append(keytag+"_err,");
                }
                outlist.add(sb.toString());

                sb.setLength(0);
                keytag="undulation";
                try {
                    Object objecokaci = extras.get(keytag);
                    float f1;
                    // Double values are narrowed to float, so every numeric key prints with the
                    // four decimals of WriteFloatText whatever its boxed type.
                    if (Class.forName("java.lang.Double").isInstance(objecokaci)) {
                        f1 = (float) ((double) (double) extras.get(keytag));
                    } else {
                        f1 = (float) extras.get(keytag);
                    }
                    wkey.remove(keytag);wkey.remove(keytag.toLowerCase());
                    WriteFloatText(sb,keytag,f1);
                }catch(Throwable e) {
                    sb.append(keytag+"_err,");
                }
                outlist.add(sb.toString());

                sb.setLength(0);
                keytag="subscriptionType";
                try {
                    int i1 = (int) extras.get(keytag);
                    wkey.remove(keytag);wkey.remove(keytag.toLowerCase());
                    WriteIntText(sb,keytag,i1);
                }catch(Throwable e) {
                    sb.append(keytag+"_err,");
                }
                outlist.add(sb.toString());


                sb.setLength(0);
                keytag="utcTimeStamp";
                try {
                    s = (String) extras.get(keytag);
                    wkey.remove(keytag);wkey.remove(keytag.toLowerCase());
                    WriteStringText(sb,keytag,s);
                }catch(Throwable e) {
                    sb.append(keytag+"_err,");
                }
                outlist.add(sb.toString());

                // satellitesId, satellitesType and satellitesView share one element, because sb is
                // not cleared between them.
                sb.setLength(0);
                {
                    keytag="satellitesId";
                    try {
                        int[] array = (int[]) extras.get(keytag);
                        wkey.remove(keytag);wkey.remove(keytag.toLowerCase());
                        WriteIntAText(sb,keytag,array);
                    }catch(Throwable e) {
                        sb.append(keytag+"_err,");
                    }
                }
                {
                    keytag="satellitesType";
                    try {
                        int[] array = (int[]) extras.get(keytag);
                        wkey.remove(keytag);wkey.remove(keytag.toLowerCase());
                        WriteIntAText(sb,keytag,array);
                    }catch(Throwable e) {
                        sb.append(keytag+"_err,");
                    }
                }
                {
                    keytag="satellitesView";
                    try {
                        int i1 = (int) extras.get(keytag);
                        wkey.remove(keytag);wkey.remove(keytag.toLowerCase());
                        WriteIntText(sb,keytag,i1);
                    }catch(Throwable e) {
                        sb.append(keytag+"_err,");
                    }
                }
                outlist.add(sb.toString());

                sb.setLength(0);
                keytag="utcTime";
                try {
                    Object objecokaci = extras.get(keytag);
                    float f1;
                    if (Class.forName("java.lang.Double").isInstance(objecokaci)) {
                        f1 = (float) ((double) (double) extras.get(keytag));
                    } else {
                        f1 = (float) extras.get(keytag);
                    }
                    wkey.remove(keytag);wkey.remove(keytag.toLowerCase());
                    WriteFloatText(sb,keytag,f1);
                }catch(Throwable e) {
                    sb.append(keytag+"_err,");
                }


                outlist.add(sb.toString());

                // The three DOP values and the two RMS values share one element.
                sb.setLength(0);
                //dop--------------------------------------------
                {
                    keytag = "hdop";
                    try {
                        Object objecokaci = extras.get(keytag);
                        float f1;
                        if (Class.forName("java.lang.Double").isInstance(objecokaci)) {
                            f1 = (float) ((double) (double) extras.get(keytag));
                        } else {
                            f1 = (float) extras.get(keytag);
                        }
                        wkey.remove(keytag);
                        wkey.remove(keytag.toLowerCase());
                        WriteFloatText(sb, keytag, f1);
                    } catch (Throwable e) {
                        sb.append(keytag + "_err,");
                    }
                }
                {
                    keytag = "hrms";
                    try {
                        Object objecokaci = extras.get(keytag);
                        float f1;
                        if (Class.forName("java.lang.Double").isInstance(objecokaci)) {
                            f1 = (float) ((double) extras.get(keytag));
                        } else {
                            f1 = (float) extras.get(keytag);
                        }
                        wkey.remove(keytag);
                        wkey.remove(keytag.toLowerCase());
                        WriteFloatText(sb, keytag, f1);
                    } catch (Throwable e) {
                        sb.append(keytag + "_err,");
                    }
                }
                {
                    keytag = "pdop";
                    try {
                        Object objecokaci = extras.get(keytag);
                        float f1;
                        if (Class.forName("java.lang.Double").isInstance(objecokaci)) {
                            f1 = (float) ((double) extras.get(keytag));
                        } else {
                            f1 = (float) extras.get(keytag);
                        }
                        wkey.remove(keytag);
                        wkey.remove(keytag.toLowerCase());
                        WriteFloatText(sb, keytag, f1);
                    } catch (Throwable e) {
                        sb.append(keytag + "_err,");
                    }
                }
                {
                    keytag = "vdop";
                    try {
                        Object objecokaci = extras.get(keytag);
                        float f1;
                        if (Class.forName("java.lang.Double").isInstance(objecokaci)) {
                            f1 = (float) ((double) extras.get(keytag));
                        } else {
                            f1 = (float) extras.get(keytag);
                        }
                        wkey.remove(keytag);
                        wkey.remove(keytag.toLowerCase());
                        WriteFloatText(sb, keytag, f1);
                    } catch (Throwable e) {
                        sb.append(keytag + "_err,");
                    }
                }
                {
                    keytag = "vrms";
                    try {
                        // vrms, like diffAge below, is read only as a Float; a Double value gives
                        // the _err text.
                        float f1 = (float) extras.get(keytag);
                        wkey.remove(keytag);wkey.remove(keytag.toLowerCase());
                        WriteFloatText(sb,keytag,f1);
                    }catch(Throwable e) {
                        sb.append(keytag+"_err,");
                    }
                }
                //-----------------------------------------
                outlist.add(sb.toString());

                // Six keys, from mockProvider to gpsTimeStamp, share one element.
                sb.setLength(0);
                keytag="mockProvider";
                try {
                    s = (String) extras.get(keytag);
                    wkey.remove(keytag);wkey.remove(keytag.toLowerCase());
                    WriteStringText(sb,keytag,s);
                }catch(Throwable e) {
                    sb.append(keytag+"_err,");
                }

                keytag="geoidModel";
                try {
                    s = (String) extras.get(keytag);
                    wkey.remove(keytag);wkey.remove(keytag.toLowerCase());
                    WriteStringText(sb,keytag,s);
                }catch(Throwable e) {
                    sb.append(keytag+"_err,");
                }

                keytag="diffStatus";
                try {
                    int i1 = (int) extras.get(keytag);
                    wkey.remove(keytag);wkey.remove(keytag.toLowerCase());
                    WriteIntText(sb,keytag,i1);
                }catch(Throwable e) {
                    sb.append(keytag+"_err,");
                }

                keytag="appVersion";
                try {
                    s = (String) extras.get(keytag);
                    wkey.remove(keytag);wkey.remove(keytag.toLowerCase());
                    WriteStringText(sb,keytag,s);
                }catch(Throwable e) {
                    sb.append(keytag+"_err,");
                }
                keytag="diffAge";
                try {
                    float f1 = (float) extras.get(keytag);
                    wkey.remove(keytag);wkey.remove(keytag.toLowerCase());
                    WriteFloatText(sb,keytag,f1);
                }catch(Throwable e) {
                    sb.append(keytag+"_err,");
                }
                keytag="gpsTimeStamp";
                try {
                    s = (String) extras.get(keytag);
                    wkey.remove(keytag);wkey.remove(keytag.toLowerCase());
                    WriteStringText(sb,keytag,s);
                }catch(Throwable e) {
                    sb.append(keytag+"_err,");
                }

                outlist.add(sb.toString());
                sb.setLength(0);
                //ここからあまりもの
                {
                    // Leftover keys are written one per element, each ending in CR LF; Integer and
                    // String values follow a colon, and values of other types are written as the
                    // key name alone.
                    String[] tokuyu = wkey.keySet().toArray(new String[0]);
                    int ch_cou = tokuyu.length;
                    String s2;
                    String dataclass;
                    outlist.add("\r\n");
                    for (int i = 0; i < ch_cou; i++) {
                        objHiti = extras.get(tokuyu[i]);
                        dataclass = objHiti.getClass().getName();
                        s2 = tokuyu[i];
                        if (dataclass.compareTo("java.lang.Integer") == 0) {
                            s2 += ":" + String.valueOf(((Integer) objHiti));
                        }
                        if (dataclass.compareTo("java.lang.String") == 0) {
                            s2 += ":" + ((String) objHiti);
                        }
                        s2 += "\r\n";
                        outlist.add(s2);
                    }
                }
            } else {
                //NULLの表明
                outlist.add(SYSTEMTIME.GetLocalTime().toString()+"#bun = null");
            }



            // The whole list is appended in one call; any failure, including in this write, is
            // logged, and onLocationChanged still goes on to onLocationChanged2.
            jbase.SaveTextFileAllAppend(
                    m_row_saveFilename
                    , outlist);
        }
        catch (Throwable e) {

            AppData.SCH2(e.toString());
        }

    }

    /**
     * Writes key#value, with four decimals; String.format without a Locale uses the device
     * default, so under a decimal-comma locale hdop 1.23456 prints as hdop#1,2346,. Passing a null
     * sb returns the text only.
     */
    public String WriteFloatText(StringBuilder sb,String keytag,float f1) {
        String out= String.format("%s#%.4f,",
                keytag,
                f1);
        if(sb!=null) {
            sb.append(out);
        }
        return out;
    }
    /**
     * Same layout as WriteFloatText, with six decimals for a double.
     */
    public String WriteDoubleText(StringBuilder sb,String keytag,double f1) {
        String out= String.format("%s#%.6f,",
                keytag,
                f1);
        if(sb!=null) {
            sb.append(out);
        }
        return out;
    }
    /**
     * A null string prints as null, giving key#null,.
     */
    public String WriteStringText(StringBuilder sb,String keytag,String s1) {
        String out= String.format("%s#%s,",
                keytag,
                s1);
        if(sb!=null) {
            sb.append(out);
        }
        return out;
    }
    public String WriteIntText(StringBuilder sb,String keytag,int i1) {
        String out= String.format("%s#%d,",
                keytag,
                i1);
        if(sb!=null) {
            sb.append(out);
        }
        return out;
    }
    /**
     * Writes index:value pairs after the key, so {10,20} under satellitesSnr gives
     * satellitesSnr#0:10,1:20,; a null array throws on the length read, and the caller records
     * key_err,.
     */
    public String WriteIntAText(StringBuilder sb,String keytag,int[] array) {
        StringBuilder line=new StringBuilder();
        String out= "";
        line.append(String.format("%s#", keytag));
        int row_f=array.length;
        for (int j = 0; j < row_f; j++) {
            line.append(String.format("%d:%d,", j, array[j]));
        }
        out=line.toString();
        if(sb!=null) {
            sb.append(out);
        }
        return out;
    }
    /**
     * Same layout as WriteIntAText, with true or false as each value.
     */
    public String WriteBooleanAText(StringBuilder sb,String keytag,boolean[] array) {
        StringBuilder line=new StringBuilder();
        String out= "";
        line.append(String.format("%s#", keytag));
        int row_f=array.length;
        for (int j = 0; j < row_f; j++) {
            if(array[j]==true) {
                line.append(String.format("%d:true,", j));
            }else {
                line.append(String.format("%d:false,", j));
            }
        }
        out=line.toString();
        if(sb!=null) {
            sb.append(out);
        }
        return out;
    }

    //----------------------------------------------------
    class RunnableLocationNewSys extends SignalRunnable
    {
        //----------------------------------------------------------------------------------------------
        public RunnableLocationNewSys()
        {
        }


        //----------------------------------------------------------------------------------------------
        @Override
        public void run()
        {
            // The try encloses the whole loop, so any exception not caught inside, including an
            // interrupt during a 500 ms sleep, ends the thread; only the 60 ms sleep at the end
            // has its own catch.
            try
            {
                SYSTEMTIME OldData=new SYSTEMTIME();
                SYSTEMTIME NewData=new SYSTEMTIME();
                JGgaStruct lot_struct;

                OldData.Free1970LC();
                for(; ;)
                {
                    //---------------------------------------------------
                    if (m_LifeLookingThisPoint.GetConnection() == false) {
                        // While there is no connection the loop only waits 500 ms and checks
                        // again.
                        Thread.sleep(500);
                        continue;
                    }


                    //---------------------------------------------------
                    GpsSokuiResult2 Tadasii_Result=new GpsSokuiResult2();

                    Location location_sa=null;
                    // Set to 0 only for a location whose provider is gps; a missing location, a
                    // missing provider or any other provider name leaves it at -1, and the pass
                    // goes straight to the 60 ms sleep.
                    int שright_gpsloat_location = -1;
                    {
                        {
                            Location location = m_LifeLookingThisPoint.GetLocationChanged();
                            if ((location != null) && (location.getProvider() != null) ) {
                                String provider = location.getProvider();
                                // network fixes are skipped with the longer 500 ms wait.
                                if(provider.compareTo("network")==0) {
                                    Thread.sleep(500);
                                    continue;
                                } else if (provider.compareTo("gps") ==0) {
                                    שright_gpsloat_location = 0;
                                    location_sa = location;
                                }
                            }
                        }
                    }
                    if(שright_gpsloat_location==0) {
                        JNmeaLoader loaderer = new JNmeaLoader();
                        lot_struct = new JGgaStruct();
                        lot_struct.m_SVs=0;

                        String nmeatext1 = "";
                        // Sentence 1 is decoded only when it begins with $GPGGA or $GNGGA; any
                        // other text, including an empty string, leaves bGGa_Tadasii false and
                        // nothing is published.
                        nmeatext1 = m_LifeLookingThisPoint.GetString(1);
                        boolean bGGa_Tadasii=false;
                        if (nmeatext1.indexOf("$GPGGA") == 0) {
                            bGGa_Tadasii=loaderer.GGA_Decord_1999(null,lot_struct,nmeatext1,1,0.0d,new SYSTEMTIME());
                        }
                        else if( nmeatext1.indexOf("$GNGGA")==0) {
                            bGGa_Tadasii=loaderer.GGA_Decord_1999(null,lot_struct,nmeatext1,1,0.0d,new SYSTEMTIME());
                        }

                        if(bGGa_Tadasii==true) {
                            // A decoded GGA with fewer than four satellites, for example three, is
                            // not published.
                            if (lot_struct.m_SVs >= 4) {
                                String nmeatext2 = m_LifeLookingThisPoint.GetString(2);
                                JDouble PDOP=new JDouble();
                                JDouble HDOP=new JDouble();
                                JDouble VDOP=new JDouble();
                                // An empty or null sentence 2 is not decoded, so the three JDouble
                                // objects stay as constructed.
                                if (nmeatext2 != null && nmeatext2.compareTo("") != 0) {

                                    loaderer.Format_Decorder_GSA(
                                            nmeatext2,
                                            PDOP,
                                            HDOP,
                                            VDOP
                                    );

                                }

                                // Only a GGA that Tadasii_GGA_RMCLike accepts is published; it
                                // fills Tadasii_Result first, and the lines below copy the
                                // remaining values from the decoded GGA, with PDOP and VDOP taken
                                // from the GSA.
                                if (loaderer.Tadasii_GGA_RMCLike(nmeatext1, Tadasii_Result) == true) {
                                    // The time is converted from system time to local time before
                                    // it is compared or published.
                                    Tadasii_Result.m_Time= SYSTEMTIME.SystemTimeToLocalTime(Tadasii_Result.m_Time);

                                    Tadasii_Result.m_svs=lot_struct.m_SVs;
                                    Tadasii_Result.m_AntHeight=lot_struct.m_AntHeight;
                                    Tadasii_Result.m_BaseID2=lot_struct.m_BaseID2;
                                    Tadasii_Result.m_PDOP=PDOP.getValue();
                                    Tadasii_Result.m_VDOP=VDOP.getValue();
                                    Tadasii_Result.m_HDOP=lot_struct.m_HDOP;
                                    Tadasii_Result.m_Quality=lot_struct.m_Quality;
                                    Tadasii_Result.m_provider=location_sa.getProvider();
                                    Tadasii_Result.m_hoseiAge=lot_struct.m_hoseiAge;
                                    Tadasii_Result.m_GeoidHeight=lot_struct.m_GeoidHeight;

                                    // Publishes only when NewData.compare with false returns
                                    // false; NewData then takes this time, so each later pass is
                                    // compared against the last published time.
                                    if(NewData.compare(Tadasii_Result.m_Time,false)==false) {

                                        NewData=Tadasii_Result.m_Time;
                                        AppBearuqApplication.m_wLLChannellGGALog.AddString(
                                                17
                                                ,nmeatext1);

                                        JGpsDataStaticGroundS.GetSetGroungGpsData(
                                                17,
                                                Tadasii_Result,
                                                0
                                        );

                                        // location_sa is always set on this path, so only a
                                        // missing callback skips the time notification.
                                        if(location_sa!=null && m_70zikaSeigenTimeUpdateCallback!=null) {
                                            m_70zikaSeigenTimeUpdateCallback.CallbackJump(Tadasii_Result.m_Time);
                                        }
                                    }
                                }
                            }
                        }
                    }


                    try {
                        // The 60 ms pace is much shorter than the 1000 ms update interval
                        // requested in Open.
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        // An interrupt during this sleep is logged, and the loop keeps running.
                        e.printStackTrace();
                        AppData.SCH2("ASignalControlInnerTMMProvider:特例認定の真上:" + e.toString());
                    }
                }

            }
            catch (Throwable e)
            {
                // Reaching this catch ends run, and with it the thread whose end Runnablefinish
                // waits for.
                AppData.SCH2NoToast("ASignalControlInnerTMMProvider:特例認定:" + e.toString());
            }
        }
    }
}
