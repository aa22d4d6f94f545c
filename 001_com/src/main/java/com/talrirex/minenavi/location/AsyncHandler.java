package com.talrirex.minenavi.location;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs work off the main thread, one task after another on a single background thread.
 */
final class AsyncHandler {

    /**
     * The thread starts when the class is first used and is never quit here, so posted work runs
     * in order for the life of the process.
     */
    private static final HandlerThread mThread = new HandlerThread("AsyncHandler");
    private static final Handler mHandler;

    static {
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    private AsyncHandler() {
    }

    /**
     * Queues the runnable on the background thread.
     */
    static void post(Runnable r) {
        mHandler.post(r);
    }
}
