/*
 * Wraps one native route-explorer object, identified by the long handle mHandle, behind a
 * process-wide singleton. The constructor creates the native object and registers mInnerListener,
 * which receives raw route pointers from native code, wraps them in RouteBase objects and forwards
 * them to every listener in mOutListeners. Each method that crosses into native code first checks
 * that mHandle is nonzero; if it is zero, the method logs in debug builds and returns a default
 * such as null, false or an empty array. After cleanup destroys the native object, mHandle stays
 * 0, and nothing in the class creates a new handle.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;

/**
 * 提供计算/加载路径集合并且负责刷新路径的能力
 */
public class RouteExplorer {
    private final String TAG = "RouteExplorer";
    /**
     * Handle of the native object: 0 means creation failed or cleanup already ran, and every
     * native-facing method tests it first. It is public, so code outside the class can read or
     * overwrite it.
     */
    public long mHandle;

    /**
     * Holder class: the JVM initializes it only on the first getInstance call, and class
     * initialization is thread-safe, so exactly one RouteExplorer is built lazily without explicit
     * locking.
     */
    private static class Singleton {
        public static final RouteExplorer instance = new RouteExplorer();
    }

    public static RouteExplorer getInstance() {
        return Singleton.instance;
    }

    private RouteExplorer() {
        mHandle = 0;
        // Field initializers, including mInnerListener and mOutListeners, run before this body
        // even though they are declared below it, so the listener handed to native code is already
        // non-null. If nativeCreate returns 0, the instance keeps taking the handle-null branches
        // for its whole life.
        mHandle = nativeCreate(mInnerListener);
    }

    /**
     * Plain ArrayList that the callbacks below iterate directly, so listeners must not be added or
     * removed from inside a callback; doing so would throw ConcurrentModificationException.
     */
    private ArrayList<RouteExplorerListener> mOutListeners = new ArrayList<>();

    /**
     * Bridge handed to native code: it turns raw pointer arrays into RouteBase wrappers before
     * outside listeners see them.
     */
    private RouteExplorerInnerListener mInnerListener = new RouteExplorerInnerListener() {
        @Override
        public void onRouteChanged(int event, long[] routeBasePtrs) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[onRouteChanged] event is " + RouteExplorerEvent.toString(event));
            }

