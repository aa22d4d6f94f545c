package com.talrirex.minenavi.map;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;

/**
 * A polygon class that draw a polygon on the surface of lands.
 *
 */
public class Polygon extends Overlay {

    /**
     * The styles of polygon, these styles are used for <tt>setStyle</tt>.
     * @see Polygon#setStyle(int)
     *
     */
    public class Style {
        /**
         * Fill the polygon only.
         */
        public static final int areaOnly = 1;    /* 只填充区域 */
        /**
         * Draw the border of polygon only.
         */
        public static final int borderOnly = 2;  /* 只画边界 */
        /**
         * Fill and draw the polygon.
         */
        public static final int both = 3;        /* 填充区域和边界 */
    }

    private static final String TAG = "[Polygon]";

    private Point[] mPoints = null;
    private NdsPoint[] mNdsPoints = null;

    //--------------- Constructor of Polygon ---------------

    /**
     * Class constructor, creates a polygon with a series of point coordinates.
     * @param points The <b>pixel coordinates</b> to specify a polygon on canvas of view.
     */
    public Polygon(Point[] points) {
        // The native object is built from the points before the superclass constructor runs, so an
        // empty array still reaches nativeCreate, and a null array throws here before any handle
        // exists.
        super(create(points));
        // Only the pixel array is kept, so isIn works on this polygon and isInNds throws
        // NullPointerException because mNdsPoints stays null.
        this.mPoints = points;

        // Every polygon starts on layer 0, whichever constructor made it.
        setLayer(0);
        // The object counts as created only after the handle is passed up and the layer is set.
        this.mCreated = true;
    }

    /**
     * Class constructor, creates a polygon with a series of point coordinates.
     *
     * @param points The NDS coordinates to specify a polygon.
     */
    public Polygon(NdsPoint[] points) {
        super(create(points));
        // Only the NDS array is kept, so isInNds works on this polygon and isIn throws
        // NullPointerException because mPoints stays null.
        this.mNdsPoints = points;

        setLayer(0);
        this.mCreated = true;
    }

    //--------------- Public Functions ---------------

    /**
     * Check if a point is contained in the polygon.
     * @param pt A graphics point.
     * @return <tt>True</tt> if the point is contained in the polygon, <tt>False</tt> if not.
     */
    public boolean isIn(Point pt)
    {
        // Throws NullPointerException when the polygon was built from NDS points. The array is the
        // caller's own, so later changes to it change this test but not the drawn shape.
        int cnt = mPoints.length;
        // Fewer than three vertices enclose no area, so a point is never inside.
        if (cnt < 3) {
            return false;
        }
        // j trails i by one vertex, starting at the last, so the edge from the last vertex back to
        // the first is tested as well.
        int j = cnt - 1;

        boolean oddNodes = false;
        for (int i = 0; i < cnt; i++) {
            // Even-odd ray cast: an edge counts only if it straddles pt.y, with the lower end
            // inclusive, so a vertex lying exactly on the ray is counted once. The x where the
            // edge crosses that row is computed in float and compared to pt.x. For the edge (0,0)
            // to (10,10) and pt (3,5) the crossing x is 5, which is not less than 3, so it does
            // not toggle. The straddle test rules out horizontal edges, so the division never
            // divides by zero.
            if ((mPoints[j].y <= pt.y && mPoints[i].y > pt.y || mPoints[j].y > pt.y && mPoints[i].y <= pt.y) &&
                    (mPoints[i].x + (float) (pt.y - mPoints[i].y) / (mPoints[j].y - mPoints[i].y) * (mPoints[j].x - mPoints[i].x) < pt.x)) {
                // Each crossing to the left of pt flips the state, and an odd count means the
                // point is inside.
                oddNodes = !oddNodes;
            }
            j = i;
        }

        return oddNodes;
    }

    /**
     * Check if a point is contained in the polygon.
     * @param pt An NDS point.
     * @return <tt>True</tt> if the point is contained in the polygon, <tt>False</tt> if not.
     */
    public boolean isInNds(NdsPoint pt)
    {
        // Throws NullPointerException when the polygon was built from pixel points. This is the
        // same even-odd test as isIn, applied to the NDS coordinates.
        int cnt = mNdsPoints.length;
        if (cnt < 3) {
            return false;
        }
        // Starts on the closing edge, from the last vertex to the first.
        int j = cnt - 1;

        boolean oddNodes = false;
        for (int i = 0; i < cnt; i++) {
            // The y differences are int subtractions done before the float cast, so NDS values far
            // apart in sign can overflow before the division.
            if ((mNdsPoints[j].y <= pt.y && mNdsPoints[i].y > pt.y || mNdsPoints[j].y > pt.y && mNdsPoints[i].y <= pt.y) &&
                    (mNdsPoints[i].x + (float) (pt.y - mNdsPoints[i].y) / (mNdsPoints[j].y - mNdsPoints[i].y) * (mNdsPoints[j].x - mNdsPoints[i].x) < pt.x)) {
                oddNodes = !oddNodes;
            }
            j = i;
        }

        return oddNodes;
    }

