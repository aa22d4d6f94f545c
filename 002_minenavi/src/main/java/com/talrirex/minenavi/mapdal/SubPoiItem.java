/*
 * Mutable, serializable holder for a sub-POI record: a distance, a LatLonPoint location and
 * several text fields. Each field has a plain getter and setter that store values as given, with
 * no checks.
 */
package com.talrirex.minenavi.mapdal;

import com.talrirex.minenavi.poiquery.LatLonPoint;

import java.io.Serializable;

/**
 * Serializing an instance also serializes location, which works only if the LatLonPoint held there
 * is serializable or null.
 */
public class SubPoiItem implements Serializable {

    protected int distance;
    protected LatLonPoint location;
    protected String poiId;
    protected String snippet;
    protected String subName;
    protected String subTypeDes;
    protected String typeCode;
    protected String title;

    /**
     * Leaves distance at 0 and every reference field null until the setters run.
     */
    public SubPoiItem() {
    }

    public int getDistance() {
        return distance;
    }

    /**
     * Returns the location field; the accessor pair is named after LatLonPoint, not after the
     * field.
     */
    public LatLonPoint getLatLonPoint() {
        return location;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getSubName() {
        return subName;
    }

    public String getSubTypeDes() {
        return subTypeDes;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getTitle() {
        return title;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setLatLonPoint(LatLonPoint location) {
        this.location = location;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setSubTypeDes(String subTypeDes) {
        this.subTypeDes = subTypeDes;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
