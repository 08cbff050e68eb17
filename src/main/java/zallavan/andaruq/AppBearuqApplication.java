/*
 * Sets up process-wide state when the Android application starts. onCreate publishes folder and
 * file paths into AppData, registers this object as AppData's folder-check listener, tracks
 * pausing of two specific activities, and prunes old backups, logs and oversized text files. The
 * other helpers scan folders for files whose names carry a date, compare that date with a cutoff a
 * given number of days back, and either delete the files or return their paths. Paths set in
 * onCreate are read later by OnCheckCreateFolderListener, OnDatainitialListener and the GGA
 * helpers, so onCreate must run first. Static fields such as m_appContext and m_handler are shared
 * with ToastMaster and the GPS service helpers.
 */
package zallavan.andaruq;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import zallavan.aruq2017.base3.jbase3;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.base3.smallpac.jbaseTerminal;
import zallavan.aruq2017.gpsNotificationService.JGPSLogerService;
import zallavan.aruq2017.gpspac.CLogTest;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JFileListInfoManagement;
import selleNo.be.hm.base2.JMapStringToString;
import selleNo.be.hm.base2.Runnable3;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.bearuqdb.JFileSearch;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**アプリ初期化時の最初の処理を実装
 * Activityのライフサイクルの感知
 * 共通処理の配置場所
 */
public class AppBearuqApplication extends Application implements  AppData.CheckCreateFolderListener {

    public static final int APPLYX_OF_KIDO_MAE = 0;
    public static final int APPLYX_OF_NORMAL = 11;

    public static int m_xApplyMode;

    public static final int ARRAY_ADD_MODE = -1;

    /**
     * Given a base folder name and a context in onCreate before any screen can use it.
     */
    public static JFileListInfoManagement m_FoldetrInfomation_ByPhot = new JFileListInfoManagement();

    /**
     * Set in onCreate and used as the context for toasts, media scans and starting or stopping the
     * GPS logger service, so those static helpers depend on onCreate having run.
     */
    public static Context	m_appContext; 		//アプリケーションコンテキスト
    public static CLogTest 	m_wLLChannellGGALog = null;

    //onPauseに関して
    public static boolean m_onPause2 = false	;
    public static Activity m_onPauseActivity = null;//m_onPause2がtrueの時にActivityのインスタンスを保持する。

    static boolean m_AllGreenOfRight_Old;

    static boolean m_PopMainRecive_deletefLag = true;

    /**
     * Copied into AppData.SD_CONFIGFILEName in onCreate; OnDatainitialListener looks for this name
     * both in the data folder and in the backup folder.
     */
    public static final String APPSD_CONFIGFILEName = "aruqConfig.bin";
    public static final String	APPSD_CONFIGFILE_KiteiName	= "aruqConfigkitei.bin";

    /**
     * Root folder name; onCreate appends each folder constant below to it as APP_DATAFOLDER + "/"
     * + name.
     */
    public static final String 	APP_DATAFOLDER 			= "aruqdata";
    public static final String 	APP_DATA_EXTPC 			= "smr";
    public static final String 	APP_BACKLAYER_EXTPC 		= "bbr";
    public static final String 	APP_COMPASS_EXPORTFOLDER_4ASSIST		= "assistcompsss";
    public static final String 	APP_COMPASS_EXPORT_WM	 		= "Compass";
    public static final String 	APP_COMPASS_EXPORT_WM60	 		= "Compass60";

    public static final String 	APP_PHOTFOLDER 			= "Phots";
    public static final String 	APP_LOGFOLDER 			= "Logs";
    public static final String  APP_TEN_DEEPINFOFILE    = "AppBearuq点探査Info.txt";
    public static final String  APP_GPSTAN_ARRAY		= "gps単Log.txt";
    public static final String APP_CATCHFILE = "AppBearuqCatchInfo.txt";
    public static final String APP_GPSGGALOGFOLDER = "gpsgga";
    public static final String APP_FICT_LOG_CSVFOLDER = "fictcsv";
    public static String APP_ZOKSEI_PATHFILENAME			= "aruqzokusei.xml";
    public static final String APP_ONLINE_MAP_CACHE_FOLDER = "online_map_cache";
    public static final String APP_RASTER_ONE_FOLDER = "raster";
    public static final String APP_DocumenBackupDataFolder = "aruq_backup";
    public static final String APP_GPSROWSAVEFOLDER = "gpsraw";
    public static final String APP_VECTOR_IMPORT = "vectors";//シェープファイル、あるいはＣＳＶファイルの取り込み場所
    public static final String APP_VECTOR_SHPEXPORT = "out_shp";//シェープファイルの書き出し。
    public static final String APP_VECTOR_CSVEXPORT = "out_csv";//ＣＳＶファイルの書き出し。
    public static final String APP_VECTOR_CSVIMPORT = "in_csv";//ＣＳＶ取り込み
    public static final String APP_VECTOR_SIMAEXPORT = "out_sima";//SIMA書き出し
    public static final String APP_VECTOR_NAVI_CSVINPORT = "navi_csv";//ナビ経路のCSVインポート
    public static final String APP_RASTER_MULTI_FOLDER = "rasters";

    public static final String APP_RASTER_SDSIKIBETSU = "$(sd)/";
    /**
     * Relative to the external SD root from jbaseTerminal.getOutsideSD(), which onCreate puts in
     * front.
     */
    public static final String APP_ZIP_ON_SD_IMPORT_PATH = "aruqsd/" + APP_RASTER_MULTI_FOLDER;

    /**
     * onCreate prefixes these with the SD root and data folder; they are not final, so a value
     * assigned before onCreate runs changes the resulting AppData path.
     */
    public static String APP_PATH_OF_GENBA                 = "genba.txt";
    public static String APP_PATH_OF_KUI                 = "kuisyu.txt";
    public static String APP_PATH_OF_NTRIP                 = "ntrip_data.csv";

    /**
     * Compared against the lowercased Thread.toString() in ToastMaster; as the comment there
     * shows, a main thread's description starts with this prefix.
     */
    private static final String m_THREAD_MAIN_FLAG = "thread[main";
    /**
     * Shared start-up trace; onCreate appends one entry for the Application instance to it.
     */
    public static IidentityHashCodeLog m_kido_tejun_kakunin_ofID = new IidentityHashCodeLog();

    /**
     * Creation time of the first Application instance in this process. It stays 0 until onCreate
     * copies an instance time in and is not overwritten after that, so later instances can be told
     * apart from the first.
     */
    static long m_stc_createOnTheTime = 0l;
    /**
     * Taken when this instance is constructed, before onCreate runs.
     */
    long m_createOnTheTime = SYSTEMTIME.GetLocalTimeF();

    static int m_Debug = 0;

