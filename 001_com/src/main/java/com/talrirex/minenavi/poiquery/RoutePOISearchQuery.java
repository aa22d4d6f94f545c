/*
 * Holds the parameters of one along-route POI search, which RoutePOISearch reads when it builds a
 * request and sets up paging. Every constructor sets the route and type and leaves range at 1000
 * unless one is given; location, keyword and brands are optional extras set by other constructors
 * or setters. pageSize and pageNum are copied into the searcher whenever the query is passed to
 * it.
 */
package com.talrirex.minenavi.poiquery;

import androidx.annotation.IntRange;

import com.talrirex.minenavi.navi.RouteBase;

public class RoutePOISearchQuery implements Cloneable {
    /**
     * Sent as the car position when non-null; left out of the request otherwise.
     */
    protected LatLonPoint location;// 当前位置
    protected RouteBase routeBase;
    protected String keyword;
    /**
     * Pipe-separated list sent as the request keyword after each "|" becomes ";".
     */
    protected String type;// 查询类型
    /**
     * Sent as the search width of the request.
     */
    protected int range = 1000;// 查询范围
    protected SortType sortType = SortType.SORT_TYPE_RECOMMEND;// 排序类型
    /**
     * Copied into the searcher's page size; each page is a slice of this many POIs from the sorted
     * result.
     */
    protected int pageSize = 40; // 每页返回数量
    /**
     * Zero-based page reported first after a search; 0 by default.
     */
    protected int pageNum; // 页码
    protected String extensions = "base";
    /**
     * Pipe-separated brand list, sent as the "tag" parameter after each "|" becomes ";"; the empty
     * default sends nothing.
     */
    protected String brands = "";// 查询品牌
    protected int traveledDistance = 0;

    /**
     * 构造函数
     *
     * @param routeBase 路线
     * @param type      查询类型
     */
    public RoutePOISearchQuery(RouteBase routeBase, String type) {
        this.routeBase = routeBase;
        this.type = type;
        traveledDistance = 0;
    }

    /**
     * 构造函数
     *
     * @param routeBase 路线
     * @param type      查询类型
     * @param range     查询范围
     */
    public RoutePOISearchQuery(RouteBase routeBase, String type, int range) {
        this.routeBase = routeBase;
        this.type = type;
        this.range = range;
        traveledDistance = 0;
    }

    /**
     * 构造函数
     *
     * @param routeBase 路线
     * @param keyword   关键字
     * @param type      查询类型
     * @param range     查询范围
     */
    public RoutePOISearchQuery(RouteBase routeBase, String keyword, String type, int range) {
        this.routeBase = routeBase;
        this.keyword = keyword;
        this.type = type;
        this.range = range;
        traveledDistance = 0;
    }

    /**
     * 构造函数
     *
     * @param location  当前位置
     * @param routeBase 路线
     * @param type      查询类型
     * @param range     查询范围
     */
    public RoutePOISearchQuery(LatLonPoint location, RouteBase routeBase, String type, int range) {
        this.location = location;
        this.routeBase = routeBase;
        this.type = type;
        this.range = range;
        traveledDistance = 0;
    }

    /**
     * 构造函数
     *
     * @param location  当前位置
     * @param routeBase 路线
     * @param keyword   关键字
     * @param type      查询类型
     * @param range     查询范围
     */
    public RoutePOISearchQuery(LatLonPoint location, RouteBase routeBase, String keyword, String type, int range) {
        this.location = location;
        this.routeBase = routeBase;
        this.keyword = keyword;
        this.type = type;
        this.range = range;
        traveledDistance = 0;
    }

    public String getBrands() {
        return brands;
    }

    public void setBrands(String brands) {
        this.brands = brands;
    }

    public void setTraveledDistance(int traveledDistance) {
        this.traveledDistance = traveledDistance;
    }

    public RouteBase getRouteBase() {
        return routeBase;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getType() {
        return type;
    }

    public int getRange() {
        return range;
    }

    public LatLonPoint getLocation() {
        return location;
    }

    public SortType getSortType() {
        return sortType;
    }

    public void setSortType(SortType sort) {
        this.sortType = sort;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * IntRange only lets lint flag out-of-range values; the setter itself stores any int
     * unchecked.
     */
    public void setPageSize(@IntRange(from = 1, to = 20) int size) {
        this.pageSize = size;
    }

    public int getPageNum() {
        return pageNum;
    }

    /**
     * As with setPageSize, the range is only a lint hint; a page past the end of the result makes
     * the searcher report code 2.
     */
    public void setPageNum(@IntRange(from = 0, to = 19) int pageNum) {
        this.pageNum = pageNum;
    }

    @Deprecated
    public String getExtensions() {
        return extensions;
    }

    @Deprecated
    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }
}
