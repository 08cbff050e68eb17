/*
 * Checks that CameraFunctionsEGPS, given a split position and a title, writes GPS tags into a JPEG
 * handed to it as a taken photo. The test draws and saves the image, passes its path through
 * CameraFunctionJump as a result, then reads the tags back with ExifInterface.
 */
package be2.camera2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import be2.camera2020.cameraprimitve.JLatLonBunkaiCamera;

/** The app's own Exif writer, as a taken photo comes back: the JPEG gets its GPS tags. */
@RunWith(RobolectricTestRunner.class)
public class CameraFunctionsEGPSTest {

    @Test
    public void takenPhotoGetsItsPositionInExif() throws Exception {
        File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p20240506_070809.jpg");
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        img.getGraphics().setColor(Color.ORANGE);
        img.getGraphics().fillRect(0, 0, 64, 48);
        // ImageIO writes a real JPEG, so ExifInterface has a valid file to edit.
        ImageIO.write(img, "jpg", jpg);

        JLatLonBunkaiCamera ll = new JLatLonBunkaiCamera();   // 35°40'52.45"N 139°46'1.65"E, 12.5 m
        // Hugo 1 is expected back as N and E.
        ll.m_LatHugo = 1; ll.m_LatDo = 35; ll.m_LatFun = 40; ll.m_LatByo = 52.45;
        ll.m_LonHugo = 1; ll.m_LonDo = 139; ll.m_LonFun = 46; ll.m_LonByo = 1.65;
        ll.m_Hyoko = 12.5; ll.m_pdop = 1.8;
        CameraFunctionsEGPS camera = new CameraFunctionsEGPS();
        camera.SetLatLon(ll);
        camera.SetSatueiGazouTitle("現場1");

        // Request code 0, RESULT_OK and no intent; the path travels in the trailing Object array.
        CameraFunctions1.String2B r = camera.CameraFunctionJump(RuntimeEnvironment.getApplication(), 0,
                Activity.RESULT_OK, null, new Object[]{jpg.getPath()});
        assertEquals("success", r.m_err_message);

        ExifInterface exif = new ExifInterface(jpg.getPath());
        // Degrees and minutes are whole rationals, while 52.45 seconds is written over 1,000,000
        // as 52450000.
        assertEquals("35/1,40/1,52450000/1000000", exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
        assertEquals("N", exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
        assertEquals("139/1,46/1,1650000/1000000", exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
        assertEquals("E", exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
        // Altitude is compared as a double, so its rational form is not pinned down.
        assertEquals(12.5, exif.getAttributeDouble(ExifInterface.TAG_GPS_ALTITUDE, 0), 1e-9);
        // Only the presence of the digitized time is checked, not its value.
        assertNotNull(exif.getAttribute(ExifInterface.TAG_DATETIME_DIGITIZED));
    }
}
