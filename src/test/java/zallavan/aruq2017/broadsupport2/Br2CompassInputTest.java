/*
 * Drives the compass traverse from the main map: the compass icon arms the tool, and a snapped tap
 * on the first imported point opens Br2CompassMaininput. On that screen each record typed into the
 * three fields is stored by the next-page button. Both tests start from startWithCsvPoints, so
 * layer 0 already holds P1 and P2 before the tool runs. The first test confirms a two-leg traverse
 * and checks the new line's geometry. The second opens the declination screen from the input
 * screen and applies a looked-up value to the traverse being edited.
 */
package zallavan.aruq2017.broadsupport2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zallavan.aruq2017.broadsupport2.Br2FileJobsTest.dialogText;
import static zallavan.aruq2017.broadsupport2.Br2FileJobsTest.startWithCsvPoints;
import static zallavan.aruq2017.broadsupport2.Br2FileJobsTest.waitUntil;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.JZukeiContent;

/**
 * Compass traverse input from the main screen's compass icon: the start point is tapped, records
 * are typed in, and the confirm makes the traverse's points and line in layer 0.
 */
@RunWith(RobolectricTestRunner.class)
public class Br2CompassInputTest {

    /**
     * Fills azimuth, elevation and slope distance in that field order, then pages forward; the
     * next-page click is what stores each record, so two calls give two entries in m_pointArray.
     */
    static void record(Br2CompassMaininput in, String azimuth, String elevation, String slope) {
        ((EditText) in.findViewById(R.id.cps_mainedit1_3)).setText(azimuth);
        ((EditText) in.findViewById(R.id.cps_mainedit1_4)).setText(elevation);
        ((EditText) in.findViewById(R.id.cps_mainedit1_5)).setText(slope);
        in.findViewById(R.id.pagemovenext).performClick();
        StartBehindGate.idle(1500);
    }

    /** The compass icon, then a tap on the start point P1 opens the input screen. */
    static Br2CompassMaininput startCompass(BearAruqPlaceActivity act) throws Exception {
        // The first apex of layer 0's first figure is P1 at (100, 200, 5), as startWithCsvPoints
        // imports it, so the traverse starts there.
        ApexFOne start = AppData2.GetZukeidata(0).m_ZData.get(0).m_apexfarray.get(0);
        act.findViewById(R.id.mainmapv_iconcps).performClick();
        StartBehindGate.idle(500);
        // The tap is snapped to the apex object itself rather than to a screen position, so the
        // start point is exact whatever the view.
        act.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2().onSingleTapUpSnap(start, null);
        waitUntil(() -> act.m_axBroad2.GetCurrentView() instanceof Br2CompassMaininput, 5000);
        StartBehindGate.idle(1500);
        return (Br2CompassMaininput) act.m_axBroad2.GetCurrentView();
    }

    @Test
    public void compassRecordsConfirmIntoPointsAndLine() throws Exception {
        BearAruqPlaceActivity act = startWithCsvPoints();
        Br2CompassMaininput in = startCompass(act);
        // Azimuth 90 then 0 with zero elevation gives two level legs of 10 m and 20 m that turn a
        // right angle.
        record(in, "90", "0", "10");
        record(in, "0", "0", "20");
        assertEquals(2, in.GetCpsEditingData().m_pointArray.size());
        in.findViewById(R.id.cps_cpskakutei).performClick();
        StartBehindGate.idle(1500);
        // yes() answers the confirm dialog, whose text must report the traverse length 10 + 20 =
        // 30.000 m.
        assertTrue(Br2FileJobsTest.yes().contains("路線長 30.000m"));
        // Layer 0 held only P1 and P2, so more than two figures means the traverse figures have
        // been added.
        waitUntil(() -> AppData2.GetZukeidata(0).m_ZData.size() > 2, 3000);
        assertTrue(dialogText().contains("コンパスデータで図形を作成しました"));

        JZukeiContent line = null;
        for (JZukeiContent z : AppData2.GetZukeidata(0).m_ZData) {
            // The traverse line is the figure with three apexes: the start point plus one per
            // record.
            if (z.m_apexfarray.size() == 3) line = z;
        }
        ApexFOne a = line.m_apexfarray.get(0), b = line.m_apexfarray.get(1), c = line.m_apexfarray.get(2);
        assertEquals("P1", a.m_tenname);
        // two level legs of 10 m and 20 m at a right angle, from the start point at its height
        assertEquals(10.0, Math.hypot(b.m_x - a.m_x, b.m_y - a.m_y), 0.002);
        assertEquals(20.0, Math.hypot(c.m_x - b.m_x, c.m_y - b.m_y), 0.002);
        // The dot product of the two leg vectors is zero only when they are perpendicular; 0.05
        // allows for rounding in the stored coordinates.
        assertEquals(0.0, (b.m_x - a.m_x) * (c.m_x - b.m_x) + (b.m_y - a.m_y) * (c.m_y - b.m_y), 0.05);
        // With elevation 0 on both legs, the end point keeps P1's height of 5.0.
        assertEquals(5.0, c.m_z, 0.001);
    }

    @Test
    public void declinationSearchFromTheTableSetsTheTraverseTrueNorth() throws Exception {
        BearAruqPlaceActivity act = startWithCsvPoints();
        Br2CompassMaininput in = startCompass(act);
        // performLongClick returns true only if a long-click listener handled it, so this also
        // proves the field has one.
        assertTrue(in.findViewById(R.id.endten_henkakutext).performLongClick());
        StartBehindGate.idle(1000);
        AxViewBase2 north = act.m_axBroad2.GetCurrentView();
        assertTrue(north instanceof Br2CpsMakitaChangeseettei);
        north.findViewById(R.id.cps_makitya_kensaku).performClick();
        StartBehindGate.idle(500);
        assertTrue(dialogText().contains("を採用しました"));
        String found = ((android.widget.TextView) north.findViewById(R.id.cps_makita_makitaval_kensaku_kekka)).getText().toString();
        double west = Double.parseDouble(found);
        // The value shown after the table search is parsed as a number and must lie strictly
        // between -10 and -5.
        assertTrue(found, west < -5.0 && west > -10.0);
        north.findViewById(R.id.cps_makitya_hannei).performClick();
        StartBehindGate.idle(1500);
        // The applied value is stored on the editing data as the same text that the search screen
        // displayed.
        assertEquals(found, in.GetCpsEditingData().m_makitaKobetsu);
    }
}
