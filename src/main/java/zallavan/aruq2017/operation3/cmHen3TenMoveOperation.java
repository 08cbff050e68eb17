/*
 * Runs a two-step point-move edit mode: the first tap picks a source vertex, stored in m_Lockking,
 * and the second tap moves it, together with every index record found for its id, either onto an
 * existing point or to the tapped coordinates. Whether m_Lockking is null decides the mode
 * caption, how taps are routed, what cancel does and whether VirualDraw marks the source with a
 * circle. Each move records an undo entry first, then asks the view for a full redraw and an
 * immediate invalidate. Cancel steps back one stage at a time, and ends with either an undo prompt
 * or onFinish.
 */
package zallavan.aruq2017.operation3;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.broadsupport2.Br2MainCadScreen;
import zallavan.aruq2017.gpspac.SYSTEMTIME;

import selleNo.be.hm.base2.JDrawSp;
import selleNo.be.hm.primitive.JFPoint;

import java.util.ArrayList;

/******
 * 点移動の点指定処理（移動元・移動先の指示）
 *
 */
public class cmHen3TenMoveOperation extends cmHenS2DirectScInterCaller {
    boolean m_movingMode;

    /**
     * Source vertex picked by the first tap; null means the mode is waiting for a source, non-null
     * means it is waiting for a destination.
     */
    ApexFOne m_Lockking = null;

