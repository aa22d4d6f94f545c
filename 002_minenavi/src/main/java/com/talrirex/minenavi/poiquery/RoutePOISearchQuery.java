package com.talrirex.minenavi.poiquery;

import androidx.annotation.IntRange;

import com.talrirex.minenavi.navi.RouteBase;

/*!
 * 沿途周边搜索请求类。
 */
public class RoutePOISearchQuery implements Cloneable {

    protected LatLonPoint location;
    protected RouteBase routeBase;
    protected String keyword;
    /**
     * "|" separates multiple types. The offline search converts them to ";".
     */
    protected String type;
    protected String brands = "";
    protected int pageSize = 10;
    protected int pageNum = 0;
    protected String extensions = "base";
    /**
     * The search width in meters along the route. It defaults to 1000 when a constructor does not
     * take a range.
     */
    protected int range = 1000;

    /*!
     * 搜索结果排序模式
     */
    protected SortType sortType = SortType.SORT_TYPE_RECOMMEND;

    /*!
     * 构造函数。
     * 
     * @param routeBase - 路线。
     * @param type -  POI类型。
     */
    public RoutePOISearchQuery(RouteBase routeBase, String type) {
        this.routeBase = routeBase;
        this.type = type;
    }

    /*!
     * 构造函数
     * 
     * @param routeBase - 路线
     * @param type - POI类型
     * @param range - 搜索半径（米）
     */
    public RoutePOISearchQuery(RouteBase routeBase, String type, int range) {
        this.routeBase = routeBase;
        this.type = type;
        this.range = range;
    }

    /*!
     * 构造函数
     * 
     * @param routeBase - 路线
     * @param keyword - 关键字，即用户输入的关键字
     * @param type - POI类型
     * @param range - 搜索半径（米）
     */
    public RoutePOISearchQuery(RouteBase routeBase, String keyword, String type, int range) {
        this.routeBase = routeBase;
        this.keyword = keyword;
        this.type = type;
        this.range = range;
    }

    /*!
     * 构造函数
     * 
     * @param location - 当前位置
     * @param routeBase - 路线
     * @param type - POI类型
     * @param range - 搜索半径（米）
     */
    public RoutePOISearchQuery(LatLonPoint location, RouteBase routeBase, String type, int range) {
        this.location = location;
        this.routeBase = routeBase;
        this.type = type;
        this.range = range;
    }

    /*!
     * 构造函数
     * 
     * @param location - 当前位置
     * @param routeBase - 路线
     * @param keyword 关键字，即用户输入的关键字
     * @param type POI类型
     * @param range - 搜索半径（米）
     */
    public RoutePOISearchQuery(LatLonPoint location, RouteBase routeBase, String keyword, String type, int range) {
        this.location = location;
        this.routeBase = routeBase;
        this.keyword = keyword;
        this.type = type;
        this.range = range;
    }

    public String getBrands() {
        return brands;
    }

    public void setBrands(String brands) {
        this.brands = brands;
    }

    /*!
     * 返回路线。
     * 
     * @return {@link RouteBase}
     */
    public RouteBase getRouteBase() {
        return routeBase;
    }

    /*!
     * 返回查询关键字。
     * 
     * @return 查询关键字，{@link String}
     */
    public String getKeyword() {
        return keyword;
    }

    /*!
     * 返回查询POI类型。
     * 
     * @return POI类型
     */
    public String getType() {
        return type;
    }

    /*!
     * 获取搜索半径
     * 
     * @return 搜索半径，int
     */
    public int getRange() {
        return range;
    }

    public LatLonPoint getLocation() {
        return location;
    }

    /*!
     * 获取搜索结果排序类型
     * 
     * @return 搜索结果排序类型
     */
    public SortType getSortType() {
        return sortType;
    }

    /*!
     * 设置搜索结果排序类型
     * 
     * @param sortType - 搜索结果排序类型
     */
    public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }

    /*!
     * 获取返回POI结果的数量，最大数量20
     * 
     * @return POI结果的数量
     */
    public int getPageSize() {
        return pageSize;
    }

    /*!
     * 设置返回POI结果的数量，最大20
     * 
     * @param pageSize - POI结果的数量
     */
    public void setPageSize(@IntRange(from = 1,to = 20)int pageSize) {
        this.pageSize = pageSize;
    }

    /*!
     * 获取返回第几页数据
     * 
     * @return 页数
     */
    public int getPageNum() {
        return pageNum;
    }

    /*!
     * 设置返回第几页数据
     * 
     * @param pageNum - 页数
     */
    public void setPageNum(@IntRange(from = 0,to = 19)int pageNum) {
        this.pageNum = pageNum;
    }

    /*!
     * 获取所请求信息是否包含POI信息列表，默认为 "base"
     * 
     * @return "all"：包含POI信息列表，"base"：不包含POI信息列表
     */
    @Deprecated
    public String getExtensions() {
        return extensions;
    }

    /*!
     * 设置所请求信息是否包含POI信息列表
     * 
     * @param extensions - {@link RoutePOISearchQuery#getExtensions()}
     */
    @Deprecated
    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }
}
