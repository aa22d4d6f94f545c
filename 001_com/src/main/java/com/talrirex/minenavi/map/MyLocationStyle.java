/*
 * Controls the on-map current-location icon as a native overlay. The constructors create the
 * native object from an image path, a bitmap or an icon id (the no-argument constructor uses a
 * fixed resource path with keepSize true) and pass the handle to Overlay. The visibility flag,
 * location type and interval live only in Java fields. Icon, animation, scale, position,
 * orientation, anchor and display area go to native code under NativeEnv.SyncObject after a
 * non-zero handle check. Most setters return this, so calls can be chained in builder style.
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
 * 实现自定义定位蓝点样式的类 方法：
 * myLocationIcon(@Nullable String iconPath)--设置定位点的图标 （该接口需要输入图标的完整地址）
 * myLocationType(int type)--设置自定义定位蓝点样式 interval(long interval)--设置定位模式的定位间隔
 * showMyLocation(boolean visible)--设置定位点是否显示
 */

public class MyLocationStyle extends Overlay {
    private static final String TAG = "[MyLocationStyle]";
    /**
     * 使用外部传入的定位点
     */
    public static final int LOCATION_TYPE_EXTERNAL = 0;
    /**
     * 只定位一次以蓝色圆点显示
     */
    public static final int LOCATION_TYPE_SHOW = 1;
    /**
     * 定位一次，且将视角移动到地图中心点
     */
    public static final int LOCATION_TYPE_LOCATE = 2;
    /**
     * 连续定位、且将视角移动到地图中心点，定位蓝点跟随设备移动。
     */
    public static final int LOCATION_TYPE_FOLLOW = 3;
    /**
     * 连续定位、且将视角移动到地图中心点，地图依照设备方向旋转，并且蓝点会跟随设备移动。
     */
    public static final int LOCATION_TYPE_MAP_ROTATE = 4;
    /**
     * 连续定位、蓝点不会移动到地图中心点，定位点依照设备方向旋转，并且蓝点会跟随设备移动。
     */
    public static final int LOCATION_TYPE_LOCATION_ROTATE = 5;
    /**
     * 连续定位、蓝点不会移动到地图中心点，定位点依照设备方向旋转，蓝点不会移动。
     */
    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 6;
    /**
     * 连续定位、蓝点不会移动到地图中心点，蓝点会跟随设备移动。
     */
    public static final int LOCATION_TYPE_FOLLOW_NO_CENTER = 7;
    /**
     * 连续定位、将视角移动到地图中心点，地图依照设备方向旋转，蓝点不会移动。
     */
    public static final int LOCATION_TYPE_MAP_ROTATE_NO_CENTER = 8;
    /**
     * 是否显示定位图标
     */
    private boolean myLocationVisible = true;
    /**
     * 定位样式
     */
    private int type = LOCATION_TYPE_LOCATION_ROTATE;
    /**
     * 定位间隔
     */
    private long interval = 1000;


    /**
     * Cached copies of the last values sent by anchor(); they stay 0 until then, because the
     * native pivot is never read back.
     */
    private float anchorU;
    private float anchorV;
    /**
     * Only myLocationIcon sets this, and only when the handle exists, so a style created from a
     * file still reports "" from getMyLocationIcon.
     */
    private String imageFile = "";
    /**
     * 通过图片文件创建定位点样式
     *
     * @param imageFile 图片文件的全路径
     */
    public MyLocationStyle(String imageFile, boolean keepSize) {
        // The native object is created before the Overlay constructor runs, and keepSize is passed
        // through unchanged.
        super(nativeCreate(imageFile, keepSize));
        // Marks this wrapper as the owner of the native object; the protected handle constructor
        // does not set this flag.
        mCreated = true;
    }




    public MyLocationStyle(Bitmap bitmap, boolean keepSize) {
        super(nativeCreateWithBitmap(bitmap, keepSize));
        mCreated = true;
    }

    public MyLocationStyle(int id, boolean keepSize) {
        super(nativeCreateWithIconId(id, keepSize));
        mCreated = true;
    }

    /**
     * 设置是否显示定位图标
     */
    public MyLocationStyle showMyLocation(boolean visible) {
        // Stores the flag and also forwards it to setVisible. isMyLocationShowing reads the stored
        // flag, not the native state.
        myLocationVisible = visible;
        setVisible(visible);
        return this;
    }

    public boolean isMyLocationShowing() {
        return myLocationVisible;
    }

    /**
     * 设置自定义定位蓝点样式
     */
    public MyLocationStyle myLocationType(int type) {
        // No validation is done, so values outside 0 to 8 are kept as given; nothing in this class
        // reads the type other than its getter.
        this.type = type;
        return this;
    }

    public int getMyLocationType() {
        return type;
    }

    /**
     * 设置定位模式的定位间隔
     */
    public MyLocationStyle interval(long interval) {

        // Stored only, with no range check, so zero or negative values are kept as given.
        this.interval = interval;
        return this;
    }

