package com.example.car_and_road_3d.models;

import com.talrirex.minenavi.poiquery.LatLonPoint;

/**
 * 初始化道路请求
 * <p>
 * The two ends of the road that the scene is built for.
 */
public class InitRoadRequest {
    /** 道路起点 */
    private final LatLonPoint startPosition;
    /** 道路终点 */
    private final LatLonPoint endPosition;

    /**
     * Neither end is checked for null here; swapping the arguments swaps the start and the end of
     * the road.
     */
    public InitRoadRequest(LatLonPoint startPosition, LatLonPoint endPosition) {
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    public LatLonPoint getStartPosition() {
        return startPosition;
    }

    public LatLonPoint getEndPosition() {
        return endPosition;
    }
}
