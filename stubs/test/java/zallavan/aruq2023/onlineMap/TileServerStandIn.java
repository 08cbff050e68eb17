/*
 * Serves every loopback HTTPS request on port 443 with a generated solid tile, counting each one,
 * and replaces the JVM's default HTTPS socket factory from start() until stop().
 */
package zallavan.aruq2023.onlineMap;

/*
 * STAND-IN (tests only): a map tile server on loopback. It answers https://<host>/.../z/x/y.png|.jpg
 * with a plain 256x256 tile drawn from its own z/x/y (its colour: red from x, green from y, blue
 * from z) for the tile hosts that OnlineMapServerController names; the hosts file of the tests
 * points those names at 127.0.0.1.
 * Its certificate is made with the JDK's keytool for those names and trusted by the JVM's default
 * HTTPS socket factory while it runs. Not the real tile servers; no map content.
 */

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class TileServerStandIn {
    public static final String[] HOSTS = {"tile.openstreetmap.jp", "a.tile-cyclosm.openstreetmap.fr", "cyberjapandata.gsi.go.jp"};
    private HttpsServer m_server;
    private SSLSocketFactory m_oldFactory;
    public final AtomicInteger m_requests = new AtomicInteger();

    public void start() throws Exception {
        File dir = Files.createTempDirectory("tilestandin").toFile();
        File ks = new File(dir, "tiles.p12");
        StringBuilder san = new StringBuilder();
        for (String h : HOSTS) san.append(san.length() == 0 ? "" : ",").append("dns:").append(h);
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-keystore", ks.getPath(), "-storetype", "PKCS12", "-storepass", "standin",
                "-keypass", "standin", "-alias", "tiles", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=" + HOSTS[0], "-ext", "san=" + san).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");

        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks)) { store.load(in, "standin".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "standin".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        m_server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        m_server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        m_server.createContext("/", ex -> {
            m_requests.incrementAndGet();
            String path = ex.getRequestURI().getPath();
            String[] part = path.split("/");
            byte[] body;
            int code = 200;
            try {
                int z = Integer.parseInt(part[part.length - 3]);
                int x = Integer.parseInt(part[part.length - 2]);
                int y = Integer.parseInt(part[part.length - 1].replaceFirst("\\..*", ""));
                String fmt = path.endsWith(".jpg") ? "jpg" : "png";
                BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = img.getGraphics();
                // Each tile is one flat colour, for example z=10, x=3, y=5 gives RGB (111, 185,
                // 120); the host and any path prefix are ignored.
                g.setColor(new Color(x * 37 % 256, y * 37 % 256, z * 12 % 256));
                g.fillRect(0, 0, 256, 256);
                g.dispose();
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                ImageIO.write(img, fmt, bo);
                body = bo.toByteArray();
                ex.getResponseHeaders().add("Content-Type", "image/" + (fmt.equals("jpg") ? "jpeg" : "png"));
            } catch (RuntimeException e) {
                code = 404;
                body = new byte[0];
            }
            ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        });
        m_server.start();
        m_oldFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
    }

    public void stop() {
        if (m_server != null) m_server.stop(0);
        if (m_oldFactory != null) HttpsURLConnection.setDefaultSSLSocketFactory(m_oldFactory);
    }
}
