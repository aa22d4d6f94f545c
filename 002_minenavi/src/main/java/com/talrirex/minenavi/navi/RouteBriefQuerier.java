/*
 * Wraps one native route-brief request object per instance. The constructor creates it with an
 * internal listener, setters pass start and end points, option flags, the merge length and a
 * custom URL to it, and startRequest or cancel drive the request. The internal listener relays
 * success, failure with an error code, or cancellation to every externally registered listener.
 * Each call first checks the handle, which is 0 after a failed create or after release, and in
 * that case only logs an error. release, also reached from finalize, frees the native object once.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 该类表示路线信息请求器
 * 该类可用于请求指定路线的信息，包括 ETA、拥堵等信息
 */
public class RouteBriefQuerier {
    private static final String TAG = "[RouteBriefQuerier]";

    /**
     * 路线概要错误码定义
     */
    public static class RouteBriefError {
        /**
         * Codes for the errorCode argument of onRouteBriefRequestFailed; none is 0.
         */
        public static final int none = 0;                     // 没有错误
        public static final int routingFailed = 1;            // 路线规划失败
        public static final int malformedUrl = 2;             // url 格式错误
        public static final int invalidTiBarLength = 3;       // 无效的拥堵段合并长度
        public static final int requestFailed = 4;            // 请求失败
        public static final int formatError = 5;              // 返回结果格式错误
    }

    /**
     * 路线概要信息
     */
    public static class RouteBrief {
        /**
         * Plain value holder with public, mutable fields; nothing here checks or converts the
         * numbers.
         */
        public RouteBrief(int routeLength, int routeEta, int trafficLightCount,
                           int congestionLength, TmcSections tmcSections) {
            this.routeLength = routeLength;
            this.routeEta = routeEta;
            this.trafficLightCount = trafficLightCount;
            this.congestionLength = congestionLength;
            this.tmcSections = tmcSections;
        }

        public int routeLength;                // 路线长度
        public int routeEta;                   // 路线 ETA
        public int trafficLightCount;          // 路线中信号灯数量
        public int congestionLength;           // 路线中拥堵总长度
        public TmcSections tmcSections;        // 路线 TMC 段列表

        @Override
        public String
        toString() {
            // Prints length, ETA, light count and the TMC sections' own toString.
            return "RouteBrief{" +
                    "routeLength=" + routeLength +
                    ", routeEta=" + routeEta +
                    ", trafficLightCount=" + trafficLightCount +
                    ", tmcSections=" + tmcSections +
                    '}';
        }
    }

    /**
     * 请求结果回调接口
     */
    public interface RouteBriefRequestListener {
        /**
         * 请求成功回调
         * @param routeBrief 路线信息
         */
        void onRouteBriefRequestSucceeded(RouteBrief routeBrief);

        /**
         * 请求失败回调
         * @param errorCode 错误码，参考 RouteBriefError 类
         * @param errorInfo 错误信息
         */
        void onRouteBriefRequestFailed(int errorCode, String errorInfo);

        /**
         * 请求被取消回调
         */
        void onRouteBriefRequestCancelled();
    }

    // 内部结果监听实现类
    private RouteBriefRequestListener mInnerRouteBriefRequestListener = new RouteBriefRequestListener() {
        // Relays to every registered listener in registration order; all of them receive the same
        // RouteBrief object, so one listener changing its fields affects what later listeners see.
        @Override
        public void onRouteBriefRequestSucceeded(RouteBrief routeBrief) {
            // The list is copy-on-write, so a listener may add or remove itself during dispatch.
            for (RouteBriefRequestListener routeBriefRequestListener : mRouteBriefRequestListeners) {
                routeBriefRequestListener.onRouteBriefRequestSucceeded(routeBrief);
            }
        }

        @Override
        public void onRouteBriefRequestFailed(int errorCode, String errorInfo) {
            // Same fan-out for failures: errorCode and errorInfo are passed on unchanged.
            for (RouteBriefRequestListener routeBriefRequestListener : mRouteBriefRequestListeners) {
                routeBriefRequestListener.onRouteBriefRequestFailed(errorCode, errorInfo);
            }
        }

        @Override
        public void onRouteBriefRequestCancelled() {
            // Cancellation carries no data; each listener gets a bare call.
            for (RouteBriefRequestListener routeBriefRequestListener : mRouteBriefRequestListeners) {
                routeBriefRequestListener.onRouteBriefRequestCancelled();
            }
        }
    };

