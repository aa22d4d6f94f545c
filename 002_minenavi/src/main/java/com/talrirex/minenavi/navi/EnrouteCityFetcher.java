/*
 * Thin wrapper around a native enroute-city fetcher: the constructor allocates it, setBaseUrl and
 * getBaseUrl configure it, and startRequest hands it the native handle of an EnrouteCityRequest to
 * run. Every method checks the handle first and only logs when it is 0; getBaseUrl then returns
 * null.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

/** 沿途城市请求器，封装Native实现。
 */
class EnrouteCityFetcher {
    private long mHandle = 0;
    private static final String TAG = "[EnrouteCityFetcher]";

    private static native long nativeAlloc();
    private static native void nativeSetBaseUrl(long handle, String baseUrl);
    private static native String nativeGetBaseUrl(long handle);
    private static native void nativeStartRequest(long handle, long request);
    private static native void nativeRelease(long handle);

    public EnrouteCityFetcher() {
        mHandle = nativeAlloc();
    }

    public void setBaseUrl(String baseUrl) {
        if (mHandle != 0) {
            nativeSetBaseUrl(mHandle, baseUrl);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setBaseUrl] Uninitialized!");
            }
        }
    }

    public String getBaseUrl() {
        if (mHandle != 0) {
            return nativeGetBaseUrl(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getBaseUrl] Uninitialized!");
            }
        }
        return null;
    }

    public void startRequest(EnrouteCityRequest request) {
        if (mHandle != 0) {
            // Passes the request's raw handle; if that request was already released the handle is
            // 0, and 0 is forwarded as is.
            nativeStartRequest(mHandle, request.getRequestHandle());
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[startRequest] Uninitialized!");
            }
        }
    }

    public void release() {
        if (mHandle != 0) {
            // The field is cleared before nativeRelease, so a second release or the finalizer sees
            // 0 and does not free the same native object again.
            long tmpHandle = mHandle;
            mHandle = 0;
            nativeRelease(tmpHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[release] Uninitialized!");
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Frees the native object when release was never called; after an explicit release this
        // only logs.
        release();
        super.finalize();
    }
}
