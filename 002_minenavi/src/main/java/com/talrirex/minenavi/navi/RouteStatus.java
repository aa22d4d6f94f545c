/*
 * Value object returned by RouteExplorer.getStatusByRoute and filled in by native code. It holds a
 * route's remaining time, remaining distance and remaining traffic-light count as plain integers,
 * with a toString for logging.
 */
package com.talrirex.minenavi.navi;

public class RouteStatus {
    public int remainingTime;
    public int remainingDistance;
    public int remainingTrafficLightCount;

    public RouteStatus(int remainingTime, int remainingDistance, int remainingTrafficLightCount) {
        this.remainingTime = remainingTime;
        this.remainingDistance = remainingDistance;
        this.remainingTrafficLightCount = remainingTrafficLightCount;
    }

    @Override
    public String toString() {
        return "RouteStatus{" +
                "remainingTime=" + remainingTime +
                ", remainingDistance=" + remainingDistance +
                ", remainingTrafficLightCount=" + remainingTrafficLightCount +
                '}';
    }
}
