/*
 * Keeps the SDK's process-wide settings in static fields and turns them into a running map and
 * navigation environment. Callers set URLs, coordinate types, flags and the key through the static
 * setters, then call setAgreePrivacy(true), then one of the initialize overloads. An overload
 * records the context, cache path and listener, restarts the log thread and runs init. init copies
 * the debug flag into MineNaviConfig, sets up the native environment and world manager, then the
 * navigation session, and reports the outcome through InitListener. clean releases the GPS
 * tracker, session, world manager and native environment, then clears the context and path, so a
 * new initialize is needed before further use.
 */
package com.talrirex.minenavi;

import android.content.Context;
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
import com.talrirex.minenavi.util.FileUtil;
import com.talrirex.minenavi.util.LogUtil;

public class SDKInitializer {
    /**
     * Root cache directory, handed to NativeEnvParams and used as the fallback log path; null
     * until an initialize overload runs and reset to null by clean.
     */
    private static String mAppPath = null;
    /**
     * Copied into NativeEnvParams.coordType inside initNativeEnv, so a value set after initialize
     * is not part of that native setup.
     */
    private static CoordType mCoordType = CoordType.GCJ02;
    private static CoordType mSatelliteCoordType = CoordType.GCJ02;
    private static boolean mWmts = false;

    /**
     * Read only in initNaviSession, where simulated location overrides it to false.
     */
    private static boolean mUseMineNaviGPS = true;
    private static boolean mEnableEtaLog = false;
    private static boolean mAutoReroute = true;
    private static boolean mVoiceFeedback = true;
    private static boolean mDebug = false;
    /**
     * Set by each initialize overload and cleared by clean; initNativeEnv and initNaviSession
     * dereference it, so they must run after it is set.
     */
    private static Context mContext;
    private static boolean mAutoTurn = false;
// 音频流类型
    private static int mAudioStreamType = 3;
    private static boolean mAudioTrackModel = false;

    /**
     * init calls this listener unconditionally on both outcomes, so an initialize call must supply
     * a non-null listener.
     */
    private static InitListener mInitListener;
    /**
     * initNativeEnv overwrites this with the manifest meta-data key when one is present, so the
     * manifest value wins over setApiKey.
     */
    private static String mKey;
    private static int mStyleUrlType = 0;// 0是json; 1是pbf
    private static int mExpandViewUrlType = 1; // 0是json;1是pbf
    /**
     * When empty at initLog time, it takes the value of mAppPath; once filled it keeps that value
     * on later initLog calls.
     */
    private static String mLogPath;
    private static boolean mOutputlog = false;
    /**
     * The thread currently writing logs, or null when log output is off or after clean.
     */
    private static LogThread mLogThread;
    private static boolean mUseSimLocation;//是否使用仿真定位
    private static String mIp;
    private static final String VERSION_NAME = "3.5.0";
    private static int mDataPreference = 3;//地图显示设置， 0：所有数据加载 1：在线优先加载 2：离线优先加载 3。在线数据不加载
    /**
     * Given to the NativeEnvParams constructor together with the context and cache path.
     */
    private static long mPluginOffset = 0L;

    /**
     * mServerScheme and mServerHost reach NativeEnv only during initNativeEnv; the setters alone
     * only change these fields.
     */
    private static String mServerScheme = "https";
    private static String mServerHost = "service.example/service/lbs";
    private static boolean mForceOffline = false;
    private static SearchUrlType mSearchUrlType = SearchUrlType.v2;

    /**
     * Gate for every initialize overload: while false they return without touching any state and
     * without calling the listener.
     */
    private static boolean isAgreePrivacy = false;


    public static String getVersionName() {
        return VERSION_NAME;
    }

    /**
     *
     * 方法描述：初始化。SDK仅在初始化之后才能进行相关操作，以初始化结果回调通知开发者。
     *
     * @param context
     * @param initListener
     *            初始化监听器
     */
    public static void initialize(Context context, InitListener initListener) {
        // Without privacy consent nothing happens, and neither onInitSuccess nor onInitFailed is
        // ever called.
        if(isAgreePrivacy){
            SDKInitializer.mContext = context;
            // A "/" is appended to the cache directory here, unlike the overloads that take
            // sdcardCachePath, which store it exactly as given.
            SDKInitializer.mAppPath = FileUtil.getCachePath(context) + "/";
            SDKInitializer.mInitListener = initListener;
            // mAppPath must already be set, because initLog falls back to it when no log path was
            // configured.
            initLog();
            init();
        }
    }


