package zallavan.aruq2023.pushcamerapackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.ExifInterface;
import android.view.SurfaceHolder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import be2.camera2020.cameraprimitve.JLatLonBunkaiCamera;
import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.base3.smallpac.jbaseLatLonChange;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;
import zallavan.aruq2023.autodatasousin.AutosousinSatueiInfo;

/**
 * The auto photo (AutosousinSatueiInfo.CameraCall): confirmation countdown → camera panel → auto shutter →
 * CamView saves the JPEG, the panel adds EXIF time and GPS, the caller gets the path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraChainTest.ShadowJpegCamera.class)
public class CameraChainTest {

    /**
     * Robolectric's camera hands an empty picture and lists no JPEG quality; this one hands a small real
     * JPEG and the quality a device's camera lists (test only).
     */
    @Implements(Camera.class)
    public static class ShadowJpegCamera extends ShadowCamera {
        static byte[] s_jpeg;
        @RealObject Camera m_real;

        @Override
        @Implementation
        protected Camera.Parameters getParameters() {
            Camera.Parameters p = super.getParameters();
            if (p.get("jpeg-quality") == null) p.set("jpeg-quality", 90);
            return p;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (shutter != null) shutter.onShutter();
            if (jpeg != null) jpeg.onPictureTaken(s_jpeg.clone(), m_real);
        }
    }

    private static void run(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            StartBehindGate.idle(250);
            Thread.sleep(20);
        }
    }

    /** Runs the auto photo with the preview surface changed surfaceChanges times; gives the path handed back. */
    private static String autoPhoto(int surfaceChanges) throws Exception {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", bo);
        ShadowJpegCamera.s_jpeg = bo.toByteArray();

        Camera.CameraInfo back = new Camera.CameraInfo();     // the device's back camera
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        BearAruqPlaceActivity act = StartBehindGate.start();
        AppData.m_Configsys.SetPropBoolean("自動撮影画像EXIF追記", true);
        AppData.m_Configsys.SetPropBoolean("自動撮影画像AF", false);
        AutosousinSatueiInfo info = new AutosousinSatueiInfo();
        info.m_LastGpsInfo = new GpsSokuiResult2();
        info.m_LastGpsInfo.m_Lat = "35.5";
        info.m_LastGpsInfo.m_Lon = "139.75";
        final String[] got = {null};
        info.CameraCall(act, p -> got[0] = p);
        run(8);                                                  // the 6 s confirmation countdown

        Br2CameraPanelBase panel = (Br2CameraPanelBase) act.m_axBroad2.GetInterManageView(Br2CameraPanelBase.class.getName());
        assertNotNull(panel);
        // the platform makes the preview surface
        for (SurfaceHolder.Callback cb : shadowOf(panel.m_cameraView).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(panel.m_cameraView.getHolder());
            for (int i = 0; i < surfaceChanges; i++) cb.surfaceChanged(panel.m_cameraView.getHolder(), 0, 480, 640);
        }
        run(14);                                                 // auto shutter, 5 s countdown, save
        assertNotNull(got[0]);
        return got[0];
    }

    @Test
    public void autoPhotoIsSavedWithExifTimeAndGps() throws Exception {
        File f = new File(jbaseFile.CheckInternalSDCard() + autoPhoto(1));
        ExifInterface exif = new ExifInterface(f.getPath());
        String time = exif.getAttribute(ExifInterface.TAG_DATETIME_DIGITIZED);
        assertNotNull(time);
        assertEquals(true, time.matches("\\d{4}:\\d\\d:\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        float[] ll = new float[2];
        assertEquals(true, exif.getLatLong(ll));
        assertEquals(35.5, ll[0], 1e-4);
        assertEquals(139.75, ll[1], 1e-4);
    }

    /** A fix south of the equator and west of Greenwich keeps both signs for the EXIF GPS fields. */
    @Test
    public void southWestFixKeepsItsSigns() {
        GpsSokuiResult2 fix = new GpsSokuiResult2();
        fix.m_Lat = "-33.5";
        fix.m_Lon = "-70.75";
        JLatLonBunkaiCamera ll = jbaseLatLonChange.GpsSokuiResult2ToLatLonBunkai2(fix);
        assertEquals(-1, ll.m_LatHugo);
        assertEquals(33, ll.m_LatDo);
        assertEquals(-1, ll.m_LonHugo);
        assertEquals(70, ll.m_LonDo);
    }

    /** A point south and west by under one degree keeps both signs, though its degree fields are 0. */
    @Test
    public void underOneDegreeSouthWestKeepsItsSigns() {
        JLatLonBunkaiCamera ll = jbaseLatLonChange.GetLatLonBunkaiCameraFromLatLon(-0.5, -0.25);
        assertEquals(-1, ll.m_LatHugo);
        assertEquals(-1, ll.m_LonHugo);
    }

    /** A layout change makes the surface change again during the countdown: the picture is still taken. */
    @Test
    public void autoPhotoSurvivesASecondSurfaceChange() throws Exception {
        autoPhoto(2);
    }
}
