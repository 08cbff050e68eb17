/*
 * Checks that with GPS scroll mode "1" the map follows a new fix. Two fixes at one spot settle the
 * view, then a fix 5000 units off in both axes must land inside the map's drawing rectangle once
 * converted to screen points.
 */
package zallavan.andaruq;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import selleNo.be.hm.primitive.CPoint;
import selleNo.be.hm.primitive.CRect;

@RunWith(RobolectricTestRunner.class)
public class GpsFollowScrollTest {

    /** A fix as the GPS timer hands it to the map: the marker first, then the kept position. */
    private static void fix(A2DView map, double x, double y) {
        map.SetGgaRealtimeCharactor(x, y);
        // The kept position is written directly, just as the timer does, so the map compares the
        // new fix with it.
        map.m_MyPositionGpsT.x = x;
        map.m_MyPositionGpsT.y = y;
        StartBehindGate.idle(300);
    }

    @Test
    public void followScrollBringsTheNewFixOnScreen() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        AppData.m_Configsys.SetPropVal("pm_propa2ScrollModeOfGPS", "1");
        A2DView map = act.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView;

        fix(map, -12000.0, 35000.0);
        // The same fix twice leaves the previous and current positions at one spot, so the third
        // fix is the only move.
        fix(map, -12000.0, 35000.0);
        // the next fix lies far off the screen: the map follows it, not the fix before
        fix(map, -7000.0, 40000.0);

        CPoint at = new CPoint();
        // The conversion must succeed; at then holds the fix in screen points, tested against a
        // copy of GetBasisProRect.
        assertTrue(map.GetCalZahyoKtoC(-7000.0, 40000.0, at));
        assertTrue(at.x + "," + at.y + " in " + map.GetBasisProRect().Width() + "x" + map.GetBasisProRect().Height(),
                new CRect(map.GetBasisProRect()).PtInRect(at));
    }
}
