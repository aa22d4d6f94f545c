/*
 * Sends a live-weather request on a background thread and reports the outcome to one listener. The
 * JSON body holds inGb and a one-element location array. When the response code is 1000, the
 * weatherCode is read from the first data entry. doInBackground returns the service code, or 0
 * when there is no usable response, and onPostExecute uses that code to choose success or failure.
 * realWeatherInfo is written in the background and read later in onPostExecute.
 */
package com.talrirex.minenavi.weather;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.util.JsonUtil;
import com.talrirex.minenavi.util.OkHttp3Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealWeatherAsyncTask extends AsyncTask<RealWeatherQuery, Void, Integer> {

    /**
     * This must be set before execute, because onPostExecute reads it; when it is null, the
     * outcome is dropped.
     */
    RealWeatherListener realWeatherListener;
    RealWeatherInfo realWeatherInfo;
    @Override

    protected Integer doInBackground(RealWeatherQuery... realWeatherQueries) {
        //初始化状态码
        int code=0;
        // Only the first query is used, and an empty varargs array throws.
        RealWeatherQuery weatherQuery = realWeatherQueries[0];
        // Because this object is created before the request, a success callback always receives a
        // non-null object, whose weather code stays at its default when code is 1000 but the data
        // entry could not be parsed.
        realWeatherInfo = new RealWeatherInfo();

        String content = "";
        try {
            JSONObject contentJson = new JSONObject();
            contentJson.put("inGb", weatherQuery.getInGb()); //国标

            JSONArray locationArray = new JSONArray();
            JSONObject locationObj = new JSONObject();
            // A query without a LatLng throws NullPointerException on the next lines, which the
            // JSONException handler does not catch.
            LatLng latLng = weatherQuery.getLatLng();
            double lon = latLng.longitude;
            double lat = latLng.latitude;
            locationObj.put("longitude", lon);
            locationObj.put("latitude", lat);
            // For WGS84 at 116.39, 39.90, the body becomes
            // {"inGb":1,"location":[{"longitude":116.39,"latitude":39.9}]}.
            locationArray.put(locationObj);

            contentJson.put("location", locationArray);
            content = contentJson.toString();

        } catch (JSONException e) {
            // JSONObject.put throws for a NaN or infinite double, so a bad coordinate ends the
            // task with an unchecked exception.
            throw new RuntimeException(e);
        }
        // The bizcode header is registered through the shared HTTP helper before each post.
        OkHttp3Utils.addGlobalHttpHeader("bizcode", "BIZCODE_PLACEHOLDER");
        String result = OkHttp3Utils.getOkHttpString(BaseUrl.RealWeatherUrl, content);
        // A null or empty response leaves code at 0, which is reported as a failure with 0.
        if (!TextUtils.isEmpty(result)) {
            JSONObject resultJson = JsonUtil.getJSONObject(result);

            if (resultJson != null) {
                code=JsonUtil.getInt(resultJson,"code");
                // Only 1000 counts as success; any other value is passed on unchanged as the
                // failure code.
                if(code==1000){
                JSONArray data = JsonUtil.getJSONArray(resultJson, "data");
                    try {
                        JSONObject weatherObject = data.getJSONObject(0);
                        int weatherCode =weatherObject.getInt("weatherCode");
                        realWeatherInfo.setWeatherCode(weatherCode);

                    } catch (Exception e) {
                        //还需处理data为空的情况
                    }
                }
            }
        }
        return code;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Integer code) {
        super.onPostExecute(code);

        // This runs on the main thread, so listeners may touch the UI directly.
        if (code == 1000) {
            if (realWeatherListener != null) {
                realWeatherListener.onGetWeatherSuccess(realWeatherInfo);
            }
        } else {
            if (realWeatherListener != null) {
                realWeatherListener.onGetWeatherFailure(code);
            }
        }

    }

    public RealWeatherListener getRealWeatherListener() {
        return realWeatherListener;
    }

    public void setRealWeatherListener(RealWeatherListener realWeatherListener) {
        this.realWeatherListener = realWeatherListener;
    }


}
