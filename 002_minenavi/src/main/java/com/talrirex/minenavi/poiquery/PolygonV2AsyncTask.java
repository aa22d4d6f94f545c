/*
 * Runs one polygon-bounded POI search off the main thread and hands the parsed page back to a
 * listener. doInBackground builds request parameters from the query and the first bound with
 * parseParams, joins the search path onto the base URL with generateUrl, fetches the body through
 * OkHttp3Utils, and turns it into a PoiResult plus a numeric result code with parseResponse.
 * onPostExecute then passes both to the listener on the main thread. The query, page size, page
 * number, listener and owning PoiSearch are set through the setters before execute, because the
 * background and post-execute steps read them without setting them. On success the computed page
 * count is also written back to the PoiSearch.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Integer result is a local code: 0 means success and 1 means suggestions only. 2 is the
 * default, kept when the body is empty, is not read as a JSON object, or a suggestion-only status
 * arrives without a city list. Other values are mapped from server status codes in parseResponse.
 */
class PolygonV2AsyncTask extends AsyncTask<PoiSearch.SearchBound, Void, Integer> {

    /**
     * Rows per page; sent as the page size and used as the divisor when the total count is turned
     * into a page count.
     */
    private int mPageSize = 0;
    /**
     * Zero-based page index; the request carries it plus one.
     */
    private int mPageNum = 0;
    /**
     * Derived from the response total and written only on a successful parse.
     */
    private int mTotalPage = 0;
    /**
     * Search criteria, which may be null; then no keyword, type or show-fields parameters are sent
     * and children are never parsed.
     */
    private PoiSearch.Query query;
    /**
     * Built fresh in each doInBackground run, filled by parseResponse and delivered in
     * onPostExecute.
     */
    private PoiResult poiResult;
    /**
     * Must be set before the task runs, since onPostExecute calls it without a check.
     */
    private PoiSearch.OnPoiSearchListener onPoiSearchListener;
    /**
     * Owner that receives the page count after a successful parse.
     */
    private PoiSearch mPoiSearch;

    @Override
    protected Integer doInBackground(PoiSearch.SearchBound... searchBounds) {

        poiResult = new PoiResult();
        poiResult.query = query;
        // Only the first bound is used; any further arguments are ignored.
        PoiSearch.SearchBound bound = searchBounds[0];
        // Query and bound go into the result before the request, so the listener gets them even
        // when the request fails and parseResponse fills nothing else.
        poiResult.bound = bound;

        Map<String, Object> mapParams = parseParams(query, bound);
        String url = generateUrl();
        // Blocking network call, which is allowed here because doInBackground runs on a worker
        // thread. An empty or null body leads to result code 2.
        String result = OkHttp3Utils.getOkHttpString(url, mapParams);
        int errNum = parseResponse(result);

        return errNum;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Integer errNum) {
        super.onPostExecute(errNum);
        // Runs on the main thread with the code from doInBackground; the listener is called for
        // every outcome, errors included.
        onPoiSearchListener.onPoiSearched(poiResult, errNum);
    }

    protected String generateUrl() {
        final StringBuilder urlBuilder = new StringBuilder();

        // The regex matches single backslashes, so a base written as a\b becomes a/b before the
        // path is joined.
        String url = BaseUrl.SearchUrl.replaceAll("\\\\","/");//确保url都是以"/"分隔

        urlBuilder.append(url);
        // The separator is added only when missing, so no double slash forms at the join. A base
        // ending in "/" gets "search/v2/polygon", and any other base gets "/search/v2/polygon".
        if (url.endsWith("/")) {
            urlBuilder.append("search/v2/polygon");
        } else {
            urlBuilder.append("/search/v2/polygon");
        }

        return urlBuilder.toString();
    }

