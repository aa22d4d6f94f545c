/*
 * Runs a nearby-POI search on a background thread and returns a PoiResult plus an integer code to
 * the listener on the main thread. doInBackground builds a parameter map from the query, the
 * search bound and the paging fields, sends it to the around-search URL, and passes the reply to
 * parseResponse. parseResponse fills the shared poiResult and computes the total page count, which
 * it writes to both the result and the owning PoiSearch. The query, listener, page size, page
 * number and PoiSearch must all be set before execute. The code is 0 on success, 1 for status
 * 20301 with suggested cities, 2 for an empty or unparsed reply, and a table value for other
 * statuses.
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
 * Each instance runs once, as with any AsyncTask, so a new page needs a new task with its paging
 * fields set again.
 */
class AroundV2AsyncTask extends AsyncTask<PoiSearch.SearchBound, Void, Integer> {
    // 查询的参数model
    private PoiSearch.Query query;
    // 查询后的结果对象
    private PoiResult poiResult;
    // Poi查询返回监听事件接口对象
    private PoiSearch.OnPoiSearchListener onPoiSearchListener;
    // 每页展示POI数量
    private int mPageSize = 0;
    // 当前页码
    private int mPageNum = 0;
    // 总页数
    private int mTotalPage = 0;
    /**
     * The owner that receives the computed total page count after a successful reply.
     */
    private PoiSearch mPoiSearch;

    @Override
    protected Integer doInBackground(PoiSearch.SearchBound... params) {
        // A fresh result is made for each run, and the listener receives this object whatever code
        // is returned.
        poiResult = new PoiResult();
        poiResult.query = query;
        // Only the first bound is used, so execute must be passed at least one.
        PoiSearch.SearchBound bound = params[0];
        poiResult.bound = bound;
        // collect the request params into a map
        Map<String, Object> mapParams = parseParams(query, bound);
        // get the response string
        String UrlString = generateUrl();
        // parseResponse treats an empty reply string as code 2.
        String poiresultString = OkHttp3Utils.getOkHttpString(UrlString, mapParams);
        // parse the json string into the result object and error code
        int response = parseResponse(poiresultString);

        return response;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Integer response) {
        super.onPostExecute(response);
        // Runs on the main thread after doInBackground, so the listener can touch UI. On error
        // codes it gets only the fields that parsing filled.
        onPoiSearchListener.onPoiSearched(poiResult, response);
    }

