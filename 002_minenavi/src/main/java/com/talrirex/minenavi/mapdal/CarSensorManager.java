/*
 * Forwards vehicle sensor samples to native code. A CarSensorData object carries one sample with a
 * timestamp, wheel speeds, speed, steering angle, pitch, accelerations, gear and brake. updateData
 * unpacks its fields into nativeCallback in constructor order, so the object itself never crosses
 * to native code. The gear holder defines the integer codes for gear positions, and the open and
 * close methods have empty bodies.
 */
package com.talrirex.minenavi.mapdal;

import java.util.Arrays;

/**
 * @hide
 * 车辆传感器信息更新
 */
class CarSensorManager {
    private static final String TAG = "[CarSensorManager]";

    //档位值
    public static class MinenaviGearPosition {
        /**
         * Codes run from 0 for no valid value through 4, with N, D, R and P as 1 to 4.
         */
        public static final int none = 0x00000000;      //无效值
        public static final int N = 0x00000001;       //空挡
        public static final int D = 0x00000002;
        public static final int R = 0x00000003;
        public static final int P = 0x00000004;
    }

    public static class CarSensorData {
        public long timestamp;
        public float[] wheelSpeeds;
        public float speed;
        public float steeringAngle; //方向, 0度为正北，+右转，-左转
        public float pitch;
        public float[] accelerations;
        public int gear;
        public int brake;

        public CarSensorData(long timestamp, float[] wheelSpeeds, float speed, float steeringAngle, float pitch, float[] accelerations, int gear, int brake) {
            this.timestamp = timestamp;
            // The arrays are kept by reference, so a caller's later edits show up in toString and
            // in the next updateData.
            this.wheelSpeeds = wheelSpeeds;
            this.speed = speed;
            this.steeringAngle = steeringAngle;
            this.pitch = pitch;
            this.accelerations = accelerations;
            this.gear = gear;
            this.brake = brake;
        }

        @Override
        public String toString() {
            return "CarSensorData{" +
                    "timestamp=" + timestamp +
                    ", wheelSpeeds=" + Arrays.toString(wheelSpeeds) +
                    ", speed=" + speed +
                    ", steeringAngle=" + steeringAngle +
                    ", pitch=" + pitch +
                    ", acceleration=" + Arrays.toString(accelerations) +
                    ", gear=" + gear +
                    ", brake=" + brake +
                    '}';
        }
    }

    /**
     * Argument order matches the CarSensorData constructor, so a new field must be added to both
     * and to the call in updateData.
     */
    private static native void nativeCallback(long timestamp, final float[] wheelSpeeds, float speed, float steeringAngle,  float pitch, final float[] accelerations, int gear, int brake);

    //传车辆传感器数据到引擎
    public static void updateData(final CarSensorData data) {
        if(MineNaviConfig.DEBUG) {Logger.d(1, TAG, "[updateData]"); }

        // data must be non-null; the arrays are passed as is, so a null array reaches native code
        // as null.
        nativeCallback(data.timestamp, data.wheelSpeeds, data.speed, data.steeringAngle, data.pitch, data.accelerations, data.gear, data.brake);
    }


    /**
     * 预留
     */
    private static void openCarSensor() {

    }

    /**
     * 预留
     */
    private static void closeCarSensor() {

    }

}
