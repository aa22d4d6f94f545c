package com.talrirex.minenavi.map;

import android.os.Bundle;

import com.talrirex.minenavi.mapdal.MineNaviConfig;

/**
 * 地图手势设置。
 * <p>
 * One per map view. The rotation and tilt switches live in the view's MapGestureController and
 * are kept in the saved instance state of the view.
 * </p>
 */
public class UiSettings {

    private final TextureMapView mMapView;

    /**
     * Master switch of the map view's gestures: taps, long presses and moves are handled only while
     * it is on.
     */
    private boolean mAllGesturesEnabled = true;

    public UiSettings(TextureMapView mapView) {
        mMapView = mapView;
    }

    /**
     * 是否响应所有手势。
     * @return
     */
    public boolean isAllGesturesEnabled() {
        return mAllGesturesEnabled;
    }

    /**
     * Writes the rotation and tilt switches of the gesture controller into the bundle. Nothing is
     * written while the view has no gesture controller, that is, no map.
     * @param outState
     */
    public void onSaveInstanceState(Bundle outState) {
        // Looked up on each call, since the view has a controller only once it has a map.
        MapGestureController controller = mMapView.getMapGestureController();
        if (controller != null) {
            // Save and restore use the same MineNaviConfig keys, so the values always pair up.
            outState.putBoolean(MineNaviConfig.STATE_ROTATE_ENABLED, controller.isRotationEnabled());
            outState.putBoolean(MineNaviConfig.STATE_TILT_ENABLED, controller.isElevationEnabled());
        }
    }

    /**
     * Applies the saved rotation and tilt switches to the gesture controller.
     * @param savedInstanceState
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        MapGestureController controller = mMapView.getMapGestureController();
        if (controller != null) {
            // savedInstanceState must not be null. getBoolean returns false for a missing key, so
            // a bundle without these keys turns rotation and tilt off.
            controller.enableRotation(savedInstanceState.getBoolean(MineNaviConfig.STATE_ROTATE_ENABLED));
            controller.enableElevation(savedInstanceState.getBoolean(MineNaviConfig.STATE_TILT_ENABLED));
        }
    }
}
