/*
 * Enters points by latitude, longitude and height on two entry screens and checks the plane XY
 * that gets stored. A layer 0 point at the zone origin must land at 0,0, and a second point at the
 * same place is refused. A navi target 0.0667° east of the origin must land about 6 km east.
 */
package zallavan.aruq2023.broadsupport2023;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.JZukeiContent;

/** A point (layer 0) and a navi target entered by latitude/longitude become plane XY points. */
@RunWith(RobolectricTestRunner.class)
public class LatLonPointTest {

    /**
     * Pushes the screen with the second PushView argument true, fills in name, latitude, longitude
     * and height, taps OK and idles so the new point is in the layer before the caller looks.
     * Angles may be given as hyphenated degrees-minutes-seconds or as decimal degrees.
     */
    private static View enter(BearAruqPlaceActivity act, Class<?> screen, String name, String lat, String lon, String z) {
        // as the point menu (vxSidePopPanelMakePointMenu) and the navi list (Br2NavisousaView) open them
        View v = act.m_axBroad2.PushView(screen.toString(), true);
        assertNotNull(v);
        StartBehindGate.idle(500);
        ((EditText) v.findViewById(R.id.br_brk_edit1_edit)).setText(name);
        ((EditText) v.findViewById(R.id.br_brk_edit2_edit)).setText(lat);
        ((EditText) v.findViewById(R.id.br_brk_edit3_edit)).setText(lon);
        ((EditText) v.findViewById(R.id.br_brk_edit4_edit)).setText(z);
        v.findViewById(R.id.idok).performClick();
        StartBehindGate.idle(500);
        return v;
    }

    @Test
    public void pointAtZoneOriginLandsAtZero() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        AppData.m_Configsys.SetPropVal("p１９座標ナンバー", "8");  // 0-based: zone IX
        // The count before entry is kept because the layer may already hold points; the new point
        // is expected at that index.
        int before = AppData2.GetZukeidata(0).m_ZData.size();

        // the origin of zone IX: 36°N 139°50'E
        enter(act, Br2ZPopBreakSetEdit4NewtenLatLonA.class, "P1", "36-0-0", "139-50-0", "12.345");
        assertEquals(before + 1, AppData2.GetZukeidata(0).m_ZData.size());
        JZukeiContent z = AppData2.GetZukeidata(0).m_ZData.get(before);
        ApexFOne a = z.m_apexfarray.get(0);
        // X and Y get a 2 mm tolerance; the height must come back as entered.
        assertEquals(0.0, a.m_x, 0.002);
        assertEquals(0.0, a.m_y, 0.002);
        assertEquals(12.345, a.m_z, 1e-9);

        // the same place again is refused and the layer keeps one point
        enter(act, Br2ZPopBreakSetEdit4NewtenLatLonA.class, "P2", "36-0-0", "139-50-0", "0");
        assertEquals(before + 1, AppData2.GetZukeidata(0).m_ZData.size());
    }

    @Test
    public void naviTargetGoesToTheNaviLayer() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        AppData.m_Configsys.SetPropVal("p１９座標ナンバー", "8");  // 0-based: zone IX
        int before = AppData2.GetNaviLayer().m_ZData.size();
        enter(act, Br2ZPopBreakSetEdit4NewtenLatLonNV.class, "N1", "36.0", "139.9", "0");
        assertEquals(before + 1, AppData2.GetNaviLayer().m_ZData.size());
        ApexFOne a = AppData2.GetNaviLayer().m_ZData.get(before).m_apexfarray.get(0);
        // 0.0667° east of the origin at 36°N is about 6.0 km east (Y), on the origin's parallel
        assertEquals(6010.0, a.m_y, 15.0);
        assertEquals(0.0, a.m_x, 30.0);
    }
}
