package zallavan.aruq2017.gpspac;

/*
 * STAND-IN (tests only): the network ends of the GNSS links on loopback.
 * - caster(): an NTRIP v1 caster. It reads the client's request up to the blank line, answers
 *   "ICY 200 OK" followed at once by the correction bytes it was given, then keeps the line open
 *   and collects whatever the client sends (the GGA lines of VRS mode).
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
import java.util.List;

public class GnssTcpStandIn implements AutoCloseable {
    public final ServerSocket m_server;
    public final StringBuffer m_request = new StringBuffer();
    public final ByteArrayOutputStream m_fromClient = new ByteArrayOutputStream();
    private volatile boolean m_run = true;
    private volatile Socket m_client;

    private GnssTcpStandIn() throws Exception {
        m_server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
    }

    public int port() { return m_server.getLocalPort(); }

    public static GnssTcpStandIn caster(final byte[] corrections) throws Exception {
        final GnssTcpStandIn s = new GnssTcpStandIn();
        s.startThread(() -> {
            try (Socket c = s.m_server.accept()) {
                s.m_client = c;
                InputStream in = c.getInputStream();
                int ch;
                while ((ch = in.read()) != -1) {
                    s.m_request.append((char) ch);
                    if (s.m_request.toString().endsWith("\r\n\r\n")) break;
                }
                OutputStream out = c.getOutputStream();
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                reply.write("ICY 200 OK\r\n".getBytes(StandardCharsets.US_ASCII));
                reply.write(corrections);
                out.write(reply.toByteArray());
                out.flush();
                byte[] buf = new byte[1024];
                int n;
                while (s.m_run && (n = in.read(buf)) != -1) {
                    synchronized (s.m_fromClient) { s.m_fromClient.write(buf, 0, n); }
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
