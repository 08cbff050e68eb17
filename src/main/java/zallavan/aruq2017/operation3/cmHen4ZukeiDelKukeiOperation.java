/*
 * Lets the user place a red box over the drawing and delete the single points and figures that lie
 * fully inside it, after a confirmation dialog. The box is kept in screen pixels (m_x, m_y,
 * m_kukeiWidth, m_kukeiHeight). A one-finger drag moves it, a drag that starts on the corner icon
 * resizes it, and a pinch resizes it about its centre. Edges are held about 50 px inside the view
 * and sides are at least 30 px. The confirm button runs deleteConfirmation, which calls
 * deleteZukeiCheck to scan figure set 0 in calculation coordinates. The chosen indices are then
 * removed only in the dialog's yes callback. Any item that has an apex with m_CpsUseCnt above zero
 * is kept and only counted.
 */
package zallavan.aruq2017.operation3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.subfunc.TantenDeleteClass;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.CRect;

import java.util.ArrayList;

public class cmHen4ZukeiDelKukeiOperation extends cmHenS2DirectScInterCaller {

    /**
     * Screen-pixel left edge of the box; m_y below is its top edge. Both are changed by onScroll
     * and onScale and read by drawing, hit testing and deleteZukeiCheck.
     */
    double m_x = 0;//矩形操作のための変数
    double m_y = 0;//矩形操作のための変数
    double m_kukeiWidth = 0;//矩形操作のための変数
    double m_kukeiHeight = 0;//矩形操作のための変数
    /**
     * The *Lock fields snapshot the box at onScaleBegin so that onScale can compute each step from
     * that fixed start rather than adding to the previous step.
     */
    double m_kukeiWidthLock = 0;//矩形操作のための変数
    double m_kukeiHeightLock = 0;//矩形操作のための変数
    double m_xLock = 0;//矩形操作のための変数
    double m_yLock = 0;//矩形操作のための変数

    /**
     * True while a drag that began on the corner icon is in progress; onScroll then resizes
     * instead of moving. It is set in onDown and cleared in onUp.
     */
    boolean m_IsOneTapScale = false;
    /**
     * Finger spans captured at pinch start; onScale measures growth as the current span minus
     * these.
     */
    float m_ScaleBeginkyoriX=0;
    float m_ScaleBeginkyoriY=0;

    private Bitmap m_bmp = null;   //サイズ変更マーク表示のためのビットマップ

    /**
     * Pixels by which the corner icon is pulled back inside the box's bottom-right corner; drawing
     * and hit testing must use the same value.
     */
    private final int m_bmpAdjustment = 25;

    /**
     * 矩形範囲内ベクタ抽出
     * 抽出されたオブジェクトを受け入れる仕組み
     */
    private DelKukeiTarget m_targetList;

    /**
     * A fresh empty target is created here so m_targetList is never null before the first confirm.
     */
    public cmHen4ZukeiDelKukeiOperation(ActAndAruqActivity papp, A2DView proc) {
        super(papp, proc);
        m_targetList = new DelKukeiTarget();
    }



    //ボタン関連は,ここに
    @Override
    public void InitialingStart() {

        // These flags are set before super.InitialingStart so the base setup can read them.
        m_mainmapv_opeend_buttonenable = true; //ボタンイネーブル
        m_mainmapv_apexsnap_switchenable = false;
        m_mainmapv_opePanelAllbuttonHide = true;
        super.InitialingStart();

        FreeButtonCtrl(true, true, GetKakuteiBtuttoncaption());

        //スレッド動作させないものには、イベントの中に、補正表示処理を組み込むこと。
        this.SetOpeFreeButtonEvent(new View.OnClickListener() {
            // The view is disabled and re-enabled 600 ms later so that quick repeated taps cannot
            // open several confirmation dialogs.
            @Override
            public void onClick(final View v) {
                //600msec　ガード
                v.setEnabled(false);
                ActAndAruqActivity.m_handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 600);

                //確定処理
                deleteConfirmation();
            }
        });


        //-------------------
        CRect acr = this.pappPointa.m_Aruq2DContenaView.m2DView.GetBasisProRect(); //実スクリーン座標
        // Starts with a 300×300 box centred on the screen rectangle; e.g. a width of 1080 gives
        // m_x = 540 − 150 = 390.
        m_kukeiWidth = 300;
        m_kukeiHeight = 300;
        m_x = acr.Width()/2 - m_kukeiWidth/2;
        m_y = acr.Height()/2 - m_kukeiHeight/2;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // inScaled off keeps the icon at its raw pixel size, which the hit box in isTouchScaleBmp
        // relies on.
        opt.inScaled = false;
        m_bmp = BitmapFactory.decodeResource(m_proc_HoldView.getResources(), R.drawable.scale_icon, opt);
        //------------
        IOJZukeiContent myzukeidata = AppData2.GetZukeidata(0);

