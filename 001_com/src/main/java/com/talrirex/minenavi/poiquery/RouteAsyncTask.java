/*
 * Runs a search for POIs along a route on a background thread and hands the outcome to a listener
 * on the UI thread. doInBackground turns the query into request parameters (keyword, type, the
 * route as a point string, range, extensions, page index and size, optional sort order), fetches
 * the body from the line-search URL through OkHttp3Utils, and passes it to parseResponse.
 * parseResponse fills routePOISearchResult and the page total and turns the response status into
 * the integer the task returns. The page size, page number, listener and owning RoutePOISearch are
 * set through the setters before execute, because the request and the response parsing both read
 * them.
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

import org.json.JSONArray;
import org.json.JSONObject;

class RouteAsyncTask extends AsyncTask<RoutePOISearchQuery,Void,Integer> {
    /**
     * Items per page sent with the request; it is also the divisor for the page total in
     * parseResponse, so it has to be nonzero before the task runs.
     */
    private int mPageSize = 0;
    /**
     * Zero-based page number; the request sends it plus one, so page 0 goes out as page index 1.
     */
    private int mPageNum = 0;
    /**
     * Written by parseResponse from the response count and also copied to
     * RoutePOISearch.setTotalPage.
     */
    private int mTotalPage = 0;
    private RoutePOISearch.OnRoutePOISearchListener routePOISearchListener;
    /**
     * Owner whose search() is called from parseResponse for statuses 403, 500, 502, 503 and 504.
     */
    private RoutePOISearch routePOISearch;

    @Override
    protected Integer doInBackground(RoutePOISearchQuery... routePOISearchQueries) {
        // Only the first query is read; any others passed to execute are ignored.
        RoutePOISearchQuery search = routePOISearchQueries[0];
        Map<String, Object> mapParams = parseParams(search);
        // parseParams returns an empty map only when the query has no keyword, no type and no
        // route points, and that case gives code 2 without a request.
        if (mapParams == null || mapParams.size() == 0) {
            return 2;
        }
        String strBody = OkHttp3Utils.getOkHttpString(generateUrl(), mapParams);
        int errorCode = parseResponse(strBody,search);
        return errorCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Set by parseResponse on the worker thread and read in onPostExecute; it stays null unless
     * the status is 0 and a pois array is present.
     */
    RoutePOISearchResult routePOISearchResult;

    @Override
    protected void onPostExecute(Integer errorCode) {
        super.onPostExecute(errorCode);
        // Code 24 means parseResponse already handed the search to routePOISearch.search(), so the
        // listener is skipped; every other code, including 0 and 2, reaches it with the current
        // result.
        if (errorCode != 24)
            routePOISearchListener.onRoutePoiSearched(routePOISearchResult, errorCode);
    }

    /**
     * Backslashes in BaseUrl.SearchUrl become slashes and one separator is added only when the
     * base lacks a trailing slash, so a base ending in "api" or "api/" both give
     * "api/search/v1/line".
     */
    protected String generateUrl() {
        StringBuilder url = new StringBuilder();
        String baseUrl = BaseUrl.SearchUrl.replaceAll("\\\\","/");
        url.append(baseUrl);
        if (baseUrl.endsWith("/")){
            url.append("search/v1/line");
        }else {
            url.append("/search/v1/line");
        }
        return url.toString();
    }


    protected Map<String, Object> parseParams(RoutePOISearchQuery search) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(search.keyword)) {
            params.put(ParamKeyName.KEYWORDS.getName(), search.keyword);
        }
        if (!TextUtils.isEmpty(search.type)) {
            // The query separates types with '|' while the request uses ',', so "a|b" becomes
            // "a,b"; the pipe is escaped because replaceAll takes a regex.
            String replaceStr = search.type.replaceAll("\\|", ",");
            params.put(ParamKeyName.TYPE.getName(), replaceStr);
        }
        StringBuilder routeSegemntPoint = new StringBuilder();
        RouteBase routeBase = search.routeBase;
        int segmentNumble = routeBase.getSegmentNumber();
        List<LatLonPoint> segmentPointList = new ArrayList<>();
        for (int j = 0; j < segmentNumble; j++) {
            Point[] segmentPoint = search.routeBase.getSegmentFinePoints(j);
            for (Point point : segmentPoint) {
                LatLonPoint latLonPoint = Tools.pointToLatLonPoint(point);
                segmentPointList.add(latLonPoint);
            }
        }
        if (segmentPointList.size() == 0) { // 路线值为空，直接返回
            // With no route points the request carries at most keyword and type; range,
            // extensions, paging and sort order are left out.
            return params;
        }
        for (LatLonPoint point : segmentPointList) {
            // Each point is written longitude first then latitude, each followed by ';', so two
            // points give "lon1,lat1;lon2,lat2;" before the last ';' is removed.
            routeSegemntPoint.append(point.getLongitude()).append(",").append(point.getLatitude()).append(";");
        }
        // 移除最后一个;
        routeSegemntPoint.deleteCharAt(routeSegemntPoint.lastIndexOf(";"));

        params.put(ParamKeyName.LINE.getName(), routeSegemntPoint.toString());
        params.put(ParamKeyName.RANGE.getName(), search.range);
        params.put(ParamKeyName.EXTENSIONS.getName(), search.extensions);
        params.put(ParamKeyName.PAGE_IDX.getName(), mPageNum + 1);
        params.put(ParamKeyName.PAGE_SIZE.getName(), mPageSize);

        // Only hit sorting adds the order parameter; any other sort type leaves it out.
        switch (search.sortType) {
            case SORT_TYPE_HIT:
                String delString = SortType.SORT_TYPE_HIT.getType();
                params.put(ParamKeyName.ORDERBY.getName(), delString);
                break;
            default:
                break;
        }
        return params;
    }

    /**
     * Returns 2 for an empty body or one that does not parse as a JSON object, 0 when the status
     * is 0, a mapped code for each listed status and 21 for any other status.
     */
    protected int parseResponse(String result, RoutePOISearchQuery search) {
        int errorCode = 2;
        if (!TextUtils.isEmpty(result)) {
            JSONObject resultObject = JsonUtil.getJSONObject(result);
            if (resultObject == null) {
                return errorCode;
            }
            int code = JsonUtil.getInt(resultObject, ResponseKeyName.STATUS.getName());
            if (code == 0) {
                // A success without a pois array leaves routePOISearchResult unset but still
                // computes the page total and returns 0.
                JSONArray jArray = JsonUtil.getJSONArray(resultObject, ResponseKeyName.POIS.getName());
                if (jArray != null) {
                    ArrayList<RoutePOIItem> routePOIItems = new ArrayList<RoutePOIItem>();

                    RouteBase routeBase = search.routeBase;
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = null;
                        try {
                            // An element that cannot be read as an object stays null and is
                            // skipped, so it adds no item.
                            jsonObject = jArray.getJSONObject(i);
                        } catch (Exception e) {
                        }
                        if (jsonObject != null) {
                            RoutePOIItem item = new RoutePOIItem();
                            String strName = JsonUtil.getString(jsonObject,
                                    ResponseKeyName.NAME.getName());
                            String strNid = JsonUtil.getString(jsonObject,
                                    ResponseKeyName.NID.getName());
                            String strLocation = JsonUtil.getString(jsonObject,
                                    ResponseKeyName.LOCATION.getName());
                            if (!TextUtils.isEmpty(strLocation)) {
                                // Location text is longitude then latitude, the same order used in
                                // the request, and the parts go to LatLonPoint as index 1 then
                                // index 0.
                                String[] lonlat = strLocation.split(",");
                                LatLonPoint pointLonlat = new LatLonPoint(
                                        Double.parseDouble(lonlat[1]), Double
                                        .parseDouble(lonlat[0]));
                                item.point = pointLonlat;
                            }

                            item.id = strNid;
                            item.title = strName;
                            // Every item gets the same estimated time taken from RouteBase;
                            // distance, typeCode and detourDistance are not set here.
                            item.duration = routeBase.getEstimatedTime();
                            routePOIItems.add(item);
                        }
                    }
                    routePOISearchResult = new RoutePOISearchResult(routePOIItems, search);
                }
                int count = JsonUtil.getInt(resultObject,
                        ResponseKeyName.COUNT.getName());
                // Ceiling division: count 23 with page size 10 leaves remainder 3, so 2 + 1 = 3
                // pages, while count 20 gives exactly 2.
                if (count % mPageSize == 0) {
                    mTotalPage = count / mPageSize;
                } else {
                    mTotalPage = count / mPageSize + 1;
                }

                // Called on the class name, so the total is stored through RoutePOISearch itself
                // and not only in this task.
                RoutePOISearch.setTotalPage(mTotalPage);
                errorCode = 0;
            } else if (code == 10102) {
                errorCode = 7;
            } else if (code == 20302) {
                errorCode = 25;
            } else if (code == 10101) {
                errorCode = 23;
            } else if (code == 10508) {
                errorCode = 22;
            } else if (code == 401) {
                errorCode = 20;
            } else if (code == 500) {
                errorCode = 24;
                // For statuses 403, 500, 502, 503 and 504 the search is handed to
                // RoutePOISearch.search, the engine's route search, which tells the listener itself.
                routePOISearch.search();
            } else if (code == 503) {
                errorCode = 24;
                routePOISearch.search();
            } else if (code == 403) {
                errorCode = 24;
                routePOISearch.search();
            } else if (code == 502) {
                errorCode = 24;
                routePOISearch.search();
            } else if (code == 504) {
                errorCode = 24;
                routePOISearch.search();
            } else {
                errorCode = 21;
            }

        }
        return errorCode;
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

    /**
     * Must be set to a nonzero value before execute, since parseResponse divides the response
     * count by it.
     */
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

    protected void setTotalPage(int totalPage) {
        this.mTotalPage = totalPage;
    }

    protected RoutePOISearch getRoutePOISearch() {
        return routePOISearch;
    }

    /**
     * Needed before any response with status 403, 500, 502, 503 or 504 arrives, since
     * parseResponse calls search() on it.
     */
    protected void setRoutePOISearch(RoutePOISearch routePOISearch) {
        this.routePOISearch = routePOISearch;
    }
}
