/*
 * Holds a calendar date and time in seven public short fields and converts it to and from Java
 * epoch milliseconds and a 64-bit count of 100-nanosecond ticks called a file time. Tick
 * conversions all go through ConvertOfJavaMiriTime2Filetime and ConvertOfFiletime2JavaMiriTime.
 * Field values are filled from or written into java.util.Calendar, mostly in the JVM default time
 * zone. GetSystemTime, SystemTimeToLocalTime and LocalTimeToSystemTime use UTC instead. An
 * instance carries no zone of its own, so what its fields mean depends on the method that filled
 * them. The format methods write the text forms that the parse methods read back.
 */
package selleNo.be.hm.base2;

import zallavan.andaruq.AppData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SYSTEMTIME {

	static int m_Debug = 0;
	
	/**
	 * Months are numbered from 1, unlike Calendar.MONTH, which starts at 0, so every
	 * Calendar-based method here adds or subtracts 1 when moving between the two.
	 */
	public short wYear;
	public short wMonth;
	public short wDay;
	public short wHour;
	public short wMinute;
	public short wSecond;
	public short wMilliseconds;
	
	
	
	/**
	 * Tick constants of 100 ns each, so one second is 10,000,000 ticks and OneDay is
	 * 864,000,000,000. OneMonth is a fixed 30 days, not a calendar month.
	 */
	public static final long Onesec					=10000000;
	public static final long OneMinute				=Onesec*60;
	public static final long OneHour				=OneMinute*60;
	public static final long OneDay					=OneHour*24;
	
	public static final long OneMonth = OneDay*30;
	public static final double D_Onesec=(double)Onesec;
	
	
	public SYSTEMTIME()
	{
		Free();
	}
	
	public void Free1970()
	{
		Free();
		wYear	= 1970;
		wMonth	= 1;
		wDay	= 1;
	}
	
	public void Free1970LC()
	{
		Free();
		wYear	= 1970;
		wMonth	= 1;
		wDay	= 1;
		wHour	= 9;
	}


	public void Free()
	{
		wYear	= 0;
		wMonth	= 0;
		wDay	= 0;
		wHour	= 0;
		wMinute	= 0;
		wSecond	= 0;
		wMilliseconds=0;
	}
	
	public void Copy(SYSTEMTIME rdata)
	{
		wYear					= rdata.wYear;
		wMonth					= rdata.wMonth;
		wDay					= rdata.wDay;
		wHour					= rdata.wHour;
		wMinute					= rdata.wMinute;
		wSecond					= rdata.wSecond;
		wMilliseconds			= rdata.wMilliseconds;

	}
	public void CopyG(zallavan.aruq2017.gpspac.SYSTEMTIME rdata)
	{
		wYear					= rdata.wYear;
		wMonth					= rdata.wMonth;
		wDay					= rdata.wDay;
		wHour					= rdata.wHour;
		wMinute					= rdata.wMinute;
		wSecond					= rdata.wSecond;
		wMilliseconds			= rdata.wMilliseconds;
		
	}
	/**
	 * This comma form is the input ParseTime reads, so the two round-trip, except for
	 * wMilliseconds, which neither carries.
	 */
	@Override
	public String toString()
	{
		String line = String.format("%d,%d,%d,%d,%d,%d", wYear,wMonth,wDay,wHour,wMinute,wSecond);
		return line;
	}
	public String toStringS2()
	{
		String line = String.format("%04d/%02d/%02d %02d:%02d:%02d", wYear,wMonth,wDay,wHour,wMinute,wSecond);
		return line;
	}
	public String toStringYMD(Character delimi)
	{

		if(delimi == null)
		{
			// %4d pads the year with spaces rather than zeros, so a year below 1000 gets leading
			// blanks, unlike the %04d used by the other formats.
			String line = String.format("%4d%02d%02d", wYear,wMonth,wDay);
			return line;
		}
		else
		{
			String line = String.format("%4d%c%02d%c%02d", wYear,delimi,wMonth,delimi,wDay);
			return line;
		}

	}
	
	public String toStringS()
	{
		String line = String.format("%04d/%02d/%02d-%02d:%02d'%02d", wYear,wMonth,wDay,wHour,wMinute,wSecond);
		return line;
	}
	/**
	 * toString2 and toString2b write the digit forms, with and without the dash, that ParseTime3
	 * and ParseDate read back.
	 */
	public String toString2()
	{
		String line = String.format("%04d%02d%02d-%02d%02d%02d", wYear,wMonth,wDay,wHour,wMinute,wSecond);
		return line;
	}

	public String toString2b()
	{
		String line = String.format("%04d%02d%02d%02d%02d%02d", wYear,wMonth,wDay,wHour,wMinute,wSecond);
		return line;
	}

	/**
	 * Takes the current time through the file-time round trip, so the fields are in the JVM
	 * default time zone.
	 */
	public static String[] GetLocalTimeString2(boolean SekituiKensuSyori)
	{
		SYSTEMTIME st=FileTimeToSystemTime(GetLocalTimeF());

		return st.GetLocalTimeStringA(SekituiKensuSyori);
	}

	public String GetLocalTimeStringSimple()
	{
		String line = String.format("%02d%02d%02d", wHour,wMinute,wSecond);
		return line;
	}

	/**
	 * Returns the date, the time, and both joined by a space. With the flag set, the seconds
	 * follow a U+2019 right single quotation mark; otherwise the seconds are dropped.
	 */
	public String[] GetLocalTimeStringA(boolean SekituiKensuSyori)
	{
		String line = String.format("%04d/%02d/%02d", wYear,wMonth,wDay);
		String line2;
		if(SekituiKensuSyori)				line2 = String.format("%02d:%02d\u2019%02d", wHour,wMinute,wSecond);
		else 								line2 = String.format("%02d:%02d", wHour,wMinute);
		
		String line3 = line + " " + line2;
		return new String[]{line,line2,line3};
	}
	
	

	
	
	public static String[] GetLocalTimeStringAStc(boolean SekituiKensuSyori,long filetime)
	{
		SYSTEMTIME st=FileTimeToSystemTime(filetime);
		return st.GetLocalTimeStringA(SekituiKensuSyori);
	}
	
	/**
	 * Formats today's date in the JVM default zone as eight digits. A new SimpleDateFormat is
	 * created on each call, so no formatter is shared between threads.
	 */
	static public String GetDateOfName()
	{
		long nSec=System.currentTimeMillis();
		Date date = new Date(nSec);
		
		
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		String szSYSTEMTIME=df.format(date);
		
		return szSYSTEMTIME;
	}
	/**
	 * Accepts the form with slashes (stripped at length 10), the form with a dash (stripped at
	 * length 15), or bare 8- or 14-digit strings that pass jbase.IntCheck or jbase.LongCheck. The
	 * length test runs on the raw input, so a 10-character string without slashes stays 10 long
	 * and returns null. Other lengths, null input and parse failures also return null, and
	 * milliseconds stay zero.
	 */
	public static SYSTEMTIME ParseDate(String X_date)
	{
		try{
			
			String szSYSTEMTIME=X_date;
			
			if(X_date.length()==10)
			{
	            szSYSTEMTIME=X_date.replace("/","");
			}
			else if(X_date.length()==15)
			{
	            szSYSTEMTIME=X_date.replace("-","");
			}
			
			SYSTEMTIME st=new SYSTEMTIME();
			if(szSYSTEMTIME.length()==8 && jbase.IntCheck(szSYSTEMTIME))
			{
				String szyear = szSYSTEMTIME.substring(0,4);
				String szmonth = szSYSTEMTIME.substring(4,6);
				String szday   = szSYSTEMTIME.substring(6,8);
		
				st.Free();
		
				st.wYear	= Short.parseShort(szyear);
				st.wMonth	= Short.parseShort(szmonth); 
				st.wDay		= Short.parseShort(szday);
				return st;
			}
			else if(szSYSTEMTIME.length()==14 && jbase.LongCheck(szSYSTEMTIME))
			{
				String szyear = szSYSTEMTIME.substring(0,4);
				String szmonth = szSYSTEMTIME.substring(4,6);
				String szday   = szSYSTEMTIME.substring(6,8);
				String szHour =szSYSTEMTIME.substring(8,8+2);
				String szMinute =szSYSTEMTIME.substring(10,10+2);
				String szSecond =szSYSTEMTIME.substring(12,12+2);
		
				st.Free();
		
				st.wYear	= Short.parseShort(szyear);
				st.wMonth	= Short.parseShort(szmonth); 
				st.wDay		= Short.parseShort(szday);
				st.wHour	= Short.parseShort(szHour);
				st.wMinute	= Short.parseShort(szMinute);
				st.wSecond	= Short.parseShort(szSecond);
				return st;
			}
			return null;
		}catch (Throwable e) 
		{
			
			return null;
		}

	}
	

	
	/**
	 * Needs at least six comma-separated numbers and ignores any extra fields. With fewer, it
	 * returns false and all fields stay zero. A non-numeric or out-of-range field throws
	 * NumberFormatException to the caller, after the earlier fields have already been set.
	 */
	public boolean ParseTime(String szData)
	{
		Free();
		String[] szA;
		szA=szData.split("\\,");
		if(szA.length>=6)
		{
			wYear					= Short.parseShort(szA[0]);
			wMonth					= Short.parseShort(szA[1]);
			wDay					= Short.parseShort(szA[2]);
			wHour					= Short.parseShort(szA[3]);
			wMinute					= Short.parseShort(szA[4]);
			wSecond					= Short.parseShort(szA[5]);
			
			return true;
		}
		else{
			return false;
		}
	}

	
	/**
	 * A dash at index 8 marks the yyyyMMdd-HHmmss form; otherwise the first eight characters are
	 * the date and the rest are the time. Input too short for these substrings throws, is logged
	 * through AppData.SCH2 and returns false before ParseTime's Free runs, which leaves the
	 * previous fields in place.
	 */
	public boolean ParseTime3(String X_string)
	{
		
		try {
			
			String YMD=null;
			String HMS=null;
			
			if(X_string.indexOf('-')==8)
			{
				String[] YMDHMS=X_string.split("-");
				
				YMD=YMDHMS[0];
				HMS=YMDHMS[1];
								
			}else{
				
				YMD					= X_string.substring(0,8);
				HMS					= X_string.substring(8);

			}
			String CmpStrng =
					YMD.substring(0,4) + ","+
					YMD.substring(4,6) + ","+
					YMD.substring(6,8) + ","+
					HMS.substring(0,2) + ","+
					HMS.substring(2,4) + ","+
					HMS.substring(4,6);
			return ParseTime(CmpStrng);


		} catch (Throwable e) {
			AppData.SCH2(e.toString());
			return false;
		}

	}
	
	
	/**
	 * Routes by length. Longer than 8 goes to ParseTime3, exactly 8 is read as a date at midnight,
	 * and anything shorter returns false without clearing the fields.
	 */
	public boolean ParseTime4(String X_string)
	{

		try {
			if(X_string.length()>8)
			{
				 return ParseTime3(X_string);
			}
			else if(X_string.length()==8)
			{
				
				return ParseTime(
						 X_string.substring(0,4) + ","
						+X_string.substring(4,6) + ","
						+X_string.substring(6,8) + ",00,00,00"
						);
			}
			else
			{
				return false;
			}

		} catch (Throwable e) {
			AppData.SCH2(e.toString());
			return false;
		}

	}

	/**
	 * With siby true, the check stops at seconds; with it false, the milliseconds must also be
	 * equal.
	 */
	public  boolean compare(SYSTEMTIME rdata,boolean siby)
	{
		if(wYear!=rdata.wYear)return false;
		if(wMonth!=rdata.wMonth)return false;
		if(wDay!=rdata.wDay)return false;
		if(wHour!=rdata.wHour)return false;
		if(wMinute!=rdata.wMinute)return false;
		if(wSecond!=rdata.wSecond)return false;
		if(siby)return true;
		if(wMilliseconds!=rdata.wMilliseconds)return false;
		
		return true;
		
	}



	
	

	public static long getTimeInMillis()
	{
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("Japan"));
		long   t1   = calendar.getTimeInMillis();
		return t1;
	}
	
	/**
	 * Epoch milliseconds go to a file time and straight back, which returns the same milliseconds,
	 * so the result is those milliseconds broken down in the default zone.
	 */
	public static SYSTEMTIME getSystemTimeInMillis(long nSec)
	{
		return FileTimeToSystemTime(ConvertOfJavaMiriTime2Filetime(nSec));
		
	}
	
	public static long GetLocalTimeF()
	{
		Date date = new Date();
		long    t2   = date.getTime();
		
		long t=ConvertOfJavaMiriTime2Filetime(t2);
		return t;
	}
	public static SYSTEMTIME GetLocalTime()
	{
		return FileTimeToSystemTime(GetLocalTimeF());
	}
	/**
	 * Gives the current local time truncated to the whole minute.
	 */
	public static SYSTEMTIME GetLocalTimeNotSecound()
	{
		SYSTEMTIME st=FileTimeToSystemTime(GetLocalTimeF());
		st.wSecond=0;
		st.wMilliseconds=0;
		return st;
		
	}

	
	/**
	 * Copies the Calendar's fields in the Calendar's own zone. On an exception, the partly filled
	 * object is returned rather than null.
	 */
	public static SYSTEMTIME SetSystemTime(Calendar now)
	{
		SYSTEMTIME rr=new SYSTEMTIME();

		try{

			rr.wYear			 =(short)now.get(Calendar.YEAR);
			rr.wMonth			 =(short)(now.get(Calendar.MONTH)+1);
			rr.wDay				 =(short)now.get(Calendar.DAY_OF_MONTH);
			rr.wHour			 =(short)now.get(Calendar.HOUR_OF_DAY);
			rr.wMinute			 =(short)now.get(Calendar.MINUTE);
			rr.wSecond			 =(short)now.get(Calendar.SECOND);
			rr.wMilliseconds	 =(short)now.get(Calendar.MILLISECOND);
			return rr;
		}
		catch(Throwable e)
		{
			return rr;
		}
	}
	/**
	 * Gives the current time broken down in UTC, in contrast to GetLocalTime, which uses the JVM
	 * default zone.
	 */
	public static SYSTEMTIME GetSystemTime()
	{
		SYSTEMTIME rr;

		Calendar now = Calendar.getInstance();
		now.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		
		rr=new SYSTEMTIME();

		rr.wYear			 =(short)now.get(Calendar.YEAR);
		rr.wMonth			 =(short)(now.get(Calendar.MONTH)+1);
		rr.wDay				 =(short)now.get(Calendar.DAY_OF_MONTH);
		rr.wHour			 =(short)now.get(Calendar.HOUR_OF_DAY);
		rr.wMinute			 =(short)now.get(Calendar.MINUTE);
		rr.wSecond			 =(short)now.get(Calendar.SECOND); 
		rr.wMilliseconds	 =(short)now.get(Calendar.MILLISECOND);
		return rr;
	}

	// File times are 100-ns ticks since 1601-01-01, with the epoch offset shifted by nine hours
	public static long ConvertOfFiletime2JavaMiriTime(long filetime)
	{
		// Worked example: javatime 0 becomes 116445060000000000 in ConvertOfJavaMiriTime2Filetime
		// and comes back to 0 here. The division truncates, so the offset plus 19,999 ticks gives
		// 1 ms and sub-millisecond ticks are lost.
		long a=(filetime-116445060000000000L)/10000;
		return a;
	}
	/**
	 * Fields are read in the JVM default zone, so the same file time gives different fields on
	 * machines set to different zones.
	 */
	public static SYSTEMTIME FileTimeToSystemTime(long filetime)
	{
		SYSTEMTIME rr=new SYSTEMTIME();

		long javatime=ConvertOfFiletime2JavaMiriTime(filetime);

		Calendar cc=Calendar.getInstance();
		cc.setTimeInMillis(javatime);

		rr.wYear			 =(short)cc.get(Calendar.YEAR);
		rr.wMonth			 =(short)(cc.get(Calendar.MONTH)+1);
		rr.wDay				 =(short)cc.get(Calendar.DAY_OF_MONTH);
		rr.wHour			 =(short)cc.get(Calendar.HOUR_OF_DAY);
		rr.wMinute			 =(short)cc.get(Calendar.MINUTE);
		rr.wSecond			 =(short)cc.get(Calendar.SECOND); 
		rr.wMilliseconds	 =(short)cc.get(Calendar.MILLISECOND);
		
		return rr;
	}

	/**
	 * Reads the fields as default-zone time, and null gives 0. Every field is set, so nothing from
	 * the current time that Calendar.getInstance starts with survives. The lenient Calendar rolls
	 * out-of-range values over, so wMonth 13 becomes January of the next year.
	 */
	public static long SystemTimeToFiletime(SYSTEMTIME systemtime)
	{
		if(systemtime==null)return 0;
		
		
		Calendar cc=Calendar.getInstance();

		cc.set(Calendar.YEAR       ,systemtime.wYear				 );
		cc.set(Calendar.MONTH      ,systemtime.wMonth-1		 );
		cc.set(Calendar.DAY_OF_MONTH	,systemtime.wDay				 );
		cc.set(Calendar.HOUR_OF_DAY	,systemtime.wHour				 );
		cc.set(Calendar.MINUTE			,systemtime.wMinute			 );
		cc.set(Calendar.SECOND			,systemtime.wSecond			 );
		cc.set(Calendar.MILLISECOND,systemtime.wMilliseconds	 );
		
		long javatime=cc.getTimeInMillis();

		return ConvertOfJavaMiriTime2Filetime(javatime);
	}
	
	/**
	 * Reads the fields as UTC and expresses the same instant in the JVM default zone.
	 */
	public static SYSTEMTIME SystemTimeToLocalTime(SYSTEMTIME systemtime)
	{
		Calendar cc=Calendar.getInstance();
		cc.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		cc.set(Calendar.YEAR       ,systemtime.wYear				 );
		cc.set(Calendar.MONTH      ,systemtime.wMonth-1		 );
		cc.set(Calendar.DAY_OF_MONTH	,systemtime.wDay				 );
		cc.set(Calendar.HOUR_OF_DAY	,systemtime.wHour				 );
		cc.set(Calendar.MINUTE			,systemtime.wMinute			 );
		cc.set(Calendar.SECOND			,systemtime.wSecond			 );
		cc.set(Calendar.MILLISECOND,systemtime.wMilliseconds	 );
		
		long javatime=cc.getTimeInMillis();
		
		Calendar cc2=Calendar.getInstance();
		cc2.getTimeZone().useDaylightTime();
		
		cc2.setTimeInMillis(javatime);
		
		SYSTEMTIME rr=new SYSTEMTIME();
		rr.wYear			 =(short)cc2.get(Calendar.YEAR);
		rr.wMonth			 =(short)(cc2.get(Calendar.MONTH)+1);
		rr.wDay				 =(short)cc2.get(Calendar.DAY_OF_MONTH);
		rr.wHour			 =(short)cc2.get(Calendar.HOUR_OF_DAY);
		rr.wMinute			 =(short)cc2.get(Calendar.MINUTE);
		rr.wSecond			 =(short)cc2.get(Calendar.SECOND); 
		rr.wMilliseconds	 =(short)cc2.get(Calendar.MILLISECOND);
		return rr;

	}

	/**
	 * Does the reverse of SystemTimeToLocalTime: the fields are read in the default zone and
	 * returned as UTC.
	 */
	public static SYSTEMTIME LocalTimeToSystemTime(SYSTEMTIME systemtime)
	{

		Calendar cc=Calendar.getInstance();
		
		cc.set(Calendar.YEAR       ,systemtime.wYear				 );
		cc.set(Calendar.MONTH      ,systemtime.wMonth-1		 );
		cc.set(Calendar.DAY_OF_MONTH	,systemtime.wDay				 );
		cc.set(Calendar.HOUR_OF_DAY	,systemtime.wHour				 );
		cc.set(Calendar.MINUTE			,systemtime.wMinute			 );
		cc.set(Calendar.SECOND			,systemtime.wSecond			 );
		cc.set(Calendar.MILLISECOND,systemtime.wMilliseconds	 );
		
		long javatime=cc.getTimeInMillis();

		cc=Calendar.getInstance();
		cc.setTimeInMillis(javatime);
		// Setting the zone after setTimeInMillis keeps the instant and recomputes the fields in
		// UTC, which is what gives the UTC view here.
		cc.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		SYSTEMTIME rr=new SYSTEMTIME();
		rr.wYear			 =(short)cc.get(Calendar.YEAR);
		rr.wMonth			 =(short)(cc.get(Calendar.MONTH)+1);
		rr.wDay				 =(short)cc.get(Calendar.DAY_OF_MONTH);
		rr.wHour			 =(short)cc.get(Calendar.HOUR_OF_DAY);
		rr.wMinute			 =(short)cc.get(Calendar.MINUTE);
		rr.wSecond			 =(short)cc.get(Calendar.SECOND); 
		rr.wMilliseconds	 =(short)cc.get(Calendar.MILLISECOND);
		return rr;
	}
	

	public static long ConvertOfJavaMiriTime2Filetime(long javatime) {
		
		// Uses 10,000 ticks per millisecond plus the same offset that
		// ConvertOfFiletime2JavaMiriTime subtracts, so the two methods are exact inverses for
		// whole milliseconds.
		long rv=(javatime)*10000+116445060000000000L;
		 return rv;
	}
	/**
	 * Both arguments are ticks, and the result is true when a is less than one day after b. With b
	 * = 0, a = 863,999,999,999 gives true and a = 864,000,000,000 gives false.
	 */
	public static boolean SeigenDayInterCheck(long b,long a)
	{
		long ChangeHour=SYSTEMTIME.OneDay;
		ChangeHour=b+ChangeHour;
		return ChangeHour>a;
	}
	
	/**
	 * Reads the form written by toStringS2. It needs exactly one space, with three slash parts
	 * before it and three colon parts after it; otherwise it returns false with the fields
	 * cleared. Non-numeric parts throw NumberFormatException.
	 */
	public boolean ParseTime2(String szEnterTimeTmp)
	{
		Free();
		
		if(szEnterTimeTmp==null)return false;
		
		String[] saaTmpSplit=szEnterTimeTmp.split(" ");				
		if(saaTmpSplit.length==2)
		{
			String[] saaTmpSplitDate=saaTmpSplit[0].split("/");
			String[] saaTmpSplitTime=saaTmpSplit[1].split(":");
	
			if(saaTmpSplitDate.length==3 && saaTmpSplitTime.length==3)
			{
				wYear	=Short.parseShort(saaTmpSplitDate[0]);
				wMonth	=Short.parseShort(saaTmpSplitDate[1]);
				wDay	=Short.parseShort(saaTmpSplitDate[2]);
				wHour	=Short.parseShort(saaTmpSplitTime[0]);
				wMinute	=Short.parseShort(saaTmpSplitTime[1]);
				wSecond	=Short.parseShort(saaTmpSplitTime[2]);
				
				return true;
			}
		}
		return false;
	}

	/**
	 * Turns the comma form from toString into yyyyMMdd-HHmmss for ParseTime3, but the year is not
	 * zero-padded. Fewer than six fields, or any non-integer field, give an empty string.
	 */
	public static String ParsePrepareDateTime(String SourceDateTime)
	{
		String[] szA=SourceDateTime.split("\\,");
		if(szA.length>=6)
		{

			try{
				int iYear,iMonth,iDay,iHour,iMinute,iSecond;
				iYear	= Integer.parseInt(szA[0]);
				iMonth	= Integer.parseInt(szA[1]);
				iDay	= Integer.parseInt(szA[2]);
				iHour	= Integer.parseInt(szA[3]);
				iMinute	= Integer.parseInt(szA[4]);
				iSecond	= Integer.parseInt(szA[5]);
				
				String line = String.format("%d%02d%02d-%02d%02d%02d", iYear,iMonth,iDay,iHour,iMinute,iSecond);
				return line;
				
			} catch (Throwable e)
			{
			
				return "";
			}

		}
		return "";
		
	}

	// Walks the list from the end and checks that each earlier entry is exactly one second before the next
 	public static boolean CheckEverySecondArray(ArrayList<Long> sortlist)
	{
		
		// The first pass takes the last element as the starting point, so an empty or one-element
		// list returns true. 10,000,000 is one second in ticks, so 30,000,000, 40,000,000,
		// 50,000,000 passes and a two-second gap fails. A null element throws when unboxed.
		long LastRemToNow=0;
		boolean first=true;
		for(int i=sortlist.size()-1;i!=-1;i--)
		{
			if(first)
			{
				LastRemToNow=(long)sortlist.get(i);
				first=false;
			}
			else
			{
				LastRemToNow-=10000000;
				if(LastRemToNow != (long)(sortlist.get(i)))
				{
					return false;
				}
			}
			
		}
		
		return true;
	}
}