    /**
     * A no-argument Handler binds to the Looper of the thread that first initializes this class.
     * ToastMaster posts work to it, and that work reaches the main thread only if the class was
     * initialized there.
     */
    private static Handler m_handler = new Handler();



    /**
     * Accumulates bracketed start-up entries in one StringBuilder and can count how often a
     * substring occurs in it.
     */
    public static class IidentityHashCodeLog
    {
        public StringBuilder m_kido_tejun_kakunin_ofID = new StringBuilder();

        public void getIidentityHashCode2(String className, long stc_time, long ls_time)
        {

            String solid;
                // Equal times mean this is the first instance in the process, e.g. ("App",5,5)
                // gives "[App,5初期Instance]"; otherwise both times are written, with the instance
                // time in parentheses.
                if( stc_time == ls_time )
                {
                    solid = String.format("[%s,%d初期Instance]",className,ls_time );
                }else{
                    solid = String.format("[%s,%d,(%d)]",className,stc_time,ls_time );
                }


            // Every run of four zeros is removed to shorten the entry, so the times shown are not
            // exact values; e.g. 1200003 becomes 123.
            solid = solid.replace("0000","");
            m_kido_tejun_kakunin_ofID.append(solid);
            // The trace is posted only while the whole accumulated text is under 512 characters;
            // later entries are still appended, so the builder keeps growing but stops being
            // reported.
            if( m_kido_tejun_kakunin_ofID.toString().length() < 512 ) {
                AppData.SCH2NoToastmm(m_kido_tejun_kakunin_ofID.toString());
            }
        }

        public int MojiKeyCount(String findmoji)
        {
            // Counts matches of findmoji, overlapping ones included, because each search restarts
            // one character after the previous match start. For "aa" in "aaa": found at 0, restart
            // at 1, found again, restart at 2, then not found, so it returns 2.
            int	flaggoc = 0;
            int count = 0;
            while(true) {
                int orPos = m_kido_tejun_kakunin_ofID.substring(flaggoc).indexOf(findmoji);
                if(orPos == -1) {
                    break;
                }else{
                    flaggoc+=orPos;
                    flaggoc++;
                    count++;
                }
            }
            return count;
        }



    }

    /**
     * Shows toasts from any thread. Each new toast replaces the previous one, and an identical
     * message repeated within four seconds is dropped.
     */
    public static class ToastMaster {

        private static String m_BackBuffer = "";
        private static String m_NowkBuffer = "";
        private static long m_disp_InitialTime = 0l;

      private static Toast m_sToast = null;

        public static void makeTextShow2(String msg, int LED)
        {
            Thread currenThread = Thread.currentThread();//メインスレッド[main,5,main]
            String strTherad = currenThread.toString().toLowerCase();

            // indexOf != 0 means the current thread's description does not start with the
            // main-thread prefix. The call is then re-posted through m_handler, with msg and LED
            // kept in Runnable3's holder fields, and re-entered on the handler's thread.
            if( strTherad.indexOf(m_THREAD_MAIN_FLAG) != 0 )
            {  m_handler.post(new Runnable3(msg,LED){
                @Override
                public void run() {
                    makeTextShow2((String)m_HolderObject,(Integer)m_HolderObject2);
                }
            });
            return;
        }//UIスレッド移動

            // The previous toast is cancelled first so that only one stays on screen.
            if( m_sToast != null )
            {
                m_sToast.cancel();
            }
            m_sToast = Toast.makeText(m_appContext, msg, LED);
            m_NowkBuffer = msg;

            Calendar calendar = Calendar.getInstance();
            //現在日時をmilliseconds秒単位で取得
            long millis = calendar.getTimeInMillis();

            // The same text within 4000 ms of the last shown toast is suppressed. E.g. "A" shown
            // at t=0 and "A" again at t=3000 is skipped, but at t=4500 it is shown. The timestamp
            // moves only when a toast is actually shown, so repeated calls cannot keep extending
            // the window.
            long ts = millis - m_disp_InitialTime;
            if(ts < 1000L*4) {
                if (m_BackBuffer.compareTo(m_NowkBuffer) == 0) {
                    return;
                }
            }
            m_BackBuffer = m_NowkBuffer;

            m_disp_InitialTime = millis;
            m_sToast.show();
        }

    }