    /**
     * 方法描述：初始化。SDK仅在初始化之后才能进行相关操作，以初始化结果回调通知开发者。<br>
     * 此方法开发者使用自定义地图缓存的目录来进行初始化。
     *
     * @param context
     * @param sdcardCachePath
     *            SDCard上地图缓存目录路径
     * @param initListener
     *            初始化监听器
     */
    public static void initialize(Context context, String sdcardCachePath, InitListener initListener) {
        if(isAgreePrivacy) {
            SDKInitializer.mContext = context;
            // The caller's path is stored verbatim, with no "/" appended.
            SDKInitializer.mAppPath = sdcardCachePath;
            SDKInitializer.mInitListener = initListener;
            initLog();
            init();
        }
    }

    /**
     *
     * 方法描述：初始化。SDK仅在初始化之后才能进行相关操作，以初始化结果回调通知开发者。
     *
     * @param context
     * @param useMineNaviGPS
     *                      是否使用MineNaviGPS定位服务
     * @param initListener
     */
    public static void initialize(Context context, boolean useMineNaviGPS, InitListener initListener) {
        if(isAgreePrivacy) {
            SDKInitializer.mContext = context;
            SDKInitializer.mAppPath = FileUtil.getCachePath(context) + "/";
            // Stored before init so initNaviSession sees it; the value stays in place for later
            // initialize calls that do not pass it.
            SDKInitializer.mUseMineNaviGPS = useMineNaviGPS;
            SDKInitializer.mInitListener = initListener;
            initLog();
            init();
        }
    }

    /**
     * 方法描述：初始化。SDK仅在初始化之后才能进行相关操作，以初始化结果回调通知开发者。<br>
     * 此方法开发者使用自定义地图缓存的目录来进行初始化。
     *
     * @param context
     * @param sdcardCachePath
     *              SDCard上地图缓存目录路径
     * @param useMineNaviGPS
     *                      是否使用MineNaviGPS定位服务
     * @param initListener
     */
    public static void initialize(Context context, String sdcardCachePath, boolean useMineNaviGPS, InitListener initListener) {
        if(isAgreePrivacy) {
            SDKInitializer.mContext = context;
            SDKInitializer.mAppPath = sdcardCachePath;
            SDKInitializer.mUseMineNaviGPS = useMineNaviGPS;
            SDKInitializer.mInitListener = initListener;
            initLog();
            init();
        }
    }

    /**
     * Example: outputLog(true) with no setLogPath before the first-overload initialize makes
     * mLogPath the cache path plus "/", and a new LogThread starts writing there.
     */
    private static void initLog(){
        // Each call stops any earlier LogThread and starts a new one when output is on.
        if (mLogThread != null) {
            // The old thread sees the volatile flag on its next loop check and leaves run; it is
            // not joined, so it may finish one more outputLog.
            mLogThread.exit = true;
            mLogThread = null;
        }
        // mOutputlog is read only here, so outputLog(true) after initialize has no effect until
        // the next initialize.
        if(mOutputlog) {
            if (TextUtils.isEmpty(mLogPath)) {
                mLogPath = mAppPath;
            }
            mLogThread = new LogThread();
            mLogThread.start();
        }
    }

    /**
     * 初始化地图服务，若调用该方法后，程序将可使用地图。
     */
    private static void init() {
        // Must precede initNativeEnv, which chooses the native log level from
        // MineNaviConfig.DEBUG.
        MineNaviConfig.DEBUG = mDebug;
        // The native environment and world manager are set up first; the navigation session is
        // created afterwards, on top of them.
        initNativeEnv();
        // A failed session setup is reported through onInitFailed instead of onInitSuccess.
        try {
            initNaviSession();
        } catch (RuntimeException e) {
            // initNaviSession wraps any exception in a RuntimeException whose message is the
            // cause's toString, so msg carries the cause's class name and text.
            mInitListener.onInitFailed("导航会话初始化失败: " + e.getMessage());
            return;
        }
        mInitListener.onInitSuccess();
    }

