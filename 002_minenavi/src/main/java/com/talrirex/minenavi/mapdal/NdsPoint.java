package com.talrirex.minenavi.mapdal;

import android.graphics.Point;

/**
 * A position in NDS units: 2^32 units make a full turn of 360 degrees; x is the longitude,
 * y the latitude.
 */
public class NdsPoint {
    /** NDS units per degree. */
    private static final double UNITS_PER_DEGREE = 4294967296.0 / 360;
    /** NDS units per 1/100000 degree, the unit of android.graphics.Point positions. */
    private static final double UNITS_PER_POINT_UNIT = UNITS_PER_DEGREE / 100000;

    public int x;
    public int y;

    public NdsPoint() {
    }

    public NdsPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** Longitude first. */
    public NdsPoint(double longitude, double latitude) {
        // Example: 1 degree gives 11930464.71, which rounds to 11930465. Longitude 180 gives
        // exactly 2^31, which the int cast wraps to -2^31, the value of -180.
        this.x = (int) Math.round(longitude * UNITS_PER_DEGREE);
        this.y = (int) Math.round(latitude * UNITS_PER_DEGREE);
    }

    /** From a Point in degrees scaled by 100000. */
    public NdsPoint(Point point) {
        // Example: a Point value of 100000 (1 degree) gives 11930465 units. One Point unit is
        // about 119.3 NDS units.
        this.x = (int) Math.round(point.x * UNITS_PER_POINT_UNIT);
        this.y = (int) Math.round(point.y * UNITS_PER_POINT_UNIT);
    }

    /** From a PointD in degrees. */
    public NdsPoint(PointD pointD) {
        // PointD x is passed as longitude and y as latitude, matching this constructor's order.
        this(pointD.x, pointD.y);
    }

    /** In degrees scaled by 100000. */
    public Point toPoint() {
        // NDS is finer than Point units, so a Point that goes to NDS and back comes back
        // unchanged.
        return new Point((int) Math.round(x / UNITS_PER_POINT_UNIT), (int) Math.round(y / UNITS_PER_POINT_UNIT));
    }

    /** In degrees. */
    public PointD toPointD() {
        return new PointD(x / UNITS_PER_DEGREE, y / UNITS_PER_DEGREE);
    }

    @Override
    public String toString() {
        return "NdsPoint{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}
