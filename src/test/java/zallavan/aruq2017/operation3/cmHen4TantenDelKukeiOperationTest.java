/*
 * Checks box deletion of points. One point is placed at the view's centre and another 20 px above
 * its bottom edge. MapTouch.boxDeleteFromDrawer then runs the box-delete tool. Only the point
 * outside the box must remain.
 */
package zallavan.aruq2017.operation3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;

/** H4TANTENDELKUKEI from the drawer: the points inside the selection box are deleted, the others stay. */
@RunWith(RobolectricTestRunner.class)
public class cmHen4TantenDelKukeiOperationTest {
    @Test
    public void pointsInsideTheBoxAreDeleted() {
        BearAruqPlaceActivity act = MapTouch.start();
        A2DView v = act.m_Aruq2DContenaView.m2DView;
        MapTouch.setCoordinates(v, -34000.0, -12000.0);
        int code = dcOpeCodeOneTec.OPECODE.H3TANTENMAKE.getInt();
        // The centre of the view, taken from its current width and height.
        JDPoint in = MapTouch.toMap(v, v.getWidth() / 2f, v.getHeight() / 2f);
        // Near the bottom edge, so the test expects the box not to reach it.
        JDPoint out = MapTouch.toMap(v, v.getWidth() / 2f, v.getHeight() - 20);
        AppData2.GetZukeidata(0).Add_ZData(JZukeiContent.Make1Zukei_1Tanten("IN", in.x, in.y, 0, code));
        AppData2.GetZukeidata(0).Add_ZData(JZukeiContent.Make1Zukei_1Tanten("OUT", out.x, out.y, 0, code));

        // Starts the tool from the drawer, checks its operation code, and makes the box selection.
        MapTouch.boxDeleteFromDrawer(act, R.id.menu_delete_kukei, dcOpeCodeOneTec.OPECODE.H4TANTENDELKUKEI);

        assertEquals(1, AppData2.GetZukeidata(0).m_ZData.size());
        assertEquals("OUT", AppData2.GetZukeidata(0).m_ZData.get(0).m_apexfarray.get(0).m_tenname);
    }
}
