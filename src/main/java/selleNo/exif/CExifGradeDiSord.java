/*
 * Rebuilds a JPEG with a newly generated Exif APP1 segment, and reads selected Exif values back
 * out of JPEG files. On the write path, DataSetupper loads the source with
 * GMS2ProJpegReadToMemory, which drops the leading APP0/APP1 segments. It then fills three tag
 * lists for IFD0, the Exif IFD and the GPS IFD (SetGpsIfd supplies the GPS one), sorts each list
 * with SortOfJPEG_GPS_INFO2, and has MakeExifHeader serialise them through MakeIfdBlock into the
 * shared m_pFFe1Memory buffer. MakeIfdBlock records where the two IFD pointer values sit in
 * m_indexCallGpsIFD34665/34853, so MakeExifHeader can patch them once it knows where the next
 * block starts; that is why IFD0 must be written first. The readers skip APP0 segments, require an
 * APP1 next, follow IFD0 to the Exif or GPS IFD, and decode a date string or RATIONAL values,
 * while the static helpers convert between Java milliseconds, a 10000-ticks-per-millisecond count
 * and SYSTEMTIME fields.
 */
package selleNo.exif;

import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JLong;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * One instance carries the APP1 buffer, the scratch byte buffer and the recorded pointer positions
 * from call to call, so concurrent calls on one instance would interleave writes to that shared
 * state.
 */
