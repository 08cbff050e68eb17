/*
 * Builds a transparent ARGB_8888 overlay bitmap the size of the view's base rectangle and draws
 * vector content onto it in passes. VectorWBuffMainLink is the entry point. Depending on
 * configuration flags, it runs MakeVectorBitmapCache (shape outlines, fills and vertex marks),
 * then the chiban and line-name label passes, the compass-line pass and the navi-point pass. It
 * hands the same bitmap from pass to pass, so later passes draw over earlier ones.
 * MakeVectorBitmapCache fills m_edt_chibanDisps and m_edt_lineDisps for the label passes, and it
 * records occupied screen positions in m_drawdedMainPosMap. AWBufferingDrawsLinkInitial must run
 * before any pass, and each drawing pass returns null while the display ratio m_hyouziritu is
 * zero.
 */
package zallavan.andaruq;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.widget.Toast;

import zallavan.aruq2017.basedata.IOCompassContent;
import zallavan.aruq2017.basedata.IOGpsSentenceAndroid;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JWHSize2;
import zallavan.aruq2017.basedata.primitive.PathDonut;
import zallavan.aruq2017.broadsupport2.Br2PropVecterDispsettei_TenSyousai;
import zallavan.aruq2017.cpscalculation.JKyoriKeisan;
import zallavan.aruq2017.operation3.cmHenS2NormaryDraw;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;
import zallavan.aruq2022.apexMark.AssistKuiDraw;

import selleNo.be.hm.base2.dcApex_InfoItemSSAA;
import selleNo.be.hm.base2.dcLine_InfoItemsSSBB;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.CPoint;
import selleNo.be.hm.primitive.CRect;
import selleNo.environment.JTerminalEnviron;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the links to the activity and view, plus scratch state that is rebuilt on every render:
 * the drawn-position map and the two label queues.
 */
public class AWBufferingDraws {

	/**
	 * Static, so it is shared by all instances; it counts shapes turned away because a label queue
	 * already held 500 entries.
	 */
	static int m_Debug = 0;

	//バッファ参照用の値
	public ActAndAruqActivity pappPointa = null;
	/**
	 * Every pass converts shape coordinates to canvas pixels through this view (GetCalZahyoKtoC)
	 * and back (GetCalZahyoCtoK), so it must be set before any drawing call.
	 */
	public A2DView m_a2dview = null;
	/**
	 * Taken from the view in AWBufferingDrawsLinkInitial; a zero m_Hyouzidat.m_hyouziritu here
	 * makes every pass return null.
	 */
	public CZuLookSupportcal mp_mapDisp = null;


	//点既描画済みのマップ
	protected HashMap<String, Boolean> m_drawdedMainPosMap = new HashMap<String, Boolean>(128 * 100);

	//属性表示位置の特定のための配列
	protected ArrayList<JZukeiContent> m_edt_chibanDisps = new ArrayList<JZukeiContent>(1000);
	/**
	 * Filled by MakeVectorBitmapCache with open lines, at most 500, for
	 * MakeVectorMainLineBitmapCache to label; m_edt_chibanDisps above plays the same role for
	 * polygons and MakeVectorMainChibanBitmapCache.
	 */
	protected ArrayList<JZukeiContent> m_edt_lineDisps = new ArrayList<JZukeiContent>(1000);

	//--------------------------------------------------------------------------------------------
	// Methodo
	//--------------------------------------------------------------------------------------------

	public CRect GetBasisProRect(){
		// Delegates to the linked view, so it throws if AWBufferingDrawsLinkInitial has not run;
		// each pass sizes and culls against this rectangle.
		return m_a2dview.GetBasisProRect();
	}

	/**
	  *  :ベクター用バッファを設定
	  *
	  * @param p_pappPointa アクティビティ
	  * @param p_a2dview 描画ビュー
	  */
	public void AWBufferingDrawsLinkInitial( ActAndAruqActivity p_pappPointa, A2DView p_a2dview) {

		pappPointa = p_pappPointa;
		m_a2dview = p_a2dview;
		// The map display comes from the view itself, so the readiness check reads the same object
		// the view draws with.
		mp_mapDisp = p_a2dview.mp_mapDisp;
	}

