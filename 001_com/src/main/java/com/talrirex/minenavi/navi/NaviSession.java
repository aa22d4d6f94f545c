/*
 * Wraps a native navigation engine as one process-wide object: it sets up location input, starts
 * and cancels route calculations, takes, removes, simulates and resumes routes, and also runs HTTP
 * queries for business points, bus routes and multi-stop orders on background tasks. Native events
 * enter through mInnerEventListener, pass through the handlers in mEventHandlers (by default
 * naviEventHandler) and fan out to every registered MineNaviListener. While doing so it updates
 * shared state (mRouteBase, mNaviSessionData, mManeuver, navigatingState, the business point lists
 * and the routing timestamps). Later calls to the ADAS protobuf builders read that state. init
 * must succeed before almost every other method does anything, because the static mInited flag
 * gates them, and cleanup clears that flag again.
 */
package com.talrirex.minenavi.navi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.GpsSatellite;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.location.GpsTracker;
import com.talrirex.minenavi.location.MineLocation;
import com.talrirex.minenavi.location.MineLocationListener;
import com.talrirex.minenavi.location.MineLocationManager;
import com.talrirex.minenavi.location.MineLocationOptions;
import com.talrirex.minenavi.location.OrientationSensor;
import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.minenavi.mapdal.BusinessPoint;
import com.talrirex.minenavi.mapdal.CoordType;
import com.talrirex.minenavi.mapdal.InitializationException;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.PoiFavorite;
import com.talrirex.minenavi.mapdal.WorldManager;
import com.talrirex.minenavi.poiquery.LatLonPoint;
import com.talrirex.minenavi.tts.NaviSpeaker;
import com.talrirex.minenavi.tts.TTSManager;
import com.talrirex.minenavi.tts.TTSRoleDescription;
import com.talrirex.minenavi.util.CalculateUtil;
import com.talrirex.minenavi.util.JsonUtil;
import com.talrirex.minenavi.util.MineNaviUtil;
import com.talrirex.minenavi.util.OkHttp3Utils;
import com.talrirex.minenavi.util.Tools;
import com.talrirex.minenavi.weather.RealWeatherAsyncTask;
import com.talrirex.minenavi.weather.RealWeatherInfo;
import com.talrirex.minenavi.weather.RealWeatherListener;
import com.talrirex.minenavi.weather.RealWeatherQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zhito.inner_class.SDPathToADAS;

/**
 * Only one instance exists, reached through getInstance. It implements the route-brief listener so
 * that the RouteBriefQuerier it creates in calculateRouteBrief reports back here, and each result
 * is then passed on to the registered listeners.
 */
public class NaviSession implements RouteBriefQuerier.RouteBriefRequestListener {
    /**
     * Event codes arrive as eventType from the native layer. The values are not contiguous.
     * naviEventHandler handles most of them, and any code it has no case for (for example
     * soundBegin or simNaviDistanceReset) reaches its default branch and is dropped. A handler
     * supplied to init instead of naviEventHandler sees every code.
     */
    public class Event {
        public static final int routeStarted = 1;
        public static final int rerouteStarted = 2;
        public static final int naviBegin = 20;
        public static final int routeComplete = 3;
        public static final int rerouteComplete = 4;
        public static final int routeFailed = 5;
        public static final int rerouteFailed = 6;
        public static final int destArrived = 7;
        public static final int tracking = 8;

        public static final int routeCancelled = 10;
        public static final int rerouteCancelled = 11;
        public static final int routeTeUpdated = 61;
        public static final int soundBegin = 21;
        public static final int soundEnd = 22;
        public static final int offlineRouteFaildInAutoMode = 34;
        public static final int onlineRouteFailedInPreferOnlineMode = 55;
        public static final int smoothTracking = 57;
        public static final int simNaviDistanceReset = 58;

        public static final int simNaviPaused = 59;
        public static final int simNaviResumed = 60;

        public static final int routing = 9;
        public static final int simNaviBegin = 16;
        public static final int simNaviEnd = 17;

        public static final int newRouteTaken = 14;
        public static final int needsReroute = 15;
        public static final int newArrow = 27;
        public static final int deleteArrow = 28;
        public static final int routeRemoved = 25; // 路径被删除
        public static final int naviEnded = 56;
        public static final int wayPointArrived = 19;
        public static final int routeTmcUpdated = 33;
    }

    /**
     * Values for the method argument of nativeStartRoute. calculateDriveRoute(RoutePlan) always
     * sends single (0). Both walk-route methods send 2, the same value as multipleResult.
     */
    public class RouteMethod {
        public static final int single = 0; // 单规则算路
        public static final int multipleRule = 1; // 多规则算路
        public static final int multipleResult = 2; // 多结果算路
    }

    /**
     * Mode values accepted by setAvoidUTurnMode, which forwards them unchanged to
     * nativeSetAvoidUTurnMode.
     */
    private class AvoidUTurnMode {
        public static final int disable = 0;    // 禁止规避掉头
        public static final int auto = 1;       // 自动规避调头
        public static final int always = 2;     // 总是规避调头
    }

    /**
     * Recorded in mNaviType by startNavi, so that stopNavi can undo the same kind of navigation:
     * pausing for GPS, ending the simulation for EMULATOR.
     */
    private static class NaviType {
        public static final int NONE = 0;
        public static final int GPS = 1;
        public static final int EMULATOR = 2;
    }

    public class CameraDataState {
        public static final int none = 0;
        public static final int vip = 1;
        public static final int normal = 2;
    }

    /**
     * Callback shape used by the native layer. The instance passed to nativeInit is
     * mInnerEventListener, which in turn calls every handler in mEventHandlers with the same
     * signature.
     */
    protected interface EventHandler {
        void onNaviSessionEvent(int eventType, Object eventData);
    }

    /**
     * Handed to the native layer through setDelegate, so that native code can ask the Java side
     * for the current map scale and dpi factor.
     */
    private interface NaviSessionDelegate {
        float onGetMapScale();
        float onGetMapDpiFactor();
    }

    /**
     * Passed to nativeInit. Its one implementation, mOnMapRegulationIconClickedInnerListener,
     * forwards each click to the public OnMapRegulationIconClickedListener list.
     */
    protected interface OnMapRegulationIconClickedInnerListener {
        void onMapRegulationIconClicked();
    }

    /**
     * 地图限制图标点击监听
     */
    public interface OnMapRegulationIconClickedListener {
        void onMapRegulationIconClicked();
    }

    private class TmcReportError {
        public static final int none = 0;
        public static final int netFailed = 0;
    }

    private class TrafficDirection {
        public static final int rightHand = 0;
        public static final int leftHand = 1;
    }

    /**
     * For tracking and smoothTracking the eventData argument is ignored, and the payload is read
     * from mNaviDataHolder instead: the same holder object that init passes to nativeInit. Every
     * other event passes its argument through unchanged. The handler list is copy-on-write, so a
     * handler may be added or removed during dispatch without disturbing the loop in progress.
     */
    private EventHandler mInnerEventListener = new EventHandler() {
        public void onNaviSessionEvent(int eventType, Object eventData) {
            for (EventHandler eh : mEventHandlers) {
                switch (eventType) {
                    case Event.tracking:
                        eh.onNaviSessionEvent(eventType, mNaviDataHolder.naviSessionData);
                        break;

                    case Event.smoothTracking:
                        eh.onNaviSessionEvent(eventType, mNaviDataHolder.smoothNaviData);
                        break;

                    default:
                        eh.onNaviSessionEvent(eventType, eventData);
                        break;
                }
            }
        }
    };

    /**
     * init adds exactly one entry here on the first successful call: the caller's handler if one
     * was given, otherwise naviEventHandler. cleanup clears the list, and addEventHandler and
     * removeEventHandler change it directly.
     */
    private CopyOnWriteArrayList<EventHandler> mEventHandlers = new CopyOnWriteArrayList<EventHandler>();

    /**
     * Static gate checked by nearly every method, including the static getVehicleRestrictions. It
     * is set in init before the native setup calls that depend on it and cleared at the start of
     * cleanup.
     */
    private static boolean mInited = false;
    /**
     * Set true only by takeRoute and set false by removeRoute; takeRouteQuietly leaves it alone.
     * It is static because the static mGpsListener reads it to decide whether to overwrite a GPS
     * fix's bearing.
     */
    private static boolean mIsInNavi = false;
    /**
     * Created on every first init and stopped and set to null in cleanup, so GPSIsInDebugMode
     * reports true whenever the session is initialized.
     */
    private static GpsDebugger mGpsDebugger = null;
    private static TTSManager mTTSManager = null;

    private static final String TAG = "[NaviSession]";

    /**
     * Created in init just before nativeInit receives it. The tracking and smoothTracking payloads
     * are read from this object's naviSessionData and smoothNaviData fields.
     */
    private NaviDataHolder mNaviDataHolder;
    /**
     * A plain ArrayList. The native event, bus, multi-stop and route-brief paths walk a copy of
     * it. The progress, guidance-text and regulation paths index into the live list.
     */
    private List<MineNaviListener> mineNaviListenerList = new ArrayList<MineNaviListener>();

    private int mNaviType = NaviType.NONE;

    /**
     * Copied from params on every init call and passed to GpsTracker.init only on the first one.
     */
    private boolean museMineNaviGPS = true;

    private VehicleInfo mVehicleInfo;

    private GuidanceTextGenerator mGuidanceTextGenerator;
    private boolean isBusinessPointEnabled = false;
    /**
     * Holds the business points of the route currently in use, with each point's distance along
     * that route filled in by buildBusinessData. It is copy-on-write because the tracking branch
     * iterates it while background-task results can replace its contents.
     */
    private CopyOnWriteArrayList<BusinessPoint> mBusinessPointList = new CopyOnWriteArrayList<>();
    /**
     * Business points fetched for each route, keyed by the native route handle. Only the taken
     * route's points are copied into mBusinessPointList.
     */
    private Map<Long, List<BusinessPoint>> mRouteBusinessPoints = new ConcurrentHashMap<>();
    /**
     * Window, in the same units as travelledDistance, ahead of the car within which a business
     * point is reported during tracking.
     */
    private int mBusinessPointDistance = 300;
    /**
     * The query string "?linkids=" followed by a comma-separated id list is appended to this base
     * by BusinessPointAsyncTask; setBusinessPointUrl replaces it.
     */
    private String mBusinessPointUrl = "http://203.0.113.10:8090/bpoi/v1/search";

    /**
     * Time of the last accepted GPS-provider fix. Network and cell fixes are dropped for 20
     * seconds after it. Because it starts at 0, the very first network fix is accepted.
     */
    private static long mLocatedByGpsTime;

    /**
     * Created lazily by the first calculateRouteBrief call and kept for the rest of the session,
     * with this object registered as its only listener.
     */
    private RouteBriefQuerier mRouteBriefQuerier; // 基本路线信息计算
    private List<OnMapRegulationIconClickedListener> mOnMapRegulationIconClickedListeners = new ArrayList<OnMapRegulationIconClickedListener>();
    //用于adas协议，当前导航状态: 0初始, 1未启用, 2导航中, 3偏航重算, 4重算失败, 5暂不可用, 6错误
    private int navigatingState = 6;
    /**
     * A single counter shared by all three ADAS message kinds. It is written into each header and
     * then incremented. Building a state, a global and another state message in that order gives
     * the counters 0, 1 and 2, so each kind on its own sees gaps.
     */
    private int msgCounter = 0;
    /**
     * startRoutingTime is set when a drive, walk or bus calculation starts. endRoutingTime is set
     * on routeComplete, routeFailed and bus completion. Their difference becomes the time field of
     * the global ADAS message.
     */
    private long startRoutingTime = 0;
    private long endRoutingTime = 0;
    /**
     * Metres ahead of and behind travelledDistance that getSDPathToAdasLocalProtoData covers when
     * it picks segments, fork points and maneuvers.
     */
    private int aheadDistance = 2000;
    private int behindDistance = 300;
    /**
     * Last code reported by realWeatherListener. Until a reply arrives it stays 0, which the local
     * message maps to SUNNY.
     */
    private int weatherCode = 0;
    /**
     * The last plan handed to a route calculation or reroute. The global ADAS message takes its
     * start point, end point and via points from here.
     */
    private RoutePlan routePlan;
    /**
     * The latest tracking payload. The local ADAS message reads travelledDistance and
     * currentSegmentIndex from it and returns null until the first tracking event has stored one.
     */
    private NaviSessionData mNaviSessionData;
    /**
     * The first maneuver of the previous tracking payload. Its position is compared against each
     * new payload to decide when to request weather, and its lane model supplies the lane
     * suggestion.
     */
    private Maneuver mManeuver;
    /**
     * The route in use, set by takeRoute, takeRouteQuietly and rerouteComplete. removeRoute does
     * not clear it. Business point matching and every ADAS message read from it.
     */
    private RouteBase mRouteBase;
    private boolean isRealWeatherEnabled = false;

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class, and the
     * language's class-initialization rules make that creation happen once.
     */
    private static class SingletonHolder {
        public static final NaviSession instance = new NaviSession();
    }

    private NaviSession() {
    }

    public static NaviSession getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 获取导航数据持有者
     *
     * @return 导航数据持有者
     */
    public NaviDataHolder getNaviDataHolder() {
        return mNaviDataHolder;
    }

    /**
     * Passing a null handler makes init register naviEventHandler, so events reach the listeners
     * added with addMineNaviListener.
     */
    public void init(Context context, final NaviSessionParams params) throws Exception {
        init(context, null, params);
    }

