/*
 * Carries one camera announcement text and its distance from the first route point. Both are
 * public mutable fields set by the constructor, and toString formats both for logging.
 */
package com.talrirex.minenavi.navi;

public class BroadcastCamera {
    /** 摄像头播报的文本 */
    public String text;
    /** 播报摄像头距离算路第一个点的距离 */
    public int carDistanceFromRouteStart;
    public BroadcastCamera(String text, int carDistanceFromRouteStart) {
        this.text = text;
        this.carDistanceFromRouteStart = carDistanceFromRouteStart;
    }

    @Override
    public String toString() {
        return "BroadcastCamera{" +
                "text='" + text + '\'' +
                ", carDistanceFromRouteStart=" + carDistanceFromRouteStart +
                '}';
    }
}
