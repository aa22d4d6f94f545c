/*
 * Runs one keyword POI search page as an Android background task. It builds the v2 keyword URL and
 * a query map from a PoiSearch.Query plus the page size and number set beforehand, fetches the
 * response with OkHttp3Utils, and turns the JSON into a PoiResult and an integer result code.
 * Parsing fills POIs, optional child POIs, keyword and city suggestions and a page total, and the
 * page total is also pushed back to the owning PoiSearch. Callers set the page size, PoiSearch and
 * listener before execution; the listener then receives the result on the UI thread for every code
 * except 24, where the task has instead asked the PoiSearch to search offline.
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
 * The task takes queries as input but uses only the first, and its result is the code produced by
 * parseResponse.
 */
class CityV2AsyncTask extends AsyncTask<PoiSearch.Query, Void, Integer> {

	/**
	 * Records per page, sent as the page size and used as the divisor for the page total, so it
	 * must hold a nonzero value before a status-0 response is parsed.
	 */
	private int mPageSize = 0;
	/**
	 * Zero-based page index; the request sends it plus one, so 0 asks for page 1.
	 */
	private int mPageNum = 0;
	/**
	 * Only a status-0 response recomputes this; any other outcome keeps whatever setTotalPage last
	 * stored.
	 */
	private int mTotalPage = 0;
	/**
	 * Created fresh in each doInBackground call and read later by onPostExecute, so it carries
	 * parsed data from the worker thread to the UI thread.
	 */
	private PoiResult poiResult;
	private PoiSearch mPoiSearch;
	
	/**
	 * Must be set before execution, because onPostExecute calls it without a null check for every
	 * code but 24.
	 */
	private PoiSearch.OnPoiSearchListener onPoiSearchListener;

	@Override
	protected Integer doInBackground(PoiSearch.Query... params) {
		poiResult = new PoiResult();
		PoiSearch.Query query = params[0];
		poiResult.query = query;
		
		// URL, parameters, network call and parsing run here on the background thread in this
		// order; parsing writes into the poiResult created above, so that step has to come first.
		String url = generateUrl();
		
		Map<String,Object> mapParams = parseParams(query);
		
		String result = OkHttp3Utils.getOkHttpString(url,mapParams);
		
		int code = parseResponse(result, query);

		return code;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Integer integer) {
		super.onPostExecute(integer);
		// Code 24 is set only where parseResponse has already called searchKeywordOffline, so for
		// that code no online result reaches the listener.
		if (integer != 24){
			onPoiSearchListener.onPoiSearched(poiResult,integer);
		}
	}

	protected String generateUrl() {
		StringBuilder urlBuilder = new StringBuilder();	
		// The regex matches a single backslash, so any backslashes in the base URL become forward
		// slashes before the path is added.
		String SearchUrl = BaseUrl.SearchUrl.replaceAll("\\\\", "/");
		urlBuilder.append(SearchUrl);
		// Checking for a trailing slash keeps a single slash between the base and the path,
		// whether or not the base ends with one.
		if (SearchUrl.endsWith("/")){
			urlBuilder.append("search/v2/keywords");
		}else{
			urlBuilder.append("/search/v2/keywords");
		}
		return urlBuilder.toString();
	}
	
	/**
	 * 构造网络请求参数键值对
	 * 
	 * @return 请求参数
	 */
	protected Map<String,Object> parseParams(PoiSearch.Query query) {
		Map<String,Object> mapParams = new HashMap<>();
		
		// Null or empty strings are left out of the map rather than sent as empty parameters.
		if(!TextUtils.isEmpty(query.query)){
			mapParams.put(ParamKeyName.KEYWORDS.getName(), query.query);
		}
		
		if (!TextUtils.isEmpty(query.ctgr)) {
			mapParams.put(ParamKeyName.TYPES.getName(), query.ctgr);
		}
		
		if(!TextUtils.isEmpty(query.region)){
			mapParams.put(ParamKeyName.REGION.getName(), query.region);
		}
		
		// cityLimit is sent on every request, even when no region is given.
		mapParams.put(ParamKeyName.CITYLIMIT.getName(), query.cityLimit);
		
		// Coordinates go out longitude first; longitude 116.3 and latitude 39.9 become
		// "116.3,39.9", the same order the response uses.
		if (query.location != null){
			mapParams.put(ParamKeyName.LOCATION.getName(), 
					query.location.getLongitude()+","+query.location.getLatitude());
		}
		
		// Only the hit sort adds a sort rule; any other sort type sends none.
		switch (query.sortType){
			case SORT_TYPE_HIT:
				String type = SortType.SORT_TYPE_HIT.getType();
				mapParams.put(ParamKeyName.SORTRULE.getName(), type);
				break;
		}
		
		// The children field is requested only for sub-POI queries, which matches parseResponse
		// reading children under the same flag.
		if (query.isSubPois) {
			mapParams.put(ParamKeyName.SHOW_FIELDS.getName(), "children|navi|heat");
		} else {
			mapParams.put(ParamKeyName.SHOW_FIELDS.getName(), "navi|heat");
		}
		
		mapParams.put(ParamKeyName.PAGE_SIZE.getName(), mPageSize);
		mapParams.put(ParamKeyName.PAGE_NUM.getName(), mPageNum+1);
		
		return mapParams;
	}

