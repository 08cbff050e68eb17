/*
 * Reads fixed-size values from a byte buffer set by SetByteBuffer and offers static big-endian
 * conversions between bytes and int, long, short and char. The instance readers decode big-endian
 * and, when rebar is true, reverse the bytes to read little-endian data. They return 0 or null
 * when no buffer is set or the offset is past its end.
 */
package selleNo.be.hm.primitive;

import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;


public class JPrimitiveConv2003 {

	/**
	 * Held by reference, so later changes to the caller's array show up in reads.
	 */
	protected byte[] m_BufferBytes = null;

	public void SetByteBuffer(byte[] Src){
		m_BufferBytes = Src;
	}

	/**
	 * Returns 0 when no buffer is set or n is past the end; a negative n throws.
	 */
	public byte BReadByteB(int n){
		byte ret = (byte)0;
		if(m_BufferBytes != null && m_BufferBytes.length > n){
			ret = m_BufferBytes[n];
		}
		return ret;
	}

	/**
	 * Masks the byte to 0..255, so byte -1 reads as 255.
	 */
	public int BReadByteI(int n){
		int ret = 0;
		if(m_BufferBytes != null && m_BufferBytes.length > n){
			ret = m_BufferBytes[n]&(0xFF);
		}
		return ret;
	}

	/**
	 * Copies cou bytes from offset m into dst, or into a new array when dst is null. Only m is
	 * checked, so a span past the end throws.
	 */
	public byte[] BReadByteArray(int m,byte[] dst,int cou){
		byte[] ret = null;
		if(m_BufferBytes != null && m_BufferBytes.length > m){
			ret = dst;
			if(dst==null){
				ret = new byte[cou];
			}
			System.arraycopy(m_BufferBytes, m, ret, 0, cou);
		}
		return ret;
	}
	/**
	 * Works like the previous overload but writes at index n of dst; a freshly allocated array
	 * always starts at 0.
	 */
	public byte[] BReadByteArray(int m,byte[] dst,int n,int cou){
		byte[] ret = null;
		if(m_BufferBytes != null && m_BufferBytes.length > m){
			ret = dst;
			if(dst==null){
				ret = new byte[cou]; n= 0;
			}
			System.arraycopy(m_BufferBytes, m, ret, n, cou);
		}
		return ret;
	}

	/**
	 * Bytes 01 00 give 256 when rebar is false and 1 when rebar is true.
	 */
	public short BReadShort16(int m,boolean rebar){
		short r = 0;
		if(m_BufferBytes != null && m_BufferBytes.length > m){
			if (rebar){
		    	short sp = Short.reverseBytes( ByteToShort(m_BufferBytes,m) );
		        r = (sp);
			} else {
		        short ip = ByteToShort(m_BufferBytes,m);
		        r = (ip);
			}
		}
		return r;
	}

	public int BReadInt32(int m,boolean rebar){
		int r = 0;
		if(m_BufferBytes != null && m_BufferBytes.length > m){
			if (rebar){
		    	int sp = Integer.reverseBytes( ByteToInt(m_BufferBytes,m) );
		        r = (sp);
			} else {
		        int ip = ByteToInt(m_BufferBytes,m);
		        r = (ip);
			}
		}
		return r;
		
	}
	public long BReadLong64(int m,boolean rebar){
		long r = 0;
		if(m_BufferBytes != null && m_BufferBytes.length > m){
			if (rebar){
		        long buffer_pt = ByteToLong(m_BufferBytes,m);
		    	long sp = Long.reverseBytes( buffer_pt );
		        r = (sp);
			} else {
				r = ByteToLong(m_BufferBytes,m);
			}
		}
		return r;
	}
	/**
	 * Decodes the eight bytes as a long first, so the byte swap applies to the raw bits before
	 * they become a double.
	 */
	public double BReadDouble(int m,boolean rebar){
		double r = 0;
		if(m_BufferBytes != null && m_BufferBytes.length > m){
			long ip = ByteToLong(m_BufferBytes,m);
			if (rebar){
	        	long sp = Long.reverseBytes( ip );
	            r = (Double.longBitsToDouble(sp) );
			} else {
	            r = (Double.longBitsToDouble(ip) );
			}
		}
		return r;
		
	}


