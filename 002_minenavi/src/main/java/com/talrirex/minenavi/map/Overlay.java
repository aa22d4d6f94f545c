/*
 * Wraps a native overlay object, referenced by the inherited mHandle, so that its look, stacking
 * and hit testing can be driven from Java. Each accessor that reaches native code first checks for
 * a nonzero handle. It then calls a static native method while holding NativeEnv.SyncObject, so
 * those calls are serialized on that one shared lock. With a zero handle, setters only log and
 * getters return 0 or null. release() and finalize() call nativeDestroy only when mCreated is set,
 * and then leave the handle at zero, so later calls do nothing. LatLng positions are converted to
 * a Point or an NdsPoint before being passed on.
 */
package com.talrirex.minenavi.map;

import android.graphics.Point;
import android.graphics.Rect;

import com.talrirex.minenavi.mapdal.DataUpdateObjectsManager;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.mapdal.NdsRect;
import com.talrirex.minenavi.util.Tools;

public abstract class Overlay extends InfoWindow {
    private static final String TAG = "[Overlay]";

    /**
     * Display layers passed to setLayer; no constant takes the value 2.
     */
    public class Layer {
        public static final int aboveBase = 0;
        public static final int aboveBuilding = 1;
        public static final int abovePoi = 3;
        public static final int aboveMarker = 4;
    }

    /**
     * Stroke style codes from 0 to 12; the value 1 is not assigned.
     */
    public class StrokeStyle {
        public static final int none = 0;
        public static final int solid = 2;
        public static final int solidWithButt = 3;
        public static final int Style_11 = 4;
        public static final int Style_63 = 5;
        public static final int railway = 6;
        public static final int route = 7;
        public static final int Style_8848 = 8;
        public static final int Style_88 = 9;
        public static final int ff = 10;
        public static final int arrow = 11;
        public static final int unknown = 12;
    }

    /**
     * Raw native handle; it is 0 when the wrapper was never bound or after release().
     */
    public long getOverlay() {
        return mHandle;
    }

