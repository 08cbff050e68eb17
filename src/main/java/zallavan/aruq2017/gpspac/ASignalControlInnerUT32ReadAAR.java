/*
 * Reads positions from a UT32 built-in GNSS receiver and turns its NMEA sentences into stored fix
 * results. Open builds the GnssLibrary2 wrapper, initialises it and starts its reading thread,
 * then creates an NmeaListenera and registers m_nmea_callback so each received sentence is fed
 * into that engine. A background thread, started in the constructor, polls GetConnection and
 * GetString through m_LifeLookingThisPoint and builds a GpsSokuiResult2 from the GGA, GSA and RMC
 * sentences. It stores only fixes newer than the last one it stored. Close tears down the library
 * and the engine, then media-scans the raw log file if one was written.
 */
package zallavan.aruq2017.gpspac;

import android.content.Context;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppBearuqApplication;
import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.JCallBackTrueOrFalse;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;

import java.io.File;
import java.util.ArrayList;

/*
* UT32内蔵GPSの通信機能をまとめたクラス。
*/
public class ASignalControlInnerUT32ReadAAR extends ASignalControlBase{

    //NMEA 解析エンジン
    public NmeaListenera m_nmeaEngine=null;

    //ライブラリの本体
    public ASignalControlInnerUT32ReadAARSubmodule.GnssLibrary2 m_gnssLibrary =null;

    int m_row_save=0;
    /**
     * Holds the raw-log path that Open builds from the save folder, the local time and a "ut"
     * suffix. Close media-scans the file if it exists. The path stays null until Open reaches the
     * engine setup.
     */
    private String m_row_saveFilenameMediaScan;

    /************************************************************/
    /*1:RunnableLocation********************************************/
    /************************************************************/
    RunnableLocationUt32NewSys m_RunnableLocation=null;
    Thread m_look_thread=null;
    ArrayList<String> testSra=new ArrayList<String> ();

    /*************************************************************/
    /** コンストラクタ ************************************************/
    /*************************************************************/
    public ASignalControlInnerUT32ReadAAR()
    {
        // The polling thread starts as soon as the object is built, before Open is called. Until
        // GetConnection reports true, it only sleeps in 500 ms steps.
        m_RunnableLocation = new RunnableLocationUt32NewSys();
        m_look_thread = new Thread(m_RunnableLocation);
        m_look_thread.start();
    }

    /*************************************************************/
    /*0:開く*******************************************************/
    /*************************************************************/
    @Override
    public boolean Open(String PathName,Context context,JCallBackTrueOrFalse jcbtof)
    {
        super.Open(PathName,context,jcbtof);

        try
        {
            AppData.SCH2NoToast( "ASignalControlInnerUT32ReadAAR:Open()通過");
            m_gnssLibrary = new ASignalControlInnerUT32ReadAARSubmodule.GnssLibrary2();

            // The listener is registered and the baud rate read before Initialize, because
            // Initialize takes that baud rate.
            m_gnssLibrary.RegisterListener();

            int baudrate = m_gnssLibrary.GetBaudrate();

            //初期化に失敗したらライブラリを片付けて終了
            try
            {
                // Catching Throwable rather than Exception means errors raised during
                // initialisation also lead to the cleanup and a false return instead of escaping.
                ASignalControlInnerUT32ReadAARSubmodule.GnssLibrary2.Initialize(baudrate);
            }
            catch(Throwable ee)
            {
                // Setting the library to null makes GetConnection report false, so the polling
                // thread keeps idling.
                if(m_gnssLibrary!=null)
                {
                    m_gnssLibrary.UnregisterListener();
                    m_gnssLibrary.InnerLib_Clear();
                    m_gnssLibrary=null;
                }
                AppData.SCH2(ee.toString());
                return false;
            }

            StringBuilder rt=new StringBuilder();;
            if(!m_gnssLibrary.ReadingThreadStart(rt))
            {
                // This failure path also calls Terminate, unlike the initialisation failure above.
                // rt carries the library's failure text, which is logged.
                if(m_gnssLibrary!=null)
                {
                    m_gnssLibrary.UnregisterListener();
                    m_gnssLibrary.Terminate();
                    m_gnssLibrary.InnerLib_Clear();
                    m_gnssLibrary=null;
                }
                AppData.SCH2(rt.toString());
                return false;
            }

            /*Nmeaエンジンの生成。*/
            int row_save=AppData.m_Configsys.GetPropInt("GPS_ROW_SAVE");
            m_row_saveFilenameMediaScan = AppData.GPSROWSAVEFOLDER+"/"+SYSTEMTIME.GetLocalTime().toString2()+"ut";
            m_nmeaEngine=new NmeaListenera();
            m_nmeaEngine.SetRawHozonNextinc(row_save,m_row_saveFilenameMediaScan);
            // Setting the link to true here pairs with the LinkUnlinkMM(false) call in Close.
            m_nmeaEngine.m_GsvControl.LinkUnlinkMM(true);

            // The callback is registered last, so the engine already exists before any sentence
            // can be forwarded to it.
            m_gnssLibrary.SetNmeaReceive(m_nmea_callback);
        }
        catch(Exception ee)
        {
            AppData.SCH2( "ASignalControlInnerUT32ReadAAR:Open()"+ee.toString());
            // Close copes with a partly built state because it checks the library for null and
            // catches any throwable.
            Close();
            return false;
        }
        return true;
    }

