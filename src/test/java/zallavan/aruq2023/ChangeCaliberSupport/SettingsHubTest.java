/*
 * Walks the settings hub opened from the drawer. openHub, toPage2 and opens are shared steps, and
 * each click is followed by StartBehindGate.idle so the view change has happened before the next
 * lookup. Screens are found in m_axBroad2 by class name. The tests check that hub icons open and
 * close their screens, that the GPS page stays shut without the GPS option, and that the auto
 * report screen stores its three pages' inputs on OK only for a valid interval.
 */
package zallavan.aruq2023.ChangeCaliberSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.broadsupport2.AxViewBase2;
import zallavan.aruq2017.broadsupport2.Br2PropJuukiAutoViewByCaliber;
import zallavan.aruq2017.broadsupport2.Br2SetteiIconsIchiranByCaliber;

/** The settings hub: drawer "settings" → icon pages → each settings screen the icons name. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {

    private static AxViewBase2 openHub(BearAruqPlaceActivity act) {
        // The drawer item is delivered straight to the navigation handler as a RoboMenuItem, not
        // through a drawer tap.
        act.m_drawMenuProcessing.onNavigationItemSelected(new RoboMenuItem(R.id.menu_settei));
        StartBehindGate.idle(1000);
        AxViewBase2 hub = act.m_axBroad2.GetInterManageView(Br2SetteiIconsIchiranByCaliber.class.getName());
        assertNotNull(hub);
        return hub;
    }

    private static void toPage2(AxViewBase2 hub) {
        hub.findViewById(R.id.br2settei_icons_califrm_right).performClick();
        StartBehindGate.idle(1000);
    }

    private static void opens(BearAruqPlaceActivity act, AxViewBase2 hub, int icon, String screen) {
        hub.findViewById(icon).performClick();
        StartBehindGate.idle(1000);
        AxViewBase2 v = act.m_axBroad2.GetInterManageView(screen);
        assertNotNull(screen, v);
        // The screen is popped and checked gone so that the hub is on top again for the next icon.
        act.m_axBroad2.popView();
        StartBehindGate.idle(500);
        assertNull(screen, act.m_axBroad2.GetInterManageView(screen));
    }

    /** The icons whose screens Br2SettingsWalkTest does not walk. */
    @Test
    public void iconsOpenTheirScreens() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        AxViewBase2 hub = openHub(act);
        String p = "zallavan.aruq2017.broadsupport2.";
        // The online map icon is used on the first page, before toPage2. The remaining three icons
        // are clicked after it.
        opens(act, hub, R.id.setteiichiran_online_map_auto, "zallavan.aruq2023.broadsupport2023.Br2PropOnlineMapSetting");
        toPage2(hub);
        opens(act, hub, R.id.setteiichiran_juuki_auto, p + "Br2PropJuukiAutoViewByCaliber");
        opens(act, hub, R.id.setteiichiran_file_share_setting, "zallavan.aruq2023.broadsupport2023.Br2PropSambaFileShareSettingView");
        opens(act, hub, R.id.setteiichiran_userhojo, p + "Br2PropUserHojoSetting");
    }

    /** Without the GPS option in the licence record the GPS pages stay closed. */
    @Test
    public void gpsPagesNeedTheGpsOption() {
        // The licence record here holds only the compass option.
        BearAruqPlaceActivity act = StartBehindGate.start(StartBehindGate.OPTION_COMPASS);
        AxViewBase2 hub = openHub(act);
        hub.findViewById(R.id.setteiichiran_gps_1).performClick();
        StartBehindGate.idle(500);
        assertNull(act.m_axBroad2.GetInterManageView("Br2PropGpsBaseSet"));
        assertEquals("GPSオプションがありません。", ShadowToast.getTextOfLatestToast());
    }

    /** The heavy-machine auto report pages LV1-LV3 keep what is entered. */
    @Test
    public void autoReportPagesSaveTheirSettings() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        AxViewBase2 hub = openHub(act);
        toPage2(hub);
        hub.findViewById(R.id.setteiichiran_juuki_auto).performClick();
        StartBehindGate.idle(1500);
        Br2PropJuukiAutoViewByCaliber juuki = (Br2PropJuukiAutoViewByCaliber)
                act.m_axBroad2.GetInterManageView(Br2PropJuukiAutoViewByCaliber.class.getName());
        assertNotNull(juuki);
        // Each level page is found by type anywhere under the juuki screen. On LV1 the test picks
        // genzaichimode1 and g_timing2, sets a 45-minute interval and ticks GGA.
        CalibJuukiSettei_LV1 lv1 = find(juuki, CalibJuukiSettei_LV1.class);
        lv1.findViewById(R.id.br2_mlatsousin_genzaichimode1).performClick();
        lv1.findViewById(R.id.br2_mlatsousin_g_timing2).performClick();
        ((EditText) lv1.findViewById(R.id.br2_mlatsousin_g_timingminute)).setText("45");
        ((CheckBox) lv1.findViewById(R.id.br2_mlatsousin_g_hb_gga)).setChecked(true);

        juuki.findViewById(R.id.br2jukiat_btnlv2).performClick();
        StartBehindGate.idle(1000);
        CalibJuukiSettei_LV2 lv2 = find(juuki, CalibJuukiSettei_LV2.class);
        lv2.findViewById(R.id.br2_mlatsousin_genzaichimode1).performClick();
        ((EditText) lv2.findViewById(R.id.br2_mlatsousin_g_timingminute)).setText("90");
        ((CheckBox) lv2.findViewById(R.id.br2_mlatsousin_exifadding)).setChecked(true);

        juuki.findViewById(R.id.br2jukiat_btnlv3).performClick();
        StartBehindGate.idle(1000);
        CalibJuukiSettei_LV3 lv3 = find(juuki, CalibJuukiSettei_LV3.class);
        lv3.findViewById(R.id.calibjuki_other_souin2).performClick();
        // Choosing souin2 on LV3 must show the samba layout before its folder field is filled.
        assertEquals(View.VISIBLE, lv3.findViewById(R.id.calibjuki_other_samba_layout).getVisibility());
        ((EditText) lv3.findViewById(R.id.calibjuki_other_samba2)).setText("Photos");

        // an interval under 3 minutes is refused: nothing closes, the old value stays
        ((EditText) lv1.findViewById(R.id.br2_mlatsousin_g_timingminute)).setText("2");
        int before = AppData.m_Configsys.GetPropInt("自動ML送信現在地Time分間隔");
        juuki.findViewById(R.id.idok_after).performClick();
        StartBehindGate.idle(500);
        // Refusal is checked twice: the screen stays in m_axBroad2, and the stored interval equals
        // the value read before the click.
        assertNotNull(act.m_axBroad2.GetInterManageView(Br2PropJuukiAutoViewByCaliber.class.getName()));
        assertEquals(before, AppData.m_Configsys.GetPropInt("自動ML送信現在地Time分間隔"));

        ((EditText) lv1.findViewById(R.id.br2_mlatsousin_g_timingminute)).setText("45");
        juuki.findViewById(R.id.idok_after).performClick();
        StartBehindGate.idle(500);
        // With 45 the OK succeeds, the screen closes, and every choice from the three pages is
        // stored. For example, genzaichimode1 is kept as 自動ML送信Mode 1, g_timing2 as Timing 2, and
        // souin2 as 情報通知転送モード2023 1.
        assertNull(act.m_axBroad2.GetInterManageView(Br2PropJuukiAutoViewByCaliber.class.getName()));
        assertEquals(1, AppData.m_Configsys.GetPropInt("自動ML送信Mode"));
        assertEquals(2, AppData.m_Configsys.GetPropInt("自動ML送信現在地Timing"));
        assertEquals(45, AppData.m_Configsys.GetPropInt("自動ML送信現在地Time分間隔"));
        assertEquals(true, AppData.m_Configsys.GetPropBoolean("自動ML送信現在地内容GGA"));
        assertEquals(1, AppData.m_Configsys.GetPropInt("自動撮影送信Mode"));
        assertEquals(90, AppData.m_Configsys.GetPropInt("自動撮影送信現在地Time分間隔"));
        assertEquals(true, AppData.m_Configsys.GetPropBoolean("自動撮影画像EXIF追記"));
        assertEquals(1, AppData.m_Configsys.GetPropInt("情報通知転送モード2023"));
        assertEquals("Photos", AppData.m_Configsys.GetPropString("重機共有フォルダ＃写真"));
    }

    /**
     * Throws AssertionError with the type's simple name when no view of that type is found, so a
     * missing page fails the test at the lookup.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        T t = findOrNull(root, type);
        if (t == null) throw new AssertionError(type.getSimpleName() + " not found");
        return t;
    }

    /**
     * Depth-first, pre-order search. It returns root itself if root matches, otherwise the first
     * match among the children in index order, or null when nothing matches.
     */
    private static <T extends View> T findOrNull(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = findOrNull(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
