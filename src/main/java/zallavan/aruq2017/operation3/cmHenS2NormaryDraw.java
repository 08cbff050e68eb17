/*
 * Draws the normal map screen for the 2D view, layer by layer. VirualDraw runs the layers in a
 * fixed order, so later layers cover earlier ones: background fill, raster, vector and history
 * buffers, then the next target point with its navigation arrow, data extent frames, scale,
 * current-position marker, the buffered GPS trace, the optional guide mark, and finally the
 * online-map download frames. The static helpers take the view as a parameter and can be called
 * without an instance. Shared state is small: the last guide distance on the instance, a flag
 * outline built once and kept statically, and a static counter that limits sensor-failure toasts.
 * Each drawing routine catches every Throwable and passes its text to AppData.SCH2, so a failure
 * ends only that routine's drawing.
 */
package zallavan.aruq2017.operation3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppBearuqApplication;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.andaruq.ScreenHaniWaku;
import zallavan.aruq2017.base3.JNameXY;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;
import zallavan.aruq2017.base3.smallpac.jbaseTerminal;
import zallavan.aruq2017.basedata.IOGpsSentenceAndroid;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.primitive.FPointXYZ;
import zallavan.aruq2017.basedata.primitive.JDMinMaxXY;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JDPointZTimeStrStatus;
import zallavan.aruq2017.broadsupport2.Br2PropHaikeiVectaGrpsetteiViewCh;
import zallavan.aruq2023.onlineMap.JosmroidMapViewEx;

import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.CPoint;
import selleNo.be.hm.primitive.CRect;
import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JFPoint;
import selleNo.environment.JTerminalEnviron;

import java.util.ArrayList;
import java.util.HashMap;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.Projection;

/**
 * Drawing operation that works on the view and activity handed to the base constructor; the
 * methods below read them through the inherited m_proc_HoldView and pappPointa fields.
 */
public class cmHenS2NormaryDraw extends cmOperationBASEforZulook {

	/**
	 * Guide distance from the last frame; -1 means none. Each guide pass first resets it to -1 and
	 * sets it only when a distance was actually found.
	 */
	public double m_NowGps_LastKyori = -1;
	/**
	 * Flag outline points shared by every caller. They are built once, on the first
	 * LineOfObjectTo_Flag_ call, from that call's resolution ratio, and are never rebuilt
	 * afterwards.
	 */
	static FPointXYZ[] m_LineOfObject;
	/**
	 * Remaining number of "sensor read failed" toasts. Each failure that shows a toast lowers it
	 * by one, and no toast is shown once it reaches 0.
	 */
	public static int m_Stc_InterHouiErrorMaxCnt = 50;
	public JFPoint m_ScrollSabun_zanteRas = new JFPoint();
	
