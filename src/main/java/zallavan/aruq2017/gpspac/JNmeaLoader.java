/*
 * Parses single NMEA sentences (PJSI, GSV, GGA, RMC, GSA) into caller-supplied holders, builds a
 * synthetic RMC sentence from a GGA one, and cuts raw byte or char receive buffers into sentences
 * by scanning backward from the last line end. No state is kept between calls. Results flow out
 * through mutable holders such as JInteger, JDouble, JGgaStruct, RmcSokuiResult and SYSTEMTIME,
 * and the validating parsers report success as a boolean. Where a sentence carries only a time of
 * day, the date is borrowed from the system clock, with a one-minute nudge when GPS time and clock
 * time sit on opposite sides of midnight. The buffer splitters rely on GetSentenceLineEOF and
 * GetSentenceSeacrBack, which both search strictly before a given index, with -1 meaning the array
 * end.
 */
package zallavan.aruq2017.gpspac;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;
import zallavan.aruq2017.gpspac.GSVOneData2018.GSV2018;

import selleNo.be.hm.base2.cmCopyUtil;
import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * No instance fields are declared, so the instance parsers depend only on their arguments, the
 * system clock and the simulation switch read from AppData's configuration.
 */
public class JNmeaLoader {

	public static final int	SOKUCHI_DATUM_BESSEL_OLD = 0;		//古い測地系
	public static final int	SOKUCHI_DATUM_2000 = 1;				//世界測地系
	public static final int	SOKUCHI_DATUM_UTM = 2;			//UTM固定
	
	//$PJSI,XXX,XX,XXX,XX,X,X*XX
	// 4  確認値
	// 5  レベル(先頭1文字)
	public static boolean Format_Decorder_$PJSI(String source,JInteger kakunin, JInteger level)
	{
	    // Returns true for any sentence that starts with $PJSI and has at least six fields, even
	    // when field 4 is not an integer; both outputs then become -1. Anything else returns false
	    // with both outputs at -1. Example: fields 4 = "12" and 5 = "3A" give kakunin 12 and level
	    // 3.
	    if( source.indexOf("$PJSI")==0 ){
			String encodeary[] =  source.split("\\,");
	        if( encodeary.length>=6)
			{
				String vstr = encodeary[4].trim();
				int sANS = -1;
				if( jbaseMoji.IntCheck( vstr ) )
				{
					sANS = Integer.parseInt( vstr );
				}
				else
				{
					kakunin.SetValue(  -1 );
					level.SetValue(  -1 );
					return true;
				}
				//レベル
	
				int levelAns = -1;
				if( encodeary[5].length()>0 )
				{
					// Only the first character of field 5 counts as the level; a non-digit leaves
					// level at -1 while kakunin is still set.
					vstr = encodeary[5].substring(  0, 1  ).trim();
					if( jbaseMoji.IntCheck( vstr ) )
					{
						levelAns = Integer.parseInt( vstr );
					}
				}
	
				kakunin.SetValue(  sANS  );
				level.SetValue(  levelAns  );
				
	
				return true;
			}
	    }
		kakunin.SetValue( -1 );
		level.SetValue( -1 );
		return false;
	}


	//$GPGSV,2,1,05,19,35,150,31,13,27,061,22,45,27,269,25,14,40,244,24,0*64
	//GSV(GPS Satellites in view)
	protected static ArrayList<GSV2018> Format_Decorder_GSV2018(String source)
	{
		// Without a '*' checksum marker the sentence is rejected with null, whereas other failures
		// return a possibly empty list.
		if( source.indexOf("*")==-1 )
		{
			return null;
		}

		// Turning '*' into ",*" gives the checksum its own field, so the last SNR is not glued to
		// it and the loop can stop on a field that contains '*'.
		source = source.replace( "*", ",*" );
		
		ArrayList<GSV2018> result = new ArrayList<GSV2018>();

		GSV2018 value;
		
		JInteger index1 = new JInteger();
		JInteger index2 = new JInteger();

		String svs = "";
		String el = "";
		String az = "";
		String snr = "";

		// Each satellite takes four fields starting at index 4: ID, elevation, azimuth, SNR. In
		// the sample above, satellites sit at 4–7, 8–11, 12–15 and 16–19. At i=20 the trailing "0"
		// is read as an ID, but its elevation field is "*64", so the loop breaks without adding
		// it. The loop ends only through a break or an exception.
		for(int i=4;;i+=4)
		{
			try{
				// A flag value of 1 in the index holder from FindSearchEX_ER ends the scan; an
				// empty ID skips that whole group of four.
				svs= smallbase.FindSearchEX_ER( source, ',', i, index1 ) ;
				if( index1.GetValue() == 1 )
				{ break; }
				if( svs.indexOf("*")!=-1 ){ break; }
				if( svs.compareTo("")==0 ){ continue; }
				
				el= smallbase.FindSearchEX_ER( source, ',', i+1, index2 ) ;
				if( index2.GetValue() == 1 )
				{ break; }
				if( el.indexOf("*")!=-1 ){ break; }
				// A missing elevation, azimuth or SNR defaults to 0, so a satellite reported
				// without position still parses.
				if( el.compareTo("")==0 ){ el = "0"; }

				az= smallbase.FindSearchEX_ER( source, ',', i+2, index1 ) ;
				if( index1.GetValue() == 1 )
				{ break; }
				if( az.indexOf("*")!=-1 ){ break; }
				if( az.compareTo("")==0 ){ az = "0"; }

				snr= smallbase.FindSearchEX_ER( source, ',', i+3, index2 ) ;
				if( index2.GetValue() == 1 )
				{ break; }
				if( snr.indexOf("*")!=-1 ){ break; }
				if( snr.compareTo("")==0 ){ snr = "0"; }
		
				value = new GSV2018();
				// The ID is made non-negative. A non-numeric field throws here or below and ends
				// parsing through the catch.
				value.id = Math.abs( Integer.parseInt( svs ) );

				double vAz = Double.parseDouble(az);
				double vEl = Double.parseDouble(el);
				double vS = Double.parseDouble(snr);
				value.H_KAKU = (int)(vAz);
				value.K_KAKU = (int)(vEl);

				value.SNR = (int)(vS);

				//GPS(GPS/QZSS)
				//GLONASS
				//BEIDOU(GB/BD)
				//GALILEO(GAlileo/GA)
				//QZSS(GQ/QZ)
				//SBAS(Space Based Augmentation Subsystem)GS
				//IMES(gps indoor GI)
				if( source.indexOf("$GPGSV")==0 )
				{
					// The talker prefix selects the constellation code: GL 3, GS 2, GQ and QZ 4,
					// GA 5, GB and BD 6, GI 7, any other prefix 8. For GP, the code returned by
					// GSVOneData2018.CheckKindNormal for the ID is what remains.
					value.m_kind = 1;
					value.m_kind = GSVOneData2018.CheckKindNormal( value.id );
				}
				else if( source.indexOf("$GLGSV")==0 )
				{
					value.m_kind = 3;
				}
				else if( source.indexOf("$GAGSV")==0 )
				{
					value.m_kind = 5;
				}
				else if( source.indexOf("$GBGSV")==0 )
				{
					value.m_kind = 6;
				}
				else if( source.indexOf("$BDGSV")==0 )
				{
					value.m_kind = 6;
				}
				else if( source.indexOf("$GQGSV")==0 )
				{
					value.m_kind = 4;
				}
				else if( source.indexOf("$QZGSV")==0 )
				{
					value.m_kind = 4;
				}
				else if( source.indexOf("$GSGSV")==0 )
				{
					value.m_kind = 2;
				}
				else if( source.indexOf("$GIGSV")==0 )
				{
					value.m_kind = 7;
				}
				else
				{
					value.m_kind = 8;
				}
				
				// The timestamp is the local time at parse time, not a time carried in the
				// sentence.
				value.m_Datetime = SYSTEMTIME.GetLocalTimeF( );

				//方位角・仰角ともに0の衛星は除外
				if( vAz== 0.0 && vEl== 0.0 )
				{
				}
				else
				{
					result.add( value );
				}
			}
			catch(Throwable tx )
			{
				// A parse error logs and returns the satellites collected so far, so one bad group
				// truncates the list rather than discarding it.
				AppData.SCH2NoToast("GSV_解析#"+ tx.toString() );
				return result;
			}
		}
		return result;
	}


