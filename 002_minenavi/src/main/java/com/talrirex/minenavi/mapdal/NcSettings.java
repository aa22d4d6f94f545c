/*
 * Gives process-wide key/value string settings held by native code. putString, getString and save
 * each check NativeEnv.isInited first and return a fallback value when it is false, and save is
 * its own native call, separate from the puts.
 */
package com.talrirex.minenavi.mapdal;

public class NcSettings {
    private static final String TAG = "NcSettings";

    public static final String USER_ID = "app.user.id";

    /**
     * The JVM initializes the holder class once, on the first getInstance call, and does so
     * thread-safely.
     */
    private static class SingletonHolder {
        public static final NcSettings instance = new NcSettings();
    }

    public static NcSettings getInstance() {
        return SingletonHolder.instance;
    }

    private NcSettings() {

    }

    public boolean putString(String key, String value) {
        if (NativeEnv.isInited()) {
            if(MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setString] key is " + key + " value is " + value);
            }
            return nativeSetWString(key, value);
        }  else {
            Logger.w(TAG, "[setString] uninitialized!");
            return false;
        }
    }

    /**
     * Before NativeEnv is set up, this returns the literal "error" rather than null, so callers
     * can't tell it apart from a stored value equal to "error".
     */
    public String getString(String key) {
        if (NativeEnv.isInited()) {
            if(MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[getString] key is " + key);
            }
            return nativeGetWString(key);
        }  else {
            Logger.w(TAG, "[getString] uninitialized!");
            return "error";
        }
    }

    public boolean save() {
        if (NativeEnv.isInited()) {
            if(MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[save]");
            }
            return nativeSave();
        }  else {
            Logger.w(TAG, "[save] uninitialized!");
            return false;
        }
    }

    /**
     * These are public, so calling them directly skips the isInited check in the methods above.
     */
    public static native boolean nativeSetWString(String key, String value);
    public static native String nativeGetWString(String key);
    public static native boolean nativeSave();
}
