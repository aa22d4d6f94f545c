/*
 * Wraps a native route manager behind one process-wide instance whose long handle is created when
 * the instance is built, with the private inner listener passed in as the native callback target.
 * Native events arrive on that inner listener as raw route pointers, are wrapped into RouteBase
 * objects and are fanned out to every registered outer listener. Each public method checks that
 * the handle is nonzero before forwarding to its static native counterpart. Otherwise it logs
 * (when DEBUG is set) and returns a fallback: null, an empty array, false, or true for the
 * auto-accept query. cleanup zeroes the handle, and nothing in this class sets it again, so later
 * calls take the fallback branches.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 路线探索者
 * <p>
 * 获取当前路线信息，该类为单例模式。
 * 可添加监听，并支持启用或停用自动刷新路线。
 */
public class RouteExplorer {

    /**
     * 路线探索者 out Listener
     */
    public interface RouteExplorerListener {

        /**
         * Route changed call back
         *
         * @param event     changed event
         * @param routeBase route base instance
         */
        void onRouteChanged(int event, RouteBase[] routeBase);

        /**
         * RefreshStatusChanged call back
         *
         * @param event   refresh status event, different event has different Object type
         * @param request object
         */
        void onRefreshStatusChanged(int event, Object request);
    }

    /**
     * 路线探索者 inner Listener
     */
    private interface RouteExplorerInnerListener {

        /**
         * Route changed call back
         *
         * @param event     changed event
         * @param routeBase route base pointers
         */
        void onRouteChanged(int event, long[] routeBase);

        /**
         * RefreshStatusChanged call back
         *
         * @param event   refresh status event, different event has different Object type
         * @param request object
         */
        void onRefreshStatusChanged(int event, Object request);
    }

    /**
     * 路线探索事件
     */
    public static class RouteExplorerEvent {
        /**
         * none
         */
        public static final int none = 0;
        /**
         * routeAdded
         */
        public static final int routeAdded = 1;
        /**
         * routeRemoved
         */
        public static final int routeRemoved = 2;
        /**
         * routeSwitched
         */
        public static final int routeSwitched = 3;
        /**
         * refreshStarted
         */
        public static final int refreshStarted = 5;
        /**
         * refreshEnded
         */
        public static final int refreshEnded = 6;

        /**
         * 获取路线探索事件描述
         *
         * @param event event
         * @return event描述
         */
        public static String toString(int event) {
            // The array is indexed directly by the event number; slot 4 holds the placeholder
            // "empty" so that refreshStarted (5) and refreshEnded (6) land on their own names, and
            // any event outside 0 to 6 throws ArrayIndexOutOfBoundsException.
            String[] desc = new String[] {"none", "routeAdded", "routeRemoved", "routeSwitched",
                                          "empty", "refreshStarted", "refreshEnded",};

            // For example, toString(3) returns "routeSwitched" and toString(6) returns
            // "refreshEnded".
            return desc[event];
        }
    }

    /**
     * 路线探索者刷新状态
     */
    public static class RouteExplorerRefreshStatus {
        /**
         * Plain value holder pairing the refreshing flag with the elapsed seconds;
         * getRefreshStatus passes through the instance returned by the native call.
         */
        public RouteExplorerRefreshStatus(boolean bool, int sec) {
            isRefreshing = bool;
            secondsSinceLastRefreshStarted = sec;
        }

        /**
         * 是否正在刷新
         */
        public boolean isRefreshing;

        /**
         * 距离上次开始刷新经过的秒数
         */
        public int secondsSinceLastRefreshStarted;

        @Override
        public String toString() {
            return "RouteExplorerRefreshStatus{" + "isRefreshing=" + isRefreshing
                    + ", secondsSinceLastRefreshStarted=" + secondsSinceLastRefreshStarted
                    + '}';
        }
    }

