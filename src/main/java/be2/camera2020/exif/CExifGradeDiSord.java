/*
 * Builds a new Exif APP1 segment for a JPEG file and reads fields back out of the APP1 of existing
 * files. DataSetupper reads the source image with its APP0 and APP1 segments stripped, and
 * collects tag entries into four lists: IFD0, the Exif IFD (pGPSTrackLog), the GPS IFD and the
 * thumbnail's 1st IFD. It sorts each list by tag number, then has MakeExifHeader lay them out
 * big-endian in the shared m_pFFe1Memory buffer before writing SOI, the new APP1 and the old body
 * to a new file. MakeIfdBlock records placeholder positions in instance fields, which
 * MakeExifHeader then patches with real offsets, so the two must run in that order on the same
 * instance. The remaining methods walk the IFD chain of an existing file to pull out the capture
 * date, GPS coordinates, focal length, thumbnail bytes and raw segments, plus a few time
 * conversion helpers.
 */
package be2.camera2020.exif;

import be2.camera2020.camerabase.SYSTEMTIME;
import be2.camera2020.camerabase.jbase;
import be2.camera2020.camerakeisan.jkeisan;
import be2.camera2020.cameraprimitve.JDouble;
import be2.camera2020.cameraprimitve.JLong;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * An instance keeps buffers and patch positions between calls, so one object should build one
 * header at a time.
 */
public class CExifGradeDiSord
{
	/**
	 * Written as the 0x10e entry of IFD0. DataSetupper clears it after use, so later calls fall
	 * back to the default title unless it is set again.
	 */
	public String m_Gazou_Title = "撮影画像";

	/**
	 * Byte counts passed to MakeBigendian to say how many bytes of the converted value to keep.
	 */
	protected static final int sizeofByte = 1;
	protected static final int sizeofShort = 2;
	protected static final int sizeofInt = 4;

	/**
	 * Scratch buffer returned by every MakeBigendian* call and overwritten by the next one, so
	 * callers copy out of it at once; at most 16 bytes can pass through it.
	 */
	byte[] m_endianBuffer = new byte[16];
	/**
	 * Index in m_pFFe1Memory of the 4-byte value field of the 0x8769 entry, set by MakeIfdBlock; 0
	 * means no such entry has been written.
	 */
	int m_indexCallGpsIFD34665 = 0;
	/**
	 * Index of the value field of the 0x8825 entry, which MakeExifHeader later fills with the GPS
	 * IFD offset.
	 */
	int m_indexCallGpsIFD34853 = 0;
	/**
	 * Index of IFD0's next-IFD offset field, captured when MakeIfdBlock runs in mode 0 and patched
	 * with the 1st IFD offset when a thumbnail is added.
	 */
	int m_index1ThStartAddress = 0;
	/**
	 * Index of the value field of tag 0x201 in the thumbnail IFD, which is patched with the offset
	 * of the thumbnail bytes.
	 */
	int m_indexCallThumnailPicture = 0;
	// 自からが保有しているThumnail対応
	byte[] ThumnailPicturedata = null;

	/**
	 * Holds the whole APP1 segment being built, including the thumbnail, so everything must fit in
	 * these 128000 bytes.
	 */
	byte m_pFFe1Memory[] = new byte[128000];
	int m_FFe1Size = 0;

	/**
	 * Copy of the source file's APP0 segment and its size including the marker, filled by
	 * GMS2ProJpegReadToMemory.
	 */
	byte m_pFFe0Memory[] = null;
	int m_FFe0Size = 0;

	public boolean	m_RequestCompareCheck = false;


