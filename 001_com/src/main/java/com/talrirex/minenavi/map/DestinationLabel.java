/*
 * Holds a native destination label created from a MineMap handle and forwards each display setting
 * to it through static native calls keyed by that handle. Every setter first checks that the
 * handle is nonzero. With a zero handle a setter does nothing except log an error in debug builds.
 * finalize releases the native object and zeroes the handle, after which setters do nothing.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.navi.RouteBase;

public class DestinationLabel {
    /**
     * Nonzero while the native object exists. Zero if nativeAlloc returned zero, or after finalize
     * has released the object.
     */
    private long mHandle = 0;

    private static final String TAG = "[DestinationLabel]";

    public DestinationLabel(MineMap mineMap) {
        // The label is bound to this map's native handle, so mineMap must not be null.
        mHandle = DestinationLabel.nativeAlloc(mineMap.getMineMapHandle());
    }

    public void setIconPaths(String startImg, String endImg) {
        if (mHandle != 0) {
            DestinationLabel.nativeSetIconPaths(mHandle, startImg, endImg);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setIconPaths] Uninitialized!");
            }
        }
    }

    public void setRouteBase(RouteBase routeBase) {
        if (mHandle != 0) {
            // Passing the route pointer holds NativeEnv.SyncObject, so it is serialized with any
            // other code that holds the same lock.
            synchronized (NativeEnv.SyncObject) {  //通过NativeEnv.SyncObject对象实现同步
                // A null route is passed to native code as pointer 0.
                if (routeBase == null) {
                    DestinationLabel.nativeSetRouteBase(mHandle, 0);
                } else {
                    DestinationLabel.nativeSetRouteBase(mHandle, routeBase.getRouteBase());
                }
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setRouteBase] Uninitialized!");
            }
        }
    }

    /**
     * Heights and the radius are passed as floats, and padding and text sizes as ints, all
     * unchanged.
     */
    public void setArrivalLineHeight(float height) {
        if (mHandle != 0) {
            DestinationLabel.nativeSetArrivalLineHeight(mHandle, height);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setArrivalLineHeight] Uninitialized!");
            }
        }
    }

    public void setPlaceNameLineHeight(float height) {
        if (mHandle != 0) {
            DestinationLabel.nativeSetPlaceNameLineHeight(mHandle, height);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setPlaceNameLineHeight] Uninitialized!");
            }
        }
    }

    public void setBorderRadius(float radius) {
        if (mHandle != 0) {
            DestinationLabel.nativeSetBorderRadius(mHandle, radius);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setBorderRadius] Uninitialized!");
            }
        }
    }

    public void setPadding(int padding) {
        if (mHandle != 0) {
            DestinationLabel.nativeSetPadding(mHandle, padding);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setPadding] Uninitialized!");
            }
        }
    }

    public void setArrivalTextSize(int textSize) {
        if (mHandle != 0) {
            DestinationLabel.nativeSetArrivalTextSize(mHandle, textSize);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setArrivalTextSize] Uninitialized!");
            }
        }
    }

    public void setPlaceNameTextSize(int textSize) {
        if (mHandle != 0) {
            DestinationLabel.nativeSetPlaceNameTextSize(mHandle, textSize);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setPlaceNameTextSize] Uninitialized!");
            }
        }
    }

    public void setShowArrivalTime(boolean showArrivalTime) {
        if (mHandle != 0) {
            DestinationLabel.nativeSetShowArrivalTime(mHandle, showArrivalTime);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setShowArrivalTime] Uninitialized!");
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases at most once: zeroing the handle makes a second call skip nativeRelease.
        if (mHandle != 0) {
            DestinationLabel.nativeRelease(mHandle);
            mHandle = 0;
        }
        super.finalize();
    }

    /**
     * Returns the handle stored in mHandle; every other native method here takes that handle as
     * its first argument.
     */
    private static native long nativeAlloc(long mineMapHandle);

    private static native void nativeSetIconPaths(long handle, String startIcon, String endIcon);

    /**
     * Receives the raw pointer from RouteBase.getRouteBase(), or 0 when there is no route.
     */
    private static native void nativeSetRouteBase(long handle, long routeBase);

    private static native void nativeRelease(long handle);

    private static native void nativeSetArrivalLineHeight(long handle, float lineHeight);

    private static native void nativeSetPlaceNameLineHeight(long handle, float lineHeight);

    private static native void nativeSetBorderRadius(long handle, float borderRadius);

    private static native void nativeSetPadding(long handle, int padding);

    private static native void nativeSetArrivalTextSize(long handle, int textSize);

    private static native void nativeSetPlaceNameTextSize(long handle, int textSize);

    private static native void nativeSetShowArrivalTime(long handle, boolean showArrivalTime);

}
