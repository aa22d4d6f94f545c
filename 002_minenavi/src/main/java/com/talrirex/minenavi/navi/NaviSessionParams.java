/*
 * Carries the switches for a guidance session: rerouting on deviation, removing the route on
 * arrival, manual start, voice, GPS source and debugging. The no-argument constructor takes its
 * defaults from native code, while the flag constructor sets the values directly. toString lists
 * the flags for logging but leaves out enableEtaLog.
 */
package com.talrirex.minenavi.navi;

public class NaviSessionParams {
    /**
     * 偏航时，是否自动重算路线
     */
    public boolean autoReroute;
    /**
     * 到达目的地时，是否自动移除路线
     */
    public boolean autoRemoveRoute;
    /**
     * 是否允许手动开始模式
     */
    public boolean allowManualStartMode;
    /**
     * 是否允许发出声音
     */
    public boolean voiceFeedback;

    /**
     * 是否使用内部gps，true-使用内部gps，false-使用外部gps
     */
    public boolean useMineNaviGPS;

    /**
     * 是否使用debug模式
     */
    public boolean debugGPSMode;

    /**
     * 是否开启ETA调试日志
     */
    public boolean enableEtaLog;

    /**
     * Fills the given object's fields with native defaults. It is called from the no-argument
     * constructor before debugGPSMode is forced off.
     */
    private static native void nativeSetDefault(NaviSessionParams params);

    /**
     * studio is not stored. autoStartMode goes to allowManualStartMode and etaDebugMode goes to
     * debugGPSMode. useMineNaviGPS is not set here, so it keeps the Java default false.
     */
    public NaviSessionParams(int studio, boolean autoRoute, boolean autoRemoveRoute, boolean autoStartMode,
            boolean vfeedback, boolean etaDebugMode, boolean enableEtaLog) {

        this.autoReroute = autoRoute;
        this.autoRemoveRoute = autoRemoveRoute;
        this.allowManualStartMode = autoStartMode;
        this.voiceFeedback = vfeedback;
        this.debugGPSMode = etaDebugMode;
        this.enableEtaLog = enableEtaLog;
    }

    private void set(boolean autoRoute, boolean autoRemoveRoute, boolean vfeedback, boolean enableEtaLog) {
        this.autoReroute = autoRoute;
        this.autoRemoveRoute = autoRemoveRoute;
        this.voiceFeedback = vfeedback;
        this.enableEtaLog = enableEtaLog;
    }

    public NaviSessionParams() {
        nativeSetDefault(this);
        // Runs after nativeSetDefault, so debug GPS mode ends up off whatever the native default
        // was.
        this.debugGPSMode = false;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("NaviSessionParams [autoReroute=");
        builder.append(autoReroute);
        builder.append(", autoRemoveRoute=");
        builder.append(autoRemoveRoute);
        builder.append(", allowManualStartMode=");
        builder.append(allowManualStartMode);
        builder.append(", voiceFeedback=");
        builder.append(voiceFeedback);
        builder.append(", useMineNaviGPS=");
        builder.append(useMineNaviGPS);
        builder.append(", debugGPSMode=");
        builder.append(debugGPSMode);
        builder.append("]");
        return builder.toString();
    }
}
