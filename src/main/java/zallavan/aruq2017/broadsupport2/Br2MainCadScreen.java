package zallavan.aruq2017.broadsupport2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppBearuqApplication;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.Aruq2DBase;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.JNameXY;
import zallavan.aruq2017.base3.jbase3;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;
import zallavan.aruq2017.basedata.IORasterContent;
import zallavan.aruq2017.basedata.JEditUndosystem;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JDPointZ;
import zallavan.aruq2017.basedata.primitive.JSEDouble2;
import zallavan.aruq2017.control3.ImageViewChienInVisi;
import zallavan.aruq2017.control3.LinearLayoutSliderNonNandoku;
import zallavan.aruq2017.gpsNotificationService.JGPSLogerService;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;
import zallavan.aruq2017.gpspac.JGpsDataStaticGroundS;
import zallavan.aruq2017.gpspac.JapanGeoid2011;
import zallavan.aruq2017.gpspac.JapanGeoid2024;
import zallavan.aruq2017.operation3.cmHen3AutoPolygonOperation;
import zallavan.aruq2017.operation3.cmHen3ClickVectorScroll;
import zallavan.aruq2017.operation3.cmHen3CompassReEditOperation;
import zallavan.aruq2017.operation3.cmHen3CompassSOperation;
import zallavan.aruq2017.operation3.cmHen3GpsLineRModeOperation;
import zallavan.aruq2017.operation3.cmHen3GpsLineSubOperation;
import zallavan.aruq2017.operation3.cmHen3HenInsertPntOperation;
import zallavan.aruq2017.operation3.cmHen3LineMakeOperation;
import zallavan.aruq2017.operation3.cmHen3MokuhyouAddOperation2;
import zallavan.aruq2017.operation3.cmHen3MokuhyouSelectOperation;
import zallavan.aruq2017.operation3.cmHen3TanLineDelOperation;
import zallavan.aruq2017.operation3.cmHen3TantenDeleteOperation;
import zallavan.aruq2017.operation3.cmHen3TenMoveOperation;
import zallavan.aruq2017.operation3.cmHenS2TantenMakeOperation;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

import bear.Place.TraceFlicker.vxSidePopMenuCallBack;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.JSokutiSeika;
import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JInteger;
import selleNo.environment.Define;
import selleNo.environment.JTerminalEnviron;

import java.util.ArrayList;

/**
 * CAD画面メイン画面
 */
