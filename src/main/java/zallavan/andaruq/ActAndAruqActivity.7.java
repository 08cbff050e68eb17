package zallavan.andaruq;

import android.app.Activity;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JDPointZTime;
import zallavan.aruq2017.basedata.primitive.JDPointZTimeStrStatus;
import zallavan.aruq2017.broadsupport2.Br2MainCadScreen;
import zallavan.aruq2017.broadsupport2.Br2PropNtripUserset;
import zallavan.aruq2017.gpsNotificationService.JGPSLogerService;
import zallavan.aruq2017.gpspac.ASignalControlBtCompass;
import zallavan.aruq2017.gpspac.GpsCountMaxBuffer;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;
import zallavan.aruq2017.gpspac.JGpsDataStaticGroundS;
import zallavan.aruq2017.gpspac.JapanGeoid2011;
import zallavan.aruq2017.gpspac.JapanGeoid2024;
import zallavan.aruq2017.gpspac.SYSTEMTIME;
import zallavan.aruq2017.operation3.cmHen3GpsKisekiLineMakeOperation;
import zallavan.aruq2023.autodatasousin.MailAutosousinXexec;
import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.base2.cmCopyUtil;
import selleNo.be.hm.base2.jkeisan;
import java.util.ArrayList;

public class ActAndAruqActivity
						extends Activity
						implements SensorEventListener
{
	public static Handler m_handler = new Handler();
	static int m_Debug = 0;

	public Aruq2DBase        m_Aruq2DContenaView = null;

	// Mail送信用
	public MailAutosousinXexec m_GenzaichiMLSosin2Ch = new MailAutosousinXexec();

	// Gps確定回数精査
	public GpsCountMaxBuffer m_GpsCountMaxBuffer = new GpsCountMaxBuffer();

	// ブルートゥース
	ASignalControlBtCompass m_btCompass = null;

	Runnable m_GpsTimer2012 = null;
	int m_noGosMessage_toast_count = 0;

	/**
	 * Keeps at most one polling chain: any running one is stopped first. The first run is after 1
	 * s, then every 990 ms or 100 ms depending on NMEA_1HZONLYU.
	 */
	public void StartGPSTimer()
	{
		m_noGosMessage_toast_count = 0;

		if(m_GpsTimer2012 != null){
			StopGPSTimer();
		}

		GetCadScreenFromBroad2().SetDisplayStatusShow2(0);


		// Initial holder time that the first fix is compared against.
		SYSTEMTIME oldtime = new SYSTEMTIME();

		// タイマー処理
		boolean f1sec = AppData.m_Configsys.GetPropBoolean("NMEA_1HZONLYU");
		// 1秒間隔
		int delaytime = f1sec ? 990 : 100;

		m_GpsTimer2012 = new Runnable2(oldtime) {

			@Override
			public void run() {
				try{
					// タイマー停止済みならすぐ終了。
					if(m_GpsTimer2012 == null){
						return;
					}

					int gpstype = -1;

					GpsSokuiResult2 getpos = new GpsSokuiResult2();

					// 最初はinner1
					if( JGpsDataStaticGroundS.GetStatus(0) == 1 ){
						gpstype = 0;
						if(JGPSLogerService.m_ServiceInnerGPS == null || JGPSLogerService.m_ServiceInnerGPS.isInnerService() == false) {
							AlertGpsCheck("LL_Linkmode_INNER_GPS" + "#isInnerService Error");
						}
					}
					else if(JGpsDataStaticGroundS.GetStatus(1) == 1 ){
						gpstype = 1;
						if(JGPSLogerService.m_ServiceBT_GPS == null || JGPSLogerService.m_ServiceBT_GPS.isInnerService() == false){
							AlertGpsCheck("LL_Linkmode_BT_GPS" + "#isInnerService Error");
						}
					}
					else if(JGpsDataStaticGroundS.GetStatus(2) == 1 ){
						gpstype = 2;
					}
					else if(JGpsDataStaticGroundS.GetStatus(13) == 1){
						gpstype = 13;
					}
					else if(JGpsDataStaticGroundS.GetStatus(17) == 1){
						gpstype = 17;
					}
					else if(JGpsDataStaticGroundS.GetStatus(16) == 1){
						gpstype = 16;
					}
					else if(JGpsDataStaticGroundS.GetStatus(14) == 1){
						gpstype = 14;
					}
					else if(JGpsDataStaticGroundS.GetStatus(15) == 1 ){
						gpstype = 15;
						if( Br2PropNtripUserset.GetNtripSelectAccount().ntripmode == false || JGPSLogerService.m_ServiceNtripGPS == null || JGPSLogerService.m_ServiceNtripGPS.isInnerService() == false) {
							AlertGpsCheck("LL_Linkmode_NTRIPGPS" + "#isInnerService Error");
						}
					}

					JGpsDataStaticGroundS.GetSetGroungGpsData(gpstype, getpos, 1);

					if( getpos.isNonData() == false ){

						SYSTEMTIME nowtime = (SYSTEMTIME)getpos.m_Time;
						SYSTEMTIME oldtime = (SYSTEMTIME)m_HolderObject;



						// Only seconds and milliseconds are compared. A fix that differs from the
						// previous one only in minutes or hours counts as the same time.
						if( nowtime.wSecond != oldtime.wSecond || nowtime.wMilliseconds != oldtime.wMilliseconds){
							// ここでメインイベント
							m_HolderObject = (Object)nowtime;

							int gpszahyou = AppData.m_Configsys.GetPropInt("p１９座標ナンバー");
							double uzaatena = AppData.m_Configsys.GetPropDouble("pユーザーアンテナ高");
							double lat = Double.parseDouble(getpos.m_Lat);
							double lon = Double.parseDouble(getpos.m_Lon);
							JDPoint jdpoint = jkeisan.GPSZahyouKeisanEngineNew(lat,lon,gpszahyou,1);

							JDPointZTime jday = new JDPointZTime();

							// This time value is also the key that the numbering loop below
							// matches on.
							long wagou = SYSTEMTIME.SystemTimeToFiletime(getpos.m_Time);
							jday.x = jkeisan.suti_cut(jdpoint.x, 3, 1);
							jday.y = jkeisan.suti_cut(jdpoint.y, 3, 1);

							int jpgeoidnumber = AppData.m_Configsys.GetPropInt("日本のジオイド2011");

							// ユーザーアンテナ高を差し引く
							jday.z = jkeisan.suti_cut(getpos.m_AntHeight - uzaatena, 3, 1);

							// 日本ジオイド
							double geoidundula = (double)getpos.m_GeoidHeight;
							// Mode 0 keeps the receiver's own geoid height.
							if (jpgeoidnumber == 0){
							}else if (jpgeoidnumber == 1){

								// Adds the receiver's geoid back to get the ellipsoidal height,
								// then subtracts the model geoid and the antenna height. Example:
								// 100.0 + 36.5 = 136.5, and with a model value of 36.8 and an
								// antenna of 1.5 this gives 136.5 - 36.8 - 1.5 = 98.2.
								double sourceheight = getpos.m_AntHeight + getpos.m_GeoidHeight;

								double ido = Double.parseDouble(getpos.m_Lat);
								double keido = Double.parseDouble(getpos.m_Lon);
								float e = JapanGeoid2011.GetJapanGeoid(keido,ido);
								// 999.0 means the model has no value here. z and the geoid height
								// then keep the receiver's values.
								if( e != 999.0){
									geoidundula = (double)e;

									jday.z = jkeisan.suti_cut(sourceheight - geoidundula - uzaatena, 3, 1);
									getpos.m_GeoidHeight = geoidundula;

									m_Debug++;
								}
							}
							else if(jpgeoidnumber == 2 || jpgeoidnumber == 3){

								double sourceheight = getpos.m_AntHeight + getpos.m_GeoidHeight;
								double ido = Double.parseDouble(getpos.m_Lat);
								double keido = Double.parseDouble(getpos.m_Lon);
								double geoid = 999.0;
								if(jpgeoidnumber == 2){
									geoid = JapanGeoid2024.GetJapanGeoidDb2024Gassan(keido,ido,0);
								}
								else if(jpgeoidnumber == 3){
									geoid = JapanGeoid2024.GetJapanGeoidDb2024Gassan(keido,ido,1);
								}
								if(geoid == 999.0){
									m_Debug++;
								}
								else{
									jday.z = jkeisan.suti_cut(sourceheight - geoid - uzaatena, 3, 1);
									getpos.m_GeoidHeight = geoid;
									m_Debug++;
								}
							}

							jday.m_time = wagou;

							m_Aruq2DContenaView.m2DView.SetGgaRealtimeCharactor(jday.x,jday.y);	// add current point

							m_Aruq2DContenaView.m2DView.m_BitmapCharactor.SetWalkingCharactor();

							// MAX_VALUE marks that there is no previous position, so the heading
							// is reset instead of computed.
							if(m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.x == Double.MAX_VALUE){
								m_Aruq2DContenaView.m2DView.m_Mukihoko1 = 0.0;

							}else{
								m_Aruq2DContenaView.m2DView.m_Mukihoko1 =
										jkeisan.kakudo_cal(
												m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.x,
												m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.y,
												jday.x,
												jday.y);


							}

							// 情報を保持
							m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.x = jday.x;
							m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.y = jday.y;
							m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.z = jday.z;
							m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.m_time = wagou;

							JDPointZTimeStrStatus newdata = new JDPointZTimeStrStatus(jday.x, jday.y, jday.z,wagou,"autobuff");
							m_Aruq2DContenaView.m2DView.m_MyPositionGpsTBufferX.AddDataAutoMoving(newdata);



							m_Aruq2DContenaView.m2DView.m_MyPositionGpsR = (GpsSokuiResult2)cmCopyUtil.deepCopy(getpos);

							{
								Br2MainCadScreen brrold = GetCadScreenFromBroad2();
								if (brrold != null) {
									brrold.SetDisplayStatus(getpos, jday);
								}
							}



							StringBuilder list0 = new StringBuilder();
							StringBuilder list1 = new StringBuilder();
							JGpsDataStaticGroundS.GetGGAAndRMC(list0, list1);

							int propaTarget = AppData.m_Configsys.GetPropInt("pm_propaTargetPDA");
							m_GenzaichiMLSosin2Ch.sousinAddData(getpos, jday, list0.toString().trim(), list1.toString().trim(),propaTarget);

							if(m_GpsCountMaxBuffer.m_TraceWindowGpsget != null){

								if(m_GpsCountMaxBuffer.SetAddData(getpos,jday)){
									Toast.makeText(ActAndAruqActivity.this, "規定回完了", Toast.LENGTH_SHORT).show();

									// 実際のオートクリックbutton
									m_handler.postDelayed(()->{
										try{
											// The trace window may have closed during the 500 ms
											// delay, so it is checked again.
											if(m_GpsCountMaxBuffer.m_TraceWindowGpsget != null) {
												Button obtnyes = (Button) m_GpsCountMaxBuffer.m_TraceWindowGpsget.findViewById(R.id.traceflic_yes);
												if (obtnyes != null) {
													m_GpsCountMaxBuffer.m_TraceWindowGpsget.RemoveViewingClearBX(true);
													m_GpsCountMaxBuffer.m_TraceWindowGpsget.onClickUpBurst(obtnyes);
												}
											}
										}
										catch(Throwable e2){
										}
									}, 500);
								}else{
									if(m_GpsCountMaxBuffer.m_SeigenGetMode){

										// Above 200 collected points the moving buffer is cleared
										// instead of being numbered.
										if(m_GpsCountMaxBuffer.m_GpsSokuXYtArrayList.size() > 200){
											m_Aruq2DContenaView.m2DView.m_MyPositionGpsTBufferX.clear();
										}
										else{
											ArrayList<JDPointZTime> gps1arraylist = null;
											if(m_GpsCountMaxBuffer.m_TriggerFont_GpsSokuXYtArrayList.size() > 0){
												gps1arraylist = m_GpsCountMaxBuffer.m_TriggerFont_GpsSokuXYtArrayList;
											}else{
												gps1arraylist = m_GpsCountMaxBuffer.m_GpsSokuXYtArrayList;
											}

											int mincount1 = m_Aruq2DContenaView.m2DView.m_MyPositionGpsTBufferX.m_datas.size();
											int mincount2 = gps1arraylist.size();

											int hikaku = m_Aruq2DContenaView.m2DView.m_MyPositionGpsTBufferX.m_datas.size();
											// Clear every name first so that only points matched
											// below carry a number.
											for(int polyid=0; polyid < hikaku; polyid++){
												JDPointZTimeStrStatus x = m_Aruq2DContenaView.m2DView.m_MyPositionGpsTBufferX.m_datas.get(polyid);
												x.m_name = "";
											}

											// 同じ時刻の点に番号を振る
											int imoka1 = 0;
											int imoka2 = 0;
											// Two-pointer walk that assumes both lists are
											// ascending by time. A buffer point whose time equals
											// the current list entry gets that entry's 1-based
											// index as its name, e.g. the third match is named
											// "3". Buffer points with earlier times are skipped.
											// Both lists must be non-empty, because get(0) on an
											// empty list throws and the outer catch then ends
											// polling.
											do{
												long time1 = m_Aruq2DContenaView.m2DView.m_MyPositionGpsTBufferX.m_datas.get(imoka1).m_time;
												long timedest = gps1arraylist.get(imoka2).m_time;
												if(time1 == timedest){
													m_Aruq2DContenaView.m2DView.m_MyPositionGpsTBufferX.m_datas.get(imoka1).m_name = String.valueOf(imoka2 + 1);
													imoka2++;
												}
												else if(time1 < timedest){
												// 飛んでもよい
												}
												else{
													AppData.SCH2NoToast("ふつうこないのでは？？(time1 > timedest)");
													break;
												}

												imoka1++;

											}while(imoka1 < mincount1 && imoka2 < mincount2);
										}
									}

								}
							}

							// o is non-null only while the track-line operation is active. A point
							// is added only when no point with the same coordinates exists.
							// Argument 1 marks the first point of an empty line.
							cmHen3GpsKisekiLineMakeOperation o = (cmHen3GpsKisekiLineMakeOperation)GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2ForClassNameS(cmHen3GpsKisekiLineMakeOperation.class.getName());
							if(o != null){
								m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.x = jday.x;
								m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.y = jday.y;
								if (AppData2.GetZukeidata(0).GetOnaziPointdata(jday.x, jday.y) == null) {
									if (AppData2.m_MainDocument.GetEditingLine(o.GetGetMode()).size() == 0) {
										// 編集中の線が空なら初回
										o.ActivituCall_OneGPS(1);
									} else {
										o.ActivituCall_OneGPS(0);
									}
								}
								else{
									m_Debug++;
								}
							}

						}
						else{
							// 同じ時刻のデータなら100ms後に再確認
							m_handler.postDelayed(m_GpsTimer2012, 100);
							m_Debug++;
							return;
						}
					}
					else{

						m_noGosMessage_toast_count++;
						// Every sixth empty poll clears the shown position: about 6 s at 990 ms,
						// about 0.6 s at 100 ms. A good fix does not reset the count.
						if(m_noGosMessage_toast_count == 6){
							m_noGosMessage_toast_count = 0;

							{
								Br2MainCadScreen brrold = GetCadScreenFromBroad2();
								if (brrold != null) {
									brrold.SetDisplayStatus(null, null);
								}
							}

							AppBearuqApplication.ToastMaster.makeTextShow2("no gps", Toast.LENGTH_SHORT);

							m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.clearMax();
							m_Aruq2DContenaView.m2DView.m_MyPositionGpsR = null;

							m_Aruq2DContenaView.m2DView.invalidate();

							m_Aruq2DContenaView.m2DView.m_Mukihoko1 = 0.0;
							m_Aruq2DContenaView.m2DView.m_MukihokoCompass = 0.0;
						}
					}

					m_handler.postDelayed(m_GpsTimer2012,delaytime);
				}
				catch(Throwable e2)
				{
					// Any throwable ends up here and skips the repost at the end of run, so
					// polling stops until StartGPSTimer is called again.
					AppData.SCH2(e2.toString());
				}
			}
		};

		m_handler.postDelayed(m_GpsTimer2012,1000);

	}

	/**
	 * Removes queued runs and nulls the field so that a run in progress stops too. The position is
	 * reset to MAX_VALUE only when the CAD screen exists.
	 */
	public void StopGPSTimer(){
		if(m_GpsTimer2012 != null){
			try{
				m_handler.removeCallbacks(m_GpsTimer2012);
			}
			catch(Exception es){
			}
			m_GpsTimer2012 = null;
		}

		Br2MainCadScreen brrold = GetCadScreenFromBroad2();
		if(brrold != null){
			brrold.SetDisplayStatus(null, null);

			// 現在位置をクリア
			m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.x = Double.MAX_VALUE;
			m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.y = Double.MAX_VALUE;
			m_Aruq2DContenaView.m2DView.m_MyPositionGpsT.z = Double.MAX_VALUE;
			m_Aruq2DContenaView.m2DView.m_MyPositionGpsR = null;

			m_Aruq2DContenaView.m2DView.invalidate();

		}


	}

	/**
	 * Shows the toast only when a device was connected. The buttons are swapped back either way.
	 */
	public void BTConnecttionOff3() {
		try {
			if (m_btCompass != null) {
				Toast.makeText(ActAndAruqActivity.this, "レーザー距離計から切断しました", Toast.LENGTH_SHORT).show();
				m_btCompass.Runnablefinish();
				m_btCompass.Close();
				m_btCompass = null;
			}
			GetCadScreenFromBroad2().findViewById(R.id.toobtntest_compassbt).setVisibility(View.VISIBLE);
			GetCadScreenFromBroad2().findViewById(R.id.toobtntest_toobtntest_compassbtoff).setVisibility(View.GONE);
		}
		catch (Throwable e2) {
			AppData.SCH2(e2.toString());
		}
	}

	/**
	 * m_btCompass must already be set: Open2 runs on the calling thread, and the UI result is
	 * posted to m_handler. On failure the compass is closed and nulled, and the connect button is
	 * enabled again.
	 */
	private void BTConnecttionOn3(boolean reset, GpsSokuiResult2.locationClassSetInterface lcsi) {
		try {
			{
				String VALUE = AppData.m_Configsys.GetPropString("COMPASS_機器MAC");
				if ( VALUE.compareTo("") != 0 ) {
					Thread.currentThread().toString();
					boolean result = m_btCompass.Open2(VALUE);
					m_handler.post(() -> {
						if( result == false ){
							GetCadScreenFromBroad2().findViewById(R.id.toobtntest_compassbt).setEnabled(true);

							m_btCompass.Runnablefinish();
							m_btCompass.Close();
							m_btCompass = null;
							Toast.makeText(ActAndAruqActivity.this, "レーザー距離計接続失敗", Toast.LENGTH_LONG).show();
						}
						else{
							Toast.makeText(ActAndAruqActivity.this, "レーザー距離計接続完了", Toast.LENGTH_LONG).show();

							{
								GetCadScreenFromBroad2().findViewById(R.id.toobtntest_compassbt).setVisibility(View.GONE);
								GetCadScreenFromBroad2().findViewById(R.id.toobtntest_toobtntest_compassbtoff).setVisibility(View.VISIBLE);
							}

						}
					});
				}
				else{
					// An empty MAC setting means no device was chosen, so the button is enabled
					// again for another try.
					Toast.makeText(ActAndAruqActivity.this, "BlueTooth機器の選択がありません", Toast.LENGTH_SHORT).show();
					GetCadScreenFromBroad2().findViewById(R.id.toobtntest_compassbt).setEnabled(true);
				}
			}
		}
		catch (Throwable e2) {
			AppData.SCH2(e2.toString());
		}
	}

}
