/*
 * Fills layer 0 with two 3D lines and one 3D parcel, then exports them with ShapeWrite. It checks
 * both the raw file layout and what a fresh JShapeVectorConverter reads back. @Before clears the
 * layer first, so the counts are exact, and builds the plain Activity and progress dialog that the
 * export and import calls take.
 */
package zallavan.aruq2017.shpIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import selleNo.ChildDialog.dgProgressDialog2;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.JZukeiContent;

/** Shapefile export of the document's lines and parcels (with Z), then import of what was written. */
@RunWith(RobolectricTestRunner.class)
public class ShapeRoundTripTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    Activity act;
    dgProgressDialog2 dgp;

    /**
     * Builds one figure from (x, y, z) rows. The polygon flag is set on the finished figure before
     * minmaxAutoSearchMix is called.
     */
    static JZukeiContent figure(String name, boolean polygon, double[][] xyz) {
        ArrayList<ApexFOne> a = new ArrayList<>();
        for (double[] p : xyz) a.add(ApexFOne.Make1Point(p[0], p[1], p[2], 0));
        JZukeiContent z = JZukeiContent.Make1Zukei_1LineMoveAp(name, a);
        z.m_polygonflag = polygon;
        z.minmaxAutoSearchMix();
        return z;
    }

    @Before
    public void document() {
        AppData2.GetZukeidata(0).m_ZData.clear();
        AppData2.GetZukeidata(0).m_ZData.add(figure("路線A", false, new double[][]{{100, 200, 10}, {110, 200, 11}, {110, 210, 12}}));
        AppData2.GetZukeidata(0).m_ZData.add(figure("路線B", false, new double[][]{{0, 0, 1}, {5, 5, 2}}));
        AppData2.GetZukeidata(0).m_ZData.add(figure("画地1", true, new double[][]{{0, 0, 3}, {10, 0, 3}, {10, 10, 4}, {0, 10, 4}}));
        act = Robolectric.buildActivity(Activity.class).setup().get();
        dgp = new dgProgressDialog2(act, new Handler(Looper.getMainLooper()));
    }

    static int headerLength(File f) throws Exception {
        // Bytes 24 to 27 of a .shp or .shx header hold the file length as a big-endian count of
        // 16-bit words, which is ByteBuffer's default order. Doubling gives bytes, e.g. a stored
        // 50 means 100 bytes.
        return ByteBuffer.wrap(Files.readAllBytes(f.toPath()), 24, 4).getInt() * 2;
    }

    /** The length in the .shp and .shx headers is the file's length; the DBF date is year-1900. */
    @Test
    public void exportedFilesAreWellFormed() throws Exception {
        // 13, 15, 3 and 5 are the shapefile type codes for PolyLineZ, PolygonZ, PolyLine and
        // Polygon. Each gets its own folder so the files never overwrite one another.
        for (int type : new int[]{13, 15, 3, 5}) {
            File d = tmp.newFolder("t" + type);
            String name = new File(d, "exg").getPath();
            assertTrue(new ShapeWrite().DataMakeShapeFile(name, type, dgp, act, false));
            File shp = new File(name + ".shp"), shx = new File(name + ".shx"), dbf = new File(name + ".dbf");
            assertEquals("shp " + type, shp.length(), headerLength(shp));
            assertEquals("shx " + type, shx.length(), headerLength(shx));
            byte[] db = Files.readAllBytes(dbf.toPath());
            // Byte 1 of a DBF header is the year of last update minus 1900, and & 0xff reads it
            // unsigned.
            assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1900, db[1] & 0xff);
            // every field descriptor keeps a closing zero in its 11-byte name
            for (int off = 32; db[off] != 0x0D; off += 32) {
                assertEquals(0, db[off + 10]);
                assertEquals('C', db[off + 11]);
            }
        }
    }

    /** What the export writes, the import reads back: lines and parcels with Z and their names. */
    @Test
    public void exportThenImport() throws Exception {
        String lines = new File(tmp.getRoot(), "rtl").getPath();
        String parcels = new File(tmp.getRoot(), "rtg").getPath();
        assertTrue(new ShapeWrite().DataMakeShapeFile(lines, 13, dgp, act, false));
        assertTrue(new ShapeWrite().DataMakeShapeFile(parcels, 15, dgp, act, false));

        JShapeVectorConverter conv = new JShapeVectorConverter();
        assertTrue(conv.VectorPreRead(lines + ".shp", true, false));
        assertTrue(conv.ReadShepeFileDBF());
        // The converter's m_chiban_FieldNumber is copied from the DBF controller after this call.
        // The names asserted below come back through that field.
        conv.m_dbfctrl.SetZokuseFlg_Index_ToAruq(1, new ArrayList<>(Arrays.asList(0)), false);
        conv.m_chiban_FieldNumber = conv.m_dbfctrl.m_chiban_FieldNumberEX;
        StringBuilder err = new StringBuilder();
        assertTrue(err.toString(), conv.ReadShepeFileSHP(act, err));
        // Only 路線A and 路線B are lines, so the line file holds two records. The third vertex of 路線A
        // must return as (110, 210, 12).
        assertEquals(2, conv.m_pReadBuffer2019.m_SHPZData.size());
        JZukeiContent a = conv.m_pReadBuffer2019.m_SHPZData.get(0);
        assertEquals("路線A", a.GetName());
        assertEquals(3, a.m_apexfarray.size());
        assertEquals(110, a.m_apexfarray.get(2).m_x, 1e-6);
        assertEquals(210, a.m_apexfarray.get(2).m_y, 1e-6);
        assertEquals(12, a.m_apexfarray.get(2).m_z, 1e-6);

        conv = new JShapeVectorConverter();
        assertTrue(conv.VectorPreRead(parcels + ".shp", true, false));
        assertTrue(conv.ReadShepeFileDBF());
        conv.m_dbfctrl.SetZokuseFlg_Index_ToAruq(1, new ArrayList<>(Arrays.asList(0)), false);
        conv.m_chiban_FieldNumber = conv.m_dbfctrl.m_chiban_FieldNumberEX;
        assertTrue(err.toString(), conv.ReadShepeFileSHP(act, err));
        assertEquals(1, conv.m_pReadBuffer2019.m_SHPZData.size());
        JZukeiContent g = conv.m_pReadBuffer2019.m_SHPZData.get(0);
        assertTrue(g.m_polygonflag);
        assertEquals("画地1", g.GetName());
        assertEquals(4, g.m_apexfarray.size());
        assertEquals(4, g.m_apexfarray.get(2).m_z, 1e-6);
    }
}
