/*
 * Drives the settings screens through the same taps a user makes and checks that confirmed changes
 * persist. Each test starts the activity, brings a screen onto act.m_axBroad2, changes one view,
 * confirms, and then reads the value back from a freshly opened screen or from
 * AppData.m_Configsys. The helper open brings the icon pages to the top when they are not there,
 * turns to a page, taps an icon and returns whatever view is then current. StartBehindGate.idle
 * follows each push, click and close, so that delayed work has run before the current view is
 * read.
 */
package zallavan.aruq2017.broadsupport2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.control3.GridViewRakuHA;

/**
 * The settings pages (Br2SetteiIconsIchiranByCaliber) open each settings screen; what is changed there
 * and confirmed is saved and shown again when the screen is opened anew.
 */
@RunWith(RobolectricTestRunner.class)
public class Br2SettingsWalkTest {

    /** page, icon button, setting view (a CheckBox is toggled, an EditText gets a new text) */
    static final int[][] WALK = {
            {0, R.id.setteiichiran_ippan_1, R.id.prop_dispset_gpsscroll},
            {0, R.id.setteiichiran_ippan_2, R.id.prop_vecdisp_tenname},
            {0, R.id.setteiichiran_ippan_3, R.id.br_chibantenme_tenkashira},
            {0, R.id.setteiichiran_ippan_4, R.id.rasset_wakudisp},
            {0, R.id.setteiichiran_ippan_5, R.id.tegakilayer_disp},
            {0, R.id.setteiichiran_haikeibacklay, R.id.prp_haikeivecgrp_waku},
            {0, R.id.setteiichiran_gps_1, R.id.prop_gps_DemoModechk},
            {0, R.id.setteiichiran_gps_2, R.id.gps_ippan_mihoseichk},
            {0, R.id.setteiichiran_gps_3, R.id.br_naviset_curallow},
            {0, R.id.setteiichiran_cps_1, R.id.cpssettei_takasahaihu},
            {1, R.id.setteiichiran_savesettei, R.id.prop_fileset_dbf_defalter_code},
            {1, R.id.setteiichiran_ml_sosin, R.id.smtp_setting_smtp_server_edit},
    };

