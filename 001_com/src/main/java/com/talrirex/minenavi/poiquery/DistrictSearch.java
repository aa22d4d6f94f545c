package com.talrirex.minenavi.poiquery;

import android.content.Context;

import com.talrirex.minenavi.SDKInitializer;

/**
 * Searches administrative districts online and hands the {@link DistrictResult} to the
 * listener on the main thread.
 */
public class DistrictSearch {

    private Context mContext;
    private DistrictSearchQuery mQuery;
    private OnDistrictSearchListener mOnDistrictSearchListener;

    public DistrictSearch(Context context) {
        mContext = context;
    }

    public DistrictSearchQuery getQuery() {
        return mQuery;
    }

    public void setQuery(DistrictSearchQuery query) {
        mQuery = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        mOnDistrictSearchListener = listener;
    }

    /**
     * Starts the search with the current query. The "v2" URL type picks the v2 task. Without a
     * query the task reports a missing-argument error.
     */
    public void searchDistrictAsyn() {
        // With no query the task gets an empty array rather than null and reports the missing
        // argument itself.
        DistrictSearchQuery[] queries = mQuery != null
                ? new DistrictSearchQuery[]{mQuery} : new DistrictSearchQuery[0];
        // The URL type is read at each call, so a change affects only later searches. Each call
        // builds a new task, since an AsyncTask runs only once.
        if (SDKInitializer.getSearchUrlType().getType().equals("v2")) {
            DistrictV2AsyncTask districtV2AsyncTask = new DistrictV2AsyncTask();
            // The listener is handed over at start; setting another one later does not reach a
            // search already running.
            districtV2AsyncTask.setOnDistrictSearchListener(mOnDistrictSearchListener);
            districtV2AsyncTask.execute(queries);
        } else {
            DistrictAsyncTask districtAsyncTask = new DistrictAsyncTask();
            districtAsyncTask.setOnDistrictSearchListener(mOnDistrictSearchListener);
            districtAsyncTask.execute(queries);
        }
    }

    /**
     * Receives the result of a district search.
     */
    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }
}
