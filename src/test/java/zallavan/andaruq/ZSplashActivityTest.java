/*
 * Checks the splash's two endings. With no time limit in the licence record, it finishes on its
 * own with RESULT_OK and no data. With a time limit and a grace start stored, it shows the time
 * left, and its 70-hour button finishes it with a result carrying the TIME_KIDO_KYOSEI_Kido extra.
 */
package zallavan.andaruq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import selleNo.be.hm.base2.SYSTEMTIME;
import zallavan.aruq2017.kidoSecu.JSecuCheck;
import zallavan.aruq2017.kidoSecu.JSecuInter70;

@RunWith(RobolectricTestRunner.class)
public class ZSplashActivityTest {

    private static void licence(int year) {
        StringBuilder sb = new StringBuilder();
        // The splash reads the configuration, so the folders and config are prepared first.
        AppData.CheckCreateFolder(sb);
        AppData.Datainitial(sb);
        JSecuCheck.SECU2_OUTKOZOO record = new JSecuCheck.SECU2_OUTKOZOO();
        // 0 means no time limit; any other year, with month 12 and day 31, sets a deadline at the
        // end of that year.
        record.m_year = year;
        record.m_month = 12;
        record.m_day = 31;
        ActSelecterActivity.m_jsecu.m_optionFlag = record;
        ActSelecterActivity.m_WorkingOfLimitNoCheckmode = false;
    }

    @Test
    public void splashEndsByItselfOrOffersTheTimeRenewalWhileTheGraceCounts() {
        // no time limit: the plain splash ends by itself with no request
        licence(0);
        Activity plain = Robolectric.buildActivity(ZSplashActivity.class).setup().get();
        StartBehindGate.idle(2000);
        assertTrue(plain.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(plain).getResultCode());
        assertNull(shadowOf(plain).getResultIntent());

        // a time limit with the GPS/NTP-less grace counting: the 70-hour form shows what is left
        licence(2099);
        // Stores now as the grace start, so the full 70 hours, 4200 minutes, remain when the
        // splash reads it.
        JSecuInter70.saveAreaNewContetUpsaver(SYSTEMTIME.GetLocalTime().toString());
        Activity grace = Robolectric.buildActivity(ZSplashActivity.class).setup().get();
        TextView left = grace.findViewById(R.id.spla_70kido_nokori);
        // The label holds more text around the remaining time, so it is checked with contains.
        assertTrue(left.getText().toString(), left.getText().toString().contains("70時間(4200分)"));
        grace.findViewById(R.id.spla_70kido).performClick();
        // The button finishes the splash at once, with its result already set.
        assertTrue(grace.isFinishing());
        assertEquals("TIME_KIDO_KYOSEI_Kido",
                shadowOf(grace).getResultIntent().getStringExtra("TIME_KIDO_KYOSEI_Kido"));
    }
}
