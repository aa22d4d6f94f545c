/*
 * Runs a polygon-bounded POI search on an AsyncTask worker thread and reports the outcome to a
 * listener on the main thread. doInBackground builds request parameters from the query and the
 * first search bound, fetches the response string from the polygon endpoint, and parses it into
 * the poiResult field. It then returns an integer error code, which onPostExecute passes to the
 * listener together with poiResult. The listener, query, page size, page number and PoiSearch are
 * supplied through setters before execute: parseParams reads the page fields, and a successful
 * parse divides by mPageSize and writes the total page count back into the PoiSearch.
 */
package com.talrirex.minenavi.poiquery;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.minenavi.mapdal.PoiItem;
import com.talrirex.minenavi.mapdal.SubPoiItem;
import com.talrirex.minenavi.util.AnalysisDistrictUtil;
import com.talrirex.minenavi.util.JsonUtil;
import com.talrirex.minenavi.util.OkHttp3Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Takes SearchBound arguments, reports no progress, and yields the error code from parseResponse:
 * 0 for results, 1 for city suggestions, 2 when the response is empty or not JSON, and other
 * values mapped from the server status.
 */
class PolygonAsyncTask extends AsyncTask<PoiSearch.SearchBound, Void, Integer> {

    /**
     * Receives poiResult and the error code in onPostExecute, so it has to be set before the task
     * finishes.
     */
    private PoiSearch.OnPoiSearchListener onPoiSearchListener;
    /**
     * Shared by parseParams, which turns it into request parameters, and parseResponse, which
     * decides from its extensions and isSubPois flags which extra fields to read.
     */
    private PoiSearch.Query query;

    /**
     * Sent as the page size parameter and also used as the divisor when the total page count is
     * computed, so it should be positive before a successful response is parsed.
     */
    private int mPageSize = 0;
    /**
     * Zero-based page index; parseParams adds one before sending it, so 0 requests page 1.
     */
    private int mPageNum = 0;
    /**
     * Overwritten by parseResponse on every successful response with the page count derived from
     * the result count.
     */
    private int mTotalPage = 0;
    /**
     * Receives the computed total page count through setTotalPage after a successful parse.
     */
    private PoiSearch mPoiSearch;

    //待回调的响应对象
    private PoiResult poiResult;

    @Override
    protected Integer doInBackground(PoiSearch.SearchBound... searchBounds) {
        // A fresh result object per run; it carries the query and bound even when the request
        // fails, so the listener always learns what was searched.
        poiResult = new PoiResult();
        poiResult.query = query;
        // Only the first bound is used and any further ones are ignored; calling execute with no
        // bounds throws ArrayIndexOutOfBoundsException here.
        PoiSearch.SearchBound searchBound = searchBounds[0];
        poiResult.bound = searchBound;

        Map<String, Object> mapParams = parseParams(query, searchBound);
        // The request runs synchronously on the worker thread; whatever string comes back goes
        // straight to parseResponse, which treats an empty result as error code 2.
        String result = OkHttp3Utils.getOkHttpString(generateUrl(), mapParams);
        int errorCode = parseResponse(result);

        return errorCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Integer errorCode) {
        super.onPostExecute(errorCode);
        // Runs on the main thread after doInBackground returns, so the listener sees poiResult
        // fully filled in by parseResponse.
        onPoiSearchListener.onPoiSearched(poiResult, errorCode);
    }