	/**
	 * Fills GGA_ANS, plus a full copy in GGA_ANS_TAD when that is non-null, returning false on any
	 * rejection. Both outputs are cleared first and filled step by step. After a false return they
	 * hold only what was parsed before the rejection point.
	 */
	public boolean GGA_Decord_1999(
			 JGgaStruct GGA_ANS_TAD
			,JGgaStruct GGA_ANS
			,String encaster
			,int gpsrule
			,double tyakufuku_AHUR
			,SYSTEMTIME basedt
	)
	{
		JShort Ksh = new JShort();
		JShort KsF = new JShort();
		JDouble KsB = new JDouble();
		JByte KsH = new JByte();

		double sokuchi;
		double second;

		try{
			GGA_ANS.Free();
			if( GGA_ANS_TAD != null )
			{
				GGA_ANS_TAD.Free();
			}
		
			// 文字列長チェック
			if( encaster==null || encaster.length()==0 || encaster.length()>99 || encaster.length()<60 )
			{
				return false;
			}

			
			//[ここに来る場合$GPGGA]
			//0					$GPGGA
			//1					110429.20		UTC時刻
			//2					3452.7873		緯度(ddmm.mmm)
			//3					N				N,S
			//4					13536.5106		経度(dddmm.mmm)
			//5					E				E,W
			//6					1				measurement quality(0=invalid,1=GPS SPS,2=DGPS).
			//7					05				number of satellites
			//8					01.42			hdop
			//9					-00022.20		antenna height
			//10				M				Meter
			//11				+00032.30		geoid height
			//12				M				Meter
			//13				06				age
			//14				9560			*XX DGPS Reference Station ID
			

			String[] encodeary =  encaster.split(",");
	        // At least 15 fields are needed because field 14 is read below. String.split drops
	        // trailing empty fields, so a sentence ending in empty fields can fall short.
	        if( encodeary.length<15 )
			{
				return false;
			}

	        //空白のトリム()
			int i=0;
			int encodearyLength = encodeary.length;
			for( i = 0; i< encodearyLength; i++ )
			{
				encodeary[i] = encodeary[i].trim();
			}
			//******************************************************
			//時間
			//******************************************************
			if( true )
			{
				//011112.00
				String cH = encodeary[1].substring( 0, 2 );
				// The time field is hhmmss.ss, so "110429.20" gives 11, 04 and "29.20". A field
				// shorter than four characters throws outside the inner try and is caught by the
				// outer one.
				String cM = encodeary[1].substring( 2, 4 );
				String cS = encodeary[1].substring( 4 );
	
				SYSTEMTIME timea = new SYSTEMTIME();
				try{
					timea.wHour     =  Short.parseShort(cH) ;
					timea.wMinute =	Short.parseShort( cM ) ;
					second = Double.parseDouble(cS);
				}
				catch( Exception txx )
				{
					return false;
				}

				timea.wSecond =	(short)Math.floor( second );
				// The 1e-7 nudge stops binary rounding from losing a millisecond. 29.20 - 29
				// evaluates to about 0.1999999999999993, which would truncate to 199; with the
				// nudge it becomes 200.
				timea.wMilliseconds = (short)(( second -timea.wSecond+0.0000001 ) *1000 );

		
				// This is the raw offset of the default time zone in minutes, without daylight
				// saving; for UTC+9 it is 540.
				short wTimeZone = (short)(Calendar.getInstance().getTimeZone().getRawOffset()/1000/60);
				
				SYSTEMTIME cl;
				if( basedt == null )
				{
					cl = SYSTEMTIME.GetSystemTime();
				}
				else
				{
					// A supplied basedt provides the date and has its time-of-day fields
					// overwritten in place.
					cl =basedt;
				}
				cl.wHour = timea.wHour;
				cl.wMinute = timea.wMinute;
				cl.wSecond = timea.wSecond;
				cl.wMilliseconds = timea.wMilliseconds;
				
				// The code counts 10,000,000 units per second, so one minute is 60*10000000. Both
				// branches add wTimeZone minutes: with 540, 11:04:29.20 UTC becomes 20:04:29.20,
				// and passing midnight rolls the date.
				long RTC = SYSTEMTIME.SystemTimeToFiletime( cl );
				if( -wTimeZone >= 0 )
				{
					RTC -= ( (long)(-wTimeZone ) )*60*10000000; //分にして
				}
				else
				{
					RTC += ( (long)( 0 - (-wTimeZone) ) )*60*10000000;
				}
				GGA_ANS.m_DateTime      = RTC;
				if( GGA_ANS_TAD != null )
				{
					GGA_ANS_TAD.m_DateTime      = RTC;
				}
				SYSTEMTIME.FileTimeToSystemTime( RTC );
			}

			//緯度
			String latName = encodeary[2];
			//経度
			String lonName = encodeary[4];
			
			//クオリティ
			try{
				// An empty or unparseable quality, satellite count, age, HDOP, antenna height or
				// geoid height falls back to 0. Byte.parseByte also fails for values above 127.
				if( encodeary[6].compareTo( "" )==0 )
				{
					GGA_ANS.m_Quality        = 0;
				}
				else
				{
					GGA_ANS.m_Quality = Byte.parseByte(encodeary[6]);
				}
			}
			catch( Throwable tx )
			{
				GGA_ANS.m_Quality = 0;
			}
			
			//衛星数
			try{
				if( encodeary[7].compareTo( "" )==0 )
				{
					GGA_ANS.m_SVs        = 0;
				}
				else
				{
					GGA_ANS.m_SVs = Byte.parseByte(encodeary[7]);
				}
			}
			catch( Throwable tx )
			{
				GGA_ANS.m_SVs        = 0;
			}

			//補正からの経過時間
			try{
				if( encodeary[13].compareTo( "" )==0 )
				{
					GGA_ANS.m_hoseiAge = 0;
				}
				else
				{
					// Age is truncated after a tiny nudge, so "06" gives 6 and "5.9" gives 5.
					GGA_ANS.m_hoseiAge = (int)(  Double.parseDouble(encodeary[13]) + 0.00001 );
				}
			}
			catch( Throwable tx )
			{
				GGA_ANS.m_hoseiAge = 0;
			}

			// With the simulation setting at 0, a count that failed to parse and became 0 is also
			// rejected here.
			if( AppData.m_Configsys.GetPropInt(  "シミュレートＮＭＥＡ" )==0 )
			{
				if( GGA_ANS.m_SVs < 3 )
				{
					return false;
				}
			}
			
			//HDOP
			try{
				if( encodeary[8].compareTo( "" )==0 )
				{
					GGA_ANS.m_HDOP = 0.0;
				}
				else
				{
					GGA_ANS.m_HDOP = Double.parseDouble(encodeary[8]);
				}
			}
			catch( Throwable tx )
			{
				GGA_ANS.m_HDOP = 0.0;
			}

			// A missing or zero HDOP rejects the sentence, so HDOP must be parsed before this
			// check.
			if( GGA_ANS.m_HDOP == 0.0 )
			{
				return false;
			}

			//アンテナ高
			try{
				if( encodeary[9].compareTo( "" )==0 )
				{
					GGA_ANS.m_AntHeight = 0.0;
				}
				else
				{
					GGA_ANS.m_AntHeight = Double.parseDouble(encodeary[9]);
				}
			}
			catch( Throwable tx )
			{
				GGA_ANS.m_AntHeight = 0.0;
			}
	
			//ジオイド高
			try{
				if( encodeary[11].compareTo( "" )==0 )
				{
					GGA_ANS.m_GeoidHeight = 0.0;
				}
				else
				{
					GGA_ANS.m_GeoidHeight = Double.parseDouble(encodeary[11]);
				}
			}
			catch( Throwable tx )
			{
				GGA_ANS.m_GeoidHeight = 0.0;
			}
	
			//DGPS基準局ID
			int ste = encodeary[ 14 ].indexOf( '*' );
			if( ste>16 )
			{
				return false;
			}
			if( ste!=-1 )
			{
				GGA_ANS.m_BaseID2 = new String( encodeary[ 14 ].toCharArray() , 0, ste);
			}
			
			//緯度
			
			String vstr1 = latName;
			// The degree part ends two characters before the '.'. For "3452.7873", sl=4 and h=2,
			// giving 34 degrees and 52.7873 minutes. A '.' at index 2 leaves an empty degree part,
			// which fails parsing and returns false.
			int sl  = vstr1.indexOf( '.' );
			int de  = 2;
			int h    = sl-de;

			if( sl==-1 ) { return false; }
			if( sl<2 ) { return false; }

			double latMin;
			double lonMin;
			try{
				//度
				GGA_ANS.m_LatDo = Short.parseShort(    vstr1.substring(  0,h  )     ) ;
				//分
				latMin = Double.parseDouble(  vstr1.substring( h )  );
			}
			catch( Throwable ttt )
			{
				return false;
			}

			//経度
			vstr1 = lonName;
			//   13607.4921
			sl  = vstr1.indexOf( '.' );
			// Longitude uses the same split, so "13536.5106" gives 135 degrees and 36.5106
			// minutes.
			h    = sl-de;
			if( sl==-1 ) { return false; }
			if( sl<2 ) { return false; }

			try{
				//度
				GGA_ANS.m_LonDo = Short.parseShort(  vstr1.substring(  0,h  )       );
				//分
				lonMin = Double.parseDouble(  vstr1.substring( h ) );
			}
			catch( Throwable ttt )
			{
				return false;
			}

			// m_HZ ends up as the antenna height minus the tyakufuku_AHUR argument.
			sokuchi = GGA_ANS.m_AntHeight- tyakufuku_AHUR ;

			//分->度にしてラジアン化
			double latRad = smallkeisan.make_radian( GGA_ANS.m_LatDo + latMin / 60.0 );
			// Degrees plus minutes/60 give decimal degrees, e.g. 34 + 52.7873/60 = 34.8797883. S
			// and W flip the sign, and rad_to_dms then splits the value into degree, minute,
			// second and sign, overwriting the integer m_LatDo and m_LonDo set above.
			double lonRad = smallkeisan.make_radian( GGA_ANS.m_LonDo + lonMin / 60.0 );
			if( encodeary[3].compareTo( "S" )==0 ) { latRad = -latRad; }
			if( encodeary[5].compareTo( "W" )==0 ) { lonRad = -lonRad; }

			//度分秒と符号に分解
			smallkeisan.rad_to_dms( latRad, Ksh, KsF, KsB, KsH );
			GGA_ANS.m_LatDo = Ksh.GetValue();
			GGA_ANS.m_LatFun = KsF.GetValue();
			GGA_ANS.m_LatByo = KsB.getValue();
			GGA_ANS.m_LatHugo = KsH.GetValue();
			// The same holders are reused for longitude, which is why the latitude parts must be
			// copied out first.
			smallkeisan.rad_to_dms( lonRad, Ksh, KsF, KsB, KsH );
			GGA_ANS.m_LonDo = Ksh.GetValue();
			GGA_ANS.m_LonFun = KsF.GetValue();
			GGA_ANS.m_LonByo = KsB.getValue();
			GGA_ANS.m_LonHugo = KsH.GetValue();
			
			GGA_ANS.m_HZ = sokuchi;

			//付け加え
			if( GGA_ANS_TAD != null )
			{
				// The optional second output receives the full copy only after every check has
				// passed; on earlier false returns it holds just the time.
				GGA_ANS_TAD.Copy( GGA_ANS );
			}
		}
		catch( Throwable tx )
		{
			AppData.SCH2( tx.toString() );
			return false;
		}
		return true;
	}
	
	
	/**
	 * Returns the field-7 satellite count of a GGA-shaped sentence. It returns 0 when the length
	 * is outside 60–99 characters, fewer than 13 fields exist, the field is empty, or the field
	 * does not parse as a byte. The $GNGGA sample below is 30 characters long, so it yields 0
	 * without being split.
	 */
	public byte GnsGetSVs (  String encaster ) {
		byte sv = 0;
		try{
			if( encaster==null || encaster.length()==0 || encaster.length()>99 || encaster.length()<60 )
			{
				return 0;
			}
	
			
			//[GPGGA]
			//0					$GPGGA
			//1					110429.20		UTC時刻
			//2					3452.7873		緯度(ddmm.mmm)
			//3					N				N,S
			//4					13536.5106		経度(dddmm.mmm)
			//5					E				E,W
			//6					1				q fix mode
			//7					05				n number of satellites
			//8					01.42			h hdop
			//9					-00022.2135		a antenna height
			//10				M				Meter
			//11				+00032.004839	geoid height
			//12				M				Meter
			//13				06				age
			//14				9560			*6C DGPS Reference Station w.n
			
	        //$GNCGA,224536.00,3449.4081441,N,13543.0905689,E,R,09,1.0,16.13,M,24.371,M,0000*67
	        //$GNGGA,,,,,,,,,,M,7.376,M,,*46

	        
			String[] encodeary =  encaster.split(",");
	        if( encodeary.length<13 )
			{
				return 0;
			}

			int i=0;
			int encodearyLength = encodeary.length;
			for( i = 0; i< encodearyLength; i++ )
			{
				encodeary[i] = encodeary[i].trim();
			}
			
			//衛星数
			try{
				if( encodeary[7].compareTo( "" )==0 )
				{
					//nocode
				}
				else
				{
					sv = Byte.parseByte(encodeary[7]);
				}
			}
			catch( Throwable tx )
			{
			}
			
			
		}
		catch(Throwable tx )
		{
			return 0;
		}
		return sv;
	}



