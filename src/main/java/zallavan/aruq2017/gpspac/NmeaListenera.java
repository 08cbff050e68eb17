/*
 * Receives NMEA sentences from an Android location listener, optionally appends them raw to a
 * file, checks their checksums and keeps the latest sentence of each kind in per-type buffers.
 * onNmeaReceivedDirectPrice is the entry point for both listener adapters: it normalizes line
 * endings, verifies the checksum and hands the sentence to SetString, which files it by prefix.
 * Readers take copies through GetString or GetStringGGA under the same lock on this object. GSV
 * sentences are decoded and collected in m_GsvControl rather than in a buffer.
 */
package zallavan.aruq2017.gpspac;

import android.location.GpsStatus;
import android.location.OnNmeaMessageListener;

import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JLong;

import java.util.ArrayList;

/**************************************************************
 * ＮＭＥＡ　ｒｅａｄｄａｔａ管理
 ***************************************************************/
public class NmeaListenera {
	
	/**
	 * Both adapters pass timestamp first, which absorbs the different argument order of the two
	 * callbacks.
	 */
	class NmeaListen_Old implements GpsStatus.NmeaListener{
	    @Override
	    public void onNmeaReceived(long timestamp, String nmea) {
	        onNmeaReceivedDirectPrice(timestamp,nmea);
        }
	}
	class NmeaListen_New  implements OnNmeaMessageListener {

		@Override
		public void onNmeaMessage(String nmea, long timestamp) {
            onNmeaReceivedDirectPrice(timestamp,nmea);
		}
	}
	public NmeaListen_Old m_NmeaListen_Old = null;
	public NmeaListen_New m_NmeaListen_New = null;
	
	/**
	 * Creates only the adapter the flag selects; the other field stays null, so callers must
	 * register whichever one is non-null.
	 */
	public void NmeaListenNew(boolean isAndroid7Ger) {

		if(isAndroid7Ger == true) {
			m_NmeaListen_New = new NmeaListen_New();
		}else {
			m_NmeaListen_Old = new NmeaListen_Old();
		}
	}
	/*
	 * GSV記録用
	 */
	protected StringBuilder	m_NmeaOfGSVs = new StringBuilder();
	/*
	 * GGA
	 */
	protected StringBuilder	m_NmeaGGA = new StringBuilder();
	// GGAデータが記録された時間
	protected long			m_NmeaGGATime = 0;
	/*
	 * GSV記録用
	 */
	protected StringBuilder	m_NmeaOfGSVsInter = new StringBuilder();
	// GSVのデータを取り扱うクラス
	public GSVOneData2018		m_GsvControl = new GSVOneData2018();
	/*
	 * GSAのデータ
	 */
	protected StringBuilder	m_NmeaOfGSA = new StringBuilder();
	/*
	 * RMCデータ
	 */
	protected StringBuilder	m_NmeaOfRMC = new StringBuilder();
	/*
	 * PJSIデータ
	 */
	protected StringBuilder	m_NmeaOfBattery = new StringBuilder(); // 取り出すとクリアされる
	/**
	 * Holds the same PJSI text as m_NmeaOfBattery, but GetString(312) clears only the latter, so
	 * code 313 keeps returning the last PJSI.
	 */
	protected StringBuilder	m_NmeaOfBatteryHOLD = new StringBuilder();
	/*
	 * GNSデータ
	 */
	protected StringBuilder m_NmeaOfGNGNS = new StringBuilder();
	/*
	 * Laser測量データ
	 */
	protected StringBuilder m_LaserSokkyo = new StringBuilder();

	// 生データ保存の設定
	private int m_row_save = 0;
	/**
	 * Raw sentences are appended to this file only while m_row_save is nonzero.
	 */
	private String m_row_saveFilename = "";

	public void SetRawHozonNextinc(int row_save,String row_saveFilename ) {
		m_row_save = row_save;
		m_row_saveFilename = row_saveFilename;

	}


	/********************************************************************
	 * void ClearString(int)
	 * @param i 1	GGA
	 * 
	 ********************************************************************/
	public void	ClearString(int i ) {

		// Only code 1 (GGA) is handled; other codes do nothing.
		synchronized(this){
			if( 1 == i ) {
				m_NmeaGGA.setLength(0);
			}
		}
	}
	
