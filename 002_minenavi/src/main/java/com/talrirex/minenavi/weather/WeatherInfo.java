/*
 * Holds one administrative area's weather snapshot: the live reading, daily forecast and history
 * lists, air quality, life indices, and request and publish times. The full constructor turns
 * arrays and an integer center point into lists and a LatLng, and after that the object is only
 * read. The time lookups build on each other: getCurrentDayWeatherInfo and getWeatherInfoByTime
 * both go through getOneDayWeatherInfoByTime, which scans the forecast list before the history
 * list.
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

/*
 * 未来天气(含今天)＋天气历史＋空气质量＋实况＋生活指数
 */

public class WeatherInfo {
    private int adminCode;
    private String adminName;
    private LatLng adminCenter;
    private DateTime requestTime;
    private DateTime publishTime;
    private TimeWeatherInfo currentWeatherInfo;
    private List<OneDayWeatherInfo> weatherInfo;
    private List<OneDayWeatherInfo> historyWeatherInfo;
    private AirQualityInfo airQualityInfo;
    private List<IndicesInfo> indicesInfo;

    public WeatherInfo() {
        // The no-argument constructor sets only requestTime and leaves every list null, so each
        // lookup method below finds nothing and returns null.
        requestTime = new DateTime((short)0,(short)0,(short)0,(short)0,(short)0, (short)0);
    }
    /**
     * 获取指定时间的整点小时天气信息，包括历史和未来，时间范围外返回null
     * @param dateTime 指定时间
     * @return 天气信息
     */
    public TimeWeatherInfo getWeatherInfoByTime(Date dateTime) {
        OneDayWeatherInfo oneDayWeatherInfo;
        // First pass: take the day entry for the requested date and look for an hour entry that
        // DateUtils.sameDateHour reports as matching.
        oneDayWeatherInfo = getOneDayWeatherInfoByTime(dateTime);
        if (null != oneDayWeatherInfo && null != oneDayWeatherInfo.getHoursWeatherInfo()) {
            List<TimeWeatherInfo> hoursWeatherInfo = oneDayWeatherInfo.getHoursWeatherInfo();
            for (TimeWeatherInfo timeWeather : hoursWeatherInfo) {
                Date date = new Date(timeWeather.getTime().toTimestamp(true));
                if (DateUtils.sameDateHour(dateTime, date)) {
                    return timeWeather;
                }
            }
        }

        // Second pass: if the requested day has no matching hour, step back exactly 24 hours and
        // search that earlier day's hourly list, still comparing against the original dateTime.
        // For example, a 01:00 query on the 10th is also tried against the hours stored under the
        // 9th. The product 86,400,000 ms fits in int before it is subtracted from the long.
        Date yesterdayTime = new Date(dateTime.getTime() - 24 * 60 * 60 * 1000);

        oneDayWeatherInfo = getOneDayWeatherInfoByTime(yesterdayTime);
        if (null != oneDayWeatherInfo && null != oneDayWeatherInfo.getHoursWeatherInfo()) {
            List<TimeWeatherInfo> hoursWeatherInfo = oneDayWeatherInfo.getHoursWeatherInfo();
            for (TimeWeatherInfo timeWeather : hoursWeatherInfo) {
                Date date = new Date(timeWeather.getTime().toTimestamp(true));
                if (DateUtils.sameDateHour(dateTime, date)) {
                    return timeWeather;
                }
            }
        }
        // Null when neither day entry exists, its hour list is null, or no hour matches.
        return null;
    }

    /**
     * 获取当天的天气信息
     * @return 天气信息
     */
    public OneDayWeatherInfo getCurrentDayWeatherInfo() {
        OneDayWeatherInfo oneDayWeatherInfo;
        // Uses the device clock at call time, so the result follows the current date; null if
        // today is in neither list.
        oneDayWeatherInfo = getOneDayWeatherInfoByTime(new Date());

        return oneDayWeatherInfo;
    }

