/*
 * Each instance accepts one connection on a system-chosen loopback port and serves it from a
 * daemon thread until close() clears the run flag and closes both sockets; later clients are never
 * accepted, unlike a real caster or receiver.
 */
package zallavan.aruq2017.gpspac;

/*
 * STAND-IN (tests only): the network ends of the GNSS links on loopback.
 * - caster(): an NTRIP v1 caster of one mount point for one user. It reads the client's request up
 *   to the blank line and answers as a caster does: "ICY 200 OK" to that mount point with those
 *   credentials, its source table to another mount point, "401 Unauthorized" to other credentials
 *   (and then hangs up). After "ICY 200 OK" it sends the correction bytes it was given over and
 *   over, every 100 ms, and collects whatever the client sends (the GGA lines of VRS mode). With no
 *   mount point it is a plain TCP/IP correction server: no request, no answer, only the bytes.
 * - nmeaServer(): an NMEA-over-TCP receiver that sends the given lines to each client, one line a
 *   second, over and over.
 * The port is chosen by the system; tests hand 127.0.0.1 and that port to the code through the
 * settings it reads. Not a real caster or receiver: no corrections are computed.
 */

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

public class GnssTcpStandIn implements AutoCloseable {
    public final ServerSocket m_server;
    public final ByteArrayOutputStream m_fromClient = new ByteArrayOutputStream();
    private volatile boolean m_run = true;
    private volatile Socket m_client;

    private GnssTcpStandIn() throws Exception {
        m_server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
    }

    public int port() { return m_server.getLocalPort(); }

    public static GnssTcpStandIn caster(final byte[] corrections, final String mount, final String user,
                                        final String pass) throws Exception {
        final GnssTcpStandIn s = new GnssTcpStandIn();
        s.startThread(() -> {
            try (Socket c = s.m_server.accept()) {
                s.m_client = c;
                InputStream in = c.getInputStream();
                OutputStream out = c.getOutputStream();
                if (mount != null) {
                    StringBuilder request = new StringBuilder();
                    for (int ch; !request.toString().endsWith("\r\n\r\n") && (ch = in.read()) != -1; ) request.append((char) ch);
                    String auth = "Authorization: Basic "
                            + Base64.getEncoder().encodeToString((user + ":" + pass).getBytes(StandardCharsets.US_ASCII)) + "\r\n";
                    String answer = !request.toString().startsWith("GET /" + mount + " ")
                            ? "SOURCETABLE 200 OK\r\n\r\nSTR;" + mount + ";\r\nENDSOURCETABLE\r\n"
                            : request.toString().contains(auth) ? "ICY 200 OK\r\n" : "HTTP/1.0 401 Unauthorized\r\n\r\n";
                    out.write(answer.getBytes(StandardCharsets.US_ASCII));
                    if (!answer.startsWith("ICY")) return;
                }
                byte[] buf = new byte[1024];
                while (s.m_run) {
                    out.write(corrections);
                    out.flush();
                    int n = in.available() > 0 ? in.read(buf) : 0;
                    synchronized (s.m_fromClient) { s.m_fromClient.write(buf, 0, n); }
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                // closed
            }
        });
        return s;
    }

    public static GnssTcpStandIn nmeaServer(final List<String> lines) throws Exception {
        final GnssTcpStandIn s = new GnssTcpStandIn();
        s.startThread(() -> {
            try (Socket c = s.m_server.accept()) {
                s.m_client = c;
                OutputStream out = c.getOutputStream();
                while (s.m_run) {
                    for (String l : lines) {
                        if (!s.m_run) break;
                        out.write((l + "\r\n").getBytes(StandardCharsets.US_ASCII));
                        out.flush();
                        // Pauses one second only after a line containing RMC, so the other lines
                        // follow at once.
                        if (l.contains("RMC")) Thread.sleep(1000);
                    }
                }
            } catch (Exception e) {
                // closed
            }
        });
        return s;
    }

    public String clientText() {
        synchronized (m_fromClient) { return new String(m_fromClient.toByteArray(), StandardCharsets.US_ASCII); }
    }

    private void startThread(Runnable r) {
        Thread t = new Thread(r, "gnss-standin");
        t.setDaemon(true);
        t.start();
    }

    @Override
    public void close() throws Exception {
        m_run = false;
        if (m_client != null) m_client.close();
        m_server.close();
    }
}
