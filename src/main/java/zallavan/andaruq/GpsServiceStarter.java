/*
 * Runnable that, when run, uses the given activity to start a GPS service in another package by
 * explicit component, passing an integer command extra; it toasts on success and logs any failure.
 */
package zallavan.andaruq;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.Toast;

class GpsServiceStarter implements Runnable{
    final ActSelecterActivity _act;
    GpsServiceStarter(ActSelecterActivity act){
        _act = act;
    }
    @Override
    public void run() {
        try {
            Intent intent = new Intent();

            intent.setComponent(new ComponentName("com.spectraprecision.android.space","com.spectraprecision.mobilemapper300.GpsService"));
            intent.putExtra("com.spectraprecision.mobilemapper300.COMMAND", 37);
            _act.startService(intent);
            Toast.makeText(_act, "startService success", Toast.LENGTH_SHORT).show();

        } catch(Throwable ex) {
            AppData.SCH2(ex.toString());
        }

    }
}
