/*
 * Provides a restartable timer: SetTimer records a reference time and a timeout, and StartTimer
 * schedules a daemon java.util.Timer. Each run measures the milliseconds elapsed since the
 * reference time. Once the timeout has passed, it fires the callback, then reschedules itself on a
 * new Timer. mTimer and timerTask are shared with the task thread and guarded by the instance
 * monitor. Subclasses replace StartTimer to install their own task.
 */
package zallavan.aruq2017.fict;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;

import java.util.Timer;
import java.util.TimerTask;

public class CTimerMaster {
    protected TimerTask timerTask=null;
    protected Timer mTimer=null;
    protected SYSTEMTIME m_cSystemTime=null;
    protected long m_lgScheduleTime = -1;
    protected JSimpleCallback m_pCallBack = null;

    //渡したコールバックを設定
    public void SetEvent(JSimpleCallback pCallback){
        m_pCallBack = pCallback;
    }
    //現在Timerを呼んでいるかどうかをチェック
    public boolean GetNowLoop(){
        // A Timer exists only between StartTimer and StopTimer, so this reports whether the loop
        // is active.
        if (mTimer == null)return false;
        return true;
    }

    //時間条件を取得
    public long GetScheduleTime(){
        return m_lgScheduleTime;
    }

    //Timer用の時間を設定
    public boolean SetTimer(SYSTEMTIME cSysClock, long lgTimeoutMS){
        // A negative timeout is rejected and leaves the previous reference and timeout unchanged.
        if(lgTimeoutMS<0)return false;
        m_cSystemTime = cSysClock;
        m_lgScheduleTime = lgTimeoutMS;
        return true;
    }

    //今のTimerを止める
    public synchronized void StopTimer(){
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    //Timer起動
    public synchronized boolean StartTimer(){
        //すでにTimerが起動している
        if (mTimer != null) return true;
        // StartTimer needs SetTimer first; without a reference time or timeout, nothing is
        // scheduled.
        if(m_cSystemTime==null || m_lgScheduleTime<0)return false;
        timerTask = new MyTimerTask();
        // A daemon thread does not keep the process alive.
        mTimer = new Timer(true);
        mTimer.schedule(timerTask, m_lgScheduleTime);
        return true;
    }

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            //m_cSystemTimeからの経過時間
            try {
                // Any Throwable from here on is swallowed, and the chain then ends without
                // rescheduling.
                long t1 = SYSTEMTIME.SystemTimeToFiletime(SYSTEMTIME.GetLocalTime());
                long t2 = SYSTEMTIME.SystemTimeToFiletime(m_cSystemTime);
                // Divided by 10000 so the difference can be compared with the millisecond timeout
                // that Timer.schedule uses.
                long lgDiff = (t1 - t2) / 10000;
                long lgNext = m_lgScheduleTime;
                // With a 250 ms timeout: after 300 ms elapsed, 250-300 < 0 fires the callback and
                // keeps lgNext at 250; after 100 ms, lgNext becomes 150. The run still reschedules
                // after firing, so unless the callback moves the reference time with SetTimer,
                // every later run fires again.
                if (m_lgScheduleTime-lgDiff<0){
                    //呼び出し側に投げる
                    if(m_pCallBack!=null)m_pCallBack.CallbackJump(1);
                }else{
                    lgNext = m_lgScheduleTime-lgDiff;
                }
                synchronized (CTimerMaster.this) {
                    // Stops the chain when StopTimer has run or another task has replaced this
                    // one, so a stopped timer is not revived.
                    if (mTimer == null || timerTask != this) return;
                    // Each reschedule makes a new Timer, so the old one is cancelled to end its
                    // thread.
                    mTimer.cancel();
                    timerTask = new MyTimerTask();
                    mTimer = new Timer(true);
                    mTimer.schedule(timerTask, lgNext);
                }
            }catch (Throwable e){
            }
        }
    }
}
