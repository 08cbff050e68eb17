/*
 * Runs the map operation in which the user taps a snapped vertex to choose where a compass
 * traverse starts or, in end-point mode, where it joins back, and draws the traverse being edited.
 * An accepted tap is locked out for one second and stores the marked coordinate. After a 230 ms
 * delay it either opens the compass input view with that vertex as the editing data's start point,
 * or hands the vertex back to the compass input view as the end point. The start path runs an
 * asynchronous point-name search, unless the countdown option is set, in which case
 * ChienStartNormal does the same setup without an initial target number. m_EdtPointOpe_Mode,
 * switched by ModeChangeOfEndOperation, decides which path a tap takes and how onFinish leaves the
 * operation, while VirualDraw reads the shared editing compass data on every frame.
 */
package zallavan.aruq2017.operation3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseTenName;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.CpsInpDataEdit;
import zallavan.aruq2017.basedata.CpsTableAndroid;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JDPointZ;
import zallavan.aruq2017.broadsupport2.Br2CompassMaininput;
import zallavan.aruq2017.broadsupport2.Br2CpsMakitaChangeseettei;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JDrawSp;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.primitive.CPoint;
import selleNo.be.hm.primitive.JFPoint;
import selleNo.environment.JTerminalEnviron;

import java.util.ArrayList;

//=============================================================================
//---コンパスＳ業務開始・終点選択のためのオペレーションorvirtual生成
//=============================================================================
public class cmHen3CompassSOperation extends cmHenS2DirectScInterCaller
{
    /**
     * Map coordinate of the tapped start vertex; VDrawEx2 draws a red circle here while it is
     * non-null, and InitialingStart resets it to null.
     */
    protected JDPoint m_startXY = null;//コンパス簡略化業務開始頂点の絶対座標
    /**
     * Map coordinate of the tapped end vertex, drawn as a magenta circle while non-null; it is set
     * only by a tap in end-point mode or by SetBackupOutputPrepare.
     */
    protected JDPoint m_endXY = null;//コンパス簡略化業務終点頂点の絶対座標
    /**
     * Chooses the tap path in onSingleTapUpSnap and the exit path in onFinish; only
     * ModeChangeOfEndOperation changes it.
     */
    protected boolean m_EdtPointOpe_Mode =false;//終点指定モードの場合trueになる
    /**
     * Set on an accepted tap and cleared by a handler post one second later, so any snapped tap
     * within that second is swallowed.
     */
    boolean m_tajuu_EnentStopper = false;//多重タップ防止

    public cmHen3CompassSOperation(BearAruqPlaceActivity callerMain, A2DView gview)
    {
        super(callerMain, gview);
    }

    /**
     * Sets both markers directly so VDrawEx2 draws them without a tap; passing null for either
     * hides that marker.
     */
    public void SetBackupOutputPrepare(JDPoint startXY,JDPoint endXY){
        m_startXY =startXY;m_endXY =endXY;
    }

    @Override
    public void InitialingStart(){
        // The three panel flags are assigned before super.InitialingStart() runs, and both markers
        // are cleared afterwards so no circle from an earlier run is drawn.
        m_mainmapv_opeend_buttonenable =true;
        m_mainmapv_apexsnap_switchenable = false;//スイッチ無
        m_mainmapv_opePanelAllbuttonHide = true;//パネル丸ごと隠す
        super.InitialingStart();
        m_startXY = null;m_endXY = null;
    }

