/*
 * Holds a position in degrees, latitude first, that can pass through a Parcel. writeToParcel
 * writes latitude and then longitude, the Parcel constructor reads them back in that order, and
 * CREATOR uses that constructor to rebuild instances. equals and hashCode both look at the two
 * doubles bit for bit.
 */
package com.talrirex.minenavi.mapdal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A position in decimal degrees, latitude first.
 */
public class LatLng implements Parcelable {
    public double latitude;
    public double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * The reads must follow the order writeToParcel writes in, or the two coordinates come back
     * swapped.
     */
    protected LatLng(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel in) {
            return new LatLng(in);
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LatLng)) return false;
        LatLng other = (LatLng) o;
        // Unlike ==, Double.compare counts NaN as equal to NaN and tells 0.0 from -0.0, which
        // keeps equals in line with hashCode.
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        // Both sides go through Double.hashCode, so two points that equals accepts always give the
        // same hash.
        return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "LatLng{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
