package com.talrirex.minenavi.navi;

/**
 * Lane information of a maneuver (Maneuver.laneModel). Built by the engine.
 */
public class LaneModel {
    /** Number of lanes; lanes holds at least this many entries */
    public int laneNumber;
    /** The lanes, indexed from 0 */
    public LaneUsage[] lanes;
}
