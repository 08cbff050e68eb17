/*
 * Shows a titled pop-up from the bottom layout that stays up for at least a minimum time before it
 * closes itself. SetTitle sets the text and minimum, stores the auto-close callback, and schedules
 * a callback object that carries a single payload to run 100 ms later. The time recorded in
 * OnLayoutInitialAfter lets OnCancelRact postpone OnCancel until the minimum has elapsed. OnCancel
 * pops the view unless OnClose has set the finish flag and then fires the auto-close callback if
 * present.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.gpspac.SYSTEMTIME;

import selleNo.be.hm.base2.Runnable2;

public class Br2ZPopBreaktimeViewBtm extends AxViewBase2 implements View.OnClickListener {

    Activity 	pappPointa = null;

    Runnable m_InitialTimer = null;
    Handler m_handler = new Handler();

    /**
     * Null unless SetTitle received a callback object; set again on every SetTitle call.
     */
    private BreakPopCallbackFunction m_callBack = null;

    /**
     * Stays zero until OnLayoutInitialAfter runs; OnCancelRact waits for a non-zero value.
     */
    long m_disp_start_time = 0;	//表示したときの時間
    int m_min_time_mmsec = 0;	//最小の表示時間

    public interface answerAutoCloseCallbackInterface{
        public void answerAutoCloseCallback();
    };
    answerAutoCloseCallbackInterface m_AutoCloseCallback = null;

    /**
     * Wraps one opaque payload that ChienResult gets back; the base body does nothing, so callers
     * override it.
     */
    public static class BreakPopCallbackFunction{
        private Object m_hObject=null;

        public BreakPopCallbackFunction(Object object1){
            m_hObject = object1;
        }

        public void ChienResult(Br2ZPopBreaktimeViewBtm nowThis, Object inputHan1){
            //実際はここをコールバック
        };
    }

    public Br2ZPopBreaktimeViewBtm(Context context) {
        super(context);

        try{
            // A non-Activity context makes this cast fail; the failure, like an inflation error,
            // is reported through AppData.SCH2 rather than thrown.
            pappPointa = (Activity)context;

            View.inflate(context, R.layout.br2_breaktimemessage_btm_view, this);

            {
                ///////////////////////////
                //フォーカスの制御
                // Clickable so touches are consumed here instead of reaching views underneath.
                setClickable(true);
            }
        }catch(Throwable ca_info){
            AppData.SCH2(ca_info.toString());
        }
    }

    public void SetTitle(String tl, int min_time_mmsec
            , BreakPopCallbackFunction chien_process
            , answerAutoCloseCallbackInterface closeCallback){

        // Reset so a call without chien_process leaves no earlier callback in place.
        m_callBack = null;

        //タイトルの表示
        TextView twork = (TextView)findViewById(R.id.br_base_breaktime_title);

        //タイトルの表示
        twork.setText(tl);

        m_min_time_mmsec = min_time_mmsec;

        if(chien_process != null){

            m_callBack = chien_process;

            // Runs on the activity's static handler after 100 ms, handing this view and the stored
            // payload to ChienResult.
            BearAruqPlaceActivity.m_handler.postDelayed(new Runnable2(null){
                @Override
                public void run(){
                    m_callBack.ChienResult(Br2ZPopBreaktimeViewBtm.this
                            , m_callBack.m_hObject);
                }
            }, 100);
        }

        // A null value means closing only pops the view.
        m_AutoCloseCallback = closeCallback;

    }
    ///////////////////////////////////

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        LayoutAutoResizeing();
    }

    @Override
    protected void OnLayoutInitialAfter(){
        m_disp_start_time = SYSTEMTIME.GetLocalTimeF();
    }

    @Override public void onClick(View v) {

    }

    public void OnCancelRact(boolean autoClosecallbackNot){
        // True removes the auto-close callback before closing, so only the view goes away.
        if(autoClosecallbackNot) {
            m_AutoCloseCallback = null;           //callbackを抜く
        }
        // Until layout has recorded a start time the call re-posts itself every 100 ms with false,
        // leaving the callback untouched.
        if(m_disp_start_time == 0){
            BearAruqPlaceActivity.m_handler.postDelayed(new Runnable(){
                @Override
                public void run(){
                    OnCancelRact(false);
                }
            }, 100);
        }else{
            //一定秒数遅らせてから終了
            long disp_end_time = SYSTEMTIME.GetLocalTimeF();
            // The timestamp difference divided by 10000 is the elapsed value; with a minimum of
            // 2000 and an in_val of 500, OnCancel is posted 1500 ms later, and with an in_val of
            // 2000 or more it runs immediately.
            long in_val = (disp_end_time - m_disp_start_time) / 10000;
            if(m_min_time_mmsec > in_val){
                BearAruqPlaceActivity.m_handler.postDelayed(new Runnable(){
                    @Override
                    public void run(){
                        OnCancel();
                    }
                }, (m_min_time_mmsec - in_val));
            }else{
                OnCancel();
            }
        }
    }
    @Override
    public void OnClose(){   //今回の終了
        // Marks the pop-up as finished so later OnCancel and OnOK calls skip popView, though
        // OnCancel still notifies the auto-close callback.
        m_finishFlag = true;
    }

    private boolean m_finishFlag = false;
    @Override
    public void OnCancel(){   //終了ではなく、別画面へ

        if(m_finishFlag == false) {
            m_parentKanriClass2.popView();
        }
        if(m_AutoCloseCallback != null){
            m_AutoCloseCallback.answerAutoCloseCallback();
        }
    }
    /**
     * Pops like OnCancel but does not call the auto-close callback.
     */
    @Override
    public void OnOK(){
        if(m_finishFlag == false) {
            m_parentKanriClass2.popView();
        }
    }

}
