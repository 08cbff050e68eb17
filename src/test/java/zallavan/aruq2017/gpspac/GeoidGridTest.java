package zallavan.aruq2017.gpspac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import selleNo.be.hm.base2.jbase;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.StartBehindGate;

/** The geoid grids shipped as assets load, and heights come from (longitude, latitude). */
@RunWith(RobolectricTestRunner.class)
public class GeoidGridTest {

    @Test
    public void grid2024FromAssets() throws Exception {
        BearAruqPlaceActivity act = StartBehindGate.start();
        JapanGeoid2011.BaseData.clear();
        JapanGeoid2024.BaseData.clear();
        assertTrue(JapanGeoid2024.BaseData.LoadGeoid(act));
        assertEquals(36.503, JapanGeoid2024.GetJapanGeoidDb2024Gassan(139.752, 35.6687, 0), 1e-9);
        assertEquals(36.553, JapanGeoid2024.GetJapanGeoidDb2024Gassan(139.752, 35.6687, 1), 1e-9);
        assertEquals(999, JapanGeoid2024.GetJapanGeoidDb2024Gassan(141.35, 43.06, 0), 0);

        // The check list of points is read as "longitude latitude".
        File list = new File(jbase.CheckSDCard() + "geoidcheck.txt");
        Files.write(list.toPath(), "139.752 35.6687\r\n".getBytes("MS932"));
        JapanGeoid2024.testCodedOfFile(list.getPath());
        String out = new String(Files.readAllBytes(new File(list.getPath() + "out.txt").toPath()), "MS932");
        assertTrue(out, out.startsWith("139.752 35.6687 ,36.5533("));
    }

    @Test
    public void grid2011FromAssets() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        JapanGeoid2011.BaseData.clear();
        assertTrue(JapanGeoid2011.BaseData.LoadGeoid(act));
        assertEquals(36.40324, JapanGeoid2011.GetJapanGeoid(139.752, 35.6687), 1e-4);
        assertEquals(999.0f, JapanGeoid2011.GetJapanGeoid(141.35, 43.06), 0);
    }
}
