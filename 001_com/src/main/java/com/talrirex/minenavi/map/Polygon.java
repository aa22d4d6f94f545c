package com.talrirex.minenavi.map;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;

/**
 * \if English
 * Class handles polygon.
 *
 *
 * \else
 * 面覆盖物类，定义了一个带填充颜色或边界的多边形。\n
 * \endif
 */
public class Polygon extends Overlay {
    /**
     * Tag string prefixed to every log line from this class.
     */
    private static final String TAG = "[Polygon]";

    /**
     * Exactly one of mPoints and mNdsPoints is set, depending on the constructor used. isIn works
     * only for screen-point polygons and isInNds only for NDS ones; the other throws
     * NullPointerException. mHolePoints is never assigned in this file.
     */
    private Point[] mPoints = null;
    private Point[] mHolePoints = null;
    private NdsPoint[] mNdsPoints = null;
	
    /**
     * \if English
     * The presentation method of overlay.
     *
     * \else
     * 面覆盖物的表现形式。\n
     * \endif
     */
    public class Style {
        /**
         * \if English
         * A simple flat and colorful shape. Style can be set via @link{com.talrirex.minenavi.map.Polygon.setStyle(int}) \n
         *
         * \else
         * 面形状。面内颜色由透明度和颜色共同表现。 \n
         * \endif
         */
        public static final int areaOnly = 1;

        /**
         * \if English
         * A simple border. Style can be set via @link{com.talrirex.minenavi.map.Polygon.setStyle(int}). \n
         *
         * \else
         * 边界。 \n
         * \endif
         */
        public static final int borderOnly = 2;

        /**
         * \if English
         * Polygon with flat shape and border. Style can be set via @link{com.talrirex.minenavi.map.Polygon.setStyle(int}). \n
         *
         * \else
         * 带有面形状和边界的多边形。 \n
         * \endif
         */
        public static final int both = 3;
    }

    /**
     * \if English
     * Polygon constructor. \n
     * @param points Points to construct polygon. First point will be automatically attached to last point.
     * @attention At least 3 points need to be passed in order to construct polygon.
     *
     * \else
     * 多边形构造函数。 \n
     * @param points 多边形的顶点。系统会自动连接第一个点和最后一个点形成一个闭合的多边形。
     * @attention 至少提供3个点才可以构成多边形。
     *
     * \endif
     */
    public Polygon(Point[] points) {
        // The native object is created before super runs. The vertex array is kept by reference,
        // so later changes to the caller's array affect isIn but not the drawn shape.
        super(create(points));
        mPoints = points;
        setLayer(0); // draw Polygon on default layer 0
        mCreated = true;
    }

    /**
     * \if English
     * Polygon constructor. \n
     * @param points Points to construct polygon. First point will be automatically attached to last point.
     * @attention At least 3 points need to be passed in order to construct polygon.
     * \else
     * 多边形构造函数。 \n
     * @param points 多边形的顶点。系统会自动连接第一个点和最后一个点，形成一个封闭的多边形。
     * @attention 至少提供3个点，才可以构成多边形。
     *
     * \endif
     */
    public Polygon(NdsPoint[] points) {
        super(create(points));
        mNdsPoints = points;
        setLayer(0);// draw Polygon on default layer 0
        mCreated = true;
    }
	
    /**
     * \if English
     * Set holes on polygon. \n
     * @param pts Point array of holes on polygon. All holes' points are combined into this array.
     * @param ptCount Array of count value for point in each hole.
     * @param holeCount Number of holes on polygon.
     *
     * \else
     * 设置多边形中镂空区域。 \n
     * @param pts 镂空区域点数组，所有镂空区域的顶点组合在一个数组中
     * @param ptCount 每个镂空区域顶点个数组成的数组
     * @param holeCount 镂空区域的数量
     *
     * \endif
     */
	public void setHoles(NdsPoint[] pts, int[] ptCount, int holeCount) {
        if (MineNaviConfig.DEBUG)
            Logger.i(2, TAG, "[setHoles]");
        // pts holds the vertices of all holes one after another, and ptCount splits them up. For
        // example, two holes of 4 and 3 vertices give pts.length 7, ptCount {4, 3} and holeCount
        // 2. The consistency of these values is not checked here.
        if (mHandle != 0) {
            // split points into x and y arrays
            int[] x = new int[pts.length];
            int[] y = new int[pts.length];
            for (int i = 0; i < pts.length; i++) {
                x[i] = pts[i].x;
                y[i] = pts[i].y;
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSetHoles(mHandle, x, y, ptCount, holeCount);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setHoles]" + " Native Object is NULL");
        }
    }

