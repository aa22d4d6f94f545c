/*
 * One POI found along a route. RouteAsyncTask fills it directly and sets title, point, id and
 * duration, but leaves distance at 0.
 */
package com.talrirex.minenavi.poiquery;

public class RoutePOIItem {
    protected String title;
    protected LatLonPoint point;
    protected String id;
    protected float duration;
    protected float distance;

    public String getTitle() {
        return this.title;
    }

    public LatLonPoint getPoint() {
        return this.point;
    }

    public String getID() {
        return this.id;
    }

    public float getDuration() {
        return this.duration;
    }

    public float getDistance() {
        return this.distance;
    }
}
