/*
 * Runs Br2NtpTsusinView against a local SNTP stub started as a separate Java process. startStub
 * runs stubs/ntp/SntpStub.java with the argument 123 and an offset in seconds, then waits for its
 * READY line. stopStub ends the process after each test. open pushes the screen with automatic
 * access off and a callback that stores the string it hands on. idleUntil polls the looper until a
 * condition holds.
 */
package zallavan.aruq2017.broadsupport2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;

/**
 * Trusted time by NTP: Br2NtpTsusinView asks the NTP servers the code names (the hosts file points
 * them at stubs/ntp/SntpStub.java on this machine) and hands the server's time to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class Br2NtpTsusinViewTest {

    private Process m_stub;
    private String m_result;

    @After
    public void stopStub() throws Exception {
        // The no-server test starts no stub, so m_stub stays null there.
        if (m_stub != null) {
            m_stub.destroy();
            // Waits up to five seconds for the process to exit before the next test begins.
            m_stub.waitFor(5, TimeUnit.SECONDS);
        }
    }

    private void startStub(long offsetSeconds) throws Exception {
        // Uses the java launcher of the running JVM, which can run a single source file directly.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        m_stub = new ProcessBuilder(java, "stubs/ntp/SntpStub.java", "123", String.valueOf(offsetSeconds))
                .redirectErrorStream(true).start();
        // Blocks until the stub prints its first line; anything other than READY fails the test
        // before the activity starts.
        assertEquals("READY", new BufferedReader(new InputStreamReader(m_stub.getInputStream())).readLine());
    }

    /** Opens the screen as the version screen does: no request until the user taps. */
    private Br2NtpTsusinView open(BearAruqPlaceActivity act) {
        Br2NtpTsusinView view = (Br2NtpTsusinView) act.m_axBroad2.PushView(Br2NtpTsusinView.class.getName());
        view.m_NotAutoNtpaccess = true;
        view.m_callback = s -> m_result = s;
        StartBehindGate.idle(500);
        return view;
    }

    private static void idleUntil(java.util.function.BooleanSupplier cond) throws Exception {
        // The deadline is 15 seconds of wall time. Each pass advances the looper by 100 ms so
        // posted results are delivered, and sleeps 50 ms of real time for work outside it.
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            StartBehindGate.idle(100);
            Thread.sleep(50);
        }
        assertTrue("timed out", cond.getAsBoolean());
    }

    @Test
    public void serverTimeIsHandedOn() throws Exception {
        startStub(7200);
        BearAruqPlaceActivity act = StartBehindGate.start();
        Br2NtpTsusinView view = open(act);
        TextView status = view.findViewById(R.id.textView1);

        view.findViewById(R.id.ntp_retry).performClick();
        // The status must show the success text before the OK button is pressed.
        idleUntil(() -> status.getText().toString().equals("時刻取得　成功"));
        view.findViewById(R.id.button1).performClick();
        idleUntil(() -> m_result != null);

        // The string is parsed in the default time zone. With an offset of 7200 s, the expected
        // time is now plus 7,200,000 ms, within 30 s.
        long got = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN).parse(m_result).getTime();
        assertEquals(System.currentTimeMillis() + 7200_000L, got, 30_000L);
    }

    /** With no server answering, the screen says so and its cancel hands on "cancel". */
    @Test
    public void noServerGivesCancel() throws Exception {
        BearAruqPlaceActivity act = StartBehindGate.start();
        Br2NtpTsusinView view = open(act);
        TextView status = view.findViewById(R.id.textView1);

        view.findViewById(R.id.ntp_retry).performClick();
        idleUntil(() -> status.getText().toString().startsWith("通信エラー"));
        view.findViewById(R.id.button2).performClick();
        idleUntil(() -> m_result != null);

        assertEquals("cancel", m_result);
    }
}
