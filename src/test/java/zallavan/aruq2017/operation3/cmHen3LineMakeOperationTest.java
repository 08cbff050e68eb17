/*
 * Tests the line tool started from its CAD icon. Taps build the editing line in GetEditingLine(0),
 * and the opefree button plus a confirm dialog finish it. A second dialog then decides between a
 * polygon and an open line. answer, TAPS and tapThreeAndConfirm are shared steps, and lastShape
 * finds the result in layer 0. Each test also checks that the editing line is empty afterwards.
 */
package zallavan.aruq2017.operation3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;

/**
 * H3LINEMAKE from the CAD screen's line icon: three taps, then the confirm button makes a polygon
 * of them, or an open line when 画地にしますか is answered キャンセル.
 */
@RunWith(RobolectricTestRunner.class)
public class cmHen3LineMakeOperationTest {
    private static void answer(int button) {
        // The first wait lets the dialog appear before it is fetched; the second lets the click's
        // work finish.
        StartBehindGate.idle(300);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(button).performClick();
        StartBehindGate.idle(500);
    }

    /**
     * Three screen positions that do not lie on one line, so the closed shape has area.
     */
    private static final float[][] TAPS = {{100, 150}, {240, 170}, {160, 320}};

    /** Starts the tool from its icon, taps TAPS, presses the confirm button and answers 確定してよろしいですか？ yes. */
    private static A2DView tapThreeAndConfirm() {
        BearAruqPlaceActivity act = MapTouch.start();
        A2DView v = act.m_Aruq2DContenaView.m2DView;
        MapTouch.setCoordinates(v, -34000.0, -12000.0);

        act.GetCadScreenFromBroad2().findViewById(R.id.mainmapv_iconmkline).performClick();
        StartBehindGate.idle(300);
        assertEquals(dcOpeCodeOneTec.OPECODE.H3LINEMAKE, v.m_pOperationSystem.GetOperationCode());
        for (float[] t : TAPS) MapTouch.tap(v, t[0], t[1]);
        // Each tap adds one entry to the editing line before anything is confirmed.
        assertEquals(3, AppData2.m_MainDocument.GetEditingLine(0).size());

        // Here opefree acts as the finish button and raises 確定してよろしいですか？.
        v.findViewById(R.id.mainmapv_opefree).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);      // 確定してよろしいですか？
        return v;
    }

    /**
     * Returns the last shape in layer 0 with more than one vertex, which skips single points;
     * returns null if there is none.
     */
    private static JZukeiContent lastShape() {
        JZukeiContent shape = null;
        for (JZukeiContent z : AppData2.GetZukeidata(0).m_ZData) {
            if (z.m_apexfarray.size() > 1) shape = z;
        }
        return shape;
    }

    @Test
    public void threeTapsMakeAPolygon() {
        tapThreeAndConfirm();
        answer(DialogInterface.BUTTON_POSITIVE);      // 画地にしますか？

        JZukeiContent polygon = lastShape();
        assertTrue(polygon.m_polygonflag);
        assertEquals(3, polygon.m_apexfarray.size());
        // A finished shape leaves the editing line empty.
        assertEquals(0, AppData2.m_MainDocument.GetEditingLine(0).size());
    }

    @Test
    public void threeTapsAnsweredNoMakeAnOpenLine() {
        A2DView v = tapThreeAndConfirm();
        // Read before the answer, because the new line's name must carry the counter's value at
        // that moment.
        int lineNo = AppData2.m_MainDocument.m_LineIncriRenban;
        // BUTTON_NEUTRAL is the キャンセル that keeps the shape an open line.
        answer(DialogInterface.BUTTON_NEUTRAL);       // 画地にしますか？ キャンセル

        JZukeiContent line = lastShape();
        assertFalse(line.m_polygonflag);
        assertEquals(3, line.m_apexfarray.size());
        for (int i = 0; i < TAPS.length; i++) {
            JDPoint k = MapTouch.toMap(v, TAPS[i][0], TAPS[i][1]);
            // Each vertex must match its tap's map position within 0.01.
            assertEquals(k.x, line.m_apexfarray.get(i).m_x, 0.01);
            assertEquals(k.y, line.m_apexfarray.get(i).m_y, 0.01);
        }
        // The expected name is the p路線名頭文字 prefix followed by the counter; prefix "L" and counter
        // 4 would give "L4".
        assertEquals(String.format("%s%d", AppData.m_Configsys.GetPropString("p路線名頭文字"), lineNo),
                line.GetName());
        assertEquals(0, AppData2.m_MainDocument.GetEditingLine(0).size());
    }
    /** A tap back on the first point after one other point makes a two-point line, not a polygon. */
    @Test
    public void backToTheStartOverOnePointMakesALine() {
        BearAruqPlaceActivity act = MapTouch.start();
        A2DView v = act.m_Aruq2DContenaView.m2DView;
        MapTouch.setCoordinates(v, -34000.0, -12000.0);
        act.GetCadScreenFromBroad2().findViewById(R.id.mainmapv_iconmkline).performClick();
        StartBehindGate.idle(300);
        // Taps the first position, the second, and then the first again.
        for (float[] t : new float[][]{TAPS[0], TAPS[1], TAPS[0]}) MapTouch.tap(v, t[0], t[1]);
        // The repeated tap still counts as an entry, so three are stored.
        assertEquals(3, AppData2.m_MainDocument.GetEditingLine(0).size());

        v.findViewById(R.id.mainmapv_opefree).performClick();
        // Only this first question is answered before the shape is read.
        answer(DialogInterface.BUTTON_POSITIVE);      // 確定してよろしいですか？

        JZukeiContent line = lastShape();
        assertFalse(line.m_polygonflag);
        // The tap back on the start is dropped, which leaves two vertices and no polygon.
        assertEquals(2, line.m_apexfarray.size());
        assertEquals(0, AppData2.m_MainDocument.GetEditingLine(0).size());
    }
}
