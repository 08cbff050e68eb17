/*
 * Shows a screen that waits for GPS fixes and hands the fix time and position back to the caller.
 * The GpsStatusLocation callback updates four status lines and records the latest time and
 * position in shared fields. A code-3 report posts a delayed click on OK. Both buttons go through
 * onClick, which cancels any pending delayed click, fires the caller's callback and pops the view.
 * SetMaxCount and SetCallBack must be called before OnLayoutInitialAfter starts location updates,
 * because that is where the limit and callback are read.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.primitive.JLatLonDb;
import zallavan.aruq2023.easy_gps.GpsStatusLocation;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;

public class Br2GettimeInitialView extends AxViewBase2 implements android.view.View.OnClickListener{
  Activity pappPointa= null;
  GpsStatusLocation m_GpsTimeLoc=null;
  JSimpleCallback.JSimpleCallbackOutCollection m_callBackEvent=null;
  /**
   * Upper bound passed to LocationStart and shown as the denominator in the success text, for
   * example "Success[2 / 5(max)]".
   */
  int m_maxGpsCount=5;

	//GPS取得成功後、遅延してOKボタンを押す
	Handler m_handler = new Handler();
	/**
	 * Clicking OK programmatically runs the normal onClick path, so a delayed confirm behaves
	 * exactly like a user tap.
	 */
	Runnable m_ChienOK = new Runnable() {
				public void run() {
					findViewById(R.id.idok).performClick();
				}
	};

  //[Int64]GPSの時刻
  long m_GpsGetTime=0;
  JLatLonDb m_gpsPosition = new JLatLonDb();
  String m_base_fileName = "";

  public Br2GettimeInitialView(Context context) {
    super(context);
    pappPointa = (Activity)context;
    try {
      pappPointa.getLayoutInflater().inflate(R.layout.br2_gettime_initial_view,this);
      findViewById(R.id.idcancel).setOnClickListener(this);
      findViewById(R.id.idok).setOnClickListener(this);

      // The callback's first parameter selects the branch: 100 is a status text, 1 and 3 carry
      // time, position and fix count.
      m_GpsTimeLoc = new GpsStatusLocation((Object... param)->
          {
            try {
              // A mock-provider source cancels the screen at once, so no mock time is ever
              // recorded; onClick then reports -1L to the caller.
              if ( m_GpsTimeLoc.m_FromMock ) { //テストＧＰＳの場合
                findViewById(R.id.idcancel).performClick();
                return;
              }

              if( (int)param[0] ==100 ){
                Object thr= param[0];
                Thread.currentThread().toString();
                String msg=(String)param[1];
                ((TextView)findViewById(R.id.br2gpsstatus1)).setText(msg);
              }else if( (int)param[0] ==0 ){

              }else if( (int)param[0] ==1 ){
								//１回目のＧＰＳ取得タイム
                Object thr= param[0];
                Long gtm=(Long)param[1];
                JLatLonDb pos=(JLatLonDb)param[2];
                int count=(int)param[3];

                // The time arrives as a file-time long and is converted only for display; the raw
                // long is what gets stored.
                SYSTEMTIME tm = SYSTEMTIME.FileTimeToSystemTime(gtm);
                String msg="Time:"+tm.toStringS() ;
                ((TextView)findViewById(R.id.br2gpsstatus2)).setText(msg);
                msg=pos.toString3() ;
                ((TextView)findViewById(R.id.br2gpsstatus3)).setText(msg);
                msg=String.format("Success[%d / %d(max)]",count,m_maxGpsCount);
                ((TextView)findViewById(R.id.br2gpsstatus4)).setText(msg);

                //取った時間を記録
                m_GpsGetTime = gtm;
                m_gpsPosition.m_Latdb = pos.m_Latdb;
                m_gpsPosition.m_Londb = pos.m_Londb;

              }else if( (int)param[0] ==3 ){
                Long gtm=(Long)param[1];
                JLatLonDb pos=(JLatLonDb)param[2];
                int count=(int)param[3];

                SYSTEMTIME tm = SYSTEMTIME.FileTimeToSystemTime(gtm);
                String msg="Time:"+tm.toStringS() ;
                ((TextView)findViewById(R.id.br2gpsstatus2)).setText(msg);
                msg="Pos:"+pos.toString2() ;
                ((TextView)findViewById(R.id.br2gpsstatus3)).setText(msg);
                msg=String.format("◇Success!![%d / %d(max)]",count,m_maxGpsCount);
                ((TextView)findViewById(R.id.br2gpsstatus4)).setText(msg);

                // Unlike code 1, this branch schedules an automatic OK after 1000 ms; the 1000 ms
                // delay leaves the result on screen briefly, and onClick removes the runnable so
                // that it cannot fire twice.
                m_handler.postDelayed(m_ChienOK,1000);

                //取った時間を記録
                m_GpsGetTime = gtm;
                m_gpsPosition.m_Latdb = pos.m_Latdb;
                m_gpsPosition.m_Londb = pos.m_Londb;
            }
          }catch (Throwable e){
              // Exceptions are reported through AppData.SCH2 so that a bad parameter cast does not
              // escape into the location callback.
              AppData.SCH2(e.toString() );
          }
      }
    );
    }
    catch(Exception e){
    }

    setWillNotDraw(false);

	// Runs after inflation because it writes into the DevelopmentStatus text views.
	GetDevelopmentStatus();
  }
	public void SetMaxCount(int maxCount){
    m_maxGpsCount = maxCount;
  }
  
  public void SetCallBack(JSimpleCallback.JSimpleCallbackOutCollection callbackEvent){
    m_callBackEvent = callbackEvent;
  }
  
  @Override
  public void OnClose(){
    // Stops location updates; null only if construction failed before the listener was created.
    if( m_GpsTimeLoc != null )
      m_GpsTimeLoc.LocationEnd();
  }
    @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    LayoutAutoResizeing();
  }
  protected void OnLayoutInitialAfter(){
    try {
			LocationManager locationManager = (LocationManager)pappPointa.getSystemService(Context.LOCATION_SERVICE);

			locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			m_GpsTimeLoc.setLocationManager(locationManager);
			// m_maxGpsCount is read here, so a SetMaxCount call made after this point does not
			// change the running search.
			m_GpsTimeLoc.LocationStart(1000, 0,m_maxGpsCount);
			((TextView)findViewById( R.id.br2gpsstatus1 )).setText("GPS探索中...");
			((TextView)findViewById( R.id.br2gpsstatus2 )).setText("");
			((TextView)findViewById( R.id.br2gpsstatus3 )).setText("");
			((TextView)findViewById( R.id.br2gpsstatus4 )).setText("");

			if( AppData.GetDebugMode() == false ){
				findViewById(R.id.DevelopmentStatus1).setVisibility(INVISIBLE);
				findViewById(R.id.DevelopmentStatus2).setVisibility(INVISIBLE);
				findViewById(R.id.DevelopmentStatus3).setVisibility(INVISIBLE);
			}

    }
    catch(Throwable e){
      AppData.SCH2(e.toString());
    }

  }

  public void onClick(View view) {
    //とりあえずどのクリックイベントでも自分を終わらせる
    switch(view.getId()){
      case R.id.idok:
          // Removing the runnable first keeps a pending auto-OK from clicking again after the view
          // is popped.
          m_handler.removeCallbacks(m_ChienOK);
          if( m_callBackEvent != null ){
            m_callBackEvent.CallbackJump(m_GpsGetTime,m_gpsPosition);
          }
          OnOK();
        break;
      case R.id.idcancel:
          m_handler.removeCallbacks(m_ChienOK);
          OnCancel();
          if( m_callBackEvent != null ){
            // Cancel tells the caller why: -1L when the source was a mock provider, null when the
            // user cancelled.
            if( m_GpsTimeLoc.m_FromMock == true )
                m_callBackEvent.CallbackJump(-1L,null);
            else
                 m_callBackEvent.CallbackJump(null,null);
          }
          break;
    }
  }
    @Override
    public void OnCancel(){
      m_parentKanriClass2.popView();
    }
    @Override
    public void OnOK(){
        m_parentKanriClass2.popView();
    }

    private void GetDevelopmentStatus(){
        // ADB_ENABLED defaults to 0 when the setting is absent, which displays as Off.
        int developmentSettings = Settings.Secure.getInt(pappPointa.getContentResolver(),Settings.Secure.ADB_ENABLED,0);
        if ((developmentSettings != 0)) {
            ((TextView)findViewById( R.id.DevelopmentStatus1 )).setText("USBデバッグ：On");
        }else{
            ((TextView)findViewById( R.id.DevelopmentStatus1 )).setText("USBデバッグ：Off");
        }

        try {
            LocationManager locationManager = (LocationManager)pappPointa.getSystemService(Context.LOCATION_SERVICE);
            // Checks only the last cached GPS fix; a null location reads as Off.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if( (location != null) &&  location.isFromMockProvider() )
            ((TextView)findViewById( R.id.DevelopmentStatus2 )).setText("疑似GPS：On");
            else ((TextView)findViewById( R.id.DevelopmentStatus2 )).setText("疑似GPS：Off");
        }catch (Throwable e){
        }

        developmentSettings = Settings.Secure.getInt(pappPointa.getContentResolver(),Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED,0);
        if ((developmentSettings != 0)) {
            ((TextView)findViewById( R.id.DevelopmentStatus3 )).setText("開発者向けオプション：On");
        }else{
            ((TextView)findViewById( R.id.DevelopmentStatus3 )).setText("開発者向けオプション：Off");
        }
    }

}