    /**
     * All steps share one activity, so each step begins where the previous one left off. The
     * popView at the end of a step closes the reopened screen, so the next open either finds the
     * icon pages on top or pushes them anew.
     */
    @Test
    public void eachSettingsScreenSavesAndShowsAgain() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        for (int[] step : WALK) {
            String where = act.getResources().getResourceEntryName(step[1]);
            AxViewBase2 screen = open(act, step[0], step[1]);
            // A null here means the icon opened a different screen than the table expects; the
            // resource entry name in where says which icon that was.
            View setting = screen.findViewById(step[2]);
            assertNotNull(where, setting);
            Object changed;
            if (setting instanceof CheckBox) {
                changed = !((CheckBox) setting).isChecked();
                ((CheckBox) setting).setChecked((Boolean) changed);
            } else {
                // The text is taken from the view id, so each EditText gets its own value; an id
                // whose last three digits are 234 gives "walk234".
                changed = "walk" + step[2] % 1000;
                ((EditText) setting).setText((String) changed);
            }
            // Some screens confirm through idok_after and others through idok; idok_after is
            // preferred when both exist.
            View ok = screen.findViewById(R.id.idok_after) != null ? screen.findViewById(R.id.idok_after)
                    : screen.findViewById(R.id.idok);
            ok.performClick();
            StartBehindGate.idle(800);
            // The screen has to close on OK. If it stayed open, reopening could hand back the same
            // object and the read-back would prove nothing.
            assertNotSame(where + " stays open", screen, act.m_axBroad2.GetCurrentView());

            AxViewBase2 again = open(act, step[0], step[1]);
            // A new screen object is required, so the value shown must come from the saved
            // settings and not from the edited view.
            assertNotSame(where, screen, again);
            View shown = again.findViewById(step[2]);
            Object now = shown instanceof CheckBox ? (Object) ((CheckBox) shown).isChecked()
                    : ((EditText) shown).getText().toString();
            // changed holds either a Boolean or a String, and assertEquals uses equals, so the
            // boxed isChecked value is compared by value.
            assertEquals(where, changed, now);
            act.m_axBroad2.popView();
            StartBehindGate.idle(300);
        }
    }

    /** The NTRIP list shows all ten slots; editing a slot keeps its stored NTRIP/TCP mode. */
    @Test
    public void ntripListShowsTenSlotsAndEditKeepsMode() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        for (int ii = 0; ii < 10; ii++) {
            // The key has a two-digit slot, so ii = 9 gives "TCPIP補正新:09". The seventh comma field
            // is true for slots 0 to 8 and false only for slot 9, the slot that is edited later.
            AppData.m_Configsys.SetPropVal(String.format("TCPIP補正新:%02d", ii),
                    "host" + ii + ",2101,MP" + ii + ",u,p,false," + (ii == 9 ? "false" : "true"));
        }
        // as the GPS base settings' NTRIP button opens it
        act.m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2PropNtripUserset");
        StartBehindGate.idle(1000);
        AxViewBase2 list = act.m_axBroad2.GetCurrentView();
        GridViewRakuHA grid = (GridViewRakuHA) list.findViewById(R.id.gridView1);
        assertEquals(10, grid.getAdapter().getCount());
        // Field 1 of a row holds the host, so the last row shows the host stored in slot 9.
        assertEquals("host9", grid.getAdapterInternal_ofIndex(9).m_FiledDatas.get(1));

        grid.performItemClick(null, 9, 9);
        // Edit is pressed only once row 9 is the checked item.
        assertEquals(9, grid.getCheckedItemPosition());
        list.findViewById(R.id.vecdata_ntrip_edit).performClick();
        StartBehindGate.idle(800);
        AxViewBase2 edit = act.m_axBroad2.GetCurrentView();
        assertEquals(Br2PropNtripUsersetEdit.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.br_ntrip_server_edit)).setText("host9b");
        edit.findViewById(R.id.idok).performClick();
        StartBehindGate.idle(800);
        // Only the host changes; the port, mount point, user, password and both false flags must
        // come back as stored.
        assertEquals("host9b,2101,MP9,u,p,false,false", AppData.m_Configsys.GetPropString("TCPIP補正新:09"));
    }

    /** The colour picker of the line colour takes the colour under the finger. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colourPickerTakesColourUnderFinger() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        AxViewBase2 screen = open(act, 0, R.id.setteiichiran_ippan_2);
        screen.findViewById(R.id.prop_vecdisp_linecolor).performClick();
        StartBehindGate.idle(1000);
        Br2ZPopBreakColorpic pic = (Br2ZPopBreakColorpic) act.m_axBroad2.GetCurrentView();
        View sel = pic.findViewById(R.id.br_zcommonColorpicSelcol);

        // the first swatch of the palette is red
        View red = ((ViewGroup) ((ViewGroup) ((ViewGroup) pic.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        // The swatch's own bounds are mapped into the picker's coordinates, so the ACTION_UP lands
        // on the swatch centre.
        Rect r = new Rect(0, 0, red.getWidth(), red.getHeight());
        pic.offsetDescendantRectToMyCoords(red, r);
        pic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        assertEquals(Color.RED, ((ColorDrawable) sel.getBackground()).getColor());
        pic.findViewById(R.id.br_zcommonColorpicOK).performClick();
        StartBehindGate.idle(500);
        assertEquals(Color.RED, ((ColorDrawable) screen.findViewById(R.id.prop_vecdisp_linecolor).getBackground()).getColor());
    }

    /** A slope offset that is refused saves nothing: the coordinate system picked with it is not kept after cancel. */
    @Test
    public void cpsRefusedOffsetKeepsCoordinateSystem() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        int before = AppData.m_Configsys.GetPropInt("p１９座標ナンバー");
        AxViewBase2 screen = open(act, 0, R.id.setteiichiran_cps_1);
        ((Spinner) screen.findViewById(R.id.gps_spinner1)).setSelection(before == 5 ? 6 : 5);
        ((EditText) screen.findViewById(R.id.cpssettei_edt_syakyorioffset)).setText("x");
        // The offset "x" is not a number. OK is pressed and then the screen is cancelled, so the
        // stored coordinate number must still equal before.
        screen.findViewById(R.id.idok_after).performClick();
        screen.OnCancel();
        StartBehindGate.idle(500);
        assertEquals(before, AppData.m_Configsys.GetPropInt("p１９座標ナンバー"));
    }

    /** Layer 15 shares index 14 with the hand-drawn line; its new line width is kept on OK. */
    @Test
    public void backLayer15LineWidthKeptOnOk() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        act.m_axBroad2.PushView(Br2PropHaikeiSettei.class.getName());
        StartBehindGate.idle(1000);
        AxViewBase2 screen = act.m_axBroad2.GetCurrentView();
        ((Spinner) screen.findViewById(R.id.backveect_layer_sel)).setSelection(14);
        StartBehindGate.idle(300);
        // Spinner index 14 is layer 15. Adding 3 to its stored width always makes a different
        // value: a stored 2 gives 5.
        int width = AppData.m_Configsys.GetPropIndexInt(14, "LayMtx通常線幅") + 3;
        ((EditText) screen.findViewById(R.id.backveect_linehaba)).setText(String.valueOf(width));
        screen.findViewById(R.id.idok_after).performClick();
        StartBehindGate.idle(800);
        assertEquals(width, AppData.m_Configsys.GetPropIndexInt(14, "LayMtx通常線幅"));
    }

    /** Opens the settings pages as the settings menu (menu_settei) does, turns to the page and taps the icon. */
    static AxViewBase2 open(BearAruqPlaceActivity act, int page, int icon) {
        if (act.m_axBroad2.GetCurrentView() instanceof Br2SetteiIconsIchiranByCaliber == false) {
            act.m_axBroad2.PushView(Br2SetteiIconsIchiranByCaliber.class.getName(), true);
            StartBehindGate.idle(1000);
        }
        Br2SetteiIconsIchiranByCaliber icons = (Br2SetteiIconsIchiranByCaliber) act.m_axBroad2.GetCurrentView();
        // Turns to page 0 or 1, as given in WALK, before the icon is tapped.
        icons.m_caliberControl.DirectHandlingOfViewSel(page);
        StartBehindGate.idle(500);
        icons.findViewById(icon).performClick();
        StartBehindGate.idle(1000);
        // Gives the screen the icon opened; if the tap opened nothing, this is the icon pages
        // themselves.
        return act.m_axBroad2.GetCurrentView();
    }
}
