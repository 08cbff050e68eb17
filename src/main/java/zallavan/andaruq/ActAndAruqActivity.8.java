package zallavan.andaruq;

import android.app.Activity;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.broadsupport2.AxChangeBroadBase2PlusModeless;
import zallavan.aruq2017.broadsupport2.Br2Breaktime_waitoriginal;
import zallavan.aruq2017.broadsupport2.Br2MainCadScreen;
import zallavan.aruq2017.broadsupport2.Br2NewfileviewNoAssist;
import zallavan.aruq2017.gpspac.ASignalControlBtCompass;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;

import bear.Place.TraceFlicker.vxSidePopMenuCallBack;
import bear.Place.TraceFlicker.vxSidePopPanelGpsPopwin;
import bear.Place.TraceFlicker.vxSidePopPanelHaikeiSelect;
import bear.Place.TraceFlicker.vxSidePopPanelMakePointMenu;
import bear.Place.TraceFlicker.vxSidePopPanelRasterSelect;
import bear.Place.TraceFlicker.vxSidePopPanelVision;
import bear.Place.TraceFlicker.vxSidePopPanelVisionGetGpsOne;
import bear.Place.TraceFlicker.vxSidePopPanelVisionYesno;
import selleNo.ChildDialog.HasMapInt_String;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JBoolean;
import selleNo.environment.JTerminalEnviron;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public  class ActAndAruqActivity extends Activity  implements SensorEventListener {
	/**
	 * A Handler built with no Looper argument binds to the thread that loads this class, which
	 * must be the UI thread for the posts in this class to update views.
	 */
	public static Handler m_handler = new Handler();//GUIスレットとの同期用

	//要素
	public AxChangeBroadBase2PlusModeless m_axBroad2 = null;
	public ToastView m_MessageToast2 = null;

	ASignalControlBtCompass m_btCompass = null;

	public void BTConnecttionOnOff4(GpsSokuiResult2.locationClassSetInterface feedbacjEventer) {
		// An existing compass that is not connected is left as is. Nothing is reconnected here.
		if (GetASignalControlBtCompass() != null) {
			if (GetASignalControlBtCompass().GetConnection()) {
				//接続されていたら切る
				BTConnecttionOff3();
			}
		} else {
			// The wait view is pushed first, and the fields below are set on the instance that is
			// now current.
			m_axBroad2.PushView(Br2Breaktime_waitoriginal.class.toString(), true);
			//ウエイトカーソル
			Br2Breaktime_waitoriginal view = (Br2Breaktime_waitoriginal) m_axBroad2.GetCurrentView();
			// Cancel is disabled, so the wait view closes only through the onCancel2 posted below.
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
					// The connection attempt runs in the wait view's runnable, and the view is
					// closed on the UI thread through m_handler once it returns.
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
	 * Shows a yes/no panel in the bottom-right corner with yes, no and back active. messeageKaitou
	 * must not be null.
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
		return  PopupTraceFlicSetting(resLayource
				,GetCadScreenFromBroad2().findViewById(R.id.test_raschangerflicv)/*バルーンを表示するアンカーとするボタンの収得*/
				,mapMap/*ポップアップメニューに表示する確認画面用のアイテム*/
				,null /*コールバックリスナーがnullのとき中身が空のリスナーを設定*/);
	}


	public ViewGroup GpsTraceOfPopWin(boolean linkOn) {
		//編集
		int resLayource = R.layout.tracef_gpsiconpop2019;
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


		vxSidePopMenuCallBack.vxSidePopMenuCallBackinterface vxPopMenuCallBackinterface= messeageKaitou;
		// A null listener is replaced by a no-op, so the panel always has a listener.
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
		// Only the back button is made active on these popups.
		popMenuCallBack.SetMenuActiveBtnIds(new int[]{R.id.traceflic_ModoruBtn});
		//---------------------------------------------------------
		//カスタムクラスの収得
		vxSidePopPanelVision visioOn = null;
		// Only these three layouts are handled. Any other resLayource leaves visioOn null, and the
		// next call throws.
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
		int left = jbase.GetControlXpixcel(m_axBroad2, anker);//バルーンボタンX　
		int top = jbase.GetControlYpixcel(m_axBroad2, anker);//バルーンボタンY　
		// Integer division happens before the float conversion, so an odd width drops the half
		// pixel, for example 101 gives 50.
		float balloonCircleX = anker.getWidth()/2;//バルーンボタン円心X　
		float balloonCircleY = anker.getHeight()/2;//バルーンボタン円心Y
		//画面右端・上端からの距離---------------------------------------------------------------
		double distanceScreenR = JTerminalEnviron.GetResolutionRatioKantanReverse(tmpcadScrei.getWidth()-left-balloonCircleX);
		// The distance from the top edge to the anchor's center. For top 40 and anchor height 80,
		// this is 40+40 = 80 px.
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
		// This method accepts the make-point menu instead of the vector-layer layout that
		// PopupTraceFlicSetting accepts.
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
		// In the bottom menu, the margins are measured from the left edge to the anchor's left
		// side and from the bottom edge to the anchor's top side. For a height of 1920 and top
		// 1800, the bottom distance is 120 px.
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

			// The write runs in this callback, not before the method returns, so callers cannot
			// rely on the file being written yet.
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

		// true means the save was queued, and it is also returned after an exception caught below.
		// false is returned only for subfolder data or while the open-file view is up.
		return true;
	}

	public boolean m_DocumentSaveUpdateNonDispNoToasOneFlag = false;
	public void DocumentSaveUpdateNonDisp() {
		try {
			if (AppData2.m_MainDocument.isUsedFilenameFromSubfoler()) {
				AppData.SCH2NoToast( "DocumentSaveUpdateNonDisp()#isUsedFilenameFromSubfolerにより保存せず");
				return; //サブフォルダのため保存しない
			}

			// Unlike DocumentSaveUpdate, this writes synchronously and always logs.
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
			// The flag suppresses the success toast for exactly one call and is cleared right
			// after, whatever its value.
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
		// Same as the callback variant with no callback.
		return DocumentSaveBackupStCallB(BacupKind,null);
	}
	/**
	 * "time" selects TimeBackup.smr and the time-tag rules. Any other kind selects Backup.smr.
	 * backshiki may be null.
	 */
	public boolean DocumentSaveBackupStCallB_Old(String BacupKind/*time*/, JSimpleCallback backshiki)
	{
		AppData.SCH2NoToast( "DocumentSaveBackup()#"+BacupKind);
		try	{
			if (AppData2.m_MainDocument.isUsedFilenameFromSubfoler()) {
				AppData.SCH2NoToast( "DocumentSaveBackup()#isUsedFilenameFromSubfolerにより保存せず");
				// The callback reports 1 here even though nothing was saved.
				if (backshiki!=null) {
					//出力
					backshiki.CallbackJump(1);
				}

				return false; //サブフォルダのため保存しない
			}

			//カレントのファイル名を取得
			String mainfileNeme = AppData.m_Configsys.GetPropString("最終使用ファイル名");
			// An empty last-used file name aborts without invoking backshiki. The storage-check
			// failure below does the same. Only the subfolder skip and the end of the worker call
			// it.
			if (mainfileNeme.compareTo("") == 0) {
				//処理中止
				return false;
			}
			String backupFileNme = "";
			if (BacupKind.compareTo("time") == 0) {
				backupFileNme = "TimeBackup.smr";
			} else {
				backupFileNme = "Backup.smr";
			}

			String MainFileNamePath = AppData.GetDataFolder() + mainfileNeme;
			// With no main file on disk, no backup is written. The call becomes an overwrite save,
			// and that save's result is returned.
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
						// Only time backups rename the existing files first. Each name gets "_"
						// plus its last-modified time in yyyyMMdd-HHmmss, placed between the body
						// and the extension.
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
						long durationTime = SYSTEMTIME.getTimeInMillis();
						StringBuilder speedTxt = new StringBuilder();
						StringBuilder retErrMeesege = new StringBuilder();

						//移動対象のバックアップファイル一覧
						ArrayList<String> strKeepList = AppBearuqApplication.Backupfile_moveing_testfileIssiki(backupFileNmeX, false/*★★移動判断*/);
						String useBackFileNamme = backupFileNmeX;
						// A plain "Backup.smr" always goes under aruq_backup/, while
						// "TimeBackup.smr" is passed as the bare name.
						if (backupFileNmeX.compareTo("Backup.smr")==0) { //通常のバックアップは必ずバックアップポケットに保存
							useBackFileNamme = "aruq_backup/" + backupFileNmeX;
						}

						// A failed write only shows a toast, and only if tmp holds text. The move
						// loop and the callback still run afterwards.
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
							// The match ends at the ')' of ")-bak", and "(!time" is the 6
							// characters before it, so after subtracting 6 the substring must
							// start with "(!time)". For "abc(!time)-bak.smr", ")-bak" is at 9,
							// 9-6=3, and substring(3) is "(!time)-bak.smr". lastIndex > 0 means a
							// name that starts with "(!time)" is not counted as a time backup.
							int lastIndex = strKeepList.get(i).toLowerCase().lastIndexOf(")-bak");
							if (lastIndex != -1) {
								lastIndex -= 6;
								if (lastIndex > 0 && strKeepList.get(i).toLowerCase().substring(lastIndex).indexOf("(!time)") == 0) {
									isTimeBackupFile = true;
								}
							}
							// A "time" run moves only the time-tagged files; any other kind moves
							// only the untagged ones, so each kind leaves the other's files in
							// place.
							if (BacupKind.compareTo("time") == 0 ? isTimeBackupFile : !isTimeBackupFile) {
								if (!jbaseFile.RenameFile(srcFileName, destFileName)) {
									AppData.SCH2("バックアップファイルのフォルダ移動に失敗");
								}
								// The .smz file with the same body is deleted only for files moved
								// in this pass, even if the move failed.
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

		// true only means the backup was queued. The write runs later in the toast callback, so
		// its failure or exception never reaches this return value.
		return true;

	}

}
