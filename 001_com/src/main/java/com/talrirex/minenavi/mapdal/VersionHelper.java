/*
 * Keeps the approval details shown for the map data, a version code, a censorship number and an
 * ISBN, starting from built-in defaults. getVersion starts a background thread that builds a
 * version key from the installed base data. The thread then fetches a version list from the
 * approval URL with the API key appended and, if one entry matches the key, replaces all three
 * values. The getters can be called at any time, so they return the defaults until the thread has
 * finished and found a match.
 */
package com.talrirex.minenavi.mapdal;

import android.text.TextUtils;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.util.OkHttp3Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionHelper {
    static VersionHelper g_instance;

    /**
     * Creates the single instance on the first call, without locking.
     */
    public static VersionHelper getInstance() {
        if (g_instance == null)
            g_instance = new VersionHelper();
        return g_instance;
    }

    public class SVersion {
        public String version;
        public String censorshipNo;
        public String ISBN;
    }
    static final String path = SDKInitializer.getPlanApprovalUrl();
    static final String jsonData = "userdata/version.dat";

    private SVersion[] dataInMem;
    private String mCensorshipNo = "GS（2024）5213号";
    private String mVersionCode = "NavInfo.2024.06";
    private String mISBN = "978-7-89528-413-2";

    private class getVersionThread extends Thread {
        public void run() {
            NaviDataMetadata naviDataMetadata = MineNavi.getNaviDataMetadata("cn/base.dat");
            // Nothing is fetched unless metadata for the base data file exists and reports the
            // file as present.
            if (naviDataMetadata == null || !naviDataMetadata.fileExist) return;
            String versionCode = getVersionCode(naviDataMetadata);
            StringBuilder urlBuilder = new StringBuilder();
            // Backslashes become forward slashes, and a slash is added before the API key only if
            // the path lacks one: both a\\b and a/b/ yield a/b/ followed by the key.
            String url = path.replaceAll("\\\\", "/");
            urlBuilder.append(url);
            if(url.endsWith("/")){
                urlBuilder.append(SDKInitializer.getApiKey());
            }else {
                urlBuilder.append("/" + SDKInitializer.getApiKey());
            }
            String responseStr = OkHttp3Utils.getOkHttpString(urlBuilder.toString());
            SVersion sVersion = null;
            if (!TextUtils.isEmpty(responseStr)) {
                sVersion = getSVersion(versionCode, responseStr);
            }
            // The three values are replaced together, so after a match they all come from the same
            // entry.
            if (sVersion != null) {
                mCensorshipNo = sVersion.censorshipNo;
                mVersionCode = sVersion.version;
                mISBN = sVersion.ISBN;
            }
            if (!TextUtils.isEmpty(responseStr)){
                save2Local(responseStr);
            }
        }
    }

    public void getVersion() {
        new getVersionThread().start();
    }

    private SVersion getSVersion(String dataV, String jsonObj) {
        try {
            JSONObject json = new JSONObject(jsonObj);
            JSONArray jsonArray = json.getJSONArray("versions");
            // An empty array leaves dataInMem as it was, so entries from an earlier parse, if any,
            // are still matched below.
            if (jsonArray.length()>0) {
                dataInMem = new SVersion[jsonArray.length()];
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                SVersion entry = new SVersion();
                entry.version = item.getString("dataVersion");
                // A missing key throws JSONException, which ends the parse and leaves the
                // remaining slots null; the matching loop skips those slots.
                entry.censorshipNo = item.getString("censirshipNo");
                entry.ISBN = item.getString("isbn");
                dataInMem[i] = entry;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (dataInMem == null) return null;
        String[] dataVSplit = dataV.split("\\.");
        for (int i = 0; i < dataInMem.length; i++) {
            if (dataInMem[i] == null) continue;
            String[] dataInMemSplit = dataInMem[i].version.split("\\.");
            // The vendor part is compared as text and the other two parts as integers, so leading
            // zeros do not matter: key X.7.03 matches entry X.7.3. Both strings need at least
            // three dot-separated parts, and the last two must be numeric.
            if (dataVSplit[0].equals(dataInMemSplit[0])
                    && Integer.valueOf(dataVSplit[1]).equals(Integer.valueOf(dataInMemSplit[1]))
                    && Integer.valueOf(dataVSplit[2]).equals(Integer.valueOf(dataInMemSplit[2]))) {
                return dataInMem[i];
            }
        }
        return null;
    }

    private void readLocal() {
    }

    private void save2Local(String res) {
    }

    private String getVersionCode(NaviDataMetadata naviDataMetadata) {
        if (naviDataMetadata.dataVersions.length > 0) {
            // Builds vendor.year.MM from the first dataVersions entry only, padding the month to
            // two digits, so month 6 gives 06; returns an empty string when there are no entries.
            String formattedMonth = String.format("%02d", naviDataMetadata.dataVersions[0].month);
            return naviDataMetadata.dataVersions[0].vendorName + "."
                    + naviDataMetadata.dataVersions[0].year + "."
                    + formattedMonth;
        }
        return "";
    }

    public String getCensorshipNo() {
        return mCensorshipNo;
    }
    public String getVersionCode() {
        return mVersionCode;
    }

    public String getISBN() { return mISBN ; }
}
