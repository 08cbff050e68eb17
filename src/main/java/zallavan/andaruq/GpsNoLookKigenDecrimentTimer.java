/*
 * Tracks a time-based usage limit. The Runnable counts minutes of use without GPS, and two static
 * entry points save a new reference time taken from GPS or NTP. run() posts itself again every
 * minute on ActAndAruqActivity.m_handler, adding one to "GPS稼動タイム分" and saving it. Once that count
 * reaches "GPS有効タイム分" it shows an expiry toast twice and stops rescheduling. UpdateRunningGps
 * collects GPS times and saves through JSecuInter70 after 60 in a row pass CheckEverySecondArray.
 * UpdateResetYuuyoTimeFromNTP saves from one NTP time and reports into the given builder.
 */
package zallavan.andaruq;

import android.widget.Toast;

import zallavan.aruq2017.gpspac.SYSTEMTIME;
import zallavan.aruq2017.kidoSecu.JSecuInter70;

import selleNo.be.hm.base2.JSimpleCallback;

import java.util.ArrayList;

public class GpsNoLookKigenDecrimentTimer implements Runnable
{
    /**
     * Static run of collected time values shared by all GPS callbacks; cleared when a check fails
     * or after a save.
     */
    static ArrayList<Long> m_TimerenzokuData = new ArrayList<Long>();
    /**
     * 828000000000 × 100 ns = 82,800 s, i.e. 23 hours must pass since the stored reference before
     * GPS times are collected.
     */
    static long _get_intervaltime_ = 828000000000L;  //100ns単位の間隔


    public static JSimpleCallback.JSimpleCallbackObject UpdateRunningGps = new JSimpleCallback.JSimpleCallbackObject()
    {
        @Override
        public void CallbackJump(Object internal)
        {
            SYSTEMTIME st = (SYSTEMTIME)internal;
            long time70_zyouhou = zallavan.aruq2017.gpspac.SYSTEMTIME.SystemTimeToFiletime(st);

            //2022年より前の時刻は無視

            if(st.wYear < 2022){
                return;
            }


            //保存された基準時刻からの経過が間隔に満たない場合は何もしない
            long gpsaibun_boxしゅう = AppData.m_ConfigInterData.GetPropLong("GPS基準LONG");
            // A stored reference of 0 skips the interval test. Otherwise the value kept is the
            // elapsed time, which only shifts every entry by the same amount and leaves the
            // spacing between entries as it was.
            if(gpsaibun_boxしゅう != 0){
                time70_zyouhou = time70_zyouhou - gpsaibun_boxしゅう;
                if(time70_zyouhou < _get_intervaltime_){
                    return;
                }
            }
            m_TimerenzokuData.add(time70_zyouhou);

            // One failed check discards the whole run, so the 60 must be collected again from
            // scratch.
            boolean checkret = selleNo.be.hm.base2.SYSTEMTIME.CheckEverySecondArray(m_TimerenzokuData);
            if(checkret == false){
                m_TimerenzokuData.clear();
                return;
            }

            //連続60回そろったらGPS時刻で更新
            if(m_TimerenzokuData.size() >= 60)
            {
                // Reached when the list holds 60 entries that passed the check; the GPS time is
                // saved and the run restarts.
                String save = st.toString();
                String loom = st.toString2();

                JSecuInter70.saveAreaNewContetUpsaver(save);

                m_TimerenzokuData.clear();
                // The toast is posted to the activity's handler so it is shown on that handler's
                // thread, whatever thread delivered the GPS time.
                ActAndAruqActivity.m_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            String savemsg = "使用制限の[70時間猶予]をGPS時刻で更新しました。\n" + String.format("(%s)", loom);
                            Toast.makeText(ActAndAruqActivity.m_stcpappPointa, savemsg, Toast.LENGTH_LONG).show();
                        }catch(Throwable e){}
                    }
                });
            }
        }
    };

    public static boolean UpdateResetYuuyoTimeFromNTP(selleNo.be.hm.base2.SYSTEMTIME st, StringBuilder msg_level8)
    {
        try{
            selleNo.be.hm.base2.SYSTEMTIME.SystemTimeToFiletime(st);

            //2022年より前の時刻は異常
            if(st.wYear < 2022){
                // No time-window check here, unlike the GPS path: any NTP time from 2022 on is
                // saved right away.
                msg_level8.append("NTP取得時刻異常");
                return false;
            }

            String save = st.toString();
            String loom = st.toString2();

            JSecuInter70.saveAreaNewContetUpsaver(save);
            msg_level8.append("使用制限の[70時間猶予]をNTP時刻で更新しました。\n" + String.format("(%s)", loom));
            return true;

        }catch(Throwable e){
            // Any failure is logged via SCH2, appended to msg_level8, and reported as false.
            AppData.SCH2(e.toString());
            msg_level8.append(e.toString());
            return false;
        }
    }


    @Override
    public void run()
    {
        int vz_max = AppData.m_ConfigInterData.GetPropInt("GPS有効タイム分");
        int vz = AppData.m_ConfigInterData.GetPropInt("GPS稼動タイム分");
        // Example: max 600 and used 599 gives 1, so this run records 600; the next run gives 0 and
        // stops.
        int vzdifa = vz_max - vz;//0以下なら期限切れで停止

        // On expiry the method returns without posting itself again, which ends the minute timer.
        // If showing the toast throws, execution falls through and still counts and reschedules.
        if(vzdifa <= 0){
            try {
                Toast.makeText(ActAndAruqActivity.m_stcpappPointa, "GPS無しでの使用期限が過ぎました。\r\n次回はGPS取得が必要です。", Toast.LENGTH_LONG).show();
                ActAndAruqActivity.m_handler.postDelayed(new Runnable() {//4秒後にもう一度表示
                    @Override
                    public void run() {
                        Toast.makeText(ActAndAruqActivity.m_stcpappPointa, "GPS無しでの使用期限が過ぎました。\r\n次回はGPS取得が必要です。", Toast.LENGTH_LONG).show();
                    }
                }, 4000); //4000ms
                return;
            } catch (Throwable e3) {
                AppData.SCH2(e3.toString());
            }
        }
        vz = vz + 1;
        AppData.m_ConfigInterData.SetPropVal("GPS稼動タイム分", String.valueOf(vz));
        AppData.m_ConfigInterData.SaveMap("gpsinfo");
        // Each run posts the next one, so exactly one chain runs per call as long as it is started
        // once.
        ActAndAruqActivity.m_handler.postDelayed(this, 60000);//1分に一回
    }


}
