/*
 * Owns one native point-collector object through the handle mRoutePointCollector, which is
 * allocated when the Java object is constructed and freed when it is finalized. The setters
 * forward fetch distances and smoothing options to that object; when the handle is 0 they skip the
 * native call and log in debug builds. Native code reports results through mInnerEventHandler,
 * which hands each RoutePointCollectorInfo to every handler registered with addEventHandler.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;

class RoutePointCollector {
    public interface EventHandler {
        void onDataUpdated(RoutePointCollectorInfo info);
    }

    private static final String TAG = "[RoutePointCollector]";
    /**
     * 0 means nativeAlloc returned no object; every setter and cleanup test this before calling
     * native code.
     */
    private long mRoutePointCollector = 0;
    /**
     * Iterated directly by mInnerEventHandler, so a handler must not add or remove handlers from
     * inside onDataUpdated, or the loop throws ConcurrentModificationException.
     */
    private ArrayList<EventHandler> mEventHandlers = new ArrayList<>();

    public RoutePointCollector() {
        init();
    }

    private void init() {
        // Runs after all field initializers, so mInnerEventHandler is already non-null when it is
        // passed to native code.
        mRoutePointCollector = nativeAlloc(mInnerEventHandler);
    }

    private void cleanup() {
        if (0 != mRoutePointCollector) {
            nativeFree(mRoutePointCollector);
        } else if (MineNaviConfig.DEBUG) {
            Logger.w(TAG, "[cleanup] -> RoutePointCollector Native Object is NULL!");
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // The JVM calls finalize at most once per object, at a time of its own choosing, so the
        // native object is released once, whenever collection happens. The finally block runs
        // super.finalize even if cleanup throws.
        try {
            cleanup();
        } finally {
            super.finalize();
        }
    }

    // region Setup
    public void setFetchDistanceForward(float fetchDistanceForward) {
        if (0 != mRoutePointCollector) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[setFetchDistanceForward] fetchDistanceForward = " + fetchDistanceForward);
            }

            // The value goes to native code as given; no range or sign check happens on the Java
            // side.
            nativeSetFetchDistanceForward(mRoutePointCollector, fetchDistanceForward);
        } else if (MineNaviConfig.DEBUG) {
            Logger.w(TAG, "[setFetchDistanceForward] -> RoutePointCollector Native Object is NULL!");
        }
    }

    public void setFetchDistanceBackward(float fetchDistanceBackward) {
        if (0 != mRoutePointCollector) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[setFetchDistanceBackward] fetchDistanceBackward = " + fetchDistanceBackward);
            }

            nativeSetFetchDistanceBackward(mRoutePointCollector, fetchDistanceBackward);
        } else if (MineNaviConfig.DEBUG) {
            Logger.w(TAG, "[setFetchDistanceBackward] -> RoutePointCollector Native Object is NULL!");
        }
    }

    public void enableSmoothing(boolean enable) {
        if (0 != mRoutePointCollector) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[enableSmoothing] enable = " + enable);
            }

            // Only the on/off switch is sent here; the interval and junction intensity are set by
            // separate calls.
            nativeEnableSmoothing(mRoutePointCollector, enable);
        } else if (MineNaviConfig.DEBUG) {
            Logger.w(TAG, "[enableSmoothing] -> RoutePointCollector Native Object is NULL!");
        }
    }

    public void setSmoothInterval(float intervalInMeter) {
        if (0 != mRoutePointCollector) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[setSmoothInterval] intervalInMeter = " + intervalInMeter);
            }

            nativeSetSmoothInterval(mRoutePointCollector, intervalInMeter);
        } else if (MineNaviConfig.DEBUG) {
            Logger.w(TAG, "[setSmoothInterval] -> RoutePointCollector Native Object is NULL!");
        }
    }

    public void setJunctionSmoothIntensity(float intensity) {
        if (0 != mRoutePointCollector) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[setJunctionSmoothIntensity] intervalInMeter = " + intensity);
            }

            nativeSetJunctionSmoothIntensity(mRoutePointCollector, intensity);
        } else if (MineNaviConfig.DEBUG) {
            Logger.w(TAG, "[setJunctionSmoothIntensity] -> RoutePointCollector Native Object is NULL!");
        }
    }
    // endregion

    public void addEventHandler(EventHandler eventHandler) {
        // Duplicates are accepted: a handler added twice is called twice per update, and each
        // removeEventHandler call drops one occurrence.
        mEventHandlers.add(eventHandler);
    }

    public void removeEventHandler(EventHandler eventHandler) {
        mEventHandlers.remove(eventHandler);
    }

    // region Event Handler
    private EventHandler mInnerEventHandler = new EventHandler() {
        @Override
        public void onDataUpdated(RoutePointCollectorInfo routePointCollectorInfo) {
            // Handlers run in registration order, and every handler receives the same info object,
            // so a change one handler makes is seen by the handlers after it.
            for (EventHandler eventHandler : mEventHandlers) {
                eventHandler.onDataUpdated(routePointCollectorInfo);
            }
        }
    };
    // endregion

    // region JNI Methods
    private static native long nativeAlloc(EventHandler eventHandler);
    private static native void nativeFree(long handle);
    private static native void nativeSetFetchDistanceForward(long handle, float fetchDistanceForward);
    private static native void nativeSetFetchDistanceBackward(long handle, float fetchDistanceBackward);
    private static native void nativeEnableSmoothing(long handle, boolean enable);
    private static native void nativeSetSmoothInterval(long handle, float intervalInMeter);
    private static native void nativeSetJunctionSmoothIntensity(long handle, float intensity);
    // endregion
}
