/*
 * Holds a latitude and longitude, with Double.MAX_VALUE meaning unset, and formats them as text.
 */
package zallavan.aruq2017.basedata.primitive;

public class JLatLonDb {
	
	public double m_Latdb = Double.MAX_VALUE;
	public double m_Londb = Double.MAX_VALUE;
	
	public JLatLonDb(){
		m_Latdb = Double.MAX_VALUE;
		m_Londb = Double.MAX_VALUE;
	}
	
	@Override
	public String toString(){
		String ret = "";
		// Only the latitude decides the no gps case. toString and toString2 use six decimals,
		// toString3 uses four.
		if(m_Latdb == Double.MAX_VALUE){
			ret = "no gps";
		}
		else{
			// String.format uses the default locale, so the decimal separator follows the device
			// setting.
			ret = String.format("%.6f", m_Latdb) + "," + String.format("%.6f", m_Londb);
		}
		return ret;
	}
	
	public String toString2(){
		String ret = "";
		if(m_Latdb == Double.MAX_VALUE){
			ret = "no gps";
		}
		else{
			ret = "Lat" + String.format("%.6f", m_Latdb) + "," + "Lon" + String.format("%.6f", m_Londb);
		}
		return ret;
	}
	public String toString3(){
		String ret = "";
		if(m_Latdb == Double.MAX_VALUE){
			ret = "no gps";
		}
		else{
			ret = "Lat" + String.format("%.4f", m_Latdb) + "," + "Lon" + String.format("%.4f", m_Londb);
		}
		return ret;
	}
}
