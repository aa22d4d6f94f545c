/*
 * Names one trail end point by a city id, a Point in lonlat and a text name. The no-argument
 * constructor gives 0, a fresh (0,0) Point and an empty name instead of nulls.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

public class TrailName {

    private int cityID;
    private Point lonlat;
    private String name;

    public TrailName(int id, Point point , String trailName){
        cityID = id;
        lonlat = point;
        name = trailName;
    }
    public TrailName(){
        cityID = 0;
        lonlat = new Point();
        name = "";
    }

    public int getCityId() {
        return cityID;
    }

    public void setCityId(int cityId) {
        this.cityID = cityId;
    }

    /**
     * Returns the stored Point itself, so moving it changes this record.
     */
    public Point getLonlat() {
        return lonlat;
    }

    public void setLonlat(Point lonlat) {
        this.lonlat = lonlat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
