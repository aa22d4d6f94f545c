package com.talrirex.minenavi.poiquery;

import java.util.ArrayList;

/**
 * Result of a district search, filled by the search task.
 */
public class DistrictResult {
    protected DistrictSearchQuery mQuery;
    /**
     * Stays null when the response has no district list.
     */
    protected ArrayList<DistrictItem> mDistricts;
    /**
     * Outcome of the search; code 0 is success. Stays null when no response could be read.
     */
    protected MineNaviException mMineNaviException;

    public DistrictSearchQuery getQuery() {
        return mQuery;
    }

    public ArrayList<DistrictItem> getDistricts() {
        return mDistricts;
    }

    /**
     * Null means no response was read, so check for null before reading the code.
     */
    public MineNaviException getMineNaviException() {
        return mMineNaviException;
    }
}
