/*
 * Fetches input suggestions (tips) for a keyword on a background thread from the v1 suggestion
 * endpoint and hands them to a listener. doInBackground builds the query map with parseParams and
 * the endpoint with generateUrl, then does a blocking OkHttp3Utils fetch. parseResponse fills the
 * tips list and picks an error code, which onPostExecute passes on from the main thread. The task
 * shares state with its owning Inputtips. For status 403, 500, 502, 503 or 504 it calls
 * searchInputtipsOffline there, so the listener and the Inputtips must both be set before execute.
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

class InputtipsAsyncTask extends AsyncTask<InputtipsQuery, Void, Integer> {
    /**
     * Replaced by a new empty list at the start of each doInBackground and filled only by
     * parseResponse on status 0, so every other outcome delivers it empty.
     */
    private List<Tip> tips;
    private Inputtips.InputtipsListener inputtipsListener;
    /**
     * Owner object, used only to start the offline search; package-private and also reachable
     * through getInputtips/setInputtips.
     */
    Inputtips inputtips;

    //在doInBackground()方法中执行具体的后台任务，在任务执行的过程中不能操作ＵＩ．
    //InputtipsQuery 是输入提示请求参数。
    @Override
    protected Integer doInBackground(InputtipsQuery... inputtipsQueries) {
        tips = new ArrayList<>();
        // Only the first query is read; at least one must be passed to execute, and any extra ones
        // are ignored.
        InputtipsQuery inputtipsQuery = inputtipsQueries[0];
        Map<String, Object> mapParams = parseParams(inputtipsQuery);
        String url = generateUrl();
        // Blocking call on the worker thread; its raw body goes straight into parseResponse, which
        // also handles a null or empty result.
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
            // The listener is called without a null check, so setInputtipsListener has to run
            // before execute.
            inputtipsListener.onGetInputtips(tips, errorCode);
        }
    }


    //生成URL
    protected String generateUrl() {
        StringBuilder geocodeUrl = new StringBuilder();
        // The regex "\\\\" matches a single backslash, so a base written as "a\b" becomes "a/b"
        // before the path is added.
        String url = BaseUrl.SearchUrl.replaceAll("\\\\", "/");
        geocodeUrl.append(url);
        // Adds the joining slash only when the base lacks a trailing one, so bases with and
        // without it give the same "base/search/v1/suggestion" shape.
        if (url.endsWith("/")) {
            geocodeUrl.append("search/v1/suggestion");
        } else {
            geocodeUrl.append("/search/v1/suggestion");
        }
        return geocodeUrl.toString();
    }

    //请求参数
    protected Map<String, Object> parseParams(InputtipsQuery inputtipsQuery) {
        Map<String, Object> mapParams = new HashMap<>();
        // keyword, cityLimit and extensions are always put, whatever their value; type, location
        // and city are added only when set.
        mapParams.put(ParamKeyName.KEYWORDS.getName(), inputtipsQuery.keyword);
        if (!TextUtils.isEmpty(inputtipsQuery.type)) {
            // "\\|" escapes the pipe so it is matched literally; a type list "a|b|c" is sent as
            // "a,b,c".
            String type = inputtipsQuery.type.replaceAll("\\|", ",");
            mapParams.put(ParamKeyName.TYPE.getName(), type);
        }
        if ((inputtipsQuery.location != null)) {
            // Sent as "longitude,latitude": longitude 116.4 and latitude 39.9 give "116.4,39.9",
            // the same order parseResponse assumes when reading locations back.
            String location = inputtipsQuery.location.getLongitude() + "," + inputtipsQuery.location.getLatitude();
            mapParams.put(ParamKeyName.LOCATION.getName(), location);
        }
        if (!TextUtils.isEmpty(inputtipsQuery.city)) {
            mapParams.put(ParamKeyName.CITY.getName(), inputtipsQuery.city);
        }
        mapParams.put(ParamKeyName.CITYLIMIT.getName(), inputtipsQuery.cityLimit);
        mapParams.put(ParamKeyName.EXTENSIONS.getName(), inputtipsQuery.extensions);
        return mapParams;
    }

    //解析返回结果，返回错误码
    protected int parseResponse(String reponse, InputtipsQuery inputtipsQuery) {
        //无响应或无法解析时的错误码
        int errorCode = 2;
        // TextUtils.isEmpty is true for null as well as "", so a failed fetch also ends here.
        if (TextUtils.isEmpty(reponse)) {
            return errorCode;
        }
        JSONObject jb = JsonUtil.getJSONObject(reponse);
        if (jb == null) {
            return errorCode;
        }
        int status = JsonUtil.getInt(jb, ResponseKeyName.STATUS.getName());
        // Service status to error code: 0 gives 0 and parses the suggestions; 401 gives 20; 403,
        // 500, 502, 503 and 504 give 24 and start the offline search; 10101 gives 23; 10102 gives
        // 7; 10508 gives 22; 20302 gives 25; anything else gives 21.
        switch (status) {
            case 0:
                errorCode = 0;
                JSONArray jsonArray = JsonUtil.getJSONArray(jb, ResponseKeyName.SUGGESTION.getName());
                // A success without a suggestion array still returns 0 with an empty tips list.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = null;
                        // An element that is not a JSON object is skipped: the exception is
                        // dropped and jsonObject stays null.
                        try {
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
                            String type = JsonUtil.getString(jsonObject, ResponseKeyName.TYPE.getName());
                            String typecode = JsonUtil.getString(jsonObject, ResponseKeyName.TYPECODE.getName());
                            String location = JsonUtil.getString(jsonObject, ResponseKeyName.LOCATION.getName());
                            String adcode = JsonUtil.getString(jsonObject, ResponseKeyName.ADCODE.getName());
                            // location is read as "longitude,latitude". For "116.4,39.9",
                            // latlonarr[1] (39.9) is passed first and latlonarr[0] (116.4) second.
                            // When location is empty, tip.point is left unset.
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
                            tip.type = type;
                            tip.typeCode = typecode;
                            tip.adcode = adcode;
                            //添加道路数据
                            if (inputtipsQuery.extensions.equals("all")) {
                                String roads = JsonUtil.getString(jsonObject, ResponseKeyName.ROAD.getName());
                                List<Road> roadList = new ArrayList<>();
                                if (!TextUtils.isEmpty(roads)) {
                                    // Roads are separated by "|", points by ";" and coordinates by
                                    // ",". "1,2;3,4|5,6" gives two roads, the first with two
                                    // points and the second with one, each point read second field
                                    // first as above.
                                    String[] roadsArr = roads.split("\\|");
                                    for (String road : roadsArr) {
                                        Road newRoad = new Road();
                                        String[] coords = road.split(";");
                                        List<LatLonPoint> pointList = new ArrayList<>();
                                        for (String coord : coords) {
                                            String[] arr = coord.split(",");
                                            LatLonPoint point = new LatLonPoint(Double.parseDouble(arr[1]),
                                                    Double.parseDouble(arr[0]));
                                            pointList.add(point);
                                        }
                                        newRoad.points = pointList;
                                        roadList.add(newRoad);
                                    }
                                    // Assigned only when the road string is non-empty; otherwise
                                    // tip.roads keeps whatever Tip starts with.
                                    tip.roads = roadList;
                                }
                            }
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
                // This runs on the worker thread, because parseResponse is called from
                // doInBackground. inputtips must already be set, or this call fails.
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
            case 20302:
                errorCode = 25;
                break;
            default:
                // Any status not listed above, success or known error, ends up as 21.
                errorCode = 21;
                break;
        }
        return errorCode;
    }

    //获取InputtipsListener 接口实例。
    protected Inputtips.InputtipsListener getInputtipsListener() {
        return inputtipsListener;
    }

    //设置InputtipsListener 接口实例。
    protected void setInputtipsListener(Inputtips.InputtipsListener inputtipsListener) {
        this.inputtipsListener = inputtipsListener;
    }

    protected Inputtips getInputtips() {
        return inputtips;
    }

    protected void setInputtips(Inputtips inputtips) {
        // Needed before execute whenever the service may answer 403, 500, 502, 503 or 504.
        this.inputtips = inputtips;
    }


}
