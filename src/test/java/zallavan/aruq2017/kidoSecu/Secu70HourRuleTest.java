/*
 * Drives the launcher and the main screen through the grace-minutes rule, with the saved counters
 * in the gpsinfo map of AppData.m_ConfigInterData. storedGrace writes a base time and a used
 * count. startPastTheLicenceCheck runs a fresh launcher and then feeds it a passed licence record
 * with an end date. The tests read the result from the started intents, the latest dialog, the
 * latest toast and the saved counters. The first test runs a main screen until the grace is used
 * up, then starts again and expects a refusal. The second test starts with no base time and
 * expects a refusal that leads to a choice of time source.
 */
package zallavan.aruq2017.kidoSecu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import selleNo.be.hm.base2.SYSTEMTIME;
import zallavan.andaruq.ActSelecterActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.StartBehindGate;
import zallavan.andaruq.ZSplashActivity;

/**
 * The 70-hour rule: a licence with an end date lets the app start without GPS/NTP only while the
 * grace minutes last; the main screen counts them a minute at a time, and a start without them is
 * refused with the request for a GPS or NTP time.
 */
@RunWith(RobolectricTestRunner.class)
public class Secu70HourRuleTest {

    /**
     * The launcher, as after a fresh process start, up to its licence check (no androidaruq.sc5
     * here), then what a passed check leaves (set in test code, as StartBehindGate does): a record
     * with an end date, and the launcher's own continuation of a passed check.
     */
    private static ActSelecterActivity startPastTheLicenceCheck() {
        // Clearing the static record puts the shared JSecuCheck back in its state before any
        // check, as after a fresh process start.
        ActSelecterActivity.m_jsecu.m_optionFlag = null;
        StartBehindGate.device();
        ActSelecterActivity launcher = Robolectric.buildActivity(ActSelecterActivity.class).setup().get();
        // Idling 2 s of scheduler time lets the launcher's posted start-up work run as far as its
        // licence check.
        StartBehindGate.idle(2000);

        JSecuCheck.SECU2_OUTKOZOO record = new JSecuCheck.SECU2_OUTKOZOO();
        record.m_year = 2099;
        record.m_month = 12;
        record.m_day = 31;
        record.m_op1 = StartBehindGate.OPTION_GPS;
        // The record's end date lies far ahead, so only the grace minutes can refuse the start.
        ActSelecterActivity.m_jsecu.m_optionFlag = record;
        // Toasts are reset before the continuation so that later toast reads come only from this
        // start.
        ShadowToast.reset();
        // This calls the launcher's continuation directly, as a passed check would, with the
        // argument −1.
        launcher.CallbackJump_FromBr2SecuBack(-1);
        StartBehindGate.idle(200);
        return launcher;
    }

    /** The grace as stored: a base time now and minutesUsed of its 4200 minutes used. */
    private static void storedGrace(int minutesUsed) {
        StringBuilder sb = new StringBuilder();
        // The folders and configuration are prepared first, so that the gpsinfo map can be loaded
        // and saved.
        AppData.CheckCreateFolder(sb);
        AppData.Datainitial(sb);
        AppData.m_ConfigInterData.LoadMap("gpsinfo");
        // The base time is the current local time, so a base exists. SaveMap then stores it
        // together with the used count for the launcher to read.
        JSecuInter70.saveAreaNewContetUpsaver(SYSTEMTIME.GetLocalTime().toString());
        AppData.m_ConfigInterData.SetPropVal("GPS稼動タイム分", String.valueOf(minutesUsed));
        AppData.m_ConfigInterData.SaveMap("gpsinfo");
    }

    private static String message(AlertDialog dialog) {
        // The cast shows that the dialog's view is a ScrollView whose first child is the message
        // TextView.
        return ((TextView) ((ScrollView) shadowOf(dialog).getView()).getChildAt(0)).getText().toString();
    }

    private static boolean mainScreenStarted(ActSelecterActivity launcher) {
        // The method returns false when no activity was started or when the next one is not the
        // main screen.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return next != null && next.getComponent() != null
                && next.getComponent().getClassName().equals(BearAruqPlaceActivity.class.getName());
    }

