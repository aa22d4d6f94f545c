/*
 * Null-tolerant readers for org.json values. Each one wraps the throwing getter in a catch-all and
 * returns a fallback instead: null for objects and arrays, 0 or a caller default for numbers, and
 * an empty string for text. The catch also absorbs a null jsonObject, missing keys and type
 * mismatches.
 */
package com.talrirex.minenavi.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

    public static JSONObject getJSONObject(JSONObject jsonObject, String key) {

        JSONObject res = null;
        try {
            res = jsonObject.getJSONObject(key);
        } catch (Exception e) {

        }

        return res;
    }

    public static JSONObject getJSONObject(String jsonStr) {

        JSONObject res = null;
        try {
            // Unparsable text yields null instead of an exception.
            res = new JSONObject(jsonStr);
        } catch (Exception e) {

        }

        return res;
    }

    public static JSONArray getJSONArray(JSONObject jsonObject, String key) {

        JSONArray res = null;
        try {
            res = jsonObject.getJSONArray(key);
        } catch (Exception e) {

        }

        return res;
    }

    public static int getInt(JSONObject jsonObject, String key) {

        int res = 0;
        try {
            res = jsonObject.getInt(key);
        } catch (Exception e) {

        }

        return res;
    }

    /**
     * Unlike the two-argument form, a missing or non-numeric key yields the caller's value instead
     * of 0.
     */
    public static int getInt(JSONObject jsonObject, String key, int value) {

        int res = value;
        try {
            res = jsonObject.getInt(key);
        } catch (Exception e) {

        }

        return res;
    }

    public static double getDouble(JSONObject jsonObject, String key) {

        double res = 0;
        try {
            res = jsonObject.getDouble(key);
        } catch (Exception e) {

        }

        return res;
    }

    public static String getString(JSONObject jsonObject, String key) {

        String res = "";
        try {
            res = jsonObject.getString(key);
        } catch (Exception e) {

        }

        // A JSON null read as a string comes back as the text "null", which is mapped to an empty
        // string just like a missing key.
        if (!TextUtils.isEmpty(res) && res.equals("null")) {
            res = "";
        }

        return res;
    }
}
