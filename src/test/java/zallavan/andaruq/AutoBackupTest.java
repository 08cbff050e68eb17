package zallavan.andaruq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zallavan.aruq2017.basedata.IOJZukeiContent;

import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;

@RunWith(RobolectricTestRunner.class)
public class AutoBackupTest {

    private static boolean timeBackupExists() throws Exception {
        try (Stream<java.nio.file.Path> s = Files.walk(Paths.get(jbase.CheckSDCard()))) {
            return s.anyMatch(p -> p.getFileName().toString().startsWith("TimeBackup(!time)-bak"));
        } catch (java.io.UncheckedIOException e) {
            return false;   // the backup thread renamed a file during the walk: the caller looks again
        }
    }

    /** The backup timer compares the wall clock (SYSTEMTIME), which Robolectric does not move: set the last backup 6 minutes back. */
    private static void sixMinutesPass(BearAruqPlaceActivity act) throws Exception {
        Field last = ActAndAruqActivity.class.getDeclaredField("m_savedTimebackupTime");
        last.setAccessible(true);
        last.setLong(act, SYSTEMTIME.GetLocalTimeF() - 6L * 60 * 10000000L);
        StartBehindGate.idle(61000);
    }

    @Test
    public void timedBackupSavesTheDocumentFirstThenWritesTheBackupFile() throws Exception {
        BearAruqPlaceActivity act = StartBehindGate.start();
        AppData.m_Configsys.SetPropBoolean("timeBackupEnable", true);
        AppData.m_Configsys.SetPropVal("timeBackupEnableInterval", "5");
        File document = new File(AppData.GetDataFolder() + AppData.m_Configsys.GetPropString("最終使用ファイル名"));

        StartBehindGate.idle(61000);
        assertFalse("nothing before the interval", document.exists() || timeBackupExists());

        // the new document has no file yet: the first timed backup saves it
        sixMinutesPass(act);
        StartBehindGate.idle(2000);
        assertTrue(document.exists());
        assertFalse(timeBackupExists());

        // the next one writes the backup file beside it, on a worker thread
        sixMinutesPass(act);
        boolean written = false;
        for (int i = 0; i < 100 && !(written = timeBackupExists()); i++) {
            Thread.sleep(100);
            StartBehindGate.idle(100);
        }
        assertTrue(written);
    }

    /** A main-data load through AppDataMRead ends by writing the loaded data to the 123.bin backup. */
    @Test
    public void mainDataLoadWritesTheBackupFile() throws Exception {
        BearAruqPlaceActivity act = StartBehindGate.start();
        ByteArrayOutputStream main = new ByteArrayOutputStream();
        AppData2.GetZukeidata(0).WriteSVTh(new DataOutputStream(main), 100);
        AppDataMRead read = new AppDataMRead();
        read.ReadSVThPrepare(new DataInputStream(new ByteArrayInputStream(main.toByteArray())), 100, null);
        read.LoadPrepare(act, new IOJZukeiContent());
        File backup = new File(jbase.CheckSDCard() + "123.bin");
        for (int i = 0; i < 100 && backup.length() != main.size(); i++) {
            Thread.sleep(100);
            StartBehindGate.idle(100);
        }
        assertArrayEquals(main.toByteArray(), Files.readAllBytes(backup.toPath()));
    }
}
