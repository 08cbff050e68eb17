/*
 * Fills AppData2's main document with two figures sharing one apex, a point-extra position, a GGA
 * sentence, a compass table, a navigation line, and figures on background layers 5 and 0. It then
 * writes the document with WriteDataPC, clears it, reads it with ReadDataPC2, and checks that each
 * part came back. All of this is static state reached through AppData2. StartBehindGate.start runs
 * first, and the document is cleared before it is filled.
 */
package zallavan.aruq2017.basedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallavan.andaruq.AppData2;
import zallavan.andaruq.StartBehindGate;

/** A .smr document written by AppData2's writer and read back by its reader (file save / file open). */
@RunWith(RobolectricTestRunner.class)
public class DocumentSmrTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static ApexFOne apex(String name, double x, double y, double z) {
        ApexFOne p = ApexFOne.Make1Point(x, y, z, 0);
        p.m_tenname = name;
        return p;
    }

    static JZukeiContent line(String name, boolean polygon, ApexFOne... a) {
        ArrayList<ApexFOne> l = new ArrayList<>();
        for (ApexFOne p : a) l.add(p);
        JZukeiContent z = JZukeiContent.Make1Zukei_1LineMoveAp(name, l);
        z.m_polygonflag = polygon;
        z.minmaxAutoSearchMix();
        return z;
    }

    @Test
    public void writeThenReadHoldsTheDocument() throws Exception {
        StartBehindGate.start();
        AppData2.SagyoSaveIchiranAruq doc = AppData2.m_MainDocument;
        doc.clear();

        // One ApexFOne object placed in both figures and carrying an attribute value, so the round
        // trip must restore both the value and the sharing.
        ApexFOne shared = apex("P2", 110.5, 220.25, 3.5);
        shared.m_zokusei.m_ZokuInputArray.add("金属標");
        JZukeiContent l1 = line("路線1", false, apex("P1", 100, 200, 1), shared);
        JZukeiContent g1 = line("画地7", true, shared, apex("P3", 130, 210, 2), apex("P4", 120, 190, 0));
        AppData2.GetZukeidata(0).m_ZData.add(l1);
        AppData2.GetZukeidata(0).m_ZData.add(g1);

        PointExtraP ex = new PointExtraP();
        ex.m_x = -5000.5;
        ex.m_y = 12000.25;
        ex.m_knid = PointExtraP.PEP_INIT_TEN_POSITION;
        // Registered under the same kind it carries in m_knid; after reading it is fetched back by
        // that kind.
        AppData2.GetPointEx().InitSetExtraPointExchange(ex, PointExtraP.PEP_INIT_TEN_POSITION);

        IOGpsSentenceAndroid.JGGAhojo gga = new IOGpsSentenceAndroid.JGGAhojo();
        gga.m_gga = "$GPGGA,012340.00,3540.1234567,N,13945.1234567,E,4,12,0.80,35.123,M,39.500,M,1,0000*56";
        // Keyed by the apex id; the check after reading uses the read-back apex's id, so the
        // sentence must stay tied to that apex.
        doc.GetIOGpsSentence().GpsDataPut(shared.m_id, gga);

        CpsTableAndroid cps = new CpsTableAndroid();
        cps.m_TableID = "T1";
        cps.m_Name = "コンパス1";
        // The compass table starts at the shared apex; after reading, its start point must have
        // the same id as the read-back P2.
        cps.m_StartPoint = shared;
        CpsInpDataEdit rec = new CpsInpDataEdit();
        rec.m_kikaiName = "P2";
        rec.m_MokuName = "C1";
        rec.m_hoko = 45.5;
        rec.m_syakyori = 12.345;
        cps.m_pointArray.add(rec);
        AppData2.GetCompassData().m_cpsData.add(cps);

        AppData2.GetNaviLayer().m_ZData.add(line("目的地", false, apex("N1", 50, 60, 0)));

        IOJZukeiContentMtx lay = AppData2.GetMtxLayerAll().GetMtxLayer(5);
        lay.SetName("背景6");
        lay.m_ZData.add(line("背景線", false, apex("B1", 1, 2, 0), apex("B2", 3, 4, 0)));
        // layers 0-3 are mirrored in the native store
        AppData2.GetMtxLayerAll().GetMtxLayer(0).m_ZData.add(line("背景0", true, apex("C1", 5, 6, 0), apex("C2", 7, 8, 0), apex("C3", 5, 9, 0)));

        String path = new File(tmp.getRoot(), "t1.smr").getPath();
        StringBuilder err = new StringBuilder();
        // The third StringBuilder is passed but not checked; err becomes the failure message.
        boolean written = doc.WriteDataPC(path, err, new StringBuilder());
        assertTrue(err.toString(), written);

        doc.clear();
        // Confirms the clear emptied the figures, so everything found afterwards came from the
        // file.
        assertEquals(0, AppData2.GetZukeidata(0).m_ZData.size());
        StringBuilder e1 = new StringBuilder(), e2 = new StringBuilder();
        boolean read = doc.ReadDataPC2(path, e1, e2, new StringBuilder());
        assertTrue(e1 + "/" + e2, read);

        ArrayList<JZukeiContent> figs = AppData2.GetZukeidata(0).m_ZData;
        assertEquals(2, figs.size());
        assertEquals("路線1", figs.get(0).GetName());
        assertTrue(figs.get(1).m_polygonflag);
        // The second apex of 路線1 is the shared one, checked field by field against 110.5, 220.25
        // and 3.5.
        ApexFOne p2 = figs.get(0).m_apexfarray.get(1);
        assertEquals("P2", p2.m_tenname);
        assertEquals(110.5, p2.m_x, 1e-9);
        assertEquals(220.25, p2.m_y, 1e-9);
        assertEquals(3.5, p2.m_z, 1e-9);
        assertEquals("金属標", p2.m_zokusei.m_ZokuInputArray.get(0));
        // the apex the two figures share is read back as one apex
        assertSame(p2, figs.get(1).m_apexfarray.get(0));
        // The third apex of the polygon shows the order of its apices survived.
        assertEquals("P4", figs.get(1).m_apexfarray.get(2).m_tenname);

        // The JInteger out-parameter is not checked; only the returned position is.
        PointExtraP exBack = AppData2.GetPointEx().GetPointExtraPointOne(PointExtraP.PEP_INIT_TEN_POSITION, new selleNo.be.hm.primitive.JInteger());
        assertNotNull(exBack);
        assertEquals(-5000.5, exBack.m_x, 1e-9);
        assertEquals(12000.25, exBack.m_y, 1e-9);

        assertEquals(gga.m_gga, doc.GetIOGpsSentence().m_gpsInfos.get(p2.m_id).m_gga);

        assertEquals(1, AppData2.GetCompassData().m_cpsData.size());
        CpsTableAndroid cpsBack = AppData2.GetCompassData().m_cpsData.get(0);
        assertEquals("コンパス1", cpsBack.m_Name);
        assertEquals(p2.m_id, cpsBack.m_StartPoint.m_id);
        assertEquals(45.5, cpsBack.m_pointArray.get(0).m_hoko, 1e-9);
        assertEquals(12.345, cpsBack.m_pointArray.get(0).m_syakyori, 1e-9);

        assertEquals(1, AppData2.GetNaviLayer().m_ZData.size());
        assertEquals("目的地", AppData2.GetNaviLayer().m_ZData.get(0).GetName());
        // 60 is N1's y, showing navigation coordinates are written, not only names.
        assertEquals(60, AppData2.GetNaviLayer().m_ZData.get(0).m_apexfarray.get(0).m_y, 1e-9);

        IOJZukeiContentMtx layBack = AppData2.GetMtxLayerAll().GetMtxLayer(5);
        assertEquals(1, layBack.m_ZData.size());
        assertEquals("背景線", layBack.m_ZData.get(0).GetName());
        // 4 and 9 are the y values of B2 and C3, the last apex of each background figure.
        assertEquals(4, layBack.m_ZData.get(0).m_apexfarray.get(1).m_y, 1e-9);
        IOJZukeiContentMtx lay0 = AppData2.GetMtxLayerAll().GetMtxLayer(0);
        assertEquals(1, lay0.m_ZData.size());
        assertEquals("背景0", lay0.m_ZData.get(0).GetName());
        assertEquals(9, lay0.m_ZData.get(0).m_apexfarray.get(2).m_y, 1e-9);
    }
}
