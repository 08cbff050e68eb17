/*
 * Plain data record of public latitude and longitude parts, plus m_Hyoko and m_pdop, with no
 * behaviour of its own.
 */
package be2.camera2020.cameraprimitve;

public class JLatLonBunkaiCamera {
	public byte m_LatHugo;
	public short m_LatDo;
	public short m_LatFun;
	public double m_LatByo;
	public byte m_LonHugo;
	public short m_LonDo;
	public short m_LonFun;
	public double m_LonByo;
	public double m_Hyoko;
	public double m_pdop;
}
