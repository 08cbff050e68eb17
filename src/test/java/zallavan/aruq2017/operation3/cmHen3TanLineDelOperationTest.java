/*
 * Checks single-edge deletion. A three-edge line is added, the tool is started from the drawer,
 * and the same edge is tapped twice. The first tap leaves the layer unchanged, and the second
 * splits the line into two two-vertex lines.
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

/** H3DELONELINE from the drawer: two taps on the middle edge of a three-edge line split it into two lines. */
@RunWith(RobolectricTestRunner.class)
public class cmHen3TanLineDelOperationTest {
    @Test
    public void secondTapOnAnEdgeDeletesIt() {
        BearAruqPlaceActivity act = MapTouch.start();
        A2DView v = act.m_Aruq2DContenaView.m2DView;
        MapTouch.setCoordinates(v, -34000.0, -12000.0);
        // The vertex pairs 100,100 / 100,300 / 300,300 / 300,100 give three edges; the middle one
        // runs from 100,300 to 300,300, and both taps at 200,300 hit its midpoint.
        ShapeMake.add(v, "L1", false, 100, 100, 100, 300, 300, 300, 300, 100);
        StartBehindGate.idle(300);

        NavigationView nav = act.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.menu_dataedit_1hendel, 0);
        StartBehindGate.idle(600);
        assertEquals(dcOpeCodeOneTec.OPECODE.H3DELONELINE, v.m_pOperationSystem.GetOperationCode());
        MapTouch.tap(v, 200, 300);
        // After one tap the line is still whole.
        assertEquals(1, AppData2.GetZukeidata(0).m_ZData.size());
        MapTouch.tap(v, 200, 300);

        // Removing the middle edge leaves the first and last edges as separate lines, each with
        // two vertices.
        assertEquals(2, AppData2.GetZukeidata(0).m_ZData.size());
        for (JZukeiContent z : AppData2.GetZukeidata(0).m_ZData) {
            assertEquals(2, z.m_apexfarray.size());
        }
    }
}