public class Br2MainCadScreen extends AxViewBase2 implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Hosting activity, cast from the constructor's context before the try block, so a context of
	 * any other type makes the constructor throw instead of being logged.
	 */
	public BearAruqPlaceActivity pappPointa = null;
	/**
	 * 座標スクロールとCAD図面表示
	 */
	public Aruq2DBase m_Aruq2DContenaView = null;
	/**
	 * Full-size overlay of icon panels; its m_viewCahange list is picked up in onLayout and is
	 * what PanelChange and ZahyoHaniCalAll walk.
	 */
	Br2MainCadScreenSubIcon m_icon_famillyPanel = null;
	/**
	 * ステータスバー表示
	 */
	public Br2MainCadscreenTopstatus m_top_statusDispEria = null;

	/**
	 * Records whether the last trace was started from the point button or the line button; the
	 * trace window's accept callback copies it into Br2GpsKakunin, so it must be set before the
	 * user accepts.
	 */
	protected Define.GPS m_GetGps_ButtonMode = Define.GPS.POINT;

	/**
	 * Local time at construction, from the same clock the right-icon tap filter uses.
	 */
	long starttime = 0;

	/**
	 * パネル切替えで表示を切り替えるView一覧
	 */
	ArrayList<Br2MainCadScreenSubIcon.ViweConvParentChane> m_viewCahange = null;

	/**
	 * レイアウト確定後のpost処理が実行済みかどうか
	 */
	public boolean m_AfterAterPostFlag = false;

	/**
	 * 観測アニメーションの時のズーム倍率記録
	 */
	double m_TraceGpsOneDisping_OldBigsZoom = 0;

	/**
	 * ラスターグループを選択するコンテキストメニューのコールバック
	 */
	ActzContextMenuSupport.JActivityContextMenuCallback testEvent = new ActzContextMenuSupport.JActivityContextMenuCallback() {
		// Runs when a raster group is picked from the context menu; dataHolder must be the Integer
		// group index, or the cast throws.
		@Override
		public void CallbackJump(Object dataHolder) {
			int code = (Integer)dataHolder;
			// The index is stored as text under the current-group key and persisted before the map
			// reloads, so the reload and later sessions see the new group.
			AppData.m_Configsys.SetPropVal("ラスタGroup選択カレント", String.valueOf(code));
			AppData.m_Configsys.SaveMap();
			pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
			pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
		}
	};

	/**
	 * RMC受信戻りデータ
	 */
	String m_modoriRmc = "";
	/**
	 * GGA受信戻りデータ
	 */
	String m_modoriGga = "";

	/**
	 * Each Throwable raised during setup is logged through AppData.SCH2 and swallowed, so a
	 * failure leaves the screen only partly wired rather than aborting the activity.
	 */
	public Br2MainCadScreen(Context context) {
		super(context);
		starttime = SYSTEMTIME.GetLocalTimeF();
		pappPointa = (BearAruqPlaceActivity)context;
		try {
			View.inflate(context, R.layout.br2_main_cadscreen, this);

			// Added after inflation, so it is a later child and draws above the inflated layout.
			m_icon_famillyPanel = new Br2MainCadScreenSubIcon(context);
			this.addView(m_icon_famillyPanel, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT));
			{
				// The status bar goes into a placeholder group of the inflated layout and is
				// raised within that group so nothing in it covers the bar.
				m_top_statusDispEria = new Br2MainCadscreenTopstatus(context);
				ViewGroup group = (ViewGroup)findViewById(R.id.br2maincad_status_area_insert);
				group.addView(m_top_statusDispEria, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));
				m_top_statusDispEria.bringToFront();
			}
			// Status 4 hides both link-state icons, the state used before any GPS connection.
			this.SetDisplayStatusShow2(4);

			this.setClickable(false);

			findViewById(R.id.mainmapv_iconleft).setOnClickListener(this);
			findViewById(R.id.mainmapv_icongps).setOnClickListener(this);
			findViewById(R.id.mainmapv_icongpsline).setOnClickListener(this);
			findViewById(R.id.mainmapv_btnrenzoku).setOnClickListener(this);
			findViewById(R.id.mainmapv_btnkakuteik).setOnClickListener(this);
			findViewById(R.id.mainmapv_iconmkpoint).setOnClickListener(this);
			// Returning true consumes the long press, so the plain click handler in onClick does
			// not also start single-point creation.
			findViewById(R.id.mainmapv_iconmkpoint).setOnLongClickListener((View view) -> {
				///点描画メニュー
				MakeTanten_MenuWnd();
				return  true;
			});
			findViewById(R.id.mainmapv_iconmkline).setOnClickListener(this);
			findViewById(R.id.mainmapv_icontenmove).setOnClickListener(this);
			findViewById(R.id.mainmapv_iconcps).setOnClickListener(this);
			findViewById(R.id.mainmapv_iconlcamera).setOnClickListener(this);
			findViewById(R.id.mainmapv_iconvcamera).setOnClickListener(this);
			findViewById(R.id.mainmapv_icondata).setOnClickListener(this);
			findViewById(R.id.mainmapv_icontool).setOnClickListener(this);
			findViewById(R.id.br2_maincad_undo).setOnClickListener(this);
			findViewById(R.id.br2_maincad_tst).setOnClickListener(this);
			// Wired like the other buttons, then removed from layout with GONE so it never shows.
			findViewById(R.id.br2_maincad_tst).setVisibility(View.GONE); ///先に排除
			{
				TextView v = (TextView)findViewById(R.id.txt_RastaCntD);
				// Shows the names of loaded rasters and of cached rasters in view, each list
				// joined with commas; the counter text itself starts hidden and is only filled in
				// debug mode.
				v.setOnClickListener((View view)->{
					///内容表示
					ArrayList<String> ss = new ArrayList<>();
					ArrayList<String> ss1 = new ArrayList<>();
					OtherThread_RasterLodingFlaggImageName(ss,ss1);
					String msg1 = jbaseMoji.StringArray2StringOneline(ss, ",");
					String msg2 = jbaseMoji.StringArray2StringOneline(ss1, ",");
					JAlertDialog2.showHai(pappPointa, "確認", "*" + msg1 + "\n*" + msg2);
				});
				v.setVisibility(View.GONE);
			}
			findViewById(R.id.mainmapv_iconright);  ///タップ、ダブルタップを分離
			// Uses a touch listener so that each ACTION_DOWN can be filtered by time; returning
			// false leaves the event to any other handlers.
			findViewById(R.id.mainmapv_iconright).setOnTouchListener(new View.OnTouchListener() {
				long m_tapSped = 0;
				@Override
				public boolean onTouch(final View v, final MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						//連続タップの間隔チェック
						long tap_speed = (long)SYSTEMTIME.GetLocalTimeF();
						// The clock difference is scaled and compared with 0.17: a difference of
						// 1,200,000 gives 0.12, so the press is ignored, while 5,000,000 gives 0.5
						// and slides the panel. Because m_tapSped starts at 0, the very first
						// press always slides.
						double timeMiri = (((double)tap_speed - (double)m_tapSped) / 10000000f);
						boolean isDupleTablOld = (timeMiri <= 0.17);
						if(!isDupleTablOld){
							IconSlideRight();
						}
						// Updated on every press, ignored ones included, so each press in a rapid
						// run is measured against the one just before it.
						m_tapSped = tap_speed;
					}

					return false;
				}
			});

			// The map container is created only after all listeners are set, and fills
			// br2main_mapviewlayout.
			m_Aruq2DContenaView = new Aruq2DBase(pappPointa);
			{
				ViewGroup insert = (ViewGroup) findViewById(R.id.br2main_mapviewlayout);
				insert.addView(m_Aruq2DContenaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			findViewById(R.id.toobtntest_gps).setOnClickListener(this);
			// Long press opens the GPS trace pop window with false, while the disconnect button's
			// click calls the same method with true.
			findViewById(R.id.toobtntest_gps).setOnLongClickListener((View view)-> {
				///GPS観測初期窓を表示
				pappPointa.GpsTraceOfPopWin(false);
				return true;
			});
			findViewById(R.id.toobtntest_gpsoff).setOnClickListener(this);
			View.OnClickListener ksk = (View view)-> {
				if(AppData.m_Configsys.GetPropInt("pm_propa_zahyouhyozi") == 0){
					AppData.m_Configsys.SetPropVal("pm_propa_zahyouhyozi", "1");
					Toast.makeText(pappPointa, "緯度経度表示になります", Toast.LENGTH_SHORT).show();
				}else{
					AppData.m_Configsys.SetPropVal("pm_propa_zahyouhyozi", "0");
					Toast.makeText(pappPointa, "測量座標表示になります", Toast.LENGTH_SHORT).show();
				}
			};
			findViewById(R.id.toobtntest_compassbt).setOnClickListener(this);
			findViewById(R.id.toobtntest_toobtntest_compassbtoff).setOnClickListener(this);

			// The off-state buttons start INVISIBLE here and are switched to GONE in
			// OnLayoutInitialAfter, then made visible only when a connection succeeds.
			findViewById(R.id.toobtntest_gpsoff).setVisibility(View.INVISIBLE);
			findViewById(R.id.toobtntest_gpsofftext).setVisibility(View.INVISIBLE);
			findViewById(R.id.toobtntest_toobtntest_compassbtoff).setVisibility(View.INVISIBLE);

			///ラスター切替え
			findViewById(R.id.test_raschangerflic).setOnClickListener(this);
			findViewById(R.id.test_raschangerflicv).setOnClickListener(this);

			findViewById(R.id.icon8zoomin).setOnClickListener(this);
			findViewById(R.id.icon8zoomout).setOnClickListener(this);
			// Zoom-out also has a long-click handler, which offers the whole-drawing view through
			// onLongClick.
			findViewById(R.id.icon8zoomout).setOnLongClickListener(this);
			findViewById(R.id.icon8current).setOnClickListener(this);
			{
				LinearLayoutSliderNonNandoku panel = (LinearLayoutSliderNonNandoku)findViewById(R.id.laymainiconpanellrope);
				// A swipe on the rope slider maps to the same slide methods as the taps; the
				// request value is not used.
				panel.SetCallbackLeft(new JSimpleCallback() {
					@Override
					public void CallbackJump(int request) {
						IconSlideLeft();
					}
				}, new JSimpleCallback() {
					@Override
					public void CallbackJump(int request) {
						IconSlideRight();
					}
				});
			}
			{
				// The toggle starts from the stored "頂点Snap" value and writes each change back and
				// saves at once; GetApexSnap reads the button, not the configuration.
				ToggleButton toggle = (ToggleButton)findViewById(R.id.apex_napshot_new);
				boolean sw = AppData.m_Configsys.GetPropBoolean("頂点Snap");
				toggle.setChecked(sw);
				toggle.setOnCheckedChangeListener(( compoundButton,  b)->{
					AppData.m_Configsys.SetPropBoolean("頂点Snap", b);
					AppData.m_Configsys.SaveMap();
				});
			}
			// Debug-only text views start hidden but are raised so that, once shown, they sit
			// above the map.
			findViewById(R.id.textCheckUndoCnt).setVisibility(View.INVISIBLE);
			findViewById(R.id.textCheckzoomritu).setVisibility(View.INVISIBLE);
			findViewById(R.id.textCheckzoomritu).bringToFront();
			findViewById(R.id.textCheckUndoCnt).bringToFront();

			AppData.GetDebugMode();
			// Elevation 99 puts the loading indicator container above its siblings regardless of
			// child order.
			findViewById(R.id.check_thread_wait_contenasetz).setZ(99);

		}catch(Throwable ec){
			AppData.SCH2(ec.toString());
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Takes the sub-icon panel's list only once m_createive_initial is true, so earlier layout
		// passes leave m_viewCahange null.
		if(m_createive_initial == true){
			m_viewCahange = m_icon_famillyPanel.m_viewCahange;
		}
		this.LayoutAutoResizeing();
	}
	/**
	 * アクティブ化時に呼び出される
	 */
	@Override
	public void OnActive(){
		SYSTEMTIME.GetLocalTimeF();
		// Keeps the compass direction box above the map each time the screen becomes active.
		findViewById(R.id.br_main_cpsdirectdisplayout).bringToFront();
	}

	/**
	 * 画面に文字を表示する
	 * @param mode -1:表示消去, 0:何もしない, 1:文字表示(空文字で非表示), 2:コンパス方向表示(カンマ区切り3項目), 4:真北角度表示
	 * @param diptext 表示する文字
	 */
	public void ScreenOutDisplay(int mode, String diptext){
		// Mode 0 returns at once; a mode not listed in the header only looks up the text view and
		// changes nothing.
		if(mode == 0){
			return;
		}
		try {
			TextView v1 = (TextView) findViewById(R.id.br_main_screenoutdisp1);
			// Clears the text and hides all four display areas, including the offset marker and
			// the true-north box that other modes only ever show.
			if(mode == -1){
				v1.setText("");
				findViewById(R.id.br_main_screenoutdisp1lay).setVisibility(View.GONE);
				findViewById(R.id.br_main_cpsdirectdisplayout).setVisibility(View.GONE);
				findViewById(R.id.br_main_cps_syakyo_offset_disp).setVisibility(View.GONE);
				findViewById(R.id.br_main_screenout_makitalay).setVisibility(View.GONE);
				return;
			}
			if(mode == 4){
				double sinsemakitaoffset = 0;
				// An unparsable or missing value leaves the offset at 0; a stored "5.5" is shown
				// as "真北角度: 5.50".
				try{
					sinsemakitaoffset = Double.parseDouble(AppData2.GetEdittingCompassData().m_makitaKobetsu);
				}catch(Throwable ec){

				}
				String msg = String.format("真北角度: %.2f", sinsemakitaoffset);
				TextView view = (TextView)findViewById(R.id.br_main_screenout_makita);
				view.setText(msg);
				findViewById(R.id.br_main_screenout_makitalay).setVisibility(View.VISIBLE);
				return;
			}
			if(mode == 1) {
				// The layout is shown first and hidden again for an empty string, so an empty text
				// always ends hidden; a null text throws and is logged by the outer catch.
				findViewById(R.id.br_main_screenoutdisp1lay).setVisibility(View.VISIBLE);
				if (diptext.compareTo("") == 0) {
					findViewById(R.id.br_main_screenoutdisp1lay).setVisibility(View.GONE);
					return;
				}
				v1.setText(diptext);
			}else if(mode == 2){
				TextView mv1 = (TextView)findViewById(R.id.br_main_cpsdirectdisp1t);
				TextView mv2 = (TextView)findViewById(R.id.br_main_cpsdirectdisp2t);
				TextView mv3 = (TextView)findViewById(R.id.br_main_cpsdirectdisp3t);
				// All three fields are cleared first, so input that does not split into exactly
				// three parts leaves them blank.
				mv1.setText("");
				mv2.setText("");
				mv3.setText("");
				// split drops trailing empty parts, so "N,12.3,45" fills all three fields but
				// "N,12.3," gives two parts and shows nothing new.
				String[] aa = diptext.split(",");
				if(aa.length == 3){
					double offset = AppData.m_Configsys.GetPropDouble("compass_syakyori_offset");
					// The offset marker is only ever made visible here when the configured offset
					// is non-zero; only mode -1 hides it again.
					if(!jkeisan.EQ(offset, 0)){
						findViewById(R.id.br_main_cps_syakyo_offset_disp).setVisibility(View.VISIBLE);
					}
					findViewById(R.id.br_main_cpsdirectdisplayout).setVisibility(View.VISIBLE);
					mv1.setText(aa[0]);
					mv2.setText(aa[1]);
					mv3.setText(aa[2]);
				}
			}
		}catch (Throwable ec){
			AppData.SCH2(ec.toString());
		}
	}
	
	/**
	 * レイアウト確立後に一度呼ばれる
	 */
	@Override
	protected void OnLayoutInitialAfter() {
		// Starting from -1 means the following right slide lands on 0, the GPS icon set, or moves
		// on past it when the GPS option is missing.
		m_kirikae_panel_mode = -1;
		IconSlideRight();
		findViewById(R.id.toobtntest_gpsoff).setVisibility(View.GONE);
		findViewById(R.id.toobtntest_gpsofftext).setVisibility(View.GONE);
		findViewById(R.id.toobtntest_toobtntest_compassbtoff).setVisibility(View.GONE);
		DispPreparingGPSLineIconset();

		findViewById(R.id.layputchangecrassher0).bringToFront();
		findViewById(R.id.layputchange_topstatebox).bringToFront();

		{
			// Buttons for options the terminal lacks are hidden but keep their space because
			// INVISIBLE is used.
			if(AppData2.GetCompassOption() == false) {
				findViewById(R.id.toobtntest_compassbt).setVisibility(View.INVISIBLE);
			}
			if(AppData2.GetGpsOption() == false) {
				findViewById(R.id.toobtntest_gps).setVisibility(View.INVISIBLE);
				findViewById(R.id.toobtntest_gpstext).setVisibility(View.INVISIBLE);
			}
		}
		{
			final Br2MainCadScreen pestata = this;
			final LinearLayoutSliderNonNandoku panel = (LinearLayoutSliderNonNandoku)findViewById(R.id.laymainiconpanellrope);
			// Posted to the handler so that the height is read after this layout pass has sized
			// layputchangecrassher.
			ActAndAruqActivity.m_handler.post(()->{
				pestata.m_AfterAterPostFlag = true;
				int height = ((LinearLayout) pestata.findViewById(R.id.layputchangecrassher)).getHeight();
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panel.getLayoutParams();
				// The rope panel is made a resolution-scaled 10 taller than the measured area, and
				// that same total becomes the map's initial scale Y offset, keeping the map's
				// scale display clear of the panel.
				height = height + (int)JTerminalEnviron.GetResolutionRatioKantan(10);
				params.height = height;
				panel.setLayoutParams(params);
				pestata.m_Aruq2DContenaView.m2DView.mp_mapDisp.SetInitialScaleDispYoffset(height);
			});
		}

		{
			ArrayList<String> arial = new ArrayList<String>();
			arial.add("AS-234224");
			arial.add("AS-334224");
			arial.add("AS-434224");
			arial.add("AS-5324");
			arial.add("AS-63224");
			arial.add("AS-7333244224");
			arial.add("BS-234224");
			arial.add("BS-334224");
			arial.add("BAS-434224");
			arial.add("BAS-5324");
			arial.add("BAS-63224");
			arial.add("VACS-7333244224");
		}
		// Starts with every screen-out display area hidden.
		ScreenOutDisplay(-1, "");
		findViewById(R.id.laymainiconpanellrope).bringToFront();

		findViewById(R.id.mainmapv_icongps).setEnabled(true);
		findViewById(R.id.mainmapv_icongps).isFocused();
		findViewById(R.id.mainmapv_icongps).setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
			}
		});
		findViewById(R.id.laymainiconpanellrope).setVisibility(View.VISIBLE);
		// The left rope icon is removed; left slides still come from the rope slider's left
		// callback.
		findViewById(R.id.mainmapv_iconleft).setVisibility(View.GONE);

		// Also posted so that the end-operation button already has its final position and size.
		ActAndAruqActivity.m_handler.post(()-> {
			TextView textedit = (TextView)findViewById(R.id.br_main_editmodedisp);
			textedit.bringToFront();

			TextView btns = (TextView)findViewById(R.id.mainmapv_opeend);
			int px = jbase.GetControlXpixcel(this, btns);
			int py = jbase.GetControlYpixcel(this, btns);
			int width = btns.getWidth();
			int height = btns.getHeight();

			RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams)textedit.getLayoutParams();
			params.leftMargin = (int)JTerminalEnviron.GetResolutionRatioKantan(16);
			// Places the edit-mode text just under that button: with py 200 and height 40 the top
			// margin is 200 + 44 = 244, and the left margin is a resolution-scaled 16.
			params.topMargin = py + (int)(height * 1.1);
			textedit.setLayoutParams(params);
		});
		findViewById(R.id.mainmapv_icongpslinecnttext).bringToFront();
		// The raster loader reports through this callback; mode 1 shows the loading flag and any
		// other mode fades it out.
		m_Aruq2DContenaView.m2DView.m_RasLoadThread2024.Initial_ThreadLoadingRaster2024(m_Aruq2DContenaView.m2DView, mode -> {
			boolean visibilityMode = false;
			if(mode == 1){
				visibilityMode = true;
			}
			OtherThread_RasterLodingFlaggImage(visibilityMode);
		});
	}

	/**
	 * 問い合わせ座標にあるボタンをパネル内から探す
	 * @param x
	 * @param y
	 * @return 見つかったボタン、なければnull
	 */
	public View ZahyoHaniCalAll(int x, int y){
		// Walks the panels in list order and returns the first hit, so when panels overlap the
		// earlier entry wins; m_viewCahange must already be set by onLayout.
		View basisv = null;
		int count = m_viewCahange.size();
		for(int ii = 0;ii < count;ii++) {
			Br2MainCadScreenSubIcon.ViweConvParentChane chane = m_viewCahange.get(ii);
			basisv = ZahyoHaniCal(x, y, chane.m_view);
			if(basisv != null) return basisv;
		}
		return null;
	}

	/**
	 * 子Viewを再帰的に走査して座標上のボタンを返す
	 * @param x
	 * @param y
	 * @return 見つかったボタン、なければnull
	 */
	public View ZahyoHaniCal(int x, int y, View viewInRoot){
		View basisv = null;
		// A view that is not VISIBLE hides its whole subtree from the search, since children are
		// never reached.
		if(viewInRoot.getVisibility() != View.VISIBLE) return null;

		try {
			Class<?> cls1 = Class.forName("android.view.ViewGroup");
			// The isInstance test is the same as instanceof ViewGroup; children are searched
			// depth-first before the view itself is tested.
			if (cls1.isInstance(viewInRoot)) {
				int childcont = ((ViewGroup) viewInRoot).getChildCount();
				for (int ii = 0; ii < childcont; ii++) {
					View view = ((ViewGroup) viewInRoot).getChildAt(ii);
					basisv = ZahyoHaniCal(x, y, view);
					if(basisv != null) return basisv;
				}
			}
			Class<?> cls2 = Class.forName("android.widget.Button");
			if (cls2.isInstance(viewInRoot)) {
				// The position comes from jbase with this screen as the reference, so x and y must
				// be in the same frame.
				int sx = jbase.GetControlXpixcel(this, viewInRoot);
				int sy = jbase.GetControlYpixcel(this, viewInRoot);
				int width = viewInRoot.getWidth();
				int height = viewInRoot.getHeight();
				// Bounds are exclusive: with sx 100 and width 50, x of 100 or 150 misses and only
				// 101 to 149 hits; the same holds for y.
				if(sx < x && x < (sx + width)){
					if(sy < y && y < (sy + height)){
						return viewInRoot;
					}
				}
			}
		}catch(Throwable ec){AppData.SCH2(ec.toString());}
		return null;
	}

	/**
	 * 観測のアニメーション観測状態
	 * @param autoLoop 再表示の場合true
	 */
	public void TraceGpsOneDisping(boolean autoLoop){
		// A fresh start forgets any saved zoom, while a reopen keeps it, so the zoom restored at
		// the end is the one from before the first opening.
		if(!autoLoop){
			m_TraceGpsOneDisping_OldBigsZoom = 0;
		}
		int limit = AppData.m_Configsys.GetPropInt("p観測制限フラグ");
		int zoom_mode = AppData.m_Configsys.GetPropInt("GetGpsZoomMode");
		// With the limit flag at 1 the position buffer is sized to 61 entries, and zoom modes 1
		// and 2 zoom in at once and remember the zoom from before.
		if(limit == 1){
			//一定回数回で観測を終了する
			m_Aruq2DContenaView.m2DView.m_MyPositionGpsTBufferX.SetArrayCount(61);
			if(zoom_mode == 1 || zoom_mode == 2){
				m_TraceGpsOneDisping_OldBigsZoom = GetGpsHeikinkaRealtime_Of_GosaHannniScaleZoomer();
			}
		}
		// The window reference is kept on the shared buffer object; the zoom menu callbacks test
		// it for null to know whether a trace is still open.
		pappPointa.m_GpsCountMaxBuffer.m_TraceWindowGpsget = pappPointa.traceSTartOfGetGpsOne(new vxSidePopMenuCallBack.vxSidePopMenuCallBackinterface() {
			@Override
			public void CallBackMenu(int result_code) {
				// Read again at close time because the user may have changed the zoom mode from
				// the menu while the window was open.
				int zoom_mode = AppData.m_Configsys.GetPropInt("GetGpsZoomMode");
				pappPointa.m_GpsCountMaxBuffer.m_TraceWindowGpsget = null;
				// The buffer goes back to 5 entries and is emptied, ending the trace-time
				// buffering.
				m_Aruq2DContenaView.m2DView.m_MyPositionGpsTBufferX.SetArrayCount(5);
				m_Aruq2DContenaView.m2DView.m_MyPositionGpsTBufferX.m_datas.clear();
				// Only modes 0 and 2 restore the saved zoom, and only when it is non-zero and a
				// position exists; Double.MAX_VALUE in x marks that no position has been received,
				// and mode 1 keeps the trace zoom.
				if(zoom_mode == 0 || zoom_mode == 2){
					if(m_TraceGpsOneDisping_OldBigsZoom != 0) {
						double real_x = m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.x;
						double real_y = m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.y;
						if(real_x != Double.MAX_VALUE){
							JDPoint center = new JDPoint(real_x, real_y);
							pappPointa.m_Aruq2DContenaView.m2DView.ZoomDispCommonCode(m_TraceGpsOneDisping_OldBigsZoom, center);
						}
					}
				}
				// Accepting with no collected results only shows a toast; otherwise the check
				// screen is pushed and given the trace mode and the stored deviation mode.
				if(result_code == R.id.traceflic_yes){
					try {
						if(pappPointa.m_GpsCountMaxBuffer.m_GpsSokuiResult2ArrayList.size() == 0){
							Toast.makeText(pappPointa,"GPSが取得できていません。", Toast.LENGTH_SHORT).show();
						}else {
							Br2GpsKakunin gpskakunin = (Br2GpsKakunin) pappPointa.m_axBroad2.PushView(Br2GpsKakunin.class.getName());
							gpskakunin.m_GetGps_ButtonMode = m_GetGps_ButtonMode;
							gpskakunin.m_hensaMode = AppData.m_Configsys.GetPropInt("偏差モード");
						}
					}catch(Throwable ec){
						AppData.SCH2(ec.toString());
					}
				}else if (result_code == R.id.traceflic_ModoruBtn){
					Toast.makeText(pappPointa, "戻るボタンで終了はできません", Toast.LENGTH_SHORT).show();
					TraceGpsOneDisping(true);
				}
			}

			@Override
			public void CallBackListMenu(int result_code, StringBuilder builder_selected) {

			}
		});

		// The button is looked up on the window just created; it is hidden when the limit flag is
		// 0, and its click opens the zoom-mode menu.
		Button StaticDispBtn = (Button)pappPointa.m_GpsCountMaxBuffer.m_TraceWindowGpsget.findViewById(R.id.getgps_realtime1);
		if(limit == 0){
			StaticDispBtn.setVisibility(View.INVISIBLE);
		}
		StaticDispBtn.setOnClickListener((View view)->{
			TraceWindowGpsgetZoomMenuBtn(view);
		});
		// A reopened window is put straight into its static hold display.
		if(autoLoop){
			pappPointa.m_GpsCountMaxBuffer.m_TraceWindowGpsget.SetDisplayStaticHold();
		}

	}

	/**
	 * ズームメニューボタン押下
	 * @param view
	 */
	public void TraceWindowGpsgetZoomMenuBtn(View view){
		// Builds a context menu on the tapped view, shows it by a synthetic long click, then
		// removes the listener so that later long presses on that view do not show it again.
		int man = AppData.m_Configsys.GetPropInt("GetGpsZoomMode");
		int[] itemIDs = new int[3];
		view.setOnCreateContextMenuListener(new ActzContextMenuSupport.OnCreateContextMenuListener2( null){
			@Override
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				{
					String title = String.format("0自動ZOOM(1度のみ)");
					// All three items share group 2402; each one stores its mode number, saves,
					// and when a trace window is open zooms at once, recording the earlier zoom
					// only if none is recorded yet. With no window open the saved zoom is reset to
					// 0.
					int itemID = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, title, 2402, 0, 0,
							new ActzContextMenuSupport.JActivityContextMenuCallback() {
						@Override
						public void CallbackJump(Object dataHolder) {
							AppData.m_Configsys.SetPropVal("GetGpsZoomMode", "0");
							AppData.m_Configsys.SaveMap();
							if(pappPointa.m_GpsCountMaxBuffer.m_TraceWindowGpsget != null) {
								double zoom = GetGpsHeikinkaRealtime_Of_GosaHannniScaleZoomer();
								if (m_TraceGpsOneDisping_OldBigsZoom == 0) {
									m_TraceGpsOneDisping_OldBigsZoom = zoom;
								}
							}else{
								m_TraceGpsOneDisping_OldBigsZoom = 0;
							}
						}
					});
					itemIDs[0] = itemID;
				}
				{
					String title = String.format("自動ZOOM(毎回)+ZOOM持続");
					int itemID = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, title, 2402, 1, 1,
							new ActzContextMenuSupport.JActivityContextMenuCallback() {
						@Override
						public void CallbackJump(Object dataHolder) {
							AppData.m_Configsys.SetPropVal("GetGpsZoomMode", "1");
							AppData.m_Configsys.SaveMap();
							if(pappPointa.m_GpsCountMaxBuffer.m_TraceWindowGpsget != null) {
								double zoom = GetGpsHeikinkaRealtime_Of_GosaHannniScaleZoomer();
								if (m_TraceGpsOneDisping_OldBigsZoom == 0) {
									m_TraceGpsOneDisping_OldBigsZoom = zoom;
								}
							}else{
								m_TraceGpsOneDisping_OldBigsZoom = 0;
							}
						}
					});
					itemIDs[1] = itemID;
				}
				{
					String title = String.format("自動ZOOM(毎回)+取得後戻す");
					int itemID = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, title, 2402, 2, 2,
							new ActzContextMenuSupport.JActivityContextMenuCallback() {
								@Override
								public void CallbackJump(Object dataHolder) {
									AppData.m_Configsys.SetPropVal("GetGpsZoomMode", "2");
									AppData.m_Configsys.SaveMap();
									if(pappPointa.m_GpsCountMaxBuffer.m_TraceWindowGpsget != null) {
										double zoom = GetGpsHeikinkaRealtime_Of_GosaHannniScaleZoomer();
										if (m_TraceGpsOneDisping_OldBigsZoom == 0) {
											m_TraceGpsOneDisping_OldBigsZoom = zoom;
										}
									}else{
										m_TraceGpsOneDisping_OldBigsZoom = 0;
									}
								}
							});
					itemIDs[2] = itemID;
				}
				// Makes the group exclusive-checkable; only modes 1 and 2 get a check mark, so
				// mode 0 shows with nothing checked.
				menu.setGroupCheckable(2402, true, true);
				if(man == 1 || man == 2){
					if(menu.findItem(itemIDs[man]) != null) {
						menu.findItem(itemIDs[man]).setChecked(true);
					}
				}
			}
		});
		view.performLongClick();
		view.setOnCreateContextMenuListener(null);
	}

	/**
	 * 再測誤差の範囲にズームする
	 * @return ズーム前の倍率
	 */
	protected double GetGpsHeikinkaRealtime_Of_GosaHannniScaleZoomer() {
		// Returns the zoom value read before zooming, or 0 when no position exists; on an
		// exception it returns whatever was read before the failure.
		double zoom = 0;
		try {
			boolean isGoogle = pappPointa.m_Aruq2DContenaView.m2DView.GetGoogle_zoom_disVisible();
			zoom = pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_Bigsz;
			// When the map view's first check returns false, only a toast is shown and the
			// returned value is still the current zoom, which callers then save.
			if (isGoogle) {
				double realtime_Of = AppData.m_Configsys.GetPropDouble("p再測誤差ＸＹ");
				// The box half-size is p再測誤差ＸＹ times 1.3: with 2.0 and position (100, 200) it is
				// 2.6, giving left 97.4, right 102.6, bottom 197.4, top 202.6.
				realtime_Of *= 1.3;
				double real_x = m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.x;
				double real_y = m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.y;
				if(real_x == Double.MAX_VALUE) return 0;
				double top = real_y + realtime_Of;
				double bottom = real_y - realtime_Of;
				double left = real_x - realtime_Of;
				double right = real_x + realtime_Of;
				pappPointa.m_Aruq2DContenaView.m2DView.BoxLooksizerDble(left, top, right, bottom);
			} else {
				Toast.makeText(pappPointa, "OSM使用時は拡大・縮小を行えません", Toast.LENGTH_SHORT).show();
			}
		}catch(Throwable ec){
			AppData.SCH2(ec.toString());
		}
		return zoom;
	}

	public void SetMiniDispWindow_MakitaHoseikaku(){
		m_top_statusDispEria.SetMiniDispWindow_MakitaHoseikaku();
	}
	/**
	 * Writes the connection kind and the text JSokutiSeika returns for the configured coordinate
	 * number into two cells of the status bar.
	 */
	public void SetMiniDispWindow_Zahyokei(){
		try {
			int nanbar = AppData.m_Configsys.GetPropInt("p１９座標ナンバー");
			String zahyokeiroma = JSokutiSeika.Get19Zahyo_romaSuuzi(nanbar);
			String msg = String.format("%s", zahyokeiroma);
			{
				TextView v = (TextView)m_top_statusDispEria.findViewById(R.id.br_main_tops_stc3_za);
				v.setText(GetSetuzokuSaki());
				TextView v19 = (TextView)m_top_statusDispEria.findViewById(R.id.br_main_tops_stc_19kei);
				v19.setText(msg);
			}
		}catch(Throwable ec){
			AppData.SCH2(ec.toString());
		}
	}

	/**
	 * 現在の接続先種別を文字列で返す
	 */
	public String GetSetuzokuSaki(){
		// Picks a label by a fixed priority: TCP/IP first, then demo mode, then a non-empty
		// Bluetooth MAC, then the inner "内S" flag, then GPS_INNER_TMM, else "内蔵". With TCP/IP off,
		// demo 0, an empty MAC, "内S" off and GPS_INNER_TMM on, the result is "TMM"; an exception
		// gives "". GpsStartFunction follows the same order when it picks a service.
		int nanbar = 0;
		try {
			String bt = AppData.m_Configsys.GetPropString("pBT機器MAC");
			nanbar = AppData.m_Configsys.GetPropInt("p１９座標ナンバー");
			int demomode = AppData.m_Configsys.GetPropInt("p接続DEMOMODE");
			boolean tcpipgnss = AppData.m_Configsys.GetPropBoolean("GPS_TCPIP_USED");
			boolean inner_spectra = AppData.m_Configsys.GetPropBoolean("GPS_内蔵使用＿SPECTRA専用");
			boolean tmm = AppData.m_Configsys.GetPropBoolean("GPS_INNER_TMM");
			String gpsst = "";
			if (tcpipgnss) {
				int ntrip_index = 0;
				ntrip_index = AppData.m_Configsys.GetPropInt("Ntrip選択カレント");
				gpsst = "TCPIP";
			} else {
				if (demomode == 1) {
					gpsst = "DEMO";
				} else {
					if (bt.compareTo("") == 0) {
						if (inner_spectra) {
							gpsst = "内S";
						} else {
							if(tmm){
								gpsst = "TMM";
							}else{
								gpsst = "内蔵";
							}
						}
					} else {
						gpsst = "BT";
					}
				}
			}
			return gpsst;
		}catch(Throwable ec){
			AppData.SCH2(ec.toString());
		}
		return "";
	}

	/**
	 * 別スレッドからベクター待機表示を切り替える
	 * @param param 0:徐々に非表示、それ以外:表示（2はデバッグカウントを増加）
	 */
	public void OtherThread_VectorWaitImage(final int param) {
		// Posted to the handler so that views are only touched on that thread, even when called
		// from a loader thread; exceptions inside are dropped silently.
		ActAndAruqActivity.m_handler.post(() -> {
			try {
				if(param == 2){
					// Parameter 2 also increments the base class counter m_Debug, then shows the
					// icon like any non-zero value.
					m_Debug++;
				}
				View v = findViewById(R.id.check_thread_wait_contena1);
				ImageViewChienInVisi chenG = (ImageViewChienInVisi) (findViewById(R.id.check_thread_vectoricon_zi_v));
				// The vector and raster icons share one container and label pair; after a 300 fade
				// the callback hides the labels and clears the background only when both icons are
				// invisible, so a running raster load keeps the indicator up.
				if(param == 0) {
					chenG.setInVisible(300);
					chenG.m_InvisibleVallBack = state -> {
						View iconV = findViewById(R.id.check_thread_waitlavel0);
						View iconT = findViewById(R.id.check_thread_waitlavel1);
						ImageView chenR = (ImageView)(findViewById(R.id.check_thread_vectoricon_zi_r));
						if(chenG.getVisibility() != View.VISIBLE &&
								chenR.getVisibility() != View.VISIBLE) {
							iconV.setVisibility(View.INVISIBLE);
							iconT.setVisibility(View.INVISIBLE);
							v.setBackgroundColor(Color.argb(0, 0, 0, 0));
						}else{
							iconV.setVisibility(View.VISIBLE);
							iconT.setVisibility(View.VISIBLE);
							// Alpha 128 gives the half-transparent green backdrop used whenever
							// either loading icon is shown.
							v.setBackgroundColor(Color.argb(128, 220, 255, 220));
						}
					};
				}else{
					chenG.setVisibility(View.VISIBLE);
					View iconV = findViewById(R.id.check_thread_waitlavel0);
					View iconT = findViewById(R.id.check_thread_waitlavel1);
					iconV.setVisibility(View.VISIBLE);
					iconT.setVisibility(View.VISIBLE);
					v.setBackgroundColor(Color.argb(128, 220, 255, 220));
				}
			} catch (Throwable ec) {

			}
		});
	}

	/**
	 * 別スレッドからラスター読み込みフラグを表示する
	 * @param par true:フラグ表示, false:徐々に消去
	 */
	public void OtherThread_RasterLodingFlaggImage(final boolean par) {
		// Mirror of the vector method for the raster icon, sharing the same container, labels and
		// backdrop, so each side checks the other icon before hiding them.
		ActAndAruqActivity.m_handler.post(() -> {
			try {
				View v = findViewById(R.id.check_thread_wait_contena1);
				ImageViewChienInVisi chenB = (ImageViewChienInVisi) (findViewById(R.id.check_thread_vectoricon_zi_r));
				if (par) {
					chenB.setVisibility(View.VISIBLE);
					View iconV = findViewById(R.id.check_thread_waitlavel0);
					View iconT = findViewById(R.id.check_thread_waitlavel1);
					iconV.setVisibility(View.VISIBLE);
					iconT.setVisibility(View.VISIBLE);
					v.setBackgroundColor(Color.argb(128, 220, 255, 220));
				} else {
					chenB.setInVisible(300);
					chenB.m_InvisibleVallBack = state -> {
						View iconV = findViewById(R.id.check_thread_waitlavel0);
						View iconT = findViewById(R.id.check_thread_waitlavel1);
						ImageView chenG = (ImageView) (findViewById(R.id.check_thread_vectoricon_zi_v));
						if (chenG.getVisibility() != View.VISIBLE &&
								chenB.getVisibility() != View.VISIBLE) {
							iconV.setVisibility(View.INVISIBLE);
							iconT.setVisibility(View.INVISIBLE);
							v.setBackgroundColor(Color.argb(0, 0, 0, 0));
						} else {
							iconV.setVisibility(View.VISIBLE);
							iconT.setVisibility(View.VISIBLE);
							v.setBackgroundColor(Color.argb(128, 220, 255, 220));
						}
					};
				}
				// Debug mode only: counts, in area 0 of the current raster group, the rasters with
				// a loaded image and those both inside the current view rectangle and holding a
				// cache.
				if (AppData.GetDebugMode()) {///ラスター読込状態を表示する
					IORasterContent m_RasterContena = AppData2.GetRaster();
					int layer = AppData.m_Configsys.GetPropInt("ラスタGroup選択カレント");
					if (m_RasterContena.m_RasterLayerAll.size() > layer) {
						int contcount = m_RasterContena.m_RasterLayerAll.get(layer).m_RasterArea.get(0).m_RasterArrays.size(); ///エリアは0番固定
						JSEDouble2 rect = m_Aruq2DContenaView.m2DView.GetBasisProRectKokyozahyo();
						// With no view rectangle yet the counter text is left unchanged.
						if(rect == null){  ///座標未取得の場合早期リターンする
							return;
						}
						int contloadcount = 0;
						int contloadcountCash = 0;
						int ii = 0;
						while (ii < contcount) {
							// Each raster entry is locked while its fields are read, and ii
							// advances inside the lock so every entry is read exactly once.
							synchronized (m_RasterContena.m_RasterLayerAll.get(layer).m_RasterArea.get(0).m_RasterArrays.get(ii)) {
								if (m_RasterContena.m_RasterLayerAll.get(layer).m_RasterArea.get(0).m_RasterArrays.get(ii).m_Raster != null) {
									contloadcount++;
								}
								if(m_RasterContena.m_RasterLayerAll.get(layer).m_RasterArea.get(0).m_RasterArrays.get(ii).isExproRasterCompare(rect)
										&& m_RasterContena.m_RasterLayerAll.get(layer).m_RasterArea.get(0).m_RasterArrays.get(ii).m_CacheRasterSC != null) {
									contloadcountCash++;
								}
								ii++;
							}
						}
						TextView textCont = (TextView) this.findViewById(R.id.txt_RastaCntD);
						// With 10 rasters of which 3 are loaded and 2 are cached inside the view,
						// the text becomes "load:3,2".
						String msg = String.format("%d,%d", contloadcount, contloadcountCash);
						msg = "load:" + msg;
						textCont.setText(msg);
					}
				}
			} catch (Throwable ec) {
				AppData.SCH2(ec.toString());
			}
		});
	}

	/**
	 * ラスター読み込み状態を名前で取得
	 * @param names ラスター名称
	 * @param namesSC ＳＣラスター名称
	 */
	public void OtherThread_RasterLodingFlaggImageName(ArrayList<String> names, ArrayList<String> namesSC) {
		// Unlike the flag methods it runs on the caller's thread; names are appended to the given
		// lists, which are not cleared first.
		try {
			IORasterContent rasterCntena = AppData2.GetRaster();
			int layer = AppData.m_Configsys.GetPropInt("ラスタGroup選択カレント");
			if (rasterCntena.m_RasterLayerAll.size() > layer) {
				int contcount = rasterCntena.m_RasterLayerAll.get(layer).m_RasterArea.get(0).m_RasterArrays.size(); ///エリアは0番固定
				JSEDouble2 rect = m_Aruq2DContenaView.m2DView.GetBasisProRectKokyozahyo();
				if(rect == null) return ;

				int ii = 0;
				while (ii < contcount) {
					synchronized (rasterCntena.m_RasterLayerAll.get(layer).m_RasterArea.get(0).m_RasterArrays.get(ii)) {
						if (rasterCntena.m_RasterLayerAll.get(layer).m_RasterArea.get(0).m_RasterArrays.get(ii).m_Raster != null) {
							names.add(rasterCntena.m_RasterLayerAll.get(layer).m_RasterArea.get(0).m_RasterArrays.get(ii).m_Rastername);
						}
						// A raster inside the view without a cache adds no name and only
						// increments m_Debug.
						if(rasterCntena.m_RasterLayerAll.get(layer).m_RasterArea.get(0).m_RasterArrays.get(ii).isExproRasterCompare(rect)) {
							if(rasterCntena.m_RasterLayerAll.get(layer).m_RasterArea.get(0).m_RasterArrays.get(ii).m_CacheRasterSC != null){
								namesSC.add(rasterCntena.m_RasterLayerAll.get(layer).m_RasterArea.get(0).m_RasterArrays.get(ii).m_Rastername);
							}else{
								m_Debug++;
							}
						}
						ii++;
					}
				}
			}
		} catch (Throwable ec) {
			AppData.SCH2(ec.toString());
		}
	}/**
	 *  コマンド発行
	 * @param v_Param
	 */
	@Override
	public void onClick(View v_Param){
		// Disabled buttons are ignored, which is how the temporary disabling below blocks repeated
		// presses.
		if(v_Param.isEnabled() == false) return;
		View v = v_Param;

		Runnable afterContral = null;
		if(v.getId() == R.id.icon8zoomin || v.getId() == R.id.icon8zoomout){
			// Zoom buttons get a 200 interval and all others 500; the GPS connect and line-confirm
			// branches remove the returned Runnable from the handler and then set the button's
			// enabled state themselves.
			afterContral = jbase.StopOfMultPushing2(ActAndAruqActivity.m_handler, v, 200);
		}else{
			afterContral = jbase.StopOfMultPushing2(ActAndAruqActivity.m_handler, v, 500);
		}

		if(v.getId() == R.id.icon8zoomin){///拡大
			// The current internal SC cache is recycled before each zoom step.
			AppData2.GetRaster().RecycleToCurrentInternalCacheSC();
			m_Aruq2DContenaView.m2DView.OnCpzlokBig(null);
		}else if(v.getId() == R.id.icon8zoomout){///縮小
			AppData2.GetRaster().RecycleToCurrentInternalCacheSC();
			m_Aruq2DContenaView.m2DView.OnCpzlokSmall(null);
		}else if(v.getId() == R.id.test_raschangerflic){///ラスター切替え
			pappPointa.SelecterRasterTraceFlic3();
		}else if(v.getId() == R.id.test_raschangerflicv){///背景切替え
			pappPointa.SelecterHaikeiTraceFlic4();
		}else if(v.getId() == R.id.toobtntest_gps){///GPS接続
			if(AppData2.GetGpsOption() == false){
				Toast.makeText(pappPointa,"GPSオプションがありません。", Toast.LENGTH_SHORT).show();
				return;
			}
			// An existing link makes a second connect press a silent no-op.
			if(JGpsDataStaticGroundS.isLinkBySearchAll() == true) return;
			///接続開始
			ActAndAruqActivity.m_handler.removeCallbacks(afterContral);
			// The button stays disabled until the connection attempt ends, the confirm dialog is
			// cancelled, or a geoid load fails.
			v.setEnabled(false);

			// When this AppData2 check returns false, a stored GPS_INNER_TMM flag is cleared and
			// the status bar refreshed, so neither GetSetuzokuSaki nor GpsStartFunction chooses
			// that path.
			if(AppData2.GetTrimbleMM() == false){
				if(AppData.m_Configsys.GetPropBoolean("GPS_INNER_TMM")){
					AppData.m_Configsys.SetPropBoolean("GPS_INNER_TMM", false);
					SetMiniDispWindow_Zahyokei();
				}
			}
			// Mode 0 loads no geoid, mode 1 loads the 2011 data and clears the 2024 data, and
			// modes 2 and 3 do the reverse; a failed load shows an error, re-enables the button
			// and stops the connect.
			int geoidmode = AppData.m_Configsys.GetPropInt("日本のジオイド2011");
			final String gpsst = GetSetuzokuSaki();
			final boolean isConfirmDose = AppData.m_Configsys.GetPropBoolean("GPS_LINK確認MSG");

			///ジオイドデータの読込
			if(geoidmode == 0){
				///未処理
			}else if(geoidmode == 1){
				JapanGeoid2024.BaseData.clear();
				if (JapanGeoid2011.BaseData.LoadGeoid(pappPointa) == false) {
					JAlertDialog2.showHai(pappPointa, "エラー", "日本のジオイドデータが開けません(2011)。\n計算設定で解除してください。");
					v.setEnabled(true);
					return;
				}else {
					// With "内S" and no confirmation dialog, the height warning is shown here; with
					// the dialog it is appended to the dialog text instead.
					if (gpsst.compareTo("内S") == 0) {
						if (isConfirmDose == false) {
							JAlertDialog2.showHai(pappPointa, "確認（高さ）", "［Space]モードで日本のジオイド2011or2024使用の場合、高さが正しく出ない可能性があります");
						}
					}
				}
			}else if( geoidmode == 3 ||     geoidmode == 2){
				JapanGeoid2011.BaseData.clear();
				if (JapanGeoid2024.BaseData.LoadGeoid(pappPointa) == false) {
					JAlertDialog2.showHai(pappPointa, "エラー", "日本のジオイドデータが開けません(2024)。\n計算設定で解除してください。");
					v.setEnabled(true);
					return;
				}else {
					if (gpsst.compareTo("内S") == 0) {
						if (isConfirmDose == false) {
							JAlertDialog2.showHai(pappPointa, "確認（高さ）", "［Space]モードで日本のジオイド2011or2024使用の場合、高さが正しく出ない可能性があります");
						}
					}
				}
			}

			// Example dialog text for geoid mode 2 over Bluetooth: the coordinate-number line, the
			// "高さ[日本のジオイド2024使用]" line, "接続先[BT]" and the closing question.
			if(isConfirmDose){
				String msg0 = "";
				String gnsoMsgCtrlA = "";
				{
					if(geoidmode == 3){
						gnsoMsgCtrlA = "\n高さ[日本のジオイド2024+基準面補正]";
					}else if(geoidmode == 2){
						gnsoMsgCtrlA = "\n高さ[日本のジオイド2024使用]";
					}else if(geoidmode == 1){
						gnsoMsgCtrlA = "\n高さ[日本のジオイド2011使用]";
					}
				}
				msg0 = String.format("19系座標[%s]%s\n接続先[%s]\nこの設定で接続を開始します",
						JSokutiSeika.Get19Zahyo_romaSuuzi(AppData.m_Configsys.GetPropInt("p１９座標ナンバー")),
						gnsoMsgCtrlA,
						gpsst);
				if(gpsst.compareTo("") != 0 && gpsst.compareTo("内S") == 0) {
					msg0 = msg0 + "\n［Space]モードで日本のジオイド2011or2024使用の場合、高さが正しく出ない可能性があります";
				}
				final View vx = v;
				final String ak = msg0;
				// Yes starts the connection; cancel only re-enables the button, leaving the loaded
				// geoid data in place.
				JAlertDialog2.showMessageType2Dismiss(pappPointa, "接続確認", ak, "はい", "キャンセル", new Dismiss2() {
					@Override
					public void DissmasFunction(Bundle data, boolean isOkFlag) {
						if (JAlertDialog2.isOk(data, isOkFlag)) {
							GpsStartFunction();
						} else {
							vx.setEnabled(true);
						}
					}
				});
			}else{
				GpsStartFunction();
			}
			
		}else if(v.getId() == R.id.toobtntest_gpsoff){///GPS切断
			pappPointa.GpsTraceOfPopWin(true);
		}else if(v.getId() == R.id.icon8current){///現在位置に移動
			// Centers the map on the coordinates held in the status bar's tags; an x of
			// Double.MAX_VALUE means no position has been received yet.
			if (JGpsDataStaticGroundS.isLinkBySearchAll() == true){
				try{
					JDouble g1 = new JDouble();
					JDouble g2 = new JDouble();
					this.m_top_statusDispEria.Cell2Zahyo_GetTag(g1, g2);
					if(g1.getValue() != Double.MAX_VALUE) {
						m_Aruq2DContenaView.m2DView.Tyoten_ScrollInvaliReDraw(g1.getValue(), g2.getValue());
					}else{
						Toast.makeText(pappPointa, "位置が未受信です", Toast.LENGTH_SHORT).show();
					}
				}catch(Throwable ec){
					AppData.SCH2(ec.toString());
					Toast.makeText(pappPointa, "中央移動できません", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(pappPointa, "GPS未接続です", Toast.LENGTH_SHORT).show();
			}
		}else if(v.getId() == R.id.mainmapv_icongpsline){ ///ＧＰＳライン観測
			{
				// Before a trace starts, the snap list and vertex info left by the vector-click
				// operation are cleared so that no stale highlight stays on the map.
				cmHen3ClickVectorScroll hen3ClickVectorOperation =
						(cmHen3ClickVectorScroll)m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2ForClassName("zallavan.aruq2017.operation3.cmHen3ClickVectorScroll");
				if(hen3ClickVectorOperation != null){
					if(hen3ClickVectorOperation.m_snapList != null) {
						if (hen3ClickVectorOperation.m_snapList.m_miniSnapList != null) {
							hen3ClickVectorOperation.m_snapList.clearApexList();
						}
					}
					if(hen3ClickVectorOperation.m_apexInfo.isVisibleModeress() == true){
						hen3ClickVectorOperation.m_apexInfo.clearApexInfo();
					}
				}
			}
			if(JGpsDataStaticGroundS.isLinkBySearchAll() == false){
				JAlertDialog2.showHai(pappPointa, "確認", "GPSに接続していません");
				return;
			}else{
				int limit = AppData.m_Configsys.GetPropInt("pmpropa_limit");
				int limitFlag = AppData.m_Configsys.GetPropInt("p観測制限フラグ");
				double timeLater = AppData.m_Configsys.GetPropDouble("p再測誤差ＸＹ");
				double timeHeight = AppData.m_Configsys.GetPropDouble("p再測誤差Ｚ");
				// The observation limit, the limit flag and the two repeat-error tolerances from
				// configuration set the buffer's mode before the trace window opens.
				pappPointa.m_GpsCountMaxBuffer.SetInitialMode(limit, limitFlag == 1 ? true : false, timeLater, timeHeight);
				this.TraceGpsOneDisping(false);
				// Assigned after the window opens; the window's callbacks only read it when the
				// user acts, so they see LINE.
				m_GetGps_ButtonMode = Define.GPS.LINE;
			}
		}else if(v.getId() == R.id.mainmapv_btnrenzoku){ ///連続観測
			// Acts as a toggle: when the current operation is the continuous GPS line operation it
			// is finished, otherwise a confirmation dialog offers to start it.
			if(pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode().getInt() == dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUBREN.getInt()) {
				pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2().onFinish();
			}else{
				AppData2.m_MainDocument.GetEditingLine(1);
				JAlertDialog2.showMessageType2Dismiss(pappPointa,"連続ライン確認","連続観測間隔で自動観測します。\nよろしいですか？","はい","キャンセル", new Dismiss2() {
					@Override
					public void DissmasFunction(Bundle data, boolean isOkFlag) {
						if (JAlertDialog2.isOk(data, isOkFlag)) {
							AppData2.m_MainDocument.GetEditingLine(1);
							// A result of 0 means the operation is already stocked, and then the
							// current operation is finished instead of starting a second one.
							if(Br2MainCadScreen.this.CommandProces_GPSLINE_SUB_REN_make() == 0) {
								///既に開始済みなら終了する
								Br2MainCadScreen.this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2().onFinish();
							}
						}
					}
				});
			}
		}else if(v.getId() == R.id.mainmapv_btnkakuteik){ ///ライン確定
			{
				cmHen3ClickVectorScroll hen3ClickVectorOperation =
						(cmHen3ClickVectorScroll)m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2ForClassName("zallavan.aruq2017.operation3.cmHen3ClickVectorScroll");
				if(hen3ClickVectorOperation != null){
					if(hen3ClickVectorOperation.m_snapList != null) {
						if (hen3ClickVectorOperation.m_snapList.m_miniSnapList != null) {
							hen3ClickVectorOperation.m_snapList.clearApexList();
						}
					}
					if(hen3ClickVectorOperation.m_apexInfo.isVisibleModeress() == true){
						hen3ClickVectorOperation.m_apexInfo.clearApexInfo();
					}
				}
			}
			// While a continuous line operation exists, this button first re-enables itself,
			// clicks the continuous button to stop it, then posts a second click on itself so that
			// the confirm is retried after the stop step.
			cmHen3GpsLineRModeOperation gpslineopera = (cmHen3GpsLineRModeOperation)m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2ForClassName(cmHen3GpsLineRModeOperation.class.getName());
			if(gpslineopera != null){
				///連続観測を止めてから確定し直す
				ActAndAruqActivity.m_handler.removeCallbacks(afterContral);
				v.setEnabled(true);
				onClick(findViewById(R.id.mainmapv_btnrenzoku));
				ActAndAruqActivity.m_handler.post(new Runnable2(afterContral) {
					@Override
					public void run() {
						Br2MainCadScreen.this.findViewById(R.id.mainmapv_btnkakuteik).setEnabled(true);
						onClick(Br2MainCadScreen.this.findViewById(R.id.mainmapv_btnkakuteik));
					}
				});
			}else{

				// With no continuous operation, the line is confirmed through the sub operation if
				// one exists; with neither, the press does nothing.
				cmHen3GpsLineSubOperation sub = (cmHen3GpsLineSubOperation)m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2ForClassName(cmHen3GpsLineSubOperation.class.getName());
				if(sub != null){
					sub.kakuteiLineForGpsLine(false);
				}

			}
		}else if(v.getId() == R.id.mainmapv_icongps){ ///点選択　ＧＰＳ観測
			{
				cmHen3ClickVectorScroll hen3ClickVectorOperation =
						(cmHen3ClickVectorScroll)m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2ForClassName("zallavan.aruq2017.operation3.cmHen3ClickVectorScroll");
				if(hen3ClickVectorOperation != null){
					if(hen3ClickVectorOperation.m_snapList != null) {
						if (hen3ClickVectorOperation.m_snapList.m_miniSnapList != null) {
							hen3ClickVectorOperation.m_snapList.clearApexList();
						}
					}
					if(hen3ClickVectorOperation.m_apexInfo.isVisibleModeress()){
						hen3ClickVectorOperation.m_apexInfo.clearApexInfo();
					}
				}
			}
			if(JGpsDataStaticGroundS.isLinkBySearchAll() == false){
				JAlertDialog2.showHai(pappPointa, "確認", "GPSに接続していません");
				return;
			}else{
				int limit = AppData.m_Configsys.GetPropInt("pmpropa_limit");
				int limitFlag = AppData.m_Configsys.GetPropInt("p観測制限フラグ");
				double timeLater = AppData.m_Configsys.GetPropDouble("p再測誤差ＸＹ");
				double timeHeight = AppData.m_Configsys.GetPropDouble("p再測誤差Ｚ");
				pappPointa.m_GpsCountMaxBuffer.SetInitialMode(limit , limitFlag == 1 ? true : false, timeLater, timeHeight);
				this.TraceGpsOneDisping(false);
				m_GetGps_ButtonMode = Define.GPS.POINT;
			}
		}else if(v.getId() == R.id.mainmapv_iconmkpoint){ ///単点作成
			// Point markers are switched on, saved and redrawn first, so that the points about to
			// be created are visible.
			if(AppData.m_Configsys.GetPropBoolean("prop_vecdisp_tenmaru") == false){
				AppData.m_Configsys.SetPropBoolean("prop_vecdisp_tenmaru", true);
				AppData.m_Configsys.SaveMap();
				pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
				pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
			}
			CommandProces_Tantenmake();
		}else if(v.getId() == R.id.mainmapv_iconmkline){ ///線描画
			CommandProces_Linemake();
		}else if(v.getId() == R.id.mainmapv_icontenmove){ ///頂点移動
			CommandProces_ApexMove();
		}else if(v.getId() == R.id.mainmapv_iconcps){ ///コンパス開始
			CommandProces_CompassStartOperation();
		}else if(v.getId() == R.id.mainmapv_icondata){ ///データ（処理なし）
		}else if(v.getId() == R.id.mainmapv_icontool){ ///ツールメニュー
			// The tool menu is attached to this screen's parent group.
			pappPointa.m_TraceFlickerEventReceiveTool.MenuSettei((ViewGroup)this.getParent());
		}else if(v.getId() == R.id.mainmapv_iconleft){ ///レイヤーパネル左縄タップ
			IconSlideLeft();
		}
		else if(v.getId() == R.id.br2_maincad_undo){ ///UNDOボタン
			// A last operation whose text contains "GUIチェンジ" blocks undo until the current UI
			// operation ends.
			String lastose = AppData2.m_undoSystemControl.GetLastOpeToString();
			if (lastose != null){
				if (lastose.indexOf("GUIチェンジ") != -1){
					JAlertDialog2.showHai(pappPointa, "UNDO確認", "UNDOする場合、現在のUIオペレーションの終了が必要です。");
					return;
				}
			}
			String msg = "UNDO";
			if ((lastose == null) || (lastose.compareTo("") == 0)){
				msg = "UNDO";
			}else{
				// The dialog names the step: a last operation text "X" gives "Xを戻します", while a
				// null or empty one gives "UNDO".
				msg = String.format("%sを戻します", lastose);
			}
			JAlertDialog2.showMessageType2Dismiss(pappPointa, "UNDO確認",   msg,  "はい", "キャンセル", new Dismiss2() {
					@Override
					public void DissmasFunction(Bundle data, boolean isOkFlag) {
						///直前まで戻す
						if (JAlertDialog2.isOk(data, isOkFlag)) {
							UndoExec(pappPointa);
						}
					}
			});
		}
	}///onClick

	/**
	 * UNDO数をメイン画面に反映
	 * @param msglog デバッグログの文字列
	 * @param debux 未使用
	 */
	public void DispUndoCount(String msglog, int debux){
		// The undo count shown here comes from the undo control; the undo button and counter are
		// hidden while the compass input view is managed, and otherwise whenever the count is 0.
		int UndoCnt2018 = AppData2.m_undoSystemControl.GetUndoCountMinusUDS_OPERATIONCHANGE();
		((TextView)findViewById(R.id.br2_maincad_undocnt)).setText(String.valueOf(UndoCnt2018));
		if(AppData.GetDebugMode()){
			TextView cc = (TextView)findViewById(R.id.textCheckUndoCnt);
			if(cc != null){
				cc.setText(msglog);
			}
		}

		if(this.pappPointa.m_axBroad2.GetInterManageView(Br2CompassMaininput.class.toString()) != null){
			findViewById(R.id.br2_maincad_undocnt).setVisibility(View.INVISIBLE);
			findViewById(R.id.br2_maincad_undo).setVisibility(View.INVISIBLE);
		}else{
			if(UndoCnt2018 == 0){
				findViewById(R.id.br2_maincad_undocnt).setVisibility(View.INVISIBLE);
				findViewById(R.id.br2_maincad_undo).setVisibility(View.INVISIBLE);
			}else{
				findViewById(R.id.br2_maincad_undocnt).setVisibility(View.VISIBLE);
				findViewById(R.id.br2_maincad_undo).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * UNDOボタン処理
	 */
	public void UndoExec(ActAndAruqActivity mCalledActivity){
		// Chooses the undo path by priority: a GPS line record, then a GPS editing record, then a
		// single-point record with code NH3_GPSGETTANTEN, and otherwise the current operation's
		// own onUndo.
		if(AppData2.m_undoSystemControl.GetLastGPSLINERecord() != null){
			///リアルタイム GPS観測
			AppData2.m_undoSystemControl.undoAttackDec2018D(AppData2.GetZukeidata(0), null);
			A2DView basisView = mCalledActivity.m_Aruq2DContenaView.m2DView;
			basisView.LoadShapeOfScreenOut2Thread(true);
			basisView.invalidate();
			AppData2.m_undoSystemControl.isNextUndoAttackDec2018D();
		}else if(AppData2.m_undoSystemControl.GetLastGPSEditingRecord() != null) {
			// During GPS line editing the undo goes to the continuous operation when it is
			// current, or cancels the sub operation otherwise; outside editing the document itself
			// is rolled back and redrawn.
			if(AppData2.m_MainDocument.isGpsLineEditing()) {
				if(mCalledActivity.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode().getInt() == dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUBREN.getInt()) {
					mCalledActivity.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2().onUndo();
				}else{
					cmHen3GpsLineSubOperation line = (cmHen3GpsLineSubOperation)mCalledActivity.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2ForClassName("zallavan.aruq2017.operation3.cmHen3GpsLineSubOperation");
					line.onCancel(); ///Opeをキャンセルする
					AppData2.m_undoSystemControl.isNextUndoAttackDec2018D();
				}
			}else {
				AppData2.m_undoSystemControl.undoAttackDec2018D(AppData2.GetZukeidata(0), null);
				A2DView basisView = mCalledActivity.m_Aruq2DContenaView.m2DView;
				basisView.LoadShapeOfScreenOut2Thread(true);
				basisView.invalidate();
				AppData2.m_undoSystemControl.isNextUndoAttackDec2018D();
			}
		}else{
			JEditUndosystem.JEditUndo record = AppData2.m_undoSystemControl.GetLastGPSTantenRecord();
			if(record != null && record.m_editcode == dcOpeCodeOneTec.OPECODE.NH3_GPSGETTANTEN.getInt()){
				AppData2.m_undoSystemControl.undoAttackDec2018D(AppData2.GetZukeidata(0), null);
				A2DView basisView = mCalledActivity.m_Aruq2DContenaView.m2DView;
				basisView.LoadShapeOfScreenOut2Thread(true);
				basisView.invalidate();
				AppData2.m_undoSystemControl.isNextUndoAttackDec2018D();
			}else{
				mCalledActivity.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2().onUndo();
			}
		}
	}

	/**
	 * ＧＰＳ接続開始ボタン押下の後の処理
	 */
	public void GpsStartFunction(){
		// Starts at 1, and each configuration path overwrites it with its own terminal code: 14
		// for TCP/IP, 2 for demo, 0 for built-in, 13 for the inner "内S" path, 17 for
		// GPS_INNER_TMM, 16 for one model name and 1 for Bluetooth. GpsUnlinkOnlyfunc takes the
		// same codes.
		int modegnss = 1; ///接続端末コード
		String bt = AppData.m_Configsys.GetPropString("pBT機器MAC");
		boolean tcpip = AppData.m_Configsys.GetPropBoolean("GPS_TCPIP_USED");
		int demomode = AppData.m_Configsys.GetPropInt("p接続DEMOMODE");
		if(tcpip == true){
			AppBearuqApplication.SetGpsLoggerService("linktcpipgps");
			modegnss = 14;
		}else{
			if (demomode == 1) {
				AppBearuqApplication.SetGpsLoggerService("LINKDEMO");
				modegnss = 2;
			} else {
				if (bt.compareTo("") == 0) {
					boolean usedspectra = AppData.m_Configsys.GetPropBoolean("GPS_内蔵使用＿SPECTRA専用");
					// Code 0 is the default for every path without a MAC; the branches below
					// overwrite it except for the plain built-in link.
					modegnss = 0;
					if(usedspectra == true) {
						AppBearuqApplication.SetGpsLoggerService("linkSpectra");
						// Starts an external GPS service by an explicit component name; a failure
						// is only logged, the toast appears only on success, and the code still
						// becomes 13.
						try {
							Intent aa = new Intent();
							ComponentName mApp =	new ComponentName("com.spectraprecision.android.space", "com.spectraprecision.mobilemapper300.GpsService");
							aa.setComponent(mApp);
							aa.putExtra("com.spectraprecision.mobilemapper300.COMMAND", 37);
							pappPointa.startService(aa);
							Toast.makeText(pappPointa, "SPace success", Toast.LENGTH_SHORT).show();
						}catch(Throwable ec){
							AppData.SCH2(ec.toString());
						}
						modegnss = 13;
					}else{
						boolean isTMM = AppData.m_Configsys.GetPropBoolean("GPS_INNER_TMM");
						if(isTMM){
							AppBearuqApplication.SetGpsLoggerService("linkTMM");
							modegnss = 17;
						}else {
							// Only a terminal whose model name matches this one string takes the
							// code 16 link; any other terminal keeps code 0.
							if(JTerminalEnviron.m_ModelName.compareTo("UT32") == 0) {
								AppBearuqApplication.SetGpsLoggerService("linkUT32");
								modegnss = 16;
							}else {
								AppBearuqApplication.SetGpsLoggerService("link");
							}
						}
					}
				} else {
					AppBearuqApplication.SetGpsLoggerService("link2");
					modegnss = 1;
				}
			}
		}

		// The terminal code travels with the Runnable, so each polling run asks about the same
		// terminal.
		Runnable2 comUI = new Runnable2(modegnss) {
			@Override
			public void run() {
				try {
					// Stops polling once the activity is destroyed, so no dialog or view access
					// happens on a dead screen.
					if(pappPointa.isDestroyed()){
						return	 ;
					}
				}catch(Throwable ec){}
				int code = (Integer)this.m_HolderObject;
				final int finalCode = code;
				int status = JGpsDataStaticGroundS.GetStatus(finalCode);
				// Status 0 polls again 100 later and keeps polling for as long as the status stays
				// 0; -1 shows an error and re-enables the connect button; any other value counts
				// as connected.
				if(status == 0){
					///接続待ち
					BearAruqPlaceActivity.m_handler.postDelayed(this, 100);
				}else if(status == -1){
					JAlertDialog2.showHai(pappPointa,"エラー","GPSに接続できません");
					findViewById(R.id.toobtntest_gps).setEnabled(true);
				}else{
					{
						// On success the GPS timer and the position link start before the buttons
						// are swapped and the terminal is added as a GGA log channel.
						pappPointa.StartGPSTimer();
						pappPointa.m_GenzaichiMLSosin2Ch.Link();
					}
					findViewById(R.id.toobtntest_gps).setEnabled(true);
					findViewById(R.id.toobtntest_gps).setVisibility(View.GONE);
					findViewById(R.id.toobtntest_gpstext).setVisibility(View.GONE);
					findViewById(R.id.toobtntest_gpsoff).setVisibility(View.VISIBLE);
					findViewById(R.id.toobtntest_gpsofftext).setVisibility(View.VISIBLE);
					AppBearuqApplication.m_wLLChannellGGALog.AddChannel(finalCode);
					findViewById(R.id.toobtntest_gpsoff).setEnabled(true);
				}
			}
		};

		BearAruqPlaceActivity.m_handler.postDelayed(comUI, 100);

	}///GpsStartFunction

	@Override
	public boolean onLongClick(View view) {
		// A display ratio of 0 means nothing is drawn yet, so there is no whole view to show; the
		// result is always false, leaving the long press unconsumed.
		if(view.getId() == R.id.icon8zoomout){
			if(m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_hyouziritu == 0){
				Toast.makeText(pappPointa, "描画データがありません", Toast.LENGTH_LONG).show();
			}else{
				JAlertDialog2.showMessageType2Dismiss(pappPointa, "全体図確認", "全体図表示に移行してよろしいですか？", "はい", "キャンセル", (bundle_, yesOrNo_)->{
					if (JAlertDialog2.isOk(bundle_, yesOrNo_)){
						m_Aruq2DContenaView.m2DView.RecalRedrawOn2018();
					}
				});
			}
		}
		return false;
	}

	/**
	 * アイコンパネルの表示モード
	 */
	int m_kirikae_panel_mode = 0;//0:GPS,1:マップ,2:コンパス
	/**
	 * レイアウトパネルのロック値 1:ロックをかけている。
	 */
	int m_sliderPanelLock = 0;
	/**
	 * 縄スライダー左スライド
	 */
	protected void IconSlideLeft(){
		// Steps backwards and recurses past disabled sets: from 1 it goes to 0, without the GPS
		// option to -1, which wraps to 3, which is skipped to 2, and without the compass option to
		// 1. Set 1 has no condition, so the recursion always stops.
		if(m_sliderPanelLock == 1) return;
		m_kirikae_panel_mode--;
		if(m_kirikae_panel_mode == -1) m_kirikae_panel_mode = 3;
		if (m_kirikae_panel_mode == 0 && AppData2.GetGpsOption() == false){
			IconSlideLeft();
		}else if(m_kirikae_panel_mode == 2 && AppData2.GetCompassOption() == false) {
			IconSlideLeft();
		}else{
            if(m_kirikae_panel_mode == 3){
				IconSlideLeft();
			}else {
				PanelChange(m_kirikae_panel_mode);
			}
		}
	}
	/**
	 * 縄スライダー右スライド
	 */
	protected void IconSlideRight(){
		// Steps forwards the same way: from 2 it reaches 3, which is skipped to 4, which wraps to
		// 0; from the start value -1 the first step gives 0.
		if(m_sliderPanelLock == 1) return;
		m_kirikae_panel_mode++;
		if (m_kirikae_panel_mode == 4) m_kirikae_panel_mode = 0;
		if (m_kirikae_panel_mode == 0 && AppData2.GetGpsOption() == false){
			IconSlideRight();
		}else if(m_kirikae_panel_mode == 2 && AppData2.GetCompassOption() == false) {
			IconSlideRight();
		}else{
			 if(m_kirikae_panel_mode == 3){
				IconSlideRight();
			}else {
				PanelChange(m_kirikae_panel_mode);
			}
		}
	}
	/**
	 * GPS切断処理
	 * @param terminalindex 端末コード
	 */
	public void GpsUnlinkOnlyfunc(int terminalindex){
		// Acts only while the terminal's status is 1, meaning linked; each other status returns
		// without any change.
		try {
			int Staus = JGpsDataStaticGroundS.GetStatus(terminalindex);
			if(Staus != 1){
				return;
			}
			int terminalcode;
			boolean isRenztoku = false;
			// Codes 0, 1 and 15 also log the state of their logger service before the unlink
			// command is sent.
			if (terminalindex == 0) {
				if(JGPSLogerService.m_ServiceInnerGPS != null){
					if(JGPSLogerService.m_ServiceInnerGPS.isInnerService()){
						AppData.SCH2NoToast("Br2MainCadScreen:GpsUnlinkOnlyfunc#INNER_GPS#m_gpsInnerService ok");
					}else{
						AppData.SCH2NoToast("Br2MainCadScreen:GpsUnlinkOnlyfunc#INNER_GPS#m_gpsInnerService == null error");
					}
				}else{
					AppData.SCH2NoToast("Br2MainCadScreen:GpsUnlinkOnlyfunc#INNER_GPS#JGPSLogerService.m_ServiceBT_GPS異常");
				}
				AppBearuqApplication.SetGpsLoggerServiceB("unlink", pappPointa);
				terminalcode = 0;
			} else if (terminalindex == 1) {
				if(JGPSLogerService.m_ServiceBT_GPS != null){
					if(JGPSLogerService.m_ServiceBT_GPS.isInnerService()){
						AppData.SCH2NoToast("Br2MainCadScreen:GpsUnlinkOnlyfunc#BT_GPS#m_gpsInnerService ok");
					}else{
						AppData.SCH2NoToast("Br2MainCadScreen:GpsUnlinkOnlyfunc#BT_GPS#m_gpsInnerService == null error");
					}
				}else{
					AppData.SCH2NoToast("Br2MainCadScreen:GpsUnlinkOnlyfunc#BT_GPS#JGPSLogerService.m_ServiceBT_GPS異常");
				}
				// For Bluetooth on a destroyed activity a single command is sent, with the RTCM
				// transfer variant chosen when NTRIP and RTCM transfer are both active; on a live
				// activity the plain unlink is sent and the transfer unlink follows 200 later.
				if(pappPointa.isDestroyed()){
					boolean isRenztoku_rtcm_tcpiptoBt = AppData2.GetNtripOption() == true && JGPSLogerService.GetRtcmTensoLinking() == true ? true : false;
					if(isRenztoku_rtcm_tcpiptoBt) {
						AppBearuqApplication.SetGpsLoggerServiceB("unlink2PlusRtcm_tcpip2bt", pappPointa);
					}else{
						AppBearuqApplication.SetGpsLoggerServiceB("unlink2", pappPointa);
					}
				}else{
					AppBearuqApplication.SetGpsLoggerServiceB("unlink2", null);
					if(AppData2.GetNtripOption() == true && JGPSLogerService.GetRtcmTensoLinking() == true){
						ActAndAruqActivity.m_handler.postDelayed(new Runnable(){
							@Override
							public void run() {
								AppBearuqApplication.SetGpsLoggerServiceB("unlinktenso_rtcm_tcpip2bt", null);
							}
						},200);
					}
				}
				terminalcode = 1;
			}else if(terminalindex == 2){
				AppBearuqApplication.SetGpsLoggerServiceB("DEMOunlink", pappPointa);
				terminalcode = 2;
			}else if(terminalindex == 13){
				AppBearuqApplication.SetGpsLoggerServiceB("unlinkSpectra", pappPointa);
				terminalcode = 13;
			}else if(terminalindex == 17){
				AppBearuqApplication.SetGpsLoggerServiceB("unlinkTMM", pappPointa);
				terminalcode = 17;
			}else if(terminalindex == 16){
				AppBearuqApplication.SetGpsLoggerServiceB("unlinkUT32", pappPointa);
				terminalcode = 16;
			}else if(terminalindex == 14){///TCPIP
				AppBearuqApplication.SetGpsLoggerServiceB("unlinktcpipgps", pappPointa);
				terminalcode = 14;
			}else if(terminalindex == 15){///Ntrip
				// For code 15 the continuation flag is set only when the selected NTRIP account is
				// in NTRIP mode, and it only decides whether the service state is logged again
				// below.
				boolean isntrip =  Br2PropNtripUserset.GetNtripSelectAccount().ntripmode;
				if(isntrip){
					if(JGPSLogerService.m_ServiceNtripGPS != null){
						if(JGPSLogerService.m_ServiceNtripGPS.isInnerService()){
							AppData.SCH2NoToast("Br2MainCadScreen:GpsUnlinkOnlyfunc#NtripGPS#m_gpsInnerService ok");
						}else{
							AppData.SCH2NoToast("Br2MainCadScreen:GpsUnlinkOnlyfunc#NtripGPS#m_gpsInnerService == null error");
						}
					}else{
						AppData.SCH2NoToast("Br2MainCadScreen:GpsUnlinkOnlyfunc#NtripGPS#JGPSLogerService.m_ServiceNtripGPS異常");
					}
					isRenztoku = true;
				}
				AppBearuqApplication.SetGpsLoggerServiceB("unlinktcpipgps", pappPointa);
				terminalcode = 15;
			}else{
				///未対応の端末
				return;
			}
			// The disconnect button stays disabled until the poll below sees the link drop.
			findViewById(R.id.toobtntest_gpsoff).setEnabled(false);
			pappPointa.m_GenzaichiMLSosin2Ch.UnLink();
			pappPointa.StopGPSTimer();

			// Status 8 goes to the status bar and, as a value other than 0 and 4, shows the first
			// link icon.
			SetDisplayStatusShow2(8);

			if(terminalcode == 1){
				if(JGPSLogerService.m_ServiceBT_GPS != null){
					if(JGPSLogerService.m_ServiceBT_GPS.isInnerService()){
						AppData.SCH2NoToast("Br2MainCadScreen:GpsUnlinkOnlyfunc#m_gpsInnerService ok");
					}else{
						AppData.SCH2NoToast("Br2MainCadScreen:GpsUnlinkOnlyfunc#m_gpsInnerService == null error");
					}
				}else{
					AppData.SCH2NoToast("Br2MainCadScreen:GpsUnlinkOnlyfunc#JGPSLogerService.m_ServiceBT_GPS異常");
				}
			}
			if(terminalindex == 15 && isRenztoku){
				if(JGPSLogerService.m_ServiceNtripGPS != null){
					if(JGPSLogerService.m_ServiceNtripGPS.isInnerService()){
						AppData.SCH2NoToast("Br2MainCadScreen:GpsUnlinkOnlyfunc#NtripGPS#m_gpsInnerService ok");
					}else{
						AppData.SCH2NoToast("Br2MainCadScreen:GpsUnlinkOnlyfunc#NtripGPS#m_gpsInnerService == null error");
					}
				}else{
					AppData.SCH2NoToast("Br2MainCadScreen:GpsUnlinkOnlyfunc#NtripGPS#JGPSLogerService.m_ServiceNtripGPS異常");
				}
			}
			// Only a live activity polls: after 200, every 100 until status leaves 1, then the
			// buttons return to the connect state, the position buffer is cleared and the last GGA
			// log is saved with the gpsgga_mode flag.
			if(pappPointa.isDestroyed() == false) {
				///切断完了まで待機して表示を戻す
				Runnable2 comUI = new Runnable2(terminalcode) {
					@Override
					public void run() {
						int terminalCode_ = (Integer)this.m_HolderObject;
						if (JGpsDataStaticGroundS.GetStatus(terminalCode_) == 1){
							ActAndAruqActivity.m_handler.postDelayed(this, 100);
						}else{
							AppData.SCH2DT("切断しましたの表示実施");
							Toast.makeText(pappPointa,"切断しました", Toast.LENGTH_SHORT).show();
							findViewById(R.id.toobtntest_gpsoff).setEnabled(true);
							findViewById(R.id.toobtntest_gpsoff).setVisibility(View.GONE);
							findViewById(R.id.toobtntest_gpsofftext).setVisibility(View.GONE);
							findViewById(R.id.toobtntest_gps).setVisibility(View.VISIBLE);
							findViewById(R.id.toobtntest_gpstext).setVisibility(View.VISIBLE);
							pappPointa.m_Aruq2DContenaView.m2DView.m_MyPositionGpsTBufferX.clear();
							pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
							boolean iseditting = AppData.m_Configsys.GetPropBoolean("gpsgga_mode");
							AppBearuqApplication.m_wLLChannellGGALog.unLinkLastSave(terminalCode_, iseditting);
						}
					}
				};
				ActAndAruqActivity.m_handler.postDelayed(comUI, 200);
			}
		}catch(Throwable ec){
			AppData.SCH2(ec.toString());
		}
	}


	/**
	 * 連続観測時に状態を確認してGUIを切り替える
	 */
	public void DispPreparingGPSLineIconset(){
		// Does nothing while the GPS counter area is hidden, so it only changes the panel that is
		// showing.
		if(findViewById(R.id.mainmapv_gpscnt).getVisibility() == View.INVISIBLE || findViewById(R.id.mainmapv_gpscnt).getVisibility() == View.GONE) return;
		// The line count drives the display: 0 hides the confirm frame and shows "0回", while 3
		// shows it with "3回".
		int cnt = AppData2.m_MainDocument.GetEditingLine(1).size();
		if(cnt == 0){
			findViewById(R.id.mainmapv_gpsk).setVisibility(View.INVISIBLE);
			findViewById(R.id.mainmapv_btnkakuteik_waku).setVisibility(View.INVISIBLE);
			((TextView)findViewById(R.id.mainmapv_icongpslinecnttext)).setText("0回");
		}else{
			findViewById(R.id.mainmapv_gpsk).setVisibility(View.VISIBLE);
			findViewById(R.id.mainmapv_btnkakuteik_waku).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.mainmapv_icongpslinecnttext)).setText(String.valueOf(cnt) + "回");
		}
	}

	/**
	 * パネルスライドのアイコンの位置を切り替え
	 * @param code 0-3
	 */
	private void PanelChange(int code){
		// Hides each registered panel view first, so only the set chosen below stays visible.
		int contv = m_viewCahange.size();
		for(int ii = 0;ii < contv;ii++){
			Br2MainCadScreenSubIcon.ViweConvParentChane pars = m_viewCahange.get(ii);
			pars.m_view.setVisibility(View.GONE);
		}
		if(code == 0){
			// The GPS set is shown only with the GPS option; without it code 0 leaves just the
			// hidden panels.
			if(AppData2.GetGpsOption()) {
				findViewById(R.id.mainmapv_icongpsWaku).setVisibility(View.VISIBLE);
				findViewById(R.id.mainmapv_gpscnt).setVisibility(View.VISIBLE);
				findViewById(R.id.mainmapv_gpsk).setVisibility(View.VISIBLE);
				findViewById(R.id.mainmapv_btnkakuteik_waku).setVisibility(View.VISIBLE);
				findViewById(R.id.mainmapv_iconright_waku).setVisibility(View.VISIBLE);
				DispPreparingGPSLineIconset();
			}
		}else if(code == 1){
			findViewById(R.id.mainmapv_iconmkpointWaku).setVisibility(View.VISIBLE);
			findViewById(R.id.mainmapv_iconmklineWaku).setVisibility(View.VISIBLE);
			findViewById(R.id.mainmapv_icontenmoveWaku).setVisibility(View.VISIBLE);
			findViewById(R.id.mainmapv_iconsp17).setVisibility(View.INVISIBLE);
			findViewById(R.id.mainmapv_iconright_waku).setVisibility(View.VISIBLE);
		}else if(code == 2){
			findViewById(R.id.mainmapv_iconcpsWaku).setVisibility(View.VISIBLE);
			findViewById(R.id.mainmapv_iconsp15).setVisibility(View.INVISIBLE);
			findViewById(R.id.mainmapv_iconsp16).setVisibility(View.INVISIBLE);
			findViewById(R.id.mainmapv_iconsp2).setVisibility(View.INVISIBLE);
			findViewById(R.id.mainmapv_iconright_waku).setVisibility(View.VISIBLE);
		}else if(code == 3){
			findViewById(R.id.mainmapv_iconright_waku).setVisibility(View.VISIBLE);
		}
		// The right icon's look follows m_kirikae_panel_mode, not code; any mode other than 0 and
		// 1 uses the compass images. So LockIconPanel, which passes 0 without changing the mode,
		// keeps the previous mode's icon.
		ImageButton img = (ImageButton)findViewById(R.id.mainmapv_iconright);
		if(m_kirikae_panel_mode == 0){
			Drawable dr = getResources().getDrawable(R.drawable.cornerviewb3chgps);
			jbase3.setBackground2(findViewById(R.id.mainmapv_iconright_waku), dr);
			img.setImageResource(R.drawable.tap_change_gps);
		}else if(m_kirikae_panel_mode == 1) {
			Drawable dr = getResources().getDrawable(R.drawable.cornerviewb3chfreepoin);
			jbase3.setBackground2(findViewById(R.id.mainmapv_iconright_waku), dr);
			img.setImageResource(R.drawable.tap_change_free);
		}else{
			Drawable dr = getResources().getDrawable(R.drawable.cornerviewb3chcompas);
			jbase3.setBackground2(findViewById(R.id.mainmapv_iconright_waku), dr);
			img.setImageResource(R.drawable.tap_change_cps);
		}
	}
	
	/**
	 * GPS連続観測中のパネルアイコンを非表示にする
	 */
	public void LockIconPanelGPSLine_GPS_RENZOKUKANSOKU(){
		// Hides the GPS point icon, counter and confirm frames during continuous observation.
		findViewById(R.id.mainmapv_icongpsWaku).setVisibility(View.INVISIBLE);
		findViewById(R.id.mainmapv_gpscnt).setVisibility(View.INVISIBLE);
		findViewById(R.id.mainmapv_gpsk).setVisibility(View.INVISIBLE);
		findViewById(R.id.mainmapv_btnkakuteik_waku).setVisibility(View.INVISIBLE);
	}
	/**
	 * GPSライン連続観測中のパネル表示にする
	 */
	public void LockIconPanelGPSLine_GPS_LINE_SUBREN(){
		// Hides the GPS point icon, disables the line button and relabels the continuous button
		// "停止", which is the label for the toggle in onClick.
		findViewById(R.id.mainmapv_icongpsWaku).setVisibility(View.INVISIBLE);
		findViewById(R.id.mainmapv_icongpsline).setEnabled(false);
		
		((TextView)findViewById(R.id.mainmapv_btnrenzoku)).setText("停止"); 
	}
	
	/**
	 * パネルをロックもしくはアンロックする
	 * @param par trueでロック実行 falseでロック解除
	 */
	public void LockIconPanel(boolean par){
		// Locking forces the GPS set and hides the rope and arrows; unlocking shows the set for
		// the saved mode again, because locking never changed that mode.
		if(par){
			m_sliderPanelLock = 1;
			PanelChange(0);
			findViewById(R.id.mainmapv_iconleft).setVisibility(View.INVISIBLE);
			findViewById(R.id.mainmapv_iconright_waku).setVisibility(View.INVISIBLE);
			findViewById(R.id.laymainiconpanellrope).setVisibility(View.INVISIBLE);
		}else{
			m_sliderPanelLock = 0;
			PanelChange(m_kirikae_panel_mode);
			findViewById(R.id.mainmapv_iconright_waku).setVisibility(View.VISIBLE);
			findViewById(R.id.laymainiconpanellrope).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * キャンセルボタン
	 */
	@Override
	public void OnCancel() {
		// Cancel and OK both just pop this screen from the parent manager.
		m_parentKanriClass2.popView();
	}
	/**
	 * 実行ボタン
	 */
	@Override
	public void OnOK() {
		m_parentKanriClass2.popView();
	}

	/**
	 * ＧＰＳステータスを表示
	 */
	public void SetDisplayStatusShow2(int status){
		// Status 4 hides both link icons, 0 shows only the second one, and any other value shows
		// only the first; the four cell frames are hidden in every case.
		m_top_statusDispEria.SetDisplayStatusShow2a(status);
		if(status == 4){
			findViewById(R.id.gps_link_aikon_yohauk_ctrview).setVisibility(View.INVISIBLE);
			findViewById(R.id.gps_link_aikon_yohauk_ctrview2).setVisibility(View.INVISIBLE);
		}else if(status == 0){
			findViewById(R.id.gps_link_aikon_yohauk_ctrview).setVisibility(View.GONE);
			findViewById(R.id.gps_link_aikon_yohauk_ctrview2).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.gps_link_aikon_yohauk_ctrview).setVisibility(View.VISIBLE);
			findViewById(R.id.gps_link_aikon_yohauk_ctrview2).setVisibility(View.GONE);
		}
		findViewById(R.id.br_main_cellline_oowaku_a).setVisibility(View.GONE);
		findViewById(R.id.br_main_cellline_oowaku_b).setVisibility(View.GONE);
		findViewById(R.id.br_main_stc3_gps_hojoarea).setVisibility(View.GONE);
		findViewById(R.id.br_main_cellline_oowaku_a_ura).setVisibility(View.GONE);
	}
	
	/**
	 * ステータスバーGPSタグの表示
	 * @param gpsSokuiResult2 測位結果
	 * @param outDoubl96 測量座標
	 */
	public void SetDisplayStatus(GpsSokuiResult2 gpsSokuiResult2, JDPointZ outDoubl96)  {
		// The disconnect text view is passed in so that the status bar can write the satellite
		// count beside the disconnect button.
		TextView staticText = (TextView)this.findViewById(R.id.toobtntest_gpsofftext);
		m_top_statusDispEria.SetDisplayStatus(gpsSokuiResult2, outDoubl96, staticText);
	}
	
	
	/**
	 * ＧＰＳタグをナビゲーションモードで表示
	 * @param gpsSokuiResult2 測位結果
	 * @param outDoubl96 測量座標
	 */
	public void SetDisplayStatusNavi(GpsSokuiResult2 gpsSokuiResult2, JDPointZ outDoubl96)  {
		try {
			// Placeholder texts remain when no result is present.
			String TargetDis = "距離:0000.0";
			String TargetHou = "方向:0000.0";

			String Xtext = "X:";
			String Ytext = "Y:";

			String iNorth = "北:0000.0";
			String iEast = "東:0000.0";

			String statesw = "";
			if (gpsSokuiResult2 != null && gpsSokuiResult2.isNonData() == false){
				double hou = 0;
				JNameXY xy = cmHen3MokuhyouSelectOperation.GetPropertyNextMoku();

				{
					boolean isNaviArive = AppData.m_Configsys.GetPropBoolean("m_propa_navi_HaniEnable");
					double navizoom = AppData.m_Configsys.GetPropDouble("m_propa_navi_HaniZoomm");
					boolean hasAlive = AppData.m_Configsys.GetPropBoolean("目標点最新SEL_到達_");
					// Arrival is checked only once per target: the arrived flag must be false and
					// the radius must not be -1. At radius 3, with the current point 2.5 from the
					// target, a toast is shown and the flag saved.
					if(xy != null && hasAlive == false && navizoom != -1){
						double diff = Math.sqrt(Math.pow(outDoubl96.x - xy.m_x, 2) + Math.pow((outDoubl96.y - xy.m_y), 2));
						if(diff <navizoom){
							Toast.makeText(this.pappPointa, "目標点に到達しました", Toast.LENGTH_SHORT).show();
							AppData.m_Configsys.SetPropBoolean("目標点最新SEL_到達_",true);
							AppData.ConfigsysSave();
							if(isNaviArive) {
								if (pappPointa.m_Aruq2DContenaView.m2DView.GetGoogle_zoom_disVisible()) {
									navizoom = AppData.m_Configsys.GetPropDouble("m_propa_navi_HaniZoomm");
									// When arrival zoom is enabled and box zoom is available, the
									// box is the target plus or minus radius + 2: a radius of 3 at
									// target (100, 200) gives x 95 to 105 and y 195 to 205.
									navizoom = navizoom + 2;
									if (xy != null && navizoom > 1) {
										double top = xy.m_y + navizoom;
										double down = xy.m_y - navizoom;
										double right = xy.m_x + navizoom;
										double lefto = xy.m_x - navizoom;
										pappPointa.m_Aruq2DContenaView.m2DView.BoxLooksizer(lefto, top, right, down);
									}
								}
							}
						}
					}
				}
				// Setting 1 shows latitude and longitude as degrees, minutes and seconds, so 35.5
				// becomes "35°30′00.00000″"; otherwise X and Y are shown with three decimals.
				if(AppData.m_Configsys.GetPropInt("pm_propa_zahyouhyozi") == 1) {///緯度経度表示

					JInteger ido_d = new JInteger();
					JInteger ido_m = new JInteger();
					JDouble ido_s = new JDouble();
					jkeisan.AngleToDoFunByo(Double.parseDouble(gpsSokuiResult2.m_Lat), ido_d, ido_m, ido_s, 7);
					int ido_d2 = ido_d.GetValue();
					int ido_m2 = ido_m.GetValue();
					double ido_s2 = ido_s.getValue();
					jkeisan.AngleToDoFunByo(Double.parseDouble(gpsSokuiResult2.m_Lon), ido_d, ido_m, ido_s, 7);
					int keido_d2 = ido_d.GetValue();
					int keido_m2 = ido_m.GetValue();
					double keido_s2 = ido_s.getValue();
					Xtext = String.format("%02d°%02d′%08.5f″", ido_d2, ido_m2, ido_s2);
					Ytext = String.format("%03d°%02d′%08.5f″", keido_d2, keido_m2, keido_s2);
				}else{
					Xtext = String.format("X:%12.3f", outDoubl96.x);
					Ytext = String.format("Y:%12.3f", outDoubl96.y);
				}
				if(xy != null) {
					// Bearing and distance are from the current point to the target: from (0, 0)
					// to (3, 4) the distance is "距離:5.0".
					hou = jkeisan.kakudo_cal(outDoubl96.x, outDoubl96.y, xy.m_x, xy.m_y);

					TargetHou = String.format("方向:%.1f", hou);
					double hen = Math.sqrt((Math.pow(xy.m_x - outDoubl96.x, 2)) + (Math.pow((xy.m_y - outDoubl96.y), 2)));
					TargetDis = String.format("距離:%.1f", hen);
				}else{
					TargetHou = "";
					TargetDis = "";
				}
				statesw = "衛星数:" + String.valueOf(gpsSokuiResult2.m_svs);

				// Bearings of exactly 90 or 270 blank the north-south part, and 0 or 180 blank the
				// east-west part. Otherwise the side comes from the bearing range, and the value
				// is the absolute x or y difference, as sqrt of a square: a Δx of -3 shows 3.0.
				if (xy != null) {
					if ( hou == 270 || hou == 90){
						iNorth = "";
					}else{
						if ((270 < hou) || ( hou < 90) ){
							iNorth = String.format("北:%5.1f", Math.sqrt(Math.pow(xy.m_x - outDoubl96.x, 2)));
						}else{
							iNorth = String.format("南:%5.1f", Math.sqrt(Math.pow(xy.m_x - outDoubl96.x, 2)));
						}
					}
					if ( hou == 0 || hou == 180){
						iEast = "";
					}else{
						if (   0 < hou && hou < 180   ){
							iEast = String.format("東:%5.1f", Math.sqrt(Math.pow(xy.m_y - outDoubl96.y, 2)));
						}else{
							iEast = String.format("西:%5.1f", Math.sqrt(Math.pow(xy.m_y - outDoubl96.y, 2)));
						}
					}
					String.format("%s %s", iNorth, iEast);
				}else{
					iNorth = iEast = "";
				}
			} else {
				Xtext = "No GPS";
				Ytext = "";
				TargetHou = "方向:";
				TargetDis = "距離:";
				iEast = "東:0000.0";
				iNorth = "北:0000.0";
				statesw = "衛星数:";
			}
			// The tags hold the raw coordinates beside the formatted text; they are set from
			// outDoubl96 even when the result itself is missing.
			if(outDoubl96 == null) {
				findViewById(R.id.br_main_cellline1_1).setTag(null);
				findViewById(R.id.br_main_cellline2_1).setTag(null);
			}else{
				findViewById(R.id.br_main_cellline1_1).setTag(outDoubl96.x);
				findViewById(R.id.br_main_cellline2_1).setTag(outDoubl96.y);
			}
			((TextView)findViewById(R.id.br_main_cellline1_1)).setText(Xtext);
			((TextView)findViewById(R.id.br_main_cellline_z_dop)).setText(TargetHou);
			((TextView)findViewById(R.id.br_main_cellline_suitei)).setText(TargetDis);
			((TextView)findViewById(R.id.br_main_cellline2_1)).setText(Ytext);
			((TextView)findViewById(R.id.toobtntest_gpsofftext)).setText(statesw.replace("衛星数:",""));
			TextView ga = ((TextView)findViewById(R.id.br_main_cellline1_3age));
			TextView gb = ((TextView)findViewById(R.id.br_main_stc3_za));
			ga.setText(iNorth);
			gb.setText(iEast);
			
		}catch(Throwable ec){
			AppData.SCH2(ec.toString());
		}
	}




	/**
	 * オペレーションの進行状態の確認後、オペレーション開始を宣言する。
	 * 距離計算の開始
	 * @return 1:できた 0:すでに開始されている -1:なんらかのエラーが発生している
	 */
	public int CommandProces_H4_HokoKyoriKeisan(){
		// A stocked operation returns 0 before the busy check, so a press while it is stocked is
		// not refused with a dialog.
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.isStocedOperationCode(dcOpeCodeOneTec.OPECODE.H4HokoKyoriKeisan)){
			return 0;
		}
		boolean before = this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation();
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode() == dcOpeCodeOneTec.OPECODE.H4HokoKyoriKeisan){
			return -1;
		}
		if(before == false){
			JAlertDialog2.showHai(this.pappPointa, "確認", "他のGUIオペレーションが動作中です");
			return -1;
		}
		///座標未割当はＲＵＴＳＩＡできない
		if( this.pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_hyouziritu == 0){
			JAlertDialog2.showHai(this.pappPointa, "確認", "座標未割当での使用はできません。");
			return -1;
		}
		// This and the average-point start use the OperationRUUSIAMtx form, which can refuse; its
		// false result becomes -1.
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIAMtx(dcOpeCodeOneTec.OPECODE.H4HokoKyoriKeisan, this.pappPointa, m_Aruq2DContenaView.m2DView) == false){
			//複数開始は行えない
			return -1;
		}
		return 1;
	}
	
	
	/**
	 * オペレーションの進行状態の確認後、オペレーション開始を宣言する。
	 * 平均点の開始
	 * @return 1:できた 0:すでに開始されている -1:なんらかのエラーが発生している
	 */
	public int CommandProces_H4_HeikinTen(){
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.isStocedOperationCode(dcOpeCodeOneTec.OPECODE.H4MAKEAVGPOINT)){
			return 0;
		}
		boolean before = this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation();
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode() == dcOpeCodeOneTec.OPECODE.H4MAKEAVGPOINT){
			return -1;
		}
		if(before == false){
			JAlertDialog2.showHai(this.pappPointa, "確認", "他のGUIオペレーションが動作中です");
			return -1;
		}
		///座標未割当はＲＵＴＳＩＡできない
		if( this.pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_hyouziritu == 0){
			JAlertDialog2.showHai(this.pappPointa, "確認", "座標未割当での使用はできません。");
			return -1;
		}
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIAMtx(dcOpeCodeOneTec.OPECODE.H4MAKEAVGPOINT, this.pappPointa, m_Aruq2DContenaView.m2DView) == false){
			//複数開始は行えない
			return -1;
		}
		return 1;
	}