    /**
     * 设置定位点的图标
     */
    public MyLocationStyle myLocationIcon(String imageFile) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setImage] -> imageFile path = " + imageFile);
        }
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                // The path is recorded inside the lock and only when the native object exists, so
                // the field and the native image stay in step.
                this.imageFile = imageFile;
                nativeSetImage(mHandle, imageFile);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setImage] Native Object is NULL");
            }
        }
        return this;
    }

    public String getMyLocationIcon() {
        return imageFile;
    }


    public long getInterval() {
        return interval;
    }


    /**
     * 标记为需要显示的动画图标
     * @param num 动画的子图片数量
     * @param pattern 闪烁模式的字串
     * @return 当前对象
     */
    public MyLocationStyle animated(int num, String pattern) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG,
                    "[markAsAnimated] -> subimageNumber = " + num + " flashPattern = " + pattern);
        }
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                // num and pattern are passed to native code unchanged, with no checks here.
                nativeMarkAsAnimated(mHandle, num, pattern);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[markAsAnimated] Native Object is NULL");
            }
        }
        return this;
    }


    /**
     * 设置绘制点的缩放
     * @param scale 放大倍率
     *
     * @return 当前对象
     */
    public MyLocationStyle scaleFactor(float scale) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setScaleFactor] -> scale = " + scale);
        }
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetScaleFactor(mHandle, scale);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setScaleFactor] Native Object is NULL");
            }
        }
        return this;
    }

    /**
     * 得到缩放参数
     * @return float 缩放系数
     */
    public float getScaleFactor() {
        // Reports 0 when there is no native object, so a real scale of 0 looks the same.
        float scale = 0;
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                scale = nativeGetScaleFactor(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getScaleFactor] Native Object is NULL");
            }
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getScaleFactor] -> scale = " + scale);
        }
        return scale;
    }


    @Override
    public void setPosition(LatLng latLng) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setPosition] -> " + latLng.toString());
        }
        if (mHandle != 0) {
            // The conversion happens only when there is a handle. latLng must be non-null when
            // debug logging is on, because toString() is called on it.
            Point pos = Tools.latLngToPoint(latLng);
            synchronized (NativeEnv.SyncObject) {
                nativeSetPosition(mHandle, pos.x, pos.y);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setPosition] Native Object is NULL");
            }
        }
    }


    @Override
    public void setPosition(final Point pos) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setPosition] -> " + pos.toString());
        }
        if (mHandle != 0) {
            // This overload takes Point coordinates directly, so it skips the Tools conversion
            // used by the LatLng overload.
            synchronized (NativeEnv.SyncObject) {
                nativeSetPosition(mHandle, pos.x, pos.y);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setPosition] Native Object is NULL");
            }
        }
    }


    /**
     * 获取定位点的地理坐标
     * @return 当前点的地理坐标
     */
    @Override
    public LatLng getPosition() {
        // Returns null when there is no native object. Otherwise the native Point is turned back
        // into a LatLng through Tools.pointToLatLng, the reverse of the conversion in
        // setPosition(LatLng).
        LatLng latlng = null;
        Point pos = null;
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                pos = nativeGetPosition(mHandle);
            }
            latlng = Tools.pointToLatLng(pos);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getPosition] Native Object is NULL");
            }
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[getPosition] -> " + pos);
            }
        }
        return latlng;
    }


    public MyLocationStyle orientAngle(float oriAngle) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setOrientAngle] -> oriAngle = " + oriAngle);
        }
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                // The angle is passed to native code as given, without wrapping into any range.
                nativeSetOrientAngle(mHandle, oriAngle);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setOrientAngle] Native Object is NULL");
            }
        }
        return this;
    }


    public float getOrientAngle() {
        // Reports 0 when there is no native object.
        float oriAngle = 0;
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                oriAngle = nativeGetOrientAngle(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getOrientAngle] Native Object is NULL");
            }
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getOrientAngle] -> oriAngle = " + oriAngle);
        }
        return oriAngle;
    }

    public MyLocationStyle anchor(float anchorU, float anchorV) {
        // The cached anchor values change only when the native call is made, so on a zero handle
        // getAnchorU and getAnchorV keep their old values.
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                if (MineNaviConfig.DEBUG) {
                    Logger.i(2, TAG, "[anchor] U = " + anchorU + "，V = " + anchorV);
                }
                this.anchorU = anchorU;
                this.anchorV = anchorV;
                nativeSetPivot(mHandle, anchorU, anchorV);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[anchor] Native Object is NULL");
            }
        }
        return this;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }


    public MyLocationStyle displayArea(final NdsRect displayArea) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                if (MineNaviConfig.DEBUG) {
                    Logger.i(2, TAG,
                            "[setDisplayArea] displayArea = " + displayArea.toString());
                }
                // NdsRect edges are passed in left, top, right, bottom order; displayArea must be
                // non-null.
                nativeSetDisplayArea(mHandle, displayArea.left, displayArea.top, displayArea.right,
                        displayArea.bottom);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setDisplayArea] Native Object is NULL");
            }
        }
        return this;
    }

    /**
     * Wraps an existing native handle without setting mCreated here.
     */
    protected MyLocationStyle(long handle) {
        super(handle);
    }

    /**
     * Each creator returns the handle that the constructors pass to Overlay.
     */
    private static native long nativeCreate(String imageFile, boolean keepSize);

    private static native long nativeCreateWithBitmap(Bitmap bitmap, boolean keepSize);
    private static native long nativeCreateWithIconId(int id, boolean keepSize);
    private static native void nativeSetImage(long handle, String imageFile);

    private static native void nativeMarkAsAnimated(long handle, int subimageNumber, String flashPattern);

    private static native void nativeSetScaleFactor(long handle, float scaleFactor);

    private static native float nativeGetScaleFactor(long handle);

    private static native void nativeSetPosition(long handle, int x, int y);

    private static native Point nativeGetPosition(long handle);

    private static native void nativeSetOrientAngle(long handle, float angle);

    private static native float nativeGetOrientAngle(long handle);

    private static native void nativeSetPivot(long handle, float anchorU, float anchorV);

    private static native void nativeSetDisplayArea(long handle, int left, int top, int right, int bottom);


    public MyLocationStyle(){
        // Uses a fixed built-in resource path with keepSize true, and takes ownership like the
        // other creating constructors.
        super(nativeCreate("res/icons/1408.png", true));
        mCreated=true;
    }
}
