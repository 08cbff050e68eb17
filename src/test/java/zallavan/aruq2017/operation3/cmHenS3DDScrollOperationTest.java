/*
 * Exercises A2DView's base pan and pinch handling with synthetic touches sent through MapTouch.
 * Each test records the map coordinate under a screen point before the gesture and converts it
 * back to screen afterwards, so the check is that the map stays pinned under the fingers. @Before
 * gives both tests the same starting view.
 */
package zallavan.aruq2017.operation3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.primitive.JDPoint;

import selleNo.be.hm.primitive.CPoint;

/** The base pan and pinch tool (H2HANDCURSOR) under the select mode, driven by touches on the map. */
@RunWith(RobolectricTestRunner.class)
public class cmHenS3DDScrollOperationTest {
    private A2DView v;

    @Before
    public void start() {
        BearAruqPlaceActivity act = MapTouch.start();
        v = act.m_Aruq2DContenaView.m2DView;
        MapTouch.setCoordinates(v, -34000.0, -12000.0);
    }

    @Test
    public void dragMovesTheMapWithTheFinger() {
        JDPoint k = MapTouch.toMap(v, 100, 150);
        // Moving the finger by (+80, −40) px must carry map point k from (100, 150) to (180, 110),
        // within 2 px. Once the drag ends, the scroll flag must be cleared.
        MapTouch.drag(v, 100, 150, 180, 110);
        CPoint now = MapTouch.toScreen(v, k);
        assertEquals(180, now.x, 2);
        assertEquals(110, now.y, 2);
        assertTrue(!v.m_phens2DirectScrollOperation.m_scrollFlag);
    }

    @Test
    public void pinchZoomsAboutTheFingers() {
        double bigsz = v.mp_mapDisp.m_Hyouzidat.m_Bigsz;
        JDPoint k = MapTouch.toMap(v, 150, 200);
        MapTouch.send(v, MotionEvent.ACTION_DOWN, new float[]{100, 200});
        // The second finger goes down with pointer index 1 packed into the action bits.
        MapTouch.send(v, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{100, 200}, new float[]{200, 200});
        // Five outward moves of 10 px take the fingers from 100 and 200 to 50 and 250. Their
        // distance grows from 100 to 200, so m_Bigsz must double. Their midpoint stays at (150,
        // 200), so k must stay there.
        for (int i = 1; i <= 5; i++) {
            MapTouch.send(v, MotionEvent.ACTION_MOVE, new float[]{100 - 10 * i, 200}, new float[]{200 + 10 * i, 200});
        }
        MapTouch.send(v, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{50, 200}, new float[]{250, 200});
        MapTouch.send(v, MotionEvent.ACTION_UP, new float[]{50, 200});
        StartBehindGate.idle(300);
        assertEquals(bigsz * 2, v.mp_mapDisp.m_Hyouzidat.m_Bigsz, bigsz * 0.01);
        CPoint now = MapTouch.toScreen(v, k);
        assertEquals(150, now.x, 2);
        assertEquals(200, now.y, 2);
    }
}
