/*
 * Native-backed request for the cities along one route, built from a RouteBase's handle. The
 * constructor passes a single internal listener to nativeAlloc; native code reports progress
 * through it with an Event code and a payload, which it forwards to every listener added with
 * addListener. The getters and the setter reach native state only while the handle is nonzero,
 * otherwise falling back to null or 0. EnrouteCityFetcher starts the request through
 * getRequestHandle, so releasing a request before startRequest hands the fetcher 0.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;
import java.util.List;

class EnrouteCityRequest {
    public interface EnrouteCityRequestEventListener {
        /**
         * 请求状态监听
         * @param _event 请求事件 Event
         * @param _pData 请求对象
         */
        void onEnrouteCityRequestEvent(int _event, Object _pData);
    }

    /**
     * Values for setExpectedStateLevel, from country at 0 down to district at 3; the setter passes
     * any int through without checking it.
     */
    public static class StateLevel {
        public static final int country = 0; // 请求国家级（全局）数据
        public static final int province = 1; // 请求省级数据
        public static final int city = 2; // 请求地市级数据
        public static final int district = 3; // 请求区县级数据
    }

    /**
     * Codes delivered as the first argument of onEnrouteCityRequestEvent.
     */
    public static class Event {
        public static final int none = 0;
        public static final int queryStarted = 1;
        public static final int queryCancelled = 2;
        public static final int queryFailed = 3;
        public static final int succeeded = 4;
    }

    private long mHandle = 0;
    private static final String TAG = "[EnrouteCityRequest]";
    /**
     * Plain ArrayList, iterated during native event dispatch and changed by addListener and
     * removeListener.
     */
    List<EnrouteCityRequestEventListener> mListeners = new ArrayList<>();

    private static native long nativeAlloc(long routeBase, EnrouteCityRequestEventListener listener);
    private static native String nativeGetFromCity(long handle);
    private static native String nativeGetToCity(long handle);
    private static native void nativeSetExpectedStateLevel(long handle, int level);
    private static native int nativeGetExpectedStateLevel(long handle);
    private static native void nativeRelease(long handle);

    public EnrouteCityRequest(RouteBase routeBase) {
        // mEnrouteCityRequestEventListener is set by a field initializer, and Java runs field
        // initializers before the constructor body whatever their textual order, so it is non-null
        // here.
        mHandle = nativeAlloc(routeBase.getRouteBase(), mEnrouteCityRequestEventListener);
    }

    EnrouteCityRequestEventListener mEnrouteCityRequestEventListener = new EnrouteCityRequestEventListener() {
        @Override
        public void onEnrouteCityRequestEvent(int _event, Object _pData) {
            // Forwards the event code and payload unchanged, in registration order; with no
            // listeners the event is dropped.
            for (EnrouteCityRequestEventListener enrouteCityRequestEventReceived : mListeners) {
                enrouteCityRequestEventReceived.onEnrouteCityRequestEvent(_event, _pData);
            }
        }
    };

    public String getFromCity() {
        if (mHandle != 0) {
            return nativeGetFromCity(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getFromCity] Uninitialized!");
            }
        }
        return null;
    }

    public String getToCity() {
        if (mHandle != 0) {
            return nativeGetToCity(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getToCity] Uninitialized!");
            }
        }
        return null;
    }

    public void setExpectedStateLevel(int level) {
        if (mHandle != 0) {
            nativeSetExpectedStateLevel(mHandle, level);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setExpectedStateLevel] Uninitialized!");
            }
        }
    }

    public int getExpectedStateLevel() {
        if (mHandle != 0) {
            return nativeGetExpectedStateLevel(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getExpectedStateLevel] Uninitialized!");
            }
        }
        // 0 is also the country level value, so a missing handle reads as country level.
        return 0;
    }

    public void release() {
        if (mHandle != 0) {
            long tmpHandle = mHandle;
            // Zeroed before the native free, so a later release or finalize finds 0 and won't free
            // it again.
            mHandle = 0;
            nativeRelease(tmpHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[release] Uninitialized!");
            }
        }
    }

    public void addListener(EnrouteCityRequestEventListener l) {
        mListeners.add(l);
    }

    public void removeListener(EnrouteCityRequestEventListener l) {
        mListeners.remove(l);
    }

    /**
     * Returns 0 after release; EnrouteCityFetcher.startRequest forwards this value as is.
     */
    protected long getRequestHandle() {
        return mHandle;
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }
}
