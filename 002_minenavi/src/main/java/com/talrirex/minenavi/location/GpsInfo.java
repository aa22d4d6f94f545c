/*
 * Mutable holder for one GPS sample: a validity flag, position, altitude, accuracy (hop),
 * orientation, speed and an optional DateTime. GPSManager keeps a single instance and overwrites
 * its fields on every update, so getGpsInfo returns the live object rather than a snapshot.
 */
package com.talrirex.minenavi.location;

import com.talrirex.minenavi.mapdal.DateTime;

/**
 * The entity class of GPS information.
 *
 */
public final class GpsInfo {
    public boolean valid = false; // The flag of availability
    /**
     * GPSManager writes degrees times 100000, truncated.
     */
    public int longitude = 0;
    public int latitude = 0;
    public int altitude = 0;
    /**
     * GPSManager writes the accuracy rounded to a whole number, or 160.
     */
    public int hop = 0;
    /**
     * For valid fixes GPSManager writes degrees counterclockwise from east, or Short.MAX_VALUE
     * when there is no bearing.
     */
    public int ori = 0;
    /**
     * Speed times 128.
     */
    public int speed = 0;
    /**
     * Only the longer set creates this; otherwise it stays null.
     */
    public DateTime dateTime = null;

    public GpsInfo() {}

    private GpsInfo(boolean valid, int longitude, int latitude, int altitude, int hop, int ori, int speed) {
        set(valid, longitude, latitude, altitude, hop, ori, speed);
    }

    /**
     * Overwrites the seven core fields and leaves dateTime untouched.
     */
    private void set(boolean valid, int longitude, int latitude, int altitude, int hop, int ori, int speed) {
        this.valid = valid;
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
        this.hop = hop;
        this.ori = ori;
        this.speed = speed;
    }

    private GpsInfo(boolean valid, int longitude, int latitude, int altitude, int hop, int ori, int speed,
                    short hours, short minutes, short seconds, short year, short month, short day) {
        set(valid, longitude, latitude, altitude, hop, ori, speed, hours, minutes, seconds, year, month, day);
    }

    /**
     * Same as the shorter set, plus a new DateTime built from the time and date parts.
     */
    private void set(boolean valid, int longitude, int latitude, int altitude, int hop, int ori, int speed,
                     short hours, short minutes, short seconds, short year, short month, short day) {
        this.valid = valid;
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
        this.hop = hop;
        this.ori = ori;
        this.speed = speed;
        this.dateTime = new DateTime(hours, minutes, seconds, year, month, day);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("GpsInfo [valid=").append(valid).append(", longitude=").append(longitude)
                .append(", latitude=").append(latitude).append(", altitude=").append(altitude)
                .append(", hop=").append(hop).append(", ori=").append(ori).append(", speed=")
                .append(speed).append("]");
        return builder.toString();
    }

}
