/*
 * Waits for the timeout, then polls the measurement engine until the reply for 140 has at least
 * five comma-separated fields. It passes that reply to the callback once and stops. When the reply
 * is missing or short, it resets the reference to now with a 10 ms timeout and tries again. The
 * callback must be a JSimpleCallback2 because the reply is handed over through its holder object.
 */
package zallavan.aruq2017.fict;

import zallavan.andaruq.ActAndAruqActivity;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;

import java.util.Timer;
import java.util.TimerTask;

public class CTimerOneDataSokkyo extends CTimerMaster {
    ActAndAruqActivity pappPointa = null;

    public CTimerOneDataSokkyo(ActAndAruqActivity pActivity){
        pappPointa = pActivity;
    }

    private int m_nCnt;

    //Timer起動
    public synchronized boolean StartTimer(){
        //すでにTimerが起動している
        if (mTimer != null) return true;
        if(m_cSystemTime==null || m_lgScheduleTime<0)return false;
        // Installs this class's polling task in place of the base task; scheduling is otherwise
        // the same as in the base.
        timerTask = new OneDataSokkyoTimerTask();
        mTimer = new Timer(true);
        mTimer.schedule(timerTask, m_lgScheduleTime);
        return true;
    }

    class OneDataSokkyoTimerTask extends TimerTask{
        @Override
        public void run(){
            //m_cSystemTimeからの経過時間
            try {
                long t1 = SYSTEMTIME.SystemTimeToFiletime(SYSTEMTIME.GetLocalTime());
                long t2 = SYSTEMTIME.SystemTimeToFiletime(m_cSystemTime);
                long lgDiff = (t1 - t2) / 10000;
                long lgNext = m_lgScheduleTime;
                if (m_lgScheduleTime-lgDiff<0){
                    String strTemp = "";
                    // Read from the activity's total-station sender on every due run.
                    strTemp = pappPointa.GetFICTMaster().GetTSSend().m_nmeaEngine.GetString(140);
                    if (strTemp != null && strTemp.equals("") == false) {
                        String[] strDivTemp = strTemp.split(",");
                        // split drops trailing empty fields: "a,b,c,d" and "a,b,c,d," both give
                        // length 4 and are retried, while "a,b,c,d,e" is delivered.
                        if (strDivTemp.length < 5){
                            //データ不足
                            SetTimer(SYSTEMTIME.GetLocalTime(),10);
                        }else {
                            //呼び出し側に投げる
                            if(m_pCallBack!=null){
                                //データを送る
                                ((JSimpleCallback.JSimpleCallback2)m_pCallBack).m_HolderObject = strTemp;
                                // The holder is set before the jump so the callback can read the
                                // reply.
                                m_pCallBack.CallbackJump(1);
                            }
                            // StopTimer clears mTimer, so the guard below returns and no further
                            // run is scheduled.
                            StopTimer();
                        }
                    }
                    else{
                        //データ不足
                        SetTimer(SYSTEMTIME.GetLocalTime(),10);
                    }

                }else{
                    // lgNext was read before any SetTimer above. The first retry therefore waits
                    // the original timeout, and later retries run every 10 ms once the stored
                    // timeout has become 10.
                    lgNext = m_lgScheduleTime-lgDiff;
                }
                synchronized (CTimerOneDataSokkyo.this) {
                    // Same guard as the base task: only the current, still-running task
                    // reschedules.
                    if (mTimer == null || timerTask != this) return;
                    mTimer.cancel();
                    timerTask = new OneDataSokkyoTimerTask();
                    mTimer = new Timer(true);
                    mTimer.schedule(timerTask, lgNext);
                }
            }catch (Throwable e){
            }
        }
    }
}
