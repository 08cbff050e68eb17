/*
 * Smooths JCompassCal's readings. Each debug string's five numbers go into five JDoubleAverage
 * buffers, and on each tick of timer 0 four of the averages are formatted into m_str1 to m_str4.
 * The caller's own timer callback runs next, then every buffer gets TimeDeleter with the previous
 * tick's time. SetTime2 starts the sensors, the timer and the feed; Stop ends the timer and the
 * sensors.
 */
package zallavan.aruq2017.base3;

import android.content.Context;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.primitive.JDoubleAverage;

import selleNo.be.hm.base2.OntimerInterface;
import selleNo.be.hm.base2.SYSTEMTIME;

public class JCompassCalBuffaringAvg implements OntimerInterface.OntimerInterfaceOnTimer {
    JCompassCal m_SensoreStatus = null;
    OntimerInterface m_timer = new OntimerInterface();
    OntimerInterface.OntimerInterfaceOnTimer m_callback = null;
    public String m_str1 = "";
    public String m_str2 = "";
    public String m_str3 = "";
    public String m_str4 = "";
    public String m_g_sensaor_suheukihou2 = "";
    public String m_g_sensaor_suheukihou3para = "";
    long m_DispTime=0;
    //////////////////////////
    JDoubleAverage m_AvgData[] = null;

    public JCompassCalBuffaringAvg(Context context) {
        {
            m_AvgData = new JDoubleAverage[5];
            m_AvgData[0] = new JDoubleAverage();
            m_AvgData[1] = new JDoubleAverage();
            m_AvgData[2] = new JDoubleAverage();
            m_AvgData[3] = new JDoubleAverage();
            m_AvgData[4] = new JDoubleAverage();
        }
        m_SensoreStatus = new JCompassCal(context);
    }

    public boolean GetPowerOn() {
        return m_SensoreStatus.GetPowerOn();
    }

    /**
     * The timer and the feed are set up even when Initial2 fails, and the sensor result is
     * returned to the caller.
     */
    public boolean SetTime2(OntimerInterface.OntimerInterfaceOnTimer callBack) {
        boolean status2 = false;
        status2 = m_SensoreStatus.Initial2(0);
        m_callback = callBack;
        // Timer id 0 is the only id OnTimer handles.
        m_timer.SetTimer(0, 100);//タイマーを作成する
        m_timer.SetTimerEvent(this);
        //コールバックの登録
        m_SensoreStatus.SetCallBakcDebug(
                (jshubetu, hkData) -> {
                    {

                        try {
                            int index1 = 0;
                            if (true) {
                                // A field that fails to parse throws, the error is logged and the
                                // rest of that event is skipped. Buffers filled before the failing
                                // field keep their new value.
                                String data[] = ((String) hkData).split(",");
                                m_AvgData[index1 + 0].SetData(Double.parseDouble(data[0]));
                                m_AvgData[index1 + 1].SetData(Double.parseDouble(data[1]));
                                m_AvgData[index1 + 2].SetData(Double.parseDouble(data[2]));
                                m_AvgData[index1 + 3].SetData(Double.parseDouble(data[3]));
                                m_AvgData[index1 + 4].SetData(Double.parseDouble(data[4]));
                            }

                        } catch (Throwable e) {
                            AppData.SCH2(e.toString());
                        }
                    }

                }
        );
        return status2;
    }

    @Override
    public boolean OnTimer(int id) {
        if (id == 0) {
            // m_str3 takes the chosen azimuth from buffer 4 and m_str4 the orientation-sensor
            // azimuth from buffer 3. The pitch in buffer 2 is averaged but never formatted.
            m_str1 = String.format("%d", (int) m_AvgData[0].GetAvarage());
            m_str2 = String.format("%d", (int) m_AvgData[1].GetAvarage());
            m_str3 = String.format("%d", (int) m_AvgData[4].GetAvarage());
            m_str4 = String.format("%d", (int) m_AvgData[3].GetAvarage());

            // The strings are updated before the callback, so the callback reads this tick's
            // values.
            if (m_callback != null) {
                m_callback.OnTimer(id);
            }

            // TimeDeleter receives the time of the previous tick, which is 0 on the first tick,
            // and m_DispTime is updated only afterwards.
            m_AvgData[0].TimeDeleter(m_DispTime);
            m_AvgData[1].TimeDeleter(m_DispTime);
            m_AvgData[2].TimeDeleter(m_DispTime);
            m_AvgData[3].TimeDeleter(m_DispTime);
            m_AvgData[4].TimeDeleter(m_DispTime);
            m_DispTime= SYSTEMTIME.GetLocalTimeF();
            return true;
        } else {
            return false;
        }
    }

    public void Stop() {
        m_timer.KillTimer(0);
        m_SensoreStatus.StopTest();
    }
}
