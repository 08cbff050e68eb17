/*
 * Hosts the app's main map/CAD screen. onCreate builds the toolbar, the drawers and a view stack
 * (m_axBroad2), and the splash activity's result then starts onCreateAfter, which pushes the CAD
 * screen, registers the base drawing operations and opens the last-used file through
 * InitFileLoadAfterDrt. UI work goes through the static m_handler, and the static m_stcpappPointa
 * lets other classes reach the live instance. Two self-reposting runnables on that handler drive
 * the timed backup (m_AutoBackupIntervler) and the GNSS loop (StartGPSTimer/StopGPSTimer), which
 * turns each new fix into plane coordinates, height and heading for the 2D view. Saving, backups,
 * exit confirmation, popups and numbered activity-result callbacks complete the class, and appEnd
 * must run before the activity really finishes.
 */
package zallavan.andaruq;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import zallavan.aruq2017.base3.JDialogToastWaiter;
import zallavan.aruq2017.broadsupport2.AxChangeBroadBase2PlusModeless;
import zallavan.aruq2017.broadsupport2.Br2FileSmrOpenListView2;
import zallavan.aruq2017.broadsupport2.Br2NewfileviewNoAssist;
import zallavan.aruq2017.gpspac.ASignalControlBtCompass;
import zallavan.aruq2017.gpspac.GpsCountMaxBuffer;
import zallavan.aruq2023.autodatasousin.MailAutosousinXexec;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.PlaySound;
import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.base2.SYSTEMTIME;
import java.util.ArrayList;
import java.util.HashMap;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import zallavan.aruq2017.broadsupport2.AxViewBase2;
import zallavan.aruq2017.broadsupport2.Br2LockmodeWindow;
import zallavan.aruq2017.broadsupport2.Br2SetteiIconsIchiranByCaliber;
import zallavan.aruq2017.broadsupport2.Br2VersionView;
import zallavan.aruq2017.kidoSecu.JSecuCheck;
import zallavan.aruq2017.operation3.cmHen3CompassWriteViewmodeOperation;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;
import zallavan.aruq2023.menu.MenuLinearLayout;
import zallavan.aruq2023.menu.NewMenuLinearLayout;
import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.primitive.JBoolean;
import selleNo.environment.JTerminalEnviron;
import android.net.Uri;
import zallavan.aruq2017.base3.JVersionInfoDownload;
import zallavan.aruq2017.broadsupport2.Br2MainCadScreen;
import zallavan.aruq2017.gpspac.JGpsDataStaticGroundS;
import zallavan.aruq2017.operation3.cmHen3ClickVectorScroll;
import zallavan.aruq2017.operation3.cmHen3GpsLineSubOperation;
import zallavan.aruq2017.operation3.cmHenS2NormaryDraw;
import zallavan.aruq2017.operation3.cmHenS3DDScrollOperation;
import selleNo.be.hm.base2.jbase;
import java.io.File;
import zallavan.aruq2017.base3.RasterPrepareRoutine;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;
import zallavan.aruq2017.basedata.CpsTableAndroid;
import zallavan.aruq2017.basedata.EdittingLinnerArraying;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.broadsupport2.Br2PropHaikeiVectaGrpsetteiViewCh;
import zallavan.aruq2017.broadsupport2.Br2PropRasterSettei_Sub_Re_Set;
import zallavan.aruq2017.gpspac.CLogTest;
import zallavan.aruq2017.operation3.cmHen3CompassSOperation;
import zallavan.aruq2017.operation3.cmHen3GpsKisekiLineMakeOperation;
import zallavan.aruq2017.operation3.cmHen3MokuhyouSelectOperation;
import zallavan.aruq2017.operation3.cmOperationNowCode;
import zallavan.aruq2017.otherlibrary.JMasterDataXml;
import zallavan.aruq2017.otherlibrary.JMasterDataXmlDecode;
import selleNo.be.hm.primitive.JInteger;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import zallavan.aruq2017.base3.JCompassCalBuffaringAvg;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import zallavan.aruq2017.broadsupport2.Br2CompassMaininput;
import zallavan.aruq2017.operation3.cmOperationBASEforZulook;
import bear.Place.TraceFlicker.vxSidePopPanelVision;
import zallavan.aruq2017.basedata.primitive.JDPointZTime;
import zallavan.aruq2017.basedata.primitive.JDPointZTimeStrStatus;
import zallavan.aruq2017.broadsupport2.Br2PropNtripUserset;
import zallavan.aruq2017.gpsNotificationService.JGPSLogerService;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;
import zallavan.aruq2017.gpspac.JapanGeoid2011;
import zallavan.aruq2017.gpspac.JapanGeoid2024;
import selleNo.be.hm.base2.cmCopyUtil;
import selleNo.be.hm.base2.jkeisan;
import zallavan.aruq2017.broadsupport2.Br2Breaktime_waitoriginal;
import bear.Place.TraceFlicker.vxSidePopMenuCallBack;
import bear.Place.TraceFlicker.vxSidePopPanelGpsPopwin;
import bear.Place.TraceFlicker.vxSidePopPanelHaikeiSelect;
import bear.Place.TraceFlicker.vxSidePopPanelMakePointMenu;
import bear.Place.TraceFlicker.vxSidePopPanelRasterSelect;
import bear.Place.TraceFlicker.vxSidePopPanelVisionGetGpsOne;
import bear.Place.TraceFlicker.vxSidePopPanelVisionYesno;
import selleNo.ChildDialog.HasMapInt_String;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import android.view.LayoutInflater;
import zallavan.aruq2017.base3.JHttpRequest;
import zallavan.aruq2023.modeless2023.KuisyuHanreiDialogNewInstance;
import java.text.DateFormat;

/**
 * Also serves as the sensor listener; onDestroy unregisters it from manager when manager is set.
 */
public class ActAndAruqActivity extends Activity implements SensorEventListener
{
//変数宣言
// デバッグモード
    private static boolean m_developByactivityDelMode = false;

    /**
     * Version text of this build. The drawer caption, the info dialog and the update comparison
     * each hold the same text as their own literal rather than reading this field, so all of them
     * must change together.
     */
    public static final String m_version = "2026/04/03";

    public static final String m_verUp_KakuinHttpUrl = "https://www.vendor.example/update/readversionVendor.txt";

    /**
     * Static handle to the live activity. It is set in onCreate only after the option-flag check
     * passes, and cleared in onDestroy only while it still points at this instance, so an older
     * instance's teardown cannot wipe a newer one. Static helpers, posted runnables and dialogs
     * read it later, so it can be null before creation or after destruction.
     */
    public static ActAndAruqActivity m_stcpappPointa;

    /**
     * Prefix for SetTitle2. onCreate overwrites the activity title with the fixed text Aruq, which
     * gives titles such as Aruq[site.smr].
     */
    private String m_CaptionTitleHoldName;

	//UIを変更するときはこのハンドラーを使用する
	//メインThread呼出し用
	//GUIスレットとの同期用
	public static Handler m_handler = new Handler();
    //デバッグ用
    static int m_Debug = 0;
	//デバッグ用
	int er = 0;
	/**
	 * Gate for the save in onPause. It stays false until InitFileLoadAfterDrt has finished with a
	 * loaded document, so a pause during start-up or the splash never writes a half-loaded
	 * document.
	 */
	private boolean m_OnPauseingUpdateSave_Enable = false;//Pause時点での更新保存無

	public static final String APP_ARUQ = "aruq";
	public static final int DIALOG_YES_NO_MESSAGE = 1;
	/**
	 * Static creation time of the first instance in this process. onCreate sets it once from
	 * m_createOnTheTime and passes it, together with the current instance's time, to the start-up
	 * tracking call.
	 */
	static long m_stc_createOnTheTime = 0;

	/**
	 * レイアウトファイルのView
	 */
	public ViewGroup m_ActivityMainWindow = null;

//==============================================================================
	boolean m_AppEndFinished = false;
	Runnable m_InitialTimerZ = null;

	//コンテナー
	public Aruq2DBase m_Aruq2DContenaView = null;

	/**
	 * Created in onCreate after the volume keys are bound to the media stream, and closed in
	 * onDestroy.
	 */
	public PlaySound m_PlaySoundPeek = null;


	/*ブロード2*/
	//要素
	public AxChangeBroadBase2PlusModeless m_axBroad2 = null;

	/**
	 * Full-screen overlay added on top of the main layout and kept INVISIBLE so it takes no
	 * touches. DocumentSaveUpdate and the older backup path call its SetMessageYusen, and the
	 * document is written inside that call's callback.
	 */
	public ToastView m_MessageToast2 = null;

	/**
	 * DocumentSaveBackupStCallB2025 hands this waiter a JBoolean that starts true and that the
	 * backup thread sets false when it is done. The waiter's completion callback then runs the
	 * caller's callback.
	 */
	public JDialogToastWaiter m_ModalToast = new JDialogToastWaiter();

	/**
	 * Asked first in onContextItemSelected. When its ActivityResultSearchJumper claims the item,
	 * no other context-menu handling runs.
	 */
	public ActzContextMenuSupport m_ContextSupporter = new ActzContextMenuSupport();

	/**
	 * Time at which the splash activity was started. If the activity is destroyed less than 2
	 * seconds later, onDestroy sets the static warning flag, and the next onCreate then shows a
	 * warning and exits.
	 */
	private long m_splashOverOfTime2 = 0;

    public boolean RasterDbOfOneMode = false;

	// 【コンテキストメニュー項目】
	public static class ContextMenuStruct{
		//メニューメッセージ
		public ArrayList<String> m_name = new ArrayList<String>();
		/**
		 * Called with the position of the chosen name in m_name, because onCreateContextMenu uses
		 * each name's index as its item id.
		 */
		public JSimpleCallback.JSimpleCallback2 m_callBack = null;
	}

	/**
	 * Callback for one startActivityForResult result. It is registered with
	 * CallBackActivityResultRegist or its B variant, whose return value is the request code to
	 * pass. ActivityResultSearchJumper calls it at most once, with the object registered alongside
	 * it or null.
	 */
	public interface JActivityResultCallback{
		public void CallbackJump(int requestCode, int resultCode,Intent intent,Object object);
	};


	// Mail送信用
	public MailAutosousinXexec m_GenzaichiMLSosin2Ch = new MailAutosousinXexec();

    /**
     * Only read in onDestroy, where this listener is unregistered from it if it is set.
     */
    private SensorManager manager = null;

	public int m_CaptionHeight = 0;

	/**
	 * Created in onCreateAfter once the CAD screen is ready; null before that.
	 */
	public TraceFlicMenusTOOL m_TraceFlickerEventReceiveTool = null;

	boolean m_Location2execs = false;

	// Gps確定回数精査
	public GpsCountMaxBuffer m_GpsCountMaxBuffer = new GpsCountMaxBuffer();

	public long m_time_sa_keisoku_start = 0;
	public long m_time_sa_keisoku_end2 = 0;

	/**
	 * Left-drawer command handler built in onCreate from nav_view. It is both the item-selection
	 * listener and a drawer listener.
	 */
	public MenuDrawerCommandProcess m_drawMenuProcessing = null;

	/**
	 * Right-drawer layer-menu handler. It stays null when the toolbar has no layer button, because
	 * the right drawer is then removed from the layout.
	 */
	MenuDrawerLayerSelectProcess m_drawMenbuLayerSelect = null;



	//GPS
	public GpsNoLookKigenDecrimentTimer m_NoGpsLookTimer = new GpsNoLookKigenDecrimentTimer();


	/**
	 * Current GNSS polling runnable. StopGPSTimer sets it to null, and the runnable checks for
	 * null first, so a tick that is already queued ends without reposting.
	 */
	Runnable m_GpsTimer2012 = null;


	// ブルートゥース
	ASignalControlBtCompass m_btCompass = null;
	/**
	 * Returns the laser-compass connection, or null when none exists. BTConnecttionOnOff4 uses
	 * null to choose between connecting and disconnecting.
	 */
	public ASignalControlBtCompass GetASignalControlBtCompass(){  return m_btCompass ; }

	public boolean m_isViewOnlineMapMsgMin = false;
	public boolean m_isViewOnlineMapMsgMax = false;

	/**
	 * One-shot flag. When it is true, the next successful DocumentSaveUpdateNonDisp skips its
	 * success toast, and that call sets the flag back to false.
	 */
	public boolean m_DocumentSaveUpdateNonDispNoToasOneFlag = false;


	/**
	 * While this is true, the timed backup skips its interval check and onPause skips its save.
	 */
	public boolean m_NowingAutoBackupStopper = false;

	ArrayList<String> scaa = new ArrayList<String>();

	/**
	 * Creation time of this instance, in the units of SYSTEMTIME.GetLocalTimeF. The code elsewhere
	 * divides these units by 10,000,000 to get seconds.
	 */
	long m_createOnTheTime = SYSTEMTIME.GetLocalTimeF();

	/**
	 * Time of the last timed backup. A value of 0 means the loop has not run yet, and the loop's
	 * first run only stamps the current time.
	 */
	private long m_savedTimebackupTime = 0;//自動更新セーブ時間(最後)
	
	/**
	 * Self-reposting backup loop. It is started from the splash callback, or directly in debug
	 * mode, and removed in appEnd. It never backs up on its first run, waits while the new-file or
	 * file-list view is current, and otherwise checks once a minute whether the configured
	 * interval has passed.
	 */
	Runnable m_AutoBackupIntervler = new  Runnable(){
    	public void run(){
			// Skipped on the first pass, while no start time has been stamped.
			if(m_savedTimebackupTime != 0){
                if(!AppData.m_Configsys.GetPropBoolean("timeBackupEnable")) {
                    // 機能無効
                }else{
					// The new-file view that start-up opened automatically is current, so no
					// document is loaded to back up; the loop checks again in a minute.
					if(m_axBroad2.GetCurrentView() instanceof Br2NewfileviewNoAssist
							&& ((Br2NewfileviewNoAssist)m_axBroad2.GetCurrentView()).m_initAotoKidoMode0){
						//何もしない
						m_handler.postDelayed(this, 60000);//1分毎
						return;
					}
					// File list open: the loop retries every 8 seconds so that a backup can follow
					// soon after the list closes.
					if(m_axBroad2.GetCurrentView() instanceof Br2FileSmrOpenListView2){
						//何もしない
                        m_handler.postDelayed(this, 8000);//8秒
                        return;
                    }

					//保存時間間隔
					long intveal = AppData.m_Configsys.GetPropInt("timeBackupEnableInterval");
					// Converts minutes to time units: minutes × 10,000,000 units per second × 60,
					// in long arithmetic so the product cannot overflow int. Example: an interval
					// of 5 gives 5 × 10,000,000 × 60 = 3,000,000,000 units, which is 300 s.
					long backSaveIntevalTime = intveal  * 10000000 * 60;
					// Time elapsed since the last backup, in the same units.
					long nowtime = (SYSTEMTIME.GetLocalTimeF() - m_savedTimebackupTime);
					//保存一時停止中
					if(m_NowingAutoBackupStopper){
						m_Debug++;
					}
					// A backup starts only when the interval has strictly passed and backups are
					// not paused. Because checks run a minute apart, a 5-minute interval fires at
					// the first check after 300 s.
					if(nowtime > backSaveIntevalTime && !m_NowingAutoBackupStopper){//経過時間が間隔を超えている
						// DocumentSaveBackupSt returns true once the background backup has been
						// started. It returns false on early exits such as no file name, a
						// subfolder file or less than 500 MB free.
						if(DocumentSaveBackupSt("time")){
                            // The interval restarts from the moment the backup was started, not
                            // from when it completes.
                            m_savedTimebackupTime = SYSTEMTIME.GetLocalTimeF();
                        }else{
                            //失敗したので、8秒後に再度実行
                            m_Debug++;
                            // Failed start: the old timestamp is kept and the loop tries again in
                            // 8 seconds instead of a minute.
                            m_handler.postDelayed(this, 8000);
                            return;
                        }
					}
				}
			}
			//初回に更新日時を与える
			if(m_savedTimebackupTime == 0){
				// First run: stamps the current time and reruns after 1 ms to enter the normal
				// checking path.
				m_savedTimebackupTime = SYSTEMTIME.GetLocalTimeF();
				m_handler.postDelayed(this, 1);
			}else{
				// Normal cadence of one check per minute. This also runs while timed backup is
				// switched off, so switching it on later takes effect without restarting the loop.
				m_handler.postDelayed(this, 60000);//1分毎
			}
    	}
    };

	/**
	 * Pending activity-result callbacks keyed by request code; each entry is removed when it is
	 * dispatched.
	 */
	protected HashMap<Integer, JActivityResultCallback> m_test = new HashMap<Integer, JActivityResultCallback>();
	/**
	 * Extra objects registered with CallBackActivityResultRegistB, kept under the same request
	 * code and handed to the callback as its last argument.
	 */
	protected HashMap<Integer, Object> m_IntentResultInnerObject = new HashMap<Integer, Object>();
    