	/**
	 * Hands the activity and view to the base operation; the drawing code reaches them from there.
	 */
	public cmHenS2NormaryDraw(ActAndAruqActivity papWplus,A2DView pKfxWed) {
		super(papWplus,pKfxWed);
	}
	/**
	 * Paints one frame. The steps run top to bottom and are independent except for shared flags,
	 * so reordering them changes which layer covers which.
	 */
	@Override
	public void VirualDraw(Canvas pCanvas) {
		try{
			//スクロール中は描画をスキップ
			cmHenS3DDScrollOperation Sc=(cmHenS3DDScrollOperation)this.m_pOperationClass.GetOperationH2ForClassName(cmHenS3DDScrollOperation.class.getName());
			if(Sc!=null){
				if(Sc.m_scrollFlag){
					return;
				}else if(Sc.m_scaleingPinchiFlag){
					//ピンチ中はGOOGLE拡縮表示時のみスキップ
					if(this.m_proc_HoldView.GetGoogle_zoom_disVisible()==true){
						return;
					}
				}
			}
			ActAndAruqActivity pappPointa = this.m_proc_HoldView.pappPointa;
			//背景を白で塗る（オンライン地図が無い場合も）
			if(this.m_proc_HoldView.GetGoogle_zoom_disVisible()
					|| pappPointa.m_Aruq2DContenaView.m_mapview==null){
				pCanvas.drawColor(Color.rgb(255, 255, 255));
			}

			Paint paint = new Paint();
			//		ラスタ背景
			if(this.m_proc_HoldView.m_ScreenBufferRasMapEX.IsBitmapRasBuff()){
				if(this.m_proc_HoldView.GetGoogle_zoom_disVisible()){
					paint.setAlpha(255);
				}else{
					paint.setAlpha(128);
				}
				this.m_proc_HoldView.m_ScreenBufferRasMapEX.drawBitmapOffsetRasBuff(pCanvas, paint,0,0);
			}else{
				// Static counter of frames drawn without a raster buffer; it only counts.
				m_Debug ++;
			}

			//		ＳＣＲ　ＶＥＣＴＯＲ　ＭＡＰ　ＢＵＦＦＥＲ
			paint.setAlpha(255);
			if(this.m_proc_HoldView.m_ScreenBufferVectorEX.IsBitmapRasBuff()){
				this.m_proc_HoldView.m_ScreenBufferVectorEX.drawBitmapOffsetRasBuffHVS(pCanvas, paint,0,0);
			}

			//		ラスタＨＩＳ表示
			if(this.m_proc_HoldView.m_ScreenBufferVectorHEX.IsBitmap()){
				this.m_proc_HoldView.m_ScreenBufferVectorHEX.drawBitmapOffset(pCanvas, paint, 0, 0);
			}

			//目標点表示
			cmHenS2NormaryDraw.DrawMokuhyouten(pCanvas,this.m_proc_HoldView,0,0);




			// The data extent frame needs both the option and a nonzero m_hyouziritu.
			boolean vecdisp_waku = AppData.m_Configsys.GetPropBoolean("prop_vecdisp_waku");
			if(vecdisp_waku==true &&
					pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_hyouziritu!=0){
				double minx=0;
				double miny=0;
				double maxx=0;
				double maxy=0;

				// The extents come from the cache of figure data 0; when the cache is null, no
				// frame is drawn.
				JDMinMaxXY jdMinMaxXY 
				= AppData2.GetZukeidata(0).GetMinMaxCache();

				if(jdMinMaxXY !=null){
					minx = jdMinMaxXY.m_minx;
					miny = jdMinMaxXY.m_miny;
					maxx = jdMinMaxXY.m_maxx;
					maxy = jdMinMaxXY.m_maxy;

					CPoint pointMin = new CPoint();
					// The min and max corners are converted separately and used as opposite
					// corners of the frame, whichever of them ends up higher on screen.
					this.m_proc_HoldView.GetCalZahyoKtoC(minx, miny, pointMin);
					CPoint pointMax = new CPoint();
					this.m_proc_HoldView.GetCalZahyoKtoC(maxx, maxy, pointMax);

					Paint pen = new Paint();
					pen.setColor(Color.rgb(140, 100, 232));
					pen.setStrokeWidth(5.0F);
					// This second call replaces the 5.0 width with a resolution-scaled width.
					pen.setStrokeWidth((float)JTerminalEnviron
							.GetResolutionRatioKantanF(3.2F));

					double x1= pointMin.x;
					double y1= pointMin.y;
					double x2= pointMax.x;
					double y2= pointMax.y;

					// Screen length of the frame's diagonal, in pixels.
					double kyori=Math.sqrt(
							Math.pow((x1-x2), 2.0)
							+ Math.pow((y1-y2), 2.0)
							);

					//小さすぎる枠は最小サイズで表示する
					if(kyori<15.0){
						pointMax.x= pointMin.x+9;
						pointMin.y= pointMax.y+9;
					}

					// The four edges are drawn one after another around the rectangle, so the
					// frame closes whichever corner is on top.
					pCanvas.drawLine((float) pointMin.x,(float) pointMin.y,(float) pointMin.x, (float) pointMax.y, pen);
					pCanvas.drawLine((float) pointMin.x,(float) pointMax.y,(float) pointMax.x, (float) pointMax.y, pen);
					pCanvas.drawLine((float) pointMax.x, (float)pointMax.y,(float) pointMax.x,(float) pointMin.y, pen);
					pCanvas.drawLine((float) pointMax.x,(float) pointMin.y,(float) pointMin.x,(float) pointMin.y, pen);

				}
			}


			// Background layer frames need a nonzero m_hyouziritu and both options on. Layers 0 to
			// 3 are checked, and a layer is skipped when it is not shown on the back layer or has
			// no cached extents.
			if(pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_hyouziritu!=0){
				boolean backVecShow = AppData.m_Configsys.GetPropBoolean("prop_vecdisp_backvecshow");
				boolean haikei_vecdisp_waku = AppData.m_Configsys.GetPropBoolean("prop_haikei_vecdisp_waku");
				if(haikei_vecdisp_waku ==true && backVecShow==true){

					for(int i =0; i<4;i++){
						if(Br2PropHaikeiVectaGrpsetteiViewCh.getDispOnBackLayer(i)==false){
							continue;
						}
						//背景データを枠線表示
						JDMinMaxXY jdMinMaxXY = AppData2.GetMtxLayerAll().GetMtxLayer(i).GetMinMaxCacheFromProp(i);
						if(jdMinMaxXY !=null){
							double minx = jdMinMaxXY.m_minx;
							double miny = jdMinMaxXY.m_miny;
							double maxx = jdMinMaxXY.m_maxx;
							double maxy = jdMinMaxXY.m_maxy;
							test_polygon_box(pCanvas, minx, miny, maxx, maxy, Color.rgb(130, 186, 130));
						}
					}
				}
			}



			//スケール描画
			this.m_proc_HoldView.mp_mapDisp
			.ScaleHyouji(pCanvas, 0);



			// Double.MAX_VALUE in the x of the current position marks "no position", so the marker
			// is drawn only with a position and loaded character bitmaps.
			if(this.m_proc_HoldView.m_BitmapCharactor!=null
					&& this.m_proc_HoldView.m_MyPositionGpsT.x!=Double.MAX_VALUE){

				CPoint kyoten=new CPoint();
				this.m_proc_HoldView.GetCalZahyoKtoC(
						this.m_proc_HoldView.m_MyPositionGpsT.x,
						this.m_proc_HoldView.m_MyPositionGpsT.y, kyoten);

				// Trace of pm_propa_MoveTriangleEX: 0 gives the arrow (if enabled) plus bitmap 0;
				// 1 gives only the triangle mark; 2 gives the arrow plus bitmap 2; any other value
				// gives the arrow plus the triangle mark.
				int MoveTriangle_propaEX = AppData.m_Configsys.GetPropInt("pm_propa_MoveTriangleEX");
				boolean ido_yazirusi = AppData.m_Configsys.GetPropBoolean("現在地向き矢印");


				if( MoveTriangle_propaEX!=1 && ido_yazirusi==true){
					//移動方向矢印
					this.DrawHokoYazirushi(pCanvas, 
							kyoten);
				}

				if(MoveTriangle_propaEX!=0 && MoveTriangle_propaEX!=2){
					double Mukihoko1 = pappPointa.m_Aruq2DContenaView.m2DView
							.m_Mukihoko1;
					this.DrawOf_GpsPosition3KakuMark(pCanvas,
							(int)kyoten.x,
							(int)kyoten.y,
							Mukihoko1
							);


				}else{
					//画像表示
					int width = this.m_proc_HoldView.m_BitmapCharactor.GetGpsPossitionCharactor(MoveTriangle_propaEX).getWidth();
					int widthHalf = width/2;
					int height = this.m_proc_HoldView.m_BitmapCharactor.GetGpsPossitionCharactor(MoveTriangle_propaEX).getHeight();
					int hightHalf = height/2;

					Rect srcRect = new Rect(
							0,
							0,
							width,
							height
							);
					Rect dstRect = new Rect(
							(int) kyoten.x-widthHalf,
							(int) kyoten.y-hightHalf,
							(int) kyoten.x-widthHalf+width,
							(int) kyoten.y-hightHalf+height
							);
					// The bitmap is centred on the position by subtracting half its size. Example:
					// a 40×60 bitmap at (300,400) is drawn with its top-left corner at (280,370).
					// Odd sizes round down through integer division.
					pCanvas.drawBitmap(this.m_proc_HoldView.m_BitmapCharactor.GetGpsPossitionCharactor(MoveTriangle_propaEX),
							kyoten.x
							-this.m_proc_HoldView.m_BitmapCharactor.GetGpsPossitionCharactor(MoveTriangle_propaEX)
							.getWidth()/2,
							kyoten.y
							-this.m_proc_HoldView.m_BitmapCharactor.GetGpsPossitionCharactor(MoveTriangle_propaEX)
							.getHeight()/2
							,null
							);

				}

			}




			boolean gps_kako4ten_disp = AppData.m_Configsys
					.GetPropBoolean("prop_dispset_gps_kako4ten_disp") ;


			//測地ＧＰＳ誤差円表示
			boolean b_gps_Fix_2KAKU_MARK = false;
			// When the trace window exists and the limited get mode is on, the error circle is
			// drawn. The flag then hides the trace line below and forces the point markers on.
			if(pappPointa.m_GpsCountMaxBuffer.m_TraceWindowGpsget!=null &&
					pappPointa.m_GpsCountMaxBuffer.m_SeigenGetMode==true){
				this.drawGPS_HeikingetterGosaCircleDrawer(pCanvas);
				b_gps_Fix_2KAKU_MARK=true;
			}


			// The wider width is for the trace line; the narrower one is applied later for the
			// point markers.
			double pen_haba =JTerminalEnviron.GetResolutionRatioKantanF(2);
			double pen_haba_s =JTerminalEnviron.GetResolutionRatioKantanF(1);
			Paint pen = new Paint();
			{
				pen.setStrokeWidth((float) pen_haba);
				pen.setColor(Color.rgb(255,0,0));
				pen.setStyle(Paint.Style.STROKE);
				pen.setAntiAlias(true);
			}


			// Buffered past positions in drawing order. An empty buffer skips both the line and
			// the markers.
			ArrayList<JDPointZTimeStrStatus> kako_ichi
			= pappPointa.m_Aruq2DContenaView.m2DView
			.m_MyPositionGpsTBufferX.m_datas;
			if(kako_ichi.size()>0){
				int int_kako_ichi_size = kako_ichi.size();



				if(gps_kako4ten_disp==true && b_gps_Fix_2KAKU_MARK==false){
					//バッファ移動線描画
					Path path = new Path();

					for(int i=0;i<int_kako_ichi_size;i++){
						CPoint point0 = new CPoint();

						this.m_proc_HoldView.GetCalZahyoKtoC(
								kako_ichi.get(i).x,
								kako_ichi.get(i).y,
								point0);

						// The first point starts the path and every later point extends it, giving
						// one open polyline through the buffer.
						if(i==0){
							path.moveTo((float)point0.x, (float)point0.y);
						}else{
							path.lineTo((float)point0.x, (float)point0.y);

						}
					}

					pCanvas.drawPath(path, pen);
				}

				// The red pen from the line is reused, so its width and colour are switched here
				// before drawing the markers.
				if(gps_kako4ten_disp==true || b_gps_Fix_2KAKU_MARK==true){
					Paint paintText = new Paint();
					paintText.setStyle(Paint.Style.FILL_AND_STROKE);
					paintText.setColor(Color.rgb(120,0,0));
					paintText.setAntiAlias(true);
					paintText.setTextSize(
							(float)JTerminalEnviron
							.GetResolutionRatioKantan(23)
							);

					float oset_x=
							(float)JTerminalEnviron
							.GetResolutionRatioKantan(6)
							;
					float oset_y=
							(float)JTerminalEnviron
							.GetResolutionRatioKantan(8)
							;

					{
						pen.setStrokeWidth((float) pen_haba_s);
						pen.setColor(Color.rgb(66,66,255));
					}
					for(int i=0;i<int_kako_ichi_size;i++){
						CPoint point0 = new CPoint();

						this.m_proc_HoldView.GetCalZahyoKtoC(
								kako_ichi.get(i).x,
								kako_ichi.get(i).y,
								point0);
						// Only points after the first get a marker or a label.
						if(i==0){
							//先頭点は印を付けない
						}else{
							// The cast applies before the multiply. With pen_haba 2.0 the square
							// runs from -6 to 7, which is 13 pixels, before it is moved onto the
							// point.
							Rect myRect =new Rect(
									(int)-pen_haba*3,(int)-pen_haba*3,
									(int)pen_haba*3+1,(int)pen_haba*3+1);
							myRect.offset((int)point0.x, (int)point0.y);
							// Points with no name or the name "autobuff" get a square. Any other
							// name is drawn as text instead, shifted left by oset_x and down by
							// oset_y.
							if(kako_ichi.get(i).m_name.compareTo("")==0
							|| kako_ichi.get(i).m_name.compareTo("autobuff")==0
							) {
								pCanvas.drawRect(myRect, pen);
							}else{

								pCanvas.drawText(kako_ichi.get(i).m_name
										, (float)point0.x-oset_x
										, (float)point0.y+oset_y
										,paintText);
							}
						}
					}


				}
			}

			// Guide mode 1 draws a cross at the newest GGA fix. Mode 2 draws the nearest line of
			// the figure data. Any other value draws no guide.
			int gps_hokan = AppData.m_Configsys.GetPropInt("表示DISP_GPS補助案内計算");
			if(gps_hokan==1){
				this.m_NowGps_LastKyori=-1;
				//座標ナンバー指定
				int int_ZahyoBanngo = AppData.m_Configsys.GetPropInt("p１９座標ナンバー");

				IOGpsSentenceAndroid dta = AppData2.m_MainDocument.GetIOGpsSentence();
				IOGpsSentenceAndroid.JGGAhojo ggahojo = null;
				// A cross needs at least one stored GPS record, a newest GGA entry and a parse
				// result; if any is missing, nothing is drawn and the distance stays -1.
				if(dta.m_gpsInfos.size()>0){
					ggahojo = dta.GetNewGpsJGGA();
					IOGpsSentenceAndroid.JGGAhojo.gga_kaiseki_modorshiReverse gga_kaiseki_modorshi  =null;
					if(ggahojo!=null){
						gga_kaiseki_modorshi = ggahojo.gga_kaiseki_modorshi();
					}

					if(gga_kaiseki_modorshi!=null){
						JDPoint pointZahyou=null;
						//座標計算機
						pointZahyou = 
								jkeisan.GPSZahyouKeisanEngineNew(
										gga_kaiseki_modorshi.m_lat, 
										gga_kaiseki_modorshi.m_lon, 
										int_ZahyoBanngo,
										1);
						CPoint oPoint = new CPoint();
						this.m_proc_HoldView
						.GetCalZahyoKtoC(pointZahyou.x,pointZahyou.y, oPoint);

						double daIREsizePix = 
								JTerminalEnviron.GetResolutionRatioKantanF(11)
								;
						Paint pen2 = new Paint();
						{
							pen2.setColor(Color.rgb(255,0,0));
							pen2.setStrokeWidth(4);
							pen2.setStyle(Paint.Style.STROKE);
							pen2.setAntiAlias(true);
						}

						// Two diagonals of half-length daIREsizePix form an X centred on the fix.
						pCanvas.drawLine((float)(oPoint.x-daIREsizePix), (float)(oPoint.y-daIREsizePix),(float)( oPoint.x+daIREsizePix), (float)(oPoint.y+daIREsizePix),pen2);
						pCanvas.drawLine((float)(oPoint.x+daIREsizePix), (float)(oPoint.y-daIREsizePix),(float)( oPoint.x-daIREsizePix), (float)(oPoint.y+daIREsizePix),pen2);
						if(this.m_proc_HoldView.m_MyPositionGpsT.x!=Double.MAX_VALUE){

							// Plane-coordinate distance between the current position and the GGA
							// point. A result above 999.0 is stored as -1, the same as no value.
							this.m_NowGps_LastKyori = Math.sqrt(
									Math.pow(
											this.m_proc_HoldView.m_MyPositionGpsT.x
											- pointZahyou.x,2.0)+
											Math.pow(
													this.m_proc_HoldView.m_MyPositionGpsT.y
													- pointZahyou.y,2.0)
													);
							if(this.m_NowGps_LastKyori> 999.0){
								this.m_NowGps_LastKyori=-1;
							}
						}
					}


				}
			}

			if(gps_hokan==2){
				this.m_NowGps_LastKyori=-1;
				if(this.m_proc_HoldView.m_MyPositionGpsT.x!=Double.MAX_VALUE){

					Paint paint2 = new Paint();
					paint2.setColor(Color.rgb(255, 64, 64));
					paint2.setStrokeWidth(6.0F);
					paint2.setStyle(Paint.Style.STROKE);
					paint2.setAntiAlias(true);

					IOJZukeiContent curdoc = AppData2.GetZukeidata(0);
					JDPoint[] JDPointArray = new JDPoint[2];
					JDPointArray[0]=new JDPoint();
					JDPointArray[1]=new JDPoint();
					JDouble cur_kyori =new JDouble();
					// Searches figure data 0 for the line held nearest the current position. It
					// fills the two end points and the distance; on false, nothing is drawn and
					// the distance stays -1.
					boolean result = curdoc.SearchHoldOfKo_ji_OneLine(
							this.m_proc_HoldView.m_MyPositionGpsT.x,
							this.m_proc_HoldView.m_MyPositionGpsT.y, 
							JDPointArray,
							cur_kyori
							);

					if(result==true){


						CPoint pointTMP0 = new CPoint();
						CPoint pointTMP1 = new CPoint();

						this.m_proc_HoldView
						.GetCalZahyoKtoC(JDPointArray[0].x,JDPointArray[0].y, pointTMP0);
						this.m_proc_HoldView
						.GetCalZahyoKtoC(JDPointArray[1].x,JDPointArray[1].y, pointTMP1);


						pCanvas.drawLine((float)pointTMP0.x, (float)pointTMP0.y,
								(float)pointTMP1.x, (float)pointTMP1.y, paint2);

						// The distance reported by the search is kept for other readers of
						// m_NowGps_LastKyori.
						m_NowGps_LastKyori = cur_kyori.getValue();
					}

				}



			}
			// Drawn last, so the download frames sit on top of every other layer.
			this.dispOnlineMapHaniWaku(pCanvas);
		}catch (Throwable e) {
			// Any failure ends the rest of this frame and is passed to AppData.SCH2.
			AppData.SCH2(e.toString());
		}
	}