    /**
     * \if English
     * Determine if Point pt (relative to the screen) is in the polygon? \n
     * @param pt coordinates to be judged
     * @return true/false (in/out)
     *
     * \else
     * 判断点pt（相对于屏幕）的位置，是否在多边形内部？ \n
     * @param pt 待判断坐标。
     * \endif
     */
    public boolean isIn(Point pt) {
        // Even-odd ray casting: a ray goes from pt towards negative x, and each polygon edge it
        // crosses flips result, so an odd count means inside. Fewer than three vertices always
        // counts as outside.
        int i, j = 0;
        int count = mPoints.length;
        if (count < 3) {
            return false;
        }
        boolean result = false;
        for (i = 0, j = count - 1; i < count; j = i++) {
            // The half-open test, one end <= and the other >, counts a vertex exactly on the ray's
            // y for only one of its two edges. It also excludes horizontal edges, so the division
            // below never divides by zero.
            if ((mPoints[i].y <= pt.y && mPoints[j].y > pt.y)
                    || (mPoints[i].y > pt.y && mPoints[j].y <= pt.y)) {
                // This is the x where the edge meets the horizontal line through pt. For example,
                // an edge from (0,0) to (10,10) at pt.y = 5 gives x = 5, and a crossing is counted
                // when pt.x > 5. The float cast keeps the fraction from truncating.
                if (mPoints[i].x + (float) (pt.y - mPoints[i].y) / (mPoints[j].y - mPoints[i].y)
                        * (mPoints[j].x - mPoints[i].x) < pt.x) {
                    result = !result;
                }
            }
        }
        return result;
    }
	
	// same test as isIn, for polygons built from NDS points
    public boolean isInNds(NdsPoint pt) {
        int i, j = 0;
        int count = mNdsPoints.length;
        if (count < 3) {
            return false;
        }
        boolean result = false;
        for (i = 0, j = count - 1; i < count; j = i++) {
            if ((mNdsPoints[i].y <= pt.y && mNdsPoints[j].y > pt.y)
                    || (mNdsPoints[i].y > pt.y && mNdsPoints[j].y <= pt.y)) {
                if (mNdsPoints[i].x + (float) (pt.y - mNdsPoints[i].y) / (mNdsPoints[j].y - mNdsPoints[i].y)
                        * (mNdsPoints[j].x - mNdsPoints[i].x) < pt.x) {
                    result = !result;
                }
            }
        }
        return result;
    }