	/**
	 * True when field 3 is non-empty after trimming; in the GGA layout that is the N/S letter, so
	 * the empty $GNGGA sample gives false. A null argument throws NullPointerException, since the
	 * split is outside any try.
	 */
	public boolean CheckGnsData(String encaster ) {
		boolean result = false;						//初期値
		String test = "";
		int	compStrLength = -1;
		String[] encodeary =  encaster.split(",");
        if( encodeary.length<13 )
		{
			return false;
		}

		int i=0;
		int encodearyLength = encodeary.length;
		for( i = 0; i< encodearyLength; i++ )
		{
			encodeary[i] = encodeary[i].trim();
		}
		
		// 緯度のデータ有無で判定
		test =  encodeary[3];
		try{
			compStrLength = test.compareTo( "" );
			if( compStrLength != 0 )
			{
				result = true;
			}
			else
			{
				result = false;
			}
		}
		catch( Throwable tx )
		{
			result = false;
		}

		return result;
	}
	
	
	/**
	 * Accepts only sentences with exactly 15 fields (GGA layout) and fills rs like an RMC result.
	 * Status and mode are always "A", latitude and longitude become decimal-degree strings, and
	 * the date comes from the system clock. Hemisphere letters are stored separately in m_NS and
	 * m_EW; the numbers stay unsigned.
	 */
	public boolean Tadasii_GGA_RMCLike( String source ,RmcSokuiResult rs )
	{
		rs.clear();
		
		String lat;
		String lon;
		String lat_ew; //N
		String lon_ew; //E
		String buff;

		String[] encodeAry =  source.split("\\,");

        if( encodeAry.length==15 )
		{
		//0					$GPGGA
		//1					110429.20		UTC時刻
		//2					3452.7873		緯度(ddmm.mmm)
		//3					N				N,S
		//4					13536.5106		経度(dddmm.mmm)
		//5					E				E,W
		//6					1				measurement quality(0=invalid,1=GPS SPS,2=DGPS).
		//7					05				number of satellites
		//8					01.42			hdop
		//９alt				120.12			
		//10				M				Meter
		//11				+00032.30		geoid height
		//12				M				Meter
		//13				06				age
		//14				9560			*XX DGPS Reference Station ID

        	rs.m_SokuiState = "A";
        	rs.m_HoseInfo = "A";
        	

			lat      = encodeAry[2].trim();
			lat_ew   = encodeAry[3].trim();
			lon      = encodeAry[4].trim();
			lon_ew   = encodeAry[5].trim();
        	rs.m_Lat     = lat;
        	rs.m_NS      = lat_ew;
        	rs.m_Lon     = lon;
        	rs.m_EW      = lon_ew;

        	//緯度
			int sl  = rs.m_Lat.indexOf( "." );
			// Only a missing '.' returns false here. A non-numeric value or a '.' before index 2
			// throws out of this method, because this part is outside the try.
			if( sl==-1 ) { return false; }

			String vstr2 = rs.m_Lat;
			int de  = 2;
			int h    = sl-de;
			String vstr1 = vstr2.substring(  0 ,h );
			double bD;
			bD      = Double.parseDouble(  vstr2.substring( h )  );
			bD /= 60;	//分->度
			bD = ( Double.parseDouble(   vstr1 )  ) + bD;

        	// Ten decimals with Locale.US keep '.' as the separator whatever the device locale, so
        	// "3452.7873" becomes "34.8797883333".
        	rs.m_Lat = String.format(Locale.US, "%.10f", bD );
        	
			//経度
	    	sl  = rs.m_Lon.indexOf( "." );
	    	if( sl==-1 ) { return false; }

	    	vstr2 = rs.m_Lon;
			de  = 2;

			h = sl-de;
			vstr1   = vstr2.substring(  0 ,h );
			bD      = Double.parseDouble(  vstr2.substring( h )  );
			bD /= 60;	//分->度
			bD = (double)(  ( Double.parseDouble(  vstr1  )  ) + bD  );

        	rs.m_Lon = String.format(Locale.US, "%.10f", bD );

        	// UTC時間
        	buff = encodeAry[1];
        	// The time needs at least hhmmss; shorter fields reject.
        	if( buff.length()<6 ){ return false; }
        	
	        try
			{
	        	rs.m_Time.wHour      = Short.parseShort(buff.substring( 0,2 )     ) ;
	        	rs.m_Time.wMinute    = Short.parseShort(buff.substring( 2 ,4)   ) ;
	        	bD         = Double.parseDouble(buff.substring( 4 ) );
	        	rs.m_Time.wSecond = (short)Math.floor(bD); 
	        	rs.m_Time.wMilliseconds=(short)((bD-rs.m_Time.wSecond+0.0000001)*1000);

				// nowtime supplies the date; dttString only feeds the log lines below.
				SYSTEMTIME nowtime = SYSTEMTIME.GetSystemTime();
				String[] dttString = rs.m_Time.GetLocalTimeStringA(true);

				//$GPMRC,235957.00,A,012.45,N,132.56,E,0.22,180.45,310110,N/A,*12
				//●(日付跨ぎの簡易的修復)
				if( true )
				{
					// GPS at 23:59 while the clock reads 00:00 means the clock has already passed
					// midnight. The date is therefore taken from the clock minus 600000000 units
					// (60 s), which is the previous day.
					if( rs.m_Time.wHour==23 && rs.m_Time.wMinute==59 && nowtime.wHour==0 && nowtime.wMinute==0 )
					{
						
						SYSTEMTIME GpsTme = SYSTEMTIME.FileTimeToSystemTime (
							SYSTEMTIME.SystemTimeToFiletime( nowtime ) - 600000000 );
				
						nowtime.wYear   = GpsTme.wYear;
						nowtime.wMonth  = GpsTme.wMonth;
						nowtime.wDay    = GpsTme.wDay;
		
						if( true )
						{
							AppData.SCH2DT( "NowTme#" + nowtime.toString2() +  "," + "GpsTime#" + dttString[1] );
							AppData.SCH2DT( "使用値#" + rs.m_Time.toString2() );
							AppData.SCH2NoToastmm("Tadasii_GGA_RMCLike:1日ズレ修復－１（OS時計進み）");
						}
						
					}
				}
				//●(日付跨ぎの簡易的修復)
				if( true )
				{
					// The opposite case, GPS at 00:00 and clock at 23:59, takes the date from 60 s
					// ahead, the next day. Offsets other than these exact minute pairs are not
					// corrected.
					if( rs.m_Time.wHour==0 && rs.m_Time.wMinute==0 && nowtime.wHour==23 && nowtime.wMinute==59 )
					{
						SYSTEMTIME GpsTme = SYSTEMTIME.FileTimeToSystemTime (
							SYSTEMTIME.SystemTimeToFiletime( nowtime ) + 600000000 );
					
						nowtime.wYear   = GpsTme.wYear;
						nowtime.wMonth  = GpsTme.wMonth;
						nowtime.wDay    = GpsTme.wDay;

						if( true )
						{
							AppData.SCH2DT( "NowTme#" + nowtime.toString2() +  "," + "GpsTime#" + dttString[1] );
							AppData.SCH2DT( "使用値#" + rs.m_Time.toString2() );
							AppData.SCH2NoToastmm("Tadasii_GGA_RMCLike:1日ズレ修復＋１（OS時計遅れ）");
						}
					}
				}
	        	
				//OSの日付を使う。
				rs.m_Time.wDay = nowtime.wDay;
				rs.m_Time.wMonth = nowtime.wMonth;
				rs.m_Time.wYear = nowtime.wYear;
				
				//異常値チェック
				if( rs.m_Time.wYear > 2016 && rs.m_Time.wYear < 2100 )
				{
				}
				else
				{
					// Years outside 2017–2099 return false even though rs is already filled.
					return false;
				}
	            return true;
			}
	        catch( Exception txx )
	        {
	        	AppData.SCH2( txx.toString() );
	        	return false;
	        }
		}
        
        return false;
    }

