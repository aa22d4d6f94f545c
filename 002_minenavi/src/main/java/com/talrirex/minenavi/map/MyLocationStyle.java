/*
 * Java wrapper for the native overlay that draws the "my location" icon, plus Java-side display
 * settings. Constructors create the native icon from an asset path, a Bitmap or an icon resource
 * id and pass the handle to Overlay. Icon, animation, scale, position, angle, pivot and
 * display-area calls check that mHandle is nonzero, then call native code while holding
 * NativeEnv.SyncObject. Other settings are only stored in fields: visibility flag, location type
 * and interval. Most setters return this so calls can be chained. Icon path and anchor are cached
 * for their getters only when the native call was made.
 */
package com.talrirex.minenavi.map;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsRect;
import com.talrirex.minenavi.util.Tools;

/**
 * 定义我的位置的样式信息
 */
public class MyLocationStyle extends Overlay {
    private static final String TAG = "[MyLocationStyle]";

    protected MyLocationStyle(long handle) {
        super(handle);
    }

    /**
     * Location display modes stored by myLocationType; the values run from 0 to 8.
     */
    public static final int LOCATION_TYPE_EXTERNAL = 0;
    public static final int LOCATION_TYPE_SHOW = 1;
    public static final int LOCATION_TYPE_LOCATE = 2;
    public static final int LOCATION_TYPE_FOLLOW = 3;
    public static final int LOCATION_TYPE_MAP_ROTATE = 4;
    public static final int LOCATION_TYPE_LOCATION_ROTATE = 5;
    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 6;
    public static final int LOCATION_TYPE_FOLLOW_NO_CENTER = 7;  // 定位 不移动到地图中心点，并地图跟随模式，定位图标旋转
    public static final int LOCATION_TYPE_MAP_ROTATE_NO_CENTER = 8;  // LOCATION_TYPE_MAP_ROTATE 不移动到地图中心点
    /**
     * Cached copy returned by isMyLocationShowing; it is not read back from native code.
     */
    private boolean myLocationVisible = true;
    /**
     * Defaults to LOCATION_TYPE_LOCATION_ROTATE, value 5.
     */
    private int type = LOCATION_TYPE_LOCATION_ROTATE;
    /**
     * Stored only on the Java side; no method in this class passes it to native code.
     */
    private long interval = 1000;
    private float anchorU = 0f;
    private float anchorV = 0f;
    /**
     * Starts empty and is changed only by myLocationIcon when a native object exists.
     */
    private String imageFile = "";

    private static native long nativeCreate(String imageName, boolean maintainPixelSize);

    private static native long nativeCreateWithBitmap(Bitmap bitmap, boolean maintainPixelSize);

    private static native long nativeCreateWithIconId(int id, boolean maintainPixelSize);

    private static native void nativeSetImage(long handle, String imageFile);

    private static native void nativeMarkAsAnimated(long handle, int subImages, String flashPattern);

    private static native void nativeSetScaleFactor(long handle, float scaleFactor);

    private static native float nativeGetScaleFactor(long handle);

    private static native void nativeSetPosition(long handle, int x, int y);

    private static native Point nativeGetPosition(long handle);

    private static native void nativeSetOrientAngle(long handle, float angle);

    private static native float nativeGetOrientAngle(long handle);

    private static native void nativeSetPivot(long handle, float u, float v);

    private static native void nativeSetDisplayArea(long handle, int left, int top, int right, int bottom);

    /**
     * Uses a built-in icon asset path with maintainPixelSize true, then sets the inherited
     * mCreated flag.
     */
    public MyLocationStyle()
    {
        super(nativeCreate("res/icons/1408.png", true));
        mCreated = true;
    }

    /**
     * 初始化我的位置
     *
     * @param imageFile 图片文件
     */
    public MyLocationStyle(String imageFile, boolean maintainPixelSize) {
        // The given path goes only to native code, so getMyLocationIcon still returns the empty
        // string until myLocationIcon is called.
        super(nativeCreate(imageFile, maintainPixelSize));
        mCreated = true;
    }

    /**
     * 初始化我的位置
     *
     * @param bitmap 图标
     */
    public MyLocationStyle(Bitmap bitmap, boolean maintainPixelSize) {
        // Same as the path constructor, but the native icon is built from an in-memory Bitmap.
        super(nativeCreateWithBitmap(bitmap, maintainPixelSize));
        mCreated = true;
    }


    /**
     * Same as the path constructor, but the native icon is chosen by an integer icon id.
     */
    public MyLocationStyle(int resId, boolean maintainPixelSize) {
        super(nativeCreateWithIconId(resId, maintainPixelSize));
        mCreated = true;
    }

    /**
     * 设置是否显示我的位置
     */
    public MyLocationStyle showMyLocation(boolean visibility) {
        // Records the flag first so isMyLocationShowing agrees with the value just passed to the
        // inherited setVisible.
        myLocationVisible = visibility;

        setVisible(visibility);
        return this;
    }

    /**
     * 判断是否显示我的位置
     */
    public boolean isMyLocationShowing() {
        return myLocationVisible;
    }

    /**
     * 我的位置显示策略
     */
    public MyLocationStyle myLocationType(int type) {
        // Any int is accepted without a range check; callers are expected to pass one of the
        // LOCATION_TYPE constants.
        this.type = type;
        return this;
    }

    /**
     * 获取 我的位置显示策略
     */
    public int getMyLocationType() {
        return type;
    }