public class CExifGradeDiSord {
	/**
	 * Byte widths passed to MakeBigendian as copy lengths for BYTE, SHORT and LONG values.
	 */
	final static protected int sizeofByte = 1;
	final static protected int sizeofShort = 2;
	final static protected int sizeofInt = 4;
	/**
	 * Scratch buffer returned by every MakeBigendian* call. Its contents are overwritten by the
	 * next call, so callers copy the bytes out before converting another value, and at most 16
	 * bytes fit.
	 */
	byte[] m_endianBuffer = new byte[0x10];
	/**
	 * Index in m_pFFe1Memory of the 4-byte value slot of the 0x8769 entry, recorded by
	 * MakeIfdBlock; MakeExifHeader writes the Exif IFD offset there, and zero means no such entry
	 * has been written.
	 */
	int m_indexCallGpsIFD34665 = 0;
	/**
	 * Index of the 4-byte value slot of the 0x8825 entry, which MakeExifHeader fills with the GPS
	 * IFD offset; zero means no such entry has been written.
	 */
	int m_indexCallGpsIFD34853 = 0;
	//こっちはコード入力を減らすために用意してある
	byte[] m_pFFe1Memory = new byte[128000];
	/**
	 * Number of leading bytes of m_pFFe1Memory that form the APP1 segment, as returned by
	 * MakeExifHeader.
	 */
	int m_FFe1Size = 0;
	/**
	 * Copy of the source's APP0 segment including its marker, filled by GMS2ProJpegReadToMemory
	 * together with m_FFe0Size; both stay null and 0 when the source has no APP0.
	 */
	byte[] m_pFFe0Memory = null;
	int m_FFe0Size = 0;
	public boolean m_RequestCompareCheck = false;
	//CExifDataSetupper
	//return -1 失敗（Disk容量不足
	//return -10 ファイルオープン失敗
	//return 1 正常
	/*Exifデータ書込み*/
	public int DataSetupper(CExifDataSetupper file,String FilenameIn , String FileName) {
		//input
		ArrayList<JPEG_GPS_INFO2> IfdList0X0000 = new ArrayList<>();
		// Each list becomes one IFD block: IFD0 above, then the Exif IFD entries and the GPS IFD
		// entries.
		ArrayList<JPEG_GPS_INFO2> IfdList0X8769 = new ArrayList<>();
		ArrayList<JPEG_GPS_INFO2> IfdList0X8825 = new ArrayList<>();
		//output

		/*初期化*/
		JLong mainFileSize = new JLong();
		// The returned buffer starts with a synthetic SOI followed by everything after the
		// source's leading APP0/APP1 segments. On failure it is null, and the length slot carries
		// -1 or -10 instead of a size.
		byte[] pFileBuffer = GMS2ProJpegReadToMemory(FilenameIn , mainFileSize);
		if(pFileBuffer == null){
			if(mainFileSize.GetValue() == -1){//容量不足 0xff
				return -1;
			}
			if(mainFileSize.GetValue() ==  -10){//ファイルオープン失敗 0xf6
				return -10;
			}
			// Any other failure value is reported as -1.
			return -1;
		}
		// One scratch entry is refilled for every tag, and Init() is called before each tag so
		// fields of the previous tag do not carry over.
		JPEG_GPS_INFO2 tagStruct = new JPEG_GPS_INFO2();

		/*ImageDescription(0x010E)タグの指定*/
		tagStruct.Init();
		// 0x010E is stored as type 2 with a count equal to the encoded byte length. When that
		// length exceeds 4 bytes, MakeIfdBlock places the bytes in the value area.
		tagStruct.m_nTagNo = 0x10e;

			tagStruct.m_nTagType = 2;//2 = ASCII
			tagStruct.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("撮影画像");//値入力
			tagStruct.m_nTagValueCount=tagStruct.m_pCharValue.length;
		IfdList0X0000.add(JPEG_GPS_INFO2.newIndtance(tagStruct));//値追加
		/*Exif IFDポインタ(0x8769)タグの指定*/
		tagStruct.Init();
		// -30871 is 0x8769 read as a signed 16-bit value. MakeIfdBlock recognises the pointer
		// entry by this number, writes a zero placeholder and records its position, so the value
		// set here is not what ends up in the file.
		tagStruct.m_nTagNo = -30871;
			tagStruct.m_nTagType = 4;//4 = LONG
			tagStruct.m_nTagValueCount=1;
			tagStruct.m_ValueDWORD = 0;
		IfdList0X0000.add(JPEG_GPS_INFO2.newIndtance(tagStruct));//値追加
		tagStruct.m_pCharValue = null;
		/*GPS IFDポインタ(0x8825)タグの指定*/
		tagStruct.Init();
		// -30683 is 0x8825 as a signed short. It is handled the same way and later patched with
		// the GPS IFD offset.
		tagStruct.m_nTagNo = -30683;
			tagStruct.m_nTagType = 4;//4 = LONG
			tagStruct.m_nTagValueCount=1;
			tagStruct.m_ValueDWORD = 0;
		IfdList0X0000.add(JPEG_GPS_INFO2.newIndtance(tagStruct));//値追加
		tagStruct.m_pCharValue = null;
		/*#9000(ExifVersion)　タグの指定*/
		tagStruct.Init();
		// -28672 is 0x9000. Its four bytes fit in the entry itself, so MakeIfdBlock writes them
		// inline.
		tagStruct.m_nTagNo = -28672;
		tagStruct.m_nTagType = 7;//7 = UNDEFINED
		tagStruct.m_nTagValueCount=4;
		tagStruct.m_pCharValue = new byte[4];
		tagStruct.m_pCharValue[0] = (byte)48;//0
		tagStruct.m_pCharValue[1] = (byte)50;//2
		tagStruct.m_pCharValue[2] = (byte)49;//1
		tagStruct.m_pCharValue[3] = (byte)48;//0
		IfdList0X8769.add(JPEG_GPS_INFO2.newIndtance(tagStruct));
		/*#9206　タグの指定*/
		if(file.m_SubjectDistance != Double.MAX_VALUE){
			tagStruct.Init();
			// -28154 is 0x9206.
			tagStruct.m_nTagNo = -28154;
			tagStruct.m_nTagType = 5;//5 = RATIONAL
			tagStruct.m_nTagValueCount=1;
			tagStruct.m_TagValue[0] = (int)(file.m_SubjectDistance * 1000);
			tagStruct.m_TagValue2[0] = 1000;
			IfdList0X8769.add(JPEG_GPS_INFO2.newIndtance(tagStruct));
		}
		/*#920A　タグの指定*/
		if(file.m_RenzSyoutenKyori != Double.MAX_VALUE){
			tagStruct.Init();
			// -28150 is 0x920A.
			tagStruct.m_nTagNo = -28150;
			tagStruct.m_nTagType = 5;//5 = RATIONAL
			tagStruct.m_nTagValueCount=1;
			// The tiny addition lifts a result such as 52.99999999999 just above 53, so the int
			// cast below yields 53000 rather than 52999.
			double rensyouten = jkeisan.suti_cut(file.m_RenzSyoutenKyori,3,1) + 0.00000001;
			tagStruct.m_TagValue[0] = (int)(rensyouten * 1000);
			tagStruct.m_TagValue2[0] = 1000;
			IfdList0X8769.add(JPEG_GPS_INFO2.newIndtance(tagStruct));
		}
		/*#A004(RelatedSoundFile)　タグの指定*/
		if(file.m_soundFile != null){
			// An empty name is treated like null and writes no tag.
			if(file.m_soundFile.compareTo("") != 0){
				tagStruct.Init();
				// -24572 is 0xA004. The field is fixed at 13 bytes, zero-filled first, and at most
				// 12 encoded bytes are copied in, so the last byte is always 0 and longer names
				// are cut at 12 bytes.
				tagStruct.m_nTagNo = -24572;
				tagStruct.m_nTagType = 2;//2 = ASCII
				tagStruct.m_nTagValueCount=13;
				tagStruct.m_pCharValue = new byte[13];
				Arrays.fill(tagStruct.m_pCharValue,(byte)0);//０Ｘ００で埋め尽くす
				byte[] soundName = jbase.UnicodeToShiftJisMemory_EOFPLAN(file.m_soundFile);
				System.arraycopy(soundName,0,tagStruct.m_pCharValue,0,Math.min(soundName.length,12));
				IfdList0X8769.add(JPEG_GPS_INFO2.newIndtance(tagStruct));
			}
		}
		/*#9004　タグの指定*/
		tagStruct.Init();
		// -28668 is 0x9004. The format below always yields 19 characters in the form YYYY:MM:DD
		// hh:mm:ss, which GetDegitalmakeDate parses back by fixed positions.
		tagStruct.m_nTagNo = -28668;
		String filetime = String.format("%04d:%02d:%02d %02d:%02d:%02d"
			,file.m_DateTime.wYear,file.m_DateTime.wMonth,file.m_DateTime.wDay
			,file.m_DateTime.wHour,file.m_DateTime.wMinute,file.m_DateTime.wSecond);
		tagStruct.m_nTagType = 2;//2 = ASCII
		tagStruct.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN(filetime);//値入力
		tagStruct.m_nTagValueCount=tagStruct.m_pCharValue.length;
		IfdList0X8769.add(JPEG_GPS_INFO2.newIndtance(tagStruct));//値追加
		//Ifdlist = 0x8825 GPS情報の塊
		tagStruct.Init();
		/*GPS情報を書き込む*/
		SetGpsIfd(file.m_GpsIfd, IfdList0X8825);
		//sort
		SortOfJPEG_GPS_INFO2(IfdList0X0000);
		// Entries must be ascending by tag inside each IFD. The sort compares tags as unsigned, so
		// negative shorts such as -30871 (0x8769) land after 0x010E.
		SortOfJPEG_GPS_INFO2(IfdList0X8769);
		SortOfJPEG_GPS_INFO2(IfdList0X8825);

		//Exifヘッダを作成
		m_FFe1Size = MakeExifHeader(m_FFe0Size, IfdList0X0000,IfdList0X8769,IfdList0X8825);
		FileOutputStream stream=null;
		try{
			stream = new FileOutputStream(FileName);
		}catch(Throwable e){

		}
		// Failure to open the output file is reported as -1, the same code used for a full disk,
		// not -10.
		if(stream == null){
			return -1;
		}
		try{
			byte[] FFD8 = new byte[2];
			FFD8[0]=(byte)0xff;
			FFD8[1]=(byte)0xd8;
			stream.write(FFD8);
			// Output order is SOI, the new APP1, then the source data from offset 2, which skips
			// the SOI that GMS2ProJpegReadToMemory placed in front; the source's own APP0 and APP1
			// segments are not written.
			stream.write(m_pFFe1Memory,0,m_FFe1Size);
			stream.write(pFileBuffer,2,(int)(mainFileSize.GetValue()-2));//元ファイルの２バイト目から
			stream.close();
		}catch(Throwable e){
			//ディスク容量不足
			return -1;
		}
		// 1 means all three parts were written and the stream closed without an exception.
		return 1;

	}
	/**
	 * Builds an unsigned value from size bytes starting at StartIndex, where gai is the weight of
	 * the current byte and grows by 256 each step. With BanchiGou false the first byte is most
	 * significant, so bytes FF E1 give 0xFF*256 + 0xE1 = 0xFFE1; with BanchiGou true the first
	 * byte is least significant.
	 */
	protected static void HexToDecimal(byte[] InputBuffer,int StartIndex,int size,JLong result,boolean BanchiGou){
		result.SetValue(0);
		long gai = 1;
		if(!BanchiGou){

			for(int i=size-1;i>=0;i--){
				long Value = 255&InputBuffer[StartIndex+i];
				result.SetValue(result.GetValue()+Value*gai);
				gai *= 256;
			}
		}else{
			for(int i=0;i<size;i++){
				long Value = 255&InputBuffer[StartIndex+i];
				result.SetValue(result.GetValue()+Value*gai);
				gai *= 256;
			}
		}
	}
/*Exifヘッダを作成*/
	int MakeExifHeader(int FE0XEX0Size,
		ArrayList<JPEG_GPS_INFO2> IFD0X0000
	,ArrayList<JPEG_GPS_INFO2> IFD0X8769
	,ArrayList<JPEG_GPS_INFO2> IFD0X8825){
		//ここではコードの入力を減らすためフィールド変数を利用する
		byte[] buffer = m_pFFe1Memory;

		// The full clear matters: the padding after short inline values and the reserved next-IFD
		// slot of each block are never written explicitly, and they rely on these zeros.
		for(int i=0;i<buffer.length;i++){
			buffer[i] = 0;
		}
		/*APP1マーカー指定*/
		buffer[0] = (byte)0xff;
		buffer[1] = (byte)0xe1;//ＥｘｉｆＨｅａｄｅｒ を指定　jpegファイルには　ＦＦ　Ｅ１を指定
		buffer[2] = 0;//容量はあとで記述する
		buffer[3] = 0;
		// Bytes 4 to 9 are the Exif identifier "Exif" followed by two zero bytes, so the TIFF
		// header starts at index 10. Every offset written into the IFDs is therefore a buffer
		// index minus 10.
		buffer[4] = 0x45;
		buffer[5] = 0x78;
		buffer[6] = (byte)0x69;
		buffer[7] = 0x66;
		buffer[8] = 0;
		buffer[9] = 0;
		int indexA = 10;
		/*TIFFヘッダ指定*/
		buffer[indexA+0] = (byte)0x4d;//byte Order
		buffer[indexA+1] = (byte)0x4d;
		buffer[indexA+2] = 0;//version
		buffer[indexA+3] = 0x2a;
		indexA += 4;
		// An IFD0 offset of 8 puts IFD0 at buffer index 18, which is the position the readers in
		// this class also assume.
		buffer[indexA+0] = 0;//ヘッダ直後からのアドレス(Big endian表記)
		buffer[indexA+1] = 0;
		buffer[indexA+2] = 0;
		buffer[indexA+3] = 0x8;
		indexA += 4;
		/*0000_IFDを表記に従って指定*/
		int IndexB = 0;
		// IFD0 goes first and records where the 0x8769 and 0x8825 values sit. Each following block
		// starts where the previous one ended, and the recorded slot receives that start minus 10.
		// Worked example with IFD0 = {0x010E, 0x8769, 0x8825}: count at 18, entries at 20, 32 and
		// 44, so the 0x8769 slot is 40 and the 0x8825 slot is 52.
		IndexB = MakeIfdBlock(IFD0X0000, buffer, indexA, true);
		if(m_indexCallGpsIFD34665!=0){
			System.arraycopy(MakeBigendianInt(IndexB-10),0,buffer,m_indexCallGpsIFD34665,4);
			// The Exif and GPS blocks pass indexOfNext false, so no four extra bytes are appended
			// after their value areas.
			IndexB = MakeIfdBlock(IFD0X8769, buffer, IndexB, false);
		}
		if(m_indexCallGpsIFD34853!=0){
			System.arraycopy(MakeBigendianInt(IndexB-10),0,buffer,m_indexCallGpsIFD34853,4);
			IndexB = MakeIfdBlock(IFD0X8825, buffer, IndexB, false);
		}
		//サイズを指定する
		System.arraycopy(MakeBigendianShort((short)(IndexB-2)),0,buffer,2,2);
		return IndexB;
	}
/*指定範囲を作業用バッファへ写す*/
	byte[] MakeBigendian(byte[] InputBuffer,int StartIndex,int Size){
		// Clears the shared m_endianBuffer and copies Size bytes into it unchanged. No byte
		// reordering happens here, so the byte order written comes from JPrimitiveConv2003.
		int length = m_endianBuffer.length;
		for(int i=0;i<length;i++){
			m_endianBuffer[i] = 0;
		}
		for(int i=0;i<Size;i++){
			m_endianBuffer[i] = InputBuffer[i+StartIndex];
		}
		return m_endianBuffer;
	}
	byte[] MakeBigendianByte(byte value){
		byte[] buffer = new byte[1];
		buffer[0] = value;
		return MakeBigendian(buffer,0,sizeofByte);
	}
	byte[] MakeBigendianShort(short value){
		// The result is the shared m_endianBuffer, so callers copy its first two bytes out at
		// once.
		byte[] InputBuffer = JPrimitiveConv2003.ShortToByte(value);
		return MakeBigendian( InputBuffer ,0,sizeofShort);
	}
	byte[] MakeBigendianInt(int value){
		byte[] InputBuffer = JPrimitiveConv2003.IntToByte(value);
		return MakeBigendian( InputBuffer ,0,sizeofInt);
	}
	/*IFD表記を作成する。0000/8769/8825 タグで利用。入力されたリストの内容に従って指定*/
	int MakeIfdBlock(ArrayList<JPEG_GPS_INFO2> Array, byte[] Header, int StartIndex,boolean indexOfNext){
		// Block layout: a 2-byte entry count, 12 bytes per entry (tag, type, count, value or
		// offset), 4 bytes for the next-IFD offset, then the value area for data that does not fit
		// in 4 bytes. Returns the index just past the value area, plus 4 when indexOfNext is true.
		System.arraycopy(MakeBigendianShort((short)Array.size()),0,Header,StartIndex,2);
		int indexA = StartIndex+2;

		//値領域の開始位置（IFDエントリ群と次IFDオフセットの直後）
		int indexB = indexA + 12*Array.size()+4;
		for(int i=0;i<Array.size();i++){
			/*タグ番号*/
			System.arraycopy(MakeBigendianShort(Array.get(i).m_nTagNo),0,Header,indexA,2);
			indexA += 2;
			/*Tag_FormatType*/
			System.arraycopy(MakeBigendianShort(Array.get(i).m_nTagType),0,Header,indexA,2);
			indexA += 2;
			/*値の数量*/
			System.arraycopy(MakeBigendianInt(Array.get(i).m_nTagValueCount),0,Header,indexA,4);
			indexA += 4;
			/*値をアドレスに記載　ただし$GPS関連と文字列、数値配列が４バイトを超える場合例外*/
			if(Array.get(i).m_nTagNo == -30871){// if($8769)
				//オフセットはあとで記入する
				System.arraycopy(MakeBigendianInt(0),0,Header,indexA,4);
				 // Records where this value sits, so MakeExifHeader can overwrite the zero with
				 // the Exif IFD offset.
				 m_indexCallGpsIFD34665 = indexA;
				indexA += 4;
			}else if(Array.get(i).m_nTagNo == -30683){// if($8825)
				//オフセットはあとで記入する
				System.arraycopy(MakeBigendianInt(0),0,Header,indexA,4);
				 m_indexCallGpsIFD34853 = indexA;
				indexA += 4;
			}else if(Array.get(i).m_nTagType == 1){
				for(int j=0;j<Array.get(i).m_nTagValueCount;j++){
					int shiftNo = j;
					System.arraycopy(MakeBigendianByte((byte)((Array.get(i).m_ValueDWORD)>>(shiftNo*8)&0xff)),0,Header,indexA+j,1);
				}
				indexA += 4;
			}else if(Array.get(i).m_nTagType == 2){
				// ４バイトに収まるのであれば値を直接書き込む
				if(Array.get(i).m_nTagValueCount <=4){
					for(int j=0;j<Array.get(i).m_nTagValueCount;j++){
						System.arraycopy(MakeBigendianByte(Array.get(i).m_pCharValue[j]),0,Header,indexA+j,1);
					}
					indexA += 4;
				}
				else{//文字列が４バイト分を超えている時・・文字列指定のさいに多い
					// Continuing the example above, a first string of 8 bytes in that block gets
					// offset 60 - 10 = 50 and moves indexB from 60 to 68.
					System.arraycopy(MakeBigendianInt(indexB-10),0,Header,indexA,4);//値領域へのオフセット
					indexA += 4;
					byte[] buffer;
					buffer = Array.get(i).m_pCharValue;
					System.arraycopy(buffer,0,Header,indexB,Array.get(i).m_nTagValueCount);
					indexB += Array.get(i).m_nTagValueCount;
				}
			}else if(Array.get(i).m_nTagType == 5){
				//RATIONALは常に値領域へ書き込む
				int count = Array.get(i).m_nTagValueCount;
				{
					System.arraycopy(MakeBigendianInt(indexB-10),0,Header,indexA,4);//値領域へのオフセット
					indexA += 4;
				}
				for(int j=0;j<count;j++){
					System.arraycopy(MakeBigendianInt(Array.get(i).m_TagValue[j]),0,Header,indexB,4);//分子
					indexB += 4;
					System.arraycopy(MakeBigendianInt(Array.get(i).m_TagValue2[j]),0,Header,indexB,4);//分母
					indexB += 4;
				}
			}else if(Array.get(i).m_nTagType == 7){
				// ４バイトに収まるのであれば値を直接書き込む
				if(Array.get(i).m_nTagValueCount <=4){
					for(int j=0;j<Array.get(i).m_nTagValueCount;j++){
						System.arraycopy(MakeBigendianByte(Array.get(i).m_pCharValue[j]),0,Header,indexA+j,1);
					}
					indexA += 4;
				}
				else{//４バイト分を超えている時
					System.arraycopy(MakeBigendianInt(indexB-10),0,Header,indexA,4);//値領域へのオフセット
					indexA += 4;

					// This copy passes through the 16-byte m_endianBuffer, so UNDEFINED values
					// longer than 16 bytes cannot take this path.
					byte[] buffer = MakeBigendian(Array.get(i).m_pCharValue,0,Array.get(i).m_nTagValueCount);
					System.arraycopy(buffer,0,Header,indexB,Array.get(i).m_nTagValueCount);
					indexB += Array.get(i).m_nTagValueCount;
				}
			}
		}//for(int i=0;i<Array.size();i++)
		//次IFDへのオフセット(0)を書き込む
		if(indexOfNext){
			// Appends four zero bytes after the value area and includes them in the returned end
			// index.
			System.arraycopy(MakeBigendianInt(0),0,Header,indexB,4);
			indexB += 4;
		}
		return indexB;
	}