	/**
	 * Applies the same time split and midnight adjustment as Tadasii_GGA_RMCLike to the caller's
	 * rs2 in place, with no year check. An exception is only logged, so rs2 may be left holding
	 * the time without the date.
	 */
	public static void RMCLikeInHontaiTimeDate( short wHour,short wMinute,double wSecond, SYSTEMTIME rs2 )
	{

		try{
			SYSTEMTIME rs = rs2;
	
	        // UTC時間
			rs.wHour   = wHour;
			rs.wMinute = wMinute;
			rs.wSecond = (short)Math.floor( wSecond ); 
	    	rs.wMilliseconds  = (short)( (  wSecond-rs.wSecond+0.0000001)*1000  );
	        	
			SYSTEMTIME nowtime = SYSTEMTIME.GetSystemTime();
			String[] dttString = rs.GetLocalTimeStringA(true);
	
			//$GPMRC,235957.00,A,012.45,N,132.56,E,0.22,180.45,310110,N/A,*12
			//●(日付跨ぎの簡易的修復)
			if( true )
			{
				if( rs.wHour==23 && rs.wMinute==59 && nowtime.wHour==0 && nowtime.wMinute==0 )
				{
					
					SYSTEMTIME GpsTme = SYSTEMTIME.FileTimeToSystemTime ( SYSTEMTIME.SystemTimeToFiletime( nowtime ) - 600000000 );
			
					nowtime.wYear   = GpsTme.wYear;
					nowtime.wMonth  = GpsTme.wMonth;
					nowtime.wDay    = GpsTme.wDay;
	
					if( true )
					{
						AppData.SCH2DT( "!NowTme#" + nowtime.toString2() +  "," + "GpsTime#" + dttString[1] );
						AppData.SCH2DT( "!使用値#" + rs.toString2() );
						AppData.SCH2NoToastmm("!Tadasii_GGA_RMCLike:1日ズレ修復－１（OS時計進み）");
					}
					
				}
			}
			//●(日付跨ぎの簡易的修復)
			if( true )
			{
				if( rs.wHour==0 && rs.wMinute==0 && nowtime.wHour==23 && nowtime.wMinute==59 )
				{
					SYSTEMTIME GpsTme = SYSTEMTIME.FileTimeToSystemTime ( SYSTEMTIME.SystemTimeToFiletime( nowtime ) + 600000000 );
					nowtime.wYear   = GpsTme.wYear;
					nowtime.wMonth  = GpsTme.wMonth;
					nowtime.wDay    = GpsTme.wDay;

					if( true )
					{
						AppData.SCH2DT( "!NowTme#" + nowtime.toString2() +  "," + "GpsTime#" + dttString[1] );
						AppData.SCH2DT( "!使用値#" + rs.toString2() );
						AppData.SCH2NoToastmm("!Tadasii_GGA_RMCLike:1日ズレ修復＋１（OS時計遅れ）");
					}
				}
			}
			
			//OSの日付を使う
			rs.wDay = nowtime.wDay;
			rs.wMonth = nowtime.wMonth;
			rs.wYear = nowtime.wYear;
		}
		catch(Throwable tx )
		{
			AppData.SCH2( tx.toString() );
		}
	}
	