	/**
	 * Returns 1 on success, -10 when the source file is missing or cannot be read, and -1 on
	 * allocation, open or write failure. Output is SOI, the rebuilt APP1, then the source body
	 * from its first non-APP0/APP1 marker on.
	 */
	public int DataSetupper(CExifDataSetupper pSetupper,String FilePathPrimitive,  String FilePathNew)
	{
		JLong nLimit = new JLong();
 		// nLimit receives the length of the returned array, or an error code when null is
 		// returned.
 		byte[] pOldMemory = GMS2ProJpegReadToMemory(FilePathPrimitive, nLimit);

		if (pOldMemory == null)
		{
			// A null result with nLimit still 0 comes from a parse failure and is reported as -1.
			if (nLimit.GetValue() == -1)
				return	-1;
			if (nLimit.GetValue() == -10)
				return	-10;
			else
				return	-1;
		}

		ArrayList<JPEG_GPS_INFO2> pEXIF,
						  pGPS,
						  pGPSTrackLog,
						  pGradeDiSord;

		pEXIF = new ArrayList<JPEG_GPS_INFO2>();
		pGPS = new ArrayList<JPEG_GPS_INFO2>();
		pGPSTrackLog = new ArrayList<JPEG_GPS_INFO2>();
		pGradeDiSord = new ArrayList<JPEG_GPS_INFO2>();


		JPEG_GPS_INFO2 data = new JPEG_GPS_INFO2();
		data.Init();

		// Title string as ASCII type 2; the count is the converted byte length, so titles over 4
		// bytes go to the value area.
		data.m_nTagNo = (short) 0x10e;			//	データ項目No
		data.m_nTagType = 2;			//	データ型
		data.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN(m_Gazou_Title.compareTo("") != 0? new String(m_Gazou_Title) : "撮影画像");
		// Cleared here so the next call uses the default unless the title is set again.
		m_Gazou_Title = "";
		data.m_nTagValueCount = data.m_pCharValue.length;			//	データ個数

		pEXIF.add(JPEG_GPS_INFO2.newIndtance(data));

		// 0x8769 34665 ExifIFDPointer
		data.Init();
		// Placeholder of value 0; MakeIfdBlock records its position and MakeExifHeader writes the
		// Exif IFD offset into it.
		data.m_nTagNo = (short) 0x8769;			//	データ項目No
		data.m_nTagType = 4;			//	データ型
		data.m_nTagValueCount = 1;			//	データ個数
		data.m_ValueDWORD = 0;			//	値X
		pEXIF.add(JPEG_GPS_INFO2.newIndtance(data));

		data.m_pCharValue = null;
		// 0x8825 34853 GPSInfoIFDPointer
		data.Init();
		data.m_nTagNo = (short) 0x8825;			//	データ項目No
		data.m_nTagType = 4;			//	データ型
		data.m_nTagValueCount = 1;			//	データ個数
		data.m_ValueDWORD = 0;			//	値X
		pEXIF.add(JPEG_GPS_INFO2.newIndtance(data));

		data.m_pCharValue = null;
		data.Init();

		// ExifVersion as four UNDEFINED bytes, which fit directly in the entry's value field.
		data.m_nTagNo = (short) 0x9000;			//	データ項目No
		data.m_nTagType = 7;			//	データ型
		data.m_nTagValueCount = 4;			//	データ個数
		data.m_pCharValue = new byte[4];

		// ExifVersion "0210"
		data.m_pCharValue[0] = 0x30;
		data.m_pCharValue[1] = 0x32;
		data.m_pCharValue[2] = 0x31;
		data.m_pCharValue[3] = 0x30;
		// pGPSTrackLog is the list written as the Exif IFD, pointed to by the 0x8769 entry.
		pGPSTrackLog.add(JPEG_GPS_INFO2.newIndtance(data));

		// Double.MAX_VALUE marks an unset value, and the tag is skipped. For example 2.5 is stored
		// as the rational 2500/1000.
		if (pSetupper.m_SubjectDistance != Double.MAX_VALUE)
		{
			data.Init();
			data.m_nTagNo = (short) 0x9206;			//	データ項目No
			data.m_nTagType = 5;			//	データ型
			data.m_nTagValueCount = 1;			//	データ個数
			data.m_TagValue[0] = (int)(pSetupper.m_SubjectDistance * 1000.0); //	値1
			data.m_TagValue2[0] = 1000; //	値1
			pGPSTrackLog.add(JPEG_GPS_INFO2.newIndtance(data));
		}
		if (pSetupper.m_RenzSyoutenKyori != Double.MAX_VALUE)
		{
			data.Init();
			data.m_nTagNo = (short) 0x920a;			//	データ項目No
			data.m_nTagType = 5;			//	データ型
			data.m_nTagValueCount = 1;			//	データ個数
			
			// The tiny addition keeps a value such as 4.2, held just below itself in binary, from
			// truncating to 4199/1000 instead of 4200/1000.
			double cut = jkeisan.suti_cut(pSetupper.m_RenzSyoutenKyori, 3, 1) + 0.00000001;
			data.m_TagValue[0] = (int)(cut * 1000.0); //	値1
			data.m_TagValue2[0] = 1000; //	値1
			pGPSTrackLog.add(JPEG_GPS_INFO2.newIndtance(data));
		}
		if (pSetupper.m_soundFile != null && pSetupper.m_soundFile.compareTo("") != 0)
		{
			// 0xA004 40964	RelatedSoundFile
			data.Init();
			data.m_nTagNo = (short) 0xa004;			//	データ項目No
			data.m_nTagType = 2;			//	データ型
			// Fixed 13 bytes: at most 12 name bytes are copied and the zero-filled last byte
			// always ends the string.
			data.m_nTagValueCount = 13;			//	データ個数
			data.m_pCharValue = new byte[13];
			Arrays.fill(data.m_pCharValue, (byte) 0);
			byte[] soundName = jbase.UnicodeToShiftJisMemory_EOFPLAN(pSetupper.m_soundFile);
			System.arraycopy(soundName, 0, data.m_pCharValue, 0, Math.min(soundName.length, 12));
			pGPSTrackLog.add(JPEG_GPS_INFO2.newIndtance(data));
		}

		data.Init();
		data.m_nTagNo = (short)0x9004;
		String strT; 
		// Four-digit year, then two-digit month, day, hour, minute and second, colon separated,
		// with a space between date and time.
		strT = String.format("%04d:%02d:%02d %02d:%02d:%02d", pSetupper.m_DateTime.wYear
		, pSetupper.m_DateTime.wMonth
		, pSetupper.m_DateTime.wDay
		, pSetupper.m_DateTime.wHour, pSetupper.m_DateTime.wMinute
		, pSetupper.m_DateTime.wSecond	
		);
		data.m_nTagType = 2;
		data.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN(strT);
		data.m_nTagValueCount = data.m_pCharValue.length;			//	データ個数

		pGPSTrackLog.add(JPEG_GPS_INFO2.newIndtance(data));

		// サムネイル画像
		ArrayList<JPEG_GPS_INFO2> pThumnail = null;
		// Tags copied from the source's 1st IFD; an empty list is treated as no thumbnail.
		pThumnail = Get1StThumbnailDataArea(FilePathPrimitive);
		if (pThumnail != null && pThumnail.size() == 0)
			pThumnail = null;

		// The thumbnail bytes are read only when its IFD tags were found; MakeExifHeader needs
		// both before it writes a 1st IFD.
		if (pThumnail != null)
			ThumnailPicturedata = GetThumbnailData(FilePathPrimitive);

		// Tag設定完了

		// GPS タグ
		data.Init();
		// Fills pGPS only from fields that are set, apart from GPSVersionID, which is always
		// added.
		SetGpsIfd(pSetupper.m_GpsIfd, pGPS);


		// ここで一応タグをそーと
		SortOfJPEG_GPS_INFO2(pEXIF);
		SortOfJPEG_GPS_INFO2(pGPSTrackLog);
		SortOfJPEG_GPS_INFO2(pGPS);
		if (pThumnail != null)
			SortOfJPEG_GPS_INFO2(pThumnail);


		//////////////////////////////////////////////////////////////////////////////////////
		// /////////////////////////////////////////////  ヘッダ作成

		m_FFe1Size = MakeExifHeader(m_FFe0Size, pEXIF, pGPS, pGPSTrackLog, pThumnail);


		FileOutputStream  st = null;


		// An open failure leaves st null and yields -1.
		try {
			st = new FileOutputStream(FilePathNew);
		} catch (Throwable e1) {
		}
		if (st == null)
			return -1;
		try {
			byte	FFD8[] = new byte[2];
			FFD8[0] = (byte) 0xFF;
			FFD8[1] = (byte) 0xD8;
			// The body array begins with its own SOI copy, so it is written from offset 2 to avoid
			// a second SOI.
			st.write(FFD8);// SOIを書く。
			st.write(m_pFFe1Memory, 0, m_FFe1Size);// APP1を書く。
			// nLimit holds the body array length, so nLimit - 2 bytes follow the skipped SOI.
			st.write(pOldMemory, 2, (int) (nLimit.GetValue() - 2));// 本体を書く。
			st.close();

		} catch (Throwable e) {
			return -1;
		}

		return	1;
	}
	/**
	 * Adds each byte times a growing power of 256. With boolLiteEndian false, bytes FF E1 give
	 * 0xE1 × 1 + 0xFF × 256 = 0xFFE1; with it true the first byte gets weight 1.
	 */
	protected static void HexToDecimal(byte[] data, int Distance, int ReadingSize, JLong Result, boolean boolLiteEndian)
	{
		int i;
		Result.SetValue( 0);
		long	Dim = 1;
		if (boolLiteEndian == false)// Byteオーダーの処理
		{
			for (i = ReadingSize - 1; i >= 0; i --)
			{
				long x = (data[Distance + i] & 0xff);
				Result.SetValue(Result.GetValue() + x * Dim);
				Dim *= 256;
			}
		}
		else
		{
			for (i = 0; i < ReadingSize; i++) {
				long x = (data[Distance + i] & 0xff);
				Result.SetValue(Result.GetValue() + x * Dim);
				Dim *= 256;
			}
		}

	}
	/**
	 * Lays out IFD0, the Exif IFD, the GPS IFD and optionally the 1st IFD plus thumbnail, one
	 * after another in m_pFFe1Memory. It patches each pointer as the next block's start becomes
	 * known and returns the byte count to write.
	 */
	int MakeExifHeader(int FFe0Size, ArrayList<JPEG_GPS_INFO2> pEXIF, ArrayList<JPEG_GPS_INFO2> pGPS,
			ArrayList<JPEG_GPS_INFO2> pGPSTrackLog,
			ArrayList<JPEG_GPS_INFO2> pThumnail)
	{
		// The buffer is an instance field reused across calls, so it is zeroed before anything is
		// written to it.
		byte	Header2Memory[] = m_pFFe1Memory;

		// マーカー"FFe1"
		for (int cD = 0; cD < Header2Memory.length; cD++)
			Header2Memory[cD] = 0; 

		// Layout: marker at 0-1, segment length at 2-3, "Exif" and two zeros at 4-9, TIFF header
		// at 10-17, IFD0 from 18.
		Header2Memory[0] = (byte) 0xFF;
		Header2Memory[1] = (byte) 0xE1;
		// 長さ
		Header2Memory[2] = 0;
		Header2Memory[3] = 0;
		// Exif文字 6バイト
		Header2Memory[0 + 4] = (byte) 'E';
		Header2Memory[1 + 4] = (byte) 'x';
		Header2Memory[2 + 4] = (byte) 'i';
		Header2Memory[3 + 4] = (byte) 'f';
		Header2Memory[4 + 4] = 0;
		Header2Memory[5 + 4] = 0;
		// TIFFヘッダ　8バイト
		// TIFF Header	8バイト  バイトオーダーなど
		Header2Memory[0 + 4 + 6] = (byte) 0x4d;
		Header2Memory[1 + 4 + 6] = (byte) 0x4d;
		Header2Memory[2 + 4 + 6] = (byte) 0x0;
		Header2Memory[3 + 4 + 6] = (byte) 0x2A;

		// Offset to 0th Image File Directory 0th IFD 0x00000008があれば、規定の8バイトTIFFヘッダだけ
		Header2Memory[0 + 4 + 6 + 4] = (byte) 0x00;
		// TIFF offsets count from the header at index 10, so IFD0 at offset 8 lands at buffer
		// index 18.
		Header2Memory[1 + 4 + 6 + 4] = (byte) 0x00;
		Header2Memory[2 + 4 + 6 + 4] = (byte) 0x00;
		Header2Memory[3 + 4 + 6 + 4] = (byte) 0x08;

		int	MojiSize = 0;
		// 18 is the buffer index of IFD0: 10 bytes before the TIFF header plus its 8 bytes.
		int WriteBaseSize = 18;
		MojiSize = MakeIfdBlock(pEXIF, Header2Memory, WriteBaseSize, 0);
		// ---------------------------------------------------------

		// 34665 0x8769  ExifIFD
		if (m_indexCallGpsIFD34665 != 0)
		{
			// Buffer indexes become TIFF offsets by subtracting 10; the Exif IFD starts where
			// IFD0's value area ended.
			byte data[] = MakeBigendianInt(MojiSize - 10);
			System.arraycopy(data, 0, Header2Memory, m_indexCallGpsIFD34665, 4);
			// Mode 1 only affects tag handling in MakeIfdBlock for 0x201 and the mode 0 capture,
			// neither of which applies here.
			MojiSize = MakeIfdBlock(pGPSTrackLog, Header2Memory, MojiSize, 1);
		}
		if (m_indexCallGpsIFD34853 != 0)
		{
			// 34853 0x8825  GPSIFDOffset  GPSInfoIFD
			byte data[] = MakeBigendianInt(MojiSize - 10);
			System.arraycopy(data, 0, Header2Memory, m_indexCallGpsIFD34853, 4);
			// The GPS IFD follows the Exif IFD's value area, and its offset is patched into the
			// 0x8825 entry.
			MojiSize = MakeIfdBlock(pGPS, Header2Memory, MojiSize, 2);
		}

		if (pThumnail != null && ThumnailPicturedata != null)
		{
			// Kept so the 1st IFD can be dropped entirely if the thumbnail bytes do not fit
			// afterwards.
			int nIfd1Start = MojiSize;
			byte data[] = MakeBigendianInt(MojiSize - 10);
			System.arraycopy(data, 0, Header2Memory, m_index1ThStartAddress, 4);
			MojiSize = MakeIfdBlock(pThumnail, Header2Memory, MojiSize, 3);

			// The thumbnail bytes go right after the 1st IFD's value area, and 0x201 is pointed at
			// them.
			if (ThumnailPicturedata.length <= Header2Memory.length - MojiSize)
			{
				byte data2[] = MakeBigendianInt(MojiSize - 10);
				System.arraycopy(data2, 0, Header2Memory, m_indexCallThumnailPicture, 4);
				// サムネイルを書く。
				System.arraycopy(ThumnailPicturedata, 0, Header2Memory, MojiSize, ThumnailPicturedata.length);

				MojiSize += ThumnailPicturedata.length;
			}
			else
			{
				// バッファに収まらないサムネイルは付けない
				byte data0[] = MakeBigendianInt(0);
				// Setting IFD0's next-IFD offset back to zero and rewinding MojiSize leaves the
				// segment as if no 1st IFD had been written.
				System.arraycopy(data0, 0, Header2Memory, m_index1ThStartAddress, 4);
				MojiSize = nIfd1Start;
			}
		}

		long lengthNew = (MojiSize);
		// The segment length excludes the 2-byte marker but includes the length field itself, so
		// it is MojiSize - 2.
		byte data3[] = MakeBigendianShort((short) ((lengthNew - 2)));
		System.arraycopy(data3, 0, Header2Memory, 2, 2);
		return	(int) lengthNew;
	}

	// 指定範囲を作業バッファにコピーして返す
	byte[] MakeBigendian(byte Source[], int nSourceDistance, int nLimit)
	{
		// Copies nLimit bytes starting at nSourceDistance into the zeroed shared buffer and
		// returns that buffer itself; nLimit must not exceed 16.
		for (int cD = 0; cD < m_endianBuffer.length; cD++)
			m_endianBuffer[cD] = 0; 

		for (int i = 0; i < nLimit; i++) 
			m_endianBuffer [i] = Source[i + nSourceDistance];

		return	m_endianBuffer;
	}
	/**
	 * Wraps one byte so byte values go through the same copy path as shorts and ints.
	 */
	byte[] MakeBigendianByte(byte Data)
	{



		return MakeBigendian(new byte[] { Data }, 0, sizeofByte);
	}

	byte[] MakeBigendianShort(short Data)
	{



		// The header declares "MM" order, so the bytes from ShortToByte must come out most
		// significant first.
		return MakeBigendian(JPrimitiveConv2003.ShortToByte(Data), 0, sizeofShort);
	}
	byte[] MakeBigendianInt(int Data)
	{



		// Same order rule as MakeBigendianShort, for 4-byte values such as counts and offsets.
		return MakeBigendian(JPrimitiveConv2003.IntToByte(Data), 0, sizeofInt);
	}

