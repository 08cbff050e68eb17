/*
 * Checks the move tool started from its CAD icon. A point M1 is placed, the first tap picks it,
 * and the second tap at an empty spot moves it there. The only shape's vertex must keep its name
 * and take the map coordinates of the second tap.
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
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;

/** H3MOVETYOTEN from the CAD screen's move icon: tap a point, then a free spot; the point moves there. */
@RunWith(RobolectricTestRunner.class)
public class cmHen3TenMoveOperationTest {
    @Test
    public void pointMovesToTheSecondTap() {
        BearAruqPlaceActivity act = MapTouch.start();
        A2DView v = act.m_Aruq2DContenaView.m2DView;
        MapTouch.setCoordinates(v, -34000.0, -12000.0);
        // Converted before the point is made, so the first tap lands exactly on it.
        JDPoint from = MapTouch.toMap(v, 150, 200);
        AppData2.GetZukeidata(0).Add_ZData(JZukeiContent.Make1Zukei_1Tanten("M1", from.x, from.y, 0, dcOpeCodeOneTec.OPECODE.H3TANTENMAKE.getInt()));

        act.GetCadScreenFromBroad2().findViewById(R.id.mainmapv_icontenmove).performClick();
        StartBehindGate.idle(300);
        assertEquals(dcOpeCodeOneTec.OPECODE.H3MOVETYOTEN, v.m_pOperationSystem.GetOperationCode());
        MapTouch.tap(v, 150, 200);
        // The target is converted before the tap, with the same view settings the tap uses.
        JDPoint to = MapTouch.toMap(v, 220, 280);
        MapTouch.tap(v, 220, 280);

        // Still index 0, because moving neither adds nor removes shapes.
        ApexFOne moved = AppData2.GetZukeidata(0).m_ZData.get(0).m_apexfarray.get(0);
        assertEquals("M1", moved.m_tenname);
        assertEquals(to.x, moved.m_x, 0.002);
        assertEquals(to.y, moved.m_y, 0.002);
    }
}
