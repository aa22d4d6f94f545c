/*
 * Reports route warning results: a list of points on success, no detail on failure.
 */
package com.talrirex.minenavi.weather;

import java.util.List;

public interface RouteWeatherWarningListener {
    void onGetRouteWeatherWarningSuccess(List<RouteWeatherWarningInfo> routeWeatherWarningList);

    void onGetRouteWeatherWarningFailure();
}
