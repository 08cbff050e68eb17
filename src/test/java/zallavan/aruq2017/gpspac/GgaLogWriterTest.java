/*
 * Checks that the app's GGA log writer writes a demo link's GGA sentences into a gga*demo.log
 * under GPSGGALOGFOLDER. The writer is a CLogTest thread that the app start creates and keeps in a
 * static field. The test ends any writer left by earlier tests and starts the app, then switches
 * the configuration to demo data with TCP/IP off. It then starts GPS from the CAD screen and runs
 * the started services. It waits until the off button shows, polls the folder for a non-empty
 * file, and requires each written line to be a line of the DemoData1.gga asset. The @After step
 * unlinks the source and ends the writer so its thread does not outlive the test.
 */
package zallavan.aruq2017.gpspac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import zallavan.andaruq.AppBearuqApplication;
import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.gpsNotificationService.GpsServiceJobTest;
import zallavan.aruq2017.gpsNotificationService.InnerGnssCadTest;
import zallavan.aruq2017.gpsNotificationService.JGPSLogerService;

/** The GGA log (CLogTest, started with the app): a linked source's GGA lines reach gpsgga/gga*.log. */
@RunWith(RobolectricTestRunner.class)
public class GgaLogWriterTest {
    private BearAruqPlaceActivity act;
    private ServiceController<JGPSLogerService> svc;

    /** The source is unlinked, then the writer stops as on the app's exit (appEnd). */
    @After
    public void stop() throws Exception {
        GpsServiceJobTest.stopLinks(act, svc, null, null);
        // The null check covers a test that fails before any writer exists.
        if (AppBearuqApplication.m_wLLChannellGGALog != null) AppBearuqApplication.m_wLLChannellGGALog.EndSaveThread();
    }

    @Test
    public void demoFixGgaLinesReachTheLogFile() throws Exception {
        // A new process: the writer an earlier test of this JVM left behind ends (the app's exit
        // path), and the start below makes this app's own, writing into this test's folders.
        if (AppBearuqApplication.m_wLLChannellGGALog != null) AppBearuqApplication.m_wLLChannellGGALog.EndSaveThread();
        AppBearuqApplication.m_wLLChannellGGALog = null;
        act = StartBehindGate.start();
        CLogTest log = AppBearuqApplication.m_wLLChannellGGALog;
        assertTrue(log.isAlive());
        assertEquals(AppData.GPSGGALOGFOLDER, log.m_path);

        AppData.m_Configsys.SetPropVal("p接続DEMOMODE", "1");
        AppData.m_Configsys.SetPropVal("DEMO_Data_type", "0");
        AppData.m_Configsys.SetPropVal("GPS_TCPIP_USED", "0");
        // the CAD screen checks for a fix once a second
        AppData.m_Configsys.SetPropBoolean("NMEA_1HZONLYU", true);
        act.GetCadScreenFromBroad2().GpsStartFunction();
        svc = GpsServiceJobTest.runStartedServices(null);

        // The CAD screen opens the log's demo channel once the link is up (its off button shows).
        long end = System.currentTimeMillis() + 15000;
        while (act.findViewById(R.id.toobtntest_gpsoff).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            InnerGnssCadTest.step(100);
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, act.findViewById(R.id.toobtntest_gpsoff).getVisibility());
        // The writer appends every 10 s (ActAndAruqActivity starts it with 10): wait for one pass.
        String asset = new String(readAsset("DemoData1.gga"), StandardCharsets.US_ASCII);
        File written = null;
        end = System.currentTimeMillis() + 15000;
        // The loop polls up to 15 s so that at least one 10 s append pass fits. listFiles returns
        // null while the folder does not exist yet.
        while (written == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            File[] files = new File(log.m_path).listFiles();
            if (files != null) for (File f : files)
                if (f.getName().startsWith("gga") && f.getName().endsWith("demo.log") && f.length() > 0) written = f;
        }
        assertTrue("no gga*demo.log in " + log.m_path, written != null);
        String text = new String(Files.readAllBytes(written.toPath()), StandardCharsets.US_ASCII);
        assertTrue(text, text.startsWith("$GPGGA,"));
        // Written lines are split on CRLF. The asset may end its lines with CRLF or with LF, so
        // each line is looked up with both endings.
        for (String line : text.split("\r\n")) assertTrue(line, asset.contains(line + "\r\n") || asset.contains(line + "\n"));
    }

    private static byte[] readAsset(String name) throws Exception {
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return in.readAllBytes();
        }
    }
}