    /**
     * 构建请求连接
     *
     * @return 周边搜索的请求地址
     */
    protected String generateUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        // The regex replaces each single backslash with a forward slash, so a base written with
        // backslashes still forms a valid path.
        String whole_url = BaseUrl.SearchUrl.replaceAll("\\\\","/");
        urlBuilder.append(whole_url);
        // 判断路径拼接
        if (whole_url.endsWith("/")) {
            urlBuilder.append("search/v2/around");
        } else {
            urlBuilder.append("/search/v2/around");
        }
        return urlBuilder.toString();
    }

    /**
     * 封装 请求参数
     *
     * @param query
     * @param searchBound
     */
    protected Map<String, Object> parseParams(PoiSearch.Query query,
                                              PoiSearch.SearchBound searchBound) {
        Map<String, Object> mapParams = new HashMap<>();

        // With no query, no keyword, type or show-fields entries are sent, but location, radius,
        // sort and paging still are.
        if (query != null) {
            if (!TextUtils.isEmpty(query.query)) {
                mapParams.put(ParamKeyName.KEYWORDS.getName(), query.query);
            }
            if (!TextUtils.isEmpty(query.ctgr)) {
                mapParams.put(ParamKeyName.TYPES.getName(), query.ctgr);
            }
            // 支持搜索子节点
            if (query.isSubPois) {
                mapParams.put(ParamKeyName.SHOW_FIELDS.getName(), "children|navi|heat");
            } else {
                mapParams.put(ParamKeyName.SHOW_FIELDS.getName(), "navi|heat");
            }

        }

        // 中心点
        mapParams.put(ParamKeyName.LOCATION.getName(),
                searchBound.center.getLongitude() + ","
                        + searchBound.center.getLatitude());
        // 周边搜索半径
        mapParams.put(ParamKeyName.RADIUS.getName(), searchBound.radiusInMeters);
        // 排序类型
        SortType sortType = searchBound.sortType;
        // Only the recommend and hit sort types send a sortrule, and every other value leaves it
        // out. sortType must be set on the bound, because switching on a null enum throws.
        switch (sortType) {
            case SORT_TYPE_RECOMMEND:
                String sortrule = SortType.SORT_TYPE_RECOMMEND.getType();
                mapParams.put(ParamKeyName.SORTRULE.getName(), sortrule);
                break;
            case SORT_TYPE_HIT:
                String sortrule2 = SortType.SORT_TYPE_HIT.getType();
                mapParams.put(ParamKeyName.SORTRULE.getName(), sortrule2);
                break;
            default:
                break;
        }
        // 品牌过滤
        if (!TextUtils.isEmpty(searchBound.getBrands())) {
            mapParams.put(ParamKeyName.BRANDS.getName(), searchBound.getBrands());
        }
        // 搜索结果每页展示数量
        mapParams.put(ParamKeyName.PAGE_SIZE.getName(), mPageSize);
        // 页码
        mapParams.put(ParamKeyName.PAGE_NUM.getName(), mPageNum + 1);

        return mapParams;
    }

    /**
     * 解析 请求结果
     *
     * @param poiresultString
     * @return
     */
    protected int parseResponse(String poiresultString) {
        // 2 is the fallback for an empty reply, a reply that is not a JSON object, and status
        // 20301 without suggested cities.
        int response = 2;
        if (!TextUtils.isEmpty(poiresultString)) {
            JSONObject jsonObject = JsonUtil.getJSONObject(poiresultString);
            if (jsonObject != null) {
                int status = JsonUtil.getInt(jsonObject, ResponseKeyName.STATUS.getName());
                // On status 0, suggestions, POIs and the page count are all parsed, and the code
                // becomes 0 even when no POIs come back.
                if (status == 0) {
                    // 命中POI总数
                    int total = JsonUtil.getInt(jsonObject, ResponseKeyName.TOTAL.getName());
                    JSONObject suggestionObject = JsonUtil.getJSONObject(jsonObject, ResponseKeyName.SUGGESTION.getName());
                    // 判断suggestion是否存在
                    if (suggestionObject != null) {
                        String keywords = JsonUtil.getString(suggestionObject, ResponseKeyName.KEYWORDS.getName());
                        poiResult.suggestionKeywords.add(keywords);
                        JSONArray cities = JsonUtil.getJSONArray(suggestionObject, ResponseKeyName.CITIES.getName());
                        if (cities != null) {
                            List<SuggestionCity> suggestionCities = new ArrayList<>();
                            for (int i = 0; i < cities.length(); i++) {
                                JSONObject city = null;
                                try {
                                    // An element that is not an object throws, city stays null and
                                    // the element is skipped.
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
                            // 保存建议城市列表
                            poiResult.suggestionCitys = suggestionCities;
                        }
                    }
                    // 解析 poi list
                    JSONArray poiArray = JsonUtil.getJSONArray(jsonObject, ResponseKeyName.POIS.getName());

                    if (poiArray != null) {
                        ArrayList<PoiItem> poiItemArrayList = new ArrayList<>();
                        for (int i = 0; i < poiArray.length(); i++) {
                            // The item is created before the element check, but only items from
                            // object elements are added to the list.
                            PoiItem poiItem = new PoiItem();
                            JSONObject poi = null;
                            try {
                                poi = poiArray.getJSONObject(i);
                            } catch (Exception e) {
                            }
                            if (poi != null) {
                                // poi 的唯一标识
                                String poiId = JsonUtil.getString(poi, ResponseKeyName.NID.getName());
                                // poi名称
                                String name = JsonUtil.getString(poi, ResponseKeyName.NAME.getName());
                                // 别名
                                String alias = JsonUtil.getString(poi, ResponseKeyName.ALIAS.getName());
                                // 地址Address
                                String address = JsonUtil.getString(poi, ResponseKeyName.ADDRESS.getName());
                                // 类型
                                String type = JsonUtil.getString(poi, ResponseKeyName.TYPE.getName());
                                // 地点类型分类编码
                                String typeCode = JsonUtil.getString(poi, ResponseKeyName.TYPECODE.getName());
                                // 坐标
                                String location = JsonUtil.getString(poi, ResponseKeyName.LOCATION.getName());
                                // 离查询点的距离
                                int distance = JsonUtil.getInt(poi, ResponseKeyName.DISTANCE.getName());
                                // Location text is "lon,lat", and the second number is passed
                                // first. For example, "116.4,39.9" gives LatLonPoint(39.9, 116.4).
                                if (!TextUtils.isEmpty(location)) {
                                    String[] split = location.split(",");
                                    poiItem.location = new LatLonPoint(
                                            Double.parseDouble(split[1]),
                                            Double.parseDouble(split[0]));
                                }
                                // 品牌
                                String brand = JsonUtil.getString(poi, ResponseKeyName.BRAND.getName());
                                // 标签
                                String tag = JsonUtil.getString(poi, ResponseKeyName.TAG.getName());
                                // 电话
                                String tel = JsonUtil.getString(poi, ResponseKeyName.TEL.getName());
                                JSONObject region = JsonUtil.getJSONObject(poi, ResponseKeyName.REGION.getName());
                                // 省
                                String province = JsonUtil.getString(region, ResponseKeyName.PROVINCE.getName());
                                // 市
                                String city = JsonUtil.getString(region, ResponseKeyName.CITY.getName());
                                // 区
                                String county = JsonUtil.getString(region, ResponseKeyName.COUNTY.getName());
                                //行政区划
                                String adcode = JsonUtil.getString(region, ResponseKeyName.ADCODE.getName());
                                // Province and city codes are taken only when the district helper
                                // returns exactly three entries. Otherwise both stay empty
                                // strings.
                                Map<String, String> stringStringMap = AnalysisDistrictUtil.analysisDistrictCode(adcode);
                                String provinceCode = "";
                                String cityCode = "";
                                if (stringStringMap.size() == 3) {
                                    provinceCode = stringStringMap.get(ResponseKeyName.PROVINCECODE.getName());
                                    cityCode = stringStringMap.get(ResponseKeyName.CITYCODE.getName());
                                }

                                JSONObject heat = JsonUtil.getJSONObject(poi, ResponseKeyName.HEAT.getName());
                                // The hit count comes from the nested heat object, which the
                                // request asks for through show_fields.
                                int hit = JsonUtil.getInt(heat, ResponseKeyName.HIT.getName());

                                poiItem.title = name;
                                poiItem.snippet = address;
                                poiItem.typeDes = type;
                                poiItem.typeCode = typeCode;
                                poiItem.tel = tel;
                                poiItem.provinceName = province;
                                poiItem.district = county;
                                poiItem.cityName = city;
                                poiItem.poiId = poiId;
                                poiItem.adCode = adcode;
                                poiItem.provinceCode = provinceCode;
                                poiItem.cityCode = cityCode;
                                poiItem.brand = brand;
                                poiItem.tag = tag;
                                poiItem.alias = alias;
                                poiItem.hit = hit;
                                poiItem.distance = distance;

                                // The navigation point is parsed the same way as the main
                                // location, with its two numbers swapped into LatLonPoint.
                                JSONObject navi = JsonUtil.getJSONObject(poi, ResponseKeyName.NAVI.getName());
                                String naviLoc = JsonUtil.getString(navi, ResponseKeyName.LOCATION.getName());
                                if (!TextUtils.isEmpty(naviLoc)) {
                                    String[] split = naviLoc.split(",");
                                    poiItem.naviLocation = new LatLonPoint(
                                            Double.parseDouble(split[1]),
                                            Double.parseDouble(split[0]));
                                }

                                // Children are read only when the query asked for them, matching
                                // the show_fields value sent in parseParams.
                                if (query != null && query.isSubPois) {
                                    JSONArray subpois = JsonUtil.getJSONArray(poi, ResponseKeyName.CHILDREN.getName());
                                    if (subpois != null && subpois.length() > 0) {
                                        List<SubPoiItem> subPois = new ArrayList<>();
                                        for (int j = 0; j < subpois.length(); j++) {
                                            SubPoiItem subPoiItem = new SubPoiItem();
                                            JSONObject subpoi = null;
                                            try {
                                                subpoi = subpois.getJSONObject(j);
                                            } catch (Exception e) {
                                            }
                                            // children.nid
                                            String nid = JsonUtil.getString(subpoi, ResponseKeyName.NID.getName());
                                            // children.name
                                            String sub_poi_name = JsonUtil.getString(subpoi, ResponseKeyName.NAME.getName());
                                            // children.sname
                                            String sub_poi_sname = JsonUtil.getString(subpoi, ResponseKeyName.SNAME.getName());
                                            // children.address
                                            String sub_poi_address = JsonUtil.getString(subpoi, ResponseKeyName.ADDRESS.getName());
                                            // children.type
                                            String subType = JsonUtil.getString(subpoi, ResponseKeyName.TYPE.getName());
                                            // children.typecode
                                            String subTypeCode = JsonUtil.getString(subpoi, ResponseKeyName.TYPECODE.getName());
                                            // children.location
                                            String sub_location = JsonUtil.getString(subpoi, ResponseKeyName.LOCATION.getName());
                                            // 子节点距离取父POI的距离
                                            int sub_distance = JsonUtil.getInt(poi, ResponseKeyName.DISTANCE.getName());

                                            if (!TextUtils.isEmpty(sub_location)) {
                                                String[] sub_split = sub_location.split(",");
                                                subPoiItem.setLatLonPoint(new LatLonPoint(
                                                        Double.parseDouble(sub_split[1]),
                                                        Double.parseDouble(sub_split[0])));
                                            }

                                            subPoiItem.setPoiId(nid);
                                            subPoiItem.setSubTypeDes(subType);
                                            subPoiItem.setTypeCode(subTypeCode);
                                            subPoiItem.setTitle(sub_poi_name);
                                            subPoiItem.setSubName(sub_poi_sname);
                                            subPoiItem.setDistance(sub_distance);
                                            subPoiItem.setSnippet(sub_poi_address);
                                            subPois.add(subPoiItem);
                                        }
                                        // subPois is set only when at least one child was built,
                                        // so an empty children array leaves the item's default.
                                        if (subPois.size() > 0) {
                                            poiItem.subPois = subPois;
                                        }
                                    }
                                }
                                poiItemArrayList.add(poiItem);
                            }
                        }
                        // With no parsed items, poiResult.pois keeps whatever PoiResult starts
                        // with, not an empty list.
                        if (poiItemArrayList.size() > 0) {
                            poiResult.pois = poiItemArrayList;
                        }
                    }

                    response = 0;
                    // This is a ceiling division. A total of 45 with page size 10 gives 4 + 1 = 5
                    // pages, and a total of 40 gives exactly 4.
                    if ((total % mPageSize) == 0) {
                        mTotalPage = total / mPageSize;
                    } else {
                        mTotalPage = total / mPageSize + 1;
                    }
                    poiResult.pageCount = mTotalPage;
                    // The count is pushed back to the owning PoiSearch so it can bound later page
                    // requests.
                    mPoiSearch.setTotalPage(mTotalPage);
                } else if (status == 20301) {
                    JSONObject suggestionObject = JsonUtil.getJSONObject(jsonObject, ResponseKeyName.SUGGESTION.getName());
                    // 判断suggestion是否存在
                    if (suggestionObject != null) {
                        String keywords = JsonUtil.getString(suggestionObject, ResponseKeyName.KEYWORDS.getName());
                        poiResult.suggestionKeywords.add(keywords);
                        JSONArray cities = JsonUtil.getJSONArray(suggestionObject, ResponseKeyName.CITIES.getName());
                        if (cities != null) {
                            // Code 1 is set only when a cities array exists. Keywords alone leave
                            // the code at 2, though they are still added to the result.
                            response = 1;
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
                            // 保存建议城市列表
                            poiResult.suggestionCitys = suggestionCities;
                        }
                    }

                } else {
                    // 服务端状态码映射为SDK错误码
                    switch (status) {
                        case 10508:
                            response = 22;
                            break;
                        case 10101:
                            response = 23;
                            break;
                        case 403:
                            response = 24;
                            break;
                        case 401:
                            response = 20;
                            break;
                        case 10102:
                            response = 7;
                            break;
                        default:
                            response = 21;
                            break;
                    }
                }
            }
        }
        return response;
    }

    protected PoiSearch.OnPoiSearchListener getOnPoiSearchListener() {
        return onPoiSearchListener;
    }

    protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener listener) {
        onPoiSearchListener = listener;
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
     * The page size is sent as the request's page size and later divides the total in
     * parseResponse.
     */
    protected void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    protected int getPageNum() {
        return mPageNum;
    }

    /**
     * The page number counts from zero, and parseParams adds one before sending.
     */
    protected void setPageNum(int pageNum) {
        this.mPageNum = pageNum;
    }

    protected int getTotalPage() {
        return mTotalPage;
    }

    protected void setTotalPage(int totalPage) {
        this.mTotalPage = totalPage;
    }

    /**
     * This must be set before the task runs, since a successful parse calls setTotalPage on it.
     */
    protected void setPoiSearch(PoiSearch poiSearch) {
        this.mPoiSearch = poiSearch;
    }
}
