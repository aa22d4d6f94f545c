package com.talrirex.minenavi.navi;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.concurrent.CopyOnWriteArrayList;

class TripRecorderV2 {

    /**
     * Trip 记录事件，{@link OnEventListener}
     */
    public class TripRecorderV2Event {
        public static final int unknown      = 0;
        public static final int tripBegan    = 1; //出行开始（采点中）
        public static final int tripEnded    = 2; //出行结束（等待上传）
        public static final int tripCancelled= 3; //出行取消（清除当前采点数据）
    }

    /**
     * Trip 记录事件通知
     */
    public interface OnEventListener {
        /**
         * Trip 记录事件
         * @param event Trip 记录事件 {@link TripRecorderV2Event}
         * @param data  事件附带数据，一般为 Trip 整个行程数据
         */
        void onEvent(int event, Object data);

        /**
         * 根据点，返回 POI name
         * @param point 一个点
         * @return 这个点对应的 POI 名称
         */
        String onGetPoiNameByPoint(Point point);
    };

    private static native long nativeAlloc(OnEventListener listener);
    private static native void nativeRelease(long handle);

    private long mHandle = 0;
    private static final String TAG = "[TripRecorderV2]";
    private CopyOnWriteArrayList<OnEventListener> mListenerList = new CopyOnWriteArrayList<>();

    /**
     * The single dispatcher given to native code. Native code sees only this object, so listeners
     * added or removed later still take effect without reallocating the handle.
     */
    private OnEventListener mOnListener = new OnEventListener() {
        @Override
        public void onEvent(int event, Object data) {
            // The list is copy-on-write, so a listener may be added or removed from inside
            // onEvent.
            for(OnEventListener listener : mListenerList) {
                listener.onEvent(event, data);
            }
        }

        @Override
        public String onGetPoiNameByPoint(Point point) {
            // 只询问第一个监听者
            for (OnEventListener listener : mListenerList){
                // Only the first listener is asked. Returns null when no listener is registered.
                return listener.onGetPoiNameByPoint(point);
            }
            return null;
        }
    };

    /**
     * Construct
     */
    public TripRecorderV2() {
        mHandle = nativeAlloc(mOnListener);
    }

    /**
     * 加 OnEventListener 监听
     */
    public void addListener(OnEventListener listener) {
        // Duplicates are kept, so a listener added twice gets every event twice. A single remove
        // drops only one copy.
        mListenerList.add(listener);
    }

    /**
     * 移除 OnEventListener 监听
     */
    public void removeListener(OnEventListener listener) {
        mListenerList.remove(listener);
    }

    /**
     * 显式 release
     */
    public void release() {
        if (mHandle != 0L) {
            // The handle is cleared before the native call, so a second release, including the one
            // from finalize, does nothing.
            long tempHandle = mHandle;
            mHandle = 0;
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[release] handle is " + tempHandle);
            }
            nativeRelease(tempHandle);
            // After release, the dispatcher is dropped and the handle stays zero, so this recorder
            // cannot be reused.
            mOnListener = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }
}
