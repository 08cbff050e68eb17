/*
 * Tests the point panel that opens when a point on the map is tapped, working on a four-corner
 * parcel imported through the drawer. Each test starts the activity, imports the parcel, and
 * snap-taps one corner on the map. It then presses one of the panel's buttons and fills the edit
 * screen that opens. After OK, it checks either the drawing text of the whole layer or the tapped
 * corner's attribute list. The static helpers corner, tapPointThen and startWithParcel are shared
 * with the offset-point tests.
 */
package zallavan.aruq2017.broadsupport2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zallavan.aruq2017.broadsupport2.Br2FileJobsTest.drawing;
import static zallavan.aruq2017.broadsupport2.Br2FileJobsTest.parcelSim;
import static zallavan.aruq2017.broadsupport2.Br2FileJobsTest.vectorImport;
import static zallavan.aruq2017.broadsupport2.Br2FileJobsTest.yes;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.JZukeiContent;

/**
 * Point edit and point attribute edit, each opened from the point panel that a tap on a point of
 * the map shows (the map's tap handler, ModelessOfApex), on a parcel read in through the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class Br2PointEditTest {

    /** The parcel's corner K1..K4 as the map's tap handler gets it. */
    static ApexFOne corner(int i) {
        // Scans layer 0 and takes the first figure with exactly four vertices, which is the
        // imported parcel outline. Index 0 gives K1 and index 3 gives K4. A layer without such a
        // figure fails the test instead of returning null.
        for (JZukeiContent z : AppData2.GetZukeidata(0).m_ZData) {
            if (z.m_apexfarray.size() == 4) {
                return z.m_apexfarray.get(i);
            }
        }
        throw new AssertionError("no parcel");
    }

    /** Taps a point, then the panel's button that opens an edit screen. */
    static AxViewBase2 tapPointThen(BearAruqPlaceActivity act, ApexFOne p, int buttonId) {
        // The snap handler must report the tap as handled; otherwise the panel and its buttons
        // would not exist and findViewById below would return null.
        assertTrue(act.m_Aruq2DContenaView.m2DView.m_cmHen3ClickVectorScroll.onSingleTapUpSnap(p, null));
        StartBehindGate.idle(500);
        act.findViewById(buttonId).performClick();
        StartBehindGate.idle(500);
        // Returns whatever view the button pushed, so each caller checks the screen type itself.
        return act.m_axBroad2.GetCurrentView();
    }

    static BearAruqPlaceActivity startWithParcel() throws Exception {
        BearAruqPlaceActivity act = StartBehindGate.start();
        vectorImport(act, parcelSim());
        return act;
    }

    @Test
    public void pointEditChangesXyzAndNameOfTheTappedCorner() throws Exception {
        BearAruqPlaceActivity act = startWithParcel();
        AxViewBase2 edit = tapPointThen(act, corner(0), R.id.modelesschange);
        assertTrue(edit instanceof Br2ApexinfochangeView);
        // K1 starts at x 0, and the field shows it with three decimals.
        assertEquals("0.000", ((EditText) edit.findViewById(R.id.br2editx)).getText().toString());
        ((EditText) edit.findViewById(R.id.br2editx)).setText("2.5");
        ((EditText) edit.findViewById(R.id.br2edity)).setText("-3");
        ((EditText) edit.findViewById(R.id.br2editz)).setText("4");
        ((EditText) edit.findViewById(R.id.br2editname)).setText("K1b");
        // Confirming writes the typed X, Y, Z and name back to the tapped corner.
        edit.findViewById(R.id.br2ok).performClick();
        StartBehindGate.idle(500);
        // Stored values are redrawn with three decimals, so 2.5 becomes 2.500 and -3 becomes
        // -3.000; K2 to K4 are unchanged.
        assertEquals(List.of("K1b(2.500,-3.000,4.000)K2(0.000,10.000,1.000)K3(10.000,10.000,1.000)K4(10.000,0.000,1.000)"), drawing());
    }

    @Test
    public void pointMovedOntoAnotherPointJoinsItAfterConfirm() throws Exception {
        BearAruqPlaceActivity act = startWithParcel();
        AxViewBase2 edit = tapPointThen(act, corner(0), R.id.modelesschange);
        ((EditText) edit.findViewById(R.id.br2editx)).setText("0");
        ((EditText) edit.findViewById(R.id.br2edity)).setText("10");
        // The new X/Y (0, 10) equal K2's position, so OK raises a join question instead of moving
        // the point at once.
        edit.findViewById(R.id.br2ok).performClick();
        StartBehindGate.idle(500);
        String ask = yes();
        // The returned prompt text must name the point being joined in brackets.
        assertTrue(ask, ask.contains("[K2]"));
        // K1 joins K2: the parcel keeps its other corners on one shared K2
        assertEquals(List.of("K2(0.000,10.000,1.000)K3(10.000,10.000,1.000)K4(10.000,0.000,1.000)"), drawing());
    }

    @Test
    public void attributeEditWritesTheValuesToTheTappedCorner() throws Exception {
        BearAruqPlaceActivity act = startWithParcel();
        AxViewBase2 edit = tapPointThen(act, corner(2), R.id.modelesschangezoku);
        assertTrue(edit instanceof Br2ApexinfoZokuchangeView);
        ((EditText) edit.findViewById(R.id.br_tenzokuchange_zoku1)).setText("stone");
        ((EditText) edit.findViewById(R.id.br_tenzokuchange_zoku3)).setText("2024");
        edit.findViewById(R.id.br2ok).performClick();
        StartBehindGate.idle(500);
        // Reads back through corner(2), so the check sees the model the map holds rather than the
        // edit screen's fields.
        List<String> attrs = corner(2).m_zokusei.m_ZokuInputArray;
        // Fields map by position into eight slots: zoku1 goes to index 0 and zoku3 goes to index
        // 2.
        assertEquals(8, attrs.size());
        assertEquals("stone", attrs.get(0));
        assertEquals("2024", attrs.get(2));
        // K1 keeps an empty attribute list, which shows the write reached only the tapped corner.
        assertTrue(corner(0).m_zokusei.m_ZokuInputArray.isEmpty());
    }
}
