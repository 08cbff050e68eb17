/*
 * Provides a one-shot delayed turn command. After the delay set with SetTimer, the task sends the
 * stored message through the total-station sender if the turn flag is set, and then stops the
 * timer. SetInitial stores the message and arms the flag; SetTurnFlg(false) before the delay ends
 * suppresses the send without stopping the timer.
 */
package zallavan.aruq2017.fict;

import zallavan.andaruq.ActAndAruqActivity;

import java.util.Timer;
import java.util.TimerTask;

public class CTimerTurn extends CTimerMaster {
    private ActAndAruqActivity pappPointa = null;
    private boolean m_bTurnFlg;
    private String m_strSendMess;

    public CTimerTurn(ActAndAruqActivity pActivity){
        m_bTurnFlg = false;
        m_strSendMess = "";
        pappPointa = pActivity;
    }
    public void SetTurnFlg(boolean bTurn){
        m_bTurnFlg = bTurn;
    }
    public void SetInitial(String strSendMess){
        m_strSendMess = strSendMess;
        m_bTurnFlg = true;
    }
    //Timer起動
    public boolean StartTimer(){
        //すでにTimerが起動している
        if (mTimer != null) return true;
        if(m_cSystemTime==null || m_lgScheduleTime<0)return false;
        // The task ignores the reference time and runs once after m_lgScheduleTime milliseconds.
        timerTask = new SokkyoTimerTask();
        mTimer = new Timer(true);
        mTimer.schedule(timerTask, m_lgScheduleTime);
        return true;
    }
    /**
     * The flag is not cleared after sending, so restarting the timer sends the same message again
     * unless SetTurnFlg(false) is called.
     */
    class SokkyoTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                if (m_bTurnFlg) {
                    pappPointa.GetFICTMaster().GetTSSend().SendTurn(null, m_strSendMess);
                }
                StopTimer();
            }catch (Throwable e){

            }
        }
    }
}
