/*
 * Handles the pan and pinch gestures on the map view. A drag begins in onScroll after onDown has
 * recorded the start point. onMove and onScroll keep the offset from that start point, and onUp
 * turns it into scroll positions. A pinch runs from onScaleBegin through onScale to onScaleEnd,
 * which commits it through ScaleKakutei. Meanwhile VirualDraw paints the screen buffers shifted or
 * scaled from the shared fields. After a pinch, m_pinchiDone blocks one-finger dragging until the
 * next onDown.
 */
package zallavan.aruq2017.operation3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.ScaleGestureDetectorHM;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JSEDouble2;

import selleNo.be.hm.primitive.CPoint;
import selleNo.be.hm.primitive.JFPoint;

/**
 * H2HANDCURSOR: the pan and pinch tool at the base of the operation stack.
 * A drag moves the screen buffers by m_ScrollSabun while the finger is down; a pinch scales them by
 * m_ScaleNowkyori / m_ScaleBeginkyori around m_scaleCenter, moved by m_scaleNowkMovingCenter.
 * On release the map itself is scrolled or zoomed, the shifted picture is kept as the buffers'
 * cache for the new area, and the buffers reload.
 */
public class cmHenS3DDScrollOperation extends cmOperationBASEforZulook {

    public JFPoint m_ScrollSabun = new JFPoint();
    public JFPoint m_scaleCenter = new JFPoint();
    public JFPoint m_scaleNowkMovingCenter = new JFPoint();
    public boolean m_scrollFlag = false;
    public boolean m_scaleingPinchiFlag = false;
    /**
     * Both spans start at 1, so the ratio used by VirualDraw and ScaleKakutei is 1, not 0/0,
     * before any pinch.
     */
    public float m_ScaleBeginkyori = 1;
    public float m_ScaleNowkyori = 1;

    //ドラッグ開始位置
    private JFPoint m_DownPoint = new JFPoint();
    //このタッチ中にピンチしたか（ピンチ後の指一本のドラッグはスクロールにしない）
    private boolean m_pinchiDone = false;

    public cmHenS3DDScrollOperation(ActAndAruqActivity papp, A2DView cp) {
        super(papp, cp);
    }

    @Override
    public String GetModeName() {
        return "スクロール";
    }

    @Override
    public boolean onDown(A2DView cp, MotionEvent e) {
        // Every new touch resets the drag state and clears the pinch guard.
        m_DownPoint.SetPoint(e.getX(), e.getY());
        m_ScrollSabun.SetPoint(0, 0);
        m_scrollFlag = false;
        m_pinchiDone = false;
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Drags are ignored while a pinch runs, after a pinch in the same touch, and with more
        // than one finger down.
        if (m_scaleingPinchiFlag || m_pinchiDone || e2.getPointerCount() > 1) {
            return true;
        }
        m_scrollFlag = true;
        // The offset is measured from the down point rather than summed from distanceX and
        // distanceY: down at (100,200) and finger at (160,180) give (60,−20).
        m_ScrollSabun.SetPoint(e2.getX() - m_DownPoint.x, e2.getY() - m_DownPoint.y);
        m_proc_HoldView.invalidate();
        return true;
    }

    @Override
    public boolean onMove(MotionEvent e) {
        // onMove only continues a drag that onScroll has already started.
        if (m_scrollFlag == false || m_scaleingPinchiFlag || e.getPointerCount() > 1) {
            return true;
        }
        m_ScrollSabun.SetPoint(e.getX() - m_DownPoint.x, e.getY() - m_DownPoint.y);
        m_proc_HoldView.invalidate();
        return true;
    }

