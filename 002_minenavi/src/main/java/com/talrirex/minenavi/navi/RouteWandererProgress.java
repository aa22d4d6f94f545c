/*
 * Carries one snapshot of a route wanderer's progress: the route being followed, whether it is
 * drifting, the speed to display, the current segment index, the distance travelled and a
 * timestamp. The fields are public and mutable, but the constructor is private, so other Java
 * classes can read and change instances without creating them.
 */
package com.talrirex.minenavi.navi;

public class RouteWandererProgress {
    public RouteBase route;
    public boolean   isDrifting;
    public int       displaySpeed;          //显示速度
    public int       currentSegmentIndex;
    public int       travelledDistance;  //已行驶距离(从本条路线起始位置开始行驶的距离)
    public long      timestamp;

    private RouteWandererProgress(
            RouteBase route,
            boolean isDrifting,
            int displaySpeed,
            int currentSegmentIndex,
            int travelledDistance,
            long timestamp) {
        this.route = route;
        this.isDrifting = isDrifting;
        this.displaySpeed = displaySpeed;
        this.currentSegmentIndex = currentSegmentIndex;
        this.travelledDistance = travelledDistance;
        this.timestamp = timestamp;
    }

    /**
     * Calls route.toString() directly, so route must be non-null here or this throws a
     * NullPointerException.
     */
    @Override
    public String toString() {
        return "RouteWandererProgress{" +
                "route=" + route.toString() +
                ", isDrifting=" + isDrifting +
                ", displaySpeed=" + displaySpeed +
                ", currentSegmentIndex=" + currentSegmentIndex +
                ", travelledDistance=" + travelledDistance +
                ", timestamp=" + timestamp +
                '}';
    }
}
