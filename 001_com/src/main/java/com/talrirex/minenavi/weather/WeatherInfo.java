/*
 * Aggregates one region's forecast data: the region's code, name and centre, the request and
 * publish times, current conditions, multi-day and hourly lists, yesterday's forecast, air quality
 * and life indices. The full constructor converts the scaled integer centre through
 * Tools.pointToLatLng and wraps the arrays as lists. The lookup methods convert each entry's
 * DateTime with toTimestamp(true) and compare it to a requested Date, by hour for hourly data and
 * by calendar day for daily data. They return null when nothing matches.
 */
package com.talrirex.minenavi.weather;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.DateTime;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.util.DateUtils;
import com.talrirex.minenavi.util.Tools;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 天气预报数据
 */
public class WeatherInfo {

    /**
     * 地区国标码
     */
    private int adminCode;

    /**
     * 地区名称
     */
    private String adminName;

    /**
     * 行政区中心点
     */
    private LatLng adminCenter;

    /**
     * 请求时间
     */
    private DateTime requestTime;

    /**
     * 天气信息发布时间
     */
    private DateTime publishTime;


    /**
     * 实时天气情况
     */
    private TimeWeatherInfo currentWeatherInfo;

    /**
     * 多天天气预报信息
     */
    private List<OneDayWeatherInfo> weatherInfo;

    /**
     * 昨天天气预报消息
     */
    private OneDayWeatherInfo yesterdayWeatherInfo;

    /**
     * 逐小时天气预报信息
     */
    private List<TimeWeatherInfo> hoursWeatherInfo;

    /**
     * 空气质量实况数据
     */
    private AirQualityInfo airQualityInfo;

    /**
     * 生活指数实况数据
     */
    private List<OneDayIndicesInfo> indicesInfo;

    public WeatherInfo() {
        // requestTime is given an all-zero DateTime, so getRequestTime is non-null, while every
        // other reference field stays null and the lookups return null.
        requestTime = new DateTime((short)0, (short)0, (short)0, (short)0, (short)0, (short)0);
    }

    public WeatherInfo(int adminCode, String adminName, int adminCenterX, int adminCenterY, DateTime requestTime,
                       DateTime publishTime, TimeWeatherInfo currentWeatherInfo, OneDayWeatherInfo[] weatherInfo,
                       OneDayWeatherInfo yesterdayWeatherInfo, TimeWeatherInfo[] hoursWeatherInfo,
                       AirQualityInfo airQualityInfo, OneDayIndicesInfo[] indicesInfo) {
        this.adminCode = adminCode;
        this.adminName = adminName;
        // The centre arrives scaled by 100000, e.g. (11639742, 3990469) becomes longitude
        // 116.39742 and latitude 39.90469.
        this.adminCenter = Tools.pointToLatLng(new Point(adminCenterX, adminCenterY));
        this.requestTime = requestTime;
        this.publishTime = publishTime;

        this.currentWeatherInfo = currentWeatherInfo;
        // A null array leaves the list null rather than empty, so list getters need null checks; a
        // non-null list is fixed-size and backed by the caller's array.
        if (weatherInfo != null) {
            this.weatherInfo = Arrays.asList(weatherInfo);
        }
        this.yesterdayWeatherInfo = yesterdayWeatherInfo;
        if (hoursWeatherInfo != null) {
            this.hoursWeatherInfo = Arrays.asList(hoursWeatherInfo);
        }

        this.airQualityInfo = airQualityInfo;
        if (indicesInfo != null) {
            this.indicesInfo = Arrays.asList(indicesInfo);
        }
    }

    /**
     * A linear scan returns the first hourly entry whose date and hour match; a null list or no
     * match gives null.
     */
    public TimeWeatherInfo getWeatherInfoByTime(Date date){
        List<TimeWeatherInfo> hoursWeatherInfo = getHoursWeatherInfo();
        if(hoursWeatherInfo == null){
            return null;
        }
        for(TimeWeatherInfo timeWeatherInfo : hoursWeatherInfo){
            if(DateUtils.sameDateHour(date, new Date(timeWeatherInfo.getTime().toTimestamp(true)))){
                return timeWeatherInfo;
            }
        }
        return null;
    }
    public OneDayWeatherInfo getCurrentDayWeatherInfo(){
        // Matches against the device clock at call time.
        return getOneDayWeatherInfoByTime(new Date());
    }
    /**
     * The multi-day list is searched in order first, and yesterday's entry is only a fallback;
     * e.g. asking for yesterday's date returns yesterdayWeatherInfo only when no list entry falls
     * on that day.
     */
    public OneDayWeatherInfo getOneDayWeatherInfoByTime(Date date){
        if(null != weatherInfo){
            int size = weatherInfo.size();
            for (int i = 0; i < size; i++) {
                OneDayWeatherInfo oneDayWeatherInfo = weatherInfo.get(i);
                if(DateUtils.sameDate(new Date(oneDayWeatherInfo.getTime().toTimestamp(true)), date)){
                    return oneDayWeatherInfo;
                }
            }
        }
        if(null != yesterdayWeatherInfo){
            if(DateUtils.sameDate(new Date(yesterdayWeatherInfo.getTime().toTimestamp(true)), date)){
                return yesterdayWeatherInfo;
            }
        }
        return null;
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

    public DateTime getRequestTime() {
        return requestTime;
    }

    public DateTime getPublishTime() {
        return publishTime;
    }

    public TimeWeatherInfo getCurrentWeatherInfo() {
        return currentWeatherInfo;
    }

    public List<OneDayWeatherInfo> getWeatherInfo() {
        return weatherInfo;
    }

    public OneDayWeatherInfo getYesterdayWeatherInfo() {
        return yesterdayWeatherInfo;
    }

    public List<TimeWeatherInfo> getHoursWeatherInfo() {
        return hoursWeatherInfo;
    }

    public AirQualityInfo getAirQualityInfo() {
        return airQualityInfo;
    }

    public List<OneDayIndicesInfo> getIndicesInfo() {
        return indicesInfo;
    }
}