	/********************************************************************
	 * GGAの文字列を取得する
	 * @param DateTime_ 時間
	 * @return 文字列
	 * 
	 ********************************************************************/
	public String	GetStringGGA(final JLong DateTime_) {
		// Reads the text and its arrival time under one lock, so a GGA arriving in between cannot
		// pair new text with an old time.
		synchronized(this		){
			String strTmp = m_NmeaGGA.toString();
			DateTime_.SetValue(m_NmeaGGATime);
			return strTmp;
		}
	}
	

	
	/*
	 * NMEAデータを戻す
	 */
	public String	GetString(int i ) {
		// The codes are 0 for empty, 1 GGA, 2 GSA, 3 RMC, 4 GNS, 144 laser data, 299 GSV, 312 PJSI
		// and 313 held PJSI; any other code returns "". Codes 144 and 312 empty their buffer after
		// reading, so a second call returns "" until new data arrives.
		String strRetu = "";
		synchronized(this		){
			if(0==i) {
				strRetu="";
			} else if( 1== i ) {		// GGA
				strRetu = m_NmeaGGA.toString();
			} else if( 2== i ) {		// GSA
				strRetu = m_NmeaOfGSA.toString();
			} else if( 3== i ) {		// RMC
				strRetu = m_NmeaOfRMC.toString();
			} else if( 4== i ) {		// GNS
				strRetu = m_NmeaOfGNGNS.toString();
			} else if( 144== i ) {	// レーザー測量用
				strRetu = m_LaserSokkyo.toString();
				m_LaserSokkyo.setLength(0);
			} else if( 299== i ) {	// GSV
				strRetu = m_GsvControl.GetStringGsv();
			} else if( 312== i ) {	// PJSI
				strRetu = m_NmeaOfBattery.toString();
				m_NmeaOfBattery.setLength(0);
			} else if( 313== i ) {
				strRetu = m_NmeaOfBatteryHOLD.toString();
			}
		}
		return new String(strRetu);
	}

	/*
	* SetGsv2018
	* */
	public void	SetGsv2018(final ArrayList<GSVOneData2018.GSV2018>	alSates2018) {
		m_GsvControl.AddGSV(alSates2018);
	}

	/*
	 * NMEAデータを設定
	 */
	public void	SetString(String strSetData ) {
		// Each recognised sentence replaces the previous one of its type. PJSI and GNS are tested
		// on their own before the prefix chain below. A GNS sentence is kept only if
		// JNmeaLoader.CheckGnsData accepts it.
		String strTmp = strSetData;
		// PJSIの検出
		int	 kk = strTmp.indexOf("$PJSI");
		if ( 0 == kk ) {
			synchronized(this){
				m_NmeaOfBattery.setLength(0);
				m_NmeaOfBattery.append(strTmp);
				m_NmeaOfBatteryHOLD.setLength(0);
				m_NmeaOfBatteryHOLD.append(strTmp);
			}
		}
		kk = strTmp.indexOf("$GNGNS");
		if ( 0 == kk || 0==strTmp.indexOf("$GPGNS") ) {
			JNmeaLoader	jNmeaLoader = new JNmeaLoader();

			if(jNmeaLoader.CheckGnsData(strTmp)) {
				synchronized(this){
					m_NmeaOfGNGNS.setLength(0);
					m_NmeaOfGNGNS.append(strTmp);
				}
			}
		}
		if ( 0==strTmp.indexOf("$GPGSA") || 0==strTmp.indexOf("$GNGSA") ) {
			synchronized(this){
				m_NmeaOfGSA.setLength(0);
				m_NmeaOfGSA.append(strTmp);
			}
		} else if ( 0==strTmp.indexOf("$GPRMC") || 0==strTmp.indexOf("$GNRMC")  ) {
			synchronized(this){
				m_NmeaOfRMC.setLength(0);
				m_NmeaOfRMC.append(strTmp);
			}
		} else if( 0==strTmp.indexOf("$GPGGA") || 0==strTmp.indexOf("$GNGGA") ) {
			synchronized(this){
				m_NmeaGGATime = SYSTEMTIME.GetLocalTimeF();
				m_NmeaGGA.setLength(0);
				m_NmeaGGA.append(strTmp);
			}
		} else if ( 0 == strTmp.substring(3, 6).compareTo("GSV") ) {
			// GSVの場合
			ArrayList<GSVOneData2018.GSV2018>	alGSV2018 = JNmeaLoader.Format_Decorder_GSV2018(strTmp);
			m_GsvControl.AddGSV(alGSV2018);
		} else {
			kk = strTmp.indexOf("$PLTIT");
			if ( 0 == kk ) {
				synchronized(this){
					// レーザー測量データの設定　このタイミングでは解析しない
					m_LaserSokkyo.setLength(0);
					m_LaserSokkyo.append(strTmp);
					
				}
			}
		}
	}
	
