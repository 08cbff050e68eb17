/*
 * Connects to the platform GPS location provider, turns the extras Bundle of each fix into NMEA
 * text for an NmeaListenera engine, and runs a background thread that reads that text back and
 * publishes decoded fixes. Open registers this object as a LocationListener and creates the
 * engine. Each callback optionally appends the raw extras to a log file through SaveLog, then
 * feeds the GGA sentence, satellite arrays and a built GSA sentence to the engine via
 * onLocationChanged2. The RunnableLocationNewSys thread polls the connection and the engine's
 * lines and forwards each new epoch on channel 13. Close drops the manager and engine, which the
 * callback and GetConnection both check.
 */
package zallavan.aruq2017.gpspac;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import zallavan.andaruq.AppBearuqApplication;
import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.JCallBackTrueOrFalse;
import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * スペクトラプロバイダを使う場合の特例製法
 */
public class ASignalControlInnerSpectraProvider extends ASignalControlBase implements LocationListener {
	/**
	 * Non-null only between a successful Open and Close; GetConnection reports exactly this, so
	 * the worker thread keys its polling on it.
	 */
	LocationManager m_LocationManager=null;
	/**
	 * Receives every GGA and GSA line and satellite list built in onLocationChanged2, and serves
	 * them back through GetString; it is null before Open and after Close.
	 */
	public NmeaListenera m_nmeaEngine=null;			//ログ生成
	/**
	 * Copied from the GPS_ROW_SAVE setting in Open; zero makes both SaveLog overloads return at
	 * once, so nothing is written.
	 */
	int m_row_save=0;
	/**
	 * Log target for SaveLog, built in Open from the local time plus the suffix "spectra", which
	 * keeps it apart from the engine's own file ending in "i".
	 */
	String m_row_saveFilename ="";
	RunnableLocationNewSys m_RunnableLocation=null;
	Thread m_look_thread=null;
	/**
	 * コンストラクタ
	 */
	public ASignalControlInnerSpectraProvider(){
		// The watcher thread starts here, before Open; until a connection is reported it only
		// sleeps 500 ms per round.
		m_RunnableLocation=new RunnableLocationNewSys();
		m_look_thread =new Thread(m_RunnableLocation);
		m_look_thread.start();
	}
	
	@Override
	public boolean Open(String referto,Context cntx, JCallBackTrueOrFalse cb) {
		boolean rerr=false;
		// The base class is opened first; m_LocationManager is then cleared so a failed Open
		// leaves GetConnection false.
		super.Open(referto,cntx,cb);
		m_LocationManager=null;
		
		try{
			AppData.SCH2NoToast("ASignalControlInnerSpectraProvider:Open()通過");

			LocationManager lcm= (LocationManager)cntx.getSystemService(Context.LOCATION_SERVICE);
			//GPS機器接続
			boolean connect_ok=false;
			{ 
				// Only a reference string containing "GPS_PROVIDER" connects; any other value
				// leaves connect_ok false, and the finally block below calls Close.
				if(referto.indexOf("GPS_PROVIDER") != -1){
					if(lcm.isProviderEnabled(LocationManager.GPS_PROVIDER)==true){
						// Asks for updates every 1000 ms with no minimum distance, so each fix is
						// delivered. Without a Looper argument, Android delivers callbacks on the
						// calling thread's Looper, so the call throws if that thread has none; the
						// catch then returns false and Close runs.
						lcm.requestLocationUpdates(LocationManager.GPS_PROVIDER,1000,0,this);
						m_nmeaEngine=new	NmeaListenera();
						// The engine gets its own raw-save switch and a file named from the local
						// time with the suffix "i", separate from the "spectra" file used by
						// SaveLog.
						int row_save= AppData.m_Configsys.GetPropInt("GPS_ROW_SAVE");
						String RowSaveFn=AppData.GPSROWSAVEFOLDER+"/"+SYSTEMTIME.GetLocalTime().toString2()+"i";
						m_nmeaEngine.SetRawHozonNextinc(row_save,RowSaveFn);
						m_nmeaEngine.m_GsvControl.LinkUnlinkMM(true);
						connect_ok=true;
					} 
				}
			}
			
			// The manager is stored only after registration succeeded; the rest of the class
			// treats it as the connected flag.
			if(connect_ok==true){
				m_LocationManager=lcm;
				m_row_save= AppData.m_Configsys.GetPropInt("GPS_ROW_SAVE");
				m_row_saveFilename =AppData.GPSROWSAVEFOLDER+"/"+ SYSTEMTIME.GetLocalTime().toString2()+"spectra";
				rerr=true;
			}
		}
		catch (Exception ef){
			AppData.SCH2("ASignalControlInnerSpectraProvider:Open()" + ef.toString());
			rerr=false;
		}
		finally {
			// Any failure, whether thrown or just not connecting, unregisters the listener and
			// releases the engine, so no half-open state is left.
			if(rerr==false){
				Close();
			}
		}
		
		return rerr;
	}
	@Override
	public void Runnablefinish() {
		super.Runnablefinish();
		// Blocks the caller by polling isAlive until run() has left its loop and the thread has
		// ended. In run(), an interrupt during the 500 ms sleep ends the thread through the outer
		// catch, while one during the 60 ms sleep is only logged.
		while(m_look_thread.isAlive()==true){
		}
	}
	@Override
	public boolean GetConnection() {
		boolean rerr=false;
		if(m_LocationManager!=null)rerr=true;
		return rerr;
	}

