/*
 * Holds one position fix as text fields plus a time and a provider, and can reset, copy or join
 * them into one comma-separated line. The constructor calls clear(), so a new instance starts with
 * empty strings and a freed time.
 */
package zallavan.aruq2017.gpspac;

import java.io.Serializable;

/*
 * 一回だけの測位結果
 * */
public class RmcSokuiResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public String m_NS = "";
	public String m_Lat = "";
	public String m_EW = "";
	public String m_Lon = "";
	public String m_SokuiState = "";
	public String m_HoseInfo = "";
	public SYSTEMTIME m_Time = new SYSTEMTIME();
	public String m_provider = "";
	
	
	public void clear() {
		m_NS = "";
		m_Lat = "";
		m_EW = "";
		m_Lon = "";
		m_SokuiState = "";
		m_HoseInfo = "";
		m_Time.Free();
		m_provider = "";
	}
	
	/*
	 * 空の状態で生成する
	 * */
	public RmcSokuiResult() {
		clear();
	}
	/*
	 * Stringで返す
	 * */
	@Override
	public String	toString() {
		// The fields appear in the order N/S, latitude, E/W, longitude, state, HoseInfo, time from
		// toString2m, provider; the cast spreads the array across the eight %s.
		String astrSoku[] = {m_NS,m_Lat,m_EW,m_Lon,m_SokuiState,m_HoseInfo,m_Time.toString2m(),m_provider};
		String strSet = String.format("%s,%s,%s,%s,%s,%s,%s,%s",(Object[])astrSoku);
		return strSet;
	}
	
	/**
	 * Copies each string, and copies the time into this object's own SYSTEMTIME rather than
	 * sharing the one in src.
	 */
	public void	Copy(RmcSokuiResult src) {
		this.m_NS = new String(src.m_NS);
		this.m_Lat = new String(src.m_Lat);
		this.m_EW = new String(src.m_EW);
		this.m_Lon = new String(src.m_Lon);
		this.m_SokuiState = new String(src.m_SokuiState);
		this.m_HoseInfo = new String(src.m_HoseInfo);
		this.m_Time.Copy(src.m_Time);
		this.m_provider = new String(src.m_provider);
	}
	
	public boolean	isNonData() {
		// Counts as empty only when both latitude and longitude are "".
		if(m_Lat.compareTo("") == 0 && m_Lon.compareTo("") == 0 ) return true;
		return false;
	}
}
