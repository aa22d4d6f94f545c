/*
 * Has the same shape as RouteWeatherInfo but carries a WeatherWarningInfo: an admin code, a
 * position and a middle position on the route, and distance and time within the area. The warning
 * is attached after construction through setWeatherWarningInfo, and until then
 * getWeatherWarningInfo returns null.
 */
package com.talrirex.minenavi.weather;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.util.Tools;

public class RouteWeatherWarningInfo {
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

    // 天气灾害预警信息
    private WeatherWarningInfo weatherWarningInfo;

    /**
     * Each x/y pair is wrapped in an android.graphics.Point and converted with
     * Tools.pointToLatLng, so the stored positions are LatLng objects, not the raw integers.
     */
    public RouteWeatherWarningInfo(int adminCode,
                                   int positionX,
                                   int positionY,
                                   int middlePositionX,
                                   int middlePositionY,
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

    public WeatherWarningInfo getWeatherWarningInfo() {
        return weatherWarningInfo;
    }

    /**
     * Replaces any warning already attached; passing null detaches it.
     */
    public void setWeatherWarningInfo(WeatherWarningInfo weatherWarningInfo) {
        this.weatherWarningInfo = weatherWarningInfo;
    }
}
