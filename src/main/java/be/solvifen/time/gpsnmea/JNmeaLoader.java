/*
 * Decodes NMEA 0183 text into numeric fields: a GSV group into per-satellite GSV records, a GGA
 * sentence into a JGgaStruct with a local time stamp and degree-minute-second coordinates, an RMC
 * sentence into a SYSTEMTIME, and a GSA sentence into three dilution values. Only the GSV path
 * uses instance state: m_GSVdata holds 32 reusable records that Format_Decorder_GSV fills in
 * place, reading the satellite count from the first line and each record from four comma fields.
 * The other decoders write into holder objects passed by the caller, clear them first, and report
 * success with their boolean result.
 */
package be.solvifen.time.gpsnmea;

import be.solvifen.time.support.JByte;
import be.solvifen.time.support.JDouble;
import be.solvifen.time.support.JGgaStruct;
import be.solvifen.time.support.JInteger;
import be.solvifen.time.support.JShort;
import zallavan.aruq2017.gpspac.SYSTEMTIME;
import be.solvifen.time.support.smallbase;
import be.solvifen.time.support.smallkeisan;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * NMEAセンテンスの解析
 *
 */
public class JNmeaLoader {
	
	//測地系の種類
	//0測地系94[Bessel]Old	1測地系2000[GRS80] 2／UTM[UTM]
	
	static final public int SOKUCHI_DATUM_BESSEL_OLD = 0;
	static final public int SOKUCHI_DATUM_2000		 = 1;
	static final public int SOKUCHI_DATUM_UTM	 	 = 2;
	
	
	/**
	 * コンストラクタ
	 */
	public JNmeaLoader()
	{
		//※＜解説＞衛星ごとのデータを一個一個保持している
		m_GSVdata	= new GSV[32];
		
		// Fills all 32 slots so m_GSVdata can be passed straight to Format_Decorder_GSV, which
		// dereferences its entries without null checks.
		GsvClear();
	}
	
	/**
	 * GSVの構造体をすべて初期化する
	 */
	public void GsvClear()
	{
		for(int xCou =0; xCou < m_GSVdata.length; xCou++ )
		{
			// Each slot gets a fresh object rather than being reset, so a GSV reference a caller
			// kept keeps its old values. System.gc below is only a request to the runtime.
			m_GSVdata[xCou] = new GSV();
		}
		
		System.gc();
	}
	
	//----------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------
	//【$GPGSV】
	//----------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------
	/**
	 * 【GPSGSV】衛星状況
	 *
	 */
	public class GSV
	{
		/** 文の総数 1-3 */
		public short total;
		/** この文の番号 1-3 */
		public short now;
		/** SN比 00-99 */
		public int SNR;
		/** 方位 000- 360 */
		public int H_KAKU;
		/** 仰角 00-90 */
		public int K_KAKU;
		
		
		/**
		 * コンストラクタ
		 */
		public GSV()
		{
			// GSV is an inner class, so it is created through a JNmeaLoader instance; all fields
			// start at 0.
			total = 0;
			now = 0;			
			SNR = 0;
			H_KAKU = 0;
			K_KAKU = 0;			
		}
		
		/**
		 * Copies all five fields; src must be non-null.
		 */
		public void Copy(GSV src)
		{
			this.total = src.total;
			this.now = src.now;
			this.SNR = src.SNR;
			this.H_KAKU = src.H_KAKU;
			this.K_KAKU = src.K_KAKU;
		}
	}

	/**
	 * GSV一つの衛星ごとのデータ
	 */
	public GSV m_GSVdata[];
	
