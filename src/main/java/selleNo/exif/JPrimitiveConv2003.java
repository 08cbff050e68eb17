/*
 * Reads primitives at given offsets from a held byte buffer, big-endian by default, with an option
 * to reverse bytes for little-endian data. Static helpers convert between byte arrays and int,
 * long, char and short values and do the byte assembly for the buffer readers. The B readers
 * return 0 or null when no buffer is set or the start index lies past the end. Only the start
 * index is checked, so a multi-byte value running past the end throws
 * ArrayIndexOutOfBoundsException.
 */
package selleNo.exif;

public class JPrimitiveConv2003 {

	protected byte[] m_BufferBytes = null;

	public void SetByteBuffer(byte[] value) {
		m_BufferBytes = value;
	}

	/** -------------------- */
	/** B: Buffer Bytes read */
	/** -------------------- */
	public byte BReadByte(int index) {
		// A missing buffer or an index past the end yields 0, which cannot be told apart from a
		// real zero byte.
		if (m_BufferBytes == null)
			return 0;
		if (m_BufferBytes.length <= index)
			return 0;
		return m_BufferBytes[index];
	}

	public byte[] BReadByteArray(int index, byte[] retv_bary, int size) {
		if (m_BufferBytes == null)
			return null;
		if (m_BufferBytes.length <= index)
			return null;
		// A null target gets a new array of size bytes; otherwise the copy goes into the caller's
		// array from position 0 and that same array is returned.
		if (retv_bary == null)
			retv_bary = new byte[size];
		System.arraycopy(m_BufferBytes, index, retv_bary, 0, size);
		return retv_bary;
	}

	public byte[] BReadByteArray(int index, byte[] retv_bary, int suruid_adr, int size) {
		if (m_BufferBytes == null)
			return null;
		if (m_BufferBytes.length <= index)
			return null;
		// A fresh array holds only size slots, so the destination offset is forced to 0.
		if (retv_bary == null) {
			retv_bary = new byte[size];
			suruid_adr = 0;
		}
		System.arraycopy(m_BufferBytes, index, retv_bary, suruid_adr, size);
		return retv_bary;
	}

	public short BReadShort16(int index, boolean byte_reverse) {
		if (m_BufferBytes == null)
			return 0;
		if (m_BufferBytes.length <= index)
			return 0;
		// ByteToShort reads big-endian; bytes 0x34 0x12 give 0x3412, and reversing makes it
		// 0x1234.
		if (byte_reverse == true)
			return (short) Short.reverseBytes(ByteToShort(m_BufferBytes, index));

		return (short) ByteToShort(m_BufferBytes, index);

	}

	public int BReadInt32(int index, boolean byte_reverse) {
		if (m_BufferBytes == null)
			return 0;
		if (m_BufferBytes.length <= index)
			return 0;
		if (byte_reverse == true)
			return (int) Integer.reverseBytes(ByteToInt(m_BufferBytes, index));

		return (int) ByteToInt(m_BufferBytes, index);

	}

	public long BReadLong64(int index, boolean byte_reverse) {
		if (m_BufferBytes == null)
			return 0;
		if (m_BufferBytes.length <= index)
			return 0;
		if (byte_reverse == true)
			return (long) Long.reverseBytes(ByteToLong(m_BufferBytes, index));

		return (long) ByteToLong(m_BufferBytes, index);

	}

	public double BReadDouble(int index, boolean byte_reverse) {
		if (m_BufferBytes == null)
			return 0.0;
		if (m_BufferBytes.length <= index)
			return 0.0;
		// The 8 bytes are read big-endian as raw bits, reversed if asked, and only then read as an
		// IEEE 754 double, so the reversal acts on the bytes, not on the number.
		long tmpl64 = ByteToLong(m_BufferBytes, index);
		if (byte_reverse == true)
			tmpl64 = Long.reverseBytes(tmpl64);

		return Double.longBitsToDouble(tmpl64);

	}

