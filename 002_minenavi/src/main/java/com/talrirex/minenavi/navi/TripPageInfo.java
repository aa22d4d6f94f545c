package com.talrirex.minenavi.navi;

/**
 * 列表简要信息
 * <p>
 * Brief entry of a trip-plan list (TripPlanServer) or a trail list (TrailServer), built by the
 * engine.
 */
public class TripPageInfo {

    /**
     * No-argument constructor for the engine, which builds each list entry.
     */
    public TripPageInfo() {
    }
}