	/**
	 * GSVの中身をテストデータをいれる
	 */	
	public void SetGsvTestData()
	{
		// Replaces every slot, then gives slots 0 to 8 fixed angles and SNR values while slots 9
		// and up stay zero. now is the slot index plus 3, e.g. slot 4 gets 7, and only slot 0 gets
		// total 9, matching the nine filled slots.
		int alength = m_GSVdata.length;
		
		for(int iGsvCou = 0; iGsvCou < alength; iGsvCou++ )
		{
			m_GSVdata[iGsvCou] = null;	
			m_GSVdata[iGsvCou] = new GSV();
			
			if(iGsvCou == 0)
			{
				m_GSVdata[iGsvCou].H_KAKU	= 0;
				m_GSVdata[iGsvCou].K_KAKU	= 0;
				
				m_GSVdata[iGsvCou].now      =  (short)(iGsvCou + 2+1);
				m_GSVdata[iGsvCou].SNR		= 0;
				m_GSVdata[iGsvCou].total	= (short)9;
			}
			
			if(iGsvCou == 1)
			{
				m_GSVdata[iGsvCou].H_KAKU	= 23;
				m_GSVdata[iGsvCou].K_KAKU	= 45;
				
				m_GSVdata[iGsvCou].now      =  (short)(iGsvCou + 2 + 1); 
				m_GSVdata[iGsvCou].SNR		= 30;
			}
			
			if(iGsvCou == 2)
			{
				m_GSVdata[iGsvCou].H_KAKU	= 165;
				m_GSVdata[iGsvCou].K_KAKU	= 87;
				
				m_GSVdata[iGsvCou].now      =  (short)(iGsvCou + 2 + 1);
				m_GSVdata[iGsvCou].SNR		= 43;
			}
			
			if(iGsvCou == 3)
			{
				m_GSVdata[iGsvCou].H_KAKU	= 233;
				m_GSVdata[iGsvCou].K_KAKU	= 10;
				
				m_GSVdata[iGsvCou].now      =  (short)(iGsvCou + 2 + 1);
				m_GSVdata[iGsvCou].SNR		= 19;
			}
			
			if(iGsvCou == 4)
			{
				m_GSVdata[iGsvCou].H_KAKU	= 345;
				m_GSVdata[iGsvCou].K_KAKU	= 29;
				
				m_GSVdata[iGsvCou].now      =  (short)(iGsvCou + 2 + 1);
				m_GSVdata[iGsvCou].SNR		= 6;
			}
			
			if(iGsvCou == 5)
			{
				m_GSVdata[iGsvCou].H_KAKU	= 100;
				m_GSVdata[iGsvCou].K_KAKU	= 30;
				
				m_GSVdata[iGsvCou].now      =  (short)(iGsvCou + 2 + 1);
				m_GSVdata[iGsvCou].SNR		= 21;
			}
			
			if(iGsvCou == 6)
			{
				m_GSVdata[iGsvCou].H_KAKU	= 281;
				m_GSVdata[iGsvCou].K_KAKU	= 65;
				
				m_GSVdata[iGsvCou].now      =  (short)(iGsvCou + 2 + 1);
				m_GSVdata[iGsvCou].SNR		= 10;
			}
			
			if(iGsvCou == 7)
			{
				m_GSVdata[iGsvCou].H_KAKU	= 140;
				m_GSVdata[iGsvCou].K_KAKU	= 9;
				
				m_GSVdata[iGsvCou].now      =  (short)(iGsvCou + 2 + 1);
				m_GSVdata[iGsvCou].SNR		= 32;
			}
			
			if(iGsvCou == 8)
			{
				m_GSVdata[iGsvCou].H_KAKU	= 180;
				m_GSVdata[iGsvCou].K_KAKU	= 15;
				
				m_GSVdata[iGsvCou].now      =  (short)(iGsvCou + 2 + 1);
				m_GSVdata[iGsvCou].SNR		= 47;
			}
		
		}
	}
	
