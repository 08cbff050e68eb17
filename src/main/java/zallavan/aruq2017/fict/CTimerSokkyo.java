/*
 * Waits for the timeout, then polls the measurement engine's reply for 140 every 250 ms. It
 * delivers the reply to a JSimpleCallback2 when fields 1 to 3 are present and field 1 contains no
 * "E", or on the fifteenth non-empty reply, whichever comes first. It then resets its counter and
 * stops.
 */
package zallavan.aruq2017.fict;

import zallavan.andaruq.ActAndAruqActivity;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;

import java.util.Timer;
import java.util.TimerTask;

public class CTimerSokkyo extends CTimerMaster {
    ActAndAruqActivity pappPointa = null;

    public CTimerSokkyo(ActAndAruqActivity pActivity){
        pappPointa = pActivity;
    }

    /**
     * Counts non-empty replies within one measurement; it persists between runs and is reset only
     * on delivery.
     */
    private int m_nCnt;

    //Timer起動
    public synchronized boolean StartTimer(){
        //すでにTimerが起動している
        if (mTimer != null) return true;
        if(m_cSystemTime==null || m_lgScheduleTime<0)return false;
        // Uses this class's polling task; otherwise scheduling is the same as in the base
        // StartTimer.
        timerTask = new SokkyoTimerTask();
        mTimer = new Timer(true);
        mTimer.schedule(timerTask, m_lgScheduleTime);
        return true;
    }

    class SokkyoTimerTask extends TimerTask{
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
                    strTemp = pappPointa.GetFICTMaster().GetTSSend().m_nmeaEngine.GetString(140);
                    // An empty reply does not count toward the 15-attempt limit; it only pushes
                    // the next check 250 ms later.
                    if (strTemp.equals("")){
                        SetTimer(SYSTEMTIME.GetLocalTime(),250);
                    }
                    else{
                        String[] strDivTemp = strTemp.split(",");
                        // For example, "X,1.2,3.4,5.6" is delivered at once. "X,E1,3.4,5.6" is
                        // retried until the count reaches 15, and is then delivered as is.
                        m_nCnt++;
                        //データが揃うか、規定回数に達したら呼び出し側に渡す
                        if ((strDivTemp.length >= 4 && !strDivTemp[1].equals("") && !strDivTemp[2].equals("") && !strDivTemp[3].equals("") && strDivTemp[1].indexOf("E") ==-1)
                                || m_nCnt >= 15){
                            //呼び出し側に投げる
                            if(m_pCallBack!=null){
                                //データを送る
                                ((JSimpleCallback.JSimpleCallback2)m_pCallBack).m_HolderObject = strTemp;
                                m_pCallBack.CallbackJump(1);
                            }
                            // Reset before stopping so the next measurement starts counting from
                            // zero.
                            m_nCnt = 0;
                            StopTimer();
                        }
                        else{
                            //垂直角水平角のデータ不足
                            SetTimer(SYSTEMTIME.GetLocalTime(),250);
                        }
                    }
                }else{
                    // Not yet due: wait only the remaining time, for example 250 - 100 = 150 ms.
                    lgNext = m_lgScheduleTime-lgDiff;
                }
                // Only the current, still-running task reschedules; after StopTimer, the chain
                // ends here.
                synchronized (CTimerSokkyo.this) {
                    if (mTimer == null || timerTask != this) return;
                    mTimer.cancel();
                    timerTask = new SokkyoTimerTask();
                    mTimer = new Timer(true);
                    mTimer.schedule(timerTask, lgNext);
                }
            }catch (Throwable e){
            }
        }
    }
}
