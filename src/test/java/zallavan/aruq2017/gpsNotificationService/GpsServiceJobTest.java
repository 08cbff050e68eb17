/*
 * Starts the app, sets the GPS source in AppData.m_Configsys and presses the CAD screen's GPS
 * button. The resulting start intents are then delivered to JGPSLogerService by hand, since
 * Robolectric only records them. Each test feeds its source (the demo track, a shadow Bluetooth
 * socket or a local TCP server) and polls JGpsDataStaticGroundS on that source's channel until a
 * fix appears or a deadline passes. The other GPS tests share stopLinks, runStartedServices,
 * linkedBtSocket and nmea, and the @After teardown runs for every test so that no source thread
 * outlives it.
 */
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

import org.junit.After;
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
    /**
     * Each test sets these as it goes; any of them may still be null when unlink runs, and
     * stopLinks skips the null ones.
     */
    private BearAruqPlaceActivity act;
    private ServiceController<JGPSLogerService> svc;
    private BluetoothSocket sock;
    private zallavan.aruq2017.gpspac.GnssTcpStandIn server;

    @After
    public void unlink() throws Exception {
        stopLinks(act, svc, sock, server);
    }

    /**
     * Ends what a test linked, so no source thread outlives it: the receiver or server at the other
     * end hangs up, then the CAD screen's unlink of every linked channel (for Bluetooth, the RTCM
     * relay's unlink follows 200 ms later), then the service stops.
     */
    public static void stopLinks(BearAruqPlaceActivity act, ServiceController<JGPSLogerService> svc,
                          BluetoothSocket sock, AutoCloseable server) throws Exception {
        if (sock != null) {
            // Both directions are closed: the feeder the source reads from and the sink it writes
            // to.
            shadowOf(sock).getInputStreamFeeder().close();
            shadowOf(sock).getOutputStreamSink().close();
        }
        if (server != null) server.close();
        if (act == null) return;
        // Channels 0, 1, 2 and 14 are the ones these tests use for internal GNSS, Bluetooth, demo
        // and TCP/IP.
        for (int ch : new int[]{0, 1, 2, 14}) act.GetCadScreenFromBroad2().GpsUnlinkOnlyfunc(ch);
        // stepped, not idled: a "no gps" toast already queued re-posts itself on this looper
        InnerGnssCadTest.step(300);
        if (svc != null) {
            // The unlinks reach the service as start commands, so they are delivered before
            // destroy, letting the service act on them first.
            runStartedServices(svc);
            svc.destroy();
        }
    }

    /** Delivers the start commands sent to the service so far, in order, as the system does. */
    public static ServiceController<JGPSLogerService> runStartedServices(ServiceController<JGPSLogerService> svc) {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        int n = 0;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            // When no controller is given, the first intent creates one; every intent, including
            // that first one, then gets a start command with start ids 1, 2, 3 and so on.
            if (svc == null) svc = Robolectric.buildService(JGPSLogerService.class, started).create();
            svc.withIntent(started).startCommand(0, ++n);
        }
        // Fails when no intent was pending and no controller was passed in, because there would be
        // nothing to return.
        assertNotNull("nothing started the service", svc);
        return svc;
    }

    /** Demo source: the replayed track gives fixes on channel 2, from the last record too. */
    @Test
    public void demoSourceGivesFixes() throws Exception {
        act = StartBehindGate.start();
        // Demo mode with data type 0, and TCP/IP off, so the demo source is the one the GPS button
        // picks.
        AppData.m_Configsys.SetPropVal("p接続DEMOMODE", "1");
        AppData.m_Configsys.SetPropVal("DEMO_Data_type", "0");
        AppData.m_Configsys.SetPropVal("GPS_TCPIP_USED", "0");
        act.GetCadScreenFromBroad2().GpsStartFunction();
        svc = runStartedServices(null);

        GpsSokuiResult2 fix = new GpsSokuiResult2();
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            JGpsDataStaticGroundS.GetSetGroungGpsData(2, fix, 1);
            // Waits for the 01:23:49 record, the demo track's last, so that the check covers that
            // record and not just the first fix.
            if (fix.m_Lat != null && fix.m_Lat.length() > 0 && fix.m_Time.wSecond == 49) break;
            Thread.sleep(100);
        }
        assertEquals(1, JGpsDataStaticGroundS.GetStatus(2));
        // DemoData1.gga ends with the record at 01:23:49 (latitude 35°40.1279567').
        assertEquals(49, fix.m_Time.wSecond);
        // 35 + 40.1279567/60 = 35.6687993 degrees.
        assertEquals(35.668799, Double.parseDouble(fix.m_Lat), 1e-5);
        assertEquals(12, fix.m_svs);
        // The unlink button stops the source.
        act.GetCadScreenFromBroad2().GpsUnlinkOnlyfunc(2);
        runStartedServices(svc);
        assertTrue(JGpsDataStaticGroundS.GetStatus(2) != 1);
    }

    /** Bluetooth GNSS: the receiver's NMEA over the SPP socket gives fixes on channel 1. */
    @Test
    public void bluetoothReceiverGivesFixes() throws Exception {
        act = StartBehindGate.start();
        AppData.m_Configsys.SetPropVal("p接続DEMOMODE", "0");
        AppData.m_Configsys.SetPropVal("GPS_TCPIP_USED", "0");
        AppData.m_Configsys.SetPropVal("pBT機器MAC", "00:11:22:AA:BB:CC");
        AppData.m_Configsys.SetPropVal("pBT機器NAME", "GNSS-R");
        act.GetCadScreenFromBroad2().GpsStartFunction();
        svc = runStartedServices(null);

        sock = linkedBtSocket();
        StartBehindGate.idle(200);   // the link's result reaches the service on the main thread
        OutputStream receiver = shadowOf(sock).getInputStreamFeeder();
        GpsSokuiResult2 fix = new GpsSokuiResult2();
        long end = System.currentTimeMillis() + 15000;
        for (int i = 0; System.currentTimeMillis() < end && (fix.m_Lat == null || fix.m_Lat.length() == 0); i++) {
            // Times run from 012310.00 to 012359.00, then return to 012310.00 at i = 50, so each
            // round carries a new time.
            String t = String.format("0123%02d.00", 10 + i % 50);
            // Each round writes a GGA and an RMC for the same instant, then reads channel 1 after
            // 300 ms.
            receiver.write((nmea("GPGGA," + t + ",3540.1234567,N,13945.1234567,E,4,12,0.80,35.123,M,39.500,M,1,0000")
                    + nmea("GPRMC," + t + ",A,3540.1234567,N,13945.1234567,E,0.01,0.0,141224,,,D")).getBytes("US-ASCII"));
            receiver.flush();
            Thread.sleep(300);
            JGpsDataStaticGroundS.GetSetGroungGpsData(1, fix, 1);
        }
        assertEquals(1, JGpsDataStaticGroundS.GetStatus(1));
        // 3540.1234567 is 35 degrees 40.1234567 minutes, so 35 + 40.1234567/60 = 35.668724; the
        // GGA quality field 4 becomes m_Quality.
        assertEquals(35.668724, Double.parseDouble(fix.m_Lat), 1e-5);
        assertEquals(4, fix.m_Quality);
    }

    /** A Bluetooth receiver that refuses the link: the CAD screen reports it and the service keeps nothing running. */
    @Test
    public void bluetoothConnectFailureIsReported() throws Exception {
        act = StartBehindGate.start();
        AppData.m_Configsys.SetPropVal("p接続DEMOMODE", "0");
        AppData.m_Configsys.SetPropVal("GPS_TCPIP_USED", "0");
        AppData.m_Configsys.SetPropVal("pBT機器MAC", "00:11:22:AA:BB:CC");
        // The receiver is off: its SPP socket's connect fails.
        BluetoothSocket refused = android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:AA:BB:CC")
                .createRfcommSocketToServiceRecord(java.util.UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // The connect failure is set up on the shadow before the GPS button is pressed.
        shadowOf(refused).setConnectException(new java.io.IOException("read failed, socket might closed or timeout"));
        refused.close();
        // the CAD screen names the link by the MAC it connects with, not by the device name
        AppData.m_Configsys.SetPropVal("pBT機器NAME", "");
        assertEquals("BT", act.GetCadScreenFromBroad2().GetSetuzokuSaki());
        act.GetCadScreenFromBroad2().GpsStartFunction();
        svc = runStartedServices(null);
        long end = System.currentTimeMillis() + 10000;
        // Both the main looper and wall time advance here, since the failing connect runs on a
        // source thread; status -1 is awaited for at most 10 s.
        while (JGpsDataStaticGroundS.GetStatus(1) != -1 && System.currentTimeMillis() < end) {
            StartBehindGate.idle(100);
            Thread.sleep(50);
        }
        assertEquals(-1, JGpsDataStaticGroundS.GetStatus(1));
        StartBehindGate.idle(300);
        assertEquals("エラー", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(act.findViewById(zallavan.andaruq.R.id.toobtntest_gps).isEnabled());
        // The service lets the source go (the GPS button may try again) and the source's threads end.
        assertTrue(!JGPSLogerService.m_ServiceBT_GPS.isInnerService());
        end = System.currentTimeMillis() + 3000;
        while (btSourceThreads() > 0 && System.currentTimeMillis() < end) Thread.sleep(50);
        assertEquals(0, btSourceThreads());
    }

    private static int btSourceThreads() {
        int n = 0;
        // A thread counts once if any of its frames belongs to a class whose name starts with
        // ASignalControlBtGps, nested classes included; the break prevents counting it twice.
        for (StackTraceElement[] st : Thread.getAllStackTraces().values())
            for (StackTraceElement e : st)
                if (e.getClassName().startsWith("zallavan.aruq2017.gpspac.ASignalControlBtGps")) { n++; break; }
        return n;
    }

    /** Waits for the Bluetooth source's SPP socket, once the service has linked the receiver. */
    static BluetoothSocket linkedBtSocket() throws InterruptedException {
        BluetoothSocket sock = null;
        long end = System.currentTimeMillis() + 10000;
        // Polls every 50 ms for up to 10 s; m_ServiceBT_GPS and its GetBtService stay null until
        // the service sets them, so both are checked.
        while (sock == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            if (JGPSLogerService.m_ServiceBT_GPS != null && JGPSLogerService.m_ServiceBT_GPS.GetBtService() != null)
                sock = JGPSLogerService.m_ServiceBT_GPS.GetBtService().getBTSocket();
        }
        assertNotNull("no Bluetooth link", sock);
        return sock;
    }

    /**
     * Wraps a body as an NMEA 0183 sentence: the checksum is the XOR of every body character,
     * printed as two uppercase hex digits, and the line ends in CR LF, so body "A" gives $A*41
     * followed by CR LF.
     */
    public static String nmea(String body) {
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
        // The local server replays these four trimmed sentences, and its port goes into the
        // settings below.
        server = zallavan.aruq2017.gpspac.GnssTcpStandIn.nmeaServer(lines);
        act = StartBehindGate.start();
        AppData.m_Configsys.SetPropVal("GPS_TCPIP_USED", "1");
        AppData.m_Configsys.SetPropVal("tcpip_lingkgps_ipaddress", "127.0.0.1");
        AppData.m_Configsys.SetPropVal("tcpip_lingkgps_port", String.valueOf(server.port()));
        act.GetCadScreenFromBroad2().GpsStartFunction();
        svc = runStartedServices(null);
        GpsSokuiResult2 fix = new GpsSokuiResult2();
        long end = System.currentTimeMillis() + 15000;
        // Reads channel 14 every 200 ms until a latitude appears, for at most 15 s.
        while (System.currentTimeMillis() < end && (fix.m_Lat == null || fix.m_Lat.length() == 0)) {
            Thread.sleep(200);
            JGpsDataStaticGroundS.GetSetGroungGpsData(14, fix, 1);
        }
        StartBehindGate.idle(200);
        assertEquals(1, JGpsDataStaticGroundS.GetStatus(14));
        // position from the RMC, quality and satellites from the GGA the server sent
        assertEquals(35.668724, Double.parseDouble(fix.m_Lat), 1e-5);
        assertEquals(5, fix.m_Quality);
        assertEquals(10, fix.m_svs);
    }
}
