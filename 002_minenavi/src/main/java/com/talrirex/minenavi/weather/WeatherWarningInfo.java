/*
 * Carries one area's warning answer: admin code, name, center, a time and a list of warning items.
 * The full constructor converts the integer center to LatLng and wraps the item array as a
 * fixed-size list.
 */
package com.talrirex.minenavi.weather;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.DateTime;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.util.Tools;

import java.util.Arrays;
import java.util.List;

public class WeatherWarningInfo {
    private int adminCode;
    private String adminName;
    private LatLng adminCenter;
    private DateTime requestTime;
    private List<WeatherWarningInfoItem> weatherWarningInfo;

    /**
     * Leaves every field null or zero. WeatherWarning stores such an object as a failure
     * placeholder and recognises it by its null publish time.
     */
    public WeatherWarningInfo() { }

    public WeatherWarningInfo(
            int adminCode
            , String adminName
            , int adminCenterX
            , int adminCenterY
            , DateTime requestTime
            , WeatherWarningInfoItem[] weatherWarningInfo) {
        this.adminCode = adminCode;
        this.adminName = adminName;
        this.adminCenter = Tools.pointToLatLng(new Point(adminCenterX, adminCenterY));
        this.requestTime = requestTime;
        this.weatherWarningInfo = Arrays.asList(weatherWarningInfo);
    }

    public int getAdminCode() {
        return adminCode;
    }

    public String getAdminName() {
        return adminName;
    }

    public LatLng getAdminCenter() {
        return adminCenter;
    }

    /**
     * The publish time returned is the requestTime field.
     */
    public DateTime getPublishTime() {
        return requestTime;
    }

    public List<WeatherWarningInfoItem> getWeatherWarningInfo() {
        return weatherWarningInfo;
    }

}