    /**
     * Runs once per process start, before any activity. Everything is inside one try, so an
     * exception at any step skips all later steps and is only logged through AppData.SCH2.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();

        try{

            AppData.m_appContext = this;
            // CATCH_INFO_FILE is set first because AppBearuqCatchInfo_Smaller, run at the end of
            // this method, reads it.
            AppData.CATCH_INFO_FILE = jbase.CheckSDCard() + AppBearuqApplication.APP_DATAFOLDER+"/" + APP_CATCHFILE;

            // Only the first Application instance in the process sets the static stamp; later
            // instances keep it, so getIidentityHashCode2 logs them with both times.
            if( m_stc_createOnTheTime == 0l ) {
                m_stc_createOnTheTime = m_createOnTheTime;
            }
            m_kido_tejun_kakunin_ofID.getIidentityHashCode2("Applicatoin",m_stc_createOnTheTime,m_createOnTheTime);

            //最初の自動SDカード確認
            jbaseTerminal.isHardSDInitinfo(this);

        // Tracks whether one of the two main screens is paused. Pausing BearAruqPlaceActivity or
        // ActAndAruqActivity sets m_onPause2 and remembers that activity.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            //アクティビティの状態変化を通知するコールバックメソッド群
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Matching is by fully qualified class name, so moving or renaming either activity
                // stops this tracking without any error.
                String name = activity.getClass().getName();

                if( (name.compareTo("zallavan.andaruq.BearAruqPlaceActivity") == 0 ) ||
                        (name.compareTo("zallavan.andaruq.ActAndAruqActivity") == 0))
                {
                    AppBearuqApplication.m_onPause2 = true;
                    AppBearuqApplication.m_onPauseActivity = activity;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

                // Starting the remembered activity again clears the flag. Starting either named
                // activity also makes it the remembered one, even if it was the other one that was
                // paused.
                if( AppBearuqApplication.m_onPauseActivity == activity )
                {
                    AppBearuqApplication.m_onPause2 = false;
                }

                String name = activity.getClass().getName();

                if( (name.compareTo("zallavan.andaruq.BearAruqPlaceActivity") == 0 ) ||
                (name.compareTo("zallavan.andaruq.ActAndAruqActivity") == 0))
                {
                    AppBearuqApplication.m_onPause2 = false;
                    AppBearuqApplication.m_onPauseActivity = activity;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }
        });



        // From here the folder paths are built. Most are DATAFOLDER plus a subfolder with no SD
        // root, while the file paths and GPS folders further down have jbase.CheckSDCard() in
        // front.
        AppData.m_appContext = this;
        AppData.SD_CONFIGFILEName						= APPSD_CONFIGFILEName;
        AppData.SD_CONFIGFILENameKiteiName			    = APPSD_CONFIGFILE_KiteiName;

        AppData.CACHCEInterDConfing = "";

        AppData.DATAFOLDER 			= AppBearuqApplication.APP_DATAFOLDER;
        AppData.DATA_EXT 			    = AppBearuqApplication.APP_DATA_EXTPC;
        AppData.DATA_BACKLAYER_EXT 	                = AppBearuqApplication.APP_BACKLAYER_EXTPC;
        AppData.COMPASS_EXPORTFOLDER_4ASSIST		= AppBearuqApplication.APP_DATAFOLDER+"/" + AppBearuqApplication.APP_COMPASS_EXPORTFOLDER_4ASSIST;
        AppData.COMPASS_EXPORT_WM 		        = AppBearuqApplication.APP_DATAFOLDER+"/" + AppBearuqApplication.APP_COMPASS_EXPORT_WM;
        AppData.COMPASS_EXPORT_WM60 		        = AppBearuqApplication.APP_DATAFOLDER+"/" + AppBearuqApplication.APP_COMPASS_EXPORT_WM60;

        AppData.PHOTFOLDER 			= AppBearuqApplication.APP_DATAFOLDER+"/"+AppBearuqApplication.APP_PHOTFOLDER;
        AppData.LOGFOLDER 			= AppBearuqApplication.APP_DATAFOLDER+"/"+AppBearuqApplication.APP_LOGFOLDER;
        AppData.RASTER_MULTI_FOLDER= AppBearuqApplication.APP_DATAFOLDER+"/"+AppBearuqApplication.APP_RASTER_MULTI_FOLDER;

        //IO関係
        AppData.VECTOR_IMPORT = AppBearuqApplication.APP_DATAFOLDER+"/" + AppBearuqApplication.APP_VECTOR_IMPORT;//シェープファイル取り込み場所
        AppData.VECTOR_SHPEXPORT = AppBearuqApplication.APP_DATAFOLDER+"/" + AppBearuqApplication.APP_VECTOR_SHPEXPORT;
        AppData.VECTOR_CSVEXPORT = AppBearuqApplication.APP_DATAFOLDER+"/" + AppBearuqApplication.APP_VECTOR_CSVEXPORT;
        AppData.VECTOR_CSVIMPORT = AppBearuqApplication.APP_DATAFOLDER+"/" + AppBearuqApplication.APP_VECTOR_CSVIMPORT;
        AppData.VECTOR_SIMAEXPORT = AppBearuqApplication.APP_DATAFOLDER+"/" + AppBearuqApplication.APP_VECTOR_SIMAEXPORT;
        AppData.VECTOR_NAVI_CSVIMPORT = AppBearuqApplication.APP_DATAFOLDER+"/" + AppBearuqApplication.APP_VECTOR_NAVI_CSVINPORT;

        AppData.ONLINE_MAP_CACHE_FOLDER= AppBearuqApplication.APP_DATAFOLDER+"/"+AppBearuqApplication.APP_ONLINE_MAP_CACHE_FOLDER;
        AppData.DocumenBackupDataFolder= AppBearuqApplication.APP_DATAFOLDER+"/"+AppBearuqApplication.APP_DocumenBackupDataFolder;

        AppData.RASTER_ONE_FOLDER= AppBearuqApplication.APP_DATAFOLDER+"/"+AppBearuqApplication.APP_RASTER_ONE_FOLDER;
        // These entries are absolute, prefixed by jbase.CheckSDCard(), unlike the folder entries
        // above.
        AppData.TEN_DEEPINFOFILE 	= jbase.CheckSDCard() + AppBearuqApplication.APP_DATAFOLDER+"/" + APP_TEN_DEEPINFOFILE;
        AppData.GPSTAN_ARRAY 	= jbase.CheckSDCard() + AppBearuqApplication.APP_DATAFOLDER+"/" + APP_GPSTAN_ARRAY;
        AppData.PATH_OF_KUI = jbase.CheckSDCard() + AppBearuqApplication.APP_DATAFOLDER+"/" + APP_PATH_OF_KUI;
        AppData.PATH_OF_GENBA = jbase.CheckSDCard() + AppBearuqApplication.APP_DATAFOLDER+"/" + APP_PATH_OF_GENBA;
        AppData.PATH_OF_NTRIP = jbase.CheckSDCard() + AppBearuqApplication.APP_DATAFOLDER+"/" + APP_PATH_OF_NTRIP;

        AppData.ZOKSEI_PATHFILENAME = jbase.CheckSDCard() + AppBearuqApplication.APP_DATAFOLDER+"/" + APP_ZOKSEI_PATHFILENAME;

        AppData.GPSROWSAVEFOLDER = jbase.CheckSDCard() + AppBearuqApplication.APP_DATAFOLDER+"/" + APP_GPSROWSAVEFOLDER;
        AppData.GPSGGALOGFOLDER = jbase.CheckSDCard() + AppBearuqApplication.APP_DATAFOLDER+"/" + APP_GPSGGALOGFOLDER;
        AppData.FICT_LOG_CSVFOLDER = jbase.CheckSDCard() + AppBearuqApplication.APP_DATAFOLDER+"/" + APP_FICT_LOG_CSVFOLDER;

        // If getOutsideSD() returns an empty string because no external SD is found, this holds
        // only the relative suffix.
        AppData.ZIP_ON_SD_IMPORT_PATH = jbaseTerminal.getOutsideSD() + APP_ZIP_ON_SD_IMPORT_PATH;

        // Must follow the RASTER_MULTI_FOLDER assignment above, since it reads that value.
        AppData.APP_SDCARD_RASTERS_PATH = jbaseFile.GetSDCardAPPSavePath() + AppData.RASTER_MULTI_FOLDER;

        //フォルダ作成チェックのリスナー登録
        AppData.SetOnCheckCreateFolderListener(this);
        // The listener registered just above is this object. AppData later calls
        // OnCheckCreateFolderListener and OnDatainitialListener through it, and both read the
        // paths set earlier in this method.
        AppData.m_Configsys.m_context = this;//コンフィグを使う時の変数の割り当て
        AppData.m_ConfigInterData.SetDeviceOnMemoryStrage(this);

        AppData.m_Version = "2026/04/03";
        m_appContext = this;

        m_FoldetrInfomation_ByPhot.SetBasePath("BearuqPhots");
        m_FoldetrInfomation_ByPhot.context = this;


        jbase3.m_pContext = this;



        //フォルダ準備処理 不要ごみがないかチェックする.
        //●ごみTrashCanの削除
        String trashcanfolder = jbase.CheckSDCard() + AppData.RASTER_MULTI_FOLDER+"/TrashCan";
        // Deletes the TrashCan folder under the raster folder at every start; the path depends on
        // RASTER_MULTI_FOLDER having been set above. The backup, log and size cleanups follow in
        // order.
        JFileSearch.DrectryDelete(new File(trashcanfolder),true);

        //●バックアップごみSMRの削除
        Backupfile_deleter(AppData.GetDataFolder()+"Chk/" );

        //日が経ちすぎたログは削除
        Logsfile_deleter(jbaseFile.CheckInternalSDCard()+AppData.LOGFOLDER);


        //点探査ファイル容量に関して
        TenTansaFile_Smaller();

        //キャッチ情報ファイル容量を圧縮する
        AppBearuqCatchInfo_Smaller();
        }catch(Throwable error)
        {
            // A failure anywhere in the start-up sequence ends it here. AppData values assigned
            // before the failure stay, and later assignments and cleanups are skipped.
            AppData.SCH2(error.toString());
        }
    }

    /**
     * When the point-survey file reaches 10000 × 350 = 3,500,000 bytes, it is passed to
     * jbase3.FileMaxOfCompressSmaller with a 2,000,000 target and then media-scanned. A missing
     * file has length 0 and is left alone.
     */
    protected void TenTansaFile_Smaller() {
        try {
            //点探ファイルサイズ縮小
            File file = new File(AppData.TEN_DEEPINFOFILE);
            int flength = (int) file.length();
            if (flength >= 10000 * 350) {
                StringBuilder retbuffer = new StringBuilder();
                jbase3.FileMaxOfCompressSmaller(file.toString(), 10000 * 200, retbuffer);
                jbase.MediaScan2(this, file.toString());
            }

        } catch (Throwable error) {
            AppData.SCH2(error.toString());
        }
    }

