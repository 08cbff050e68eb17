/*
 * Aligns an osmdroid map view with the app's 2D drawing view. It centers the map on the lat/lon of
 * the 2D view's center, then works out a zoom level whose map width covers the 2D screen width in
 * plane coordinates. Callers set the context, the views and the callback, then call
 * googleMapAndroidMapsApiInitialg. That call picks the tile source, moves to the center, sets a
 * starting zoom and, depending on the map view's init flags, schedules run() on
 * BearAruqPlaceActivity.m_handler. run() polls until the map is shown and centered, then reports a
 * zoom level through the callback and sets isEndRoadMap.
 */
package zallavan.andaruq;

import android.content.Context;

import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2023.onlineMap.JosmroidMapViewEx;
import zallavan.aruq2023.onlineMap.OnlineMapServerController;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JLLPoint;

import java.util.Map;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IProjection;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;

//ズーム・センター計算
public class JOSMmapInitilize  implements Runnable
{
    /**
     * Gets the computed zoom level once aligned, or -1 when centering times out.
     */
    JSimpleCallback m_callback = null;
    A2DView m_a2dview = null;

    /**
     * Requested center, kept both as lat/lon and as plane XY; set in the init call and compared
     * against the live map center in run().
     */
    private JLLPoint m_googleReq = null;
    private JDPoint m_googleReqXY;
    JosmroidMapViewEx m_mapview = null;
    /**
     * Number of one-second polls made while the map center is still off target; reset by each init
     * call and on reaching 20.
     */
    private int m_taimeout = 0;

    private ActAndAruqActivity m_pappPointa = null;

    /**
     * Set true either directly by the init call or when run() finishes aligning; this class never
     * sets it back to false.
     */
    public boolean isEndRoadMap = false;


    public void SetContext(Context aa){
        // The context must be an ActAndAruqActivity, or this cast throws.
        m_pappPointa = (ActAndAruqActivity)aa;
    }


    public void SetA2DView(A2DView a2dview, JosmroidMapViewEx mapview)
    {
        m_a2dview = a2dview;
        m_mapview = mapview;
    }
    public void SetCallbackXX(JSimpleCallback callback){
        m_callback = callback;
    }
    public void googleMapAndroidMapsApiInitialg()
    {
        // Cancels any pending poll so repeated init calls do not stack several run() chains.
        BearAruqPlaceActivity.m_handler.removeCallbacks(this);

        int keido = AppData.m_Configsys.GetPropInt("p測地系球タイプ");
        int kukaku = AppData.m_Configsys.GetPropInt("p１９座標ナンバー");

        //画面の中心の座標取得
        JDPoint pt1 = new JDPoint();
        m_a2dview.GetCalZahyoCtoK(0.0, 0.0, pt1);
        JDPoint pt2 = new JDPoint();
        m_a2dview.GetCalZahyoCtoK(m_a2dview.getWidth(), m_a2dview.getHeight(), pt2);

        // Center is the midpoint of the converted top-left and bottom-right corners; e.g.
        // (100,200) and (300,600) give (200,400).
        JDPoint pt3 = new JDPoint((pt1.x + pt2.x) / 2, (pt1.y + pt2.y) / 2);
        m_googleReqXY = pt3;

        m_googleReqXY.x += 0;
        // Plane XY to lat/lon, using the zone number and geodetic type read from settings just
        // above; run() converts back with the same two values.
        m_googleReq = jkeisan.XYtoLatLon(m_googleReqXY.x, m_googleReqXY.y, kukaku, keido);


        ITileSource tileSource = getXYTileSource();
        m_mapview.setTileSource(tileSource);
        m_mapview.setUseDataConnection(true);

        GeoPoint googleControl = new GeoPoint(m_googleReq.Lat, m_googleReq.Lon);
        m_mapview.getController().animateTo(googleControl);



        // A stored zoom of -1 (unset) or one above m_google_zoomMaxLevel starts at 29; any other
        // stored value is reused as is.
        if (m_mapview.m_google_zoom == -1 || m_mapview.m_google_zoom > JosmroidMapViewEx.m_google_zoomMaxLevel) {
            m_mapview.getController().setZoom(29.0); //最大＝29;       //1でほぼ地球
        }else {
            m_mapview.getController().setZoom((double)m_mapview.m_google_zoom);
        }

        // Scheduling: with m_isInit, poll every second. With m_isInitTileLoad, poll only if the
        // stored zoom exceeds the tile-load maximum, and otherwise schedule nothing and leave
        // isEndRoadMap as it is. With neither flag, finish now and redraw the 2D view.
        m_taimeout = 0;
        if (m_mapview.m_isInit == true) {
            BearAruqPlaceActivity.m_handler.removeCallbacks(this);
            BearAruqPlaceActivity.m_handler.postDelayed(this, 1000);//1秒ごとに繰り返し実行
        }else{

            if(m_mapview.m_isInitTileLoad == true){
                if(JosmroidMapViewEx.m_google_zoomMaxLevelLoad < m_mapview.m_google_zoom) {

                    BearAruqPlaceActivity.m_handler.removeCallbacks(this);
                    BearAruqPlaceActivity.m_handler.postDelayed(this, 1000);//1秒ごとに繰り返し実行
                }
            }else {
                isEndRoadMap = true;
                m_pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
            }
        }



    }



