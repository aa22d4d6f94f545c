/*
 * Holds one traffic restriction rule with its map coordinate, the vehicle's city id and an index.
 * It also holds a city name and a filter type, which are reached only through getters and setters.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

public class SAllRestrictInfo {
    public String description;      //限行规则
    public Point pt;               //限行坐标
    public int cityId;              //当前车辆所属城市
    public int index;               //根据点击的坐标传入的位置值
    private String city;
    private int filterType;

    /**
     * Builds a fresh Point from x and y. city starts as the empty string and filterType as 0 until
     * the setters change them.
     */
    public SAllRestrictInfo(String desc, int x, int y, int cityId, int index)
    {
        this.description = desc;
        this.pt = new Point();
        this.pt.x = x;
        this.pt.y = y;
        this.city = "";
        this.filterType = 0;
        this.cityId = cityId;
        this.index = index;
    }

    public String getCity(){
        return city;
    }

    public void setCity(String s){
        this.city = s;
    }

    public int getFilterType(){
        return this.filterType;
    }

    public void setFilterType(int t){
        this.filterType = t;
    }
}
