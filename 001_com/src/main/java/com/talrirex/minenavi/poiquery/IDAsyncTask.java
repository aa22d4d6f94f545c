package com.talrirex.minenavi.poiquery;

/**
 * POI detail by id for the v1 search URL type. The v1 detail endpoint is not known, so this task
 * sends the same request as IDV2AsyncTask (search/v2/detail) and reports in the same way.
 */
class IDAsyncTask extends IDV2AsyncTask {
}