    // 设置音频流类型
    public static void setAudioStreamType(int streamType) {
        // Read only during initNativeEnv, so a change applies at the next initialize.
        SDKInitializer.mAudioStreamType = streamType;
    }

    public static void enablePlayWithAudioTrack(boolean enable) {
        mAudioTrackModel = enable;
    }

    public static boolean isPlayWithAudioTrack() {
        return mAudioTrackModel;
    }

    /**
     * Spins on the exit flag, reading the static mLogPath on each pass, so setLogPath takes effect
     * while it runs and an empty path skips output.
     */
    private static class LogThread extends Thread{
        public volatile boolean exit = false;
        @Override
        public void run() {
            while (!exit){
                if(!TextUtils.isEmpty(mLogPath)){
                    LogUtil.outputLog(mLogPath);
                }
            }
        }
    }

    /**
     * 设置是否同意隐私政策
     * @param flag
     */
    public static void setAgreePrivacy(boolean flag){
        // Only checked at the start of initialize; setting it to false later does not undo an
        // initialization already done.
        isAgreePrivacy = flag;
    }

    public static boolean isAgreePrivacy() {
        return isAgreePrivacy;
    }

    /**
     *
     * 方法描述：获取应用程序的缓存目录
     *
     * @return String
     */
    public static String getAppPath() {
        return mAppPath;
    }

    /**
     * 要渲染的数据来源ToA
     * @param coordType
     */
    public static void setCoordType(CoordType coordType) {
        mCoordType = coordType;
    }

    /**
     * 获取ToA地图的类型
     * @return
     */
    public static CoordType getCoordType() {
        return mCoordType;
    }

    /**
     * 设置卫星图的坐标系类型
     * @param coordType
     */
    public static void setSatelliteCoordType(CoordType coordType) {
        mSatelliteCoordType = coordType;
    }

    /**
     * 获取卫星图的坐标系类型
     * @return
     */
    public static CoordType getSatelliteCoordType() {
        return mSatelliteCoordType;
    }
    /**
     * 设置地理编码搜索服务的地址
     * 地理编码，逆地理编码，关键字搜索， Poi 检索，轨迹纠偏服务使用该地址进行请求。<br>
     * 若要更改，必须在地址结尾添加"/"
     *
     * <b>在地图初始化之前设置</b>
     * @param searchUrl
     */
    public static void setSearchUrl(String searchUrl) {
        // Null or empty input leaves the previous BaseUrl.SearchUrl in place; the same rule holds
        // for every BaseUrl setter below.
        if (!TextUtils.isEmpty(searchUrl)) {
            BaseUrl.SearchUrl = searchUrl;
        }
    }

    /**
     * 设置Search服务协议版本
     * 两套协议簇，使用不同的查询Url
     */
    public static void setSearchUrlType(SearchUrlType searchUrlType) {
        // Unlike the URL setters, no check is made here, so null is stored as given.
        SDKInitializer.mSearchUrlType = searchUrlType;
    }

    public static SearchUrlType getSearchUrlType() {
        return mSearchUrlType;
    }
    /**
     * 设置路径规划服务的地址（公交类型 规划接口）
     * 规划接口使用此域名进行请求<br>
     * 若要更改，必须在地址结尾添加"/"
     *
     * <b>在地图初始化之前设置</b>
     *
     * @param routeBusUrl
     */
    public static void setRouteBusUrl(String routeBusUrl) {
        if (!TextUtils.isEmpty(routeBusUrl)) {
            BaseUrl.RouteBusUrl = routeBusUrl;
        }
    }

    /**
     * 设置路径规划服务的地址VRP（巡检线路规划）规划接口
     *
     * @param routeVrpUrl
     */
    public static void setRouteVrpUrl(String routeVrpUrl) {
        if (!TextUtils.isEmpty(routeVrpUrl)) {
            BaseUrl.RouteVrpUrl = routeVrpUrl;
        }
    }

