/*
 * Puts two hand-drawn strokes into layer 14 at screen positions relative to the view centre and
 * starts the rectangle delete for hand-drawn lines from the drawer menu. It deletes and checks
 * that only the stroke outside the box is left, then undoes through the modeless undo button and
 * checks that both strokes are back. Confirmations go through yes(), and the undo button is
 * checked disabled both before the delete and after the one undo.
 */
package zallavan.aruq2023.operation2023;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContentMtx;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.operation3.MapTouch;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

/** Rectangle delete of hand-drawn lines from the drawer: the line in the box goes, the other stays; undo brings it back. */
@RunWith(RobolectricTestRunner.class)
public class cmHen4TegakiDelKukeiOperationTest {

    /** A stroke at screen positions, stored as the hand-drawing tool stores it in layer 14. */
    private static void stroke(A2DView v, IOJZukeiContentMtx layer, float... xy) {
        // xy holds x,y pairs in screen pixels, so its length must be even; an odd length makes
        // xy[i + 1] go out of bounds. Each pair is turned into plan coordinates by GetCalZahyoCtoK
        // before it becomes a point tagged with the H4TEGAKI operation code.
        ArrayList<ApexFOne> ap = new ArrayList<>();
        for (int i = 0; i < xy.length; i += 2) {
            JDPoint k = new JDPoint();
            v.GetCalZahyoCtoK(xy[i], xy[i + 1], k);
            ap.add(ApexFOne.Make1Point(k.x, k.y, 0, dcOpeCodeOneTec.OPECODE.H4TEGAKI.getInt()));
        }
        layer.m_ZData.add(JZukeiContent.Make1Zukei_1LineMoveAp("T1", ap));
    }

    private static void yes() {
        // Waits for the confirmation dialog to appear, accepts it, then lets the follow-up work on
        // the looper run.
        StartBehindGate.idle(800);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartBehindGate.idle(500);
    }

    @Test
    public void boxDeletesTheStrokeInsideAndUndoRestoresIt() {
        BearAruqPlaceActivity act = MapTouch.start();
        A2DView v = act.m_Aruq2DContenaView.m2DView;
        MapTouch.setCoordinates(v, -34000.0, -12000.0);

        IOJZukeiContentMtx layer = AppData2.GetMtxLayerAll().GetMtxLayer(14);
        // Cleared so the layer holds only the two strokes made here and the size checks count just
        // them.
        layer.m_ZData.clear();
        float cx = v.GetBasisProRect().Width() / 2f, cy = v.GetBasisProRect().Height() / 2f;
        stroke(v, layer, cx - 20, cy - 10, cx + 20, cy + 10);                 // in the 300 px box
        // This stroke lies 170 to 180 px above the centre, past the 150 px half height of the box,
        // so it stays.
        stroke(v, layer, cx - 40, cy - 180, cx + 40, cy - 170);               // above it
        // The id of the outside stroke is kept so the later check can confirm that the survivor is
        // this one.
        String outside = layer.m_ZData.get(1).m_id;

        NavigationView nav = act.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.menu_delete_kukei_tegaki, 0);
        StartBehindGate.idle(600);
        assertEquals(dcOpeCodeOneTec.OPECODE.H4TANTENDELKUKEITEGAKI, v.m_pOperationSystem.GetOperationCode());
        assertTrue(!act.GetCadScreenFromBroad2().findViewById(R.id.modeless_tegakiUndo).isEnabled());

        v.findViewById(R.id.mainmapv_opefree).performClick();              // delete
        yes();
        assertEquals(1, layer.m_ZData.size());
        assertEquals(outside, layer.m_ZData.get(0).m_id);

        act.GetCadScreenFromBroad2().findViewById(R.id.modeless_tegakiUndo).performClick();
        yes();
        // Read again from GetMtxLayerAll so the check sees the layer held after the undo rather
        // than the earlier reference.
        layer = AppData2.GetMtxLayerAll().GetMtxLayer(14);
        assertEquals(2, layer.m_ZData.size());
        // The one undo has used up what there was to undo, so the button is off again.
        assertTrue(!act.GetCadScreenFromBroad2().findViewById(R.id.modeless_tegakiUndo).isEnabled());
    }
}
