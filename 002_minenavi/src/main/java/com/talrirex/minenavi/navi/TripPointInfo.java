package com.talrirex.minenavi.navi;

import android.graphics.Point;

/**
 * 行程点信息
 * <p>
 * Start, end or pass point of a trip plan; shaped like TrailName.
 */
public class TripPointInfo {
    private int cityID;     //城市ID
    private Point lonlat;   //经纬度
    private String name;    //名称

    /**
     * Stores the point as given; the no-argument form below starts with an empty name and a fresh
     * Point at 0,0 instead of nulls.
     */
    public TripPointInfo(int cityID, Point lonlat, String name) {
        this.cityID = cityID;
        this.lonlat = lonlat;
        this.name = name;
    }

    public TripPointInfo() {
        this(0, new Point(), "");
    }

    public int getCityId() {
        return cityID;
    }

    public void setCityId(int cityId) {
        this.cityID = cityId;
    }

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
