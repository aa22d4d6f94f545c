package com.talrirex.minenavi.poiquery;

/**
 * Query of {@link DistrictSearch}.
 */
public class DistrictSearchQuery {
    /**
     * Name or adcode of the district; sent only when not empty.
     */
    public String mKeywords;
    /**
     * Number of sub-district levels to return.
     */
    public int mSubDistrict;
    /**
     * Whether the boundary of each district is returned.
     */
    public boolean mIsBoundary;

    /**
     * Values are stored as given. A null or empty keyword means no keyword is sent.
     */
    public DistrictSearchQuery(String keywords, int subDistrict, boolean isBoundary) {
        this.mKeywords = keywords;
        this.mSubDistrict = subDistrict;
        this.mIsBoundary = isBoundary;
    }
}
