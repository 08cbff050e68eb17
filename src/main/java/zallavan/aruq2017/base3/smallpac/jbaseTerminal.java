/*
 * Keeps device facts in static fields for the rest of the app: identifiers, model, OS level,
 * display metrics, camera and compass availability, internal and removable storage roots, target
 * SDK level, and the latest battery level and status. isHardInitInfo fills most of them from an
 * Activity and must run before the dp, pixel and ratio helpers, which read m_metrics; the ratio
 * also needs a non-empty model name. isHardSDInitinfo refreshes only the three storage paths.
 * mBroadcastReceiver writes the battery fields and the getters read them, all under one shared
 * lock.
 */
package zallavan.aruq2017.base3.smallpac;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.Toast;

import zallavan.andaruq.AppBearuqApplication;
import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JDouble;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class jbaseTerminal {

	public static String m_ModelName = "";
	static String m_AndroidID = "";
	public static String m_SERIAL = "";
	public static int m_Os_Version = 0;
	public static DisplayMetrics m_metrics = new DisplayMetrics();
	public static boolean m_CameraCarryingEnable = false;
	public static boolean m_IntenalDenshiCompassEnable = false;
	static int m_Debug = 0;

	/**
	 * Each storage root is "" when nothing was found; a non-empty m_outsideSDCard ends with "/" so
	 * paths can be appended directly.
	 */
	public static String m_internalSDCard = "";
	public static String m_outsideSDCard = "";
	public static String m_outsideSDCardFiles = "";

	public static int m_targetSdkVersion = 0; // targetバーションの値
	/**
	 * Receives the application context in isHardInitInfo before its permission check runs.
	 */
	public static SAF_StargeUri_PersistedUseEnable m_saf_strage_Uri_PersisteduseEnable = new SAF_StargeUri_PersistedUseEnable();

	public static String getInternalStrage() {
		return m_internalSDCard;
	}
	public static String getOutsideSD() {
		return m_outsideSDCard;
	}
	public static String getOutsideSDApplyFiles() {
		return m_outsideSDCardFiles;
	}
	/**
	 * Appends the app-specific files directory to the removable card root, so
	 * "/storage/XXXX-XXXX/" gives "/storage/XXXX-XXXX/Android/data/<package>/files/"; with no card
	 * root the result is "".
	 */
	public static String GetSDCardAPPSavePath( Context context ) {
		try {
			String filepath = getOutsideSD();
			if( filepath.compareTo("") == 0 ) {
				return "";
			}
			filepath = filepath + "Android/data/" + context.getPackageName() + "/files/";
			return filepath;
		} catch( Throwable e ) {
		}
		return "";
	}

	/**
	 * Keeps the last path segment of the card root only if it has exactly 9 characters, so
	 * "/storage/1234-ABCD/" gives "1234-ABCD"; any other length, or a root without "/", gives "".
	 */
	public static String getSDID_length9() {
		String sdLabel = "";
		try {
			String outside = getOutsideSD();
			// 右スラッシュの削除
			outside = jbaseFile.DelOfLastSlash( outside );
			// 最新スラッシュまでの取得する
			int idx = outside.lastIndexOf('/');
			if( idx == -1 ) {
				return sdLabel;
			}
			sdLabel = outside.substring( idx + 1 ); 
			if( sdLabel.length() != 9 ) {
				sdLabel = "";
			}
		} catch( Throwable e ) {
		}
		return sdLabel;
	}

	/**
	 * Returns the primary external storage directory with a trailing "/" when it exists. If it
	 * does not, the same root path is still returned when its "sdcard-disk0" subdirectory exists;
	 * otherwise the result is "".
	 */
	public static String TerminalCheckSDCard() {
		try {
			String filepath = Environment.getExternalStorageDirectory().toString() + "/";
			File file = new File(filepath);
			if( file.exists() == true ) {
				return filepath;
			}
			String filepath2 = Environment.getExternalStorageDirectory().toString() + "/sdcard-disk0";
			file = new File(filepath2);
			if( file.exists() == true ) {
				return filepath;
			}
		} catch( Throwable e ) {
		}
		return "";
	}

    /**
     * 外部フラッシュのルートPATHを得る
     *
     * @return 見つかればそのルートPATH、見つからなければ空文字列
     */
    public static String TerminalGetSDCardCurrentPath(Context context ) {
		try {
			// getExternalFilesDirs lists primary storage first, so two or more entries are needed
			// before a removable volume can be present; unmounted volumes appear as null entries.
			File ret[] = context.getExternalFilesDirs(Environment.DIRECTORY_MOVIES);
			int stmp = ret.length;
			if( stmp >= 2 ) {
				// 外部ストレージを発見
				// 内部とののフラッシュのパスを得る
				String inData = jbase.CheckSDCard();
				int i;
				String retpath = "";
				for( i = 0;i < stmp;i++ ) {
					if( ret[i] == null ) {
						continue;
					}
					// The first entry whose path does not contain the internal path from
					// jbase.CheckSDCard is taken as the removable volume.
					if( ret[i].toString().indexOf(inData) == -1 ) {
						retpath = ret[i].toString();
						break;
					}
				}
				if( retpath.compareTo("") == 0 ) {
					return "";
				} else {
					// "/Android/data/com.example.storegetpath/files/Movies"
					// 次の"/"までを切り取る
					int idx = retpath.indexOf("/",1);
					idx = retpath.indexOf("/",idx+1);
					retpath = retpath.substring(0,idx+1);
					return retpath;
				}
			}
		} catch( Throwable e ) {
		}
		return "";
    }

	/**
	 * Same selection and trimming as TerminalGetSDCardCurrentPath, but collects every non-internal
	 * volume root in array order. The list is empty when fewer than two directories exist or on
	 * error.
	 */
	public static ArrayList<String> TerminalGetSDCardCurrentPaths( Context context ) {
		ArrayList<String> ardstrAns = new ArrayList<>();
		try {
			File ret[] = context.getExternalFilesDirs(Environment.DIRECTORY_MOVIES);
			int stmp = ret.length;
			if( stmp >= 2 ) {
				// 外部ストレージを発見
				// 内部とののフラッシュのパスを得る
				String inData = jbase.CheckSDCard();
				int i;
				for( i = 0;i < stmp;i++ ) {
					String retpath = "";
					if( ret[i] == null ) {
						continue;
					}
					if( ret[i].toString().indexOf(inData) == -1 ) {
						retpath = ret[i].toString();
					} else {
						continue;
					}
					// "/Android/data/com.example.storegetpath/files/Movies"
					// 次の"/"までを切り取る
					int idx = retpath.indexOf("/",1);
					idx = retpath.indexOf("/",idx+1);
					retpath = retpath.substring(0,idx+1);
					ardstrAns.add( retpath );
				}
				return ardstrAns;
			}
		} catch( Throwable e ) {
			m_Debug++;
		}
		return ardstrAns;
	}

	/**
	 * 画面の解像度によって変換された値
	 * 600x960(dp)を基準とした画面サイズに対する比率のこと
	 */
	public static double GetResolutionRatioKantan( int iBase ) {
		// Converts dp to whole pixels, then scales by the ratio from GetResolutionRatio. At
		// 1080x1920 pixels and density 3 the screen is 360x640 dp and the ratio is 360/600 = 0.6,
		// so an input of 100 gives 300 * 0.6 = 180.
		double stmpd = jbaseTerminal.DpToPixcel( iBase );
		JDouble ad1 = new JDouble();
		JDouble ad2 = new JDouble();
    	jbaseTerminal.GetResolutionRatio( ad1, ad2 );
    	return stmpd * ad2.getValue();
	}
	/**
	 * Float form of the same scaling, without truncating the pixel value.
	 */
	public static float GetResolutionRatioKantanF( float fBase ) {
		float stmpd2 = jbaseTerminal.DpToPixcelF(fBase);
		JDouble ad1 = new JDouble();
		JDouble ad2 = new JDouble();
		jbaseTerminal.GetResolutionRatio( ad1, ad2 );
		return stmpd2 * (float)ad2.getValue();
	}

	/**
	 * Inverse of GetResolutionRatioKantanF: divides by density times ratio, so 180 at density 3
	 * and ratio 0.6 gives 100.
	 */
	public static double GetResolutionRatioKantanReverse( double fBase ) {
		JDouble ad1 = new JDouble();
		JDouble ad2 = new JDouble();
		jbaseTerminal.GetResolutionRatio( ad1, ad2 );
		double stmpd2 = fBase / (jbaseTerminal.m_metrics.density * ad2.getValue());
		return stmpd2;
	}

	/**
	 * ピクセルをDP値に変化する
	 */
	public static int PixcelToDp( int itmp ) {
		// The cast truncates toward zero, so 5 pixels at density 2 gives 2 dp.
		return (int)( itmp / jbaseTerminal.m_metrics.density );
	}

	/**
	 * DP値をピクセルに変化する
	 */
	public static int DpToPixcel( final int itmp ) {
		return (int)(itmp * jbaseTerminal.m_metrics.density);
	}

	/**
	 * ピクセルをDP値に変化する
	 */
	public static float PixcelToDpF( final float itmp ) {
		return itmp / jbaseTerminal.m_metrics.density;
	}

	/**
	 * DP値をピクセルに変化する
	 */
	public static float DpToPixcelF( final float itmp ) {
		return (itmp * jbaseTerminal.m_metrics.density);
	}


	public static void isHardInitInfo( Activity at ) {
		// Identifiers, model and SDK level are stored first. The metrics read below must be in
		// place before any dp or ratio helper is used.
		String android_id = Settings.Secure.getString( at.getContentResolver() , Settings.Secure.ANDROID_ID);
		jbaseTerminal.SetAndroidID( android_id );
		SetModelName( Build.MODEL );
		m_Os_Version	= Build.VERSION.SDK_INT;
		String androidSerial = Build.SERIAL;
		jbaseTerminal.SetAndroidSerial( Build.SERIAL );
		isCameraStack();

		at.getWindowManager().getDefaultDisplay().getMetrics( jbaseTerminal.m_metrics );

        SensorManager sensorManager = (SensorManager)at.getSystemService(Context.SENSOR_SERVICE);
        // The compass flag becomes true only when magnetic, accelerometer and orientation sensors
        // are all present; without a SensorManager it keeps its previous value.
        if (sensorManager != null ) {
            List<Sensor> sensorMagneticList = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
    		List<Sensor> sensorAcceleList = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
    		List<Sensor> sensorAddOritentation = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
    		if (sensorMagneticList != null && sensorMagneticList.size() > 0 &&
                sensorAcceleList != null && sensorAcceleList.size() > 0 &&
                sensorAddOritentation != null && sensorAddOritentation.size() > 0) {
                m_IntenalDenshiCompassEnable = true;
            } else {
                m_IntenalDenshiCompassEnable = false;
            }
		}
		m_internalSDCard = jbaseTerminal.TerminalCheckSDCard();
		// 現在の外部SDカードがまだ接続されているか確認する
		boolean bAccomodata = false;
		// A previously chosen card root is kept while it is still among the mounted volumes.
		// Otherwise the first removable root found replaces it, possibly "".
		if( m_outsideSDCard.compareTo("") != 0 ) {
			ArrayList<String> ardsSJ = jbaseTerminal.TerminalGetSDCardCurrentPaths( at );
			int ii;
			int stmpss = ardsSJ.size();
			for( ii = 0;ii < stmpss;ii++ ) {
				if( ardsSJ.get(ii).compareTo(m_outsideSDCard) == 0 ) {
					bAccomodata = true;
				}
			}
		}
		if( bAccomodata == false ) {
			// 採用SDカードの検出が出来なかったなら,最初の１個を自動的に利用する
			// 接続しているのは一つだけであることを前提とする
			m_outsideSDCard = jbaseTerminal.TerminalGetSDCardCurrentPath(at);
		}

		// Built from the m_outsideSDCard chosen just above, so it must follow that step.
		m_outsideSDCardFiles = jbaseTerminal.GetSDCardAPPSavePath(at);
		try {
			// If the package lookup fails, the previous target SDK value is kept.
			m_targetSdkVersion = at.getPackageManager().
					getApplicationInfo(at.getPackageName(), 0).
					targetSdkVersion;
		} catch ( PackageManager.NameNotFoundException e) {
		}
		Context app = AppBearuqApplication.m_appContext;
		// The SAF helper gets its context before CheckOf_SAF_StragePrmissin runs.
		m_saf_strage_Uri_PersisteduseEnable.m_Context = at.getApplication().getApplicationContext();
		m_saf_strage_Uri_PersisteduseEnable.CheckOf_SAF_StragePrmissin();
		m_Debug++;
	}

	public static void isHardSDInitinfo( Context appc ) {
		m_internalSDCard = jbaseTerminal.TerminalCheckSDCard();
		m_outsideSDCard = jbaseTerminal.TerminalGetSDCardCurrentPath( appc );
		m_outsideSDCardFiles = jbaseTerminal.GetSDCardAPPSavePath( appc );
	}

	private static void isCameraStack() {
		try {
		      // Opens and at once releases the default camera just to test that one is usable. The
		      // flag only ever becomes true here; a failure leaves it unchanged.
		      Camera camera = Camera.open();
		      if (camera != null) {
		        camera.release();
		        m_CameraCarryingEnable = true;
		      }
		    } catch (Exception e) {

		    }
	}

	// 16桁に0埋めして保持する
	static public void SetAndroidID( String _input ) {
		// Input of 16 or more characters gets no padding, because the loop count is then zero or
		// negative; "1a2b" becomes twelve zeros followed by "1a2b".
		int iLen = _input.length();
		int iDis = 16 - _input.length();
		String stmp = "";
		int i;
		for( i = 0;i < iDis;i++ ) {
			stmp += "0";
		}
		stmp += _input;
		m_AndroidID = stmp;
	}
	public static String GetAndroidID() {
		return m_AndroidID;
	}

	public static void SetAndroidSerial( String _input ) {
		// An empty serial is stored as "fe" and one rejected by jbase.ChechHexString as "ff".
		// Otherwise it is left-padded with zeros to 16 characters.
		if( _input.compareTo("") == 0 ) {
			m_SERIAL = "fe";
			return;
		}
		if( jbase.ChechHexString( _input ) == false ) {
			m_SERIAL = "ff";
			return;
		}
		String stmp = "";
		int i;
		int iDis = 16 - _input.length();
		for( i = 0;i < iDis;i++ ) {
			stmp += "0";
		}
		stmp += _input;
		m_SERIAL = stmp;
	}

	public static void SetModelName( String strMdnm ) {
		m_ModelName = strMdnm;
	}

	/**
	 * A StringBuilder used only as the monitor for the two battery fields, shared by the receiver
	 * and every battery getter.
	 */
	static StringBuilder _____m_BatteryLevel_lock = new StringBuilder();
	/**
	 * The level is -1 until the first battery broadcast. The status starts at 1, which is
	 * BatteryManager.BATTERY_STATUS_UNKNOWN.
	 */
	private static int m_BatteryLevel = -1;
	private static int m_BatteryChargeFlag = 1;

	public static int GetBatteryLevel() {
		synchronized( _____m_BatteryLevel_lock ) {
			return m_BatteryLevel;
		}
	}

	/**
	 * True only for the charging status; a full battery reports false.
	 */
	public static boolean GetBatteryCharge() {
		synchronized( _____m_BatteryLevel_lock ) {
			if( m_BatteryChargeFlag == 2 ) {  // BATTERY_STATUS_CHARGING
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * On a battery-changed broadcast, stores the raw EXTRA_LEVEL value (not divided by
	 * EXTRA_SCALE) and the status under the lock. Any other action is only shown as a toast with
	 * AppData.m_appContext.
	 */
	public static BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	String action = intent.getAction();
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
				synchronized( _____m_BatteryLevel_lock ) {
					m_BatteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
					m_BatteryChargeFlag = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
				}

				int level = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            	int eh = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            	boolean eprest = intent.getBooleanExtra( BatteryManager.EXTRA_PRESENT,false );
            	int ebasaku = intent.getIntExtra( BatteryManager.EXTRA_SCALE,0 );
            	int eicon = intent.getIntExtra( BatteryManager.EXTRA_ICON_SMALL,0 );
            	int econ = intent.getIntExtra( BatteryManager.EXTRA_PLUGGED,0 );
            	int evol = intent.getIntExtra( BatteryManager.EXTRA_VOLTAGE,0 );
				int etmp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            	String econ2 = intent.getStringExtra( BatteryManager.EXTRA_STATUS );
            } else {
            	Toast.makeText( AppData.m_appContext, action, Toast.LENGTH_SHORT).show();
            }
	    }
	};

	/**
	 * Block size times block count, computed in long. A null path gives -1, and a StatFs failure,
	 * such as a path that does not exist, gives 0.
	 */
	static public long getTotalSize( String path ) {
		try {
			StatFs fsa = null;
			long totalba = -1;
			if( path != null ) {
				fsa = new StatFs(path);
				long lsbase = fsa.getBlockSize();
				fsa.getBlockSizeLong();
				long lscount = fsa.getBlockCount();
				fsa.getBlockCountLong();
				totalba = lsbase * lscount;
			}
			return totalba;
		} catch( Throwable e ) {
			e.toString();
			return 0;
		}
	}

	/**
	 * Block size times the blocks available to the app, with the same -1 and 0 results as
	 * getTotalSize.
	 */
	static public long getAvailableSize( String path ) {
		try {
			StatFs fsa = null;
			long totalba = -1;
			if( path != null ) {
				fsa = new StatFs(path);
				long lsbaseLong = fsa.getBlockSizeLong();
				long lsbase = fsa.getAvailableBlocks();
				fsa.getAvailableBlocksLong();
				totalba = lsbaseLong * lsbase;
			}
			return totalba;
		} catch( Throwable e ) {
			return 0;
		}
	}


	static public String GetBatteryChargeState() {
		synchronized( _____m_BatteryLevel_lock ) {
			switch( m_BatteryChargeFlag ) {
			case ( BatteryManager.BATTERY_STATUS_CHARGING ):
				return "BATTERY_STATUS_CHARGING";
			case ( BatteryManager.BATTERY_STATUS_DISCHARGING ):
				return "BATTERY_STATUS_DISCHARGING";
			case ( BatteryManager.BATTERY_STATUS_FULL ):
				return "BATTERY_STATUS_FULL";
			case ( BatteryManager.BATTERY_STATUS_NOT_CHARGING ):
				return "BATTERY_STATUS_NOT_CHARGING";
			case ( BatteryManager.BATTERY_STATUS_UNKNOWN ):
				return "BATTERY_STATUS_UNKNOWN";
			}
			// Any status not listed above gives "humei".
			return "humei";
		}
	}

    /**
     * 現在表示している画面における 解像度の基準値に対する比率をJDouble型変数に設定して返す
     */
	public static boolean GetResolutionRatio( JDouble ad1, JDouble ad2 ) {
		// Returns false without touching ad1 or ad2 until a model name has been stored, which
		// isHardInitInfo does.
		boolean bAspectConf =  AppData.m_Configsys.GetPropBoolean( "アスペクト比調整モード２" );
		if( jbaseTerminal.m_ModelName.compareTo("") == 0 ) {
			return false;
		}
    	int iWidthF = jbaseTerminal.m_metrics.widthPixels;
    	int iHiyouba = jbaseTerminal.m_metrics.heightPixels;
    	int itmp3;
    	// Swapping makes width the shorter side, so the ratio does not change with orientation.
    	if( iHiyouba < iWidthF ) {
    		itmp3 = iWidthF;
    		iWidthF = iHiyouba;
    		iHiyouba = itmp3;
    	}
    	// Each side is truncated to whole dp before dividing. 1200x1920 pixels at density 2 is
    	// 600x960 dp, giving 1.0 in either mode.
    	float iWidth = (int)( iWidthF / jbaseTerminal.m_metrics.density );
    	float iHeight = (int)( iHiyouba / jbaseTerminal.m_metrics.density );
    	float Xratio =  iWidth / 600.0f;
    	float Yratio = iHeight / 960.0f;
    	// By default both outputs get the width ratio against 600 dp; with the アスペクト比調整モード２
    	// setting both get the height ratio against 960 dp.
    	if( bAspectConf == false ) {
    		ad1.SetValue( (double)Xratio );
    		ad2.SetValue( (double)Xratio );
    	} else  {
    		ad1.SetValue( (double)Yratio);
    		ad2.SetValue( (double)Yratio );
    	}
		return true;
	}

	// 外部ストレージがMASS_STORAGEが定義されているならtrueを返す
	public static boolean isUsbMASS_STORAGE( Context applyContext ) {
		try {
			// Scans every attached USB device and each of its interfaces, returning true at the
			// first interface of class 8. A missing UsbManager or any other error is logged
			// through AppData.SCH2 and gives false.
			UsbManager mUsbManager = (UsbManager)applyContext.getSystemService(Context.USB_SERVICE);
			HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
			Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
			while(deviceIterator.hasNext()){
			    UsbDevice device = deviceIterator.next();
			    //デバイスのインターフェース数
			    int number_of_endpoints = device.getInterfaceCount();
			    for( int i=0; i < number_of_endpoints; i++ ){
			        //UsbDevice#getInterface(index)でインターフェースを取得
			        UsbInterface bInterface = device.getInterface(i);
			        //UsbInterface#toStringでインターフェース名がわかる
			        String toStr = bInterface.toString();
					bInterface.getInterfaceClass();
			        // 8 = USB_CLASS_MASS_STORAGE
			        if ( device.getInterface(i).getInterfaceClass() == 8 ) {
			        	return true;
			        }
			    }
			}
		} catch( Throwable e ) {
			AppData.SCH2( e.toString() );
		}
		return false;
	}

}
