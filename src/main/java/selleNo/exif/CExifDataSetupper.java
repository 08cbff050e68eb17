/*
 * Holds one set of Exif-related values as public fields: a GPS block, subject distance, focal
 * distance, a sound file path and a shooting time. The constructor runs Free, so a new object and
 * a reset one start out in the same state.
 */
package selleNo.exif;

import selleNo.be.hm.base2.SYSTEMTIME;

public class CExifDataSetupper {

	// --------- IFD Point -------------
	/** アーク距離情報など */
	public CGpsIFDOptin m_GpsIfd;

		
	// --------------- Contrpl ----------------
	/** フォーカスの距離。被写体と画面間の距離を数値化したもの。 */
	public double m_SubjectDistance;

	/** 連続焦点距離 */
	public double m_RenzSyoutenKyori;
	
	// ------------ Multi media  -------------
	/** ボイスレコーダーのファイルパスまたは音超メモ */
	public String m_soundFile;

	
	// ------------ KDDI Exif  -------------

	/** 撮影日時 */
	public SYSTEMTIME m_DateTime;

	// ----------------------------------------------------------
	// ------------------------- Function -----------------------
	// ----------------------------------------------------------

	public CExifDataSetupper() {
		Free();
	}

	public void Free() {
		// Free puts in fresh objects instead of clearing the old ones, so references held
		// elsewhere keep their previous values.
		m_GpsIfd = new CGpsIFDOptin();
		m_GpsIfd.Free();

		m_soundFile = "";

		m_SubjectDistance = 0.0;
		m_RenzSyoutenKyori = 0.0 ;
		m_DateTime = new SYSTEMTIME();
	}
	

}
