/*
 * Wraps a native route detail browser built from a RouteBase handle and gives paged access to its
 * detail items. loadMore asks for more items, isLoading and hasMore report progress, and
 * getDetailItemAtIndex reads what has been loaded. Load completions arrive through the inner
 * listener handed to nativeCreate, which passes them on to every external listener added here.
 * Each instance joins a static registry in its constructor so releaseAll can destroy every live
 * browser. release leaves the registry, destroys the native object and zeroes the handle, after
 * which the query methods return -1, null or false and loadMore does nothing.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.DataUpdateObjectsManager;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class HadRouteDetailBrowser {
    /**
     * 路线详情加载完成监听
     */
    public interface HadRouteDetailBrowserLoadedListener {
        /**
         * 事件回调
         * 
         * @param beforeLoadedNum 本次加载前已加载的条目数
         * @param newLoadedNum
         * @param mayHasMore 当前是否有更多的详情条目可供加载
         */
        public void onHadRouteDetailBrowserLoaded(int beforeLoadedNum, int newLoadedNum, boolean mayHasMore);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when it
     * is passed to nativeCreate. It reads the external list only when a callback fires.
     */
    private HadRouteDetailBrowserLoadedListener mInnerHadrouteDetailBrowserLoadedListener = new HadRouteDetailBrowserLoadedListener() {

        @Override
        public void onHadRouteDetailBrowserLoaded(int beforeLoadedNum, int newLoadedNum, boolean mayHasMore) {
            // The list is copy-on-write, so a listener may be added or removed from inside a
            // callback.
            for (HadRouteDetailBrowserLoadedListener hadrouteDetailBrowserLoadedListener : mExternalHadRouteDetailBrowserLoadedListeners) {
                hadrouteDetailBrowserLoadedListener.onHadRouteDetailBrowserLoaded(beforeLoadedNum, newLoadedNum,
                        mayHasMore);
            }

        }
    };

    private final String TAG = "RouteDetailBrowser";

    /**
     * Zero means there is no native object, either because creation returned zero or because
     * release has run. Every method checks it before calling native code.
     */
    private long mHandle = 0;

    private CopyOnWriteArrayList<HadRouteDetailBrowserLoadedListener> mExternalHadRouteDetailBrowserLoadedListeners = new CopyOnWriteArrayList<HadRouteDetailBrowserLoadedListener>();

    public HadRouteDetailBrowser(RouteBase routeBase) {
        // Hands native code the route base handle and the inner listener whose callback fans out
        // to the external listeners.
        mHandle = nativeCreate(routeBase.getRouteBase(), mInnerHadrouteDetailBrowserLoadedListener);
        synchronized (mHadDetailBrowsers) {
            mHadDetailBrowsers.add(this);
        }
        if (MineNaviConfig.DEBUG) {
            // Debug builds register this object as a reader, paired with unlockForReading in
            // release.
            DataUpdateObjectsManager.lockForReading(this, "handle is " + mHandle + ", routeBase is " + routeBase);
        }
    }

    public int getLoadedDetailItemNumber() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[getLoadedDetailItemNumber]");
            }
            return nativeGetLoadedDetailItemNumber(mHandle);
        }
        // -1 tells a released browser apart from one that has loaded zero items.
        return -1;
    }

    public RouteDetailItem getDetailItemAtIndex(int index) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[getDetailItemAtIndex] index = " + index);
            }
            return nativeGetDetailItemAtIndex(mHandle, index);
        }
        return null;
    }

    public void loadMore(int num) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[loadMore] num = " + num);
            }
            nativeLoadMore(mHandle, num);
        }
    }

    public boolean isLoading() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[isLoading]");
            }
            return nativeIsLoading(mHandle);
        }
        return false;
    }

    public boolean hasMore() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[hasMore]");
            }
            return nativeHasMore(mHandle);
        }
        return false;
    }

    public void addRouteDetailBrowserLoadedListener(HadRouteDetailBrowserLoadedListener HadrouteDetailBrowserLoadedListener) {
        mExternalHadRouteDetailBrowserLoadedListeners.add(HadrouteDetailBrowserLoadedListener);
    }

    public void removeRouteDetailBrowserLoadedListener(
            HadRouteDetailBrowserLoadedListener hadrouteDetailBrowserLoadedListener) {
        mExternalHadRouteDetailBrowserLoadedListeners.remove(hadrouteDetailBrowserLoadedListener);
    }

    public void release() {
        synchronized (mHadDetailBrowsers) {
            mHadDetailBrowsers.remove(this);
        }
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                DataUpdateObjectsManager.unlockForReading(this);
                Logger.i(TAG, "[release]");
            }
            nativeDestroy(mHandle);
            // Zeroing the handle makes later release calls, including the one from finalize, skip
            // nativeDestroy.
            mHandle = 0;
        }
    }

    public static void releaseAll() {
        // Iterates a snapshot because each release call removes its browser from the registry,
        // which would break iteration over the registry itself.
        ArrayList<HadRouteDetailBrowser> detailBrowsers = new ArrayList<>(mHadDetailBrowsers);
        for (HadRouteDetailBrowser browsers: detailBrowsers) {
            browsers.release();
        }
        synchronized (mHadDetailBrowsers) {
            // Empties the registry, including any browser added after the snapshot was taken.
            mHadDetailBrowsers.clear();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Frees the native object at collection time if release was never called. After an earlier
        // release this only tries to remove an absent entry.
        release();
    }

    private static native long nativeCreate(long routeBase, HadRouteDetailBrowserLoadedListener listener);

    private static native void nativeDestroy(long handle);

    private static native int nativeGetLoadedDetailItemNumber(long handle);

    private static native RouteDetailItem nativeGetDetailItemAtIndex(long handle, int index);

    private static native void nativeLoadMore(long handle, int num);

    private static native boolean nativeIsLoading(long handle);

    private static native boolean nativeHasMore(long handle);

    /**
     * Static registry of live browsers, guarded by synchronizing on the list itself.
     */
    private final static ArrayList<HadRouteDetailBrowser> mHadDetailBrowsers = new ArrayList<>();
}
