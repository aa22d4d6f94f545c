/*
 * Runs one reverse-geocoding request off the UI thread: doInBackground takes the query,
 * parseParams turns it into a key-value map, generateUrl builds the endpoint, OkHttp3Utils fetches
 * the body, and parseResponse turns the JSON into a RegeocodeResult plus an integer code. The
 * result is kept in a field that onPostExecute later hands, with the code, to each registered
 * listener on the UI thread. For several server statuses parseResponse calls
 * searchRegeocodeOffline on the GeocodeSearch instead, so setGeocodeSearch must be called before
 * the task runs. The listener list is also set by the caller.
 */
package com.talrirex.minenavi.poiquery;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.minenavi.mapdal.CoordType;
import com.talrirex.minenavi.mapdal.PoiItem;
import com.talrirex.minenavi.util.AnalysisDistrictUtil;
import com.talrirex.minenavi.util.JsonUtil;
import com.talrirex.minenavi.util.OkHttp3Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 逆地理编码异步请求
 */
class RegeocodeAsyncTask extends AsyncTask<RegeocodeQuery,Void,Integer> {

    /**
     * Assigned from the first argument in doInBackground; parseResponse gets the same query as a
     * parameter instead of reading this field.
     */
    private RegeocodeQuery regeocodeQuery;
    /**
     * Written only by parseResponse when the server status is 0, and read by onPostExecute; on
     * every error path it keeps whatever it held before, which is null unless setRegeocodeResult
     * was called.
     */
    private RegeocodeResult regeocodeResult;
    /**
     * Starts as an empty list so onPostExecute can loop without a null check;
     * setOnGeocodeSearchListeners replaces it with the caller's list object itself.
     */
    private List<GeocodeSearch.OnGeocodeSearchListener> onGeocodeSearchListeners = new ArrayList<>();
    /**
     * Used only by parseResponse, to start the offline search for statuses 403, 500, 502, 503 and
     * 504.
     */
    private GeocodeSearch geocodeSearch;
    protected GeocodeSearch getGeocodeSearch() {
        return geocodeSearch;
    }
    protected void setGeocodeSearch(GeocodeSearch geocodeSearch) {
        this.geocodeSearch = geocodeSearch;
    }


    /**
     * 执行逆地理编码搜索
     */
    @Override
    protected Integer doInBackground(RegeocodeQuery... voids) {
        //获取逆地理编码请求对象
        regeocodeQuery = voids[0];
        //将请求参数转换成键值对
        Map<String, Object> mapParams = parseParams(regeocodeQuery);
        //发送网络请求
        String result = OkHttp3Utils.getOkHttpString(generateUrl(), mapParams);
        //对网络请求要返回的结果进行解析
        int errorCode = parseResponse(result, voids[0]);
        // Only voids[0] is used; any further queries passed to execute are ignored. The code is 0
        // on success, 2 when the body is empty or not a JSON object, and otherwise the value
        // mapped from the server status.
        return errorCode;
    }

    //先于doInBackground工作
    @Override
    protected void onPreExecute() {
        // No setup happens here beyond the superclass call.
        super.onPreExecute();
    }

    //接收doBackground返回的结果；24 表示已转为离线检索，不通知监听
    @Override
    protected void onPostExecute(Integer errorCode) {
        super.onPostExecute(errorCode);
        // The Integer is unboxed for the check. With code 0 the listeners get the freshly parsed
        // result; with any other code except 24 they get whatever regeocodeResult already held.
        if (errorCode.intValue() != 24){
            // Listeners are called in list order and all receive the same result object.
            for (int i = 0; i < onGeocodeSearchListeners.size(); i++) {
                onGeocodeSearchListeners.get(i).onRegeocodeSearched(regeocodeResult,errorCode);
            }
        }

    }

