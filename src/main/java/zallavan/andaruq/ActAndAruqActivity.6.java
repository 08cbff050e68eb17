package zallavan.andaruq;

import android.app.Activity;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;
import zallavan.aruq2017.broadsupport2.AxChangeBroadBase2PlusModeless;
import zallavan.aruq2017.broadsupport2.Br2CompassMaininput;
import zallavan.aruq2017.broadsupport2.Br2MainCadScreen;
import zallavan.aruq2017.gpspac.ASignalControlBtCompass;
import zallavan.aruq2017.gpspac.JGpsDataStaticGroundS;
import zallavan.aruq2017.operation3.cmOperationBASEforZulook;
import bear.Place.TraceFlicker.vxSidePopPanelVision;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;

public class ActAndAruqActivity extends Activity implements SensorEventListener
{
//変数宣言
	public static Handler m_handler		 = new Handler();	//メインThread呼出し用

	static int m_Debug=0;	//デバッグ用
	int er=0;	//デバッグ用
	public ViewGroup m_ActivityMainWindow = null;

	public Aruq2DBase m_Aruq2DContenaView = null;	//コンテナー

	public AxChangeBroadBase2PlusModeless m_axBroad2 = null;

//じっさい処理
	public vxSidePopPanelVision GetNowexecTFic(){
		er++;
		View rt ;
		// The broad is searched before the container, and the first match wins.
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
		vxSidePopPanelVision tfic = GetNowexecTFic();
		if(tfic!=null){
			Button hs = (Button) tfic.findViewById(R.id.traceflic_ModoruBtn);
			if(hs!=null){
				// The panel is always cleared. The back button click runs only when that button
				// exists.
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
		int code = 0;
		try{
			// Back is used up one layer at a time: drawers, then TraceFlic, then the broad view.
			// Only then does the app end. If the window or drawer is missing, the throw is caught
			// and nothing ends.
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
							// On the CAD screen, finish never ends the app. It only cancels a
							// running operation.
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

	public void FinishKakuninTryHanteiCBC(){
try{
		// While the GPS toolbar button is disabled, ending is refused with a wait toast.
		if(GetCadScreenFromBroad2().findViewById(R.id.toobtntest_gps).isEnabled()==false) {
			Toast.makeText(this,"数秒お待ちください。",Toast.LENGTH_SHORT).show();
			return;
		}

		//操作中・・・
		if( m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation()==false){
			JAlertDialog2.showHai(ActAndAruqActivity.this,"確認","編集（作成）機能動作中です。\n機能を終了してください。");
			return;
		}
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
					// After the GNSS unlink request there is a 500 ms wait before the broad is
					// cleared and the app ends.
					m_handler.postDelayed(() -> {
						m_axBroad2.clear();
						appEnd();
					},500);
				}else {
					m_axBroad2.clear();
					appEnd();
				}
			}};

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
						// -1 cancels. 2 saves first and ends only if the save succeeds. Any other
						// value ends without saving.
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
			if(	AppData2.m_MainDocument.isUsedFilenameFromSubfoler()
				){
				Toast.makeText(this,"サブフォルダデータのため保存後終了はできません",Toast.LENGTH_SHORT).show();
				AppData.SCH2NoToast("DocumentSaveUpdateNoWindow()#isUsedFilenameFromSubfolerにより保存せず");
				// This returns without calling jcb, so the app stays open.
				return;
			}

			// The save is posted 100 ms later, so the "上書き保存中" toast queued below appears before
			// the save work starts.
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
						// -1 tells the caller the save failed, so ending does not go on.
						jcbL.CallbackJump(-1);
						return;
					}
					// GetLocalTimeF is read here in units where 10,000,000 make one second, e.g. a
					// 4,000,000 difference is 0.4 s.
					double dbseconds = (double)((double)(SYSTEMTIME.GetLocalTimeF()-liSysTime)/10000000.0);
					// A save under 1.5 s is padded so it lasts about 2 s in all, e.g. 0.4 s sleeps
					// 1600 ms. From 1.5 s up, nothing is added. This runs on the thread behind
					// m_handler.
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


	public void superfinish() {
		super.finish();
	}

//==============================================================================
	boolean m_AppEndFinished=false;
	public GpsNoLookKigenDecrimentTimer m_NoGpsLookTimer = new GpsNoLookKigenDecrimentTimer();
	ASignalControlBtCompass m_btCompass=null;

	public void appEnd() {
		try{
			if(	isDestroyed()==false	){
				AppData.SCH2NoToast("appEnd()");

				// On a normal exit the GGA log thread stops only when no GNSS link is active.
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

				// When the CAD screen did not unlink, the logger service is set here instead.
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

		// These run even if cleanup above threw.
		m_AppEndFinished = true;
		AppBearuqApplication.m_xApplyMode =0;
		System.gc();	//強制解放
		// When reached from onDestroy, the activity is already destroyed, so super.finish is
		// skipped.
		if(isDestroyed()==false) super.finish();
		m_Debug++;
	}


	public Br2MainCadScreen GetCadScreenFromBroad2(){
		return (Br2MainCadScreen) m_axBroad2.GetInterManageView(Br2MainCadScreen.class.toString());
	}
	public Br2CompassMaininput GetCompassInputFromBroad2(){
		return (Br2CompassMaininput) m_axBroad2.GetInterManageView("zallavan.aruq2017.broadsupport2.Br2CompassMaininput");
	}


	public int GetNowOperationCode(){
		return GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode().getInt();
	}
	public cmOperationBASEforZulook GetNowOperationH3(){
		return GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2();
	}




	boolean m_alert_of_liseOnGps=true;
	/**
	 * Only the first call logs. Later calls do nothing.
	 */
	protected void AlertGpsCheck(String strInfo){
		if(m_alert_of_liseOnGps) AppData.SCH2NoToast(strInfo);
		m_alert_of_liseOnGps=false;
	}
}
