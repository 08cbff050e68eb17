/*
 * Acts as an Android SensorEventListener whose change and accuracy callbacks return without acting
 * on the event, sensor or accuracy value passed in.
 */
package zallavan.aruq2023.pushcamerapackage.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class CSensorMaster implements SensorEventListener {

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
