/*
 * Feeds GGA logs to JGpsConvByGGA.Loader, then builds one line from them with decode. Settings
 * come from AppData.m_Configsys: p１９座標ナンバー and the user antenna height, which is subtracted from
 * each altitude. Sentences of another type or with too few fields are skipped. Text before the '$'
 * is tolerated. Each apex keeps its UTC time and a quality/satellite field as attributes, and its
 * raw sentence is stored in the main document keyed by apex id.
 */
package zallavan.aruq2017.basedata.subfunc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.JZukeiContent;

/** A GGA log becomes one line in plane coordinates, less the antenna height, keeping its GGA. */
@RunWith(RobolectricTestRunner.class)
public class JGpsConvByGGATest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** The open document (as at app start) numbers the new points. */
    @Before
    public void emptyDocument() {
        AppData2.GetZukeidata(0).m_ZData.clear();
    }

    @Test
    public void ggaLogBecomesOneLine() throws Exception {
        // Set in shared static configuration; the second case sets nothing and runs with whatever
        // these settings already hold.
        AppData.m_Configsys.SetPropVal("p１９座標ナンバー", "8");
        AppData.m_Configsys.SetPropVal("pユーザーアンテナ高", "1.5");
        String g1 = "$GPGGA,012340.00,3540.1234567,N,13945.1234567,E,4,12,0.80,35.123,M,39.500,M,1,0000*56";
        String g2 = "xx$GNGGA,012341.00,3540.1239567,N,13945.1241567,E,5,9,0.90,35.223,M,39.500,M,1,0000*4A";
        File f = new File(tmp.getRoot(), "gga.log");
        // Four lines: a good GGA, an RMC, a cut-short GGA and g2 with junk before its '$'. Only
        // the first and last give apices.
        Files.write(f.toPath(), (g1 + "\r\n$GPRMC,012340.00,A\r\n$GPGGA,short\r\n" + g2 + "\r\n").getBytes("MS932"));

        JGpsConvByGGA conv = new JGpsConvByGGA();
        StringBuilder err = new StringBuilder();
        conv.Loader(f.getPath(), err);
        JZukeiContent line = conv.decode(0, "gga.log");
        assertNotNull(line);
        assertEquals(2, line.m_apexfarray.size());
        ApexFOne a = line.m_apexfarray.get(0), b = line.m_apexfarray.get(1);
        // The altitude 35.123 less the 1.5 m antenna height gives 33.623; the geoid separation of
        // 39.500 is not added.
        assertEquals(33.623, a.m_z, 1e-9);
        assertEquals(33.723, b.m_z, 1e-9);
        // 0.0005' of latitude is about 0.93 m north (x), 0.0007' of longitude about 1.05 m east (y).
        assertEquals(0.93, b.m_x - a.m_x, 0.02);
        assertEquals(1.05, b.m_y - a.m_y, 0.02);
        assertEquals("012340.00", a.m_zokusei.m_ZokuInputArray.get(0));
        // From g2's quality 5 and 9 satellites.
        assertEquals("q5,#9", b.m_zokusei.m_ZokuInputArray.get(1));
        assertEquals(4, line.m_zokusei.m_zukeiZokusei.m_lineKind);
        // The raw sentence is stored under the new apex's id in the main document.
        assertTrue(AppData2.m_MainDocument.GetIOGpsSentence().m_gpsInfos.get(a.m_id).m_gga.startsWith("$GPGGA,012340.00"));
    }

    /** Short valid sentences (few decimals, empty DGPS fields) are kept; one with an unreadable time is skipped alone. */
    @Test
    public void shortSentencesKeptAndBadTimeSkipped() throws Exception {
        File f = new File(tmp.getRoot(), "short.log");
        Files.write(f.toPath(), String.join("\r\n",
                "$GPGGA,012342,3540.124,N,13945.125,E,1,08,0.9,35.4,M,39.5,M,,*47",
                "$GPGGA,12,3540.125,N,13945.126,E,1,08,0.9,35.5,M,39.5,M,,*47",
                "$GPGGA,012344,3540.126,N,13945.127,E,1,08,0.9,35.6,M,39.5,M,,*47").getBytes("MS932"));

        JGpsConvByGGA conv = new JGpsConvByGGA();
        conv.Loader(f.getPath(), new StringBuilder());
        JZukeiContent line = conv.decode(0, "short.log");
        assertNotNull(line);
        // The middle sentence's time field 12 cannot be read, so only the first and third
        // sentences become apices.
        assertEquals(2, line.m_apexfarray.size());
        // The second apex comes from the third sentence, so the skipped sentence did not shift the
        // later ones.
        assertEquals("012344", line.m_apexfarray.get(1).m_zokusei.m_ZokuInputArray.get(0));
    }
}
