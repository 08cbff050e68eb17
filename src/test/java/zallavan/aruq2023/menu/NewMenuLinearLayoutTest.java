/*
 * Starts the main activity with the new-menu flag set and checks that its main window is a
 * NewMenuLinearLayout. It then clicks the kirikae7 and kirikae1 tabs and, by looking up group
 * title items, checks that each tab swaps the drawer's NavigationView menu to a different group.
 * Finally it clicks a header shortcut and checks that the CSV export view is now managed by
 * m_axBroad2.
 */
package zallavan.aruq2023.menu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.broadsupport2.Br2ExportCSVView;

/** The new drawer menu (the start flag AppData2.m_stc_kido_flag_newMenu): tabs and shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class NewMenuLinearLayoutTest {

    /**
     * The flag is a static field that outlives the test, so it is cleared afterwards and later
     * tests start with the old menu.
     */
    @After
    public void oldMenu() {
        AppData2.m_stc_kido_flag_newMenu = false;
    }

    @Test
    public void tabsSwitchTheDrawerAndShortcutsRun() {
        // Must be set before start(), since the main window type checked next is fixed when the
        // activity is built.
        AppData2.m_stc_kido_flag_newMenu = true;
        BearAruqPlaceActivity act = StartBehindGate.start();
        assertTrue(act.m_ActivityMainWindow instanceof NewMenuLinearLayout);
        NavigationView nav = act.m_ActivityMainWindow.findViewById(R.id.nav_view);

        act.m_ActivityMainWindow.findViewById(R.id.kirikae7).performClick();
        assertNotNull(nav.getMenu().findItem(R.id.menu_grptitle_navi));
        assertNull(nav.getMenu().findItem(R.id.menu_grptitle_file));
        act.m_ActivityMainWindow.findViewById(R.id.kirikae1).performClick();
        assertNotNull(nav.getMenu().findItem(R.id.menu_grptitle_file));
        assertNull(nav.getMenu().findItem(R.id.menu_grptitle_navi));

        // the header's CSV export shortcut opens the export screen
        act.m_ActivityMainWindow.findViewById(R.id.header_menu_ope_btn2).performClick();
        // Half a second of looper time lets the pushed export view be created before it is looked
        // up.
        StartBehindGate.idle(500);
        assertNotNull(act.m_axBroad2.GetInterManageView(Br2ExportCSVView.class.getName()));
    }
}
