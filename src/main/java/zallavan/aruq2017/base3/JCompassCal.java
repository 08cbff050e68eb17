/*
 * Listens to the magnetic field, accelerometer and orientation sensors and turns each event into
 * azimuth readings sent to two optional callbacks. Every event goes to both calculators. HouiCCC1
 * works from the plain rotation matrix; HouiCCC2 remaps it on X and Z and also gives pitch and
 * roll. The latest orientation-sensor value is kept between events. The result uses HouiCCC2's
 * azimuth when its pitch is 45° or less and HouiCCC1's otherwise. Initial2 registers the listeners
 * and StopTest unregisters them.
 */
package zallavan.aruq2017.base3;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.JObjectCallback;
import selleNo.be.hm.base2.jkeisan;

import java.util.List;

/////////////////////////////////////////////////////
/////////////////////////////////////////////////////
public class JCompassCal implements SensorEventListener {
    /**
     * Receives a comma-separated string of five numbers on every event.
     */
    JObjectCallback m_callbackSterTest = null;
    /**
     * Receives an int pair: the orientation-sensor azimuth and the chosen azimuth.
     */
    JObjectCallback m_callbackSystem = null;
    android.content.Context pappPointa = null;
    ///////////////////////////////////
    HouiCCC1 m_houical1 = new HouiCCC1();
    HouiCCC2 m_houical2 = new HouiCCC2();
    Sensor slm0 = null;
    Sensor sla0 = null;
    Sensor sORIENTATION = null;
    /**
     * The last orientation-sensor reading, reused by events from the other two sensors.
     */
    int m_houi_stack = 0;
    ///////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////
    public JCompassCal(Context context) {
        pappPointa = context;
    }

    public void SetCallBakcDebug(JObjectCallback callT) {
        m_callbackSterTest = callT;
    }

    public void SetCallBakc2(JObjectCallback call) {
        m_callbackSystem = call;
    }

    /**
     * True while the magnetic or orientation sensor is registered.
     */
    public boolean GetPowerOn() {
        if (slm0 != null || sORIENTATION != null) {
            return true;
        } else {
            return false;
        }
    }

    /////////////////////////////////////////////
    /////////////////////////////////////////////
    public boolean Initial2(int id) {
        // Any earlier registration is removed first so this listener is not registered twice for
        // the same sensor.
        if (slm0 != null || sla0 != null || sORIENTATION != null) {
            StopTest();
        }
        boolean Result1 = false;
        try {
            boolean sensorsAvailable;
            SensorManager manager = (SensorManager) pappPointa.getSystemService(pappPointa.SENSOR_SERVICE);
            List<Sensor> sensors;
            List<Sensor> sensors2;
            sensorsAvailable = true;
            slm0 = null;
            sla0 = null;

            if (manager != null) {
                sensors = manager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
                sensors2 = manager.getSensorList(Sensor.TYPE_ACCELEROMETER);
                // Both the magnetic and the accelerometer sensor are needed. If either is missing,
                // neither is registered and the result is false.
                if (sensors != null && sensors.size() > 0 && sensors2 != null && sensors2.size() > 0) {
                    manager.registerListener(this, sensors.get(0), SensorManager.SENSOR_DELAY_UI);
                    manager.registerListener(this, sensors2.get(0), SensorManager.SENSOR_DELAY_UI);


                    slm0 = sensors.get(0);
                    sla0 = sensors2.get(0);
                } else {
                    sensorsAvailable = false;
                }


                List<Sensor> sensors3 = manager.getSensorList(Sensor.TYPE_ORIENTATION);
                // 方位センサーが無い場合は失敗とする
                if (sensors3 == null || sensors3.size() <= 0) {
                    return Result1;
                }
                manager.registerListener(this, sensors3.get(0), SensorManager.SENSOR_DELAY_UI);
                sORIENTATION = sensors3.get(0);
            }
            Result1 = sensorsAvailable;
        } catch (Throwable t) {
            AppData.SCH2(t.toString());
        }
        return Result1;
    }

    ////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////
    public void StopTest() {
        try {
            SensorManager manager = (SensorManager) pappPointa.getSystemService(pappPointa.SENSOR_SERVICE);
            ///////////////////////////////////////////
            if (slm0 != null) manager.unregisterListener(this, slm0);
            if (sla0 != null) manager.unregisterListener(this, sla0);


            slm0 = null;
            sla0 = null;
            if (sORIENTATION != null) manager.unregisterListener(this, sORIENTATION);
            sORIENTATION = null;
        } catch (Throwable t) {
            AppData.SCH2(t.toString());
        }
    }

