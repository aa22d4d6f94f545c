/*
 * Runs a POI search along a route on a background thread. doInBackground builds request parameters
 * from the query and its route geometry, fetches JSON from the line-search URL and parses it into
 * a RoutePOISearchResult and an error code. onPostExecute then passes both to the listener on the
 * main thread. Page size, page number, listener and owning RoutePOISearch must be set before
 * execute: parseParams reads the paging fields, parseResponse divides by the page size and writes
 * the page total back to the search, and onPostExecute calls the listener. Code 0 means success, 2
 * means no request or an unreadable reply.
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

class RouteAsyncTask extends AsyncTask<RoutePOISearchQuery, Void, Integer> {
    private int mPageSize = 0;
    /**
     * Zero-based page index; parseParams sends it as mPageNum + 1.
     */
    private int mPageNum = 0;
    private int mTotalPage = 0;
    private RoutePOISearch.OnRoutePOISearchListener routePOISearchListener;
    private RoutePOISearch routePOISearch;
    /**
     * Stays null unless a reply has status 0 and a pois array, so the listener can receive null
     * together with any error code.
     */
    RoutePOISearchResult routePOISearchResult;


    /**
     * Only the first query is used. parseParams never returns null, so the request is skipped only
     * when the map is empty: no keyword, no type and no route points.
     */
    protected Integer doInBackground(RoutePOISearchQuery... routePOISearchQueries) {
        RoutePOISearchQuery poisearchQuery = routePOISearchQueries[0];
        Map<String, Object> mapParams = this.parseParams(poisearchQuery);
        int error = 2;
        if (mapParams != null && mapParams.size() != 0) {
            String json = OkHttp3Utils.getOkHttpString(this.generateUrl(), mapParams);
            error = this.parseResponse(json, poisearchQuery);
        }

        return error;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs on the main thread after doInBackground; routePOISearchListener must already be set.
     */
    protected void onPostExecute(Integer error) {
        super.onPostExecute(error);
        this.routePOISearchListener.onRoutePoiSearched(this.routePOISearchResult, error);
    }

    protected String generateUrl() {
        StringBuilder sb = new StringBuilder();
        // The regex "\\\\" matches one backslash, so Windows-style separators become '/'. A path
        // segment is then appended with exactly one slash, whether or not the base ends in one.
        String baseUrl = BaseUrl.SearchUrl.replaceAll("\\\\", "/");
        sb.append(baseUrl);
        if (baseUrl.endsWith("/")) {
            sb.append("search/v1/line");
        } else {
            sb.append("/search/v1/line");
        }

        return sb.toString();
    }

    /**
     * Keyword and type are optional. A type "a|b" is sent as "a,b". The line is built from the
     * fine points of every segment, in segment order, each converted by Tools.pointToLatLonPoint.
     */
    protected Map<String, Object> parseParams(RoutePOISearchQuery searchQuery) {
        Map<String, Object> mapParams = new HashMap();
        if (!TextUtils.isEmpty(searchQuery.keyword)) {
            mapParams.put(ParamKeyName.KEYWORDS.getName(), searchQuery.keyword);
        }

        if (!TextUtils.isEmpty(searchQuery.type)) {
            String type = searchQuery.type.replaceAll("\\|", ",");
            mapParams.put(ParamKeyName.TYPE.getName(), type);
        }

        StringBuilder line = new StringBuilder();
        RouteBase routeBase = searchQuery.routeBase;
        int segmentCount = routeBase.getSegmentNumber();
        List<LatLonPoint> linePoints = new ArrayList();

        int i;
        Point[] segmentPoints;
        int j;
        Point segmentPoint;
        for(i = 0; i < segmentCount; ++i) {
            segmentPoints = searchQuery.routeBase.getSegmentFinePoints(i);
            Point[] pointArray = segmentPoints;
            int pointCount = segmentPoints.length;

            for(j = 0; j < pointCount; ++j) {
                segmentPoint = pointArray[j];
                linePoints.add(Tools.pointToLatLonPoint(segmentPoint));
            }
        }

        // With no route points only keyword and type are sent, with no line, range, paging or sort
        // keys.
        if (linePoints.size() == 0) {
            return mapParams;
        } else {
            // "lon,lat;lon,lat;..." with the trailing separator removed
            for(i = 0; i < linePoints.size(); ++i) {
                LatLonPoint point = linePoints.get(i);
                double lng = point.getLongitude();
                double lat = point.getLatitude();
                line.append(lng).append(",").append(lat).append(";");
            }

            // At least one point was appended, so a ';' always exists here.
            line.deleteCharAt(line.lastIndexOf(";"));
            mapParams.put(ParamKeyName.LINE.getName(), line.toString());
            mapParams.put(ParamKeyName.RANGE.getName(), searchQuery.range);
            mapParams.put(ParamKeyName.EXTENSIONS.getName(), searchQuery.extensions);
            // The service page index is one-based: mPageNum 0 is sent as 1.
            mapParams.put(ParamKeyName.PAGE_IDX.getName(), this.mPageNum + 1);
            mapParams.put(ParamKeyName.PAGE_SIZE.getName(), this.mPageSize);
            SortType sort = searchQuery.sortType;
            // SORT_TYPE_HIT adds the orderby key and falls through to default's return; any other
            // sort type sends no orderby.
            switch(sort) {
                case SORT_TYPE_HIT:
                    String sortType = SortType.SORT_TYPE_HIT.getType();
                    mapParams.put(ParamKeyName.ORDERBY.getName(), sortType);
                default:
                    return mapParams;
            }
        }
    }

    /**
     * Returns 2 for an empty or non-object reply, 0 for status 0, and a mapped code for any other
     * status.
     */
    protected int parseResponse(String json, RoutePOISearchQuery searchQuery) {
        int error = 2;
        if (TextUtils.isEmpty(json)) {
            return error;
        } else {
            JSONObject result = JsonUtil.getJSONObject(json);
            if (result == null) {
                return error;
            } else {
                int status = JsonUtil.getInt(result, ResponseKeyName.STATUS.getName());
                if (status == 0) {
                    JSONArray poisArr = JsonUtil.getJSONArray(result, ResponseKeyName.POIS.getName());
                    if (poisArr != null) {
                        ArrayList<RoutePOIItem> routePOIItems = new ArrayList();
                        RouteBase routeBase = searchQuery.routeBase;

                        // Elements that cannot be read as objects are skipped, so the item list
                        // can be shorter than the array.
                        for(int i = 0; i < poisArr.length(); ++i) {
                            JSONObject poi = null;

                            try {
                                poi = poisArr.getJSONObject(i);
                            } catch (Exception e) {
                                poi = null;
                            }

                            if (poi != null) {
                                RoutePOIItem routePOIItem = new RoutePOIItem();
                                String name = JsonUtil.getString(poi, ResponseKeyName.NAME.getName());
                                String nid = JsonUtil.getString(poi, ResponseKeyName.NID.getName());
                                String location = JsonUtil.getString(poi, ResponseKeyName.LOCATION.getName());
                                if (!TextUtils.isEmpty(location)) {
                                    // location is given as "lon,lat"
                                    String[] split = location.split(",");
                                    // With the "lon,lat" order above, split[1] is latitude and
                                    // split[0] longitude, and the constructor takes latitude
                                    // first.
                                    LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
                                    routePOIItem.point = latLonPoint;
                                }

                                routePOIItem.id = nid;
                                routePOIItem.title = name;
                                // Every item gets the whole route's estimated time; distance is
                                // never set and stays 0.
                                routePOIItem.duration = routeBase.getEstimatedTime();
                                routePOIItems.add(routePOIItem);
                            }
                        }

                        this.routePOISearchResult = new RoutePOISearchResult(routePOIItems, searchQuery);
                    }

                    // Read even when pois is missing. Rounds up to whole pages: count 45 with page
                    // size 20 gives 45 % 20 = 5, so 2 + 1 = 3 pages; count 40 gives exactly 2.
                    // mPageSize must be non-zero here or the division throws ArithmeticException.
                    int count = JsonUtil.getInt(result, ResponseKeyName.COUNT.getName());
                    if (count % this.mPageSize == 0) {
                        this.mTotalPage = count / this.mPageSize;
                    } else {
                        this.mTotalPage = count / this.mPageSize + 1;
                    }

                    // The total is also published on the RoutePOISearch that runs this task.
                    this.routePOISearch.setTotalPage(this.mTotalPage);
                    error = 0;
                } else {
                    // Listed service statuses map to fixed codes and any other non-zero status
                    // becomes 21. routePOISearchResult is left untouched on this path.
                    switch(status) {
                        case 401:
                            error = 20;
                            break;
                        case 403:
                            error = 24;
                            break;
                        case 10101:
                            error = 23;
                            break;
                        case 10102:
                            error = 7;
                            break;
                        case 10508:
                            error = 22;
                            break;
                        case 20302:
                            error = 25;
                            break;
                        default:
                            error = 21;
                    }
                }

                return error;
            }
        }
    }

    protected RoutePOISearch.OnRoutePOISearchListener getRoutePOISearchListener() {
        return this.routePOISearchListener;
    }

    protected void setRoutePOISearchListener(RoutePOISearch.OnRoutePOISearchListener routePOISearchListener) {
        this.routePOISearchListener = routePOISearchListener;
    }

    protected int getPageSize() {
        return this.mPageSize;
    }

    protected void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    protected int getPageNum() {
        return this.mPageNum;
    }

    protected void setPageNum(int pageNum) {
        this.mPageNum = pageNum;
    }

    protected int getTotalPage() {
        return this.mTotalPage;
    }

    protected void setTotalPage(int totalPage) {
        this.mTotalPage = totalPage;
    }

    /**
     * Must be set before a successful parse, because parseResponse calls setTotalPage on it.
     */
    protected void setRoutePOISearch(RoutePOISearch routePOISearch) {
        this.routePOISearch = routePOISearch;
    }
}
