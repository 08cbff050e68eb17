/*
 * Tests map-data screens opened directly by class name through PushView, without using the menus
 * that normally open them. Each test builds its own data first: a static NMEA source, points
 * entered through the point-by-XY screen, or a polygon added straight to layer 0. It then reads
 * back the screen's widgets or the layer model. The helpers pushNewten and enter drive the
 * point-by-XY screen; several tests use them to create points. Shared state here includes layer 0,
 * the main document's name counter, and the static GPS data slot, which the satellite test resets
 * at its end.
 */
package zallavan.aruq2017.broadsupport2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.control3.GridViewRakuHA;
import zallavan.aruq2017.gpspac.JGpsDataStaticGroundS;
import zallavan.aruq2017.gpspac.NmeaListenera;

/**
 * Map data jobs, each screen started as the app's menus and panels start it (PushView by class name):
 * the satellite view, a point by XY, the name search, the point list and a polygon's name and attributes.
 */
@RunWith(RobolectricTestRunner.class)
public class Br2PointScreensTest {

    /** The satellite view shows the satellites of the GSV sentences the linked GPS delivered. */
    @Test
    public void satelliteViewShowsGsvOfLinkedGps() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        // Two GSV sentences are fed: the GPS one lists satellites 05 and 12, and the GLONASS one
        // lists satellite 70.
        NmeaListenera nmea = new NmeaListenera();
        nmea.SetString("$GPGSV,1,1,02,05,45,120,38,12,10,300,20*7A");
        nmea.SetString("$GLGSV,1,1,01,70,80,010,41*6B");
        JGpsDataStaticGroundS.InitialJGpsDataStaticGroundS(0, 1);
        // The listener is linked to static GPS data slot 0 as its direct NMEA source, and the
        // satellite view reads it from there.
        JGpsDataStaticGroundS.GetJGpsDataStaticGroundSInstance(0).m_directNmeaAccesser = nmea;

        Br2SvsPosview2022 v = (Br2SvsPosview2022) act.m_axBroad2.PushView(Br2SvsPosview2022.class.getName(), true);
        StartBehindGate.idle(1500);

        // Three satellites received is 2 GPS plus 1 GLONASS; none counts as used from these
        // sentences alone.
        assertEquals("受信 3 / 使用 0", ((TextView) v.findViewById(R.id.br2_svs_count)).getText().toString());
        String list = ((TextView) v.findViewById(R.id.br2_svs_list)).getText().toString();
        // Each row shows system, number, elevation, azimuth and SNR in GSV field order; leading
        // zeros are dropped, so 05 shows as 5.
        assertTrue(list, list.matches("(?s).*GPS\\s+5\\s+45\\s+120\\s+38.*"));
        // The GLONASS azimuth 010 shows as 10, so the fields are printed as numbers, not as raw
        // text.
        assertTrue(list, list.matches("(?s).*GLONASS\\s+70\\s+80\\s+10\\s+41.*"));

