/*
 * Wraps one native map animator, addressed by the long handle that nativeCreate returns for a
 * MineMap's handle, and forwards camera changes to it through static native methods that take the
 * handle as their first argument. These changes are duration, zoom step, center, zoom level,
 * elevation, heading, view shift, field of view, area fitting and zooming in or out. Setters
 * return the same instance so calls chain, and per the method docs an animated change is framed by
 * beginAnimation, then the setters, then commitAnimation. Animation start and stop events come
 * back from the native side through the single mListener proxy, which fans them out to the
 * listeners held in mArrayList. Most native calls run inside the NativeEnv.SyncObject lock. A
 * handle of 0 makes each public method skip the native call, log only when MineNaviConfig.DEBUG is
 * set, and return this, 0 or false.
 */
package com.talrirex.minenavi.map;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.mapdal.NdsRect;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * It used to change the display of the map;
 */
public class MapAnimator {
    /**
     * The debug tag for the class.
     */
    private static final String TAG = "[MapAnimator]";

    /**
     * The native handle for the class.
     */
    private long mHandle = 0;
    /**
     * Listeners registered by addListener. Duplicates are kept, so a listener added twice is
     * called twice per event, and each removeListener call drops only its first occurrence.
     */
    CopyOnWriteArrayList<Listener> mArrayList = new CopyOnWriteArrayList<>();

    /**
     * The one callback object handed to nativeCreate. It holds no state of its own and relays each
     * event to the current contents of mArrayList. Field initializers run before the constructor
     * body, so both this proxy and the list exist before the native side is given the proxy.
     */
    Listener mListener = new Listener() {
        @Override
        public void mapAnimatorDidStartAnimation() {
            // The list is copy-on-write, so listeners can be added or removed from inside a
            // callback or from another thread while an event is being delivered.
            for (Listener listener : mArrayList) {
                // Nothing here catches exceptions, so a listener that throws stops delivery to the
                // listeners after it for this event.
                listener.mapAnimatorDidStartAnimation();
            }
        }

        @Override
        public void mapAnimatorDidStopAnimation() {
            // Same fan-out as the start event, in the order the listeners were added.
            for (Listener listener : mArrayList) {
                listener.mapAnimatorDidStopAnimation();
            }
        }
    };

    /**
     * MapAnimator constructor.
     */
    public MapAnimator(MineMap mineMap) {
        // Debug logging is gated on the config flag here and in every method, so with the flag off
        // neither the message string nor the log call is made.
        if (MineNaviConfig.DEBUG)
            Logger.d(TAG, "[init] MapAnimator constructor");
        // mineMap must be non-null; its handle ties the new native animator to that map. If
        // nativeCreate returns 0, every later method behaves as it does after release().
        synchronized (NativeEnv.SyncObject) {
            mHandle = nativeCreate(mineMap.getMineMapHandle(), mListener);
        }
    }