	/**
	 * Sets the toolbar title to the prefix plus the last-used file name, for example
	 * Aruq[site.smr]. It then shrinks every TextView child of the toolbar to 14.5 sp and turns off
	 * all-caps. Any failure is only logged.
	 */
	public void SetTitle2(){
        String txt1 = AppData.m_Configsys.GetPropString("最終使用ファイル名");
        String title = String.format("%s[%s]",m_CaptionTitleHoldName,txt1);

        Toolbar menubar = (Toolbar)findViewById(R.id.toolbar);
        menubar.setTitle(title);

        //文字が大きすぎて表示されないため、タイトルの文字を縮小する
        try {
            int vcount = menubar.getChildCount();
            for( int vi=0; vi<vcount; vi++){
                View vchild = menubar.getChildAt(vi);
                // The title view is found by its type among the toolbar's children.
                if(Class.forName("android.widget.TextView").isInstance(vchild)){
                    TextView tview = (TextView)vchild;
                    tview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.5f);
                    tview.setAllCaps(false);
                }
            }
        }catch(Throwable eee){
            AppData.SCH2(eee.toString());
        }
	}

    /**
     * One-shot flag read by onPause: the pause that finds it set skips the save and clears the
     * flag again.
     */
    public boolean	m_onPause_StrongOfNoSave = false;//強制閉じるへの、最終セーブ無

	/**
	 * Latest value given to SetProgress. The posted runnable reads this field, so several quick
	 * calls made before it runs all show the last value.
	 */
	private int nmmProgresCounter = 0;

	// 1,2,3,4...
	protected static int now_Resultnumber=0;	
	/**
	 * When this is set, the next context menu is built from its names instead of the 2D view's
	 * submenu. The selection clears it, so it applies to one menu only.
	 */
	public ContextMenuStruct m_ContextMenuSette2014 = null;

	int test_menu_mode = 0;
	/**
	 * Options-menu state: 0 shows the top entries, 1 the memory-test sizes, and 99 a single locked
	 * entry while a memory-test result is pending.
	 */
	int m_menuPrapikitter = 0;
	byte[] m_testAlloc = null;

	/**
	 * Toast that can be called from any thread. It posts to m_handler and shows on m_stcpappPointa
	 * when the post runs, so that pointer must still be set at that moment.
	 */
	static public void ShowToast(String tyopMessage){
		m_handler.post(new Runnable2(tyopMessage){public void run(){
			Activity activity = ActAndAruqActivity.m_stcpappPointa;
			Toast.makeText(activity, (String)m_HolderObject,Toast.LENGTH_SHORT).show();
		}});
	}

	private double m_AutoHoui = 0.0;
	/**
	 * Limits AlertGpsCheck to one log line per instance: the first call logs and then clears this
	 * flag.
	 */
	boolean m_alert_of_liseOnGps = true;

	/**
	 * Counts consecutive GNSS ticks without data. StartGPSTimer resets it, and the sixth miss in a
	 * row clears the position display.
	 */
	int m_noGosMessage_toast_count = 0;

	ProgressDialog m_wait = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before any other setup, so a subclass whose class name contains ActCompassTest
        // gets only the base Activity creation and none of this screen.
        if( this.getClass().toString().indexOf("ActCompassTest")!=-1){
            return;
        }

        // Start-up tracking and a log line with the security state. Any failure here is swallowed,
        // so it never blocks creation.
        try{
            if( m_stc_createOnTheTime == 0 ){
                m_stc_createOnTheTime = m_createOnTheTime;
            }
            AppBearuqApplication.m_kido_tejun_kakunin_ofID.getIidentityHashCode2( "ActAndAruqActivity",m_stc_createOnTheTime,m_createOnTheTime);
            JSecuCheck m_jsecu = ActSelecterActivity.m_jsecu;
            boolean isoption = (ActSelecterActivity.m_jsecu.m_optionFlag != null ) ? true : false;
            AppData.SCH2NoToast("■ActAndAruqActivity::JSecu#" + m_jsecu.toString()+"#"+String.valueOf(isoption) );
        }catch(Throwable e){}

        AppData.SCH2NoToast( String.format("プロセス起動から[%d回目]のActAndAruqActivity"
                ,AppBearuqApplication.m_kido_tejun_kakunin_ofID.MojiKeyCount("ActAndAruqActivity")));

        // A null option flag means the selector activity's check has not run in this process. The
        // code then shows a notice after 100 ms and, once it is dismissed, finishes the whole task
        // instead of building this screen.
        if( ActSelecterActivity.m_jsecu.m_optionFlag == null ){
            AppData.SCH2NoToast("ActSelecterActivity.m_jsecu.m_optionFlag == null 確認。強制終了");
            new Handler().postDelayed(() -> JAlertDialog2.showHaiDismiss(this,"アプリ異常確認",
                    "OSによって強制終了されましたが、復帰が正しくできませんでした。\n終了します。",
                    (Bundle kagiName2Word, boolean slKagi2TrueFalse)-> finishAndRemoveTask()),100);
        }else {
            // The static pointer is published only on the normal path, so static callers never see
            // an instance that is about to finish.
            m_stcpappPointa = this;
            m_CaptionTitleHoldName = getTitle().toString();
            m_CaptionTitleHoldName = "Aruq";

            // Set by onDestroy when the previous instance died within 2 seconds of starting the
            // splash. The warning is shown once, the flag is cleared, and appEnd runs when the
            // warning is dismissed.
            if (m_developByactivityDelMode) {
                JAlertDialog2.showHaiDismiss(this, "強制終了",
                        "OSの設定にある「開発者向けオプション」において\r\n「アクティビティを保持しない」にチェックがついている可能性があります。\r\nチェックをはずして起動してください",
                        new Dismiss2() {
                            @Override
                            public void DissmasFunction(Bundle KagiName2Word, boolean sl2KagiTrueFalse) {
                                appEnd();
                            }
                        });
                m_developByactivityDelMode = false;
                return;
            }
            setVolumeControlStream(AudioManager.STREAM_MUSIC);//媒体の音を制御する
            m_PlaySoundPeek = new PlaySound(this);
            // Window mode from settings: 0 means full screen, 1 leaves the default, and any other
            // value sets the full-screen flag and then the force-not-fullscreen flag.
            int iset = AppData.m_Configsys.GetPropInt("アプリ起動時スクリーン");
            if (iset == 0) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (iset == 1) {
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            // Keeps the screen on while this window is shown.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            m_Aruq2DContenaView = null;
            // Creates the shared compass sensor helper only if none exists yet.
            this.SensorSwitch2();

            IntentFilter filter = new IntentFilter();//バッテリの状態の変化に応答するイベントの設定
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // Battery changes go to a shared receiver, which onDestroy unregisters.
            registerReceiver(JTerminalEnviron.mBroadcastReceiver, filter);

            int layoutInt = 0;
            // The layer-edit start flag picks the layout that carries the right-hand layer menu.
            if (AppData2.m_stc_kido_flag_MtxLayerEditable) {
                layoutInt = R.layout.activity_main_rmenu; //[レイヤーモード] rmenuつき
            } else
                layoutInt = R.layout.activity_main;  //通常のoption menuつき

            try {
                m_axBroad2 = new AxChangeBroadBase2PlusModeless(this);
                // The new-menu start flag replaces the layout chosen above with its own layout.
                if (AppData2.m_stc_kido_flag_newMenu) {
                    m_ActivityMainWindow = new NewMenuLinearLayout(this, R.layout.activity_new_main);
                } else {
                    m_ActivityMainWindow = new MenuLinearLayout(this, layoutInt);//通常メニュー
                }
                addContentView(m_ActivityMainWindow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                m_MessageToast2 = new ToastView(this);
                addContentView(m_MessageToast2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                m_MessageToast2.setVisibility(View.INVISIBLE); //ボタンなどを受け付けない

                Toolbar rootaraLayout = m_ActivityMainWindow.findViewById(R.id.toolbar);
                ImageButton layerSeleckRightMenuButton = rootaraLayout.findViewById(R.id.icon_layerselectmenu);
                if (layerSeleckRightMenuButton != null) {
                    layerSeleckRightMenuButton.setOnClickListener((View v) -> {
                        DrawerLayout drawer = m_ActivityMainWindow.findViewById(R.id.drawer_layout);
                        drawer.openDrawer(Gravity.END);
                    });
                }
                NavigationView navigationView2 = (NavigationView) m_ActivityMainWindow.findViewById(R.id.nav_view2);
                // The right drawer is kept only where the toolbar has its layer button; without the
                // button it is removed, and the layer menu is set up only if it is still there.
                if (layerSeleckRightMenuButton == null) {
                    ViewGroup vgom = (ViewGroup) navigationView2.getParent();
                    vgom.removeView(navigationView2);
                }
                // Looked up again because the step above may have removed the view. Null means
                // there is no layer menu to set up.
                NavigationView navigationView = (NavigationView) m_ActivityMainWindow.findViewById(R.id.nav_view2);
                if (navigationView != null) {
                    m_drawMenbuLayerSelect = new MenuDrawerLayerSelectProcess(navigationView);
                    // The drawer handlers reach this activity through pappPointa.
                    m_drawMenbuLayerSelect.pappPointa = this;
                    navigationView.setNavigationItemSelectedListener(m_drawMenbuLayerSelect);
                    DrawerLayout drawer = (DrawerLayout) m_ActivityMainWindow.findViewById(R.id.drawer_layout);
                    drawer.addDrawerListener(m_drawMenbuLayerSelect);
                    m_drawMenbuLayerSelect.InitialPartLayerMenu();
                }
                {
                    // The gear button toggles the settings view. It pushes the view if it is
                    // absent, confirms it with OnOK if it is current, and otherwise asks the user
                    // to close the settings view that is covered by another view.
                    ImageButton settingsButton = rootaraLayout.findViewById(R.id.icon_haguruma);
                    settingsButton.setOnClickListener((View v) -> {
                        AxViewBase2 axview2 = m_axBroad2.GetInterManageView(Br2SetteiIconsIchiranByCaliber.class.toString());
                        if (axview2 == null) {
                            m_axBroad2.PushView(Br2SetteiIconsIchiranByCaliber.class.getName(), true);
                        } else {
                            if (m_axBroad2.isCurrentView(Br2SetteiIconsIchiranByCaliber.class.toString())) {
                                axview2.OnOK();
                            } else {
                                Toast.makeText(this, "現在の設定を閉じてください", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                // Command menu of the left drawer; InitialEnterpriseMainMenu001 fills it before
                // the drawer's extra controls are wired below.
                NavigationView navigationView3 = (NavigationView) m_ActivityMainWindow.findViewById(R.id.nav_view);
                m_drawMenuProcessing = new MenuDrawerCommandProcess(navigationView3);
                m_drawMenuProcessing.pappPointa = this;
                navigationView3.setNavigationItemSelectedListener(m_drawMenuProcessing);
                DrawerLayout drawer = (DrawerLayout) m_ActivityMainWindow.findViewById(R.id.drawer_layout);
                drawer.addDrawerListener(m_drawMenuProcessing);

                m_drawMenuProcessing.InitialEnterpriseMainMenu001();

                // ドロワー内のビューが揃うまで設定を再試行する
                JBoolean tepsetsgetdone = new JBoolean(false);
                JBoolean capsetsgetdone = new JBoolean(false);
                JBoolean locksetsgetdone = new JBoolean(false);
                // Each of the three parts sets its own flag once it is wired, so later retries
                // skip the parts already done. The loop reposts every 100 ms until all three flags
                // are true, and an exception in the mail part only leaves its flag false for the
                // next try.
                m_handler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            //2023 mail sousin 設定
                            {
                                {
                                    LinearLayout mailsosintable = m_ActivityMainWindow.findViewById(R.id.drawmenu_mailsousin_layout);
                                    LinearLayout kinkyutable = m_ActivityMainWindow.findViewById(R.id.drawmenu_kinkyu_mailsousin_layout);
                                    Button mailsousin = m_ActivityMainWindow.findViewById(R.id.drawmenu_mailsousin_powers);
                                    // The mail panel is wired once, and only when all three of its
                                    // views exist.
                                    if (mailsosintable != null && kinkyutable != null && mailsousin != null && tepsetsgetdone.GetValue() == false) {
                                        int j = AppData.m_Configsys.GetPropInt("自動ML送信Mode");
                                        int k = AppData.m_Configsys.GetPropInt("自動撮影送信Mode");
                                        int ke = AppData.m_Configsys.GetPropInt("緊急通報送信MENUON");
                                        // With all three send modes off, the whole mail panel is
                                        // hidden; otherwise, with the new menu, the emergency
                                        // header is shown.
                                        if (j == 0 && k == 0 && ke == 0) {
                                            mailsosintable.setVisibility(View.GONE);
                                        } else if (AppData2.m_stc_kido_flag_newMenu) {
                                            View vw = m_ActivityMainWindow.findViewById(R.id.nav_view_header_kara_kinkyu);
                                            vw.setVisibility(View.VISIBLE);
                                        }
                                        // INVISIBLE rather than GONE keeps the space of the
                                        // emergency row.
                                        if (ke == 0) {
                                            kinkyutable.setVisibility(View.INVISIBLE);
                                        }
                                        //下位クラス用
                                        m_GenzaichiMLSosin2Ch.m_KyouseiSousinLayout = mailsosintable;
                                        m_GenzaichiMLSosin2Ch.m_KinkyuuTuhoLayout = kinkyutable;
                                        m_GenzaichiMLSosin2Ch.m_KyouseiSousin = mailsousin;
                                        // Transfer mode 0 labels the button for mail and any other
                                        // value for a shared folder. The emergency confirmations
                                        // below read the same setting again at click time, where 1
                                        // means the shared folder.
                                        int sousinmode = AppData.m_Configsys.GetPropInt("情報通知転送モード2023");
                                        if (sousinmode == 0) {
                                            mailsousin.setText("手動メール\n送信(Log参照)");
                                        } else {
                                            mailsousin.setText("手動共有\uff8c\uff6b\uff99\uff80\uff9e\n送信(Log参照)");
                                        }
                                        mailsousin.setOnClickListener((View view) -> {
                                            // When PublicLoadLog returns true, the user is asked
                                            // to tap again.
                                            if (m_GenzaichiMLSosin2Ch.PublicLoadLog()) {
                                                Toast.makeText(ActAndAruqActivity.this, "もう一度ボタンをタップしてください", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        //（レポート）クリックイベントの登録
                                        View vws2 = findViewById(R.id.drawmenu_mailsousin_kinkyuu);
                                        vws2.setOnClickListener((View view) -> {
                                            // Null emergency data means no GNSS position has been
                                            // received yet, so there is nothing to report.
                                            if (m_GenzaichiMLSosin2Ch.GetKinkyuuData() == null) {
                                                JAlertDialog2.showHai(m_stcpappPointa, "確認", "GPSによる位置受信がありません。");
                                            } else {
                                                int sousinmode2 = AppData.m_Configsys.GetPropInt("情報通知転送モード2023");
                                                String stcmessage =
                                                        (sousinmode2 == 1)
                                                                ? "緊急通報ファイルを共有フォルダに出力してよろしいですか？" :
                                                                "緊急通報MLを実施してよろしいですか？";
                                                //ユーザー確認
                                                JAlertDialog2.showMessageType2Dismiss(ActAndAruqActivity.this.m_stcpappPointa, "緊急確認",
                                                        stcmessage,
                                                        "はい", "キャンセル",
                                                        (Bundle KagiName2Word, boolean slKagi2TrueFalse) -> {
                                                            if (JAlertDialog2.isOk(KagiName2Word, slKagi2TrueFalse)) {
                                                                // false sends the report; the cancel button below
                                                                // passes true to send its withdrawal.
                                                                m_GenzaichiMLSosin2Ch.sousinAddDataOfKinkyuu(false);
                                                            }
                                                        });
                                            }
                                        });
                                        //（解消）クリックイベントの登録
                                        View vws3 = findViewById(R.id.drawmenu_mailsousin_kinkyuucacel);
                                        vws3.setOnClickListener((View view) -> {
                                            // A withdrawal is offered only after a report has
                                            // actually been run.
                                            if (!m_GenzaichiMLSosin2Ch.GetFlagOf_ExecuteRuned_Kinkyuu_()) {
                                                Toast.makeText(m_stcpappPointa, "緊急を実施しておりません。", Toast.LENGTH_SHORT).show();
                                            } else {
                                                int sousinmode2 = AppData.m_Configsys.GetPropInt("情報通知転送モード2023");
                                                String stcmessage =
                                                        (sousinmode2 == 1)
                                                                ? "緊急通報取り消しファイルを共有フォルダに出力してよろしいですか？" :
                                                                "緊急通報取り消しMLを実施してよろしいですか？";
                                                //ユーザー確認
                                                JAlertDialog2.showMessageType2Dismiss(ActAndAruqActivity.this.m_stcpappPointa, "取り消し確認",
                                                        stcmessage,
                                                        "はい", "キャンセル",
                                                        (Bundle KagiName2Word, boolean slKagi2TrueFalse) -> {
                                                            if (JAlertDialog2.isOk(KagiName2Word, slKagi2TrueFalse)) {
                                                                m_GenzaichiMLSosin2Ch.sousinAddDataOfKinkyuu(true);
                                                            }
                                                        });

                                            }
                                        });

                                        tepsetsgetdone.SetValue(true);
                                    }
                                }
                            }
                        } catch (Throwable eee) {
                        }//さぼる
                        //左ドロワーに対して
                        {
                            // The caption shows the build version. Tapping it opens the update
                            // dialog unless the device model matches the one excluded below.
                            Button caption3 = (Button) m_ActivityMainWindow.findViewById(R.id.drawmenu_capbutton);
                            if (caption3 != null) {
                                if (capsetsgetdone.GetValue() == false) {
                                    String verinfind = "Ver.2026/04/03";
                                    caption3.setText(verinfind);
                                    caption3.setOnClickListener((View v) -> {
                                        if( JTerminalEnviron.m_ModelName.compareTo( "UT32") == 0 ){
                                            Toast.makeText( ActAndAruqActivity.this, "[UT32]の場合、最新のバージョン確認はできません。",Toast.LENGTH_SHORT).show();
                                        } else {
                                            OnClickVersionLookBtn();
                                        }
                                    });
                                    capsetsgetdone.SetValue(true);
                                }
                            }
                            // The lock button toggles the lock view: it pops the view when it is
                            // current and pushes it otherwise. Both ways close the left drawer.
                            // When the compass write-view operation is active, its re-measure
                            // button is shown or hidden to match, and the button frame turns red
                            // while locked.
                            ImageButton lockbtn = (ImageButton) m_ActivityMainWindow.findViewById(R.id.drawmenu_lockmodebtn);
                            LinearLayout lockbtnwaku = m_ActivityMainWindow.findViewById(R.id.drawmenu_lockmodebtnwaku);
                            if (lockbtn != null) {
                                if (locksetsgetdone.GetValue() == false) {
                                    lockbtn.setOnClickListener((View v) -> {
                                        //カレントの確認
                                        boolean ncurview = m_axBroad2.isCurrentViewN(Br2LockmodeWindow.class.getName());
                                        cmHen3CompassWriteViewmodeOperation opereH3Pwrit = null;
                                        // The compass write-view operation is looked up only when
                                        // it is the active operation; otherwise its bar is left
                                        // alone.
                                        if (m_Aruq2DContenaView != null && m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode() == dcOpeCodeOneTec.OPECODE.H3CPSWRITE_VIEW) {
                                            opereH3Pwrit = (cmHen3CompassWriteViewmodeOperation) m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2();
                                        }
                                        //ロックモード終了
                                        if (ncurview == true) {
                                            m_axBroad2.GetCurrentView().m_parentKanriClass2.popView();

                                            //ドロワーを閉じる
                                            DrawerLayout drawer3 = (DrawerLayout) m_ActivityMainWindow.findViewById(R.id.drawer_layout);
                                            drawer3.closeDrawer(Gravity.START);

                                            lockbtnwaku.setBackgroundColor(Color.argb(0, 0, 0, 0));

                                            //コンパスモードTopが存在している場合の処理
                                            if (opereH3Pwrit != null) {
                                                opereH3Pwrit.m_BarsList.findViewById(R.id.modeless_cpssaisoku).setVisibility(View.VISIBLE);
                                                // The label follows the button: it is visible only
                                                // when the button is enabled.
                                                if (opereH3Pwrit.m_BarsList.findViewById(R.id.modeless_cpssaisoku).isEnabled()) {
                                                    opereH3Pwrit.m_BarsList.findViewById(R.id.modeless_cpssaisokutxt).setVisibility(View.VISIBLE);
                                                } else {
                                                    opereH3Pwrit.m_BarsList.findViewById(R.id.modeless_cpssaisokutxt).setVisibility(View.INVISIBLE);
                                                }


                                            }

                                        } else {
                                            m_axBroad2.PushView(Br2LockmodeWindow.class.getName(), true);

                                            //ドロワーを閉じる
                                            DrawerLayout drawer3 = (DrawerLayout) m_ActivityMainWindow.findViewById(R.id.drawer_layout);
                                            drawer3.closeDrawer(Gravity.START);

                                            lockbtnwaku.setBackgroundColor(Color.argb(255, 255, 68, 68));

                                            if (opereH3Pwrit != null) {
                                                opereH3Pwrit.m_BarsList.findViewById(R.id.modeless_cpssaisoku).setVisibility(View.INVISIBLE);
                                                opereH3Pwrit.m_BarsList.findViewById(R.id.modeless_cpssaisokutxt).setVisibility(View.INVISIBLE);
                                                // Operations that disable the button in lock mode
                                                // also tell the user why it is gone.
                                                if (opereH3Pwrit.m_LockModeThen_ButtonDisable == true) {
                                                    ActAndAruqActivity.MakeToastAct2C(m_stcpappPointa, "このロックモードは\n再測ボタンは表示されません", 0, true).show();
                                                }
                                            }
                                        }
                                    });
                                    locksetsgetdone.SetValue(true);
                                }
                            }
                        }
                        if( capsetsgetdone.GetValue() == false || locksetsgetdone.GetValue() == false || tepsetsgetdone.GetValue() == false) {
                            m_handler.postDelayed(this, 100); //100ms後にリトライ
                        }
                    }
                },10);

                //左
                DrawerLayout leftDrawer = m_ActivityMainWindow.findViewById(R.id.drawer_layout);
                // Hamburger toggle on the toolbar for the left drawer; syncState sets its icon to
                // the drawer's current state.
                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, leftDrawer, rootaraLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                leftDrawer.addDrawerListener(toggle);
                toggle.syncState();

                LinearLayout br_content_positon = m_ActivityMainWindow.findViewById(R.id.br_content_positon);
                RelativeLayout.LayoutParams barholdp = (RelativeLayout.LayoutParams) br_content_positon.getLayoutParams();
                AppBarLayout.LayoutParams tblinfoxy = (AppBarLayout.LayoutParams) rootaraLayout.getLayoutParams();
                // Moves the view-stack container below the toolbar by the toolbar's layout height,
                // so pushed views are not hidden behind it.
                barholdp.topMargin = tblinfoxy.height;
                br_content_positon.setLayoutParams(barholdp);
                br_content_positon.addView(m_axBroad2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                rootaraLayout.setTitleTextColor(Color.rgb(235, 255, 235));
                AppData.SCH2NoToast("■ActAndAruqActivity::onCreateAfter　Runnable前A■");

                // When AppData2.GetTrimbleMM() reports no such option, GPS_INNER_TMM is forced
                // off, so start-up never shows the external-app prompt.
                if (!AppData2.GetTrimbleMM()  //GNSSシステムのない場合に無条件
                        && AppData.m_Configsys.GetPropBoolean("GPS_INNER_TMM")
                ) {
                    AppData.m_Configsys.SetPropBoolean("GPS_INNER_TMM", false);
                }
                // Runs when the view stack reports that it is usable. Outside debug mode the
                // splash activity is started first and the rest of start-up waits for its result.
                // In debug mode, or if starting the splash throws, start-up continues at once.
                // Each path ends by calling onCreateAfterTMM_mode or onCreateAfter and then
                // starting the backup loop.
                m_axBroad2.setUseableStatrer((ArgumentMode) -> {
                    boolean ttmSecuEnable = AppData2.GetTrimbleMM();
                    if (AppData.GetDebugMode() == false) {
                        try {
                            Intent intent = new Intent(ActAndAruqActivity.this, ZSplashActivity.class);
                            // The number returned by CallBackActivityResultRegist is the request
                            // code, which lets onActivityResult find this callback.
                            startActivityForResult(intent, CallBackActivityResultRegist(new JActivityResultCallback() {
                                @Override
                                public void CallbackJump(int resultHeulist, int requestHeulist, Intent pBackHeul, Object dataHead) {
                                    if (AppData.m_Configsys.GetPropBoolean("GPS_INNER_TMM") && ttmSecuEnable) {
                                        ActAndAruqActivity.this.onCreateAfterTMM_mode();
                                    } else {
                                        ActAndAruqActivity.this.onCreateAfter();
                                    }
                                    m_handler.postDelayed(m_AutoBackupIntervler, 1);
                                    if (pBackHeul != null) {
                                        // The splash can request a forced version step. When its
                                        // extra equals its own key, ignoring case, the version
                                        // view is pushed and its button is clicked from code 500
                                        // ms later.
                                        if (pBackHeul.getStringExtra("TIME_KIDO_KYOSEI_Kido") != null) {
                                            int hantei = pBackHeul.getStringExtra("TIME_KIDO_KYOSEI_Kido").compareToIgnoreCase("TIME_KIDO_KYOSEI_Kido");
                                            if (hantei == 0) {
                                                m_handler.post(() -> {
                                                    Br2VersionView axb2vesion = (Br2VersionView) m_stcpappPointa.m_axBroad2.PushView(Br2VersionView.class.getName(), true);
                                                    m_handler.postDelayed(()->{
                                                        axb2vesion.findViewById(R.id.nextkido_nowget_nmpsyokika).performClick();
                                                    },500);
                                                });
                                            }
                                            m_Debug++;
                                        }
                                    }
                                }
                            }));
                            m_splashOverOfTime2 = SYSTEMTIME.GetLocalTimeF();
                        } catch (Throwable ee) {
                            if (AppData.m_Configsys.GetPropBoolean("GPS_INNER_TMM") && ttmSecuEnable) {
                                ActAndAruqActivity.this.onCreateAfterTMM_mode();
                            } else {
                                ActAndAruqActivity.this.onCreateAfter();
                            }
                            m_handler.postDelayed(m_AutoBackupIntervler, 1);
                        }
                    } else {
                        if (AppData.m_Configsys.GetPropBoolean("GPS_INNER_TMM") && ttmSecuEnable) {
                            ActAndAruqActivity.this.onCreateAfterTMM_mode();
                        } else {
                            ActAndAruqActivity.this.onCreateAfter();
                        }
                        //自動保存開始
                        m_handler.postDelayed(m_AutoBackupIntervler, 1);
                    }
                });
                m_GenzaichiMLSosin2Ch.m_pappPointa = this;
                // Logs the device information with newlines replaced by #, so it stays on one log
                // line.
                String debugmsg = MenuDrawerCommandProcess.menu_system_info(this );
                debugmsg += "\n";
                debugmsg=debugmsg.replace("\n", "#");
                AppData.SCH2NoToast(debugmsg);
            }catch( Throwable ee ){
                ee.toString();
            }
        }
    }
    /**
     * When the confirmation dialog is shown, onCreateAfter runs from its callback after the user
     * answers. When the option is off, no dialog appears and onCreateAfter runs right away.
     */
    protected void onCreateAfterTMM_mode() {

        if (!TrimbleMobileManagerOpenyesno(ret->{
            onCreateAfter();
        })) {

            onCreateAfter();
        }
    }


    /**
     * Second stage of start-up. It pushes the CAD screen and takes its 2D container, then polls on
     * the handler until the container has finished resizing and the screen's post flag is set,
     * because the operations and file loading below need real view sizes.
     */
    public void onCreateAfter() {
        try {
            m_axBroad2.PushView(Br2MainCadScreen.class.toString());
            final Br2MainCadScreen br2mainscreen =  GetCadScreenFromBroad2();
            m_Aruq2DContenaView = br2mainscreen.m_Aruq2DContenaView;
            /*最初のブロード*/
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Retries every 60 ms until sizing has settled, then every 30 ms until the
                        // post flag is set.
                        if (m_Aruq2DContenaView.m_ResizeFinish==false) {
                            m_handler.postDelayed(this,60);
                            return; //リいずが完全に済むまで待ってね
                        }

                        if (br2mainscreen.m_AfterAterPostFlag==false) {
                            m_Debug++;
                            m_handler.postDelayed(this,30);
                            return;
                        }

                        SYSTEMTIME timenow = new SYSTEMTIME();
                        // The no-GNSS countdown runs only when GetUseLimit reports a limit and the
                        // selector has not switched the limit check off.
                        if (ActSelecterActivity.m_jsecu.GetUseLimit(timenow) && ActSelecterActivity.m_WorkingOfLimitNoCheckmode == false) {
                            m_handler.post(m_NoGpsLookTimer);
                        }

                        String startfilename = AppData.m_Configsys.GetPropString("最終使用ファイル名");

                        m_TraceFlickerEventReceiveTool = new TraceFlicMenusTOOL(ActAndAruqActivity.this);
                        // Hidden (GONE) until StartGPSTimer shows it again with
                        // SetDisplayStatusShow2(0).
                        GetCadScreenFromBroad2().SetDisplayStatusShow2(View.GONE);
                        //通常描画系登録
                        Br2MainCadScreen br2screen = GetCadScreenFromBroad2();
                        // Creates the four base operations and registers each with the operation
                        // system under its code: normal drawing, direct scrolling, GNSS line
                        // support and click-vector scrolling.
                        m_Aruq2DContenaView.m2DView.m_phens2NormalyDraw = new cmHenS2NormaryDraw(ActAndAruqActivity.this, br2screen.m_Aruq2DContenaView.m2DView);
                        m_Aruq2DContenaView.m2DView.m_phens2DirectScrollOperation = new cmHenS3DDScrollOperation(ActAndAruqActivity.this, br2screen.m_Aruq2DContenaView.m2DView);
                        m_Aruq2DContenaView.m2DView.m_cmHen3GpsLineSubOpe = new cmHen3GpsLineSubOperation(ActAndAruqActivity.this, br2screen.m_Aruq2DContenaView.m2DView);
                        m_Aruq2DContenaView.m2DView.m_cmHen3ClickVectorScroll = new cmHen3ClickVectorScroll(ActAndAruqActivity.this, br2screen.m_Aruq2DContenaView.m2DView);

                        br2screen.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIA(dcOpeCodeOneTec.OPECODE.NOMALY_DRAW, br2screen.m_Aruq2DContenaView.m2DView.m_phens2NormalyDraw);
                        br2screen.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIA(dcOpeCodeOneTec.OPECODE.H2HANDCURSOR, br2screen.m_Aruq2DContenaView.m2DView.m_phens2DirectScrollOperation);
                        br2screen.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIA(dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUB, br2screen.m_Aruq2DContenaView.m2DView.m_cmHen3GpsLineSubOpe);
                        br2screen.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIA(dcOpeCodeOneTec.OPECODE.H2NORMAL_APEXSEL, br2screen.m_Aruq2DContenaView.m2DView.m_cmHen3ClickVectorScroll);

                        // If a GNSS source is already linked, the polling loop starts and the
                        // toolbar shows the disconnect controls instead of the connect button.
                        if (JGpsDataStaticGroundS.isLinkBySearchAll()==true) {
                            ActAndAruqActivity.this.StartGPSTimer(); //自動リンク呼び出し
                            ActAndAruqActivity.this.findViewById(R.id.toobtntest_gps).setEnabled(true);
                            ActAndAruqActivity.this.findViewById(R.id.toobtntest_gps).setVisibility(View.GONE);
                            ActAndAruqActivity.this.findViewById(R.id.toobtntest_gpstext).setVisibility(View.GONE);
                            ActAndAruqActivity.this.findViewById(R.id.toobtntest_gpsoff).setVisibility(View.VISIBLE);
                            ActAndAruqActivity.this.findViewById(R.id.toobtntest_gpsofftext).setVisibility(View.VISIBLE);
                        }

                        if (AppData.m_Configsys.GetPropInt("prop_dispset_kuisyu_hanrei") == 1)
                            kuisyuHanreiDisp();

                        //ログサービスにﾎﾟﾝ！
                        AppBearuqApplication.SetGpsLoggerService("ActAndAruqActivity_kido");

                        //最後に使ったファイルを開く
                        String LastOpenFilenameFullpath = AppData.GetDataFolder() + startfilename;

                        // File choice at start. With auto-open off, setting 0 opens through
                        // EasyAutoOpen and anything else pushes the new-file view. With auto-open
                        // on, a missing file, an empty name or a file flagged as Assist8 or scan
                        // output leads to the new-file view with a toast, and so does a failed
                        // version check. Otherwise the file is opened and InitFileLoadAfter
                        // follows.
                        if (AppData.m_Configsys.GetPropBoolean("起動後ファイル自動OPEN")==false) {
                            if (AppData.m_Configsys.GetPropInt("起動時ファイル作成")==0) {
                                Br2NewfileviewNoAssist.EasyAutoOpen(ActAndAruqActivity.this);
                                return;
                            }
                            //新規ファイル作成画面に移動流
                            m_handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Br2NewfileviewNoAssist br2 = AxBroadPushView_FileNewWindow(false);
                                        br2.m_initAotoKidoMode0 = true;
                                    } catch (Throwable e) {
                                    }
                                }
                            });
                        }
                        else {
                            //自動では開けないファイルか
                            boolean filealocard = false;
                            // Reads the file's header. A file that loads and is marked as Assist8
                            // or scan-survey output cannot be opened automatically.
                            AppDataF2.SmrFileInformation docinfoF = AppDataF2.GetFileTest(AppData.GetDataFolder() + startfilename, new StringBuilder());
                            if ((docinfoF.m_loadError == false && (docinfoF.m_Assist8Output == true || docinfoF.m_ScansurveyOutput == true)))
                                filealocard = true;
                            // An empty name gives no toast, because there is no file to name.
                            if (new File(LastOpenFilenameFullpath).exists() == false || startfilename.compareTo("")==0 || filealocard==true) {
                                if (filealocard==true)
                                    Toast.makeText(ActAndAruqActivity.this, String.format("[%s]は自動で開けないので手動で開いてください" ,startfilename), Toast.LENGTH_LONG).show();
                                else if (startfilename.compareTo("")!=0)
                                    Toast.makeText(ActAndAruqActivity.this, String.format("[%s]はありません",startfilename), Toast.LENGTH_LONG).show();
                                //新規ファイル作成画面に移動流
                                m_handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Br2NewfileviewNoAssist br2 = AxBroadPushView_FileNewWindow(false);
                                            br2.m_initAotoKidoMode0 = true;
                                        } catch (Throwable e) {
                                        }
                                    }
                                });
                            }
                            else {
                                // Any text other than success is the reason the version is
                                // refused, and it is shown to the user.
                                String versioncheck = AppDataF.IsVersionCheck(AppData.GetDataFolder() + startfilename);
                                if (versioncheck.compareTo("success") != 0) {

                                    m_handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Br2NewfileviewNoAssist br2 = AxBroadPushView_FileNewWindow(false);
                                                br2.m_initAotoKidoMode0 = true;
                                            } catch (Throwable e) {
                                            }
                                        }
                                    });
                                    Toast.makeText(ActAndAruqActivity.this, versioncheck, Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                //一応開いてみる流
                                Br2FileSmrOpenListView2.OpenFileExecDocumentN(ActAndAruqActivity.this, startfilename, new JSimpleCallback.JSimpleCallbackObjectKahen() {
                                    @Override
                                    public void CallbackJump(Object[] param, Object[] ret) {
                                        try {
                                            // ret[0] false means the open failed, so start-up
                                            // falls back to the new-file view.
                                            if ((boolean)ret[0] == false) {
                                                m_handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            Br2NewfileviewNoAssist br2 = AxBroadPushView_FileNewWindow(false);
                                                            br2.m_initAotoKidoMode0 = true;

                                                        } catch (Throwable e) {

                                                        }
                                                    }
                                                });
                                                return;
                                            }
                                            // A file from a subfolder can only be saved with
                                            // save-as, so the user is told before loading
                                            // continues.
                                            if (AppData2.m_MainDocument.isUsedFilenameFromSubfoler()) {
                                                JAlertDialog2.showHaiDismiss(ActAndAruqActivity.this, "サブフォルダデータ", "自動で開くファイルはサブフォルダデータです。\n『名前を付けて保存』以外で保存できません。",
                                                        (param2,ret2)->{
                                                            InitFileLoadAfter();
                                                });
                                            } else {
                                                InitFileLoadAfter();
                                            }
                                        } catch (Throwable ex) {
                                            AppData.SCH2(ex.toString());
                                        }
                                    }
                                });
                            }
                        }



                    } catch (Throwable ex) {
                        AppData.SCH2(ex.toString());
                    }
                }
            });
        } catch (Throwable ex) {
            AppData.SCH2(ex.toString());
        }
    }

    //TMM開く流
    protected boolean TrimbleMobileManagerOpenyesno(final JSimpleCallback modori) {
        if (AppData.m_Configsys.GetPropBoolean("GPS_INNER_TMM")) {

            JAlertDialog2.showMessageType2Dismiss(m_stcpappPointa, "起動確認", "TMMを起動します。\nよろしいですか？",
                    "はい", "いいえ", new Dismiss2() {
                        @Override
                        public void DissmasFunction(Bundle param, boolean cansel) {
                            if (JAlertDialog2.isOk(param, cansel)) {
                                try {
                                    Intent intent = new Intent();
                                    // Tries the first activity name and falls back to the second
                                    // if starting it throws.
                                    intent.setClassName("com.trimble.trimblemobilemanager", "crc642b32f7dc0c0df38d.SplashActivity");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    m_stcpappPointa.startActivity(intent);
                                    modori.CallbackJump(1);
                                    return;
                                } catch (Throwable ex) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setClassName("com.trimble.trimblemobilemanager", "crc649a9cdfc4d7a9baf4.MainActivity");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        m_stcpappPointa.startActivity(intent);
                                        modori.CallbackJump(1);
                                        return;
                                    } catch (Throwable ex2) {
                                        AppData.SCH2NoToast(ex2.toString());
                                    }
                                }
                            }
                            modori.CallbackJump(0);
                        }
                    });
            return true;
        }
        return false;
    }


    /**
     * Closes the drawer and offers three choices: -1 opens the information page in a browser, 1
     * downloads the version file and compares it with this build, and any other answer does
     * nothing.
     */
    protected void OnClickVersionLookBtn() {
        //ドロワーを閉じる

        DrawerLayout drawer_layout = (DrawerLayout) m_ActivityMainWindow.findViewById(R.id.drawer_layout);
        drawer_layout.closeDrawer(Gravity.START);  //サイドエリアを閉じる

        JAlertDialog2.showMessageType3B2_3(this, "確認", "最新バージョンがあるか確認しますか？\n現バージョンの更新内容を確認しますか？",
                "更新確認", "情報(ブラウザ)", "キャンセル", new JSimpleCallback.JSimpleCallbackObjectKahen() {
                    @Override
                    public void CallbackJump(Object[] param, Object[] ret) {
                        int type = (int) ret[0];
                        if (type == -1) {
                            try {
                                //ブラウザ起動
                                Uri uri = Uri.parse("https://info.example/index_aruq_im.html");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);

                            } catch (Throwable tex) {
                            }

                        } else if (type == 1) {

                            JVersionInfoDownload JVersion = new JVersionInfoDownload(m_handler);
                            JVersion.CheckApplyVersion(ActAndAruqActivity.this, "https://update.example/update/readversion.txt", jbase.CheckSDCard() + "versioninfo.txt", "AndroidARUQ",
                                    new JSimpleCallback.JSimpleCallbackObjectKahenWx() {
                                        @Override
                                        public void CallbackJump(Object[] ret) {
                                            try {
                                                if (ret != null && ret[0] != null) {

                                                    JVersionInfoDownload.JApplyVerMode Amode = (JVersionInfoDownload.JApplyVerMode) ret[0];
                                                    // Compares the built-in version date with the
                                                    // server's date after stripping its leading ver. A
                                                    // server date without that prefix is parsed from an
                                                    // empty string. A download is offered only when the
                                                    // server date is later and its URL starts with http.
                                                    SYSTEMTIME systemtime = SYSTEMTIME.ParseDate("2026/04/03");
                                                    SYSTEMTIME systemtime2 = SYSTEMTIME.ParseDate((Amode.m_Date.toLowerCase().indexOf("ver") == 0 ? Amode.m_Date.substring(3) : ""));
                                                    long filetime1 = SYSTEMTIME.SystemTimeToFiletime(systemtime);
                                                    long filetime2 = SYSTEMTIME.SystemTimeToFiletime(systemtime2);
                                                    String downloadURL = Amode.m_DownloadURL;
                                                    if (filetime1 < filetime2 && downloadURL.indexOf("http") == 0) {
                                                        String message = String.format("[%s]があります。\nストレージに自動ダウンロードを行いますか？", Amode.m_Date);
                                                        JAlertDialog2.showMessageType2Dismiss(ActAndAruqActivity.this, "DownLoad確認", message, "はい", "キャンセル", (param2,ret2)-> {
                                                            if (JAlertDialog2.isOk(param2, ret2))
                                                                ApkFileDowlLoad(downloadURL);
                                                        });
                                                    } else {
                                                        JAlertDialog2.showHai(ActAndAruqActivity.this, "確認", "最新バージョンはありません");
                                                    }
                                                }
                                            } catch (Throwable ex) {
                                                AppData.SCH2(ex.toString());
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    /*新しいファイルウィンドを起動する
 */
    public Br2NewfileviewNoAssist AxBroadPushView_FileNewWindow(boolean SaveAsMessageStrong) {
        // Pushes the new-file view and sets its save-as flag. It returns null if the push or the
        // cast fails, and the start-up callers swallow the resulting error.
        try {
            Br2NewfileviewNoAssist AperForstSaveAs = (Br2NewfileviewNoAssist) m_axBroad2.PushView(Br2NewfileviewNoAssist.class.toString());
            AperForstSaveAs.m_SaveAsMessageStrong = SaveAsMessageStrong;
            return AperForstSaveAs;
        } catch (Throwable ex) {
            AppData.SCH2(ex.toString());
        }
        return null;
    }

    /**
     * Normal entry after a load: both the compass-resume dialog and the confirmation of unfinished
     * lines are allowed.
     */
    public void InitFileLoadAfter() {
       InitFileLoadAfterDrt(false);

    }

    /**
     * Resets screen state after a document is loaded and rebuilds what depends on it: snap list,
     * title, raster buffers, GGA logger, point-type table, attribute definitions, starting scale
     * and centre, navigation settings and the next point, line and polygon numbers. With
     * DuringEditSuspension false it also resumes an interrupted compass entry and confirms
     * unfinished lines from the edit backup. At the end it enables the save in onPause.
     */
    public void InitFileLoadAfterDrt(boolean DuringEditSuspension) {
        try {
            String szFilePath = AppData.m_Configsys.GetPropString("最終使用ファイル名");
            AppData.SCH2NoToast(szFilePath + "#Open");
            //Scroll問題
            Br2MainCadScreen szCadScreen = GetCadScreenFromBroad2();
            // Only the click-vector operation keeps a snap list; it is cleared so snaps from the
            // previous file are not offered.
            if (szCadScreen.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode() == dcOpeCodeOneTec.OPECODE.H2NORMAL_APEXSEL) {
                cmHen3ClickVectorScroll szOpe = ((cmHen3ClickVectorScroll) szCadScreen.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2());
                szOpe.InitialingStart();
                if (szOpe != null && szOpe.m_snapList != null && szOpe.m_snapList.m_miniSnapList != null) {
                    szOpe.m_snapList.clearApexList();
                }
            }

            AppData.GetDebugMode();

            // The undo counter display restarts at 0 for the new document.
            szCadScreen.DispUndoCount("0", 0);
            //GroundS2用 最小限チェックだけする。
            cmOperationNowCode.ApexBugSearchDomein(true);
            SetTitle2();
            szCadScreen.SetMiniDispWindow_Zahyokei();
            szCadScreen.SetMiniDispWindow_MakitaHoseikaku();

            // Drops raster tiles and buffers loaded for the previous document.
            szCadScreen.m_Aruq2DContenaView.m2DView.m_RasLoadThread2024.Clear_OfThreadLoadingRaster2024();
            szCadScreen.m_Aruq2DContenaView.m2DView.m_ScreenBufferRasMapEX.BufferMap4ClearRasBuff();

            String fileName = jbase.CheckSDCard();
            //ルートドライブを収集する
            fileName += "aruqdata";
            jbase.makeDirectry(fileName, this);

            //GGAロガーの作成、または止まっている場合の再開
            if (AppBearuqApplication.m_wLLChannellGGALog == null) {
                AppBearuqApplication.m_wLLChannellGGALog = new CLogTest(this, AppData.GPSGGALOGFOLDER, 10);
                AppBearuqApplication.m_wLLChannellGGALog.SaveThreadStart();
            } else {
                if (JGpsDataStaticGroundS.isLinkBySearchAll() == false
                        && AppBearuqApplication.m_wLLChannellGGALog.isAlive() == false) {
                    AppBearuqApplication.m_wLLChannellGGALog.SaveThreadStart();
                }
            }
            m_Aruq2DContenaView.m2DView.m_MyPositionGpsTBufferX.clear();

            // If the point-type file cannot be read, a default is written and read back, so a
            // table exists after this step.
            boolean szKuiResult = AppData2.m_pKuiControllerl.KuiRead(AppData.PATH_OF_KUI);
            //読めなければデフォルトを保存して読み直す
            if (szKuiResult == false) {
                AppData2.m_pKuiControllerl.DefaultSaveStat(AppData.PATH_OF_KUI);
                AppData2.m_pKuiControllerl.KuiRead(AppData.PATH_OF_KUI);
            }

            if (AppData.m_Configsys.GetPropInt("prop_dispset_kuisyu_hanrei") == 1) {
                ActAndAruqActivity.m_stcpappPointa.m_axBroad2.updateContent();
            }
            renameOnlineMapCacheFolder();

            // Attribute definitions come from the bundled XML unless the smz option is on and a
            // shared default smz or an smz named after the last file exists. The per-file smz
            // takes priority, and the default smz is used when the per-file one is missing.
            boolean szSMZ_UseDefineDZukei = AppData.m_Configsys.GetPropBoolean("図形属性定義にsmz使用");

            AppData2.m_zokuDtaController.clear();

            //まずはデフォルト属性のチェック
            boolean defalt = true;
            if (szSMZ_UseDefineDZukei == true
                    && new File(AppData.GetDataFolder() + AppData.SMZ_DEFAULTSMZ).exists() == true) {
                defalt = false;
            }
            String aruqpath0 = "";
            String aruqpath = AppData.m_Configsys.GetPropString("最終使用ファイル名");
            if (aruqpath.compareTo("") != 0) {
                aruqpath0 = jbase.FileCutter3(AppData.GetDataFolder() + aruqpath, 4);
                aruqpath0 += ".smz";
                File aruqSmz = new File(aruqpath0);
                //存在を確認し、存在する場合はsmzを使う。
                if (szSMZ_UseDefineDZukei == true
                        && aruqSmz.exists() == true) {
                    defalt = false;
                }
            }
            if (defalt == true) {
                StringBuilder ref = new StringBuilder();
                JMasterDataXmlDecode.JZokuseiIchiranType3 aResult = JMasterDataXml.XmlExcelDecoder(this, AppData.ZOKSEI_PATHFILENAME, ref);
                AppData2.m_zokuDtaController.m_pProcessOfsmzTanten = aResult.m_pProcessOfsmzTanten;
                AppData2.m_zokuDtaController.m_pProcessOfsmzLine = aResult.m_pProcessOfsmzLine;
                AppData2.m_zokuDtaController.m_pProcessOfsmzPolygon = aResult.m_pProcessOfsmzPolygon;
                AppData2.m_zokuDtaController.m_pProcessOfsmzTantenVesrsion = aResult.m_pProcessOfsmzTantenVesrsion.toString();
                AppData2.m_zokuDtaController.m_pProcessOfsmzLineVesrsion = aResult.m_pProcessOfsmzLineVesrsion.toString();
                AppData2.m_zokuDtaController.m_pProcessOfsmzPolygonVesrsion = aResult.m_pProcessOfsmzPolygonVesrsion.toString();
                //データフォルダに保存する。
                if (szSMZ_UseDefineDZukei == true) {
                    String smzpath0 = AppData.GetDataFolder() + AppData.SMZ_DEFAULTSMZ;
                    AppData2.m_zokuDtaController.SaveOfSmz(smzpath0);
                }
            } else if (szSMZ_UseDefineDZukei == true
                    && aruqpath0.compareTo("") != 0) {
                String smzpathON = aruqpath0;
                boolean afresult = new File(smzpathON).exists();
                if (afresult == false) {//利用できないときはデフォルトに切り替える
                    smzpathON = AppData.GetDataFolder() + AppData.SMZ_DEFAULTSMZ;
                }
                AppData2.m_zokuDtaController.execOfLoad(smzpathON);
                AppData2.m_zokuDtaController.m_pProcessOfsmzTantenVesrsion = "smz";
                AppData2.m_zokuDtaController.m_pProcessOfsmzLineVesrsion = "smz";
                AppData2.m_zokuDtaController.m_pProcessOfsmzPolygonVesrsion = "smz";
            }

            // Optional starting view from the screen info: a centre written as x,y and a width
            // scale.
            ScreenHaniWaku.DataIn_TobiiriSanka202507 szRes = AppData2.GetScreenSubInfo();
            String DispComand = szRes.m_center_xy;
            String Scale = szRes.m_width_scale;

            if (m_Aruq2DContenaView.m2DView.RecalRedrawOn(true) == true) {
                //水平スケールの指定があれば画面幅に合わせて拡大率を補正する。
                boolean nCBox表示閾値設定影響 = AppData.m_Configsys.GetPropInt("pOSM表示") == 0;
                // The width scale is applied only when it parses as a number and the pOSM display
                // setting is 0.
                if (!Scale.equals("") && jbaseMoji.DoubleCheck(Scale)
                        && nCBox表示閾値設定影響) {
                    JDPoint Scale1 = new JDPoint();
                    JDPoint Scale2 = new JDPoint();
                    m_Aruq2DContenaView.m2DView.GetCalZahyoCtoK(0.0, 0.0, Scale1);
                    m_Aruq2DContenaView.m2DView.GetCalZahyoCtoK(m_Aruq2DContenaView.m2DView.GetBasisProRect().Width(), 0.0, Scale2);//widthを取得
                    // Ratio of the current screen width in map units (the y difference between
                    // screen x 0 and the full width) to the requested width. Example: a screen
                    // spanning 400 units with 200 requested gives 2.0, so m_Bigsz is doubled
                    // before the scale is recalculated.
                    double RadioWH = (Scale2.y - Scale1.y) / Double.parseDouble(Scale);
                    double szNowScale = m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_Bigsz;
                    m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_Bigsz = szNowScale * RadioWH;
                    m_Aruq2DContenaView.m2DView.mp_mapDisp.ScaleKeisanEX();
                }

                //中心座標の指定があればそこへスクロールする
                if (DispComand != null && !DispComand.equals("")) {
                    try {
                        // Parse errors in the centre string are ignored and leave the view where
                        // it is.
                        String[] m_center_xy = DispComand.split(",");
                        double szX = Double.parseDouble(m_center_xy[0]);
                        double szY = Double.parseDouble(m_center_xy[1]);

                        m_Aruq2DContenaView.m2DView.Tyoten_ScrollInvaliReDraw(szX, szY);
                        if (m_Aruq2DContenaView.m_mapview != null) {
                            m_Aruq2DContenaView.m_mapview.InitSystem();
                        }
                    } catch (Throwable ex) {
                    }
                }
            } else {
                // Reached when RecalRedrawOn is false: if the background vector must load at
                // start, all layers are loaded and the user is asked to wait.
                if (Br2PropHaikeiVectaGrpsetteiViewCh.CheckBackVector_DispInitial() == true) {
                    //全レイヤー読み込みにする。
                    m_Aruq2DContenaView.m2DView.VectorDispLoadAllLay(false);

                    MakeToastAct2(this, "背景ベクタの初期Load中です。画面が出るまでおまちください。", 1).show();
                }
            }
            // Without navigation, the target guidance and the selected target are cleared. With
            // navigation, guidance is turned off only when the saved target point can no longer be
            // found.
            if (AppData2.GetNonNaviModeOption() == true) {
                AppData.m_Configsys.SetPropBoolean("表示DISP_目標点方向指示", false);
                AppData.m_Configsys.SetPropBoolean("目標点最新SEL_到達_", false);
                AppData.m_Configsys.SetPropVal("目標点最新SEL", "");
                AppData.m_Configsys.SetPropVal("表示DISP_GPS補助案内計算", "0");
            } else {
                if (AppData.m_Configsys.GetPropBoolean("表示DISP_目標点方向指示") == true) {
                    if (cmHen3MokuhyouSelectOperation.isSearchNaviApex() == false) {//目標点が見つからなければ方向指示を解除する
                        AppData.m_Configsys.SetPropBoolean("表示DISP_目標点方向指示", false);
                        AppData.m_Configsys.SetPropBoolean("目標点最新SEL_到達_", false);
                        AppData.m_Configsys.SetPropVal("目標点最新SEL", "");
                    }
                }
            }

            GetCadScreenFromBroad2().SetDisplayStatus(null, null);
            // Resuming an unfinished compass entry. After the notice, the compass operation
            // starts, where 1 means success, and its start and end points are restored. The
            // re-edit input view is pushed when the table already exists in the compass data, and
            // the new-entry view otherwise.
            if (DuringEditSuspension == false) {
                CpsTableAndroid szCompassData = AppData2.GetEdittingCompassData();
                if (szCompassData != null) {
                    JAlertDialog2.showHaiDismiss(this, "確認", "コンパスデータが入力中です。\nこのあとコンパス入力画面に移行します。",
                            new Dismiss2.Dismiss2B(szCompassData) {

                                @Override
                                public void DissmasFunction(Bundle size, boolean script) {
                                    CpsTableAndroid szCompassData = (CpsTableAndroid)m_HolderObject;
                                    int an = GetCadScreenFromBroad2().CommandProces_CompassStartOperation();
                                    if( an==1) {
                                        ((cmHen3CompassSOperation) m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2()).
                                                SetBackupOutputPrepare(new JDPoint(szCompassData.m_StartPoint.m_x, szCompassData.m_StartPoint.m_y),
                                                        szCompassData.m_EndPoint != null ? new JDPoint(szCompassData.m_EndPoint.m_x, szCompassData.m_EndPoint.m_y) : null);
                                        m_Aruq2DContenaView.m2DView.findViewById(R.id.mainmapv_opeend).setVisibility(View.INVISIBLE);

                                        CpsTableAndroid szComData = AppData2.GetCompassData().GetCpsTableAndroidFromTableID(szCompassData.m_TableID);
                                        if (szComData != null) {
                                            m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2CompassMaininputReEdit", true);
                                        } else {
                                            m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2CompassMaininput", true);
                                        }
                                        GetCompassInputFromBroad2().m_SaveBreakFlag = true;

                                    }else{
                                        Toast.makeText(ActAndAruqActivity.this, "コンパス入力遷移への失敗", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
                }


                // The raster and vector checks run only when no compass entry is being resumed.
                if( szCompassData ==null){
                    // The file's assist flag is read and reset, so it decides how a missing raster
                    // is handled for this load only.
                    int ApplyAssistModeAruqM = AppData2.m_MainDocument.m_readApplyModeAssist;//元
                    AppData2.m_MainDocument.m_readApplyModeAssist = 0;
                    StringBuilder errMmsg = new StringBuilder();
                    RasterPrepareRoutine.smrOpen_DataInterRaster_1_FileCheck(errMmsg);
                    if (errMmsg.length() > 0) {
                        String titleMsg = errMmsg.toString();
                        Toast.makeText(this, titleMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        // Any result other than success names the missing raster path. After 1.5
                        // s, a file from assist mode starts the unpack at once, and other files
                        // ask first. A second warning appears when the path lies under
                        // aruqdata/rasters/ and the SD-card preference is on, because those zips
                        // unpack to internal storage.
                        String dlnamePattern = Br2PropRasterSettei_Sub_Re_Set.RasterFolderRe_Set_Check0(AppData2.GetRaster().m_RasterLayerAll, null);
                        if (dlnamePattern.compareTo("success") != 0) {
                            m_handler.postDelayed(() -> {
                                if (ApplyAssistModeAruqM == 1) {
                                    Br2PropRasterSettei_Sub_Re_Set.StartButton(this, (size1) -> {
                                        m_Aruq2DContenaView.m2DView.m_RasLoadThread2024.Clear_OfThreadLoadingRaster2024();
                                        m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                                        m_Aruq2DContenaView.m2DView.invalidate();
                                    });
                                } else {
                                    JAlertDialog2.showMessageType2Dismiss(
                                            this, "ラスタ確認", "ラスタがありません。\nラスタの自動解凍処理で修正できる場合があります。",
                                            "実行", "キャンセル", (size1, callBack1) -> {
                                                if (JAlertDialog2.isOk(size1, callBack1)) {
                                                    m_Aruq2DContenaView.m2DView.m_RasLoadThread2024.Clear_OfThreadLoadingRaster2024();
                                                    boolean sdvar = AppData.m_Configsys.GetPropBoolean("zip解凍先にSDカードを優先的に使用");

                                                    if (dlnamePattern.indexOf("aruqdata/rasters/") == 0 && sdvar) {

                                                        JAlertDialog2.showMessageType2Dismiss(this, "確認２", "『SDカードを優先的に使用』にチェックがありますが\n"
                                                                        + "smr連動解凍の場合の内蔵Zipは内蔵Strageに解凍されます。"
                                                                , "実行"
                                                                , "キャンセル", (size2, scri2) -> {
                                                                    if (JAlertDialog2.isOk(size2, scri2) == true) {
                                                                        Br2PropRasterSettei_Sub_Re_Set.StartButton(this, (size3) -> {
                                                                            m_Aruq2DContenaView.m2DView.m_RasLoadThread2024.Clear_OfThreadLoadingRaster2024();
                                                                            m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                                                                            m_Aruq2DContenaView.m2DView.invalidate();
                                                                        });
                                                                    }
                                                                });
                                                    } else
                                                        Br2PropRasterSettei_Sub_Re_Set.StartButton(this, (size2) -> {
                                                            m_Aruq2DContenaView.m2DView.m_RasLoadThread2024.Clear_OfThreadLoadingRaster2024();

                                                            m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                                                            m_Aruq2DContenaView.m2DView.invalidate();
                                                        });

                                                }
                                            });
                                }
                            }, 1500);
                        }

                    }

                    // Background-vector read errors are shown 1.6 s after the load, just after the
                    // raster prompt at 1.5 s.
                    String aruqMessage = AppData2.GetMtxLayerAll().getReadErrMsgs();
                    if (aruqMessage.compareTo("") != 0) {
                        m_handler.postDelayed(() -> {
                            JAlertDialog2.showHai(this, "背景ベクタエラー", aruqMessage);
                        }, 1600);
                    }

                    m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                    m_Aruq2DContenaView.m2DView.invalidate();
                }
            }

            IOJZukeiContent szZData = AppData2.GetZukeidata(0);
            JInteger szTenmei = new JInteger();
            JInteger szLine = new JInteger();
            JInteger szPoygon = new JInteger();
            // Finds the highest existing number for points, lines and polygons.
            szZData.GetMaxBangoFromAllVector(szTenmei, szLine, szPoygon, AppData.m_Configsys.GetPropBoolean("tanname_renban_start0"));
            // Mode 0 continues after the file's highest point number, so 12 gives 13. Other modes
            // keep the current counter and only start it at 0 or 1 while it is still -1. The line
            // and polygon counters always follow the file.
            if (AppData.m_Configsys.GetPropInt("点連番持続モード") == 0) {
                AppData2.m_MainDocument.m_TenmeiIncriRenban = szTenmei.GetValue() + 1;
            } else {
                if (AppData2.m_MainDocument.m_TenmeiIncriRenban == -1) {
                    if (AppData.m_Configsys.GetPropBoolean("tanname_renban_start0") == true) {
                        AppData2.m_MainDocument.m_TenmeiIncriRenban = 0;
                    } else {
                        AppData2.m_MainDocument.m_TenmeiIncriRenban = 1;
                    }
                }
            }
            AppData2.m_MainDocument.m_LineIncriRenban = szLine.GetValue() + 1;
            AppData2.m_MainDocument.m_PoygonIncriRenban = szPoygon.GetValue() + 1;
            AppData2.GetMtxLayerAll().GetMaxBangoFromAllVectorMtx();

            //編集バックアップからの自動確定
            if (DuringEditSuspension == false) {
                // Unconfirmed lines from the edit backup are confirmed automatically, but only
                // after a backup of the current state has finished. The three kinds are confirmed
                // in the order GNSS trace (2), manual (0) and GNSS line (1), and the document is
                // saved afterwards.
                EdittingLinnerArraying edittingLinnerArraying = AppData2.GetEdittingLinnerArraying();
                boolean boo = edittingLinnerArraying.isDataCount();
                if (boo == true) {
                    int Editing_LineOperation = edittingLinnerArraying.m_Editing_LineOperationBackup.size();
                    int Editing_GPSKisekiAnsokuLine = edittingLinnerArraying.m_Editing_GPSKisekikansokuBackup.size();
                    int Editing_GPSLine = edittingLinnerArraying.m_Editing_GPSLineOperationBackup.size();
                    final JInteger szNoUse = new JInteger();
                    if (Editing_LineOperation > 0 || Editing_GPSKisekiAnsokuLine > 0 || Editing_GPSLine > 0) {
                        // This callback runs when the modal backup wait ends.
                        BearAruqPlaceActivity.m_stcpappPointa.DocumentSaveBackupStCallB("ATOF"
                                , (scri) -> {
                                    String szReport = "";
                                    if (Editing_GPSKisekiAnsokuLine > 0
                                            && cmHen3GpsKisekiLineMakeOperation.kakuteiLineLoadedAuto(this
                                            , 2, szNoUse) == true) {
                                        szReport += String.format("GPS軌跡観測の未確定ライン（頂点数%d）を自動確定させました\n", szNoUse.GetValue());
                                    }
                                    if (Editing_LineOperation > 0
                                            && cmHen3GpsKisekiLineMakeOperation.kakuteiLineLoadedAuto(this
                                            , 0, szNoUse) == true) {
                                        szReport += String.format("編集作成の未確定ライン（頂点数%d）を自動確定させました\n", szNoUse.GetValue());
                                    }
                                    if (Editing_GPSLine > 0
                                            && cmHen3GpsKisekiLineMakeOperation.kakuteiLineLoadedAuto(this
                                            , 1, szNoUse) == true) {
                                        szReport += String.format("GPSラインの未確定ライン（頂点数%d）を自動確定させました\n", szNoUse.GetValue());
                                        //表示切り替え
                                        GetCadScreenFromBroad2().DispPreparingGPSLineIconset();
                                    }

                                    Toast.makeText(this, szReport, Toast.LENGTH_LONG).show();
                                    DocumentSaveUpdate(false);

                                    m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                                    m_Aruq2DContenaView.m2DView.invalidate();

                                });
                    }
                }
            }
            // From here on, onPause may save the document.
            m_OnPauseingUpdateSave_Enable = true;
            if(AppData2.m_stc_kido_flag_MtxLayerEditable == true) {
                // A stored current-edit layer index whose layer is no longer editable is reset to
                // -1.
                int AfChFlag = AppData.m_Configsys.GetPropInt("LayMtx編集カレント");//編集カレントのインデックス
                if (AfChFlag != -1 && AppData.m_Configsys.GetPropIndexBoolean(AfChFlag, "LayMtxEditenable") == false) {
                    AppData.m_Configsys.SetPropVal("LayMtx編集カレント", String.valueOf(-1));
                }
            }
        } catch (Exception ex) {
            AppData.SCH2(ex.toString());
        }
    }
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		System.gc();
	}
	/**
	 * Saves silently on pause, but only when the view stack has finished its first layout, a
	 * document has finished loading, the activity is not finishing or destroyed, the new-file view
	 * is not current, no one-shot no-save was requested and backups are not paused. The compass
	 * sensor helper is stopped before the save.
	 */
	@Override
	protected void onPause() 
	{	
		if( m_axBroad2 == null || m_axBroad2.m_createive_AxChangeBroadBase2_onLayPostFinish == false ){
			AppData.SCH2DT("m_axBroad2.m_createive_AxChangeBroadBase2_onLayPostFinish == false");
			super.onPause();
			return;
		}
		
		
		if( m_OnPauseingUpdateSave_Enable == false ){
			AppData.SCH2DT("m_OnPauseingUpdateSave_Enable == false");
			super.onPause();
			return;
		}
		
		boolean need = isFinishing();
		boolean istwo = false;
		try{
			istwo = isDestroyed();
		}catch(Throwable e){}
		
		if( need == true || istwo == true ){
			super.onPause();
			return;
		}
		
		if( AppData.m_Hoi_Sensor2 != null ) AppData.m_Hoi_Sensor2.Stop();
		
		//現在の表示がNewFileの場合はセーブ処理をさける
		boolean saveAvoid = false;
		// The new-file view being current means no document is open to save.
		boolean is = Br2NewfileviewNoAssist.class.isInstance( m_axBroad2.GetCurrentView() );
		if( is == true ){
			saveAvoid = true;
		}
		
		// The no-save request applies to this pause only and is cleared here.
		if( m_onPause_StrongOfNoSave ){
			m_onPause_StrongOfNoSave = false;
			saveAvoid = true;
		}
		
		if( saveAvoid == false ){
			if( m_NowingAutoBackupStopper == false ){
				DocumentSaveUpdateNonDisp();
			}
		}
		
		super.onPause();
	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() 
	{	
		
		if( isFinishing() ) {
			m_Debug++;			
		}
		
		
		//開始から時間が立っていない状態でのonDestroyを判定
		long t2 = SYSTEMTIME.GetLocalTimeF();
		// Seconds since the splash was started, from units divided by 10,000,000. Example:
		// 15,000,000 units give 1.5 s, which is under 2, so the static flag is set and the next
		// onCreate warns and exits.
		if( m_splashOverOfTime2 != 0 ){
			double disdouble = t2 - m_splashOverOfTime2;
			disdouble = disdouble / 10000000.0;
			if( disdouble < 2 ) m_developByactivityDelMode = true;
		}

		
		if( isDestroyed() ){
			m_Debug++;
		}

		
		// Calling appEnd from here takes its destroyed branch. If appEnd has already run, only the
		// service is stopped.
		if( m_AppEndFinished == false ){
			this.appEnd();	
		}
		else{
			AppBearuqApplication.stopServeice();
		}

		try{
			int batt = JTerminalEnviron.GetBatteryLevel();
			AppData.SCH2NoToast("batt:" + String.valueOf(batt) + "\nメインウィンドウ(Destroy)終了");
		
			
			// The static pointer is cleared only if it still refers to this instance.
			if( m_stcpappPointa == this ){
				m_stcpappPointa = null;		
			}
			try{
				m_PlaySoundPeek.Close();
			}catch(Throwable e){
				AppData.SCH2(e.toString());
			}
			
			
			StopGPSTimer();			
			unregisterReceiver(JTerminalEnviron.mBroadcastReceiver);
			if(manager != null) manager.unregisterListener(this);
			if (m_Aruq2DContenaView != null) m_Aruq2DContenaView.m2DView.DestroyWindowForThread();
				
			if( m_InitialTimerZ != null ) m_handler.removeCallbacks(m_InitialTimerZ);
	
			if( AppData.m_Hoi_Sensor2 != null ) AppData.m_Hoi_Sensor2.Stop();
			AppData2.m_MainDocument.clear();
		}catch(Throwable e){}
		
		super.onDestroy();
		if( isDestroyed() ){
			m_Debug++;
		}
		
		
	}

	/**
	 * Posted to the UI thread so it can be called from worker threads.
	 */
	public void ClearProgress(){
		m_handler.post(new Runnable(){
			@Override
			public void run() {
				setProgressBarVisibility(true);
				setProgress(0);
			}
		});
	}
	public void SetProgress(int progresCounter){
		nmmProgresCounter = progresCounter;
		m_handler.post(new Runnable(){
			@Override
			public void run() {
				setProgress(nmmProgresCounter);
			}
		});
	}
	
	/**
	 * Requests a garbage collection and then blocks the calling thread for msec milliseconds.
	 */
	public void GC(int msec){
		System.gc();
		long longMili = msec;
		try {
			Thread.sleep(longMili);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	} 
	/**
	 * The static counter shares numbers across all instances and starts at 1, and the lock on
	 * m_handler keeps two registrations from getting the same number. Example: the first call
	 * returns 1 and the next returns 2.
	 */
	public int CallBackActivityResultRegist(JActivityResultCallback callBackActivity){
		synchronized(m_handler){
			//登録
			now_Resultnumber++;
			Integer emt = Integer.valueOf(now_Resultnumber);
			m_test.put( emt , callBackActivity);
			return now_Resultnumber;
		}
	}

	//onActivityResult内部で使う補助的なオブジェクトを指定できる
	public int CallBackActivityResultRegistB(Object holderObject,JActivityResultCallback callBackActivity){
		// Same numbering as CallBackActivityResultRegist, plus an object kept under the same code
		// for the callback.
		synchronized(m_handler){
			//登録
			now_Resultnumber++;
			Integer emt = Integer.valueOf(now_Resultnumber);
			m_test.put( emt , callBackActivity);
			m_IntentResultInnerObject.put(now_Resultnumber,holderObject);
			return now_Resultnumber;
		}
	}

	/**
	 * Finds the callback for a request code and removes it and its object, so each code fires
	 * once. It then calls the callback with the request, result and intent, and returns false for
	 * codes this class did not register.
	 */
	public boolean ActivityResultSearchJumper(int request,int result,Intent intentor){
		synchronized(m_handler){
			JActivityResultCallback callback = null;
			Object obje = null;
			try{
				callback = m_test.get(request);
				obje = m_IntentResultInnerObject.get(request);//存在しない場合はnull
			}catch(Throwable e){
			}
			if( callback != null ){
				m_test.remove( Integer.valueOf(request) );
				if( obje != null ) m_IntentResultInnerObject.remove( Integer.valueOf(request) );
				callback.CallbackJump(request,result,intentor,obje);
				return true;
			}
			else {
				return false;
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(int request,int result,Intent intentor) {
		super.onActivityResult(request, result, intentor);
		// Every result goes through the registered callbacks; a result with an unregistered code
		// is dropped.
		ActivityResultSearchJumper(request,result,intentor);
	}
	
	
	/**
	 * Reads the site-name file into a list and drops empty lines, walking backwards so the indexes
	 * stay valid while removing. With arMustAdd and no names left, one default name is added to
	 * the list only; it is not written to the file.
	 */
	public ArrayList<String> LoadGenbaNames(boolean arMustAdd){
		String path = AppData.PATH_OF_GENBA;
		ArrayList<String> ar = new ArrayList<String>();
		jbase.LoadTextFileAlls(path, ar);
		for(int i=ar.size()-1;i!=-1;i--){
			String a = ar.get(i);
			if( a.compareTo("") == 0 ){
				ar.remove(i);
			}
		}
		
		if( (arMustAdd == true) && (ar.size() == 0) ){
			ar.add("現場001");
		}
		
		return ar;
	}
	/**
	 * Puts the new name at the front and rewrites the whole file. A name already in the list is
	 * added again, so it appears twice. Returns the result of the save.
	 */
	public boolean AddGenbaNames(String name){
		String path = AppData.PATH_OF_GENBA;
		ArrayList<String> ar = LoadGenbaNames(false);
		//最後に追加ではなく　逆に先頭に追加
		ar.add(0, name);
		boolean t = jbase.SaveTextFileAll(path, ar);
		jbase.MediaScan2(this,path);
		return t;
	}
	
	public void clearGenbaFile(){
		jbase.deleteFile(AppData.PATH_OF_GENBA);
	}
	
	/**
	 * For each entry of the online-map settings map, renames the cache folder named by the key to
	 * the name in the value. An existing target folder is deleted first; if that delete fails, the
	 * folder is left as it is. Both paths are media-scanned after a successful rename.
	 */
	private static boolean renameOnlineMapCacheFolder() {
		Map<Integer, String> folders=m_stcpappPointa.m_Aruq2DContenaView.m_onlineMapServerController.ONLINE_MAP_SETTING_FILE_NAME;
		for (Iterator<Map.Entry<Integer, String>> iterator=folders.entrySet().iterator(); iterator.hasNext();){
			Map.Entry<Integer, String> entry=iterator.next();
			String currentPath= jbase.CheckSDCard()+ AppData.ONLINE_MAP_CACHE_FOLDER+"/"+entry.getKey();
			String newPath=jbase.CheckSDCard()+ AppData.ONLINE_MAP_CACHE_FOLDER+"/"+entry.getValue();
			File oldDir=new File(currentPath);
			if (oldDir.exists() && oldDir.isDirectory()) {
				File newDir=new File(newPath);
				//もしもフォルダが既に存在するなら削除する。失敗したら何もしない
				if (!newDir.exists() || jbaseFile.deleteFolder(newDir)) {
					boolean isRename = jbaseFile.RenameFile(currentPath, newPath);
					if (isRename) {
						jbaseFile.MediaScan2( m_stcpappPointa, currentPath );
						jbaseFile.MediaScan2( m_stcpappPointa, newPath );
						System.out.println("リネーム成功: " + currentPath + " → " + newPath);
					} else {
						System.out.println("リネーム失敗: " + currentPath + " → " + newPath);
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * When a one-off menu is set, its names become items whose ids are their positions 0, 1, 2 and
	 * so on. Otherwise a long press on the 2D view builds the active operation's submenu.
	 */
	@Override
	public  void  onCreateContextMenu( ContextMenu menu,   View v,   ContextMenu.ContextMenuInfo menuInfo){
		if( m_ContextMenuSette2014 != null ){
			menu.clear();
			int i = 0;
			int counter = m_ContextMenuSette2014.m_name.size();
			for(i=0;i<counter;i++){
				String it = m_ContextMenuSette2014.m_name.get(i);
				menu.add(0 , i ,  0 , it);
			}
			ActAndAruqActivity.super.onCreateContextMenu(menu, v, menuInfo);
			return;
		}
		if( v == m_Aruq2DContenaView.m2DView){
			menu.setHeaderTitle("サブメニュー");
			m_Aruq2DContenaView.m2DView.ContextMenuInOfOperatoeManager(menu);
		}
		ActAndAruqActivity.super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	
	/**
	 * Order of handling: the context supporter first, then a one-off menu (called with the item id
	 * and then cleared), and otherwise the 2D view.
	 */
	public boolean onContextItemSelected (MenuItem item) {
		int g = item.getGroupId();
		int i = item.getItemId();
		int o = item.getOrder();
		
		if( m_ContextSupporter.ActivityResultSearchJumper(item) == true ) return true;
		
		if( m_ContextMenuSette2014 != null ){
			m_ContextMenuSette2014.m_callBack.CallbackJump(item.getItemId());
			m_ContextMenuSette2014 = null;
			return super.onContextItemSelected(item);
		}		
		m_Aruq2DContenaView.m2DView.onContextItemSelected(item);
		return super.onContextItemSelected(item);
	}
	
	
	
	public boolean onCreateOptionsMenu(Menu menu){
		m_menuPrapikitter = 0;
		boolean a =  super.onCreateOptionsMenu(menu);
		return a;
	}
	
	/**
	 * Rebuilt every time the menu opens, based on m_menuPrapikitter, so calling openOptionsMenu
	 * after changing that field shows the other set.
	 */
	public boolean onPrepareOptionsMenu(Menu menu)
	{
        menu.clear();
        
        if( m_menuPrapikitter  == 99 ){
        	menu.add(0,0,0,"現在封鎖中");
        	super.onPrepareOptionsMenu(menu);
        	return true;
        }
              
        if( m_menuPrapikitter == 0 ){
			// Groups and ids are shared, so the order values 3 and 4 are what
			// onOptionsItemSelected uses to tell these entries apart.
			menu.add(1,2,3,"メモリCHK");
	        menu.add(1,2,4,"端末・その他情報");
        }
        else if( m_menuPrapikitter == 1 ){
			// The order value is the number of megabytes to allocate; 1000 marks the automatic
			// search.
			menu.add(2,2,6,"6M消費");
			menu.add(2,2,16,"16M消費");
			menu.add(2,2,32,"32M消費");
			menu.add(2,2,50,"50M消費");
			menu.add(2,2,64,"64M消費");
			menu.add(2,2,80,"80M消費");
			menu.add(2,2,110,"110M消費");
			menu.add(2,2,160,"160M消費");
			menu.add(2,2,200,"200M消費");
			menu.add(2,2,250,"250M消費");
			menu.add(2,2,300,"300M消費");
			menu.add(2,2,1000,"自動算出");

        }
        
        return super.onPrepareOptionsMenu(menu);
	}
	
	
	public boolean onOptionsItemSelected(MenuItem item){
		int g = item.getGroupId();
		int i = item.getItemId();
		int o = item.getOrder();
		
		// Switches to the memory sizes and reopens the menu, posted so it runs after the current
		// menu has closed.
		if( g==1 && i==2 && o==3)
		{	
			m_handler.post(new Runnable(){
				@Override
				public void run() {
					m_menuPrapikitter = 1;
					openOptionsMenu();
				}
			});
		}
		if( g==1 && i==2 && o==4 )
		{
			DisplayMetrics metrix = JTerminalEnviron.m_metrics;
			int wi = metrix.widthPixels;
			int hi = metrix.heightPixels;
			
			String mainComplieMode = jbase.ReleseModeCheckString(this);
			// Builds the info text: model, screen pixels, OS version, build mode, hardware info
			// when available, version, limit date, demo state and options.
			String text = String.format("[%s]-(%d,%d)%d\nSPASS[%s]",JTerminalEnviron.m_ModelName, wi, hi, JTerminalEnviron.m_Os_Version,mainComplieMode);
			
			JSecuCheck jsec = new JSecuCheck();
			jsec.SetInitial(this);
			try
			{
				String info = jsec.makeHardInfoOf55String();
				text += "\nHardInfo:" + info;
			}catch(Throwable e){
				
			}
			
			text += "\nApplyVersion:2026/04/03";
			SYSTEMTIME dlimit = new SYSTEMTIME();
			if( ActSelecterActivity.m_jsecu.GetUseLimit( dlimit ) ){
				String text2 = dlimit.toStringYMD('/');
				text += "\n(期限)" + text2;
			}
			
			if( AppData2.GetDemoMode() ){
				text += "\nデモモード制限中";
			}else{
				if( AppData2.m_stc_demo_mode == true ) text += "\nデモモード制限(Debegger抑制中)";
			}
			
			
			String bekAddStr = "";
			
			if( AppData2.GetGpsOption() == true )
			{
				bekAddStr += "\nOP:/GPS";
			}
			else{
				bekAddStr += "\nOP:";
			}
			
			if( AppData2.GetCompassOption() == true )
			{
				bekAddStr += "/CPS";
			}
			if( AppData2.GetPhotOptionA() )
			{
				bekAddStr += "/撮影";
			}
			if( AppData2.GetNonNaviModeOption() )
			{
				bekAddStr += "/NonNavi";
			}
			
			text += bekAddStr;
			
			try{
				BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.dpi_handan);
				int rw = bd.getBitmap().getWidth();
				int rh = bd.getBitmap().getHeight();				
			}catch(Throwable e){
				AppData.SCH2(e.toString());
			}
			
			JAlertDialog2.showHai(this,"情報",text);
						
			return super.onOptionsItemSelected(item);
		}
		if( g==1 && i==2 && o==5 )
		{
			String texts = "2026/04/03";
			JAlertDialog2.showHai(this,"バージョン情報",texts);
			
		}
		// Memory test. It tries to allocate o MB, and 1000 searches downward from 500 MB in 20 MB
		// steps until an allocation works. Example: if 500 and 480 fail and 460 succeeds, it
		// reports 460. After a success the menu shows only a locked entry for 3 s; reaching 0 or
		// any failure reports a lack of memory.
		if( g==2 && i==2 )
		{
			byte[] alloc = null;
			int counter = o;
			if( o== 1000 ){
				counter = 500;
				
				for(;;){
					try{
						int iii = 1000000*counter;
						alloc = new byte[iii];
					}catch(Throwable e){}
					if( alloc != null ) break;
					counter -= 20;
					if( counter <= 0 ){
						alloc = null;
						counter = 0;
						break;
					}
				}
			}else{
				try{
					int iii = 1000000*o;
					alloc = new byte[iii];
				}catch(Throwable e){}
			}

			if( (alloc != null) && (counter != 0) ){
				m_handler.postDelayed(new Runnable2(Integer.valueOf(counter)){
					@Override
					public void run(){
						int counter2 = ((Integer)m_HolderObject).intValue();
						String mes = String.format("%dMByte取得成功しました" , counter2);
						Toast.makeText(ActAndAruqActivity.this, mes, Toast.LENGTH_SHORT).show();
						
						m_testAlloc = null;
						System.gc();
						
						m_menuPrapikitter = 0;
					}
				},3000);
				m_menuPrapikitter = 99;
			}
			else{
				m_handler.post(new Runnable(){
					@Override
					public void run(){
						String mes = "メモリーが足りません。" ;
						Toast.makeText(ActAndAruqActivity.this, mes, Toast.LENGTH_SHORT).show();						
					}
				});
			}
		}
		
		
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Reads a Shift_JIS text file and appends its CRLF-separated lines to ar; a bare LF does not
	 * split. The part after the last CRLF is always added, so a\r\nb\r\n gives a, b and an empty
	 * line. Returns false if fewer bytes were read than the file's length.
	 */
	public boolean ReadText(String filePath,ArrayList<String> ar)
	{	    		   
		try {
			File file = new File(filePath);
			int len = (int)file.length();
			byte[] buff = new byte[len];
			
		    FileInputStream   fis = new FileInputStream(filePath);
      
		    int rsize = fis.read(buff);
		    fis.close();
		    if( rsize != len ) return false; 
		    
		    String src = new String(buff,"SJIS");		    
		    int moveParam = 0;
		    byte[] sepArray = { '\r' , '\n' };
		    String sepaStr = new String(sepArray,"SJIS");
		    

		    while(true){
		    	int findGuRi = src.indexOf(sepaStr,moveParam);
		    	if( findGuRi == -1 ){
		    		String llLnlwg = src.substring( moveParam );
		    		ar.add( llLnlwg );
		    		break;
		    	}
		    	String llLnlwg = src.substring(moveParam,findGuRi);
		    	ar.add( llLnlwg );
		    	moveParam = findGuRi + 2;
		    }
		    					 									
		} catch (FileNotFoundException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		}
		return true;
	}
	
	
	/**
	 * Lazily creates the shared compass helper; an existing one is kept.
	 */
	public void SensorSwitch2()
	{
		if( AppData.m_Hoi_Sensor2 == null) {
			AppData.m_Hoi_Sensor2 = new JCompassCalBuffaringAvg(getApplication());
			return;
		}
	}

	
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		try{
			int sensor = event.sensor.getType();
	        
			if( sensor == Sensor.TYPE_ORIENTATION ){
				int rotation = getWindowManager().getDefaultDisplay().getRotation();
			}
		}catch(Exception ex){ 
			}
	}
	
	/**
	 * jump 0 asks whether to end the current edit operation and calls its onFinish on yes; 1
	 * starts the exit flow; other values do nothing.
	 */
	public void UndoMessagebox(int jump)
	{
  		if( jump == 0 )
  		{
  			JAlertDialog2.showMessageType2Dismiss(this,"確認","編集操作を終了しますか？","はい","キャンセル",(bundle, flag) -> {
				if (JAlertDialog2.isOk(bundle, flag)) {
					m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2().onFinish();
				}
			});
  		}
  		else if( jump == 1 ){
  	  		FinishKakuninTryHantei();
  		}
	}

//じっさい処理
	public vxSidePopPanelVision GetNowexecTFic(){
		er++;
		View rt ;
		// Searches the view stack first and then the 2D container, and returns the first popup
		// panel found by class name, or null.
		rt = jbase.GetViewSerchOfClassName(m_axBroad2,"bear.Place.TraceFlicker.vxSidePopPanelVision");
		if(rt!=null) return (vxSidePopPanelVision) rt;
		rt = jbase.GetViewSerchOfClassName(m_Aruq2DContenaView,"bear.Place.TraceFlicker.vxSidePopPanelVision");
		if(rt!=null) return (vxSidePopPanelVision) rt;
		return null;
	}

	/**
	 * TraceFlicを消す
	 * 修正命令するときに、TraceFlicの終了処理を実行する
	 * @return TraceFlicが表示中で閉じたならtrue
	 */
	public boolean TraceFlicClose(){
		// With a back button, the panel is removed and the back click is replayed so the panel's
		// own close handling runs; without one, the panel is only removed.
		vxSidePopPanelVision tfic = GetNowexecTFic();
		if(tfic!=null){
			Button hs = (Button) tfic.findViewById(R.id.traceflic_ModoruBtn);
			if(hs!=null){
				tfic.RemoveViewingClearBX(true);
				tfic.onClickUpBurst(hs);
			}else{
				tfic.RemoveViewingClearBX(true);
			}
			return true;
		}
		return false;
	}


	//▼アプリ終了
	@Override
	public void finish() {
		// Back presses and finish() both land here, and this method closes the innermost open
		// thing instead of exiting. The order is open drawers, then a popup panel, then on the CAD
		// screen the active operation is cancelled (never an exit), and otherwise the current view
		// is cancelled. Only without a visible view stack does it clear the stack and call appEnd.
		// code records how far it got, for the error log.
		int code = 0;
		try{
			DrawerLayout mDrawerLayout = (DrawerLayout) m_ActivityMainWindow.findViewById(R.id.drawer_layout);

			//何らかのDrawerが表示されてたら
			if(mDrawerLayout.isDrawerOpen(Gravity.START)){
				mDrawerLayout.closeDrawer(Gravity.START);
				return;
			} else if(mDrawerLayout.isDrawerOpen(Gravity.END)){
				mDrawerLayout.closeDrawer(Gravity.END);
				return;
			}
		}catch(Throwable e){
			AppData.SCH2(e.toString());
			return;
		}

		try{
			//トレースフリックがそのうえにのってるなら
			if(TraceFlicClose()){
				return;
			}

			//コンテナ画面がOpen中でISブロードが動いているなら
			code=1;
			if(m_Aruq2DContenaView!=null){
				if(m_axBroad2!=null){
					if( m_axBroad2.getVisibility()!=View.INVISIBLE ){
						code=4;
						if( m_axBroad2.isCurrentView(Br2MainCadScreen.class.getName()) ){
							//もうCAD画面まで上がっているなら
							code=5;
							if(m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationStackCount()>0){
								m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2().onCancel();
							}
							return;
						}else{
							code=6;
							//二番目以降はもう戻れ
							if(m_axBroad2.GetCurrentView()==null){
								AppData.SCH2("中途半端状態での終了(BR-Null)");
								code=7;
								appEnd();
								return;
							}
							m_axBroad2.GetCurrentView().OnCancel();
							return;
						}
					}
				}
			}

			//終了処理
			if(m_axBroad2!=null) m_axBroad2.clear();
			AppData.SCH2("中途半端状態での終了");
			code=2;
			appEnd();
			return;
		}catch(Throwable e){
			AppData.SCH2((e.toString()+"errDokomade#"+code));
		}
	}

	public void FinishKakuninTryHantei(){
		FinishKakuninTryHanteiCBC();
	}

	/**
	 * Exit confirmation. It refuses while the GNSS button is still disabled, while an edit
	 * operation runs, or while a GNSS line has more than one unconfirmed point. Answer -1 cancels,
	 * 2 saves first and exits only if the save succeeds, and any other value exits at once.
	 * Exiting unlinks a linked GNSS source and waits 500 ms before clearing the stack and calling
	 * appEnd.
	 */
	public void FinishKakuninTryHanteiCBC(){
try{
		if(GetCadScreenFromBroad2().findViewById(R.id.toobtntest_gps).isEnabled()==false) {
			Toast.makeText(this,"数秒お待ちください。",Toast.LENGTH_SHORT).show();
			return;
		}

		//操作中・・・
		if( m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation()==false){
			JAlertDialog2.showHai(ActAndAruqActivity.this,"確認","編集（作成）機能動作中です。\n機能を終了してください。");
			return;
		}
		// GetEditingLine(1) is the GNSS line; a single point is not treated as pending.
		if( AppData2.m_MainDocument.GetEditingLine(1).size() >1 ){	//GPSライン
			JAlertDialog2.showHai(ActAndAruqActivity.this,"確認","[GPSライン]の確定前です。\n確定を実施してください。");
			return;
		}

			showDialog(1);
			AppData.SCH2NoToast("終了確認のメッセージ表示");

			final Runnable atosyori = new Runnable() { public void run() {
				if( JGpsDataStaticGroundS.isLinkBySearchAll() ){
					int ntpcode = JGpsDataStaticGroundS.GetNowService();
					GetCadScreenFromBroad2().GpsUnlinkOnlyfunc(ntpcode);
					m_handler.postDelayed(() -> {
						m_axBroad2.clear();
						appEnd();
					},500);
				}else {
					m_axBroad2.clear();
					appEnd();
				}
			}};

			// The message mentions disconnecting only when a GNSS source is linked.
			boolean bRt2 = JGpsDataStaticGroundS.isLinkBySearchAll();
			String hyouzi = "GNSSに接続しています。\n切断して当システムを終了します。\nよろしいですか？";
			if(bRt2==false){
				hyouzi = "当システムを終了します。\nよろしいですか？";
			}

			JAlertDialog2.showMessageType3YCOther(this,"終了確認",hyouzi,"保存後終了",
					new JSimpleCallback.JSimpleCallbackObjectKahen() {
						@Override
						public void CallbackJump(Object[] objsngml, Object[] objsngmlSpc) {
							Integer rt1 =(Integer)objsngmlSpc[0];
						if(rt1==-1) return;
						else if(rt1 ==2){					//保存後終了
							FinishKakuninTryHanteiCBC_Saver(new JSimpleCallback() {
								@Override
								public void CallbackJump(int rtFunc) {
									if(rtFunc==-1) return;
									else atosyori.run();
								}
							});
						}else atosyori.run();

						}
			});

}catch(Throwable e){AppData.SCH2(e.toString());}
	}
//上書き保存パート
	public void FinishKakuninTryHanteiCBC_Saver(JSimpleCallback jcb){
			// Subfolder files cannot be overwritten. The callback is not called, so the exit does
			// not go ahead.
			if(	AppData2.m_MainDocument.isUsedFilenameFromSubfoler()
				){
				Toast.makeText(this,"サブフォルダデータのため保存後終了はできません",Toast.LENGTH_SHORT).show();
				AppData.SCH2NoToast("DocumentSaveUpdateNoWindow()#isUsedFilenameFromSubfolerにより保存せず");
				return;
			}

			// Writes 100 ms later on the UI thread, after the saving toast below has been shown. A
			// failure shows a dialog and reports -1; success reports 1. A save that took under 1.5
			// s is padded to 2 s by sleeping, so 0.4 s sleeps 1.6 s.
			m_handler.postDelayed(new Runnable2(jcb) {
				@Override public void run() {
					try{
					JSimpleCallback jcbL = (JSimpleCallback)m_HolderObject;

					//保存時間測定
					StringBuilder strHints = new StringBuilder();
					StringBuilder strHints2 = new StringBuilder();
					long liSysTime = SYSTEMTIME.GetLocalTimeF();
					if(AppData2.m_MainDocument.WriteDataUpdateX(strHints,strHints2)==false){
						JAlertDialog2.showHai(ActAndAruqActivity.this,"確認",strHints.toString());
						jcbL.CallbackJump(-1);
						return;
					}
					// Elapsed seconds, from units divided by 10,000,000.
					double dbseconds = (double)((double)(SYSTEMTIME.GetLocalTimeF()-liSysTime)/10000000.0);
					if(dbseconds<1.5){
						try {
							Thread.sleep((long)(1000.0*(2.0-dbseconds)));
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					String strFileName = AppData.m_Configsys.GetPropString("最終使用ファイル名");
					AppData.SCH2NoToast("DocumentSaveUpdate()速度："+strHints2.toString()+"Name:"+strFileName);
					jcbL.CallbackJump(1);
					}catch(Throwable e){AppData.SCH2(e.toString());}
				}
			},100);
			Toast.makeText(this,"上書き保存中",Toast.LENGTH_SHORT).show();
	}


	/**
	 * Calls Activity.finish directly and skips the back handling of the override above.
	 */
	public void superfinish() {
		super.finish();
	}

	/**
	 * Tears down the session and finishes. While the activity is alive, it only stops the GGA
	 * logger when no GNSS source is linked. When called from onDestroy, it also unlinks the source
	 * if this is the last view, and otherwise clears the logger service. It then stops the backup
	 * loop, the no-GNSS timer and the laser compass, and sets m_AppEndFinished so onDestroy does
	 * not call it again.
	 */
	public void appEnd() {
		try{
			if(	isDestroyed()==false	){
				AppData.SCH2NoToast("appEnd()");

				if( JGpsDataStaticGroundS.isLinkBySearchAll() ==false) {
					if(AppBearuqApplication.m_wLLChannellGGALog!=null)AppBearuqApplication.m_wLLChannellGGALog.EndSaveThread();
				}
			}else{

				AppData.SCH2NoToast("onDestroy()->appEnd()新ルート");
				int nPCUnlinkBtS5fromTPC = 0;	//1:GNSS接続を切断済み
				// GNSS接続サービス名取得　－＞　終了と同時に接続終了
				if( !JGpsDataStaticGroundS.isLinkBySearchAll() ){
					if(AppBearuqApplication.m_wLLChannellGGALog!=null)AppBearuqApplication.m_wLLChannellGGALog.EndSaveThread();
				}
				else{

					int ntpcode = JGpsDataStaticGroundS.GetNowService();

					//最後のViewだったらunlinkできちゃう
					if(m_axBroad2.GetLastView()){
						if( GetCadScreenFromBroad2()!=null) {
							GetCadScreenFromBroad2().GpsUnlinkOnlyfunc(ntpcode);
							nPCUnlinkBtS5fromTPC = 1;
						}

						m_Debug++;
					}
					if(AppBearuqApplication.m_wLLChannellGGALog!=null)	AppBearuqApplication.m_wLLChannellGGALog.EndSaveThread();
				}

				if( nPCUnlinkBtS5fromTPC == 0 ){
					AppBearuqApplication.SetGpsLoggerServiceB("",this);
				}

			}


			if(m_AutoBackupIntervler!=null)m_handler.removeCallbacks(m_AutoBackupIntervler);


			if(m_NoGpsLookTimer!=null){
				m_handler.removeCallbacks(m_NoGpsLookTimer);
				m_NoGpsLookTimer = null;
			}

			if(m_btCompass!=null){
				m_btCompass.Runnablefinish();
				m_btCompass.Close();
				m_btCompass = null;
			}

	}catch(Throwable e){ }

		m_AppEndFinished = true;
		AppBearuqApplication.m_xApplyMode =0;
		System.gc();	//強制解放
		// super.finish is called only while the activity is not yet destroyed.
		if(isDestroyed()==false) super.finish();
		m_Debug++;
	}


	/**
	 * Returns the CAD screen managed by the view stack, looked up by its class string.
	 */
	public Br2MainCadScreen GetCadScreenFromBroad2(){
		return (Br2MainCadScreen) m_axBroad2.GetInterManageView(Br2MainCadScreen.class.toString());
	}
	public Br2CompassMaininput GetCompassInputFromBroad2(){
		return (Br2CompassMaininput) m_axBroad2.GetInterManageView("zallavan.aruq2017.broadsupport2.Br2CompassMaininput");
	}


	/**
	 * Code of the active operation as an int.
	 */
	public int GetNowOperationCode(){
		return GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode().getInt();
	}
	public cmOperationBASEforZulook GetNowOperationH3(){
		return GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2();
	}
	/**
	 * Logs only the first service problem per instance.
	 */
	protected void AlertGpsCheck(String strInfo){
		if(m_alert_of_liseOnGps) AppData.SCH2NoToast(strInfo);
		m_alert_of_liseOnGps=false;
	}

	/**
	 * Starts the GNSS polling loop and replaces any running one. The first tick runs after 1 s,
	 * then every 990 ms when the 1 Hz-only setting is on and every 100 ms otherwise. The
	 * runnable's held object is the timestamp of the last processed fix, so each fix is handled
	 * once.
	 */
	public void StartGPSTimer()
	{
		m_noGosMessage_toast_count = 0;

		// A running loop is stopped first, so only one loop polls at a time.
		if(m_GpsTimer2012 != null){
			StopGPSTimer();
		}

		// SetDisplayStatusShow2(0) shows the status display, since View.VISIBLE is 0.
		GetCadScreenFromBroad2().SetDisplayStatusShow2(0);


		// A freshly constructed timestamp serves as the first last fix, so the first real fix
		// counts as new.
		zallavan.aruq2017.gpspac.SYSTEMTIME oldtime = new zallavan.aruq2017.gpspac.SYSTEMTIME();

		// タイマー処理
		boolean f1sec = AppData.m_Configsys.GetPropBoolean("NMEA_1HZONLYU");
		// 1秒間隔
		int delaytime = f1sec ? 990 : 100;

		m_GpsTimer2012 = new Runnable2(oldtime) {

			@Override
			public void run() {
				try{
					// タイマー停止済みならすぐ終了。
					if(m_GpsTimer2012 == null){
						return;
					}

					int gpstype = -1;

					GpsSokuiResult2 getpos = new GpsSokuiResult2();

					// 最初はinner1
					if( JGpsDataStaticGroundS.GetStatus(0) == 1 ){
						gpstype = 0;
						if(JGPSLogerService.m_ServiceInnerGPS == null || JGPSLogerService.m_ServiceInnerGPS.isInnerService() == false) {
							AlertGpsCheck("LL_Linkmode_INNER_GPS" + "#isInnerService Error");
						}
					}
					else if(JGpsDataStaticGroundS.GetStatus(1) == 1 ){
						gpstype = 1;
						if(JGPSLogerService.m_ServiceBT_GPS == null || JGPSLogerService.m_ServiceBT_GPS.isInnerService() == false){
							AlertGpsCheck("LL_Linkmode_BT_GPS" + "#isInnerService Error");
						}
					}
					else if(JGpsDataStaticGroundS.GetStatus(2) == 1 ){
						gpstype = 2;
					}
					else if(JGpsDataStaticGroundS.GetStatus(13) == 1){
						gpstype = 13;
					}
					else if(JGpsDataStaticGroundS.GetStatus(17) == 1){
						gpstype = 17;
					}
					else if(JGpsDataStaticGroundS.GetStatus(16) == 1){
						gpstype = 16;
					}
					else if(JGpsDataStaticGroundS.GetStatus(14) == 1){
						gpstype = 14;
					}
					else if(JGpsDataStaticGroundS.GetStatus(15) == 1 ){
						gpstype = 15;
						if( Br2PropNtripUserset.GetNtripSelectAccount().ntripmode == false || JGPSLogerService.m_ServiceNtripGPS == null || JGPSLogerService.m_ServiceNtripGPS.isInnerService() == false) {
							AlertGpsCheck("LL_Linkmode_NTRIPGPS" + "#isInnerService Error");
						}
					}

					// Fills getpos from the selected source; isNonData() true means there is
					// nothing to show.
					JGpsDataStaticGroundS.GetSetGroungGpsData(gpstype, getpos, 1);

					if( getpos.isNonData() == false ){

						zallavan.aruq2017.gpspac.SYSTEMTIME nowtime = getpos.m_Time;
						zallavan.aruq2017.gpspac.SYSTEMTIME oldtime = (zallavan.aruq2017.gpspac.SYSTEMTIME)m_HolderObject;



						// A fix counts as new when its seconds or milliseconds differ from the
						// last one. An unchanged fix is checked again after 100 ms, and the tick
						// returns without the normal repost.
						if( nowtime.wSecond != oldtime.wSecond || nowtime.wMilliseconds != oldtime.wMilliseconds){
							// ここでメインイベント
							m_HolderObject = (Object)nowtime;

							int gpszahyou = AppData.m_Configsys.GetPropInt("p１９座標ナンバー");
							double uzaatena = AppData.m_Configsys.GetPropDouble("pユーザーアンテナ高");
							double lat = Double.parseDouble(getpos.m_Lat);
							double lon = Double.parseDouble(getpos.m_Lon);
							// Converts latitude and longitude to plane coordinates of the
							// configured zone number; x and y then go through suti_cut(…, 3, 1).
							JDPoint jdpoint = jkeisan.GPSZahyouKeisanEngineNew(lat,lon,gpszahyou,1);

							JDPointZTime jday = new JDPointZTime();

							long wagou = zallavan.aruq2017.gpspac.SYSTEMTIME.SystemTimeToFiletime(getpos.m_Time);
							jday.x = jkeisan.suti_cut(jdpoint.x, 3, 1);
							jday.y = jkeisan.suti_cut(jdpoint.y, 3, 1);

							// Height mode: 0 keeps the receiver's height above its own geoid minus
							// the user antenna height. 1 uses JapanGeoid2011, and 2 and 3 use the
							// two JapanGeoid2024 variants. These models start from antenna height
							// plus receiver geoid. A result of 999.0 is treated as no value and
							// leaves the receiver-based height.
							int jpgeoidnumber = AppData.m_Configsys.GetPropInt("日本のジオイド2011");

							// ユーザーアンテナ高を差し引く
							jday.z = jkeisan.suti_cut(getpos.m_AntHeight - uzaatena, 3, 1);

							// 日本ジオイド
							double geoidundula = getpos.m_GeoidHeight;
							if (jpgeoidnumber == 0){
							}else if (jpgeoidnumber == 1){

								// Example: height 50.0, receiver geoid 36.0, model geoid 37.2 and
								// antenna 1.5 give 50.0 + 36.0 = 86.0, then z = 86.0 − 37.2 − 1.5
								// = 47.3.
								double sourceheight = getpos.m_AntHeight + getpos.m_GeoidHeight;

								double ido = Double.parseDouble(getpos.m_Lat);
								double keido = Double.parseDouble(getpos.m_Lon);
								float e = JapanGeoid2011.GetJapanGeoid(keido,ido);
								if( e != 999.0){
									geoidundula = (double)e;

									jday.z = jkeisan.suti_cut(sourceheight - geoidundula - uzaatena, 3, 1);
									getpos.m_GeoidHeight = geoidundula;

									m_Debug++;
								}
							}
							else if(jpgeoidnumber == 2 || jpgeoidnumber == 3){

								double sourceheight = getpos.m_AntHeight + getpos.m_GeoidHeight;
								double ido = Double.parseDouble(getpos.m_Lat);
								double keido = Double.parseDouble(getpos.m_Lon);
								double geoid = 999.0;
								if(jpgeoidnumber == 2){
									geoid = JapanGeoid2024.GetJapanGeoidDb2024Gassan(keido,ido,0);
								}
								else if(jpgeoidnumber == 3){
									geoid = JapanGeoid2024.GetJapanGeoidDb2024Gassan(keido,ido,1);
								}
								if(geoid == 999.0){
									m_Debug++;
								}
								else{
									jday.z = jkeisan.suti_cut(sourceheight - geoid - uzaatena, 3, 1);
									getpos.m_GeoidHeight = geoid;
									m_Debug++;
								}
							}

							jday.m_time = wagou;

							m_Aruq2DContenaView.m2DView.SetGgaRealtimeCharactor(jday.x,jday.y);	// add current point

							m_Aruq2DContenaView.m2DView.m_BitmapCharactor.SetWalkingCharactor();

							// An x of MAX_VALUE marks no previous position (as set by
							// StopGPSTimer), so the heading starts at 0. Otherwise the heading is
							// the angle from the previous position to the new one.
							if(m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.x == Double.MAX_VALUE){
								m_Aruq2DContenaView.m2DView.m_Mukihoko1 = 0.0;

							}else{
								m_Aruq2DContenaView.m2DView.m_Mukihoko1 =
										jkeisan.kakudo_cal(
												m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.x,
												m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.y,
												jday.x,
												jday.y);


							}

							// 情報を保持
							m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.x = jday.x;
							m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.y = jday.y;
							m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.z = jday.z;
							m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.m_time = wagou;

							JDPointZTimeStrStatus newdata = new JDPointZTimeStrStatus(jday.x, jday.y, jday.z,wagou,"autobuff");
							// The position also goes into the moving buffer, tagged autobuff.
							m_Aruq2DContenaView.m2DView.m_MyPositionGpsTBufferX.AddDataAutoMoving(newdata);



							// A deep copy, so later changes to getpos do not alter the displayed
							// result.
							m_Aruq2DContenaView.m2DView.m_MyPositionGpsR = (GpsSokuiResult2)cmCopyUtil.deepCopy(getpos);

							{
								Br2MainCadScreen brrold = GetCadScreenFromBroad2();
								if (brrold != null) {
									brrold.SetDisplayStatus(getpos, jday);
								}
							}



							StringBuilder list0 = new StringBuilder();
							StringBuilder list1 = new StringBuilder();
							JGpsDataStaticGroundS.GetGGAAndRMC(list0, list1);

							int propaTarget = AppData.m_Configsys.GetPropInt("pm_propaTargetPDA");
							// Every new fix is passed to the mail sender together with the raw GGA
							// and RMC sentences.
							m_GenzaichiMLSosin2Ch.sousinAddData(getpos, jday, list0.toString().trim(), list1.toString().trim(),propaTarget);

							// A GNSS collection popup is waiting. SetAddData returns true when its
							// required count is reached, and the popup's yes button is then
							// clicked 500 ms later.
							if(m_GpsCountMaxBuffer.m_TraceWindowGpsget != null){

								if(m_GpsCountMaxBuffer.SetAddData(getpos,jday)){
									Toast.makeText(ActAndAruqActivity.this, "規定回完了", Toast.LENGTH_SHORT).show();

									// 実際のオートクリックbutton
									m_handler.postDelayed(()->{
										try{
											if(m_GpsCountMaxBuffer.m_TraceWindowGpsget != null) {
												Button obtnyes = (Button) m_GpsCountMaxBuffer.m_TraceWindowGpsget.findViewById(R.id.traceflic_yes);
												if (obtnyes != null) {
													m_GpsCountMaxBuffer.m_TraceWindowGpsget.RemoveViewingClearBX(true);
													m_GpsCountMaxBuffer.m_TraceWindowGpsget.onClickUpBurst(obtnyes);
												}
											}
										}
										catch(Throwable e2){
										}
									}, 500);
								}else{
									// Limited collection mode: above 200 samples the buffer is
									// cleared; otherwise the buffer points that match sample times
									// are numbered.
									if(m_GpsCountMaxBuffer.m_SeigenGetMode){

										if(m_GpsCountMaxBuffer.m_GpsSokuXYtArrayList.size() > 200){
											m_Aruq2DContenaView.m2DView.m_MyPositionGpsTBufferX.clear();
										}
										else{
											ArrayList<JDPointZTime> gps1arraylist = null;
											if(m_GpsCountMaxBuffer.m_TriggerFont_GpsSokuXYtArrayList.size() > 0){
												gps1arraylist = m_GpsCountMaxBuffer.m_TriggerFont_GpsSokuXYtArrayList;
											}else{
												gps1arraylist = m_GpsCountMaxBuffer.m_GpsSokuXYtArrayList;
											}

											int mincount1 = m_Aruq2DContenaView.m2DView.m_MyPositionGpsTBufferX.m_datas.size();
											int mincount2 = gps1arraylist.size();

											int hikaku = m_Aruq2DContenaView.m2DView.m_MyPositionGpsTBufferX.m_datas.size();
											for(int polyid=0; polyid < hikaku; polyid++){
												JDPointZTimeStrStatus x = m_Aruq2DContenaView.m2DView.m_MyPositionGpsTBufferX.m_datas.get(polyid);
												x.m_name = "";
											}

											// 同じ時刻の点に番号を振る
											int imoka1 = 0;
											int imoka2 = 0;
											// Merge walk over two time-ordered lists. Equal times
											// give the buffer point the sample's 1-based index and
											// advance both lists; an earlier buffer time advances
											// the buffer only; a later one ends the walk. Example:
											// buffer 1,2,3,4 with samples 2,4 gives the labels "",
											// "1", "", "2".
											do{
												long time1 = m_Aruq2DContenaView.m2DView.m_MyPositionGpsTBufferX.m_datas.get(imoka1).m_time;
												long timedest = gps1arraylist.get(imoka2).m_time;
												if(time1 == timedest){
													m_Aruq2DContenaView.m2DView.m_MyPositionGpsTBufferX.m_datas.get(imoka1).m_name = String.valueOf(imoka2 + 1);
													imoka2++;
												}
												else if(time1 < timedest){
												// 飛んでもよい
												}
												else{
													AppData.SCH2NoToast("ふつうこないのでは？？(time1 > timedest)");
													break;
												}

												imoka1++;

											}while(imoka1 < mincount1 && imoka2 < mincount2);
										}
									}

								}
							}

							// While the GNSS trace-line operation is active, each fix adds a
							// vertex unless a point already exists at exactly that position. 1
							// starts a new line when the editing line is empty, and 0 extends it.
							cmHen3GpsKisekiLineMakeOperation o = (cmHen3GpsKisekiLineMakeOperation)GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2ForClassNameS(cmHen3GpsKisekiLineMakeOperation.class.getName());
							if(o != null){
								m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.x = jday.x;
								m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.y = jday.y;
								if (AppData2.GetZukeidata(0).GetOnaziPointdata(jday.x, jday.y) == null) {
									if (AppData2.m_MainDocument.GetEditingLine(o.GetGetMode()).size() == 0) {
										// 編集中の線が空なら初回
										o.ActivituCall_OneGPS(1);
									} else {
										o.ActivituCall_OneGPS(0);
									}
								}
								else{
									m_Debug++;
								}
							}

						}
						else{
							// 同じ時刻のデータなら100ms後に再確認
							m_handler.postDelayed(m_GpsTimer2012, 100);
							m_Debug++;
							return;
						}
					}
					else{

						// Six misses in a row clear the display, show no gps and reset the
						// position and headings, and the count then starts again. With 100 ms
						// ticks that happens every 600 ms, and with 990 ms ticks about every 6 s.
						m_noGosMessage_toast_count++;
						if(m_noGosMessage_toast_count == 6){
							m_noGosMessage_toast_count = 0;

							{
								Br2MainCadScreen brrold = GetCadScreenFromBroad2();
								if (brrold != null) {
									brrold.SetDisplayStatus(null, null);
								}
							}

							AppBearuqApplication.ToastMaster.makeTextShow2("no gps", Toast.LENGTH_SHORT);

							m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.clearMax();
							m_Aruq2DContenaView.m2DView.m_MyPositionGpsR = null;

							m_Aruq2DContenaView.m2DView.invalidate();

							m_Aruq2DContenaView.m2DView.m_Mukihoko1 = 0.0;
							m_Aruq2DContenaView.m2DView.m_MukihokoCompass = 0.0;
						}
					}

					// Normal repost. An exception goes to the catch below, which only logs, so no
					// further tick is scheduled after it.
					m_handler.postDelayed(m_GpsTimer2012,delaytime);
				}
				catch(Throwable e2)
				{
					AppData.SCH2(e2.toString());
				}
			}
		};

		m_handler.postDelayed(m_GpsTimer2012,1000);

	}

	/**
	 * Removes the pending tick and nulls the runnable, then sets the position to MAX_VALUE so the
	 * next StartGPSTimer begins with heading 0.
	 */
	public void StopGPSTimer(){
		if(m_GpsTimer2012 != null){
			try{
				m_handler.removeCallbacks(m_GpsTimer2012);
			}
			catch(Exception es){
			}
			m_GpsTimer2012 = null;
		}

		Br2MainCadScreen brrold = GetCadScreenFromBroad2();
		if(brrold != null){
			brrold.SetDisplayStatus(null, null);

			// 現在位置をクリア
			m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.x = Double.MAX_VALUE;
			m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.y = Double.MAX_VALUE;
			m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.z = Double.MAX_VALUE;
			m_Aruq2DContenaView.m2DView.m_MyPositionGpsR = null;

			m_Aruq2DContenaView.m2DView.invalidate();

		}


	}

	/**
	 * Closes the laser compass if one is open and switches the toolbar back to the connect button.
	 */
	public void BTConnecttionOff3() {
		try {
			if (m_btCompass != null) {
				Toast.makeText(ActAndAruqActivity.this, "レーザー距離計から切断しました", Toast.LENGTH_SHORT).show();
				m_btCompass.Runnablefinish();
				m_btCompass.Close();
				m_btCompass = null;
			}
			GetCadScreenFromBroad2().findViewById(R.id.toobtntest_compassbt).setVisibility(View.VISIBLE);
			GetCadScreenFromBroad2().findViewById(R.id.toobtntest_toobtntest_compassbtoff).setVisibility(View.GONE);
		}
		catch (Throwable e2) {
			AppData.SCH2(e2.toString());
		}
	}

	/**
	 * Runs on the wait view's worker thread. Open2 connects to the saved MAC address, and the
	 * result is posted to the UI thread, which drops the connection object on failure or switches
	 * to the disconnect button on success. An empty MAC only shows a notice.
	 */
	private void BTConnecttionOn3(boolean reset, GpsSokuiResult2.locationClassSetInterface lcsi) {
		try {
			{
				String VALUE = AppData.m_Configsys.GetPropString("COMPASS_機器MAC");
				if ( VALUE.compareTo("") != 0 ) {
					Thread.currentThread().toString();
					boolean result = m_btCompass.Open2(VALUE);
					m_handler.post(() -> {
						if( result == false ){
							GetCadScreenFromBroad2().findViewById(R.id.toobtntest_compassbt).setEnabled(true);

							m_btCompass.Runnablefinish();
							m_btCompass.Close();
							m_btCompass = null;
							Toast.makeText(ActAndAruqActivity.this, "レーザー距離計接続失敗", Toast.LENGTH_LONG).show();
						}
						else{
							Toast.makeText(ActAndAruqActivity.this, "レーザー距離計接続完了", Toast.LENGTH_LONG).show();

							{
								GetCadScreenFromBroad2().findViewById(R.id.toobtntest_compassbt).setVisibility(View.GONE);
								GetCadScreenFromBroad2().findViewById(R.id.toobtntest_toobtntest_compassbtoff).setVisibility(View.VISIBLE);
							}

						}
					});
				}
				else{
					Toast.makeText(ActAndAruqActivity.this, "BlueTooth機器の選択がありません", Toast.LENGTH_SHORT).show();
					GetCadScreenFromBroad2().findViewById(R.id.toobtntest_compassbt).setEnabled(true);
				}
			}
		}
		catch (Throwable e2) {
			AppData.SCH2(e2.toString());
		}
	}

	/**
	 * Toggles the laser compass. An existing, connected one is closed, and an existing,
	 * unconnected one is left as it is. With none, a wait view is pushed, a new connection object
	 * is created with the feedback listener, and the connect step is set as the wait view's
	 * worker, which closes the wait view when it finishes.
	 */
	public void BTConnecttionOnOff4(GpsSokuiResult2.locationClassSetInterface feedbacjEventer) {
		if (GetASignalControlBtCompass() != null) {
			if (GetASignalControlBtCompass().GetConnection()) {
				//接続されていたら切る
				BTConnecttionOff3();
			}
		} else {
			m_axBroad2.PushView(Br2Breaktime_waitoriginal.class.toString(), true);
			//ウエイトカーソル
			Br2Breaktime_waitoriginal view = (Br2Breaktime_waitoriginal) m_axBroad2.GetCurrentView();
			view.m_cancelModeEnable = false;
			view.m_Caption = "レーザーコンパス接続待機";
			view.m_cancelFlag = new JBoolean(false);

			if (GetASignalControlBtCompass() == null) {
				m_btCompass = new ASignalControlBtCompass();
				m_btCompass.SetEventCps(feedbacjEventer);

			}
			//スレットセット
			view.m_BetuThreadRun = new Runnable() {
				@Override
				public void run() {
					BTConnecttionOn3(true, feedbacjEventer);
					//ダイアログを閉じる　UIスレットへ渡す
					m_handler.post(new Runnable() {
						@Override
						public void run() {
							view.onCancel2();
						}
					});
				}
			};
		}
	}


	/**
	 * Builds the bottom-right yes/no popup. The listener is called for yes, no and back. The panel
	 * is added to the view stack hidden and then shown from the bottom, with its trash target 10
	 * dp from the right edge.
	 */
	public ViewGroup SetecterOfYesNoMessage(vxSidePopMenuCallBack.vxSidePopMenuCallBackinterface messeageKaitou/*必須*/) {
		//コールバックの収得
		vxSidePopMenuCallBack popMenuCallBack = new vxSidePopMenuCallBack();
		popMenuCallBack.SetCallBackInterface(messeageKaitou /*リスナー必須*/);
		popMenuCallBack.SetMenuActiveBtnIds(new int[]{R.id.traceflic_yes
				, R.id.traceflic_no
				, R.id.traceflic_ModoruBtn});

		//---------------------------------------------------------
		//カスタムクラスの収得
		vxSidePopPanelVisionYesno visioOn = new vxSidePopPanelVisionYesno(this,R.layout.tracef_yesno//ボタンのある画面
				, popMenuCallBack /*コールバックの指定*/);
		//削除時のコールバック（処理なし）
		visioOn.SetCallBackJumpsRemoveViewingClearBX(new JSimpleCallback() {
			@Override
			public void CallbackJump(int code) {
			}
		});
		//---------------------------------------------------------
		//表示用に追加
		m_axBroad2.addView(visioOn, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT/*横*/,ViewGroup.LayoutParams.MATCH_PARENT/*たて*/));
		//最初は非表示
		visioOn.setVisibility(View.INVISIBLE);
		//相対位置取得の指定-----------------------------------
		visioOn.addRule(new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM});//右下
		//ごみ箱の向き調整--------------------------------------
		ViewGroup.MarginLayoutParams paramGomibako =visioOn.GetLayputParamGomibako();
		paramGomibako.rightMargin = JTerminalEnviron.DpToPixcel(10);
		//下から表示
		visioOn.ShowVisbleOnBTR();
		//---------------------------------------------------------

		return visioOn;
	}


	//ラスター選択
	public ViewGroup SelecterRasterTraceFlic3() {

		//マップ種類一覧のデータを生成
		HasMapInt_String mapMap = vxSidePopPanelRasterSelect.Get4Raster_KobetusTitle();
		//編集
		int resLayource = R.layout.tracef_mapselect2019;
		// Raster selection popup anchored to the raster button on the CAD screen and labelled with
		// the raster titles.
		return  PopupTraceFlicSetting(resLayource
				,GetCadScreenFromBroad2().findViewById(R.id.test_raschangerflic)/*バルーンを表示するアンカーとするボタンの収得*/
				,mapMap/*ポップアップメニューに表示する確認画面用のアイテム*/
				,null /*コールバックリスナーがnullのとき中身が空のリスナーを設定*/);
	}
	//ハイケイベクターレイヤー選択
	public ViewGroup SelecterHaikeiTraceFlic4() {

		//マップ種類一覧のデータを生成
		HasMapInt_String mapMap = vxSidePopPanelRasterSelect.Get4Raster_KobetusTitle();
		//編集
		int resLayource = R.layout.tracef_haikei_vecselect2025;
		// Background-vector selection popup. It reuses the raster title map, but with its own
		// layout and anchor.
		return  PopupTraceFlicSetting(resLayource
				,GetCadScreenFromBroad2().findViewById(R.id.test_raschangerflicv)/*バルーンを表示するアンカーとするボタンの収得*/
				,mapMap/*ポップアップメニューに表示する確認画面用のアイテム*/
				,null /*コールバックリスナーがnullのとき中身が空のリスナーを設定*/);
	}


	public ViewGroup GpsTraceOfPopWin(boolean linkOn) {
		//編集
		int resLayource = R.layout.tracef_gpsiconpop2019;
		// GNSS popup anchored to the disconnect button. Unlink is disabled when no source is
		// linked, and the frame and calculation controls are disabled when one is linked.
		ViewGroup vxRet = PopupTraceFlicSetting(resLayource
		,GetCadScreenFromBroad2().findViewById(R.id.toobtntest_gpsoff)/*バルーンを表示するアンカーとするボタンの収得*/
		,null/*ポップアップメニューに表示する確認画面用のアイテム*/
		,null /*コールバックリスナーがnullのとき中身が空のリスナーを設定*/);

		//非接続時は切断を無効化
		if (linkOn==false) {
			vxRet.findViewById(R.id.traceflic_gps_unlinklay).setEnabled(false);
			vxRet.findViewById(R.id.traceflic_gps_unlink).setEnabled(false);//ボタン無効
		}
		//接続時は枠と計算を無効化
		if (linkOn) {
			vxRet.findViewById(R.id.traceflic_rassel_waku4).setEnabled(false);
			vxRet.findViewById(R.id.traceflic_gps_keisan).setEnabled(false);//ボタン無効
		}


		return vxRet;
	}


	/**
	 * ＧＰＳ点取得のポップアップ表示
	 * @param messeageKaitou /コールバックリスナー（必須）
	 */
	public vxSidePopPanelVisionGetGpsOne traceSTartOfGetGpsOne( vxSidePopMenuCallBack.vxSidePopMenuCallBackinterface messeageKaitou/*必須*/) {


		//---------------------
		//コールバックの収得
		vxSidePopMenuCallBack popMenuCallBack = new vxSidePopMenuCallBack();
		popMenuCallBack.SetCallBackInterface(messeageKaitou /*リスナー必須*/);
		popMenuCallBack.SetMenuActiveBtnIds(new int[]{R.id.traceflic_yes
				,R.id.traceflic_no
				, R.id.traceflic_ModoruBtn});
		//---------------------------------------------------------
		//カスタムクラスの収得
		vxSidePopPanelVisionGetGpsOne visioOn = new vxSidePopPanelVisionGetGpsOne(this,R.layout.tracef_getgpsone//ボタンのある画面
				, popMenuCallBack /*コールバックの指定*/);
		//削除時のコールバック（処理なし）
		visioOn.SetCallBackJumpsRemoveViewingClearBX(new JSimpleCallback() {
			@Override
			public void CallbackJump(int code) {
			}
		});
		//---------------------------------------------------------
		//表示用に追加
		m_axBroad2.addView(visioOn, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT/*横*/,ViewGroup.LayoutParams.MATCH_PARENT/*たて*/));
		//最初は非表示
		visioOn.setVisibility(View.INVISIBLE);
		//相対位置取得の指定-----------------------------------
		visioOn.addRule(new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM});//右下
		//ごみ箱の向き調整--------------------------------------
		ViewGroup.MarginLayoutParams paramGomibako =visioOn.GetLayputParamGomibako();
		paramGomibako.rightMargin = JTerminalEnviron.DpToPixcel(10);//画面端の隙間
		//下から表示
		visioOn.ShowVisbleOnBTR();
		//---------------------------------------------------------

		return visioOn;
	}



	public ViewGroup PopupTraceFlicSetting(int resLayource/*ポップアップon*/
	,View anker/*バルーンを表示するアンカーとするボタンの収得*/
	,HasMapInt_String mapMap/*ポップアップメニューに表示する確認画面用のアイテム*/
	,vxSidePopMenuCallBack.vxSidePopMenuCallBackinterface messeageKaitou) {


		// Shows a balloon popup at the top right pointing at anker. resLayource must be one of the
		// three layouts checked below; any other value leaves visioOn null and the next call
		// throws. A null listener is replaced by one that ignores every event, and only the back
		// button is wired.
		vxSidePopMenuCallBack.vxSidePopMenuCallBackinterface vxPopMenuCallBackinterface= messeageKaitou;
		if (vxPopMenuCallBackinterface==null) {
			vxPopMenuCallBackinterface = new vxSidePopMenuCallBack.vxSidePopMenuCallBackinterface() {
				@Override
				public void CallBackMenu(int id) {
				}

				@Override
				public void CallBackListMenu(int groupIndex, StringBuilder builderChildItem) {
					return;
				}
			};

		}

		//---------------------
		//コールバックの収得
		vxSidePopMenuCallBack popMenuCallBack = new vxSidePopMenuCallBack();
		popMenuCallBack.SetCallBackInterface(vxPopMenuCallBackinterface /*リスナー必須*/);
		popMenuCallBack.SetMenuActiveBtnIds(new int[]{R.id.traceflic_ModoruBtn});
		//---------------------------------------------------------
		//カスタムクラスの収得
		vxSidePopPanelVision visioOn = null;
		if (resLayource== R.layout.tracef_mapselect2019) {
			visioOn = new vxSidePopPanelRasterSelect(this,resLayource, popMenuCallBack /*コールバックの指定*/);
		} else
			if (resLayource== R.layout.tracef_gpsiconpop2019) {
			visioOn = new vxSidePopPanelGpsPopwin(this,resLayource, popMenuCallBack /*コールバックの指定*/);
		} else
			if (resLayource== R.layout.tracef_haikei_vecselect2025) {
			visioOn = new vxSidePopPanelHaikeiSelect(this,resLayource, popMenuCallBack /*コールバックの指定*/);
		}
		//削除時のコールバック（処理なし）
		visioOn.SetCallBackJumpsRemoveViewingClearBX(new JSimpleCallback() {
			@Override
			public void CallbackJump(int code) {
			}
		});
		//---------------------------------------------------------
		if (mapMap!=null) {
			visioOn.SetButtonCaptionMap(mapMap/*保存タイトル、メイン画面表示テキストデータ*/);
		}
		//マークをオートで作成
		visioOn.AutoShowIcon();

		//---------------------------------------------------------
		//表示用に追加
		m_axBroad2.addView(visioOn, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT/*横*/,ViewGroup.LayoutParams.MATCH_PARENT/*たて*/));
		//最初は非表示
		visioOn.setVisibility(View.INVISIBLE);
		//相対位置取得の指定-----------------------------------
		visioOn.addRule(new int[]{RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP});//右上

		//ごみ箱の向き調整--------------------------------------
		//アンカーのボタン座標から、中心座標を算出
		Br2MainCadScreen tmpcadScrei = GetCadScreenFromBroad2();
		// The anchor's centre expressed as distances from the CAD screen's right and top edges,
		// converted through GetResolutionRatioKantanReverse and DpToPixcelF. Example: width 1080
		// with an anchor at left 900 and width 120 gives 1080 − 900 − 60 = 120 px to the right
		// edge.
		int left = jbase.GetControlXpixcel(m_axBroad2, anker);//バルーンボタンX　
		int top = jbase.GetControlYpixcel(m_axBroad2, anker);//バルーンボタンY　
		float balloonCircleX = anker.getWidth()/2;//バルーンボタン円心X　
		float balloonCircleY = anker.getHeight()/2;//バルーンボタン円心Y
		//画面右端・上端からの距離---------------------------------------------------------------
		double distanceScreenR = JTerminalEnviron.GetResolutionRatioKantanReverse(tmpcadScrei.getWidth()-left-balloonCircleX);
		double distanceScreenT = JTerminalEnviron.GetResolutionRatioKantanReverse(top+balloonCircleY);

		//---------------------------------------------------------------
		ViewGroup.MarginLayoutParams paramGomibako =visioOn.GetLayputParamGomibako();
		paramGomibako.rightMargin  = (int)JTerminalEnviron.DpToPixcelF((float)distanceScreenR);
		paramGomibako.topMargin  = (int)JTerminalEnviron.DpToPixcelF((float)distanceScreenT);

		//下から表示
		visioOn.ShowVisbleOnBTR();
		//---------------------------------------------------------

		return visioOn;
	}


	/**ボトムメニュー
	 */
	public ViewGroup PopupTraceFlicSettingBottomMenu(int resLayource/*ポップアップon*/
			,View anker/*バルーンを表示するアンカーとするボタンの収得*/
			,HasMapInt_String mapMap/*ポップアップメニューに表示する確認画面用のアイテム*/
			,vxSidePopMenuCallBack.vxSidePopMenuCallBackinterface messeageKaitou) {


		// Bottom-left variant of PopupTraceFlicSetting with the make-point menu as its third
		// layout. The trash margins are the anchor's left position and its distance from the
		// bottom of the CAD screen.
		vxSidePopMenuCallBack.vxSidePopMenuCallBackinterface vxPopMenuCallBackinterface= messeageKaitou;
		if (vxPopMenuCallBackinterface==null) {
			vxPopMenuCallBackinterface = new vxSidePopMenuCallBack.vxSidePopMenuCallBackinterface() {
				@Override
				public void CallBackMenu(int id) {
				}

				@Override
				public void CallBackListMenu(int groupIndex, StringBuilder builderChildItem) {
					return;
				}
			};

		}

		//---------------------
		//コールバックの収得
		vxSidePopMenuCallBack popMenuCallBack = new vxSidePopMenuCallBack();
		popMenuCallBack.SetCallBackInterface(vxPopMenuCallBackinterface /*リスナー必須*/);
		popMenuCallBack.SetMenuActiveBtnIds(new int[]{R.id.traceflic_ModoruBtn});
		//---------------------------------------------------------
		//カスタムクラスの収得
		vxSidePopPanelVision visioOn = null;
		if (resLayource== R.layout.tracef_mapselect2019) {
			visioOn = new vxSidePopPanelRasterSelect(this,resLayource, popMenuCallBack /*コールバックの指定*/);
		} else
			if (resLayource== R.layout.tracef_gpsiconpop2019) {
			visioOn = new vxSidePopPanelGpsPopwin(this,resLayource, popMenuCallBack /*コールバックの指定*/);
		} else
			if (resLayource== R.layout.tracef_makepoint_menu2019) {
			visioOn = new vxSidePopPanelMakePointMenu(this,resLayource, popMenuCallBack /*コールバックの指定*/);
		}

		//削除時のコールバック（処理なし）
		visioOn.SetCallBackJumpsRemoveViewingClearBX(new JSimpleCallback() {
			@Override
			public void CallbackJump(int code) {
			}
		});
		//---------------------------------------------------------
		if (mapMap!=null) {
			visioOn.SetButtonCaptionMap(mapMap/*保存タイトル、メイン画面表示テキストデータ*/);
		}
		//マークをオートで作成
		visioOn.AutoShowIcon();

		//---------------------------------------------------------
		//表示用に追加
		m_axBroad2.addView(visioOn, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT/*横*/,ViewGroup.LayoutParams.MATCH_PARENT/*たて*/));
		//最初は非表示
		visioOn.setVisibility(View.INVISIBLE);
		//相対位置取得の指定-----------------------------------
		visioOn.addRule(new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM});//左下

		//ごみ箱の向き調整--------------------------------------
		//アンカーのボタン座標から、中心座標を算出
		Br2MainCadScreen tmpcadScrei = GetCadScreenFromBroad2();
		int left = jbase.GetControlXpixcel(m_axBroad2, anker);//バルーンボタンX　
		int top = jbase.GetControlYpixcel(m_axBroad2, anker);//バルーンボタンY　
		float balloonCircleX = anker.getWidth()/2;//バルーンボタン円心X　
		float balloonCircleY = anker.getHeight()/2;//バルーンボタン円心Y
		//画面右端・上端からの距離---------------------------------------------------------------
		double distanceScreenR = JTerminalEnviron.GetResolutionRatioKantanReverse(tmpcadScrei.getWidth()-left-balloonCircleX);
		double distanceScreenT = JTerminalEnviron.GetResolutionRatioKantanReverse(top+balloonCircleY);

		//---------------------------------------------------------------
		ViewGroup.MarginLayoutParams paramGomibako =visioOn.GetLayputParamGomibako();
		paramGomibako.leftMargin  = (int)JTerminalEnviron.DpToPixcelF((float)JTerminalEnviron.GetResolutionRatioKantanReverse(left));
		paramGomibako.bottomMargin  = (int)JTerminalEnviron.DpToPixcelF((float)JTerminalEnviron.GetResolutionRatioKantanReverse(tmpcadScrei.getHeight()-top));

		//下から表示
		visioOn.ShowVisbleOnBTR();
		//---------------------------------------------------------

		return visioOn;
	}




	/**
	 * 上書き保存（メッセージ表示後に保存）
	 *
	 * @return 保存を開始したらtrue
	 */
	public boolean DocumentSaveUpdate(boolean endestroyFlag ) {
		// Returns false without saving for subfolder files or while a new-file view is in the
		// stack. Otherwise the write happens in the callback of the overlay message after the
		// message appears, and true is returned before that, so true does not mean the write
		// succeeded. A failure only shows a toast.
		try {
			if (AppData2.m_MainDocument.isUsedFilenameFromSubfoler()) {
				Toast.makeText(this,"サブフォルダデータのため上書き保存できません",Toast.LENGTH_SHORT).show();
				AppData.SCH2NoToast( "DocumentSaveUpdate()#isUsedFilenameFromSubfolerにより保存せず");
				return false; //サブフォルダのため保存しない
			}

			//ファイルを開くが開いていれば上書きはさせない
			if (m_axBroad2.GetInterManageViewHasei(Br2NewfileviewNoAssist.class.getName())!=null) {
				return false; // 開くが操作中はファイル上書き保存禁止
			}

			if (!AppData.GetDebugMode()) {
				AppData.SCH2NoToast( "DocumentSaveUpdate()");
			}

			m_MessageToast2.SetMessageYusen("","上書き保存中",1000,(notReuse)->{

				try		{
					//------------------------------------------------------------------------------------
					//ファイル保存
					StringBuilder tmpErrerString = new StringBuilder();
					StringBuilder speedUseInfo = new StringBuilder();

					if (AppData2.m_MainDocument.WriteDataUpdateX
							(tmpErrerString/*リターン*/
							,speedUseInfo/*測定処理速度*/)==false)  {
						if (true) {
							Toast.makeText(this, tmpErrerString.toString(), Toast.LENGTH_LONG).show();
						} else {
							JAlertDialog2.showHai(this, "確認", tmpErrerString.toString());
						}
						return;
					}
				}catch(Throwable  px)
				{
					AppData.SCH2(px.toString());
				}
			});
			//------------------------------------------------------------------------------------

		} catch(Throwable  px)
		{
			AppData.SCH2(px.toString());
		}

		return true;
	}
	/**
	 * Synchronous silent save used by onPause. It uses no overlay and skips subfolder files. A
	 * failure shows the error, and success shows a toast unless the one-shot flag suppresses it.
	 */
	public void DocumentSaveUpdateNonDisp() {
		try {
			if (AppData2.m_MainDocument.isUsedFilenameFromSubfoler()) {
				AppData.SCH2NoToast( "DocumentSaveUpdateNonDisp()#isUsedFilenameFromSubfolerにより保存せず");
				return; //サブフォルダのため保存しない
			}

			AppData.SCH2NoToast( "DocumentSaveUpdateNonDisp()");

			//------------------------------------------------------------------------------------
			//ファイル保存
			StringBuilder tmpErrerString = new StringBuilder();
			StringBuilder speedUseInfo = new StringBuilder();

			if (AppData2.m_MainDocument.WriteDataUpdateX
							(tmpErrerString/*リターン*/
							,speedUseInfo/*測定処理速度*/)==false)  {
				Toast.makeText(this, tmpErrerString.toString(), Toast.LENGTH_SHORT).show();
				return;
			}
			//★その後の合同処理--------------------------------------------------------------

			//上書きの成功
			String firstName = AppData.m_Configsys.GetPropString("最終使用ファイル名");
			if (m_DocumentSaveUpdateNonDispNoToasOneFlag==false) {
				Toast.makeText(this, "上書き保存実施", Toast.LENGTH_SHORT).show();
			}
			m_DocumentSaveUpdateNonDispNoToasOneFlag = false;

			AppData.SCH2NoToast( "DocumentSaveUpdateNonDisp()速度："+speedUseInfo.toString()+"Name:"+firstName);

		} catch(Throwable  px)
		{
			AppData.SCH2(px.toString());

		}

	}

	/**
	 * バックアップ
	 */
	public boolean DocumentSaveBackupSt(String BacupKind/*time／otherイベント起動のとき*/) {
		// Backup with no callback, through the current implementation.
		return DocumentSaveBackupStCallB(BacupKind,null);
	}
	/**
	 * Alternative implementation that writes the backup inside the overlay message callback on the
	 * UI thread rather than on a worker thread. Its checks match DocumentSaveBackupStCallB2025.
	 */
	public boolean DocumentSaveBackupStCallB_Old(String BacupKind/*time*/, JSimpleCallback backshiki)
	{
		AppData.SCH2NoToast( "DocumentSaveBackup()#"+BacupKind);
		try	{
			if (AppData2.m_MainDocument.isUsedFilenameFromSubfoler()) {
				AppData.SCH2NoToast( "DocumentSaveBackup()#isUsedFilenameFromSubfolerにより保存せず");
				if (backshiki!=null) {
					//出力
					backshiki.CallbackJump(1);
				}

				return false; //サブフォルダのため保存しない
			}

			//カレントのファイル名を取得
			String mainfileNeme = AppData.m_Configsys.GetPropString("最終使用ファイル名");
			if (mainfileNeme.compareTo("") == 0) {
				//処理中止
				return false;
			}
			String backupFileNme = "";
			// The kind time writes TimeBackup.smr, and any other kind writes Backup.smr into
			// aruq_backup.
			if (BacupKind.compareTo("time") == 0) {
				backupFileNme = "TimeBackup.smr";
			} else {
				backupFileNme = "Backup.smr";
			}

			String MainFileNamePath = AppData.GetDataFolder() + mainfileNeme;
			// No file exists on disk yet, so a normal save is done instead and its result is
			// returned.
			if (new File(MainFileNamePath).exists() == false) {
				//ファイルが無ければ上書き保存する
				return BearAruqPlaceActivity.m_stcpappPointa.DocumentSaveUpdate(false);
			}

			//空き容量チェック
			if(jbaseFile.StrageAreaCheck(null, 500)==false) {
				Toast.makeText(this, "バックアップファイルの作成には500MBの空き容量が必要です", Toast.LENGTH_LONG).show();

				return false;
			} else {
				jbase.CheckSDCard();
				//---------------------------------------------------------------------------------
				{


					//ルートのバックアップデータ
					if (BacupKind.compareTo("time") == 0) {
						// Existing time backups are renamed with their last-modified time, so
						// TimeBackup.smr becomes TimeBackup_yyyyMMdd-HHmmss.smr and the new backup
						// does not overwrite them.
						ArrayList<String> baseFileList = AppBearuqApplication.Backupfile_moveing_testfileIssiki(backupFileNme, true/*★★移動判断*/);
						ArrayList<jbaseFile.FileDataInfoF> FileList = jbaseFile.GetUseModeFileListF(baseFileList);
						int Count = FileList.size();
						for (int i = 0; i < Count; i++) {
							//更新時刻をファイル名に付加
							SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.JAPAN);
							String strDataLosh = f.format(new Date(FileList.get(i).m_lLastDate));
							String extentionNme = jbaseFile.FileCutter3(FileList.get(i).m_strFullFileName, 2);
							String strBoday = jbaseFile.FileCutter3(FileList.get(i).m_strFullFileName, 4);
							String TimeLogName = strBoday + "_" + strDataLosh + extentionNme;
							jbaseFile.RenameFile(FileList.get(i).m_strFullFileName, TimeLogName);
						}
					}

					//エラーはうえで
					jbaseFile.StrageAreaCheck(null, 500);

				}

				String strCaption = "バックアップ中";
				if (BacupKind.compareTo("time") == 0) {
					strCaption = "タイムバックアップ中";
				}

				final String backupFileNmeX = backupFileNme ;
				//バックアップ保存
				m_MessageToast2.SetMessageYusen("",strCaption,1000,(notReuse)->{
					StringBuilder tmp = new StringBuilder();

					try {
						StringBuilder speedTxt = new StringBuilder();
						StringBuilder retErrMeesege = new StringBuilder();

						//移動対象のバックアップファイル一覧
						ArrayList<String> strKeepList = AppBearuqApplication.Backupfile_moveing_testfileIssiki(backupFileNmeX, false/*★★移動判断*/);
						String useBackFileNamme = backupFileNmeX;
						if (backupFileNmeX.compareTo("Backup.smr")==0) { //通常のバックアップは必ずバックアップポケットに保存
							useBackFileNamme = "aruq_backup/" + backupFileNmeX;
						}

						if (AppData2.m_MainDocument.WriteDataUpdateX_backup(useBackFileNamme, tmp, speedTxt,retErrMeesege,BacupKind) == false) {
							if (tmp.toString().compareTo("") != 0) {
								Toast.makeText(this, "バックアップに失敗しました", Toast.LENGTH_SHORT).show();
							}
						}

						//バックアップファイルをバックアップフォルダへ移動する
						int Count = strKeepList.size();
						for (int i = 0; i < Count; i++) {
							String srcFileName = strKeepList.get(i);
							String destFileName = jbase.CheckSDCard() + AppData.DocumenBackupDataFolder + "/"
									+ jbaseFile.FileCutter3(strKeepList.get(i), 3);
							//名前に"(!time)-bak"を含むものはタイムバックアップ
							boolean isTimeBackupFile = false;
							// A name is a time backup when (!time) ends right before )-bak: the
							// position of that ) minus 6 is where ( must be. Example: in
							// abc(!time)-bak.smr, )-bak starts at 9 and index 3 starts (!time).
							// The tag may not begin the name at index 0.
							int lastIndex = strKeepList.get(i).toLowerCase().lastIndexOf(")-bak");
							if (lastIndex != -1) {
								lastIndex -= 6;
								if (lastIndex > 0 && strKeepList.get(i).toLowerCase().substring(lastIndex).indexOf("(!time)") == 0) {
									isTimeBackupFile = true;
								}
							}
							// Moves only files of the requested kind to the backup folder and
							// deletes their .smz companion.
							if (BacupKind.compareTo("time") == 0 ? isTimeBackupFile : !isTimeBackupFile) {
								if (!jbaseFile.RenameFile(srcFileName, destFileName)) {
									AppData.SCH2("バックアップファイルのフォルダ移動に失敗");
								}
								jbaseFile.deleteFile(jbaseFile.FileCutter3(srcFileName, 4) + ".smz");
							}
						}

						if (backshiki!=null) {//正常終了実績
							//出力
							backshiki.CallbackJump(1);
						}

					} catch (Throwable e) {
						AppData.SCH2(e.toString());
						tmp.append(e.toString());
					}
				});

			}

		} catch (Throwable e) {
			AppData.SCH2(e.toString());
		}

		return true;

	}


    ///////////////////////////////////////////////////////
    // 【インターフェイス】 バックアップ保存
    public boolean DocumentSaveBackupStCallB( String RequestString, final JSimpleCallback pCallback) {
        return DocumentSaveBackupStCallB2025(RequestString, pCallback);
    }
    /**
     * Current backup. It returns false for a subfolder file (after calling back 1), an empty name
     * or less than 500 MB free, and does a normal save when the file is missing. Otherwise it
     * renames old time backups, shows a modal wait and runs the write and file moves on a new
     * thread. The callback runs when the wait ends, and true means the backup was started.
     */
    public boolean DocumentSaveBackupStCallB2025(String RequestString, final JSimpleCallback pCallback) {

        AppData.SCH2NoToast("DocumentSaveBackup()#"+RequestString);
        try {
            if (AppData2.m_MainDocument.isUsedFilenameFromSubfoler()) {
                // サブフォルダのファイル名を使用している場合はバックアップしない
                AppData.SCH2NoToast("DocumentSaveBackup()#isUsedFilenameFromSubfolerにより保存せず");
                if (pCallback != null) {
                    pCallback.CallbackJump(1);
                }
                return false;
            }

            String LastClickFilePathOmittedPath = AppData.m_Configsys.GetPropString("最終使用ファイル名");
            if (LastClickFilePathOmittedPath.compareTo("") == 0) {
                return false;
            }

            // 【バックアップファイル名の初期化】
            String BackupFileName = "Backup.smr";
            if (RequestString.compareTo("time")==0) {
                BackupFileName = "TimeBackup.smr";
            }
            String BackupDataPath = AppData.GetDataFolder()+ LastClickFilePathOmittedPath;
            if (!(new File(BackupDataPath)).exists()) {
                // 【ファイルが存在しない時に強制セーブ】
                return (BearAruqPlaceActivity.m_stcpappPointa).DocumentSaveUpdate(false);
            }

            // 【500MB以上の空き容量を確認】
            if (!jbaseFile.StrageAreaCheck(null, 500)) {
                Toast.makeText(this, "バックアップファイルの作成には500MBの空き容量が必要です", Toast.LENGTH_LONG).show();
                return false;
            }

            jbase.CheckSDCard();

            // -----------------------------------------------------
            // リネーム TimeBackup.smr -> （TimeBackup_yyyyMMdd-HHmmss.smr）
            // -----------------------------------------------------
            if (RequestString.compareTo("time") == 0) {
                ArrayList<jbaseFile.FileDataInfoF> pBackupfile = jbaseFile.GetUseModeFileListF(AppBearuqApplication.Backupfile_moveing_testfileIssiki(BackupFileName, true));
                int BackupMax = pBackupfile.size();
                DateFormat datefmt = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.JAPAN);
                for (int i = 0; i < BackupMax; i++) {
                    String sDate = datefmt.format(new Date(pBackupfile.get(i).m_lLastDate));
                    String sKakutyousiStep1 = jbaseFile.FileCutter3(pBackupfile.get(i).m_strFullFileName, 2);
                    String sKeitail = jbaseFile.FileCutter3(pBackupfile.get(i).m_strFullFileName, 4);
                    sKeitail += "_" + sDate + sKakutyousiStep1;

                    jbaseFile.RenameFile(pBackupfile.get(i).m_strFullFileName, sKeitail);
                }
            }

            jbaseFile.StrageAreaCheck(null, 500);

            final String pBackupFileName = BackupFileName;

            // Starts true. The worker sets it false after moving the files, which ends the modal
            // wait.
            JBoolean pCancelFlag =new JBoolean(true);
            String sTiWindowCallMessage = "バックアップ中";
            if (RequestString.compareTo("time")==0) {
                sTiWindowCallMessage = "タイムバックアップ中";
            }
            Runnable pRunnable = () -> {
                StringBuilder Err = new StringBuilder();
                try {
                    SYSTEMTIME.getTimeInMillis();
                    StringBuilder pSizeBuilder = new StringBuilder();
                    StringBuilder pCupDocumentPath = new StringBuilder();
                    ArrayList<String> pMygetFileList2 = AppBearuqApplication.Backupfile_moveing_testfileIssiki(pBackupFileName, false);
                    String BackupDataPath2 = pBackupFileName;
                    if (pBackupFileName.compareTo("Backup.smr") == 0) {
                        // 通常バックアップは aruq_backup フォルダへ
                        BackupDataPath2 = "aruq_backup/"+ pBackupFileName;
                    }
                    // Writes the backup. A failure with an error text is reported on the UI
                    // thread, because this code runs on the worker.
                    if (!AppData2.m_MainDocument.WriteDataUpdateX_backup(BackupDataPath2, Err, pSizeBuilder, pCupDocumentPath, RequestString)) {
                        if (Err.toString().compareTo("")!=0) {
                            // エラー内容があるときのみ通知
                            m_handler.post(() -> Toast.makeText(this, RequestString+"バックアップに失敗しました", Toast.LENGTH_SHORT).show());
                        }
                    }
                    int BackupMax2 = pMygetFileList2.size();

                    for (int i = 0; i < BackupMax2; i++) {
                        String strFromFull = pMygetFileList2.get(i);
                        String strToFull = jbase.CheckSDCard() + AppData.DocumenBackupDataFolder + "/" + jbaseFile.FileCutter3(pMygetFileList2.get(i), 3);

                        int iQueueTimeBackupFileCase = 0;
                        // 【ファイル名に "(!time)-bak" を含むものはタイムバックアップ】
                        int iBakPos = pMygetFileList2.get(i).toLowerCase().lastIndexOf(")-bak");
                        // The (!time) tag is found as in DocumentSaveBackupStCallB_Old; here 1
                        // marks a time backup, and files of the other kind are skipped.
                        if (iBakPos != -1) {
                            iBakPos = iBakPos - 6;
                            if (iBakPos > 0 && pMygetFileList2.get(i).toLowerCase().substring(iBakPos).indexOf("(!time)") == 0) {
                                iQueueTimeBackupFileCase = 1;
                            }
                        }

                        // 【通常バックアップ、タイムバックアップの振り分け】
                        if (RequestString.compareTo("time")==0) {
                            if (iQueueTimeBackupFileCase==0) {
                                continue;
                            }
                        } else {
                            if (iQueueTimeBackupFileCase==1) {
                                continue;
                            }
                        }


                        // 【ファイルを移動】
                        boolean bFlag = jbaseFile.RenameFile(strFromFull, strToFull);
                        if (!bFlag) {
                            AppData.SCH2("バックアップファイルのフォルダ移動に失敗");
                        }


                        jbaseFile.deleteFile(jbaseFile.FileCutter3(strFromFull, 4) + ".smz"); // 付属するサムネイルデータは消す
                    }

                    pCancelFlag.SetValue(false);
                } catch (Throwable e) {
                    AppData.SCH2(e.toString());
                    Err.append(e.toString());
                }
            };

            // - - - -
            m_ModalToast.ToastOfDialog(m_stcpappPointa, "", sTiWindowCallMessage, pCancelFlag, integer -> {
                m_Debug++;
                if (pCallback != null) {
                    // Backup後に処理
                    pCallback.CallbackJump(1);
                }
            });

            // The thread is started from a posted task, after the modal wait has been set up.
            m_handler.post(() -> {
                new Thread(pRunnable).start();
            });

            m_Debug++;
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }

        return true;
    }


    /**
     * Runs p on the UI thread; callable from anywhere.
     */
    public static void PostProcedure(Runnable p) {
        m_handler.post(p);
    }


    // Apkファイルのダウンロード
    public void ApkFileDowlLoad(String url) {

        // Downloads the package to the storage root and replaces any earlier file. Result 1 with
        // the file present leads to three confirmations before installing; 0 means cancelled;
        // anything else is an error. In debug mode the duration is shown in seconds (units divided
        // by 10,000,000).
        JHttpRequest.JHttpRequestBinarySave httpProgress = new JHttpRequest.JHttpRequestBinarySave(m_handler);

        String aPath = jbase.CheckSDCard() + "AndAruq.apk";
        jbase.deleteFile(aPath);
        long lTimeStart = SYSTEMTIME.GetLocalTimeF();
        httpProgress.easyAccessBinary(this, url, aPath, resultCode -> {
            File workFile = new File(aPath);
            if ((resultCode == 1) && (workFile.exists())) {
                jbase.MediaScan2(this, aPath);

                String sMessageAdd = "";
                if (AppData.GetDebugMode()) {
                    double dTimeUse = (SYSTEMTIME.GetLocalTimeF() - lTimeStart)/10000000.0;
                    sMessageAdd = "\n" + String.format("(%.1f秒)", dTimeUse);
                }

                JAlertDialog2.showHaiDismiss(this, "確認", "ダウンロード終了しました。" + sMessageAdd, (args, ReturnValue) -> {
                    JAlertDialog2.showMessageType2Dismiss(this, "インストール確認", "このままインストール作業に入りますか？", "OK", "キャンセル", (args2, ReturnValue2) -> {
                        if (JAlertDialog2.isOk(args2, ReturnValue2)) {
                            JAlertDialog2.showMessageType2Dismiss(this, "インストール確認", "アプリを終了し、apkインストールを行います。", "続行", "キャンセル", (args3, ReturnValue3) -> {
                                if (JAlertDialog2.isOk(args3, ReturnValue3)) {
                                    AppDataF.menu_strageinstall(this);

                                }
                            });
                        }
                    });
                });
            } else if (resultCode == 0) {
                // キャンセルのとき
                Toast.makeText(this, "キャンセルしました", Toast.LENGTH_SHORT).show();
            } else {
                JAlertDialog2.showHai(this, "確認", "ダウンロードエラー");
            }
        });


    }


    // (当アプリ専用のCAD内容物データの初期化処理)
    public void zukeiInfoClear() {
        // Clears the snap points and the vertex info panel of the click-vector operation when it
        // exists; errors are only logged.
        try {
            cmHen3ClickVectorScroll pMini = (cmHen3ClickVectorScroll) (m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2ForClassName(cmHen3ClickVectorScroll.class.getName()));
            if (pMini != null) {
                if (pMini.m_snapList != null) {
                    // スナップ直線、のスナップ点の集まり
                    if (pMini.m_snapList.m_miniSnapList != null) {
                        pMini.m_snapList.clearApexList();
                    }
                }

                if (pMini.m_apexInfo.isVisibleModeress()) {
                    pMini.m_apexInfo.clearApexInfo();
                }

            }
        } catch (Throwable e) {AppData.SCH2(e.toString());
        }
    }


    // 【記号凡例の表示】
    // ダイアログを使用する
    public void kuisyuHanreiDisp() {
        // Opens the point-type legend as a dialog over the CAD screen.
        KuisyuHanreiDialogNewInstance hanreiNewInstance = new KuisyuHanreiDialogNewInstance(this);
        m_axBroad2.pushViewDialog(GetCadScreenFromBroad2(), hanreiNewInstance.setKuisyuHanreiDialog());
    }


    // 【トースト】
    public static Toast MakeToastAct2(Activity act, CharSequence Message, int iTask) {
        // iTask is passed as the Toast duration, where 0 is LENGTH_SHORT and 1 is LENGTH_LONG.
        return MakeToastAct2C(act, Message, iTask, false);
    }
    public  static Toast MakeToastAct2C(Activity act, CharSequence Message, int iTask, boolean bCenterFlag) {

        // Builds a toast with the app's own layout, whose text view shows Message; bCenterFlag
        // centres it on screen. The caller must call show().
        Toast kyoyuutoast = Toast.makeText(act, Message,iTask);
        View hLayout = act.getLayoutInflater().inflate( R.layout.toast_layout, null);
        TextView pMsgBox = (TextView)hLayout.findViewById(R.id.text);
        pMsgBox.setText(Message);
        if (bCenterFlag) {
            kyoyuutoast.setGravity(Gravity.CENTER,0,0);
        }
        kyoyuutoast.setView(hLayout);

        return kyoyuutoast;
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        m_Debug++;
    }

    @Override
    public void onTrimMemory(int level) {
        // Only logs the trim level and the thread; nothing is released here.
        super.onTrimMemory(level);
        AppData.SCH2NoToast("th:" + Thread.currentThread().toString() + "【新チェック】#ActFreedP:onTrimMemory"+ String.valueOf(level));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppData.SCH2NoToast("th:" + Thread.currentThread().toString() + "【新チェック】#ActKensyuu::onLowMemory");
    }


    // このクラスでは処理なし
    public void CameraFinder_3DView_BG_HaisyokuChange(int towaritabunka){}


    // このクラスでは処理なし
    public void RendererCanceller() {
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Builds a Japanese standard grid-square code from latitude and longitude in degrees: primary
     * 40′ × 1°, secondary 5′ × 7′30″, tertiary 30″ × 45″, then two halvings. The last two digits
     * number the half and quarter squares 1–4 as row × 2 + column + 1. Example: 35.5, 139.25 gives
     * 53, 39, 2, 2, 0, 0, 1, 1, which is 5339220011.
     */
    public static String calcMeshCode(double lat, double lon) {
	    /* 緯度側のメッシュ計算 */
        double dLat40=lat*60.0;
        // Latitude in minutes, split into 40′ bands: 35.5° = 2130′ gives band 53 with 10′ left,
        // then 10 / 5 gives digit 2 with 0 left.
        long iFristLat40Min = (long) Math.floor(dLat40/40);
        double dLeftAfter = dLat40-(iFristLat40Min * 40);

        long iSecondLat5Min = (long)Math.floor(dLeftAfter/5) ;
        dLeftAfter = dLeftAfter - (iSecondLat5Min*5);

        dLeftAfter = dLeftAfter*60; // sec
        long iThirdLat30Sec = (long)Math.floor(dLeftAfter/30) ;
        dLeftAfter = dLeftAfter - (iThirdLat30Sec*30);

        long iFourthLat15Sec = (long) (Math.floor(dLeftAfter/15)) ;
        dLeftAfter = dLeftAfter - (iFourthLat15Sec*15);

        long iFifthLat7MSec = (long) Math.floor(dLeftAfter/7.5);

        /* 経度側のメッシュ計算 */
        double dLon = lon;

        double dBaseLonSouth = dLon - 100.0;
        // Longitude minus 100 gives the last two digits of the primary code: 139.25 gives 39 with
        // 0.25° left, and 0.25 × 60 = 15′ divided by 7.5 gives digit 2.
        long iLon1MainMesh = (long) Math.floor(dBaseLonSouth);
        double dLeftLon100Base = dBaseLonSouth - iLon1MainMesh;

        double dLon1Second = dLeftLon100Base*60.0;
        long iLon7MSecSecondMain = (long) Math.floor(dLon1Second/7.5);
        double dLeftLon150SecondAfter = dLon1Second - (iLon7MSecSecondMain*7.5);

        double dLon3Second = dLeftLon150SecondAfter*60.0;
        long iLon45SecThirdMain = (long) Math.floor(dLon3Second/45);
        double dLeftLon445ThirdAfter = dLon3Second - (iLon45SecThirdMain*45);

        long iLon225SecFourth = (long) Math.floor(dLeftLon445ThirdAfter/22.5);
        double dLeftLon577Fourth = dLeftLon445ThirdAfter - (iLon225SecFourth*22.5);

        long iLon11MSecFifth = (long) Math.floor(dLeftLon577Fourth/11.25);

        // Row and column of the 15″ × 22.5″ square inside the tertiary square, and then of the
        // 7.5″ × 11.25″ square inside that, each numbered 1–4.
        long i3 = (iFourthLat15Sec * 2) + (iLon225SecFourth + 1);
        long i4 = (iFifthLat7MSec * 2) + (iLon11MSecFifth + 1);
        return String.format("%02d%02d%d%d%d%d%d%d", iFristLat40Min, iLon1MainMesh, iSecondLat5Min, iLon7MSecSecondMain, iThirdLat30Sec, iLon45SecThirdMain, i3, i4);
    }

    // mesh3_bounds: 3次メッシュの範囲を {緯度, 経度} の配列 [南西, 南東, 北西, 北東] で返す
    public static double[][] mesh3_bounds(double lat, double lon) {
        double latUnit = 0.008333333333333333; // 30秒
        double lonUnit = 0.0125; // 45秒
        // Snaps to the 30″ × 45″ grid anchored at latitude 0 and longitude 100. Example: 35.51
        // gives floor(35.51 × 120) = 4261, i.e. 35.5083… to 35.5166…; 139.26 gives floor(39.26 /
        // 0.0125) = 3140, i.e. 139.25 to 139.2625.
        long latIndex = (long) Math.floor(lat / latUnit);
        long lonIndex = (long) Math.floor((lon - 100.0) / lonUnit);
        double lat0 = latIndex * latUnit;
        double lon0 = lonIndex * lonUnit + 100.0;
        double lon1 = lonUnit + lon0;
        double lat1 = lat0 + latUnit;
        return new double[][]{new double[]{lat0, lon0}, new double[]{lat0, lon1}, new double[]{lat1, lon0}, new double[]{lat1, lon1}};
    }}
