package com.talrirex.minenavi.navi;

/**
 * One lane of a {@link LaneModel}. Built by the engine.
 */
public class LaneUsage {
    /** Whether the lane is recommended for the maneuver */
    public boolean shouldUse;
}
