package com.talrirex.minenavi.poiquery;

/**
 * A road intersection near the point of a reverse geocode.
 */
public class RegeocodeRoadInter {
    /**
     * Unset fields keep Java defaults: null, and 0 for the numbers, which cannot be told from real
     * values.
     */
    public String id;
    /**
     * Traffic light flag as sent by the service.
     */
    public int lightFlag;
    /**
     * Distance from the point to the intersection, in meters.
     */
    public double distance;
    public String direction;
    public LatLonPoint location;
}
