/*
 * Checks the screen that asks for first coordinates. On a fresh project the make-point icon raises
 * a dialog whose positive button opens Br2InitZahyoPointmake. OK with numeric X/Y stores them as
 * the PEP_INIT_TEN_POSITION extra point and gives the map a nonzero display scale. Text that does
 * not parse keeps the screen open and stores nothing.
 */
package zallavan.aruq2017.broadsupport2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.PointExtraP;

/**
 * First coordinates: making a point on a project with no coordinates asks for them first
 * (Br2InitZahyoPointmake), and the typed X/Y become the initial point the map is placed on.
 */
@RunWith(RobolectricTestRunner.class)
public class Br2InitZahyoPointmakeTest {

    @Test
    public void makePointWithoutCoordinatesSetsTheTypedOrigin() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        Br2MainCadScreen cad = act.GetCadScreenFromBroad2();
        // A display scale of zero is the starting state here; the last assertion expects it to
        // change once the origin is set.
        assertEquals(0.0, cad.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_hyouziritu, 0.0);

        cad.findViewById(R.id.mainmapv_iconmkpoint).performClick();
        StartBehindGate.idle(200);
        // The positive button of the dialog raised by the make-point icon leads to
        // Br2InitZahyoPointmake.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartBehindGate.idle(500);

        Br2InitZahyoPointmake view = (Br2InitZahyoPointmake) act.m_axBroad2.GetCurrentView();
        ((EditText) view.findViewById(R.id.br2editx)).setText("-35210.250");
        ((EditText) view.findViewById(R.id.br2edity)).setText("12000.500");
        view.findViewById(R.id.br2ok).performClick();
        StartBehindGate.idle(1000);

        // The typed strings come back as doubles: "-35210.250" becomes -35210.25 and "12000.500"
        // becomes 12000.5.
        PointExtraP origin = AppData2.GetPointEx().GetPointExtraPointOne(PointExtraP.PEP_INIT_TEN_POSITION, null);
        assertNotNull(origin);
        assertEquals(-35210.25, origin.m_x, 1e-9);
        assertEquals(12000.5, origin.m_y, 1e-9);
        assertTrue(!(act.m_axBroad2.GetCurrentView() instanceof Br2InitZahyoPointmake));
        assertNotEquals(0.0, cad.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_hyouziritu, 0.0);
    }

    /** Text that is no number leaves the screen open and sets nothing. */
    @Test
    public void nonNumericInputKeepsTheScreen() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        // The screen is pushed directly, skipping the icon and the dialog, so only its input check
        // runs.
        Br2InitZahyoPointmake view = (Br2InitZahyoPointmake) act.m_axBroad2.PushView(Br2InitZahyoPointmake.class.getName());
        StartBehindGate.idle(500);
        ((EditText) view.findViewById(R.id.br2editx)).setText("abc");
        view.findViewById(R.id.br2ok).performClick();
        StartBehindGate.idle(500);

        assertEquals(view, act.m_axBroad2.GetCurrentView());
        assertEquals(null, AppData2.GetPointEx().GetPointExtraPointOne(PointExtraP.PEP_INIT_TEN_POSITION, null));
    }
}
