package zallavan.andaruq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import zallavan.aruq2017.base3.JCompassCalBuffaringAvg;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.broadsupport2.AxChangeBroadBase2PlusModeless;
import zallavan.aruq2017.broadsupport2.Br2NewfileviewNoAssist;
import zallavan.aruq2017.kidoSecu.JSecuCheck;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.PlaySound;
import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.environment.JTerminalEnviron;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActAndAruqActivity extends Activity implements  
SensorEventListener
{	
	public static ActAndAruqActivity m_stcpappPointa = null;
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		System.gc();
	}

	
	private boolean m_OnPauseingUpdateSave_Enable = false;
	public boolean m_NowingAutoBackupStopper = false;
	public boolean m_onPause_StrongOfNoSave = false;
	@Override
	protected void onPause() 
	{	
		if( m_axBroad2.m_createive_AxChangeBroadBase2_onLayPostFinish == false ){
			AppData.SCH2DT("m_axBroad2.m_createive_AxChangeBroadBase2_onLayPostFinish == false");
			super.onPause();
			return;
		}
		
		
		if( m_OnPauseingUpdateSave_Enable == false ){
			AppData.SCH2DT("m_OnPauseingUpdateSave_Enable == false");
			super.onPause();
			return;
		}
		
		// Once the activity is finishing or destroyed, no save is made on pause.
		boolean need = isFinishing();
		boolean istwo = false;
		// Any Throwable from isDestroyed leaves istwo false, so pause goes on to the save path.
		try{
			istwo = isDestroyed();
		}catch(Throwable e){}
		
		if( need == true || istwo == true ){
			super.onPause();
			return;
		}
		
		if( AppData.m_Hoi_Sensor2 != null ) AppData.m_Hoi_Sensor2.Stop();
		
		//現在の表示がNewFileの場合はセーブ処理をさける
		boolean saveAvoid = false;
		boolean is = Br2NewfileviewNoAssist.class.isInstance( m_axBroad2.GetCurrentView() );
		if( is == true ){
			saveAvoid = true;
		}
		
		// One-shot flag: it is cleared when used, but it stays set if one of the earlier returns
		// is taken.
		if( m_onPause_StrongOfNoSave ){
			m_onPause_StrongOfNoSave = false;
			saveAvoid = true;
		}
		
		if( saveAvoid == false ){
			if( m_NowingAutoBackupStopper == false ){
				DocumentSaveUpdateNonDisp();
			}
		}
		
		super.onPause();
	}
	
	
	public PlaySound m_PlaySoundPeek = null;

	
	
	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onStop() {
		super.onStop();
	}

	public  static Handler m_handler = new Handler();
	
	static int m_Debug = 0;
	private SensorManager manager = null;
	
	@Override
	protected void onDestroy() 
	{	
		
		if( isFinishing() ) {
			m_Debug++;			
		}
		
		
		//開始から時間が立っていない状態でのonDestroyを判定
		long t2 = SYSTEMTIME.GetLocalTimeF();
		if( m_splashOverOfTime2 != 0 ){
			// The difference is divided by 10,000,000 and compared with 2; a difference of
			// 15,000,000 gives 1.5, which marks this destroy as coming soon after the splash. A
			// stored value of 0 means unset and skips the check.
			double disdouble = t2 - m_splashOverOfTime2;
			disdouble = disdouble / 10000000.0;
			if( disdouble < 2 ) m_developByactivityDelMode = true;
		}

		
		if( isDestroyed() ){
			m_Debug++;
		}

		
		// If appEnd has not run yet it runs here; otherwise only the service is stopped.
		if( m_AppEndFinished == false ){
			this.appEnd();	
		}
		else{
			AppBearuqApplication.stopServeice();
		}

		// A Throwable at any step below silently skips the remaining cleanup steps.
		try{
			int batt = JTerminalEnviron.GetBatteryLevel();
			AppData.SCH2NoToast("batt:" + String.valueOf(batt) + "\nメインウィンドウ(Destroy)終了");
		
			
			// Cleared only when it still points here, so a newer instance's pointer is kept.
			if( m_stcpappPointa == this ){
				m_stcpappPointa = null;		
			}
			// Has its own catch so that a null or failing player does not skip the cleanup after
			// it.
			try{
				m_PlaySoundPeek.Close();
			}catch(Throwable e){
				AppData.SCH2(e.toString());
			}
			
			
			StopGPSTimer();			
			unregisterReceiver(JTerminalEnviron.mBroadcastReceiver);
			if(manager != null) manager.unregisterListener(this);
			if (m_Aruq2DContenaView != null) m_Aruq2DContenaView.m2DView.DestroyWindowForThread();
				
			boolean isfin = isFinishing();
			if( m_InitialTimerZ != null ) m_handler.removeCallbacks(m_InitialTimerZ);
	
			if( AppData.m_Hoi_Sensor2 != null ) AppData.m_Hoi_Sensor2.Stop();
			AppData2.m_MainDocument.clear();
		}catch(Throwable e){}
		
		super.onDestroy();
		if( isDestroyed() ){
			m_Debug++;
		}
		
		
	}

	public void ClearProgress(){
		m_handler.post(new Runnable(){
			@Override
			public void run() {
				setProgressBarVisibility(true);
				setProgress(0);
			}
		});
	}

	private int nmmProgresCounter = 0;
	public void SetProgress(int progresCounter){
		nmmProgresCounter = progresCounter;
		m_handler.post(new Runnable(){
			@Override
			public void run() {
				// Reads the field when it runs, so several quick calls all show the latest value.
				setProgress(nmmProgresCounter);
			}
		});
	}
	
	
	boolean m_AppEndFinished = false;
	Runnable m_InitialTimerZ = null;	
	public Aruq2DBase m_Aruq2DContenaView = null;
	
	/**
	 * Sleeps on the calling thread for msec milliseconds, so a call on the UI thread blocks it.
	 */
	public void GC(int msec){
		System.gc();
		long longMili = msec;
		try {
			Thread.sleep(longMili);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}
	
	public interface JActivityResultCallback{
		public void CallbackJump(int request,int result,Intent Intentor,Object holderObject);
	}
	protected static int now_Resultnumber = 0; // 1,2,3,4...
	protected HashMap<Integer,JActivityResultCallback> m_test = new HashMap<Integer,JActivityResultCallback>();
	protected HashMap<Integer,Object> m_IntentResultInnerObject = new HashMap<Integer,Object>(); 
	public int CallBackActivityResultRegist(JActivityResultCallback callBackActivity){
		// Locks on the static handler, so registrations from every instance share one lock and one
		// counter. The first id handed out is 1.
		synchronized(m_handler){
			//登録
			now_Resultnumber++;
			Integer emt = Integer.valueOf(now_Resultnumber);
			m_test.put( emt , callBackActivity);
			return now_Resultnumber;
		}
	}

	//onActivityResult内部で使う補助的なオブジェクトを指定できる
	public int CallBackActivityResultRegistB(Object holderObject,JActivityResultCallback callBackActivity){
		synchronized(m_handler){
			//登録
			now_Resultnumber++;
			Integer emt = Integer.valueOf(now_Resultnumber);
			m_test.put( emt , callBackActivity);
			m_IntentResultInnerObject.put(now_Resultnumber,holderObject);
			return now_Resultnumber;
		}
	}

	public boolean ActivityResultSearchJumper(int request,int result,Intent intentor){
		synchronized(m_handler){
			JActivityResultCallback callback = null;
			Object obje = null;
			try{
				callback = m_test.get(request);
				obje = m_IntentResultInnerObject.get(request);//存在しない場合はnull
			}catch(Throwable e){
			}
			if( callback != null ){
				// The callback is removed before it runs, so each id fires at most once. A holder
				// object is removed only if one was stored.
				m_test.remove( Integer.valueOf(request) );
				if( obje != null ) m_IntentResultInnerObject.remove( Integer.valueOf(request) );
				callback.CallbackJump(request,result,intentor,obje);
				return true;
			}
			else {
				return false;
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(int request,int result,Intent intentor) {
		super.onActivityResult(request, result, intentor);
		ActivityResultSearchJumper(request,result,intentor);
	}		
	
	private static boolean m_developByactivityDelMode = false;
	private long m_splashOverOfTime2 = 0;
	
	public AxChangeBroadBase2PlusModeless m_axBroad2 = null;
	
	
	public ArrayList<String> LoadGenbaNames(boolean arMustAdd){
		String path = AppData.PATH_OF_GENBA;
		ArrayList<String> ar = new ArrayList<String>();
		jbase.LoadTextFileAlls(path, ar);
		// Walks backwards so that removing an empty line does not shift entries not yet visited.
		for(int i=ar.size()-1;i!=-1;i--){
			String a = ar.get(i);
			if( a.compareTo("") == 0 ){
				ar.remove(i);
			}
		}
		
		// The default name is only returned, never written to the file.
		if( (arMustAdd == true) && (ar.size() == 0) ){
			ar.add("現場001");
		}
		
		return ar;
	}
	public boolean AddGenbaNames(String name){
		String path = AppData.PATH_OF_GENBA;
		// Loaded with false so the default name is not saved. The name is not checked against
		// existing ones, so duplicates get stored.
		ArrayList<String> ar = LoadGenbaNames(false);
		//最後に追加ではなく　逆に先頭に追加
		ar.add(0, name);
		boolean t = jbase.SaveTextFileAll(path, ar);
		jbase.MediaScan2(this,path);
		return t;
	}
	
	public void clearGenbaFile(){
		jbase.deleteFile(AppData.PATH_OF_GENBA);
	}
	
	/**
	 * Each map key is the current folder name and its value is the new name. Needs the static
	 * activity pointer and its view to be set. Always returns false.
	 */
	private static boolean renameOnlineMapCacheFolder() {
		Map<String, String> folders=m_stcpappPointa.m_Aruq2DContenaView.m_onlineMapServerController.ONLINE_MAP_SETTING_FILE_NAME;
		for (Iterator<Map.Entry<String, String>> iterator=folders.entrySet().iterator(); iterator.hasNext();){
			Map.Entry<String, String> entry=iterator.next();
			String currentPath= jbase.CheckSDCard()+ AppData.ONLINE_MAP_CACHE_FOLDER+"/"+entry.getKey();
			String newPath=jbase.CheckSDCard()+ AppData.ONLINE_MAP_CACHE_FOLDER+"/"+entry.getValue();
			File oldDir=new File(currentPath);
			if (oldDir.exists() && oldDir.isDirectory()) {
				File newDir=new File(newPath);
				//もしもフォルダが既に存在するなら削除する。失敗したら何もしない
				if (!newDir.exists() || jbaseFile.deleteFolder(newDir)) {
					boolean isRename = jbaseFile.RenameFile(currentPath, newPath);
					if (isRename) {
						jbaseFile.MediaScan2( m_stcpappPointa, currentPath );
						jbaseFile.MediaScan2( m_stcpappPointa, newPath );
						System.out.println("リネーム成功: " + currentPath + " → " + newPath);
					} else {
						System.out.println("リネーム失敗: " + currentPath + " → " + newPath);
					}
				}
			}
		}
		return false;
	}
	
	
	public static class ContextMenuStruct{
		public ArrayList<String> m_name = new ArrayList<String>();
		public JSimpleCallback.JSimpleCallback2 m_callBack = null;
	}
	
	public ContextMenuStruct m_ContextMenuSette2014 = null;
	
	public ActzContextMenuSupport m_ContextSupporter = new ActzContextMenuSupport();
	int m_menuPrapikitter = 0;
	byte[] m_testAlloc = null;
	
	@Override
	public  void  onCreateContextMenu( ContextMenu menu,   View v,   ContextMenu.ContextMenuInfo menuInfo){
		if( m_ContextMenuSette2014 != null ){
			menu.clear();
			int i = 0;
			int counter = m_ContextMenuSette2014.m_name.size();
			for(i=0;i<counter;i++){
				String it = m_ContextMenuSette2014.m_name.get(i);
				// The item id is the list index, and it is handed back to the callback as-is.
				menu.add(0 , i ,  0 , it);
			}
			ActAndAruqActivity.super.onCreateContextMenu(menu, v, menuInfo);
			return;
		}
		if( v == m_Aruq2DContenaView.m2DView){
			menu.setHeaderTitle("サブメニュー");
			m_Aruq2DContenaView.m2DView.ContextMenuInOfOperatoeManager(menu);
		}
		ActAndAruqActivity.super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	
	public boolean onContextItemSelected (MenuItem item) {
		int g = item.getGroupId();
		int i = item.getItemId();
		int o = item.getOrder();
		
		// Registered supporter callbacks take priority over the one-shot menu and the 2D view.
		if( m_ContextSupporter.ActivityResultSearchJumper(item) == true ) return true;
		
		if( m_ContextMenuSette2014 != null ){
			m_ContextMenuSette2014.m_callBack.CallbackJump(item.getItemId());
			// Used for one selection only; later menus fall back to the 2D view.
			m_ContextMenuSette2014 = null;
			return super.onContextItemSelected(item);
		}		
		m_Aruq2DContenaView.m2DView.onContextItemSelected(item);
		return super.onContextItemSelected(item);
	}
	
	
	
	public boolean onCreateOptionsMenu(Menu menu){
		m_menuPrapikitter = 0;
		boolean a =  super.onCreateOptionsMenu(menu);
		return a;
	}
	
	public boolean onPrepareOptionsMenu(Menu menu)
	{
        menu.clear();
        
        if( m_menuPrapikitter  == 99 ){
        	menu.add(0,0,0,"現在封鎖中");
        	super.onPrepareOptionsMenu(menu);
        	return true;
        }
              
        if( m_menuPrapikitter == 0 ){
			menu.add(1,2,3,"メモリCHK");
	        menu.add(1,2,4,"端末・その他情報");
        }
        else if( m_menuPrapikitter == 1 ){
			menu.add(2,2,6,"6M消費");
			menu.add(2,2,16,"16M消費");
			menu.add(2,2,32,"32M消費");
			menu.add(2,2,50,"50M消費");
			menu.add(2,2,64,"64M消費");
			menu.add(2,2,80,"80M消費");
			menu.add(2,2,110,"110M消費");
			menu.add(2,2,160,"160M消費");
			menu.add(2,2,200,"200M消費");
			menu.add(2,2,250,"250M消費");
			menu.add(2,2,300,"300M消費");
			menu.add(2,2,1000,"自動算出");

        }
        
        return super.onPrepareOptionsMenu(menu);
	}
	
	
	public boolean onOptionsItemSelected(MenuItem item){
		int g = item.getGroupId();
		int i = item.getItemId();
		int o = item.getOrder();
		
		// Items are told apart by the group, id and order triple; in group 2 the order is also the
		// number of megabytes to allocate.
		if( g==1 && i==2 && o==3)
		{	
			// Posted so the menu is reopened after the current one closes, now showing the level 1
			// list.
			m_handler.post(new Runnable(){
				@Override
				public void run() {
					m_menuPrapikitter = 1;
					openOptionsMenu();
				}
			});
		}
		if( g==1 && i==2 && o==4 )
		{
			DisplayMetrics metrix = JTerminalEnviron.m_metrics;
			int wi = metrix.widthPixels;
			int hi = metrix.heightPixels;
			
			String mainComplieMode = jbase.ReleseModeCheckString(this);
			String text = String.format("[%s]-(%d,%d)%d\nSPASS[%s]",JTerminalEnviron.m_ModelName, wi, hi, JTerminalEnviron.m_Os_Version,mainComplieMode);
			
			JSecuCheck jsec = new JSecuCheck();
			jsec.SetInitial(this);
			try
			{
				String info = jsec.makeHardInfoOf55String();
				text += "\nHardInfo:" + info;
			}catch(Throwable e){
				
			}
			
			text += "\nApplyVersion:2026/04/03";
			SYSTEMTIME dlimit = new SYSTEMTIME();
			if( ActSelecterActivity.m_jsecu.GetUseLimit( dlimit ) ){
				String text2 = dlimit.toStringYMD('/');
				text += "\n(期限)" + text2;
			}
			
			if( AppData2.GetDemoMode() ){
				text += "\nデモモード制限中";
			}else{
				if( AppData2.m_stc_demo_mode == true ) text += "\nデモモード制限(Debegger抑制中)";
			}
			
			
			String bekAddStr = "";
			
			if( AppData2.GetGpsOption() == true )
			{
				bekAddStr += "\nOP:/GPS";
			}
			else{
				bekAddStr += "\nOP:";
			}
			
			if( AppData2.GetCompassOption() == true )
			{
				bekAddStr += "/CPS";
			}
			if( AppData2.GetPhotOptionA() )
			{
				bekAddStr += "/撮影";
			}
			if( AppData2.GetNonNaviModeOption() )
			{
				bekAddStr += "/NonNavi";
			}
			
			text += bekAddStr;
			
			try{
				BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.dpi_handan);
				int rw = bd.getBitmap().getWidth();
				int rh = bd.getBitmap().getHeight();				
			}catch(Throwable e){
				AppData.SCH2(e.toString());
			}
			
			JAlertDialog2.showHai(this,"情報",text);
						
			return super.onOptionsItemSelected(item);
		}
		if( g==1 && i==2 && o==5 )
		{
			String texts = "2026/04/03";
			JAlertDialog2.showHai(this,"バージョン情報",texts);
			
		}
		if( g==2 && i==2 )
		{
			byte[] alloc = null;
			int counter = o;
			// Order 1000 means automatic: it tries 500 MB first, then 480, 460 and so on down to
			// 20 MB. 1000000*500 is 500,000,000, which still fits in an int.
			if( o== 1000 ){
				counter = 500;
				
				for(;;){
					try{
						int iii = 1000000*counter;
						alloc = new byte[iii];
					}catch(Throwable e){}
					if( alloc != null ) break;
					counter -= 20;
					// Reaching 0 means no size could be allocated, so the failure toast is shown.
					if( counter <= 0 ){
						alloc = null;
						counter = 0;
						break;
					}
				}
			}else{
				try{
					int iii = 1000000*o;
					alloc = new byte[iii];
				}catch(Throwable e){}
			}

			if( (alloc != null) && (counter != 0) ){
				m_handler.postDelayed(new Runnable2(Integer.valueOf(counter)){
					@Override
					public void run(){
						int counter2 = ((Integer)m_HolderObject).intValue();
						String mes = String.format("%dMByte取得成功しました" , counter2);
						Toast.makeText(ActAndAruqActivity.this, mes, Toast.LENGTH_SHORT).show();
						
						m_testAlloc = null;
						System.gc();
						
						m_menuPrapikitter = 0;
					}
				},3000);
				// State 99 makes the next options menu show only the blocked item until the
				// delayed task resets the state to 0 after 3000 ms.
				m_menuPrapikitter = 99;
			}
			else{
				m_handler.post(new Runnable(){
					@Override
					public void run(){
						String mes = "メモリーが足りません。" ;
						Toast.makeText(ActAndAruqActivity.this, mes, Toast.LENGTH_SHORT).show();						
					}
				});
			}
		}
		
		
		return super.onOptionsItemSelected(item);
	}
	
	
	public boolean ReadText(String filePath,ArrayList<String> ar)
	{	    		   
		try {
			File file = new File(filePath);
			int len = (int)file.length();
			byte[] buff = new byte[len];
			
		    FileInputStream   fis = new FileInputStream(filePath);
      
		    int rsize = fis.read(buff);
		    fis.close();
		    // A short read returns false and leaves the list unchanged.
		    if( rsize != len ) return false; 
		    
		    // Decoded as Shift_JIS, and lines are split on CRLF only, so a lone LF stays inside a
		    // line.
		    String src = new String(buff,"SJIS");		    
		    int moveParam = 0;
		    byte[] sepArray = { '\r' , '\n' };
		    String sepaStr = new String(sepArray,"SJIS");
		    

		    while(true){
		    	int findGuRi = src.indexOf(sepaStr,moveParam);
		    	if( findGuRi == -1 ){
		    		// Text after the last CRLF is always added, so "a\r\nb\r\n" yields "a", "b"
		    		// and "".
		    		String llLnlwg = src.substring( moveParam );
		    		ar.add( llLnlwg );
		    		break;
		    	}
		    	String llLnlwg = src.substring(moveParam,findGuRi);
		    	ar.add( llLnlwg );
		    	moveParam = findGuRi + 2;
		    }
		    					 									
		} catch (FileNotFoundException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		}
		// A missing file or an IO error is only printed, and the method still returns true.
		return true;
	}
	
	
	public void SensorSwitch2()
	{
		getApplication();
		this.getApplicationContext();
		Context cp = AppBearuqApplication.m_appContext;
		// Creates the sensor buffer once; later calls do nothing.
		if( AppData.m_Hoi_Sensor2 == null) {
			AppData.m_Hoi_Sensor2 = new JCompassCalBuffaringAvg(getApplication());
			return;
		}
	}

	
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		try{
			int sensor = event.sensor.getType();
	        
			if( sensor == Sensor.TYPE_ORIENTATION ){
				int rotation = getWindowManager().getDefaultDisplay().getRotation();
			}
		}catch(Exception ex){ 
			}
	}
	
	public void UndoMessagebox(int jump)
	{
  		// 0 asks before ending the edit operation; 1 goes on to the finish check.
  		if( jump == 0 )
  		{
  			JAlertDialog2.showMessageType2Dismiss(this,"確認","編集操作を終了しますか？","はい","キャンセル",(bundle, flag) -> {
				if (JAlertDialog2.isOk(bundle, flag)) {
					m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2().onFinish();
				}
			});
  		}
  		else if( jump == 1 ){
  	  		FinishKakuninTryHantei();
  		}
	}

}
