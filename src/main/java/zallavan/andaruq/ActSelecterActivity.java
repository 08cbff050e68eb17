/*
 * Gates app startup, then hands off to BearAruqPlaceActivity. onCreate checks attached USB
 * storage, native memory use, a native security check, storage and notification permissions,
 * folders and data initialisation, then onCreateB pushes Br2SecuBackground onto the
 * AxChangeBroadBase2 board. From CallbackJump_FromBr2SecuBack the use limit is checked against
 * local time, or against a GPS or NTP time taken in pushed views and fed to ResultSuccessFunction.
 * onCreateKidoSelectorProcess and AutoExecIntent then show expiry and old-file prompts before
 * PostInterntAruqKido launches the next activity. Settings screens opened for a result are routed
 * back through callbacks kept in maps keyed by request number, guarded by the static m_handler.
 */
package zallavan.andaruq;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.Toast;

import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.base3.smallpac.jbaseTerminal;
import zallavan.aruq2017.basedata.primitive.JLatLonDb;
import zallavan.aruq2017.broadsupport2.AxChangeBroadBase2;
import zallavan.aruq2017.broadsupport2.Br2GettimeInitialView;
import zallavan.aruq2017.broadsupport2.Br2NtpTsusinView;
import zallavan.aruq2017.broadsupport2.Br2VersionSecuup;
import zallavan.aruq2017.kidoSecu.Br2SecuBackground;
import zallavan.aruq2017.kidoSecu.JSecuCheck;
import zallavan.aruq2017.kidoSecu.JSecuInter70;
import zallavan.aruq2022.jniclass;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JMapStringToStringInternal;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.environment.JTerminalEnviron;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.beyka.tiffbitmapfactory.TiffBitmapFactory;

public class ActSelecterActivity extends Activity {
    /**
     * When true, finish() ends the activity at once instead of first cancelling the board's
     * current view.
     */
    public boolean m_direct_finish = false;
    /**
     * Created in onCreate just before the permission steps; finish() reads it, so exits taken
     * before that point use superfinish() instead.
     */
    public AxChangeBroadBase2 m_axBroad2 = null;

	public static final String SecurityFileName = "androidaruq.sc5";
	/**
	 * Static, so the use limit and any dummy limit set by DemoKido are shared by every instance in
	 * the process.
	 */
	public static JSecuCheck m_jsecu = new JSecuCheck();
	public static final String SecuMakeOfHardinfo2 = "hardinfo2_aruq.txt";
	/**
	 * Passed to GetUseLimit in CallbackJump_FromBr2SecuBack and later read by the JTimeCheck in
	 * ResultSuccessFunction, so the GPS/NTP path depends on that earlier call having been made on
	 * this instance.
	 */
	private SYSTEMTIME m_cLimitTime = new SYSTEMTIME();
	/**
	 * Local time at which this instance was constructed; the static copy below keeps the value of
	 * the first instance only, and both go to getIidentityHashCode2 in onCreate.
	 */
	long m_createOnTheTime = SYSTEMTIME.GetLocalTimeF();
	static long m_stc_createOnTheTime = 0;

	private boolean m_non_install_gettimeaccesser1 = false;

    /**
     * Set true after the under-one-week notice in ResultSuccessFunction is dismissed, and reset to
     * false in onCreateB.
     */
    public static boolean m_WorkingOfLimitNoCheckmode = false;

	/**
	 * Points at the live instance; onDestroy clears it only if it still refers to that instance,
	 * so a newer instance is not cleared by an older one.
	 */
	public static Activity 	m_stcpappPointa;
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * loads the class; it also serves as the lock for the result-callback maps.
	 */
	public static Handler m_handler = new Handler();
	static int 	m_Debug = 0;

