/*
 * Runs a nearby-POI search over HTTP on an AsyncTask worker thread and turns the JSON reply into a
 * PoiResult for a listener. doInBackground builds the request parameters from the query and the
 * first search bound through parseParams. It sends them to the address from generateUrl through
 * OkHttp3Utils, then lets parseResponse fill the shared poiResult field and return an integer
 * code. The page size, zero-based page number, query, listener and owning PoiSearch are supplied
 * through setters before execute, because parseParams reads the page fields and parseResponse
 * divides by the page size and calls back into PoiSearch. onPostExecute hands poiResult and the
 * code to the listener, except for code 24, where parseResponse has already passed the search to
 * PoiSearch's offline path.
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
 * AsyncTask whose input is one or more search bounds and whose result is the integer code returned
 * by parseResponse; the result data itself travels in the poiResult field rather than in the
 * AsyncTask result.
 */
class AroundAsyncTask extends AsyncTask<PoiSearch.SearchBound, Void, Integer> {

    /**
     * Called from onPostExecute for every code except 24, so it has to be set before execute for
     * any other outcome.
     */
    private PoiSearch.OnPoiSearchListener onPoiSearchListener;
    /**
     * 请求参数
     */
    private PoiSearch.Query query;
    /**
     * 返回结果
     */
    private PoiResult poiResult;
    /**
     * 每页返回数据量
     */
    private int mPageSize = 0;
    /**
     * 请求的页码
     */
    private int mPageNum = 0;
    /**
     * 总页数
     */
    private int mTotalPage = 0;
    /**
     * 用于调用离线检索方法
     */
    private PoiSearch mPoiSearch;

    /**
     * 周边检索
     *
     * @param searchBounds 检索范围,参考 SearchBound
     * @return 响应码；成功时结果记录在poiResult中
     */
    @Override
    protected Integer doInBackground(PoiSearch.SearchBound... searchBounds) {
        // A new result object is made on each run and carries back the query and bound that
        // produced it, so the listener can match the answer to its request.
        poiResult = new PoiResult();
        poiResult.query = query;
        // Only the first bound is used and any further ones are ignored, so at least one bound
        // must be passed to execute.
        PoiSearch.SearchBound bound = searchBounds[0];
        poiResult.bound = bound;
        /**
         * 设置参数
         */
        Map<String, Object> mapParams = parseParams(query, bound);
        /**
         * 根据接口设置URL
         */
        String result = OkHttp3Utils.getOkHttpString(generateUrl(), mapParams);
        /**
         * 解析返回的内容
         */
        int errorCode = parseResponse(result);
        // The code goes unchanged to onPostExecute, which decides whether the listener is told.
        return errorCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Integer errorCode) {
        // AsyncTask runs this on the main thread after doInBackground returns, so the listener is
        // called there.
        super.onPostExecute(errorCode);
        // 24 表示已转为离线检索，不在此回调
        if (errorCode != 24) {
            // Every other code reaches the listener, including 2 for an empty or unparseable
            // reply, where poiResult holds only the query and bound.
            onPoiSearchListener.onPoiSearched(poiResult, errorCode);
        }
    }

