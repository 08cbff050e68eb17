/*
 * Tests the named save screen and its save-and-mail variant against a local GreenMail SMTP server.
 * They also cover the DBF field map of a point shapefile import and the version screen's licence
 * and count display. Each test starts the activity behind the licence gate and, where it needs
 * content, first enters points with the point-screen helpers. Screens are pushed straight onto the
 * activity's view stack, and the fields they read are assigned between PushView and the first
 * idle.
 */
package zallavan.aruq2017.broadsupport2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;

import jakarta.mail.internet.MimeMessage;

import zallavan.andaruq.ActSelecterActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;

/**
 * Save as (Br2SavefileView, as the file menu opens it) and the version screen (Br2VersionView).
 */
@RunWith(RobolectricTestRunner.class)
public class Br2FileVersionTest {

    /** Save as writes the document under the name typed in. */
    @Test
    public void saveAsWritesNamedFile() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        Br2PointScreensTest.enter(Br2PointScreensTest.pushNewten(act), "S1", "1", "2", "3");
        File out = new File(AppData.GetDataFolder() + "savetest_01." + AppData.DATA_EXT);
        // Deleted first so that the file check below proves this run wrote it.
        out.delete();

        act.m_axBroad2.PushView(Br2SavefileView.class.toString(), true);
        Br2SavefileView v = (Br2SavefileView) act.m_axBroad2.GetCurrentView();
        // Named-save mode is switched on before the screen's posted work runs.
        v.SetNamedSaveMode();
        StartBehindGate.idle(500);
        ((EditText) v.findViewById(R.id.newfile_makename_genbaedtr)).setText("savetest_01");
        v.findViewById(R.id.br_savefile_mainbutton).performClick();
        // Three seconds of posted work cover the save before the file is checked.
        StartBehindGate.idle(3000);

