package com.talrirex.minenavi.navi;

/**
 * Guidance text of the next maneuver, shown while navigating. Made by
 * {@link GuidanceTextGenerator} from the maneuver.
 */
public class GuidanceText {
    /** 1 when the maneuver leaves the road by an exit, so an exit label is shown; else 0 */
    public int icon;
    /** Exit number of the maneuver (Maneuver.exitNumber), may be empty */
    public String exitNumber;
    /** Turn icon of the maneuver (Maneuver.turnIconModel) */
    public TurnIconModel turnIconModel;
    /** Turn action, e.g. "左转" (turn left) */
    public String action;
    /** Name of the road after the maneuver (Maneuver.roadName) */
    public String name;
}