	/**
	 * Appends GPS IFD entries to Set from the fields of GpsIFD. Double.MAX_VALUE marks an unset
	 * double field, and m_UsedFlag switches a whole point group on or off. Entries may be added in
	 * any order because DataSetupper sorts the list afterwards.
	 */
	protected void SetGpsIfd(CGpsIFDOptin GpsIFD,ArrayList<JPEG_GPS_INFO2>Set) {
		JPEG_GPS_INFO2 TagStruct= new JPEG_GPS_INFO2();
		// Tag 255 carries m_yaz_hoko as a single byte taken from m_ValueDWORD, and is written only
		// when m_AruqHoui is set.
		if (GpsIFD.m_AruqHoui != Double.MAX_VALUE) {
			TagStruct.Init();
			TagStruct.m_nTagNo = 255;
			TagStruct.m_nTagType = 1;//1 = バイト
			TagStruct.m_nTagValueCount = 1;
			TagStruct.m_ValueDWORD = GpsIFD.m_yaz_hoko;
			Set.add(JPEG_GPS_INFO2.newIndtance(TagStruct));//値追加
		}
		// Reference 'T' pairs with the 0x11 bearing below. The 'M' variant further down is written
		// only when m_AruqHoui is unset, so tag 0x10 appears at most once.
		if (GpsIFD.m_AruqHoui != Double.MAX_VALUE) {
			TagStruct.Init();
			TagStruct.m_nTagNo = 0x10;
			TagStruct.m_nTagType = 2;//2 = ASCII
			TagStruct.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("T");//値入力
			TagStruct.m_nTagValueCount=TagStruct.m_pCharValue.length;
			Set.add(JPEG_GPS_INFO2.newIndtance(TagStruct));//値追加
		}
		/*方位角*/
		if (GpsIFD.m_AruqHoui != Double.MAX_VALUE) {
			TagStruct.Init();
			TagStruct.m_nTagNo = 0x11;
			TagStruct.m_nTagType = 5;// 数分子  RATIONAL	[分子:分母]で表記
			TagStruct.m_nTagValueCount = 1;
			//精度は小数以下２桁
			TagStruct.m_TagValue[0] = (int)(GpsIFD.m_AruqHoui * 100);
			TagStruct.m_TagValue2[0] = 100;
			Set.add(JPEG_GPS_INFO2.newIndtance(TagStruct));//値追加
		}
		/*GPSVersionID*/
		TagStruct.Init();
		// GPSVersionID is four BYTE values packed lowest byte first into m_ValueDWORD; see
		// MakeIfdBlock for how 514 is unpacked.
		TagStruct.Init();
		TagStruct.m_nTagNo = 0;
		TagStruct.m_nTagType = 1;//1
		TagStruct.m_nTagValueCount = 4;
		TagStruct.m_ValueDWORD = 2+2*256;
		Set.add(JPEG_GPS_INFO2.newIndtance(TagStruct));//値追加
		/*緯度経度の参照の追加 */
		if(GpsIFD.m_GpsPoint.m_UsedFlag){
			/*0001 _LatitudeRef (北緯は N 南緯は S) */
			TagStruct.Init();
			TagStruct.m_nTagNo = 1;
			TagStruct.m_nTagType = 2;//2
			// Only -1 selects S; any other sign value, including 0, writes N.
			if (GpsIFD.m_GpsPoint.m_LatHugo == -1) {
				TagStruct.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("S");//値入れ
				TagStruct.m_nTagValueCount=TagStruct.m_pCharValue.length;
			}else {
				TagStruct.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("N");//値入れ
				TagStruct.m_nTagValueCount=TagStruct.m_pCharValue.length;
			}
			Set.add(JPEG_GPS_INFO2.newIndtance(TagStruct));//値追加
			/*0003_LongitudeRef (東経は E 西経は W) */
			TagStruct.Init();
			TagStruct.m_nTagNo = 3;
			TagStruct.m_nTagType = 2;//2
			// Only -1 selects W; every other value writes E.
			if (GpsIFD.m_GpsPoint.m_LonHugo == -1) {
				TagStruct.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("W");//値入れ
				TagStruct.m_nTagValueCount=TagStruct.m_pCharValue.length;
			}else {
				TagStruct.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("E");//値入れ
				TagStruct.m_nTagValueCount=TagStruct.m_pCharValue.length;
			}
			Set.add(JPEG_GPS_INFO2.newIndtance(TagStruct));//値追加
		}
		if(GpsIFD.m_DestPoint.m_UsedFlag){
			/*0013 _DestLatitudeRef (北緯は N 南緯は S) */
			TagStruct.Init();
			TagStruct.m_nTagNo = 19;
			TagStruct.m_nTagType = 2;//2
			if (GpsIFD.m_DestPoint.m_LatHugo == -1) {
				TagStruct.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("S");//値入れ
				TagStruct.m_nTagValueCount=TagStruct.m_pCharValue.length;
			}else {
				TagStruct.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("N");//値入れ
				TagStruct.m_nTagValueCount=TagStruct.m_pCharValue.length;
			}
			Set.add(JPEG_GPS_INFO2.newIndtance(TagStruct));//値追加
			/*0015_DestLongitudeRef (東経は E 西経は W) */
			TagStruct.Init();
			TagStruct.m_nTagNo = 21;
			TagStruct.m_nTagType = 2;//2
			if (GpsIFD.m_DestPoint.m_LonHugo == -1) {
				TagStruct.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("W");//値入れ
				TagStruct.m_nTagValueCount=TagStruct.m_pCharValue.length;
			}else {
				TagStruct.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("E");//値入れ
				TagStruct.m_nTagValueCount=TagStruct.m_pCharValue.length;
			}
			Set.add(JPEG_GPS_INFO2.newIndtance(TagStruct));//値追加
		}
		// This is the branch taken when only the magnetic bearing is set, the complement of the
		// 'T' case above.
		if (GpsIFD.m_HouiZihoku != Double.MAX_VALUE && GpsIFD.m_AruqHoui == Double.MAX_VALUE) {
			TagStruct.Init();
			TagStruct.m_nTagNo = 0x10;
			TagStruct.m_nTagType = 2;//2 = ASCII
			TagStruct.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("M");//値入力
			TagStruct.m_nTagValueCount=TagStruct.m_pCharValue.length;
			Set.add(JPEG_GPS_INFO2.newIndtance(TagStruct));//値追加
		}
		/*WGS-84を入れる*/
		if(GpsIFD.m_GpsPoint.m_UsedFlag){
			TagStruct.Init();
			TagStruct.m_nTagNo = 18;
			TagStruct.m_nTagType = 2;//2 = ASCII
			TagStruct.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("WGS-84");//値入力
			TagStruct.m_nTagValueCount=TagStruct.m_pCharValue.length;
			Set.add(JPEG_GPS_INFO2.newIndtance(TagStruct));//値追加
		}
		/*高度基準を入れる 海面上→０／海面下→１*/
		if(GpsIFD.m_GpsPoint.m_UsedFlag){
			TagStruct.Init();
			TagStruct.m_nTagNo = 5;
			TagStruct.m_nTagType = 1;//1 = バイト
			TagStruct.m_nTagValueCount = 1;
			// Always written as 0 whenever a point is present, whatever the sign of m_HyokoHeight.
			TagStruct.m_ValueDWORD = 0;//海面上
			Set.add(JPEG_GPS_INFO2.newIndtance(TagStruct));//値追加
		}
		/* GPSMeasureMode を入れる */
		if(GpsIFD.m_GpsPoint.m_UsedFlag){
			TagStruct.Init();
			TagStruct.m_nTagNo = 10;
			TagStruct.m_nTagType = 2;//2 = ASCII
			TagStruct.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("3");//値入れ
			TagStruct.m_nTagValueCount=TagStruct.m_pCharValue.length;
			Set.add(JPEG_GPS_INFO2.newIndtance(TagStruct));//値追加
		}
		/* GPSDestBearingRef をwriteする*/
		if(GpsIFD.m_HouiMakita != Double.MAX_VALUE){
			TagStruct.Init();
			TagStruct.m_nTagNo = 0x17;
			TagStruct.m_nTagType = 2;//2 = ASCII
			TagStruct.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("T");
			TagStruct.m_nTagValueCount=TagStruct.m_pCharValue.length;
			Set.add(JPEG_GPS_INFO2.newIndtance(TagStruct));//値追加
		}
		/* GPSDestDistanceRef 距離単位をwriteする*/
		if(GpsIFD.m_DestDistance != Double.MAX_VALUE){
			TagStruct.Init();
			TagStruct.m_nTagNo = 0x19;
			TagStruct.m_nTagType = 2;//2 = ASCII
			TagStruct.m_pCharValue = jbase.UnicodeToShiftJisMemory_EOFPLAN("K");
			TagStruct.m_nTagValueCount=TagStruct.m_pCharValue.length;
			Set.add(JPEG_GPS_INFO2.newIndtance(TagStruct));//値追加
		}
		if(GpsIFD.m_GpsPoint.m_UsedFlag){
			TagStruct.Init();
			TagStruct.m_nTagNo = 2;//緯度
			TagStruct.m_nTagType = 5;//RATIONAL
			TagStruct.m_nTagValueCount = 3;
			TagStruct.m_TagValue[0] = GpsIFD.m_GpsPoint.m_LatDo;
			TagStruct.m_TagValue2[0] = 1;
			TagStruct.m_TagValue[1] = GpsIFD.m_GpsPoint.m_LatFun;
			TagStruct.m_TagValue2[1] = 1;
			// Degrees and minutes are whole numbers over 1, while seconds keep six decimals:
			// 35.1234567 s becomes 35123456/1000000 after truncation.
			TagStruct.m_TagValue[2] = (int)(GpsIFD.m_GpsPoint.m_LatByo * 1000000);
			TagStruct.m_TagValue2[2] = 1000000;
			Set.add(JPEG_GPS_INFO2.newIndtance(TagStruct));//値追加
			/*GPS経度 を入れる*/
			TagStruct.Init();
			TagStruct.Init();
			TagStruct.m_nTagNo = 4;// 経度
			TagStruct.m_nTagType = 5;//RATIONAL
			TagStruct.m_nTagValueCount = 3;
			TagStruct.m_TagValue[0] = GpsIFD.m_GpsPoint.m_LonDo;
			TagStruct.m_TagValue2[0] = 1;
			TagStruct.m_TagValue[1] = GpsIFD.m_GpsPoint.m_LonFun;
			TagStruct.m_TagValue2[1] = 1;
			TagStruct.m_TagValue[2] = (int)(GpsIFD.m_GpsPoint.m_LonByo * 1000000);
			TagStruct.m_TagValue2[2] = 1000000;
			Set.add(JPEG_GPS_INFO2.newIndtance(TagStruct));//値追加
		}
		/*海抜を入れる*/
		if(GpsIFD.m_GpsPoint.m_UsedFlag){
			TagStruct.Init();
			TagStruct.m_nTagNo = 6;
			TagStruct.m_nTagValueCount = 1;
			TagStruct.m_nTagType = 5;// 数分子  RATIONAL	[分子:分母]で表記
			// The result of suti_cut is scaled to thousandths and truncated into an int numerator
			// over 1000.
			double hyokohe = jkeisan.suti_cut(GpsIFD.m_HyokoHeight , 3,1);
			TagStruct.m_TagValue[0] = (int)(hyokohe * 1000);
			TagStruct.m_TagValue2[0] = 1000;
			Set.add(JPEG_GPS_INFO2.newIndtance(TagStruct));//値追加
		}
		TagStruct.Init();
		{
			if(GpsIFD.m_GpsPoint.m_UsedFlag){
				/*dopの精度を入れる*/
				TagStruct.Init();
				TagStruct.m_nTagNo = 11;
				TagStruct.m_nTagType = 5;// 数分子  RATIONAL	[分子:分母]で表記
				TagStruct.m_nTagValueCount=1;
				//精度は小数以下２桁
				TagStruct.m_TagValue[0] = (int)(GpsIFD.m_dop * 100);
				TagStruct.m_TagValue2[0] = 100;
				Set.add(JPEG_GPS_INFO2.newIndtance(TagStruct));//値追加
			}
			// Mutually exclusive with the m_AruqHoui bearing, so tag 0x11 is written at most once.
			if (GpsIFD.m_HouiZihoku != Double.MAX_VALUE && GpsIFD.m_AruqHoui == Double.MAX_VALUE) {
				/*磁北基準の方位を入れる*/
				TagStruct.Init();
				TagStruct.m_nTagNo = 0x11;
				TagStruct.m_nTagType = 5;// 数分子  RATIONAL	[分子:分母]で表記
				TagStruct.m_nTagValueCount=1;
				//精度は小数以下２桁
				TagStruct.m_TagValue[0] = (int)(GpsIFD.m_HouiZihoku * 100);
				TagStruct.m_TagValue2[0] = 100;
				Set.add(JPEG_GPS_INFO2.newIndtance(TagStruct));//値追加
			}
			if(GpsIFD.m_DestPoint.m_UsedFlag){
				/*目的地緯度を入れる*/
				TagStruct.Init();
				TagStruct.m_nTagNo = 20;
				TagStruct.m_nTagType = 5;//RATIONAL
				TagStruct.m_nTagValueCount = 3;
				TagStruct.m_TagValue[0] = GpsIFD.m_DestPoint.m_LatDo;
				TagStruct.m_TagValue2[0] = 1;
				TagStruct.m_TagValue[1] = GpsIFD.m_DestPoint.m_LatFun;
				TagStruct.m_TagValue2[1] = 1;
				// Destination seconds keep only two decimals (value*100 over 100), unlike the six
				// used for the current position.
				TagStruct.m_TagValue[2] = (int)(GpsIFD.m_DestPoint.m_LatByo * 100);
				TagStruct.m_TagValue2[2] = 100;
				Set.add(JPEG_GPS_INFO2.newIndtance(TagStruct));//値追加
				/*目的地経度を入れる*/
				TagStruct.Init();
				TagStruct.Init();
				TagStruct.m_nTagNo = 22;// 経度
				TagStruct.m_nTagType = 5;//RATIONAL
				TagStruct.m_nTagValueCount = 3;
				TagStruct.m_TagValue[0] = GpsIFD.m_DestPoint.m_LonDo;
				TagStruct.m_TagValue2[0] = 1;
				TagStruct.m_TagValue[1] = GpsIFD.m_DestPoint.m_LonFun;
				TagStruct.m_TagValue2[1] = 1;
				TagStruct.m_TagValue[2] = (int)(GpsIFD.m_DestPoint.m_LonByo * 100);
				TagStruct.m_TagValue2[2] = 100;
				Set.add(JPEG_GPS_INFO2.newIndtance(TagStruct));//値追加
			}
			/* GPSDestBearing を入れる*/
			if(GpsIFD.m_HouiMakita != Double.MAX_VALUE){
				TagStruct.Init();
				TagStruct.m_nTagNo = 0x18;
				TagStruct.m_nTagType = 5;//RATIONAL
				TagStruct.m_nTagValueCount = 1;
				TagStruct.m_TagValue[0] = (int)(GpsIFD.m_HouiMakita * 100);
				TagStruct.m_TagValue2[0] = 100;
				Set.add(JPEG_GPS_INFO2.newIndtance(TagStruct));//値追加
			}
			/* GPSDestDistance を入れる*/
			if(GpsIFD.m_DestDistance != Double.MAX_VALUE){
				TagStruct.Init();
				TagStruct.m_nTagNo = 0x1a;
				TagStruct.m_nTagType = 5;//RATIONAL
				TagStruct.m_nTagValueCount = 1;
				// Dividing by 1000 and scaling by 1000000 stores value/1000 with six decimals:
				// 1500 becomes 1500000/1000000. It pairs with the 'K' reference written above.
				TagStruct.m_TagValue[0] = (int)(GpsIFD.m_DestDistance / 1000.0 * 1000000.0);
				TagStruct.m_TagValue2[0] = 1000*1000;
				Set.add(JPEG_GPS_INFO2.newIndtance(TagStruct));//値追加
			}
		}
		TagStruct.Init();

	}
	//jpegﾌｧｲﾙを開き全体を読み込み、既存のExif(APP1)を除いたデータをSOI付きで返す
	//mainDataSize = 返したデータのサイズ
	//mainDataSize = -1 メモリー容量不足時
	//mainDataSize = -10 ファイルオープン失敗
	protected byte[] GMS2ProJpegReadToMemory(String FileName, JLong mainDataSize){
		int fileSize;
		byte[] fileBuffer;
		try{
			File file = new File(FileName);
			// A missing file reports -10, a failed allocation reports -1, and any other exception
			// while opening or reading reports -10.
			if(!file.exists()){
				mainDataSize.SetValue(-10);
				return null;
			}
			fileSize = (int)file.length();
			try{
				fileBuffer = new byte[fileSize];
			}catch(Throwable e){
				mainDataSize.SetValue(-1);
				return null;
			}
			FileInputStream stream = new FileInputStream(FileName);
			stream.read(fileBuffer);
			stream.close();
		}catch(Throwable e){
			mainDataSize.SetValue(-10);
			return null;
		}
		JLong llValue = new JLong();
		// Walks the marker headers after SOI. Each is 2 marker bytes plus a 2-byte big-endian
		// length that counts itself but not the marker, so the next marker is at index + 2 +
		// length. Example: an APP0 of length 16 at index 2 and an APP1 of length 4096 at index 20
		// end the loop at index 4118.
		int index = 0x02;// SOIの直後から調べる
		for(;;){
			HexToDecimal(fileBuffer,index,0x02,llValue,false);
			JLong DataSize = new JLong();
			if(llValue.GetValue() == 0xffe0){//APP0は保存してから読み飛ばす
				HexToDecimal(fileBuffer,index+2,0x02,DataSize,false);
				// The saved copy includes the marker, hence length + 2.
				m_FFe0Size = (int)(DataSize.GetValue() + 2);
				m_pFFe0Memory = new byte[m_FFe0Size];
				System.arraycopy(fileBuffer,index,m_pFFe0Memory,0,m_FFe0Size);
				index += 2 + DataSize.GetValue();
				continue;
			}
			// Any marker other than APP0 or APP1 ends the scan, and the bytes from there on are
			// kept.
			if(llValue.GetValue() != 0xffe1){
				break;
			}
			//既存のExif(APP1)は読み飛ばす
			HexToDecimal(fileBuffer,index+2,0x02,DataSize,false);
			index += 2 + DataSize.GetValue();
		}
		byte[] FFD8 = {(byte)0xff,(byte)0xd8};
		// The output is a 2-byte SOI plus everything from index on, so its length is fileSize -
		// index + 2; in the example above that is fileSize - 4116.
		mainDataSize.SetValue(fileSize + 2 - index);
		byte[] mainDatas;
		try{
			mainDatas = new byte[(int)mainDataSize.GetValue()];
		}catch(Throwable e){
			mainDataSize.SetValue(-1);
			return null;
		}
		System.arraycopy(FFD8,0,mainDatas,0,2);
		System.arraycopy(fileBuffer,index,mainDatas,2,fileSize - index);
		return mainDatas;
	}
	//Exif IFDの撮影日時タグ(0x9003/0x9004)を探す
	//OverLoadFlag == 1 のときは読込範囲を超える参照を失敗とする
	public boolean GetDegitalmakeDate(String FileName, SYSTEMTIME dateTime
			, int OverLoadFlag)	{
		dateTime.Free();
		// Only the first 32000 bytes are requested. With OverLoadFlag 1, offsets at or beyond that
		// limit are rejected instead of read.
		int FlieLoadLimit = 32000;
		byte[] MainDatas = jbase.LoadBinarydata(FileName, FlieLoadLimit);
		if(MainDatas == null){
			return false;
		}
		if(MainDatas.length == 0){
			return false;
		}
		JByteArrayPointerGrassfight Grassfight = null;
		try {
			JLong llValue = new JLong();
			int index = 0x02;// SOIの直後から調べる
			for(;;){
				// Skips any APP0 segments; the first marker that is not APP0 must be APP1, or the
				// method returns false.
				HexToDecimal(MainDatas,index,0x02,llValue,false);
				JLong DataSize = new JLong();
				if(llValue.GetValue() == 0xffe0){//APP0は読み飛ばす
					HexToDecimal(MainDatas,index+2,0x02,DataSize,false);
					index += 2 + DataSize.GetValue() ;
					continue;
				}
				break;
			}if(!(llValue.GetValue() == 0xFFE1)){//Exifを示す0xFFE1を検索
				return false;
			}
			Grassfight = new JByteArrayPointerGrassfight();
			Grassfight.SetMainDataBytes(MainDatas);
			// startAddress is used as the position of the APP1 marker. Adding 10 skips the marker,
			// the length and the six-byte Exif identifier to reach the TIFF header, which is the
			// base of all IFD offsets.
			long startAddress = Grassfight.SetPointerAdd(index);
			final int hederSize = 10;
			long	excplAddress = startAddress + hederSize;//そこから相対アドレスを調べるRandomAcessの始点アドレス
			Grassfight.SetPointerDirect(excplAddress);
			int DWordType = Grassfight.getPointerShort()&0xffff;
			boolean BigEndian = false;
			// Only II and MM are recognised; any other value leaves little-endian reading in
			// place.
			if(DWordType == 0x4949){//リトルエンディアン
				BigEndian = false;
			}else if(DWordType == 0x4d4d){//ビッグエンディアン
				BigEndian = true;
			}
			// IFD0 is assumed to sit at TIFF offset 8, i.e. startAddress + 18, instead of
			// following the offset stored in the header. This matches what MakeExifHeader writes.
			long IFDindex = 18;//IFD0の先頭
			long IfdExifAddressPointer = 0;
			IFDindex  += startAddress;
			Grassfight.SetPointerDirect(IFDindex);
			int Index_InIFD = 0;
			int IFD_Num = Grassfight.getPointerShortA(BigEndian);
			IFDindex += 2;
			// Entries are 12 bytes long, and the value of the 0x8769 entry sits 8 bytes into the
			// entry.
			for(Index_InIFD=0;Index_InIFD<IFD_Num;Index_InIFD++){
				Grassfight.SetPointerDirect(IFDindex);
				int DWordType2 = Grassfight.getPointerShortA(BigEndian)&0xffff;
				if(DWordType2 == 0x8769){//ExifIfdPointer
					Grassfight.SetPointerDirect(IFDindex + 4*2);
					IfdExifAddressPointer = Grassfight.getPointerIntA(BigEndian);
					// Adding the 10-byte lead-in turns the TIFF-relative offset into one relative
					// to startAddress.
					IfdExifAddressPointer += hederSize;
					break;
				}
				IFDindex += 12;
			}
			if(IfdExifAddressPointer 	== 0){
				return false;
			}
			IFDindex  = startAddress + IfdExifAddressPointer;
			if(OverLoadFlag == 1){
				if(IFDindex >= FlieLoadLimit){
					return false;
				}
			}
			Grassfight.SetPointerDirect(IFDindex);
			IFD_Num = Grassfight.getPointerShortA(BigEndian);
			IFDindex += 2;
			for(Index_InIFD=0;Index_InIFD<IFD_Num;Index_InIFD++){
				Grassfight.SetPointerDirect(IFDindex);
				int DWordType2 = Grassfight.getPointerShortA(BigEndian)&0xffff;
				// Takes whichever of 0x9003 or 0x9004 comes first in entry order.
				if(
					(DWordType2 == 0x9003)//9003
						||(DWordType2 == 0x9004)) {//9004
					Grassfight.SetPointerDirect(IFDindex + 4*2);
					long Address = excplAddress + Grassfight.getPointerIntA(BigEndian);

					if(OverLoadFlag == 1){
						if(Address >= FlieLoadLimit){
							return false;
						}

					}
					Grassfight.SetPointerDirect(Address);
					//文字列を取りだす
					String dateText = jbase.ShiftJisMemoryToUnicode(Grassfight.getPointerShiftJis());
					// Parses the fixed positions of YYYY:MM:DD hh:mm:ss. A shorter or non-numeric
					// string throws inside the try.
					dateTime.wYear = (short)Integer.parseInt(dateText.substring(0,4));
					dateTime.wMonth = (short)Integer.parseInt(dateText.substring(5,7));
					dateTime.wDay = (short)Integer.parseInt(dateText.substring(8,10));
					dateTime.wHour = (short)Integer.parseInt(dateText.substring(11,13));
					dateTime.wMinute = (short)Integer.parseInt(dateText.substring(14,16));
					dateTime.wSecond = (short)Integer.parseInt(dateText.substring(17,19));
					break;
				}
				IFDindex += 12;
			}
		}catch(Throwable e) {
		}
		if(Grassfight != null)
		{
			Grassfight.Close();
		}
		return true;
	}
	/**
	 * Succeeds only when the date lookup (with the offset limit) and both the latitude (tag 2) and
	 * longitude (tag 4) lookups succeed. The values read are discarded, so this only tests
	 * presence, and do/while(false) lets the first failure break out.
	 */
	public static boolean GetGpsTag2(String FileName)	{
	CExifGradeDiSord exifSearchDx = new CExifGradeDiSord();

	SYSTEMTIME dateTime = new SYSTEMTIME();

	boolean Result;
	do{
		if( !exifSearchDx.GetDegitalmakeDate(FileName,dateTime,1))
		{
			Result = false;
			break;

		}
		JDofunbyo zime_do = new JDofunbyo();
		Result = exifSearchDx.GetGpstag(FileName, zime_do, 0x2);//GPS緯度のタグからGPS緯度を取得
		JDofunbyo tento_do = new JDofunbyo();
		Result = Result & exifSearchDx.GetGpstag(FileName, tento_do, 0x4);
	}while(false);
	return Result;
}
/*GPS緯度or経度を度分秒で取得
/FileName		:画像ﾌｧｲﾙ
/Value		:戻り値
/TagNo		:GPS_緯度（2）orGPS経度(0x4)
*/
	public boolean GetGpstag(String FileName, JDofunbyo Value, int TagNo)	{
	// At most 32000 bytes are requested, the same bound that the GPS IFD offset check below uses.
	byte[] MainDatas = jbase.LoadBinarydata(FileName,32000);
	boolean Result = false;
	JByteArrayPointerGrassfight Grassfight = null;
	try {
		JLong llValue = new JLong();
		int index = 0x02;// SOIの直後から調べる
		for(;;){
			HexToDecimal(MainDatas,index,0x02,llValue,false);
			JLong DataSize = new JLong();
			if(llValue.GetValue() == 0xffe0){//APP0は読み飛ばす
				HexToDecimal(MainDatas,index+2,0x02,DataSize,false);
				index += 2 + DataSize.GetValue();
				continue;
			}
			break;
		}if(!(llValue.GetValue() == 0xFFE1)){//Exifを示す0xFFE1を検索
			return false;
		}
		Grassfight = new JByteArrayPointerGrassfight();
		Grassfight.SetMainDataBytes(MainDatas);
		long startAddress = Grassfight.SetPointerAdd(index);
		Grassfight.SetPointerDirect(startAddress + 10);
		int DWordType = Grassfight.getPointerShort()&0xffff;
		boolean BigEndian = false;
		if(DWordType == 0x4949){//リトルエンディアン
			BigEndian = false;
		}else if(DWordType == 0x4d4d){//ビッグエンディアン
			BigEndian = true;
		}
		long IFDindex = 18;//IFD0の先頭
		{
			//GPSﾃﾞｰﾀをさがす
			long	excplAddress = 10 + startAddress;//論理アドレスと物理アドレスのつじつま会わせ用Offset
			long	IfdGpsAddressPointer = 0;
			IFDindex += startAddress;
			Grassfight.SetPointerDirect(IFDindex);
			int Index_InIFD = 0;
			int IFD_Num = Grassfight.getPointerShortA(BigEndian);
			IFDindex += 2;
			for(Index_InIFD=0;Index_InIFD<IFD_Num;Index_InIFD++){
				Grassfight.SetPointerDirect(IFDindex);
				int DWordType2 = Grassfight.getPointerShortA(BigEndian)&0xffff;
				if(DWordType2 == 0x8825){//GPS
					Grassfight.SetPointerDirect(IFDindex+2*4);
					// Adding 10 turns the TIFF-relative pointer into an offset from startAddress.
					IfdGpsAddressPointer = Grassfight.getPointerIntA(BigEndian)+10L;
					break;
				}
				IFDindex += 12;
			}
			if(IfdGpsAddressPointer == 0){
				//GPS情報がみつからない
				return false;
			}
			{
				IFDindex = IfdGpsAddressPointer + startAddress;
				// The GPS IFD must start within the 32000-byte window.
				if(IFDindex >= 32000){
					return false;
				}
			}
			//GPSIFDに入る
			Grassfight.SetPointerDirect(IFDindex);
			IFD_Num = Grassfight.getPointerShortA(BigEndian);
			IFDindex += 2;
			for(Index_InIFD=0;Index_InIFD<IFD_Num;Index_InIFD++){
				// Each entry is addressed directly as start + i*12, so the position left behind by
				// the previous read does not matter.
				Grassfight.SetPointerDirect(IFDindex + Index_InIFD*12);
				int DWordType2 = Grassfight.getPointerShortA(BigEndian)&0xffff;
				if(DWordType2 == TagNo){
					{
						// The type is read only to move past it. The count and value offset
						// follow, and the offset is TIFF-relative, hence the addition of
						// excplAddress.
						Grassfight.getPointerShortA(BigEndian);//タグ種別0x0005
						int SegmentSize = Grassfight.getPointerIntA(BigEndian);
						/*相対アドレスへ移動*/
						Grassfight.SetPointerDirect(excplAddress+Grassfight.getPointerIntA(BigEndian));
						int[] Segments = new int[SegmentSize*2];//2倍
						for(int seg=0;seg<SegmentSize;seg++){
							Segments[seg*2+0] = Grassfight.getPointerIntA(BigEndian);
							Segments[seg*2+1] = Grassfight.getPointerIntA(BigEndian);
						}
						// Degrees and minutes are truncated to int and seconds are kept as a
						// double: 35/1, 41/1, 22123456/1000000 give 35, 41 and 22.123456. Fewer
						// than three rationals makes the array index throw, which is caught and
						// leaves Result false.
						Value.m_do = (int)(((double)Segments[0])/((double)Segments[1]));
						Value.m_fun = (int)(((double)Segments[0+2])/((double)Segments[1+2]));
						Value.m_byo = ((double)Segments[0+2+2])/((double)Segments[1+2+2]);
					}
					Result = true;
					break;
				}
			}
		}
	}catch(Throwable e) {
	}
	if(Grassfight != null)
	{
		Grassfight.Close();
	}
	return Result;
}
	/*GPSタグの最初の値をDoubleに取得*/
	public static boolean GetGpstag(String FileName, JDouble Value, int TagNo)	{
	// Follows the same path as the JDofunbyo overload but is static and keeps only the tag's first
	// RATIONAL as numerator/denominator. Value is set only when the tag was found.
	byte[] MainDatas = jbase.LoadBinarydata(FileName,32000);
	boolean Result = false;
	JByteArrayPointerGrassfight Grassfight = null;
	try{
		JLong llValue = new JLong();
		int index = 0x02;// SOIの直後から調べる
		for(;;){
			HexToDecimal(MainDatas,index,0x02,llValue,false);
			JLong DataSize = new JLong();
			if(llValue.GetValue() == 0xffe0){//APP0は読み飛ばす
				HexToDecimal(MainDatas,index+2,0x02,DataSize,false);
				index += 2 + DataSize.GetValue();
				continue;
			}
			break;
		}if(!(llValue.GetValue() == 0xFFE1)){//Exifを示す0xFFE1を検索
			return false;
		}
		Grassfight = new JByteArrayPointerGrassfight();
		Grassfight.SetMainDataBytes(MainDatas);
		long startAddress = Grassfight.SetPointerAdd(index);
		Grassfight.SetPointerDirect(startAddress + 10);
		int DWordType = Grassfight.getPointerShort()&0xffff;
		boolean BigEndian = false;
		if(DWordType == 0x4949){//リトルエンディアン
			BigEndian = false;
		}else if(DWordType == 0x4d4d){//ビッグエンディアン
			BigEndian = true;
		}
		long IFDindex = 18;//IFD0の先頭
		{
			//GPSﾃﾞｰﾀをさがす
			long	excplAddress = 10 + startAddress;//論理アドレスと物理アドレスのつじつま会わせ用Offset
			long	IfdGpsAddressPointer = 0;
			IFDindex += startAddress;
			Grassfight.SetPointerDirect(IFDindex);
			int Index_InIFD = 0;
			int IFD_Num = Grassfight.getPointerShortA(BigEndian);
			IFDindex += 2;
			for(Index_InIFD=0;Index_InIFD<IFD_Num;Index_InIFD++){
				Grassfight.SetPointerDirect(IFDindex);
				int DWordType2 = Grassfight.getPointerShortA(BigEndian)&0xffff;
				if(DWordType2 == 0x8825){//GPS
					Grassfight.SetPointerDirect(IFDindex+2*4);
					IfdGpsAddressPointer = Grassfight.getPointerIntA(BigEndian)+10L;
					break;
				}
				IFDindex += 12;
			}
			if(IfdGpsAddressPointer == 0){
				//GPS情報がみつからない
				return false;
			}
			{
				IFDindex = IfdGpsAddressPointer + startAddress;
				if(IFDindex >= 32000){
					return false;
				}
			}
			//GPSIFDに入る
			Grassfight.SetPointerDirect(IFDindex);
			IFD_Num = Grassfight.getPointerShortA(BigEndian);
			IFDindex += 2;
			double PointerBuffer = 0;
			for(Index_InIFD=0;Index_InIFD<IFD_Num;Index_InIFD++){
				Grassfight.SetPointerDirect(IFDindex + Index_InIFD*12);
				int DWordType2 = Grassfight.getPointerShortA(BigEndian)&0xffff;
				if(DWordType2 == TagNo){
					{
						Grassfight.getPointerShortA(BigEndian);//タグ種別0x0005
						int SegmentSize = Grassfight.getPointerIntA(BigEndian);
						{
							/*相対アドレスへ移動*/
							Grassfight.SetPointerDirect(excplAddress+Grassfight.getPointerIntA(BigEndian));
							int[] Segments = new int[SegmentSize*2];//2倍
							for(int seg=0;seg<SegmentSize;seg++){
								Segments[seg*2+0] = Grassfight.getPointerIntA(BigEndian);
								Segments[seg*2+1] = Grassfight.getPointerIntA(BigEndian);
							}
							// A zero denominator gives Infinity or NaN under double division
							// rather than an exception.
							PointerBuffer = ((double)Segments[0])/((double)Segments[1]);
						}
					}
					Result = true;
					break;
				}
			}
			if(Result == true){
				Value.SetValue(PointerBuffer);
			}//if
		}
	}
	catch(Throwable e) {
	}
	if(Grassfight != null)
	{
		Grassfight.Close();
	}
	return Result;
}
	/*タグ番号（符号なし）の昇順に並べ替える*/
	protected void SortOfJPEG_GPS_INFO2(ArrayList<JPEG_GPS_INFO2> Set) {
		// Exchange sort: for each position, any later entry with a smaller unsigned tag is swapped
		// in through Copy, so the order changes without replacing the element objects. The &
		// 0xffff maps -30871 to 34665, so pointer tags sort above 0x010E.
		int List_Num = Set.size();
		for(int indxA=0;indxA<List_Num-1;indxA++){
			int indxB=indxA+1;
			for(;indxB<List_Num;indxB++){
				if((Set.get(indxA).m_nTagNo & 0xffff)  > (Set.get(indxB).m_nTagNo & 0xffff)){
					JPEG_GPS_INFO2 temp = new JPEG_GPS_INFO2();
					temp.Copy(Set.get(indxB));
					Set.get(indxB).Copy(Set.get(indxA));
					Set.get(indxA).Copy(temp);
					temp.Init();
				}
			}//for(;indxB<List_Num;indxB++){
		}//for(;indxA<List_Num;indxA++){
	}
	public SYSTEMTIME GetSystemTime(){
		// Breaks the current instant into UTC fields; Calendar.MONTH is zero-based, hence the +1
		// below.
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("UTC"));
		SYSTEMTIME st = new SYSTEMTIME();
		  st.wYear = (short)cal.get(Calendar.YEAR);
		  st.wMonth = (short)(cal.get(Calendar.MONTH) + 1);//!
		  st.wDay = (short)cal.get(Calendar.DAY_OF_MONTH);
		  st.wHour = (short)cal.get(Calendar.HOUR_OF_DAY);
		  st.wMinute = (short)cal.get(Calendar.MINUTE);
		  st.wSecond = (short)cal.get(Calendar.SECOND);
		  st.wMilliseconds = (short)cal.get(Calendar.MILLISECOND);
		  return st;
			}
	/*現在時刻をSYSTEMTIMEで取得*/
	public static  SYSTEMTIME GetLocalTime(){
		// Round trip through the tick count; FileTimeToSystemTime splits the instant using the
		// default Calendar time zone.
		return(FileTimeToSystemTime(GetLocalTimeF()));
	}
	/*現在時刻をファイル時間で取得*/
	public static long  GetLocalTimeF(){
			// The result is the current milliseconds from this Date, passed through
			// ConvertOfJavaMiriTime2Filetime.
			java.util.Date now = new Date();
			Calendar calendarA = Calendar.getInstance();
			calendarA.setTimeZone(TimeZone.getTimeZone("Japan"));
			calendarA.getTimeInMillis();
			calendarA.setTimeZone(TimeZone.getTimeZone("UTC"));
			calendarA.getTimeInMillis();
			return ConvertOfJavaMiriTime2Filetime(now.getTime());
		}
	public static SYSTEMTIME FileTimeToSystemTime(long fileTime){
			  SYSTEMTIME st = new SYSTEMTIME();
			  // Converts ticks back to milliseconds. The fields come from Calendar.getInstance(),
			  // i.e. the default time zone, with the month shifted to 1-based.
			  long Java_MiriTime = ConvertOfFiletime2JavaMiriTime(fileTime);
			  Calendar calendar = Calendar.getInstance();
			  calendar.setTimeInMillis(Java_MiriTime);
			  st.wYear = (short)calendar.get(Calendar.YEAR);
			  st.wMonth = (short)(calendar.get(Calendar.MONTH) + 1);//!
			  st.wDay = (short)calendar.get(Calendar.DAY_OF_MONTH);
			  st.wHour = (short)calendar.get(Calendar.HOUR_OF_DAY);
			  st.wMinute = (short)calendar.get(Calendar.MINUTE);
			  st.wSecond = (short)calendar.get(Calendar.SECOND);
			  st.wMilliseconds = (short)calendar.get(Calendar.MILLISECOND);
			  return st;
			}
	/*ファイル時間をJavaのミリ秒時刻へ変換*/
	public static long  ConvertOfFiletime2JavaMiriTime(long fileTime){
			// Inverse of ConvertOfJavaMiriTime2Filetime: subtract the same constant, then divide
			// at 10000 ticks per millisecond, truncating toward zero. A whole-millisecond value
			// survives the round trip unchanged, and extra sub-millisecond ticks are dropped.
			return (fileTime - 116445060000000000L) / 10000;
		}
	/*Exifより焦点距離を取得*/

	public boolean GetSyoutenKyori(String FileName, JDouble FocusDistance)	{
		// Uses the same APP0 skip, APP1 check and IFD0 scan as the GPS readers, but follows 0x8769
		// to the Exif IFD and reads the first RATIONAL of tag 0x920A.
		byte[] MainDatas = jbase.LoadBinarydata(FileName, 32000);
		boolean Result = false;
		if(MainDatas == null)
		{
			return false;
		}
		if(MainDatas.length == 0){
			return false;
		}
		JByteArrayPointerGrassfight Grassfight = null;
		try {
			JLong llValue = new JLong();
			int index = 0x02;// SOIの直後から調べる
			for(;;){
				HexToDecimal(MainDatas,index,0x02,llValue,false);
				JLong DataSize = new JLong();
				if(llValue.GetValue() == 0xffe0){//APP0は読み飛ばす
					HexToDecimal(MainDatas,index+2,0x02,DataSize,false);
					index += 2 + DataSize.GetValue() ;
					continue;
				}
				break;
			}if(!(llValue.GetValue() == 0xFFE1)){//Exifを示す0xFFE1を検索
				return false;
			}
			Grassfight = new JByteArrayPointerGrassfight();
			Grassfight.SetMainDataBytes(MainDatas);
			long startAddress = Grassfight.SetPointerAdd(index);
			Grassfight.SetPointerDirect(startAddress + 10);
			int DWordType = Grassfight.getPointerShort()&0xffff;
			boolean BigEndian = false;
			if(DWordType == 0x4949){//リトルエンディアン
				BigEndian = false;
			}else if(DWordType == 0x4d4d){//ビッグエンディアン
				BigEndian = true;
			}
			long IFDindex = 18;//IFD0の先頭
			{
				long	excplAddress = 10 + startAddress;
				long	IfdExifAddressPointer = 0;
				IFDindex += startAddress;
				Grassfight.SetPointerDirect(IFDindex);
				int Index_InIFD = 0;
				int IFD_Num = Grassfight.getPointerShortA(BigEndian);
				IFDindex += 2;
				for(Index_InIFD=0;Index_InIFD<IFD_Num;Index_InIFD++){
					Grassfight.SetPointerDirect(IFDindex);
					int DWordType2 = Grassfight.getPointerShortA(BigEndian)&0xffff;
					if(DWordType2 == 0x8769){//ExifIfdPointer
						Grassfight.SetPointerDirect(IFDindex+4*2);
						IfdExifAddressPointer = Grassfight.getPointerIntA(BigEndian)+10L;
						break;
					}
					IFDindex += 12;
				}
				if(IfdExifAddressPointer == 0){
					return false;
				}
				IFDindex = IfdExifAddressPointer + startAddress;
				if(IFDindex >= 32000){
					return false;
				}
				Grassfight.SetPointerDirect(IFDindex);
				IFD_Num = Grassfight.getPointerShortA(BigEndian);
				IFDindex += 2;
				{
					double PointerBuffer = 0;
					for(Index_InIFD=0;Index_InIFD<IFD_Num;Index_InIFD++){
						Grassfight.SetPointerDirect(IFDindex + Index_InIFD*12);
						int DWordType2 = Grassfight.getPointerShortA(BigEndian)&0xffff;
						if(DWordType2 == 0x920a){ //FocalLength 焦点距離 mm
							{
								Grassfight.getPointerShortA(BigEndian);//タグ種別0x0005
								int SegmentSize = Grassfight.getPointerIntA(BigEndian);
								{
									Grassfight.SetPointerDirect(excplAddress+Grassfight.getPointerIntA(BigEndian));
									int[] Segments = new int[SegmentSize*2];
									for(int seg=0;seg<SegmentSize;seg++){
										Segments[seg*2+0] = Grassfight.getPointerIntA(BigEndian);
										Segments[seg*2+1] = Grassfight.getPointerIntA(BigEndian);
									}
									// For example, 35/1 gives 35.0.
									PointerBuffer = ((double)Segments[0])/((double)Segments[1]);//530/10 =53mm
								}
							}
							FocusDistance.SetValue(PointerBuffer);//イメージセンサーから主点までの距離[mm]
							Result = true;
							break;
						}
					}//for(Index_InIFD=0;Index_InIFD<IFD_Num;Index_InIFD++){
				}
			}
		}
		catch(Throwable e) {
		}
		if(Grassfight != null)
		{
			Grassfight.Close();
		}
		return Result;
	}
	/*Javaのミリ秒時刻をファイル時間へ変換*/

	public static long  ConvertOfJavaMiriTime2Filetime(long fileTime){
			// Multiplies by 10000 ticks per millisecond and adds the fixed constant. The parameter
			// holds Java milliseconds despite its name.
			return (fileTime * 10000) + 116445060000000000L;
		}
/**
 * Degrees, minutes and seconds of one coordinate, as filled by GetGpstag. IsZero also holds for a
 * freshly created instance, whose fields default to 0.
 */
public static class JDofunbyo{
		public int m_do;
		public int m_fun;
		public double m_byo;
		public boolean IsZero(){
			return ((m_do == 0) && (m_fun==0) && (m_byo==0));
		}
	}
}
