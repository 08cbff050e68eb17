/*
 * Tests the average-point tool. Two points K1 and K2 are placed, with K1 carrying one attribute
 * value. Snap is switched on, both points are tapped, and confirming adds a third shape. That
 * shape must have K1's name, the mean of the two positions, and K1's attribute.
 */
package zallavan.aruq2017.operation3;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.widget.CompoundButton;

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
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;

/** H4MAKEAVGPOINT from the drawer: the average of two snapped points is made, named and attributed after the first. */
@RunWith(RobolectricTestRunner.class)
public class cmHen4HeikinTenTest {
    @Test
    public void averagePointTakesTheFirstPointsNameAndAttributes() {
        BearAruqPlaceActivity act = MapTouch.start();
        A2DView v = act.m_Aruq2DContenaView.m2DView;
        MapTouch.setCoordinates(v, -34000.0, -12000.0);
        int code = dcOpeCodeOneTec.OPECODE.H3TANTENMAKE.getInt();
        JDPoint a = MapTouch.toMap(v, 100, 150);
        JDPoint b = MapTouch.toMap(v, 240, 290);
        JZukeiContent za = JZukeiContent.Make1Zukei_1Tanten("K1", a.x, a.y, 0, code);
        // The attribute is added to K1's vertex only, so finding it on the result shows it was
        // taken from the first point.
        za.m_apexfarray.get(0).m_zokusei.m_ZokuInputArray.add("境界杭");
        AppData2.GetZukeidata(0).Add_ZData(za);
        AppData2.GetZukeidata(0).Add_ZData(JZukeiContent.Make1Zukei_1Tanten("K2", b.x, b.y, 0, code));

        NavigationView nav = act.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.menu_heikinten, 0);
        StartBehindGate.idle(600);
        assertEquals(dcOpeCodeOneTec.OPECODE.H4MAKEAVGPOINT, v.m_pOperationSystem.GetOperationCode());
        ((CompoundButton) act.GetCadScreenFromBroad2().GetSnapSwitch()).setChecked(true);
        MapTouch.tap(v, 100, 150);
        MapTouch.tap(v, 240, 290);
        v.findViewById(R.id.mainmapv_opefree).performClick();
        StartBehindGate.idle(300);
        // opefree raises a confirm dialog, and its positive button makes the point.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartBehindGate.idle(500);

        // The new shape is appended after K1 and K2, at index 2.
        assertEquals(3, AppData2.GetZukeidata(0).m_ZData.size());
        ApexFOne avg = AppData2.GetZukeidata(0).m_ZData.get(2).m_apexfarray.get(0);
        assertEquals("K1", avg.m_tenname);
        // The mean of the two map positions; a.x of 10 and b.x of 30 would give 20.
        assertEquals((a.x + b.x) / 2, avg.m_x, 0.002);
        assertEquals((a.y + b.y) / 2, avg.m_y, 0.002);
        assertEquals("境界杭", avg.m_zokusei.m_ZokuInputArray.get(0));
    }
}
