/*
 * Runs a 100 ms polling loop on JGPSLogerService.m_handler. While the parent control is in "link"
 * mode, it decides when a GPS fix is due, keeps the GPS connection open through m_gpsContolPointa,
 * and pushes status text to the notification controller. The caller reads WhatGetRequestGps to see
 * that a fix is wanted. It calls SetResponceGps when a fix arrives, which stamps m_getGpsTimelong
 * and clears the request. StartSchedule begins the loop, and EndSchedule stops it and releases the
 * tone generator.
 */
package zallavan.aruq2017.gpsNotificationService;

import android.content.Context;
import android.media.ToneGenerator;
import android.os.PowerManager;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.gpspac.ASignalControlBase;
import zallavan.aruq2017.gpspac.smallbase;

import selleNo.be.hm.base2.SYSTEMTIME;

public class TimeSpanProfessional
{
	Runnable	m_run = null; 	
	
	/**
	 * OneSec is one second in the 100 ns ticks read from SYSTEMTIME.GetLocalTimeF; dOneSec holds
	 * the same value for floating-point division.
	 */
	final static long OneSec = (10000000);
	final static double dOneSec = (10000000.0);
	/**
	 * Zero means no fix yet; StartSchedule and a switch to link mode reset it so a request is
	 * raised on the next tick.
	 */
	long m_getGpsTimelong = 0;			//前回のgps_get処理の開始時刻
	long m_GPSLOGKankaku = 0;
	boolean m_RequestGpsGetWhat = false;
	protected String m_linkModeString = "unlink";		//'link','unlink'
	
	ToneGenerator m_toneGenerator3 = null;
	long 				m_TotalCounter = 0;		//計算した回数 count
	
	NotificationManagerSetText m_notifyDispController;
	ASignalControlBase m_gpsContolPointa;
	
	public TimeSpanProfessional(ASignalControlBase i_gpsContolPointa, NotificationManagerSetText i_notifyDispController){
		this.m_gpsContolPointa = i_gpsContolPointa;
		this.m_notifyDispController = i_notifyDispController;
	}
	
	//親制御がリンク状態か否か
	public void SetParentCotrolLinkmode(String i_link){
		this.m_linkModeString = new String(i_link);
		if(i_link.compareTo("link") == 0){		//リンク状態に変更された場合に動作する
			//▼フラグを代入する 0にすることで即取得状態に遷移する
			m_getGpsTimelong = 0;
		}
	}
	//親制御がリンクモード？
	protected boolean IsParentKanriLink()
	{
		return (this.m_linkModeString.compareTo("link") == 0)? true:false;
	}
	
	//GPSの取得要求をしている？
	public boolean WhatGetRequestGps(){
		return this.m_RequestGpsGetWhat;
	}
	
	//s タイムスケジューラー 取得が次にいつあるのか？を強制的に表示させる
	protected String NextGetTimeFromNow()
	{
		long TimeNow = SYSTEMTIME.GetLocalTimeF();		//現在の時刻を入手する(100ナノ秒単位)
		//▼最終取得時刻からの時間差を出力（取得予定時刻に次な場合は、wτの表示とする）
		if( (m_getGpsTimelong + m_GPSLOGKankaku) >= TimeNow )	{
			double next_time = (double)( (m_getGpsTimelong+m_GPSLOGKankaku) - TimeNow );
			next_time /= dOneSec;
			if(m_gpsContolPointa == null){
				if( m_getGpsTimelong == 0){
					return String.format("%3d秒後に取得します(接続中)", (int)next_time );
				}
				else{
					long nextTimeWhat = (TimeNow - this.m_getGpsTimelong)/OneSec;
					return String.format("(取得後%d秒)次%3d秒後に取得(接続中)", nextTimeWhat, (int)next_time );
				}
			}
			else{
				if( m_getGpsTimelong == 0){
					return String.format("%3d秒後に取得します%s", (int)next_time,
							(this.m_gpsContolPointa.GetConnection())? "(接続中)":"(offline)" );
				}
				else{
					long nextTimeWhat = (TimeNow - this.m_getGpsTimelong)/OneSec;
					return String.format("(取得後%d秒)次%3d秒後に取得%s", nextTimeWhat, (int)next_time,
							(this.m_gpsContolPointa.GetConnection())? "(接続中)":"(offline)" );
				}
			}
		}
		else{					//▲次の目が出るまでの時間を表示(だからwτじゃね？)
			//▼取得時刻から計算
			if( m_getGpsTimelong == 0){
				return "";			//未取得なので、何も表示しない
			}
			// Here the due time has passed, so rem_time is negative: a fix 3 s ago with a 1 s
			// interval prints -2.
			double rem_time = (double)( (m_getGpsTimelong + m_GPSLOGKankaku) - TimeNow );
			rem_time /= dOneSec;
			return String.format("取得時刻到達済み(%3d秒)", (int)rem_time );
		}
	}
	public void SetResponceGps(){
		this.m_getGpsTimelong = SYSTEMTIME.GetLocalTimeF();
		this.m_RequestGpsGetWhat = false;
	}
	
