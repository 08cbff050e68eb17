/*
 * Holds GPS values as public fields: precision, height, current and destination points, distance
 * and bearings. The constructor calls Free, which zeroes the numbers and puts in fresh point
 * objects.
 */
package selleNo.exif;

public class CGpsIFDOptin {

	/** 精度 */
	public double m_dop;

	/** 標高 */
	public double m_HyokoHeight;

	/** 現在位置 */
	public CGosOneTag m_GpsPoint;
	/** 目的地点 */
	public CGosOneTag m_DestPoint;

	/** 目的地までの距離(KM) */
	public double m_DestDistance;

	/** 標高基準での方位 */
	public double m_HouiMakita;

	/** 磁北基準での方位 */
	public double m_HouiZihoku;

	/** 基準方向 */
	int m_yaz_hoko;

	/** 移動方向 [degree] */
	public double m_AruqHoui;

	public CGpsIFDOptin() {
		Free();
	}

	public void Free() {
		m_dop = 0.0;
		m_HyokoHeight = 0.0;

		// New instances are created on each Free, so the old points are no longer shared with this
		// object.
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