	/**
	 * $GPGSVの一つの行あたりの処理
	 * */
	protected boolean Format_Decorder_GSV_4mode( GSV thisgpgsv, String strInPutData,int iModecou)
	{	
		/** チェックサムの位置を指定したもの */
		int indexChecksume = -1;
		
		/** チェックサムのみの取得*/
		String strChesume = null;
		
		/** "*"以前のデータのみの取得 */
		String strOneOfALL = null;
		
		// Without '*' the method returns before the fields are reset below, so the record keeps
		// its previous values; Format_Decorder_GSV hits this when a line it needs never arrived
		// and its buffer is still empty.
		indexChecksume = strInPutData.indexOf("*");
		
		if(indexChecksume == -1)
		{
			return false;
		}
		
		strChesume = strInPutData.substring(indexChecksume + 1);
		
		strOneOfALL = strInPutData.substring(0, indexChecksume);		
		
		// From here on the record is zeroed first, so a later failure leaves zeros or partly read
		// fields.
		thisgpgsv.now			= 0;
		thisgpgsv.SNR		= 0;
		
		thisgpgsv.K_KAKU	= 0;
		thisgpgsv.H_KAKU	= 0;
		thisgpgsv.total		= 0;
		
		int StartIndex = 0;
		
		// Each sentence carries up to four satellite blocks after header fields 0 to 3 (type,
		// sentence count, sentence number, satellites in view); mode n starts at field 4 + 4n,
		// e.g. mode 2 reads fields 12 to 15. Any other mode returns false with the record zeroed.
		if(iModecou == 0)
		{
			StartIndex = 4;
		}
		else if(iModecou == 1)
		{
			StartIndex = 8;
		}
		else if(iModecou == 2)
		{
			StartIndex = 12;
		}
		else if(iModecou == 3)
		{
			StartIndex = 16;
		}
		else
		{
			return false;
		}
		
		JInteger val1= new JInteger();
		JInteger val2= new JInteger();
		JInteger val3= new JInteger();
		JInteger val4= new JInteger();
		
		try
		{
			//① 0つ目:センテンスの種類 $GPGSV												
			//② 1つ目:メッセージの総数
			//③ 2つ目:メッセージの番号
			//④ 3つ目:視野内の衛星数
			
			thisgpgsv.now =
			(short)smallbase.FindSearchEX_ER2(strOneOfALL,',',StartIndex,val1);
			
			// Within a block the fields go to now, K_KAKU, H_KAKU and SNR in that order, which in
			// GSV are the satellite number, elevation, azimuth and signal-to-noise ratio.
			thisgpgsv.K_KAKU = (int) smallbase.FindSearchEX_ER2(strOneOfALL,',',StartIndex + 1,val2);
			
			thisgpgsv.H_KAKU = (int) smallbase.FindSearchEX_ER2(strOneOfALL,',',StartIndex + 2,val3);
			
			thisgpgsv.SNR = (int) smallbase.FindSearchEX_ER2(strOneOfALL,',',StartIndex + 3,val4);			
		}
		catch (NumberFormatException ne) 
		{
			return false;
		}		
		
		// A flag value of 1 from FindSearchEX_ER2 on any field counts as failure, even though the
		// fields were already stored.
		if(		val1.GetValue() == 1 ||	
				val2.GetValue() == 1 ||
				val3.GetValue() == 1 ||
				val4.GetValue() == 1 )
		{			
			//エラー全部
			return false;
		}
		
		return true;
		
		
	}
	
