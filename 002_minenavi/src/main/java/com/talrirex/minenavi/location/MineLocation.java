/*
 * Holds one position fix: coordinates, altitude, bearing, speed, accuracy, provider, time,
 * coordinate type and extras, with a has-flag for each optional value. MineLocationManager fills
 * the protected fields directly, since it is in the same package, and passes the object to
 * MineLocationListener callbacks. Other callers use the setters, where setting a non-zero value
 * also raises the matching has-flag.
 */
package com.talrirex.minenavi.location;

import android.os.Bundle;

import com.talrirex.minenavi.mapdal.CoordType;

public class MineLocation {
    /**
     * Provider labels stored in provider. The manager matches platform provider strings against
     * the gps, network and cell values with contains(), and tags sim tool fixes with simTool.
     */
    public static final String PROVIDER_SIMTOOL = "simTool";
    public static final String PROVIDER_STATION = "cell";
    public static final String PROVIDER_GPS = "gps";
    public static final String PROVIDER_NETWORK = "network";

    protected double latitude;

    protected double longitude;

    protected double altitude;

    protected float bearing;

    protected float speed;

    protected float accuracy;

    protected String provider;

    protected long time;

    protected CoordType coordType;

    protected Bundle extras;

    /**
     * These flags say whether the paired value is meaningful, because a zero field cannot tell
     * "unknown" apart from a real zero.
     */
    protected boolean hasAltitude;

    protected boolean hasSpeed;

    protected boolean hasBearing;

    protected boolean hasAccuracy;


    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Only a non-zero value raises hasAltitude. Passing 0 leaves the flag as it was and never
     * clears it, so a real altitude of exactly 0 stays unflagged. Bearing, speed and accuracy
     * below follow the same rule.
     */
    public void setAltitude(double altitude) {
        this.altitude = altitude;
        if (this.altitude != 0) {
            hasAltitude = true;
        }
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;

        if (this.bearing != 0) {
            hasBearing = true;
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (this.speed != 0) {
            hasSpeed = true;
        }
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;

        if (this.accuracy != 0) {
            hasAccuracy = true;
        }
    }

    public void setCoordType(CoordType coordType) {
        this.coordType = coordType;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * The explicit has-setters are the only methods here that can clear a flag, or set it for a
     * zero value.
     */
    public void setHasAltitude(boolean hasAltitude) {
        this.hasAltitude = hasAltitude;
    }

    public void setHasSpeed(boolean hasSpeed) {
        this.hasSpeed = hasSpeed;
    }

    public void setHasBearing(boolean hasBearing) {
        this.hasBearing = hasBearing;
    }

    public void setHasAccuracy(boolean hasAccuracy) {
        this.hasAccuracy = hasAccuracy;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public CoordType getCoordType() {
        return coordType;
    }

    public Bundle getExtras() {
        return extras;
    }

    public String getProvider() {
        return provider;
    }

    public long getTime() {
        return time;
    }

    public boolean hasAltitude() {
        return hasAltitude;
    }

    public boolean hasSpeed() {
        return hasSpeed;
    }

    public boolean hasBearing() {
        return hasBearing;
    }

    public boolean hasAccuracy() {
        return hasAccuracy;
    }
}
