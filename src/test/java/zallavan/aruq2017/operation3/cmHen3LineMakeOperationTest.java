package zallavan.aruq2017.operation3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import zallavan.aruq2017.basedata.JZukeiContent;

/** H3LINEMAKE from the CAD screen's line icon: three taps, then the confirm button makes a polygon of them. */
@RunWith(RobolectricTestRunner.class)
public class cmHen3LineMakeOperationTest {
    private static void yes() {
        StartBehindGate.idle(300);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartBehindGate.idle(500);
    }

    @Test
    public void threeTapsMakeAPolygon() {
        BearAruqPlaceActivity act = MapTouch.start();
        A2DView v = act.m_Aruq2DContenaView.m2DView;
        MapTouch.setCoordinates(v, -34000.0, -12000.0);

        act.GetCadScreenFromBroad2().findViewById(R.id.mainmapv_iconmkline).performClick();
        StartBehindGate.idle(300);
        assertEquals(dcOpeCodeOneTec.OPECODE.H3LINEMAKE, v.m_pOperationSystem.GetOperationCode());
        MapTouch.tap(v, 100, 150);
        MapTouch.tap(v, 240, 170);
        MapTouch.tap(v, 160, 320);
        assertEquals(3, AppData2.m_MainDocument.GetEditingLine(0).size());

        v.findViewById(R.id.mainmapv_opefree).performClick();
        yes();      // 確定してよろしいですか？
        yes();      // 画地にしますか？

        JZukeiContent polygon = null;
        for (JZukeiContent z : AppData2.GetZukeidata(0).m_ZData) {
            if (z.m_apexfarray.size() > 1) polygon = z;
        }
        assertTrue(polygon.m_polygonflag);
        assertEquals(3, polygon.m_apexfarray.size());
        assertEquals(0, AppData2.m_MainDocument.GetEditingLine(0).size());
    }
}
