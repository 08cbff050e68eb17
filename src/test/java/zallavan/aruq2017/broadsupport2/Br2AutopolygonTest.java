/*
 * Builds a rectangle of four separate two-point edges from a SIMA file, then drives the
 * auto-polygon tool through a screen tap, its confirm screen and OK. It then checks what remains
 * in layer 0. The import goes through the shared vectorImport helper, so the file must exist
 * before the drawer is used. The tap is converted from drawing coordinates to screen coordinates,
 * so it lands inside the rectangle at any zoom of the view.
 */
package zallavan.aruq2017.broadsupport2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zallavan.aruq2017.broadsupport2.Br2FileJobsTest.drawer;
import static zallavan.aruq2017.broadsupport2.Br2FileJobsTest.vectorImport;
import static zallavan.aruq2017.broadsupport2.Br2FileJobsTest.waitUntil;

import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.CPoint;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.operation3.cmHen3AutoPolygonOperation;

/**
 * Auto-polygon from the drawer: a tap inside four lines finds the parcel they close, the confirm
 * screen shows its area, and OK with "delete the source edges" keeps only the polygon.
 */
@RunWith(RobolectricTestRunner.class)
public class Br2AutopolygonTest {

    @Test
    public void tapInsideLinesMakesThePolygonAndDropsTheEdges() throws Exception {
        BearAruqPlaceActivity act = StartBehindGate.start();
        File sim = new File(jbase.CheckSDCard() + "edges.sim");
        // The four corners span x 0 to 10 and y 0 to 20, so the closed parcel's area is 10 × 20 =
        // 200, which the confirm screen is checked for.
        StringBuilder s = new StringBuilder("G00,01,edges,\r\nA00,\r\n"
                + "A01,1,E1,0.000,0.000,0.000,\r\nA01,2,E2,0.000,20.000,0.000,\r\n"
                + "A01,3,E3,10.000,20.000,0.000,\r\nA01,4,E4,10.000,0.000,0.000,\r\nA99,\r\n");
        int[][] edges = {{1, 2}, {2, 3}, {3, 4}, {4, 1}};
        for (int i = 0; i < 4; i++) {
            // Each edge is its own figure of two B01 corner references; for i = 0 this appends
            // "D00,1,edge1,2," then corners 1 and 2, and the last pair {4, 1} closes the ring.
            s.append(String.format("D00,%d,edge%d,2,\r\nB01,%d,,\r\nB01,%d,,\r\nD99,\r\n", i + 1, i + 1, edges[i][0], edges[i][1]));
        }
        Files.write(sim.toPath(), s.toString().getBytes("MS932"));
        vectorImport(act, sim);
        // Only the four edges count as figures here, so any other count means the file was not
        // read as written.
        assertEquals(4, AppData2.GetZukeidata(0).m_ZData.size());

        drawer(act, R.id.menu_datamake_autopolygon);
        // The drawer item must have made the auto-polygon operation current; otherwise this cast
        // fails the test.
        cmHen3AutoPolygonOperation op = (cmHen3AutoPolygonOperation) act.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2();
        CPoint inside = new CPoint();
        // (5, 10) is the rectangle's centre in drawing coordinates; GetCalZahyoKtoC fills inside
        // with the matching screen position that the tap event needs.
        act.m_Aruq2DContenaView.m2DView.GetCalZahyoKtoC(5.0, 10.0, inside);
        op.onSingleTapUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, inside.x, inside.y, 0));
        // The condition never holds, so this runs posted work for the full three seconds plus the
        // helper's final idle while the parcel is found.
        waitUntil(() -> false, 3000);
        op.GetOpeFreeButtonA().performClick();
        StartBehindGate.idle(1000);

        AxViewBase2 confirm = act.m_axBroad2.GetCurrentView();
        assertTrue(confirm instanceof Br2AutopolygonkakuteMsg);
        String area = ((TextView) confirm.findViewById(R.id.br_brk_edit2_calkekka)).getText().toString();
        assertTrue(area, area.startsWith("200"));
        confirm.findViewById(R.id.idok).performClick();
        StartBehindGate.idle(1000);
        // the four edges are gone (their corners stay as points); the parcel polygon stands
        int lines = 0, polygons = 0;
        for (zallavan.aruq2017.basedata.JZukeiContent z : AppData2.GetZukeidata(0).m_ZData) {
            // A two-apex figure counts as a line whatever its polygon flag, so any leftover edge
            // makes lines non-zero.
            if (z.m_apexfarray.size() == 2) lines++;
            if (z.m_polygonflag && z.m_apexfarray.size() == 4) polygons++;
        }
        assertEquals(0, lines);
        assertEquals(1, polygons);
    }
}
