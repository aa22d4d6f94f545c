/*
 * Mutable snapshot of a map view: world center, heading, zoom level, elevation, viewport rectangle
 * and view shift. The constructor builds Point and Rect objects from plain numbers.
 */
package com.talrirex.minenavi.map;

import android.graphics.Point;
import android.graphics.Rect;

public final class MapState {
    public Point worldCenter;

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
     * The viewport is made from left, top, right and bottom in that order, so (0, 0, 1080, 1920)
     * gives a 1080×1920 rectangle. The world center is an integer point, not a latitude and
     * longitude.
     */
    public MapState(int worldCenterX, int worldCenterY, float heading, float zoomLevel, float elevation, int l, int t, int r, int b, float viewShift) {
        this.worldCenter = new Point(worldCenterX, worldCenterY);
        this.heading = heading;
        this.zoomLevel = zoomLevel;
        this.elevation = elevation;
        this.viewport = new Rect(l, t, r, b);
        this.viewShift = viewShift;
    }

    /**
     * Prints every field in declaration order, using the Point and Rect toString forms.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("MapState [worldCenter=");
        builder.append(worldCenter);
        builder.append(", heading=");
        builder.append(heading);
        builder.append(", zoomLevel=");
        builder.append(zoomLevel);
        builder.append(", elevation=");
        builder.append(elevation);
        builder.append(", viewport=");
        builder.append(viewport);
        builder.append(", viewShift=");
        builder.append(viewShift);
        builder.append("]");
        return builder.toString();
    }
}