    /**
     * Only the first call on an uninitialized session does the native setup. Everything after that
     * block runs on every call: the data preference, the route and traffic URLs, progress listener
     * registration and creation of a new GuidanceTextGenerator. Throws InitializationException
     * when NativeEnv is not ready.
     */
    public void init(Context context, EventHandler naviSessionEventHandler, final NaviSessionParams params) throws Exception {
        museMineNaviGPS = params.useMineNaviGPS;

        // The simulated-location mode is checked first and wins over the device-GPS mode. The two
        // branches differ only in the mode number passed to init and in setting the sim tool
        // address.
        if (SDKInitializer.isUseSimLocation()) {
            //初始化定位
            MineLocationManager.getInstance().init(context, 3);
            MineLocationManager.getInstance().addListener(mGpsListener);
            MineLocationOptions request = new MineLocationOptions();
            request.setSimToolIp(SDKInitializer.getSimToolIp());
            //启动定位服务
            MineLocationManager.getInstance().start(request);
        } else if (SDKInitializer.isUseMineNaviGPS()) {
            //初始化定位
            MineLocationManager.getInstance().init(context, 2);
            MineLocationManager.getInstance().addListener(mGpsListener);
            MineLocationOptions request = new MineLocationOptions();
            //启动定位服务
            MineLocationManager.getInstance().start(request);
        }

        // This check runs after the location service above has already been started.
        if (!NativeEnv.isInited()) {
            throw new InitializationException("NativeEnv is not initialized, so that" +
                    " NaviSession cann't be initialized!");
        }

        // The session is set up once. A repeated init logs in debug builds and skips straight to
        // the shared settings below.
        if (!mInited) {
            NativeEnv.enforceMainThread();

            mGpsDebugger = new GpsDebugger();

            // GpsTracker is initialized only when fine location permission has been granted.
            // Without it, later GpsTracker calls run on a tracker that was never initialized here.
            if (checkPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
                GpsTracker.getInstance().init((LocationManager) context.getSystemService(Context.LOCATION_SERVICE),
                        museMineNaviGPS, params.debugGPSMode);
            }


            if (!WorldManager.getInstance().isInited()) {
                WorldManager.getInstance().init();
            }

            // Exactly one handler is registered: the caller's own replaces naviEventHandler rather
            // than being added beside it.
            if (naviSessionEventHandler != null) {
                mEventHandlers.add(naviSessionEventHandler);
            } else {
                mEventHandlers.add(naviEventHandler);
            }

            // Set before the calls that follow, because setDataPreference, setRouteUrlBase and
            // setEnrouteTiUrlBase do nothing while the flag is false.
            mInited = true;

            // The holder has to exist before nativeInit, which receives it, and before any
            // tracking event, which is read from it.
            mNaviDataHolder = new NaviDataHolder();
            setRegulationRestrictionUrl(BaseUrl.RegulationRestrictionUrl);

            nativeInit(mInnerEventListener, mOnMapRegulationIconClickedInnerListener, mNaviDataHolder, params.autoReroute, params.autoRemoveRoute,
                    params.voiceFeedback, params.debugGPSMode, params.enableEtaLog);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "Has been initialized somewhere!");
            }
        }
        // Preference 2 wins even when offline is forced. Otherwise a forced offline setting gives
        // 0. For example, preference 1 with forceOffline set yields 0, while preference 1 alone
        // yields 1.
        if (SDKInitializer.getDataPreference() == 2) {
            setDataPreference(2);
        } else if (SDKInitializer.getDataPreference() == 0 ||
                SDKInitializer.isForceOffline()) {
            setDataPreference(0);
        } else if (SDKInitializer.getDataPreference() == 1) {
            setDataPreference(1);
        }
        // Default routing base. Each drive or walk calculation overwrites it according to
        // transport type and server type.
        setRouteUrlBase(BaseUrl.RouteingUrl);
        setEnrouteTiUrlBase(BaseUrl.RouteTmcUrl);
        // Registered on every init call. Progress data and traffic bar updates from the monitor
        // then reach the listeners through mNaviProgressUpdatedListener.
        NaviProgressMonitor.getInstance().addListener(mNaviProgressUpdatedListener);
        NaviProgressMonitor.getInstance().setTiBarLength(100); // 默认为100

        // A fresh generator on each init call, whose text and distance changes are forwarded to
        // listeners. cleanup unregisters only the current one.
        mGuidanceTextGenerator = new GuidanceTextGenerator();
        mGuidanceTextGenerator.addListener(mGuidanceTextGeneratorChangedListener);

        //初始化navigatingState
        navigatingState = 0;
    }

    /**
     * Tears down in roughly the reverse order of init. mInited is cleared first, so any public
     * method called during teardown only logs. The MineNaviListener list, navigatingState and
     * mRouteBase are left as they are.
     */
    public void cleanup() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            mInited = false;

            if (mGpsDebugger != null) {
                mGpsDebugger.stop();
                mGpsDebugger = null;
            }

            nativeCleanup();

            if (WorldManager.getInstance().isInited()) {
                WorldManager.getInstance().cleanup();
            }

            GpsTracker.getInstance().cleanup();

            mEventHandlers.clear();

            // Both location modes stop and clean up the location manager. Only the device-GPS
            // branch removes mGpsListener.
            if (SDKInitializer.isUseSimLocation()) {
                MineLocationManager.getInstance().stop();
                MineLocationManager.getInstance().cleanup();
            }
            if (SDKInitializer.isUseMineNaviGPS()) {
                MineLocationManager.getInstance().removeListener(mGpsListener);
                MineLocationManager.getInstance().stop();
                MineLocationManager.getInstance().cleanup();
            }
            NaviProgressMonitor.getInstance().removeListener(mNaviProgressUpdatedListener);
            mGuidanceTextGenerator.removeListener(mGuidanceTextGeneratorChangedListener);

        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[cleanup] -> Uninitialized!");
            }
        }
    }

    public boolean isInited() {
        return mInited;
    }

    /**
     * 设定离线、在线数据偏好
     *
     * @param dataPreference 数据偏好，离线与在线
     */
    public void setDataPreference(int dataPreference) {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[setDataPreference] -> dataPreference = " + dataPreference);
            }

            nativeSetDataPreference(dataPreference);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setDataPreference] -> Uninitialized!");
            }
        }
    }

    /**
     * 获取离线、在线数据偏好
     *
     * @return 偏好类型，离线、在线
     */
    public int getDataPreference() {
        // Before init this returns 2 without asking the native layer.
        if (mInited) {
            NativeEnv.enforceMainThread();

            int dataPreference = nativeGetDataPreference();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[getDataPreference] -> dataPreference = " + dataPreference);
            }

            return dataPreference;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getDataPreference] -> Uninitialized!");
            }
            return 2;
        }
    }


    //回调数据
    private NaviSession.EventHandler naviEventHandler = new NaviSession.EventHandler() {
        public void onNaviSessionEvent(int eventType, final Object eventData) {
            if (mineNaviListenerList == null || mineNaviListenerList.size() <= 0) {
                return;
            }

            MineNaviListener mineNaviListener;
            // A copy of the list is walked, so a listener may remove itself from inside a
            // callback.
            List<MineNaviListener> listeners = new ArrayList<MineNaviListener>(mineNaviListenerList);
            int size = listeners.size();

            for (int i = 0; i < size; i++) {
                mineNaviListener = listeners.get(i);
                switch (eventType) {
                    case Event.routeStarted:
                        if (mineNaviListener != null) {
                            mineNaviListener.onRouteStarted();
                        }
                        break;

                    case Event.routing:
                        if (mineNaviListener != null) {
                            mineNaviListener.onRouting();
                        }
                        break;

                    case Event.routeComplete:
                        // eventData must be a RouteCollection here; any other type fails the cast.
                        RouteCollection collection = (RouteCollection) eventData;
                        // Business points are requested again for every route in the collection,
                        // once per event (on the first listener's turn). The list is cleared first
                        // so that points from an earlier route do not remain. Results arrive
                        // asynchronously and are kept per route; only the taken route's points
                        // are used.
                        if (isBusinessPointEnabled && i == 0) {
                            // 异步请求GPS业务点，然后进行计算
                            mBusinessPointList.clear();
                            mRouteBusinessPoints.clear();
                            for (RouteBase routeBase : collection.routes) {
                                getBusinessDataFormNet(routeBase);
                            }
                        }
                        // Value 1 is sent as NOT_ENABLE by getSDStateProtoData: a route exists but
                        // guidance has not started.
                        navigatingState = 1;
                        endRoutingTime = System.currentTimeMillis();
                        if (mineNaviListener != null) {
                            mineNaviListener.onCalculateRouteSuccess(collection);
                        }
                        break;

                    case Event.routeCancelled:
                        if (mineNaviListener != null) {
                            mineNaviListener.onRouteCancelled();
                        }
                        break;

                    case Event.rerouteCancelled:
                        if (mineNaviListener != null) {
                            mineNaviListener.onRerouteCancelled();
                        }
                        break;

                    // Refetches business points for the new route only. mRouteBase is replaced
                    // with that route below, so the task's onPostExecute finds it current and
                    // applies its points.
                    case Event.rerouteComplete:
                        if (isBusinessPointEnabled && i == 0) {
                            // 异步请求GPS业务点，然后进行计算
                            mBusinessPointList.clear();
                            mRouteBusinessPoints.clear();
                            getBusinessDataFormNet((RouteBase) eventData);
                        }
                        mRouteBase = (RouteBase) eventData;
                        // Value 3 is sent as REPLANNING_FOR_YAWING in the state message.
                        navigatingState = 3;
                        if (mineNaviListener != null) {
                            mineNaviListener.onRerouteComplete((RouteBase) eventData);
                        }
                        break;


                    case Event.routeFailed:
                        // Value 5 is sent as TEMPORARILY_NOT_AVAILABLE. A payload that is not a
                        // RouterErrorInfo is replaced by one with code 4 and an empty message, so
                        // listeners always receive an error object.
                        navigatingState = 5;
                        endRoutingTime = System.currentTimeMillis();
                        if (mineNaviListener != null){
                            if (eventData instanceof RouterErrorInfo) {
                                mineNaviListener.onCalculateRouteFailed((RouterErrorInfo) eventData);
                            }else{
                                RouterErrorInfo info = new RouterErrorInfo(4, "");
                                mineNaviListener.onCalculateRouteFailed(info);
                            }
                        }
                        break;

                    case Event.rerouteFailed:
                        // Value 4 is sent as REPLANNING_FAILED. Unlike routeFailed, the payload is
                        // cast without a type check.
                        navigatingState = 4;
                        if (mineNaviListener != null) {
                            mineNaviListener.onRerouteFailed((RouterErrorInfo) eventData);
                        }
                        break;

                    // The payload is the holder's naviSessionData, substituted by
                    // mInnerEventListener.
                    case Event.tracking:
                        NaviSessionData naviSessionData = (NaviSessionData) eventData;
                        // Rebuilds the near-by list on every tick. A point at distance 1500 with
                        // travelledDistance 1300 and a 300 window gives 200 and is kept with
                        // curDistance 200. At 1100 travelled it gives 400 and is left out, and at
                        // 1600 it gives -100 and is left out, because it is behind the car.
                        if (isBusinessPointEnabled) {
                            // 每次判断当前bizPoint距离
                            naviSessionData.businessPointList.clear();
                            for (BusinessPoint businessPoint : mBusinessPointList) {
                                // A distance of 0 means buildBusinessData never placed the point
                                // on a segment, so it cannot be measured.
                                if (businessPoint.distance == 0) {
                                    continue;
                                }
                                int leftDistance = businessPoint.distance - naviSessionData.travelledDistance;
                                // 在路径前方，并且距离不超过mBusinessPointDistance
                                if (leftDistance <= mBusinessPointDistance && leftDistance >= 0) {
                                    businessPoint.curDistance = leftDistance;
                                    // 赋值剩余距离
                                    naviSessionData.businessPointList.add(businessPoint);
                                }
                            }
                        }
                        mNaviSessionData = naviSessionData;
                        // Weather is requested only when the first maneuver's position differs
                        // from the one seen on the previous tick, so a long straight stretch
                        // triggers one request rather than one per tick. mManeuver is updated
                        // after the comparison.
                        if (mNaviSessionData.maneuvers != null && mNaviSessionData.maneuvers.length > 0 && naviSessionData.maneuvers[0] != null) {
                            //请求实时天气
                            if (isRealWeatherEnabled) {
                                if (mManeuver == null || (naviSessionData.maneuvers[0].pos.x != mManeuver.pos.x || naviSessionData.maneuvers[0].pos.y != mManeuver.pos.y)) {
                                    RealWeatherAsyncTask mRealWeatherAsyncTask = new RealWeatherAsyncTask();
                                    RealWeatherQuery mRealWeatherQuery = new RealWeatherQuery();
                                    // The coordinate flag is 1 when the SDK is configured for
                                    // WGS84 and 2 for any other type. The query position is the
                                    // car position converted to latitude and longitude.
                                    mRealWeatherQuery.setInGb(SDKInitializer.getCoordType() == CoordType.WGS84 ? 1 : 2);
                                    mRealWeatherQuery.setLatLng(Tools.pointToLatLng(naviSessionData.carPos));
                                    mRealWeatherAsyncTask.setRealWeatherListener(realWeatherListener);
                                    mRealWeatherAsyncTask.execute(mRealWeatherQuery);
                                }
                            }
                            mManeuver = naviSessionData.maneuvers[0];
                        }
                        // Value 2 is sent as NAVIGATING in the state message.
                        navigatingState = 2;
                        if (mineNaviListener != null) {
                            mineNaviListener.onTracking(naviSessionData);
                        }
                        break;

                    case Event.routeRemoved:
                        if (mineNaviListener != null) {
                            mineNaviListener.onRouteRemoved();
                        }
                        break;

                    case Event.simNaviBegin:
                        if (mineNaviListener != null) {
                            mineNaviListener.onSimNaviBegin((RouteBase) eventData);
                        }
                        break;

                    case Event.simNaviEnd:
                        if (mineNaviListener != null) {
                            mineNaviListener.onSimNaviEnd((RouteBase) eventData);
                        }
                        break;

                    case Event.simNaviResumed:
                        if (mineNaviListener != null) {
                            mineNaviListener.onSimNaviResumed((RouteBase) eventData);
                        }
                        break;

                    case Event.simNaviPaused:
                        if (mineNaviListener != null) {
                            mineNaviListener.onSimNaviPaused((RouteBase) eventData);
                        }
                        break;

                    case Event.newArrow:
                        if (mineNaviListener != null) {
                            mineNaviListener.onNewArrow((ArrowInfo) eventData);
                        }
                        break;

                    case Event.deleteArrow:
                        if (mineNaviListener != null) {
                            mineNaviListener.onDeleteArrow();
                        }
                        break;

                    case Event.routeTmcUpdated:
                        if (mineNaviListener != null) {
                            mineNaviListener.onRouteTmcUpdated((RouteBase) eventData);
                        }
                        break;

                    case Event.routeTeUpdated:
                        if (mineNaviListener != null) {
                            mineNaviListener.onRouteTeUpdated((RouteBase) eventData);
                        }
                        break;

                    case Event.newRouteTaken:
                        if (mineNaviListener != null) {
                            mineNaviListener.onNewRouteTaken((RouteBase) eventData);
                        }
                        break;

                    case Event.needsReroute:
                        if (mineNaviListener != null) {
                            mineNaviListener.onNeedsReroute();
                        }
                        break;

                    case Event.destArrived:
                        if (mineNaviListener != null) {
                            mineNaviListener.onArriveDestination();

                        }
                        break;

                    // Like tracking, this payload is the holder's smoothNaviData, not the native
                    // argument.
                    case Event.smoothTracking:
                        if (mineNaviListener != null) {
                            SmoothNaviData smoothData = (SmoothNaviData) eventData;
                            mineNaviListener.onSmoothTracking(smoothData);

                        }
                        break;

                    case Event.naviBegin:
                        if (mineNaviListener != null) {
                            mineNaviListener.onNaviBegin((RouteBase) eventData);

                        }
                        break;

                    case Event.naviEnded:
                        if (mineNaviListener != null) {
                            mineNaviListener.onNaviEnded();

                        }
                        break;

                    case Event.wayPointArrived:
                        if (mineNaviListener != null) {
                            // eventData must be a boxed Integer holding the way point index;
                            // unboxing null throws.
                            int index = (int) eventData;
                            mineNaviListener.onWayPointArrived(index);

                        }
                        break;

                    case Event.rerouteStarted:
                        if (mineNaviListener != null) {
                            mineNaviListener.onRerouteStarted();

                        }
                        break;

                    default:
                        break;
                }
            }
        }
    };

    /**
     * A success overwrites weatherCode for the next local ADAS message. A failure keeps the
     * previous code.
     */
    private RealWeatherListener realWeatherListener = new RealWeatherListener() {
        @Override
        public void onGetWeatherSuccess(RealWeatherInfo info) {
            weatherCode = info.getWeatherCode();
        }

        @Override
        public void onGetWeatherFailure(int errorCode) {
        }
    };

    /**
     * No duplicate check. A listener added twice is called twice per event and stays registered
     * once after one remove.
     */
    public void addMineNaviListener(MineNaviListener mineNaviListener) {
        mineNaviListenerList.add(mineNaviListener);
    }

    public void removeMineNaviListener(MineNaviListener mineNaviListener) {
        mineNaviListenerList.remove(mineNaviListener);
    }

    public void removeMineNaviListeners() {
        mineNaviListenerList.clear();
    }

    /**
     * 设置规划距离
     * 默认距离300米，设置大于等于0的值
     *
     * @param distance 规划距离
     */
    public void setBusinessPointDistance(int distance) {
        // Not validated; the tracking filter compares remaining distance against this value
        // directly.
        mBusinessPointDistance = distance;
    }

    /**
     * 设置请求URL
     * 请求业务信息URL
     *
     * @param url URL
     */
    public void setBusinessPointUrl(String url) {
        mBusinessPointUrl = url;
    }

    /**
     * 设置是否开启BusinessPoint查询，默认为关闭状态
     * 默认为关闭状态，使用时需设置为true
     *
     * @param enabled true:开启,false:关闭
     */
    public void setBusinessPointEnabled(boolean enabled) {
        // Read at each routeComplete or rerouteComplete to decide whether to fetch, and at each
        // tracking tick to decide whether to filter. Enabling it mid-route gives no points until
        // the next route result.
        isBusinessPointEnabled = enabled;
    }

    public boolean isBusinessPointEnabled(){
        return isBusinessPointEnabled;
    }

    public boolean isRealWeatherEnabled() {
        return isRealWeatherEnabled;
    }

    /**
     * 设置是否开启RealWeather查询，默认为关闭状态
     * 默认为关闭状态，使用时需设置为true
     *
     * @param enabled true:开启,false:关闭
     */
    public void setRealWeatherEnabled(boolean enabled) {
        // Checked on each tracking tick. A request goes out only when the first maneuver's
        // position also changes.
        isRealWeatherEnabled = enabled;
    }

    public boolean getIsUseExtraGPSData() {
        return museMineNaviGPS;
    }

    /**
     * Changes only the stored flag returned by getIsUseExtraGPSData. GpsTracker received its own
     * copy at init.
     */
    public void setIsUseExtraGPSData(boolean isUse) {
        if (mInited) {
            museMineNaviGPS = isUse;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setIsUseExtraGPSData] -> Uninitialized!");
            }
        }
    }

    /**
     * Writes start, destination and via points into the caller's preference object before
     * submitting it. Transport type 2 selects the truck URL. Any other type is rewritten to 0, and
     * server type 0 selects the CRP URL while any other selects the general routing URL.
     */
    public void calculateDriveRoute(PoiFavorite start, List<PoiFavorite> wayStops, PoiFavorite dest, RoutePlan preference, int method) {
        if (mInited) {
            NativeEnv.enforceMainThread();

            preference.setStartPoint(start);
            preference.setEndPoint(dest);
            if (wayStops != null && wayStops.size() > 0) {
                for (int i = 0; i < wayStops.size(); i++) {
                    preference.addWayPoint(wayStops.get(i));
                }
            }
            if (preference.getTransportationType() == 2) {
                setRouteUrlBase(BaseUrl.TruckUrl);
            } else {
                preference.setTransportationType(0);
                //服务器类型是CRP
                if (preference.getRouteServerType() == 0) {
                    setRouteUrlBase(BaseUrl.CrpRouteingUrl);
                } else {
                    setRouteUrlBase(BaseUrl.RouteingUrl);
                }
            }
            this.routePlan = preference;
            startRoutingTime = System.currentTimeMillis();
            nativeStartRoute(preference.getRoutePlan(), method,preference.getRouteServerType());
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[startRoute] -> Uninitialized!");
            }
        }
    }
    /**
     * Submits the plan with a caller-supplied JSON string. Neither the routing URL nor the
     * transport type is changed, so the URL set by the previous calculation stays in effect.
     */
    public void calculateDriveRoute(RoutePlan preference, String customCst) {
        if (mInited) {
            NativeEnv.enforceMainThread();
            this.routePlan = preference;
            startRoutingTime = System.currentTimeMillis();
            nativeStartRouteWithJson(preference.getRoutePlan(), customCst);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[calculateDriveRoute] -> Uninitialized!");
            }
        }
    }

    /**
     * Same URL and transport-type rules as the overload with explicit points, but uses the plan's
     * existing points and always the single method.
     */
    public void calculateDriveRoute(RoutePlan preference) {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (preference.getTransportationType() == 2) {
                setRouteUrlBase(BaseUrl.TruckUrl);
            } else {
                preference.setTransportationType(0);
                //服务器类型是CRP
                if (preference.getRouteServerType() == 0) {
                    setRouteUrlBase(BaseUrl.CrpRouteingUrl);
                } else {
                    setRouteUrlBase(BaseUrl.RouteingUrl);
                }
            }
            this.routePlan = preference;
            startRoutingTime = System.currentTimeMillis();
            nativeStartRoute(preference.getRoutePlan(), 0,preference.getRouteServerType());
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[calculateDriveRoute] -> Uninitialized!");
            }
        }
    }


    /**
     * 创建步行规划线路
     *
     * @param start     起点
     * @param dest      终点
     */
    public void calculateWalkRoute(PoiFavorite start, PoiFavorite dest) {
        // Builds a fresh plan with preference 0 and transport type 1, and always sends server type
        // 1 with the general routing URL.
        if (mInited) {
            NativeEnv.enforceMainThread();
            RoutePlan preference = new RoutePlan();
            preference.setStartPoint(start);
            preference.setEndPoint(dest);
            preference.setRoutePreference(0);
            preference.setTransportationType(1);
            setRouteUrlBase(BaseUrl.RouteingUrl);
            this.routePlan = preference;
            startRoutingTime = System.currentTimeMillis();
            nativeStartRoute(preference.getRoutePlan(), 2,1);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[calculateWalkRoute] -> Uninitialized!");
            }
        }
    }

    /**
     * 创建步行规划线路
     *
     * @param start     起点
     * @param dest      终点
     * @param preference  算路偏好
     */
    public void calculateWalkRoute(PoiFavorite start, PoiFavorite dest, RoutePlan preference) {
        // Only the server type is read from preference. Its points and other settings are ignored
        // in favour of a fresh walking plan.
        if (mInited) {
            NativeEnv.enforceMainThread();
            RoutePlan routePlan = new RoutePlan();
            routePlan.setStartPoint(start);
            routePlan.setEndPoint(dest);
            routePlan.setRoutePreference(0);
            routePlan.setTransportationType(1);
            //服务器类型是CRP
            if (preference.getRouteServerType() == 0) {
                setRouteUrlBase(BaseUrl.CrpRouteingUrl);
            } else {
                setRouteUrlBase(BaseUrl.RouteingUrl);
            }
            this.routePlan = routePlan;
            startRoutingTime = System.currentTimeMillis();
            nativeStartRoute(routePlan.getRoutePlan(), 2,preference.getRouteServerType());
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[calculateWalkRoute] -> Uninitialized!");
            }
        }
    }

    /**
     * 公交规划线路
     *
     * @param start     起点
     * @param dest      终点
     * @param preference  算路偏好
     */
    public void calculateBusRoute(PoiFavorite start, PoiFavorite dest, int preference) {
        // Skips the main-thread check and the native engine. The result arrives later through
        // onCalculateBusSuccess, or through onCalculateRouteFailed with code 19.
        if (mInited) {
            startRoutingTime = System.currentTimeMillis();
            getBusDataFromNet(start, dest, preference);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[calculateBusRoute] -> Uninitialized!");
            }
        }
    }

    /**
     * 多点优化线路
     *
     * @param start     起点
     * @param wayStops  途经点
     */
    public void calculateVrpRoute(PoiFavorite start, List<PoiFavorite> wayStops, RoutePlan routePlan) {
        // Runs over HTTP on a background task, and the ordered stops arrive through
        // onCalculateVrpSuccess. Unlike the bus query, the routing timestamps are not updated on
        // completion.
        if (mInited) {
            startRoutingTime = System.currentTimeMillis();
            getVrpDataFromNet(start, wayStops,routePlan);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[calculateVrpRoute] -> Uninitialized!");
            }
        }
    }

    /**
     * 基本路线信息计算
     *
     * @param start 起点
     * @param dest  终点
     * @param param 参数
     */
    public void calculateRouteBrief(PoiFavorite start, PoiFavorite dest, RouteBriefParam param) {
        // The querier is created before the argument checks, so even a call that returns early
        // leaves one registered.
        if (mRouteBriefQuerier == null) {
            mRouteBriefQuerier = new RouteBriefQuerier();
            mRouteBriefQuerier.addRouteBriefRequestListener(this);
        }

        if (param == null) {
            param = new RouteBriefParam();
        }

        // A missing start or destination cancels the request silently, and no listener is told.
        if (start == null || dest == null) {
            return;
        }

        // Each request reapplies every flag from param, so settings from an earlier call do not
        // carry over. A null param gives the RouteBriefParam defaults.
        mRouteBriefQuerier.enableTiBarRequired(param.enableTiBar);
        mRouteBriefQuerier.setTiBarLength(param.tiBarLength);
        mRouteBriefQuerier.enableCongestionLengthRequired(param.enableCongestionLength);
        mRouteBriefQuerier.enableEtaRequired(param.enableEta);
        mRouteBriefQuerier.enableTrafficLightCountRequired(param.enableTrafficLightCount);

        mRouteBriefQuerier.setStartPosition(start.entryPoint);
        mRouteBriefQuerier.setEndPosition(dest.entryPoint);
        mRouteBriefQuerier.startRequest();
    }

    /**
     * 基本路线请求请求成功
     *
     * @param routeBrief 路线信息
     */
    @Override
    public void onRouteBriefRequestSucceeded(RouteBriefQuerier.RouteBrief routeBrief) {
        // Relays the querier's result to every listener, walking a copy so listeners may
        // unregister during the call.
        if (mineNaviListenerList == null || mineNaviListenerList.size() <= 0) {
            return;
        }

        List<MineNaviListener> listeners = new ArrayList<MineNaviListener>(mineNaviListenerList);
        int size = listeners.size();

        for (int i = 0; i < size; i++) {
            MineNaviListener mineNaviListener = listeners.get(i);
            mineNaviListener.onRouteBriefRequestSucceeded(routeBrief);
        }
    }

    /**
     * 基本路线请求失败
     *
     * @param errorCode errorCode
     * @param desc      errorDesc
     */
    @Override
    public void onRouteBriefRequestFailed(int errorCode, String desc) {
        if (mineNaviListenerList == null || mineNaviListenerList.size() <= 0) {
            return;
        }

        List<MineNaviListener> listeners = new ArrayList<MineNaviListener>(mineNaviListenerList);
        int size = listeners.size();

        for (int i = 0; i < size; i++) {
            MineNaviListener mineNaviListener = listeners.get(i);
            mineNaviListener.onRouteBriefRequestFailed(errorCode, desc);
        }
    }

    /**
     * 基本路线请求被取消
     */
    @Override
    public void onRouteBriefRequestCancelled() {
        if (mineNaviListenerList == null || mineNaviListenerList.size() <= 0) {
            return;
        }

        List<MineNaviListener> listeners = new ArrayList<MineNaviListener>(mineNaviListenerList);
        int size = listeners.size();

        for (int i = 0; i < size; i++) {
            MineNaviListener mineNaviListener = listeners.get(i);
            mineNaviListener.onRouteBriefRequestCancelled();
        }
    }

    /**
     * Equivalent to calculateDriveRoute without filling in points: the plan must already hold its
     * destinations. In debug builds every destination is logged first.
     */
    public void startRoute(RoutePlan preference, int method) {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG,"[startRoute] method = " + method + ", startOrientation = " + preference.getOrigionOrientation());
                int size = preference.getDestinationNum();
                for (int i = 0; i < size; i++) {
                    PoiFavorite poiFavorite = preference.getDestination(i);
                    Logger.d(TAG, "[startRoute] destination " + i + ": " + poiFavorite.toString());
                }
            }

            if (preference.getTransportationType() == 2) {
                setRouteUrlBase(BaseUrl.TruckUrl);
            } else {
                preference.setTransportationType(0);
                //服务器类型是CRP
                if (preference.getRouteServerType() == 0) {
                    setRouteUrlBase(BaseUrl.CrpRouteingUrl);
                } else {
                    setRouteUrlBase(BaseUrl.RouteingUrl);
                }
            }
            this.routePlan = preference;
            startRoutingTime = System.currentTimeMillis();
            nativeStartRoute(preference.getRoutePlan(), method,preference.getRouteServerType());
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[startRoute] -> Uninitialized!");
            }
        }
    }

    /**
     * Submits a reroute for the plan. It does not enforce the main thread, change the routing URL
     * or reset startRoutingTime.
     */
    public void startReroute(RoutePlan preference) {
        if (mInited) {
            this.routePlan = preference;
            nativeStartReroute(preference.getRoutePlan());
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[startReroute] -> Uninitialized!");
            }
        }
    }

    public void cancelRouting() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[cancelRouteing]");
            }

            nativeCancelRouting();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[cancelRouting] -> Uninitialized!");
            }
        }
    }

    public boolean isRouting() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            boolean isRouting = nativeIsRouting();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[isRouting] -> " + isRouting);
            }

            return isRouting;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isRouting] -> Uninitialized!");
            }
            return false;
        }
    }

    public RoutePlan getPlan() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[getPlan]");
            }

            return nativeGetPlan();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getPlan] -> Uninitialized!");
            }

            return null;
        }
    }

    public RoutePlan getReroutePlan() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[getReroutePlan]");
            }

            return nativeGetReroutePlan();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getReroutePlan] -> Uninitialized!");
            }

            return null;
        }
    }

    /**
     * The native call always returns an object; a handle of 0 in it means no route, which is
     * turned into null here.
     */
    public RouteBase getNaviPath() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            RouteBase rb = nativeGetRoute();

            if (rb.getRouteBase() == 0) {
                rb = null;

                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[getRoute] -> routebase is null");
                }

                return rb;
            }

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[getRoute]");
            }

            return rb;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getRoute] -> Uninitialized!");
            }

            return null;
        }
    }

    /**
     * mRouteBase, the native take and mIsInNavi change together under NativeEnv.SyncObject.
     * Business points cached for this route are then applied. If its fetch has not finished, the
     * list stays empty until onPostExecute applies them.
     */
    public void takeRoute(RouteBase route) {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[takeRoute] " + route);
            }

            synchronized (NativeEnv.SyncObject) {
                mRouteBase = route;
                nativeTakeRoute(route.getRouteBase());
                mIsInNavi = true;
            }
            useBusinessPoints(route);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[takeRoute] -> Uninitialized!");
            }
        }
    }

    /**
     * Same as takeRoute except mIsInNavi is left unchanged, so mGpsListener keeps treating the
     * session as not navigating.
     */
    public void takeRouteQuietly(RouteBase route) {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[takeRouteQuietly] " + route);
            }

            synchronized (NativeEnv.SyncObject) {
                mRouteBase = route;
                nativeTakeRouteQuietly(route.getRouteBase());
            }
            useBusinessPoints(route);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[takeRouteQuietly] -> Uninitialized!");
            }
        }
    }

    /**
     * Resets the navigation flag and sends state 0 (INITIAL) afterwards. mRouteBase stays set, so
     * the ADAS builders still describe the removed route.
     */
    public void removeRoute() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[removeRoute]");
            }

            synchronized (NativeEnv.SyncObject) {
                nativeRemoveRoute();
                mIsInNavi = false;
                navigatingState = 0;
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[removeRoute] -> Uninitialized!");
            }
        }
    }

    public void pauseNavi() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[pauseNavi]");
            }

            nativePauseNavi();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[pauseNavi] -> Uninitialized!");
            }
        }
    }

    public void resumeNavi() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[resumeNavi]");
            }

            nativeResumeNavi();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[resumeNavi] -> Uninitialized!");
            }
        }
    }

    public boolean isNaviPaused() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            boolean paused = nativeIsNaviPaused();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[isNaviPaused] -> paused = " + paused);
            }

            return paused;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isNaviPaused] -> Uninitialized!");
            }

            return false;
        }
    }

    /**
     * Passes 0 as the plan handle, the same as canResumeNavigation(null).
     */
    public boolean canResumeNavigation() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            boolean canResume = nativeCanResumeNavigation(0);

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[canResumeNavigation] -> canResume = " + canResume);
            }

            return canResume;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[canResumeNavigation] -> Uninitialized!");
            }

            return false;
        }
    }

    public boolean canResumeNavigation(RoutePlan preference) {
        if (mInited) {
            NativeEnv.enforceMainThread();

            boolean canResume = false;
            if (preference == null) {
                canResume = nativeCanResumeNavigation(0);
            } else {
                canResume = nativeCanResumeNavigation(preference.getRoutePlan());
            }

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[canResumeNavigation] -> canResume = " + canResume);
            }

            return canResume;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[canResumeNavigation] -> Uninitialized!");
            }

            return false;
        }
    }

    public void resumeNavigation() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[resumeNavigation]");
            }

            nativeResumeNavigation();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[resumeNavigation] -> Uninitialized!");
            }
        }
    }

    /**
     * Reads the static flag directly, with no initialization check.
     */
    public boolean isInNavi() {
        return mIsInNavi;
    }

    /**
     * Held under NativeEnv.SyncObject like the other calls that change which route is active.
     */
    public void startSimulation() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[startSimulation]");
            }

            synchronized (NativeEnv.SyncObject) {
                nativeStartSimulation();
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[startSimulation] -> Uninitialized!");
            }
        }
    }

    public void endSimulation() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[endSimulation]");
            }

            synchronized (NativeEnv.SyncObject) {
                nativeEndSimulation();
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[endSimulation] -> Uninitialized!");
            }
        }
    }

    public void pauseSimulation() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[pauseSimulation]");
            }

            nativePauseSimulation();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[pauseSimulation] -> Uninitialized!");
            }
        }
    }

    public void resumeSimulation() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[resumeSimulation]");
            }

            nativeResumeSimulation();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[resumeSimulation] -> Uninitialized!");
            }
        }
    }

    public boolean isInSimulation() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            boolean isInSimulation = nativeIsInSimulation();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[isInSimulation]");
            }

            return isInSimulation;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isInSimulation] -> Uninitialized!");
            }

            return false;
        }
    }

    public boolean isSimulationPaused() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            boolean isPaused = nativeIsSimulationPaused();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[isSimulationPaused]");
            }

            return isPaused;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isSimulationPaused] -> Uninitialized!");
            }

            return false;
        }
    }

    public void setEmulatorNaviSpeed(float speed) {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[setSimulationSpeed] -> speed = " + speed);
            }

            nativeSetSimulationSpeed(speed);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setSimulationSpeed] -> Uninitialized!");
            }
        }
    }

    public float getSimulationSpeed() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            float speed = nativeGetSimulationSpeed();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[getSimulationSpeed] -> speed = " + speed);
            }

            return speed;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getSimulationSpeed] -> Uninitialized!");
            }

            return 0;
        }
    }

    public void enableRepeatSimulation(boolean enable) {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[enableRepeatSimulation] -> enable = " + enable);
            }

            nativeEnableRepeatSimulation(enable);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[enableRepeatSimulation] -> Uninitialized!");
            }
        }
    }

    public boolean isRepeatSimulationEnabled() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            boolean enable = nativeIsRepeatSimulationEnabled();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[isRepeatSimulationEnabled] -> enable = " + enable);
            }

            return enable;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isRepeatSimulationEnabled] -> Uninitialized!");
            }

            return false;
        }
    }

    /**
     * 尝试捕捉segments
     *
     * @param pos Point
     * @param ori 角度
     * @return true, 捕获成功
     */
    public boolean tryGrabSegments(Point pos, short ori) {
        // Matches a position and heading against road segments under the native lock. In debug
        // builds the outcome is logged.
        if (mInited) {
            NativeEnv.enforceMainThread();

            boolean succ = false;

            synchronized (NativeEnv.SyncObject) {
                succ = nativeTryGrabSegments(pos.x, pos.y, ori);
            }

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[tryGrabSegments] -> pos is " + pos.toString() + ", ori = " + ori + ", grab success " + succ);
            }

            return succ;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[tryGrabSegments] -> Uninitialized!");
            }

            return false;
        }
    }

    /**
     * The native result carries a valid flag. An invalid grab is returned as null, so callers need
     * check only for null.
     */
    public SegmentGrabInfo grabSegment(Point pos, short ori) {
        if (mInited) {
            NativeEnv.enforceMainThread();

            SegmentGrabInfo segmentGrabInfo = null;

            synchronized (NativeEnv.SyncObject) {
                segmentGrabInfo = nativeGrabSegment(pos.x, pos.y, ori);
            }

            return segmentGrabInfo.valid == true ? segmentGrabInfo : null;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[grabSegment] -> Uninitialized!");
            }

            return null;
        }
    }

    /**
     * Called by the drive and walk calculation methods before each native start. It does nothing
     * before init.
     */
    private void setRouteUrlBase(String url) {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setRouteUrlBase] -> url = " + url);
            }

            nativeSetRouteUrlBase(url);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setRouteUrlBase] -> Uninitialized!");
            }
        }
    }

    /**
     * No initialization check; the native call runs even before init.
     */
    protected String getRouteUrlBase() {
        return nativeGetRouteUrlBase();
    }

    protected void setEnrouteTiUrlBase(String url) {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setEnrouteTiUrlBase] -> url = " + url);
            }

            nativeSetEnrouteTiUrlBase(url);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setEnrouteTiUrlBase] -> Uninitialized!");
            }
        }
    }

    /**
     * Unlike most setters, it does not enforce the main thread, but it does take the native lock.
     */
    public void enableSound(boolean enabled) {
        if (mInited) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[enableSound] -> enabled = " + enabled);
            }

            synchronized (NativeEnv.SyncObject) {
                nativeEnableSound(enabled);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[enableSound] -> Uninitialized!");
            }
        }
    }

    public boolean isSoundEnabled() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            boolean enabled = nativeIsSoundEnabled();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[isSoundEnabled] -> enabled = " + enabled);
            }

            return enabled;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isSoundEnabled] -> Uninitialized!");
            }

            return false;
        }
    }

    /**
     * Each call starts its task on a new cached thread pool, so a collection of three routes runs
     * three requests at once.
     */
    private void getBusinessDataFormNet(RouteBase routeBase) {
        if (routeBase == null) {
            return;
        }
        BusinessPointAsyncTask mBusinessPointAsyncTask = new BusinessPointAsyncTask();
        mBusinessPointAsyncTask.routeBase = routeBase;
        mBusinessPointAsyncTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
    }

    /**
     * Fetches the business points along one route and files them under that route's native handle
     * when done.
     */
    private class BusinessPointAsyncTask extends AsyncTask<String, Void, Boolean> {

        RouteBase routeBase;
        String linkIds = "";
        List<BusinessPoint> points = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the request. The vendor ids [11, 22, 33] become
            // "11,22,33", and an empty route gives an empty string.
            long[] ids = routeBase.getVendorIds();
            int length = ids.length;
            for (int i = 0; i < length; i++) {
                if (i == length - 1) {
                    linkIds += ids[i];
                } else {
                    linkIds += ids[i] + ",";
                }
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean isSuc = false;
            String url = mBusinessPointUrl +
                    "?linkids=" + linkIds;
            String response = null;
            response = OkHttp3Utils.getOkHttpString(url);
            // Success needs only a non-empty response that parses to a JSON object. A non-zero
            // status still returns true with no points, so an empty list is stored for the route.
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = JsonUtil.getJSONObject(response);
                if (jsonObject != null) {
                    int errCode = JsonUtil.getInt(jsonObject, "status");
                    if (errCode == 0) {
                        JSONArray array = JsonUtil.getJSONArray(jsonObject, "result");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = null;
                                try {
                                    object = array.getJSONObject(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (object != null) {
                                    long linkId = Long.parseLong(JsonUtil.getString(object, "linkid"));
                                    JSONArray array1 = JsonUtil.getJSONArray(object, "points");
                                    if (array1 != null) {
                                        for (int j = 0; j < array1.length(); j++) {
                                            JSONObject object1 = null;
                                            try {
                                                object1 = array1.getJSONObject(j);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            String cid = JsonUtil.getString(object1, "cid");
                                            if (!TextUtils.isEmpty(cid)) {
                                                BusinessPoint businessPoint = new BusinessPoint();
                                                businessPoint.linkId = linkId;
                                                businessPoint.cid = Long.parseLong(cid);
                                                String type = JsonUtil.getString(object1, "type");
                                                businessPoint.type = type;
                                                String location = JsonUtil.getString(object1, "location");
                                                // The location string holds longitude first and
                                                // latitude second, separated by a comma.
                                                String[] lonAndLats = location.split(",");
                                                Double lat = Double.parseDouble(lonAndLats[1]);
                                                Double lon = Double.parseDouble(lonAndLats[0]);
                                                businessPoint.point = Tools.latLngToPoint(new LatLng(lat, lon));
                                                String userData = JsonUtil.getString(object1, "userdata");
                                                if (!TextUtils.isEmpty(userData)) {
                                                    businessPoint.userData = userData;
                                                }
                                                // Points are kept in this task's own list, apart
                                                // from the points of other routes.
                                                points.add(businessPoint);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    isSuc = true;
                }
            }
            return isSuc;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Results are always cached by route handle, but they are applied only when the route
            // is still mRouteBase. Results for alternatives wait until takeRoute or
            // takeRouteQuietly picks that route.
            if (result) {
                mRouteBusinessPoints.put(routeBase.getRouteBase(), points);
                if (mRouteBase != null && mRouteBase.getRouteBase() == routeBase.getRouteBase()) {
                    useBusinessPoints(mRouteBase);
                }
            }
        }
    }

    /**
     * Clears the active list first, so a null route, or one without cached points, leaves it empty
     * rather than holding another route's points.
     */
    private void useBusinessPoints(RouteBase routeBase) {
        mBusinessPointList.clear();
        List<BusinessPoint> points = routeBase == null ? null : mRouteBusinessPoints.get(routeBase.getRouteBase());
        if (points != null) {
            mBusinessPointList.addAll(points);
            buildBusinessData(routeBase);
        }
    }

    //计算到起点的距离
    private void buildBusinessData(RouteBase routeBase) {
        if (routeBase == null) {
            return;
        }
        for (BusinessPoint businessPoint : mBusinessPointList) {
            int segmentCount = routeBase.getSegmentNumber();
            int targetIndex = -1;
            for (int i = 0; i < segmentCount; ++i) {
                long vendorId = businessPoint.linkId;
                if (vendorId == routeBase.getVendorId(i)) {
                    targetIndex = i;
                }
            }
            if (targetIndex >= 0) {
                Point[] srcPoints = routeBase.getSegmentFinePoints(targetIndex);
                int distance = 0;

                LatLng point = Tools.pointToLatLng(businessPoint.point);
                int length = srcPoints.length;
                LatLng[] desPoints = new LatLng[length];
                for (int i = 0; i < length; i++) {
                    desPoints[i] = Tools.pointToLatLng(srcPoints[i]);
                }
                distance += CalculateUtil.computeFootPointDistance(point, desPoints);
                distance += routeBase.getSegmentStartDistance(targetIndex);
                businessPoint.distance = distance;
            }
        }
    }

    private void getBusDataFromNet(PoiFavorite start, PoiFavorite end, int policy) {
        BusDataAsyncTask mBusDataAsyncTask = new BusDataAsyncTask();
        mBusDataAsyncTask.start = start;
        mBusDataAsyncTask.end = end;
        mBusDataAsyncTask.policy = policy;
        mBusDataAsyncTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
    }

    /**
     * Queries bus routes between the display positions of two points and parses every route and
     * step into BusRoute objects.
     */
    private class BusDataAsyncTask extends AsyncTask<String, Void, Boolean> {

        PoiFavorite start;
        PoiFavorite end;
        int policy;
        List<BusRoute> busRoutes = new ArrayList<>();
        String msg;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean isSuc = false;
            LatLng startll = Tools.pointToLatLng(start.displayPos);
            LatLng endll = Tools.pointToLatLng(end.displayPos);
            // Coordinates go out as longitude,latitude, and the strategy is the caller's
            // preference number.
            String url = BaseUrl.RouteBusUrl +
                    "?origin=" + startll.longitude + "," + startll.latitude +
                    "&destination=" + endll.longitude + "," + endll.latitude +
                    "&strategy=" + policy;
            String response = null;
            response = OkHttp3Utils.getOkHttpString(url);
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = JsonUtil.getJSONObject(response);
                // A missing status reads as -1 and takes the error text from errmsg. Any other
                // non-zero status takes it from message. Status 0 with zero parsed routes fails
                // with the fixed no-result text. An empty response fails with msg left null.
                int errCode = JsonUtil.getInt(jsonObject, "status", -1);
                if (errCode == 0) {
                    jsonObject = JsonUtil.getJSONObject(jsonObject, "result");
                    JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "routes");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = null;
                        try {
                            object = jsonArray.getJSONObject(i);
                        } catch (Exception e) {
                        }
                        if (object != null) {
                            BusRoute busRoute = new BusRoute();
                            busRoute.distance = JsonUtil.getInt(object, "distance");
                            busRoute.duration = JsonUtil.getInt(object, "duration");
                            JSONArray steps = JsonUtil.getJSONArray(object, "steps");
                            List<BusRouteSteps> busRouteStepList = new ArrayList<>();
                            for (int j = 0; j < steps.length(); j++) {
                                JSONObject step = null;
                                try {
                                    step = steps.getJSONObject(j);
                                } catch (Exception e) {
                                }
                                BusRouteSteps busRouteSteps = new BusRouteSteps();
                                busRouteSteps.distance = JsonUtil.getInt(step, "distance");
                                busRouteSteps.duration = JsonUtil.getInt(step, "duration");
                                busRouteSteps.instructions = JsonUtil.getString(step, "instructions");
                                busRouteSteps.path = JsonUtil.getString(step, "path");
                                JSONObject jsonObjStartL = JsonUtil.getJSONObject(step, "start_location");
                                LatLonPoint startLatLonPoint = Tools.pointToLatLonPoint(Tools.latLngToPoint(
                                        JsonUtil.getDouble(jsonObjStartL, "lat"), JsonUtil.getDouble(jsonObjStartL, "lng")));
                                JSONObject jsonObjEndL = JsonUtil.getJSONObject(step, "end_location");
                                LatLonPoint endLatLonPoint = Tools.pointToLatLonPoint(Tools.latLngToPoint(
                                        JsonUtil.getDouble(jsonObjEndL, "lat"), JsonUtil.getDouble(jsonObjEndL, "lng")));
                                busRouteSteps.startLocation = startLatLonPoint;
                                busRouteSteps.endLocation = endLatLonPoint;
                                JSONObject vehicleJsonObj = JsonUtil.getJSONObject(step, "vehicle_info");
                                if (vehicleJsonObj != null) {
                                    busRouteSteps.type = JsonUtil.getInt(vehicleJsonObj, "type");
                                    JSONObject detailObj = JsonUtil.getJSONObject(vehicleJsonObj, "detail");
                                    if (detailObj != null) {
                                        JSONObject startInfoObj = JsonUtil.getJSONObject(detailObj, "start_info");
                                        BusStation startBusStation = new BusStation();
                                        startBusStation.name = JsonUtil.getString(startInfoObj, "start_name");
                                        JSONObject startLocObj = JsonUtil.getJSONObject(startInfoObj, "start_location");
                                        LatLonPoint startLatLonPointS = Tools.pointToLatLonPoint(Tools.latLngToPoint(
                                                JsonUtil.getDouble(startLocObj, "lat"), JsonUtil.getDouble(startLocObj, "lng")));
                                        startBusStation.location = startLatLonPointS;
                                        busRouteSteps.startInfo = startBusStation;

                                        JSONObject endInfoObj = JsonUtil.getJSONObject(detailObj, "end_info");
                                        BusStation endBusStation = new BusStation();
                                        endBusStation.name = JsonUtil.getString(endInfoObj, "end_name");
                                        JSONObject endLocObj = JsonUtil.getJSONObject(endInfoObj, "end_location");
                                        LatLonPoint endLatLonPointE = Tools.pointToLatLonPoint(Tools.latLngToPoint(
                                                JsonUtil.getDouble(endLocObj, "lat"), JsonUtil.getDouble(endLocObj, "lng")));
                                        endBusStation.location = endLatLonPointE;
                                        busRouteSteps.endInfo = endBusStation;

                                        JSONArray stopInfoArray = JsonUtil.getJSONArray(detailObj, "stop_info");
                                        if (stopInfoArray != null) {
                                            List<BusStation> busStations = new ArrayList<>();
                                            for (int k = 0; k < stopInfoArray.length(); k++) {
                                                JSONObject jsonObject1 = null;
                                                try {
                                                    jsonObject1 = stopInfoArray.getJSONObject(k);
                                                } catch (Exception e) {
                                                }
                                                BusStation busStation = new BusStation();
                                                busStation.name = JsonUtil.getString(jsonObject1, "stop_name");
                                                JSONObject stopLocObj = JsonUtil.getJSONObject(jsonObject1, "stop_location");
                                                LatLonPoint latLonPointS = Tools.pointToLatLonPoint(Tools.latLngToPoint(
                                                        JsonUtil.getDouble(stopLocObj, "lat"), JsonUtil.getDouble(stopLocObj, "lng")));
                                                busStation.location = latLonPointS;
                                                busStations.add(busStation);
                                            }
                                            busRouteSteps.stopInfo = busStations;
                                        }
                                        busRouteSteps.name = JsonUtil.getString(detailObj, "name");
                                        busRouteSteps.startTime = JsonUtil.getString(detailObj, "start_time");
                                        busRouteSteps.endTime = JsonUtil.getString(detailObj, "end_time");
                                    }
                                }
                                busRouteStepList.add(busRouteSteps);
                            }
                            busRoute.steps = busRouteStepList;
                            busRoutes.add(busRoute);
                        }
                    }
                    if (busRoutes.size() > 0) {
                        isSuc = true;
                    } else {
                        isSuc = false;
                        msg = "未查询到相关结果";
                    }
                } else if (errCode != -1) {
                    msg = JsonUtil.getString(jsonObject, "message");
                } else {
                    msg = JsonUtil.getString(jsonObject, "errmsg");
                }
            }
            return isSuc;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            endRoutingTime = System.currentTimeMillis();
            if (mineNaviListenerList == null || mineNaviListenerList.size() <= 0) {
                return;
            }
            MineNaviListener mineNaviListener;
            List<MineNaviListener> listeners = new ArrayList<MineNaviListener>(mineNaviListenerList);
            int size = listeners.size();
            for (int i = 0; i < size; i++) {
                mineNaviListener = listeners.get(i);
                if (mineNaviListener != null) {
                    if (result) {
                        navigatingState = 1;
                        mineNaviListener.onCalculateBusSuccess(busRoutes);
                    } else {
                        navigatingState = 5;
                        RouterErrorInfo info = new RouterErrorInfo(19, msg);
                        mineNaviListener.onCalculateRouteFailed(info);
                    }
                }
            }
        }
    }

    private void getVrpDataFromNet(PoiFavorite start, List<PoiFavorite> poiFavorites,RoutePlan routePlan) {
        VrpDataAsyncTask mVrpDataAsyncTask = new VrpDataAsyncTask();
        mVrpDataAsyncTask.start = start;
        mVrpDataAsyncTask.poiFavorites = poiFavorites;
        mVrpDataAsyncTask.routePlan = routePlan;
        mVrpDataAsyncTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
    }

    /**
     * Asks the multi-stop service to order the given stops and returns them as PoiFavorite objects
     * in the service's order.
     */
    private class VrpDataAsyncTask extends AsyncTask<String, Void, Boolean> {

        PoiFavorite start;
        List<PoiFavorite> poiFavorites;
        List<PoiFavorite> list = new ArrayList<>();
        String msg;
        RoutePlan routePlan;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean isSuc = false;
            LatLng startll = Tools.pointToLatLng(start.entryPoint);
            // Stops are joined as "lon1,lat1;lon2,lat2". Height, width and weight are added only
            // when positive, and the plate number only when non-empty.
            String url = BaseUrl.RouteVrpUrl +
                    "?origin=" + startll.longitude + "," + startll.latitude +
                    "&destinations=";
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            for (int i = 0; i < poiFavorites.size(); i++) {
                LatLng end = Tools.pointToLatLng(poiFavorites.get(i).entryPoint);
                sb.append(end.longitude + "," + end.latitude);
                if (i < poiFavorites.size() - 1) {
                    sb.append(";");
                }
            }

            sb.append("&return_to_origin=" + routePlan.getVrpServerType());
            if (routePlan.getVehicleInfo().height > 0){
                sb.append("&height=" + routePlan.getVehicleInfo().height);
            }
            if (routePlan.getVehicleInfo().width > 0){
                sb.append("&width=" + routePlan.getVehicleInfo().width);
            }
            if (routePlan.getVehicleInfo().weight > 0){
                sb.append("&weight=" + routePlan.getVehicleInfo().weight);
            }
            if (routePlan.getVehicleInfo().plateNumber !=null && !TextUtils.isEmpty(routePlan.getVehicleInfo().plateNumber)){
                sb.append("&plate_number=" + routePlan.getVehicleInfo().plateNumber);
            }

            String response = null;
            response = OkHttp3Utils.getOkHttpString(sb.toString());
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = JsonUtil.getJSONObject(response);
                int errCode = JsonUtil.getInt(jsonObject, "errorCode", -1);
                // This service signals success with errorCode 200, unlike the bus query, where
                // status 0 means success.
                if (errCode == 200) {
                    JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "sort_locations");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = null;
                        try {
                            object = jsonArray.getJSONObject(i);
                        } catch (Exception e) {
                        }
                        if (object != null) {
                            String location = JsonUtil.getString(object, "location");
                            String [] lonAndLats = location.split(",");
                            PoiFavorite poiFavorite = new PoiFavorite(Tools.latLngToPoint(Double.parseDouble(lonAndLats[1]),Double.parseDouble(lonAndLats[0])));
                            list.add(poiFavorite);
                        }
                    }
                    // Names are copied back only when a returned point's integer entryPoint equals
                    // an input point exactly. A returned point whose coordinates change in
                    // conversion keeps no name.
                    for (int i = 0; i < poiFavorites.size(); i++) {
                        for (int j = 0; j < list.size(); j++){
                            if (list.get(j).entryPoint.x == poiFavorites.get(i).entryPoint.x &&
                                    list.get(j).entryPoint.y == poiFavorites.get(i).entryPoint.y){
                                list.get(j).name = poiFavorites.get(i).name;
                                break;
                            }
                        }
                    }

                    if (list.size() > 0) {
                        isSuc = true;
                    } else {
                        isSuc = false;
                        msg = "未查询到相关结果";
                    }
                } else {
                    msg = JsonUtil.getString(jsonObject, "errorMessage");
                }
            }
            return isSuc;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (mineNaviListenerList == null || mineNaviListenerList.size() <= 0) {
                return;
            }
            MineNaviListener mineNaviListener;
            List<MineNaviListener> listeners = new ArrayList<MineNaviListener>(mineNaviListenerList);
            int size = listeners.size();
            for (int i = 0; i < size; i++) {
                mineNaviListener = listeners.get(i);
                if (mineNaviListener != null) {
                    if (result) {
                        mineNaviListener.onCalculateVrpSuccess(list);
                    } else {
                        RouterErrorInfo info = new RouterErrorInfo(20, msg);
                        mineNaviListener.onCalculateRouteFailed(info);
                    }
                }
            }
        }
    }

    /**
     * 设定自动挂节，已经不用了
     *
     * @param enabled
     */
    public void enableConditionalRestriction(boolean enabled) {
        // Kept for its signature; it only logs, and only when initialized.
        if (mInited) {
            Logger.d(4, TAG, "[enableConditionalRestriction] -> function is deprecated now.");
        }
    }

    private int getNaviType() {
        return mNaviType;
    }

    /**
     * Does nothing without a current route. GPS resumes native guidance, EMULATOR starts a
     * simulation, and the choice is recorded for stopNavi.
     */
    private void startNavi(int surface) {
        if (mInited) {
            if (getNaviPath() != null) {
                if (surface == NaviType.GPS) {
                    mNaviType = NaviType.GPS;
                    resumeNavi();
                }
                else if (surface == NaviType.EMULATOR) {
                    mNaviType = NaviType.EMULATOR;
                    startSimulation();
                }
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(NaviSession.TAG, "[startRoute] -> Uninitialized!");
            }
        }
    }

    /**
     * mNaviType is not reset, so a second stop repeats the same action.
     */
    private void stopNavi() {
        if (mInited) {
            if (mNaviType == NaviType.GPS) {
                pauseNavi();
            }
            else if (mNaviType == NaviType.EMULATOR) {
                endSimulation();
            }
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(NaviSession.TAG, "[startRoute] -> Uninitialized!");
            }
        }
    }

    private String getVersion() {
        return "1.0";
    }

    /**
     * Queues the text. When isFlush is set, playback is forced at once instead of waiting its
     * turn.
     */
    private void playTTS(String ttsPlay, boolean isFlush) {
        NaviSpeaker.enqueue(ttsPlay);
        if (isFlush) {
            NaviSpeaker.forcePlay();
        }
    }

    private boolean isTtsPlaying() {
        return NaviSpeaker.isPlaying();
    }

    private void setBroadcastMode(int mode) {
        NaviSpeaker.setGuidanceMode(mode);
    }

    private void setCarInfo(VehicleInfo carInfo) {
        mVehicleInfo = carInfo;
    }

    private void startGps() {
        if (mInited) {
            NativeEnv.enforceMainThread();
            GpsTracker.getInstance().enableGps(true);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[enableGps] -> Uninitialized!");
            }
        }
    }

    private void stopGps() {
        if (mInited) {
            NativeEnv.enforceMainThread();
            GpsTracker.getInstance().enableGps(false);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[enableGps] -> Uninitialized!");
            }
        }
    }

    private int getStepCounter() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            int step = nativeGetStepCounter();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[getStepCounter] -> current step = " + step);
            }

            return step;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getStepCounter] -> Uninitialized!");
            }

            return 0;
        }
    }

    private void setAvoidUTurnMode(int mode) {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[setAvoidUTurnMode] -> mode = " + mode);
            }

            nativeSetAvoidUTurnMode(mode);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setAvoidUTurnMode] -> Uninitialized!");
            }
        }
    }

    private String getErrorStr() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            String errStr = nativeGetErrorStr();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[getErrorStr] -> errStr = " + errStr);
            }

            return errStr;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getErrorStr] -> Uninitialized!");
            }

            return null;
        }
    }

    private boolean isPositionFixed() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            boolean fixed = nativeIsPositionFixed();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[isPositionFixed] -> fixed = " + fixed);
            }

            return fixed;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isPositionFixed] -> Uninitialized!");
            }

            return false;
        }
    }

    private NaviSessionData getNaviData() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[getNaviData]");
            }

            return nativeGetNaviData();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getNaviData] -> Uninitialized!");
            }

            return null;
        }
    }

    private void setSimulationInterval(int intervalMs) {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[setSimulationInterval] -> milliseconds = " + intervalMs);
            }

            nativeSetSimulationInterval(intervalMs);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setSimulationInterval] -> Uninitialized!");
            }
        }
    }

    /**
     * 是否开启离线电子眼数据
     * 在线的时候设置为false使得在线电子眼生效
     * 离线的时候设置为true使得离线电子眼生效
     * @param enable
     */
    private void enableOfflineCameraData(boolean enable) {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[disableOfflineCameraData]");
            }

            nativeEnableOfflineCameraData(enable);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[disableOfflineCameraData] -> Uninitialized!");
            }
        }
    }

    /**
     * Feeds an external fix straight into GpsTracker, without the bearing override or coordinate
     * conversion that mGpsListener applies.
     */
    private void setExtraGPSData (final MineLocation location)
    {
        if (mInited) {

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[onLocationChanged]");
            }

            GpsTracker.getInstance().putLocation(location);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[onLocationChanged] -> Uninitialized!");
            }
        }
    }

    private void onSatelliteStatusChanged (Iterable<GpsSatellite> satellites)
    {
        if (mInited) {

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[onSatelliteStatusChanged]");
            }
            GpsTracker.getInstance().putSatelliteStatus(satellites);

        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[onSatelliteStatusChanged] -> Uninitialized!");
            }
        }
    }

    /**
     * Same as the overload above, but takes the SDK's own satellite type instead of the
     * platform's.
     */
    private void onSatelliteStatusChanged (ArrayList<com.talrirex.minenavi.location.GpsSatellite> satellites) {
        if (mInited) {

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[onSatelliteStatusChanged]");
            }
            GpsTracker.getInstance().putSatelliteStatus(satellites);

        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[onSatelliteStatusChanged] -> Uninitialized!");
            }
        }
    }

    private void enableGps (boolean enable)
    {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[enableGps] -> enable = " + enable);
            }

            GpsTracker.getInstance().enableGps(enable);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[enableGps] -> Uninitialized!");
            }
        }
    }

    private boolean isGpsEnabled ()
    {
        if (mInited) {
            NativeEnv.enforceMainThread();

            boolean enable = GpsTracker.getInstance().isGpsEnabled();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[isGpsEnabled] -> enable = " + enable);
            }

            return enable;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isGpsEnabled] -> Uninitialized!");
            }

            return false;
        }
    }

    private void enableGpsSpeedZeroPolicy (boolean enable)
    {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[enableGpsSpeedZeroPolicy] -> enable = " + enable);
            }

            GpsTracker.getInstance().enableSpeedZeroPolicy(enable);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[enableGpsSpeedZeroPolicy] -> Uninitialized!");
            }
        }
    }

    private boolean isGpsSpeedZeroPolicyEnabled ()
    {
        if (mInited) {
            NativeEnv.enforceMainThread();

            boolean enable = GpsTracker.getInstance().isSpeedZeroPolicyEnabled();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[isGpsSpeedZeroPolicyEnabled] -> enable = " + enable);
            }

            return enable;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isGpsSpeedZeroPolicyEnabled] -> Uninitialized!");
            }

            return false;
        }
    }

    private void setSignalLostDelay (int delay)
    {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[setSignalLostDelay] -> delay = " + delay);
            }

            GpsTracker.getInstance().setSignalLostDelay(delay);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setSignalLostDelay] -> Uninitialized!");
            }
        }
    }

    private void useExperienceAccuracyForGps (boolean use)
    {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[useExperienceAccuracyForGps] -> use = " + use);
            }

            GpsTracker.getInstance().useExperienceAccuracy(use);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[useExperienceAccuracyForGps] -> Uninitialized!");
            }
        }
    }

    private boolean isUsingExperienceAccuracyForGps ()
    {
        if (mInited) {
            NativeEnv.enforceMainThread();

            boolean use = GpsTracker.getInstance().isUsingExperienceAccuracy();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[isUsingExperienceAccuracyForGps] -> use = " + use);
            }

            return use;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[useExperienceAccuracyForGps] -> Uninitialized!");
            }

            return false;
        }
    }

    private TTSRoleDescription[] TTSEnumRoles ()
    {
        if (mInited) {
            NativeEnv.enforceMainThread();

            TTSRoleDescription[] result = TTSManager.enumTTSRoles();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[TTSEnumRoles] -> result size = " + result.length);
            }

            return result;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[TTSEnumRoles] -> Uninitialized!");
            }
            return null;
        }
    }

    private TTSRoleDescription TTSGetRole ()
    {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[TTSGetRole]");
            }

            return TTSManager.getRole();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[TTSGetRole] -> Uninitialized!");
            }

            return null;
        }
    }

    private void enableVanGuide (boolean enabled)
    {
        if (mInited) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[enableVanGuide] enabled?" + enabled);
            }

            nativeEnableVanGuide(enabled);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[enableVanGuide] -> Uninitialized!");
            }
        }
    }

    /**
     * Returns false before init, and in that case does not call the native layer.
     */
    private boolean isVanGuideEnabled ()
    {
        boolean isEnabled = false;

        if (mInited) {
            isEnabled = nativeIsVanGuideEnabled();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[isVanGuideEnabled]" + isEnabled);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isVanGuideEnabled] -> Uninitialized!");
            }
        }

        return isEnabled;
    }

    private void initHadLogic(){
        if (mInited){
            if (MineNaviConfig.DEBUG) {
                Logger.d(4,TAG,"[hadLogicSharedInstance]");
            }
            nativeInitHadLogic();
        }else{
            if (MineNaviConfig.DEBUG){
                Logger.e(TAG,"[hadLogicSharedInstance] -> Uninitialized!");
            }
        }
    }

    private void TTSSetRole (TTSRoleDescription role)
    {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[TTSSetRole]");
            }

            TTSManager.setRole(role);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[TTSSetRole] -> Uninitialized!");
            }
        }
    }

    private void TTSResetRole ()
    {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[TTSResetRole]");
            }

            TTSManager.resetRole();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[TTSResetRole] -> Uninitialized!");
            }
        }
    }

    private void TTSSetDelayedDuration (long beforeTTSPlay, long afterTTSPlay)
    {
        if (mInited) {
            TTSManager.setDelayedDurationBeforePlayTTS(beforeTTSPlay);
            TTSManager.setDelayedDurationAfterPlayTTS(afterTTSPlay);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[TTSSetDelayedDuration] -> Uninitialized!");
            }
        }
    }

    private void addEventHandler(EventHandler eventHandler) {
        mEventHandlers.add(eventHandler);
    }

    private void removeEventHandler(EventHandler eventHandler) {
        mEventHandlers.remove(eventHandler);
    }

    private void applyRoutePreference(int initalizePreference) {
        if (mInited) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[applyRoutePreference] routePreference = " + initalizePreference);
            }

            nativeApplyRoutePreference(initalizePreference);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[applyRoutePreference] -> Uninitialized!");
            }
        }
    }

    /**
     * Does nothing before init, so the native layer never receives a delegate set earlier.
     */
    private void setDelegate(NaviSessionDelegate delegate) {
        if (mInited) {
            nativeSetDelegate(delegate);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setDelegate] -> Uninitialized!");
            }
        }
    }

    private String sdPathPbData() {
        if (mInited) {
            return nativeSdPathPbData();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[sdPathPbData] -> Uninitialized!");
            }

            return "";
        }
    }

    /**
     * Converts the given route's native path data using its handle. Returns false before init.
     */
    private boolean convertSDPathToPb(RouteBase routeBase) {
        if (mInited) {
            return nativeConvertSDPathToPb(routeBase.getRouteBase());
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[convertSDPathToPb] -> Uninitialized!");
            }
        }
        return false;
    }

    /**
     * Static, so it can be registered in init before the instance is fully set up. The provider is
     * matched by substring on its name. GPS fixes are always forwarded, while network and cell
     * fixes are forwarded only when no GPS fix arrived in the last 20 seconds.
     */
    private static final MineLocationListener mGpsListener = new MineLocationListener() {

        @Override
        public void onLocationChanged(MineLocation location) {
            boolean isGps = location.getProvider().contains(LocationManager.GPS_PROVIDER);
            boolean isNetwork = location.getProvider().contains(LocationManager.NETWORK_PROVIDER);
            boolean isCell = location.getProvider().contains("cell");

            // Outside navigation, a slow GPS fix takes its bearing from the orientation sensor
            // whenever the sensor angle is valid. During navigation the fix keeps its own bearing.
            if (isGps) {
                //在导航中，定位点以导航返回的直行角度为主
                if (!mIsInNavi) {
                    //低速时使用方向传感器的角度
                    if (location.getSpeed() < 1.388889F && OrientationSensor.getInstance().isAngleValid()) {
                        location.setBearing(OrientationSensor.getInstance().getCurAngle());
                    }
                }

                // GCJ02 coordinates are scaled by 100000 and truncated to integers, passed through
                // decryptPoint, and written back as degrees. A longitude of 116.397128 becomes
                // 11639712 before conversion, so digits past the fifth decimal are lost.
                if (location.getCoordType() == CoordType.GCJ02) {
                    Point tempPoint = new Point((int) (location.getLongitude() * 100000), (int) (location.getLatitude() * 100000));
                    Point tempPoint84 = MineNaviUtil.decryptPoint(tempPoint);
                    LatLng latLng = Tools.pointToLatLng(tempPoint84);
                    location.setLatitude(latLng.latitude);
                    location.setLongitude(latLng.longitude);
                }

                GpsTracker.getInstance().putLocation(location);

                if (isGps) {
                    mLocatedByGpsTime = System.currentTimeMillis();
                }

            } else if (isNetwork || isCell) {
                // 收到GPS定位后20秒内忽略网络和基站定位，防止地图"乱跳"
                long currentTimeMs = System.currentTimeMillis();
                // With a GPS fix at time t, a network fix at t+15 s is dropped and one at t+25 s
                // is accepted. Accepted network and cell fixes always take the sensor bearing when
                // it is valid, whatever the speed or navigation state.
                if ((currentTimeMs - mLocatedByGpsTime) > 20 * 1000) {
                    if (OrientationSensor.getInstance().isAngleValid()) {
                        location.setBearing(OrientationSensor.getInstance().getCurAngle());
                    }

                    if (location.getCoordType() == CoordType.GCJ02) {
                        Point tempPoint = new Point((int) (location.getLongitude() * 100000), (int) (location.getLatitude() * 100000));
                        Point tempPoint84 = MineNaviUtil.decryptPoint(tempPoint);
                        LatLng latLng = Tools.pointToLatLng(tempPoint84);
                        location.setLatitude(latLng.latitude);
                        location.setLongitude(latLng.longitude);
                    }

                    GpsTracker.getInstance().putLocation(location);
                }
            }
        }

        @Override
        public void onSimLocationChanged(MineLocation location) {
            if (location.getCoordType() == CoordType.GCJ02) {
                Point tempPoint = new Point((int) (location.getLongitude() * 100000), (int) (location.getLatitude() * 100000));
                Point tempPoint84 = MineNaviUtil.decryptPoint(tempPoint);
                LatLng latLng = Tools.pointToLatLng(tempPoint84);
                location.setLatitude(latLng.latitude);
                location.setLongitude(latLng.longitude);
            }

            GpsTracker.getInstance().putLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "onProviderDisabled!");
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "onProviderEnabled!");
            }
        }

        // Only logs status changes, for the GPS, network and SDK providers.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER)
                    || provider.equalsIgnoreCase(LocationManager.NETWORK_PROVIDER) || provider.equalsIgnoreCase("minenavigps")) {
                switch (status) {
                    case LocationProvider.OUT_OF_SERVICE:
                        if (MineNaviConfig.DEBUG) {
                            Logger.w(1, TAG, "Out of service!");
                        }
                        break;

                    case LocationProvider.TEMPORARILY_UNAVAILABLE:
                        if (MineNaviConfig.DEBUG) {
                            Logger.w(1, TAG, "Temporarily unavailable!");
                        }
                        break;

                    case LocationProvider.AVAILABLE:
                        if (MineNaviConfig.DEBUG) {
                            Logger.w(1, TAG, "Available!");
                        }
                        break;

                    default:
                        break;

                }
            }
        }
    };

    /**
     * Forwards progress and traffic-bar updates to every listener. It indexes the live list rather
     * than a copy.
     */
    private NaviProgressMonitor.NaviProgressUpdatedListener mNaviProgressUpdatedListener
            = new NaviProgressMonitor.NaviProgressUpdatedListener()
    {
        @Override
        public void onDataUpdated(NaviProgressData naviProgressData) {
            for (int i = 0; i < mineNaviListenerList.size(); i++) {
                MineNaviListener listener = mineNaviListenerList.get(i);

                if (listener != null) {
                    listener.onDataUpdated(naviProgressData);
                }
            }
        }

        @Override
        public void onTiBarUpdated(final TmcSections tmcSections) {
            for (int i = 0; i < mineNaviListenerList.size(); i++) {
                MineNaviListener listener = mineNaviListenerList.get(i);

                if (listener != null) {
                    listener.onTiBarUpdated(tmcSections);
                }
            }
        }
    };

    /**
     * Forwards guidance text and distance changes from the current GuidanceTextGenerator to every
     * listener.
     */
    private GuidanceTextGenerator.GuidanceTextGeneratorChangedListener mGuidanceTextGeneratorChangedListener
            = new GuidanceTextGenerator.GuidanceTextGeneratorChangedListener()
    {
        @Override
        public void onTextChanged(GuidanceText guidanceText) {
            for (int i = 0; i < mineNaviListenerList.size(); i++) {
                MineNaviListener listener = mineNaviListenerList.get(i);

                if (listener != null) {
                    listener.onTextChanged(guidanceText);
                }
            }
        }

        public void onDistanceChanged(int distance) {
            for (int i = 0; i < mineNaviListenerList.size(); i++) {
                MineNaviListener listener = mineNaviListenerList.get(i);

                if (listener != null) {
                    listener.onDistanceChanged(distance);
                }
            }
        }
    };

    // 限行图标点击回调，转发给外部监听
    private OnMapRegulationIconClickedInnerListener mOnMapRegulationIconClickedInnerListener = new OnMapRegulationIconClickedInnerListener() {
        @Override
        public void onMapRegulationIconClicked() {
            for (int i = 0; i < mOnMapRegulationIconClickedListeners.size(); i++) {
                if (mOnMapRegulationIconClickedListeners.get(i) != null) {
                    mOnMapRegulationIconClickedListeners.get(i).onMapRegulationIconClicked();
                }
            }
        }
    };

    /**
     * 添加限行监听
     *
     * @param listener OnMapRegulationIconClickedListener
     */
    public void addOnRegulationIconClickListener(OnMapRegulationIconClickedListener listener) {
        // Null is ignored, but duplicates are kept, and each copy is called on every click.
        if (listener != null) {
            mOnMapRegulationIconClickedListeners.add(listener);
        }
    }

    /**
     * 移除限行监听
     *
     * @param listener OnMapRegulationIconClickedListener
     */
    public void removeOnRegulationIconClickListener(OnMapRegulationIconClickedListener listener) {
        if (listener != null) {
            mOnMapRegulationIconClickedListeners.remove(listener);
        }
    }

    /**
     * 检测权限
     *
     * @param context
     * @param permission
     */
    private static boolean checkPermission(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Registers the inner event handler, the regulation listener and the data holder with the
     * native layer, together with the reroute, auto-remove, voice, GPS debug and ETA logging
     * options.
     */
    private static native void nativeInit(EventHandler naviSessionEventHandler,
                                          OnMapRegulationIconClickedInnerListener onMapRegulationIconClickedInnerListener, NaviDataHolder dataHolder,
                                          boolean autoRerouting, boolean autoRemoveRoute, boolean voiceFeedback, boolean debugGPSMode, boolean enableEtaLog);

    private static native void nativeCleanup();

    private static native void nativeEnableModule(int moduleFeature, boolean enable);

    private static native boolean nativeIsModuleEnabled(int moduleFeature);

    private static native void nativeSetDataPreference(int dataPreference);

    private static native int nativeGetDataPreference();

    private static native void nativeStartRoute(long plan, int method,int routeType);

    private static native void nativeStartReroute(long plan);

    private static native void nativeStartRouteWithJson(long plan, String json);
    private static native void nativeCancelRouting();

    private static native RouteBase nativeGetRoute();

    private static native RoutePlan nativeGetPlan();

    private static native RoutePlan nativeGetReroutePlan();

    private static native void nativeTakeRoute(long routeBase);

    private static native void nativeTakeRouteQuietly(long routeBase);

    private static native void nativeRemoveRoute();

    private static native boolean nativeIsRouting();

    private static native int nativeGetStepCounter();

    private static native boolean nativeCanResumeNavigation(long routeBase);

    private static native void nativeResumeNavigation();

    private static native void nativeSetAvoidUTurnMode(int mode);

    private static native String nativeGetErrorStr();

    private static native boolean nativeIsPositionFixed();

    private static native NaviSessionData nativeGetNaviData();

    private static native void nativeStartSimulation();

    private static native void nativeEndSimulation();

    private static native boolean nativeIsInSimulation();

    private static native void nativePauseSimulation();

    private static native void nativeResumeSimulation();

    private static native boolean nativeIsSimulationPaused();

    private static native void nativeSetSimulationSpeed(float speed);

    private static native float nativeGetSimulationSpeed();

    private static native void nativeEnableRepeatSimulation(boolean enable);

    private static native boolean nativeIsRepeatSimulationEnabled();

    private static native void nativeSetSimulationInterval(int intervalMs);

    private static native void nativePauseNavi();

    private static native void nativeResumeNavi();

    private static native boolean nativeIsNaviPaused();

    private static native boolean nativeTryGrabSegments(int x, int y, short orientation);

    private static native SegmentGrabInfo nativeGrabSegment(int x, int y, short orientation);

    private static native void nativeSetRouteUrlBase(String url);

    private static native String nativeGetRouteUrlBase();

    private static native void nativeSetEnrouteTiUrlBase(String url);

    private static native void nativeEnableSound(boolean enabled);

    private static native boolean nativeIsSoundEnabled();

    private static native void nativeEnableOfflineCameraData(boolean enabled);

    private static native void nativeEnableVanGuide(boolean enabled);

    private static native boolean nativeIsVanGuideEnabled();

    private static native void nativeApplyRoutePreference(int routePreference);

    private static native RestrictionInfo[] nativeGetVehicleRestriction();

    private static native void nativeInitHadLogic();

    private static native void nativeSetDelegate(NaviSessionDelegate delegate);

    private static native String nativeSdPathPbData();

    private static native boolean nativeConvertSDPathToPb(long routeBase);

    private native void nativeSetRestrictionBrowserState(String url);

    private native void nativeSetEnrouteRestrictionState(String url);

    private native void nativePreSetAroundSearch(boolean isPreSearch);

    private native void nativeSetVehicleInfo(
            float height, float width, float length,
            int weignt, int payload, int axelWeight, int axelCount, int purpose, boolean hasPassport,
            int seaNum, int truckLoadType, int truckType, int truckFunction, int energyType,
            int emissionStandard, String plateNumber, int plateColor, boolean temporaryPlate, boolean valid);

    private native SAllRestrictInfo nativeGetAllRestrictInfo();

    private native void nativeRecoverClickedStrictPic();

    /**
     * 是否开启前方多路口播报
     * @param maxDirDistance 0 不开启多路口
     *                       > 0 开启多路口
     */
    private native void nativeSetMaxDirDistance(int maxDirDistance);

    /**
     * No initialization check. init calls it once mInited is set, with the default regulation URL.
     */
    public void setRegulationRestrictionUrl(String url) {
        nativeSetRestrictionBrowserState(url);
    }

    public void setEnrouteRestrictionUrl(String url) {
        if (mInited) {
            nativeSetEnrouteRestrictionState(url);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setEnrouteRestrictionUrl] -> Uninitialized!");
            }
        }
    }

    public void preSetAroundSearch(boolean isPreSearch) {
        if (mInited) {
            nativePreSetAroundSearch(isPreSearch);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[preSetAroundSearch] -> Uninitialized!");
            }
        }
    }

    /**
     * 设置算路所需车辆信息
     * @param vehicleInfo 车辆信息
     */
    public void setVehicleInfo(VehicleInfo vehicleInfo) {
        // A null vehicle sends all-zero values with the last argument false. A real vehicle sends
        // its fields with that argument true. The vehicle's seatNum fills the seat parameter.
        if (mInited) {
            if (vehicleInfo == null) {
                nativeSetVehicleInfo(
                        0, 0, 0,
                        0, 0, 0, 0, 0, false,
                        0, 0, 0, 0, 0,
                        0, "", 0, false, false);
                return;
            }
            nativeSetVehicleInfo(
                    vehicleInfo.height, vehicleInfo.width, vehicleInfo.length,
                    vehicleInfo.weight, vehicleInfo.payload, vehicleInfo.axelWeight, vehicleInfo.axelCount, vehicleInfo.purpose, vehicleInfo.hasPassport,
                    vehicleInfo.seatNum, vehicleInfo.truckLoadType, vehicleInfo.truckType, vehicleInfo.truckFunction, vehicleInfo.energyType,
                    vehicleInfo.emissionStandard, vehicleInfo.plateNumber, vehicleInfo.plateColor, vehicleInfo.isTemporaryPlate, true);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setVehicleInfoTo] -> Uninitialized!");
            }
        }
    }

    /**
     * 获取所有限行的区域数据
     * 用于限行图标展示
     *
     * @return SAllRestrictInfo
     */
    public SAllRestrictInfo getAllRestrictInfo() {
        if (mInited) {
            return nativeGetAllRestrictInfo();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getAllRestrictInfo] -> Uninitialized!");
            }
            return null;
        }
    }

    /**
     * 往回复原被点击的气泡图片
     */
    public void recoverClickedStrictPic() {
        if (mInited) {
            nativeRecoverClickedStrictPic();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[recoverClickedStrictPic] -> Uninitialized!");
            }
        }
    }

    /**
     * 设置前方多路口播报或禁用多路口播报
     * @param maxDirDistance 0 不开启多路口
     *                       > 0 开启多路口
     */
    public void setMaxDirDistance(int maxDirDistance) {
        // Zero disables multi-junction announcements and a positive value enables them, per the
        // native method's own note.
        if (mInited) {
            nativeSetMaxDirDistance(maxDirDistance);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setMaxDirDistance] -> Uninitialized!");
            }
        }
    }

    public int getAheadDistance() {
        return aheadDistance;
    }

    /**
     * Not validated. A window beyond the route end is clamped to the route length and the last
     * segment when the local message is built.
     */
    public void setAheadDistance(int aheadDistance) {
        this.aheadDistance = aheadDistance;
    }

    public int getBehindDistance() {
        return behindDistance;
    }

    public void setBehindDistance(int behindDistance) {
        this.behindDistance = behindDistance;
    }

    /**
     * Builds a stand-alone navigation-state message. The header length is fixed at 4, unlike the
     * global and local messages, which use their payload size. Values outside 0 to 6 keep the
     * ERROR default.
     */
    public byte[] getSDStateProtoData() {
        SDPathToADAS.SDHeader sdHeader = SDPathToADAS.SDHeader.newBuilder().setLength(4).setTimeStamp(System.currentTimeMillis()).setMsgCounter(msgCounter).build();
        SDPathToADAS.SDStat.NavigatingState navigatingState = SDPathToADAS.SDStat.NavigatingState.ERROR;
        switch (this.navigatingState) {
            case 0:
                navigatingState = SDPathToADAS.SDStat.NavigatingState.INITIAL;
                break;
            case 1:
                navigatingState = SDPathToADAS.SDStat.NavigatingState.NOT_ENABLE;
                break;
            case 2:
                navigatingState = SDPathToADAS.SDStat.NavigatingState.NAVIGATING;
                break;
            case 3:
                navigatingState = SDPathToADAS.SDStat.NavigatingState.REPLANNING_FOR_YAWING;
                break;
            case 4:
                navigatingState = SDPathToADAS.SDStat.NavigatingState.REPLANNING_FAILED;
                break;
            case 5:
                navigatingState = SDPathToADAS.SDStat.NavigatingState.TEMPORARILY_NOT_AVAILABLE;
                break;
            case 6:
                navigatingState = SDPathToADAS.SDStat.NavigatingState.ERROR;
                break;
            default:
                break;
        }
        SDPathToADAS.SDStat sdStat = SDPathToADAS.SDStat.newBuilder().setNavigatingState(navigatingState).setSdHeader(sdHeader).build();
        msgCounter++;
        byte[] b = sdStat.toByteArray();
        sdStat = null;
        sdHeader = null;
        return b;
    }

    /**
     * Builds the ADAS road record for one segment of mRouteBase. The sign of the vendor id gives
     * direction: positive keeps the shape points in order, and zero or negative reverses them. The
     * record's id is the absolute value.
     */
    private SDPathToADAS.Road createRoad(int index) {
        if (mRouteBase == null) {
            Log.e(TAG, "RouteBase is null");
            return null;
        }
        int segId = (int) mRouteBase.getVendorId(index);
        SegmentAttributes attributes = mRouteBase.getSegmentAttributes(index);
        Point[] segmentPoint3d = mRouteBase.getSegmentFinePoints(index);
        List<SDPathToADAS.Vector3d> pointsList = new ArrayList<>();
        //车辆方向是顺向，按形状点原顺序
        if (segId > 0) {
            for (int i = 0; i < segmentPoint3d.length; i++) {
                Point point2d = segmentPoint3d[i];
                LatLng latLng = Tools.pointToLatLng(point2d);
                SDPathToADAS.Vector3d vector3d = SDPathToADAS.Vector3d.newBuilder().setX(latLng.longitude).setY(latLng.latitude).setZ(0.0d).build();
                pointsList.add(vector3d);
                vector3d = null;
            }
        }
        //车辆方向是逆向，按形状点倒序
        else {
            for (int i = segmentPoint3d.length - 1; i >= 0; i--) {
                Point point2d = segmentPoint3d[i];
                LatLng latLng = Tools.pointToLatLng(point2d);
                SDPathToADAS.Vector3d vector3d = SDPathToADAS.Vector3d.newBuilder().setX(latLng.longitude).setY(latLng.latitude).setZ(0.0d).build();
                pointsList.add(vector3d);
                vector3d = null;
            }
        }
        int laneSize = attributes.laneInfoNum;
        SDPathToADAS.Road.RoadClass roadClass = SDPathToADAS.Road.RoadClass.UNKNOWN;
        int proiority = attributes.priority;
        // Priorities 0 to 4 and 6 map to named classes; 5 and any other value stay UNKNOWN.
        switch (proiority) {
            case 0:
                roadClass = SDPathToADAS.Road.RoadClass.FREEWAY;
                break;
            case 1:
                roadClass = SDPathToADAS.Road.RoadClass.CITY_SPEEDWAY;
                break;
            case 2:
                roadClass = SDPathToADAS.Road.RoadClass.NATIONAL_ROAD;
                break;
            case 3:
                roadClass = SDPathToADAS.Road.RoadClass.PROVINCE_ROAD;
                break;
            case 4:
                roadClass = SDPathToADAS.Road.RoadClass.COUNTY_ROAD;
                break;
            case 6:
                roadClass = SDPathToADAS.Road.RoadClass.RURAL_ROAD;
                break;
            default:
                break;
        }
        SDPathToADAS.Road.RoadType roadType = SDPathToADAS.Road.RoadType.ROADTYPE_UNKNOWN;
        int usageFlag = attributes.usageFlag;
        // The first flag that matches, in this order, sets the type. A segment with both the
        // 0x0002 and 0x8000 bits is reported as COMMON, not TUNNEL. TOLL_STATION is used only when
        // no earlier test matched.
        if ((usageFlag & 0x0002) > 0) {
            roadType = SDPathToADAS.Road.RoadType.COMMON;
        } else if ((usageFlag & 0x8000) > 0) {
            roadType = SDPathToADAS.Road.RoadType.TUNNEL;
        } else if ((usageFlag & 0x0800) > 0) {
            roadType = SDPathToADAS.Road.RoadType.RAMP;
        } else if ((usageFlag & 0x0100) > 0) {
            roadType = SDPathToADAS.Road.RoadType.BRIDGE;
        } else if ((usageFlag & 0x0400) > 0) {
            roadType = SDPathToADAS.Road.RoadType.AUXILIARY_ROAD;
        } else if (attributes.elevated) {
            roadType = SDPathToADAS.Road.RoadType.ELEVATED_ROAD;
        } else if ((usageFlag & 0x0001) > 0) {
            roadType = SDPathToADAS.Road.RoadType.ROUNDABOUT_ISLAND;
        } else if ((usageFlag & 0x0080) > 0) {
            roadType = SDPathToADAS.Road.RoadType.SERVICE_AREA;
        } else if (!attributes.tollFree) {
            roadType = SDPathToADAS.Road.RoadType.TOLL_STATION;
        }
        int trafficState = mRouteBase.getSegmentTmc(index);
        SDPathToADAS.Road.TrafficState state = SDPathToADAS.Road.TrafficState.TRAFFICSTATE_UNKNOW;
        switch (trafficState) {
            case 0:
                state = SDPathToADAS.Road.TrafficState.TRAFFICSTATE_UNKNOW;
                break;
            case 1:
                state = SDPathToADAS.Road.TrafficState.LIGHT;
                break;
            case 2:
                state = SDPathToADAS.Road.TrafficState.MEDIUM;
                break;
            case 3:
                state = SDPathToADAS.Road.TrafficState.HEAVY;
                break;
            case 4:
                state = SDPathToADAS.Road.TrafficState.SEVERE;
                break;
            default:
                break;
        }
        float heightLimit = 0f;
        int weightlimit = 0;
        RestrictionInfo info = mRouteBase.getRestrictionInfo(index);
        if (info != null) {
            heightLimit = info.height;
            weightlimit = info.weight;
        }
        // The minimum is the maximum capped at 60: a limit of 80 gives 60 and a limit of 40 gives
        // 40.
        int maxSpeedLimit = mRouteBase.getSegmentSpeedLimit(index);
        int minSpeedLimit = 0;
        if (maxSpeedLimit > 60) {
            minSpeedLimit = 60;
        } else {
            minSpeedLimit = maxSpeedLimit;
        }
        //前驱道路和后继道路
        List<Integer> precessor = new ArrayList<>();
        List<Integer> successor = new ArrayList<>();
        mRouteBase.getSegmentNumber();

        int slopeNum = 0;
        int curvatureNum = 0;
        RouteBase.AdasPoint[] roadAdasPoints = mRouteBase.getSegmentAdasPoints(index);
        List<SDPathToADAS.RoadSlope> slopeList = new ArrayList<>();
        List<SDPathToADAS.RoadCurvature> curvatureList = new ArrayList<>();
        // n ADAS points give n-1 slope ranges and n-1 curvature ranges, each running from one
        // point's distance to the next. A slope of 3 degrees is sent as tan(3°), about 0.0524. A
        // curvature of 2500 is sent as 0.0025 after dividing by one million.
        if (roadAdasPoints != null) {
            for (int j = 0; j < roadAdasPoints.length - 1; j++) {
                RouteBase.AdasPoint adasPoint = roadAdasPoints[j];
                RouteBase.AdasPoint adasPoint1 = roadAdasPoints[j+1];
                SDPathToADAS.RoadSlope slope = SDPathToADAS.RoadSlope.newBuilder().setS(adasPoint.distance)
                        .setE(adasPoint1.distance).setSlope(Math.tan(Math.toRadians(adasPoint.slope))).build();
                slopeList.add(slope);
                slope = null;
            }
            slopeNum = slopeList.size();
            for (int j = 0; j < roadAdasPoints.length - 1; j++) {
                RouteBase.AdasPoint adasPoint = roadAdasPoints[j];
                RouteBase.AdasPoint adasPoint1 = roadAdasPoints[j+1];
                SDPathToADAS.RoadCurvature roadCurvature = SDPathToADAS.RoadCurvature.newBuilder().setS(adasPoint.distance).setE(adasPoint1.distance)
                        .setCurvature(adasPoint.curvature / 1e6).build();
                curvatureList.add(roadCurvature);
                roadCurvature = null;
            }
            curvatureNum = curvatureList.size();
        }
        SDPathToADAS.Road road = SDPathToADAS.Road.newBuilder().setRoadId(segId > 0 ? segId : -segId).setPointsNum(pointsList.size())
                .addAllPoints(pointsList).setLaneSize(laneSize).setRoadClass(roadClass).setRoadType(roadType).
                        setTrafficState(state).setLength(attributes.length).setWeightLimit(weightlimit).setHeightLimit(heightLimit)
                .setMaxSpeedLimit(maxSpeedLimit).setMinSpeedLimit(minSpeedLimit).setPrecessorRoadsNum(precessor.size()).
                addAllPrecessorRoads(precessor).setSuccessorRoadsNum(successor.size()).addAllSuccessorRoads(successor)
                .setSlopeNum(slopeNum).addAllSlope(slopeList).setCurvatureNum(curvatureNum).addAllCurvature(curvatureList)
                .addAllLaneBoundaryType(new ArrayList<>()).setLaneBoundaryTypeNum(0)
                .addAllLandMarks(new ArrayList<>()).setLandMarksNum(0).build();
        return road;
    }

    /**
     * Needs both the current route and the last plan; otherwise it returns null. The start is
     * destination 0 and the end is the last destination. Via points are destinations 1 to n-2, and
     * they are added only when the plan reports at least one way point.
     */
    public byte[] getSDPathToAdasGlobalProtoData() {
        if (mRouteBase == null || routePlan == null) {
            return null;
        }
        int destinationNum = routePlan.getDestinationNum();
        PoiFavorite startPoiFavorite = routePlan.getDestination(0);
        Point startPoint = startPoiFavorite.entryPoint;
        PoiFavorite endPoiFavorite = routePlan.getDestination(destinationNum - 1);
        Point endPoint = endPoiFavorite.entryPoint;
        LatLng startLatLng = Tools.pointToLatLng(startPoint);
        LatLng endLatLng = Tools.pointToLatLng(endPoint);
        SDPathToADAS.Vector3d startPoint3d = SDPathToADAS.Vector3d.newBuilder().setX(startLatLng.longitude).
                setY(startLatLng.latitude).setZ(0).build();
        SDPathToADAS.Vector3d endPoint3d = SDPathToADAS.Vector3d.newBuilder().setX(endLatLng.longitude).
                setY(endLatLng.latitude).setZ(0).build();
        int startRoadId = (int) mRouteBase.getVendorId(0);
        // The end road id is the vendor id of the last segment of mRouteBase.
        int endRoadId = (int) mRouteBase.getVendorId(mRouteBase.getSegmentNumber() - 1);
        int passingPointsNum = routePlan.getWayPointNumber();
        List<SDPathToADAS.Vector3d> vector3dList = new ArrayList<>();
        if (passingPointsNum > 0) {
            for (int i = 1; i < destinationNum - 1; i++) {
                PoiFavorite poiFavorite = routePlan.getDestination(i);
                Point point = poiFavorite.entryPoint;
                LatLng latLng = Tools.pointToLatLng(point);
                SDPathToADAS.Vector3d vector3d = SDPathToADAS.Vector3d.newBuilder().setX(latLng.longitude).
                        setY(latLng.latitude).setZ(0).build();
                vector3dList.add(vector3d);
                vector3d = null;
            }
        }
        List<SDPathToADAS.Road> roadList = new ArrayList<>();
        // Every segment of the route is converted, and the sorted id list repeats the same ids as
        // absolute values, in route order.
        int roadNum = mRouteBase.getSegmentNumber();
        for (int i = 0; i < roadNum; i++) {
            SDPathToADAS.Road road = createRoad(i);
            roadList.add(road);
            road = null;
        }
        List<Integer> roadIds = new ArrayList<>();
        for (int i = 0; i < roadNum; i++) {
            //取ADAS_ID，负值表示逆向行驶、正值表示顺向行驶
            int segId = (int) mRouteBase.getVendorId(i);
            roadIds.add(segId > 0 ? segId : -segId);
        }
        // Milliseconds between the last routing start and completion, truncated to int. It is
        // stale or negative when the route being described came from a later calculation that has
        // not completed.
        int time = (int) (endRoutingTime - startRoutingTime);
        SDPathToADAS.GlobalRouteMsg globalRouteMsg = SDPathToADAS.GlobalRouteMsg.newBuilder().setStartPoint(startPoint3d)
                .setEndPoint(endPoint3d).setStartRoadId(startRoadId > 0 ? startRoadId : -startRoadId).setEndRoadId(endRoadId > 0 ? endRoadId : -endRoadId)
                .setPassingPointsNum(passingPointsNum).addAllPassingPoints(vector3dList).setRoadInfosNum(roadNum).addAllRoadInfos(roadList)
                .addAllSortRoadIds(roadIds).setSortRoadIdsNum(roadIds.size()).setTime(time).build();
        byte[] globalRouteMsgByteArray = globalRouteMsg.toByteArray();
        // The header length is the byte size of the inner route message. The outer message wraps
        // both header and body.
        SDPathToADAS.SDHeader sdHeader = SDPathToADAS.SDHeader.newBuilder().setLength(globalRouteMsgByteArray.length).setTimeStamp(System.currentTimeMillis()).setMsgCounter(msgCounter).build();
        SDPathToADAS.SDPathToADAS_Global sdPathToADAS = SDPathToADAS.SDPathToADAS_Global.newBuilder().setSdHeader(sdHeader).setGlobalRoutingMsg(globalRouteMsg).build();
        msgCounter++;
        byte[] b = sdPathToADAS.toByteArray();
        sdPathToADAS = null;
        sdHeader = null;
        globalRouteMsg = null;
        startPoint3d = null;
        endPoint3d = null;
        return b;
    }

    /**
     * Describes the neighbourhood of the car on mRouteBase. It returns null before the first
     * tracking payload or while the car is on no segment (index -1).
     */
    public byte[] getSDPathToAdasLocalProtoData() {
        if (mRouteBase == null || mNaviSessionData == null) {
            return null;
        }
        int carPosX = mNaviSessionData.travelledDistance;
        int currentRoadIndex = mNaviSessionData.currentSegmentIndex;
        if (currentRoadIndex == -1) {
            return null;
        }
        int currentRoadId = (int) mRouteBase.getVendorId(currentRoadIndex);
        // With travelled 5000, ahead 2000, behind 300 and route length 6500, the top distance 7000
        // is clamped to 6500 and the bottom distance is 4700. The segments covering 4700 to 6500
        // are included.
        int topCarPosX = carPosX + aheadDistance;
        int length = mRouteBase.getLength();
        topCarPosX = topCarPosX > length ? length : topCarPosX;
        int topRoadIndex = mRouteBase.getSegmentIndexByDistance(topCarPosX);
        int bottomCarPosX = carPosX - behindDistance;
        int bottomRoadIndex = mRouteBase.getSegmentIndexByDistance(bottomCarPosX);
        int roadNum = mRouteBase.getSegmentNumber();
        List<SDPathToADAS.Road> localRoadList = new ArrayList<>();
        topRoadIndex = (topRoadIndex >= roadNum) ? roadNum - 1 : topRoadIndex; //处理aheadDistance > length情况，索引越界防控
        for (int i = bottomRoadIndex; i <= topRoadIndex; i++) {
            SDPathToADAS.Road road = createRoad(i);
            if (road != null) {
                localRoadList.add(road);
            }
        }
        //分合流
        ForkPoint[] forkPoints = mRouteBase.getForkPoints();
        List<SDPathToADAS.RoadLinkInfo> roadLinkInfoList = new ArrayList<>();
        if (forkPoints != null && forkPoints.length > 0) {
            for (int i = 0; i < forkPoints.length; i++) {
                ForkPoint forkPoint = forkPoints[i];
                int forkPointCarPosX = forkPoint.distance - carPosX;
                if (forkPointCarPosX > 0 && forkPointCarPosX < aheadDistance) {
                    Point point2d = forkPoint.point;
                    int type = forkPoint.type;
                    SDPathToADAS.RoadLinkInfo.RoadLinkType linkType = SDPathToADAS.RoadLinkInfo.RoadLinkType.UNKNOWN;
                    switch (type) {
                        case 0:
                            linkType = SDPathToADAS.RoadLinkInfo.RoadLinkType.UNKNOWN;
                            break;
                        case 1:
                            linkType = SDPathToADAS.RoadLinkInfo.RoadLinkType.SPLIT;
                            break;
                        case 2:
                            linkType = SDPathToADAS.RoadLinkInfo.RoadLinkType.MERGE;
                            break;
                        default:
                            break;
                    }
                    LatLng latLng = Tools.pointToLatLng(point2d);
                    SDPathToADAS.Vector3d vector3d = SDPathToADAS.Vector3d.newBuilder().setX(latLng.longitude).
                            setY(latLng.latitude).setZ(0).build();
                    SDPathToADAS.RoadLinkInfo roadLinkInfo = SDPathToADAS.RoadLinkInfo.newBuilder().setDistance(forkPointCarPosX).setPoint(vector3d).setType(linkType).build();
                    roadLinkInfoList.add(roadLinkInfo);
                    roadLinkInfo = null;
                    vector3d = null;
                }
            }
        }
        //路况信息
        List<SDPathToADAS.TrafficStateType> trafficStateTypeList = new ArrayList<>();
        // At most one traffic event per segment in the window. Segments without one are skipped,
        // and unlisted types, such as 1, are sent as NORMAL. The distance is relative to the car
        // and is negative for events behind it.
        for (int i = bottomRoadIndex; i <= topRoadIndex; i++) {
            EnrouteTrafficEvent enrouteTrafficEvent = mRouteBase.getTrafficEventAtIndex(i);
            SDPathToADAS.TrafficStateType.StateType stateType = SDPathToADAS.TrafficStateType.StateType.NORMAL;
            if (enrouteTrafficEvent == null) {
                continue;
            }
            int type = enrouteTrafficEvent.type;
            switch (type) {
                case 0:
                    stateType = SDPathToADAS.TrafficStateType.StateType.NORMAL;
                    break;
                case 2:
                    stateType = SDPathToADAS.TrafficStateType.StateType.ROAD_CONGESTION;
                    break;
                case 3:
                    stateType = SDPathToADAS.TrafficStateType.StateType.TRAFFIC_ACCIDENT;
                    break;
                case 4:
                    stateType = SDPathToADAS.TrafficStateType.StateType.CONSTRUCTION;
                    break;
                default:
                    break;
            }
            SDPathToADAS.TrafficStateType trafficStateType = SDPathToADAS.TrafficStateType.newBuilder().setType(stateType).setDistance(enrouteTrafficEvent.distanceFromStart - carPosX).build();
            trafficStateTypeList.add(trafficStateType);
            trafficStateType = null;
        }
        //天气
        SDPathToADAS.SDLocalMapMsg.WeatherStateType weatherStateType = SDPathToADAS.SDLocalMapMsg.WeatherStateType.UNKNOWN;
        if (weatherCode == 0) {
            weatherStateType = SDPathToADAS.SDLocalMapMsg.WeatherStateType.SUNNY;
        } else if (weatherCode == 1 || weatherCode == 2) {
            weatherStateType = SDPathToADAS.SDLocalMapMsg.WeatherStateType.CLOUDY;
        } else if (weatherCode == 3 || weatherCode == 4 || weatherCode == 6
                || weatherCode == 7 || weatherCode == 8 || weatherCode == 9
                || weatherCode == 10 || weatherCode == 11 || weatherCode == 12
                || weatherCode == 19 || weatherCode == 21 || weatherCode == 22
                || weatherCode == 23 || weatherCode == 24 || weatherCode == 25
                || weatherCode == 97) {
            weatherStateType = SDPathToADAS.SDLocalMapMsg.WeatherStateType.RAINY;
        } else if (weatherCode == 13 || weatherCode == 14 || weatherCode == 15
                || weatherCode == 16 || weatherCode == 17 || weatherCode == 26
                || weatherCode == 27 || weatherCode == 28 || weatherCode == 98) {
            weatherStateType = SDPathToADAS.SDLocalMapMsg.WeatherStateType.SNOWY;
        }
        //正常算路还是备选算路
        boolean isCosePlan = !RouteExplorer.getInstance().isEnable();
        //ADAS 静态信息
        List<SDPathToADAS.TurnInfo> turnInfoList = new ArrayList<>();
        // Only maneuvers at least 0 and less than aheadDistance ahead are sent. Turn types not
        // listed keep the STRAIGHT default.
        int maneuverCount = mRouteBase.getManeuverCount();
        for (int i = 0; i < maneuverCount; i ++) {
            Maneuver maneuver = mRouteBase.getManeuverAtIndex(i);
            if (maneuver == null) {
                continue;
            }
            int turnInfoCarPos = maneuver.distance - carPosX;
            if (turnInfoCarPos < 0 || turnInfoCarPos >= aheadDistance) {
                continue;
            }
            Point turnInfoPoint = maneuver.pos;
            LatLng latLng = Tools.pointToLatLng(turnInfoPoint);
            SDPathToADAS.Vector3d vector3d = SDPathToADAS.Vector3d.newBuilder().setX(latLng.longitude).
                    setY(latLng.latitude).setZ(0).build();
            SDPathToADAS.TurnInfo.TurnType type = SDPathToADAS.TurnInfo.TurnType.STRAIGHT;
            int turnTypeNavi = maneuver.turnType;
            switch (turnTypeNavi) {
                case 1:
                case 4:
                case 5:
                case 10:
                case 11:
                case 8:
                case 9:
                    type = SDPathToADAS.TurnInfo.TurnType.STRAIGHT;
                    break;
                case 2:
                case 12:
                case 13:
                    type = SDPathToADAS.TurnInfo.TurnType.LEFT_TURN;
                    break;
                case 3:
                case 14:
                case 15:
                    type = SDPathToADAS.TurnInfo.TurnType.RIGHT_TURN;
                    break;
                case 16:
                case 6:
                case 7:
                    type = SDPathToADAS.TurnInfo.TurnType.U_TURN;
                    break;
                default:
                    break;
            }
            SDPathToADAS.TurnInfo turnInfo = SDPathToADAS.TurnInfo.newBuilder().setDistance(turnInfoCarPos)
                    .setPoint(vector3d).setType(type).build();
            turnInfoList.add(turnInfo);
            turnInfo = null;
            vector3d = null;
        }
        //建议车道
        List<Integer> laneSuggest = new ArrayList<>();
        // Lane suggestions come only from the stored first maneuver, when it lies ahead and on the
        // current segment. With four lanes where lanes 1 and 2 are marked shouldUse, the list is
        // [1, 2].
        if (mManeuver != null) {
            LaneModel laneModel = mManeuver.laneModel;
            int maneuverCarPosX = mManeuver.distance - carPosX;
            int maneuverRoadIndex = mRouteBase.getSegmentIndexByDistance(mManeuver.distance);
            if (laneModel != null && maneuverCarPosX > 0 && maneuverRoadIndex == currentRoadIndex) {
                LaneUsage[] laneUsages = laneModel.lanes;
                for (int j = 0; j < laneModel.laneNumber; j++) {
                    LaneUsage laneUsage = laneUsages[j];
                    if (laneUsage.shouldUse) {
                        laneSuggest.add(j);
                    }
                }
            }
        }
        SDPathToADAS.LaneChangeSuggestion laneChangeSuggestion = SDPathToADAS.LaneChangeSuggestion.newBuilder().addAllLaneSuggests(laneSuggest).setLaneSuggestsNum(laneSuggest.size()).build();
        // The path id and the conditional speed limit are always 0, and the fork-point list is
        // empty; fork data travels in the road links instead.
        SDPathToADAS.SDLocalMapMsg sdLocalMapMsg = SDPathToADAS.SDLocalMapMsg.newBuilder().setCurrentPathId(0).setCurrentRoadId(currentRoadId > 0 ? currentRoadId : -currentRoadId).addAllRoads(localRoadList)
                .setRoadsNum(localRoadList.size()).addAllForkPoints(new ArrayList<>()).setForkPointsNum(0)
                .addAllTrafficStateTypes(trafficStateTypeList).setTrafficStateTypesNum(trafficStateTypeList.size())
                .setWeatherStateType(weatherStateType).setConditionalSpeedLimit(0).setIsCosePlan(isCosePlan)
                .setSuggestion(laneChangeSuggestion).addAllRoadLinks(roadLinkInfoList).setRoadLinksNum(roadLinkInfoList.size())
                .addAllTurns(turnInfoList).setTurnsNum(turnInfoList.size()).build();
        byte[] sdLocalMapMsgByteArray = sdLocalMapMsg.toByteArray();
        SDPathToADAS.SDHeader sdHeader = SDPathToADAS.SDHeader.newBuilder().setLength(sdLocalMapMsgByteArray.length).setTimeStamp(System.currentTimeMillis()).setMsgCounter(msgCounter).build();
        SDPathToADAS.SDPathToADAS_Local sdPathToADAS = SDPathToADAS.SDPathToADAS_Local.newBuilder().setSdHeader(sdHeader).setSdLocalMapMsg(sdLocalMapMsg).build();
        msgCounter++;
        byte[] b = sdPathToADAS.toByteArray();
        sdPathToADAS = null;
        sdHeader = null;
        sdLocalMapMsg = null;
        laneChangeSuggestion = null;
        return b;
    }

    /**
     * init always creates the debugger and only cleanup removes it, so this is true whenever the
     * session is initialized.
     */
    public boolean GPSIsInDebugMode() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            boolean isInDebug = mGpsDebugger != null;

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[GPSIsInDebugMode] -> " + isInDebug);
            }

            return isInDebug;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[GPSIsInDebugMode] -> Uninitialized!");
            }

            return false;
        }
    }

    /**
     * Returns false before init. Otherwise it returns the debugger's own load result.
     */
    public boolean GPSDebuggerLoad(String filename) {
        if (mInited) {
            NativeEnv.enforceMainThread();

            boolean isSuccess = false;

            if (mGpsDebugger != null) {
                isSuccess = mGpsDebugger.load(filename);
            }

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[GPSDebuggerLoad] -> filename = " + filename + ", load " + isSuccess);
            }

            return isSuccess;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[GPSIsInDebugMode] -> Uninitialized!");
            }

            return false;
        }
    }

    public void GPSDebuggerPause() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[GPSDebuggerPause]");
            }

            if (mGpsDebugger != null) {
                mGpsDebugger.pause();
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[GPSDebuggerPause] -> Uninitialized!");
            }
        }
    }

    public void GPSDebuggerStop() {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[GPSDebuggerStop]");
            }

            if (mGpsDebugger != null) {
                mGpsDebugger.stop();
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[GPSDebuggerStop] -> Uninitialized!");
            }
        }
    }

    public void GPSDebuggerSetSpeed(int speed) {
        if (mInited) {
            NativeEnv.enforceMainThread();

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[GPSDebuggerSetSpeed] -> speed = " + speed);
            }

            if (mGpsDebugger != null) {
                mGpsDebugger.setSpeed(speed);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[GPSDebuggerSetSpeed] -> Uninitialized!");
            }
        }
    }

    /**
     * Static, so it works without getInstance, but it still depends on the static mInited set by
     * init.
     */
    public static RestrictionInfo[] getVehicleRestrictions() {
        if (mInited) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[getVehicleRestrictions]");
            }

            return nativeGetVehicleRestriction();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getVehicleRestrictions] -> Uninitialized!");
            }

            return null;
        }
    }
}
