package com.talrirex.minenavi.poiquery;

/**
 * Query of {@link Inputtips}. A request needs the keyword plus a location or a city.
 */
public class InputtipsQuery {
    public String keyword;
    /**
     * POI types, several joined by "|".
     */
    public String type;
    /**
     * City name or adcode.
     */
    public String city;
    public LatLonPoint location;
    /**
     * Whether only tips in the city are returned.
     */
    public boolean cityLimit = false;
    /**
     * "base" or "all"; with "all" the v1 request also returns road lines. Must not be null.
     */
    public String extensions = "base";

    /**
     * The other fields keep their defaults: no type, no location, no city limit and extensions
     * "base".
     */
    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }
}
