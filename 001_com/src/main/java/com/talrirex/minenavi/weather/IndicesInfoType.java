/*
 * Names life-index kinds as int constants rather than as an enum. The values are sparse (0, 3, 9,
 * 19, 22 and 31 to 39), so they cannot serve as array positions, and code that branches on them
 * needs a switch or a map.
 */
package com.talrirex.minenavi.weather;

/** 生活指数枚举 */
public class IndicesInfoType {
    /**
     * Zero is also an int field's default value, so an unset type reads as this constant.
     */
    public static final int kIndicesInfoTypeNone = 0;

    /** 旅游指数 */
    public static final int kIndicesInfoTypeTour = 3;

    /** 洗车指数 */
    public static final int kIndicesInfoTypeCarWash = 9;

    /** 穿衣指数 */
    public static final int kIndicesInfoTypeDress = 19;

    /** 舒适度指数 */
    public static final int kIndicesInfoTypeComfort = 22;

    /** 交通指数 */
    public static final int kIndicesInfoTypeTraffic = 31;

    /** 体育锻炼指数 */
    public static final int kIndicesInfoTypeExercise = 32;

    /** 紫外线和防晒指数 */
    public static final int kIndicesInfoTypeUV = 33;

    /** 钓鱼指数 */
    public static final int kIndicesInfoTypeFishing = 34;

    /** 化妆指数 */
    public static final int kIndicesInfoTypePutOnMakeup = 35;

    /** 过敏指数 */
    public static final int kIndicesInfoTypeAllergy = 36;

    /** 感冒指数 */
    public static final int kIndicesInfoTypeFlu = 37;

    /** 空气污染扩散指数 */
    public static final int kIndicesInfoTypeAirPollutionDispersion = 38;

    /** 雨伞指数 */
    public static final int kIndicesInfoTypeRainGear = 39;
}
