package com.talrirex.minenavi.mapdal;

/**
 * A position in NDS units (see {@link NdsPoint}) with a height; x is the longitude, y the
 * latitude.
 */
public class NdsPoint3D {
    /**
     * All fields default to 0, so a new point is x 0, y 0 with height 0.
     */
    public int x;
    public int y;
    public float height;

    @Override
    public String toString() {
        return "NdsPoint3D{" +
                "x=" + x +
                ", y=" + y +
                ", height=" + height +
                '}';
    }
}
