/*
 * Gives static access to HTTP traffic statistics kept in native code. Callers can list module
 * names, fetch a per-module HttpTrafficModuleReport by name, read total request and transfer
 * sizes, and reset or save the counters. Each method logs in debug builds and makes exactly one
 * native call.
 */
package com.talrirex.minenavi.mapdal;

class HttpTraffic {

    private static final String TAG = "[HttpTraffic]";

    public static String[] getModules(){
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[getModules]");
        }
        return nativeGetModules();
    }

    /**
     * The report object is built and returned by the native side; this method only forwards the
     * name.
     */
    public static HttpTrafficModuleReport getModuleReportByName(String name){
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[getModuleReportByName] name is " + name);
        }
        return nativeGetModuleReportByName(name);
    }

    /**
     * Unlike the other methods, this one logs after the native call, so that the log can include
     * the returned size.
     */
    public static long getTotalRequestSize(){
        long size = nativeGetTotalRequestSize();
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[getTotalUpdateSize] size is " + size);
        }
        return size;
    }

    public static long getTotalTransferSize(){
        long size = nativeGetTotalTransferSize();
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[getTotalTransferSize] size is " + size);
        }
        return size;
    }

    public static void reset(){
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[reset]");
        }
        nativeReset();
    }

    public static void save(){
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[reset]");
        }
        nativeSave();
    }

    private static native String[] nativeGetModules();
    private static native HttpTrafficModuleReport nativeGetModuleReportByName(String name);
    private static native long nativeGetTotalRequestSize();
    private static native long nativeGetTotalTransferSize();
    private static native void nativeReset();
    private static native void nativeSave();

}