	/**
	 * オンライン地図のダウンロード範囲枠を表示する
	 * @param pCanvas
	 */
	private void dispOnlineMapHaniWaku(Canvas pCanvas){
		// Without an online map view there is no projection to place the frames, so nothing is
		// drawn.
		if(pappPointa.m_Aruq2DContenaView.m_mapview==null){
			return;
		}
		boolean b_OnLineHaniWaku =
				AppData.m_Configsys.GetPropBoolean("online_map_hani_dl_waku");

		//選択肢
		int int_DispList_Hyouji=-1;
		// Only modes 1 and 2 pick a list number from config. Any other mode leaves -1, which
		// returns below.
		int int_onlineMode=
				AppData.m_Configsys.GetPropInt("pOSM表示");

		if(int_onlineMode==1){
			//１で指定番号
			int_DispList_Hyouji =
					AppData.m_Configsys.GetPropInt("ONLINE_MAP_USE_1");
		}
		if(int_onlineMode==2){
			//2で指定番号
			int_DispList_Hyouji =
					AppData.m_Configsys.GetPropInt("ONLINE_MAP_USE_2");
		}


		if(b_OnLineHaniWaku==false)return;
		if(int_DispList_Hyouji==-1)return;


		JosmroidMapViewEx mapview = pappPointa.m_Aruq2DContenaView.m_mapview;
		// Above the allowed maximum zoom level, no frames are drawn.
		if(JosmroidMapViewEx.m_google_zoomMaxLevel < pappPointa.m_Aruq2DContenaView.m_mapview.m_google_zoom){
			return;
		}

		ScreenHaniWaku scrhaniwaku = AppData2.GetHaniDownloadWaku();
		HashMap<Integer, ScreenHaniWaku.OnLineHaniWakuDataArray> m_haniWakuMap = scrhaniwaku.m_haniWakuMap;
		if(m_haniWakuMap.size()==0){
			return;
		}


		// Frames are stored by list number; a number with no entry draws nothing.
		ScreenHaniWaku.OnLineHaniWakuDataArray onLineHaniWakuDataArrays = m_haniWakuMap.get(int_DispList_Hyouji);
		if(onLineHaniWakuDataArrays==null){
			return;
		}

		int checkMAX= onLineHaniWakuDataArrays.m_haniWakuArray.size();



		for(int i=0;i<checkMAX;i++){
			ScreenHaniWaku.OnLineHaniWakuData OnLineHaniWakuData 
			= onLineHaniWakuDataArrays.m_haniWakuArray.get(i);

			if(OnLineHaniWakuData==null)continue;
			// Each frame has its own try, so a failing entry is logged and the loop continues with
			// the next one.
			try{

				//OnLineDisp HaniWaku データ
				double m_latNorth = OnLineHaniWakuData.m_latNorth;
				double m_lonWest = OnLineHaniWakuData.m_lonWest;
				double m_latSouth = OnLineHaniWakuData.m_latSouth;
				double m_lonEast = OnLineHaniWakuData.m_lonEast;

				JosmroidMapViewEx mapView = mapview;//入力パラメータ
				// The projection turns the north-west and south-east geographic corners into
				// pixels of the current map view.
				Projection projection = mapView.getProjection();
				Point pixel_NorthWest = new Point();
				Point pixel_southEast = new Point();

				GeoPoint geoPoint_NorthWest 
				= new GeoPoint(m_latNorth, m_lonWest);
				GeoPoint geoPoint_southEast
				= new GeoPoint(m_latSouth, m_lonEast);
				
				projection.toPixels(
						geoPoint_NorthWest, //入力パラメータ
						pixel_NorthWest //出力パラメータ
						);
				projection.toPixels(
						geoPoint_southEast, //入力パラメータ
						pixel_southEast //出力パラメータ
						);

				//枠を内側に寄せる量
				float dat =jbaseTerminal.GetResolutionRatioKantanF(5.0F);


				float left = pixel_NorthWest.x + dat; 
				float top = pixel_NorthWest.y + dat; 
				float right = pixel_southEast.x - dat;
				float bottom = pixel_southEast.y - dat;
				
				RectF rectKukaku= new RectF(
					left, //left
					top, //top
					right, //right
					bottom //bottom
				);
				
				float Bwidth = pCanvas.getWidth();
				float bheight = pCanvas.getHeight();
				RectF rectScreen= new RectF(
						0, //left
						0, //top
						Bwidth, //right
						bheight //bottom
				);
				
				Paint paint = new Paint();
				paint.setColor(Color.BLUE);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(5.0f);
				// A dash pattern of 15 pixels drawn and 15 pixels skipped.
				float widhit = 15.0f;
				float[] intervals = { widhit, widhit }; // 15px描画し、15px飛ばす
				float phase = 0;
				paint.setPathEffect(new DashPathEffect(intervals, phase));
				
				// Each edge is drawn on its own so it can be clipped to the screen separately.
				drawLineInsideScreen(
						pCanvas, 
						rectKukaku.left, 
						rectKukaku .top, 
						rectKukaku .right, 
						rectKukaku .top, 
						rectScreen, 
						paint);

				drawLineInsideScreen(
						pCanvas, 
						rectKukaku.right, 
						rectKukaku .top, 
						rectKukaku .right, 
						rectKukaku .bottom, 
						rectScreen, 
						paint);

				drawLineInsideScreen(
						pCanvas, 
						rectKukaku.left, 
						rectKukaku .bottom, 
						rectKukaku .right, 
						rectKukaku .bottom, 
						rectScreen, 
						paint);
				
				drawLineInsideScreen(
						pCanvas, 
						rectKukaku.left, 
						rectKukaku .top, 
						rectKukaku .left, 
						rectKukaku .bottom, 
						rectScreen, 
						paint);

			}catch(Throwable e){
				AppData.SCH2(e.toString());
			}
		}
	}
	/**
	 * Draws one horizontal or vertical segment, cut to the screen. The end points are used as a
	 * rectangle for RectF.intersects, so a segment entirely off screen is skipped. The remaining
	 * end points are clamped into the screen bounds. Because the segment is axis-aligned, clamping
	 * gives exactly its visible part. Example: on a 1080-wide screen, a line at y 100 from x -500
	 * to 600 becomes 0 to 600, while a line at y -20 fails the test and is not drawn.
	 */
	private void drawLineInsideScreen(
			Canvas canvas,
			float left_top_x, float left_top_y,
			float right_bottom_x, float right_bottom_y,
			RectF rectScreen, Paint paint) {
		// 線分の座標を画面内に収める
		if(rectScreen.intersects(left_top_x, left_top_y, right_bottom_x, right_bottom_y)==false){
			return;
		}
		
		left_top_x = Math.max(rectScreen.left, Math.min(rectScreen.right, left_top_x));
		left_top_y = Math.max(rectScreen.top, Math.min(rectScreen.bottom, left_top_y));
		right_bottom_x = Math.max(rectScreen.left, Math.min(rectScreen.right, right_bottom_x));
		right_bottom_y = Math.max(rectScreen.top, Math.min(rectScreen.bottom, right_bottom_y));

		Path path = new Path();
		path.moveTo(left_top_x, left_top_y);  // 線分の始点
		path.lineTo(right_bottom_x, right_bottom_y);  // 線分の終点
		canvas.drawPath(path, paint);
	}
	/**
	 * Draws a data extent frame in screen space. It uses the same corner conversion and the same
	 * 9-pixel minimum frame as the main extent frame.
	 */
	void test_polygon_box(Canvas pCanvas,double minx,double miny
			,double maxx,double maxy,int color){

		{
			{

				CPoint pointMin = new CPoint();
				this.m_proc_HoldView.GetCalZahyoKtoC(minx, miny, pointMin);
				CPoint pointMax = new CPoint();
				this.m_proc_HoldView.GetCalZahyoKtoC(maxx, maxy, pointMax);

				Paint pen = new Paint();
				pen.setColor(Color.rgb(130, 186, 130));
				pen.setStrokeWidth(5.0F);
				pen.setStrokeWidth((float)JTerminalEnviron
						.GetResolutionRatioKantanF(3.2F));

				double x1= pointMin.x;
				double y1= pointMin.y;
				double x2= pointMax.x;
				double y2= pointMax.y;

				double kyori=Math.sqrt(
						Math.pow((x1-x2), 2.0)
						+ Math.pow((y1-y2), 2.0)
						);

				//小さすぎる枠は最小サイズで表示する
				if(kyori<15.0){
					pointMax.x= pointMin.x+9;
					pointMin.y= pointMax.y+9;
				}

				pCanvas.drawLine((float) pointMin.x,(float) pointMin.y,(float) pointMin.x, (float) pointMax.y, pen);
				pCanvas.drawLine((float) pointMin.x,(float) pointMax.y,(float) pointMax.x, (float) pointMax.y, pen);
				pCanvas.drawLine((float) pointMax.x, (float)pointMax.y,(float) pointMax.x,(float) pointMin.y, pen);
				pCanvas.drawLine((float) pointMax.x,(float) pointMin.y,(float) pointMin.x,(float) pointMin.y, pen);

			}
		}
	}
	static int m_Debug = 0;

