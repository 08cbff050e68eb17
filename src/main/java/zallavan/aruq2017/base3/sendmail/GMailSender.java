/*
 * Sends one SMTP mail per sendMail call. The constructor and the two setters choose the server,
 * and the public user and password fields choose the login. Each call builds new session
 * properties from the current host and port. It then builds a MIME message made of a text part
 * followed by one part per attachment path, and sends it. No exception leaves the method: success
 * and failure both come back as a string, so callers must compare the result with "success".
 */
package zallavan.aruq2017.base3.sendmail;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends one mail by SMTP through JavaMail. Port 465 uses SSL; any other port uses STARTTLS when the
 * server offers it. The account logs in when user is set.
 */
public class GMailSender {
    /**
     * Read at send time by the authenticator below; a non-empty value also turns SMTP login on.
     */
    public String user = "";
    public String password = "";

    private String m_mailhost = "";
    private String m_mailport = "";

    public GMailSender(String host, String port) {
        m_mailhost = host;
        m_mailport = port;
    }

    public void SetMailHost(String host) {
        m_mailhost = host;
    }

    public void SetMailPort(String port) {
        m_mailport = port;
    }

    /**
     * to, cc and bcc take comma-separated addresses (cc and bcc may be null or empty); attachment
     * takes comma-separated file paths. Returns "success" or the error text.
     */
    public synchronized String sendMail(String subject, String sender, String to, String cc, String bcc, String attachment, String body) {
        try {
            Properties props = new Properties();
            props.setProperty("mail.transport.protocol", "smtp");
            props.setProperty("mail.smtp.host", m_mailhost);
            props.setProperty("mail.smtp.port", m_mailport);
            // Only the exact string "465" selects implicit SSL; every other value, including one
            // with spaces, gets the STARTTLS setting instead.
            if ("465".equals(m_mailport)) {
                props.setProperty("mail.smtp.ssl.enable", "true");
            } else {
                props.setProperty("mail.smtp.starttls.enable", "true");
            }
            // A null or empty user sends without logging in; the authenticator is still installed
            // but is only consulted when mail.smtp.auth is true.
            final boolean auth = user != null && user.length() != 0;
            props.setProperty("mail.smtp.auth", auth ? "true" : "false");
            // The limits are 30 seconds to connect and 60 seconds per socket read, so a dead
            // server fails the call instead of blocking it.
            props.setProperty("mail.smtp.connectiontimeout", "30000");
            props.setProperty("mail.smtp.timeout", "60000");

            Session session = Session.getInstance(props, new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(user, password);
                }
            });

            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(sender));
            // The To list is always parsed, so a null or malformed to ends in the catch and its
            // error text is returned.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            if (cc != null && cc.length() != 0) {
                message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc));
            }
            if (bcc != null && bcc.length() != 0) {
                message.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(bcc));
            }
            message.setSubject(subject, "UTF-8");
            message.setSentDate(new Date());

            Multipart multipart = new MimeMultipart();
            MimeBodyPart textPart = new MimeBodyPart();
            // A null body becomes an empty text part, so the multipart always has at least this
            // first part.
            textPart.setText(body == null ? "" : body, "UTF-8");
            multipart.addBodyPart(textPart);
            if (attachment != null) {
                // Each piece is used as it stands, with no trimming, so paths must be listed
                // without spaces around the commas; empty pieces such as those from "a.jpg,,b.jpg"
                // are skipped.
                for (String path : attachment.split(",")) {
                    if (path.length() == 0) continue;
                    MimeBodyPart filePart = new MimeBodyPart();
                    filePart.setDataHandler(new DataHandler(new FileDataSource(path)));
                    // Only the last path component is shown to the recipient, e.g.
                    // "/sdcard/x/photo.jpg" becomes "photo.jpg".
                    filePart.setFileName(new File(path).getName());
                    multipart.addBodyPart(filePart);
                }
            }
            message.setContent(multipart);

            // Transport.send connects, sends and closes in one step; a missing attachment file or
            // a rejected login surfaces here as an exception.
            Transport.send(message);
            return "success";
        } catch (Throwable e) {
            return e.toString();
        }
    }
}
