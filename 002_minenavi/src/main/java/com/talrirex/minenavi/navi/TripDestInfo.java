package com.talrirex.minenavi.navi;

/**
 * 目的地信息
 * <p>
 * One destination of the trip plans, built by the engine.
 */
public class TripDestInfo {

    /**
     * No-argument constructor for the engine, which builds each destination.
     */
    public TripDestInfo() {
    }
}
