/*
 * Holds process-wide static configuration and path strings, plus logging and folder helpers. The
 * logging methods build a line from the local time, up to three calling frames taken from a fresh
 * stack trace, and the message. They append it to CATCH_INFO_FILE, or to TEN_DEEPINFOFILE for
 * SCH3, then request a media scan when the main activity pointer is set. Folder checks and data
 * initialisation are delegated to a registered CheckCreateFolderListener. Data paths start from
 * the storage root returned by jbase.CheckSDCard, so the folder fields must be assigned before
 * use.
 */
package zallavan.andaruq;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

import zallavan.aruq2017.base3.JCompassCalBuffaringAvg;
import zallavan.aruq2017.base3.JResultSupply;
import zallavan.aruq2017.gpspac.SYSTEMTIME;
import zallavan.aruq2022.jniclass;

import selleNo.be.hm.base2.COnClickWait;
import selleNo.be.hm.base2.JMapStringToString;
import selleNo.be.hm.base2.JMapStringToStringInternal;
import selleNo.be.hm.base2.jbase;

import java.io.File;
import java.util.ArrayList;

public class AppData {
    public static final int APPLYX_OF_KIDO_MAE = 0;
    public static final int APPLYX_OF_NORMAL = 11;
    public static COnClickWait m_cClickWait = new COnClickWait();
    private static  CheckCreateFolderListener m_CheckCreateFolderListener = null; 
    /**
     * GetInterDiskPath dereferences this, so it must be set before that call.
     */
    public static Context m_appContext = null ;
      
    public static  String      m_Version                    = "";
    public static  int         m_xApplyMode                 = 0;
    public static String      SD_CONFIGFILEName            = "";
    public static String SD_CONFIGFILENameKiteiName = "";
    public static String SD_MasterXlsDataHeader = "";
    public static String 	  CACHCEInterDConfing = "";
    public static String DATAFOLDER = "";
    public static String GPSROWSAVEFOLDER ="";
    public static String GPSGGALOGFOLDER ="";
    public static String FICT_LOG_CSVFOLDER ="";
    public static String DATA_EXT = "";
    public static String DATA_BACKLAYER_EXT = "";
    public static String PHOTFOLDER = "";
    public static String LOGFOLDER = "";
    /**
     * Target of SCH2, SCH2DT, SCH2NoToast and SCH2NoToastmm; a null value makes them write
     * nothing.
     */
    public static String CATCH_INFO_FILE = "";
    /**
     * Target of SCH3, which writes nothing while this is null.
     */
    public static String TEN_DEEPINFOFILE = "";
    public static String GPSTAN_ARRAY="";
    public static String COMPASS_EXPORTFOLDER_4ASSIST=""; 
    public static String COMPASS_EXPORT_WM=""; 
    public static String COMPASS_EXPORT_WM60="";
    public static String RASTER_MULTI_FOLDER="";
    public static String RASTER_ONE_FOLDER="";
    public static String   DocumenBackupDataFolder ="";
    public static String   VECTOR_IMPORT  ="";
    public static String   VECTOR_SHPEXPORT   ="";
    public static String   VECTOR_CSVEXPORT =""; 
    public static String   VECTOR_CSVIMPORT ="";
    public static String   VECTOR_SIMAEXPORT ="";
    public static String   VECTOR_NAVI_CSVIMPORT ="";
    public static String   ONLINE_MAP_CACHE_FOLDER ="";
	public static  String  PATH_OF_KUI = "";
    public static  String  PATH_OF_GENBA = "";
    public static  String  PATH_OF_NTRIP = "";
    public static  String  ZOKSEI_PATHFILENAME ="";
    public static String  SMZ_DEFAULTSMZ = "default.smz";
    public static String      ZIP_ON_SD_IMPORT_PATH = "";
    public static String      APP_SDCARD_RASTERS_PATH  = "";
    public static JCompassCalBuffaringAvg m_Hoi_Sensor2 = null;

	static int m_Debug = 0;

	public static JMapStringToString  m_Configsys = new JMapStringToString();
	public static JMapStringToStringInternal  m_ConfigInterData = new JMapStringToStringInternal();