	//GGAのみ正確でRMCがだめな時に合成する。
	public static String GgaToRmc( String ggastr )
	{
		// Builds a 13-field RMC: time, status "A", the four position fields copied verbatim, speed
		// and course "0", the date, two empty fields and mode "A". Any exception, such as a GGA
		// with fewer than six fields or a time shorter than four characters, returns an empty
		// string.
		try{
			String[] ggaParts = ggastr.split( "\\," );
	
			String[] rmcAry = new String[13];
			
			rmcAry[ 0 ] = "GPRMC";
			rmcAry[ 1 ] = ggaParts[ 1 ]; //時刻
			rmcAry[ 2 ] = "A";
			rmcAry[ 3 ] = ggaParts[ 2 ];
			rmcAry[ 4 ] = ggaParts[ 3 ];
			rmcAry[ 5 ] = ggaParts[ 4 ];
			rmcAry[ 6 ] = ggaParts[ 5 ];
			rmcAry[ 7 ] = ("0"); 
			rmcAry[ 8 ] = ("0"); 
			
			short wHour     = Short.parseShort(rmcAry[ 1 ].substring( 0,2 )     ) ;
			short wMinute   = Short.parseShort(rmcAry[ 1 ].substring( 2 ,4)   ) ;
			double wSecond = Double.parseDouble(rmcAry[ 1 ].substring( 4 ) );
			
			SYSTEMTIME ans = new SYSTEMTIME();
	
			JNmeaLoader.RMCLikeInHontaiTimeDate( wHour,wMinute ,wSecond, ans );
			
			// The date is ddmmyy from the OS date as adjusted by RMCLikeInHontaiTimeDate;
			// subtracting 2000 turns a year 20yy into yy.
			rmcAry[ 9 ] = String.format("%02d%02d%02d", ans.wDay,ans.wMonth,ans.wYear - 2000 );//日付
			rmcAry[ 10 ] = "";
			rmcAry[ 11 ] = "";
			rmcAry[ 12 ] = "A";
			
			StringBuilder sb = new StringBuilder();
			for( int i=0;i<13;i++ )
			{
				if( i==12 )
				{
					sb.append( rmcAry[i] );
				}
				else
				{
					sb.append( rmcAry[i]+"," );
				}
			}
			// For the GGA sample, the body is
			// GPRMC,110429.20,A,3452.7873,N,13536.5106,E,0,0,ddmmyy,,,A with the date filled in.
			String tmpStr = sb.toString();
			
			// jbase._GetCalBCC computes the checksum over the Shift-JIS bytes of the body, which
			// has no leading '$', matching the span NMEA checksums cover between '$' and '*'.
			byte cksum = jbase._GetCalBCC(   jbase.UnicodeToShiftJisMemory( tmpStr )     );
			jbase._HexToMozi( cksum );
			// %02X keeps two hex digits, so a checksum of 0x0A is written as "*0A".
			String ans2 = String.format( "$%s*%02X",tmpStr, cksum );
			return ans2;
		}
		catch(Throwable tx )
		{
		}
		return "";
	}

	
	/**
	 * Parses an RMC with 12 to 14 fields into rs. With exactly 12 fields the mode stays "A".
	 * Latitude and longitude are converted before the status and date checks, so a false return
	 * can still leave converted values in rs.
	 */
	public boolean Tadasii_RMC( String source ,RmcSokuiResult rs )
	{
		rs.clear();
		
		String date;
		String lat;
		String lon;
		String lat_ew; //N
		String lon_ew; //E
		String mode = "A";
		String buff;
		int    sl = 0;
		int    h;
		String vstr1 = "";
		String vstr2 = "";

		double bD = 0.0;

		String[] encodeAry =  source.split("\\,");

		// $GPRMC, 041520.00, A, 3452.78, N, 13536.52, E, 2.674, , 290410, , , A*6A
		//       0    	  1      2    3     4      5       6    7    8      9	 10		11	  12         13
        if( encodeAry.length==12 || encodeAry.length==13 || encodeAry.length==14 )
		{
        	rs.m_SokuiState    = (encodeAry[  2].trim()   );

        	// Field 12, when present, is the mode indicator with the checksum cut off at '*'.
        	if( encodeAry.length > 12 ){
    			buff           = encodeAry[ 12 ];
            	sl = buff.indexOf( "*" );
                if( sl!=-1 )
                {
                	buff = buff.substring( 0, sl );
                }
                mode = buff;  // モード
    		}
    		
			String rmc_status =encodeAry[ 2 ].trim();
			 lat      =encodeAry[ 3 ].trim();
			lat_ew   =encodeAry[ 4 ].trim();
			 lon      =encodeAry[ 5 ].trim();
			lon_ew   =encodeAry[ 6 ].trim();
        	mode         = mode.trim();
        	rs.m_Lat     = lat;
        	rs.m_NS      = lat_ew;
        	rs.m_Lon     = lon;
        	rs.m_EW      = lon_ew;
        	rs.m_HoseInfo = mode;
        	
        	//緯度
        	vstr1 = "";
			sl  = rs.m_Lat.indexOf( "." );
			// As in Tadasii_GGA_RMCLike, only a missing '.' returns false; other bad coordinates
			// throw to the caller.
			if( sl==-1 ) { return false; }

			vstr2 = rs.m_Lat;
			h     = sl-2;
			vstr1   = (  vstr2.substring(  0 ,h )    );
			bD      = (double)( Double.parseDouble(  vstr2.substring( h )  )  );
			bD /= 60;	//分->度
			bD = (double)( ( Double.parseDouble(  vstr1  )  )  ) + bD;

        	rs.m_Lat = String.format(Locale.US, "%.10f", bD );

        	//経度
	    	sl  = rs.m_Lon.indexOf( "." );
	    	if( sl==-1 ) { return false; }
	    	vstr2 = rs.m_Lon;
			h = sl-2;
			vstr1   = vstr2.substring(  0 ,h );
			bD      = (double)( Double.parseDouble(  vstr2.substring( h )  )  );
			bD /= 60;	//分->度
			bD = (double)(  ( Double.parseDouble(  vstr1  )  ) + bD  );

        	rs.m_Lon = String.format(Locale.US, "%.10f", bD );

        	// UTC時間
			buff          =encodeAry[  1 ];
	    	date          =encodeAry[  9 ];

        	if( buff.length()<6 ){ return false; }
	    	if( date.length()<6 ){ return false; }
	    	
        	// Only status "A" is accepted; a "V" sentence returns false after the fields above are
        	// stored.
        	if( rmc_status.compareTo( "A" )!=0 )
        	{ return false; }
        	
	    	//$GPRMC,225446,A,4916.45,N,12311.12,W,000.5,054.7,191194,020.3,E*68
		    //判定
	        try
			{
	        	rs.m_Time.wHour      = Short.parseShort(buff.substring( 0,2 )     ) ;
	        	rs.m_Time.wMinute    = Short.parseShort(buff.substring( 2 ,4)   ) ;

	        	double wSecond         = Double.parseDouble(buff.substring( 4 ) );
	        	rs.m_Time.wSecond = (short)Math.floor(wSecond); 
	        	rs.m_Time.wMilliseconds=(short)((wSecond-rs.m_Time.wSecond+0.0000001)*1000);

	        	rs.m_Time.wDay      = Short.parseShort(date.substring( 0,2 )     ) ;
	        	rs.m_Time.wMonth    = Short.parseShort(date.substring(  2,4  )   ) ;
	        	rs.m_Time.wYear     = Short.parseShort(date.substring( 4 ) );


	        	rs.m_Time.wYear += 2000;

	        	
			}
	        catch( Exception txx )
	        {
	        	return false;
	        }

			//異常値チェック
			if( rs.m_Time.wYear > 2016 && rs.m_Time.wYear < 2100 )
			{
			}
			else if( rs.m_Time.wYear > 1994 && rs.m_Time.wYear <= 2016 )
			{
				// Years 2017–2099 pass. Because 2000 is added to the parsed field, two-digit years
				// 00–16 give 2000–2016, and these pass only when the simulation setting equals 1.
				if( AppData.m_Configsys.GetPropInt(  "シミュレートＮＭＥＡ" )==1 )
				{
				}
				else
				{
					return false;
				}
			}
			else
			{
				return false;
			}
            return true;
		}
        
        return false;
    }
	
