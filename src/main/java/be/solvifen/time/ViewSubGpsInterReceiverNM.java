/*
 * Builds a progress dialog that the back key cannot close, whose only button finishes the hosting
 * Activity, so the context must be an Activity. m_outext1 and m_outext2 are static and shared by
 * every instance: a caller sets them and then calls SetDisptext, which shows them as two lines.
 */
package be.solvifen.time;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The GPS-NMEA screen's body: a progress dialog showing the satellites and the time. Its button
 * cancels, and reads "OK" once the time is taken; both close the screen.
 */
public class ViewSubGpsInterReceiverNM extends LinearLayoutMahoIku
{
	public static String m_outext1 = "取得中";
	public static String m_outext2 = "----/--/-- --:--:--";
	public ProgressDialog m_ProgressDialog;

	public ViewSubGpsInterReceiverNM(Context context)
	{
		super(context);
		final Activity act = (Activity) context;
		m_ProgressDialog = new ProgressDialog(context);
		m_ProgressDialog.setTitle("GPS時刻取得");
		m_ProgressDialog.setCancelable(false);
		m_ProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "キャンセル",
				(DialogInterface di, int which) -> act.finish());
		SetDisptext(this);
		m_ProgressDialog.show();
		SetMainWindow(this);
	}

	@Override
	public void exec(Activity mainact)
	{
		ActSubGpsInterReceiverNM.ExecGps(mainact);
	}

	public static void SetDisptext(ViewSubGpsInterReceiverNM view)
	{
		// Reads the static texts on each call, so a text change shows only once SetDisptext runs
		// again.
		view.m_ProgressDialog.setMessage(m_outext1 + "\n" + m_outext2);
	}
}