	/**
	 * Becomes true only in Datainitial, and only when no listener is registered.
	 */
	static boolean m_DatainitialSuccessed = false;

        public static void SetOnCheckCreateFolderListener(	CheckCreateFolderListener	 listener){
         AppData.m_CheckCreateFolderListener = listener;
    }
		
/**
 * Logs without a toast the difference of the two counts divided by 10,000,000, with three
 * decimals; for example 0 and 25,000,000 log [2.500].
 */
public static void SCH2TimeSaEasyNoToast(String kakisijiti,long kaishiti,long saisyuti){
    SCH2NoToast(kakisijiti + String.format("#処理時間[%.3f]", (double)(saisyuti - kaishiti) / (double)10000000));	

}



/**
 * Fixed at false, so the SCH2 family logs full class.method names and debug-only branches are
 * skipped.
 */
public static boolean GetDebugMode(){
	return false;//☆トースト非表示
	
}


static public boolean SCH2TimeSaEasyNoToastSEC(String kakisijiti,long kaishiti,long saisyuti,double inTime){

	
	// With GetDebugMode returning false this block is skipped and false is returned; otherwise it
	// logs when inTime is 0 or the scaled difference exceeds it.
	if(GetDebugMode()){
	double dCalc=(double)(saisyuti - kaishiti) / (double)10000000;
 if(inTime==0||dCalc>inTime){
	SCH2NoToast(kakisijiti + String.format("#処理時間[%.3f]", dCalc));	
    return true;
 }
 

	m_Debug++;
	}

	return false;	
}
/**
 * Reports total device memory in GB and the native allocation figure from jniclass in GB and whole
 * MB, with one GB taken as 1024^3 bytes.
 */
public static String  GetMemory(Activity parentom){
    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

    double natyiutside = jniclass.MallocAllSizeMainSide();
    ActivityManager am =
        (ActivityManager)parentom.getSystemService(Context.ACTIVITY_SERVICE);
    am.getMemoryInfo(memoryInfo);
    String kaoto = "GetMemory#[TotalMem]" + String.format("%.5fGB",
        (double)memoryInfo.totalMem / (double)(1024*1024*1024));
    kaoto = kaoto + String.format("[NDK_alloc量]%.5fGB",
        (double)natyiutside / (double)(1024*1024*1024));
    kaoto = kaoto + String.format("[NDK_alloc量]%dMB",
        (int)(natyiutside / (double)(1024*1024)));
    jniclass.MallocAllSizeMainSide();
    jniclass.MallocTest(300000000);
    jniclass.MallocAllSizeMainSide();
    jniclass.MallocFree();
    return kaoto;
}

//メッセージを呼び出し元の情報と共にCATCH_INFO_FILEへ追記する。
	public static void SCH2(String kaki){
		
		// m_Debug is bumped for every message except the startup one; a message containing
		// OutOfMemoryError gets the memory report appended before it is shown and saved.
		try{
		String komozi="";
		 if(kaki.compareTo("AndroidARUQ起動")!=0){
			 m_Debug++;
		 }
		 if(kaki.indexOf("OutOfMemoryError")!=-1){
			 m_Debug++;
			kaki=kaki + GetMemory(ActAndAruqActivity.m_stcpappPointa);
		 }
		try{
			if(ActAndAruqActivity.m_stcpappPointa!=null){
			if(kaki.compareTo("")!=0){
				// A short toast appears only when the activity pointer is set, the message is
				// non-empty and AppBearuqApplication.isCurrentThread() is true; toast failures are
				// ignored so the file write still happens.
				if(AppBearuqApplication.isCurrentThread()){
		  Toast.makeText(ActAndAruqActivity.m_stcpappPointa, kaki,
                  0).show();
				}
			}}
		}catch(Throwable ex){
			
		}
		  // Frame 0 is this method, so frames 1 to 3 name the callers: a stack of 10 frames covers
		  // 1 to 3, a stack of 3 only 1 and 2. Each frame adds class.method and a comma, and the
		  // finished line reads time:callers#message.
		  StackTraceElement[]	ss8=new Throwable().getStackTrace();
		  int my_dl = 0;
		  if(ss8.length>4){
			  my_dl=4;  
		  }else{
			  my_dl=ss8.length;
		  }
		for(int iz=1;iz<my_dl;iz++){
		     String cactat= ss8[iz].getClassName() + "."
		            + ss8[iz].getMethodName();
		     if(GetDebugMode()){
		    	 komozi=komozi + ss8[iz].getMethodName() + ",";
		     }else{
		         komozi=komozi + cactat + ",";    	 
		     }
		 }
		// Returning here skips both the write and the media scan.
		if(CATCH_INFO_FILE==null){
			return;
		}
		String komogui= SYSTEMTIME.GetLocalTime().toString2();
		komogui=komogui + ":" + komozi +"#" +kaki;
		
	    jbase.SaveTextFileAllAppend(CATCH_INFO_FILE, komogui);
		 
		}catch(Throwable ex){
			m_Debug++;
			return;
		}
		// Reached only if the write did not throw; scan failures are ignored.
		try{
			if(ActAndAruqActivity.m_stcpappPointa!=null){
			jbase.MediaScan2(ActAndAruqActivity.m_stcpappPointa,CATCH_INFO_FILE);}
		}catch(Throwable ex2){
			
		}
		
	}