	/**
	 * Reads PDOP, HDOP and VDOP from a GSA, zeroing all three first so that a false return leaves
	 * zeros. A 26-field layout carries the DOPs as its last three fields; the 18- or 19-field form
	 * carries them at 15–17. Other sizes return false.
	 */
	public boolean Format_Decorder_GSA( String source
	 ,JDouble PDOP
	 ,JDouble HDOP
	 ,JDouble VDOP
	)
	{
		
		try{
			PDOP.SetValue( 0.0 );
			VDOP.SetValue( 0.0 );
			HDOP.SetValue( 0.0 );
			String vdByo = "";
			String[] encodeary =  source.split(",");
	        
	        
	    	int size = encodeary.length;
	
	        if( size == 26 )
			{
				//末尾3項目がPDOP,HDOP,VDOP(VDOPは*XX付き)
	        	int ipdop = size-3;
	        	int ihdop = size-2;
	        	int ivdop = size-1;
	        	
	            double vpdop;
	            double vhdop;
	            double vvdop;
	            try{
	            	vpdop= Double.parseDouble(encodeary[ ipdop ]);
	            	vhdop= Double.parseDouble(encodeary[ ihdop ]);
	            	
					// The last field carries the checksum, so only the text before '*' is parsed;
					// without a '*' the sentence is rejected.
					int sl0  = encodeary[ ivdop ].indexOf( "*" );
					if( sl0 == -1 ) {
						return false;
					}
					vdByo = encodeary[ ivdop ].substring( 0, sl0 );
					vvdop= Double.parseDouble(  vdByo );
	            }
	            catch( Exception eee )
	            {
	            	return false;
	            }
	            
	            PDOP.SetValue( vpdop ); 
	            HDOP.SetValue( vhdop );
	            VDOP.SetValue( vvdop );
	            
	            return true;
	        }
	        else if( (size == 18)||(size == 19))
			{
				//2: 測位状態(1,0はデータなし) 15:PDOP 16:HDOP 17:VDOP
	        	int info = encodeary[2].compareTo("1");
	        	if( info==0 ){
	        		return false;
	        	}
	        	
	        	info = encodeary[2].compareTo("0");
	        	if( info==0 ){
	        		return false;
	        	}
	        	
	          
	        	int ipdop = 15;
	        	int ihdop = 16;
	        	int ivdop = 17;
	        	
	            double vpdop;
	            double vhdop;
	            double vvdop;
	            try{
	            	vpdop= Double.parseDouble(encodeary[ ipdop ]);
	            	vhdop= Double.parseDouble(encodeary[ ihdop ]);

	            	// With 18 fields VDOP carries the checksum; with 19, the extra last field
	            	// does, and field 17 is plain. Example:
	            	// $GPGSA,A,3,04,05,,09,12,,,24,,,,,2.5,1.3,2.1*39 has 18 fields and yields
	            	// 2.5, 1.3 and 2.1.
	            	if( size == 18 )
	            	{

						int sl0  = encodeary[ ivdop ].indexOf( "*" );
						if( sl0 == -1 ) {
							return false;
						}
						vdByo = encodeary[ ivdop ].substring( 0, sl0 );
						vvdop= Double.parseDouble(  vdByo );
	            	}
	            	else
	            	{
	            		vvdop = Double.parseDouble(encodeary[ ivdop ]);
	            	}

	            }
	            catch( Exception eee )
	            {
	            	return false;
	            }
	            
	            PDOP.SetValue( vpdop ); 
	            HDOP.SetValue( vhdop );
	            VDOP.SetValue( vvdop );
	            
	            return true;
	        }
		}
		catch( Throwable tx )
		{
			AppData.SCH2( tx.toString() );
		}
		return false;
	}
	

