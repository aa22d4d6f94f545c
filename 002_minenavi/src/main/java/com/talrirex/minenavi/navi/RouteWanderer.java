/*
 * Exposes a native route-wanderer module through a lazily built singleton; every native call here
 * is static and takes no handle. The constructor registers mRouteWandererListener with native
 * code, and that listener forwards each event to every listener added with addListener. mInited
 * guards every public method except getInstance: it becomes true at the end of the constructor and
 * false in cleanup, and nothing in the class sets it back. After cleanup, those methods only log
 * and return defaults (false or null).
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A class for keeping RouteWanderer info.
 */
public class RouteWanderer {
    private static final String TAG = "[RouteWanderer]";

    /**
     * Copy-on-write list: dispatch iterates a snapshot, so a listener may add or remove listeners
     * during a callback without an exception. Such a change takes effect from the next event.
     */
    private CopyOnWriteArrayList<RouteWandererListener> mListeners;
    /**
     * Written only by the constructor (true) and by cleanup (false).
     */
    private boolean mInited = false;

    public interface RouteWandererListener {
        public void onRouteWandererEventReceived(int event, Object param);
    }

    /**
     * Codes passed as the first argument of onRouteWandererEventReceived.
     */
    public class RouteWandererEvent {
        public static final int none = 0;
        public static final int currentRouteChanged = 1;
        public static final int progressChanged = 2;
    }

    /**
     * Private constructor for singleton.
     */
    private RouteWanderer() {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[init] RouteWanderer constructor");
        }

        // The list is created before the native listener is registered, so an event arriving right
        // after registration finds a non-null list to iterate.
        mListeners = new CopyOnWriteArrayList<>();
        // mRouteWandererListener is a field initializer, which runs before this body, so it is
        // non-null here.
        nativeSetListener(mRouteWandererListener);
        mInited = true;
    }

    /**
     * Singleton class holder.
     */
    private static class RouteWandererInstance {
        /**
         * Built on the first getInstance call; JVM class initialization guarantees this runs once,
         * without explicit locking.
         */
        private static final RouteWanderer routeWanderer = new RouteWanderer();
    }

    /**
     * Get the only RouteWanderer instance.
     *
     * @return the RouteWanderer instance
     */
    public static RouteWanderer getInstance() {
        return RouteWandererInstance.routeWanderer;
    }

    /**
     * Add a route wanderer listener.
     *
     * @param routeWandererListener listener instance
     */
    public void addListener(RouteWandererListener routeWandererListener) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[addListener]");
        }

        if (mInited) {
            // After cleanup this branch is skipped, so the listener is dropped, and the drop is
            // logged only in debug builds.
            mListeners.add(routeWandererListener);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[addListener] not initialized!");
            }
        }
    }

    /**
     * Remove a route wanderer listener.
     *
     * @param routeWandererListener listener instance
     */
    public void removeListener(RouteWandererListener routeWandererListener) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[removeListener]");
        }

        if (mInited) {
            mListeners.remove(routeWandererListener);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[removeListener] not initialized!");
            }
        }
    }

    /**
     * Notify an event which is received from RouteWanderer Module.
     * 触发一个由 RouteWanderer 返回的事件
     */
    RouteWandererListener mRouteWandererListener = new RouteWandererListener() {
        @Override
        public void onRouteWandererEventReceived(int event, Object param) {
            // Iterates a snapshot; each listener gets the same event and param, in registration
            // order.
            for (RouteWandererListener routeWandererListener : mListeners) {
                routeWandererListener.onRouteWandererEventReceived(event, param);
            }
        }
    };

    /**
     * Enable/Disable RouteWanderer.
     * 开启/禁用 RouteWanderer
     *
     * @param enable Enable/Disable
     */
    public void enable(boolean enable) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[enable] enable = " + enable);
        }

        if (mInited) {
            nativeEnable(enable);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[enable] not initialized!");
            }
        }
    }

    /**
     * Determine whether the RouteWanderer has been enabled.
     * 判断 RouteWanderer 是否已经开启
     *
     * @return Boolean (Enabled / Disabled)
     */
    public boolean isEnabled() {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[isEnabled]");
        }

        if (mInited) {
            return nativeIsEnabled();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isEnabled] not initialized!");
            }

            return false;
        }
    }

    /**
     * Get the current route.
     * 获取当前路线
     *
     * @return RouteBase
     */
    public RouteBase getCurrentRoute() {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[getCurrentRoute]");
        }

        if (mInited) {
            // Native code returns a RouteBase object directly, unlike RouteExplorer, which wraps
            // raw pointers on the Java side.
            return nativeGetCurrentRoute();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getCurrentRoute] not initialized!");
            }

            return null;
        }
    }

    /**
     * Clean up.
     */
    public void cleanup() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[cleanup]");
        }

        if (mInited) {
            // The flag is cleared before the native cleanup, so a second call takes the logging
            // branch, and this method reaches nativeCleanup only once.
            mInited = false;
            nativeCleanup();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[cleanup] not initialized!");
            }
        }
    }

    // JNI Methods
    private static native void nativeSetListener(RouteWandererListener listener);
    private static native void nativeEnable(boolean enable);
    private static native boolean nativeIsEnabled();
    private static native RouteBase nativeGetCurrentRoute();
    private static native void nativeCleanup();
}
