/*
 * Holds a latitude and a longitude, each split into four parts, plus two extra doubles;
 * XYtoLatLonBunkai fills the split parts from x and y.
 */
package selleNo.be.hm.primitive;

import selleNo.be.hm.base2.JUtmSource;
import selleNo.be.hm.base2.jkeisan;


public class JLatLonBunkai {
	public short m_LatDo;
	public short m_LatFun;
	public double m_LatByo;
	public byte m_LatHugo;
	public short m_LonDo;
	public short m_LonFun;
	public double m_LonByo;
	public byte m_LonHugo;
	public double m_Hyoko;
	public double m_pdop;
	
	/**
	 * Converts x and y through jkeisan.GPSGgyakusanEngineNew, then splits Lat and then Lon using
	 * the same four holders. Each result is copied into fields before the holders are reused, and
	 * m_Hyoko and m_pdop stay 0.
	 */
	public static JLatLonBunkai XYtoLatLonBunkai(double x,double y,int mm,int hemisphere){
		JLatLonBunkai ball = new JLatLonBunkai();
		
		JLLPoint b = jkeisan.GPSGgyakusanEngineNew(x, y, 0, mm, hemisphere);
		
        JInteger t1 = new JInteger(0);
        JInteger t4 = new JInteger(0);
        JDouble t2 = new JDouble(0);
        JShort t3 = new JShort((short)0);
        JUtmSource.DecimaldddddddToD_F_B(b.Lat,t1,t4,t2, t3);
		ball.m_LatDo = (short)t1.GetValue();
		ball.m_LatFun = (short)t4.GetValue();
		ball.m_LatByo = t2.getValue();
		ball.m_LatHugo = (byte)t3.GetValue();
        JUtmSource.DecimaldddddddToD_F_B(b.Lon,t1,t4,t2,t3);
		ball.m_LonDo = (short)t1.GetValue();
		ball.m_LonFun = (short)t4.GetValue();
		ball.m_LonByo = t2.getValue();
		ball.m_LonHugo = (byte)t3.GetValue();
		return ball;
	}

}
