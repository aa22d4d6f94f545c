/*
 * Runs one page of a keyword place search against a remote HTTP service off the main thread and
 * hands the parsed result to a listener. doInBackground builds request parameters from the query
 * and the paging fields and fetches the response from generateUrl. parseResponse then turns the
 * JSON into a PoiResult and a numeric result code, and onPostExecute delivers both unless the code
 * is 24. The caller must set the listener, the owning PoiSearch and a nonzero page size before
 * execute. Parsing a successful response divides by the page size, and parsing calls back into the
 * PoiSearch both for the total page count and for the offline fallback.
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

class CityAsyncTask extends AsyncTask<PoiSearch.Query,Void, Integer>{

    /**
     * Results per request: sent as the page size, and used as the divisor when the total page
     * count is computed, so it must be nonzero before a response with status 0 is parsed.
     */
    private int mPageSize = 0;
    /**
     * Zero-based page index set by the caller; parseParams sends mPageNum+1, so 0 requests page 1.
     */
    private int mPageNum = 0;
    /**
     * Written by parseResponse after a status-0 response and by setTotalPage; readable through
     * getTotalPage.
     */
    private int mTotalPage = 0;
    /**
     * Called in onPostExecute without a null check, so it must be set before execute.
     */
    private PoiSearch.OnPoiSearchListener onPoiSearchListener;
    /**
     * Created in doInBackground on the worker thread and read in onPostExecute on the main thread;
     * it carries the query next to the parsed items.
     */
    private PoiResult poiResult;
    /**
     * Owning search object: parseResponse calls it to record the total page count and to start the
     * offline keyword search on server errors, so it must be set before execute.
     */
    private PoiSearch mPoiSearch;

    @Override
    protected Integer doInBackground(PoiSearch.Query... query) {
        poiResult = new PoiResult();
        // Only query[0] is read; any further varargs are ignored.
        poiResult.query = query[0];
        Map<String, Object> mapParams = parseParams(query[0]);
        // Blocking HTTP request on the worker thread; the raw response string goes straight to
        // parseResponse, which maps a null or empty response to code 2.
        String result = OkHttp3Utils.getOkHttpString(generateUrl(),mapParams);
        // parseResponse may already have called back into mPoiSearch (total pages or offline
        // fallback) before this returns.
        int errorCode = parseResponse(result,query[0]);
        return errorCode;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        // 24: the search has been handed over to the offline search
        if (integer.intValue() != 24){
            // Runs on the main thread. Code 0 means results, 1 means suggestions, and any other
            // value is an error code from parseResponse.
            onPoiSearchListener.onPoiSearched(poiResult, integer);
        }
    }

    /**
     * Builds the keyword search endpoint from the configured base URL, adding a separating slash
     * only when the base lacks a trailing one. A base ending in "api/" and a base ending in "api"
     * both end up as "api/search/v1/keywords".
     */
    protected String generateUrl(){
        StringBuilder sb = new StringBuilder();
        // The regex "\\\\" matches a single backslash, so every backslash in the base becomes a
        // forward slash before the trailing-slash check.
        String search = BaseUrl.SearchUrl.replaceAll("\\\\", "/");
        sb.append(search);
        if (search.endsWith("/")){
            sb.append("search/v1/keywords");
        }else{
            sb.append("/search/v1/keywords");
        }
        return sb.toString();
    }

    /**
     * Keyword, type, location and city are sent only when present; city limit, extensions, page
     * index and page size are always sent.
     */
    protected Map<String, Object> parseParams(PoiSearch.Query query ){
        Map<String, Object> mapParams = new HashMap<>();

        if (!TextUtils.isEmpty(query.query)){
            mapParams.put(ParamKeyName.KEYWORDS.getName(),query.query);
        }
        if(!TextUtils.isEmpty(query.ctgr)){
            String type = null;
            // Category lists separated by "|" are sent comma-separated, e.g. "a|b|c" becomes
            // "a,b,c"; the pipe is escaped because replaceAll takes a regex.
            if (query.ctgr.contains("|")){
                type = query.ctgr.replaceAll("\\|", ",");
            }else{
                type = query.ctgr;
            }
            mapParams.put(ParamKeyName.TYPE.getName(), type);
        }
        if (query.location != null){
            // Sent as "longitude,latitude", longitude first.
            mapParams.put(ParamKeyName.LOCATION.getName(),query.location.getLongitude()+","+query.location.getLatitude());
        }
        if (!TextUtils.isEmpty(query.city)){
            mapParams.put(ParamKeyName.CITY.getName(),query.city);
        }
        mapParams.put(ParamKeyName.CITYLIMIT.getName(), query.cityLimit);
        // Children are requested with the value 1 only when sub-POIs are wanted; otherwise the
        // parameter is left out rather than sent as 0.
        if (query.isSubPois){
            mapParams.put(ParamKeyName.CHILDREN.getName(), 1);
        }
        mapParams.put(ParamKeyName.EXTENSIONS.getName(), query.extensions);
        // Converts the zero-based page index to the one-based index the request carries.
        mapParams.put(ParamKeyName.PAGE_IDX.getName(), mPageNum+1);
        mapParams.put(ParamKeyName.PAGE_SIZE.getName(), mPageSize);

        // Only the hit sort adds an ordering parameter; every other sort type sends none.
        switch (query.sortType)
        {
            case SORT_TYPE_HIT:
                String sortParam = SortType.SORT_TYPE_HIT.getType();
                mapParams.put(ParamKeyName.ORDERBY.getName(), sortParam);
                break;
            default:
                break;
        }




        return mapParams;
    }

    /**
     * Fills poiResult from the JSON response and returns a result code. Code 2 stays when the
     * response is empty, when no JSON object comes back, or when a suggestion response lacks its
     * suggestion object or city array. Status 0 gives 0, status 20301 can give 1, and other
     * statuses are mapped by the switch below.
     */
    protected int parseResponse(String result, PoiSearch.Query query){
        int errorCode = 2;
        if (!TextUtils.isEmpty(result)){
            JSONObject obj = JsonUtil.getJSONObject(result);
            if (obj != null) {
                int status = JsonUtil.getInt(obj, ResponseKeyName.STATUS.getName());
                if (status == 0) {

                    int count = JsonUtil.getInt(obj, ResponseKeyName.COUNT.getName());
                    JSONArray poiArray = JsonUtil.getJSONArray(obj, ResponseKeyName.POIS.getName());
                    // A missing POI array still counts as success; the page count below is
                    // computed either way.
                    if (poiArray != null) {
                        ArrayList<PoiItem> poiItems = new ArrayList<>();
                        for (int i = 0; i < poiArray.length(); i++) {
                            PoiItem poiItem = new PoiItem();
                            JSONObject jsObj = null;
                            try {
                                // An element that cannot be read as an object leaves jsObj null
                                // and is skipped rather than failing the whole page.
                                jsObj = poiArray.getJSONObject(i);
                            } catch (Exception e) {
                            }
                            if (jsObj != null) {
                                String name = JsonUtil.getString(jsObj, ResponseKeyName.NAME.getName());
                                String address = JsonUtil.getString(jsObj, ResponseKeyName.ADDRESS.getName());
                                String nid = JsonUtil.getString(jsObj, ResponseKeyName.NID.getName());
                                String tel = JsonUtil.getString(jsObj, ResponseKeyName.TEL.getName());
                                String typecode = JsonUtil.getString(jsObj, ResponseKeyName.TYPECODE.getName());
                                String typeDes = JsonUtil.getString(jsObj, ResponseKeyName.TYPE.getName());
                                JSONObject jsobjRegion = JsonUtil.getJSONObject(jsObj, ResponseKeyName.REGION.getName());
                                String adcode = JsonUtil.getString(jsobjRegion, ResponseKeyName.ADCODE.getName());
                                // Province and city codes are used only when the district analysis
                                // returns exactly three entries; otherwise both stay empty
                                // strings.
                                Map<String, String> stringStringMap = AnalysisDistrictUtil.analysisDistrictCode(adcode);
                                String provinceCode = "";
                                String cityCode = "";
                                if (stringStringMap.size() == 3) {
                                    provinceCode = stringStringMap.get(ResponseKeyName.PROVINCECODE.getName());
                                    cityCode = stringStringMap.get(ResponseKeyName.CITYCODE.getName());
                                }
                                String pro = JsonUtil.getString(jsobjRegion, ResponseKeyName.PROVINCE.getName());
                                String city = JsonUtil.getString(jsobjRegion, ResponseKeyName.CITY.getName());
                                String county = JsonUtil.getString(jsobjRegion, ResponseKeyName.COUNTY.getName());
                                String town = JsonUtil.getString(jsobjRegion, ResponseKeyName.TOWN.getName());
                                String brand = JsonUtil.getString(jsObj, ResponseKeyName.BRAND.getName());
                                String brandCode = JsonUtil.getString(jsObj, ResponseKeyName.BRANDCODE.getName());
                                String tag = JsonUtil.getString(jsObj, ResponseKeyName.TAG.getName());
                                String alias = JsonUtil.getString(jsObj, ResponseKeyName.ALIAS.getName());
                                int hit = JsonUtil.getInt(jsObj, ResponseKeyName.HIT.getName());
                                String location = JsonUtil.getString(jsObj, ResponseKeyName.LOCATION.getName());
                                //坐标字符串格式为"经度,纬度"
                                if (!TextUtils.isEmpty(location)) {
                                    // The second comma-separated field is passed to LatLonPoint
                                    // first and the first field second.
                                    String[] split = location.split(",");
                                    LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
                                    poiItem.location=latLonPoint;
                                }


                                poiItem.title = name;
                                poiItem.snippet = address;
                                poiItem.typeDes = typeDes;
                                poiItem.typeCode = typecode;
                                poiItem.tel = tel;
                                poiItem.provinceName = pro;
                                poiItem.district = county;
                                poiItem.town = town;
                                poiItem.cityName = city;
                                poiItem.poiId = nid;
                                poiItem.adCode = adcode;
                                poiItem.provinceCode = provinceCode;
                                poiItem.cityCode = cityCode;
                                poiItem.brand = brand;
                                poiItem.brandCode = brandCode;
                                poiItem.tag = tag;
                                poiItem.alias = alias;
                                poiItem.hit = hit;

                                // Extra detail fields are read only for the "all" extensions
                                // level; extensions must be non-null here, since equals is called
                                // on it.
                                if (query.extensions.equals("all")) {
                                    String businessArea = JsonUtil.getString(jsObj, ResponseKeyName.BUSI_AREA.getName());
                                    // The navigation point uses the same two-field layout, and the
                                    // same swapped argument order, as the main location.
                                    String naviLocation = JsonUtil.getString(jsObj, ResponseKeyName.NAVILOCATION.getName());
                                    if (!TextUtils.isEmpty(naviLocation)) {
                                        String[] split = naviLocation.split(",");

                                        LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(split[1]), Double.parseDouble(split[0]));

                                        poiItem.naviLocation=latLonPoint;

                                    }
                                    poiItem.businessArea = businessArea;
                                    JSONArray phoArray = JsonUtil.getJSONArray(jsObj, ResponseKeyName.PHOTOS.getName());
                                    // photos stays unassigned when the array is missing or empty;
                                    // elements that are not objects are skipped.
                                    if (phoArray != null && phoArray.length() > 0) {
                                        List<Photo> photos = new ArrayList<>();
                                        for (int j = 0; j < phoArray.length(); j++) {
                                            JSONObject jsObj1 = null;
                                            try {
                                                jsObj1 = phoArray.getJSONObject(j);
                                            } catch (Exception e) {
                                            }
                                            if (jsObj1 != null) {

                                                String title = JsonUtil.getString(jsObj1, ResponseKeyName.TITLE.getName());
                                                String url = JsonUtil.getString(jsObj1, ResponseKeyName.URL.getName());
                                                Photo photo = new Photo();
                                                photo.title = title;
                                                photo.url = url;
                                                photos.add(photo);
                                            }
                                        }

                                        poiItem.photos = photos;
                                    }
                                    // AOI outlines arrive as one string: outlines separated by
                                    // "|", points by ";", and the two coordinates of a point by
                                    // ",". For example "1,2;3,4|5,6" yields two AoiItems, the
                                    // first with two points and the second with one.
                                    String allAoi = JsonUtil.getString(jsObj, ResponseKeyName.AOI.getName());
                                    if (!TextUtils.isEmpty(allAoi)) {
                                        List<AoiItem> aoiItems = new ArrayList<>();
                                        String[] split = allAoi.split("\\|");
                                        for (String perAoiItem : split) {
                                            AoiItem aoiItem = new AoiItem();
                                            String[] split1 = perAoiItem.split(";");
                                            List<LatLonPoint> latLonPoints = new ArrayList<>();
                                            for (String latlon : split1) {
                                                String[] split2 = latlon.split(",");
                                                LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(split2[1]), Double.parseDouble(split2[0]));
                                                latLonPoints.add(latLonPoint);
                                            }
                                            aoiItem.points = latLonPoints;
                                            aoiItems.add(aoiItem);
                                        }
                                        poiItem.aoiItems = aoiItems;
                                    }
                                    // Roads use the same "|", ";" and "," layout as the AOI
                                    // string, one Road per "|" segment.
                                    String allRoad = JsonUtil.getString(jsObj, ResponseKeyName.ROAD.getName());
                                    if (!TextUtils.isEmpty(allRoad)) {
                                        List<Road> roads = new ArrayList<>();
                                        String[] split = allRoad.split("\\|");
                                        for (String perRoad : split) {
                                            Road road = new Road();
                                            String[] split1 = perRoad.split(";");
                                            List<LatLonPoint> latLonPoints = new ArrayList<>();
                                            for (String latlon : split1) {
                                                String[] split2 = latlon.split(",");
                                                LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(split2[1]), Double.parseDouble(split2[0]));
                                                latLonPoints.add(latLonPoint);
                                            }
                                            road.points = latLonPoints;
                                            roads.add(road);
                                        }
                                        poiItem.roads = roads;
                                    }
                                }

                                // Sub-POIs are read only when they were requested through the
                                // children parameter.
                                if (query.isSubPois) {
                                    JSONArray subsArray = JsonUtil.getJSONArray(jsObj, ResponseKeyName.SUBPOIS.getName());
                                    if (subsArray != null) {
                                        List<SubPoiItem> subPoiItems = new ArrayList<>();
                                        for (int j = 0; j < subsArray.length(); j++) {
                                            SubPoiItem subPoiItem = new SubPoiItem();
                                            JSONObject jsObj1 = null;
                                            try {
                                                jsObj1 = subsArray.getJSONObject(j);
                                            } catch (Exception e) {
                                            }
                                            String id = JsonUtil.getString(jsObj1, ResponseKeyName.NID.getName());
                                            String sName = JsonUtil.getString(jsObj1, ResponseKeyName.NAME.getName());
                                            // NAME becomes the sub-POI title and SNAME its sub
                                            // name, so both names are kept.
                                            String sname = JsonUtil.getString(jsObj1, ResponseKeyName.SNAME.getName());
                                            String stypeDes = JsonUtil.getString(jsObj1, ResponseKeyName.TYPE.getName());
                                            String stypecode = JsonUtil.getString(jsObj1, ResponseKeyName.TYPECODE.getName());
                                            String snippet = JsonUtil.getString(jsObj1, ResponseKeyName.ADDRESS.getName());
                                            String station = JsonUtil.getString(jsObj1, ResponseKeyName.LOCATION.getName());
                                            if (!TextUtils.isEmpty(station)) {
                                                String[] split = station.split(",");
                                                LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
                                                subPoiItem.setLatLonPoint(latLonPoint);
                                            }
                                            subPoiItem.setPoiId(id);
                                            subPoiItem.setSubTypeDes(stypeDes);
                                            subPoiItem.setTypeCode(stypecode);
                                            subPoiItem.setTitle(sName);
                                            subPoiItem.setSubName(sname);
                                            subPoiItem.setSnippet(snippet);
                                            subPoiItems.add(subPoiItem);
                                        }
                                        // subPois is assigned only when at least one sub-POI was
                                        // built.
                                        if (subPoiItems.size() > 0) {
                                            poiItem.subPois = subPoiItems;
                                        }
                                    }
                                }
                                // Every element read as an object is added, even when some of its
                                // fields are missing.
                                poiItems.add(poiItem);
                            }
                        }
                        // pois is assigned only when at least one item was built.
                        if (poiItems.size() > 0) {
                            poiResult.pois = poiItems;
                        }
                    }
                    // Ceiling division of the total count by mPageSize: 23 results at 10 per page
                    // give 23/10+1 = 3 pages, 20 give exactly 2, and 0 gives 0.
                    if (count % mPageSize == 0) {
                        mTotalPage = count / mPageSize;
                    } else {
                        mTotalPage = count / mPageSize + 1;
                    }
                    poiResult.pageCount = mTotalPage;

                    // The total page count is also pushed to the PoiSearch that runs this task.
                    mPoiSearch.setTotalPage(mTotalPage);
                    errorCode = 0;
                } else if (status == 20301) {
                    JSONObject suggestionObj = JsonUtil.getJSONObject(obj, ResponseKeyName.SUGGESTION.getName());
                    if (suggestionObj != null) {

                        String keywords = JsonUtil.getString(suggestionObj, ResponseKeyName.KEYWORDS.getName());
                        // Suggested keywords come "|"-separated, e.g. "a|b" becomes a two-element
                        // list.
                        String[] split = keywords.split("\\|");
                        poiResult.suggestionKeywords = Arrays.asList(split);
                        JSONArray citiesArray = JsonUtil.getJSONArray(suggestionObj, ResponseKeyName.CITIES.getName());
                        if (citiesArray != null) {
                            List<SuggestionCity> cities = new ArrayList<>();
                            for (int i = 0; i < citiesArray.length(); i++) {
                                JSONObject jsObj = null;
                                try {
                                    // A city entry that cannot be read as an object is skipped.
                                    jsObj = citiesArray.getJSONObject(i);
                                } catch (Exception e) {
                                }
                                if (jsObj != null) {
                                    String name = JsonUtil.getString(jsObj, ResponseKeyName.NAME.getName());
                                    int snum = JsonUtil.getInt(jsObj, ResponseKeyName.NUM.getName());
                                    String sadcode = JsonUtil.getString(jsObj, ResponseKeyName.ADCODE.getName());
                                    SuggestionCity suggestionCit = new SuggestionCity();
                                    suggestionCit.mCityName = name;
                                    suggestionCit.mSuggestionNum = snum;
                                    suggestionCit.mAdCode = sadcode;
                                    cities.add(suggestionCit);
                                }
                            }

                            poiResult.suggestionCitys = cities;

                            errorCode = 1;
                        }
                    }


                } else {
                    // Maps server statuses to result codes. 401 gives 20. 403, 500, 502, 503 and
                    // 504 give 24 and start the offline keyword search, which makes onPostExecute
                    // skip the listener. 10101 gives 23, 10102 gives 7, 10508 gives 22, 20302
                    // gives 25, and any other status gives 21.
                    switch (status) {
                        case 401:
                            errorCode = 20;
                            break;
                        case 403:
                            errorCode = 24;
                            // The offline search is started from the worker thread, inside
                            // doInBackground, before the listener would have been called.
                            mPoiSearch.searchKeywordOffline();
                            break;
                        case 500:
                            errorCode = 24;
                            mPoiSearch.searchKeywordOffline();
                            break;
                        case 502:
                            errorCode = 24;
                            mPoiSearch.searchKeywordOffline();
                            break;
                        case 503:
                            errorCode = 24;
                            mPoiSearch.searchKeywordOffline();
                            break;
                        case 504:
                            errorCode = 24;
                            mPoiSearch.searchKeywordOffline();
                            break;

                        case 10101:
                            errorCode = 23;
                            break;

                        case 10102:
                            errorCode = 7;
                            break;

                        case 10508:
                            errorCode =  22;
                            break;
                        case 20302:
                            errorCode =  25;
                            break;
                        default:
                            errorCode =  21;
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

    protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener onPoiSearchListener) {
        this.onPoiSearchListener = onPoiSearchListener;
    }

    protected int getPageSize() {
        return mPageSize;
    }

    /**
     * Page size and page number only take effect if set before execute, because parseParams reads
     * them in doInBackground.
     */
    protected void setPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }

    protected int getPageNum() {
        return mPageNum;
    }

    protected void setPageNum(int mPageNum) {
        this.mPageNum = mPageNum;
    }

    protected int getTotalPage() {
        return mTotalPage;
    }

    /**
     * Overwritten by parseResponse on the next status-0 response.
     */
    protected void setTotalPage(int totalPage) {
        this.mTotalPage = totalPage;
    }

    protected PoiSearch getPoiSearch() {
        return mPoiSearch;
    }

    /**
     * Must be set before execute; parseResponse calls into it without a null check.
     */
    protected void setPoiSearch(PoiSearch mPoiSearch) {
        this.mPoiSearch = mPoiSearch;
    }
}
