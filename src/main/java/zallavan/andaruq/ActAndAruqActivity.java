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

public class ActAndAruqActivity extends Activity implements SensorEventListener
{
// デバッグモード
    private static boolean m_developByactivityDelMode = false;

    public static final String m_version = "2026/04/03";

    public static final String m_verUp_KakuinHttpUrl = "https://www.vendor.example/update/readversionVendor.txt";

    public static ActAndAruqActivity m_stcpappPointa;

    private String m_CaptionTitleHoldName;

	public static Handler m_handler = new Handler();
    static int m_Debug = 0;
	int er = 0;
	private boolean m_OnPauseingUpdateSave_Enable = false;//Pause時点での更新保存無

	public static final String APP_ARUQ = "aruq";
	public static final int DIALOG_YES_NO_MESSAGE = 1;
	static long m_stc_createOnTheTime = 0;

	/**
	 * レイアウトファイルのView
	 */
	public ViewGroup m_ActivityMainWindow = null;

	boolean m_AppEndFinished = false;
	Runnable m_InitialTimerZ = null;

	public Aruq2DBase m_Aruq2DContenaView = null;

	public PlaySound m_PlaySoundPeek = null;


	public AxChangeBroadBase2PlusModeless m_axBroad2 = null;

	public ToastView m_MessageToast2 = null;

	public JDialogToastWaiter m_ModalToast = new JDialogToastWaiter();

	public ActzContextMenuSupport m_ContextSupporter = new ActzContextMenuSupport();

	private long m_splashOverOfTime2 = 0;

    public boolean RasterDbOfOneMode = false;

	public static class ContextMenuStruct{
		//メニューメッセージ
		public ArrayList<String> m_name = new ArrayList<String>();
		public JSimpleCallback.JSimpleCallback2 m_callBack = null;
	}

	public interface JActivityResultCallback{
		public void CallbackJump(int requestCode, int resultCode,Intent intent,Object object);
	};


	public MailAutosousinXexec m_GenzaichiMLSosin2Ch = new MailAutosousinXexec();

    private SensorManager manager = null;

	public int m_CaptionHeight = 0;

	public TraceFlicMenusTOOL m_TraceFlickerEventReceiveTool = null;

	boolean m_Location2execs = false;

	public GpsCountMaxBuffer m_GpsCountMaxBuffer = new GpsCountMaxBuffer();

	public long m_time_sa_keisoku_start = 0;
	public long m_time_sa_keisoku_end2 = 0;

	public MenuDrawerCommandProcess m_drawMenuProcessing = null;

	MenuDrawerLayerSelectProcess m_drawMenbuLayerSelect = null;



	public GpsNoLookKigenDecrimentTimer m_NoGpsLookTimer = new GpsNoLookKigenDecrimentTimer();


	Runnable m_GpsTimer2012 = null;


	ASignalControlBtCompass m_btCompass = null;
	public ASignalControlBtCompass GetASignalControlBtCompass(){  return m_btCompass ; }

	public boolean m_isViewOnlineMapMsgMin = false;
	public boolean m_isViewOnlineMapMsgMax = false;

	public boolean m_DocumentSaveUpdateNonDispNoToasOneFlag = false;


	public boolean m_NowingAutoBackupStopper = false;

	ArrayList<String> scaa = new ArrayList<String>();

	long m_createOnTheTime = SYSTEMTIME.GetLocalTimeF();

	private long m_savedTimebackupTime = 0;//自動更新セーブ時間(最後)
	
	/**
	 * Self-rescheduling backup timer on m_handler; every path posts itself again, so it never
	 * stops on its own.
	 */
	Runnable m_AutoBackupIntervler = new  Runnable(){
    	public void run(){
			if(m_savedTimebackupTime != 0){
                if(!AppData.m_Configsys.GetPropBoolean("timeBackupEnable")) {
                    // 機能無効
                }else{
					// No backup while the new-file view is in its auto-start mode; check again in
					// a minute.
					if(m_axBroad2.GetCurrentView() instanceof Br2NewfileviewNoAssist
							&& ((Br2NewfileviewNoAssist)m_axBroad2.GetCurrentView()).m_initAotoKidoMode0){
						//何もしない
						m_handler.postDelayed(this, 60000);//1分毎
						return;
					}
					// The file-open list is showing, so skip the backup and check again after 8
					// seconds.
					if(m_axBroad2.GetCurrentView() instanceof Br2FileSmrOpenListView2){
						//何もしない
                        m_handler.postDelayed(this, 8000);//8秒
                        return;
                    }

					//保存時間間隔
					long intveal = AppData.m_Configsys.GetPropInt("timeBackupEnableInterval");
					// Converts the configured minutes into GetLocalTimeF units at 10,000,000 per
					// second; for example, 5 minutes gives 5 * 10,000,000 * 60 = 3,000,000,000,
					// which fits only because intveal is a long.
					long backSaveIntevalTime = intveal  * 10000000 * 60;
					long nowtime = (SYSTEMTIME.GetLocalTimeF() - m_savedTimebackupTime);
					//保存一時停止中
					if(m_NowingAutoBackupStopper){
						m_Debug++;
					}
					if(nowtime > backSaveIntevalTime && !m_NowingAutoBackupStopper){//経過時間が間隔を超えている
						// The timestamp moves only on success; on failure the old time is kept, so
						// the next try after 8 seconds still sees the interval as passed.
						if(DocumentSaveBackupSt("time")){
                            m_savedTimebackupTime = SYSTEMTIME.GetLocalTimeF();
                        }else{
                            //失敗したので、8秒後に再度実行
                            m_Debug++;
                            m_handler.postDelayed(this, 8000);
                            return;
                        }
					}
				}
			}
			//初回に更新日時を与える
			if(m_savedTimebackupTime == 0){
				m_savedTimebackupTime = SYSTEMTIME.GetLocalTimeF();
				m_handler.postDelayed(this, 1);
			}else{
				m_handler.postDelayed(this, 60000);//1分毎
			}
    	}
    };

	protected HashMap<Integer, JActivityResultCallback> m_test = new HashMap<Integer, JActivityResultCallback>();
	protected HashMap<Integer, Object> m_IntentResultInnerObject = new HashMap<Integer, Object>();
    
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
                // Every TextView child of the toolbar is set to 14.5sp, not only the title.
                if(Class.forName("android.widget.TextView").isInstance(vchild)){
                    TextView tview = (TextView)vchild;
                    float sz2 = tview.getTextSize();
                    tview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.5f);
                    tview.setAllCaps(false);
                }
            }
        }catch(Throwable eee){
            AppData.SCH2(eee.toString());
        }
	}

    public boolean	m_onPause_StrongOfNoSave = false;//強制閉じるへの、最終セーブ無

	private int nmmProgresCounter = 0;

	protected static int now_Resultnumber=0;	
	public ContextMenuStruct m_ContextMenuSette2014 = null;

	int test_menu_mode = 0;
	int m_menuPrapikitter = 0;
	byte[] m_testAlloc = null;

	/**
	 * Posts to m_handler so it can be called from any thread; the activity is read from
	 * m_stcpappPointa when the toast runs, not when it is queued.
	 */
	static public void ShowToast(String tyopMessage){
		m_handler.post(new Runnable2(tyopMessage){public void run(){
			Activity activity = ActAndAruqActivity.m_stcpappPointa;
			Toast.makeText(activity, (String)m_HolderObject,Toast.LENGTH_SHORT).show();
		}});
	}

	private double m_AutoHoui = 0.0;
	boolean m_alert_of_liseOnGps = true;

	int m_noGosMessage_toast_count = 0;

	ProgressDialog m_wait = null;

}
