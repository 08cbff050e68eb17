/*
 * Replaces the stake kind list of AppData2.m_pKuiControllerl with three entries, opens the legend
 * through kuisyuHanreiDisp, and searches the window's view tree for the GridViewRakuKui that shows
 * it. With two kinds per row, three kinds make two rows: row 0 holds the first and second names in
 * rowtext4 and rowtext8, and row 1 holds the third with rowtext8 empty.
 */
package zallavan.aruq2023.subKuisyuHanrei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.JKuiTextController;

/** The stake-mark legend lists the stake kinds two to a row, names as they are. */
@RunWith(RobolectricTestRunner.class)
public class KuisyuHanreiTest {

    private static JKuiTextController.JKuiOneData kui(int id, String name, int color, int mark) {
        JKuiTextController.JKuiOneData d = new JKuiTextController.JKuiOneData();
        d.m_kuiID = id;
        d.m_kuiname = name;
        d.m_color = color;
        d.m_apexMarkId = mark;
        return d;
    }

    private static GridViewRakuKui grid(View v) {
        // Depth-first search in child order that returns the first GridViewRakuKui found, or null
        // when the tree has none.
        if (v instanceof GridViewRakuKui) return (GridViewRakuKui) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridViewRakuKui g = grid(((ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }

    @Test
    public void legendListsStakeKindsWithTheirNames() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        // Cleared first so the legend shows only the three kinds added here.
        AppData2.m_pKuiControllerl.m_pKuiArray.clear();
        AppData2.m_pKuiControllerl.m_pKuiArray.add(kui(3, "50%勾配杭", Color.RED, 2));
        AppData2.m_pKuiControllerl.m_pKuiArray.add(kui(5, "境界杭", Color.BLUE, 4));
        AppData2.m_pKuiControllerl.m_pKuiArray.add(kui(7, "基準点", Color.GREEN, 9));

        act.kuisyuHanreiDisp();
        StartBehindGate.idle(1500);
        GridViewRakuKui g = grid(act.getWindow().getDecorView());
        assertNotNull(g);
        assertEquals(2, g.getAdapter().getCount());
        View row = g.getAdapter().getView(0, null, g);
        // The first name holds a % sign, so this check also fails if the name is changed on its
        // way to the row.
        assertEquals("50%勾配杭", ((TextView) row.findViewById(R.id.rowtext4)).getText().toString());
        assertEquals("境界杭", ((TextView) row.findViewById(R.id.rowtext8)).getText().toString());
        View row2 = g.getAdapter().getView(1, null, g);
        assertEquals("基準点", ((TextView) row2.findViewById(R.id.rowtext4)).getText().toString());
        // With an odd count of kinds, the second slot of the last row is left as an empty string.
        assertEquals("", ((TextView) row2.findViewById(R.id.rowtext8)).getText().toString());
    }
}