    /**
     * \if English
     * Set how is the polygon displayed. \n
     * @param style Style type
     *
     * \else
     * 设置多边形的表现形式。 \n
     * @param style 表现形式
     *
     * \endif
     */
    public void setStyle(int style) {
        if (MineNaviConfig.DEBUG)
            Logger.i(2, TAG, "[setStyle]" + " -> style = " + style);
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetStyle(mHandle, style);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setStyle]" + " Native Object is NULL");
        }
    }

    /**
     * \if English
     * Get the polygon's presentation form. \n
     * @return Form type
     *
     * \else
     * 获取多边形的表现形式。 \n
     * @return Style
     *
     * \endif
     */
    public int getStyle() {
        // Returns 0 when the native object is gone. 0 is not one of the Style values.
        int style = 0;
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                style = nativeGetStyle(mHandle);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getStyle]" + " Native Object is NULL");
        }
        if (MineNaviConfig.DEBUG)
            Logger.i(2, TAG, "[getStyle]" + " -> style = " + style);
        return style;
    }

    /**
     * \if English
     * Set polygon border color \n
     * @param color border color
     *
     * \else
     * 设置多边形边界的颜色 \n
     * @param color 边界颜色
     *
     * \endif
     */
    public void setBorderColor(int color) {
        if (MineNaviConfig.DEBUG)
            Logger.i(2, TAG, "[setBorderColor]" + " -> color = " + color);
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetBorderColor(mHandle, color);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setBorderColor]" + " Native Object is NULL");
        }
    }

    /**
     * \if English
     * Get polygon border color \n
     * @return border color
     *
     * \else
     * 获取多边形边界的颜色 \n
     * @return 边界颜色
     *
     * \endif
     */
    public int getBorderColor() {
        int color = 0;
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                color = nativeGetBorderColor(mHandle);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getBorderColor]" + " Native Object is NULL");
        }
        if (MineNaviConfig.DEBUG)
            Logger.i(2, TAG, "[getBorderColor]" + " -> color = " + color);
        return color;
    }

    /**
     * \if English
     * Set the polygon border width \n
     * @param width border width
     *
     * \else
     * 设置多边形边界宽度 \n
     * @param width 边界宽度
     *
     * \endif
     */
    public void setBorderWidth(float width) {
        if (MineNaviConfig.DEBUG)
            Logger.i(2, TAG, "[setBorderWidth]" + " -> widthInPixel = " + width);
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetBorderWidth(mHandle, width);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setBorderWidth]" + " Native Object is NULL");
        }
    }

    /**
     * \if English
     * Get polygon border width \n
     * @return border width
     *
     * \else
     * 获取多边形边界宽度 \n
     * @return 边界宽度
     *
     * \endif
     */
    public float getBorderWidth() {
        float width = 0;
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                width = nativeGetBorderWidth(mHandle);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getBorderWidth]" + " Native Object is NULL");
        }
        if (MineNaviConfig.DEBUG)
            Logger.i(2, TAG, "[getBorderWidth]" + " -> widthInPixel = " + width);
        return width;
    }

    /**
     * \if English
     * Set border style \n
     * @param style border style
     *
     * \else
     * 设置多边形边界样式 \n
     * @param style 边界样式
     *
     * \endif
     */
    public void setBorderStyle(int style) {
        if (MineNaviConfig.DEBUG)
            Logger.i(2, TAG, "[setBorderStyle]" + " -> style = " + style);
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetBorderStyle(mHandle, style);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setBorderStyle]" + " Native Object is NULL");
        }
    }

    /**
     * \if English
     * Get polygon border style \n
     * @return border style
     *
     * \else
     * 获取多边形边界的样式 \n
     * @return 边界样式
     *
     * \endif
     */
    public int getBorderStyle() {
        int style = 0;
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                style = nativeGetBorderStyle(mHandle);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getBorderStyle]" + " Native Object is NULL");
        }
        if (MineNaviConfig.DEBUG)
            Logger.i(2, TAG, "[getBorderStyle]" + " -> style = " + style);
        return style;
    }

    private static native long nativeCreate(int[] x, int[] y, boolean isNDS);
    private static native void nativeSetStyle(long handle, int style);
    private static native int nativeGetStyle(long handle);
    private static native void nativeSetBorderColor(long handle, int color);
    private static native int nativeGetBorderColor(long handle);
    private static native void nativeSetBorderWidth(long handle, float widthInPixel);
    private static native float nativeGetBorderWidth(long handle);
    private static native void nativeSetBorderStyle(long handle, int style);
    private static native int nativeGetBorderStyle(long handle);
    private static native void nativeSetHoles(long handle, int[] x, int[] y, int[] ptCount, int holeCount);

    private Polygon(long handle) {
        super(handle);
    }

    /**
     * Splits the points into parallel x/y arrays for the native layer; false marks them as screen
     * points. A null array or element throws here, before any native call.
     */
    private static long create(Point[] points) {
        int[] x = new int[points.length];
        int[] y = new int[points.length];
        for (int i = 0; i < points.length; i++) {
            x[i] = points[i].x;
            y[i] = points[i].y;
        }
        return nativeCreate(x, y, false);
    }

    private static long create(NdsPoint[] points) {
        int[] x = new int[points.length];
        int[] y = new int[points.length];
        for (int i = 0; i < points.length; i++) {
            x[i] = points[i].x;
            y[i] = points[i].y;
        }
        // true marks the coordinates as NDS.
        return nativeCreate(x, y, true);
    }
}