    /*************************************************************/
    /*.1:強制的な終了を加える。*****************************************/
    /*************************************************************/
    @Override
    public void Runnablefinish()
    {
        super.Runnablefinish();
        // Busy-waits, without sleeping, until the polling thread has ended. That thread's loop has
        // no exit test of its own and returns only when a Throwable reaches its outer catch.
        while(m_look_thread.isAlive()){}
    }

    /*************************************************************/
    /*1:自身の状態確認(必須項目)*****************************************/
    /*************************************************************/
    @Override
    public boolean GetConnection()
    {
        // A connection means only that Open succeeded and Close has not run since. The library is
        // set to null on every failure path and in Close.
        return m_gnssLibrary!=null;
    }

    /*************************************************************/
    /*2:GetString 自家製NMEA文章を返す。(必須項目)************************/
    /*************************************************************/
    @Override
    public String GetString(int kind)
    {
        String s;
        try
        {
            // kind picks the sentence type; the polling thread asks for 1 for GGA, 2 for GSA and 3
            // for RMC. Any throwable, including a null engine before Open or after Close, yields
            // "".
            s=m_nmeaEngine.GetString(kind);
        }
        catch(Throwable e)
        {
            s="";
            AppData.SCH2( "ASignalControlInnerUT32ReadAAR:GetString()"+e.toString());
        }
        return s;
    }

    /*************************************************************/
    /*3:閉じる*********************************************************/
    /*************************************************************/
    @Override
    public void Close()
    {
        try
        {
            AppData.SCH2NoToast( "ASignalControlInnerUT32ReadAAR.Close()（開始）通過");
            // The engine is cleared only inside this block, because Open creates it only after the
            // library has started.
            if(m_gnssLibrary!=null)
            {
                m_gnssLibrary.UnregisterListener();
                m_gnssLibrary.Terminate();
                m_gnssLibrary.InnerLib_Clear();
                m_gnssLibrary=null;
                if(m_nmeaEngine!=null)
                {
                    //フラグを落とす。
                    m_nmeaEngine.m_GsvControl.LinkUnlinkMM(false);
                }
                m_nmeaEngine=null;
            }

            // This runs even when the library was already null, so repeated Close calls can scan
            // the same file again.
            File f=new File(m_row_saveFilenameMediaScan);
            if(f.exists())
                jbase.MediaScan2(ActAndAruqActivity.m_stcpappPointa, m_row_saveFilenameMediaScan);
        }
        catch(Throwable e)
        {
            AppData.SCH2("ASignalControlInnerUT32ReadAAR.Close()"+e.toString());
        }
    }

    /************************************************************/
    /*1:RunnableLocation********************************************/
    /*NMEAから測位結果を組み立てて格納する*****************************/
    /************************************************************/
    class RunnableLocationUt32NewSys extends SignalRunnable
    {
        public RunnableLocationUt32NewSys()
        {
            super();
        }