    /**
     * Produces the form parameters for OkHttp3Utils. Values are Strings, except page size and page
     * number, which go in as Integers.
     */
    protected Map<String, Object> parseParams(PoiSearch.Query query, PoiSearch.SearchBound bound) {
        final Map<String, Object> mapParams = new HashMap<String, Object>();

        if (query != null) {
            // Empty keyword or type strings are left out rather than sent blank.
            if (!TextUtils.isEmpty(query.query)) {
                mapParams.put(ParamKeyName.KEYWORDS.getName(), query.query);
            }

            if (!TextUtils.isEmpty(query.ctgr)) {
                mapParams.put(ParamKeyName.TYPES.getName(), query.ctgr);
            }

            //是否子poi
            if (query.isSubPois) {
                // The children field is requested only when sub-POIs are wanted, matching
                // parseResponse, which reads children only under the same flag.
                mapParams.put(ParamKeyName.SHOW_FIELDS.getName(), "children|navi|heat");
            } else {
                mapParams.put(ParamKeyName.SHOW_FIELDS.getName(), "navi|heat");
            }
        }

        // bound.list is iterated directly; an empty list yields an empty polygon string.
        List<LatLonPoint> points = bound.list;
        final StringBuilder polygonBuilder = new StringBuilder();
        for (LatLonPoint point : points) {
            // Each vertex is written longitude first. Example: points with longitude 116.1,
            // latitude 39.9 and longitude 116.2, latitude 39.8 give "116.1,39.9;116.2,39.8;"
            // before the trailing semicolon is cut.
            polygonBuilder.append(point.getLongitude()).append(",").append(point.getLatitude()).append(";");
        }

        String polygon = polygonBuilder.toString();
        // The endsWith check keeps the empty-list case away from substring.
        if (polygon.endsWith(";")) {
            polygon = polygon.substring(0, polygon.length() - 1);
        }

        mapParams.put(ParamKeyName.POLYGON.getName(), polygon);

        SortType sortType = bound.sortType;
        // Only SORT_TYPE_HIT adds a sort rule; every other sort type sends no sort parameter.
        switch (sortType) {
            case SORT_TYPE_HIT:
                String type = SortType.SORT_TYPE_HIT.getType();
                mapParams.put(ParamKeyName.SORTRULE.getName(), type);
                break;

            default:
                break;
        }

        mapParams.put(ParamKeyName.PAGE_SIZE.getName(), mPageSize);
        // Zero-based field to one-based request: mPageNum 0 asks for page 1, and 2 asks for page
        // 3.
        mapParams.put(ParamKeyName.PAGE_NUM.getName(), mPageNum + 1);

        return mapParams;
    }

