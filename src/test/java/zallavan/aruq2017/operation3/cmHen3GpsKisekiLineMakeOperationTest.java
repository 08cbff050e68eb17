/*
 * Drives the GNSS track tool end to end. The test writes the config, starts the CAD screen's GPS
 * and the logger service, then feeds fake Location updates plus matching GGA and RMC NMEA
 * sentences through the shadow LocationManager until the view has a position. It then opens the
 * track tool from the drawer and keeps feeding fixes until the editing line has three vertices.
 * second is the fix counter that fix advances, and act and svc are kept so that the @After method
 * can unlink both.
 */
package zallavan.aruq2017.operation3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.gpsNotificationService.GpsServiceJobTest;
import zallavan.aruq2017.gpsNotificationService.JGPSLogerService;

/** H3GPSKISEKIKANSOKU from the drawer: while it runs, each new internal GNSS fix at a new spot adds a vertex to the track line. */
@RunWith(RobolectricTestRunner.class)
public class cmHen3GpsKisekiLineMakeOperationTest {
    /**
     * Counts fixes from zero; each call to fix adds one, which sets both the NMEA time and the
     * latitude step.
     */
    private int second;
    private BearAruqPlaceActivity act;
    private ServiceController<JGPSLogerService> svc;

    /** The CAD screen's unlink stops the internal GNSS source, then the service stops. */
    @After
    public void unlink() throws Exception {
        GpsServiceJobTest.stopLinks(act, svc, null, null);
    }

    /** One fix, one second after the one before, moving north by about 0.9 m each time. */
    private void fix(ShadowLocationManager slm) throws InterruptedException {
        second++;
        // Time is written as hhmmss.ss with the hour fixed at 01 and the minute at 23 plus whole
        // minutes of second; second 61 gives "012401.00".
        String t = String.format("01%02d%02d.00", 23 + second / 60, second % 60);
        // Latitude is in NMEA ddmm form and rises 0.0005 minute per fix; second 2 gives
        // "3540.1244567".
        String lat = String.format("%.7f", 3540.1234567 + second * 0.0005);
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        // The same latitude in decimal degrees, 35 plus the minutes over 60, so the Location and
        // the NMEA lines describe one spot.
        loc.setLatitude(35 + (40.1234567 + second * 0.0005) / 60);
        loc.setLongitude(139.752057);
        loc.setTime(System.currentTimeMillis());
        slm.simulateLocation(loc);
        // trim strips surrounding whitespace from what nmea returns before it is fed in as one
        // message; both sentences carry the Location's time.
        slm.simulateNmeaMessage(GpsServiceJobTest.nmea("GPGGA," + t + "," + lat + ",N,13945.1234567,E,1,09,0.80,35.123,M,39.500,M,,").trim(), loc.getTime());
        slm.simulateNmeaMessage(GpsServiceJobTest.nmea("GPRMC," + t + ",A," + lat + ",N,13945.1234567,E,0.01,0.0,141224,,,A").trim(), loc.getTime());
        // idle runs the main looper's queued work, and the sleep gives other threads time to
        // handle the fix before the next one arrives.
        StartBehindGate.idle(300);
        Thread.sleep(200);
    }

    @Test
    public void fixesAddVerticesToTheTrack() throws Exception {
        act = MapTouch.start();
        A2DView v = act.m_Aruq2DContenaView.m2DView;
        // These values are written before GpsStartFunction runs so the start sees them; 軌跡単点観測間隔
        // is 1, matching the one-second step between fixes.
        AppData.m_Configsys.SetPropVal("p接続DEMOMODE", "0");
        AppData.m_Configsys.SetPropVal("GPS_TCPIP_USED", "0");
        AppData.m_Configsys.SetPropVal("pBT機器MAC", "");
        AppData.m_Configsys.SetPropVal("軌跡単点観測間隔", "1");
        ShadowLocationManager slm = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        // The GPS provider is enabled on the shadow before any location or NMEA message is
        // simulated.
        slm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The service's link parts are made once a process, with the first service's context; a
        // fresh process has none, so this test's service makes them and its source listens here.
        JGPSLogerService.m_ServiceInnerGPS = null;
        act.GetCadScreenFromBroad2().GpsStartFunction();
        // svc is kept so the @After method can stop the service.
        svc = GpsServiceJobTest.runStartedServices(null);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && v.m_MyPositionGpsR == null) fix(slm);
        assertNotNull("no fix", v.m_MyPositionGpsR);

        NavigationView nav = act.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.menu_datamake_gpsren, 0);
        StartBehindGate.idle(600);
        // The drawer item opens a dialog, and its positive button starts the tool.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();     // 始める
        StartBehindGate.idle(500);
        assertEquals(dcOpeCodeOneTec.OPECODE.H3GPSKISEKIKANSOKU, v.m_pOperationSystem.GetOperationCode());

        // A fresh 20 s deadline for the second loop.
        end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && AppData2.m_MainDocument.GetEditingLine(2).size() < 3) fix(slm);
        assertTrue(AppData2.m_MainDocument.GetEditingLine(2).size() >= 3);
    }
}
