/*
 * Records POI-related user actions, such as new sessions, searches, route-to and select events,
 * and clears, into a native log allocated by the constructor and addressed through mHandle. The
 * add methods forward their arguments, reducing points to x and y and POI or result objects to
 * their native handles. flush and deleteAll act on the log as a whole. After release frees the
 * native log and zeroes mHandle, every method does nothing beyond a debug log.
 */
package com.talrirex.minenavi.poiquery;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.BasePoiItem;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

// App运行中，POI相关用户操作日志
class PoiActionLog {

    /**
     * volatile so that a zero written by release on one thread is visible to other threads;
     * nonzero means the native log is still allocated.
     */
    private volatile long mHandle = 0;
    private static final String TAG = "[PoiActionLog]";

    private static native long nativeAlloc();
    private static native void nativeFree(long handle);
    private static native void nativeDeleteAll(long handle);
    private static native void nativeAddActionNewSession(long handle);
    private static native void nativeAddActionSearch(long handle,
            String keywords, int centerX, int centerY, long searchResultHandle);
    private static native void nativeAddActionRouteTo(long handle, long poiHandle);
    private static native void nativeAddActionSelect(long handle, long poiHandle);
    private static native void nativeAddActionClear(long handle);
    private static native void nativeFlush(long handle);

    public PoiActionLog() {
        mHandle = nativeAlloc();
    }

    /**
     * Copies the handle and zeroes mHandle before freeing, so any later call sees 0 and skips
     * native code; a second release only logs.
     */
    public void release() {
        if (mHandle != 0) {
            long temphandle = mHandle;
            mHandle = 0;
            nativeFree(temphandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[release] handle is NULL!");
            }
        }
    }

    /**
     * This clears all entries in the native log and keeps the handle, so later adds and flushes on
     * this object still work.
     */
    public void deleteAll() {
        if (mHandle != 0) {
            nativeDeleteAll(mHandle);
        } else {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "b[deleteAll] handle is NULL!");
        }
    }
    }

    /**
     * Forwards only the log handle; no session data comes from Java.
     */
    public void addActionNewSession() {
        if (mHandle != 0) {
            nativeAddActionNewSession(mHandle);
        } else {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[addActionNewSession] handle is NULL!");
        }
    }
    }

    /**
     * center and searchResult must be non-null while the handle is live, because their x, y and
     * getHandle values are read unconditionally in that branch.
     */
    public void addActionSearch(String keywords,
            Point center, PoiSearchResult searchResult) {
        if (mHandle != 0) {
            nativeAddActionSearch(mHandle, keywords, center.x, center.y,
                    searchResult.getHandle());
        } else {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[addActionSearch] handle is NULL!");
        }
    }
    }

    /**
     * Only the POI's native handle is logged; poi must be non-null while mHandle is nonzero.
     */
    public void addActionRouteTo(BasePoiItem poi) {
        if (mHandle != 0) {
            nativeAddActionRouteTo(mHandle, poi.getHandle());
        } else {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[addActionRouteTo] handle is NULL!");
        }
    }
    }

    /**
     * Same contract as addActionRouteTo: poi is reduced to its handle and must be non-null when
     * the log is live.
     */
    public void addActionSelect(BasePoiItem poi) {
        if (mHandle != 0) {
            nativeAddActionSelect(mHandle, poi.getHandle());
        } else {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[addActionSelect] handle is NULL!");
        }
    }
    }

    public void addActionClear() {
        if (mHandle != 0) {
            nativeAddActionClear(mHandle);
        } else {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[addActionClear] handle is NULL!");
        }
    }
    }

    /**
     * After release, this only logs in debug builds, so entries added before release are flushed
     * only if flush runs first.
     */
    public void flush() {
        if (mHandle != 0) {
            nativeFlush(mHandle);
        } else {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[flush] handle is NULL!");
        }
    }
    }

}
