/*
 * Runs an along-route POI search through a native engine handle and pages the results for a
 * caller-supplied listener. The constructors create the handle with mInnerListener, which fans
 * each native event out to mOutListeners, and each constructor adds a ResEvent there, then sets
 * the request URL and a data preference. searchRoutePOIAsyn checks the listener and query, picks a
 * data preference from network state, and search() builds an OfflineEnroutePoiSearchRequest whose
 * handle goes to nativeQuery. On event 5, ResEvent copies the items of mResult into mBasePoiItems,
 * sorts them and reports one page from generateSearchResult; loadNextPage and loadPreviousPage
 * re-slice that same list without a new query. release() frees the result and the native handle
 * and nulls the shared state.
 */
package com.talrirex.minenavi.poiquery;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.BasePoiItem;
import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.util.Tools;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RoutePOISearch {
    private static final String TAG = "[RoutePOISearch]";
    /**
     * Native engine handle; zero means not created or already released, and each native wrapper
     * below checks it before calling into native code.
     */
    protected long mHandle = 0;
    /**
     * Handle behind mResult, kept so updateResult rebuilds the wrapper only when a different
     * handle arrives.
     */
    private long mResultHandle = 0;
    private PoiSearchResult mResult = null;// 查询结果
    /**
     * Receivers of native events, called in the order they were added; the constructors add
     * resEvent here, which is what drives the public listener.
     */
    private ArrayList<EnroutePoiSearchListener> mOutListeners = new ArrayList<>();
    private Context mContext;
    private RoutePOISearchQuery mQuery;// 查询参数
    private OnRoutePOISearchListener mOnRoutePOISearchListener;// 查询监听
    private OfflineEnroutePoiSearchRequest.Builder mBuilder;

    private OfflineEnroutePoiSearchRequest mOfflineEnrouteSearchRequest = null;
    /**
     * Passed to nativeCreate as the single native callback; it forwards each event to every entry
     * of mOutListeners in list order.
     */
    private EnroutePoiSearchListener mInnerListener = new EnroutePoiSearchListener() {
        @Override
        public void onEnroutePoiSearch(int eventType, Object object) {
            for (EnroutePoiSearchListener listener : mOutListeners) {
                listener.onEnroutePoiSearch(eventType, object);
            }
        }
    };
    private ResEvent resEvent;
    /**
     * Items per page; 40 by default and overwritten from the query by the second constructor and
     * by setQuery.
     */
    private int mPageSize = 40;// 分页数量
    /**
     * Zero-based index of the page sliced out of mBasePoiItems.
     */
    private int mPageNum = 0;// 当前页数
    /**
     * Static, so all instances share one page count; generateSearchResult recomputes it from the
     * instance's own results before checking the page bounds.
     */
    private static int mTotalPage = 0;// 总页数
    /**
     * All items of the latest result, rebuilt and sorted on event 5; paging only slices this list,
     * so it must be filled before generateSearchResult reads it.
     */
    private List<BasePoiItem> mBasePoiItems;
    private static native long nativeCreate(RoutePOISearch routePOISearch, EnroutePoiSearchListener searchListener);

    private static native void nativeRelease(long handle);

    protected static native void nativeSetDataPreference(long handle, int dataPreference);

    private static native int nativeGetDataPreference(long handle);

    private static native void nativeQuery(long handle, long queryHandle);

    private static native void nativeCancel(long handle);

    private static native void nativeSetUrl(long handle, String url);

    private static native String nativeGetUrl(long handle);

    /**
     * 构造函数
     */
    public RoutePOISearch(Context context) {
        // The handle is created first because setUrl and setDataPreference below do nothing while
        // mHandle is zero.
        mHandle = nativeCreate(this, mInnerListener);
        this.mContext = context;
        resEvent = new ResEvent();
        // Registering resEvent is what routes native events through mInnerListener to the public
        // listener.
        addListener(resEvent);
        setUrl(BaseUrl.EnrouteSearchUrl);

        // A global preference of 1 or 2 is copied unless offline is forced; a global 0 or forced
        // offline sets 0, and any other value leaves the native preference as it was.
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
     * 构造函数
     */
    public RoutePOISearch(Context context, RoutePOISearchQuery query) {
        mHandle = nativeCreate(this, mInnerListener);
        this.mContext = context;
        this.mQuery = query;
        // Paging state comes from the query here, so the query's pageNum chooses which page is
        // reported first after the search.
        this.mPageNum = query.pageNum;
        this.mPageSize = query.pageSize;
        resEvent = new ResEvent();
        addListener(resEvent);
        setUrl(BaseUrl.EnrouteSearchUrl);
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
     * 设置查询参数
     */
    public void setQuery(RoutePOISearchQuery query) {
        // Replacing the query also resets paging to the new query's pageNum and pageSize; the
        // stored items stay until the next event 5 rebuilds them.
        mQuery = query;
        mPageNum = query.pageNum;
        mPageSize = query.pageSize;
    }

    /**
     * 设置查询监听
     */
    public void setPoiSearchListener(OnRoutePOISearchListener onPOISearchListener) {
        mOnRoutePOISearchListener = onPOISearchListener;
    }

    /**
     * 异步查询沿途POI数据
     */
    public void searchRoutePOIAsyn() {

        // Without a listener there is nowhere to report, so the search is skipped and only an
        // error is logged.
        if (mOnRoutePOISearchListener == null) {
            Logger.e(TAG, "[searchPOIAsyn] OnPoiSearchListener is null.");
            return;
        }
        // A missing query or route is reported at once as code 7, the same code that engine error
        // 3 maps to in ResEvent.
        if (mQuery == null || mQuery.routeBase == null) {
            mOnRoutePOISearchListener.onRoutePoiSearched(null, 7);
            return;
        }
        // The constructor's preference is overridden on every asynchronous search: 3 when the
        // network is active and offline is not forced, otherwise 0.
        boolean isNetActive = Tools.isNetworkActive();
        if (isNetActive && !SDKInitializer.isForceOffline()) {
            setDataPreference(3);
        } else {
            setDataPreference(0);
        }
        // 发送请求
        search();
    }

    /**
     * 发起沿途查询请求
     */
    protected void search() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[query]");
            }

            // Each search cancels the handle's current query and starts from a fresh Builder, so
            // no keyword, tag or car position from an earlier search carries over.
            cancel();
            mBuilder = new OfflineEnroutePoiSearchRequest.Builder();
            // 设置搜索类型
            if (!TextUtils.isEmpty(mQuery.type)) {
                StringBuilder types = new StringBuilder();
                // Pipe separators are sent as semicolons, e.g. "A|B" becomes "A;B"; a null or
                // empty type sends no keyword at all.
                types.append(mQuery.type.replaceAll("\\|", ";"));
                mBuilder.setKeyword(types.toString());
            }

            // 设置品牌
            if (!TextUtils.isEmpty(mQuery.brands)) {
                StringBuilder brands = new StringBuilder();
                // Brands get the same pipe-to-semicolon rewrite and travel as the "tag" parameter;
                // the query's empty default adds nothing.
                brands.append(mQuery.brands.replaceAll("\\|", ";"));
                mBuilder.addKeyValueParam("tag", brands.toString());
            }

            mBuilder.setRoute(mQuery.routeBase);
            mBuilder.setRouteLinksWithRouteBase(mQuery.routeBase);
            // range becomes the search width, 1000 unless the query was built with another value.
            mBuilder.setEnrouteSearchWidth(mQuery.range);
            // 设置车辆位置
            if (mQuery.location != null) {
                // When the query has no location, the request carries no car position.
                mBuilder.setCarPosition(Tools.latLonPointToPoint(mQuery.location));
            }
            // The request always asks for at most 40 POIs whatever pageSize is, so every page is
            // cut from those items.
            mBuilder.setMaxPoiCount(40);
            mOfflineEnrouteSearchRequest = mBuilder.build();
            nativeQuery(mHandle, mOfflineEnrouteSearchRequest.getHandle());
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[query] handle = NULL");
            }
        }
    }

    /**
     * 根据当前页数生成查询结果
     */
    private RoutePOISearchResult generateSearchResult() {
        ArrayList<RoutePOIItem> routePOIItems = new ArrayList<>();
        RoutePOISearchResult routePOISearchResult = null;
        // Page bounds come from mResult's item count, while items are read from mBasePoiItems,
        // which event 5 fills from that same result.
        int poiItemNums = mResult.getCurrentPoiNum();
        // 当有poi数据时走if内部逻辑
        if (poiItemNums > 0) {
            // Ceiling division: 85 items with pageSize 40 leave remainder 5, so 85 / 40 + 1 = 3
            // pages, while 80 items give exactly 2; a pageSize of 0 throws ArithmeticException
            // here.
            if (poiItemNums % mPageSize == 0) {
                // 计算总页数
                mTotalPage = poiItemNums / mPageSize;
            } else {
                mTotalPage = poiItemNums / mPageSize + 1;
            }
            // 存在下一页数据或者有当前页的数据时，才去进行数据组装
            if (mPageNum < mTotalPage && mBasePoiItems.size() > 0) {
                int range = (mPageNum + 1) * mPageSize;// 当前页的截止点，可能正常情况就是一页，或者最后一页
                // With 85 items and pageSize 40, page 2 would end at 120, so it is clipped to 85
                // and the loop reads indexes 80 to 84.
                if (range > poiItemNums) {
                    range = poiItemNums;
                }
                for (int i = mPageNum * mPageSize; i < range; i++) {
                    BasePoiItem basePoiItem = mBasePoiItems.get(i);
                    // Items with no position are skipped, so a page can hold fewer than pageSize
                    // entries.
                    if (basePoiItem != null && basePoiItem.position != null) {
                        RoutePOIItem routePOIItem = new RoutePOIItem();
                        routePOIItem.id = basePoiItem.poiId + "";
                        routePOIItem.title = basePoiItem.name;
                        routePOIItem.point = Tools.pointToLatLonPoint(basePoiItem.position);
                        routePOIItem.distance = basePoiItem.enrouteDistanceToCar;
                        routePOIItem.duration = basePoiItem.enrouteTimeToCar;
                        routePOIItem.detourDistance = basePoiItem.detourDistance;
                        // 设置typeId字符串格式
                        int[] typeIds = basePoiItem.typeId;
                        // Type ids are joined with commas and no trailing separator, e.g. {101,
                        // 205} becomes "101,205"; a null or empty array leaves typeCode unset.
                        if (typeIds != null && typeIds.length > 0) {
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i1 = 0; i1 < typeIds.length; i1++) {
                                stringBuilder.append(typeIds[i1]);
                                if (i1 < (typeIds.length - 1)) {
                                    stringBuilder.append(",");
                                }
                            }
                            routePOIItem.typeCode = stringBuilder.toString();
                        }

                        routePOIItems.add(routePOIItem);
                    }
                }
                // A page whose items all lacked a position still yields a non-null result, with an
                // empty list.
                routePOISearchResult = new RoutePOISearchResult(routePOIItems, mQuery);
            }
        }
        // Null is returned when there are no items, when mPageNum is at or past the total page
        // count, or when mBasePoiItems is empty.
        return routePOISearchResult;
    }

    /**
     * 切换下一页
     */
    public void loadNextPage() {
        // The page number is changed before the bounds check and rolled back when that page does
        // not exist, so repeated calls past the end stay on the last page.
        mPageNum += 1;
        // Paging needs the items of a completed search; before one arrives, code 2 is reported.
        if (mResult != null && mBasePoiItems != null) {
            RoutePOISearchResult poiSearchResult = generateSearchResult();
            if (poiSearchResult == null) {
                mPageNum -= 1;
            }
            if (mOnRoutePOISearchListener != null) {
                if (poiSearchResult != null) {
                    mOnRoutePOISearchListener.onRoutePoiSearched(poiSearchResult, 0);
                } else {
                    // A missing page is reported as code 2 with a null result, the same code
                    // ResEvent uses for a search that found nothing.
                    mOnRoutePOISearchListener.onRoutePoiSearched(null, 2);
                }
            }
        } else {
            if (mOnRoutePOISearchListener != null) {
                mOnRoutePOISearchListener.onRoutePoiSearched(null, 2);
            }
        }
    }

    /**
     * 切换上一页
     */
    public void loadPreviousPage() {
        // Page 0 has no previous page, so it and a missing result are reported as code 2 with
        // mPageNum unchanged.
        if (mPageNum > 0 && mResult != null && mBasePoiItems != null) {
            mPageNum -= 1;
            RoutePOISearchResult poiSearchResult = generateSearchResult();
            if (mOnRoutePOISearchListener != null) {
                if (poiSearchResult != null) {
                    mOnRoutePOISearchListener.onRoutePoiSearched(poiSearchResult, 0);
                } else {
                    mOnRoutePOISearchListener.onRoutePoiSearched(null, 2);
                }
            }
        } else {
            if (mOnRoutePOISearchListener != null) {
                mOnRoutePOISearchListener.onRoutePoiSearched(null, 2);
            }
        }
    }

    /**
     * 设置总页数
     */
    protected static void setTotalPage(int totalPage) {
        mTotalPage = totalPage;
    }

    /**
     * 更新查询结果
     */
    private void updateResult(long resultHandle) {
        // Only a handle different from the current one replaces mResult, releasing the old wrapper
        // first; passing the same handle again keeps the existing wrapper.
        if (resultHandle != mResultHandle) {
            if (mResult != null) {
                mResult.release();
            }
            mResult = new PoiSearchResult(resultHandle);
            mResultHandle = resultHandle;
        }
    }

    /**
     * 获取查询结果原始数据
     */
    protected PoiSearchResult getSearchResult() {
        // The wrapper stays owned by this object: updateResult releases it when a new handle
        // arrives, and release() releases it as well.
        return mResult;
    }

    /**
     * 设置获取数据方式
     */
    public void setDataPreference(int pre) {
        // Without a native handle the preference is dropped and only a debug warning is logged.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[setDataPreference] dataPreference = " + pre);
            }
            nativeSetDataPreference(mHandle, pre);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[setDataPreference] handle is NULL");
            }
        }
    }


    /**
     * 获取数据方式
     */
    protected int getDataPreference() {
        // Returns 0 when there is no handle, the same value the constructors set when no other
        // preference applies.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[getDataPreference]");
            }
            return nativeGetDataPreference(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getDataPreference] handle is NULL");
            }
        }
        return 0;
    }

    /**
     * Stops the handle's current query; search() calls this before each new request.
     */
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

    /**
     * Both constructors call this with BaseUrl.EnrouteSearchUrl right after the handle is created.
     */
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
        }
        // Null means there is no native handle to ask.
        return null;
    }

    /**
     * Adding the same listener twice makes mInnerListener call it twice; removeListener drops only
     * the first matching entry, as ArrayList.remove does.
     */
    protected void addListener(EnroutePoiSearchListener searchListener) {
        mOutListeners.add(searchListener);
    }

    protected void removeListener(EnroutePoiSearchListener searchListener) {
        mOutListeners.remove(searchListener);
    }


    /**
     * Frees the native side once: a second call, such as the one from finalize after an explicit
     * release, finds mHandle zero and only logs.
     */
    protected void release() {
        if (mHandle != 0) {
            // The handle is copied and zeroed first, so the wrappers above stop making native
            // calls from this point on.
            long handleTemp = mHandle;
            mHandle = 0;
            if (mResult != null) {
                // The result wrapper is released before the engine handle.
                mResult.release();
            }
            nativeRelease(handleTemp);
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
        // Releases native memory for instances that were never released explicitly; the
        // zero-handle check in release() keeps this from freeing twice.
        release();
        super.finalize();
    }

    /**
     * Turns native events into public listener calls: events 1, 2 and 3 are only logged, 5 builds
     * and reports the current page, and 4 maps the engine's error code onto a listener error code.
     */
    private class ResEvent implements EnroutePoiSearchListener {

        @Override
        public void onEnroutePoiSearch(int eventType, Object object) {
            // Every event, including 5, is dropped with an error log while no public listener is
            // set, so mBasePoiItems is not refreshed in that case either.
            if (mOnRoutePOISearchListener == null) {
                Logger.e("listener is not initialized.");
                return;
            }
            switch (eventType) {
                case 1:
                    Logger.i("query started.");
                    break;
                case 2:
                    Logger.i("query canceled.");
                    break;
                case 3:
                    Logger.i("query finished.");
                    break;
                case 5: {
                    try {
                        // A fresh list is built on each event 5, so items from an earlier search
                        // never mix with the new ones.
                        mBasePoiItems = new ArrayList<>();
                        int poiItemNums = mResult.getCurrentPoiNum();
                        // 当有poi数据时走if内部逻辑
                        if (poiItemNums > 0) {
                            for (int i = 0; i < poiItemNums; i++) {
                                BasePoiItem basePoiItem = mResult.getPoiItemByIndex(i);
                                mBasePoiItems.add(basePoiItem);
                            }
                            // 按沿途到车距离排序
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // The sort runs only on API 24 and later; on older systems the
                                // items keep the order mResult returned them in, and paging
                                // follows that order.
                                mBasePoiItems.sort(Comparator.comparingInt(BasePoiItem::getEnrouteDistanceToCar));
                            }

                            // mPageNum is not reset here, so the first report shows the page set
                            // by the query or by earlier paging.
                            RoutePOISearchResult routePOISearchResult = generateSearchResult();
                            if (mOnRoutePOISearchListener != null) {
                                if (routePOISearchResult != null) {
                                    mOnRoutePOISearchListener.onRoutePoiSearched(routePOISearchResult, 0);
                                } else {
                                    // Items exist here, so null means mPageNum lies at or past the
                                    // last page of the new result.
                                    mOnRoutePOISearchListener.onRoutePoiSearched(null, 2);
                                }
                            }
                        } else {
                            if (mOnRoutePOISearchListener != null) {
                                mOnRoutePOISearchListener.onRoutePoiSearched(null, 2);
                            }
                        }

                    } catch (Exception e) {
                        // Any exception while reading or paging the result, such as an index out
                        // of range, is printed and reported as code 2.
                        e.printStackTrace();
                        if (mOnRoutePOISearchListener != null) {
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 2);
                        }
                    }
                }
                break;
                case 4:
                    // Event 4 expects a PoiSearchErrorInfo payload; any other object type throws
                    // ClassCastException here.
                    PoiSearchErrorInfo poiSearchErrorInfo = (PoiSearchErrorInfo) object;
                    Logger.i("query failed.");
                    Logger.i("error id is " + poiSearchErrorInfo.code);
                    Logger.i("error message is " + poiSearchErrorInfo.info);
                    // Engine codes are translated one to one into listener codes, e.g. engine 1
                    // becomes 21 and engine 1008 becomes 2; an unlisted code is logged but
                    // produces no callback.
                    switch (poiSearchErrorInfo.code) {
                        case 1:
                            if (mOnRoutePOISearchListener != null) {
                                mOnRoutePOISearchListener.onRoutePoiSearched(null, 21);
                            }
                            break;
                        case 2:
                            if (mOnRoutePOISearchListener != null) {
                                mOnRoutePOISearchListener.onRoutePoiSearched(null, 9);
                            }
                            break;
                        case 3:
                            if (mOnRoutePOISearchListener != null) {
                                mOnRoutePOISearchListener.onRoutePoiSearched(null, 7);
                            }
                            break;
                        case 4:
                            if (mOnRoutePOISearchListener != null) {
                                mOnRoutePOISearchListener.onRoutePoiSearched(null, 14);
                            }
                            break;
                        case 5:
                            if (mOnRoutePOISearchListener != null) {
                                mOnRoutePOISearchListener.onRoutePoiSearched(null, 8);
                            }
                            break;
                        case 100:
                            if (mOnRoutePOISearchListener != null) {
                                mOnRoutePOISearchListener.onRoutePoiSearched(null, 16);
                            }
                            break;
                        case 200:
                            if (mOnRoutePOISearchListener != null) {
                                mOnRoutePOISearchListener.onRoutePoiSearched(null, 17);
                            }
                            break;
                        case 1000:
                            if (mOnRoutePOISearchListener != null) {
                                mOnRoutePOISearchListener.onRoutePoiSearched(null, 15);
                            }
                            break;
                        case 1001:
                            if (mOnRoutePOISearchListener != null) {
                                mOnRoutePOISearchListener.onRoutePoiSearched(null, 12);
                            }
                            break;
                        case 1002:
                            if (mOnRoutePOISearchListener != null) {
                                mOnRoutePOISearchListener.onRoutePoiSearched(null, 10);
                            }
                            break;
                        case 1003:
                            if (mOnRoutePOISearchListener != null) {
                                mOnRoutePOISearchListener.onRoutePoiSearched(null, 18);
                            }
                            break;
                        case 1004:
                            if (mOnRoutePOISearchListener != null) {
                                mOnRoutePOISearchListener.onRoutePoiSearched(null, 19);
                            }
                            break;
                        case 1005:
                            if (mOnRoutePOISearchListener != null) {
                                mOnRoutePOISearchListener.onRoutePoiSearched(null, 13);
                            }
                            break;
                        case 1006:
                            if (mOnRoutePOISearchListener != null) {
                                mOnRoutePOISearchListener.onRoutePoiSearched(null, 11);
                            }
                            break;
                        case 1007:
                            if (mOnRoutePOISearchListener != null) {
                                mOnRoutePOISearchListener.onRoutePoiSearched(null, 1);
                            }
                            break;
                        case 1008:
                            if (mOnRoutePOISearchListener != null) {
                                mOnRoutePOISearchListener.onRoutePoiSearched(null, 2);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * 函数式查询监听器
     */
    public interface OnRoutePOISearchListener {
        /***
         * POI 查询回调方法
         * @param poiResult 查询结果
         * @param errorCode 错误码
         */
        void onRoutePoiSearched(RoutePOISearchResult poiResult, int errorCode);
    }

    /**
     * Internal event channel: mInnerListener is the instance passed to nativeCreate, and ResEvent
     * is one of the receivers it forwards to.
     */
    protected interface EnroutePoiSearchListener {
        /**
         * 返回沿途poi查询事件
         *
         * @param eventType 事件类型
         * @param object    事件数据
         */
        void onEnroutePoiSearch(int eventType, Object object);
    }
}
