/*
 * Holds the parameters of one live-weather request. RealWeatherAsyncTask writes inGb into the
 * request body and uses latLng as the single location, so latLng must be set before the task runs.
 */
package com.talrirex.minenavi.weather;

import com.talrirex.minenavi.mapdal.LatLng;

/**
 * 实况天气请求参数类
 */
public class RealWeatherQuery {

    /** 地区国标编码 */
    private int inGb;

    /** 位置信息 */
    private LatLng latLng;


    public int getInGb() {
        return inGb;
    }

    public void setInGb(final int inGb) {
        this.inGb = inGb;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(final LatLng latLng) {
        this.latLng = latLng;
    }
}
