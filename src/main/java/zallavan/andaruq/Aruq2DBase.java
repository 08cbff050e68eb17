/*
 * Hosts the 2D drawing view and, when configured, an osmdroid map view placed beneath it in a
 * RelativeLayout. The constructor adds A2DView to fill the layout, and the first layout pass
 * schedules m_ResizeFinish for after the resize. OsmMap_DispSwitch_of_NewSetView later creates,
 * replaces or removes the map view according to the pOSM表示 setting. To create a map, it first
 * points osmdroid's configuration at a per-map cache folder through setOsmMapData, then applies
 * the server's zoom limits, the transparency setting and the width of A2DView's base rectangle.
 */
package zallavan.andaruq;

import android.content.Context;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import zallavan.aruq2023.onlineMap.JosmroidMapViewEx;
import zallavan.aruq2023.onlineMap.OnlineMapServerController;

import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;

import java.io.File;
import java.util.Map;

import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.modules.SqlTileWriter;

/**
 * 2Dビューのベースクラス
 */
public class Aruq2DBase extends RelativeLayout {
    //子ウインドウ
    public A2DView m2DView = null;        //A2DView
    //------------------
    private BearAruqPlaceActivity pappPointa = null;

    /**
     * Null until a map is shown, and set back to null whenever the map view is removed.
     */
    public JosmroidMapViewEx m_mapview = null;
    public OnlineMapServerController m_onlineMapServerController = null;
    //----------------------------

    boolean m_createive_initial = true;
    /**
     * Becomes true on the UI handler after the first layout pass, once the initial resize is done.
     */
    boolean m_ResizeFinish = false;

    public Aruq2DBase(Context context) {
        super(context);
        SYSTEMTIME.GetLocalTimeF();

        // The context must be a BearAruqPlaceActivity, otherwise this cast throws.
        pappPointa = (BearAruqPlaceActivity) context;

        setWillNotDraw(false);


        //A2DViewを追加
        try {
            // Exceptions while creating the child view or the controller are swallowed, leaving
            // m2DView or m_onlineMapServerController null.
            m2DView = new A2DView(context);
            addView(m2DView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT));        //==========================================A2DView

            m_onlineMapServerController = new OnlineMapServerController();

        } catch (Throwable e) {
        }

        SYSTEMTIME.GetLocalTimeF();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Runs only for the first layout; the flag is cleared after this block either way.
        if (m_createive_initial) {

            {
                try {
                    m_mapview = null;        //ここではオフラインMAPは読込禁止
                } catch (Throwable e) {
                }
            }

            // Posting delays setting the flag until the handler runs, after the current layout
            // pass has returned.
            BearAruqPlaceActivity.m_handler.post(new Runnable() {        //リサイズ完了以降
                public void run() {

                    m_ResizeFinish = true;        //リサイズ完了

                }
            });
        }

