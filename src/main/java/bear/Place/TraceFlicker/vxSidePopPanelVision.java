/*
 * Runs a root side menu whose nested sub-panels open as the finger slides over buttons and whose
 * menu actions fire when it lifts. m_Btnrects holds one hit entry per button, and m_NowPopCurrent
 * marks the topmost open panel. On press or move, onTouchEvent collapses the panels above the
 * touched button with RemoveViewingXY, then onClickDownBurst may open a sub-panel through
 * SetChild. On release, onClickUpBurst runs a menu callback or a spinner, and RemoveViewingClearBX
 * closes every panel and detaches the root.
 */
package bear.Place.TraceFlicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.gpspac.JGpsDataStaticGroundS;

import selleNo.ChildDialog.HasMapInt_String;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.environment.JTerminalEnviron;

import java.util.ArrayList;

public class vxSidePopPanelVision extends vxSidePopPaneBase {

    /**
     * Maps button ids to actions; onClickUpBurst asks it whether an id has a direct action or a
     * list of choices.
     */
    protected vxSidePopMenuCallBack m_CallBackJumps = null;
    public vxSidePopPanelVision(Context context ,int layoutID, vxSidePopMenuCallBack cbj) {
        super(context,layoutID);
        // The root records itself as m_ZeroBase, and SetChild copies that into each sub-panel it
        // creates so every panel points back here.
        m_ZeroBase = this ;

        m_CallBackJumps = cbj;
    }

    /**
     * Called with 0 at the start of RemoveViewingClearBX(true), before any panel closes, so it
     * needs to be set before the first release that reaches that call.
     */
    protected JSimpleCallback m_CallBackJumpsRemoveViewingClearBX = null ;




    public void SetCallBackJumpsRemoveViewingClearBX(JSimpleCallback cb){
        m_CallBackJumpsRemoveViewingClearBX = cb ;
    }

    public void AutoShowIcon(){

    }
    /*----------------------------------------------------------------------------------------------------------------------------------*/
    public ArrayList<BtnInfoToWindow> m_Btnrects  = new ArrayList<BtnInfoToWindow>();//ヒットチェックするボタンの矩形範囲。指でタッチしている？で調べる表示しても無効という状況があるので分けて調べる


    public void SetButtonCaptionMap(HasMapInt_String mp){

    }


    /**
     * Topmost open sub-panel; null means only the root shows, so SetChild attaches to the root
     * then and the removal methods reset it to null on reaching this.
     */
    protected vxSidePopPaneBase m_NowPopCurrent = null ;
    /**
     * Opens baseBtn's sub-panel with layout r and returns it, reusing the panel already stored on
     * the button's entry or creating one and setting rv. baseBtn must already have an entry in
     * m_Btnrects, since the search index i is used to store the panel.
     */
    public vxSidePopPaneBase SetChild(int r, Button baseBtn,  Rect rc) {
        int sz = m_Btnrects.size();
        boolean rv = false;
        vxSidePopPaneBase newPop = null ;
        //もうこの親ビューが生成されているか？フーラグをセットする。この時は指定のButtonへの対応PouBaseが見付かったが、リストアイルムのViewInfoToWindowへの
        //リンクが無い状態になるのでnullチェックでしてる
        int i = 0;
        for( i = 0;i < sz;i ++){
            if( m_Btnrects.get(i).m_Btn == baseBtn){
                newPop =(vxSidePopPaneBase) m_Btnrects.get(i).m_PanelNextBase;
                break;
            }
        }
        if(newPop == null){
            newPop = new vxSidePopPaneBase(pappPointa, r);
            newPop.m_ZeroBase  = m_ZeroBase ;
            m_Btnrects.get(i).m_PanelNextBase = newPop ;
            rv = true ;
        }
        // The panel stacks on the topmost open panel, or on the root when none is open.
        if(m_NowPopCurrent == null)
            SetChildHHvcx(newPop, rv);
        else
            m_NowPopCurrent.SetChildHHvcx(newPop, rv);


        // rc is added to the margins the panel already has. A new panel converts rc from dp with
        // DpToPixcel, a reused one scales it with GetResolutionRatioKantan; Rect(0,0,14,0) from
        // onClickDownBurst only changes rightMargin.
        if( rc != null) {
            ViewGroup.MarginLayoutParams lp = newPop.GetLayputParamGomibako();
            if (rv) {
                lp.leftMargin += JTerminalEnviron.DpToPixcel(rc.left);
                lp.rightMargin += JTerminalEnviron.DpToPixcel(rc.right);
                lp.topMargin += JTerminalEnviron.DpToPixcel(rc.top);
                lp.bottomMargin += JTerminalEnviron.DpToPixcel(rc.bottom);
            } else {
                lp.leftMargin += (int) JTerminalEnviron.GetResolutionRatioKantan(rc.left);
                lp.rightMargin += (int) JTerminalEnviron.GetResolutionRatioKantan(rc.right);
                lp.topMargin += (int) JTerminalEnviron.GetResolutionRatioKantan(rc.top);
                lp.bottomMargin += (int) JTerminalEnviron.GetResolutionRatioKantan(rc.bottom);
            }
            newPop.SetLayputParamGomibako(lp);
        }

        // Marking the entry as showing makes IsButtonVisible accept buttons in the new panel and
        // stops onTouchEvent firing an up-click on baseBtn.
        m_Btnrects.get(i).m_AddViewing = true;
        m_NowPopCurrent = newPop ;

        /*------------------------*/
        m_ProcessDraggingOneStopper = true ;
        newPop.m_DispSafeStatus = false ;
        return newPop ;
    }

