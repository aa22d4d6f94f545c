/*
 * Describes one administrative-area point along a route, as returned by the native route query:
 * area code, two positions, distance and time, and a WeatherInfo attached later. Weather's inner
 * listener matches replies to these points by admin code and calls setWeatherInfo, so weatherInfo
 * stays null until a reply for this area arrives.
 */
package com.talrirex.minenavi.weather;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.util.Tools;

public class RouteWeatherInfo {
    // 行政区划代码
    private int adminCode;

    // 所在路线中的位置点坐标
    private LatLng position;

    // 该行政区划内点所在路线上的一点
    private LatLng middlePosition;

    // 该行政区划内点到该行政区划内路线起点距离
    private int distance;

    // 该行政区划内点到该行政区划内路线起点用时
    private int time;

    // 天气信息
    private WeatherInfo weatherInfo;

    /**
     * Coordinates arrive as integer x/y pairs and are converted to LatLng through
     * Tools.pointToLatLng once, here.
     */
    public RouteWeatherInfo(int adminCode,
                            int positionX, int positionY, int middlePositionX, int middlePositionY,
                            int distance,
                            int time) {
        this.adminCode = adminCode;
        this.position = Tools.pointToLatLng(new Point(positionX, positionY));
        this.middlePosition = Tools.pointToLatLng(new Point(middlePositionX, middlePositionY));
        this.distance = distance;
        this.time = time;
    }

    public int getAdminCode() {
        return adminCode;
    }

    public LatLng getPosition() {
        return position;
    }

    public LatLng getMiddlePosition() {
        return middlePosition;
    }

    public int getDistance() {
        return distance;
    }

    public int getTime() {
        return time;
    }

    public WeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    public void setWeatherInfo(WeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
    }
}
