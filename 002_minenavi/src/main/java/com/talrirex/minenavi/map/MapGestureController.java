/*
 * Forwards touch input and gesture settings from Java to a native gesture recognizer, which is
 * bound to a MineMap's native handle. The constructor creates the recognizer, and the handle is
 * stored in mHandle. Every public method checks that mHandle is non-zero, then makes its native
 * call while holding NativeEnv.SyncObject, the same lock used for the native object's creation and
 * destruction. Recognized gestures come back through the Listener given to setListener. After
 * release, every method takes its no-handle branch: setters do nothing and getters return 0 or
 * false.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

final class MapGestureController {
    private static final String TAG = "[MapGestureController]";
    /**
     * Native recognizer handle, where 0 means there is none. It is set once by the constructor and
     * cleared by release, and each public method decides between the native call and the fallback
     * by reading it.
     */
    private long mHandle = 0;

    /**
     * Instance native method, unlike the static setters and queries below. It receives the MineMap
     * native handle and returns the new recognizer's handle.
     */
    private native long nativeCreate(long handle);

    private native static void nativeSetListener(long handle, Listener listener);

    private native void nativeSetTapDelay(long handle, int delay);

    private native int nativeGetTapDelay(long handle);

    private native void nativeSetLongPressDuration(long handle, int duration);

    private native int nativeGetLongPressDuration(long handle);

    /**
     * The touch calls carry the pointer id, screen coordinates and the caller's timestamp
     * unchanged, so the native side can tell one pointer from another in multi-finger input.
     */
    private native void nativeTouchDown(long handle, int id, float x, float y, long timestamp);

    private native void nativeTouchMoved(long handle, int id, float x, float y, long timestamp);

    private native void nativeTouchUp(long handle, int id, float x, float y, long timestamp);

    private native void nativeTouchCancelled(long handle);

    private native void nativeStopInertiaAnimation(long handle);

    private native static void nativeEnableRotation(long handle, boolean enable);

    private native static void nativeEnableElevation(long handle, boolean enable);

    private native static void nativeEnableClickDrag(long handle, boolean enable);

    private native static boolean nativeIsRotationEnabled(long handle);

    private native static boolean nativeIsElevationEnabled(long handle);

    private native static boolean nativeIsClickDragEnabled(long handle);

    private native static void nativeDestroy(long handle);

    /**
     * The MineMap must already have its native handle. If nativeCreate returns 0, this object
     * stays inert: every later method logs a warning in debug builds and returns a default.
     */
    public MapGestureController(MineMap mineMap) {
        synchronized (NativeEnv.SyncObject) {
            mHandle = nativeCreate(mineMap.getMineMapHandle());
        }
    }

    /**
     * Hands the listener object itself to native code, which invokes the Listener methods below.
     * Unlike the other methods, it returns with no warning when the handle is 0.
     */
    public void setListener(Listener listener) {
        if (MineNaviConfig.DEBUG) Logger.d(TAG, "[setListener]");
        if (mHandle == 0) {
            return;
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetListener(mHandle, listener);
        }
    }

    /**
     * The delay is passed through without range checks.
     */
    public void setTapDelay(int delay) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(TAG, "[setTapDelay] delay is " + delay);
            synchronized (NativeEnv.SyncObject) {
                nativeSetTapDelay(mHandle, delay);
            }
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[setTapDelay] MapGestureController Handle = NULL");
        }
    }

    /**
     * Returns 0 when there is no handle, so a caller cannot tell a released controller from a real
     * delay of 0.
     */
    public int getTapDelay() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(TAG, "[getTapDelay]");
            synchronized (NativeEnv.SyncObject) {
                return nativeGetTapDelay(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getTapDelay] MapGestureController Handle = NULL");
            return 0;
        }
    }

    /**
     * The duration is passed through without range checks or unit conversion.
     */
    public void setLongPressDuration(int duration) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(TAG, "[setLongPressDuration] duration is" + duration);
            synchronized (NativeEnv.SyncObject) {
                nativeSetLongPressDuration(mHandle, duration);
            }
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[setLongPressDuration] MapGestureController Handle = NULL");
        }
    }

    /**
     * Returns 0 when there is no handle, the same fallback used by getTapDelay.
     */
    public int getLongPressDuration() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(TAG, "[getLongPressDuration]");
            synchronized (NativeEnv.SyncObject) {
                return nativeGetLongPressDuration(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getLongPressDuration] MapGestureController Handle = NULL");
            return 0;
        }
    }

    /**
     * Starts a pointer's touch sequence. Later move and up calls for the same touchId are expected
     * to continue that sequence.
     */
    public void onTouchDown(int touchId, float pointX, float pointY, long timestamp) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(TAG, "[touchDown]"
                    + " touchId = " + touchId
                    + ", pointX = " + pointX
                    + ", pointY = " + pointY
                    + ", timestamp = " + timestamp);
            synchronized (NativeEnv.SyncObject) {
                nativeTouchDown(mHandle, touchId, pointX, pointY, timestamp);
            }
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[touchDown] MapGestureController Handle = NULL");
        }
    }

    /**
     * The pointer is identified by touchId, which should match the id given to onTouchDown.
     */
    public void onTouchMove(int touchId, float pointX, float pointY, long timestamp) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(TAG, "[touchMoved]"
                    + " touchId = " + touchId
                    + ", pointX = " + pointX
                    + ", pointY = " + pointY
                    + ", timestamp = " + timestamp);
            synchronized (NativeEnv.SyncObject) {
                nativeTouchMoved(mHandle, touchId, pointX, pointY, timestamp);
            }
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[touchMoved] MapGestureController Handle = NULL");
        }
    }

    /**
     * Ends the sequence for touchId, with the final position and time.
     */
    public void onTouchUp(int touchId, float pointX, float pointY, long timestamp) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(TAG, "[touchUp]"
                    + " touchId = " + touchId
                    + ", pointX = " + pointX
                    + ", pointY = " + pointY
                    + ", timestamp = " + timestamp);
            synchronized (NativeEnv.SyncObject) {
                nativeTouchUp(mHandle, touchId, pointX, pointY, timestamp);
            }
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[touchUp] MapGestureController Handle = NULL");
        }
    }

    /**
     * Takes no pointer id, so the cancel applies to the recognizer as a whole rather than to one
     * pointer.
     */
    public void onTouchCancelled() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(TAG, "[touchCancelled]");
            synchronized (NativeEnv.SyncObject) {
                nativeTouchCancelled(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[touchCancelled] MapGestureController Handle = NULL");
        }
    }

    /**
     * Only affects the native recognizer; no Java-side animation state is touched here.
     */
    public void stopInertiaAnimation() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(TAG, "[stopInertiaAnimation]");
            synchronized (NativeEnv.SyncObject) {
                nativeStopInertiaAnimation(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[stopInertiaAnimation] MapGestureController Handle = NULL");
        }
    }

    /**
     * Unlike the neighbouring enable methods, this logs no debug info line before the native call.
     */
    public void enableRotation(boolean enable) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeEnableRotation(mHandle, enable);
            }
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[enableRotation] MapGestureController Handle = NULL");
        }
    }

    public void enableElevation(boolean enable) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(TAG, "[enableElevation] enable is " + enable);
            synchronized (NativeEnv.SyncObject) {
                nativeEnableElevation(mHandle, enable);
            }
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[enableElevation] MapGestureController Handle = NULL");
        }
    }

    public void enableClickDrag(boolean enable) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(TAG, "[enableClickDrag] enable is " + enable);
            synchronized (NativeEnv.SyncObject) {
                nativeEnableClickDrag(mHandle, enable);
            }
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[enableClickDrag] MapGestureController Handle = NULL");
        }
    }

    /**
     * Returns false when there is no handle, so a released controller reports rotation as
     * disabled.
     */
    public boolean isRotationEnabled() {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                return nativeIsRotationEnabled(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[isRotationEnabled] MapGestureController Handle = NULL");
            return false;
        }
    }

    /**
     * Returns false when there is no handle.
     */
    public boolean isElevationEnabled() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(TAG, "[isElevationEnabled]");
            synchronized (NativeEnv.SyncObject) {
                return nativeIsElevationEnabled(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[isElevationEnabled] MapGestureController Handle = NULL");
            return false;
        }
    }

    /**
     * Returns false when there is no handle.
     */
    public boolean isClickDragEnabled() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(TAG, "[isClickDragEnabled]");
            synchronized (NativeEnv.SyncObject) {
                return nativeIsClickDragEnabled(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[isClickDragEnabled] MapGestureController Handle = NULL");
            return false;
        }
    }

    /**
     * The handle is zeroed before nativeDestroy so that any later call sees 0 and skips native
     * work instead of using the freed handle. A second release only logs a warning. Like the
     * other calls, destroy takes NativeEnv.SyncObject.
     */
    public void release() {
        synchronized (NativeEnv.SyncObject) {
            if (mHandle != 0) {
                if (MineNaviConfig.DEBUG) Logger.i(TAG, "[release]");
                long tmpHandle = mHandle;
                mHandle = 0;
                nativeDestroy(tmpHandle);
            } else {
                if (MineNaviConfig.DEBUG) Logger.w(TAG, "[release] MapGestureController Handle = NULL");
            }
        }
    }

    /**
     * Callbacks invoked from native code once it recognizes a gesture. Coordinates are screen
     * points like those given to the touch methods, and the boolean results go back to the native
     * caller.
     */
    public static interface Listener {
        boolean mapGestureControllerOnTap(float pointX, float pointY);

        boolean mapGestureControllerOnDoubleTap(float pointX, float pointY);

        boolean mapGestureControllerOnLongPress(float pointX, float pointY);

        /**
         * Receives both finger positions of a two-finger tap.
         */
        boolean mapGestureControllerOnDoubleFingerTap(float pointX1, float pointY1, float pointX2, float pointY2);

        /**
         * The only callback with no position and no result: a request from the recognizer for
         * animations running outside it to stop.
         */
        void mapGestureControllerRequestStoppingExternalAnimations();
    }
}
