/*
 * Forwards raw accelerometer readings from the Android sensor service to native code. init gets
 * the SensorManager through NativeEnv's context, picks the default accelerometer and registers one
 * shared static listener at game rate. Each event from that sensor goes straight to nativeCallback
 * with its accuracy, timestamp and three axis values. cleanup unregisters the listener and clears
 * the static manager and sensor references. AccelerometerData is a mutable holder for the same
 * five values that can be reused through set.
 */
package com.talrirex.minenavi.mapdal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 重力加速度传感器管理器，获取原始的加速度数据回调给native
 */
class AccelerometerManager{
    /**
     * 加速度传感器原始数据
     */
    public static class AccelerometerData {
        public int accuracy;     // 加速度计精度
        public long timeStamp;   // 时间戳
        public double x;         // X轴加速度
        public double y;         // Y轴加速度
        public double z;         // Z轴加速度

        public AccelerometerData() {}
        
        public AccelerometerData(int accuracy, long timeStamp, double x, double y, double z) {
            this.accuracy = accuracy;
            this.timeStamp = timeStamp;
            this.x = x;
            this.y = y;
            this.z = z;
        }
        
        public void set(int accuracy, long timeStamp, double x, double y, double z) {
            this.accuracy = accuracy;
            this.timeStamp = timeStamp;
            this.x = x;
            this.y = y;
            this.z = z;
        }
        
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("AccelerometerData [accuracy=").append(accuracy).append(", timeStamp=")
                    .append(timeStamp).append(", x=").append(x).append(", y=").append(y)
                    .append(", z=").append(z).append("]");
            return builder.toString();
        }
    }

    private static final String TAG = "[AccelerometerManager]";
    private static SensorManager mSensorManager = null;
    private static Sensor mSensor = null;
    private static SensorEventListener mSensorEventListener
                           = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Reference comparison against the sensor chosen in init, so events from any other
            // sensor reaching this listener are dropped.
            if (event.sensor == mSensor) {
                // For an accelerometer event, values[0..2] are the x, y and z accelerations; the
                // float values are widened to double for the native signature.
                nativeCallback(event.accuracy, event.timestamp,
                               event.values[0], event.values[1], event.values[2]);
            }
        }
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    
    /**
     * Implemented natively. The listener is registered without a Handler, so this is invoked from
     * the main thread's looper.
     */
    private static native void nativeCallback(int accuracy, long timeStamp,
                                      double x, double y, double z);
    
    /**
     * 初始化加速度计管理器，开始监听
     */
    private static void init() {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[init] before");
        }
        mSensorManager = (SensorManager) NativeEnv.getContext().getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device has no accelerometer.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // SENSOR_DELAY_GAME asks for a faster rate than the normal UI delay.
        mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[init] after");
        }
    }


    /**
     * 销毁加速度计管理器，停止监听
     */
    private static void cleanup() {
        if(MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[cleanup] before");
        }
        // The null check lets cleanup run before init, or twice, without touching the sensor
        // service.
        if(mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
            mSensorManager = null;
            mSensor = null;
        }

        if(MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[cleanup] after");
        }
    }
}
