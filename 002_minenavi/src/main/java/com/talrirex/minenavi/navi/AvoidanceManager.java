/*
 * Singleton front end for native avoidance data: user-drawn areas addressed by index, and road
 * segments avoided by a tap on the map. Every public method other than getInstance first checks
 * NaviSession.getInstance().isInited(). When it holds, arguments are unpacked into primitives and
 * passed to a static native method. Otherwise the method returns false, 0 or null, or does
 * nothing, and logs through printLog only when MineNaviConfig.DEBUG is true. No Java field holds
 * areas, so counts and indices always come from the native calls.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

public class AvoidanceManager {
    private final static String TAG = "AvoidanceManager";

    // 单例
    private static class SingleHolder {
        public static final AvoidanceManager instance = new AvoidanceManager();
    }

    public static AvoidanceManager getInstance() {
        return SingleHolder.instance;
    }

    // 单例构造函数
    private AvoidanceManager() {
        // The singleton is built once, on the first getInstance call, so nativeInit runs only if
        // NaviSession is already initialized at that moment; a later initialization does not
        // repeat it. This error log is unconditional, unlike printLog.
        if(NaviSession.getInstance().isInited()) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[init AvoidanceManager]");
            }

            nativeInit();
        }
        else {
            Logger.e(TAG, "NaviSession Uninitialized");
        }
    }

    /**
     * 添加屏蔽区域
     * @param avoidArea 屏蔽区域信息
     * @return ture 添加成功，否则添加失败
     */
    public boolean addArea(AvoidanceArea avoidArea)
    {
        if(NaviSession.getInstance().isInited()) {
            // Unpacks the four bounds of avoidArea.area and its name into separate native
            // arguments; a null avoidArea or area throws before the native call.
            boolean succ = nativeAddArea(avoidArea.area.left, avoidArea.area.top, avoidArea.area.right, avoidArea.area.bottom, avoidArea.name);
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[addArea] -> " + succ);
            }

            return succ;
        }

        printLog("addArea");

        return false;
    }

    /**
     * 获取屏蔽区域总数
     * @return 屏蔽区域总数
     */
    public int getAreaNumber()
    {
        if(NaviSession.getInstance().isInited()) {
            int number = nativeGetAreaNumber();
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[getAreaNumber] -> number = " + number);
            }

            return number;
        }

        printLog("getAreaNumber");

        return 0;
    }

    /**
     * 获取屏蔽区域
     * @param index 屏蔽区域索引
     * @return 屏蔽区域信息, index无效返回null
     */
    public AvoidanceArea getArea(int index)
    {
        if(NaviSession.getInstance().isInited()) {
            // Reuses the range query with a count of 1. An empty array means nothing exists at
            // index and is turned into null; otherwise the single element is that area.
            AvoidanceArea[] areas = nativeGetArea(index , 1);
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[getArea] -> index = " + index);
            }

            if(areas.length == 0)
            {
                return null;
            }

            return areas[0];
        }

        printLog("getArea");

        return null;
    }

    /**
     * 获取屏蔽区域
     * @param start 屏蔽区域起始索引
     * @param number 屏蔽区域数量
     * @return 屏蔽区域信息, 异常返回null
     */
    public AvoidanceArea[] getAreas(int start, int number)
    {
        if(NaviSession.getInstance().isInited()) {
            // The native array is returned with no length check, so callers should read its length
            // rather than assume it equals number.
            AvoidanceArea[] areas = nativeGetArea(start, number);
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[getAreas] -> start = " + start + ", number = " + number);
            }

            return areas;
        }

        printLog("getAreas");

        return null;
    }

    /**
     * 替换屏蔽区域
     * @param index 要替换的屏蔽区域索引
     * @param avoidArea 要替换的屏蔽区域
     * @return ture 替换成功，否则替换失败
     */
    public boolean replaceAreaByIndex(int index, AvoidanceArea avoidArea)
    {
        if(NaviSession.getInstance().isInited()) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[replaceAreaById] -> index = " + index);
            }

            // No range check on index in Java; the native boolean is returned directly and is not
            // logged.
            return nativeReplaceAreaByIndex(index, avoidArea.area.left, avoidArea.area.top, avoidArea.area.right, avoidArea.area.bottom, avoidArea.name);
        }

        printLog("replaceAreaByIndex");

        return false;
    }

    /**
     * 是否避让屏蔽区域
     * @param enable 是否避让
     */
    public void enableAllAreas(boolean enable)
    {
        if(NaviSession.getInstance().isInited()) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[enableAllAreas] -> enable = " + enable);
            }

            nativeEnableAllAreas(enable);

            return;
        }

        printLog("enableAllAreas");
    }

    /**
     * 删除屏蔽区域
     * @param index 要删除的区域索引
     */
    public void removeAreaByIndex(int index)
    {
        if(NaviSession.getInstance().isInited()) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[removeAreaByIndex] -> index = " + index);
            }

            nativeRemoveAreaByIndex(index);

            return;
        }

        printLog("removeAreaByIndex");
    }

    /**
     * 删除所有屏蔽区域
     */
    public void removeAllAreas()
    {
        if(NaviSession.getInstance().isInited()) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[removeAllAreas]");
            }

            nativeRemoveAllAreas();

            return;
        }

        printLog("removeAllAreas");
    }

    /**
     * 保存屏蔽区域和路段信息到文件
     * @return ture保存成功，否则保存失败
     */
    public boolean saveAvoidanceInfo2File()
    {
        if(NaviSession.getInstance().isInited()) {
            boolean succ = nativeSaveAvoidanceInfo2File();
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[saveAvoidanceInfo2File] -> " + succ);
            }

            return succ;
        }

        printLog("saveAvoidanceInfo2File");

        return false;
    }

    /**
     * 根据像素点添加地图中路段屏蔽(浅交互)
     * @param pos 屏幕坐标点
     * @param angle 角度
     * @return 是否屏蔽成功
     */
    public boolean avoidSegmentByPos(Point pos, int angle)
    {
        if(NaviSession.getInstance().isInited()) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[avoidSegmentByPos] pos = " + pos + ", angle = " + angle);
            }

            // Only the point's x and y are passed, so pos must be non-null; angle goes through
            // unchanged.
            return nativeAvoidSegmentByPos(pos.x, pos.y, angle);
        }

        printLog("avoidSegmentByPos");

        return false;
    }

    /**
     * 清空地图路段屏蔽(浅交互)
     */
    public void clearAvoidedSegments()
    {
        if(NaviSession.getInstance().isInited()) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[clearAvoidedSegments]");
            }

            nativeClearAvoidedSegments();

            return;
        }

        printLog("clearAvoidedSegments");
    }

    /**
     * Private two-argument overload whose second argument is an inclusive end index, not a count
     * as in getAreas. It converts the end to a count: start 2 and end 4 request 4 - 2 + 1 = 3
     * areas, and an end below start gives a count of 0 or less.
     */
    private AvoidanceArea[] getArea(int startIndex, int endIndex)
    {
        if(NaviSession.getInstance().isInited()) {
            AvoidanceArea[] areas = nativeGetArea(startIndex, endIndex - startIndex + 1);
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[getArea] -> start = " + startIndex + ", end = " + endIndex);
            }

            return areas;
        }

        printLog("getArea");

        return null;
    }

    /**
     * 是否启用自定义避让区域
     * @param enable ture 启用自定义区域
     */
    public void enableAreaAvoidance(boolean enable)
    {
        if(NaviSession.getInstance().isInited()) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[enableAreaAvoidance] -> enable = " + enable);
            }

            nativeEnableAreaAvoidance(enable);

            return;
        }

        printLog("enableAreaAvoidance");
    }

    /**
     * 是否启用自定义避让区域
     * @return ture 启用自定义区域
     */
    public boolean isAreaAvoidanceEnabled()
    {
        if(NaviSession.getInstance().isInited()) {
            // An uninitialized session reads as false, so false alone does not show whether
            // avoidance is really disabled.
            return nativeIsAreaAvoidanceEnabled();
        }

        printLog("isAreaAvoidanceEnabled");

        return false;
    }

    /**
     * 设置屏蔽区域最大数量
     * @param maxSize 屏蔽区域最大数量
     */
    public void setAvoidanceAreaMaxSize(int maxSize)
    {
        if(NaviSession.getInstance().isInited()) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[setAvoidanceAreaMaxSize] -> size = " + maxSize);
            }

            nativeSetAvoidanceAreaMaxSize(maxSize);

            return;
        }

        printLog("setAvoidanceAreaMaxSize");
    }

    /**
     * 获取屏蔽区域最大数量
     * @return 返回屏蔽区域最大数量
     */
    public int getAvoidanceAreaMaxSize()
    {
        if(NaviSession.getInstance().isInited()) {
            // An uninitialized session yields 0, the same value as a native maximum of 0, so the
            // two cases cannot be told apart from the result.
            return nativeGetAvoidanceAreaMaxSize();
        }

        printLog("getAvoidanceAreaMaxSize");

        return 0;
    }

    /**
     * Shared by the uninitialized branch of each method. When DEBUG is false the failure is
     * silent, and only the default return value remains.
     */
    private static void printLog(String methodName) {
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[" + methodName + "] -> NaviSession Uninitialized");
        }
    }

    //---------------------------------JNI_METHODS_BEGIN---------------------------------------
    private static native void nativeInit();

    private static native boolean nativeAddArea(int left, int top, int right, int bottom, String name);

    private static native int nativeGetAreaNumber();

    private static native boolean nativeReplaceAreaByIndex(int index, int left, int top, int right, int bottom, String name);

    private static native void nativeEnableAllAreas(boolean enable);

    private static native void nativeRemoveAreaByIndex(int index);

    private static native void nativeRemoveAllAreas();

    private static native boolean nativeSaveAvoidanceInfo2File();

    private static native void nativeClearAvoidedSegments();

    private static native boolean nativeAvoidSegmentByPos(int x, int y, int angle);

    /**
     * index is the start position and number is the count; getArea, getAreas and the private
     * overload all go through this one call.
     */
    private static native AvoidanceArea[] nativeGetArea(int index, int number);

    private static native void nativeEnableAreaAvoidance(boolean enable);

    private static native boolean nativeIsAreaAvoidanceEnabled();

    private static native void nativeSetAvoidanceAreaMaxSize(int maxSize);

    private static native int nativeGetAvoidanceAreaMaxSize();
    //---------------------------------JNI_METHODS_END-----------------------------------------
}
