/*
 * Holds one GPS fix and turns fixes into NMEA GGA sentences. The fix extends the RMC result with
 * satellite count, DOP values, quality, antenna and geoid heights, correction age, base ID and
 * battery state. makeGGA and makeGNGGA2023 write latitude and longitude as degrees plus decimal
 * minutes, add the checksum, and pass the sentence through the checksum checker and decoder before
 * returning it. The two GetGpsSokuiResult2JGGAhojo methods fill a JGGAhojo record; the first also
 * converts plane coordinates into the fix's latitude and longitude and builds the GGA from them.
 * Failures are logged through AppData.SCH2 and become "" or null.
 */
package zallavan.aruq2017.gpspac;

import android.app.Activity;

import java.util.Locale;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOGpsSentenceAndroid;
import zallavan.aruq2017.basedata.primitive.FPointXYZ;
import zallavan.aruq2017.basedata.primitive.JDPointZ;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JLatLonBunkai;

/**
 * Gpsの計測データを納める構造体です。
 */
public class GpsSokuiResult2 extends RmcSokuiResult {
	private static final long serialVersionUID = 1L;
	public int m_svs;							//衛星数
	public String m_BaseID2;			//基準局ID
	public double m_AntHeight;			//アンテナ高
	public double m_HDOP;				//測位精度
	public double m_PDOP;				//測位精度(XYZ座標)
	public double m_VDOP;				//測位精度(高さ方向)
	public byte m_Quality;				//測位品質
	public double m_GeoidHeight;		//ジオイド高
	public int m_hoseiAge = 0;   //補正データの経過秒数
	
	/**
	 * -1 means "not given"; HaseiClear sets both battery fields back to -1, not 0.
	 */
	public int m_BatteryPercent = -1;	//本体バッテリ(%)指定がない時は-1
	public int m_BatteryStatus = -1;          //バッテリ状態 指定がない時は-1
	/**
	 * HaseiClear does not reset this field and Copy does not copy it, so it keeps its value
	 * through clear() and Copy.
	 */
	public String m_ST2_Data = "";
	
	public GpsSokuiResult2() {
		HaseiClear();
	}
	
	/**
	 * Resets the inherited fields first, then this class's fields; the constructor runs only
	 * HaseiClear.
	 */
	public void clear()
	{
		super.clear();
		HaseiClear();	
	}

	/**
	 * 新規追加変数の初期化です。
	 */
	public void HaseiClear() {
		m_svs = 0;
		m_BaseID2 = "";			//基準局ID
		m_AntHeight = 0.0;			//アンテナ高
		m_HDOP = 0.0;				//測位精度
		m_PDOP = 0.0;				//測位精度(XYZ座標)
		m_VDOP = 0.0;				//測位精度(高さ方向)
		m_Quality = 0;				//測位品質
		m_GeoidHeight = 0.0;		//ジオイド高
		m_hoseiAge = 0;
		
		m_BatteryPercent = -1;	//本体バッテリ(%)指定がない時は-1
		m_BatteryStatus = -1;          //バッテリ状態 指定がない時は-1

	}
	
	/**
	 * super.Copy handles the inherited fields, then the fields here are copied; m_BaseID2 gets its
	 * own String instance.
	 */
	public void Copy( GpsSokuiResult2 src)
	{
		super.Copy(src);

		m_svs = src.m_svs;
		m_BaseID2 = new String( src.m_BaseID2);			//基準局ID
		m_AntHeight = src.m_AntHeight;			//アンテナ高
		m_HDOP = src.m_HDOP;						//測位精度
		m_PDOP = src.m_PDOP;						//測位精度(XYZ座標)
		m_VDOP = src.m_VDOP;						//測位精度(高さ方向)
		m_Quality = src.m_Quality;			//測位品質
		m_GeoidHeight = src.m_GeoidHeight;		//ジオイド高
		m_hoseiAge = src.m_hoseiAge;
		m_BatteryPercent = src.m_BatteryPercent;	//本体バッテリ(%)
		m_BatteryStatus = src.m_BatteryStatus;          //バッテリ状態
		
	}
	
	public interface locationClassSetInterface
	{
		public void OnGpsResult( int proverCode, GpsSokuiResult2 dt );
	}
	
