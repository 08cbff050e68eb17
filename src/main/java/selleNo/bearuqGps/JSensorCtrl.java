/*
 * Counts walking steps from the accelerometer and appends the running count to a text log once a
 * minute. Initial registers this object for the first accelerometer. Each reading outside a band
 * around gravity is stored, a reading below the band arms m_underFootFlag, and the next reading
 * above it searches the stored samples for a peak, trough, peak shape. StartLog must follow
 * Initial. The count is shared with its Handler Runnable under the m_pHaita_ctrl2 lock, and
 * UnInitial stops both.
 */
package selleNo.bearuqGps;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class JSensorCtrl  implements SensorEventListener {

	//歩行検出用の加速度の閾値を設定
	static final float  walk_max_pp = 11.3f;
	static final float walk_min_pp = 9.0f;

	private Activity pappPointa = null;
	private SensorManager manager;
	private Handler m_handler = null;
	private Runnable m_LogSaveTimer = null;
	public String m_LogSavePath = "";
	private String m_cardName = "";
	private String m_HosuFilePath = "";
	public int m_ValueOfWalkingCount = 0;
	private int m_ValueOfWalkingCountSaved = 0;
	public Integer m_pHaita_ctrl2 = new Integer(0);
	protected class COneNightWalk {
		public long m_time = 0;
		public float m_value = 0;
	}
	protected List<COneNightWalk> pNightWalkArray = new ArrayList<COneNightWalk>();
	protected long m_CalUsedTime = 0;
	protected boolean m_underFootFlag = false;

	public boolean Initial(Activity papp, Handler timer, String cardName) {
		UnInitial();

		pappPointa = papp;
		m_handler = timer;
		m_cardName = cardName;
		m_HosuFilePath = "歩数LOG";
		m_ValueOfWalkingCount = 0;
		m_ValueOfWalkingCountSaved = 0;

		manager = (SensorManager) pappPointa.getSystemService(pappPointa.SENSOR_SERVICE);
		if (manager == null) {
			return false;
		}
		manager.unregisterListener(this);
		List<Sensor> sensors = manager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensors.size() > 0) {
			// センサーが取得できた場合
			Sensor sensor = sensors.get(0);
			// 取得したセンサーをレジスタに設定
			manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
		// Returns true even when no accelerometer exists; then no readings arrive and the count
		// stays 0.
		return true;
	}

	public boolean StartLog() {
		if (manager == null) {
			return false;
		}
		if (m_LogSaveTimer != null) {
			m_handler.removeCallbacks(m_LogSaveTimer);
			m_LogSaveTimer = null;
		}

		m_HosuFilePath = "歩数LOG";

		m_LogSaveTimer = new Runnable() {
			@Override
			public void run() {
				int walkingCount;
				synchronized (m_pHaita_ctrl2) {
					walkingCount = m_ValueOfWalkingCount;
				}
				jbase.SaveTextFileAllAppend(m_LogSavePath + "/" + m_HosuFilePath + ".txt",
						String.format("%s,%d,%d",
								jbase.GetLocalTimeString(),
								walkingCount - m_ValueOfWalkingCountSaved,
								walkingCount));

				m_ValueOfWalkingCountSaved = walkingCount;
				// 次の分の頭で再度自身を呼び出す
				Calendar cal2 = Calendar.getInstance();
				// Seconds left to the next minute boundary: a run at 0.3 s past the minute waits
				// 59.7 s, and the 1 s floor avoids an immediate rerun.
				double osyn = 60.0 - ((double) cal2.get(Calendar.SECOND) + (double) cal2.get(Calendar.MILLISECOND) / 1000.0);
				if (osyn < 1) {
					osyn = 1;
				}
				m_handler.postDelayed(this, (int) (osyn * 1000.0));
			}
		};

		// The first run is aligned only to whole seconds: at 45.3 s past the minute it waits 15000
		// ms and fires near 0.3 s past the next minute.
		int osyn = 60000
				- Calendar.getInstance().get(Calendar.SECOND) * 1000;
		m_handler.postDelayed(m_LogSaveTimer, (int) osyn);
		return true;
	}

	public void UnInitial() {
		if (manager != null) {
			manager.unregisterListener(this);
		}
		if (m_LogSaveTimer != null) {
			m_handler.removeCallbacks(m_LogSaveTimer);
			m_LogSaveTimer = null;
		}
		manager = null;
	}


	@Override
	public void onSensorChanged(SensorEvent event) {
		try {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				double pp = Math.sqrt(Math.pow((double) event.values[0], 2) + Math.pow((double) event.values[1], 2) + Math.pow((double) event.values[2], 2));
				// Magnitudes between 9.0 and 11.3 m/s², near gravity at rest, are neither stored
				// nor used for counting.
				if (pp < walk_max_pp && pp > walk_min_pp) {
					return;
				}
				String.valueOf(pp);
				COneNightWalk pone = new COneNightWalk();
				pone.m_time = Calendar.getInstance().getTimeInMillis();
				pone.m_value = (float) pp;
				pNightWalkArray.add(pone);
				int count = pNightWalkArray.size();
				if (pp > walk_max_pp) {
					if (m_underFootFlag == true) {
						final float POW_MAXPOW = 9.9f;
						float maxx = POW_MAXPOW;
						int neko = -1;
						// Walks back from the newest sample. Values under the running minimum
						// descend into the trough, whose lowest sub-9.0 index becomes neko, and
						// the next earlier value above 11.3 is the previous peak. With samples
						// 12.0 at t=0, 8.0 at t=500 and 12.5 at t=900, the scan passes 12.5, sets
						// neko to the 8.0 sample, then meets 12.0 as the peak.
						for (int ii = count - 1; ii != -1; ii--) {
							if (maxx > pNightWalkArray.get(ii).m_value) {
								maxx = pNightWalkArray.get(ii).m_value;
								if (maxx < walk_min_pp) {
									neko = ii;
								}
							} else {
								if (neko != -1) {
									if (pNightWalkArray.get(ii).m_value > walk_max_pp) {
										// The gap from the last counted trough decides the case.
										// Under 290 ms is ignored, and over 1000 ms only restarts
										// timing from now. So the first step after startup, when
										// m_CalUsedTime is still 0, is not counted.
										if (pNightWalkArray.get(neko).m_time - m_CalUsedTime < 290) {
											m_underFootFlag = false;
											return;							//290ミリ秒未満は許さない
										}
										if (pNightWalkArray.get(neko).m_time - m_CalUsedTime > 1000) {
											//1秒はよみとばす。
											m_underFootFlag = false;
											m_CalUsedTime = Calendar.getInstance().getTimeInMillis();
											return;
										}
										if (m_CalUsedTime != pNightWalkArray.get(neko).m_time) {
											synchronized (m_pHaita_ctrl2) {
												m_ValueOfWalkingCount++;
											}
											m_CalUsedTime = pNightWalkArray.get(neko).m_time;
											//前ケシ
											for (int i2=0; i2<ii; i2++) {
												// Drops samples older than the previous peak so the
												// next search starts there; samples are pruned only
												// when a step is counted.
												pNightWalkArray.remove(0);
											}
											m_underFootFlag = false;
											System.gc();//ガベージコレクション呼びだし
										}
										return;
									}
								}
								// 下らない
							}
						}
					}
				} else {
					if (pp < walk_min_pp) {
						m_underFootFlag = true;
					}
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

}