	/**
	 * $GPGSVの処理部分
	 * */
	public boolean Format_Decorder_GSV(GSV pGSVdata[], String strInPutData)
	{		
		String strBuff1 = "";
		String strBuff2 = "";
		String strBuff3 = "";
		String strBuff4 = "";
		
		int ItakuIn = 0;
		
		
		int indexChecksume = -1;
				
		//----------------------------------------------------------
		//【処理】
		//----------------------------------------------------------
		int iNextData = 0;
		
		
		
		iNextData = 0;
		
		// Splits the input on \r\n into at most four line buffers, in order; text after the last
		// \r\n and lines past the fourth are not stored, so each GSV sentence must end with \r\n.
		while(true)
		{
			indexChecksume = strInPutData.indexOf("\r\n",iNextData);
			
			if(indexChecksume == -1)
			{
				break;
			}
			
			if(ItakuIn == 0)
			{
				strBuff1 = strInPutData.substring(iNextData,indexChecksume);
				
				ItakuIn ++;
			}
			else if(ItakuIn == 1)
			{
				strBuff2 = strInPutData.substring(iNextData,indexChecksume);
				
				ItakuIn ++;
			}
			else if(ItakuIn == 2)
			{
				strBuff3 = strInPutData.substring(iNextData,indexChecksume);
				
				ItakuIn ++;
			}
			else if(ItakuIn == 3)
			{
				strBuff4 = strInPutData.substring(iNextData,indexChecksume);
				
				ItakuIn ++;
			}
			else if(ItakuIn == 3)
			{
				String sbuff5 = strInPutData.substring(iNextData,indexChecksume);
				
				ItakuIn ++;
			}			
			
			// Skips the two line-end characters so the next search starts at the next line.
			iNextData = indexChecksume + 2;
			
			
		}
		
		int iroop = 0;
		int icouCou = 0;
		GSV		HIKISUU = null;
		
		JInteger valueIndex1 = new JInteger();
		
		int alltotalINGSV = 0;
		
		try
		{
			// Field 3 counted from the start of the whole input, the satellites in view of the
			// first line, sets how many records are filled; a parse failure leaves 0 and then only
			// record 0's total is written.
			alltotalINGSV = Integer.parseInt(smallbase.FindSearchEX_ER(strInPutData,',',3,valueIndex1));
		}
		catch(NumberFormatException num)
		{
		}
		
		// Capped at 20, so pGSVdata needs at least 20 entries when that many are in view;
		// m_GSVdata has 32.
		if( alltotalINGSV > 20 )
		{
			alltotalINGSV = 20;
		}
		
		//ＧＳＶ１
		iroop = alltotalINGSV < 4?alltotalINGSV:4;
		
		for(icouCou =0; icouCou < iroop; icouCou++ )
		{			
			HIKISUU	= pGSVdata[icouCou];
					
			Format_Decorder_GSV_4mode(HIKISUU,strBuff1,icouCou);			
		}
		
		
		//ＧＳＶ２
		if(alltotalINGSV > 4)
		{
			iroop = alltotalINGSV < 8?alltotalINGSV:8;
			
			for(icouCou =4; icouCou < iroop; icouCou++ )
			{			
				HIKISUU	= pGSVdata[icouCou];			
				Format_Decorder_GSV_4mode(HIKISUU,strBuff2,icouCou - 4);			
			}
		}
		
		//ＧＳＶ３
		if(alltotalINGSV > 8)
		{		
			iroop = alltotalINGSV < 12?alltotalINGSV:12;
			
			for(icouCou =8; icouCou < iroop; icouCou++ )
			{			
				HIKISUU	= pGSVdata[icouCou];			
				Format_Decorder_GSV_4mode(HIKISUU,strBuff3,icouCou - 8);			
			}
		}					
			
		//ＧＳＶ４
		if(alltotalINGSV > 12)
		{	
			iroop = alltotalINGSV < 16?alltotalINGSV:16;
			
			for(icouCou =12; icouCou < iroop; icouCou++ )
			{			
				HIKISUU	= pGSVdata[icouCou];			
				Format_Decorder_GSV_4mode(HIKISUU,strBuff4,icouCou - 12);			
			}
		}
		
		//ＧＳＶ５
		if(alltotalINGSV > 16)
		{
			iroop = alltotalINGSV < 20?alltotalINGSV:20;
			
			for(icouCou =16; icouCou < iroop; icouCou++ )
			{			
				HIKISUU	= pGSVdata[icouCou];			
				// Records 16 to 19 are read from the fourth line too, with the same modes as
				// records 12 to 15.
				Format_Decorder_GSV_4mode(HIKISUU,strBuff4,icouCou - 16);			
			}
		}
		
		HIKISUU	 = pGSVdata[0];
		// Only record 0 carries the clamped count; every record parsed here had total zeroed by
		// Format_Decorder_GSV_4mode.
		HIKISUU.total = (short)alltotalINGSV;
		
		return true;
	}	
	