	public String toString()
	{
		// The output order differs from the declaration order: geoid height comes before HDOP.
		// Locale.US keeps '.' as the decimal mark, so the commas stay the only separators.
		String sSub = String.format(Locale.US, "%d,%s,%.4f,%.4f,%.4f,%.4f,%.4f,%d,%d,%d,%d,%s",m_svs,m_BaseID2,m_AntHeight,m_GeoidHeight,m_HDOP,	m_PDOP,	m_VDOP,	m_Quality,m_hoseiAge,m_BatteryPercent,m_BatteryStatus,m_ST2_Data);
		String s1 = super.toString() + "," + sSub;
		return s1;
		
	}
	
	public static void main1253(Activity ac)
	{
			try
			{
			Runnable rn = ()->makeGGA(null);
			rn.run();
			}
			catch (Throwable e) 
		{
		}
			
			
	}
	
	/**
	 * GPSの測位情報からGGAセンテンスを生成します。
	 * @param dt 測位情報を格納しているclassです。
	 * @return 生成されたGGAセンテンスです。なんらかの問題がある場合側は""です。
	 */
	public static String makeGGA( GpsSokuiResult2 dt)
	{
		
		try	{
			if (dt != null )
			{
				// An empty latitude returns "" at once; a null latitude reaches
				// Double.parseDouble, which throws, and the catch also returns "".
				if ((dt.m_Lat != null) && dt.m_Lat.compareTo("") == 0) return "";
			}
			
			double Lat = Double.parseDouble(dt.m_Lat); // 緯度
			int LatDo = (int) Math.floor(Lat);
			// Decimal degrees become ddmm.mmmmmmmm; for example, 35.5 gives degrees 35 and minutes
			// 0.5*60=30, written as "3530.00000000" (minutes zero-padded to width 11 with 8
			// decimals).
			String LatStr = String.format(Locale.US, "%02d%011.8f", LatDo, (Lat - LatDo) * 60);

			double Lon = Double.parseDouble(dt.m_Lon); // 経度
			int LonDo = (int) Math.floor(Lon);
			// Longitude uses three degree digits; for example, 139.75 gives "13945.00000000".
			String LonStr = String.format(Locale.US, "%03d%011.8f", LonDo, (Lon - LonDo) * 60);
			
			// 時刻
			SYSTEMTIME LlocalTime = new SYSTEMTIME();
			LlocalTime.Copy(dt.m_Time);
			// The time is copied into a fresh SYSTEMTIME, and the copy is converted with
			// LocalTimeToSystemTime before it is formatted as hhmmss.sss.
			LlocalTime = SYSTEMTIME.LocalTimeToSystemTime(LlocalTime);
			
			String sGGA = String.format("GPGGA,%02d%02d%02d.%03d,%s,%s,%s,%s", 
					LlocalTime.wHour, LlocalTime.wMinute, LlocalTime.wSecond, LlocalTime.wMilliseconds,
					LatStr, dt.m_NS, LonStr, dt.m_EW);
			
		// An age from 1 to 605 inclusive is written into the age field; for example, age 3 gives
		// "...,M,3,<base>". Any other age, including 0, leaves the field empty: "...,M,,<base>".
		if ((dt.m_hoseiAge >= 1) && (dt.m_hoseiAge <= 605))// 補正したROVERでは補正受信後時間を出す
			sGGA = sGGA + String.format(Locale.US, ",%d,%d,%.2f,%.3f,M,%.3f,M,%d,%s",	dt.m_Quality, dt.m_svs, dt.m_HDOP, dt.m_AntHeight, dt.m_GeoidHeight, 	dt.m_hoseiAge, dt.m_BaseID2);
		else sGGA = sGGA + String.format(Locale.US, ",%d,%d,%.2f,%.3f,M,%.3f,M,,%s",		dt.m_Quality, dt.m_svs, dt.m_HDOP, dt.m_AntHeight, dt.m_GeoidHeight, 			    dt.m_BaseID2);
		
			// The checksum covers only the text that the '$' and '*' will enclose, because those
			// marks are added afterwards. It is appended as two uppercase hex digits.
			byte ByteNo = jbase._GetCalBCC(jbase.UnicodeToShiftJisMemory(sGGA));
			String asStr = String.format("$%s*%02X", sGGA,ByteNo);
			
			{
				String sbuNe = asStr;
			// The finished sentence is checked and decoded into a JGgaStruct that is then
			// discarded. Any exception from either call reaches the catch, so the method returns
			// "" instead of the sentence.
			NmeaListenera.GGA_CheckSumCheck(sbuNe);
			{
				JNmeaLoader nmea2 = new JNmeaLoader();

				 JGgaStruct GpsKaisekiResult = new JGgaStruct();

				nmea2.GGA_Decord_1999(null, GpsKaisekiResult, asStr, 1, 0d, new SYSTEMTIME());
			}
			}

			return asStr;
		
		}
		catch (Throwable e)
		{
			AppData.SCH2(e.toString());
			return "";
		}
		

}