    ///////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Both calculators see every event type and keep their own latest readings.
        m_houical1.onSensorChanged(event);
        m_houical2.onSensorChanged(event);
        float a11 = m_houical1.m_modori;
        int a12 = m_houical2.m_modori1;//方角
        int b12 = m_houical2.m_modori2;//振り具合


        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            m_houi_stack = (int) event.values[0];
        }
        int d12 = m_houi_stack;

        {

            // The three azimuths pass through jkeisan.AutoKakudo and are truncated to whole
            // numbers.
            float hyouzi1 = (int) jkeisan.AutoKakudo(a11);//北方
            float hyouzi2 = (int) jkeisan.AutoKakudo(a12);//北方
            float hyouzi3 = (int) jkeisan.AutoKakudo(d12);//北方

            int chosenAzimuth = (int) hyouzi1;
            // Pitch 30 selects HouiCCC2's azimuth. Pitch 60 keeps HouiCCC1's.
            if (b12 <= 45) {
                chosenAzimuth = (int) hyouzi2;
            }

            if (m_callbackSterTest != null) {
                String t;
                // The field order is HouiCCC1 azimuth, HouiCCC2 azimuth, pitch, orientation-sensor
                // azimuth, chosen azimuth. JCompassCalBuffaringAvg parses the fields by this
                // position.
                t = String.format("%d,%d,%d,%d,%d", (int) hyouzi1, (int) hyouzi2, b12, (int) hyouzi3, chosenAzimuth);
                m_callbackSterTest.CallbackJump(1, t);
            }
            /////////////////////////////////////////////////////////////////////////////////////////////////////////
            if (m_callbackSystem != null) {
                int out[] = new int[2];
                out[0] = (int) hyouzi3;
                out[1] = chosenAzimuth;
                m_callbackSystem.CallbackJump(1, out);
            }

        }
    }

    /**
     * Rounds toward negative infinity, so 1.0 rad gives 57 and -0.01 rad (-0.57°) gives -1.
     */
    static int radianToDegree(float rad) {
        return (int) Math.floor(Math.toDegrees(rad));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////
    public static class HouiCCC1 {
        /**
         * Azimuth in degrees from SensorManager.getOrientation, between -180 and 180, not rounded.
         */
        public float m_modori = 0.0f;
        boolean sensorReady;

        float[] accelerometerValues = new float[3];
        float[] geomagneticMatrix = new float[3];

        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    accelerometerValues = event.values.clone();
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    geomagneticMatrix = event.values.clone();
                    // Only a magnetic reading arms the calculation, so it runs once per magnetic
                    // event and uses the latest accelerometer values, which are zeros before the
                    // first one arrives.
                    sensorReady = true;
                    break;
                default:
                    break;
            }
            if (geomagneticMatrix == null) return;
            if (accelerometerValues == null) return;
            if (!sensorReady) return;
            // The flag is disarmed so that accelerometer and orientation events do not recompute
            // with the same magnetic reading.
            sensorReady = false;

            float[] rotationMatrix = new float[16];
            // The 16-element arrays make getRotationMatrix fill 4×4 matrices, and getOrientation
            // accepts that form.
            SensorManager.getRotationMatrix(rotationMatrix, new float[16], accelerometerValues, geomagneticMatrix);

            float[] orientationAngles = new float[3];
            calcActualOrientation(rotationMatrix, orientationAngles);

            float orientDegree = 0;
            orientDegree = (float) Math.toDegrees(orientationAngles[0]);
            m_modori = (float) (Math.toDegrees(orientationAngles[0]));


            Log.d("**Test", "orientDegree=" + orientDegree);
        }

        private void calcActualOrientation(float[] rotationMatrix, float[] orientationAngles) {
            SensorManager.getOrientation(rotationMatrix, orientationAngles);

        }
    }

    /////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////
    public static class HouiCCC2 {

        float[] inR = new float[16];
        float[] outR = new float[16];
        float[] I = new float[16];
        float[] orientationValues = new float[3];
        float[] magneticValues = new float[3];
        float[] accelerometerValues = new float[3];
        public int m_modori1 = 0;
        public int m_modori2 = 0;//振り方
        public int m_modori3 = 0;//ひね
        private static final int MATRIX_SIZE = 16;

        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    accelerometerValues = event.values.clone();
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    magneticValues = event.values.clone();
                    break;
            }
            // Unlike HouiCCC1, this recomputes on every event, including orientation-sensor
            // events, with the latest stored values.
            if (magneticValues != null && accelerometerValues != null) {
                SensorManager.getRotationMatrix(inR, I, accelerometerValues,
                        magneticValues);
                // Remapping the Y axis to Z yields angles for a device held upright rather than
                // lying flat.
                SensorManager.remapCoordinateSystem(inR,
                        SensorManager.AXIS_X, SensorManager.AXIS_Z,
                        outR);
                SensorManager.getOrientation(outR, orientationValues);
                Log.v("Orientation", String.valueOf(
                        radianToDegree(orientationValues[0])) + ", " +
                        String.valueOf(radianToDegree(orientationValues[1])) + ", " +
                        String.valueOf(radianToDegree(orientationValues[2])));

                // The three outputs are azimuth, pitch and roll in whole degrees, floored by
                // radianToDegree.
                m_modori1 = radianToDegree(orientationValues[0]);//北方などの方位
                m_modori2 = radianToDegree(orientationValues[1]);//振り具合（−ｎ０ｎ）
                m_modori3 = radianToDegree(orientationValues[2]);//ひねった時の膨らみ
            }
        }

    }
    ////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////
}
