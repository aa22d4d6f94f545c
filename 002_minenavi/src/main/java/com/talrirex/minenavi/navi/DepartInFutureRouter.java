/*
 * Wraps a native future-departure route planner created from a RoutePlan: the constructor stores
 * the handle returned by nativeCreate and gives native code an InnerListener whose callbacks fan
 * out to every registered Listener. Route callbacks arrive as arrays of native route pointers,
 * which are wrapped one-to-one in RouteBase objects before dispatch. The query methods
 * selectWithTime, selectedTime, etaAtTime and isRouting call native code only while the handle is
 * nonzero, and otherwise return -1, 0, 0 or false. release frees the native object and zeroes the
 * handle, so every later call takes that fallback path; listeners can be added or removed at any
 * time.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 规划未来出发类
 *
 */
public class DepartInFutureRouter {
    /**
     * 规划未来出发回调接口
     *
     */
    public interface Listener {
        /**
         * 请求规划错误回调
         * @param error 错误码
         */
        void onRouteFailed(int error);

        /**
         * 路线数据成功回调
         * @param routes 路线结构数组
         */
        void onRouteArrayAdded(RouteBase[] routes);

        /**
         * 路线数据删除回调
         * @param routes 路线
         */
        void onRouteArrayRemoved(RouteBase[] routes);

        /** eta bar 更新通知
         * @param timestamps eta bar展示时间点
         * @param etas eta bar上对应时间点的eta
         */
        void onEtaBarUpdated(long[] timestamps, int[] etas);

        /** 获取eta bar上可见的时间片
         * @return 可见时间片数组
         */
        long[] onGetVisibleTimeSlices();
    }

    /**
     * Native planner pointer; 0 means not created or already released, and every public method
     * tests it before calling into native code.
     */
    private long mHandle = 0;

    private static final String TAG = "[DepartInFutureRouter]";

    /**
     * Copy-on-write. The native callbacks iterate this list, so a listener may be added or removed
     * while a callback is running on another thread.
     */
    private CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * jni native层listener，用于通知java层
     */
    public interface InnerListener {
        void departInFutureRouterRouteFailed(int error);

        /**
         * Receives raw native route pointers; the anonymous implementation in the constructor
         * turns each one into a RouteBase before listeners see it.
         */
        void departInFutureRouterRouteArrayAdded(long[] routes);

        void departInFutureRouterRouteArrayRemoved(long[] routes);

        void departInFutureRouterEtaBarUpdated(long[] timestamps, int[] etas);

        /**
         * Called by native code to pull data from Java; the implementation answers with the first
         * listener's slices, or null when no listener is registered.
         */
        long[] departInFutureRouterGetVisibleTimeSlices();
    }

