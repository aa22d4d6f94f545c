package com.talrirex.minenavi.navi;

/**
 * 目的地圈信息
 * <p>
 * One circle of destinations (a city, a road in a city or a place), built by the engine.
 */
public class TripDestCircleInfo {

    /**
     * No-argument constructor for the engine, which builds these circles.
     */
    public TripDestCircleInfo() {
    }
}