    /**
     * Scrolls the map by the drag: content follows the finger, so the scroll position moves the
     * other way.
     */
    @Override
    public boolean onUp(MotionEvent e) {
        // A tap without a drag changes nothing and does not reload.
        if (m_scrollFlag == false) {
            return true;
        }
        try {
            int sx = (int) m_ScrollSabun.x;
            int sy = (int) m_ScrollSabun.y;
            A2DView v = m_proc_HoldView;
            // With an offset of (60,−20), the horizontal position drops by 60 and the vertical
            // rises by 20, so the content ends where the finger left it.
            v.SetScrollPos(A2DView.SB_HORZ, v.GetScrollPos(A2DView.SB_HORZ) - sx, true);
            v.SetScrollPos(A2DView.SB_VERT, v.GetScrollPos(A2DView.SB_VERT) - sy, true);

            // Without a display area the caches are not shifted, and only the reload below
            // refreshes the screen.
            JSEDouble2 area = v.GetBasisProRectKokyozahyo();
            if (area != null) {
                v.m_ScreenBufferRasMapEX.CacherasMakeRasBuff(sx, sy, area);
                v.m_ScreenBufferVectorEX.CacherasMakeRasBuffZVS(sx, sy, area);
            }
        } catch (Throwable ex) {
            AppData.SCH2(ex.toString());
        }
        // Resetting before the reload means VirualDraw stops painting the shifted picture; the
        // reload runs even when the scroll step threw.
        m_scrollFlag = false;
        m_ScrollSabun.SetPoint(0, 0);
        m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);
        m_proc_HoldView.invalidate();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetectorHM sgD) {
        // A drag in progress is dropped; the pinch takes over.
        m_scrollFlag = false;
        m_ScrollSabun.SetPoint(0, 0);
        m_pinchiDone = true;
        m_scaleCenter.SetPoint(sgD.getFocusX(), sgD.getFocusY());
        m_scaleNowkMovingCenter.SetPoint(0, 0);
        m_ScaleBeginkyori = sgD.getCurrentSpan();
        m_ScaleNowkyori = m_ScaleBeginkyori;
        // A zero span at the start leaves the pinch untracked, so onScale and onScaleEnd do
        // nothing for this gesture.
        m_scaleingPinchiFlag = m_ScaleBeginkyori > 0;
        return true;
    }

    /**
     * The moving offset is kept in unscaled pixels, as the zoomed drawing multiplies it by the
     * zoom: the point under the first focus then stays under the fingers.
     */
    @Override
    public boolean onScale(ScaleGestureDetectorHM sgD) {
        if (m_scaleingPinchiFlag == false) {
            return true;
        }
        m_ScaleNowkyori = sgD.getCurrentSpan();
        // A zero span keeps the starting span, so the zoom falls back to 1 rather than 0.
        if (m_ScaleNowkyori <= 0) {
            m_ScaleNowkyori = m_ScaleBeginkyori;
        }
        // For example, a begin span of 200 and a current span of 300 give zoom 1.5. A focus moving
        // from (400,500) to (430,470) then stores an offset of (20,−20).
        float zoom = m_ScaleNowkyori / m_ScaleBeginkyori;
        m_scaleNowkMovingCenter.SetPoint((sgD.getFocusX() - m_scaleCenter.x) / zoom, (sgD.getFocusY() - m_scaleCenter.y) / zoom);
        m_proc_HoldView.invalidate();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetectorHM sgD) {
        if (m_scaleingPinchiFlag == false) {
            return;
        }
        try {
            // Any failure in the commit is only reported; the flags below are still reset, so the
            // next gesture starts clean.
            ScaleKakutei(m_ScaleNowkyori / m_ScaleBeginkyori);
        } catch (Throwable ex) {
            AppData.SCH2(ex.toString());
        }
        m_scaleingPinchiFlag = false;
        m_scaleNowkMovingCenter.SetPoint(0, 0);
        m_proc_HoldView.invalidate();
    }

    /**
     * Zooms the map by zoom about the pinch: the map point under the first focus goes to where the
     * fingers ended. With the online map shown, the zoom goes by whole map levels instead.
     */
    private void ScaleKakutei(double zoom) {
        A2DView v = m_proc_HoldView;
        JDPoint center = new JDPoint();
        // center is the map coordinate under the first focus; if it cannot be converted, the pinch
        // is dropped without a zoom.
        if (v.GetCalZahyoCtoK(m_scaleCenter.x, m_scaleCenter.y, center) == false) {
            return;
        }
        if (v.GetGoogle_zoom_disVisible() == false) {
            // The pinch ratio is rounded to whole doublings: 1.5 gives log2 ≈ 0.58, so step 1; 1.3
            // gives step 0 and nothing happens; 0.5 gives step −1. The map is only recomputed
            // around center when setZoom2 accepts the new level.
            int step = (int) Math.round(Math.log(zoom) / Math.log(2.0));
            if (step != 0 && v.pappPointa.m_Aruq2DContenaView.m_mapview.setZoom2(v.pappPointa.m_Aruq2DContenaView.m_mapview.m_google_zoom + step)) {
                v.pappPointa.m_Aruq2DContenaView.m_mapview.googleMapAndroidMapsRecalBigz2(center);
            }
            return;
        }

        double oldBigsz = v.mp_mapDisp.m_Hyouzidat.m_Bigsz;
        // The scale factor multiplies m_Bigsz, e.g. 2.0 × 1.5 = 3.0.
        double newBigsz = oldBigsz * zoom;
        // OnCpzlokBig / OnCpzlokSmall の上限・下限と同じ
        double maxBigsz = v.gyakusanBigz(v.mp_mapDisp, v.GetBasisProRect().Width(),
                AppData.m_Configsys.GetPropBoolean("GPS表示裏ステータス表示") ? 0.05 : 1.2);
        boolean clamped = false;
        // The cap applies only when maxBigsz lies above the current value.
        if (newBigsz > maxBigsz && maxBigsz > oldBigsz) {
            newBigsz = maxBigsz;
            clamped = true;
        }
        if (newBigsz < 1e-05) {
            newBigsz = 1e-05;
            clamped = true;
        }

        // This is the current focus: the start (400,500) plus (20,−20) × 1.5 gives (430,470).
        float endX = m_scaleCenter.x + m_scaleNowkMovingCenter.x * (float) zoom;
        float endY = m_scaleCenter.y + m_scaleNowkMovingCenter.y * (float) zoom;
        v.ZoomDispCommonCodeSeigyo(newBigsz, center, false);
        CPoint now = new CPoint();
        // After zooming around center, the view scrolls by the distance between where center
        // landed and the end point. If it lands at (400,500), the positions change by −30 and +30.
        if (v.GetCalZahyoKtoC(center.x, center.y, now)) {
            v.SetScrollPos(A2DView.SB_HORZ, v.GetScrollPos(A2DView.SB_HORZ) + (int) (now.x - endX), true);
            v.SetScrollPos(A2DView.SB_VERT, v.GetScrollPos(A2DView.SB_VERT) + (int) (now.y - endY), true);
        }

        JSEDouble2 area = v.GetBasisProRectKokyozahyo();
        // The cached picture is only reused when the zoom was applied unclamped, because its scale
        // then matches the map's.
        if (area != null && clamped == false) {
            v.m_ScreenBufferRasMapEX.CacherasMakeRasBuff_Pinchi(zoom, m_scaleNowkMovingCenter.x, m_scaleNowkMovingCenter.y, m_scaleCenter.x, m_scaleCenter.y, area);
            v.m_ScreenBufferVectorEX.CacherasMakeRasBuff_PinchiZVP(zoom, m_scaleNowkMovingCenter.x, m_scaleNowkMovingCenter.y, m_scaleCenter.x, m_scaleCenter.y, area);
        }
        v.LoadShapeOfScreenOut2Thread(true);
    }

    /**
     * While a drag or a pinch runs, cmHenS2NormaryDraw skips the buffers, so they are drawn here
     * moved or scaled. A pinch over the online map leaves the drawing to cmHenS2NormaryDraw.
     */
    @Override
    public void VirualDraw(Canvas canvas) {
        try {
            A2DView v = m_proc_HoldView;
            // Drawing happens only during a drag, or during a pinch when the online map is not
            // shown.
            if (m_scrollFlag == false && (m_scaleingPinchiFlag == false || v.GetGoogle_zoom_disVisible() == false)) {
                return;
            }
            // Without the online map the background is cleared to white and the raster layer is
            // drawn opaque; over the online map the raster layer is half transparent (alpha 128).
            if (v.GetGoogle_zoom_disVisible()) {
                canvas.drawColor(Color.rgb(255, 255, 255));
            }
            Paint paint = new Paint();
            paint.setAlpha(v.GetGoogle_zoom_disVisible() ? 255 : 128);
            if (m_scrollFlag) {
                v.m_ScreenBufferRasMapEX.drawBitmapOffsetRasBuff(canvas, paint, m_ScrollSabun.x, m_ScrollSabun.y);
                // Alpha goes back to 255, so the vector layers are always drawn opaque.
                paint.setAlpha(255);
                v.m_ScreenBufferVectorEX.drawBitmapOffsetRasBuffHVS(canvas, paint, m_ScrollSabun.x, m_ScrollSabun.y);
                v.m_ScreenBufferVectorHEX.drawBitmapOffset(canvas, paint, m_ScrollSabun.x, m_ScrollSabun.y);
            } else {
                // This is the same ratio that onScaleEnd later commits, so the preview and the
                // result agree.
                double zoom = m_ScaleNowkyori / m_ScaleBeginkyori;
                JFPoint mv = m_scaleNowkMovingCenter;
                JFPoint sc = m_scaleCenter;
                v.m_ScreenBufferRasMapEX.drawBitmapOffsetZoomtest2RasBuff(canvas, paint, zoom, mv.x, mv.y, sc.x, sc.y);
                paint.setAlpha(255);
                v.m_ScreenBufferVectorEX.drawBitmapOffsetZoomtest2RasBuffHVP(canvas, paint, zoom, mv.x, mv.y, sc.x, sc.y);
                v.m_ScreenBufferVectorHEX.drawBitmapOffsetZoomtest2(canvas, paint, (float) zoom, mv.x, mv.y, sc.x, sc.y);
            }
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
    }
}
