/*
 * Integer codes for air quality levels from 0 to 6; 6 marks an unknown level, not a level worse
 * than hazardous.
 */
package com.talrirex.minenavi.weather;

public class AQILevel {
    /// 优
    public static final int kAqiLevelGood = 0;

    /// 良
    public static final int kAqiLevelModerate = 1;

    /// 对敏感人群不健康
    public static final int kAqiLevelSensitive = 2;

    /// 不健康
    public static final int kAqiLevelUnhealthy = 3;

    /// 非常不健康
    public static final int kAqiLevelVeryUnhealthy = 4;

    /// 危害
    public static final int kAqiLevelHazardous = 5;

    /// 未知
    public static final int kAqiLevelUnknown = 6;
}
