/*
 * Starts TileServerStandIn, opens the map screen with coordinates set, selects the OSM standard
 * server in the system configuration and applies it through the Br2PropOnlineMapSetting view. It
 * then draws the map several times so osmdroid fetches tiles, and checks that tiles reached the
 * in-memory cache, that the tile server saw requests and that osmdroid's SQLite tile cache holds
 * rows. Last, it clears the cache through the same settings view after a confirmation dialog and
 * checks the toast and an empty cache. m_tiles is stopped after every test, also when an assertion
 * fails.
 */
package zallavan.aruq2023.onlineMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.modules.SqlTileWriter;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.operation3.MapTouch;
import zallavan.aruq2023.broadsupport2023.Br2PropOnlineMapSetting;

/** The online map layer: "apply" in its settings shows OSM tiles from the tile stand-in, cached, then purged. */
@RunWith(RobolectricTestRunner.class)
public class OnlineMapLayerTest {
    private final TileServerStandIn m_tiles = new TileServerStandIn();

    @After
    public void stop() {
        m_tiles.stop();
    }

    /** Steps the main looper while the tile threads work. */
    private static void run(int seconds) throws InterruptedException {
        // Each step moves the looper 250 ms and then sleeps 50 ms of real time, so work on the
        // tile threads can finish and be delivered on the looper; run(30) is 120 steps, about 30 s
        // of looper time.
        for (int i = 0; i < seconds * 4; i++) {
            StartBehindGate.idle(250);
            Thread.sleep(50);
        }
    }

    @Test
    public void applyDrawsTilesIntoTheCacheAndPurgeEmptiesIt() throws Exception {
        m_tiles.start();
        BearAruqPlaceActivity act = MapTouch.start();
        // coordinates assigned as the coordinate-setting screen does (plane origin of the zone)
        MapTouch.setCoordinates(act.m_Aruq2DContenaView.m2DView, 0.0, 0.0);

        AppData.m_Configsys.SetPropVal("ONLINE_MAP_USE_1", String.valueOf(OnlineMapServerController.OSM_STANDARD));
        act.m_axBroad2.PushView(Br2PropOnlineMapSetting.class.getName());
        StartBehindGate.idle(1000);
        Br2PropOnlineMapSetting set = (Br2PropOnlineMapSetting)
                act.m_axBroad2.GetInterManageView(Br2PropOnlineMapSetting.class.getName());
        assertNotNull(set);
        set.findViewById(R.id.prop_online_map_use_radio2).performClick();
        set.findViewById(R.id.btn_online_map_tekiou).performClick();     // 適用: preview the map, zoomed to tile range
        StartBehindGate.idle(500);
        set.findViewById(R.id.idok_after).performClick();                // and OK
        run(30);

        JosmroidMapViewEx map = act.m_Aruq2DContenaView.m_mapview;
        assertNotNull(map);
        // The message shows the actual zoom when the range check fails.
        assertTrue("zoom " + map.m_google_zoom, map.m_google_zoom >= 3 && map.m_google_zoom <= JosmroidMapViewEx.m_google_zoomMaxLevelLoad);
        // Bitmap.createBitmap rejects a zero width or height, so a map view that has not been laid
        // out still gets a 64 by 64 canvas.
        Canvas c = new Canvas(Bitmap.createBitmap(Math.max(map.getWidth(), 64), Math.max(map.getHeight(), 64), Bitmap.Config.ARGB_8888));
        // Each draw asks the tile provider for the visible tiles; the run(3) between draws lets
        // downloads finish so that the next draw can use them.
        for (int i = 0; i < 4; i++) {
            map.draw(c);
            run(3);
        }
        assertTrue(map.getTileProvider().getTileCache().getSize() > 0);     // tiles in the layer
        assertTrue(m_tiles.m_requests.get() > 0);
        // getRowCount(null) counts the rows of all tile sources in osmdroid's SQLite cache, so it
        // shows that tiles were written to disk and not only held in memory.
        assertTrue(new SqlTileWriter().getRowCount(null) > 0);

        // The settings view is pushed and looked up again; the reference from the first part is
        // not reused.
        act.m_axBroad2.PushView(Br2PropOnlineMapSetting.class.getName());
        StartBehindGate.idle(1000);
        set = (Br2PropOnlineMapSetting) act.m_axBroad2.GetInterManageView(Br2PropOnlineMapSetting.class.getName());
        set.findViewById(R.id.online_map_cache_clear1).performClick();
        // The clear button asks first; the latest dialog is that confirmation, and its positive
        // button starts the purge.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(5);
        assertEquals("キャッシュ削除成功", ShadowToast.getTextOfLatestToast());
        // After the purge the SQLite cache has no rows for any tile source.
        assertEquals(0, new SqlTileWriter().getRowCount(null));
    }
}