// //////////////////////////////////////////////////////////////////////////////////////////////////


	/**
	 * オペレーションの進行状態の確認後、オペレーション開始を宣言する。
	 * 頂点移動の開始
	 * @return 1:できた 0:すでに開始されている -1:なんらかのエラーが発生している
	 */
	protected int CommandProces_ApexMove(){
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.isStocedOperationCode(dcOpeCodeOneTec.OPECODE.H3MOVETYOTEN)){
			return 0;
		}
		boolean tf = this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation();
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode() == dcOpeCodeOneTec.OPECODE.H3MOVETYOTEN){
			return -1;
		}
		///座標未割当はＲＵＴＳＩＡできない
		if( this.pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_hyouziritu == 0){
			JAlertDialog2.showHaiDismiss(this.pappPointa,"確認", "GPSがありません。座標未割当での図形描画は座標設定が必要です。", new Dismiss2() {
				@Override
				public void DissmasFunction(Bundle data, boolean isOkFlag) {
					pappPointa.m_axBroad2.PushView(Br2InitZahyoPointmake.class.getName());
				}
			});
			return -1;
		}
		// The operation object is created on first use and kept on the map view, so later starts
		// reuse it with its state.
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3TenMoveOperation == null){
			this.pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3TenMoveOperation = new cmHen3TenMoveOperation(this.pappPointa, this.pappPointa.m_Aruq2DContenaView.m2DView);
		}
		this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIA(dcOpeCodeOneTec.OPECODE.H3MOVETYOTEN, this.pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3TenMoveOperation);
		return 1;
	}
	