    /**
     * DepartInFutureRouter创建
     */
    public DepartInFutureRouter(RoutePlan routePlan) {
        if (mHandle == 0) {
            // The anonymous InnerListener reads this instance's mListeners on every callback, so
            // listeners added after construction still receive events.
            mHandle = nativeCreate(routePlan.getRoutePlan(), new InnerListener() {
                @Override
                public void departInFutureRouterRouteFailed(int error){
                    for (Listener listener : mListeners) {
                        listener.onRouteFailed(error);
                    }
                }

                @Override
                public void departInFutureRouterRouteArrayAdded(long[] routes){
                    // Builds one RouteBase per pointer in the same order, so pointers {p0, p1}
                    // become [RouteBase(p0), RouteBase(p1)]; the same array instance goes to every
                    // listener, so a change one listener makes to it is seen by the next.
                    RouteBase[] routeList = new RouteBase[routes.length];
                    for (int i = 0; i < routes.length; i++) {
                        RouteBase route = new RouteBase(routes[i]);
                        routeList[i] = route;
                    }

                    for (Listener listener : mListeners) {
                        listener.onRouteArrayAdded(routeList);
                    }
                }

                @Override
                public void departInFutureRouterRouteArrayRemoved(long[] routes) {
                    // Same wrapping as for added routes; an empty pointer array yields an empty
                    // RouteBase array, which is still delivered to all listeners.
                    RouteBase[] routeList = new RouteBase[routes.length];
                    for (int i = 0;i < routes.length; i++) {
                        RouteBase route = new RouteBase(routes[i]);
                        routeList[i] = route;
                    }
                    for (Listener listener : mListeners) {
                        listener.onRouteArrayRemoved(routeList);
                    }
                }

                @Override
                public void departInFutureRouterEtaBarUpdated(long[] timestamps, int[] etas) {
                    // The native arrays are passed through unchanged, and every listener receives
                    // the same two array instances.
                    for (Listener listener : mListeners) {
                        listener.onEtaBarUpdated(timestamps, etas);
                    }
                }

                @Override
                public long[] departInFutureRouterGetVisibleTimeSlices() {
                    // 只取第一个监听器的结果
                    for (Listener listener : mListeners) {
                        // Returns inside the loop, so only the first listener in registration
                        // order is asked; with no listeners the loop falls through and native code
                        // receives null.
                        return listener.onGetVisibleTimeSlices();
                    }
                    return null;
                }
            });
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[DepartInFutureRouter] init");
            }
        }
    }

    /**
     * 选择指定的出发时间
     *
     * @param utcTimestamp 所选时间
     * @return native层返回的结果，句柄为空时返回-1
     */
    public int selectWithTime(long utcTimestamp) {
        // Stays -1 when the handle is 0, for example after release.
        int ret = -1;
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[selectWithTime] utcTimestamp = " + utcTimestamp);
            }
            ret = nativeSelectWithTime(mHandle, utcTimestamp);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[selectWithTime] Handle is null");
            }
        }
        return ret;
    }

    /**
     * 获取当前选中的出发时间
     * @return 选中的时间，句柄为空时返回0
     */
    public long selectedTime() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[selectedTime]");
            }
            return nativeSelectedTime(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[selectedTime] Handle is null");
            }
        }
        // Reached only when the handle is 0; callers can't tell this from a native result of 0.
        return 0;
    }

    /**
     * 获取指定出发时间的eta
     *
     * @param utcTimestamp 指定时间
     * @return  utcTimestamp 所对应的 eta
     */
    public int etaAtTime(long utcTimestamp) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[selectedTime]  = " + utcTimestamp);
            }
            return nativeEtaAtTime(mHandle, utcTimestamp);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[selectedTime] Handle is null");
            }
        }
        return 0;
    }

    /**
     * 判断是否正在规划未来出发路线
     */
    public boolean isRouting() {
        // Defaults to false, so an uncreated or released planner reports that it isn't routing.
        boolean isRouting = false;
        if (mHandle != 0) {
            isRouting = nativeIsRouting(mHandle);
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[isRouting] = " + isRouting);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isRouting] Handle is null");
            }
        }
        return isRouting;
    }

    /**
     * DepartInFutureRouter释放
     */
    public void release() {
        if (mHandle != 0) {
            // The native object is freed before the handle is zeroed; a second release call finds
            // 0 and only logs.
            nativeRelease(mHandle);
            mHandle = 0;
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[release] ");
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[release] Handle is null");
            }
        }
    }

    /**
     * 添加DepartInFutureRouter监听器
     */
    public void addListener(Listener listener) {
        // CopyOnWriteArrayList keeps duplicates, so adding the same listener twice makes it
        // receive each callback twice.
        mListeners.add(listener);
    }

    /**
     * 删除DepartInFutureRouter监听器
     */
    public void removeListener(Listener listener) {
        // Removes only the first occurrence of a listener that was added more than once.
        mListeners.remove(listener);
    }

    /**
     * 创建未来出发规划对象
     */
    private static native long nativeCreate(long handle, InnerListener innerListener);
    /**
     * @param handle {@link DepartInFutureRouter}对象指针
     * @param utcTimestamp 指定时间
     * @return int
     */
    private static native int nativeSelectWithTime(long handle, long utcTimestamp);

    /**
     * 获取选中的出发时间
     * @param handle {@link DepartInFutureRouter}对象指针
     * @return 选中的时间
     */
    private static native long nativeSelectedTime(long handle);

    /**
     * 获取指定时间的eta
     * @param handle {@link DepartInFutureRouter}对象指针
     * @param utcTimestamp 指定的时间
     */
    private static native int nativeEtaAtTime(long handle, long utcTimestamp);

    /**
     * 判断是否正在规划未来出发路线中
     * @param handle {@link DepartInFutureRouter}对象指针
     * @return boolean
     */
    private static native boolean nativeIsRouting(long handle);

    /**
     *释放规划未来出发对象
     * @param handle {@link DepartInFutureRouter}对象指针
     */
    private static native void nativeRelease(long handle);
}
