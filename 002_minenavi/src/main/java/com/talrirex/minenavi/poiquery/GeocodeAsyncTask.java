/*
 * Runs a forward geocoding lookup off the main thread. doInBackground builds request parameters
 * from the first GeocodeQuery and fetches a JSON reply from the geocoding path under
 * BaseUrl.SearchUrl. It turns each entry of the reply's pois array into a GeocodeAddress and
 * stores the list in geoCodeResult. onPostExecute then passes that result and the status code to
 * the listener, so setOnGeocodeSearchListener must be called before execute.
 */
package com.talrirex.minenavi.poiquery;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.minenavi.util.OkHttp3Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GeocodeAsyncTask extends
        AsyncTask<GeocodeQuery, Void, Integer> {

    private GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener;
    private GeocodeResult geoCodeResult;

    @Override
    protected Integer doInBackground(GeocodeQuery... params) {
        // The code stays 2 when the reply is empty or statusCode is 5. It becomes 0 only after
        // every entry of pois is parsed, and 21 for any other statusCode or a JSONException.
        int errorCode = 2;
        // Only the first query is used; any further arguments to execute are ignored.
        GeocodeQuery query = params[0];
        Map<String, Object> map = new HashMap<>();
        map.put("keywords", query.locationName);
        // An empty or null city leaves the city parameter out of the request entirely.
        if (!TextUtils.isEmpty(query.city)) {
            map.put("city", query.city);
        }
        // Only page 1 is requested, with a page size of 10, so later pages are never fetched.
        map.put("page_num", 1);
        map.put("page_size", 10);
        map.put("search_type", "for_poi");
        StringBuilder sb = new StringBuilder();
        // replaceAll takes a regex, so the four-backslash literal matches one backslash, and each
        // one becomes a forward slash before the path is appended.
        String url = BaseUrl.SearchUrl.replaceAll("\\\\", "/");

        sb.append(url);
        // Choosing the path with or without its leading slash avoids a doubled slash at the join.
        // A base ending in a slash and one without both give the same base followed by
        // geo/v1/geocoding.
        if (url.endsWith("/")) {
            sb.append("geo/v1/geocoding");
        } else {
            sb.append("/geo/v1/geocoding");
        }
        String json = OkHttp3Utils.getOkHttpString(sb.toString(), map);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject content = new JSONObject(json);
                switch (content.getInt("statusCode")) {
                    // success
                    case 1:
                        JSONArray locationArray = content.getJSONArray("pois");

                        List<GeocodeAddress> geocodeAddressList = new ArrayList<>();
                        for (int j = 0; j < locationArray.length(); j++) {
                            // Each element is parsed again from its string form. A missing key
                            // makes get throw JSONException, which turns the whole reply into code
                            // 21 and drops the entries already parsed.
                            JSONObject p = new JSONObject(locationArray.get(j).toString());
                            // 获取详细地址地址
                            String address = p.get("address").toString();
                            // 获取地址坐标
                            String location = p.get("location").toString();
                            // 获取省
                            String province = p.get("province").toString();
                            // 获取市
                            String city = p.get("city").toString();
                            // 获取区
                            String district = p.get("district").toString();
                            // 获取区域编码
                            String adcode = p.get("adcode").toString();
                            // 获取通俗地址
                            String name = p.get("name").toString();
                            // location 格式为 "经度,纬度"
                            String[] location2 = location.split(",");
                            GeocodeAddress geocodeAddress = new GeocodeAddress();
                            geocodeAddress.country = "中国";
                            geocodeAddress.province = province;
                            geocodeAddress.city = city;
                            geocodeAddress.district = district;
                            // Per the format comment, location is "longitude,latitude", so the
                            // second part is passed first: "116.4,39.9" gives the arguments 39.9
                            // and then 116.4.
                            geocodeAddress.location = new LatLonPoint(Double.parseDouble(location2[1]), Double.parseDouble(location2[0]));

                            // When province and city are the same string, as when both are 北京市,
                            // the name is written once instead of twice.
                            if (!province.equals(city)) {
                                geocodeAddress.formatAddress = province + city + district + address;
                            } else {
                                geocodeAddress.formatAddress = city + district + address;
                            }

                            geocodeAddress.building = name;
                            geocodeAddress.adcode = adcode;
                            geocodeAddressList.add(geocodeAddress);
                        }
                        // This is the only place geoCodeResult is set, so on every other path the
                        // listener receives null unless setGeoCodeResult was called.
                        geoCodeResult = new GeocodeResult(query, geocodeAddressList);
                        errorCode = 0;
                        break;
                    case 5:
                        break;
                    default:
                        errorCode = 21;
                        break;
                }
            } catch (JSONException e) {
                errorCode = 21;
            }
        }
        return errorCode;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void onPostExecute(Integer errorCode) {
        super.onPostExecute(errorCode);
        // AsyncTask runs this on the main thread after doInBackground returns, and it hands over
        // the stored result together with the code.
        onGeocodeSearchListener.onGeocodeSearched(geoCodeResult, errorCode);
    }

    public GeocodeSearch.OnGeocodeSearchListener getOnGeocodeSearchListener() {
        return onGeocodeSearchListener;
    }

    public void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener) {
        this.onGeocodeSearchListener = onGeocodeSearchListener;
    }

    public GeocodeResult getGeoCodeResult() {
        return geoCodeResult;
    }

    public void setGeoCodeResult(GeocodeResult geoCodeResult) {
        this.geoCodeResult = geoCodeResult;
    }
}