    /**
     * Same scheme for the catch-info log: the threshold is 5 × 160000 = 800,000 bytes and the
     * target is 400,000.
     */
    protected void AppBearuqCatchInfo_Smaller() {
        try {
            //AppBearuqCatchInfoファイルサイズ縮小
            File file = new File(AppData.CATCH_INFO_FILE);
            int flength = (int) file.length();

            if (flength >= 5 * 160000)  {
                StringBuilder retbuffer = new StringBuilder();
                AppData.GetDebugMode();


                jbase3.FileMaxOfCompressSmaller(file.toString(), 400000,retbuffer);
                jbase.MediaScan2(this, file.toString());
            }

        } catch (Throwable error) {
            AppData.SCH2(error.toString());
        }
    }


    /**
     * Deletes dated files older than 14 days from folder. folder must end with a separator because
     * names are appended directly; onCreate passes the data folder's Chk/ subfolder.
     */
    protected void Backupfile_deleter(String folder)
    {
        try{

            JFileSearch jfol = new JFileSearch();
            String[] filelist = jfol.GetFileList(folder,null,0);
            int filesCount = filelist.length;
            long longTime = SYSTEMTIME.GetLocalTimeF();
            // The cutoff is the current time minus 14 steps of 864000000000 each, in the units
            // shared by GetLocalTimeF and SystemTimeToFiletime; a file dated earlier than that is
            // deleted.
            int deleteLiimt = 14;
            longTime -=  864000000000L*deleteLiimt;
            int i = 0;

            // Walks the list backwards. An empty folder gives length 0, so the loop body never
            // runs.
            for( i = filesCount-1; i !=-1; i-- )
            {

                //保存ファイルの防御
                String customExtName = jbase.FileCutter3(filelist[i],2);

                // .bin files, such as the config files, are never deleted by this loop, whatever
                // their name.
                if( customExtName.compareToIgnoreCase(".bin") == 0 )
                {
                    continue;
                }

                SYSTEMTIME sysTM = new SYSTEMTIME();
                // .smr names carry their date after the last underscore. The text after it, cut by
                // FileCutter3 mode 4, must parse with ParseTime4, otherwise the file is kept; a
                // name with no underscore is also kept.
                if( customExtName.toLowerCase() .compareTo(".smr") == 0 )
                {
                    int maxIndex = filelist[i] .lastIndexOf("_");

                    //name__2019_10_04b_Chk_.smr
                    if( maxIndex == -1 )
                    {
                        continue;
                    }

                    String year2 = jbaseFile.FileCutter3(filelist[i].substring(maxIndex + 1),4);
                    if( sysTM.ParseTime4(year2) == true )
                    {
                    }else{
                        continue;
                    }


                }else {

                    // Other files must have an extension longer than 15 characters, counting the
                    // dot; the text after the dot must parse with ParseTime3, or the file is kept.
                    if (customExtName.length() <= 15) {
                        continue;
                    }
                    String yearMonthDay = customExtName.substring(1);
                    if (sysTM.ParseTime3(yearMonthDay) == false) {
                        continue;
                    }
                }

                // Only files with a parsed date reach this point. The comparison is strict, so a
                // file dated exactly at the cutoff stays.
                long waweek = SYSTEMTIME.SystemTimeToFiletime(sysTM);
                if( longTime > waweek )//日付条件OK
                {
                    jbase.deleteFile(folder+filelist[i]);//指定フォルダのファイルも消去する。
                }
            }

        }catch(Throwable error)
        {
            AppData.SCH2(error.toString());
        }
    }

    /**
     * Deletes log files whose names start with an eight-character date more than 7 days old.
     * folder has no trailing separator, so one is added when a file is deleted.
     */
    protected void Logsfile_deleter(String folder)
    {
        try{
            //ログは7日を過ぎたものを削除する
            int deleteLiimt = 7;
            JFileSearch jfol = new JFileSearch();
            String[] filelist = jfol.GetFileList(folder,null,0);
            int filesCount = filelist.length;
            long longTime = SYSTEMTIME.GetLocalTimeF();
            longTime -=  864000000000L*deleteLiimt;
            int i = 0;

            for( i = filesCount-1; i !=-1; i-- )
            {

                //保存ファイルの削除エラーにならないための防御
                String customExtName = jbase.FileCutter3(filelist[i],2);
                if( customExtName.compareToIgnoreCase(".txt") == 0  )
                {
                    continue;//txtファイルは残しておく
                }
                SYSTEMTIME sysTM = new SYSTEMTIME();

                //20200315.Log
                if( filelist[i].length() < 8+1 )
                {
                    continue;
                }
                String year2 = filelist[i].substring(0,8);
                if( sysTM.ParseTime4(year2) == true )
                {

                }else
                {
                    continue;
                }

                // Files that parse are removed when their date falls strictly before the 7-day
                // cutoff; a name that fails to parse is never deleted.
                long waweek = SYSTEMTIME.SystemTimeToFiletime(sysTM);
                if( longTime > waweek )//日付条件OK
                {
                    //指定フォルダのファイルも消去する。フォルダ修飾
                    jbase.deleteFile(folder+"/"+filelist[i]);
                }
            }


        }catch(Throwable error)
        {
            AppData.SCH2(error.toString());
        }

    }


