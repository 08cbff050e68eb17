/*
 * Captures the screen through a MediaProjection and saves it as an image file. ImageReaderPriset
 * must run first: it sizes an RGBA_8888 ImageReader to the full display and mirrors the display
 * into it through a virtual display. ImageReadgetCapture then polls getScreenshot up to ten times
 * for a frame and records timestamps and the bitmap size. It writes the file on a progress-dialog
 * worker and reports success with a toast and the callback on ActAndAruqActivity.m_handler. The
 * static helpers choose PNG or JPEG from the file name and write the bytes.
 */
package zallavan.aruq2023.pushcamerapackage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.JProgressDialog3;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JBoolean;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class DisplaySupportX {
    static int m_Debug = 0;
    private ImageReader mImageReader = null;
    private int mWidth = 0;
    private int mHeight = 0;
    private VirtualDisplay mVirtualDisplay = null;

    /**
     * Timestamps from SYSTEMTIME.GetLocalTimeF, taken before the retry loop and after a frame is
     * obtained, so their difference covers only getting the frame, not the save.
     */
    public long m_capOneFront = 0;//差分用Capone前後・一ミリ秒
    public long m_capOneAfter = 0;


    /**
     * getRealSize gives the full display size, including system bars.
     */
    static public Point getRealSize(Activity context) {
        final Display d = context.getWindowManager().getDefaultDisplay();
        Point point = new Point(0, 0);
        //API17以降
        d.getRealSize(point);
        return point;
    }

    private static byte[] bmp2data(Bitmap bmp, Bitmap.CompressFormat format, int quality) throws Throwable {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(format, quality, baos);
        return baos.toByteArray();

    }


    /**
     * The format is picked by substring, ignoring case: "Shot.PNG" gives PNG at 100, and so does
     * "a.png.jpg". Any other name gives JPEG at quality 90. Errors pass on to the caller.
     */
    public static void PictureSaveButton(Bitmap bmp, String saveFile) throws Throwable {
        byte[] buf;
        try {
            if (saveFile.toLowerCase().indexOf(".png") != -1) {
                buf = bmp2data(bmp, Bitmap.CompressFormat.PNG, 100);
            } else {
                buf = bmp2data(bmp, Bitmap.CompressFormat.JPEG, 90);
            }
            writeDataFile(saveFile, buf);

        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Writes the whole buffer, replacing any existing file. On failure the stream is closed and
     * the original exception rethrown.
     */
    public static void writeDataFile(String path, byte[] buf) throws Throwable {

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            out.write(buf, 0, buf.length);
            out.close();
        } catch (Throwable e) {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e1) {
                }
            }
            throw e;
        }
    }

    /**
     * Must be called before capturing, since getScreenshot reads mImageReader, mWidth and mHeight.
     * maxImages 2 lets the reader hold two frames. Returns false, after logging, if the reader or
     * the virtual display can't be created.
     */
    public boolean ImageReaderPriset(Activity c, final MediaProjection mMediaProjection, final boolean isRotationFirst) {
        ///////
        // get width and height
        final Point size = getRealSize(c);
        if (size == null) {
            return false;
        }
        mWidth = size.x;//Wide
        mHeight = size.y;//Height

        ///////
        // start capture reader
        try {
            int maxImages = 2;
            mImageReader = ImageReader.newInstance(mWidth, mHeight, PixelFormat.RGBA_8888, maxImages);
            DisplayMetrics metrics = c.getResources().getDisplayMetrics();
            mVirtualDisplay = mMediaProjection.createVirtualDisplay("Capturing Display",
                    mWidth, mHeight, metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    mImageReader.getSurface(), null, null);
            return true;
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
            return false;
        }

    }

    /**
     * Returns true once a frame is obtained and the save is handed to the dialog worker. Whether
     * the file was written is reported only through abs_callback, which runs only on success.
     * intWH receives the bitmap's width and height, and the width can exceed the screen width by
     * the row padding.
     */
    public boolean ImageReadgetCapture(final String pathName, final Activity activity, final int[] intWH, final JSimpleCallback abs_callback) {
        try {

            AppData.SCH2NoToastmm("ImageReadgetCapture001");

            {
                m_capOneFront = SYSTEMTIME.GetLocalTimeF();

                //最大10回まで画像取得を試みる

                Bitmap SrcBmp = null;
                JBoolean refIsReader = new JBoolean();
                final int nMaxRepe = 10;

                int loopCounter = 0;
                int loopReading = 0;
                // Each try reads at most one image, and loopReading counts the tries where the
                // reader had no frame. Ten empty tries give false with no save.
                for (loopCounter = 0; loopCounter < nMaxRepe; loopCounter++) {
                    SrcBmp = getScreenshot(refIsReader);
                    if (SrcBmp != null) break;
                    else if (refIsReader.GetValue()) loopReading++;
                }
                final Bitmap f_bitmap = SrcBmp;//JAVA８は参照したい変数にFINALを付ける

                if (f_bitmap == null) {
                    AppData.SCH2("キャプチャ失敗(getScr)");
                    return false;
                } else if (loopCounter != 0) {
                    AppData.SCH2("キャプチャリトライ：" + String.valueOf(loopReading) + "実施での成功");
                }

                m_capOneAfter = SYSTEMTIME.GetLocalTimeF();
                intWH[0] = f_bitmap.getWidth();
                intWH[1] = f_bitmap.getHeight();

                {

                    JProgressDialog3 mProDia = new JProgressDialog3(activity);
                    mProDia.initialStart(
                            "保存中", "お待ちください", false, new Runnable() {
                                @Override
                                public void run() {
                                    AppData.SCH2NoToastmm("別スレ：ImageReadgetCaptureSTART");

                                    boolean saved = false;
                                    try {
                                        // The worker waits 230 ms before encoding. The media scan
                                        // and dismiss run even when saving failed, but the toast
                                        // and callback don't.
                                        Thread.sleep(230);
                                        PictureSaveButton(f_bitmap, pathName);
                                        saved = true;

                                    } catch (Throwable e1) {

                                        AppData.SCH2(e1.toString());
                                    }

                                    jbase.MediaScan2(activity, pathName);
                                    AppData.SCH2NoToastmm("別スレ：ImageReadgetCaptureEND");
                                    mProDia.dismiss();
                                    if (!saved) {
                                        return;
                                    }
                                    ActAndAruqActivity.m_handler.post(() ->{
                                        Toast.makeText(activity, "Capture Success!!", Toast.LENGTH_SHORT).show();
                                        abs_callback.CallbackJump(1);

                                    });

                                }
                            });

                }
            }
            return true;
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
            return false;
        }


    }

    /**
     * Takes the newest frame from the reader. Returns null with refIsReader set when none is
     * waiting; an exception is logged and also gives null.
     */
    public Bitmap getScreenshot(JBoolean refIsReader) {


        Image lastIm = null;
        refIsReader.SetValue(false);
        Bitmap SrcBmp = null;
        try {


            for (int i = 0; i < 1; i++) {
                lastIm = mImageReader.acquireLatestImage();
                if (lastIm == null) {

                    m_Debug++;
                    refIsReader.SetValue(true);
                } else {
                    break;
                }
            }


            if (lastIm == null) {
                return null;

            }


            final Image image = lastIm;

            final Image.Plane[] planes = image.getPlanes();
            final ByteBuffer buffers = planes[0].getBuffer();

            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            // Rows in the buffer can be longer than mWidth pixels, so the bitmap is widened by the
            // padding in pixels to make copyPixelsFromBuffer line up. Example: width 1080,
            // pixelStride 4 and rowStride 4352 give 32 bytes of padding and a bitmap 1088 pixels
            // wide.
            int rowPadding = rowStride - pixelStride * mWidth;

            // create bitmap
            SrcBmp = Bitmap.createBitmap(mWidth + rowPadding / pixelStride, mHeight, Bitmap.Config.ARGB_8888);
            SrcBmp.copyPixelsFromBuffer(buffers);

            // Closing the image frees its slot in the reader for the next acquire.
            image.close();

        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
        return SrcBmp;
    }


}
