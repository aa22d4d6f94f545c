/*
 * Singleton wrapper that sets and reads a boolean function state held entirely in native code; no
 * Java field stores it. Each public method only logs when MineNaviConfig.DEBUG is true, then
 * forwards to a static native call.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

public class Adas {
    private final static String TAG = "[Adas]";

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class Singleton {
        public static final Adas instance = new Adas();
    }

    public static Adas getInstance() {
        return Singleton.instance;
    }

    private Adas() {

    }

    /**
     * 设置智能驾驶状态
     * @param open 打开状态
     */
    public void setAdasFunctionState(boolean open) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[setAdasFunctionState] open = " + open);
        }
        nativeSetAdasFunctionState(open);
    }

    /**
     * 获取智能驾驶功能状态
     * @return 功能状态
     */
    public boolean getAdasFunctionState() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[getAdasFunctionState]");
        }
        return nativeGetAdasFunctionState();
    }

    private static native void nativeSetAdasFunctionState(boolean open);
    private static native boolean nativeGetAdasFunctionState();

}
