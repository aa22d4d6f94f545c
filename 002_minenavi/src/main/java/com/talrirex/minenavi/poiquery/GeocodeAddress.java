package com.talrirex.minenavi.poiquery;

/**
 * One address found by a geocode search, with its position.
 */
public class GeocodeAddress {
    public String country;
    public String province;
    public String city;
    public String district;
    /**
     * Province, city, district and address in one string.
     */
    public String formatAddress;
    /**
     * Name of the place found.
     */
    public String building;
    public String adcode;
    /**
     * Position of the place found, a LatLonPoint, which takes latitude first.
     */
    public LatLonPoint location;
}
