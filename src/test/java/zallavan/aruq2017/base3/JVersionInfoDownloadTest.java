/*
 * Checks that JVersionInfoDownload.CheckApplyVersion fetches the version list over HTTPS, picks
 * the entry for the requested app name, and reports that entry's date, version code and download
 * URL through its callback. It must also save the list at the given path. Setup makes a key pair
 * with keytool and serves a fixed two-entry list from a local HttpsServer. A CONNECT tunnel on a
 * second local socket carries every connection there, because the JVM-wide ProxySelector and
 * default SSL socket factory are swapped. stop restores both defaults, stops the server and closes
 * the tunnel socket. Closing that socket ends the accept loop.
 */
package zallavan.aruq2017.base3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.StartBehindGate;

/**
 * The update check reads the version list at the address the app names (update.example). A
 * version server on this machine stands in for it: HTTPS with a certificate made for the test,
 * reached through the JVM's proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class JVersionInfoDownloadTest {
    /**
     * Serves the version list on a free local port; started in startVersionServer and stopped in
     * stop.
     */
    private HttpsServer server;
    private ServerSocket proxy;
    /**
     * The JVM-wide defaults in place before setup, kept so stop can put them back for later tests
     * in the same JVM.
     */
    private ProxySelector oldSelector;
    private SSLSocketFactory oldFactory;

    @Before
    public void startVersionServer() throws Exception {
        File ks = File.createTempFile("update", ".p12");
        // createTempFile only reserves a unique name; deleting the empty file lets keytool create
        // the PKCS12 store itself instead of trying to load a zero-length file.
        ks.delete();
        // Uses the keytool of the running JVM, so the store format matches the KeyStore read
        // below. The subject and SAN carry the host the app requests, so HttpsURLConnection's
        // hostname check passes. inheritIO sends any keytool error to the build output.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "s",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=update.example",
                "-ext", "SAN=dns:update.example", "-storetype", "PKCS12", "-keystore", ks.getPath(),
                "-storepass", "secret12", "-keypass", "secret12").inheritIO().start();
        // A non-zero exit means no keystore was written; failing here gives a clearer message than
        // a load failure two lines later.
        assertEquals(0, p.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks)) {
            store.load(in, "secret12".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "secret12".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store feeds both factories, so the server presents the self-signed certificate
        // and every socket from ctx trusts exactly that certificate.
        tmf.init(store);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        // Port 0 lets the system pick a free port, read back after start; backlog 0 takes the
        // system default.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        // Two entries of three CRLF-separated lines each: name, version line, APK URL. The app
        // under check is the second entry, so a reader that stopped at the first entry would
        // report the wrong one.
        server.createContext("/update/readversion.txt", ex -> {
            byte[] body = ("BeMailSend\r\nver2020/01/01#3\r\nhttps://update.example/update/mail.apk\r\n"
                    + "AndroidARUQ\r\nver2099/01/01#120\r\nhttps://update.example/update/AndAruq.apk\r\n")
                    .getBytes(StandardCharsets.UTF_8);
            // A length greater than zero makes HttpsServer send a fixed Content-Length instead of
            // chunked encoding.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        int serverPort = server.getAddress().getPort();

        // a CONNECT proxy that takes every tunnel to the version server
        proxy = new ServerSocket(0);
        // Each accepted connection is handled in turn. The loop reads the request byte by byte
        // until the last four bytes are CR LF CR LF. For example, the bytes 0d 0a 0d 0a shifted
        // into last4 give 0x0d0a0d0a. The CONNECT target is ignored and 200 is answered. The loop
        // then opens a socket to the server and starts one pipe per direction, so the TLS bytes
        // pass through unchanged. Reading single bytes from the unbuffered stream leaves
        // everything after the header for the pipe.
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Socket c = proxy.accept();
                    InputStream in = c.getInputStream();
                    int last4 = 0;
                    while (last4 != 0x0d0a0d0a) last4 = (last4 << 8) | in.read();
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    Socket s = new Socket("127.0.0.1", serverPort);
                    pipe(in, s.getOutputStream());
                    pipe(s.getInputStream(), c.getOutputStream());
                }
            } catch (Exception e) {
                // closed
            }
        });
        // Daemon, so a test that fails before stop cannot keep the JVM alive.
        t.setDaemon(true);
        t.start();

        oldSelector = ProxySelector.getDefault();
        // An HTTP-type proxy makes HttpsURLConnection send CONNECT with the host name, so the
        // app's update host never has to resolve on this machine.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", proxy.getLocalPort())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, java.io.IOException e) {
            }
        });
        // Connections created from here on use ctx's factory, which trusts the generated
        // certificate.
        oldFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
    }

    /**
     * Copies in to out on its own daemon thread until read returns -1 or either side throws. Each
     * chunk is flushed at once so TLS records are not held back while the other side waits.
     */
    private static void pipe(InputStream in, OutputStream out) {
        Thread t = new Thread(() -> {
            byte[] b = new byte[8192];
            try {
                for (int n; (n = in.read(b)) > 0; ) {
                    out.write(b, 0, n);
                    out.flush();
                }
            } catch (Exception e) {
                // closed
            }
        });
        t.setDaemon(true);
        t.start();
    }

    @After
    public void stop() throws Exception {
        // The global defaults are restored before the server and socket are shut, so they are back
        // in place even if a later step throws.
        ProxySelector.setDefault(oldSelector);
        HttpsURLConnection.setDefaultSSLSocketFactory(oldFactory);
        server.stop(0);
        proxy.close();
    }

    @Test
    public void checkFindsTheAppsEntry() throws Exception {
        BearAruqPlaceActivity act = StartBehindGate.start();
        // The list is saved under jbase.CheckSDCard(); the final assertion checks the file exists
        // there.
        String saved = jbase.CheckSDCard() + "versioninfo.txt";
        // A one-slot holder the anonymous callback can write into, since the local itself must be
        // effectively final.
        final Object[][] got = new Object[1][];
        new JVersionInfoDownload(ActAndAruqActivity.m_handler).CheckApplyVersion(act,
                "https://update.example/update/readversion.txt", saved, "AndroidARUQ",
                new JSimpleCallback.JSimpleCallbackObjectKahenWx() {
                    @Override
                    public void CallbackJump(Object[] ret) {
                        got[0] = ret;
                    }
                });
        // Polls for up to 200 rounds of a 50 ms sleep plus StartBehindGate.idle, which lets work
        // posted to the looper run. If no callback arrives, got[0] stays null and the next line
        // throws.
        for (int i = 0; i < 200 && got[0] == null; i++) {
            Thread.sleep(50);
            StartBehindGate.idle(50);
        }
        // The version line is split at '#'. The part before it, with its ver prefix, becomes
        // m_Date; the part after it, 120, becomes m_VersionCode.
        JVersionInfoDownload.JApplyVerMode mode = (JVersionInfoDownload.JApplyVerMode) got[0][0];
        assertEquals("ver2099/01/01", mode.m_Date);
        assertEquals("120", mode.m_VersionCode);
        assertEquals("https://update.example/update/AndAruq.apk", mode.m_DownloadURL);
        assertTrue(new File(saved).exists());
    }
}