	/**
	 * Splits a byte buffer into '$'-started sentences, inserts them into result oldest first
	 * without line-end bytes, and returns the bytes from the last line end to the buffer end.
	 * Example: "$A*11\r\n$B*22\r\n$C" returns "\r\n$C" and adds "$A*11" and "$B*22".
	 */
	public static byte[] GetNmeaSentenceX( byte[] srcByteAry , ArrayList<String> result   )
 	{
		try{
			//取り敢えず右端
			int curIndex =  JNmeaLoader.GetSentenceLineEOF( srcByteAry, -1 );
			if( curIndex==-1 )
			{
				// With no CR or LF at all, no sentence is complete, so the whole buffer comes back
				// as a copy and result is untouched.
				return (byte[])cmCopyUtil.deepCopy( srcByteAry );
			}

			// curIndex is the final line end (the CR of a CRLF), so the returned tail starts with
			// that line end.
			int ansSize = srcByteAry.length - curIndex;
			byte[] ans = new byte[ ansSize ];

			for( int i=0;i<ansSize;i++ )
			{
				ans[ i ] = srcByteAry[ curIndex + i ];
			}
			
			int dollorIndex = 0;
			int lfIndex=0;
			int crIndex=0;

			// Each pass looks strictly before curIndex. A CR or LF later than the nearest '$'
			// moves curIndex back to it, so a sentence never spans a line end.
			while( true )
			{
				//末尾からの検索
				dollorIndex = JNmeaLoader.GetSentenceSeacrBack( srcByteAry, curIndex, (byte)'$' );
				crIndex     = JNmeaLoader.GetSentenceSeacrBack( srcByteAry, curIndex, (byte)13 );
				lfIndex     = JNmeaLoader.GetSentenceSeacrBack( srcByteAry, curIndex, (byte)10 );

				//ドルがないのはあきらめる
				if( dollorIndex==-1 )
				{
					break;
				}

				if( crIndex!=-1 )
				{
					if( dollorIndex < crIndex )
					{
						curIndex = crIndex;
						continue;
					}
				}

				if( lfIndex!=-1 )
				{
					if( dollorIndex < lfIndex )
					{
						curIndex = lfIndex;
						continue;
					}
				}

				if( curIndex> crIndex + 1 )
				{
					//最大長チェック（ありえないほど長い場合データを信用しない）
					int size = curIndex - dollorIndex;
					if( size < 130 )
					{
						byte[] newString = new byte[ size ];
						System.arraycopy( srcByteAry, dollorIndex, newString, 0, size );
					
						//Shift-JISとして変換
						result.add( 0, smallbase.ShiftJisMemoryToUnicode( newString ) );
					}
					
					//リセット
					curIndex =  JNmeaLoader.GetSentenceLineEOF( srcByteAry, dollorIndex );
					// The next end is the line end just before this '$'. When none exists, the
					// earliest sentence has been taken and the loop stops.
					if( curIndex==-1 )
					{
						break;
					}
					continue;
				}

				//ドルより改行のが後ろ
				if( crIndex==-1 )
				{
					//無い場合
					if( lfIndex==-1 )
					{
						break;
					}
					else
					{
						curIndex = lfIndex;
						continue;
					}
				}

				//ありえる値改行のが後ろ
				curIndex = crIndex;
			}

			return ans;
		}
		catch( Throwable tx )
		{
			// On an exception null is returned, while result keeps any sentences already added.
			AppData.SCH2( tx.toString() );
		}
		return null;
	}


