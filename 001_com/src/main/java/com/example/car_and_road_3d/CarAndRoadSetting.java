package com.example.car_and_road_3d;

/**
 * 道路3D视图设置
 * <p>
 * WebView options of the car-and-road 3D view. The defaults keep the WebView's own zoom
 * defaults and log nothing.
 */
public class CarAndRoadSetting {
    /** 是否显示缩放按钮 */
    private boolean showZoomIcon = false;
    /** 是否支持缩放 */
    private boolean supportZooming = true;
    /** 是否输出 JS 控制台日志 */
    private boolean showJsConsoleLog = false;
    /** 是否输出 WebView 交互日志 */
    private boolean enableWebViewLogging = false;

    /**
     * A plain holder: each setter only stores its flag, and nothing here applies the values to a
     * WebView.
     */
    public CarAndRoadSetting() {
    }

    public boolean isShowZoomIcon() {
        return showZoomIcon;
    }

    public void setShowZoomIcon(boolean showZoomIcon) {
        this.showZoomIcon = showZoomIcon;
    }

    public boolean isSupportZooming() {
        return supportZooming;
    }

    public void setSupportZooming(boolean supportZooming) {
        this.supportZooming = supportZooming;
    }

    public boolean isShowJsConsoleLog() {
        return showJsConsoleLog;
    }

    public void setShowJsConsoleLog(boolean showJsConsoleLog) {
        this.showJsConsoleLog = showJsConsoleLog;
    }

    public boolean isEnableWebViewLogging() {
        return enableWebViewLogging;
    }

    public void setEnableWebViewLogging(boolean enableWebViewLogging) {
        this.enableWebViewLogging = enableWebViewLogging;
    }
}
