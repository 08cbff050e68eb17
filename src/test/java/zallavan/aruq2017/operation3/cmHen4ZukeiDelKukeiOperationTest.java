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

/** H4ZUKEIDELKUKEI from the drawer: a line wholly inside the box is deleted, one reaching out of it stays. */
@RunWith(RobolectricTestRunner.class)
public class cmHen4ZukeiDelKukeiOperationTest {
    @Test
    public void shapesInsideTheBoxAreDeleted() {
        BearAruqPlaceActivity act = MapTouch.start();
        A2DView v = act.m_Aruq2DContenaView.m2DView;
        MapTouch.setCoordinates(v, -34000.0, -12000.0);
        float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
        ShapeMake.add(v, "IN", false, cx - 5, cy - 5, cx + 5, cy + 5);
        ShapeMake.add(v, "OUT", false, cx, cy, cx, v.getHeight() - 20);

        NavigationView nav = act.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.menu_delete_kukei_zukei, 0);
        StartBehindGate.idle(600);
        assertEquals(dcOpeCodeOneTec.OPECODE.H4ZUKEIDELKUKEI, v.m_pOperationSystem.GetOperationCode());

        v.findViewById(R.id.mainmapv_opefree).performClick();
        StartBehindGate.idle(800);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartBehindGate.idle(500);

        assertEquals(1, AppData2.GetZukeidata(0).m_ZData.size());
        assertEquals("OUT", AppData2.GetZukeidata(0).m_ZData.get(0).GetName());
    }
}