	/**
	 * GPSの測位情報からGNGGAセンテンスを生成します。
	 * @param dt 測位情報を格納しているclassです。
	 * @return 生成されたGGAセンテンスです。なんらかの問題がある場合側は""です。
	 */
	public static String makeGNGGA2023( GpsSokuiResult2 dt)
	{
		
		try	{
			if (dt != null )
			{
				if ((dt.m_Lat != null) && dt.m_Lat.compareTo("") == 0) return "";
			}
			
			double Lat = Double.parseDouble(dt.m_Lat); // 緯度
			int LatDo = (int) Math.floor(Lat);
			// Same conversion as makeGGA, but the minutes have width 10 with 7 decimals; for
			// example, 35.5 gives "3530.0000000".
			String LatStr = String.format(Locale.US, "%02d%010.7f", LatDo, (Lat - LatDo) * 60);

			double Lon = Double.parseDouble(dt.m_Lon); // 経度
			int LonDo = (int) Math.floor(Lon);
			String LonStr = String.format(Locale.US, "%03d%010.7f", LonDo, (Lon - LonDo) * 60);
			
			// 時刻
			SYSTEMTIME LlocalTime = new SYSTEMTIME();
			LlocalTime.Copy(dt.m_Time);
			LlocalTime = SYSTEMTIME.LocalTimeToSystemTime(LlocalTime);
			
			// The fraction of seconds is always written as "00"; the milliseconds of the time are
			// not used.
			String sGGA = String.format("GNGGA,%02d%02d%02d.%02d,%s,%s,%s,%s", 
					LlocalTime.wHour, LlocalTime.wMinute, LlocalTime.wSecond, 0,
					LatStr, dt.m_NS, LonStr, dt.m_EW);
			
		if ((dt.m_hoseiAge >= 1) && (dt.m_hoseiAge <= 605))// 補正したROVERでは補正受信後時間を出す
			sGGA = sGGA + String.format(Locale.US, ",%d,%d,%.2f,%.3f,M,%.3f,M,%d,%s",	dt.m_Quality, dt.m_svs, dt.m_HDOP, dt.m_AntHeight, dt.m_GeoidHeight, 	dt.m_hoseiAge, dt.m_BaseID2);
		else sGGA = sGGA + String.format(Locale.US, ",%d,%d,%.2f,%.3f,M,%.3f,M,,%s",		dt.m_Quality, dt.m_svs, dt.m_HDOP, dt.m_AntHeight, dt.m_GeoidHeight, 			    dt.m_BaseID2);
		
			byte ByteNo = jbase._GetCalBCC(jbase.UnicodeToShiftJisMemory(sGGA));
			String asStr = String.format("$%s*%02X", sGGA,ByteNo);
			
			// As in makeGGA, an exception during the check or the decode makes the method return
			// "".
			NmeaListenera.GGA_CheckSumCheck(asStr);
			new JNmeaLoader().GGA_Decord_1999(null, new JGgaStruct(), asStr, 1, 0d, new SYSTEMTIME());

			return asStr;
		
		}
		catch (Throwable e)
		{
			AppData.SCH2(e.toString());
			return "";
		}
	}

