/*
 * Taps every command of the main screen's left drawer and checks what each one opens. Commands in
 * the first table must push the named screen over the CAD screen, and popping it must bring back
 * that same CAD screen. Commands in the second table must start the named map operation, which is
 * then ended so each tap starts from no operation. The last two commands flip a display setting
 * and show the device report dialog.
 */
package zallavan.andaruq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import zallavan.aruq2017.broadsupport2.Br2MainCadScreen;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

@RunWith(RobolectricTestRunner.class)
public class DrawerCommandsTest {

    /** Picks a drawer item the way a tap does, through the drawer's own menu. */
    private static void tap(BearAruqPlaceActivity act, int id) {
        NavigationView nav = act.findViewById(R.id.nav_view);
        // Asserting the item first makes a missing id fail by its resource name rather than by a
        // null pointer; performIdentifierAction runs the same handler a tap would.
        assertNotNull("menu item " + act.getResources().getResourceEntryName(id), nav.getMenu().findItem(id));
        nav.getMenu().performIdentifierAction(id, 0);
        StartBehindGate.idle(600);
    }

    @Test
    public void everyDrawerCommandOpensWhatItNames() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        Br2MainCadScreen cad = act.GetCadScreenFromBroad2();

        // screens pushed over the CAD screen
        Map<Integer, String> screens = new LinkedHashMap<>();
        String p = "zallavan.aruq2017.broadsupport2.";
        screens.put(R.id.menu_file_new, p + "Br2NewfileviewNoAssist");
        screens.put(R.id.menu_file_open, p + "Br2FileSmrOpenListViewConvBBR");
        screens.put(R.id.menu_file_save, p + "Br2SavefileView");
        screens.put(R.id.menu_file_shpexport, p + "Br2ExportShapeView");
        screens.put(R.id.menu_file_csvexport, p + "Br2ExportCSVView");
        screens.put(R.id.menu_file_simaexport, p + "Br2ExportSimaView");
        screens.put(R.id.menu_file_csvimport, p + "Br2FileOpenTantenCsv2");
        screens.put(R.id.menu_file_vectimport, p + "Br2FileImportVectorListView2");
        screens.put(R.id.menu_file_backimport, p + "Br2FileImportVectorListView2");
        screens.put(R.id.menu_file_version, p + "Br2VersionView");
        screens.put(R.id.menu_datamake_gpsteninfo, p + "Br2Vecdata_tangpsView");
        screens.put(R.id.menu_datamake_zukeiinfot, p + "Br2VecdataView");
        screens.put(R.id.menu_datamake_zukeiinfolgl, p + "Br2VecdatalgView");
        screens.put(R.id.menu_datamake_zukeiinfolgg, p + "Br2VecdatalgView");
        screens.put(R.id.menu_tenmei_kensaku, p + "Br2TenmeiKensaku");
        screens.put(R.id.menu_navi_controlsettei, p + "Br2NavisousaView");
        screens.put(R.id.menu_settei, p + "Br2SetteiIconsIchiranByCaliber");
        for (Map.Entry<Integer, String> e : screens.entrySet()) {
            tap(act, e.getKey());
            String name = act.getResources().getResourceEntryName(e.getKey());
            // Screens are compared by full class name, so none of them need be imported here.
            assertEquals(name, e.getValue(), act.m_axBroad2.GetCurrentView().getClass().getName());
            act.m_axBroad2.popView();
            StartBehindGate.idle(300);
            // Each pop must return to the very same CAD screen instance; otherwise the next tap
            // would start from another view.
            assertEquals(name, cad, act.m_axBroad2.GetCurrentView());
        }

        // operations start on a map with coordinates: a GPS fix places the first point
        cad.m_Aruq2DContenaView.m2DView.SetGgaRealtimeCharactor(-12000.0, 35000.0);
        StartBehindGate.idle(300);
        assertNotEquals(0.0, cad.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_hyouziritu, 0.0);
        Map<Integer, dcOpeCodeOneTec.OPECODE> operations = new LinkedHashMap<>();
        operations.put(R.id.menu_delete_kukei, dcOpeCodeOneTec.OPECODE.H4TANTENDELKUKEI);
        operations.put(R.id.menu_delete_kukei_zukei, dcOpeCodeOneTec.OPECODE.H4ZUKEIDELKUKEI);
        operations.put(R.id.menu_delete_kukei_tegaki, dcOpeCodeOneTec.OPECODE.H4TANTENDELKUKEITEGAKI);
        operations.put(R.id.menu_tyokusetu_tegaki, dcOpeCodeOneTec.OPECODE.H4TEGAKI);
        operations.put(R.id.menu_phot_satuei, dcOpeCodeOneTec.OPECODE.H4PHOTOLINK_SATSUEI);
        operations.put(R.id.menu_phot_viewer, dcOpeCodeOneTec.OPECODE.H4PHOTOLINK_BROWS);
        for (Map.Entry<Integer, dcOpeCodeOneTec.OPECODE> e : operations.entrySet()) {
            tap(act, e.getKey());
            String name = act.getResources().getResourceEntryName(e.getKey());
            assertEquals(name, e.getValue(), cad.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationCode());
            // Ends the running operation, so the next tap's code comes from its own command and
            // not from the one before.
            cad.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationEND();
            StartBehindGate.idle(300);
        }

        // the target-direction toggle flips its setting
        boolean before = AppData.m_Configsys.GetPropBoolean("表示DISP_目標点方向指示");
        tap(act, R.id.menu_navi_mokudisp);
        // Only a change is checked, not its direction, so the stored starting value does not
        // matter.
        assertNotEquals(before, AppData.m_Configsys.GetPropBoolean("表示DISP_目標点方向指示"));

        // the system report (端末情報) ends on the CPU's bits from the native library
        tap(act, R.id.menu_system_info);
        // The dialog's custom view is a ScrollView whose first child is the TextView holding the
        // report.
        String report = ((TextView) ((ScrollView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0)).getText().toString();
        // The expected bit count is the test JVM's own sun.arch.data.model, because the native
        // library runs inside that same process.
        assertTrue(report, report.startsWith("[") && report.endsWith("Cpu Bit=[" + System.getProperty("sun.arch.data.model") + "]"));
    }
}
