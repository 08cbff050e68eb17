/*
 * Walks the navigation target screen opened from the drawer. addByXy presses the add-by-coordinate
 * button, fills in name, X, Y and a Z of 0 in the popup and confirms, which returns to
 * Br2NavisousaView. The test adds two targets, then imports a two-row CSV from the navi import
 * folder through a dialog, a file grid and a second dialog. It checks the counter and the name
 * search, and picks the second row as the current target.
 */
package zallavan.aruq2017.broadsupport2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.control3.GridViewRaku;
import zallavan.aruq2017.control3.GridViewRakuNoNandoku;

import selleNo.be.hm.base2.jbase;

/**
 * Navigation targets from the drawer: add targets by XY and from a CSV file, pick one and close;
 * the pick becomes the current target in the config.
 */
@RunWith(RobolectricTestRunner.class)
public class Br2NavisousaViewTest {

    private static void addByXy(Br2NavisousaView view, BearAruqPlaceActivity act, String name, String x, String y) {
        view.findViewById(R.id.prop_navisousa_addzahyo1).performClick();
        StartBehindGate.idle(800);
        // The add button pushes this popup over the target screen; after OK the target screen is
        // current again.
        Br2ZPopBreakSetEdit3NewtenNv pop = (Br2ZPopBreakSetEdit3NewtenNv) act.m_axBroad2.GetCurrentView();
        ((EditText) pop.findViewById(R.id.br_brk_edit1_edit)).setText(name);
        ((EditText) pop.findViewById(R.id.br_brk_edit2_edit)).setText(x);
        ((EditText) pop.findViewById(R.id.br_brk_edit3_edit)).setText(y);
        ((EditText) pop.findViewById(R.id.br_brk_edit4_edit)).setText("0");
        pop.findViewById(R.id.idok).performClick();
        StartBehindGate.idle(800);
    }

    @Test
    public void addedTargetChosenBecomesCurrent() throws Exception {
        BearAruqPlaceActivity act = StartBehindGate.start();
        NavigationView nav = act.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.menu_navi_controlsettei, 0);
        StartBehindGate.idle(1500);
        Br2NavisousaView view = (Br2NavisousaView) act.m_axBroad2.GetCurrentView();

        addByXy(view, act, "T1", "-100.5", "200.25");
        addByXy(view, act, "T2", "-300", "400.125");
        assertEquals(view, act.m_axBroad2.GetCurrentView());
        // The counter label reports the total number of targets, two at this point.
        assertEquals("全2個", ((TextView) view.findViewById(R.id.prop_navisousa_counter)).getText().toString());

        // CSV import from the navi import folder: name,x,y,z rows.
        File dir = new File(jbase.CheckSDCard() + AppData.VECTOR_NAVI_CSVIMPORT);
        dir.mkdirs();
        // Rows are separated by CRLF and each holds name, X, Y, Z, so C1 and C2 add two more
        // targets.
        Files.write(new File(dir, "targets.csv").toPath(), "C1,-50.0,60.0,1.5\r\nC2,-70.0,80.0,0\r\n".getBytes("UTF-8"));
        view.findViewById(R.id.prop_navisousa_csvimport).performClick();
        StartBehindGate.idle(300);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartBehindGate.idle(1500);
        GridViewRaku files = act.m_axBroad2.GetCurrentView().findViewById(R.id.grid_rakuview_2019);
        int pos = 0;
        // Scans the file grid for the row whose first field is targets.csv. The loop has no bound;
        // the file written above is expected to be listed.
        while (!((GridViewRaku.GridOnelineField) files.getAdapter().getItem(pos)).m_FiledDatas.get(0).equals("targets.csv")) {
            pos++;
        }
        files.performItemClick(null, pos, pos);
        StartBehindGate.idle(300);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartBehindGate.idle(1500);
        assertEquals(view, act.m_axBroad2.GetCurrentView());
        // Two typed targets plus two CSV rows give four.
        assertEquals("全4個", ((TextView) view.findViewById(R.id.prop_navisousa_counter)).getText().toString());
        // The name is the first field of every row, whatever the row.
        assertTrue(view.IsMokuNameSearch("T2"));
        assertFalse(view.IsMokuNameSearch("T3"));

        GridViewRakuNoNandoku grid = view.findViewById(R.id.gridView1);
        // Position 1 is the second row, T2, which was added after T1.
        grid.performItemClick(null, 1, 1);
        view.findViewById(R.id.idok).performClick();
        StartBehindGate.idle(500);

        // The stored pick is name, X, Y, with the numbers printed to three decimals: "-300"
        // becomes -300.000 and "400.125" stays as typed.
        assertEquals("T2,-300.000,400.125", AppData.m_Configsys.GetPropString("目標点最新SEL"));
        // All four targets, typed and imported, are in the navi layer.
        assertEquals(4, AppData2.GetNaviLayer().m_ZData.size());
    }
}