	/**
	 * ベクター用Bitmap作成
	 * @param p_bitmap
	 * @return
	 */
	public Bitmap InitialBitmap(Bitmap p_bitmap){


		// Stays null unless a bitmap is actually allocated, so that the catch path returns either
		// null or the freshly created bitmap.
		Bitmap bitmap = null;
		try {

			//まだ初期化されていない場合は何もしない
			if( mp_mapDisp.m_Hyouzidat.m_hyouziritu == 0){
				// The zero-ratio check comes first, so even a caller-supplied bitmap is discarded
				// (null is returned) until the display is ready.
				return(null);
			}

			// A supplied bitmap is returned without clearing; this is what lets successive passes
			// stack their drawing on one surface.
			if( p_bitmap != null ) {
				return(p_bitmap);
			}

			// A new bitmap matches the current base rectangle; for example, an 800×600 rectangle
			// gives an 800×600 ARGB_8888 surface.
			bitmap = Bitmap.createBitmap(GetBasisProRect().Width(),
										 GetBasisProRect().Height(),
										 Bitmap.Config.ARGB_8888);
			if( bitmap == null){
				// The out-of-memory toast is posted through the activity's static handler, so it
				// is shown on that handler's thread rather than the caller's.
				ActAndAruqActivity.m_handler.post(new Runnable(){

					@Override
					public void run() {
						Toast.makeText(ActAndAruqActivity.m_stcpappPointa, "Bitmap1メモリ不足発生", Toast.LENGTH_LONG).show();

					}
				});
				return(null);
			}

			// 透明色で初期化
			Canvas cosnv = new Canvas(bitmap);
			cosnv.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);	//PorterDuff.Mode.CLEAR を指定しないと履歴が残る
			return(bitmap);

		} catch (Throwable jex) {
		    // Catching Throwable also catches errors raised during allocation; the failure is
		    // reported through AppData.SCH2 and the method falls through to return bitmap.
		    AppData.SCH2(jex.toString());
		}
		return(bitmap);
	}



    public void SaveLog() {
	}

	/**
	 * ベクターバッファ
	 *
	 * 図形ベクター・地番・線名　をメモリーキャッシングする。
	 *
	 * @return 描き込んだBitmap
	 */
	public Bitmap VectorWBuffMainLink(){

		//キャンバスに対する初期値
		CRect clistanBasis = GetBasisProRect();

		// Starts null, so the first pass that runs allocates and clears the bitmap through
		// InitialBitmap(null).
		Bitmap writebitCHENGE = null;

		// When prop_vecdisp_show is off, the shape, chiban and line-name passes are all skipped,
		// but the compass and navi-point passes below still run.
		if( AppData.m_Configsys.GetPropBoolean("prop_vecdisp_show")){
			//Task1:図形-----------------------------------------
			writebitCHENGE = MakeVectorBitmapCache( writebitCHENGE);	// writebitCHENGEがnullの場合、新規インスタンスを作成

			//地番データ表示
			if(	AppData.m_Configsys.GetPropBoolean("prop_vecdisp_chiban") == true){

				//実際に書き込む
				writebitCHENGE = MakeVectorMainChibanBitmapCache(writebitCHENGE, m_edt_chibanDisps);
			}

			//詳細路線図データ表示
			if( AppData.m_Configsys.GetPropBoolean("prop_vecdisp_linename") ) {
				// Both label passes must follow MakeVectorBitmapCache, because that call clears
				// and refills the lists they read; run alone, they would draw the previous
				// render's queue.
				writebitCHENGE = MakeVectorMainLineBitmapCache(writebitCHENGE, m_edt_lineDisps);

			}
		}

		// Compass lines are drawn only when this setting is exactly 1, no H3COMPASSSTART operation
		// is stored, and compass data exists.
		int mPropCompass = AppData.m_Configsys.GetPropInt("コンパス路線確認描画");
		if( mPropCompass == 1 ){
			boolean bOpeF0 = m_a2dview.m_pOperationSystem.isStocedOperationCode(dcOpeCodeOneTec.OPECODE.H3COMPASSSTART);
			IOCompassContent lcompassdata = AppData2.GetCompassData();
			if( bOpeF0 == false && lcompassdata != null ) {
				writebitCHENGE = MakeVectorBitmap_CompassLine(writebitCHENGE);
			}
		}
		// Navi points are skipped while the selection-only display flag is on.
		boolean bSelectOnly = AppData.m_Configsys.GetPropBoolean("m_propa_selOnlyDispFlag");
		if( bSelectOnly == false) {
			writebitCHENGE = MakeVectorBitmap_NaviPoint(writebitCHENGE);
		}

		// Reached when every pass was skipped or returned null; the fresh bitmap is itself null
		// when the display ratio is still zero.
		if (writebitCHENGE == null) {

			writebitCHENGE = InitialBitmap(null);
		}
		return writebitCHENGE;
    }

    /**
     * ベクター用Bitmap作成
     * @param p_bitmap
     * @return
     */
    public Bitmap MakeVectorBitmapCache(Bitmap p_bitmap) {

    	Bitmap bitmap = null;
    	try {

			//清掃
			m_edt_chibanDisps.clear();
			// The queues are emptied before the readiness check, so a not-ready render leaves the
			// label passes with nothing to draw.
			m_edt_lineDisps.clear();

			//まだ初期化されていない場合は何もしない
			if( mp_mapDisp.m_Hyouzidat.m_hyouziritu == 0){
				return(null);
			}

			//重ねがけの対応
			m_drawdedMainPosMap.clear();
			// m_drawdedMainPosMap was cleared just above, so point de-duplication covers only this
			// render; a bitmap passed in is drawn over without clearing.
			bitmap = InitialBitmap(p_bitmap);

			Canvas mycanvas = new Canvas(bitmap);

			//地番データ表示の判定
			boolean bChigetDraw = false;
			// Chiban labels are queued only when the scale is below the configured threshold,
			// which defaults to 10 when the property is 0. The +0.001 lets an exact match qualify:
			// with threshold 10, a scale of 10.0 passes (10.0 < 10.001), while 10.01 does not.
			double pCaps = pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.GetScaleValue();
			int wkChibanVec = AppData.m_Configsys.GetPropInt("LayHensyuuVecDispChibanM");
			if( wkChibanVec == 0 ){
				wkChibanVec = 10;
			}
			if( pCaps < (wkChibanVec * 1.0 ) + 0.001) {
				bChigetDraw = true;
			}

			//詳細路線図
			boolean bChigetDrawLINE = false;
			// Line names use the same scale value and tolerance rule, but with their own threshold
			// property, which also defaults to 10.
			double pCapsLINE = pCaps;
			int wkLindeVecMeter = AppData.m_Configsys.GetPropInt("LayHensyuuVecDisplineM");
			if( wkLindeVecMeter == 0 ){
				wkLindeVecMeter = 10;
			}
			if( pCapsLINE < (wkLindeVecMeter * 1.0 ) + 0.001) {
				bChigetDrawLINE = true;
			}

			// Stroke paint for outlines and collapsed single points; its width is the configured
			// line width scaled by the terminal resolution ratio.
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);				//線
			paint.setColor( AppData.m_Configsys.GetPropInt("ライン色#通常"));
			paint.setAntiAlias(true); 						//アンチエイリアスをかける

			//線の太さを指定
			paint.setStrokeWidth((float)JTerminalEnviron.GetResolutionRatioKantan(AppData.m_Configsys.GetPropInt("通常線幅")));

			String wkStr;
			CPoint pcPoint1 = new CPoint();
			CPoint pcPoint2 = new CPoint();

			//塗り作成
			Paint pnt16 = new Paint(paint);
			int RGBWK = AppData.m_Configsys.GetPropInt("画地色#通常");
			int r = Color.red(RGBWK);
			int g = Color.green(RGBWK);
			int b = Color.blue(RGBWK);
			// Alpha comes from the transparency percentage. For example, 40% gives 255 − 0.4×255 =
			// 153, 0% gives opaque 255, and 100% gives fully transparent 0.
			pnt16.setColor(Color.argb((int)(255.0 - ((double)AppData.m_Configsys.GetPropInt("画地色透過率")/100.0 *255.0)), r,g,b));

			pnt16.setStyle(Paint.Style.FILL); // FILLを指定すれば塗りつぶしになる


			//点線
			Paint Dotpaint = new Paint();
			Dotpaint.setStyle(Paint.Style.STROKE);
			Dotpaint.setColor(0xFF008800);
			Dotpaint.setAntiAlias(true);
			Dotpaint.setPathEffect(new DashPathEffect(new float[]{8, 10}, 0));
			Dotpaint.setStrokeWidth(
					JTerminalEnviron.GetResolutionRatioKantanF(4.5f));

			// Counts the points drawn plus the path vertices inside the view; the vertex-mark pass
			// uses it to choose the de-duplication grid size.
			int TentonDrawCount = 0;
			// When this flag is set, polygons have setNakanukiCheck enabled on their PathDonut
			// before the vertices are added.
			boolean bRikuKoujyo = AppData.m_Configsys.GetPropBoolean("中抜き線非表示");

			// Shape list from GetZukeidataAR(0); the shape, vertex-mark and compass passes all
			// iterate this same list.
			ArrayList<JZukeiContent> listpcpl_zukeiT = AppData2.GetZukeidataAR(0);
	    	int count = listpcpl_zukeiT.size();

    		int apcount = 0;					//頂点数
    		double double_x = 0;				//ラインのX座標
    		double double_y = 0;				//ラインのY座標

			CRect brwRC = GetBasisProRect();

			JDPoint ptRtoK1 = new JDPoint();
			JDPoint ptRtoKEnd = new JDPoint();
			// A 30-pixel margin around the view, so shapes and vertices just off-screen still
			// count as visible.
			long chkRange = 30;


			// Because screen y grows downward, the left-bottom corner converts to the minimum
			// shape coordinate (ptRtoK1) and the right-top corner to the maximum (ptRtoKEnd). With
			// an 800-wide rectangle at left 0, the x range covers pixels −30 to 830.
			m_a2dview.GetCalZahyoCtoK(brwRC.left - chkRange, brwRC.bottom + chkRange, ptRtoK1);
			m_a2dview.GetCalZahyoCtoK(brwRC.right + chkRange, brwRC.top - chkRange, ptRtoKEnd);


			CPoint ptSb = new CPoint();

			int lineCount = 0;
			int plogonCount = 0;

			for (int bb = 0; bb < count; bb++) {

				// The try sits inside the loop, so an exception on one shape skips only that
				// shape.
				try {

					//図形の可視化判定
					listpcpl_zukeiT.get(bb).m_DrawLookingFlag = true;

					//画面に描画をする。
					if (ptRtoK1.x > listpcpl_zukeiT.get(bb).m_maxx) {
						// The bounding-box tests reject a shape that lies wholly left of, below,
						// right of or above the widened view.
						listpcpl_zukeiT.get(bb).m_DrawLookingFlag = false;
					} else if (ptRtoK1.y > listpcpl_zukeiT.get(bb).m_maxy) {
						listpcpl_zukeiT.get(bb).m_DrawLookingFlag = false;

					} else if (ptRtoKEnd.x < listpcpl_zukeiT.get(bb).m_minx) {
						listpcpl_zukeiT.get(bb).m_DrawLookingFlag = false;

					} else if (ptRtoKEnd.y < listpcpl_zukeiT.get(bb).m_miny) {
						listpcpl_zukeiT.get(bb).m_DrawLookingFlag = false;
					} else {

						//２点以上
						if( listpcpl_zukeiT.get(bb).m_apexfarray.size() > 1 ) {
							m_a2dview.GetCalZahyoKtoC(listpcpl_zukeiT.get(bb).m_maxx, listpcpl_zukeiT.get(bb).m_maxy, pcPoint1);
							m_a2dview.GetCalZahyoKtoC(listpcpl_zukeiT.get(bb).m_minx, listpcpl_zukeiT.get(bb).m_miny, pcPoint2);

							//外接矩形の対角の画面上の長さ
							double lenPP = Math.sqrt(Math.pow(pcPoint1.x - pcPoint2.x, 2) + Math.pow(pcPoint1.y - pcPoint2.y, 2));
							if( lenPP < 4 ){
								//幾つかあっても１点だけに書いて点にする
								wkStr = String.format("%d-%d", (int) (pcPoint1.x), (int) (pcPoint1.y));
								Boolean oub = m_drawdedMainPosMap.get(wkStr);
								if( oub == null ){
									mycanvas.drawPoint(pcPoint1.x, pcPoint1.y, paint);
									m_drawdedMainPosMap.put(wkStr, true);
									TentonDrawCount++;
								}
								// Marking the shape hidden makes the vertex-mark pass consider
								// only its first vertex; the counters below feed the 500-label
								// cap.
								listpcpl_zukeiT.get(bb).m_DrawLookingFlag = false;
								if( listpcpl_zukeiT.get(bb).m_apexfarray.size() > 1 ){
									if (listpcpl_zukeiT.get(bb).m_polygonflag == true) {
										plogonCount++;
									}else{
										lineCount++;
									}
								}

								continue;
							}
							// Diagonals of 8 pixels or more draw the full path; diagonals from 4
							// up to under 8 take the three-point branch further down.
							if( lenPP >= 8){
								PathDonut cwkDonut = new PathDonut();
								cwkDonut.setTyouhukuTantenJogaiCheckFlg(true);
								int sou = listpcpl_zukeiT.get(bb).m_apexfarray.size();
								if( sou == 0 || sou == 1 ){
									continue;
								}

								if(bRikuKoujyo == true
								&& listpcpl_zukeiT.get(bb).m_polygonflag == true ){
									cwkDonut.setNakanukiCheck(true);
								}

								// The first vertex starts the path and the rest extend it; both
								// canvas and shape coordinates are passed on each call.
								for (int ee = 0; ee < sou; ee++) {
									double_x = listpcpl_zukeiT.get(bb).m_apexfarray.get(ee).m_x;
									double_y = listpcpl_zukeiT.get(bb).m_apexfarray.get(ee).m_y;

									// Vertices outside the widened view are still added, so edges
									// crossing the border are drawn, but they are not counted in
									// TentonDrawCount.
									boolean bRangeOverFlag = false;
									if (double_x < ptRtoK1.x
									|| (double_y < ptRtoK1.y)
									|| (double_x > ptRtoKEnd.x)
									|| (double_y > ptRtoKEnd.y)) {
										bRangeOverFlag = true;
									}
									m_a2dview.GetCalZahyoKtoC(double_x, double_y, ptSb);

									if (ee == 0) {
										cwkDonut.moveToHold(ptSb.x, ptSb.y, double_x, double_y);
									} else {
										cwkDonut.lineToHold(ptSb.x, ptSb.y, double_x, double_y);
									}
									if (bRangeOverFlag == false) {
										TentonDrawCount++;
									}
								}

								// Polygons are closed back to the first vertex, filled with pnt16,
								// and queued for chiban labels when in scale; once 500 are queued,
								// extra ones only raise m_Debug.
								if (listpcpl_zukeiT.get(bb).m_polygonflag == true) {
									// 始点まで
									double_x = listpcpl_zukeiT.get(bb).m_apexfarray.get(0).m_x;
									double_y = listpcpl_zukeiT.get(bb).m_apexfarray.get(0).m_y;
									m_a2dview.GetCalZahyoKtoC(double_x, double_y, ptSb);
									cwkDonut.lineToHold(ptSb.x, ptSb.y, double_x, double_y);


									if( bChigetDraw == true ) {
										if (m_edt_chibanDisps.size() < 500 ){
											m_edt_chibanDisps.add(listpcpl_zukeiT.get(bb));
										}else{
											m_Debug++;
										}
									}
									mycanvas.drawPath(cwkDonut, pnt16);
								} else {


										// Open lines are never filled; they are queued for
										// line-name labels under the same 500 limit.
										if( bChigetDrawLINE == true ) {
											if (m_edt_lineDisps.size() < 500) {
												m_edt_lineDisps.add(listpcpl_zukeiT.get(bb));
											} else {
												m_Debug++;
											}
										}

								}

								//外形線
								cwkDonut.drawPath(mycanvas, paint);

							}else{
								// For small shapes, the two bounding-box corners and their
								// midpoint are each drawn once, subject to the shared pixel map.
								wkStr = String.format("%d-%d", (int) (pcPoint1.x), (int) (pcPoint1.y));
								Boolean oub = m_drawdedMainPosMap.get(wkStr);
								if( oub == null ){
									mycanvas.drawPoint(pcPoint1.x, pcPoint1.y, paint);
									m_drawdedMainPosMap.put(wkStr, true);
									TentonDrawCount++;
								}


								wkStr = String.format("%d-%d", (int) (pcPoint2.x), (int) (pcPoint2.y));
								oub = m_drawdedMainPosMap.get(wkStr);
								if( oub == null ){
									mycanvas.drawPoint(pcPoint2.x, pcPoint2.y, paint);
									m_drawdedMainPosMap.put(wkStr, true);
									TentonDrawCount++;
								}


								// Midpoint of the two corners; for example, corners (100,50) and
								// (106,54) give (103,52).
								int midX = (int) ((pcPoint2.x - pcPoint1.x) / 2L + pcPoint1.x);
								int midY = (int) ((pcPoint2.y - pcPoint1.y) / 2L + pcPoint1.y);
								wkStr = String.format("%d-%d", midX, midY);
								oub = m_drawdedMainPosMap.get(wkStr);
								if( oub == null ){
									mycanvas.drawPoint(midX, midY, paint);
									m_drawdedMainPosMap.put(wkStr, true);
									TentonDrawCount++;
								}
								if( listpcpl_zukeiT.get(bb).m_apexfarray.size() > 1 ){
									if (listpcpl_zukeiT.get(bb).m_polygonflag == true) {
										plogonCount++;
									}else{
										lineCount++;
									}
								}

								// Hidden, so the vertex-mark pass looks only at this shape's first
								// vertex.
								listpcpl_zukeiT.get(bb).m_DrawLookingFlag = false;
							}

						}
					}

				} catch (Throwable jex) {
					//個別図形のエラーは読み飛ばす
				    jex.toString();
				}
			}


			//　Adjust TentonDrawCount ----------------------------------------------

			//max 500 over is none draw chiban
			int dispMax = 500;
			// Labels are dropped entirely when the queued count plus collapsed shapes reaches 500.
			// For example, 300 queued polygons and 200 collapsed polygons clear the chiban queue.
			if ((m_edt_chibanDisps.size() + plogonCount) >= dispMax) {
				m_edt_chibanDisps.clear();
			}
			if ((m_edt_lineDisps.size() + lineCount) >= dispMax) {
				m_edt_lineDisps.clear();
			}


			//線・面の基本情報を切り替える ------------------------------------------------------------------------
			int ColorTen =   AppData.m_Configsys.GetPropInt("点丸色#通常");
			int ColorGPSTen = AppData.m_Configsys.GetPropInt("点丸色#GPS");
			int ColorCPSTen = AppData.m_Configsys.GetPropInt("点丸色#CPS");

			Paint wkpaint = new Paint();
			wkpaint.setStyle(Paint.Style.STROKE);
			wkpaint.setAntiAlias(true);
			wkpaint.setStrokeWidth((float)JTerminalEnviron.GetResolutionRatioKantan(3));
			wkpaint.setColor(0xFF00FFFF);
			CPoint o_apex2DpointK=new CPoint();

			//通常点の大きさ（半径）
			float fPointSize = (float)JTerminalEnviron.GetResolutionRatioKantan(6);

			// wkpaint draws ordinary vertex circles; paintP, copied from it, gets the GPS color
			// and a 4.5 stroke, and paintC gets the CPS color.
			wkpaint.setColor(ColorTen);
			Paint paintP = new Paint(wkpaint);
			paintP.setColor(ColorGPSTen);
			Paint paintC = new Paint(wkpaint);
			paintC.setColor(ColorCPSTen);
			paintP.setStrokeWidth(JTerminalEnviron.GetResolutionRatioKantanF(4.5f));

			int lenWaku = listpcpl_zukeiT.size();

			boolean bTenNameDisp = AppData.m_Configsys.GetPropBoolean("prop_vecdisp_tenname");
			float fTenNameSouti = (float)JTerminalEnviron.GetResolutionRatioKantan(10);
			float fTenNameTate = (float)JTerminalEnviron.GetResolutionRatioKantan(25);
			int kuisyuSetting = AppData.m_Configsys.GetPropInt("prop_vecdisp_kuisyu");

			AssistKuiDraw assistKuiDraw = null;
			// A non-zero mark setting creates an AssistKuiDraw whose size comes from
			// MARK_SIZE_MAP, falling back to 1.0 when that setting has no entry.
			if( kuisyuSetting != 0){
				double mMarkSize = 1.0d;
				if( Br2PropVecterDispsettei_TenSyousai.MARK_SIZE_MAP.get(kuisyuSetting) != null ){
					mMarkSize = Br2PropVecterDispsettei_TenSyousai.MARK_SIZE_MAP.get(kuisyuSetting).doubleValue();
				}
				assistKuiDraw = new AssistKuiDraw(mMarkSize);
			}

			// Vertex circles, marks and names are drawn only when prop_vecdisp_tenmaru is on.
			if( AppData.m_Configsys.GetPropBoolean("prop_vecdisp_tenmaru") == true){
				boolean bTenNameBig = AppData.m_Configsys.GetPropBoolean("点名サイズ大");
				Paint pWorkC = new Paint();

				//線の色
				pWorkC.setStyle(Paint.Style.FILL_AND_STROKE);
				pWorkC.setColor(Color.rgb(0, 0, 0));
				pWorkC.setAntiAlias(true);
				float fUp = (float)JTerminalEnviron.GetResolutionRatioKantan(20);
				// Large point names raise the text size and also push the name further left and
				// down from the vertex.
				if( bTenNameBig == true ){
					fUp = (float)JTerminalEnviron.GetResolutionRatioKantan(30);
					fTenNameSouti = (float)JTerminalEnviron.GetResolutionRatioKantan(20);
					fTenNameTate = (float)JTerminalEnviron.GetResolutionRatioKantan(40);
				}
				pWorkC.setTextSize(fUp);


				boolean checkSkip = false;

				int checkSyu = 8;

				//描画点数に応じて間引き間隔を決める
				if (checkSkip == false){
					// The grid cell grows with density: under 500 counted points uses 8 pixels,
					// under 2000 uses 12, and under 3000 uses 16. At 3000 or more, checkSkip makes
					// the loop below stop before drawing any vertex mark; for example, 1500 points
					// give 12-pixel cells.
					if( TentonDrawCount < 500 ){
						checkSyu = 8;
					}else if( TentonDrawCount < 2000 ){
						checkSyu = 12;
					}else if( TentonDrawCount < 3000 ){
						checkSyu = 16;
					}else{
						checkSyu = 8;
						checkSkip = true;
					}
				}


				//スクロール調整
				int scrollBaseX = m_a2dview.GetScrollPos(1);
				int scrollBaseY = m_a2dview.GetScrollPos(2);

				//スクロール調整０オーバー→剰余
				scrollBaseX = scrollBaseX % checkSyu;
				scrollBaseY = scrollBaseY % checkSyu;


				for (int ci = 0; ci < lenWaku; ++ci) {

					if( checkSkip == true ){
						break;
					}

					// Hidden shapes contribute only their first vertex, and a null or empty vertex
					// list contributes none.
					apcount = listpcpl_zukeiT.get(ci).m_apexfarray.size();
					if( listpcpl_zukeiT.get(ci).m_DrawLookingFlag == false ){
						apcount = 1;
					}
					if( listpcpl_zukeiT.get(ci).m_apexfarray == null
					|| listpcpl_zukeiT.get(ci).m_apexfarray.size() == 0 ){
						apcount = 0;
					}


					for (int oa = 0; oa < apcount; oa++) {

							double_x = listpcpl_zukeiT.get(ci).m_apexfarray.get(oa).m_x;
							double_y = listpcpl_zukeiT.get(ci).m_apexfarray.get(oa).m_y;

							boolean bExecDraw = true;
							// Vertices outside the widened view are skipped before any conversion.
							if (double_x < ptRtoK1.x
									|| (double_y < ptRtoK1.y)
									|| (double_x > ptRtoKEnd.x)
									|| (double_y > ptRtoKEnd.y)) {
								bExecDraw = false;
							}
							if( bExecDraw == false ){
								continue;
							}


						// 図形座標に対する、カーソル表示のコンバート
						m_a2dview.GetCalZahyoKtoC(double_x, double_y, o_apex2DpointK);

							float n_A2D_X = (float) o_apex2DpointK.x;
							float  n_A2D_Y = (float) o_apex2DpointK.y;

							// Snaps the pixel to its grid cell, so at most one mark is drawn per
							// cell.
							int indexX = ((int)n_A2D_X + scrollBaseX) / checkSyu * checkSyu;
							int indexY = ((int)n_A2D_Y + scrollBaseY) / checkSyu * checkSyu;

							//重なり点の除去
							wkStr = String.format("%d-%d", indexX, indexY);

							// The map still holds the pixel keys of the collapsed points above, in
							// the same "x-y" format, so a cell whose key matches one of those
							// pixels counts as occupied.
							Boolean oub = m_drawdedMainPosMap.get(wkStr);

							if( oub == null ){
   								m_drawdedMainPosMap.put(wkStr, true);


		   							// A vertex without an attribute gets a plain circle. With mark
		   							// display on, a mark is drawn only when its display mode is 0.
		   							// Otherwise, measurement method 9 uses paintC, 1 uses paintP,
		   							// and any other value uses wkpaint.
		   							if( listpcpl_zukeiT.get(ci).m_apexfarray.get(oa).m_zokusei.m_apexZokusei == null ) {
			   							mycanvas.drawCircle(o_apex2DpointK.x, o_apex2DpointK.y, fPointSize, wkpaint);

		   							}else{
			   							int delpMode = listpcpl_zukeiT.get(ci).m_apexfarray.get(oa).m_zokusei.m_apexZokusei.GetSokuHoho();
		   								int mKuiId = listpcpl_zukeiT.get(ci).m_apexfarray.get(oa).m_zokusei.m_apexZokusei.m_kuiID;

			   							int kuiColor = AppData2.m_pKuiControllerl.getKuisyuColor(mKuiId);
			   							int kuiMark = AppData2.m_pKuiControllerl.getKuisyuDispMode(mKuiId);
		   								if( kuisyuSetting != 0){

		   									if( kuiMark == 0){
			   									int DOTkuisyumarkid = AppData2.m_pKuiControllerl.getKuisyuMarkId(mKuiId);
			   									assistKuiDraw.setInitData(o_apex2DpointK, kuiColor);
			   									assistKuiDraw.kuiDrawExec(DOTkuisyumarkid, mycanvas);


		   									}
		   								} else if( delpMode == 9 ){
			   								mycanvas.drawCircle(o_apex2DpointK.x, o_apex2DpointK.y, fPointSize, paintC);
		   								}else if( delpMode == 1){
			   								mycanvas.drawCircle(o_apex2DpointK.x, o_apex2DpointK.y, fPointSize, paintP);
			   							}else{	//普通
			   								mycanvas.drawCircle(o_apex2DpointK.x, o_apex2DpointK.y, fPointSize, wkpaint);
			   							}
		   							}


                   				// Only the vertex that claimed a cell gets its name, and empty
                   				// names are skipped; the text is offset left by fTenNameSouti and
                   				// down by fTenNameTate.
                   				if( bTenNameDisp == true && listpcpl_zukeiT.get(ci).m_apexfarray.get(oa).m_tenname != null && listpcpl_zukeiT.get(ci).m_apexfarray.get(oa).m_tenname.compareTo("")!= 0 ){
									mycanvas.drawText(listpcpl_zukeiT.get(ci).m_apexfarray.get(oa).m_tenname, (float) (n_A2D_X - fTenNameSouti), (float) (n_A2D_Y + fTenNameTate), pWorkC);
                   				}
				   			}
					}
				}
			}

			return(bitmap);

		} catch (Throwable jex) {
		    // Any error escaping the per-shape guard makes this pass return null;
		    // VectorWBuffMainLink then hands null to the next pass, which allocates a fresh
		    // bitmap.
		    AppData.SCH2(jex.toString());
		}
    	return(null);
    }

    /**
     * 地番データ作成
     */
    public Bitmap MakeVectorMainChibanBitmapCache(Bitmap p_cpipeSorceBitmap, ArrayList<JZukeiContent> h_edt_DispChibansP){

    	try {

			//まだ初期化されていない場合は何もしない
			if( mp_mapDisp.m_Hyouzidat.m_hyouziritu == 0){
				return(null);
			}



			// Draws onto the bitmap from the shape pass; a null input gets a new cleared bitmap.
			Bitmap bitmap = InitialBitmap(p_cpipeSorceBitmap);
    		Canvas o_canvas = new Canvas(bitmap);

    		// Normally m_edt_chibanDisps, filled and possibly cleared by the preceding
    		// MakeVectorBitmapCache call.
    		int count = h_edt_DispChibansP.size();

    		Paint pnt1 = new Paint();
    		pnt1.setStyle(Paint.Style.FILL_AND_STROKE);
    		pnt1.setColor(Color.rgb(0, 0, 126));

			boolean bZokuLast = AppData.m_Configsys.GetPropBoolean("地番属性表示");
	    	int Propnum = AppData.m_Configsys.GetPropInt("画地属性表示NUM");

			pnt1.setAntiAlias(true); 						//アンチエイリアスをかける
			float textSizeWPP = (float)JTerminalEnviron.GetResolutionRatioKantan(20);
			float textSizeWPDown = (float)JTerminalEnviron.GetResolutionRatioKantan(28);
			pnt1.setTextSize((float)JTerminalEnviron.GetResolutionRatioKantan(28));

			int g = 0;
    		for (int bb = 0; bb < count; bb++) {


    			// 中心座標
    			if (h_edt_DispChibansP.get(bb).m_nameDispx == Double.MAX_VALUE) {
	    			// Double.MAX_VALUE marks an unset label position; the bounding-box centre is
	    			// then stored back on the shape for later renders. For example, x from 10 to
	    			// 30 gives 20.
	    			h_edt_DispChibansP.get(bb).m_nameDispx = (h_edt_DispChibansP.get(bb).m_maxx - h_edt_DispChibansP.get(bb).m_minx) / 2.0 + h_edt_DispChibansP.get(bb).m_minx;
					h_edt_DispChibansP.get(bb).m_nameDispy = (h_edt_DispChibansP.get(bb).m_maxy - h_edt_DispChibansP.get(bb).m_miny) / 2.0 + h_edt_DispChibansP.get(bb).m_miny;
				}
				double x = h_edt_DispChibansP.get(bb).m_nameDispx;
				double y = h_edt_DispChibansP.get(bb).m_nameDispy;


    			// 図形座標に対する、カーソル表示のコンバート
    			CPoint o_apex2DpointK = new CPoint();
    			m_a2dview.GetCalZahyoKtoC((float)x, (float)y, o_apex2DpointK);

				JWHSize2 rc = null;
				rc = A2DView.GetDrawTextRect(h_edt_DispChibansP.get(bb).GetName(), pnt1);
				// The name is centred on the anchor, then shifted a further textSizeWPP to the
				// left; a 60-pixel-wide name starts 30 + textSizeWPP left of the point.
				float drawXchiban = rc.m_width/2;


				//地番名
				o_canvas.drawText( h_edt_DispChibansP.get(bb).GetName(), (float) (o_apex2DpointK.x - textSizeWPP - drawXchiban), (float) (o_apex2DpointK.y ), pnt1);

				// The attribute at index Propnum is drawn one line lower, and only when the input
				// list is longer than Propnum; Propnum 2, for example, needs at least 3 entries.
				if( bZokuLast == true ) {
					g = h_edt_DispChibansP.get(bb).m_zokusei.m_ZokuInputArray.size();
					if (g > Propnum) {

						String wkIKENAZOKU = h_edt_DispChibansP.get(bb).m_zokusei.m_ZokuInputArray.get(Propnum);
						JWHSize2 rc2 = A2DView.GetDrawTextRect(wkIKENAZOKU, pnt1);
						drawXchiban = rc2.m_width/2;
						o_canvas.drawText( wkIKENAZOKU, (float) (o_apex2DpointK.x - textSizeWPP - drawXchiban), (float) (o_apex2DpointK.y + textSizeWPDown), pnt1);
					}
				}

    		}

    		return(bitmap);


    	} catch (Throwable jex) {
    	    AppData.SCH2(jex.toString());
    	}
    	return(null);
    }

    /**
     * 　詳細路線図会表示ベクター表示
     *
     * @param p_cpipeSorceBitmap
     * @param h_edt_lineDispsP
     * @return
     */
    public Bitmap MakeVectorMainLineBitmapCache( Bitmap p_cpipeSorceBitmap, ArrayList<JZukeiContent>  h_edt_lineDispsP ){

    	try {

			//まだ初期化されていない場合は何もしない
			if( mp_mapDisp.m_Hyouzidat.m_hyouziritu == 0){
				return(null);
			}

			// Reuses the incoming bitmap, so line names overlay the shapes and chiban labels
			// already drawn.
			Bitmap bitmap = InitialBitmap( p_cpipeSorceBitmap);
    		Canvas o_canvas = new Canvas(bitmap);

    		int count = h_edt_lineDispsP.size();

    		Paint pnt1 = new Paint();
    		pnt1.setStyle(Paint.Style.FILL_AND_STROKE);
    		pnt1.setColor(Color.rgb(0, 0, 126));

    		boolean bZokuLast = AppData.m_Configsys.GetPropBoolean("prop_vecdisp_linezoku");
	    	int Propnum = AppData.m_Configsys.GetPropInt("ライン属性表示NUM");

			pnt1.setAntiAlias(true); 						//アンチエイリアスをかける
			float textSizeWPP = (float)JTerminalEnviron.GetResolutionRatioKantan(28);
			float textSizeWPDownP = (float)JTerminalEnviron.GetResolutionRatioKantan(25);
			pnt1.setTextSize((float)JTerminalEnviron.GetResolutionRatioKantan(28));

			int g = 0;
    		for (int bb = 0; bb < count; bb++) {


    			// 中心座標
	    		dcLine_InfoItemsSSBB pWStrinfoA = new dcLine_InfoItemsSSBB();
	    		// CalLists fills pWStrinfoA with per-entry distances m_h_kyori, bearings m_houi
	    		// and the total m_totak_kyori, which the label placement below reads.
	    		JKyoriKeisan.CalLists(h_edt_lineDispsP.get(bb).m_apexfarray, pWStrinfoA, 0, 0.0);

				int i = 0, j = 0;
				double beleaApex = 0.0;
				double mDoToriSize = pWStrinfoA.m_totak_kyori;
				mDoToriSize = mDoToriSize / 2;

				CPoint o_apex2DpointK = new CPoint();
				float SorceX = 0.0f;
				float SorceY = 0.0f;
				float TargetX = 0.0f;
				float TargetY = 0.0f;
				double m_rotate = 0.0;

				//全長の中間点を含む区間を探す
				for (i = 0, j = pWStrinfoA.m_Apex.size(); i < j; ++i) {
	    			beleaApex += pWStrinfoA.m_Apex.get(i).m_h_kyori;
		    		if( mDoToriSize < beleaApex ){

		    			m_rotate = pWStrinfoA.m_Apex.get(i).m_houi;
		    			// Turns the bearing into a text angle: values up to 180 lose 90 and values
		    			// from 181 to 360 gain 90, so 45 becomes −45 and 200 becomes 290. Values
		    			// between 90 and 91, between 180 and 181, between 270 and 271, or above
		    			// 360 give 0.
		    			if( m_rotate <= 90){
		    				m_rotate -= 90;
		    			}else if( (m_rotate >= 91 && m_rotate <= 180) ){
							m_rotate -= 90;
						}else if( (m_rotate >= 181 && m_rotate <= 270) ){
							m_rotate += 90;
						}else if( (m_rotate >= 271 && m_rotate <= 360) ){
							m_rotate += 90;
						}else{
							m_rotate = 0.0;
						}

		    			dcApex_InfoItemSSAA dcApexSou = pWStrinfoA.m_Apex.get(i);
		    			dcApex_InfoItemSSAA dcApexEnd = pWStrinfoA.m_Apex.get(i+1);
		    			if( dcApexSou.m_x <= dcApexEnd.m_x ){ SorceX = (float)dcApexSou.m_x; TargetX = (float)dcApexEnd.m_x;}
		    			else{ SorceX = (float)dcApexEnd.m_x; TargetX = (float)dcApexSou.m_x; }
		    			if( dcApexSou.m_y <= dcApexEnd.m_y){ SorceY = (float)dcApexSou.m_y; TargetY = (float)dcApexEnd.m_y;}
		    			else{ SorceY = (float)dcApexEnd.m_y; TargetY = (float)dcApexSou.m_y; }

		    			break;
					}
	    		}
				// The label anchors at the middle of the chosen segment; if no segment qualified,
				// the coordinates stay 0 and the rotation stays 0.
				float x = SorceX + ((TargetX - SorceX)/2.0f);
				float y = SorceY + ((TargetY - SorceY)/2.0f);

    			// 図形座標に対する、カーソル表示のコンバート
    			m_a2dview.GetCalZahyoKtoC(x, y, o_apex2DpointK);
    			// save and restore bracket the rotation, so each label's angle does not carry over
    			// to the next.
    			o_canvas.save();
    			o_canvas.rotate((float)m_rotate, o_apex2DpointK.x, o_apex2DpointK.y );

				JWHSize2 rc = null;
				rc = A2DView.GetDrawTextRect(h_edt_lineDispsP.get(bb).GetName(), pnt1);
				float drawXlineName = rc.m_width/2;

				//線名
				o_canvas.drawText( h_edt_lineDispsP.get(bb).GetName(), (float) (o_apex2DpointK.x - drawXlineName), (float) (o_apex2DpointK.y  + textSizeWPP ), pnt1);

				// The attribute line sits below the name, inside the same rotation, and only when
				// the list holds an entry at index Propnum.
				if( bZokuLast == true ) {

					g = h_edt_lineDispsP.get(bb).m_zokusei.m_ZokuInputArray.size();
					if (g > Propnum) {

						String wkIKENAZOKU = h_edt_lineDispsP.get(bb).m_zokusei.m_ZokuInputArray.get(Propnum);
						JWHSize2 rc2 = A2DView.GetDrawTextRect(wkIKENAZOKU, pnt1);
						drawXlineName = rc2.m_width/2;
						o_canvas.drawText( wkIKENAZOKU, (float) (o_apex2DpointK.x  - drawXlineName), (float) (o_apex2DpointK.y + textSizeWPP + textSizeWPDownP), pnt1);
					}
				}

				o_canvas.restore();

    		}

    		return(bitmap);

    	} catch (Throwable jex) {
    	    AppData.SCH2(jex.toString());
    	}
    	return(null);
    }

	/**
	 *
	 * 動的な線を作成する ------------------------------------------------------------------------------------------
	 */
	public Bitmap MakeVectorBitmap_CompassLine(Bitmap p_bitmap) {

		try {


			//まだ初期化されていない場合は何もしない
			if( mp_mapDisp.m_Hyouzidat.m_hyouziritu == 0){
				return(null);
			}

			// コンパスデータの取得
	    	IOCompassContent lcompassdata = AppData2.GetCompassData();
			// VectorWBuffMainLink checks this too, but the check keeps the method usable when
			// called directly.
			if( lcompassdata == null){
				return(null);
			}

	    	Bitmap bitmap = InitialBitmap( p_bitmap);
			Canvas mycanvas = new Canvas(bitmap);

			//すべて走査
			Paint paintpoint = new Paint();
		    paintpoint.setStyle(Paint.Style.STROKE);
		    paintpoint.setColor(0xFF008800);
			paintpoint.setAntiAlias(true);
			// Dashed green stroke: 8 pixels drawn, then 10 skipped.
			paintpoint.setPathEffect(new DashPathEffect(new float[]{8, 10}, 0));
			paintpoint.setStrokeWidth(JTerminalEnviron.GetResolutionRatioKantanF(4.5f));
			CPoint ptSb = new CPoint();
			ArrayList m_ZDatafa = AppData2.GetZukeidataAR(0);

			int gazoucou_nn = m_ZDatafa.size();
			int point1 = 0;
			JZukeiContent pcipLinea = null;
			for( point1 = 0; point1 < gazoucou_nn; ++point1 ) {

				Path path = new Path();
				pcipLinea = (JZukeiContent)m_ZDatafa.get(point1);

				//点・直線・面を注視
				int sou = pcipLinea.m_apexfarray.size();
				if (sou == 0 || sou == 1) {
					continue;
				}

				// Polygons run one extra segment, which pairs the last vertex with the index
				// AutoLoop returns for sou.
				int jyoken_shuuryou = sou;
				boolean bPolyLine = pcipLinea.m_polygonflag;
				if (bPolyLine == true) {
					jyoken_shuuryou = sou + 1;
				}

		        for( int d = 0; d < jyoken_shuuryou - 1; d++ ){

		        	String NacXXXe11 = pcipLinea.m_apexfarray.get(jbase.AutoLoop(d,sou)).m_id;
		            String NacXXXe22 = pcipLinea.m_apexfarray.get(jbase.AutoLoop(d+1,sou)).m_id;

			        // A segment is drawn only when the compass cache answers true for the ids,
			        // passed end-first. Each segment is drawn and reset separately, so unmatched
			        // gaps stay blank.
			        if( lcompassdata.DrawSearchHKKCacheAllTablde(NacXXXe22, NacXXXe11 )){
						double adouble_x1 = pcipLinea.m_apexfarray.get(jbase.AutoLoop(d,sou)).m_x;
						double adouble_y1 = pcipLinea.m_apexfarray.get(jbase.AutoLoop(d,sou)).m_y;
						double adouble_x2 = pcipLinea.m_apexfarray.get(jbase.AutoLoop(d+1,sou)).m_x;
						double adouble_y2 = pcipLinea.m_apexfarray.get(jbase.AutoLoop(d+1,sou)).m_y;
						m_a2dview.GetCalZahyoKtoC(adouble_x1,adouble_y1, ptSb);
						path.moveTo(ptSb.x + 0.0f, ptSb.y + 0.0f);
						m_a2dview.GetCalZahyoKtoC(adouble_x2,adouble_y2, ptSb);
						path.lineTo(ptSb.x + 0.0f, ptSb.y + 0.0f);

						mycanvas.drawPath(path, paintpoint);
						path.reset();
	 	       }
				}
            }

	 		return(bitmap);

		} catch (Throwable jex) {
		    AppData.SCH2(jex.toString());
		}
	    return(null);
	}


	public Bitmap MakeVectorBitmap_GPSKisekiFixLine(Bitmap p_bitmap) {

		try {

			//まだ初期化されていない場合は何もしない
			if( mp_mapDisp.m_Hyouzidat.m_hyouziritu == 0){
				return(null);
			}

			IOCompassContent lcompassdata = AppData2.GetCompassData();
			if( lcompassdata == null){
				return(null);
			}

	    	Bitmap bitmap = InitialBitmap( p_bitmap);
			Canvas mycanvas = new Canvas(bitmap);

			//すべて走査
			Paint paintgps = new Paint();
			paintgps.setStyle(Paint.Style.STROKE);
			paintgps.setColor(Color.argb(255, 255, 200, 55));
		    paintgps.setStrokeWidth(
		    		JTerminalEnviron.GetResolutionRatioKantanF(5.0f));
		    Paint paintDGPS = new Paint(paintgps);
		    paintDGPS.setColor(Color.RED);
		    Paint paintINTEN = new Paint(paintgps);
		    paintINTEN.setColor(Color.GRAY);
		    Paint paintSADEN = new Paint(paintgps);
		    paintSADEN.setColor(Color.argb(255, 64, 130, 255));
		    Paint paintOKUTARU = new Paint(paintgps);
		    paintOKUTARU.setColor(Color.argb(255, 112, 255, 245));



			CPoint ptSs = new CPoint();
			ArrayList m_ZDatafa = AppData2.GetZukeidataAR(0);

			int gazoucou_nn = m_ZDatafa.size();
			int point1 = 0;
			JZukeiContent pcipLinea = null;

			for( point1 = 0; point1 < gazoucou_nn; ++point1 ) {
	    	 	// Defaults to paintOKUTARU; shapes whose m_lineKind is 4 or 5 use paintSADEN
	    	 	// instead.
	    	 	Paint paintOne = paintOKUTARU;
	    		int kisoPropIN = ((JZukeiContent)m_ZDatafa.get(point1)).m_zokusei.m_zukeiZokusei.m_lineKind;
	    		if( kisoPropIN == 4 || kisoPropIN == 5){
					paintOne = paintSADEN;
				}


				pcipLinea = (JZukeiContent)m_ZDatafa.get(point1);
				Path path = new Path();

				//直線コネクトのの路線属性情報の所得
				ArrayList<String> inputab =  pcipLinea.m_zokusei.m_ZokuInputArray;

				//点・直線・面を注視
				int sou = pcipLinea.m_apexfarray.size();
				if (sou == 0 || sou == 1) {
					continue;
				}
				// Unlike the compass pass, polygons are not closed here; only consecutive vertex
				// pairs are drawn.
				int jyoken_shuuryou = sou;

				int GpsStatusBelea = 0;
				int GpsStatusPre = 0;

		        for( int a = 0; a < jyoken_shuuryou - 1; a++ ){

		            //直線コネクトのポイント前部
		        	String NacXXXe11 = pcipLinea.m_apexfarray.get(jbase.AutoLoop(a,sou)).m_id;

		            //直線点後部
		            String NacXXXe22 = pcipLinea.m_apexfarray.get(jbase.AutoLoop(a+1,sou)).m_id;

					//始点の補正品質
					if( a == 0 ){
						IOGpsSentenceAndroid.JGGAhojo josa = AppData2.m_MainDocument.GetIOGpsSentence().m_gpsInfos.get(NacXXXe11);
						if( josa != null){
							GpsStatusBelea = IOGpsSentenceAndroid.JGGAhojo.getHoseiQuality(josa);
						}else{
							GpsStatusBelea = GpsStatusPre;
						}
					}

					int GpsStatusAfter = 0;
					// The end vertex's quality stays 0 when no GGA entry exists for its id.
					IOGpsSentenceAndroid.JGGAhojo josa2 = AppData2.m_MainDocument.GetIOGpsSentence().m_gpsInfos.get(NacXXXe22);
					if( josa2 != null){
						GpsStatusAfter = IOGpsSentenceAndroid.JGGAhojo.getHoseiQuality(josa2);
					}

		            double double_x = pcipLinea.m_apexfarray.get(jbase.AutoLoop(a,sou)).m_x;
		            double double_y = pcipLinea.m_apexfarray.get(jbase.AutoLoop(a,sou)).m_y;
		            double double_x2 = pcipLinea.m_apexfarray.get(jbase.AutoLoop(a+1,sou)).m_x;
		            double double_y2 = pcipLinea.m_apexfarray.get(jbase.AutoLoop(a+1,sou)).m_y;

					m_a2dview.GetCalZahyoKtoC(double_x, double_y, ptSs);
					path.moveTo(ptSs.x + 0.0f, ptSs.y + 0.0f);

					m_a2dview.GetCalZahyoKtoC(double_x2, double_y2, ptSs);
					path.lineTo(ptSs.x + 0.0f, ptSs.y + 0.0f);

					//パスを描画
					if( GpsStatusBelea == 4 && GpsStatusAfter == 4){
						mycanvas.drawPath(path, paintDGPS);
					}else if( GpsStatusBelea == 5 && GpsStatusAfter == 5){
						mycanvas.drawPath(path, paintgps);

					}else if( GpsStatusBelea != 1 && GpsStatusAfter != 1
						   && GpsStatusBelea != 0 && GpsStatusAfter != 0){
						mycanvas.drawPath(path, paintOne);
					}else{
						mycanvas.drawPath(path, paintINTEN);
					}
					path.reset();
					// Shifts the qualities, so the next segment's start reuses this segment's end
					// quality without another lookup.
					GpsStatusPre = GpsStatusBelea;
					GpsStatusBelea = GpsStatusAfter;
		        }
		    }

	 		return(bitmap);

		} catch (Throwable jex) {
		    AppData.SCH2(jex.toString());
		}
	    return(null);

	}


	/**
	 * ナビポイントの作成 ------------------------------------------------------------------------------------------
	 */
	public Bitmap MakeVectorBitmap_NaviPoint(Bitmap p_bitmap) {

		try {

			// InitialBitmap already returns null at a zero display ratio, so the check below
			// repeats that condition.
			Bitmap bitmap = InitialBitmap( p_bitmap);
			Canvas o_canvas = new Canvas(bitmap);

			//まだ初期化されていない場合は何もしない
			if( mp_mapDisp.m_Hyouzidat.m_hyouziritu == 0){
				return(null);
			}


			// カーソルコントロール
    		ArrayList listpcpl_zukeiT = AppData2.GetNaviLayer().m_ZData;
	    	// Navi points come from the navi layer's m_ZData, not from the shape list used by the
	    	// other passes.
	    	int count = listpcpl_zukeiT.size();

	    	int apcount = 0;
	    	double double_x = 0, double_y = 0;

	        Paint paint = new Paint();
			paint.setColor(0xFFFF0000);
			paint.setStrokeWidth(JTerminalEnviron.GetResolutionRatioKantanF(2.5f));


			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);

			Paint paintGray = new Paint(paint);
			paintGray.setColor(Color.GRAY);

			float textSizeWPP = (float)JTerminalEnviron.GetResolutionRatioKantan(10);
			float textSizeWPDown = (float)JTerminalEnviron.GetResolutionRatioKantan(22);

			CRect rcPro = GetBasisProRect();
		    JDPoint ptRtoK1 = new JDPoint();
		    JDPoint ptRtoKEnd = new JDPoint();

			// Unlike the shape pass, the view corners are converted without a margin.
			m_a2dview.GetCalZahyoCtoK(rcPro.left, rcPro.bottom, ptRtoK1);
			m_a2dview.GetCalZahyoCtoK(rcPro.right, rcPro.top, ptRtoKEnd);

    		// First loop: marks each navi shape visible or not by its bounding box, before any
    		// drawing.
    		for (int ci = 0; ci < count; ++ci) {

    			JZukeiContent pcZukei = (JZukeiContent) listpcpl_zukeiT.get(ci);
    			pcZukei.m_DrawLookingFlag = true;

				//画面に描画をする。
				if( pcZukei.m_maxx < ptRtoK1.x ){
					pcZukei.m_DrawLookingFlag = false;	//左側
				}else if ( pcZukei.m_maxy < ptRtoK1.y ){
					pcZukei.m_DrawLookingFlag = false;	//下側
				}else if ( pcZukei.m_minx > ptRtoKEnd.x ){
					pcZukei.m_DrawLookingFlag = false;	//右側
				}else if ( pcZukei.m_miny > ptRtoKEnd.y ){
					pcZukei.m_DrawLookingFlag = false;	//上側
				}else{
					pcZukei.m_apexfarray.size();
				}
	    	}

		    CPoint pcPoint1 = new CPoint();
			Paint pntBee = new Paint();
			pntBee.setStyle(Paint.Style.FILL_AND_STROKE);
			pntBee.setColor(Color.rgb(120, 0, 0));
			pntBee.setAntiAlias(true); 						//アンチエイリアスをかける
			pntBee.setTextSize((float)JTerminalEnviron.GetResolutionRatioKantan(16));

			int basique_step_chk = 8;

			int scrollBaseX = m_a2dview.GetScrollPos(1);
			int scrollBaseY = m_a2dview.GetScrollPos(2);

			// The 8-pixel grid serves only the on-screen test below; navi points are not
			// de-duplicated.
			scrollBaseX = scrollBaseX % basique_step_chk;
			scrollBaseY = scrollBaseY % basique_step_chk;

    		for (int ci = 0; ci < count; ++ci) {

    			JZukeiContent pcZukei = (JZukeiContent) listpcpl_zukeiT.get(ci);
				apcount = pcZukei.m_apexfarray.size();
				// Hidden shapes still get their first vertex tested, and it is drawn if its cell
				// falls on screen.
				if( pcZukei.m_DrawLookingFlag == false ){
					apcount = 1;
				}


				for( int is = 0; is < apcount; ++is ){

					double_x = (float)pcZukei.m_apexfarray.get(is).m_x;
			        double_y = (float)pcZukei.m_apexfarray.get(is).m_y;

					m_a2dview.GetCalZahyoKtoC(double_x, double_y, pcPoint1);

					float fStartX = pcPoint1.x;
					float fStartY = pcPoint1.y;

					//スクロールに合わせたセル位置が画面内かを判定
					int cellX = ((int)fStartX + scrollBaseX) / basique_step_chk * basique_step_chk;
					int cellY = ((int)fStartY + scrollBaseY) / basique_step_chk * basique_step_chk;
					// Java integer division truncates toward zero, so a pixel slightly left of the
					// edge can pass. For example, x = −3 with offset 2 gives −1/8 = 0, which is
					// kept.
					if( cellX < 0 || cellY < 0 || cellX >= rcPro.Width() || cellY >= rcPro.Height() ){
						continue;
					}

					// Each vertex that passes the cell test is drawn with paintGray through
					// cmHenS2NormaryDraw.
					cmHenS2NormaryDraw.LineOfObjectTo_Flag_(o_canvas, pcPoint1.x, pcPoint1.y, paintGray);

					// Only a null name is skipped here; an empty string is passed to drawText.
					if( pcZukei.m_apexfarray.get(is).m_tenname != null  ){
						o_canvas.drawText( pcZukei.m_apexfarray.get(is).m_tenname, (float) (pcPoint1.x - textSizeWPP), (float) (pcPoint1.y + textSizeWPDown), pntBee);
					}

				}
	    	}
			return(bitmap);

		} catch (Throwable jex) {
		    // Errors are reported and the method returns null, as the other passes do.
		    AppData.SCH2(jex.toString());

		}
	    return(null);
	}


}
