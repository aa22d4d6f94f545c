/*
 * Drives a native log player: the constructor allocates it, and start plays the log at a path.
 * pause/resume, stop, playback speed and repeat playing control playback, while isPlaying,
 * isPaused and speed query it. Every native call is made while holding NativeEnv.SyncObject. Once
 * release has run, every method is a no-op and the queries return false or 0. finalize calls
 * release, so releasing explicitly beforehand does no harm.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.NativeEnv;

/**
 * 车道级导航采集日志
 *
 */
class HadLogPlayer {

    /**
     * Native player pointer; 0 before a successful alloc and after release.
     */
    private long mHandle = 0;

    private static native long nativeAlloc();

    private static native void nativeStart(long mHandle, String logPath);

    private static native boolean nativeIsPlaying(long mHandle);

    private static native void nativeStop(long mHandle);

    private static native void nativePause(long mHandle);

    private static native boolean nativeIsPaused(long mHandle);

    private static native void nativeResume(long mHandle);

    private static native void nativeSetSpeed(long mHandle, double factor);

    private static native double nativeSpeed(long mHandle);

    private static native void nativeRelease(long mHandle);

    private static native void nativeEnableRepeatPlaying(long mHandle, boolean enable);

    public HadLogPlayer() {
        synchronized (NativeEnv.SyncObject) {
            mHandle = nativeAlloc();
        }
    }

    /**
     * Start HadLogPlayer
     *
     * @param logPath log path
     */
    public void start(String logPath) {
        // A zero handle silently drops the request, so nothing here reports a failed nativeAlloc.
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeStart(mHandle, logPath);
            }
        }
    }

    /**
     * Is playing
     *
     * @return boolean
     */
    public boolean isPlaying() {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                return nativeIsPlaying(mHandle);
            }
        }
        return false;
    }

    /**
     * Stop playing
     */
    public void stop() {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeStop(mHandle);
            }
        }
    }

    /**
     * Pause
     */
    public void pause() {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativePause(mHandle);
            }
        }
    }

    /**
     * Is paused
     *
     * @return boolean
     */
    public boolean isPaused() {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                return nativeIsPaused(mHandle);
            }
        }
        return false;
    }

    /**
     * Resume
     */
    public void resume() {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeResume(mHandle);
            }
        }
    }

    /**
     * Set speed
     *
     * @param defaultSpeed play speed
     */
    public void setSpeed(double defaultSpeed) {
        // The factor goes to native code as given. speed() reads it back, or returns 0 once
        // released.
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetSpeed(mHandle, defaultSpeed);
            }
        }
    }

    /**
     * Play speed
     *
     * @return play speed
     */
    public double speed() {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                return nativeSpeed(mHandle);
            }
        }
        return 0;
    }

    /**
     * Switches repeat playing in native code; ignored once released.
     */
    public void setEnableRepeatPlaying(boolean enable) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeEnableRepeatPlaying(mHandle, enable);
            }
        }
    }

    /**
     * Release
     */
    public void release() {
        // Release is taken under the native lock, like the other calls; clearing the field
        // first makes repeated calls harmless.
        synchronized (NativeEnv.SyncObject) {
            if (mHandle != 0) {
                long temp = mHandle;
                mHandle = 0;
                nativeRelease(temp);
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Fallback at garbage collection for callers that never called release.
        super.finalize();

        release();
    }

}