            for (RouteExplorerListener listener : mOutListeners) {
                // The array is rebuilt inside the loop, so each listener gets its own wrappers:
                // three listeners and two pointers create six RouteBase objects.
                RouteBase[] routeBases = null;
                switch (event) {
                    // routeSwitched wraps every pointer in order; for example, pointers {p1, p2}
                    // become {RouteBase(p1), RouteBase(p2)}.
                    case RouteExplorerEvent.routeSwitched: routeBases = new RouteBase[routeBasePtrs.length]; int i = 0; for (long routeBasePtr : routeBasePtrs) routeBases[i++] = new RouteBase(routeBasePtr); break;
                    case RouteExplorerEvent.routeAdded:
                    // routeAdded and routeRemoved wrap only the first pointer, so for these events
                    // routeBasePtrs must hold at least one element.
                    case RouteExplorerEvent.routeRemoved: routeBases = new RouteBase[]{ new RouteBase(routeBasePtrs[0]) }; break;
                    // Any other code, including the refresh events, reaches listeners with a null
                    // array.
                    default: break;
                }
                listener.onRouteChanged(event, routeBases);
            }
        }

        @Override
        public void onRefreshStatusChanged(int event, Object data) {
            // Refresh events pass through unchanged; data is forwarded exactly as native code
            // supplied it.
            for (RouteExplorerListener listener : mOutListeners) {
                listener.onRefreshStatusChanged(event, data);
            }
        }
    };

    /**
     * 获取给定路径的状态信息（剩余距离、剩余时间）
     *
     * @param routeBase 路径对象
     * @return 路径状态信息，如剩余距离、剩余时间
     */
    public RouteStatus getStatusByRoute(RouteBase routeBase) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[getStatusByRoute]");
            }
            // routeBase must be non-null on this branch, because its native pointer is read before
            // the call. When there is no handle, the argument is never touched.
            return nativeGetStatusByRoute(mHandle, routeBase.getRouteBase());
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getStatusByRoute] RouteExplorer Handle = NULL");
            }
            return null;
        }
    }

    /**
     * 获取 RouteExplorer 内部维护的路径列表
     *
     * @return 路径数组
     */
    public RouteBase[] getRoutes() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[getRoutes]");
            }
            // Native code returns raw pointers, and each is wrapped in a new RouteBase in the same
            // order, so a three-pointer result gives a three-element array.
            long[] routeBasePtrs = nativeGetRoutes(mHandle);
            RouteBase[] routeBases = new RouteBase[routeBasePtrs.length];
            int i = 0;
            for (long routeBasePtr : routeBasePtrs) {
                routeBases[i++] = new RouteBase(routeBasePtr);
            }
            return routeBases;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getRoutes] RouteExplorer Handle = NULL");
            }
            // An empty array rather than null, so callers can iterate the result either way.
            return new RouteBase[0];
        }
    }

    /**
     * 移除 RouteExplorer 内部维护的路径列表
     */
    public void removeRoutes() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[removeRoutes]");
            }
            // Only the list kept inside the native object is affected; RouteBase arrays already
            // handed out are not touched by this call.
            nativeRemoveRoutes(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[removeRoutes] RouteExplorer Handle = NULL");
            }
        }
    }

    /**
     * 释放 RouteExplorer 内部所有资源
     */
    public void cleanup() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[release]");
            }
            // The handle is copied and the field zeroed before destroying, so every later call
            // sees 0 and takes the logging branch instead of reaching native code with the
            // destroyed handle. A second cleanup call only logs.
            long tempHandle = mHandle;
            mHandle = 0;
            nativeDestroy(tempHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[release] RouteExplorer Handle = NULL");
            }
        }
    }

    /**
     * 启用/禁用 RouteExplorer
     *
     * @param enable 启用/禁用
     */
    private void enable(boolean enable) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[enable] enable = " + enable);
            }
            nativeEnable(mHandle, enable);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[enable] RouteExplorer Handle = NULL");
            }
        }
    }

    /**
     * 判断 RouteExplorer 是否已经启用
     *
     * @return 已经启用 / 没有启用
     */
    private boolean isEnable() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[isEnable]");
            }
            return nativeIsEnable(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[isEnable] RouteExplorer Handle = NULL");
            }
            return false;
        }
    }

    /**
     * 获取 RouteExplorer 内部维护的 RouteCollection
     *
     * @return RouteCollection
     */
    private RouteCollection getRouteCollection() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[getRouteCollection]");
            }
            // Native code returns a plain Object that is cast here; a result of any other type
            // would throw ClassCastException.
            return (RouteCollection) nativeGetRouteCollection(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getRouteCollection] handle NULL");
            }
            return null;
        }
    }

    private void addListener(RouteExplorerListener listener) {
        // Duplicates are accepted: a listener added twice receives each event twice, and each
        // removeListener call drops only one occurrence.
        mOutListeners.add(listener);
    }

    private void removeListener(RouteExplorerListener listener) {
        mOutListeners.remove(listener);
    }

    private void enableAutoRefresh(boolean enable) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[enableAutoRefresh] enable = " + enable);
            }
            nativeEnableAutoRefresh(mHandle, enable);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[enableAutoRefresh] RouteExplorer Handle = NULL");
            }
        }
    }

    private boolean isAutoRefreshEnable() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[isAutoRefreshEnable]");
            }
            return nativeIsAutoRefreshEnable(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[isAutoRefreshEnable] RouteExplorer Handle = NULL");
            }
            return false;
        }
    }

    private void startRefresh() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[startRefresh]");
            }
            nativeStartRefresh(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[startRefresh] RouteExplorer Handle = NULL");
            }
        }
    }

    private void cancelRefresh() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[cancelRefresh]");
            }
            nativeCancelRefresh(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[cancelRefresh] RouteExplorer Handle = NULL");
            }
        }
    }

    private void enableAutoAcceptRoutes(boolean enableAutoAcceptRoutes) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[enableAutoAcceptRoutes] enableAutoAcceptRoutes = " + enableAutoAcceptRoutes);
            }
            nativeEnableAutoAcceptRoutes(mHandle, enableAutoAcceptRoutes);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[enableAutoAcceptRoutes] RouteExplorer Handle = NULL");
            }
        }
    }

    private boolean isAutoAcceptRoutesEnabled() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[isAutoAcceptRoutesEnabled]");
            }
            return nativeIsAutoAcceptRoutesEnabled(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[isAutoAcceptRoutesEnabled] RouteExplorer Handle = NULL");
            }
            // Unlike the other boolean queries, this one reports true, not false, when there is no
            // handle.
            return true;
        }
    }

    private void acceptRoutes(RouteCollection routeCollection) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[acceptRoutes]");
            }
            // routeCollection must be non-null on this branch; native code receives its own
            // handle, not the Java object.
            nativeAcceptRoutes(mHandle, routeCollection.getHandle());
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[acceptRoutes] RouteExplorer Handle = NULL");
            }
        }
    }

    private RouteExplorerRefreshStatus getRefreshStatus() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[getRefreshStatus]");
            }
            return nativeGetRefreshStatus(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getRefreshStatus] RouteExplorer Handle = NULL");
            }
            return null;
        }
    }

    // region Listener
    private interface RouteExplorerInnerListener {
        /**
         * Called from native code with raw pointers; how many pointers are meaningful depends on
         * the event, as decoded in mInnerListener.
         */
        void onRouteChanged(int event, long[] routeBasePtrs);
        void onRefreshStatusChanged(int event, Object data);
    }

    /**
     * Receives events after the pointers are wrapped; routeBases is null for every event except
     * routeAdded, routeRemoved and routeSwitched.
     */
    private interface RouteExplorerListener {
        void onRouteChanged(int event, RouteBase[] routeBases);
        void onRefreshStatusChanged(int event, Object data);
    }
    // endregion

    // region JNI Method
    private static native long nativeCreate(RouteExplorerInnerListener listener);
    private static native void nativeDestroy(long handle);
    private static native void nativeEnable(long handle, boolean enable);
    private static native boolean nativeIsEnable(long handle);
    private static native long[] nativeGetRoutes(long handle);
    private static native Object nativeGetRouteCollection(long handle);
    private static native RouteStatus nativeGetStatusByRoute(long handle, long routeBase);
    private static native void nativeRemoveRoutes(long handle);
    private static native void nativeEnableAutoRefresh(long handle, boolean enable);
    private static native boolean nativeIsAutoRefreshEnable(long handle);
    private static native void nativeStartRefresh(long handle);
    private static native void nativeCancelRefresh(long handle);
    private static native void nativeEnableAutoAcceptRoutes(long handle, boolean enable);
    private static native boolean nativeIsAutoAcceptRoutesEnabled(long handle);
    private static native void nativeAcceptRoutes(long handle, long routeCollection);
    private static native RouteExplorerRefreshStatus nativeGetRefreshStatus(long handle);
    // endregion

    private static class RouteExplorerEvent {
        /**
         * Event codes shared with native code; the switch in mInnerListener compares the incoming
         * int against these constants.
         */
        public static final int none = 0;
        public static final int routeAdded = 1;
        public static final int routeRemoved = 2;
        public static final int routeSwitched = 3;
        public static final int refreshStarted = 5;
        public static final int refreshEnded = 6;

        /**
         * The event code indexes the array directly, so a code below 0 or above 6 throws
         * ArrayIndexOutOfBoundsException. mInnerListener calls this only when DEBUG is set.
         */
        public static String toString(int event) {
            final String[] descriptions = { "none", "routeAdded", "routeRemoved", "routeSwitched", "refreshStarted", "empty", "refreshEnded" };
            return descriptions[event];
        }
    }

    /**
     * Snapshot returned by nativeGetRefreshStatus: whether a refresh is in progress, and the whole
     * seconds since the last refresh started.
     */
    private static class RouteExplorerRefreshStatus {
        public boolean isRefreshing;
        public int secondsSinceLastRefreshStarted;

        /**
         * Constructor
         *
         * @param isRefreshing                 是否正在刷新
         * @param secondsSinceLastRefreshStarted 从上次刷新开始到现在经过的秒数
         */
        public RouteExplorerRefreshStatus(boolean isRefreshing, int secondsSinceLastRefreshStarted) {
            this.isRefreshing = isRefreshing;
            this.secondsSinceLastRefreshStarted = secondsSinceLastRefreshStarted;
        }

        @Override
        public String toString() {
            return "RouteExplorerRefreshStatus{" +
                    "isRefreshing=" + isRefreshing +
                    ", secondsSinceLastRefreshStarted=" + secondsSinceLastRefreshStarted +
                    '}';
        }
    }
}
