/*
 * Wraps a native arrow overlay that the base Overlay reaches through a long handle. The handle
 * comes either from an ArrowInfo's native point handle and count, or from Java Points split into
 * parallel x and y int arrays with an NDS flag. Every setter and getter first checks that the
 * handle is non-zero and then calls its native counterpart. Width, border enabling and height
 * calls run while holding NativeEnv.SyncObject. When the handle is zero, setters do nothing,
 * getters return 0.0f, and debug builds log an error.
 */
package com.talrirex.minenavi.map;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.navi.ArrowInfo;

/**
 * 扩展箭头标绘类，用于传递直接传递atlas箭头点集
 * */
public class NavigateArrow extends Overlay {
    private static final String TAG = "[NavigateArrow]";

    /**
     * 设置线宽
     * @param width 线宽
     */
    public void setWidth(float width) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setWidth] -> width = " + width);
        }
        // A zero handle means no native object exists, so the call is skipped and only debug
        // builds report it.
        if (0 != mHandle) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetWidth(mHandle, width);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setWidth] Native Object is NULL");
        }
    }

    /**
     * 获取线宽
     * @return 返回线宽
     */
    public float getWidth() {
        // Stays 0.0f when the handle is zero, so callers cannot tell a missing native object from
        // a real width of zero.
        float width = 0.0f;
        if (0 != mHandle) {
            // The read takes the same native lock as rendering, so it cannot overlap a frame being
            // drawn.
            synchronized (NativeEnv.SyncObject) {
                width = nativeGetWidth(mHandle);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getWidth] Native Object is NULL");
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getWidth] -> width = " + width);
        }
        return width;
    }

    /**
     * 是否显示边框
     * @param enableBorder 边框是否显示属性
     */
    public void enableBorder(boolean enableBorder) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[enableBorder] -> enableBorder = " + enableBorder);
        }
        if (0 != mHandle) {
            synchronized (NativeEnv.SyncObject) {
                nativeEnableBorder(mHandle, enableBorder);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[enableBorder] Native Object is NULL");
        }
    }

    /**
     * 设置拉伸高度，为0不拉伸
     * @param height 拉伸高度
     */
    public void setHeight(float height) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setHeight] height: " + height);
        }
        if (0 != mHandle) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetHeight(mHandle, height);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setHeight] Native Object is NULL");
        }
    }

    /**
     * 获取拉伸高度，为0不拉伸
     * @return 返回拉伸高度
     */
    public float getHeight() {
        // Defaults to 0.0f, which the doc comment reads as not extruded. A zero handle therefore
        // looks the same as a flat arrow.
        float height = 0.0f;
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getHeight]");
        }
        if (0 != mHandle) {
            synchronized (NativeEnv.SyncObject) {
                height = nativeGetHeight(mHandle);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getHeight] Native Object is NULL");
        }
        return height;
    }
    /**
     * 设置边框颜色
     * @param borderColor 边框颜色
     */
    public void setBorderColor(int borderColor) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setBorderColor] borderColor = " + borderColor);
        }
        if (0 != mHandle) {
            nativeSetBorderColor(mHandle, borderColor);
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setBorderColor] Native Object is NULL");
        }
    }
    /**
     * 设置立体面颜色
     * @param sideColor 立体面颜色
     */
    public void setSideColor( int sideColor){
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setSideColor] sideColor = " + sideColor);
        }
        if (0 != mHandle) {
            nativeSetSideFaceColor(mHandle, sideColor);
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setSideColor] Native Object is NULL");
        }
    }
    /**
     * 设置边框宽度
     * @param borderWidth 边框宽度
     */
    public void setBorderWidth(float borderWidth) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setBorderWidth] borderWidth = " + borderWidth);
        }
        if (0 != mHandle) {
            nativeSetBorderWidth(mHandle, borderWidth);
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setBorderWidth] Native Object is NULL");
        }
    }
    /**
     * 构造箭头标绘 扩展方法
     * @param arrowInfo 箭头信息
     */
    protected NavigateArrow(ArrowInfo arrowInfo) {
        // The native arrow is built directly from the ArrowInfo's point handle and point count,
        // and a null arrowInfo throws before any native call. mCreated is set only after the base
        // constructor has received the handle.
        super(nativeCreate(arrowInfo.getPoints(), arrowInfo.getPointNumber()));
        mCreated = true;
    }
    /**
     * 构造箭头 [默认使用ATLAS点集构造地图给定点集]
     * @param points 坐标点
     */
    protected NavigateArrow(Point[] points){
        // Uses the default useNDS = false, so the points are not treated as NDS points.
        super(create(points, false));
        mCreated = true;
    }

    /**
     * 地图线对象扩展方法，useNDS参数用于是否使用NDS点集
     * @param points 参数
     * @param useNDS 是否使用NDS数据
     */
    protected NavigateArrow(Point[] points, boolean useNDS){
        super(create(points, useNDS));
        mCreated = true;
    }



    private static long create(Point[] points, boolean useNDS){
        // Splits the points into parallel arrays: (10,20),(30,40) becomes x=[10,30] and y=[20,40].
        // A null element throws NullPointerException, and an empty array sends two empty arrays to
        // native code.
        int[] x = new int[points.length];
        int[] y = new int[points.length];
        for(int i = 0; i < points.length; i++){
            x[i] = points[i].x;
            y[i] = points[i].y;
        }

        // The returned native handle becomes mHandle through the Overlay constructor.
        return nativeCreateWithPoints(x, y, useNDS);
    }

    /**
     * Native entry points. Each setter and getter takes the handle produced by nativeCreate or
     * nativeCreateWithPoints.
     */
    private static native long nativeCreate(long points_handle, int point_number);

    private static native long nativeCreateWithPoints(int[] x, int[] y, boolean useNDS);

    private static native void nativeSetWidth(long handle, float width);

    private static native float nativeGetWidth(long handle);

    private static native void nativeEnableBorder(long handle, boolean enableBorder);

    private static native void nativeSetHeight(long handle, float height);

    private static native float nativeGetHeight(long handle);

    private static  native void nativeSetBorderColor(long handle, int border_color);

    private static native void nativeSetSideFaceColor(long handle, int sideFaceColor);

    private static native void nativeSetBorderWidth(long handle, float border_width_px);
}
