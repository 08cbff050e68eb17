/*
 * Collects GPS fixes from the platform LocationManager and reports to one callback when fixes
 * arrive exactly one whole second apart. Each fix time has its milliseconds zeroed, is converted
 * to FILETIME and is appended to m_Time4SecArray. Check4SecArray then requires exact one-second
 * steps across the whole list, and any gap empties it. After each accepted fix the callback gets
 * an Object[] of status, time, position, count and altitude. When the count reaches the maximum
 * set by LocationStart, LocationEnd unregisters both listeners; setLocationManager must come
 * before LocationStart.
 */
package zallavan.aruq2023.easy_gps;

import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.primitive.JLatLonDb;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;

import java.util.ArrayList;
import java.util.Iterator;

public class GpsStatusLocation implements LocationListener, GpsStatus.Listener
{

    /**
     * Set by setLocationManager and nulled by LocationEnd; every listener callback returns early
     * while it is null, so events that arrive after LocationEnd are dropped.
     */
    private LocationManager m_LocationManager;
    /**
     * Receives every report; index 0 of each array is one of the RESULT_STAT_ codes.
     */
    JSimpleCallback.JSimpleCallbackOutCollection m_CallBackResult = null;
    /**
     * FILETIME values (100 ns units) of the current run of fixes, oldest first; its size minus one
     * is the count of one-second steps reported as positioning seconds.
     */
    ArrayList<Long> m_Time4SecArray = new ArrayList<Long>();

    //一度でもモックプロバイダからの位置を受け取ったか
    public boolean m_FromMock = false;

    /**
     * Number of one-second steps after which measurement finishes; LocationStart overwrites it
     * with a value of at least 1.
     */
    protected int m_MaxGpsPositioningingSecound = 4;

	public static final int RESULT_STAT_ERROR = 0;
    public static final int RESULT_STAT_SUCCESS = 1; //その時は、時刻 , latlon , 測位秒 , 高度。
    public static final int RESULT_STAT_CANCEL = 2;
    public static final int RESULT_STAT_SUCCESSMAX = 3; //その時は、時刻 , latlon , 測位秒 , 高度。
    /**
     * Sent from onGpsStatusChanged with a two-element array: this code and a satellite count text.
     */
    public static final int RESULT_STAT_CHANGE = 100;  //GPS　ステータス変更時にコールバック通知




    public GpsStatusLocation(JSimpleCallback.JSimpleCallbackOutCollection resultCanna)
    {
        m_CallBackResult = resultCanna;

    }


    public void setLocationManager(LocationManager locationManager) 
	{
        m_LocationManager = locationManager;
    }

    /**
     * 位置情報に関する各種情報を有効にします。
     * @param minTime 次に位置情報を更新する間隔。
     *                単位[msec]。
     * @param minDistance4m 次に位置情報を更新する移動距離。
     *                    単位[m]。
     * @param MaxGpsPositioningingSecound 最大測位秒(1未満は1)
     * @return true:Location取得可能
     *         false:Location取得不可能
     */
    public boolean LocationStart(int minTime, int minDistance4m, int MaxGpsPositioningingSecound)
    {

        AppData.SCH2NoToast("Easy-GPS#LocationStart 稼働");

        //ロケーションマネージャーが設定されていない場合は開始できない。
        if(m_LocationManager == null)
            return false;

        // With the minimum of 1, two fixes one second apart are still needed before
        // RESULT_STAT_SUCCESSMAX, because the first fix of a run gives a count of zero.
        if(MaxGpsPositioningingSecound < 1)
            MaxGpsPositioningingSecound = 1;

        try
        {
            //リクエスト設定
            m_LocationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, //プロバイダ
                    minTime,        //更新頻度を指示(msec)
                    minDistance4m,                 //更新頻度を距離(m)で指示
                    this);           //リスナ
            // If this throws after requestLocationUpdates succeeded, the method returns false
            // while location updates stay registered.
            m_LocationManager.addGpsStatusListener(this);
        }
        catch(Throwable e)
        {
            // The maximum is not stored on this path, so the earlier value stays in effect.
            return false; //デバイスがない
        }

        m_MaxGpsPositioningingSecound = MaxGpsPositioningingSecound;

