/*
 * Plain record of route progress: segment index, route length, distance covered, trip start time,
 * trip time, remaining time and the bounding box of the remaining route. Both constructors fill
 * the fields through set. set is protected, so outside the package or a subclass only direct field
 * writes can change an instance. NaviDataHolder refills a single instance this way.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Rect;

public class NaviProgressData {

    /**
     * 当前路段索引
     */
    public int currentSegmentIndex;

    /**
     * 路线长度
     */
    public int routeLength;

    /**
     * 当前行驶距离
     */
    public int curDistance;

    /**
     * The only time value held as long; tripTime and remainingTime are int.
     */
    public long  tripStartTime; // 途径开始时间
    /**
     * 本次导航的总时长
     */
    public int tripTime;

    /**
     * 剩余时间
     */
    public int remainingTime;

    /**
     * Assigned by reference in set, so later changes to the Rect that was passed in show through
     * here.
     */
    public Rect remainingBoundingBox;

    public NaviProgressData() {
    }

    public NaviProgressData(int currentSegmentIndex, int routeLength, int curDistance, long tripStartTime, int tripTime, int remainingTime, Rect remainingBoundingBox) {
        set(currentSegmentIndex, routeLength, curDistance, tripStartTime, tripTime, remainingTime, remainingBoundingBox);
    }

    protected void set(int currentSegmentIndex, int routeLength, int curDistance, long tripStartTime, int tripTime, int remainingTime, Rect remainingBoundingBox) {
        this.currentSegmentIndex = currentSegmentIndex;
        this.routeLength = routeLength;
        this.curDistance = curDistance;
        this.tripStartTime = tripStartTime;
        this.tripTime = tripTime;
        this.remainingTime = remainingTime;
        this.remainingBoundingBox = remainingBoundingBox;
    }

    @Override
    public String toString() {
        return "NaviProgressData{currentSegmentIndex=" + currentSegmentIndex + ", routeLength=" + routeLength
                + ", curDistance=" + curDistance + ", tripStartTime=" + tripStartTime + ", tripTime=" + tripTime
                + ", remainingTime=" + remainingTime + ", remainingBoundingBox=" + remainingBoundingBox + '}';
    }
}
