/*
 * Runs an editing mode that deletes freehand lines from matrix layer 14 using a red on-screen
 * rectangle the user drags, resizes by its corner icon or pinches. Each time a gesture ends,
 * viewDelTaisyouLine rebuilds the map of lines to highlight. A line is selected when one of its
 * points lies in the rectangle, or when one of its segments crosses a rectangle edge. The free
 * button runs deleteConfirmation, which deletes the selected lines after a dialog and keeps a deep
 * copy of the layer data. The modeless bar's undo button restores that copy through tegakiUndo.
 * The rectangle is kept in screen coordinates (m_x, m_y, width, height) and converted to model
 * coordinates only when lines are tested.
 */
package zallavan.aruq2023.operation2023;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.ScaleGestureDetectorHM;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContentMtx;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.operation3.cmHenS2DirectScInterCaller;
import zallavan.aruq2023.modeless2023.ModelessOfDelKukeiTegaki;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.cmCopyUtil;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.CPoint;
import selleNo.be.hm.primitive.CRect;
import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JFPoint;
import selleNo.environment.JTerminalEnviron;

import java.util.ArrayList;
import java.util.HashMap;

// 領域の指定の観点
// 矩形で選択する
// 中途半端なところをわ処理しない

// 手書きのtantenが矩形でひとつでも選択された手書きライン
// 矩形がはいった手書きライン

// 上記いずれか
//      ->先に１の矩形のtantenを削除->　２の矩形のtantenを削除 の流れにする

public class cmHen4TegakiDelKukeiOperation  extends cmHenS2DirectScInterCaller {

    /**
     * Distance in pixels by which the resize icon is moved inward from the rectangle's
     * bottom-right corner. isTouchScaleBmp uses the same value, so the hit box stays on the drawn
     * icon.
     */
    final private int m_bmpAdjustment = 25;
    double m_x = 0, m_y = 0;
    /**
     * The rectangle's size in screen pixels. The Lock copies are the values saved at pinch start,
     * and onScale measures growth from them rather than adding to itself each step.
     */
    double m_kukeiWidth = 0, m_kukeiHeight = 0,m_kukeiWidthLock = 0, m_kukeiHeightLock = 0;
    double m_xLock = 0, m_yLock = 0;
    /**
     * Set by onDown when the touch lands on the resize icon and cleared in onUp. While it is set,
     * onScroll changes the size instead of the position.
     */
    boolean m_IsOneTapScale = false;
    /**
     * Lines currently highlighted as delete targets, keyed by their m_id, so a line found by both
     * checks appears once. The whole map is replaced, never updated in place, so VirualDraw always
     * sees a complete set.
     */
    private HashMap<String, JZukeiContent> m_mapZukeiContents = new HashMap<String, JZukeiContent>( 65536 );

    /**
     * Finger span at pinch start, along X and along Y.
     */
    float m_ScaleBeginkyoriX = 0,m_ScaleBeginkyoriY = 0;

    private Bitmap m_bmp = null;

    public ModelessOfDelKukeiTegaki m_BarsList = null;
    /**
     * Deep copy of the layer's line list taken just before the last deletion. tegakiUndo restores
     * from it, so only one deletion can be undone.
     */
    public ArrayList<JZukeiContent> m_ZDataCopy = new ArrayList<JZukeiContent>();

    //-------------------------------------------------------------
    public cmHen4TegakiDelKukeiOperation(ActAndAruqActivity p_pappPointa, A2DView p_proc_HoldView ) {
        super( p_pappPointa, p_proc_HoldView );

    }

