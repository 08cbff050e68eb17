/*
 * Writes small SIMA files in MS932 to a temporary folder and runs JSimaImport.ImportSimaOlgclass
 * on them, reading the result from m_ImportVectorAll. HEAD defines four A01 points and opens the
 * section that sima appends D00 blocks to. The tests cover a line and a parcel sharing points, a
 * leftover point, an unknown point number stopping the import with a message, and a point without
 * height.
 */
package zallavan.aruq2017.shpIO.SimaIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallavan.andaruq.AppData2;
import zallavan.aruq2017.basedata.JZukeiContent;

/** SIMA import: A01 points, D00/B01/D99 lines and parcels (last D00 field 1), leftover points as single points. */
@RunWith(RobolectricTestRunner.class)
public class JSimaImportTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** The open document (as at app start) numbers the new points. */
    @Before
    public void emptyDocument() {
        // Layer 0 is emptied so that the count after TestImprtAdding covers only the imported
        // figures.
        AppData2.GetZukeidata(0).m_ZData.clear();
    }

    /**
     * Each A01 record gives number, name, X, Y and Z. Point 4 is referenced by no B01 record
     * below, so it is the leftover point.
     */
    static final String HEAD = "G00,01,テスト,\r\nZ00,座標データ,\r\nA00,\r\n"
            + "A01,1,P1,100.000,200.000,10.000,\r\nA01,2,P2,110.000,200.000,11.000,\r\n"
            + "A01,3,P3,110.000,210.000,12.000,\r\nA01,4,単点,50.000,50.000,0.000,\r\nA99,\r\nZ00,区画データ,\r\n";

    File sima(String body) throws Exception {
        File f = new File(tmp.getRoot(), "t.sim");
        Files.write(f.toPath(), (HEAD + body).getBytes("MS932"));
        return f;
    }

    @Test
    public void pointsLinesAndParcels() throws Exception {
        // 路線A ends its D00 record with 2 and 画地1 ends with 1, so only the second becomes a
        // polygon. Both list points 1 to 3.
        File f = sima("D00,2,路線A,2,\r\nB01,1,P1,\r\nB01,2,P2,\r\nB01,3,P3,\r\nD99,\r\n"
                + "D00,1,画地1,1,\r\nB01,1,P1,\r\nB01,2,P2,\r\nB01,3,P3,\r\nD99,\r\n");
        JSimaImport imp = new JSimaImport();
        StringBuilder err = new StringBuilder();
        assertTrue(err.toString(), imp.ImportSimaOlgclass(f.getPath(), err));
        // Two figures from the D00 blocks, plus one single point for the unused point 4, give
        // three.
        assertEquals(3, imp.m_ImportVectorAll.m_ZData.size());
        JZukeiContent line = imp.m_ImportVectorAll.m_ZData.get(0);
        JZukeiContent parcel = imp.m_ImportVectorAll.m_ZData.get(1);
        assertFalse(line.m_polygonflag);
        assertEquals("路線A", line.GetName());
        assertTrue(parcel.m_polygonflag);
        assertEquals("画地1", parcel.GetName());
        assertEquals(3, line.m_apexfarray.size());
        // X of SIMA is north, kept in m_x; both figures use the same point (one id).
        assertEquals(110.0, line.m_apexfarray.get(2).m_x, 1e-9);
        assertEquals(210.0, line.m_apexfarray.get(2).m_y, 1e-9);
        assertEquals(12.0, line.m_apexfarray.get(2).m_z, 1e-9);
        assertEquals("P3", line.m_apexfarray.get(2).m_tenname);
        assertEquals(line.m_apexfarray.get(0).m_id, parcel.m_apexfarray.get(0).m_id);
        JZukeiContent single = imp.m_ImportVectorAll.m_ZData.get(2);
        assertEquals(1, single.m_apexfarray.size());
        assertEquals("単点", single.m_apexfarray.get(0).m_tenname);

        // Replace mode puts the import in the document's edit layer.
        imp.TestImprtAdding(false);
        assertEquals(3, AppData2.GetZukeidata(0).m_ZData.size());
    }

    @Test
    public void undefinedPointNumberAbortsImport() throws Exception {
        // Point 9 appears in a B01 record but is never defined by an A01 record.
        File f = sima("D00,2,路線B,1,\r\nB01,1,P1,\r\nB01,9,P9,\r\nD99,\r\n");
        JSimaImport imp = new JSimaImport();
        StringBuilder err = new StringBuilder();
        assertFalse(imp.ImportSimaOlgclass(f.getPath(), err));
        assertTrue(err.toString().contains("座標番号9 が定義されていません"));
    }

    /** A point without a height gets 0, not the height of the point before it. */
    @Test
    public void missingHeightIsZero() throws Exception {
        File f = new File(tmp.getRoot(), "z.sim");
        Files.write(f.toPath(), ("G00,01,テスト,\r\nZ00,座標データ,\r\nA00,\r\n"
                + "A01,1,P1,100.000,200.000,10.000,\r\nA01,2,P2,110.000,200.000,\r\nA99,\r\n").getBytes("MS932"));
        JSimaImport imp = new JSimaImport();
        StringBuilder err = new StringBuilder();
        assertTrue(err.toString(), imp.ImportSimaOlgclass(f.getPath(), err));
        // Neither point is used by a line here, so each becomes its own single-point figure. P1
        // keeps 10, and P2, whose A01 record stops after Y, gets 0.
        assertEquals(2, imp.m_ImportVectorAll.m_ZData.size());
        assertEquals(10.0, imp.m_ImportVectorAll.m_ZData.get(0).m_apexfarray.get(0).m_z, 1e-9);
        assertEquals(0.0, imp.m_ImportVectorAll.m_ZData.get(1).m_apexfarray.get(0).m_z, 1e-9);
    }
}
