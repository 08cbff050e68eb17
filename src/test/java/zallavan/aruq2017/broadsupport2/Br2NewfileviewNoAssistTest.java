/*
 * Covers creating a new project from the drawer. The new-file screen opens Br2NewfileGenbaEdit,
 * where a typed site name produces an automatic file name. Its OK, after a dialog that adds the
 * unknown site to the site list, returns that name to the new-file screen. The new button there
 * makes that file the last used project. A second test checks that a name with a slash leaves the
 * site screen open.
 */
package zallavan.aruq2017.broadsupport2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;

/**
 * New project from the drawer: the site name typed in Br2NewfileGenbaEdit names the file, and
 * "new" opens it as the current project.
 */
@RunWith(RobolectricTestRunner.class)
public class Br2NewfileviewNoAssistTest {

    @Test
    public void newProjectNamedBySiteOpens() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        NavigationView nav = act.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.menu_file_new, 0);
        StartBehindGate.idle(1500);
        Br2NewfileviewNoAssist newView = (Br2NewfileviewNoAssist) act.m_axBroad2.GetCurrentView();

        newView.findViewById(R.id.newfilebase_namekettei).performClick();
        StartBehindGate.idle(800);
        Br2NewfileGenbaEdit site = (Br2NewfileGenbaEdit) act.m_axBroad2.GetCurrentView();
        ((EditText) site.findViewById(R.id.newfile_makename_genbaedt)).setText("Kawabe");
        // Gives the automatic name field time to be filled from the site name before it is read.
        StartBehindGate.idle(1500);
        String name = ((EditText) site.findViewById(R.id.newfile_makename_autoedit)).getText().toString();
        // The generated name is eight digits, an underscore, a number, an underscore and the site
        // name. The name itself is the failure message.
        assertTrue(name, name.matches("\\d{8}_\\d+_Kawabe"));
        site.findViewById(R.id.newfile_makename_ok).performClick();
        StartBehindGate.idle(300);
        // A site not yet in the list is offered for it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartBehindGate.idle(500);
        // LoadGenbaNames(false) reads the site list, which must now hold the site added through
        // the dialog.
        assertTrue(act.LoadGenbaNames(false).contains("Kawabe"));

        // After the site dialog the new-file screen is current again and shows the generated name
        // read-only.
        assertEquals(newView, act.m_axBroad2.GetCurrentView());
        assertEquals(name, ((EditText) newView.findViewById(R.id.newfilebase_namereadonly)).getText().toString());
        newView.findViewById(R.id.newfilebase_new).performClick();
        StartBehindGate.idle(2000);

        // The config holds the generated name with AppData.DATA_EXT appended.
        assertEquals(name + "." + AppData.DATA_EXT, AppData.m_Configsys.GetPropString("最終使用ファイル名"));
        assertFalse(act.m_axBroad2.GetCurrentView() instanceof Br2NewfileviewNoAssist);
        // The new project is written under its name at its first save.
        act.DocumentSaveUpdateNonDisp();
        StartBehindGate.idle(500);
        assertTrue(new File(AppData.GetDataFolder() + name + "." + AppData.DATA_EXT).exists());
    }

    /** A file name with a character the file system refuses is not taken. */
    @Test
    public void siteNameWithSlashIsRefused() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        // The site screen is pushed on its own, without the new-file screen beneath it.
        Br2NewfileGenbaEdit site = (Br2NewfileGenbaEdit) act.m_axBroad2.PushView(Br2NewfileGenbaEdit.class.getName(), true);
        StartBehindGate.idle(500);
        ((EditText) site.findViewById(R.id.newfile_makename_genbaedt)).setText("a/b");
        // Gives the screen time to build the automatic name from the slashed site name before OK
        // is pressed.
        StartBehindGate.idle(1500);
        site.findViewById(R.id.newfile_makename_ok).performClick();
        StartBehindGate.idle(300);

        // The site screen stays current, and no dialog is answered in this test.
        assertEquals(site, act.m_axBroad2.GetCurrentView());
    }
}
