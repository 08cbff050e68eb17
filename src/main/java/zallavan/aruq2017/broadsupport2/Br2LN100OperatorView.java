/*
 * Android panel that drives a device through the host activity's TS send channel: clicks send LED,
 * guideline, auto-collimation, tracking and positioning commands, and the four arrow buttons send
 * turn-speed commands while held. Each click whose send call returns true is passed to
 * ChangeEnableByLNStatus, which enables or disables the button groups to match the mode just
 * entered. OnLayoutInitialAfter uses the same method to pick the starting state from GPS status
 * 31. Shared state is the host activity held in pappPointa and the Aruq_LN_UseFlg setting, which
 * is loaded into the checkbox at construction and saved when the panel closes. OK and Cancel both
 * close through OnCancel, which first needs the LED-off send to succeed.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppBearuqApplication;
import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.fict.CTimerTurn;
import zallavan.aruq2017.gpspac.ASignalControlBase;
import zallavan.aruq2017.gpspac.JGpsDataStaticGroundS;

import selleNo.be.hm.base2.JSimpleCallback;

//LN100運用支援(AT経由でオペレーション)
public class Br2LN100OperatorView extends AxViewBase2 implements View.OnClickListener, View.OnTouchListener {

    /**
     * Host activity cast from the constructor's context; every device command goes through its
     * GetFICTMaster().GetTSSend(), and OnCancel also reaches its CAD screen through it.
     */
    BearAruqPlaceActivity pappPointa=null;
    CTimerTurn m_pTurnTimer = null;

    /**
     * The cast runs outside the try, so a context that is not a BearAruqPlaceActivity fails
     * construction, while any failure during inflation or listener setup is swallowed and leaves
     * the remaining setup steps undone.
     */
    public Br2LN100OperatorView(Context context) {
        super(context);
        pappPointa=(BearAruqPlaceActivity)context;

        //タイマーを初期化
        m_pTurnTimer = new CTimerTurn(pappPointa);

        try {
            inflate(context, R.layout.fict_br2_ln100_operation_view, this);
            // Single-action buttons get click listeners; the four arrow buttons below get touch
            // listeners instead, because turning must start on press and stop on release.
            findViewById(R.id.soc_Ope_LEDON).setOnClickListener(this);
            findViewById(R.id.soc_Ope_LEDOFF).setOnClickListener(this);
            findViewById(R.id.soc_Ope_GuidelineON).setOnClickListener(this);
            findViewById(R.id.soc_Ope_GuidelineOFF).setOnClickListener(this);
            findViewById(R.id.soc_Ope_AutoCollimation).setOnClickListener(this);
            findViewById(R.id.soc_Ope_Stop_AutoCollimation).setOnClickListener(this);
            findViewById(R.id.soc_AutoTracking).setOnClickListener(this);
            findViewById(R.id.soc_Stop_Sokkyo).setOnClickListener(this);
            findViewById(R.id.soc_Move_Horizontal).setOnClickListener(this);

            findViewById(R.id.soc_VerticalAngleReverse).setOnClickListener(this);


            // The vertical-angle reverse button keeps its click listener but starts hidden, so
            // ReverseVerticalAngle runs only once something else makes it visible.
            findViewById(R.id.soc_VerticalAngleReverse).setVisibility(INVISIBLE);

            findViewById(R.id.soc_Ope_Turn_Left).setOnTouchListener(this);
            findViewById(R.id.soc_Ope_Turn_Right).setOnTouchListener(this);
            findViewById(R.id.soc_Ope_Turn_Up).setOnTouchListener(this);
            findViewById(R.id.soc_Ope_Turn_Down).setOnTouchListener(this);

            findViewById(R.id.okbutton).setOnClickListener(this);

            //詳細設定値のロード
            ((CheckBox)findViewById(R.id.chk_Aruq_LN_UseFlg)).setChecked(AppData.m_Configsys.GetPropBoolean("Aruq_LN_UseFlg"));
        }
        catch (Throwable e){}
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Resizing runs after the base layout on every layout pass, not just the first one.
        LayoutAutoResizeing();
    }

    //<code>レイアウト初期化後に更新処理を実施する
    protected void OnLayoutInitialAfter(){
        // Status 31 above zero selects the tracking button set, the same test OnCancel applies to
        // the CAD screen's button; otherwise -1 matches no button id and falls to the default
        // branch of ChangeEnableByLNStatus.
        if(JGpsDataStaticGroundS.GetStatus(31)>0) {
            ChangeEnableByLNStatus(R.id.soc_AutoTracking);
        }
        else {
            ChangeEnableByLNStatus(-1);
        }
    }




    //ok
    public void OnOK(){

        // OK adds nothing of its own: both paths save the checkbox and close the panel through
        // OnCancel.
        OnCancel();

    }


    //cancel
    public void OnCancel(){
        // If the LED-off send returns false the method returns at once: the setting is not saved
        // and the panel stays open, so the user can press again.
        if(!pappPointa.GetFICTMaster().GetTSSend().SendLEDOFF(null))return;

        boolean bUseFlg=((CheckBox)findViewById(R.id.chk_Aruq_LN_UseFlg)).isChecked();
        // The saved value is what the constructor loads into the checkbox the next time this panel
        // is built.
        AppData.m_Configsys.SetPropBoolean("Aruq_LN_UseFlg" ,bUseFlg);
        AppData.m_Configsys.SaveMap();

        // The CAD screen may be absent; with null there is nothing to update and the panel still
        // closes.
        if(pappPointa.GetCadScreenFromBroad2()!=null)pappPointa.GetCadScreenFromBroad2().ChangeShowByLN100Btn(bUseFlg);//<CR>画面に反映

        Br2MainCadScreen pcadbr2=pappPointa.GetCadScreenFromBroad2();
        if(pcadbr2!=null) {
            pcadbr2.ChangeSokkyoBtnStatus(JGpsDataStaticGroundS.GetStatus(31)>0);
        }

        // popView on the owning manager removes this panel; it is reached only after the LED-off
        // send succeeded.
        m_parentKanriClass2.popView();
    }



    @Override
    public void OnActive(){

    }

    public void onClick(View v){
        // When the click-wait check returns false the click is dropped entirely, with no send and
        // no change to any enable state.
        if(AppData.m_cClickWait.IsBeforeClickTime()==false)return;

        // bresetbtn stays false unless a branch sets it, so a button whose send fails, or whose
        // result is ignored, leaves every enable state unchanged.
        boolean bresetbtn=false;
        int btnid=v.getId();
        switch (btnid) {
            case R.id.okbutton:
            OnCancel();
            break;

        case R.id.soc_Ope_LEDON:
            bresetbtn=pappPointa.GetFICTMaster().GetTSSend().SendLEDON(null);
            break;
        case R.id.soc_Ope_LEDOFF:
            bresetbtn=pappPointa.GetFICTMaster().GetTSSend().SendLEDOFF(null);
            break;
        case R.id.soc_Ope_GuidelineON:
            bresetbtn=pappPointa.GetFICTMaster().GetTSSend().SendGuideLineON(null);
            break;
        case R.id.soc_Ope_GuidelineOFF:
            bresetbtn=pappPointa.GetFICTMaster().GetTSSend().SendGuideLineOFF(null);
            break;

        case R.id.soc_Ope_AutoCollimation:

            // The return value sets bresetbtn now; the device's reply arrives later in
            // CallbackJump as a comma-separated string in m_HolderObject, and the enable state is
            // set again from there.
            bresetbtn = pappPointa.GetFICTMaster().GetTSSend().SendAutoCollimation(new JSimpleCallback.JSimpleCallback2("") {
                @Override
                public void CallbackJump(int i) {

                    //result ..ok は自動整準完了
                    //result "e" "09"は、エラーか動作不可
                    String[] retArray=((String) m_HolderObject).split(",");

                    // The first field must occur within "@LSLON,"; the second field then decides:
                    // containing "OK" means completion, containing "E" means an error. Any other
                    // reply leaves the panel in the auto-collimation state.
                    if(retArray.length>0 && ("@LSLON,".indexOf(retArray[0])!=-1)){
                        if(retArray[1].indexOf("OK")!=-1){

                            ActAndAruqActivity.m_stcpappPointa.ShowToast("自動整準完了");
                            pappPointa.GetFICTMaster().GetTSSend().DoSendStopTimer();//@ALLOK　を対向とのタイマーを一応止める

                            // The enable change is posted to the shared handler rather than made
                            // inside the callback; both outcomes return the buttons to the stopped
                            // state.
                            ASignalControlBase.m_handler.post(() -> {
                                ChangeEnableByLNStatus(R.id.soc_Ope_Stop_AutoCollimation);
                            });
                        }
                        else if(retArray[1].indexOf("E")!=-1){
                            ActAndAruqActivity.m_stcpappPointa.ShowToast("自動整準エラー:"+ retArray[1]);//例)"e09"
                            ASignalControlBase.m_handler.post(() -> {
                                ChangeEnableByLNStatus(R.id.soc_Ope_Stop_AutoCollimation);
                            });

                            pappPointa.GetFICTMaster().GetTSSend().DoSendStopTimer();//@ALLOK　を対向とのタイマーを一応止める
                        }
                    }
                }
            });

            break;
        case R.id.soc_Ope_Stop_AutoCollimation:
            // The stop-timer send goes first, and the 200 ms sleep, which holds the click thread,
            // spaces it from the disable request; any exception, including an interrupted sleep,
            // counts as a failed send.
            pappPointa.GetFICTMaster().GetTSSend().DoSendStopTimer();//@ALLOK　を対向とのタイマーを一応止める
            try{
                Thread.sleep(200);
                bresetbtn=pappPointa.GetFICTMaster().GetTSSend().SendDisAutoCollimation(null);
            }catch(Throwable e){bresetbtn=false;}
            break;
        case R.id.soc_AutoTracking:
            // A turn in progress blocks tracking start; only when no turn is running does logging
            // switch and the GPS timer start, and bresetbtn is then set without any send result to
            // check.
            boolean bEncording=pappPointa.GetFICTMaster().GetTSSend().GetTurnDoFlg();
            if(bEncording==false){
                AppBearuqApplication.SetGpsLoggerService("sokkyo_ln100");
                pappPointa.StatrGPSTimer();
                bresetbtn=true;
            }
            else{
                Toast.makeText(pappPointa, "旋回処理中は実行できません", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.soc_Stop_Sokkyo:
            // Stopping sets bresetbtn unconditionally, so the buttons return to the idle set even
            // when there is no CAD screen to unlink status 31 from.
            AppBearuqApplication.SetGpsLoggerService("unsokkyo_ln100");
            Br2MainCadScreen pcadbr2=pappPointa.GetCadScreenFromBroad2();
            if(pcadbr2!=null)pcadbr2.GpsUnlinkOnlyfunc(31);
            bresetbtn=true;
            break;
        case R.id.soc_Move_Horizontal:
        {
            // 0.25 of a full circle is 90 degrees, the value ReverseVerticalAngle treats as
            // horizontal; the send result is ignored, so no enable state changes.
            pappPointa.GetFICTMaster().GetTSSend().SendTurn(null,"@RSPOS,0,1,0.25,0,0,");
        }
        break;

            case R.id.soc_VerticalAngleReverse:
        {
                // The result is handled asynchronously inside ReverseVerticalAngle, so bresetbtn
                // stays false here.
                ReverseVerticalAngle();
        }
        break;
        }

        if(bresetbtn==true){
            ChangeEnableByLNStatus(btnid);
        }
    }




    public boolean onTouch(View v,MotionEvent event){

        // On press an arrow sends one speed command at 8 and hands StartTurnTimer a command at 10
        // with the same sign; left/right set the second field, up/down the first, with left and up
        // negative. Example: pressing Up sends "@RSSPD,-8,0," and then gives the timer
        // "@RSSPD,-10,0,".
        int btnid=v.getId();

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(btnid==R.id.soc_Ope_Turn_Left){
                    pappPointa.GetFICTMaster().GetTSSend().SendTurn(null,"@RSSPD,0,-8,");
                    pappPointa.GetFICTMaster().GetTSSend().StartTurnTimer("@RSSPD,0,-10,");
                }
                else if(btnid==R.id.soc_Ope_Turn_Right){
                    pappPointa.GetFICTMaster().GetTSSend().SendTurn(null,"@RSSPD,0,8,");
                    pappPointa.GetFICTMaster().GetTSSend().StartTurnTimer("@RSSPD,0,10,");
                }
                else if(btnid==R.id.soc_Ope_Turn_Up){
                    pappPointa.GetFICTMaster().GetTSSend().SendTurn(null,"@RSSPD,-8,0,");
                    pappPointa.GetFICTMaster().GetTSSend().StartTurnTimer("@RSSPD,-10,0,");
                }
                else if(btnid==R.id.soc_Ope_Turn_Down){
                    pappPointa.GetFICTMaster().GetTSSend().SendTurn(null,"@RSSPD,8,0,");
                    pappPointa.GetFICTMaster().GetTSSend().StartTurnTimer("@RSSPD,10,0,");
                }
                break;
            case MotionEvent.ACTION_UP:
                if(btnid==R.id.soc_Ope_Turn_Left || btnid==R.id.soc_Ope_Turn_Right || btnid==R.id.soc_Ope_Turn_Up || btnid==R.id.soc_Ope_Turn_Down){
                    // The timer is stopped before turn-off is sent, so the timer cannot send a
                    // speed command after the stop.
                    pappPointa.GetFICTMaster().GetTSSend().StopTurnTimer();//まずタイマー停止

                    //旋回停止を送信できるまで繰り返す(5回まで)
                    int nTry=0;
                    while (pappPointa.GetFICTMaster().GetTSSend().SendTurnOff(null)==false){
                        // This retries every 50 ms on the touch thread, at most 5 sends, so a lost
                        // link cannot hold the release; the user is told the stop was not sent.
                        if(++nTry>=5){
                            Toast.makeText(pappPointa, "旋回停止を送信できません", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        try{Thread.sleep(50);}catch(InterruptedException e){}
                    }
                }
                break;

        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    //<code>押したボタンに応じて各ボタンの有効・無効を切り替える
    final void ChangeEnableByLNStatus(int btnid){
        //ONを押した
        if(btnid==R.id.soc_Ope_LEDON){
            // LED on disables auto-collimation, tracking and both stop buttons, and leaves LED ON
            // itself and the guideline buttons as they were.
            findViewById(R.id.soc_Ope_AutoCollimation).setEnabled(false);
            findViewById(R.id.soc_Ope_Stop_AutoCollimation).setEnabled(false);
            findViewById(R.id.soc_AutoTracking).setEnabled(false);
            findViewById(R.id.soc_Stop_Sokkyo).setEnabled(false);
            findViewById(R.id.soc_Ope_LEDOFF).setEnabled(true);

            findViewById(R.id.soc_Ope_Turn_Left).setEnabled(true);
            findViewById(R.id.soc_Ope_Turn_Right).setEnabled(true);
            findViewById(R.id.soc_Ope_Turn_Up).setEnabled(true);
            findViewById(R.id.soc_Ope_Turn_Down).setEnabled(true);
        }
        //OFFを押した
        else if(btnid==R.id.soc_Ope_LEDOFF){
            // LED off enables everything except the two stop buttons.
            findViewById(R.id.soc_Stop_Sokkyo).setEnabled(false);
            findViewById(R.id.soc_Ope_LEDON).setEnabled(true);
            findViewById(R.id.soc_Ope_LEDOFF).setEnabled(true);

            findViewById(R.id.soc_Ope_AutoCollimation).setEnabled(true);
            findViewById(R.id.soc_Ope_Stop_AutoCollimation).setEnabled(false);
            findViewById(R.id.soc_AutoTracking).setEnabled(true);
            findViewById(R.id.soc_Ope_Turn_Left).setEnabled(true);
            findViewById(R.id.soc_Ope_Turn_Right).setEnabled(true);
            findViewById(R.id.soc_Ope_Turn_Up).setEnabled(true);
            findViewById(R.id.soc_Ope_Turn_Down).setEnabled(true);
            findViewById(R.id.soc_Ope_GuidelineON).setEnabled(true);
            findViewById(R.id.soc_Ope_GuidelineOFF).setEnabled(true);
        }
        //自動整準を押した
        else if(btnid==R.id.soc_Ope_AutoCollimation) {
            // Auto-collimation locks every button this method manages except its own stop button;
            // the checkbox and OK are not touched.
            findViewById(R.id.soc_Stop_Sokkyo).setEnabled(false);
            findViewById(R.id.soc_Ope_LEDOFF).setEnabled(false);
            findViewById(R.id.soc_Ope_LEDON).setEnabled(false);

            findViewById(R.id.soc_Ope_AutoCollimation).setEnabled(false);
            findViewById(R.id.soc_AutoTracking).setEnabled(false);
            findViewById(R.id.soc_Ope_Turn_Left).setEnabled(false);
            findViewById(R.id.soc_Ope_Turn_Right).setEnabled(false);
            findViewById(R.id.soc_Ope_Turn_Up).setEnabled(false);
            findViewById(R.id.soc_Ope_Turn_Down).setEnabled(false);
            findViewById(R.id.soc_Ope_GuidelineON).setEnabled(false);
            findViewById(R.id.soc_Ope_GuidelineOFF).setEnabled(false);

            findViewById(R.id.soc_Ope_Stop_AutoCollimation).setEnabled(true);
        }
        //自動追尾
        else if(btnid==R.id.soc_AutoTracking) {
            // Among the buttons it touches, tracking enables only the tracking stop; the guideline
            // buttons are left as they were.
            findViewById(R.id.soc_Stop_Sokkyo).setEnabled(false);
            findViewById(R.id.soc_Ope_LEDOFF).setEnabled(false);
            findViewById(R.id.soc_Ope_LEDON).setEnabled(false);

            findViewById(R.id.soc_Ope_AutoCollimation).setEnabled(false);
            findViewById(R.id.soc_AutoTracking).setEnabled(false);
            findViewById(R.id.soc_Ope_Turn_Left).setEnabled(false);
            findViewById(R.id.soc_Ope_Turn_Right).setEnabled(false);
            findViewById(R.id.soc_Ope_Turn_Up).setEnabled(false);
            findViewById(R.id.soc_Ope_Turn_Down).setEnabled(false);
            findViewById(R.id.soc_Ope_Stop_AutoCollimation).setEnabled(false);

            findViewById(R.id.soc_Stop_Sokkyo).setEnabled(true);
        }
        //自動追尾停止、自動整準停止を押した
        else if(btnid==R.id.soc_Stop_Sokkyo || btnid==R.id.soc_Ope_Stop_AutoCollimation) {
            // Either stop returns to the idle set: everything enabled except the two stop buttons.
            findViewById(R.id.soc_Stop_Sokkyo).setEnabled(false);
            findViewById(R.id.soc_Ope_LEDON).setEnabled(true);
            findViewById(R.id.soc_Ope_LEDOFF).setEnabled(true);

            findViewById(R.id.soc_Ope_AutoCollimation).setEnabled(true);
            findViewById(R.id.soc_Ope_Stop_AutoCollimation).setEnabled(false);
            findViewById(R.id.soc_AutoTracking).setEnabled(true);
            findViewById(R.id.soc_Ope_Turn_Left).setEnabled(true);
            findViewById(R.id.soc_Ope_Turn_Right).setEnabled(true);
            findViewById(R.id.soc_Ope_Turn_Up).setEnabled(true);
            findViewById(R.id.soc_Ope_Turn_Down).setEnabled(true);
            findViewById(R.id.soc_Ope_GuidelineON).setEnabled(true);
            findViewById(R.id.soc_Ope_GuidelineOFF).setEnabled(true);
        }
        else{
            // Default, reached with -1 from OnLayoutInitialAfter or with any unlisted id: like the
            // idle set, except that the auto-collimation and tracking start buttons keep their
            // current state.
            findViewById(R.id.soc_Stop_Sokkyo).setEnabled(false);
            findViewById(R.id.soc_Ope_LEDON).setEnabled(true);
            findViewById(R.id.soc_Ope_LEDOFF).setEnabled(true);

            findViewById(R.id.soc_Ope_Stop_AutoCollimation).setEnabled(false);
            findViewById(R.id.soc_Ope_Turn_Left).setEnabled(true);
            findViewById(R.id.soc_Ope_Turn_Right).setEnabled(true);
            findViewById(R.id.soc_Ope_Turn_Up).setEnabled(true);
            findViewById(R.id.soc_Ope_Turn_Down).setEnabled(true);
            findViewById(R.id.soc_Ope_GuidelineON).setEnabled(true);
            findViewById(R.id.soc_Ope_GuidelineOFF).setEnabled(true);
        }
    }



    //垂直角反転
    private void ReverseVerticalAngle(){
        try{
            // Takes one measurement. The callback stops logging and, after a 1000 ms delay on the
            // activity handler, reads the third comma field of the reply as a fraction of a full
            // circle.
            pappPointa.GetFICTMaster().GetTSSend().OnStartOneDataSokkyo(new JSimpleCallback.JSimpleCallback2(null) {
                @Override
                public void CallbackJump(int i) {
                    AppBearuqApplication.SetGpsLoggerService("unsokkyo_ln100");//計測停止
                    ActAndAruqActivity.m_handler.postDelayed(()->{
                        try{

                            String strZV= ((String)m_HolderObject).split(",")[2];
                            // Reflects the angle about 90 degrees. A reading of 0.3 gives 108,
                            // which becomes 90-(108-90)=72 and is sent back as 0.2; a reading of
                            // 0.2 goes the other way to 0.3. A reading of exactly 90 sends
                            // nothing.
                            double v=Double.parseDouble(strZV)*360.0d;

                            //水平の場合は何もしない
                            if(v==90.0d){
                                return;
                            }
                            //俯角の場合
                            else if(v>90.0d){
                                v=(90.0d-(v - 90.0d))/360.0d;//もとのSL信号の値に
                            }
                            else{
                                v=(90.0d+(90.0d-v))/360.0d;//もとのSL信号の値に
                            }

                            // Eight decimals carry the fraction in the same @RSPOS field that the
                            // horizontal button fills with 0.25.
                            String strZVK= "@RSPOS,0,1,"+ String.format("%.8f",(v)) +",0,0,";
                            pappPointa.GetFICTMaster().GetTSSend().SendTurn(null,strZVK);
                        }
                        catch(Throwable e){AppData.SCH2(e.toString());}
                    },1000);
                }
            });
        }catch(Throwable e){}
    }

}
