/*
 * Decodes numbers from a byte buffer set with SetByteBuffer, and provides static helpers that
 * convert between big-endian byte arrays and short, char, int and long. Each BRead method checks
 * only that the buffer exists and that index lies below its length, and returns 0 or null
 * otherwise. The numeric readers build a big-endian value with ByteToShort or ByteToLong
 * (ByteToInt for ints) and swap its bytes when reversbyte is true, which decodes little-endian
 * data.
 */
package be2.camera2020.exif;

public class JPrimitiveConv2003 {
	protected byte[] m_BufferBytes = null;

	public void SetByteBuffer(byte[] val) {
		m_BufferBytes = val;
	}

	public byte BReadByte(int index)
	{
		byte retval = 0;
		// An index past the end returns 0, the same as a stored zero byte. A negative index passes
		// this check and throws on the array access.
		if (m_BufferBytes == null || m_BufferBytes.length <= index)
			return retval;

		retval = (m_BufferBytes[index]);
		return retval;
	}

	public byte[] BReadByteArray(int index, byte[] buffer, int lens)
	{
		// Only the start index is checked; if index plus lens runs past the end, arraycopy throws.
		if (m_BufferBytes == null || m_BufferBytes.length <= index)
			return null;

		byte[] retval = buffer;
		// A null buffer gets a fresh array of lens bytes; a buffer that is passed in is filled in
		// place and returned.
		if (retval == null) {
			retval = new byte[lens];
		}

		System.arraycopy(m_BufferBytes, index, retval, 0, lens);

		return retval;
	}

	public byte[] BReadByteArray(int index, byte[] buffer, int bufferPointer, int lens)
	{
		if (m_BufferBytes == null || m_BufferBytes.length <= index)
			return null;

		byte[] retval = buffer;
		// A fresh array ignores the given bufferPointer and is filled from position 0.
		if (retval == null) {
			retval = new byte[lens];
			bufferPointer = 0;
		}

		System.arraycopy(m_BufferBytes, index, retval, bufferPointer, lens);

		return retval;
	}

	public short BReadShort16(int index, boolean reversbyte)
	{
		short retval = 0;
		// Only index is checked, so an index at the last byte makes ByteToShort read past the end
		// and throw.
		if (m_BufferBytes == null || m_BufferBytes.length <= index)
			return retval;

		byte[] putArraay = m_BufferBytes;
		retval = (ByteToShort(putArraay, index));

		// Bytes 34 12 with reversbyte true are read as 0x3412 and returned as 0x1234.
		if (reversbyte == true) {
			retval = Short.reverseBytes(retval);
		}

		return retval;
	}

	public int BReadInt32(int index, boolean reversbyte)
	{
		int retval = 0;
		if (m_BufferBytes == null || m_BufferBytes.length <= index)
			return retval;
		byte[] putArraay = m_BufferBytes;
		retval = (ByteToInt(putArraay, index));

		if (reversbyte == true) {
			retval = Integer.reverseBytes(retval);
		}

		return retval;
	}

	public long BReadLong64(int index, boolean reversbyte)
	{
		long retval = 0;
		// Needs eight bytes from index onward; if fewer remain, ByteToLong throws despite this
		// check.
		if (m_BufferBytes == null || m_BufferBytes.length <= index)
			return retval;

		byte[] putArraay = m_BufferBytes;
		retval = (ByteToLong(putArraay, index));

		if (reversbyte == true) {
			retval = Long.reverseBytes(retval);
		}

		return retval;
	}

	public double BReadDouble(int index, boolean reversbyte)
	{
		double dretval;
		double retval = 0.0;
		if (m_BufferBytes == null || m_BufferBytes.length <= index)
			return retval;
		long lret;

		byte[] putArraay = m_BufferBytes;
		lret = ByteToLong(putArraay, index);

		// Swaps the raw 64 bits before they are turned into a double; swapping the double value
		// afterwards would not give the same result.
		if (reversbyte == true) {
			dretval = Double.longBitsToDouble(Long.reverseBytes(lret));
		} else {
			dretval = Double.longBitsToDouble(lret);
		}
		return dretval;
	}

	// Big-endian conversions