    /**
     * A button is hidden only when the entry that opens its panel is not showing; a button in a
     * panel no entry opens stays visible, while an empty list gives false.
     */
    public boolean IsButtonVisible( BtnInfoToWindow btw){
        int rc = m_Btnrects.size();
        if(rc == 0) return false ;

        for (int i = 0; i < rc; i ++){
            if( m_Btnrects.get(i).m_PanelNextBase == btw.m_PanelParentBase){
                if( ! m_Btnrects.get(i).m_AddViewing){
                    return false;
                }
            }
        }
        return true ;
    }
    //非操作への復帰は親Viewの子からへParentViewへもどせばいいのだ.非操作させないというか操作のPop風が親Viewを指しているからだ
    // PaneParentBaseは子のviewをSPopで渡されている親viewへつなぐから
    public boolean CheckNonCommand(BtnInfoToWindow btw){//非操作ウインドウヘの復帰コマンド
        if( m_NowPopCurrent == null) return false ;
        int rc = m_Btnrects.size();
        if( rc == 0) return false ;

        if( btw.m_PanelNextBase == m_NowPopCurrent)//操作させない復帰コマンド
            return true ;
        else
            return false ;
    }
    /**
     * Closes panels top down, recursing once per closed panel. Returns true once btipw opened the
     * top panel, false when btipw sits in the top panel or all are closed. Example: root → A (via
     * a) → B (via b); touching a closes B, then finds a opened A and returns true.
     */
    public boolean RemoveViewingXY(BtnInfoToWindow btipw) {//全てのViewingを消してゆく

        if (m_NowPopCurrent == null) return false;

        int rc = m_Btnrects.size();

        if (rc == 0) return false;
        if (btipw.m_PanelNextBase == m_NowPopCurrent) {//本当に非操作へ悪復帰時。見てくれのボタンか「非操作」样式のボタンか
            return true;
        }
        for (int i = 0; i < rc; i++) {
            if (m_Btnrects.get(i) == btipw) {
                if (m_Btnrects.get(i).m_PanelParentBase == m_NowPopCurrent) {
                    return false;
                }
                break;
            }
        }
        for (int i = 0; i < rc; i++) {
            if (m_Btnrects.get(i).m_AddViewing) {//タッチしたボタンがある、つまり次のステップ段は有る
                if (m_Btnrects.get(i).m_PanelNextBase == m_NowPopCurrent) {//次のステップ段が現状の段と同じだ。こういう夏が起きる場合もたまに.skip,backボタンと同等
                    m_Btnrects.get(i).m_PanelParentBase.removeView(m_NowPopCurrent);
                    m_Btnrects.get(i).m_AddViewing = false;
                    m_NowPopCurrent = m_Btnrects.get(i).m_PanelParentBase;//ひとつ前の段に戻れ//親は見えているからこそ親なのだ無くなるなら無い
                    break;
                }
            }
        }

        // Back at the root nothing is open, so current returns to the null convention.
        if (m_NowPopCurrent == this) {
            m_NowPopCurrent = null;
        }
        return RemoveViewingXY(btipw);
    }
    /**
     * While true, onTouchEvent here and in the subclasses consumes every event without acting;
     * SetChild sets it after each open.
     */
    public boolean m_ProcessDraggingOneStopper = false ;

