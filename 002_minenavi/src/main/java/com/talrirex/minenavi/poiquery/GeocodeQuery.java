package com.talrirex.minenavi.poiquery;

/**
 * Query of {@link GeocodeSearch#getFromLocationNameAsyn(GeocodeQuery)}: the address to look up
 * and, optionally, the city to look in.
 */
public class GeocodeQuery {
    /**
     * The address text to look up, stored by the constructor without any check.
     */
    public String locationName;
    /**
     * City name or adcode; sent only when not empty.
     */
    public String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
