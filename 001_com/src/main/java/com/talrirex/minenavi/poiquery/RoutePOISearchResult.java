/*
 * Pairs one page of route POI items with the query that produced it; RoutePOISearch builds one per
 * reported page and hands it to the listener.
 */
package com.talrirex.minenavi.poiquery;

import java.util.ArrayList;

public class RoutePOISearchResult {

    protected RoutePOISearchQuery query;// 查询参数
    protected ArrayList<RoutePOIItem> routePOIItems; // 查询结果

    public RoutePOISearchResult(ArrayList<RoutePOIItem> routePOIItems, RoutePOISearchQuery query) {
        this.routePOIItems = routePOIItems;
        this.query = query;
    }

    /**
     * 获取检索返回结果列表
     */
    public ArrayList<RoutePOIItem> getRoutePois() {
        return routePOIItems;
    }

    /**
     * 把最新的检索数据补充到已有的检索结果后面
     *
     * @param routePOIItems 最新的POI数据
     */
    public void addRoutePois(ArrayList<RoutePOIItem> routePOIItems) {
        // Appends in place, so the list from getRoutePois grows too; a null argument throws
        // NullPointerException.
        this.routePOIItems.addAll(routePOIItems);
    }

    /**
     * 获取检索条件
     */
    public RoutePOISearchQuery getQuery() {
        return query;
    }
}