	// IFDブロックを書き込み、値領域の終端位置を返す。
	int MakeIfdBlock(ArrayList<JPEG_GPS_INFO2> pTagInfo, byte[] data, int nJigeneTagStartPoint, int CallingMode)
	{
		// Writes the entry count, then a 12-byte entry per tag, then a 4-byte next-IFD field left
		// zero, then the value area. Returns the index just past the value area, where the next
		// block can start.
		byte f[] = MakeBigendianShort((short) (pTagInfo.size()));
		System.arraycopy(f, 0, data, nJigeneTagStartPoint, 2);
		nJigeneTagStartPoint += 2;

		// 12バイトのエントリ群と次IFDオフセット4バイトの後ろに値領域を置く
		int	DataCutPoint = nJigeneTagStartPoint + pTagInfo.size() * 12 + 4;

		// Example from IFD0 at 18 with 3 tags: the count takes 18-19, entries take 20-55, next-IFD
		// takes 56-59, so values start at 60, TIFF offset 50.
		int i = 0;
		for (i = 0; i < pTagInfo.size(); i++)
		{
			byte f2[] = MakeBigendianShort((short) (pTagInfo.get(i).m_nTagNo));
			System.arraycopy(f2, 0, data, nJigeneTagStartPoint, 2);
			nJigeneTagStartPoint += 2;
			byte f3[] = MakeBigendianShort(pTagInfo.get(i).m_nTagType);
			System.arraycopy(f3, 0, data, nJigeneTagStartPoint, 2);
			nJigeneTagStartPoint += 2;

			byte f4[] = MakeBigendianInt(pTagInfo.get(i).m_nTagValueCount);
			System.arraycopy(f4, 0, data, nJigeneTagStartPoint, 4);
			nJigeneTagStartPoint += 4;

			if (pTagInfo.get(i).m_nTagNo == (short) 0x8769) {
				// 34665	ExifIFDPointer 
				byte f5[] = MakeBigendianInt(0);
				System.arraycopy(f5, 0, data, nJigeneTagStartPoint, 4);

				// Only the position is kept; MakeExifHeader writes the Exif IFD offset there once
				// that block's start is known.
				m_indexCallGpsIFD34665 = nJigeneTagStartPoint;
				// ↓あとから埋める。
			}
			else if (pTagInfo.get(i).m_nTagNo == (short) 0x8825) {
				// GPSIFDOffset  GPSInfoIFD
				byte f5[] = MakeBigendianInt(0);
				System.arraycopy(f5, 0, data, nJigeneTagStartPoint, 4);
				// Same deferred patch for the GPS IFD pointer.
				m_indexCallGpsIFD34853 = nJigeneTagStartPoint;
			}
			else if (pTagInfo.get(i).m_nTagNo == 0x0201
					&& CallingMode == 3) {
				// サムネイルを呼び出すときの先頭アドレス 場所だけ開けておく
				byte f5[] = MakeBigendianInt(0);
				System.arraycopy(f5, 0, data, nJigeneTagStartPoint, 4);
				// Only in mode 3 is 0x201 a thumbnail pointer; the offset is filled once the
				// thumbnail's position is known.
				m_indexCallThumnailPicture = nJigeneTagStartPoint;
			}
			else if (pTagInfo.get(i).m_nTagType == 1)
			{
				// 1	BYTE 値内に格納
				int	aDimX;
				// Bytes are taken from m_ValueDWORD low byte first. GPSVersionID with 0x202 and
				// count 4 writes 02 02 00 00.
				for (aDimX = 0; aDimX < pTagInfo.get(i).m_nTagValueCount; aDimX++)
				{
					byte f5[] = MakeBigendianByte((byte) ((pTagInfo.get(i).m_ValueDWORD >> aDimX * 8) & 0xFF));
					System.arraycopy(f5, 0, data, nJigeneTagStartPoint + aDimX, 1);
				}
			}
			else if (pTagInfo.get(i).m_nTagType == 2)
			{
				// 2  ASCIIデータ
				if (pTagInfo.get(i).m_nTagValueCount > 4)
				{
					// 4バイトを超えるなら値領域へのオフセット
					byte f5[] = MakeBigendianInt(DataCutPoint - 10);
					System.arraycopy(f5, 0, data, nJigeneTagStartPoint, 4);
					nJigeneTagStartPoint += 4;

					// The value field gets the TIFF offset (buffer index minus 10), and
					// m_nTagValueCount bytes of m_pCharValue are copied to the value area.
					System.arraycopy(pTagInfo.get(i).m_pCharValue, 0, data, DataCutPoint, (int) pTagInfo.get(i).m_nTagValueCount);
					DataCutPoint += pTagInfo.get(i).m_nTagValueCount;
					continue;
				}
				else
				{
					int	aDimX;
					for (aDimX = 0; aDimX < pTagInfo.get(i).m_nTagValueCount; aDimX++)
					{
						byte f5[] = MakeBigendianByte(pTagInfo.get(i).m_pCharValue[aDimX]);
						System.arraycopy(f5, 0, data, nJigeneTagStartPoint + aDimX, 1);
					}
				}
			}
			else
			{
				if (pTagInfo.get(i).m_nTagType == 3)
				{
					// 3	SHORT
					byte f5[] = MakeBigendianInt((int) (pTagInfo.get(i).m_ValueDWORD));
					System.arraycopy(f5, 0, data, nJigeneTagStartPoint, 4);
					nJigeneTagStartPoint += 4;
				}
				if (pTagInfo.get(i).m_nTagType == 4)
				{
					// 4	LONG
					byte f5[] = MakeBigendianInt((int) (pTagInfo.get(i).m_ValueDWORD));
					System.arraycopy(f5, 0, data, nJigeneTagStartPoint, 4);
					nJigeneTagStartPoint += 4;
				}
				if (pTagInfo.get(i).m_nTagType == 5)
				{
					// 5	Rational 分数
					byte f5[] = MakeBigendianInt(DataCutPoint - 10);
					System.arraycopy(f5, 0, data, nJigeneTagStartPoint, 4);
					nJigeneTagStartPoint += 4;

					int	aDimX;
					// Each rational takes 8 bytes in the value area: numerator then denominator.
					// The value field holds only the offset, so a count of 3 uses 24 bytes.
					for (aDimX = 0; aDimX < pTagInfo.get(i).m_nTagValueCount; aDimX++)
					{
						byte f6[] = MakeBigendianInt((int) (pTagInfo.get(i).m_TagValue[aDimX]));
						System.arraycopy(f6, 0, data, DataCutPoint, 4);
						DataCutPoint += 4;
						byte f7[] = MakeBigendianInt((int) (pTagInfo.get(i).m_TagValue2[aDimX]));
						System.arraycopy(f7, 0, data, DataCutPoint, 4);
						DataCutPoint += 4;
					}
					continue;
				}
				// The continue skips the shared 4-byte advance at the bottom, because the branches
				// above already stepped past the value field.
				if (pTagInfo.get(i).m_nTagType != 7)
					continue;

				// 7	UNDEFINED
				if (pTagInfo.get(i).m_nTagValueCount > 4)
				{
					// オフセットアドレス
					int	x = (int) (DataCutPoint - 10);
					byte f5[] = MakeBigendianInt(x);
					System.arraycopy(f5, 0, data, nJigeneTagStartPoint, 4);
					nJigeneTagStartPoint += 4;

					// 値を書く。
					byte f6[] = MakeBigendian(pTagInfo.get(i).m_pCharValue, 0, pTagInfo.get(i).m_nTagValueCount);
					System.arraycopy(f6, 0, data, DataCutPoint, (int) pTagInfo.get(i).m_nTagValueCount);
					DataCutPoint += pTagInfo.get(i).m_nTagValueCount;
					continue;
				}
				else
				{
					int	aDimX;
					for (aDimX = 0; aDimX < pTagInfo.get(i).m_nTagValueCount; aDimX++)
					{
						byte f5[] = MakeBigendianByte(pTagInfo.get(i).m_pCharValue[aDimX]);
						System.arraycopy(f5, 0, data, nJigeneTagStartPoint + aDimX, 1);
					}
				}
			}
			// 4バイトに収まる値は値欄の中に格納
			nJigeneTagStartPoint += 4;
		}

		// After the loop the write position sits on IFD0's next-IFD field, which a 1st IFD offset
		// may later fill.
		if (CallingMode == 0)
			m_index1ThStartAddress = nJigeneTagStartPoint;
		return	DataCutPoint;
	}

