/*
 * Runs one page of a nearby-places search against the remote search service in the background and
 * turns the JSON reply into a PoiResult for a listener. doInBackground builds request parameters
 * from the query and the SearchBound in parseParams and the endpoint in generateUrl, fetches the
 * reply through OkHttp3Utils, and lets parseResponse fill poiResult and choose an error code;
 * onPostExecute then hands both to the listener on the main thread. The query, listener, page
 * size, page number and owning PoiSearch are set through the setters before execute, since the
 * background code reads all of them. The page count is computed here and pushed back to that
 * PoiSearch, and for several server statuses the PoiSearch's offline search runs instead and the
 * listener is skipped.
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

class AroundV2AsyncTask extends AsyncTask<PoiSearch.SearchBound, Void, Integer> {
    /**
     * Rebuilt from scratch on every doInBackground run, so one task instance holds only the latest
     * page's result.
     */
    private PoiResult poiResult;
    private PoiSearch.OnPoiSearchListener onPoiSearchListener;
    private PoiSearch.Query query;

    /**
     * Must be non-zero before execute: parseResponse divides the reply's total by it when status
     * is 0.
     */
    private int mPageSize = 0;
    /**
     * Zero-based page index; parseParams sends it plus one.
     */
    private int mPageNum = 0;
    /**
     * Filled by parseResponse from the reply's total and mirrored into the owning PoiSearch.
     */
    private int mTotalPage = 0;
    /**
     * Receives the total page count and runs the offline fallback; it must be set before execute,
     * because parseResponse calls it on those paths.
     */
    private PoiSearch mPoiSearch;

    @Override
    protected Integer doInBackground(PoiSearch.SearchBound... params) {
        poiResult = new PoiResult();
        poiResult.query = query;
        // The bound is stored on the result so the listener can see which area the page belongs
        // to.
        PoiSearch.SearchBound bound = params[0];
        poiResult.bound = bound;
        Map<String, Object> mapParams = parseParams(query, bound);
        String url = generateUrl();
        String result = OkHttp3Utils.getOkHttpString(url, mapParams);
        int errorCode = parseResponse(result);
        return errorCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(Integer errorCode) {
        // Runs on the main thread after doInBackground, with the code that parseResponse returned.
        super.onPostExecute(errorCode);
        // 24: handled by the offline search instead
        if (errorCode != 24) {
            onPoiSearchListener.onPoiSearched(poiResult, errorCode);
        }
    }

    /**
     * Builds the endpoint from BaseUrl.SearchUrl. Backslashes become forward slashes first, and
     * the path is added with or without a leading slash, so exactly one slash joins them: a base
     * of "a\b" gives "a/b/search/v2/around", and a base of "a/b/" gives the same.
     */
    protected String generateUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        // The regex "\\\\" matches one literal backslash, so every backslash in the base is
        // replaced.
        String searchUrl = BaseUrl.SearchUrl.replaceAll("\\\\", "/");
        urlBuilder.append(searchUrl);
        if (searchUrl.endsWith("/")) {
            urlBuilder.append("search/v2/around");
        } else {
            urlBuilder.append("/search/v2/around");
        }
        return urlBuilder.toString();
    }

    /**
     * Assembles the query-string map. Keywords, types and brands are sent only when non-empty.
     * show_fields always includes navi and heat, which parseResponse reads, and adds children only
     * when sub-POIs are wanted. bound must be non-null, since its center, radius and sort type are
     * read unconditionally, while a null query just leaves out the query-based keys.
     */
    protected Map<String, Object> parseParams(PoiSearch.Query query, PoiSearch.SearchBound bound) {
        Map<String, Object> mapParams = new HashMap<String, Object>();
        if (query != null) {
            if (!TextUtils.isEmpty(query.query)) {
                mapParams.put(ParamKeyName.KEYWORDS.getName(), query.query);
            }

            if (!TextUtils.isEmpty(query.ctgr)) {
                mapParams.put(ParamKeyName.TYPES.getName(), query.ctgr);
            }
            if (query.isSubPois) {
                // The children field is what parseResponse later reads into SubPoiItem lists, and
                // only when isSubPois is set.
                mapParams.put(ParamKeyName.SHOW_FIELDS.getName(), "children" + "|" + "navi" + "|" + "heat");
            } else {
                mapParams.put(ParamKeyName.SHOW_FIELDS.getName(), "navi" + "|" + "heat");
            }
        }


        // Sent as longitude first: a center at latitude 39.9, longitude 116.4 becomes
        // "116.4,39.9".
        mapParams.put(ParamKeyName.LOCATION.getName(), bound.center.getLongitude() + "" + "," + bound.center.getLatitude());
        mapParams.put(ParamKeyName.RADIUS.getName(), bound.radiusInMeters);

        String sort = "";
        SortType sortType = bound.sortType;
        // Switching on a null enum throws, so bound.sortType must be set; sort types other than
        // the two listed send no sort rule and leave ordering to the server.
        switch (sortType) {
            case SORT_TYPE_RECOMMEND:
                sort = SortType.SORT_TYPE_RECOMMEND.getType();
                mapParams.put(ParamKeyName.SORTRULE.getName(), sort);
                break;
            case SORT_TYPE_HIT:
                sort = SortType.SORT_TYPE_HIT.getType();
                mapParams.put(ParamKeyName.SORTRULE.getName(), sort);
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(bound.getBrands())) {
            mapParams.put(ParamKeyName.BRANDS.getName(), bound.getBrands());
        }

        mapParams.put(ParamKeyName.PAGE_SIZE.getName(), mPageSize);
        // Converts the zero-based mPageNum to the server's one-based page: mPageNum 0 is sent as
        // page 1.
        mapParams.put(ParamKeyName.PAGE_NUM.getName(), mPageNum + 1);
        return mapParams;
    }

    /**
     * 解析返回数据
     * @param result
     * @return 错误码
     */
    protected int parseResponse(String result) {
        int errorCode = 2;
        if (!TextUtils.isEmpty(result)) {
            JSONObject data = JsonUtil.getJSONObject(result);
            if (data != null) {
                int status = JsonUtil.getInt(data, ResponseKeyName.STATUS.getName());
                if (status == 0) {

                    int total = JsonUtil.getInt(data, ResponseKeyName.TOTAL.getName());
                    // The suggestion block is optional even on success; when present, its keyword
                    // string is appended and its cities replace suggestionCitys.
                    JSONObject suggestion = JsonUtil.getJSONObject(data, ResponseKeyName.SUGGESTION.getName());
                    if (suggestion != null) {
                        String keywords = JsonUtil.getString(suggestion, ResponseKeyName.KEYWORDS.getName());
                        poiResult.suggestionKeywords.add(keywords);

                        JSONArray cities = JsonUtil.getJSONArray(suggestion, ResponseKeyName.CITIES.getName());
                        if (cities != null) {
                            List<SuggestionCity> suggestionCities = new ArrayList<>();
                            for (int i = 0; i < cities.length(); i++) {
                                JSONObject city = null;
                                try {
                                    // An element that is not a JSON object is skipped rather than
                                    // failing the whole page.
                                    city = cities.getJSONObject(i);
                                } catch (Exception e) {
                                }
                                if (city != null) {
                                    String name = JsonUtil.getString(city, ResponseKeyName.NAME.getName());
                                    int num = JsonUtil.getInt(city, ResponseKeyName.NUM.getName());
                                    String adcode = JsonUtil.getString(city, ResponseKeyName.ADCODE.getName());

                                    SuggestionCity suggestionCity = new SuggestionCity();
                                    suggestionCity.mCityName = name;
                                    suggestionCity.mSuggestionNum = num;
                                    suggestionCity.mAdCode = adcode;
                                    suggestionCities.add(suggestionCity);
                                }
                            }
                            poiResult.suggestionCitys = suggestionCities;
                        }
                    }

                    // Each array element becomes one PoiItem; non-object elements are skipped, and
                    // poiResult.pois is assigned only when at least one item was built.
                    JSONArray pois = JsonUtil.getJSONArray(data, ResponseKeyName.POIS.getName());
                    if (pois != null) {
                        ArrayList<PoiItem> poiItems = new ArrayList<>();
                        for (int i = 0; i < pois.length(); i++) {
                            PoiItem poiItem = new PoiItem();
                            JSONObject poi = null;
                            try {
                                poi = pois.getJSONObject(i);
                            } catch (Exception e) {
                            }

                            if (poi != null) {
                                String id = JsonUtil.getString(poi, ResponseKeyName.NID.getName());
                                String name = JsonUtil.getString(poi, ResponseKeyName.NAME.getName());
                                String alias = JsonUtil.getString(poi, ResponseKeyName.ALIAS.getName());
                                String address = JsonUtil.getString(poi, ResponseKeyName.ADDRESS.getName());
                                String type = JsonUtil.getString(poi, ResponseKeyName.TYPE.getName());
                                String typeCode = JsonUtil.getString(poi, ResponseKeyName.TYPECODE.getName());
                                String location = JsonUtil.getString(poi, ResponseKeyName.LOCATION.getName());
                                int distance = JsonUtil.getInt(poi, ResponseKeyName.DISTANCE.getName());
                                // Locations arrive as "longitude,latitude", the same order used in
                                // the request, so index 1 is passed first and index 0 second; an
                                // empty string leaves poiItem.location unset.
                                if (!TextUtils.isEmpty(location)) {
                                    String[] locationArray = location.split(",");
                                    poiItem.location = new LatLonPoint(
                                            Double.parseDouble(locationArray[1]),
                                            Double.parseDouble(locationArray[0]));
                                }

                                String brand = JsonUtil.getString(poi, ResponseKeyName.BRAND.getName());
                                String tag = JsonUtil.getString(poi, ResponseKeyName.TAG.getName());
                                String tel = JsonUtil.getString(poi, ResponseKeyName.TEL.getName());
                                JSONObject region = JsonUtil.getJSONObject(poi, ResponseKeyName.REGION.getName());
                                String province = JsonUtil.getString(region, ResponseKeyName.PROVINCE.getName());
                                String city = JsonUtil.getString(region, ResponseKeyName.CITY.getName());
                                String county = JsonUtil.getString(region, ResponseKeyName.COUNTY.getName());

                                String adcode = JsonUtil.getString(region, ResponseKeyName.ADCODE.getName());
                                // Province and city codes are taken only when the district map has
                                // exactly three entries; otherwise both stay empty strings while
                                // adCode keeps the raw value.
                                Map<String, String> districtMap = AnalysisDistrictUtil.analysisDistrictCode(adcode);
                                String provinceCode = "";
                                String cityCode = "";
                                if (districtMap.size() == 3) {
                                    provinceCode = districtMap.get(ResponseKeyName.PROVINCECODE.getName());
                                    cityCode = districtMap.get(ResponseKeyName.CITYCODE.getName());
                                }
                                JSONObject heat = JsonUtil.getJSONObject(poi, ResponseKeyName.HEAT.getName());
                                int hit = JsonUtil.getInt(heat, ResponseKeyName.HIT.getName());

                                poiItem.title = name;
                                poiItem.snippet = address;
                                poiItem.typeDes = type;
                                poiItem.typeCode = typeCode;
                                poiItem.tel = tel;
                                poiItem.provinceName = province;
                                poiItem.district = county;
                                poiItem.cityName = city;

                                poiItem.poiId = id;

                                poiItem.adCode = adcode;
                                poiItem.provinceCode = provinceCode;
                                poiItem.cityCode = cityCode;

                                poiItem.brand = brand;
                                poiItem.tag = tag;
                                poiItem.alias = alias;
                                poiItem.hit = hit;
                                poiItem.distance = distance;

                                // The navi object is requested through show_fields; its location
                                // uses the same "longitude,latitude" layout as the main location.
                                JSONObject navi = JsonUtil.getJSONObject(poi, ResponseKeyName.NAVI.getName());
                                String naviLocation = JsonUtil.getString(navi, ResponseKeyName.LOCATION.getName());
                                if (!TextUtils.isEmpty(naviLocation)) {
                                    String[] naviLocationArray = naviLocation.split(",");
                                    poiItem.naviLocation = new LatLonPoint(
                                            Double.parseDouble(naviLocationArray[1]),
                                            Double.parseDouble(naviLocationArray[0]));
                                }

                                // Children are parsed only when the query asked for them, matching
                                // the show_fields value sent in parseParams.
                                if (query != null) {
                                    if (query.isSubPois) {
                                        JSONArray subpois = JsonUtil.getJSONArray(poi, ResponseKeyName.CHILDREN.getName());
                                        if (subpois != null && subpois.length() > 0) {
                                            List<SubPoiItem> subPoiItems = new ArrayList<>();
                                            for (int j = 0; j < subpois.length(); j++) {
                                                SubPoiItem subPoiItem = new SubPoiItem();
                                                JSONObject subpoi = null;
                                                try {
                                                    subpoi = subpois.getJSONObject(j);
                                                } catch (Exception e) {
                                                }
                                                String subPoiId = JsonUtil.getString(subpoi, ResponseKeyName.NID.getName());
                                                String subName = JsonUtil.getString(subpoi, ResponseKeyName.NAME.getName());
                                                String subPoiName = JsonUtil.getString(subpoi, ResponseKeyName.SNAME.getName());
                                                String subAddress = JsonUtil.getString(subpoi, ResponseKeyName.ADDRESS.getName());
                                                String subType = JsonUtil.getString(subpoi, ResponseKeyName.TYPE.getName());
                                                String subTypeCode = JsonUtil.getString(subpoi, ResponseKeyName.TYPECODE.getName());
                                                String subLocation = JsonUtil.getString(subpoi, ResponseKeyName.LOCATION.getName());
                                                int subdistance = JsonUtil.getInt(poi, ResponseKeyName.DISTANCE.getName());
                                                if (!TextUtils.isEmpty(subLocation)) {
                                                    String[] subPoiLocationArray = subLocation.split(",");
                                                    subPoiItem.setLatLonPoint(new LatLonPoint(
                                                            Double.parseDouble(subPoiLocationArray[1]),
                                                            Double.parseDouble(subPoiLocationArray[0])));
                                                }
                                                subPoiItem.setPoiId(subPoiId);
                                                subPoiItem.setSubTypeDes(subType);
                                                subPoiItem.setTypeCode(subTypeCode);
                                                subPoiItem.setTitle(subName);
                                                subPoiItem.setSubName(subPoiName);
                                                subPoiItem.setDistance(subdistance);
                                                subPoiItem.setSnippet(subAddress);
                                                subPoiItems.add(subPoiItem);
                                            }
                                            // An empty children list leaves poiItem.subPois
                                            // untouched rather than setting an empty list.
                                            if (subPoiItems.size() > 0) {
                                                poiItem.subPois = subPoiItems;
                                            }
                                        }
                                    }
                                }
                                poiItems.add(poiItem);
                            }
                        }
                        if (poiItems.size() > 0) {
                            poiResult.pois = poiItems;
                        }
                    }

                    // Ceiling division into pages: total 25 with page size 10 gives 25 % 10 = 5,
                    // so 25 / 10 + 1 = 3 pages; total 20 gives exactly 2; total 0 gives 0.
                    if (total % mPageSize == 0) {
                        mTotalPage = total / mPageSize;
                    } else {
                        mTotalPage = (total / mPageSize) + 1;
                    }
                    poiResult.pageCount = mTotalPage;
                    // The owning PoiSearch gets the same count as the result so later page
                    // requests can be checked against it.
                    mPoiSearch.setTotalPage(mTotalPage);

                    errorCode = 0;
                } else if (status == 20301) {
                    // This status yields no POIs, only suggestions, and the result counts as a
                    // suggestion-only answer (code 1) when a cities array is present.
                    JSONObject suggestion = JsonUtil.getJSONObject(data, ResponseKeyName.SUGGESTION.getName());
                    if (suggestion != null) {
                        String keywords = JsonUtil.getString(suggestion, ResponseKeyName.KEYWORDS.getName());
                        poiResult.suggestionKeywords.add(keywords);

                        JSONArray cities = JsonUtil.getJSONArray(suggestion, ResponseKeyName.CITIES.getName());
                        if (cities != null) {
                            List<SuggestionCity> suggestionCities = new ArrayList<>();
                            for (int i = 0; i < cities.length(); i++) {
                                JSONObject city = null;
                                try {
                                    city = cities.getJSONObject(i);
                                } catch (Exception e) {
                                }
                                if (city != null) {
                                    String name = JsonUtil.getString(city, ResponseKeyName.NAME.getName());
                                    int num = JsonUtil.getInt(city, ResponseKeyName.NUM.getName());
                                    String adcode = JsonUtil.getString(city, ResponseKeyName.ADCODE.getName());

                                    SuggestionCity suggestionCity = new SuggestionCity();
                                    suggestionCity.mCityName = name;
                                    suggestionCity.mSuggestionNum = num;
                                    suggestionCity.mAdCode = adcode;
                                    suggestionCities.add(suggestionCity);
                                }
                            }
                            poiResult.suggestionCitys = suggestionCities;
                            errorCode = 1;
                        }
                    }
                } else {
                    // server errors fall back to the offline search
                    switch (status) {
                        // Unlisted statuses fall to 21. For code 24, onPostExecute skips the
                        // listener, and the offline search started here runs from the background
                        // thread.
                        case 401:
                            errorCode = 20;
                            break;
                        case 403:
                            errorCode = 24;
                            mPoiSearch.searchAroundOffline();
                            break;
                        case 500:
                            errorCode = 24;
                            mPoiSearch.searchAroundOffline();
                            break;
                        case 502:
                            errorCode = 24;
                            mPoiSearch.searchAroundOffline();
                            break;
                        case 503:
                            errorCode = 24;
                            mPoiSearch.searchAroundOffline();
                            break;
                        case 504:
                            errorCode = 24;
                            mPoiSearch.searchAroundOffline();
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
                        default:
                            errorCode = 21;
                            break;
                    }
                }
            }
        }
        return errorCode;
    }

    /**
     * Plain accessors; PoiSearch sets these before execute, and doInBackground reads them without
     * checks.
     */
    protected PoiSearch.OnPoiSearchListener getOnPoiSearchListener() {
        return onPoiSearchListener;
    }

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

    protected PoiSearch getPoiSearch() {
        return mPoiSearch;
    }

    protected void setPoiSearch(PoiSearch poiSearch) {
        this.mPoiSearch = poiSearch;
    }
}
