/*
 * Entry activity driven by the intent extra "kido_style". It first checks runtime permissions.
 * Then it either returns the cached strings (Cache_Load_V1), stores the passed strings
 * (Cache_Save_V1), or opens the NTP or GPS screen for a result. In the last case it waits for
 * LinearLayoutMahoIku to expose a main window and runs that window's exec with this activity.
 * Sub-screens write into the static m_ResultIntent. onActivityResult saves those strings to the
 * AES cache map and returns them to the caller, relaunching instead when the result is "error" and
 * RetryMode is "1". The static fields are shared across instances so that a repeated launch does
 * not start a second screen while one result is still pending.
 */
package be.solvifen.time;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import be.solvifen.time.support.Runnable2;
import selleNo.be.hm.base2.jbase;

public class ActStarter extends Activity
{
	/**
	 * Copied into every result bundle under "version".
	 */
	public static final String m_Version = "ver L_20210706";
	static Handler m_handler = new Handler();
	
	/**
	 * Set once the main window's exec has run for this activity. The GPS polling loop stops as
	 * soon as this no longer matches its activity, and ReSetkichOff clears it when the sub-screen
	 * finishes.
	 */
	private static ActStarter m_kichOffActStart = null; 
	public static boolean KickOffActCompare(Activity actIn) { return (m_kichOffActStart == actIn);};
	public static void ReSetkichOff(){m_kichOffActStart = null;}
	
	/**
	 * Holds the first "kidoid" extra seen; 0 means none has been stored yet.
	 */
	private static long m_Kido_Uniq_ID = 0;
	
	/**
	 * True from startActivityForResult until onActivityResult, and onCreate returns early while it
	 * is set.
	 */
	static boolean m_waitResult = false;
	
	/**
	 * Static, so extras from earlier runs stay in it unless a later putExtras overwrites the same
	 * key.
	 */
	public  static Intent m_ResultIntent = new Intent();
	
	//リトライモード用変数
	String m_ns_dymal = "";

    /**
     * Runnable2 subclass whose held object is the "kido_style" string. pappPointa must be set
     * before the runnable is posted.
     */
    static protected class Runnable2bActStart extends Runnable2
	{
		public
		ActStarter pappPointa = null;
		public
		Runnable2bActStart(Object o){super(o);};
		public
		Runnable2bActStart(){super(null);};
		public
		void run()
		{
			String ns_dymal = (String)m_HolderObject;

	        Intent intent_fastProc = null;
	        // Expects "<mode>#<class name>". For example "x#be.solvifen.time.ActSubNtpReceive"
	        // opens the NTP screen, and any other class name opens the GPS screen.
	        String[] array2parse =ns_dymal.split("#");
	        ns_dymal =  array2parse[0];
	        String fname2class = array2parse[1];
	        
	    	if(fname2class.compareTo("be.solvifen.time.ActSubNtpReceive")==0)
	    	{
		        intent_fastProc = new Intent(pappPointa, ActSubNtpReceive.class);
	    	}
	    	else
	    	{
		        intent_fastProc = new Intent(pappPointa, ActSubGpsReceiver.class);
	    	}
	        try{
	        	pappPointa.startActivityForResult(intent_fastProc, 0);
	        	ActStarter.m_waitResult = true;
	        	// Polls every 100 ms until the launched screen registers its main window. It then
	        	// calls exec with this starter and records it as the kick-off activity, which lets
	        	// the sub-screen's loops proceed.
	        	Runnable myapp_exect_wake = new Runnable()
	        	{
	        		public
	        		void run()
	        		{
	        			if(LinearLayoutMahoIku.isEnableMainWindow())
	        			{
	        				LinearLayoutMahoIku.GetEnableMainWindow().exec(pappPointa);
	        				m_kichOffActStart = pappPointa; 
	        			}
	        			else
	        			{
	        				m_handler.postDelayed(this, 100);
	        			}
	        		}
	        	};
	        	m_handler.post(myapp_exect_wake);
	        }catch(Throwable t)
	        {
	    		Toast.makeText(pappPointa, fname2class + "クラスエラー", Toast.LENGTH_SHORT).show();
	        }
		 }
	}
	
	@Override
	public void finish() 
	{
		super.finish();
	}

