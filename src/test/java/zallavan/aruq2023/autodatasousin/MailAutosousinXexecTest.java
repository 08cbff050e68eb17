/*
 * Drives the main screen's position reporter end to end. Each test starts the activity through
 * StartBehindGate, sets report properties in AppData.m_Configsys and feeds one GPS fix to
 * m_GenzaichiMLSosin2Ch.sousinAddData. It then polls until the result has arrived and the m_wait
 * dialog has closed. The first test receives the report on a local GreenMail SMTP server and
 * checks the subject, the body and the last record of the day log. The second reads the files
 * written to the Samba test server's shares, including the one made by the emergency button, and
 * the third checks an emergency record that has no plane coordinates.
 */
package zallavan.aruq2023.autodatasousin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;

import jakarta.mail.internet.MimeMessage;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.basedata.primitive.JDPointZ;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;
import zallavan.aruq2023.samba.SambaTestServer;

/**
 * The position reporter of the main screen: a GPS fix queues a report, which goes by SMTP (GreenMail
 * stands in for the mail server) or to the Samba shares, and is kept in the day log.
 */
@RunWith(RobolectricTestRunner.class)
public class MailAutosousinXexecTest {
    /**
     * Started once before the first test and stopped after the last, so all tests of the class use
     * the same server and shares.
     */
    private static SambaTestServer smb;
    /**
     * JUnit makes a new instance for each test, so this stays null in tests that start no mail
     * server, and stopSmtp checks for that.
     */
    private GreenMail smtp;

    /**
     * These NMEA sentences describe one fix. 4304.325660 N is 43° + 4.32566′/60 = 43.0720943°, and
     * 14121.022108 E is 141° + 21.022108′/60 = 141.3503685°, the same values that fix() sets as
     * text.
     */
    private static final String GGA = "$GPGGA,064614,4304.325660,N,14121.022108,E,1,04,3.2,58.0,M,31.0,M,,*70";
    private static final String RMC = "$GPRMC,064614,A,4304.325660,N,14121.022108,E,0.0,,191022,7.2,W,A*23";

    @BeforeClass
    public static void startSamba() throws Exception {
        smb = new SambaTestServer();
        smb.start();
    }

    @AfterClass
    public static void stopSamba() throws Exception {
        smb.stop();
    }

    @After
    public void stopSmtp() {
        if (smtp != null) smtp.stop();
    }

    /**
     * Builds the fix with latitude and longitude as decimal-degree strings plus hemisphere
     * letters; the mail subject is expected to repeat these strings exactly.
     */
    private static GpsSokuiResult2 fix() {
        GpsSokuiResult2 r = new GpsSokuiResult2();
        r.m_NS = "N";
        r.m_Lat = "43.0720943333";
        r.m_EW = "E";
        r.m_Lon = "141.3503684667";
        return r;
    }

    /**
     * Both delivery tests call this after starting the activity and before queuing the fix, so the
     * report settings are in place when sousinAddData runs.
     */
    private static void timedReports() {
        AppData.m_Configsys.SetPropVal("自動ML送信Mode", "1");
        AppData.m_Configsys.SetPropVal("自動ML送信現在地Timing", "2");
        AppData.m_Configsys.SetPropVal("自動ML送信現在地Time分間隔", "1");
        AppData.m_Configsys.SetPropVal("自動撮影送信Mode", "0");
    }

    /**
     * Polls up to 300 times, sleeping 50 ms and running StartBehindGate.idle(200) between checks.
     * It returns quietly on timeout, so a report that never arrives shows up as a failed assertion
     * after the call, not here.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            StartBehindGate.idle(200);
        }
    }

    /** The first text of the mail, read with the app's own javax.mail (its handlers share names with GreenMail's). */
    private static String bodyText(MimeMessage m) throws Exception {
        // The message is written out and parsed again by javax.mail so that getContent decodes the
        // body with those handlers. For a multipart mail the first part's content is returned;
        // otherwise the text of the whole content is returned.
        java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
        m.writeTo(raw);
        javax.mail.internet.MimeMessage again = new javax.mail.internet.MimeMessage(
                javax.mail.Session.getInstance(new java.util.Properties()), new java.io.ByteArrayInputStream(raw.toByteArray()));
        Object content = again.getContent();
        return (content instanceof javax.mail.Multipart)
                ? ((javax.mail.Multipart) content).getBodyPart(0).getContent().toString() : content.toString();
    }

