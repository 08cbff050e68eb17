/*
 * Exercises the GPS point confirmation flow end to end, and the standard-deviation helper on its
 * own. The first test fills the GPS count buffer with two readings and presses the observation
 * window's OK. It checks the averaged coordinates shown on Br2GpsKakunin, fills in name, stake
 * type and attributes, and looks up the new point by its averaged X/Y. The second test feeds
 * coordinates far from the origin to HyouzyunHensaXYZ and checks the millimetre-level result.
 */
package zallavan.aruq2017.broadsupport2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import bear.Place.TraceFlicker.vxSidePopPanelVisionGetGpsOne;

import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.JKuiTextController.JKuiOneData;
import zallavan.aruq2017.basedata.primitive.JDPointZ;
import zallavan.aruq2017.basedata.primitive.JDPointZTime;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;

/**
 * GPS point confirm: the observation window of the main screen collects fixes, its OK opens
 * Br2GpsKakunin, and the confirm button adds the averaged point.
 */
@RunWith(RobolectricTestRunner.class)
public class Br2GpsKakuninTest {

    /**
     * Every reading built here has quality 4, HDOP 0.8 and PDOP 1.2. The first test expects the
     * status label checked below for readings of this kind.
     */
    private static GpsSokuiResult2 fix() {
        GpsSokuiResult2 r = new GpsSokuiResult2();
        r.m_Quality = 4;
        r.m_HDOP = 0.8;
        r.m_PDOP = 1.2;
        return r;
    }

    /** One layout pass of the window, as a device frame gives: the side panel waits for its measured size. */
    static void frame(BearAruqPlaceActivity act) {
        View root = act.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StartBehindGate.idle(0);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void confirmAfterObservationAddsAveragedPoint() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        Br2MainCadScreen cad = act.GetCadScreenFromBroad2();

        // What the GPS icon does once a receiver is linked: set up the buffer, open the window.
        act.m_GpsCountMaxBuffer.SetInitialMode(2, false, 0, 0);
        cad.TraceGpsOneDisping(false);
        frame(act);
        // The fixes the GPS timer hands to the open window.
        act.m_GpsCountMaxBuffer.SetAddData(fix(), new JDPointZTime(-12000.001, 35000.002, 50.0, 0));
        act.m_GpsCountMaxBuffer.SetAddData(fix(), new JDPointZTime(-12000.003, 35000.004, 50.2, 1));
        // The observation window's OK, as the GPS timer presses it once the count is reached.
        vxSidePopPanelVisionGetGpsOne window = act.m_GpsCountMaxBuffer.m_TraceWindowGpsget;
        window.RemoveViewingClearBX(true);
        window.onClickUpBurst(window.findViewById(R.id.traceflic_yes));
        StartBehindGate.idle(1500);

        Br2GpsKakunin view = (Br2GpsKakunin) act.m_axBroad2.GetCurrentView();
        // The shown values are the means of the two readings, printed with three decimals:
        // (-12000.001 + -12000.003) / 2 = -12000.002 and (35000.002 + 35000.004) / 2 = 35000.003.
        assertEquals("-12000.002", ((TextView) view.findViewById(R.id.br_gpskaku_x)).getText().toString());
        assertEquals("35000.003", ((TextView) view.findViewById(R.id.br_gpskaku_y)).getText().toString());
        assertEquals("★ FIX ★", ((TextView) view.findViewById(R.id.textView2)).getText().toString());

        ((EditText) view.findViewById(R.id.br_gpskaku_tenname)).setText("GP7");
        // The stake type the kui selector writes back: the last of the default table.
        JKuiOneData kui = AppData2.m_pKuiControllerl.m_pKuiArray.get(AppData2.m_pKuiControllerl.m_pKuiArray.size() - 1);
        ((TextView) view.findViewById(R.id.br_gpskaku_kuisyu)).setText(kui.m_kuiname);
        ((EditText) view.findViewById(R.id.br_tenzokuchange_zoku2)).setText("杭,良好");
        view.findViewById(R.id.br_gpskaku_ok).performClick();
        StartBehindGate.idle(500);

        // The point is found by the averaged X/Y. Its height is the mean of 50.0 and 50.2, which
        // is 50.1.
        ApexFOne p = AppData2.GetZukeidata(0).GetOnaziPointdata(-12000.002, 35000.003);
        assertNotNull(p);
        assertEquals("GP7", p.m_tenname);
        assertEquals(50.1, p.m_z, 1e-9);
        assertEquals(kui.m_kuiID, p.m_zokusei.m_apexZokusei.m_kuiID);
        // Eight attribute slots; a half-width comma becomes full-width.
        assertEquals(8, p.m_zokusei.m_ZokuInputArray.size());
        // The br_tenzokuchange_zoku2 field fills index 1 of the attribute list.
        assertEquals("杭，良好", p.m_zokusei.m_ZokuInputArray.get(1));
        assertTrue(!(act.m_axBroad2.GetCurrentView() instanceof Br2GpsKakunin));
    }

    /** Plane coordinates near 1e5 m keep their mm digits in the standard deviation. */
    @Test
    public void deviationKeepsMillimetresFarFromOrigin() {
        ArrayList<JDPointZ> pts = new ArrayList<>();
        // The mean is -101499.86175. The deviations -0.00125, 0.00075, -0.00125 and 0.00175 square
        // to a sum of 6.75e-6; divided by 4 that gives 1.6875e-6, whose root is about 0.0012990.
        // So the helper divides by n, not n - 1.
        for (double x : Arrays.asList(-101499.863, -101499.861, -101499.863, -101499.860)) {
            pts.add(new JDPointZ(x, 35000.0, 10.0));
        }
        JDPointZ sd = Br2GpsKakunin.HyouzyunHensaXYZ(pts);
        assertEquals(0.0012990, sd.x, 1e-6);
        // All y values are equal, so their deviation is exactly zero.
        assertEquals(0.0, sd.y, 1e-9);
    }
}
