/*
 * Checks the select mode's info panels. Before each test the app starts with an empty layer and a
 * set coordinate origin, with the ShowHentyouDialog option turned off. Each test adds one shape at
 * screen positions through ShapeMake, taps inside it, and looks for the matching shown panel under
 * the CAD screen. The panel must show the shape's name, and its total length must match one
 * computed here from the stored vertices.
 */
package zallavan.aruq2017.operation3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.modelessdlg.ModelessOfLine;
import zallavan.aruq2017.modelessdlg.ModelessOfPolygon;

/** The select mode: a tap on a line opens ModelessOfLine, a tap on a polygon ModelessOfPolygon, with name and length. */
@RunWith(RobolectricTestRunner.class)
public class cmHen3ClickVectorScrollShapeInfoTest {
    private BearAruqPlaceActivity act;
    private A2DView v;

    @Before
    public void start() {
        act = MapTouch.start();
        v = act.m_Aruq2DContenaView.m2DView;
        MapTouch.setCoordinates(v, -34000.0, -12000.0);
        AppData.m_Configsys.SetPropBoolean("ShowHentyouDialog", false);
    }

    private static <T extends View> T find(View root, Class<T> c) {
        // The search is depth-first, and only shown views match, so a hidden panel of the same
        // class is skipped.
        if (c.isInstance(root) && root.isShown()) return c.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), c);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static double length(JZukeiContent z, boolean closed) {
        double s = 0;
        int n = z.m_apexfarray.size();
        // An open line sums n − 1 segments; a closed one adds the last-to-first side through (i +
        // 1) % n. The 200-pixel square below therefore has four sides, and the line one segment.
        for (int i = 0; i < (closed ? n : n - 1); i++) {
            ApexFOne a = z.m_apexfarray.get(i), b = z.m_apexfarray.get((i + 1) % n);
            s += Math.hypot(a.m_x - b.m_x, a.m_y - b.m_y);
        }
        return s;
    }

    private static String text(View panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    @Test
    public void tapOnALineShowsItsInfo() {
        JZukeiContent line = ShapeMake.add(v, "LN1", false, 100, 300, 300, 300);
        StartBehindGate.idle(300);
        // (200, 300) is the midpoint of the line from (100, 300) to (300, 300).
        MapTouch.tap(v, 200, 300);
        StartBehindGate.idle(1000);
        ModelessOfLine panel = find(act.GetCadScreenFromBroad2(), ModelessOfLine.class);
        assertNotNull(panel);
        assertEquals("LN1", text(panel, R.id.modelesstext_01));
        // The panel shows a formatted number, so it is compared within 0.01 of the computed
        // length.
        assertEquals(length(line, false), Double.parseDouble(text(panel, R.id.modelesstext_alllen)), 0.01);
    }

    @Test
    public void tapInAPolygonShowsItsInfo() {
        JZukeiContent poly = ShapeMake.add(v, "PG1", true, 100, 100, 300, 100, 300, 300, 100, 300);
        StartBehindGate.idle(300);
        // (200, 200) is the centre of the square, so the tap lands inside the polygon rather than
        // on an edge.
        MapTouch.tap(v, 200, 200);
        StartBehindGate.idle(1000);
        ModelessOfPolygon panel = find(act.GetCadScreenFromBroad2(), ModelessOfPolygon.class);
        assertNotNull(panel);
        assertEquals("PG1", text(panel, R.id.modelesstext_01));
        assertEquals(length(poly, true), Double.parseDouble(text(panel, R.id.modelesstext_alllen)), 0.01);
    }
}