    /**
     * 方法描述：设置服务地址（车道可行性）
     * @param enrouteRestrictionUrl
     */
    public static void setEnrouteRestrictionUrl(String enrouteRestrictionUrl) {
        if(!TextUtils.isEmpty(enrouteRestrictionUrl)) {
            BaseUrl.EnrouteRestrictionUrl = enrouteRestrictionUrl;
        }
    }

    /**
     * 设置地理编码搜索服务地址（逆地理编码）
     *
     * @param inverseUrl
     */
    public static void setInverseUrl(String inverseUrl) {
        if (!TextUtils.isEmpty(inverseUrl)) {
            BaseUrl.InverseUrl = inverseUrl;
        }
    }

    /**
     * 设置路径规划服务的地址（沿途搜索）
     *
     * @param enrouteSearchUrl
     */
    public static void setEnrouteSearchUrl(String enrouteSearchUrl) {
        if (!TextUtils.isEmpty(enrouteSearchUrl)) {
            BaseUrl.EnrouteSearchUrl = enrouteSearchUrl;
        }
    }

    /**
     * 获取沿途搜索服务地址
     * @return
     */
    public static String getEnrouteSearchUrl() {
            // Returns whatever is stored in BaseUrl, including a value set before or after
            // initialize.
            return BaseUrl.EnrouteSearchUrl;
    }

    /**
     * 设置路径规划服务的地址（轻量级）
     *
     * @param routeingUrl
     */
    public static void setRouteingUrl(String routeingUrl) {
        if (!TextUtils.isEmpty(routeingUrl)) {
            BaseUrl.RouteingUrl = routeingUrl;
        }
    }

    /**
     * 设置路径规划服务的地址（CRP规划接口）
     * 规划接口使用此域名进行请求<br>
     * 若要更改，必须在地址结尾添加"/"
     *
     * <b>在地图初始化之前设置</b>
     *
     * @param crpUrl
     */
    public static void setCrpRouteingUrl(String crpUrl) {
        if (!TextUtils.isEmpty(crpUrl)) {
            BaseUrl.CrpRouteingUrl = crpUrl;
        }
    }

    /**
     * 设置路径规划服务的地址（卡车规划）
     *
     * @param truckUrl
     */
    public static void setTruckUrl(String truckUrl) {
        if (!TextUtils.isEmpty(truckUrl)) {
            BaseUrl.TruckUrl = truckUrl;
        }
    }

    /**
     * 设置全景图请求服务器地址
     *
     * @param expandViewUrl
     */
    public static void setExpandViewUrl(int styleUrlType, String expandViewUrl)// 0是json;1是pbf
    {
        // The type is updated only together with a non-empty URL; for example setExpandViewUrl(0,
        // "") leaves mExpandViewUrlType at 1.
        if (!TextUtils.isEmpty(expandViewUrl)) {

            BaseUrl.ExpandViewUrl = expandViewUrl;
            mExpandViewUrlType = styleUrlType;
        }
    }

    /**
     * 设置3D模型请求服务器地址
     *
     * @param real3dViewUrl 3D模型服务器地址
     */
    public static void setReal3dViewUrl(String real3dViewUrl) {
        if (!TextUtils.isEmpty(real3dViewUrl)) {
            BaseUrl.Real3dViewUrl = real3dViewUrl;
        }
    }

    /**
     * 方法描述：设置路径规划服务的地址（预估到达时间）
     *
     * @param routeTmcUrl
     */
    public static void setRouteTmcUrl(String routeTmcUrl) {
        if (!TextUtils.isEmpty(routeTmcUrl)) {
            BaseUrl.RouteTmcUrl = routeTmcUrl;
        }
    }

