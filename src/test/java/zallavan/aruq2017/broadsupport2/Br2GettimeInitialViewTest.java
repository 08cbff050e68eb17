package zallavan.aruq2017.broadsupport2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.andaruq.StartBehindGate;
import zallavan.aruq2017.basedata.primitive.JLatLonDb;
import zallavan.aruq2023.easy_gps.GpsStatusLocationControl;

import selleNo.be.hm.base2.SYSTEMTIME;

/**
 * Trusted time by GPS: Br2GettimeInitialView listens to the location manager and, after the given
 * count of fixes one second apart, closes itself and hands the last fix's time and position on.
 */
@RunWith(RobolectricTestRunner.class)
public class Br2GettimeInitialViewTest {

    private Object[] m_result;

    /** Opens the screen as the launcher's time check does, with the location permission granted. */
    private Br2GettimeInitialView open(BearAruqPlaceActivity act) {
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) act.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Br2GettimeInitialView view = (Br2GettimeInitialView) act.m_axBroad2.PushView(Br2GettimeInitialView.class.getName());
        view.SetCallBack(params -> m_result = params);
        StartBehindGate.idle(500);
        return view;
    }

    private static void fix(BearAruqPlaceActivity act, long time, boolean mock) {
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(35.681236);
        loc.setLongitude(139.767125);
        loc.setTime(time);
        loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        loc.setMock(mock);
        ShadowLocationManager lm = shadowOf((LocationManager) act.getSystemService(Context.LOCATION_SERVICE));
        lm.simulateLocation(loc);
        StartBehindGate.idle(1000);   // a receiver gives one fix a second
    }

    @Test
    public void fixesOneSecondApartGiveTheLastFixTime() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        Br2GettimeInitialView view = open(act);
        long t0 = 1700000000250L;
        // One fix a second until the screen has its count; it closes with OK a second later.
        TextView count = view.findViewById(R.id.br2gpsstatus4);
        long lastTime = t0;
        for (int n = 0; n < 10 && !count.getText().toString().startsWith("◇Success"); n++) {
            lastTime = t0 + n * 1000L;
            fix(act, lastTime, false);
        }
        StartBehindGate.idle(1500);

        SYSTEMTIME last = SYSTEMTIME.getSystemTimeInMillis(lastTime);
        last.wMilliseconds = 0;
        assertEquals(SYSTEMTIME.SystemTimeToFiletime(last), ((Long) m_result[0]).longValue());
        assertEquals(35.681236, ((JLatLonDb) m_result[1]).m_Latdb, 1e-9);
        assertEquals(139.767125, ((JLatLonDb) m_result[1]).m_Londb, 1e-9);
        assertEquals(false, act.m_axBroad2.GetCurrentView() == view);
    }

    /** Without the location permission the easy GPS start says it has not started, as no result will come. */
    @Test
    public void easyStartWithoutPermissionIsRefused() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        shadowOf((LocationManager) act.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(act.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(false, new GpsStatusLocationControl().EasyStartGps(act, 4));
    }

    /** A fix from a mock provider is refused: the screen cancels and reports -1. */
    @Test
    public void mockFixIsRefused() {
        BearAruqPlaceActivity act = StartBehindGate.start();
        open(act);
        fix(act, 1700000000000L, true);
        StartBehindGate.idle(200);

        assertEquals(-1L, ((Long) m_result[0]).longValue());
        assertNull(m_result[1]);
    }
}
