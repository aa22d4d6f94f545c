/*
 * Provides keyword input tips for a query. It validates an InputtipsQuery and then takes one of
 * three paths: a local PoiSearch when the network is inactive or offline mode is forced, otherwise
 * an online async task of the v2 or the older kind, chosen by the SDK's search URL type. Offline
 * results come back through the PoiSearch listener registered in the constructor, which turns each
 * PoiItem into a Tip and forwards the list to InputtipsListener. The online tasks receive the
 * listener and this object directly. A listener must be set before requestInputtipsAsyn, and the
 * query needs a keyword plus either a location or a city.
 */
package com.talrirex.minenavi.poiquery;

import android.content.Context;
import android.text.TextUtils;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.PoiItem;
import com.talrirex.minenavi.mapdal.WmrObject;
import com.talrirex.minenavi.mapdal.WorldManager;
import com.talrirex.minenavi.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * POI建议搜索。用于返回关键字输入提示信息。
 *
 */
public class Inputtips {

    /**
     * 提示列表。
     */
    private List<Tip> tips;

    /**
     * POI搜索。
     */
    private PoiSearch mPoiSearch;
    /**
     * 自动提示请求 {@link PoiSearchRequest}。
     */
    private PoiSearchRequest mSearchRequest;

    /**
     * 自动提示请求构造器 {@link PoiSearchRequest.Builder}。
     */
    private PoiSearchRequest.Builder mBuilder;

    /**
     * 输入提示查询 {@link InputtipsQuery}。
     */
    private InputtipsQuery mQuery;

    /**
     * Used only to construct the PoiSearch.
     */
    private Context mContext;

    /**
     * Receives both offline and online results, and its absence makes requestInputtipsAsyn return
     * without searching.
     */
    private InputtipsListener mInputtipsListener;

    private static final String TAG = "[Inputtips]";

