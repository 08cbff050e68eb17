/*
 * Tests the point photo tools reached from the drawer. The first test makes point PH1 at (0,0)
 * with z 12.5, registers LegacyMediaStore for MediaStore.AUTHORITY, starts the photo-taking tool
 * and hands it the point. It then plays the camera: it writes a JPEG to the path the app inserted
 * and returns RESULT_OK. Finally it checks the link, the Exif position, and the photo list reached
 * from the follow-up dialog. The second test links a photo by hand, opens the list from the viewer
 * tool and deletes the photo in delete mode.
 */
package zallavan.aruq2017.broadsupport2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zallavan.aruq2017.broadsupport2.Br2FileJobsTest.dialogText;
import static zallavan.aruq2017.broadsupport2.Br2FileJobsTest.drawer;
import static zallavan.aruq2017.broadsupport2.Br2FileJobsTest.waitUntil;
import static zallavan.aruq2017.broadsupport2.Br2FileJobsTest.yes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import selleNo.be.hm.base2.jbase;
import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.operation3.cmHen4PhotoLinkBrowsOperation;
import zallavan.aruq2017.operation3.cmHen4PhotoLinkSatsueiOperation;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

/**
 * Photos linked to a point: the drawer's point-photo tool, a tap on a point, the camera's JPEG
 * gets the point's position in its Exif and is linked to the point; [photo check] opens the
 * point's photo list (Br2PhotlistExifTenlinkView) with it; that list deletes a photo and its link.
 */
@RunWith(RobolectricTestRunner.class)
public class Br2PhotoLinkTest {

    /**
     * The media store as an app with legacy storage finds it: it takes the file path (_data) the
     * app gives for the camera's picture. Robolectric's own refuses any _data (test only).
     */
    static class LegacyMediaStore extends ContentProvider {
        /**
         * Copy of the values from the last insert; the test reads from it the _data path the app
         * gave for the picture.
         */
        ContentValues m_last;