// //////////////////////////////////////////////////////////////////////////////////////////////////



	/**
	 * オペレーションの進行状態の確認後、オペレーション開始を宣言する。
	 * GPSライン連続観測の開始
	 * @return 1:できた 0:すでに開始されている -1:なんらかのエラーが発生している
	 */
	protected int CommandProces_GPSLINE_SUB_REN_make(){
		// No busy check here: the continuous line operation can be started by the confirm dialog
		// while another operation is current.
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.isStocedOperationCode(dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUBREN)){
			return 0;
		}
		// Without coordinates only a toast is shown, not the coordinate-setup dialog used by the
		// drawing commands.
		if( this.pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_hyouziritu == 0){
			Toast.makeText(this.pappPointa,"座標未割当です", Toast.LENGTH_SHORT).show();
			return -1;
		}
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3GpsLineRModeOperation == null){
			this.pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3GpsLineRModeOperation = new cmHen3GpsLineRModeOperation(this.pappPointa, this.pappPointa.m_Aruq2DContenaView.m2DView);
		}
		this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIA(dcOpeCodeOneTec.OPECODE.H3GPSLINE_SUBREN,  this.pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3GpsLineRModeOperation);
		return 1;
	}
	
	
	/**
	 * オペレーションの進行状態の確認後、オペレーション開始を宣言する。
	 * 単点作成の開始
	 * @return 1:できた 0:すでに開始されている -1:なんらかのエラーが発生している
	 */
	protected int CommandProces_Tantenmake() {
		if (this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.isStocedOperationCode(dcOpeCodeOneTec.OPECODE.H3TANTENMAKE)) {
			return 0;
		}
		boolean tf = this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation();
		if (this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode() == dcOpeCodeOneTec.OPECODE.H3TANTENMAKE) {
			return -1;
		}
		if (tf == false) {
			JAlertDialog2.showHai(this.pappPointa, "確認", "他のGUIオペレーションが動作中です");
			return -1;
		}
		///座標未割当はＲＵＴＳＩＡできない
		if (this.pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_hyouziritu == 0) {
			// Dismissing this dialog, by either button, pushes the coordinate-setup screen.
			JAlertDialog2.showHaiDismiss(this.pappPointa,"確認", "GPSがありません。座標未割当での図形描画は座標設定が必要です。", new Dismiss2() {
				@Override
				public void DissmasFunction(Bundle data, boolean isOkFlag) {
					pappPointa.m_axBroad2.PushView(Br2InitZahyoPointmake.class.getName());
				}
			});
			return -1;
		}
		if (this.pappPointa.m_Aruq2DContenaView.m2DView.m_phens2TantenMakeOperation == null) {
			this.pappPointa.m_Aruq2DContenaView.m2DView.m_phens2TantenMakeOperation = new cmHenS2TantenMakeOperation(this.pappPointa, this.pappPointa.m_Aruq2DContenaView.m2DView);
		}
		this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIA(dcOpeCodeOneTec.OPECODE.H3TANTENMAKE,  this.pappPointa.m_Aruq2DContenaView.m2DView.m_phens2TantenMakeOperation);
		return 1;
	}
	


