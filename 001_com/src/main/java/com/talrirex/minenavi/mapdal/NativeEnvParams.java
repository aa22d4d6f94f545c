/*
 * Collects the settings used to start up the native environment. Each constructor first applies
 * setDefault(), then sets appPath, a fixed appName and dpi, the density of the context's default
 * display; the second constructor also sets pluginOffset. The context must be an Activity, since
 * it is cast to one to reach the window manager, and any other Context throws ClassCastException.
 * The other fields are public and keep their defaults unless the caller changes them after
 * construction.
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
    public int packetLoc;       // 请求数据使用那个端口，参考I3PacketLoc
    public String wgetAdditionalData;
    public GyroscopeManager.GyroscopeInformation gyroscopeInformation;
    public boolean useAccelerometer;
    public boolean useCarSensor;
    public int audioStreamType; // 设置声音通道
    public boolean customImagePostfixWithDpi;
    public String fontFilePath;
    public long pluginOffset;
    public CoordType coordType;
    public boolean autoTurn;

    /**
     * Values both constructors start from; any field the constructors or the caller do not set
     * later keeps these.
     */
    private void setDefault(){
        appName = null;
        appPath = null;
        audioStreamType = 3;
        packetLoc = 2;
        dpi = 0;
        gyroscopeInformation = null;
        wgetAdditionalData = null;
        gyroscopeInformation = null;
        useAccelerometer = false;
        useCarSensor = false;
        customImagePostfixWithDpi = true;
        fontFilePath = null;
        pluginOffset = 0;
        coordType = CoordType.GCJ02;
        autoTurn = false;
    }

    public NativeEnvParams(Context context, String appPath) {
        setDefault();
        this.appPath = appPath;
        this.appName = "qyfw";
        // This cast fails for a Context that is not an Activity, such as an application context.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // densityDpi is the display's density in dots per inch, read from the metrics filled
        // above.
        this.dpi = dm.densityDpi;
    }

    /**
     * Does the same steps as the two-argument constructor, plus pluginOffset; a change to one
     * should be made to both.
     */
    public NativeEnvParams(Context context, String appPath, long pluginOffset) {
        setDefault();
        this.appPath = appPath;
        this.appName = "qyfw";
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        this.dpi = dm.densityDpi;
        this.pluginOffset = pluginOffset;
    }

    @Override
    public String toString() {
        return "NativeEnvParams{" +
                "appPath='" + appPath + '\'' +
                ", appName='" + appName + '\'' +
                ", dpi=" + dpi +
                ", packetLoc=" + packetLoc +
                ", wgetAdditionalData='" + wgetAdditionalData + '\'' +
                ", audioStreamType=" + audioStreamType +
                ", gyroscopeInformation=" + gyroscopeInformation +
                ", useAccelerometer=" + useAccelerometer +
                ", useCarSensor=" + useCarSensor +
                ", fontFilePath='" + fontFilePath + '\'' +
                ", customImagePostfixWithDpi=" + customImagePostfixWithDpi +
                ", pluginOffset=" + pluginOffset +
                ", coordType=" + coordType +
                ", autoTurn=" + autoTurn +
                '}';
    }
}
