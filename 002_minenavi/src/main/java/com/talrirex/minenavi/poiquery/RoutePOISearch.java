/*
 * Runs a search for points of interest along a route. When no network is active or offline mode is
 * forced, it uses a native engine; otherwise it starts an online async task chosen by the
 * configured search URL type. A native handle created in the constructor backs every native call.
 * The engine reports events to an inner listener, which passes them to each registered listener,
 * including a ResEvent that turns them into calls on the public OnRoutePOISearchListener. Page
 * number, page size and total pages are shared by searchRoutePOIAsyn, the result slicing in
 * ResEvent and loadNextPage/loadPreviousPage. A listener and a query with a route must be set
 * before searching, and release frees the handle and clears all state.
 */
package com.talrirex.minenavi.poiquery;

import android.content.Context;
import android.text.TextUtils;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.BasePoiItem;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.RegionPoiItem;
import com.talrirex.minenavi.util.Tools;

import java.util.ArrayList;

public class RoutePOISearch {

    /**
	 * 周边搜索监听器。
	 */
    public interface OnRoutePOISearchListener {
        /**
         * 周边搜索回调方法。
         * 
         * @param result - 搜索结果，参见 {@link RoutePOISearchResult}。
         * @param code - 错误返回码。
         */
        public void onRoutePoiSearched(RoutePOISearchResult result, int code);
    }

    /**
     * 沿途搜索事件监听器
     */
    protected static interface EnroutePoiSearchListener {
        public void onEnroutePoiSearch(int event, Object object);
    }

    private Context mContext;
    private ResEvent resEvent;
    /**
     * Native handle of the result currently wrapped by mResult. updateResult compares against it
     * so the same handle is never wrapped twice.
     */
    private long mResultHandle = 0;
    private PoiSearchResult mResult = null;

    private RoutePOISearchQuery mQuery;
    private OnRoutePOISearchListener mOnRoutePOISearchListener;
    /**
     * Builder and request are held in fields, so the request whose handle goes to nativeQuery
     * stays referenced until the next offline search replaces it or release clears it.
     */
    private OfflineEnroutePoiSearchRequest.Builder mBuilder;
    private OfflineEnroutePoiSearchRequest mOfflineEnrouteSearchRequest = null;

    /**
     * These defaults of 10 per page from page 0 apply only to the context-only constructor. The
     * query constructor and setQuery overwrite them from the query.
     */
    private int mPageSize = 10;
    private int mPageNum = 0;
    /**
     * This search's page count, the bound that loadNextPage checks.
     */
    private int mTotalPage = 0;

    private static final String TAG = "[RoutePOISearch]";

    /**
     * nativeCreate must run before setDataPreference, which does nothing while mHandle is 0.
     * mInnerListener and mOutListeners are field initializers, so they already exist at this
     * point. The global preference maps as follows: 0 or forced offline gives 0, 1 gives 1, 2
     * gives 2, and any other value leaves the native default untouched.
     */
    public RoutePOISearch(Context context) {
        mHandle = nativeCreate(this, mInnerListener);
        mContext = context;
        resEvent = new ResEvent();
        addListener(resEvent);
        if (SDKInitializer.getDataPreference() == 0
                || SDKInitializer.isForceOffline()) {
            setDataPreference(0);
        } else if (SDKInitializer.getDataPreference() == 1) {
            setDataPreference(1);
        } else if (SDKInitializer.getDataPreference() == 2) {
            setDataPreference(2);
        }
    }


    /*!
     * 构造函数。
     * 
     * @param context - 上下文参数。
     * @param query - 请求参数。
     */
    public RoutePOISearch(Context context, RoutePOISearchQuery query) {
        // Same setup as the context-only constructor, but query must be non-null because its page
        // number and size are read here.
        mHandle = nativeCreate(this, mInnerListener);
    	mContext = context;
        mQuery = query;
        mPageNum = mQuery.getPageNum();
        mPageSize = mQuery.getPageSize();
        resEvent = new ResEvent();
        addListener(resEvent);
        if (SDKInitializer.getDataPreference() == 0
                || SDKInitializer.isForceOffline()) {
            setDataPreference(0);
        } else if (SDKInitializer.getDataPreference() == 1) {
            setDataPreference(1);
        } else if (SDKInitializer.getDataPreference() == 2) {
            setDataPreference(2);
        }
    }

    /*!
     * 设置请求参数。
     * 
     * @param query - 请求参数。
     */
    public void setQuery(RoutePOISearchQuery query) {
        // Replacing the query also resets paging to the query's own page and size, so loadNextPage
        // continues from there.
        mQuery = query;
        mPageNum = mQuery.getPageNum();
        mPageSize = mQuery.getPageSize();
    }