    /**
     * Set the style of the polygon.
     * @param style The style of the polygon.
     */
    public void setStyle(int style) {
        if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setStyle] -> style = " + style);
        }

        // A zero handle means no native object, so the call is skipped and logged only in debug
        // builds.
        if (mHandle != 0) {
            // Every native access holds the shared NativeEnv lock.
            synchronized (NativeEnv.SyncObject) {
                nativeSetStyle(mHandle, style);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setStyle] Native Object is NULL");
            }
        }
    }

    /**
     * Get the style of the polygon.
     *
     * @return The style of the polygon.
     */
    public int getStyle() {
        // Returns 0 when there is no native object. 0 matches none of the Style constants.
        int style = 0;
        if (mHandle != 0){
            synchronized (NativeEnv.SyncObject) {
                style = nativeGetStyle(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getStyle] Native Object is NULL");
            }
        }

        if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getStyle] -> style = " + style);
        }

        return style;
    }

    /**
     * Set the color of border of the polygon.
     *
     * @param color The color of border.
     */
    public void setBorderColor(int color) {
        if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setBorderColor] -> color = " + color);
        }

        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetBorderColor(mHandle, color);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setBorderColor] Native Object is NULL");
            }
        }
    }

    /**
     * Get the color of border of the polygon.
     *
     * @return The color of border of the polygon.
     */
    public int getBorderColor() {
        // Returns 0 when there is no native object.
        int color = 0;
        if (mHandle != 0){
            synchronized (NativeEnv.SyncObject) {
                color = nativeGetBorderColor(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getBorderColor] Native Object is NULL");
            }
        }

        if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getBorderColor] -> color = " + color);
        }

        return color;
    }

    /**
     * Set the width of the border.
     *
     * @param widthInPixel The width of the border, in pixels.
     */
    public void setBorderWidth(float widthInPixel) {
        if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setBorderWidth] -> widthInPixel = " + widthInPixel);
        }

        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetBorderWidth(mHandle, widthInPixel);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setBorderWidth] Native Object is NULL");
            }
        }
    }

    /**
     * Get the width of the border, in pixels.
     *
     * @return The width of the border, in pixels.
     */
    public float getBorderWidth() {
        // Returns 0 when there is no native object.
        float widthInPixel = 0;
        if (mHandle != 0){
            synchronized (NativeEnv.SyncObject) {
                widthInPixel = nativeGetBorderWidth(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getBorderWidth] Native Object is NULL");
            }
        }

        if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getBorderWidth] -> widthInPixel = " + widthInPixel);
        }

        return widthInPixel;
    }

    /**
     * Set the border style of the polygon.
     *
     * @param style The style of the border.
     */
    public void setBorderStyle(int style) {
        if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setBorderStyle] -> style = " + style);
        }

        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetBorderStyle(mHandle, style);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setBorderStyle] Native Object is NULL");
            }
        }
    }

    /**
     * Get the style of the border of the polygon.
     *
     * @return The style of the border of the polygon.
     */
    public int getBorderStyle() {
        // Returns 0 when there is no native object.
        int style = 0;
        if (mHandle != 0){
            synchronized (NativeEnv.SyncObject) {
                style = nativeGetBorderStyle(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getBorderStyle] Native Object is NULL");
            }
        }

        if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getBorderStyle] -> style = " + style);
        }

        return style;
    }

    //--------------- Private Functions ---------------

    private static long create(Point[] points) {
        // Splits the points into parallel x and y arrays for the native call. A null element
        // throws NullPointerException.
        int[] xArr = new int[points.length];
        int[] yArr = new int[points.length];

        for (int i = 0; i < points.length; i++) {
            xArr[i] = points[i].x;
            yArr[i] = points[i].y;
        }

        // false tells native the coordinates are pixels.
        return nativeCreate(xArr, yArr, false);
    }

    private static long create(NdsPoint[] points) {
        int[] xArr = new int[points.length];
        int[] yArr = new int[points.length];

        for (int i = 0; i < points.length; i++) {
            xArr[i] = points[i].x;
            yArr[i] = points[i].y;
        }

        // true tells native the coordinates are NDS.
        return nativeCreate(xArr, yArr, true);
    }

    //--------------- JNI Functions ---------------

    private native static long  nativeCreate(int[] xArr, int[] yArr, boolean isNdsPoints);
    /**
     * Wraps an existing native handle without setting the layer or mCreated.
     */
    private Polygon(long handle){
        super(handle);
    }

    private native static void  nativeSetStyle(long nativeHandle, int style);
    private native static int  nativeGetStyle(long nativeHandle);
    private native static void  nativeSetBorderColor(long nativeHandle, int color);
    private native static int  nativeGetBorderColor(long nativeHandle);
    private native static void  nativeSetBorderWidth(long nativeHandle, float width);
    private native static float  nativeGetBorderWidth(long nativeHandle);
    private native static void  nativeSetBorderStyle(long nativeHandle, int style);
    private native static int  nativeGetBorderStyle(long nativeHandle);
}
