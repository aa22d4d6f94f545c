package com.talrirex.minenavi.navi;

import android.graphics.Point;

/**
 * 目的地圈信息
 * <p>
 * One circle of destinations: a city (collectCityDestCircle), a road in a city
 * (collectRoadDestCircle) or a place (collectDetailDestCircle), no smaller than the asked
 * minimum radius.
 */
public class TripDestCircleInfo {
    private int cityID;         //城市ID
    private String name;        //城市、道路或目的地名称
    private Point lonlat;       //圆心经纬度
    private int radius;         //半径
    private int destCount;      //圈内目的地个数

    public TripDestCircleInfo(int cityID, String name, Point lonlat, int radius, int destCount) {
        this.cityID = cityID;
        this.name = name;
        this.lonlat = lonlat;
        this.radius = radius;
        this.destCount = destCount;
    }

    /**
     * Starts with an empty name and a fresh Point at 0,0 instead of nulls.
     */
    public TripDestCircleInfo() {
        this(0, "", new Point(), 0, 0);
    }

    public int getCityID() {
        return cityID;
    }

    public String getName() {
        return name;
    }

    public Point getLonlat() {
        return lonlat;
    }

    public int getRadius() {
        return radius;
    }

    public int getDestCount() {
        return destCount;
    }
}
