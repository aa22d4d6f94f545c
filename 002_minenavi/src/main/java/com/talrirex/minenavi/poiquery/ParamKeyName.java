/*
 * Maps each search parameter to the lowercase key string returned by getName, for example
 * PAGE_SIZE to "page_size", so request-building code looks keys up by constant and every spelling
 * lives in one place.
 */
package com.talrirex.minenavi.poiquery;

enum ParamKeyName {
    KEYWORDS("keywords"),
    TYPE("type"),
    TYPES("types"),
    TYPELIMIT("typelimit"),
    CHILDREN("children"),
    EXTENSIONS("extensions"),
    SHOW_FIELDS("show_fields"),
    LOCATION("location"),
    RADIUS("radius"),
    ORDERBY("orderby"),
    SORTRULE("sortrule"),
    PAGE_IDX("page_idx"),
    PAGE_NUM("page_num"),
    PAGE_SIZE("page_size"),
    NEED_CITY_ANALYZE("need_city_analyze"),
    ADDRESS_TYPE("address_type"),
    CENTER("center"),
    POLYGON("polygon"),
    RANGE("range"),
    CITY("city"),
    REGION("region"),
    CITYLIMIT("citylimit"),
    SUBDISTRICT("subdistrict"),
    COORDTYPE("coordtype"),
    LINE("line"),
    NID("nid"),
    BRANDS("brands");


    /**
     * Each constant's constructor assigns this, so the null initializer never remains once a
     * constant exists.
     */
    private String name = null;

    ParamKeyName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }


}