    //-----------------------------------------------------------------------------
//----------------------終点選択モードの外部による解除
    public void ModeChangeOfEndOperation(boolean bflag) {
        // Entering end-point mode relabels the mode display, clears the end-button flag, reruns
        // the base initialization and turns the free button into a return that calls onFinish;
        // leaving only restores the start label.
        m_EdtPointOpe_Mode = bflag;
        //指示変更モードを上書きする
        TextView main_modedisp_tv = pappPointa.GetCadScreenFromBroad2().findViewById(R.id.br_main_editmodedisp);
        if (bflag) {
            main_modedisp_tv.setText("コンパス結合点指示");
            m_mainmapv_opeend_buttonenable =false;
            // Calls the base version directly, because this class's InitialingStart would null
            // both markers and reset the panel flags.
            super.InitialingStart();
            FreeButtonCtrl(true, true, "野帳\nに戻る");//好きなボタンを更新できる
            SetOpeFreeButtonEvent(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //okならコンパス開始点編集終了
                    onFinish();
                }
            });
        } else main_modedisp_tv.setText("コンパス始点指示");//グローバルの方も書き換えのために元に戻す
    }

    @Override
    public boolean onSingleTapUpSnap(ApexFOne ps,JDPoint nscreenPos){
        // Taps during the one-second lock and taps that snapped to no vertex are consumed without
        // action; true is returned in every case.
        if(m_tajuu_EnentStopper)return true;
        if(ps==null)return true;
        m_tajuu_EnentStopper=true;
        // The release is posted on the activity's handler, so the lock lasts one second no matter
        // how the delayed work below ends.
        ActAndAruqActivity.m_handler.postDelayed(() -> m_tajuu_EnentStopper=false,1000);
        try
        {
            //コンパスは直接に始点をタップしなければオープンの終了ができない→コンパスでは スナップリストはタップ直接の始点はとる。よってリソースはとっても問題ないのでノンヌルは切る
            //コンパス業務の中かlockの時だけサイズシングルになり、コンパスリストを操作する。それ以外はノンヌルはある
            if (m_snapList.m_miniSnapList != null)
                m_snapList.clearApexList();//マウス押しだけのlock

            // Start-point path: keeps the vertex position for the red marker, hides the end
            // button, redraws, then defers the real work by 230 ms.
            if (!m_EdtPointOpe_Mode){//大抵の場合はこちら
                m_startXY=new JDPoint();m_startXY.x =ps.m_x;m_startXY.y =ps.m_y;
                //終了ボタンを一応消す
                BearAruqPlaceActivity.m_stcpappPointa.m_Aruq2DContenaView.m2DView.findViewById(R.id.mainmapv_opeend).setVisibility(View.INVISIBLE);
                m_proc_HoldView.invalidate();//消す
                // Runnable2 carries the tapped vertex as m_HolderObject, so the delayed code still
                // has the same vertex after the tap handler has returned.
                BearAruqPlaceActivity.m_handler.postDelayed(new Runnable2(ps){
                    @Override
                    public void run(){
                        // With the countdown option on, no point-name search is made and
                        // ChienStartNormal opens the input view without setting an initial target
                        // number.
                        if(AppData.m_Configsys.GetPropBoolean("pCompassTenRenbanIncMode")){
                            Toast.makeText(pappPointa,"カウントダウンモードのため点番サーチは行われません",Toast.LENGTH_LONG).show();
                            ChienStartNormal((ApexFOne)m_HolderObject);
                        }else {
                            // The search result arrives through a callback posted on a new
                            // Handler, so everything inside CallbackJump runs later, after
                            // startFunf below.
                            jbaseTenName.CompasStartSeacrhing css = new jbaseTenName.CompasStartSeacrhing();
                            css.SetCallback(new JSimpleCallback.JSimpleCallbackString(){
                                @Override
                                public void CallbackJump(String result){
                                    int newTenpan;
                                    String strtoast;
                                    try{
                                        // A null result means no number was found, so numbering
                                        // continues from the document's highest point number; for
                                        // example, if m_TenmeiIncriRenban is 57, the first target
                                        // is 58.
                                        if(result==null){ //undefined
                                            newTenpan = AppData2.m_MainDocument.m_TenmeiIncriRenban+1;//最大点番から
                                            strtoast=String.format("目標点の点番[%d]からになります(ARUQ内最大点番)。",newTenpan);
                                        }else{
                                            // Otherwise the result must be an integer string; a
                                            // parse failure throws into the empty catch below and
                                            // the rest of the compass setup does not happen.
                                            newTenpan = Integer.parseInt(result);
                                            String headMoji;
                                            // Splits the tapped vertex's name so that the toast
                                            // can show its leading prefix, or a no-prefix message
                                            // when the prefix is empty.
                                            jbaseTenName.MeisyouBunkatsu meisoutable = jbaseTenName.ProcessMeisyouBunkatsu(ps.m_tenname);
                                            headMoji = meisoutable.m_strHead;
                                            if(headMoji.compareTo("") == 0){ //頭なし
                                                strtoast=String.format("目標点の点番[%d]からになります(頭文字:なし)。",newTenpan,headMoji);
                                            }else{
                                                strtoast=String.format("目標点の点番[%d]からになります(頭文字:%s)。",newTenpan,headMoji);
                                            }
                                        }
                                        Toast.makeText(pappPointa,strtoast,Toast.LENGTH_LONG).show();

                                        //次コンパス業務初動
                                        pappPointa.DocumentSaveBackupSt("CPSST");
                                        Br2CompassMaininput cInput = (Br2CompassMaininput) pappPointa.m_axBroad2.PushView(Br2CompassMaininput.class.getName(),true);//コンパス入力のタブ開く
                                        // The view returned by PushView is cast and used directly,
                                        // and the computed number is handed to it as the first
                                        // target number.
                                        cInput.m_InitMokuhyoTenban = newTenpan;

                                        //クイックセットアップ
                                        if(AppData.m_Configsys.GetPropBoolean("CPS_start自動偏角検索")){
                                            StringBuilder resulttenname = new StringBuilder();
                                            StringBuilder resultlog = new StringBuilder();
                                            // The declination search uses the vertex's map
                                            // position and the configured coordinate-system
                                            // number; matched names go to a dialog, any log text
                                            // to a toast, and the negated angle is stored on the
                                            // input view.
                                            double stccompas_dlKAKU = Br2CpsMakitaChangeseettei.HenkakuKensakuXY(pappPointa,ps.m_x, ps.m_y,resulttenname,resultlog,AppData.m_Configsys.GetPropInt("p１９座標ナンバー"));
                                            //検索結果を見せる
                                            JAlertDialog2.showHai(pappPointa,"真北偏角検索",resulttenname.toString());
                                            if(resultlog.toString().length()!=0)Toast.makeText(pappPointa,resultlog.toString(),Toast.LENGTH_LONG).show();
                                            cInput.m_ippatsume_makita_kaku=-stccompas_dlKAKU;//ここで設定、外部立ちあげは後。
                                        }

                                        //編集のみ起動
                                        AppData2.AllocOfEdittingCompassData3();//コンパスアロオーゼは早めに
                                        //これから開始頂点になるパラメータを入れとく
                                        AppData2.GetEdittingCompassData().m_StartPoint=ApexFOne.DeepCopy((ApexFOne)m_HolderObject,true);
                                        //機器MACが設定されていればレーザー機器への接続を確認する
                                        if(AppData.m_Configsys.GetPropString("COMPASS_機器MAC").compareTo("")!=0){
                                            // The user is asked only when a device MAC is
                                            // configured; accepting toggles the Bluetooth
                                            // connection on the compass input view's
                                            // m_LaerCompassEcnet.
                                            JAlertDialog2.showMessageType2Dismiss(pappPointa,"レーザー機器確認", "接続を開始しますか？", "はい", "キャンセル"
                                                    , (Bundle val1, boolean val2) -> {
                                                        if(JAlertDialog2.isOk(val1,val2)) pappPointa.BTConnecttionOnOff4(pappPointa.GetCompassInputFromBroad2().m_LaerCompassEcnet);
                                                    });
                                        }
                                    }catch(Throwable ex2){}
                                }
                            }, new Handler());//目標点の点名サーチ
                            // Starts the search on the tapped vertex's name; the callback set
                            // above runs when it completes.
                            css.startFunf(pappPointa,ps.m_tenname);
                        }
                    }
                }, 230);
            } else {             //---コンパス終点指示処理
                // End-point path: records the magenta marker position and, after the same 230 ms
                // delay, finishes this mode and passes a deep copy of the vertex to the compass
                // input view.
                m_endXY = new JDPoint();m_endXY.x =ps.m_x;m_endXY.y =ps.m_y;
                m_proc_HoldView.invalidate();//消す
                BearAruqPlaceActivity.m_handler.postDelayed(new Runnable2(ps){
                    @Override
                    public void run(){
                        onFinish();
                        // onFinish runs first; because this branch runs in end-point mode, it
                        // clears the mode and pushes the compass input view before
                        // EndPointOperateEnd receives the vertex.
                        pappPointa.GetCompassInputFromBroad2().EndPointOperateEnd(ApexFOne.DeepCopy((ApexFOne)m_HolderObject,true),true);//終点設定処理、コンパス入力へ戻す
                    }
                }, 230);
            }
        }catch(Throwable ex2)
        {AppData.SCH2(ex2.toString());}
        return true;
    }
    //------------------------------------------------共通
    protected void ChienStartNormal(ApexFOne ps) {
        //次コンパス業務初動
        pappPointa.DocumentSaveBackupSt("CPSST");
        // Fetches the pushed view through GetCompassInputFromBroad2 instead of using PushView's
        // return value; the remaining setup matches the search callback, except that
        // m_InitMokuhyoTenban is not set.
        pappPointa.m_axBroad2.PushView(Br2CompassMaininput.class.getName(),true);//コンパス入力のタブ開く
        Br2CompassMaininput cInput = pappPointa.GetCompassInputFromBroad2();
        //クイックセットアップ
        if(AppData.m_Configsys.GetPropBoolean("CPS_start自動偏角検索")){
            StringBuilder resulttenname = new StringBuilder();
            StringBuilder resultlog = new StringBuilder();
            double stccompas_dlKAKU = Br2CpsMakitaChangeseettei.HenkakuKensakuXY(pappPointa,ps.m_x, ps.m_y,resulttenname,resultlog,AppData.m_Configsys.GetPropInt("p１９座標ナンバー"));
            //検索結果を見せる
            JAlertDialog2.showHai(pappPointa,"真北偏角検索",resulttenname.toString());
            if(resultlog.toString().length()!=0)Toast.makeText(pappPointa,resultlog.toString(),Toast.LENGTH_LONG).show();
            cInput.m_ippatsume_makita_kaku=-stccompas_dlKAKU;//ここで設定、外部立ちあげは後。
        }

        //編集のみ起動
        AppData2.AllocOfEdittingCompassData3();//コンパスアロオーゼは早めに
        //これから開始頂点になるパラメータを入れとく
        AppData2.GetEdittingCompassData().m_StartPoint=ApexFOne.DeepCopy(ps,true);
        //機器MACが設定されていればレーザー機器への接続を確認する
        if(AppData.m_Configsys.GetPropString("COMPASS_機器MAC").compareTo("")!=0){
            JAlertDialog2.showMessageType2Dismiss(pappPointa,"レーザー機器確認", "接続を開始しますか？", "はい", "キャンセル"
                    , (Bundle val1, boolean val2) -> {
                        if(JAlertDialog2.isOk(val1,val2)) pappPointa.BTConnecttionOnOff4(pappPointa.GetCompassInputFromBroad2().m_LaerCompassEcnet);
                    });
        }

    }

    //=====================================================通常処理
    //-----------------------------------------------------------------------------
    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        // Plain taps are forwarded to onSingleTapUpSnapB with false and always reported as
        // handled.
        onSingleTapUpSnapB(e,false);

        return true;
    }
    //-----------------------------------------------------------------------------
    @Override
    public String GetModeName() {
        // The label is fixed even in end-point mode; ModeChangeOfEndOperation writes the end-mode
        // label straight into the text view instead.
        return "コンパス始点指示";
    }

    @Override
    public void onCancel()  //----------------------------------------(キーオペ)キャンセルボタン
    {
        // Cancel first discards an open snap candidate list, and finishes the operation only when
        // there is none.
        if(m_snapList.m_miniSnapList!=null){
            m_snapList.clearApexList();
        }else onFinish();
    }
    //-----------------------------------------------------------------------------
    @Override
    public void onFinish()  //---------------------------------------------------------
    {
        //===========================終点指示モード
        if(m_EdtPointOpe_Mode){//終点指示モードならば
            // End-point mode returns to the compass input without calling OperationEND, so this
            // operation stays active and the editing compass data is kept.
            ModeChangeOfEndOperation(false);
            //一回これでブロード、ロードし直す
            pappPointa.m_axBroad2.PushView("zallavan.aruq2017.broadsupport2.Br2CompassMaininput",true);
            return;
        }


        //===========================終点モードではないなら
        AppData2.AllocOfEdittingNullClear();
        // A normal exit first drops the editing compass data, then ends the operation and redraws
        // to remove the markers.
        m_proc_HoldView.m_pOperationSystem.OperationEND();
        m_proc_HoldView.invalidate();
    }
    //------------------------------------------------------------------------------------返し
    @Override
    public void VirualDraw(Canvas canvas)
    {
        // The base drawing comes first, so the markers and lines below are painted over it.
        super.VirualDraw(canvas);
        try
        {
            // The scroll difference is applied only while a finger drag is in progress; otherwise
            // the offset is zeroed, and during a pinch this operation draws nothing.
            boolean scrollingf = GetScrollingFlag();//指で動いていたらスクロール差分を使う
            JFPoint ssss2 = GetScrollSabun();
            if (GetSaclingPinchiFlag() == true) return;       //ピンチ中は帰る
            // A copy is taken so that zeroing it never changes the value returned by
            // GetScrollSabun.
            JFPoint ssss3=new JFPoint(ssss2.x, ssss2.y);;//出力用の最終補正
            if(scrollingf==false){ssss3.y=0;ssss3.x=0;}                //ノータッチのときは動かさない
            VDrawEx2(canvas,ssss3);
        }
        catch(Throwable ex2)
        { AppData.SCH2(ex2.toString()); }
    }
    //----------------------------------------------------------------------------------
    private void VDrawEx2(Canvas canvas, JFPoint ssss3){
        // Markers are drawn at map coordinates with the scroll offset passed along; each appears
        // only once its field is set.
        if(m_startXY!=null)JDrawSp.CircleDraw1(canvas,m_startXY.x,m_startXY.y,m_proc_HoldView, Color.RED,ssss3.x,ssss3.y);
        if(m_endXY!=null)JDrawSp.CircleDraw1(canvas,m_endXY.x,m_endXY.y,m_proc_HoldView,Color.rgb(200,35,150),ssss3.x,ssss3.y);
        Paint paint = new Paint();paint.setAntiAlias(true); paint.setStyle(Paint.Style.STROKE); paint.setColor(Color.rgb(128,243,103));
        paint.setStrokeWidth((float) JTerminalEnviron.GetResolutionRatioKantan(4));

        CpsTableAndroid latestTaido = AppData2.GetEdittingCompassData();
        //破線の方のパラメータ
        Paint l2paint = new Paint(paint);l2paint.setColor(Color.rgb(203,163,243));
        // 5-pixel dash and gap; this paint is for records whose mode is neither 0 nor 1.
        l2paint.setPathEffect(new DashPathEffect(new float[]{5,5},0));
        l2paint.setAntiAlias(false);

        Paint marupaint = new Paint(); marupaint.setStyle(Paint.Style.STROKE); marupaint.setAntiAlias(true);marupaint.setStrokeWidth((float) JTerminalEnviron.GetResolutionRatioKantan(3)); marupaint.setColor(Color.rgb(120,200,43));
        Paint paint2 = new Paint(marupaint);paint2.setColor(Color.rgb(130, 130, 130));//水色→グレー
        float hankei = (float)JTerminalEnviron.GetResolutionRatioKantan(6);

        Paint ml_paint_moji = new Paint(); ml_paint_moji.setStyle(Paint.Style.FILL_AND_STROKE);ml_paint_moji.setColor(Color.rgb(0, 0, 0)); ml_paint_moji.setAntiAlias(true);
        float fsizemojji=(float) JTerminalEnviron.GetResolutionRatioKantan(20);
        float pmojibw=(float) JTerminalEnviron.GetResolutionRatioKantan(10);
        float pmojibh=(float) JTerminalEnviron.GetResolutionRatioKantan(25);
        // The large-name option raises the text size from step 20 to step 30 and moves labels from
        // (10, 25) to (20, 40), keeping each label left of and below its circle.
        if(AppData.m_Configsys.GetPropBoolean("点名サイズ大"))
        {
            fsizemojji=(float) JTerminalEnviron.GetResolutionRatioKantan(30);
            pmojibw=(float) JTerminalEnviron.GetResolutionRatioKantan(20);
            pmojibh=(float) JTerminalEnviron.GetResolutionRatioKantan(40);
        }
        ml_paint_moji.setTextSize(fsizemojji);

        // Nothing but the markers is drawn until editing compass data has been allocated.
        if(latestTaido!=null){
            //====基準点を繋ぐ
            CPoint basepoint;
            CPoint drawpoint;
            //点を繋ぐ
            int psize = latestTaido.m_pointArray.size();
            for(int ixc=0;ixc<psize;ixc++)
            {   basepoint = new CPoint();drawpoint = new CPoint();
                // Double.MAX_VALUE in x marks a coordinate not yet computed; such targets, and
                // targets whose base point from GetKikaiZahyo is unresolved, get no line, circle
                // or label.
                if(latestTaido.m_pointArray.get(ixc).m_FullZahyo.x == Double.MAX_VALUE) continue;//座標未確定は飛ばす

                // The base point is looked up by the target's m_kikaiName, so each target is
                // joined to its own base point.
                JDPointZ basese = latestTaido.GetKikaiZahyo(true,latestTaido.m_pointArray.get(ixc).m_kikaiName);
                if(basese.x == Double.MAX_VALUE||latestTaido.m_pointArray.get(ixc).m_FullZahyo.x == Double.MAX_VALUE)continue;

                // Both ends are converted from map to view coordinates and then shifted by the
                // scroll offset.
                m_proc_HoldView.GetCalZahyoKtoC(basese.x,basese.y,basepoint);
                m_proc_HoldView.GetCalZahyoKtoC(latestTaido.m_pointArray.get(ixc).m_FullZahyo.x,latestTaido.m_pointArray.get(ixc).m_FullZahyo.y,drawpoint);

                float bpx = (float) basepoint.x + ssss3.x;
                float bpy = (float) basepoint.y + ssss3.y;
                float dux = (float) drawpoint.x + ssss3.x;
                float duy = (float) drawpoint.y + ssss3.y;
                // Record modes 0 and 1 get a solid line and any other mode a dashed one; mode 2
                // also gets a gray circle instead of the green one.
                if(latestTaido.m_pointArray.get(ixc).m_RecordMode ==0||latestTaido.m_pointArray.get(ixc).m_RecordMode ==1){
                    canvas.drawLine(bpx, bpy, dux, duy, paint);//線を引く
                }else{
                    //===それ以外の記録モードは破線で引く
                    Path path1 = new Path();
                    path1.moveTo(bpx, bpy);              //基準点から
                    path1.lineTo(dux, duy);            //目標点につなげよう
                    canvas.drawPath(path1,l2paint);//線を引く
                }
                if(latestTaido.m_pointArray.get(ixc).m_RecordMode==2){//重複は
                    canvas.drawCircle(dux, duy, hankei, paint2);
                }else{canvas.drawCircle(dux, duy, hankei, marupaint);}

                // The label is the target's m_MokuName, drawn pmojibw to the left of and pmojibh
                // below its centre.
                canvas.drawText(latestTaido.m_pointArray.get(ixc).m_MokuName, dux - pmojibw, duy + pmojibh, ml_paint_moji);//点名

            }
            //-------------------------------------------基準線を繋ぐ
            double k = JTerminalEnviron.GetResolutionRatioKantan(2);
            // The same paint is reused for the boundary chain with a darker purple and a thinner
            // width; this happens after the first loop, so the earlier lines keep the green style.
            paint.setColor(Color.rgb(80,20,144));//紫系
            paint.setStrokeWidth((float) k);

            // A null list draws nothing; otherwise the segments form a chain from m_StartPoint to
            // point 0, then from point i-1 to point i, so points A, B and C give start-A, A-B and
            // B-C.
            ArrayList<CpsInpDataEdit> kyoukaipts= latestTaido.CheckLinePointOnlyApexesKyoukai();
            if(kyoukaipts!=null){
                int size2=kyoukaipts.size();
                for(int ixc2=0;ixc2<size2;ixc2++) {
                    //====基準点を繋ぐ
                    basepoint = new CPoint();drawpoint = new CPoint();
                    if(ixc2==0){//一番目ならスタートを基準にする
                        m_proc_HoldView.GetCalZahyoKtoC(latestTaido.m_StartPoint.m_x,latestTaido.m_StartPoint.m_y,basepoint);
                    }
                    else{
                        // If either end of a segment is unresolved, that segment is skipped but
                        // the chain goes on, so one unresolved point removes both segments
                        // touching it.
                        if(kyoukaipts.get(ixc2-1).m_FullZahyo.x == Double.MAX_VALUE) continue;//座標未確定は飛ばす
                        m_proc_HoldView.GetCalZahyoKtoC(kyoukaipts.get(ixc2-1).m_FullZahyo.x,kyoukaipts.get(ixc2-1).m_FullZahyo.y,basepoint);
                    }
                    if(kyoukaipts.get(ixc2).m_FullZahyo.x == Double.MAX_VALUE) continue;//座標未確定は飛ばす
                    m_proc_HoldView.GetCalZahyoKtoC(kyoukaipts.get(ixc2).m_FullZahyo.x,kyoukaipts.get(ixc2).m_FullZahyo.y,drawpoint);
                    float bpx = (float) basepoint.x + ssss3.x;float bpy = (float) basepoint.y + ssss3.y;           float dux = (float) drawpoint.x + ssss3.x;float duy = (float) drawpoint.y + ssss3.y;
                    canvas.drawLine(bpx, bpy, dux, duy, paint);//線を引く
                }
            }

        }

    }
}