// //////////////////////////////////////////////////////////////////////////////////////////////////


	/**
	 * オペレーションの進行状態の確認後、オペレーション開始を宣言する。
	 * 線分の開始
	 * @return 1:できた 0:すでに開始されている -1:なんらかのエラーが発生している
	 */
	protected int CommandProces_Linemake(){
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.isStocedOperationCode(dcOpeCodeOneTec.OPECODE.H3LINEMAKE)){
			return 0;
		}

		boolean tf = this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation();
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode() == dcOpeCodeOneTec.OPECODE.H3LINEMAKE){
			return -1;
		}
		if(tf == false){
			JAlertDialog2.showHai(this.pappPointa, "確認", "他のGUIオペレーションが動作中です");
			return -1;
		}
		///座標未割当はＲＵＴＳＩＡできない
		if( this.pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_hyouziritu == 0){
			JAlertDialog2.showHaiDismiss(this.pappPointa,"確認", "GPSがありません。座標未割当での図形描画は座標設定が必要です。", new Dismiss2() {
				@Override
				public void DissmasFunction(Bundle data, boolean isOkFlag) {
					pappPointa.m_axBroad2.PushView(Br2InitZahyoPointmake.class.getName());
				}
			});
			return -1;
		}
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_phen3LineMake == null){
			this.pappPointa.m_Aruq2DContenaView.m2DView.m_phen3LineMake = new cmHen3LineMakeOperation(this.pappPointa, this.pappPointa.m_Aruq2DContenaView.m2DView);
		}
		this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIA(dcOpeCodeOneTec.OPECODE.H3LINEMAKE,  this.pappPointa.m_Aruq2DContenaView.m2DView.m_phen3LineMake);
		return 1;
	}
	
	
	
	



	/**
	 * オペレーションの進行状態の確認後、オペレーション開始を宣言する。
	 * 目標点選択の開始
	 * @return 1:できた 0:すでに開始されている -1:なんらかのエラーが発生している
	 */
	public int CommandProces_NaviPointSelect(){
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.isStocedOperationCode(dcOpeCodeOneTec.OPECODE.H3MODELESSNAVI)){
			return 0;
		}
		boolean tf = this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation();
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode() == dcOpeCodeOneTec.OPECODE.H3MODELESSNAVI){
			return -1;
		}
		if(tf == false){
			JAlertDialog2.showHai(this.pappPointa, "確認", "他のGUIオペレーションが動作中です");
			return -1;
		}
		///座標未割当はＲＵＴＳＩＡできない
		if( this.pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_hyouziritu == 0){
			// Navigation starts ask the user to receive GPS rather than offering coordinate setup.
			JAlertDialog2.showHai(this.pappPointa, "確認", "座標が展開されていません。\r\nＧＰＳを受信してください");
			return -1;
		}
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3MokuhyouSelectOperation == null){
			this.pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3MokuhyouSelectOperation = new cmHen3MokuhyouSelectOperation(this.pappPointa, this.pappPointa.m_Aruq2DContenaView.m2DView);
		}
		this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIA(dcOpeCodeOneTec.OPECODE.H3MODELESSNAVI, this.pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3MokuhyouSelectOperation);
		return 1;
	}





	/**
	 * オペレーションの進行状態の確認後、オペレーション開始を宣言する。
	 * 目標点2　編集対応版
	 * @return 1:できた 0:すでに開始されている -1:なんらかのエラーが発生している
	 */
	public int CommandProces_NaviPointAddOpe2(){
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.isStocedOperationCode(dcOpeCodeOneTec.OPECODE.H3MAKENAVI2)){
			return 0;
		}
		boolean tf = this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation();
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode() == dcOpeCodeOneTec.OPECODE.H3MAKENAVI2){
			return -1;
		}
		if(tf == false){
			JAlertDialog2.showHai(this.pappPointa, "確認", "他のGUIオペレーションが動作中です");
			return -1;
		}
		///座標未割当はＲＵＴＳＩＡできない
		if( this.pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_hyouziritu == 0){
			JAlertDialog2.showHai(this.pappPointa, "確認", "座標が展開されていません。\r\nＧＰＳを受信してください");
			return -1;
		}
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3MokuhyouMakeOperation2 == null){
			this.pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3MokuhyouMakeOperation2 = new cmHen3MokuhyouAddOperation2(this.pappPointa, this.pappPointa.m_Aruq2DContenaView.m2DView);
		}
		this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIA(dcOpeCodeOneTec.OPECODE.H3MAKENAVI2, this.pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3MokuhyouMakeOperation2);
		return 1;
	}


	public int CommandProcess_HenInsertPnt() {
		// Inserts a point through the same guard pattern, with codes 1, 0 and -1 as in the other
		// starts.
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.isStocedOperationCode(dcOpeCodeOneTec.OPECODE.H3HENINSERTPNT)){
			return 0;
		}
		boolean tf = this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation();
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode() == dcOpeCodeOneTec.OPECODE.H3HENINSERTPNT){
			return -1;
		}
		if(tf == false){
			JAlertDialog2.showHai(this.pappPointa, "確認", "他のGUIオペレーションが動作中です");
			return -1;
		}
		///座標未割当はＲＵＴＳＩＡできない
		if( this.pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_hyouziritu == 0){
			JAlertDialog2.showHaiDismiss(this.pappPointa,"確認", "GPSがありません。座標未割当での図形描画は座標設定が必要です。", new Dismiss2() {
				@Override
				public void DissmasFunction(Bundle data, boolean isOkFlag) {
					pappPointa.m_axBroad2.PushView(Br2InitZahyoPointmake.class.toString());
				}
			});
			return -1;
		}
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pmHen3HenInsertPntOperation == null){
			this.pappPointa.m_Aruq2DContenaView.m2DView.m_pmHen3HenInsertPntOperation = new cmHen3HenInsertPntOperation(this.pappPointa, this.pappPointa.m_Aruq2DContenaView.m2DView);
		}
		this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIA(dcOpeCodeOneTec.OPECODE.H3HENINSERTPNT, this.pappPointa.m_Aruq2DContenaView.m2DView.m_pmHen3HenInsertPntOperation);
		return 1;
	}

	/**
	 * オペレーションの進行状態の確認後、オペレーション開始を宣言する。
	 * 頂点の削除
	 * @return 1:できた 0:すでに開始されている -1:なんらかのエラーが発生している
	 */
	public int CommandProcess_tantendelete(){
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.isStocedOperationCode(dcOpeCodeOneTec.OPECODE.H3TANTENDEL)){
			return 0;
		}
		boolean tf = this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation();
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode() == dcOpeCodeOneTec.OPECODE.H3TANTENDEL){
			return -1;
		}
		if(tf == false){
			JAlertDialog2.showHai(this.pappPointa, "確認", "他のGUIオペレーションが動作中です");
			return -1;
		}
		///座標未割当はＲＵＴＳＩＡできない
		if( this.pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_hyouziritu == 0){
			JAlertDialog2.showHaiDismiss(this.pappPointa,"確認", "GPSがありません。座標未割当での図形描画は座標設定が必要です。", new Dismiss2() {
				@Override
				public void DissmasFunction(Bundle data, boolean isOkFlag) {
					pappPointa.m_axBroad2.PushView(Br2InitZahyoPointmake.class.getName());
				}
			});
			return -1;
		}
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pmHen3TantenDeleteOperation == null){
			this.pappPointa.m_Aruq2DContenaView.m2DView.m_pmHen3TantenDeleteOperation = new cmHen3TantenDeleteOperation(this.pappPointa, this.pappPointa.m_Aruq2DContenaView.m2DView);
		}
		this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIA(dcOpeCodeOneTec.OPECODE.H3TANTENDEL, this.pappPointa.m_Aruq2DContenaView.m2DView.m_pmHen3TantenDeleteOperation);
		return 1;
	}

	/**
	 * オペレーションの進行状態の確認後、オペレーション開始を宣言する。
	 * 単線の削除
	 * @return 1:できた 0:すでに開始されている -1:なんらかのエラーが発生している
	 */
	public int CommandProcess_tanpen_delete(){
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.isStocedOperationCode(dcOpeCodeOneTec.OPECODE.H3DELONELINE)){
			return 0;
		}
		boolean tf = this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation();
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode() == dcOpeCodeOneTec.OPECODE.H3DELONELINE){
			return -1;
		}
		if(tf == false){
			JAlertDialog2.showHai(this.pappPointa, "確認", "他のGUIオペレーションが動作中です");
			return -1;
		}
		///座標未割当はＲＵＴＳＩＡできない
		if( this.pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_hyouziritu == 0){
			JAlertDialog2.showHai(this.pappPointa, "確認", "座標が展開されていません。\r\nＧＰＳを受信してください");
			return -1;
		}
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3TanLineDelOperation == null){
			this.pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3TanLineDelOperation = new cmHen3TanLineDelOperation(this.pappPointa, this.pappPointa.m_Aruq2DContenaView.m2DView);
		}
		this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIA(dcOpeCodeOneTec.OPECODE.H3DELONELINE, this.pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3TanLineDelOperation);
		return 1;
	}
	
	
	
	/**
	 * オペレーションの進行状態の確認後、オペレーション開始を宣言する。
	 * コンパスにて再編集
	 * @return 1:できた 0:すでに開始されている -1:なんらかのエラーが発生している
	 */
	public int CommandProcess_compassReEdit(){
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.isStocedOperationCode(dcOpeCodeOneTec.OPECODE.H3CPSREDITOPE)){
			return 0;
		}
		boolean tf = this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation();
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode() == dcOpeCodeOneTec.OPECODE.H3CPSREDITOPE){
			return -1;
		}
		if(tf == false){
			JAlertDialog2.showHai(this.pappPointa, "確認", "他のGUIオペレーションが動作中です");
			return -1;
		}
		///座標未割当はＲＵＴＳＩＡできない
		if( this.pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_hyouziritu == 0){
			JAlertDialog2.showHaiDismiss(this.pappPointa,"確認", "GPSがありません。座標未割当での図形描画は座標設定が必要です。", new Dismiss2() {
				@Override
				public void DissmasFunction(Bundle data, boolean isOkFlag) {
					pappPointa.m_axBroad2.PushView(Br2InitZahyoPointmake.class.getName());
				}
			});
			return -1;
		}
		///UNDO履歴をクリア
		AppData2.m_undoSystemControl.clearM(true);
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3CompassReEditOperation == null){
			this.pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3CompassReEditOperation = new cmHen3CompassReEditOperation(this.pappPointa, this.pappPointa.m_Aruq2DContenaView.m2DView);
		}
		this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIA(dcOpeCodeOneTec.OPECODE.H3CPSREDITOPE, this.pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3CompassReEditOperation);
		return 1;
	}
	


	/**
	 * オペレーションの進行状態の確認後、コンパスオペレーション開始を宣言する。
	 * @return 1:できた 0:すでに開始している -1:他のオペレーションが動作中
	 */
	public int CommandProces_CompassStartOperation(){
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.isStocedOperationCode(dcOpeCodeOneTec.OPECODE.H3COMPASSSTART)){
			return 0;
		}
		boolean tf = this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation();
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode() == dcOpeCodeOneTec.OPECODE.H3COMPASSSTART){
			return -1;
		}
		if(tf == false){
			JAlertDialog2.showHai(this.pappPointa, "確認", "他のGUIオペレーションが動作中です");
			return -1;
		}
		///座標未割当はＲＵＴＳＩＡできない
		if( this.pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_hyouziritu == 0){
			JAlertDialog2.showHaiDismiss(this.pappPointa,"確認", "GPSがありません。座標未割当での図形描画は座標設定が必要です。", new Dismiss2() {
				@Override
				public void DissmasFunction(Bundle data, boolean isOkFlag) {
					pappPointa.m_axBroad2.PushView(Br2InitZahyoPointmake.class.getName());
				}
			});
			return -1;
		}
		///UNDO履歴をクリア
		AppData2.m_undoSystemControl.clearM(true);
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3CompassSOperation == null){
			this.pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3CompassSOperation = new cmHen3CompassSOperation(this.pappPointa, this.pappPointa.m_Aruq2DContenaView.m2DView);
		}
		this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIA(dcOpeCodeOneTec.OPECODE.H3COMPASSSTART, this.pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3CompassSOperation);
		return 1;
	}

	/**
	 * Starts automatic polygon creation with codes 1, 0 and -1 like the other starts.
	 */
	public int CommandProces_AutoPolygon(){
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.isStocedOperationCode(dcOpeCodeOneTec.OPECODE.H3AUTOPOLYGON)){
			return 0;
		}
		boolean tf = this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetNonOperation();
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode() == dcOpeCodeOneTec.OPECODE.H3AUTOPOLYGON){
			return -1;
		}
		if(tf == false){
			JAlertDialog2.showHai(this.pappPointa, "確認", "他のGUIオペレーションが動作中です");
			return -1;
		}
		///座標未割当の場合は通知のみ
		if( this.pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_hyouziritu == 0){
			JAlertDialog2.showHai(this.pappPointa,"確認", "GPSがありません。座標未割当での図形描画は座標設定が必要です。");
		}
		if(this.pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3AutoPolygonOperation == null){
			this.pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3AutoPolygonOperation = new cmHen3AutoPolygonOperation(this.pappPointa, this.pappPointa.m_Aruq2DContenaView.m2DView);
		}
		this.pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIA(dcOpeCodeOneTec.OPECODE.H3AUTOPOLYGON, this.pappPointa.m_Aruq2DContenaView.m2DView.m_cmHen3AutoPolygonOperation);
		return 1;
	}

	/**
	 * 頂点操作時のスナップ
	 * @return スナップ切替えボタン
	 */
	public View GetSnapSwitch() {
		// Raised each time it is requested so that the vertex tools can show it above the map.
		findViewById(R.id.apex_napshot_new).bringToFront();
		return findViewById(R.id.apex_napshot_new);
	}
	
	public boolean GetApexSnap(){
		CompoundButton btn = (CompoundButton)findViewById(R.id.apex_napshot_new);
		return btn.isChecked();
	}
	
	/**
	 * Opens the point-creation menu anchored at the point icon frame and returns the popup group.
	 */
	public ViewGroup MakeTanten_MenuWnd(){
		View v = findViewById(R.id.mainmapv_iconmkpointWaku);
		ViewGroup group = this.pappPointa.PopupTraceFlicSettingBottomMenu(R.layout.tracef_makepoint_menu2019, v, null, null);
		return group;
	}

	/**
	 * 画面を閉じる時に呼ばれる
	 */
	@Override
	public void OnClose(){
		// The screen buffers are released only when the container and map view exist; each buffer
		// is also null-checked.
		if(this.m_Aruq2DContenaView != null && this.m_Aruq2DContenaView.m2DView != null) {
			///ベクター
			if (this.m_Aruq2DContenaView.m2DView.m_ScreenBufferVectorHEX != null)
				this.m_Aruq2DContenaView.m2DView.m_ScreenBufferVectorHEX.clear();
			if (this.m_Aruq2DContenaView.m2DView.m_ScreenBufferVectorEX != null)
				this.m_Aruq2DContenaView.m2DView.m_ScreenBufferVectorEX.clearRasBuff_ApplyClose();
			if (this.m_Aruq2DContenaView.m2DView.m_ScreenBufferRasMapEX != null)
				this.m_Aruq2DContenaView.m2DView.m_ScreenBufferRasMapEX.clearRasBuff_ApplyClose();
		}

		// The drawing cache log is saved last, after the buffers are released.
		this.m_Aruq2DContenaView.m2DView.m_VectorDrawingCasheSystem.SaveLog();
	}


}///Br2MainCadScreen