	//$GPGGA
	
	/**
	 * GGA一文の解釈
	 * @param Old 解析結果のコピー先（null可）
	 * @param now 解析結果
	 * @param GGA GGAセンテンス
	 * @return 解析に成功すればtrue
	 */
	public boolean GGA_Decord_1999
	(
		JGgaStruct Old, JGgaStruct now,String GGA	,int year
		, double antanahight
		, SYSTEMTIME pSokuchiSystemTime //NULL時に今の時刻を適用する
	)	
	{
		//------------------
		//【初期化】
		//------------------
		now.Free();
		// Both outputs are cleared before any check, so on a false return they hold the cleared
		// state except where a step already wrote, such as m_DateTime.
		if(Old != null)
		{
			Old.Free();
		}
		
		//------------------
		//【エラーチェック】
		//------------------
		if( GGA == null )
		{
			return false;
		}
		
		if( GGA.length() == 0 )
		{
			return false;
		}
		
		// Only sentences of 60 to 99 characters inclusive are accepted.
		if( GGA.length() > 99 )
		{
			return false;
		}
		
		if( GGA.length() < 60 )
		{
			return false;
		}
		
		//------------------
		//【メイン処理】
		//------------------
		String[] value = GGA.split(",");
		
		// At least 15 comma fields are required so indices 1 to 14 below exist.
		if( value.length < 15 )
		{
			return false;
		}
		
		//記数法の変更
		String strSokuchiHour = value[1].substring(0,2);
		
		// Field 1 is hhmmss.sss; e.g. "123456.78" splits into "12", "34" and "56.78".
		String strSokuchiMinutes = value[1].substring(2,4);
		
		String strSokuchiSecond = value[1].substring(4);
		
		SYSTEMTIME sokuchi = new SYSTEMTIME();
		
		
		
		try
		{
			sokuchi.wHour 	= Short.parseShort(strSokuchiHour);
			sokuchi.wMinute = Short.parseShort(strSokuchiMinutes);
			
			double dSecond = Double.parseDouble(strSokuchiSecond);
			
			sokuchi.wSecond	= (short)Math.floor((dSecond));
			
			// Milliseconds are the fractional second times 1000; the 0.0000001 offset keeps a
			// fraction such as 0.78, which can come out slightly under in binary, from truncating
			// to 779 instead of 780.
			sokuchi.wMilliseconds = (short)((dSecond - sokuchi.wSecond + 0.0000001 ) * 1000);			
			
			// Times from 23:59:56 to 00:00:03 are rejected. GGA carries no date; below, the date
			// comes from pSokuchiSystemTime or the system clock.
			if(	( sokuchi.wHour == 23 && sokuchi.wMinute == 59 && sokuchi.wSecond == 56 ) ||
				(sokuchi.wHour == 23 && sokuchi.wMinute == 59 && sokuchi.wSecond == 57 ) ||
				(sokuchi.wHour == 23 && sokuchi.wMinute == 59 && sokuchi.wSecond == 58 ) ||
				(sokuchi.wHour == 23 && sokuchi.wMinute == 59 && sokuchi.wSecond == 59 ) ||
				(sokuchi.wHour == 0 && sokuchi.wMinute == 0 && sokuchi.wSecond == 0 ) ||
				(sokuchi.wHour == 0 && sokuchi.wMinute == 0 && sokuchi.wSecond == 1 ) ||
				(sokuchi.wHour == 0 && sokuchi.wMinute == 0 && sokuchi.wSecond == 2 ) ||
				(sokuchi.wHour == 0 && sokuchi.wMinute == 0 && sokuchi.wSecond == 3 ) )
			{
				return false;
			}
			
			
		}
		catch(Exception e)
		{				
			return false;
		}
		
		TimeZone tz = null;
		
		Calendar localCalendar = Calendar.getInstance();
		
		tz = localCalendar.getTimeZone();
		
		// getRawOffset is the zone's standard offset in ms, without daylight saving; e.g. +9 h is
		// 32,400,000 ms, then 32,400 s, then 540 minutes.
		int iTmpHosei = tz.getRawOffset();
		
		//秒数に変換
		iTmpHosei = iTmpHosei / 1000;
		//分数に変換
		short HOSEItime = (short)(iTmpHosei / 60);
								
		SYSTEMTIME		nowTime = null;
		
		// When given, pSokuchiSystemTime is modified in place: its time of day is overwritten with
		// the GGA time and its date fields are kept.
		if(pSokuchiSystemTime != null)
		{
			nowTime = pSokuchiSystemTime;
		}
		else
		{
			nowTime = smallbase.GetSystemTime();
		}
		
		nowTime.wHour 			= sokuchi.wHour;
		nowTime.wMinute			= sokuchi.wMinute;
		nowTime.wSecond			= sokuchi.wSecond;
		nowTime.wMilliseconds	= sokuchi.wMilliseconds;
		
		//※GPSの時刻は世界時刻がベースです
		//となると、自分のタイムゾーン情報に基づくと補正が必要--	
		long nowFileTime	= smallbase.SystemTimeToFiletime(nowTime);
		
		//タイムゾーンの補正（符号を反転した分数）
		short SHOSEI = (short)-HOSEItime;
		
		// Both branches add the offset, one minute being 60 × 10,000,000 ticks of 100 ns. For +540
		// minutes SHOSEI is -540, so the else branch adds 540 × 600,000,000 = 324,000,000,000
		// ticks, turning the UTC time into local standard time.
		if(SHOSEI >= 0)
		{
			nowFileTime = nowFileTime - (SHOSEI * 60L * 10000000L);
		}
		else
		{
			nowFileTime = nowFileTime + ((0L - SHOSEI ) * 60L * 10000000L);
		}
		
		//-=-==-=-=---=-=--=----=--=-=-==--=-=----=-=-=-=-=-=-=-=-=
		now.m_DateTime = nowFileTime;		
		
		if(Old != null)
		{
			Old.m_DateTime = nowFileTime;
		}
		
		//-=-=-=-=-=-=--=-=-=-=--=-=----=--=-=---=----=--=-=-
		
		smallbase.FileTimeToSystemTime(nowFileTime);
		
		// Fields 2 to 5 are latitude, N/S, longitude and E/W; 6 is quality, 7 satellites used, 8
		// HDOP, 9 altitude, 11 geoid height, and 14 the station ID followed by the checksum.
		String seido = value[2];
		String ido = value[3];
		
		String keido = value[4];
		String keido2 = value[5];			
		
		// An unparsable quality becomes 0 and does not reject the sentence.
		try
		{			
			now.m_Quality = Byte.parseByte(value[6]); //測位品質	0:測定不可  1:単独測位	 2:DGPS  6:推定			
		}
		catch(Throwable i)
		{
			now.m_Quality = 0;
		}
		
		// Fewer than 3 satellites, including an unparsable count read as 0, rejects the sentence.
		try
		{
			now.m_SVs = Byte.parseByte(value[7]); //測位に使用された衛星数	※3個～12個の間で有効	
		}
		catch(Throwable i)
		{
			now.m_SVs = 0;
		}
		
		//衛星数は３より下はエラー
		if( now.m_SVs < 3)
		{
			return false;
		}
		
		try
		{
			// An empty HDOP field leaves m_HDOP as Free set it; a parse failure sets 0, and an
			// HDOP of 0 rejects the sentence.
			if( value[8].compareTo("") != 0 )
			{
				now.m_HDOP = Double.parseDouble(value[8]); //水平精度低下率			
			}
		}
		catch(Throwable i)
		{
			now.m_HDOP = 0;
		}
		//測定精度が０はエラー
		if(now.m_HDOP == 0)
		{
			return false;
		}
		
		try
		{
			now.m_AntHeight = Double.parseDouble(value[9]); //アンテナの高度			
		}
		catch(Throwable i)
		{
			now.m_AntHeight = 0;
		}
		
		try
		{
			now.m_GeoidHeight = Double.parseDouble(value[11]); //ジオイド高			
		}
		catch(Throwable i)
		{
			now.m_GeoidHeight = 0;
		}
		
		// The last field looks like "0000*47": a '*' after index 4 rejects, a '*' at 0 to 4 stores
		// the text before it as m_BaseID2, and no '*' leaves m_BaseID2 unchanged.
		int ichousa = value[14].indexOf('*');
		
		//ベースIDのみの取得
		if(ichousa > 4)
		{
			//3の次にくるはずのベースIDが*検出
			return false;
		}
		
		//他のベースＩＤ(DGPSステーションID) *表示されている場合
		if(	ichousa != -1 )
		{
			now.m_BaseID2 = new String(value[14].toCharArray(),0,ichousa);
		}
		
		int iPointPoint = -1;
		
		// Latitude is ddmm.mmmm, the two digits before '.' starting the minutes. For "3539.1234"
		// the '.' is at 4, so degrees are "35" and minutes "39.1234"; a '.' at 2 leaves an empty
		// degree string, which fails parseShort and returns false.
		iPointPoint = seido.indexOf('.');
		
		if( (iPointPoint == -1) || (iPointPoint < 2 ) )
		{
			//緯度にエラーが
			return false;
		}
		
		double Byo = 0;
		double LongByou = 0;
		
		try
		{
			iPointPoint -= 2;			
			
			now.m_LatDo = Short.parseShort(seido.substring(0,iPointPoint)); //度 緯度
			Byo = Double.parseDouble( seido.substring(iPointPoint) );  //分
			
								
			int ido_p = -1;
			
			ido_p = keido.indexOf('.');
			
			if(ido_p == -1)
			{
				return false;
			}
			
			
			if(ido_p < 2)
			{
				return false;
			}
			
			ido_p -= 2;
			
			// Longitude uses the same rule, e.g. "13945.6789" gives 139 degrees and 45.6789
			// minutes.
			now.m_LonDo = Short.parseShort(keido.substring(0,ido_p)); //度 経度
			LongByou = Double.parseDouble( keido.substring(ido_p) ); //分
		}
		catch(Throwable i)
		{
			return false;
		}
		
		
		// Altitude minus the antanahight argument, stored later as m_HZ.
		double ULAntHeight = now.m_AntHeight - antanahight;
		
		// Degrees plus minutes / 60, negated for S or W, then to radians; e.g. 35 + 39.1234 / 60 =
		// 35.652057 degrees north.
		double RadianSeido = smallkeisan.make_radian(((double)now.m_LatDo + (Byo / 60)) * (ido.compareTo("S") == 0 ? -1 : 1));
		double RadianKeido = smallkeisan.make_radian(((double)now.m_LonDo + (LongByou / 60)) * (keido2.compareTo("W") == 0 ? -1 : 1));
		
		//----
		JShort deg 					= new JShort();
		JShort minute 				= new JShort();
		JDouble second 				= new JDouble();
		JByte sgn 					= new JByte();
		// rad_to_dms writes into the shared holders, so the latitude values are copied out before
		// the same holders are reused for longitude.
		smallkeisan.rad_to_dms(RadianSeido,deg,minute,second,sgn);
		
		now.m_LatDo		= deg.GetValue();
		now.m_LatFun	= minute.GetValue();
		now.m_LatByo	= second.getValue();
		now.m_LatHugo	= sgn.GetValue();
		
		//----
		smallkeisan.rad_to_dms(RadianKeido,deg,minute,second,sgn);
		
		now.m_LonDo		= deg.GetValue();
		now.m_LonFun	= minute.GetValue();
		now.m_LonByo	= second.getValue();
		now.m_LonHugo	= sgn.GetValue();
		
		now.m_HZ = ULAntHeight;
		
		//更新
		if(Old != null)
		{
			// Old receives the result only on success; after an earlier false return it stays
			// cleared apart from m_DateTime.
			Old.Copy(now);
		}
		
		
		return true;
	}
	
		
	//----------------------------------------------------------------
	//$GPRMC
	//----------------------------------------------------------------
	
