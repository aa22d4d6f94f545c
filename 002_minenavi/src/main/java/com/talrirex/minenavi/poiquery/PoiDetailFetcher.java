/*
 * Wraps one native POI detail fetcher, reached through the long handle from nativeCreate. The
 * native side is given mInnerPoiDetailFetcherListener at creation and reports through it; that
 * listener forwards each errorCode and param pair to every listener registered with
 * addPoiDetailFetcherListener. Every native call is guarded by mHandle != 0, so after destroy the
 * setters and queries do nothing and the getters return -1 or null. The native object is released
 * by destroy, called directly or from finalize.
 */
package com.talrirex.minenavi.poiquery;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * POI详情查询
 */

class PoiDetailFetcher {

    /**
     * Passed to native code as the single callback; it holds no state and fans each event out to
     * the external listeners in the order they were added.
     */
    private PoiDetailFetcherListener mInnerPoiDetailFetcherListener = new PoiDetailFetcherListener() {
        @Override
        public void onPoiDetailFetcher(int errorCode, Object param) {
            // The list is copy-on-write, so a listener may be added or removed from inside a
            // callback.
            for (PoiDetailFetcherListener poiDetailFetcherListener : mExternalPoiDetailFetcherListeners) {
                poiDetailFetcherListener.onPoiDetailFetcher(errorCode, param);
            }
        }
    };
    private static final String TAG = "[PoiDetailFetcher]";
    /**
     * 0 means no native object, either because none was created or because destroy has run.
     */
    private long mHandle = 0;
    /**
     * Cached wrapper for the result handle stored in mPoiSearchResultHandle; updateResult compares
     * against that handle to decide whether a new wrapper is needed.
     */
    private PoiSearchResult mPoiSearchResult = null;
    private long mPoiSearchResultHandle = 0;
    private CopyOnWriteArrayList<PoiDetailFetcherListener> mExternalPoiDetailFetcherListeners = new CopyOnWriteArrayList<>();

    protected class Event {
        protected final static int queryStarted = 1;
        protected final static int queryCancelled = 2;
        protected final static int queryFailed = 3;
        protected final static int querySucceeded = 4;

    }

    protected interface PoiDetailFetcherListener {
        void onPoiDetailFetcher(int errorCode, Object param);
    }

    private static native long nativeCreate(PoiDetailFetcher thisObj, PoiDetailFetcherListener poiDetailFetcherListener);

    private static native void nativeDestroy(long nativeHandle);

    private static native void nativeSetDataPreference(long nativeHandle, int dataPreference);

    private static native int nativeGetDataPreference(long nativeHandle);

    private static native void nativeSetUrl(long nativeHandle, String url);

    private static native String nativeGetUrl(long nativeHandle);

    private static native void nativeQuery(long nativeHandle, long poiDetailRequestHandle);

    private static native void nativeQueryByCompoundId(long nativeHandle, int compoundId);

    private static native void nativeQueryByMapbarIdAndAdminCode(long nativeHandle, int mapbarId, int adminCode);

    protected PoiDetailFetcher() {
        // The native object must exist before the preference is applied, because setDataPreference
        // does nothing while mHandle is 0.
        mHandle = nativeCreate(this, mInnerPoiDetailFetcherListener);

        // Forced offline wins over the configured preference: with preference 1 and isForceOffline
        // true, this first branch sets 0. A preference other than 0 or 1 leaves the native default
        // untouched.
        if (SDKInitializer.getDataPreference() == 0 || SDKInitializer.isForceOffline()) {
            setDataPreference(0);
        } else if (SDKInitializer.getDataPreference() == 1) {
            setDataPreference(1);
        }
    }

    private void updateResult(long poiResultHandle) {
        // A new PoiSearchResult is built only when the handle changes, so repeated reports of the
        // same handle keep returning the same wrapper from getSearchResult.
        if (mPoiSearchResultHandle != poiResultHandle) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "");
            }

            mPoiSearchResult = new PoiSearchResult(poiResultHandle);
            mPoiSearchResultHandle = poiResultHandle;
        }
    }

    /**
     * Returns null until updateResult has received a handle.
     */
    public PoiSearchResult getSearchResult() {
        return mPoiSearchResult;
    }

    public void setDataPreference(int dataOption) {

        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[setDataPreference] dataPreference = " + dataOption);
            }

            nativeSetDataPreference(mHandle, dataOption);
        }
    }

    protected int getDataPreference() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[getDataPreference]");
            }

            return nativeGetDataPreference(mHandle);
        }
        return -1;
    }

    protected void setUrl(String url) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[setUrl] url = " + url);
            }

            nativeSetUrl(mHandle, url);
        }
    }

    protected String getUrl() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[getUrl]");
            }

            return nativeGetUrl(mHandle);
        }
        return null;
    }

    protected void query(PoiDetailRequest poiDetailRequest) {
        if (mHandle != 0) {
            // poiDetailRequest must be non-null because its handle is read here; a request without
            // a native object passes handle 0.
            nativeQuery(mHandle, poiDetailRequest.getHandle());

        }
    }

    protected void queryByCompoundId(int compoundId) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[queryByCompoundId] compoundId = " + compoundId);
            }

            nativeQueryByCompoundId(mHandle, compoundId);
        }
    }

    protected void queryByMapbarIdAndAdminCode(int mapbarId, int adminCode) {

        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[queryByCompoundId] mapbarId = " + mapbarId + "，adminCode = " + adminCode);
            }

            nativeQueryByMapbarIdAndAdminCode(mHandle, mapbarId, adminCode);
        }
    }

    protected void addPoiDetailFetcherListener(PoiDetailFetcherListener poiDetailFetcherListener) {
        // Null is ignored; the same listener added twice is stored twice and called twice per
        // event.
        if (poiDetailFetcherListener != null) {
            mExternalPoiDetailFetcherListeners.add(poiDetailFetcherListener);
        }
    }

    protected void removePoiDetailFetcherListener(PoiDetailFetcherListener poiDetailFetcherListener) {
        if (poiDetailFetcherListener != null) {
            // Removes only the first matching entry, so a listener added twice must be removed
            // twice.
            mExternalPoiDetailFetcherListeners.remove(poiDetailFetcherListener);

        }
    }

    protected void destroy() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[destroy]");
            }

            nativeDestroy(mHandle);
            // Zeroing the handle keeps later calls, including the one from finalize, away from the
            // released native object.
            mHandle = 0;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        destroy();
    }
}
