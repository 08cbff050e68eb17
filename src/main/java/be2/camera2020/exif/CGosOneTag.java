/*
 * Holds one GPS point as separate latitude and longitude parts with a used flag. Free marks the
 * point unused and zeroes it.
 */
package be2.camera2020.exif;

public class CGosOneTag {

	public boolean m_UsedFlag;
	public int m_LatDo;
	public int m_LatFun;
	public double m_LatByo;
	public int m_LonDo;
	public int m_LonFun;
	public double m_LonByo;

	public short m_LatHugo;
	public short m_LonHugo;

	public CGosOneTag() {
		Free();
	}

	public void Free() {
		m_UsedFlag = false;
		m_LatDo = 0;
		m_LatFun = 0;
		m_LatByo = 0.0;
		m_LonDo = 0;
		m_LonFun = 0;
		m_LonByo = 0.0;
		// The two Hugo fields reset to 1, unlike every other number here, which resets to 0.
		m_LatHugo = 1;
		m_LonHugo = 1;
	}
}
