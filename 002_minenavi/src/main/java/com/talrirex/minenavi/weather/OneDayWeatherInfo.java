/*
 * Holds one day's forecast as two matching sets of day and night fields (weather code and text,
 * temperature, wind level, wind direction code and text). It also holds the hour-by-hour
 * TimeWeatherInfo entries and the sunrise and sunset times. The full constructor sets all values
 * and afterwards they are only read through getters, with toString printing all of them for
 * logging.
 */
package com.talrirex.minenavi.weather;

import com.talrirex.minenavi.mapdal.DateTime;

import java.util.Arrays;
import java.util.List;

public class OneDayWeatherInfo {
    // 预测发布时间
    private DateTime time;

    // 白天天气，参考 WeatherType
    private int dayWeather;

    // 白天天气描述
    private String dayWeatherDesc;

    // 白天温度
    private int dayTemperature;

    // 白天风力等级，参考 WindLevel
    private int dayWindLevel;

    // 白天风向，参考 WindDirectionType
    private int dayWindDirection;

    // 白天风向描述
    private String dayWindDirectionDesc;

    // 夜间天气，参考 WeatherType
    private int nightWeather;

    // 夜间天气描述
    private String nightWeatherDesc;

    // 夜间温度
    private int nightTemperature;

    // 夜间风力等级，参考 WindLevel
    private int nightWindLevel;

    // 夜间风向，参考 WindDirectionType
    private int nightWindDirection;

    // 夜间风向描述
    private String nightWindDirectionDesc;

    // 小时天气情况
    private List<TimeWeatherInfo> hoursWeatherInfo;

    // 日出时间
    private DateTime sunRiseTime;

    // 日落时间
    private DateTime sunSetTime;

    /**
     * Leaves every int at 0 and every reference, including the hourly list, at null, so callers of
     * getHoursWeatherInfo must handle null on objects built this way.
     */
    public OneDayWeatherInfo() {

    }

    /**
     * Arguments come in day-then-night order with identical field groups, all plain ints and
     * Strings, so a call that swaps the two groups still compiles and mirrors day and night.
     */
    public OneDayWeatherInfo(DateTime time, int dayWeather, String dayWeatherDesc, int dayTemperature,
                             int dayWindLevel, int dayWindDirection, String dayWindDirectionDesc, int nightWeather,
                             String nightWeatherDesc, int nightTemperature, int nightWindLevel, int nightWindDirection,
                             String nightWindDirectionDesc, TimeWeatherInfo[] hoursWeatherInfo, DateTime sunRiseTime,
                             DateTime sunSetTime) {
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
        // Arrays.asList wraps the array without copying, so the list is fixed-size: add and remove
        // throw UnsupportedOperationException, and later writes to the caller's array show
        // through. An empty array gives an empty list, and a null array makes Arrays.asList throw
        // NullPointerException.
        this.hoursWeatherInfo = Arrays.asList(hoursWeatherInfo);
        this.sunRiseTime = sunRiseTime;
        this.sunSetTime = sunSetTime;
    }

    public DateTime getTime() {
        return time;
    }

    public int getDayWeather() {
        return this.dayWeather;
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

    /**
     * Returns the stored list itself, not a copy; when the full constructor built it, set works
     * but add and remove throw.
     */
    public List<TimeWeatherInfo> getHoursWeatherInfo() {
        return hoursWeatherInfo;
    }

    public DateTime getSunRiseTime() {
        return sunRiseTime;
    }

    public DateTime getSunSetTime() {
        return sunSetTime;
    }

    @Override
    public String toString() {
        // Text fields are wrapped in single quotes, so null shows as 'null' and empty text as ''.
        // The hourly list prints each entry through TimeWeatherInfo's inherited Object.toString,
        // which gives a class name and hash, not field values.
        return "OneDayWeatherInfo{" +
                "time=" + time +
                ", dayWeather=" + dayWeather +
                ", dayWeatherDesc='" + dayWeatherDesc + '\'' +
                ", dayTemperature=" + dayTemperature +
                ", dayWindLevel=" + dayWindLevel +
                ", dayWindDirection=" + dayWindDirection +
                ", dayWindDirectionDesc='" + dayWindDirectionDesc + '\'' +
                ", nightWeather=" + nightWeather +
                ", nightWeatherDesc='" + nightWeatherDesc + '\'' +
                ", nightTemperature=" + nightTemperature +
                ", nightWindLevel=" + nightWindLevel +
                ", nightWindDirection=" + nightWindDirection +
                ", nightWindDirectionDesc='" + nightWindDirectionDesc + '\'' +
                ", hoursWeatherInfo=" + hoursWeatherInfo +
                ", sunRiseTime=" + sunRiseTime +
                ", sunSetTime=" + sunSetTime +
                '}';
    }
}
