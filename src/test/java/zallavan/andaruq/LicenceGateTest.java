/*
 * Starts the launcher on a device with its permissions granted but with no licence record or file.
 * It checks that the launcher stops on the code-input screen, sets no record, never starts
 * BearAruqPlaceActivity and leaves the apply mode at 0.
 */
package zallavan.andaruq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zallavan.aruq2017.kidoSecu.Br2SecuCodeInput;

@RunWith(RobolectricTestRunner.class)
public class LicenceGateTest {

    @Test
    public void launcherWithoutLicenceFileStopsAtTheCodeInputScreen() throws Exception {
        // a fresh process holds no licence record; every permission the app asks for is given
        ActSelecterActivity.m_jsecu.m_optionFlag = null;
        AppBearuqApplication.m_xApplyMode = 0;
        StartBehindGate.device();

        ActSelecterActivity launcher = Robolectric.buildActivity(ActSelecterActivity.class).setup().get();
        StartBehindGate.idle(2000);

        // no androidaruq.sc5: the code's refusal is the code-input screen, and the main screen is not started
        assertTrue(String.valueOf(launcher.m_axBroad2.GetCurrentView()),
                launcher.m_axBroad2.GetCurrentView() instanceof Br2SecuCodeInput);
        assertNull(ActSelecterActivity.m_jsecu.m_optionFlag);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // A started intent with no component, or naming another class, still passes; only
        // BearAruqPlaceActivity is ruled out.
        assertTrue(next == null || next.getComponent() == null
                || !next.getComponent().getClassName().equals(BearAruqPlaceActivity.class.getName()));
        assertEquals(0, AppBearuqApplication.m_xApplyMode);
    }
}
