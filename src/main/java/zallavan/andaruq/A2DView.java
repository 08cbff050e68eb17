/*
 * Shows a map on Android and routes user input to the current editing operation. The view inflates
 * a layout into itself. Touch, gesture and scale events are forwarded to whichever operation
 * m_pOperationSystem reports as current, and onDraw lets every stacked operation paint in turn.
 * The on-screen position is a pair of scroll offsets plus the scale held in mp_mapDisp;
 * GetCalZahyoKtoC and GetCalZahyoCtoK use both to convert between map and client coordinates.
 * LoadShapeOfScreenOut2Thread rebuilds the raster and vector off-screen bitmaps for the current
 * view, starting worker threads for vector layers that post their results back through the
 * activity handler. The zoom and scroll helpers change the scale or offsets, then call it and
 * invalidate.
 */
package zallavan.andaruq;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.aruq2017.base3.ScaleGestureDetectorHM;
import zallavan.aruq2017.basedata.IOJZukeiContentMtx;
import zallavan.aruq2017.basedata.IORasterContent;
import zallavan.aruq2017.basedata.PointExtraP;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JDPointZTime;
import zallavan.aruq2017.basedata.primitive.JDPointZTimeStrStatus;
import zallavan.aruq2017.basedata.primitive.JSEDouble2;
import zallavan.aruq2017.basedata.primitive.JWHSize2;
import zallavan.aruq2017.broadsupport2.Br2PropHaikeiVectaGrpsetteiViewCh;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;
import zallavan.aruq2017.operation3.cmHen3AutoPolygonOperation;
import zallavan.aruq2017.operation3.cmHen3ClickVectorScroll;
import zallavan.aruq2017.operation3.cmHen3CompassReEditOperation;
import zallavan.aruq2017.operation3.cmHen3CompassSOperation;
import zallavan.aruq2017.operation3.cmHen3GpsKisekiLineMakeOperation;
import zallavan.aruq2017.operation3.cmHen3GpsLineRModeOperation;
import zallavan.aruq2017.operation3.cmHen3GpsLineSubOperation;
import zallavan.aruq2017.operation3.cmHen3HenInsertPntOperation;
import zallavan.aruq2017.operation3.cmHen3LineMakeOperation;
import zallavan.aruq2017.operation3.cmHen3MokuhyouAddOperation2;
import zallavan.aruq2017.operation3.cmHen3MokuhyouSelectOperation;
import zallavan.aruq2017.operation3.cmHen3TanLineDelOperation;
import zallavan.aruq2017.operation3.cmHen3TantenDeleteOperation;
import zallavan.aruq2017.operation3.cmHen3TenMoveOperation;
import zallavan.aruq2017.operation3.cmHenS2NormaryDraw;
import zallavan.aruq2017.operation3.cmHenS2TantenMakeOperation;
import zallavan.aruq2017.operation3.cmHenS3DDScrollOperation;
import zallavan.aruq2017.operation3.cmOperationBASEforZulook;
import zallavan.aruq2017.operation3.cmOperationNowCode;

