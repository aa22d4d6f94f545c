/*
 * Browses city traffic restriction rules tied to a native handle from the route-planning side. The
 * constructor stores that handle and calls nativeInit with a fixed internal listener, which
 * returns a second, delegate handle. refresh, getCityName, the regulation queries and
 * setFilterType all forward the stored handle or handles to native code. The results of a refresh
 * come back through the internal listener, which passes them on to whatever listener is set at
 * that moment. release frees both handles once and sets them to 0.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

/**
 * 城市限行规则浏览器
 */
public class CityRegulationBrowser {
    /**
     * 监听器，被CityRegulationBrowser调用
     */
    public interface Listener {
         /**
         * 数据刷新成功
         */
        void onRegulationRefreshed();

         /**
          * 数据刷新失败
          */
        void onRegulationRefreshFailed();
    }

    /**
     * 过滤规则
     */
    public static class FilterType{
        /**
         * 本地小客车
         */
        public static final int localSmallPassengerCar = 1;
        /**
         * 外地小客车
         */
        public static final int nonLocalSmallPassengerCar = 2;
        /**
         * 本地货车
         */
        public static final int localTruck = 3;
        /**
         * 外地货车
         */
        public static final int nonLocalTruck = 4;
        /**
         * 所有小客车
         */
        public static final int allSmallPassengerCar = 5;
    }

    /**
     * This delegate handle comes from nativeInit; only setFilterType and release use it.
     */
    private long mDelegateHandle = 0;
    /**
     * This is the handle passed to the constructor; it becomes 0 after release.
     */
    private long mHandle = 0;

    /**
     * The caller's listener may be null, and in that case callbacks are dropped; it can be
     * replaced at any time.
     */
    private Listener mListener = null;
    /**
     * This fixed object is handed to native code once, so setListener can swap listeners without
     * registering again.
     */
    private Listener mInternalListener = new Listener(){
        @Override
        public void onRegulationRefreshed() {
            if (mListener != null)
                mListener.onRegulationRefreshed();
        }

        @Override
        public void onRegulationRefreshFailed() {
            if (mListener != null)
                mListener.onRegulationRefreshFailed();
        }
    };

    /**
     * 设置监听
     * @param listener 监听器
     */
    public void setListener(Listener listener) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[refresh]");
        }
        mListener = listener;
    }

    /**
     * 刷新城市限行规则
     */
    public void refresh() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[refresh]");
        }
        // The outcome is reported through the Listener callbacks, not through a return value.
        nativeRefresh(mHandle);
    }

    /**
     * 获取城市名字
     * @return 城市名字
     */
    public String getCityName() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getCityName]");
        }
        return nativeGetCityName(mHandle);
    }

    /**
     * 获取路线规划结果对应规则的数量
     * @return 路线规划结果对应规则数量
     */
    public int getRegulationNum() {
        int num = nativeGetRegulationNum(mHandle);
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getRegulationNum] " + num);
        }
        return num;
    }

    /**
     * 获取指定序号的城市限行规则
     * @param index 序号
     * @return 城市限行规则
     */
    public RegulationRestriction getRegulationRestrictionByIndex(int index) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getRegulationRetriction] index is " + index);
        }
        // The index is passed unchecked; getRegulationNum gives the count of available rules.
        return nativeGetRegulationRestrictionByIndex(mHandle, index);
    }

    /**
     * 设置规则过滤点类型
     * @param type 规则过滤点类型
     */
    public void setFilterType(int type) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[setFilterType] type is " + type);
        }
        // Only this call needs both the route handle and the delegate handle.
        nativeSetFilterType(mHandle,mDelegateHandle,type);
    }

    /**
     * 构造
     * @param rphHandle 原生句柄
     */
    protected CityRegulationBrowser(long rphHandle) {
        // mHandle must be set before nativeInit, which receives it. mInternalListener is already
        // non-null here because field initializers run before the constructor body.
        mHandle = rphHandle;
        mDelegateHandle = nativeInit(mHandle, mInternalListener);
    }

    /**
     * 释放
     */
    protected void release() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[release]");
        }
        // The zero check makes release safe to call twice: the second call skips native code.
        if (mHandle != 0) {
            nativeRelease(mHandle, mDelegateHandle);
            mHandle = 0;
            mDelegateHandle = 0;
        }
    }

    /**
     * 获取城市的adminCode
     * @return 城市的adminCode
     */
    private int getAdminCode() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getAdminCode]");
        }
        // This reads the admin code of the current city from the same handle.
        return nativeGetAdminCode(mHandle);
    }

    private static native long nativeInit(long rpiHandle, Listener rpiListener);
    private static native void nativeRefresh(long rcrHandle);
    private static native void  nativeRelease(long rpiHandle, long rrpiNativeHandle);
    private static native String nativeGetCityName(long rpiNativeHandle);
    private static native int nativeGetAdminCode(long rpiNativeHandle);
    private static native int nativeGetRegulationNum(long rpiNativeHandle);
    private static native void nativeSetFilterType(long rcrHandle, long rpiNativeHandle, int type);
    private static native RegulationRestriction nativeGetRegulationRestrictionByIndex(long rpiNativeHandle, int index);

    private static final String TAG = "[CityRegulationBrowser]";
}