        assertTrue(out.getPath(), out.isFile() && out.length() > 0);
        // The typed name, with the data extension added, becomes the last-used file name.
        assertEquals("savetest_01." + AppData.DATA_EXT, AppData.m_Configsys.GetPropString("最終使用ファイル名"));
    }

    /** Save as and mail zips the saved file and mails it through the SMTP server of the mail settings. */
    @Test
    public void saveAsAndMailSendsZippedFile() throws Exception {
        GreenMail smtp = new GreenMail(new ServerSetup(3025, "127.0.0.1", "smtp"));
        smtp.start();
        try {
            // The login account and password match the SMTP account settings, so the app's
            // authentication succeeds.
            smtp.setUser("test01@account.example", "test01@account.example", "secret");
            BearAruqPlaceActivity act = StartBehindGate.start();
            String[][] setting = {{"ML_SOUSIN_SETTING", "0"}, {"pSMTP_SERVER_0", "smtp.lolipop.jp"}, {"pSMTP_PORT_0", "3025"},
                    {"pSMTP_FROMMAIL_0", "test01@sender.example"}, {"pSMTP_ACCOUNT_0", "test01@account.example"},
                    {"pSMTP_PASSWORD_0", "secret"}, {"p送信先MAIL_0", "support@account.example"}, {"pML_ZIP_0", "1"}};
            // Settings slot 0 is chosen, with the ZIP flag set so the saved file is sent
            // compressed.
            for (String[] kv : setting) {
                AppData.m_Configsys.SetPropVal(kv[0], kv[1]);
            }
            Br2PointScreensTest.enter(Br2PointScreensTest.pushNewten(act), "M1", "1", "2", "3");

            act.m_axBroad2.PushView(Br2SavefileView.class.toString(), true);
            Br2SavefileView v = (Br2SavefileView) act.m_axBroad2.GetCurrentView();
            v.SetNamedSaveMode();
            StartBehindGate.idle(500);
            // With these settings the mail button must be enabled.
            assertTrue(v.findViewById(R.id.br_savefile_mail_send).isEnabled());
            ((EditText) v.findViewById(R.id.newfile_makename_genbaedtr)).setText("mailtest_01");
            v.findViewById(R.id.br_savefile_mail_send).performClick();
            // Polls up to 60 rounds of 500 ms posted work and 200 ms sleep, ending early once
            // GreenMail has received a message.
            for (int i = 0; i < 60 && smtp.getReceivedMessages().length == 0; i++) {
                StartBehindGate.idle(500);
                Thread.sleep(200);
            }

            assertTrue(new File(AppData.GetDataFolder() + "mailtest_01." + AppData.DATA_EXT).isFile());
            MimeMessage[] got = smtp.getReceivedMessages();
            assertEquals(1, got.length);
            assertTrue(got[0].getSubject(), got[0].getSubject().startsWith("ARUQファイル送信("));
            assertEquals("support@account.example", got[0].getAllRecipients()[0].toString());
            String raw = new String(got[0].getRawInputStream().readAllBytes(), "UTF-8");
            // The attachment name in the raw MIME text shows the saved file went out zipped.
            assertTrue(raw.contains("smr.zip"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            smtp.stop();
        }
    }

    /**
     * The DBF field map of a point shapefile import: a second DBF field named 杭種 goes to the stake
     * type, also when the file has only those two fields; OK hands the field indexes back.
     */
    @Test
    public void dbfFieldMapPutsKuisyuFieldOnStakeType() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        // as ShapeRead.SelectOfDbfHeaderByChibantekiyou2020 opens it
        act.m_axBroad2.PushView(Br2ShapeImportdbfView.class.getName());
        Br2ShapeImportdbfView v = (Br2ShapeImportdbfView) act.m_axBroad2.GetCurrentView();
        // The mode and field list are set before the idle, so the screen builds its choices from
        // these two fields.
        v.m_IppanZukeimode = 0;
        v.m_KoumokuItemNames.add("NAME");
        v.m_KoumokuItemNames.add("杭種");
        final Object[][] got = new Object[1][];
        // A lambda cannot assign a local, so the callback's parameters are kept in a one-element
        // array.
        v.m_simpleCallback = (sync, params) -> got[0] = params;
        StartBehindGate.idle(1000);

        assertEquals("NAME", ((TextView) v.findViewById(R.id.br_shp_indbf_tennamecap)).getText().toString());
        // The stake-type caption picks the 杭種 field even though the file has only this field and
        // the name field.
        assertEquals("杭種", ((TextView) v.findViewById(R.id.br_shp_indbf_kuisyucap)).getText().toString());
        v.findViewById(R.id.br_shp_indbf_ok).performClick();
        StartBehindGate.idle(500);
        // After OK the first parameter is 1, and the second is a list of field indexes: NAME at 0
        // for the point name, 杭種 at 1 for the stake type.
        assertEquals(1, got[0][0]);
        java.util.List<?> idx = (java.util.List<?>) got[0][1];
        assertEquals(0, idx.get(0));
        assertEquals(1, idx.get(1));
    }

    /** The version screen shows the licence's expiry and the counts of the open data. */
    @Test
    public void versionScreenShowsExpiryAndCounts() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        Br2PointScreensTest.enter(Br2PointScreensTest.pushNewten(act), "V1", "1", "2", "0");
        Br2PointScreensTest.enter(Br2PointScreensTest.pushNewten(act), "V2", "3", "4", "0");
        ActSelecterActivity.m_jsecu.m_optionFlag.m_year = 2031;
        ActSelecterActivity.m_jsecu.m_optionFlag.m_month = 3;
        // The licence expiry is set on the shared security object before the version screen reads
        // it.
        ActSelecterActivity.m_jsecu.m_optionFlag.m_day = 9;

        Br2VersionView v = (Br2VersionView) act.m_axBroad2.PushView(Br2VersionView.class.getName(), true);
        StartBehindGate.idle(1500);

        // The expiry appears as year/month/day, zero-padded and bracketed.
        assertEquals("[2031/03/09]", ((TextView) v.findViewById(R.id.version_used_kigen)).getText().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.version_info_kigenlayout).getVisibility());
        String yuuyo = ((TextView) v.findViewById(R.id.version_yuuyo_kigen)).getText().toString();
        // The remaining time is shown as hours with minutes in parentheses, and either part may be
        // negative.
        assertTrue(yuuyo, yuuyo.matches("-?\\d+時間\\(-?\\d+分\\)"));
        // Counts carry a leading space; two points were entered and no line.
        assertEquals(" 2", ((TextView) v.findViewById(R.id.version_info_tantenCount)).getText().toString());
        assertEquals(" 0", ((TextView) v.findViewById(R.id.version_info_lineCount)).getText().toString());
    }
}
