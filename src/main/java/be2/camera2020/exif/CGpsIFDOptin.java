/*
 * Gathers GPS options: two CGosOneTag points plus several numeric values. Free builds fresh points
 * and zeroes everything else.
 */
package be2.camera2020.exif;

public class CGpsIFDOptin {
	public double m_dop;
	public double m_HyokoHeight;

	public CGosOneTag m_GpsPoint;
	public CGosOneTag m_DestPoint;
	public double m_DestDistance;
	public double m_HouiMakita;
	public double m_HouiZihoku;
	/**
	 * Package-private, unlike the other fields, so only code in this package can read or set it.
	 */
	int m_yaz_hoko;
	public double m_AruqHoui;

	public CGpsIFDOptin() {
		Free();
	}

	public void Free() {

		m_dop = 0.0;
		m_HyokoHeight = 0.0;
		m_GpsPoint = new CGosOneTag();
		m_GpsPoint.Free();
		m_DestPoint = new CGosOneTag();
		m_DestPoint.Free();
		m_DestDistance = 0.0;
		m_HouiMakita = 0.0;
		m_HouiZihoku = 0.0;
		m_yaz_hoko = 0;
		m_AruqHoui = 0.0;
	}
}
