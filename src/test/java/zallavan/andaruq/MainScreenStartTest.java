/*
 * Checks the main screen as StartBehindGate leaves it: the CAD screen on top, the toolbar titled
 * with the last document name, the status bar in its slot, and the left drawer with its commands.
 * The static layer-mode flag is set before start in one test and reset after every test, and it
 * decides whether the right layer drawer exists. The last test checks that a second priority
 * message, set during the first one's delay, runs its callback once.
 */
package zallavan.andaruq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallavan.aruq2017.broadsupport2.Br2MainCadScreen;

@RunWith(RobolectricTestRunner.class)
public class MainScreenStartTest {

    /** Runs the drawer's slide as the frames of a drawn window would. */
    private static void settle(DrawerLayout drawer) {
        // 60 frames of 16 ms give close to a second of slide; computeScroll advances it each
        // frame, since nothing draws the window here.
        for (int i = 0; i < 60; i++) {
            StartBehindGate.idle(16);
            drawer.computeScroll();
        }
    }

    @After
    public void normalMenu() {
        // The flag is static, so leaving it true would give every later test in this loader the
        // layer menu.
        AppData2.m_stc_kido_flag_MtxLayerEditable = false;
    }

    @Test
    public void behindTheGateTheCadScreenOpensWithToolbarDrawerAndStatusBar() {
        BearAruqPlaceActivity act = StartBehindGate.start();

        Br2MainCadScreen cad = act.GetCadScreenFromBroad2();
        assertEquals(cad, act.m_axBroad2.GetCurrentView());
        Toolbar toolbar = act.findViewById(R.id.toolbar);
        // The title wraps the last used file name, which after start is an .smr document.
        assertEquals("Aruq[" + AppData.m_Configsys.GetPropString("最終使用ファイル名") + "]", String.valueOf(toolbar.getTitle()));
        assertTrue(AppData.m_Configsys.GetPropString("最終使用ファイル名").endsWith(".smr"));

        // the status bar stands in its place on the CAD screen
        ViewGroup statusArea = cad.findViewById(R.id.br2maincad_status_area_insert);
        // Comparing the parent shows that the status view was moved into the area, not merely
        // created.
        assertEquals(statusArea, cad.m_top_statusDispEria.getParent());

        // the left drawer opens with the commands and its header caption
        DrawerLayout drawer = act.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        NavigationView nav = act.findViewById(R.id.nav_view);
        assertNotNull(nav.getMenu().findItem(R.id.menu_file_new));
        assertEquals("Ver.2026/04/03", ((Button) act.findViewById(R.id.drawmenu_capbutton)).getText().toString());
        // without the layer mode there is no right drawer
        assertNull(act.findViewById(R.id.nav_view2));
    }

    @Test
    public void inLayerModeTheLayerButtonOpensTheLayerDrawer() {
        // Set before start, so the started activity has m_drawMenbuLayerSelect built.
        AppData2.m_stc_kido_flag_MtxLayerEditable = true;
        BearAruqPlaceActivity act = StartBehindGate.start();

        assertNotNull(act.m_drawMenbuLayerSelect);
        act.findViewById(R.id.icon_layerselectmenu).performClick();
        DrawerLayout drawer = act.findViewById(R.id.drawer_layout);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
    }

    @Test
    public void aSaveMessageSetWhileAnotherShowsRunsItsSaveOnce() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        int[] saves = new int[1];
        // The first message's callback counts nothing; only the second one's calls are counted.
        act.m_MessageToast2.SetMessageYusen("", "上書き保存中", 1000, (notReuse) -> {});
        StartBehindGate.idle(300);
        // a second save within the first one's 600 ms start delay
        act.m_MessageToast2.SetMessageYusen("", "名前を付けて保存中", 1000, (notReuse) -> saves[0]++);
        // Three seconds cover both 1000 ms messages and their delays; a count of 1 shows the
        // second save was neither lost nor run twice.
        StartBehindGate.idle(3000);
        assertEquals(1, saves[0]);
    }
}
