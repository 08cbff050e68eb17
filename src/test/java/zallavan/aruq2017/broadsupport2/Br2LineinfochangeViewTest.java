/*
 * Tests the line name and attribute screen reached through a tap. addLine builds a two-vertex line
 * from the vertices of two single-point shapes and adds it to layer 0. openFromTap turns off the
 * ShowHentyouDialog setting, passes the line and its index to the scroll operation's tap handler,
 * then presses the attribute button on the panel that appears. The tests then check what OK writes
 * back or refuses.
 */
package zallavan.aruq2017.broadsupport2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.operation3.cmHen3ClickVectorScroll;

/**
 * Line name and attributes: a tapped line shows its panel, whose attribute button opens
 * Br2LineinfochangeView; OK writes the new name and the eight attributes into the line.
 */
@RunWith(RobolectricTestRunner.class)
public class Br2LineinfochangeViewTest {

    private static JZukeiContent addLine(String name) {
        // Each Make1Zukei_1Tanten call builds a single-point shape; only its first vertex is kept
        // and reused as one end of the line.
        ApexFOne a = JZukeiContent.Make1Zukei_1Tanten("A1", 100.0, 200.0, 0, 0).m_apexfarray.get(0);
        ApexFOne b = JZukeiContent.Make1Zukei_1Tanten("A2", 130.0, 240.0, 0, 0).m_apexfarray.get(0);
        JZukeiContent line = JZukeiContent.Make1Zukei_1LineMoveAp(name, new ArrayList<>(Arrays.asList(a, b)));
        AppData2.GetZukeidata(0).Add_ZData(line);
        return line;
    }

    private static Br2LineinfochangeView openFromTap(BearAruqPlaceActivity act, JZukeiContent line) {
        Br2MainCadScreen cad = act.GetCadScreenFromBroad2();
        // The setting is turned off before the tap. The steps below press the panel button
        // directly and answer no dialog.
        AppData.m_Configsys.SetPropBoolean("ShowHentyouDialog", false);
        cmHen3ClickVectorScroll op = (cmHen3ClickVectorScroll) cad.m_Aruq2DContenaView.m2DView.m_pOperationSystem
                .GetOperationH2ForClassName(cmHen3ClickVectorScroll.class.getName());
        // The index must be the line's position in the same layer-0 list that addLine added it to.
        op.onSingleTapUpSnapLine(line, AppData2.GetZukeidataAR(0).indexOf(line));
        StartBehindGate.idle(300);
        cad.findViewById(R.id.modelesstext_gr2).performClick();
        StartBehindGate.idle(800);
        // The cast fails unless the panel button has pushed Br2LineinfochangeView.
        return (Br2LineinfochangeView) act.m_axBroad2.GetCurrentView();
    }

    @Test
    public void tappedLineGetsNewNameAndAttributes() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        JZukeiContent line = addLine("L1");
        Br2LineinfochangeView view = openFromTap(act, line);

        assertEquals("L1", ((EditText) view.findViewById(R.id.br2editPolygonName)).getText().toString());
        ((EditText) view.findViewById(R.id.br2editPolygonName)).setText("Fence\nNorth");
        ((EditText) view.findViewById(R.id.br_tenzokuchange_zoku3)).setText("wood,2m");
        view.findViewById(R.id.br2ok).performClick();
        StartBehindGate.idle(500);

        // The newline typed into the name is removed, so "Fence\nNorth" is stored as "FenceNorth".
        assertEquals("FenceNorth", line.GetName());
        assertEquals(8, line.m_zokusei.m_ZokuInputArray.size());
        // The zoku3 field fills index 2, and the half-width comma in "wood,2m" is stored as a
        // full-width one.
        assertEquals("wood，2m", line.m_zokusei.m_ZokuInputArray.get(2));
        assertTrue(!(act.m_axBroad2.GetCurrentView() instanceof Br2LineinfochangeView));
    }

    /** An empty name is refused and the screen stays, the line keeps its name. */
    @Test
    public void emptyNameIsRefused() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        JZukeiContent line = addLine("L2");
        Br2LineinfochangeView view = openFromTap(act, line);

        ((EditText) view.findViewById(R.id.br2editPolygonName)).setText("\n");
        view.findViewById(R.id.br2ok).performClick();
        StartBehindGate.idle(500);

        assertEquals("L2", line.GetName());
        assertEquals(view, act.m_axBroad2.GetCurrentView());
    }
}
