/*
 * Answers reverse geocoding requests, turning a coordinate into an address that is reported
 * through OnGeocodeSearchListener. When the network is active and offline mode is not forced,
 * getFromLocationAsyn hands the query to an online AsyncTask. Otherwise it starts a search in a
 * native object, whose result arrives through the InternalEventHandler built in the constructor
 * and is converted there into a RegeocodeResult. Each instance owns one native handle, recorded in
 * a static map shared by all instances, and cleanup, finalize and cleanupAllInternalHandles
 * destroy a handle only after removing it from that map. The forward geocoding entry point
 * getFromLocationNameAsyn has an empty body.
 */
package com.talrirex.minenavi.poiquery;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.PoiItem;
import com.talrirex.minenavi.mapdal.WmrObject;
import com.talrirex.minenavi.mapdal.WorldManager;
import com.talrirex.minenavi.util.Tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GeocodeSearch class提供经纬度坐标到地址描述的查询接口（逆地理编码）。
 * <p><strong>逆地理编码</strong>:
 * 逆地理编码是将经纬度即位置信息点通过查询其地址数据库得到对应的地址信息。</p>
 * <p><strong>使用GeocodeSearch</strong></p>
 * <p>1、通过构造函数生成实例并设置查询监听。 </p>
 * <p>2、逆地理编码使用GeocodeSearch#getFromLocationAsyn(RegeocodeQuery)发起请求；</p>
 * <p>3、在查询监听的{@link OnGeocodeSearchListener#onRegeocodeSearched(RegeocodeResult, int)}回调方法中获取查询返回结果。</p>
 */
public class GeocodeSearch {

    private static final String TAG = "[GeocodeSearch]";

    /**
     * Differs from InternalEventHandler only in also receiving the GeocodeSearch instance. The
     * handler actually passed to nativeAlloc is an InternalEventHandler.
     */
    protected interface EventHandler {
        /**
         * 获取反向地理编码结果时的回调函数
         *
         * @param obj   GeocodeSearch对象指针
         * @param event 事件类别
         * @param info  附加信息
         */
        void onReverseGeoRequest(GeocodeSearch obj, int event, Object info);
    }

    /**
     * Event kinds delivered to onReverseGeoRequest. The constructor's handler acts only on
     * succeeded and failed, and silently ignores none, started and canceled.
     */
    protected class Event {
        public static final int none = 0;
        /**
         * 开始检索
         */
        public static final int started = 1;

        /**
         * 检索结束成功
         */
        public static final int succeeded = 2;

        /**
         * 检索结束失败
         */
        public static final int failed = 3;

        /**
         * 检索取消
         */
        public static final int canceled = 4;
    }

    /**
     * Returns the handle of a new native object, with 0 meaning none was created. Every wrapper
     * below checks for 0 before passing the handle on.
     */
    private native static long nativeAlloc(InternalEventHandler handler);

    private native static void nativeSetDataPreference(long ptr, int preference);

    private native static int nativeGetDataPreference(long ptr);

    private native static void nativeStart(long ptr, int x, int y);

    private native static void nativeCancel(long ptr);

    private native static void nativeSetHostUrl(long ptr, String url);

    private native static String nativeGetHostUrl(long ptr);

    private native static void nativeSetFilters(long ptr, String filters, boolean isExclude);

    private native static void nativeDestory(long ptr);

    private native static void nativeSetAccountKey(long ptr, String key);

    private native static String nativeGetAccountKey(long ptr);

    /**
     * The keys are the handles that are still alive, and the Integer values are always 0, so only
     * membership matters. A ConcurrentHashMap lets cleanupAllInternalHandles remove entries while
     * iterating, and lets finalize, which runs on the finalizer thread, remove entries alongside
     * other threads.
     */
    private static class SingletonHolder {
        static ConcurrentHashMap<Long, Integer> mInternalHandleMap = new ConcurrentHashMap<>();
    }

    /**
     * 0 means there is no native object, either because allocation returned 0 or because cleanup
     * or finalize has already run.
     */
    private long mHandle = 0;
    private Context mContext = null;
    private Object mUserData = null;

    private InternalEventHandler mInternalEventHandler = null;

    /**
     * Set by each successful native result and returned by getResult; null before the first
     * success and after cleanup.
     */
    private ReverseGeocoderDetail mReverseGeocoderDetail = null;

    private OnGeocodeSearchListener mOnGeocodeSearchListener;
    /**
     * Stored by getFromLocationAsyn and attached to the result built in the native callback, so an
     * offline result reports the most recently stored query.
     */
    private RegeocodeQuery mRegeocodeQuery;
    private GeocodeQuery mGeocodeQuery;

    /**
     * 构造函数。
     *
     * @param context 传入的 context
     */
    public GeocodeSearch(Context context) {

        mContext = context;
        // Converts a native result into a RegeocodeResult holding exactly one address with one POI
        // and one road, or maps a native failure onto a listener code.
        mInternalEventHandler = new InternalEventHandler() {

            @Override
            public void onReverseGeoRequest(int event, Object info) {
                switch (event) {
                    case Event.succeeded:
                        try {
                            // A cast failure or any exception while building the result lands in
                            // the catch below, which reports a null result with code 21.
                            mReverseGeocoderDetail = (ReverseGeocoderDetail) info;
                            List<RegeocodeAddress> regeocodeAddressList = new ArrayList<>();
                            RegeocodeAddress regeocodeAddress = new RegeocodeAddress();
                            regeocodeAddress.country = "中国";
                            regeocodeAddress.countryCode = "100000";
                            regeocodeAddress.province = mReverseGeocoderDetail.province;
                            regeocodeAddress.city = mReverseGeocoderDetail.city;
                            regeocodeAddress.district = mReverseGeocoderDetail.area;
                            regeocodeAddress.formatAddress = mReverseGeocoderDetail.poiAddress;
                            WorldManager wm = WorldManager.getInstance();
                            // -1 means no region matched the position. In that case cityCode and
                            // adCode stay unset and adName stays null.
                            int cid = wm.getPedIdByPosition(mReverseGeocoderDetail.pos);
                            String adName = null;
                            if (cid != -1) {
                                WmrObject wob = new WmrObject(cid);
                                // At level 2 or lower the region's own admin code is the city
                                // code. Deeper regions supply adCode themselves and take cityCode
                                // from their parent, which is skipped when the parent lookup
                                // returns 0. For example, a level 3 region sets adCode from itself
                                // and cityCode from its parent.
                                if (wob.level <= 2) {
                                    regeocodeAddress.cityCode = wob.adminCode;
                                } else {
                                    regeocodeAddress.adCode = wob.adminCode;
                                    int cityCode = wm.getAdminCodeByWmrId(wob.getParentId());
                                    if (cityCode != 0)
                                        regeocodeAddress.cityCode = cityCode + "";
                                }

                                // adName is used only as the fallback for poiItem.adName below,
                                // and only when the region has both a position and a Chinese name.
                                if (wob.pos != null && wob.chsName != null)
                                    adName = wob.chsName;
                            }

                            List<PoiItem> poiItems = new ArrayList<>();
                            PoiItem poiItem = new PoiItem();
                            poiItem.poiId = "0";
                            poiItem.provinceName = mReverseGeocoderDetail.province;
                            // POI-specific city and area names take priority, falling back to the
                            // address-level city and the region name when they are empty.
                            if (!TextUtils.isEmpty(mReverseGeocoderDetail.poiCity)) {
                                poiItem.cityName = mReverseGeocoderDetail.poiCity;
                            } else {
                                poiItem.cityName = mReverseGeocoderDetail.city;
                            }
                            // adCode is copied only after the region lookup, so it is null when no
                            // region matched or the region's level is 2 or lower.
                            poiItem.adCode = regeocodeAddress.adCode;
                            poiItem.district = mReverseGeocoderDetail.area;
                            if (!TextUtils.isEmpty(mReverseGeocoderDetail.poiArea)) {
                                poiItem.adName = mReverseGeocoderDetail.poiArea;
                            } else {
                                poiItem.adName = adName;
                            }
                            poiItem.typeDes = mReverseGeocoderDetail.typeName;
                            poiItem.typeCode = mReverseGeocoderDetail.type + "";
                            // Both points are converted from the native Point coordinates into
                            // LatLonPoint.
                            poiItem.location = Tools.pointToLatLonPoint(mReverseGeocoderDetail.pos);
                            poiItem.naviLocation = Tools.pointToLatLonPoint(mReverseGeocoderDetail.naviPos);
                            poiItem.title = mReverseGeocoderDetail.poiName;
                            poiItem.snippet = mReverseGeocoderDetail.poiAddress;
                            poiItem.distance = mReverseGeocoderDetail.distance;
                            poiItem.direction = mReverseGeocoderDetail.poiDirection;
                            poiItems.add(poiItem);
                            regeocodeAddress.pois = poiItems;
                            RegeocodeRoad regeocodeRoad = new RegeocodeRoad();
                            regeocodeRoad.id = "0";
                            regeocodeRoad.direction = mReverseGeocoderDetail.roadDirection;
                            regeocodeRoad.distance = mReverseGeocoderDetail.roadDistance;
                            regeocodeRoad.name = mReverseGeocoderDetail.roadName;
                            // The road has no position of its own here, so it reuses the result
                            // position pos.
                            regeocodeRoad.location = Tools.pointToLatLonPoint(mReverseGeocoderDetail.pos);
                            List<RegeocodeRoad> regeocodeRoadList = new ArrayList<>();
                            regeocodeRoadList.add(regeocodeRoad);
                            regeocodeAddress.roads = regeocodeRoadList;
                            regeocodeAddressList.add(regeocodeAddress);
                            RegeocodeResult regeocodeResult = new RegeocodeResult(mRegeocodeQuery, regeocodeAddressList);
                            mOnGeocodeSearchListener.onRegeocodeSearched(regeocodeResult, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mOnGeocodeSearchListener.onRegeocodeSearched(null, 21);
                        }
                        break;
                    case Event.failed:
                        // Native failure codes are mapped as 2 to 2, 3 to 1, 4 to 11 and 5 to 20.
                        // Any other code produces no callback at all.
                        ReverseGeocodeErrorInfo error = (ReverseGeocodeErrorInfo) info;
                        // 将底层错误码映射为回调错误码
                        switch (error.errorCode) {
                            case 2:
                                mOnGeocodeSearchListener.onRegeocodeSearched(null, 2);
                                break;

                            case 3:
                                mOnGeocodeSearchListener.onRegeocodeSearched(null, 1);
                                break;
                            case 4:
                                mOnGeocodeSearchListener.onRegeocodeSearched(null, 11);
                                break;
                            case 5:
                                mOnGeocodeSearchListener.onRegeocodeSearched(null, 20);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // A nonzero handle is recorded in the shared map so that cleanup, finalize and
        // cleanupAllInternalHandles can tell it has not been destroyed yet.
        mHandle = nativeAlloc(mInternalEventHandler);
        if (mHandle != 0) {
            SingletonHolder.mInternalHandleMap.put(mHandle, 0);
        }
        // Forced offline mode or an SDK preference of 0 sets 0, and a preference of 1 or 2 is
        // copied. Any other value leaves whatever preference the native object starts with.
        if (SDKInitializer.getDataPreference() != 0 && !SDKInitializer.isForceOffline()) {
            if (SDKInitializer.getDataPreference() == 1) {
                setDataPreference(1);
            } else if (SDKInitializer.getDataPreference() == 2) {
                setDataPreference(2);
            }
        } else {
            setDataPreference(0);
        }
    }

    /**
     * 设置查询监听。
     *
     * @param onGeocodeSearchListener {@link OnGeocodeSearchListener}
     */
    public void setOnGeocodeSearchListener(
            OnGeocodeSearchListener onGeocodeSearchListener) {
        mOnGeocodeSearchListener = onGeocodeSearchListener;
    }

    /**
     * 开始异步查询经纬度坐标对应的地址描述信息（逆地理编码）。
     * <p>使用{@link RegeocodeQuery}对象作为逆地理编码查询条件。
     * 使用该方法查询逆地理编码，可以通过 {@link OnGeocodeSearchListener}中的
     * {@link OnGeocodeSearchListener#onRegeocodeSearched(RegeocodeResult, int)}方法
     * 回调返回查询结果。</p>
     *
     * @param regeocodeQuery {@link RegeocodeQuery}
     */
    public void getFromLocationAsyn(RegeocodeQuery regeocodeQuery) {
        // Without a listener there is nowhere to report, so the request is dropped after a log
        // line, even for a null query.
        if (mOnGeocodeSearchListener == null) {
            Logger.e(TAG, "[getFromLocationAsyn] OnGeocodeSearchListener is null.");
            return;
        }
        // A null query or a query without a point is answered at once with code 7 and a null
        // result.
        if (regeocodeQuery == null || regeocodeQuery.point == null) {
            mOnGeocodeSearchListener.onRegeocodeSearched(null, 7);
            return;
        } else {
            // The query is stored before dispatch so the native callback can attach it to its
            // result.
            mRegeocodeQuery = regeocodeQuery;
        }
        // On the online path, a search URL type of "v2" selects RegeocodeV2AsyncTask and anything
        // else selects RegeocodeAsyncTask. Both report straight to the listener, bypassing
        // InternalEventHandler and mReverseGeocoderDetail.
        if (Tools.isNetworkActive() && !SDKInitializer.isForceOffline()) {
            if (SDKInitializer.getSearchUrlType().getType().equals("v2")) {
                RegeocodeV2AsyncTask regeocodeV2AsyncTask = new RegeocodeV2AsyncTask();
                regeocodeV2AsyncTask.setOnGeocodeSearchListener(mOnGeocodeSearchListener);
                regeocodeV2AsyncTask.execute(mRegeocodeQuery);
            } else {
                RegeocodeAsyncTask regeocodeAsyncTask = new RegeocodeAsyncTask();
                regeocodeAsyncTask.setOnGeocodeSearchListener(mOnGeocodeSearchListener);
                regeocodeAsyncTask.execute(mRegeocodeQuery);
            }
        } else {
            if (mHandle != 0) {
                // The native search takes integer Point coordinates, so the LatLonPoint is
                // converted first.
                Point pt = Tools.latLonPointToPoint(regeocodeQuery.point);
                if (MineNaviConfig.DEBUG) {
                    Logger.i(8, "[GeocodeSearch]", "[getFromLocationAsyn] -> point is " + regeocodeQuery.point.toString());
                }
                // nativeCancel is issued before nativeStart so that any running offline search is
                // asked to stop before the new one begins.
                cancel();
                nativeStart(mHandle, pt.x, pt.y);
            } else {
                // With no native object the listener is never called, so the caller gets no result
                // and no error code.
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[getFromLocationAsyn] -> GeocodeSearch Native Object is NULL!");
                }
            }
        }
    }

    /**
     * 已弃用，调用此方法不执行任何查询。
     *
     * @param geocodeQuery {@link GeocodeQuery}
     */
    @Deprecated
    public void getFromLocationNameAsyn(GeocodeQuery geocodeQuery) {
    }

    /**
     * 设置坐标数据来源。
     * <p>数据来源包括离线服务、在线服务以及根据在线服务是否可用自动选择</p>
     *
     * @param preference 数据来源
     */
    public void setDataPreference(int preference) {
        // The preference is passed straight to the native object; without a handle the call only
        // logs, and only in debug builds.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setDataPreference] -> preference = " + preference);
            }
            nativeSetDataPreference(mHandle, preference);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setMode] -> GeocodeSearch Native Object is NULL!");
            }
        }
    }

    /**
     * 返回坐标数据来源。
     *
     * @return 数据来源
     */
    protected int getDataPreference() {
        // Without a handle this returns 0, which cannot be told apart from a stored preference of
        // 0.
        int mode = 0;
        if (mHandle != 0) {
            mode = nativeGetDataPreference(mHandle);
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getDataPreference] -> preference = " + mode);
            }
            return mode;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getMode] -> GeocodeSearch Native Object is NULL!");
            }
            return mode;
        }
    }

    /**
     * 获取反向地理编码结果
     *
     * @return 成功时返回结果指针，失败时返回null
     */
    protected ReverseGeocoderDetail getResult() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getResult]");
            }
            // Returns the detail stored by the last successful native callback, not one from the
            // online AsyncTasks.
            return mReverseGeocoderDetail;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getResult] -> GeocodeSearch Native Object is NULL!");
            }
        }
        return null;
    }

    /**
     * 取消当前的离线反向地理编码检索
     */
    protected void cancel() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[cancel]");
            }
            nativeCancel(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[cancel] -> GeocodeSearch Native Object is NULL!");
            }
        }
    }

    /**
     * 设置服务Url
     *
     * @param json 服务Url
     */
    protected void setHostUrl(String json) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setHostUrl] -> url = " + json);
            }
            nativeSetHostUrl(mHandle, json);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setHostUrl] -> GeocodeSearch Native Object is NULL!");
            }
        }
    }

    /**
     * 获取服务Url
     *
     * @return 服务Url，底层对象不存在时返回null
     */
    protected String getHostUrl() {
        // Returns null when there is no handle; otherwise it returns whatever the native object
        // reports.
        String url = null;
        if (mHandle != 0) {
            url = nativeGetHostUrl(mHandle);
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getHostUrl] -> url = " + url);
            }
            return url;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getHostUrl] -> GeocodeSearch Native Object is NULL!");
            }
        }
        return url;
    }

    /**
     * 设置过滤信息
     *
     * @param strings 过滤条件
     * @param has     是否为排除过滤
     */
    protected void setFilters(String strings, boolean has) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setFilters] -> filters = " + strings);
            }
            nativeSetFilters(mHandle, strings, has);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setFilters] -> GeocodeSearch Native Object is NULL!");
            }
        }
    }

    /**
     * 设置accountkey
     *
     * @param key accountkey信息
     */
    protected void setAccountKey(String key) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setAccountKey] -> key = " + key);
            }
            nativeSetAccountKey(mHandle, key);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setAccountKey] -> GeocodeSearch Native Object is NULL!");
            }
        }
    }

    /**
     * 获取accountkey
     *
     * @return key accountkey信息
     */
    protected String getAccountKey() {
        // Returns null when there is no handle, and in debug builds the key is written to the log.
        String key = null;
        if (mHandle != 0) {
            key = nativeGetAccountKey(mHandle);
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getAccountKey] -> key = " + key);
            }
            return key;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getAccountKey] -> GeocodeSearch Native Object is NULL!");
            }
        }
        return key;
    }

    /**
     * Cleanup all alive native handles.
     */
    protected static void cleanupAllInternalHandles() {
        // Each handle is removed from the map before nativeDestory, so a later cleanup or finalize
        // on its owner finds it missing and does not destroy it again.
        Iterator<Map.Entry<Long, Integer>> iter = SingletonHolder.mInternalHandleMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Long, Integer> entry = iter.next();
            long alive = entry.getKey().longValue();
            SingletonHolder.mInternalHandleMap.remove(alive);
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[cleanupAllInternalHandles] remove handle " + alive);
            }
            // Other GeocodeSearch objects keep their now-destroyed mHandle, so their later native
            // calls still use it. Their cleanup and finalize skip it because the map no longer
            // holds it.
            nativeDestory(alive);
        }
        SingletonHolder.mInternalHandleMap.clear();
    }

    /**
     * Releases the native resources of this instance.
     */
    protected void cleanup() {
        // The handle is removed from mInternalHandleMap here and destroyed only if it was still
        // held, so it is never destroyed twice.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[cleanup]" + mHandle);
            }
            if (SingletonHolder.mInternalHandleMap.remove(mHandle) != null) {
                nativeDestory(mHandle);
            }
            // After the fields are cleared, the wrappers only log, and getFromLocationAsyn returns
            // early until a new listener is set. A second call finds mHandle at 0 and does nothing
            // but log.
            mHandle = 0;
            mContext = null;
            mUserData = null;
            mInternalEventHandler = null;
            mReverseGeocoderDetail = null;
            mOnGeocodeSearchListener = null;
            mRegeocodeQuery = null;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[cleanup] -> GeocodeSearch Native Object is NULL!");
            }
        }
    }

    /**
     * Associates user data to this object.
     *
     * @param userData User data to be associated.
     */
    public void setUserData(Object userData) {
        mUserData = userData;
    }

    /**
     * Retrieves previously associated user data.
     *
     * @return user data, or null if no user data has been associated.
     */
    public Object getUserData() {
        return mUserData;
    }

    /**
     * Handles an instance that was never cleaned up. Like cleanup, it destroys the handle only if
     * the shared map still holds it, and super.finalize runs in finally even if the native call
     * throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (mHandle != 0) {
                if (MineNaviConfig.DEBUG) {
                    Logger.i(TAG, "[finalize]" + mHandle);
                }
                if (SingletonHolder.mInternalHandleMap.containsKey(mHandle)) {
                    SingletonHolder.mInternalHandleMap.remove(mHandle);
                    nativeDestory(mHandle);
                }
                mHandle = 0;
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[finalize] -> GeocodeSearch Native Object is NULL!");
                }
            }
        } finally {
            super.finalize();
        }
    }


    /**
     * 地理编码查询结果监听器。此对象包含在地理编码查询过成功或查询失败后的监听方法。
     * <p> <strong> 使用方法</strong>:
     * 1、实现OnGeocodeSearchListener 接口。 </p>
     * <p>2、通过{@link GeocodeSearch#setOnGeocodeSearchListener(OnGeocodeSearchListener)}完成回调监听设置。 </p>
     * <p>3、发起逆地理编码查询请求{@link GeocodeSearch#getFromLocationAsyn(RegeocodeQuery)}</p>
     * <p>4、在查询回调函数{@link #onRegeocodeSearched(RegeocodeResult, int)}中获取查询结果并处理查询返回的错误码。 </p>
     */

    public interface OnGeocodeSearchListener {

        /**
         * 逆地理编码查询回调函数。
         *
         * @param result {@link RegeocodeResult}
         * @param rCode  返回结果成功或者失败的响应码。0为成功，其他为失败
         */
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        /**
         * 地理编码查询回调函数。
         *
         * @param result {@link GeocodeResult}
         * @param rCode  返回结果成功或者失败的响应码。0为成功，其他为失败
         */
        void onGeocodeSearched(GeocodeResult result, int rCode);

    }

    /**
     * The callback passed to nativeAlloc. The event values are those of Event, and info holds a
     * ReverseGeocoderDetail on success or a ReverseGeocodeErrorInfo on failure.
     */
    private interface InternalEventHandler {
        /**
         * 获取反向地理编码结果时的回调函数
         *
         * @param event 事件类别
         * @param info  附加信息
         */
        void onReverseGeoRequest(int event, Object info);
    }

}