    private static int used() {
        return AppData.m_ConfigInterData.GetPropInt("GPS稼動タイム分");
    }

    @Test
    public void theMainScreenCountsTheGraceDownByTheMinuteAndTheNextStartIsRefused() {
        // 4198 used leaves two minutes: the count at start reaches 4199, and one minute later
        // 4200.
        storedGrace(4198);
        ActSelecterActivity launcher = startPastTheLicenceCheck();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(BearAruqPlaceActivity.class.getName(), next.getComponent().getClassName());

        // the main screen, started as the launcher asked, with its splash run out
        ActivityController<BearAruqPlaceActivity> main = Robolectric.buildActivity(BearAruqPlaceActivity.class, next).setup();
        StartBehindGate.idle(100);
        Intent splashIntent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ZSplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        ZSplashActivity splash = Robolectric.buildActivity(ZSplashActivity.class, splashIntent).setup().get();
        StartBehindGate.idle(4000);
        // Robolectric does not pass the splash's result back on its own, so the test hands the
        // result code and intent to the main screen.
        shadowOf(main.get()).receiveResult(splashIntent, shadowOf(splash).getResultCode(), shadowOf(splash).getResultIntent());
        StartBehindGate.idle(1000);

        // counted at once, then once a minute, until the 4200 minutes are used up
        assertEquals(4199, used());
        // Each 60 s idle advances the scheduler's clock by one counting interval.
        StartBehindGate.idle(60_000);
        assertEquals(4200, used());
        StartBehindGate.idle(60_000);
        // At 4200 the count stops, and the expired toast has been shown.
        assertEquals(4200, used());
        assertEquals("GPS無しでの使用期限が過ぎました。\r\n次回はGPS取得が必要です。", ShadowToast.getTextOfLatestToast());
        // Ten more minutes still leave 4200, so the count never goes past the limit.
        StartBehindGate.idle(10 * 60_000);
        assertEquals(4200, used());
        // the screen's end, two real seconds after its splash at least: an earlier end is taken for the
        // "don't keep activities" option and refuses the next main screen of this process
        try { Thread.sleep(2000); } catch (InterruptedException e) { }
        main.pause().stop().destroy();

        // the next start reads the saved count: the grace is over, the area is cleared, no main screen
        ActSelecterActivity again = startPastTheLicenceCheck();
        // The next start reads the saved 4200, so the launcher shows a refusal instead of starting
        // the main screen.
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(refusal.isShowing());
        assertTrue(message(refusal), message(refusal).startsWith("GPS/NTP無しでの使用できる猶予期限が過ぎました。"));
        // Both the base time and the used count must be emptied when the grace runs out.
        assertEquals("", AppData.m_ConfigInterData.GetPropString("GPS基準タイム"));
        assertEquals("", AppData.m_ConfigInterData.GetPropString("GPS稼動タイム分"));
        assertFalse(mainScreenStarted(again));
    }

    @Test
    public void aStartWithNoGraceBaseIsRefusedAndAsksForAGpsOrNtpTime() {
        storedGrace(0);
        // storedGrace loads and prepares the map first, then saveAreaClear removes the base so
        // that the launcher finds none.
        JSecuInter70.saveAreaClear();
        ActSelecterActivity launcher = startPastTheLicenceCheck();

        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message(refusal), message(refusal).startsWith("GPS/NTP無しでの使用する猶予期限が未取得です。"));
        assertFalse(mainScreenStarted(launcher));

        // its OK leads to the choice of the time source
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartBehindGate.idle(200);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(refusal, choice);
        // The items must be exactly GPS, NTP and cancel, in that order.
        assertArrayEquals(new CharSequence[] {ActSelecterActivity.TIMETYPE_GPS, ActSelecterActivity.TIMETYPE_NTP, "キャンセル"},
                shadowOf(choice).getItems());
        assertFalse(mainScreenStarted(launcher));
    }
}
