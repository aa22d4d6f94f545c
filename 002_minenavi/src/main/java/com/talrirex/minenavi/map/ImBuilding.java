/*
 * Wraps a native indoor building, created either from a map data path or from an existing native
 * pointer. Through that handle it answers the floor count, floor names, per-floor GeoJSON overlays
 * and POI items, and the building's bounds. Each query returns a fallback when the handle is 0:
 * -1, null, or a one-element array holding an empty string. release frees the native object and
 * zeroes the handle, after which every query takes its fallback path.
 */
package com.talrirex.minenavi.map;

import android.graphics.Rect;

import com.talrirex.minenavi.mapdal.BasePoiItem;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NdsRect;

/**
 * 室内建筑对象
 */
class ImBuilding {
    private static final String TAG = "ImBuilding";
    private long mHandle = 0;

    /**
     * 最外层构造函数
     *
     * @param path 数据路径
     */
    public ImBuilding(String path) {
        if (mHandle == 0) {
            // The native side allocates the building from the data at path, and release is what
            // frees it.
            mHandle = nativeAllocWithMapDataPath(path);
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[ImBuilding] -> ImBuilding is inited");
        }
    }

    /**
     * NODEL层构造函数使用
     *
     * @param buildingPtr
     */
    public ImBuilding(long buildingPtr) {
        // Adopts the pointer without allocating anything, so calling release on this wrapper frees
        // that same native building.
        this.mHandle = buildingPtr;
    }

    /**
     * 获取楼层数
     *
     * @return
     */
    public int getFloorCount() {
        if (mHandle != 0L) {
            return nativeGetFloorCount(mHandle);
        }

        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getFloorCount] -> Native object is NULL!");
        }
        return -1;
    }

    /**
     * 获取Overlay对象
     *
     * @return
     */
    public GeoJsonOverlay getGeoJsonOverlayOfFloor(int floor) {
        if (mHandle != 0L) {
            // The native call returns a pointer, and every call wraps it in a new GeoJsonOverlay.
            return new GeoJsonOverlay(nativeGetGeoJsonOverlayOfFloor(mHandle, floor));
        }

        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getGeoJsonOverlayOfFloor] -> Native object is NULL!");
        }
        return null;
    }

    /**
     * 获取floor名称的数组
     *
     * @return
     */
    public String[] getNameOfFloor() {
        if (mHandle != 0L) {
            return nativeGetNames(mHandle);
        }

        Logger.e(TAG, "[getNameOfFloor] -> Native object is NULL!");
        return new String[]{""};
    }

    /**
     * 获取BoundingBox
     *
     * @return
     */
    public Rect getBoundingBox() {
        if (mHandle != 0L) {
            // The native result comes back as Object and is cast to NdsRect before it is converted
            // to an Android Rect.
            NdsRect ndsRect = (NdsRect) nativeGetBoundingBox(mHandle);
            return ndsRect.convertToRect();
        }

        Logger.e(TAG, "[getBoundingBox] -> Native object is NULL!");
        return null;
    }

    /**
     * 获取POI Items
     *
     * @return
     */
    public BasePoiItem[] getPoiItemsOfFloor(int floor) {
        if (mHandle != 0L) {
            return nativeGetPoiItemsOfFloor(mHandle, floor);
        }

        Logger.e(TAG, "[getPoiItemsOfFloor] -> Native object is NULL!");
        return null;
    }

    /**
     * 释放内存方法，内部使用
     */
    public void release() {
        if (mHandle != 0) {
            // The handle is cleared before the native free, so a second release sees 0 and only
            // logs.
            long tempHandle = mHandle;
            mHandle = 0;
            nativeRelease(tempHandle);
        } else
            if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[release] handle is NULL!");
        }
    }

    private native static long nativeAllocWithMapDataPath(String path);

    private native static int nativeGetFloorCount(long handle);

    private native static long nativeGetGeoJsonOverlayOfFloor(long handle, int floor);

    private native static String[] nativeGetNames(long handle);

    private native static Object nativeGetBoundingBox(long handle);

    private native static BasePoiItem[] nativeGetPoiItemsOfFloor(long handle, int floor);

    private native void nativeRelease(long handle);

}
