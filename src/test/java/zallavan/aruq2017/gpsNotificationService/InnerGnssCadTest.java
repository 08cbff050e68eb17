/*
 * Checks that fixes from the phone's own GNSS, fed through Robolectric's shadow LocationManager,
 * reach the CAD screen's 2D map on channel 0. useInternalGnss sets the settings and enables the
 * GPS provider before the GPS button is pressed. feedFixes must come after runStartedServices,
 * because it reads the context of JGPSLogerService.m_ServiceInnerGPS. step is shared with the
 * other GPS tests and moves the main looper's clock without idle().
 */
package zallavan.aruq2017.gpsNotificationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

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
import zallavan.aruq2017.gpspac.JGpsDataStaticGroundS;

/** Internal GNSS (ch 0): the phone's fixes and NMEA reach the CAD screen's position. */
@RunWith(RobolectricTestRunner.class)
public class InnerGnssCadTest {
    private BearAruqPlaceActivity act;
    private ServiceController<JGPSLogerService> svc;

    @After
    public void unlink() throws Exception {
        // There is no Bluetooth socket or server here, so only the CAD unlinks and the service
        // stop take effect.
        GpsServiceJobTest.stopLinks(act, svc, null, null);
    }

    /** Steps the main looper's clock (work re-posted with no delay never lets idle() end). */
    public static void step(long millis) {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(android.os.Looper.getMainLooper());
        // 300 ms becomes 30 slices of 10 ms, and at most 20 due tasks run in each, so a task that
        // re-posts itself cannot hold one slice forever.
        for (long i = 0; i < millis; i += 10) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(10));
            for (int k = 0; k < 20 && !looper.isIdle(); k++) looper.runOneTask();
        }
    }

    /** The internal GNSS as source, its provider on. */
    public static void useInternalGnss() {
        AppData.m_Configsys.SetPropVal("p接続DEMOMODE", "0");
        AppData.m_Configsys.SetPropVal("GPS_TCPIP_USED", "0");
        // An empty MAC leaves no Bluetooth receiver; with demo and TCP/IP also off, the internal
        // GNSS is the source.
        AppData.m_Configsys.SetPropVal("pBT機器MAC", "");
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Fixes at (lat, lon), with their GGA and RMC (position "ddmm.mmmmmmm,N,dddmm.mmmmmmm,E"), until the CAD screen shows one (20 s at most). */
    public static A2DView feedFixes(BearAruqPlaceActivity act, double lat, double lon, String nmeaPos) throws InterruptedException {
        // The source registers with its service context's location manager.
        ShadowLocationManager slm = shadowOf((LocationManager) JGPSLogerService.m_ServiceInnerGPS.m_Context.getSystemService(Context.LOCATION_SERVICE));
        A2DView map = act.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView;
        long end = System.currentTimeMillis() + 20000;
        // Repeats until the map's m_MyPositionGpsR is set or 20 s pass; each round sends a
        // location plus a GGA and an RMC with the same time.
        for (int i = 0; System.currentTimeMillis() < end && map.m_MyPositionGpsR == null; i++) {
            String t = String.format("0123%02d.00", 10 + i % 50);
            Location loc = new Location(LocationManager.GPS_PROVIDER);
            loc.setLatitude(lat);
            loc.setLongitude(lon);
            loc.setTime(System.currentTimeMillis());
            slm.simulateLocation(loc);
            slm.simulateNmeaMessage(GpsServiceJobTest.nmea("GPGGA," + t + "," + nmeaPos + ",1,09,0.80,35.123,M,39.500,M,,").trim(), loc.getTime());
            slm.simulateNmeaMessage(GpsServiceJobTest.nmea("GPRMC," + t + ",A," + nmeaPos + ",0.01,0.0,141224,,,A").trim(), loc.getTime());
            // Stepping the looper carries the fix to the screen, while the sleep gives the other
            // threads real time.
            step(300);
            Thread.sleep(200);
        }
        return map;
    }

    @Test
    public void internalGnssFixShowsOnCadScreen() throws Exception {
        act = StartBehindGate.start();
        useInternalGnss();
        act.GetCadScreenFromBroad2().GpsStartFunction();
        svc = GpsServiceJobTest.runStartedServices(null);
        A2DView map = feedFixes(act, 35.668724, 139.752057, "3540.1234567,N,13945.1234567,E");
        assertEquals(1, JGpsDataStaticGroundS.GetStatus(0));
        assertNotNull("no fix on the CAD screen", map.m_MyPositionGpsR);
        assertEquals(35.668724, Double.parseDouble(map.m_MyPositionGpsR.m_Lat), 1e-5);
        assertEquals(9, map.m_MyPositionGpsR.m_svs);
        // Passes only when the map's transformed position x has moved off Double.MAX_VALUE.
        assertEquals(true, map.m_MyPositionGpsT.x != Double.MAX_VALUE);
    }
}