    /**
     * Closes every panel top first, then clears m_Btnrects and detaches this root from its parent.
     * The callback fires once, as recursion passes false. A caught Throwable is logged through
     * AppData.SCH2 and the rest of the closing is skipped.
     */
    public void RemoveViewingClearBX(boolean ct){//全てのViewingを消してゆく　ひとつの操作単位が終わった時
        try {

            if(ct)          m_CallBackJumpsRemoveViewingClearBX.CallbackJump( 0 );

            if (m_NowPopCurrent == null) {
                m_Btnrects.clear();
                ViewGroup vp = (ViewGroup) this.getParent();
                if( vp  != null)    vp.removeView(this) ;
                return;
            }//1段積んではいるが段が無い状態



            int rc = m_Btnrects.size();

            if (rc == 0) return;

            for (int i = 0; i < rc; i++) {
                if (m_Btnrects.get(i).m_AddViewing) {//タッチしたボタンがある、つまり次のステップ段は有る
                    if (m_Btnrects.get(i).m_PanelNextBase == m_NowPopCurrent) {//次のステップ段が現状の段と同じだ。こういう夏が起きる場合もたまに.skip,backボタンと同等
                        m_Btnrects.get(i).m_PanelParentBase.removeView(m_NowPopCurrent);
                        m_Btnrects.get(i).m_AddViewing = false;
                        m_NowPopCurrent = m_Btnrects.get(i).m_PanelParentBase;//ひとつ前の段に戻れ
                        break;
                    }
                }
            }
            if (m_NowPopCurrent == this) {
                m_NowPopCurrent = null;
            }

            RemoveViewingClearBX(false);
        }catch (Throwable tx){
            AppData.SCH2(tx.toString());
        }
    }