        @Override
        public void run()
        {
            try
            {
                // Time of the last stored fix, set by Free1970LC before any fix is stored. Each
                // new fix is compared against it.
                SYSTEMTIME lasttempAndruq=new SYSTEMTIME();
                lasttempAndruq.Free1970LC();
                // Makes sure the OS-versus-GPS time comparison is logged only once per thread.
                boolean before=false;
                while(true)
                {
                    if(m_LifeLookingThisPoint.GetConnection()==false)
                    {
                        Thread.sleep(500);
                    }
                    else
                    {
                        GpsSokuiResult2 locationixs=new GpsSokuiResult2();
                        JNmeaLoader jn = new JNmeaLoader();
                        boolean GGA_true;
                        JGgaStruct ggadata=new JGgaStruct();
                        ggadata.m_SVs=0;
                        String GGA= m_LifeLookingThisPoint.GetString(1);
                        // Accepts a GGA only from a $GPGGA or $GNGGA talker, and only at the start
                        // of the string. Anything else leaves GGA_true false, so the cycle is
                        // skipped.
                        if( GGA.indexOf("$GPGGA")==0 || GGA.indexOf("$GNGGA")==0)
                            GGA_true=jn.GGA_Decord_1999(null,ggadata,GGA,1,0,new SYSTEMTIME());
                        else
                            GGA_true=false;
                        byte gps_svs= ggadata.m_SVs;
                        // At least three satellites are required. ggadata.m_SVs was reset to 0
                        // beforehand, so a failed decode leaves 0 and fails this test.
                        if(GGA_true && gps_svs>=3)
                        {
                            String RMC= m_LifeLookingThisPoint.GetString(3);
                            String GSA= m_LifeLookingThisPoint.GetString(2);
                            JDouble pdop=new JDouble();
                            JDouble hdop=new JDouble();
                            JDouble vdop=new JDouble();
                            // When GSA is empty, the three DOP values keep the JDouble defaults.
                            if( GSA!=null && GSA.compareTo("")!=0 )
                                // 正常
                                jn.Format_Decorder_GSA(GSA,pdop,hdop,vdop);
                            boolean geneki;
                            // Without an RMC sentence, the result is built from the GGA alone.
                            if(RMC.compareTo("")==0)
                            {
                                //RMC無しバージョン
                                geneki=jn.Tadasii_GGA_RMCLike( GGA, locationixs);
                            }
                            else
                            {
                                //正常
                                if(!jn.Tadasii_RMC(RMC,locationixs))
                                    geneki=false;
                                else
                                {
                                    //RMCとGGAの時刻が一致するか確認
                                    int commaRmc=RMC.indexOf(",");
                                    int commaGga=GGA.indexOf(",");
                                    // Compares the six characters after the first comma, which is
                                    // the hhmmss field. For example, "$GPRMC,123519.00,A,..." and
                                    // "$GPGGA,123519.00,..." both give "123519" and are accepted.
                                    // A GGA carrying 123520 would be rejected as belonging to
                                    // another epoch.
                                    String timeRmc=RMC.substring(commaRmc+1, commaRmc+7);
                                    String timeGga=GGA.substring(commaGga+1, commaGga+7);
                                    if(timeRmc.compareTo(timeGga)==0)
                                        geneki=true;
                                    else
                                        geneki=false;
                                }
                            }
                            if(geneki)
                            {
                                // The time is converted to local time before it is compared with
                                // the last stored time and before it is stored.
                                locationixs.m_Time=SYSTEMTIME.SystemTimeToLocalTime(locationixs.m_Time);

                                locationixs.m_svs=ggadata.m_SVs;
                                locationixs.m_AntHeight=ggadata.m_AntHeight;
                                locationixs.m_BaseID2=ggadata.m_BaseID2;
                                // PDOP and VDOP come from the GSA sentence, while HDOP comes from
                                // the GGA sentence.
                                locationixs.m_PDOP=pdop.getValue();
                                locationixs.m_VDOP=vdop.getValue();
                                locationixs.m_HDOP=ggadata.m_HDOP;
                                locationixs.m_Quality=ggadata.m_Quality;
                                locationixs.m_GeoidHeight=ggadata.m_GeoidHeight;

                                locationixs.m_provider="gps";
                                locationixs.m_hoseiAge=ggadata.m_hoseiAge;

                                // A true result is handled as the new time being in the past, as
                                // the comment marks it, and the fix is dropped. This keeps
                                // repeated or older fixes from being stored again.
                                if(lasttempAndruq.compare(locationixs.m_Time,false))
                                {
                                    //過去
                                    ;
                                }
                                else
                                {
                                    SYSTEMTIME.SystemTimeToFiletime(lasttempAndruq);
                                    SYSTEMTIME.SystemTimeToFiletime(locationixs.m_Time);
                                    // The raw GGA sentence is logged under 16, the same key used
                                    // when storing the fix below, and only for accepted newer
                                    // fixes.
                                    AppBearuqApplication.m_wLLChannellGGALog.AddString(16, GGA);

                                    //初回のみOSとGPSの時刻を記録
                                    if(before==false)
                                    {
                                        String nt=SYSTEMTIME.GetLocalTime().toString2m();
                                        String apt=locationixs.m_Time.toString2m();
                                        AppData.SCH2DT(String.format( "OSとGPSの各時刻の確認(時間差)#(OS)%s,(GPS)%s" ,nt,apt));
                                        before=true;
                                    }

                                    // After the fix is stored, the last time moves forward, so the
                                    // next fix must be later still.
                                    JGpsDataStaticGroundS.GetSetGroungGpsData(16, locationixs, 0);
                                    lasttempAndruq=locationixs.m_Time;
                                }
                            }
                        }
                        try {
                            // Waits 60 ms between polls. An interrupt here is logged and the loop
                            // continues, whereas an interrupt during the 500 ms sleep reaches the
                            // outer catch and ends the thread.
                            Thread.sleep(60);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            AppData.SCH2( "ASignalControlInnerUT32ReadAAR:特例認定の真上:"+e.toString());
                        }
                    }
                }
            }
            catch(Throwable ee)
            {
                // Any throwable ends the thread, which is what allows the wait in Runnablefinish
                // to finish.
                AppData.SCH2NoToast( "ASignalControlInnerUT32ReadAAR:特例認定:"+ee.toString());
            }
        }
    }

    /**
     * Called by the library for each sentence, which is passed into the engine with the fixed
     * first argument 9997L. It is registered only in Open, after the engine has been created.
     */
    JSimpleCallback.JSimpleCallbackString m_nmea_callback = new JSimpleCallback.JSimpleCallbackString() {
        @Override
        public void CallbackJump(String s) {
            m_nmeaEngine.onNmeaReceivedDirectPrice(9997L,s);
        }
    };
}
