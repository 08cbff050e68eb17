package zallavan.aruq2017.gpspac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The TCP GNSS link refused, and the GGA the app builds. */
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