    /**
     * 生成请求接口的URL
     *
     * @return URL
     */
    protected String generateUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        // Backslashes in the configured base are turned into forward slashes first, so the
        // trailing-separator check below also works for a base ending in a backslash.
        String searchUrl = BaseUrl.SearchUrl.replaceAll("\\\\", "/");
        urlBuilder.append(searchUrl);
        // Exactly one '/' joins the base and the path: a base ending in '/' gets
        // "search/v1/around", any other base gets "/search/v1/around".
        if (searchUrl.endsWith("/")) {
            urlBuilder.append("search/v1/around");
        } else {
            urlBuilder.append("/search/v1/around");
        }
        return urlBuilder.toString();
    }

    /**
     * 设置请求参数
     *
     * @param query
     * @param bound
     * @return 参数的map
     */
    protected Map<String, Object> parseParams(PoiSearch.Query query, PoiSearch.SearchBound bound) {
        // Values are a mix of Strings and Integers, which is why the map holds Objects for
        // OkHttp3Utils; keys are the wire names from ParamKeyName.
        Map<String, Object> mapParams = new HashMap<>();
        // With a null query only location, radius, sort order and paging are sent; keywords,
        // types, the children flag and extensions are left out.
        if (query != null) {
            if (!TextUtils.isEmpty(query.query)) {
                mapParams.put(ParamKeyName.KEYWORDS.getName(), query.query);
            }
            /**
             * 如果设置了分类搜索
             */
            if (!TextUtils.isEmpty(query.ctgr)) {
                /**
                 * 将竖线改为逗号
                 */
                String type = query.ctgr.replaceAll("\\|", ",");
                // For example a category "a|b" is sent as "a,b".
                mapParams.put(ParamKeyName.TYPE.getName(), type);
            }
            // The children flag is only added when sub POIs are wanted; otherwise the key is
            // absent rather than sent as 0.
            if (query.isSubPois) {
                /**
                 * 请求子POI
                 */
                mapParams.put(ParamKeyName.CHILDREN.getName(), 1);
            }
            /**
             * 是否需要条目的详细信息，需要详情设置为"all"
             */
            mapParams.put(ParamKeyName.EXTENSIONS.getName(), query.extensions);
        }
        // The center is sent longitude first, as "lon,lat", the same order parseResponse assumes
        // when it splits location strings from the reply.
        mapParams.put(ParamKeyName.LOCATION.getName(), bound.center.getLongitude() + "," + bound.center.getLatitude());
        mapParams.put(ParamKeyName.RADIUS.getName(), bound.radiusInMeters);
        /**
         * 设置排序方式
         */
        SortType sort = bound.sortType;
        // Only the recommend and hit sort types add an orderby parameter; any other SortType value
        // sends none. bound.sortType must not be null here.
        switch (sort) {
            /**
             * 智能推荐排序
             */
            case SORT_TYPE_RECOMMEND:
                String sortTypeRecommend = SortType.SORT_TYPE_RECOMMEND.getType();
                mapParams.put(ParamKeyName.ORDERBY.getName(), sortTypeRecommend);
                break;
            /**
             * 热度排序
             */
            case SORT_TYPE_HIT:
                String sortTypeHot = SortType.SORT_TYPE_HIT.getType();
                mapParams.put(ParamKeyName.ORDERBY.getName(), sortTypeHot);
                break;
            default:
                break;
        }
        /**
         * 页码和页面的大小
         */
        mapParams.put(ParamKeyName.PAGE_IDX.getName(), mPageNum + 1);
        // The page index above adds one because mPageNum is zero-based while the server counts
        // from 1: page number 0 requests index 1, page number 2 requests index 3. The page size is
        // sent as set.
        mapParams.put(ParamKeyName.PAGE_SIZE.getName(), mPageSize);

        return mapParams;
    }

    /**
     * 解析返回的数据
     *
     * @param jsonResult 返回的数据
     * @return 错误码
     */
    protected int parseResponse(String jsonResult) {
        // 2 is what comes back when the reply is empty or not a JSON object. It also comes back
        // for status 20301 when the suggestion object or its cities array is missing.
        int errorCode = 2;
        if (!TextUtils.isEmpty(jsonResult)) {
            JSONObject resultData = JsonUtil.getJSONObject(jsonResult);
            if (resultData != null) {
                // Status 0 is success, 20301 carries keyword and city suggestions, and every other
                // status is mapped to a local code in the switch at the end.
                int status = JsonUtil.getInt(resultData, ResponseKeyName.STATUS.getName());
                if (status == 0) {
                    /**
                     * 返回结果成功，解析poi数据
                     * 1.返回的记录数量
                     * 2.JsonArray数组中的每一个POI
                     */
                    int count = JsonUtil.getInt(resultData, ResponseKeyName.COUNT.getName());
                    // count is the total number of matches over all pages, not the size of this
                    // page; it drives the page count computed below.
                    JSONArray poiArray = JsonUtil.getJSONArray(resultData, ResponseKeyName.POIS.getName());
                    /**
                     * 解析返回的pois数组
                     */
                    if (poiArray != null) {
                        // Items are built in server order. An entry that cannot be read as an
                        // object is skipped, so one bad entry does not drop the whole page.
                        ArrayList<PoiItem> poiItems = new ArrayList<PoiItem>();
                        for (int i = 0; i < poiArray.length(); i++) {
                            PoiItem poiItem = new PoiItem();
                            JSONObject jsonPoi = null;
                            try {
                                jsonPoi = poiArray.getJSONObject(i);
                            } catch (Exception e) {

                            }
                            if (jsonPoi != null) {
                                String name = JsonUtil.getString(jsonPoi, ResponseKeyName.NAME.getName());
                                String address = JsonUtil.getString(jsonPoi, ResponseKeyName.ADDRESS.getName());
                                String nid = JsonUtil.getString(jsonPoi, ResponseKeyName.NID.getName());
                                String tel = JsonUtil.getString(jsonPoi, ResponseKeyName.TEL.getName());
                                String typecode = JsonUtil.getString(jsonPoi, ResponseKeyName.TYPECODE.getName());
                                String type = JsonUtil.getString(jsonPoi, ResponseKeyName.TYPE.getName());
                                // The nested region object supplies the adcode and the province,
                                // city, county and town names.
                                JSONObject region = JsonUtil.getJSONObject(jsonPoi, ResponseKeyName.REGION.getName());
                                String adcode = JsonUtil.getString(region, ResponseKeyName.ADCODE.getName());
                                // Province and city codes are derived from the adcode. They are
                                // only taken when the returned map has exactly three entries;
                                // otherwise both stay empty strings.
                                Map<String, String> adMap = AnalysisDistrictUtil.analysisDistrictCode(adcode);
                                String provincecode = "";
                                String citycode = "";
                                if (adMap.size() == 3) {
                                    provincecode = adMap.get(ResponseKeyName.PROVINCECODE.getName());
                                    citycode = adMap.get(ResponseKeyName.CITYCODE.getName());
                                }
                                String province = JsonUtil.getString(region, ResponseKeyName.PROVINCE.getName());
                                String city = JsonUtil.getString(region, ResponseKeyName.CITY.getName());
                                String county = JsonUtil.getString(region, ResponseKeyName.COUNTY.getName());
                                String town = JsonUtil.getString(region, ResponseKeyName.TOWN.getName());
                                String adbrand = JsonUtil.getString(jsonPoi, ResponseKeyName.BRAND.getName());
                                String adbranchcode = JsonUtil.getString(jsonPoi, ResponseKeyName.BRANDCODE.getName());
                                String pioTag = JsonUtil.getString(jsonPoi, ResponseKeyName.TAG.getName());
                                String pioAlias = JsonUtil.getString(jsonPoi, ResponseKeyName.ALIAS.getName());
                                int hit = JsonUtil.getInt(jsonPoi, ResponseKeyName.HIT.getName());
                                double distance = JsonUtil.getDouble(jsonPoi, ResponseKeyName.DISTANCE.getName());
                                String location = JsonUtil.getString(jsonPoi, ResponseKeyName.LOCATION.getName());
                                // The reply gives "lon,lat", so index 1 is latitude and index 0
                                // longitude: "116.3,39.9" becomes LatLonPoint(39.9, 116.3). The
                                // point is left unset when the string is empty.
                                if (!TextUtils.isEmpty(location)) {
                                    String[] locArray = location.split(",");
                                    poiItem.location = new LatLonPoint(Double.parseDouble(locArray[1]), Double.parseDouble(locArray[0]));
                                }
                                poiItem.title = name;
                                poiItem.snippet = address;
                                poiItem.typeDes = type;
                                poiItem.typeCode = typecode;
                                poiItem.tel = tel;
                                poiItem.provinceName = province;
                                // The region's county value is stored as the item's district.
                                poiItem.district = county;
                                poiItem.town = town;
                                poiItem.cityName = city;
                                poiItem.poiId = nid;
                                poiItem.adCode = adcode;
                                poiItem.provinceCode = provincecode;
                                poiItem.cityCode = citycode;
                                poiItem.brand = adbrand;
                                poiItem.brandCode = adbranchcode;
                                poiItem.tag = pioTag;
                                poiItem.alias = pioAlias;
                                poiItem.hit = hit;
                                // The distance is truncated, not rounded: 123.9 becomes 123.
                                poiItem.distance = (int) distance;
                                // Detail fields and sub POIs depend on the query, so with a null
                                // query each item carries only the basic fields above.
                                if (query != null) {
                                    // Extra fields are read only when the request asked for "all",
                                    // the same value parseParams sent as extensions.
                                    if (query.extensions.equals("all")) {
                                        String businessArea = JsonUtil.getString(jsonPoi, ResponseKeyName.BUSI_AREA.getName());
                                        String naviLocation = JsonUtil.getString(jsonPoi, ResponseKeyName.NAVILOCATION.getName());
                                        if (!TextUtils.isEmpty(naviLocation)) {
                                            String[] naviLoc = naviLocation.split(",");
                                            // The navigation point uses the same "lon,lat" order
                                            // and swap as the main location.
                                            poiItem.naviLocation = new LatLonPoint(Double.parseDouble(naviLoc[1]), Double.parseDouble(naviLoc[0]));
                                        }
                                        poiItem.businessArea = businessArea;
                                        JSONArray jsonPhotoArray = JsonUtil.getJSONArray(jsonPoi, ResponseKeyName.PHOTOS.getName());
                                        // Photos are set only when the array has at least one
                                        // element. Unreadable photo entries are skipped, so the
                                        // list can be shorter than the array.
                                        if (jsonPhotoArray != null && jsonPhotoArray.length() > 0) {
                                            List<Photo> photos = new ArrayList<Photo>();
                                            for (int j = 0; j < jsonPhotoArray.length(); j++) {
                                                JSONObject jsonImage = null;
                                                try {
                                                    jsonImage = jsonPhotoArray.getJSONObject(j);
                                                } catch (Exception e) {

                                                }
                                                if (jsonImage != null) {
                                                    String photoTitle = JsonUtil.getString(jsonImage, ResponseKeyName.TITLE.getName());
                                                    String photoUrl = JsonUtil.getString(jsonImage, ResponseKeyName.URL.getName());
                                                    Photo photo = new Photo();
                                                    photo.title = photoTitle;
                                                    photo.url = photoUrl;
                                                    photos.add(photo);
                                                }
                                            }
                                            poiItem.photos = photos;
                                        }
                                        // The AOI string nests three separators: '|' between
                                        // areas, ';' between points and ',' between longitude and
                                        // latitude. "1,2;3,4|5,6" gives two AoiItems, the first
                                        // with points (2,1) and (4,3), the second with (6,5).
                                        String aoiResult = JsonUtil.getString(jsonPoi, ResponseKeyName.AOI.getName());
                                        if (!TextUtils.isEmpty(aoiResult)) {
                                            List<AoiItem> aoiItems = new ArrayList<AoiItem>();
                                            String[] aouArray = aoiResult.split("\\|");
                                            for (int k = 0; k < aouArray.length; k++) {
                                                String subAoiItem = aouArray[k];
                                                AoiItem aoiItem = new AoiItem();
                                                String[] subAouArray = subAoiItem.split(";");
                                                List<LatLonPoint> latLonPoints = new ArrayList<LatLonPoint>();
                                                for (int s = 0; s < subAouArray.length; s++) {
                                                    String subAouItem = subAouArray[s];
                                                    String[] latAndLon = subAouItem.split(",");
                                                    // Each point swaps the pair into latitude-first
                                                    // order for LatLonPoint.
                                                    LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(latAndLon[1]), Double.parseDouble(latAndLon[0]));
                                                    latLonPoints.add(latLonPoint);
                                                }
                                                aoiItem.points = latLonPoints;
                                                aoiItems.add(aoiItem);
                                            }
                                            poiItem.aoiItems = aoiItems;
                                        }
                                        // Roads use the same '|', ';' and ',' layout as AOIs, and
                                        // each Road gets its own point list.
                                        String roadResult = JsonUtil.getString(jsonPoi, ResponseKeyName.ROAD.getName());
                                        if (!TextUtils.isEmpty(roadResult)) {
                                            List<Road> roadItems = new ArrayList<Road>();
                                            String[] roadArray = roadResult.split("\\|");
                                            for (int r = 0; r < roadArray.length; r++) {
                                                String subRoadItem = roadArray[r];
                                                Road road = new Road();
                                                String[] subRoadArray = subRoadItem.split(";");
                                                List<LatLonPoint> latLonPoints = new ArrayList<LatLonPoint>();
                                                for (int k = 0; k < subRoadArray.length; k++) {
                                                    String subRoadPoint = subRoadArray[k];
                                                    String[] latAndLon = subRoadPoint.split(",");
                                                    LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(latAndLon[1]), Double.parseDouble(latAndLon[0]));
                                                    latLonPoints.add(latLonPoint);
                                                }
                                                road.points = latLonPoints;
                                                roadItems.add(road);
                                            }
                                            poiItem.roads = roadItems;
                                        }

                                    }
                                    /**
                                     * 解析子POI信息，子POI为空时不设置
                                     */
                                    if (query.isSubPois) {
                                        // Sub POIs are read only when the request set the children
                                        // flag, matching parseParams.
                                        JSONArray jsonSubPoiArray = JsonUtil.getJSONArray(jsonPoi, ResponseKeyName.SUBPOIS.getName());
                                        if (jsonSubPoiArray != null) {
                                            List<SubPoiItem> subPoiItems = new ArrayList<SubPoiItem>();
                                            String subPoiName;
                                            String subPoiSname;
                                            String subPoiType;
                                            String subPoiTypeCode;
                                            String subPoiAddress;
                                            double subPoiDistanc;
                                            String subPoiId;
                                            String subPoiLocation;
                                            for (int j = 0; j < jsonSubPoiArray.length(); j++) {
                                                SubPoiItem subPoiItem = new SubPoiItem();
                                                JSONObject subJsonObject = null;
                                                try {
                                                    subJsonObject = jsonSubPoiArray.getJSONObject(j);
                                                } catch (Exception e) {

                                                }
                                                // If the entry could not be read, subJsonObject
                                                // stays null and is still passed to the getters. An
                                                // item is added for every index of the array, unlike
                                                // the top-level loop, which skips such entries.
                                                subPoiId = JsonUtil.getString(subJsonObject, ResponseKeyName.NID.getName());
                                                subPoiName = JsonUtil.getString(subJsonObject, ResponseKeyName.NAME.getName());
                                                subPoiSname = JsonUtil.getString(subJsonObject, ResponseKeyName.SNAME.getName());
                                                subPoiType = JsonUtil.getString(subJsonObject, ResponseKeyName.TYPE.getName());
                                                subPoiTypeCode = JsonUtil.getString(subJsonObject, ResponseKeyName.TYPECODE.getName());
                                                subPoiAddress = JsonUtil.getString(subJsonObject, ResponseKeyName.ADDRESS.getName());
                                                subPoiDistanc = JsonUtil.getDouble(subJsonObject, ResponseKeyName.DISTANCE.getName());
                                                subPoiLocation = JsonUtil.getString(subJsonObject, ResponseKeyName.LOCATION.getName());
                                                if (!TextUtils.isEmpty(subPoiLocation)) {
                                                    String[] locArray = subPoiLocation.split(",");
                                                    // Sub POI locations use the same "lon,lat" order and
                                                    // are swapped into latitude-first order.
                                                    subPoiItem.setLatLonPoint(new LatLonPoint(Double.parseDouble(locArray[1]), Double.parseDouble(locArray[0])));
                                                }
                                                subPoiItem.setPoiId(subPoiId);
                                                subPoiItem.setSubTypeDes(subPoiType);
                                                subPoiItem.setTypeCode(subPoiTypeCode);
                                                subPoiItem.setTitle(subPoiName);
                                                subPoiItem.setSubName(subPoiSname);
                                                subPoiItem.setSnippet(subPoiAddress);
                                                // The distance is truncated the same way as the
                                                // parent POI's.
                                                subPoiItem.setDistance((int) subPoiDistanc);
                                                subPoiItems.add(subPoiItem);
                                            }
                                            // An empty sub POI array leaves subPois untouched on
                                            // the item.
                                            if (subPoiItems.size() > 0) {
                                                poiItem.subPois = subPoiItems;
                                            }
                                        }
                                    }
                                }
                                // The item is added only when its JSON object was read; fields the
                                // reply lacks keep whatever JsonUtil returned for them.
                                poiItems.add(poiItem);
                            }
                        }
                        if (poiItems.size() > 0) {
                            // pois is assigned only when at least one item was built, so an empty
                            // page leaves the field as PoiResult created it.
                            poiResult.pois = poiItems;
                        }
                    }
                    /**
                     * 设置分页信息
                     */
                    if (count % mPageSize == 0) {
                        // This is a ceiling division. With a page size of 20, a count of 45 gives
                        // 45 / 20 + 1 = 3 pages, 40 gives exactly 2 and 0 gives 0. It needs a
                        // non-zero page size.
                        mTotalPage = count / mPageSize;
                    } else {
                        mTotalPage = count / mPageSize + 1;
                    }
                    poiResult.pageCount = mTotalPage;
                    // The total is stored both in the result and on the owning PoiSearch, as well
                    // as in mTotalPage.
                    mPoiSearch.setTotalPage(mTotalPage);
                    // Success is reported whenever the status is 0, even when no POIs were parsed.
                    errorCode = 0;
                } else if (status == 20301) {
                    JSONObject suggestionObj = JsonUtil.getJSONObject(resultData, ResponseKeyName.SUGGESTION.getName());
                    if (suggestionObj != null) {
                        //推荐关键字
                        String keywordsStr = JsonUtil.getString(suggestionObj, ResponseKeyName.KEYWORDS.getName());
                        // The suggested keywords are split on '|': "a|b" becomes the list ["a",
                        // "b"].
                        String[] split = keywordsStr.split("\\|");
                        poiResult.suggestionKeywords = Arrays.asList(split);
                        JSONArray cityArray = JsonUtil.getJSONArray(suggestionObj, ResponseKeyName.CITIES.getName());
                        if (cityArray != null) {
                            String cityName;
                            int num;
                            String adCode;
                            // One SuggestionCity is built per readable entry, holding the name,
                            // the match count there and the adcode; unreadable entries are
                            // skipped.
                            List<SuggestionCity> suggestionCities = new ArrayList<>();
                            for (int i = 0; i < cityArray.length(); i++) {
                                JSONObject jsonCity = null;
                                try {
                                    jsonCity = cityArray.getJSONObject(i);
                                } catch (Exception e) {

                                }
                                if (jsonCity != null) {
                                    cityName = JsonUtil.getString(jsonCity, ResponseKeyName.NAME.getName());
                                    num = JsonUtil.getInt(jsonCity, ResponseKeyName.NUM.getName());
                                    adCode = JsonUtil.getString(jsonCity, ResponseKeyName.ADCODE.getName());
                                    SuggestionCity suggestionCity = new SuggestionCity();
                                    suggestionCity.mCityName = cityName;
                                    suggestionCity.mSuggestionNum = num;
                                    suggestionCity.mAdCode = adCode;
                                    suggestionCities.add(suggestionCity);
                                }
                            }
                            poiResult.suggestionCitys = suggestionCities;
                            // Code 1 is set only when the cities array exists. With keywords but
                            // no cities, the keywords stay on poiResult and the code remains 2.
                            errorCode = 1;
                        }
                    }
                } else {
                    // Statuses map to local codes as follows: 401 to 20, 10101 to 23, 10102 to 7,
                    // 10508 to 22, 20302 to 25, and any status not listed to 21. 403 and the 5xx
                    // statuses listed start the offline search.
                    switch (status) {
                        case 401: {
                            errorCode = 20;
                            break;
                        }
                        case 403: {
                            errorCode = 24;
                            // The offline search is started right here on the worker thread. Code
                            // 24 then keeps onPostExecute from calling the listener for this task.
                            mPoiSearch.searchAroundOffline();
                            break;
                        }
                        case 500: {
                            errorCode = 24;
                            mPoiSearch.searchAroundOffline();
                            break;
                        }
                        case 502: {
                            errorCode = 24;
                            mPoiSearch.searchAroundOffline();
                            break;
                        }
                        case 503: {
                            errorCode = 24;
                            mPoiSearch.searchAroundOffline();
                            break;
                        }
                        case 504: {
                            errorCode = 24;
                            mPoiSearch.searchAroundOffline();
                            break;
                        }
                        case 10101: {
                            errorCode = 23;
                            break;
                        }
                        case 10102: {
                            errorCode = 7;
                            break;
                        }
                        case 10508: {
                            errorCode = 22;
                            break;
                        }
                        case 20302: {
                            errorCode = 25;
                            break;
                        }
                        default: {
                            // Any status not listed, including ones the server may add later, is
                            // reported as 21.
                            errorCode = 21;
                        }
                    }
                }
            }
        }
        // The code reflects only the last branch taken. poiResult may still hold partial data,
        // such as suggestion keywords, when the code is not 0.
        return errorCode;
    }

    protected PoiSearch.OnPoiSearchListener getOnPoiSearchListener() {
        // Returns the listener that onPostExecute will call.
        return onPoiSearchListener;
    }

    protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener onPoiSearchListener) {
        // Must be set before execute for any outcome other than code 24.
        this.onPoiSearchListener = onPoiSearchListener;
    }

    protected PoiSearch.Query getQuery() {
        // Returns the query that both parseParams and parseResponse read.
        return query;
    }

    protected void setQuery(PoiSearch.Query query) {
        // Both request building and response parsing read this query, so replacing it after
        // execute can mix two queries in one run.
        this.query = query;
    }

    protected int getPageSize() {
        // Returns the size sent as the page size parameter.
        return mPageSize;
    }

    protected void setPageSize(int pageSize) {
        // The value is sent as the page size and used as the divisor for the total page count, so
        // it needs to be non-zero before execute.
        this.mPageSize = pageSize;
    }

    protected int getPageNum() {
        // Returns the zero-based page number.
        return mPageNum;
    }

    protected void setPageNum(int pageNum) {
        // Zero-based: parseParams sends this value plus one as the page index.
        this.mPageNum = pageNum;
    }

    protected int getTotalPage() {
        // Returns the total page count last computed by parseResponse.
        return mTotalPage;
    }

    protected void setTotalPage(int totalPage) {
        // parseResponse overwrites this value after each successful reply.
        this.mTotalPage = totalPage;
    }

    protected PoiSearch getPoiSearch() {
        // Returns the owning PoiSearch.
        return mPoiSearch;
    }

    protected void setPoiSearch(PoiSearch poiSearch) {
        // The owner receives the total page count after a successful search and runs the offline
        // search for statuses 403 and 5xx, so it must be set before execute.
        this.mPoiSearch = poiSearch;
    }
}