    @Override
    public String GetModeName() {
        return "矩形手書き削除";
    }
    public String GetKakuteiBtuttoncaption() {
        return "削除";
    }
    @Override
    public void InitialingStart() {

        // These mode flags are assigned before the base class initialisation runs.
        m_mainmapv_opeend_buttonenable = true;
        m_mainmapv_apexsnap_switchenable = false;
        m_mainmapv_opePanelAllbuttonHide = true;

        super.InitialingStart();

        // Shows the free button with the caption "削除"; tapping it asks to confirm deletion of the
        // current selection.
        this.FreeButtonCtrl( true ,true, GetKakuteiBtuttoncaption() );
        this.SetOpeFreeButtonEvent(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteConfirmation();
                    }
                });

        CRect basis = pappPointa.m_Aruq2DContenaView.m2DView.GetBasisProRect();

        // The rectangle starts at 300 by 300 pixels, centred in the basis rect. For example, a
        // 1080×1920 basis gives m_x = 390 and m_y = 810.
        m_kukeiWidth = 300;
        m_kukeiHeight = 300;

        m_x = (basis.Width() / 2) - (m_kukeiWidth/2);
        m_y = (basis.Height() / 2) - (m_kukeiHeight/2);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Turning off inScaled loads the icon at its pixel size, without density scaling, so the
        // hit box in isTouchScaleBmp uses the same size that is drawn.
        options.inScaled = false;
        m_bmp = BitmapFactory.decodeResource(
                m_proc_HoldView.getResources(),
                R.drawable.scale_icon, options);

        // modeless view 呼び出し
        m_BarsList = new ModelessOfDelKukeiTegaki( pappPointa ,  this.pappPointa.GetCadScreenFromBroad2()  );
        // Undo stays disabled until a deletion has made a snapshot in m_ZDataCopy.
        m_BarsList.findViewById( R.id.modeless_tegakiUndo ).setEnabled( false );

        m_BarsList.m_callBAck = p -> {
             tegakiUndo();
        };
        // Computes the first highlight set for the starting rectangle, so targets show before any
        // gesture.
        viewDelTaisyouLine();
    }

    @Override
    public boolean onDown(A2DView p_A2Dview, MotionEvent e) { // TapEvent

        // Deciding resize versus move at touch-down keeps the choice fixed for the whole drag,
        // even once the finger leaves the icon.
        if ( isTouchScaleBmp( e ) ){
            m_IsOneTapScale = true;
        }
        m_proc_HoldView.invalidate();

        return super.onDown( p_A2Dview,e );

    }


    @Override
    public boolean onUp(MotionEvent e) {
        m_IsOneTapScale = false;

        // The selection is recomputed only when the finger lifts, not on every scroll step,
        // because each recompute scans every line in the layer.
        viewDelTaisyouLine();

        return super.onUp( e );
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        // ズーム中のフラグが立っているばあはリターン
        if (GetSaclingPinchiFlag() == true) {
            return true;
        }

        double tx = m_x - distanceX;
        double ty = m_y - distanceY;
        // f is the margin kept free at the left, top, right and bottom of the view.
        float f = 50;
        float maxWW = m_proc_HoldView.getWidth() - f;
        float maxHH = m_proc_HoldView.getHeight() - f;
        if ( m_IsOneTapScale ){


            // Scroll distances are the reverse of finger motion, so subtracting them grows the
            // rectangle as the finger moves right or down. For example, distanceX = -20 adds 20
            // pixels to the width.
            m_kukeiWidth = m_kukeiWidth - distanceX;
            m_kukeiHeight = m_kukeiHeight - distanceY;

            // The far edges are computed before the 30-pixel minimum is applied and are then held
            // against the view margin, with the left and top corner fixed.
            double kukansyuuhenWidth = m_x + m_kukeiWidth;
            double kukansyuuhenHeight = m_y + m_kukeiHeight;

            if ( m_kukeiWidth < 30 ){
                m_kukeiWidth = 30;
            }

            if ( m_kukeiHeight < 30 ){
                m_kukeiHeight = 30;
            }

            if ( kukansyuuhenWidth > maxWW ){
                m_kukeiWidth = maxWW - m_x;
            }

            if ( kukansyuuhenHeight > maxHH ){
                m_kukeiHeight = maxHH - m_y;
            }

            m_kukeiWidth = jkeisan.suti_cut(m_kukeiWidth , 3 ,1 );
            m_kukeiHeight = jkeisan.suti_cut(m_kukeiHeight , 3 ,1 );
            // 縮尺の描画を行う
            m_proc_HoldView.invalidate();

        }else{
            // A move is accepted on each axis only if the new far edge stays inside the margin. If
            // the near edge would reach the margin, it is set to exactly 50.
            double kukansyuuhenWidth = (m_x + m_kukeiWidth) - distanceX;
            double kukansyuuhenHeight = (m_y + m_kukeiHeight) - distanceY;
            // Snapping to f rather than moving stops the rectangle at the left margin. The same
            // applies to the top margin below.
            if ( tx <= f ){ m_x = f;}

            if ( (tx > f) && ( kukansyuuhenWidth < maxWW) ){
                m_x = m_x - distanceX;
                m_proc_HoldView.invalidate();
            }

            if (ty <= f) {m_y = f;}

            if( ( ty > f) && ( kukansyuuhenHeight < maxHH) ){
                m_y = m_y - distanceY;
                // 画面再描画
                m_proc_HoldView.invalidate();
            }

            // Position values go through jkeisan.suti_cut with arguments 3 and 1 after every move,
            // as the size values do when resizing.
            m_x = jkeisan.suti_cut(m_x , 3 , 1 );
            m_y = jkeisan.suti_cut(m_y , 3 , 1 );

        }
        return true;
    }

    @Override
    public boolean onScaleBegin( ScaleGestureDetectorHM p_ScaleGestureDetect ){

        m_ScaleBeginkyoriX = p_ScaleGestureDetect.getCurrentSpanX();
        m_ScaleBeginkyoriY = p_ScaleGestureDetect.getCurrentSpanY();

        // Saves position and size so every onScale step is computed from the same starting state.
        m_xLock = m_x;
        m_yLock = m_y;
        m_kukeiWidthLock = m_kukeiWidth;
        m_kukeiHeightLock = m_kukeiHeight;

        return true;
    }


    @Override
    public boolean onScale(ScaleGestureDetectorHM p_ScaleGestureDetect) {

      float kyoriX = p_ScaleGestureDetect.getCurrentSpanX();
      float kyoriY = p_ScaleGestureDetect.getCurrentSpanY();

      // Growth is measured separately on each axis, so a wide horizontal pinch changes mostly the
      // width.
      double kyoriSabunX = kyoriX - m_ScaleBeginkyoriX;
      double kyoriSabunY = kyoriY - m_ScaleBeginkyoriY;

      float maxWW = m_proc_HoldView.getWidth()  - 50;
      float maxHH = m_proc_HoldView.getHeight() - 50;

      double celcheckWidth = kyoriSabunX + m_kukeiWidthLock;
      double celcheckHeight = kyoriSabunY + m_kukeiHeightLock;

      // Recentring moves the left edge out by half the growth. For example, lock x 200, lock width
      // 300 and a span gain of 100 give width 400 and x 150, so the centre stays at 350.
      double celcheckWdXs = m_xLock - ( ( celcheckWidth - m_kukeiWidthLock ) / 2 );
      double celcheckWdXe = celcheckWdXs + celcheckWidth;

      double celcheckWdYs = m_yLock - ((celcheckHeight - m_kukeiHeightLock) / 2);
      double celcheckWdYe = celcheckWdYs + celcheckHeight;


        // A width under 30 is clamped to 30, and the position is then left as it was.
        if ( celcheckWidth < 30 ){
            m_kukeiWidth = 30;
        }else{
            // 右と左の見きり線ギリギリの大きさより大きいか否かを判定
            if ( celcheckWdXs > 50 ){
                // マイナス方向に倍率を上げていく（センターを合わせる）
                m_x = (m_xLock - ((celcheckWidth - m_kukeiWidthLock) / 2));
            }else{
                m_x = 50;
            }

            // When the new right edge would pass the margin, the width is cut to what fits from
            // the (possibly clamped) left edge.
            if ( celcheckWdXe < maxWW ){
                m_kukeiWidth = celcheckWidth;
            }else{
                m_kukeiWidth = maxWW - m_x;
            }
        }

        if ( celcheckHeight < 30 ){
            m_kukeiHeight = 30;
        }else{
            // 上と下の見きり線ギリギリの大きさより大きいか否かを判定
            if ( celcheckWdYs > 50 ) {
                // マイナス方向に倍率を上げていく（センターを合わせる）
                m_y = (m_yLock - ((celcheckHeight - m_kukeiHeightLock) / 2));
            }else{
                m_y = 50;
            }

            if ( celcheckWdYe < maxHH ) {
                m_kukeiHeight = celcheckHeight;
            }else{
                m_kukeiHeight = maxHH - m_y;
            }
        }

        m_x = jkeisan.suti_cut(m_x , 3 , 1 );
        m_y = jkeisan.suti_cut(m_y , 3 , 1 );

        m_kukeiWidth = jkeisan.suti_cut(m_kukeiWidth , 3 , 1 );
        m_kukeiHeight = jkeisan.suti_cut(m_kukeiHeight , 3 , 1 );

        m_proc_HoldView.invalidate();

        return true;
    }

    @Override
    public void onScaleEnd( ScaleGestureDetectorHM p_ScaleGestureDetect ) {
        super.onScaleEnd( p_ScaleGestureDetect );
        // Once a pinch ends, the selection is recomputed for the new rectangle.
        viewDelTaisyouLine();
    }

    @Override
    public void onCancel() {
        // Cancel first clears a pending snap list when one is open; a second cancel then finishes
        // the mode.
        if( this.m_snapList.m_miniSnapList != null ){
            this.m_snapList.clearApexList();
        }else{
            onFinish();
        }
    }

    @Override
    public void onFinish() {
        // Clears the layer's binary block and reloads shapes so the screen redraws from the layer
        // data before the operation ends.
        AppData2.GetMtxLayerAll().GetMtxLayer( 14 ).SetBinalyBlock( null );
        m_proc_HoldView.LoadShapeOfScreenOut2Thread( true );

        m_proc_HoldView.m_pOperationSystem.OperationEND();
        m_proc_HoldView.invalidate();

        // モードレスを閉じる
        if ( m_BarsList != null ){
            // Removing the modeless bar also removes the undo button, so the snapshot can no
            // longer be restored after finishing.
            m_BarsList.removeView();
        }
    }

    @Override
    public void VirualDraw( Canvas canvas ) {

        super.VirualDraw( canvas );

        // 削除対象になる手書きラインを描く

        if ( m_mapZukeiContents.size() != 0 ){

            // Scroll offset added to each converted point, so the highlight follows the map while
            // it is being panned.
            JFPoint sabunKijyunTen = GetScrollSabun();
            JFPoint ptXY = new JFPoint( sabunKijyunTen.x , sabunKijyunTen.y );

            for ( String key : m_mapZukeiContents.keySet() ) {

                // The layer's normal line colour is passed in, and LineDrawHanten draws each
                // highlighted line in the inverse of that colour.
                int pencolor = AppData.m_Configsys.GetPropIndexInt( 14 , "LayMtxライン色#通常" );
                LineDrawHanten( canvas , m_mapZukeiContents.get( key ),
                                m_proc_HoldView, pencolor, ptXY.x , ptXY.y );
            }
        }


        // The rectangle and icon are drawn after the lines, so they stay on top of the
        // highlighting.
        int kukeiWidth = ( int ) m_kukeiWidth;
        int kukeiHeight = ( int ) m_kukeiHeight;

        Paint paint = new Paint();
        paint.setStrokeWidth( 4 );
        paint.setStyle( Paint.Style.STROKE );
        paint.setColor( 0xffff0000 );

        canvas.drawRect( (int) m_x , (int) m_y ,(int) m_x + kukeiWidth
                ,(int) m_y + kukeiHeight ,paint );

                int sx = ( int ) m_x + kukeiWidth - m_bmpAdjustment;
                int sy = ( int ) m_y + kukeiHeight - m_bmpAdjustment;

                canvas.drawBitmap(m_bmp, sx, sy, null);  // 右下のアイコン表示

    }

    // 領域に含まれる場合は、リターン配列に追加、矩形で点があるばあはＭＡＰに規定文字Ｉｄで手書きラインを入れ込む
    private ArrayList<ApexFOne> deleteTegakiTantenCheck( HashMap<String, JZukeiContent> p_mapZukeiContents ){

        // Returns the first in-rectangle apex of each matched line. Both callers use only the map
        // side effect.
        ArrayList<ApexFOne> retArrayxdataList = new ArrayList<ApexFOne>();

        ArrayList<JZukeiContent> ZukeiDataArray = AppData2.GetMtxLayerAll().GetMtxLayer( 14 ).m_ZData;

        JDPoint startPk = new JDPoint();
        // Both rectangle corners are converted from screen to model coordinates, so the tests
        // compare model values directly.
        m_proc_HoldView.GetCalZahyoCtoK(m_x + 0, m_y + 0, startPk);
        JDPoint endPk = new JDPoint();
        m_proc_HoldView.GetCalZahyoCtoK(m_x + m_kukeiWidth, m_y + m_kukeiHeight, endPk);

        int zukeiContentsCount = ZukeiDataArray.size();
        for ( int itolCount = 0; itolCount < zukeiContentsCount; itolCount++) {
            JZukeiContent tl = ZukeiDataArray.get( itolCount );
            ArrayList<ApexFOne> apexArrayx = tl.m_apexfarray;
            int tlCou = apexArrayx.size();
            for (int apexCou = 0 ; apexCou < tlCou;apexCou++) {
                ApexFOne kenBasicx = apexArrayx.get(apexCou);
                double kukansyuuhenHeight = jkeisan.suti_cut( startPk.y , 3, 1 );
                double kukansyuuhenWidth = jkeisan.suti_cut( startPk.x , 3, 1 );
                double kukansyuuhenHeight2 = jkeisan.suti_cut( endPk.y , 3, 1 );
                double kukansyuuhenWidth2 = jkeisan.suti_cut( endPk.x , 3, 1 );
                // An apex matches when its y lies strictly between the start and end y, and its x
                // lies strictly between the end x and the start x. Apexes on an edge are not
                // selected.
                if ( ( kukansyuuhenHeight < kenBasicx.m_y ) && ( kukansyuuhenHeight2 > kenBasicx.m_y ) ){
                    if (  (kukansyuuhenWidth > kenBasicx.m_x) && (kukansyuuhenWidth2 < kenBasicx.m_x) ) {
                        // 一致した場合は
                        retArrayxdataList.add(kenBasicx);
                        // 四角の範囲内にあるので、まずハッシュに彼らを登録する
                        p_mapZukeiContents.put(ZukeiDataArray.get( itolCount ).m_id , ZukeiDataArray.get( itolCount ) );
                        // One matching apex is enough to select a line, so the scan moves to the
                        // next line.
                        break;
                    }
                }
            }
        }


        return retArrayxdataList;
    }

    // 領域に含まれる場合は、リターン配列に追加、矩形と重なる手書きラインはコレクションに規定文字Ｉｄで手書きラインを入れ込む
    private ArrayList<ApexFOne> getDelKukeiInZukeiContentsCheck( HashMap<String, JZukeiContent> p_mapZukeiContents ){

        ArrayList<ApexFOne> retArrayxdataList = new ArrayList<ApexFOne>();

        JDouble kxx = new JDouble();
        JDouble kyy = new JDouble();

        ArrayList<JZukeiContent> ZukeiDataArray = AppData2.GetMtxLayerAll().GetMtxLayer( 14 ).m_ZData;

        JDPoint startPk = new JDPoint();
        m_proc_HoldView.GetCalZahyoCtoK(m_x + 0, m_y + 0, startPk);
        JDPoint endPk = new JDPoint();
        m_proc_HoldView.GetCalZahyoCtoK(m_x + m_kukeiWidth, m_y + m_kukeiHeight, endPk);

        double kukansyuuhenHeight = jkeisan.suti_cut( startPk.y , 3, 1 );
        double kukansyuuhenWidth = jkeisan.suti_cut( startPk.x  , 3, 1 );
        double kukansyuuhenHeight2 = jkeisan.suti_cut( endPk.y  , 3, 1 );
        double kukansyuuhenWidth2 = jkeisan.suti_cut( endPk.x  , 3, 1 );

        boolean kukeiNaiFlag = false;

        int zukeiContentsCount = ZukeiDataArray.size();
        for ( int itolCount = 0; itolCount < zukeiContentsCount; itolCount++) {
            // 選択データ配列にあるか否かを判定して ？
            if ( p_mapZukeiContents.get( ZukeiDataArray.get( itolCount ).m_id ) == null ){

                kukeiNaiFlag = false;

                // 矩形と交差するか否かを判定して
                JZukeiContent tl = ZukeiDataArray.get( itolCount );
                ArrayList<ApexFOne> apexArrayx = tl.m_apexfarray;
                int tlCou = apexArrayx.size();
                ApexFOne kenBasicx = null;
                for ( int apexCou = 0 ; apexCou < tlCou;apexCou++ ) {
                    // 手書き線の中に直線で矩形を構成する４つの線のいずれかと交差するばあいはコレクションに登録

                    // 交点を構成し全領域を検査する
                    if ( ( apexCou+1 ) == tlCou  ){
                        break;
                    }

                    kenBasicx = apexArrayx.get(apexCou);
                    ApexFOne kenBasicx2 = apexArrayx.get(apexCou+1 );
                    
                    // Each segment is tested against the four rectangle edges in turn: left,
                    // bottom, right, top. A later edge is tried only while the earlier result is
                    // non-zero.
                    int rettmp = jkeisan.dxf_cross_chk(
                                    kenBasicx.m_x,
                                    kenBasicx.m_y,
                                    kenBasicx2.m_x,
                                    kenBasicx2.m_y,
                                    kukansyuuhenWidth, kukansyuuhenHeight, // 左上
                                    kukansyuuhenWidth, kukansyuuhenHeight2, // 左下
                                    kxx, kyy);

                    if( rettmp != 0 ) {
                        rettmp = jkeisan.dxf_cross_chk(
                                kenBasicx.m_x,
                                kenBasicx.m_y,
                                kenBasicx2.m_x,
                                kenBasicx2.m_y,
                                kukansyuuhenWidth,kukansyuuhenHeight2, // 左下
                                kukansyuuhenWidth2, kukansyuuhenHeight2, // 右下
                                kxx, kyy);
                    }

                    if( rettmp != 0 ){

                        rettmp = jkeisan.dxf_cross_chk(
                                kenBasicx.m_x,
                                kenBasicx.m_y,
                                kenBasicx2.m_x,
                                kenBasicx2.m_y,
                                kukansyuuhenWidth2,kukansyuuhenHeight2, // 右下
                                kukansyuuhenWidth2, kukansyuuhenHeight, // 右上
                                kxx, kyy);
                    }

                    if( rettmp != 0 ) {
                        rettmp = jkeisan.dxf_cross_chk(
                                kenBasicx.m_x,
                                kenBasicx.m_y,
                                kenBasicx2.m_x,
                                kenBasicx2.m_y,
                                kukansyuuhenWidth2,kukansyuuhenHeight, // 右上
                                kukansyuuhenWidth, kukansyuuhenHeight, // 左上
                                kxx, kyy);
                    }

                    // A zero from dxf_cross_chk is treated as a crossing, so the line is marked
                    // and its segment loop ends.
                    if( rettmp == 0 ) {
                        // 一致した場合は交点が求められている。処理を終了する。
                        kukeiNaiFlag = true;
                        break;
                    }
                }

                if ( kukeiNaiFlag == true ){
                    // 矩形と交差するので、ハッシュに登録する
                    p_mapZukeiContents.put(ZukeiDataArray.get( itolCount ).m_id , ZukeiDataArray.get( itolCount ) );

                    // 手書きラインの参照点を保存する
                    retArrayxdataList.add(kenBasicx);
                }
            }
        }

        return retArrayxdataList;
    }

    // 手書きラインを反転色で描く
    private void LineDrawHanten(Canvas canvas,
                        JZukeiContent tl,
                        A2DView proc_HoldView,
                        int itou , float sabunKijyunTenx , float sabunKijyunTeny  ) {

        ArrayList<CPoint> toudo = new ArrayList<CPoint>();

        ArrayList<ApexFOne> apexArray = tl.m_apexfarray;
        int tlCou = apexArray.size();

        for ( int apexCou = 0 ; apexCou < tlCou; apexCou++ ) {

            ApexFOne kenBasic = apexArray.get( apexCou );

            CPoint cpk = null;
            cpk = new CPoint( );
            // Each model point is converted to screen coordinates and then shifted by the scroll
            // offset.
            proc_HoldView.GetCalZahyoKtoC(kenBasic.m_x, kenBasic.m_y, cpk );

            cpk.x = cpk.x + (int)sabunKijyunTenx;
            cpk.y = cpk.y + (int)sabunKijyunTeny;

            // スクリーン座標系の座標を収容する
            // 座標配列を生成
            toudo.add(cpk);
        }

        // 線を描画する
        Paint paint = new Paint();

        // 描画にアンチエイリアスを利用する ※境界線をなめらかにします。
        paint.setStyle( Paint.Style.STROKE );
        paint.setAntiAlias(true);

        // 線幅調整
        paint.setStrokeWidth( (float)
                JTerminalEnviron.GetResolutionRatioKantan(
                        AppData.m_Configsys.GetPropIndexInt( 14 ,"LayMtx通常線幅" ) ) );

        // Each channel is inverted as 255 minus the value and capped at 200. A mid-grey result,
        // with every channel between 100 and 150, is replaced by dark red so it stays visible. For
        // example, black gives (200,200,200), and grey 128 gives 127 on each channel, which
        // becomes (128,0,0).
        int r = Color.red(itou);
        int g = Color.green(itou);
        int b = Color.blue(itou);
        r = Math.abs(r - 255);
        g = Math.abs(g - 255);
        b = Math.abs(b - 255);

        if (r > 200) {
            r = 200;
        }
        if (b > 200) {
            b = 200;
        }
        if (g > 200) {
            g = 200;
        }
        if ((r >= 100) && (r <= 150)) {
            if ((b >= 100) && (b <= 150)) {
                if ((g >= 100) && (g <= 150)) {
                    r = 128;
                    g = 0;
                    b = 0;
                }
            }
        }

        // ラインの色の反転
        paint.setColor(Color.rgb(r, g, b));

        int sunpocou = toudo.size();

        Path path = new Path();

        for ( int apexCou = 0 ; apexCou < sunpocou; apexCou++ ) {

            // The first point starts the path and the rest are joined by straight segments. An
            // empty apex list draws an empty path.
            if ( apexCou == 0 ){
                path.moveTo( (float) toudo.get( apexCou ).x , (float) toudo.get( apexCou ).y );
            }else {
                path.lineTo( (float) toudo.get( apexCou ).x, (float) toudo.get( apexCou ).y );
            }
        }

        canvas.drawPath(path, paint); // 線を書く
    }

        // 手書きのラインを再表示する
    private void viewDelTaisyouLine(){

        // The new map is filled completely before it replaces m_mapZukeiContents. The point test
        // runs before the crossing test because the crossing test skips ids the point test has
        // already added.
        HashMap<String, JZukeiContent> mapZukeiContents = new HashMap<String, JZukeiContent>( 65536 );

        deleteTegakiTantenCheck( mapZukeiContents );
        getDelKukeiInZukeiContentsCheck( mapZukeiContents );

        m_mapZukeiContents = mapZukeiContents;

        m_proc_HoldView.invalidate();
    }

    private void deleteConfirmation(){

        // The map is recomputed at tap time, and the dialog lambda captures this map. Moving the
        // rectangle while the dialog is open does not change what is deleted.
        HashMap<String, JZukeiContent> mapZukeiContents = new HashMap<String, JZukeiContent>( 65536 );
        // 領域に含まれる場合は、リターン配列に追加、矩形で点があるばあはＭＡＰに規定文字Ｉｄで手書きラインを入れ込む
        deleteTegakiTantenCheck( mapZukeiContents );
        // 領域に含まれる場合は、リターン配列に追加、矩形と重なる手書きラインはコレクションに規定文字Ｉｄで手書きラインを入れ込む
        getDelKukeiInZukeiContentsCheck( mapZukeiContents );

        int sunpocou = mapZukeiContents.size();

        // With nothing selected, the highlight is cleared and no dialog is shown.
        if ( sunpocou == 0 ){
            Toast.makeText(pappPointa,"削除する手書きラインはありません",
                    Toast.LENGTH_SHORT).show();
            m_mapZukeiContents = new HashMap<String, JZukeiContent>( 65536 );
            return;
        }

        String fSCItem = "";

        if ( sunpocou > 0 ){
            m_mapZukeiContents = mapZukeiContents;
            fSCItem = String.format("選択した手書きライン[%d]個を削除します。\nよろしいですか？", sunpocou );
        }

        final String finfSCItem = fSCItem;

        final String modeName = "削除確認";

        // The confirmation dialog opens after a 500 ms delay on the activity handler.
        ActAndAruqActivity.m_handler.postDelayed(
                () -> JAlertDialog2.showMessageType2DismissViewPosition(pappPointa,
                        modeName,  finfSCItem,"はい","キャンセル",
                        1,
                        (bar1 , bar2 ) ->{

                    if (  JAlertDialog2.isOk( bar1 , bar2)  ){

                        IOJZukeiContentMtx ZukeiDataArray = AppData2.GetMtxLayerAll().GetMtxLayer( 14 );

                        // 削除対象の矩形内の手書きデータだけを削除する
                        deleteZukeiContentsAllData( ZukeiDataArray, mapZukeiContents );

                        // UNDOボタンを有効にする
                        m_BarsList.findViewById( R.id.modeless_tegakiUndo ).setEnabled( true );

                        m_mapZukeiContents = new HashMap<String, JZukeiContent>( 65536 );
                        // Clears the layer's min/max cache after the line list changes, then
                        // shapes are reloaded for display.
                        ZukeiDataArray.VecMinMaxCacheClear();

                        // そして表示を更新する
                        m_proc_HoldView.LoadShapeOfScreenOut2Thread( true );
                        m_proc_HoldView.invalidate();

                    }else{
                        // Cancelling only clears the highlight and leaves the layer untouched.
                        m_mapZukeiContents = new HashMap<String, JZukeiContent>( 65536 );
                    }
                }),500);

        m_proc_HoldView.invalidate();
    }

    private void deleteZukeiContentsAllData( IOJZukeiContentMtx p_ZukeiCollection,
                                    HashMap<String, JZukeiContent> mapZukeiContents ){

        // 領域データの手書きラインを削除する
        int tlCou = p_ZukeiCollection.m_ZData.size() ;

        // The snapshot is taken before any removal, so undo returns the whole list as it was,
        // including lines that were not deleted.
        m_ZDataCopy = (ArrayList<JZukeiContent>) cmCopyUtil.deepCopy( p_ZukeiCollection.m_ZData );

        // Walking from the end means each removal shifts only indices already visited. For
        // example, removing index 5 of 10 leaves indices 0 to 4 still to be checked, unchanged.
        for ( int apexCou = tlCou-1 ; apexCou != -1; apexCou-- ) {
            // 選択データ配列にあるか否かを判定して ？
            if ( ( mapZukeiContents.get( p_ZukeiCollection.m_ZData.get( apexCou ).m_id ) ) != null ) {
                p_ZukeiCollection.m_ZData.remove( apexCou );
            }
        }
    }

    private boolean isTouchScaleBmp( MotionEvent e ){

        int kukeiWidth = ( int ) m_kukeiWidth;
        int kukeiHeight = ( int ) m_kukeiHeight;

        // Uses the same icon position as VirualDraw, then widens it by 15 pixels on every side so
        // the small icon is easier to hit. m_bmp must already be loaded by InitialingStart.
        int sx = ( int ) m_x + kukeiWidth - m_bmpAdjustment;
        int sy = ( int ) m_y + kukeiHeight - m_bmpAdjustment;
        int ii = 15;

        int bmpX = sx - ii;
        int bmpX2 = sx + m_bmp.getWidth() + ii;
        int bmpY2 = sy + m_bmp.getHeight() + ii;
        int bmpY = sy - ii;

        int xInt = (int) e.getX() ;
        int yInt = (int) e.getY() ;

        return ( (bmpX < xInt) && (bmpX2 > xInt) &&
                 (bmpY < yInt) && (bmpY2 > yInt) );

    }

    private void tegakiUndo(){
        final String modeName = "UNDO確認";

        JAlertDialog2.showMessageType2DismissViewPosition(pappPointa,
            modeName,  "直前の手書き削除を戻します。","はい","キャンセル",
            1,
            ( args  , ok ) ->{

            if (  JAlertDialog2.isOk( args , ok )  ){
                IOJZukeiContentMtx ZukeiContentMtx = AppData2.GetMtxLayerAll().GetMtxLayer( 14 );
                // The layer gets a new deep copy rather than the snapshot itself, so later edits
                // to the layer do not change the saved copy.
                ZukeiContentMtx.m_ZData = (ArrayList<JZukeiContent>) cmCopyUtil.deepCopy( m_ZDataCopy );

                // そして表示を更新する
                ZukeiContentMtx.VecMinMaxCacheClear();
                m_proc_HoldView.LoadShapeOfScreenOut2Thread( true );
                m_proc_HoldView.invalidate();

                // The snapshot is emptied and undo disabled, so the same deletion cannot be
                // restored twice.
                m_ZDataCopy = new ArrayList<JZukeiContent>();

                // UNDOボタンを無効にする
                m_BarsList.findViewById( R.id.modeless_tegakiUndo ).setEnabled( false );
                // The restored lines may lie under the rectangle, so the highlight is rebuilt.
                viewDelTaisyouLine();
            }
        });

    }

}
