/*
 * Runs one district search off the main thread and reports it back on the UI thread.
 * doInBackground takes the first query and builds request parameters from it with parseParams. It
 * sends them to the URL from generateUrl, and parseResponse turns the JSON reply into the shared
 * districtResult field. onPostExecute later passes that same field to the listener, so the
 * listener has to be set before the task finishes or the result is never delivered.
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
import org.json.JSONObject;

/**
 * Progress and the return value are both Void, so the outcome travels only through the
 * districtResult field, not through the AsyncTask result.
 */
class DistrictAsyncTask extends AsyncTask<DistrictSearchQuery, Void, Void> {

    /**
     * When this is null, the search still runs and fills districtResult, but nothing receives it.
     */
    private DistrictSearch.OnDistrictSearchListener onDistrictSearchListener;
    /**
     * A new object is created on each doInBackground call. AsyncTask runs onPostExecute only after
     * doInBackground returns, so the listener sees the fully built value.
     */
    private DistrictResult districtResult;

    @Override
    protected Void doInBackground(DistrictSearchQuery... districtSearchQueries) {

        // The result is created before the argument check so that the missing-argument branch also
        // has a non-null object to report.
        districtResult = new DistrictResult();
        if (districtSearchQueries != null && districtSearchQueries.length > 0) {
            // Only the first query is used; any further varargs entries are ignored.
            DistrictSearchQuery querydistrict = districtSearchQueries[0];
            // The query is kept in the result so that the listener can tell which request the
            // answer belongs to.
            districtResult.mQuery = querydistrict;
            //request params
            Map<String, Object> mapParams = parseParams(querydistrict);
            // 请求url
            String result = OkHttp3Utils.getOkHttpString(generateUrl(), mapParams);
            //解析数据
            parseResponse(result);
        } else {
            // With a null or empty varargs array, no network request is made and the result
            // carries only the missing-argument error.
            MineNaviException exception = new MineNaviException();
            exception.errorMessage = MineNaviException.MINENAVI_CLIENT_MISSING_ARGUMENT;
            exception.errorCode = MineNaviException.CODE_MINENAVI_CLIENT_MISSING_ARGUMENT;
            districtResult.mMineNaviException = exception;
        }

        // The return is null because the outcome is handed over through the field read in
        // onPostExecute.
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The listener is called on the UI thread with whatever doInBackground left in
        // districtResult, whether success or error.
        if(onDistrictSearchListener != null){
            onDistrictSearchListener.onDistrictSearched(districtResult);
        }
    }

