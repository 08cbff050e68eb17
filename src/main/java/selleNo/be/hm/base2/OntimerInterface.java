/*
 * Runs repeating, id-keyed timers on an Android Handler created for the constructing thread's
 * Looper, so callbacks run on that thread. SetTimer stores a runnable and its delay per id and
 * posts it. When it fires, OnTimerBase asks the listener (or the overridable OnTimer if no
 * listener is set) and reposts with the stored delay while the answer is true. KillTimer and clear
 * remove pending posts.
 */
package selleNo.be.hm.base2;

import android.os.Handler;

import java.util.HashMap;
import java.util.Iterator;

public class OntimerInterface {

    private OntimerInterfaceOnTimer m_timerEventer = null;

    private Handler m_handler;

    private HashMap<Integer, Runnable> m_runArray;
    private HashMap<Integer, Integer> m_runArrayTimersec;

    public OntimerInterface() {
        m_handler = new Handler();
        m_runArray = new HashMap<Integer, Runnable>();
        m_runArrayTimersec = new HashMap<Integer, Integer>();
    }

    public void SetTimerEvent(OntimerInterfaceOnTimer pTimerevent) {
        m_timerEventer = pTimerevent;
    }

    /**
     * timer1 goes to postDelayed, so it is a delay in milliseconds. It is stored so that each
     * repeat uses the same interval.
     */
    public void SetTimer(int pTimerid, int timer1) {
        Runnable run = new Runnable2(pTimerid) {
            @Override
            public void run() {
                // The id travels in Runnable2's holder as a boxed Integer; the cast unboxes it.
                int zid = (int) m_HolderObject;
                OnTimerBase(zid);
            }
        };
        m_runArray.put(pTimerid, run);
        m_runArrayTimersec.put(pTimerid, timer1);
        m_handler.postDelayed(run, timer1);
    }

    // the timer is posted again while the handler returns true
    public void OnTimerBase(int pTimerid) {
        if (m_timerEventer == null) {
            if (OnTimer(pTimerid)) {
                Runnable run = m_runArray.get(pTimerid);
                int timerSec = m_runArrayTimersec.get(pTimerid);
                m_handler.postDelayed(run, timerSec);
            }
        } else {
            if (m_timerEventer.OnTimer(pTimerid)) {
                Runnable run = m_runArray.get(pTimerid);
                int timerSec = m_runArrayTimersec.get(pTimerid);
                m_handler.postDelayed(run, timerSec);
            }
        }
    }

    /**
     * An id with no stored runnable does nothing.
     */
    public void KillTimer(int ptimerid)
    {
        Runnable run = m_runArray.get(ptimerid);
        if (run != null) {
            m_runArray.remove(ptimerid);
            m_handler.removeCallbacks(run);
        }
    }

    /**
     * Cancels every pending runnable before emptying both maps, so nothing stays posted.
     */
    public void clear()
    {
        Iterator<Runnable> vRun = m_runArray.values().iterator();
        while (vRun.hasNext()) {
            Runnable r = vRun.next();
            m_handler.removeCallbacks(r);
        }
        m_runArray.clear();
        m_runArrayTimersec.clear();
    }

    /**
     * Returns false by default, so without a listener or an override a timer fires once.
     */
    public boolean OnTimer(int pTimerid) {
        return false;
    }

    public interface OntimerInterfaceOnTimer {
        public boolean OnTimer(int ptimerid);
    }
}
