/*
 * Fetches the full detail record of one POI by id from the v2 detail endpoint on a background
 * thread and delivers it to a listener on the main thread. The caller sets the query and the
 * listener through the setters, then calls execute with the POI id. doInBackground builds the
 * request parameters with parseParams and the URL with generateUrl, runs the HTTP call, and lets
 * parseResponse fill the poiItem field that onPostExecute later hands to the listener. The query's
 * isSubPois flag does two things: it chooses which extra fields are requested, and it decides
 * whether child POIs are parsed. The error code is 0 on success, and stays 2 when the response is
 * empty or is not a JSON object.
 */
package com.talrirex.minenavi.poiquery;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talrirex.minenavi.SDKInitializer;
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
import org.json.JSONException;
import org.json.JSONObject;

class IDV2AsyncTask extends AsyncTask<String, Void, Integer> {

    /**
     * Created anew in each doInBackground and filled in place by parseResponse. onPostExecute
     * passes it even when the error code is nonzero, so on failure the listener receives an
     * unfilled PoiItem rather than null.
     */
    private PoiItem poiItem;
    /**
     * May be null. In that case parseParams sends only the id and parseResponse never parses
     * children.
     */
    private PoiSearch.Query query;

    /**
     * Must be set before execute, because onPostExecute invokes it directly.
     */
    private PoiSearch.OnPoiSearchListener onPoiSearchListener;

    @Override
    protected Integer doInBackground(String... strings) {
        poiItem = new PoiItem();
        // Only the first argument is used, and it is taken as the POI id.
        String poiID = strings[0];
        Map<String, Object> mapParams = parseParams(query, poiID);
        // This synchronous HTTP call runs off the main thread. An empty result is handled by
        // parseResponse, which then returns the default code 2.
        String result = OkHttp3Utils.getOkHttpString(this.generateUrl(), mapParams);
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
        // Runs on the main thread after doInBackground, so poiItem is fully populated by the time
        // the listener sees it.
        onPoiSearchListener.onPoiItemSearched(poiItem, errorCode);
    }

