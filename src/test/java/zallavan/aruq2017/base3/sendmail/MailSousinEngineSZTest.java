/*
 * Sends mail through MailSousinEngineSZ to a local GreenMail SMTP server and checks the status
 * text passed to its callback. For a good login, the text must be the send-finished message, and
 * GreenMail must hold exactly one message with the right subject, recipient and attachment
 * filename. For a bad password, the text must be the account-error message and nothing may be
 * received. Only the port extra comes from GreenMail; every other setting is an Intent extra, as
 * the app passes them.
 */
package zallavan.aruq2017.base3.sendmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import jakarta.mail.internet.MimeMessage;

/** The mail engine sends through SMTP (GreenMail stands in for smtp.lolipop.jp, see hosts). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MailSousinEngineSZTest {
    private GreenMail smtp;

    @Before
    public void startSmtp() {
        // dynamicPort picks a free port, read back in send for the m_mlPort extra.
        smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
        smtp.start();
        // Registers the only login GreenMail accepts; any other password is refused at
        // authentication.
        smtp.setUser("test01@account.example", "test01@account.example", "secret");
    }

    @After
    public void stopSmtp() {
        smtp.stop();
    }

    /**
     * Loads the settings through SetFromIntent, starts the send, and waits up to 300 rounds of 50
     * ms while idling the main looper. It returns whatever string the callback delivered, or null
     * if none came in time.
     */
    private String send(String password, String attachment) throws Exception {
        Intent it = new Intent();
        it.putExtra("m_mlSubject", "現場データ");
        it.putExtra("m_mlBodytext", "本文です");
        it.putExtra("m_mlSousinsyaG", "test01@sender.example");
        it.putExtra("m_mlID", "test01@account.example");
        it.putExtra("m_mlPass", password);
        it.putExtra("m_mlTempFile", attachment);
        it.putExtra("m_mlSousinsaki", "support@account.example");
        it.putExtra("m_mlHost", "smtp.lolipop.jp");
        it.putExtra("m_mlPort", String.valueOf(smtp.getSmtp().getPort()));
        MailSousinEngineSZ engine = new MailSousinEngineSZ();
        engine.SetFromIntent(it);
        final String[] result = new String[1];
        engine.SetCallBack(s -> result[0] = s);
        engine.MailSousinEngine(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 300 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void sendsMailWithAttachment() throws Exception {
        File att = File.createTempFile("genba", ".csv");
        Files.write(att.toPath(), "A,1.0,2.0\n".getBytes("UTF-8"));
        assertEquals("送信終了", send("secret", att.getPath()));
        MimeMessage[] got = smtp.getReceivedMessages();
        assertEquals(1, got.length);
        assertEquals("現場データ", got[0].getSubject());
        assertEquals("support@account.example", got[0].getAllRecipients()[0].toString());
        // The raw MIME source is searched because the filename appears only in the attachment
        // part's headers, and it must match the temp file's own name.
        String raw = new String(got[0].getRawInputStream().readAllBytes(), "UTF-8");
        assertTrue(raw.contains("filename=" + att.getName()));
    }

    @Test
    public void wrongPasswordIsReportedAsAccountError() throws Exception {
        assertEquals("アカウントかパスワードが違います", send("wrong", ""));
        // A refused login must leave GreenMail with nothing delivered.
        assertEquals(0, smtp.getReceivedMessages().length);
    }
}