    /**
     * Release acts on the first visible button under the finger; press and move collapse panels
     * down to the touched button and may open its sub-panel. Handled actions return true; other
     * actions and caught Throwables return false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
        try {
            if (m_ProcessDraggingOneStopper)  return true;
            float touchX = event.getX() ;
            float touchY = event.getY() ;
            int sz = m_Btnrects.size() ;

            int tt = event.getAction() ;
            if ( tt == MotionEvent.ACTION_UP ) {
                for(int i= 0;i < sz; i++ ){
                    if( IsButtonVisible(m_Btnrects.get(i) )){
                        if (m_Btnrects.get(i).IsButtonRect(touchX, touchY)) {
                            // A button whose sub-panel is showing fires nothing on release, but
                            // the release is consumed and panels stay open.
                            if (!m_Btnrects.get(i).m_AddViewing) {
                                // True means a direct action ran, so all panels close; the spinner
                                // path returns false and closes them from its finish callback.
                                if ( onClickUpBurst(m_Btnrects.get(i).m_Btn)) {
                                    RemoveViewingClearBX(true) ;
                                    ButtonPushpopColoringChangeAutoCheck(m_Btnrects);
                                }
                            }
                            return true ;
                        }
                    }
                }
                //どのボタンの上でもなく指を離したら全ての段を閉じる
                RemoveViewingClearBX(true) ;
                ButtonPushpopColoringChangeAutoCheck(m_Btnrects);
                return true ;
            }
            else if ( tt == MotionEvent.ACTION_DOWN || tt == MotionEvent.ACTION_MOVE ) {
                boolean rv = false ;
                int i = 0;
                for( i = 0;i < sz; i++ ){
                    if( IsButtonVisible(m_Btnrects.get(i)) && m_Btnrects.get(i).IsButtonRect(touchX, touchY)) {
                        //触れたボタンの段まで上の段を閉じてゆく
                        boolean nonCommand ;
                        // RemoveViewingXY recurses itself, so this loop runs at most twice, ending
                        // once the button opens the top panel or nothing is left to close.
                        do {
                            nonCommand = CheckNonCommand(m_Btnrects.get(i));
                        } while ( !nonCommand && RemoveViewingXY(m_Btnrects.get(i)));
                        // The opener of the top panel gets no down-click, and the scan goes on to
                        // later entries.
                        if ( !nonCommand ) {
                            rv = onClickDownBurst(m_Btnrects.get(i).m_Btn);
                            break;
                        }
                    }
                }
                ButtonPushpopColoringChangeAutoCheck(m_Btnrects);
                // i != sz means the scan broke on a button; if it opened no sub-panel, that button
                // alone gets ButtonPushpopColoringChange with true.
                if ( !rv && i != sz ) {
                    ButtonPushpopColoringChange(m_Btnrects.get(i).m_Btn, true);
                }
                return true ;
            }
            return false ;
        }catch (Throwable tx){
            AppData.SCH2(tx.toString() + "#VsSidePopPanelVision");
        }
        return false ;
    }

    /**
     * Returns true when m_CallBackJumps has a direct action for the id, run through CallBackMenu.
     * If the id has a choice list instead and v is a ButtonSpinnerFlk, the spinner opens with it
     * and false is returned.
     */
    public boolean  onClickUpBurst(View v){
        boolean rv = false ;
        int vid = v.getId();
        if( m_CallBackJumps.GetIdSearch( vid )){
            m_CallBackJumps.m_JumpProgeamCounter.CallBackMenu( vid );
            rv = true ;
        }else{
            ArrayList<String> w = m_CallBackJumps.GetIdSearch2List( vid );
            if(w != null) {
                try {
                    Class<?> cls = Class.forName("bear.Place.TraceFlicker.ButtonSpinnerFlk");
                    if( cls.isInstance(v)) {

                        ButtonSpinnerFlk btnspi = (ButtonSpinnerFlk)v ;
                        btnspi.SetParentOfSpinner(this);
                        btnspi.SetComboData(w);
                        btnspi.SetFinishCallBack(
                                new  ButtonSpinnerFlk.JBSimpleCallback(){

                                    @Override
                                    public void CallbackJump( ButtonSpinnerFlk ss) {
                                        try {
                                            int code = ss.m_ResultCode ;
                                            ss.RemoveOfSpinner() ;
                                            RemoveViewingClearBX(true);
                                            ArrayList<String> w = m_CallBackJumps.GetIdSearch2List(ss.getId());
                                            // m_ResultCode is one-based with 0 for no choice: code
                                            // 2 sends w.get(1), the second entry, to
                                            // CallBackListMenu.
                                            if (code != 0) {
                                                StringBuilder sb = new StringBuilder(w.get(code - 1));
                                                m_CallBackJumps.m_JumpProgeamCounter.CallBackListMenu(ss.getId(), sb);
                                            }
                                        }catch (Throwable tx){
                                            AppData.SCH2(tx.toString());
                                        }
                                    }
                                }
                        );
                        btnspi.onClickExtra( v );

                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }else{
                rv = false ;
            }

        }
        return rv ;
    }
    /**
     * Opens the layout tied to the button id through SetChild and returns true; other ids return
     * false so onTouchEvent recolours the button itself.
     */
    public boolean onClickDownBurst(View v)
    {
        boolean rv = false ;
        int vid = v.getId();
        if(vid == R.id.traceflic_settei/*-------------------------------------------------------------------------設定*/){
            SetChild(R.layout.tracef_menu2_settei ,(Button)v,new Rect(0,0,14,0)) ;
            rv = true ;
        }else if( vid == R.id.traceflic_otherpanelcall){
            SetChild(R.layout.tracef_menu2_sonota_group1,(Button)v,new Rect(0,0,14,0)) ;
            rv = true ;
        }else if( vid == R.id.traceflic_gpssetteti/*--------------------------------------------------------------------------GPSの各種の設定*/){
            SetChild(R.layout.tracef_menu2_gps_group1,(Button)v,new Rect(0,0,14,0)) ;
            rv = true ;
        }else if( vid == R.id.traceflic_datasettei/*-------------------------------------------------------------------------データー出力*/){
            SetChild(R.layout.tracef_menu2_datasette_group,(Button)v,new Rect(0,0,14,0)) ;
            rv = true ;
        }else if( vid == R.id.traceflic_gps1_state){
            vxSidePopPaneBase newPop = SetChild(R.layout.tracef_menu_gpslink,(Button)v,new Rect(0,0,154,0)) ;

            // traceflic_gpslink turns grey when isLinkBySearchAll() is true, traceflic_gpsunlink
            // otherwise.
            if( JGpsDataStaticGroundS.isLinkBySearchAll() ){
                ((Button)newPop.findViewById(R.id.traceflic_gpslink)).setTextColor(Color.GRAY);
            }else{
                ((Button)newPop.findViewById(R.id.traceflic_gpsunlink)).setTextColor(Color.GRAY);
            }
            rv = true ;
        }



        return rv ;
    }
}
