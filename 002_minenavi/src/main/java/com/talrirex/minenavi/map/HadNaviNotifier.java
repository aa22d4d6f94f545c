/*
 * Wraps a native navigation status notifier. nativeAlloc receives an inner listener, and each
 * event native code reports (a HadNaviEvent code plus an untyped payload) is relayed to the
 * registered Listeners in registration order. Other calls switch the notifier on or off, choose
 * whether online route results are used, ask whether the position lies in the HAD area, and fetch
 * a probe result wrapped in HadProbeResult. None of the native calls here take
 * NativeEnv.SyncObject.
 */
package com.talrirex.minenavi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * 高精导航状态通知
 *
 */
class HadNaviNotifier {

    /**
     * Codes delivered as eventType. The type of extraData is decided by native code and is not
     * checked here.
     */
    public static class HadNaviEvent {
        public static final int none = 0;
        public static final int naviStart = 1;
        public static final int naviEnd = 2;
        public static final int enterHadArea = 3;
        public static final int leaveHadArea = 4;
        public static final int progressUpdated = 5;

        // 收到新路线
        public static final int newRouteTaken = 6;
    }

    public interface Listener {

        /**
         * Had导航事件
         *
         * @param eventType HadNaviEvent
         * @param extraData Object
         */
        void hadNaviEventReceived(int eventType, Object extraData);
    }

    public interface InnerListener {
        /**
         * Had导航事件
         *
         * @param eventType HadNaviEvent
         * @param extraData Object
         */
        void hadNaviEventReceived(int eventType, Object extraData);
    }

    private long mHandle = 0;
    /**
     * Holds each listener at most once, because addListener checks contains first.
     */
    private List<Listener> mListeners = new ArrayList<>();
    /**
     * Kept in a field so it stays reachable while native code holds it; it walks mListeners in
     * registration order.
     */
    private InnerListener mInnerListener = new InnerListener() {
        @Override
        public void hadNaviEventReceived(int eventType, Object extraData) {
            for (Listener listener : mListeners) {
                listener.hadNaviEventReceived(eventType, extraData);
            }
        }
    };

    private static native long nativeAlloc(InnerListener listener);

    private static native void nativeEnable(long mHandle, boolean enable);

    private static native boolean nativeLocatedInHadArea(long mHandle);

    private static native void nativeSetUseOnlineRouteResult(long mHandle, boolean enable);

    private static native long nativeGetHadProbeResult(long mHandle);

    private static native void nativeRelease(long mHandle);

    public HadNaviNotifier() {
        if (mHandle == 0) {
            mHandle = nativeAlloc(mInnerListener);
        }
    }

    public void enable(boolean enable) {
        if (mHandle != 0) {
            nativeEnable(mHandle, enable);
        }
    }

    public void setUseOnlineRouteResult(boolean enable) {
        if (mHandle != 0) {
            nativeSetUseOnlineRouteResult(mHandle, enable);
        }
    }

    public boolean locatedInHadArea() {
        if (mHandle != 0) {
            return nativeLocatedInHadArea(mHandle);
        }
        return false;
    }

    /**
     * contains compares with equals, so a listener equal to one already present is not added.
     */
    public void addListener(Listener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    /**
     * Always returns a non-null object. If nativeAlloc returned 0, its handle stays 0 and its
     * getHadTrips then returns null.
     */
    public HadProbeResult getHadProbeResult() {
        HadProbeResult hadProbeResult = new HadProbeResult();
        if (mHandle != 0) {
            long probeResultPtr = nativeGetHadProbeResult(mHandle);
            hadProbeResult.setHandle(probeResultPtr);
            return hadProbeResult;
        }
        return hadProbeResult;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (mHandle != 0) {
            long temp = mHandle;
            mHandle = 0;
            nativeRelease(temp);
        }
    }
}