    /**
     * 生成请求地址
     */
    protected String generateUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        // The regex matches one backslash, so every backslash in the base address becomes a
        // forward slash before the path is appended.
        String searchUrl = BaseUrl.SearchUrl.replaceAll("\\\\","/");
        urlBuilder.append(searchUrl);
        // Avoids a doubled or missing separator: a base ending in "/" gets "search/v1/polygon",
        // any other base gets "/search/v1/polygon".
        if (searchUrl.endsWith("/")) {
            urlBuilder.append("search/v1/polygon");
        } else {
            urlBuilder.append("/search/v1/polygon");
        }
        return urlBuilder.toString();
    }

    /**
     * 参数封装
     */
    protected Map<String, Object> parseParams(PoiSearch.Query query, PoiSearch.SearchBound searchBound) {
        // With a null query only the polygon, sort and paging parameters are sent.
        Map<String, Object> mapParams = new HashMap<>();
        if (query != null) {
            if (!TextUtils.isEmpty(query.query)) {
                mapParams.put(ParamKeyName.KEYWORDS.getName(), query.query);
            }

            if (!TextUtils.isEmpty(query.ctgr)) {
                // The query separates categories with pipes and the request expects commas, so
                // "a|b" is sent as "a,b".
                String type = query.ctgr.replaceAll("\\|", ",");
                mapParams.put(ParamKeyName.TYPE.getName(), type);
            }

            if (query.isSubPois) {
                // The children flag is sent as 1 only when sub-POIs are wanted; otherwise the key
                // is left out.
                mapParams.put(ParamKeyName.CHILDREN.getName(), 1);
            }

            // Unlike keywords and type, extensions is put whenever a query exists, without an
            // emptiness check.
            mapParams.put(ParamKeyName.EXTENSIONS.getName(), query.extensions);
        }

        // 多边形
        List<LatLonPoint> points = searchBound.list;
        // Encodes the polygon as longitude first, then latitude: points (lat 30, lon 120) and (lat
        // 31, lon 121) become "120.0,30.0;121.0,31.0" after the trailing separator is dropped.
        StringBuilder polygonBuilder = new StringBuilder();
        for (LatLonPoint point : points) {
            polygonBuilder.append(point.getLongitude());
            polygonBuilder.append(",");
            polygonBuilder.append(point.getLatitude());
            polygonBuilder.append(";");
        }

        String polygon = polygonBuilder.toString();
        // The loop leaves one trailing ";" after the last point; an empty point list yields an
        // empty polygon string, which has nothing to strip.
        if (polygon.endsWith(";")) {
            // 删除最后一个;
            polygon = polygon.substring(0, polygon.length() - 1);
        }
        mapParams.put(ParamKeyName.POLYGON.getName(), polygon);

        // 排序
        SortType sortType = searchBound.sortType;
        // Only hit sorting adds an orderby parameter; every other sort type sends none. A null
        // sortType makes the switch throw NullPointerException.
        switch (sortType) {
            case SORT_TYPE_HIT:
                String sort = SortType.SORT_TYPE_HIT.getType();
                mapParams.put(ParamKeyName.ORDERBY.getName(), sort);
                break;
        }

        // The server counts pages from 1 while mPageNum counts from 0, hence the plus one.
        mapParams.put(ParamKeyName.PAGE_IDX.getName(), mPageNum + 1);
        mapParams.put(ParamKeyName.PAGE_SIZE.getName(), mPageSize);

        return mapParams;
    }

    /**
     * 解析响应封装
     */
    protected int parseResponse(String result) {
        // Stays 2 when the body is empty or JsonUtil cannot build a JSON object from it.
        int errorCode = 2;
        if (!TextUtils.isEmpty(result)) {
            JSONObject jsonObject = JsonUtil.getJSONObject(result);
            if (jsonObject != null) {
                int resultStatus = JsonUtil.getInt(jsonObject, ResponseKeyName.STATUS.getName());
                // Status 0 is the success branch: it parses POIs, computes the page count and
                // returns 0.
                if (resultStatus == 0) {
                    int count = JsonUtil.getInt(jsonObject, ResponseKeyName.COUNT.getName());
                    JSONArray poisArray = JsonUtil.getJSONArray(jsonObject, ResponseKeyName.POIS.getName());
                    if (poisArray != null) {
                        ArrayList<PoiItem> poiItems = new ArrayList<>();
                        // Each array element becomes one PoiItem; an element that cannot be read
                        // as an object is skipped through continue and adds nothing.
                        for (int i = 0; i < poisArray.length(); i++) {
                            PoiItem poiItem = new PoiItem();
                            JSONObject poiObj = null;
                            try {
                                poiObj = poisArray.getJSONObject(i);
                            } catch (Exception ex) {
                                continue;
                            }

                            if (poiObj != null) {
                                String name = JsonUtil.getString(poiObj, ResponseKeyName.NAME.getName());
                                String address = JsonUtil.getString(poiObj, ResponseKeyName.ADDRESS.getName());
                                String id = JsonUtil.getString(poiObj, ResponseKeyName.NID.getName());
                                String tel = JsonUtil.getString(poiObj, ResponseKeyName.TEL.getName());
                                String typecode = JsonUtil.getString(poiObj, ResponseKeyName.TYPECODE.getName());
                                String type = JsonUtil.getString(poiObj, ResponseKeyName.TYPE.getName());

                                // region
                                String provinceCode = "";
                                String cityCode = "";
                                // Address details come from a nested region object, and its adcode
                                // is split into district parts by AnalysisDistrictUtil.
                                JSONObject regionObj = JsonUtil.getJSONObject(poiObj, ResponseKeyName.REGION.getName());
                                String adcode = JsonUtil.getString(regionObj, ResponseKeyName.ADCODE.getName());
                                Map<String, String> analysisDistrictMap = AnalysisDistrictUtil.analysisDistrictCode(adcode);
                                // Province and city codes are taken only when the split yields
                                // exactly three entries; otherwise both stay empty strings.
                                if (analysisDistrictMap.size() == 3) {
                                    provinceCode = analysisDistrictMap.get(ResponseKeyName.PROVINCECODE.getName());
                                    cityCode = analysisDistrictMap.get(ResponseKeyName.CITYCODE.getName());
                                }
                                String province = JsonUtil.getString(regionObj, ResponseKeyName.PROVINCE.getName());
                                String city = JsonUtil.getString(regionObj, ResponseKeyName.CITY.getName());
                                String county = JsonUtil.getString(regionObj, ResponseKeyName.COUNTY.getName());
                                String town = JsonUtil.getString(regionObj, ResponseKeyName.TOWN.getName());

                                // brand
                                String brand = JsonUtil.getString(poiObj, ResponseKeyName.BRAND.getName());
                                String brandcode = JsonUtil.getString(poiObj, ResponseKeyName.BRANDCODE.getName());
                                String tag = JsonUtil.getString(poiObj, ResponseKeyName.TAG.getName());
                                String alias = JsonUtil.getString(poiObj, ResponseKeyName.ALIAS.getName());

                                int hit = JsonUtil.getInt(poiObj, ResponseKeyName.HIT.getName());
                                String location = JsonUtil.getString(poiObj, ResponseKeyName.LOCATION.getName());
                                // The location string is "lon,lat", so index 1 is latitude:
                                // "120.1,30.2" becomes LatLonPoint(30.2, 120.1). A string without
                                // a comma throws here, and nothing in this method catches it.
                                if (!TextUtils.isEmpty(location)) {
                                    String[] split = location.split(",");
                                    poiItem.location = new LatLonPoint(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
                                }

                                poiItem.title = name;
                                poiItem.snippet = address;
                                poiItem.typeDes = type;
                                poiItem.typeCode = typecode;
                                poiItem.tel = tel;
                                poiItem.provinceName = province;
                                poiItem.district = county;
                                poiItem.town = town;
                                poiItem.cityName = city;
                                poiItem.poiId = id;
                                poiItem.adCode = adcode;
                                poiItem.provinceCode = provinceCode;
                                poiItem.cityCode = cityCode;
                                poiItem.brand = brand;
                                poiItem.brandCode = brandcode;
                                poiItem.tag = tag;
                                poiItem.alias = alias;
                                poiItem.hit = hit;

                                // The extended fields and sub-POIs depend on the query's flags, so
                                // none of them are read when the query is null.
                                if (query != null) {
                                    // The extended fields are read only when the query asked for
                                    // "all" extensions; any other value keeps the item to the
                                    // basic fields.
                                    if (query.extensions.equals("all")) {
                                        // 扩展字段
                                        String business_area = JsonUtil.getString(poiObj, ResponseKeyName.BUSI_AREA.getName());
                                        String navi_location = JsonUtil.getString(poiObj, ResponseKeyName.NAVILOCATION.getName());
                                        // The navigation point uses the same "lon,lat" order as
                                        // location and stays unset when the field is empty.
                                        if (!TextUtils.isEmpty(navi_location)) {
                                            String[] split = navi_location.split(",");
                                            poiItem.naviLocation = new LatLonPoint(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
                                        }
                                        poiItem.businessArea = business_area;

                                        JSONArray photos = JsonUtil.getJSONArray(poiObj, ResponseKeyName.PHOTOS.getName());
                                        // Photos are attached only when the array exists and is
                                        // non-empty; unreadable photo elements are skipped.
                                        if (photos != null && photos.length() > 0) {
                                            List<Photo> photoList = new ArrayList<>();
                                            for (int j = 0; j < photos.length(); j++) {
                                                JSONObject photoObj = null;
                                                try {
                                                    photoObj = photos.getJSONObject(j);
                                                } catch (Exception ex) {
                                                    continue;
                                                }

                                                if (photoObj != null) {
                                                    String pTitle = JsonUtil.getString(photoObj, ResponseKeyName.TITLE.getName());
                                                    String url = JsonUtil.getString(photoObj, ResponseKeyName.URL.getName());
                                                    Photo photo = new Photo();
                                                    photo.title = pTitle;
                                                    photo.url = url;
                                                    photoList.add(photo);
                                                }
                                            }
                                            poiItem.photos = photoList;
                                        }

                                        String aoi = JsonUtil.getString(poiObj, ResponseKeyName.AOI.getName());
                                        if (!TextUtils.isEmpty(aoi)) {
                                            List<AoiItem> aoiItemList = new ArrayList<>();
                                            // The AOI string holds several shapes split by "|",
                                            // their points split by ";", and each point as
                                            // "lon,lat": "1,2;3,4|5,6" yields two AoiItems, the
                                            // first with points (2,1) and (4,3).
                                            String[] aoiSplit = aoi.split("\\|");
                                            for (String aoiStr : aoiSplit) {
                                                AoiItem aoiItem = new AoiItem();

                                                String[] split = aoiStr.split(";");
                                                List<LatLonPoint> list = new ArrayList<>();
                                                for (String pointStr : split) {
                                                    String[] pointSplit = pointStr.split(",");
                                                    LatLonPoint point = new LatLonPoint(Double.parseDouble(pointSplit[1]), Double.parseDouble(pointSplit[0]));
                                                    list.add(point);
                                                }

                                                aoiItem.points = list;
                                                aoiItemList.add(aoiItem);
                                            }

                                            poiItem.aoiItems = aoiItemList;
                                        }

                                        String road = JsonUtil.getString(poiObj, ResponseKeyName.ROAD.getName());
                                        if (!TextUtils.isEmpty(road)) {
                                            List<Road> roadList = new ArrayList<>();
                                            // Roads use the same encoding as AOIs: "|" between
                                            // roads, ";" between points and "lon,lat" per point.
                                            String[] roadSplit = road.split("\\|");
                                            for (String roadStr : roadSplit) {
                                                Road roadItem = new Road();

                                                String[] split = roadStr.split(";");
                                                List<LatLonPoint> list = new ArrayList<>();
                                                for (String pointStr : split) {
                                                    String[] pointSplit = pointStr.split(",");
                                                    LatLonPoint point = new LatLonPoint(Double.parseDouble(pointSplit[1]), Double.parseDouble(pointSplit[0]));
                                                    list.add(point);
                                                }
                                                roadItem.points = list;
                                                roadList.add(roadItem);
                                            }
                                            poiItem.roads = roadList;
                                        }
                                    }


                                    // Sub-POIs are parsed only when the query asked for them,
                                    // matching the children parameter sent in parseParams.
                                    if (query.isSubPois) {
                                        JSONArray subpoisArray = JsonUtil.getJSONArray(poiObj, ResponseKeyName.SUBPOIS.getName());
                                        if (subpoisArray != null) {
                                            List<SubPoiItem> subPoiItemsList = new ArrayList<>();
                                            for (int k = 0; k < subpoisArray.length(); k++) {
                                                SubPoiItem subPoiItem = new SubPoiItem();
                                                JSONObject subpoisObj = null;
                                                // Unlike the other element loops, there is no
                                                // continue here: when reading element k fails,
                                                // subpoisObj stays null, and the field reads and the
                                                // list add below still run for that index.
                                                try {
                                                    subpoisObj = subpoisArray.getJSONObject(k);
                                                } catch (Exception ex) {
                                                }

                                                String subpoisId = JsonUtil.getString(subpoisObj, ResponseKeyName.NID.getName());
                                                String subpoisName = JsonUtil.getString(subpoisObj, ResponseKeyName.NAME.getName());
                                                String subSname = JsonUtil.getString(subpoisObj, ResponseKeyName.SNAME.getName());
                                                String subpoisType = JsonUtil.getString(subpoisObj, ResponseKeyName.TYPE.getName());
                                                String subtypeCode = JsonUtil.getString(subpoisObj, ResponseKeyName.TYPECODE.getName());
                                                String subpoisAddress = JsonUtil.getString(subpoisObj, ResponseKeyName.ADDRESS.getName());
                                                String subLocation = JsonUtil.getString(subpoisObj, ResponseKeyName.LOCATION.getName());
                                                // Sub-POI coordinates follow the same "lon,lat"
                                                // order and are set only when the field is
                                                // non-empty.
                                                if (!TextUtils.isEmpty(subLocation)) {
                                                    String[] split = subLocation.split(",");
                                                    LatLonPoint point = new LatLonPoint(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
                                                    subPoiItem.setLatLonPoint(point);
                                                }

                                                subPoiItem.setPoiId(subpoisId);
                                                subPoiItem.setSubTypeDes(subpoisType);
                                                subPoiItem.setTypeCode(subtypeCode);
                                                subPoiItem.setTitle(subpoisName);
                                                subPoiItem.setSubName(subSname);
                                                subPoiItem.setSnippet(subpoisAddress);
                                                subPoiItemsList.add(subPoiItem);
                                            }

                                            // Leaves subPois unset when the array was present but
                                            // produced no items.
                                            if (subPoiItemsList.size() > 0) {
                                                poiItem.subPois = subPoiItemsList;
                                            }
                                        }
                                    }
                                }

                                poiItems.add(poiItem);
                            }
                        }

                        // pois stays unset when no item was parsed, so the listener can get code 0
                        // with no POI list.
                        if (poiItems.size() > 0) {
                            poiResult.pois = poiItems;
                        }
                    }

                    // Rounds up: count 25 with page size 10 gives 2 remainder 5, so 3 pages; count
                    // 20 gives exactly 2; count 0 gives 0. The count is read even when the pois
                    // array is missing.
                    if (count % mPageSize == 0) {
                        mTotalPage = count / mPageSize;
                    } else {
                        mTotalPage = (count / mPageSize) + 1;
                    }

                    poiResult.pageCount = mTotalPage;
                    // Writes the total back so the owning PoiSearch knows how many pages exist.
                    mPoiSearch.setTotalPage(mTotalPage);

                    // Success is reported whenever status was 0, regardless of how many POIs were
                    // parsed.
                    errorCode = 0;
                } else if (resultStatus == 20301) { // 推荐处理
                    JSONObject suggestionObj = JsonUtil.getJSONObject(jsonObject, ResponseKeyName.SUGGESTION.getName());
                    if (suggestionObj != null) {
                        String keywords = JsonUtil.getString(suggestionObj, ResponseKeyName.KEYWORDS.getName());
                        // "a|b" becomes the two suggestion keywords "a" and "b".
                        String[] keywordsSplit = keywords.split("\\|");
                        poiResult.suggestionKeywords = Arrays.asList(keywordsSplit);

                        JSONArray citysArray = JsonUtil.getJSONArray(suggestionObj, ResponseKeyName.CITIES.getName());
                        if (citysArray != null) {
                            List<SuggestionCity> suggestionCityList = new ArrayList<>();
                            // Each readable city element becomes a SuggestionCity with its name,
                            // match count and adcode; unreadable elements are skipped.
                            for (int i = 0; i < citysArray.length(); i++) {
                                JSONObject citysObj = null;
                                try {
                                    citysObj = citysArray.getJSONObject(i);
                                } catch (Exception ex) {
                                    continue;
                                }

                                if (citysObj != null) {
                                    String cityName = JsonUtil.getString(citysObj, ResponseKeyName.NAME.getName());
                                    int num = JsonUtil.getInt(citysObj, ResponseKeyName.NUM.getName());
                                    String adCode = JsonUtil.getString(citysObj, ResponseKeyName.ADCODE.getName());
                                    SuggestionCity suggestionCity = new SuggestionCity();
                                    suggestionCity.mCityName = cityName;
                                    suggestionCity.mSuggestionNum = num;
                                    suggestionCity.mAdCode = adCode;

                                    suggestionCityList.add(suggestionCity);
                                }
                            }

                            poiResult.suggestionCitys = suggestionCityList;
                            // Code 1 is returned only when a cities array exists; with no cities
                            // array the result stays at 2, although suggestionKeywords may already
                            // be set.
                            errorCode = 1;
                        }
                    }
                } else {
                    // Translates the server's failure statuses into the client's error codes; any
                    // status not listed here becomes 21.
                    switch (resultStatus) {
                        case 401:
                            errorCode = 20;
                            break;
                        case 403:
                            errorCode = 24;
                            break;
                        case 10101:
                            errorCode = 23;
                            break;
                        case 10102:
                            errorCode = 7;
                            break;
                        case 10508:
                            errorCode = 22;
                            break;
                        case 20302:
                            errorCode = 25;
                            break;
                        default:
                            errorCode = 21;
                            break;
                    }
                }
            }
        }

        return errorCode;
    }

    protected PoiSearch.OnPoiSearchListener getOnPoiSearchListener() {
        return onPoiSearchListener;
    }

    /**
     * Must be called before execute, since onPostExecute calls this listener without a null check.
     */
    protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener onPoiSearchListener) {
        this.onPoiSearchListener = onPoiSearchListener;
    }

    protected PoiSearch.Query getQuery() {
        return query;
    }

    /**
     * Read by both parseParams and parseResponse, so it has to be set before execute for the
     * request and the parsing to agree.
     */
    protected void setQuery(PoiSearch.Query query) {
        this.query = query;
    }

    protected int getPageSize() {
        return mPageSize;
    }

    /**
     * Sets both the requested page size and the divisor used in parseResponse for the page count.
     */
    protected void setPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }

    protected int getPageNum() {
        return mPageNum;
    }

    /**
     * Expects the zero-based page index; the value sent is one higher.
     */
    protected void setPageNum(int mPageNum) {
        this.mPageNum = mPageNum;
    }

    protected int getTotalPage() {
        return mTotalPage;
    }

    /**
     * A value set here is replaced by the computed count when a successful response is parsed.
     */
    protected void setTotalPage(int mTotalPage) {
        this.mTotalPage = mTotalPage;
    }

    /**
     * Required before a successful parse, because parseResponse calls setTotalPage on it in the
     * status 0 branch.
     */
    protected void setPoiSearch(PoiSearch poiSearch) {
        this.mPoiSearch = poiSearch;
    }
}
