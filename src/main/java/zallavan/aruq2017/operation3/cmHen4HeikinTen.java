/*
 * Collects points for a mean-point operation, either as raw taps or as existing vertices snapped
 * from the drawing, background point groups or navigation targets. Each accepted point is appended
 * to one of two lists, and a parallel list records its kind. After every add or undo the mean is
 * recomputed by getAverageApex and redrawn into a backup bitmap. Confirming shows a dialog and
 * then stores the mean as a new single-point shape in layer 0 with undo registration. Undo and
 * cancel-all are offered through a context menu that is opened programmatically.
 */
package zallavan.aruq2017.operation3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContentMtx;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JDPointZ;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.cmCopyUtil;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.BitmapOffset;
import selleNo.be.hm.primitive.CPoint;
import selleNo.be.hm.primitive.JFPoint;
import selleNo.environment.JTerminalEnviron;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class cmHen4HeikinTen extends cmHenS2DirectScInterCaller {

    /**
     * Snapped vertices in the order accepted. Holds every point whose kind code is nonzero, so its
     * size matches the number of nonzero entries in m_addOrderApexList.
     */
    ArrayList<ApexFOne> m_ZahyoLists = new ArrayList<ApexFOne>();
    /**
     * Raw tapped points, created with z = 0.0, so each one pulls the mean's z toward zero. Holds
     * the points whose kind code is 0.
     */
    ArrayList<JDPointZ> m_ZahyoJdList = new ArrayList<JDPointZ>();
    /**
     * Kind code per accepted point, in acceptance order: 0 = tap, 1 = snapped vertex, 2 =
     * background point group, 3 = navigation target. Undo reads its last entry to decide which
     * list to pop, and the size is shown as the tap count.
     */
    List<Integer> m_addOrderApexList = new ArrayList<Integer>(); //受け付けられた順番を取得する

    /**
     * Current mean of both lists, or null when no points remain or the last calculation failed.
     * VirualDraw draws it and kakuteiSyori stores it.
     */
    private JDPointZ m_avgApex = null ;

    //バックアップ
    private Bitmap m_Bitmap ;

    //受付順番の種別コード
    private final int ORDER_HEIKIN = 0 ;
    private final int ORDER_EDIT = 1 ;
    private final int ORDER_HAIKEI = 2 ;
    private final int ORDER_NAVI = 3 ;

    public cmHen4HeikinTen (ActAndAruqActivity papp_CAD, A2DView AddDataAf9View) {
        super (papp_CAD, AddDataAf9View) ;
    }


    /**
     * Sets up the mode and creates the bitmap that VirualDraw renders into. This must run before
     * any drawing, because VirualDraw wraps m_Bitmap in a Canvas unconditionally.
     */
    @Override
    public void InitialingStart() {
        m_mainmapv_opeend_buttonenable = true;
        m_mainmapv_apexsnap_switchenable = true;
        m_mainmapv_opePanelAllbuttonHide = true;


        //---バックアップ用ビットマップ生成
        m_Bitmap = Bitmap.createBitmap(m_proc_HoldView.getWidth(), m_proc_HoldView.getHeight(), Bitmap.Config.ARGB_8888);

        // Forces the snap switch on, so taps start in snap mode and onSingleTapUpSnap tries
        // background and navigation points before taking a raw tap.
        ToggleButton tg = (ToggleButton) pappPointa.GetCadScreenFromBroad2().GetSnapSwitch();
        tg.setChecked(true);

        m_ZahyoLists.clear();

        super.InitialingStart() ;


        // The confirm button starts with its second flag false. ApexAdderProcess passes true once
        // a point is accepted, and deleteBeforeTen passes false again when the last point is
        // removed.
        this.FreeButtonCtrl(true, false, "確定");
        this.SetOpeFreeButtonEvent(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                kakuteiSyori();
                return;
            }
        });
    }


    //------------------------------------------------

    //1つ戻る
    private void deleteBeforeTen() {
        // Undoes the most recent point. The last kind code picks the list: code 0 pops the tapped
        // list, and any other code pops the snapped list. Each list is in acceptance order, so its
        // tail is the matching point.
        int kosu1 = m_addOrderApexList.size();
        if (kosu1 == 0) {
            Toast.makeText(pappPointa, "平均点用の座標がありません。", Toast.LENGTH_SHORT).show();
            return;
        }

        //末尾削除
        if (m_addOrderApexList.get(kosu1 - 1) == 0) {

            //マウスでとった点

            int kosu = m_ZahyoJdList.size();
            // The order list must be shortened together with the point list, or later undos would
            // pop the wrong list.
            m_ZahyoJdList.remove(kosu - 1);
            m_addOrderApexList.remove(kosu1 - 1); //--順番リストも削除

        } else {
            //スナップした点

            int kosu = m_ZahyoLists.size();
            m_ZahyoLists.remove(kosu - 1);
            m_addOrderApexList.remove(kosu1 - 1); //--順番リストも削除
        }

        //---0件になった

        if (m_addOrderApexList.size() == 0) {
            //ボタン成形
            this.FreeButtonCtrl(true, false, "確定");
            // With no points left there is nothing to average, so the mean is cleared instead of
            // calling getAverageApex, which would return null with a message for two empty lists.
            m_avgApex = null ;
            m_proc_HoldView.invalidate() ;
            return;
        }

        StringBuilder sb = new StringBuilder() ;
        // Recomputes the mean from the remaining points. Any text appended to sb, or a null
        // result, marks a failure.
        JDPointZ jd = cmHen4HeikinTen.getAverageApex(m_ZahyoJdList,m_ZahyoLists,sb) ;
        if (sb.toString().compareTo("") != 0 || jd == null) {
            m_avgApex = null ;
            Toast.makeText(pappPointa, "平均点の算出で問題があり、描画が行えません。\n処理を終了し、再度作成してください。", Toast.LENGTH_SHORT).show();

        }
        m_avgApex = jd;
        m_proc_HoldView.invalidate();
    }

    /////////////////////////////////////////////////////
    //タッチイベント
    ///////////////////////////////////////////////////////
    @Override
    public boolean onSingleTapUp(MotionEvent e){
        // Hands the raw event to the MotionEvent overload of onSingleTapUpSnap and always reports
        // the tap as consumed.
        onSingleTapUpSnap( e) ;
        return true;
    }

    //このクラスでのタッチイベント処理
    @Override
    public boolean onSingleTapUpSnap(ApexFOne ap_aplxe,JDPoint fp_SnapXYd) {

        // A vertex hit is passed in as ap_aplxe. The extra searches below run only when snapping
        // is on and no vertex was hit.
        boolean b_spsw = this.GetApexSnap() ;
        if( b_spsw == true && ap_aplxe == null ){

            //スナップモード時　apexがヒットしなかった場合

            //外側点群から1つ
            ApexFOne ap =  this.SearchHaikeiApexSelecterLFWhite(fp_SnapXYd.x, fp_SnapXYd.y);
            // Background points take priority over navigation targets. A hit is recorded with kind
            // 2 and its own coordinates, not the tap position.
            if (ap != null) {
                ApexAdderProcess(ap, fp_SnapXYd, 2); //外側点群2
                return true;
            }

            //方位スナップの中から1つ
            ap = SearchNaviApexSelecterLFWhite( fp_SnapXYd.x, fp_SnapXYd.y);
            // A navigation hit is recorded with kind 3. If neither search finds anything, the tap
            // is swallowed and no raw point is added while snapping is on.
            if (ap != null) {
                ApexAdderProcess(ap, fp_SnapXYd, 3); //方位スナップ3
                return true;
            }

            //1個もみつけられなかった場合
            return true;
        }

        // With snapping off, or with a vertex hit, a null apex means a raw tap (kind 0) and a
        // non-null one means a snapped vertex (kind 1).
        return ApexAdderProcess( ap_aplxe,  fp_SnapXYd, (ap_aplxe == null)?(0):(1) ) ;
    }


    //座標を追加して平均点を再計算して表示する　0=クリックのみ　1=ApexSnap1つ  2=外側点群 　3=方位スナップ
    protected boolean ApexAdderProcess(ApexFOne ap_apexS, JDPoint fd_p03, int suutchi012 ) {

        // Takes the candidate coordinates from the apex if there is one, otherwise from the tap.
        // It rejects any point equal to one already collected, then appends it and recomputes the
        // mean. It returns false only for a duplicate.
        double tx=0.0, ty=0.0 ;

        ApexFOne ap_apex=null ;///点群リストから検索した場合の1つ
        JDPointZ pt_Oz = null ;

        if( ap_apexS != null ){
            ap_apex = ap_apexS ;
            tx = ap_apex.m_x ;
            ty = ap_apex.m_y ;
        }else{
            //マウスタッチした点

            pt_Oz = new JDPointZ( fd_p03.x, fd_p03.y, 0.0 );
            tx = pt_Oz.x ;
            ty = pt_Oz.y ;

        }
        // Duplicates are rejected before anything is added, so the two lists and the order list
        // never diverge. A second tap on the same spot leaves the mean unchanged.
        if( isDouituZahyo( tx, ty ) == true ){
            return false ;
        }

        // Exactly one of pt_Oz and ap_apex is non-null here, so each call adds to exactly one
        // list.
        if (pt_Oz != null) {
            m_ZahyoJdList.add(pt_Oz);
        }
        if (ap_apex != null) m_ZahyoLists.add(ap_apex);
        //↓↓受付順番保存
        //0マウス
        //1頂点
        //2外側点群
        //3方位
        m_addOrderApexList.add(Integer.valueOf(suutchi012));//受け付けられた順番を取得する

        // This is true after any accepted add, because the kind code was just appended.
        if (m_addOrderApexList.size() >= 1) {
            //---追加されたのでボタン状態を変更
            this.FreeButtonCtrl(true, true, "確定");

            StringBuilder sb = new StringBuilder() ;
            // Example: a tap at (0,0) stored as (0,0,0) plus a vertex at (10,20,3) gives sums
            // (10,20,3) over 2 points, so the mean is (5,10,1.5).
            JDPointZ jd = cmHen4HeikinTen.getAverageApex(m_ZahyoJdList,m_ZahyoLists,sb) ;
            if (sb.toString().compareTo("") != 0 || jd == null) {
                m_avgApex = null ;
                Toast.makeText(pappPointa, "平均点の算出で問題があり、描画が行えません。\n処理を終了し、再度作成してください。", Toast.LENGTH_SHORT).show();

            }
            //この値で描画へ

            m_avgApex = jd;
        }




        // Redraws so that VirualDraw shows the new point and mean.
        m_proc_HoldView.invalidate() ;
        return true ;
    }


    //------------------------------------------------

    //コンテキストメニューを表示する
    @Override
    public void onCancel() {
        // Builds a two-item context menu on the main CAD view, opens it through a long click, and
        // then removes the listener so that later long clicks on that view do not show this menu.
        View hitv = 	  pappPointa.GetCadScreenFromBroad2().findViewById(R.id.br2_maincad_tst );
        hitv.setOnCreateContextMenuListener(new ActzContextMenuSupport.OnCreateContextMenuListener2(null){
            @Override
            public void onCreateContextMenu(ContextMenu menu,
                                            View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {

                // The first item undoes the last point through deleteBeforeTen. Both items are
                // registered with code 2400 and bcode 0.
                String c_name = String.format( "1つ戻る" );
                int code5000 = 2400 ;
                int bcode = 0 ;
                pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2( menu ,c_name, code5000, bcode, null, new ActzContextMenuSupport.JActivityContextMenuCallback(){
                    @Override
                    public void CallbackJump(Object e) {

                        deleteBeforeTen();

                    }

                }
                );



                // The second item discards every collected point by ending the operation without
                // creating a shape.
                c_name = String.format( "平均点作成全取消" );
                code5000 = 2400 ;
                bcode = 0 ;
                pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2( menu ,c_name, code5000, bcode, null, new ActzContextMenuSupport.JActivityContextMenuCallback(){
                    @Override
                    public void CallbackJump(Object e) {

                        try {
                            // Ending the operation comes first. The bitmap is released afterwards
                            // and the view is redrawn without this mode's overlay.
                            m_proc_HoldView.m_pOperationSystem.OperationEND();
                            m_proc_HoldView.invalidate();
                            m_Bitmap = null ;

                        } catch (Throwable e2) {
                            AppData.SCH2(e2.toString()) ;
                        }
                    }

                }
                );
            }
        });


        //コンテクストメニューを起動する
        hitv.performLongClick();


        //コンテクストメニューを解除する
        hitv.setOnCreateContextMenuListener(null);
    }


    //完了
    @Override
    public void onFinish() {
        // Finishing with collected points does not end the operation silently. It opens the same
        // undo / cancel-all menu as onCancel. With no points, it ends the operation directly.
        if( m_addOrderApexList.size() != 0 ){
            //点が残っている場合はメニューで確認
            this.onCancel();
        }else{

            try {
                m_proc_HoldView.m_pOperationSystem.OperationEND();
                m_proc_HoldView.invalidate();
                m_Bitmap = null ;
            } catch (Throwable e2) {
                AppData.SCH2(e2.toString()) ;
            }
        }
    }


    //--------------------------

    //既に追加済みの座標と同一か判定
    private boolean isDouituZahyo(double i_s_x, double i_s_y) {

        // Compares against snapped vertices and then raw taps, each axis through jkeisan.EQ. A
        // point counts as a duplicate only when both x and y match.
        int susz = m_ZahyoLists.size();
        for (int ii = 0; ii < susz; ii++) {
            ApexFOne ap = m_ZahyoLists.get(ii);
            if (jkeisan.EQ(ap.m_x, i_s_x) == true && jkeisan.EQ(ap.m_y, i_s_y) == true) {
                return true;
            }
        }

        susz = m_ZahyoJdList.size();
        for (int ii = 0; ii < susz; ii++) {
            JDPointZ ap = m_ZahyoJdList.get(ii);
            if (jkeisan.EQ(ap.x, i_s_x) == true && jkeisan.EQ(ap.y, i_s_y) == true) {
                return true;
            }
        }
        return false;
    }


    //---------------------------

           /**
         * 確定の処理
         */
        private void kakuteiSyori() {

            // Confirming needs at least one point and a valid mean. A failed calculation leaves
            // m_avgApex null even when points remain.
            if( m_addOrderApexList.size() == 0 ||
                    m_avgApex == null ){
                Toast.makeText(pappPointa, "平均点用の座標がないため、確定処理を行えません。", Toast.LENGTH_SHORT).show() ;
                return ;
            }

            //点がかぶってるかぶってない調べる
            if( AppData2.GetZukeidata(0).GetOnaziPoint( m_avgApex.x, m_avgApex.y) ){
                // The shape data in layer 0 already has a point at the mean's x,y, so no shape is
                // created.
                Toast.makeText(pappPointa, "平均点と同一の座標があるため、平均点作成を行えません。", Toast.LENGTH_SHORT).show() ;
                return ;
            }

            // Coordinates are shown with three decimals, the same precision getAverageApex rounds
            // to through suti_cut.
            String string1 = String.format("%.3f", m_avgApex.x );
            String string2 = String.format("%.3f", m_avgApex.y );
            String string3 = String.format("%.3f", m_avgApex.z );

            // The tap count is the number of accepted points of all kinds, not the number of
            // screen taps. Rejected duplicates and unmatched snap taps are not counted.
            String string = "タップ回数: " + String.format("%d", m_addOrderApexList.size() ) + "\n" ;
            string +=  "座標情報: X="+string1+"\n" ;
            string +=  "座標情報: Y="+string2+"\n" ;
            string +=  "座標情報: Z="+string3+"\n" ;

            // The dialog is dismissed asynchronously, so the shape is built inside the callback
            // from the field values at that moment.
            JAlertDialog2.showMessageType2Dismiss(
                    this.pappPointa,
                    "確定確認",
                    "下記の内容の平均点を作成してよろしいでしょうか？\n"
                            + string ,
                    "はい", "キャンセル", new Dismiss2() {

                        @Override
                        public void DissmasFunction(Bundle pActBundle, boolean valueOn) {
                            if (JAlertDialog2.isOk(pActBundle, valueOn)) {
                                //この1点を作って取り込む

                                try {
                                    String kidouKey = "" ;
                                    // The first accepted point decides the new point's name. If it
                                    // was snapped (nonzero code), it is also element 0 of
                                    // m_ZahyoLists, because snapped points are appended in
                                    // acceptance order. A first raw tap leaves the name empty.
                                    int firstOrder = m_addOrderApexList.get(0).intValue() ;
                                    if( firstOrder != 0 ){
                                        //スナップした点の点名を使う
                                        kidouKey = m_ZahyoLists.get(0).m_tenname ;

                                    }else{
                                        //0クリック
                                        kidouKey = "" ;
                                    }
                                    // Creates a one-point shape at the mean, tagged with the
                                    // mean-point operation code.
                                    JZukeiContent jz1 =  JZukeiContent.Make1Zukei_1Tanten( kidouKey, cmHen4HeikinTen.this.m_avgApex.x, cmHen4HeikinTen.this.m_avgApex.y, cmHen4HeikinTen.this.m_avgApex.z , dcOpeCodeOneTec.OPECODE.H4MAKEAVGPOINT.getInt()) ;
                                    //属性のコピー
                                    if( firstOrder == 1 || firstOrder == 2 ){
                                        //apexからコピー
                                        if( m_ZahyoLists.get(0).m_zokusei != null ){
                                            // Attributes are copied only when the first point was
                                            // a vertex or a background point (codes 1 and 2), not
                                            // a navigation target. The input array is deep-copied
                                            // and only when non-empty, and kuiID only when
                                            // nonzero.
                                            if( m_ZahyoLists.get(0).m_zokusei.m_ZokuInputArray.size() != 0 ){
                                                jz1.m_apexfarray.get(0).m_zokusei.m_ZokuInputArray = (ArrayList<String>) cmCopyUtil.deepCopy(m_ZahyoLists.get(0).m_zokusei.m_ZokuInputArray) ;
                                            }

                                            if( m_ZahyoLists.get(0).m_zokusei.m_apexZokusei != null ){
                                                if( m_ZahyoLists.get(0).m_zokusei.m_apexZokusei.m_kuiID != 0 ){
                                                    jz1.m_apexfarray.get(0).m_zokusei.m_apexZokusei.m_kuiID = m_ZahyoLists.get(0).m_zokusei.m_apexZokusei.m_kuiID ;
                                                }
                                            }
                                        }
                                    }
                                    // This runs for every confirmed point, whatever the kind of
                                    // the first point.
                                    jz1.m_apexfarray.get(0).m_zokusei.m_apexZokusei.SetSokuHoho( 39 ) ;


                                    //---
                                    long bbstarttime = jz1.m_updateDate ;
                                    int mmod = pappPointa.GetNowOperationCode() ;
                                    // The undo entry is recorded before the shape is added to the
                                    // data, using the shape's own update time and the current
                                    // operation code.
                                    AppData2.m_undoSystemControl.addBlast2018_1(jz1, bbstarttime, 16, mmod);

                                    //---

                                    AppData2.GetZukeidata(0).Add_ZData( jz1 ) ;
                                    // Reloads the screen shapes so the new point appears, then
                                    // ends the operation.
                                    m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);
                                    m_proc_HoldView.invalidate();
                                    m_proc_HoldView.m_pOperationSystem.OperationEND();

                                } catch (Throwable e2) {
                                    AppData.SCH2(e2.toString()) ;

                                }
                            }
                        }
                    });

        }


    //---------------------------
    //	外側点群から配置してるやつ限定
    public ApexFOne SearchHaikeiApexSelecterLFWhite(double p_mbp_x, double p_mbp_y) {

        // Finds the nearest vertex in layer 0 within a screen-sized radius around the given world
        // position, or returns null. Any exception is logged with a "108#" suffix and also yields
        // null.
        try {
            //---準備
            IOJZukeiContentMtx mine = AppData2.GetMtxLayerAll().GetMtxLayer(0);
            // An empty layer returns at once, with no conversion or search.
            if (mine.m_ZData.size() == 0) return null;

            //---選択円内(横幅)の読み込み
            JDPoint jd_f_LeftTop = new JDPoint();
            JDPoint jd_f_RightBot = new JDPoint();
            JDPoint jd_fp_mbp = new JDPoint(p_mbp_x, p_mbp_y);
            //--円の範囲指定
            int cn = (int) JTerminalEnviron.GetResolutionRatioKantan(10);
            //--四隅
            m_proc_HoldView.GetCalZahyoCtoK((0 - cn), (0 - cn), jd_f_LeftTop);
            // Converts two screen points, cn pixels either side of the origin, into world
            // coordinates. The distance between them becomes the search radius, so the radius
            // follows the current zoom. For example, if cn were 10, this is the world length of a
            // 20×20-pixel diagonal, about 28.3 pixels.
            m_proc_HoldView.GetCalZahyoCtoK((0 + cn), (0 + cn), jd_f_RightBot);
            // This is the full diagonal of that square, not half of it, so the radius is about
            // 2.83·cn pixels.
            double centerKyori = Math.sqrt(Math.pow((jd_f_LeftTop.x - jd_f_RightBot.x), 2) + Math.pow((jd_f_LeftTop.y - jd_f_RightBot.y), 2));

            //-----------読み込み部分
            //---読み込む場所確保
            ArrayList<ApexFOne> mApexKyoriList = new ArrayList<ApexFOne>();
            //---該当の頂点を検索する
            int kuusu = mine.m_ZData.size();
            // Every shape's vertex list is scanned, and SearchApexSelecter adds the matches within
            // centerKyori to mApexKyoriList.
            for (int jj = 0; jj < kuusu; jj++) {
                ArrayList<ApexFOne> apexlist = mine.m_ZData.get(jj).m_apexfarray;

                ApexFOne.SearchApexSelecter(apexlist, p_mbp_x, p_mbp_y, centerKyori, mApexKyoriList);

            }
            //------------終了処理
            ApexFOne[] apexSentinel = new ApexFOne[0];
            ApexFOne[] array1 = mApexKyoriList.toArray(apexSentinel);
            // Sorting by distance from the query point puts the nearest candidate at index 0.
            Arrays.sort(array1, new cmOperationBASEforZulook.SearchKyoriComparator(jd_fp_mbp));
            ArrayList<ApexFOne> mList = new ArrayList<ApexFOne>();
            Collections.addAll(mList, array1);


            if (mList.size() == 0) {
                //何も取れなかった
                return null;
            } else {

                //1番近いもの
                return (ApexFOne) mList.get(0);

            }
        } catch (Throwable e) {
            AppData.SCH2(e.toString() + "108#");
        }
        return null;

    }




    //--------------------------------------
    //オーバーライド



    //モード名を返す
    @Override
    public String GetModeName() {
        // The mode name shown for this operation.
        return "平均点作成" ;
    }





    //仮加工の描画
    @Override
    public void VirualDraw(Canvas canvas) {
        // The base drawing runs first, and this mode's overlay is drawn on top of it.
        super.VirualDraw(canvas);
        JFPoint pt = GetScrollSabun() ;


        int kosu = m_ZahyoLists.size() ;
        int kosu2 = m_ZahyoJdList.size() ;

        // ppaint only draws the bitmap. The three marker paints below use red for collected points
        // and blue for the mean.
        Paint ppaint = new Paint();
        ppaint.setAntiAlias(true);
        ppaint.setStyle(Paint.Style.STROKE);
        ppaint.setColor( Color.rgb(128, 16, 0) );
        ppaint.setStrokeWidth( (float) JTerminalEnviron.GetResolutionRatioKantan(4) ) ;	//線の太さを設定

        Paint ftdvirapaint = new Paint();
        ftdvirapaint.setStyle(Paint.Style.FILL);
        ftdvirapaint.setAntiAlias(true);
        ftdvirapaint.setStrokeWidth( (float) JTerminalEnviron.GetResolutionRatioKantan(3) ) ;	//線の太さを設定
        ftdvirapaint.setColor( Color.RED );

        Paint virapaint = new Paint();
        virapaint.setStyle(Paint.Style.STROKE);
        virapaint.setAntiAlias(true);
        virapaint.setStrokeWidth( (float) JTerminalEnviron.GetResolutionRatioKantan(3) ) ;	//線の太さを設定
        virapaint.setColor( Color.RED );




        //---平均点用
        Paint avgPaint = new Paint();
        avgPaint.setStyle(Paint.Style.FILL);
        avgPaint.setAntiAlias(true);
        avgPaint.setStrokeWidth( (float) JTerminalEnviron.GetResolutionRatioKantan(3) ) ;	//線の太さを設定
        avgPaint.setColor( Color.BLUE );

        //---ビットマップバックアップ機能
        boolean mSaclingPinchiFlag = this.GetSaclingPinchiFlag() ;
        boolean mScrollingFlag = this.GetScrollingFlag() ;
        // The markers are re-rendered into the backup bitmap only when the view is neither
        // scrolling nor pinching. During those gestures the last rendering is moved or scaled
        // instead, so markers are not recomputed every frame.
        if ( mSaclingPinchiFlag == false && mScrollingFlag == false ) {


            // Clearing to transparent first removes markers from earlier frames, such as undone
            // points.
            Canvas bcanvas = new Canvas(m_Bitmap ) ;
            bcanvas.drawColor(0, PorterDuff.Mode.CLEAR);	//透明にする


            float ftdsize = (float) JTerminalEnviron.GetResolutionRatioKantan(6) ;
            float ftdsize2 = (float) JTerminalEnviron.GetResolutionRatioKantan(7) ;


            // Snapped points are drawn as red outline circles with a smaller radius (scale 6). Raw
            // taps below are drawn as filled red dots (scale 7), so the two kinds can be told
            // apart.
            for( int ii=0; ii<kosu; ii++ ){

                //座標変換
                CPoint cpback = new CPoint();
                m_proc_HoldView.GetCalZahyoKtoC( m_ZahyoLists.get(ii).m_x, m_ZahyoLists.get(ii).m_y, cpback) ;
                bcanvas.drawCircle(cpback.x + pt.x, cpback.y + pt.y, ftdsize, virapaint);		//赤線円
            }

            //-----------------------------
            for( int ii=0; ii<kosu2; ii++ ){

                //座標変換
                CPoint cpback = new CPoint();
                // Each point goes from world to screen coordinates through GetCalZahyoKtoC, and
                // the scroll offset pt is added.
                m_proc_HoldView.GetCalZahyoKtoC( m_ZahyoJdList.get(ii).x, m_ZahyoJdList.get(ii).y, cpback) ;
                bcanvas.drawCircle(cpback.x + pt.x, cpback.y + pt.y, ftdsize2, ftdvirapaint); 	//赤丸
            }


            //---平均点用
            if( m_avgApex != null  ){

                //座標変換
                CPoint cpback = new CPoint();
                // The mean is drawn as a filled blue dot with the same size as a raw tap.
                m_proc_HoldView.GetCalZahyoKtoC( m_avgApex.x, m_avgApex.y, cpback) ;
                //---平均点なんで青に
                float gcx = cpback.x + pt.x ;
                float gcy = cpback.y + pt.y ;

                bcanvas.drawCircle(gcx, gcy, ftdsize2, avgPaint); 	//青丸


                //文字テキスト描画 座標に
                Paint itenPaint = new Paint();
                itenPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                itenPaint.setColor( Color.BLUE );
                itenPaint.setAntiAlias(true);
                itenPaint.setTextSize( (float) JTerminalEnviron.GetResolutionRatioKantan(20) ) ;
                float offsety = (float) JTerminalEnviron.GetResolutionRatioKantan(26) ;

                // The label shows the number of accepted points. It is centred horizontally by
                // subtracting half its measured width and is placed offsety pixels below the dot.
                String text1 = "平均点" + String.format( "%d", m_addOrderApexList.size() ) ;
                float sizei = itenPaint.measureText(text1 ) / 2 ;
                bcanvas.drawText( text1, (gcx - sizei) , gcy + offsety , itenPaint );

            }


            //---バックアップしたビットマップを描画
            canvas.drawBitmap(m_Bitmap, 0 , 0 , ppaint );
        }

        //---スクロール中
        if( mScrollingFlag == true ){
            // While scrolling, the cached bitmap is drawn shifted by the scroll offset instead of
            // re-rendering the markers.
            canvas.drawBitmap(m_Bitmap, pt.x , pt.y , ppaint );
        }
        // While pinching, the cached bitmap is scaled by the ratio of the current to the starting
        // pinch distance around the pinch centres.
        if( mSaclingPinchiFlag == true ){
            Canvas xcanvas = canvas;


            double diff2 = GetScaleNowkyori() / GetScaleBeginkyori() ;
            JFPoint fp1 = GetScaleNowkMovingCenter() ;
            JFPoint centermbp = GetScaleCenter() ;


            BitmapOffset.drawBitmapOffsetZoomIndividual( xcanvas, m_Bitmap, ppaint, (float) diff2, fp1.x, fp1.y
                    , centermbp.x , centermbp.y );
        }




    }


    //平均点の点を返す
    //sbの状態で評価する
    public static JDPointZ getAverageApex(ArrayList<JDPointZ> j_c01, ArrayList<ApexFOne> j_c02, StringBuilder p_sb) {

        // Returns the arithmetic mean of both lists, with each coordinate rounded to three digits.
        // On failure it returns null and appends a reason to p_sb. Callers treat either a null
        // result or non-empty p_sb as an error.
        JDPointZ jd = new JDPointZ();
        try {
            // Two null lists or two empty lists give a message and null. If only one list is null,
            // the size call throws, and the catch below reports it as an exception.
            if( j_c01 == null && j_c02 == null ){

                p_sb.append("平均点を出すための座標リストがありません。") ;
                return null ;
            }

            if( j_c01.size() ==0 && j_c02.size()==0 ){

                p_sb.append("平均点を出すための座標リストがありません。") ;
                return null ;
            }


            // Raw taps are summed with their stored z, which is 0.0 for every tap created in
            // ApexAdderProcess.
            int kuusuz = j_c01.size() ;
            double jdbox_x = 0.0d ;			//座標格納変数　平均値の計算用
            double jdbox_y = 0.0d ;
            double jdbox_z = 0.0d ;
            for( int ii=0; ii<kuusuz; ii++ ){
                jdbox_x += j_c01.get(ii).x ;
                jdbox_y += j_c01.get(ii).y ;
                jdbox_z += j_c01.get(ii).z ;
            }


            // Snapped vertices add their own z, so the mean's z comes only from snapped points,
            // divided by the total count.
            int kuusua = j_c02.size() ;
            for( int ii=0; ii<kuusua; ii++ ){
                jdbox_x += j_c02.get(ii).m_x ;
                jdbox_y += j_c02.get(ii).m_y ;
                jdbox_z += j_c02.get(ii).m_z ;
            }

            //平均点割り算

            double kazu = (double)(kuusuz+kuusua) ;			//個数

            // kazu is at least 1 here, because both lists being empty returned earlier. Each mean
            // goes through suti_cut with 3 digits and mode 1.
            jdbox_x = jkeisan.suti_cut( (jdbox_x / kazu), 3, 1) ;
            jdbox_y = jkeisan.suti_cut( (jdbox_y / kazu), 3, 1) ;
            jdbox_z = jkeisan.suti_cut( (jdbox_z / kazu), 3, 1) ;


            jd.x = jdbox_x ;
            jd.y = jdbox_y ;
            jd.z = jdbox_z ;

        } catch (Throwable e) {
            // Any exception is logged and also reported through p_sb, so the caller shows its
            // drawing-failure toast.
            AppData.SCH2(e.toString());
            p_sb.append("平均点算出中に例外あり。") ;
            return null ;
        }

        // Only reached when no exception occurred and at least one list was non-empty.
        return jd ;
    }

}
