/*
 * Holds one day's forecast, split into a day half and a night half. Each half has a weather code
 * and description, a temperature, a wind level, and a wind direction code and description; sunrise
 * and sunset times are stored alongside. Values are set once through the fifteen-argument
 * constructor and read through getters, and toString prints every field. An instance made with the
 * no-argument constructor has a null time, so WeatherInfo's date lookup, which calls
 * getTime().toTimestamp, would throw on it.
 */
package com.talrirex.minenavi.weather;

import com.talrirex.minenavi.mapdal.DateTime;

/**
 * 单天天气预报数据
 */
public class OneDayWeatherInfo {

    /** 预报时间 */
    private DateTime time;

    /** 白天天气 */
    private int dayWeather;

    /** 白天天气描述 */
    private String dayWeatherDesc;

    /** 白天天气温度 */
    private int dayTemperature;

    /** 白天风等级 */
    private int dayWindLevel;

    /** 白天风向 */
    private int dayWindDirection;

    /** 白天风向描述 */
    private String dayWindDirectionDesc;

    /** 晚间天气 */
    private int nightWeather;

    /** 晚间天气描述 */
    private String nightWeatherDesc;

    /** 晚间天气温度 */
    private int nightTemperature;

    /** 晚间风等级 */
    private int nightWindLevel;

    /** 晚间风向 */
    private int nightWindDirection;

    /** 晚间风向描述 */
    private String nightWindDirectionDesc;

    /**
     *  日出时间
     */
    private DateTime sunRiseTime;

    /**
     *  日落时间
     */
    private DateTime sunSetTime;

    public OneDayWeatherInfo() {
    }

    /**
     * Many parameters share the int or String type, so swapping, say, dayWindLevel and
     * dayWindDirection still compiles; callers must keep to this exact positional order.
     */
    public OneDayWeatherInfo(DateTime time, int dayWeather, String dayWeatherDesc, int dayTemperature, int dayWindLevel,
                             int dayWindDirection, String dayWindDirectionDesc, int nightWeather,
                             String nightWeatherDesc, int nightTemperature, int nightWindLevel,
                             int nightWindDirection, String nightWindDirectionDesc,
                             DateTime sunRiseTime, DateTime sunSetTime) {
        this.time = time;
        this.dayWeather = dayWeather;
        this.dayWeatherDesc = dayWeatherDesc;
        this.dayTemperature = dayTemperature;
        this.dayWindLevel = dayWindLevel;
        this.dayWindDirection = dayWindDirection;
        this.dayWindDirectionDesc = dayWindDirectionDesc;
        this.nightWeather = nightWeather;
        this.nightWeatherDesc = nightWeatherDesc;
        this.nightTemperature = nightTemperature;
        this.nightWindLevel = nightWindLevel;
        this.nightWindDirection = nightWindDirection;
        this.nightWindDirectionDesc = nightWindDirectionDesc;
        this.sunRiseTime = sunRiseTime;
        this.sunSetTime = sunSetTime;
    }


    /**
     * WeatherInfo converts this with toTimestamp(true) and compares it to a requested date by
     * calendar day.
     */
    public DateTime getTime() {
        return time;
    }

    public int getDayWeather() {
        return dayWeather;
    }

    public String getDayWeatherDesc() {
        return dayWeatherDesc;
    }

    public int getDayTemperature() {
        return dayTemperature;
    }

    public int getDayWindLevel() {
        return dayWindLevel;
    }

    public int getDayWindDirection() {
        return dayWindDirection;
    }

    public String getDayWindDirectionDesc() {
        return dayWindDirectionDesc;
    }

    public int getNightWeather() {
        return nightWeather;
    }

    public String getNightWeatherDesc() {
        return nightWeatherDesc;
    }

    public int getNightTemperature() {
        return nightTemperature;
    }

    public int getNightWindLevel() {
        return nightWindLevel;
    }

    public int getNightWindDirection() {
        return nightWindDirection;
    }

    public String getNightWindDirectionDesc() {
        return nightWindDirectionDesc;
    }

    public DateTime getSunRiseTime() {
        return sunRiseTime;
    }

    public DateTime getSunSetTime() {
        return sunSetTime;
    }

    @Override
    public String toString() {
        // Text fields are wrapped in single quotes, so an empty description prints as '' and a
        // null one prints as 'null'; DateTime fields print through their own toString.
        return "OneDayWeatherInfo{" + "time=" + time + ", dayWeather=" + dayWeather + ", dayWeatherDesc='"
                + dayWeatherDesc + '\'' + ", dayTemperature=" + dayTemperature + ", dayWindLevel=" + dayWindLevel
                + ", dayWindDirection=" + dayWindDirection + ", dayWindDirectionDesc='" + dayWindDirectionDesc + '\''
                + ", nightWeather=" + nightWeather + ", nightWeatherDesc='" + nightWeatherDesc + '\''
                + ", nightTemperature=" + nightTemperature + ", nightWindLevel=" + nightWindLevel
                + ", nightWindDirection=" + nightWindDirection + ", nightWindDirectionDesc='"
                + nightWindDirectionDesc + '\'' + ", sunRiseTime=" + sunRiseTime
                + ", sunSetTime=" + sunSetTime + '}';
    }
}
