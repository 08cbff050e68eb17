/*
 * Checks the distance tool. It starts from the drawer, the test taps two spots, and the confirm
 * button opens a Br2VecdataView. The test compares that view's distance text with the
 * straight-line distance between the two tapped map positions, written to three decimals.
 */
package zallavan.aruq2017.operation3;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.NavigationView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.primitive.JDPoint;

/** H4HokoKyoriKeisan from the drawer: two taps, then the confirm button shows the distance between them. */
@RunWith(RobolectricTestRunner.class)
public class cmHen4HokoKyoriKeisanTest {
    @Test
    public void twoTapsGiveTheirDistance() {
        BearAruqPlaceActivity act = MapTouch.start();
        A2DView v = act.m_Aruq2DContenaView.m2DView;
        MapTouch.setCoordinates(v, -34000.0, -12000.0);

        NavigationView nav = act.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.menu_hokokyorikeisan, 0);
        StartBehindGate.idle(600);
        assertEquals(dcOpeCodeOneTec.OPECODE.H4HokoKyoriKeisan, v.m_pOperationSystem.GetOperationCode());

        JDPoint a = MapTouch.toMap(v, 100, 150);
        // Both map positions are taken before the taps, with the same view settings.
        JDPoint b = MapTouch.toMap(v, 260, 270);
        MapTouch.tap(v, 100, 150);
        MapTouch.tap(v, 260, 270);
        v.findViewById(R.id.mainmapv_opefree).performClick();
        StartBehindGate.idle(600);

        // The class is compared by name, so this check needs no reference to that view's type.
        assertEquals("zallavan.aruq2017.broadsupport2.Br2VecdataView", act.m_axBroad2.GetCurrentView().getClass().getName());
        // Plain Euclidean distance in map units; offsets of 3 and 4 give 5.
        double d = Math.hypot(b.x - a.x, b.y - a.y);
        TextView shown = act.m_axBroad2.GetCurrentView().findViewById(R.id.vecdata_vw_data_suihekyori);
        // Three decimals followed by a full-width ｍ; a distance of 5 is shown as "5.000ｍ" under a
        // dot-decimal locale.
        assertEquals(String.format("%.3fｍ", d), shown.getText().toString());
    }
}
