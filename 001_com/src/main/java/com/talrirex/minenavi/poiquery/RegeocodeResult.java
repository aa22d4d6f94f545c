package com.talrirex.minenavi.poiquery;

import java.util.List;

/**
 * Represents the reverse geocode search result.
 */
public class RegeocodeResult {

    /**
     * Creates new RegeocodeResult. The query and list are stored as given.
     */
    public RegeocodeResult(RegeocodeQuery query, List<RegeocodeAddress> regeocodeAddressList) {
        regeocodeQuery = query;
        this.regeocodeAddressList = regeocodeAddressList;
    }

    /**
     * Returns the query of this result.
     */
    public RegeocodeQuery getRegeocodeQuery() {
        return regeocodeQuery;
    }

    /**
     * Returns the addresses found; null when the response had none.
     */
    public List<RegeocodeAddress> getRegeocodeAddressList() {
        // Callers must check for null before iterating.
        return regeocodeAddressList;
    }

    /**
     * Protected, so a subclass in the package can set both fields.
     */
    protected RegeocodeQuery regeocodeQuery;

    protected List<RegeocodeAddress> regeocodeAddressList;
}