        v.findViewById(R.id.br2_svs_close).performClick();
        StartBehindGate.idle(1500);
        // Close pops the satellite view off the stack.
        assertFalse(act.m_axBroad2.GetCurrentView() instanceof Br2SvsPosview2022);
        // The static GPS data outlives this test, so it is initialised again before returning.
        JGpsDataStaticGroundS.InitialJGpsDataStaticGroundS(0, 0);
    }

    /** Made-point name "P12" advances the counter; "P120" (merely containing it) does not. */
    @Test
    public void pointByXyAddsPointAndCountsOnlyTheProposedName() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        IOJZukeiContent layer0 = AppData2.GetZukeidata(0);
        int before = layer0.m_ZData.size();
        // Setting the counter to 12 means the proposed name must end in 12.
        AppData2.m_MainDocument.m_TenmeiIncriRenban = 12;

        Br2ZPopBreakSetEdit3NewtenA v = pushNewten(act);
        String proposed = ((EditText) v.findViewById(R.id.br_brk_edit1_edit)).getText().toString();
        assertTrue(proposed, proposed.endsWith("12"));
        // Confirming the proposal unchanged adds one single-vertex figure and advances the counter
        // from 12 to 13.
        enter(v, proposed, "100.5", "-200.25", "3.5");
        assertEquals(before + 1, layer0.m_ZData.size());
        JZukeiContent made = layer0.m_ZData.get(layer0.m_ZData.size() - 1);
        assertEquals(proposed, made.m_apexfarray.get(0).m_tenname);
        assertEquals(100.5, made.m_apexfarray.get(0).m_x, 1e-9);
        assertEquals(-200.25, made.m_apexfarray.get(0).m_y, 1e-9);
        assertEquals(3.5, made.m_apexfarray.get(0).m_z, 1e-9);
        assertEquals(13, AppData2.m_MainDocument.m_TenmeiIncriRenban);

        v = pushNewten(act);
        String proposed2 = ((EditText) v.findViewById(R.id.br_brk_edit1_edit)).getText().toString();
        // Appending 0 gives a name that only contains the proposal, so a point is still added but
        // the counter stays at 13.
        enter(v, proposed2 + "0", "10", "20", "0");
        assertEquals(before + 2, layer0.m_ZData.size());
        assertEquals(13, AppData2.m_MainDocument.m_TenmeiIncriRenban);

        // A second point on the same X/Y is refused.
        v = pushNewten(act);
        // X/Y 10, 20 repeat the previous point, so the figure count stays at before + 2 even
        // though the name is new.
        enter(v, "DUP", "10", "20", "0");
        assertEquals(before + 2, layer0.m_ZData.size());
    }

    /** The name search lists the matching points. */
    @Test
    public void nameSearchListsMatchingPoints() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        enter(pushNewten(act), "KUI1", "1.5", "2.5", "0");
        enter(pushNewten(act), "KUI2", "3.5", "4.5", "0");
        // Three points are made; only two of them start with KUI.
        enter(pushNewten(act), "ZZ9", "5.5", "6.5", "0");

        Br2TenmeiKensaku v = (Br2TenmeiKensaku) act.m_axBroad2.PushView(Br2TenmeiKensaku.class.toString());
        StartBehindGate.idle(500);
        ((EditText) v.findViewById(R.id.edit_meisyou)).setText("KUI*");
        v.findViewById(R.id.tenmei_kensaku_btn).performClick();
        StartBehindGate.idle(500);

        GridViewRakuHA grid = (GridViewRakuHA) v.findViewById(R.id.gridView1);
        assertEquals(2, grid.getAdapter().getCount());
        // The counter label shows the total number of matches.
        assertEquals("全2個", ((TextView) v.findViewById(R.id.prop_navisousa_counter)).getText().toString());
        ArrayList<String> fields = grid.getAdapterInternal_ofIndex(0).m_FiledDatas;
        // Field 0 of a row holds the point name.
        assertTrue(fields.get(0).startsWith("KUI"));
    }

    /** The point list of the vector lists shows every point of layer 0. */
    @Test
    public void pointListShowsPoints() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        enter(pushNewten(act), "A1", "11.0", "12.0", "1.0");
        enter(pushNewten(act), "A2", "21.0", "22.0", "2.0");

        Br2VecdataView v = (Br2VecdataView) act.m_axBroad2.PushView(Br2VecdataView.class.getName(), true);
        StartBehindGate.idle(1500);
        GridViewRakuHA grid = (GridViewRakuHA) v.findViewById(R.id.gridView1);
        assertNotNull(grid.getAdapter());
        assertTrue(grid.getAdapter().getCount() >= 2);
        // The count must equal layer 0's full figure count, not just the two points added here,
        // because the layer may already hold other figures.
        assertEquals(AppData2.GetZukeidata(0).m_ZData.size(), grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, v.findViewById(R.id.include_header_1).getVisibility());
        // The point-count label shows the same number as the grid, as text.
        assertEquals(String.valueOf(grid.getAdapter().getCount()),
                ((TextView) v.findViewById(R.id.vecdata_vw_data_ptncnt)).getText().toString());
    }

    /** A polygon's name and attributes are saved from its info screen; an empty name is refused. */
    @Test
    public void polygonNameAndAttributesAreSaved() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        ArrayList<ApexFOne> apexes = new ArrayList<ApexFOne>();
        double[][] xy = {{0, 0}, {10, 0}, {10, 10}};
        for (double[] p : xy) {
            ApexFOne a = new ApexFOne();
            a.m_x = p[0];
            a.m_y = p[1];
            apexes.add(a);
        }
        // The three vertices have only X/Y set. The figure is flagged as a polygon and added
        // straight to layer 0, bypassing the map tap.
        JZukeiContent poly = JZukeiContent.Make1Zukei_1LineMoveAp("PG1", apexes);
        poly.setPolygonFlag2(true);
        AppData2.GetZukeidata(0).m_ZData.add(poly);

        // as ModelessOfPolygon opens it for the tapped polygon
        Br2PolygoninfochangeView v = (Br2PolygoninfochangeView)
                act.m_axBroad2.PushView(Br2PolygoninfochangeView.class.getName(), true);
        // SetPolygonData runs after the push, so the name field shows PG1 only after the idle
        // below.
        v.SetPolygonData(poly);
        StartBehindGate.idle(800);
        EditText name = (EditText) v.findViewById(R.id.br2editPolygonName);
        assertEquals("PG1", name.getText().toString());

        // A newline-only name counts as empty, so OK is refused and the polygon keeps PG1.
        name.setText("\n");
        v.findViewById(R.id.br2ok).performClick();
        StartBehindGate.idle(500);
        assertEquals("PG1", poly.GetName());

        name.setText("区画A");
        ((EditText) v.findViewById(R.id.br_tenzokuchange_zoku1)).setText("田");
        v.findViewById(R.id.br2ok).performClick();
        StartBehindGate.idle(500);
        assertEquals("区画A", poly.GetName());
        assertEquals("田", poly.m_zokusei.m_ZokuInputArray.get(0));
        // A valid OK both saves and closes the screen.
        assertFalse(act.m_axBroad2.GetCurrentView() instanceof Br2PolygoninfochangeView);
    }

    /**
     * Pushes the point-by-XY screen and waits for it to fill in its proposed name.
     */
    static Br2ZPopBreakSetEdit3NewtenA pushNewten(BearAruqPlaceActivity act) {
        Br2ZPopBreakSetEdit3NewtenA v = (Br2ZPopBreakSetEdit3NewtenA)
                act.m_axBroad2.PushView(Br2ZPopBreakSetEdit3NewtenA.class.toString(), true);
        StartBehindGate.idle(500);
        return v;
    }

    /**
     * Fills the name, X, Y and Z fields and presses OK. It checks nothing itself, so each caller
     * asserts the outcome.
     */
    static void enter(Br2ZPopBreakSetEdit3 v, String name, String x, String y, String z) {
        ((EditText) v.findViewById(R.id.br_brk_edit1_edit)).setText(name);
        ((EditText) v.findViewById(R.id.br_brk_edit2_edit)).setText(x);
        ((EditText) v.findViewById(R.id.br_brk_edit3_edit)).setText(y);
        ((EditText) v.findViewById(R.id.br_brk_edit4_edit)).setText(z);
        v.findViewById(R.id.idok).performClick();
        StartBehindGate.idle(500);
    }
}
