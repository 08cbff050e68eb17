/*
 * Reads primitives one after another from a byte array through a DataInputStream and keeps the
 * current offset in m_NowIndex. SetMainDataBytes must be called before any read or seek. Each read
 * advances the offset by the bytes consumed. Seeking backwards or to an absolute offset rewinds
 * the stream and skips forward. The "A" readers take a byte-order flag.
 */
package selleNo.exif;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class JByteArrayPointerGrassfight {

	protected byte[] m_MainDatas = null;

	ByteArrayInputStream m_byteInput = null;
	DataInputStream m_datainputstm = null;

	/**
	 * Mirrors the stream position; every read method must add the number of bytes it consumed, or
	 * seeking will land in the wrong place.
	 */
	long m_NowIndex = 0L;

	public void SetMainDataBytes(byte[] data) {
		m_MainDatas = data;

		m_byteInput = new ByteArrayInputStream(m_MainDatas);
		m_datainputstm = new DataInputStream(m_byteInput);
		m_NowIndex = 0;
	}

	public void Close() {

		try {
			m_datainputstm.close();
			m_byteInput.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		m_MainDatas = null;
	}

	/* -------------- */
	/* public method */
	/* -------------- */

	public long GetPointer() {
		// Skipping zero bytes leaves the stream where it is and just returns the current offset.
		return SetPointerAdd(0);
	}

	public void SetPointerDirect(long start) throws IOException {
		// reset rewinds the ByteArrayInputStream to its mark, which is offset 0 because no mark is
		// set here, so skip(start) then reaches the absolute offset.
		m_datainputstm.reset();
		m_datainputstm.skip(start);
		m_NowIndex = start;
	}

	public long SetPointerAdd(long add) {
		long uret = 0;

		// Moving backwards rewinds to 0 and skips to the new offset: at 10 with add -4 it skips 6;
		// on IOException the offset is unchanged and 0 is returned.
		if (add < 0) {
			long tmpl = m_NowIndex + add;
			try {
				m_datainputstm.reset();
				m_datainputstm.skip(tmpl);
				m_NowIndex = tmpl;
				uret = m_NowIndex;
			} catch (IOException e) {
			}
		} else {
			try {
				m_datainputstm.skip(add);
				m_NowIndex += add;
				uret = m_NowIndex;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return uret;
	}

	public byte getPointerByte() throws IOException {
		byte uret;
		uret = m_datainputstm.readByte();
		m_NowIndex += 1;
		return uret;
	}

	public byte[] getPointerBytes(int cnt) throws IOException {
		byte[] uret = new byte[cnt];
		// The offset advances by cnt whatever count read actually returns.
		m_datainputstm.read(uret, 0, cnt);
		m_NowIndex += cnt;
		return uret;
	}

	public short getPointerShort() throws IOException {
		short uret = 0;
		uret = m_datainputstm.readShort();
		m_NowIndex += 2;
		return uret;
	}

	public short getPointerShortA(boolean by_order) throws IOException {
		short uret = 0;
		uret = m_datainputstm.readShort();
		// The stream reads big-endian; with by_order false, bytes 0x34 0x12 read as 0x3412 become
		// 0x1234, which is the little-endian value.
		if (by_order == false)
			uret = Short.reverseBytes(uret);
		m_NowIndex += 2;
		return uret;
	}

	public int getPointerInt() throws IOException {
		int uret = 0;
		uret = m_datainputstm.readInt();
		m_NowIndex += 4;
		return uret;

	}

	public int getPointerIntA(boolean by_order) throws IOException {
		int uret = 0;
		uret = m_datainputstm.readInt();
		if (by_order == false)
			uret = Integer.reverseBytes(uret);
		m_NowIndex += 4;
		return uret;

	}

	public long getPointerLong() throws IOException {
		long uret;
		uret = m_datainputstm.readLong();
		m_NowIndex += 8;
		return uret;
	}

	public long getPointerLongA(boolean by_order) throws IOException {
		long uret;
		uret = m_datainputstm.readLong();
		if (by_order == false)
			uret = Long.reverseBytes(uret);
		m_NowIndex += 8;
		return uret;
	}

	public byte[] getPointerShiftJis() throws IOException {
		byte[] uret;
		int tmpi = 0;
		byte tmpb;
		long start = GetPointer();
		// The scan reads past the bytes without updating m_NowIndex, which is why the stream is
		// later rewound to start; if no zero byte comes before the end, readByte throws
		// EOFException.
		do {
			tmpb = m_datainputstm.readByte();
			if (tmpb == 0)
				break;
			tmpi++;
		} while (true);
		// Counts the terminator too: for 'A','B',0 the loop counts 2, and the returned array holds
		// 3 bytes ending in 0.
		tmpi++;
		uret = new byte[tmpi];
		SetPointerDirect(start);
		m_datainputstm.read(uret, 0, tmpi);
		m_NowIndex += tmpi;

		return uret;
	}


}