	/** --------------------------------------- */
	/** Type Converters: other type to ..... */
	/** --------------------------------------- */
	// ---------------------------------------------
	// ---------------------------------------------
	// from byte to int(32bits)
	public static int ByteToInt(byte[] b) {
		// Masking with 0xFF stops sign extension; without it, byte 0x80 (-128) would set all upper
		// bits. Bytes 00 00 01 02 give 258.
		return (((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | ((b[3] & 0xFF) << 0));
	}

	public static int ByteToInt(byte[] b, int start_ptr) {
		return (((b[start_ptr + 0] & 0xFF) << 24) | ((b[start_ptr + 1] & 0xFF) << 16) | ((b[start_ptr + 2] & 0xFF) << 8) | ((b[start_ptr + 3] & 0xFF) << 0));
	}

	// from int to byte
	public static byte[] IntToByte(int i) {
		return new byte[] { (byte) ((i >> 24) & 0xFF), (byte) ((i >> 16) & 0xFF), (byte) ((i >> 8) & 0xFF), (byte) ((i >> 0) & 0xFF), };
	}

	// ---------------------------------------------
	// from 8 bytes to long
	public static long ByteToLong(byte[] b) {
		// The array hi receives bytes 4 to 7, the low half; the first four bytes are read in place
		// as the high half.
		byte[] hi = new byte[4];
		System.arraycopy(b, 4, hi, 0, 4);
		// The mask keeps the low half unsigned; a low word of 0x80000000 would otherwise widen to
		// a negative long and reduce the high part.
		long ret_l = (0xFFFFFFFFL & ByteToInt(hi));
		ret_l = ret_l + ((long) ByteToInt(b) << 32);
		return ret_l;
	}

	public static long ByteToLong(byte[] b, int start_ptr) {
		byte[] hi = new byte[4];
		byte[] lw = new byte[4];

		System.arraycopy(b, start_ptr + 0, hi, 0, 4);
		System.arraycopy(b, start_ptr + 4, lw, 0, 4);
		// Same assembly with both halves copied out first: bytes start_ptr to +3 are the high
		// word, +4 to +7 the low word.
		long ret_l = (0xFFFFFFFFL & ByteToInt(lw));
		ret_l = ret_l + ((long) ByteToInt(hi) << 32);
		return ret_l;
	}

	// ---------------------------------------------
	// ( 8bytes ) From long to Byte
	public static byte[] LongToByte(long l) {
		// The int cast keeps the low 32 bits of each half, high half first, so 0x0102030405060708L
		// becomes bytes 01 to 08.
		byte[] hi = IntToByte((int) (l >> 32 & 0xFFFFFFFF));
		byte[] lw = IntToByte((int) (l & 0xFFFFFFFF));
		byte[] m_ret = new byte[8];
		System.arraycopy(hi, 0, m_ret, 0, 4);
		System.arraycopy(lw, 0, m_ret, 4, 4);
		return m_ret;
	}

	// ------------------------------
	public static char ByteToChar(byte[] b) {
		// Two bytes big-endian: 0x00 0x41 give the char 0x0041.
		return (char) (((b[0] & 0xFF) << 8) | ((b[1] & 0xFF) << 0));
	}

	// ------------------------------
	public static byte[] CharToByte(char c) {
		return new byte[] { (byte) ((c >> 8) & 0xFF), (byte) ((c >> 0) & 0xFF), };
	}

	// ------------------------------
	public static short ByteToShort(byte[] b, int start_ptr) {
		// The result is cast to short, so bytes 0xFF 0xFE give -2, not 65534.
		return (short) (((b[start_ptr + 0] & 0xFF) << 8) | ((b[start_ptr + 1] & 0xFF) << 0));
	}

	// ------------------------------
	public static byte[] ShortToByte(Short pShort) {
		// Takes a boxed Short; passing null throws NullPointerException at shortValue().
		return new byte[] { (byte) ((pShort.shortValue() >> 8) & 0xFF), (byte) ((pShort.shortValue() >> 0) & 0xFF), };
	}

	// ---------------------------

}