    /**
     * Sets the color of this overlay.
     *
     * @param color ARGB色格式的颜色
     */
    public void setColor(int color) {
        // The value is ARGB, so 0xFF00FF00 is opaque green. With no handle, the error is logged
        // even when DEBUG is off.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[setColor] -> color = " + color);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSetColor(mHandle, color);
            }
        } else {
            Logger.e(TAG, "[setColor] -> Native Object is null!");
        }
    }

    /**
     * Returns 0 when there is no handle, which is the same value as fully transparent black, so a
     * zero result alone does not show a failure.
     */
    public int getColor() {
        int nRetVal = 0;

        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nRetVal = nativeGetColor(mHandle);
            }
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[getColor] -> color = " + nRetVal);
            }
            return nRetVal;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getColor] -> Native Object is null!");
            }
            return nRetVal;
        }
    }

    /**
     * With no handle it returns 0, which equals Layer.aboveBase.
     */
    public int getLayer() {
        int nRetVal = 0;

        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nRetVal = nativeGetLayer(mHandle);
            }
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[getLayer] -> layer = " + nRetVal);
            }
            return nRetVal;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getLayer] -> Native Object is null!");
            }
            return nRetVal;
        }
    }

    /**
     * 设置overlay显示的层级，参见Overlay.Layer的定义
     *
     * @param layer 由Overlay.Layer定义的层级
     */
    public void setLayer(int layer) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[setLayer] -> layer = " + layer);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSetLayer(mHandle, layer);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setLayer] -> Native Object is null!");
            }
        }
    }

    /**
     * Index reported by the native side, or 0 when the handle is zero.
     */
    public int getIndex() {
        int nRetVal = 0;

        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nRetVal = nativeGetIndex(mHandle);
            }
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[getIndex] -> index = " + nRetVal);
            }
            return nRetVal;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getIndex] -> Native Object is null!");
            }
            return nRetVal;
        }
    }

    /**
     * Passes the click's x and y with isNds false, so the native side fills grabbedPoint as a
     * Point. It returns the native result, or 0 with no handle. With DEBUG on, both arguments must
     * be non-null, because their toString is called for the log.
     */
    public int hitTest(Point clickPoint, Point grabbedPoint) {
        int nRetval = 0;

        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.i(2, TAG, "[hitTest] -> clickPoint is " + clickPoint.toString() +
                        ", grabbedPoint is " + grabbedPoint.toString());
            synchronized (NativeEnv.SyncObject) {
                nRetval = nativeHitTest(mHandle, clickPoint.x, clickPoint.y, grabbedPoint, false);
            }
            return nRetval;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[hitTest] -> Native Object is null!");
            }
        }

        return nRetval;
    }

    /**
     * Same native call with isNds true, so grabbedPoint receives NDS coordinates.
     */
    public int hitTestNds(Point clickPoint, NdsPoint grabbedPoint) {
        int nRetval = 0;

        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.i(2, TAG, "[hitTestNds] -> clickPoint is " + clickPoint.toString() +
                        ", grabbedPoint is " + grabbedPoint.toString());
            synchronized (NativeEnv.SyncObject) {
                nRetval = nativeHitTest(mHandle, clickPoint.x, clickPoint.y, grabbedPoint, true);
            }
            return nRetval;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[hitTestNds] -> Native Object is null!");
            }
        }

        return nRetval;
    }

    public void setSelected(boolean isSelected) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[setSelected] -> selected = " + isSelected);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSetSelected(mHandle, isSelected);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setSelected] -> Native Object is NULL!");
            }
        }
    }

    /**
     * The native call returns a plain Object whose type follows the isNds flag: false here gives a
     * Rect, and true in getBoundingBoxNds gives an NdsRect. The result is null when there is no
     * handle.
     */
    public Rect getBoundingBox() {
        Rect rct = null;

        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                rct = (Rect) nativeGetBoundingBox(mHandle, false);
            }
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[getBoundingBox] -> box is " + rct.toShortString());
            }
            return rct;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[getBoundingBox] -> Native Object is null!");
            }
            return rct;
        }
    }

    public NdsRect getBoundingBoxNds() {
        NdsRect rct = null;

        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                rct = (NdsRect) nativeGetBoundingBox(mHandle, true);
            }
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[getBoundingBoxNds] -> box is " + rct.toShortString());
            }
            return rct;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[getBoundingBoxNds] -> Native Object is null!");
            }
            return rct;
        }
    }

    public void setZLevel(int nLevel) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[setZLevel] -> zlevel = " + nLevel);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSetZLevel(mHandle, nLevel);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setZlevel] -> Native Object is NULL!");
            }
        }
    }

    public int getZLevel() {
        int nRetval = 0;

        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nRetval = nativeGetZLevel(mHandle);
            }
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[getZLevel] -> zlevel = " + nRetval);
            }
            return nRetval;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getZlevel] -> Native Object is NULL!");
            }
            return nRetval;
        }
    }

    /**
     * Destroys the native object for wrappers dropped without release(), but only if this wrapper
     * created it. The finally block makes the superclass finalizer run even if nativeDestroy
     * throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (mHandle != 0L) {
                if (mCreated) {
                    if (MineNaviConfig.DEBUG) {
                        Logger.i(2, TAG, "[finalize] -> handle = " + mHandle);
                    }
                    nativeDestroy(mHandle);
                    mCreated = false;
                }
                mHandle = 0L;
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * After the first call the handle is 0, so repeated calls do nothing. The handle is zeroed
     * even when mCreated is false, which detaches the wrapper without destroying a native object
     * it did not create.
     */
    public void release() {
        if (mHandle != 0L) {
            if (mCreated) {
                if (MineNaviConfig.DEBUG) {
                    DataUpdateObjectsManager.unlockForReading(this);
                    Logger.i(TAG, "[release] -> handle = " + mHandle);
                }
                nativeDestroy(mHandle);
                mCreated = false;
            }
            mHandle = 0L;
        }
    }

    /**
     * 进入或退出高亮状态。
     *
     * @param isHighlighted 进出高亮状态开关
     */
    public void enableHighlighted(boolean isHighlighted) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[enableHighlighted] enable = " + isHighlighted);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeEnableHighlighted(mHandle, isHighlighted);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[enableHighlighted] Native Object is NULL!");
            }
        }
    }

    @Override
    public void setPosition(LatLng position) {
        // Converts the position into a Point through Tools.latLngToPoint and hands it to the Point
        // overload.
        Point managedCoords = Tools.latLngToPoint(position);
        setPosition(managedCoords);
    }

    public void setPositionNds(LatLng position) {
        // NdsPoint takes longitude first, so latitude 39.9 with longitude 116.4 becomes
        // NdsPoint(116.4, 39.9).
        NdsPoint managedCoords = new NdsPoint(position.longitude, position.latitude);
        setPositionNds(managedCoords);
    }


    /**
     * This override and the setTag and getTag overrides below only call the superclass.
     */
    @Override
    public void setVisible(boolean isVisible) {
        super.setVisible(isVisible);
    }


    @Override
    public void setTag(int object) {
        super.setTag(object);
    }

    /**
     * Binds an existing native object without taking ownership. mCreated stays false, so release()
     * and finalize() zero the handle but never destroy the object.
     */
    Overlay(long native_object) {
        mHandle = native_object;
        mCreated = false;
    }

    @Override
    public int getTag() {
        return super.getTag();
    }

    /**
     * Every native method is static and takes the handle as an explicit argument, so each call
     * depends on mHandle still being nonzero.
     */
    private static native void nativeDestroy(long handle);

    private static native void nativeSetColor(long handle, int nStrokeColor);

    private static native int nativeGetColor(long handle);

    private static native int nativeGetLayer(long handle);

    private static native void nativeSetLayer(long handle, int layer);

    private static native int nativeGetIndex(long handle);

    private static native int nativeHitTest(long handle, int dX, int dY, Object p, boolean isNds);

    private static native void nativeSetSelected(long handle, boolean isSelected);

    private static native Object nativeGetBoundingBox(long handle, boolean isNds);

    private static native void nativeSetZLevel(long handle, int nLevel);

    private static native int nativeGetZLevel(long handle);

    private static native void nativeEnableHighlighted(long handle, boolean isEnabled);

}
