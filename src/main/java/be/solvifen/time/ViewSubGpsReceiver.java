/*
 * Centres one fixed text line and registers itself through SetMainWindow; it has no fields or
 * updates, so the text never changes.
 */
package be.solvifen.time;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The GPS screen's body: a waiting text. ActSubGpsReceiver starts the GPS job itself, so exec
 * has nothing to do.
 */
public class ViewSubGpsReceiver extends LinearLayoutMahoIku
{
	public ViewSubGpsReceiver(Context context)
	{
		super(context);
		setGravity(Gravity.CENTER);
		TextView text = new TextView(context);
		text.setText("GPS時刻取得中");
		addView(text);
		SetMainWindow(this);
	}
}
