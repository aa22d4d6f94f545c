/*
 * Runs one reverse-geocoding request off the main thread. doInBackground takes the first query and
 * turns it into request parameters with parseParams. It builds the endpoint with generateUrl,
 * fetches the body through OkHttp3Utils and hands it to parseResponse. parseResponse fills the
 * shared regeocodeResult field and returns an error code, and onPostExecute passes both to the
 * registered listeners. Which optional sections of each address are read (roads, road
 * intersections, POIs, AOIs) follows the same pipe-separated extensions string that shaped the
 * request. For some server statuses the task instead starts an offline lookup through the attached
 * GeocodeSearch and skips the listener callbacks.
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

public class RegeocodeV2AsyncTask extends
  AsyncTask<RegeocodeQuery, Void, Integer> {
  /**
   * Listeners are called in list order by onPostExecute. setOnGeocodeSearchListeners replaces this
   * reference with the caller's list instance, so that list is the one iterated.
   */
  private List<GeocodeSearch.OnGeocodeSearchListener> onGeocodeSearchListeners =
    new ArrayList<GeocodeSearch.OnGeocodeSearchListener>();
  /**
   * Assigned by parseResponse only when status is 0, or from outside through setRegeocodeResult.
   * On every other path it keeps its previous value, normally null, and that value is what
   * listeners receive.
   */
  private RegeocodeResult regeocodeResult;
  /**
   * Target of the offline fallback. parseResponse dereferences it for statuses 403, 500, 502, 503
   * and 504, so it has to be set through setGeocodeSearch before execute whenever those statuses
   * can come back.
   */
  private GeocodeSearch geocodeSearch;
  private RegeocodeQuery regeocodeQuery;
  
  @Override
  protected Integer doInBackground(
    com.talrirex.minenavi.poiquery.RegeocodeQuery... params) {
    // Only the first query is used and any further varargs are ignored. It must be non-null,
    // because parseParams reads its fields directly.
    regeocodeQuery = params[0];
    // 解析参数
    Map<String, Object> param = parseParams(regeocodeQuery);
    // The parameter map and the URL are built separately and combined by OkHttp3Utils into a
    // single request.
    String url = generateUrl();
    String reponse = OkHttp3Utils.getOkHttpString(url, param);
    // parseResponse treats an empty or null body as error code 2. It also stores the parsed result
    // in the regeocodeResult field as a side effect.
    int errorCode = parseResponse(reponse, regeocodeQuery);
    // AsyncTask hands this value to onPostExecute on the main thread, and it decides whether
    // listeners are notified.
    return errorCode;
  }
  
  /**
   * 开始请求
   */
  protected void onPreExecute() {
    super.onPreExecute();
  }
  
  /**
   * 请求结束
   */
  protected void onPostExecute(Integer errorCode) {
    super.onPostExecute(errorCode);
    // 24 表示已转为离线逆地理查询，不回调
    if(errorCode != 24){
        // Every other code, including 0 and the parse-failure default 2, reaches each listener
        // with the current regeocodeResult. After a failure that value is null, unless it was set
        // earlier through setRegeocodeResult.
        for (int i = 0; i < onGeocodeSearchListeners.size(); i++) {
            onGeocodeSearchListeners.get(i).onRegeocodeSearched(regeocodeResult,
              errorCode);
        }
    }
  }
  
  /**
   * 生成url
   * @return 地址
   */
  protected String generateUrl() {
    StringBuilder urlSb = new StringBuilder();
    // Backslashes in the configured base are turned into forward slashes first, so a base written
    // as host\api becomes host/api.
    String baseUrl = BaseUrl.InverseUrl.replaceAll("\\\\", "/");
    urlSb.append(baseUrl);
    // The path is appended with or without a leading slash so that a base ending in one slash is
    // not doubled. host/api/ and host/api both give host/api/reverse/v2/regeo.
    if (baseUrl.endsWith("/")) {
      urlSb.append("reverse/v2/regeo");
    } else {
      urlSb.append("/reverse/v2/regeo");
    }
    return urlSb.toString();
  }
  
  /**
   * 参数解析
   * @param regeocodeQuery  地址查询请求
   * @return Map<String,Object>请求参数
   */
  protected Map<String, Object> parseParams(RegeocodeQuery regeocodeQuery) {
    Map<String, Object> map = new HashMap<String, Object>();
    // Location is sent longitude first: a point at latitude 39.9, longitude 116.3 becomes
    // 116.3,39.9. parseResponse reverses this order when it reads locations back.
    map.put(ParamKeyName.LOCATION.getName(),
      regeocodeQuery.point.getLongitude() + "," + regeocodeQuery.point.getLatitude());
    if (!TextUtils.isEmpty(regeocodeQuery.type)){
        // Pipe-separated types are sent comma-separated, e.g. a|b becomes a,b.
        String type = regeocodeQuery.type.replaceAll("\\|", ",");
        map.put(ParamKeyName.TYPE.getName(), type);
    }
    if (! TextUtils.isEmpty(regeocodeQuery.typeLimit)){
        map.put(ParamKeyName.TYPELIMIT.getName(), regeocodeQuery.typeLimit);
    }
    // Only GCJ02 is sent as 02. Every other value, including null, is sent as 84.
    if (regeocodeQuery.coordType == CoordType.GCJ02){
        map.put(ParamKeyName.COORDTYPE.getName(), "02");
    }else {
        map.put(ParamKeyName.COORDTYPE.getName(), "84");
    }
    // Radius is added unconditionally, unlike the optional keys around it.
    map.put(ParamKeyName.RADIUS.getName(), regeocodeQuery.radius);
    if(! TextUtils.isEmpty(regeocodeQuery.extensions)){
        map.put(ParamKeyName.EXTENSIONS.getName(),
          regeocodeQuery.extensions.replaceAll("\\|", ","));
    }
    // The filter is split from the original pipe form, not the comma form sent above. The orderby
    // key is only sent when the POI section is requested, by naming poi or all.
    String[] filter = regeocodeQuery.extensions.split("\\|");
    if (isContain(filter, "poi") || isContain(filter, "all")){
        SortType sort = regeocodeQuery.sortType;
        // HIT and DISTANCE map to their own type codes. Every other sort type falls back to the
        // recommend code.
        switch (sort){
            case SORT_TYPE_HIT:
                String hitvalue = SortType.SORT_TYPE_HIT.getType();
                map.put(ParamKeyName.ORDERBY.getName(), hitvalue);
                break;
            case SORT_TYPE_DISTANCE:
                String distancevalue = SortType.SORT_TYPE_DISTANCE.getType();
                map.put(ParamKeyName.ORDERBY.getName(), distancevalue);
                break;
             default:
            	String recommendvalue = SortType.SORT_TYPE_RECOMMEND.getType();
                map.put(ParamKeyName.ORDERBY.getName(), recommendvalue);
                break;    
        }
    }
    return map;
  }
  
  /**
   * 响应解析成RegeocodeResult
   * @param reponse 响应结果
   * @param regeocodeQuery 地址查询请求
   * @return int错误码
   */
  protected int parseResponse(String reponse, RegeocodeQuery regeocodeQuery) {
    // 2 is returned whenever no usable JSON object is obtained: an empty or null body, or one that
    // JsonUtil.getJSONObject returns null for.
    int errorCode = 2;
    if (!TextUtils.isEmpty(reponse)){ 
        JSONObject jsonObj = JsonUtil.getJSONObject(reponse);
        if ( null != jsonObj){
            int status = JsonUtil.getInt(jsonObj, ResponseKeyName.STATUS.getName());
            // Status 0 is the only success value. Every other status goes to the code mapping in
            // the else branch.
            if ( status == 0){
                JSONArray regeocodes = JsonUtil.getJSONArray(jsonObj, ResponseKeyName.REGEOCODES.getName());
                // If the regeocodes array is absent, this list stays null. The result is still
                // built with the null list and code 0.
                List<RegeocodeAddress> regeocodeAddresses = null;
                if (regeocodes != null) {
                  regeocodeAddresses = new ArrayList<RegeocodeAddress>();
                  for (int i = 0; i < regeocodes.length(); i++) {
                    RegeocodeAddress regeocodeAddress = new RegeocodeAddress();
                    JSONObject regeocode = null;
                    // An element that is not an object leaves regeocode null. That element is then
                    // skipped and no address is added for it, so the list can be shorter than the
                    // array.
                    try {
                      regeocode = regeocodes.getJSONObject(i);
                    } catch (JSONException e1) {
                      e1.printStackTrace();
                    }
                    if (regeocode != null) {
                      String formattedAddress = JsonUtil.getString(regeocode,
                        ResponseKeyName.FORMATTED_ADDRESS.getName());
                      String location = JsonUtil.getString(regeocode,
                          ResponseKeyName.LOCATION.getName());
                      if (!TextUtils.isEmpty(location)) {
                        // Locations arrive as two comma-separated numbers: 116.3,39.9 splits into
                        // locs[0]=116.3 and locs[1]=39.9. The second number is passed first to
                        // LatLonPoint, reversing the longitude,latitude order written by
                        // parseParams. The street, road, intersection, POI and AOI locations below
                        // use the same pattern.
                        String[] locs = location.split(",");
                        LatLonPoint point = new LatLonPoint(Double.parseDouble(locs[1]),
                          Double.parseDouble(locs[0]));
                        regeocodeAddress.location = point;
                      }
                      regeocodeAddress.formatAddress = formattedAddress;
                      JSONObject address_component = JsonUtil.getJSONObject(regeocode,
                        ResponseKeyName.ADDRESS_COMPONENT.getName());
                      if (address_component != null) {
                        String adcode = JsonUtil.getString(address_component,
                          ResponseKeyName.ADCODE.getName());
                        // The adcode is split into district codes keyed by the PROVINCECODE and
                        // CITYCODE names. Those codes are taken only when exactly three entries
                        // come back; otherwise both stay empty strings.
                        Map<String, String> codeMap =
                          AnalysisDistrictUtil.analysisDistrictCode(adcode);
                        String provinceCode = "";
                        String cityCode = "";
                        if (codeMap.size() == 3) {
                          provinceCode = codeMap.get(ResponseKeyName.PROVINCECODE.getName());
                          cityCode = codeMap.get(ResponseKeyName.CITYCODE.getName());
                        }
                        String nation = JsonUtil.getString(address_component,
                          ResponseKeyName.NATION.getName());
                        String province = JsonUtil.getString(address_component,
                          ResponseKeyName.PROVINCE.getName());
                        String city = JsonUtil.getString(address_component,
                          ResponseKeyName.CITY.getName());
                        String county = JsonUtil.getString(address_component,
                          ResponseKeyName.DISTRICT.getName());
                        String town = JsonUtil.getString(address_component,
                          ResponseKeyName.TOWN.getName());
                        String village = JsonUtil.getString(address_component,
                          ResponseKeyName.VILLAGE.getName());
                        regeocodeAddress.adCode = adcode;
                        regeocodeAddress.provinceCode = provinceCode;
                        regeocodeAddress.cityCode = cityCode;
                        regeocodeAddress.country = nation;
                        // The country code is fixed at 100000, whatever nation string the response
                        // carries.
                        regeocodeAddress.countryCode = "100000";
                        regeocodeAddress.province = province;
                        regeocodeAddress.city = city;
                        regeocodeAddress.district = county;
                        regeocodeAddress.town = town;
                        regeocodeAddress.village = village;
                        // streetNumber is assigned only when a street_number object is present.
                        // Its distance is kept as a double.
                        JSONObject street_number = JsonUtil.getJSONObject(address_component,
                          ResponseKeyName.STREET_NUMBER.getName());
                        if ( street_number != null) {
                            String street = JsonUtil.getString(street_number,
                                ResponseKeyName.STREET.getName());
                            String number = JsonUtil.getString(street_number,
                                ResponseKeyName.NUMBER.getName());
                            String direction = JsonUtil.getString(street_number,
                                ResponseKeyName.DIRECTION.getName());
                            double distance = JsonUtil.getDouble(street_number,
                                ResponseKeyName.DISTANCE.getName());
                            String locationStreet = JsonUtil.getString(street_number,
                                ResponseKeyName.LOCATION.getName());
                            StreetNumber streetNumber = new StreetNumber();
                            if (!TextUtils.isEmpty(locationStreet)){
                                String[] locs = locationStreet.split(",");
                                streetNumber.latLonPoint = new LatLonPoint(
                                        Double.parseDouble(locs[1]), Double.parseDouble(locs[0]));
                            }
                            streetNumber.street = street;
                            streetNumber.number = number;
                            streetNumber.direction = direction;
                            streetNumber.distance = distance;
                            regeocodeAddress.streetNumber = streetNumber;
                        }
                      }
                      // 解析扩展参数是否有road
                      String[] filter = regeocodeQuery.extensions.split("\\|");
                      if (isContain(filter, "road")
                          || isContain(filter, "all")) {
                        JSONArray roadArray =
                          JsonUtil.getJSONArray(regeocode, ResponseKeyName.ROADS.getName());
                        // An absent roads array leaves roads unassigned. A present but empty array
                        // also leaves it unassigned because of the size check below.
                        if (roadArray != null) {
                          List<RegeocodeRoad> roads = new ArrayList<RegeocodeRoad>();
                          for (int index = 0; index < roadArray.length(); index++) {
                            // Each entry is parsed in its own try, so a JSONException drops only
                            // that entry. In this loop the exception is swallowed without logging,
                            // while the loops below print the stack trace.
                            try {
                              JSONObject jsonObject = roadArray.getJSONObject(index);
                              String id = JsonUtil.getString(jsonObject,
                                ResponseKeyName.ID.getName());
                              String name = JsonUtil.getString(jsonObject,
                                ResponseKeyName.NAME.getName());
                              double distance = JsonUtil.getDouble(jsonObject,
                                ResponseKeyName.DISTANCE.getName());
                              String direction = JsonUtil.getString(jsonObject,
                                ResponseKeyName.DIRECTION.getName());
                              String kind = JsonUtil.getString(jsonObject,
                                ResponseKeyName.KIND.getName());
                              String roadLocation = JsonUtil.getString(jsonObject,
                                ResponseKeyName.LOCATION.getName());
                              RegeocodeRoad regeocodeRoad = new RegeocodeRoad();
                              if(! TextUtils.isEmpty(roadLocation)){
                            	  String[] locs = roadLocation.split(",");
                            	  LatLonPoint latLonPoint = new LatLonPoint(
                            			  Double.parseDouble(locs[1]), Double.parseDouble(locs[0]));
                            	  regeocodeRoad.location = latLonPoint;
                              }
                              regeocodeRoad.id = id;
                              regeocodeRoad.name = name;
                              regeocodeRoad.distance = distance;
                              regeocodeRoad.direction = direction;
                              regeocodeRoad.kind = kind;
                              roads.add(regeocodeRoad);
                            } catch (JSONException e) {
                            }
                          }
                          // The list is assigned only when at least one road was parsed, so an
                          // empty list is never stored. The intersection, POI and AOI lists follow
                          // the same rule.
                          if (roads.size() > 0) {
                            regeocodeAddress.roads = roads;
                          }
                        }
                      }
                    
                      // 解析扩展参数是否有roadinter
                      if (isContain(filter, "roadinter") || isContain(filter, "all")) {
                        JSONArray roadinterArray =
                            JsonUtil.getJSONArray(regeocode, ResponseKeyName.ROADINTERS.getName());
                        if (roadinterArray != null) {
                          List<RegeocodeRoadInter> roadInters = new ArrayList<RegeocodeRoadInter>();
                          for (int index = 0; index < roadinterArray.length(); index++) {
                            try {
                              JSONObject jsonObject = roadinterArray.getJSONObject(index);
                              String roadInterId = JsonUtil.getString(jsonObject, ResponseKeyName.ROADINTER_ID.getName());
                              int lightflag = JsonUtil.getInt(jsonObject, ResponseKeyName.LIGHT_FLAG.getName());
                              double distance = JsonUtil.getDouble(jsonObject, ResponseKeyName.DISTANCE.getName());
                              String direction = JsonUtil.getString(jsonObject, ResponseKeyName.DIRECTION.getName());
                              String roadInterLocation = JsonUtil.getString(jsonObject, ResponseKeyName.LOCATION.getName());
                              RegeocodeRoadInter regeocodeRoadInter = new RegeocodeRoadInter();
                              if (!TextUtils.isEmpty(roadInterLocation)) {
                                String[] locs = roadInterLocation.split(",");
                                LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(locs[1]),
                                    Double.parseDouble(locs[0]));
                                regeocodeRoadInter.location = latLonPoint;
                              }
                              regeocodeRoadInter.id = roadInterId;
                              regeocodeRoadInter.lightFlag = lightflag;
                              regeocodeRoadInter.distance = distance;
                              regeocodeRoadInter.direction = direction;
                              roadInters.add(regeocodeRoadInter);
                            } catch (JSONException e) {
                              e.printStackTrace();
                            }
                          }
                          if (roadInters.size() > 0) {
                            regeocodeAddress.roadInters = roadInters;
                          }
                        }
                      }
                      // 解析扩展参数是否有poi
                      if (isContain(filter, "poi") || isContain(filter, "all")) {
                        JSONArray poiArray = JsonUtil.getJSONArray(regeocode, ResponseKeyName.POIS.getName());
                        if (poiArray != null) {
                          List<PoiItem> pois = new ArrayList<PoiItem>();
                          for (int index = 0; index < poiArray.length(); index++) {
                            try {
                              JSONObject jsonObject = poiArray.getJSONObject(index);
                              String id = JsonUtil.getString(jsonObject, ResponseKeyName.ID.getName());
                              String name = JsonUtil.getString(jsonObject, ResponseKeyName.NAME.getName());
                              String type = JsonUtil.getString(jsonObject, ResponseKeyName.TYPE.getName());
                              String tel = JsonUtil.getString(jsonObject, ResponseKeyName.TEL.getName());
                              double distance = JsonUtil.getDouble(jsonObject, ResponseKeyName.DISTANCE.getName());
                              String direction = JsonUtil.getString(jsonObject, ResponseKeyName.DIRECTION.getName());
                              String address = JsonUtil.getString(jsonObject, ResponseKeyName.ADDRESS.getName());
                              String poiLocation = JsonUtil.getString(jsonObject, ResponseKeyName.LOCATION.getName());
                              PoiItem poiItem = new PoiItem();
                              if (!TextUtils.isEmpty(poiLocation)) {
                                String[] locs = poiLocation.split(",");
                                LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(locs[1]),
                                    Double.parseDouble(locs[0]));
                                poiItem.location = latLonPoint;
                              }
                              poiItem.poiId = id;
                              poiItem.title = name;
                              poiItem.typeDes = type;
                              poiItem.tel = tel;
                              // The cast truncates the distance to whole units, e.g. 12.9 becomes
                              // 12. Roads, intersections and AOIs keep the double value.
                              poiItem.distance = (int)distance;
                              poiItem.direction = direction;
                              // The POI's address string is stored as its snippet, and its type
                              // string as typeDes.
                              poiItem.snippet = address;
                              pois.add(poiItem);
                            } catch (JSONException e) {
                              e.printStackTrace();
                            }
                          }
                          if (pois.size() > 0) {
                            regeocodeAddress.pois = pois;
                          }
                        }
                      }
                      // 解析扩展参数是否有aoi
                      if (isContain(filter, "aoi") || isContain(filter, "all")) {
                        JSONArray aoiArray = JsonUtil.getJSONArray(regeocode, ResponseKeyName.AOIS.getName());
                        if (aoiArray != null) {
                          List<AoiItem> aois = new ArrayList<AoiItem>();
                          for (int index = 0; index < aoiArray.length(); index++) {
                            try {
                              JSONObject jsonObject = aoiArray.getJSONObject(index);
                              String id = JsonUtil.getString(jsonObject, ResponseKeyName.ID.getName());
                              String name = JsonUtil.getString(jsonObject, ResponseKeyName.NAME.getName());
                              String adcode = JsonUtil.getString(jsonObject, ResponseKeyName.ADCODE.getName());
                              String aoiLocation = JsonUtil.getString(jsonObject, ResponseKeyName.LOCATION.getName());
                              double distance = JsonUtil.getDouble(jsonObject, ResponseKeyName.DISTANCE.getName());
                              AoiItem aoiItem = new AoiItem();
                              if (!TextUtils.isEmpty(aoiLocation)) {
                                String[] locs = aoiLocation.split(",");
                                LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(locs[1]),
                                    Double.parseDouble(locs[0]));
                                aoiItem.location = latLonPoint;
                              }
                              aoiItem.id = id;
                              aoiItem.name = name;
                              aoiItem.adcode = adcode;
                              aoiItem.distance = distance;
                              aois.add(aoiItem);
                            } catch (JSONException e) {
                              e.printStackTrace();
                            }
                          }
                          if (aois.size() > 0) {
                            regeocodeAddress.aois = aois;
                          }
                        }
                      }
                      // The address is added even when address_component and every optional
                      // section were missing. Such an address may carry only formatAddress and
                      // location.
                      regeocodeAddresses.add(regeocodeAddress);
                    }
                  }
                }
              // The result wraps the query together with the list, which may be null or empty.
              // Code 0 is reported either way.
              regeocodeResult = new RegeocodeResult(regeocodeQuery, regeocodeAddresses);
              errorCode = 0;     
            }else{
                // 服务端错误码转换，403/5xx 转离线逆地理查询
                switch (status) {
                case 401:
                    errorCode = 20;
                    break;
                case 403:
                    // Status 403, and likewise 500, 502, 503 and 504, returns 24 and starts an
                    // offline lookup for the same point. That call runs on the background thread,
                    // because parseResponse is called from doInBackground.
                    errorCode = 24;
                    geocodeSearch.searchRegeocodeOffline(regeocodeQuery.point);
                    break;
                case 500:
                    errorCode = 24;
                    geocodeSearch.searchRegeocodeOffline(regeocodeQuery.point);
                    break;
                case 502:
                    errorCode = 24;
                    geocodeSearch.searchRegeocodeOffline(regeocodeQuery.point);
                    break;
                case 503:
                    errorCode = 24;
                    geocodeSearch.searchRegeocodeOffline(regeocodeQuery.point);
                    break;
                case 504:
                    errorCode = 24;
                    geocodeSearch.searchRegeocodeOffline(regeocodeQuery.point);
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

  /**
   * Returns the live list. Adding to it before the task finishes registers a listener for
   * onPostExecute.
   */
  public List<GeocodeSearch.OnGeocodeSearchListener> getOnGeocodeSearchListeners() {
    return onGeocodeSearchListeners;
  }

  /**
   * Replaces the list reference that onPostExecute iterates. The list must be non-null by then,
   * because it is read directly without a check.
   */
  public void setOnGeocodeSearchListeners(
          List<GeocodeSearch.OnGeocodeSearchListener> onGeocodeSearchListeners) {
    this.onGeocodeSearchListeners = onGeocodeSearchListeners;
  }

  public RegeocodeResult getRegeocodeResult() {
    return regeocodeResult;
  }

  /**
   * Overwrites the value listeners receive. parseResponse replaces it again if the response has
   * status 0.
   */
  public void setRegeocodeResult(RegeocodeResult regeocodeResult) {
    this.regeocodeResult = regeocodeResult;
  }
  
  /**
   * Exact, case-sensitive token match. With extensions poi|road, poi and road match, but pois or
   * POI do not.
   */
  private static boolean isContain(String[] strs, String value){
      boolean isFilter = false;
      List<String> list = Arrays.asList(strs);
      isFilter = list.contains(value);
      return isFilter;
  }

  protected GeocodeSearch getGeocodeSearch() {
    return geocodeSearch;
  }

  /**
   * Must be called before execute if the offline fallback can be reached.
   */
  protected void setGeocodeSearch(GeocodeSearch geocodeSearch) {
    this.geocodeSearch = geocodeSearch;
  }
}