    /**
     * 设置禁行限行请求服务器地址
     * @param url
     */
    public static void setRegulationRestrictionUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            BaseUrl.RegulationRestrictionUrl = url;
        }
    }

    /**
     * 方法描述：设置服务器地址（代客自驾数据上传、查看）
     * @param dataStoreUrl
     */
    public static void setDataStoreUrl(String dataStoreUrl) {
        if (!TextUtils.isEmpty(dataStoreUrl)) {
            BaseUrl.DataStoreUrl = dataStoreUrl;
        }
    }

    /**
     * 设置审批地址
     * @param planApprovalUrl
     */
    public static void setPlanApprovalUrl(String planApprovalUrl) {
        if (!TextUtils.isEmpty(planApprovalUrl)) {
            BaseUrl.PlanApprovalUrl = planApprovalUrl;
        }
    }

    public static String getPlanApprovalUrl() {
        return BaseUrl.PlanApprovalUrl;
    }

    /**
     * 设置获取气象信息
     * @param realWeatherUrl
     */
    public static void setRealWeatherUrl(String realWeatherUrl) {
        if (!TextUtils.isEmpty(realWeatherUrl)) {
            BaseUrl.RealWeatherUrl = realWeatherUrl;
        }
    }

    public static String getRealWeatherUrl(){
        return BaseUrl.RealWeatherUrl;
    }
    /**
     * 服务器地址（uri）(json,pbf)
     *
     * @param styleUrl
     */
    public static void setStyleUrl(int urlType, String styleUrl)// 0:json
    // ;1:pbf
    {
        // As with the expand-view setter, setStyleUrl(1, null) changes nothing and mStyleUrlType
        // stays 0.
        if (!TextUtils.isEmpty(styleUrl)) {

            BaseUrl.StyleUrl = styleUrl;
            mStyleUrlType = urlType;

        }
    }

    /**
     *
     * 方法描述：设置日志监控接口
     *
     * @param monitorUrl
     */
    public static void setMonitorUrl(String monitorUrl) {
        if (!TextUtils.isEmpty(monitorUrl)) {

            // BaseUrl.MonitorUrl is pushed to NativeEnv only inside initNativeEnv, so it must be
            // set before initialize to be used there.
            BaseUrl.MonitorUrl = monitorUrl;
        }
    }

    /**
     * 方法描述：设置日志路径 默认app同目录下
     * @param logPath
     */
    public static void setLogPath(String logPath){
        // A running LogThread reads this on every pass, so a new path applies immediately, while
        // an empty path stops output without stopping the thread.
        mLogPath = logPath;
    }

    /**
     * 方法描述：是否输出日志
     * @param isOutput
     */
    public static void outputLog(boolean isOutput){
        mOutputlog = isOutput;
    }

    public static int getStyleUrlType() {
        return mStyleUrlType;
    }

    public static int getExpandViewUrlType() {
        return mExpandViewUrlType;
    }

    /**
     *
     * 方法描述：是否使用MineNaviGPS定位服务
     * @return boolean
     */
    public static boolean isUseMineNaviGPS() {
        return mUseMineNaviGPS;
    }

    /**
     *
     * 方法描述：设置是否使用MineNaviGPS定位服务，初始化之后不可修改
     * @param useMineNaviGPS
     */
    public static void useMineNaviGPS(boolean useMineNaviGPS) {
        // Read only by initNaviSession, so a change after initialize reaches the session only
        // through another initialize.
        SDKInitializer.mUseMineNaviGPS = useMineNaviGPS;
    }

    /**
     *
     * 方法描述：是否使能ETA日志，初始化之后不可修改
     * @return boolean
     */
    public static boolean isEnableEtaLog() {
        return mEnableEtaLog;
    }

    /**
     *
     * 方法描述：设置是否使能ETA日志，初始化之后不可修改
     * @param enableEtaLog
     */
    public static void enableEtaLog(boolean enableEtaLog) {
        // Copied into NaviSessionParams.enableEtaLog at init.
        SDKInitializer.mEnableEtaLog = enableEtaLog;
    }

    /**
     * 是否自动重新规划
     * @return
     */
    public static boolean isAutoReroute() {
        return mAutoReroute;
    }

    /**
     * 设置是否自动重新规划
     * @param autoReroute
     */
    public static void autoReroute(boolean autoReroute) {
        // Copied into NaviSessionParams.autoReroute at init.
        SDKInitializer.mAutoReroute = autoReroute;
    }

    /**
     * 是否开启语音播报
     * @return
     */
    public static boolean isVoiceFeedback() {
        return mVoiceFeedback;
    }

    /**
     * 设置是否开启语音播报
     * @param voiceFeedback
     */
    public static void voiceFeedback(boolean voiceFeedback) {
        // Copied into NaviSessionParams.voiceFeedback at init.
        SDKInitializer.mVoiceFeedback = voiceFeedback;
    }

    /**
     * 是否开启Debug模式
     * @return
     */
    public static boolean isDebug() {
        return mDebug;
    }

    /**
     * 设置是否开启Debug模式
     * @param debug
     */
    public static void debug(boolean debug) {
        // At the next init this sets MineNaviConfig.DEBUG, selects the trivial native log level
        // and turns on debugGPSMode for the session.
        SDKInitializer.mDebug = debug;
    }

    public static void enableWmts(boolean enable) {
        mWmts = enable;
    }

    /**
     * 判断是否开启WMTS服务
     *
     * @return WMTS状态，true - 启用，false - 禁用
     */
    public static boolean isWmtsEnabled() {
        return mWmts;
    }

    /**
     * 设置服务域名
     * @param host
     */
    public static void setServerHost(String host) {
        // No empty check: null or empty is stored and passed to NativeEnv at the next initialize.
        mServerHost = host;
    }

    public static String getServerHost() {
        return mServerHost;
    }

    /**
     * 设置服务地址scheme（http/https）
     * @param scheme
     */
    public static void setServerScheme(String scheme) {
        mServerScheme = scheme;
    }

    public static String getServerScheme() {
        return mServerScheme;
    }

    /**
     * 是否开启仿真定位
     * @return
     */
    public static boolean isUseSimLocation() {
        return mUseSimLocation;
    }

    /**
     * 设置仿真定位开关
     * @param isUse
     */
    public static void setUseSimLocation(boolean isUse) {
        // When true, initNaviSession forces useMineNaviGPS to false whatever useMineNaviGPS was
        // given.
        mUseSimLocation = isUse;
    }

    /**
     * 设置仿真工具的IP地址
     * @param ip
     */
    public static void setSimToolIp(String ip) {
        mIp = ip;
    }

    public static String getSimToolIp() {
        return mIp;
    }

    /**
     * 获取API_KEY
     * @return
     */
    public static String getApiKey() {
        return mKey;
    }

    /**
     * 方法描述：设置服务KEY
     * @param key
     */
    public static void setApiKey(String key) {
        // Used to register the appKey request parameter at init, unless the manifest meta-data
        // supplies a key that replaces it.
        mKey = key;
    }

    /**
     * 获取地图上下文
     * @return
     */
    public static Context getContext() {
        // Null before any initialize that passed the privacy gate, and again after clean.
        return mContext;
    }

    public static int getDataPreference() {
        return mDataPreference;
    }

    public static void setDataPreference(int dataPreference) {
        // No range check is applied; the field comment lists the meaning of 0 to 3.
        mDataPreference = dataPreference;
    }

    public static void setAutoTurn(boolean isAutoTurn){
        // Copied into NativeEnvParams.autoTurn at init.
        mAutoTurn = isAutoTurn;
    }

    public static void setForceOffline(boolean isForceOffline){
        mForceOffline = isForceOffline;
    }
    public static boolean isForceOffline(){
        return mForceOffline;
    }

    public static long getPluginOffset() {return mPluginOffset;}
    /**
     * Read once, when initNativeEnv builds NativeEnvParams.
     */
    public static void setPluginOffset(long offset) {mPluginOffset = offset;}
    /**
     *
     * 方法描述：清理SDK资源
     * @hide
     */
    public static void clean() {
        // Teardown runs the GPS tracker and session first, then the world manager and native
        // environment, the reverse of setup, where the session is built last.
        GpsTracker.getInstance().cleanup();

        NaviSession.getInstance().cleanup();
        WorldManager.getInstance().cleanup();
        NativeEnv.cleanup();
        SDKInitializer.mContext = null;
        mAppPath = null;
        // The log thread is only told to exit; a later initialize starts a new one if output is
        // still on.
        if (mLogThread != null) {
            mLogThread.exit = true;
            mLogThread = null;
        }
    }

    /**
     * 方法描述：初始化全局环境
     */
    private static void initNativeEnv() {

        // mContext and mAppPath come from the initialize overload that called init.
        NativeEnvParams params = new NativeEnvParams(mContext, mAppPath, mPluginOffset);
        params.coordType = mCoordType;
        params.autoTurn = mAutoTurn;
        params.audioStreamType = mAudioStreamType;
        NativeEnv.init(mContext, params);
        NativeEnv.setServerHost( mServerHost);
        NativeEnv.setServerScheme(mServerScheme);
        try {
            ApplicationInfo appInfo = mContext
                    .getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            Object appKeyObject = null;
            // appInfo.metaData is null when the manifest has no meta-data, and the catch absorbs
            // that failure, leaving appKeyObject null.
            try {
                appKeyObject = appInfo.metaData.get("com.talrirex.minenavi.apikey");
            } catch (Exception e) {
                // 未配置时忽略，不返回错误信息
            }
            // A manifest key replaces any key set through setApiKey; with no manifest entry the
            // earlier mKey stays.
            if (appKeyObject != null) {
                mKey = appKeyObject.toString();
            }

        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, only the stack trace is printed and setup continues
            // with the current mKey.
            e.printStackTrace();
        }
        // Request parameters are registered only when a key exists: every http URL gets appKey,
        // and URLs matching the listed service patterns also get a fixed apiKey parameter.
        if (!TextUtils.isEmpty(mKey)) {
            NativeEnv.setGlobalParamsForPattern("http*", "appKey=" + mKey);
            NativeEnv.setGlobalParamsForPattern("*forecastByLocation*", "&apiKey=YOUR_API_KEY_1");
            NativeEnv.setGlobalParamsForPattern("*alarmByLocation*", "&apiKey=YOUR_API_KEY_1");
            NativeEnv.setGlobalParamsForPattern("*nc/v1/regulations*", "&apiKey=YOUR_API_KEY_1");
            NativeEnv.setGlobalParamsForPattern("*nc/v1/poi/enroute*", "&apiKey=YOUR_API_KEY_1");
            NativeEnv.setGlobalParamsForPattern("*nglp_navi/s1/search*", "&apiKey=YOUR_API_KEY_2");
        }
        NativeEnv.setMonitorUrl(BaseUrl.MonitorUrl);
        // WorldManager is initialized after NativeEnv.init and the server settings have been
        // pushed.
        WorldManager.getInstance().init();
        if (MineNaviConfig.DEBUG) {
            NativeEnv.setLogLevel(NativeEnv.LogLevel.trivial);
            Logger.setPackage(63);
        } else {
            NativeEnv.setLogLevel(NativeEnv.LogLevel.essentialInfo);
        }
    }

    private static void initNaviSession() {
        NaviSessionParams params = new NaviSessionParams();
        // Example: setUseSimLocation(true) with useMineNaviGPS(true) still gives
        // params.useMineNaviGPS == false.
        if (isUseSimLocation()) {
            params.useMineNaviGPS = false;
        } else {
            params.useMineNaviGPS = mUseMineNaviGPS;
        }
        params.enableEtaLog = mEnableEtaLog;
        params.autoReroute = mAutoReroute;
        params.voiceFeedback = mVoiceFeedback;
        // The debug flag doubles as the session's GPS debug mode.
        params.debugGPSMode = mDebug;
        try {
            NaviSession naviSession = NaviSession.getInstance();
            // Gets the application context so the session does not hold the caller's Activity.
            naviSession.init(mContext.getApplicationContext(),params);
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing as RuntimeException lets init catch it and call onInitFailed instead of
            // onInitSuccess.
            throw new RuntimeException(e);
        }
    }

    /**
     * 地图SDK初始化监听器
     */
    public interface InitListener {
        /**
         * 初始化成功回调
         */
        void onInitSuccess();

        /**
         * 初始化失败回调
         * @param msg
         */
        void onInitFailed(String msg);
    }
}