    /**　GGAGPSからの生成ファイルを何日か前のものから削除していく
     * @param offsetDays
     */
    protected void GGaRealtime_file_deleter(int offsetDays) {
        // Deletes GGA and NMEA timing logs older than offsetDays days from
        // AppData.GPSGGALOGFOLDER; that path is already absolute, so only a separator is added.
        try {

            JFileSearch jfol = new JFileSearch();
            String folder =AppData.GPSGGALOGFOLDER+"/";
            String[] filelist = jfol.GetFileList(folder,null,0);
            int filesCount = filelist.length;

            long longTime = SYSTEMTIME.GetLocalTimeF();
            int deleteLiimt = offsetDays;
            // One day step is subtracted per pass, so offsetDays of 3 moves the cutoff back three
            // days. Zero or a negative value leaves the cutoff at the current time, so any dated
            // file earlier than now qualifies.
            for(int i=0;i<deleteLiimt;i++) {
                longTime -= 864000000000L;
            }

            int i = 0;

            for (i = filesCount - 1; i != -1; i--) {
                SYSTEMTIME sysTM = new SYSTEMTIME();

                // Names under 18 characters are skipped. 18 is also the length of the
                // bt_of_nmea_timing_ prefix, so the substring calls below always have enough
                // characters.
                if(filelist[i].length() < 18 )
                {
                    continue;
                }


                String lower_1 = filelist[i].toLowerCase();

                // Names starting with gga, in any case, carry their date right after those three
                // letters; names starting with bt_of_nmea_timing_ carry it after 18 characters. In
                // both cases ParseTime3 must succeed or the file is kept. A name with neither
                // prefix goes on to the comparison with sysTM as constructed.
                if( (lower_1 .indexOf("gga")) == 0 )
                {
                    String year2 = filelist[i].substring(3);
                    if (sysTM.ParseTime3(year2) == false) {
                            continue;
                    }
                }else if(  (lower_1 .indexOf("bt_of_nmea_timing_")) == 0 ){
                    String year3 = filelist[i].substring(18);
                    if (sysTM.ParseTime3(year3) == false) {
                        continue;
                    }
                }


                long waweek = SYSTEMTIME.SystemTimeToFiletime(sysTM);
                if (longTime > waweek)//日付条件OK
                {
                    jbase.deleteFile(folder + filelist[i]);
                }
            }
        }catch(Throwable error)
        {
            AppData.SCH2(error.toString());
        }
    }

    /** 　削除対象となるGGAログファイルの一覧を返す
     * @param offsetDays
     */
    public ArrayList<String>  GGaRealtime_file_deleter_lookerCheck(int offsetDays) {

        // Same selection as GGaRealtime_file_deleter, but it collects full paths instead of
        // deleting, so the two filters must be changed together. On an exception, the paths found
        // so far are returned.
        ArrayList<String> reList = new ArrayList<String>();

        try {
            JFileSearch jfol = new JFileSearch();
            String folder =AppData.GPSGGALOGFOLDER+"/";
            String[] filelist = jfol.GetFileList(folder,null,0);
            int filesCount = filelist.length;

            long longTime = SYSTEMTIME.GetLocalTimeF();
            int deleteLiimt = offsetDays;
            for(int i=0;i<deleteLiimt;i++) {
                longTime -= 864000000000L;
            }

            int i = 0;

            for (i = filesCount - 1; i != -1; i--) {
                SYSTEMTIME sysTM = new SYSTEMTIME();

                if(filelist[i].length() < 18 )
                {
                    continue;
                }


                String lower_1 = filelist[i].toLowerCase();

                if( (lower_1 .indexOf("gga")) == 0 )
                {
                    String year2 = filelist[i].substring(3);
                    if (sysTM.ParseTime3(year2) == false) {
                        continue;
                    }
                }else if(  (lower_1 .indexOf("bt_of_nmea_timing_")) == 0 ){
                    String year3 = filelist[i].substring(18);
                    if (sysTM.ParseTime3(year3) == false) {
                        continue;
                    }
                }


                long waweek = SYSTEMTIME.SystemTimeToFiletime(sysTM);
                if (longTime > waweek)//日付条件OK
                {
                    reList .add(folder + filelist[i]);
                }
            }

        }catch(Throwable error)
        {
            AppData.SCH2(error.toString());
        }

        return reList;
    }




    //指定日数より古いバックアップファイルの一覧を返す
    public static ArrayList<String> Backupfile_deleter_lookerCheck(int offsetDays, boolean b14D_DeleteMsgON_flag)
    {

        // Selects dated files in the backup folder that are older than offsetDays days. Unlike
        // Backupfile_deleter, it builds an absolute path from jbase.CheckSDCard() and also accepts
        // .smz names.
        ArrayList<String> reList =new ArrayList<String>();
        String folder = "";

        try{

            JFileSearch jfol = new JFileSearch();
            folder = jbase.CheckSDCard() + AppData.DocumenBackupDataFolder+"/";

            String[] filelist = jfol.GetFileList(folder,null,0);
            int filesCount = filelist.length;
            long longTime = SYSTEMTIME.GetLocalTimeF();
            int deleteLiimt = offsetDays;
            for(int i=0;i<deleteLiimt;i++) {
                longTime -= 864000000000L;
            }

            int i = 0;

            for( i = filesCount-1; i !=-1; i-- )
            {

                //本日から数えてlongTimeより過去の時刻の場合は対象とする
                String customExtName = jbase.FileCutter3(filelist[i],2);
                // .bin files in the backup folder, such as the saved config copy, are never
                // listed.
                if( customExtName.compareToIgnoreCase(".bin") == 0 )
                {
                    continue;
                }

                SYSTEMTIME sysTM = new SYSTEMTIME();
                if( customExtName.toLowerCase() .compareTo(".smr") == 0 )
                {
                    int maxIndex = filelist[i] .lastIndexOf("_");

                    //name__2019_10_04b_Chk_.smr
                    if( maxIndex == -1 )
                    {
                        continue;
                    }

                    String year2 = jbaseFile.FileCutter3(filelist[i].substring(maxIndex + 1),4);
                    if( sysTM.ParseTime4(year2) == true )
                    {
                    }else{
                        continue;
                    }

                }else if( customExtName.toLowerCase() .compareTo(".smz") == 0 )
                {
                    // .smz names are parsed exactly like .smr names; m_Debug only counts how many
                    // .smz names were examined.
                    int maxIndex = filelist[i] .lastIndexOf("_");

                    if( maxIndex == -1 )
                    {
                        continue;
                    }

                    String year2 = jbaseFile.FileCutter3(filelist[i].substring(maxIndex + 1),4);
                    if( sysTM.ParseTime4(year2) == true )
                    {
                        m_Debug++;
                    }else{
                        m_Debug++;
                        continue;
                    }

                }else {

                    if (customExtName.length() <= 15) {
                        continue;
                    }
                    String yearMonthDay = customExtName.substring(1);
                    if (sysTM.ParseTime3(yearMonthDay) == false) {
                        continue;
                    }
                }

                //trueなら"!time"付きのファイル、falseならそれ以外のファイルが対象
                if( b14D_DeleteMsgON_flag ) {
                    // With b14D_DeleteMsgON_flag true, only names containing "!time" qualify; with
                    // false, those names are excluded. So the two calls in OnDatainitialListener
                    // (1 day with true, 14 days with false) never select the same file.
                    if (filelist[i].indexOf("!time") == -1) {
                        continue;
                    }
                }else{
                    if (filelist[i].indexOf("!time") != -1) {
                        continue;
                    }
                }

                long waweek = SYSTEMTIME.SystemTimeToFiletime(sysTM);
                if( longTime > waweek )//日付条件OK
                {
                    reList.add(folder+filelist[i]);
                }
            }

        }catch(Throwable error)
        {
            AppData.SCH2(error.toString());
        }

        // Empty when no file matches or the listing fails before the first match.
        return reList;
    }


