/*
 * Two tests of target selection. The first places a navi point, taps it, and checks the 目標点最新SEL
 * config value. The second picks a target from the navi list under a German default locale and
 * checks that the tool's spinner shows it. Both start the tool from the drawer and check the
 * operation code before using it.
 */
package zallavan.aruq2017.operation3;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.NavigationView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.broadsupport2.Br2NavisousaView;
import zallavan.aruq2017.control3.GridViewRakuNoNandoku;

import java.util.Locale;

/** H3MODELESSNAVI from the drawer: a tap on a navi point makes it the target (目標点最新SEL). */
@RunWith(RobolectricTestRunner.class)
public class cmHen3MokuhyouSelectOperationTest {
    @Test
    public void tapOnANaviPointSelectsIt() {
        BearAruqPlaceActivity act = MapTouch.start();
        A2DView v = act.m_Aruq2DContenaView.m2DView;
        MapTouch.setCoordinates(v, -34000.0, -12000.0);
        // Converted before the point is made, so the point and the later tap share one screen
        // spot.
        JDPoint at = MapTouch.toMap(v, 180, 240);
        AppData2.GetNaviLayer().m_ZData.add(JZukeiContent.Make1Zukei_1Tanten("NV7", at.x, at.y, 0, dcOpeCodeOneTec.OPECODE.H3MAKENAVI2.getInt()));
        // Loads the directly added shape for the screen; the idle after it lets that work run
        // before the drawer is used.
        v.LoadShapeOfScreenOut2Thread(true);
        StartBehindGate.idle(300);

        NavigationView nav = act.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.menu_navi_mokuselect, 0);
        StartBehindGate.idle(600);
        assertEquals(dcOpeCodeOneTec.OPECODE.H3MODELESSNAVI, v.m_pOperationSystem.GetOperationCode());
        MapTouch.tap(v, 180, 240);

        // The expected value is the name, x and y, each number with three decimals, formatted in
        // the default locale the test runs under.
        assertEquals(String.format("NV7,%.3f,%.3f", at.x, at.y), AppData.m_Configsys.GetPropString("目標点最新SEL"));
    }

    /** A phone in German: the target chosen in the navigation list shows in the tool's spinner. */
    @Test
    public void targetChosenInTheListShowsInTheToolUnderCommaLocale() {
        Locale saved = Locale.getDefault();
        // Locale.GERMANY uses a comma as the decimal separator, so locale-dependent number
        // formatting and parsing change; the finally block restores the old default for later
        // tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            BearAruqPlaceActivity act = MapTouch.start();
            A2DView v = act.m_Aruq2DContenaView.m2DView;
            MapTouch.setCoordinates(v, 120.0, -340.5);
            // T-A is placed at the same coordinates passed to setCoordinates.
            AppData2.GetNaviLayer().m_ZData.add(JZukeiContent.Make1Zukei_1Tanten("T-A", 120.0, -340.5, 0, dcOpeCodeOneTec.OPECODE.H3MAKENAVI2.getInt()));
            NavigationView nav = act.findViewById(R.id.nav_view);
            nav.getMenu().performIdentifierAction(R.id.menu_navi_controlsettei, 0);
            // A longer wait than elsewhere before the current broad view is cast to the list view
            // and used.
            StartBehindGate.idle(1500);
            Br2NavisousaView list = (Br2NavisousaView) act.m_axBroad2.GetCurrentView();
            ((GridViewRakuNoNandoku) list.findViewById(R.id.gridView1)).performItemClick(null, 0, 0);
            list.findViewById(R.id.idok).performClick();
            StartBehindGate.idle(500);

            nav.getMenu().performIdentifierAction(R.id.menu_navi_mokuselect, 0);
            StartBehindGate.idle(600);
            assertEquals(dcOpeCodeOneTec.OPECODE.H3MODELESSNAVI, v.m_pOperationSystem.GetOperationCode());
            Spinner spinner = v.m_cmHen3MokuhyouSelectOperation.m_JMiniMokuhyouBart.m_BarsList.findViewById(R.id.spinner1);
            // The spinner's selected item must be the chosen name itself.
            assertEquals("T-A", spinner.getSelectedItem());
        } finally {
            Locale.setDefault(saved);
        }
    }
}