    public static final String TIMETYPE_GPS = "GPS";
    /**
     * These two constants are placed into the choice dialog in TimeGet_IntentStart and compared
     * there by reference, which works only because the array holds these exact objects.
     */
    public static final String TIMETYPE_NTP = "NTP(\u30a4\u30f3\u30bf\u30fc\u30cd\u30c3\u30c8\u74b0\u5883\u304c\u5fc5\u8981\u3067\u3059)";
    /**
     * Maps JTimeCheck.CheckSuccess on the message to text: 1 gives "success", -1 gives the error
     * text, and every other value gives the cancel text.
     */
    protected String ResultEventFunction(String Message)
    {
        String msg = null;
        int succec = JSecuCheck.JTimeCheck.CheckSuccess(Message);
        if(succec == 1)
        {
            msg = "success";
        }
        else if(succec == -1)
        {
            msg = "\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\n\u5f53\u30a2\u30d7\u30ea\u306f\u8d77\u52d5\u3067\u304d\u307e\u305b\u3093\u3002";
        }
        else
        {
            msg = "\u30ad\u30e3\u30f3\u30bb\u30eb\u3057\u307e\u3057\u305f\u3002\n\u5f53\u30a2\u30d7\u30ea\u306f\u8d77\u52d5\u3067\u304d\u307e\u305b\u3093\u3002";
        }
        return msg;
    }
    /**
     * Shared end point of the GPS and NTP paths: the time string is parsed into a SYSTEMTIME and
     * checked against m_cLimitTime. On success the remaining span decides between continuing at
     * once and showing a notice first. On failure a dialog is shown that either ends the activity
     * or opens Br2VersionSecuup.
     */
    protected void ResultSuccessFunction(String cheakstring)
    {
        StringBuilder sb = new StringBuilder("");
        JSecuCheck.JTimeCheck bbb = new JSecuCheck.JTimeCheck(m_cLimitTime);
        SYSTEMTIME local = new SYSTEMTIME();
        local.ParseTime2(cheakstring);
        if(bbb.TimeCheckMes(this,local,sb) == true)
        {
            // The difference is divided by 10,000,000, which implies 100 ns units; for example
            // 6,048,000,000,000 becomes 604,800 seconds, exactly 7 days, which still passes the
            // test.
            long defe = bbb.GetTimeSa(local);
            // at least one week left until the limit
            if((defe / 10000000) >= ((long)(7 * 24 * 3600)))
            {
                // The checked time is stored through JSecuInter70 only on this branch, before the
                // expiry and launch steps run.
                JSecuInter70.saveAreaNewContetUpsaver(local.toString());
                onCreateKidoSelectorProcess();

            }
            else
            {
                // Under a week left: the notice shows the limit date, and the flow continues only
                // after it is dismissed. onCreateKidoSelectorProcess is called before the flag is
                // set.
                JAlertDialog2.showHaiDismiss(this,"\u78ba\u8a8d","\u4f7f\u7528\u671f\u9650\u304c\u8fd1\u3044\u306e\u3067\u300cGPS/NTP\u7121\u3057\u4f7f\u7528\u7336\u4e88\u6642\u9593\u300d\u306f\r\n\u5b9f\u65bd\u3055\u308c\u307e\u305b\u3093\u3002\r\n\u4eca\u5f8c\u8d77\u52d5\u306e\u305f\u3073\u306bGPS/NTP\u304c\u5fc5\u8981\u3067\u3059\u3002\r\n\uff08\u5f53\u30bd\u30d5\u30c8\u306e\u4f7f\u7528\u671f\u9650\u306f"+bbb.m_LimitTime.toStringYMD('/')+"\u3067\u3059\uff09",new Dismiss2(){
                    @Override
                    public void DissmasFunction(Bundle extra, boolean isok) {
                        onCreateKidoSelectorProcess();
                        m_WorkingOfLimitNoCheckmode = true;
                    }
                });

            }

        }
        else
        {
            // indexOf(...) == 0 makes this a prefix match on the failure message. Only that
            // message offers the second button, which pushes Br2VersionSecuup in activity-selector
            // mode instead of finishing.
            if(sb.toString().indexOf("\u6709\u52b9\u671f\u9650\u3092\u904e\u304e\u3066\u3044\u307e\u3059") == 0)
            {
                JAlertDialog2.showMessageType2Dismiss(this, "GPS\u6642\u9593\u53d6\u5f97", sb.toString() + "\n\u671f\u9650\u5ef6\u9577\u78ba\u8a8d\u306e\u30b5\u30fc\u30d0\u30ea\u30af\u30a8\u30b9\u30c8\u3092\u8a66\u307f\u308b\u5834\u5408\u3001\u8d77\u52d5secuV2\u3092\u30bf\u30c3\u30d7\u3057\u3066\u304f\u3060\u3055\u3044\u3002","\u7d42\u4e86","\u8d77\u52d5secuV2",new Dismiss2() {
                    @Override
                    public void DissmasFunction(Bundle extra, boolean isok) {
                        if( JAlertDialog2.isOk(extra,isok) == true) {
                            finish();
                        } else {
                            Br2VersionSecuup temp = (Br2VersionSecuup) m_axBroad2.PushView(Br2VersionSecuup.class.getName(),false);
                            temp.m_ActSelect_DousaMode = true;
                            m_Debug++;
                        }
                    }
                });
            }
            else
            {
                // Any other failure text leaves only the finish path.
                JAlertDialog2.showHaiDismiss(this, "GPS\u6642\u9593\u53d6\u5f97", sb.toString(), new Dismiss2() {
                    @Override
                    public void DissmasFunction(Bundle extra, boolean isok){
                        finish();
                    }
                });
            }
        }
    }
    /**
     * Registered on Br2GettimeInitialView in TimeGet_IntentStart. It expects exactly two values, a
     * Long time and a JLatLonDb; other lengths are ignored and the activity stays as it is. A null
     * time means cancel, -1 means rejected GPS, and any other value is converted from file time
     * into a string for ResultSuccessFunction.
     */
    JSimpleCallback.JSimpleCallbackOutCollection m_gps_getTimeCallback = new JSimpleCallback.JSimpleCallbackOutCollection() {
        @Override
        public void CallbackJump (Object... outObject) {
            try {
            if (outObject.length == 2) {

                Long time = (Long) outObject[0];
                JLatLonDb latlon = (JLatLonDb) outObject[1];

                m_Debug++;
                String errormsg = "";

                if (time != null) {
                    if (time == -1) {
                        errormsg = "\u4e0d\u6b63\u306a\uff27\uff30\uff33\u3092\u691c\u77e5\u3057\u307e\u3057\u305f\u3002\n\u5f53\u30a2\u30d7\u30ea\u306f\u8d77\u52d5\u3067\u304d\u307e\u305b\u3093\u3002";
                        JAlertDialog2.showHaiDismiss(ActSelecterActivity.this, "\u78ba\u8a8d", errormsg, (bund, isok) -> {
									finish();
								});
                    } else {
                        SYSTEMTIME cresult = SYSTEMTIME.FileTimeToSystemTime(time);

                        String cheakstring = cresult.toStringS2();
                        ResultSuccessFunction(cheakstring);
                    }
                } else {
                    errormsg = "\u30ad\u30e3\u30f3\u30bb\u30eb\u3057\u307e\u3057\u305f\u3002\n\u5f53\u30a2\u30d7\u30ea\u306f\u8d77\u52d5\u3067\u304d\u307e\u305b\u3093\u3002";
                    JAlertDialog2.showHaiDismiss(ActSelecterActivity.this, "\u78ba\u8a8d", errormsg, (bund, isok) -> {
								finish();
							});
                }
            }

            } catch (Throwable ex) {
            // Any throwable, such as a failed cast of the passed objects, ends the activity.
            finish();
            }

        }
    };


