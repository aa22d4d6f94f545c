/*
 * Hands a payload to NativeEnv as an Android Message and blocks the calling thread until another
 * party signals completion, then returns an int result. Each sendToMainThread overload puts this
 * instance inside Message.obj and waits on this object's monitor until mNotified is true. Nothing
 * in this class sets the flag to true, so the message handler must set it, store a result through
 * setReturnValue and notify this object. Nothing here resets the flag either, so a second call on
 * the same instance returns at once.
 */
package com.talrirex.minenavi.mapdal;

import android.os.Message;

final class RunFunctionInMainThread {

    private static final String TAG = "[RunFunctionInMainThread]";
    protected volatile boolean mNotified = false;
    private int mReturnValue = 0;
    private boolean mInJava = false;

    RunFunctionInMainThread() {
        mNotified = false;
        mReturnValue = 0;
        mInJava = false;
    }

    RunFunctionInMainThread(boolean inJava) {
        mNotified = false;
        mReturnValue = 0;
        mInJava = inJava;
    }


    protected int sendToMainThread(Object obj, Object userData) {
        if (MineNaviConfig.DEBUG)
            Logger.d(TAG, "Before RunFunctionInMainThread.sendToMainThread(obj)");
        // With mInJava false, obj must be a long[] or the cast throws ClassCastException, and
        // userData is not sent.
        if(mInJava) {
            Message msg = Message.obtain();
            msg.obj = new Object[]{obj, userData, this};
            NativeEnv.sendRunInMainThreadMessageInJava(msg);
            synchronized (this) {
                while (!mNotified) {
                    try {
                        // An interrupt is only printed and the loop waits again, so the caller
                        // stays blocked until it is notified.
                        this.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        else
            sendToMainThread((long[])obj);
        if (MineNaviConfig.DEBUG)
            Logger.d(TAG, "After RunFunctionInMainThread.sendToMainThread(obj)");
        return mReturnValue;
    }


    protected int sendToMainThread(long[] pointers) {
        if (MineNaviConfig.DEBUG)
            Logger.d(TAG, "Before RunFunctionInMainThread.sendToMainThread");
        Message msg = Message.obtain();
        msg.obj = new Object[]{pointers, this};
        NativeEnv.sendRunInMainThreadMessage(msg);
        synchronized (this) {
            while (!mNotified) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (MineNaviConfig.DEBUG)
            Logger.d(TAG, "After RunFunctionInMainThread.sendToMainThread");
        return mReturnValue;
    }

    protected int getReturnValue() {
        return mReturnValue;
    }

    protected void setReturnValue(int retVal) {
        mReturnValue = retVal;
    }
}