	 /**
     * 解析网络请求后返回的数据
     * 
     * @param result 返回的数据
     * @param query 查询条件
     * @return 错误码
     */
	protected int parseResponse(String result,PoiSearch.Query query) {
		// Code 2 is returned when the body is empty, is not a JSON object, or has status 20301
		// without a suggestion city list.
		int rCode = 2;
		if (!TextUtils.isEmpty(result)) {
			JSONObject o = JsonUtil.getJSONObject(result);
			if(o!=null){
				int status = JsonUtil.getInt(o, ResponseKeyName.STATUS.getName());
				// Status 0 is the only branch that fills POIs and the page total and returns 0.
				if (status == 0){
					//总记录数
					int count = JsonUtil.getInt(o, ResponseKeyName.TOTAL.getName());
					
					//搜索建议
					JSONObject sugjo = JsonUtil.getJSONObject(o, ResponseKeyName.SUGGESTION.getName());
					if (sugjo != null) {
						String keywords = JsonUtil.getString(sugjo, ResponseKeyName.KEYWORDS.getName());
						// The keywords value is appended as one string, not split, so each
						// response adds one entry here.
						poiResult.suggestionKeywords.add(keywords);
						JSONArray sugCitjo = JsonUtil.getJSONArray(sugjo, ResponseKeyName.CITIES.getName());
						if (sugCitjo != null) {
							List<SuggestionCity> sugCitys = new ArrayList<SuggestionCity>();
							// Entries that cannot be read as objects are skipped, so the city list
							// can be shorter than the array.
							for (int i = 0; i < sugCitjo.length(); i++) {
								JSONObject sugCitjson = null;
								try {
									sugCitjson = sugCitjo.getJSONObject(i);
								} catch (Exception e1) {
									
								}
								if (sugCitjson != null) {
									String name = JsonUtil.getString(sugCitjson, ResponseKeyName.NAME.getName());
									int num = JsonUtil.getInt(sugCitjson, ResponseKeyName.NUM.getName());
									String adcode = JsonUtil.getString(sugCitjson, ResponseKeyName.ADCODE.getName());

									SuggestionCity sugCity = new SuggestionCity();
									sugCity.mCityName = name;
									sugCity.mSuggestionNum = num;
									sugCity.mAdCode = adcode;
									sugCitys.add(sugCity);
								}
							}
							poiResult.suggestionCitys = sugCitys;
						}
					}
					
					//PoiItem返回结果封装到列表里
					JSONArray pjo = JsonUtil.getJSONArray(o, ResponseKeyName.POIS.getName());
					// A missing pois array leaves poiResult.pois untouched, but the page total is
					// still computed from the count.
					if (pjo != null) {
						ArrayList<PoiItem> poiItems = new ArrayList<PoiItem>();
						for (int i = 0; i < pjo.length(); i++) {
							PoiItem poiItem = new PoiItem();
							JSONObject json = null;
							try {
								json = pjo.getJSONObject(i);
							} catch (Exception e1) {
								
							}
							if(json != null){
								String id = JsonUtil.getString(json, ResponseKeyName.NID.getName());
								String name = JsonUtil.getString(json, ResponseKeyName.NAME.getName());
								String alias = JsonUtil.getString(json, ResponseKeyName.ALIAS.getName());
								String address = JsonUtil.getString(json, ResponseKeyName.ADDRESS.getName());
								String type = JsonUtil.getString(json, ResponseKeyName.TYPE.getName());
								String typecode = JsonUtil.getString(json, ResponseKeyName.TYPECODE.getName());
								
								String location = JsonUtil.getString(json, ResponseKeyName.LOCATION.getName());
								if (!TextUtils.isEmpty(location)) {
									String[] locResults = location.split(",");
									// The location string is "longitude,latitude", while
									// LatLonPoint takes latitude first, so the indexes are
									// swapped. A value without a comma or with a non-numeric
									// part leaves the location null.
									poiItem.location = parseLatLon(locResults);
								}
								
								String brand = JsonUtil.getString(json, ResponseKeyName.BRAND.getName());
								String tag = JsonUtil.getString(json, ResponseKeyName.TAG.getName());
								String tel = JsonUtil.getString(json, ResponseKeyName.TEL.getName());
								
								JSONObject regionjson = JsonUtil.getJSONObject(json, ResponseKeyName.REGION.getName());
								String provinceName = JsonUtil.getString(regionjson, ResponseKeyName.PROVINCE.getName());
								String cityName = JsonUtil.getString(regionjson, ResponseKeyName.CITY.getName());
								String district = JsonUtil.getString(regionjson, ResponseKeyName.COUNTY.getName());
								String adCode = JsonUtil.getString(regionjson, ResponseKeyName.ADCODE.getName());
								Map<String, String> districtCityCode = AnalysisDistrictUtil.analysisDistrictCode(adCode);
								String provinceCode = "";
								String cityCode = "";
								// Province and city codes are taken only when the district
								// analysis returns exactly three entries; any other size leaves
								// both as empty strings.
								if(districtCityCode.size() == 3){
									provinceCode = districtCityCode.get(ResponseKeyName.PROVINCECODE.getName());
									cityCode = districtCityCode.get(ResponseKeyName.CITYCODE.getName());
								}
								
								JSONObject heatjson = JsonUtil.getJSONObject(json, ResponseKeyName.HEAT.getName());
								int hit = JsonUtil.getInt(heatjson, ResponseKeyName.HIT.getName());

								poiItem.title = name;
								poiItem.snippet = address;
								poiItem.typeDes = type;
								poiItem.typeCode = typecode;
								poiItem.tel = tel;

								poiItem.provinceName = provinceName;
								poiItem.district = district;
								poiItem.cityName = cityName;

								poiItem.poiId = id;
								poiItem.adCode = adCode;
								poiItem.provinceCode = provinceCode;
								poiItem.cityCode = cityCode;
								poiItem.brand = brand;
								poiItem.tag = tag;
								poiItem.alias = alias;
								poiItem.hit = hit;

								
								//导航点坐标
								JSONObject naviJson = JsonUtil.getJSONObject(json, ResponseKeyName.NAVI.getName());
								String naviLocation = JsonUtil.getString(naviJson, ResponseKeyName.LOCATION.getName());
								if(!TextUtils.isEmpty(naviLocation)){
									String[] naviResults = naviLocation.split(",");
									poiItem.naviLocation = parseLatLon(naviResults);
								}
								
								//子节点检索结果
								if (query.isSubPois) {
									JSONArray cjo = JsonUtil.getJSONArray(json, ResponseKeyName.CHILDREN.getName());
									if (cjo != null && cjo.length() > 0) {
										List<SubPoiItem> subPois = new ArrayList<SubPoiItem>();
										for (int j = 0; j < cjo.length(); j++) {
											SubPoiItem sub = new SubPoiItem();
											JSONObject subjson = null;
											try {
												subjson = cjo.getJSONObject(j);
											} catch (Exception e1) {

											}
											
											String subid = JsonUtil.getString(subjson, ResponseKeyName.NID.getName());
											String subname = JsonUtil.getString(subjson, ResponseKeyName.NAME.getName());
											String subsname = JsonUtil.getString(subjson, ResponseKeyName.SNAME.getName());
											String subaddress = JsonUtil.getString(subjson, ResponseKeyName.ADDRESS.getName());
											String subtype = JsonUtil.getString(subjson, ResponseKeyName.TYPE.getName());
											String subtypecode = JsonUtil.getString(subjson, ResponseKeyName.TYPECODE.getName());
											
											String subLocation = JsonUtil.getString(subjson, ResponseKeyName.LOCATION.getName());
											// Without a location value no point is set on the
											// sub-POI.
											if (!TextUtils.isEmpty(subLocation)) {
												String[] subLocResults = subLocation.split(",");
												sub.setLatLonPoint(parseLatLon(subLocResults));
											}
											
											sub.setPoiId(subid);
											sub.setSubTypeDes(subtype);
											sub.setTypeCode(subtypecode);
											sub.setTitle(subname);
											sub.setSubName(subsname);
											sub.setSnippet(subaddress);
											subPois.add(sub);
										}
										if (subPois.size() > 0) {
											poiItem.subPois = subPois;
										}
									}
								}
								poiItems.add(poiItem);

							}
						}
						// An empty pois array also leaves poiResult.pois unset, so callers see the
						// PoiResult default rather than an empty list.
						if (poiItems.size() > 0) {
							poiResult.pois = poiItems;
						}
					}
					// Ceiling division: a count of 25 with page size 10 gives 25 / 10 + 1 = 3
					// pages, 20 gives exactly 2, and 0 gives 0.
					if (count % mPageSize == 0) {
						mTotalPage = count / mPageSize;
					} else {
						mTotalPage = count / mPageSize + 1;
					}
					poiResult.pageCount = mTotalPage;
					// The page total is stored both on the result and on the PoiSearch that runs this task.
					mPoiSearch.setTotalPage(mTotalPage);
					rCode = 0;
				} else if (status == 20301) {
					JSONObject sugjo = JsonUtil.getJSONObject(o, ResponseKeyName.SUGGESTION.getName());
					if (sugjo != null) {
						String keywords = JsonUtil.getString(sugjo, ResponseKeyName.KEYWORDS.getName());
						poiResult.suggestionKeywords.add(keywords);
						JSONArray sugCitjo = JsonUtil.getJSONArray(sugjo, ResponseKeyName.CITIES.getName());
						if (sugCitjo != null) {
							List<SuggestionCity> sugCitys = new ArrayList<SuggestionCity>();
							for (int i = 0; i < sugCitjo.length(); i++) {
								JSONObject sugCitjson = null;
								try {
									sugCitjson = sugCitjo.getJSONObject(i);
								} catch (Exception e1) {
									
								}
								if (sugCitjson != null) {
									String name = JsonUtil.getString(sugCitjson, ResponseKeyName.NAME.getName());
									int num = JsonUtil.getInt(sugCitjson, ResponseKeyName.NUM.getName());
									String adcode = JsonUtil.getString(sugCitjson, ResponseKeyName.ADCODE.getName());

									SuggestionCity sugCity = new SuggestionCity();
									sugCity.mCityName = name;
									sugCity.mSuggestionNum = num;
									sugCity.mAdCode = adcode;
									sugCitys.add(sugCity);
								}
							}
							poiResult.suggestionCitys = sugCitys;
							rCode = 1;
						}
					}
				} else {
					// Each listed status maps to a fixed result code, and unlisted statuses give
					// 21; the five that map to 24 also start an offline keyword search from this
					// background thread before the code is returned.
					switch (status) {
						case 401:
							rCode = 20;
							break;
						case 403:
							rCode = 24;
							mPoiSearch.searchKeywordOffline();
							break;
						case 502:
							rCode = 24;
							mPoiSearch.searchKeywordOffline();
							break;
						case 504:
							rCode = 24;
							mPoiSearch.searchKeywordOffline();
							break;
						case 503:
							rCode = 24;
							mPoiSearch.searchKeywordOffline();
							break;
						case 500:
							rCode = 24;
							mPoiSearch.searchKeywordOffline();
							break;
						case 10101:
							rCode = 23;
							break;
						case 10102:
							rCode = 7;
							break;
						case 10508:
							rCode = 22;
							break;
						default:
							rCode = 21;
							break;
					}
				}
			}	
		}
		return rCode;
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
	 * Call before execute, because parseParams and the page-total division read this value on the
	 * background thread.
	 */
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
	
	/**
	 * Overwritten by parseResponse after a status-0 response, so a value set here lasts only until
	 * then.
	 */
	protected void setTotalPage(int totalPage) {
		this.mTotalPage = totalPage;
	}
	
	protected PoiSearch getPoiSearch() {
		return mPoiSearch;
	}

	/**
	 * Needed before a response is parsed: status 0 writes the page total to it and the statuses
	 * that map to 24 call it.
	 */
	protected void setPoiSearch(PoiSearch poiSearch) {
		this.mPoiSearch = poiSearch;
	}

	/**
	 * Returns null when there are fewer than two parts or either part fails to parse; parts past
	 * the second are ignored, so "116.3,39.9" gives latitude 39.9 and longitude 116.3.
	 */
	private static LatLonPoint parseLatLon(String[] parts) {
		if (parts.length < 2) {
			return null;
		}
		try {
			return new LatLonPoint(Double.parseDouble(parts[1]), Double.parseDouble(parts[0]));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
