/*
 * Fetches input suggestions for a keyword on a background thread from the v2 suggestion endpoint
 * and returns them to a listener. doInBackground chains parseParams (keyword, city, city limit,
 * location), generateUrl and a blocking OkHttp3Utils fetch. parseResponse then fills the tips
 * list, including district, and chooses the error code that onPostExecute passes on. For status
 * 403, 500, 502, 503 or 504 it calls searchInputtipsOffline on the owning Inputtips and returns
 * 24. Both the Inputtips and the listener therefore have to be set before the task runs.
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

class InputtipsV2AsyncTask extends AsyncTask<InputtipsQuery, Void, Integer> {

    /**
     * Rebuilt empty at the start of doInBackground and appended to only when the status is 0. The
     * listener gets it empty for every error code.
     */
    private List<Tip> tips;
    private Inputtips.InputtipsListener inputtipsListener;
    Inputtips inputtips;
    //在doInBackground()方法中执行具体的后台任务，在任务执行的过程中不能操作ＵＩ．
    //InputtipsQuery 是输入提示请求参数。
    @Override
    protected Integer doInBackground(InputtipsQuery... inputtipsQueries) {
        tips = new ArrayList<>();
        // Only the first query argument is used, and one must be supplied.
        InputtipsQuery inputtipsQuery = inputtipsQueries[0];
        Map<String, Object> mapParams = parseParams(inputtipsQuery);
        String url = generateUrl();
        // Network fetch on the worker thread; a null or empty body makes parseResponse return 2.
        String result = OkHttp3Utils.getOkHttpString(url, mapParams);
        int errorCode = parseResponse(result, inputtipsQuery);
        return errorCode;
    }


    //方法在主线程中执行，任务执行的之前调用    doInBackGround()方法执行前执行。
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    //在doInBackground()方法完成后执行，在doInBackground()方法执行后返回的值会传入到onPostExecute()方法中。
    //错误码不为24（已转为离线搜索）时，调用InputtipsListener.onGetInputtips()方法回调数据。
    @Override
    protected void onPostExecute(Integer errorCode) {
        super.onPostExecute(errorCode);
        if (errorCode != 24) {
            inputtipsListener.onGetInputtips(tips, errorCode);
        }
    }


    //生成URL
    protected String generateUrl() {
        StringBuilder geocodeUrl = new StringBuilder();
        // "\\\\" is a regex for one backslash, so "a\b" in the base becomes "a/b".
        String url = BaseUrl.SearchUrl.replaceAll("\\\\", "/");
        geocodeUrl.append(url);
        // The slash is added only when missing, giving "base/search/v2/suggestion" either way.
        if (url.endsWith("/")) {
            geocodeUrl.append("search/v2/suggestion");
        } else {
            geocodeUrl.append("/search/v2/suggestion");
        }
        return geocodeUrl.toString();

    }

    //请求参数
    protected Map<String, Object> parseParams(InputtipsQuery inputtipsQuery) {
        Map<String, Object> mapParams = new HashMap<>();
        // keyword and cityLimit are always sent; city only when non-empty and location only when
        // non-null.
        mapParams.put(ParamKeyName.KEYWORDS.getName(), inputtipsQuery.keyword);
        if (!TextUtils.isEmpty(inputtipsQuery.city)) {
            mapParams.put(ParamKeyName.CITY.getName(), inputtipsQuery.city);
        }
        mapParams.put(ParamKeyName.CITYLIMIT.getName(), inputtipsQuery.cityLimit);
        if ((inputtipsQuery.location != null)) {
            // Formatted longitude first: longitude 116.4 and latitude 39.9 become "116.4,39.9".
            String location = inputtipsQuery.location.getLongitude() + "," + inputtipsQuery.location.getLatitude();
            mapParams.put(ParamKeyName.LOCATION.getName(), location);
        }
        return mapParams;
    }

    //解析返回结果，返回错误码
    protected int parseResponse(String result, InputtipsQuery inputtipsQuery) {
        //无响应或无法解析时的错误码
        int errorCode = 2;
        // Covers both a null and an empty response.
        if (TextUtils.isEmpty(result)) {
            return errorCode;
        }
        JSONObject jb = JsonUtil.getJSONObject(result);
        if (jb == null) {
            return errorCode;
        }
        int status = JsonUtil.getInt(jb, ResponseKeyName.STATUS.getName());
        // Status 0 gives 0 with parsing; 401 gives 20; 403, 500, 502, 503 and 504 give 24 plus the
        // offline search; 10101 gives 23; 10102 gives 7; 10508 gives 22; 20301 gives 1; all others
        // give 21.
        switch (status) {
            case 0:
                errorCode = 0;
                JSONArray jsonArray = JsonUtil.getJSONArray(jb, ResponseKeyName.SUGGESTION.getName());
                // A missing suggestion array leaves code 0 and no tips.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = null;
                        try {
                            // Non-object elements throw here; the exception is ignored and the
                            // element skipped.
                            jsonObject = jsonArray.getJSONObject(i);
                        } catch (Exception ex) {
                        }
                        if (jsonObject != null) {
                            Tip tip = new Tip();
                            String poi_nid = JsonUtil.getString(jsonObject, ResponseKeyName.NID.getName());
                            String name = JsonUtil.getString(jsonObject, ResponseKeyName.NAME.getName());
                            String address = JsonUtil.getString(jsonObject, ResponseKeyName.ADDRESS.getName());
                            String province = JsonUtil.getString(jsonObject, ResponseKeyName.PROVINCE.getName());
                            String city = JsonUtil.getString(jsonObject, ResponseKeyName.CITY.getName());
                            String district = JsonUtil.getString(jsonObject, ResponseKeyName.DISTRICT.getName());
                            String adcode = JsonUtil.getString(jsonObject, ResponseKeyName.ADCODE.getName());
                            String type = JsonUtil.getString(jsonObject, ResponseKeyName.TYPE.getName());
                            String typecode = JsonUtil.getString(jsonObject, ResponseKeyName.TYPECODE.getName());
                            String location = JsonUtil.getString(jsonObject, ResponseKeyName.LOCATION.getName());

                            // For "116.4,39.9" the second field, 39.9, is passed as the first
                            // argument and 116.4 as the second. With no location the tip keeps no
                            // point.
                            if (!TextUtils.isEmpty(location)) {
                                String[] latlonarr = location.split(",");
                                tip.point = new LatLonPoint(Double.parseDouble(latlonarr[1]),
                                        Double.parseDouble(latlonarr[0]));
                            }

                            tip.poiID = poi_nid;
                            tip.name = name;
                            tip.address = address;
                            tip.province = province;
                            tip.city = city;
                            tip.district = district;
                            tip.adcode = adcode;
                            tip.type = type;
                            tip.typeCode = typecode;
                            // Only entries that parsed as objects are added, so tips can be
                            // shorter than the suggestion array.
                            tips.add(tip);
                        }
                    }
                }
                break;
            case 401:
                errorCode = 20;
                break;
            case 403:
                errorCode = 24;
                // Called from the worker thread inside doInBackground; returning 24 keeps
                // onPostExecute from also calling the listener.
                inputtips.searchInputtipsOffline();
                break;
            case 500:
            case 502:
            case 503:
            case 504:
                errorCode = 24;
                inputtips.searchInputtipsOffline();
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
        return errorCode;
    }

    //获取InputtipsListener 接口实例。
    protected Inputtips.InputtipsListener getInputtipsListener() {
        return this.inputtipsListener;
    }

    //设置InputtipsListener 接口实例。
    protected void setInputtipsListener(Inputtips.InputtipsListener inputtipsListener) {
        // The listener is invoked in onPostExecute without a null check, so set it before execute.
        this.inputtipsListener = inputtipsListener;
    }

    protected Inputtips getInputtips() {
        return inputtips;
    }

    protected void setInputtips(Inputtips inputtips) {
        this.inputtips = inputtips;
    }


}
