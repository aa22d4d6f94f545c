package com.talrirex.minenavi.poiquery;

import com.talrirex.minenavi.mapdal.CoordType;

/**
 * Query of {@link GeocodeSearch#getFromLocationAsyn(RegeocodeQuery)}: the point to look up and
 * what to return with its address.
 */
public class RegeocodeQuery {
    public LatLonPoint point;
    /**
     * Search radius around the point, in meters.
     */
    public float radius;
    /**
     * Datum of point; any value but GCJ02 is sent as WGS84.
     */
    public CoordType coordType;
    /**
     * POI types, several joined by "|".
     */
    public String type;
    public String typeLimit;
    /**
     * Extra parts to return, joined by "|": "road", "roadinter", "poi", "aoi" or "all". Empty
     * returns the address only. Must not be null.
     */
    public String extensions = "";
    /**
     * Order of the returned POIs. Must not be null when POIs are asked for.
     */
    public SortType sortType = SortType.SORT_TYPE_RECOMMEND;

    /**
     * coordType, type and typeLimit stay null until set, so the point is sent as WGS84.
     */
    public RegeocodeQuery(LatLonPoint point, float radius) {
        this.point = point;
        this.radius = radius;
    }
}