    protected String generateUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        // The regex matches one backslash and replaces each with a forward slash, so a base such
        // as "a\b" becomes "a/b" before the path is added.
        String searchUrl = BaseUrl.InverseUrl.replaceAll("\\\\","/");
        urlBuilder.append(searchUrl);
        // Only one separator is ever placed between base and path: "base/" and "base" both end as
        // "base/reverse/v1/regeo".
        if(searchUrl.endsWith("/")){
            urlBuilder.append("reverse/v1/regeo");
        }else {
            urlBuilder.append("/reverse/v1/regeo");
        }
        String url = urlBuilder.toString();
        return url;
    }

    /**
     * 将逆地理编码请求对象转化为请求参数
     */
    protected Map<String, Object> parseParams(RegeocodeQuery regeocodeQuery) {

        // Values are Objects because radius is put in as its own type, not as a string.
        Map<String, Object> mapParams = new HashMap<>();

        // The point is sent longitude first; longitude 116.4 and latitude 39.9 give "116.4,39.9".
        // Response locations use the same order, which is why parseResponse swaps them.
        mapParams.put(ParamKeyName.LOCATION.getName(),
                regeocodeQuery.point.getLongitude() + "," + regeocodeQuery.point.getLatitude());
        if (!TextUtils.isEmpty(regeocodeQuery.type)) {
            // The query separates types with "|"; the regex escapes the pipe so it is matched
            // literally, turning "a|b" into "a,b".
            String type = regeocodeQuery.type.replaceAll("\\|", ",");
            mapParams.put(ParamKeyName.TYPE.getName(), type);
        }

        if (!TextUtils.isEmpty(regeocodeQuery.typeLimit)) {
            mapParams.put(ParamKeyName.TYPELIMIT.getName(), regeocodeQuery.typeLimit);
        }

        // Only GCJ02 sends "02"; every other coordinate type, including null, sends "84".
        if (regeocodeQuery.coordType == CoordType.GCJ02) {
            mapParams.put(ParamKeyName.COORDTYPE.getName(), "02");
        } else {
            mapParams.put(ParamKeyName.COORDTYPE.getName(), "84");
        }

        // Radius is always sent, with no range or emptiness check.
        mapParams.put(ParamKeyName.RADIUS.getName(), regeocodeQuery.radius);

        if (!TextUtils.isEmpty(regeocodeQuery.extensions)) {
            mapParams.put(ParamKeyName.EXTENSIONS.getName(), regeocodeQuery.extensions.replaceAll("\\|", ","));
        }

        // The split yields whole tokens, and isContain compares them exactly, so "base|poi" gives
        // ["base","poi"] and enables the ordering parameter, while a token like "pois" does not.
        String[] extensions = regeocodeQuery.extensions.split("\\|");
        if (isContain(extensions, "poi") || isContain(extensions, "all")) {
            SortType sort = regeocodeQuery.sortType;
            // Each case puts the type string of the constant it matched; the default covers any
            // other constants by falling back to the recommend ordering.
            switch (sort) {
                case SORT_TYPE_RECOMMEND:
                    String sortType_recommend_type = SortType.SORT_TYPE_RECOMMEND.getType();
                    mapParams.put(ParamKeyName.ORDERBY.getName(), sortType_recommend_type);
                    break;
                case SORT_TYPE_HIT:
                    String sortType_hit_type = SortType.SORT_TYPE_HIT.getType();
                    mapParams.put(ParamKeyName.ORDERBY.getName(), sortType_hit_type);
                    break;
                case SORT_TYPE_DISTANCE:
                    String sortType_distance_type = SortType.SORT_TYPE_DISTANCE.getType();
                    mapParams.put(ParamKeyName.ORDERBY.getName(), sortType_distance_type);
                    break;
                default:
                    String defaultType = SortType.SORT_TYPE_RECOMMEND.getType();
                    mapParams.put(ParamKeyName.ORDERBY.getName(), defaultType);
                    break;
            }
        }
        return mapParams;
    }

    /**
     * 解析服务器返回的逆地理编码搜索结果
     */
    protected int parseResponse(String result, RegeocodeQuery regeocodeQuery) {
        // A null or empty body returns 2 without any parsing.
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        // Starts at 2 so that a body JSONObject cannot parse returns the same code as an empty
        // one.
        int errorCode = 2;
        JSONObject nObject = JsonUtil.getJSONObject(result);
        if (nObject == null) {
            return errorCode;
        }

        //1、解析顶层status字段，如果status为零说明没有错误，非零就是有错误
        int status = JsonUtil.getInt(nObject, ResponseKeyName.STATUS.getName());
        // Only status 0 builds a result; every other status goes to the mapping switch below.
        if (status == 0) {
            //2、解析第二层regeocodes字段
            JSONArray regeocodes = JsonUtil.getJSONArray(nObject, ResponseKeyName.REGEOCODES.getName());

            // Stays null when the response has no regeocodes array, so the result then carries a
            // null list, not an empty one.
            List<RegeocodeAddress> regeocodeAddressList = null;
            if (regeocodes != null) {
                regeocodeAddressList = new ArrayList<RegeocodeAddress>();

                for (int i = 0; i < regeocodes.length(); i++) {
                    RegeocodeAddress regeocodeAddress = new RegeocodeAddress();

                    JSONObject nObjectRegeo = null;
                    try {
                        // An element that is not a JSON object leaves nObjectRegeo null; that
                        // element is then skipped and not added to the list.
                        nObjectRegeo = regeocodes.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (nObjectRegeo != null) {
                        //3、解析第三层字段：formatted_address
                        String formattedAddress = JsonUtil.getString(nObjectRegeo, ResponseKeyName.FORMATTED_ADDRESS.getName());
                        //3、解析第三层字段：Location
                        String location = JsonUtil.getString(nObjectRegeo, ResponseKeyName.LOCATION.getName());
                        if (!TextUtils.isEmpty(location)) {
                            String[] locationArr = location.split(",");
                            // The string is "longitude,latitude", so element 1 goes first:
                            // "116.4,39.9" becomes LatLonPoint(39.9, 116.4).
                            regeocodeAddress.location = new LatLonPoint(Double.parseDouble(locationArr[1]), Double.parseDouble(locationArr[0]));
                        }


                        regeocodeAddress.formatAddress = formattedAddress;

                        //4、解析第四层字段：addressComponent
                        JSONObject addressComponent = JsonUtil.getJSONObject(nObjectRegeo, ResponseKeyName.ADDRESS_COMPONENT.getName());
                        if (addressComponent != null) {
                            //5、解析第五层字段：
                            String adCode = JsonUtil.getString(addressComponent, ResponseKeyName.ADCODE.getName());
                            String provinceCode = "";
                            String cityCode = "";
                            //由adcode解析省市编码
                            Map<String, String> districtCodeMap = AnalysisDistrictUtil.analysisDistrictCode(adCode);
                            // Codes are taken only when the map has exactly three entries;
                            // otherwise both stay as empty strings.
                            if (districtCodeMap.size() == 3) {
                                provinceCode = districtCodeMap.get(ResponseKeyName.PROVINCECODE.getName());
                                cityCode = districtCodeMap.get(ResponseKeyName.CITYCODE.getName());
                            }
                            String nation = JsonUtil.getString(addressComponent, ResponseKeyName.NATION.getName());
                            // The country code is a fixed value set for every address, not read
                            // from the response.
                            String nationCode = "100000";
                            String province = JsonUtil.getString(addressComponent, ResponseKeyName.PROVINCE.getName());
                            String city = JsonUtil.getString(addressComponent, ResponseKeyName.CITY.getName());
                            String district = JsonUtil.getString(addressComponent, ResponseKeyName.DISTRICT.getName());
                            String township = JsonUtil.getString(addressComponent, ResponseKeyName.TOWN.getName());
                            String neighborhood = JsonUtil.getString(addressComponent, ResponseKeyName.VILLAGE.getName());

                            regeocodeAddress.adCode = adCode;
                            regeocodeAddress.provinceCode = provinceCode;
                            regeocodeAddress.cityCode = cityCode;
                            regeocodeAddress.country = nation;
                            regeocodeAddress.countryCode = nationCode;
                            regeocodeAddress.province = province;
                            regeocodeAddress.city = city;
                            regeocodeAddress.district = district;
                            regeocodeAddress.town = township;
                            regeocodeAddress.village = neighborhood;

                            //7、解析第七层字段：街道号
                            JSONObject streetNumberObject = JsonUtil.getJSONObject(addressComponent, ResponseKeyName.STREET_NUMBER.getName());
                            // The street number block is optional; without it streetNumber is
                            // never assigned.
                            if (streetNumberObject != null) {
                                String streetName = JsonUtil.getString(streetNumberObject, ResponseKeyName.STREET.getName());
                                String streetNumber = JsonUtil.getString(streetNumberObject, ResponseKeyName.NUMBER.getName());
                                String streetDirection = JsonUtil.getString(streetNumberObject, ResponseKeyName.DIRECTION.getName());
                                double distance = JsonUtil.getDouble(streetNumberObject, ResponseKeyName.DISTANCE.getName());
                                //解析第8层字段：街道号的Location
                                String sn_loactaion = JsonUtil.getString(streetNumberObject, ResponseKeyName.LOCATION.getName());

                                StreetNumber streetNumberInfo = new StreetNumber();
                                if (!TextUtils.isEmpty(sn_loactaion)) {
                                    String[] locationArr = sn_loactaion.split(",");
                                    // Same longitude-then-latitude swap as the address location.
                                    streetNumberInfo.latLonPoint = new LatLonPoint(Double.parseDouble(locationArr[1]), Double.parseDouble(locationArr[0]));
                                }
                                streetNumberInfo.street = streetName;
                                streetNumberInfo.number = streetNumber;
                                streetNumberInfo.direction = streetDirection;
                                streetNumberInfo.distance = distance;
                                regeocodeAddress.streetNumber = streetNumberInfo;
                            }
                        }

                        //4、解析选择的extension的扩展参数
                        //（1）解析决定是否解析roads，如果为roads，就解析，否则不解析
                        String[] extensions = regeocodeQuery.extensions.split("\\|");

                        // Roads are read only when the query asked for "road" or "all"; "road" and
                        // "roadinter" are separate tokens because matching is exact.
                        if (isContain(extensions, "road") || isContain(extensions, "all")) {
                            JSONArray roadsArray = JsonUtil.getJSONArray(nObjectRegeo, ResponseKeyName.ROADS.getName());
                            if (roadsArray != null) {
                                //定义List
                                List<RegeocodeRoad> roadList = new ArrayList<RegeocodeRoad>();
                                //遍历roadsArray进行解析
                                for (int j = 0; j < roadsArray.length(); j++) {
                                    // An element that throws JSONException is dropped and the loop
                                    // goes on with the next road, with nothing logged.
                                    try {
                                        JSONObject obj = roadsArray.getJSONObject(j);
                                        String id = JsonUtil.getString(obj, ResponseKeyName.ID.getName());
                                        String name = JsonUtil.getString(obj, ResponseKeyName.NAME.getName());
                                        double distance = JsonUtil.getDouble(obj, ResponseKeyName.DISTANCE.getName());
                                        String direction = JsonUtil.getString(obj, ResponseKeyName.DIRECTION.getName());
                                        String kind = JsonUtil.getString(obj, ResponseKeyName.KIND.getName());

                                        String rsLoaction = JsonUtil.getString(obj, ResponseKeyName.LOCATION.getName());
                                        RegeocodeRoad regeocodeRoad = new RegeocodeRoad();
                                        if (!TextUtils.isEmpty(rsLoaction)) {
                                            String[] locationArr = rsLoaction.split(",");
                                            regeocodeRoad.location = new LatLonPoint(Double.parseDouble(locationArr[1]), Double.parseDouble(locationArr[0]));
                                        }
                                        regeocodeRoad.id = id;
                                        regeocodeRoad.name = name;
                                        regeocodeRoad.distance = distance;
                                        regeocodeRoad.direction = direction;
                                        regeocodeRoad.kind = kind;
                                        roadList.add(regeocodeRoad);
                                    } catch (JSONException e) {
                                    }
                                }
                                //封装到regeoceodeAddress实体中
                                if (roadList.size() > 0) {
                                    // Assigned only when at least one road parsed, so an empty or
                                    // wholly broken array leaves the field untouched.
                                    regeocodeAddress.roads = roadList;
                                }
                            }
                        }

                        //（2）解析roadinters节点数据
                        if (isContain(extensions, "roadinter") || isContain(extensions, "all")) {
                            // Road intersections are read only when the query asked for
                            // "roadinter" or "all".
                            JSONArray roadinterArray = JsonUtil.getJSONArray(nObjectRegeo, ResponseKeyName.ROADINTERS.getName());
                            if (roadinterArray != null) {
                                //定义List进行存所有的roadinter
                                List<RegeocodeRoadInter> regeocodeRoadInterList = new ArrayList<RegeocodeRoadInter>();
                                //遍历roadinterArray数组进行逐一解析
                                for (int m = 0; m < roadinterArray.length(); m++) {
                                    try {
                                        JSONObject obj = roadinterArray.getJSONObject(m);
                                        String roadID = JsonUtil.getString(obj, ResponseKeyName.ROADINTER_ID.getName());
                                        // The light flag is read as an int, unlike the string and
                                        // double fields around it.
                                        int lightFlag = JsonUtil.getInt(obj, ResponseKeyName.LIGHT_FLAG.getName());
                                        double distance = JsonUtil.getDouble(obj, ResponseKeyName.DISTANCE.getName());
                                        String direction = JsonUtil.getString(obj, ResponseKeyName.DIRECTION.getName());

                                        String rsLocation = JsonUtil.getString(obj, ResponseKeyName.LOCATION.getName());
                                        RegeocodeRoadInter regeocodeRoadInter = new RegeocodeRoadInter();
                                        if (!TextUtils.isEmpty(rsLocation)) {
                                            String[] locationArr = rsLocation.split(",");
                                            // Same swap: element 1 is the latitude passed first.
                                            regeocodeRoadInter.location = new LatLonPoint(Double.parseDouble(locationArr[1]), Double.parseDouble(locationArr[0]));
                                        }

                                        regeocodeRoadInter.id = roadID;
                                        regeocodeRoadInter.lightFlag = lightFlag;
                                        regeocodeRoadInter.distance = distance;
                                        regeocodeRoadInter.direction = direction;
                                        regeocodeRoadInterList.add(regeocodeRoadInter);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // As with roads, an empty list is not stored.
                                if (regeocodeRoadInterList.size() > 0) {
                                    regeocodeAddress.roadInters = regeocodeRoadInterList;
                                }
                            }
                        }

                        //（3）解析pois节点信息
                        if (isContain(extensions, "poi") || isContain(extensions, "all")) {
                            // POIs are read only for "poi" or "all", the same tokens that made
                            // parseParams send the ordering parameter.
                            JSONArray pois = JsonUtil.getJSONArray(nObjectRegeo, ResponseKeyName.POIS.getName());
                            if (pois != null) {
                                List<PoiItem> poiItemList = new ArrayList<>();
                                for (int index = 0; index < pois.length(); index++) {
                                    try {
                                        JSONObject object = pois.getJSONObject(index);
                                        String poiId = JsonUtil.getString(object, ResponseKeyName.ID.getName());
                                        String poiName = JsonUtil.getString(object, ResponseKeyName.NAME.getName());
                                        String type = JsonUtil.getString(object, ResponseKeyName.TYPE.getName());

                                        String tel = JsonUtil.getString(object, ResponseKeyName.TEL.getName());
                                        double distance = JsonUtil.getDouble(object, ResponseKeyName.DISTANCE.getName());
                                        String direction = JsonUtil.getString(object, ResponseKeyName.DIRECTION.getName());
                                        String address = JsonUtil.getString(object, ResponseKeyName.ADDRESS.getName());

                                        String poiLocation = JsonUtil.getString(object, ResponseKeyName.LOCATION.getName());
                                        PoiItem poiItem = new PoiItem();

                                        if (!TextUtils.isEmpty(poiLocation)) {
                                            String[] locationArr = poiLocation.split(",");
                                            // Same swap of "longitude,latitude" into
                                            // LatLonPoint(latitude, longitude).
                                            poiItem.location = new LatLonPoint(Double.parseDouble(locationArr[1]), Double.parseDouble(locationArr[0]));
                                        }
                                        poiItem.poiId = poiId;
                                        poiItem.title = poiName;
                                        poiItem.typeDes = type;
                                        poiItem.tel = tel;
                                        // The cast truncates toward zero, so a distance of 12.9 is
                                        // stored as 12.
                                        poiItem.distance = (int) distance;
                                        poiItem.direction = direction;
                                        // The POI's address is stored in the snippet field.
                                        poiItem.snippet = address;
                                        poiItemList.add(poiItem);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The POI list is stored only when non-empty.
                                if (poiItemList.size() > 0) {
                                    regeocodeAddress.pois = poiItemList;
                                }
                            }

                        }

                        //（4）解析aois节点信息
                        if (isContain(extensions, "aoi") || isContain(extensions, "all")) {
                            // AOIs are read only for "aoi" or "all".
                            JSONArray aoisArray = JsonUtil.getJSONArray(nObjectRegeo, ResponseKeyName.AOIS.getName());
                            if (aoisArray != null) {
                                //定义List
                                List<AoiItem> aoiItemList = new ArrayList<>();
                                //遍历aoisArray进行解析
                                for (int n = 0; n < aoisArray.length(); n++) {
                                    try {
                                        JSONObject obj = aoisArray.getJSONObject(n);
                                        String areaId = JsonUtil.getString(obj, ResponseKeyName.ID.getName());
                                        String name = JsonUtil.getString(obj, ResponseKeyName.NAME.getName());
                                        String adCode = JsonUtil.getString(obj, ResponseKeyName.ADCODE.getName());
                                        String aoiLocation = JsonUtil.getString(obj, ResponseKeyName.LOCATION.getName());

                                        // The value read here is the element's distance field and
                                        // is stored as the AOI distance.
                                        double alias = JsonUtil.getDouble(obj, ResponseKeyName.DISTANCE.getName());

                                        AoiItem aoiItem = new AoiItem();
                                        if (!TextUtils.isEmpty(aoiLocation)) {
                                            String[] locationArr = aoiLocation.split(",");
                                            // Same longitude-then-latitude swap as the other
                                            // locations.
                                            aoiItem.location = new LatLonPoint(Double.parseDouble(locationArr[1]), Double.parseDouble(locationArr[0]));
                                        }
                                        aoiItem.id = areaId;
                                        aoiItem.name = name;
                                        aoiItem.adcode = adCode;
                                        aoiItem.distance = alias;
                                        aoiItemList.add(aoiItem);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                //封装到regeoceodeAddress实体中
                                if (aoiItemList.size() > 0) {
                                    // Stored only when at least one AOI parsed.
                                    regeocodeAddress.aois = aoiItemList;
                                }
                            }
                        }

                        // Added only after every requested section is parsed, so the list keeps
                        // response order minus skipped elements.
                        regeocodeAddressList.add(regeocodeAddress);

                    }
                }
            }

            // Built even when regeocodeAddressList is null, and wrapping the query that produced
            // it.
            regeocodeResult = new RegeocodeResult(regeocodeQuery, regeocodeAddressList);

            // Code 0 is set only after the result object exists, so listeners see 0 together with
            // a non-null result.
            errorCode = 0;
        } else {
            // 401 maps to 20, 10101 to 23, 10102 to 7, 10508 to 22, 20302 to 25, and any other
            // non-zero status to 21; the 24 cases also start an offline search.
            switch (status) {
                case  401:
                    errorCode = 20; break;
                case 403:
                    // The offline search is started from this worker thread, with the same point
                    // as the online query.
                    geocodeSearch.searchRegeocodeOffline(regeocodeQuery.point);
                    errorCode = 24; break;
                case 502:
                    geocodeSearch.searchRegeocodeOffline(regeocodeQuery.point);
                    errorCode = 24; break;
                case 503:
                    geocodeSearch.searchRegeocodeOffline(regeocodeQuery.point);
                    errorCode = 24; break;
                case 504:
                    geocodeSearch.searchRegeocodeOffline(regeocodeQuery.point);
                    errorCode = 24; break;
                case 500:
                    geocodeSearch.searchRegeocodeOffline(regeocodeQuery.point);
                    errorCode = 24; break;
                case 10101:
                    errorCode = 23; break;
                case 10102:
                    errorCode = 7; break;
                case 10508:
                    errorCode = 22; break;
                case 20302:
                    errorCode = 25; break;
                default:
                    errorCode = 21; break;
            }

            // Returns without touching regeocodeResult, so it keeps its previous value.
            return errorCode;
        }
        // Reached only on status 0, where errorCode has just been set to 0.
        return errorCode;
    }


    public List<GeocodeSearch.OnGeocodeSearchListener> getOnGeocodeSearchListeners() {
        // Returns the live list, so callers can add or remove listeners before onPostExecute runs.
        return onGeocodeSearchListeners;
    }

    public void setOnGeocodeSearchListeners(List<GeocodeSearch.OnGeocodeSearchListener> onGeocodeSearchListeners) {
        // The given list replaces the current one.
        this.onGeocodeSearchListeners = onGeocodeSearchListeners;
    }

    public RegeocodeResult getRegeocodeResult() {
        // Null until parseResponse succeeds or setRegeocodeResult is called.
        return regeocodeResult;
    }

    public void setRegeocodeResult(RegeocodeResult regeocodeResult) {
        this.regeocodeResult = regeocodeResult;
    }

    private static boolean isContain(String[] arr,String targetValue){
        // The list view calls equals on each token, so matching is exact and case-sensitive: "POI"
        // does not match "poi".
        return Arrays.asList(arr).contains(targetValue);
    }
}
