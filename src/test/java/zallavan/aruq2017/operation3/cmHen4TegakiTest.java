/*
 * Tests freehand drawing. Layer 14 is cleared, the tool is started from the drawer, and two
 * strokes are dragged. opefree drops the second stroke and opeend finishes. Exactly one line must
 * be saved, starting and ending at the first drag's map endpoints.
 */
package zallavan.aruq2017.operation3;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.IOJZukeiContentMtx;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;

/** H4TEGAKI from the drawer: two strokes, "1つ戻る" drops the second, finishing saves the first as a line in layer 14. */
@RunWith(RobolectricTestRunner.class)
public class cmHen4TegakiTest {
    @Test
    public void strokesAreSavedAsLines() {
        BearAruqPlaceActivity act = MapTouch.start();
        A2DView v = act.m_Aruq2DContenaView.m2DView;
        MapTouch.setCoordinates(v, -34000.0, -12000.0);
        IOJZukeiContentMtx layer = AppData2.GetMtxLayerAll().GetMtxLayer(14);
        // Cleared first so the count checked at the end includes only this test's strokes.
        layer.m_ZData.clear();

        NavigationView nav = act.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.menu_tyokusetu_tegaki, 0);
        StartBehindGate.idle(600);
        assertEquals(dcOpeCodeOneTec.OPECODE.H4TEGAKI, v.m_pOperationSystem.GetOperationCode());

        JDPoint start = MapTouch.toMap(v, 100, 120);
        // The first stroke's endpoints are converted before the drag, so they match its screen
        // positions exactly.
        JDPoint end = MapTouch.toMap(v, 250, 220);
        MapTouch.drag(v, 100, 120, 250, 220);
        MapTouch.drag(v, 120, 350, 280, 330);
        // This press removes the last stroke, leaving only the first one.
        v.findViewById(R.id.mainmapv_opefree).performClick();     // 1つ戻る
        StartBehindGate.idle(300);
        act.GetCadScreenFromBroad2().findViewById(R.id.mainmapv_opeend).performClick();
        StartBehindGate.idle(500);

        assertEquals(1, layer.m_ZData.size());
        JZukeiContent line = layer.m_ZData.get(0);
        // Only the ends are checked, since the number of vertices between them depends on how the
        // drag is sampled.
        assertEquals(start.x, line.m_apexfarray.get(0).m_x, 0.002);
        assertEquals(start.y, line.m_apexfarray.get(0).m_y, 0.002);
        assertEquals(end.x, line.m_apexfarray.get(line.m_apexfarray.size() - 1).m_x, 0.002);
        assertEquals(end.y, line.m_apexfarray.get(line.m_apexfarray.size() - 1).m_y, 0.002);
    }
}
