package com.talrirex.minenavi.map;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;

/**
 * A polyline class that draw a polyline on the surface of MapView.
 *
 */
public class Polyline extends Overlay {
    private static final String TAG = "[Polyline]";

    //--------------- Constructor of Polyline ---------------

    /**
     * Class constructor, creates a polyline with a series of point coordinates.
     * @param points The <b>pixel coordinates</b> to specify a polyline on canvas of view.
     * @param isClosed Whether the polyline is closed or not.
     */
    public Polyline(Point[] points, boolean isClosed) {
        // Every polyline starts on layer 0 and is marked created once the native handle exists.
        // The points are not kept on the Java side.
        super(create(points, isClosed));

        setLayer(0);
        this.mCreated = true;
    }

    /**
     * Class constructor, creates a polyline with a series of point coordinates.
     *
     * @param points The NDS coordinates to specify a polyline.
     * @param isClosed Whether the polyline is closed or not.
     */
    public Polyline(NdsPoint[] points, boolean isClosed) {
        super(create(points, isClosed));

        setLayer(0);
        this.mCreated = true;
    }

    /**
     * Builds the line from a segment id passed straight to native, not from coordinates.
     */
    public Polyline(long dSegmentId, boolean isClosed){
        super(create(dSegmentId, isClosed));

        setLayer(0);
        this.mCreated = true;
    }

    //--------------- Public Functions ---------------

    /**
     * Set the polyline style of polyline.
     *
     * @param style The polyline style of the polyline
     */
    public void setStrokeStyle(int style) {
        if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setStrokeStyle] -> style = " + style);
        }

        // A zero handle means no native object, so the setting is dropped and logged only in debug
        // builds.
        if (mHandle != 0) {
            // All native calls hold the shared NativeEnv lock.
            synchronized (NativeEnv.SyncObject) {
                nativeSetStrokeStyle(mHandle, style);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setStrokeStyle] Native Object is NULL");
            }
        }
    }

    /**
     * Get the polyline style of polyline.
     *
     * @return The polyline style of the polyline
     */
    public int getStrokeStyle() {
        // Returns 0 when there is no native object.
        int style = 0;
        if (mHandle != 0){
            synchronized (NativeEnv.SyncObject) {
                style = nativeGetStrokeStyle(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getStrokeStyle] Native Object is NULL");
            }
        }

        if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getStrokeStyle] -> style = " + style);
        }

        return style;
    }

    /**
     * Set the color of border of the polyline.
     *
     * @param color The color of border.
     */
    public void setOutlineColor(int color) {
        if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setOutlineColor] -> color = " + color);
        }

        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetOutlineColor(mHandle, color);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setOutlineColor] Native Object is NULL");
            }
        }
    }

    /**
     * Get the color of border of the polyline.
     *
     * @return The color of border.
     */
    public int getOutlineColor() {
        // Returns 0 when there is no native object.
        int color = 0;
        if (mHandle != 0){
            synchronized (NativeEnv.SyncObject) {
                color = nativeGetOutlineColor(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getOutlineColor] Native Object is NULL");
            }
        }

        if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getOutlineColor] -> color = " + color);
        }

        return color;
    }

    /**
     * Set the width of the polyline.
     *
     * @param width The width of the polyline, in pixels.
     */
    public void setWidth(float width) {
        if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setWidth] -> width = " + width);
        }

        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetWidth(mHandle, width);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setWidth] Native Object is NULL");
            }
        }
    }

    /**
     * Get the width of the polyline, in pixels.
     *
     * @return The width of the polyline, in pixels.
     */
    public float getWidth() {
        // Returns 0 when there is no native object.
        float width = 0;
        if (mHandle != 0){
            synchronized (NativeEnv.SyncObject) {
                width = nativeGetWidth(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getWidth] Native Object is NULL");
            }
        }

        if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getWidth] -> width = " + width);
        }

        return width;
    }

    //--------------- Private Functions ---------------

    private static long create(Point[] points, boolean isClosed) {
        // Copies the coordinates into parallel arrays. Null points or a null array throw
        // NullPointerException.
        int[] xArr = new int[points.length];
        int[] yArr = new int[points.length];

        for (int i = 0; i < points.length; i++) {
            xArr[i] = points[i].x;
            yArr[i] = points[i].y;
        }

        // false marks pixel coordinates.
        return nativeCreate(xArr, yArr, isClosed, false);
    }

    /**
     * Wraps an existing handle and skips setLayer and mCreated.
     */
    protected Polyline(long handle){
        super(handle);
    }

    private static long create(NdsPoint[] points, boolean isClosed) {
        int[] xArr = new int[points.length];
        int[] yArr = new int[points.length];

        for (int i = 0; i < points.length; i++) {
            xArr[i] = points[i].x;
            yArr[i] = points[i].y;
        }

        // true marks NDS coordinates.
        return nativeCreate(xArr, yArr, isClosed, true);
    }

    private static long create(long dSegmentId, boolean isClosed) {
        return nativeCreateWithSegmentInfo(dSegmentId, isClosed);
    }

    //--------------- JNI Functions ---------------

    private native static long  nativeCreate(int[] xArr, int[] yArr, boolean isClosed, boolean isNdsPoints);
    private native static long nativeCreateWithSegmentInfo(long pSegs, boolean isClosed);

    private native static void  nativeSetStrokeStyle(long nativeHandle, int style);
    private native static int  nativeGetStrokeStyle(long nativeHandle);
    private native static void  nativeSetOutlineColor(long nativeHandle, int color);
    private native static int  nativeGetOutlineColor(long nativeHandle);
    private native static void  nativeSetWidth(long nativeHandle, float width);
    private native static float  nativeGetWidth(long nativeHandle);
}
