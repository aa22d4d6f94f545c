/*
 * Integer codes for warning signal colours, from 0 for no warning up to 6.
 */
package com.talrirex.minenavi.weather;

/**
 * These are plain ints, not an enum, so nothing here rejects a level outside 0..6.
 */
public class WeatherWarningLevel {

    /**
     * 无预警
     */
    public static final int kWeatherWarningLevelNone = 0;
    /**
     * 蓝色预警信号
     */
    public static final int kWeatherWarningLevelBlue = 1;
    /**
     * 黄色预警信号
     */
    public static final int kWeatherWarningLevelYellow = 2;
    /**
     * 橙色预警信号
     */
    public static final int kWeatherWarningLevelOrange = 3;
    /**
     * 红色预警信号
     */
    public static final int kWeatherWarningLevelRed = 4;
    /**
     * 白色预警信号
     */
    public static final int kWeatherWarningLevelWhite = 5;
    /**
     * 黑色预警信号
     */
    public static final int kWeatherWarningLevelBlack = 6;


}
