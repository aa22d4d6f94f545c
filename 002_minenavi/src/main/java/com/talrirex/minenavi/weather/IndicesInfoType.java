/*
 * Integer codes for life-index kinds carried in IndicesInfo's type field; the values are sparse,
 * so compare against these constants and never use them as array indexes.
 */
package com.talrirex.minenavi.weather;

public class IndicesInfoType {
    /// 未知
    public static final int kIndicesInfoTypeNone = 0;

    /// 旅游指数
    public static final int kIndicesInfoTypeTour = 3;

    /// 洗车指数
    public static final int kIndicesInfoTypeCarWash = 9;

    /// 着衣指数
    public static final int kIndicesInfoTypeDress = 19;

    /// 舒适指数
    public static final int kIndicesInfoTypeComfort = 22;

    /// 交通指数
    public static final int kIndicesInfoTypeTraffic = 31;

    /// 运动指数
    public static final int kIndicesInfoTypeExercise = 32;

    /// 紫外线指数
    public static final int kIndicesInfoTypeUV = 33;
}
