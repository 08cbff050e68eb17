/*
 * Shows a titled pop-up that stays up for at least a minimum time before it closes itself.
 * SetTitle sets the text, the minimum time and two optional callbacks, and schedules one of them
 * on the activity's shared handler 100 ms later. OnLayoutInitialAfter records when the view was
 * shown, and OnCancelRact uses that time to delay OnCancel until the minimum has passed. OnCancel
 * removes the view through the parent manager unless OnClose has set the finish flag, then fires
 * the auto-close callback if one is still set.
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

public class Br2ZPopBreaktimeView extends AxViewBase2 implements View.OnClickListener {

    Activity 	pappPointa = null;

    Runnable m_InitialTimer = null;
    Handler m_handler = new Handler();

    /**
     * Holds the object whose ChienResult is run after SetTitle; stays null when SetTitle got no
     * such object.
     */
    private BreakPopCallbackFunction m_callBack = null;

    /**
     * Zero means OnLayoutInitialAfter has not run yet, which OnCancelRact checks before it
     * measures elapsed time.
     */
    long m_disp_start_time = 0;	//表示したときの時間
    int m_min_time_mmsec = 0;	//最小の表示時間

    public interface answerAutoCloseCallbackInterface{
        public void answerAutoCloseCallback();
    };
    answerAutoCloseCallbackInterface m_AutoCloseCallback = null;

    /**
     * Carries two opaque objects that are handed back to ChienResult unchanged; callers override
     * ChienResult to do their own work.
     */
    public static class BreakPopCallbackFunction{
        private Object m_hObject1=null;
        private Object m_hObject2=null;

        public BreakPopCallbackFunction(Object object1, Object object2){
            m_hObject1 = object1;
            m_hObject2 = object2;
        }

        public void ChienResult(Br2ZPopBreaktimeView nowThis, Object inputHan1, Object inputHan2){
            //実際はここをコールバック
        };
    }

    public Br2ZPopBreaktimeView(Context context) {
        super(context);

        try{
            // The context must be an Activity; if the cast or the inflation fails, the error text
            // is passed to AppData.SCH2 instead of being thrown.
            pappPointa = (Activity)context;

            View.inflate(context, R.layout.br2_breaktimemessage_view, this);

            {
                ///////////////////////////
                //フォーカスの制御
                // A clickable view consumes touches, so taps do not fall through to views beneath
                // the pop-up.
                setClickable(true);
            }
        }catch(Throwable ca_info){
            AppData.SCH2(ca_info.toString());
        }
    }

    public void SetTitle(String tl, int min_time_mmsec
            , BreakPopCallbackFunction chien_process
            , answerAutoCloseCallbackInterface closeCallback){

        // Cleared first so a call without chien_process does not keep the callback from an earlier
        // call.
        m_callBack = null;

        //タイトルの表示
        TextView twork = (TextView)findViewById(R.id.br_base_breaktime_title);

        //タイトルの表示
        twork.setText(tl);

        m_min_time_mmsec = min_time_mmsec;

        if(chien_process != null){

            m_callBack = chien_process;

            // Posted with a 100 ms delay, so ChienResult runs after SetTitle has returned and
            // receives this view and the two stored objects.
            BearAruqPlaceActivity.m_handler.postDelayed(new Runnable2(null){
                @Override
                public void run(){
                    m_callBack.ChienResult(Br2ZPopBreaktimeView.this
                            , m_callBack.m_hObject1, m_callBack.m_hObject2);
                }
            }, 100);
        }

        // May be null, in which case OnCancel only pops the view.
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

    /**
     * Passing true drops the auto-close callback, so the pop-up closes without notifying anyone.
     */
    public void OnCancelRact(boolean autoClosecallbackNot){
        if(autoClosecallbackNot) {
            m_AutoCloseCallback = null;           //callbackを抜く
        }
        // Before the first layout the start time is unknown, so the call retries every 100 ms,
        // passing false so the callback is left as it is.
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
            // Elapsed time is the timestamp difference divided by 10000, compared with the
            // minimum; for example a minimum of 3000 and an in_val of 1200 posts OnCancel with an
            // 1800 ms delay, while an in_val of 3500 closes at once.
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
        // Only sets the flag; OnCancel and OnOK then skip popView, but OnCancel still fires the
        // auto-close callback.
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
     * Closes like OnCancel but never calls the auto-close callback.
     */
    @Override
    public void OnOK(){
        if(m_finishFlag == false) {
            m_parentKanriClass2.popView();
        }
    }

}
