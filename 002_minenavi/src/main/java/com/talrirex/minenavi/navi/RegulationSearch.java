/*
 * Bridges to a native traffic-regulation engine through one lazily built instance, which gets a
 * native handle at construction and hands a private callback object to native code. Callers check
 * whether a point or a single regulation restricts a described vehicle at a given date and time.
 * They can also start a position-based inquiry and read an entry's description, vehicle type, ID
 * or display rectangle by index. The callback forwards result, count and position to every
 * registered OnRegulationSearchListener. Each query tests the handle first and, when it is 0,
 * returns a fixed fallback and warns only in debug builds.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;
import android.graphics.Rect;

import com.talrirex.minenavi.mapdal.DateTime;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;
import java.util.List;

public class RegulationSearch {
    private static final String TAG = "[RegulationSearch]";

    /**
     * Holder idiom: the JVM initialises this nested class, building the instance and calling
     * nativeInit, on the first getInstance call, and class-initialisation locking keeps it single.
     */
    private static class Singleton {
        public static final RegulationSearch instance = new RegulationSearch();
    }
    public class RestrictedDataStateType {
        /**
         * Tri-state result of the restriction checks: -1 no regulation data, 0 may pass, 1
         * restricted; the fallbacks below use different members of it.
         */
        public static final int noneRestrictedData = -1;  // 无限行数据
        public static final int isnotRestricted = 0;      // 不限行
        public static final int isRestricted = 1;         // 被限行
    }
    /**
     * Native engine handle; 0 means nativeInit failed, and every public query then skips native
     * code. It is assigned only in the constructor and never cleared.
     */
    private long mHandle = 0;
    private RegulationSearchInnerListenerImpl mInnerListener = new RegulationSearchInnerListenerImpl();
    /**
     * Plain ArrayList: duplicates are kept, so a listener added twice is notified twice, and
     * remove drops only its first occurrence.
     */
    private List<OnRegulationSearchListener> mOnRegulationSearchListeners = new ArrayList<>();
    public static RegulationSearch getInstance(){
        return Singleton.instance;
    }

    private RegulationSearch(){
        mHandle = nativeInit(mInnerListener);
    }

    private interface RegulationSearchInnerListener {
        void onRegulationResult(boolean result, int count, int x, int y, VehicleInfo vehicleInfo);
    }

    private class RegulationSearchInnerListenerImpl implements RegulationSearchInnerListener {

        /**
         * Walks the list by index and passes result, count and position to each listener in the
         * order they were added.
         */
        public void onRegulationResult(boolean result, int count, int x, int y, VehicleInfo vehicleInfo) {
            for(int i=0;i<mOnRegulationSearchListeners.size();i++) {
                OnRegulationSearchListener listener = mOnRegulationSearchListeners.get(i);
                listener.onRegulationListSearchResult(result,count,x,y);
            }
        }
    }

    public interface OnRegulationSearchListener{
        void onRegulationListSearchResult(boolean result, int count, int x, int y);
    }

    public void addOnRegulationListener(OnRegulationSearchListener listener){
        mOnRegulationSearchListeners.add(listener);
    }

    public void removeOnRegulationListener(OnRegulationSearchListener listener) {
        mOnRegulationSearchListeners.remove(listener);
    }
    
    /**
     * Sends the point, all vehicle attributes and the six date-time parts to native code and
     * returns nothing. A null position, info or dateTime throws NullPointerException before the
     * native call; with mHandle 0 the request is dropped.
     */
    public void inquireRegulationWithPos(Point position, VehicleInfo info, DateTime dateTime) {
        if(mHandle!=0){
            nativeInquireRegulationWithPos(mHandle, position.x, position.y, info.height, info.width, info.length, info.weight,
                    info.payload, info.axelWeight, info.axelCount, info.purpose, info.hasPassport, info.seatNum, info.truckLoadType,
                    info.truckType, info.truckFunction, info.energyType, info.emissionStandard, info.plateNumber,
                    info.plateColor, info.isTemporaryPlate,
                    dateTime.year, dateTime.month, dateTime.day, dateTime.hours, dateTime.minutes,
                    dateTime.seconds);
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[inquireRegulationWithPos] RegulationSearch Handle = NULL");
        }
    }

    /**
     * Asks by position alone whether regulation data covers the city there; the native call takes
     * no handle, so only the mHandle check guards it. Returns false when uninitialised, the same
     * as a city with no data.
     */
    public boolean isCityRegulationExist(Point position) {
        boolean ret = false;
        if(mHandle!=0){
            ret = nativeIsCityRegulationExist(position.x, position.y);
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[isCityRegulationExist] RegulationSearch Handle = NULL");
        }
        return ret;
    }

    /**
     * With mHandle 0 this returns isnotRestricted (0), so an engine that failed to start reads as
     * "may pass", while isRegulationValid in the same case returns noneRestrictedData (-1).
     */
    public int isPointInRegulation(Point position, VehicleInfo info, DateTime dateTime) {
        int ret = RestrictedDataStateType.isnotRestricted;
        if(mHandle!=0){
             ret = nativeIsPointInRegulation(position.x, position.y, info.height, info.width, info.length, info.weight,
                    info.payload, info.axelWeight, info.axelCount, info.purpose, info.hasPassport, info.seatNum, info.truckLoadType,
                    info.truckType, info.truckFunction, info.energyType, info.emissionStandard, info.plateNumber,
                    info.plateColor, info.isTemporaryPlate,
                    dateTime.year, dateTime.month, dateTime.day, dateTime.hours, dateTime.minutes,
                    dateTime.seconds);
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[isPointInRegulation] RegulationSearch Handle = NULL");
        }
        return ret;
    }

    /**
     * The index goes to native code as given, with no bounds check here; null comes back when
     * uninitialised.
     */
    public String getRegulationDescriptionAtIndex(int index) {
        String regulationDescription = null;
        if(mHandle!=0){
            regulationDescription = nativeGetRegulationDescriptionAtIndex(index);
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getRegulationDescriptionAtIndex] RegulationSearch Handle = NULL");
        }
        return regulationDescription;
    }

    /**
     * Falls back to 0 when uninitialised; the constant borrowed for that is a
     * RestrictedDataStateType value, but the normal result is a vehicle type from native code.
     */
    public int getRegulationVehicleTypeAtIndex(int index) {
        int ret = RestrictedDataStateType.isnotRestricted;
        if(mHandle!=0) {
            ret = nativeGetRegulationVehicleTypeAtIndex(index);
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getRegulationVehicleTypeAtIndex] RegulationSearch Handle = NULL");
        }
        return ret;
    }

    /**
     * Checks one regulation by ID rather than by index; the ID is an int while
     * getRegulationIdAtIndex returns long, so callers narrow IDs read from there. Returns -1 when
     * uninitialised.
     */
    public int isRegulationValid(int regulationID, VehicleInfo info, DateTime dateTime) {
        int ret = RestrictedDataStateType.noneRestrictedData;
        if(mHandle!=0) {
            ret = nativeIsRegulationValid(regulationID, info.height, info.width, info.length, info.weight,
                    info.payload, info.axelWeight, info.axelCount, info.purpose, info.hasPassport, info.seatNum, info.truckLoadType,
                    info.truckType, info.truckFunction, info.energyType, info.emissionStandard, info.plateNumber,
                    info.plateColor, info.isTemporaryPlate,
                    dateTime.year, dateTime.month, dateTime.day, dateTime.hours, dateTime.minutes,
                    dateTime.seconds);
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[isRegulationValid] RegulationSearch Handle = NULL");
        }
        return ret;
    }

    public long getRegulationIdAtIndex(int index) {
        long regulationID = -1;
        if(mHandle!=0) {
            regulationID = nativeGetRegulationIdAtIndex(index);
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getRegulationIdAtIndex] RegulationSearch Handle = NULL");
        }
        return regulationID;
    }

    /**
     * Returns the Rect built by native code for the entry, or null when uninitialised, so callers
     * must null-check it.
     */
    public Rect setRegulationDisplayAtIndex(int index) {
        Rect rect = null;
        if(mHandle!=0) {
            rect = nativeSetRegulationDisplayAtIndex(index);
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[setRegulationDisplayAtIndex] RegulationSearch Handle = NULL");
        }
        return rect;
    }


    /**
     * Releases the native engine during finalisation; mHandle is not reset afterwards, and
     * super.finalize runs last in both branches.
     */
    @Override
    protected void finalize() throws Throwable {
        if(mHandle!=0){
            if(MineNaviConfig.DEBUG) Logger.i(4, TAG,"[cleanup]");
            nativeCleanup(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[cleanup] RegulationSearch Handle = NULL");
        }
        super.finalize();
    }
    private native long nativeInit(RegulationSearchInnerListener listener);
    private static native void nativeCleanup(long handle);
    /**
     * Argument order must match the native implementation: many neighbouring parameters share a
     * type, so swapping two at a call site still compiles but sends the wrong values.
     */
    private native void nativeInquireRegulationWithPos(long handle, int x, int y, float height, float width, float length, int weight,
                                                       int payload, int axelWeight, int axelCount, int purpose, boolean hasPassport, int seatNum,
                                                       int truckLoadType, int truckType, int truckFunction, int energyType, int emissionStandard,
                                                       String plateNumber, int plateColor, boolean isTemporaryPlate,
                                                       short year, short month, short day, short hours, short minutes, short seconds);
    private native boolean nativeIsCityRegulationExist(int x, int y);
    private native int nativeIsPointInRegulation(int x, int y, float height, float width, float length, int weight,
                                                 int payload, int axelWeight, int axelCount, int purpose, boolean hasPassport, int seatNum,
                                                 int truckLoadType, int truckType, int truckFunction, int energyType, int emissionStandard,
                                                 String plateNumber, int plateColor, boolean isTemporaryPlate,
                                                 short year, short month, short day, short hours, short minutes, short seconds);
    private native String nativeGetRegulationDescriptionAtIndex(int index);
    private native int nativeGetRegulationVehicleTypeAtIndex(int index);
    private native Rect nativeSetRegulationDisplayAtIndex(int index);
    private native int nativeIsRegulationValid(int regulationId, float height, float width, float length, int weight,
                                               int payload, int axelWeight, int axelCount, int purpose, boolean hasPassport, int seatNum,
                                               int truckLoadType, int truckType, int truckFunction, int energyType, int emissionStandard,
                                               String plateNumber, int plateColor, boolean isTemporaryPlate,
                                               short year, short month, short day, short hours, short minutes, short seconds);
    private native long nativeGetRegulationIdAtIndex(int index);
}
