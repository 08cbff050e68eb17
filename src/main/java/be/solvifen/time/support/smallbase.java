/*
 * Adds static overloads that take this package's JInteger: each builds a gpspac JInteger, calls
 * the parent method of the same name and copies the status back. The time helpers forward
 * unchanged to SYSTEMTIME. Because these are static overloads, a call that passes a gpspac
 * JInteger goes straight to the parent.
 */
package be.solvifen.time.support;

import java.util.Calendar;

import zallavan.aruq2017.gpspac.SYSTEMTIME;

/**
 * The time app's smallbase is gpspac.smallbase: these overloads only take the time app's JInteger,
 * and the time conversions are gpspac.SYSTEMTIME's.
 */
public class smallbase extends zallavan.aruq2017.gpspac.smallbase
{
	public static String FindSearchEX_ER(String text, char kugiri, int vNo, JInteger vStatus)
	{
		zallavan.aruq2017.gpspac.JInteger st = new zallavan.aruq2017.gpspac.JInteger();
		// The status is copied back in finally, so vStatus is set even when the parent call
		// throws; the exception still reaches the caller.
		try { return zallavan.aruq2017.gpspac.smallbase.FindSearchEX_ER(text, kugiri, vNo, st); }
		finally { vStatus.SetValue(st.GetValue()); }
	}

	public static double FindSearchEX_ER2(String text, char kugiri, int vNo, JInteger vStatus)
	{
		zallavan.aruq2017.gpspac.JInteger st = new zallavan.aruq2017.gpspac.JInteger();
		try { return zallavan.aruq2017.gpspac.smallbase.FindSearchEX_ER2(text, kugiri, vNo, st); }
		finally { vStatus.SetValue(st.GetValue()); }
	}

	public static SYSTEMTIME SetSystemTime(Calendar cal) { return SYSTEMTIME.SetSystemTime(cal); }

	public static SYSTEMTIME GetSystemTime() { return SYSTEMTIME.GetSystemTime(); }

	public static long SystemTimeToFiletime(SYSTEMTIME sst) { return SYSTEMTIME.SystemTimeToFiletime(sst); }

	public static SYSTEMTIME FileTimeToSystemTime(long filetime) { return SYSTEMTIME.FileTimeToSystemTime(filetime); }

	public static SYSTEMTIME SystemTimeToLocalTime(SYSTEMTIME sstu) { return SYSTEMTIME.SystemTimeToLocalTime(sstu); }
}