    /**
     * Fills poiResult from the body and returns the result code. The starting value 2 survives
     * when the body is empty, cannot be read as a JSON object, or a suggestion status comes
     * without cities.
     */
    protected int parseResponse(String jsonString) {
        int errNum = 2;

        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject jsonObject = JsonUtil.getJSONObject(jsonString);
            if (jsonObject != null) {
                // Status 0 parses full results and 20301 parses only suggestions; every other
                // value is translated into a local code below.
                int status = JsonUtil.getInt(jsonObject, ResponseKeyName.STATUS.getName());
                if (status == 0) {
                    // The total read here feeds the page-count step that runs after the item list
                    // is built.
                    int count = JsonUtil.getInt(jsonObject, ResponseKeyName.TOTAL.getName());

                    JSONObject suggestion = JsonUtil.getJSONObject(jsonObject, ResponseKeyName.SUGGESTION.getName());
                    if (suggestion != null) {
                        String keywords = JsonUtil.getString(suggestion, ResponseKeyName.KEYWORDS.getName());
                        poiResult.suggestionKeywords.add(keywords);

                        JSONArray citys = JsonUtil.getJSONArray(suggestion, ResponseKeyName.CITIES.getName());
                        if (citys != null) {
                            List<SuggestionCity> suggestionCityList = new ArrayList<>();
                            for (int i = 0; i < citys.length(); i++) {
                                JSONObject cityObject = null;
                                try {
                                    cityObject = citys.getJSONObject(i);
                                } catch (Exception e) {

                                }
                                // An entry that cannot be read as an object is skipped, so the
                                // city list can be shorter than the array.
                                if (cityObject != null) {
                                    String name = JsonUtil.getString(cityObject, ResponseKeyName.NAME.getName());
                                    int num = JsonUtil.getInt(cityObject, ResponseKeyName.NUM.getName());
                                    String adcode = JsonUtil.getString(cityObject, ResponseKeyName.ADCODE.getName());

                                    SuggestionCity city = new SuggestionCity();
                                    city.mCityName = name;
                                    city.mSuggestionNum = num;
                                    city.mAdCode = adcode;

                                    suggestionCityList.add(city);
                                }
                            }
                            // Replaces the result's suggestion city list with the freshly built
                            // one.
                            poiResult.suggestionCitys = suggestionCityList;
                        }
                    }

                    JSONArray pois = JsonUtil.getJSONArray(jsonObject, ResponseKeyName.POIS.getName());
                    if (pois != null) {
                        ArrayList<PoiItem> poiItemList = new ArrayList<PoiItem>();
                        for (int i = 0; i < pois.length(); i++) {
                            // An item is created for each element, but it is added only when the
                            // element reads as an object.
                            PoiItem poiItem = new PoiItem();
                            JSONObject data = null;
                            try {
                                data = pois.getJSONObject(i);
                            } catch (Exception e) {

                            }
                            if (data != null) {
                                String id = JsonUtil.getString(data, ResponseKeyName.NID.getName());
                                String name = JsonUtil.getString(data, ResponseKeyName.NAME.getName());
                                String alias = JsonUtil.getString(data, ResponseKeyName.ALIAS.getName());
                                String address = JsonUtil.getString(data, ResponseKeyName.ADDRESS.getName());
                                String type = JsonUtil.getString(data, ResponseKeyName.TYPE.getName());
                                String typeCode = JsonUtil.getString(data, ResponseKeyName.TYPECODE.getName());
                                // Location arrives as one comma-separated string, longitude first,
                                // the same order used for the request polygon.
                                String location = JsonUtil.getString(data, ResponseKeyName.LOCATION.getName());

                                if (!TextUtils.isEmpty(location)) {
                                    String[] split = location.split(",");
                                    // The two parts are passed in reverse order, second part
                                    // first, undoing the longitude-first order of the string.
                                    LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
                                    poiItem.location = latLonPoint;
                                }
                                String brand = JsonUtil.getString(data, ResponseKeyName.BRAND.getName());
                                String tag = JsonUtil.getString(data, ResponseKeyName.TAG.getName());
                                String tel = JsonUtil.getString(data, ResponseKeyName.TEL.getName());

                                JSONObject regionObject = JsonUtil.getJSONObject(data, ResponseKeyName.REGION.getName());
                                String province = JsonUtil.getString(regionObject, ResponseKeyName.PROVINCE.getName());
                                String city = JsonUtil.getString(regionObject, ResponseKeyName.CITY.getName());
                                String county = JsonUtil.getString(regionObject, ResponseKeyName.COUNTY.getName());
                                String adCode = JsonUtil.getString(regionObject, ResponseKeyName.ADCODE.getName());

                                String provinceCode = "";
                                String cityCode = "";
                                // Province and city codes are taken only when the adcode analysis
                                // returns three entries; otherwise both stay empty strings.
                                Map<String, String> districtCode = AnalysisDistrictUtil.analysisDistrictCode(adCode);
                                if (districtCode.size() == 3) {
                                    provinceCode = districtCode.get(ResponseKeyName.PROVINCECODE.getName());
                                    cityCode = districtCode.get(ResponseKeyName.CITYCODE.getName());
                                }

                                JSONObject heatObject = JsonUtil.getJSONObject(data, ResponseKeyName.HEAT.getName());
                                // Hit count comes from the heat block, which both show-fields
                                // settings request.
                                int hit = JsonUtil.getInt(heatObject, ResponseKeyName.HIT.getName());

                                poiItem.title = name;
                                poiItem.snippet = address;
                                poiItem.typeDes = type;
                                poiItem.typeCode = typeCode;

                                poiItem.tel = tel;
                                poiItem.provinceName = province;
                                poiItem.district = county;
                                poiItem.cityName = city;
                                poiItem.poiId = id;
                                poiItem.adCode = adCode;
                                poiItem.provinceCode = provinceCode;
                                poiItem.cityCode = cityCode;
                                poiItem.brand = brand;
                                poiItem.tag = tag;
                                poiItem.alias = alias;
                                poiItem.hit = hit;

                                JSONObject naviObject = JsonUtil.getJSONObject(data, ResponseKeyName.NAVI.getName());
                                // The navigation point is read the same way as location and left
                                // unset when the string is empty.
                                String naviLocation = JsonUtil.getString(naviObject, ResponseKeyName.LOCATION.getName());
                                if (!TextUtils.isEmpty(naviLocation)) {
                                    String[] split = naviLocation.split(",");
                                    LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
                                    poiItem.naviLocation = latLonPoint;
                                }

                                // Query is null-checked again because it may be null here even
                                // though parseParams ran.
                                if (query != null && query.isSubPois) {
                                    JSONArray child = JsonUtil.getJSONArray(data, ResponseKeyName.CHILDREN.getName());
                                    // A missing or empty children array leaves subPois untouched.
                                    if (child != null && child.length() > 0) {

                                        List<SubPoiItem> subPoiItemList = new ArrayList<>();
                                        for (int j = 0; j < child.length(); j++) {
                                            SubPoiItem subPoiItem = new SubPoiItem();

                                            JSONObject childObject = null;
                                            try {
                                                childObject = child.getJSONObject(j);
                                            } catch (Exception e) {

                                            }

                                            String childPoiId = JsonUtil.getString(childObject, ResponseKeyName.NID.getName());
                                            String childName = JsonUtil.getString(childObject, ResponseKeyName.NAME.getName());
                                            String childSubName = JsonUtil.getString(childObject, ResponseKeyName.SNAME.getName());
                                            String childAddress = JsonUtil.getString(childObject, ResponseKeyName.ADDRESS.getName());
                                            String childType = JsonUtil.getString(childObject, ResponseKeyName.TYPE.getName());
                                            String childTypeCode = JsonUtil.getString(childObject, ResponseKeyName.TYPECODE.getName());

                                            String childLocation = JsonUtil.getString(childObject, ResponseKeyName.LOCATION.getName());
                                            if (!TextUtils.isEmpty(childLocation)) {
                                                String[] split = childLocation.split(",");
                                                LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
                                                subPoiItem.setLatLonPoint(latLonPoint);
                                            }
                                            subPoiItem.setPoiId(childPoiId);
                                            subPoiItem.setSubTypeDes(childType);
                                            subPoiItem.setTypeCode(childTypeCode);
                                            subPoiItem.setTitle(childName);
                                            subPoiItem.setSubName(childSubName);
                                            subPoiItem.setSnippet(childAddress);

                                            // Children keep the order of the response array.
                                            subPoiItemList.add(subPoiItem);
                                        }

                                        if (subPoiItemList.size() > 0) {
                                            poiItem.subPois = subPoiItemList;
                                        }
                                    }
                                }

                                poiItemList.add(poiItem);
                            }
                        }

                        // pois is assigned only for a non-empty list, so a page with no readable
                        // items keeps whatever PoiResult already holds.
                        if (poiItemList.size() > 0) {
                            poiResult.pois = poiItemList;
                        }
                    }

                    // Rounds up. Example: count 45 with page size 20 leaves remainder 5, giving
                    // 45/20+1 = 3 pages; count 40 gives exactly 2, and count 0 gives 0.
                    if ((count % mPageSize) == 0) {
                        mTotalPage = count / mPageSize;
                    } else {
                        mTotalPage = count / mPageSize + 1;
                    }

                    poiResult.pageCount = mTotalPage;
                    // The page count is also pushed to the PoiSearch that runs this task, so later
                    // paging can read it.
                    mPoiSearch.setTotalPage(mTotalPage);
                    // The success code is set only after the items, suggestions and page count
                    // have all been stored.
                    errNum = 0;
                } else if (status == 20301) {
                    // Same suggestion parsing as the success branch, but no POIs or page count are
                    // read.
                    JSONObject suggestion = JsonUtil.getJSONObject(jsonObject, ResponseKeyName.SUGGESTION.getName());
                    if (suggestion != null) {
                        String keywords = JsonUtil.getString(suggestion, ResponseKeyName.KEYWORDS.getName());
                        poiResult.suggestionKeywords.add(keywords);
                        JSONArray citys = JsonUtil.getJSONArray(suggestion, ResponseKeyName.CITIES.getName());
                        if (citys != null) {
                            List<SuggestionCity> suggestionCityList = new ArrayList<>();
                            for (int i = 0; i < citys.length(); i++) {
                                JSONObject cityObject = null;
                                try {
                                    cityObject = citys.getJSONObject(i);
                                } catch (Exception e) {

                                }
                                if (cityObject != null) {
                                    String name = JsonUtil.getString(cityObject, ResponseKeyName.NAME.getName());
                                    int num = JsonUtil.getInt(cityObject, ResponseKeyName.NUM.getName());
                                    String adcode = JsonUtil.getString(cityObject, ResponseKeyName.ADCODE.getName());

                                    SuggestionCity city = new SuggestionCity();
                                    city.mCityName = name;
                                    city.mSuggestionNum = num;
                                    city.mAdCode = adcode;

                                    suggestionCityList.add(city);
                                }
                            }
                            poiResult.suggestionCitys = suggestionCityList;
                            // Code 1 is set only when a city array exists; a suggestion without
                            // cities keeps 2 even though its keyword was stored.
                            errNum = 1;
                        }
                    }
                } else {
                    // 服务端状态码映射为本地错误码
                    switch (status) {
                        // Each listed server status has a fixed local code that reaches the
                        // listener, so changing a number here changes what callers see.
                        case 10101:
                            errNum = 23;
                            break;
                        case 10102:
                            errNum = 7;
                            break;
                        case 403:
                            errNum = 24;
                            break;
                        case 10508:
                            errNum = 22;
                            break;
                        case 401:
                            errNum = 20;
                            break;
                        // Any non-zero status not listed above becomes 21.
                        default:
                            errNum = 21;
                            break;
                    }
                }
            }
        }

