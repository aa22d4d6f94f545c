/*
 * Searches for points of interest along a planned route in the background and hands one merged
 * result to a listener. doInBackground cuts the route's fine points into chunks of about
 * maxDistance, builds request parameters for each chunk with parseParams and sends them in
 * parallel, on a pool of five threads, to the URL from generateUrl. The responses are then parsed
 * one at a time on the task's own background thread, so only that thread fills
 * routePOISearchResult and the page count. A forbidden or server-error status starts one retry
 * through the owning RoutePOISearch, and onPostExecute then does not call the listener.
 */
package com.talrirex.minenavi.poiquery;

import android.graphics.Point;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.minenavi.navi.RouteBase;
import com.talrirex.minenavi.util.JsonUtil;
import com.talrirex.minenavi.util.OkHttp3Utils;
import com.talrirex.minenavi.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance runs once, as AsyncTask allows, so the pool, the futures and the retry flag all
 * belong to that single run.
 */
class RouteV2AsyncTask extends AsyncTask<RoutePOISearchQuery, Void, Integer> {
    private RoutePOISearch.OnRoutePOISearchListener routePOISearchListener;
    private RoutePOISearch routePOISearch;
    /**
     * Stays null until a chunk returns a pois array, so it can reach the listener as null; the
     * first such chunk creates it and later chunks append to it.
     */
    RoutePOISearchResult routePOISearchResult;
    /**
     * Must be non-zero before responses arrive, because parseResponse divides the total by it; a
     * zero makes every successful chunk throw there and report 2 after its POIs were already
     * added.
     */
    private int mPageSize = 0;	//每页数据条数
    /**
     * Starts at 0; parseParams sends it plus one.
     */
    private int mPageNum = 0;	//请求第几页
    private int mTotalPage = 0;	//总页数
    /**
     * Route length covered by one request chunk, in the units that getSegmentAbsDistance returns.
     */
    private int maxDistance=20000;
    /**
     * At most five chunk requests run at the same time; onPostExecute shuts the pool down.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(5);
    private List<Future<String>> results = new ArrayList<>();
    /**
     * Keeps startRetryOnce to one search call per task, however many chunks return a retry status.
     */
    private boolean mRetryStarted = false;

