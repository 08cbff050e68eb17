/*
 * Holds a calendar date and time as seven public short fields and converts them to and from a long
 * tick count, java.util.Calendar and several fixed text formats. The tick count is 10,000 ticks
 * per millisecond, shifted by a fixed constant from Java epoch milliseconds. Static factories read
 * the clock or a tick count through Calendar, in the default zone, UTC or a named zone, and fill a
 * new instance. Instance methods reset, copy, parse, compare and format the fields in place.
 */
package zallavan.aruq2017.gpspac;

import selleNo.be.hm.base2.jbase;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * システム時刻の構造体
 */
public class SYSTEMTIME implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts at zero through Free, so a new instance is not a valid calendar date
	 * until it is set.
	 */
	public SYSTEMTIME() {
		Free();
	}

	/**
	 * １９７０年１月１日を設定する
	 */
	public void Free1970() {
		Free();
		wYear = 1970;
		wMonth = 1;
		wDay = 1;
	}

	/**
	 * １９７０年１月１日９時を設定する
	 */
	public void Free1970LC() {
		Free();
		wYear = 1970;
		wMonth = 1;
		wDay = 1;
		// Same as Free1970 but with hour 9; minute, second and millisecond stay zero from Free.
		wHour = 9;
	}

	/**
	 * 初期化する
	 */
	public void Free() {
		wYear = 0;
		wMonth = 0;
		wDay = 0;
		wHour = 0;
		wMinute = 0;
		wSecond = 0;
		wMilliseconds = 0;
	}

	/**
	 * dst が src から１日未満かどうか
	 * 
	 * @return １日未満なら true
	 */
	public static boolean SeigenDayInterCheck(long src, long dst) {
		// Both arguments are tick counts, and OneDay is 864,000,000,000 ticks. With src 0, dst
		// OneDay - 1 gives true and dst OneDay gives false; any dst earlier than src also gives
		// true.
		if (src + OneDay <= dst)
			return false;
		return true;
	}

	/**
	 * Copies all seven fields, milliseconds included; dts must not be null.
	 */
	public void Copy(SYSTEMTIME dts) {
		wYear = dts.wYear;
		wMonth = dts.wMonth;
		wDay = dts.wDay;
		wHour = dts.wHour;
		wMinute = dts.wMinute;
		wSecond = dts.wSecond;
		wMilliseconds = dts.wMilliseconds;
	}
	/**
	 * Same field-by-field copy, taken from the SYSTEMTIME type of the other package.
	 */
	public void CopyB(selleNo.be.hm.base2.SYSTEMTIME dts) {
		wYear = dts.wYear;
		wMonth = dts.wMonth;
		wDay = dts.wDay;
		wHour = dts.wHour;
		wMinute = dts.wMinute;
		wSecond = dts.wSecond;
		wMilliseconds = dts.wMilliseconds;
	}

	@Override
	public String toString() {
		// Fields are boxed to Short for %d, and milliseconds are left out. Example:
		// 2017,3,15,9,30,0, which is the form ParseTime reads back.
		String str = String.format("%d,%d,%d,%d,%d,%d", (Short) wYear,
				(Short) wMonth, (Short) wDay, (Short) wHour, (Short) wMinute,
				(Short) wSecond);
		return str;
	}

	public String toStringYMD() {
		String str = String.format("%4d/%02d/%02d", (Short) wYear,
				(Short) wMonth, (Short) wDay);
		return str;
	}

	/**
	 * A null separator gives the compact form 20170315; otherwise the char goes between the parts,
	 * so '-' gives 2017-03-15.
	 */
	public String toStringYMD(Character splch) {
		if (splch == null) {
			String str = String.format("%4d%02d%02d", (Short) wYear,
					(Short) wMonth, (Short) wDay);
			return str;
		} else {
			String str = String.format("%4d%c%02d%c%02d", (Short) wYear,
					(char) splch, (Short) wMonth, (char) splch, (Short) wDay);
			return str;
		}
	}

	public String toStringYMD_HMS() {
		// Seconds follow an ASCII apostrophe, e.g. 2017/03/15 09:30'00.
		String str = String.format("%4d/%02d/%02d %02d:%02d\'%02d",
				(Short) wYear, (Short) wMonth, (Short) wDay, (Short) wHour,
				(Short) wMinute, (Short) wSecond);
		return str;
	}

	public String GetLocalTimeStringSimple() {
		String str = String.format("%02d%02d%02d", (Short) wHour,
				(Short) wMinute, (Short) wSecond);
		return str;
	}

	public String toString2() {
		// Fixed-width form that sorts as text, such as 20170315-093000; toString2m appends
		// three-digit milliseconds, e.g. .045.
		String str = String.format("%04d%02d%02d-%02d%02d%02d", (Short) wYear,
				(Short) wMonth, (Short) wDay, (Short) wHour, (Short) wMinute,
				(Short) wSecond);
		return str;
	}

	public String toString2m() {
		String str = String.format("%04d%02d%02d-%02d%02d%02d.%03d",
				(Short) wYear, (Short) wMonth, (Short) wDay, (Short) wHour,
				(Short) wMinute, (Short) wSecond, (Short) wMilliseconds);
		return str;
	}

	/**
	 * @param longtime
	 *            長い時間表示(秒単位まで表す時はtrueにすればよし)
	 * @return [0] = "YYYY/MM/DD" [1] = "HH:MM"(longtime時は"HH:MM’SS") [2]="[0] [1]"
	 */
	public String[] GetLocalTimeStringA(boolean longtime) {
		String time[] = new String[3];
		String sp0 = "/";
		String sp1 = ":";
		String sp2 = "\u2019";
		time[0] = String.format("%04d" + sp0 + "%02d" + sp0 + "%02d", (Short) wYear,
				(Short) wMonth, (Short) wDay);
		time[1] = String.format("%02d" + sp1 + "%02d", (Short) wHour,
				(Short) wMinute);
		// The long form separates seconds with U+2019, unlike the ASCII apostrophe in
		// toStringYMD_HMS; longtime decides whether it replaces the HH:MM form in time[1].
		String tlong = String.format("%02d" + sp1 + "%02d" + sp2 + "%02d",
				(Short) wHour, (Short) wMinute, (Short) wSecond);
		if (!longtime)
			time[1] = time[1];
		else
			time[1] = tlong;

		// The joined form is e.g. 2017/03/15 09:30.
		time[2] = time[0] + " " + time[1];
		return time;
	}

	public static String[] GetLocalTimeString2(boolean longtime) {
		// Goes through the tick scale, so the fields come out in the default zone as
		// FileTimeToSystemTime reads them.
		return FileTimeToSystemTime(GetLocalTimeF()).GetLocalTimeStringA(longtime);
	}
	public static String[] GetLocalTimeStringAStc(boolean longtime, long st) {
		return FileTimeToSystemTime(st).GetLocalTimeStringA(longtime);
	}
	public static SYSTEMTIME ParseDate(String date) {
		try {
			SYSTEMTIME tts = new SYSTEMTIME();
			// Eight digits are read as YYYYMMDD, so 20170315 gives 2017, 3, 15 with the time left
			// at zero; fourteen digits add hhmmss. Any other length, a failed digit check or any
			// thrown exception, including one from a null date, returns null.
			if (date.length() == 8 && jbase.IntCheck(date)) {
				String y = date.substring(0, 4);
				String m = date.substring(4, 6);
				String d = date.substring(6, 8);
				tts.Free();
				tts.wYear = Short.parseShort(y);
				tts.wMonth = Short.parseShort(m);
				tts.wDay = Short.parseShort(d);
				return tts;
			}
			if (date.length() == 14 && jbase.LongCheck(date)) {
				String y = date.substring(0, 4);
				String m = date.substring(4, 6);
				String d = date.substring(6, 8);
				String h = date.substring(8, 10);
				String mt = date.substring(10, 12);
				String s = date.substring(12, 14);
				tts.Free();
				tts.wYear = Short.parseShort(y);
				tts.wMonth = Short.parseShort(m);
				tts.wDay = Short.parseShort(d);
				tts.wHour = Short.parseShort(h);
				tts.wMinute = Short.parseShort(mt);
				tts.wSecond = Short.parseShort(s);
				return tts;
			}
		} catch (Throwable e) {
		}
		return null;
	}

	/**
	 * ","で区切られていること必須 年,月,日,時,分,秒 の形式
	 * 
	 * @param timstr
	 * @return ６項目以上あれば true
	 */
	public boolean ParseTime(String timstr) {
		// Fields are cleared first, so a false result leaves all zeros. A non-numeric part throws
		// NumberFormatException out of this method with the earlier fields already set. Parts past
		// the sixth are ignored and milliseconds stay zero.
		Free();
		String[] srcs = timstr.split("\\,");
		if (srcs.length >= 6) {
			wYear = Short.parseShort(srcs[0]);
			wMonth = Short.parseShort(srcs[1]);
			wDay = Short.parseShort(srcs[2]);
			wHour = Short.parseShort(srcs[3]);
			wMinute = Short.parseShort(srcs[4]);
			wSecond = Short.parseShort(srcs[5]);
			return true;
		}
		return false;
	}

	/**
	 * 比較する
	 * 
	 * @param src
	 * @param ignoringMipliSeconds
	 *            true ならミリ秒を比較しない
	 * @return 同じなら true
	 */
	public boolean compare(SYSTEMTIME src, boolean ignoringMipliSeconds) {
		if (wYear != src.wYear)
			return false;
		if (wMonth != src.wMonth)
			return false;
		if (wDay != src.wDay)
			return false;
		if (wHour != src.wHour)
			return false;
		if (wMinute != src.wMinute)
			return false;
		if (wSecond != src.wSecond)
			return false;
		// Milliseconds are checked last so that the flag can skip them.
		if (ignoringMipliSeconds)
			return true;
		if (wMilliseconds != src.wMilliseconds)
			return false;
		return true;
	}

	public static long getTimeInMillis() {

		// Calendar.getTimeInMillis is epoch milliseconds, the same instant whatever zone is set.
		Calendar cal = Calendar.getInstance();
		TimeZone jst = TimeZone.getTimeZone("Japan");
		cal.setTimeZone(jst);
		long ret = cal.getTimeInMillis();
		return ret;
	}

	public static long GetLocalTimeF() {
		Date date = new Date();

		// Date.getTime is epoch milliseconds, which is scaled onto the tick count.
		return ConvertOfJavaMiriTime2Filetime(date.getTime());
	}

	public static SYSTEMTIME GetLocalTime() {
		return FileTimeToSystemTime(GetLocalTimeF());
	}

	public static SYSTEMTIME SetSystemTime(Calendar cal) {
		SYSTEMTIME sst = new SYSTEMTIME();
		try {
			sst.wYear = (short) cal.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, so 1 is added here and subtracted in the reverse
			// conversions.
			sst.wMonth = (short) (cal.get(Calendar.MONTH) + 1);
			sst.wDay = (short) cal.get(Calendar.DATE);
			sst.wHour = (short) cal.get(Calendar.HOUR_OF_DAY);
			sst.wMinute = (short) cal.get(Calendar.MINUTE);
			sst.wSecond = (short) cal.get(Calendar.SECOND);
			sst.wMilliseconds = (short) cal.get(Calendar.MILLISECOND);
		} catch (Throwable e) {
		}
		return sst;
	}

	/**
	 * 現在のUTC時刻を取得する
	 * 
	 * @return UTC時刻
	 */
	public static SYSTEMTIME GetSystemTime() {
		Calendar cal = Calendar.getInstance();
		TimeZone gmt = TimeZone.getTimeZone("UTC");
		cal.setTimeZone(gmt);

		SYSTEMTIME sst = new SYSTEMTIME();
		sst.wYear = (short) cal.get(Calendar.YEAR);
		sst.wMonth = (short) (cal.get(Calendar.MONTH) + 1);
		sst.wDay = (short) cal.get(Calendar.DATE);
		sst.wHour = (short) cal.get(Calendar.HOUR_OF_DAY);
		sst.wMinute = (short) cal.get(Calendar.MINUTE);
		sst.wSecond = (short) cal.get(Calendar.SECOND);
		sst.wMilliseconds = (short) cal.get(Calendar.MILLISECOND);
		return sst;
	}

	public static long ConvertOfFiletime2JavaMiriTime(long filetime) {
		long javatime = 0;
		// Integer division truncates anything below one millisecond: offset + 25,000 ticks gives 2
		// ms, and converting 2 back gives offset + 20,000.
		javatime = (filetime - 116445060000000000L) / MiriSec;
		return javatime;
	}

	public static SYSTEMTIME FileTimeToSystemTime(long filetime) {
		SYSTEMTIME sst = new SYSTEMTIME();

		long millisecond = ConvertOfFiletime2JavaMiriTime(filetime);
		// The Calendar uses the default zone, so the fields are local wall-clock time.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millisecond);

		sst.wYear = (short) cal.get(Calendar.YEAR);
		sst.wMonth = (short) (cal.get(Calendar.MONTH) + 1);
		sst.wDay = (short) cal.get(Calendar.DATE);
		sst.wHour = (short) cal.get(Calendar.HOUR_OF_DAY);
		sst.wMinute = (short) cal.get(Calendar.MINUTE);
		sst.wSecond = (short) cal.get(Calendar.SECOND);
		sst.wMilliseconds = (short) cal.get(Calendar.MILLISECOND);

		return sst;
	}

	public static long SystemTimeToFiletime(SYSTEMTIME sst) {
		// getInstance starts from the current time, but every field down to milliseconds is
		// overwritten. The default lenient Calendar rolls values that are out of range, so a
		// wMonth of 13 becomes January of the next year.
		Calendar ncal = Calendar.getInstance();
		ncal.set(Calendar.YEAR, (int) sst.wYear);
		ncal.set(Calendar.MONTH, (int) (sst.wMonth - 1));
		ncal.set(Calendar.DATE, (int) sst.wDay);
		ncal.set(Calendar.HOUR_OF_DAY, (int) sst.wHour);
		ncal.set(Calendar.MINUTE, (int) sst.wMinute);
		ncal.set(Calendar.SECOND, (int) sst.wSecond);
		ncal.set(Calendar.MILLISECOND, (int) sst.wMilliseconds);

		long millisecond = ncal.getTimeInMillis();
		long filetime = ConvertOfJavaMiriTime2Filetime(millisecond);
		return filetime;
	}

	public static SYSTEMTIME SystemTimeToLocalTime(SYSTEMTIME sstu) {

		Calendar ncal = Calendar.getInstance();
		// Fields are read as UTC here and read again in the default zone below, which shifts them
		// by that zone's offset.
		TimeZone gmt = TimeZone.getTimeZone("UTC");
		ncal.setTimeZone(gmt);
		ncal.set(Calendar.YEAR, (int) sstu.wYear);
		ncal.set(Calendar.MONTH, (int) (sstu.wMonth - 1));
		ncal.set(Calendar.DATE, (int) sstu.wDay);
		ncal.set(Calendar.HOUR_OF_DAY, (int) sstu.wHour);
		ncal.set(Calendar.MINUTE, (int) sstu.wMinute);
		ncal.set(Calendar.SECOND, (int) sstu.wSecond);
		ncal.set(Calendar.MILLISECOND, (int) sstu.wMilliseconds);

		long millisecond = ncal.getTimeInMillis();

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millisecond);

		SYSTEMTIME sst = new SYSTEMTIME();
		sst.wYear = (short) cal.get(Calendar.YEAR);
		sst.wMonth = (short) (cal.get(Calendar.MONTH) + 1);
		sst.wDay = (short) cal.get(Calendar.DATE);
		sst.wHour = (short) cal.get(Calendar.HOUR_OF_DAY);
		sst.wMinute = (short) cal.get(Calendar.MINUTE);
		sst.wSecond = (short) cal.get(Calendar.SECOND);
		sst.wMilliseconds = (short) cal.get(Calendar.MILLISECOND);

		return sst;
	}

	public static SYSTEMTIME LocalTimeToSystemTime(SYSTEMTIME sstu) {
		Calendar ncal = Calendar.getInstance();
		ncal.set(Calendar.YEAR, (int) sstu.wYear);
		ncal.set(Calendar.MONTH, (int) (sstu.wMonth - 1));
		ncal.set(Calendar.DATE, (int) sstu.wDay);
		ncal.set(Calendar.HOUR_OF_DAY, (int) sstu.wHour);
		ncal.set(Calendar.MINUTE, (int) sstu.wMinute);
		ncal.set(Calendar.SECOND, (int) sstu.wSecond);
		ncal.set(Calendar.MILLISECOND, (int) sstu.wMilliseconds);

		long millisecond = ncal.getTimeInMillis();

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millisecond);
		// setTimeZone after setTimeInMillis keeps the instant and recomputes the fields in UTC.
		TimeZone gmt = TimeZone.getTimeZone("UTC");
		cal.setTimeZone(gmt);

		SYSTEMTIME sst = new SYSTEMTIME();
		sst.wYear = (short) cal.get(Calendar.YEAR);
		sst.wMonth = (short) (cal.get(Calendar.MONTH) + 1);
		sst.wDay = (short) cal.get(Calendar.DATE);
		sst.wHour = (short) cal.get(Calendar.HOUR_OF_DAY);
		sst.wMinute = (short) cal.get(Calendar.MINUTE);
		sst.wSecond = (short) cal.get(Calendar.SECOND);
		sst.wMilliseconds = (short) cal.get(Calendar.MILLISECOND);
		return sst;
	}

	public static long ConvertOfJavaMiriTime2Filetime(long javamirititme) {
		long filetime = 0;
		// Inverse of ConvertOfFiletime2JavaMiriTime; no precision is lost in this direction.
		filetime = javamirititme * MiriSec + 116445060000000000L;
		return filetime;
	}

	/**
	 * 10,000 ticks per millisecond and 1e7 per second make one tick 100 ns; the larger units below
	 * are built from Onesec.
	 */
	public static final long MiriSec = 10000L;// ミリ秒
	public static final long Onesec = 10000000L;// 一秒間=1e7
	public static final double D_Onesec = 10000000.0;// 一秒間=1e7(double)
	public static final long OneMnute = Onesec * 60;// １分
	public static final long OneHour = OneMnute * 60;// １時間
	public static final long OneDay = OneHour * 24;// 1日
	/**
	 * As filled from Calendar, wMonth is 1 to 12 and wYear is the full year.
	 */
	public short wYear;
	public short wMonth;
	public short wDay;
	public short wHour;
	public short wMinute;
	public short wSecond;
	public short wMilliseconds;
}
