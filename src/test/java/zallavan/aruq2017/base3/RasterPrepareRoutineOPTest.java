/*
 * Checks that rasOpen_RasterFolderCheck runs to its end when the raster list names a .zip file:
 * the callback must receive 1 and no error may be added.
 */
package zallavan.aruq2017.base3;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RasterPrepareRoutineOPTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** A .zip entry in the raster list is passed over and the open goes on to its end. */
    @Test
    public void zipEntryDoesNotStallTheOpen() throws Exception {
        // An empty file is enough to give the folder a real entry with that name.
        new File(dir.getRoot(), "area1.zip").createNewFile();
        ArrayList<String> errors = new ArrayList<>();
        // Starts at 99, so a callback that never fires fails the check on 1.
        final int[] result = {99};
        new RasterPrepareRoutineOP().rasOpen_RasterFolderCheck(null, dir.getRoot().getPath() + "/",
                new ArrayList<>(Collections.singletonList("area1.zip")), errors, (res, err) -> result[0] = res);
        assertEquals(1, result[0]);
        assertEquals(0, errors.size());
    }
}