	/**
	 * Draws a circle at the position typed in the trace window, with the configured error distance
	 * as radius. If either text field does not parse as a number, its value stays Double.MAX_VALUE
	 * and nothing is drawn.
	 */
	protected void drawGPS_HeikingetterGosaCircleDrawer(Canvas pCanvas) {

		double saisoku_dwn=AppData.m_Configsys.GetPropDouble("p再測誤差ＸＹ");
		double hx = Double.MAX_VALUE;
		TextView gpshx = (TextView)pappPointa.m_GpsCountMaxBuffer
				.m_TraceWindowGpsget.findViewById(R.id.traceflic_gpshx);
		String gpshx_String = gpshx.getText().toString();
		if(jbaseMoji.DoubleCheck(gpshx_String)==true){
			hx = Double.parseDouble(gpshx_String);
		}

		double hy = Double.MAX_VALUE;
		TextView gpshy = (TextView)pappPointa.m_GpsCountMaxBuffer
				.m_TraceWindowGpsget.findViewById(R.id.traceflic_gpshy);
		String gpshy_String = gpshy.getText().toString();
		if(jbaseMoji.DoubleCheck(gpshy_String)==true){
			hy = Double.parseDouble(gpshy_String);
		}

		if( hx == Double.MAX_VALUE
				|| hy == Double.MAX_VALUE ){
			return;
		}
		CPoint point0 = new CPoint();
		this.m_proc_HoldView.GetCalZahyoKtoC(
				hx
				, hy, point0);

		CPoint point_dwn = new CPoint();
		CPoint point_dwn0 = new CPoint();
		// The radius is found by converting (0, error) and (0, 0) and measuring the screen
		// distance between them. This turns the map distance into pixels at the current zoom; for
		// example, if that distance covers 100 pixels on screen, the circle's radius is 100.
		this.m_proc_HoldView.GetCalZahyoKtoC(
				0
				, saisoku_dwn, point_dwn);
		this.m_proc_HoldView.GetCalZahyoKtoC(
				0
				, 0, point_dwn0);


		double pixcel_sai_kyori =Math.sqrt(
				Math.pow((point_dwn.x - point_dwn0.x),2.0)
				+
				Math.pow((point_dwn.y - point_dwn0.y),2.0)
				);//ピクセル単位



		double pen_haba_s =JTerminalEnviron.GetResolutionRatioKantanF(2);

		Paint pen = new Paint();
		pen.setStrokeWidth((float) pen_haba_s);
		pen.setColor(Color.rgb(255,128,128));
		pen.setStyle(Paint.Style.STROKE);
		pen.setAntiAlias(true);

		pCanvas.drawCircle((float)point0.x, (float)point0.y, (float)pixcel_sai_kyori, pen);

	}

