/*
 * Describes one average-speed camera zone by its start and end camera points, the speed limit, the
 * distance between the two points and an average-speed value. The constructor is private, so other
 * Java classes can read and modify instances but cannot create them.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.NdsPoint;

public class SpeedCameraZoneData {
    public NdsPoint startCameraLocation;    //起始测速坐标
    public NdsPoint endCameraLocation;      //结束测速坐标
    public int      speedLimit;             //限制速度
    public int      distanceToExit;         //起始坐标到结束坐标距离
    public int      averageSpeed;           //区间限速的平均速度参数

    private SpeedCameraZoneData(
            NdsPoint start,
            NdsPoint exit,
            int speedLimit,
            int distanceToExit,
            int averageSpeed) {
        this.startCameraLocation = start;
        this.endCameraLocation = exit;
        this.speedLimit = speedLimit;
        this.distanceToExit = distanceToExit;
        this.averageSpeed = averageSpeed;
    }

    /**
     * Null points print as null rather than throwing, because they are joined with string
     * concatenation.
     */
    @Override
    public String toString() {
        return "SpeedCameraZoneData{" +
                "startCameraLocation=" + startCameraLocation +
                ", endCameraLocation=" + endCameraLocation +
                ", speedLimit=" + speedLimit +
                ", distanceToExit=" + distanceToExit +
                ", averageSpeed=" + averageSpeed +
                '}';
    }
}