    /**
     * 获取某一天的天气信息，包括历史和未来，时间范围外返回null
     * @param date 指定时间
     * @return 天气信息
     */
    public OneDayWeatherInfo getOneDayWeatherInfoByTime(Date date) {
        // Forecast entries are checked before history and the first entry with the same date wins,
        // so a date present in both lists returns the forecast one.
        if(null != weatherInfo) {
            int weatherInfoCount = weatherInfo.size();
            for(int i=0; i<weatherInfoCount; i++) {
                OneDayWeatherInfo info = weatherInfo.get(i);
                if(DateUtils.sameDate(new Date(info.getTime().toTimestamp(true)), date)) {
                    return info;
                }
            }
        }

        // Reached only when the forecast list is null or has no entry for that date.
        if(null != historyWeatherInfo) {
            int historyWeatherInfoCount = historyWeatherInfo.size();
            for(int i=0; i<historyWeatherInfoCount; i++) {
                OneDayWeatherInfo info = historyWeatherInfo.get(i);
                if(DateUtils.sameDate(new Date(info.getTime().toTimestamp(true)), date)) {
                    return info;
                }
            }
        }

        return null;
    }


    /**
     * 根据生活信息项类型，获取指定的生活指数
     * @param type 生活指数类型
     * @return 生活指数信息，null表示没有获得该生活指数
     */
    public IndicesInfo getIndicesInfoByType(int type) {
        // Linear scan returning the first index whose type equals the argument; null if the list
        // is null or no type matches.
        if(null != indicesInfo) {
            for(IndicesInfo item : indicesInfo) {
                if(item.getType() == type) {
                    return item;
                }
            }
        }
        return null;
    }

    public WeatherInfo(int adminCode, String adminName, int adminCenterX, int adminCenterY, DateTime requestTime, DateTime publishTime, TimeWeatherInfo currentWeatherInfo, OneDayWeatherInfo[] weatherInfo, OneDayWeatherInfo[] historyWeatherInfo, AirQualityInfo airQualityInfo, IndicesInfo[] indicesInfo) {
        this.adminCode = adminCode;
        this.adminName = adminName;
        // The center arrives as integer x/y and is converted to a LatLng once, here.
        this.adminCenter = Tools.pointToLatLng(new Point(adminCenterX, adminCenterY));
        this.requestTime = requestTime;
        this.publishTime = publishTime;
        this.currentWeatherInfo = currentWeatherInfo;
        // Arrays.asList wraps each array as a fixed-size list backed by it. All three arrays must
        // therefore be non-null, because a null array throws NullPointerException, and adding or
        // removing through the getters fails.
        this.weatherInfo = Arrays.asList(weatherInfo);
        this.historyWeatherInfo = Arrays.asList(historyWeatherInfo);
        this.airQualityInfo = airQualityInfo;
        this.indicesInfo = Arrays.asList(indicesInfo);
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
     * 获取请求时间
     *
     * @return 请求时间
     */
    public DateTime getRequestTime() {
        return requestTime;
    }

    /**
     * 获取发布时间
     *
     * @return 发布时间
     */
    public DateTime getPublishTime() {
        return publishTime;
    }

    /**
     * 获取天气实况处理结果
     * @return 实况天气
     */
    public TimeWeatherInfo getCurrentWeatherInfo() {
        return currentWeatherInfo;
    }

    /**
     * 获取未来一段时间天气预报（包括当天）
     * @return 未来天气
     */

    public List<OneDayWeatherInfo> getWeatherInfo() {
        return weatherInfo;
    }

    /**
     * 获取历史天气信息
     * @return 天气信息
     */

    public List<OneDayWeatherInfo> getHistoryWeatherInfo() {
        return historyWeatherInfo;
    }


    /**
     * 获取当天空气质量
     * @return 空气质量
     */
    public AirQualityInfo getAirQualityInfo() {
        return airQualityInfo;
    }

    /**
     * 获取生活指数
     * @return 生活指数List
     */
    public List<IndicesInfo> getIndicesInfo() {
        return indicesInfo;
    }
}
