/*
 * Stacks the two texts and the button vertically and centres them. m_outext1 and m_outext2 are
 * static and shared by every instance: a caller sets them and then calls SetDisptext.
 * ButtonCaptionResetter sets the caption and m_buttonMode together, and onClick acts on the mode.
 */
package be.solvifen.time;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The NTP screen's body: the state text, the time text and one button. The button cancels until
 * a result arrives, then reads "ＯＫ" (1: return the time) or "リトライ" (2: ask again).
 */
public class ViewSubNtpReceiver extends LinearLayoutMahoIku implements View.OnClickListener
{
	public static String m_outext1 = "時刻サーバ通信中";
	public static String m_outext2 = "----/--/-- --:--:--";
	protected TextView m_text1;
	protected TextView m_text2;
	protected Button m_button;
	/**
	 * Stays 0 until ButtonCaptionResetter runs; only the value 2 changes what onClick does.
	 */
	protected int m_buttonMode = 0;

	public ViewSubNtpReceiver(Context context)
	{
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		m_text1 = new TextView(context);
		m_text2 = new TextView(context);
		m_button = new Button(context);
		m_button.setText("キャンセル");
		m_button.setOnClickListener(this);
		addView(m_text1);
		addView(m_text2);
		addView(m_button);
		SetDisptext(this);
		SetMainWindow(this);
	}

	@Override
	public void exec(Activity mainact)
	{
		ActSubNtpReceive.ExecNtp(mainact);
	}

	public static void SetDisptext(ViewSubNtpReceiver view)
	{
		view.m_text1.setText(m_outext1);
		view.m_text2.setText(m_outext2);
	}

	public static void ButtonCaptionResetter(ViewSubNtpReceiver view, int mode, String caption)
	{
		view.m_buttonMode = mode;
		view.m_button.setText(caption);
	}

	@Override
	public void onClick(View v)
	{
		// Mode 2 sends the retry request before finishing; every other mode, 0 and 1 included,
		// only finishes the hosting Activity, so the context must be an Activity.
		if (m_buttonMode == 2)
			ActSubNtpReceive.SendBundleRetry(true);
		((Activity) getContext()).finish();
	}
}
