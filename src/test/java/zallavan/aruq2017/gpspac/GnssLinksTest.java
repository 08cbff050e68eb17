package zallavan.aruq2017.gpspac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallavan.aruq2017.gpsNotificationService.JGPSLogerService;

/** The TCP GNSS link refused, the multi-stream NTRIP link hung up on or refused, and the GGA the app builds. */
@RunWith(RobolectricTestRunner.class)
public class GnssLinksTest {

    /** A refused connection leaves the source unlinked. */
    @Test
    public void tcpSourceRefusedConnection() throws Exception {
        java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        int port = s.getLocalPort();
        s.close();
        ASignalControlTCPIPGps src = new ASignalControlTCPIPGps();
        src.m_Bakup_dousa_mode = "127.0.0.1:" + port;
        assertEquals(false, src.Open2(src.m_Bakup_dousa_mode));
        assertEquals(false, src.GetConnection());
    }

    /** A multi-stream NTRIP link whose caster hangs up ends and reports not connected, rather than reading the ended stream on and on. */
    @Test
    public void ntripMultiLinkEndsWhenCasterHangsUp() throws Exception {
        GnssTcpStandIn caster = GnssTcpStandIn.caster(new byte[] {1, 2, 3}, "MNT01", "user", "pass");
        assertNotNull(JGPSLogerService.m_handler);   // the login result's handler, made on the main thread as the service's is
        ASignalControlNtrip2BTMultiTest link = new ASignalControlNtrip2BTMultiTest();
        link.SetScheduleClass(new ASignalControlNtrip2BTMultiTest.ScheduleOhWriteBTControl());
        link.m_Bakup_dousa_mode = "127.0.0.1:" + caster.port() + ":user:pass:MNT01";
        assertTrue(link.Open2(link.m_Bakup_dousa_mode));
        Thread.sleep(500);
        caster.close();
        for (int i = 0; i < 50 && link.GetConnection(); i++) Thread.sleep(100);
        assertEquals(false, link.GetConnection());
    }

    /** A multi-stream link whose login is refused leaves the write rotation, so it takes no turn from the live links. */
    @Test
    public void ntripMultiLinkRefusedLeavesRotation() throws Exception {
        try (GnssTcpStandIn caster = GnssTcpStandIn.caster(new byte[] {1}, "MNT01", "user", "pass")) {
            assertNotNull(JGPSLogerService.m_handler);   // the login result's handler, made on the main thread as the service's is
            ASignalControlNtrip2BTMultiTest.ScheduleOhWriteBTControl schedule = new ASignalControlNtrip2BTMultiTest.ScheduleOhWriteBTControl();
            ASignalControlNtrip2BTMultiTest link = new ASignalControlNtrip2BTMultiTest();
            link.SetScheduleClass(schedule);
            link.m_Bakup_dousa_mode = "127.0.0.1:" + caster.port() + ":user:wrong:MNT01";
            assertTrue(link.Open2(link.m_Bakup_dousa_mode));
            link.m_nmeaReceiveThread.join(5000);
            assertEquals(0, schedule.m_ThreadListName.size());
        }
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

    /** Where the locale writes a decimal comma, a decoded RMC still gives a position, and the GGA built from it keeps its fields. */
    @Test
    public void rmcAndGgaUnderCommaLocale() {
        java.util.Locale saved = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            GpsSokuiResult2 r = new GpsSokuiResult2();
            assertTrue(new JNmeaLoader().Tadasii_RMC(zallavan.aruq2017.gpsNotificationService.GpsServiceJobTest
                    .nmea("GPRMC,012340.00,A,3540.1234567,N,13945.1234567,E,0.01,0.0,141224,,,D").trim(), r));
            assertEquals(35.668724, Double.parseDouble(r.m_Lat), 1e-5);
            r.m_Quality = 4;
            r.m_svs = 12;
            r.m_HDOP = 0.8;
            String s = GpsSokuiResult2.makeGNGGA2023(r);
            assertTrue(s, s.matches("\\$GNGGA,[^,]*,3540\\.1234\\d*,N,13945\\.1234\\d*,E,4,12,0\\.80,.*"));
        } finally {
            java.util.Locale.setDefault(saved);
        }
    }
}