	/**
	 * Finds the last line end strictly before startByteIndex, with -1 meaning the whole array. A
	 * CR is returned directly; an LF returns the CR before it when that forms a CRLF, otherwise
	 * its own index. A start of 0, or an array with no line end, returns -1.
	 */
	public static int GetSentenceLineEOF( char[] srcByteAry,int startByteIndex )
	{
		if( startByteIndex==0 )
		{
			return -1;
		}

		int curIndex = startByteIndex;
		if( curIndex==-1 ){ curIndex = srcByteAry.length; }

		curIndex--;

		for( int i=curIndex;i!=-1;i-- )
		{
			if( srcByteAry[ i ]=='\r' ){ return i; }
			if( srcByteAry[ i ]=='\n' )
			{
				if( i>0 )
				{
					if( srcByteAry[ i-1 ]=='\r' ){ return i-1; }
				}
				return i;
			}
		}
		return -1;
	}

	/**
	 * A char-array splitter that starts sentences at '@' and treats only CR as a boundary when
	 * searching back. Like GetNmeaSentenceX, it returns the tail from the last line end.
	 */
	public static char[] GetNmeaSentenceBYLN100( char[] srcByteAry , ArrayList<String> result   )
 	{
		try{
			//取り敢えず右端
			int curIndex =  JNmeaLoader.GetSentenceLineEOF( srcByteAry, -1 );
			if( curIndex==-1 )
			{
				return (char[])cmCopyUtil.deepCopy( srcByteAry );
			}

			int ansSize = srcByteAry.length - curIndex;
			char[] ans = new char[ ansSize ];

			for( int i=0;i<ansSize;i++ )
			{
				ans[ i ] = srcByteAry[ curIndex + i ];
			}
			
			int dollorIndex = 0;
			int crIndex=0;

			while( true )
			{
				//末尾からの検索
				dollorIndex = JNmeaLoader.GetSentenceSeacrBack( srcByteAry, curIndex, (char)'@' );
				crIndex     = JNmeaLoader.GetSentenceSeacrBack( srcByteAry, curIndex, (char)13 );

				//@がないのはあきらめる
				if( dollorIndex==-1 )
				{
					break;
				}

				if( crIndex!=-1 )
				{
					if( dollorIndex < crIndex )
					{
						curIndex = crIndex;
						continue;
					}
				}

				{
					//最大長チェック（ありえないほど長い場合データを信用しない）
					int size = curIndex - dollorIndex + 1;
					// Unlike the byte splitter, size adds 1, so each string keeps its closing line
					// end: "@A\r@B\r" yields "@A\r" and "@B\r" and returns "\r".
					if( size >0 && size < 130 )
					{
						char[] newString = new char[ size ];
						System.arraycopy( srcByteAry, dollorIndex, newString, 0, size );
					
						result.add( 0, new String( newString ) );
					}
					
					//リセット
					curIndex =  JNmeaLoader.GetSentenceLineEOF( srcByteAry, dollorIndex );
					if( curIndex==-1 )
					{
						break;
					}
				}
			}

			return ans;
		}
		catch( Throwable tx )
		{
		}
		// Exceptions here return null without logging.
		return null;
	}
	
	/**
	 * Byte counterpart of the char[] version, with 13 and 10 standing for CR and LF.
	 */
	public static int GetSentenceLineEOF( byte[] srcByteAry,int startByteIndex )
	{
		if( startByteIndex==0 )
		{
			return -1;
		}

		int curIndex = startByteIndex;
		if( curIndex==-1 ){ curIndex = srcByteAry.length; }

		curIndex--;

		for( int i=curIndex;i!=-1;i-- )
		{
			if( srcByteAry[ i ]==13 ){ return i; }
			if( srcByteAry[ i ]==10 )
			{
				if( i>0 )
				{
					if( srcByteAry[ i-1 ]==13 ){ return i-1; }
				}
				return i;
			}
		}
		return -1;
	}
	
	//末尾から指定値を検索
	public static int GetSentenceSeacrBack( byte[] srcByteAry,int startByteIndex ,byte search)
	{
		// A start of 0 has nothing before it. Because GetNmeaSentenceX passes curIndex as the
		// start, a match at curIndex itself is never returned.
		if( startByteIndex==0 )
		{
			return -1;
		}

		int curIndex = startByteIndex;
		if( curIndex==-1 ){ curIndex = srcByteAry.length; }

		curIndex--;

		for( int i=curIndex;i!=-1;i-- )
		{
			if( srcByteAry[ i ]==search ){ return i; }
		}

		return -1;
	}

	/**
	 * Char counterpart used by GetNmeaSentenceBYLN100, with the same bounds: strictly before the
	 * start, -1 for the whole array, 0 or no match giving -1.
	 */
	public static int GetSentenceSeacrBack( char[] srcByteAry,int startByteIndex ,char search)
	{
		if( startByteIndex==0 )
		{
			return -1;
		}

		int curIndex = startByteIndex;
		if( curIndex==-1 ){ curIndex = srcByteAry.length; }

		curIndex--;

		for( int i=curIndex;i!=-1;i-- )
		{
			if( srcByteAry[ i ]==search ){ return i; }
		}

		return -1;
	}

}