	/**
	 * Same line format as SCH2, but the toast needs debug mode and is prefixed DBG#; the write
	 * sits in one try, so its failures are silent.
	 */
	public static void SCH2DT(String kaki){
		try{
			if(GetDebugMode()&&ActAndAruqActivity.m_stcpappPointa!=null){
				Toast.makeText(ActAndAruqActivity.m_stcpappPointa, "DBG#" + kaki,
	                  0).show();
			}
		}catch(Throwable ex){
			
		}
		try{
		  StackTraceElement[]	ss8=new Throwable().getStackTrace();
		  int my_dl = 0;
		  if(ss8.length>4){
			  my_dl=4;  
		  }else{
			  my_dl=ss8.length;
		  }
		String komozi="";
		for(int iz=1;iz<my_dl;iz++){
		     String cactat= ss8[iz].getClassName() + "."
		            + ss8[iz].getMethodName();
		     if(GetDebugMode()){
		    	 komozi=komozi + ss8[iz].getMethodName() + ",";
		     }else{
		         komozi=komozi + cactat + ",";    	 
		     }
		 }
		if(CATCH_INFO_FILE!=null){
			String komogui= SYSTEMTIME.GetLocalTime().toString2();
			komogui=komogui + ":" + komozi +"#" +kaki;
		    jbase.SaveTextFileAllAppend(CATCH_INFO_FILE, komogui);
			if(ActAndAruqActivity.m_stcpappPointa!=null){
				jbase.MediaScan2(ActAndAruqActivity.m_stcpappPointa,CATCH_INFO_FILE);
			}
		}
		}catch(Throwable ex){
			
		}
	}

	/**
	 * Like SCH2 but with no toast and no memory report; every call bumps m_Debug.
	 */
	public static void SCH2NoToast(String kaki){
		try{
			m_Debug++;
		  StackTraceElement[]	ss8=new Throwable().getStackTrace();
		  int my_dl = 0;
		  if(ss8.length>4){
			  my_dl=4;  
		  }else{
			  my_dl=ss8.length;
		  }
		String komozi="";
		for(int iz=1;iz<my_dl;iz++){
		     String cactat= ss8[iz].getClassName() + "."
		            + ss8[iz].getMethodName();
		     if(GetDebugMode()){
		    	 komozi=komozi + ss8[iz].getMethodName() + ",";
		     }else{
		         komozi=komozi + cactat + ",";    	 
		     }
		 }
		if(CATCH_INFO_FILE!=null){
			String komogui= SYSTEMTIME.GetLocalTime().toString2();
			komogui=komogui + ":" + komozi +"#" +kaki;
		    jbase.SaveTextFileAllAppend(CATCH_INFO_FILE, komogui);
			if(ActAndAruqActivity.m_stcpappPointa!=null){
				jbase.MediaScan2(ActAndAruqActivity.m_stcpappPointa,CATCH_INFO_FILE);
			}
		}
		}catch(Throwable ex){
			
		}
	}