        return true;
    }

    /**
     * 位置情報に関する各種情報を無効にします。
     */
    public void LocationEnd()
    {

        //ロケーションマネージャーが設定されていない場合は何もしない。
        if(m_LocationManager == null)
            return;

        try
        {
            //Listener削除
            m_LocationManager.removeUpdates(this);
            m_LocationManager.removeGpsStatusListener(this);
        }
        catch (Exception ea)
        {
        }
        finally
        {
            // Runs even when removal throws, so after any LocationEnd this object ignores events
            // until setLocationManager is called again; a second LocationEnd stops at the null
            // check.
            m_LocationManager = null;
        }

    }


    @Override
	public void onLocationChanged(Location loc) 
	{
        try{

            if(loc == null)
                return;

            if(m_LocationManager == null)
                return;

            long t;

            if (loc != null)
            {

                t = loc.getTime();


                loc.getProvider();
                if(m_FromMock == false)
                  m_FromMock = loc.isFromMockProvider(); //元はMockならそのまま残す。

                Bundle extras = loc.getExtras();

                if(extras != null)
                {
                    extras.get("receiverModel");
                }


                SYSTEMTIME ss = SYSTEMTIME.getSystemTimeInMillis(t);

                // Zeroing milliseconds before conversion makes fixes at 12:00:00.300 and
                // 12:00:01.100 exactly 10000000 units apart, as Check4SecArray requires; two fixes
                // within the same second give a zero step and fail.
                ss.wMilliseconds = 0;

                long c0time = SYSTEMTIME.SystemTimeToFiletime(ss);

                m_Time4SecArray.add(c0time);

                // The list is emptied before the check, so the current fix is lost too.
                // Check4SecArray returns 1 on the empty list, so this fix is still reported as
                // RESULT_STAT_SUCCESS, with a count of -1.
                if(m_Time4SecArray.size() == 100)
                    m_Time4SecArray.clear(); //一応クリア

                //時間一貫性チェック
                int iref = Check4SecArray();
                // On a break the whole list, the current fix included, is cleared and nothing is
                // reported; the next fix starts a new run with count zero.
                if(iref == -1)
                {
                    //これがエラーで出ると、配列全体を初期化します。
                    m_Time4SecArray.clear();
                }

                //結果　１－　じゃなかったらスルーしてもういいです。
                if(iref == 1)
                {
                    JLatLonDb ll = new JLatLonDb();
                    ll.m_Latdb = loc.getLatitude();
                    ll.m_Londb = loc.getLongitude();

                    Object[] rety = new Object[5];

                    // With a maximum of 4, fixes at T, T+1s, ..., T+4s give a size of 5 and end
                    // measurement; the earlier fixes of that run are reported as
                    // RESULT_STAT_SUCCESS with counts 0 to 3.
                    if((m_Time4SecArray.size() - 1) == m_MaxGpsPositioningingSecound)
                    {
                        rety[0] = RESULT_STAT_SUCCESSMAX;

                        //最大測位秒に達したので測位を終了する
                        LocationEnd();
                    }
                    else
                    {
                        rety[0] = RESULT_STAT_SUCCESS;
                    }

                    rety[1] = c0time;
                    rety[2] = ll;
                    rety[3] = m_Time4SecArray.size() - 1;
                    // getAltitude returns a double, so the receiver finds a boxed Double here.
                    rety[4] = loc.getAltitude();

                    // Called inside the try, so an exception thrown by the receiver is caught and
                    // logged below.
                    m_CallBackResult.CallbackJump(rety);

                }

            }

        }

        catch(Throwable e)
        {
            AppData.SCH2(e.toString());
        }
	}


    /**
     * 次時間確認.
    *
    * <p>[機能説明] </p>
    * 内部で保持する m_Time4SecArray 配列の末尾から前に向かって、
    * 各時刻が直前の要素からちょうど1秒(FILETIME単位で10000000)ずつ
    * 連続しているかを確認する。
    *
    * @return 1 連続間隔立証。
    *         -1 連続していない時刻がある。
    */
    protected int Check4SecArray()
    {
        int i;

        // ret never changes, so the result is 1 unless a mismatch returns -1, also for an empty
        // list, where the loop exits at once.
        int ret = 1;
        boolean first = true;
        long AnserT = 0;


        i = m_Time4SecArray.size() - 1;
        for(;;)
        {

            if(i == -1)
                break;

            if(first == true)
            {
                first = false;
                // The newest entry is the reference; each older entry must equal it minus one more
                // second.
                AnserT = m_Time4SecArray.get(i);
                i--;
                continue;
            }

            // 10000000 FILETIME units of 100 ns make one second; a newest value of 50000000
            // expects 40000000, then 30000000, and so on.
            AnserT -= 10000000;

            if(AnserT != m_Time4SecArray.get(i))
                return -1; //このエラーが出たら、配列を全クリするレベル！！

            i--;

        }


        return ret;

    }

    @Override
    public void onGpsStatusChanged(int event)
    {
		// Only satellite status events are handled; start, stop and first-fix events are ignored.
		if(event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) //GPS情報の変更通知
		{
			if(m_LocationManager != null)
			{
                try
                 {
                    // Passing null lets the platform allocate a new GpsStatus on each event.
                    GpsStatus status = m_LocationManager.getGpsStatus(null);
                    Iterator<GpsSatellite> it = status.getSatellites().iterator();

                    int count = 0;
                    int count2 = 0;

                    while (it.hasNext())
                    {

                        GpsSatellite oSat = it.next();
                        // Satellites with zero signal-to-noise are not counted at all, so count2
                        // counts only satellites that are both heard and used in the fix.
                        if(oSat.getSnr() > 0.0f)
                        {
                            count++;

                            if (oSat.usedInFix())
                                count2++;
                        }
                    }

                    String tex = "取得衛星数:" + String.valueOf(count) + " / 使用衛星数:" + String.valueOf(count2);

                    //とりまここで飛ばす。
                    Object[] rety = new Object[2];
                    rety[0] = RESULT_STAT_CHANGE;
                    rety[1] = tex;

                    m_CallBackResult.CallbackJump(rety);

                }
                catch(Throwable e)
                {
                    AppData.SCH2(e.toString());
                }
            }

		}
	}

    @Override
	public void onProviderDisabled(String provider) 
	{
		
	}

    @Override
	public void onProviderEnabled(String provider) 
	{
		
	}

    @Override
	public void onStatusChanged(String provider, int status, Bundle extras) 
	{
		
	}

}