        m_createive_initial = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    //==============================================================================================================
    //＜スレッドok＞PC分、リサイズ後にOSMマップの表示切替、
    public void OsmMap_DispSwitch_of_NewSetView(boolean isInitA, boolean isInitTileLoadA) {
        // Values 1 and 2 select the two map slots; any other value removes the map.
        int osmMap = AppData.m_Configsys.GetPropInt("pOSM表示");
        try {

            if (osmMap == 1 || osmMap == 2) {                //支援マップ1,2表示

                //ズーム値が違う場合、newされた時のみズームする
                double parZoom = 22;
                if (m_mapview != null) {
                    parZoom = m_mapview.m_google_zoom;
                }


                // An existing map is always torn down and rebuilt, so a change of slot or server
                // takes effect.
                if (m_mapview != null) {            //新規OSMMAPに
                    m_mapview.removeCallbackRun();    //スレッド処理を終了
                    pappPointa.m_Aruq2DContenaView.m_mapview.EndSystem();
                    this.removeView(pappPointa.m_Aruq2DContenaView.m_mapview);
                    m_mapview = null;
                    pappPointa.GC(100);
                    this.bringToFrontByChild();
                }


                //OSMマップ新規作成
                if (m_mapview == null) {

                    // Runs before the map view is constructed, so the osmdroid configuration
                    // already points at this map's cache folder.
                    setOsmMapData(osmMap);        //ＭＡＰファイル準備、設定のどちらマップか

                    m_mapview = new JosmroidMapViewEx(pappPointa, null);


                    Map<Integer, OnlineMapServerController.OnlineMapContent> map = pappPointa.m_Aruq2DContenaView.m_onlineMapServerController.ONLINE_MAP_SETTING_DATA;
                    int aruqMapUse = 0;
                    double aRjsinit_TouKaritu = 1.0;
                    int aRjsinit_Use = 1;                //g_Configsys.m_PC_OnlineMap_Use_1
                    // Slots 1 and 2 each have their own server id and transparency keys; the id
                    // also names the cache folder that is scanned below.
                    if (osmMap == 1) {
                        aruqMapUse = AppData.m_Configsys.GetPropInt("ONLINE_MAP_USE_1");
                        aRjsinit_TouKaritu = AppData.m_Configsys.GetPropDouble("ONLINE_MAP_TOUKA1");
                        aRjsinit_Use = aruqMapUse;
                    } else if (osmMap == 2) {
                        aruqMapUse = AppData.m_Configsys.GetPropInt("ONLINE_MAP_USE_2");
                        aRjsinit_TouKaritu = AppData.m_Configsys.GetPropDouble("ONLINE_MAP_TOUKA2");
                        aRjsinit_Use = aruqMapUse;
                    }

                    // Needs m_mapview to exist already; a server id missing from the settings map
                    // makes the lookup null, and the resulting exception is swallowed by the outer
                    // catch.
                    setZoomLevel(aruqMapUse);

                    //アンドロイドＭＡＰの保存フォルダ
                    String nowUseMapFoldername = jbase.CheckSDCard() + AppData.ONLINE_MAP_CACHE_FOLDER
                            + "/" + String.format("%d", aRjsinit_Use);
                    String cacheFilename = nowUseMapFoldername + "/cache.db";
                    // Registers the SQLite tile cache file and its journal with the media scanner.
                    jbase.MediaScan2(pappPointa, cacheFilename);            //メディアスキャン
                    String cacheFilename2 = nowUseMapFoldername + "/cache.db-journal";
                    jbase.MediaScan2(pappPointa, cacheFilename2);


                    this.addView(m_mapview, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.MATCH_PARENT));
                    // The map is added after A2DView, so A2DView is brought back to the front to
                    // draw above it.
                    m2DView.bringToFront();
                    // Disabled and made non-clickable so the map view does not handle clicks
                    // itself.
                    m_mapview.setEnabled(false);
                    m_mapview.setClickable(false);
                    {

                        {
                            ///レイアウト調整
                            android.view.ViewGroup.LayoutParams glL = m_mapview.getLayoutParams();
                            // The cast holds because RelativeLayout converts the generic params
                            // passed to addView into its own LayoutParams.
                            RelativeLayout.LayoutParams gl5 = (RelativeLayout.LayoutParams) glL;
                            gl5.width = m2DView.GetBasisProRect().Width();
                            gl5.leftMargin = 0;
                            m_mapview.setLayoutParams(gl5);
                        }
                    }

                    // Alpha from 0 to 1; for example, 0.5 draws the map half transparent.
                    m_mapview.setAlpha((float) aRjsinit_TouKaritu);        //透過率を設定
                }
                this.bringToFrontByChild();


                //初回のみ（或は別のマップの場合のみ）、中心点の設定が行われる
                m_mapview.m_isInit = isInitA;
                m_mapview.m_isInitTileLoad = isInitTileLoadA;
                // When not initializing, the zoom saved from the replaced map, or 22 if there was
                // none, is set before InitSystem runs.
                if (isInitA == false) {
                    m_mapview.m_google_zoom = (int) parZoom;
                }

                m_mapview.InitSystem();        //マップ初期化、zoom値の設定


            } else {    //透過0%、OSMマップ表示しない場合

                if (m_mapview != null) {
                    pappPointa.m_Aruq2DContenaView.m_mapview.EndSystem();
                    this.removeView(pappPointa.m_Aruq2DContenaView.m_mapview);
                    m_mapview = null;
                    pappPointa.GC(100);
                }
                this.bringToFrontByChild();
            }

        } catch (Throwable e) {
        }
    }

    //＜スレッドok＞m_mapview用、プレーンMAP表示の準備
    private void setOsmMapData(int mapUse) {
        // Maps the slot's server id to a folder name; a slot other than 1 or 2 leaves the name
        // empty, so the path ends at the cache root.
        Map<Integer, String> map = pappPointa.m_Aruq2DContenaView.m_onlineMapServerController.
                ONLINE_MAP_SETTING_FILE_NAME;

        String mapName = "";
        if (mapUse == 1) {
            mapName = map.get(AppData.m_Configsys.GetPropInt("ONLINE_MAP_USE_1"));
        } else if (mapUse == 2) {
            mapName = map.get(AppData.m_Configsys.GetPropInt("ONLINE_MAP_USE_2"));
        }

        {            //キャッシュフォルダ表示ファイルを準備
            String folderName = jbase.CheckSDCard()
                    + AppData.ONLINE_MAP_CACHE_FOLDER;
            File outfileChk1 = new File(folderName);
            if (outfileChk1.exists() == false) {        //フォルダ存在しない場合
                StringBuilder strParam = new StringBuilder();
                AppData.MakeFolderEX_PrizmAttac(folderName, strParam);        //失敗する場合もある
            }

            //新規のみ
            String nowUseMapFoldername = jbase.CheckSDCard() + AppData.ONLINE_MAP_CACHE_FOLDER
                    + "/" + mapName;
            //キャッシュフォルダ表示ファイルを準備
            {

                File outfileChk2 = new File(nowUseMapFoldername);
                if (outfileChk2.exists() == false) {        //フォルダ存在しない場合
                    StringBuilder strParam = new StringBuilder();
                    AppData.MakeFolderEX_PrizmAttac(nowUseMapFoldername, strParam);
                }

                // Both osmdroid's base path and its tile cache point at this map's own folder, so
                // each map keeps its own cached tiles.
                Configuration.getInstance().setOsmdroidBasePath(outfileChk2);
                Configuration.getInstance().setOsmdroidTileCache(outfileChk2);

                // 2000 × 1024 × 1024 = 2,097,152,000 bytes.
                Configuration.getInstance().setTileFileSystemCacheMaxBytes(
                        2000l * 1024l * 1024l);        //最大キャッシュ約2GB

                // Saves the changed configuration to the default shared preferences and then loads
                // it back from them.
                Configuration.getInstance().save(pappPointa
                        , PreferenceManager.getDefaultSharedPreferences(AppBearuqApplication.m_appContext.getApplicationContext()));

                Configuration.getInstance().load(pappPointa
                        , PreferenceManager.getDefaultSharedPreferences(AppBearuqApplication.m_appContext.getApplicationContext()));

                {
                    SqlTileWriter db2 = new SqlTileWriter();
                    db2.refreshDb();
                }
            }

        }
    }

    //	＜スレッドok＞mapuseのズームレベルを模様設定データから取得して設定
    private void setZoomLevel(int mapUse) {

        Map<Integer, OnlineMapServerController.OnlineMapContent> map = m_onlineMapServerController.ONLINE_MAP_SETTING_DATA;

        // A server id missing from the map yields null, and the next line then throws.
        OnlineMapServerController.OnlineMapContent mapContent = map.get(mapUse);

        // Applies the server's minimum zoom, maximum viewable zoom and initial zoom.
        m_mapview.setZoomLevel(mapContent.m_zoomMin, mapContent.m_zoomMaxView, mapContent.m_zoomInit);
    }

    public void bringToFrontByChild() {
    }


}