        if (true) {
            StringBuilder getComment = new StringBuilder();
            TantenDeleteClass.saitekika_TantenSynchroDelTCHS(pappPointa,myzukeidata,getComment);
        }

        m_proc_HoldView.invalidate();

    }

    /**
     * A touch that lands inside the corner icon's hit area switches the following drag to resize
     * mode; the event is still forwarded to the shared scroll operation through super.
     */
    @Override
    public boolean onDown(A2DView ou, MotionEvent e) {
        //TODO ボタンを押したときに始める時には、動かないとき、除外する。
            if (isTouchScaleBmp(e)) {
                m_IsOneTapScale = true;
            }
        m_proc_HoldView.invalidate();

        return super.onDown(ou, e);
    }

    @Override
    public boolean onUp(MotionEvent e) {
        // Clearing the flag here makes the next drag move the box again unless it also starts on
        // the icon.
        m_IsOneTapScale = false;
        m_proc_HoldView.invalidate();
        return super.onUp(e);
    }

    /**
     * Scrolls are not passed to super, so a one-finger drag only moves or resizes the box and does
     * not pan the drawing.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distx, float disty) {
        //矩形変更ツールとする
        //TODO ここに矩形の変更処理ができたら消せば、フリーBOXズームの動きをする。その場合、 @onScaleBegin　@onScale　@onScaleEnd は残すこと。
        //スケールだけ消して ScrollOperationの処理は残すとスクロールだけで、枠サイズの調整ができる。

        if(this.GetSaclingPinchiFlag()==true){
            //スケーリングの時は、スクロールは動かさない。
            return true;
        }

        double movex;//移動後のｘ座標
        double movey;//移動後のｙ座標
        // distx/disty follow the scroll callback's convention: a finger moving right or down gives
        // negative values, so subtracting them moves the box with the finger.
        movex = m_x - distx;
        movey = m_y - disty;
        // Right and bottom limits are the view size minus a 50 px margin, mirroring the 50 px
        // limit applied on the left and top.
        float maxXKagiri = m_proc_HoldView.getWidth() - 50;
        float maxYKagiri = m_proc_HoldView.getHeight() - 50;


        if (m_IsOneTapScale == true) {       //ワンタップスケーリング中の処理---------------------------------

            // In resize mode the top-left corner stays fixed and only the size follows the finger.
            m_kukeiWidth = m_kukeiWidth - distx;
            m_kukeiHeight = m_kukeiHeight - disty;

            double rightX = m_x + m_kukeiWidth - distx;    //移動後の右端ｘ座標
            double bottomY = m_y + m_kukeiHeight - disty;  //移動後の下端ｙ座標

            // After the 30 px minimum, the size is capped so the right or bottom edge stops at the
            // margin limit, computed from the fixed m_x or m_y.
            if(m_kukeiWidth < 30) {
                m_kukeiWidth = 30;//最小値設定
            }
            if(m_kukeiHeight < 30) {
                m_kukeiHeight = 30;//最小値設定
            }

            if(rightX > maxXKagiri) {
                m_kukeiWidth = maxXKagiri - m_x;//右端があまり外に行かないようにする
            }
            if(bottomY > maxYKagiri) {
                m_kukeiHeight = maxYKagiri - m_y;//下端があまり外に行かないようにする
            }

            //小数点最適化
            m_kukeiWidth =  (double)jkeisan.suti_cut(m_kukeiWidth,3,1);
            m_kukeiHeight = (double)jkeisan.suti_cut(m_kukeiHeight,3,1);

            m_proc_HoldView.invalidate();
            return true;

        } else {          //通常の移動処理------------------------------------------------------------

            double rightX = m_x + m_kukeiWidth - distx;
            double bottomY = m_y + m_kukeiHeight - disty;

            // A move that would bring the left edge to 50 px or less snaps it to 50; e.g. m_x = 60
            // and distx = 20 give movex = 40, so m_x becomes 50.
            if(movex <=50 ){
                m_x = 50; //左端があまり外に行かないようにする
            }
            // A horizontal move is applied only if the new right edge stays inside the limit;
            // otherwise the x step is dropped, and the vertical test below is independent of it.
            if(movex > 50 && rightX < maxXKagiri ) {
                m_x -= distx;
                m_proc_HoldView.invalidate();
            }
            if(movey <=50 ){
                m_y = 50; //上端があまり外に行かないようにする
            }
            if(movey > 50 && bottomY < maxYKagiri )  {
                m_y -= disty;
                m_proc_HoldView.invalidate();
            }

            //小数点最適化
            m_x = (double)jkeisan.suti_cut(m_x,3,1);
            m_y = (double)jkeisan.suti_cut(m_y,3,1);
            return true;
        }
    }



    @Override
    public boolean onScaleBegin(ScaleGestureDetectorHM detector) {
        // Horizontal and vertical spans are tracked separately so a pinch can change width and
        // height by different amounts.
        m_ScaleBeginkyoriX = detector.getCurrentSpanX();
        m_ScaleBeginkyoriY = detector.getCurrentSpanY();
        //----------------------------------
        m_xLock =  m_x;
        m_yLock =  m_y;
        m_kukeiWidthLock = m_kukeiWidth;
        m_kukeiHeightLock = m_kukeiHeight;

        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetectorHM detector) {
        /*
        距離を長め＝＞広げる方向に
        距離を短め＝＞狭める方向に
        最初の画面中心からが、ある程度横幅、高さを持っていることで、要求を満たすことができる。
         */

        float scaleNow_kyoriX = detector.getCurrentSpanX();
        float scaleNow_kyoriY = detector.getCurrentSpanY();
        // Example: the begin span X is 200 and the current span is 260, so ddx = 60. With a locked
        // width of 300 the new width is 360, and the locked x of 100 moves left by half the growth
        // to 70, so the box grows evenly about its centre.
        double ddx = scaleNow_kyoriX - m_ScaleBeginkyoriX;
        double ddy = scaleNow_kyoriY - m_ScaleBeginkyoriY;
        //--------------ＷＩＤＴＨ　を　MAX  m_kukeiWidth or height　四角形値 かぶり
        double wlnew_WidthPuls = m_kukeiWidthLock + ddx; //虚無w
        double wlnew_radious = wlnew_WidthPuls;
        float maxXKagiri = m_proc_HoldView.getWidth() - 50;
        float maxYKagiri = m_proc_HoldView.getHeight() - 50;

        double wlnew_x =  m_xLock - ((wlnew_WidthPuls - m_kukeiWidthLock)/2);    //虚無T
        double wlrightX = wlnew_x + wlnew_WidthPuls;    //虚無T
        //--------------HEIGHT　を　MAX  m_kukeiHeight
        double wlnew_HeightPuls = m_kukeiHeightLock + ddy; //虚無H
        double wlnew_y =  m_yLock - ((wlnew_HeightPuls - m_kukeiHeightLock)/2);  //虚無TN
        double wlbottomY = wlnew_y + wlnew_HeightPuls;  //虚無TN


        // Below 30 px the width is set to 30 and m_x is left unchanged; otherwise the left edge is
        // clamped to at least 50 and the width is cut back so the right edge ends at the limit.
        if(wlnew_WidthPuls < 30.0) {
            m_kukeiWidth = 30.0;//最小値設定
        }else{
            if(wlnew_x > 50){
                m_x = wlnew_x;//左端があまり外に行かないようにする
            }else{
                m_x = 50;
            }
            if(wlrightX < maxXKagiri) {
                m_kukeiWidth = wlnew_radious;//右端があまり外に行かないようにする
            }else{
                m_kukeiWidth =  maxXKagiri - m_x;
            }
        }
        // Height follows the same rule as width: a 30 px minimum, the top edge held at 50 or more,
        // and the bottom edge stopped at the limit.
        if(wlnew_HeightPuls < 30.0) {
            m_kukeiHeight = 30.0;//最小値設定
        }else{
            if(wlnew_y > 50){
                m_y =  wlnew_y;//上端があまり外に行かないようにする
            }else{
                m_y = 50;
            }
            if(wlbottomY < maxYKagiri) {
                m_kukeiHeight = wlnew_HeightPuls;//下端があまり外に行かないようにする
            }else{
                m_kukeiHeight =  maxYKagiri - m_y;
            }
        }

        m_x = (double)jkeisan.suti_cut(m_x,3,1);
        m_y = (double)jkeisan.suti_cut(m_y,3,1);
        m_kukeiWidth = (double)jkeisan.suti_cut(m_kukeiWidth,3,1);
        m_kukeiHeight = (double)jkeisan.suti_cut(m_kukeiHeight,3,1);

        m_proc_HoldView.invalidate();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetectorHM detector) {
        // The pinch end is forwarded so the shared scroll operation can reset its pinch state.
        super.onScaleEnd(detector);
    }


    /**
     * Hit-tests the corner icon: its drawn rectangle, which starts m_bmpAdjustment pixels inside
     * the box corner, widened by 15 px on every side. The comparisons are strict, so a touch
     * exactly on the border does not count.
     */
    private boolean isTouchScaleBmp(MotionEvent e) {
        //範囲内判定
        boolean f = false;
        int kukW = (int)m_kukeiWidth;
        int kukH = (int)m_kukeiHeight;

            int bmpL = (int)m_x + kukW - m_bmpAdjustment - 15;
            int bmpR = (int)m_x + kukW - m_bmpAdjustment + m_bmp.getWidth() + 15;
            int bmpTop = (int)m_y + kukH - m_bmpAdjustment - 15;
            int bmpBottom = (int)m_y + kukH - m_bmpAdjustment + m_bmp.getHeight() + 15;

            if((bmpL < (int)e.getX() && bmpR > (int)e.getX()) && (bmpTop < (int)e.getY() && bmpBottom > (int)e.getY()) == true) {
                f = true;
            }
        return f;
    }



    @Override
    public void onCancel() {
        // When a snap mini-list exists, cancel only clears it and the operation stays active; a
        // second cancel then ends the operation.
        if(this.m_snapList.m_miniSnapList != null){
            this.m_snapList.clearApexList();
            //クリア
        }else{
            this.onFinish();
        }
    }

    @Override
    public void onFinish() {
            m_proc_HoldView.m_pOperationSystem.OperationEND();
        m_proc_HoldView.invalidate();
    }


    @Override
    public void VirualDraw(Canvas cv) {
        // The base drawing runs first, so the box and icon are painted on top of it.
        super.VirualDraw(cv);

        //ボックスとサイズ変更マークのための矩形
        int kukeiWidth = (int) m_kukeiWidth;
        int kukeiHeight =(int) m_kukeiHeight;

        //矩形の表示-----------------
        Paint pa = new Paint();
        pa.setStrokeWidth(4);
        pa.setStyle(Paint.Style.STROKE);
        pa.setColor(Color.RED);
        cv.drawRect((int)m_x, (int)m_y, (int)m_x+kukeiWidth, (int)m_y+kukeiHeight, pa);
        //サイズ変更マークの表示-----------------
        int bitmapX = (int) m_x + kukeiWidth - m_bmpAdjustment;  //m_bmpAdjustment は調整用変数
        int bitmapY = (int) m_y + kukeiHeight - m_bmpAdjustment;
        // The icon is placed with the same offset that isTouchScaleBmp uses, so the visible icon
        // and its touch area match.
        cv.drawBitmap(m_bmp, bitmapX, bitmapY, null);

    }


    /**
     * 削除ボタン押下後の処理<br>
     * 矩形範囲内の単点、図形をArrayListに入れる。
     * return DelKukeiTarget
     */
    private DelKukeiTarget deleteZukeiCheck(){
        // Collects the single points and figures to delete, the m_ZData indices to remove, and
        // counts of items that are kept because an apex is used by a compass.
        DelKukeiTarget retsig = new DelKukeiTarget();
        //開始始点、終点座標を得る-------------------

        JDPoint snw = new JDPoint();
        // The top-left and bottom-right box corners are converted from screen to calculation
        // coordinates. The tests below treat KastartX as the larger X bound and KastartY as the
        // smaller Y bound.
        m_proc_HoldView.GetCalZahyoCtoK(m_x,m_y,snw);//矩形原点

        JDPoint sne = new JDPoint();
        m_proc_HoldView.GetCalZahyoCtoK(m_x + m_kukeiWidth,m_y + m_kukeiHeight,sne); //矩形対角点

        double KastartY = jkeisan.suti_cut(snw.y,3,1);

        double KastartX = jkeisan.suti_cut(snw.x,3,1);

        double KaendY = jkeisan.suti_cut(sne.y,3,1);

        double KaendX = jkeisan.suti_cut(sne.x,3,1);

        //-----------------------------------------
        IOJZukeiContent myzukeidata = AppData2.GetZukeidata(0);
        ArrayList<JZukeiContent> setZukeiall = myzukeidata.m_ZData;

        int allzcnt = setZukeiall.size();

        // Indices are added in ascending order of r and are positions in m_ZData at scan time, so
        // the list must not change before the confirm callback removes them.
        for(int r = 0; r < allzcnt; r++){
            JZukeiContent chZuke=setZukeiall.get(r);
            //矩形にかからなければ、対象外の図形
            if( chZuke.m_maxx < KaendX)   {continue;}
            if( chZuke.m_maxy < KastartY) {continue;}
            if( chZuke.m_minx > KastartX) {continue;}
            if( chZuke.m_miny > KaendY)	{continue;}

            int myapexcnt = setZukeiall.get(r).m_apexfarray.size();
            // A single-apex figure is a lone point; it is listed only if the point is strictly
            // inside the box, and it is counted in m_apexCpsCnt instead of being listed if a
            // compass uses it.
            if(myapexcnt ==1){
                //一点で、かからなければ、対象外の図形
                ApexFOne chapex=setZukeiall.get(r).m_apexfarray.get(0);

                //矩形内頂点判定
                if(KastartY < chapex.m_y && KaendY > chapex.m_y){
                    if(KastartX > chapex.m_x && KaendX < chapex.m_x){

                        //単点ともにソロでも、コンパスの基点になっているならパス
                        if(chapex.m_zokusei.m_apexZokusei.m_CpsUseCnt > 0){
                            //コンパスに使われている実点は消さない
                            retsig.m_apexCpsCnt++;
                        }else{
                            //ベクター処理---------------------------------------------------------------------------------------------
                            retsig.m_ApexList.add(chapex);
                            //----------------------------------------------------------------------------------------------------

                            //削除フラグ
                            retsig.m_deleteIndexList.add(r);
                        }

                    }
                }
            }else{
                //複数頂点
                boolean inkukei =true;

                // Every apex must be strictly inside the box. The loop stops at the first apex
                // outside; a compass-used apex found before that excludes the figure and counts it
                // once in m_zukeiCpsCnt.
                for(ApexFOne centrol : setZukeiall.get(r).m_apexfarray){

                    if(KastartY < centrol.m_y && KaendY > centrol.m_y){

                    }else{inkukei = false; break;}
                    if(KastartX > centrol.m_x  && KaendX < centrol.m_x){

                    }else{inkukei = false; break;}

                    if(centrol.m_zokusei.m_apexZokusei.m_CpsUseCnt > 0){
                        //コンパスに使われている実点があるなら、この図形は削除不可になる
                        retsig.m_zukeiCpsCnt++;
                        inkukei = false;
                        break;
                    }

                }

                if(inkukei == true){
                    //ベクター処理---------------------------------------------------------------------------------------------
                    retsig.m_ZukeiList.add(setZukeiall.get(r));
                    //----------------------------------------------------------------------------------------------------

                    //削除フラグ
                    retsig.m_deleteIndexList.add(r);

                }

                //複数頂点はこちら------------------------
            }



        }

        if(retsig.m_ApexList.size() == 0 ){
            if(retsig.m_ZukeiList.size() == 0 ){
            }
        }

        return retsig;
    }

    /**
     * 選択矩形範囲内ベクタ抽出+コンパス操作でつかっている点やオブジェクトを削除しないようにする
     */
    private void deleteConfirmation() {
        //選択矩形範囲内ベクタ抽出
        DelKukeiTarget dst = deleteZukeiCheck();
        // The result is kept in the field because the deletion runs later in the dialog callback,
        // not in this call.
        m_targetList = dst;

        int apexall = dst.m_ApexList.size();
        int zukeiall = dst.m_ZukeiList.size();

        // With nothing deletable and nothing blocked, only a toast is shown and the target is
        // reset.
        if (apexall == 0 && zukeiall == 0 && dst.m_apexCpsCnt == 0 && dst.m_zukeiCpsCnt == 0) {
            Toast.makeText(pappPointa, "削除する図形もしくは、単点はありません", Toast.LENGTH_SHORT).show();
            m_targetList = new DelKukeiTarget();
            return;
        }

        //選択矩形範囲内ベクタ表示
        String comment = getDeleteComment(apexall, zukeiall, dst.m_apexCpsCnt, dst.m_zukeiCpsCnt);

        // If only compass-blocked items were found, a plain notice replaces the yes/no dialog and
        // nothing is removed.
        if (apexall == 0 && zukeiall == 0) {//対象が0、でCPS有りなら削除確認ダイアログは出さない
            if (dst.m_apexCpsCnt > 0 || dst.m_zukeiCpsCnt > 0) {

                // The dialogs are posted 500 ms later rather than shown straight from the button
                // handler.
                ActAndAruqActivity.m_handler.postDelayed(() -> {
                    JAlertDialog2.showHaiViewPosition(pappPointa, "確認", comment, 1);
                }, 500);

                m_targetList = new DelKukeiTarget();
                return;
            }
        }

        ActAndAruqActivity.m_handler.postDelayed(() -> {
            JAlertDialog2.showMessageType2DismissViewPosition(pappPointa
                    , "削除確認"
                    , comment
                    , "はい"
                    , "キャンセル"
                    , 1
                    , (bundle, isOk) -> {
                        if(JAlertDialog2.isOk(bundle,isOk)){//削除実施

                            //ベクター処理
                            IOJZukeiContent myzukeidata = AppData2.GetZukeidata(0);

                            if(m_targetList.m_deleteIndexList.size() != 0){
                                // All collected indices are removed in one call; a false return is
                                // only logged.
                                if(!myzukeidata.Remove_ZData(m_targetList.m_deleteIndexList)){
                                    AppData.SCH2("矩形削除　削除実施部　例外発生");
                                }
                            }

                            m_targetList = new DelKukeiTarget();
                            // After a deletion the undo history is cleared, the cached min/max
                            // extents are dropped, and the shapes are reloaded so the screen shows
                            // the new data.
                            AppData2.m_undoSystemControl.clearM(true);
                            //キャッシュクリア
                            myzukeidata.VecMinMaxCacheClear();
                            pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
                            pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.invalidate();
                        }else{
                            m_targetList = new DelKukeiTarget();
                        }

                    });
        }, 500);


        m_proc_HoldView.invalidate();
    }

    /**
     * 削除個数を表示するためのコメント作成
     * @param apexking
     * @param zukeiking
     * @param apexCpsUsed
     * @param zukeiCpsUsed
     * @return
     */
    private String getDeleteComment(int apexking ,int zukeiking,int apexCpsUsed,int zukeiCpsUsed){
        String retsig="";
        String str = "";

        // Blocked points and blocked figures are reported as one total.
        apexCpsUsed += zukeiCpsUsed;

        // When nothing can be deleted, the message is only the warning; otherwise it has the
        // question line, lines for non-zero figure and point counts, and the warning when the
        // total is above zero.
        if(zukeiking == 0 && apexking == 0 ){
            //でCPS有り
            if(apexCpsUsed > 0){
                str += String.format("※コンパスの始点、終点となっている単点もしくは、図形[%d]個は削除できません。",apexCpsUsed);
                retsig = str;
                return retsig;
            }
        }

        retsig = String.format("選択した下記個数の図形を削除してよろしいですか？",zukeiking);
        if(zukeiking != 0){
            str = String.format("\n図形[%d]個",zukeiking);
            retsig += str;
        }
        if(apexking != 0){
            //単点

            str = String.format("\n単点[%d]個",apexking);
            retsig +=  str;
        }
        if(apexCpsUsed > 0){
            str = String.format("\n※コンパスの始点、終点となっている単点もしくは、図形[%d]個は削除できません。",apexCpsUsed);
            retsig += str;
        }
        return retsig;
    }

    @Override
    public String GetModeName() { return "矩形図形削除";		}
    	public String GetKakuteiBtuttoncaption() { return "削除"; }

    //-----------------

    public class DelKukeiTarget {
        //Apex配列とJZukeiContent配列
        //構造設定
        public ArrayList<ApexFOne> m_ApexList;
        public ArrayList<JZukeiContent> m_ZukeiList;
        public ArrayList<Integer> m_deleteIndexList = new ArrayList<>();

        public int m_apexCpsCnt = 0;  //CPSに使われている実点cnt
        public int m_zukeiCpsCnt = 0; //CPSに使われている実点を持つ図形cnt

        /**
         * Starts with empty lists and zero counts, so callers can read sizes without null checks.
         */
        public DelKukeiTarget(){
            m_ApexList = null;
            m_ZukeiList = null;

            m_ApexList = new ArrayList<ApexFOne>();
            m_ZukeiList = new ArrayList<JZukeiContent>();
        }
        public DelKukeiTarget(
                ArrayList<ApexFOne> apexfarray
                ,ArrayList<JZukeiContent> zukeiarray){
            m_ApexList = apexfarray;
            m_ZukeiList = zukeiarray;

        }


    }


}