    /**  最終使用ファイル名に対応するバックアップファイルの一覧を返す
     * ファイル名がnullの場合はAppData.m_Configsysから読み込む
     * @return
     */
    public static ArrayList<String> Backupfile_moveing_testfileIssiki(String saveFullPathname, boolean findTag)
    {
        // Collects the backup copies in the data folder that belong to one document.
        ArrayList<String> re_List = new ArrayList<String>();
        try{
            // A null name is read from the config key 最終使用ファイル名; if that is empty, an empty list
            // is returned without listing the folder.
            if( saveFullPathname == null ) {
                saveFullPathname = AppData.m_Configsys.GetPropString("最終使用ファイル名");
            }
            if(saveFullPathname.compareTo("") == 0 )
            { return re_List; }

            // The part returned by FileCutter3 mode 1 is the prefix every matching file name must
            // start with, compared case-insensitively.
            String findName_debug = jbaseFile.FileCutter3(saveFullPathname,1);
            JFileSearch jfol = new JFileSearch();
            String sourceFolder = AppData.GetDataFolder();
            String[] filelist = jfol.GetFileList(sourceFolder, null, 0);

            int i          = 0;
            int filesCount = filelist.length;

            for( i = 0; i < filesCount; i++) {

                if( findTag == false )
                {

                    // With findTag false, the name must start with the prefix followed by "(!",
                    // contain "-bak" and end in .smr. Its part after the last underscore, cut by
                    // FileCutter3 mode 4, must not contain "-bak" and must parse with ParseTime4.
                    if( filelist[i].toLowerCase().indexOf(findName_debug.toLowerCase()+"(!") == 0 ){
                    //日付付きファイルが無いか調べる
                        int idx = filelist[i].toLowerCase() .lastIndexOf("-bak");
                        if( idx != -1 )
                    {
                        String extName = jbaseFile
                                .FileCutter3(filelist[i].toLowerCase(),2);
                        if( extName.compareTo(".smr")== 0 ){
                            int maxIndex = filelist[i] .lastIndexOf("_");
                            if( maxIndex != -1 ){
                                String lvName = filelist[i].toLowerCase();

                                String year2 = jbaseFile.FileCutter3(lvName.substring(maxIndex + 1),4);
                                if( year2.indexOf("-bak")!= -1 )
                                {
                                }else
                                {
                                    SYSTEMTIME sysTM = new SYSTEMTIME();
                                    if( sysTM.ParseTime4(year2 ) == true ){
                                        re_List .add( sourceFolder + filelist[i] );

                                    }

                                }
                            }
                        }
                    }
                }
            }else
                 {
                     // With findTag true, only the name prefix followed by "(!time)-bak." is
                     // checked, with no date parsing.
                     if( filelist[i].toLowerCase().indexOf(findName_debug.toLowerCase()+"(!time)-bak.") == 0 ){

                         re_List .add( sourceFolder + filelist[i] );
                     }

                 }
            }

        }catch(Throwable error)
        {
            AppData.SCH2(error.toString());
        }
        return re_List;
    }

    /**
     * Static wrapper around jbase.MediaScan2 using the application context; usable only after
     * onCreate has set m_appContext.
     */
    public static void MediaScan2(String scanFinel)
    {
        jbase.MediaScan2(m_appContext, scanFinel);
    }

    /**
     * Starts the logger service with the given option and no activity check.
     */
    public static void SetGpsLoggerService(String mu嫦理)
    {
        SetGpsLoggerServiceB(mu嫦理,null);
    }

    /**
     * Passes muストップorスタート to JGPSLogerService as the usemodeOption extra. When the given activity
     * is already destroyed, "@+finishOver" is appended first so that the option carries that
     * state.
     */
    public static void SetGpsLoggerServiceB(String muストップorスタート,Activity actis)
    {
        try{
            if( actis != null ) {
                if( actis.isDestroyed()){
                    muストップorスタート += "@+finishOver";
                }
            }
            Intent appIntent = new Intent(m_appContext, JGPSLogerService.class);
                   appIntent.putExtra("usemodeOption", muストップorスタート);

            // startForegroundService needs API level 26 or newer; any failure, including a start
            // the system refuses, is only logged.
            m_appContext.startForegroundService(appIntent);

        }catch(Throwable error)
        {
            AppData.SCH2(error.toString());
        }
    }

    /**
     * Stops the logger service directly, without sending any option.
     */
    public static void stopServeice()
    {
        try{

            m_appContext.stopService(new Intent(m_appContext, JGPSLogerService.class));

        }catch(Throwable error)
        {
            AppData.SCH2(error.toString());
        }
    }