	/*
	 * ジェネラルなＮＭＥＡ受信時に利用するメソッド
	 */
	public void onNmeaReceivedDirectPrice(long timestamp, String nmea){  
		// Timestamp values act as markers: 9999 skips raw saving; 9998 skips raw saving and turns
		// off the checksum requirement for the standard sentence group. Any other value saves the
		// raw sentence when m_row_save is nonzero.
		boolean checked_ = true;
		if(9999 != timestamp) {
			if(9998 == timestamp) {
				checked_ = false; // チェックしない
			} else if(9997 == timestamp) {
				if( 0 != m_row_save ) {
					jbase.SaveTextFileAllAppendNR(m_row_saveFilename,nmea );
				}
			} else {
				if( 0 != m_row_save ) {
					jbase.SaveTextFileAllAppendNR(m_row_saveFilename,nmea );
				}
			}
		}
		// Normalizes the ending to CRLF: a trailing NUL is removed, a lone CR gets an LF, CRLF
		// stays as it is, and otherwise every LF becomes CRLF. An empty string throws here and
		// passes through unchanged.
		try {
			if(nmea.substring(nmea.length()-1).compareTo("\0") == 0 ) {
				// 末尾のNULを取り除く
				nmea = nmea.substring(0,nmea.length()-1);
			} else if(nmea.substring(nmea.length()-1).compareTo("\r") == 0 ) {
				// CRのみで終わっている場合はLFを補う
				nmea += "\n";
			} else if(nmea.substring(nmea.length()-2).compareTo("\r\n") == 0 ) {
			} else {
				nmea = nmea.replace("\n","\r\n");// ShiftJis用に改行コードを変換
			}
	    }catch (Throwable e) {
	    }
		// GSV matches anywhere in the sentence and the others only as a prefix. A sentence that
		// fails its checksum is logged and dropped, unless checked_ is false.
		if( nmea.indexOf("$GNGGA") == 0 || nmea.indexOf("$GPGGA") == 0
				|| nmea.indexOf("$GPGSA")==0 || nmea.indexOf("$GNGSA")==0
				|| nmea.indexOf("$GPRMC")==0 || nmea.indexOf("$GNRMC")==0
				|| nmea.indexOf("GSV")!=-1
				|| nmea.indexOf("$GNGNS")==0 || nmea.indexOf("$GPGNS")==0 )
		{
			if(// チェックsummチェックに失敗　or Checkしない
					false == GGA_CheckSumCheck(nmea) && true == checked_ ) {
				// チェックサムに失敗
				AppData.SCH2NoToast("check_sum_err#" + nmea);
			} else {
				// チェック通過
				SetString(nmea);
			}
		}
		{
			// レーザー測量データ
			if( 0 == nmea.indexOf("$PLTIT") ) {
				// $PLTIT and $PJSI always need a valid checksum, whatever the timestamp marker.
				if( false == GGA_CheckSumCheck(nmea)  ) {
				} else {
					// チェック通過
					SetString(nmea);
				}
			}
		}
		{
			// PJSI
			if( 0 == nmea.indexOf("$PJSI") ) {
				if( false == GGA_CheckSumCheck(nmea)  ) {
				} else {
					// チェック通過
					SetString(nmea);
				}
			}
		}

	}

	/*
	* CheckSUm
	*
	* */
	public static boolean GGA_CheckSumCheck(String _strSmcGga){
		// Converts the sentence to Shift_JIS bytes and XORs the bytes between the first character
		// and the first '*'. It then compares that value, as rendered by smallbase._HexToMozi,
		// with the two characters after '*' in the string. Returns false when '*' is missing,
		// comes first, or has fewer than two characters after it. For example, in "$AB*03", 0x41
		// XOR 0x42 = 0x03.
		byte [] data = smallbase.UnicodeToShiftJisMemory(_strSmcGga);

		int i = 0 , iCou = data.length;
		byte []	bBufForCheckSum = null;
		for(i=0;i<iCou;i++) if('*'==data[i]) break;
		if( i==0 || i+2>=iCou ) return false;
		// 先頭の'$'から'*'の手前までがチェックサムの対象
		bBufForCheckSum = new byte[i-1];
		System.arraycopy(data, 1, bBufForCheckSum, 0, i-1);
		{
			String strCalSum = "";
			String strFixed = "";
			int idx = _strSmcGga.indexOf("*");
			strFixed = _strSmcGga.substring(idx+1,idx+3);
			byte bY = _GetCalBCC(bBufForCheckSum);
			strCalSum = smallbase._HexToMozi(bY);
			String.format("%X", bY);
			if( strFixed.compareTo(strCalSum) == 0  ) {
				return true;
			}
		}

		return false;
	}
	
	/* サムの数値を返す */
	protected static byte _GetCalBCC(byte [] data) {
		// & binds tighter than ^, so each step computes (bY & 0xff) ^ (data[i] & 0xff); the mask
		// stops bytes of 0x80 and above from sign-extending. An empty array gives 0.
		int i = 0 , iCou = data.length;
		int bY = 0;
		for(;i<iCou;i++) {
			bY = bY & 0xff ^ data [i] & 0xff;
			bY = bY & 0xff;
		}
		return (byte) bY;
	}


}
