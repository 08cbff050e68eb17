/*
 * Groups EXIF settings: a GPS option block, a sound file name, two distances and a date/time. The
 * constructor calls Free, which resets all of them to empty or zero.
 */
package be2.camera2020.exif;

import be2.camera2020.camerabase.SYSTEMTIME;

public class CExifDataSetupper {

	public CGpsIFDOptin m_GpsIfd;
	public String m_soundFile;
	public double m_SubjectDistance;
	public double m_RenzSyoutenKyori;
	public SYSTEMTIME m_DateTime;

	public CExifDataSetupper() {
		Free();
	}

	/**
	 * Builds new nested objects instead of clearing the old ones, so references taken before Free
	 * keep their previous values.
	 */
	public void Free() {
		m_GpsIfd = new CGpsIFDOptin();
		m_GpsIfd.Free();
		m_soundFile = "";
		m_SubjectDistance = 0.0;
		m_RenzSyoutenKyori = 0.0;
		m_DateTime = new SYSTEMTIME();
	}
}