	/**
	 * Appends GPS IFD entries in no particular order, relying on DataSetupper to sort them. Fields
	 * equal to Double.MAX_VALUE, or points whose m_UsedFlag is false, produce no entry.
	 */
	protected void SetGpsIfd(CGpsIFDOptin pGpsIfd, ArrayList<JPEG_GPS_INFO2> pGPS)
	{
		JPEG_GPS_INFO2 data = new JPEG_GPS_INFO2();

		// When m_AruqHoui is set, the direction reference "T" and the direction from m_AruqHoui
		// are used; the magnetic branches below require it to be unset, so tags 0x10 and 0x11 are
		// never added twice.
		if (pGpsIfd.m_AruqHoui != Double.MAX_VALUE)
		{
			data.Init();
			data.m_nTagNo = (short) 0xff;
			data.m_nTagType = 1;
			data.m_nTagValueCount = 1;
			data.m_ValueDWORD = pGpsIfd.m_yaz_hoko;
			pGPS.add(JPEG_GPS_INFO2.newIndtance(data));
		}
		if (pGpsIfd.m_AruqHoui != Double.MAX_VALUE)
		{
			// GPSImgDirectionRef
			data.Init();
			data.m_nTagNo = (short) 0x10;
			data.m_nTagType = 2;
			data.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("T");
			data.m_nTagValueCount = data.m_pCharValue.length;
			pGPS.add(JPEG_GPS_INFO2.newIndtance(data));
		}
		if (pGpsIfd.m_AruqHoui != Double.MAX_VALUE)
		{
			// GPSImgDirection
			data.Init();
			data.m_nTagNo = (short) 0x11;
			data.m_nTagType = 5;
			data.m_nTagValueCount = 1;
			// Two decimal places kept: 123.45 becomes 12345/100.
			data.m_TagValue[0] = (int)(pGpsIfd.m_AruqHoui * 100.0);
			data.m_TagValue2[0] = 100;
			pGPS.add(JPEG_GPS_INFO2.newIndtance(data));
		}

		// GPSVersionID 2.2.0.0
		data.Init();
		// Written as BYTE with count 4, giving 02 02 00 00 in the value field.
		data.m_nTagNo = (short) 0x00;
		data.m_nTagType = 1;
		data.m_nTagValueCount = 4;
		data.m_ValueDWORD = 0x202;
		pGPS.add(JPEG_GPS_INFO2.newIndtance(data));

		if (pGpsIfd.m_GpsPoint.m_UsedFlag)
		{
			// GPSLatitudeRef
			data.Init();
			data.m_nTagNo = (short) 0x01;
			data.m_nTagType = 2;
			// A sign of -1 means south; any other value, including 0, gives north.
			if (pGpsIfd.m_GpsPoint.m_LatHugo == -1)
				data.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("S");
			else
				data.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("N");
			data.m_nTagValueCount = data.m_pCharValue.length;
			pGPS.add(JPEG_GPS_INFO2.newIndtance(data));

			// GPSLongitudeRef
			data.Init();
			data.m_nTagNo = (short) 0x03;
			data.m_nTagType = 2;
			if (pGpsIfd.m_GpsPoint.m_LonHugo == -1)
				data.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("W");
			else
				data.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("E");
			data.m_nTagValueCount = data.m_pCharValue.length;
			pGPS.add(JPEG_GPS_INFO2.newIndtance(data));
		}
		if (pGpsIfd.m_DestPoint.m_UsedFlag)
		{
			// GPSDestLatitudeRef
			data.Init();
			data.m_nTagNo = (short) 0x13;
			data.m_nTagType = 2;
			if (pGpsIfd.m_DestPoint.m_LatHugo == -1)
				data.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("S");
			else
				data.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("N");
			data.m_nTagValueCount = data.m_pCharValue.length;
			pGPS.add(JPEG_GPS_INFO2.newIndtance(data));

			// GPSDestLongitudeRef
			data.Init();
			data.m_nTagNo = (short) 0x15;
			data.m_nTagType = 2;
			if (pGpsIfd.m_DestPoint.m_LonHugo == -1)
				data.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("W");
			else
				data.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("E");
			data.m_nTagValueCount = data.m_pCharValue.length;
			pGPS.add(JPEG_GPS_INFO2.newIndtance(data));
		}
		// The magnetic reference "M" is used only when m_HouiZihoku is set and m_AruqHoui is not.
		if (pGpsIfd.m_HouiZihoku != Double.MAX_VALUE && pGpsIfd.m_AruqHoui == Double.MAX_VALUE)
		{
			// GPSImgDirectionRef 磁北
			data.Init();
			data.m_nTagNo = (short) 0x10;
			data.m_nTagType = 2;
			data.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("M");
			data.m_nTagValueCount = data.m_pCharValue.length;
			pGPS.add(JPEG_GPS_INFO2.newIndtance(data));
		}
		if (pGpsIfd.m_GpsPoint.m_UsedFlag)
		{
			// GPSMapDatum
			data.Init();
			data.m_nTagNo = (short) 0x12;
			data.m_nTagType = 2;
			// The datum string and the reference and mode entries below are added only when the
			// capture point is set, alongside its coordinates.
			data.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("WGS-84");
			data.m_nTagValueCount = data.m_pCharValue.length;
			pGPS.add(JPEG_GPS_INFO2.newIndtance(data));
		}
		if (pGpsIfd.m_GpsPoint.m_UsedFlag)
		{
			// GPSAltitudeRef
			data.Init();
			data.m_nTagNo = (short) 0x05;
			data.m_nTagType = 1;
			data.m_nTagValueCount = 1;
			// The altitude reference is always 0, paired with the altitude rational below.
			data.m_ValueDWORD = 0;
			pGPS.add(JPEG_GPS_INFO2.newIndtance(data));
		}
		if (pGpsIfd.m_GpsPoint.m_UsedFlag)
		{
			// GPSMeasureMode
			data.Init();
			data.m_nTagNo = (short) 0x0a;
			data.m_nTagType = 2;
			data.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("3");
			data.m_nTagValueCount = data.m_pCharValue.length;
			pGPS.add(JPEG_GPS_INFO2.newIndtance(data));
		}
		if (pGpsIfd.m_HouiMakita != Double.MAX_VALUE)
		{
			// GPSDestBearingRef
			data.Init();
			data.m_nTagNo = (short) 0x17;
			data.m_nTagType = 2;
			data.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("T");
			data.m_nTagValueCount = data.m_pCharValue.length;
			pGPS.add(JPEG_GPS_INFO2.newIndtance(data));
		}
		if (pGpsIfd.m_DestDistance != Double.MAX_VALUE)
		{
			// GPSDestDistanceRef
			data.Init();
			data.m_nTagNo = (short) 0x19;
			data.m_nTagType = 2;
			data.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("K");
			data.m_nTagValueCount = data.m_pCharValue.length;
			pGPS.add(JPEG_GPS_INFO2.newIndtance(data));
		}
		if (pGpsIfd.m_GpsPoint.m_UsedFlag)
		{
			// GPSLatitude
			data.Init();
			data.m_nTagNo = (short) 0x02;
			data.m_nTagType = 5;
			data.m_nTagValueCount = 3;
			// Degrees and minutes are whole rationals over 1, while seconds keep six decimals:
			// 12.345678 becomes 12345678/1000000.
			data.m_TagValue[0] = pGpsIfd.m_GpsPoint.m_LatDo;
			data.m_TagValue2[0] = 1;
			data.m_TagValue[1] = pGpsIfd.m_GpsPoint.m_LatFun;
			data.m_TagValue2[1] = 1;
			data.m_TagValue[2] = (int)(pGpsIfd.m_GpsPoint.m_LatByo * 1000000.0);
			data.m_TagValue2[2] = 1000000;
			pGPS.add(JPEG_GPS_INFO2.newIndtance(data));

			// GPSLongitude
			data.Init();
			data.m_nTagNo = (short) 0x04;
			data.m_nTagType = 5;
			data.m_nTagValueCount = 3;
			data.m_TagValue[0] = pGpsIfd.m_GpsPoint.m_LonDo;
			data.m_TagValue2[0] = 1;
			data.m_TagValue[1] = pGpsIfd.m_GpsPoint.m_LonFun;
			data.m_TagValue2[1] = 1;
			data.m_TagValue[2] = (int)(pGpsIfd.m_GpsPoint.m_LonByo * 1000000.0);
			data.m_TagValue2[2] = 1000000;
			pGPS.add(JPEG_GPS_INFO2.newIndtance(data));
		}
		if (pGpsIfd.m_GpsPoint.m_UsedFlag)
		{
			// GPSAltitude
			data.Init();
			data.m_nTagNo = (short) 0x06;
			data.m_nTagValueCount = 1;
			data.m_nTagType = 5;
			// Result of suti_cut with arguments 3 and 1, stored as thousandths over 1000.
			double cut = jkeisan.suti_cut(pGpsIfd.m_HyokoHeight, 3, 1);
			data.m_TagValue[0] = (int)(cut * 1000.0);
			data.m_TagValue2[0] = 1000;
			pGPS.add(JPEG_GPS_INFO2.newIndtance(data));
		}
		if (pGpsIfd.m_GpsPoint.m_UsedFlag)
		{
			// GPSDOP
			data.Init();
			data.m_nTagNo = (short) 0x0b;
			data.m_nTagType = 5;
			data.m_nTagValueCount = 1;
			// The dilution of precision value keeps two decimals over 100.
			data.m_TagValue[0] = (int)(pGpsIfd.m_dop * 100.0);
			data.m_TagValue2[0] = 100;
			pGPS.add(JPEG_GPS_INFO2.newIndtance(data));
		}
		if (pGpsIfd.m_HouiZihoku != Double.MAX_VALUE && pGpsIfd.m_AruqHoui == Double.MAX_VALUE)
		{
			// GPSImgDirection 磁北
			data.Init();
			data.m_nTagNo = (short) 0x11;
			data.m_nTagType = 5;
			data.m_nTagValueCount = 1;
			data.m_TagValue[0] = (int)(pGpsIfd.m_HouiZihoku * 100.0);
			data.m_TagValue2[0] = 100;
			pGPS.add(JPEG_GPS_INFO2.newIndtance(data));
		}
		if (pGpsIfd.m_DestPoint.m_UsedFlag)
		{
			// GPSDestLatitude
			data.Init();
			data.m_nTagNo = (short) 0x14;
			data.m_nTagType = 5;
			data.m_nTagValueCount = 3;
			data.m_TagValue[0] = pGpsIfd.m_DestPoint.m_LatDo;
			data.m_TagValue2[0] = 1;
			data.m_TagValue[1] = pGpsIfd.m_DestPoint.m_LatFun;
			data.m_TagValue2[1] = 1;
			// Destination seconds keep only two decimals, unlike the capture point's six.
			data.m_TagValue[2] = (int)(pGpsIfd.m_DestPoint.m_LatByo * 100.0);
			data.m_TagValue2[2] = 100;
			pGPS.add(JPEG_GPS_INFO2.newIndtance(data));

			// GPSDestLongitude
			data.Init();
			data.m_nTagNo = (short) 0x16;
			data.m_nTagType = 5;
			data.m_nTagValueCount = 3;
			data.m_TagValue[0] = pGpsIfd.m_DestPoint.m_LonDo;
			data.m_TagValue2[0] = 1;
			data.m_TagValue[1] = pGpsIfd.m_DestPoint.m_LonFun;
			data.m_TagValue2[1] = 1;
			data.m_TagValue[2] = (int)(pGpsIfd.m_DestPoint.m_LonByo * 100.0);
			data.m_TagValue2[2] = 100;
			pGPS.add(JPEG_GPS_INFO2.newIndtance(data));
		}
		if (pGpsIfd.m_HouiMakita != Double.MAX_VALUE)
		{
			// GPSDestBearing
			data.Init();
			data.m_nTagNo = (short) 0x18;
			data.m_nTagType = 5;
			data.m_nTagValueCount = 1;
			data.m_TagValue[0] = (int)(pGpsIfd.m_HouiMakita * 100.0);
			data.m_TagValue2[0] = 100;
			pGPS.add(JPEG_GPS_INFO2.newIndtance(data));
		}
		if (pGpsIfd.m_DestDistance != Double.MAX_VALUE)
		{
			// GPSDestDistance km
			data.Init();
			data.m_nTagNo = (short) 0x1a;
			data.m_nTagType = 5;
			data.m_nTagValueCount = 1;
			// The value is divided by 1000 to match the "K" reference, then kept to six decimals:
			// 1500 becomes 1500000/1000000, that is 1.5.
			data.m_TagValue[0] = (int)(pGpsIfd.m_DestDistance / 1000.0 * 1000000.0);
			data.m_TagValue2[0] = 1000000;
			pGPS.add(JPEG_GPS_INFO2.newIndtance(data));
		}
		data.Init();
	}

