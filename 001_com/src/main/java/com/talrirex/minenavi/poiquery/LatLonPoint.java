/*
 * Gives positions value equality: two points are equal, and hash alike, when both coordinates
 * match exactly; the constructor alone sets them.
 */
package com.talrirex.minenavi.poiquery;

import java.io.Serializable;

/**
 * A position in decimal degrees, latitude first, read through getters.
 */
public class LatLonPoint implements Serializable {
    private double latitude;
    private double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LatLonPoint)) return false;
        LatLonPoint other = (LatLonPoint) o;
        // Double.compare, unlike ==, counts NaN equal to NaN and 0.0 unequal to -0.0, which keeps
        // equals consistent with hashCode.
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        // Latitude is weighted by 31, so swapped coordinates usually hash differently.
        return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "LatLonPoint{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