	/**
	 * RMCから日時を取得する
	 * */
	public boolean Tadasii_RMC(String strInPutData,SYSTEMTIME rmc)
	{
		rmc.Free();
		
		String[] value = strInPutData.split(",");
		
		// 12 or 13 comma fields are accepted; field 1 is the time, 2 the status that must be "A",
		// and 9 the ddmmyy date.
		if(value.length != 12 && value.length != 13 ) //環境によっては１２個になる
		{
			return false;
		}
		
		String strTimer = value[1];
		
		if( strTimer.length() < 6 )
		{
			return false;
		}
		
		if(value[2].compareTo("A") != 0 )
		{
			//認証エラー
			
			return false;
		}
		
		String strDay = value[9];
		
		if(strDay.length() < 6)
		{
			return false;
		}
			
		try
		{
			rmc.wHour	= Short.parseShort(strTimer.substring(0,2));
			rmc.wMinute	= Short.parseShort(strTimer.substring(2,4));
			
			
			double dSecond = Double.parseDouble(strTimer.substring(4));
			
			rmc.wSecond		= (short)Math.floor((dSecond));
			
			rmc.wMilliseconds = (short)((dSecond - rmc.wSecond + 0.0000001 ) * 1000);
			
			rmc.wDay	= Short.parseShort(strDay.substring(0,2));
			rmc.wMonth	= Short.parseShort(strDay.substring(2,4));
			rmc.wYear	= Short.parseShort(strDay.substring(4));
			
			// The two-digit year is offset by 2000 and only years 2012 to 2099 return true; other
			// years or parse errors return false with rmc partly filled.
			rmc.wYear = (short)( rmc.wYear + 2000);
			
			if(rmc.wYear > 2011 && rmc.wYear < 2100)
			{
				return true;
			}
			
		}
		catch (Exception e) 
		{
			return false;	
		}	
				
		return false;
	}
	
	
	//----------------------------------------------------------------
	//$GPGSA
	//----------------------------------------------------------------
	