    /**
     * 生成请求url
     *
     * @return
     */
    protected String generateUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        // The regex "\\\\" matches a single backslash, so every backslash in the base URL becomes
        // a forward slash before the path is appended.
        String searchUrl = BaseUrl.SearchUrl.replaceAll("\\\\", "/");
        urlBuilder.append(searchUrl);
        if (searchUrl.endsWith("/")) {
            urlBuilder.append("search/v1/district");
        } else {
            urlBuilder.append("/search/v1/district");
        }
        return urlBuilder.toString();
    }

    /**
     * 解析请求params
     *
     * @return
     */
    protected Map<String, Object> parseParams(DistrictSearchQuery querydistrict) {
        // The keyword is sent only when it is non-empty, and the subdistrict depth is sent every
        // time. Extensions=all is added only when boundaries are requested; otherwise the key is
        // left out entirely.
        Map<String, Object> mapParams = new HashMap<String, Object>();
        // 查询关键字
        if (!TextUtils.isEmpty(querydistrict.mKeywords)) {
            mapParams.put(ParamKeyName.KEYWORDS.getName(), querydistrict.mKeywords);
        }
        //下级行政区级数
        mapParams.put(ParamKeyName.SUBDISTRICT.getName(), querydistrict.mSubDistrict);
        //是否返回行政区边界坐标
        if (querydistrict.mIsBoundary){
            mapParams.put(ParamKeyName.EXTENSIONS.getName(), "all");
        }
        return mapParams;
    }

    /**
     * 解析后台服务数据
     *
     * @param result
     */
    protected void parseResponse(String result) {
        // The error starts as unknown-service-error and is assigned to the result at once, so an
        // empty or unparsable response reports this value; the branches below update it.
        MineNaviException exception = new MineNaviException();
        exception.errorMessage = MineNaviException.MINENAVI_SERVICE_UNKNOWN_ERROR;
        exception.errorCode = MineNaviException.CODE_MINENAVI_SERVICE_UNKNOWN_ERROR;
        districtResult.mMineNaviException = exception;
        // A null or empty body skips all parsing, so the result keeps the unknown-service-error
        // set above.
        if (!TextUtils.isEmpty(result)) {
            JSONObject data = JsonUtil.getJSONObject(result);
            // If JsonUtil cannot produce an object from the body, the unknown error stands as
            // well.
            if (data != null) {
                int status = JsonUtil.getInt(data, ResponseKeyName.STATUS.getName());
                // Status 0 is the success case; the int is widened to long for this comparison.
                if (status == 0L) {
                    //行政区信息列表
                    JSONArray jsonDistrictsArray = JsonUtil.getJSONArray(data, ResponseKeyName.DISTRICTS.getName());
                    // If the success reply has no districts array, mDistricts stays unset even
                    // though the code below still reports success.
                    if (jsonDistrictsArray!=null){
                        ArrayList<DistrictItem> districts = new ArrayList<>();
                        for (int i = 0; i < jsonDistrictsArray.length(); i++) {
                            JSONObject jsonDistrict = null;
                            // An element that is not a JSON object leaves jsonDistrict null and is
                            // skipped, so the output list can be shorter than the JSON array.
                            try {
                                jsonDistrict = jsonDistrictsArray.getJSONObject(i);
                            } catch (Exception e) {
                            }
                            if (jsonDistrict != null) {
                                DistrictItem districtItem = new DistrictItem();
                                //行政区名
                                String name = JsonUtil.getString(jsonDistrict, ResponseKeyName.NAME.getName());
                                //区域编码
                                String adcode = JsonUtil.getString(jsonDistrict, ResponseKeyName.ADCODE.getName());
                                //行政区级别
                                String level = JsonUtil.getString(jsonDistrict, ResponseKeyName.LEVEL.getName());
                                //中心点坐标
                                String location = JsonUtil.getString(jsonDistrict, ResponseKeyName.LOCATION.getName());
                                //行政区域边界坐标集合
                                String polygon = JsonUtil.getString(jsonDistrict, ResponseKeyName.POLYGON.getName());
                                if (!TextUtils.isEmpty(location)) {
                                    // The location string puts longitude first, but LatLonPoint
                                    // takes latitude first. For example, "116.4,39.9" gives
                                    // latitude 39.9 and longitude 116.4.
                                    String[] longLat = location.split(",");
                                    districtItem.mCenter = new LatLonPoint(Double.parseDouble(longLat[1]), Double.parseDouble(longLat[0])); //中心点(纬度，经度)
                                }
                                districtItem.mName=name;
                                districtItem.mAdcode=adcode;
                                districtItem.mLevel=level;
                                if (!TextUtils.isEmpty(polygon)) {
                                    String[][] districtBoundarys = new String[1][];
                                    // The pipe is escaped because a bare "|" is regex alternation.
                                    // A polygon "p1|p2" becomes the single row {"p1","p2"} in a
                                    // one-row array.
                                    districtBoundarys[0] = polygon.split("\\|");//行政区域边界，以"|"分隔
                                    districtItem.mDistrictBoundary = districtBoundarys;
                                }
                                //下级行政区信息列表
                                JSONArray subdistrictsArray = JsonUtil.getJSONArray(jsonDistrict, ResponseKeyName.DISTRICTS.getName());
                                // Only one level of subdistricts is read; a districts array nested
                                // inside a subdistrict is not parsed.
                                if (subdistrictsArray!=null){
                                    List<DistrictItem> subdistricts=new ArrayList<>();
                                    for (int j=0;j<subdistrictsArray.length();j++){
                                        JSONObject jsonSubdistrict=null;
                                        try {
                                            jsonSubdistrict = subdistrictsArray.getJSONObject(j);
                                        } catch (Exception e) {
                                        }
                                        if (jsonSubdistrict!=null){
                                            // Each subdistrict is filled with the same field
                                            // mapping as its parent, including the reversed
                                            // longitude-latitude order and the pipe-split
                                            // boundary.
                                            DistrictItem subdistrictItem= new DistrictItem();
                                            //行政区名
                                            String subname = JsonUtil.getString(jsonSubdistrict, ResponseKeyName.NAME.getName());
                                            //区域编码
                                            String subadcode = JsonUtil.getString(jsonSubdistrict, ResponseKeyName.ADCODE.getName());
                                            //行政区级别
                                            String sublevel = JsonUtil.getString(jsonSubdistrict, ResponseKeyName.LEVEL.getName());
                                            //中心点坐标
                                            String sublocation = JsonUtil.getString(jsonSubdistrict, ResponseKeyName.LOCATION.getName());
                                            //行政区域边界坐标集合
                                            String subpolygon = JsonUtil.getString(jsonSubdistrict, ResponseKeyName.POLYGON.getName());
                                            if (!TextUtils.isEmpty(sublocation)) {
                                                String[] longLat = sublocation.split(",");
                                                subdistrictItem.mCenter = new LatLonPoint(Double.parseDouble(longLat[1]), Double.parseDouble(longLat[0])); //中心点(纬度，经度)
                                            }
                                            subdistrictItem.mName=subname;
                                            subdistrictItem.mAdcode=subadcode;
                                            subdistrictItem.mLevel=sublevel;
                                            if (!TextUtils.isEmpty(subpolygon)) {
                                                String[][] districtBoundarys = new String[1][];
                                                districtBoundarys[0] = subpolygon.split("\\|");//行政区域边界，以"|"分隔
                                                subdistrictItem.mDistrictBoundary = districtBoundarys;
                                            }
                                            subdistricts.add(subdistrictItem);
                                        }
                                    }
                                    // This list is set whenever the array exists, so it can be
                                    // empty if none of its entries were objects.
                                    districtItem.mSubDistrict = subdistricts;
                                }
                                districts.add(districtItem);
                            }
                        }
                        // Districts are replaced as a whole list; an empty JSON array yields an
                        // empty list, not null.
                        districtResult.mDistricts=districts;
                    }
                    // This overwrites the initial unknown error, so the listener sees success even
                    // when entries were skipped.
                    exception.errorMessage = MineNaviException.MINENAVI_SUCCESS;
                    exception.errorCode = MineNaviException.CODE_MINENAVI_SUCCESS;
                    districtResult.mMineNaviException = exception;
                } else {
                    // Status is already an int, so this cast leaves the value unchanged.
                    int statusCode = (int) status;
                    // Service status codes are mapped onto client error constants. Any code not
                    // listed, for example 500, falls to the default branch and reports
                    // unknown-service-error.
                    switch (statusCode) {
                        case 403:
                            exception.errorMessage = MineNaviException.MINENAVI_SERVICE_REQUEST_ERROR;
                            exception.errorCode = MineNaviException.CODE_MINENAVI_SERVICE_REQUEST_ERROR;
                            districtResult.mMineNaviException = exception;
                            break;
                        case 401:
                            exception.errorMessage = MineNaviException.MINENAVI_SERVICE_NO_PERMISSION;
                            exception.errorCode = MineNaviException.CODE_MINENAVI_SERVICE_NO_PERMISSION;
                            districtResult.mMineNaviException = exception;
                            break;
                        case 10101:
                            exception.errorMessage = MineNaviException.MINENAVI_CLIENT_INVALID_ARGUMENT;
                            exception.errorCode = MineNaviException.CODE_MINENAVI_CLIENT_INVALID_ARGUMENT;
                            districtResult.mMineNaviException = exception;
                            break;
                        case 10102:
                            exception.errorMessage = MineNaviException.MINENAVI_CLIENT_MISSING_ARGUMENT;
                            exception.errorCode = MineNaviException.CODE_MINENAVI_CLIENT_MISSING_ARGUMENT;
                            districtResult.mMineNaviException = exception;
                            break;
                        case 10508:
                            exception.errorMessage = MineNaviException.MINENAVI_CLIENT_ILLEGAL_KEYWORDS;
                            exception.errorCode = MineNaviException.CODE_MINENAVI_CLIENT_ILLEGAL_KEYWORDS;
                            districtResult.mMineNaviException = exception;
                            break; //非法的查询关键字
                        case 20301:
                            exception.errorMessage = MineNaviException.MINENAVI_SERVICE_NO_DATA;
                            exception.errorCode = MineNaviException.CODE_MINENAVI_SERVICE_NO_DATA;
                            districtResult.mMineNaviException = exception;
                            break;
                        case 20302:
                            exception.errorMessage = MineNaviException.MINENAVI_CLIENT_ADDRESS_STRUCTURE_ERROR;
                            exception.errorCode = MineNaviException.CODE_MINENAVI_CLIENT_ADDRESS_STRUCTURE_ERROR;
                            districtResult.mMineNaviException = exception;
                            break;
                        default:
                            exception.errorMessage = MineNaviException.MINENAVI_SERVICE_UNKNOWN_ERROR;
                            exception.errorCode = MineNaviException.CODE_MINENAVI_SERVICE_UNKNOWN_ERROR;
                            districtResult.mMineNaviException = exception;
                            break;
                    }
                }

            }
        }
    }

    /**
     * Returns the listener that onPostExecute will notify, or null if none was set.
     */
    protected DistrictSearch.OnDistrictSearchListener getOnDistrictSearchListener() {
        return this.onDistrictSearchListener;
    }

    /**
     * Call this before execute, or at least before the background work finishes, so that
     * onPostExecute finds the listener.
     */
    protected void setOnDistrictSearchListener(DistrictSearch.OnDistrictSearchListener onDistrictSearchListener) {
        this.onDistrictSearchListener=onDistrictSearchListener;
    }
}
