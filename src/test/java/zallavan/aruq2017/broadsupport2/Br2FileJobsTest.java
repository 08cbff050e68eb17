/*
 * Shared helpers and tests for the drawer's file menu, each starting from the activity that
 * StartBehindGate.start returns. The helpers stand in for user steps: drawer picks a menu item and
 * returns the screen it shows, tapRow clicks a list row and yes answers the top dialog. waitUntil
 * lets readers on other threads finish, and drawing and pointNames snapshot layer 0 for
 * comparison. Data files are written in MS932 with CRLF lines into the folders the screens list,
 * then imported, exported and read back, so round trips compare as sorted text. The other tests in
 * this package reuse these helpers through static imports.
 */
package zallavan.aruq2017.broadsupport2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import selleNo.be.hm.base2.jbase;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.control3.GridViewRaku;

/**
 * File jobs of the drawer's file menu, each from the main screen behind the licence gate: point CSV
 * import into layer 0, CSV/shapefile/SIMA export and the vector import that reads them back, opening
 * a saved .smr from the list, sharing .smr files; and the rules of the export and naming screens.
 */
@RunWith(RobolectricTestRunner.class)
public class Br2FileJobsTest {

    /** Picks a drawer item as a tap on it does, then runs the screen it posts. */
    static AxViewBase2 drawer(BearAruqPlaceActivity act, int menuId) {
        // The drawer's item listener is called directly rather than through a tap, then one second
        // of posted work runs so the new screen is current before it is returned.
        NavigationView nav = act.findViewById(R.id.nav_view);
        act.m_drawMenuProcessing.onNavigationItemSelected(nav.getMenu().findItem(menuId));
        StartBehindGate.idle(1000);
        return act.m_axBroad2.GetCurrentView();
    }

