/*
 * Holds the SDK's process-wide configuration in static fields and runs the start-up sequence that
 * hands that configuration to the native layer and to the navigation session. Callers set fields
 * through the static setters first. An initialize overload does nothing unless privacy consent has
 * been set to true; otherwise it records the context, resource path and listener, optionally
 * starts a log thread, and then calls authCheck. authCheck either calls init directly or first
 * reads license.json and checks its AuthType against a device ID, an SD card serial or an end
 * date. init sets up the native environment, then the navigation session, and reports the outcome
 * through the stored InitListener; clean tears both down and clears the context and path.
 */
package com.talrirex.minenavi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.talrirex.minenavi.location.GpsTracker;
import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.minenavi.mapdal.CoordType;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NativeEnvParams;
import com.talrirex.minenavi.mapdal.WorldManager;
import com.talrirex.minenavi.navi.NaviSession;
import com.talrirex.minenavi.navi.NaviSessionParams;
import com.talrirex.minenavi.poiquery.SearchUrlType;
import com.talrirex.minenavi.util.Base64Util;
import com.talrirex.minenavi.util.FileUtil;
import com.talrirex.minenavi.util.LogUtil;
import com.talrirex.minenavi.util.Tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云环境配置类.
 * <p>
 * 包括各种接口访问模式（http/https）、服务地址（ip:port）、版本名称、服务器坐标系格式、GPS模拟运行的ip等设置
 * <h3>注意：</h3>
 * 在{@link NaviSession}等类的接口之前，必须运行{@link #initialize(Context, InitListener)}等初始化接口
 */
public class SDKInitializer {

    private static final String VERSION_NAME = "3.5.0"; // 版本号
    private static Context mContext;                    // 上下文
    /**
     * Set by every initialize overload; readFile and the default log path derive from it, and
     * clean resets it to null.
     */
    private static String mAppPath = null;              // SDK需要外部提供的资源路径
    private static CoordType mCoordType = CoordType.GCJ02; // 服务端返回的数据坐标系
    private static CoordType mSatelliteCoordType = CoordType.GCJ02; // 卫星定位坐标系
    private static boolean mWmts = false;                // 是否使用在线WMTS图层
    private static boolean mUseMineNaviGPS = true;        // 是否使用SDK内置GPS
    private static boolean mEnableEtaLog = false;        // 是否使能ETA日志
    private static boolean mAutoReroute = true;          // 是否使能自动重新算路
    private static boolean mVoiceFeedback = true;        // 是否使能语音播报
    private static boolean mDebug = false;               // 是否为调试模式
    private static boolean mAutoTurn = false;            // 是否启动自动平滑
    /**
     * Must be set before authCheck runs, because every success and failure path calls it without a
     * null check.
     */
    private static InitListener mInitListener;          // 初始化监听
    /**
     * While false, authCheck skips license.json entirely and calls init directly.
     */
    private static boolean mIsOffLineAuth = false;       //是否是离线授权
    /**
     * Holds the Base64-decoded contents of license.json after readFile; GetLocalKey.getList parses
     * it again to get the key arrays.
     */
    private static String mOfflineLicense = "";           //离线授权文件
    /**
     * initNativeEnv may overwrite this with the manifest meta-data value, so a key given to
     * setApiKey only survives when the manifest has none.
     */
    private static String mKey;                           //apikey
    /**
     * Starts at 0, which is neither documented type, until setStyleUrl supplies a type together
     * with a non-empty URL.
     */
    private static int mStyleUrlType = 0;                 // 矢量图层地址配置URL类型:1(http); 2(https)
    private static int mExpandViewUrlType =1;             // 扩线图地址配置URL类型:1(http); 2(https)
    /**
     * At most one log thread is tracked: each initialize with logging on flags the previous thread
     * to exit before starting a new one, and clean flags the thread and drops the reference.
     */
    private static LogThread mLogThread;
    private static boolean mUseSimLocation = false;        // 是否使用模拟器方式使用定位
    private static String mIp;                            // 模拟器IP地址
    private static int mDataPreference = 3;                   // 数据地图偏好设置
    /**
     * Passed into NativeEnvParams in initNativeEnv, so it must be set before initialize to take
     * effect.
     */
    private static long mPluginOffset = 0L;

    /**
     * If this is still empty when an initialize overload runs with logging on, it defaults to
     * mAppPath.
     */
    private static String mLogPath;    //日志存放地址
    /**
     * Must be true before initialize; turning it on later starts no log thread.
     */
    private static boolean mOutputlog = false;   // 是否输出日志

    private static String mServerScheme = "https";      // 访问模式(http/https)
    /**
     * setServerHost and setServerScheme only update these fields; NativeEnv receives both values
     * in initNativeEnv.
     */
    private static String mServerHost = "service.mapsdk.example/service/lbs"; // 服务地址（ip:port）
    private static boolean mForceOffline = false;// 是否强制使用离线数据

    private static SearchUrlType mSearchUrlType = SearchUrlType.v2;
    /**
     * Gates all four initialize overloads: while false, they return without touching any state or
     * calling the listener.
     */
    private static boolean isAgreePrivacy = false;// 隐私政策

    /**
     * Loops until its volatile exit flag is set, calling LogUtil.outputLog on each pass while
     * mLogPath is non-empty; the volatile flag lets a write from another thread end the loop.
     */
    private static class LogThread extends Thread {
        public volatile boolean exit = false;

        @Override
        public void run() {
            while (!exit) {
                if (!TextUtils.isEmpty(mLogPath)) {
                    LogUtil.outputLog(mLogPath);
                }
            }
        }
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName() {
        return VERSION_NAME;
    }

    /**
     * 初始化引擎（使用默认资源路径）.
     *
     * @param context  上下文
     * @param callback 初始化结果回调函数
     */
    public static void initialize(Context context, InitListener callback) {
        // Without privacy consent the call is a silent no-op: no field changes and the callback
        // never fires.
        if (isAgreePrivacy()) {
            mContext = context;
            // The trailing slash lets readFile append license.json without adding a separator.
            mAppPath = FileUtil.getCachePath(context) + "/";
            mInitListener = callback;
            // The log thread is only started here, so outputLog(true) must be called before
            // initialize.
            if (mOutputlog) {
                if (TextUtils.isEmpty(mLogPath)) {
                    mLogPath = mAppPath;
                }
                // Flags any earlier thread to stop, so repeated initialization does not leave two
                // loops writing logs.
                if (mLogThread != null) {
                    mLogThread.exit = true;
                }
                mLogThread = new LogThread();
                mLogThread.start();
            }

            // authCheck and init run on the caller's thread, so any listener callback they make
            // happens before initialize returns.
            authCheck();
        }

    }


    /**
     * 初始化引擎
     *
     * @param context          上下文
     * @param sdcardCachePath  store directory of resources
     * @param callback         初始化结果回调函数
     */
    public static void initialize(Context context, String sdcardCachePath, InitListener callback) {
        if (isAgreePrivacy) {
            mContext = context;
            // Stored unchanged; readFile accepts the path with or without a trailing separator.
            mAppPath = sdcardCachePath;
            mInitListener = callback;
            if (mOutputlog) {
                if (TextUtils.isEmpty(mLogPath)) {
                    mLogPath = mAppPath;
                }
                if (mLogThread != null) {
                    mLogThread.exit = true;
                }
                mLogThread = new LogThread();
                mLogThread.start();
            }

            authCheck();
        }
    }

    /**
     * 初始化引擎
     *
     * @param context       上下文
     * @param useMineNaviGPS 是否使用SDK内置GPS
     * @param callback      初始化结果回调函数
     */
    public static void initialize(Context context, boolean useMineNaviGPS, InitListener callback) {
        if (isAgreePrivacy) {
            mContext = context;
            mAppPath = FileUtil.getCachePath(context) + "/";
            // Recorded before authCheck so that initNaviSession sees it; setUseSimLocation(true)
            // still overrides it there.
            mUseMineNaviGPS = useMineNaviGPS;
            mInitListener = callback;
            if (mOutputlog) {
                if (TextUtils.isEmpty(mLogPath)) {
                    mLogPath = mAppPath;
                }
                if (mLogThread != null) {
                    mLogThread.exit = true;
                }
                mLogThread = new LogThread();
                mLogThread.start();
            }

            authCheck();
        }
    }

    /**
     * 初始化引擎.
     *
     * @param useMineNaviGPS 是否使用SDK内置GPS
     * @param callback      初始化结果回调函数
     */
    public static void initialize(Context context, String sdcardCachePath, boolean useMineNaviGPS, InitListener callback) {
        if (isAgreePrivacy) {
            mContext = context;
            mAppPath = sdcardCachePath;
            // As in the other overloads, the GPS choice, path and listener are replaced on each
            // call, so the last initialize wins.
            mUseMineNaviGPS = useMineNaviGPS;
            mInitListener = callback;
            if (mOutputlog) {
                if (TextUtils.isEmpty(mLogPath)) {
                    mLogPath = mAppPath;
                }
                if (mLogThread != null) {
                    mLogThread.exit = true;
                }
                mLogThread = new LogThread();
                mLogThread.start();
            }

            authCheck();
        }
    }


    // 初始化
    private static void init() {
        // Set first, so the log-level choice in initNativeEnv reads the current debug flag.
        MineNaviConfig.DEBUG = mDebug;

        // initialize native env
        initNativeEnv();

        // initialize CoreNavi
        try {
            // Only this step's failure is reported: initNativeEnv runs outside the try, so an
            // exception from it propagates to the initialize caller with no callback.
            initNaviSession();
        } catch (RuntimeException e) {
            // initNaviSession wraps every exception from session setup in a RuntimeException, so
            // the message here is normally the wrapped exception's toString.
            mInitListener.onInitFailed("导航会话初始化失败: " + e.getMessage());
            // Returning here keeps onInitSuccess from firing after a failure.
            return;
        }

        // 初始化完成
        mInitListener.onInitSuccess();
    }

    /**
     * Must be called with true before any initialize overload; calling it later does not re-run
     * initialization.
     */
    public static void setAgreePrivacy(boolean isAgreePrivacy) {
        SDKInitializer.isAgreePrivacy = isAgreePrivacy;
    }
    public static boolean isAgreePrivacy() {
        return isAgreePrivacy;
    }

    /**
     * 获取SDK资源路径
     */
    public static String getAppPath() {
        // Null until an initialize overload runs, and null again after clean.
        return mAppPath;
    }

    /**
     * 设置服务器返回数据坐标系
     * <p>不设置默认为国测局坐标系</p>
     *
     * @param coordType 坐标系格式
     */
    public static void setCoordType(CoordType coordType) {
        // Read only when initNativeEnv builds NativeEnvParams, so set it before initialize.
        mCoordType = coordType;
    }

    /**
     * 获取服务器返回数据坐标系
     */
    public static CoordType getCoordType() {
        return mCoordType;
    }

    /**
     * 设置卫星坐标系
     *
     * @param coordType 坐标系格式
     */
    public static void setSatelliteCoordType(CoordType coordType) {
        mSatelliteCoordType = coordType;
    }

    /**
     * 获取卫星坐标系
     */
    public static CoordType getSatelliteCoordType() {
        return mSatelliteCoordType;
    }

    /**
     * 设置POI检索服务URL
     *
     * @param searchUrl POI检索服务URL
     */
    public static void setSearchUrl(String searchUrl) {
        // Null or empty input is ignored, leaving the existing BaseUrl value in place; the other
        // URL setters below follow the same rule.
        if (!TextUtils.isEmpty(searchUrl)) {
            BaseUrl.SearchUrl = searchUrl;
        }
    }

    public static void setSearchUrlType(SearchUrlType searchUrlType) {
        mSearchUrlType = searchUrlType;
    }

    public static SearchUrlType getSearchUrlType() {
        return mSearchUrlType;
    }

    /**
     * 设置公交检索服务URL
     *
     * @param routeBusUrl 公交检索服务URL
     */
    public static void setRouteBusUrl(String routeBusUrl) {
        if (!TextUtils.isEmpty(routeBusUrl)) {
            BaseUrl.RouteBusUrl = routeBusUrl;
        }
    }

    /**
     * 设置VRP算路服务URL
     *
     * @param routeVrpUrl VRP算路服务URL
     */
    public static void setRouteVrpUrl(String routeVrpUrl) {
        if (!TextUtils.isEmpty(routeVrpUrl)) {
            BaseUrl.RouteVrpUrl = routeVrpUrl;
        }
    }

    /**
     * 设置路径限制检查服务URL
     *
     * @param enrouteRestrictionUrl 路径限制检查服务URL
     */
    public static void setEnrouteRestrictionUrl(String enrouteRestrictionUrl) {
        if (!TextUtils.isEmpty(enrouteRestrictionUrl)) {
            BaseUrl.EnrouteRestrictionUrl = enrouteRestrictionUrl;
        }
    }

    /**
     * 设置逆地理编码查询服务URL
     *
     * @param inverseUrl 逆地理编码查询服务URL
     */
    public static void setInverseUrl(String inverseUrl) {
        if (!TextUtils.isEmpty(inverseUrl)) {
            BaseUrl.InverseUrl = inverseUrl;
        }
    }

    /**
     * 设置算路服务URL
     *
     * @param routeingUrl 算路服务URL
     */
    public static void setRouteingUrl(String routeingUrl) {

        if (!TextUtils.isEmpty(routeingUrl)) {
            BaseUrl.RouteingUrl = routeingUrl;
        }
    }

    /**
     * 设置多点导航算路服务URL
     *
     * @param crpUrl 多点导航算路服务URL
     */
    public static void setCrpRouteingUrl(String crpUrl) {
        if (!TextUtils.isEmpty(crpUrl)) {
            BaseUrl.CrpRouteingUrl = crpUrl;
        }
    }

    /**
     * 设置货车组件服务URL
     *
     * @param truckUrl 货车组件服务URL
     */
    public static void setTruckUrl(String truckUrl) {
        if (!TextUtils.isEmpty(truckUrl)) {
            BaseUrl.TruckUrl = truckUrl;
        }
    }

    /**
     * 设置导航扩线图
     *
     * @param urlType       选择扩线图使用http（1）还是https（2）协议
     * @param expandViewUrl 扩线图服务URL
     */
    public static void setExpandViewUrl(int urlType, String expandViewUrl) {
        // The protocol type is only recorded together with a non-empty URL, so an empty URL leaves
        // both values unchanged.
        if (!TextUtils.isEmpty(expandViewUrl)) {
            BaseUrl.ExpandViewUrl = expandViewUrl;
            mExpandViewUrlType = urlType;
        }
    }

    /**
     * 设置3D实景服务URL
     *
     * @param real3dViewUrl 3D实景服务URL
     */
    public static void setReal3dViewUrl(String real3dViewUrl) {
        if (!TextUtils.isEmpty(real3dViewUrl)) {
            BaseUrl.Real3dViewUrl = real3dViewUrl;
        }

    }

    /**
     * 设置算路TMC服务URL
     *
     * @param routeTmcUrl 算路TMC服务URL
     */
    public static void setRouteTmcUrl(String routeTmcUrl) {
        if (!TextUtils.isEmpty(routeTmcUrl)) {
            BaseUrl.RouteTmcUrl = routeTmcUrl;
        }
    }

    /**
     * 设置路径限制检查服务URL
     *
     * @param url 路径限制检查服务URL
     */
    public static void setRegulationRestrictionUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            BaseUrl.RegulationRestrictionUrl = url;
        }
    }

    /**
     * 设置离线数据下载URL
     *
     * @param dataStoreUrl 离线数据下载URL
     */
    public static void setDataStoreUrl(String dataStoreUrl) {
        if (!TextUtils.isEmpty(dataStoreUrl)) {
            BaseUrl.DataStoreUrl = dataStoreUrl;
        }
    }

    /**
     * 设置导航矢量图层样式URL
     *
     * @param urlType  选择矢量图层使用http（1）还是https（2）协议
     * @param styleUrl 导航矢量图层样式URL
     */
    public static void setStyleUrl(int urlType, String styleUrl) {
        // urlType is not range-checked; any int is stored and later returned by getStyleUrlType.
        if (!TextUtils.isEmpty(styleUrl)) {
            BaseUrl.StyleUrl = styleUrl;
            mStyleUrlType = urlType;
        }

    }

    /**
     * 设置导航异常情况监控URL
     *
     * @param monitorUrl 导航异常情况监控URL
     */
    public static void setMonitorUrl(String monitorUrl) {
        if (!TextUtils.isEmpty(monitorUrl)) {
            BaseUrl.MonitorUrl = monitorUrl;
        }
    }

    /**
     * 设置日志存放地址
     *
     * @param logPath 日志存放地址
     */
    public static void setLogPath(String logPath) {
        // A null or empty path lets initialize fall back to mAppPath when the log thread starts.
        mLogPath = logPath;
    }

    /**
     * 是否输出日志
     *
     * @param outputlog 是否输出日志
     */
    public static void outputLog(boolean outputlog) {
        mOutputlog = outputlog;
    }


    /**
     * 导航路网样式选择(http,https)
     *
     * @return 导航路网样式使用设置的URL协议类型
     */
    public static int getStyleUrlType() {
        return mStyleUrlType;
    }

    /**
     * 扩线图选择(http,https)
     *
     * @return 导航扩线图使用设置的URL协议类型
     */
    public static int getExpandViewUrlType() {
        return mExpandViewUrlType;
    }

    /**
     * 判断是否使用SDK内置GPS
     */
    public static boolean isUseMineNaviGPS() {
        return mUseMineNaviGPS;
    }

    /**
     * 设置使用SDK内置GPS
     */
    public static void useMineNaviGPS(boolean isUse) {
        // Read in initNaviSession, so it matters only when set before initialization.
        mUseMineNaviGPS = isUse;
    }

    /**
     * 判断是否使能ETA日志
     */
    public static boolean isEnableEtaLog() {
        return mEnableEtaLog;
    }

    /**
     * 设置使能ETA日志
     */
    public static void enableEtaLog(boolean enable) {
        // Like the reroute and voice flags, this is copied into NaviSessionParams only during
        // initialization.
        mEnableEtaLog = enable;
    }

    /**
     * 判断是否使能自动重新算路
     */
    public static boolean isAutoReroute() {
        return mAutoReroute;
    }

    /**
     * 设置使能自动重新算路
     */
    public static void autoReroute(boolean enable) {
        mAutoReroute = enable;
    }

    /**
     * 判断是否使能语音播报
     */
    public static boolean isVoiceFeedback() {
        return mVoiceFeedback;
    }

    /**
     * 设置使能语音播报
     */
    public static void voiceFeedback(boolean enable) {
        mVoiceFeedback = enable;
    }

    /**
     * 是否为调试模式
     */
    public static boolean isDebug() {
        return mDebug;
    }

    /**
     * 设置调试模式
     *
     * @param enable 打印调试日志
     */
    public static void debug(boolean enable) {
        // At init this drives MineNaviConfig.DEBUG and NaviSessionParams.debugGPSMode, and it
        // selects the trivial native log level.
        mDebug = enable;
    }

    /**
     * 启用在线图层（地图渲染时使用）.
     */
    public static void enableWmts(boolean enable) {
        mWmts = enable;
    }

    /**
     * 判断是否使用WMTS显示地图
     */
    public static boolean isWmtsEnabled() {
        return mWmts;
    }

    /**
     * 获取服务器地址（ip：port）
     */
    public static String getServerHost() {
        return mServerHost;
    }

    /**
     * 设置服务器访问地址（ip：port）
     */
    public static void setServerHost(String host) {
        mServerHost = host;
    }

    /**
     * 获取服务器访问模式(HTTP/HTTPS)
     */
    public static String getServerScheme() {
        return mServerScheme;
    }

    /**
     * 设置服务器访问模式(HTTP/HTTPS)
     */
    public static void setServerScheme(String scheme) {
        mServerScheme = scheme;
    }

    /**
     * 是否使用模拟器GPS
     */
    public static boolean isUseSimLocation() {
        return mUseSimLocation;
    }

    /**
     * 是否使用模拟器GPS
     */
    public static void setUseSimLocation(boolean isUse) {
        // When true, initNaviSession turns off the built-in GPS regardless of mUseMineNaviGPS.
        mUseSimLocation = isUse;
    }

    /**
     * 设置模拟器地址
     */
    public static void setSimToolIp(String ip) {
        mIp = ip;
    }

    /**
     * 获取模拟器地址
     */
    public static String getSimToolIp() {
        return mIp;
    }

    /**
     * 获取apiKey
     */
    public static String getApiKey() {
        return mKey;
    }

    /**
     * 设置apiKey
     */
    public static void setApiKey(String apiKey) {
        mKey = apiKey;
    }

    /**
     * 获取上下文
     */
    public static Context getContext() {
        // Null before initialization and after clean; GetLocalKey reads it for the
        // SharedPreferences and device ID lookups.
        return mContext;
    }

    /**
     * 获取数据地图偏好设置
     */
    public static int getDataPreference() {
        return mDataPreference;
    }

    /**
     * 设置数据地图偏好设置
     */
    public static void setDataPreference(int preference) {
        mDataPreference = preference;
    }


    public static void setAutoTurn(boolean autoTurn) {
        // Copied into NativeEnvParams.autoTurn in initNativeEnv.
        mAutoTurn = autoTurn;
    }

    /**
     * 设置强制使用离线数据
     *
     * @param enable 强制使用离线数据
     */
    public static void setForceOffline(boolean enable) {
        mForceOffline = enable;
    }

    /**
     * 是否强制使用离线数据
     *
     * @return 是否强制使用离线数据
     */
    public static boolean isForceOffline() {
        return mForceOffline;
    }

    /**
     * 获取插件中坐标系对应的偏移量
     * @return 获取插件中坐标系对应的偏移量
     */
    public static long getPluginOffset() {
        return mPluginOffset;
    }

    /**
     * 设置插件中坐标系对应的偏移量
     * @param pluginOffset 插件中坐标系对应的偏移量
     */
    public static void setPluginOffset(long pluginOffset) {
        mPluginOffset = pluginOffset;
    }

    /**
     * 清理以上配置信息
     */
    public static void clean() {
        // NaviSession, WorldManager and NativeEnv are cleaned in the reverse of the order in which
        // init sets them up.
        GpsTracker.getInstance().cleanup();
        NaviSession.getInstance().cleanup();

        WorldManager.getInstance().cleanup();
        NativeEnv.cleanup();

        // Other configuration fields, such as URLs, flags and the listener, keep their values, so
        // a later initialize reuses them.
        mContext = null;
        mAppPath = null;
        if (mLogThread != null) {
            // Only flags the thread; clean does not wait for the thread's current pass to finish.
            mLogThread.exit = true;
            mLogThread = null;
        }
    }

    ///////////////////////////////////////////////////////////
    ///////////////////////// INTERNAL/////////////////////////
    ////////////////////////////////////////////////////////////

    // 初始化本地环境
    private static void initNativeEnv() {
        // initialize native
        NativeEnvParams params = new NativeEnvParams(mContext, mAppPath, mPluginOffset);
        // The native params are built from fields set before initialize; setter calls made later
        // do not update them.
        params.coordType = mCoordType;
        params.autoTurn = mAutoTurn;
        NativeEnv.init(mContext, params);
        NativeEnv.setServerHost(mServerHost);
        NativeEnv.setServerScheme(mServerScheme);

        //尝试从meta-data中获取
        try {
            // Manifest meta-data is checked on every initialization; an apikey entry found there
            // takes precedence over setApiKey.
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Object appKey = null;

            // The inner catch covers a null metaData bundle, which is what ApplicationInfo holds
            // when the manifest declares no meta-data, so a missing entry is not an error.
            try {
                appKey = appInfo.metaData.get("com.talrirex.minenavi.apikey");
            } catch (Exception e) {
                // 没有meta-data时忽略
            }
            if (appKey != null) {
                mKey = appKey.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name only prints the trace; initialization continues with
            // whatever key was already set.
            e.printStackTrace();
        }

        // Global request parameters are registered only when a key exists; with no key, no URL
        // pattern gets extra parameters.
        if (!TextUtils.isEmpty(mKey)) {
            // Each call pairs a URL pattern with a parameter string for the native layer: the
            // broad http* pattern carries appKey, and the narrower patterns below carry their own
            // apiKey values.
            NativeEnv.setGlobalParamsForPattern("http*", "appKey=" + mKey);
            NativeEnv.setGlobalParamsForPattern("*forecastByLocation*", "&apiKey=YOUR_SERVICE_API_KEY");
            NativeEnv.setGlobalParamsForPattern("*alarmByLocation*", "&apiKey=YOUR_SERVICE_API_KEY");
            NativeEnv.setGlobalParamsForPattern("*nc/v1/regulations*", "&apiKey=YOUR_SERVICE_API_KEY");
            NativeEnv.setGlobalParamsForPattern("*nc/v1/poi/enroute*", "&apiKey=YOUR_SERVICE_API_KEY");
            NativeEnv.setGlobalParamsForPattern("*nglp_navi/s1/search*", "&apiKey=YOUR_SEARCH_API_KEY");
        }

        // Pushes whatever BaseUrl.MonitorUrl holds at this moment, so setMonitorUrl must be called
        // before initialize.
        NativeEnv.setMonitorUrl(BaseUrl.MonitorUrl);

        // 载入地图数据.
        WorldManager.getInstance().init();

        // Reads the flag that init copied from mDebug, so debug(true) before initialize gives
        // trivial-level native logging and also sets the Logger package value.
        if (MineNaviConfig.DEBUG) {
            NativeEnv.setLogLevel(NativeEnv.LogLevel.trivial);
            Logger.setPackage(63);
        } else {
            NativeEnv.setLogLevel(NativeEnv.LogLevel.essentialInfo);
        }
    }

    // 初始CoreNavi
    private static void initNaviSession() {
        NaviSessionParams params = new NaviSessionParams();
        // Simulated location wins over the built-in GPS choice: with sim set to true and
        // mUseMineNaviGPS also true, the session still gets false.
        if (isUseSimLocation()) {
            params.useMineNaviGPS = false;
        } else {
            params.useMineNaviGPS = mUseMineNaviGPS;
        }
        params.enableEtaLog = mEnableEtaLog;
        params.autoReroute = mAutoReroute;
        params.voiceFeedback = mVoiceFeedback;
        params.debugGPSMode = mDebug;
        try {
            NaviSession naviSession = NaviSession.getInstance();
            // Uses the application context rather than the context passed to initialize.
            naviSession.init(mContext.getApplicationContext(), params);
        } catch (Exception e) {
            e.printStackTrace();
            // Wrapping turns any exception, checked or not, into the RuntimeException that init
            // catches and reports through onInitFailed.
            throw new RuntimeException(e);
        }
    }

    /**
     * Loads license.json from mAppPath, trims each line and joins the lines without separators,
     * then Base64-decodes the result into mOfflineLicense.
     */
    private static void readFile() {
        String result = "";
        StringBuilder sb = new StringBuilder();

        // The normalised path is used only for the trailing-slash check; the file itself is built
        // from the raw mAppPath. For example, a\b\ normalises to a/b/, which ends with a slash, so
        // no separator is added.
        String path = mAppPath.replaceAll("\\\\", "/");
        File file;
        if (path.endsWith("/")) {
            file = new File(mAppPath + "license.json");
        } else {
            file = new File(mAppPath + "/" + "license.json");
        }

        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(file);
            br = new BufferedReader(fr);

            StringBuffer stringBuffer = new StringBuffer();
            String line = null;
            while ((line = br.readLine()) != null) {
                // Trimming each line and dropping the line breaks lets a Base64 body wrapped
                // across several lines decode as one string.
                stringBuffer.append(line.trim());
            }
            result = stringBuffer.toString();

        } catch (IOException e) {
            e.printStackTrace();
            sb.delete(0, sb.length());
        } finally {
            try {
                if (fr != null) {
                    fr.close();
                }

                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            // A decoding failure leaves mOfflineLicense at its previous value, which is the empty
            // string on first use.
            mOfflineLicense = Base64Util.decodeWord(result);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    // 处理授权验证结果，或者直接初始化
    private static void authCheck() {
        if (!mIsOffLineAuth) {
            init();
        } else {
            // readFile fills mOfflineLicense before validation; each branch below ends in init or
            // onInitFailed, except an AuthType outside 0 to 4, which reports nothing.
            readFile();
            if (Tools.isStringValid(mOfflineLicense)) {
                try {
                    JSONObject jsonObject = new JSONObject(mOfflineLicense);
                    // AuthType is read as a string and then parsed; a non-numeric value raises
                    // NumberFormatException, which the JSONException handler below does not catch.
                    int type = Integer.parseInt(jsonObject.getString("AuthType"));
                    switch (type) {
                        // Type 0 needs no check; type 1 matches device_key, type 2 matches SD_key,
                        // type 3 checks the end date, and type 4 needs both a device match and a
                        // valid date.
                        case 0:
                            init();
                            break;
                        case 1:
                            //从设备读取key
                            comparisonPhone();
                            break;
                        case 2:
                            //从SD卡读取key
                            comparisonSD();
                            break;
                        case 3:
                            //判断日期是否过期
                            String time = jsonObject.getString("time");
                            comparisonTime(time);
                            break;
                        case 4:
                            String time2 = jsonObject.getString("time");
                            // For type 4 the device check runs first; the date is only parsed when
                            // the device ID matches.
                            boolean comparison = new GetLocalKey().comparisonPhone();
                            if (comparison) {
                                comparisonTime(time2);
                            } else {
                                mInitListener.onInitFailed("离线授权验证设备ID失败");
                            }
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mInitListener.onInitFailed("离线授权文件解析错误");
                }
            } else {
                mInitListener.onInitFailed("离线授权文件错误");
            }
        }
    }

    /**
     * Maps the codes from GetLocalKey.comparisonSD: 0 initializes, -1 means no listed serial
     * matched, and -2 means no SD serial could be read.
     */
    private static void comparisonSD() {
        GetLocalKey getLocalKey = new GetLocalKey();
        int result = getLocalKey.comparisonSD();
        if (result == 0) {
            init();
        } else if (result == -1) {
            mInitListener.onInitFailed("不支持的SD授权码，离线授权失败");
        } else if (result == -2) {
            mInitListener.onInitFailed("获取不到SD卡信息，离线授权失败");
        }
    }

    private static void comparisonPhone() {
        boolean comparison = new GetLocalKey().comparisonPhone();
        if (comparison) {
            init();
        } else {
            mInitListener.onInitFailed("离线授权验证设备ID失败");
        }
    }

    /**
     * Parses time as yyyy-MM-dd, which gives midnight at the start of that day in the default time
     * zone, so any moment after midnight on the end day itself already compares greater and fails.
     */
    private static void comparisonTime(String time) {// 获取当前时间
        Date currentDate = new Date();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date endDate = null;
        try {
            endDate = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (currentDate.compareTo(endDate) > 0) {
            mInitListener.onInitFailed("授权日期截止");
        } else {
            init();
        }
    }

    /**
     * Matches local device identifiers against the key lists in the decoded license, and caches
     * the device ID in the private config preferences.
     */
    private static class GetLocalKey {
        private SharedPreferences mSharedPreferences;
        private boolean result = false;

        /**
         * Picks device_key for AuthType 1 or 4 and SD_key for type 2, then copies that array into
         * a list; it returns null when the array is empty or any JSON step fails, and callers
         * treat null as no match.
         */
        public List<String> getList() {
            List<String> list = null;
            try {
                JSONObject jsonObject = new JSONObject(mOfflineLicense);
                int TYPE = Integer.parseInt(jsonObject.getString("AuthType"));
                String key = "";
                if (TYPE == 1 || TYPE == 4) {
                    key = "device_key";
                } else if (TYPE == 2) {
                    key = "SD_key";
                }
                JSONArray jsonArray = jsonObject.getJSONArray(key);
                if (jsonArray.length() > 0) {
                    list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add((String) jsonArray.get(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return list;
        }

        /**
         * 获取设备key并匹配设备key
         *
         * @return true:key匹配成功或无法获取设备ID，false:key匹配失败
         */
        private boolean comparisonPhone() {
            // Prefers the cached ID, fetching and caching it only when the cache is empty; an
            // empty ID counts as a pass, while a non-empty one must equal an entry in the list.
            try {
                // 获取缓存的设备id
                String device_id = "";
                device_id = getString(mContext, "navicore_sdk_device_id", "");
                if (TextUtils.isEmpty(device_id)) {
                    device_id = Tools.getPhoneID(mContext);
                    // Even an empty ID is cached; because an empty stored value reads as missing,
                    // the lookup is repeated on the next call.
                    putString(mContext, "navicore_sdk_device_id", device_id);
                }
                if (TextUtils.isEmpty(device_id)) {
                    return true;
                } else {
                    List<String> list = getList();
                    if (list != null && list.size() > 0) {
                        for (String valuAsset : list) {
                            if (device_id.equals(valuAsset)) {
                                // result is an instance field, so it starts false only on a fresh
                                // GetLocalKey; every caller in this class creates a new one.
                                result = true;
                                break;
                            }
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Returns 0 on a match, -2 when no serial is available, and -1 otherwise, which includes
         * an empty or missing SD_key list.
         */
        private int comparisonSD() {
            int comparision = -1;
            String sd_serial = Tools.getSdcardSerial();
            if (sd_serial.isEmpty()) {
                comparision = -2;
            } else {
                List<String> list = getList();
                if (list != null && list.size() > 0) {
                    for (String valueAsset : list) {
                        if (sd_serial.equals(valueAsset)) {
                            comparision = 0;
                            break;
                        }
                    }
                }
            }
            return comparision;

        }

        /**
         * putString and getString both lazily open the same private config preferences file; apply
         * writes asynchronously, so a failure to persist is not reported here.
         */
        private void putString(Context context, String key, String values) {
            if (mSharedPreferences == null) {
                mSharedPreferences = context.getSharedPreferences("config",
                        Context.MODE_PRIVATE);
            }
            mSharedPreferences.edit().putString(key, values).apply();
        }

        private String getString(Context context, String key, String defaultValues) {
            if (mSharedPreferences == null) {
                mSharedPreferences = context.getSharedPreferences("config",
                        Context.MODE_PRIVATE);
            }
            return mSharedPreferences.getString(key, defaultValues);
        }
    }

    /**
     * Callbacks arrive on the thread that called initialize, since nothing in this class posts
     * them to another thread.
     */
    public interface InitListener {
        void onInitSuccess();

        void onInitFailed(String msg);
    }

}
