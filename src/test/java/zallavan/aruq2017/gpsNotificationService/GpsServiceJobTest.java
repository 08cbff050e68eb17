package zallavan.aruq2017.gpsNotificationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;
import zallavan.aruq2017.gpspac.JGpsDataStaticGroundS;

/** The CAD screen's GPS button links a source through the logger service. */
@RunWith(RobolectricTestRunner.class)
public class GpsServiceJobTest {

    /** Delivers the start commands sent to the service so far, in order, as the system does. */
    static ServiceController<JGPSLogerService> runStartedServices(ServiceController<JGPSLogerService> svc) {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        int n = 0;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (svc == null) svc = Robolectric.buildService(JGPSLogerService.class, started).create();
            svc.withIntent(started).startCommand(0, ++n);
        }
        assertNotNull("nothing started the service", svc);
        return svc;
    }

    /** Demo source: the replayed track gives fixes on channel 2, from the last record too. */
    @Test
    public void demoSourceGivesFixes() throws Exception {
        BearAruqPlaceActivity act = StartBehindGate.start();
        AppData.m_Configsys.SetPropVal("p接続DEMOMODE", "1");
        AppData.m_Configsys.SetPropVal("DEMO_Data_type", "0");
        AppData.m_Configsys.SetPropVal("GPS_TCPIP_USED", "0");
        act.GetCadScreenFromBroad2().GpsStartFunction();
        ServiceController<JGPSLogerService> svc = runStartedServices(null);

        GpsSokuiResult2 fix = new GpsSokuiResult2();
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            JGpsDataStaticGroundS.GetSetGroungGpsData(2, fix, 1);
            if (fix.m_Lat != null && fix.m_Lat.length() > 0 && fix.m_Time.wSecond == 49) break;
            Thread.sleep(100);
        }
        assertEquals(1, JGpsDataStaticGroundS.GetStatus(2));
        // DemoData1.gga ends with the record at 01:23:49 (latitude 35°40.1279567').
        assertEquals(49, fix.m_Time.wSecond);
        assertEquals(35.668799, Double.parseDouble(fix.m_Lat), 1e-5);
        assertEquals(12, fix.m_svs);
        svc.destroy();
    }
}