import selleNo.Resource.JBitmapMini;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.BitmapOffset;
import selleNo.be.hm.primitive.BitmapOffsetR;
import selleNo.be.hm.primitive.BitmapOffsetRV;
import selleNo.be.hm.primitive.CPoint;
import selleNo.be.hm.primitive.CRect;
import selleNo.be.hm.primitive.JBoolean;
import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JInteger;
import selleNo.environment.JTerminalEnviron;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class A2DView extends RelativeLayout implements Button.OnClickListener {

	/**
	 * Axis selectors for SetScrollRange, SetScrollPos and GetScrollPos. Any value other than
	 * SB_HORZ is treated as the vertical axis.
	 */
	public static final int SB_HORZ = 1;
	public static final int SB_VERT = 2;

	/**
	 * Created with new String, so each field is its own object rather than the shared interned
	 * literal.
	 */
	public static String m_ThreadLockBitmapObj = new String("あめあられ");
	public static String m_ThreadLockBitmapObj2 = new String("あめあられ2");

	/**
	 * Static counter bumped on skipped or early-exit branches, including from the background
	 * vector threads.
	 */
	static int m_Debug = 0;

	/**
	 * Scroll range and offset in client pixels. Only the current offsets feed coordinate
	 * conversion; the min and max values are only stored by SetScrollRange.
	 */
	int m_hscroll_min = 0, m_hscroll_max = 0, m_hscrollcurrent = 0;
	int m_vscroll_min = 0, m_vscroll_max = 0, m_vscrollcurrent = 0;

	int spareCounter = 0;

	/**
	 * DestroyWindowForThread removes this callback from m_handler and then clears the field.
	 */
	private Runnable DispStatusTimer = null;
	Handler m_handler = new Handler();

	/**
	 * Shared cancel flag. It is set to 1 before joining a running selection thread, so that thread
	 * can stop early, and set back to 0 afterwards and at the end of each screen rebuild.
	 */
	public JInteger m_TheradCanceller = new JInteger();
	/**
	 * Joined by DestroyWindowForThread and ZukeSelectThreadStop; both methods block the caller
	 * until a live thread exits.
	 */
	private Thread m_ZukeSelectThread = null, m_ZukeSelectThread2 = null;

	///------------ラスタ専用スレッド
	public ThreadLoadingRaster2024 m_RasLoadThread2024 = new ThreadLoadingRaster2024();

	public ActAndAruqActivity pappPointa = null;

	/**
	 * Holds the display data (m_Hyouzidat with m_Bigsz and m_hyouziritu) and performs the
	 * map/client conversions. While its GetZahyoClearing flag is true, touch, gesture, zoom and
	 * rebuild paths return early.
	 */
	public CZuLookSupportcal mp_mapDisp = new CZuLookSupportcal();

	/**
	 * Three off-screen buffers, sized on the first changed layout. HEX receives the cached vector
	 * drawing and the no-data message. EX is filled by the background vector worker thread.
	 * RasMapEX holds the raster map image.
	 */
	public BitmapOffset m_ScreenBufferVectorHEX = new BitmapOffset();
	public BitmapOffsetRV m_ScreenBufferVectorEX = new BitmapOffsetRV();
	public BitmapOffsetR m_ScreenBufferRasMapEX = new BitmapOffsetR();

	/**
	 * The client rectangle (0, 0, width, height), reset on every changed layout. GetBasisProRect
	 * returns this same object, so a caller that modifies it alters the view's own bounds.
	 */
	private CRect m_DrawClipRect2 = new CRect();

	public boolean m_rasterColroOn = false;

	/**
	 * Lets raster drawing code, which may run outside this class, convert coordinates and read the
	 * view bounds through this view.
	 */
	public interface IntefaceGetCalZahyoCCKK {
		boolean InterfcaeGetCalZahyoKtoC(double jxDoubleValue, double jyDoubleValues, CPoint  pPoint);
		boolean InterfcaeGetCalZahyoCtoK(double  jxClientValue, double jyClientValues, JDPoint pPoint);
		CRect InterfcaeGetBasisProRect();

		JSEDouble2 InterfcaeGetBasisProRectKokyozahyo();
		public Context GetActContext();
	}

	//別スレッドから座標変換を行うためのインターフェース
	public IntefaceGetCalZahyoCCKK  m_IntefaceGetCalZahyoCCKK = new IntefaceGetCalZahyoCCKK() {
		// Each method forwards to the matching method of the enclosing view; GetActContext returns
		// the owning activity.
		public Context GetActContext() {return pappPointa;}

		public boolean InterfcaeGetCalZahyoKtoC(double jxDoubleValue, double jyDoubleValues, CPoint  pPoint) {
			return GetCalZahyoKtoC(jxDoubleValue, jyDoubleValues,  pPoint);
		}

		public boolean InterfcaeGetCalZahyoCtoK(double  jxClientValue, double jyClientValues, JDPoint pPoint) {
			return GetCalZahyoCtoK(jxClientValue, jyClientValues,  pPoint);
		}
		public CRect InterfcaeGetBasisProRect() {
			return GetBasisProRect();
		}
		public JSEDouble2 InterfcaeGetBasisProRectKokyozahyo() {
			return GetBasisProRectKokyozahyo();
		}
	};

	/**
	 * Built in onLayout on the first changed layout. Until then onTouchEvent skips them and only
	 * the action switch runs.
	 */
	private GestureDetector mGDetector = null;
	private ScaleGestureDetector mGDetector2 = null;
	private ScaleGestureDetectorHM mGDetector2a = null;

	/**
	 * Operation stack. GetOperationH2() is the current operation and receives all input; onDraw
	 * walks every entry by index.
	 */
	public cmOperationNowCode m_pOperationSystem = null;

	public cmHenS3DDScrollOperation m_phens2DirectScrollOperation = null;
	public cmHen3GpsLineSubOperation m_cmHen3GpsLineSubOpe = null;
	public cmHenS2NormaryDraw m_phens2NormalyDraw = null;
	public cmHenS2TantenMakeOperation m_phens2TantenMakeOperation = null;
	public cmHen3TenMoveOperation m_cmHen3TenMoveOperation = null;
	public cmHen3ClickVectorScroll m_cmHen3ClickVectorScroll = null;
	public cmHen3LineMakeOperation m_phen3LineMake = null;
	public cmHen3TantenDeleteOperation m_pmHen3TantenDeleteOperation = null;
	public cmHen3CompassSOperation m_cmHen3CompassSOperation = null;
	public cmHen3CompassReEditOperation m_cmHen3CompassReEditOperation = null;
	public cmHen3GpsKisekiLineMakeOperation m_cmHen3GpsKisekiLineMakeOperation = null;
	public cmHen3GpsLineRModeOperation m_cmHen3GpsLineRModeOperation = null;
	public cmHen3AutoPolygonOperation m_cmHen3AutoPolygonOperation = null;
	public cmHen3TanLineDelOperation m_cmHen3TanLineDelOperation = null;
	public cmHen3MokuhyouSelectOperation m_cmHen3MokuhyouSelectOperation = null;
	public cmHen3MokuhyouAddOperation2 m_cmHen3MokuhyouMakeOperation2 = null;
	public cmHen3HenInsertPntOperation m_pmHen3HenInsertPntOperation = null;

	/**
	 * Set to null in the constructor when either position-character bitmap failed to load, so
	 * every user must check for null.
	 */
	public JBitmapMini m_BitmapCharactor = null;

	/**
	 * Cleared with clearMax in the constructor. SetGgaRealtimeCharactor only follow-scrolls once
	 * its x is no longer Double.MAX_VALUE.
	 */
	public JDPointZTime  m_MyPositionGpsT = new JDPointZTime();
	public JDPointZTimeStrStatus.JDPointZTimeStrStatusController  m_MyPositionGpsTBufferX = new JDPointZTimeStrStatus.JDPointZTimeStrStatusController();

	public GpsSokuiResult2 m_MyPositionGpsR = null;  //GPS受信機から
	public double m_Mukihoko1=0.0;

	public double m_MukihokoCompass = 0;

	/**
	 * Initial capacity is 128 * 100 = 12800 entries.
	 */
	private java.util.HashMap<String, Boolean> m_drawdedPosMap = new HashMap<String, Boolean>(128 * 100);

	/**
	 * Linked to the activity and this view in the constructor. It draws vectors into the HEX
	 * buffer on the UI thread and into the EX work bitmap on the VectorDisp worker.
	 */
	public AWBufferingDrawsS2 m_VectorDrawingCasheSystem = null;

	//1回のみ初期化
	public int m_InitStart = 1;
	/**
	 * Becomes true only after two nested posts to the activity handler on the first layout. By
	 * then the first runnable, and everything queued before the second, has run.
	 */
	boolean m_ResizeFinish = false;


	/**
	 * The context must be an ActAndAruqActivity; the cast below throws for any other context. The
	 * layout is inflated with this view as its root, so later findViewById calls resolve inside
	 * it.
	 */
	public A2DView(Context appa) {
		super(appa);

		SYSTEMTIME.GetLocalTimeF();

		pappPointa = (ActAndAruqActivity) appa;

		try {
			LayoutInflater inflater = pappPointa.getLayoutInflater();
			inflater.inflate(R.layout.tab5test, this);
		} catch (Exception wex2) {
			AppData.SCH2(wex2.toString());
		}

		// ViewGroup subclasses skip onDraw unless this flag is cleared. Without it, the
		// per-operation drawing in onDraw would never run.
		this.setWillNotDraw(false);

		m_BitmapCharactor = new JBitmapMini(appa);
		// Copied before the load check below, so mp_mapDisp keeps this bitmap reference even when
		// m_BitmapCharactor is set to null.
		mp_mapDisp.m_hukidahiSmallMARU = this.m_BitmapCharactor.m_hukidahiSmallMARU;

		//キャラクタのビットマップが読めなかったときは使わない
		if (this.m_BitmapCharactor != null
				&& (this.m_BitmapCharactor.m_NowPosChara[0] == null || this.m_BitmapCharactor.m_NowPosChara[1] == null)) {
			AppBearuqApplication.ToastMaster.makeTextShow2( "リソースBMPのLoadmemory不足",  Toast.LENGTH_SHORT);
			this.m_BitmapCharactor = null;
		}

		DisplayMetrics metricsB = new DisplayMetrics();
		pappPointa.getWindowManager().getDefaultDisplay().getMetrics(metricsB);

		m_pOperationSystem = new cmOperationNowCode(null);
		// Clicks on the mainmapv_opeend button in the inflated layout reach onClick, which
		// finishes the current operation.
		findViewById(R.id.mainmapv_opeend).setOnClickListener(this);

		SYSTEMTIME.GetLocalTimeF();

		m_MyPositionGpsT.clearMax();
		m_MyPositionGpsTBufferX.SetArrayCount(5);
		m_MyPositionGpsR = null;

		m_VectorDrawingCasheSystem = new AWBufferingDrawsS2();
		// Linked last, once the operation system and GPS buffers exist, because it receives this
		// view.
		m_VectorDrawingCasheSystem.AWBufferingDrawsLinkInitial(this.pappPointa, this);
	}

	/**
	 * Returns the live rectangle, not a copy.
	 */
	public CRect GetBasisProRect() {
		return m_DrawClipRect2;
	}

	/**
	 * Converts the client corners (0,0) and (width,height) to map coordinates. Returns null if the
	 * origin cannot be converted or anything throws. Raster drawing and the vector cache both take
	 * their bounds from here.
	 */
	public JSEDouble2 GetBasisProRectKokyozahyo() { //ラスター系で必要

		try {
			JSEDouble2 jrect = new JSEDouble2();

			JDPoint wpos2 = new JDPoint();
			boolean boolb = GetCalZahyoCtoK(0, 0, wpos2);
			if (boolb == false) return null;
			JDPoint wpos3 = new JDPoint();
			CRect tmpsmp = GetBasisProRect();
			this.GetCalZahyoCtoK(tmpsmp.Width(), tmpsmp.Height(), wpos3);

			// StartX comes from the x of the (width,height) corner and EndX from the origin; the Y
			// pair is taken the other way round. compareMinmax, SetMinMax and the raster cache
			// receive these fields exactly as set here.
			jrect.m_StartPointX = wpos3.x;
			jrect.m_EndPointX = wpos2.x;
			jrect.m_StartPointY = wpos2.y;
			jrect.m_EndPointY = wpos3.y;

			return jrect;

		} catch (Throwable ex) {
			AppData.SCH2(ex.toString());

			return null;
		}
	}

	/**
	 * For each selection thread, sets the cancel flag only if the thread is alive, joins it, then
	 * drops the reference. Next it removes the pending status callback and ends the map view's
	 * threads. Every failure is logged, never rethrown, so teardown continues past a broken step.
	 */
	public void DestroyWindowForThread() {

		try {
			if (this.m_ZukeSelectThread != null) {
				try {
					if (m_ZukeSelectThread.isAlive() == true) {
						m_TheradCanceller.SetValue(1); //強制
						m_ZukeSelectThread.join();
					}
				} catch (Exception wex2) {
					AppData.SCH2(wex2.toString());
				}

			}
			this.m_TheradCanceller.SetValue( 0);
			m_ZukeSelectThread = null;

			if (this.m_ZukeSelectThread2 != null) {
				try {
					if (m_ZukeSelectThread2.isAlive() == true) {
						m_TheradCanceller.SetValue(1); //強制
						m_ZukeSelectThread2.join();
					}
				} catch (Exception wex2) {
					AppData.SCH2(wex2.toString());
				}

			}

			m_ZukeSelectThread2 = null;

			if (this.DispStatusTimer != null) {
				try {
					m_handler.removeCallbacks(this.DispStatusTimer);
				} catch (Exception wex2) {
					AppData.SCH2(wex2.toString());
				}

			}
			this.DispStatusTimer = null;

			if (pappPointa.m_Aruq2DContenaView.m_mapview != null) {
				//スレッドのお掃除
				pappPointa.m_Aruq2DContenaView.m_mapview.EndSystem();
			}
		} catch (Throwable ex) {
			AppData.SCH2(ex.toString());
		}

	}

	/**
	 * Every event goes to each non-null detector first, so they see the whole gesture. Move and up
	 * events then go to the current operation; down events reach it through
	 * OnGestureListener.onDown. stateFlag records the steps passed, for the log: a move with only
	 * mGDetector set gives 1 | 8 = 9.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		//例外時のログ用に通過した処理を記録する
		int stateFlag = 0;

		try {

			if (this.mGDetector != null) {
				stateFlag |= 0x0000000001;
				this.mGDetector.onTouchEvent(event);

			}
			if (this.mGDetector2 != null) {
				stateFlag |= 0x0000000002;
				this.mGDetector2.onTouchEvent(event);
			}
			if (this.mGDetector2a != null) {
				this.mGDetector2a.onTouchEvent(event);
			}

			// getAction is compared whole, so secondary-pointer events such as ACTION_POINTER_UP
			// match no case and reach only the detectors.
			switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					stateFlag |= 0x0000000008;
					if (this.mp_mapDisp.GetZahyoClearing() == true) {
						// While coordinates are clearing, the event is consumed without reaching
						// the operation.
						return true;
					}
					this.m_pOperationSystem.GetOperationH2().onMove(event);
					break;
				case MotionEvent.ACTION_UP:
					stateFlag |= 0x0000000010;
					if (this.mp_mapDisp.GetZahyoClearing() == true) {
						return true;
					}
					stateFlag |= 0x0000000020;
					this.m_pOperationSystem.GetOperationH2().onUp(event);
					break;
			}
		} catch (Throwable ex) {
			AppData.SCH2(ex.toString()+ "#A2dView#"+ String.valueOf(stateFlag));
		}

		// Always returns true, so the view keeps receiving the rest of each gesture after
		// ACTION_DOWN.
		return true;
	}

	@Override
	public void onClick(View view) { //メニューが隠れたとき、復帰のスイッチ。

		// Only the mainmapv_opeend id acts; clicks from any other view are ignored.
		int idi = view.getId();

		if (idi == R.id.mainmapv_opeend) {
			this.m_pOperationSystem.GetOperationH2().onFinish();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}


	/**
	 * Runs on every layout pass, but work happens only when size or position changed. Each such
	 * pass resets the clip rectangle. Only the first pass creates detectors and buffers, so later
	 * size changes update the rectangle while the buffers keep their first size.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

		super.onLayout(changed, left, top, right, bottom);

		if (changed == true) {

			try {
				int iwidth = this.getWidth();
				int iheight = this.getHeight();
				m_DrawClipRect2.SetRect(0, 0, iwidth, iheight);


				if (m_InitStart == 1) {

					// Cleared before the work below, so an exception part-way does not repeat this
					// setup on the next layout.
					m_InitStart = 0;
					// 画面の表示があらわれたあとの処理
					int[] location = new int[2];
					this.getLocationOnScreen(location);

					// location[1] is the view's top edge in screen coordinates, which is the
					// height of everything drawn above it.
					pappPointa.m_CaptionHeight = location[1];

					this.setHorizontalScrollBarEnabled(true);
					this.setVerticalScrollBarEnabled(true);
					this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

					new JBoolean(false);

					OnGestureListener  gl = new OnGestureListener();
					this.mGDetector = new GestureDetector(pappPointa, gl);
					this.mGDetector2a = new ScaleGestureDetectorHM(pappPointa, new OnGestureListener2HM());

					try {
						int bufferWidth = this.GetBasisProRect().Width();
						int bufferHeight = this.GetBasisProRect().Height();
						// If allocation throws, the view beeps, logs the error and carries on with
						// whichever buffers were created.
						this.m_ScreenBufferVectorHEX.newBitmap(bufferWidth, bufferHeight);
						this.m_ScreenBufferVectorEX.newBitmapRasBuff(bufferWidth, bufferHeight);
						this.m_ScreenBufferRasMapEX.newBitmapRasBuff(bufferWidth, bufferHeight);
					} catch (Throwable wex2) {
						jbase.Beep2(1);
						AppData.SCH2(wex2.toString());
					}

					// Runnable2 carries this view as m_HolderObject. The inner post sets
					// m_ResizeFinish one handler round later than the outer runnable.
					ActAndAruqActivity.m_handler.post(new Runnable2((Object) this) {
						@Override
						public void run() {

							ViewGroup baseView = (ViewGroup) m_HolderObject;
							JDouble resargX = new JDouble();
							JDouble resargY = new JDouble();
							JTerminalEnviron.GetResolutionRatio(resargX, resargY);

							ActAndAruqActivity.m_handler.post(new Runnable() {
								@Override
								public void run() {
									A2DView.this.m_ResizeFinish = true;
								}
							});
						}
					});
				}
			} catch (Throwable ex) {
				AppData.SCH2(ex.toString());
			}
		}
	}


	/**
	 * Adds one item per string, using its list index as the item id; the current operation
	 * receives that item in onContextItemSelected.
	 */
	public void ContextMenuInOfOperatoeManager(ContextMenu menu) {
		int kakuatuCount = m_ContextMenuStrings.size();
		for (int ikikaku = 0; ikikaku < kakuatuCount; ikikaku++) {
			menu.add(0, ikikaku, 0, m_ContextMenuStrings.get(ikikaku));
		}

	}

	public void onContextItemSelected(MenuItem item) {
		m_pOperationSystem.GetOperationH2().onContextItemSelected(item);
	}


	/**
	 * The width comes from measureText. In the height, headTopOffset cancels itself out, leaving
	 * -ascent + 3. For example, ascent -30.5 gives 33.5, truncated to 33. The tiny addition keeps
	 * a float such as 32.9999999 from truncating one pixel short.
	 */
	public static JWHSize2 GetDrawTextRect( String strTitle, Paint p){

		//描画範囲を計測
		float tmpWidth = p.measureText(strTitle);

		Paint.FontMetrics  fontMetrics = p.getFontMetrics();
		float headTopOffset = 0.0f - (fontMetrics.ascent + 1.0f);
		float tiHeight = - fontMetrics.ascent + headTopOffset + 3.0f - headTopOffset;

		JWHSize2 likeSize = new JWHSize2();
		likeSize.m_width = (int)(tmpWidth +0.0000001 );
		likeSize.m_height = (int)( tiHeight  + 0.0000001);


		return likeSize;

	}


	/**
	 * Resets the view to its initial state. It clears the buffers, zeroes scroll ranges and
	 * offsets, matches mp_mapDisp's clip to the view, and reloads display data from the main
	 * document. It does not rebuild the bitmaps; RecalRedrawOn and redrawOnDispPosition follow it
	 * with LoadShapeOfScreenOut2Thread.
	 */
	public void InitScreenBearuq() {

		try {

			if (AppData2.GetMtxLayerAll().GetThreadingLoadingIndex() != -1){
				//読込中のスレッドがあるときはクリアしない
				m_Debug = m_Debug + 1;
			} else {
				// Clearing is skipped while a layer is loading, so the loader's target buffer
				// stays intact.
				this.m_ScreenBufferVectorEX.BufferMap4ClearRasBuffTH(true);
			}

			this.m_ScreenBufferRasMapEX.BufferMap4ClearRasBuff();

			SetScrollRange(A2DView.SB_HORZ, 0, 0 );
			SetScrollRange(A2DView.SB_VERT, 0, 0 );
			SetScrollPos(A2DView.SB_HORZ, 0, true );
			SetScrollPos(A2DView.SB_VERT, 0, true );

			mp_mapDisp.m_DrawClipRect.SetRect(0, 0, GetBasisProRect().Width(), GetBasisProRect().Height()) ;

			// With no display data, a message is painted into the HEX buffer instead of map
			// content, and the rebuild steps are skipped.
			if(mp_mapDisp.InitialHyouzidatCal(AppData2.m_MainDocument) == false) {
				//表示データがないときはメッセージを描く
				this.m_ScreenBufferVectorHEX.BufferMap4Clear();
				Bitmap bmpRefMapEX = this.m_ScreenBufferVectorHEX.GetBitmap();

				Canvas cvsRefo = new Canvas( bmpRefMapEX );
				// 0xFF00FFFF is opaque cyan in ARGB.
				cvsRefo.drawColor( 0xFF00FFFF );
				Paint p = new Paint();
				p.setStrokeWidth(3.0f);

				p.setStyle(Paint.Style.STROKE);
				p.setColor(Color.rgb(200, 0, 0));
				p.setAntiAlias(true);
				p.setTextSize(44.0f);


				p.setTextSize( JTerminalEnviron.GetResolutionRatioKantanF(40.0f) );
				JTerminalEnviron.GetResolutionRatioKantanF(55.0f);
				// Text size and baseline both scale with the terminal resolution ratio, so the
				// message sits in the same relative place on any screen.
				float yPositio = JTerminalEnviron.GetResolutionRatioKantanF(400.0f);
				String strTitle = "データはありません";
				JWHSize2 tmpTextLike = A2DView.GetDrawTextRect(strTitle, p);

				// Centred horizontally with integer arithmetic: a width of 1080 and text width 360
				// give x = 360.
				cvsRefo.drawText(strTitle
						, (GetBasisProRect().Width() - tmpTextLike.m_width)/2
						, yPositio
						, p);

				this.invalidate();
				return;
			}

			this.invalidate();

		} catch( Exception ex ) {
			AppData.SCH2(ex.toString());
		}
	}


	/**
	 * Returns true when there is no map view or its OSM layer is not shown.
	 * LoadShapeOfScreenOut2Thread uses it to decide whether a pinch blocks raster redrawing.
	 */
	public boolean GetGoogle_zoom_disVisible() {


		if(pappPointa.m_Aruq2DContenaView.m_mapview == null) {
			return true;
		}else {
			return !pappPointa.m_Aruq2DContenaView.m_mapview.GetOSMShowEnable();
		}
	}


	/**
	 * Cancels and joins the selection threads like DestroyWindowForThread, but leaves both thread
	 * references set.
	 */
	public void ZukeSelectThreadStop(){

		if(this.m_ZukeSelectThread != null){
			try {
				if(m_ZukeSelectThread.isAlive() == true){
					m_TheradCanceller.SetValue( 1); //強制

					m_ZukeSelectThread.join();
				}
			} catch (Exception wex2) {
				AppData.SCH2(wex2.toString());
			}
		}

		m_TheradCanceller.SetValue( 0);

		if(this.m_ZukeSelectThread2 != null){
			try {
				if(m_ZukeSelectThread2.isAlive() == true){
					m_TheradCanceller.SetValue( 1); //強制

					m_ZukeSelectThread2.join();
				}
			} catch (Exception wex2) {
				AppData.SCH2(wex2.toString());
			}
		}
	}


	/**
	 * Labels shown by ContextMenuInOfOperatoeManager; list order decides each item's id.
	 */
	public ArrayList<String> m_ContextMenuStrings = new ArrayList<String>();

	/**
	 * Rebuilds all screen content for the current scale and offsets. It stores the centre and
	 * width scale in screen sub-info, redraws or clears the raster bitmap, optionally starts the
	 * background vector worker, redraws the HEX vector bitmap, resets the cancel flag, recentres
	 * the map view and invalidates. Exceptions are logged, and the method returns normally.
	 */
	public void LoadShapeOfScreenOut2Thread(boolean action) {

		try {

			// Nothing is rebuilt while mp_mapDisp is clearing its coordinates.
			if (mp_mapDisp.GetZahyoClearing() == true) return;

			//画面中央の座標と幅を画面サブ情報に記録
			JDPoint footLegsPosition = new JDPoint();
			boolean boolRes;
			boolRes = this.GetCalZahyoCtoK(GetBasisProRect().Width()/2, GetBasisProRect().Height()/2, footLegsPosition);
			if (boolRes)
			{
				PointExtraP pointex = new PointExtraP();
				pointex.m_knid = 4;
				pointex.m_x = footLegsPosition.x;
				pointex.m_y = footLegsPosition.y;

				ScreenHaniWaku.DataIn_TobiiriSanka202507 ScreenSubInfo = AppData2.GetScreenSubInfo();

				// Stored as "x,y" using Double.toString, for example "-1234.5,678.0".
				ScreenSubInfo.m_center_xy = String.valueOf(footLegsPosition.x) + ","+String.valueOf(footLegsPosition.y);

				JDPoint wpos1 = new JDPoint();
				JDPoint wpos2 = new JDPoint();

				this.GetCalZahyoCtoK(0, 0, wpos1);
				this.GetCalZahyoCtoK(GetBasisProRect().Width(), 0, wpos2);
				// The width scale is the map y difference between the two ends of the top edge: y
				// 100.0 to 350.25 gives "250.250". Locale.US forces a dot as decimal separator.
				ScreenSubInfo.m_width_scale = String.format(Locale.US, "%.3f", (double)(wpos2.y - wpos1.y));
				m_Debug++;
			}

			JSEDouble2 rasRect = this.GetBasisProRectKokyozahyo();

			try {

				Paint rpaint = new Paint();
				rpaint.setAlpha(255);

				cmHenS3DDScrollOperation ptmpDDPIN = (cmHenS3DDScrollOperation) this.m_pOperationSystem.GetOperationH2ForClassName(cmHenS3DDScrollOperation.class.getName());

				boolean LockFree;

				//スクロール中・ピンチ中はラスタを描き直さない
				LockFree = true;
				// && binds tighter than ||, so scrolling alone blocks the raster redraw, while
				// pinching blocks it only when GetGoogle_zoom_disVisible is true.
				if (ptmpDDPIN != null
						&& (ptmpDDPIN.m_scrollFlag || ptmpDDPIN.m_scaleingPinchiFlag && GetGoogle_zoom_disVisible())) {
					LockFree = false;
				}

				int rasterLook = AppData.m_Configsys.GetPropInt("pAR_RasterLook");
				IORasterContent rasterLayers = AppData2.GetRaster();

				// Without view bounds the raster image is cleared and the raster redraw is
				// skipped.
				if (rasRect == null) {
					m_ScreenBufferRasMapEX.BufferMap4ClearRasBuff();
					LockFree = false;
				}

				int rastarGroup = AppData.m_Configsys.GetPropInt("ラスタGroup選択カレント");
				// The group index must be below the layer count: with 3 groups, a setting of 3
				// fails this test. The else-if below then clears the buffer.
				if (LockFree == true && rasterLook != 0 && rasterLayers.m_RasterLayerAll.size() > 0
						&& rasterLayers.m_RasterLayerAll.size() > rastarGroup) {

					try {
						JSEDouble2 tmpSanka = GetBasisProRectKokyozahyo();

						// Returning here leaves the whole method, so the vector steps and
						// invalidate below do not run for this call.
						if (tmpSanka == null) return;
						// The view bounds are passed to the first entry of the area list and of
						// the all-map list before drawing.
						if (rasterLayers.m_RasterLayerAll.get(rastarGroup).m_RasterArea.size() > 0) {
							rasterLayers.m_RasterLayerAll.get(rastarGroup).m_RasterArea.get(0).CenterSortOfHyoujiPosYuusenLanking(tmpSanka);
						}
						if (rasterLayers.m_RasterLayerAll.get(rastarGroup).m_RasterAllmap.size() > 0) {
							rasterLayers.m_RasterLayerAll.get(rastarGroup).m_RasterAllmap.get(0).CenterSortOfHyoujiPosYuusenLanking(tmpSanka);
						}
					} catch (Throwable ex) {
						AppData.SCH2("##1LoadShapeOfScreenOut2Thread#" + ex.toString());
					}

					long waitTime = SYSTEMTIME.GetLocalTimeF();

					StringBuilder sbErrMessage = new StringBuilder();
					// On a cache hit the buffer keeps its contents and the draw receives cacheHit
					// = true. On a miss the buffer is cleared first.
					boolean cacheHit = m_ScreenBufferRasMapEX.GetCacheBaseRasterBuff_Exchange(rasRect);
					if(cacheHit == false) {
						m_ScreenBufferRasMapEX.BufferMap4ClearRasBuff();
					}

					Bitmap bitmapras1 = m_ScreenBufferRasMapEX.GetBitmapRasBuff();
					if (bitmapras1 == null) m_Debug++;

					if(bitmapras1 != null && (rasterLayers.m_RasterLayerAll.size() != 0 || rasterLayers.m_RasterLayerAll.size() <= rastarGroup)) {
						Paint paintRas = new Paint();
						paintRas.setAlpha(255);
						// Draws the selected group into the raster bitmap, converting through
						// m_IntefaceGetCalZahyoCCKK. Collected errors are only logged, without a
						// toast.
						rasterLayers.m_RasterLayerAll.get(rastarGroup)
								.DrawRasterOneModeLayGuiThread2(m_IntefaceGetCalZahyoCCKK, paintRas, bitmapras1, sbErrMessage, cacheHit);
						if (sbErrMessage.toString().compareTo("") != 0) {
							AppData.SCH2NoToast("一応：" + sbErrMessage.toString());
						}
					}

					long waitTimeEnd = SYSTEMTIME.GetLocalTimeF();
					if (AppData.GetDebugMode()) {
						// In debug mode the draw time is logged, with 0.4 passed as the threshold
						// argument.
						AppData.SCH2TimeSaEasyNoToastSEC("RasterImageMakeOfNowing_waitTime#", waitTime, waitTimeEnd, 0.4);
					}
					// After drawing, other rasters are recycled and the background raster loader
					// is started.
					rasterLayers.RecycleToCurrentOther();
					m_RasLoadThread2024.RasLoadThreadExec();
				} else if (LockFree == true) {
					// Raster display is off, or the group is out of range, so the old image is
					// cleared. When LockFree is false the buffer is left as is, so the last image
					// stays visible during a scroll or pinch.
					m_ScreenBufferRasMapEX.BufferMap4ClearRasBuff();
				} else {
					m_Debug++;
				}
			}
			catch(Throwable wex2)
			{
				AppData.SCH2("##RASLoadShapeOfScreenOut2Thread#"+wex2.toString());
			}

			if (AppData.m_Configsys.GetPropBoolean("prop_vecdisp_backvecshow") == true){
				// Background vectors are drawn only when this property is set.
				VectorDisp(rasRect);
			}

			// The HEX vector bitmap is redrawn on every rebuild from the cached vector system,
			// independent of the EX worker.
			this.m_VectorDrawingCasheSystem.VectorWBuffMainLinkS2_B(this.m_ScreenBufferVectorHEX.GetBitmap());

			m_TheradCanceller.SetValue( 0);

			//GPSマップ連動でスクロールする
			if (pappPointa.m_Aruq2DContenaView .m_mapview != null) {
				pappPointa.m_Aruq2DContenaView .m_mapview.GoogleMapCentering();
			}
			this.invalidate();
		}
		catch(Throwable wex2)
		{
			AppData.SCH2("##2LoadShapeOfScreenOut2Thread#"+wex2.toString());
		}
	}

	/**
	 * Draws background vectors on a worker thread only when every layer is loaded, the data check
	 * passes, and either the view bounds changed or a redraw was requested. Any previous worker is
	 * cancelled and joined first, which blocks the UI thread until it stops.
	 */
	protected void VectorDisp(JSEDouble2 vectorRect) {
		try {
			if (VectorDispLoadAllLay(false) != 1) {
				return;
			}
			if (!Br2PropHaikeiVectaGrpsetteiViewCh.getDispDataLifeCheck(-1)) {
				m_Debug++;
				return;
			}
			// When the bounds differ from the stored ones, the EX buffer is cleared, so old
			// content is not shown at the new position.
			boolean sameRange = m_ScreenBufferVectorEX.compareMinmax(vectorRect);
			if (!sameRange) {
				m_Debug++;
				m_ScreenBufferVectorEX.BufferMap4ClearRasBuffTH(false);
			}
			//範囲が同じで再描画要求もなければ何もしない
			if (!m_ScreenBufferVectorEX.m_vtBitmap_usedAndThreadRequest && sameRange) {
				m_Debug++;
				return;
			}
			m_ScreenBufferVectorEX.clearScreenInterHaikeiVecMap();

			//前回の背景ベクタ描画スレッドを止める
			if (m_ScreenBufferVectorEX.m_HaikeivecThread != null) {
				try {
					m_ScreenBufferVectorEX.m_HaikeivecThread.m_cancelFlag.SetValue(true);
					m_ScreenBufferVectorEX.m_HaikeivecThread.join();
					m_Debug++;
				} catch (Throwable ex) {
					m_Debug++;
				}
			}

			// The worker draws into a separate work bitmap and swaps it in only when it was not
			// cancelled, so a cancelled run never replaces the visible image.
			m_ScreenBufferVectorEX.m_HaikeivecThread = new BitmapOffsetRV.Thread2(new Runnable() {
				@Override
				public void run() {
					try {
						// The wait-image state is set to 1 while drawing and back to 0 on both the
						// cancel path and the success path.
						ActAndAruqActivity.m_stcpappPointa.GetCadScreenFromBroad2().OtherThread_VectorWaitImage(1);
						BitmapOffsetRV.Thread2 haikeiThread = A2DView.this.m_ScreenBufferVectorEX.m_HaikeivecThread;
						// Four maps of initial capacity 5000 are filled during the draw and handed
						// to TensoScreenInterHaikeiMapL4 after the swap.
						HashMap[] layerMaps = {new HashMap<>(5000), new HashMap<>(5000), new HashMap<>(5000),
								new HashMap<>(5000)};
						A2DView.this.m_VectorDrawingCasheSystem.VectorWBuffMainLinkS2_H(A2DView.this.m_ScreenBufferVectorEX.GetThreadWork_ClsBitmap(),
								layerMaps, haikeiThread.m_cancelFlag);
						if (haikeiThread.m_cancelFlag.GetValue()) {
							ActAndAruqActivity.m_stcpappPointa.GetCadScreenFromBroad2().OtherThread_VectorWaitImage(0);
							A2DView.m_Debug++;
							return;
						}
						A2DView.this.m_ScreenBufferVectorEX.TensoSwapExchangeBitmap();
						A2DView.this.m_ScreenBufferVectorEX.TensoScreenInterHaikeiMapL4(layerMaps);
						// The request flag is cleared before posting the rebuild. The posted
						// LoadShapeOfScreenOut2Thread therefore reaches VectorDisp with the same
						// bounds and no request, returns early, and does not start another worker.
						A2DView.this.m_ScreenBufferVectorEX.m_vtBitmap_usedAndThreadRequest = false;
						ActAndAruqActivity.m_handler.post(() -> {
							A2DView.this.LoadShapeOfScreenOut2Thread(true);
							A2DView.this.invalidate();
						});
						A2DView.this.m_ScreenBufferVectorEX.m_HaikeivecThread = null;
						ActAndAruqActivity.m_stcpappPointa.GetCadScreenFromBroad2().OtherThread_VectorWaitImage(0);
					} catch (Throwable ex) {
						AppData.SCH2(ex.toString());
					}
				}
			});
			// The bounds are stored before start, so a later call's compareMinmax sees them even
			// while this worker is still running.
			m_ScreenBufferVectorEX.SetMinMax(vectorRect);
			m_ScreenBufferVectorEX.m_HaikeivecThread.start();
		} catch (Throwable ex) {
			AppData.SCH2("##VECLoadShapeOfScreenOut2Thread#" + ex.toString());
		}
	}

	//未読込の外部ベクタレイヤを別スレッドで読む。読込不要なら1、読込中または読込開始なら0
	public int VectorDispLoadAllLay(boolean RecalRedrawOn__) {
		class STThread_BCLayerLOD {
			String m_bbr_Name;
			int m_layNum = 0;
			IOJZukeiContentMtx m_OldMtxLay = null;
			IOJZukeiContentMtx m_laymtxWK = new IOJZukeiContentMtx();
		}
		ArrayList<STThread_BCLayerLOD> STThread_bcstructarray = new ArrayList<>();
		boolean loadStarted = false;
		boolean loadingBusy = false;
		try {
			for (int layerIndex = 0; layerIndex < 4; layerIndex++) {
				IOJZukeiContentMtx mtx = AppData2.GetMtxLayerAll().GetMtxLayer(layerIndex);
				if (mtx.m_OtherThreadLoading == -1) {
					STThread_BCLayerLOD lod = new STThread_BCLayerLOD();
					lod.m_bbr_Name = mtx.GetFileBBRName();
					lod.m_layNum = layerIndex;
					lod.m_OldMtxLay = mtx;
					STThread_bcstructarray.add(lod);
					mtx.m_OtherThreadLoading = 1;
					loadStarted = true;
				} else if (mtx.m_OtherThreadLoading == 1 || mtx.m_OtherThreadLoading == 2) {
					loadingBusy = true;
				}
			}
			if (!loadStarted) {
				if (loadingBusy) {
					return 0;
				}
				return 1;
			}
			// Stored in the same m_HaikeivecThread field as the VectorDisp drawing worker, so
			// VectorDisp's cancel-and-join also applies to this loader.
			m_ScreenBufferVectorEX.m_HaikeivecThread = new BitmapOffsetRV.Thread2(new Runnable() {
				@Override
				public void run() {
					try {
						ActAndAruqActivity.m_stcpappPointa.GetCadScreenFromBroad2().OtherThread_VectorWaitImage(2);
						StringBuilder sbErrMessage = new StringBuilder();
						int count = STThread_bcstructarray.size();
						for (int index = 0; index < count; index++) {
							STThread_BCLayerLOD lod = STThread_bcstructarray.get(index);
							lod.m_OldMtxLay.m_OtherThreadLoading = 2;
							// Only layers that are empty and backed by an outside file are read;
							// any other queued layer is just marked done.
							if (lod.m_OldMtxLay.m_ZData.size() == 0 && lod.m_OldMtxLay.isOutsideFile()) {
								String bbrName = lod.m_bbr_Name;
								// A name starting with "/" is used as an absolute path. Otherwise
								// "a.bbr" becomes CheckSDCard() + VECTOR_IMPORT + "/a.bbr".
								byte[] fileData = jbase.LoadBinarydata(bbrName.indexOf("/") == 0 ? bbrName
										: jbase.CheckSDCard() + AppData.VECTOR_IMPORT + "/" + bbrName);
								// Data is read into a private work matrix, so the live layer is
								// not touched off the UI thread; the posted runnable assigns
								// m_ZData later.
								IOJZukeiContentMtx workMtx = lod.m_laymtxWK;
								if (fileData != null) {
									BitmapOffsetRV.Thread2 haikeiThread = A2DView.this.m_ScreenBufferVectorEX.m_HaikeivecThread;
									IOJZukeiContentMtx.VectorBlockReadBT2(bbrName, fileData, workMtx, sbErrMessage,
											haikeiThread.m_cancelFlag);
									// On cancel the current layer returns to state 0, and nothing
									// is posted to the UI thread.
									if (haikeiThread.m_cancelFlag.GetValue()) {
										ActAndAruqActivity.m_stcpappPointa.GetCadScreenFromBroad2()
												.OtherThread_VectorWaitImage(0);
										A2DView.m_Debug++;
										lod.m_OldMtxLay.m_OtherThreadLoading = 0;
										return;
									}
									IOJZukeiContentMtx.VectorBlockReadBT2After_MinmaxTourokuSet(lod.m_layNum, workMtx, false);
								} else {
									sbErrMessage.append(String.format("背景外部ファイル[%s]の読込みに失敗", bbrName));
								}
							}
							lod.m_OldMtxLay.m_OtherThreadLoading = 0;
						}
						// Runs on the UI thread: it shows any read errors as a toast, then copies
						// each work matrix's m_ZData into the live layer.
						ActAndAruqActivity.m_handler.post(() -> {
							if (sbErrMessage.toString().compareTo("") != 0) {
								ActAndAruqActivity.MakeToastAct2(A2DView.this.pappPointa, sbErrMessage.toString(), 1).show();
							}
							int countPost = STThread_bcstructarray.size();
							for (int index = 0; index < countPost; index++) {
								AppData2.GetMtxLayerAll().GetMtxLayer(STThread_bcstructarray.get(index).m_layNum).m_ZData
										= STThread_bcstructarray.get(index).m_laymtxWK.m_ZData;
							}
							// With RecalRedrawOn__ false and no clearing in progress, only the
							// screen content is rebuilt. Otherwise the full RecalRedrawOn reset
							// runs.
							if (!RecalRedrawOn__ && !A2DView.this.mp_mapDisp.GetZahyoClearing()) {
								A2DView.this.LoadShapeOfScreenOut2Thread(true);
								A2DView.this.invalidate();
							} else {
								A2DView.this.RecalRedrawOn(true);
							}
						});
						ActAndAruqActivity.m_stcpappPointa.GetCadScreenFromBroad2().OtherThread_VectorWaitImage(0);
					} catch (Throwable ex) {
						AppData.SCH2(ex.toString());
					}
				}
			});
			m_ScreenBufferVectorEX.m_HaikeivecThread.start();
			return 0;
		} catch (Throwable ex) {
			AppData.SCH2(ex.toString());
			return 1;
		}
	}

	/**
	 * Loads one layer whatever its current state, then posts the data swap and calls postCallback
	 * with 1, even after an error; postCallback must not be null. A layer that already has data,
	 * or is not file backed, keeps its own m_ZData, because the work matrix receives that same
	 * reference.
	 */
	public void VectorDispLoadOneLay(int m_layNum1, JSimpleCallback postCallback) {
		AppData.SCH2NoToast("VectorDispLoad実施(start");
		class STThread_BCLayerLOD {
			String m_bbr_Name;
			int m_layNum = 0;
			IOJZukeiContentMtx m_OldMtxLay = null;
			IOJZukeiContentMtx m_laymtxWK = new IOJZukeiContentMtx();
		}
		ArrayList<STThread_BCLayerLOD> STThread_bcstructarray = new ArrayList<>();
		try {
			IOJZukeiContentMtx mtx = AppData2.GetMtxLayerAll().GetMtxLayer(m_layNum1);
			STThread_BCLayerLOD lod = new STThread_BCLayerLOD();
			lod.m_bbr_Name = mtx.GetFileBBRName();
			lod.m_layNum = m_layNum1;
			lod.m_OldMtxLay = mtx;
			STThread_bcstructarray.add(lod);
			mtx.m_OtherThreadLoading = 1;
			m_ScreenBufferVectorEX.m_HaikeivecThread = new BitmapOffsetRV.Thread2(new Runnable() {
				@Override
				public void run() {
					StringBuilder sbErrMessage = new StringBuilder();
					STThread_BCLayerLOD target = STThread_bcstructarray.get(0);
					try {
						target.m_OldMtxLay.m_OtherThreadLoading = 2;
						if (target.m_OldMtxLay.m_ZData.size() == 0 && target.m_OldMtxLay.isOutsideFile()) {
							String bbrName = target.m_bbr_Name;
							byte[] fileData = jbase.LoadBinarydata(bbrName.indexOf("/") == 0 ? bbrName
									: jbase.CheckSDCard() + AppData.VECTOR_IMPORT + "/" + bbrName);
							IOJZukeiContentMtx workMtx = target.m_laymtxWK;
							if (fileData != null) {
								BitmapOffsetRV.Thread2 haikeiThread = A2DView.this.m_ScreenBufferVectorEX.m_HaikeivecThread;
								boolean readOk = IOJZukeiContentMtx.VectorBlockReadBT2(bbrName, fileData, workMtx, sbErrMessage,
										haikeiThread.m_cancelFlag);
								haikeiThread.m_cancelFlag.GetValue();
								if (readOk) {
									IOJZukeiContentMtx.VectorBlockReadBT2After_MinmaxTourokuSet(target.m_layNum, workMtx, false);
								}
							} else {
								sbErrMessage.append(String.format("背景外部ファイル[%s]の読込みに失敗", bbrName));
							}
						} else {
							target.m_laymtxWK.m_ZData = target.m_OldMtxLay.m_ZData;
						}
					} catch (Throwable ex) {
						AppData.SCH2(ex.toString());
						sbErrMessage.append(ex.toString());
					}
					ActAndAruqActivity.m_handler.post(() -> {
						if (sbErrMessage.toString().compareTo("") != 0) {
							Toast.makeText(A2DView.this.pappPointa, sbErrMessage.toString(), Toast.LENGTH_LONG).show();
						}
						AppData2.GetMtxLayerAll().GetMtxLayer(target.m_layNum).m_ZData = target.m_laymtxWK.m_ZData;
						postCallback.CallbackJump(1);
					});
					target.m_OldMtxLay.m_OtherThreadLoading = 0;
				}
			});
			m_ScreenBufferVectorEX.m_HaikeivecThread.start();
		} catch (Throwable ex) {
			AppData.SCH2(ex.toString());
		}
	}

	/**
	 * Doubles the scale around the screen centre, or around centerPos when given. The ceiling is
	 * gyakusanBigz with distance 0.05 when the GPS status property is set, else 1.2. With width
	 * 1080 and hyouziritu 2, the ceilings are 10800 and 450; a scale of 300 would become 600, so
	 * it is clamped to 450, but only when there is no map view.
	 */
	public void OnCpzlokBig(JDPoint centerPos) {
		if (mp_mapDisp.GetZahyoClearing()) {
			return;
		}
		JDPoint zoomCenter = new JDPoint();
		GetCalZahyoCtoK(GetBasisProRect().Width() / 2, GetBasisProRect().Height() / 2, zoomCenter);
		if (centerPos != null) {
			zoomCenter.x = centerPos.x;
			zoomCenter.y = centerPos.y;
		}
		double currentBigsz = mp_mapDisp.m_Hyouzidat.m_Bigsz;
		double maxBigszNormal = gyakusanBigz(mp_mapDisp, GetBasisProRect().Width(), 1.2);
		double maxBigszGps = gyakusanBigz(mp_mapDisp, GetBasisProRect().Width(), 0.05);
		double newBigsz = currentBigsz * 2.0;
		boolean gpsStatusShow = AppData.m_Configsys.GetPropBoolean("GPS表示裏ステータス表示");
		if (gpsStatusShow && newBigsz > maxBigszGps) {
			if (pappPointa.m_Aruq2DContenaView.m_mapview == null) {
				ZoomDispCommonCode(maxBigszGps, zoomCenter);
			}
			return;
		}
		if (!gpsStatusShow && newBigsz > maxBigszNormal) {
			if (pappPointa.m_Aruq2DContenaView.m_mapview == null) {
				ZoomDispCommonCode(maxBigszNormal, zoomCenter);
			}
			return;
		}
		// With a map view, the zoom goes through setZoom2 first; when it accepts the level, the
		// map view recalculates the scale and the local zoom is skipped.
		if (pappPointa.m_Aruq2DContenaView.m_mapview != null
				&& pappPointa.m_Aruq2DContenaView.m_mapview.setZoom2(pappPointa.m_Aruq2DContenaView.m_mapview.m_google_zoom + 1)) {
			pappPointa.m_Aruq2DContenaView.m_mapview.googleMapAndroidMapsRecalBigz();
			return;
		}
		ZoomDispCommonCode(newBigsz, zoomCenter);
	}

	/**
	 * Halves the scale, for example 0.5 to 0.25, and does nothing below 1e-05. The map view is
	 * asked to zoom out first; the local zoom runs only if that request is refused or there is no
	 * map view.
	 */
	public void OnCpzlokSmall(JDPoint centerPos) {
		if (mp_mapDisp.GetZahyoClearing()) {
			return;
		}
		double currentBigsz = mp_mapDisp.m_Hyouzidat.m_Bigsz;
		if (currentBigsz < 1e-05) {
			return;
		}
		boolean mapZoomed = pappPointa.m_Aruq2DContenaView.m_mapview != null
				? pappPointa.m_Aruq2DContenaView.m_mapview.setZoom2(pappPointa.m_Aruq2DContenaView.m_mapview.m_google_zoom - 1)
				: false;
		double newBigsz = currentBigsz / 2.0;
		JDPoint zoomCenter = new JDPoint();
		GetCalZahyoCtoK(GetBasisProRect().Width() / 2, GetBasisProRect().Height() / 2, zoomCenter);
		if (centerPos != null) {
			zoomCenter.x = centerPos.x;
			zoomCenter.y = centerPos.y;
		}
		if (!mapZoomed) {
			ZoomDispCommonCode(newBigsz, zoomCenter);
		} else {
			pappPointa.m_Aruq2DContenaView.m_mapview.googleMapAndroidMapsRecalBigz();
		}
	}

	public void OnCpzlokRedraw() {
		RecalRedrawOn(true);
	}

	public void RecalRedrawOn2018() {
		RecalRedrawOn(true);
	}

	/**
	 * Full reset and rebuild: InitScreenBearuq, map view switch, content rebuild and invalidate.
	 * Returns false when mp_mapDisp is clearing coordinates.
	 */
	public boolean RecalRedrawOn(boolean redrawAll) {
		InitScreenBearuq();
		pappPointa.m_Aruq2DContenaView.OsmMap_DispSwitch_of_NewSetView(true, false);
		LoadShapeOfScreenOut2Thread(true);
		invalidate();
		if (mp_mapDisp.GetZahyoClearing()) {
			m_Debug++;
			return false;
		}
		return true;
	}

	/**
	 * The map centre is read before InitScreenBearuq zeroes the scroll offsets; the view is then
	 * recentred on it, so the position survives the reset.
	 */
	public void redrawOnDispPosition(boolean initScreen, boolean switchOption) {
		JDPoint centerPos = new JDPoint();
		GetCalZahyoCtoK(GetBasisProRect().Width() / 2, GetBasisProRect().Height() / 2, centerPos);
		if (initScreen) {
			InitScreenBearuq();
		}
		Tyoten_Scroll(centerPos.x, centerPos.y);
		pappPointa.m_Aruq2DContenaView.OsmMap_DispSwitch_of_NewSetView(initScreen, switchOption);
		LoadShapeOfScreenOut2Thread(true);
		invalidate();
	}

	/**
	 * Conversions use the current scroll offsets and the clip rectangle. The result goes into
	 * pPoint, and false means mp_mapDisp could not convert.
	 */
	public boolean GetCalZahyoKtoC(double jxDoubleValue, double jyDoubleValue, CPoint pPoint) {
		int scrollX = GetScrollPos(A2DView.SB_HORZ);
		int scrollY = GetScrollPos(A2DView.SB_VERT);
		return mp_mapDisp.GetCalZahyoKtoC(jxDoubleValue, jyDoubleValue, GetBasisProRect(), scrollX, scrollY, pPoint);
	}

	public boolean GetCalZahyoCtoK(double jxClientValue, double jyClientValue, JDPoint pPoint) {
		int scrollX = GetScrollPos(A2DView.SB_HORZ);
		int scrollY = GetScrollPos(A2DView.SB_VERT);
		return mp_mapDisp.GetCalZahyoCtoK(jxClientValue, jyClientValue, GetBasisProRect(), scrollX, scrollY, pPoint);
	}

	protected void SetScrollRange(int nBar, int nMinPos, int nMaxPos) {
		if (nBar == A2DView.SB_HORZ) {
			this.m_hscroll_min = nMinPos;
			this.m_hscroll_max = nMaxPos;
		} else {
			m_vscroll_min = nMinPos;
			m_vscroll_max = nMaxPos;
		}
	}

	/**
	 * Stores the offset without clamping it to the range; drawing happens only when callers
	 * invalidate.
	 */
	public void SetScrollPos(int nBar, int nPos, boolean bRedraw) {
		if (nBar == A2DView.SB_HORZ) {
			this.m_hscrollcurrent = nPos;
		} else {
			m_vscrollcurrent = nPos;
		}
	}

	public int GetScrollPos(int nBar) {
		if (nBar == A2DView.SB_HORZ) {
			return m_hscrollcurrent;
		}
		return m_vscrollcurrent;
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}

	public void ZoomDispCommonCode(double bigsz, JDPoint centerPos) {
		ZoomDispCommonCodeSeigyo(bigsz, centerPos, true);
	}

	/**
	 * Sets the scale, then makes the scroll range the scaled size minus the client size: 1000x600
	 * at scale 2.5 gives 2500x1500 and ranges 1500x900. The scale is stored first, so any
	 * conversion reading m_Hyouzidat during centring sees the new value. With redraw false the
	 * caller must rebuild and invalidate.
	 */
	public void ZoomDispCommonCodeSeigyo(double m_Bigsz, JDPoint centerPos, boolean redraw) {
		mp_mapDisp.m_Hyouzidat.m_Bigsz = m_Bigsz;
		int scaledWidth = (int) (GetBasisProRect().Width() * m_Bigsz);
		int scaledHeight = (int) (GetBasisProRect().Height() * m_Bigsz);
		int rangeX = scaledWidth - GetBasisProRect().Width();
		int rangeY = scaledHeight - GetBasisProRect().Height();
		SetScrollRange(A2DView.SB_HORZ, 0, rangeX);
		SetScrollRange(A2DView.SB_VERT, 0, rangeY);
		Tyoten_Scroll(centerPos.x, centerPos.y);
		mp_mapDisp.ScaleKeisanEX();
		if (redraw) {
			LoadShapeOfScreenOut2Thread(true);
			invalidate();
		}
	}

	public void Tyoten_Scroll_Y_Offet_InvaliReDraw(double x, double y, double heightRatio) {
		Tyoten_Scroll_Y_Offet(x, y, heightRatio);
		LoadShapeOfScreenOut2Thread(false);
		invalidate();
	}

	public void Tyoten_Scroll_Height_Designation_InvaliReDraw(double x, double y, double topOffset) {
		Tyoten_Scroll_Height_Designation(x, y, topOffset);
		LoadShapeOfScreenOut2Thread(false);
		invalidate();
	}

	//上端からtopOffsetを除いた残りの中央に座標を合わせる
	private void Tyoten_Scroll_Height_Designation(double x, double y, double topOffset) {
		try {
			CPoint clientPos = new CPoint();
			// Offsets are zeroed first, so the conversion gives the point's position in the whole
			// scaled content. The new offset is that position minus the target client position.
			SetScrollPos(A2DView.SB_HORZ, 0, false);
			SetScrollPos(A2DView.SB_VERT, 0, false);
			if (!GetCalZahyoKtoC(x, y, clientPos)) {
				return;
			}
			int clientX = (int) clientPos.x;
			int clientY = (int) clientPos.y;
			int scrollX = clientX - GetBasisProRect().Width() / 2;
			// The target row is the middle of the area below topOffset: height 1000 and topOffset
			// 200 give row 600. A point at content y 1800 then gets scroll y 1200.
			int scrollY = clientY - (int) (topOffset + (GetBasisProRect().Height() - topOffset) / 2.0);
			SetScrollPos(A2DView.SB_HORZ, scrollX, true);
			SetScrollPos(A2DView.SB_VERT, scrollY, true);
			if (pappPointa.m_Aruq2DContenaView.m_mapview != null) {
				pappPointa.m_Aruq2DContenaView.m_mapview.GoogleMapCentering();
			}
		} catch (Throwable ex) {
			AppData.SCH2(ex.toString());
		}
	}

	//画面高さに対する比率の位置に座標を合わせる
	private void Tyoten_Scroll_Y_Offet(double x, double y, double heightRatio) {
		try {
			CPoint clientPos = new CPoint();
			SetScrollPos(A2DView.SB_HORZ, 0, false);
			SetScrollPos(A2DView.SB_VERT, 0, false);
			if (!GetCalZahyoKtoC(x, y, clientPos)) {
				return;
			}
			int clientX = (int) clientPos.x;
			int clientY = (int) clientPos.y;
			int scrollX = clientX - GetBasisProRect().Width() / 2;
			// The target row is heightRatio times the height: 0.7 of 1000 gives row 700.
			int scrollY = clientY - (int) (GetBasisProRect().Height() * heightRatio);
			SetScrollPos(A2DView.SB_HORZ, scrollX, true);
			SetScrollPos(A2DView.SB_VERT, scrollY, true);
			if (pappPointa.m_Aruq2DContenaView.m_mapview != null) {
				pappPointa.m_Aruq2DContenaView.m_mapview.GoogleMapCentering();
			}
		} catch (Throwable ex) {
			AppData.SCH2(ex.toString());
		}
	}

	public void Tyoten_ScrollInvaliReDraw(double x, double y) {
		Tyoten_Scroll(x, y);
		LoadShapeOfScreenOut2Thread(false);
		invalidate();
	}

	//座標を画面中央に合わせる
	public void Tyoten_Scroll(double x, double y) {
		try {
			CPoint clientPos = new CPoint();
			SetScrollPos(A2DView.SB_HORZ, 0, false);
			SetScrollPos(A2DView.SB_VERT, 0, false);
			if (!GetCalZahyoKtoC(x, y, clientPos)) {
				return;
			}
			int clientX = (int) clientPos.x;
			int clientY = (int) clientPos.y;
			int scrollX = clientX - GetBasisProRect().Width() / 2;
			int scrollY = clientY - GetBasisProRect().Height() / 2;
			SetScrollPos(A2DView.SB_HORZ, scrollX, true);
			SetScrollPos(A2DView.SB_VERT, scrollY, true);
			if (pappPointa.m_Aruq2DContenaView.m_mapview != null) {
				pappPointa.m_Aruq2DContenaView.m_mapview.GoogleMapCentering();
			}
		} catch (Throwable ex) {
			AppData.SCH2(ex.toString());
		}
	}

	public void Tyoten_Scroll_SiteiCleintInvaliReDraw(double x, double y, int clientX, int clientY) {
		Tyoten_Scroll_SiteiCleint(x, y, clientX, clientY);
		LoadShapeOfScreenOut2Thread(false);
		invalidate();
	}

	//座標を指定したクライアント位置に合わせる
	private void Tyoten_Scroll_SiteiCleint(double x, double y, int clientX, int clientY) {
		try {
			CPoint clientPos = new CPoint();
			SetScrollPos(A2DView.SB_HORZ, 0, false);
			SetScrollPos(A2DView.SB_VERT, 0, false);
			if (!GetCalZahyoKtoC(x, y, clientPos)) {
				return;
			}
			int posX = (int) clientPos.x;
			int posY = (int) clientPos.y;
			// The point ends up at client position (clientX, clientY).
			SetScrollPos(A2DView.SB_HORZ, posX - clientX, true);
			SetScrollPos(A2DView.SB_VERT, posY - clientY, true);
			if (pappPointa.m_Aruq2DContenaView.m_mapview != null) {
				pappPointa.m_Aruq2DContenaView.m_mapview.GoogleMapCentering();
			}
		} catch (Throwable ex) {
			AppData.SCH2(ex.toString());
		}
	}

	/**
	 * Operations draw in stack order, index 0 first, so later ones paint over earlier ones. The
	 * elapsed SYSTEMTIME difference divided by 1E07 is then shown with five decimals in the
	 * br_main_osm_Cregit text view.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		m_Debug++;
		pappPointa.m_time_sa_keisoku_start = SYSTEMTIME.GetLocalTimeF();
		cmOperationBASEforZulook currentOperation = null;
		try {
			int operationCount = m_pOperationSystem.GetOperationStackCount();
			for (int index = 0; index < operationCount; index++) {
				currentOperation = m_pOperationSystem.GetOperationH2(index);
				m_pOperationSystem.GetOperationH2(index).VirualDraw(canvas);
			}
		} catch (Throwable ex) {
			currentOperation.getClass().toString();
			Toast.makeText(AppBearuqApplication.m_appContext, "catch:A2DView::onDraw(Canvas canvas)", Toast.LENGTH_SHORT).show();
			AppData.SCH2(ex.toString());
		}
		//描画にかかった時間を表示
		if (pappPointa.m_time_sa_keisoku_start != 0L) {
			String elapsed = String.format("%.5f",
					Double.valueOf((SYSTEMTIME.GetLocalTimeF() - pappPointa.m_time_sa_keisoku_start) / 1E07));
			((TextView) pappPointa.GetCadScreenFromBroad2().findViewById(R.id.br_main_osm_Cregit)).setText(elapsed);
		}
		pappPointa.m_time_sa_keisoku_start = 0L;
	}

	/**
	 * Converts both map ends to client points; nothing is drawn if the start point cannot be
	 * converted.
	 */
	protected void sokuryou2TenkanLine(Canvas canvas, int color, int width, double x1, double y1, double x2, double y2) {
		CPoint startPos = new CPoint();
		CPoint endPos = new CPoint();
		if (!GetCalZahyoKtoC(x1, y1, startPos)) {
			return;
		}
		GetCalZahyoKtoC(x2, y2, endPos);
		client2TenkanLine(canvas, color, width, startPos.x, startPos.y, endPos.x, endPos.y);
	}

	protected void client2TenkanLine(Canvas canvas, int color, int width, double x1, double y1, double x2, double y2) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1.0f);
		// Line width is scaled by the terminal resolution ratio, so it looks the same on any
		// density.
		paint.setStrokeWidth((float) JTerminalEnviron.GetResolutionRatioKantan(width));
		paint.setColor(color);
		canvas.drawLine((float) x1, (float) y1, (float) x2, (float) y2, paint);
	}

	/**
	 * Updates the live position marker. Nothing happens when the map view's zoom is -1. A position
	 * that cannot be converted is stored as an extra point with knid 1, and the whole screen and
	 * map view are reinitialised.
	 */
	public void SetGgaRealtimeCharactor(double m_x, double m_y) {
		if (pappPointa.m_Aruq2DContenaView.m_mapview != null
				&& pappPointa.m_Aruq2DContenaView.m_mapview.m_google_zoom == -1) {
			return;
		}
		CPoint clientPos = new CPoint();
		new JDPoint(m_x, m_y);
		if (!GetCalZahyoKtoC(m_x, m_y, clientPos)) {
			PointExtraP pointex = new PointExtraP();
			pointex.m_x = m_x;
			pointex.m_y = m_y;
			pointex.m_knid = 1;
			AppData2.GetPointEx().InitSetExtraPointExchange(pointex, 1);
			RecalRedrawOn(true);
			if (pappPointa.m_Aruq2DContenaView.m_mapview != null) {
				pappPointa.m_Aruq2DContenaView.m_mapview.InitSystem();
			}
			invalidate();
			return;
		}
		cmHenS3DDScrollOperation ptmpDDPIN = (cmHenS3DDScrollOperation) m_pOperationSystem.GetOperationH2ForClassName(cmHenS3DDScrollOperation.class.getName());
		boolean operating = false;
		if (ptmpDDPIN != null) {
			if (ptmpDDPIN.m_scrollFlag) {
				m_Debug++;
				operating = true;
			}
			if (ptmpDDPIN.m_scaleingPinchiFlag) {
				m_Debug++;
				operating = true;
			}
		}
		//GPS位置が画面端に近づいたら追従スクロール
		if (AppData.m_Configsys.GetPropInt("pm_propa2ScrollModeOfGPS") == 1 && !operating) {
			CRect innerRect = new CRect(GetBasisProRect());
			innerRect.InflateRect(-200, -200);
			if (!innerRect.PtInRect(clientPos) && m_MyPositionGpsT.x != Double.MAX_VALUE) {
				Tyoten_Scroll(m_x, m_y);
				LoadShapeOfScreenOut2Thread(true);
			}
		}
		invalidate();
	}

	/**
	 * Zooms to fit a box given in map coordinates, with an integer scale of at least 1. Boxes
	 * under 0.1 on either axis, or under 1.2 on both, are ignored. The zoom is also skipped when
	 * client (0,0) and (0, right/2) lie less than 0.6 apart in map units.
	 */
	public void BoxLooksizer(double x1, double y1, double x2, double y2) {
		CRect clientRect = GetBasisProRect();
		double clientWidth = clientRect.Width();
		double clientHeight = clientRect.Height();
		double diffX = x2 - x1;
		double absX = Math.abs(diffX);
		double diffY = y2 - y1;
		double absY = Math.abs(diffY);
		if (!(absY < 0.1) && !(absX < 0.1)) {
			if (absY < 1.2 && absX < 1.2) {
				return;
			}
			double widthRatio = clientWidth / absY;
			double heightRatio = clientHeight / absX;
			// The smaller ratio is kept, so the whole box fits on both axes.
			double fitRatio = (widthRatio < heightRatio) ? widthRatio : heightRatio;
			double m_hyouziritu = mp_mapDisp.m_Hyouzidat.m_hyouziritu;
			int bigsz = 1;
			String.format("%.3f", Double.valueOf(m_hyouziritu));
			int cutBigsz = (int) jkeisan.suti_cut(fitRatio / m_hyouziritu, 0, 3);
			JDPoint centerPos = new JDPoint();
			centerPos.x = x1 + diffX / 2.0;
			centerPos.y = y1 + diffY / 2.0;
			if (cutBigsz >= 1) {
				bigsz = cutBigsz;
			}
			JDPoint wpos1 = new JDPoint();
			JDPoint wpos2 = new JDPoint();
			GetCalZahyoCtoK(0.0, 0.0, wpos1);
			GetCalZahyoCtoK(0.0, GetBasisProRect().right / 2L, wpos2);
			if (Math.sqrt(Math.pow(wpos1.x - wpos2.x, 2.0) + Math.pow(wpos1.y - wpos2.y, 2.0)) < 0.6) {
				return;
			}
			ZoomDispCommonCode(bigsz, centerPos);
		}
	}

	/**
	 * Same fit as BoxLooksizer but with a fractional scale: ratios 10 and 12 with hyouziritu 2
	 * give 10 / 2 = 5.0. The result is floored at 0.01.
	 */
	public void BoxLooksizerDble(double x1, double y1, double x2, double y2) {
		CRect clientRect = GetBasisProRect();
		double clientWidth = clientRect.Width();
		double clientHeight = clientRect.Height();
		double diffX = x2 - x1;
		double absX = Math.abs(diffX);
		double diffY = y2 - y1;
		double absY = Math.abs(diffY);
		if (!(absY < 0.1) && !(absX < 0.1)) {
			if (absY < 1.2 && absX < 1.2) {
				return;
			}
			double widthRatio = clientWidth / absY;
			double heightRatio = clientHeight / absX;
			double fitRatio = (widthRatio < heightRatio) ? widthRatio : heightRatio;
			double m_hyouziritu = mp_mapDisp.m_Hyouzidat.m_hyouziritu;
			String.format("%.3f", Double.valueOf(m_hyouziritu));
			double bigsz = fitRatio / m_hyouziritu;
			JDPoint centerPos = new JDPoint();
			centerPos.x = x1 + diffX / 2.0;
			centerPos.y = y1 + diffY / 2.0;
			ZoomDispCommonCode(bigsz < 0.01 ? 0.01 : bigsz, centerPos);
		}
	}

	/**
	 * Multiplies the scale, for example 1.5 × 300 = 450. Zooming in is capped as in OnCpzlokBig;
	 * zooming out stops below 1e-05. It never redraws, so the caller must rebuild and invalidate.
	 */
	public void CircleLooksizer(double scale, JDPoint centerPos) {
		double m_Bigsz = mp_mapDisp.m_Hyouzidat.m_Bigsz;
		double newBigsz = scale * m_Bigsz;
		if (scale > 1.0) {
			double maxBigszNormal = gyakusanBigz(mp_mapDisp, GetBasisProRect().Width(), 1.2);
			double maxBigszGps = gyakusanBigz(mp_mapDisp, GetBasisProRect().Width(), 0.05);
			boolean gpsStatusShow = AppData.m_Configsys.GetPropBoolean("GPS表示裏ステータス表示");
			if (gpsStatusShow && newBigsz > maxBigszGps) {
				newBigsz = maxBigszGps;
			} else if (!gpsStatusShow && newBigsz > maxBigszNormal) {
				newBigsz = maxBigszNormal;
			}
		} else if (m_Bigsz < 1e-05) {
			return;
		}
		ZoomDispCommonCodeSeigyo(newBigsz, centerPos, false);
	}

	/**
	 * Copies the display data into a separate CZuLookSupportcal and converts the screen corners
	 * with it. mp_mapDisp and the scroll offsets are left unchanged, and the results stay in
	 * locals.
	 */
	public void testScreen() {
		JDPoint wpos1 = new JDPoint();
		JDPoint wpos2 = new JDPoint();
		GetCalZahyoCtoK(0.0, 0.0, wpos1);
		GetCalZahyoCtoK(0.0, GetBasisProRect().right / 2L, wpos2);
		Math.sqrt(Math.pow(wpos1.x - wpos2.x, 2.0) + Math.pow(wpos1.y - wpos2.y, 2.0));
		CZuLookSupportcal supportcal = new CZuLookSupportcal();
		supportcal.m_Hyouzidat.Copy(mp_mapDisp.m_Hyouzidat);
		JDPoint topLeft = new JDPoint();
		JDPoint bottomRight = new JDPoint();
		int scrollX = GetScrollPos(A2DView.SB_HORZ);
		int scrollY = GetScrollPos(A2DView.SB_VERT);
		supportcal.GetCalZahyoCtoK(0.0, 0.0, GetBasisProRect(), scrollX, scrollY, topLeft);
		long right = GetBasisProRect().right;
		long bottom = GetBasisProRect().bottom;
		supportcal.GetCalZahyoCtoK(GetBasisProRect().right, GetBasisProRect().bottom, GetBasisProRect(), scrollX, scrollY, bottomRight);
		m_Debug++;
	}

	//画面幅と距離から倍率を逆算する
	public double gyakusanBigz(CZuLookSupportcal supportcal, double clientWidth, double distance) {
		if (supportcal.m_Hyouzidat.m_hyouziritu == 0.0) {
			return 0.0;
		}
		return clientWidth / (distance * supportcal.m_Hyouzidat.m_hyouziritu);
	}

	/**
	 * Forwards down, scroll, single tap and long press to the current operation unless coordinates
	 * are clearing. The return values are the superclass defaults.
	 */
	class OnGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent event) {
			if (A2DView.this.mp_mapDisp.GetZahyoClearing()) {
				return super.onDown(event);
			}
			A2DView.this.m_pOperationSystem.GetOperationH2().onDown(A2DView.this, event);
			return super.onDown(event);
		}

		@Override
		public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
			if (A2DView.this.mp_mapDisp.GetZahyoClearing()) {
				return super.onScroll(event1, event2, distanceX, distanceY);
			}
			A2DView.this.m_pOperationSystem.GetOperationH2().onScroll(event1, event2, distanceX, distanceY);
			return super.onScroll(event1, event2, distanceX, distanceY);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			if (A2DView.this.mp_mapDisp.GetZahyoClearing()) {
				return super.onSingleTapUp(event);
			}
			A2DView.this.m_pOperationSystem.GetOperationH2().onSingleTapUp(event);
			return super.onSingleTapUp(event);
		}

		@Override
		public void onLongPress(MotionEvent event) {
			if (A2DView.this.mp_mapDisp.GetZahyoClearing()) {
				super.onLongPress(event);
				return;
			}
			A2DView.this.m_pOperationSystem.GetOperationH2().onLongPress(event);
		}
	}

	/**
	 * Forwards the custom detector's scale callbacks to the current operation unless coordinates
	 * are clearing.
	 */
	class OnGestureListener2HM implements ScaleGestureDetectorHM.SimpleOnScaleGestureListenerHM {
		@Override
		public boolean onScale(ScaleGestureDetectorHM detector) {
			if (A2DView.this.mp_mapDisp.GetZahyoClearing()) {
				return false;
			}
			A2DView.this.m_pOperationSystem.GetOperationH2().onScale(detector);
			return false;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetectorHM detector) {
			if (A2DView.this.mp_mapDisp.GetZahyoClearing()) {
				return true;
			}
			A2DView.this.m_pOperationSystem.GetOperationH2().onScaleBegin(detector);
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetectorHM detector) {
			if (A2DView.this.mp_mapDisp.GetZahyoClearing()) {
				return;
			}
			A2DView.this.m_pOperationSystem.GetOperationH2().onScaleEnd(detector);
		}
	}

	/**
	 * Same forwarding for the platform ScaleGestureDetector, again returning the superclass
	 * defaults.
	 */
	class OnGestureListener2 extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			if (A2DView.this.mp_mapDisp.GetZahyoClearing()) {
				return super.onScale(detector);
			}
			A2DView.this.m_pOperationSystem.GetOperationH2().onScale(detector);
			return super.onScale(detector);
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			if (A2DView.this.mp_mapDisp.GetZahyoClearing()) {
				return super.onScaleBegin(detector);
			}
			A2DView.this.m_pOperationSystem.GetOperationH2().onScaleBegin(detector);
			return super.onScaleBegin(detector);
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			if (A2DView.this.mp_mapDisp.GetZahyoClearing()) {
				super.onScaleEnd(detector);
				return;
			}
			A2DView.this.m_pOperationSystem.GetOperationH2().onScaleEnd(detector);
			super.onScaleEnd(detector);
		}
	}
}