        @Override public boolean onCreate() { return true; }
        /**
         * Keeps a copy of the values and answers with the given URI plus id 1, so the app gets a
         * content URI to give the camera.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            m_last = new ContentValues(values);
            return ContentUris.withAppendedId(uri, 1);
        }
        /**
         * Queries return null; none of the steps below reads rows back.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void photoTakenAtPointIsLinkedWithItsPosition() throws Exception {
        BearAruqPlaceActivity act = StartBehindGate.start();
        AppData.m_Configsys.SetPropVal("p１９座標ナンバー", "8");   // zone IX: its origin is 36N 139°50'E
        AppData2.GetZukeidata(0).m_ZData.clear();
        Br2PointScreensTest.enter(Br2PointScreensTest.pushNewten(act), "PH1", "0", "0", "12.5");
        // The point just entered at X 0, Y 0 is found by those coordinates; layer 0 was cleared
        // first, so it is the only shape there.
        ApexFOne point = AppData2.GetZukeidata(0).GetOnaziPointdata(0, 0);

        LegacyMediaStore media = new LegacyMediaStore();
        // Registered under the media store authority so the app's insert reaches this provider and
        // is recorded in m_last.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);

        drawer(act, R.id.menu_phot_satuei);
        A2DView map = act.m_Aruq2DContenaView.m2DView;
        // The drawer item switches the map to the photo-taking operation.
        assertEquals(dcOpeCodeOneTec.OPECODE.H4PHOTOLINK_SATSUEI, map.m_pOperationSystem.GetOperationCode());
        // the tap's snap hands the tool the point
        ((cmHen4PhotoLinkSatsueiOperation) map.m_pOperationSystem.GetOperationH2()).onSingleTapUpSnap(point, null);
        StartBehindGate.idle(600);

        // the camera app: it writes its JPEG where the media store entry it was given points
        ShadowActivity.IntentForResult camera = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File jpg = new File(media.m_last.getAsString(MediaStore.Images.Media.DATA));
        // Writes a 64 by 48 JPEG at the inserted _data path. The result is then delivered with
        // RESULT_OK and no data intent.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        shadowOf(act).receiveResult(camera.intent, Activity.RESULT_OK, null);
        StartBehindGate.idle(500);

        // Only the file name, not the full path, is stored in the point's photo list.
        assertEquals(List.of(jpg.getName()), point.m_zokusei.m_PhotPathArray);
        ExifInterface exif = new ExifInterface(jpg.getPath());
        float[] ll = new float[2];
        assertTrue(exif.getLatLong(ll));
        // A point at the plane origin maps to the zone origin: 36 degrees north and 139 + 50/60,
        // about 139.8333 degrees east. The altitude comes from the point's z of 12.5.
        assertEquals(36.0, ll[0], 1e-5);
        assertEquals(139.0 + 50.0 / 60.0, ll[1], 1e-5);
        assertEquals(12.5, exif.getAttributeDouble(ExifInterface.TAG_GPS_ALTITUDE, 0), 1e-9);

        // "choose another point?" - [photo check] ends the tool and opens the point's photos
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button of this dialog is the photo-check choice; it ends the tool and
        // pushes the point's photo list.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartBehindGate.idle(1500);
        AxViewBase2 list = act.m_axBroad2.GetCurrentView();
        assertTrue(list instanceof Br2PhotlistExifTenlinkView);
        assertEquals(1, ((GridView) list.findViewById(R.id.imagegridView)).getAdapter().getCount());
        assertEquals("ファイル数　1", ((TextView) list.findViewById(R.id.br2photlist_filecnt)).getText().toString());
        // Ending the tool puts the map back in the H2NORMAL_APEXSEL operation.
        assertEquals(dcOpeCodeOneTec.OPECODE.H2NORMAL_APEXSEL, map.m_pOperationSystem.GetOperationCode());
    }

    /** From the photo viewer tool, a point's photo list deletes a checked photo and its link. */
    @Test
    public void pointPhotoListDeletesPhotoAndLink() throws Exception {
        BearAruqPlaceActivity act = StartBehindGate.start();
        AppData2.GetZukeidata(0).m_ZData.clear();
        Br2PointScreensTest.enter(Br2PointScreensTest.pushNewten(act), "PH2", "5", "5", "0");
        ApexFOne point = AppData2.GetZukeidata(0).GetOnaziPointdata(5, 5);
        // what a photo taken at the point leaves: the file in the photo folder, its name on the point
        File jpg = new File(jbase.CheckSDCard() + AppData.PHOTFOLDER + "/p20261214_101010.jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        // Only the file name is added to m_PhotPathArray, the same form the first test checks
        // after a capture.
        point.m_zokusei.m_PhotPathArray.add(jpg.getName());

        drawer(act, R.id.menu_phot_viewer);
        A2DView map = act.m_Aruq2DContenaView.m2DView;
        ((cmHen4PhotoLinkBrowsOperation) map.m_pOperationSystem.GetOperationH2()).onSingleTapUpSnap(point, null);
        StartBehindGate.idle(1500);
        AxViewBase2 list = act.m_axBroad2.GetCurrentView();
        assertTrue(list instanceof Br2PhotlistExifTenlinkView);
        GridView grid = list.findViewById(R.id.imagegridView);
        assertEquals(1, grid.getAdapter().getCount());

        // The rad4 button sets delete mode. The item click then checks row 0, ridexec asks for
        // confirmation, and yes() accepts it.
        list.findViewById(R.id.br_photlist_rad4).performClick();     // delete mode
        grid.performItemClick(null, 0, 0);
        list.findViewById(R.id.imagegrid_ridexec).performClick();
        StartBehindGate.idle(300);
        yes();
        // the delete runs on its own thread, then reports
        waitUntil(() -> dialogText().contains("削除しました"), 5000);
        String done = dialogText();
        // The report counts one deleted file. Afterwards the point's link, the file on disk and
        // the grid row are all gone.
        assertTrue(done, done.contains("[1]ファイル"));
        assertTrue(point.m_zokusei.m_PhotPathArray.isEmpty());
        assertFalse(jpg.exists());
        assertEquals(0, grid.getAdapter().getCount());
    }
}