	/**
	 * Takes the timestamp from toString2m and, unlike SCH2NoToast, reports its own failure through
	 * SCH2, which may toast.
	 */
	public static void SCH2NoToastmm(String kaki){
		try{
			m_Debug++;
		  StackTraceElement[]	ss8=new Throwable().getStackTrace();
		  int my_dl = 0;
		  if(ss8.length>4){
			  my_dl=4;  
		  }else{
			  my_dl=ss8.length;
		  }
		String komozi="";
		for(int iz=1;iz<my_dl;iz++){
		     String cactat= ss8[iz].getClassName() + "."
		            + ss8[iz].getMethodName();
		     if(GetDebugMode()){
		    	 komozi=komozi + ss8[iz].getMethodName() + ",";
		     }else{
		         komozi=komozi + cactat + ",";    	 
		     }
		 }
		if(CATCH_INFO_FILE==null){
			return;
		}
		String komogui= SYSTEMTIME.GetLocalTime().toString2m();
		komogui=komogui + ":" + komozi +"#" +kaki;
	    jbase.SaveTextFileAllAppend(CATCH_INFO_FILE, komogui);
		}catch(Throwable ex){
			SCH2("SCH2NoToastmm catch");
			m_Debug++;
			return;
		}
		try{
			if(ActAndAruqActivity.m_stcpappPointa!=null){
			jbase.MediaScan2(ActAndAruqActivity.m_stcpappPointa,CATCH_INFO_FILE);}
		}catch(Throwable ex2){
			
		}
	}

	//最終使用ファイル名を見出しにして、各行を字下げしTEN_DEEPINFOFILEへ追記する。
	public static void SCH3(ArrayList<String> kakilist){
		try{
			m_Debug++;
			if(TEN_DEEPINFOFILE==null){
				return;
			}
			String komogui= SYSTEMTIME.GetLocalTime().toString2();
			String lastfile = m_Configsys.GetPropString("最終使用ファイル名");
			// An empty last-used file name means nothing is written.
			if(lastfile.compareTo("")==0){
				return;
			}
			String header = komogui + ":" + lastfile;
			int size = kakilist.size();
			for(int iz=0;iz<size;iz++){
				kakilist.set(iz, "\u3000" + kakilist.get(iz));
			}
			kakilist.add(0, header);
		    jbase.SaveTextFileAllAppend(TEN_DEEPINFOFILE, kakilist);
		}catch(Throwable ex){
			m_Debug++;
			return;
		}
		try{
			if(ActAndAruqActivity.m_stcpappPointa!=null){
			jbase.MediaScan2(ActAndAruqActivity.m_stcpappPointa,TEN_DEEPINFOFILE);}
		}catch(Throwable ex2){
			
		}
	}

	public static boolean ConfigsysSave(){
		return m_Configsys.SaveMap(GetDataFolder() + SD_CONFIGFILEName, true);
	}

	/**
	 * While the flag is false and a listener is set, the listener's result is returned and the
	 * flag stays false, so the listener is asked on every such call; with no listener the flag is
	 * set and true is returned.
	 */
	public static boolean Datainitial(StringBuilder SDCardFullPATHname){
		if(m_DatainitialSuccessed==false){
			if(m_CheckCreateFolderListener!=null){
			    return m_CheckCreateFolderListener.OnDatainitialListener(SDCardFullPATHname);
			    }
		}
		m_DatainitialSuccessed=true;
		return true;
	  }

	public static String GetInterDiskPath(){
		
		return m_appContext.getFilesDir().toString() + "/";
		
	}
	
	public static String GetDataFolder(){
		// Storage root from jbase.CheckSDCard, then DATAFOLDER and a slash.
		return jbase.CheckSDCard() +  DATAFOLDER + "/";
		
	}
	
	public static final String Err_CONFIG_FILE_BREAK="設定格納ファイルが破損しています。";
	