	//############################################
	//◆スケジューラーの制御用
	public void EndSchedule(){
		if(this.m_run != null){
			JGPSLogerService.m_handler.removeCallbacks( this.m_run );		//自分自身のイベントループをキャンセルする
		}
		this.m_run = null;
		
		if(m_toneGenerator3 != null){
			m_toneGenerator3.release();
			m_toneGenerator3 = null;
			}
	}
	public void StartSchedule()
	{
		// Ending a running loop first keeps only one Runnable posting itself on the handler.
		if(this.m_run != null){
			this.EndSchedule();
		}
		this.m_getGpsTimelong = 0;
		
		m_run = new Runnable(){
			@Override
			public void run() {
				try {
					
					//◆GPS制御にリンクしている？
					if( IsParentKanriLink() == true )
					{
						m_TotalCounter++;
						
						//●30秒に一度程度、ウェイクロックを一瞬取得する
						if(m_TotalCounter % 300 == 0){
					        String packageName = JGPSLogerService.stc_ServicePointa.getApplication().getPackageName();
					        PowerManager powerManager = (PowerManager)JGPSLogerService.stc_ServicePointa.getSystemService(Context.POWER_SERVICE);
					        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
					                PowerManager.SCREEN_DIM_WAKE_LOCK |
					                PowerManager.ACQUIRE_CAUSES_WAKEUP |
					                PowerManager.ON_AFTER_RELEASE, packageName);
					        wakeLock.acquire();
					        wakeLock.release();
						}
						
						// Every 10 ticks, about once a second, a beep plays if the config flag is
						// set.
						if( (m_TotalCounter % 10)==0)
						{
							if(AppData.m_Configsys.GetPropBoolean("省エネモード停止1") == true){
								smallbase.Beep4(0, 65);
							}
						}
						
						//●次の取得タイミングを表示する
						String sTextInforNextGps;
						// Every 12 ticks, about 1.2 seconds, the next-fetch text is refreshed in
						// the notification.
						if((m_TotalCounter % (12)) == 0)
						{
							sTextInforNextGps = NextGetTimeFromNow();		//ほんとウザいんだけど・・・
							//▼文字列の書き込み
							if(m_notifyDispController != null){
								m_notifyDispController.SetNotifyTextWarikomi(sTextInforNextGps);
							}
						}
						
						//●GPS取得時間の確認を行う(100msに１回の制御）
						final long kGPSLOGKankaku = (OneSec * 1);	//1秒間隔
						long GPSLOGKankaku = kGPSLOGKankaku;
						m_GPSLOGKankaku = GPSLOGKankaku;
						long TimeNow = SYSTEMTIME.GetLocalTimeF();		//現在の時刻を入手する(100ナノ秒単位)
						
						// With the interval equal to OneSec, this reduces to m_getGpsTimelong <
						// TimeNow. A request is therefore raised on each tick once the clock has
						// moved past the last fix, and at once while the value is 0.
						if( ((m_getGpsTimelong + GPSLOGKankaku - OneSec) < (TimeNow)) )
						{
							//◆取得時刻になっているなら
							
							//▼未接続の可能性があるので再接続をかける
							if(m_gpsContolPointa != null){
								if(m_gpsContolPointa.GetConnection() == false){
									if(m_gpsContolPointa.OpenAuto() == true){		//接続開始をかける（非同期）
										if(m_notifyDispController != null) m_notifyDispController.SetNotifyText("auto接続中(NoGPS)");
									}
									else{
										if(m_notifyDispController != null) m_notifyDispController.SetNotifyText("auto接続失敗");
									}
								}
							}
							//●GPS取得時刻になっているので、GPS取得要求を出す（または、１回目）
							m_RequestGpsGetWhat = true;
						}
						if(m_gpsContolPointa != null)
						{
							if(m_gpsContolPointa.GetConnection() == false){
								if(m_gpsContolPointa.OpenAuto() == true){		//接続開始をかける（非同期）
									if(m_notifyDispController != null) m_notifyDispController.SetNotifyText("auto接続中(NoGPS)");
								}
								else{
									if(m_notifyDispController != null) m_notifyDispController.SetNotifyText("auto接続失敗");
								}
							}
						
							if(m_gpsContolPointa.GetConnection() == false)
							{
								// True when the due time is less than 60 s ahead or already past.
								// For example, a fix 5 s ago with a 1 s interval puts the due time
								// 4 s in the past, so OpenAuto is tried again.
								if( (m_getGpsTimelong + m_GPSLOGKankaku) < (TimeNow + (10000000L * 60)) ){		//１分未満に接続の可能性がない
									if(m_gpsContolPointa.OpenAuto() == true){		//接続開始をかける（非同期）
										if(m_notifyDispController != null) m_notifyDispController.SetNotifyText("auto接続中(NoGPS)");
									}
									else{
										if(m_notifyDispController != null) m_notifyDispController.SetNotifyText("auto接続失敗");
									}
								}
							}
						}
					}
					// The Runnable reposts itself on both the normal and the exception path, so an
					// exception never ends the loop; only EndSchedule's removeCallbacks stops it.
					JGPSLogerService.m_handler.postDelayed(this, (long)100L);
				}
				catch(Throwable e ){
					JGPSLogerService.m_handler.postDelayed(this, (long)100L);
				}
			}
		};
		
		JGPSLogerService.m_handler.postDelayed(m_run, (long)100L);
	}
	
}
