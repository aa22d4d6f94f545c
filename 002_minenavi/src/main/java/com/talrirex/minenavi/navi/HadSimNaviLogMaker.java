/*
 * Wraps a native maker that writes a simulated navigation log for a route to a file. The
 * constructor allocates the native object with an inner listener. Each integer state that listener
 * receives, one of the SimNaviLogState codes, is relayed to every Listener added here under the
 * onPathPointLogStateUpdated name. makeSimNaviLogWithRouteBase passes the route base handle and
 * the file path to native code, and does nothing when allocation returned zero. The native object
 * is freed only from finalize.
 */
package com.talrirex.minenavi.navi;

import android.util.Log;

import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;
import java.util.List;

class HadSimNaviLogMaker {
    private static final String TAG = "HadSimNaviLogMaker";

    /**
     * Codes 1 to 3 mark progress through making and writing the log, and codes 4 to 8 name the
     * ways it can fail.
     */
    public static class SimNaviLogState {
        /**
         * 无状态
         */
        public final static int none = 0;

        /**
         * 开始制作日志
         */
        public final static int startMaking = 1;

        /**
         * 开始日志文件写入
         */
        public final static int startWriting = 2;

        /**
         * 完成日志制作
         */
        public final static int finishWriting = 3;

        /**
         * 地图下载失败
         */
        public final static int downloadTileFailed = 4;

        /**
         * 内部数据更新失败
         */
        public final static int updateGridDataFailed = 5;

        /**
         * 过多数据需要处理
         */
        public final static int tooMuchTilesNeeded = 6;

        /**
         * 日志制作失败
         */
        public final static int makingLogFailed = 7;

        /**
         * 日志写入失败
         */
        public final static int writingLogFailed = 8;
    }

    public interface OnSimNaviLogMakerListener {
        void onSimNaviLogStateUpdated(int logState);
    }

    public interface Listener {
        void onPathPointLogStateUpdated(int logState);
    }

    private OnSimNaviLogMakerListener mInnerListener = new OnSimNaviLogMakerListener() {
        @Override
        public void onSimNaviLogStateUpdated(int logState) {
            // Reads mListeners only when a state arrives, by which time the field, declared
            // further down, has been initialized.
            for (HadSimNaviLogMaker.Listener listener : mListeners) {
                listener.onPathPointLogStateUpdated(logState);
            }
        }
    };

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    private List<Listener> mListeners = new ArrayList<>();


    private long mHandle = 0;

    public HadSimNaviLogMaker() {
        mHandle = nativeAlloc(mInnerListener);
    }

    public void makeSimNaviLogWithRouteBase(RouteBase routeBase, String filePath){
        if (mHandle != 0){
            nativeMakeSimNaviLogWithRouteBase(mHandle, routeBase.getRouteBase(), filePath);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (mHandle != 0) {
            long temp = mHandle;
            // The handle is cleared before nativeRelease so the field never holds a freed handle.
            mHandle = 0;
            nativeRelease(temp);
        } else {
            if (MineNaviConfig.DEBUG) Log.d(TAG, "release: handle is null ");
        }
    }

    private static native long nativeAlloc(OnSimNaviLogMakerListener listener);

    private static native void nativeRelease(long handle);

    private static native void nativeMakeSimNaviLogWithRouteBase(long handle, long routeBaseHandle, String filePath);
}