	public static int ByteToInt(byte[] wcharc) {
		// Masks each byte with 0xFF before shifting so that sign extension does not fill the
		// higher bits; FF 00 00 01 gives 0xFF000001, which is -16777215.
		return ((wcharc[0] & 0x00FF) << 24) + ((wcharc[1] & 0x00FF) << 16)
				+ ((wcharc[2] & 0x00FF) << 8) + ((wcharc[3] & 0x00FF) << 0);
	}
	public static int ByteToInt(byte[] wcharc, int index) {
		return ((wcharc[index + 0] & 0x00FF) << 24) + ((wcharc[index + 1] & 0x00FF) << 16)
				+ ((wcharc[index + 2] & 0x00FF) << 8) + ((wcharc[index + 3] & 0x00FF) << 0);
	}

	public static long ByteToLong(byte[] in) {
		byte[] lowb = new byte[4];
		System.arraycopy(in, 4, lowb, 0, 4);

		// The first four bytes become the high half; the low half is masked with 0xffffffffL so a
		// negative low int does not subtract from the high half.
		long value = (((long) (ByteToInt(in))) << 32) + (0xffffffffL & ByteToInt(lowb));
		return value;
	}

	public static long ByteToLong(byte[] in, int index) {
		byte[] lowb = new byte[4];
		byte[] highb = new byte[4];

		// Copies the two halves into separate four-byte arrays so the one-argument ByteToInt can
		// decode each of them.
		System.arraycopy(in, index, highb, 0, 4);
		System.arraycopy(in, index + 4, lowb, 0, 4);

		long value = (((long) (ByteToInt(highb))) << 32) + (0xffffffffL & ByteToInt(lowb));
		return value;
	}

	public static byte[] LongToByte(long val) {
		// The inverse of ByteToLong: writes the high 32 bits and then the low 32 bits, so
		// 0x0102030405060708L gives 01 02 03 04 05 06 07 08.
		byte[] topB = IntToByte((int) ((val >> 32) & 0xFFFFFFFFL));
		byte[] bottomB = IntToByte((int) (val & 0xFFFFFFFFL));

		byte[] bytes = new byte[8];
		System.arraycopy(topB, 0, bytes, 0, 4);
		System.arraycopy(bottomB, 0, bytes, 4, 4);

		return bytes;

	}

	public static char ByteToChar(byte[] inarray)
	{
		// Big-endian, so bytes 00 41 give the char 0x0041.
		return (char) (((inarray[0]&0x00FF) << 8) + ((inarray[1]&0x00FF) << 0));
	}

	public static short ByteToShort(byte[] inarray, int index)
	{
		// The cast keeps only 16 bits, so FF FE gives -2.
		return (short) (((inarray[index + 0] & 0x00FF) << 8) + ((inarray[index + 1] & 0x00FF) << 0));
	}

	public static byte[] ShortToByte(Short in) {
		byte[] bytetem = new byte[2];
		// Unboxes in, so a null Short throws NullPointerException.
		bytetem[0] = (byte) (((in.shortValue()) >> 8) & 0xFF);
		bytetem[1] = (byte) (((in.shortValue())) & 0xFF);

		return bytetem;
	}

	public static int ShortToInt(short[] inarray)
	{
		// The first short becomes the high half; masking with 0xFFFF keeps a negative low short
		// from filling the high half, so {1, -1} gives 0x0001FFFF.
		return (int) (((long) (inarray[0] & 0xFFFF) << 16) + (inarray[1] & 0xFFFF));
	}

	public static byte[] CharToByte(char ca16)
	{

		byte[] bytetem = new byte[2];
		// High byte first, the reverse of ByteToChar, so 0x1234 gives 12 34.
		bytetem[0] = (byte) (((ca16) >> 8) & 0xFF);
		bytetem[1] = (byte) (((ca16)) & 0xFF);

		return bytetem;
	}

	public static byte[] IntToByte(int val) {
		byte[] bytetem = new byte[4];
		// High byte first, matching ByteToInt, so 0x01020304 gives 01 02 03 04.
		bytetem[0] = (byte) ((val >> 24) & 0xFF);
		bytetem[1] = (byte) ((val >> 16) & 0xFF);
		bytetem[2] = (byte) ((val >> 8) & 0xFF);
		bytetem[3] = (byte) (val & 0xFF);
		return bytetem;
	}
}