    public cmHen3TenMoveOperation(BearAruqPlaceActivity pappa,A2DView proc_HoldView ){
        super(pappa,proc_HoldView);
        m_movingMode = false;
    }
    @Override
    public String GetModeName(){
        // The caption follows the step, so it must be refreshed through SetsumeiCaptionChange
        // whenever m_Lockking changes.
        if(m_Lockking == null){
            return "点移動(移動元指示)";
        }else{
            return "点移動(移動先指示)";
        }
    }
    @Override
    public void InitialingStart()
    {
        // These flags are assigned before super.InitialingStart() runs.
        m_mainmapv_opeend_buttonenable = true; //点移動の為、完了ボタン有効
        m_mainmapv_opePanelAllbuttonHide = true;
        m_mainmapv_apexsnap_switchenable = false; //SNAP時のSNAP以外のスイッチ無効
        FreeButtonCtrl(false,false,"");

        super.InitialingStart();
        AppData2.GetZukeidata(0);
        // Each start of the mode begins at the source step, even if a source was held before.
        m_Lockking = null;

        SetsumeiCaptionChange();

    }
    /********************************************************************/
    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        try {

            //タップ時通常条件による処理
            if (m_Lockking == null) {
                onSingleTapUpSnapB(e, false);
            }else{
                onSingleTapUpSnap(e);
            }
        }catch(Throwable x){
            AppData.SCH2(x.toString());
        }
        return true;
    }


    //移動元未指定時はタップした点を移動元とし、指定済み時は移動先（既存点または任意位置）へ移動する
    //戻り値は常に true（タッチイベント終了）
    @Override
    public boolean onSingleTapUpSnap(ApexFOne KushizashiLocal_uchimine,JDPoint sPoint){

        boolean vRet = true;
        ApexFOne KushizashiLocal = KushizashiLocal_uchimine;

        try {

            // The current operation code is passed to the undo record and to the free move.
            int ento_mode = pappPointa.GetNowOperationCode();

            if(m_Lockking == null){
                // A first tap that hits no vertex leaves the mode in the source step.
                if(KushizashiLocal == null) return vRet;
                m_Lockking = KushizashiLocal;
                m_proc_HoldView.invalidate();
                // The snap switch is visible only while a destination is pending, and it is hidden
                // again after the move and on cancel.
                m_mainmapv_apexsnap_switchenable = true; //SNAP時SNAP以外スイッチ有効
                pappPointa. GetCadScreenFromBroad2().GetSnapSwitch(). setVisibility( View.VISIBLE );
                SetsumeiCaptionChange();
                return vRet;
            }

            IOJZukeiContent KANOPaKZC = AppData2.GetZukeidata(0);

            // Every record found for the source id is both saved for undo and moved, so all
            // entries sharing that point move together.
            ArrayList<IOJZukeiContent.ZukeiModoriIndex> MoveTarget = KANOPaKZC.KusizasiKensaku( m_Lockking.m_id );


            if( KushizashiLocal == null) {
                // Without a snapped vertex, an existing point at the exact tapped coordinates
                // still counts as the destination.
                KushizashiLocal = AppData2.GetZukeidata(0). GetOnaziPointdata( sPoint.x, sPoint.y );
            }

            // With apex snap on, the destination must be an existing point; an empty tap is
            // ignored and the source stays selected.
            if( GetApexSnap() && KushizashiLocal == null){
                return vRet; //NOP
            }



            // One timestamp is shared by the undo record and the move call.
            long systemTime = SYSTEMTIME.GetLocalTimeF();
            if( KushizashiLocal == null ) {

                // A free move takes the tapped x and y but keeps the source's z.
                double saveZ = m_Lockking.m_z;

                //アンドウ記録
                AppData2.m_undoSystemControl.addBlast2018_Multi(MoveTarget, AppData2.GetZukeidata(0)	.m_ZData, systemTime, 17, ento_mode);

                // The view is redrawn only when the move call returns true.
                if( KANOPaKZC.MoveTenFreezaMV2(MoveTarget,sPoint.x,sPoint.y,saveZ,systemTime, ento_mode) ) {
                    //正式描画 全描画リクエスト
                    m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);
                    // 即時部分描画
                    m_proc_HoldView.invalidate();
                }



            }else{
                // Refused when the destination has the source's own id; the source stays selected
                // so another point can be tapped.
                if( m_Lockking.m_id.compareTo( KushizashiLocal.m_id ) == 0 ){
                    Toast.makeText(pappPointa, "同一点です\n移動できません", Toast.LENGTH_SHORT).show();
                    return vRet;
                }

                //コンパスの始点、終点となっている点は既存点上に動かせない
                if(m_Lockking.m_zokusei != null && m_Lockking.m_zokusei.m_apexZokusei != null
                        && m_Lockking.m_zokusei.m_apexZokusei.m_CpsUseCnt > 0 ){

                    // The message depends on the snap setting, but in both cases the destination
                    // is an existing point, so the move is refused and the source is kept.
                    if(GetApexSnap()){
                        Toast.makeText(pappPointa, "頂点SNAPがONの場合、コンパスの始点、終点となっている点は動かせません", Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(pappPointa, "タップ位置に既存点があり、コンパスの始点、終点となっている点は既存点上に動かせません", Toast.LENGTH_LONG).show();

                    }
                    return vRet;
                }
                //アンドウ記録
                AppData2.m_undoSystemControl.addBlast2018_Multi(MoveTarget, AppData2.GetZukeidata(0)	.m_ZData, systemTime, 17 , ento_mode);

                if( KANOPaKZC.MoveTenToApexPointer2A(MoveTarget, KushizashiLocal, systemTime) ) {
                    //正式描画 全描画リクエスト
                    m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);
                    // 即時部分描画
                    m_proc_HoldView.invalidate();
                }
            }
            // Only a completed move reaches this line, and it returns the mode to the source step.
            m_Lockking = null;
            pappPointa.GetCadScreenFromBroad2().GetSnapSwitch().setVisibility(View.INVISIBLE);
            m_proc_HoldView.invalidate();
            SetsumeiCaptionChange();
            return vRet;
        }catch(Throwable e){
            AppData.SCH2(e.toString());
            return vRet;
        }
    }

    @Override
    public void onFinish(){
        // A pending interrupt-point list is cleared before the operation ends.
        if(m_snapList.m_miniSnapList != null){
            m_snapList.clearApexList();
        }

        m_proc_HoldView.m_pOperationSystem.OperationEND();
        m_proc_HoldView.invalidate();
    }

    @Override
    public boolean onUndo(){
        try{
            IOJZukeiContent NOWPaKZC = AppData2.GetZukeidata(0);
            // The returned flag tells the caller whether a further undo is still available.
            AppData2.m_undoSystemControl.undoAttackDec2018D(NOWPaKZC, null);
            boolean stateRB = AppData2.m_undoSystemControl.isNextUndoAttackDec2018D();
            m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);
            m_proc_HoldView.invalidate();
            return stateRB;
        }catch(Throwable e){
            AppData.SCH2(e.toString());
            return false;
        }
    }
    //*************************************************************************
    //操作説明キャプションの切り替え
    protected void SetsumeiCaptionChange(){
        Br2MainCadScreen scbrainBrod = pappPointa.GetCadScreenFromBroad2();
        String curmodeName = GetModeName();
        // The caption view is looked up again on every call.
        TextView setumei_caption = (TextView) scbrainBrod.findViewById(R.id.br_main_editmodedisp);
        setumei_caption.setText(curmodeName);

    }
    //*************************************************************************

    /**
     * 割り込み点選択解除、移動元指示への復帰、Undo確認または終了を行う
     */
    @Override
    public void onCancel(){
        try{
            //割り込み点選択中
            if(m_snapList.m_miniSnapList != null){
                m_snapList.clearApexList();
                return;
            }

            //移動先で座標確認中 移動元に戻す
            if(m_Lockking != null){
                m_Lockking = null;
                m_mainmapv_apexsnap_switchenable = false;
                pappPointa.GetCadScreenFromBroad2().GetSnapSwitch().setVisibility(View.INVISIBLE);
                m_proc_HoldView.invalidate();
                SetsumeiCaptionChange();
                return;
            }

            // With no selection pending, a remaining undo step brings up the confirmation box
            // instead of ending the mode.
            if( AppData2.m_undoSystemControl.isNextUndoAttackDec2018D() ){
                pappPointa.UndoMessagebox(0);
            }else {
                onFinish();
            }

        }catch(Throwable e){
            AppData.SCH2(e.toString());
        }



        return;
    }
    /**
     * アンドウ操作
     *
     */
    public void onCancelOld(){
        try{

            //割り込み点選択中
            if(m_snapList.m_miniSnapList != null){
                m_snapList.clearApexList();
                return;
            }

            //移動先で座標確認中 移動元に戻す
            if(m_Lockking != null){
                m_Lockking = null;
                m_mainmapv_apexsnap_switchenable = false;
                pappPointa.GetCadScreenFromBroad2().GetSnapSwitch().setVisibility(View.INVISIBLE);
                m_proc_HoldView.invalidate();
                return;
            }


            IOJZukeiContent NOWPaKZC = AppData2.GetZukeidata(0);
            // This variant runs the undo directly; a result of 2 ends the operation, and any other
            // result only redraws.
            if(AppData2.m_undoSystemControl.undoAttackDec2018D(NOWPaKZC, null) == 2){
                onFinish(); //終了

            }else{
                m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);
                m_proc_HoldView.invalidate();
            }

        }catch(Throwable e){
            AppData.SCH2(e.toString());
        }

    }
    @Override
    public void VirualDraw(Canvas canvas) {
        super.VirualDraw(canvas);
        // The marker is shifted by the scroll difference only while scrolling is active, and uses
        // a zero offset otherwise.
        boolean baseRBsc =  GetScrollingFlag() ;
        JFPoint baseJP = GetScrollSabun();
        JFPoint jFPointA = new JFPoint(baseJP.x,baseJP.y);

        if(!baseRBsc){
            jFPointA.x = 0;
            jFPointA.y = 0;
        }

        if(m_Lockking != null){
            // The held source vertex is drawn as a circle with colour 0xffff0000.
            JDrawSp.CircleDraw1(canvas,m_Lockking,m_proc_HoldView ,0xffff0000,jFPointA.x,jFPointA.y);
        }


    }

}
