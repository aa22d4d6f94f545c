/*
 * Sort rules for POI results, each carrying its request text; RouteV2AsyncTask sends only
 * SORT_TYPE_HIT's "hit".
 */
package com.talrirex.minenavi.poiquery;

public enum SortType {
    /**
     * 按照推荐度降序排列，即最符合用户输入意图的在最前
     */
    SORT_TYPE_RECOMMEND("weight"),
    /**
     * 按离中心点距离排序。
     */
    SORT_TYPE_DISTANCE("distance"),
    /**
     * 按照热度
     */
    SORT_TYPE_HIT("hit");

    private String type = null;

    SortType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