	@Override
	public String GetString(int linessw) {
		String rerr="";
		try{
			rerr=m_nmeaEngine.GetString(linessw);
		}
		catch(Throwable ef){	AppData.SCH2("ASignalControlInnerSpectraProvider:GetString()" + ef.toString());	rerr="";		}
		return rerr;
	}
	@Override
	public void Close() {
		try{
			AppData.SCH2NoToast("ASignalControlInnerSpectraProvider.Close()（開始）通過");
			if(m_LocationManager!=null){
				try{
					// Unregistering first stops further callbacks from reaching onLocationChanged2
					// while the engine is unlinked and released.
					m_LocationManager.removeUpdates(this);
					if(m_nmeaEngine!=null){
						m_nmeaEngine.m_GsvControl.LinkUnlinkMM(false);
					}
				}
				catch (Exception ef){
					AppData.SCH2("ASignalControlInnerSpectraProvider:Close()" + ef.toString());
				}
				finally{
					// Cleared in finally so even a failing removeUpdates leaves the object closed;
					// a second Close call then does nothing.
					m_LocationManager=null;
					m_nmeaEngine=null;
				}
			}
		}
		catch(Throwable ef){	AppData.SCH2("ASignalControlInnerSpectraProvider.Close()#2" + ef.toString());	}
	}

	@Override
	public void onLocationChanged(Location location) {
		String gpslocationname=new String( location.getProvider());
		// A copy of the fix is stored in the base-class field that the worker thread reads through
		// GetLocationChanged, keeping the provider name ("gps" here) that the worker uses to pick
		// its branch.
		m_ChangedLocation=new Location(location);
		m_ChangedLocation.setProvider(gpslocationname);

		Bundle bun=location.getExtras();

		// The raw extras are logged before parsing, so a record is written even when
		// onLocationChanged2 fails on them.
		SaveLog(bun);
		onLocationChanged2(bun);

	}