        return errNum;
    }

    protected PoiSearch.OnPoiSearchListener getOnPoiSearchListener() {
        return onPoiSearchListener;
    }

    /**
     * The listener set here is called on the main thread after every run.
     */
    protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener onPoiSearchListener) {
        this.onPoiSearchListener = onPoiSearchListener;
    }

    protected PoiSearch.Query getQuery() {
        return query;
    }

    protected void setQuery(PoiSearch.Query query) {
        this.query = query;
    }

    protected int getPageSize() {
        return mPageSize;
    }

    /**
     * Must be non-zero before execute, because parseResponse divides the total by it on success.
     */
    protected void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    protected int getPageNum() {
        return mPageNum;
    }

    /**
     * Zero-based; parseParams adds one when building the request.
     */
    protected void setPageNum(int pageNum) {
        this.mPageNum = pageNum;
    }

    protected int getTotalPage() {
        return mTotalPage;
    }

    /**
     * A value set here is overwritten by the next successful parse.
     */
    protected void setTotalPage(int totalPage) {
        this.mTotalPage = totalPage;
    }

    /**
     * Needed before a successful response is parsed, since that parse pushes the page count to it.
     */
    protected void setPoiSearch(PoiSearch poiSearch) {
        this.mPoiSearch = poiSearch;
    }
}
