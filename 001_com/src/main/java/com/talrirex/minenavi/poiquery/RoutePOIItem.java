/*
 * Holds one POI found along a route, exposed through getters over fields that RouteAsyncTask in
 * the same package fills directly.
 */
package com.talrirex.minenavi.poiquery;

public class RoutePOIItem {
    protected String title; //名称
    protected String typeCode; //类型编码
    protected LatLonPoint point; //经纬度坐标
    protected String id; //每个poi的id
    /**
     * RouteAsyncTask stores the route's estimated time here, the same for every item; it sets no
     * distance, detourDistance or typeCode, so these stay 0 or null.
     */
    protected float duration; //行驶时间
    protected float distance; //距离
    protected int detourDistance; //行驶路线绕行距离

    /**
     * 获得名称
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获得经纬度
     */
    public LatLonPoint getPoint() {
        return point;
    }

    /**
     * 获得每个POI的ID
     */
    public String getID() {
        return id;
    }

    /**
     * 获得行驶时间
     */
    public float getDuration() {
        return duration;
    }

    /**
     * 获得距离
     */
    public float getDistance() {
        return distance;
    }

    /**
     * 获得绕行距离
     */
    public int getDetourDistance() {
        return detourDistance;
    }

    /**
     * 获得分类编码
     */
    public String getTypeCode() {
        return typeCode;
    }
}
