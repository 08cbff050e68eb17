/*
 * Wraps one GpsStatusLocation. The constructor registers a callback that turns a fix into the time
 * and position passed on, LocationStart starts the updates and shows the dialog, and End stops
 * both. End can be reached from a fix or from the cancel button, and m_Done lets only the first
 * call reach m_ReturnFunc.
 */
package be.solvifen.time.gpsstate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.LocationManager;

import zallavan.aruq2017.basedata.primitive.JLatLonDb;
import zallavan.aruq2017.gpspac.SYSTEMTIME;
import zallavan.aruq2023.easy_gps.GpsStatusLocation;

/**
 * Takes the time and position of the first GPS fix through easy_gps.GpsStatusLocation, while a
 * progress dialog offers cancel. Calls back once: 1 with the local SYSTEMTIME and a
 * JGpssubsetPrimin.JLatLonDb, or 2 on cancel.
 */
public class JGpsTimeGetLocation
{
	protected Activity m_Activity;
	protected JGpssubsetPrimin.JObjectCallback2 m_ReturnFunc;
	protected GpsStatusLocation m_GpsStatusLocation;
	protected ProgressDialog m_ProgressDialog = null;
	protected boolean m_Done = false;

	public JGpsTimeGetLocation(Activity activity, JGpssubsetPrimin.JObjectCallback2 returnFunc)
	{
		m_Activity = activity;
		m_ReturnFunc = returnFunc;
		m_GpsStatusLocation = new GpsStatusLocation(outParams -> {
			int stat = (Integer) outParams[0];
			// Results other than the two success codes are dropped, so the wait goes on until a
			// success or a cancel.
			if (stat != GpsStatusLocation.RESULT_STAT_SUCCESS && stat != GpsStatusLocation.RESULT_STAT_SUCCESSMAX)
				return;
			// outParams[1] is a Long file time and outParams[2] the main app's JLatLonDb; only
			// latitude and longitude are copied into the subset type.
			JLatLonDb ll = (JLatLonDb) outParams[2];
			JGpssubsetPrimin.JLatLonDb loc = new JGpssubsetPrimin.JLatLonDb();
			loc.m_Latdb = ll.m_Latdb;
			loc.m_Londb = ll.m_Londb;
			End(1, SYSTEMTIME.FileTimeToSystemTime((Long) outParams[1]), loc);
		});
	}

	public void setLocationManager(LocationManager locationManager)
	{
		// Forwards to the GpsStatusLocation that LocationStart later starts.
		m_GpsStatusLocation.setLocationManager(locationManager);
	}

	public void LocationStart(int minTime, int minDistance, String title)
	{
		// False also when only the GpsStatus listener is refused (Android 12 and later refuse it);
		// the fixes still come, so the wait goes on until a fix or cancel.
		m_GpsStatusLocation.LocationStart(minTime, minDistance, 1);
		m_ProgressDialog = new ProgressDialog(m_Activity);
		m_ProgressDialog.setTitle(title);
		m_ProgressDialog.setMessage("GPS測位中...");
		m_ProgressDialog.setCancelable(false);
		m_ProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "キャンセル",
				(DialogInterface di, int which) -> End(2, null, null));
		m_ProgressDialog.show();
	}

	protected void End(int result, Object time, Object loc)
	{
		if (m_Done)
			return;
		// Set before stopping and calling back, so a fix that arrives during a cancel, or a second
		// fix, returns at the check above.
		m_Done = true;
		m_GpsStatusLocation.LocationEnd();
		// Updates start before the dialog is created, so End can run while m_ProgressDialog is
		// still null.
		if (m_ProgressDialog != null)
			m_ProgressDialog.dismiss();
		m_ReturnFunc.CallbackJump2(result, time, loc);
	}
}
