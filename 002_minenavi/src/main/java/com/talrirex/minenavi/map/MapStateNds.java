/*
 * Map view snapshot like MapState, except that the world center is an NdsPoint. Its only
 * constructor is private, so no other Java class can create one directly.
 */
package com.talrirex.minenavi.map;

import android.graphics.Rect;

import com.talrirex.minenavi.mapdal.NdsPoint;

public final class MapStateNds {
    public NdsPoint worldCenter;

    /**
     * Direction in degrees.
     */
    public float heading;

    public float zoomLevel;

    /**
     * Elevation in degrees.
     */
    public float elevation;

    public Rect viewport;

    public float viewShift;

    /**
     * Private: only code inside this class can call it. The viewport is made from left, top, right
     * and bottom, and the center from integer x and y.
     */
    private MapStateNds(int worldCenterX, int worldCenterY, float heading, float zoomLevel, float elevation, int l, int t, int r, int b, float viewShift) {
        this.worldCenter = new NdsPoint(worldCenterX, worldCenterY);
        this.heading = heading;
        this.zoomLevel = zoomLevel;
        this.elevation = elevation;
        this.viewport = new Rect(l, t, r, b);
        this.viewShift = viewShift;
    }

    /**
     * Lists all fields in declaration order.
     */
    @Override
    public String toString() {
        return "MapStateNds{" +
                "worldCenter=" + worldCenter +
                ", heading=" + heading +
                ", zoomLevel=" + zoomLevel +
                ", elevation=" + elevation +
                ", viewport=" + viewport +
                ", viewShift=" + viewShift +
                '}';
    }
}
