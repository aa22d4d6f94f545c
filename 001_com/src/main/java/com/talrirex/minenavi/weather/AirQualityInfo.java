/*
 * Holds one air-quality observation. Its values can be set only through the six-argument
 * constructor and are read through getters. The no-argument constructor leaves time and desc null
 * and all numeric fields zero.
 */
package com.talrirex.minenavi.weather;

import com.talrirex.minenavi.mapdal.DateTime;

/**
 * 空气质量实况数据
 */
public class AirQualityInfo {

    /** 发布时间 */
    private DateTime time;

    /** 细颗粒物 (建议添加单位:ug/m^3) */
    private int pm25;

    /** 可吸入颗粒 (建议添加单位:ug/m^3) */
    private int pm10;

    /** 空气质量指数 */
    private int aqi;

    /** 污染物层级，NE-AQILevel */
    private int aqiLevel;

    /** 污染物层级简介 */
    private String desc;

    public AirQualityInfo() {
    }

    public AirQualityInfo(DateTime time, int pm25, int pm10, int aqi, int aqiLevel, String desc) {
        this.time = time;
        this.pm25 = pm25;
        this.pm10 = pm10;
        this.aqi = aqi;
        this.aqiLevel = aqiLevel;
        this.desc = desc;
    }

    public DateTime getTime() {
        return time;
    }

    public int getPm25() {
        return pm25;
    }

    public int getPm10() {
        return pm10;
    }

    public int getAqi() {
        return aqi;
    }

    public int getAqiLevel() {
        return aqiLevel;
    }

    public String getDesc() {
        return desc;
    }
}
