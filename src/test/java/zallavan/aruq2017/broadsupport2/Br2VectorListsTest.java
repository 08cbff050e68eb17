/*
 * Tests two vector lists opened from the drawer. The GPS point list has a GPS-data mode that lists
 * kept GGA records with no point behind them, and turns a chosen record back into a point. The
 * test projects that record into zone IX and checks the coordinates. The polygon list shows one
 * polygon at a time with its vertex count, area and perimeter, and its arrows wrap round. With
 * see-through on, tapping a vertex row re-centres the map on that vertex, which is checked through
 * the map's coordinate conversion.
 */
package zallavan.aruq2017.broadsupport2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zallavan.aruq2017.broadsupport2.Br2FileJobsTest.drawer;
import static zallavan.aruq2017.broadsupport2.Br2FileJobsTest.waitUntil;
import static zallavan.aruq2017.broadsupport2.Br2FileJobsTest.yes;

import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import selleNo.be.hm.primitive.CPoint;
import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOGpsSentenceAndroid;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.PointExtraP;
import zallavan.aruq2017.basedata.primitive.FPointXYZ;
import zallavan.aruq2017.control3.GridViewRakuHA;
import zallavan.aruq2017.control3.GridViewRakuHAtouka;

/**
 * The drawer's vector lists: the GPS point list's "GPS data" mode making a point from a kept GGA
 * record, and the polygon list stepping through the polygons and showing a vertex on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class Br2VectorListsTest {

    /** A GGA record as a GPS point confirm keeps it under its point's id. */
    private static void keepGga(String id, String gga) {
        // Builds one kept record with fixed count, spread and deviation values, around the given
        // GGA sentence.
        IOGpsSentenceAndroid.JGGAhojo rec = new IOGpsSentenceAndroid.JGGAhojo();
        rec.m_gga = gga;
        rec.m_Yobi = "2026,12,14";
        rec.m_Count = 5;
        rec.m_SetnaiKakusa = new FPointXYZ(0.004f, 0.003f, 0.01f);
        rec.m_HyojunHensa = new FPointXYZ(0.002f, 0.002f, 0.005f);
        // The record is filed under the id, which later becomes the made point's m_id.
        AppData2.m_MainDocument.GetIOGpsSentence().GpsDataPut(id, rec);
    }

    /** The chosen GGA record of the GPS data (points deleted since) becomes a point again. */
    @Test
    public void gpsDataModeMakesPointFromChosenGga() throws Exception {
        BearAruqPlaceActivity act = StartBehindGate.start();
        AppData.m_Configsys.SetPropVal("p１９座標ナンバー", "8");   // zone IX (the setting counts from 0)
        AppData2.GetZukeidata(0).m_ZData.clear();
        // Clears both the points and the kept GPS records, so only the two records below exist and
        // neither has a point.
        AppData2.m_MainDocument.GetIOGpsSentence().clear();
        // an earlier fix away from the origin, then one on the origin of zone IX (36N 139°50'E)
        keepGga("G-EARLY", "$GPGGA,012000.00,3600.54000,N,13950.00000,E,4,12,0.80,40.000,M,37.000,M,1.0,0001*45");
        keepGga("G-ORIGIN", "$GPGGA,013000.00,3600.00000,N,13950.00000,E,4,12,0.80,50.000,M,37.000,M,1.0,0001*44");

        AxViewBase2 list = drawer(act, R.id.menu_datamake_gpsteninfo);
        assertTrue(list instanceof Br2Vecdata_tangpsView);
        // [restore through GPS data] reopens the list in GPS-data mode
        list.findViewById(R.id.vecdata_vw_rad_hukkatu).performClick();
        StartBehindGate.idle(300);
        // Switching mode asks first; answering yes reopens the list in GPS-data mode.
        yes();
        Br2Vecdata_tangpsView gpsData = (Br2Vecdata_tangpsView) act.m_axBroad2.GetCurrentView();
        // the list loads on its own thread
        waitUntil(() -> text(gpsData, R.id.vecdata_vw_title).length() > 0, 5000);
        // The title marks the list as showing only points that exist in the GPS data area.
        assertEquals("GPSデータ域のみの点", text(gpsData, R.id.vecdata_vw_title));
        GridViewRakuHA grid = gpsData.findViewById(R.id.gridView1);
        // Both kept records are listed, because no point has them.
        assertEquals(2, grid.getAdapter().getCount());

        // Row 1 is the second record, G-ORIGIN.
        grid.performItemClick(null, 1, 1);
        StartBehindGate.idle(300);
        gpsData.findViewById(R.id.vecdata_vw_data_zahyo_1del).performClick();
        StartBehindGate.idle(300);
        // In this mode the same row button asks to make a point from GPS information instead.
        assertTrue(yes().contains("GPS情報から点を生成します"));

        // Exactly one point is made, only from the chosen record.
        assertEquals(1, AppData2.GetZukeidata(0).m_ZData.size());
        ApexFOne made = AppData2.GetZukeidata(0).m_ZData.get(0).m_apexfarray.get(0);
        assertEquals("G-ORIGIN", made.m_id);
        assertEquals(grid.getAdapterInternal_ofIndex(1).m_FiledDatas.get(0), made.m_tenname);
        // The fix on the zone origin projects to X/Y 0 within 2 mm. Z takes the 50.000 altitude
        // field alone, without adding the 37.000 geoid field.
        assertEquals(0.0, made.m_x, 0.002);
        assertEquals(0.0, made.m_y, 0.002);
        assertEquals(50.0, made.m_z, 1e-9);
        // The record that was not chosen does not become a point.
        assertNull(AppData2.GetZukeidata(0).GetApexFromBspstring("G-EARLY"));
    }

    /**
     * Makes a w by h rectangle with its first corner at (500, 500). For example, w 20 and h 10
     * give (500,500), (520,500), (520,510), (500,510).
     */
    private static JZukeiContent polygon(String name, double w, double h) {
        ArrayList<ApexFOne> apexes = new ArrayList<>();
        double[][] xy = {{0, 0}, {w, 0}, {w, h}, {0, h}};
        for (double[] p : xy) {
            apexes.add(ApexFOne.Make1Point(p[0] + 500, p[1] + 500, 0, 0));
        }
        JZukeiContent z = JZukeiContent.Make1Zukei_1LineMoveAp(name, apexes);
        z.setPolygonFlag2(true);
        AppData2.GetZukeidata(0).Add_ZData(z);
        return z;
    }

    private static String text(AxViewBase2 v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The polygon list shows each polygon's vertices and area; the arrows step and wrap round; with
     * see-through on, a vertex row centres the map on that vertex.
     */
    @Test
    public void polygonListStepsThroughPolygons() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        // Fixes the area display type, so the expected area text keeps the ㎡ format.
        AppData.m_Configsys.SetPropVal("MensekiDispType", "0");
        AppData2.GetZukeidata(0).m_ZData.clear();
        polygon("PA", 10, 10);
        polygon("PB", 20, 10);
        // the map's coordinates, as the first-coordinates screen sets them
        PointExtraP origin = new PointExtraP();
        origin.m_x = 505;
        origin.m_y = 505;
        origin.m_knid = 1;
        // Sets the map's reference point at (505, 505), inside the polygons' area, so the map can
        // convert coordinates for the checks below.
        AppData2.GetPointEx().InitSetExtraPointExchange(origin, 1);
        act.m_Aruq2DContenaView.m2DView.RecalRedrawOn(true);
        StartBehindGate.idle(300);

        AxViewBase2 v = drawer(act, R.id.menu_datamake_zukeiinfolgg);
        assertTrue(v instanceof Br2VecdatalgView);
        assertEquals("ポリゴンリスト", text(v, R.id.vecdata_vw_title));
        assertEquals("PA", text(v, R.id.vecdata_vw_data_chibanname2));
        assertEquals("1", text(v, R.id.vecdata_vw_data_record_bango));
        assertEquals("4", text(v, R.id.vecdata_vw_data_ptncnt));
        // PA is 10 by 10, so its area is 100 and its perimeter is 40.
        assertEquals("100.000㎡", text(v, R.id.vecdata_vw_data_menseki));
        assertEquals("40.000ｍ", text(v, R.id.vecdata_vw_data_suihekyori));

        // The right arrow moves to PB, which is 20 by 10 with area 200 and record number 2.
        v.findViewById(R.id.vecdata_vw_data_move_right).performClick();
        assertEquals("PB", text(v, R.id.vecdata_vw_data_chibanname2));
        assertEquals("2", text(v, R.id.vecdata_vw_data_record_bango));
        assertEquals("200.000㎡", text(v, R.id.vecdata_vw_data_menseki));
        // From the last polygon, right wraps to the first; from the first, left wraps back to the
        // last.
        v.findViewById(R.id.vecdata_vw_data_move_right).performClick();
        assertEquals("PA", text(v, R.id.vecdata_vw_data_chibanname2));
        v.findViewById(R.id.vecdata_vw_data_move_left).performClick();
        assertEquals("PB", text(v, R.id.vecdata_vw_data_chibanname2));

        // with see-through on, a tapped vertex row brings that vertex to the middle of the map
        CheckBox seeThrough = v.findViewById(R.id.vecdata_vw_data_toukaCheck);
        // Clicked only when off, so the test does not depend on the checkbox's default.
        if (!seeThrough.isChecked()) {
            seeThrough.performClick();
        }
        A2DView map = act.m_Aruq2DContenaView.m2DView;
        CPoint at = new CPoint();
        // Vertex 2 of PB is (520, 510). Before the row tap, it lies more than 10 px from the map's
        // horizontal centre.
        assertTrue(map.GetCalZahyoKtoC(520.0, 510.0, at));
        assertTrue(Math.abs(at.x - map.GetBasisProRect().Width() / 2.0) > 10);
        GridViewRakuHAtouka grid = v.findViewById(R.id.gridView1);
        // Row 2 of the shown polygon PB selects vertex (520, 510).
        grid.performItemClick(null, 2, 2);
        StartBehindGate.idle(300);
        assertTrue(map.GetCalZahyoKtoC(520.0, 510.0, at));
        // After the tap, the vertex sits within 2 px of the map centre on both axes.
        assertEquals(map.GetBasisProRect().Width() / 2.0, at.x, 2.0);
        assertEquals(map.GetBasisProRect().Height() * 0.5, at.y, 2.0);
        // Turns see-through off again, undoing the click above.
        seeThrough.performClick();
    }
}