    /**
     * An event already being delivered iterates a snapshot of the list, so a listener added during
     * delivery first hears the next event.
     */
    public void addListener(Listener listener) {
        mArrayList.add(listener);
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void removeListener(Listener listener) {
        mArrayList.remove(listener);
    }

    /**
     * Set the animation duration time.
     */
    public MapAnimator setDuration(float duration) {
        // Each method has this shape: test the handle, log, call native under the lock, and return
        // this so calls chain, e.g. beginAnimation().setZoomLevel(14f).commitAnimation().
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[setDuration] duration is " + duration);
            synchronized (NativeEnv.SyncObject) {
                nativeSetDuration(this.mHandle, duration);
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * Return the animation duration time.
     */
    public float getDuration() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[getDuration]");
            synchronized (NativeEnv.SyncObject) {
                // The return sits inside the synchronized block, so the lock is released as the
                // value leaves the method.
                return nativeGetDuration(this.mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        // A caller cannot tell this fallback from a native duration that really is 0.
        return (float) 0.0;
    }

    /**
     * Set the zoom step.
     */
    public MapAnimator setZoomStep(float step) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[setZoomStep] step is " + step);
            synchronized (NativeEnv.SyncObject) {
                nativeSetZoomStep(this.mHandle, step);
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * Return the zoom step.
     */
    public float getZoomStep() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[getZoomStep]");
            synchronized (NativeEnv.SyncObject) {
                return nativeGetZoomStep(this.mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        // Same fallback as getDuration: 0 when the handle is 0, indistinguishable from a real step
        // of 0.
        return 0;
    }

    /**
     * Start an animation transaction. The animation parameters are set after this call and
     * the animation is executed by commitAnimation.
     */
    public MapAnimator beginAnimation() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[beginAnimation]");
            synchronized (NativeEnv.SyncObject) {
                // Only the native side records that a transaction is open; nothing here tracks
                // begin and commit, so a commit without a begin is passed through unchanged.
                nativeBeginAnimation(this.mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * End animation. After calling this interface, the map will execute the animation.
     */
    public MapAnimator commitAnimation() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[commitAnimation]");
            synchronized (NativeEnv.SyncObject) {
                // Listeners learn when the animation runs through the start and stop callbacks on
                // mListener, not from this return value.
                nativeCommitAnimation(this.mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * Stop the animation.
     */
    public MapAnimator stopAnimation() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[stopAnimation]");
            // Unlike the other native calls in this class, this one is not wrapped in the
            // NativeEnv.SyncObject lock.
            nativeStopAnimation(this.mHandle);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * Return whether animation is playing or not.
     */
    public boolean isInAnimation() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[isInAnimation]");
            synchronized (NativeEnv.SyncObject) {
                return nativeIsInAnimation(this.mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        // false here covers both "no animation running" and "handle is 0".
        return false;
    }

    /**
     * Set the world center point.
     */
    public MapAnimator setWorldCenter(Point center) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[setWorldCenter] center is " + center.toString());
            // The android Point is converted to an NdsPoint before its x and y go native;
            // setWorldCenterNds skips this conversion for callers that already hold NDS
            // coordinates.
            NdsPoint ndsPoint = new NdsPoint(center);
            synchronized (NativeEnv.SyncObject) {
                nativeSetWorldCenter(this.mHandle, ndsPoint.x, ndsPoint.y);
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * center.x and center.y are passed as given, so a null center throws NullPointerException, in
     * the debug log or at the native call, before anything reaches native code.
     */
    public MapAnimator setWorldCenterNds(NdsPoint center) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[setWorldCenterNds] center is " + center.toString());
            synchronized (NativeEnv.SyncObject) {
                nativeSetWorldCenter(this.mHandle, center.x, center.y);
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * Set the zoom level.
     */
    public MapAnimator setZoomLevel(float zoomLevel) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[setZoomLevel] zoomLevel is " + zoomLevel);
            synchronized (NativeEnv.SyncObject) {
                // Sets an absolute level, whereas setZoomIn and setZoomOut take no value at all.
                nativeSetZoomLevel(this.mHandle, zoomLevel);
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * Set the elevation of the view.
     */
    public MapAnimator setElevation(float elevation) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[setElevation] elevation is " + elevation);
            synchronized (NativeEnv.SyncObject) {
                nativeSetElevation(this.mHandle, elevation);
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * Set the bearing angle of the view.
     */
    public MapAnimator setHeading(float heading) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[setHeading] heading is " + heading);
            synchronized (NativeEnv.SyncObject) {
                nativeSetHeading(this.mHandle, heading);
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * Set the view offset from the screen center, as ratios to the right of and below the center.
     */
    public MapAnimator setViewShift(float ratioRightToCenter, float ratioBelowCenter) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[setViewShift] ratioRightToCenter is " + ratioRightToCenter + "ratioBelowCenter is " + ratioBelowCenter);
            synchronized (NativeEnv.SyncObject) {
                // Both ratios go to native unchanged; no range check is made on this side.
                nativeSetViewShift(this.mHandle, ratioRightToCenter, ratioBelowCenter);
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * Set Fov.
     */
    public MapAnimator setFovY(float fovY) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[setFovY] fovY is " + fovY);
            synchronized (NativeEnv.SyncObject) {
                // Forwarded without any check, like the other float setters.
                nativeSetFovY(this.mHandle, fovY);
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * Fit the given world area into the visible area of the map.
     */
    public MapAnimator fitWorldArea(Rect area) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[fitWorldArea] area is " + area.toShortString());
            synchronized (NativeEnv.SyncObject) {
                NdsRect ndsRect = new NdsRect();
                // The edges of the NdsRect returned by convertFromRect are what go native; the
                // conversion runs inside the lock together with the native call.
                NdsRect myNdsRect = ndsRect.convertFromRect(area);
                nativeFitWorldArea(this.mHandle, myNdsRect.left, myNdsRect.top, myNdsRect.right, myNdsRect.bottom);
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * Fit the given world area into the given screen rectangle. The screen rectangle is passed
     * to the native side as left, top, width and height.
     */
    public MapAnimator fitWorldAreaToRect(Rect area, Rect fitToRect) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[fitWorldAreaToRect] -> area is " + area.toShortString() + ", fitToRect is " + fitToRect.toShortString() );
            synchronized (NativeEnv.SyncObject) {
                NdsRect ndsRect = new NdsRect();
                NdsRect myNdsRect = ndsRect.convertFromRect(area);
                // The world area goes as four edges, but the screen rectangle goes as origin plus
                // size: fitToRect (100, 200, 500, 800) becomes left 100, top 200, width 400,
                // height 600. An inverted rect yields a negative width or height, which is passed
                // on as is.
                nativeFitWorldAreaToScreenArea(this.mHandle, myNdsRect.left, myNdsRect.top, myNdsRect.right, myNdsRect.bottom,
                        fitToRect.left, fitToRect.top, fitToRect.right - fitToRect.left , fitToRect.bottom - fitToRect.top);
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * Zoom in.
     */
    public MapAnimator setZoomIn() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[setZoomIn]");
            synchronized (NativeEnv.SyncObject) {
                // No amount is passed, so how far one call zooms is decided on the native side.
                nativeZoomIn(this.mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * Zoom out.
     */
    public MapAnimator setZoomOut() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[setZoomOut]");
            synchronized (NativeEnv.SyncObject) {
                nativeZoomOut(this.mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * Zoom in at the screen point.
     */
    public MapAnimator setZoomInAtScreenPos(PointF screenPos) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[setZoomInAtScreenPos] screenPos is " + screenPos.toString());
            synchronized (NativeEnv.SyncObject) {
                // PointF coordinates pass through as floats, unchanged.
                nativeZoomInAtScreenPos(this.mHandle, screenPos.x, screenPos.y);
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * Zoom out at the screen point.
     */
    public MapAnimator setZoomOutAtScreenPos(Point screenPos) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[setZoomOutAtScreenPos] screenPos is " + screenPos.toString());
            synchronized (NativeEnv.SyncObject) {
                // This variant takes an integer Point, unlike setZoomInAtScreenPos. Its x and y
                // widen to float, so Point(120, 340) arrives as 120.0f, 340.0f.
                nativeZoomOutAtScreenPos(this.mHandle, screenPos.x, screenPos.y);
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * Release the native MapAnimator.
     */
    public void release() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.i(TAG, "[release]");

            // The handle is cleared before the native release, so every other method sees 0 and
            // skips the native call instead of passing a released handle. A second release() call
            // only logs a warning.
            // The release runs inside the NativeEnv.SyncObject lock, like the other native calls.
            synchronized (NativeEnv.SyncObject) {
                // The copy keeps the live value for nativeRelease after the field has been zeroed.
                long tempHandle = mHandle;
                mHandle = 0;
                nativeRelease(tempHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[release] MapAnimator Handle = NULL");
        }
    }

    /**
     * Returns the value stored in mHandle. It receives mListener, the only Listener this class
     * ever passes to native code.
     */
    private static native long nativeCreate(long mineMapHandle, Listener listener);

    /**
     * Each native method is static and gets the handle explicitly, so the native side is told
     * which animator to act on by that argument alone.
     */
    private static native void nativeSetDuration(long mMapAnimatorHandle, float duration);

    private static native float nativeGetDuration(long mMapAnimatorHandle);

    private static native void nativeSetZoomStep(long mMapAnimatorHandle, float step);

    private static native float nativeGetZoomStep(long mMapAnimatorHandle);

    private static native void nativeBeginAnimation(long mMapAnimatorHandle);

    private static native void nativeCommitAnimation(long mMapAnimatorHandle);

    private static native void nativeStopAnimation(long mMapAnimatorHandle);

    private static native boolean nativeIsInAnimation(long mMapAnimatorHandle);

    private static native void nativeSetWorldCenter(long mMapAnimatorHandle, int x, int y);

    private static native void nativeSetZoomLevel(long mMapAnimatorHandle, float zoomLevel);

    private static native void nativeSetElevation(long mMapAnimatorHandle, float elevation);

    private static native void nativeSetHeading(long mMapAnimatorHandle, float heading);

    private static native void nativeSetViewShift(long mMapAnimatorHandle, float ratioRightToCenter, float ratioBelowCenter);

    private static native void nativeSetFovY(long mMapAnimatorHandle, float fovY);

    private static native void nativeFitWorldArea(long mMapAnimatorHandle, int left, int top, int right, int bottom);

    /**
     * The first four ints are NDS edges taken from an NdsRect; the last four are the screen origin
     * and size computed in fitWorldAreaToRect.
     */
    private static native void nativeFitWorldAreaToScreenArea(long mMapAnimatorHandle,
                                                              int left, int top, int right, int bottom,
                                                              int screenLeft, int screenTop, int screenWidth, int screenHeight);

    private static native void nativeZoomIn(long mMapAnimatorHandle);

    private static native void nativeZoomOut(long mMapAnimatorHandle);

    private static native void nativeZoomInAtScreenPos(long mMapAnimatorHandle, float x, float y);

    private static native void nativeZoomOutAtScreenPos(long mMapAnimatorHandle, float x, float y);

    /**
     * Called only from release(), and only after mHandle has been set to 0.
     */
    private static native void nativeRelease(long mMapAnimatorHandle);

    /**
     * Callbacks for animation start and stop, which reach listeners only through mListener, the
     * relay passed to nativeCreate.
     */
    public interface Listener {
        void mapAnimatorDidStartAnimation();

        void mapAnimatorDidStopAnimation();
    }
}
