package com.talrirex.minenavi.navi;

/**
 * 行程点信息
 * <p>
 * Start, end or pass point of a trip plan, handed to the engine and built by it.
 */
public class TripPointInfo {

    /**
     * No-argument constructor, since the engine also builds these points.
     */
    public TripPointInfo() {
    }
}
