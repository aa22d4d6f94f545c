package com.talrirex.minenavi.poiquery;

/**
 * The street and house number nearest to the point of a reverse geocode.
 */
public class StreetNumber {
    /**
     * Unset fields keep Java defaults: null, and 0 for distance.
     */
    public String street;
    public String number;
    public LatLonPoint latLonPoint;
    public String direction;
    /**
     * Distance from the point to the house number, in meters.
     */
    public double distance;
}
