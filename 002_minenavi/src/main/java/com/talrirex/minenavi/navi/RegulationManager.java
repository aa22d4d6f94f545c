/*
 * Exposes traffic-regulation data held by a native engine through a process-wide singleton whose
 * native handle is created once, when the instance is built. Each query first checks that handle
 * and returns a fixed fallback when it is 0, meaning initialisation failed: -1 for numbers, an
 * empty string, or null for points and rectangles. Native code reports that a city's regulation
 * list is ready through a private inner listener. That listener then forwards the count and city
 * code to every public listener registered here. Callers typically read the count for a city, then
 * query each index from 0 up to that count.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;
import android.graphics.Rect;

import com.talrirex.minenavi.mapdal.DateTime;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;
import java.util.List;

public class RegulationManager {
    private static final String TAG = "[RegulationManager]";
    /*
        句柄
     */
    private long mHandle;

    /**
     * Handed to native code in nativeInit; it is the only path by which native results reach the
     * public listeners.
     */
    private RegulationManagerInnerListenerImpl mInnerListener;

    /**
        获取该类对象，其生命周期等于APP进程周期
     */
    public static RegulationManager getInstance() {
        return RegulationManager.Singleton.instance;
    }

    private RegulationManager() {
        mHandle = 0;    //handle值为0表明该实例未初始化成功

        mInnerListener = new RegulationManagerInnerListenerImpl();
        // Must exist before nativeInit hands mInnerListener to native code, because any callback
        // dispatches over this list.
        mOnRegulationManagerListeners = new ArrayList<>();
        // A returned 0 leaves every query on its fallback branch for the life of the process,
        // since the handle is assigned nowhere else.
        mHandle = nativeInit(mInnerListener);
    }

    /**
     * The holder class is initialised by the JVM on first access, so the instance is built lazily
     * on the first getInstance call and exactly once, even if several threads call getInstance
     * together.
     */
    private static class Singleton {
        public static final RegulationManager instance =
                new RegulationManager();
    }

    /**
     * Public callback type; native code never sees it, only the inner listener that fans out to
     * it.
     */
    public interface OnRegulationManagerListener {
        /**
         * 城市限行列表回调
         * @param regulationCount   限行数量
         * @param cityCode  城市CityCode
         */
        void onCityRegulationListResult(int regulationCount, int cityCode);
    }

    /**
     * Private mirror of the public callback with the same signature, so the native side binds to a
     * type outside callers cannot implement.
     */
    private interface RegulationManagerInnerListener {
        void onCityRegulationListResult(int regulationCount, int cityCode);
    }

    /**
     * ArrayList allows duplicates, so a listener added twice is notified twice per result.
     */
    private List<OnRegulationManagerListener> mOnRegulationManagerListeners;

    /**
        增加监听器
     * @param listener
     */
    public void addOnRegulationManagerListener(OnRegulationManagerListener listener) {
        mOnRegulationManagerListeners.add(listener);
    }

    /**
        去除监听器
     * @param listener
     */
    public void removeOnRegulationManagerListener(OnRegulationManagerListener listener) {
        // Removes only the first matching occurrence; nothing happens if the listener was never
        // added.
        mOnRegulationManagerListeners.remove(listener);
    }

    /**
        根据城市编号获取限行数量
     * @param cityCode  城市编号
     */
    public int getRegulationCountAtCityCode(int cityCode) {
        // Only this query passes the handle to native code; the other index queries use the handle
        // solely as an initialised-or-not check.
        if (0 != mHandle) {
            return nativeGetRegulationCountAtCityCode(mHandle, cityCode);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getRegulationCountAtCityCode] RegulationManager Handle = NULL");
            }
            // -1 is a sentinel distinct from a real count of 0, so callers must test for it before
            // looping over indices.
            return -1;
        }
    }

    /**
     * Returns the native identifier of the regulation at regulationIndex within cityCode, or -1
     * when the manager is not initialised.
     */
    public long getRegulationIdAtIndex(int cityCode, int regulationIndex) {
        if (0 != mHandle) {
            return nativeGetRegulationIdAtIndex(cityCode, regulationIndex);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getRegulationIdAtIndex] RegulationManager Handle = NULL");
            }
            return -1;
        }
    }

    /**
     * 根据城市编号以及该城市限行信息索引获取限行信息描述
     * @param cityCode  城市编号
     * @param regulationIndex   限行信息索引
     * @return  限行信息描述
     */
    public String getRegulationDescriptionAtIndex(int cityCode, int regulationIndex) {
        if (0 != mHandle) {
            return nativeGetRegulationDescriptionAtIndex(cityCode, regulationIndex);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getRegulationDescriptionAtIndex] RegulationManager Handle = NULL");
            }
            // An empty string, not null, so callers can display the result without a null check,
            // but they cannot tell failure from an empty description.
            return "";
        }
    }

    /**
     * 获取限行中心点
     * @param cityCode  城市编号
     * @param regulationIndex   限行信息索引
     * @return  限行中心点
     */
    public Point getRegulationCenterAtIndex(int cityCode, int regulationIndex) {
        if (0 != mHandle) {
            return nativeGetRegulationCenterAtIndex(cityCode, regulationIndex);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getRegulationCenterAtIndex] RegulationManager Handle = NULL");
            }
            // Callers must null-check the returned Point before reading x or y.
            return null;
        }
    }

    /**
     * 获取限行车辆类型
     * @param cityCode  城市编号
     * @param regulationIndex   限行信息索引
     * @return  限行车辆类型（0,无限行;1,本地车;2,本地货车;3,外地车;4,外地货车;5,全部车;6,全部货车）
     */
    public int getRegulationVehicleTypeAtIndex(int cityCode, int regulationIndex) {
        // Valid results are 0 to 6, with the same numbering as
        // RegulationRestriction.RestrictedVehicleType; -1 signals an uninitialised manager.
        if (0 != mHandle) {
            return nativeGetRegulationVehicleTypeAtIndex(cityCode, regulationIndex);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getRegulationVehicleTypeAtIndex] RegulationManager Handle = NULL");
            }
            return -1;
        }
    }
    /**
     * 清除限行图层
     */
    public void setRegulationDisappear() {
        // Has no return value, so when uninitialised the call is silently skipped apart from the
        // debug warning.
        if (0 != mHandle) {
            nativeSetRegulationDisappear();
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[setRegulationDisappear] RegulationManager Handle = NULL");
            }
        }
    }

    /**
     * @param cityCode  城市编号
     * @return  限行覆盖矩形
     */
    public Rect setRegulationDisplayAtIndex(int cityCode, int regulationIndex) {
        // Shows the indexed regulation and returns the rectangle it covers, for example to fit the
        // map view; null means the manager is not initialised.
        if (0 != mHandle) {
            return nativeSetRegulationDisplayAtIndex(cityCode, regulationIndex);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[setRegulationDisplayAtIndex] RegulationManager Handle = NULL");
            }
            return null;
        }
    }

    /**
     * @param cityCode  城市编号
     * @param regulationIndex   限行信息的index
     * @param vehicleInfo   车辆信息
     * @param specifiedTime   查询时间
     */
    public int isRegulationValid(int cityCode, int regulationIndex, VehicleInfo vehicleInfo, DateTime specifiedTime) {
        // vehicleInfo and specifiedTime are dereferenced directly, so passing null throws
        // NullPointerException.
        if (0 != mHandle) {
            // Flattens VehicleInfo and DateTime into primitive arguments in the exact order of
            // nativeIsRegulationValid's parameters, so adding a field means changing both lists
            // together.
            return nativeIsRegulationValid(cityCode, regulationIndex, vehicleInfo.height, vehicleInfo.width, vehicleInfo.length,
                            vehicleInfo.weight, vehicleInfo.payload, vehicleInfo.axelWeight, vehicleInfo.axelCount, vehicleInfo.purpose,
                            vehicleInfo.hasPassport, vehicleInfo.seatNum, vehicleInfo.truckLoadType, vehicleInfo.truckType,
                            vehicleInfo.truckFunction, vehicleInfo.energyType, vehicleInfo.emissionStandard, vehicleInfo.plateNumber,
                            vehicleInfo.plateColor, vehicleInfo.isTemporaryPlate, specifiedTime.year, specifiedTime.month,
                            specifiedTime.day, specifiedTime.hours, specifiedTime.minutes, specifiedTime.seconds);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[isRegulationValid] RegulationManager Handle = NULL");
            }
            return -1;
        }
    }


    /**
     * Frees the native instance only if it was created; because the singleton stays reachable
     * through the holder class, this runs at most once.
     */
    @Override
    protected void finalize() throws Throwable {
        if (0 != mHandle) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[cleanup]");
            }

            nativeCleanup(mHandle);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[cleanup] RegulationManager Handle = NULL");
            }
        }

        super.finalize();
    }

    private class RegulationManagerInnerListenerImpl implements RegulationManagerInnerListener {
        public void onCityRegulationListResult(int regulationCount, int cityCode) {
            // Index-based loop over the live list, notifying listeners in the order they were
            // added.
            for (int i = 0; i < mOnRegulationManagerListeners.size(); ++i) {
                RegulationManager.OnRegulationManagerListener listener =
                        mOnRegulationManagerListeners.get(i);

                listener.onCityRegulationListResult(regulationCount, cityCode);
            }
        }
    }

    /**
     * The only instance-level native entry here; the remaining natives are static and receive
     * state solely through their arguments.
     */
    private native long nativeInit(RegulationManagerInnerListener inner_listener);
    private static native void nativeCleanup(long handle);
    private static native int nativeGetRegulationCountAtCityCode(
            long handle, int cityCode);
    private static native long nativeGetRegulationIdAtIndex(int cityCode, int regulationIndex);
    private static native String nativeGetRegulationDescriptionAtIndex(
            int cityCode, int regulationIndex);
    private static native Point nativeGetRegulationCenterAtIndex(int cityCode, int regulationIndex);
    private static native Rect nativeSetRegulationDisplayAtIndex(int cityCode, int regulationIndex);
    private static native void nativeSetRegulationDisappear();
    private static native int nativeIsRegulationValid(int cityCode, int regulationIndex, float height, float width,
                           float  length,int weight,int payload,int axelWeight,int axelCount,int purpose,
                           boolean hasPassport,int seatNum,int truckLoadType,int truckType,int truckFunction,
                           int energyType,int emissionStandard,String plateNumber,int plateColor,
                           boolean isTemporaryPlate,short time_year,short  time_month,short time_day,
                           short time_hours,short time_minutes,short time_seconds);
    private static native int nativeGetRegulationVehicleTypeAtIndex(int cityCode, int regulationIndex);
}