	/**
	 * Fills t from DateTimeOriginal or DateTimeDigitized, whichever entry the Exif IFD lists
	 * first, and returns whether one parsed. With nLimit 1, positions at or past 32000, the size
	 * passed to LoadBinarydata, give false.
	 */
	public boolean GetDegitalmakeDate(String csv, SYSTEMTIME t, int nLimit)
	{
		t.Free();
		boolean bFound = false;
		byte[] pData = jbase.LoadBinarydata( csv, 32000);
		if (pData == null || pData.length == 0)
			return	false;

		JByteArrayPointerGrassfight pa = null;
		try
		{

			JLong nA = new JLong();
			// Index 2 skips SOI. Each APP0 is skipped by its length plus the 2 marker bytes, and
			// the first non-APP0 marker must be APP1.
			int	nPointer = 2;
			boolean boolAPP1Found = false;

			while (true)
			{

				HexToDecimal(pData, nPointer, 2, nA, false);
				JLong nB = new JLong();
				if (nA.GetValue() != 0xffe0)
					break;
				HexToDecimal(pData, nPointer + 2, 2, nB, false);
				nPointer += nB.GetValue() + 2;
			}
			if (nA.GetValue() == 0xffe1)
				boolAPP1Found = true;

			if (boolAPP1Found == false)
				return false;

			pa = new JByteArrayPointerGrassfight();
			pa.SetMainDataBytes(pData);

			// Used as the index of the APP1 marker; its TIFF header is 10 bytes further and IFD0
			// 18 bytes further.
			long accessPoint1 = pa.SetPointerAdd(nPointer);
			// TIFFヘッダの先頭
			long nTiffHeader = accessPoint1 + 10;
			pa.SetPointerDirect(nTiffHeader);

			int Ia = (pa.getPointerShort()& 0xffff);
			// "MM" のときだけビッグエンディアン
			boolean fBigEndian = false;
			// Only "MM" selects big-endian; anything else is read as little-endian.
			if (Ia == 0x4d4d)
				fBigEndian = true;

			long nOffsetToIFD0 = accessPoint1 + 18;
			pa.SetPointerDirect(nOffsetToIFD0);

			int nIFD0Size = pa.getPointerShortA(fBigEndian);

			int	IfdLength = 12;			// IFD一つの長さ固定 12バイト

			long IFD0TagPoint = nOffsetToIFD0 + 2;
			long ExifPointerAddress = 0;

			for (int t1 = 0; t1 < nIFD0Size; t1++)
			{
				pa.SetPointerDirect(IFD0TagPoint + t1 * IfdLength);
				int TagNo = pa.getPointerShortA(fBigEndian) & 0xffff;
				if (TagNo == 0x8769)
				{
					pa.SetPointerDirect(IFD0TagPoint + t1 * IfdLength + 8);
					// Adding 10 turns a TIFF offset into a distance from the APP1 marker, and
					// accessPoint1 is added below.
					ExifPointerAddress = pa.getPointerIntA(fBigEndian) + 10;
					break;
				}
			}

			long nOffsetToExifIFD64 = ExifPointerAddress;
			if (nOffsetToExifIFD64 == 0)
				return	false;
			nOffsetToExifIFD64 += accessPoint1;

			if (nLimit == 1 && nOffsetToExifIFD64 >= 32000)
				return false;

			pa.SetPointerDirect(nOffsetToExifIFD64);
			int nExifIFDSize = pa.getPointerShortA(fBigEndian);

			long IFDExifTagPoint = nOffsetToExifIFD64 + 2;

			// ここでは、EXIFのタグ(DateTimeOriginal / DateTimeDigitized)を取りに行く
			for (int t1 = 0; t1 < nExifIFDSize; t1++)
			{
				pa.SetPointerDirect(IFDExifTagPoint + t1 * IfdLength);
				int TagNo = pa.getPointerShortA(fBigEndian) & 0xffff;
				if (TagNo == 0x9003
						|| TagNo == 0x9004
						)
				{

					pa.SetPointerDirect(IFDExifTagPoint + t1 * IfdLength + 8);
					// Here the offset is added straight to the TIFF header index.
					long nValuePoint = nTiffHeader + pa.getPointerIntA(fBigEndian);
					if (nLimit == 1 && nValuePoint >= 32000)
						return	false;

					// とりに行く。
					pa.SetPointerDirect(nValuePoint);
					// Dropping ':' and ' ' leaves only the digits for SYSTEMTIME.ParseDate.
					String strT = jbase.ShiftJisMemoryToUnicode(pa.getPointerShiftJisNo0()).replace(":", "").replace(" ", "");
					try {
						// A parse failure returns false at once, leaving t as Free() left it.
						t.Copy(SYSTEMTIME.ParseDate(strT));
						bFound = true;
					} catch (Throwable e) {
						pa.Close();
						return false;
					}

					break;
				}
			}
		}catch (Throwable e)
		{

		}
		if (pa != null)
			pa.Close();


		return bFound;
	}

	/**
	 * Returns the thumbnail bytes named by tags 0x201 and 0x202 of the 1st IFD, or null when there
	 * is no APP1, no 1st IFD, no offset or length, or the range runs past the loaded data.
	 */
	public byte[] GetThumbnailData(String csv)
	{
		byte[] pData = jbase.LoadBinarydata( csv, 90000);
		if (pData == null || pData.length == 0)
			return	null;

		JByteArrayPointerGrassfight pa = null;
		try
		{
			JLong nA = new JLong();
			int	nPointer = 2;

			while (true)
			{
				HexToDecimal(pData, nPointer, 2, nA, false);
				JLong nB = new JLong();
				if (nA.GetValue() != 0xffe0)
					break;
				HexToDecimal(pData, nPointer + 2, 2, nB, false);
				nPointer += nB.GetValue() + 2;
			}
			if (nA.GetValue() != 0xffe1)
				return	null;

			pa = new JByteArrayPointerGrassfight();
			pa.SetMainDataBytes(pData);

			long accessPoint1 = pa.SetPointerAdd(nPointer);
			pa.SetPointerDirect(accessPoint1 + 10);
			int Ia = (pa.getPointerShort()) & 0xffff;
			boolean fBigEndian = false;
			if (Ia == 0x4d4d)
				fBigEndian = true;

			long nOffsetToIFD0 = accessPoint1 + 18;
			pa.SetPointerDirect(nOffsetToIFD0);
			// IFD0 の後ろにある 1th IFD へのオフセット
			pa.SetPointerDirect(nOffsetToIFD0 + 2 + pa.getPointerShortA(fBigEndian) * 12);
			// IFD0's next-IFD field follows its count and 12-byte entries; zero means there is no
			// 1st IFD.
			long n1thIFDOffset = pa.getPointerIntA(fBigEndian);
			if (n1thIFDOffset == 0)
			{
				pa.Close();
				return	null;
			}

			long n1thIFD = n1thIFDOffset + 10 + accessPoint1;
			pa.SetPointerDirect(n1thIFD);
			int n1thIFDSize = pa.getPointerShortA(fBigEndian);
			long IFD1TagPoint = n1thIFD + 2;

			long nThumbnailOffset = 0;
			int	nThumbnailLen = 0;
			for (int t1 = 0; t1 < n1thIFDSize; t1++)
			{
				long nEntry = IFD1TagPoint + t1 * 12;
				pa.SetPointerDirect(nEntry);
				int TagNo = pa.getPointerShortA(fBigEndian) & 0xffff;
				if (TagNo == 0x201)
				{
					// JPEGInterchangeFormat
					pa.SetPointerDirect(nEntry + 8);
					// Adding 10 gives the distance from the APP1 marker; accessPoint1 is added
					// when copying.
					nThumbnailOffset = pa.getPointerIntA(fBigEndian) + 10;
				}
				if (TagNo == 0x202)
				{
					// JPEGInterchangeFormatLength
					pa.SetPointerDirect(nEntry + 8);
					nThumbnailLen = pa.getPointerIntA(fBigEndian);
				}
			}
			if (nThumbnailLen != 0 && nThumbnailOffset != 0)
			{
				long nThumbnailStart = nThumbnailOffset + accessPoint1;
				// Rejects negative values and ranges past the end of the loaded data before any
				// copy is made.
				if (nThumbnailLen < 0 || nThumbnailStart < 0
						|| nThumbnailStart + nThumbnailLen > pData.length)
				{
					pa.Close();
					return	null;
				}
				byte[] pThumbnail = new byte[nThumbnailLen];
				System.arraycopy(pData, (int) (nThumbnailOffset + accessPoint1), pThumbnail, 0, nThumbnailLen);
				jbase.FileCutter3(csv, 0);
				jbase.FileCutter3(csv, 1);
				return	pThumbnail;
			}
			return	null;
		}
		catch (Throwable e)
		{
		}
		if (pa != null)
			pa.Close();
		return	null;
	}

	// APP1 の TIFF ヘッダ以降を取り出す
	public byte[] GetApp1Area0(String csv)
	{
		// Returns the APP1 bytes from the TIFF header to the segment's end, so TIFF offsets index
		// the result directly.
		byte[] pData = jbase.LoadBinarydata( csv, 90000);
		if (pData == null || pData.length == 0)
			return	null;

		try
		{
			JLong nA = new JLong();
			int	nPointer = 2;
			JLong nB;

			while (true)
			{
				HexToDecimal(pData, nPointer, 2, nA, false);
				nB = new JLong();
				if (nA.GetValue() != 0xffe0)
					break;
				HexToDecimal(pData, nPointer + 2, 2, nB, false);
				nPointer += nB.GetValue() + 2;
			}
			if (nA.GetValue() != 0xffe1)
				return	null;

			HexToDecimal(pData, nPointer + 2, 2, nB, false);
			// 長さ2バイトと "Exif\0\0" 6バイトを除く
			int	nLength = (int) nB.GetValue() - 8;
			// The length field counts itself and the 6 "Exif" bytes, hence minus 8. A length of
			// 1000 yields 992 bytes copied from marker + 10.
			byte[] pArea = new byte[nLength];
			System.arraycopy(pData, nPointer + 2 + 8, pArea, 0, nLength);
			return	pArea;
		}
		catch (Throwable e)
		{
			return	null;
		}
	}