    /**
     * 定位间隔
     */
    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    /**
     * 设置我的位置图标
     */
    public MyLocationStyle myLocationIcon(String imagePath) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setImage] -> imageFile path = " + imagePath);
        }

        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject)
            {
                // The cached path is updated inside the lock and only when the handle is nonzero,
                // so after a skipped call the getter still reports the previous icon.
                imageFile = imagePath;
                nativeSetImage(mHandle, imagePath);
            }
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setImage] Native Object is NULL");
            }
        }

        return this;
    }

    /**
     * 获取 设置我的位置图标
     */
    public String getMyLocationIcon() {
        return imageFile;
    }

    /**
     * 获取定位间隔时间
     */
    public long getInterval() {
        return interval;
    }

    /**
     * 设置动画图像
     */
    public MyLocationStyle animated(final int subimages, final String flashPattern) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[markAsAnimated] -> subimageNumber = " + subimages + " flashPattern = " + flashPattern);
        }

        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject)
            {
                // Passes the number of sub-images and the flash pattern string through unchanged.
                nativeMarkAsAnimated(mHandle, subimages, flashPattern);
            }
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[markAsAnimated] Native Object is NULL");
            }
        }

        return this;
    }

    /**
     * 设置位置图标大小
     *
     * @param scaleNumber 图片缩放系数
     */
    public MyLocationStyle scaleFactor(float scaleNumber) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setScaleFactor] -> scale = " + scaleNumber);
        }

        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject)
            {
                // Only the native object keeps the scale; getScaleFactor reads it back from native
                // code rather than from a field.
                nativeSetScaleFactor(mHandle, scaleNumber);
            }
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setScaleFactor] Native Object is NULL");
            }
        }

        return this;
    }

    /**
     * 获取 位置图标大小
     */
    public float getScaleFactor() {
        // Returns 0.0f when no native object exists.
        float scale = 0.0f;
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject)
            {
                scale = nativeGetScaleFactor(mHandle);
            }
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getScaleFactor] Native Object is NULL");
            }
        }

        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getScaleFactor] -> scale = " + scale);
        }

        return scale;
    }

    /**
     * 设置地图位置
     */
    @Override
    public void setPosition(LatLng in_pos) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setPosition] -> " + in_pos.toString());
        }

        if (mHandle != 0) {
            // Converts the LatLng to an integer Point outside the lock, because only the native
            // call needs to be serialised.
            Point pos = Tools.latLngToPoint(in_pos);
            synchronized (NativeEnv.SyncObject)
            {
                nativeSetPosition(mHandle, pos.x, pos.y);
            }
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setPosition] Native Object is NULL");
            }
        }
    }

    /**
     * 设置图片位置
     */
    @Override
    public void setPosition(Point in_pos) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setPosition] -> " + in_pos.toString());
        }

        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject)
            {
                // The Point is already in native coordinates, so it is passed without conversion.
                nativeSetPosition(mHandle, in_pos.x, in_pos.y);
            }
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setPosition] Native Object is NULL");
            }
        }
    }

    /**
     * 获取 位置
     */
    @Override
    public LatLng getPosition() {
        Point pos = null;

        if (mHandle != 0) {

            synchronized (NativeEnv.SyncObject)
            {
                pos = nativeGetPosition(mHandle);
            }
            // Converts the native Point back with Tools.pointToLatLng after the lock is released;
            // with a zero handle this method returns null instead.
            return Tools.pointToLatLng(pos);

        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getPosition] Native Object is NULL");
            }
        }

        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getPosition] -> " + pos);
        }
        return null;

    }

    /**
     * 设置定位图片角度
     */
    public MyLocationStyle orientAngle(float oriAngle) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setOrientAngle] -> oriAngle = " + oriAngle);
        }

        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject)
            {
                nativeSetOrientAngle(mHandle, oriAngle);
            }
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setOrientAngle] Native Object is NULL");
            }
        }

        return this;
    }

    /**
     * 获取 定位图片角度
     */
    public float getOrientAngle() {
        // Returns 0 when no native object exists.
        float oriAngle = 0;
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject)
            {
                oriAngle = nativeGetOrientAngle(mHandle);
            }
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getOrientAngle] Native Object is NULL");
            }
        }

        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getOrientAngle] -> oriAngle = " + oriAngle);
        }
        return oriAngle;
    }

    /**
     * 设置图标锚点偏移
     *
     * @param u u偏移
     * @param v v偏移
     */
    public MyLocationStyle anchor(float u, float v) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject)
            {
                if (MineNaviConfig.DEBUG) {
                    Logger.i(2, TAG, "[anchor] U = " + u + "，V = " + v);
                }
                // The anchor fields are written only together with the native pivot, so getAnchorU
                // and getAnchorV keep 0 until this succeeds once.
                anchorU = u;
                anchorV = v;
                nativeSetPivot(mHandle, u, v);
            }
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[anchor] Native Object is NULL");
            }
        }

        return this;
    }

    /**
     * 获取 u偏移
     */
    public float getAnchorU() {
        return anchorU;
    }

    /**
     * 获取 v偏移
     */
    public float getAnchorV() {
        return anchorV;
    }

    /**
     * 设置当前车辆图显示区域
     *
     * @param displayArea 车辆显示区域
     */
    public MyLocationStyle displayArea(final NdsRect displayArea) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject)
            {
                if (MineNaviConfig.DEBUG) {
                    Logger.i(2, TAG, "[setDisplayArea] displayArea = " + displayArea.toString());
                }

                // Sends the four NdsRect edges in left, top, right, bottom order.
                nativeSetDisplayArea(mHandle, displayArea.left, displayArea.top, displayArea.right, displayArea.bottom);
            }
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setDisplayArea] Native Object is NULL");
            }
        }

        return this;
    }

}