    /**　アプリで必要なフォルダを作成する
     */
    @Override
    public boolean OnCheckCreateFolderListener(StringBuilder retStr) {

        // Creates every folder the app needs and reports through retStr. At the first folder that
        // exists as a non-directory or cannot be created, it returns false with a message and
        // leaves the later folders untouched. The do/while(false) only groups the steps, since
        // every failure leaves by return.
        retStr.setLength(0);
        int oldError = 0;
        int oldError2 = 0;
        // Holds the result of MakeFolderEX_PrizmAttac: 1 counts as a folder created, -1 aborts
        // with false, and any other value continues.
        int chtbuk = 0;

        do{
            //①dataフォルダ
            File file = new File(jbase.CheckSDCard() + AppData.DATAFOLDER);
            if (file.exists()) {
                if( file.isDirectory() == false )
                {
                    retStr.append(AppData.DATAFOLDER +"フォルダが生成できません。起動できません。(異常1)");
                    return false;
                }
            } else {
                if( jbase.makeDirectry(file.toString(),AppData.m_appContext) == false ) {
                    retStr.append(AppData.DATAFOLDER +"フォルダが生成できません。起動できません。(異常2)");
                    return false;
                } else {
                    oldError = 1;
                }
            }
            //②compassフォルダ
            File checkBackUpCompasDir = new File(jbase.CheckSDCard() + AppData.COMPASS_EXPORTFOLDER_4ASSIST);
            if (checkBackUpCompasDir.exists()) {
                if( checkBackUpCompasDir.isDirectory() == false )
                {
                    retStr.append(AppData.COMPASS_EXPORTFOLDER_4ASSIST +"フォルダが生成できません。起動できません。(異常1)");
                    return false;
                }
            } else {
                if( jbase.makeDirectry(checkBackUpCompasDir.toString(),AppData.m_appContext) == false ) {
                    retStr.append(AppData.COMPASS_EXPORTFOLDER_4ASSIST +"フォルダが生成できません。起動できません。(異常2)");
                    return false;
                } else {
                    oldError = 1;
                }
            }

            //ラスター
            chtbuk = AppData.MakeFolderEX_PrizmAttac( AppData.RASTER_MULTI_FOLDER, retStr);
            if( chtbuk == 1 ) {
                oldError = 1;
            }else
            {
                if( chtbuk == -1 ) { return false; }
            }

            chtbuk = AppData.MakeFolderEX_PrizmAttac( AppData.RASTER_ONE_FOLDER, retStr);
            if( chtbuk == 1 ) {
                oldError = 1;
            }else
            {
                if( chtbuk == -1 ) { return false; }
            }

            //ベクター取り込み
            chtbuk = AppData.MakeFolderEX_PrizmAttac( AppData.VECTOR_IMPORT, retStr);
            if( chtbuk == 1 ) {
                oldError = 1;
            }else
            {
                if( chtbuk == -1 ) { return false; }
            }

            //シェープファイル
            chtbuk = AppData.MakeFolderEX_PrizmAttac( AppData.VECTOR_SHPEXPORT, retStr);
            if( chtbuk == 1 ) {
                oldError = 1;
            }else
            {
                if( chtbuk == -1 ) { return false; }
            }
            //CSVエクスポート
            chtbuk = AppData.MakeFolderEX_PrizmAttac( AppData.VECTOR_CSVEXPORT, retStr);
            if( chtbuk == 1 ) {
                oldError = 1;
            }else
            {
                if( chtbuk == -1 ) { return false; }
            }
            //CSVインポート
            chtbuk = AppData.MakeFolderEX_PrizmAttac( AppData.VECTOR_CSVIMPORT, retStr);
            if( chtbuk == 1 ) {
                oldError = 1;
            }else
            {
                if( chtbuk == -1 ) { return false; }
            }

            //gpsrawLog
            chtbuk = AppData.MakeFolderEX_PrizmAttac( AppData.GPSROWSAVEFOLDER, retStr);
            if( chtbuk == 1 ) {
                oldError = 1;
            }else
            {
                if( chtbuk == -1 ) { return false; }
            }
            //ggaLog
            chtbuk = AppData.MakeFolderEX_PrizmAttac( AppData.GPSGGALOGFOLDER, retStr);
            if( chtbuk == 1 ) {
                oldError = 1;
            }else
            {
                if( chtbuk == -1 ) { return false; }
            }

            chtbuk = AppData.MakeFolderEX_PrizmAttac( AppData.DocumenBackupDataFolder, retStr);
            if( chtbuk == 1 ) {
                oldError = 1;
            }else
            {
                if( chtbuk == -1 ) { return false; }
            }

            chtbuk = AppData.MakeFolderEX_PrizmAttac( AppData.VECTOR_NAVI_CSVIMPORT, retStr);
            if( chtbuk == 1 ) {
                oldError = 1;
            }else
            {
                if( chtbuk == -1 ) { return false; }
            }

            chtbuk = AppData.MakeFolderEX_PrizmAttac( AppData.VECTOR_SIMAEXPORT, retStr);
            if( chtbuk == 1 ) {
                oldError = 1;
            }else
            {
                if( chtbuk == -1 ) { return false; }
            }


            //③photフォルダ
            File checkPhotP = new File(jbase.CheckSDCard() + AppData.PHOTFOLDER);
            if (checkPhotP.exists()) {
                if( checkPhotP.isDirectory() == false )
                {
                    retStr.append(AppData.PHOTFOLDER +"フォルダが生成できません。起動できません。(異常1)");
                    return false;
                }
            } else {
                if( jbase.makeDirectry(checkPhotP.toString(),AppData.m_appContext) == false ) {
                    retStr.append(AppData.PHOTFOLDER +"フォルダが生成できません。起動できません。(異常2)");
                    return false;
                } else {
                    oldError = 1;
                }
            }

            //④LOGフォルダ
            File chkLogP = new File(jbase.CheckSDCard() + AppData.LOGFOLDER);
            if (chkLogP.exists()) {
                if( chkLogP.isDirectory() == false )
                {
                    retStr.append(AppData.LOGFOLDER +"フォルダが生成できません。起動できません。(異常1)");
                    return false;
                }
            } else {
                if( jbase.makeDirectry(chkLogP.toString(),AppData.m_appContext) == false ) {
                    retStr.append(AppData.LOGFOLDER +"フォルダが生成できません。起動できません。(異常2)");
                    return false;
                } else {
                    oldError = 1;
                }
            }


            //⑤SDカード内にSD入力パスを作成
            if( jbaseTerminal.getOutsideSD().equals("") == false )
            {
                // Runs only when an external SD is reported. These folders get no not-a-directory
                // check, and creating one sets oldError2 instead of oldError.
                File chkSdPathFile = new File(jbaseFile.GetSDCardAPPSavePath() + AppData.DATAFOLDER);
                if (chkSdPathFile.exists()){
                }else{
                    if( jbase.makeDirectry(chkSdPathFile.toString(),AppData.m_appContext) == false )
                    {
                        retStr.append("["+chkSdPathFile.toString().toString()+"]SDにフォルダが生成できません。起動できません。(異常3)");
                        return false;
                    }
                    oldError2 = 1;
                }

                File sdKusa = new File(AppData.APP_SDCARD_RASTERS_PATH);
                if (sdKusa.exists()){
                }else{
                    if( jbase.makeDirectry(sdKusa.toString(),AppData.m_appContext) == false )
                    {
                        retStr.append("["+sdKusa+"]SDにフォルダが生成できません。起動できません。(異常4)\nアプリを完全終了させてください");
                        return false;
                    }
                    oldError2 = 1;
                }

                File sdKusa2 = new File(jbaseFile.GetSDCardAPPSavePath() + AppData.RASTER_ONE_FOLDER);
                if (sdKusa2.exists()){
                }else{
                    if( jbase.makeDirectry(sdKusa2.toString(),AppData.m_appContext) == false )
                    {
                        retStr.append("["+sdKusa2.toString()+"]SDにフォルダが生成できません。起動できません。(異常5)");
                        return false;
                    }
                    oldError2 = 1;
                }
            }

        }while(false);

        // The internal-storage message wins if both kinds of folder were made. If nothing was
        // created, retStr stays empty and the method still returns true.
        if( oldError == 1 )
        {
            retStr.append("アプリで必要なフォルダを作成しました");
        }else if( oldError2 == 1)
        {
            retStr .append("アプリで必要なフォルダをSDに作成しました");
        }


        return true;
    }

