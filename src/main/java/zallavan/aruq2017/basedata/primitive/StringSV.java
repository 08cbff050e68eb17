/*
 * Encodes a string as a 4-byte character count followed by each char as 2 bytes, either alone or
 * in lists prefixed by a 4-byte entry count. Static helpers wrap a temporary StringSV for each
 * string. Writers report failure by exception or a false return; readers report it by exception
 * or, in ReadSVNOE, a false return.
 */
package zallavan.aruq2017.basedata.primitive;

import zallavan.andaruq.AppData;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class StringSV {

	public String m_Value="";
	
	static public void WriteArraySVDirect(ArrayList<String> wr,DataOutputStream outDat) throws Exception{
		int i = 0;
		int datacou = wr.size();

		try{
			outDat.writeInt(datacou);
			for(i=0;i<datacou;i++){
				// A false from WriteSV is thrown inside this try and so surfaces as the error2
				// exception; OutOfMemoryError passes through unchanged.
				boolean err = new StringSV(wr.get(i),false).WriteSV(outDat);
				if(err == false){
					throw new Exception("StringSV[AR] write error");
				}
			}
		}
		catch(OutOfMemoryError e){
			throw e;
		}
		catch(Throwable e){
			throw new Exception("StringSV[AR] write error2");
		}
	}
	
	

	static public ArrayList<String> ReadArraySVDirect(DataInput indat) throws Exception{
		ArrayList<String> ret = new ArrayList<String>();
		int datacou = 0;
		int i=0;
		try{
			// A zero or negative count reads no entries and yields an empty list.
			datacou = indat.readInt();
			for(i=0;i<datacou;i++){
				ret.add(StringSV.ReadSVDirectTh(indat));
			}
		}
		catch(Throwable e){
			throw new Exception("StringSV[AR] read error2");
		}
		return ret;
	}
	
	static public void WriteSVDirectTh(String wr,DataOutputStream outDat) throws Exception{
		boolean err = new StringSV(wr,false).WriteSV(outDat);
		if(err == false){
			throw new Exception("StringSV write error");
		}
	}
	/** 文字列の長さ(int 4byte)文字列　 */
	static public int WriteSVDirectThLength(String wr,DataOutputStream outDat) throws Exception{
		int cou = 0;
		try{
			ByteArrayOutputStream outstream = new ByteArrayOutputStream(1024);
			DataOutputStream outDat2 = new DataOutputStream(outstream);
			
			// Builds the bytes in memory first so their length is known. For example, "ab" writes
			// 4 + 2×2 = 8 bytes and returns 8.
			char chstr[] = wr.toCharArray();
			cou = chstr.length;
			outDat2.writeInt(cou);
			for(int i=0;i<cou;i++){
				outDat2.writeChar(chstr[i]);
			}
			byte[] data = outstream.toByteArray();
			outDat2.close();
			outDat2.close();
			cou = data.length;
			outDat.write(data);
		}
		catch(Throwable e){
			throw new Exception("StringSV(LEN) write error");
		}
		return cou;
	}
	
	static public String ReadSVDirectTh(DataInput indat) throws Exception{
		StringSV sv = new StringSV("",false);
		sv.ReadSV(indat);
		return sv.m_Value;
	}
	
	/**
	 * With isreply true the value is copied into a new String; otherwise the given reference is
	 * kept.
	 */
	public StringSV(String a , boolean isreply){
		if(isreply){
			m_Value = new String(a);
		}
		else{
			m_Value = a;
		}
	}
	
	public boolean WriteSV(DataOutputStream outDat){
		boolean ret = false;
		try{
			char chstr[] = m_Value.toCharArray();
			int	cou = chstr.length;
			outDat.writeInt(cou);
			for(int i=0;i< cou;i++){
				outDat.writeChar(chstr[i]);
			}
			ret = true;
		}
		catch(OutOfMemoryError e){
			// Out-of-memory errors propagate; any other failure is logged and reported as false.
			throw e;
		}
		catch(Throwable e){
			ret = false;
			AppData.SCH2(e.toString());
		}
		return ret;
	}
	private static String readChars(DataInput inDat, int count) throws IOException{
		// A negative length read from a corrupt stream is rejected before any char is read.
		if(count < 0){
			throw new IOException("invalid length " + count);
		}
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<count;i++){
			sb.append(inDat.readChar());
		}
		return sb.toString();
	}

	public String ReadSV(DataInput inDat) throws Exception{
		int count;
		m_Value = "";
		try{
			count = inDat.readInt();
			m_Value = readChars(inDat, count);
		}
		catch(Throwable e){
			AppData.SCH2(e.toString());
			throw new Exception("StringSV read error");
		}
		return m_Value;
	}
	/** NOE=NoError
	 */
	public boolean ReadSVNOE(DataInputStream inDat){
		boolean ret = false;
		int count;
		m_Value = "";
		try{
			count = inDat.readInt();
			// m_Value is set only after readChars finishes, so on failure it stays empty and false
			// is returned.
			m_Value = readChars(inDat, count);
			ret = true;
		}
		catch(Throwable e){
		}
		return ret;
	}
}
