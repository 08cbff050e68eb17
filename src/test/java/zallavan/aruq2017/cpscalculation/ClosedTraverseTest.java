/*
 * Builds a four-leg compass traverse that starts and ends on P1 and runs it through three stages
 * in order. FullArrayRemaker gives each leg's raw end coordinates, JGosaHaihuKeisan2013 spreads
 * the misclosure over the junka copy of the table, and EdittingCompassTableToHeigoukeisan reports
 * the closure ratio and error. Each stage is checked against hand-worked numbers.
 */
package zallavan.aruq2017.cpscalculation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallavan.andaruq.AppData2;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.CpsInpDataEdit;
import zallavan.aruq2017.basedata.CpsTableAndroid;
import zallavan.aruq2017.basedata.primitive.JDPointZ;

/**
 * A closed compass traverse, computed as the compass input screen's confirm does it
 * (Br2CompassMaininput.KakuteiQuest2018): the start apex the user tapped carries the world
 * coordinates, FullArrayRemaker chains the legs from it, JGosaHaihuKeisan2013 shares out the
 * misclosure by leg length, and CpsTableAndroid/JHeigousaCal2018 give the closure ratio.
 */
@RunWith(RobolectricTestRunner.class)
public class ClosedTraverseTest {

    /**
     * Makes one leg record from the station name to the target name; every leg here has m_kodo 0,
     * and the corrected points later keep the start's z of 10.
     */
    static CpsInpDataEdit leg(String from, String to, double azimuth, double dist) {
        CpsInpDataEdit r = new CpsInpDataEdit();
        r.m_RecordMode = 0; // with boundary
        r.m_kikaiName = from;
        r.m_MokuName = to;
        r.m_hoko = azimuth;
        r.m_kodo = 0;
        r.m_syakyori = dist;
        return r;
    }

    @Test
    public void squareWithMisclosureIsClosedByCompassRule() {
        // Empties m_ZData of figure 0 so that points left by another test in the same process are
        // absent when the traverse is computed.
        AppData2.GetZukeidata(0).m_ZData.clear();
        ApexFOne start = ApexFOne.Make1Point(1000, 2000, 10, 0);
        start.m_tenname = "P1";
        CpsTableAndroid t = new CpsTableAndroid();
        t.m_StartPoint = start;
        t.m_EndPoint = start; // closes on its own start
        // a 100 m square whose last leg is 0.02 m long
        t.m_pointArray.add(leg("P1", "P2", 0, 100));
        t.m_pointArray.add(leg("P2", "P3", 90, 100));
        t.m_pointArray.add(leg("P3", "P4", 180, 100));
        t.m_pointArray.add(leg("P4", "P1", 270, 100.02));

        FullArrayRemaker remaker = new FullArrayRemaker(t);
        assertTrue(remaker.RecalTigerSup(new StringBuilder()));
        // Azimuth 0 adds to x and 90 adds to y, so P2 is (1100, 2000) and the second record's end,
        // P3, is (1100, 2100).
        JDPointZ p3 = t.m_pointArray.get(1).m_FullZahyo;
        assertEquals(1100, p3.x, 1e-6);
        assertEquals(2100, p3.y, 1e-6);
        // The last leg runs 100.02 along -y from P4 at (1000, 2100) and ends at y 1999.98, which
        // is 0.02 short of the start.
        JDPointZ back = t.m_pointArray.get(3).m_FullZahyo;
        assertEquals(1000, back.x, 1e-6);
        assertEquals(1999.98, back.y, 1e-6);

        StringBuilder err = new StringBuilder();
        CpsTableAndroid line = t.GetJunkaLineNewInstance();
        // Equal start and end points give GSS_POLYGON, a closed route.
        JGosaHaihuKeisan2013 haihu = new JGosaHaihuKeisan2013(new JDPointZ(1000, 2000, 10), new JDPointZ(1000, 2000, 10));
        assertEquals(JGosaHaihuKeisan2013.GSS_POLYGON, haihu.GetGosaMode());
        ArrayList<JDPointZ> pts = haihu.AutoHaihuCalOKtoSet(1, line.m_pointArray, err);
        assertNotNull(err.toString(), pts);
        // the start, then P2..P4: the closing record keeps the start's coordinates
        assertEquals(4, pts.size());
        assertEquals(2000, pts.get(0).y, 1e-6);
        // the 0.02 m is shared out along the route: a quarter of it at P2, half at P3, ...
        assertEquals(2000.005, pts.get(1).y, 1e-4);
        assertEquals(2100.01, pts.get(2).y, 1e-4);
        assertEquals(2100.015, pts.get(3).y, 1e-4);
        assertEquals(1100, pts.get(2).x, 1e-4);
        assertEquals(10, pts.get(2).z, 1e-6);

        CpsTableAndroid.EdittingCompassResult res = t.EdittingCompassTableToHeigoukeisan();
        assertNotNull(res);
        // 400.02 / 0.02 = 20001, shown as 1/20001; the error prints with three decimals.
        assertEquals("1/20001", res.m_heigouhi);
        assertEquals("0.020m", res.m_heigousa);
        // the corrected route over the distributed points
        assertEquals(400.02, res.m_kyori, 0.001);
    }
}
