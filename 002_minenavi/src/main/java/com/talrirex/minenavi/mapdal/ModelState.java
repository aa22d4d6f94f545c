/*
 * Runs a nested message loop on the calling thread: begin() blocks in Looper.loop() until end()
 * posts a message whose handler throws, which ends the loop and is caught in begin(). Calls are
 * counted in two counters that move in opposite directions. Starting from 0/0, end() makes them 1
 * and -1, and when begin() returns it moves them back to 0 and 0. begin() enters the loop only
 * while the two counts are equal.
 */
package com.talrirex.minenavi.mapdal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 模态循环的状态
 */
@Deprecated
final class ModelState {
    private static final String TAG = "[ModelState]";

    /**
     * Throwing from handleMessage is the means of leaving Looper.loop(); any message sent to this
     * handler ends the loop.
     */
    private static final class ModelStateHandler extends Handler {
        public void handleMessage(Message msg) {
            throw new RuntimeException();
        }
    }

    private ModelStateHandler mHandler = null;
    private int mBeginCount = 0;
    private int mEndCount = 0;

    public ModelState() {
        mBeginCount = 0;
        mEndCount = 0;
    }

    public void begin() {
        if (MineNaviConfig.DEBUG) {
            NativeEnv.enforceMainThread();
        }

        if (mBeginCount == mEndCount) {
            try {
                // Created without a Looper argument, so it binds to the calling thread's looper,
                // which must exist.
                mHandler = new ModelStateHandler();
                // 阻塞在消息循环中，直到end()发出的消息抛出异常退出
                Looper.loop();

            } catch (RuntimeException e) {
                if (MineNaviConfig.DEBUG) {
                    Logger.d(TAG, "Quit the model dialog");
                }

                // Drops any queued end messages so none is left to throw later.
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }

        } else {
            // Reached when the counts differ; begin() then returns at once without blocking.
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[begin] -> mBeginCount = " + mBeginCount + "; mEndCount = " + mEndCount);
            }
        }

        // Runs whether or not the loop ran, undoing the change end() made to the counters.
        mEndCount--;
        mBeginCount++;
    }

    public void end() {
        mEndCount++;
        mBeginCount--;

        if (mHandler != null) {
            // Only sent while begin() has a handler; with none, end() only adjusts the counters.
            mHandler.sendEmptyMessage(0);
        }
    }
}
