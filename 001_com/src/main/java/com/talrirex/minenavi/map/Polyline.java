/*
 * Wraps a native polyline overlay. Each public constructor turns its input (screen points, 2D or
 * 3D NdsPoints, or a segment id) into primitive arrays through a matching private static create
 * helper, which calls a native factory. The returned handle goes to the Overlay constructor, and
 * then the constructor calls setLayer(0) and sets mCreated. The style, outline colour and width
 * accessors read the inherited mHandle and skip the native call when it is 0. Every native
 * accessor call runs while holding NativeEnv.SyncObject.
 */
package com.talrirex.minenavi.map;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.mapdal.NdsPoint3D;

public class Polyline extends Overlay {
    private static final String TAG = "[Polyline]";

    /**
     * create is evaluated as the super argument, so the native object exists before the Overlay
     * part is built. Screen points are sent with the isNdsPoint flag false.
     */
    public Polyline(Point[] pts, boolean isClosed) {
        super(create(pts, isClosed));
        this.setLayer(0);
        this.mCreated = true;
    }

    public Polyline(NdsPoint3D[] pts, boolean isClosed) {
        super(create(pts, isClosed));
        this.setLayer(0);
        this.mCreated = true;
    }

    public Polyline(NdsPoint[] pts, boolean isClosed) {
        super(create(pts, isClosed));
        this.setLayer(0);
        this.mCreated = true;
    }

    public Polyline(long segmentId, boolean isClosed) {
        super(create(segmentId, isClosed));
        this.setLayer(0);
        this.mCreated = true;
    }

    /**
     * Logs only when MineNaviConfig.DEBUG is set. With a zero handle the style is silently
     * dropped, apart from the debug error log.
     */
    public void setStrokeStyle(int style) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2,
                    TAG,
                    "[setStrokeStyle] -> style = " + style);
        }
        // The handle is copied to a local once, so the zero check and the native call use the same
        // value.
        long nativeObj = this.mHandle;
        if (nativeObj != 0) {
            // Locking the shared NativeEnv.SyncObject keeps this call from interleaving with other
            // code that locks the same object.
            synchronized (NativeEnv.SyncObject) {
                Polyline.nativeSetStrokeStyle(nativeObj, style);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG,
                        "[setStrokeStyle] Native Object is NULL");
            }
        }
    }

    public int getStrokeStyle() {
        // With a zero handle this 0 is returned unchanged, so callers cannot tell a missing object
        // from a real style of 0.
        int style = 0;
        long nativeObj = this.mHandle;
        if (nativeObj != 0) {
            synchronized (NativeEnv.SyncObject) {
                style = Polyline.nativeGetStrokeStyle(nativeObj);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG,
                        "[getStrokeStyle] Native Object is NULL");
            }
        }
        // The result is logged after the lock is released, so logging never holds up other native
        // calls.
        if (MineNaviConfig.DEBUG) {
            Logger.i(2,
                    TAG,
                    "[getStrokeStyle] -> style = " + style);
        }
        return style;
    }

    public void setOutlineColor(int color) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2,
                    TAG,
                    "[setOutlineColor] -> color = " + color);
        }
        long nativeObj = this.mHandle;
        if (nativeObj != 0) {
            synchronized (NativeEnv.SyncObject) {
                Polyline.nativeSetOutlineColor(nativeObj, color);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG,
                        "[setOutlineColor] Native Object is NULL");
            }
        }
    }

    public int getOutlineColor() {
        // Falls back to 0 when there is no native object, the same way getStrokeStyle does.
        int color = 0;
        long nativeObj = this.mHandle;
        if (nativeObj != 0) {
            synchronized (NativeEnv.SyncObject) {
                color = Polyline.nativeGetOutlineColor(nativeObj);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG,
                        "[getOutlineColor] Native Object is NULL");
            }
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2,
                    TAG,
                    "[getOutlineColor] -> color = " + color);
        }
        return color;
    }

    public void setWidth(float width) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2,
                    TAG,
                    "[setWidth] -> width = " + width);
        }
        long nativeObj = this.mHandle;
        if (nativeObj != 0) {
            synchronized (NativeEnv.SyncObject) {
                Polyline.nativeSetWidth(nativeObj, width);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG,
                        "[setWidth] Native Object is NULL");
            }
        }
    }

    public float getWidth() {
        // Returns 0 width when the handle is 0.
        float width = 0;
        long nativeObj = this.mHandle;
        if (nativeObj != 0) {
            synchronized (NativeEnv.SyncObject) {
                width = Polyline.nativeGetWidth(nativeObj);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG,
                        "[getWidth] Native Object is NULL");
            }
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2,
                    TAG,
                    "[getWidth] -> width = " + width);
        }
        return width;
    }

    /**
     * Splits the points into parallel x and y arrays for the native call. For example,
     * {(1,2),(3,4)} gives xs {1,3} and ys {2,4}. A null array or a null element throws
     * NullPointerException before any native call. An empty array passes two zero-length arrays.
     */
    private static long create(Point[] pts, boolean isClosed) {
        int[] xs = new int[pts.length];
        int[] ys = new int[pts.length];
        for (int i = 0; i < pts.length; i++) {
            xs[i] = pts[i].x;
            ys[i] = pts[i].y;
        }
        long nativeObj = nativeCreate(xs, ys, isClosed, false);
        return nativeObj;
    }

    /**
     * Wraps an already created native handle without calling setLayer(0) or setting mCreated,
     * unlike the public constructors.
     */
    protected Polyline(long nativeObj) {
        super(nativeObj);
    }

    /**
     * Same splitting as the Point version, but passes isNdsPoint true so the native side can tell
     * NDS coordinates from screen points.
     */
    private static long create(NdsPoint[] pts, boolean isClosed) {
        int[] xs = new int[pts.length];
        int[] ys = new int[pts.length];
        for (int i = 0; i < pts.length; i++) {
            xs[i] = pts[i].x;
            ys[i] = pts[i].y;
        }
        long nativeObj = nativeCreate(xs, ys, isClosed, true);
        return nativeObj;
    }

    /**
     * Heights go in a third parallel array of the same length and use a separate native factory
     * instead of the flag.
     */
    private static long create(NdsPoint3D[] pts, boolean isClosed) {
        int[] xs = new int[pts.length];
        int[] ys = new int[pts.length];
        float[] hs = new float[pts.length];
        for (int i = 0; i < pts.length; i++) {
            xs[i] = pts[i].x;
            ys[i] = pts[i].y;
            hs[i] = pts[i].height;
        }
        long nativeObj = nativeCreateNdsPoint3D(xs, ys, hs, isClosed);
        return nativeObj;
    }

    /**
     * No coordinates are built on the Java side; the native factory gets only the segment id and
     * the closed flag.
     */
    private static long create(long segmentId, boolean isClosed) {
        long nativeObj = nativeCreateWithSegmentInfo(segmentId, isClosed);
        return nativeObj;
    }

    /**
     * Each accessor native takes the raw handle as its first argument.
     */
    private static native long nativeCreate(int[] xs, int[] ys, boolean isClosed, boolean isNdsPoint);

    private static native long nativeCreateNdsPoint3D(int[] xs, int[] ys, float[] hs, boolean isClosed);

    private static native long nativeCreateWithSegmentInfo(long segmentId, boolean isClosed);

    private static native void nativeSetStrokeStyle(long poly, int style);

    private static native int nativeGetStrokeStyle(long poly);

    private static native void nativeSetOutlineColor(long poly, int color);

    private static native int nativeGetOutlineColor(long poly);

    private static native void nativeSetWidth(long poly, float width);

    private static native float nativeGetWidth(long poly);
}
