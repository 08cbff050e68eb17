package bear.Place.TraceFlicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;

/** The tool menu side panel, opened from the CAD screen's tool icon. */
@RunWith(RobolectricTestRunner.class)
public class SidePanelToolTest {

    @Test
    public void toolIconOpensTheMenuAndItsSettingsPanel() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        act.GetCadScreenFromBroad2().findViewById(R.id.mainmapv_icontool).performClick();
        StartBehindGate.idle(1000);

        vxSidePopPanelVision menu = act.GetNowexecTFic();
        assertNotNull(menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // the palette has slid up from the bottom edge to its place
        View palette = menu.findViewById(R.id.gomibuttonMovePalate);
        assertEquals(0, ((ViewGroup.MarginLayoutParams) palette.getLayoutParams()).bottomMargin);
        assertFalse(menu.m_ProcessDraggingOneStopper);
        assertNull(menu.findViewById(R.id.traceflic_hozon_settei));

        // touching 設定 opens the settings panel beside the menu
        vxSidePopPaneBase.BtnInfoToWindow settei = null;
        for (vxSidePopPaneBase.BtnInfoToWindow b : menu.m_Btnrects)
            if (b.m_Btn.getId() == R.id.traceflic_settei) settei = b;
        assertNotNull(settei);
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                (settei.m_left + settei.m_right) / 2, (settei.m_top + settei.m_bottom) / 2, 0);
        assertTrue(menu.onTouchEvent(down));
        StartBehindGate.idle(1000);

        View save = menu.findViewById(R.id.traceflic_hozon_settei);
        assertNotNull(save);
        assertTrue(save.isShown());
    }
}
