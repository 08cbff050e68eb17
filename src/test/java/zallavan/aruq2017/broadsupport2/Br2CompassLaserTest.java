/*
 * Checks the compass tool's Bluetooth link. With a device address in the compass settings,
 * starting the compass asks to connect, and the activity's compass signal control connects through
 * Robolectric's Bluetooth shadows. One sentence written to the device end of the socket is then
 * parsed into the input screen. The reader runs on its own thread, so the test waits on field
 * contents rather than a fixed delay. The input screen's BT button then ends the link and drops
 * the control.
 */
package zallavan.aruq2017.broadsupport2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zallavan.aruq2017.broadsupport2.Br2FileJobsTest.startWithCsvPoints;
import static zallavan.aruq2017.broadsupport2.Br2FileJobsTest.waitUntil;
import static zallavan.aruq2017.broadsupport2.Br2FileJobsTest.yes;

import android.bluetooth.BluetoothAdapter;
import android.widget.EditText;

import java.io.OutputStream;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;

/**
 * The Bluetooth laser rangefinder chosen in the compass settings: the compass tool connects it, and
 * its $PLTIT reading fills the compass input screen's azimuth, elevation and slope distance.
 */
@RunWith(RobolectricTestRunner.class)
public class Br2CompassLaserTest {

    /**
     * The settings address and the shadow device looked up below must match, so both use this
     * constant.
     */
    static final String MAC = "00:11:22:33:44:55";

    static String text(Br2CompassMaininput in, int id) {
        return ((EditText) in.findViewById(id)).getText().toString();
    }

    @Test
    public void laserReadingFillsTheCompassFields() throws Exception {
        BearAruqPlaceActivity act = startWithCsvPoints();
        AppData.m_Configsys.SetPropVal("COMPASS_機器MAC", MAC);
        Br2CompassMaininput in = Br2CompassInputTest.startCompass(act);
        // The connect prompt is the dialog on top once the input screen is open; answering yes
        // starts the connection.
        assertTrue(yes().contains("接続を開始しますか"));
        waitUntil(() -> act.GetASignalControlBtCompass() != null && act.GetASignalControlBtCompass().GetConnection(), 5000);
        assertTrue(act.GetASignalControlBtCompass().GetConnection());

        // The laser sends one reading over its end of the SPP socket from its own thread.
        OutputStream laser = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")))
                .getInputStreamFeeder();
        String body = "PLTIT,HV,25.30,M,123.40,D,5.20,D,25.40,M";
        int c = 0;
        // The checksum is the XOR of every character between "$" and "*", written below as two
        // upper-case hex digits so the line passes the reader's check.
        for (char ch : body.toCharArray()) c ^= ch;
        byte[] line = String.format("$%s*%02X\r\n", body, c).getBytes("US-ASCII");
        Thread device = new Thread(() -> {
            try {
                laser.write(line);
                laser.flush();
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
        device.start();
        // join makes sure the whole line is written before the wait on the screen begins.
        device.join();
        waitUntil(() -> !text(in, R.id.cps_mainedit1_5).isEmpty(), 5000);
        assertEquals("123.40", text(in, R.id.cps_mainedit1_3));
        assertEquals("5.20", text(in, R.id.cps_mainedit1_4));
        // Azimuth and elevation keep the device's text, while the slope field takes the last
        // value, 25.40, shown with three decimals.
        assertEquals("25.400", text(in, R.id.cps_mainedit1_5));

        // The screen's BT button disconnects the laser again.
        in.findViewById(R.id.cps_btlinkonoff).performClick();
        StartBehindGate.idle(600);
        // After the disconnect the activity holds no compass control at all, not merely a closed
        // one.
        assertNull(act.GetASignalControlBtCompass());
    }
}
