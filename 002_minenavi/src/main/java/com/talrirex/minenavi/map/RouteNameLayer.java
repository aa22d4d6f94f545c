/*
 * Wraps a native route name layer tied to a MineMap. The constructor allocates the native object
 * from the map's handle, setRouteOverlays hands it the native handles of the given Route objects,
 * setNeedsUpdate flags it for refresh, and release frees it. The native handle is the only state:
 * once it is zero, because allocation returned zero or release already ran, the setters only log
 * in debug builds. Allocation and both setters lock NativeEnv.SyncObject around their native
 * calls, and finalize calls release so the native object is freed on collection if release was not
 * called earlier.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

public class RouteNameLayer {
    private static final String TAG = "[RouteNameLayer]";

    private long mHandle = 0;         /// 句柄
    /**
     * Holds the last array given to setRouteOverlays, so the Route objects whose handles went to
     * native code stay reachable as long as this layer is.
     */
    private Route[] mRoutes;

    /**
     * C++函数申明
     */
    private static native long nativeAlloc(long mineMapHandle);
    private static native void nativeSetRouteOverlays(long handle, long[] routeOverlayHandles);
    private static native void nativeSetNeedsUpdate(long handle);
    private static native void nativeRelease(long handle);

    /**
     * 构造函数
     * @param mineMap MineMap
     */
    public RouteNameLayer(MineMap mineMap) {
        synchronized (NativeEnv.SyncObject) {
            mHandle = nativeAlloc(mineMap.getMineMapHandle());
        }
    }

    /**
     * 设置路线覆盖物
     * @param routes 路线数组
     */
    public void setRouteOverlays(Route[] routes) {
        if (this.mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.d(TAG, "[setRouteOverlays]");
            mRoutes = routes;
            // A null array is treated as empty, so native code gets a zero-length handle array;
            // three routes give a three-element array of their handles in the same order.
            int routeOverlayNum = (routes != null ? routes.length : 0);
            long[] routeOverlayHandles = new long[routeOverlayNum];
            for (int i = 0; i < routeOverlayNum; i++) {
                routeOverlayHandles[i] = routes[i].mHandle;
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSetRouteOverlays(mHandle, routeOverlayHandles);
            }
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[setRouteOverlays] handle is NULL!");
        }
    }

    /**
     * 设置变化
     */
    public void setNeedsUpdate() {
        if (this.mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.d(TAG, "[setNeedsUpdate]");
            synchronized (NativeEnv.SyncObject) {
                nativeSetNeedsUpdate(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[setNeedsUpdate] handle is NULL!");
        }
    }

    /**
     * 释放
     */
    protected void release() {
        if (this.mHandle != 0) {
            // The field is cleared before the native free, so a second release, such as finalize
            // after an explicit call, sees zero and frees nothing twice.
            long tempHandle = mHandle;
            this.mHandle = 0;
            if (MineNaviConfig.DEBUG) Logger.d(TAG, "[release] handle is "+tempHandle);
            nativeRelease(tempHandle);
        }
    }

    /**
     * 析构函数
     * @throws Throwable
     */
    @Override
    protected void finalize() throws Throwable {
        this.release();
        super.finalize();
    }
}
