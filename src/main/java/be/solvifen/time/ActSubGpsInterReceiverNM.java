/*
 * Transparent activity that checks that the GPS provider is enabled and, if not, shows a dialog
 * and finishes. ExecGps creates a GpsInterGet and polls its NMEA slots every 100 ms. Slot 0 is
 * read as a GSV sentence for the satellites in view, slot 1 as GGA for the satellites in use, and
 * slot 3 as RMC for the time. Once GGA decodes with more than 4 satellites and RMC gives a year
 * from 2017 to 2099, the local time is shown and placed in ActStarter.m_ResultIntent, and polling
 * stops. The static texts m_outext1 and m_outext2 are shared with the view, and finish resets
 * them.
 */
package be.solvifen.time;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.LinearLayout;

import be.solvifen.time.gpsnmea.GpsInterGet;
import be.solvifen.time.gpsnmea.JNmeaLoader;
import be.solvifen.time.support.Dismiss2;
import be.solvifen.time.support.JAlertDialog2;
import be.solvifen.time.support.JGgaStruct;
import be.solvifen.time.support.JTerminalEnviron;
import be.solvifen.time.support.Runnable2;
import be.solvifen.time.support.Runnable3;
import zallavan.aruq2017.gpspac.SYSTEMTIME;
import be.solvifen.time.support.smallbase;

public class ActSubGpsInterReceiverNM extends Activity
{
	static Handler m_handler = new Handler();
	/**
	 * Counts live instances. ExecGps decodes only when exactly one exists.
	 */
	public static int m_Actcnt=0;
	public boolean direct_messageBoxInitial = false;
	
	public ViewSubGpsInterReceiverNM m_mainwind = null;
	
	@Override
	protected void onDestroy() 
	{
		m_Actcnt--;
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		m_Actcnt++;
		JTerminalEnviron.isHardInitInfo(this);
		    		
   		m_mainwind = new ViewSubGpsInterReceiverNM(this);
   		//バックグランドを透過にする設定
   		m_mainwind.setBackgroundColor(Color.parseColor("#00000000"));
   		
   		setContentView(m_mainwind, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT));
   		
