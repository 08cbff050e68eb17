/*
 * Checks that JSecuCheck refuses a licence file whose code is wrong. The test writes a one-line
 * code into androidaruq.sc5 under the path from jbase.CheckSDCard and runs the initial password
 * check on it. It expects result −2 and a non-empty error text. Before each test the Robolectric
 * secure settings get a fixed ANDROID_ID.
 */
package zallavan.aruq2017.kidoSecu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selleNo.be.hm.base2.jbase;

/** The licence check refuses a wrong code (no licence file: zallavan.andaruq.LicenceGateTest). */
@RunWith(RobolectricTestRunner.class)
public class LicenceGateTest {

    /** The device has an Android ID, as every phone does. */
    @Before
    public void deviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a1b2c3d4e5f6071");
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        File f = new File(jbase.CheckSDCard() + "androidaruq.sc5");
        // mkdirs creates the storage folder, which a fresh sandbox may lack, so the write below
        // does not fail.
        f.getParentFile().mkdirs();
        // The file holds one CRLF-terminated line encoded in MS932.
        Files.write(f.toPath(), "0123456789ABCDEF01234567\r\n".getBytes("MS932"));
        JSecuCheck secu = new JSecuCheck();
        secu.SetInitial(RuntimeEnvironment.getApplication());
        StringBuilder err = new StringBuilder();
        assertEquals(-2, secu.PasswordInpInitial(RuntimeEnvironment.getApplication(), "androidaruq.sc5", err));
        assertTrue(err.toString(), err.length() > 0);
        // Deleting the file means later tests in the JVM find no licence file.
        f.delete();
    }
}