    /**
     * Reads today's report log, named by the local date in toStringYMD form followed by
     * 現在地送信v2.csv, under the SD card's log folder. Lines for which toSerialLoad returns null are
     * skipped, so only parsed records come back, in file order.
     */
    private static ArrayList<AutosousinZOneData> dayLog() {
        ArrayList<String> lines = new ArrayList<>();
        jbaseFile.LoadTextFileAlls2(jbase.CheckSDCard() + AppData.LOGFOLDER + "/"
                + SYSTEMTIME.GetLocalTime().toStringYMD(null) + "現在地送信v2.csv", lines);
        ArrayList<AutosousinZOneData> out = new ArrayList<>();
        for (String l : lines) {
            AutosousinZOneData d = AutosousinZOneData.toSerialLoad(l);
            if (d != null) out.add(d);
        }
        return out;
    }

    @Test
    public void fixIsMailedAndLoggedAsSent() throws Exception {
        BearAruqPlaceActivity act = StartBehindGate.start();
        smtp = new GreenMail(new ServerSetup(3025, "127.0.0.1", "smtp"));
        smtp.start();
        smtp.setUser("aruq@account.example", "aruq@account.example", "secret");
        timedReports();
        AppData.m_Configsys.SetPropVal("情報通知転送モード2023", "0");
        AppData.m_Configsys.SetPropBoolean("自動ML送信現在地内容GGA", true);
        AppData.m_Configsys.SetPropVal("自動ML送信現在地Title", "0");
        // The SMTP properties take the active profile number from ML_SOUSIN_SETTING as a suffix,
        // so they are written for whichever profile is selected.
        String n = String.valueOf(AppData.m_Configsys.GetPropInt("ML_SOUSIN_SETTING"));
        AppData.m_Configsys.SetPropVal("pSMTP_PORT_" + n, "3025");
        AppData.m_Configsys.SetPropVal("pSMTP_SERVER_" + n, "smtp.lolipop.jp");
        AppData.m_Configsys.SetPropVal("pSMTP_FROMMAIL_" + n, "aruq@sender.example");
        AppData.m_Configsys.SetPropVal("pSMTP_ACCOUNT_" + n, "aruq@account.example");
        AppData.m_Configsys.SetPropVal("pSMTP_PASSWORD_" + n, "secret");
        AppData.m_Configsys.SetPropVal("p送信先MAIL_" + n, "office@account.example");

        // The 3 passed last comes back as the final field of the subject, after latitude,
        // longitude and the Z of the plane point.
        act.m_GenzaichiMLSosin2Ch.sousinAddData(fix(), new JDPointZ(-102690.153, -73263.883, 59.055), GGA, RMC, 3);
        // Waiting for m_wait to close as well means the send step has ended before the day log is
        // read below.
        waitFor(() -> smtp.getReceivedMessages().length > 0 && !act.m_GenzaichiMLSosin2Ch.m_wait.isShowing());

        MimeMessage[] got = smtp.getReceivedMessages();
        assertEquals(1, got.length);
        assertTrue(got[0].getSubject(), got[0].getSubject().endsWith(",43.0720943333,141.3503684667,59.055,3"));
        String body = bodyText(got[0]);
        assertTrue(body, body.startsWith("通常送信"));
        assertTrue(body, body.contains(GGA));

        ArrayList<AutosousinZOneData> log = dayLog();
        AutosousinZOneData last = log.get(log.size() - 1);
        // 2 is the flag the logged record carries after the mail went out; the plane point is
        // logged as X,Y,Z text with three decimals.
        assertEquals(2, last.m_sousinFlag);
        assertEquals("-102690.153,-73263.883,59.055", last.m_TL_XYString);
        assertEquals(GGA, last.m_ContentsStringGGA);
    }