	public boolean Format_Decorder_GSA(String strInPutData,JDouble NowNowhdop,JDouble Nowvdop,JDouble NowPdop)
	{
		NowNowhdop.SetValue(0);
		Nowvdop.SetValue(0);
		NowPdop.SetValue(0);
		
		String[] value = strInPutData.split(",");
		
		// Exactly 18 fields: type, mode, fix type, twelve satellite slots and the three dilution
		// values, the last carrying the checksum.
		if( value.length != 18 )
		{
			return false;
		}
		
		// Fix type 0 or 1 returns false; any other value, such as 2 or 3, continues.
		if(	value[2].compareTo("1") == 0 ||
			value[2].compareTo("0") == 0 )
		{
			//未確定測位の場合はエラー
			return false;
		}
		
		try
		{
			double Power11 = Double.parseDouble(value[15]);
			
			double Power21 = Double.parseDouble(value[16]);
			
			int iNiwa = value[17].indexOf("*");
			
			if(iNiwa == -1)
			{
				return false;
			}
			
			double Power31 = Double.parseDouble(value[17].substring(0, iNiwa ));
			
			// Field 16 (HDOP), the checksum-stripped 17 (VDOP) and 15 (PDOP) go to the first,
			// second and third outputs in that order. All three stay 0 on any false return.
			NowNowhdop.SetValue(Power21);
			Nowvdop.SetValue(Power31);
			NowPdop.SetValue(Power11);
		}
		catch(Exception e)
		{
			return false;
		}

		return true;
		
			
	}	
}
