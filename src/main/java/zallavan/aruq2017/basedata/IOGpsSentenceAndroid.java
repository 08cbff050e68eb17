/*
 * Keeps GPS records keyed by string, finds the record with the latest fix time, and saves or loads
 * the whole map in a versioned binary layout. Each JGGAhojo record holds a comma-separated GGA
 * sentence, GSV text, a "year,month,day" string in m_Yobi, DOP values, a count, two estimates and
 * two optional XYZ points. Its getters split the GGA text on commas and read fields by index.
 * GetNewGpsJGGA caches its answer in m_lastHozonGps, and GpsDataPut, clear and ReadSVTh reset that
 * cache. GetGpsOption_InstallDatas2 fills a placeholder map with formatted values from one record.
 */
package zallavan.aruq2017.basedata;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;
import zallavan.aruq2017.basedata.primitive.FPointXYZ;
import zallavan.aruq2017.basedata.primitive.StringSV;
import zallavan.aruq2017.broadsupport2.Br2GpsKakunin;

import selleNo.be.hm.base2.JUtmSource;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JByte;
import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JInteger;
import selleNo.be.hm.primitive.JShort;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class IOGpsSentenceAndroid {
	/**
	 * Records by key, created with an initial capacity of 65536; the keys are also written to the
	 * stream by WriteSVTh.
	 */
	public HashMap<String, JGGAhojo> m_gpsInfos = new HashMap<>(65536);
	/**
	 * Written as the first byte of the stream; ReadSVTh accepts any version byte up to this value
	 * and rejects larger ones.
	 */
	private byte m_version = 1;
	/**
	 * Result of the last latest-time scan; null means the next GetNewGpsJGGA call must scan again;
	 * transient, so it is not carried through Java serialization.
	 */
	private transient JGGAhojo m_lastHozonGps = null;
	/**
	 * Counts the failures caught in GetLatLocDecode; nothing else reads it here.
	 */
	static int m_Debug = 0;

	//最も新しい時刻のGGAデータを返す（結果は保持する）
	public JGGAhojo GetNewGpsJGGA()
	{
		// An empty map returns null before the cache is checked.
		if(m_gpsInfos.size()==0)
			return null;
		// The cached entry is returned without rescanning. GpsDataPut, ReadSVTh and clear() reset
		// it, so a scan only runs when the cache is empty.
		if(m_lastHozonGps!=null)
			return m_lastHozonGps;
		// Any error during the scan is logged and gives null.
		try{
			JGGAhojo.gga_kaiseki_modorshiReverse maxDataRet = null;
			JGGAhojo Ggadata = null;
			Iterator<String> tmpIt = m_gpsInfos.keySet().iterator();
			for (; tmpIt.hasNext();) 
			{
				String strKey = tmpIt.next();
				// gga_kaiseki_modorshi returns null when the sentence or the m_Yobi date can't be
				// parsed; such records are skipped, so if none parse the result is null.
				JGGAhojo.gga_kaiseki_modorshiReverse tmpRet = m_gpsInfos.get(strKey).gga_kaiseki_modorshi();
				if(tmpRet==null)
					continue;
				if(maxDataRet == null)
				{
					Ggadata = m_gpsInfos.get(strKey);
					maxDataRet =tmpRet;
					continue;
				}
				// Only a strictly later time replaces the best so far, so on a tie the entry met
				// first wins; HashMap iteration order decides which that is. Example: times 100,
				// 200, 200 keep the first 200 seen.
				if(tmpRet.m_zikoku <= maxDataRet.m_zikoku)
					continue;
				Ggadata = m_gpsInfos.get(strKey);
				maxDataRet =tmpRet;
			}
			// A null result is stored too, but null means "rescan", so the next call scans again.
			m_lastHozonGps = Ggadata;
			return Ggadata;
		}catch (Throwable e) {
			AppData.SCH2(e.toString());
			return null;
		}
	}

	public void clear()
	{
		m_gpsInfos.clear();
		m_lastHozonGps = null;
	}

	public void GpsDataPut(String intElementAt,
			JGGAhojo ggaDATA) {
		AppData2.m_MainDocument.GetIOGpsSentence();
		// An existing key is overwritten, so each key keeps only its newest record.
		m_gpsInfos.put( intElementAt, ggaDATA);
		// The cache is reset so that GetNewGpsJGGA compares the new entry's time with the others.
		m_lastHozonGps = null;
	}



	/**
	 * Per entry, writes key, m_gga, m_SVinfo and m_Yobi strings, then PDOP, VDOP, Count, the two
	 * estimates, and for each optional point a 0/1 byte followed by the point when it is 1.
	 * ReadSVTh reads the same order, so both must change together.
	 */
	public void WriteSVTh(DataOutputStream dout) throws Exception {
		int k;
		try {
			//出力
			dout.writeByte(m_version);
			//出力のインデックスを作成
			ArrayList<jbase.HshmapResultS> ttttStrList = jbase.HashMapToStringsOfAll_ObjectS(this.m_gpsInfos);
			int intLenSitei = ttttStrList.size();
			dout.writeInt(intLenSitei);
			for (k = 0; k < intLenSitei; k++) {
				StringSV.WriteSVDirectTh(ttttStrList.get(k).m_key , dout);
				JGGAhojo hojodata = (JGGAhojo)ttttStrList.get(k).m_value;
				StringSV.WriteSVDirectTh(hojodata.m_gga, dout);
				StringSV.WriteSVDirectTh(hojodata.m_SVinfo, dout);
				StringSV.WriteSVDirectTh(hojodata.m_Yobi, dout);
				dout.writeDouble(hojodata.m_PDOP);
				dout.writeDouble(hojodata.m_VDOP);
				dout.writeInt(hojodata.m_Count);
				dout.writeDouble(hojodata.m_SuiteiSeido1);
				dout.writeDouble(hojodata.m_SuiteiSeido2);
				// The presence byte lets a null point be read back as null instead of as an empty
				// point.
				if(hojodata.m_HyojunHensa == null)
					dout.writeByte(0);
				else {
					dout.writeByte(1);
					hojodata.m_HyojunHensa.WriteSVTh(dout);
				}
				if(hojodata.m_SetnaiKakusa == null)
					dout.writeByte(0);
				else {
					dout.writeByte(1);
					hojodata.m_SetnaiKakusa.WriteSVTh(dout);
				}
				
			}

		} catch (Throwable e) {
			AppData.SCH2(e.toString());
			throw new Exception("IOGpsSentenceAndroid write error");
		}
	}



	/**
	 * Reads just the header: it skips the version byte and returns the entry count. refRetErr is
	 * cleared first, so an empty builder means success; on failure it gets the error text and 0 is
	 * returned. Afterwards the stream sits past the count.
	 */
	public static int ReadSVThDataCount(DataInput din, StringBuilder refRetErr)
	{
		refRetErr.setLength(0);
		try{
			din.readByte();
			return din.readInt();
		}catch (Throwable e) {
			refRetErr.append(e.toString());
			AppData.SCH2(e.toString());
			return 0;
		}
	}

	public void ReadSVTh(DataInputStream din) throws Exception {
		int intLen;
		try {
			byte tmpVersion = din.readByte();
			// Versions equal to or lower than m_version are read with the same field layout.
			if (tmpVersion > m_version) {
				String errString = String.format("CpsInData VersionError(%d)",tmpVersion);
				throw (new Exception(errString));
			}
			intLen = din.readInt();
			// The old map is replaced, not merged; capacity is 8 × count, e.g. 100 entries give
			// 800. A failure partway leaves the new, partly filled map in place.
			m_gpsInfos = new HashMap<>(8 * intLen);
			// Without this, a record cached from the previous map could still be returned.
			m_lastHozonGps = null;
			for (int i = 0; i < intLen; i++) {
				JGGAhojo hojodata = new JGGAhojo();
				String k = StringSV.ReadSVDirectTh(din);
				hojodata.m_gga = StringSV.ReadSVDirectTh(din);
				hojodata.m_SVinfo = StringSV.ReadSVDirectTh(din);
				hojodata.m_Yobi = StringSV.ReadSVDirectTh(din);
				hojodata.m_PDOP = din.readDouble();
				hojodata.m_VDOP = din.readDouble();
				hojodata.m_Count = din.readInt();
				hojodata.m_SuiteiSeido1 = din.readDouble();
				hojodata.m_SuiteiSeido2 = din.readDouble();
				// Any byte other than 1 counts as absent and no point data is read; WriteSVTh only
				// writes 0 or 1.
				int Exsitis = din.readByte();
				if(Exsitis == 1){
					hojodata.m_HyojunHensa = new FPointXYZ();
					hojodata.m_HyojunHensa.ReadSVTh(din);
				}else
					hojodata.m_HyojunHensa = null;
				if(din.readByte() == 1){
					hojodata.m_SetnaiKakusa = new FPointXYZ();
					hojodata.m_SetnaiKakusa.ReadSVTh(din);
				}else
					hojodata.m_SetnaiKakusa = null;
				m_gpsInfos.put(k,hojodata);
			}
		} catch (Throwable e) {
			AppData.SCH2(e.toString());
			throw new Exception("IOGpsSentenceAndroid read error");
		}
	}
	
	
	//インナークラス
	public static class JGGAhojo implements Serializable
	{
		public JGGAhojo(){
		}
		public String m_gga = ""; //GGA文
		public String m_SVinfo = ""; //GSV文
		public double m_PDOP = (double)0; //PDOP – 計算された位置の質の標準偏差
		public double m_VDOP = (double)0; //VDOP – 計算された垂直軸の質の標準偏差
		public int m_Count = 0;
		public double m_SuiteiSeido1 = (double)0;
		public double m_SuiteiSeido2 = (double)0;
		public FPointXYZ m_HyojunHensa = null; //標準偏差
		public FPointXYZ m_SetnaiKakusa = null; //セットナイの格差
		/**
		 * GetDataTimeUTC and gga_kaiseki_modorshi read this as "year,month,day"; with any other
		 * content both return null.
		 */
		public String m_Yobi = ""; //予備
		
		/**
		 * Joins gga#SV#PDOP#VDOP#Count#S x,y,z#H x,y,z#Yobi, with set-difference before standard
		 * deviation and a fixed marker text for a null point. String.format without a Locale uses
		 * the default locale's decimal separator.
		 */
		@Override
		public String toString()
		{
			JGGAhojo gpsdata =this;
			try{
			String info = gpsdata.m_gga + "#"
					+ gpsdata.m_SVinfo + "#";
			String sooseido = String.valueOf(gpsdata.m_PDOP)
					+ "#" + String.valueOf(gpsdata.m_VDOP)
					+ "#";
			String data = String.valueOf(gpsdata.m_Count) + "#";
			if(gpsdata.m_SetnaiKakusa == null)
				data += "セット内格差null#";
			else
				data += String.format("S%.3f,%.3f,%.3f",gpsdata.m_SetnaiKakusa.x,gpsdata.m_SetnaiKakusa.y,gpsdata.m_SetnaiKakusa.z) + "#";

			if(gpsdata.m_HyojunHensa == null)
				data += "標準偏差null#";
			else
				data += String.format("H%.3f,%.3f,%.3f",gpsdata.m_HyojunHensa.x,gpsdata.m_HyojunHensa.y,gpsdata.m_HyojunHensa.z) + "#";
			data += gpsdata.m_Yobi;
			return info + sooseido + data;
			}catch (Throwable e) {
				// On failure the error is logged and an empty string is returned.
				AppData.SCH2(e.toString()+"machigae_nai");
			}
			return "";
		}
		
		
		//測位品質の判定はこのＧＧＡ文から直接する
		//戻り値、 0 	測位無効
		//			 1 	単独測位（SPS）
		//			２	ＤＧＰＳ
		//          ４ 	fix
		//          ５		flot
		public static int getHoseiQuality(JGGAhojo GGADATA)
		{
			// An empty or null sentence gives 0 without splitting.
			if(GGADATA.m_gga != null && GGADATA.m_gga.length() > 0)
			{
				return GGADATA.GetGpsQuality();
			}else
				return 0; //測位無効
		}
		
		/**
		 * Field 6 of the comma split (index 0 is the sentence ID). Example
		 * "$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47" gives "1", so 1. It
		 * needs at least seven fields, and non-integer text gives 0.
		 */
		public int GetGpsQuality()
		{
			try{
				if(this.m_gga == null || this.m_gga.length()<=0)
					return 0;
				String []RetString = this.m_gga.split(",");
				if(RetString==null || RetString.length<=6)
					return 0;
				String QualityStr = RetString[6].trim();
				if(! jbaseMoji.IntCheck(QualityStr))
					return 0;
				return Integer.parseInt(QualityStr);
			}catch (Throwable e) {
				AppData.SCH2(e.toString());
				return 0;
			}
		}

		/**
		 * Quality 5 becomes RTX when the differential ID is "9999", otherwise FLT; 0, 3 and any
		 * other value give an empty label.
		 */
		public String GetGpsQualityToString()
		{
			int Quality = GetGpsQuality();
			if(Quality==1)
				return " [単独]";
			if(Quality==2)
				return " [補正中]";
			if(Quality==4)
				return " [FIX]";
			if(Quality==5){
				String difID = this.GetGpsDiffID();
				//9999はRTX
				if(difID.compareTo("9999")==0)
					return " [RTX]";
				return " [FLT]";
			}
			return "";
		}
		
		/**
		 * Reads index 7; in the sample sentence "08" gives 8. Missing or non-integer text gives 0.
		 */
		public int GetGpsSVs(){
			try{
				if(this.m_gga == null || this.m_gga.length()<=0)
					return 0;
				String []RetString = this.m_gga.split(",");
				if(RetString==null || RetString.length<=7)
					return 0;
				String Str = RetString[7].trim();
				if(! jbaseMoji.IntCheck(Str))
					return 0;
				return Integer.parseInt(Str);
			}catch (Throwable e) {
				AppData.SCH2(e.toString());
				return 0;
			}
		}
		
		/**
		 * Reads index 8; in the sample sentence "0.9" gives 0.9. Missing or non-numeric text gives
		 * 0.
		 */
		public double GetGpsHDOP()
		{
			try{
				if(this.m_gga == null || this.m_gga.length()<=0)
					return 0;
				String []RetString = this.m_gga.split(",");
				if(RetString==null || RetString.length<=8)
					return 0;
				String doubleStr = RetString[8].trim();
				if(! jbaseMoji.DoubleCheck(doubleStr))
					return 0;
				
				return Double.parseDouble(doubleStr);
			}catch (Throwable e) {
				AppData.SCH2(e.toString());
				return 0;
			}
		}
		
		
		/**
		 * Only the magnitude at index 2 is used; the hemisphere letter at index 3 is not read. A
		 * sentence shorter than three fields throws here, because there is no try block.
		 */
		public String GetLat_DMS() {
			int posi = 2; //緯度
			String strData =GetLatLocDecode(m_gga.split(",")[posi]);
			return strData;
		}
		/**
		 * Longitude from index 4; the E/W letter at index 5 is not read.
		 */
		public String GetLon_DMS() {
			int posi = 4; //経度
			String strData =GetLatLocDecode(m_gga.split(",")[posi]);
			return strData;
		}
		
		/**
		 * Adds index 9 and index 11. In the sample, 545.4 + 46.9 = 592.3. A missing field or text
		 * that isn't a number gives 0.
		 */
		public double GetDaentaikou()
		{
			double dDaentaikou, dHTuku;
			try{
				String[] gga_2_4_string = m_gga.split(",");
				String daentaikou = gga_2_4_string[9];
				String jiotuku = gga_2_4_string[11];
				dDaentaikou = Double.parseDouble(daentaikou);
				dHTuku = Double.parseDouble(jiotuku);
			}catch (Throwable e) {
				return 0;
			}
			return dDaentaikou+dHTuku;
		}

		//ddmm.mmmm形式を度分秒の文字列にする
		protected String GetLatLocDecode(String strInData) {
			try {
				int Ichi = strInData.indexOf(".");
				if(Ichi ==-1)
					return "";
				int i1 = Ichi -2;
				String ichibyou =strInData.substring(0,i1);
				String Byou =strInData.substring(i1) ;
				double dByou =Double.parseDouble(Byou);
				dByou /= (double)60;
				double dichibyou =Double.parseDouble(ichibyou);
				double dradian = jkeisan.make_radian(dichibyou+dByou);
				
				JShort dird = new JShort();
				JShort mindd = new JShort();
				JDouble secondd = new JDouble();
				JByte flgByte = new JByte();
				jkeisan.rad_to_dms(dradian,dird,mindd,secondd,flgByte);
				short d = dird.GetValue();
				short m =mindd.GetValue();
				double s = secondd.getValue();
				String strD_F_B =String.format(Locale.US,"%d-%02d-%08.5f" ,d,m,s );
				return strD_F_B;
			} catch (Throwable e) {
				++m_Debug;
				return "";
			}
		}
		
		/**
		 * Index 14 holds "id*checksum", and the part before '*' is returned only if the split
		 * gives exactly two parts. "0000*47" gives "0000", but the sample's "*47" gives "" because
		 * the ID is empty.
		 */
		public String GetGpsDiffID(){
		try{
				if(this.m_gga == null || this.m_gga.length()<=0)
					return "";
				String []RetString = this.m_gga.split(",");
				if(RetString==null || RetString.length<=14)
					return "";
				String Str = RetString[14].trim();
				String[] reStr = Str.split("\\*");
				if(reStr==null || reStr.length!=2){
					return "";
				}
				else{
					return reStr[0];
				}
				}catch (Throwable e) {
					AppData.SCH2(e.toString());
					return "";
				}
		}
		
		/**
		 * Index 1 is hhmmss.sss: "123519.25" gives 12:35:19, with milliseconds (19.25 − 19) × 1000
		 * = 250. The +0.00001 stops values like 249.99999 from truncating to 249. Any parse
		 * failure gives null.
		 */
		public SYSTEMTIME GetDataTimeUTC()
		{
			try{
				String time_1 = m_gga.split(",")[1];
				String hour = time_1.substring(0,2) ;
				String minute = time_1.substring(2,4);
				String byouBydbl = time_1.substring(4);
				double d_byouBydbl  = Double.parseDouble(byouBydbl);
				int i_hour =Integer.parseInt(hour);
				int i_minute = Integer.parseInt(minute);
				int i_byou = (int)Math.floor(d_byouBydbl);
				double d1_miri =( d_byouBydbl - i_byou )*1000;
				int i_miri =(int)( d1_miri + 0.00001 );
				String strAry[] = m_Yobi.split(","); //年月日
				SYSTEMTIME stmTime = new SYSTEMTIME();
				stmTime.wYear =Short.parseShort(strAry[0]);
				stmTime.wMonth =Short.parseShort(strAry[1]);
				stmTime.wDay =Short.parseShort(strAry[2]);
				stmTime.wHour =(short)i_hour;
				stmTime.wMinute =(short)i_minute;
				stmTime.wSecond =(short)i_byou;
				stmTime.wMilliseconds =(short)i_miri;
				return stmTime;
			}catch (Throwable e) {
				AppData.SCH2(e.toString());
				return null;
			}
		}
		
		//データを取り出す（戻り値は日時、緯度、経度）
		public static class gga_kaiseki_modorshiReverse{
			public double m_lat,m_lon;
			public long m_zikoku;
		};
		/**
		 * Converts latitude and longitude to decimal degrees through a d-m-s and radian round
		 * trip, and builds the time the same way as GetDataTimeUTC. Any failure gives null.
		 */
		public gga_kaiseki_modorshiReverse gga_kaiseki_modorshi()
		{
			try{
				gga_kaiseki_modorshiReverse retstru = new gga_kaiseki_modorshiReverse();
				String strSplit[] = m_gga.split(",");
				
				int ido, ido_pun,ieado,ie_do_pum;
				double ido_byou,e_byou;
				
				String strIdo = strSplit[2];//緯度
				String strEIdo = strSplit[4];//経度
				
				JInteger rad_int = new JInteger(0);
				JInteger rad_int_2 = new JInteger(0);
				JDouble	rad_double = new JDouble(0.0);
				JShort rad_sho = new JShort((short)0);
				
				// The same holder objects are reused for longitude, so the latitude values must be
				// copied out before the second call.
				GetDoFunByouBydddmmmmmm(strIdo,rad_int,rad_int_2,rad_double,rad_sho);
				ido = rad_int.GetValue();
				ido_pun = rad_int_2.GetValue();
				ido_byou = rad_double.getValue();
				GetDoFunByouBydddmmmmmm(strEIdo,rad_int,rad_int_2,rad_double,rad_sho);
				ieado =rad_int.GetValue();
				ie_do_pum =rad_int_2.GetValue();
				e_byou =rad_double.getValue();
				double hyoka_lat = jkeisan.rad_to_d(jkeisan.make_radian(ido, ido_pun, ido_byou));
			    double hyoka_lon = jkeisan.rad_to_d(jkeisan.make_radian(ieado, ie_do_pum, e_byou));
				
			    //UTCの時刻を取得
			    String dataTime = strSplit[1];
			    //時分秒
				String hour = dataTime.substring(0,2) ;
				String minute =dataTime.substring(2,4);
				String byouBydbl = dataTime.substring(4);
				double d_byouBydbl  = Double.parseDouble(byouBydbl);
				int i_hour =Integer.parseInt(hour);
				int i_minute = Integer.parseInt(minute);
				int i_byou = (int)Math.floor(d_byouBydbl);
				double d1_miri =( d_byouBydbl - i_byou )*1000;
				int i_miri =(int)( d1_miri + 0.00001 );
				
				//年月日
				String YY_MM_DDString[] = m_Yobi.split(",");
				
				SYSTEMTIME stmTime = new SYSTEMTIME();
				stmTime.wYear =Short.parseShort(YY_MM_DDString[0]);
				stmTime.wMonth =Short.parseShort(YY_MM_DDString[1]);
				stmTime.wDay =Short.parseShort(YY_MM_DDString[2]);
				stmTime.wHour =(short)i_hour;
				stmTime.wMinute =(short)i_minute;
				stmTime.wSecond =(short)i_byou;
				stmTime.wMilliseconds =(short)i_miri;
				
				//filetime に変換
				long gpszisuu = (long)SYSTEMTIME.SystemTimeToFiletime(stmTime);
				retstru.m_lat = hyoka_lat;
				retstru.m_lon = hyoka_lon;
				retstru.m_zikoku = gpszisuu;
				return retstru;
			}catch (Throwable e) {
				AppData.SCH2(e.toString());
				return null;
			}
		}

		//引数の形式に基づき緯度、経度を取り出す
			//1＝度（10進）
			//2＝度分
			//3＝度分秒
			//それ以外＝空文字
		public String toStringByLatLon(int mode){
			String strIdo,strEIdo;
			int strSplit_position = 2;
			String[] tmpstrSplit = m_gga.split(",");
			strIdo = tmpstrSplit[strSplit_position];//緯度
			strEIdo = tmpstrSplit[strSplit_position+2];
			JInteger rad_int = new JInteger(0);
			JInteger rad_int_2 = new JInteger(0);
			JDouble	rad_double = new JDouble(0.0);
			JShort rad_sho = new JShort((short)0);
			
			GetDoFunByouBydddmmmmmm(strIdo,rad_int,rad_int_2,rad_double,rad_sho);
			int ido = rad_int.GetValue();
			int ido_pun = rad_int_2.GetValue();
			double ido_byou = rad_double.getValue();
			GetDoFunByouBydddmmmmmm(strEIdo,rad_int,rad_int_2,rad_double,rad_sho);
			int ieado =rad_int.GetValue();
			int ie_do_pum =rad_int_2.GetValue();
			double e_byou =rad_double.getValue();
			
			String GGAString = (String.format("%s,%s", 
					RagianToChikyuuString2(ido, ido_pun, ido_byou, mode, ' '), 
					RagianToChikyuuString2(ieado, ie_do_pum, e_byou, mode, ' ')));
			return GGAString;
		}

		
		//ddmm.mmmm形式を度分秒に分解
		private static void GetDoFunByouBydddmmmmmm(String strLatLon,JInteger iRetdo,JInteger iRetfun,JDouble dRetbyou,JShort secDoublbyte){
				int i1 = strLatLon.indexOf(".")-2;
				String ichibyou =strLatLon.substring(0,i1);
				String Byou =strLatLon.substring(i1,strLatLon.length()) ;
				double dByou =Double.valueOf(ichibyou);
				dByou +=Double.valueOf(Byou) /(double)60;
				
				JUtmSource.DecimaldddddddToD_F_B(dByou,iRetdo,iRetfun,dRetbyou,secDoublbyte);
	}


		//度分秒を指定形式の文字列にする
		private static String RagianToChikyuuString2(int ido,int ido_pun,double ido_byou ,int Degree,char delimit)
	//Degreeは
	//1＝度（10進）
	//2＝度分
	//3＝度分秒
	//それ以外＝空文字
	{
			
			// Goes to radians and back so that the seconds come out normalised. For 48°07'02.28":
			// mode 1 gives "  48.11730000", mode 2 gives "48 07.038000", mode 3 gives "48 07
			// 2.2800".
			double radian = jkeisan.make_radian(ido, ido_pun, ido_byou);
			JDouble SECONDK = new JDouble((double)0);
			JInteger DEEGK = new JInteger(0),DEEGM=new JInteger(0);
			jkeisan.rad_to_dms(radian, DEEGK, DEEGM, SECONDK);
			
			String resultString = "";
			// A Degree outside 0–3 matches no case, so resultString stays empty.
			switch (Degree) {
			case 1: {
				//FLOAT
				double DEEGFRAC = (double)DEEGM.GetValue() +((double)SECONDK.getValue()/(double)60);
				resultString = String.format(Locale.US, "%12.8f", 
				(double)DEEGK.GetValue()+(DEEGFRAC/(double)60));
			
			}break;
			case 2: {
				//度分
				double DEEGFRAC = (double)DEEGM.GetValue() +((double)SECONDK.getValue()/(double)60);
				resultString = String.format(Locale.US, "%d-%09.6f", 
				DEEGK.GetValue(),(double)DEEGFRAC);
						
			}break;
			case 3: {
					//度分秒
					resultString = String.format(Locale.US, "%d-%02d-%7.4f", DEEGK.GetValue(),DEEGM.GetValue(),SECONDK.getValue());
			
					
			}break;
			case 0: {
					resultString = "";
			}break;
			}
			resultString=	resultString.replace("-",String.valueOf(delimit));
			return resultString;
			}

		/**
		 * Only keys that are present with the value exactly "1" are overwritten with formatted
		 * values. Other keys and values are left alone, and the caller's map is changed in place.
		 */
		public static void GetGpsOption_InstallDatas2(JGGAhojo gpsDataDr, HashMap<String, String> datass) {
			// 日付の置き換え
			if (datass.get("[GPS日付]") != null
					&& datass.get("[GPS日付]").compareTo("1") == 0) {
				// When the date can't be parsed the value becomes "non date"; otherwise the UTC
				// time is converted to local time.
				SYSTEMTIME t = gpsDataDr.GetDataTimeUTC();
				String strGPSDTime = "non date";
				if (t != null) {
					strGPSDTime = SYSTEMTIME.SystemTimeToLocalTime(t)
							.toString2();
				}
				String beforString = "[GPS日付]";
				datass.put(beforString, strGPSDTime);
			}
			// 補正有無の置き換え
			if (datass.get("[GPS補正有無]") != null
					&& datass.get("[GPS補正有無]").compareTo("1") == 0) {
				int QualityInt = gpsDataDr.GetGpsQuality();
				String GpsHoseiUmu = "";
				// Same mapping as GetGpsQualityToString without brackets; 0, 3 and other values
				// give an empty string.
				if(QualityInt==1)
					GpsHoseiUmu = "単独";
				else if(QualityInt==2)
					GpsHoseiUmu = "補正中";
				else if(QualityInt==4)
					GpsHoseiUmu = "FIX";
				else if(QualityInt==5){
					String difID = gpsDataDr.GetGpsDiffID();
					//9999はRTX
					if(difID.compareTo("9999")==0)
						GpsHoseiUmu = "RTX";
					else
						GpsHoseiUmu = "FLT";
				}
				
				String beforString = "[GPS補正有無]";
				datass.put(beforString, GpsHoseiUmu);
			}
			// 測位精度の置き換え
			if (datass.get("[GPSHDOP]") != null
					&& datass.get("[GPSHDOP]").compareTo("1") == 0) {
				// HDOP is parsed from the sentence, while PDOP below comes from the stored field.
				double dhdop = gpsDataDr.GetGpsHDOP();
				String strhdop = String.format(Locale.US, "%.2f", dhdop);
				String beforString = "[GPSHDOP]";
				datass.put(beforString, strhdop);
			}
			if (datass.get("[GPSPDOP]") != null
					&& datass.get("[GPSPDOP]").compareTo("1") == 0) {
				double ddata = gpsDataDr.m_PDOP;
				String strdata = String.format(Locale.US, "%.2f", ddata);
				String beforString = "[GPSPDOP]";
				datass.put(beforString, strdata);
			}

			if (datass.get("[GPSSVS]") != null
					&& datass.get("[GPSSVS]").compareTo("1") == 0) {
				int gpsSVs = gpsDataDr.GetGpsSVs();
				// "%d" without a Locale uses the default locale's digits.
				String strSVs = String.format("%d", gpsSVs);

				String beforString = "[GPSSVS]";
				datass.put(beforString, strSVs);
			}

			if (datass.get("[GPSCNT]") != null
					&& datass.get("[GPSCNT]").compareTo("1") == 0) {
				int idata = gpsDataDr.m_Count;
				String strData = String.format("%d", idata);

				String beforString = "[GPSCNT]";
				datass.put(beforString, strData);
			}

			if (datass.get("[GPSHYOUJUNHENSA]") != null
					&& datass.get("[GPSHYOUJUNHENSA]").compareTo("1") == 0) {
				String strData = "0";
				if (gpsDataDr.m_HyojunHensa != null) {
					// A 2D value computed from x and y by Br2GpsKakunin; a null point gives "0".
					double idata = Br2GpsKakunin.GetCalHyouzyunHensa2D(
							gpsDataDr.m_HyojunHensa.x, gpsDataDr.m_HyojunHensa.y);
					strData = String.format(Locale.US, "%.3f", idata);
				}
				String beforString = "[GPSHYOUJUNHENSA]";
				datass.put(beforString, strData);
			}
			
			if (datass.get("[GPSHYOUJUNHENSAX]") != null
					&& datass.get("[GPSHYOUJUNHENSAX]").compareTo("1") == 0) {
				String strData = "0";
				if (gpsDataDr.m_HyojunHensa != null) {
					double idata = gpsDataDr.m_HyojunHensa.x;
					strData = String.format(Locale.US, "%.3f", idata);
				}
				String beforString = "[GPSHYOUJUNHENSAX]";
				datass.put(beforString, strData);
			}
			if (datass.get("[GPSHYOUJUNHENSAY]") != null
					&& datass.get("[GPSHYOUJUNHENSAY]").compareTo("1") == 0) {
				String strData = "0";
				if (gpsDataDr.m_HyojunHensa != null) {
					double idata = gpsDataDr.m_HyojunHensa.y;
					strData = String.format(Locale.US, "%.3f", idata);
				}
				String beforString = "[GPSHYOUJUNHENSAY]";
				datass.put(beforString, strData);
			}
			if (datass.get("[DAENTAIKOU]") != null
					&& datass.get("[DAENTAIKOU]").compareTo("1") == 0) {
				// GetDaentaikou returns 0 on failure, so "0.000" can't be told apart from a real
				// zero.
				double Daentaikou = gpsDataDr.GetDaentaikou();
				String strData = "0";
				strData = String.format(Locale.US, "%.3f", Daentaikou);
				String beforString = "[DAENTAIKOU]";
				datass.put(beforString, strData);
			}
			if (datass.get("[GPSHYOUJUNHENSAZ]") != null
					&& datass.get("[GPSHYOUJUNHENSAZ]").compareTo("1") == 0) {
				String strData = "0";
				if (gpsDataDr.m_HyojunHensa != null) {
					double idata = gpsDataDr.m_HyojunHensa.z;
					strData = String.format(Locale.US, "%.3f", idata);
				}
				String beforString = "[GPSHYOUJUNHENSAZ]";
				datass.put(beforString, strData);
			}
		}

	}
}