    @Test
    public void fixAndEmergencyButtonWriteToShares() throws Exception {
        BearAruqPlaceActivity act = StartBehindGate.start();
        timedReports();
        // With this property at 1, reports go to the shares named by the two 重機共有フォルダ properties
        // instead of by mail; the SMB host, user and password come from SambaTestServer.
        AppData.m_Configsys.SetPropVal("情報通知転送モード2023", "1");
        AppData.m_Configsys.SetPropVal("緊急通報送信MENUON", "1");
        AppData.m_Configsys.SetPropVal("重機共有フォルダ＃位置", "Posi");
        AppData.m_Configsys.SetPropVal("重機共有フォルダ＃緊急", "Emr");
        AppData.m_Configsys.SetPropVal("PROP_SMB_HOST_NAME", SambaTestServer.HOST);
        AppData.m_Configsys.SetPropVal("PROP_SMB_USER_NAME", SambaTestServer.USER);
        AppData.m_Configsys.SetPropVal("PROP_SMB_PASSWORD", SambaTestServer.PASSWORD);

        act.m_GenzaichiMLSosin2Ch.sousinAddData(fix(), new JDPointZ(-102690.153, -73263.883, 59.055), GGA, RMC, 3);
        File posi = smb.share("Posi");
        waitFor(() -> posi.list().length > 0 && !act.m_GenzaichiMLSosin2Ch.m_wait.isShowing());
        String[] names = posi.list();
        assertEquals(1, names.length);
        // The report file is Shift_JIS text. Its single line ends with plane X, Y and Z, then the
        // last sousinAddData argument, then CRLF.
        String line = new String(Files.readAllBytes(new File(posi, names[0]).toPath()), Charset.forName("Shift_JIS"));
        assertTrue(line, line.endsWith(",-102690.153,-73263.883,59.055,3\r\n"));

        // the main screen's emergency button, confirmed
        act.findViewById(R.id.drawmenu_mailsousin_kinkyuu).performClick();
        // The button first asks for confirmation; tapping the positive button queues the emergency
        // report.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartBehindGate.idle(100);
        File emr = smb.share("Emr");
        waitFor(() -> emr.list().length > 0 && !act.m_GenzaichiMLSosin2Ch.m_wait.isShowing());
        names = emr.list();
        assertEquals(1, names.length);
        String k1 = new String(Files.readAllBytes(new File(emr, names[0]).toPath()), Charset.forName("Shift_JIS"));
        // The emergency line carries the plane coordinates rounded to whole metres, right-aligned
        // in eight-character fields: -102690.153 becomes " -102690" and -73263.883 becomes "
        // -73264".
        assertEquals("K1, -102690,  -73264,03", k1);
        assertTrue(act.m_GenzaichiMLSosin2Ch.GetFlagOf_ExecuteRuned_Kinkyuu_());
    }

    /** An emergency record whose coordinates cannot be read goes back to unsent, not "sending". */
    @Test
    public void unreadableEmergencyStaysUnsent() throws Exception {
        BearAruqPlaceActivity act = StartBehindGate.start();
        // Timed reports are off, so only the two queued records are handled; the null plane point
        // leaves the emergency record without readable coordinates.
        AppData.m_Configsys.SetPropVal("自動ML送信Mode", "0");
        AppData.m_Configsys.SetPropVal("情報通知転送モード2023", "1");
        AppData.m_Configsys.SetPropVal("PROP_SMB_HOST_NAME", SambaTestServer.HOST);
        act.m_GenzaichiMLSosin2Ch.sousinAddData(fix(), null, GGA, RMC, 3);
        act.m_GenzaichiMLSosin2Ch.sousinAddDataOfKinkyuu(false);
        // Waits until record 0 has left flag 1, then idles two more seconds so any further change
        // to the flag happens before the assertions.
        waitFor(() -> !act.m_GenzaichiMLSosin2Ch.m_wait.isShowing()
                && act.m_GenzaichiMLSosin2Ch.m_AutosousinXexecModule.get(0).m_sousinFlag != 1);
        StartBehindGate.idle(2000);
        assertEquals(0, act.m_GenzaichiMLSosin2Ch.m_AutosousinXexecModule.get(0).m_sousinFlag);
        assertEquals(1, act.m_GenzaichiMLSosin2Ch.getMisousinMaileCount());
    }
}
