/*
 * Draws freehand lines on the map view with a finger and saves them as line shapes on layer 14.
 * onDown starts a stroke, onMove extends it and onUp closes it, so a stroke exists only after that
 * full sequence. Each touch point is converted to map coordinates and stored, and the on-screen
 * look is kept in an offscreen bitmap. That bitmap is rebuilt from the stored points whenever
 * zoom, scroll or line style changes. onFinish turns every stored stroke into a shape and ends the
 * operation.
 */
package zallavan.aruq2017.operation3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.base3.ScaleGestureDetectorHM;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;

import selleNo.be.hm.primitive.BitmapOffset;
import selleNo.be.hm.primitive.CPoint;
import selleNo.be.hm.primitive.JFPoint;
import selleNo.environment.JTerminalEnviron;

import java.util.ArrayList;

//手書きでラインを記入する
public class cmHen4Tegaki extends cmHenS2DirectScInterCaller {

    /**
     * Points of the stroke in progress, in map coordinates; onDown replaces the list, so each
     * stroke gets its own list.
     */
    ArrayList<ApexFOne> m_apexfarray = new ArrayList<ApexFOne>();

    /**
     * Completed strokes, oldest first, each one list of map-coordinate points; the undo button
     * removes from the end.
     */
    ArrayList<ArrayList<ApexFOne>> m_lineList = new ArrayList<ArrayList<ApexFOne>>();

    /**
     * Offscreen image of all completed strokes, in screen coordinates; created in InitialingStart
     * at the view's size.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;

    public Paint m_Paint2;
    double m_scale = 0;

    private Path m_Path = new Path();
    /**
     * Screen-coordinate path of the stroke in progress; VirualDraw paints it over the bitmap.
     */
    private Path m_Path_kari = new Path();

    private float m_startX = 0;
    private float m_startY = 0;
    /**
     * Stays true until a move or up event lands somewhere other than the down position; onUp then
     * draws a dot instead of a path.
     */
    private boolean isPoint = true;

    private int m_normLineColor = 0;
    private int m_lineHaba = 1;

    //現在のposition左上を0とする。
    float m_x = 0;
    /**
     * Total two-finger scroll offset, lowered by each onScroll delta.
     */
    float m_y = 0;

    //各イベントが一致して移動した量を保持する。
    float m_thisX = 0;
    float m_thisY = 0;

    private boolean isScale = false;
    private boolean isScroll = false;
    /**
     * Set by onUp after a scroll so that the next VirualDraw rebuilds the bitmap once for the new
     * view position.
     */
    private boolean isScrollEnd = false;


    public cmHen4Tegaki(ActAndAruqActivity papp, A2DView proc_HoldView) {
        super(papp, proc_HoldView);
    }

    @Override
    public boolean onDown(A2DView itsView, MotionEvent event) {

        // While a pinch is active, no stroke is started here.
        if (isScale == true) {
            return super.onMove(event);
        }

        float x = event.getX();
        float y = event.getY();

        m_startX = x;
        m_startY = y;

        float scx = x - m_x;
        float scy = y - m_y;

        m_Path.reset();
        m_Path.moveTo(scx, scy);

        m_Path_kari.reset();
        m_Path_kari.moveTo(x, y);

        m_apexfarray = new ArrayList<ApexFOne>();
        JDPoint jdp = new JDPoint();
        // Screen position to map coordinates, so the stroke stays attached to the map after zoom
        // or scroll.
        m_proc_HoldView.GetCalZahyoCtoK(x, y, jdp);
        ApexFOne apx = ApexFOne.Make1Point(jdp.x, jdp.y, 0, dcOpeCodeOneTec.OPECODE.H4TEGAKI.getInt());
        m_apexfarray.add(apx);

        m_proc_HoldView.invalidate();

        return super.onDown(itsView, event);
    }

    @Override
    public boolean onMove(MotionEvent event) {

        if (isScale == true) {
            return super.onMove(event);
        }

        float x = event.getX();
        float y = event.getY();

        // Example: down at (10,20) and a move to (10,20) keeps isPoint true; a move to (11,20)
        // clears it.
        if (m_startX != x || m_startY != y) {
            isPoint = false;
        }

        float scx = x - m_x;
        float scy = y - m_y;

        m_Path.lineTo(scx, scy);

        m_Path_kari.lineTo(x, y);


        JDPoint jdp = new JDPoint();
        m_proc_HoldView.GetCalZahyoCtoK(x, y, jdp);
        ApexFOne apx = ApexFOne.Make1Point(jdp.x, jdp.y, 0, dcOpeCodeOneTec.OPECODE.H4TEGAKI.getInt());
        m_apexfarray.add(apx);

        m_proc_HoldView.invalidate();

        return super.onMove(event);
    }

