package com.talrirex.minenavi.mapdal;

/**
 * A position in decimal degrees: x is the longitude, y the latitude.
 */
public class PointD {
    public double x;
    public double y;

    /**
     * Leaves x and y at 0.0, that is longitude 0 and latitude 0.
     */
    public PointD() {
    }

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "PointD{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}
