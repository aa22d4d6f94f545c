/*
 * Integer codes naming kinds of weather warning, each a public static final int with a Chinese
 * description above it. The codes run from 0 to 18 without gaps and then jump to 93 and 94. Those
 * two codes cover thunderstorm gales and forest fire risk, which also appear at 18 and 17 as
 * authorized-product variants.
 */
package com.talrirex.minenavi.weather;

/**
 * Code that switches on these values needs separate cases for 17 and 94 and for 18 and 93, because
 * each pair describes the same hazard under two numbers. A range check such as 0..18 would reject
 * 93 and 94, and 0 means no warning.
 */
public class WeatherWarningType {

    /**
     * 无
     */
    public static final int kWeatherWarningTypeNone = 0;
    /**
     * 台风警报
     */
    public static final int kWeatherWarningTypeTyphon = 1;
    /**
     * 暴雨警报
     */
    public static final int kWeatherWarningTypeRainstorm = 2;
    /**
     * 暴雪警报
     */
    public static final int kWeatherWarningTypeSnowstorm = 3;
    /**
     * 寒潮警报
     */
    public static final int kWeatherWarningTypeColdWave = 4;
    /**
     * 大风预警
     */
    public static final int kWeatherWarningTypeGale = 5;
    /**
     * 沙尘暴警报
     */
    public static final int kWeatherWarningTypeDuststorm = 6;
    /**
     * 高温警报
     */
    public static final int kWeatherWarningTypeHighTemperature = 7;
    /**
     * 干旱预警警报
     */
    public static final int kWeatherWarningTypeDrought = 8;
    /**
     * 雷电预警
     */
    public static final int kWeatherWarningTypeThunder = 9;
    /**
     * 冰雹预警
     */
    public static final int kWeatherWarningTypeHail = 10;
    /**
     * 霜冻预警
     */
    public static final int kWeatherWarningTypeFrost = 11;
    /**
     * 大雾预警
     */
    public static final int kWeatherWarningTypeFog = 12;
    /**
     * 霾预警
     */
    public static final int kWeatherWarningTypeHaze = 13;
    /**
     * 道路结冰预警
     */
    public static final int kWeatherWarningTypeIcyRoad = 14;
    /**
     * 灰霾预警
     */
    public static final int kWeatherWarningTypeGayHaze = 15;
    /**
     * 寒冷预警
     */
    public static final int kWeatherWarningTypeCold = 16;
    /**
     * 森林火险(授权产品)
     */
    public static final int kWeatherWarningTypeForestFireCp = 17;
    /**
     * 雷雨大风(授权产品)
     */
    public static final int kWeatherWarningTypeThunderstormCp = 18;
    /**
     * 雷雨大风
     */
    public static final int kWeatherWarningTypeThunderstorm = 93;
    /**
     * 森林火险
     */
    public static final int kWeatherWarningTypeForestFire = 94;

}
