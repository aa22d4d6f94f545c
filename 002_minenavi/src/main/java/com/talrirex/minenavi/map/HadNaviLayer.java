/*
 * Wraps a native navigation layer attached to a map and relays its car-position updates to Java
 * listeners. nativeAlloc receives an inner listener, and native code calls it with the car point,
 * heading and height. The inner listener forwards each update to every registered Listener. Show,
 * hide, base height and per-type obstacle limits are forwarded to native code only when a handle
 * exists, and none of these calls take NativeEnv.SyncObject. The native layer is released in
 * finalize.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.NdsPoint;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 高精路径规划图层
 *
 */
class HadNaviLayer {

    /**
     * Public callback interface; instances are registered with addListener.
     */
    public interface Listener {
        void onHadNaviLayerOnCarUpdated(NdsPoint point, float heading, float carHeight);
    }

    /**
     * Same signature as Listener, but only the private instance below is handed to native code.
     */
    public interface OnInnerListener {
        void onHadNaviLayerOnCarUpdated(NdsPoint point, float heading, float carHeight);
    }

    /**
     * 高精地图渲染障碍物类型
     */
    public static class HadRenderObstacleType {
        /**
         * Codes for the type argument of setObstacleCountLimit; max is one above bus (7).
         */
        public static final int none = 0;
        public static final int car = 1;
        public static final int bike = 2;
        public static final int motorbike = 3;
        public static final int truck = 4;
        public static final int triangleWarningSign = 5;
        public static final int cone = 6;
        public static final int bus = 7;
        public static final int max = 8;
    }

    private long mHandle = 0;
    /**
     * Duplicates are kept, so a listener added twice is called twice per update, and
     * removeListener drops one copy.
     */
    private List<Listener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * HadNaviLayer
     *
     * @param mineMap mineMap
     */
    public HadNaviLayer(MineMap mineMap) {
        // Field initializers run before the constructor body, so mOnInnerListener is already set
        // here even though it is declared further down.
        mHandle = nativeAlloc(mineMap.getMineMapHandle(), mOnInnerListener);
    }

    /**
     * Held in a field so the object handed to native code stays reachable for as long as this
     * layer is.
     */
    private OnInnerListener mOnInnerListener = new OnInnerListener() {

        @Override
        public void onHadNaviLayerOnCarUpdated(NdsPoint point, float heading, float carHeight) {
            // The list is copy-on-write, so listeners may be added or removed from inside a
            // callback.
            for (HadNaviLayer.Listener listener : mListeners) {
                listener.onHadNaviLayerOnCarUpdated(point, heading, carHeight);
            }
        }

    };

    private static native long nativeAlloc(long mineMap, OnInnerListener listener);

    private static native void nativeShow(long mHandle);

    private static native void nativeHide(long mHandle);

    private static native void nativeSetHadBaseHeight(long mHandle, float baseHeight);

    private static native void nativeSetObstacleCountLimit(long mHandle, int type, int count);

    private static native void nativeHadNaviSpeaker(boolean isNeedSpeak);

    private static native void nativeRelease(long mHandle);

    /**
     * Add listener
     *
     * @param listener Listener
     */
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    /**
     * Remove listener
     *
     * @param listener Listener
     */
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    /**
     * Show
     */
    public void show() {
        if (mHandle != 0) {
            nativeShow(mHandle);
        }
    }

    /**
     * Hide
     */
    public void hide() {
        if (mHandle != 0) {
            nativeHide(mHandle);
        }
    }

    /**
     * Set base height
     *
     * @param baseHeight float
     */
    public void setBaseHeight(float baseHeight) {
        if (mHandle != 0) {
            nativeSetHadBaseHeight(mHandle, baseHeight);
        }
    }

    /**
     * Set obstacle count limit
     *
     * @param type  HadRenderObstacleType
     * @param count int
     */
    public void setObstacleCountLimit(int type, int count) {
        // type is a HadRenderObstacleType code; neither it nor count is checked here.
        if (mHandle != 0) {
            nativeSetObstacleCountLimit(mHandle, type, count);
        }
    }

    /**
     * Static native call with no layer handle, so it runs even when mHandle is 0.
     */
    public void enableHadNaviSpeaker(boolean isNeedSpeak) {
        nativeHadNaviSpeaker(isNeedSpeak);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // The handle is copied and zeroed before release, so the field never holds a freed
        // pointer.
        if (mHandle != 0) {
            long temp = mHandle;
            mHandle = 0;
            nativeRelease(temp);
        }
    }
}