    /**
     * RouteExplorerInnerListener
     */
    private RouteExplorerInnerListener mInnerListener = new RouteExplorerInnerListener() {
        @Override
        public void onRouteChanged(int event, long[] routeBasePtrs) {

            // The name lookup runs only when DEBUG is set, so the bounds of
            // RouteExplorerEvent.toString matter only in that case.
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[onRouteChanged] event is " + RouteExplorerEvent.toString(event));
            }

            // The list is copy-on-write, so a listener may be added or removed from inside a
            // callback.
            for (RouteExplorerListener listener : mOutListeners) {
                // A fresh RouteBase array and fresh wrappers are built inside the loop, so each
                // listener gets its own objects and changes one listener makes to its array are
                // not seen by the next.
                RouteBase[] routeBases = null;
                switch (event) {
                    // Added and removed events wrap only the first pointer, so the native array
                    // must hold at least one element for these events.
                    case RouteExplorerEvent.routeAdded:
                    case RouteExplorerEvent.routeRemoved:
                        routeBases = new RouteBase[] {new RouteBase(routeBasePtrs[0])};
                        break;
                    // A switch wraps every pointer in order; with three pointers the listener
                    // receives a three-element array whose index i wraps routeBasePtrs[i].
                    case RouteExplorerEvent.routeSwitched:
                        routeBases = new RouteBase[routeBasePtrs.length];
                        for (int i = 0; i < routeBasePtrs.length; i++) {
                            routeBases[i] = new RouteBase(routeBasePtrs[i]);
                        }
                        break;
                }
                // Events other than added, removed or switched, such as none or the refresh
                // events, reach listeners with a null route array.
                listener.onRouteChanged(event, routeBases);
            }
        }

