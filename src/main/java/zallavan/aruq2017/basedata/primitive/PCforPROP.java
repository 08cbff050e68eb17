/*
 * Stores key,value strings in a list, looks values up by key, and streams the list after a version
 * byte. A lookup returns the first matching entry, or an empty string when nothing matches or an
 * error is logged.
 */
package zallavan.aruq2017.basedata.primitive;

import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.jbase;

import java.io.DataInput;
import java.io.DataOutputStream;
import java.util.ArrayList;

public class PCforPROP {
	/** データバージョン
	*/
	private byte m_version = 1;
	/** プロパティOUT用。このクラスはｋｖ型式のデータを追加できる。*/
	public ArrayList<String> m_outdata = new ArrayList<String>();
	
	public PCforPROP() {
		
	}
	
	public void clear(){
		m_outdata.clear();
	}
	
	public void SetData(String a){
		m_outdata.add(a);
	}
	public String GetData(String search){
		try{
			int cou = m_outdata.size();
			for(int i=0;i<cou;i++){
				// The field 0 token that jbase.FindSearchEX gives with ',' must equal search
				// exactly; the field 1 token is returned.
				String tmp = jbase.FindSearchEX(m_outdata.get(i), ',', 0);
				if(tmp.compareTo(search) == 0){
					return jbase.FindSearchEX(m_outdata.get(i), ',', 1);
				}
			}
		}
		catch(Throwable e){
			AppData.SCH2(e.toString());
		}
		return "";
	}
	public String GetDataValueAll(String search){
		try{
			int cou = m_outdata.size();
			for(int i=0;i<cou;i++){
				String tmp = jbase.FindSearchEX(m_outdata.get(i), ',', 0);
				if(tmp.compareTo(search) == 0){
                    // Returns everything after the first comma, so "k,a,b" gives "a,b". An entry
                    // without a comma is passed over.
                    int start = m_outdata.get(i).indexOf(",");
                    if(start != -1){
                        return m_outdata.get(i).substring(start+1);
                    }
				}
			}
		}
		catch(Throwable e){
			AppData.SCH2(e.toString());
		}
		return "";
	}
	public void WriteSVTh(DataOutputStream outDat) throws Exception{
		try{
			outDat.writeByte(m_version);
			StringSV.WriteArraySVDirect(m_outdata,outDat);
		}
		catch(Throwable e){
			AppData.SCH2(e.toString());
			throw new Exception("PCforPROP write error");
		}
	}
	
	public void ReadSVTh(DataInput indata) throws Exception{
		try{
			// The version byte is read and ignored. The list is then replaced, not appended to.
			indata.readByte();
			m_outdata = StringSV.ReadArraySVDirect(indata);
		}
		catch(Throwable e){
			AppData.SCH2(e.toString());
			throw new Exception("PCforPROP read error");
		}
	}
}