        // 1 means the GPS provider is on; any other value shows a dialog and skips normal startup.
        int GPSWakeState =CheckisGPS();
	if(GPSWakeState!= 1)
	{
		direct_messageBoxInitial = true;

		m_handler.post(new Runnable2(GPSWakeState){
		    public void run() 
	        {
		    	// -1 means GPS is off, so the dialog offers the location settings screen;
		    	// otherwise no location service exists. In both cases the activity finishes.
		    	if(((Integer)m_HolderObject).intValue() == -1)
		    	{
	   		   		JAlertDialog2.showMessageType2Dismiss(ActSubGpsInterReceiverNM.this, "位置情報設定",
			   		"現在、GPSでの位置情報取得がOFFになっています。\nGPS位置情報をONにし、再起動してください。",
			   		"設定",
		        	"終了",
						new Dismiss2() {
						    public void DissmasFunction(Bundle InData, boolean isMainThread) {
						    	if(InData!=null)
		    					{
						    		// When the bundle's "result" flag is true, the location
						    		// settings screen is opened before finishing.
						    		boolean presetPushOk = InData.getBoolean("result");
		    						if(presetPushOk)
		    						{
		    							Intent setting = null;
		    							try{
		    								setting = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		    								startActivity(setting);
		    				   			}catch(ActivityNotFoundException e)
		    				   			{
		    				   			}
		    						}
		    					}
						    	finish();
						    	return ;
						} } );
	        	}
		    	else
		    	{
	   		   		JAlertDialog2.showHaiDismiss(ActSubGpsInterReceiverNM.this, "位置情報設定",
	   		   				"位置情報機能がないため、使用できません",
						new Dismiss2() {
							    public void DissmasFunction(Bundle InData, boolean isMainThread) {
								    finish();
								    	return ;
							    } 
						}
						);
		    	}
	        }
		});
		return ;
	}
	}

	@Override
	public void finish() 
	{
		// Resets the shared texts so the next screen starts from the placeholders. It also clears
		// the kick-off activity so pending ExecGps polls stop at their next tick.
		ViewSubGpsInterReceiverNM.m_outext1 = "取得中";
		ViewSubGpsInterReceiverNM.m_outext2 = "----/--/-- --:--:--";
		ActStarter.ReSetkichOff();
		super.finish();
	}
	
	int CheckisGPS()
	{
		LocationManager myLM = (LocationManager)getSystemService(LOCATION_SERVICE);
		// Returns -2 without a LocationManager and -1 when the GPS provider is disabled.
		if(myLM == null) return -2;
		if (!myLM.isProviderEnabled(LocationManager.GPS_PROVIDER)) return -1;
		return 1;
	}
	
	public static void ExecGps(Activity fondfuction)
	{
		final Activity flinishfunc = fondfuction;

		GpsInterGet myGpswind = new GpsInterGet();
		myGpswind.onCreate(flinishfunc);
		
		Runnable3 r6 = new Runnable3(myGpswind, flinishfunc)
		{
		    public void run() 
			{
				GpsInterGet naiteiClass = (GpsInterGet)m_HolderObject;
				Activity localAct = (Activity)m_HolderObject2;
				
				try
				{
 					// The loop ends, without re-posting, once the kick-off activity is no longer
 					// this one.
 					if(!ActStarter.KickOffActCompare(localAct))
					{
						return ;
					}
 					// With any other instance count, decoding is skipped but polling continues.
 					if(ActSubGpsInterReceiverNM.m_Actcnt==1)
 					{
					String numbderOfaccessSat = "0";
					
					//取得衛星数
					String GPRMCdata = naiteiClass.m_nmeaEngine.GetString(0);
					{
						if(GPRMCdata.indexOf("$GPGSV") == 0)
						{
							numbderOfaccessSat = GetNumberByGSVData(GPRMCdata);
						}
					}
					{
						String pacman = naiteiClass.m_nmeaEngine.GetString(1);
						JNmeaLoader checker = new JNmeaLoader();
						JGgaStruct temptacker = new JGgaStruct();
						boolean resultMess = true;
						boolean getStatGGA = false;
						if(pacman.indexOf("$GPGGA") == 0)
						{
							resultMess = checker.GGA_Decord_1999(null, temptacker, pacman, 1, 0, new SYSTEMTIME());
							
							ViewSubGpsInterReceiverNM castctrl = (ViewSubGpsInterReceiverNM)LinearLayoutMahoIku.GetEnableMainWindow();
							ViewSubGpsInterReceiverNM.m_outext1 = "取得中\r\n"
									+"取得衛星数("+numbderOfaccessSat +")\r\n"
							   		+String.format("使用衛星数(%d)",temptacker.m_SVs);
							ViewSubGpsInterReceiverNM.SetDisptext(castctrl);
							// Needs more than 4 satellites in use, so a count of exactly 4 never
							// proceeds to RMC.
							getStatGGA = resultMess && (temptacker.m_SVs > 4);
						}
						
						pacman = naiteiClass.m_nmeaEngine.GetString(3);
						if(pacman.indexOf("$GPRMC") == 0
							&& getStatGGA
							)
						{
							SYSTEMTIME myRMCtime =  new SYSTEMTIME();
							if(checker.Tadasii_RMC(pacman, myRMCtime))
							{
								// Only years 2017 to 2099 are accepted; anything else keeps
								// polling.
								if(myRMCtime.wYear <= 2016
									|| myRMCtime.wYear >= 2100) 
								{
									//不正な値は通さない
								}
								else
								{
									myRMCtime = smallbase.SystemTimeToLocalTime(myRMCtime);
									
									ViewSubGpsInterReceiverNM.m_outext1 = "取得成功\r\n"
											+"取得衛星数("+numbderOfaccessSat +")\r\n"
											+String.format("使用衛星数(%d)",temptacker.m_SVs);
									ViewSubGpsInterReceiverNM.m_outext2 =
											String.format("%4d/%02d/%02d %02d:%02d:%02d",myRMCtime.wYear, myRMCtime.wMonth, myRMCtime.wDay,myRMCtime.wHour,myRMCtime.wMinute,myRMCtime.wSecond);

									// Same fields as the display text, comma separated with zero
									// padding, for callers to parse.
									String desk2Return = String.format("%4d,%02d,%02d,%02d,%02d,%02d",myRMCtime.wYear, myRMCtime.wMonth, myRMCtime.wDay,myRMCtime.wHour,myRMCtime.wMinute,myRMCtime.wSecond);
									ViewSubGpsInterReceiverNM castctrl = (ViewSubGpsInterReceiverNM)LinearLayoutMahoIku.GetEnableMainWindow();
									ViewSubGpsInterReceiverNM.SetDisptext(castctrl);

									// Relabels the dialog's negative button to OK now that a time
									// has been obtained.
									castctrl.m_ProgressDialog.getButton(android.app.ProgressDialog.BUTTON_NEGATIVE).setText("OK");
									
									Bundle bundle = new Bundle();
									bundle.putString("key.StringData", ViewSubGpsInterReceiverNM.m_outext2);
									bundle.putString("key.StringData2", desk2Return);
				                 	ActStarter.m_ResultIntent.putExtras(bundle);
				                 	
				                 	//取得成功したので再実行しない
				                 	return ;
								}
							}
						}
					}
 					}
				}catch(Throwable u)
				{
				    {
						// Any exception reports "error" and stops polling. ActStarter relaunches
						// when RetryMode is "1".
						ViewSubGpsInterReceiverNM.m_outext1 = "error";
						ViewSubGpsInterReceiverNM.m_outext2 = "----/--/-- --:--:--";
						ViewSubGpsInterReceiverNM castctrl = (ViewSubGpsInterReceiverNM)LinearLayoutMahoIku.GetEnableMainWindow();
						ViewSubGpsInterReceiverNM.SetDisptext(castctrl);
						Bundle bundle = new Bundle();
	        			bundle.putString("key.StringData", "error");
	                 	ActStarter.m_ResultIntent.putExtras(bundle);
	                 	//▼終了
	                 	return;
				    }
				}
				
				// No valid fix yet, so poll again in 100 ms.
				m_handler.postDelayed(this, 100);
			}
		};
	    m_handler.postDelayed(r6, 100);
	}
	
	/**
	 * Returns the field between the third and fourth commas. For "$GPGSV,3,1,11," the loop ends
	 * with pos0=10 and ind=13, giving "11". Parsing drops leading zeros, so "09" becomes "9". With
	 * fewer than four commas the result is null, and a non-numeric field throws
	 * NumberFormatException, which the caller handles as an error.
	 */
	private static String GetNumberByGSVData(String data)
	  {
	    int ind = -1;
	    int pos0 = -1;
	    for (int i = 0; i < 4; i++)
	    {
	      pos0 = ind;
	      ind = data.indexOf(",", ind + 1);
	      if (ind == -1) {
	        break;
	      }
	    }
	    if (ind == -1) {
	      return null;
	    }
	    return String.valueOf(Integer.parseInt(data.substring(pos0 + 1, ind)));
	  }
}
