/*
 * Opens the CAD screen's tool menu under Robolectric, checks where its palette ends up, and checks
 * that touching 設定 opens the settings panel. The menu and its buttons are reached through the
 * activity. Every wait goes through step, which moves the clock and the looper together.
 */
package bear.Place.TraceFlicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;

/** The tool menu side panel, opened from the CAD screen's tool icon. */
@RunWith(RobolectricTestRunner.class)
public class SidePanelToolTest {

    /**
     * Runs the main looper for millis of clock, a millisecond at a time. The panel's wait loops
     * re-post themselves at once; a device's layout pass interleaves with them, which a whole-queue
     * idle here would not let happen.
     */
    private static void step(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long i = 0; i < millis; i++) {
            // The clock moves first, so tasks posted with a delay become due.
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            // At most 20 tasks run per millisecond, so a task that re-posts itself cannot hold the
            // loop. The loop moves on as soon as the queue is idle.
            for (int k = 0; k < 20 && !looper.isIdle(); k++)
                looper.runOneTask();
        }
    }

    @Test
    public void toolIconOpensTheMenuAndItsSettingsPanel() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        act.GetCadScreenFromBroad2().findViewById(R.id.mainmapv_icontool).performClick();
        // One second of clock covers the menu's opening slide.
        step(1000);

        vxSidePopPanelVision menu = act.GetNowexecTFic();
        assertNotNull(menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // the palette has slid up from the bottom edge to its place
        View palette = menu.findViewById(R.id.gomibuttonMovePalate);
        // A bottom margin of 0 means the slide has finished.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) palette.getLayoutParams()).bottomMargin);
        // an upward slide steps by an eighth of the palette's height, not of its width
        assertTrue(palette.getHeight() != palette.getWidth());
        // Height and width are first shown to differ, so this check tells them apart. With integer
        // division, a height of 203 gives 101 and then 25, an eighth of it.
        assertEquals((palette.getHeight() / 2) / 4, menu.initialmovingflag2);
        assertFalse(menu.m_ProcessDraggingOneStopper);
        // The settings panel does not exist before 設定 is touched.
        assertNull(menu.findViewById(R.id.traceflic_hozon_settei));

        // touching 設定 opens the settings panel beside the menu
        vxSidePopPaneBase.BtnInfoToWindow settei = null;
        // m_Btnrects pairs each button with the rectangle the menu tests touches against.
        for (vxSidePopPaneBase.BtnInfoToWindow b : menu.m_Btnrects)
            if (b.m_Btn.getId() == R.id.traceflic_settei) settei = b;
        assertNotNull(settei);
        long t = SystemClock.uptimeMillis();
        // A down event at the centre of the button's rectangle.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                (settei.m_left + settei.m_right) / 2, (settei.m_top + settei.m_bottom) / 2, 0);
        // true means the menu consumed the touch.
        assertTrue(menu.onTouchEvent(down));
        // The panel opens within the next second of clock.
        step(1000);

        View save = menu.findViewById(R.id.traceflic_hozon_settei);
        assertNotNull(save);
        // isShown also requires every parent to be visible, not only the view itself.
        assertTrue(save.isShown());
    }
}
