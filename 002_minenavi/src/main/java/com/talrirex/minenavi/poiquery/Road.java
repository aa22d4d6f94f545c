/*
 * Serializable list of LatLonPoint vertices: it starts empty, or keeps the caller's list, and
 * getPoints returns that same list.
 */
package com.talrirex.minenavi.poiquery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Road implements Serializable {
    protected List<LatLonPoint> points = new ArrayList();

    public Road() {
    }

    public Road(List<LatLonPoint> points) {
        this.points = points;
    }

    public List<LatLonPoint> getPoints() {
        return this.points;
    }
}