        @Override
        public void onRefreshStatusChanged(int event, Object request) {
            // Listeners are called in registration order with the request object passed through
            // unchanged.
            for (RouteExplorerListener listener : mOutListeners) {
                listener.onRefreshStatusChanged(event, request);
            }
        }
    };
    /**
     * TAG RouteExplorer
     */
    private final String TAG = "RouteExplorer";
    /**
     * 句柄
     */
    public long mHandle = 0;
    /**
     * out Listeners
     */
    private CopyOnWriteArrayList<RouteExplorerListener> mOutListeners = new CopyOnWriteArrayList<>();

    /**
     * RouteExplorer单例实现
     */
    private static class Singleton {
        /**
         * RouteExplorer单例对象
         */
        public static final RouteExplorer instance = new RouteExplorer();

    }

    /**
     * 获取RouteExplorer单例对象
     */
    public static RouteExplorer getInstance() {
        // The holder class is only initialised on the first call here, so the constructor and its
        // nativeCreate call run then, once per class loader, with the JVM's class-initialisation
        // locking guarding concurrent first calls.
        return Singleton.instance;
    }

    /**
     * 构造函数
     */
    private RouteExplorer() {
        // 获取handle
        mHandle = nativeCreate(mInnerListener);
    }

    /**
     * 获取路线对应的路线状态
     */
    public RouteStatus getStatusByRoute(RouteBase routeBase) {
        // routeBase must be non-null, because its pointer is read and passed to native code; a
        // zero handle yields null instead of a status.
        if (mHandle != 0) {

            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[getStatusByRoute]");
            }

            return nativeGetStatusByRoute(mHandle, routeBase.getRouteBase());
        } else {

            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getStatusByRoute] RouteExplorer Handle = NULL");
            }

            return null;
        }
    }

    /**
     * 获取有效路线
     *
     * @return 路线数组，句柄无效时为空数组
     */
    public RouteBase[] getRoutes() {
        if (mHandle != 0) {

            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[getRoutes]");
            }

            // Each native pointer becomes its own RouteBase in the same order, so an empty native
            // array yields an empty result.
            long[] routeBasePtrs = nativeGetRoutes(mHandle);
            RouteBase[] routeBases = new RouteBase[routeBasePtrs.length];
            for (int i = 0; i < routeBasePtrs.length; i++) {
                routeBases[i] = new RouteBase(routeBasePtrs[i]);
            }
            return routeBases;
        } else {

            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getRoutes] RouteExplorer Handle = NULL");
            }

            // An empty array rather than null lets callers iterate without a null check when the
            // handle is gone.
            return new RouteBase[0];
        }
    }

    /**
     * 删除所有路线
     */
    public void removeRoutes() {
        // Forwards the request to the native side only while the handle is live; no listener call
        // is made here on the Java side.
        if (mHandle != 0) {

            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[removeRoutes]");
            }

            nativeRemoveRoutes(mHandle);
        } else {

            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[removeRoutes] RouteExplorer Handle = NULL");
            }

        }
    }

    /**
     * 释放路线探索者
     */
    public void cleanup() {
        if (mHandle != 0) {

            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[release]");
            }

            // The field is cleared before nativeDestroy runs, so any call made during or after
            // destruction sees a zero handle and takes the fallback branch instead of passing a
            // destroyed handle back to native code; a second cleanup only logs.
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
     * 启用/停用路线资源管理模块
     */
    public void enable(boolean enable) {
        // Turns the native route management on or off; isEnable reads the same native state back
        // and reports false once the handle is zero.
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
     * 返回路线是否启用
     *
     * @return 路线是否启用
     */
    public boolean isEnable() {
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
     * 获取路线集合
     *
     * @return routeCollection object
     */
    public RouteCollection getRouteCollection() {
        if (mHandle != 0) {

            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[getRouteCollection]");
            }

            // The native side returns a plain Object, which is cast here; a zero handle yields
            // null.
            return (RouteCollection)nativeGetRouteCollection(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getRouteCollection] handle NULL");
            }
            return null;
        }
    }

    /**
     * 添加监听
     *
     * @param listener out Listener
     */
    public void addListener(RouteExplorerListener listener) {
        // The list does not reject duplicates, so a listener added twice is called twice per
        // event.
        mOutListeners.add(listener);
    }

    /**
     * 删除监听
     * @param listener out Listener
     */
    public void removeListener(RouteExplorerListener listener) {
        // Removes one matching occurrence, compared with equals; removing a listener that was
        // never added leaves the list unchanged.
        mOutListeners.remove(listener);
    }

    /**
     * 启用/停用自动刷新路线
     */
    public void enableAutoRefresh(boolean enable) {
        // Only the native auto-refresh flag is set here; isAutoRefreshEnable reads it back and
        // reports false when the handle is zero.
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

    /**
     * 是否启用自动刷新路线
     */
    public boolean isAutoRefreshEnable() {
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

    /**
     * 启动刷新路线
     */
    public void startRefresh() {
        // Asks the native side for one refresh run; progress is reported through
        // onRefreshStatusChanged with the refreshStarted and refreshEnded event numbers.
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

    /**
     * 停止刷新路线
     */
    public void cancelRefresh() {
        // Forwards a cancel to the native side; with a zero handle nothing is sent and only a
        // warning is logged.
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

    /**
     * 设置自动接受路线
     * 否则需要调用acceptRoutes来接受更新的路线
     **/
    public void enableAutoAcceptRoutes(boolean enableAutoAcceptRoutes) {
        // When auto-accept is off, updated routes are taken only after acceptRoutes is called with
        // their collection.
        if (mHandle != 0) {

            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG,
                         "[enableAutoAcceptRoutes] enableAutoAcceptRoutes = "
                                 + enableAutoAcceptRoutes);
            }

            nativeEnableAutoAcceptRoutes(mHandle, enableAutoAcceptRoutes);
        } else {

            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[enableAutoAcceptRoutes] RouteExplorer Handle = NULL");
            }

        }
    }

    /**
     * 是否自动接受路线
     **/
    public boolean isAutoAcceptRoutesEnabled() {
        if (mHandle != 0) {

            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[isAutoAcceptRoutesEnabled]");
            }

            return nativeIsAutoAcceptRoutesEnabled(mHandle);
        } else {

            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[isAutoAcceptRoutesEnabled] RouteExplorer Handle = NULL");
            }

            // Unlike the other boolean queries, this fallback reports true when the handle is
            // zero.
            return true;
        }
    }

    /**
     * 接受路线
     **/
    public void acceptRoutes(RouteCollection routeCollection) {
        if (mHandle != 0) {

            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[acceptRoutes]");
            }

            // routeCollection must be non-null, since only its native handle is passed on.
            nativeAcceptRoutes(mHandle, routeCollection.getHandle());
        } else {

            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[acceptRoutes] RouteExplorer Handle = NULL");
            }

        }
    }

    /**
     * 获取刷新状态
     */
    public RouteExplorerRefreshStatus getRefreshStatus() {
        if (mHandle != 0) {

            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[getRefreshStatus]");
            }

            // Returns null when the handle is zero, so callers must check before reading the
            // fields.
            return nativeGetRefreshStatus(mHandle);
        } else {

            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getRefreshStatus] RouteExplorer Handle = NULL");
            }

            return null;
        }
    }

    /**
     * 创建路线资源管理模块
     *
     * @param listener route event call back inner listener
     * @return Java方管理Native资源的句柄
     */
    private static native long nativeCreate(RouteExplorerInnerListener listener);

    /**
     * 释放路线资源管理模块
     *
     * @param handle Java方管理Native资源的句柄
     */
    private static native void nativeDestroy(long handle);

    /**
     * 启用/停用路线资源管理模块
     *
     * @param handle Java方管理Native资源的句柄
     * @param enable 是否启用路线管理
     */
    private static native void nativeEnable(long handle, boolean enable);

    /**
     * 返回路线是否启用
     *
     * @return 路线管理是否启用
     */
    private static native boolean nativeIsEnable(long handle);

    /**
     * 获取有效路线
     *
     * @param handle Java方管理Native资源的句柄
     * @return 路线指针数组
     */
    private static native long[] nativeGetRoutes(long handle);

    /**
     * 删除所有路线<br>
     *
     * @param handle Java方管理Native资源的句柄
     */
    private static native void nativeRemoveRoutes(long handle);

    /**
     * 获取路线集合
     *
     * @param handle Java方管理Native资源的句柄
     * @return RouteCollection Object
     */
    private static native Object nativeGetRouteCollection(long handle);

    /**
     * 获取路线的状态
     *
     * @param handle      Java方管理Native资源的句柄
     * @param routeBasePtr route base instance
     * @return RouteStatus object
     */
    private static native RouteStatus nativeGetStatusByRoute(long handle, long routeBasePtr);

    /**
     * 启用/停用自动刷新路线
     *
     * @param handle Java方管理Native资源的句柄
     * @param enable 是否启用
     */
    private static native void nativeEnableAutoRefresh(long handle, boolean enable);

    /**
     * 自动刷新路线是否启用
     *
     * @param handle Java方管理Native资源的句柄
     *
     * @return 是否启用
     */
    private static native boolean nativeIsAutoRefreshEnable(long handle);

    /**
     * 启动一次刷新路线任务
     *
     * @param handle Java方管理Native资源的句柄
     */
    private static native void nativeStartRefresh(long handle);

    /**
     * 停止刷新路线
     *
     * @param handle Java方管理Native资源的句柄
     */
    private static native void nativeCancelRefresh(long handle);

    /**
     * 设置自动接受路线
     */
    private static native void nativeEnableAutoAcceptRoutes(long handle,
                                                            boolean enableAutoAcceptRoutes);

    /**
     * Native query behind isAutoAcceptRoutesEnabled, called only with a nonzero handle.
     */
    private static native boolean nativeIsAutoAcceptRoutesEnabled(long handle);

    /**
     * Takes the collection's native handle as obtained through RouteCollection.getHandle in
     * acceptRoutes.
     */
    private static native void nativeAcceptRoutes(long handle, long routeCollectionHandle);

    /**
     * 获取路线刷新状态
     *
     * @param handle Java方管理Native资源的句柄
     */
    private static native RouteExplorerRefreshStatus nativeGetRefreshStatus(long handle);
}
