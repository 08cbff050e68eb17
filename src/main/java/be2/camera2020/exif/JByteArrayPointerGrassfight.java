/*
 * Reads numbers and zero-terminated byte strings from an in-memory byte array and tracks the read
 * position itself. SetMainDataBytes must run first: it wraps the array in a DataInputStream and
 * sets the position to 0. Each getter reads from the stream and advances m_NowIndex by the bytes
 * it consumed. Seeks call reset, which returns to the array start because nothing here calls mark,
 * and then skip forward. Close closes both streams and drops the array.
 */
package be2.camera2020.exif;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class JByteArrayPointerGrassfight {

	protected byte []m_MainDatas = null;

	ByteArrayInputStream m_byteInput=null;
	DataInputStream m_datainputstm=null;
	/**
	 * Mirrors the stream's read position; GetPointer and the string readers rely on it, so every
	 * read and seek must keep it in step.
	 */
	long m_NowIndex=0 ;

	public void SetMainDataBytes(byte [] byts)
	{
		m_MainDatas = byts;

		m_byteInput=new ByteArrayInputStream(m_MainDatas);
		m_datainputstm=new DataInputStream(m_byteInput);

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

	/**
	 * Adding 0 takes the forward branch, where skip(0) moves nothing, so this returns m_NowIndex
	 * unchanged.
	 */
	public long GetPointer()
	{
		return SetPointerAdd(0);
	}

	public void SetPointerDirect(long val) throws IOException
	{
		// The stream cannot seek backward or to an absolute index, so it rewinds to the start and
		// skips val bytes from there.
		m_datainputstm.reset();
		m_datainputstm.skip(val);
		m_NowIndex = val;
	}

	// Moves the pointer relatively; returns the new position, or 0 on failure
	public long SetPointerAdd(long val)
	{
		// A negative move is done as an absolute seek, because the stream only skips forward; for
		// example, at 10 with val -4 it resets and skips 6.
		long retindex = 0;
		long newindex = 0;
		if (val < 0) {
			newindex = m_NowIndex + val;
			try {
				m_datainputstm.reset();
				m_datainputstm.skip(newindex);
				m_NowIndex = newindex;
			} catch (IOException e) {
				// m_NowIndex keeps its old value on this path.
				return retindex;
			}
			retindex = newindex;
		} else {
			try {
				// A forward move continues from the current stream position without rewinding.
				m_datainputstm.skip(val);
				newindex= m_NowIndex + val;
				m_NowIndex = newindex;
			} catch (IOException e) {
				// On failure newindex is still 0, so 0 is returned and m_NowIndex is unchanged.
				e.printStackTrace();
			}
			retindex = newindex;
		}

		return retindex;
	}

	public byte getPointerByte() throws IOException
	{
		// At the end of the array readByte throws EOFException before the index moves.
		byte ptrMainDatas = (m_datainputstm.readByte());
		m_NowIndex++;
		return ptrMainDatas;
	}

	public byte[] getPointerBytes(int byteslen) throws IOException
	{
		byte []buffers = new byte[byteslen];
		// Near the end, read may fill fewer than byteslen bytes; the index still advances by the
		// full length, and the unfilled bytes stay zero.
		m_datainputstm.read(buffers, 0,byteslen);
		m_NowIndex+=buffers.length;
		return buffers;
	}

	public short getPointerShort() throws IOException
	{
		// DataInputStream reads high byte first, so bytes 12 34 give 0x1234.
		short iVal = (m_datainputstm.readShort());
		short retShort = iVal;
		m_NowIndex +=2;
		return retShort;
	}

	// iscolleteseq == false: the byte order is reversed
	public short getPointerShortA(boolean iscolleteseq) throws IOException
	{
		short iVal = (m_datainputstm.readShort());
		short retShort = iVal;
		// Bytes 12 34 are read as 0x1234 and returned as 0x3412, which decodes little-endian data.
		if (iscolleteseq == false) {
			retShort = Short.reverseBytes(iVal);
		}
		m_NowIndex +=2;
		return retShort;
	}

	public int getPointerInt()throws IOException
	{
		int iVal = (m_datainputstm.readInt());
		int retInt = iVal;
		m_NowIndex +=4;
		return retInt;
	}

	// iscollateseq == false: the byte order is reversed
	public int getPointerIntA(boolean iscollateseq) throws IOException
	{
		int iVal = (m_datainputstm.readInt());
		int retInt = iVal;
		// Bytes 01 02 03 04 are read as 0x01020304 and returned as 0x04030201.
		if (iscollateseq == false) {
			retInt = Integer.reverseBytes(iVal);
		}
		m_NowIndex +=4;
		return retInt;
	}

	public long getPointerLong() throws IOException
	{
		long lVal = (m_datainputstm.readLong());

		long retlong = lVal;
		m_NowIndex +=8;
		return retlong;
	}

	// iscollateseq == false: the byte order is reversed
	public long getPointerLongA(boolean iscollateseq) throws IOException
	{
		long lVal = (m_datainputstm.readLong());

		long retlong = lVal;
		// All eight bytes are swapped, so the first byte in the array becomes the lowest byte of
		// the result.
		if (iscollateseq == false) {
			retlong = Long.reverseBytes(lVal);
		}
		m_NowIndex +=8;
		return retlong;
	}

	// Reads a zero-terminated byte string, terminator included
	public byte[] getPointerShiftJis() throws IOException
	{
		// Scans forward to count the bytes up to the zero, then seeks back to the saved start and
		// reads them in one call. If the array has no zero byte, readByte throws EOFException
		// partway through the scan.
		long curpntr = GetPointer();
		int Nolen = 0;
		while (m_datainputstm.readByte() != (byte) 0) {
			Nolen++;
		}
		// Counts the terminator too, so the bytes 41 42 00 give a length of 3.
		Nolen++;
		byte []buffers = new byte[Nolen];
		SetPointerDirect(curpntr);
		m_datainputstm.read(buffers, 0,Nolen);
		m_NowIndex+=buffers.length;
		return buffers;
	}

	// Reads a zero-terminated byte string, terminator removed
	public byte[] getPointerShiftJisNo0() throws IOException
	{
		// Uses the same scan and rewind as getPointerShiftJis; the terminator is consumed and
		// counted in the index but left out of the result.
		long curpntr = GetPointer();
		int Nolen = 0;
		while (m_datainputstm.readByte() != (byte) 0) {
			Nolen++;
		}
		Nolen++;
		byte[] buffers= new byte[Nolen];
		SetPointerDirect(curpntr);
		m_datainputstm.read( buffers , 0,Nolen);

		byte[] retbuffers = buffers;
		// When read fills the buffer, its last byte is the zero the scan found, so this copies
		// everything before it: 41 42 00 returns 41 42.
		if (buffers.length > 0) {
			byte cc0 = buffers[buffers.length - 1];
			if (cc0 == 0) {
				retbuffers = new byte[buffers.length - 1];
				for (int i = 0; i < retbuffers.length; i++) {
					retbuffers[i] = buffers[i];
				}
			}
		}
 		// Advances by the full length, terminator included, so the next read starts just after the
 		// zero.
 		m_NowIndex +=buffers.length;
		return retbuffers;
	}
}