    @Override
    public boolean onUp(MotionEvent event) {

        m_thisX = 0;
        m_thisY = 0;

        if (isScroll == true) {
            isScrollEnd = true;
        }

        // A touch that ends a pinch clears the current paths and is not added to m_lineList.
        if (isScale == true) {
            isScale = false;
            m_Path.reset();
            m_Path_kari.reset();
            m_proc_HoldView.invalidate();
            return super.onUp(event);
        }

        float x = event.getX();
        float y = event.getY();

        if (m_startX != x || m_startY != y) {
            isPoint = false;
        }

        float scx = x - m_x;
        float scy = y - m_y;

        m_Path.lineTo(scx, scy);
        m_Path_kari.lineTo(x, y);

        // A tap with no movement draws a dot, because a path made of one repeated point would show
        // nothing.
        if (isPoint == true) {
            mCanvas.drawPoint(x, y, m_Paint2);
        } else {

            mCanvas.drawPath(m_Path_kari, m_Paint2);

        }
        m_Path.reset();
        m_Path_kari.reset();


        JDPoint jdp = new JDPoint();
        m_proc_HoldView.GetCalZahyoCtoK(x, y, jdp);
        ApexFOne apx = ApexFOne.Make1Point(jdp.x, jdp.y, 0, dcOpeCodeOneTec.OPECODE.H4TEGAKI.getInt());
        m_apexfarray.add(apx);

        // Adds the stroke to the list of strokes that onFinish saves; isPoint is reset below for
        // the next stroke.
        m_lineList.add(m_apexfarray);

        isPoint = true;
        isScroll = false;

        m_proc_HoldView.invalidate();

        return super.onUp(event);
    }

