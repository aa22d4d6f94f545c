/*
 * Pairs one sampled point with the speed recorded at it, and toString prints both under the
 * TripTrack label for logging.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

class TripTrackPoint {
    public Point    point;                      //采集的点
    public int      speed;                      //当前采点的速度信息

    /**
     * The Point is stored by reference, so later changes to it show here.
     */
    public TripTrackPoint(Point point, int speed) {
        this.point  = point;
        this.speed  = speed;
    }

    @Override
    public String toString() {
        return "TripTrack{" +
                "point=" + point +
                ", speed=" + speed +
                '}';
    }
}
