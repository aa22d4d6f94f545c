/*
 * Collects parameters for a query: an image type, a start offset, start and end times as strings,
 * a projection name and a polygon of LatLng points. The image type and polygon accessors are
 * protected, so only this package and subclasses can read or change them.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SiweiEathQuery {
    protected int imageType = 101;
    protected int start = 0;
    protected String startTime = "2019-06-09 11:52:02";
    protected String endTime = "2019-09-09 11:52:02";
    protected String projection = "EPSG:4326";
    /**
     * Starts as an empty list; getPolygon returns this same list, so points added to it change the
     * query, and setPolygon stores the caller's list itself, including null.
     */
    protected List<LatLng> polygon = new ArrayList<>();

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getProjection() {
        return projection;
    }

    public void setProjection(String projection) {
        this.projection = projection;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    protected int getImageType() {
        return imageType;
    }

    protected void setImageType(int imageType) {
        this.imageType = imageType;
    }

    protected List<LatLng> getPolygon() {
        return polygon;
    }

    protected void setPolygon(List<LatLng> polygon) {
        this.polygon = polygon;
    }
}
