/*
 * Wraps a native en-route POI search request that is identified by a long handle. The protected
 * constructor creates the native object, while the public one takes an existing handle as is. Each
 * Java accessor checks the handle for zero first and, when it is zero, skips the native call and
 * returns null or 0, logging only when MineNaviConfig.DEBUG is set. release frees the native
 * object and zeroes the handle, and finalize calls release as a last resort.
 */
package com.talrirex.minenavi.poiquery;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

class EnroutePoiSearchRequest {

    private static final String TAG = "[EnroutePoiSearchRequest]";
    
    /**
     * Zero means no native object is attached; every Java accessor here tests this before calling
     * native code.
     */
    protected long mHandle = 0;

    private static native long nativeCreate();
    private static native void nativeRelease(long handle);
    private static native void nativeSetKeyword(long handle, String keyword);
    private static native String nativeGetKeyword(long handle);
    private static native void nativeSetMaxPoiCount(long handle, int maxPoiCount);
    private static native int nativeGetMaxPoiCount(long handle);
    protected static native void nativeSetStartDistance(long handle, int startDistance);
    protected static native int nativeGetStartDistance(long handle);
    protected static native void nativeSetRouteLinks(long handle, long[] rl);
    protected static native void nativeSetRouteLinksWithRouteBase(long handle, long route);
    protected static native void nativeSetCarPosition(long handle, int x, int y);

    protected static native void nativeSetEnrouteSearchWidth(long handle, int enrouteSearchWidth);
    protected static native int nativeGetEnrouteSearchWidth(long handle);
    protected static native void nativeSetEnrouteSearchDistance(long handle, int enrouteSearchDistance);
    protected static native int nativeGetEnrouteSearchDistance(long handle);
    protected static native void nativeEnableEnrouteSearchCompensation(long handle, boolean compensation);
    protected static native boolean nativeEnrouteSearchCompensationEnabled(long handle);
    protected static native void nativeSetSearchRadius(long handle, int radius);
    protected static native int nativeGetSearchRadius(long handle);
    protected static native void nativeSetRoute(long handle, long route);
    protected static native void nativeAddKeyValueParam(long handle, String key, String value);

    protected EnroutePoiSearchRequest() {
        // If nativeCreate returns 0, the wrapper stays in the state where setters do nothing and
        // getters return defaults.
        mHandle = nativeCreate();
    }

    /**
     * The given handle is stored unchanged, so release and finalize on this wrapper will also pass
     * it to nativeRelease.
     */
    public EnroutePoiSearchRequest(long request) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, this + "[init] EnroutePoiSearchRequest constructor");
        }
        mHandle = request;
    }

    /**
     * Returns 0 once release has run.
     */
    protected long getHandle() {
        return mHandle;
    }

    protected void setKeyword(String keyword) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setKeyword] keyword = " + keyword);
            }
            nativeSetKeyword(mHandle, keyword);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setKeyword] handle = NULL");
            }
        }
    }

    protected String getKeyword() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getKeyword]");
            }
            return nativeGetKeyword(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getKeyword] handle = NULL");
            }
        }
        // Null is returned when there is no handle.
        return null;
    }

    /**
     * The count is passed to native code without any range check here.
     */
    protected void setMaxPoiCount(int maxPoiCount) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setMaxPoiCount] maxPoiCount = " + maxPoiCount);
            }
            nativeSetMaxPoiCount(mHandle, maxPoiCount);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setMaxPoiCount] handle = NULL");
            }
        }
    }

    protected int getMaxPoiCount() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getMaxPoiCount]");
            }
            return nativeGetMaxPoiCount(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getMaxPoiCount] handle = NULL");
            }
        }
        // 0 is also the no-handle value, so a stored count of 0 cannot be told apart from a
        // released request.
        return 0;
    }

    protected void addKeyValueParam(String key, String value) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[addKeyValueParam] key = " + key + " value = " + value);
            }
            nativeAddKeyValueParam(mHandle, key,value);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[addKeyValueParam] handle = NULL");
            }
        }
    }


    /**
     * Zeroing the handle after nativeRelease makes a second release, or the later finalize, skip
     * the native call.
     */
    protected void release () {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[release] handle is " + mHandle);
            }
            nativeRelease(mHandle);
            mHandle = 0;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[release] invalid handle!");
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // When release was already called explicitly, this call only logs a warning in debug
        // builds.
        release ();
        super.finalize();
    }

}
