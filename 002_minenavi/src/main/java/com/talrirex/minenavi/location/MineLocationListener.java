/*
 * Callback contract for MineLocationManager: real provider fixes arrive in onLocationChanged and
 * sim tool fixes in onSimLocationChanged. Status and provider events are passed on from the
 * Android platform unchanged.
 */
package com.talrirex.minenavi.location;

import android.os.Bundle;

public interface MineLocationListener {

    /**
     * These status codes have the same values as Android's LocationProvider status constants, so
     * platform status ints can be compared with them directly.
     */
    int OUT_OF_SERVICE = 0;

    int TEMPORARILY_UNAVAILABLE = 1;

    int AVAILABLE = 2;

    void onSimLocationChanged(MineLocation mineLocation);

    void onLocationChanged(MineLocation mineLocation);

    void onStatusChanged(String s, int i, Bundle bundle);

    void onProviderEnabled(String s);

    void onProviderDisabled(String s);
}