	/**
	 * Returns copies of selected 1st IFD entries from the source APP1, an empty list when IFD0 is
	 * followed by none of them, or null when there is no APP1 or an entry cannot be parsed.
	 */
	public ArrayList<JPEG_GPS_INFO2> Get1StThumbnailDataArea(String csv)
	{
		byte[] pData = GetApp1Area0( csv);
		if (pData == null)
			return	null;

		JByteArrayPointerGrassfight pa = new JByteArrayPointerGrassfight();
		pa.SetMainDataBytes(pData);

		ArrayList<JPEG_GPS_INFO2> pThumnail;

		pThumnail = new ArrayList<JPEG_GPS_INFO2>();

		try
		{

			boolean fBigEndian;
			pa.SetPointerDirect( 0);
			int X = (pa.getPointerShort())&0xffff;
			// Unlike the readers above, anything other than "II" is read as big-endian.
			if (X == 0x4949)
				fBigEndian = false;
			else
				fBigEndian = true;
			pa.getPointerShort();	// 0x002A


			// The buffer starts at the TIFF header, so offsets are used as they are, without +10.
			long nFirstIFDOffset = pa.getPointerIntA(fBigEndian);
			pa.SetPointerDirect(nFirstIFDOffset);

			int TagNum = (pa.getPointerShortA(fBigEndian));
			int i = 0;

			// 0th IFD は読み飛ばす
			for (i = 0; i < TagNum; i++)
			{
				// Each 12-byte IFD0 entry is read and discarded so that the pointer ends on the
				// next-IFD field.
				pa.getPointerShortA(fBigEndian);
				pa.getPointerShortA(fBigEndian);
				pa.getPointerIntA(fBigEndian);
				pa.getPointerIntA(fBigEndian);
			}
			// 1 th IFDを取得開始
			long Get1StThumbnailDataArea_1ThStartAddress = pa.getPointerIntA(fBigEndian);
			pa.SetPointerDirect(Get1StThumbnailDataArea_1ThStartAddress);
			TagNum = (pa.getPointerShortA(fBigEndian));

			for (i = 0; i < TagNum; i++)
			{
				long nEntry = pa.GetPointer();
				// The entry start is kept so that GetTagData can parse the full entry from it.
				short	TagNo = ((pa.getPointerShortA(fBigEndian)));

				// Compression, XResolution, YResolution, ResolutionUnit, JPEGInterchangeFormat(Length) だけ拾う
				if (TagNo != 259 && TagNo != 282 && TagNo != 283 && TagNo != 296
						&& TagNo != 513 && TagNo != 514)
				{
					pa.getPointerShortA(fBigEndian);
					pa.getPointerIntA(fBigEndian);
					pa.getPointerIntA(fBigEndian);
					continue;
				}

				JPEG_GPS_INFO2 Tagt = GetTagData(pData, (int) nEntry, fBigEndian);
				if (Tagt == null)
				{
					// One unreadable entry discards the whole list, so no partial thumbnail IFD is
					// written.
					pThumnail = null;
					break;
				}
				pThumnail.add(Tagt);
				pa.getPointerShortA(fBigEndian);
				pa.getPointerIntA(fBigEndian);
				pa.getPointerIntA(fBigEndian);
			}

			pa.Close();
		}catch(Throwable e)
		{
			pa.Close();
		}
		return	pThumnail;
	}

	/**
	 * True only when the file has a readable capture date within the first 32000 bytes and both
	 * GPSLatitude (2) and GPSLongitude (4) are found.
	 */
	public static boolean GetGpsTag2(String csv)
	{
		CExifGradeDiSord b = new CExifGradeDiSord();
		SYSTEMTIME t = new SYSTEMTIME();
		if (!b.GetDegitalmakeDate(csv, t, 1))
			return false;
		JDofunbyo a = new JDofunbyo();
		boolean x = b.GetGpstag(csv, a, 0x0002);
		boolean y = b.GetGpstag(csv, a, 0x0004);

		// 緯度と経度の両方が取れたか
		if (x && y)
		{
			return	true;
		}
		return	false;
	}

	/**
	 * Degrees, minutes and seconds of one coordinate, as filled by GetGpstag.
	 */
	public static class JDofunbyo
	{
		public int	m_do;
		public int m_fun;
		public double m_byo;


		/**
		 * True only when all three parts are zero.
		 */
		public boolean IsZero()
		{
			if (m_do == 0 && m_fun == 0 && m_byo == 0)
				return	true;
			else
				return false;

		}
	};
	/**
	 * Finds the GPS IFD through IFD0's 34853 entry and reads the rational triple of tag nMode into
	 * pRetIt. A null load, a count below 3 or a zero denominator in the integer parts throws
	 * inside the try and gives false.
	 */
	public boolean GetGpstag(String csv, JDofunbyo pRetIt, int nMode)
	{
		byte[] pData = jbase.LoadBinarydata( csv, 32000);
		boolean bFound = false;

		JByteArrayPointerGrassfight pa = null;
		try
		{

			int	nPointer = 2;
			JLong nA = new JLong();
			boolean boolAPP1Found = false;

			while (true)
			{

				HexToDecimal(pData, nPointer, 2, nA, false);
				JLong nB = new JLong();
				if (nA.GetValue()!=  0xffe0)// APP0でないなら
					break;
				HexToDecimal(pData, nPointer + 2, 2, nB, false);
				nPointer = (int) (nPointer + (nB.GetValue() + 2));
			}
			if (nA.GetValue() == 0xffe1)
			{
				// APP1を読む
				boolAPP1Found = true;
			}

			if (boolAPP1Found == false)
				return false;

			pa = new JByteArrayPointerGrassfight();
			pa.SetMainDataBytes(pData);

			long nM = pa.SetPointerAdd(nPointer);
			pa.SetPointerDirect(nM + 10);
			int Ia = (pa.getPointerShort()) & 0xffff;
			boolean fBigEndian = false;
			if (Ia == 0x4d4d)
				fBigEndian = true;

			long nOffsetToIFD0 = nM + 18;
			pa.SetPointerDirect(nOffsetToIFD0);
			int nIFD0Size = pa.getPointerShortA(fBigEndian);

			int	IfdLength = 12;			// IFD一つの長さ固定 12バイト

			long IFD0TagPoint = nOffsetToIFD0 + 2;
			int t = 0;
			long GPSPointerAddress = 0;

			for (t = 0; t < nIFD0Size; t++)
			{
				pa.SetPointerDirect( IFD0TagPoint + t * IfdLength);
				int TagNo = pa.getPointerShortA(fBigEndian) &0xffff;
				if (TagNo == 34853)
				{
					pa.SetPointerDirect( IFD0TagPoint + t * IfdLength + 8);
					GPSPointerAddress = pa.getPointerIntA(fBigEndian) + 10;
					break;
				}
			}

			long nOffsetToGPSIFD = GPSPointerAddress;
			if (nOffsetToGPSIFD == 0)
				return	false;
			nOffsetToGPSIFD += nM;
			// GPS IFDs at or past 32000 are rejected, matching the size passed to LoadBinarydata.
			if (nOffsetToGPSIFD >= 32000)
				return false;
			pa.SetPointerDirect( nOffsetToGPSIFD);
			int nGPSIFDSize = pa.getPointerShortA(fBigEndian);

			long IFDGPSTagPoint = nOffsetToGPSIFD + 2;

			// ここでは、GPSIFDのタグを取りに行く
			for (t = 0; t < nGPSIFDSize; t++)
			{
				pa.SetPointerDirect( IFDGPSTagPoint + t * IfdLength);
				int TagNo = (pa.getPointerShortA(fBigEndian))&0xffff;
				if (TagNo == nMode)
				{
					pa.getPointerShortA(fBigEndian);	// 型
					int TagValueCount = (pa.getPointerIntA(fBigEndian));
					// 属性データ読み込み
					int ExifArrayPoint = (pa.getPointerIntA(fBigEndian));

					// Rational values always sit in the value area, so the entry's value field is
					// read as a TIFF offset.
					pa.SetPointerDirect( (nM + ExifArrayPoint + 10));
					int GPS5[] = new int[TagValueCount * 2];
					for( int i = 0;i<TagValueCount;i++)
					{
						GPS5[i * 2 + 0] = (pa.getPointerIntA(fBigEndian));
						GPS5[i * 2 + 1] = (pa.getPointerIntA(fBigEndian));
					}
					// Degrees and minutes are truncated to integers, while seconds keep the
					// fraction: 35/1, 40/1 and 1234567/1000000 give 35, 40 and 1.234567.
					pRetIt.m_do = (int)((double)GPS5[0 * 2 + 0] / GPS5[0 * 2 + 1]);
					pRetIt.m_fun = (int)((double)GPS5[1 * 2 + 0] / GPS5[1 * 2 + 1]);
					pRetIt.m_byo = (double)GPS5[2 * 2 + 0] / GPS5[2 * 2 + 1];
					bFound = true;
					break;
				}
			}
		}catch(Throwable e)
		{

		}
		if (pa != null)
			pa.Close();

		return	bFound;
	}
	/**
	 * Same search as the instance GetGpstag, but only the first rational is returned, for example
	 * the degrees part.
	 */
	public static boolean GetGpstag(String csv, JDouble pRetIt, int nMode)
	{
		byte[] pData = jbase.LoadBinarydata( csv, 32000);
		boolean bFound = false;

		JByteArrayPointerGrassfight pa = null;
		try
		{

			int	nPointer = 2;
			JLong nA = new JLong();
			boolean boolAPP1Found = false;

			while (true)
			{

				HexToDecimal(pData, nPointer, 2, nA, false);
				JLong nB = new JLong();
				if (nA.GetValue()!=  0xffe0)// APP0でないなら
					break;
				HexToDecimal(pData, nPointer + 2, 2, nB, false);
				nPointer = (int) (nPointer + (nB.GetValue() + 2));
			}
			if (nA.GetValue() == 0xffe1)
			{
				// APP1を読む
				boolAPP1Found = true;
			}

			if (boolAPP1Found == false)
				return false;

			pa = new JByteArrayPointerGrassfight();
			pa.SetMainDataBytes(pData);

			long nM = pa.SetPointerAdd(nPointer);
			pa.SetPointerDirect(nM + 10);
			int Ia = (pa.getPointerShort()) & 0xffff;
			boolean fBigEndian = false;
			if (Ia == 0x4d4d)
				fBigEndian = true;

			long nOffsetToIFD0 = nM + 18;
			pa.SetPointerDirect(nOffsetToIFD0);
			int nIFD0Size = pa.getPointerShortA(fBigEndian);

			int	IfdLength = 12;			// IFD一つの長さ固定 12バイト

			long IFD0TagPoint = nOffsetToIFD0 + 2;
			int t = 0;
			long GPSPointerAddress = 0;

			for (t = 0; t < nIFD0Size; t++)
			{
				pa.SetPointerDirect( IFD0TagPoint + t * IfdLength);
				int TagNo = pa.getPointerShortA(fBigEndian) &0xffff;
				if (TagNo == 34853)
				{
					pa.SetPointerDirect( IFD0TagPoint + t * IfdLength + 8);
					GPSPointerAddress = pa.getPointerIntA(fBigEndian) + 10;
					break;
				}
			}

			long nOffsetToGPSIFD = GPSPointerAddress;
			if (nOffsetToGPSIFD == 0)
				return	false;
			nOffsetToGPSIFD += nM;
			if (nOffsetToGPSIFD >= 32000)
				return false;
			pa.SetPointerDirect( nOffsetToGPSIFD);
			int nGPSIFDSize = pa.getPointerShortA(fBigEndian);

			long IFDGPSTagPoint = nOffsetToGPSIFD + 2;

			// ここでは、GPSIFDのタグを取りに行く
			for (t = 0; t < nGPSIFDSize; t++)
			{
				pa.SetPointerDirect( IFDGPSTagPoint + t * IfdLength);
				int TagNo = (pa.getPointerShortA(fBigEndian))&0xffff;
				if (TagNo == nMode)
				{
					pa.getPointerShortA(fBigEndian);	// 型
					int TagValueCount = (pa.getPointerIntA(fBigEndian));
					// 属性データ読み込み
					int ExifArrayPoint = (pa.getPointerIntA(fBigEndian));

					pa.SetPointerDirect( (nM + ExifArrayPoint + 10));
					int GPS5[] = new int[TagValueCount * 2];
					for( int i = 0;i<TagValueCount;i++)
					{
						GPS5[i * 2 + 0] = (pa.getPointerIntA(fBigEndian));
						GPS5[i * 2 + 1] = (pa.getPointerIntA(fBigEndian));
					}
					pRetIt.SetValue((double)GPS5[0 * 2 + 0] / GPS5[0 * 2 + 1]);
					bFound = true;
					break;
				}
			}
		}catch(Throwable e)
		{

		}
		if (pa != null)
			pa.Close();

		return	bFound;
	}

