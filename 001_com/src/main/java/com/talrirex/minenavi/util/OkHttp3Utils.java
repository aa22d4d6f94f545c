package com.talrirex.minenavi.util;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking HTTP requests of the Java side, sent through one shared OkHttp client. Call from a
 * worker thread. Every method returns the response body as text, whatever the HTTP status, and
 * null when no response came.
 */
public class OkHttp3Utils {

    private static final String TAG = "[OkHttp3Utils]";

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * One client for all requests, so they share its connection pool and dispatcher.
     */
    private static final OkHttpClient mClient = new OkHttpClient();

    /**
     * Headers sent with every request; a key added again replaces its value.
     */
    private static final Map<String, String> mGlobalHeaders = new ConcurrentHashMap<>();

    /**
     * Adds a header to every later request.
     */
    public static void addGlobalHttpHeader(String key, String value) {
        // ConcurrentHashMap, so headers may be added while another thread builds a request. A null
        // key or value throws NullPointerException.
        mGlobalHeaders.put(key, value);
    }

    /**
     * GET of a URL that already carries its query.
     */
    public static String getOkHttpString(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        return execute(newBuilder(httpUrl).get().build());
    }

    /**
     * GET with the parameters appended to the URL's query, URL-encoded. Values are sent as
     * String.valueOf(value); null values are left out.
     */
    public static String getOkHttpString(String url, Map<String, Object> params) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    // Parameters follow the map's iteration order. A null key is not skipped here.
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return execute(newBuilder(urlBuilder.build()).get().build());
    }

    /**
     * POST of a JSON text as application/json.
     */
    public static String getOkHttpString(String url, String jsonBody) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        // The text is encoded in the charset of the media type, here UTF-8.
        RequestBody body = RequestBody.create(jsonBody, JSON);
        return execute(newBuilder(httpUrl).post(body).build());
    }

    private static Request.Builder newBuilder(HttpUrl url) {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : mGlobalHeaders.entrySet()) {
            // header() replaces any earlier value of that name, so each global header is sent
            // exactly once.
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }

    private static String execute(Request request) {
        // The response is closed on every path, which releases its connection. body.string() reads
        // the whole body before that.
        try (Response response = mClient.newCall(request).execute()) {
            ResponseBody body = response.body();
            return body != null ? body.string() : null;
        } catch (IOException | RuntimeException e) {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[execute] -> " + request.url() + " failed: " + e.getMessage());
            }
            return null;
        }
    }
}
