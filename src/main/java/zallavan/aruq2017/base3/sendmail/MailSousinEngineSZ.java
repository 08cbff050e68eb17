/*
 * Sends one mail on a background thread and reports the outcome as a short user-facing message
 * through a callback posted to a Handler. Callers set the callback, fill the settings with
 * SetFromIntent, then call MailSousinEngine. The worker thread reads the shared settings object
 * and the reused GMailSender, checks connectivity, sends, and maps the returned text to a fixed
 * message or a trimmed error text. The callback therefore runs on the thread that owns the
 * Handler, never on the worker thread.
 */
package zallavan.aruq2017.base3.sendmail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.smallpac.jbaseNetwork;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;

public class MailSousinEngineSZ {

    /**
     * Handler that receives the result post; the callback runs on its thread.
     */
    Handler m_handler = null;

    /**
     * Created on the first MailSousinEngine call and reused afterwards; user, password, host and
     * port are reassigned on every send, so later settings still take effect.
     */
    GMailSender m_senderMail = null;
    JSimpleCallback.JSimpleCallbackString m_CallBackEnding = null;

    /**
     * Extra delay in milliseconds before the result is posted; it applies only when positive and
     * AppData reports debug mode.
     */
    public int m_test_wait_mmsec = 0;

    JInitStruct m_initdata = new JInitStruct();

    /**
     * new Handler() binds to the calling thread's Looper, so this constructor must run on a thread
     * that has one, such as the main thread.
     */
    public MailSousinEngineSZ( ) {
        m_handler =  new Handler();
    }

    public MailSousinEngineSZ(Handler  ph) {
        m_handler = ph;
    }

    public void SetCallBack(JSimpleCallback.JSimpleCallbackString ptrCallbackEnding) {
        m_CallBackEnding = ptrCallbackEnding;
    }

    /**
     * A missing extra leaves the matching setting null; the To, CC, BCC, host and port values go
     * through setters on the settings object, the rest are stored directly.
     */
    public void SetFromIntent(Intent pactInten) {
        m_initdata.m_mlSubject = pactInten.getStringExtra("m_mlSubject");
        m_initdata.m_mlBodytext = pactInten.getStringExtra("m_mlBodytext");
        m_initdata.m_mlSousinsyaG = pactInten.getStringExtra("m_mlSousinsyaG");
        m_initdata.m_mlID = pactInten.getStringExtra("m_mlID");
        m_initdata.m_mlPass = pactInten.getStringExtra("m_mlPass");
        m_initdata.m_mlTempFile = pactInten.getStringExtra("m_mlTempFile");

        m_initdata.SetToAtesaki(pactInten.getStringExtra("m_mlSousinsaki"));
        m_initdata.SetCCAtesaki(pactInten.getStringExtra("CCAtesaki"));
        m_initdata.SetBCCAtesaki(pactInten.getStringExtra("BCCAtesaki"));

        m_initdata.SetHost(pactInten.getStringExtra("m_mlHost"));
        m_initdata.SetPort(pactInten.getStringExtra("m_mlPort"));

    }

    /**
     * Returns as soon as the thread starts; SetCallBack must have been called first, because the
     * posted result calls m_CallBackEnding without a null check.
     */
    public void MailSousinEngine(final Context pcontext) {

        if( m_senderMail == null ){
            m_senderMail = new GMailSender( m_initdata.GetHost(), m_initdata.GetPort() );
        }

        Thread imagemakethread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String rsfull = "";

                    m_senderMail.user = m_initdata.m_mlID;
                    m_senderMail.password = m_initdata.m_mlPass;
                    m_senderMail.SetMailHost(m_initdata.GetHost());
                    m_senderMail.SetMailPort(m_initdata.GetPort());

                    try {
                        // With no network the send is skipped, and the offline message runs
                        // through the same error mapping below, where it is passed on whole.
                        if ( jbaseNetwork.netWorkCheck(pcontext) == false) {
                            rsfull = "インターネットにつながっておりません";
                        }
                        else {
                            long j3 = SYSTEMTIME.GetLocalTimeF();
                            synchronized (this) {
                                // A returned "success" means the mail was sent; any other string
                                // is treated as error text, and a thrown exception's toString
                                // takes its place.
                                rsfull = m_senderMail.sendMail(
                                        m_initdata.m_mlSubject,
                                        m_initdata.m_mlSousinsyaG,
                                        m_initdata.GetToAtesaki(),
                                        m_initdata.GetCCAtesaki(),
                                        m_initdata.GetBCCAtesaki(),
                                        m_initdata.m_mlTempFile,
                                        m_initdata.m_mlBodytext);
                                j3 = SYSTEMTIME.GetLocalTimeF();
                            }
                        }
                    }
                    catch (Exception _e){
                        rsfull= _e.toString();
                    }

                    if( m_test_wait_mmsec > 0  ) {
                        // test
                        if ( AppData.GetDebugMode() ) {
                            try {
                                Thread.sleep(m_test_wait_mmsec);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    final String rf3 = rsfull;
                    m_handler.post( () -> {
                        if (rf3.compareTo("success") == 0) {
                            m_CallBackEnding.CallbackJump("送信終了");
                        } else {
                            // Error text is matched by substring in this order and the first hit
                            // picks a fixed message, e.g. any text containing "Unknown SMTP host"
                            // becomes the wrong-server message.
                            if ( rf3.indexOf("Unknown SMTP host") != -1 ) {
                                m_CallBackEnding.CallbackJump("SMTPサーバが違います");
                            }
                            else if ( rf3.indexOf("javax.mail.AuthenticationFailedExce") != -1 ) {
                                m_CallBackEnding.CallbackJump("アカウントかパスワードが違います");
                            }
                            else if ( rf3.indexOf("Username and Password not accepted") != -1 ) {
                                m_CallBackEnding.CallbackJump("アカウントかパスワードが違います");
                            }
                            else if ( rf3.indexOf("534-5.7.14") != -1 ) {
                                m_CallBackEnding.CallbackJump(
                                        "goolgeアカウント設定で、\r\n" +
                                        "『安全性の低いアプリの許可』が\r\n" +
                                        "有効になっていない可能性があります");
                            }
                            else {
                                // Unmatched text is cut to its first 256 characters; substring
                                // throws when the text is shorter and the catch passes it whole,
                                // so a 40-character error arrives intact while a 300-character one
                                // arrives as 256.
                                try {
                                    String rf4 = rf3.substring(0 , 256);
                                    m_CallBackEnding.CallbackJump(rf4);
                                }
                                catch (Throwable th5) {
                                    m_CallBackEnding.CallbackJump(rf3);
                                }
                            }
                        }
                    } );

                }
                catch(Throwable th3) {
                    // A failure outside the send itself, such as posting to the Handler, goes to
                    // AppData.SCH2NoToast and the callback is not called.
                    AppData.SCH2NoToast(th3.toString());
                }

            }
        });
        imagemakethread.start();


    }

    /**
     * Returns true without reading or changing any state.
     */
    protected boolean init(Activity pActivity) {
        return true;
    }


}
