/*
 * Static helpers that let the operation3 tests drive the map view as a user would. They start the
 * app with an empty shape layer, set the map's coordinate origin, and run a box delete from the
 * drawer. They also send synthetic touch events and convert between screen and map coordinates.
 * Touch helpers share the static down time, so every event of one gesture reports the same down
 * time. Each event is followed by a short scheduler idle so the view's posted work runs before the
 * next event.
 */
package zallavan.aruq2017.operation3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.PointExtraP;
import zallavan.aruq2017.basedata.primitive.JDPoint;

import selleNo.be.hm.primitive.CPoint;

import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;

/** Test helper: touches on the map view, and the map's coordinate setting as Br2InitZahyoPointmake makes it. */
public final class MapTouch {
    private MapTouch() {
    }

    /**
     * Starts the app behind the gate with the device information that the launcher
     * (ActSelecterActivity.onCreate) reads first, on which the tap tolerances depend.
     */
    public static BearAruqPlaceActivity start() {
        // The start is run before the clearing below, so the static document data the cleared list
        // belongs to is set up first.
        BearAruqPlaceActivity act = StartBehindGate.start();
        // the document's shapes are static and outlive an earlier test's activity
        AppData2.GetZukeidata(0).m_ZData.clear();
        return act;
    }

    /** Sets the map's coordinate origin as the coordinate-setting screen does, then redraws. */
    public static void setCoordinates(A2DView v, double x, double y) {
        PointExtraP p = new PointExtraP();
        p.m_x = x;
        p.m_y = y;
        p.m_knid = 1;
        AppData2.GetPointEx().InitSetExtraPointExchange(p, 1);
        // Recalculation is forced and idled, so later toMap and toScreen calls use the new origin.
        v.RecalRedrawOn(true);
        StartBehindGate.idle(300);
    }

    /** A box delete picked from the drawer, then run by the free button (the box is the whole screen) and confirmed. */
    static void boxDeleteFromDrawer(BearAruqPlaceActivity act, int menuId, dcOpeCodeOneTec.OPECODE code) {
        A2DView v = act.m_Aruq2DContenaView.m2DView;
        NavigationView nav = act.findViewById(R.id.nav_view);
        // Flags 0 make this act like picking the item in the drawer.
        nav.getMenu().performIdentifierAction(menuId, 0);
        StartBehindGate.idle(600);
        // The drawer item must have switched the map to the expected operation before the free
        // button runs it.
        assertEquals(code, v.m_pOperationSystem.GetOperationCode());

        v.findViewById(R.id.mainmapv_opefree).performClick();
        StartBehindGate.idle(800);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The delete is confirmed with OK. If no dialog appeared, ask is null and the test fails
        // here.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartBehindGate.idle(500);
    }

    /**
     * This holds the down time of the current gesture. It is set only by ACTION_DOWN and reused by
     * the gesture's later events.
     */
    private static long down;

    /**
     * Pointer i gets id i, finger tool type, and pressure and size 1. The remaining obtain
     * arguments are meta and button state 0, x and y precision 1, and device id, edge flags,
     * source and flags 0.
     */
    private static MotionEvent ev(int action, float[][] pts) {
        int n = pts.length;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = pts[i][0];
            pc[i].y = pts[i][1];
            pc[i].pressure = 1;
            pc[i].size = 1;
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static void send(A2DView v, int action, float[]... pts) {
        // Only ACTION_DOWN sets down, so every gesture must begin with a down event.
        if (action == MotionEvent.ACTION_DOWN) down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(ev(action, pts));
        StartBehindGate.idle(20);
    }

    static void tap(A2DView v, float x, float y) {
        send(v, MotionEvent.ACTION_DOWN, new float[]{x, y});
        send(v, MotionEvent.ACTION_UP, new float[]{x, y});
        // The 400 ms idle after the up lets work that the view posts for a tap run before the
        // caller checks its result.
        StartBehindGate.idle(400);
    }

    static void drag(A2DView v, float x1, float y1, float x2, float y2) {
        send(v, MotionEvent.ACTION_DOWN, new float[]{x1, y1});
        // The five moves fall at 1/5 to 5/5 of the way. From (0,0) to (100,0) they are x = 20, 40,
        // 60, 80 and 100, the last one at the end point.
        for (int i = 1; i <= 5; i++) {
            send(v, MotionEvent.ACTION_MOVE, new float[]{x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5});
        }
        send(v, MotionEvent.ACTION_UP, new float[]{x2, y2});
        StartBehindGate.idle(300);
    }

    static JDPoint toMap(A2DView v, float x, float y) {
        JDPoint p = new JDPoint();
        // This converts screen to map coordinates, written into p with the view's current origin
        // and scale.
        v.GetCalZahyoCtoK(x, y, p);
        return p;
    }

    static CPoint toScreen(A2DView v, JDPoint p) {
        CPoint c = new CPoint();
        v.GetCalZahyoKtoC(p.x, p.y, c);
        return c;
    }
}