    /*!
     * 设置搜索监听器。
     * 
     * @param listener - 搜索监听器。
     */
    public void setPoiSearchListener(OnRoutePOISearchListener listener) {
        mOnRoutePOISearchListener = listener;
    }

    /*!
     * 异步搜索。
     */
    public void searchRoutePOIAsyn() {
        // Without a listener there is nowhere to report to, so the search is dropped after a log
        // line.
        if (mOnRoutePOISearchListener == null) {
            Logger.e(TAG, "[searchPOIAsyn] OnPoiSearchListener is null.");
            return;
        }

        // A missing query or a query without a route is reported as code 7, before either the
        // online or the offline path starts.
        if (mQuery == null || mQuery.routeBase == null) {
            mOnRoutePOISearchListener.onRoutePoiSearched(null, 7);
            return;
        }

        if (!Tools.isNetworkActive() || SDKInitializer.isForceOffline()) {
            // After release, or if creation gave 0, the offline path only logs, and no callback
            // ever arrives.
            if (mHandle == 0) {
                if (MineNaviConfig.DEBUG) {
                    Logger.i(TAG, "[query] handle = NULL");
                }
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.i(TAG, "[query]");
                }
                // Any running native query is cancelled first. Its cancel event (2) is only logged
                // by ResEvent.
                cancel();
                mBuilder = new OfflineEnroutePoiSearchRequest.Builder();
                if(!TextUtils.isEmpty(mQuery.type)) {
                	StringBuilder stringBuilder= new StringBuilder();
                	// The engine keyword takes types separated by ";" instead of "|", so "A|B"
                	// becomes "A;B". The "\\|" escape makes the regex match a literal pipe.
                	stringBuilder.append(mQuery.type.replaceAll("\\|", ";"));
                    mBuilder.setKeyword(stringBuilder.toString());
                }
                mBuilder.setRoute(mQuery.routeBase);
                mBuilder.setRouteLinksWithRouteBase(mQuery.routeBase);
                mBuilder.setEnrouteSearchWidth(mQuery.range);
                mBuilder.setCarPosition(Tools.latLonPointToPoint(mQuery.location));
                // Offline asks for up to 100 POIs in one request, and ResEvent pages through them
                // locally. At a page size of 10 that is at most 10 pages.
                mBuilder.setMaxPoiCount(100);
                mOfflineEnrouteSearchRequest = mBuilder.build();   
                // Results come back asynchronously through mInnerListener and ResEvent, not as a
                // return value.
                nativeQuery(mHandle, mOfflineEnrouteSearchRequest.getHandle());
            }
        } else {
            // URL type "v2" selects RouteV2AsyncTask, and any other type selects RouteAsyncTask.
            // Both get the current page, page size, listener and this instance.
            if(SDKInitializer.getSearchUrlType().getType().equals("v2")) {
                RouteV2AsyncTask routeV2AsyncTask = new RouteV2AsyncTask();
                routeV2AsyncTask.setPageNum(mPageNum);
                routeV2AsyncTask.setPageSize(mPageSize);
                routeV2AsyncTask.setRoutePOISearchListener(mOnRoutePOISearchListener);
                routeV2AsyncTask.setRoutePOISearch(this);
                routeV2AsyncTask.execute(mQuery);
            } else {
                RouteAsyncTask routeAsyncTask = new RouteAsyncTask();
                routeAsyncTask.setPageNum(mPageNum);
                routeAsyncTask.setPageSize(mPageSize);
                routeAsyncTask.setRoutePOISearchListener(mOnRoutePOISearchListener);
                routeAsyncTask.setRoutePOISearch(this);
                routeAsyncTask.execute(mQuery);
            }
        }
    }

    /*!
     * 加载下一页。
     * 
     * 在 {@link #setPoiSearchListener(OnRoutePOISearchListener listener)} 后使用有效。
     */
    public void loadNextPage() {
        // The page moves only when the next page exists, so a failed attempt leaves mPageNum as
        // it was. mTotalPage is 0 until a result has set it, so calling this before any result
        // always reports code 2.
        if (mPageNum + 1 < mTotalPage) {
            mPageNum++;
            searchRoutePOIAsyn();
        } else if (mOnRoutePOISearchListener != null) {
            mOnRoutePOISearchListener
                    .onRoutePoiSearched(null, 2);
        }
    }

    /*!
     * 加载上一页。
     * 
     * 在 {@link #setPoiSearchListener(OnRoutePOISearchListener listener)} 后使用有效。
     */
    public void loadPreviousPage() {
        // As with the next page, the counter moves only when the page exists; at page 0 it stays.
        if (mPageNum > 0) {
            mPageNum--;
            searchRoutePOIAsyn();
        } else if (mOnRoutePOISearchListener != null) {
            mOnRoutePOISearchListener
                    .onRoutePoiSearched(null, 2);
        }
    }

    /*!
     * 设置总页数。
     */
    protected void setTotalPage(int totalPage) {
        // Protected, so code in this package can set the bound that loadNextPage checks. On the
        // offline path ResEvent sets mTotalPage directly.
        mTotalPage = totalPage;
    }

    /**
     * Wraps a new native result, releasing the previous wrapper first. Passing the handle already
     * wrapped changes nothing, so the current wrapper is never released while still in use.
     */
    private void updateResult(long resultHandle) {
        if (resultHandle != mResultHandle) {
            if (mResult != null) {
                mResult.release();
            }

            mResult = new PoiSearchResult(resultHandle);
            mResultHandle = resultHandle;
        }
    }

    protected PoiSearchResult getSearchResult() {
        return mResult;
    }

    public void setDataPreference(int pref) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[setDataPreference] dataPreference = " + pref);
            }
            nativeSetDataPreference(mHandle, pref);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[setDataPreference] handle is NULL");
            }
        }
    }

    /**
     * Returns 0 once the handle is gone, the same value as the offline preference, so callers
     * cannot tell the two apart.
     */
    protected int getDataPreference() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[getDataPreference]");
            }
            return nativeGetDataPreference(mHandle);

        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getDataPreference] handle is NULL");
            }
            return 0;
        }
    }

    protected void cancel() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[cancel]");
            }
            nativeCancel(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[cancel] handle is NULL");
            }
        }
    }

    protected void setUrl(String url) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[setUrl] url = " + url);
            }
            nativeSetUrl(mHandle, url);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[setUrl] handle is NULL");
            }
        }
    }

    /**
     * Returns null after release, because the handle is then 0.
     */
    protected String getUrl() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[getUrl]");
            }
            return nativeGetUrl(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[getUrl] handle is NULL");
            }
            return null;
        }
    }

    // SDK内部批量调用
    protected void addListener(EnroutePoiSearchListener listener) {
        // Call only before release, which sets mOutListeners to null.
        mOutListeners.add(listener);
    }

    protected void removeListener(EnroutePoiSearchListener listener) {
        mOutListeners.remove(listener);
    }

    protected long mHandle = 0;
    private ArrayList<EnroutePoiSearchListener> mOutListeners = new ArrayList<EnroutePoiSearchListener>();
    // 用于响应C++的回调
    private EnroutePoiSearchListener mInnerListener = new EnroutePoiSearchListener() {

        // Listeners must not be added or removed from inside a callback, because the for-each loop
        // over the ArrayList would then throw ConcurrentModificationException.
        @Override
        public void onEnroutePoiSearch(int event, Object object) {
            // 获取外部监听器，因为有可能有多个
            for (EnroutePoiSearchListener l : mOutListeners) {
                l.onEnroutePoiSearch(event, object);
            }
        }
    };

    protected void release() {
        if (mHandle != 0) {
            // mHandle is zeroed before nativeRelease, so a second call, for example from finalize,
            // takes the else branch and frees nothing twice. The result wrapper is released before
            // the engine handle that produced it.
            long handle = mHandle;
            mHandle = 0;
            if (mResult != null) {
                mResult.release();
            }
            nativeRelease(handle);
            mResultHandle = 0;
            mResult = null;
            mOutListeners = null;
            mContext = null;
            mQuery = null;
            mOnRoutePOISearchListener = null;
            mBuilder = null;
            mOfflineEnrouteSearchRequest = null;
            resEvent = null;

        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[release] handle is NULL!");
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // If release already ran, this only logs the debug warning.
        release();
        super.finalize();
    }

    /*
     * Native methods
     */
    private static native long nativeCreate(RoutePOISearch interFace,
            EnroutePoiSearchListener listener);

    private static native void nativeRelease(long handle);

    protected static native void nativeSetDataPreference(long handle,
            int dataPreference);

    private static native int nativeGetDataPreference(long handle);

    private static native void nativeQuery(long handle, long enrouteSearchRequest);

    private static native void nativeCancel(long handle);

    private static native void nativeSetUrl(long handle, String url);

    private static native String nativeGetUrl(long handle);

    /*!
     * SDK内部用于请求结果回调结果
     * 先获取结果，如果出错，产生响应的消息
     * 最后调用listener，实现回调
     */
    private class ResEvent implements EnroutePoiSearchListener {

        @Override
        public void onEnroutePoiSearch(int event, Object object) {
            // Every event, including results and errors, is dropped while no public listener is
            // set.
            if (mOnRoutePOISearchListener == null) {
                Logger.e("listener is not initialized.");
                return;
            }

            // 1: 开始, 2: 取消, 3: 完成, 4: 失败, 5: 结果到达
            switch (event) {
                case 1:
                    Logger.i("query started.");
                    break;
                case 2:
                    Logger.i("query canceled.");
                    break;
                case 3:
                    Logger.i("query finished.");

                    break;

                case 4:
                    // For event 4 the object must be a PoiSearchErrorInfo. Its engine code is
                    // mapped to a public return code, for example 1002 becomes 10 and 1007 becomes
                    // 1. Codes not listed produce no callback at all.
                    PoiSearchErrorInfo err = (PoiSearchErrorInfo) object;
                    Logger.i("query failed.");
                    Logger.i("error id is " + err.code);
                    Logger.i("error message is " + err.info);
                    // 将底层错误码转换为对外的返回码
                    switch (err.code) {
                        case 1:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 21);
                            break;

                        case 2:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 9);
                            break;

                        case 3:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 7);
                            break;

                        case 4:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 14);
                            break;

                        case 5:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 8);
                            break;

                        case 100:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 16);
                            break;

                        case 200:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 17);
                            break;

                        case 1000:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 15);
                            break;

                        case 1001:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 12);
                            break;

                        case 1002:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 10);
                            break;

                        case 1003:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 18);
                            break;

                        case 1004:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 19);
                            break;

                        case 1005:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 13);
                            break;

                        case 1006:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 11);
                            break;

                        case 1007:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 1);
                            break;

                        case 1008:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 2);
                            break;
                    }
                    break;

                case 5:
                    try {
                        ArrayList<RoutePOIItem> arrayList = new ArrayList<RoutePOIItem>();

                        int endIndex;
                        // Total pages is the ceiling of count / page size. For 23 POIs and page
                        // size 10, 23 % 10 != 0, so mTotalPage = 2 + 1 = 3. Page 2 then starts at
                        // index 20, and endIndex 30 is clamped to 23.
                        int poiItemNums = mResult.getCurrentPoiNum();
                        if (poiItemNums > 0) {
                            if (poiItemNums % mPageSize == 0) {
                                mTotalPage = poiItemNums / mPageSize;
                            } else {
                                mTotalPage = poiItemNums / mPageSize + 1;
                            }
                            // If the current page is past the last one, an empty list is still
                            // delivered with code 0.
                            if (mPageNum < mTotalPage) {
                                endIndex = (mPageNum + 1) * mPageSize;
                                if (endIndex > poiItemNums) {
                                    endIndex = poiItemNums;
                                }
                                for (int i = mPageNum * mPageSize; i < endIndex; i++) {
                                    BasePoiItem poi = mResult.getPoiItemByIndex(i);
                                    // Entries without a position are skipped, so a page can hold
                                    // fewer than mPageSize items.
                                    if (poi == null || poi.position == null) {
                                        continue;
                                    }
                                    RoutePOIItem item = new RoutePOIItem();
                                    item.id = "0";
                                    item.title = poi.name;
                                    item.point = Tools.pointToLatLonPoint(poi.position);
                                    item.distance = poi.distance;
                                    // Every item gets the whole route's estimated time rather than
                                    // a time to that POI.
                                    item.duration = mQuery.routeBase.getEstimatedTime();
                                    arrayList.add(item);
                                }
                            }
                            RoutePOISearchResult searchResult = new RoutePOISearchResult(
                                    arrayList, mQuery);
                            mOnRoutePOISearchListener.onRoutePoiSearched(searchResult, 0);
                        } else {
                            // With no POIs, a single region item is returned instead. Its distance
                            // is left unset. A missing region or an empty name is reported as code
                            // 2.
                            RegionPoiItem regionPoiItem = mResult.getCurrentRegionPoiItem();
                            if(regionPoiItem == null || "".equals(regionPoiItem.completeName)) {
                                mOnRoutePOISearchListener.onRoutePoiSearched(null, 2);
                                return;
                            }

                            RoutePOIItem item = new RoutePOIItem();
                            item.id = "0";
                            item.title = regionPoiItem.completeName;
                            item.point = Tools.pointToLatLonPoint(regionPoiItem.center);
                            item.duration = mQuery.routeBase.getEstimatedTime();
                            arrayList.add(item);

                            RoutePOISearchResult searchResult = new RoutePOISearchResult(
                                    arrayList, mQuery);
                            mOnRoutePOISearchListener.onRoutePoiSearched(searchResult, 0);
                        }


                    } catch (Exception e) {
                        // Any exception while reading the result is reported to the listener as
                        // code 2 instead of propagating into the native callback.
                        e.printStackTrace();
                        mOnRoutePOISearchListener.onRoutePoiSearched(null, 2);
                    }

                    break;
            }
        }

    }

}
