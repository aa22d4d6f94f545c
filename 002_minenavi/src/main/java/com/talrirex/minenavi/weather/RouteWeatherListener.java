/*
 * Receives the outcome of a route weather request from Weather.
 */
package com.talrirex.minenavi.weather;

import java.util.List;

public interface RouteWeatherListener {
    void onGetRouteWeatherSuccess(List<RouteWeatherInfo> routeWeatherList);

    void onGetRouteWeatherFailure();
}
