/*
 * Holds one detected obstacle as plain public fields: an identity and a type code from
 * ObstacleType, motion values (speed, acceleration and their orientations relative to the
 * vehicle), a reference point in 1e-9 degree units and the corner coordinates of its bounding box.
 * The constructor fills every field except timestamp, and toString renders all of them, including
 * the two corner arrays, for logging.
 */
package com.talrirex.minenavi.map;

import java.util.Arrays;

/**
 * 障碍物数据
 */
 class HdObstacle {

    /**
     * 障碍物类型
     */
    public static class ObstacleType {
        /**
         * Type codes run from 0 to 17, and Max is 18, one past the last code, so a value v falls
         * in this set only when 0 <= v < Max.
         */
        public static int none = 0,
                pedestrian = 1,
                vehicle = 2,
                bicycle = 3,
                pole = 4,
                guardrail = 5,
                tree = 6,
                flatcar = 7,
                construction = 8,
                cone = 9,
                motorcycle = 10,
                triangleWarningSign = 11,
                wheelchair = 12,
                pram = 13,
                v2xCrossingPedestrain = 14,
                v2xEmergencyAmbulance = 15,
                v2xThrowingObject = 16,
                v2xVehicleConversed = 17,
                Max = 18;
    }

    /**
     * 障碍物ID
     */
    public int obstacleId;

    /**
     * 障碍物类型
     */
    public int obstacleType;

    /**
     * 轮廓高度, 单位: 米
     */
    public short contourHeight;

    /**
     * 时间戳，单位毫秒
     */
    public long timestamp;

    /**
     * 整体速度大小，有符号，单位：厘米/秒
     */
    public short speed;

    /**
     * 相对车体方向正东方向基准方向，范围[-360, 360)度（0度代表与车同向，1度代表相对车辆逆时针方向旋转1度)
     */
    public short speedOrientation;

    /**
     * 加速度大小，单位：厘米/秒2
     */
    public short accelerate;

    /**
     * 相对车体加速度方向正东方向基准方向范围[-360, 360)度
     */
    public short accelerateOrientation;

    /**
     * 类别点横坐标，单位：1e-9度
     */
    public long carPointX;

    /**
     * 类别点纵坐标，单位：1e-9度
     */
    public long carPointY;

    /**
     * 障碍物包络框内角点横坐标
     * <p>
     * 与BoundingBoxY一一对应; 2, top-left; 3, top-right; 4, bottom-right; 5, bottom-left;
     * 单位：米
     */
    public short[] boundingBoxX;

    /**
     * 障碍物包络框内角点纵坐标
     * <p>
     * 与BoundingBoxX一一对应; 2, top-left; 3, top-right; 4, bottom-right; 5, bottom-left;
     * 单位：米
     */
    public short[] boundingBoxY;

    /**
     * timestamp is not a parameter, so it keeps its default 0 until a caller assigns it directly.
     * The two corner arrays are stored as given, not copied, so later changes by the caller show
     * through here, and nothing checks that the arrays have the same length.
     */
    public HdObstacle(int id, int type, short contourHeight,
                short spd, short spdOrientation, short accelerate, short accelerateOrientation,
                long carPointX, long carPointY, short[] boundingBoxX, short[] boundingBoxY) {
        this.obstacleId = id;
        this.obstacleType = type;
        this.contourHeight = contourHeight;
        this.speed = spd;
        this.speedOrientation = spdOrientation;
        this.accelerate = accelerate;
        this.accelerateOrientation = accelerateOrientation;
        this.carPointX = carPointX;
        this.carPointY = carPointY;
        this.boundingBoxX = boundingBoxX;
        this.boundingBoxY = boundingBoxY;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each corner array element by element, or the word null when an
        // array was never supplied.
        return "HdObstacle{" +
                "obstacleId=" + obstacleId +
                ", obstacleType=" + obstacleType +
                ", contourHeight=" + contourHeight +
                ", timestamp=" + timestamp +
                ", speed=" + speed +
                ", speedOrientation=" + speedOrientation +
                ", accelerate=" + accelerate +
                ", accelerateOrientation=" + accelerateOrientation +
                ", carPointX=" + carPointX +
                ", carPointY=" + carPointY +
                ", boundingBoxX=" + Arrays.toString(boundingBoxX) +
                ", boundingBoxY=" + Arrays.toString(boundingBoxY) +
                '}';
    }
}
