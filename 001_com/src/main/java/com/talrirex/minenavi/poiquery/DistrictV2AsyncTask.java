/*
 * Runs one district search off the main thread and delivers the parsed result to a listener.
 * doInBackground builds request parameters from the first query, appends the v2 district path to
 * the configured search base URL, fetches the body through OkHttp3Utils and passes it to
 * parseResponse. parseResponse fills the shared districtResultV2 field, and onPostExecute then
 * hands that same object to the listener on the UI thread. Boundary polygons in the response are
 * flattened into "lon,lat;lon,lat" strings by getMultiPolygon and getPolygon.
 */
package com.talrirex.minenavi.poiquery;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.minenavi.util.JsonUtil;
import com.talrirex.minenavi.util.OkHttp3Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DistrictV2AsyncTask extends AsyncTask<DistrictSearchQuery, Void, Void> {
    /**
     * Written during doInBackground and read in onPostExecute, which AsyncTask runs only after
     * doInBackground returns, so no locking is used.
     */
    private DistrictResult districtResultV2;
    /**
     * Optional callback; when it is null the result is still built but never delivered.
     */
    private DistrictSearch.OnDistrictSearchListener onDistrictSearchListener;

    @Override
    protected Void doInBackground(DistrictSearchQuery... districtSearchQueries) {
        // Created before the argument check so both branches below have an object to fill and the
        // listener always receives a non-null result.
        districtResultV2 = new DistrictResult();
        if (districtSearchQueries != null && districtSearchQueries.length > 0) {
            // Only the first query is used; any further queries passed to execute are ignored.
            DistrictSearchQuery query = districtSearchQueries[0];
            // The query is echoed back on the result alongside the districts or error.
            districtResultV2.mQuery = query;
            Map<String, Object> mapParams = parseParams(query);
            String urlStr = generateUrl();
            // An empty or null response falls through parseResponse and leaves the result with
            // the unknown service error set.
            String result = OkHttp3Utils.getOkHttpString(urlStr, mapParams);
            parseResponse(result);
        } else {
            // With no query there is no network call: the result carries only a missing-argument
            // error, and nothing is assigned to mDistricts.
            MineNaviException error = new MineNaviException();
            error.errorMessage = MineNaviException.MINENAVI_CLIENT_MISSING_ARGUMENT;
            error.errorCode = MineNaviException.CODE_MINENAVI_CLIENT_MISSING_ARGUMENT;
            districtResultV2.mMineNaviException = error;
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the UI thread; a null listener means the result of this run is discarded.
        if (onDistrictSearchListener != null) {
            onDistrictSearchListener.onDistrictSearched(districtResultV2);
        }
    }

    /**
     * Backslashes in BaseUrl.SearchUrl are turned into forward slashes first, then the path is
     * appended with exactly one separator; for example a base of "a\b" becomes
     * "a/b/search/v2/district", and "a/b/" becomes "a/b/search/v2/district".
     */
    protected String generateUrl() {
        StringBuilder builder = new StringBuilder();
        String baseUrl = BaseUrl.SearchUrl.replaceAll("\\\\", "/");
        builder.append(baseUrl);
        if (baseUrl.endsWith("/")) {
            builder.append("search/v2/district");
        } else {
            builder.append("/search/v2/district");
        }
        return builder.toString();
    }

    /**
     * Keywords are sent only when non-empty, so an empty keyword means no keyword parameter at
     * all; the subdistrict value is always sent as given, and extensions=all is added only when
     * boundaries are requested.
     */
    protected Map<String, Object> parseParams(DistrictSearchQuery query) {
        Map<String, Object> mapParams = new HashMap<>();
        if (!TextUtils.isEmpty(query.mKeywords)) {
            mapParams.put(ParamKeyName.KEYWORDS.getName(), query.mKeywords);
        }
        mapParams.put(ParamKeyName.SUBDISTRICT.getName(), query.mSubDistrict);
        if (query.mIsBoundary) {
            mapParams.put(ParamKeyName.EXTENSIONS.getName(), "all");
        }
        return mapParams;
    }

    /**
     * Reads MultiPolygon coordinates nested as polygons, then rings, then [lon, lat] points, and
     * returns one row per polygon with one string per ring; for example [[[[1,2],[3,4]]]] yields
     * {{"1.0,2.0;3.0,4.0"}}.
     */
    protected String[][] getMultiPolygon(JSONArray params) {
        String[][] districtBoundarysList = new String[params.length()][];
        for (int i = 0; i < params.length(); i++) {
            String[] districtBoundarys = null;
            try {
                JSONArray jsonArray1 = (JSONArray) params.getJSONArray(i);
                districtBoundarys = new String[jsonArray1.length()];
                for (int j = 0; j < jsonArray1.length(); j++) {
                    StringBuilder districtBoundary = new StringBuilder();
                    JSONArray jsonArray2 = (JSONArray) jsonArray1.getJSONArray(j);
                    for (int k = 0; k < jsonArray2.length(); k++) {
                        JSONArray jsonArray3 = (JSONArray) jsonArray2.getJSONArray(k);
                        double lon = jsonArray3.getDouble(0);
                        double lat = jsonArray3.getDouble(1);
                        districtBoundary.append(lon).append(",").append(lat);
                        // The separator goes between points only, so a ring has no trailing
                        // semicolon.
                        if (k < jsonArray2.length() - 1) {
                            districtBoundary.append(";");
                        }
                    }
                    districtBoundarys[j] = districtBoundary.toString();
                }
            } catch (JSONException e) {
            }
            // If polygon i itself fails to parse its row stays null; if a ring inside it fails,
            // the row keeps the rings built so far and null for that ring and every later one.
            districtBoundarysList[i] = districtBoundarys;

        }
        return districtBoundarysList;
    }

    /**
     * Reads a single Polygon whose coordinates are rings of [lon, lat] points and wraps them in a
     * one-row array, so callers get the same String[][] shape as for MultiPolygon; for example
     * [[[1,2],[3,4],[1,2]]] yields {{"1.0,2.0;3.0,4.0;1.0,2.0"}}.
     */
    protected String[][] getPolygon(JSONArray params) {
        String[][] districtBoundarysList = new String[1][];
        String[] districtBoundarys = new String[params.length()];
        for (int i = 0; i < params.length(); i++) {
            try {
                StringBuilder districtBoundary = new StringBuilder();
                JSONArray jsonArray2 = (JSONArray) params.getJSONArray(i);
                for (int j = 0; j < jsonArray2.length(); j++) {
                    JSONArray jsonArray3 = (JSONArray) jsonArray2.getJSONArray(j);
                    double lon = jsonArray3.getDouble(0);
                    double lat = jsonArray3.getDouble(1);
                    districtBoundary.append(lon).append(",").append(lat);
                    if (j < jsonArray2.length() - 1) {
                        districtBoundary.append(";");
                    }
                }
                // The try is per ring here, so a ring that fails to parse leaves only its own slot
                // null and later rings are still read.
                districtBoundarys[i] = districtBoundary.toString();
            } catch (JSONException e) {
            }
        }
        districtBoundarysList[0] = districtBoundarys;
        return districtBoundarysList;
    }

    /**
     * Maps the service status onto one error object stored on districtResultV2 and, for status 0,
     * also builds the district list; the same error object is reused and only its message and code
     * are changed per case.
     */
    protected void parseResponse(String json) {
        MineNaviException error = new MineNaviException();
        error.errorMessage = MineNaviException.MINENAVI_SERVICE_UNKNOWN_ERROR;
        error.errorCode = MineNaviException.CODE_MINENAVI_SERVICE_UNKNOWN_ERROR;
        districtResultV2.mMineNaviException = error;
        // Unless a status case below changes it, the result carries the unknown error, including
        // when the body is empty or not a JSON object.
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObj = JsonUtil.getJSONObject(json);
            if (jsonObj != null) {
                int status = JsonUtil.getInt(jsonObj, ResponseKeyName.STATUS.getName());
                switch (status) {
                    case 0:
                        // On success each entry of the districts array becomes a DistrictItem, and
                        // each entry of its own districts array becomes a child item one level
                        // down; anything nested deeper is not read.
                        JSONArray jsonArray = JsonUtil.getJSONArray(jsonObj, ResponseKeyName.DISTRICTS.getName());
                        if (jsonArray != null) {
                            ArrayList<DistrictItem> districtItemV2s = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = null;
                                try {
                                    // Entries that are not JSON objects are skipped instead of
                                    // failing the whole response.
                                    jsonObject = jsonArray.getJSONObject(i);
                                } catch (Exception e) {
                                }
                                if (jsonObject != null) {
                                    DistrictItem districtItemV2 = new DistrictItem();
                                    String adcode = JsonUtil.getString(jsonObject, ResponseKeyName.ADCODE.getName());
                                    String name = JsonUtil.getString(jsonObject, ResponseKeyName.NAME.getName());
                                    String fullName = JsonUtil.getString(jsonObject, ResponseKeyName.FULLNAME.getName());
                                    String pinyin = JsonUtil.getString(jsonObject, ResponseKeyName.PINYIN.getName());
                                    String level = JsonUtil.getString(jsonObject, ResponseKeyName.LEVEL.getName());
                                    String location = JsonUtil.getString(jsonObject, ResponseKeyName.LOCATION.getName());
                                    if (!TextUtils.isEmpty(location)) {
                                        // The location string is "lon,lat", and the second part is
                                        // passed first; "116.4,39.9" becomes new LatLonPoint(39.9,
                                        // 116.4), and the value must hold two numeric parts.
                                        String[] str = location.split(",");
                                        districtItemV2.mCenter = new LatLonPoint(Double.parseDouble(str[1]), Double.parseDouble(str[0]));
                                    }
                                    // The polygon field is itself a JSON string holding an object
                                    // with type and coordinates, so it is parsed a second time;
                                    // any type other than "MultiPolygon" goes through getPolygon.
                                    String polygon = JsonUtil.getString(jsonObject, ResponseKeyName.POLYGON.getName());
                                    if (!TextUtils.isEmpty(polygon)) {
                                        String[][] districtBoundaryList;
                                        JSONObject polygonJsonObj = JsonUtil.getJSONObject(polygon);
                                        String type = JsonUtil.getString(polygonJsonObj, ResponseKeyName.TYPE.getName());
                                        JSONArray coordinatesArray = JsonUtil.getJSONArray(polygonJsonObj, ResponseKeyName.COORDINATES.getName());
                                        if (type.equals("MultiPolygon")) {
                                            districtBoundaryList = getMultiPolygon(coordinatesArray);
                                        } else {
                                            districtBoundaryList = getPolygon(coordinatesArray);
                                        }
                                        districtItemV2.mDistrictBoundary = districtBoundaryList;
                                    }
                                    districtItemV2.mName = name;
                                    districtItemV2.mFullName = fullName;
                                    districtItemV2.mPinyin = pinyin;
                                    districtItemV2.mAdcode = adcode;
                                    districtItemV2.mLevel = level;
                                    // mSubDistrict is assigned only when the entry has a districts
                                    // array of its own.
                                    JSONArray jsonArray1 = JsonUtil.getJSONArray(jsonObject, ResponseKeyName.DISTRICTS.getName());
                                    if (jsonArray1 != null) {
                                        List<DistrictItem> districtItemV2List = new ArrayList<>();
                                        for (int j = 0; j < jsonArray1.length(); j++) {
                                            JSONObject jsonObj1 = null;
                                            try {
                                                jsonObj1 = jsonArray1.getJSONObject(j);
                                            } catch (Exception e) {
                                            }
                                            if (jsonObj1 != null) {
                                                // Child items get the same fields as the top-level
                                                // item except the full name, and their nested
                                                // districts are not read.
                                                DistrictItem districtItem = new DistrictItem();
                                                String name1 = JsonUtil.getString(jsonObj1, ResponseKeyName.NAME.getName());
                                                String adcode1 = JsonUtil.getString(jsonObj1, ResponseKeyName.ADCODE.getName());
                                                String pinyin1 = JsonUtil.getString(jsonObj1, ResponseKeyName.PINYIN.getName());
                                                String level1 = JsonUtil.getString(jsonObj1, ResponseKeyName.LEVEL.getName());
                                                String location1 = JsonUtil.getString(jsonObj1, ResponseKeyName.LOCATION.getName());
                                                if (!TextUtils.isEmpty(location1)) {
                                                    String[] str = location1.split(",");
                                                    districtItem.mCenter = new LatLonPoint(Double.parseDouble(str[1]), Double.parseDouble(str[0]));
                                                }
                                                String polygon1 = JsonUtil.getString(jsonObj1, ResponseKeyName.POLYGON.getName());
                                                if (!TextUtils.isEmpty(polygon1)) {
                                                    String[][] districtBoundaryList;
                                                    JSONObject polygonJsonObj = JsonUtil.getJSONObject(polygon1);
                                                    String type = JsonUtil.getString(polygonJsonObj, ResponseKeyName.TYPE.getName());
                                                    JSONArray coordinatesArray = JsonUtil.getJSONArray(polygonJsonObj, ResponseKeyName.COORDINATES.getName());
                                                    if (type.equals("MultiPolygon")) {
                                                        districtBoundaryList = getMultiPolygon(coordinatesArray);
                                                    } else {
                                                        districtBoundaryList = getPolygon(coordinatesArray);
                                                    }
                                                    districtItem.mDistrictBoundary = districtBoundaryList;
                                                }
                                                districtItem.mName = name1;
                                                districtItem.mAdcode = adcode1;
                                                districtItem.mPinyin = pinyin1;
                                                districtItem.mLevel = level1;
                                                districtItemV2List.add(districtItem);
                                            }
                                        }
                                        districtItemV2.mSubDistrict = districtItemV2List;
                                    }
                                    districtItemV2s.add(districtItemV2);
                                }
                            }
                            // mDistricts is assigned only when the districts array is present, yet
                            // the code below still reports success when it is absent.
                            districtResultV2.mDistricts = districtItemV2s;
                        }
                        error.errorMessage = MineNaviException.MINENAVI_SUCCESS;
                        error.errorCode = MineNaviException.CODE_MINENAVI_SUCCESS;
                        districtResultV2.mMineNaviException = error;
                        break;
                    // Each listed service status maps to one client error constant; any other
                    // status takes the default branch and keeps the unknown error.
                    case 20301:
                        error.errorMessage = MineNaviException.MINENAVI_SERVICE_NO_DATA;
                        error.errorCode = MineNaviException.CODE_MINENAVI_SERVICE_NO_DATA;
                        districtResultV2.mMineNaviException = error;
                        break;
                    case 10508:
                        error.errorMessage = MineNaviException.MINENAVI_CLIENT_ILLEGAL_KEYWORDS;
                        error.errorCode = MineNaviException.CODE_MINENAVI_CLIENT_ILLEGAL_KEYWORDS;
                        districtResultV2.mMineNaviException = error;
                        break;
                    case 10102:
                        error.errorMessage = MineNaviException.MINENAVI_CLIENT_MISSING_ARGUMENT;
                        error.errorCode = MineNaviException.CODE_MINENAVI_CLIENT_MISSING_ARGUMENT;
                        districtResultV2.mMineNaviException = error;
                        break;
                    case 10101:
                        error.errorMessage = MineNaviException.MINENAVI_CLIENT_INVALID_ARGUMENT;
                        error.errorCode = MineNaviException.CODE_MINENAVI_CLIENT_INVALID_ARGUMENT;
                        districtResultV2.mMineNaviException = error;
                        break;
                    case 403:
                        error.errorMessage = MineNaviException.MINENAVI_SERVICE_REQUEST_ERROR;
                        error.errorCode = MineNaviException.CODE_MINENAVI_SERVICE_REQUEST_ERROR;
                        districtResultV2.mMineNaviException = error;
                        break;
                    case 401:
                        error.errorMessage = MineNaviException.MINENAVI_SERVICE_NO_PERMISSION;
                        error.errorCode = MineNaviException.CODE_MINENAVI_SERVICE_NO_PERMISSION;
                        districtResultV2.mMineNaviException = error;
                        break;
                    default:
                        error.errorMessage = MineNaviException.MINENAVI_SERVICE_UNKNOWN_ERROR;
                        error.errorCode = MineNaviException.CODE_MINENAVI_SERVICE_UNKNOWN_ERROR;
                        districtResultV2.mMineNaviException = error;
                        break;

                }
            }
        }
    }

    protected DistrictSearch.OnDistrictSearchListener getOnDistrictSearchListener() {
        return onDistrictSearchListener;
    }

    /**
     * The listener is read only in onPostExecute, so one set after the task has finished is never
     * called for that run.
     */
    protected void setOnDistrictSearchListener(DistrictSearch.OnDistrictSearchListener onDistrictSearchListener) {
        this.onDistrictSearchListener = onDistrictSearchListener;
    }
}