    /**
     * Both maps are keyed by the request number that CallBackActivityResultRegist/RegistO return.
     * Entries are added under the m_handler lock and removed by ActivityResultSearchJumper when
     * the result arrives.
     */
    protected HashMap<Integer,Object> m_IntentResultInnerObject = new HashMap<>();
	protected HashMap<Integer, ActAndAruqActivity.JActivityResultCallback> m_test = new HashMap<>();
	/**
	 * Handles only request code 0, the code PermissionLookStart uses. Each declared permission is
	 * checked again apart from the exempt ones. If none is missing, the activity finishes and
	 * starts itself again after 1 s so onCreate runs from the top; otherwise the missing names are
	 * toasted and the activity finishes after 1 s.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(requestCode == 0x0)
		{
			StringBuilder looktext = new StringBuilder();
			String[] lookpermission = jbase.getPermissionList(this);
			for(String permission : lookpermission) {
				// permissions that are not checked here
				boolean exempt = false;
				// Exemptions are substring matches. With target SDK 34 or higher, storage
				// permissions are skipped, BLUETOOTH_CONNECT is skipped below API 31, and
				// FOREGROUND_SERVICE_LOCATION is skipped up to API 33.
				if (JTerminalEnviron.m_targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
					if(permission.indexOf("MANAGE_EXTERNAL_STORAGE") != -1) { m_Debug++; exempt = true;}
					else if(permission.indexOf("WRITE_EXTERNAL_STORAGE") != -1) { m_Debug++; exempt = true;}
					else if(permission.indexOf("READ_EXTERNAL_STORAGE") != -1) { m_Debug++; exempt = true;}
					else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S && permission.indexOf("BLUETOOTH_CONNECT") != -1) { m_Debug++; exempt = true;}
					else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU && permission.indexOf("FOREGROUND_SERVICE_LOCATION") != -1) { m_Debug++; exempt = true;}
				}
				if(exempt == false) {
					// These two are skipped whatever the target SDK; notifications are handled
					// separately in onCreate.
					if(permission.indexOf("REQUEST_INSTALL_PACKAGES") != -1) { exempt = true;}
					else if(permission.indexOf(".POST_NOTIFICATIONS")  != -1) { m_Debug++; exempt = true;}
				}

				if (exempt == false && ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
				{
					// Keeps the text from the last dot onward, so "android.permission.CAMERA"
					// contributes ".CAMERA". The log call receives the whole accumulated text each
					// time, so later entries repeat earlier ones.
					int kanma = permission.lastIndexOf('.');
					if(kanma != -1)
					{
						looktext.append(permission.substring(kanma) + "\u306e\u6a29\u9650\u304c\u3042\u308a\u307e\u305b\u3093\n");
						AppData.SCH2("PermissionsResult#" + looktext.toString());
					}
				}
			}
			if(looktext.toString().compareTo("") == 0)
			{
				m_handler.postDelayed(()->{
					try {
						finish();
						Intent intent = new Intent();
						intent.setClass(this, this.getClass());
						this.startActivity(intent);
					} catch (Throwable dd) {
						AppData.SCH2(dd.toString());
					}
				},1000);
			}
			else
			{
				Toast.makeText(this,looktext.toString(),Toast.LENGTH_SHORT).show();
				m_handler.postDelayed(new Runnable() {
					@Override
					public void run() {
                        m_Debug++;
						finish();
					}
				},1000);
			}
		}
	}
	@Override
	public void onBackPressed() {
		// From OS version 31 on, back goes through the overridden finish(), which may only cancel
		// the board's top view.
		if(jbaseTerminal.m_Os_Version >= 31) {
            finish();
        } else {
            super.onBackPressed();
        }
	}

	/**
	 * Opens the settings screen named by strType, adding the package URI for all-files access or
	 * the package extra for notification settings. The return is caught through a registered
	 * callback whose number serves as the request code. Returns false if building or starting the
	 * intent throws, for example when no activity handles it.
	 */
	protected boolean PermissionChange2(String strType,final JSimpleCallback finishBack /* can null */)
	{
		try {
			Intent intent = new Intent(strType);
			String packageName = getPackageName();
			Uri packageUri = null;
			if(strType.compareTo(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION) == 0) {
				packageUri = Uri.parse("package:" + getPackageName());
				intent.setData(packageUri);
			}
			else if(strType.compareTo(Settings.ACTION_APP_NOTIFICATION_SETTINGS) == 0)
			{
				intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
			}

			startActivityForResult(intent,CallBackActivityResultRegistO(null,new ActAndAruqActivity.JActivityResultCallback() {
				@Override
				public void CallbackJump(int requestCode, int resultCode, Intent data, Object returnObject) {
					// Without a callback the activity ends through superfinish(), skipping the
					// board-cancel logic in finish().
					if(finishBack != null) {
						finishBack.CallbackJump(0);
					}
					else
					{
						superfinish();
					}
				}
			}));
		} catch (Throwable dd) {
            m_Debug++;
			return false;
		}
		return true;
	}
	/**
	 * Counts declared permissions that are still not granted after the exemptions. If any are
	 * missing, the full declared list, including granted and exempt entries, is requested with
	 * code 0 and true is returned so onCreate stops and onRequestPermissionsResult takes over. A
	 * null list is treated as empty and gives false.
	 */
	protected boolean PermissionLookStart()
	{
		String[] lookpermission = jbase.getPermissionList(this);
		if(lookpermission == null)
		{
			lookpermission = new String[0];
		}
		int notnumberLook = 0;
		for(String permission : lookpermission) {
			boolean CheckPermition = true;
			if(permission.indexOf("CTA_ENABLE_BT") != -1) { CheckPermition = false; }
			else if(permission.indexOf("REQUEST_INSTALL_PACKAGES") != -1) { CheckPermition = false; }
			if(CheckPermition == true)
			{
				// Same storage and location exemptions as in onRequestPermissionsResult, but
				// BLUETOOTH_CONNECT is skipped below API 32 here.
				if (JTerminalEnviron.m_targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
					if(permission.indexOf("MANAGE_EXTERNAL_STORAGE") != -1) { CheckPermition = false; }
					else if(permission.indexOf("WRITE_EXTERNAL_STORAGE") != -1) { CheckPermition = false; }
					else if(permission.indexOf("READ_EXTERNAL_STORAGE") != -1) { CheckPermition = false; }
					else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S_V2 && permission.indexOf("BLUETOOTH_CONNECT") != -1) { CheckPermition = false; m_Debug++;}
					else if(Build.VERSION.SDK_INT <=  Build.VERSION_CODES.TIRAMISU && permission.indexOf("FOREGROUND_SERVICE_LOCATION") != -1) { CheckPermition = false; m_Debug++; }
				}
				if(CheckPermition == true)
				{
					// Notification permission never counts as missing here, because onCreate deals
					// with it before this method is called.
					if(permission.indexOf("POST_NOTIFICATIONS") != -1) { CheckPermition = false; m_Debug++; }
					else {
						int permissionState = ContextCompat.checkSelfPermission(this, permission);
						if (permissionState == PackageManager.PERMISSION_GRANTED && permission.indexOf(".POST_NOTIFICATIONS") != -1) {
							CheckPermition = false;
						} else if (permissionState != PackageManager.PERMISSION_GRANTED) {
							notnumberLook++;
						}
					}
				}
			}
		}
		if(notnumberLook > 0)
		{
			ActivityCompat.requestPermissions(this,lookpermission,0x0);
			return true;
		}
		else
		{
            m_Debug++;
			return false;
		}
	}

	/**
	 * Returns true on the first interface of any attached USB device whose class is mass storage.
	 * Any throwable is logged and the result is false.
	 */
	public static boolean isUsbMASS_STORAGE(Context context)
	{
		try {
			final UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
			final HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();

			final Collection<UsbDevice> devces = deviceList.values();
			for (final UsbDevice val : devces) {
				final int cInterfaceCount = val.getInterfaceCount();
				for (int i = 0; i < cInterfaceCount; i++) {
					if (val.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_MASS_STORAGE)
						return true;
				}
			}
		} catch (Throwable ex){
			AppData.SCH2(ex.toString());
		}
		return false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Only the first instance in the process sets the static creation time; later
			// instances keep that value.
			if (m_stc_createOnTheTime == 0) {
				m_stc_createOnTheTime = m_createOnTheTime;
			}
			AppBearuqApplication.m_kido_tejun_kakunin_ofID.getIidentityHashCode2("ActSelecterActivity", m_stc_createOnTheTime, m_createOnTheTime);
		} catch (Throwable ddd) { ; }
		// Attached USB storage blocks startup. superfinish() is used because the board, which
		// finish() reads, does not exist yet.
		if(jbaseTerminal.isUsbMASS_STORAGE(getApplicationContext()) == true)
		{
			Toast.makeText(this, "USB\u30e1\u30e2\u30ea\u3092\u306f\u305a\u3057\u3066\u304f\u3060\u3055\u3044\u3002\u8d77\u52d5\u3067\u304d\u307e\u305b\u3093", Toast.LENGTH_LONG).show();
			Handler handl = new Handler();
			handl.postDelayed(()-> {
				superfinish();
			},3000);
			return;
		}
        // Two or more storage paths only produce a warning; startup continues.
        if(jbaseTerminal.TerminalGetSDCardCurrentPaths(this).size() >= 2) {
            Toast.makeText(this , "\u5916\u90e8\u30b9\u30c8\u30ec\u30fc\u30b8\u304c2\u500b\u3042\u308a\u307e\u3059\u3002\nUSB\u30e1\u30e2\u30ea\u304c\u3042\u308b\u5834\u5408\u3001\u306f\u305a\u3059\u3088\u3046\u304a\u9858\u3044\u3057\u307e\u3059\u3002" , Toast.LENGTH_LONG).show();
        }
		m_stcpappPointa = this;
        AppData.SCH2NoToast("\n[\u25a0ActSelecterActivity::onCreate()\u25a0]");
        try {
            // Sizes are converted to GB. With 4 GB total memory the limit is 0.77 × 4 = 3.08 GB,
            // so a main-side native allocation of 3.2 GB triggers the warning and System.exit one
            // second after the dialog is dismissed. The second allocation figure is only logged.
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            double allocmain = jniclass.MallocAllSizeMainSide();
            double allocki = TiffBitmapFactory.MallocAllSize();

            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            double responctttt1 = mi.totalMem / (1024.0 * 1024.0 * 1024.0);
            double responctttt2 = allocmain / (1024.0 * 1024.0 * 1024.0);
            double responctttt3 = allocki / (1024.0 * 1024.0 * 1024.0);
            String timesstting = String.format("[TotalMem]%.5fGB", responctttt1);
            String timessttt2 = String.format("[NDK_alloc\u91cf\u8d77\u52d5\u76f4\u5f8c]%.5fGB,[2]%.5fGB", responctttt2, responctttt3);
            AppData.SCH2NoToast(timesstting);
            AppData.SCH2NoToast(timessttt2);
            // native allocations above 77% of total memory: force the app to exit
            if (responctttt1 * 0.77 < responctttt2) {
                AppData.SCH2NoToast("[NDK_alloc\u975e\u958b\u653e\uff1f\uff1f]\u5f37\u5236\u7d42\u4e86\u5b9f\u65bd");
                JAlertDialog2.showHaiDismiss(this, "\u8d77\u52d5\u8b66\u544a", "ARUQ\u304c\u5185\u90e8\u3067\u30e1\u30e2\u30ea\u3092\u89e3\u653e\u3057\u3066\u3044\u307e\u305b\u3093\u3002\u3053\u306e\u3042\u3068\u5f37\u5236\u7d42\u4e86\u3068\u306a\u308a\u307e\u3059\u3002"
                        , (extr, isok) -> {
                    {
                        m_handler.postDelayed(() -> {
                                    System.exit(0);
                        }
                        , 1000);
                    }
                });
                return;
            }

        } catch (Throwable err) {
            AppData.SCH2(err.toString() + "#alloc\u95a2\u4fc2\uff08C\u5074\uff09\u3000\u30e1\u30e2\u30ea\u30c1\u30a7\u30c3\u30af Error");
        }
        // CreateSecuNdk reports a problem by filling the builder. A non-empty result deletes the
        // hardware-info file under the CheckSDCard path and toasts the message 8 s later on the
        // main looper; startup still continues.
        StringBuilder mergebuSecuNdk = new StringBuilder();
        jniclass.CreateSecuNdk(this, mergebuSecuNdk);
        if(mergebuSecuNdk.toString().compareTo("") != 0)
        {
            jbaseFile.deleteFile(jbase.CheckSDCard() +SecuMakeOfHardinfo2);
            Handler handlerrjjj = new Handler(Looper.getMainLooper());
            handlerrjjj.postDelayed(()-> {
                    try
                    {
                        Toast.makeText(this,mergebuSecuNdk.toString() + "\n\u7570\u5e38\u306e\u305f\u3081\u3001\u30d5\u30a1\u30a4\u30eb\u524a\u9664\u3057\u307e\u3059\u3002", Toast.LENGTH_LONG).show();
                    } catch (Throwable ex2) { ; }
            },8000);
        }

        // -1 by -1 is MATCH_PARENT in both directions; from here on finish() can use the board.
        addContentView(m_axBroad2 = new AxChangeBroadBase2(this), new ViewGroup.LayoutParams(-1, -1));
        JTerminalEnviron.isHardInitInfo(this);
		// With target SDK 34 or higher, on API 30 and above, the all-files-access screen is opened
		// when access is missing, and onCreate stops if that screen was started. Missing
		// notification permission on API 33 and above also stops onCreate after opening its
		// settings. Lower targets use the older notification routine.
		if(JTerminalEnviron.m_targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            m_Debug++;
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
				if (_SDK34TestModule.isExternalStorageManager() == false) {
					if (_SDK34TestModule.FullaccessPermissionChange(this, Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)) {
						return;
					}
				}
			}
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
					&& checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED ) {
				_SDK34TestModule.OsSette_Tuuti_Settte(this);
				return;
			}
		}
		else
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
					&& checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED ) {
				_SDK34TestModule.OsSette_Tuuti_SettteOld(this);
				return;
			}
		}


        // A pending permission request stops here; onRequestPermissionsResult later restarts the
        // activity.
        if(PermissionLookStart() == true)
        {
            return;
        }
        // Loaded before onCreateKidoSelectorProcess reads and saves the expiry-notice date in this
        // same map.
        AppData.m_ConfigInterData.LoadMap("gpsinfo");
        // Diagnostic log only: screen size, model, build mode, the ReleseModeCheckString value and
        // hardware info. Any failure here is swallowed and does not affect startup.
        try {
            String spass = jbase.ReleseModeCheckString(this);
            int wwi = JTerminalEnviron.m_metrics.widthPixels;
            int hhi = JTerminalEnviron.m_metrics.heightPixels;
            String ssmmm;
            if(AppData.GetDebugMode() == true) {
                ssmmm = "debugger";
            } else { ssmmm = "release"; }
            String mmmmeg = "ActSelecterActivity::onCreate()\u4e2d\u90e8(" + String.valueOf(wwi) + "," + String.valueOf(hhi) + ")";
            mmmmeg += "\r\n[\u6a5f\u7a2e\u540d:" + JTerminalEnviron.m_ModelName + "]\r\n[" + ssmmm + "]";
            mmmmeg += "\r\nSPASS[" + spass + "]";
            JSecuCheck ddss = new JSecuCheck();
            ddss.SetInitial(this);
            try {
			    ddss.makeHardInfoOf55StringPase1();
                String sttstxgghg = ddss.makeHardInfoOf55String();
                mmmmeg = mmmmeg + "\n" + "HardInfo:" + sttstxgghg;
			} catch (Throwable ecs) { ; }
            mmmmeg = mmmmeg + "\nApplyVersion:2026/04/03";
            AppData.SCH2NoToast(mmmmeg);
        } catch (Throwable stceye) { ; }

        // A non-empty result from initFolder is fatal: toast and finish.
        String aloert = initFolder();
        if(aloert.compareTo("") != 0) { Toast.makeText(this, aloert, Toast.LENGTH_SHORT).show(); finish(); return; }
        StringBuilder mmmmmSumi = new StringBuilder();
        // A false result with "config_backup_look" returns silently and leaves the activity open
        // without a security view; any other false result shows the message and finishes. A true
        // result continues to onCreateB, directly only when the text is exactly "success" and
        // after a dialog otherwise, which includes an empty text.
        if(AppData.Datainitial(mmmmmSumi) == false) {
            if(mmmmmSumi.toString().compareTo("config_backup_look") == 0)
            {
                return;
            }
            JAlertDialog2.showHaiDismiss(this,"Err\u78ba\u8a8d",mmmmmSumi.toString(),new Dismiss2(){

                @Override
                public void DissmasFunction(Bundle extra, boolean isok) {
                    finish();
                }
            });
            return;
        }
        if(mmmmmSumi.toString().compareTo("") != 0)
        {
            ;
        }
        if(mmmmmSumi.toString().compareTo("success") != 0){
            JAlertDialog2.showHaiDismiss(this, "\u78ba\u8a8d",mmmmmSumi.toString(),new Dismiss2() {
                @Override
                public void DissmasFunction(Bundle extra, boolean isok) {
                    onCreateB();
                }
            });
            return;
        }

        onCreateB();
	}

    /**
     * A non-zero m_xApplyMode skips the security view. The value 11, which PostInterntAruqKido
     * sets, goes straight to AutoExecIntent, and other non-zero values stop after the beep.
     * Otherwise the flags are reset and Br2SecuBackground is pushed, and the flow continues in
     * CallbackJump_FromBr2SecuBack.
     */
    protected void onCreateB()
    {
        if(AppBearuqApplication.m_xApplyMode != 0)
        {
            jbase.Beep2(0);
            if(AppBearuqApplication.m_xApplyMode == 11)
            {
                AppData.SCH2NoToast("ActSelecterActivity:\u30b7\u30e7\u30fc\u30c8\u30ab\u30c3\u30c8\u306b\u3088\u308b\u518d\u59cb\u52d5\uff08\u3068\u601d\u3046\uff09");
                AutoExecIntent(0);
            }
            return;
        }
        m_WorkingOfLimitNoCheckmode = false;
        AppData2.m_stc_demo_mode = false;
        m_axBroad2.PushView(Br2SecuBackground.class.toString());
        Br2SecuBackground aaa = (Br2SecuBackground) m_axBroad2.GetCurrentView();

    }



    /**
     * -1 runs the use-limit check: with no limit, the save area is cleared and the flow continues;
     * with a limit, local time must pass TimeCheckMes before the Inner70 check runs. A failure
     * shows the same two kinds of dialog as ResultSuccessFunction. 2 starts demo mode, and any
     * other value finishes.
     */
    public void CallbackJump_FromBr2SecuBack(int arg)
    {
        if(arg == -1) {
            boolean GetUseLimit = m_jsecu.GetUseLimit(m_cLimitTime);
            if (GetUseLimit == false) {
                JSecuInter70.saveAreaClear();
                onCreateKidoSelectorProcess();
            } else {

                JSecuCheck.JTimeCheck bbb = new JSecuCheck.JTimeCheck(m_cLimitTime);
                StringBuilder sb = new StringBuilder();
                if (bbb.TimeCheckMes(this, SYSTEMTIME.GetLocalTime(), sb) == true) {
                    onCreateInner70SeigenCheck(true);
                } else {
                    JSecuInter70.saveAreaClear();
                    if (sb.toString().indexOf("\u6709\u52b9\u671f\u9650\u3092\u904e\u304e\u3066\u3044\u307e\u3059") == 0) {
                        JAlertDialog2.showMessageType2Dismiss(this, "\u671f\u9650\u60c5\u5831", sb.toString() + "\n\u671f\u9650\u5ef6\u9577\u78ba\u8a8d\u306e\u30b5\u30fc\u30d0\u30ea\u30af\u30a8\u30b9\u30c8\u3092\u8a66\u307f\u308b\u5834\u5408\u3001\u8d77\u52d5secuV2\u3092\u30bf\u30c3\u30d7\u3057\u3066\u304f\u3060\u3055\u3044\u3002", "\u7d42\u4e86", "\u8d77\u52d5secuV2", new Dismiss2() {
                            @Override
                            public void DissmasFunction(Bundle extra, boolean isok) {
                                if (JAlertDialog2.isOk(extra, isok) == true) {
                                    finish();
                                } else {
                                    Br2VersionSecuup temp = (Br2VersionSecuup) m_axBroad2.PushView(Br2VersionSecuup.class.getName(), false);
                                    temp.m_ActSelect_DousaMode = true;
                                    m_Debug++;
                                }
                            }
                        });
                    } else {
                        JAlertDialog2.showHaiDismiss(this, "\u671f\u9650\u60c5\u5831", sb.toString(), new Dismiss2() {
                            @Override
                            public void DissmasFunction(Bundle extra, boolean isok) {
                                finish();
                            }
                        });
                    }
                }

            }
        }
        else if(arg == 2)
        {
            AppData2.m_stc_demo_mode = true;

            DemoKido();
        }
        else
        {
            finish();
        }



    }

    /**
     * Installs a fixed dummy limit into the shared m_jsecu and compares it with the current time
     * as file times. A limit already past toasts and finishes; otherwise the save area is cleared
     * and the normal expiry step runs. Exceptions are only logged, leaving the activity open.
     */
    public void DemoKido()
    {
        try{
            SYSTEMTIME ggid = SYSTEMTIME.GetLocalTime();
            SYSTEMTIME timelimit = new SYSTEMTIME();
            timelimit.wYear = 2019;
            timelimit.wMonth = 03;
            timelimit.wDay = 31;
            timelimit.wHour = 23;
            timelimit.wMinute = 59;
            m_jsecu.SetDummySECU2_OUTKOZOO(timelimit);
            long nope = SYSTEMTIME.SystemTimeToFiletime(ggid);
            long letime = SYSTEMTIME.SystemTimeToFiletime(timelimit);
            if(letime < nope)
            {
                Toast.makeText(this, String.format("\u671f\u9650\u5207\u308c\u3067\u3059\u3002(%s\u307e\u3067)",timelimit.toStringYMD('/')) , Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            JSecuInter70.saveAreaClear();
            onCreateKidoSelectorProcess();
        } catch (Throwable dd) {
            AppData.SCH2(dd.toString());
        }
    }

    /**
     * Shows the days-left notice at most once per calendar day, and only when a limit exists and
     * fewer than 31 whole days remain. The stored date of the last notice is compared with today's
     * date string.
     */
    protected void onCreateKidoSelectorProcess() {
        SYSTEMTIME kisann = new SYSTEMTIME();
        boolean GetUseLimit = m_jsecu.GetUseLimit(kisann);
        SYSTEMTIME ggid = SYSTEMTIME.GetLocalTime();
        String aaa = ggid.toStringYMD(null);
        String yetcheck = AppData.m_ConfigInterData.GetPropString("\u4f7f\u7528\u671f\u9650\u78ba\u8a8dMSG");
        if(GetUseLimit == true && yetcheck.compareTo(aaa) != 0)
        {
            long nope = SYSTEMTIME.SystemTimeToFiletime(ggid);
            long letime = SYSTEMTIME.SystemTimeToFiletime(kisann);
            // one day in 100ns units
            long yyyy = ((long)10 * 1000 * 1000 * 3600 * 24);
            // Integer division truncates: a limit 10.9 days away shows 10. A past limit, such as
            // -3 days, is clamped to 0.
            long ssss = (letime - nope);
            ssss = ssss / yyyy;
            if(ssss < 31) {
                if (ssss < 0) { ssss = 0; }
                // The date is saved before the dialog appears, so a restart that same day does not
                // show the notice again.
                AppData.m_ConfigInterData.SetPropVal("\u4f7f\u7528\u671f\u9650\u78ba\u8a8dMSG",ggid.toStringYMD(null));
                AppData.m_ConfigInterData.SaveMap("gpsinfo");
                JAlertDialog2.showHaiDismiss(this,"\u4f7f\u7528\u671f\u9650\u78ba\u8a8d",String.format("\u30e9\u30a4\u30bb\u30f3\u30b9\u5229\u7528\u671f\u9593\u304c\u3042\u3068%d\u65e5\u3068\u306a\u308a\u307e\u3057\u305f\u3002\n\u53d6\u6271\u5e97\u306b\u3054\u9023\u7d61\u3044\u305f\u3060\u304d\u66f4\u65b0\u306e\u624b\u7d9a\u304d\u3092\u304a\u9858\u3044\u3057\u307e\u3059",ssss),(bundd,isok)->{
                    AutoExecIntent(0);
                });
                return;

            }
        }
		AutoExecIntent(0);

    }


    /**
     * Runs two monthly cleanup prompts in order, for GPS logs and then for backup files, each
     * skipped by its own setting. With no stored date, today is stored and nothing is asked. With
     * more than 30 days since the stored date, today is stored and files older than 30 days are
     * offered for deletion. Every path ends in AutoExecIntent2.
     */
    protected void AutoExecIntent(int mode)
    {
        if(AppData2.GetGGa_Log_DeletemessageNot() == false) {
            JMapStringToStringInternal CConfig = new JMapStringToStringInternal();
            CConfig.m_context = this;
            CConfig.LoadMap("gpslogdeleteinfo");
            String crstst = CConfig.GetPropString("GPS\u30ed\u30b0\u524a\u9664\u78ba\u8a8dDATE");
            if (crstst != null && crstst.compareTo("") != 0) {
                try {
                    SYSTEMTIME llll = SYSTEMTIME.ParseDate(crstst);
                    SYSTEMTIME endtime = SYSTEMTIME.GetLocalTime();
                    long yyyy = SYSTEMTIME.SystemTimeToFiletime(llll);
                    long ggggg = SYSTEMTIME.SystemTimeToFiletime(endtime);
                    long ssss = ggggg - yyyy;
                    // 30 days in 100ns units
                    long yyyy2 = ((long) 10 * 1000 * 1000 * 3600 * 24 * 30);
                    // Strictly greater: a date exactly 30 days old does not prompt, while one 35
                    // days old does.
                    if (ssss > yyyy2) {
                        CConfig.SetPropVal("GPS\u30ed\u30b0\u524a\u9664\u78ba\u8a8dDATE", SYSTEMTIME.GetLocalTime().toStringYMD(null));
                        CConfig.SaveMap("gpslogdeleteinfo");
                        AppBearuqApplication app = (AppBearuqApplication) getApplication();
                        ArrayList getgfiles = app.GGaRealtime_file_deleter_lookerCheck(30);
                        if (getgfiles.size() > 0) {
                            JAlertDialog2.showMessageType2Dismiss(this, "GPS-LOG\u78ba\u8a8d", String.format("[aruqdata/gpsgga]\u30d5\u30a9\u30eb\u30c0\u306bGPS\u306e\u63a5\u7d9a\u4e2d\u306b\u53d6\u3063\u305fLOG(NMEA-GGA)\u304c\u3042\u308a\u307e\u3059\u3002\n\u3072\u3068\u6708\u4ee5\u4e0a\u524d\u306e\u30c7\u30fc\u30bf\u3092\u524a\u9664\u3057\u307e\u3059\u304b\uff1f\n(\u5bfe\u8c61\u306f%d\u30d5\u30a1\u30a4\u30eb)", getgfiles.size()), "\u306f\u3044", "\u6d88\u53bb\u3057\u306a\u3044", (bundle, isok) -> {
                                if (JAlertDialog2.isOk(bundle, isok) == true) {
                                    jbaseFile.deleteFiles(getgfiles);
                                    AppData.SCH2NoToast("AutoExecIntent#GPS\u30ed\u30b0Msg\u624b\u52d5\u524a\u9664#" + String.valueOf(getgfiles.size()) + "files");
                                }
                                AutoExecIntent2(mode);

                            });
                            // Returning here means the backup prompt below is not checked on this
                            // run; the dialog's handler goes straight to AutoExecIntent2.
                            return;

                        }
                    }
                } catch (Throwable dd) {

                }

            } else {
                CConfig.SetPropVal("GPS\u30ed\u30b0\u524a\u9664\u78ba\u8a8dDATE", SYSTEMTIME.GetLocalTime().toStringYMD(null));
                CConfig.SaveMap("gpslogdeleteinfo");
            }
        }

        JMapStringToStringInternal CConfig = new JMapStringToStringInternal();
        CConfig.m_context = this;
        CConfig.LoadMap("backup_deleteinfo");
        String crstst = CConfig.GetPropString("BAKUP\u524a\u9664\u78ba\u8a8dDATE");
        // A true setting disables this prompt entirely.
        boolean sucsuc = AppData.m_Configsys.GetPropBoolean("autoBackup_14D_Delete");
        if(sucsuc == false) {
            if(crstst != null && crstst.compareTo("") != 0) {
                try {
                    SYSTEMTIME llll = SYSTEMTIME.ParseDate(crstst);
                    SYSTEMTIME endtime = SYSTEMTIME.GetLocalTime();
                    long yyyy = SYSTEMTIME.SystemTimeToFiletime(llll);
                    long ggggg = SYSTEMTIME.SystemTimeToFiletime(endtime);
                    long ssss = ggggg - yyyy;
                    // 30 days in 100ns units
                    long yyyy2 = ((long)10 * 1000 * 1000 * 3600 * 24 * 30);
                    if (ssss > yyyy2) {
                        CConfig.SetPropVal("BAKUP\u524a\u9664\u78ba\u8a8dDATE", SYSTEMTIME.GetLocalTime().toStringYMD(null));
                        CConfig.SaveMap("backup_deleteinfo");
                        AppBearuqApplication app = (AppBearuqApplication)getApplication();
                        ArrayList getgfiles = AppBearuqApplication.Backupfile_deleter_lookerCheck(30,false);
                        if (getgfiles.size() > 0)
                        {
                            JAlertDialog2.showMessageType2Dismiss(this, "-bak.smr\u78ba\u8a8d", String.format("[aruqdata/aruq_backup/]\u30d5\u30a9\u30eb\u30c0\u306b-bak.smr(smz)\u304c\u3042\u308a\u307e\u3059\u3002\n\u3072\u3068\u6708\u4ee5\u4e0a\u524d\u306e\u30c7\u30fc\u30bf\u3092\u524a\u9664\u3057\u307e\u3059\u304b\uff1f\n(\u5bfe\u8c61\u306f%d\u30d5\u30a1\u30a4\u30eb)", getgfiles.size()), "\u306f\u3044", "\u6d88\u53bb\u3057\u306a\u3044", (bundle, isok) ->{
                                if(JAlertDialog2.isOk(bundle,isok) == true){
                                    jbaseFile.deleteFiles(getgfiles);
                                    AppData.SCH2NoToast("AutoExecIntent#14D_DeleteMsg\u624b\u52d5\u524a\u9664#"  + String.valueOf(getgfiles.size()) + "files");
                                }
                                AutoExecIntent2(mode);

                            });
                            return;

                        }
                    }
                } catch (Throwable dd) { ; }

            }
            else
            {
                CConfig.SetPropVal("BAKUP\u524a\u9664\u78ba\u8a8dDATE",SYSTEMTIME.GetLocalTime().toStringYMD(null));
                CConfig.SaveMap("backup_deleteinfo");
            }
        }
        AutoExecIntent2(mode);

    }

    protected void AutoExecIntent2(int mode)
    {
        // Only mode 0 launches the next activity, and every call shown here passes 0.
        if(mode == 0)
        {
            PostInterntAruqKido(10);
        }
    }

    /**
     * Continues to the expiry step when InnnerTimer70Check returns true. Otherwise the Dismiss2
     * passed to it opens the time-source choice when it is invoked.
     */
    protected void onCreateInner70SeigenCheck(final boolean GetUseLimit){
        JSecuInter70 xssss = new JSecuInter70();
        boolean rettucu = xssss.InnnerTimer70Check(this, new Dismiss2() {
            @Override
            public void DissmasFunction(Bundle extra, boolean isok) {
                GaibuApply_TimeGetIntentStart(0);
            }
        });
        if(rettucu == true)
        {
            onCreateKidoSelectorProcess();
        }

    }


    protected void GaibuApply_TimeGetIntentStart(int arg1){
        // Posting defers the choice dialog to a later message on m_handler rather than opening it
        // inside the caller's callback.
        m_handler.post(new Runnable2(arg1){
            @Override
            public void run() {
                int dddd = (int)m_HolderObject;
                TimeGet_IntentStart();
            }
        });
    }

    /**
     * Offers GPS, NTP or cancel in a dialog that ignores touches outside it. GPS pushes
     * Br2GettimeInitialView with m_gps_getTimeCallback. NTP pushes Br2NtpTsusinView, whose result
     * text is read as error or cancel by prefix and otherwise passed as a time string to
     * ResultSuccessFunction. Cancel finishes.
     */
    protected void TimeGet_IntentStart()
	{
        final CharSequence[] str_setting = { TIMETYPE_GPS , TIMETYPE_NTP , "\u30ad\u30e3\u30f3\u30bb\u30eb"};
		new AlertDialog.Builder(this)
				.setTitle("\u671f\u9650\u7ba1\u7406\u8a8d\u8a3c\u3092\u5b9f\u65bd\u3057\u307e\u3059\u3002\r\n\u6642\u9593\u53d6\u5f97\u65b9\u6cd5\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002")
				.setItems(str_setting,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								CharSequence awawa = str_setting[arg1];
								if(awawa == TIMETYPE_GPS)
								{
									// One model is refused for the GPS check; the activity
									// finishes 3 s after the toast.
									if(JTerminalEnviron.m_ModelName.compareTo("UT32") == 0) {
										Toast.makeText(ActSelecterActivity.this,"[UT32]\u3067\u306fGPS\u3067\u306e\u671f\u9650\u78ba\u8a8d\u306f\u3067\u304d\u307e\u305b\u3093\u3002", Toast.LENGTH_SHORT).show();
										m_handler.postDelayed(()-> {
												finish();
										},3000);
										return;
									}

									try {
										Br2GettimeInitialView cc = (Br2GettimeInitialView) m_axBroad2.PushView(Br2GettimeInitialView.class.getName());
										cc.SetCallBack(m_gps_getTimeCallback);
									}
									catch (Throwable ee)
									{
										AppData.SCH2(ee.toString());

									}
									return;
								}
								else if(awawa == TIMETYPE_NTP)
								{

									try {
										Br2NtpTsusinView cc = (Br2NtpTsusinView) m_axBroad2.PushView(Br2NtpTsusinView.class.getName());
										cc.m_callback = new JSimpleCallback.JSimpleCallbackString() {
											@Override
											public void CallbackJump(String cheakstring) {
												String msg;
												int succec = cheakstring.indexOf("error");
												if(succec == 0)
												{
													msg = "\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\n\u5f53\u30a2\u30d7\u30ea\u306f\u8d77\u52d5\u3067\u304d\u307e\u305b\u3093\u3002";
													JAlertDialog2.showHaiDismiss(ActSelecterActivity.this,"\u78ba\u8a8d",msg,(bund,isok) ->{
														finish();
													});
												}
												else {
													succec = cheakstring.indexOf("cancel");
													if(succec == 0)
													{
														msg = "\u30ad\u30e3\u30f3\u30bb\u30eb\u3057\u307e\u3057\u305f\u3002\n\u5f53\u30a2\u30d7\u30ea\u306f\u8d77\u52d5\u3067\u304d\u307e\u305b\u3093\u3002";
														JAlertDialog2.showHaiDismiss(ActSelecterActivity.this, "\u78ba\u8a8d", msg, (bund, isok) ->{
															finish();
														});
													}
													else
													{
														ResultSuccessFunction(cheakstring);
													}
												}
											}
										};
									}
									catch (Throwable ee)
									{
										AppData.SCH2(ee.toString());

									}
								}
								else
								{
									finish();
									return;
								}
							}
						}).show().setCanceledOnTouchOutside(false);




			}


	/**
	 * Returns the CheckCreateFolder message when folder setup fails, so onCreate stops. Non-fatal
	 * notes are logged and toasted, and "" is returned to continue.
	 */
	protected String initFolder()
	{
        StringBuilder Kakoct = new StringBuilder();
        if(AppData.CheckCreateFolder(Kakoct) == false) {
            AppData.SCH2DT(Kakoct.toString());
            return Kakoct.toString();
        }

        if(Kakoct.toString().compareTo("") != 0) {
            AppData.SCH2DT(Kakoct.toString());
            Toast.makeText(this,Kakoct.toString(), Toast.LENGTH_SHORT).show();
        }
        return "";
	}




	/**
	 * Sets m_xApplyMode to 11 so any later onCreateB in this process takes the shortcut. After
	 * hhmm milliseconds (10 from AutoExecIntent2) it starts BearAruqPlaceActivity by explicit
	 * class name and finishes even when that start throws.
	 */
	protected void PostInterntAruqKido(final int hhmm) {
        AppBearuqApplication.m_xApplyMode = 11;
		Handler handle = new Handler();
		handle.postDelayed(new Runnable() {
			@Override
			public void run()
			{
				Intent intent = new Intent();
				intent.setClassName("zallavan.andaruq", "zallavan.andaruq.BearAruqPlaceActivity");
				try {
					ActSelecterActivity.this.startActivity(intent);
				}
				catch (Throwable d)
				{

				}
				ActSelecterActivity.this.finish();
			}
		}, hhmm);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        if(m_stcpappPointa == this) { m_stcpappPointa = null; }
	}




    /**
     * Ends the activity through Activity.finish, bypassing the board-cancel logic of the override.
     */
    protected void superfinish()
    {
        super.finish();
    }
	/**
	 * If the board has a current window, this calls that view's OnCancel and does not finish.
	 * Dialog handlers that call finish() while a view is pushed therefore close that view instead
	 * of the activity.
	 */
	@Override
	public void finish() {
        if(m_direct_finish == true) {
            super.finish();
            return;
        }
        String stttcjjj = m_axBroad2.GetBroadCurrentWindowClassName();
        if(stttcjjj.compareTo("") == 0)
        {
            super.finish();
            return;
        }

        m_axBroad2.GetCurrentView().OnCancel();
        return;

	}

    /**
     * Numbers come from a static counter read and incremented under the lock, so they are unique
     * across instances in the process and start at 1.
     */
    public int CallBackActivityResultRegist(ActAndAruqActivity.JActivityResultCallback patern) {
		synchronized (m_handler) {
			int assas = ++now_Resultnumber;

			m_test.put(assas,patern);
			return now_Resultnumber;
		}
    }
    public int CallBackActivityResultRegistO(Object obj, ActAndAruqActivity.JActivityResultCallback patern) {
        synchronized (m_handler) {
            int assas = ++now_Resultnumber;

            m_test.put(assas,patern);
            m_IntentResultInnerObject.put(now_Resultnumber,obj);
            return now_Resultnumber;
        }
    }

    protected static int now_Resultnumber = 0;
    /**
     * One-shot lookup: the callback and its object are removed before the callback runs. An
     * unknown request code returns false.
     */
    public boolean ActivityResultSearchJumper(int requestCode, int resultCode, Intent data)
    {
        synchronized (m_handler) {

            ActAndAruqActivity.JActivityResultCallback callback = null;
            Object Retobj = null;
            try {
                callback = m_test.get(requestCode);
                m_test.remove(requestCode);
                Retobj = m_IntentResultInnerObject.get(requestCode);
                m_IntentResultInnerObject.remove(requestCode);
            } catch (Throwable er) {
                ;
            }
            if(callback != null) {
                callback.CallbackJump(requestCode,resultCode,data,Retobj);
                return true;
            }
            else
            {
                return false;
            }
        }

    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			ActivityResultSearchJumper(requestCode,resultCode,data);
		} catch (Throwable xx)
		{
			;
		}
	}
}
