/*
 * Exposes a native speeding alert engine as static methods on a package-private final class. The
 * class keeps no Java-side state: every setting, the on/off flag and the speeding counter live
 * behind the native calls. Each method logs only when MineNaviConfig.DEBUG is set, then forwards
 * its argument or result unchanged. Alerts come back through the registered Callback as
 * onSpeedingEvent, with an Event code and two int parameters. setCallback, enable and isEnable
 * call NativeEnv.enforceMainThread first; the threshold, strategy, counter and simulation methods
 * do not.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

/*
 * 超速提醒。
 *
 * 使用步骤：
 *  1.调用 setCallback() 设置回调器实例；
 *  2.调用 enable(true) 开启超速提醒功能；
 *  3.接收超速提醒事件，监听 onSpeedingEvent() 接口方法；
 *  4.[可选]调用 setBeepThreshold(percentage) 或 setStrategy(strategy) 设置播报参数；
 *  5.调用 getBeepThreshold() 和 getStrategy() 获得相关播报配置数据。
 */
final class SpeedingReporter {
    /**
     * Prefix for every log line written by this class.
     */
    private static final String TAG = "[SpeedingReporter]";

    /*
     * 超速提醒的事件类型。
     */
    public class Event {
        public static final int startSpeeding   = 0;
        public static final int endSpeeding     = 1;
        public static final int beep            = 2;
        public static final int newLimitSpeed   = 3;
    }

    public interface Callback {
        void onSpeedingEvent(int event, int param1, int param2);
    }

    /**
     * voice and beep are separate bits, so all (0x03) equals voice | beep (0x01 | 0x02). Nothing
     * in this class checks the strategy value before it reaches native code.
     */
    public class Strategy {
        public static final int voice   = 0x01; //播报语音
        public static final int beep    = 0x02; //提示音
        public static final int all     = 0x03; //语音+提示音
    }

    // native side interfaces
    private static native void nativeSetCallback(Callback callback);
    private static native void nativeEnable(boolean enable);
    private static native boolean nativeIsEnable();
    private static native void nativeSetBeepThreshold(int percentage);
    private static native int nativeGetBeepThreshold();
    private static native void nativeSetStrategy(int strategy);
    private static native int nativeGetStrategy();
    private static native int nativeGetCounter();
    private static native void nativeResetCounter();
    private static native void nativeEnableInSimulation(boolean enable);

    /**
     * 设置超速事件的回调器。
     *
     * @param listener 超速事件的回调器
     */
    public static void setCallback(Callback listener) {
        // Makes the same main-thread call as enable and isEnable, and passes a null listener on as
        // is.
        NativeEnv.enforceMainThread();
        if ( MineNaviConfig.DEBUG ) {
            Logger.d(TAG,"[setCallback] -> callback is "+ listener);
        }
        nativeSetCallback(listener);
    }

    /**
     * 开启、关闭超速提醒功能。
     *
     * @param enable true-开启，false-关闭
     */
    public static void enable(boolean enable) {
        NativeEnv.enforceMainThread();
        if ( MineNaviConfig.DEBUG ) {
            Logger.i(4, TAG, "[enable]" + " -> enable = " + enable);
        }
        nativeEnable(enable);
    }

    /**
     * 查询超速提醒当前是否开启。
     *
     * @return true-开启，false-关闭
     */
    public static boolean isEnable() {
        // Also calls enforceMainThread, even though this method only reads.
        NativeEnv.enforceMainThread();
        boolean ret = nativeIsEnable();
        if ( MineNaviConfig.DEBUG ) {
            Logger.i(4, TAG, "[isEnable]" + " -> " + ret);
        }
        return ret;
    }

    /**
     * 设置提示音报警阈值。
     * 超出限速多少才报警，这个百分比就是配置该阈值。
     *
     * @param percentage 超出限速的百分比
     */
    public static void setBeepThreshold(int percentage) {
        // The value goes to native code with no range check here; for example, a percentage of 10
        // is sent as 10.
        if ( MineNaviConfig.DEBUG ) {
            Logger.i(4, TAG, "[setBeepThreashold]" + " -> percentage = " + percentage);
        }
        nativeSetBeepThreshold(percentage);
    }

    /**
     * 获取当前配置的比例。
     *
     * @return 当前配置的百分比，参考 setBeepThreshold() 接口
     */
    public static int getBeepThreshold() {
        int percentage = nativeGetBeepThreshold();
        if ( MineNaviConfig.DEBUG ) {
            Logger.i(4, TAG, "[getBeepThreashold]" + " -> percentage = " + percentage);
        }
        return percentage;
    }

    /**
     * 设置播报策略。
     * 1. SpeedingReporter.Strategy.voice：播放语音
     * 2. SpeedingReporter.Strategy.beep：提示音
     * 3. SpeedingReporter.Strategy.all：语音+提示音
     *
     * @param strategy 预设策略常量
     */
    public static void setStrategy(int strategy) {
        if ( MineNaviConfig.DEBUG ) {
            Logger.i(4, TAG, "[setStrategy]" + " -> strategy = " + strategy);
        }
        nativeSetStrategy(strategy);
    }

    /**
     * 获取当前播报策略。
     *
     * @return 参考策略，返回具体的策略常量
     */
    public static int getStrategy() {
        int strategy = nativeGetStrategy();
        if ( MineNaviConfig.DEBUG ) {
            Logger.i(4, TAG, "[getStrategy]" + " -> strategy = " + strategy);
        }
        return strategy;
    }

    /**
     * 获取超速次数计数。
     *
     * @return 超速次数
     */
    public static int getCounter() {
        // Reads the count from native code on every call, and nothing is cached on the Java side.
        int counter = nativeGetCounter();
        if ( MineNaviConfig.DEBUG ) {
            Logger.i(4, TAG, "[getCounter]" + " -> counter = " + counter);
        }
        return counter;
    }

    /**
     * 重置超速次数计数。
     */
    public static void resetCounter() {
        if ( MineNaviConfig.DEBUG ) {
            Logger.i(4, TAG, "[resetCounter]");
        }
        nativeResetCounter();
    }

    /**
     * 在模拟导航中开启、关闭超速提醒。
     *
     * @param enable true-开启，false-关闭
     */
    public static void enableInSimulation(boolean enable) {
        // Uses the Logger.i overload without the numeric first argument, unlike the other logging
        // calls in this class.
        if ( MineNaviConfig.DEBUG ) {
            Logger.i(TAG,"[enableInSimulation]" + " -> enable = " + enable);
        }
        nativeEnableInSimulation(enable);
    }
}
