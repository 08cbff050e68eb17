/*
 * decodePath reads the width and height from the TIFF tags through getGeoTiffWidthHeight and
 * refuses the decode when width times height times (4 plus the bytes per pixel of the chosen
 * config) exceeds inAvailableMemory; a 1000 by 1000 ARGB_8888 image, for example, needs 8,000,000
 * bytes. While decoding it counts that amount in m_alloc for MallocAllSize, then copies the first
 * image's ARGB pixels into a Bitmap. getGeoTiffZahyoHanni3 places the upper-left corner at the
 * tiepoint minus its raster offset times the pixel scale, spans width and height by the scale and
 * refuses geographic models. Errors give zeros, null or text starting "Error".
 */
package org.beyka.tiffbitmapfactory;

/*
 * STAND-IN: replacement for the TIFF decoder library (Android-TiffBitmapFactory and the project's
 * native GeoTIFF additions), which no registry serves. Only the members the app calls are here.
 * Decoding hands on to TwelveMonkeys imageio-tiff; the GeoTIFF extent is read from the
 * ModelTiepoint / ModelPixelScale / GeoKeyDirectory tags with TwelveMonkeys' TIFF tag reader.
 */

import android.graphics.Bitmap;

import com.twelvemonkeys.imageio.metadata.Directory;
import com.twelvemonkeys.imageio.metadata.Entry;
import com.twelvemonkeys.imageio.metadata.tiff.TIFFReader;
import com.twelvemonkeys.imageio.plugins.tiff.TIFFImageReaderSpi;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Array;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class TiffBitmapFactory {

    public enum ImageConfig { ARGB_8888, RGB_565, ALPHA_8 }

    public static class Options {
        public long inAvailableMemory = 8000 * 8000 * 4;
        public boolean inThrowException = false;
        public ImageConfig inPreferredConfig = ImageConfig.ARGB_8888;
    }

    /** Thrown (with inThrowException) when the decoded image would exceed inAvailableMemory. */
    public static class NotEnoughtMemoryException extends RuntimeException {
        public NotEnoughtMemoryException(long need, long available) {
            super("need " + need + " bytes, available " + available);
        }
    }

    static final int TAG_WIDTH = 256, TAG_HEIGHT = 257, TAG_SAMPLES = 277;
    static final int TAG_PIXEL_SCALE = 33550, TAG_TIEPOINT = 33922, TAG_GEOKEYS = 34735;
    static final int KEY_MODEL_TYPE = 1024, KEY_PROJECTED_CS = 3072;
    static final int MODEL_GEOGRAPHIC = 2;

    // Bytes held by decodes that are running now.
    static final AtomicLong m_alloc = new AtomicLong();

    public static double MallocAllSize() {
        return m_alloc.get();
    }

    public static Bitmap decodePath(String path, Options options) {
        if (options == null) options = new Options();
        long held = 0;
        try {
            int[] wh = new int[3];
            getGeoTiffWidthHeight(wh, path);
            if (wh[0] == 0) return null;
            Bitmap.Config cfg = options.inPreferredConfig == ImageConfig.RGB_565 ? Bitmap.Config.RGB_565
                    : options.inPreferredConfig == ImageConfig.ALPHA_8 ? Bitmap.Config.ALPHA_8 : Bitmap.Config.ARGB_8888;
            int bpp = cfg == Bitmap.Config.ARGB_8888 ? 4 : cfg == Bitmap.Config.ALPHA_8 ? 1 : 2;
            long need = (long) wh[0] * wh[1] * (4 + bpp);
            if (need > options.inAvailableMemory) {
                if (options.inThrowException) throw new NotEnoughtMemoryException(need, options.inAvailableMemory);
                return null;
            }
            held = need;
            m_alloc.addAndGet(held);

            ImageReader reader = new TIFFImageReaderSpi().createReaderInstance();
            BufferedImage img;
            try (ImageInputStream in = ImageIO.createImageInputStream(new File(path))) {
                reader.setInput(in);
                img = reader.read(0);
            } finally {
                reader.dispose();
            }
            int w = img.getWidth(), h = img.getHeight();
            int[] argb = img.getRGB(0, 0, w, h, null, 0, w);
            Bitmap bmp = Bitmap.createBitmap(w, h, cfg);
            bmp.setPixels(argb, 0, w, 0, 0, w, h);
            return bmp;
        } catch (NotEnoughtMemoryException e) {
            throw e;
        } catch (Throwable e) {
            if (options.inThrowException) throw new RuntimeException(e);
            return null;
        } finally {
            m_alloc.addAndGet(-held);
        }
    }

    /** size[0] width, size[1] height, size[2] samples per pixel; zeros when unreadable. */
    public static void getGeoTiffWidthHeight(int[] size, String path) {
        size[0] = 0;
        size[1] = 0;
        try {
            Directory dir = readTags(path);
            size[0] = (int) numbers(dir.getEntryById(TAG_WIDTH))[0];
            size[1] = (int) numbers(dir.getEntryById(TAG_HEIGHT))[0];
            if (size.length > 2) {
                Entry s = dir.getEntryById(TAG_SAMPLES);
                size[2] = s == null ? 1 : (int) numbers(s)[0];
            }
        } catch (Throwable e) {
            size[0] = 0;
            size[1] = 0;
        }
    }

    /**
     * The corners of a projected GeoTIFF in survey order (X north, Y east):
     * "topLeftX,topLeftY,topRightX,topRightY,bottomRightX,bottomRightY,bottomLeftX,bottomLeftY".
     * code[0] gets the projected CS key (0 when absent). Failures give text starting "Error".
     */
    public static String getGeoTiffZahyoHanni3(int[] code, String path) {
        try {
            Directory dir = readTags(path);
            Entry keys = dir.getEntryById(TAG_GEOKEYS);
            Entry tie = dir.getEntryById(TAG_TIEPOINT);
            Entry scale = dir.getEntryById(TAG_PIXEL_SCALE);
            if (keys == null || tie == null || scale == null) return "Error:NoGeoTiff";
            double[] k = numbers(keys);
            int model = 0;
            if (code != null && code.length > 0) code[0] = 0;
            for (int i = 4; i + 3 < k.length; i += 4) {
                if ((int) k[i] == KEY_MODEL_TYPE && (int) k[i + 1] == 0) model = (int) k[i + 3];
                if ((int) k[i] == KEY_PROJECTED_CS && (int) k[i + 1] == 0 && code != null && code.length > 0) code[0] = (int) k[i + 3];
            }
            if (model == MODEL_GEOGRAPHIC) return "Error:LatLon_NoReadError";
            double[] t = numbers(tie);
            double[] s = numbers(scale);
            double w = numbers(dir.getEntryById(TAG_WIDTH))[0];
            double h = numbers(dir.getEntryById(TAG_HEIGHT))[0];
            double left = t[3] - t[0] * s[0];
            double top = t[4] + t[1] * s[1];
            double right = left + w * s[0];
            double bottom = top - h * s[1];
            return String.format(java.util.Locale.US, "%.6f,%.6f,%.6f,%.6f,%.6f,%.6f,%.6f,%.6f",
                    top, left, top, right, bottom, right, bottom, left);
        } catch (Throwable e) {
            return "Error:" + e;
        }
    }

    static Directory readTags(String path) throws Exception {
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(path))) {
            if (in == null) throw new java.io.FileNotFoundException(path);
            return new TIFFReader().read(in);
        }
    }

    static double[] numbers(Entry e) {
        Object v = e.getValue();
        if (v instanceof Number) return new double[]{((Number) v).doubleValue()};
        int n = Array.getLength(v);
        double[] out = new double[n];
        for (int i = 0; i < n; i++) out[i] = ((Number) Array.get(v, i)).doubleValue();
        return out;
    }
}
