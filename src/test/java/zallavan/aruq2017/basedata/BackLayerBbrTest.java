/*
 * Writes a background layer with VectorBlockWritedMtx2BBR and reads it back with
 * VectorBlockReadBT2. It checks the next numbers from GetMaxBangoFromAllVectorMtx and loads a
 * filled layer through the 2D view. layer clears figure set 0 in AppData2, which is static state
 * shared across tests, then builds a fresh layer of one three-point line and one three-point
 * polygon.
 */
package zallavan.aruq2017.basedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import selleNo.be.hm.primitive.JBoolean;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.StartBehindGate;

/** A background layer (.bbr): written, read back, and its next numbers. */
@RunWith(RobolectricTestRunner.class)
public class BackLayerBbrTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The i-th apex is placed at (10i, 20+i, 1.5i), so the third apex is (20, 22, 3.0), the values
     * checked after reading.
     */
    static JZukeiContent figure(String name, boolean polygon, String... apexNames) {
        ArrayList<ApexFOne> a = new ArrayList<>();
        int i = 0;
        for (String n : apexNames) {
            ApexFOne p = ApexFOne.Make1Point(10 * i, 20 + i, 1.5 * i, 0);
            p.m_tenname = n;
            a.add(p);
            i++;
        }
        JZukeiContent z = JZukeiContent.Make1Zukei_1LineMoveAp(name, a);
        z.m_polygonflag = polygon;
        z.minmaxAutoSearchMix();
        return z;
    }

    IOJZukeiContentMtx layer;

    @Before
    public void layer() {
        AppData2.GetZukeidata(0).m_ZData.clear();
        layer = new IOJZukeiContentMtx();
        layer.SetName("背景1");
        layer.m_ZData.add(figure("路線12", false, "P3", "P30", "X"));
        layer.m_ZData.add(figure("画地7", true, "A1", "A2", "A3"));
    }

    @Test
    public void writeThenRead() throws Exception {
        String path = new File(tmp.getRoot(), "l1.bbr").getPath();
        StringBuilder err = new StringBuilder();
        assertTrue(IOJZukeiContentMtx.VectorBlockWritedMtx2BBR(path, layer, err));
        IOJZukeiContentMtx back = new IOJZukeiContentMtx();
        // err is the failure message, so a failed read shows the reader's own error text.
        assertTrue(err.toString(), IOJZukeiContentMtx.VectorBlockReadBT2(path, Files.readAllBytes(new File(path).toPath()), back, err, new JBoolean()));
        assertEquals(2, back.m_ZData.size());
        assertEquals("路線12", back.m_ZData.get(0).GetName());
        assertFalse(back.m_ZData.get(0).m_polygonflag);
        assertTrue(back.m_ZData.get(1).m_polygonflag);
        ApexFOne p = back.m_ZData.get(0).m_apexfarray.get(2);
        assertEquals("X", p.m_tenname);
        assertEquals(20, p.m_x, 1e-9);
        assertEquals(22, p.m_y, 1e-9);
        assertEquals(3.0, p.m_z, 1e-9);
    }

    /** Line names raise the next line number, parcel names the next parcel number. */
    @Test
    public void nextNumbersPerKind() {
        // Each counter is one above the highest number found among names of its kind. Point names
        // P3, P30, X, A1 to A3 give 30, so 31. The line 路線12 gives 13 and the polygon 画地7 gives 8.
        layer.GetMaxBangoFromAllVectorMtx();
        assertEquals(31, layer.m_TenmeiIncriRenbanMtx);
        assertEquals(13, layer.m_LineIncriRenban);
        assertEquals(8, layer.m_PoygonIncriRenban);
    }

    /** Loading a background layer again (強制Load) keeps the figures it already holds. */
    @Test
    public void reloadingAFilledLayerKeepsItsFigures() throws Exception {
        BearAruqPlaceActivity act = StartBehindGate.start();
        // The same figures are copied into background layer 1, so the load below runs on a layer
        // that is already filled.
        AppData2.GetMtxLayerAll().GetMtxLayer(1).m_ZData.addAll(layer.m_ZData);
        int[] done = new int[1];
        act.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.VectorDispLoadOneLay(1, (r) -> done[0]++);
        // Waits up to 100 rounds for the load callback, idling the looper each round.
        for (int i = 0; i < 100 && done[0] == 0; i++) {
            Thread.sleep(50);
            StartBehindGate.idle(50);
        }
        assertEquals(1, done[0]);
        assertEquals(2, AppData2.GetMtxLayerAll().GetMtxLayer(1).m_ZData.size());
        // Layer 1 lives in shared static state, so its figures are removed to keep later tests
        // from seeing them.
        AppData2.GetMtxLayerAll().GetMtxLayer(1).m_ZData.clear();
    }
}