	/**
	 * Draws a flag whose pole foot is at (xPix, yPix). The outline is one open path through the
	 * cached points.
	 */
	public static void LineOfObjectTo_Flag_(Canvas pCanvas, float xPix,
			float yPix,Paint pen) {
		try{

			if(cmHenS2NormaryDraw.m_LineOfObject==null){
				// The eight points are in units of daIREs. Point 0 at (0,16) and point 2 at (2,16)
				// lie beside the foot point (1,16), and point 4 at (1,0) is the top of the pole.
				cmHenS2NormaryDraw.m_LineOfObject = new FPointXYZ[8];
				//旗の形状座標設定
				float daIREs 
				= (float)JTerminalEnviron
				.GetResolutionRatioKantan(1);
				cmHenS2NormaryDraw.m_LineOfObject[0] = new FPointXYZ();
				cmHenS2NormaryDraw.m_LineOfObject[0].x =0*daIREs;
				cmHenS2NormaryDraw.m_LineOfObject[0].y =16*daIREs;
				cmHenS2NormaryDraw.m_LineOfObject[1] = new FPointXYZ();
				cmHenS2NormaryDraw.m_LineOfObject[1].x =1*daIREs;
				cmHenS2NormaryDraw.m_LineOfObject[1].y =17*daIREs;
				cmHenS2NormaryDraw.m_LineOfObject[2] = new FPointXYZ();
				cmHenS2NormaryDraw.m_LineOfObject[2].x =2*daIREs;
				cmHenS2NormaryDraw.m_LineOfObject[2].y =16*daIREs;
				cmHenS2NormaryDraw.m_LineOfObject[3] = new FPointXYZ();
				cmHenS2NormaryDraw.m_LineOfObject[3].x =1*daIREs;
				cmHenS2NormaryDraw.m_LineOfObject[3].y =15*daIREs;
				cmHenS2NormaryDraw.m_LineOfObject[4] = new FPointXYZ();
				cmHenS2NormaryDraw.m_LineOfObject[4].x =1*daIREs;
				cmHenS2NormaryDraw.m_LineOfObject[4].y =0*daIREs;
				cmHenS2NormaryDraw.m_LineOfObject[5] = new FPointXYZ();
				cmHenS2NormaryDraw.m_LineOfObject[5].x =11*daIREs;
				cmHenS2NormaryDraw.m_LineOfObject[5].y =5*daIREs;
				cmHenS2NormaryDraw.m_LineOfObject[6] = new FPointXYZ();
				cmHenS2NormaryDraw.m_LineOfObject[6].x =2*daIREs;
				cmHenS2NormaryDraw.m_LineOfObject[6].y =9*daIREs;
				cmHenS2NormaryDraw.m_LineOfObject[7] = new FPointXYZ();
				cmHenS2NormaryDraw.m_LineOfObject[7].x =1*daIREs;
				cmHenS2NormaryDraw.m_LineOfObject[7].y =9*daIREs;
			}



			//旗の根元が指定位置に来るようにずらす

			Path path = new Path();
			float daIREs 
			= (float)JTerminalEnviron
			.GetResolutionRatioKantan(1);

			for(int i=0;i<cmHenS2NormaryDraw.m_LineOfObject.length;i++){
				// Subtracting (1,16) units moves the foot onto the target. For example, point 4
				// (1,0) lands at (xPix, yPix-16·daIREs), the top of the pole.
				double x = cmHenS2NormaryDraw.m_LineOfObject[i].x +xPix - 1*daIREs;
				double y = cmHenS2NormaryDraw.m_LineOfObject[i].y +yPix - 16*daIREs;


				if(i==0){
					path.moveTo((float) x, (float) y);
				}else{
					path.lineTo((float) x, (float) y);
				}

			}

			pCanvas.drawPath(path, pen);

		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
	}
	/**
	 * 現在地に白縁付きの方向マークと十字を描画する
	 * @param pCanvas
	 * @param kyoten_x
	 * @param kyoten_y
	 * @param m_Mukihoko1
	 */
	private void DrawOf_GpsPosition3KakuMark(Canvas pCanvas,
			int kyoten_x, int kyoten_y, double m_Mukihoko1) {
		try{
			//線の太さ
			float pen_haba =1.1F;
			double under_line_int = JTerminalEnviron
					.GetResolutionRatioKantanF(pen_haba);

			//白縁
			GgaDirectDrawCharactorMoveHoukou(pCanvas,
					m_Mukihoko1, kyoten_x+1, kyoten_y, Color.rgb(255, 255, 255)
					,under_line_int*2.0
					);

			GgaDirectDrawCharactorMoveHoukou(pCanvas,
					m_Mukihoko1, kyoten_x-1, kyoten_y, Color.rgb(255, 255, 255)
					,under_line_int*2.0
					);
			GgaDirectDrawCharactorMoveHoukou(pCanvas,
					m_Mukihoko1, kyoten_x, kyoten_y+1, Color.rgb(255, 255, 255)
					,under_line_int*2.0
					);
			GgaDirectDrawCharactorMoveHoukou(pCanvas,
					m_Mukihoko1, kyoten_x, kyoten_y-1, Color.rgb(255, 255, 255)
					,under_line_int*2.0
					);
			GgaDirectDrawCharactorMoveHoukou(pCanvas,
					m_Mukihoko1, kyoten_x, kyoten_y, Color.rgb(255, 0, 0)
					,under_line_int*2.0
					);


			Path rectPath = new Path();
			Paint paintAroow = new Paint();
			{
				paintAroow.setColor(Color.rgb(255,0,0));
				paintAroow.setStyle(Paint.Style.STROKE);
				paintAroow.setAntiAlias(true);
				{
					float kaiten_strokeW= JTerminalEnviron
							.GetResolutionRatioKantanF(2);
					paintAroow.setStrokeWidth(kaiten_strokeW);
				}
			}

			double unit_pix = under_line_int;//1

			JDPoint okuri_kyoten=null;

			{
				//十字の縦線（進行方向）
				double kensyutu_kyori = unit_pix*12.0;
				double Hikakudo = m_Mukihoko1;


				okuri_kyoten = jkeisan.
						gyakusan_zahyo_cal(
								kyoten_x, 
								kyoten_y,
								kensyutu_kyori, 
								Hikakudo //角度
								);


				rectPath.moveTo((float) okuri_kyoten.x
						, (float)okuri_kyoten.y);

				//				後方
				Hikakudo = m_Mukihoko1+180;
				double AutoKakudo = jkeisan.AutoKakudo(Hikakudo);

				okuri_kyoten = jkeisan.
						gyakusan_zahyo_cal(
								kyoten_x,
								kyoten_y, 
								kensyutu_kyori, 
								AutoKakudo //角度
								);
				rectPath.lineTo((float) okuri_kyoten.x
						, (float)okuri_kyoten.y);
				rectPath.lineTo(((float) okuri_kyoten.x)+1
						, (float)okuri_kyoten.y);

			}

			pCanvas.drawPath(rectPath, paintAroow);



			rectPath = new Path();

			{
				//十字の横線　左
				double Hikakudo = m_Mukihoko1;
				// The short bar runs 6 units to each side, at the heading minus and plus 90
				// degrees.
				double kensyutu_kyori = unit_pix*6.0;
				double AutoKakudo = Hikakudo-90.0;
				AutoKakudo = jkeisan.AutoKakudo(AutoKakudo);
				okuri_kyoten = jkeisan.
						gyakusan_zahyo_cal(
								kyoten_x, 
								kyoten_y, 
								kensyutu_kyori, 
								AutoKakudo //角度
								);
				rectPath.moveTo((float) okuri_kyoten.x
						, (float)okuri_kyoten.y);

				//右
				AutoKakudo = Hikakudo+90.0;
				AutoKakudo = jkeisan.AutoKakudo(AutoKakudo);

				okuri_kyoten = jkeisan.
						gyakusan_zahyo_cal(
								kyoten_x, 
								kyoten_y, 
								kensyutu_kyori, 
								AutoKakudo //角度
								);
				rectPath.lineTo((float) okuri_kyoten.x
						, (float)okuri_kyoten.y);
				rectPath.lineTo(((float) okuri_kyoten.x)+1
						, (float)okuri_kyoten.y);

			}
			pCanvas.drawPath(rectPath, paintAroow);
		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
	}


	/**
	 * Draws the heading mark at a point. Each point is placed at a distance and angle from another
	 * through jkeisan.gyakusan_zahyo_cal. The stroked triangle has its tip 13 units ahead. Its
	 * back corners are 5 units to each side of a point 6 units behind. A filled band follows,
	 * between 9 and 10 units behind and 6 units to each side.
	 */
	private static void GgaDirectDrawCharactorMoveHoukou(
			Canvas pCanvas,
			double m_Mukihoko1, int kyoten_x,
			int kyoten_y, int pEn_kolor
			,double daIREs_integer
			) {

		double daIREs = daIREs_integer;

		//回転の基準を９０度ずらす
		m_Mukihoko1= m_Mukihoko1-90.0;


		try{

			Path path21 = new Path();
			Paint pen = new Paint();
			Paint paintAroow = null;
			{
				pen.setColor(pEn_kolor);
				pen.setStyle(Paint.Style.STROKE);
				pen.setAntiAlias(true);

				{
					float kaiten_strokeW= JTerminalEnviron
							.GetResolutionRatioKantanF(2);
					pen.setStrokeWidth(kaiten_strokeW);
				}

				// A copy of pen, so switching it to FILL later does not change the stroked
				// triangle's pen.
				paintAroow = new Paint(pen);

			}

			double ushiro_kakudo = m_Mukihoko1+180;
			double hidari_kakudo = m_Mukihoko1-90.0;
			double migi_kakudo = m_Mukihoko1+90.0;
			double haba = daIREs*6.0;
			{
				//							先端
				JDPoint okuri_kyoten = jkeisan.
						gyakusan_zahyo_cal(
								kyoten_x, 
								kyoten_y,
								daIREs*13.0, 
								m_Mukihoko1 //角度
								);

				path21.moveTo((float) okuri_kyoten.x
						, (float)okuri_kyoten.y);

				float pEX21 = (float) okuri_kyoten.x;
				float pEY21 =(float) okuri_kyoten.y;

				//後方の中心
				JDPoint oyakku_kyoten = jkeisan.
						gyakusan_zahyo_cal(
								kyoten_x,
								kyoten_y, 
								haba, 
								jkeisan.AutoKakudo(ushiro_kakudo) //角度
								);

				double tsubasa_kyori = daIREs*5.0;

				//左
				JDPoint okuri_kyoten2 = jkeisan.
						gyakusan_zahyo_cal(
								oyakku_kyoten.x,
								oyakku_kyoten.y, 
								tsubasa_kyori, 
								jkeisan.AutoKakudo(hidari_kakudo) //角度
								);

				path21.lineTo((float) okuri_kyoten2.x
						, (float)okuri_kyoten2.y);

				//右
				okuri_kyoten2 = jkeisan.
						gyakusan_zahyo_cal(
								oyakku_kyoten.x,
								oyakku_kyoten.y, 
								tsubasa_kyori, 
								jkeisan.AutoKakudo(migi_kakudo) //角度
								);

				path21.lineTo((float) okuri_kyoten2.x
						, (float)okuri_kyoten2.y);

				path21.lineTo(pEX21
						, pEY21);

			}

			// The closing lineTo back to the tip completes the triangle before it is stroked.
			pCanvas.drawPath(path21, pen);


			path21 = new Path();

			{
				//後方の帯
				JDPoint oyakku_kyoten = jkeisan.
						gyakusan_zahyo_cal(
								kyoten_x,
								kyoten_y, 
								daIREs*9.0, 
								jkeisan.AutoKakudo(ushiro_kakudo) //角度
								);

				JDPoint okuri_kyoten2 = jkeisan.
						gyakusan_zahyo_cal(
								oyakku_kyoten.x,
								oyakku_kyoten.y,
								haba, 
								jkeisan.AutoKakudo(hidari_kakudo) //角度
								);

				// Band corners in order: left at 9 units, right at 9, right at 10, left at 10,
				// then back to the start.
				path21.moveTo((float) okuri_kyoten2.x
						, (float)okuri_kyoten2.y);

				float pEX21 = (float) okuri_kyoten2.x;
				float pEY21 =(float) okuri_kyoten2.y;

				okuri_kyoten2 = jkeisan.
						gyakusan_zahyo_cal(
								oyakku_kyoten.x,
								oyakku_kyoten.y, 
								haba,
								jkeisan.AutoKakudo(migi_kakudo) //角度
								);

				path21.lineTo((float) okuri_kyoten2.x
						, (float)okuri_kyoten2.y);

				oyakku_kyoten = jkeisan.
						gyakusan_zahyo_cal(
								kyoten_x,
								kyoten_y, 
								daIREs*10.0, 
								jkeisan.AutoKakudo(ushiro_kakudo) //角度
								);

				okuri_kyoten2 = jkeisan.
						gyakusan_zahyo_cal(
								oyakku_kyoten.x,
								oyakku_kyoten.y, 
								haba,
								jkeisan.AutoKakudo(migi_kakudo) //角度
								);


				path21.lineTo((float) okuri_kyoten2.x
						, (float)okuri_kyoten2.y);

				okuri_kyoten2 = jkeisan.
						gyakusan_zahyo_cal(
								oyakku_kyoten.x,
								oyakku_kyoten.y, 
								haba,
								jkeisan.AutoKakudo(hidari_kakudo) //角度
								);


				path21.lineTo((float) okuri_kyoten2.x
						, (float)okuri_kyoten2.y);

				path21.lineTo(pEX21
						, pEY21);

			}
			paintAroow.setStyle(Paint.Style.FILL);
			pCanvas.drawPath(path21, paintAroow);




		}catch(Throwable e){
			AppData.SCH2(e.toString());
		}
	}


	/**
	 * Draws an 86-pixel shaft from the position along the heading minus 90 degrees. Two 20-pixel
	 * strokes at ±135 degrees from the shaft form the head at its tip. The JDouble pair is reused
	 * for each computed end point.
	 */
	private void DrawHokoYazirushi(Canvas pCanvas, CPoint pKyoten){
		try{
			Paint paintAroow = new Paint();
			{
				paintAroow.setAntiAlias(true);
			}

			double Mukihoko1 = this.m_proc_HoldView
					.pappPointa.m_Aruq2DContenaView.m2DView
					.m_Mukihoko1;
			//						方向
			double oay_Hikakudo = Mukihoko1 - 90.0;

			double daSIZE = 86;

			JDouble daXZahyoTOP=new JDouble();
			JDouble daYZahyoTOP=new JDouble();
			jkeisan.gyakusan_zahyo_cal(
					pKyoten.x, 
					pKyoten.y, 
					daSIZE, 
					oay_Hikakudo, 
					daXZahyoTOP, 
					daYZahyoTOP);

			paintAroow.setColor(Color.rgb(255,0,0));//選択線
			paintAroow.setStrokeWidth(3.0F);

			double fromX = pKyoten.x;
			double fromY = pKyoten.y;
			double toX = daXZahyoTOP.getValue();
			double toY = daYZahyoTOP.getValue();
			pCanvas.drawLine((float)fromX, (float)fromY, (float)toX, (float)toY, paintAroow);

			//	矢印 小先端
			double kensyutu_kyori = 20.0;

			jkeisan.gyakusan_zahyo_cal(
					toX, 
					toY, 
					kensyutu_kyori, 
					oay_Hikakudo - 135.0, //角度
					daXZahyoTOP, 
					daYZahyoTOP);
			pCanvas.drawLine((float)toX, (float)toY,
					(float)daXZahyoTOP.getValue(), (float)daYZahyoTOP.getValue(), paintAroow);

			jkeisan.gyakusan_zahyo_cal(
					toX, 
					toY, 
					kensyutu_kyori, 
					oay_Hikakudo + 135.0, //角度
					daXZahyoTOP, 
					daYZahyoTOP);
			pCanvas.drawLine((float)toX, (float)toY,
					(float)daXZahyoTOP.getValue(), (float)daYZahyoTOP.getValue(), paintAroow);
		}catch (Throwable e) {
			AppData.SCH2(e.toString());
		}

	}


	/**
	 * 目標点へのナビ矢印を描画する
	 * @param fromX 現在地Ｘ座標
	 * @param fromY 現在地Ｙ座標
	 * @param toX 目標点Ｘ座標
	 * @param toY 目標点Ｙ座標
	 */
	static public void DrawIdoHoko_NaviYaz(Canvas pCanvas, 
			A2DView a2DView,
			double fromX,double fromY,double toX,double toY) {


		try{

			double Mukihoko1 = a2DView.m_Mukihoko1;

			// With no current position, neither the angle nor the arrow can be computed.
			if(fromX==Double.MAX_VALUE)return;


			// Angle from the current position to the target, used below to rotate the arrow
			// bitmap.
			double kekka = jkeisan.kakudo_cal(
					fromX, fromY, 
					toX, toY);



			int navi_ArrowFlag = AppData.m_Configsys.GetPropInt("m_naviArrowFlag");

			boolean sensa_chk =AppData.m_Configsys.GetPropBoolean("端末方位センサ");
			boolean sensa_chk_Zasetu =AppData.m_Configsys.GetPropBoolean("端末方位センサモード") ;
			// The device heading sensor is used only when the option is on, the app is not paused,
			// and a sensor object exists.
			if(sensa_chk==true && AppBearuqApplication.m_onPause2 == false
					&& AppData.m_Hoi_Sensor2 != null){

				if(AppData.m_Hoi_Sensor2.GetPowerOn() == false){
					// When the sensor is not powered, it is started here. A failed start shows a
					// toast, limited by m_Stc_InterHouiErrorMaxCnt.
					boolean bresult = AppData.m_Hoi_Sensor2.SetTime2(null);
					if(bresult==false){
						if(m_Stc_InterHouiErrorMaxCnt!=0){
							m_Stc_InterHouiErrorMaxCnt--;

							Toast.makeText(a2DView.pappPointa, "端末（電子）方位取得失敗"
									,Toast.LENGTH_SHORT).show();


						}
					}

				}

				if(sensa_chk_Zasetu==false){
					// An empty reading is written back as "0" so parseDouble does not throw; a
					// non-numeric reading still throws and is caught below.
					if(AppData.m_Hoi_Sensor2.m_str1.compareTo("")==0){
						AppData.m_Hoi_Sensor2.m_str1 = "0";
					}
					Mukihoko1 = Double.parseDouble(AppData.m_Hoi_Sensor2.m_str1);
				}else{
					if(AppData.m_Hoi_Sensor2.m_str2.compareTo("")==0){
						AppData.m_Hoi_Sensor2.m_str2 = "0";
					}
					Mukihoko1 = Double.parseDouble(AppData.m_Hoi_Sensor2.m_str2);
				}
			}//		端末方向センサ表示

			//矢印の角度　フラグ１なら端末の向きに対する相対角度
			double yaz_kakudo = jkeisan.AutoKakudo(navi_ArrowFlag == 1 ? kekka - Mukihoko1 : kekka);

			Matrix mtx = new Matrix();
			Bitmap bmp = a2DView.m_BitmapCharactor.m_yaz_yellow;
			mtx.postRotate((float)yaz_kakudo);


			// Rotation enlarges the bitmap's bounding box, so the centring below uses the rotated
			// copy's size.
			Bitmap bitmap = Bitmap.createBitmap(
					bmp, 
					0, 
					0, 
					bmp.getWidth(), 
					bmp.getHeight(),
					mtx, //回転
					true
					);

			//回転した画像の中心を表示位置に合わせる
			int bitmap_w1 = bitmap.getWidth();
			int bitmap_h1 = bitmap.getHeight();

			float kyoto_x,kyoto_y;
			// The arrow always sits at a fixed, resolution-scaled spot on screen, not at the
			// target.
			kyoto_x = JTerminalEnviron.GetResolutionRatioKantanF(85);
			kyoto_y = JTerminalEnviron.GetResolutionRatioKantanF(230);

			pCanvas.drawBitmap(bitmap,
					kyoto_x - bitmap_w1/2, //X
					kyoto_y - bitmap_h1/2, //Y
					null);

			// Only the rotated copy is recycled; the source bitmap stays in use for later frames.
			bitmap.recycle();

		}catch (Throwable e) {
			AppData.SCH2(e.toString());
		}
	}


	/**
	 * Returns the on-screen length of the configured reach distance, found by converting (0,0) and
	 * (0, distance) and measuring between them. Returns -1 on any failure.
	 */
	public static double NaviToutatu_ClientKyori(A2DView a2dview){
		try{


			double naviZoomHani
			//画面大きさ
			= AppData.m_Configsys.GetPropDouble("m_propa_navi_HaniZoomm");


			CPoint CPoint0 = new CPoint();
			CPoint CPoint1 = new CPoint();
			double AdrTop0X = 0.0;
			double AdrTop0Y = 0.0;
			a2dview.GetCalZahyoKtoC(AdrTop0X ,
					AdrTop0Y ,
					CPoint0);
			AdrTop0X = 0.0;
			AdrTop0Y = naviZoomHani;
			a2dview.GetCalZahyoKtoC(AdrTop0X ,
					AdrTop0Y ,
					CPoint1);


			//２点の距離を算出
			double GhaniArea = Math.sqrt(
					Math.pow(CPoint0.x- CPoint1.x, 2) +
					Math.pow(CPoint0.y- CPoint1.y, 2));
			return GhaniArea;

		}catch (Throwable e) {
			AppData.SCH2(e.toString());
		}
		return -1;
	}


	/**
	 * 目標点描画ルーチン
	 * @param pCanvas
	 * @param kxPcDsp
	 * @param dubZu_DesKyox 描画オフセットＸ
	 * @param dubZu_DesKoy 描画オフセットＹ
	 */
	public static void DrawMokuhyouten(Canvas pCanvas,A2DView kxPcDsp
			,int dubZu_DesKyox,int dubZu_DesKoy){

		try{

			CPoint nixttoPO = new CPoint();

			Paint pen = new Paint();
			{
				pen.setColor(Color.rgb(255,0,0));
				pen.setStrokeWidth(JTerminalEnviron.GetResolutionRatioKantanF(2.5F));
				pen.setStyle(Paint.Style.STROKE);
				pen.setAntiAlias(true);
			}
			new Paint(pen).setColor(Color.GRAY);

			//到達範囲円用
			Paint penHani = new Paint(pen);
			// The reach circle is blue when the reach-selection option is on and red otherwise.
			if(AppData.m_Configsys.GetPropBoolean("目標点最新SEL_到達_")==false){
				penHani.setColor(Color.rgb(255,0,0));
			}else{
				penHani.setColor(Color.BLUE);
			}

			Paint penText = new Paint();
			penText.setStyle(Paint.Style.FILL_AND_STROKE);
			penText.setColor(Color.rgb(120,0,0));
			penText.setAntiAlias(true);
			penText.setTextSize((float)JTerminalEnviron.GetResolutionRatioKantan(16));

			CRect drawRect = new CRect(kxPcDsp.GetBasisProRect());
			{
				int inadd_w = 50;
				int inadd_h = 50;
				drawRect.InflateRect(inadd_w,inadd_h);
			}

			JTerminalEnviron.GetResolutionRatioKantan(10);
			JTerminalEnviron.GetResolutionRatioKantan(22);


			// Only the next target is drawn; with none, this method draws nothing.
			JNameXY dat = cmHen3MokuhyouSelectOperation.GetPropertyNextMoku();
			if(dat!=null){
				
				kxPcDsp.GetCalZahyoKtoC(dat.m_x,dat.m_y,nixttoPO);

				cmHenS2NormaryDraw.DrawIdoHoko_NaviYaz(pCanvas, kxPcDsp,
						kxPcDsp.m_MyPositionGpsT.x,
						kxPcDsp.m_MyPositionGpsT.y
						,dat.m_x,dat.m_y);


				// The connecting line, from the current position to the target, needs a position
				// fix.
				if(kxPcDsp.m_MyPositionGpsT.x!=Double.MAX_VALUE){
				 //現在地が出てないときは線を書かない

				 CPoint cadrTo = new CPoint();
				 kxPcDsp.GetCalZahyoKtoC(
							kxPcDsp.m_MyPositionGpsT.x,
							kxPcDsp.m_MyPositionGpsT.y
							,cadrTo);

				 Paint penLine = new Paint();
				 {//未到着目標点
					 penLine.setStyle(Paint.Style.STROKE);
					 penLine.setAntiAlias(true);
					 penLine.setStrokeWidth(JTerminalEnviron.GetResolutionRatioKantanF(2.5F));

					 int penColor = Color.rgb(200,88,155);
					 penLine.setColor(penColor);
				 }

				 pCanvas.drawLine(
						 (float)(cadrTo.x+dubZu_DesKyox)
						 ,(float) (cadrTo.y+dubZu_DesKoy)
						 ,(float) (nixttoPO.x+dubZu_DesKyox)
						 ,(float) (nixttoPO.y+dubZu_DesKoy)
						 , penLine);   									
				}

				boolean haniEnable = AppData.m_Configsys.GetPropBoolean("m_propa_navi_HaniEnable");
				//到達範囲の画面上の半径
				double haniPix = NaviToutatu_ClientKyori(kxPcDsp);
				// The circle is drawn when the radius is below 3 pixels, or when the reach option
				// is on and the radius is not -1.
				if(haniPix < 3.0 || (haniPix != -1 && haniEnable)){
					pCanvas.drawCircle(nixttoPO.x+dubZu_DesKyox, nixttoPO.y+dubZu_DesKoy,
							(float)haniPix, penHani);
				}
				// The flag is drawn last so it stays on top of the circle and the line.
				LineOfObjectTo_Flag_(pCanvas, nixttoPO.x+dubZu_DesKyox, nixttoPO.y+dubZu_DesKoy, pen);
			}

		}catch (Throwable e) {
			AppData.SCH2(e.toString()); 
		}
	}

}