    @Override
    public boolean OnDatainitialListener(StringBuilder retStr) {

        // Loads the config file into AppData.m_Configsys, restoring it from the backup folder when
        // it is missing or unreadable, and then prunes old backups. retStr ends holding "success",
        // a marker or an error text.
        retStr.setLength(0);

        try{
            String chkFullPathName = AppData.GetDataFolder() + AppData.SD_CONFIGFILEName;
            String chkBAckPath = jbase.CheckSDCard()+ AppData.DocumenBackupDataFolder + "/" + AppData.SD_CONFIGFILEName;
            File chkFile = new File(chkFullPathName);
            // A missing config with a backup present opens a dialog asking whether to restore. The
            // method returns false at once with "config_backup_look", and the answer is handled
            // later in the callback. Both answers end by finishing ActSelecterActivity's stored
            // instance, so the next start reads the restored or new file.
            if( chkFile.exists() == false )
            {
                File ckBcfile = new File(chkBAckPath);
                if( ckBcfile.exists() == true ){
                    JAlertDialog2.showMessageType2Dismiss(ActSelecterActivity.m_stcpappPointa, "configファイル消失", "バックアップを適用しますか", "はい", "新規(デフォルト)", (bundle, bFlg) -> {
                            if (JAlertDialog2.isOk(bundle, bFlg)) {
                                jbaseFile.copyFile(chkBAckPath,chkFullPathName);
                                JAlertDialog2.showHaiDismiss(ActSelecterActivity.m_stcpappPointa, "確認", "アプリケーションソフトを一旦終了させます。", (bundle2, bFlg2) -> ActSelecterActivity.m_stcpappPointa.finish());
                            }else{
                                // A new map with serverselect set to 0 is written in place of the
                                // missing file.
                                JMapStringToString mmwp = new JMapStringToString();
                                mmwp.m_context = this;
                                mmwp.SetPropVal("serverselect","0");
                                mmwp.SaveMap( chkFullPathName, false );
                                JAlertDialog2.showHaiDismiss(ActSelecterActivity.m_stcpappPointa, "確認", "アプリケーションソフトを一旦終了させます。", (bundle2, bFlg2) -> ActSelecterActivity.m_stcpappPointa.finish());

                            }
                    });
                    retStr.append("config_backup_look");
                    return false;
                }
            }
            StringBuilder retStr2 = new StringBuilder();
            // With no backup either, LoadMap is tried on the missing file, and its failure leads
            // to the clearing path below.
            if( AppData.m_Configsys .LoadMap(chkFullPathName,retStr2) == false )
            {
                if( retStr2 .toString().indexOf("EOFException") != -1){
                    retStr.append("設定格納ファイルが破損しています。");
                }else if( retStr2 .toString().indexOf("StreamCorruptedException") != -1){
                    retStr.append("設定格納ファイルが破損しています。");
                }else{
                    retStr.append("設定格納ファイルが破損しています。");
                }

                String chkmm = jbase.CheckSDCard();
                String chkBAckPath2 = chkmm
                        + AppData.DocumenBackupDataFolder+"/" + AppData.SD_CONFIGFILEName;
                File ckBcfile = new File(chkBAckPath2);
                // With a backup present, the damaged file is replaced and loaded again. A second
                // failure clears and saves an empty config and returns false. Success shows a
                // toast, logs the event and empties retStr, so that only "success" follows.
                if( ckBcfile.exists() == true )
                {
                           jbase.deleteFile(chkFullPathName);
                          jbase.copyFile(chkBAckPath2,chkFullPathName);
                          if( AppData.m_Configsys .LoadMap(chkFullPathName,retStr2) == false ){
                              retStr.insert(0,"設定ファイルが消失しました。クリアします。\r\n");
                              AppData.m_Configsys.Clear();
                                AppData.m_Configsys.SaveMap();
                              return false;
                          }else{
                              Toast.makeText(this,"configファイル破損を復旧しました",Toast.LENGTH_SHORT).show();
                              AppData.SCH2(retStr.toString() + "#configファイル破損を復旧しました");
                              retStr.setLength(0);
                          }
                }else{
                    retStr.insert(0,"設定ファイルが消失しました。クリアします。\r\n");
                    AppData.m_Configsys.Clear();
                    AppData.m_Configsys.SaveMap();
                    return false;
                }
            }
            AppData.m_Configsys.setUpdateDefaultConfig();

            retStr.append("success");

        }catch(Throwable error)
        {
            AppData.SCH2(error.toString());
        }

        // Pruning runs only when the config part did not return false. An exception in the part
        // above is only logged; the method then continues here and returns true.
        try{
            //２４時間前のタイムバックアップファイルを削除
            ArrayList<String> result_24 = Backupfile_deleter_lookerCheck(1, true);

            // Time backups (names containing !time) older than one day are always deleted; normal
            // backups older than 14 days are deleted only when autoBackup_14D_Delete is true.
            if( result_24 .size() > 0 ) {
                jbaseFile.deleteFiles(result_24);
                AppData.SCH2NoToast("OnDatainitialListener#timebackup24時間経過自動削除#" + String.valueOf(result_24.size()) + "files");
            }

            //14日以降を削除
            if( AppData.m_Configsys.GetPropBoolean("autoBackup_14D_Delete") == true )
            {
                ArrayList<String> resultNormal = Backupfile_deleter_lookerCheck(14,false);
                if( resultNormal .size() > 0 ) {
                    jbaseFile.deleteFiles(resultNormal);
                    AppData.SCH2NoToast("OnDatainitialListener#14D_DeleteMsgNon(1か月）自動削除#"+String.valueOf(resultNormal .size())+"files");
                }
            }

        }catch(Throwable error2)
        {
            AppData.SCH2(error2.toString());
        }

        return true;
    }



    //-------<アプリ管理の処理>-------
    public static boolean isCurrentThread() {
        // True only on the thread of the main Looper; needs m_appContext, which onCreate sets.
        return Thread.currentThread().equals(m_appContext.getMainLooper().getThread());
    }


}
