/*
 * Checks RasterOneLoaderGetDotSize.NonLoadRaster2023, which places a raster from its world file
 * without keeping pixels, and RasterAllAreaExplosion.GetAreaSearchMinmax. pngWithWorld writes a
 * blank 200 by 100 PNG and a .pgw with the same base name beside it.
 */
package zallavan.aruq2017.basedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallavan.aruq2017.basedata.primitive.JSEDouble2;

/** Raster placement: the extent from a world file and the all-map extent. */
@RunWith(RobolectricTestRunner.class)
public class RasterExtentTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    File pngWithWorld(String name, String world) throws Exception {
        File png = new File(tmp.getRoot(), name + ".png");
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", png);
        // The world file is written in MS932, one value per CRLF line.
        Files.write(new File(tmp.getRoot(), name + ".pgw").toPath(), world.getBytes("MS932"));
        return png;
    }

    /** Pixel centres in the world file: the extent reaches half a pixel out, X north and Y east. */
    @Test
    public void extentFromWorldFile() throws Exception {
        // The pixel size is 0.5 and the top-left pixel centre is at easting 1000.25, northing
        // 2000.25. Half a pixel out, the west edge is 1000.0 and the east edge is 1000 + 200 × 0.5
        // = 1100.0. The north edge is 2000.5 and the south edge is 2000.5 − 100 × 0.5 = 1950.5.
        // With X north and Y east, that gives X 1950.5 to 2000.5, Y 1000 to 1100, and centre
        // (1975.5, 1050).
        pngWithWorld("map", "0.5\r\n0\r\n0\r\n-0.5\r\n1000.25\r\n2000.25\r\n");
        StringBuilder err = new StringBuilder();
        RasterOneTest r = RasterOneLoaderGetDotSize.NonLoadRaster2023(tmp.getRoot().getPath(), "map.png", err);
        assertNotNull(err.toString(), r);
        assertEquals(1950.5, r.m_sizeRect.m_StartPointX, 1e-9);
        assertEquals(1000.0, r.m_sizeRect.m_StartPointY, 1e-9);
        assertEquals(2000.5, r.m_sizeRect.m_EndPointX, 1e-9);
        assertEquals(1100.0, r.m_sizeRect.m_EndPointY, 1e-9);
        // No pixel data is held after placement.
        assertNull(r.m_Raster);
        assertEquals(1975.5, r.m_BmpZahyo_Center.x, 1e-9);
        assertEquals(1050.0, r.m_BmpZahyo_Center.y, 1e-9);
    }

    @Test
    public void badWorldFileIsRefused() throws Exception {
        // The second value is not a number, so placement returns null and the error text names the
        // failed world-file read.
        pngWithWorld("bad", "0.5\r\nabc\r\n0\r\n-0.5\r\n1000\r\n2000\r\n");
        StringBuilder err = new StringBuilder();
        assertNull(RasterOneLoaderGetDotSize.NonLoadRaster2023(tmp.getRoot().getPath(), "bad.png", err));
        assertTrue(err.toString(), err.toString().contains("wld(bma)読込失敗"));
    }

    /** With only all-map rasters the extent is theirs alone, not stretched to (0,0). */
    @Test
    public void allMapExtentWithoutAreas() {
        RasterAllAreaExplosion all = new RasterAllAreaExplosion();
        RasterAreaController a = new RasterAreaController();
        a.m_sizeRect = new JSEDouble2();
        a.m_sizeRect.m_StartPointX = -5000; a.m_sizeRect.m_StartPointY = 3000;
        a.m_sizeRect.m_EndPointX = -4000; a.m_sizeRect.m_EndPointY = 3500;
        all.m_RasterAllmap.add(a);
        // Only m_RasterAllmap holds an entry, so the result equals its rectangle. Had the search
        // started from (0,0), m_StartPointY would read 0 and m_EndPointX would read 0.
        JSEDouble2 mm = all.GetAreaSearchMinmax();
        assertEquals(-5000, mm.m_StartPointX, 0);
        assertEquals(3000, mm.m_StartPointY, 0);
        assertEquals(-4000, mm.m_EndPointX, 0);
        assertEquals(3500, mm.m_EndPointY, 0);
    }
}
