/*
 * Drives ActStarter under Robolectric the way a calling app would, and checks the extras it
 * answers with. Each test builds ActStarter with a target screen and opens, by hand, the sub
 * activity ActStarter asked for. It then waits for that screen's status text while a separate SNTP
 * process answers on port 123, and feeds the sub screen's end back to ActStarter through
 * finishBack. m_stub and m_sub are shared with the @After method, which tears both down so the
 * next test starts with no running server and no live screen.
 */
package be.solvifen.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import selleNo.be.hm.base2.jbase;

/**
 * The time app as another app starts it: ActStarter with kido_style/kidoid, its time screen, and
 * the result intent. NTP answers come from stubs/ntp/SntpStub.java on UDP 123 (the hosts file of
 * the test JVM points the NTP names at 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationStarter.class)
public class ActStarterTimeTest {
    /**
     * The external NTP server process, or null when a test runs without one.
     */
    private Process m_stub;
    /**
     * The last sub screen built by openSub, ended either by the test or in stopStub.
     */
    private ActivityController<? extends Activity> m_sub;

    @Before
    public void grantPermissions() {
        // a device has an ANDROID_ID; Robolectric's starts empty
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5a1e0f7c3b2d4e6f");
        // Grants up front every permission jbase lists for the app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(jbase.getPermissionList(RuntimeEnvironment.getApplication()));
    }

    @After
    public void stopStub() throws Exception {
        if (m_sub != null)
            m_sub.pause().stop().destroy();   // each screen counts its live instances
        if (m_stub != null) {
            m_stub.destroy();
            // Waits at most five seconds for the process to end, so port 123 is free when a later
            // test starts another server.
            m_stub.waitFor(5, TimeUnit.SECONDS);
        }
    }

    private void startStub(long offsetSeconds) throws Exception {
        // The java launcher of the running JVM runs the stub straight from its source file. The
        // arguments are the port and the clock offset in seconds.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        m_stub = new ProcessBuilder(java, "stubs/ntp/SntpStub.java", "123", String.valueOf(offsetSeconds))
                .redirectErrorStream(true).start();
        BufferedReader r = new BufferedReader(new InputStreamReader(m_stub.getInputStream()));
        // Blocking on the first line means the server is listening before any screen sends a
        // query. Because stderr is merged, a start-up error fails here instead.
        assertEquals("READY", r.readLine());
    }

    private ActivityController<ActStarter> start(String screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActStarter.class);
        // kido_style is caller# followed by the screen class, naming the screen ActStarter opens.
        intent.putExtra("kido_style", "caller#" + screen);
        intent.putExtra("kidoid", 1L);
        ActivityController<ActStarter> starter = Robolectric.buildActivity(ActStarter.class, intent).setup();
        // Runs posted work so the sub activity's start-for-result is recorded before openSub reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return starter;
    }

    /** Runs the main looper until cond holds, letting worker threads post to it. */
    private static void idleUntil(java.util.function.BooleanSupplier cond, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        // Looper time and wall time both advance. idleFor runs 100 ms of queued work, and the real
        // sleep gives network threads time to finish.
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue("timed out", cond.getAsBoolean());
    }

    /** Hands the sub screen's end back to ActStarter, which answers its caller. */
    private static Bundle finishBack(ActivityController<ActStarter> starter) {
        ShadowActivity sa = shadowOf(starter.get());
        // peek leaves the intent queued. Only the result is delivered, as ActStarter would receive
        // it when the sub screen closes.
        ShadowActivity.IntentForResult sub = sa.peekNextStartedActivityForResult();
        sa.receiveResult(sub.intent, Activity.RESULT_OK, null);
        // ActStarter finishes right after passing the answer on.
        assertTrue(starter.get().isFinishing());
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        return sa.getResultIntent().getExtras();
    }

    private ActivityController<? extends Activity> openSub(ActivityController<ActStarter> starter) {
        // Robolectric records the started activity but does not launch it, so it is built here
        // from the intent's component.
        Intent sub = shadowOf(starter.get()).peekNextStartedActivityForResult().intent;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) toClass(sub.getComponent().getClassName());
        m_sub = Robolectric.buildActivity(cls, sub).setup();
        return m_sub;
    }

    private static Class<?> toClass(String name) {
        // Turns a missing class into a test failure rather than a checked exception.
        try { return Class.forName(name); } catch (ClassNotFoundException e) { throw new AssertionError(e); }
    }

    @Test
    public void ntpJobAnswersWithTheServersTime() throws Exception {
        // Three days is 259,200 seconds, expected later as 259,200,000 ms ahead of this machine's
        // clock.
        long offset = 3L * 24 * 3600;   // the stand-in runs three days ahead of this machine
        startStub(offset);
        ActivityController<ActStarter> starter = start("be.solvifen.time.ActSubNtpReceive");
        ActSubNtpReceive screen = (ActSubNtpReceive) openSub(starter).get();

        // m_outext1 is static and is read here from the test thread between looper rounds.
        idleUntil(() -> ViewSubNtpReceiver.m_outext1.equals("通信成功"), 15000);
        ViewGroup view = screen.m_mainwind;
        view.getChildAt(2).performClick();   // ＯＫ
        Bundle result = finishBack(starter);

        String time = result.getString("key.StringData");
        long served = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN).parse(time).getTime();
        // The answered time must lie within 10 seconds of this machine's clock plus the offset.
        // The margin covers the wait and the part of a second dropped by formatting.
        assertEquals(System.currentTimeMillis() + offset * 1000, served, 10000);
        // key.StringData2 is the same time with slash, space and colon turned into commas, as in
        // yyyy,MM,dd,HH,mm,ss.
        assertEquals(time.replace('/', ',').replace(' ', ',').replace(':', ','), result.getString("key.StringData2"));
        assertEquals(ActStarter.m_Version, result.getString("version"));
        // the last answer is kept in the AES cache for Cache_Load_V1
        assertEquals(time, JMapStringToString.LoadMapAES("cache_fileV1.binaes", RuntimeEnvironment.getApplication()).GetPropString("key.StringData"));
    }

    /** リトライ asks the servers again; after it, each close answers the caller (OK, and backing out of a later call). */
    @Test
    public void ntpRetryThenEachCloseAnswers() throws Exception {
        // No server is started yet, so the first query fails.
        ActivityController<ActStarter> starter = start("be.solvifen.time.ActSubNtpReceive");
        ActSubNtpReceive screen = (ActSubNtpReceive) openSub(starter).get();
        idleUntil(() -> ViewSubNtpReceiver.m_outext1.startsWith("通信エラー"), 15000);
        screen.m_mainwind.getChildAt(2).performClick();   // リトライ
        m_sub.pause().stop().destroy();
        ShadowActivity sa = shadowOf(starter.get());
        // The sub screen's close after リトライ is handed back as RESULT_CANCELED. getNext removes
        // that intent, so the next openSub finds the reopened screen's intent.
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(starter.get().isFinishing());   // the time screen opens again

        // The server starts only now, so the reopened screen's query succeeds with a zero offset.
        startStub(0);
        screen = (ActSubNtpReceive) openSub(starter).get();
        idleUntil(() -> ViewSubNtpReceiver.m_outext1.equals("通信成功"), 15000);
        screen.m_mainwind.getChildAt(2).performClick();   // ＯＫ
        // Only the shape of the time is checked, since the clock keeps moving.
        assertTrue(finishBack(starter).getString("key.StringData").matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // a second call with no server: backing out answers "error"
        m_sub.pause().stop().destroy();
        // With the server gone, the new call's query fails again.
        m_stub.destroy();
        m_stub.waitFor(5, TimeUnit.SECONDS);
        starter = start("be.solvifen.time.ActSubNtpReceive");
        screen = (ActSubNtpReceive) openSub(starter).get();
        idleUntil(() -> ViewSubNtpReceiver.m_outext1.startsWith("通信エラー"), 15000);
        // The screen closes without a success, so ActStarter answers error.
        screen.finish();   // back
        assertEquals("error", finishBack(starter).getString("key.StringData"));
    }

    @Test
    public void gpsJobAnswersWithTheFixTimeAndPlace() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Turns the GPS provider on before the screen starts.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<ActStarter> starter = start("be.solvifen.time.ActSubGpsReceiver");
        ActivityController<? extends Activity> screen = openSub(starter);
        // Runs the screen's posted start-up work before the fix arrives.
        shadowOf(Looper.getMainLooper()).idle();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.681236);
        fix.setLongitude(139.767125);
        // Parsed with the same pattern as the answer, so the expected strings below are that text
        // unchanged.
        long fixTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN).parse("2024/05/06 07:08:09").getTime();
        fix.setTime(fixTime);
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        // The screen closes itself on the first fix, with no button press.
        assertTrue(screen.get().isFinishing());
        Bundle result = finishBack(starter);
        assertEquals("2024/05/06 07:08:09", result.getString("key.StringData"));
        assertEquals("2024,05,06,07,08,09", result.getString("key.StringData2"));
        // The coordinates come back as unchanged doubles, within 1e-9.
        assertEquals(35.681236, result.getDouble("key.FloatDataLat"), 1e-9);
        assertEquals(139.767125, result.getDouble("key.FloatDataLon"), 1e-9);
        assertNotNull(result.getString("version"));
    }
}
