/*
 * Read-only view of road-surface arrow coordinates kept in native memory. It stores a native
 * address, a point count and an update flag, and copies the points into NdsPoint objects on demand
 * through nativeGetArrowPoints. valid and getArrowPoints both treat a zero address or a zero count
 * as no data.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NdsPoint;

public class ArrowInfo {
    private final static String TAG = "[ArrowInfo]";

    /** 路面箭头坐标数组的本地内存地址 */
    private long mPoints = 0;

    /** 路面箭头坐标点个数 */
    private int mSize = 0;

    /** 是否需要更新 */
    private boolean mNeedUpdate = false;

    private ArrowInfo(long points, int size, boolean needUpdate) {
        this.mPoints = points;
        this.mSize = size;
        this.mNeedUpdate = needUpdate;
    }

    /**
     * 获取路面箭头坐标数组的本地内存地址
     */
    public long getPoints() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getPoints] -> " + mPoints);
        }
        return mPoints;
    }

    /**
     * 获取路面箭头位置
     *
     * @return 路面箭头坐标数组，无效时返回空数组
     */
    public NdsPoint[] getArrowPoints() {
        NdsPoint[] arrowPointsTmp = null;
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getArrowPoints] -> size = " + mSize);
        }
        // Both the address and the count must be non-zero, the same test as valid(). Otherwise an
        // empty array, never null, is returned; for example mSize 3 with mPoints 0 gives length 0.
        if (mSize != 0 && mPoints != 0) {
            arrowPointsTmp = nativeGetArrowPoints(mPoints, mSize);
        } else {
            arrowPointsTmp = new NdsPoint[0];
        }
        return arrowPointsTmp;
    }

    /**
     * 获取当前路面箭头的坐标点个数
     *
     * @return 当前路面箭头的坐标点个数
     */
    public int getPointNumber() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getPointNumber] -> number = " + mSize);
        }
        return mSize;
    }

    /**
     * 检查信息是否合法
     *
     * @return 当前路面箭头的坐标数组是否有效
     */
    public boolean valid() {
        boolean valid = mSize != 0 && mPoints != 0;
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[valid] -> " + valid);
        }
        return valid;
    }

    public boolean needUpdate() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[needUpdate] -> " + mNeedUpdate);
        }

        return mNeedUpdate;
    }

    /**
     * Zeroes only the address and the count, and mNeedUpdate is unchanged. Afterwards valid()
     * returns false, getPointNumber returns 0 and getArrowPoints returns an empty array.
     */
    private void clearRef() {
        mPoints = 0;
        mSize = 0;
    }

    //----------------------------------JNI_METHODS_BEGIN------------------------------------
    private static native NdsPoint[] nativeGetArrowPoints(long points, int size);
    private static native void nativeFreeNativeMemory(long points);
    //----------------------------------JNI_METHODS_END--------------------------------------
}
