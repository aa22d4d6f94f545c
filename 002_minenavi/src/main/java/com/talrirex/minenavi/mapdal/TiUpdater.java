/*
 * Forwards update control to native code through one lazily created instance. The first
 * getInstance call runs the private constructor, which calls nativeCreate once. After that,
 * listeners are added and removed by their native pointer, and the remaining methods pass their
 * arguments to, or return values from, matching native calls. In DEBUG builds each call is logged
 * at error level.
 */
package com.talrirex.minenavi.mapdal;

public class TiUpdater {
    private static final String TAG = "[TiUpdater]";

    /**
     * Class initialization of the holder makes nativeCreate run exactly once, on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        public static final TiUpdater instance = new TiUpdater();
    }

    public static TiUpdater getInstance() {
        return SingletonHolder.instance;
    }

    private TiUpdater() {
        if(MineNaviConfig.DEBUG)
            Logger.e(TAG, "[nativeCreate] started");
        nativeCreate();
    }

    public void addListener(TiListener listener) {
        if(MineNaviConfig.DEBUG)
            Logger.e(TAG, "[nativeAddListener] listener " + listener);
        // Registration goes by the pointer from the TiListener constructor, so removeListener
        // needs the same listener object; a null listener throws NullPointerException here.
        nativeAddListener(listener.getPointer());
    }

    public void removeListener(TiListener listener) {
        if(MineNaviConfig.DEBUG)
            Logger.e(TAG, "[nativeRemoveListener] listener " + listener);
        nativeRemoveListener(listener.getPointer());
    }

    public void setUrlHost(String host) {
        if(MineNaviConfig.DEBUG)
            Logger.e(TAG, "[setUrlBase] urlBase is " + host);

        nativeSetUrlHost(host);
    }

    public long getTimestamp() {
        long timestamp = nativeGetTimestamp();
        if(MineNaviConfig.DEBUG)
            Logger.e(TAG, "[getTimestamp] timestamp is " + timestamp);
        return timestamp;
    }

    /**
     * adminCode goes to native code unchanged, and the result is returned as the native side gives
     * it.
     */
    public long getCityUpdateTime(int adminCode) {
        long timestamp = nativeGetCityUpdateTime(adminCode);
        if(MineNaviConfig.DEBUG)
            Logger.e(TAG, "[getTimestamp] timestamp is " + timestamp);
        return timestamp;
    }

    public String getDebugInfo() {
        String timestamp = nativeGetDebugInfo();
        if(MineNaviConfig.DEBUG)
            Logger.e(TAG, "[getTimestamp] timestamp is " + timestamp);
        return timestamp;
    }

    public void enableUpdate(boolean isEnable) {
        if(MineNaviConfig.DEBUG)
            Logger.e(TAG, "[enableUpdate] enableUpdate is " + isEnable);
        nativeEnableUpdate(isEnable);
    }

    private static native void nativeCreate();
    private static native void nativeAddListener(long pointer);
    private static native void nativeRemoveListener(long pointer);
    private static native void nativeSetUrlHost(String host);
    private static native long nativeGetTimestamp();
    private static native long nativeGetCityUpdateTime(int adminCode);
    private static native String nativeGetDebugInfo();
    private static native void nativeEnableUpdate(boolean isEnable);
}
