/*
 * Picks one of two layouts in onCreate and ends through SplashEnd, called by a delayed post, the
 * renewal button or the back key, whichever comes first. The longer form is used only when the use
 * limit applies, the no-check mode is off and the property GPS基準タイム is non-empty. The result is
 * always RESULT_OK; only the button attaches data.
 */
package zallavan.andaruq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import selleNo.be.hm.base2.SYSTEMTIME;

/**
 * Splash shown by ActAndAruqActivity before the document start; the main screen goes on from its
 * result. While the GPS/NTP-less grace (70 hours) is counted, the splash70zi form shows the time
 * left and offers to renew it: that returns the extra TIME_KIDO_KYOSEI_Kido, on which the main
 * screen opens the version view's NTP renewal.
 */
public class ZSplashActivity extends Activity {

	//スプラッシュの表示時間
	private static final int SPLASH_TIME = 1500;
	private static final int SPLASH_TIME_70 = 3000;

	private final Handler m_handler = new Handler(Looper.getMainLooper());
	/**
	 * Set by the first SplashEnd, so a later call, such as the delayed post still pending after a
	 * button tap, neither sets the result again nor finishes twice.
	 */
	private boolean m_ended = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean yuuyo = false;
		SYSTEMTIME systemtimeUse = new SYSTEMTIME();
		if (ActSelecterActivity.m_jsecu.GetUseLimit(systemtimeUse) == true
				&& ActSelecterActivity.m_WorkingOfLimitNoCheckmode == false
				&& AppData.m_ConfigInterData.GetPropString("GPS基準タイム").compareTo("") != 0) {
			yuuyo = true;
		}

		if (yuuyo) {
			setContentView(R.layout.splash70zi);
			// Minutes left, shown as whole hours and minutes: 4200 − 120 = 4080 reads 68時間(4080分),
			// and 59 minutes reads 0時間.
			int hunTime = AppData.m_ConfigInterData.GetPropInt("GPS有効タイム分") - AppData.m_ConfigInterData.GetPropInt("GPS稼動タイム分");
			TextView tv = (TextView) findViewById(R.id.spla_70kido_nokori);
			tv.setText(String.format("GPS/NTP無し猶予 残り%d時間(%d分)", hunTime / 60, hunTime));
			//時刻取得して猶予を更新する
			findViewById(R.id.spla_70kido).setOnClickListener((View v) -> {
				Intent intent = new Intent();
				intent.putExtra("TIME_KIDO_KYOSEI_Kido", "TIME_KIDO_KYOSEI_Kido");
				SplashEnd(intent);
			});
			// The form with the button stays up for 3000 ms instead of 1500 ms.
			m_handler.postDelayed(() -> SplashEnd(null), SPLASH_TIME_70);
		} else {
			setContentView(R.layout.splash);
			m_handler.postDelayed(() -> SplashEnd(null), SPLASH_TIME);
		}
	}

	private void SplashEnd(Intent data) {
		if (m_ended) {
			return;
		}
		m_ended = true;
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back ends the splash like the timeout, so the caller gets RESULT_OK instead of the
		// default cancel result.
		SplashEnd(null);
	}
}
