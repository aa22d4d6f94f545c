/*
 * Overlay that draws halo circles through a native object; nativeCreate makes the object and its
 * handle goes to the Overlay constructor. setItems flattens the items into parallel x, y and color
 * arrays for native code. updateRadius moves the halo radius on by one native step, and
 * setMaxRadius sets the largest radius. setInvalid clears the handle, after which these calls do
 * nothing.
 */
package com.talrirex.minenavi.map;

import android.graphics.Color;
import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.List;

/**
 * 光环定位图层
 *
 */
public class HaloCircleOverlay extends Overlay {

    protected static class HaloCircleItem {

        public Point point;
        public int color = Color.argb(255, 0, 0, 0);

    }

    /**
     * volatile, so a value written by setCreated on one thread is seen by other threads.
     */
    protected volatile boolean mCreated = false;
    private static final String TAG = "[HaloCircleOverlay]";


    /**
     * 刷新光圈递增的半径
     */
    public void updateRadius() {
        if (mHandle != 0) {
            nativeAddRadius(mHandle);
        }
    }

    public void setMaxRadius(float maxRadius) {
        if (mHandle != 0) {
            nativeSetMaxRadius(mHandle, maxRadius);
        }
    }

    protected HaloCircleOverlay() {
        super(nativeCreate());
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[nativeCreate]");
        }
    }

    @Override
    protected void setCreated(boolean created) {
        mCreated = created;
    }

    @Override
    protected void setInvalid() {
        mHandle = 0;
    }

    /**
     * An empty list returns before any array is built, and each item needs a non-null point. Index
     * i of the three arrays describes item i; for example, two items give three arrays of length
     * 2.
     */
    protected void setItems(List<HaloCircleItem> items) {
        int num = items.size();
        if (num < 1) {
            return;
        }

        int[] pointXArray = new int[num];
        int[] pointYArray = new int[num];
        int[] colorArray = new int[num];

        int count = 0;
        for (HaloCircleItem item : items) {
            pointXArray[count] = item.point.x;
            pointYArray[count] = item.point.y;
            colorArray[count] = item.color;
            count++;
        }

        if (mHandle != 0) {
            nativeSetItems(mHandle, pointXArray, pointYArray, colorArray);
        }
    }

    private static native long nativeCreate();

    private static native void nativeAddRadius(long mHandle);

    private static native void nativeSetItems(long mHandle, int[] pointXArray, int[] pointYArray, int[] colorArray);

    private static native void nativeSetMaxRadius(long mHandle, float maxRadius);
}
