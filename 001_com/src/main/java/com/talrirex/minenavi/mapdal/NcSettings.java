/*
 * Process-wide access to a native key-value settings store. Every method first checks
 * NativeEnv.isInited(); before then no call reaches native code, a warning is logged, and a
 * fallback is returned: false for writes and save, "error" for getString, and 0 for getInt. Put
 * calls do not call save(), which is its own native call. Debug builds log each key and written
 * value.
 */
package com.talrirex.minenavi.mapdal;

public class NcSettings {

    private static final String TAG = "NcSettings";
    public static  final  String USER_ID = "app.user.id";
    private NcSettings() {
    }

    /**
     * Holder class is loaded on the first getInstance() call, so the single instance is created
     * lazily, and the JVM's class initialisation makes that creation happen once even with several
     * threads.
     */
    private static class SingletonHolder {
        public static final NcSettings instance = new NcSettings();
    }

    public static NcSettings getInstance() {
        return SingletonHolder.instance;
    }

    public boolean putString(String key, String value) {
        if (NativeEnv.isInited()) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setString] key is " + key + " value is " + value);
            }
            return nativeSetWString(key, value);
        } else {
            Logger.w(TAG, "[setString] uninitialized!");
        }
        return false;
    }

    /**
     * Before initialisation this returns the literal "error", which a caller cannot tell apart
     * from a stored value "error".
     */
    public String getString(String key) {
        if (NativeEnv.isInited()) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[getString] key is " + key);
            }
            return nativeGetWString(key);
        } else {
            Logger.w(TAG, "[getString] uninitialized!");
        }
        return "error";
    }

    public boolean putInt(String key, int value) {
        if (NativeEnv.isInited()) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[putInt] key is " + key + " value is " + value);
            }
            return nativeSetInt(key, value);
        } else {
            Logger.w(TAG, "[putInt] uninitialized!");
        }
        return false;
    }

    /**
     * Returns 0 both before initialisation and when 0 is stored under the key.
     */
    public int getInt(String key) {
        if (NativeEnv.isInited()) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[getInt] key is " + key);
            }
            return nativeGetInt(key);
        } else {
            Logger.w(TAG, "[getInt] uninitialized!");
        }
        return 0;
    }

    /**
     * Returns false when not initialised, otherwise the native result.
     */
    public boolean save() {
        if (NativeEnv.isInited()) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[save]");
            }
            return nativeSave();
        } else {
            Logger.w(TAG, "[save] uninitialized!");
        }
        return false;
    }

    public static native boolean nativeSetWString(String key, String value);
    public static native String nativeGetWString(String key);
    public static native boolean nativeSetInt(String key, int value);
    public static native int nativeGetInt(String key);
    public static native boolean nativeSave();

}