    //タイルソースの選択をする
    private ITileSource getXYTileSource() {

        // "pOSM表示" of 1 or 2 selects the server id from ONLINE_MAP_USE_1 or ONLINE_MAP_USE_2; any
        // other value keeps id 1.
        int tile = AppData.m_Configsys.GetPropInt("pOSM表示");
        int serverid = 1;
        if(tile ==1){
            serverid = AppData.m_Configsys.GetPropInt("ONLINE_MAP_USE_1");
        }else if (tile == 2) {
            serverid = AppData.m_Configsys.GetPropInt("ONLINE_MAP_USE_2");
        }


        Map<Integer, OnlineMapServerController.OnlineMapContent> onlinedata = m_pappPointa.m_Aruq2DContenaView.m_onlineMapServerController.ONLINE_MAP_SETTING_DATA;

        ITileSource aa = null;
        // Ids 0 to 8 build an XYTileSource from that entry's name, zoom range, tile size, file
        // ending and URL; any other id leaves aa null.
        switch (serverid) {
            case 0:
                OnlineMapServerController.OnlineMapContent aa0 = onlinedata.get(0);
                aa = new XYTileSource(aa0.m_titleName, aa0.m_zoomMin, aa0.m_zoomMax, aa0.m_tileSize, aa0.m_fileEnding, new String[]{aa0.m_dataSourceURL});
                break;
            case 1:
                OnlineMapServerController.OnlineMapContent aa1 = onlinedata.get(1);
                aa = new XYTileSource(aa1.m_titleName, aa1.m_zoomMin, aa1.m_zoomMax, aa1.m_tileSize, aa1.m_fileEnding, new String[]{aa1.m_dataSourceURL});
                break;
            case 2:
                OnlineMapServerController.OnlineMapContent aa2 = onlinedata.get(2);
                aa = new XYTileSource(aa2.m_titleName, aa2.m_zoomMin, aa2.m_zoomMax, aa2.m_tileSize, aa2.m_fileEnding, new String[]{aa2.m_dataSourceURL});
                break;
            case 3:
                OnlineMapServerController.OnlineMapContent aa3 = onlinedata.get(3);
                aa = new XYTileSource(aa3.m_titleName, aa3.m_zoomMin, aa3.m_zoomMax, aa3.m_tileSize, aa3.m_fileEnding, new String[]{aa3.m_dataSourceURL});
                break;
            case 4:
                OnlineMapServerController.OnlineMapContent aa4 = onlinedata.get(4);
                aa = new XYTileSource(aa4.m_titleName, aa4.m_zoomMin, aa4.m_zoomMax, aa4.m_tileSize, aa4.m_fileEnding, new String[]{aa4.m_dataSourceURL});
                break;
            case 5:
                OnlineMapServerController.OnlineMapContent aa5 = onlinedata.get(5);
                aa = new XYTileSource(aa5.m_titleName, aa5.m_zoomMin, aa5.m_zoomMax, aa5.m_tileSize, aa5.m_fileEnding, new String[]{aa5.m_dataSourceURL});
                break;
            case 6:
                OnlineMapServerController.OnlineMapContent aa6 = onlinedata.get(6);
                aa = new XYTileSource(aa6.m_titleName, aa6.m_zoomMin, aa6.m_zoomMax, aa6.m_tileSize, aa6.m_fileEnding, new String[]{aa6.m_dataSourceURL});
                break;
            case 7:
                OnlineMapServerController.OnlineMapContent aa7 = onlinedata.get(7);
                aa = new XYTileSource(aa7.m_titleName, aa7.m_zoomMin, aa7.m_zoomMax, aa7.m_tileSize, aa7.m_fileEnding, new String[]{aa7.m_dataSourceURL});
                break;
            case 8:
                OnlineMapServerController.OnlineMapContent aa8 = onlinedata.get(8);
                aa = new XYTileSource(aa8.m_titleName, aa8.m_zoomMin, aa8.m_zoomMax, aa8.m_tileSize, aa8.m_fileEnding, new String[]{aa8.m_dataSourceURL});
                break;

        }
        return aa;
    }

