package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.concurrent.CopyOnWriteArrayList;

/*! 轨迹记录器 */
class TripRecorder {
    private static final String TAG = "[TripRecorder]";

    private CopyOnWriteArrayList<TripEventHandler> mEventHandlers = new CopyOnWriteArrayList<>();
    private long mTripRecorderPtr = 0;

    //记录相关的事件：开始，结束，取消
    public class TripEvent {
        public static final int begin = 0;
        public static final int end = 1;
        public static final int cancel = 2;
    }

    public interface TripEventHandler {
        /*! 通知行程事件
          event 行程事件标识
          data 事件相关的数据，可以为空
         */
        void onTripEvent(int event, Object data);
    }

    /**
     * This is the single handler given to native code. It copies each event to every registered
     * handler; the list is copy-on-write, so a handler may be added or removed during dispatch.
     */
    private TripEventHandler mInnerListener = new TripEventHandler() {
        @Override
        public void onTripEvent(int event, Object data) {
            for (TripEventHandler handler : mEventHandlers) {
                handler.onTripEvent(event, data);
            }
        }
    };

    private static native long nativeCreate(TripEventHandler nativeEventHandler);

    private static native void nativeDestory(long ptr);

    public TripRecorder() {
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[nativeCreate]");
        }
        // The pointer is kept until finalize, and nothing else here frees it.
        mTripRecorderPtr = nativeCreate(mInnerListener);
    }

    public void addEventHandler(TripEventHandler eventHandler) {
        mEventHandlers.add(eventHandler);
    }

    public void removeEventHandler(TripEventHandler eventHandler) {
        mEventHandlers.remove(eventHandler);
    }

    @Override
    protected void finalize() throws Throwable {
        // Handlers are cleared first, so no event reaches them while the native recorder is being
        // destroyed.
        mEventHandlers.clear();
        nativeDestory(mTripRecorderPtr);
        super.finalize();
    }
}
