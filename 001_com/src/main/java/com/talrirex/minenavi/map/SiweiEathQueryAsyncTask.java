package com.talrirex.minenavi.map;

import android.os.AsyncTask;

import com.talrirex.minenavi.mapdal.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one imagery query (SiweiEathQuery: image type, time window, projection and viewport
 * polygon) off the main thread and hands the found items, with a result code, to the listener on
 * the main thread. 0 means success.
 * <p>
 * The SDK has no address of the imagery service (BaseUrl holds none, and nothing else names one),
 * so no request can be sent: every query ends with {@link #ERROR_NO_SERVICE} and an empty list.
 * MineMap then keeps its current items.
 * </p>
 */
class SiweiEathQueryAsyncTask extends AsyncTask<SiweiEathQuery, Void, Integer> {
    private static final String TAG = "[SiweiEathQueryAsyncTask]";

    /** Result code: there is no imagery service to ask. */
    private static final int ERROR_NO_SERVICE = 1;

    private OnSiweiEathQueryListener mListener;
    /**
     * An AsyncTask can be executed only once, so each query needs a new task; this list stays
     * empty.
     */
    private final List<SiweiEathItem> mItems = new ArrayList<SiweiEathItem>();

    public void setOnSiweiEathQueryListener(OnSiweiEathQueryListener listener) {
        mListener = listener;
    }

    @Override
    protected Integer doInBackground(SiweiEathQuery... queries) {
        // execute must be given at least one query; only the first is read, and with none
        // queries[0] throws.
        Logger.w(TAG, "[doInBackground] no imagery service is configured, image type "
                + queries[0].getImageType() + " not queried");
        return ERROR_NO_SERVICE;
    }

    @Override
    protected void onPostExecute(Integer errCode) {
        super.onPostExecute(errCode);
        // Runs on the main thread. The listener must be set before execute, or this call throws
        // NullPointerException.
        mListener.onSiweiEathQueryed(mItems, errCode);
    }
}
