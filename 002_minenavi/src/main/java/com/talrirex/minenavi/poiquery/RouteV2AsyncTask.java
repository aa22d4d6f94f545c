/*
 * Runs a POI search along a navigation route on a background thread and hands the result to a
 * listener on the UI thread. doInBackground builds request parameters from the query's route
 * points and filters, then sends them to the line-search URL from generateUrl. parseResponse then
 * turns the JSON reply into an error code and a stored result. onPostExecute passes that result
 * and code to the listener, so the listener must be set before execute. The caller sets the page
 * size and zero-based page number, and a successful reply pushes the computed total page count
 * back to the owning RoutePOISearch.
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

class RouteV2AsyncTask extends AsyncTask<RoutePOISearchQuery, Void, Integer> {
    private RoutePOISearch.OnRoutePOISearchListener routePOISearchListener;
    private RoutePOISearch routePOISearch;
    /**
     * Stays null unless the reply has status 0 and a POI array, so the listener can receive null
     * together with an error code.
     */
    RoutePOISearchResult routePOISearchResult;
    private int mPageSize = 0;
    /**
     * Zero-based on this side; parseParams sends it as mPageNum + 1.
     */
    private int mPageNum = 0;
    private int mTotalPage = 0;

    @Override
    protected Integer doInBackground(RoutePOISearchQuery... routePOISearchQueries) {
        // Starts as noResult, so a query that yields no parameters returns this code without any
        // network call.
        int errorCode = SearchErrorCode.noResult;
        RoutePOISearchQuery routePOISearchQuery = routePOISearchQueries[0];
        Map<String, Object> mapParams = parseParams(routePOISearchQuery);
        // The map is empty only when keyword and type are both empty and the route has no fine
        // points, because any point list adds line, range and paging entries.
        if (mapParams == null || mapParams.size() == 0) {
            return errorCode;
        }
        // parseResponse reports an empty or null response string as noResult.
        String result = OkHttp3Utils.getOkHttpString(generateUrl(), mapParams);
        errorCode = parseResponse(result, routePOISearchQuery);
        return errorCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Integer errorCode) {
        super.onPostExecute(errorCode);
        // Runs on the UI thread after doInBackground and forwards the stored result, which may be
        // null, with the code.
        routePOISearchListener.onRoutePoiSearched(routePOISearchResult, errorCode);
    }

    /**
     * 生成api
     */
    protected String generateUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        String searchUrl = BaseUrl.SearchUrl.replaceAll("\\\\", "/");
        urlBuilder.append(searchUrl);
        if (searchUrl.endsWith("/")) {
            urlBuilder.append("search/v2/line");
        } else {
            urlBuilder.append("/search/v2/line");
        }
        return urlBuilder.toString();
    }

    /**
     * 将路径点转换为POI查询的参数
     */
    protected Map<String, Object> parseParams(RoutePOISearchQuery routePOISearchQuery) {
        Map<String, Object> mapParams = new HashMap<>();
        // 查询关键字
        if (!TextUtils.isEmpty(routePOISearchQuery.keyword)) {
            mapParams.put(ParamKeyName.KEYWORDS.getName(), routePOISearchQuery.keyword);
        }
        // 详细类别
        if (!TextUtils.isEmpty(routePOISearchQuery.type)) {
            mapParams.put(ParamKeyName.TYPES.getName(), routePOISearchQuery.type);
        }
        // 路线经纬度坐标串
        StringBuilder line = new StringBuilder();
        RouteBase routeBase = routePOISearchQuery.routeBase;
        // Collects the fine points of every segment in segment order into one list, converting
        // each Point to a LatLonPoint.
        int number = routeBase.getSegmentNumber();
        List<LatLonPoint> pointList = new ArrayList<>();
        for (int i = 0; i < number; i++) {
            Point[] points = routePOISearchQuery.routeBase.getSegmentFinePoints(i);
            for (Point point : points) {
                pointList.add(Tools.pointToLatLonPoint(point));
            }
        }
        // With no points, only keyword and type are sent; line, range, sort, brands, show fields
        // and paging are all skipped.
        if (pointList.size() == 0) {
            return mapParams;
        }
        for (LatLonPoint point : pointList) {
            // Writes longitude first, e.g. lon 116.3 and lat 39.9 become "116.3,39.9;".
            line.append(point.getLongitude()).append(",").append(point.getLatitude()).append(";");
        }
        //去掉最后一个;
        line.deleteCharAt(line.lastIndexOf(";"));
        // The list is non-empty here, so a ';' exists for the trailing removal above.
        mapParams.put(ParamKeyName.LINE.getName(), line.toString());
        // 周边的半径范围
        mapParams.put(ParamKeyName.RANGE.getName(), routePOISearchQuery.range);
        // POI筛选的排序规则
        SortType sort = routePOISearchQuery.sortType;
        // Only the hit sort sends a sort rule; recommend and distance send none.
        switch (sort) {
            case SORT_TYPE_HIT:
                String sortParam = SortType.SORT_TYPE_HIT.getType();
                mapParams.put(ParamKeyName.SORTRULE.getName(), sortParam);
                break;
            default:
                break;
        }
        // 品牌
        if (!TextUtils.isEmpty(routePOISearchQuery.getBrands())) {
            mapParams.put(ParamKeyName.BRANDS.getName(), routePOISearchQuery.getBrands());
        }
        // 返回值字段
        mapParams.put(ParamKeyName.SHOW_FIELDS.getName(), "navi" + "|" + "heat");
        mapParams.put(ParamKeyName.PAGE_SIZE.getName(), mPageSize);
        // Converts the zero-based page to the request's page number, so page 0 is sent as 1.
        mapParams.put(ParamKeyName.PAGE_NUM.getName(), mPageNum + 1);
        return mapParams;
    }

    /**
     * 解析返回值
     */
    protected int parseResponse(String result, RoutePOISearchQuery routePOISearchQuery) {
        int errorCode = SearchErrorCode.noResult;
        if (!TextUtils.isEmpty(result)) {
            JSONObject data = JsonUtil.getJSONObject(result);
            if (data != null) {
                // Status 0 is success; any other status goes to the mapping in the else branch.
                int status = JsonUtil.getInt(data, ResponseKeyName.STATUS.getName());
                if (status == 0) {
                    JSONArray pois = JsonUtil.getJSONArray(data, ResponseKeyName.POIS.getName());
                    if (pois != null) {
                        ArrayList<RoutePOIItem> routePOIItems = new ArrayList<>();
                        RouteBase routeBase = routePOISearchQuery.routeBase;
                        // An element that is not a JSON object leaves poi null through the
                        // swallowed exception and is skipped, so the item count can be lower than
                        // pois.length().
                        for (int i = 0; i < pois.length(); i++) {
                            JSONObject poi = null;
                            try {
                                poi = pois.getJSONObject(i);
                            } catch (Exception e) {
                            }
                            if (poi == null) {
                                continue;
                            }
                            RoutePOIItem routePOIItem = new RoutePOIItem();
                            String name = JsonUtil.getString(poi, ResponseKeyName.NAME.getName());
                            String id = JsonUtil.getString(poi, ResponseKeyName.NID.getName());
                            String location = JsonUtil.getString(poi, ResponseKeyName.LOCATION.getName());
                            if (!TextUtils.isEmpty(location)) {
                                String[] splitLocation = location.split(",");
                                // Location text is "lon,lat", the same order this class sends, so
                                // "116.3,39.9" passes 39.9 as the first argument and 116.3 as the
                                // second.
                                routePOIItem.point = new LatLonPoint(Double.parseDouble(splitLocation[1]), Double.parseDouble(splitLocation[0]));
                            }
                            routePOIItem.id = id;
                            routePOIItem.title = name;
                            // Every item gets the estimated time of the whole route, not a per-POI
                            // value.
                            routePOIItem.duration = routeBase.getEstimatedTime();
                            routePOIItems.add(routePOIItem);
                        }
                        routePOISearchResult = new RoutePOISearchResult(routePOIItems, routePOISearchQuery);
                    }
                    // 总页数：根据total和pageSize计算分页
                    int total = JsonUtil.getInt(data, ResponseKeyName.TOTAL.getName());
                    if (total % mPageSize == 0) {
                        mTotalPage = total / mPageSize;
                    } else {
                        mTotalPage = (total / mPageSize) + 1;
                    }

                    // Requires setRoutePOISearch to have been called, since every status-0 reply
                    // reaches this line.
                    routePOISearch.setTotalPage(mTotalPage);
                    // A status-0 reply without a POI array still updates the page count but
                    // reports noResult.
                    errorCode = pois != null ? SearchErrorCode.none : SearchErrorCode.noResult;
                } else {
                    // Maps server status values onto SearchErrorCode constants, and any unlisted
                    // status becomes genericError.
                    switch (status) {
                        case 401:
                            errorCode = SearchErrorCode.noPermission;
                            break;
                        case 403:
                            errorCode = SearchErrorCode.requestError;
                            break;
                        case 10101:
                            errorCode = SearchErrorCode.invalidArgument;
                            break;
                        case 10102:
                            errorCode = SearchErrorCode.missingArgument;
                            break;
                        case 10508:
                            errorCode = SearchErrorCode.illegalKeyword;
                            break;
                        case 20301:
                            errorCode = SearchErrorCode.noData;
                            break;
                        default:
                            errorCode = SearchErrorCode.genericError;
                            break;
                    }
                }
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

    protected void setPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }

    protected int getPageNum() {
        return mPageNum;
    }

    /**
     * Takes the zero-based page number that parseParams increments by one.
     */
    protected void setPageNum(int mPageNum) {
        this.mPageNum = mPageNum;
    }

    protected int getTotalPage() {
        return mTotalPage;
    }

    /**
     * parseResponse overwrites this value on each status-0 reply.
     */
    protected void setTotalPage(int mTotalPage) {
        this.mTotalPage = mTotalPage;
    }

    protected void setRoutePOISearch(RoutePOISearch routePOISearch) {
        this.routePOISearch = routePOISearch;
    }
}
