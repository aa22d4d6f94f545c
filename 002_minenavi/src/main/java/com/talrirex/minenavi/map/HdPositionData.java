package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.NdsPoint;

/**
 * 高精定位数据
 */
 class HdPositionData {
    /**
     * 时间戳，单位毫秒
     */
    public long timestamp;

    /**
     * 位置，单位度
     */
    public NdsPoint pos;

    /**
     * 海拔，单位米
     */
    public double altitude;

    /**
     * 速度大小，单位m/s
     */
    public double speed;

    /**
     * 横滚，单位rad
     */
    public double roll;

    /**
     * 俯仰，单位rad
     */
    public double pitch;

    /**
     * 偏航，单位rad
     */
    public double heading;

    /**
     * X轴加速度大小，单位：米/秒2
     */
    public double xAcceleration;

    /**
     * Y轴加速度大小，单位：米/秒2
     */
    public double yAcceleration;

    /**
     * Z轴加速度大小，单位：米/秒2
     */
    public double zAcceleration;

    /**
     * 默认无参构造
     */
    public HdPositionData() {

    }

    /**
     * 密封设置
     *
     * @param timestamp     时间戳
     * @param pos           位置
     * @param altitude      海拔
     * @param speed         速度
     * @param roll          横滚
     * @param pitch         俯仰
     * @param heading       偏航
     * @param xAccelerateion x加速度
     * @param yAcceleration y加速度
     * @param zAcceleration z加速度
     */
    public void set(long timestamp, NdsPoint pos, double altitude,
                      double speed, double roll, double pitch,
                      double heading, double xAccelerateion, double yAcceleration, double zAcceleration) {
        // Every field is overwritten on each call, so one instance can be reused per frame without
        // stale values.
        this.timestamp = timestamp;
        // pos is stored by reference; changing that NdsPoint afterwards changes this record too.
        this.pos = pos;
        this.altitude = altitude;
        this.speed = speed;
        this.roll = roll;
        this.pitch = pitch;
        this.heading = heading;
        // The parameter spelling differs from the field, but it is stored into xAcceleration.
        this.xAcceleration = xAccelerateion;
        this.yAcceleration = yAcceleration;
        this.zAcceleration = zAcceleration;
    }


    /**
     * pos is printed via its own toString, and "null" if never set.
     */
    @Override
    public String toString() {
        return "HdPositionData{" +
                "timestamp=" + timestamp +
                ", pos=" + pos +
                ", altitude=" + altitude +
                ", speed=" + speed +
                ", roll=" + roll +
                ", pitch=" + pitch +
                ", heading=" + heading +
                ", xAcceleration=" + xAcceleration +
                ", yAcceleration=" + yAcceleration +
                ", zAcceleration=" + zAcceleration +
                '}';
    }
}
