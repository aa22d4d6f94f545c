/*
 * A process-wide trip dashboard backed by native code. The single instance is created on first
 * getInstance, and its constructor registers mOnListener with native code. Native events then go
 * through mOnListener to every listener in the copy-on-write list. Readings, reset and debug
 * stepping are forwarded only while mInited is true. cleanup is one-way: it clears mInited, cleans
 * up native state and drops the listener list, and no method here sets mInited back to true.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 数据面板
 */
class Dashboard{
    /**
     * Listeners receive an Event code and a param object supplied by native code.
     */
    public interface OnListener{
        void onDashboardOnEvent(int event, Object param);
    }

    /**
     * The codes come in begin/end pairs for quick acceleration, hard braking and idling.
     */
    public class Event{
        /** 急加速开始事件 */
        public static final int quickAccerlationBegin = 0;
        /** 急加速结束事件 */
        public static final int quickAccerlationEnd = 1;
        /** 急减速开始事件 */
        public static final int hardBrakingBegin = 2;
        /** 急减速结束事件 */
        public static final int hardBrakingEnd = 3;
        /** 怠速开始事件 */
        public static final int idleBegin = 4;
        /** 怠速结束事件 */
        public static final int idleEnd = 5;
    }

    /**
     * This holds the three event counts only, without the trip distance, time or speed.
     */
    public static class Result{
        public Result(int countOfQuickAcceleration, int countOfHardBraking,
                      int countOfIdleSpeed) {
            super();
            this.countOfQuickAcceleration = countOfQuickAcceleration;
            this.countOfHardBraking = countOfHardBraking;
            this.countOfIdleSpeed = countOfIdleSpeed;
        }

        public int countOfQuickAcceleration;  // 急加速次数
        public int countOfHardBraking;  // 急减速次数
        public int countOfIdleSpeed;  // 怠速次数
    }

    /**
     * This is the full set of readings built by nativeGetReadings: the three counts plus trip
     * length, time, average speed and top speed.
     */
    public static class DashboardReadings{
        public int countOfQuickAcceleration;
        public int countOfHardBraking;
        public int countOfIdleSpeed;
        public float tripLength;  // 行程距离
        public int tripTime;   // 行程时间
        public int tripSpeed;  // 行程平均速度
        public float topSpeed;   // 行程最大速度

        public DashboardReadings(int countOfQuickAcceleration, int countOfHardBraking, int countOfIdleSpeed, float tripLength, int tripTime, int tripSpeed, float topSpeed) {
            super();
            this.countOfQuickAcceleration = countOfQuickAcceleration;
            this.countOfHardBraking = countOfHardBraking;
            this.countOfIdleSpeed = countOfIdleSpeed;
            this.tripLength = tripLength;
            this.tripTime = tripTime;
            this.tripSpeed = tripSpeed;
            this.topSpeed = topSpeed;
        }

        @Override
        public String toString() {
            return "DashboardReadings{" +
                    "countOfQuickAcceleration=" + countOfQuickAcceleration +
                    ", countOfHardBraking=" + countOfHardBraking +
                    ", countOfIdleSpeed=" + countOfIdleSpeed +
                    ", tripLength=" + tripLength +
                    ", tripTime=" + tripTime +
                    ", tripSpeed=" + tripSpeed +
                    ", topSpeed=" + topSpeed +
                    '}';
        }
    }

    /**
     * This starts true and is cleared only by cleanup; every native call except nativeSetListener
     * checks it first.
     */
    private boolean mInited = true;
    /**
     * Copy-on-write lets listeners be added or removed while an event is being delivered. The list
     * is null after cleanup, so addListener and removeListener must not be called after that.
     */
    private CopyOnWriteArrayList<OnListener> mListenerList = new CopyOnWriteArrayList<>();
    /**
     * The holder class loads on the first getInstance, and JVM class initialization creates
     * exactly one Dashboard.
     */
    private static class Singleton{
        public static Dashboard instance = new Dashboard();
    }

    public static Dashboard getInstance(){
        return Singleton.instance;
    }

    private Dashboard(){
        // mOnListener is already set here because field initializers run before the constructor
        // body, even though it is declared further down.
        nativeSetListener(mOnListener);
    }

    /**
     * 调试单步
     * @param elapsedTime 时间,单位是ms
     * @param speed       当前车速
     * @param location    当前经纬度
     */
    public void updateForDebug(int elapsedTime, int speed, Point location){
        if(mInited) {
            // location must be non-null; its int x and y are passed as separate arguments.
            nativeUpdateForDebug(elapsedTime, speed, location.x, location.y);
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG,"[reset] uninitialized!");
        }
    }

    /**
     * 重置
     */
    public void reset(){
        if(mInited) {
            nativeReset();
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG,"[reset] uninitialized!");
        }
    }

    /**
     * 获取数据
     */
    public DashboardReadings getDashboardReadings(){
        if(mInited) {
            // This is null after cleanup, so callers must handle a null result.
            return nativeGetReadings();
        }else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG,"[getDashboardReadings] uninitialized!");
            }
            return null;
        }
    }

    /**
     * 添加监听
     */
    public void addListener(OnListener onListener){
        // Duplicates are kept, so a listener added twice is called twice per event.
        mListenerList.add(onListener);
    }

    /**
     * 移除监听
     */
    public void removeListener(OnListener onListener){
        mListenerList.remove(onListener);
    }

    public void cleanup(){
        if(mInited){
            // The flag is cleared first, so a second cleanup only logs; the listener list is
            // dropped only after native cleanup.
            mInited = false;
            nativeCleanup();
            mListenerList = null;
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG,"[cleanup] uninitialized!");
        }
    }

    /**
     * This single forwarder is what native code holds; the caller's listeners are reached only
     * through it.
     */
    private OnListener mOnListener = new OnListener() {
        @Override
        public void onDashboardOnEvent(int event, Object param) {
            // The list is copy-on-write, so listeners may be modified inside a callback; an event
            // after cleanup throws NullPointerException.
            for (OnListener listener : mListenerList) {
                listener.onDashboardOnEvent(event, param);
            }
        }
    };

    private static native void nativeSetListener(OnListener listener);
    private static native DashboardReadings nativeGetReadings();
    private static native void nativeUpdateForDebug(int elapsedTime, int speed, int x, int y);
    private static native void nativeReset();
    private static native void nativeCleanup();

    private static final String TAG = "[Dashboard]";
}