	public interface CheckCreateFolderListener
	{
		boolean OnCheckCreateFolderListener(StringBuilder SDCardFullPATHname); 
		boolean OnDatainitialListener(StringBuilder SDCardFullPATHname);
	}

/**
 * Returns false when no listener is registered; otherwise the listener decides and may append text
 * to SDCardFullPATHname.
 */
public static boolean CheckCreateFolder(StringBuilder SDCardFullPATHname){
	
	if(m_CheckCreateFolderListener!=null){
		return m_CheckCreateFolderListener.OnCheckCreateFolderListener(SDCardFullPATHname);
		}
	return false;


}
	/**
	 * Returns 0 if the path already is a directory, 1 if jbase.makeDirectry created it, and -1
	 * otherwise with a message appended. An existing file of that name counts as failure, and an
	 * exception is logged through SCH2, appended, and also gives -1.
	 */
	public static int MakeFolderEX_PrizmAttac(String FF2,StringBuilder SDCardFullPATHname){
		try{
			File atf;
			// A path already starting with the storage root is used as is; any other name is
			// placed under the root.
			if(FF2.indexOf(jbase.CheckSDCard())==0){
			    atf = new File(FF2);
			}else{
				atf = new File(jbase.CheckSDCard() + FF2);				
			}
			
			if (atf.exists()) {
						if (atf.isDirectory()) {
                            return 0;
						} else {
							SDCardFullPATHname.append(FF2 + "フォルダが生成できません。(異常1)");
               			    return -1;
	             		}
		    	} else {
		       	  	if (jbase.makeDirectry(atf.toString(),m_appContext)) {
		       	  		
	                    return 1;
					}else{
						
			    	  	SDCardFullPATHname.append(FF2 + "フォルダが生成できません。(異常2)");
		     			return -1;
		       		}
		    	}			
		}catch(Throwable ex2){
			SCH2(ex2.toString());
			SDCardFullPATHname.append(ex2.toString());
		}
		
		return -1;
	
	}
	
	
/**
 * Compares the current thread with the looper thread of ActAndAruqActivity.m_handler; any
 * exception, such as a handler not yet set, yields true.
 */
public static boolean isMainThread(){
	try{
	if(Thread.currentThread()==ActAndAruqActivity.m_handler.getLooper().getThread())
	{
	  return true;
	}else{
	  return false;
	}
	}catch(Throwable ex){
	return true;	
	}
}
	/**
	 * Returns an empty string on success, or a message when the data folder has under 100,000,000
	 * bytes free or the save fails; only a successful save is passed to a media scan.
	 */
	public static String StrageAreaCheckAndWrite(String makesdCardFileFullPath,byte[] byteData,Context appContext){
		File dirk = null;
		long strage_remain = 0;
	    dirk = new File(GetDataFolder());
	    strage_remain = dirk.getFreeSpace();
	    dirk.getUsableSpace();
	    dirk.getTotalSpace();
	    if(strage_remain<100 * 1000 * 1000){
	    	return "Strage残量不足によりバックアップ停止";	
	    }
		if(jbase.SaveBinarydata(makesdCardFileFullPath,byteData)==false){
    	  return "書き込みに失敗";
     	}
		jbase.MediaScan2(appContext, makesdCardFileFullPath);
		return "";
	}

	//結果に応じて補足またはエラーのメッセージをトースト表示し、成否を返す。
	public static boolean SupportOfJResultSupply(Activity parentom,JResultSupply supply){
		// A null supply is logged and counts as failure.
		if(supply==null){
			SCH2("SupportOfJResultSupply#null error");
			return false;
		}
		if(supply.m_success){
			// Empty messages show no toast, and only the message matching the outcome is
			// considered.
			if(supply.m_HosokuMessage.compareTo("")!=0){
				Toast.makeText(parentom, supply.m_HosokuMessage, 0).show();
			}
		}else if(supply.m_ErrMessage.compareTo("")!=0){
			Toast.makeText(parentom, supply.m_ErrMessage, 0).show();
		}
		return supply.m_success;
	}

	//例外情報をCATCH_INFO_FILEへ追記する（トーストなし）。
	public static void SaveCatch(String kaki){
		SCH2NoToast(kaki);
	}

}
