/*
 * Tests the offset point, which is reached from the point edit screen opened by tapping parcel
 * corner K1. The offset screen takes an azimuth, a horizontal distance and a height difference,
 * and previews the resulting X/Y/Z deltas. OK hands the moved coordinates back to the same edit
 * screen. Nothing is stored until that edit screen's own OK, after which the layer drawing is
 * checked. A second test shows that an empty coordinate keeps the offset screen from opening.
 */
package zallavan.aruq2017.broadsupport2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zallavan.aruq2017.broadsupport2.Br2FileJobsTest.drawing;
import static zallavan.aruq2017.broadsupport2.Br2PointEditTest.corner;
import static zallavan.aruq2017.broadsupport2.Br2PointEditTest.startWithParcel;
import static zallavan.aruq2017.broadsupport2.Br2PointEditTest.tapPointThen;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;

/**
 * The offset point: from a tapped point's edit screen, [offset] opens Br2TantenOffsetHanyoView;
 * an azimuth, a horizontal distance and a height difference give the point the edit screen takes.
 */
@RunWith(RobolectricTestRunner.class)
public class Br2TantenOffsetHanyoViewTest {

    private static String text(AxViewBase2 v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void offsetByAzimuthAndDistanceMovesThePoint() throws Exception {
        BearAruqPlaceActivity act = startWithParcel();
        // The true-north angle is set to 0, so the entered azimuth is used as is.
        AppData.m_Configsys.SetPropVal("COMPASS_真北角度", "0");
        AxViewBase2 edit = tapPointThen(act, corner(0), R.id.modelesschange);
        assertTrue(edit instanceof Br2ApexinfochangeView);
        edit.findViewById(R.id.br2apxinfo_offset).performClick();
        StartBehindGate.idle(800);
        AxViewBase2 off = act.m_axBroad2.GetCurrentView();
        assertTrue(off instanceof Br2TantenOffsetHanyoView);
        // The offset screen starts from K1's current X, 0.000.
        assertEquals("0.000", text(off, R.id.br2tanoff_motox));

        // Choosing the horizontal-distance option makes the distance field count as horizontal.
        off.findViewById(R.id.br2tanoff_change_rad1).performClick();   // horizontal distance
        ((EditText) off.findViewById(R.id.br2tanoff_change_kaku)).setText("30");
        ((EditText) off.findViewById(R.id.br2tanoff_change_suiheikyori)).setText("10");
        ((EditText) off.findViewById(R.id.br2tanoff_change_hikousa)).setText("-0.5");
        // Azimuth 30° at 10 m horizontal gives ΔX = 10·cos30° = 8.660 and ΔY = 10·sin30° = 5.000,
        // so azimuth 0 points along X. The previews update before OK is pressed.
        assertEquals("(+8.660)", text(off, R.id.br2tanoff_motox_bake));
        assertEquals("(+5.000)", text(off, R.id.br2tanoff_motoy_bake));
        // The height difference is previewed unchanged as ΔZ.
        assertEquals("(-0.500)", text(off, R.id.br2tanoff_motoz_bake));
        off.findViewById(R.id.idok).performClick();
        StartBehindGate.idle(500);

        // OK returns to the same edit screen instance, with its X field already filled from the
        // offset.
        assertEquals(edit, act.m_axBroad2.GetCurrentView());
        assertEquals("8.660", ((EditText) edit.findViewById(R.id.br2editx)).getText().toString());
        edit.findViewById(R.id.br2ok).performClick();
        StartBehindGate.idle(500);
        // The point moves only after the edit screen's own OK; K2 to K4 are unchanged.
        assertEquals(List.of("K1(8.660,5.000,0.500)K2(0.000,10.000,1.000)K3(10.000,10.000,1.000)K4(10.000,0.000,1.000)"), drawing());
    }

    @Test
    public void offsetWithAnEmptyFieldKeepsTheEditScreen() throws Exception {
        BearAruqPlaceActivity act = startWithParcel();
        AxViewBase2 edit = tapPointThen(act, corner(0), R.id.modelesschange);
        ((EditText) edit.findViewById(R.id.br2editx)).setText("");
        edit.findViewById(R.id.br2apxinfo_offset).performClick();
        StartBehindGate.idle(800);
        assertEquals(edit, act.m_axBroad2.GetCurrentView());
    }
}
