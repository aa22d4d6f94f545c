/*
 * Reverse-geocodes a coordinate into a postal address, either through a native engine handle or
 * through online async tasks, and reports the outcome to every registered listener. The
 * constructor allocates the native handle with a callback that turns a native detail record into a
 * RegeocodeResult holding one address, one POI and one road, or maps a native error code to a
 * listener code. getFromLocationAsyn picks the online path when the network is up and offline mode
 * is not forced; otherwise it starts the native lookup. A static registry of live handles lets
 * cleanup, finalize and the global teardown each destroy a native handle at most once.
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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GeocodeSearch {

    private static final String TAG = "[GeocodeSearch]";

    /**
     * Callbacks receive either a result with rCode 0, or a null result with a nonzero code: 7 for
     * a missing query or point, 21 when building the result throws, and the mapped native error
     * codes.
     */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    protected interface EventHandler {
        void onReverseGeoRequest(GeocodeSearch search, int event, Object resultInfo);
    }

    /**
     * Opaque native pointer; 0 means allocation failed or cleanup has run, and every native
     * wrapper below checks it before calling down.
     */
    private long mHandle = 0;
    private Context mContext;
    private Object mUserData = null;
    private InternalEventHandler mInternalEventHandler = null;
    /**
     * Last successful native detail, kept so getResult can return it after the callback has
     * finished.
     */
    private ReverseGeocoderDetail mReverseGeocoderDetail = null;

    /**
     * The same list object is passed to the online async tasks, so they report to whatever
     * listeners are registered when they finish; cleanup sets it to null.
     */
    private List<OnGeocodeSearchListener> mOnGeocodeSearchListeners = new ArrayList<>();
    /**
     * Stored before each lookup so the success callback can attach the originating query to the
     * RegeocodeResult.
     */
    private RegeocodeQuery mRegeocodeQuery;
    private GeocodeQuery mGeocodeQuery;


    /**
     * Event codes delivered by the native engine; the callback acts only on succeeded and failed
     * and ignores the rest.
     */
    protected class Event {
        public static final int none = 0;
        public static final int started = 1;
        public static final int succeeded = 2;
        public static final int failed = 3;
        public static final int canceled = 4;
    }

    private static native long nativeAlloc(InternalEventHandler handler);

    private static native void nativeSetDataPreference(long handle, int type);

    private static native int nativeGetDataPreference(long handle);

    private static native void nativeStart(long handle, int x, int y);

    private static native void nativeCancel(long handle);

    private static native void nativeSetHostUrl(long handle, String url);

    private static native String nativeGetHostUrl(long handle);

    private static native void nativeSetFilters(long handle, String filters, boolean isExclude);

    /**
     * Frees the native object; callers remove the handle from the registry first so it is
     * destroyed only once.
     */
    private static native void nativeDestory(long handle);

    private static native void nativeSetAccountKey(long handle, String accountKey);

    private static native String nativeGetAccountKey(long handle);

    private interface InternalEventHandler {
        void onReverseGeoRequest(int event, Object resultInfo);
    }

    /**
     * Lazily created registry of native handles still owned by Java; the value is always 0 and
     * only key presence matters.
     */
    private static class SingletonHolder {
        static ConcurrentHashMap<Long, Integer> mInternalHandleMap = new ConcurrentHashMap<Long, Integer>();
    }

    public GeocodeSearch(Context context) {
        mContext = context;
        // Runs when the native engine reports progress; on success it copies fields from the
        // detail record into the public result types.
        mInternalEventHandler = new InternalEventHandler() {
            @Override
            public void onReverseGeoRequest(int event, Object resultInfo) {
                switch (event) {
                    case Event.succeeded:
                        try {
                            // A wrong result type throws here and is caught below, so listeners
                            // get code 21 instead of a crash.
                            mReverseGeocoderDetail = (ReverseGeocoderDetail) resultInfo;

                            List<RegeocodeAddress> regeocodeAddresses = new ArrayList<RegeocodeAddress>();

                            RegeocodeAddress regeocodeAddress = new RegeocodeAddress();
                            regeocodeAddress.country = "中国";
                            regeocodeAddress.countryCode = "100000";
                            regeocodeAddress.province = mReverseGeocoderDetail.province;
                            regeocodeAddress.city = mReverseGeocoderDetail.city;
                            regeocodeAddress.district = mReverseGeocoderDetail.area;
                            regeocodeAddress.formatAddress = mReverseGeocoderDetail.poiAddress;

                            WorldManager wm = WorldManager.getInstance();
                            // -1 means no administrative region was found at the position, in
                            // which case the region codes and adName stay null.
                            int pedId = wm.getPedIdByPosition(mReverseGeocoderDetail.pos);

                            String adName = null;
                            if (pedId != -1) {
                                WmrObject wob = new WmrObject(pedId);
                                // For levels up to 2 the object's own code is the city code; for
                                // deeper levels it becomes adCode and the parent's code is used as
                                // the city code, e.g. a level-3 object with parent code 12345
                                // gives cityCode "12345".
                                if (wob.level <= 2) {
                                    regeocodeAddress.cityCode = wob.adminCode;
                                } else {
                                    regeocodeAddress.adCode = wob.adminCode;
                                    int cityCode = wm.getAdminCodeByWmrId(wob.getParentId());
                                    // 0 means the parent has no code, so cityCode is left unset.
                                    if (cityCode != 0) {
                                        regeocodeAddress.cityCode = cityCode + "";
                                    }
                                }
                                // The region's name is kept only as a fallback for the POI's
                                // adName when the native record has no poiArea.
                                if (wob.pos != null && wob.chsName != null) {
                                    adName = wob.chsName;
                                }
                            }

                            List<PoiItem> poiItems = new ArrayList<PoiItem>();
                            PoiItem poiItem = new PoiItem();
                            poiItem.poiId = "0";
                            poiItem.provinceName = mReverseGeocoderDetail.province;
                            // Prefers the POI's own city and falls back to the city of the queried
                            // point when it is null or empty.
                            if (!TextUtils.isEmpty(mReverseGeocoderDetail.poiCity)) {
                                poiItem.cityName = mReverseGeocoderDetail.poiCity;
                            } else {
                                poiItem.cityName = mReverseGeocoderDetail.city;
                            }

                            // 最低级行政区的唯一ID取自pedId所属的行政区，应填写pedId所属的行政区ID
                            poiItem.adCode = regeocodeAddress.adCode;
                            poiItem.district = mReverseGeocoderDetail.area;
                            if (!TextUtils.isEmpty(mReverseGeocoderDetail.poiArea)) {
                                poiItem.adName = mReverseGeocoderDetail.poiArea;
                            } else {
                                poiItem.adName = adName;
                            }

                            poiItem.typeDes = mReverseGeocoderDetail.typeName;
                            // Converts the numeric type to text, e.g. type 1201 becomes "1201".
                            poiItem.typeCode = mReverseGeocoderDetail.type + "";
                            // 反查poi的坐标
                            poiItem.location = Tools.pointToLatLonPoint(mReverseGeocoderDetail.pos);
                            // 反查poi进入坐标
                            poiItem.naviLocation = Tools.pointToLatLonPoint(mReverseGeocoderDetail.naviPos);
                            poiItem.title = mReverseGeocoderDetail.poiName;
                            poiItem.snippet = mReverseGeocoderDetail.poiAddress;
                            poiItem.distance = mReverseGeocoderDetail.distance;
                            poiItem.direction = mReverseGeocoderDetail.poiDirection;
                            poiItems.add(poiItem);
                            regeocodeAddress.pois = poiItems;


                            // A single road entry whose location is the reverse-geocoded position,
                            // the same point used for the POI location.
                            RegeocodeRoad regeocodeRoad = new RegeocodeRoad();
                            regeocodeRoad.id = "0";
                            // 反查点距离道路垂线方向
                            regeocodeRoad.direction = mReverseGeocoderDetail.roadDirection;
                            // 反查点距离道路垂线距离
                            regeocodeRoad.distance = mReverseGeocoderDetail.roadDistance;
                            regeocodeRoad.name = mReverseGeocoderDetail.roadName;
                            regeocodeRoad.location = Tools.pointToLatLonPoint(mReverseGeocoderDetail.pos);

                            List<RegeocodeRoad> roads = new ArrayList<>();
                            roads.add(regeocodeRoad);
                            regeocodeAddress.roads = roads;

                            regeocodeAddresses.add(regeocodeAddress);
                            // Each listener is called in order with rCode 0; the result always
                            // holds exactly one address.
                            RegeocodeResult result = new RegeocodeResult(mRegeocodeQuery, regeocodeAddresses);
                            for (int i = 0; i < mOnGeocodeSearchListeners.size(); i++) {
                                mOnGeocodeSearchListeners.get(i).onRegeocodeSearched(result, 0);
                            }
                        } catch (Exception e) {
                            // Any failure while building the result, including a null field
                            // dereference, is reported as code 21 to every listener.
                            e.printStackTrace();
                            for (int i = 0; i < mOnGeocodeSearchListeners.size(); i++) {
                                mOnGeocodeSearchListeners.get(i).onRegeocodeSearched(null, 21);
                            }
                        }
                        break;

                    case Event.failed:
                        // This cast sits outside the try block, so a wrong error type propagates
                        // out of the callback.
                        ReverseGeocodeErrorInfo err = (ReverseGeocodeErrorInfo) resultInfo;
                        // Native errors 2, 3, 4 and 5 become listener codes 2, 1, 11 and 20; any
                        // other error code notifies no listener.
                        switch (err.errorCode) {
                            case 2:
                                for (int i = 0; i < mOnGeocodeSearchListeners.size(); i++) {
                                    mOnGeocodeSearchListeners.get(i).onRegeocodeSearched(null, 2);
                                }
                                break;

                            case 3:
                                for (int i = 0; i < mOnGeocodeSearchListeners.size(); i++) {
                                    mOnGeocodeSearchListeners.get(i).onRegeocodeSearched(null, 1);
                                }
                                break;

                            case 4:
                                for (int i = 0; i < mOnGeocodeSearchListeners.size(); i++) {
                                    mOnGeocodeSearchListeners.get(i).onRegeocodeSearched(null, 11);
                                }
                                break;

                            case 5:
                                for (int i = 0; i < mOnGeocodeSearchListeners.size(); i++) {
                                    mOnGeocodeSearchListeners.get(i).onRegeocodeSearched(null, 20);
                                }
                                break;

                        }
                        break;

                    default:
                        break;
                }
            }
        };
        // The handle is registered only when allocation succeeds, so a failed allocation never
        // reaches nativeDestory.
        mHandle = nativeAlloc(mInternalEventHandler);
        if (mHandle != 0) {
            SingletonHolder.mInternalHandleMap.put(mHandle, 0);
        }

        // Forced offline overrides the global preference; a preference other than 0, 1 or 2 leaves
        // the native default unchanged.
        if (SDKInitializer.getDataPreference() == 0 || SDKInitializer.isForceOffline()) {//离线
            setDataPreference(0);
        } else if (SDKInitializer.getDataPreference() == 1) {
            setDataPreference(1);
        } else if (SDKInitializer.getDataPreference() == 2) {
            setDataPreference(2);
        }

    }

    public void addOnGeocodeSearchListener(OnGeocodeSearchListener onGeocodeSearchListener) {
        if (mOnGeocodeSearchListeners != null) {
            mOnGeocodeSearchListeners.add(onGeocodeSearchListener);
        }
    }

    public void removeOnGeocodeSearchListener(OnGeocodeSearchListener onGeocodeSearchListener) {
        if (mOnGeocodeSearchListeners != null) {
            mOnGeocodeSearchListeners.remove(onGeocodeSearchListener);
        }
    }

    /**
     * Needs listeners registered beforehand, since results only reach the listeners in the list;
     * after cleanup the list is null and the call just logs and returns.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        if (mOnGeocodeSearchListeners == null) {
            Logger.e(TAG, "[getFromLocationAsyn] OnGeocodeSearchListeners is null.");
            return;
        }

        // Missing query or point is reported synchronously with code 7, before any lookup starts.
        if (query == null || query.point == null) {
            for (int i = 0; i < mOnGeocodeSearchListeners.size(); i++) {
                mOnGeocodeSearchListeners.get(i).onRegeocodeSearched(null, 7);
            }
            return;
        }

        mRegeocodeQuery = query;
        // The online path is taken only when the network is active and offline mode is not forced;
        // the chosen task receives this object as well as the listener list.
        if (Tools.isNetworkActive() && !SDKInitializer.isForceOffline()) {
            // The "v2" search URL type selects the V2 task; any other type uses the original task.
            if (SDKInitializer.getSearchUrlType().getType().equals("v2")) {
                RegeocodeV2AsyncTask regeocodeV2AsyncTask = new RegeocodeV2AsyncTask();
                regeocodeV2AsyncTask.setOnGeocodeSearchListeners(mOnGeocodeSearchListeners);
                regeocodeV2AsyncTask.setGeocodeSearch(this);
                RegeocodeQuery[] queries = {mRegeocodeQuery};
                regeocodeV2AsyncTask.execute(queries);
            } else {
                RegeocodeAsyncTask regeocodeAsyncTask = new RegeocodeAsyncTask();
                regeocodeAsyncTask.setOnGeocodeSearchListeners(mOnGeocodeSearchListeners);
                regeocodeAsyncTask.setGeocodeSearch(this);
                RegeocodeQuery[] queries = {mRegeocodeQuery};
                regeocodeAsyncTask.execute(queries);
            }
        } else{
            // Offline results arrive later through the native callback, not from this call.
            searchRegeocodeOffline(query.point);
        }
    }

    /**
     * Converts the latitude/longitude to the integer Point form used by the native engine before
     * starting.
     */
    protected void searchRegeocodeOffline(LatLonPoint latLonPoint){
        if (mHandle != 0) {
            Point point = Tools.latLonPointToPoint(latLonPoint);
            if (MineNaviConfig.DEBUG)
                Logger.i(8, TAG,
                        "[getFromLocationAsyn] -> point is " + latLonPoint.toString());
            // Cancels any running native request first so a new start replaces it.
            cancel();
            nativeStart(mHandle, point.x, point.y);
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getFromLocationAsyn] -> GeocodeSearch Native Object is NULL!");
        }
    }
    @Deprecated
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        // Online only: one GeocodeAsyncTask per listener, since the task reports to one listener.
        mGeocodeQuery = query;
        for (int i = 0; i < mOnGeocodeSearchListeners.size(); i++) {
            GeocodeAsyncTask geocodeAsyncTask = new GeocodeAsyncTask();
            geocodeAsyncTask.setOnGeocodeSearchListener(mOnGeocodeSearchListeners.get(i));
            geocodeAsyncTask.execute(query);
        }
    }

    /**
     * Takes effect only with a live handle; without one the call does nothing apart from debug
     * logging.
     */
    public void setDataPreference(int type) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.i(8, TAG, "[setDataPreference] -> preference = " + type);
            nativeSetDataPreference(mHandle, type);
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[setMode] -> GeocodeSearch Native Object is NULL!");
        }
    }

    /**
     * Returns 0 without a handle, which matches the value used for offline preference.
     */
    protected int getDataPreference() {
        if (mHandle != 0) {
            int mode = nativeGetDataPreference(mHandle);
            if (MineNaviConfig.DEBUG)
                Logger.i(8, TAG, "[getDataPreference] -> preference = " + mode);
            return mode;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getMode] -> GeocodeSearch Native Object is NULL!");
        }
        return 0;
    }

    /**
     * Returns the last successful detail, or null if none arrived yet or the handle is gone.
     */
    protected ReverseGeocoderDetail getResult() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.i(8, TAG, "[getResult]");
            return mReverseGeocoderDetail;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getResult] -> GeocodeSearch Native Object is NULL!");
        }
        return null;
    }

    /**
     * Cancel is forwarded to the native engine; whether a canceled event reaches the callback
     * depends on native code, and the callback ignores it anyway.
     */
    protected void cancel() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.i(8, TAG, "[cancel]");
            nativeCancel(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[cancel] -> GeocodeSearch Native Object is NULL!");
        }
    }

    protected void setHostUrl(String url) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.i(8, TAG, "[setHostUrl] -> url = " + url);
            nativeSetHostUrl(mHandle, url);
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[setHostUrl] -> GeocodeSearch Native Object is NULL!");
        }
    }

    protected String getHostUrl() {
        if (mHandle != 0) {
            String url = nativeGetHostUrl(mHandle);
            if (MineNaviConfig.DEBUG)
                Logger.i(8, TAG, "[getHostUrl] -> url = " + url);
            return url;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getHostUrl] -> GeocodeSearch Native Object is NULL!");
        }
        return null;
    }

    protected void setFilters(String filters, boolean isExclude) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.i(8, TAG, "[setFilters] -> filters = " + filters);
            nativeSetFilters(mHandle, filters, isExclude);
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[setFilters] -> GeocodeSearch Native Object is NULL!");
        }
    }

    protected void setAccountKey(String accountKey) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.i(8, TAG, "[setAccountKey] -> key = " + accountKey);
            nativeSetAccountKey(mHandle, accountKey);
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[setAccountKey] -> GeocodeSearch Native Object is NULL!");
        }
    }

    protected String getAccountKey() {
        if (mHandle != 0) {
            String key = nativeGetAccountKey(mHandle);
            if (MineNaviConfig.DEBUG)
                Logger.i(8, TAG, "[getAccountKey] -> key = " + key);
            return key;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getAccountKey] -> GeocodeSearch Native Object is NULL!");
        }
        return null;
    }

    /**
     * Destroys every handle still in the registry, across all instances.
     */
    protected static void cleanupAllInternalHandles() {
        Set<Map.Entry<Long, Integer>> entries = SingletonHolder.mInternalHandleMap.entrySet();
        Iterator<Map.Entry<Long, Integer>> itr = entries.iterator();
        while (itr.hasNext()) {
            Map.Entry<Long, Integer> entry = itr.next();
            long h = entry.getKey().longValue();
            // Removing while iterating is allowed on a ConcurrentHashMap, and it keeps later
            // cleanup or finalize calls from destroying the same handle again.
            SingletonHolder.mInternalHandleMap.remove(h);
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[cleanupAllInternalHandles] remove handle " + h);
            nativeDestory(h);
        }
        // Clears entries that may have been added while the iteration ran.
        SingletonHolder.mInternalHandleMap.clear();
    }

    /**
     * Releases the native object and drops all references; the instance cannot start lookups
     * afterwards.
     */
    protected void cleanup() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.i(TAG, "[cleanup]" + mHandle);
            // Destroys only if this instance still owns the handle, i.e. cleanupAllInternalHandles
            // has not already freed it.
            if (SingletonHolder.mInternalHandleMap.remove(mHandle) != null) {
                nativeDestory(mHandle);
            }
            mHandle = 0;
            mContext = null;
            mUserData = null;
            mInternalEventHandler = null;
            mReverseGeocoderDetail = null;
            // With the list null, add/remove become no-ops and getFromLocationAsyn returns early.
            mOnGeocodeSearchListeners = null;
            mRegeocodeQuery = null;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[cleanup] -> GeocodeSearch Native Object is NULL!");
        }
    }

    /**
     * Caller-owned value held for the caller; the shown code only sets, returns and clears it in
     * cleanup.
     */
    public void setUserData(Object userData) {
        mUserData = userData;
    }

    public Object getUserData() {
        return mUserData;
    }

    /**
     * Last-resort release when cleanup was never called; the registry check prevents freeing a
     * handle already destroyed elsewhere.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (mHandle != 0) {
                if (MineNaviConfig.DEBUG)
                    Logger.i(TAG, "[finalize]" + mHandle);
                // containsKey followed by remove is two separate steps, unlike cleanup's single
                // remove check.
                if (SingletonHolder.mInternalHandleMap.containsKey(mHandle)) {
                    SingletonHolder.mInternalHandleMap.remove(mHandle);
                    nativeDestory(mHandle);
                }
                mHandle = 0;
            } else {
                if (MineNaviConfig.DEBUG) Logger.e(TAG, "[finalize] -> GeocodeSearch Native Object is NULL!");
            }
        } finally {
            super.finalize();
        }
    }
}
