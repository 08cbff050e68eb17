/*
 * Checks that the navi screen's GUI add button switches to H3MAKENAVI2 and that one tap adds a
 * navi target at the tapped map spot. The navi layer's size is read first, so the new shape can be
 * found at that index.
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
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.primitive.JDPoint;

/** H3MAKENAVI2 from the navi screen's "GUI add" button: a tap on the map adds a navi target there. */
@RunWith(RobolectricTestRunner.class)
public class cmHen3MokuhyouAddOperation2Test {
    @Test
    public void tapAddsANaviTarget() {
        BearAruqPlaceActivity act = MapTouch.start();
        A2DView v = act.m_Aruq2DContenaView.m2DView;
        MapTouch.setCoordinates(v, -34000.0, -12000.0);
        // The size before the tap is also the index the new target takes, because it is appended.
        int before = AppData2.GetNaviLayer().m_ZData.size();

        NavigationView nav = act.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.menu_navi_controlsettei, 0);
        StartBehindGate.idle(600);
        act.m_axBroad2.GetCurrentView().findViewById(R.id.prop_navisousa_guiadd).performClick();
        StartBehindGate.idle(600);
        assertEquals(dcOpeCodeOneTec.OPECODE.H3MAKENAVI2, v.m_pOperationSystem.GetOperationCode());

        // Converted with the same view settings the tap uses, so this is the exact map spot the
        // tap targets.
        JDPoint at = MapTouch.toMap(v, 170, 230);
        MapTouch.tap(v, 170, 230);
        assertEquals(before + 1, AppData2.GetNaviLayer().m_ZData.size());
        // The target is the first vertex of the shape added at index before.
        ApexFOne target = AppData2.GetNaviLayer().m_ZData.get(before).m_apexfarray.get(0);
        // The 0.002 tolerance absorbs rounding between the float screen position and the double
        // map coordinates.
        assertEquals(at.x, target.m_x, 0.002);
        assertEquals(at.y, target.m_y, 0.002);
    }
}