	public static IOGpsSentenceAndroid.JGGAhojo GetGpsSokuiResult2JGGAhojo(GpsSokuiResult2 dtSave,ApexFOne fone1,int m_Count,JDPointZ kakusaPoint,JDPointZ hensaPoint,int hensaMode){

		IOGpsSentenceAndroid.JGGAhojo rc;

					// A null kakusaPoint or hensaPoint leaves the matching vector at (0,0,0);
					// doubles are narrowed to float.
					FPointXYZ setnaiKakusa=new FPointXYZ(0f,0f,0f);
					if (kakusaPoint != null) {
						setnaiKakusa.x=(float)kakusaPoint.x;
						setnaiKakusa.y=(float)kakusaPoint.y;
						setnaiKakusa.z=(float)kakusaPoint.z;
					}
					FPointXYZ hyojunHensa=new FPointXYZ(0f,0f,0f);
					if (hensaPoint != null) {
						hyojunHensa.x=(float)hensaPoint.x;
						hyojunHensa.y=(float)hensaPoint.y;
						hyojunHensa.z=(float)hensaPoint.z;
					}



					rc=new  IOGpsSentenceAndroid.JGGAhojo();
					rc.m_gga="";

					try {

						// dtSave is changed in place: its antenna height, latitude and longitude
						// are overwritten from fone1.
						dtSave.m_AntHeight=fone1.m_z;
						// The same configured number selects the coordinate system for both the
						// plane-to-lat/lon conversion and the later GPSZahyouKeisanEngineNew call.
						int LMerIdo= AppData.m_Configsys.GetPropInt("p１９座標ナンバー");

						// 平面直角座標から経緯度へ変換
						JLatLonBunkai bunkai=JLatLonBunkai.XYtoLatLonBunkai(fone1.m_x,fone1.m_y,LMerIdo,1);
						// Minutes and seconds are folded into decimal degrees: 35°30'36" gives 35
						// + 30/60 + 36/3600 = 35.51, stored as "35.5100000000".
						double LaterMessage=(bunkai.m_LatFun/60d)+(bunkai.m_LatByo/3600d);  //緯度
						double nowlon=(bunkai.m_LonFun/60d)+(bunkai.m_LonByo/3600d);
						dtSave.m_Lat=String.format(Locale.US,"%.10f",bunkai.m_LatDo+LaterMessage);

						dtSave.m_Lon = String.format(Locale.US,"%.10f",bunkai.m_LonDo+nowlon);

						jkeisan.GPSZahyouKeisanEngineNew(bunkai.m_LatDo+LaterMessage,bunkai.m_LonDo+nowlon,LMerIdo,1);
						// makeGGA returns "" rather than throwing, so rc can be returned non-null
						// with an empty m_gga.
						rc.m_gga=dtSave.makeGGA(dtSave);

						rc.m_SVinfo="";
						rc.m_Count=m_Count;
						rc.m_PDOP=dtSave.m_PDOP;
						rc.m_VDOP=dtSave.m_VDOP;

						rc.m_SuiteiSeido1 = -1;
						rc.m_SuiteiSeido2 = -1;
						rc.m_HyojunHensa = hyojunHensa;
						rc.m_SetnaiKakusa = setnaiKakusa;
						SYSTEMTIME loc = SYSTEMTIME.LocalTimeToSystemTime(dtSave.m_Time);
						rc.m_Yobi=String.format("%d,%d,%d", loc.wYear, loc.wMonth, loc.wDay);
						// Only 0 gives "hensamode#0"; any other value gives "hensamode#1". For
						// example, a result is "2024,5,1,hensamode#1".
						if (hensaMode == 0) {
							rc.m_Yobi += "," + "hensamode#0";
						} else {
							rc.m_Yobi += "," + "hensamode#1";
						}

					} catch (Throwable e) {
						AppData.SCH2(e.toString());
						rc=null;
					}

				return rc;
			}

	/**
	 * Wraps a ready-made GGA string instead of building one: the count is fixed at 1 and both
	 * vectors are zero. PDOP, VDOP and the date come from dtSave.
	 */
	public static IOGpsSentenceAndroid.JGGAhojo GetGpsSokuiResult2JGGAhojo2(GpsSokuiResult2 dtSave,String gga,int hensaMode){

		IOGpsSentenceAndroid.JGGAhojo rc;

		FPointXYZ setnaiKakusa=new FPointXYZ(0f,0f,0f);
		FPointXYZ hyojunHensa=new FPointXYZ(0f,0f,0f);

		rc=new  IOGpsSentenceAndroid.JGGAhojo();
		rc.m_gga="";

		try {

			// A null gga makes the String constructor throw, so the method returns null.
			rc.m_gga=new String(gga);

			rc.m_SVinfo="";

			rc.m_Count=1;
			rc.m_PDOP=dtSave.m_PDOP;
			rc.m_VDOP=dtSave.m_VDOP;

			rc.m_SuiteiSeido1 = -1;
			rc.m_SuiteiSeido2 = -1;
			rc.m_HyojunHensa = hyojunHensa;
			rc.m_SetnaiKakusa = setnaiKakusa;
			SYSTEMTIME loc = SYSTEMTIME.LocalTimeToSystemTime(dtSave.m_Time);

			// Produces the same unpadded "year,month,day" text as the format call in the first
			// variant.
			rc.m_Yobi=""+loc.wYear+","+loc.wMonth+","+loc.wDay;

			if (hensaMode == 0) {
				rc.m_Yobi += "," + "hensamode#0";

			} else {
				rc.m_Yobi += "," + "hensamode#1";
			}

		} catch (Throwable e) {
			AppData.SCH2(e.toString());
			rc=null;
		}
		return rc;
	}
}
