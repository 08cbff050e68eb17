package zallavan.aruq2017.gpspac;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The network GNSS links against loopback stand-ins, and the GGA the app builds. */
@RunWith(RobolectricTestRunner.class)
public class GnssLinksTest {

    static final String GGA = "$GPGGA,012340.00,3540.1234567,N,13945.1234567,E,4,12,0.80,35.123,M,39.500,M,1,0000*56";
    static final String RMC = "$GPRMC,012340.00,A,3540.1234567,N,13945.1234567,E,0.01,0.0,141224,,,D*66";

    private ASignalControlTCPIPGps src;

    /** Stops the source as the service does: its fix thread first, then the link if one was made (a failed link is only dropped). */
    @After
    public void unlink() {
        if (src == null) return;
        src.Runnablefinish();
        if (src.GetConnection()) src.Close();
    }

    static void waitFor(java.util.function.BooleanSupplier ok, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!ok.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(20);
    }

    /** The relay logs in, and the correction bytes that follow "ICY 200 OK" at once all reach the receiver. */
    @Test
    public void ntripRelayForwardsEveryByteAfterLogin() throws Exception {
        byte[] rtcm = new byte[600];
        for (int i = 0; i < rtcm.length; i++) rtcm[i] = (byte) (0xD3 + i * 7);
        // The relay runs inside the logger service, whose handler exists on the main thread.
        assertTrue(zallavan.aruq2017.gpsNotificationService.JGPSLogerService.m_handler != null);
        try (GnssTcpStandIn caster = GnssTcpStandIn.caster(rtcm)) {
            ASignalControlNtrip2BT relay = new ASignalControlNtrip2BT();
            relay.m_Bakup_dousa_mode = "127.0.0.1:" + caster.port() + ":user:pass:MNT01";
            final ByteArrayOutputStream bt = new ByteArrayOutputStream();
            relay.m_BToutput = bt;
            relay.m_Vrs_tensogga = true;
            relay.m_initrial_GGa = GGA + "\r\n";
            assertTrue(relay.Open2(relay.m_Bakup_dousa_mode));
            waitFor(() -> bt.size() >= rtcm.length && caster.clientText().split("GPGGA").length > 2, 5000);
            assertArrayEquals(rtcm, bt.toByteArray());
            String req = caster.m_request.toString();
            assertTrue(req, req.startsWith("GET /MNT01 HTTP/1.0\r\n"));
            assertTrue(req, req.contains("Authorization: Basic dXNlcjpwYXNz\r\n"));
            // VRS mode sends the known position twice after login.
            assertEquals(GGA + "\r\n" + GGA + "\r\n", caster.clientText());
            caster.close();
            relay.Close();
        }
    }

    /** NMEA over TCP: the sentences the server sends are what the source hands on. */
    @Test
    public void tcpSourceReadsServerSentences() throws Exception {
        try (GnssTcpStandIn server = GnssTcpStandIn.nmeaServer(Arrays.asList(GGA, RMC))) {
            src = new ASignalControlTCPIPGps();
            src.m_Bakup_dousa_mode = "127.0.0.1:" + server.port();
            assertTrue(src.Open2(src.m_Bakup_dousa_mode));
            waitFor(() -> src.GetString(1).startsWith("$GPGGA") && src.GetString(3).startsWith("$GPRMC"), 5000);
            assertEquals(GGA, src.GetString(1).trim());
            assertEquals(RMC, src.GetString(3).trim());
        }
    }

    /** A refused connection leaves the source unlinked. */
    @Test
    public void tcpSourceRefusedConnection() throws Exception {
        java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        int port = s.getLocalPort();
        s.close();
        src = new ASignalControlTCPIPGps();
        src.m_Bakup_dousa_mode = "127.0.0.1:" + port;
        assertEquals(false, src.Open2(src.m_Bakup_dousa_mode));
        assertEquals(false, src.GetConnection());
    }

    /** Every GGA the app makes carries a two-digit checksum that its own check accepts. */
    @Test
    public void builtGgaChecksumsHaveTwoDigits() {
        int small = 0;
        for (int i = 0; i < 320; i++) {
            GpsSokuiResult2 r = new GpsSokuiResult2();
            r.m_Lat = String.valueOf(35.66 + (i % 5) * 0.0000013);
            r.m_Lon = "139.75";
            r.m_NS = (i / 5) % 2 == 0 ? "N" : "S";
            r.m_EW = (i / 10) % 2 == 0 ? "E" : "W";
            r.m_Quality = 4;
            r.m_svs = 5 + (i / 20) % 8;
            r.m_HDOP = 0.8;
            r.m_AntHeight = 35.1 + (i / 160) * 100;
            r.m_GeoidHeight = 39.5;
            r.m_BaseID2 = (i / 40) % 2 == 0 ? "0000" : "A000";
            String s = GpsSokuiResult2.makeGNGGA2023(r);
            assertTrue(s, s.matches("\\$GNGGA,.*\\*[0-9A-F]{2}"));
            assertTrue(s, NmeaListenera.GGA_CheckSumCheck(s));
            if (s.charAt(s.length() - 2) == '0') small++;
        }
        assertTrue("no checksum below 0x10 was tried", small > 0);
    }
}