	// APP0/APP1 を取り除き、SOI と残りの本体を返す
	protected byte[] GMS2ProJpegReadToMemory(String szPath, JLong nLimit)
	{
		// Returns SOI followed by everything from the first marker that is neither APP0 nor APP1.
		// nLimit gets that length, -10 for a missing or unreadable file, or -1 when allocation
		// fails; the last APP0 seen is saved in m_pFFe0Memory.
		byte[] pData  = null;

		int dataLen = 0;

		try {
			File file = new File(szPath);
			if (!file.exists()) {
				nLimit.SetValue(-10);
				return	null;
			}
			long	nLenghOffset = file.length();
			dataLen = (int)nLenghOffset; 
			try {
				pData = new byte[dataLen];
			} catch (Throwable e) {
				nLimit.SetValue(-1);
				return null;
			}
			FileInputStream in = new FileInputStream(szPath);
			in.read(pData);
			in.close();


		} catch (Throwable e) {
			nLimit.SetValue(-10);
			return	null;
		}

		try
		{
			JLong nA = new JLong();
			int nPointer = 2;
			while (true)
			{

				HexToDecimal(pData, nPointer, 2, nA, false);
				JLong nB = new JLong();
				long nBlockLen;
				// Each APP0 is copied with its marker, so m_FFe0Size is its length field plus 2.
				if (nA.GetValue() == 0xffe0)
				{
					// APP0 は待避しておく
					HexToDecimal(pData, nPointer + 2, 2, nB, false);
					m_FFe0Size = (int) (2 + nB.GetValue());
					m_pFFe0Memory = new byte[m_FFe0Size];
					System.arraycopy(pData, nPointer, m_pFFe0Memory, 0, m_FFe0Size);
					nBlockLen = nB.GetValue();
				}
				else
				if (nA.GetValue() == 0xffe1)
				{
					HexToDecimal(pData, nPointer + 2, 2, nB, false);
					nBlockLen = nB.GetValue();
				}
				else
				{
					byte[] SOI = new byte[2];
					SOI[0] = (byte) 0xFF;
					SOI[1] = (byte) 0xd8;

					// Example: a 10000-byte file with APP0 length 16 at 2 and APP1 length 1000 at
					// 20 puts the body at 1022, so 2 + (10000 - 1022) = 8980 bytes.
					nLimit.SetValue((dataLen + 2 - (nPointer)));

					byte[] pReMake = null;
					try {
						 pReMake = new byte[(int) nLimit.GetValue()];
					} catch (Throwable e) {
						nLimit.SetValue(-1);
						return null;
					}

					System.arraycopy(SOI, 0, pReMake, 0, 2);
					System.arraycopy(pData, nPointer, pReMake, 2, dataLen - nPointer);

					return	pReMake;
				}
				// Segment length fields exclude the marker, so the next marker is at nBlockLen + 2
				// past this one.
				nPointer = (int) (nPointer + (nBlockLen + 2));
			}
		}catch(Throwable e)
			{
			// A parse error returns null without setting nLimit, which DataSetupper reports as -1.
			e.toString();
			return	null;
			}
	}

	/**
	 * Returns the whole first APP1 segment after any APP0 segments, marker included, or null when
	 * the next marker is not APP1.
	 */
	public static byte[] GetAllExif(String csv)
	{
		byte[] tapMemory = null;

		try {
			File file = new File(csv);
			if (!file.exists())
				return	null;
			long	FileLen = file.length();
			try {
				tapMemory = new byte[(int)FileLen];
			} catch (Throwable e) {
				return null;
			}
			FileInputStream in = new FileInputStream(csv);
			in.read(tapMemory);
			in.close();

		} catch (Throwable e) {
			return	null;
		}

		try
		{

			JLong nA = new JLong();
			int nPointer = 2;
			JLong nB = null;
			while (true)
			{

				HexToDecimal(tapMemory, nPointer, 2, nA, false);
				nB = new JLong();
				if (nA.GetValue() != 0xffe0)
					break;
				HexToDecimal(tapMemory, nPointer + 2, 2, nB, false);
				nPointer = (int) (nPointer + (nB.GetValue() + 2));
			}

			if (nA.GetValue() != 0xffe1)
			{
				return	null;
			}

			JLong nLengthAPP1 = new JLong();
			HexToDecimal(tapMemory, nPointer + 2, 2, nLengthAPP1, false);
			byte[] pReMake;
			try {
				// Length field plus the 2 marker bytes gives the full segment size.
				pReMake = new byte[(int)nLengthAPP1.GetValue() + 2];
			} catch (Throwable e) {
				return null;
			}
			System.arraycopy(tapMemory, nPointer, pReMake, 0, (int)nLengthAPP1.GetValue() + 2);

			return	pReMake;
		}catch (Throwable e)
		{
			e.toString();
		}
		return	null;
	}

