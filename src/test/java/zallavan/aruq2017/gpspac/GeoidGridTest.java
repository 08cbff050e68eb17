package zallavan.aruq2017.gpspac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.io.File;
import java.io.ObjectInputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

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
        try (ObjectInputStream in = new ObjectInputStream(act.getAssets().open(name))) {
            return (float[][]) in.readObject();
        }
    }

    /** Cells [y][x], [y+1][x], [y][x+1], [y+1][x+1] weighted by the fractions fx, fy. */
    private static double blend(float[][] g, int y, int x, double fx, double fy) {
        return (1 - fx) * (1 - fy) * g[y][x] + (1 - fx) * fy * g[y + 1][x] + fx * (1 - fy) * g[y][x + 1] + fx * fy * g[y + 1][x + 1];
    }

    @Test
    public void grid2024FromAssets() throws Exception {
        act = StartBehindGate.start();
        JapanGeoid2024.BaseData.clear();
        assertTrue(JapanGeoid2024.BaseData.LoadGeoid(act));
        // columns 0.025° from 120°E, rows 1/60° from 15°N: 139.77E 35.67N lies in cell (1240, 790)
        double fx = (139.77 - 120) / 0.025 - 790, fy = (35.67 - 15) * 60 - 1240;
        double geoid = blend(asset("floatwhairetsu_geoid2024b"), 1240, 790, fx, fy);
        double href = blend(asset("floatwhairetsu_hrefconv2024"), 1240, 790, fx, fy);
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
        assertEquals(999.0f, JapanGeoid2011.GetJapanGeoid(139.8333, 36.0), 0);
    }

    /** A fix outside the grids' data (36°N 139°50'E) keeps the receiver's geoid height, with no error logged. */
    @Test
    public void fixOutsideTheGridKeepsReceiverGeoid() throws Exception {
        act = StartBehindGate.start();
        android.provider.Settings.Secure.putString(act.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5a1b2c3d4e5f6071");
        selleNo.environment.JTerminalEnviron.isHardInitInfo(act);
        AppData.m_Configsys.SetPropVal("p接続DEMOMODE", "0");
        AppData.m_Configsys.SetPropVal("GPS_TCPIP_USED", "0");
        AppData.m_Configsys.SetPropVal("pBT機器MAC", "");
        AppData.m_Configsys.SetPropVal("日本のジオイド2011", "3");   // 2024 geoid plus href
        AppData.m_Configsys.SetPropVal("GPS_LINK確認MSG", "0");
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        act.findViewById(zallavan.andaruq.R.id.toobtntest_gps).performClick();   // loads the 2024 grids, then links
        svc = GpsServiceJobTest.runStartedServices(null);
        ShadowLocationManager slm = shadowOf((LocationManager) svc.get().getSystemService(Context.LOCATION_SERVICE));
        File log = new File(AppData.CATCH_INFO_FILE);
        long logged = log.length();

        A2DView map = act.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView;
        long end = System.currentTimeMillis() + 20000;
        for (int i = 0; System.currentTimeMillis() < end && map.m_MyPositionGpsR == null; i++) {
            String t = String.format("0123%02d.00", 10 + i % 50);
            Location loc = new Location(LocationManager.GPS_PROVIDER);
            loc.setLatitude(36.0);
            loc.setLongitude(139.833333);
            loc.setTime(System.currentTimeMillis());
            slm.simulateLocation(loc);
            slm.simulateNmeaMessage(GpsServiceJobTest.nmea("GPGGA," + t + ",3600.0000000,N,13950.0000000,E,1,09,0.80,35.123,M,39.500,M,,").trim(), loc.getTime());
            slm.simulateNmeaMessage(GpsServiceJobTest.nmea("GPRMC," + t + ",A,3600.0000000,N,13950.0000000,E,0.01,0.0,141224,,,A").trim(), loc.getTime());
            InnerGnssCadTest.step(300);
            Thread.sleep(200);
        }
        assertEquals(36.0, Double.parseDouble(map.m_MyPositionGpsR.m_Lat), 1e-6);
        assertEquals(999, JapanGeoid2024.GetJapanGeoidDb2024Gassan(139.833333, 36.0, 1), 0);
        assertEquals(39.5, map.m_MyPositionGpsR.m_GeoidHeight, 1e-9);
        byte[] all = log.exists() ? Files.readAllBytes(log.toPath()) : new byte[0];
        String added = new String(all, (int) logged, all.length - (int) logged, "MS932");
        assertFalse(added, added.contains("Exception"));
    }
}
