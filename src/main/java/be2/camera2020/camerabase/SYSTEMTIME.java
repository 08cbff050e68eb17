/*
 * Holds a calendar date and time as seven short fields and converts them to and from epoch
 * milliseconds, Calendar objects, strings, and a long count of 100-nanosecond ticks since 1601.
 * The tick conversions add or remove a fixed nine-hour offset. As a result, GetLocalTimeF followed
 * by FileTimeToSystemTime yields the current instant broken down in the default zone. Parsers read
 * the shapes the formatters write: ParseTime reads toString output, and ParseTime3 reads toString2
 * output. Instances are mutable and passed by reference, and Copy duplicates all seven fields.
 */
package be2.camera2020.camerabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SYSTEMTIME {
    /**
     * Fields use calendar numbering: month 1–12, day 1–31 and hour 0–23. A new or Free-cleared
     * instance is all zeros, which is not a valid date until set or parsed.
     */
    public short wYear;
    public short wMonth;
    public short wDay;
    public short wHour;
    public short wMinute;
    public short wSecond;
    public short wMilliseconds;
    /**
     * Ticks per second in the 100-nanosecond unit of the long time values here. OneHour is
     * 36,000,000,000 ticks and OneDay is 864,000,000,000.
     */
    public static final long Onesec = 10L * 1000L * 1000L;
    public static final long OneHour = 60L * 60L * Onesec;
    public static final long OneDay = 24L * OneHour;

    public SYSTEMTIME() {
        Free();
    }
    public static final double D_Onesec = 1.0e7;

    public void Free1970() {
        Free();
        wYear = 1970;
        wMonth = 1;
        wDay = 1;
    }
    /**
     * Like Free1970 but with hour 9, which matches the nine-hour offset in
     * ConvertOfJavaMiriTime2Filetime. In a UTC+9 default zone these are the fields
     * FileTimeToSystemTime gives for epoch millisecond 0.
     */
    public void Free1970LC(){
        Free();
        wYear  = 1970;
        wMonth = 1;
        wDay = 1;
        wHour = 9;
    }
    public void Free() {
        wYear = 0;
        wMonth = 0;
        wDay = 0;
        wHour = 0;
        wMinute = 0;
        wSecond = 0;
        wMilliseconds = 0;
    }

    public void Copy(SYSTEMTIME aSrc) {
        wYear = aSrc.wYear;
        wMonth = aSrc.wMonth;
        wDay = aSrc.wDay;
        wHour = aSrc.wHour;
        wMinute = aSrc.wMinute;
        wSecond = aSrc.wSecond;
        wMilliseconds = aSrc.wMilliseconds;
    }

    /**
     * Comma-separated year through second, with no padding and no milliseconds: minute 5 and
     * second 7 print as "5,7", not "05,07". ParseTime reads this back.
     */
    @Override
    public String toString() {
        String sYear = String.format("%d,%d,%d,%d,%d,%d",
                wYear, wMonth, wDay, wHour, wMinute,
                wSecond
        );
        return sYear;
    }

    /**
     * %4d pads the year with spaces rather than zeros, while month and day are zero-padded. A
     * four-digit year gives 8 characters without a separator and 10 with one, the lengths
     * ParseDate accepts.
     */
    public String toStringYMD(Character Spr) {
        if (Spr == null) {
            return String.format("%4d%02d%02d", wYear, wMonth, wDay);

        } else {
            return String.format("%4d%c%02d%c%02d", wYear, Spr, wMonth, Spr, wDay);
        }

    }

    /**
     * Fixed-width digits with a hyphen between date and time, 15 characters for a four-digit year.
     * ParseDate and ParseTime3 both accept this shape.
     */
    public String toString2() {
        String sYear = String.format("%04d%02d%02d-%02d%02d%02d",
                wYear, wMonth, wDay, wHour, wMinute, wSecond
        );
        return sYear;
    }


    public static String[] GetLocalTimeString2(boolean BSecond) {
        SYSTEMTIME st;
        st = SYSTEMTIME.FileTimeToSystemTime(SYSTEMTIME.GetLocalTimeF());
        return st.GetLocalTimeStringA(BSecond);
    }

    /**
     * Returns three strings. [0] is the date with slashes. [1] is hours and minutes, plus seconds
     * after a right single quotation mark when BSecond is true. [2] joins the two with one space,
     * so it does not match the colon-separated three-part time ParseTime2 expects.
     */
    public String[] GetLocalTimeStringA(boolean BSecond) {
        String[] OutStrs = new String[3];
        String Str0 = String.format("%04d/%02d/%02d", wYear, wMonth, wDay);
        String Str1 = String.format("%02d:%02d", wHour, wMinute);
        String Str2 = String.format("%02d:%02d\u2019%02d", wHour, wMinute, wSecond);
        OutStrs[0] = Str0;
        if (!BSecond) {
            OutStrs[1] = Str1;
        } else {
            OutStrs[1] = Str2;
        }
        OutStrs[2] = OutStrs[0] + " " + OutStrs[1];
        return OutStrs;
    }

    /**
     * aStc is a tick value in the offset form produced by ConvertOfJavaMiriTime2Filetime.
     */
    public  static String[] GetLocalTimeStringAStc(boolean BSecond,long aStc){
        return FileTimeToSystemTime(aStc).GetLocalTimeStringA(BSecond);
    }

    /**
     * Current date as eight digits in the default zone, using a new SimpleDateFormat on each call.
     */
    public static String GetDateOfName() {
        long iTime = System.currentTimeMillis();
        Date date = new Date(iTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String dateString = sdf.format(date);
        return dateString;
    }

    /**
     * Normalizes, then parses: a 10-character input loses every slash and a 15-character input
     * loses every hyphen. This turns yyyy/MM/dd and yyyyMMdd-HHmmss into 8 and 14 digits. Only
     * those two lengths parse; other lengths, non-digit text or a null argument (its exception is
     * caught) give null. Values are not range-checked, so month 13 is stored as is.
     */
    public static SYSTEMTIME ParseDate(String strDp) {
        try {
            if (strDp.length() == 10) {
                strDp = strDp.replace("/","");
            } else if (strDp.length() == 15) {
                strDp = strDp.replace("-","");
            }

            SYSTEMTIME rval = new SYSTEMTIME();
            if (strDp.length() == 8) {
                // Eight digits fit in an int, so IntCheck is enough. The 14-digit form below can
                // reach 99,999,999,999,999, beyond int range, so it needs LongCheck.
                if (jbase.IntCheck(strDp) == true) {
                    String Syear = strDp.substring(0, 4);
                    String Smon = strDp.substring(4, 6);
                    String Sday = strDp.substring(6, 8);
                    rval.Free();
                    rval.wYear = Short.parseShort(Syear);
                    rval.wMonth = Short.parseShort(Smon);
                    rval.wDay = Short.parseShort(Sday);
                    return rval;
                }
            } else if (strDp.length() == 14) {
                if (jbase.LongCheck(strDp) == true) {
                    String Syear = strDp.substring(0, 4);
                    String Smon = strDp.substring(4, 6);
                    String Sday = strDp.substring(6, 8);
                    String Shour = strDp.substring(8, 10);
                    String Sminute = strDp.substring(10, 12);
                    String Ssecond = strDp.substring(12, 14);
                    rval.Free();
                    rval.wYear = Short.parseShort(Syear);
                    rval.wMonth = Short.parseShort(Smon);
                    rval.wDay = Short.parseShort(Sday);
                    rval.wHour = Short.parseShort(Shour);
                    rval.wMinute = Short.parseShort(Sminute);
                    rval.wSecond = Short.parseShort(Ssecond);
                    return rval;

                }
            }
        } catch (Throwable thr) {

        }
        return null;
    }
    /**
     * Splits on commas and needs at least six columns; extra columns such as a milliseconds value
     * are ignored. Fields are zeroed first, so false leaves all zeros. A non-numeric or
     * space-padded column throws NumberFormatException with the earlier fields already set.
     */
    public boolean ParseTime(String strTimep)
    {
        Free();
        String[] strCols = strTimep.split("\\,");

        if (strCols.length >= 6)
        {
            wYear = Short.parseShort(strCols[0]);
            wMonth = Short.parseShort(strCols[1]);
            wDay = Short.parseShort(strCols[2]);
            wHour = Short.parseShort(strCols[3]);
            wMinute = Short.parseShort(strCols[4]);
            wSecond = Short.parseShort(strCols[5]);
            return true;
        }
        return false;


    }

    /**
     * Accepts yyyyMMdd-HHmmss or the same digits without the hyphen. A hyphen at index 8 splits
     * there; otherwise the first eight characters are the date. The pieces are rejoined with
     * commas for ParseTime, and a short or non-digit input throws inside and becomes false.
     */
    public boolean ParseTime3(String strTimep)
    {
        try {
            String Shead = "";
            String Stail = "";
            if (strTimep.indexOf(0x2D) == 8) {

                String[] Stmp = strTimep.split("-");
                Shead = Stmp[0];
                Stail = Stmp[1];
            } else {
                Shead = strTimep.substring(0, 8);
                Stail = strTimep.substring(8);
            }
            // Fixed offsets: year, month and day come from the head, and hour, minute and second
            // from the tail's first six characters. Example: "12345678123456" becomes
            // "1234,56,78,12,34,56".
            String Tjoin = Shead.substring(0, 4) + "," + Shead.substring(4, 6) + "," + Shead.substring(6, 8) + ","
                    + Stail.substring(0, 2) + "," + Stail.substring(2, 4) + "," + Stail.substring(4, 6);

            return ParseTime(Tjoin);
        }catch(Throwable thr){

        }
        return false;
    }
    /**
     * Compares fields from year down and stops at the first difference; ExcMillsec true ignores
     * milliseconds. A null aSrc throws.
     */
    public boolean compare(SYSTEMTIME aSrc,boolean ExcMillsec){
        if (wYear != aSrc.wYear) return false;
        if (wMonth != aSrc.wMonth) return false;
        if (wDay != aSrc.wDay) return false;
        if (wHour != aSrc.wHour) return false;
        if (wMinute != aSrc.wMinute) return false;
        if (wSecond != aSrc.wSecond) return false;
        if (ExcMillsec==true) return true;
        if (wMilliseconds!= aSrc.wMilliseconds) return false;
        return true;

    }

    /**
     * Setting a zone only changes how Calendar splits the instant into fields, not the instant
     * itself. So this returns the current epoch milliseconds whatever the zone.
     */
    public static long getTimeInMillis() {
        //javaミリ秒取得
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("Japan"));

        return calendar.getTimeInMillis();


    }
    /**
     * Current time as ticks in the nine-hour-offset form; FileTimeToSystemTime turns this into
     * fields.
     */
    public static long GetLocalTimeF() {
        Date date = new Date();
        long Stc = date.getTime();
        return ConvertOfJavaMiriTime2Filetime(Stc);


    }
    public static SYSTEMTIME GetLocalTime() {
        return  SYSTEMTIME.FileTimeToSystemTime(SYSTEMTIME.GetLocalTimeF());
    }
    /**
     * Current local time truncated to the minute, so two calls within the same minute compare
     * equal.
     */
    public static SYSTEMTIME GetLocalTimeNotSecound() {
        SYSTEMTIME RetSTC = SYSTEMTIME.FileTimeToSystemTime(SYSTEMTIME.GetLocalTimeF());
        RetSTC.wSecond = 0;
        RetSTC.wMilliseconds = 0;
        return RetSTC;
    }
    /**
     * Copies fields in the Calendar's own zone. An exception partway through, such as from a null
     * aSrc, is swallowed, and the remaining fields stay zero.
     */
    public static SYSTEMTIME SetSystemTime(Calendar aSrc) {
        SYSTEMTIME RetSTC = new SYSTEMTIME();
        try {
            RetSTC.wYear = (short) aSrc.get(Calendar.YEAR);
            // Calendar counts months from 0, so January arrives as 0 and is stored as 1.
            RetSTC.wMonth = (short) (aSrc.get(Calendar.MONTH) + 1); //＋１が必要
            RetSTC.wDay = (short) aSrc.get(Calendar.DAY_OF_MONTH);
            RetSTC.wHour = (short) aSrc.get(Calendar.HOUR_OF_DAY);
            RetSTC.wMinute = (short) aSrc.get(Calendar.MINUTE);
            RetSTC.wSecond = (short) aSrc.get(Calendar.SECOND);
            RetSTC.wMilliseconds = (short) aSrc.get(Calendar.MILLISECOND);
        } catch (Throwable thr) {

        }
        return RetSTC;
    }
    /**
     * Current time broken down in UTC, whereas GetLocalTime uses the default zone.
     */
    public static SYSTEMTIME GetSystemTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        SYSTEMTIME RetSTC = new SYSTEMTIME();
        RetSTC.wYear = (short) calendar.get(Calendar.YEAR);
        RetSTC.wMonth = (short) (calendar.get(Calendar.MONTH) + 1); //＋１が必要
        RetSTC.wDay = (short) calendar.get(Calendar.DAY_OF_MONTH);
        RetSTC.wHour = (short) calendar.get(Calendar.HOUR_OF_DAY);
        RetSTC.wMinute = (short) calendar.get(Calendar.MINUTE);
        RetSTC.wSecond = (short) calendar.get(Calendar.SECOND);
        RetSTC.wMilliseconds = (short) calendar.get(Calendar.MILLISECOND);
        return RetSTC;
    }
    /**
     * Inverse of ConvertOfJavaMiriTime2Filetime: subtracts the same offset, then divides by 10,000
     * ticks per millisecond. Integer division drops leftover ticks. Example:
     * 116,445,060,000,000,000 ticks gives 0 ms.
     */
    public static long ConvertOfFiletime2JavaMiriTime(long Ftime64) {
            /* Unix epoc start time (+9h) */
        long unix_time_epoch_start = 11644506000L /* seconds from 1601 to 1970-01-01 09:00 */
                *              10000000L /* 100 nanosec units/sec */ ;
        long Jtime = (Ftime64 - unix_time_epoch_start) / 10000L;
        return Jtime;
    }
    public static SYSTEMTIME FileTimeToSystemTime(long x) {
        SYSTEMTIME RetSTC = new SYSTEMTIME();
        long Stc = ConvertOfFiletime2JavaMiriTime(x);

        // A fresh Calendar uses the default zone, so the same tick value yields different fields
        // in different zones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Stc); //指定時間をタイマーへ設定
        RetSTC.wYear = (short) calendar.get(Calendar.YEAR);
        RetSTC.wMonth = (short) (calendar.get(Calendar.MONTH) + 1); //＋１が必要
        RetSTC.wDay = (short) calendar.get(Calendar.DAY_OF_MONTH);
        RetSTC.wHour = (short) calendar.get(Calendar.HOUR_OF_DAY);
        RetSTC.wMinute = (short) calendar.get(Calendar.MINUTE);
        RetSTC.wSecond = (short) calendar.get(Calendar.SECOND);
        RetSTC.wMilliseconds = (short) calendar.get(Calendar.MILLISECOND);

        return RetSTC;

    }

    /**
     * Reads the fields as default-zone local time, and a null aSrc gives 0. Calendar is lenient by
     * default, so out-of-range fields roll over: month 13, day 1 becomes January 1 of the next
     * year.
     */
    public static long SystemTimeToFiletime(SYSTEMTIME aSrc) {
        if (aSrc == null) return 0;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, aSrc.wYear);
        calendar.set(Calendar.MONTH, (aSrc.wMonth - 1));
        calendar.set(Calendar.DAY_OF_MONTH, aSrc.wDay);
        calendar.set(Calendar.HOUR_OF_DAY, aSrc.wHour);
        calendar.set(Calendar.MINUTE, aSrc.wMinute);
        calendar.set(Calendar.SECOND, aSrc.wSecond);
        calendar.set(Calendar.MILLISECOND, aSrc.wMilliseconds);
        return ConvertOfJavaMiriTime2Filetime(calendar.getTimeInMillis());
    }

    //UTC時刻をLocalTIMEへ
    public static SYSTEMTIME SystemTimeToLocalTime(SYSTEMTIME aSrc) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendar.set(Calendar.YEAR, aSrc.wYear);
        calendar.set(Calendar.MONTH, (aSrc.wMonth - 1));
        calendar.set(Calendar.DAY_OF_MONTH, aSrc.wDay);
        calendar.set(Calendar.HOUR_OF_DAY, aSrc.wHour);
        calendar.set(Calendar.MINUTE, aSrc.wMinute);
        calendar.set(Calendar.SECOND, aSrc.wSecond);
        calendar.set(Calendar.MILLISECOND, aSrc.wMilliseconds);
        long knw = calendar.getTimeInMillis();
        Calendar result = Calendar.getInstance();
        result.getTimeZone().useDaylightTime();
        result.setTimeInMillis(knw);
        SYSTEMTIME retSTC = new SYSTEMTIME();

        retSTC.wYear = (short) result.get(Calendar.YEAR);
        retSTC.wMonth = (short) (result.get(Calendar.MONTH) + 1); //＋１が必要
        retSTC.wDay = (short) result.get(Calendar.DAY_OF_MONTH);
        retSTC.wHour = (short) result.get(Calendar.HOUR_OF_DAY);
        retSTC.wMinute = (short) result.get(Calendar.MINUTE);
        retSTC.wSecond = (short) result.get(Calendar.SECOND);
        retSTC.wMilliseconds = (short) result.get(Calendar.MILLISECOND);
        return retSTC;

    }

    /**
     * Reverse of SystemTimeToLocalTime: reads the fields in the default zone, then switches the
     * result Calendar to UTC. The switch keeps the instant and recomputes the fields. In a UTC+9
     * zone, local 09:00 becomes 00:00 the same day.
     */
    public static SYSTEMTIME LocalTimeToSystemTime(SYSTEMTIME aSrc) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, aSrc.wYear);
        calendar.set(Calendar.MONTH, (aSrc.wMonth - 1));
        calendar.set(Calendar.DAY_OF_MONTH, aSrc.wDay);
        calendar.set(Calendar.HOUR_OF_DAY, aSrc.wHour);
        calendar.set(Calendar.MINUTE, aSrc.wMinute);
        calendar.set(Calendar.SECOND, aSrc.wSecond);
        calendar.set(Calendar.MILLISECOND, aSrc.wMilliseconds);
        long utc_Jkn = calendar.getTimeInMillis();
        Calendar result = Calendar.getInstance();
        result.setTimeInMillis(utc_Jkn);
        result.setTimeZone(TimeZone.getTimeZone("UTC"));
        SYSTEMTIME retSTC = new SYSTEMTIME();
        retSTC.wYear = (short) result.get(Calendar.YEAR);
        retSTC.wMonth = (short) (result.get(Calendar.MONTH) + 1); //＋１が必要
        retSTC.wDay = (short) result.get(Calendar.DAY_OF_MONTH);
        retSTC.wHour = (short) result.get(Calendar.HOUR_OF_DAY);
        retSTC.wMinute = (short) result.get(Calendar.MINUTE);
        retSTC.wSecond = (short) result.get(Calendar.SECOND);
        retSTC.wMilliseconds = (short) result.get(Calendar.MILLISECOND);

        return retSTC;

    }

    /**
     * Expects exactly one space between a slash-separated date and a colon-separated time, each
     * with exactly three parts, as in y/m/d h:m:s. Fields are zeroed first. Null, a second space
     * or a missing part return false, and non-numeric parts throw NumberFormatException.
     */
    public boolean ParseTime2(String strTimep) {
        Free();

        if(strTimep == null) return false;
        String[] strCols = strTimep.split("\\ ");

        if (strCols.length == 2) {

            String[] Scold = strCols[0].split("\\/");
            String[] ScoldTime = strCols[1].split("\\:");

            if ((Scold.length == 3)
                    && (ScoldTime.length == 3)
            ) {
                wYear = Short.parseShort(Scold[0]);
                wMonth = Short.parseShort(Scold[1]);
                wDay = Short.parseShort(Scold[2]);
                wHour = Short.parseShort(ScoldTime[0]);
                wMinute = Short.parseShort(ScoldTime[1]);
                wSecond = Short.parseShort(ScoldTime[2]);
                return true;
            }
        }
        return false;


    }


    /**
     * Multiplies milliseconds by 10,000 to get ticks, then adds the seconds from 1601 to 1970 plus
     * nine hours, in ticks. Example: 0 ms gives 116,445,060,000,000,000, and 1,000 ms adds exactly
     * Onesec.
     */
    public static long ConvertOfJavaMiriTime2Filetime(long Ftime64) {
        /* Unix epoc start time (+9h) */
        long unix_time_epoch_start = 11644506000L * 10000000L;

        long Jtime = Ftime64 * 10000 + unix_time_epoch_start;
        return Jtime;


    }

    //LaggingTime から一日未満なら true
    public static boolean SeigenDayInterCheck(long LaggingTime, long nowTimep) {
        // Both values are ticks. The result is true while nowTimep is strictly before LaggingTime
        // plus OneDay, so exactly 24 hours later gives false, and any nowTimep earlier than
        // LaggingTime gives true.
        return ((LaggingTime + OneDay) > (nowTimep));


    }

}
