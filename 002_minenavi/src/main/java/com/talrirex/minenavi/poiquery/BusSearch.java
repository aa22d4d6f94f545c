/*
 * Looks up bus lines by name and city and delivers the parsed routes to a listener. searchBusAsyn
 * checks for a listener and connectivity, then starts BusDataAsyncTask on a new cached thread
 * pool. That task sends the query as a JSON string and turns each route in the reply into a
 * BusSearchResult with Gson. Paging works on an item offset: loadNextPage and loadPreviousPage
 * move Query.from by the page size and search again. The listener gets code 11 when offline, 0
 * with routes, 1 with an empty list, and 26 when the request or status fails.
 */
package com.talrirex.minenavi.poiquery;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.util.JsonUtil;
import com.talrirex.minenavi.util.OkHttp3Utils;
import com.talrirex.minenavi.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusSearch {

    private static final String TAG = "[BusSearch]";

    // context 上下文
    private Context mContext;
    // 查询条件
    private Query mQuery;
    // 公交线路搜索监听器
    private OnBusSearchListener mOnBusSearchListener;

    /**
     * 构造函数。
     *
     * @param context 和BusSearch相关的上下文。
     */
    public BusSearch(Context context) {
        this.mContext = context;
    }

    /**
     * 返回搜索查询条件，{@link Query}。
     *
     * @return 搜索查询条件，{@link Query}。
     */
    public Query getQuery() {
        return mQuery;
    }

    /**
     * 设置公交线路查询条件。
     *
     * @param query {@link Query}
     */
    public void setQuery(Query query) {
        this.mQuery = query;
    }

    /**
     * 设置查询结果回调函数。
     *
     * @param listener {@link OnBusSearchListener}。
     */
    public void setOnPoiSearchListener(OnBusSearchListener listener) {
        this.mOnBusSearchListener = listener;
    }

    /**
     * 异步调用公交线路查询接口。
     * 返回结果通过{@link OnBusSearchListener}中的 onBusSearched 方法来回调。
     */
    public void searchBusAsyn() {
        // Without a listener there is nowhere to deliver results, so no search starts and no error
        // is reported.
        if (mOnBusSearchListener == null) {
            return;
        }
        // The offline code 11 is delivered synchronously on the calling thread with a null list.
        if (!Tools.isNetworkActive() || SDKInitializer.isForceOffline()) {
            mOnBusSearchListener.onBusSearched(null, 11);
            return;
        }

        BusDataAsyncTask mBusDataAsyncTask = new BusDataAsyncTask();
        // Each call creates its own cached pool, so repeated calls run as separate tasks that can
        // overlap.
        mBusDataAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * 公交线路数据拉取逻辑
     */
    private class BusDataAsyncTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Each task has its own list, so results from one search never mix with another's.
         */
        List<BusSearchResult> busSearchRusultList = new ArrayList<BusSearchResult>();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            boolean result = false;
            // url
            String url = BaseUrl.SearchUrl + "search/v1/busline";
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(url);
            //apikey
            if (!TextUtils.isEmpty(SDKInitializer.getApiKey())) {
                urlBuilder.append("?appKey=");
                urlBuilder.append(SDKInitializer.getApiKey());
            }
            // postBody.json
            String jsonRequestParams = null;
            try {
                JSONObject json = new JSONObject();
                // mQuery is read on the worker thread and must be set before searchBusAsyn is
                // called.
                json.put("city", mQuery.city);
                json.put("from", mQuery.from);
                json.put("max_results", mQuery.max);
                json.put("name", mQuery.name);
                jsonRequestParams = json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String poiresultString = OkHttp3Utils.getOkHttpString(urlBuilder.toString(), jsonRequestParams);
            if (!TextUtils.isEmpty(poiresultString)) {
                JSONObject jsonObject = JsonUtil.getJSONObject(poiresultString);
                // A missing or unreadable status defaults to -1, which leads to code 26.
                int status = JsonUtil.getInt(jsonObject, "status", -1);
                if (status == 0) {
                    // data
                    JSONObject dataObject = JsonUtil.getJSONObject(jsonObject, "data");
                    // routes
                    JSONArray routeArray = JsonUtil.getJSONArray(dataObject, "routes");
                    Gson gson = new Gson();
                    // A missing routes array skips the loop but still counts as success, which
                    // yields code 1 with an empty list.
                    for (int i = 0; routeArray != null && i < routeArray.length(); i++) {
                        // 获取routes的每条线路的json
                        String routeses = "";
                        try {
                            routeses = routeArray.getString(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // 解析 获取 routes线路信息
                        BusSearchResult busSearchResult = gson.fromJson(routeses, new TypeToken<BusSearchResult>() {
                        }.getType());
                        busSearchRusultList.add(busSearchResult);
                    }
                    // Success depends only on status 0, not on how many routes were parsed.
                    result = true;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {
                // An empty list rather than null is passed with code 1, so callers can iterate it
                // safely.
                if (busSearchRusultList.size() > 0) {
                    mOnBusSearchListener.onBusSearched(busSearchRusultList, 0);
                } else {
                    mOnBusSearchListener.onBusSearched(new ArrayList<BusSearchResult>(), 1);
                }

            } else {
                mOnBusSearchListener.onBusSearched(null, 26);
            }
        }
    }

    /**
     * 公交线路搜索结果回调接口。
     */
    public interface OnBusSearchListener {
        /**
         * 返回公交线路搜索结果。
         *
         * @param result        公交线路搜索的结果，{@link BusSearchResult}。
         * @param iRerrorCode   返回码，0为返回成功。
         */
        void onBusSearched(List<BusSearchResult> result, int iRerrorCode);
    }


    // *********************************内部的类*********************************

    /**
     * 公交线路的查询参数。
     */
    public static class Query implements Cloneable {
        // 线路名称
        protected String name = null;
        // 城市名称
        protected String city = null;
        // offset 查询开始的地方，默认为0
        protected int from = 0;
        // 每页最大数目数字 >= 1. <=20. 默认为10
        protected int max = 10;

        /**
         * 构造函数。
         *
         * @param name 线路的名称。
         * @param city     城市的名称
         */
        public Query(String name, String city) {
            this.name = name;
            this.city = city;
        }

        /**
         * 构造函数。
         *
         * @param name 线路的名称。
         * @param city     城市的名称
         * @param from     查询开始的索引位置
         * @param max      每次索引的最大个数
         */
        public Query(String name, String city, int from, int max) {
            this.name = name;
            this.city = city;
            this.from = from;
            this.max = max;
        }

        /**
         * 指定搜索的城市。
         *
         * @param city {@link String}
         */
        public void setCity(String city) {
            this.city = city;
        }

        /**
         * 指定分页查询的每页条数。
         * 范围为1~20，不设置默认为 10条每页。
         *
         * @param max_results {@link IntRange}
         */
        public void setPageSize(@IntRange(from = 1, to = 20) int max_results) {
            this.max = max_results;
        }

        /**
         * 指定查询开始的索引位置。
         *
         * @param pageNum
         */
        public void setPageNum(int pageNum) {
            // This stores an item offset, not a page index. loadNextPage passes from + max, so
            // with from 0 and max 10 the next request starts at 10.
            this.from = pageNum;
        }
    }

    /**
     * 根据数据定位显示 下一页
     */
    public void loadNextPage() {
        // 页码
        mQuery.setPageNum(mQuery.from + mQuery.max);
        // This starts a new search with the shifted offset and reuses the same listener.
        searchBusAsyn();
    }

    /**
     * 根据数据定位显示上一页
     */
    public void loadPreviousPage() {
        // The offset moves back only when a full page fits. With max 10, from 10 becomes 0, while
        // from 5 does nothing and calls no listener.
        if (mQuery.from >= mQuery.max) {
            //页码
            mQuery.setPageNum(mQuery.from - mQuery.max);
            searchBusAsyn();
        }
    }

    private void cleanUp() {
        // Only logs, and only when debug output is enabled in config.
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, this
                    + "[cleanUp] PoiSearch cleanUp finished");
        }
    }


}
