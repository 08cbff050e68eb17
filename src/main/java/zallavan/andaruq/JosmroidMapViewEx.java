/*
 * Extends the osmdroid MapView so the background map and the app's own 2D drawing view stay in
 * step. A zoom level that arrives through the JOSMmapInitilize callback is stored in m_google_zoom
 * and applied to the map. Until it arrives the value stays -1 and the map is treated as not shown.
 * Centering converts the 2D view's centre from plane coordinates to latitude/longitude and pans
 * the map there. The recalculation methods measure the view's top edge in plane units on both
 * sides and rescale the 2D view to match, using the datum type and zone number from AppData
 * configuration and reaching the 2D view through the owning BearAruqPlaceActivity.
 */
package zallavan.andaruq;

import android.content.Context;
import android.util.AttributeSet;

import zallavan.aruq2017.basedata.primitive.JDPoint;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JLLPoint;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IProjection;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public class JosmroidMapViewEx extends MapView {
	/**
	 * The context must be a BearAruqPlaceActivity; any other context fails this cast with a
	 * ClassCastException.
	 */
	public JosmroidMapViewEx(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		pappPointa = (BearAruqPlaceActivity) context;
	}

	/**
	 * True only when a zoom has been received and lies in 1..m_google_zoomstop; for example -1
	 * (not yet set), 0 and 23 all give false, while 15 gives true.
	 */
	public boolean GetOSMShowEnable() {
		if (m_google_zoom == -1) {
			return (false);
		}

		if ((m_google_zoom < 1) || (m_google_zoom > m_google_zoomstop)) {
			return (false);
		}

		return (true);
	}

	public BearAruqPlaceActivity pappPointa = null;
	/**
	 * A value of -1 means no zoom has arrived yet, and setZoom2 and the map-dependent methods stay
	 * inactive until the init callback overwrites it.
	 */
	public int m_google_zoom = -1;


	public static final int m_google_zoomstop = 22;

	public void InitSystem() {
		// The initializer gets both views before it starts, because its callback goes on to zoom
		// this map and redraw the 2D view.
		m_initializeRunnbale.SetA2DView(pappPointa.m_Aruq2DContenaView.m2DView, this);

		m_initializeRunnbale.SetCallbackXX(new JSimpleCallback() {
			@Override
			public void CallbackJump(int zoom) {
				// This is written before setZoom2 is called, so the -1 guard in setZoom2 passes on
				// the first call.
				m_google_zoom = zoom;

				setZoom2(m_google_zoom);

				pappPointa.m_Aruq2DContenaView.m2DView.invalidate();

			}
		});

		m_initializeRunnbale.googleMapAndroidMapsApiInitialg();

	}


	public void EndSystem() {
		// Removes a pending run of the initializer from the activity's shared handler, so it does
		// not run after the system is ended.
		BearAruqPlaceActivity.m_handler.removeCallbacks(m_initializeRunnbale);

	}

	JOSMmapInitilize m_initializeRunnbale = new JOSMmapInitilize();

	/**
	 * Returns false without storing anything while m_google_zoom is still -1. Otherwise zoY is
	 * stored even when out of range, so for example zoY 30 returns false and also leaves
	 * GetOSMShowEnable false until a valid zoom is set.
	 */
	public boolean setZoom2(int zoY) {
		if (m_google_zoom == -1) {
			return (false);
		}

		m_google_zoom = zoY;

		if ((m_google_zoom < 1) || (m_google_zoom > m_google_zoomstop)) {
			return (false);
		}

		getController().setZoom(m_google_zoom);


		testModule();


		testModule();


		return (true);
	}



	/**
	 * Width of the map view in plane coordinates, measured along its top edge.
	 */
	public double testModule (){

		// The datum type and zone number select the plane coordinate system that jkeisan converts
		// into.
		int datumT = AppData.m_Configsys.GetPropInt("p\u6e2c\u5730\u7cfb\u7403\u30bf\u30a4\u30d7");
		int zoneNo = AppData.m_Configsys.GetPropInt("p\uff11\uff19\u5ea7\u6a19\u30ca\u30f3\u30d0\u30fc");


		// Uses the container's map view projection, with the 2D view's width as the right pixel,
		// so both ends lie on the top edge of the same screen span.
		IProjection projection = pappPointa.m_Aruq2DContenaView.m_mapview.getProjection();

		IGeoPoint position_left = projection.fromPixels(0, 0);
		IGeoPoint position_right = projection.fromPixels(pappPointa.m_Aruq2DContenaView.m2DView.getWidth(), 0);

		// Integer microdegrees divided by 1E6 give decimal degrees; for example 35681236 becomes
		// 35.681236.
		JDPoint m_P1 = jkeisan.LatLontoXY(position_left.getLatitudeE6() / 1E6, position_left.getLongitudeE6() / 1E6,
				zoneNo, datumT);
		JDPoint m_P2 = jkeisan.LatLontoXY(position_right.getLatitudeE6() / 1E6, position_right.getLongitudeE6() / 1E6,
				zoneNo, datumT);

		return (Math.sqrt(Math.pow(m_P1.x-m_P2.x,2) + Math.pow(m_P1.y-m_P2.y,2)));

	}
	/**
	 * サイトのMAPセンタリンング
	 */
	public void GoogleMapCentering() {
		if (GetOSMShowEnable() == false) {
			return;
		}

		if (isShown() == false) {
			return;
		}

		// Centering calls that hold this view's lock run one at a time.
		synchronized (this) {
			JDPoint AE = new JDPoint();
			// Maps the centre pixel of the 2D view's basis rectangle through GetCalZahyoCtoK, and
			// the result in AE is passed to XYtoLatLon as plane coordinates.
			pappPointa.m_Aruq2DContenaView.m2DView.GetCalZahyoCtoK(pappPointa.m_Aruq2DContenaView.m2DView.GetBasisProRect().Width() / 2,
					pappPointa.m_Aruq2DContenaView.m2DView.GetBasisProRect().Height() / 2, AE);

			int datumT = AppData.m_Configsys.GetPropInt("p\u6e2c\u5730\u7cfb\u7403\u30bf\u30a4\u30d7");
			int zoneNo = AppData.m_Configsys.GetPropInt("p\uff11\uff19\u5ea7\u6a19\u30ca\u30f3\u30d0\u30fc");

			JLLPoint m_Basepoint = jkeisan.XYtoLatLon(AE.x, AE.y, zoneNo, datumT);

			// Degrees times 1E6 cast to int truncate toward zero, which keeps precision to one
			// microdegree.
			GeoPoint m_Base_GeoPoint = new  GeoPoint( (int) (m_Basepoint.Lat * 1E6),(int) (m_Basepoint.Lon * 1E6) );
			pappPointa.m_Aruq2DContenaView.m_mapview.getController().animateTo(m_Base_GeoPoint);

			// The 2D view is redrawn 2000 ms later rather than at once, so the redraw comes after
			// the animated pan has been started.
			BearAruqPlaceActivity.m_handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
				}
			},2000);
		}
	}

	/**
	 * OSM二度再計算
	 */
	public void googleMapAndroidMapsRecalBigz2(JDPoint m_base) {
		// Nothing happens when the container has no map view or when that map view's zoom is not
		// valid.
		if (pappPointa.m_Aruq2DContenaView.m_mapview == null) {
			return;
		}

		if (pappPointa.m_Aruq2DContenaView.m_mapview.GetOSMShowEnable() == false) {
			return;
		}

		int datumT = AppData.m_Configsys.GetPropInt("p\u6e2c\u5730\u7cfb\u7403\u30bf\u30a4\u30d7");
		int zoneNo = AppData.m_Configsys.GetPropInt("p\uff11\uff19\u5ea7\u6a19\u30ca\u30f3\u30d0\u30fc");

		JDPoint baseP = new JDPoint();

		if (m_base == null) {	// no base point given: use the view centre
			pappPointa.m_Aruq2DContenaView.m2DView.GetCalZahyoCtoK(pappPointa.m_Aruq2DContenaView.m2DView.getWidth() / 2, pappPointa.m_Aruq2DContenaView.m2DView.getHeight() / 2, baseP);
			m_base = new JDPoint(baseP.x, baseP.y);
		}

		JDPoint AE = new JDPoint();

		pappPointa.m_Aruq2DContenaView.m2DView.GetCalZahyoCtoK(0, 0, AE);

		JDPoint ED = new JDPoint();
		pappPointa.m_Aruq2DContenaView.m2DView.GetCalZahyoCtoK(pappPointa.m_Aruq2DContenaView.m2DView.getWidth(), 0, ED);

		// Length of the 2D view's top edge in plane units, as the 2D view itself maps it.
		double NonBigz_Pixel = Math.sqrt(Math.pow(AE.x - ED.x, 2) + Math.pow(AE.y - ED.y, 2));


		IProjection projection = pappPointa.m_Aruq2DContenaView.m_mapview.getProjection();

		IGeoPoint position_left = projection.fromPixels(0, 0);
		IGeoPoint position_right = projection.fromPixels(pappPointa.m_Aruq2DContenaView.m2DView.getWidth(), 0);

		JDPoint m_P1 = jkeisan.LatLontoXY(position_left.getLatitudeE6() / 1E6, position_left.getLongitudeE6() / 1E6,
				zoneNo, datumT);
		JDPoint m_P2 = jkeisan.LatLontoXY(position_right.getLatitudeE6() / 1E6, position_right.getLongitudeE6() / 1E6,
				zoneNo, datumT);

		// The same top edge measured through the map's projection.
		double googlebigzBairitu = Math.sqrt(Math.pow(m_P1.x-m_P2.x,2) + Math.pow(m_P1.y-m_P2.y,2));

		// Example: if the 2D view spans 500 plane units and the map spans 1000, the ratio is 0.5
		// and an m_Bigsz of 2.0 becomes 1.0. If the map span is 0, the result is infinite or NaN.
		double Bigz_pro = NonBigz_Pixel / googlebigzBairitu;

		double Usebigz = pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_Bigsz * Bigz_pro;

		pappPointa.m_Aruq2DContenaView.m2DView.ZoomDispCommonCode(Usebigz, m_base);
	}

	/**
	 * Performs the same rescale as googleMapAndroidMapsRecalBigz2 with the view centre as the
	 * base. It then returns the top-edge width in plane units measured after the rescale, or 0
	 * when the map view is missing or its zoom is not valid.
	 */
	public double googleMapAndroidMapsRecalBigz() {
		if (pappPointa.m_Aruq2DContenaView.m_mapview == null) {
			return (0);
		}

		if (pappPointa.m_Aruq2DContenaView.m_mapview.GetOSMShowEnable() == false) {
			return (0);
		}

		int datumT = AppData.m_Configsys.GetPropInt("p\u6e2c\u5730\u7cfb\u7403\u30bf\u30a4\u30d7");
		int zoneNo = AppData.m_Configsys.GetPropInt("p\uff11\uff19\u5ea7\u6a19\u30ca\u30f3\u30d0\u30fc");

		JDPoint baseP = new JDPoint();

		pappPointa.m_Aruq2DContenaView.m2DView.GetCalZahyoCtoK(pappPointa.m_Aruq2DContenaView.m2DView.getWidth() / 2, pappPointa.m_Aruq2DContenaView.m2DView.getHeight() / 2, baseP);

		JDPoint m_base = new JDPoint(baseP.x, baseP.y);

		JDPoint AE = new JDPoint();

		pappPointa.m_Aruq2DContenaView.m2DView.GetCalZahyoCtoK(0, 0, AE);

		JDPoint ED = new JDPoint();

		pappPointa.m_Aruq2DContenaView.m2DView.GetCalZahyoCtoK(pappPointa.m_Aruq2DContenaView.m2DView.getWidth(), 0, ED);

		double NonBigz_Pixel = Math.sqrt(Math.pow(AE.x - ED.x, 2) + Math.pow(AE.y - ED.y, 2));


		IProjection projection = pappPointa.m_Aruq2DContenaView.m_mapview.getProjection();

		IGeoPoint position_left = projection.fromPixels(0, 0);
		IGeoPoint position_right = projection.fromPixels(pappPointa.m_Aruq2DContenaView.m2DView.getWidth(), 0);

		JDPoint m_P1 = jkeisan.LatLontoXY(position_left.getLatitudeE6() / 1E6, position_left.getLongitudeE6() / 1E6,
				zoneNo, datumT);
		JDPoint m_P2 = jkeisan.LatLontoXY(position_right.getLatitudeE6() / 1E6, position_right.getLongitudeE6() / 1E6,
				zoneNo, datumT);

		double googlebigzBairitu = Math.sqrt(Math.pow(m_P1.x-m_P2.x,2) + Math.pow(m_P1.y-m_P2.y,2));

		double Bigz_pro = NonBigz_Pixel / googlebigzBairitu;

		double Usebigz = pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_Bigsz * Bigz_pro;

		pappPointa.m_Aruq2DContenaView.m2DView.ZoomDispCommonCode(Usebigz, m_base);

		// width of the view after zooming
		JDPoint m_Start = new JDPoint();
		JDPoint m_end = new JDPoint();
		pappPointa.m_Aruq2DContenaView.m2DView.GetCalZahyoCtoK(0, 0, m_Start);
		pappPointa.m_Aruq2DContenaView.m2DView.GetCalZahyoCtoK(pappPointa.m_Aruq2DContenaView.m2DView.getWidth(), 0, m_end);

		return (Math.sqrt(Math.pow(m_Start.x - m_end.x, 2) + Math.pow(m_Start.y - m_end.y, 2)));


	}


}