    /**
     * 构造函数。
     *
     * @param context
     */
    public Inputtips(Context context) {

        if (MineNaviConfig.DEBUG)
            Logger.d(TAG, this + "[Inputtips] constructor");

        mContext = context;

        mPoiSearch = new PoiSearch(mContext);
        // Offline results arrive here. The callback does nothing when no listener is set, which
        // matters because this constructor leaves the listener unset.
        mPoiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

            @Override
            public void onPoiSearched(PoiResult result, int error) {
                if (mInputtipsListener != null) {
                    if (result != null) {
                        ArrayList<PoiItem> pois = result.getPois();
                        if (null != pois && pois.size() > 0) {
                            // tips is replaced by a new list on each result. null is passed
                            // instead of an empty list when the result or its POI list is null or
                            // empty, and the error code is forwarded unchanged.
                            tips = new ArrayList<>();
                            for (PoiItem abstractPoiItem : pois) {
                                Tip tip = new Tip();
                                tip.poiID = abstractPoiItem.poiId;
                                tip.name = abstractPoiItem.title;
                                tip.address = abstractPoiItem.snippet;
                                tip.province = abstractPoiItem.provinceName;
                                tip.city = abstractPoiItem.cityName;
                                tip.type = abstractPoiItem.typeDes;
                                tip.typeCode = abstractPoiItem.typeCode;
                                tip.point = abstractPoiItem.location;
                                tip.roads = abstractPoiItem.roads;
                                tips.add(tip);
                            }
                            mInputtipsListener.onGetInputtips(tips, error);
                        } else {
                            mInputtipsListener.onGetInputtips(null, error);
                        }
                    } else {
                        mInputtipsListener.onGetInputtips(null, error);
                    }
                }
            }

            // Single-item lookups are not used for tips, so this callback is left empty.
            @Override
            public void onPoiItemSearched(PoiItem poi, int error) {
            }
        });

    }

    /**
     * 构造函数。
     *
     * @param context
     * @param query   输入提示查询 {@link InputtipsQuery}。
     */
    public Inputtips(Context context, InputtipsQuery query) {

        if (MineNaviConfig.DEBUG)
            Logger.d(TAG, this + "[Inputtips] constructor");

        mContext = context;

        mQuery = query;

        mPoiSearch = new PoiSearch(mContext);
        // Same PoiItem-to-Tip conversion as the one-argument constructor. The listener is read
        // when the callback fires, so one set later through setInputtipsListener is the one used.
        mPoiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

            @Override
            public void onPoiSearched(PoiResult result, int error) {
                if (result != null) {
                    ArrayList<PoiItem> pois = result.getPois();
                    if (null != pois && pois.size() > 0) {
                        tips = new ArrayList<>();
                        for (PoiItem abstractPoiItem : pois) {
                            Tip tip = new Tip();
                            tip.poiID = abstractPoiItem.poiId;
                            tip.name = abstractPoiItem.title;
                            tip.address = abstractPoiItem.snippet;
                            tip.province = abstractPoiItem.provinceName;
                            tip.city = abstractPoiItem.cityName;
                            tip.type = abstractPoiItem.typeDes;
                            tip.typeCode = abstractPoiItem.typeCode;
                            tip.point = abstractPoiItem.location;
                            tip.roads = abstractPoiItem.roads;
                            tips.add(tip);
                        }
                        mInputtipsListener.onGetInputtips(tips, error);
                    } else {
                        mInputtipsListener.onGetInputtips(null, error);
                    }
                } else {
                    mInputtipsListener.onGetInputtips(null, error);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poi, int error) {
            }
        });

    }

    /**
     * 返回输入提示查询 {@link InputtipsQuery}。
     *
     * @return
     */
    public InputtipsQuery getQuery() {
        return mQuery;
    }

    /**
     * 设置输入提示查询 {@link InputtipsQuery}。
     *
     * @param mQuery
     */
    public void setQuery(InputtipsQuery mQuery) {
        this.mQuery = mQuery;
    }

    /**
     * 设置查询输入提示的监听器。
     *
     * @param mInputtipsListener
     */
    public void setInputtipsListener(InputtipsListener mInputtipsListener) {
        this.mInputtipsListener = mInputtipsListener;
    }

    /**
     * Inputtips查询结果回调接口。
     */
    public interface InputtipsListener {
        /**
         * 输入提示回调。
         *
         * @param tipList   提示列表。
         * @param errorCode 错误码，=0为成功。
         * @see com.talrirex.minenavi.MineNaviException
         */
        void onGetInputtips(List<Tip> tipList, int errorCode);
    }

    /**
     * 异步请求输入提示。
     */
    public void requestInputtipsAsyn() {
        // With no listener there is nowhere to report to, so the request is only logged.
        if (mInputtipsListener == null) {
            Logger.e(TAG, "[requestInputtipsAsyn] InputtipsListener is null.");
            return;
        }

        // A query is rejected when it is null, its keyword is empty, or both location and city are
        // missing. Error 7 is then delivered synchronously. For example, keyword "tea" with an
        // empty city and no location gives 7.
        if (null == mQuery || TextUtils.isEmpty(mQuery.keyword)
                || (null == mQuery.location
                && TextUtils.isEmpty(mQuery.city))) {
            mInputtipsListener.onGetInputtips(null, 7);
            return;
        }

        if (!Tools.isNetworkActive() || SDKInitializer.isForceOffline()) {
            searchInputtipsOffline();
        } else {
            // Only the exact type string "v2" selects the v2 task, and any other value falls back
            // to the older task.
            if (SDKInitializer.getSearchUrlType().getType().equals("v2")) {
                InputtipsV2AsyncTask inputtipsV2AsyncTask = new InputtipsV2AsyncTask();
                inputtipsV2AsyncTask.setInputtipsListener(mInputtipsListener);
                inputtipsV2AsyncTask.setInputtips(this);
                inputtipsV2AsyncTask.execute(mQuery);
            } else {
                InputtipsAsyncTask inputtipsAsyncTask = new InputtipsAsyncTask();
                inputtipsAsyncTask.setInputtipsListener(mInputtipsListener);
                inputtipsAsyncTask.setInputtips(this);
                inputtipsAsyncTask.execute(mQuery);
            }
        }

    }

    /**
     * When a type is set, the keyword becomes "type:" plus the types with "|" turned into ";",
     * then ":" and the keyword. For example, type "a|b" with keyword "tea" becomes "type:a;b:tea".
     * Requires mQuery to be non-null, which requestInputtipsAsyn has already checked.
     */
    protected void searchInputtipsOffline() {

        mBuilder = new PoiSearchRequest.Builder();
        if (!TextUtils.isEmpty(mQuery.type)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("type:").append(mQuery.type.replaceAll("\\|", ";")).append(":").append(mQuery.keyword);
            mBuilder.setKeyword(stringBuilder.toString());
        } else {
            mBuilder.setKeyword(mQuery.keyword);
        }
        if (mQuery.location != null) {
            mBuilder.setCenter(Tools.latLonPointToPoint(mQuery.location));
        }
        if (!TextUtils.isEmpty(mQuery.city)) {
            WorldManager wm = WorldManager.getInstance();
            // The city is an admin code string resolved to a world id. An id of -1 or a missing
            // Chinese name leaves the city unset, so the search relies on the center alone.
            int cid = wm.getIdByAdminCodeStr(mQuery.city);
            if (cid != -1) {
                WmrObject wob = new WmrObject(cid);
                if (wob.chsName != null) {
                    mBuilder.setCity(wob.chsName);
                }
            }
        }
        mSearchRequest = mBuilder.build();
        // Any search still running on the shared PoiSearch is cancelled before the new request
        // starts.
        mPoiSearch.cancelSearch();
        mPoiSearch.startSearch(mSearchRequest);
    }

    /**
     * Drops every reference held by this object. It is called only from finalize.
     */
    private void cleanUp() {

        if (MineNaviConfig.DEBUG)
            Logger.e(TAG, this + "[Inputtips] cleanup");

        mContext = null;
        mPoiSearch = null;
        mSearchRequest = null;
        mBuilder = null;
        mQuery = null;
        mInputtipsListener = null;
        tips = null;
    }

    @Override
    protected void finalize() {
        if (MineNaviConfig.DEBUG)
            Logger.d(TAG, "finalize");

        cleanUp();

        try {
            super.finalize();
        } catch (Throwable e) {
            if (MineNaviConfig.DEBUG)
                e.printStackTrace();
        }
    }
}
