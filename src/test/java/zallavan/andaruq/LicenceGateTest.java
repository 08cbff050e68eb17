package zallavan.andaruq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import zallavan.aruq2017.kidoSecu.Br2SecuCodeInput;

@RunWith(RobolectricTestRunner.class)
public class LicenceGateTest {

    @Test
    public void launcherWithoutLicenceFileStopsAtTheCodeInputScreen() throws Exception {
        // a fresh process holds no licence record; every permission the app asks for is given
        ActSelecterActivity.m_jsecu.m_optionFlag = null;
        AppBearuqApplication.m_xApplyMode = 0;
        Application app = RuntimeEnvironment.getApplication();
        String[] requested = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(requested);
        // as on a device: external storage, the app's uid known, an ANDROID_ID
        ShadowEnvironment.addExternalDir("storage");
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1b2c3d4e5f6071");

        ActSelecterActivity launcher = Robolectric.buildActivity(ActSelecterActivity.class).setup().get();
        StartBehindGate.idle(2000);

        // no androidaruq.sc5: the code's refusal is the code-input screen, and the main screen is not started
        assertTrue(String.valueOf(launcher.m_axBroad2.GetCurrentView()),
                launcher.m_axBroad2.GetCurrentView() instanceof Br2SecuCodeInput);
        assertNull(ActSelecterActivity.m_jsecu.m_optionFlag);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertTrue(next == null || next.getComponent() == null
                || !next.getComponent().getClassName().equals(BearAruqPlaceActivity.class.getName()));
        assertEquals(0, AppBearuqApplication.m_xApplyMode);
    }
}