    protected String generateUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        String searchUrl = BaseUrl.SearchUrl.replaceAll("\\\\", "/");
        urlBuilder.append(searchUrl);
        if (searchUrl.endsWith("/")) {
            urlBuilder.append("search/v2/detail");
        } else {
            urlBuilder.append("/search/v2/detail");
        }
        return urlBuilder.toString();
    }

    protected Map<String, Object> parseParams(PoiSearch.Query query, String poiID) {
        Map<String, Object> mapParams = new HashMap<>();
        // The id is always sent under the NID key, whether or not a query is set.
        mapParams.put(ParamKeyName.NID.getName(), poiID);
        // With no query, no show-fields parameter is added at all.
        if (query != null) {
            // Children and detail_info are requested only when sub-POIs are wanted. This mirrors
            // the isSubPois check further down in parseResponse that parses the children array.
            if (query.isSubPois) {
                mapParams.put(ParamKeyName.SHOW_FIELDS.getName(), "children|navi|heat|border|detail_info");
            } else {
                mapParams.put(ParamKeyName.SHOW_FIELDS.getName(), "navi|heat|border");
            }
        }
        return mapParams;
    }

    protected int parseResponse(String result) {
        // Default for an empty result or unparsable JSON. A status of 0 turns it into 0, and any
        // other status is translated by the switch below.
        int errorCode = 2;
        if (!TextUtils.isEmpty(result)) {
            JSONObject data = JsonUtil.getJSONObject(result);
            if (data != null) {
                int status = JsonUtil.getInt(data, ResponseKeyName.STATUS.getName());
                // Success is decided by status alone. A missing or empty pois array still ends
                // with errorCode 0 and an unfilled poiItem.
                if (status == 0) {
                    JSONArray pois = JsonUtil.getJSONArray(data, ResponseKeyName.POIS.getName());
                    if (pois != null) {
                        JSONObject poi = null;
                        try {
                            // Only the first element is used. On an empty array or a non-object
                            // element the exception is swallowed, poi stays null, and parsing of
                            // fields is skipped.
                            poi = pois.getJSONObject(0);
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
                            // The location string is "lon,lat", longitude first. For example,
                            // "116.4,39.9" becomes LatLonPoint(39.9, 116.4).
                            if (!TextUtils.isEmpty(location)) {
                                String[] splitLocation = location.split(",");
                                poiItem.location = new LatLonPoint(Double.parseDouble(splitLocation[1]), Double.parseDouble(splitLocation[0]));
                            }
                            String brand = JsonUtil.getString(poi, ResponseKeyName.BRAND.getName());
                            String tag = JsonUtil.getString(poi, ResponseKeyName.TAG.getName());
                            String tel = JsonUtil.getString(poi, ResponseKeyName.TEL.getName());
                            JSONObject region = JsonUtil.getJSONObject(poi, ResponseKeyName.REGION.getName());
                            String province = JsonUtil.getString(region, ResponseKeyName.PROVINCE.getName());
                            String city = JsonUtil.getString(region, ResponseKeyName.CITY.getName());
                            String county = JsonUtil.getString(region, ResponseKeyName.COUNTY.getName());
                            String adcode = JsonUtil.getString(region, ResponseKeyName.ADCODE.getName());
                            // Province and city codes are taken only when the district analysis
                            // yields exactly three entries. Otherwise both stay empty strings.
                            Map<String, String> districtMap = AnalysisDistrictUtil.analysisDistrictCode(adcode);
                            String provinceCode = "";
                            String cityCode = "";
                            if (districtMap.size() == 3) {
                                provinceCode = districtMap.get(ResponseKeyName.PROVINCECODE.getName());
                                cityCode = districtMap.get(ResponseKeyName.CITYCODE.getName());
                            }

                            JSONObject heat = JsonUtil.getJSONObject(poi, ResponseKeyName.HEAT.getName());
                            int hit = JsonUtil.getInt(heat, ResponseKeyName.HIT.getName());
                            JSONObject detail = JsonUtil.getJSONObject(poi, ResponseKeyName.DETAIL.getName());
                            String website = JsonUtil.getString(detail, ResponseKeyName.WEBSITE.getName());
                            String business_hour = JsonUtil.getString(detail, ResponseKeyName.HOUR.getName());
                            // 图片
                            JSONArray photos = JsonUtil.getJSONArray(detail, ResponseKeyName.PHOTO.getName());
                            // Each photo URL has the fixed service prefix swapped for the SDK's
                            // server host and the API key appended. For example, prefix+"/p/1.jpg"
                            // becomes host+"/p/1.jpg?key="+apiKey.
                            if (photos != null && photos.length() > 0) {
                                List<Photo> subPhotos = new ArrayList<>();
                                for (int j = 0; j < photos.length(); j++) {
                                    Photo photo = new Photo();
                                    // If the element cannot be read, the Photo is still added,
                                    // with its url left unset.
                                    try {
                                        String string = photos.getString(j);
                                        photo.url=string.replace("https://service.minedata.cn/service/lbs",SDKInitializer.getServerHost())+"?key="+SDKInitializer.getApiKey();
                                    } catch (Exception e) {
                                    }
                                    subPhotos.add(photo);
                                }
                                // photos is assigned only when at least one entry was present, so
                                // it stays unset when there are no photos.
                                if (subPhotos.size() > 0) {
                                    poiItem.photos = subPhotos;
                                }
                            }
                            // 加油站
                            JSONObject gas = JsonUtil.getJSONObject(detail, ResponseKeyName.GAS.getName());
                            String fuel_type = JsonUtil.getString(gas, ResponseKeyName.FUEL.getName());
                            String oil_type = JsonUtil.getString(gas, ResponseKeyName.OIL.getName());
                            String eg_type = JsonUtil.getString(gas, ResponseKeyName.EG_TYPE.getName());
                            String mg_type = JsonUtil.getString(gas, ResponseKeyName.MG_TYPE.getName());
                            int vehicle_urea = JsonUtil.getInt(gas, ResponseKeyName.UREA.getName());
                            // The gas, charging, parking and business objects are set on every
                            // parsed POI, even when their section is absent from detail. Their
                            // fields then hold whatever JsonUtil returns for missing keys.
                            GasStation gasStation = new GasStation();
                            gasStation.fuel_type = fuel_type;
                            gasStation.oil_type = oil_type;
                            gasStation.vehicle_urea = vehicle_urea;
                            gasStation.eg_type = eg_type;
                            gasStation.mg_type = mg_type;
                            poiItem.gasStation = gasStation;
                            // 充电站
                            JSONObject charging = JsonUtil.getJSONObject(detail, ResponseKeyName.CHARGING.getName());
                            String charging_open_type = JsonUtil.getString(charging, ResponseKeyName.OPEN.getName());
                            int f_charging_num = JsonUtil.getInt(charging, ResponseKeyName.F_CHARGING_NUM.getName());
                            int g_charging_num = JsonUtil.getInt(charging, ResponseKeyName.G_CHARGING_NUM.getName());
                            String charg_plug_type = JsonUtil.getString(charging, ResponseKeyName.CHARGING_PLUG_TYPE.getName());
                            ChargingStation chargingStation = new ChargingStation();
                            chargingStation.charging_open_type = charging_open_type;
                            chargingStation.f_charging_num = f_charging_num;
                            chargingStation.g_charging_num = g_charging_num;
                            chargingStation.charg_plug_type = charg_plug_type;
                            poiItem.chargingStation = chargingStation;
                            // 停车场
                            JSONObject parking = JsonUtil.getJSONObject(detail, ResponseKeyName.PARKING.getName());
                            int total_num = JsonUtil.getInt(parking, ResponseKeyName.TOTAL_NUM.getName());
                            String toll_std = JsonUtil.getString(parking, ResponseKeyName.TOLL_STD.getName());
                            ParkingData parkingData = new ParkingData();
                            parkingData.total_num = total_num;
                            parkingData.toll_std = toll_std;
                            poiItem.parkingData = parkingData;
                            // 商务
                            JSONObject business_data = JsonUtil.getJSONObject(detail, ResponseKeyName.BUSINESS.getName());
                            int hotel_class = JsonUtil.getInt(business_data, ResponseKeyName.HOTEL_CLASS.getName());
                            BusinessData businessData = new BusinessData();
                            businessData.hotel_class = hotel_class;
                            poiItem.businessData = businessData;

                            // The plain text fields are copied here in one block. Province and
                            // city codes come from the district analysis above, not from the
                            // response.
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
                            poiItem.website = website;
                            poiItem.business_hour = business_hour;
                            // 导航点
                            JSONObject navi = JsonUtil.getJSONObject(poi, ResponseKeyName.NAVI.getName());
                            String naviLocation = JsonUtil.getString(navi, ResponseKeyName.LOCATION.getName());
                            // The navigation point uses the same "lon,lat" order as the main
                            // location, and stays unset when absent.
                            if (!TextUtils.isEmpty(naviLocation)) {
                                String[] splitNaviLocation = naviLocation.split(",");
                                poiItem.naviLocation = new LatLonPoint(Double.parseDouble(splitNaviLocation[1]), Double.parseDouble(splitNaviLocation[0]));
                            }
                            //border
                            JSONObject border = JsonUtil.getJSONObject(poi, ResponseKeyName.BORDER.getName());
                            if (border!=null) {
                                //AOI
                                String aoisString = JsonUtil.getString(border, ResponseKeyName.AOI.getName());
                                JSONObject aois = JsonUtil.getJSONObject(aoisString);
                                if (aois!=null) {
                                    List<AoiItem> aoiItems=new ArrayList<>();
                                    JSONArray coordinates = JsonUtil.getJSONArray(aois, ResponseKeyName.COORDINATES.getName());
                                    for (int j = 0; j < coordinates.length(); j++) {
                                        // A JSONException inside a ring skips that whole ring, so
                                        // no AoiItem with partial points is added.
                                        try {
                                            AoiItem aoiItem = new AoiItem();
                                            JSONArray coordinate = coordinates.getJSONArray(j);
                                            List<LatLonPoint> points=new ArrayList<>();
                                            for (int k = 0; k < coordinate.length(); k++) {
                                                JSONArray latLng = coordinate.getJSONArray(k);
                                                double lon = latLng.getDouble(0);
                                                double lat = latLng.getDouble(1);
                                                LatLonPoint point = new LatLonPoint(lat, lon);
                                                points.add(point);
                                            }
                                            aoiItem.points=points;
                                            aoiItems.add(aoiItem);
                                        } catch (JSONException e) {
                                            continue;
                                        }
                                    }
                                    poiItem.aoiItems=aoiItems;
                                }
                                //ROAD
                                String roadsString = JsonUtil.getString(border, ResponseKeyName.ROAD.getName());
                                JSONObject roads = JsonUtil.getJSONObject(roadsString);
                                if (roads!=null) {
                                    List<Road> roadList=new ArrayList<>();
                                    JSONArray coordinates = JsonUtil.getJSONArray(roads, ResponseKeyName.COORDINATES.getName());
                                    for (int j = 0; j < coordinates.length(); j++) {
                                        try {
                                            Road road = new Road();
                                            JSONArray coordinate = coordinates.getJSONArray(j);
                                            List<LatLonPoint> points=new ArrayList<>();
                                            for (int k = 0; k < coordinate.length(); k++) {
                                                JSONArray latLng = coordinate.getJSONArray(k);
                                                double lon = latLng.getDouble(0);
                                                double lat = latLng.getDouble(1);
                                                LatLonPoint point = new LatLonPoint(lat, lon);
                                                points.add(point);
                                            }
                                            road.points=points;
                                            roadList.add(road);
                                        } catch (JSONException e) {
                                            continue;
                                        }
                                    }
                                    poiItem.roads=roadList;
                                }
                            }
                            // Children are parsed only when the query asked for them. This matches
                            // the "children" field requested in parseParams.
                            if (query != null && query.isSubPois) {
                                // 看是否含有子POI
                                JSONArray subpois = JsonUtil.getJSONArray(poi, ResponseKeyName.CHILDREN.getName());
                                if (subpois != null && subpois.length() > 0) {
                                    List<SubPoiItem> subPoiItems = new ArrayList<>();
                                    for (int j = 0; j < subpois.length(); j++) {
                                        SubPoiItem subPoiItem = new SubPoiItem();
                                        JSONObject subpoi = null;
                                        try {
                                            // When an element is not an object, subpoi stays null,
                                            // but a SubPoiItem is still added for that entry.
                                            subpoi = subpois.getJSONObject(j);
                                        } catch (Exception e) {
                                        }
                                        String subId = JsonUtil.getString(subpoi, ResponseKeyName.NID.getName());
                                        String subName = JsonUtil.getString(subpoi, ResponseKeyName.NAME.getName());
                                        String subSname = JsonUtil.getString(subpoi, ResponseKeyName.SNAME.getName());
                                        String subType = JsonUtil.getString(subpoi, ResponseKeyName.TYPE.getName());
                                        String subTypeCode = JsonUtil.getString(subpoi, ResponseKeyName.TYPECODE.getName());
                                        String subAddress = JsonUtil.getString(subpoi, ResponseKeyName.ADDRESS.getName());
                                        String subLocation = JsonUtil.getString(subpoi, ResponseKeyName.LOCATION.getName());
                                        if (!TextUtils.isEmpty(subLocation)) {
                                            // Uses the same "lon,lat" order as the parent
                                            // location, so index 1 is the latitude.
                                            String[] splitSubLocation = subLocation.split(",");
                                            subPoiItem.setLatLonPoint(new LatLonPoint(Double.parseDouble(splitSubLocation[1]), Double.parseDouble(splitSubLocation[0])));
                                        }
                                        subPoiItem.setPoiId(subId);
                                        subPoiItem.setSubTypeDes(subType);
                                        subPoiItem.setTypeCode(subTypeCode);
                                        subPoiItem.setTitle(subName);
                                        subPoiItem.setSubName(subSname);
                                        subPoiItem.setSnippet(subAddress);
                                        subPoiItems.add(subPoiItem);
                                    }
                                    // subPois is left unset when the children array is missing or
                                    // empty.
                                    if (subPoiItems.size() > 0) {
                                        poiItem.subPois = subPoiItems;
                                    }
                                }
                            }
                        }
                    }
                    // Reached whenever status is 0, regardless of how much of the POI was found.
                    errorCode = 0;
                } else {
                    // Server statuses are mapped to the SDK's error codes, and any status not
                    // listed becomes 21. For example, 401 gives 20 and 10102 gives 7.
                    switch (status) {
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
                        case 20301:
                            errorCode = 1;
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
     * Accessors for the listener and the query. Both must be set before execute, since
     * doInBackground reads the query and onPostExecute reads the listener.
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

    /**
     * Read in doInBackground both for request fields and for the children check, so replacing it
     * after execute affects a task already running.
     */
    protected void setQuery(PoiSearch.Query query) {
        this.query = query;
    }
}
