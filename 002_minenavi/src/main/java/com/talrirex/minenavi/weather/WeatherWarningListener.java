package com.talrirex.minenavi.weather;

import com.talrirex.minenavi.mapdal.LatLng;

/**
 * Callback for a weather warning request; exactly one of the two methods is expected per request.
 */
public interface WeatherWarningListener {

    /**
     * get weather warning success
     * @param info detailed message
     */
    void onGetWeatherWarningSuccess(WeatherWarningInfo info);

    /**
     * get weather warning failure
     * @param reason error reason
     * @param adminNode admin node coordinate
     */
    void onGetWeatherWarningFailure(String reason, LatLng adminNode);
}