    @Override
    public void run()
    {
        //画面が表示されるまで待つ
        if(m_a2dview.isShown() == false) {



            // Until the 2D view is on screen its size and conversions are not usable, so the check
            // repeats every 330 ms without counting toward the timeout.
            BearAruqPlaceActivity.m_handler.postDelayed(this, 330);//330ms後に再実行
            return;
        }

        // The live map center is converted back to plane XY with the same settings so it can be
        // compared with the requested point.
        IGeoPoint pointa = m_mapview.getMapCenter();
        double nd = pointa.getLatitude();
        double ne = pointa.getLongitude();


        int puzaxis = AppData.m_Configsys.GetPropInt("p測地系球タイプ");
        int iLonsax = AppData.m_Configsys.GetPropInt("p１９座標ナンバー");


        JDPoint pt3 = jkeisan.LatLontoXY(nd, ne, iLonsax, puzaxis);

        // Aligned when both axes are within 5 units; e.g. target (200,400) and center (203,398)
        // pass, and the code goes on to compute the zoom.
        if((Math.abs(m_googleReqXY.x - pt3.x) < 5) && (Math.abs(m_googleReqXY.y - pt3.y) < 5) ){

            //適正な移動先にいる
        }else{
            //移動中

            m_taimeout++;
            // On the 20th failed poll, about 20 s, the counter resets and polling stops. The
            // callback gets -1 only if m_isInitTileLoad is false. Earlier failures repost after 1
            // s.
            if(m_taimeout == 20){
                m_taimeout = 0;
                if (m_callback != null && m_mapview.m_isInitTileLoad == false) {
                    m_callback.CallbackJump(-1);
                }

            }else{
                //20秒待つ
                BearAruqPlaceActivity.m_handler.postDelayed(this, 1000);//1秒ごとに繰り返し実行
                return;
            }
            return;
        }



        JDPoint pt1 = new JDPoint();
        JDPoint pt2 = new JDPoint();
        m_a2dview.GetCalZahyoCtoK(0, 0, pt1);
        m_a2dview.GetCalZahyoCtoK(m_a2dview.getWidth(), 0, pt2);
        // Screen width in plane units: distance between the converted top-left and top-right
        // corners of the 2D view.
        double mekatawidthxy = Math.sqrt(Math.pow(pt1.x - pt2.x, 2) + Math.pow(pt1.y - pt2.y, 2));


        IProjection aa = m_mapview.getProjection();
        IGeoPoint hanare0 = aa.fromPixels(0, 0);
        IGeoPoint hanare1 = aa.fromPixels(m_a2dview.getWidth(), 0);

        JDPoint pt3aa = jkeisan.LatLontoXY(hanare0.getLatitude(), hanare0.getLongitude(), iLonsax, puzaxis);
        JDPoint pt3bb = jkeisan.LatLontoXY(hanare1.getLatitude(), hanare1.getLongitude(), iLonsax, puzaxis);

        // The same top edge measured on the map's current projection, giving the map's width in
        // the same plane units.
        double mekatawidth = Math.sqrt(Math.pow(pt3aa.x - pt3bb.x, 2) + Math.pow(pt3aa.y - pt3bb.y, 2));


        //地図の幅が画面の幅を超えるまでズームレベルを下げる
        int nekkyoku = 29;
        // Doubles the map width and drops one level until it exceeds the 2D width or level 4 is
        // reached. E.g. 2D width 1000, map 300: 600 at 28, then 1200 at 27, which passes, so 27 is
        // reported.
        while(nekkyoku != 4)
        {
            if(mekatawidth > mekatawidthxy){
                break;
            }

            mekatawidth = mekatawidth * 2.0;
            nekkyoku--;
        }


        if (m_callback != null) {
            m_callback.CallbackJump(nekkyoku);
        }

        // Lets the map view recompute its own state after the zoom is reported.
        m_mapview.googleMapAndroidMapsRecalBigz();

        // In tile-load init mode, a stored zoom above the load maximum is stepped down by the map
        // view.
        if(m_mapview.m_isInitTileLoad == true){
            if(JosmroidMapViewEx.m_google_zoomMaxLevelLoad < m_mapview.m_google_zoom) {
                m_mapview.loadZoomLevelDown();
            }
        }

        //ズーム最大値だったら、タイル用スレッド止めるために、メッセージ出す
        if(m_mapview.m_google_zoom > JosmroidMapViewEx.m_google_zoomMaxLevelLoad){
            // The tile-load message is shown only while m_isTileLoadMsg is false, so repeated runs
            // do not show it again.
            if(m_mapview.m_isTileLoadMsg == false){
                m_mapview.dispTileLoadMag(false);
            }
        }

        // Marks the alignment as finished; no further poll is scheduled from this path.
        isEndRoadMap = true;
        return;
    }

}