    @Override
    protected Integer doInBackground(final RoutePOISearchQuery... querys) {
        int errorCode = 2;
        final RoutePOISearchQuery routePOISearchQuery = querys[0];
        RouteBase routeBase = routePOISearchQuery.routeBase;
        final List<List<Point>> list= new ArrayList<>();
        // Chunking always starts at distance 0, with the segment that getSegmentIndexByDistance
        // returns for it.
        int g_traveledDistance=0;
        int currentIndex = routeBase.getSegmentIndexByDistance(g_traveledDistance);
        int cumDistance=g_traveledDistance;
        List<Point> pointArray=new ArrayList<>();
        // Fine points of consecutive segments build up until a segment's absolute distance is more
        // than maxDistance past cumDistance; that segment closes the chunk. For distances 8000,
        // 15000, 23000 and 30000, the third closes a chunk (23000 > 0 + 20000), and the fourth,
        // being last, closes the rest, which gives two chunks.
        for(int i=currentIndex;i<routeBase.getSegmentNumber();i++){
            Point[] points=routeBase.getSegmentFinePoints(i);
            for(int j=0;j<points.length;j++){
                pointArray.add(points[j]);
            }
            // cumDistance moves up by exactly maxDistance, not to the segment's distance, so after
            // a very long segment each of the next few segments can close a chunk of its own:
            // 70000, 71000, 72000 give three chunks.
            if((routeBase.getSegmentAbsDistance(i)-cumDistance)>maxDistance){
                cumDistance+=maxDistance;
                // The size check keeps empty chunks out; the copy is needed because pointArray is
                // cleared and reused.
                if(pointArray.size()>0){
                    List<Point> array=new ArrayList<>();
                    array.addAll(pointArray);
                    list.add(array);
                }
                pointArray.clear();
            }else{
                // Only the last segment flushes a partial chunk, so the points gathered since the
                // last cut are still sent.
                if(i==routeBase.getSegmentNumber()-1){
                    if(pointArray.size()>0){
                        List<Point> array=new ArrayList<>();
                        array.addAll(pointArray);
                        list.add(array);
                    }
                    pointArray.clear();
                }
            }
        }
        // Each chunk gets its own request; finalI is copied because the anonymous Callable can
        // capture only an effectively final variable.
        for(int i=0;i<list.size();i++){
            final int finalI = i;
            Future<String> submit = executorService.submit(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    // Pool threads only build the parameters and fetch the raw text; parsing waits
                    // for the loop below.
                    Map<String, Object> mapParams = parseParams(routePOISearchQuery, list.get(finalI));
                    String responseStr = OkHttp3Utils.getOkHttpString(generateUrl(), mapParams);
                    return responseStr;
                }
            });
            results.add(submit);
        }
        // Results are read in submission order. A retry code wins over all others, then the
        // first failing chunk's code; 0 only when every chunk succeeded.
        int failCode = 0;
        // get blocks until that chunk's request ends, so the loop finishes only after every
        // request has returned or thrown. A thrown request keeps chunkCode at 2. Example: codes 0,
        // 21, 24 move failCode 0, 21, 24, while codes 21, 0 leave it at 21.
        for (Future<String> future:results){
            int chunkCode = 2;
            try {
                String s = future.get();
                chunkCode = parseResponse(s, routePOISearchQuery);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (failCode != 24 && (failCode == 0 || chunkCode == 24)) {
                failCode = chunkCode;
            }
        }
        // With no chunks, for example a route without segments, the method still returns 2.
        if (!results.isEmpty()) {
            errorCode = failCode;
        }
        return errorCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Integer errorCode) {
        super.onPostExecute(errorCode);
        // After this shutdown no more requests can be submitted to the pool; its threads end once
        // their work is done.
        executorService.shutdown();
        // 24 means startRetryOnce has already called routePOISearch.search(), so the listener is
        // not called; for every other code the listener must have been set, or this call throws.
        if (errorCode != 24) {
            routePOISearchListener.onRoutePoiSearched(routePOISearchResult, errorCode);
        }
    }

    /**
     * Turns every backslash in the configured base into a slash (the regex matches one backslash)
     * and adds the line-search path with exactly one slash between the two.
     */
    protected String generateUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        String baseUrl = BaseUrl.SearchUrl;
        baseUrl = baseUrl.replaceAll("\\\\", "/");
        urlBuilder.append(baseUrl);
        if (baseUrl.endsWith("/")) {
            urlBuilder.append("search/v2/line");
        } else {
            urlBuilder.append("/search/v2/line");
        }
        return urlBuilder.toString();
    }

    /**
     * An empty point list returns only keyword and type, with no line, range or paging. Otherwise
     * each point becomes "longitude,latitude" and the points are joined by ";", so two points give
     * "lon1,lat1;lon2,lat2" once the trailing ";" is removed.
     */
    protected Map<String, Object> parseParams(RoutePOISearchQuery routeSearchQuery, List<Point> list) {
        Map<String, Object> mapParams=new HashMap<>();
        if (!TextUtils.isEmpty(routeSearchQuery.keyword)) {
            mapParams.put(ParamKeyName.KEYWORDS.getName(), routeSearchQuery.keyword);
        }
        if (!TextUtils.isEmpty(routeSearchQuery.type)) {
            mapParams.put(ParamKeyName.TYPES.getName(), routeSearchQuery.type);
        }
        StringBuilder line = new StringBuilder();
        if(list.size()==0){
            return mapParams;
        }
        for (Point p : list) {
            LatLonPoint poi = Tools.pointToLatLonPoint(p);
            line.append(poi.getLongitude()).append(",").append(poi.getLatitude()).append(";");
        }
        line.deleteCharAt(line.lastIndexOf(";"));
        mapParams.put(ParamKeyName.LINE.getName(), line.toString());
        mapParams.put(ParamKeyName.RANGE.getName(), routeSearchQuery.range);
        // sortType must not be null, because a switch on a null enum throws; only SORT_TYPE_HIT
        // adds a sort rule.
        SortType sortType = routeSearchQuery.sortType;
        switch (sortType) {
            case SORT_TYPE_HIT:
                String sortRule = SortType.SORT_TYPE_HIT.getType();
                mapParams.put(ParamKeyName.SORTRULE.getName(), sortRule);
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(routeSearchQuery.getBrands())) {
            mapParams.put(ParamKeyName.BRANDS.getName(), routeSearchQuery.getBrands());
        }
        mapParams.put(ParamKeyName.SHOW_FIELDS.getName(),"navi|heat|children");
        mapParams.put(ParamKeyName.PAGE_SIZE.getName(), mPageSize);
        // mPageNum goes out plus one, so page 0 is sent as 1.
        mapParams.put(ParamKeyName.PAGE_NUM.getName(), mPageNum + 1);
        return mapParams;
    }

    /**
     * Returns 0 only when status is 0 and a pois array is present; empty text, a null JSON object
     * or any exception gives 2.
     */
    protected int parseResponse(String responseStr, RoutePOISearchQuery routePOISearchQuery) {
        int errorCode = 2;
        try {
            if (!TextUtils.isEmpty(responseStr)) {
                JSONObject jsonObject = JsonUtil.getJSONObject(responseStr);
                if (jsonObject != null) {
                    int status = JsonUtil.getInt(jsonObject, ResponseKeyName.STATUS.getName());
                    if (status == 0) {
                        JSONArray jsonPois = JsonUtil.getJSONArray(jsonObject, ResponseKeyName.POIS.getName());
                        if (jsonPois != null) {
                            ArrayList<RoutePOIItem> routePois = new ArrayList<>();
                            RouteBase routeBase = routePOISearchQuery.routeBase;
                            // An element that is not a JSON object is skipped.
                            for (int i = 0; i < jsonPois.length(); i++) {
                                JSONObject jsonPo = null;
                                try {
                                    jsonPo = jsonPois.getJSONObject(i);
                                } catch (Exception e) {
                                }
                                if (jsonPo != null) {
                                    RoutePOIItem routePOIItem = new RoutePOIItem();
                                    String name = JsonUtil.getString(jsonPo, ResponseKeyName.NAME.getName());
                                    String id = JsonUtil.getString(jsonPo, ResponseKeyName.NID.getName());
                                    String location = JsonUtil.getString(jsonPo, ResponseKeyName.LOCATION.getName());
                                    String typecode = JsonUtil.getString(jsonPo, ResponseKeyName.TYPECODE.getName());
                                    // res[1] becomes the first LatLonPoint argument and res[0] the
                                    // second, the reverse of the text order; a location without a
                                    // comma throws, and the outer catch drops this chunk's POIs
                                    // and returns 2.
                                    if (!TextUtils.isEmpty(location)) {
                                        String[] res = location.split(",");
                                        routePOIItem.point = new LatLonPoint(Double.parseDouble(res[1]), Double.parseDouble(res[0]));
                                    }
                                    routePOIItem.id = id;
                                    routePOIItem.title = name;
                                    routePOIItem.typeCode = typecode;
                                    routePois.add(routePOIItem);
                                }
                            }
                            // Chunks are parsed in the order they were submitted, so the POIs
                            // follow the order of the chunks along the route.
                            if (routePOISearchResult == null) {
                                routePOISearchResult = new RoutePOISearchResult(routePois, routePOISearchQuery);
                            } else {
                                routePOISearchResult.addRoutePois(routePois);
                            }
                        }
                        // Each successful chunk overwrites mTotalPage, so the last one parsed sets
                        // it. It is the ceiling of total / mPageSize: a total of 45 with a page
                        // size of 20 gives 2 + 1 = 3, and 40 gives 2.
                        int total = JsonUtil.getInt(jsonObject, ResponseKeyName.TOTAL.getName());
                        if (total % mPageSize == 0) {
                            mTotalPage = total / mPageSize;
                        } else {
                            mTotalPage = total / mPageSize + 1;
                        }
                        RoutePOISearch.setTotalPage(mTotalPage);
                        // A missing pois array still updates the page count but reports 2.
                        errorCode = jsonPois != null ? 0 : 2;
                    } else {
                        // Statuses 403, 500, 502, 503 and 504 map to 24 and start the single
                        // retry; the other listed statuses map to fixed codes, and any status not
                        // listed gives 21.
                        switch (status) {
                            case 401:
                                errorCode = 20;
                                break;
                            case 403:
                                errorCode = 24;
                                startRetryOnce();
                                break;
                            case 20301:
                                errorCode = 1;
                                break;
                            case 10101:
                                errorCode = 23;
                                break;
                            case 10508:
                                errorCode = 22;
                                break;
                            case 10102:
                                errorCode = 7;
                                break;
                            case 500:
                                errorCode = 24;
                                startRetryOnce();
                                break;
                            case 503:
                                errorCode = 24;
                                startRetryOnce();
                                break;
                            case 502:
                                errorCode = 24;
                                //服务器负载调度 重新发起请求
                                startRetryOnce();
                                break;
                            case 504:
                                errorCode = 24;
                                //服务器负载调度 重新发起请求
                                startRetryOnce();
                                break;
                            default:
                                errorCode = 21;
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorCode;
    }

    /**
     * Called from parseResponse on the background thread; after the first call the flag makes
     * every later call in the same task do nothing.
     */
    private void startRetryOnce() {
        if (!mRetryStarted) {
            mRetryStarted = true;
            routePOISearch.search();
        }
    }

    protected RoutePOISearch.OnRoutePOISearchListener getRoutePOISearchListener() {
        return routePOISearchListener;
    }

    protected void setRoutePOISearchListener(RoutePOISearch.OnRoutePOISearchListener routePOISearchListener) {
        this.routePOISearchListener = routePOISearchListener;
    }

    protected int getPageSize() {
        return mPageSize;
    }

    protected void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    protected int getPageNum() {
        return mPageNum;
    }

    protected void setPageNum(int pageNum) {
        this.mPageNum = pageNum;
    }

    protected int getTotalPage() {
        return mTotalPage;
    }

    /**
     * Each successful response overwrites this value.
     */
    protected void setTotalPage(int totalPage) {
        this.mTotalPage = totalPage;
    }

    protected RoutePOISearch getRoutePOISearch() {
        return routePOISearch;
    }

    /**
     * Must be set before a retry status can arrive, since startRetryOnce calls search on it.
     */
    protected void setRoutePOISearch(RoutePOISearch routePOISearch) {
        this.routePOISearch = routePOISearch;
    }
}
