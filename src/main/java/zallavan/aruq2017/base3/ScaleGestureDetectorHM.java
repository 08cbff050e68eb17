/*
 * Runs a small state machine on each touch event: it ends the pinch on any lift or cancel, skips
 * events with fewer than two pointers, refreshes the focus and spans from pointers 0 and 1, then
 * begins or continues the pinch through the listener. Listener calls always read the values of the
 * current event.
 */
package zallavan.aruq2017.base3;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger pinch detector. The gesture begins when a second pointer goes down, reports each move
 * while two or more pointers are down, and ends when a pointer is lifted or the gesture is
 * cancelled. Spans are the distances between the first two pointers along each axis; the focus is
 * their midpoint.
 */
public class ScaleGestureDetectorHM {

    public interface SimpleOnScaleGestureListenerHM {
        boolean onScale(ScaleGestureDetectorHM detector);
        boolean onScaleBegin(ScaleGestureDetectorHM detector);
        void onScaleEnd(ScaleGestureDetectorHM detector);
    }

    private Context m_Context = null;
    private SimpleOnScaleGestureListenerHM m_Listener = null;
    /**
     * True only between an accepted begin and the next pointer up, up or cancel; the return value
     * of onScaleBegin sets it.
     */
    private boolean m_InProgress = false;

    private float m_FocusX = 0;
    private float m_FocusY = 0;
    private float m_CurrSpanX = 0;
    private float m_CurrSpanY = 0;

    public ScaleGestureDetectorHM(Context context, SimpleOnScaleGestureListenerHM listener) {
        m_Context = context;
        m_Listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        // A lifted pointer, an up or a cancel ends a running pinch before anything else.
        if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            // Lifting any pointer ends the pinch, even when two others stay down; it restarts only
            // on a new pointer down.
            if (m_InProgress) {
                m_InProgress = false;
                m_Listener.onScaleEnd(this);
            }
            return true;
        }

        // A single pointer gives no span; the event is still reported as consumed.
        if (event.getPointerCount() < 2) {
            return true;
        }

        // Example: pointers at (0,0) and (30,40) give focus (15,20) and spans 30 and 40; a third
        // pointer is ignored.
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        m_FocusX = (x0 + x1) / 2;
        m_FocusY = (y0 + y1) / 2;
        m_CurrSpanX = Math.abs(x1 - x0);
        m_CurrSpanY = Math.abs(y1 - y0);

        if (action == MotionEvent.ACTION_POINTER_DOWN && !m_InProgress) {
            // If onScaleBegin returns false, moves are not reported until another pointer goes
            // down.
            m_InProgress = m_Listener.onScaleBegin(this);
        } else if (action == MotionEvent.ACTION_MOVE && m_InProgress) {
            // The return value of onScale is ignored.
            m_Listener.onScale(this);
        }
        return true;
    }

    public float getFocusX() {
        return m_FocusX;
    }

    public float getFocusY() {
        return m_FocusY;
    }

    public float getCurrentSpanX() {
        return m_CurrSpanX;
    }

    public float getCurrentSpanY() {
        return m_CurrSpanY;
    }

    /**
     * Straight-line distance between the two pointers; the example above gives 50.
     */
    public float getCurrentSpan() {
        return (float) Math.sqrt(m_CurrSpanX * m_CurrSpanX + m_CurrSpanY * m_CurrSpanY);
    }
}