	/**
	 * Big-endian: bytes 01 02 03 04 give 0x01020304. The masks stop sign extension, so adding the
	 * parts equals OR-ing them.
	 */
	public static int ByteToInt(byte[] buffer){
		return (((buffer[0]&0xff) << 24) + ((buffer[1]&0xff) << 16) + ((buffer[2]&0xff) << 8) + (((buffer[3]&0xff) << 0)));
	}
	public static int ByteToInt(byte[] buffer,int MoziOf){
		return (((buffer[MoziOf+0]&0xff) << 24) + 
				((buffer[MoziOf+1]&0xff) << 16) + 
				((buffer[MoziOf+2]&0xff) << 8) + 
				(((buffer[MoziOf+3]&0xff) << 0)));

	}
    public static long ByteToLong(byte[] buffer){

        byte[] lptg = new byte[4];
        System.arraycopy(buffer, 4, lptg, 0, 4);
        long plt = (long)ByteToInt(buffer);
        long lplt = plt << 32;
        plt = lplt + ((long)ByteToInt(lptg)&(0xFFFFFFFFL));
        return plt;
    }

    public static long ByteToLong(byte[] buffer,int n){

        byte[] lptg = new byte[4];
        byte[] hptg = new byte[4];
        System.arraycopy(buffer, n, hptg, 0, 4);
        System.arraycopy(buffer, n+4, lptg, 0, 4);
        long plt = (long)ByteToInt(hptg);
        long lplt = plt << 32;
        // Masking the low word stops its sign from pulling the high word down; without the mask, a
        // low word of 0x80000000 would subtract one from the high word.
        plt = lplt + ((long)ByteToInt(lptg)&(0xFFFFFFFFL));
        return plt;
    }

    /**
     * Inverse of ByteToLong: the high 32 bits go into bytes 0-3 and the low 32 bits into bytes
     * 4-7.
     */
    public static byte[] LongToByte(long value){

        long nagai = ((value>>32)&(0xFFFFFFFFL));
        byte[] hiLongTo = IntToByte( (int)nagai );
        nagai = value & 0xFFFFFFFFL;
        byte[] LowLongTo = IntToByte( (int)nagai );
        byte[] Lea = new byte[8];
        System.arraycopy(hiLongTo, 0, Lea, 0, hiLongTo.length);
        System.arraycopy(LowLongTo, 0, Lea, 4, LowLongTo.length);

        return Lea;
    }


	public static char ByteToChar(byte[] buffer){
		return (char)(((buffer[0]&0xff) << 8) + (((buffer[1]&0xff) << 0)));
	}


	public static short ByteToShort(byte[] buffer,int n){
		return (short)(((buffer[n]&0xff) << 8) + (((buffer[n+1]&0xff) << 0)));
	}

	public static byte[] ShortToByte(Short value){
		byte[] Lea = new byte[2];
	    Lea[0] = (byte)((value>>8)&(0xFF));
	    Lea[1] = (byte)(value&(0xFF));
	    return Lea;
	}

	/**
	 * Right-aligns the bytes from jbase._MoziToMemory into a zero-filled eight-byte big-endian
	 * word, so three bytes land in positions 5-7. More than eight bytes index below zero and
	 * throw.
	 */
	public static long StringHexToLong(String number){
	    byte[] sjis = jbase._MoziToMemory(number);
	    byte[] Longs = new byte[8];
	    for(int i=0;i<8;i++){
	        Longs[i] = (byte)0;
	    }
	    for(int i=0;i<sjis.length;i++){
	        Longs[7-i] = sjis[sjis.length-1-i];
	    }
	    return ByteToLong(Longs);
	}

	/**
	 * Keeps the low eight bits of each char, so 'A' gives 0x41 and any higher byte is lost. The
	 * bytes are also appended to list when it is given. On any Throwable, the error text goes to
	 * AppData.SCH2 and null is returned.
	 */
	public static byte[] StringToBytes(String mozi,ArrayList<Byte> list){
	    try{
	        int len = mozi.length();
	        byte[] re = new byte[len];
	        for(int i=0;i<mozi.length();i++){
	            short bb = (short)mozi.charAt(i);
	            re[i] = (byte)(bb&0xFF);
	        }
	        if(list!=null){
	            for(int i=0;i<len;i++){
	                list.add(re[i]);
	            }
	        }
	        return re;
	    } catch(Throwable e){
	        AppData.SCH2(e.toString());
	    }
	    return null;
	}

	public static byte[] CharToByte(char value){
		byte[] buffer = new byte[2];
	    buffer[0] = (byte)((value>>8)&(0xFF));
	    buffer[1] = (byte)(value&(0xFF));
	    return buffer;
	}

	public static byte[] IntToByte(int value){
		byte[] buffer = new byte[4];
	    buffer[0] = (byte)((value>>24)&(0xFF));
	    buffer[1] = (byte)((value>>16)&(0xFF));
	    buffer[2] = (byte)((value>>8)&(0xFF));
	    buffer[3] = (byte)(value&(0xFF));
	    return buffer;
	}

    /**
     * Keeps the low eight bits, so 300 becomes 44.
     */
    public static byte int2byte(int value){
        byte buffer = (byte)(value&(0xFF));
        return buffer;
    }


}
