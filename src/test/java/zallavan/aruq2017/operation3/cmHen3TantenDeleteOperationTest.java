/*
 * Tests point deletion and undo. startDeleting places two points, D1 and D2, starts the delete
 * tool from the drawer, and taps on D1. The test then checks that only D2 is left, presses the CAD
 * screen's undo, confirms the dialog, and looks for D1 again. act and v are set by startDeleting,
 * so it must run first.
 */
package zallavan.aruq2017.operation3;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;

/** H3TANTENDEL from the drawer: a tap deletes the point; the undo button brings it back. */
@RunWith(RobolectricTestRunner.class)
public class cmHen3TantenDeleteOperationTest {
    private A2DView v;
    private BearAruqPlaceActivity act;

    private void startDeleting() {
        act = MapTouch.start();
        v = act.m_Aruq2DContenaView.m2DView;
        MapTouch.setCoordinates(v, -34000.0, -12000.0);
        int code = dcOpeCodeOneTec.OPECODE.H3TANTENMAKE.getInt();
        JDPoint a = MapTouch.toMap(v, 150, 200);
        // The two points sit far apart on screen, at 150,200 and 260,330, so the tap on D1 cannot
        // hit D2.
        JDPoint b = MapTouch.toMap(v, 260, 330);
        AppData2.GetZukeidata(0).Add_ZData(JZukeiContent.Make1Zukei_1Tanten("D1", a.x, a.y, 0, code));
        AppData2.GetZukeidata(0).Add_ZData(JZukeiContent.Make1Zukei_1Tanten("D2", b.x, b.y, 0, code));
        // Loads the directly added shapes for the screen before the drawer is used.
        v.LoadShapeOfScreenOut2Thread(true);
        StartBehindGate.idle(300);

        NavigationView nav = act.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.menu_dataedit_temdel, 0);
        StartBehindGate.idle(600);
        assertEquals(dcOpeCodeOneTec.OPECODE.H3TANTENDEL, v.m_pOperationSystem.GetOperationCode());
        MapTouch.tap(v, 150, 200);
    }

    @Test
    public void tapDeletesThePointAndUndoBringsItBack() {
        startDeleting();
        assertEquals(1, AppData2.GetZukeidata(0).m_ZData.size());
        // The shape left at index 0 must be D2.
        assertEquals("D2", AppData2.GetZukeidata(0).m_ZData.get(0).m_apexfarray.get(0).m_tenname);

        act.GetCadScreenFromBroad2().findViewById(R.id.br2_maincad_undo).performClick();
        StartBehindGate.idle(300);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Undo asks first, and the positive button carries it out.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartBehindGate.idle(500);
        assertEquals(2, AppData2.GetZukeidata(0).m_ZData.size());
        boolean back = false;
        // D1 is found by name rather than index, because the test does not fix where the restored
        // point goes.
        for (JZukeiContent z : AppData2.GetZukeidata(0).m_ZData) {
            if ("D1".equals(z.m_apexfarray.get(0).m_tenname)) back = true;
        }
        assertEquals(true, back);
    }
}
