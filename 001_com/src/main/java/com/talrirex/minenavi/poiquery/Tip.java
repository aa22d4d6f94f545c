package com.talrirex.minenavi.poiquery;

import java.util.List;

/**
 * One input tip returned by {@link Inputtips}. Fields left out by the response stay null.
 */
public class Tip {
    public String poiID;
    public String name;
    public String address;
    public String province;
    public String city;
    public String district;
    public String adcode;
    public String type;
    public String typeCode;
    /**
     * Null when the response gives no location; check it before reading coordinates.
     */
    public LatLonPoint point;
    /**
     * Road lines of the tip, set only when the v1 query asks for extensions "all".
     */
    public List<Road> roads;
}
