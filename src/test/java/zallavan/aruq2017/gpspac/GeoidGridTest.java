/*
 * Checks the Japanese geoid lookups against a bilinear blend that the test computes itself from
 * the float grids in the app's assets. Each grid test starts the app, clears the lookup class's
 * static BaseData and loads it again, then compares one point with blend over the same cell. The
 * third test links the internal GNSS from the UI and feeds a fix at a point outside the grids. It
 * expects the position's geoid height to stay as it was and no "Exception" text to be appended to
 * the catch-info log. The @After step unlinks whatever act and svc the test left; svc stays null
 * in the grid tests.
 */
package zallavan.aruq2017.gpspac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.ObjectInputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.gpsNotificationService.GpsServiceJobTest;
import zallavan.aruq2017.gpsNotificationService.InnerGnssCadTest;
import zallavan.aruq2017.gpsNotificationService.JGPSLogerService;

/** The geoid grids shipped as assets: heights are the bilinear blend of the four grid cells around (lon, lat). */
@RunWith(RobolectricTestRunner.class)
public class GeoidGridTest {
    private BearAruqPlaceActivity act;
    private ServiceController<JGPSLogerService> svc;

    @After
    public void unlink() throws Exception {
        GpsServiceJobTest.stopLinks(act, svc, null, null);
    }

    private float[][] asset(String name) throws Exception {
        // Each asset is a Java-serialized float[][], so a stream holding another type fails the
        // cast. act must already be started because the asset manager comes from it, and
        // try-with-resources closes the stream.
        try (ObjectInputStream in = new ObjectInputStream(act.getAssets().open(name))) {
            return (float[][]) in.readObject();
        }
    }

    /** Cells [y][x], [y+1][x], [y][x+1], [y+1][x+1] weighted by the fractions fx, fy. */
    private static double blend(float[][] g, int y, int x, double fx, double fy) {
        // The four weights always sum to 1. For example, fx = 0.8 and fy = 0 give 0.2·g[y][x] +
        // 0.8·g[y][x+1]. Both y+1 and x+1 must be valid indexes of g.
        return (1 - fx) * (1 - fy) * g[y][x] + (1 - fx) * fy * g[y + 1][x] + fx * (1 - fy) * g[y][x + 1] + fx * fy * g[y + 1][x + 1];
    }

    @Test
    public void grid2024FromAssets() throws Exception {
        act = StartBehindGate.start();
        // Clearing the static store first makes LoadGeoid run on an empty store, whatever an
        // earlier test in this JVM loaded.
        JapanGeoid2024.BaseData.clear();
        assertTrue(JapanGeoid2024.BaseData.LoadGeoid(act));
        // columns 0.025° from 120°E, rows 1/60° from 15°N: 139.77E 35.67N lies in cell (1240, 790)
        double fx = (139.77 - 120) / 0.025 - 790, fy = (35.67 - 15) * 60 - 1240;
        double geoid = blend(asset("floatwhairetsu_geoid2024b"), 1240, 790, fx, fy);
        double href = blend(asset("floatwhairetsu_hrefconv2024"), 1240, 790, fx, fy);
        // Mode 0 must match the geoid grid alone. Mode 1 must match the geoid plus the href grid
        // at the same cell and fractions.
        assertEquals(geoid, JapanGeoid2024.GetJapanGeoidDb2024Gassan(139.77, 35.67, 0), 6e-4);
        assertEquals(geoid + href, JapanGeoid2024.GetJapanGeoidDb2024Gassan(139.77, 35.67, 1), 6e-4);
    }

    @Test
    public void grid2011FromAssets() throws Exception {
        act = StartBehindGate.start();
        JapanGeoid2011.BaseData.clear();
        assertTrue(JapanGeoid2011.BaseData.LoadGeoid(act));
        // columns 0.025° from 120°E, rows 1/60° from 20°N, both counted from 1: cell (941, 791)
        double fx = (139.77 - 120) / 0.025 - 790, fy = (35.67 - 20) * 60 - 940;
        assertEquals(blend(asset("floatwhairetsu_geoid"), 941, 791, fx, fy), JapanGeoid2011.GetJapanGeoid(139.77, 35.67), 1e-4);
        // The point 36°N 139.8333°E returns exactly 999 from the 2011 lookup. The third test
        // expects the same value from the 2024 lookup there.
        assertEquals(999.0f, JapanGeoid2011.GetJapanGeoid(139.8333, 36.0), 0);
    }

    /** A fix outside the grids' data (36°N 139°50'E) keeps the receiver's geoid height, with no error logged. */
    @Test
    public void fixOutsideTheGridKeepsReceiverGeoid() throws Exception {
        act = StartBehindGate.start();
        InnerGnssCadTest.useInternalGnss();
        AppData.m_Configsys.SetPropVal("日本のジオイド2011", "3");   // 2024 geoid plus href
        AppData.m_Configsys.SetPropVal("GPS_LINK確認MSG", "0");
        act.findViewById(zallavan.andaruq.R.id.toobtntest_gps).performClick();   // loads the 2024 grids, then links
        svc = GpsServiceJobTest.runStartedServices(null);
        File log = new File(AppData.CATCH_INFO_FILE);
        long logged = log.length();
        // The NMEA fields are ddmm.mmmm. So 3600.0000000,N is 36°00′ and 13950.0000000,E is
        // 139°50′, which is 139.833333°, matching the decimal position passed beside them.
        A2DView map = InnerGnssCadTest.feedFixes(act, 36.0, 139.833333, "3600.0000000,N,13950.0000000,E");
        assertEquals(36.0, Double.parseDouble(map.m_MyPositionGpsR.m_Lat), 1e-6);
        assertEquals(999, JapanGeoid2024.GetJapanGeoidDb2024Gassan(139.833333, 36.0, 1), 0);
        // The grid answers 999 at this point, yet the position must still carry 39.5. The
        // out-of-range grid value must not overwrite the geoid height.
        assertEquals(39.5, map.m_MyPositionGpsR.m_GeoidHeight, 1e-9);
        // A log that was never created counts as nothing appended. The appended bytes are decoded
        // as MS932 so that Japanese text in the log reads correctly before it is searched.
        byte[] all = log.exists() ? Files.readAllBytes(log.toPath()) : new byte[0];
        String added = new String(all, (int) logged, all.length - (int) logged, "MS932");
        assertFalse(added, added.contains("Exception"));
    }
}