    /**
     * Request code 0 matches the request made in onCreate. Each missing permission is listed by
     * the text from its last dot onward, so "android.permission.CAMERA" shows as ".CAMERA".
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults){
        if(requestCode==0){
        	StringBuilder warringBuf = new StringBuilder();
        	
        	String[] neededList = jbase.getPermissionList(this);
        	for(int index=0; index<neededList.length;index++)
        	{
        		//REQUEST_INSTALL_PACKAGESが出てくることがあるのでこれは例外で回避
        		if(neededList[index].indexOf("REQUEST_INSTALL_PACKAGES") != -1) continue;
        		
        		if(ContextCompat.checkSelfPermission(	this,
        				neededList[index])
        				!= PackageManager.PERMISSION_GRANTED)
        		{
       				int idotStart = neededList[index].lastIndexOf('.');
       				if(idotStart!=-1)
       				{
       					warringBuf.append(neededList[index].substring(idotStart) + "の権限がありません" + "\n");
       				}
        		}
        	}
        	warringBuf.append("もう一度起動してください。");
        	if(warringBuf.toString().compareTo("") == 0)
        	{
	    			new Handler();
	                final ActStarter flinishTask = this;

	                ///リトライ動作無し
	                final Runnable finisher = new Runnable()
	                {
	                    public void run() 
	                    {
	                    	try
	                    	{
		                    	flinishTask.finish();
		                    	Intent intent = new Intent();
		                        intent.setClass(flinishTask, flinishTask.getClass());
		                        flinishTask.startActivity(intent);
	                    	}catch(Throwable t){}
	                    }
	                };
	                m_handler.postDelayed(finisher, 1000);
        	}
        	else
        	{
        		// Shows the list, then finishes after 1000 ms on the shared handler, so the caller
        		// must start this activity again.
        		Toast.makeText(this, warringBuf.toString(), Toast.LENGTH_SHORT).show();
        		
                new Handler();
                
                final ActStarter flinishTask = this;

                final Runnable finisher = new Runnable()
                {
                    public void run() 
                    {
                        flinishTask.finish();
                    }
                };
                m_handler.postDelayed(finisher, 1000);
        	}
        }
    }
    
    //リトライ動作抜きのfinish
    protected void sfinish()
    {
    	super.finish();
    }
    
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Intent fastMain = getIntent();
		final String stype = fastMain.getStringExtra("kido_style");
		//リトライモード用変数
		if(stype!=null) m_ns_dymal = new String(stype);
		
        String[] needList = jbase.getPermissionList(this);
        // A null list is treated as no permissions needed.
        if(needList==null) needList = new String[0];

        int deniedCount =0;
        for(String s:needList)
        {
        	// These two entries are skipped when counting denials, though the request below still
        	// passes the whole list.
        	if(s.indexOf("CTA_ENABLE_BT")!= -1) continue;
        	if(s.indexOf("REQUEST_INSTALL_PACKAGES")!=-1) continue;
        	if (ContextCompat.checkSelfPermission(	this,
        											s)
        									!= PackageManager.PERMISSION_GRANTED)
        	{
        		deniedCount++;
        	}
        }
        // If anything is denied, all permissions are requested and onCreate stops here. The result
        // handler then finishes this activity.
        if(deniedCount>0)
        {
            ActivityCompat.requestPermissions(this,needList,0);
            return ;
        }
        
	    // With no mode there is nothing to run, so the activity shows a notice and finishes from a
	    // posted runnable after onCreate returns.
	    if(stype == null)
	    {
			Runnable killself = new Runnable()
			{
				@Override
				public void run() 
				{
					Toast.makeText(ActStarter.this, "起動指示がありません。", Toast.LENGTH_SHORT).show();
					//起動しないのでfinishをかける
					finish();
				}
			};
			m_handler.post(killself);
			return ;
	    }

		//二重誘引防止のために
		//起動渡しパケットにユニークIDを埋め込む
		long unictID = fastMain.getLongExtra("kidoid", 0);
		// The first id is remembered. A later, different id only has an effect when the remembered
		// kick-off activity is already finishing: it is then finished and cleared, and the wait
		// flag is dropped so this launch can continue.
		if(m_Kido_Uniq_ID == 0)
		{
			m_Kido_Uniq_ID = unictID;
		}
		else if(m_Kido_Uniq_ID != unictID)
		{
			//二重誘引が起きているかもしれないので
			//自動的に終了させてしまう
			//まだ起動中と考えて
			if(m_kichOffActStart!= null && m_kichOffActStart.isFinishing())
			{
				m_kichOffActStart.finish();
				m_kichOffActStart = null;
				m_waitResult = false;
			}
		}
		
		// While a sub-screen result is pending, a repeated launch returns without setting a result
		// or finishing.
		if(m_waitResult) 
		{
			return ;
			//raise dupp prevent;
		}
        
        // Returns the last stored strings, then blanks them in the cache so each result is
        // delivered only once.
        if(stype.compareTo("Cache_Load_V1") == 0)
		{
			JMapStringToString Cache_temp = null;
			Cache_temp = JMapStringToString.LoadMapAES("cache_fileV1.binaes", this);
			// A missing or unreadable cache file yields empty strings.
			if(Cache_temp == null)
			{
				String task_result = "";
				Bundle InnerBundle = new Bundle();
				InnerBundle.putString("key.StringData", task_result );
				InnerBundle.putString("key.StringData2", "" );
				InnerBundle.putString("version", m_Version );
				m_ResultIntent.putExtras(InnerBundle);
				setResult(RESULT_OK, m_ResultIntent);
				finish();
				return ;
			}
			else
				ApplicationStarter.m_ConfigInterData = Cache_temp;
				
			String task_result = ApplicationStarter.m_ConfigInterData.GetPropString("key.StringData");
			String task_result2 = ApplicationStarter.m_ConfigInterData.GetPropString("key.StringData2");
			
			Bundle InnerBundle = new Bundle();
			InnerBundle.putString("key.StringData", task_result );
			InnerBundle.putString("key.StringData2", task_result2 );
			InnerBundle.putString("version", m_Version );
			m_ResultIntent.putExtras(InnerBundle);
			setResult(RESULT_OK, m_ResultIntent);
			
			ApplicationStarter.m_ConfigInterData.SetPropVal("key.StringData", "");
			ApplicationStarter.m_ConfigInterData.SetPropVal("key.StringData2", "");
			ApplicationStarter.m_ConfigInterData.SaveMapAES("cache_fileV1.binaes", this);
			
	        finish();
			return ;
		}else if(stype.compareTo("Cache_Save_V1") == 0)
		{
			Intent cacheRequest = getIntent();
			
			String key = cacheRequest.getStringExtra("key.StringData");
			String key2 = cacheRequest.getStringExtra("key.StringData2");
			
			String task_result = "";
			String task_result2 = "";
			if(key!=null) task_result = key;
			if(key2!=null) task_result2 = key2;
			
			ApplicationStarter.m_ConfigInterData.SetPropVal("key.StringData", task_result);
			ApplicationStarter.m_ConfigInterData.SetPropVal("key.StringData2", task_result2);
			ApplicationStarter.m_ConfigInterData.SaveMapAES("cache_fileV1.binaes", this);
			
			Bundle InnerBundle = new Bundle();
			InnerBundle.putString("version", m_Version );
			m_ResultIntent.putExtras(InnerBundle);
			setResult(RESULT_OK, m_ResultIntent);
			
	        finish();
			return ;
		}else
		{
			// Clearing the main window makes the posted runnable wait for the new screen's window.
			// The "cancel" result stays in place if the screen writes nothing else.
			LinearLayoutMahoIku.SetMainWindow(null);
			Bundle InnerBundle = new Bundle();
			InnerBundle.putString("key.StringData", "cancel" );
			m_ResultIntent.putExtras(InnerBundle);
			
			final Runnable2bActStart krun = new Runnable2bActStart(stype);
			krun.pappPointa = this;
			m_handler.post(krun );
			return ;
		}
	}

	/**
	 * Clears the wait flag first so a new launch is accepted. Missing strings become "".
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		m_waitResult = false;
		Bundle bundle = m_ResultIntent.getExtras();
		bundle.putString("version", m_Version);
		m_ResultIntent.putExtras(bundle);
		String task_result = bundle.getString("key.StringData");
		if(task_result == null) task_result = "";
		String task_result2 = bundle.getString("key.StringData2");
		if(task_result2 == null) task_result2 = "";

		//リトライモードチェック
		{
			String modeFlag = bundle.getString("key.RetryMode");
			// Retries only when StringData is exactly "error" and RetryMode is "1". The same
			// launch string is relaunched, and nothing is returned to the caller yet.
			if(task_result.compareTo("error") == 0)
			{
				if(modeFlag!= null)
				{
					if(modeFlag.compareTo("1") == 0)
					{
						LinearLayoutMahoIku.SetMainWindow(null);

						Runnable2bActStart krun = new Runnable2bActStart(m_ns_dymal);
						krun.pappPointa = this;
						
						m_handler.post(krun);
						
			            return ;
					}
				}
			}
		}
		
        // A failed save only shows a toast, and the result is still returned.
        try{
        	ApplicationStarter.m_ConfigInterData.SetPropVal("key.StringData", task_result);
        	ApplicationStarter.m_ConfigInterData.SetPropVal("key.StringData2", task_result2);
        	ApplicationStarter.m_ConfigInterData.SaveMapAES("cache_fileV1.binaes", this);
        }catch(Throwable t){
        	Toast.makeText(ActStarter.this, "AESファイル保存error", Toast.LENGTH_SHORT).show();
        }
		
		setResult(RESULT_OK, m_ResultIntent);
		finish();
	}
}
