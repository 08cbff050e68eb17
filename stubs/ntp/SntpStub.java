/*
 * Stand-in NTP server for tests and tries (not part of the app): a tiny SNTP server (RFC 4330) on
 * UDP. It answers each client request with this machine's clock plus an optional offset.
 * Run: java stubs/ntp/SntpStub.java [port=123] [offsetSeconds=0] [bindAddress=127.0.0.1]
 * Prints READY once it listens. Port 123 needs root. The hosts file src/test/resources/hosts points
 * ntp.nict.jp, ntp.asahi-net.or.jp and ats1.e-timing.ne.jp at 127.0.0.1.
 */
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Answers each client-mode request of 48 bytes or more with stratum 1, reference LOCL and zero
 * root delay and dispersion, and gives the receive time as reference time, where a real server
 * gives its last clock update; the offset is whole seconds.
 */
public class SntpStub {
    static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 123;
        long offsetMs = args.length > 1 ? Long.parseLong(args[1]) * 1000L : 0;
        String bind = args.length > 2 ? args[2] : "127.0.0.1";
        try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(bind), port))) {
            System.out.println("READY");
            System.out.flush();
            byte[] buf = new byte[512];
            while (true) {
                DatagramPacket req = new DatagramPacket(buf, buf.length);
                socket.receive(req);
                long received = System.currentTimeMillis() + offsetMs;
                if (req.getLength() < 48 || (buf[0] & 0x7) != 3)
                    continue; // only client requests get an answer
                byte[] out = new byte[48];
                int version = (buf[0] >> 3) & 0x7;
                out[0] = (byte) ((version << 3) | 4); // LI 0, server mode
                out[1] = 1;                            // stratum 1
                out[2] = buf[2];                       // poll
                out[3] = (byte) -20;                   // precision
                out[12] = 'L'; out[13] = 'O'; out[14] = 'C'; out[15] = 'L';
                writeStamp(out, 16, received);
                System.arraycopy(buf, 40, out, 24, 8); // originate = client's transmit
                writeStamp(out, 32, received);
                writeStamp(out, 40, System.currentTimeMillis() + offsetMs);
                socket.send(new DatagramPacket(out, out.length, req.getSocketAddress()));
            }
        }
    }

    static void writeStamp(byte[] b, int off, long ms) {
        long sec = ms / 1000L + OFFSET_1900_TO_1970;
        long frac = (ms % 1000L) * 0x100000000L / 1000L;
        for (int i = 3; i >= 0; i--) {
            b[off + i] = (byte) sec; sec >>= 8;
            b[off + 4 + i] = (byte) frac; frac >>= 8;
        }
    }
}
