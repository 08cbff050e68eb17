/*
 * Checks point insertion into an edge. A two-vertex line L1 and a lone point P9 above its middle
 * are set up, and the tool is started from the drawer. The test taps the point, then the edge,
 * then presses OK on the current broad view. The line must end with three vertices, with P9 at
 * index 1.
 */
package zallavan.aruq2017.operation3;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;

/** H3HENINSERTPNT from the drawer: tap a lone point, then an edge, answer yes; the point becomes the edge's middle vertex. */
@RunWith(RobolectricTestRunner.class)
public class cmHen3HenInsertPntOperationTest {
    @Test
    public void pointIsInsertedIntoTheTappedEdge() {
        BearAruqPlaceActivity act = MapTouch.start();
        A2DView v = act.m_Aruq2DContenaView.m2DView;
        MapTouch.setCoordinates(v, -34000.0, -12000.0);
        // L1 runs from screen 100,300 to 300,300; its midpoint, 200,300, is where the edge is
        // tapped.
        JZukeiContent line = ShapeMake.add(v, "L1", false, 100, 300, 300, 300);
        JDPoint p = MapTouch.toMap(v, 200, 150);
        AppData2.GetZukeidata(0).Add_ZData(JZukeiContent.Make1Zukei_1Tanten("P9", p.x, p.y, 0, dcOpeCodeOneTec.OPECODE.H3TANTENMAKE.getInt()));
        // Loads the directly added shapes for the screen, and the idle lets that work finish
        // before the drawer is used.
        v.LoadShapeOfScreenOut2Thread(true);
        StartBehindGate.idle(300);

        NavigationView nav = act.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.menu_HenInsertPnt, 0);
        StartBehindGate.idle(600);
        assertEquals(dcOpeCodeOneTec.OPECODE.H3HENINSERTPNT, v.m_pOperationSystem.GetOperationCode());
        MapTouch.tap(v, 200, 150);
        MapTouch.tap(v, 200, 300);
        // Confirms the insertion on the view that m_axBroad2 currently shows.
        act.m_axBroad2.GetCurrentView().findViewById(R.id.idok).performClick();
        StartBehindGate.idle(500);

        assertEquals(3, line.m_apexfarray.size());
        // Index 1 lies between the two original ends, so P9 has become the middle vertex.
        assertEquals("P9", line.m_apexfarray.get(1).m_tenname);
    }
}
