package com.talrirex.minenavi.poiquery;

/**
 * A road near the point of a reverse geocode.
 */
public class RegeocodeRoad {
    /**
     * Unset fields keep Java defaults: null, and 0 for distance, which cannot be told from a real
     * 0.
     */
    public String id;
    public String name;
    /**
     * Direction of the perpendicular between the point and the road.
     */
    public String direction;
    /**
     * Perpendicular distance from the point to the road, in meters.
     */
    public double distance;
    public String kind;
    public LatLonPoint location;
}
