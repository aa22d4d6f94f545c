/*
 * Holds one air quality reading: publish time, PM2.5 and PM10 concentrations, index value, level
 * code and two texts. The full constructor sets every field, and only getters follow, so values
 * cannot change after construction.
 */
package com.talrirex.minenavi.weather;

import com.talrirex.minenavi.mapdal.DateTime;

public class AirQualityInfo {

    // 预测发布时间
    private DateTime time;

    // PM2.5 浓度
    private int pm25;

    // PM10 浓度
    private int pm10;

    // 空气质量指数
    private int aqi;

    // 空气质量等级，参考 AQILevel
    private int aqiLevel;

    // 空气质量描述
    private String desc;

    // 空气质量建议
    private String detail;

    /**
     * Leaves the numbers at 0 and the references at null, so aqiLevel reads as kAqiLevelGood
     * rather than kAqiLevelUnknown.
     */
    public AirQualityInfo() {

    }

    public AirQualityInfo(DateTime time, int pm25, int pm10, int aqi, int aqiLevel, String desc, String detail) {
        this.time = time;
        this.pm25 = pm25;
        this.pm10 = pm10;
        this.aqi = aqi;
        this.aqiLevel = aqiLevel;
        this.desc = desc;
        this.detail = detail;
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

    public String getDetail() {
        return detail;
    }
}
