/*
 * Checks the box-delete tool reached from the drawer. Two figures are placed around the screen
 * centre, and the delete runs through MapTouch.boxDeleteFromDrawer. Only the figure that extends
 * beyond the box must survive in layer 0.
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

/** H4ZUKEIDELKUKEI from the drawer: a line wholly inside the box is deleted, one reaching out of it stays. */
@RunWith(RobolectricTestRunner.class)
public class cmHen4ZukeiDelKukeiOperationTest {
    @Test
    public void shapesInsideTheBoxAreDeleted() {
        BearAruqPlaceActivity act = MapTouch.start();
        A2DView v = act.m_Aruq2DContenaView.m2DView;
        MapTouch.setCoordinates(v, -34000.0, -12000.0);
        float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
        // IN spans 10 px on each side of the centre. OUT starts at the centre but runs down to 20
        // px above the bottom edge, so only OUT can reach past the box.
        ShapeMake.add(v, "IN", false, cx - 5, cy - 5, cx + 5, cy + 5);
        ShapeMake.add(v, "OUT", false, cx, cy, cx, v.getHeight() - 20);

        MapTouch.boxDeleteFromDrawer(act, R.id.menu_delete_kukei_zukei, dcOpeCodeOneTec.OPECODE.H4ZUKEIDELKUKEI);

        assertEquals(1, AppData2.GetZukeidata(0).m_ZData.size());
        assertEquals("OUT", AppData2.GetZukeidata(0).m_ZData.get(0).GetName());
    }
}