    /** Taps the row of the list screen whose first column is name. */
    static void tapRow(AxViewBase2 list, String name) {
        GridViewRaku grid = list.findViewById(R.id.grid_rakuview_2019);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            GridViewRaku.GridOnelineField f = (GridViewRaku.GridOnelineField) grid.getAdapter().getItem(i);
            // Matches either the first column or the row title, so both file lists and titled rows
            // can be found by one name.
            if (name.equals(f.m_FiledDatas.get(0)) || name.equals(f.m_Title)) {
                // The adapter position is passed as both position and id; no row view is needed
                // for the click listener.
                grid.performItemClick(null, i, i);
                StartBehindGate.idle(500);
                return;
            }
        }
        // Failing here names the missing row, which is clearer than a later assertion on an
        // unchanged screen.
        throw new AssertionError("no row " + name);
    }

    /** The texts of the dialog on top (JAlertDialog2 puts its message in a view). */
    static String dialogText() {
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dlg);
        StringBuilder sb = new StringBuilder();
        // The shadow's view holds the dialog's custom content, so walking it collects the message
        // text that a standard message field would not hold.
        texts(Shadows.shadowOf(dlg).getView(), sb);
        return sb.toString();
    }

    static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            // Buttons and edit fields are TextView subclasses, so their texts are collected too,
            // each ending with a newline, in depth-first child order.
            sb.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Answers the dialog on top with its positive button and returns its text. */
    static String yes() {
        // The text is read before the click, since pressing the positive button may dismiss this
        // dialog or raise another as the latest.
        String msg = dialogText();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartBehindGate.idle(1000);
        return msg;
    }

    /** Runs posted work until cond holds (the readers work on their own threads). */
    static void waitUntil(java.util.function.BooleanSupplier cond, long maxMillis) throws InterruptedException {
        // Each round idles 100 ms of posted work and sleeps 100 ms of real time but counts 200 ms,
        // so maxMillis 5000 allows at most 25 rounds.
        for (long t = 0; t < maxMillis && !cond.getAsBoolean(); t += 200) {
            StartBehindGate.idle(100);
            Thread.sleep(100);
        }
        // This final idle runs even when the wait timed out; the helper never fails by itself, so
        // callers assert afterwards.
        StartBehindGate.idle(500);
    }

    static String read(File f) throws Exception {
        // The data files here are Shift-JIS (MS932), so they are decoded the same way.
        return new String(Files.readAllBytes(f.toPath()), "MS932");
    }

    /** Puts the named files where the drawer's vector import lists them, and reads one in. */
    static void vectorImport(BearAruqPlaceActivity act, File... files) throws Exception {
        File dir = new File(jbase.CheckSDCard() + AppData.VECTOR_IMPORT);
        dir.mkdirs();
        for (File f : files) {
            // Every file is copied, but only the first is tapped, so companions such as a
            // shapefile's .shx, .dbf and .prj sit beside the one read.
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        AxViewBase2 list = drawer(act, R.id.menu_file_vectimport);
        assertTrue(list instanceof Br2FileImportVectorListView2);
        tapRow(list, files[0].getName());
        yes();
        // The import is taken as finished once the list screen is no longer current; up to 15
        // seconds are allowed.
        waitUntil(() -> act.m_axBroad2.GetCurrentView() != list, 15000);
    }

    static String xyz(JZukeiContent z) {
        StringBuilder sb = new StringBuilder();
        for (zallavan.aruq2017.basedata.ApexFOne a : z.m_apexfarray) {
            // String.format uses the default locale, so under a comma locale the decimals print
            // with commas; snapshots still compare equal when both are taken under the same
            // locale.
            sb.append(String.format("%s(%.3f,%.3f,%.3f)", a.m_tenname, a.m_x, a.m_y, a.m_z));
        }
        return sb.toString();
    }

    static List<String> drawing() {
        List<String> out = new ArrayList<>();
        for (JZukeiContent z : AppData2.GetZukeidata(0).m_ZData) {
            out.add(xyz(z));
        }
        // Sorting makes the snapshot independent of figure order, so a read-back that reorders
        // figures still compares equal.
        java.util.Collections.sort(out);
        return out;
    }

    static List<String> pointNames() {
        List<String> names = new ArrayList<>();
        for (JZukeiContent z : AppData2.GetZukeidata(0).m_ZData) {
            // Takes each figure's first apex name in layer order; for single-point figures that is
            // the point name.
            names.add(z.m_apexfarray.get(0).m_tenname);
        }
        return names;
    }

    /** Imports three points (a CRLF Shift-JIS CSV, as the app reads) through the drawer's point CSV import; the
     * third sits on the first's XY. */
    static BearAruqPlaceActivity startWithCsvPoints() throws Exception {
        BearAruqPlaceActivity act = StartBehindGate.start();
        File csv = new File(jbase.CheckSDCard() + AppData.VECTOR_CSVIMPORT + "/pts.csv");
        csv.getParentFile().mkdirs();
        // P2 has no Z, and P3 repeats P1's X and Y with another Z, so the import is expected to
        // skip P3.
        Files.write(csv.toPath(), "P1,100.0,200.0,5.0\r\nP2,110.0,210.0\r\nP3,100.0,200.0,1.0\r\n".getBytes("MS932"));
        AxViewBase2 list = drawer(act, R.id.menu_file_csvimport);
        assertTrue(list instanceof Br2FileOpenTantenCsv2);
        tapRow(list, "pts.csv");
        // The import's result dialog is left open for callers that read its text.
        yes();
        return act;
    }

    @Test
    public void csvImportAddsPointsToLayer0AndSkipsOccupiedXY() throws Exception {
        startWithCsvPoints();
        // P3 is missing because P1 already occupies its XY, and the order follows the file.
        assertEquals(List.of("P1", "P2"), pointNames());
        String info = dialogText();
        // The result text reports a count of one point, matching the skipped P3.
        assertTrue(info, info.contains("[1点]"));
    }

    @Test
    public void csvImportWithAMalformedLineAddsNoPoint() throws Exception {
        BearAruqPlaceActivity act = StartBehindGate.start();
        File csv = new File(jbase.CheckSDCard() + AppData.VECTOR_CSVIMPORT + "/bad.csv");
        csv.getParentFile().mkdirs();
        Files.write(csv.toPath(), "P1,100.0,200.0\r\nP2,x,210.0\r\n".getBytes("MS932"));
        tapRow(drawer(act, R.id.menu_file_csvimport), "bad.csv");
        yes();
        assertEquals(List.of(), pointNames());
        String msg = dialogText();
        assertTrue(msg, msg.contains("2行"));
    }

    @Test
    public void csvExportWritesTheChosenLayoutToOutCsv() throws Exception {
        BearAruqPlaceActivity act = startWithCsvPoints();
        AxViewBase2 exp = drawer(act, R.id.menu_file_csvexport);
        assertTrue(exp instanceof Br2ExportCSVView);
        ((EditText) exp.findViewById(R.id.newfile_makename_genbaedt)).setText("expall");
        // The file name comes from the edit field without an extension; Radio_AllApex picks the
        // layout that is written.
        exp.findViewById(R.id.Radio_AllApex).performClick();
        exp.findViewById(R.id.br_savefile).performClick();
        StartBehindGate.idle(500);
        File out = new File(AppData.GetDataFolder() + "out_csv/expall.csv");
        // The CSV export is read as UTF-8, unlike the MS932 files the imports take.
        String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("P1,100.000,200.000,5.000,"));
        // P2 had no Z on import, so it is written as 0.000; every coordinate has three decimals,
        // and only the line prefixes are checked.
        assertTrue(text, text.contains("P2,110.000,210.000,0.000,"));
    }

    @Test
    public void shapeExportWritesFilesThatTheVectorImportReadsBack() throws Exception {
        BearAruqPlaceActivity act = startWithCsvPoints();
        List<String> before = drawing();
        AxViewBase2 exp = drawer(act, R.id.menu_file_shpexport);
        assertTrue(exp instanceof Br2ExportShapeView);
        ((EditText) exp.findViewById(R.id.newfile_makename_genbaedt)).setText("shpout");
        ((android.widget.CheckBox) exp.findViewById(R.id.shpout_takasa)).setChecked(true);
        exp.findViewById(R.id.br_savefile_exp2).performClick();
        StartBehindGate.idle(1000);
        String base = jbase.CheckSDCard() + AppData.VECTOR_SHPEXPORT + "/shpoutt";
        for (String ext : new String[]{".shp", ".shx", ".dbf", ".prj"}) {
            // All four parts of the shapefile must be written and non-empty.
            assertTrue(base + ext, new File(base + ext).length() > 0);
        }
        // The projection file is text in well-known-text form whose coordinate system name starts
        // as shown.
        assertTrue(read(new File(base + ".prj")).startsWith("PROJCS[\"JGD_2000_Japan_Zone_"));

        // Reading all four parts back must leave layer 0 with exactly the drawing it had before
        // the export.
        vectorImport(act, new File(base + ".shp"), new File(base + ".shx"), new File(base + ".dbf"), new File(base + ".prj"));
        assertEquals(before, drawing());
    }

    @Test
    public void openSmrFromTheListBringsBackTheSavedDrawing() throws Exception {
        BearAruqPlaceActivity act = startWithCsvPoints();
        List<String> saved = drawing();
        // the name a new-file screen leaves, then the drawer's overwrite save
        AppData.m_Configsys.SetPropVal("最終使用ファイル名", "site1.smr");
        drawer(act, R.id.menu_file_saveas);
        waitUntil(() -> new File(AppData.GetDataFolder() + "site1.smr").exists(), 5000);
        // the drawing changes after the save
        File more = new File(jbase.CheckSDCard() + AppData.VECTOR_CSVIMPORT + "/more.csv");
        Files.write(more.toPath(), "Q1,300.0,400.0,2.0\r\n".getBytes("MS932"));
        AxViewBase2 csv = drawer(act, R.id.menu_file_csvimport);
        tapRow(csv, "more.csv");
        yes();
        // Q1 joins P1 and P2, so the drawing now differs from the saved one.
        assertEquals(3, drawing().size());

        AxViewBase2 list = drawer(act, R.id.menu_file_open);
        assertTrue(list instanceof Br2FileSmrOpenListViewConvBBR);
        tapRow(list, "site1.smr");
        yes();
        waitUntil(() -> act.m_axBroad2.GetCurrentView() != list, 10000);
        assertEquals(saved, drawing());
        // Opening the file also records it as the last-used name.
        assertEquals("site1.smr", AppData.m_Configsys.GetPropString("最終使用ファイル名"));
    }

    @Test
    public void bbrNamingShowsWhyANameIsRefused() throws Exception {
        BearAruqPlaceActivity act = StartBehindGate.start();
        // as the background-layer settings push it for a shapefile to convert
        Br2BBRnamechangeView naming = (Br2BBRnamechangeView) act.m_axBroad2.PushView(Br2BBRnamechangeView.class.getName(), true);
        naming.m_fullPath = AppData.GetDataFolder() + "vectors/roads.shp";
        StartBehindGate.idle(1000);
        assertEquals("roads_レイヤ1", ((TextView) naming.findViewById(R.id.bbr_name_change_autoname)).getText().toString());
        ((EditText) naming.findViewById(R.id.bbr_name_change_ope_name_edt)).setText("roads.v2");
        naming.findViewById(R.id.bbr_name_change_ope_name_ok).performClick();
        StartBehindGate.idle(500);
        // The name roads.v2 is refused, and the reason appears as dialog text.
        assertTrue(dialogText().contains("この名称は使用できません"));
    }

    /** A closed parcel of four corners in SIMA form, as the app writes it. */
    static File parcelSim() throws Exception {
        File f = new File(jbase.CheckSDCard() + "parcel.sim");
        // Four corners of a 10 m square, all at height 1.0, and one D00 figure that lists them in
        // order.
        String sim = "G00,01,parcel,\r\nA00,\r\n"
                + "A01,1,K1,0.000,0.000,1.000,\r\nA01,2,K2,0.000,10.000,1.000,\r\n"
                + "A01,3,K3,10.000,10.000,1.000,\r\nA01,4,K4,10.000,0.000,1.000,\r\nA99,\r\n"
                + "D00,1,lot1,1,\r\nB01,1,K1,\r\nB01,2,K2,\r\nB01,3,K3,\r\nB01,4,K4,\r\nD99,\r\n";
        Files.write(f.toPath(), sim.getBytes("MS932"));
        return f;
    }

    static File simaExport(BearAruqPlaceActivity act, String name, int rotationId) throws Exception {
        AxViewBase2 exp = drawer(act, R.id.menu_file_simaexport);
        assertTrue(exp instanceof Br2ExportSimaView);
        ((EditText) exp.findViewById(R.id.newfile_makename_genbaedt)).setText(name);
        // The rotation radio button is chosen before saving; the file is named after the edit
        // field, with ".sim" added, in the SIMA export folder.
        exp.findViewById(rotationId).performClick();
        exp.findViewById(R.id.br_savefile_save).performClick();
        StartBehindGate.idle(1000);
        return new File(jbase.CheckSDCard() + AppData.VECTOR_SIMAEXPORT + "/" + name + ".sim");
    }

    @Test
    public void simaImportAndExportReadBackTheSameParcel() throws Exception {
        BearAruqPlaceActivity act = StartBehindGate.start();
        vectorImport(act, parcelSim());
        List<String> imported = drawing();
        // The single figure keeps the corner names and order from the file, with coordinates
        // printed to three decimals.
        assertEquals(List.of("K1(0.000,0.000,1.000)K2(0.000,10.000,1.000)K3(10.000,10.000,1.000)K4(10.000,0.000,1.000)"), imported);

        File out = simaExport(act, "simout", R.id.sima_expo_pgn_normal);
        String text = read(out);
        // The header carries the file name with its extension, followed by the A00 point section.
        assertTrue(text, text.startsWith("G00,01,simout.sim,\r\nA00,\r\n"));
        vectorImport(act, out);
        assertEquals(imported, drawing());
    }

    @Test
    public void simaExportReadsBackTheSameParcelUnderCommaLocale() throws Exception {
        Locale saved = Locale.getDefault();
        // Under the German locale the default decimal separator is a comma; the round trip must
        // still give the same drawing.
        Locale.setDefault(Locale.GERMANY);
        try {
            BearAruqPlaceActivity act = StartBehindGate.start();
            vectorImport(act, parcelSim());
            List<String> imported = drawing();
            vectorImport(act, simaExport(act, "simde", R.id.sima_expo_pgn_normal));
            assertEquals(imported, drawing());
        } finally {
            // Restored even on failure, since the default locale is process-wide and later tests
            // format numbers with it.
            Locale.setDefault(saved);
        }
    }

    @Test
    public void simaRotationTurnsTheFileNotTheOpenDrawing() throws Exception {
        BearAruqPlaceActivity act = StartBehindGate.start();
        vectorImport(act, parcelSim());
        List<String> before = drawing();
        String right = read(simaExport(act, "rotright", R.id.sima_expo_pgn_right));
        // Exporting with a rotation must leave the open drawing unchanged, so this is checked
        // after each export.
        assertEquals(before, drawing());
        String left = read(simaExport(act, "rotleft", R.id.sima_expo_pgn_left));
        assertEquals(before, drawing());
        // one of the two turns the parcel's corner order in the file
        String b01r = right.substring(right.indexOf("D00")), b01l = left.substring(left.indexOf("D00"));
        assertTrue(b01r + b01l, !b01r.equals(b01l));
    }

    @Test
    public void shareSendsTheChosenSmrAsAFileProviderUri() throws Exception {
        // the drawer offers the share item only where this marker file stands
        File marker = new File(jbase.CheckSDCard() + "aruqdata/googledrive.txt");
        marker.getParentFile().mkdirs();
        marker.createNewFile();
        BearAruqPlaceActivity act = StartBehindGate.start();
        // Any content will do, since only the file's name and URI are checked.
        Files.write(new File(AppData.GetDataFolder() + "site7.smr").toPath(), new byte[]{1, 2, 3});
        AxViewBase2 list = drawer(act, R.id.menu_file_save_gd);
        assertTrue(list instanceof Br2FileSmrGoogledriveTensoView);
        tapRow(list, "site7.smr");
        yes();
        // Confirming the share starts an activity with a send intent, which the shadow records
        // instead of launching.
        android.content.Intent sent = Shadows.shadowOf(act).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        ArrayList<android.net.Uri> uris = sent.getParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        assertEquals("content", uris.get(0).getScheme());
        // The file is offered as a content URI under the app's FileProvider authority, not as a
        // file path.
        assertEquals("zallavan.andaruq.provider", uris.get(0).getAuthority());
        assertTrue(uris.get(0).getPath(), uris.get(0).getPath().endsWith("/site7.smr"));
    }
}