    @Override
    public void InitialingStart() {

        // These mode flags are set before super.InitialingStart().
        m_mainmapv_opeend_buttonenable = true;
        m_mainmapv_apexsnap_switchenable = false;
        m_mainmapv_opePanelAllbuttonHide = true;

        super.InitialingStart();

        Toast.makeText(pappPointa, "スクロール移動は2本指で可能です。", Toast.LENGTH_LONG).show();

        FreeButtonCtrl(true, true, GetKakuteiBtuttoncaption());

        SetOpeFreeButtonEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteBeforeLine();
            }
        });

        // Needs the view to be laid out already; with a width or height of zero, createBitmap
        // would throw.
        mBitmap = Bitmap.createBitmap(m_proc_HoldView.getWidth(), m_proc_HoldView.getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);

        m_Paint2 = new Paint();
        m_Paint2.setStyle(Paint.Style.STROKE);
        // Colour and width come from the layer 14 settings; VirualDraw checks them again on each
        // frame.
        m_normLineColor = AppData.m_Configsys.GetPropIndexInt(14, "LayMtx" + "ライン色" + "#" + "通常");
        m_Paint2.setColor(m_normLineColor);
        m_Paint2.setAntiAlias(true);

        m_lineHaba = AppData.m_Configsys.GetPropIndexInt(14, "LayMtx" + "通常線幅");
        m_Paint2.setStrokeWidth((float) JTerminalEnviron.GetResolutionRatioKantan(m_lineHaba));

        m_scale = pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_Bigsz;
    }


    private void deleteBeforeLine() {

        int count = m_lineList.size();

        // With no strokes stored, a message is shown and nothing changes.
        if (count == 0) {
            Toast.makeText(pappPointa, "手書きラインが記入されていません", Toast.LENGTH_SHORT).show();
            return;
        }

        m_lineList.remove(count - 1);

        // The bitmap holds pixels only, so the remaining strokes are redrawn from their stored
        // points.
        setLinePath();
        m_proc_HoldView.invalidate();

    }

    @Override
    public void onCancel() {

        // When the snap mini list exists, cancel only clears it; otherwise the strokes drawn so
        // far are saved through onFinish.
        if (m_snapList.m_miniSnapList != null) {
            m_snapList.clearApexList();
        } else {
            onFinish();
        }

    }

    @Override
    public String GetModeName() {
        return "手書き入力";
    }

    public String GetKakuteiBtuttoncaption() {
        String returns = "1つ戻る";
        return returns;
    }


    @Override
    public void onFinish() {

        int lineCount = m_lineList.size();

        for (int i = 0; i < lineCount; i++) {
            // Each stroke becomes one separate line shape, tagged "T1", in layer 14.
            AppData2.GetMtxLayerAll().GetMtxLayer(14).m_ZData.add(JZukeiContent.Make1Zukei_1LineMoveAp("T1", m_lineList.get(i)));
        }

        // The layer's binary block is cleared and the screen shapes are reloaded, so the new
        // shapes appear.
        AppData2.GetMtxLayerAll().GetMtxLayer(14).SetBinalyBlock(null);
        m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);

        mBitmap = null;
        m_proc_HoldView.m_pOperationSystem.OperationEND();
        m_proc_HoldView.invalidate();

    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetectorHM detector) {
        isScale = true;
        m_Path.reset();
        super.onScaleBegin(detector);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {

        int pointcount = e2.getPointerCount();

        // One-finger drags go to drawing, so only gestures with two or more pointers scroll, and
        // the parent does not get single-finger scrolls.
        if (pointcount <= 1) {
            return true;
        }

        isScroll = true;

        m_Path.reset();
        m_Path_kari.reset();
        // Deltas are cut to whole pixels; dx = 3.7 lowers m_x by 3.
        m_x -= (int) dx;
        m_y -= (int) dy;
        m_thisX -= (int) dx;
        m_thisY -= (int) dy;

        m_proc_HoldView.invalidate();

        return super.onScroll(e1, e2, dx, dy);
    }

    @Override
    public void VirualDraw(Canvas canvas) {

        int normLineColor = AppData.m_Configsys.GetPropIndexInt(14, "LayMtx" + "ライン色" + "#" + "通常");
        int lineHabaColor = AppData.m_Configsys.GetPropIndexInt(14, "LayMtx" + "通常線幅");

        // A settings change restyles the paint and redraws every stored stroke with it.
        if (m_lineHaba != lineHabaColor || m_normLineColor != normLineColor) {
            m_normLineColor = normLineColor;
            m_lineHaba = lineHabaColor;
            m_Paint2.setColor(m_normLineColor);
            m_Paint2.setStrokeWidth((float) JTerminalEnviron.GetResolutionRatioKantan(m_lineHaba));
            setLinePath();
        }

        double scale = pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.m_Hyouzidat.m_Bigsz;

        // Zoom changes where map points fall on screen, so the bitmap is rebuilt from map
        // coordinates.
        if (m_scale != scale) {
            setLinePath();
            m_scale = scale;
        }

        if (isScrollEnd == true) {
            setLinePath();
            isScrollEnd = false;
        }

        //ピンチ時の拡大・縮小を取得
        boolean scalingpinchiflag = GetSaclingPinchiFlag();
        if (scalingpinchiflag) {
            // During a pinch the old bitmap is stretched instead of redrawn; a finger distance
            // that grows from 200 to 300 gives a factor of 1.5.
            double scale2 = GetScaleNowkyori() / GetScaleBeginkyori();
            JFPoint scx1 = GetScaleNowkMovingCenter();
            JFPoint scx = GetScaleCenter();

            BitmapOffset.drawBitmapOffsetZoomIndividual(canvas, mBitmap, m_Paint2,
                    (float) scale2,
                    scx1.x,
                    scx1.y,
                    scx.x, scx.y);

        } else {
            canvas.drawBitmap(mBitmap, 0, 0, m_Paint2);
        }

        // The stroke in progress is drawn last so it sits above the completed strokes.
        canvas.drawPath(m_Path_kari, m_Paint2);

    }


    /**
     * Rebuilds the bitmap from m_lineList, turning each stored map point back into the current
     * screen position.
     */
    private void setLinePath() {

        //全クリア
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        int lineCount = m_lineList.size();

        m_Path = new Path();

        for (int i = 0; i < lineCount; i++) {

            boolean pointflag = true;
            ArrayList<ApexFOne> apexlist = m_lineList.get(i);
            int apcount = apexlist.size();

            double startx = 0;
            double starty = 0;

            for (int k = 0; k < apcount; k++) {

                ApexFOne apfone = apexlist.get(k);
                double nowlocx = apfone.m_x;
                double nowlocy = apfone.m_y;

                CPoint cp = new CPoint();
                m_proc_HoldView.GetCalZahyoKtoC(nowlocx, nowlocy, cp);
                if (k == 0) {
                    startx = cp.x;
                    starty = cp.y;
                    m_Path.moveTo((float) cp.x, (float) cp.y);
                } else {
                    // Any point that differs from the first marks the stroke as a line; if every
                    // point matches the first, it is drawn as a dot.
                    if (startx != cp.x || starty != cp.y) {
                        pointflag = false;
                    }
                    m_Path.lineTo((float) cp.x, (float) cp.y);
                }

            }

            //lineList一つ一つごとにPathでラインをつくる。
            if (pointflag == true) {
                mCanvas.drawPoint((float) startx, (float) starty, m_Paint2);
            } else {
                mCanvas.drawPath(m_Path, m_Paint2);
            }
            // The path is reset for each stroke so that strokes are never joined to one another.
            m_Path.reset();

        } // end of all line

        m_proc_HoldView.invalidate();

    }

}