	/**
	 * Does the same conversion as onLocationChanged2 for extras already held in a HashMap, but
	 * does not check m_nmeaEngine for null and ignores the checksum result.
	 */
	public void onLocationChanged2A(HashMap<String,Object> bun2) {

		if (bun2 != null) {

			try{

				String ggaMsg = (String) bun2.get("ggaMsg");
				double itibu = 0;//数値化
				if (ggaMsg != null) {
					m_nmeaEngine.SetString(ggaMsg);

					String[] spilt = ggaMsg.split(",");
					if (spilt.length > 8) {
						String G2 = spilt[8];
						if (jbase.DoubleCheck(G2) == true) {
							itibu = Double.parseDouble(spilt[8]);
						}
					}
				}

				Object oo12 = bun2.get("utcTime");

				int[] satellitesAzm = (int[]) bun2.get("satellitesAzm");
				int[] satellitesElv = (int[]) bun2.get("satellitesElv");
				int[] satellitesSnr = (int[]) bun2.get("satellitesSnr");
				boolean[] satellitesUse = (boolean[]) bun2.get("satellitesUse");
				int[] satellitesId = (int[]) bun2.get("satellitesId");
				boolean SetGSVSw=false;

				if(satellitesAzm!=null && satellitesElv !=null && satellitesSnr!=null && satellitesUse!=null){
					if(satellitesAzm.length==satellitesElv.length && satellitesAzm.length==satellitesSnr.length && satellitesAzm.length==satellitesUse.length){
						SetGSVSw=true;
					}
				}

				if(SetGSVSw==true){
					long time=SYSTEMTIME.GetLocalTimeF();
					ArrayList<GSVOneData2018.GSV2018> ggs=new ArrayList<GSVOneData2018.GSV2018>();
					for(int i=0; i < satellitesAzm.length; i++){

						if(satellitesAzm[i]!=0 || satellitesElv[i]!=0 || satellitesSnr[i]!=0 || satellitesUse[i]==true){
							GSVOneData2018.GSV2018 gsv=new GSVOneData2018.GSV2018();
							gsv.id=satellitesId[i];
							gsv.H_KAKU=satellitesAzm[i];
							gsv.K_KAKU=satellitesElv[i];
							gsv.SNR=satellitesSnr[i];
							gsv.m_kind=GSVOneData2018.CheckKindSP20V2(gsv.id);
							gsv.m_Datetime=time;
							gsv.m_used=true;
							if(gsv.SNR>0){
								ggs.add(gsv);
							}
						}
					}
					m_nmeaEngine.SetGsv2018(ggs);
				}

				Object pdopValue=bun2.get("PDOP");
				float	gPDOP=(pdopValue!=null) ? (Float)pdopValue : 0.0f;
				String GSA=String.format(Locale.US, "GPGSA,A,3,0,0,0,0,0,0,0,0,0,0,0,,%.1f,%.1f,%.1f",gPDOP,itibu,0.0);
				String GSASens=String.format("$%s*%s",GSA,smallbase._HexToMozi( jbase._GetCalBCC( jbase.UnicodeToShiftJisMemory(GSA))));
				m_nmeaEngine.SetString(GSASens);
				NmeaListenera.GGA_CheckSumCheck( GSASens);

			}
			catch (Throwable ef2){
				AppData.SCH2(ef2.toString());
			}
		}

	}
	public void onLocationChanged2(Bundle bun2) {

		if (bun2 != null) {
			// A callback arriving after Close finds the engine null and is dropped here.
			if(m_nmeaEngine==null)return;

			try{

				String ggaMsg = (String) bun2.get("ggaMsg");
				double itibu = 0;//数値化
				if (ggaMsg != null) {
					m_nmeaEngine.SetString(ggaMsg);

					// After a comma split, a standard GGA sentence has HDOP at index 8. For
					// "$GPGGA,t,lat,N,lon,E,1,9,0.9,..." the value 0.9 is carried into the GSA
					// sentence below. A non-numeric or missing field leaves it at 0.
					String[] spilt = ggaMsg.split(",");
					if (spilt.length > 8) {
						String G2 = spilt[8];
						if (jbase.DoubleCheck(G2) == true) {
							itibu = Double.parseDouble(spilt[8]);
						}
					}
				}

				Object oo12 = bun2.get("utcTime");

				int[] satellitesAzm = (int[]) bun2.get("satellitesAzm");
				int[] satellitesElv = (int[]) bun2.get("satellitesElv");
				int[] satellitesSnr = (int[]) bun2.get("satellitesSnr");
				boolean[] satellitesUse = (boolean[]) bun2.get("satellitesUse");
				int[] satellitesId = (int[]) bun2.get("satellitesId");
				boolean SetGSVSw=false;

				// The satellite list is rebuilt only when the four per-satellite arrays are
				// present and have equal length; otherwise the engine keeps whatever GSV data it
				// last held.
				if(satellitesAzm!=null && satellitesElv !=null && satellitesSnr!=null && satellitesUse!=null){
					if(satellitesAzm.length==satellitesElv.length && satellitesAzm.length==satellitesSnr.length && satellitesAzm.length==satellitesUse.length){
						SetGSVSw=true;
					}
				}

				if(SetGSVSw==true){
					// One timestamp is shared by every satellite in this batch, so they all belong
					// to the same epoch.
					long time=SYSTEMTIME.GetLocalTimeF();
					ArrayList<GSVOneData2018.GSV2018> ggs=new ArrayList<GSVOneData2018.GSV2018>();
					for(int i=0; i < satellitesAzm.length; i++){

						// The first test passes any slot with any non-zero value, but the SNR test
						// below also has to pass. For example, azimuth 120, elevation 45 and SNR 0
						// is dropped, while SNR 38 is kept, always marked as used.
						if(satellitesAzm[i]!=0 || satellitesElv[i]!=0 || satellitesSnr[i]!=0 || satellitesUse[i]==true){
							GSVOneData2018.GSV2018 gsv=new GSVOneData2018.GSV2018();
							gsv.id=satellitesId[i];
							gsv.H_KAKU=satellitesAzm[i];
							gsv.K_KAKU=satellitesElv[i];
							gsv.SNR=satellitesSnr[i];
							gsv.m_kind=GSVOneData2018.CheckKindSP20V2(gsv.id);
							gsv.m_Datetime=time;
							gsv.m_used=true;
							if(gsv.SNR>0){
								ggs.add(gsv);
							}
						}
					}
					m_nmeaEngine.SetGsv2018(ggs);
				}

				// PDOP defaults to 0 when the extras lack it; the value has to be a Float for the
				// cast to succeed.
				Object pdopValue=bun2.get("PDOP");
				float	gPDOP=(pdopValue!=null) ? (Float)pdopValue : 0.0f;
				// Builds a GSA body with mode A, fix type 3, twelve empty satellite slots, and
				// then PDOP, the GGA value from index 8, and 0.0 for VDOP. For example, PDOP 1.8
				// and 0.9 give "...,,1.8,0.9,0.0". Locale.US keeps '.' as the decimal separator
				// whatever the device locale.
				String GSA=String.format(Locale.US, "GPGSA,A,3,0,0,0,0,0,0,0,0,0,0,0,,%.1f,%.1f,%.1f",gPDOP,itibu,0.0);
				// The checksum is computed by jbase._GetCalBCC over the Shift-JIS bytes of the
				// body between '$' and '*', and rendered by smallbase._HexToMozi.
				String GSASens=String.format("$%s*%s",GSA,smallbase._HexToMozi( jbase._GetCalBCC( jbase.UnicodeToShiftJisMemory(GSA))));
				m_nmeaEngine.SetString(GSASens);
				// The sentence is stored in the engine before it is verified, so a checksum
				// mismatch is only logged, not withheld.
				if(NmeaListenera.GGA_CheckSumCheck( GSASens)==false){
					AppData.SCH2NoToast("GSA生成　checksumエラー");
				}
			}
			catch (Throwable ef2){
				AppData.SCH2NoToast("onLocationChanged2:err");
				AppData.SCH2(ef2.toString());

			}
		}

	}
	/**
	 * Polls the shared state about every 60 ms while connected and turns the engine's GGA and GSA
	 * lines into a GpsSokuiResult2 per new epoch. The loop never ends on its own; only a Throwable
	 * reaching the outer catch stops it.
	 */
	class RunnableLocationNewSys extends ASignalControlBase.SignalRunnable {


