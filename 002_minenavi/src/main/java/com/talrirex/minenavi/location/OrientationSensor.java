/*
 * Lazily created singleton that listens to the orientation sensor and relays heading changes to
 * registered listeners. init must store a Context before sensorEnable(true), which lazily fetches
 * the SensorManager and orientation sensor and registers the inner listener at game rate. The
 * inner listener drops readings that moved under 5 or arrived under 100 ms after the last accepted
 * one; accepted values go to every listener and are kept as curAngle.
 */
package com.talrirex.minenavi.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.HashSet;

public class OrientationSensor {

    private SensorManager sensorManager;
    private Sensor magnetic; // magnetic field
    private Sensor accelerometer; // gravity
    private Sensor orientationSensor;
    private boolean sensorEnable = false;

    private SensorEventListener sensorEventListener = new MySensorEventListener();

    /**
     * A set, so adding the same listener twice registers it once.
     */
    private HashSet<MySensorListener> listeners = new HashSet<MySensorListener>();

    private float curAngle;
    private boolean isAngleValid = false;

    private Context context;

    private OrientationSensor() {
    }

    /**
     * The holder class is initialised on first call, which the JVM makes thread-safe without
     * locking.
     */
    public static OrientationSensor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final OrientationSensor INSTANCE = new OrientationSensor();
    }

    public void init(Context context) {
        this.context = context;
    }

    public void addListener(MySensorListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MySensorListener listener) {
        listeners.remove(listener);
    }

    public void sensorEnable(boolean enable) {
        // Repeated calls with the same value do nothing.
        if (sensorEnable == enable) return;
        sensorEnable = enable;
        if (enable) {
            try {
                if( null== sensorManager) {
                    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                }
                if (null== orientationSensor){
                    orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                }
                sensorManager.registerListener(sensorEventListener, orientationSensor,
                        SensorManager.SENSOR_DELAY_GAME);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Nothing to unregister if enabling never obtained the manager and sensor.
            if(null != sensorManager  && null != orientationSensor ){
                sensorManager.unregisterListener(sensorEventListener, orientationSensor);
            }
        }
    }

    private class MySensorEventListener implements SensorEventListener {

        /**
         * Last accepted angle; starts at 0, so the first reading must differ from 0 by 5 or more.
         */
        private float oldX = 0f;
        private long lastSystemTime;

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // 获取角度
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                float x = event.values[0];

                // 角度变化量
                float absX = Math.abs(oldX - x);
                // 获取系统运行纳秒时间间隔大小
                long timeInterval = Math.abs(event.timestamp - lastSystemTime);

                // 判断角度值变化是否达到当前阈值
                if (absX < 5f || timeInterval < 100000000)
                    return;
                // From 10, a reading of 13 is dropped (change 3); 16 arriving 0.15 s after the
                // last accepted event passes. The raw difference is used, so 359 to 1 counts as a
                // change of 358.
                oldX = x;
                lastSystemTime = event.timestamp;
                // Listeners are called before curAngle is updated, in the set's unspecified order.
                for (MySensorListener listener : listeners) {
                    listener.UpdateCarHeading(x);
                }
                // Becomes true on the first accepted reading and is never reset.
                isAngleValid = true;
                curAngle = x;
            }
        }
    }

    public float getCurAngle() {
        return curAngle;
    }

    public boolean isAngleValid() {
        return isAngleValid;
    }
}
