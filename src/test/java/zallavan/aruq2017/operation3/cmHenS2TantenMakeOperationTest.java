/*
 * Drives the point-making tool end to end. The CAD screen's point icon switches the operation code
 * to H3TANTENMAKE, and a tap adds one figure whose first vertex sits at the map position under the
 * tap. The undo button, with its confirmation dialog, then removes it. The figure count read
 * before the tap is the baseline for both checks.
 */
package zallavan.aruq2017.operation3;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.primitive.JDPoint;

/** H3TANTENMAKE from the CAD screen's point icon: a tap makes a point there; the undo button takes it back. */
@RunWith(RobolectricTestRunner.class)
public class cmHenS2TantenMakeOperationTest {
    @Test
    public void tapMakesPointAndUndoRemovesIt() {
        BearAruqPlaceActivity act = MapTouch.start();
        A2DView v = act.m_Aruq2DContenaView.m2DView;
        MapTouch.setCoordinates(v, -34000.0, -12000.0);
        int before = AppData2.GetZukeidata(0).m_ZData.size();

        act.GetCadScreenFromBroad2().findViewById(R.id.mainmapv_iconmkpoint).performClick();
        StartBehindGate.idle(300);
        assertEquals(dcOpeCodeOneTec.OPECODE.H3TANTENMAKE, v.m_pOperationSystem.GetOperationCode());

        // The map coordinate is taken before tapping so the new vertex can be compared with it.
        // 0.002 is the tolerance in map units.
        JDPoint at = MapTouch.toMap(v, 120, 160);
        MapTouch.tap(v, 120, 160);
        assertEquals(before + 1, AppData2.GetZukeidata(0).m_ZData.size());
        // The new figure is appended, so it sits at index before.
        ApexFOne made = AppData2.GetZukeidata(0).m_ZData.get(before).m_apexfarray.get(0);
        assertEquals(at.x, made.m_x, 0.002);
        assertEquals(at.y, made.m_y, 0.002);

        act.GetCadScreenFromBroad2().findViewById(R.id.br2_maincad_undo).performClick();
        StartBehindGate.idle(300);
        // Undo first asks for confirmation. The positive button must be clicked and the looper
        // idled before the count drops back.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartBehindGate.idle(500);
        assertEquals(before, AppData2.GetZukeidata(0).m_ZData.size());
    }
}