    /**
     * Native object handle; 0 means not created or already released, and every native-backed
     * method tests it first.
     */
    private long mHandle = 0;
    /**
     * add appends even if the listener is already present, so a duplicate is called twice, and
     * remove drops only its first occurrence.
     */
    private CopyOnWriteArrayList<RouteBriefRequestListener> mRouteBriefRequestListeners = new CopyOnWriteArrayList<>();

    /**
     * 构造 RouteBriefQuerier 实例
     */
    public RouteBriefQuerier() {
        // Field initialisers run before this body, so the inner listener and the listener list
        // already exist when nativeCreate receives the listener. A 0 result leaves the object
        // uninitialised.
        mHandle = nativeCreate(mInnerRouteBriefRequestListener);
    }

    /**
     * 开始请求路线信息
     */
    public void startRequest() {
        // Returns nothing; the outcome is reported through the listener interface, so add
        // listeners before starting.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[startRequest]");
            nativeStartRequest(mHandle);
        } else {
            // Logged in every build, not only when DEBUG is set.
            Logger.e(TAG, "[startRequest] -> Uninitialized!");
        }
    }

    /**
     * 取消路线信息请求
     */
    public void cancel() {
        // onRouteBriefRequestCancelled is the callback for this outcome.
        if (mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.i(4, TAG, "[cancel]");
            nativeCancel(mHandle);
        } else {
            Logger.e(TAG, "[cancel] -> Uninitialized!");
        }
    }

    /**
     * 设置路线起点
     * @param startPosition 路线起点
     */
    public void setStartPosition(Point startPosition) {
        if (mHandle != 0) {
            // A null point throws NullPointerException here when DEBUG is on, and at
            // startPosition.x otherwise; the coordinates go to native code as two ints.
            if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[setStartPosition] setStartPosition = " + startPosition.toString());
            nativeSetStartPosition(mHandle, startPosition.x, startPosition.y);
        } else {
            Logger.e(TAG, "[setStartPosition] -> Uninitialized!");
        }
    }

    /**
     * 设置路线终点
     * @param endPosition 路线终点
     */
    public void setEndPosition(Point endPosition) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[setEndPosition] endPosition = " + endPosition.toString());
            nativeSetEndPosition(mHandle, endPosition.x, endPosition.y);
        } else {
            Logger.e(TAG, "[setEndPosition] -> Uninitialized!");
        }
    }

    /**
     * 设置是否请求路线 ETA
     * @param enable 是否可请求
     */
    public void enableEtaRequired(boolean enable) {
        if (mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.i(4, TAG, "[enableEtaRequired] enable = " + enable);
            nativeEnableEtaRequired(mHandle, enable);
        } else {
            Logger.e(TAG, "[enableEtaRequired] -> Uninitialized!");
        }
    }

    /**
     * 设置是否请求路线信号灯数量
     * @param enable 是否可请求
     */
    public void enableTrafficLightCountRequired(boolean enable) {
        if(mHandle!=0) {
            if(MineNaviConfig.DEBUG) Logger.i(4, TAG, "[enableTrafficLightCountRequired] enable = " + enable);
            nativeEnableTrafficLightCountRequired(mHandle, enable);
        } else {
            Logger.e(TAG, "[enableTrafficLightCountRequired] -> Uninitialized!");
        }
    }

    /**
     * 设置是否请求路线中拥堵段信息
     * @param enableTiBarRequired 是否可请求
     */
    public void enableTiBarRequired(boolean enableTiBarRequired) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[enableTiBarRequired] enableTiBarRequired = " + enableTiBarRequired);
            nativeEnableTiBarRequired(mHandle, enableTiBarRequired);
        } else {
            Logger.e(TAG, "[enableTiBarRequired] -> Uninitialized!");
        }
    }

    /**
     * 配置请求路线中拥堵段信息时，相邻拥堵段合并的长度，仅在 {@link RouteBriefQuerier#enableTiBarRequired}为 true 时有效
     * @param tiBarLength 长度
     */
    public void setTiBarLength(int tiBarLength) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[setTiBarLength] tiBarLength = " + tiBarLength);
            // Forwarded without a range check here; the error list includes invalidTiBarLength for
            // a rejected length.
            nativeSetTiBarLength(mHandle, tiBarLength);
        } else {
            Logger.e(TAG, "[setTiBarLength] -> Uninitialized!");
        }
    }

    /**
     * 设置是否请求路线拥堵总长
     * @param enableCongestionLengthRequired 是否可请求
     */
    public void enableCongestionLengthRequired(boolean enableCongestionLengthRequired) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[enableCongestionLengthRequired] enableCongestionLengthRequired = " + enableCongestionLengthRequired);
            nativeEnableCongestionLengthRequired(mHandle, enableCongestionLengthRequired);
        } else {
            Logger.e(TAG, "[enableCongestionLengthRequired] -> Uninitialized!");
        }
    }

    /**
     * 配置外部自定义 url
     * @param url 自定义 url
     */
    public void setUrl(String url) {
        // The URL is logged in full when DEBUG is on and forwarded as given, null included.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(TAG,"[setUrl] url = " + url);
            nativeSetUrl(mHandle, url);
        } else {
            Logger.e(TAG,"[setUrl] -> Uninitialized!");
        }
    }

    /**
     * 获取外部自定义 url
     * @return url
     */
    public String getUrl() {
        // Returns the native object's URL, or null after logging an error when mHandle is 0.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[getUrl]");
            return nativeGetUrl(mHandle);
        } else {
            Logger.e(TAG, "[getUrl] -> Uninitialized!");
            return null;
        }
    }

    /**
     * 增加请求结果监听
     * @param routeBriefRequestListener 请求结果监听
     */
    public void addRouteBriefRequestListener(RouteBriefRequestListener routeBriefRequestListener) {
        // Takes effect for the next dispatch; a dispatch already running keeps iterating its own
        // snapshot of the list.
        mRouteBriefRequestListeners.add(routeBriefRequestListener);
    }

    /**
     * 移除请求结果监听
     * @param routeBriefRequestListener 请求结果监听
     */
    public void removeRouteBriefRequestListener(RouteBriefRequestListener routeBriefRequestListener) {
        mRouteBriefRequestListeners.remove(routeBriefRequestListener);
    }

    /**
     * 释放接口
     */
    public void release() {
        // Copies the handle and zeroes the field before destroying, so any later call, including
        // the release inside finalize, sees 0 and does not destroy the same native object twice;
        // that later call logs the uninitialised error instead.
        if (mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.i(TAG,"[release] handle is " + mHandle);
            long tempHandle = mHandle;
            mHandle = 0;
            nativeDestroy(tempHandle);
        } else {
            Logger.e(TAG, "[release] -> Uninitialized!");
        }
    }

    /**
     * Frees the native object if release was never called; after an explicit release this still
     * runs release, which then logs an error.
     */
    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    /**
     * All natives are static and identify the object by handle; nativeCreate alone takes the
     * listener instead.
     */
    private static native long nativeCreate(RouteBriefRequestListener routeBriefRequestListener);
    private static native void nativeDestroy(long handle);
    private static native void nativeStartRequest(long handle);
    private static native void nativeCancel(long handle);
    private static native void nativeSetStartPosition(long handle, int startPosition_x, int startPosition_y);
    private static native void nativeSetEndPosition(long handle, int endPosition_x, int endPosition_y);
    private static native void nativeEnableEtaRequired(long handle, boolean enable);
    private static native void nativeEnableTrafficLightCountRequired(long handle, boolean enable);
    private static native void nativeEnableTiBarRequired(long handle, boolean enableTiBarRequired);
    private static native void nativeSetTiBarLength(long handle, int tiBarLength);
    private static native void nativeEnableCongestionLengthRequired(long handle, boolean enableCongestionLengthRequired);
    private static native void nativeSetUrl(long handle, String url);
    private static native String nativeGetUrl(long handle);
}
