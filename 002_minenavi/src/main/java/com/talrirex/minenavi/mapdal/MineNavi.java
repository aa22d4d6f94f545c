/*
 * Thin Java front for native functions that report the library version, the current data change
 * version, metadata for a data path, and the UI language; the two version getters also log their
 * result when debugging is on.
 */
package com.talrirex.minenavi.mapdal;

/**
 * native调用方法类
 * 
 */
public final class MineNavi {
    private static final String TAG = "[MineNavi]";

    /**
     * Values meant for setLanguage and returned by getLanguage.
     */
    public static class LanguageType {
        public static final int chs = 0;
        public static final int enu = 1;
    }

    /**
     * 获取版本号
     */
    public static String getVersion() {
        String ver = nativeGetVersion();
        if (MineNaviConfig.DEBUG) {
            Logger.i(Logger.Package.Mapdal, TAG, "[getVersion] -> minenavi version is " + ver);
        }

        return ver;
    }

    /**
     * 获取JNI层当前数据版本号
     */
    public static int getLastDataChangeVersion() {
        int version = nativeGetLastDataChangeVersion();
        if (MineNaviConfig.DEBUG) {
            Logger.i(Logger.Package.Mapdal, TAG, "[getLastDataChangeVersion] -> data version is " + version);
        }

        return version;
    }

    /**
     * 获取版本描述信息
     */
    public static NaviDataMetadata getNaviDataMetadata(String dataPath) {
        // The path is handed to native code unchanged.
        return nativeGetNaviDataMetadata(dataPath);
    }

    private static native String nativeGetVersion();

    private static native int nativeGetLastDataChangeVersion();

    private static native NaviDataMetadata nativeGetNaviDataMetadata(String dataPath);

    private static native void nativeSetLanguage(int language);

    private static native int nativeGetLanguage();

    public static void setLanguage(int language) {
        // The value goes straight to native code, with no check that it is chs or enu.
        nativeSetLanguage(language);
    }

    public static int getLanguage() {
        return nativeGetLanguage();
    }
}