	/**
	 * Returns the file from the first marker that is neither APP0 nor APP1 to its end, without
	 * SOI.
	 */
	public static byte[] GetAllBODY_ffdb(String csv)
	{
		byte[] tapMemory = null;
		int dataLen = 0;

		try {
			File file = new File(csv);
			if (!file.exists())
				return	null;
			long	FileLen = file.length();
			dataLen = (int)FileLen;
			try {
				tapMemory = new byte[dataLen];
			} catch (Throwable e) {
				return null;
			}
			FileInputStream in = new FileInputStream(csv);
			in.read(tapMemory);
			in.close();


		} catch (Throwable e) {
			return	null;
		}

		try
		{

			JLong nA = new JLong();
			int	nPointer = 2;

			// APP0 / APP1 を読み飛ばす
			while (true)
			{

				HexToDecimal(tapMemory, nPointer, 2, nA, false);
				JLong nB = new JLong();
				// APP0 and APP1 are skipped in any order and any number.
				if (nA.GetValue() != 0xffe0 && nA.GetValue() != 0xffe1)
					break;
				HexToDecimal(tapMemory, nPointer + 2, 2, nB, false);
				nPointer = (int) (nPointer + (nB.GetValue() + 2));
			}

			int	encc = nPointer;
			byte[] pReMake;
			try {
				pReMake = new byte[dataLen - encc];
			} catch (Throwable e) {
				return null;
			}

			System.arraycopy(tapMemory, encc, pReMake, 0, (int)(dataLen - encc));

			return	pReMake;
		}catch(Throwable e)
		{
			String str;
			str = e.toString();
		}
		return	null;
	}
/**
 * Reads FocalLength (0x920a) from the Exif IFD as numerator over denominator, for example
 * 4200/1000 gives 4.2. Returns false when there is no APP1, no Exif IFD or no such tag.
 */
public	boolean GetSyoutenKyori(String csv, JDouble t)
{
	byte[] pData;
	boolean bFound = false;

	pData = jbase.LoadBinarydata( csv, 32000);
	if (pData == null || pData.length == 0)
		return	false;

	JByteArrayPointerGrassfight pa = null;
	try
	{

		JLong nA = new JLong();
		int	nPointer = 2;
		boolean boolAPP1Found = false;

		while (true)
		{

			HexToDecimal(pData, nPointer, 2, nA, false);
			JLong nB = new JLong();
			if (nA.GetValue() != 0xffe0)
				break;
			HexToDecimal(pData, nPointer + 2, 2, nB, false);
			nPointer += (nB.GetValue() + 2);
		}
		if (nA.GetValue() == 0xffe1)
		{
			boolAPP1Found = true;
		}

		if (boolAPP1Found == false)
			return false;

		pa = new JByteArrayPointerGrassfight();
		pa.SetMainDataBytes(pData);


		long accessPoint1 = pa.SetPointerAdd(nPointer);
		pa.SetPointerDirect(accessPoint1 + 10);
		int Ia = (pa.getPointerShort()) & 0xffff;
		boolean fBigEndian = false;
		if (Ia == 0x4d4d)
			fBigEndian = true;

		long nOffsetToIFD0 = accessPoint1 + 18;
		pa.SetPointerDirect(nOffsetToIFD0);

		int nIFD0Size = pa.getPointerShortA( fBigEndian);

		int	IfdLength = 12;			// IFD一つの長さ固定 12バイト

		long IFD0TagPoint = nOffsetToIFD0 + 2;
		int t1 = 0;
		long ExifPointerAddress = 0;

		for (t1 = 0; t1 < nIFD0Size; t1++)
		{
			pa.SetPointerDirect(IFD0TagPoint + t1 * IfdLength);
			int TagNo = pa.getPointerShortA(fBigEndian) & 0xffff;
			if (TagNo == 0x8769)
			{
				pa.SetPointerDirect( IFD0TagPoint + t1 * IfdLength + 8);
				ExifPointerAddress = pa.getPointerIntA(fBigEndian) + 10;
				break;
			}
		}

		long nOffsetToExifIFD64 = ExifPointerAddress;
		if (nOffsetToExifIFD64 == 0)
			return	false;
		nOffsetToExifIFD64 += accessPoint1;

		// An Exif IFD at or past 32000 is rejected here regardless of any limit argument.
		if (nOffsetToExifIFD64 >= 32000)
			return false;

		pa.SetPointerDirect(nOffsetToExifIFD64);
		int nExifIFDSize = pa.getPointerShortA(fBigEndian);

		// ここでは、EXIFのタグ(FocalLength)を取りに行く
		long IFDExifTagPoint = nOffsetToExifIFD64 + 2;
		for (t1 = 0; t1 < nExifIFDSize; t1 ++)
		{
			pa.SetPointerDirect(IFDExifTagPoint + t1 * IfdLength);
			int TagNo = pa.getPointerShortA(fBigEndian) & 0xffff;
			if (TagNo == 0x920a)
			{
				pa.getPointerShortA(fBigEndian);	// 型
				int TagValueCount = (pa.getPointerIntA(fBigEndian));
				// 属性データ読み込み
				int ExifArrayPoint = (pa.getPointerIntA(fBigEndian));

				pa.SetPointerDirect(( accessPoint1 + ExifArrayPoint + 10));
				int GPS5[] = new int[TagValueCount * 2];
				for (int i = 0; i < TagValueCount; i++)
				{
					GPS5[i * 2 + 0] = (pa.getPointerIntA(fBigEndian));
					GPS5[i * 2 + 1] = (pa.getPointerIntA(fBigEndian));
				}
				// Only the first rational is used.
				t.SetValue( (double)GPS5[0] / GPS5[1]);
				bFound = true;
				break;
			}
		}
	}catch(Throwable e)
	{

	}
	if (pa != null)
		pa.Close();

	return	bFound;
}

/**
 * Parses one 12-byte IFD entry at nA of a buffer that begins at the TIFF header, so offsets index
 * planBuff directly. Returns null for SHORT counts over 2, LONG counts other than 1, or a read
 * failure; for other types only number, type and count are filled.
 */
JPEG_GPS_INFO2 GetTagData(byte[] planBuff, int nA, boolean fBigEndian)
{
	JPEG_GPS_INFO2 pToolTipbyte;

	pToolTipbyte = new JPEG_GPS_INFO2();
	pToolTipbyte.Init();

	JByteArrayPointerGrassfight pa = new JByteArrayPointerGrassfight();
	pa.SetMainDataBytes(planBuff);
	try
	{
		pa.SetPointerDirect(nA);
		short	TagNo = (short) (pa.getPointerShortA(fBigEndian) & 0xffff);
		pToolTipbyte.m_nTagNo = TagNo;
		short	TagType = (short) (pa.getPointerShortA(fBigEndian) & 0xffff);
		int TagValueCount = (pa.getPointerIntA(fBigEndian));

		pToolTipbyte.m_nTagType = TagType;
		pToolTipbyte.m_nTagValueCount = TagValueCount;
		if (TagType == 5)
		{
			// 属性データ読み込み
			long ExifArrayPoint = (pa.getPointerIntA(fBigEndian));
			// RATIONAL values are read from the value area as numerator and denominator pairs.
			pa.SetPointerDirect( ExifArrayPoint);

			int i = 0;

			for (i = 0; i < TagValueCount; i ++)
			{
				pToolTipbyte.m_TagValue[i] = (pa.getPointerIntA(fBigEndian));

				pToolTipbyte.m_TagValue2[i] = pa.getPointerIntA(fBigEndian);
			}

		}
		if (TagType == 3)
		{
			// Up to two SHORTs fit in the value field and are packed into m_ValueDWORD by
			// ShortToInt.
			if (TagValueCount > 2)
				return	null;
			short shortValues[] = new short[2];
			shortValues[0] = (pa.getPointerShortA(fBigEndian));
			if (TagValueCount == 2)
				shortValues[1] = (pa.getPointerShortA(fBigEndian));

			int ExifArrayPoint = JPrimitiveConv2003.ShortToInt(shortValues);
			pToolTipbyte.m_ValueDWORD = ExifArrayPoint;
		}
		if (TagType == 4)
		{
			if (TagValueCount != 1)
				return	null;
			pToolTipbyte.m_ValueDWORD = pa.getPointerIntA(fBigEndian);
		}
	}
	catch (Throwable e)
	{
		pa.Close();
		return	null;
	}
	pa.Close();
	return	pToolTipbyte;
}

/**
 * Multiplies milliseconds by 10000 and adds a fixed offset; ConvertOfFiletime2JavaMiriTime
 * reverses both steps.
 */
public static 	long ConvertOfJavaMiriTime2Filetime(long it)
{
	long	t;

	t = (long)it;
	t = t * 10000L;
	t = t + 116445060000000000L;
	return	t;
}
/**
 * The current instant converted to the fixed-offset unit and back, then split into fields in the
 * default calendar's zone.
 */
static public SYSTEMTIME GetLocalTime()
{
	long fileTime;
	SYSTEMTIME t = null;
	fileTime = GetLocalTimeF();
	t = FileTimeToSystemTime(fileTime);

	return t;
}
/**
 * The returned value comes only from Date.getTime(), the current instant in milliseconds, passed
 * through ConvertOfJavaMiriTime2Filetime.
 */
public static long GetLocalTimeF()
{
	Date d = new Date();
	Calendar cal = Calendar.getInstance();
	cal.setTimeZone(TimeZone.getTimeZone("Japan"));
	cal.getTimeInMillis();
	cal.setTimeZone(TimeZone.getTimeZone("UTC"));
	cal.getTimeInMillis();
	return ConvertOfJavaMiriTime2Filetime(d.getTime());
}
/**
 * Fields are taken from a Calendar set to UTC; the month gets +1 because Calendar months start at
 * 0.
 */
public SYSTEMTIME  GetSystemTime()
{
	Calendar cal = Calendar.getInstance();
    cal.setTimeZone(TimeZone.getTimeZone("UTC"));
     
	SYSTEMTIME t1 = new SYSTEMTIME();
	t1.wYear = (short) cal.get(Calendar.YEAR);
	t1.wMonth = (short) (cal.get(Calendar.MONTH)+1);
	t1.wDay = (short) (cal.get(Calendar.DAY_OF_MONTH));
	t1.wHour = (short) (cal.get(Calendar.HOUR_OF_DAY));
	t1.wMinute = (short) (cal.get(Calendar.MINUTE));
	t1.wSecond = (short) (cal.get(Calendar.SECOND));
	t1.wMilliseconds = (short) (cal.get(Calendar.MILLISECOND));

	return t1;
}

/**
 * Inverse of ConvertOfJavaMiriTime2Filetime: subtracts the same offset, then divides by 10000,
 * dropping any sub-millisecond remainder.
 */
public static 	long ConvertOfFiletime2JavaMiriTime(long t)
{
	t = t - 116445060000000000L;
	t /= 10000L;
	return	t;
}
/**
 * Splits the time into fields using Calendar.getInstance(), so the result follows the default time
 * zone.
 */
static public SYSTEMTIME FileTimeToSystemTime(long nMiriTime)
{
	SYSTEMTIME t = new SYSTEMTIME();

	long q = 0;

	q = ConvertOfFiletime2JavaMiriTime(nMiriTime);
	Calendar now = Calendar.getInstance();
	now.setTimeInMillis(q);
	t.wYear = (short) now.get(Calendar.YEAR);
	t.wMonth = (short) (now.get(Calendar.MONTH)+1);
	t.wDay = (short) (now.get(Calendar.DAY_OF_MONTH));
	t.wHour = (short) (now.get(Calendar.HOUR_OF_DAY));
	t.wMinute = (short) (now.get(Calendar.MINUTE));
	t.wSecond = (short) (now.get(Calendar.SECOND));
	t.wMilliseconds = (short) (now.get(Calendar.MILLISECOND));

	return t;
}
/**
 * Orders entries by tag number read as unsigned 16 bits, comparing each position with every later
 * one. Swaps move entry contents through Copy, so the list keeps the same element objects.
 */
protected void SortOfJPEG_GPS_INFO2(ArrayList<JPEG_GPS_INFO2> data)
{

	JPEG_GPS_INFO2 pData;

	int	i1 = 0;
	int	j = 0;

	int nSorted = (data.size());
	for (i1 = 0; i1 < (nSorted - 1); i1++) {
		for (j = i1 + 1; j < nSorted; j++) {
			// Masking with 0xffff keeps tags such as 0x8825 from sorting as negative shorts before
			// 0x10e.
			if ((data.get(i1).m_nTagNo & 0xffff) > (data.get(j).m_nTagNo& 0xffff)) {
				pData = new JPEG_GPS_INFO2();
				pData.Copy(data.get(j));
				data.get( j).Copy(data.get(i1));
				data.get( i1).Copy(pData);
				pData.Init();
			}

		}

	}

	return;
}
}
