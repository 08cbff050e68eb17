/*
 * Saves a settings map, then reloads it both from its file and from the backup copy. Also checks
 * that a serialized map holding non-string values is refused with an LMP: message.
 */
package selleNo.be.hm.base2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import zallavan.andaruq.AppData;

/** The settings store: saved with a backup copy, reloaded from either, and nothing but strings read. */
@RunWith(RobolectricTestRunner.class)
public class JMapStringToStringTest {

    @Test
    public void storeAndReloadWithBackup() {
        StringBuilder err = new StringBuilder();
        // The app folders must exist before saving; err receives the reason when they cannot be
        // made.
        assertTrue(AppData.CheckCreateFolder(err));
        String fname = jbase.CheckSDCard() + "maptest.pcr";
        JMapStringToString map = new JMapStringToString(16);
        map.SetPropVal("p１９座標ナンバー", "9");
        map.SetPropBoolean("SHP_Output_GPS_ON", true);
        map.SetPropVal("LASTSCREENCENTER-XY", "1.0,2.0");
        // With true, the test expects a copy under DocumenBackupDataFolder as well.
        assertTrue(map.SaveMap(fname, true));

        JMapStringToString again = new JMapStringToString(16);
        assertTrue(again.LoadMap(fname, err));
        // Stored as the text 9 and read back as an int.
        assertEquals(9, again.GetPropInt("p１９座標ナンバー"));
        assertTrue(again.GetPropBoolean("SHP_Output_GPS_ON"));
        assertFalse(again.isPresent("LASTSCREENCENTER-XY"));   // screen position is not restored

        // The path of the backup copy that SaveMap wrote.
        String backup = jbase.CheckSDCard() + AppData.DocumenBackupDataFolder + "/maptest.pcr";
        JMapStringToString fromBackup = new JMapStringToString(16);
        assertTrue(fromBackup.LoadMap(backup, err));
        assertEquals(9, fromBackup.GetPropInt("p１９座標ナンバー"));
    }

    @Test
    public void refusesAFileHoldingOtherClasses() throws Exception {
        String fname = jbase.CheckSDCard() + "maptest_bad.pcr";
        HashMap<String, Object> other = new HashMap<>();
        other.put("p１９座標ナンバー", Integer.valueOf(9));
        // A plain HashMap with an Integer value, written by Java serialization.
        try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(fname))) {
            oos.writeObject(other);
        }
        StringBuilder err = new StringBuilder();
        JMapStringToString map = new JMapStringToString(16);
        assertFalse(map.LoadMap(fname, err));
        // err is passed as the failure message, so a wrong reason gets printed.
        assertTrue(err.toString(), err.toString().startsWith("LMP:"));
    }
}
