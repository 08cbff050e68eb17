/*
 * Runs one short GPS measurement for an Activity and reduces the reports of GpsStatusLocation to
 * two caller callbacks. EasyStartGps builds the listener with a translator. That translator
 * forwards only the final RESULT_STAT_SUCCESSMAX fix, as time, position and altitude, plus the
 * satellite status text, and drops intermediate RESULT_STAT_SUCCESS reports. Both callbacks are
 * read when reports arrive, so they may be set before or after starting. EndGps unregisters the
 * listeners.
 */
package zallavan.aruq2023.easy_gps;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.primitive.JLatLonDb;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;

/**
 * GPSの簡易測位を制御するクラスです。
 */
public class GpsStatusLocationControl {

    //GPSEVENTクラス
    GpsStatusLocation m_gpsEvent = null;

    //最大測位秒
    int m_maxGpsCount = 0;

    /**
     * Receives an Object[] of FILETIME time (long), JLatLonDb position and altitude.
     */
    JSimpleCallback.JSimpleCallbackOutCollection m_CallBackResult = null;
    JSimpleCallback.JSimpleCallbackString m_ChangeMesage = null;

    public void SetCallback(JSimpleCallback.JSimpleCallbackOutCollection gi)
    {
        m_CallBackResult = gi;
    }

    /**
     * GPS衛星数などの状態が変化したときに呼ばれるコールバック通知
     * @param gi 状態文字列を受け取るコールバック
     */
    public void SetCallbackChange2(JSimpleCallback.JSimpleCallbackString gi)
    {
        m_ChangeMesage = gi;
    }

    /**
     * Copied from the listener only when the final fix arrives, so it stays false until a
     * measurement completes.
     */
    private boolean m_FromMock = false;

    public boolean isFromMockProvider(){
        return m_FromMock;
    }


    /**
     * GPSの測位を開始するよ。
     * @param act LocationManagerを取得するActivity
     * @param tims 分析GPS時間
     * @return true:開始した false:GPSプロバイダが無効、または位置情報の権限がない
     */
    public boolean EasyStartGps(Activity act, int tims)
    {

        // Each call builds a new listener and overwrites m_gpsEvent, so a later EndGps reaches
        // only the newest one.
        m_gpsEvent = new GpsStatusLocation(new JSimpleCallback.JSimpleCallbackOutCollection(){

            @Override
            public void CallbackJump(Object[] pararet)
            {
                int stateID;
                stateID = (int)pararet[0];

                //最後の数まで来たら成功
                if(stateID == GpsStatusLocation.RESULT_STAT_SUCCESSMAX)
                {
                    //フェイク
                    m_FromMock = m_gpsEvent.m_FromMock;

                    // Indices follow the success array of GpsStatusLocation: 1 time, 2 position, 3
                    // count, 4 altitude.
                    long timer = (long)pararet[1];
                    JLatLonDb latlon = (JLatLonDb)pararet[2];
                    int seco = (int)pararet[3];

                    String timestr;

                    SYSTEMTIME ss = SYSTEMTIME.FileTimeToSystemTime(timer);

                    timestr = String.format("◇Success!![%d / %d(max)]", seco, m_maxGpsCount);
                    AppData.SCH2NoToast("Time:" + ss.toStringS());
                    AppData.SCH2NoToast("Pos:" + latlon.toString2());
                    AppData.SCH2NoToast(timestr);

                    if(m_CallBackResult != null)
                    {
                         Object ret[] = new Object[3];
                         ret[0] = timer;
                         ret[1] = latlon;
                         ret[2] = pararet[4];
                        m_CallBackResult.CallbackJump(ret);
                    }

                }
                else if(stateID == GpsStatusLocation.RESULT_STAT_CHANGE)
                {

                    if(m_ChangeMesage != null)
                       m_ChangeMesage.CallbackJump((String)pararet[1]);

                }


            }
        });

        LocationManager mLocationManager = (LocationManager)act.getSystemService(Context.LOCATION_SERVICE);

        if(!mLocationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) )
            return false;

        // Without the permission no listener registers and no result comes. LocationStart cannot tell:
        // it is false also when Android 12 and later refuse only the GpsStatus listener and fixes come.
        if(ContextCompat.checkSelfPermission(act, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return false;

        m_gpsEvent.setLocationManager(mLocationManager);
        // The result of LocationStart is not used, so true reports that the GPS provider was
        // enabled and the location permission granted.
        m_gpsEvent.LocationStart(1000, 0, tims);

        // Used only in the success log text; the listener keeps its own clamped copy, so a tims of
        // 0 logs max 0 while 1 is applied.
        m_maxGpsCount = tims;


        return true;
    }


    /**
     * GPSの測位を終了します。
     */
    public void EndGps()
	{
		
		try{
			// LocationEnd does nothing on an already ended listener, so EndGps may be called
			// repeatedly.
			if(m_gpsEvent != null)
			{
				m_gpsEvent.LocationEnd();
			}
		}
		catch(Throwable e)
		{
			
		}

	}

}
