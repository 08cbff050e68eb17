/*
 * Hosts a transparent view, checks that the GPS location provider exists and is on, and then
 * either shows a dialog that ends the activity or starts a GPS time and location request. onCreate
 * calls CheckisGPS; on success it calls execAct, which hands a callback to TimeLimitCheckFromGPS,
 * and JGpsTimeGetLocation later calls that callback. The callback writes either the GPS date-time
 * strings and coordinates or an "error" marker into the shared ActStarter.m_ResultIntent, then
 * finishes the activity.
 */
package be.solvifen.time;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.Toast;

import be.solvifen.time.gpsstate.JGpsTimeGetLocation;
import be.solvifen.time.gpsstate.JGpssubsetPrimin;
import be.solvifen.time.support.Dismiss2;
import be.solvifen.time.support.JAlertDialog2;
import be.solvifen.time.support.JTerminalEnviron;
import be.solvifen.time.support.Runnable2;
import zallavan.aruq2017.gpspac.SYSTEMTIME;
import be.solvifen.time.support.smallbase;

public class ActSubGpsReceiver extends Activity
{
    /**
     * Static, so it is shared by every instance; it is set each time TimeLimitCheckFromGPS runs.
     */
    public static LocationManager st_LocationManager;
    /**
     * Created when the class is initialised, so posted runnables run on that thread's looper.
     */
    static Handler m_handler=new Handler();
    public ViewSubGpsReceiver m_mainwind=null;
    /**
     * Kept as a field so the running location request stays referenced for the activity's
     * lifetime.
     */
    JGpsTimeGetLocation m_GpsTimeLoc=null;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        JTerminalEnviron.isHardInitInfo(this);
        m_mainwind=new ViewSubGpsReceiver(this);
        m_mainwind.setBackgroundColor(Color.parseColor("#00000000"));
        setContentView(m_mainwind, new LinearLayout.LayoutParams(-1, -1));
        smallbase.FixScreenAngle(this);

        // CheckisGPS returns 1 when GPS is enabled, -1 when it is disabled and -2 when there is no
        // LocationManager.
        int rr=CheckisGPS();
        if (rr!=1)
        {
            // The code passes to Runnable2 and reads back as m_HolderObject inside run. Posting
            // shows the dialog only after onCreate has returned.
            m_handler.post(new Runnable2(rr)
            {
                @Override
                public void run()
                {
                    int rr = ((Integer)m_HolderObject).intValue();
                    if (rr==-1)
                    {
                        JAlertDialog2.showMessageType2Dismiss(ActSubGpsReceiver.this, "位置情報設定",
                                "現在、GPSでの位置情報取得がOFFになっています。\n" +
                                        "GPS位置情報をONにし、再起動してください。", "設定", "終了",
                                new Dismiss2()
                        {
                            @Override
                            public void DissmasFunction(Bundle rr, boolean isDataMod)
                            {
                                // With a null bundle, or a result of false, the activity just
                                // finishes. Only a true "result" opens the location settings
                                // screen first.
                                if (rr!=null)
                                {
                                    if (rr.getBoolean("result"))
                                    {
                                        try
                                        {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            // If no settings activity exists, the exception is
                                            // swallowed and the activity still finishes below.
                                            ActSubGpsReceiver.this.startActivity(intent);
                                        }
                                        catch (ActivityNotFoundException e)
                                        {
                                        }
                                    }
                                }
                                // Every dismissal ends this activity, so after turning GPS on the
                                // user has to start it again.
                                ActSubGpsReceiver.this.finish();
                            }
                        });
                    }
                    else
                    {
                        // Reached for -2, where the device has no LocationManager at all.
                        JAlertDialog2.showHaiDismiss(ActSubGpsReceiver.this, "位置情報設定",
                                "位置情報機能がないため、使用できません", new Dismiss2()
                        {
                            @Override
                            public void DissmasFunction(Bundle rr, boolean isDataMod)
                            {
                                ActSubGpsReceiver.this.finish();
                            }
                        });

                    }
                }
            });
        }
        else
            execAct(this);
    }



    /**
     * Returns -2 before any provider query when getSystemService gives null, because
     * isProviderEnabled cannot be called on it.
     */
    int CheckisGPS()
    {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager ==null)
            return -2;
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            return -1;
        return 1;
    }

    public void execAct(Activity activity)
    {
        TimeLimitCheckFromGPS(new JGpssubsetPrimin.JObjectCallback2()
        {
            @Override
            public void CallbackJump2(int errcode, Object obj_CheckDT, Object obj_Loc)
            {
                try
                {
                    // Code 1 means obj_CheckDT is a SYSTEMTIME and obj_Loc is a JLatLonDb. A bad
                    // cast here falls into the Throwable handler below.
                    if (errcode==1)
                    {
                        SYSTEMTIME ndt=(SYSTEMTIME)obj_CheckDT;
                        JGpssubsetPrimin.JLatLonDb loc=(JGpssubsetPrimin.JLatLonDb)obj_Loc;
                        // The two strings hold the same fields. For month 3 and second 7 both show
                        // 03 and 07, but the first separates with slashes, a space and colons and
                        // the second uses commas only.
                        String Nowtimestring = String.format("%4d/%02d/%02d %02d:%02d:%02d", ndt.wYear, ndt.wMonth, ndt.wDay, ndt.wHour, ndt.wMinute, ndt.wSecond);
                        String Nowtimestring2 = String.format("%4d,%02d,%02d,%02d,%02d,%02d",ndt.wYear,ndt.wMonth,ndt.wDay,ndt.wHour,ndt.wMinute,ndt.wSecond);
                        Bundle data = new Bundle();
                        data.putString("key.StringData", Nowtimestring);
                        data.putString("key.StringData2", Nowtimestring2);

                        data.putDouble("key.FloatDataLat", loc.m_Latdb);
                        data.putDouble("key.FloatDataLon", loc.m_Londb);
                        // putExtras merges these keys into the shared result intent and overwrites
                        // earlier values under the same keys.
                        ActStarter.m_ResultIntent.putExtras(data);
                    }
                    else
                    if (errcode==2)// code 2 adds nothing to the result
                    {
                    }
                    else
                    {
                        // Any code other than 1 or 2 records the "error" marker under the same key
                        // used for the time string.
                        Bundle data = new Bundle();
                        data.putString("key.StringData", "error");
                        ActStarter.m_ResultIntent.putExtras(data);
                    }
                }
                catch (Throwable e1)
                {
                    // Any exception while reading the callback data, such as a failed cast, is
                    // reported as the same "error" marker.
                    Bundle data = new Bundle();
                    data.putString("key.StringData", "error");
                    ActStarter.m_ResultIntent.putExtras(data);
                }
                // Runs after every callback outcome, so one callback always ends the activity.
                ActSubGpsReceiver.this.finish();
            }
        });
    }


    protected void TimeLimitCheckFromGPS(JGpssubsetPrimin.JObjectCallback2 ReturnFunc)
    {
        // Created before the try, so the field is set even when starting the request throws.
        m_GpsTimeLoc = new JGpsTimeGetLocation(this,ReturnFunc);
        try
        {
            st_LocationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            st_LocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            m_GpsTimeLoc.setLocationManager(st_LocationManager);
            m_GpsTimeLoc.LocationStart(0, 0, "GPS時刻チェック");
        } catch (Throwable e)
        {
            // On failure only the exception text is toasted. No result is written and the activity
            // is not finished here.
            Toast.makeText(ActSubGpsReceiver.this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
