/*
 * Tracks a 70-hour allowance for running without a GPS or NTP time fix, stored in
 * AppData.m_ConfigInterData and saved under "gpsinfo". A new fix records its time with 4200
 * allowed minutes and none used. InnnerTimer70Check permits use while allowed minus used stays
 * positive; otherwise it clears the data and shows a dialog.
 */
package zallavan.aruq2017.kidoSecu;

import android.content.Context;

import zallavan.andaruq.AppData;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.SYSTEMTIME;

public class JSecuInter70 
{
	public String m_GpsKigen_NowGps="";
	public String m_GpsKigen_BufferTime="";
	
	public static void saveAreaClear()
	{
		AppData.m_ConfigInterData.put("GPS基準タイム", "");
		AppData.m_ConfigInterData.put("GPS有効タイム分", "");
		AppData.m_ConfigInterData.put("GPS稼動タイム分", "");
		AppData.m_ConfigInterData.put("GPS基準LONG", "0");
		AppData.m_ConfigInterData.SaveMap("gpsinfo");
	}

	public static void saveAreaNewContetUpsaver(String d)
	{
		AppData.m_ConfigInterData.put("GPS基準タイム", d );
		AppData.m_ConfigInterData.put("GPS有効タイム分", "4200");
		AppData.m_ConfigInterData.put("GPS稼動タイム分", "0");
		// If parsing fails or gives 0, "GPS基準LONG" keeps its previous value while the other keys
		// are still saved.
		String abcd=SYSTEMTIME.ParsePrepareDateTime(d);
		try {
			SYSTEMTIME c=SYSTEMTIME.ParseDate(abcd);
			long k=SYSTEMTIME.SystemTimeToFiletime(c);
			if(k!=0)
			{
				AppData.m_ConfigInterData.SetPropLong("GPS基準LONG",k);
			}
		}catch(Throwable dx){
		}
		AppData.m_ConfigInterData.SaveMap("gpsinfo");
	}
	
	public boolean InnnerTimer70Check(Context ifcontext,Dismiss2 inobj_control)
	{
		 String keigen1 = AppData.m_ConfigInterData.GetPropString("GPS基準タイム");
		 int ff=AppData.m_ConfigInterData.GetPropInt("GPS有効タイム分");
		 int ff2=AppData.m_ConfigInterData.GetPropInt("GPS稼動タイム分");
		 // Remaining minutes; e.g. 4200 allowed and 300 used leave 3900, shown as "65時間(3900分)".
		 int hoseityuu=ff-ff2;
		 
		if (keigen1.compareTo("") != 0)
		{
			if (hoseityuu > 0)
			{
				int hour = hoseityuu / 60;
				 this.m_GpsKigen_NowGps = "未取得";
				    this.m_GpsKigen_BufferTime = String.format("%d時間(%d分)", hour, hoseityuu);
				 return true;
			}
			else
			{
				if (hoseityuu <= 0)
				{
					saveAreaClear();
				}
				
				 JAlertDialog2.showHaiDismiss(ifcontext,"確認","GPS/NTP無しでの使用できる猶予期限が過ぎました。\r\n70時間猶予のため時刻取得が必要です。",inobj_control);
				 return false;
			}
		}
		else
		{
			 // An empty base time means no fix has been stored, so use is refused.
			 JAlertDialog2.showHaiDismiss(ifcontext,"確認","GPS/NTP無しでの使用する猶予期限が未取得です。\r\n70時間猶予のため時刻取得が必要です。",inobj_control);
			 return false;
		}
	}
}
