package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.Range;

import java.util.Arrays;

/**
 * 算路限行参数 业务类
 */
public class EnrouteRegulationBrowser {
    /**
     * Zero means not created or already released. Getters then return 0 or null instead of calling
     * native code.
     */
    private long mHandle = 0;

    private static final String TAG = "[EnrouteRegulationBrowser]";

    /**
     * 每一条交管信息
     */
    public static class EnrouteRegulationNotice {
        public boolean hasUnavoidableTerms;
        public String title;
        public String subtitle;
        public RestrictionShape[] shapes;

        /**
         * 限行信息条目结构构造方法
         * @param hasUnavoidableTerms 是否有不可避让条款
         * @param title 标题信息
         * @param subtitle 副标题信息
         * @param shapes 交管图形可视化管理集合
         */
        public EnrouteRegulationNotice(boolean hasUnavoidableTerms, String title,
                                       String subtitle, RestrictionShape[] shapes) {
            this.hasUnavoidableTerms = hasUnavoidableTerms;
            this.title = title;
            this.subtitle = subtitle;
            this.shapes = shapes;
        }

        @Override
        public String toString() {
            return "EnrouteRegulationNotice{" +
                    "hasUnavoidableTerms=" + hasUnavoidableTerms +
                    ", title='" + title + '\'' +
                    ", subtitle='" + subtitle + '\'' +
                    ", shapes=" + Arrays.toString(shapes) +
                    '}';
        }
    }

    /**
     * 沿途限行信息类构造方法
     * @param routeBase 路线基础类
     */
    public EnrouteRegulationBrowser(RouteBase routeBase) {
        // No check is made on the handle nativeCreate returns. A result of 0 makes every getter
        // return its default value.
        mHandle = nativeCreate(routeBase.getRouteBase());
    }

    /**
     * 获取限行城市数量
     * @return int
     */
    public int getCityCount() {
        if (mHandle != 0) {
            return nativeGetCityCount(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getCityCount] -> Native Object is NULL!");
            }
        }
        return 0;
    }

    /**
     * 获取交管信息条目
     * @return int
     */
    public int getNoticeCount() {
        if (mHandle != 0) {
            return nativeGetNoticeCount(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getNoticeCount] -> Native Object is NULL!");
            }
        }
        return 0;
    }

    /**
     * 获取指定下标交管信息条目及包含的具体内容
     * @param index 下标
     * @return EnrouteRegulationNotice
     */
    public EnrouteRegulationNotice getNoticeAtIndex(int index) {
        if (mHandle != 0) {
            // The index is not checked on the Java side. Valid values presumably run from 0 up to
            // getNoticeCount() minus 1.
            return nativeNoticeAtIndex(mHandle, index);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[EnrouteRegulationNotice] -> Native Object is NULL!");
            }
        }
        return null;
    }


    /**
     * 获取指定位置设置的限行城市名称
     * @param index 下标
     * @return String
     */
    public String getCityNameAtIndex(int index) {
        if (mHandle != 0) {
            // The index is not range-checked here. It should lie below getCityCount().
            return nativeGetCityNameAtIndex(mHandle, index);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getCityNameAtIndex] -> Native Object is NULL!");
            }
        }
        return null;
    }

    /**
     * 获取限行时间范围数量
     * @return int
     */
    public int getRestrictedRangeCount() {
        if (mHandle != 0) {
            return nativeGetRestrictedRangeCount(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getRestrictedRangeCount] -> Native Object is NULL!");
            }
        }
        return 0;
    }

    /**
     * 获取限行时间范围数量 指定下标的内容
     * @param index 下标
     * @return Range
     */
    public Range getRestrictedRangeAtIndex(int index) {
        if (mHandle != 0) {
            // The index should lie below getRestrictedRangeCount(). No range check is done in
            // Java.
            return nativeGetRestrictedRangeAtIndex(mHandle, index);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getRestrictedRangeAtIndex] -> Native Object is NULL!");
            }
        }
        return null;
    }

    /**
     * 获取指定下标实际限行的城市的详细交管信息
     * @param index 下标
     * @return CityRegulationBrowser
     */
    public CityRegulationBrowser getCityRegulationAtIndex(int index) {
        if (mHandle != 0) {
            // The raw native pointer is wrapped without checking for 0, so a bad index can still
            // produce a CityRegulationBrowser object.
            return new CityRegulationBrowser(nativeGetCityRegulationAtIndex(mHandle, index));
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getCityRegulationAtIndex] -> Native Object is NULL!");
            }
        }
        return null;
    }

    /**
     * 释放限行句柄对象
     */
    public void release() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[release]");
            }
            // The handle is cleared before nativeRelease so a second call, or the one from
            // finalize(), only logs.
            long tmpHandle = mHandle;
            mHandle = 0;
            nativeRelease(tmpHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[release] -> Native Object is NULL!");
            }
        }
    }

    /**
     * 通过下标获取行政区划码
     * @param index 下标
     * @return int
     */
    private int getCityAdminCodeAtIndex(int index) {
        // This is private and nothing in this class calls it.
        if (mHandle != 0) {
            return nativeGetCityAdminCodeAtIndex(mHandle, index);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getCityAdminCodeAtIndex] -> Native Object is NULL!");
            }
        }
        return 0;
    }

    @Override
    protected void finalize() throws Throwable {
        // super.finalize() runs both before and after release().
        super.finalize();
        try {
            // Exceptions from release() are caught so that finalization continues and the finally
            // block still runs.
            release();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.finalize();
        }
    }

    /**
     * 创建算路限行交管对象
     * @param route 路线基础算路
     * @return long {@link EnrouteRegulationBrowser} handle
     */
    private static native long nativeCreate(long route);

    /**
     * 获取算路限行城市数量
     * @param handle {@link EnrouteRegulationBrowser} handle
     * @return int
     */
    private static native int nativeGetCityCount(long handle);

    /**
     * 获取算路限行城市名称
     * @param handle {@link EnrouteRegulationBrowser}
     * @param index 下标
     * @return String
     */
    private static native String nativeGetCityNameAtIndex(long handle, int index);

    /**
     * 获取算路限行城市行政区划
     * @param handle {@link EnrouteRegulationBrowser}
     * @param index 下标
     * @return int
     */
    private static native int nativeGetCityAdminCodeAtIndex(long handle, int index);

    /**
     * 获取交管信息条目
     * @param handle {@link EnrouteRegulationBrowser} handle
     * @return int
     */
    private static native int nativeGetNoticeCount(long handle);

    /**
     * 获取限行信息
     * @param handle {@link EnrouteRegulationBrowser}
     * @param index 下标
     * @return EnrouteRegulationNotice
     */
    private static native EnrouteRegulationNotice nativeNoticeAtIndex(long handle, int index);

    /**
     * 获取限行时间段
     * @param handle {@link EnrouteRegulationBrowser} handle
     * @return int
     */
    private static native int nativeGetRestrictedRangeCount(long handle);

    /**
     * 获取限行时间信息
     * @param handle {@link EnrouteRegulationBrowser} handle
     * @param index 下标
     * @return Range
     */
    private static native Range nativeGetRestrictedRangeAtIndex(long handle, int index);

    /**
     * 获取算路限行城市交管对象
     * @param handle {@link EnrouteRegulationBrowser} handle
     * @param index 下标
     * @return long
     */
    private static native long nativeGetCityRegulationAtIndex(long handle, int index);

    /**
     * 释放句柄对象
     * @param handle {@link EnrouteRegulationBrowser} handle
     */
    private static native void nativeRelease(long handle);
}
