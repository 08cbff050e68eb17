package zallavan.aruq2017.gpsNotificationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import java.io.OutputStream;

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
        // The unlink button stops the source.
        act.GetCadScreenFromBroad2().GpsUnlinkOnlyfunc(2);
        runStartedServices(svc);
        assertTrue(JGpsDataStaticGroundS.GetStatus(2) != 1);
        svc.destroy();
    }

    /** Bluetooth GNSS: the receiver's NMEA over the SPP socket gives fixes on channel 1. */
    @Test
    public void bluetoothReceiverGivesFixes() throws Exception {
        BearAruqPlaceActivity act = StartBehindGate.start();
        AppData.m_Configsys.SetPropVal("p接続DEMOMODE", "0");
        AppData.m_Configsys.SetPropVal("GPS_TCPIP_USED", "0");
        AppData.m_Configsys.SetPropVal("pBT機器MAC", "00:11:22:AA:BB:CC");
        AppData.m_Configsys.SetPropVal("pBT機器NAME", "GNSS-R");
        act.GetCadScreenFromBroad2().GpsStartFunction();
        ServiceController<JGPSLogerService> svc = runStartedServices(null);

        BluetoothSocket sock = null;
        long end = System.currentTimeMillis() + 10000;
        while (sock == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            if (JGPSLogerService.m_ServiceBT_GPS != null && JGPSLogerService.m_ServiceBT_GPS.GetBtService() != null)
                sock = JGPSLogerService.m_ServiceBT_GPS.GetBtService().getBTSocket();
        }
        assertNotNull("no Bluetooth link", sock);
        StartBehindGate.idle(200);   // the link's result reaches the service on the main thread
        OutputStream receiver = shadowOf(sock).getInputStreamFeeder();
        GpsSokuiResult2 fix = new GpsSokuiResult2();
        end = System.currentTimeMillis() + 15000;
        for (int i = 0; System.currentTimeMillis() < end && (fix.m_Lat == null || fix.m_Lat.length() == 0); i++) {
            String t = String.format("0123%02d.00", 10 + i % 50);
            receiver.write((nmea("GPGGA," + t + ",3540.1234567,N,13945.1234567,E,4,12,0.80,35.123,M,39.500,M,1,0000")
                    + nmea("GPRMC," + t + ",A,3540.1234567,N,13945.1234567,E,0.01,0.0,141224,,,D")).getBytes("US-ASCII"));
            receiver.flush();
            Thread.sleep(300);
            JGpsDataStaticGroundS.GetSetGroungGpsData(1, fix, 1);
        }
        assertEquals(1, JGpsDataStaticGroundS.GetStatus(1));
        assertEquals(35.668724, Double.parseDouble(fix.m_Lat), 1e-5);
        assertEquals(4, fix.m_Quality);
        act.GetCadScreenFromBroad2().GpsUnlinkOnlyfunc(1);
        runStartedServices(svc);
        assertTrue(JGpsDataStaticGroundS.GetStatus(1) != 1);
        svc.destroy();
    }

    static String nmea(String body) {
        int c = 0;
        for (char ch : body.toCharArray()) c ^= ch;
        return String.format("$%s*%02X\r\n", body, c);
    }

    /** NMEA over TCP/IP: the address and port set in the settings give fixes on channel 14. */
    @Test
    public void tcpReceiverGivesFixes() throws Exception {
        java.util.List<String> lines = java.util.Arrays.asList(
                nmea("GPGGA,012340.00,3540.1234567,N,13945.1234567,E,5,10,0.90,35.123,M,39.500,M,1,0000").trim(),
                nmea("GPRMC,012340.00,A,3540.1234567,N,13945.1234567,E,0.01,0.0,141224,,,D").trim(),
                nmea("GPGGA,012341.00,3540.1239567,N,13945.1241567,E,5,10,0.90,35.123,M,39.500,M,1,0000").trim(),
                nmea("GPRMC,012341.00,A,3540.1239567,N,13945.1241567,E,0.01,0.0,141224,,,D").trim());
        try (zallavan.aruq2017.gpspac.GnssTcpStandIn server = zallavan.aruq2017.gpspac.GnssTcpStandIn.nmeaServer(lines)) {
            BearAruqPlaceActivity act = StartBehindGate.start();
            AppData.m_Configsys.SetPropVal("GPS_TCPIP_USED", "1");
            AppData.m_Configsys.SetPropVal("tcpip_lingkgps_ipaddress", "127.0.0.1");
            AppData.m_Configsys.SetPropVal("tcpip_lingkgps_port", String.valueOf(server.port()));
            act.GetCadScreenFromBroad2().GpsStartFunction();
            ServiceController<JGPSLogerService> svc = runStartedServices(null);
            GpsSokuiResult2 fix = new GpsSokuiResult2();
            long end = System.currentTimeMillis() + 15000;
            while (System.currentTimeMillis() < end && (fix.m_Lat == null || fix.m_Lat.length() == 0)) {
                Thread.sleep(200);
                JGpsDataStaticGroundS.GetSetGroungGpsData(14, fix, 1);
            }
            StartBehindGate.idle(200);
            assertEquals(1, JGpsDataStaticGroundS.GetStatus(14));
            assertEquals(5, fix.m_Quality);
            assertEquals(10, fix.m_svs);
            act.GetCadScreenFromBroad2().GpsUnlinkOnlyfunc(14);
            runStartedServices(svc);
            assertTrue(JGpsDataStaticGroundS.GetStatus(14) != 1);
            svc.destroy();
        }
    }
}
