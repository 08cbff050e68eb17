/*
 * Shows an NTP progress view and runs a background time query whose result is written into
 * ActStarter.m_ResultIntent and shown on the view. ExecNtp starts a worker thread that asks one of
 * two servers, cross-checks the answer against a fixed second server, and sets the system time via
 * smallbase.SetSystemTime when the two agree within 10 seconds. The worker then polls until
 * exactly one instance of this activity exists (m_Actcnt == 1) while ActStarter.KickOffActCompare
 * still accepts the starting activity, and posts a single update to the handler. Static state is
 * shared across instances: m_Actcnt, the server-rotation counter, and the texts in
 * ViewSubNtpReceiver.
 */
package be.solvifen.time;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import be.solvifen.time.support.JTerminalEnviron;
import be.solvifen.time.support.Runnable2;
import zallavan.aruq2017.gpspac.SYSTEMTIME;
import be.solvifen.time.support.smallbase;

import java.util.Calendar;
import java.util.Locale;

public class ActSubNtpReceive  extends Activity
{
    /**
     * Holds only the most recently started worker; each ExecNtp call replaces it.
     */
    private static Thread thread=null;
    static Handler m_handler=new Handler();
    /**
     * Raised in onCreate and lowered in onDestroy. The worker delivers its result only while it
     * equals 1.
     */
    public static int m_Actcnt=0;
   public static String[] m_sstc_serverOneAccess={"ntp.nict.jp","ntp.asahi-net.or.jp"};
    /**
     * Rotation counter read and advanced once per worker run.
     */
    public static int m_stc_serverOneChange=0;
    /**
     * Counts worker runs that have begun.
     */
    static int tt=0;
    public ViewSubNtpReceiver m_mainwind=null;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            // The count is raised before anything that can throw, so it stays balanced with
            // onDestroy even if view setup fails.
            m_Actcnt++;
            // Each new instance resets key.RetryMode to "0" in the shared result intent.
            SendBundleRetry(false);
            JTerminalEnviron.isHardInitInfo(this);
            m_mainwind = new ViewSubNtpReceiver(this);
            m_mainwind.setBackgroundColor(Color.parseColor("#00000000"));
            setContentView(m_mainwind, new LinearLayout.LayoutParams(-1, -1));
        }
        catch (Throwable e1)
        {
        }
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        m_Actcnt--;
    }
    /**
     * Resets the shared view texts so the next instance starts from the initial display, then
     * notifies ActStarter before the real finish.
     */
    @Override
    public void finish()
    {
        ViewSubNtpReceiver.m_outext1="時刻サーバ通信中";
        ViewSubNtpReceiver.m_outext2="----/--/-- --:--:--";
        m_mainwind.setVisibility(View.INVISIBLE);
        ActStarter.ReSetkichOff();
        appEnd();
    }
    /**
     * Calls Activity.finish directly, skipping the resets done by the overridden finish.
     */
    public void appEnd()
    {
        super.finish();
    }

    public static Thread GetThread()
    {
        return thread;
    }
    /**
     * Returns a fixed string at once; the real result arrives later through the handler and the
     * result intent.
     */
    public static String ExecNtp(Activity fonrt_kickoffactiv)
    {
        thread = new Thread(new Runnable2(fonrt_kickoffactiv)
        {
            @Override
            public void run()
            {
                try
                {
                    tt++;
                    Activity kickoffactiv = (Activity)m_HolderObject;
                    boolean rr;
                    SntpClient st_SntpClient = new SntpClient();
                    SntpClient st_SntpDatLog = new SntpClient();
                    StringBuilder retmessage = new StringBuilder();
                    StringBuilder retmessage1 = new StringBuilder();
                    // The index changes every second call: counter values 0 and 1 use entry 0, 2
                    // and 3 use entry 1, and 4 uses entry 0 again.
                    int connectflag = m_stc_serverOneChange / 2;
                    connectflag = connectflag % 2;
                    String StrArry = m_sstc_serverOneAccess[connectflag];
                    m_stc_serverOneChange++;

                    String pLstrRet = "";
                    // The timeout is 3000 ms. On failure, retmessage carries the text that is
                    // toasted below.
                    rr = st_SntpClient.requestTime(StrArry, 3000, retmessage);
                    if (rr)
                    {
                        pLstrRet = DateFormat.format("yyyy.MM.dd hh:mm:ss.sss a", st_SntpClient.mtransmitTime).toString();
                        // The second query is the reference clock for both the plausibility check
                        // and the time that is set.
                        boolean rr1 = st_SntpDatLog.requestTime("ats1.e-timing.ne.jp", 3000, retmessage1);

                        if (rr1)
                        {
                            // Integer division truncates: a gap of 10999 ms gives 10 and is
                            // accepted, while 11000 ms gives 11 and is rejected.
                            long trhhlo = Math.abs(st_SntpClient.mtransmitTime - st_SntpDatLog.mtransmitTime) / 1000L;
                            if (trhhlo > 10)
                                pLstrRet = "通信エラー3";
                            else
                            {
                                //時刻セット
                                Calendar cal_work = Calendar.getInstance(Locale.JAPAN);
                                // The system time is taken from the reference server, not the
                                // rotated one.
                                cal_work.setTimeInMillis(st_SntpDatLog.mtransmitTime);
                                SYSTEMTIME funcinfo = smallbase.SetSystemTime(cal_work);
                                pLstrRet = String.format("%4d/%02d/%02d %02d:%02d:%02d", funcinfo.wYear, funcinfo.wMonth, funcinfo.wDay, funcinfo.wHour, funcinfo.wMinute, funcinfo.wSecond);
                                // Builds "display_commaform": the part before the underscore is
                                // shown and the part after is sent. The posted block splits on the
                                // underscore.
                                pLstrRet = pLstrRet + String.format("_%4d,%02d,%02d,%02d,%02d,%02d", funcinfo.wYear, funcinfo.wMonth, funcinfo.wDay, funcinfo.wHour, funcinfo.wMinute, funcinfo.wSecond);
                            }
                        }
                        else
                            pLstrRet = "通信エラー2";
                    }
                    else
                    {
                        // All three failure results begin with the same word, which the posted
                        // block tests to tell errors from a time string.
                        pLstrRet = "通信エラー１";
                        m_handler.post(() -> Toast.makeText(kickoffactiv, retmessage.toString(), Toast.LENGTH_SHORT).show());
                    }

                    try
                    {
                        // Waits one second before delivering, whatever the outcome.
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }

                    // Polls every 122 ms. If KickOffActCompare turns false first, the thread ends
                    // and nothing is posted.
                    while (ActStarter.KickOffActCompare(kickoffactiv))
                    {
                        if (m_Actcnt==1)
                        {
                            // Copied into a final local so the lambda can capture it.
                            String outposint = pLstrRet;
                            m_handler.post(() -> {
                                String pLstrRetF = outposint;
                                // If the view already shows the timeout message, the result is
                                // dropped and nothing is sent.
                                if (ViewSubNtpReceiver.m_outext1.indexOf("通信エラー(TimeOut)")==0)
                                    return;
                                else
                                {
                                    String SupplyData = "";
                                    try
                                    {
                                        String SendPrint;
                                        String SupplyPrint;
                                        if (pLstrRetF.indexOf("通信") == 0)
                                        {
                                            // Button caption mode 2 with the retry text marks
                                            // failure; mode 1 marks success.
                                            UpdateTextView2(2, "リトライ");
                                            SendPrint = "error";
                                            SupplyPrint = "----/--/-- --:--:--";
                                        } else
                                        {
                                            // If the string has no underscore, reading baseArry[1]
                                            // throws, and the catch below reports error 4 and
                                            // sends "error".
                                            String baseArry[] = pLstrRetF.split("_");
                                            SupplyPrint = baseArry[0];
                                            SupplyData = baseArry[1];
                                            UpdateTextView2(1, "ＯＫ");
                                            pLstrRetF = "通信成功";
                                            SendPrint = SupplyPrint;
                                        }
                                        UpdateTextView(pLstrRetF, SupplyPrint);
                                        SendBundle(SendPrint, SupplyData);
                                    }
                                    catch (Throwable e1)
                                    {
                                        UpdateTextView("エラー４", "----/--/-- --:--:--");
                                        SendBundle("error",SupplyData);
                                    }
                                }
                            });
                            // Leaves after one post, so each worker delivers at most once.
                            break;
                        }
                        try
                        {
                            Thread.sleep(122);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                } catch (Throwable ee)
                {
                }
            }
        });

        thread.start();

        return "とくにありません";
    }
    /**
     * Writes the shared static texts first, then redraws whichever window is registered in
     * LinearLayoutMahoIku.
     */
    private static void UpdateTextView(String retmessage,String Nowtimestring)
    {
        ViewSubNtpReceiver.m_outext1=retmessage;
        ViewSubNtpReceiver.m_outext2=Nowtimestring;
        ViewSubNtpReceiver m_mainwind = (ViewSubNtpReceiver)LinearLayoutMahoIku.GetEnableMainWindow();
        ViewSubNtpReceiver.SetDisptext(m_mainwind);
    }
    private static void UpdateTextView2(int TT,String MM)
    {
        ViewSubNtpReceiver m_mainwind = (ViewSubNtpReceiver)LinearLayoutMahoIku.GetEnableMainWindow();
        ViewSubNtpReceiver.ButtonCaptionResetter(m_mainwind,TT,MM);
    }
    /**
     * Adds the shown time, the comma-separated fields and the current local time to the result
     * intent. Failures are silently ignored.
     */
    private static void SendBundle(String yeardate,String otherdata)
    {
        Bundle data;
        try
        {
            data = new Bundle();
            data.putString("key.StringData", yeardate);
            data.putString("key.StringData2", otherdata);
            data.putLong("Key.Long.Nowdatetime", SYSTEMTIME.GetLocalTimeF());
            ActStarter.m_ResultIntent.putExtras(data);
        }
        catch (Throwable e)
        {
        }
    }
    /**
     * Stores "1" when isRetry is true, otherwise "0".
     */
    public static void  SendBundleRetry(boolean isRetry)
    {
        Bundle data;
        try
        {
            data = new Bundle();
            data.putString("key.RetryMode", "0");
            if (isRetry)
                data.putString("key.RetryMode", "1");
            ActStarter.m_ResultIntent.putExtras(data);
        }
        catch (Throwable e)
        {
        }
    }



    /**
     * Returns true without adding any items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }
}
