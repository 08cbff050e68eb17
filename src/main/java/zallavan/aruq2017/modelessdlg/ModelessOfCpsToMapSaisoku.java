/*
 * A modeless panel with one re-measure button that runs m_callBAck once it has been held. Touch
 * down starts timer 10 on m_testTImer and release kills it. If the timer fires while the button is
 * enabled, a sound plays and the callback is called with 0, so m_callBAck must be set beforehand.
 * After layout, the panel hides the owner's view with id 99 and aligns its own top with the middle
 * header.
 */
package zallavan.aruq2017.modelessdlg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.OntimerInterface;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;

/*
    再測ボタン。長押しでコールバックを呼ぶ。
 */
public class ModelessOfCpsToMapSaisoku extends JModelessLinkLayout {
    /**
     * Called with 0 when the hold timer fires; set by the owner.
     */
    public JSimpleCallback m_callBAck = null;//長押し時の実行関数
    /**
     * Holds the hold timer. ClearTimer and each new press reset it.
     */
    OntimerInterface m_testTImer = new OntimerInterface();//長押しサポート用
    public ModelessOfCpsToMapSaisoku(Context context, RelativeLayout callerLayout) {
        super(context, callerLayout);

        try {
            LayoutInflater inflater = pappPointa.getLayoutInflater();
            inflater.inflate(R.layout.modeless_of_cps_to_map_saisoku, this);
            final Button saisoBtn = (Button)findViewById(R.id.modeless_cpssaisoku);
            saisoBtn.setOnTouchListener(new View.OnTouchListener() {
                long m_tapingTime = 0;//長押しサポート用

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        // タイマー呼び出し、ボタン押した瞬間
                        case MotionEvent.ACTION_DOWN://0
                            // Earlier timer state is cleared before a new timer and event are set,
                            // so each press starts fresh.
                            m_tapingTime = SYSTEMTIME.GetLocalTimeF();
                            m_testTImer.clear();
                            m_testTImer.SetTimer(10, 1000);
                            //タイマーイベント
                            m_testTImer.SetTimerEvent(new OntimerInterface.OntimerInterfaceOnTimer() {
                                @Override
                                public boolean OnTimer(int id) {
                                    // Only timer id 10 triggers the action; a disabled button at
                                    // firing time skips both sound and callback.
                                    if (id == 10) {
                                        if (saisoBtn.isEnabled() == true) {
                                            pappPointa.m_PlaySoundPeek.MediaPlay(jbase.CheckSDCard() + "SE02.wav", R.raw.b_se02);
                                            m_callBAck.CallbackJump(0);

                                        }
                                    }
                                    return false;
                                }
                            });
                            break;
                        case MotionEvent.ACTION_UP://1
                            // Releasing before the timer fires cancels the action.
                            m_testTImer.KillTimer(10);
                            break;
                    }

                    // Returning false leaves the event unconsumed, so the button's own press
                    // handling still runs.
                    return false;
                }
            });
        }catch (Throwable e){
            AppData.SCH2(e.toString());
        }
    }
    //ホールドタイマーを解除する。
    public void ClearTimer(){m_testTImer.clear();}

    @Override
    public void onLayoutAfterCall(JModelessBase onwerView){
        {
            // The owner's view with id 99 is hidden after each layout.
            TextView txtview = (TextView)onwerView.findViewById(99);
            txtview.setVisibility(View.GONE);
            if(true) {
                LinearLayout middleHeader = (LinearLayout)ActAndAruqActivity.m_stcpappPointa.GetCadScreenFromBroad2().findViewById(R.id.middleheadder_layout);
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)onwerView.getLayoutParams();
                //レイアウトの上部を、ミドルヘッダーの上部に合わせる。
                param.topMargin = middleHeader.getTop();
                onwerView.setLayoutParams(param);
            }
        }
    }


}
