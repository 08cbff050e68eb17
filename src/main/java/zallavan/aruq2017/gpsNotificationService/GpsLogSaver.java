/*
 * Appends GPS fixes as CSV lines to the text file at m_filepath, with a start marker written
 * before the first line. Each append rearms a Runnable on BearAruqPlaceActivity.m_handler that
 * reposts itself. While no new fix arrives, it adds a timestamp line every 3 seconds, and close
 * stops it.
 */
package zallavan.aruq2017.gpsNotificationService;

import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;

import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;

public class GpsLogSaver
{
	String		m_filepath;					//格納するファイルパス
	boolean		m_initial_savestart = true;

	Runnable 			m_auto_nogpsLog_timer = null;

	public void dateAppend(GpsSokuiResult2 dataObj)
	{
		// Any failure, such as a write error, is swallowed silently, and the steps after it,
		// including rearming the timer, are skipped.
		try{
			//最初の1回だけ開始マーカーを書き込む
			if(m_initial_savestart){
				jbase.SaveTextFileAllAppendNR(this.m_filepath, "++++++------ stard logging mode ------++++++\r\n");
				m_initial_savestart = false;
			}
			
			//CSVでのデータ作成
			String sCSV = String.format("%04d%02d%02d,%02d:%02d'%02d,SV%d,%s",
					dataObj.m_Time.wYear,
					dataObj.m_Time.wMonth,
					dataObj.m_Time.wDay,
					dataObj.m_Time.wHour,
					dataObj.m_Time.wMinute,
					dataObj.m_Time.wSecond,
					dataObj.m_svs,
					dataObj.m_provider
				);
			// Line layout is yyyyMMdd,HH:mm'ss,SV<m_svs>,<provider>,<lat>,<lon>,<HDOP>,<quality>
			// ending in CRLF; the quality is cast to int, so any fraction is dropped.
			sCSV += ",";
			sCSV += dataObj.m_Lat;
			sCSV += ",";
			sCSV += dataObj.m_Lon;
			sCSV += ",";
			sCSV += dataObj.m_HDOP;
			sCSV += ",";
			sCSV += (int)dataObj.m_Quality;
			sCSV += "\r\n";
			
			jbase.SaveTextFileAllAppendNR(this.m_filepath, sCSV);
			
			// Removing the previous Runnable first keeps only one timestamp loop alive, so the
			// 3-second wait restarts from this fix.
			if(this.m_auto_nogpsLog_timer != null){
				BearAruqPlaceActivity.m_handler.removeCallbacks(this.m_auto_nogpsLog_timer);
				m_auto_nogpsLog_timer = null;
			}
			
			//タイマー処理もほしいわ
			m_auto_nogpsLog_timer = new Runnable(){
				@Override
				public void run(){
					//ログファイルにタイムスタンプの記入を行う
					String aLineText;
					aLineText = String.format("++++++------ auto time stump %s  ------++++++\r\n", 
							SYSTEMTIME.GetLocalTimeStringAStc(true , SYSTEMTIME.GetLocalTimeF())[1]);
					jbase.SaveTextFileAllAppendNR( m_filepath, aLineText );
					
					// Reposting itself keeps the stamps coming every 3 seconds until the next
					// dateAppend or close removes it.
					BearAruqPlaceActivity.m_handler.postDelayed(this,3000L);		//3秒後にタイマー実行
				}
			};
			BearAruqPlaceActivity.m_handler.postDelayed(m_auto_nogpsLog_timer,3000L);		//3秒後にタイマー実行
		}
		catch(Throwable e)
		{
			
		}
	}
	
	public void close(){
		if(this.m_auto_nogpsLog_timer != null){
			BearAruqPlaceActivity.m_handler.removeCallbacks(this.m_auto_nogpsLog_timer);
			m_auto_nogpsLog_timer = null;
		}
	}
	
	static public String stcMakePathname(String sOriginal)
	{
		String sResult = "";
		return sResult;
	}

}
