/*
 * Wraps one native HD map render layer bound to a map: the constructor allocates it from the map's
 * native handle and sets the data-source preference, and each later call forwards to a native
 * function while holding NativeEnv.SyncObject, so calls into native code are serialized with other
 * SDK code that takes the same lock. Switches cover the whole layer, link, lane, lane boundary and
 * object display, and single render data types numbered in HadRenderDataType. With a zero handle
 * the guarded setters do nothing and the getters return false or zero. The native object is freed
 * in finalize.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

/**
 * 高精地图渲染图层
 *
 */
class HadLayer {

    /**
     * Log prefix, used only when MineNaviConfig.DEBUG is on.
     */
    private static final String TAG = "[HadLayer]";

    /**
     * 高精地图渲染类习风格类
     */
    public static class HadRenderDataType {
        /**
         * Codes passed as the type argument of enableHadRenderDataType and
         * hadRenderDataTypeEnabled. The numbering has gaps: 1, 4, 10, 12, 13 and 15 are not named
         * here, so a loop from 0 to max would also pass unnamed codes.
         */
        public static final int roadFace = 0;
        public static final int filledArea = 2;
        public static final int arrows = 3;
        public static final int stoppingLocation = 5;
        public static final int crosswalk = 6;
        public static final int guardrail = 7;
        public static final int medianStrip = 8;
        public static final int marking = 9;
        public static final int pier = 11;
        public static final int text = 14;
        public static final int shadow = 16;
        /**
         * One above the highest named code, shadow = 16.
         */
        public static final int max = 17;
    }

    /**
     * Pointer to the native layer. 0 means none was allocated or it has been released, and the
     * guarded methods then skip the native call.
     */
    private long mHandle = 0;

    /**
     * Creates the native layer for the map whose native handle is given and returns its pointer.
     */
    private static native long nativeAlloc(long mapHandle);

    private static native void nativePreloadIds(long mHandle, int[] ids);

    private static native void nativeEnableHadLayer(long mHandle, boolean enable);

    private static native void nativeSetMinDisplayLevel(long mHandle, float minDisplayLevel);

    private static native boolean nativeIsHadLayerEnable(long mHandle);

    private static native void nativeEnableHadLinkShow(long mHandle, boolean enable);

    private static native void nativeEnableHadLaneShow(long mHandle, boolean enable);

    private static native void nativeEnableHadLaneBoundaryShow(long mHandle, boolean enable);

    private static native void nativeEnableHadObjectShow(long mHandle, boolean enable);

    private static native float nativeCurrentBaseHeight(long mHandle);

    private static native void nativeSetDataPreference(long mHandle, int dataPreference);

    private static native long nativeGetHadAnimationController(long mHandle);

    private static native float nativeGetHadLayerDisplayMinZoom(long mHandle);

    private static native void nativeEnableHadRenderDataType(long mHandle, int type, boolean enable);

    private static native boolean nativeHadRenderDataTypeEnabled(long mHandle, int type);

    private static native boolean nativeSelectStyleClass(long mHandle, String styleClass);

    private static native void nativeSetHadOfflineFilePath(String filePath);

    private static native void nativeRelease(long mHandle);

    /**
     * The whole constructor holds NativeEnv.SyncObject. setDataPreference takes the same monitor
     * again, which works because Java monitors are reentrant.
     */
    public HadLayer(MineMap mineMap) {
        synchronized (NativeEnv.SyncObject) {
            mHandle = nativeAlloc(mineMap.getMineMapHandle());
            // Preference 0 is sent when the SDK preference is 0 or offline is forced. For example,
            // preference 1 with isForceOffline() true gives 0, and preference 1 without forcing
            // gives 1. Any other value makes no call and leaves the native default in place. If
            // nativeAlloc returned 0, setDataPreference sends nothing.
            if (SDKInitializer.getDataPreference() == 0 || SDKInitializer.isForceOffline()) {
                setDataPreference(0);
            } else if (SDKInitializer.getDataPreference() == 1) {
                setDataPreference(1);
            }
        }
    }

