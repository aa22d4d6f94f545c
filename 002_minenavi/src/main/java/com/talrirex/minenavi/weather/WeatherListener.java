package com.talrirex.minenavi.weather;

import com.talrirex.minenavi.mapdal.LatLng;

/*
 * 行政区天气回调接口
 */
public interface WeatherListener {
    /**
     * 获取行政区天气成功回调接口
     * @param weatherInfo 获取的行政区天气信息
     */
    void onGetWeatherSuccess(WeatherInfo weatherInfo);
    /**
     * 获取天气请求失败回调接口
     * @param adminName 请求天气失败的行政区名
     * @param adminCenter 请求天气失败的行政区中心经纬度坐标
    */
    void onGetWeatherFailure(String adminName, LatLng adminCenter);
}
