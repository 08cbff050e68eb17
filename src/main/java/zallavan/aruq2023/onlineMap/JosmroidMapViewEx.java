/*
 * Extends the osmdroid MapView to keep an integer map zoom (m_google_zoom) in step with the app's
 * 2D CAD view. InitSystem hands JOSMmapInitilize the activity, the 2D view and a callback that
 * sets the first zoom. Until that callback runs, m_google_zoom is -1, and both setZoom2 and
 * GetOSMShowEnable refuse. setZoom2 applies only zooms inside the static min/max range and uses
 * the activity's shared handler to schedule or cancel a tile-load hint toast. The recalculation
 * methods compare the same pixel span on the CAD view and on the map to rescale the CAD view, and
 * GoogleMapCentering moves the map to the CAD center.
 */
package zallavan.aruq2023.onlineMap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.JOSMmapInitilize;
import zallavan.aruq2017.basedata.primitive.JDPoint;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JLLPoint;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IProjection;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public class JosmroidMapViewEx extends MapView{

    /**
     * Set from the constructor's context, so this view must be inflated inside a
     * BearAruqPlaceActivity or the cast throws.
     */
    public BearAruqPlaceActivity pappPointa = null;

    //onlineMapのズーム範囲
    public static int m_google_zoomMinLevel = 3;
    /**
     * These limits are static, so setZoomLevel changes them for every instance at once.
     */
    public static  int m_google_zoomMaxLevel = 22;

    //onlineMapタイルをロードするズーム範囲最大値
    public static  int m_google_zoomMaxLevelLoad =  18;
    public static final int m_google_zoomstop = 29;

    //初回通過
    public boolean m_isInit = true;

    //タイルがロードされ始めたか
    public boolean m_isInitTileLoad = false;
    //タイルロードメッセージ表示の有無
    public boolean m_isTileLoadMsg = false;

    //現在のGoogleMapタイルのズーム値（縮小率ではない）
    public int m_google_zoom = -1;

    /**
     * Also serves as a Runnable on BearAruqPlaceActivity.m_handler, which is why EndSystem removes
     * it from that handler.
     */
    public JOSMmapInitilize m_initializeRunnbale = new JOSMmapInitilize();
    public JosmroidMapViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        pappPointa = (BearAruqPlaceActivity)context;

        return;
    }

    //onlineMap機能を表示するか
    public boolean GetOSMShowEnable(){
        //onlineMapディスプレイの状態判断
        //(m_google_zoom == -1) の場合初期化されていない
        if(m_google_zoom == -1) {
            return false;
        }

        //onlineMap表示
        if(m_google_zoom < m_google_zoomMinLevel){ //縮小率の小さい場合,なにもしない
            //onlineMap非表示
            return false;
        }
        else if(m_google_zoom <= m_google_zoomMaxLevel){
            //onlineMap表示
            return true;
        }
        else { //範囲外なので何もしない
            //onlineMap非表示
            return false;
        }

    }


    /**
     * 初期化処理
     */
    public void InitSystem(){
        // The context and views must be set before googleMapAndroidMapsApiInitialg starts, because
        // the callback and the loading work use them.
        m_initializeRunnbale.SetContext(pappPointa);
        m_initializeRunnbale.SetA2DView(pappPointa.m_Aruq2DContenaView.m2DView, this);
        m_initializeRunnbale.SetCallbackXX(new JSimpleCallback(){
            @Override
            public void CallbackJump(int xx) {
                // m_google_zoom is assigned before setZoom2 is called, because setZoom2 returns at
                // once while the value is still -1.
                JosmroidMapViewEx.this.m_google_zoom = xx;
                JosmroidMapViewEx.this.setZoom2(JosmroidMapViewEx.this.m_google_zoom);  //初期化

                pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
            }
        });

        m_initializeRunnbale.googleMapAndroidMapsApiInitialg();

        //onlineMap初回ロード処理////////////////////////////////////
        if(m_google_zoom > m_google_zoomMaxLevelLoad && !m_isInitTileLoad) {
            dispTileLoadMag(false);
        }

        return;
    }


    public void EndSystem(){

        // Only the pending init work is cancelled; a scheduled m_TileLoadFailureMsgRun is left in
        // the handler.
        BearAruqPlaceActivity.m_handler.removeCallbacks(m_initializeRunnbale);

        return;
    }

    //ズーム値を設定する
    public boolean setZoom2(int zoom_val){

        //初期化されていない
        if(m_google_zoom == -1) {
            return false;
        }
        // The value is stored even when it is out of range, so GetOSMShowEnable later reports
        // false for it.
        m_google_zoom = zoom_val;

        // Example with a load maximum of 18: zoom 19 schedules the hint 6 s later unless one is
        // already flagged, and a later zoom of 18 cancels the pending hint and clears the flag.
        if( m_initializeRunnbale.isEndRoadMap ) {
            if(m_google_zoom > m_google_zoomMaxLevelLoad) {
                //未だ表示されてない場合
                if(!m_isTileLoadMsg){
                    dispTileLoadMag(true);
                }
            }
            //正常なズームレベルとなった場合（MSG表示ー＞MSG非表示）
            if(m_google_zoom <= m_google_zoomMaxLevelLoad){
                //MSG非表示
                BearAruqPlaceActivity.m_handler.removeCallbacks(m_TileLoadFailureMsgRun);
                m_isTileLoadMsg = false;
            }
        }

        if(m_google_zoom < m_google_zoomMinLevel){ //縮小率の小さい場合,なにもしない
            // Each out-of-range toast shows once per activity, because its activity flag is set
            // and is never reset here.
            if(m_initializeRunnbale.isEndRoadMap && !pappPointa.m_isViewOnlineMapMsgMin){
                Toast.makeText(pappPointa, "現在表示しているOnlineMapの描画範囲外の縮小率になります。", Toast.LENGTH_SHORT).show();
                pappPointa.m_isViewOnlineMapMsgMin = true;
            }
            return false;
        }
        else if(m_google_zoom <= m_google_zoomMaxLevel){
            // The int zoom is passed to the osmdroid controller as a double; only whole levels are
            // used here.
            getController().setZoom((double) m_google_zoom);
            testModule();
            testModule();
        }
        else { //範囲外なので何もしない
            if(m_initializeRunnbale.isEndRoadMap && !pappPointa.m_isViewOnlineMapMsgMax){
                Toast.makeText(pappPointa, "現在表示しているOnlineMapの描画範囲外の拡大率になります。", Toast.LENGTH_SHORT).show();
                pappPointa.m_isViewOnlineMapMsgMax = true;
            }
            return false;
        }

        return true;
    }

    /**
     * Passing true cancels any pending hint before rescheduling, so repeated calls restart the
     * 6-second wait instead of stacking toasts. Either way m_isTileLoadMsg is set, which stops
     * setZoom2 from scheduling again until the zoom falls back to the load maximum.
     */
    public void dispTileLoadMag(boolean MSG){
        if(MSG){
            removeCallbackRun();
            //MSG表示
            BearAruqPlaceActivity.m_handler.postDelayed(m_TileLoadFailureMsgRun, 6000);
        }
        else{
            //MSG表示
            BearAruqPlaceActivity.m_handler.post(m_TileLoadFailureMsgRun);
        }
        m_isTileLoadMsg = true;

    }
    //MSG表示
    Runnable m_TileLoadFailureMsgRun = new Runnable() {

        @Override
        public void run() {

            Toast.makeText(pappPointa, "タイルが描画されない場合、タイルのロードが始まるまで縮小してください。", Toast.LENGTH_LONG).show();

        }

    };

    public void removeCallbackRun(){
        BearAruqPlaceActivity.m_handler.removeCallbacks(m_TileLoadFailureMsgRun);
    }

    /**
     * Converts the map pixels at (0,0) and (2D view width, 0) to latitude and longitude, then to
     * plane XY using the zone number and sphere type from the config. It returns the distance
     * between them, which is the width of the top edge in plane units. The 2D view's width is
     * used, not this map's width.
     */
    public double testModule()
    {

        //Zone の種類取得
        int TyukanAtukaiZoneType = AppData.m_Configsys.GetPropInt("p測地系球タイプ");
        int NowZoneSuu			=AppData.m_Configsys.GetPropInt("p１９座標ナンバー");

        //マップの左上と右上の緯度経度を取得する
        IProjection proj = pappPointa.m_Aruq2DContenaView.m_mapview.getProjection();
        IGeoPoint topleftGeo = proj.fromPixels(0, 0);
        IGeoPoint toprightGeo = proj.fromPixels(pappPointa.m_Aruq2DContenaView.m2DView.getWidth(), 0);
        JDPoint hmm_topleft = jkeisan.LatLontoXY(topleftGeo.getLatitude(), topleftGeo.getLongitude(), NowZoneSuu, TyukanAtukaiZoneType);
        JDPoint hmm_topright = jkeisan.LatLontoXY(toprightGeo.getLatitude(), toprightGeo.getLongitude(), NowZoneSuu, TyukanAtukaiZoneType);

        double leftoffcenterlength = Math.sqrt( Math.pow((hmm_topleft.x -  hmm_topright.x),2) +
                Math.pow((hmm_topleft.y -  hmm_topright.y),2));
        return leftoffcenterlength;
    }


    //googleMapをセンタリングさせる
    public void GoogleMapCentering()
    {
        //onlineMap表示設定GetOSMShowEnable

        if(!GetOSMShowEnable()) return;
        //表示されていない場合は、何もしない
        if(isShown() == false) {
            return ;
        }

        // Centering locks on this view so two centering calls do not interleave their reads and
        // their setExpectedCenter.
        synchronized (this){
            JDPoint hmm = new JDPoint();
            pappPointa.m_Aruq2DContenaView.m2DView.GetCalZahyoCtoK(pappPointa.m_Aruq2DContenaView.m2DView.GetBasisProRect().Width()/2, pappPointa.m_Aruq2DContenaView.m2DView.GetBasisProRect().Height()/2, hmm);

            //centering
            int GKeisya = AppData.m_Configsys.GetPropInt("p測地系球タイプ");
            int Kakudai = AppData.m_Configsys.GetPropInt("p１９座標ナンバー");
            JLLPoint XYtoGPS = jkeisan.XYtoLatLon(hmm.x, hmm.y, Kakudai, GKeisya);
            // GeoPoint's int constructor takes microdegrees, and the cast truncates: 35.6812369
            // becomes 35681236, which is 35.681236°.
            GeoPoint center = new GeoPoint((int)(XYtoGPS.Lat*1000000),(int)(XYtoGPS.Lon*1000000));

            pappPointa.m_Aruq2DContenaView.m_mapview.setExpectedCenter(center);

            pappPointa.m_Aruq2DContenaView.m_mapview.invalidate();
        }

        return;
    }


    /**
     * If in_centerXY is null, the CAD point under the 2D view's center is used as the zoom center.
     */
    public void googleMapAndroidMapsRecalBigz2(JDPoint in_centerXY) {

        //googleMapAndroidMapsを未だ有効にしてない場合、なにもしない。
        if(pappPointa.m_Aruq2DContenaView.m_mapview == null ) return ;


        int GKeisya = AppData.m_Configsys.GetPropInt("p測地系球タイプ");
        int Kakudai = AppData.m_Configsys.GetPropInt("p１９座標ナンバー");

        JDPoint centerXY = new JDPoint();
        if( in_centerXY == null ) {
            pappPointa.m_Aruq2DContenaView.m2DView.GetCalZahyoCtoK(pappPointa.m_Aruq2DContenaView.m2DView.getWidth() / 2,
                    pappPointa.m_Aruq2DContenaView.m2DView.getHeight() / 2, centerXY);
            in_centerXY = new JDPoint( centerXY.x, centerXY.y);
        }



        JDPoint hmm = new JDPoint();
        JDPoint hmm2 = new JDPoint();

        pappPointa.m_Aruq2DContenaView.m2DView.GetCalZahyoCtoK(0.0, 0.0, hmm);
        pappPointa.m_Aruq2DContenaView.m2DView.GetCalZahyoCtoK(pappPointa.m_Aruq2DContenaView.m2DView.getWidth(), 0.0, hmm2);
        //onLineMapの縮小率を再計算
        double leftoffcenterlength = Math.sqrt( Math.pow((hmm.x -  hmm2.x),2) +
                Math.pow((hmm.y -  hmm2.y),2));

        IProjection proj = pappPointa.m_Aruq2DContenaView.m_mapview.getProjection();
        IGeoPoint hmm3 = proj.fromPixels(0, 0);
        IGeoPoint hmm4 = proj.fromPixels( pappPointa.m_Aruq2DContenaView.m2DView.getWidth() , 0);

        JDPoint hmmByouPoint = jkeisan.LatLontoXY(hmm3.getLatitude(), hmm3.getLongitude(), Kakudai, GKeisya);
        JDPoint hmmByouPoint2 = jkeisan.LatLontoXY(hmm4.getLatitude(), hmm4.getLongitude(), Kakudai, GKeisya);

        //cad画面上での長さを計算
        double byoucadlength = Math.sqrt( Math.pow((hmmByouPoint.x -  hmmByouPoint2.x),2) +
                Math.pow((hmmByouPoint.y -  hmmByouPoint2.y),2));

        //onLineMapの縮小率で、自画面の縮小率を設定
        double ndgzd = pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_Bigsz;
        // The new CAD scale is the current m_Bigsz times the CAD length over the map length of the
        // same top-edge span. For example, 2 × (100 / 50) = 4.
        double xx=ndgzd*(leftoffcenterlength/byoucadlength);

        JDPoint nowsentaxy = in_centerXY;

        pappPointa.m_Aruq2DContenaView.m2DView.ZoomDispCommonCode(xx, nowsentaxy);
    }



    /**
     * Returns 0 without rescaling when m_mapview is missing or its GetOSMShowEnable is false;
     * otherwise returns the CAD length of the top edge after the zoom.
     */
    public double googleMapAndroidMapsRecalBigz() {

        //googleMapAndroidMapsを未だ有効にしてない場合、なにもしない。
        if(pappPointa.m_Aruq2DContenaView.m_mapview == null || pappPointa.m_Aruq2DContenaView.m_mapview.GetOSMShowEnable() == false) return 0;


        int GKeisya = AppData.m_Configsys.GetPropInt("p測地系球タイプ");
        int Kakudai = AppData.m_Configsys.GetPropInt("p１９座標ナンバー");

        JDPoint centerXY = new JDPoint();
        pappPointa.m_Aruq2DContenaView.m2DView.GetCalZahyoCtoK(pappPointa.m_Aruq2DContenaView.m2DView.getWidth() / 2,
                pappPointa.m_Aruq2DContenaView.m2DView.getHeight() / 2, centerXY);
        // The center is copied here because centerXY is reused below for the top-left corner.
        JDPoint nowsentaxy = new JDPoint( centerXY.x, centerXY.y);

        JDPoint centerXY2 = new JDPoint();
        pappPointa.m_Aruq2DContenaView.m2DView.GetCalZahyoCtoK(0.0, 0.0, centerXY);
        pappPointa.m_Aruq2DContenaView.m2DView.GetCalZahyoCtoK(pappPointa.m_Aruq2DContenaView.m2DView.getWidth(), 0.0, centerXY2);
        //onLineMapの縮小率を再計算
        double leftoffcenterlength = Math.sqrt( Math.pow((centerXY.x -  centerXY2.x),2) +
                Math.pow((centerXY.y -  centerXY2.y),2));

        IProjection proj = pappPointa.m_Aruq2DContenaView.m_mapview.getProjection();
        IGeoPoint gdLeftoffcenter = proj.fromPixels(0, 0);
        IGeoPoint gdLeftoffcenter2 = proj.fromPixels( pappPointa.m_Aruq2DContenaView.m2DView.getWidth() , 0);

        JDPoint gdLeftoffcenterByouPoint = jkeisan.LatLontoXY(gdLeftoffcenter.getLatitude(), gdLeftoffcenter.getLongitude(), Kakudai, GKeisya);
        JDPoint gdLeftoffcenterByouPoint2 = jkeisan.LatLontoXY(gdLeftoffcenter2.getLatitude(), gdLeftoffcenter2.getLongitude(), Kakudai, GKeisya);

        //cad画面上での長さを計算
        double byoucadlength = Math.sqrt( Math.pow((gdLeftoffcenterByouPoint.x -  gdLeftoffcenterByouPoint2.x),2) +
                Math.pow((gdLeftoffcenterByouPoint.y -  gdLeftoffcenterByouPoint2.y),2));

        //onLineMapの縮小率で、自画面の縮小率を設定
        double ndgzd = pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_Bigsz;
        double xx=ndgzd*(leftoffcenterlength/byoucadlength);


        // After the zoom changes, the top edge is measured again so the return value reflects the
        // new scale.
        pappPointa.m_Aruq2DContenaView.m2DView.ZoomDispCommonCode(xx, nowsentaxy);

        //画面の長さを計算
        JDPoint hmm=new JDPoint();
        JDPoint hmm2=new JDPoint();

        pappPointa.m_Aruq2DContenaView.m2DView.GetCalZahyoCtoK(0.0, 0.0, hmm);

        pappPointa.m_Aruq2DContenaView.m2DView.GetCalZahyoCtoK(pappPointa.m_Aruq2DContenaView.m2DView.getWidth() , 0.0, hmm2);

        double gamennnagasa = Math.sqrt( Math.pow((hmm.x -  hmm2.x),2) +
                Math.pow((hmm.y -  hmm2.y),2));

        return gamennnagasa;
    }

    //onlineMap機能の表示範囲をいじる
    public void setZoomLevel(int min, int max, int load_max)
    {
        // The values are taken as given, with no check that min ≤ max or on how load_max relates
        // to them.
        m_google_zoomMinLevel = min;
        m_google_zoomMaxLevel = max;
        m_google_zoomMaxLevelLoad = load_max;
    }

    //タイルをロードするズーム値まで縮小する
    public void loadZoomLevelDown(){

        // Example: zoom 21 with a load maximum of 18 gives 3 calls to OnCpzlokSmall. If the zoom
        // is at or below the load maximum, or is still -1, the loop does not run.
        int levelCount = m_google_zoom - m_google_zoomMaxLevelLoad;
        for(int i = 0; i < levelCount; i++){
            this.pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.OnCpzlokSmall(null);
        }
    }
}