    /**
     * 预加载离线数据
     *
     * @param ids 离线数据id
     */
    public void setPreloadIds(int[] ids) {
        // ids goes to native code as given; a zero handle drops the request.
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativePreloadIds(mHandle, ids);
            }
        }
    }

    /**
     * 使能高精地图图层
     *
     * @param enable
     */
    public void enableHadLayer(boolean enable) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[enableHadLayer] enable = " + enable);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeEnableHadLayer(mHandle, enable);
            }
        }
    }

    /**
     * The state is read from the native layer each time; nothing is cached in Java. Returns false
     * when there is no handle.
     */
    public boolean isHadLayerEnable() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[isHadLayerEnable] ");
            }
            synchronized (NativeEnv.SyncObject) {
                return nativeIsHadLayerEnable(mHandle);
            }
        }
        return false;
    }

    /**
     * 使能高精地图link图层
     *
     * @param enable
     */
    public void enableHadLinkShow(boolean enable) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[enableHadLinkShow] enable = " + enable);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeEnableHadLinkShow(mHandle, enable);
            }
        }
    }

    /**
     * 使能高精地图车道图层
     *
     * @param enable
     */
    public void enableHadLaneShow(boolean enable) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[enableHadLaneShow] enable = " + enable);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeEnableHadLaneShow(mHandle, enable);
            }
        }
    }

    /**
     * 使能高精地图车道边界线图层
     *
     * @param enable
     */
    public void enableHadLaneBoundaryShow(boolean enable) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[enableHadLaneBoundaryShow] enable = " + enable);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeEnableHadLaneBoundaryShow(mHandle, enable);
            }
        }
    }

    /**
     * 使能高精地图object图层
     *
     * @param enable
     */
    public void enableHadObjectShow(boolean enable) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[enableHadObjectShow] enable = " + enable);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeEnableHadObjectShow(mHandle, enable);
            }
        }
    }

    /**
     * 设置高精地图图层显示最小缩放级别
     *
     * @param minDisplayLevel
     */
    public void setMinDisplayLevel(float minDisplayLevel) {
        // The level is forwarded with no range check here.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[setMinDisplayLevel] minDisplayLevel = " + minDisplayLevel);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSetMinDisplayLevel(mHandle, minDisplayLevel);
            }
        }
    }

    /**
     * 获取当前的基准高度
     *
     * @return 当前的基准高度
     */
    public float getCurrentBaseHeight() {
        // Without a handle this returns 0f, which callers cannot tell apart from a real base
        // height of zero.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[getCurrentBaseHeight]");
            }
            synchronized (NativeEnv.SyncObject) {
                return nativeCurrentBaseHeight(mHandle);
            }
        }
        return 0f;
    }


    /**
     * 设置数据来源偏好
     */
    public void setDataPreference(int dataPreference) {
        // The constructor also calls this. The value is forwarded unchecked, so codes other than 0
        // and 1 reach native code as well.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[setDataPreference]");
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSetDataPreference(mHandle, dataPreference);
            }
        }
    }

    /**
     * 获取高精地图动画控制指针
     *
     * @return 高精地图动画控制指针
     */
    public long getHadAnimationController() {
        // Returns a raw native pointer as a long, or 0 when there is no layer, so callers must
        // test for 0 before using it.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[setDataPreference]");
            }
            synchronized (NativeEnv.SyncObject) {
                return nativeGetHadAnimationController(mHandle);
            }
        }
        return 0;
    }

    /**
     * 获取高精地图最小显示地图缩放级别
     *
     * @return 高精地图最小显示地图缩放级别
     */
    public float getDisplayMinZoom() {
        synchronized (NativeEnv.SyncObject) {
            return nativeGetHadLayerDisplayMinZoom(mHandle);
        }
    }

    /**
     * 设置高精数据的渲染数据风格，外部通过此接口，来控制不同类型的数据是否渲染
     *
     * @param type
     * @param enable
     */
    public void enableHadRenderDataType(int type, boolean enable) {
        // type is meant to be a HadRenderDataType code; it is not checked against max here.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[enableHadRenderDataType] type = " + type + " enable = " + enable);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeEnableHadRenderDataType(mHandle, type, enable);
            }
        }

    }

    /**
     * 获取高精数据风格是否渲染
     *
     * @param type
     * @return
     */
    public boolean hadRenderDataTypeEnabled(int type) {
        // Returns false with no handle, the same answer as for a disabled type.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[hadRenderDataTypeEnabled] type = " + type);
            }
            synchronized (NativeEnv.SyncObject) {
                return nativeHadRenderDataTypeEnabled(mHandle, type);
            }
        }
        return false;
    }


    /**
     * 选择风格类型
     *
     * @param styleClass : 风格类型
     * @return true：成功，false： 失败
     */
    public boolean selectStyleClass(String styleClass) {
        // false covers both a missing handle and a styleClass that native code rejects.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[selectStyleClass] style = " + styleClass);
            }
            synchronized (NativeEnv.SyncObject) {
                return nativeSelectStyleClass(mHandle, styleClass);
            }
        }
        return false;
    }

    /**
     * 为高精数据服务设置离线路径
     *
     * @param filePath
     */
    public void setHadOfflineFilePath(String filePath) {
        // The native call takes only the path, with no layer handle. The handle check still means
        // nothing is sent when the layer was never allocated or has been released.
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetHadOfflineFilePath(filePath);
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // The handle is copied and zeroed before release, so the field never holds a freed pointer
        // and a second pass cannot free it again.
        if (mHandle != 0) {
            long temp = mHandle;
            mHandle = 0;
            nativeRelease(temp);
        }
    }
}