		@Override
		public void run() {
			try{
				int connectid=-1;
				SYSTEMTIME loaclZero=new SYSTEMTIME();
				SYSTEMTIME LastDeTime=new SYSTEMTIME();
				loaclZero.Free1970LC();
				while(true){
					if(m_LifeLookingThisPoint.GetConnection()==false){
						Thread.sleep(500);
					}
					else{
						GpsSokuiResult2 newresult=new GpsSokuiResult2();
						Location loc=m_LifeLookingThisPoint.GetLocationChanged();
						if(loc!=null && loc.getProvider()!=null){
							String sc=loc.getProvider();
							// Network fixes are skipped without the 60 ms sleep below, using 500
							// ms instead; only the "gps" provider sets connectid to 0 and leads to
							// decoding.
							if(sc.compareTo("network")==0){
								Thread.sleep(500);
								continue;
							}
							else if(sc.compareTo("gps")==0){
								connectid=0;
							}
							else{
								connectid=-1;
							}
						}
						else{
							connectid=-1;
						}
						if(connectid==0){
							JNmeaLoader hel=new JNmeaLoader();
							JGgaStruct ggaR1=new JGgaStruct();
							ggaR1.m_SVs=0;
							String gga=m_LifeLookingThisPoint.GetString(1);
							boolean Ds_okA=false;
							// Both GPS-only ($GPGGA) and multi-constellation ($GNGGA) talker IDs
							// are decoded; any other first line leaves Ds_okA false.
							if(gga.indexOf("$GPGGA")==0){
								Ds_okA=hel.GGA_Decord_1999(null,ggaR1,gga,1,0.0,new SYSTEMTIME());
							}
							else if(gga.indexOf("$GNGGA")==0){
								Ds_okA=hel.GGA_Decord_1999(null,ggaR1,gga,1,0.0,new SYSTEMTIME());
							}
							// At least four satellites are required for a fix to be published;
							// fewer skip the round.
							if(Ds_okA==true && ggaR1.m_SVs>=4){
								String gsaString=m_LifeLookingThisPoint.GetString(2);
								JDouble PDOP=new JDouble();
								JDouble HDOP=new  JDouble();
								JDouble VDOP=new  JDouble();
								// An empty GSA line leaves PDOP and VDOP at whatever a fresh
								// JDouble holds.
								if(gsaString!=null && gsaString.compareTo("")!=0){

									hel.Format_Decorder_GSA(gsaString,PDOP,HDOP,VDOP);
								}
								boolean rerraga=hel.Tadasii_GGA_RMCLike(gga,newresult);

								if(rerraga==true){
									// The decoded time is converted to local time before the
									// duplicate check, so LastDeTime holds local times as well.
									newresult.m_Time=SYSTEMTIME.SystemTimeToLocalTime(newresult.m_Time);
									newresult.m_svs=ggaR1.m_SVs;
									newresult.m_AntHeight=ggaR1.m_AntHeight;
									newresult.m_BaseID2=ggaR1.m_BaseID2;
									newresult.m_PDOP=PDOP.getValue();
									newresult.m_VDOP=VDOP.getValue();
									// HDOP is taken from the GGA decode, not from the GSA line;
									// only PDOP and VDOP come from GSA.
									newresult.m_HDOP=ggaR1.m_HDOP;
									newresult.m_Quality=ggaR1.m_Quality;
									newresult.m_provider=loc.getProvider();
									newresult.m_hoseiAge=ggaR1.m_hoseiAge;

									// Only a time different from the last published one goes on,
									// so repeated polls of the same GGA line within one 1000 ms
									// update publish once.
									if(LastDeTime.compare(newresult.m_Time, false)==false){

										SYSTEMTIME.SystemTimeToFiletime(LastDeTime);
										SYSTEMTIME.SystemTimeToFiletime(newresult.m_Time);
										String ga=Thread.currentThread().toString();
										// The raw GGA line and the decoded result are both sent on
										// channel 13 before LastDeTime advances.
										AppBearuqApplication.m_wLLChannellGGALog.AddString(13 , gga);
										JGpsDataStaticGroundS.GetSetGroungGpsData(13,newresult, 0);
										LastDeTime=newresult.m_Time;

									}
								}
							}
						}

						// The short pause sets the poll rate while connected; an interrupt here is
						// logged and the loop continues.
						try {
							Thread.sleep(60);
						} catch (InterruptedException e) {
							e.printStackTrace();

							AppData.SCH2("ASignalControlInnerSpectraProvider:特例認定の真上:" +e.toString());
						}

					}
				}
			}
			catch (Throwable ef){
				AppData.SCH2NoToast("ASignalControlInnerSpectraProvider:特例認定:" +ef.toString());
			}
		}
	}

