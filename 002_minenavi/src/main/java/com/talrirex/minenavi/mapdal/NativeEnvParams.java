/*
 * Holds the settings passed to the native engine at setup: paths, app name, screen density, key
 * and auth callback, sensor and audio options, font, plugin offset, coordinate system and turning
 * flag. Every constructor but the longest first resets all fields through setDefault, then
 * overwrites only the values it receives, so any option it doesn't take keeps the value written
 * there. The two public constructors read the density from the given Context, while the protected
 * ones take it as an argument. toString prints every field in one line for logging.
 */
package com.talrirex.minenavi.mapdal;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

public final class NativeEnvParams {
    public String appPath;
    public String appName;
    public int dpi;
    public int packetLoc;
    protected String key;
    protected NativeEnv.AuthCallback callback;
    public String wgetAdditionalData;
    public boolean sdkAuthOfflineOnly;
    public int audioStreamType;
    public GyroscopeManager.GyroscopeInformation gyroscopeInformation;
    public boolean useAccelerometer;
    public boolean useCarSensor;
    public String fontFilePath;
    public boolean customImagePostfixWithDpi;
    public long pluginOffset;
    public CoordType coordType;
    public boolean autoTurn;

    /**
     * Sets the baseline for every field. Constructors that call it first rely on it so that fields
     * they don't take, such as coordType (GCJ02) and customImagePostfixWithDpi (true), never start
     * at Java's zero defaults.
     */
    private void setDefault() {
        this.appPath = null;
        this.appName = null;
        this.dpi = 0;
        this.packetLoc = 2;
        this.callback = null;
        this.audioStreamType = 3;
        this.gyroscopeInformation = null;
        this.key = null;
        this.sdkAuthOfflineOnly = false;
        this.wgetAdditionalData = null;
        this.gyroscopeInformation = null;
        this.useAccelerometer = false;
        this.useCarSensor = false;
        this.customImagePostfixWithDpi = true;
        this.fontFilePath = null;
        pluginOffset = 0;
        this.coordType = CoordType.GCJ02;
        this.autoTurn = false;
    }

    /**
     * context must be an Activity: the cast throws ClassCastException for any other Context, such
     * as an application context. key and callback stay null here, and appName is fixed.
     */
    public NativeEnvParams(Context context, String appPath) {
        setDefault();

        this.appPath = appPath;
        this.appName = "qyfw";

        // configration: DPI
        Display defaultDisplay = ((Activity)context).getWindowManager().getDefaultDisplay();
        // getMetrics fills a fresh DisplayMetrics, and densityDpi is the display's density bucket,
        // for example 480 on an xxhdpi screen.
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        dpi = metrics.densityDpi;
    }

    /**
     * Same as the two-argument form, then stores pluginOffset last, so it replaces the 0 set by
     * setDefault.
     */
    public NativeEnvParams(Context context, String appPath, long pluginOffset) {
        setDefault();

        this.appPath = appPath;
        this.appName = "qyfw";

        // configration: DPI
        Display defaultDisplay = ((Activity)context).getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        dpi = metrics.densityDpi;

        this.pluginOffset = pluginOffset;
    }

    /**
     * The protected forms take dpi directly, with no Activity lookup. Each starts from setDefault,
     * so fields missing from its argument list keep those values; for example, packetLoc stays 2
     * in the forms that omit it.
     */
    protected NativeEnvParams(String appPath, String appName, int dpi, int packetLoc, String key, NativeEnv.AuthCallback callback) {
        setDefault();
        this.appPath = appPath;
        this.appName = appName;
        this.dpi = dpi;
        this.packetLoc = packetLoc;
        this.key = key;
        this.callback = callback;
    }

    protected NativeEnvParams(String appPath, String appName, int dpi, String key, NativeEnv.AuthCallback callback) {
        setDefault();
        this.appPath = appPath;
        this.appName = appName;
        this.dpi = dpi;
        this.key = key;
        this.callback = callback;
    }

    protected NativeEnvParams(String appPath, String appName, int dpi, String key, NativeEnv.AuthCallback callback, String wgetAdditionalData) {
        setDefault();
        this.appPath = appPath;
        this.appName = appName;
        this.dpi = dpi;
        this.key = key;
        this.callback = callback;
        this.wgetAdditionalData = wgetAdditionalData;
    }

    /**
     * Unlike the other constructors, this one does not call setDefault. pluginOffset, coordType
     * and autoTurn therefore keep Java's field defaults of 0, null and false, so coordType is null
     * rather than GCJ02.
     */
    protected NativeEnvParams(String appPath, String appName, int dpi, int packetLoc, String key,
                              NativeEnv.AuthCallback callback,
                              String wgetAdditionalData,
                              boolean sdkAuthOfflineOnly,
                              int audioStreamType,
                              GyroscopeManager.GyroscopeInformation gyroscopeInformation,
                              boolean useAccelerometer,
                              boolean useCarSensor,
                              String fontFilePath,
                              boolean customImagePostfixWithDpi)
    {
        this.appPath = appPath;
        this.appName = appName;
        this.dpi = dpi;
        this.packetLoc = packetLoc;
        this.key = key;
        this.callback = callback;
        this.wgetAdditionalData = wgetAdditionalData;
        this.sdkAuthOfflineOnly = sdkAuthOfflineOnly;
        this.audioStreamType = audioStreamType;
        this.gyroscopeInformation = gyroscopeInformation;
        this.useAccelerometer = useAccelerometer;
        this.useCarSensor = useCarSensor;
        this.fontFilePath = fontFilePath;
        this.customImagePostfixWithDpi = customImagePostfixWithDpi;
    }

    @Override
    public String toString() {
        // Prints key and callback along with the rest, and a null string shows as null inside the
        // quotes.
        final StringBuilder sb = new StringBuilder("NativeEnvParams{");
        sb.append("appPath='").append(appPath).append('\'');
        sb.append(", appName='").append(appName).append('\'');
        sb.append(", dpi=").append(dpi);
        sb.append(", packetLoc=").append(packetLoc);
        sb.append(", key='").append(key).append('\'');
        sb.append(", callback=").append(callback);
        sb.append(", wgetAdditionalData='").append(wgetAdditionalData).append('\'');
        sb.append(", sdkAuthOfflineOnly=").append(sdkAuthOfflineOnly);
        sb.append(", audioStreamType=").append(audioStreamType);
        sb.append(", gyroscopeInformation=").append(gyroscopeInformation);
        sb.append(", useAccelerometer=").append(useAccelerometer);
        sb.append(", useCarSensor=").append(useCarSensor);
        sb.append(", fontFilePath='").append(fontFilePath).append('\'');
        sb.append(", customImagePostfixWithDpi=").append(customImagePostfixWithDpi);
        sb.append(", pluginOffset=").append(pluginOffset);
        sb.append(", coordType=").append(coordType);
        sb.append(", autoTurn=").append(autoTurn);
        sb.append('}');
        return sb.toString();
    }
}
