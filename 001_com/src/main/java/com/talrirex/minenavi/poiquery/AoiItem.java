package com.talrirex.minenavi.poiquery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An area of interest: its boundary as a list of LatLonPoint (POI searches) or its id, name,
 * adcode, location and distance (reverse geocoding).
 */
public class AoiItem implements Serializable {
    public String id;
    public String name;
    public String adcode;
    public LatLonPoint location;
    /**
     * Distance from the queried point, in meters.
     */
    public double distance;
    /**
     * Starts as an empty list, so getPoints of a default item returns an empty list rather than
     * null.
     */
    public List<LatLonPoint> points = new ArrayList<>();

    public AoiItem() {
    }

    /**
     * Keeps the given list itself, so later changes by the caller show through getPoints.
     */
    public AoiItem(List<LatLonPoint> points) {
        // A null list is kept, and getPoints then returns null.
        this.points = points;
    }

    public List<LatLonPoint> getPoints() {
        return points;
    }
}