	/**
	 * Appends a readable dump of one extras Bundle to m_row_saveFilename. Fixed keys are written
	 * in groups, one group per line: id, satellite count and GGA; each satellite array; status
	 * through VRMS; battery through version. After a blank line come any keys not consumed.
	 */
	protected void SaveLog(Bundle bun) {
		int row_save=m_row_save;
		if(row_save==0)return;
		try{
			ArrayList<String> SaveDatas=new ArrayList<String>();//ログFILEに保存するデータ
			if(bun!=null){
				StringBuilder writes= new StringBuilder();
				// Starts with every key in the Bundle; each known key removed below, in its given
				// case and in lower case, leaves only the unknown ones for the closing loop.
				HashMap<String,String> outexup=new HashMap<String,String>();

				String[] keep=	bun.keySet().toArray(new String[0]);
				int uu=keep.length;
				SaveDatas.add("\r\n");
				for(int i=0; i < uu; i++ ){
					String ca=keep[i];
					outexup.put(ca, ca);
				}

				String AddDate;
				writes.setLength(0);
				try{
					// A missing key makes the unboxing cast throw, and the catch writes
					// "stationId_err," in place of the value; the same holds for each numeric and
					// array field below.
					int iddd=(Integer)bun.get("stationId");
					outexup.remove("stationId");
					outexup.remove("stationId".toLowerCase());
					AddDate=WriteIntText(writes,"stationId", iddd);
				}
				catch (Throwable ef){
					writes.append("stationId_err,");
				}

				//2
				try{

					int d2 =(Integer)bun.get("satellites");
					outexup.remove("satellites");
					outexup.remove("satellites".toLowerCase());
					AddDate=WriteIntText(writes, "satellites",d2);
				}
				catch (Throwable ef){
					writes.append("satellites_err,");
				}
				//3
				try{

					// A missing String key casts to null without throwing, so the entry is written
					// as "ggaMsg#null," rather than as an error.
					String d5 =(String)bun.get("ggaMsg");
					outexup.remove("ggaMsg");
					outexup.remove("ggaMsg".toLowerCase());
					AddDate=WriteStringText(writes,"ggaMsg",d5);
				}
				catch (Throwable ef){
					writes.append("ggaMsg_err,");
				}

				SaveDatas.add(writes.toString());
				writes.setLength(0);
				//4
				try{
					int[] d5 =(int[])bun.get("satellitesAzm");
					outexup.remove("satellitesAzm");
					outexup.remove("satellitesAzm".toLowerCase());
					// For example, satellitesAzm {120, 45} is written as
					// "satellitesAzm#0:120,1:45,".
					AddDate=WriteIntAText(writes,"satellitesAzm",d5);
				}
				catch (Throwable ef){
					writes.append("satellitesAzm_err,");
				}

				SaveDatas.add(writes.toString());
				writes.setLength(0);
				//5
				try{
					int[] d5 =(int[])bun.get("satellitesElv");
					outexup.remove("satellitesElv");
					outexup.remove("satellitesElv".toLowerCase());
					AddDate=WriteIntAText(writes,"satellitesElv",d5);
				}
				catch (Throwable ef){
					writes.append("satellitesElv_err,");
				}

				SaveDatas.add(writes.toString());
				writes.setLength(0);
				//6
				try{
					int[] d5 =(int[])bun.get("satellitesSnr");
					outexup.remove("satellitesSnr");
					outexup.remove("satellitesSnr".toLowerCase());
					AddDate=WriteIntAText(writes,"satellitesSnr",d5);
				}
				catch (Throwable ef){
					writes.append("satellitesSnr_err,");
				}

				SaveDatas.add(writes.toString());
				writes.setLength(0);
				//7
				try{
					boolean[] d5 =(boolean[])bun.get("satellitesUse");
					outexup.remove("satellitesUse");
					outexup.remove("satellitesUse".toLowerCase());
					AddDate=WriteBooleanAText(writes,"satellitesUse",d5);
				}
				catch (Throwable ef){
					writes.append("satellitesUse_err,");
				}

				SaveDatas.add(writes.toString());
				writes.setLength(0);
				//8
				try{
					int[] d5 =(int[])bun.get("satellitesId");
					outexup.remove("satellitesId");
					outexup.remove("satellitesId".toLowerCase());
					AddDate=WriteIntAText(writes,"satellitesId",d5);
				}
				catch (Throwable ef){
					writes.append("satellitesId_err,");
				}
				SaveDatas.add(writes.toString());
				writes.setLength(0);

				//9

				try{
					int gps_status=(Integer)bun.get("status");
					outexup.remove("status");
					outexup.remove("status".toLowerCase());
					AddDate=WriteIntText(writes,"status", gps_status);
				}
				catch (Throwable ef){
					writes.append("status_err,");
				}

				//10
				try{
					double gps_status=(Double)bun.get("geoidalSeparation");
					outexup.remove("geoidalSeparation");
					outexup.remove("geoidalSeparation".toLowerCase());
					AddDate=WriteDoubleText(writes,"geoidalSeparation", gps_status);
				}
				catch (Throwable ef){
					writes.append("geoidalSeparation_err,");
				}
				//11
				try{
					int gps_status=(Integer)bun.get("satellitesView");
					outexup.remove("satellitesView");
					outexup.remove("satellitesView".toLowerCase());
					AddDate=WriteIntText(writes,"satellitesView", gps_status);
				}
				catch (Throwable ef){
					writes.append("satellitesView_err,");
				}
				//12
				try{
					float d12=(Float)bun.get("age");
					outexup.remove("age");
					outexup.remove("age".toLowerCase());
					AddDate=WriteFloatText(writes, "age" ,  d12);
				}
				catch (Throwable ef){
					writes.append("age_err,");
				}
				//13
				try{
					float d13=(Float)bun.get("PDOP");
					outexup.remove("PDOP");
					outexup.remove("PDOP".toLowerCase());
					AddDate=WriteFloatText(writes, "PDOP" , d13);
				}
				catch (Throwable ef){
					writes.append("PDOP_err,");
				}
				//14

				try{
					float d14=(Float)bun.get("VRMS");
					outexup.remove("VRMS");
					outexup.remove("VRMS".toLowerCase());
					AddDate=WriteFloatText(writes, "VRMS" , d14);
				}
				catch (Throwable ef){
					writes.append("VRMS_err,");
				}
				SaveDatas.add(writes.toString());
				writes.setLength(0);

				//15
				try{

					int  d15=(Integer)bun.get("battery");
					outexup.remove("battery");
					outexup.remove("battery".toLowerCase());
					AddDate=WriteIntText(writes, "battery" ,d15);
				}
				catch (Throwable ef){
					// The battery, battery_2, externalPower and version fallbacks write the bare
					// key with a comma, without the "_err" suffix the earlier fields use.
					writes.append("battery,");
				}
				//16
				try{
					int d16=(Integer)bun.get("battery_2");
					outexup.remove("battery_2");
					outexup.remove("battery_2".toLowerCase());
					AddDate=WriteIntText(writes,"battery_2", d16);
				}
				catch (Throwable ef){
					writes.append("battery_2,");
				}
				//17
				try{
					int d17=(Integer)bun.get("externalPower");
					outexup.remove("externalPower");
					outexup.remove("externalPower".toLowerCase());
					AddDate=WriteIntText(writes, "externalPower",d17);
				}
				catch (Throwable ef){
					writes.append("externalPower,");
				}
				//18
				try{
					String d18=(String)bun.get("version");
					outexup.remove("version");
					outexup.remove("version".toLowerCase());
					AddDate=WriteStringText(writes,"version",  d18);
				}
				catch (Throwable ef){
					writes.append("version,");
				}
				SaveDatas.add(writes.toString());
				writes.setLength(0);

				// The remaining keys were not handled above; each is written on its own line with
				// its key, and a String value is added after a colon.
				keep=	outexup.keySet().toArray(new String[0]);
				uu=keep.length;
				SaveDatas.add("\r\n");
				for(int i=0; i < uu; i++ ){
					Object gg=bun.get(keep[i]);
					String ts=gg.getClass().getName();
					String ff=keep[i];
					if(ts.compareTo("Integer")==0){
						ff+=":"+String.valueOf((Integer)gg);
					}
					if(ts.compareTo("java.lang.String")==0){
						ff+=":"+String.valueOf((String)gg);
					}

					SaveDatas.add(ff+"\r\n");
				}
			}
			else{
				// A null Bundle still produces one timestamped line, so gaps in the callbacks show
				// in the log.
				SaveDatas.add(SYSTEMTIME.GetLocalTime().toString()+"#"+"bun"+" = null");
			}
			jbase.SaveTextFileAllAppend( m_row_saveFilename ,	SaveDatas ) ;

		}
		catch (Throwable ef){
			String ga=ef.toString();
			AppData.SCH2(ga);
		}

	}
	/**
	 * Writes the same fixed groups as the Bundle version, from a HashMap, with no pass over
	 * leftover keys.
	 */
	protected void SaveLog(HashMap<String,Object> bun) {
		int row_save=m_row_save;
		if(row_save==0)return;
		try{

			ArrayList<String> SaveDatas=new ArrayList<String>();//ログFILEに保存するデータ
			if(bun!=null){

				StringBuilder writes= new StringBuilder();
				String AddDate;
				writes.setLength(0);
				try{

					int d1 =(Integer)bun.get("stationId");
					AddDate=WriteIntText(writes, "stationId",d1);
				}
				catch (Throwable ef){
					writes.append("stationId_err,");
				}

				//2
				try{

					int d2 =(Integer)bun.get("satellites");
					AddDate=WriteIntText(writes, "satellites",d2);
				}
				catch (Throwable ef){
					writes.append("satellites_err,");
				}
				//3
				try{

					String d3 =(String)bun.get("ggaMsg");
					AddDate=WriteStringText(writes,"ggaMsg",d3);
				}
				catch (Throwable ef){
					writes.append("ggaMsg_err,");
				}
				SaveDatas.add(writes.toString());
				writes.setLength(0);

				//4
				try{

					int[] d5 =(int[])bun.get("satellitesAzm");
					AddDate=WriteIntAText(writes,"satellitesAzm",d5);
				}
				catch (Throwable ef){
					writes.append("satellitesAzm_err,");
				}
				SaveDatas.add(writes.toString());
				writes.setLength(0);
				//5
				try{

					int[] d5 =(int[])bun.get("satellitesElv");
					AddDate=WriteIntAText(writes,"satellitesElv",d5);
				}
				catch (Throwable ef){
					writes.append("satellitesElv_err,");
				}
				SaveDatas.add(writes.toString());
				writes.setLength(0);
				//6
				try{

					int[] d5 =(int[])bun.get("satellitesSnr");
					AddDate=WriteIntAText(writes,"satellitesSnr",d5);
				}
				catch (Throwable ef){
					writes.append("satellitesSnr_err,");
				}
				SaveDatas.add(writes.toString());
				writes.setLength(0);
				//7
				try{

					boolean[] d5 =(boolean[])bun.get("satellitesUse");
					AddDate=WriteBooleanAText(writes,"satellitesUse",d5);
				}
				catch (Throwable ef){
					writes.append("satellitesUse_err,");
				}
				SaveDatas.add(writes.toString());
				writes.setLength(0);
				//8
				try{

					int[] d5 =(int[])bun.get("satellitesId");
					AddDate=WriteIntAText(writes,"satellitesId",d5);
				}
				catch (Throwable ef){
					writes.append("satellitesId_err,");
				}
				SaveDatas.add(writes.toString());
				writes.setLength(0);

				//9

				try{
					int gps_status=(Integer)bun.get("status");
					AddDate=WriteIntText(writes,"status", gps_status);
				}
				catch (Throwable ef){
					writes.append("status_err,");
				}

				//10
				try{
					double gps_status=(Double)bun.get("geoidalSeparation");
					AddDate=WriteDoubleText(writes,"geoidalSeparation", gps_status);
				}
				catch (Throwable ef){
					writes.append("geoidalSeparation_err,");
				}
				//11
				try{
					int gps_status=(Integer)bun.get("satellitesView");
					AddDate=WriteIntText(writes,"satellitesView", gps_status);
				}
				catch (Throwable ef){
					writes.append("satellitesView_err,");
				}
				//12
				try{
					float d12=(Float)bun.get("age");
					AddDate=WriteFloatText(writes, "age" ,  d12);
				}
				catch (Throwable ef){
					writes.append("age_err,");
				}
				//13
				try{
					float d13=(Float)bun.get("PDOP");
					AddDate=WriteFloatText(writes, "PDOP" , d13);
				}
				catch (Throwable ef){
					writes.append("PDOP_err,");
				}
				//14
				try{
					float d14=(Float)bun.get("VRMS");
					AddDate=WriteFloatText(writes, "VRMS" , d14);
				}
				catch (Throwable ef){
					writes.append("VRMS_err,");
				}
				SaveDatas.add(writes.toString());
				writes.setLength(0);

				//15
				try{

					int  d15=(Integer)bun.get("battery");
					AddDate=WriteIntText(writes, "battery" ,d15);
				}
				catch (Throwable ef){
					writes.append("battery,");
				}
				//16
				try{
					int d16=(Integer)bun.get("battery_2");
					AddDate=WriteIntText(writes,"battery_2", d16);
				}
				catch (Throwable ef){
					writes.append("battery_2,");
				}
				//17
				try{
					int d17=(Integer)bun.get("externalPower");
					AddDate=WriteIntText(writes, "externalPower",d17);
				}
				catch (Throwable ef){
					writes.append("externalPower,");
				}
				//18
				try{
					String d18=(String)bun.get("version");
					AddDate=WriteStringText(writes,"version",  d18);
				}
				catch (Throwable ef){
					writes.append("version,");
				}
				SaveDatas.add(writes.toString());
				writes.setLength(0);
			}
			else{
				SaveDatas.add(SYSTEMTIME.GetLocalTime().toString()+"#"+"bun"+" = null");
			}
			jbase.SaveTextFileAllAppend( m_row_saveFilename ,	SaveDatas ) ;

		}
		catch (Throwable ef){
			String ga=ef.toString();
			AppData.SCH2(ga);
		}

	}
	/**
	 * Each writer formats "Tag#value," and both appends it to builds when that is non-null and
	 * returns it. For example, age 1.5 gives "age#1.5000,". The default locale is used, so the
	 * decimal separator follows the device.
	 */
	public String WriteFloatText(StringBuilder builds,String Tag,float d){
		String Rerr=String.format("%s#%.4f,",Tag,d);
		if(builds!=null)builds.append(Rerr);
		return Rerr;
	}
	public  String WriteDoubleText(StringBuilder builds,String Tag,double d){
		String Rerr=String.format("%s#%.6f,",Tag,d);
		if(builds!=null)builds.append(Rerr);
		return Rerr;
	}
	public  String WriteStringText(StringBuilder builds,String Tag,String d){
		String Rerr=String.format("%s#%s,",Tag,d);
		if(builds!=null)builds.append(Rerr);
		return Rerr;
	}
	public  String WriteIntText(StringBuilder builds,String Tag,int d){
		String Rerr=String.format("%s#%d,",Tag,d);
		if(builds!=null)builds.append(Rerr);
		return Rerr;
	}
	/**
	 * Each element is written with its index, "i:value,", so slots stay lined up across the
	 * parallel satellite arrays in the log. A null array throws here, and the callers turn that
	 * into their "_err," text.
	 */
	public  String WriteIntAText(StringBuilder builds,String Tag,int d[]){
		StringBuilder bu=new StringBuilder();
		bu.append(	String.format("%s#",Tag));
		for(int i=0; i < d.length ; i++){
			bu.append(	String.format("%d:%d,",i,d[i]));
		}
		String Rerr=bu.toString();
		if(builds!=null)builds.append(Rerr);
		return Rerr;
	}
	/**
	 * Written the same way as WriteIntAText, so Use entries line up by index with the Azm, Elv,
	 * Snr and Id lines.
	 */
	public  String WriteBooleanAText(StringBuilder builds,String Tag,boolean d[]){
		StringBuilder bu=new StringBuilder();
		bu.append(String.format("%s#",Tag));
		for(int i=0; i < d.length ; i++){
			if(d[i]==true){
				bu.append(	String.format("%d:true,",i));
			}
			else{
				bu.append(	String.format("%d:false,",i));
			}
		}
		String Rerr=bu.toString();
		if(builds!=null)builds.append(Rerr);
		return Rerr;
	}

	@Override
	public void onStatusChanged(String s, int i, Bundle bundle) {
	}

	@Override
	public void onProviderEnabled(String s) {
	}

	@Override
	public void onProviderDisabled(String s) {
	}

}
