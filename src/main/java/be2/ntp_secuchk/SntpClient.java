/*
 * requestTime sends one 48-byte client packet from a new socket, receives the reply into the same
 * buffer and checks it before keeping the transmit time. ExecNtp tries the first host list until
 * one host answers, then asks the check host, and accepts the check host's time only if the two
 * agree. The timestamp helpers convert between Java milliseconds and the NTP 32.32 format, using
 * the 1900–1970 offset of 2,208,988,800 s.
 */
package be2.ntp_secuchk;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * SNTP client (RFC 4330) over UDP port 123. requestTime asks one server; on success mtransmitTime
 * holds the server's transmit time in Java epoch milliseconds. The time app's
 * be.solvifen.time.SntpClient is this same class.
 */
public class SntpClient
{
	private static final int NTP_PORT = 123;
	/** Hosts asked first, in turn, and the host whose time confirms theirs. */
	public static String[] m_sstc_serverOneAccess = {"ntp.nict.jp", "ntp.asahi-net.or.jp"};
	public static String m_sstc_serverCheck = "ats1.e-timing.ne.jp";
	/** Seconds from 1900-01-01 (NTP epoch) to 1970-01-01 (Java epoch). */
	private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;
	private static final int NTP_PACKET_SIZE = 48;
	private static final int NTP_MODE_CLIENT = 3;
	private static final int NTP_MODE_SERVER = 4;
	private static final int NTP_MODE_BROADCAST = 5;
	private static final int NTP_VERSION = 3;

	/**
	 * Stays 0 until a request succeeds; a failed request leaves the previous value.
	 */
	public long mtransmitTime = 0;

	/**
	 * Asks host for the time. False on no answer within timeoutMs or a reply that is not a valid
	 * server reply to this request; errText then says why.
	 */
	public boolean requestTime(String host, int timeoutMs, StringBuilder errText)
	{
		DatagramSocket socket = null;
		try
		{
			InetAddress address = InetAddress.getByName(host);
			socket = new DatagramSocket();
			socket.setSoTimeout(timeoutMs);
			byte[] buffer = new byte[NTP_PACKET_SIZE];
			DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, NTP_PORT);
			// 3 | (3 << 3) = 0x1B: leap indicator 0, version 3, client mode.
			buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);

			// The send time goes into the transmit field and is copied out, because the reply
			// overwrites the buffer; a server echoes it in its originate field, bytes 24 to 31,
			// which is checked below.
			writeTimeStamp(buffer, 40, System.currentTimeMillis());
			byte[] sentStamp = Arrays.copyOfRange(buffer, 40, 48);
			socket.send(request);

			DatagramPacket response = new DatagramPacket(buffer, buffer.length);
			// Blocks for at most timeoutMs; a timeout throws and is reported through the catch.
			socket.receive(response);

			int leap = (buffer[0] >> 6) & 0x3;
			int mode = buffer[0] & 0x7;
			int stratum = buffer[1] & 0xff;
			long transmitTime = readTimeStamp(buffer, 40);
			// Rejects a short packet, leap 3 (unsynchronized clock), a mode other than server or
			// broadcast, stratum 0 (kiss-o'-death) or above 15, and a zero transmit time.
			if (response.getLength() < NTP_PACKET_SIZE || leap == 3
					|| (mode != NTP_MODE_SERVER && mode != NTP_MODE_BROADCAST)
					|| stratum == 0 || stratum > 15 || transmitTime == 0)
			{
				errText.append(host + " : 不正な応答");
				return false;
			}
			// A reply whose originate time differs from the request's transmit time does not
			// answer this request.
			if (!Arrays.equals(sentStamp, Arrays.copyOfRange(buffer, 24, 32)))
			{
				errText.append(host + " : 要求と一致しない応答");
				return false;
			}
			mtransmitTime = transmitTime;
			return true;
		}
		catch (Exception e)
		{
			errText.append(host + " : " + e.toString());
			return false;
		}
		finally
		{
			if (socket != null)
				socket.close();
		}
	}

	/**
	 * The main app's trusted time: asks ntp.nict.jp (then ntp.asahi-net.or.jp) and accepts the
	 * time of ats1.e-timing.ne.jp when the two agree within 10 s. Returns 1 with time as
	 * "yyyy/MM/dd HH:mm:ss"; otherwise 0 with msg for the user. log gets each failed host.
	 */
	public static int ExecNtp(StringBuilder msg, StringBuilder log, StringBuilder time)
	{
		SntpClient first = new SntpClient();
		boolean rr = false;
		// Hosts are tried in order and the loop stops at the first answer; each failure is logged,
		// so log can hold lines even when the call succeeds.
		for (String host : m_sstc_serverOneAccess)
		{
			StringBuilder err = new StringBuilder();
			rr = first.requestTime(host, 3000, err);
			if (rr)
				break;
			log.append(err).append("\n");
		}
		if (!rr)
		{
			// The three messages tell which stage failed: no first host answered, the check host
			// failed, or the two times disagreed.
			msg.append("通信エラー１");
			return 0;
		}
		SntpClient check = new SntpClient();
		StringBuilder err = new StringBuilder();
		if (!check.requestTime(m_sstc_serverCheck, 3000, err))
		{
			log.append(err).append("\n");
			msg.append("通信エラー2");
			return 0;
		}
		// Integer division makes the limit 10,999 ms: 10,999 / 1000 = 10 passes, while 11,000
		// gives 11 and fails.
		if (Math.abs(first.mtransmitTime - check.mtransmitTime) / 1000L > 10)
		{
			msg.append("通信エラー3");
			return 0;
		}
		// Returns the check host's time, formatted in the JVM's default time zone; Locale.JAPAN
		// only sets the symbols used.
		time.append(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN).format(new Date(check.mtransmitTime)));
		return 1;
	}

	/** Reads an NTP timestamp (seconds since 1900, 32.32 fixed point) as Java epoch ms. */
	private static long readTimeStamp(byte[] buffer, int offset)
	{
		long seconds = read32(buffer, offset);
		long fraction = read32(buffer, offset + 4);
		// An all-zero timestamp maps to 0, which requestTime rejects.
		if (seconds == 0 && fraction == 0)
			return 0;
		// Example: seconds 2,208,988,801 and fraction 0x80000000 give 1000 + 500 = 1500 ms.
		return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
	}

	private static long read32(byte[] buffer, int offset)
	{
		// Only the first byte is cast to long before shifting, which keeps bit 31 from turning
		// into a sign; the result lies in 0 to 2³² − 1.
		return ((long) (buffer[offset] & 0xff) << 24) | ((buffer[offset + 1] & 0xff) << 16)
				| ((buffer[offset + 2] & 0xff) << 8) | (buffer[offset + 3] & 0xff);
	}

	/** Writes Java epoch ms as an NTP timestamp. */
	private static void writeTimeStamp(byte[] buffer, int offset, long time)
	{
		long seconds = time / 1000L;
		long milliseconds = time - seconds * 1000L;
		seconds += OFFSET_1900_TO_1970;
		// Example: 1500 ms gives seconds 1 plus the offset and a fraction of 500 × 2³² / 1000 =
		// 0x80000000; the loop writes both big-endian, lowest byte at index 3.
		long fraction = milliseconds * 0x100000000L / 1000L;
		for (int i = 3; i >= 0; i--)
		{
			buffer[offset + i] = (byte) (seconds & 0xff);
			seconds >>= 8;
			buffer[offset + 4 + i] = (byte) (fraction & 0xff);
			fraction >>= 8;
		}
	}
}
