/*
 * Robolectric tests of the map's select mode, driven through real taps on the view. The @Before
 * method starts the place activity and sets the view's coordinates. addPoint then converts a
 * screen position to map coordinates and stores a single point there, so a tap at the same screen
 * position lands exactly on it. After each tap the test idles and then reads the panels held by
 * the view's m_cmHen3ClickVectorScroll.
 */
package zallavan.aruq2017.operation3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;

/** The select mode (H2NORMAL_APEXSEL): a tap on a point opens its info panel; a tap over two near points opens the pick list. */
@RunWith(RobolectricTestRunner.class)
public class cmHen3ClickVectorScrollTest {
    private BearAruqPlaceActivity act;
    private A2DView v;

    @Before
    public void start() {
        act = MapTouch.start();
        v = act.m_Aruq2DContenaView.m2DView;
        // Every test shares this coordinate setting, so the screen-to-map conversions in addPoint
        // and the later taps agree.
        MapTouch.setCoordinates(v, -34000.0, -12000.0);
    }

    private void addPoint(String name, float sx, float sy) {
        JDPoint k = MapTouch.toMap(v, sx, sy);
        // The point goes into layer 0 with the H3TANTENMAKE code, the same code the point-making
        // tool uses.
        AppData2.GetZukeidata(0).Add_ZData(JZukeiContent.Make1Zukei_1Tanten(name, k.x, k.y, 0, dcOpeCodeOneTec.OPECODE.H3TANTENMAKE.getInt()));
    }

    /** The floating window that holds the panel: panel, its holder, then the window. */
    private static View window(View panel) {
        // Two getParent steps are needed, not one; if the panel's nesting changes, this returns
        // the wrong view or the cast fails.
        return (View) panel.getParent().getParent();
    }

    @Test
    public void tapOnPointShowsItsInfo() {
        addPoint("P7", 150, 200);
        MapTouch.tap(v, 150, 200);
        // The assertions read the panel only after this wait, so the tap's queued work has run.
        StartBehindGate.idle(1000);
        cmHen3ClickVectorScroll sel = v.m_cmHen3ClickVectorScroll;
        assertNotNull(sel.m_apexInfo.m_apexDataInfo);
        // The panel's first text view carries the tapped point's name.
        assertEquals("P7", ((TextView) sel.m_apexInfo.m_apexDataInfo.findViewById(R.id.modelesstext_01)).getText().toString());
        assertEquals(View.VISIBLE, window(sel.m_apexInfo.m_apexDataInfo).getVisibility());
    }

    @Test
    public void tapOverTwoNearPointsShowsThePickList() {
        addPoint("A1", 150, 200);
        addPoint("A2", 152, 201);
        // The two points are 2 px apart in x and 1 px in y, and this tap is within 1 px of each,
        // so both are hits and the pick list opens instead of one point's panel.
        MapTouch.tap(v, 151, 200);
        StartBehindGate.idle(1000);
        cmOperationBASEforJMiniSnapList snap = v.m_cmHen3ClickVectorScroll.m_snapList;
        assertNotNull(snap.m_miniSnapList);
        assertEquals(View.VISIBLE, window(snap.m_miniSnapList).getVisibility());
    }
}
