package com.talrirex.minenavi.poiquery;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.BasePoiItem;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.PoiItem;
import com.talrirex.minenavi.mapdal.SubPoiItem;
import com.talrirex.minenavi.mapdal.WmrObject;
import com.talrirex.minenavi.mapdal.WorldManager;
import com.talrirex.minenavi.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * PoiSearch is responsible for POI search facilities.
 */
public class PoiSearch
{
    /**
     * 发起搜索事件.<br/>
     * query POI started.
     */
    protected class Event
    {
        /**
         * Event codes must match the values the native layer sends through Listener.onPoiSearch.
         */
        public static final int queryStarted = 1;

        /**
         * 取消搜索事件.<br/>
         * query POI cancelled.
         */
        public static final int queryCancelled = 2;

        /**
         * 完成搜索POI事件.<br/>
         * query POI finished.
         */
        public static final int queryFinished = 3;

        /**
         * 搜索POI失败事件.<br/>
         * query POI failed.
         */
        public static final int queryFailed = 4;

        /**
         * 加载POI分页事件.<br/>
         * load POI page finished.
         */
        public static final int pageLoaded = 5;

    }

    /**
     * 子结果等级.<br/>
     * child level.
     */
    protected class ChildLevel {
        public static final int none = 0;
        public static final int first = 1;
        public static final int second = 2;
    }

    /**
     * SearchServiceProvider 搜索服务式提供商.<br/>
     */
    protected static class SearchServiceProvider {

        /**
         * Provider ids passed as the provider argument of setUrlHost.
         */
        public static final int unknown = 0;
        public static final int minenavi = 1;
        public static final int search2015 = 2;
        public static final int nglp = 3;

    }

    /**
     * Query contains the condition to query an POI. The requested content
     * includes the keyword to search, the type of POI, the city that facility
     * occurs in.<br/>
     * 公共类.
     */
    public static class Query
            implements Cloneable {

        /**
         * POI检索关键字.<br/>
         * query content.
         */
        protected String query;

        /**
         * POI检索的标签(可为空).<br/>
         * category for POI search (nullable).
         */
        protected String ctgr;

        /**
         * 查询城市名称.<br/>
         * city name.
         */
        protected String city;

        /**
         * 查询城市名称.<br/>
         * city name.
         */
        protected String region;

        /**
         * 搜索类型.<br/>
         * search type.
         */
        protected int type;


        /**
         * 分页条数,默认为10条,分页条数修改需调用setPageSize.<br/>
         * page size in POI search. It's 10 as default. To change the size,
         * call setPageSize(int value).
         */
        protected int pageSize = 10;

        /**
         * 分页页码.<br/>
         * page number.
         */
        protected int pageNum = 0;

        /**
         * 中心点位置.<br/>
         * location of center.
         */
        protected LatLonPoint location;

        /**
         * sort的方式.<br/>
         * sort type.
         */
        protected SortType sortType = SortType.SORT_TYPE_RECOMMEND;

        /**
         * 是否在请求中要求仅返回同一城市信息，默认为false.<br/>
         * whether return POI results in a certain city,false as default.
         */
        protected boolean cityLimit = false;

        /**
         * 返回子POI列表，默认为false.<br/>
         * whether return children POI,false as default.
         */
        protected boolean isSubPois;

        /**
         * 返回数据扩展类型.<br/>
         * data extensions. It's base as default. You can set it
         * to be POI by calling the method setExtensions(String value) to get
         * detail information of POI.
         */
        protected String extensions = "base";

        /**
         * 构造函数.<br/>
         * constructor.
         *
         * @param queryString 检索POI的关键字.<br/>
         *                    keywork of POI search.
         * @param ctgr        POI检索的标签(可为空).<br/>
         *                    category for POI search (nullable).
         */
        public Query(String queryString, String ctgr)
        {
            // city and region stay null with this constructor. A keyword search then needs a
            // location, or it fails with code 7.
            this.query = queryString;
            this.ctgr = ctgr;
        }

        /**
         * Query类构造函数.(仅适用周边检索目的)<br/>
         * Query type constructor(aim to Around search only).
         *
         * @param queryString    query content
         * @param aroundCategory POI search category
         * @param point          location.
         */
        public Query(String queryString, String aroundCategory, LatLonPoint point)
        {
            // Intended for around searches, where the point is the search origin. For keyword
            // searches without a bound, this point alone satisfies the location-or-city rule.
            this.query = queryString;
            this.ctgr = aroundCategory;
            this.location = point;
        }

        /**
         * 构造函数.<br/>
         * constructor.
         *
         * @param queryString 检索POI的关键字.<br/>
         *                    keywork of POI search.
         * @param ctgr        POI检索的标签(可为空).<br/>
         *                    category for POI search (nullable).
         * @param region      查询POI的城市或行政编码.<br/>
         *                    the city or adcode of the object city.
         */
        public Query(String queryString, String ctgr, String region)
        {
            // The same value goes to city and to region. Searches read city, so it is what limits
            // results when cityLimit is on.
            this.query = queryString;
            this.ctgr = ctgr;
            this.city = region;
            this.region = region;
        }

        /**
         * 返回查询关键字.<br/>
         * return the query content.
         *
         * @return 返回查询关键字-- query content.
         */
        public String getQueryString()
        {
            return query;
        }

        /**
         * 返回搜索的POI类型.<br/>
         * return category searched for.
         *
         * @return POI类型--POI category
         */
        public String getCategory()
        {
            return ctgr;
        }

        /**
         * 返回查询的城市或城市编码.<br/>
         * return the city or adcode in which the query exists.
         *
         * @return 城市或城市编码--city or adcode
         */
        @Deprecated
        public String getCity()
        {
            return city;
        }

        /**
         * 设置查询的城市或城市编码.<br/>
         * set the city or adcode in which the query exists.
         *
         * @param city 城市或城市编码.<br/>
         *             city or adcode.
         */
        @Deprecated
        public void setCity(String city)
        {
            // Keeps city and region in step. setRegion changes only region, which the search paths
            // in this class do not read.
            this.city = city;
            this.region = city;
        }

        /**
         * 返回查询的地区或地区编码.<br/>
         * return the region or adregion_id in which the query exists.
         *
         * @return 地区或地区编码--region or adregion_id
         */
        public String getRegion()
        {
            return region;
        }

        /**
         * 设置查询的地区或地区编码.<br/>
         * set the region or adregion_id in which the query exists.
         *
         * @param region 地区或地区编码.<br/>
         *               region or adregion_id.
         */
        public void setRegion(String region)
        {
            this.region = region;
        }

        /**
         * 获取分页大小.<br/>
         * get page size of the query.
         *
         * @return 分页大小--page size
         */
        public int getPageSize()
        {
            return pageSize;
        }

        /**
         * 返回查询POI分页的大小.<br/>
         * return page size of the querying POIs.
         *
         * @param pageSize truncation size of a single page.
         */
        public void setPageSize(@IntRange(from = 1, to = 20) int pageSize)
        {
            this.pageSize = pageSize;
        }

        /**
         * 获取当前分页的页码.<br/>
         * get page number times.
         *
         * @return 分页的页码--page number times
         */
        public int getPageNum()
        {
            return pageNum;
        }

        /**
         * 设置查询的当前分页的页码.<br/>
         * set current page number in query.
         *
         * @param page 分页的页码.<br/>
         *             page number times.
         */
        public void setPageNum(@IntRange(from = 0, to = 19) int page)
        {
            this.pageNum = page;
        }

        /**
         * 获取查询中心点.<br/>
         * get center of query.
         *
         * @return 查询中心点--center of query
         */
        public LatLonPoint getLocation()
        {
            return location;
        }

        /**
         * 设置查询中心点.<br/>
         * set center of Query.
         *
         * @param llp 查询城市中心点.<br/>
         *            center of query.
         */
        public void setLocation(LatLonPoint llp)
        {
            this.location = llp;
        }

        /**
         * 获得排序方式(距离排序或推荐排序).<br/>
         * get sort type(get distance-sort or recommending-sort).
         *
         * @return 排序方式, 有SORT_TYPE_DISTANCE和SORT_TYPE_RECOMMEND排序方式可选<br/>.
         * The return value will be SORT_TYPE_DISTANCE or SORT_TYPE_RECOMMEND.
         */
        public SortType getSortType()
        {
            return sortType;
        }

        /**
         * 设置排序方式(距离排序或推荐排序).<br/>
         * set sort type(get distance-sort or recommending-sort).
         *
         * @param sortType 排序方式, 有SORT_TYPE_DISTANCE和SORT_TYPE_RECOMMEND排序方式可选<br/>.
         *                 The return value will be SORT_TYPE_DISTANCE or SORT_TYPE_RECOMMEND.
         */
        public void setSortType(SortType sortType)
        {
            this.sortType = sortType;
        }

        /**
         * 判断是否只查找城市内的POI
         *
         * @return 默认false. true只查找城市内的POI，false查找到所有有关的POI.
         */
        public boolean getCityLimit()
        {
            return cityLimit;
        }

        /**
         * 设置是否只查找城市内的POI
         *
         * @param limit true为只搜索城市内部POI，false搜索所有的 POI
         */
        public void setCityLimit(boolean limit)
        {
            this.cityLimit = limit;
        }

        /**
         * 判断待返回的POI中是否包含子POI
         *
         * @return 默认false. true表示返回的POI中必须包含子POI，false表示不做要求.
         */
        public boolean isRequireSubPois()
        {
            return isSubPois;
        }

        /**
         * 设置待返回的POI中是否包含子POI
         *
         * @param requireSubPois true表示返回的POI中必须包含Subpoi，false表示不做要求
         */
        public void requireSubPois(boolean requireSubPois)
        {
            this.isSubPois = requireSubPois;
        }

        /**
         * 获取返回数据的扩展类型.<br>
         * get extensions type of data.
         *
         * @return 拓展类型--extensions type
         */
        @Deprecated
        public String getExtensions()
        {
            return extensions;
        }

        /**
         * 设置返回数据的扩展类型.<br>
         * Set extensions infomation. Extensions can be base, and all. When you
         * set it to be all, it will returns more extension infomation.
         *
         * @param extensions 扩展类型.<br>
         */
        @Deprecated
        public void setExtensions(String extensions)
        {
            this.extensions = extensions;
        }

        /**
         * 获取查询类型.<br>
         * get type of query.
         *
         * @return 查询类型--query type
         */
        public int getType()
        {
            return type;
        }

        /**
         * 设置查询类型.<br>
         *
         * @param type 查询类型--query type.
         */
        public void setType(int type)
        {
            this.type = type;
        }

        /**
         * 判断查询条件是否相同(不包括分页页码对比).<br/>
         * Indicate whether query parameters specified in two different query objects are same.
         *
         * @param other the object that is being compared
         * @return If tow query are the same,return true; else return false.
         */
        public boolean queryEquals(Query other)
        {
            // Compares every search condition except pageNum, so two pages of the same search are
            // equal here. other must be non-null. A null city, ctgr, location or query is equal
            // only to null. Region, type and extensions are not
            // compared.
            if (other.cityLimit != cityLimit) return false;
            if (!TextUtils.equals(other.city, city)) return false;
            if (other.sortType != sortType) return false;
            if (other.isSubPois != isSubPois) return false;
            if (!TextUtils.equals(other.ctgr, ctgr)) return false;
            if (other.location == null ? location != null : !other.location.equals(location)) return false;
            if (other.pageSize != pageSize) return false;
            if (!TextUtils.equals(other.query, query)) return false;
            return true;
        }

        /**
         * 判断查询条件是否相同(包括分页页码对比).<br/>
         * Indicate whether query parameters specified in other query same as this.
         *
         * @param other the object that is being compared
         * @return If tow query are the same,return true; else return false.
         */
        public boolean equals(Query other)
        {
            if (other.cityLimit != cityLimit) return false;
            if (!other.city.equals(city)) return false;
            if (other.sortType != sortType) return false;
            if (other.isSubPois != isSubPois) return false;
            if (!other.ctgr.equals(ctgr)) return false;
            if (!other.location.equals(location)) return false;
            if (other.pageSize != pageSize) return false;
            if (!other.query.equals(query)) return false;
            if (other.pageNum != pageNum) return false;
            return true;
        }

    }

    /**
     *  搜索范围: 中心点周边或多边形.
     *  search area: around a center point or inside a polygon.
     */
    public static class SearchBound
            implements Cloneable
    {
        /**
         * Default around-search radius in meters. Polygon bounds ignore it.
         */
        protected int radiusInMeters = 3000;
        protected LatLonPoint center;
        protected SortType sortType = SortType.SORT_TYPE_RECOMMEND;
        protected List<LatLonPoint> list;
        protected String shape = BOUND_SHAPE;

        /**
         * Brands are separated by ";". The empty default means no brand filter is set here.
         */
        protected String brands = "";

        /**
         * get brands to filter brands mark
         *
         * @return brands
         */
        public String getBrands() {
            return brands;
        }

        /**
         * set brands where brands is separated by ";"
         *
         * @param brands
         */
        public void setBrands(String brands) {
            this.brands = brands;
        }

        /**
         * 中心点周边范围. <br>
         * range around a center point.
         */
        public static final String BOUND_SHAPE = "Bound";
        /**
         * polygon.
         */
        public static final String POLYGON_SHAPE = "Polygon";

        /**
         * 构造函数:在该中心点的周围检索.<br/>
         * constructor: search in certain range of  this location.
         *
         * @param location 中心点.<br/>
         *                 center of search range.
         */
        public SearchBound(LatLonPoint location)
        {
            this.center = location;
            shape = BOUND_SHAPE;
        }

        /**
         * 构造函数:地点检索.<br/>
         * constructor: search in certain range of  this location.
         *
         * @param location 中心点.<br/>
         *                 center of search range.
         * @param order    排序方式.<br/>
         *                 sort type.
         */
        public SearchBound(LatLonPoint location, SortType order)
        {
            this.center = location;
            this.sortType = order;
            shape = BOUND_SHAPE;
        }

        /**
         * 构造函数.<br/>
         * constructor.
         *
         * @param location 中心点.<br/>
         *                 center of search range.
         * @param range    查询范围.<br/>
         *                 search range.
         */
        public SearchBound(LatLonPoint location, int range)
        {
            this.center = location;
            this.radiusInMeters = range;
            shape = BOUND_SHAPE;
        }

        /**
         * 构造函数.<br/>
         * constructor.
         *
         * @param location 中心点.<br/>
         *                 center of search range.
         * @param range    查询范围.<br/>
         *                 search range.
         * @param order    排序方式.<br/>
         *                 sort type.
         */
        public SearchBound(LatLonPoint location, int range, SortType order)
        {
            this.center = location;
            this.radiusInMeters = range;
            this.sortType = order;
            shape = BOUND_SHAPE;
        }

        /**
         * 多边形构造.<br/>
         * polygon constructor.
         *
         * @param polyGon 多边形的各个点.<br/>
         *                list of LatLonPoint which consists of a polygon.
         */
        public SearchBound(List<LatLonPoint> polyGon)
        {
            this.list = polyGon;
            shape = POLYGON_SHAPE;
        }

        /**
         * 多边形构造.<br/>
         * polygon constructor.
         *
         * @param polyGon 多边形.<br/>
         *                a number of LatLonPoints which consists of a polygon.
         * @param order   排序方式.<br/>
         *                sort type.
         */
        public SearchBound(List<LatLonPoint> polyGon, SortType order)
        {
            this.list = polyGon;
            this.sortType = order;
            shape = POLYGON_SHAPE;
        }

        /**
         * 获取查询类别.圆形或多边形<br/>
         * get shape of search range. It can be a rounded-shape or a polygon.
         *
         * @return 查询类别--shape of search range
         */
        public String getShape()
        {
            return this.shape;
        }

        /**
         * 获取中心点信息(周边检索/圆形区域检索使用).<p>
         * get center location(used in around-search and lasso-search).
         *
         * @return 中心点坐标--center(around-query)
         */
        public LatLonPoint getCenter()
        {
            return this.center;
        }

        /**
         * 获取查询范围(周边检索/圆形区域检索使用).<br>
         * get query range(used in around-search and lasso-search).
         *
         * @return 查询范围--search range
         */
        public int getRange()
        {
            return this.radiusInMeters;
        }

        /**
         * 获取排序方式（推荐排序或距离排序）.<p>
         * get return type of data(recommending-sort or distance-sort).
         *
         * @return 排序方式, 有SORT_TYPE_DISTANCE和SORT_TYPE_RECOMMEND排序方式可选 <br/>
         * (The return value will be SORT_TYPE_DISTANCE or SORT_TYPE_RECOMMEND).
         */
        public SortType getSortType()
        {
            return this.sortType;
        }

        /**
         * 获取多边形检索范围各边边缘的点.<p>
         * get the points composing polygon edge.
         *
         * @return 多边形.<br/>
         * list of points composing polygon
         */
        public List<LatLonPoint> getPolyGonList()
        {
            return this.list;
        }
    }

    /**
     * Receives native search events through mInnerListener and turns failures and loaded pages
     * into OnPoiSearchListener callbacks. Started, cancelled and finished events are only logged.
     */
    private class ResEvent
            implements Listener
    {

        @Override
        public void onPoiSearch(int event, Object data)
        {
            // With no OnPoiSearchListener set, every event, including a loaded page, is ignored
            // after logging.
            if (mOnPoiSearchListener == null)
            {
                Logger.e("listener is not initialized.");
                return;
            }
            PoiResult tempRes = new PoiResult();
            switch (event)
            {
                case Event.queryStarted:
                    Logger.i("query started.");
                    break;
                case Event.queryCancelled:
                    Logger.i("query canceled.");
                    break;
                case Event.queryFinished:
                    Logger.i("query finished.");
                    break;
                case Event.queryFailed:
                    PoiSearchErrorInfo errInfo = (PoiSearchErrorInfo) data;
                    Logger.i("query failed.");
                    Logger.i("error id is " + errInfo.code);
                    Logger.i("error message is " + errInfo.info);
                    // map native error codes to listener result codes
                    switch (errInfo.code)
                    {
                        case 1:
                            mOnPoiSearchListener.onPoiSearched(tempRes, 21);
                            break;
                        case 2:
                            mOnPoiSearchListener.onPoiSearched(tempRes, 9);
                            break;
                        case 3:
                            mOnPoiSearchListener.onPoiSearched(tempRes, 7);
                            break;
                        case 4:
                            mOnPoiSearchListener.onPoiSearched(tempRes, 14);
                            break;
                        case 5:
                            mOnPoiSearchListener.onPoiSearched(tempRes, 8);
                            break;
                        case 100:
                            mOnPoiSearchListener.onPoiSearched(tempRes, 16);
                            break;
                        case 200:
                            mOnPoiSearchListener.onPoiSearched(tempRes, 17);
                            break;
                        case 1000:
                            mOnPoiSearchListener.onPoiSearched(tempRes, 15);
                            break;
                        case 1001:
                            mOnPoiSearchListener.onPoiSearched(tempRes, 12);
                            break;
                        case 1002:
                            mOnPoiSearchListener.onPoiSearched(tempRes, 10);
                            break;
                        case 1003:
                            mOnPoiSearchListener.onPoiSearched(tempRes, 18);
                            break;
                        case 1004:
                            mOnPoiSearchListener.onPoiSearched(tempRes, 19);
                            break;
                        case 1005:
                            mOnPoiSearchListener.onPoiSearched(tempRes, 13);
                            break;
                        case 1006:
                            mOnPoiSearchListener.onPoiSearched(tempRes, 11);
                            break;
                        case 1007:
                            mOnPoiSearchListener.onPoiSearched(tempRes, 1);
                            break;
                        case 1008:
                            mOnPoiSearchListener.onPoiSearched(tempRes, 2);
                            break;
                        default:
                            break;
                    }
                    break;
                case Event.pageLoaded:
                    try
                    {
                        // getCurrentPoiNum is the number of items on the loaded page. Zero or
                        // fewer items is reported to the listener as code 2 with an empty
                        // PoiResult.
                        int pageSize = mPoiSearchResult.getCurrentPoiNum();

                        if (pageSize > 0)
                        {
                            int totalPage = mPoiSearchResult.getTotalPoiNumber();
                            poiItems = new ArrayList<PoiItem>();
                            for (int i = 0; i < pageSize; i++)
                            {
                                BasePoiItem srvItem = mPoiSearchResult.getPoiItemByIndex(i);
                                // Items with no position are dropped, so poiItems can hold fewer
                                // entries than pageSize.
                                if (srvItem == null || srvItem.position == null)
                                    continue;
                                PoiItem poi = new PoiItem();
                                // Offline results carry no POI id here, so every item gets the id
                                // "0". Ids cannot be used to tell offline items apart.
                                poi.poiId = "0";
                                poi.title = srvItem.name;
                                poi.snippet = srvItem.address;
                                if (srvItem.position != null)
                                {
                                    poi.location = Tools.pointToLatLonPoint(srvItem.position);
                                }
                                if (srvItem.entryPoint != null)
                                {
                                    poi.naviLocation = Tools.pointToLatLonPoint(srvItem.entryPoint);
                                }
                                poi.tel = srvItem.phoneNum;
                                poi.distance = srvItem.distance;
                                poi.typeDes = srvItem.typeName;
                                // A province name ending in "市" is a directly administered city.
                                // In that case the province becomes the city name and the city
                                // field becomes the district, and provinceName stays unset.
                                if (srvItem.province.endsWith("市"))
                                {
                                    poi.cityName = srvItem.province;
                                    poi.district = srvItem.city;
                                } else
                                {
                                    poi.provinceName = srvItem.province;
                                    poi.cityName = srvItem.city;
                                    poi.district = srvItem.district;
                                }

                                WorldManager manager=WorldManager.getInstance();
                                // -1 means no administrative region was found at this position,
                                // and adCode, cityCode and adName then stay null.
                                int pedId=manager.getPedIdByPosition(srvItem.position);
                                String townshipStr=null;
                                if(pedId!=-1){
                                    WmrObject wmrObject=new WmrObject(pedId);
                                    poi.adCode=wmrObject.adminCode;
                                    // Regions at level 2 or above (numerically 2 or less) are
                                    // their own city, so cityCode is their own admin code. Deeper
                                    // regions take the code of their parent region, and a parent
                                    // code of 0 is treated as missing.
                                    if(wmrObject.level<=2){
                                        poi.cityCode = wmrObject.adminCode;
                                    } else {
                                        int adCode = manager.getAdminCodeByWmrId(wmrObject.getParentId());
                                        if (adCode != 0)
                                            poi.cityCode = adCode + "";
                                    }
                                    // adName is set only when the region has both a position and a
                                    // Chinese name. Otherwise it stays null.
                                    if(wmrObject.pos!=null && wmrObject.chsName!=null){
                                        townshipStr = wmrObject.chsName;
                                    }
                                }
                                poi.adName = townshipStr;
                                // AOI borders
                                BasePoiItem.PoiItemBorder[] poiItemBorders= srvItem.poiItemBorders;
                                if(poiItemBorders!=null&&poiItemBorders.length>0){
                                    List<AoiItem> list=new ArrayList<>();
                                    for (BasePoiItem.PoiItemBorder border :poiItemBorders){
                                        Point[] points=border.borderPoints;
                                        List<LatLonPoint> llList=new ArrayList<>();
                                        for(Point point:points){
                                            llList.add(Tools.pointToLatLonPoint(point));
                                        }
                                        list.add(new AoiItem(llList));
                                    }
                                    poi.aoiItems=list;
                                }
                                // road lines
                                BasePoiItem.PoiItemRoadLine[] poiItemRoadLines=srvItem.poiItemRoadLines;
                                if(poiItemRoadLines!=null && poiItemRoadLines.length>0){
                                    List<Road> roads=new ArrayList<>();
                                    for (BasePoiItem.PoiItemRoadLine roadLine:poiItemRoadLines){
                                        Point[] points=roadLine.points;
                                        List<LatLonPoint> llList=new ArrayList<>();
                                        for(Point point:points){
                                            llList.add(Tools.pointToLatLonPoint(point));
                                        }
                                        roads.add(new Road(llList));
                                    }
                                    poi.roads=roads;
                                }

                                // Child POIs are converted only when the current query asked for
                                // them through requireSubPois. Otherwise poi.subPois is left unset
                                // even if the native item has children.
                                if(mQuery!=null && mQuery.isSubPois){
                                    BasePoiItem[] subBasePoiItems = srvItem.subPoiItems;
                                    if(subBasePoiItems!=null && subBasePoiItems.length>0){
                                        List<SubPoiItem> list=new ArrayList<>();
                                        for (BasePoiItem basePoiItem : subBasePoiItems){
                                            SubPoiItem subPoiItem=new SubPoiItem();

                                            // Sub-POIs also get the placeholder id "0", and they
                                            // keep their location only when a position exists.
                                            subPoiItem.setPoiId("0");
                                            subPoiItem.setTitle(basePoiItem.name);
                                            subPoiItem.setSubName(basePoiItem.shortNameAsSubPoi);
                                            subPoiItem.setSnippet(basePoiItem.address);
                                            subPoiItem.setSubTypeDes(basePoiItem.typeName);
                                            subPoiItem.setDistance(basePoiItem.distance);

                                            if (basePoiItem.position != null) {
                                                subPoiItem.setLatLonPoint(Tools.pointToLatLonPoint(basePoiItem.position));
                                            }

                                            list.add(subPoiItem);
                                        }
                                        poi.subPois = list;
                                    }
                                }
                                poiItems.add(poi);
                            }
                            // totalPage holds the total number of matching POIs, not a page count,
                            // so it is rounded up to whole pages. For example, 23 POIs with
                            // mPageSize 10 gives 23 / 10 + 1 = 3 pages, and 20 POIs gives exactly
                            // 2. If mPageSize is 0, which is the value after cleanUp, this
                            // division throws and the catch below reports code 2.
                            if ((totalPage % mPageSize) == 0)
                            {
                                mTotalPage = totalPage / mPageSize;
                            } else
                            {
                                mTotalPage = totalPage / mPageSize + 1;
                            }
                            tempRes.bound = mBound;
                            tempRes.pageCount = mTotalPage;
                            tempRes.pois = poiItems;
                            tempRes.query = mQuery;
                            mOnPoiSearchListener.onPoiSearched(tempRes, 0);
                        } else
                        {
                            mOnPoiSearchListener.onPoiSearched(tempRes, 2);
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                        mOnPoiSearchListener.onPoiSearched(tempRes, 2);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fans each native event out to every listener registered through addListener, in registration
     * order. The native layer only knows this one object.
     */
    private Listener mInnerListener = new Listener()
    {
        @Override
        public void onPoiSearch(int event, Object results)
        {
            for (Listener listener : mOutListener)
            {
                listener.onPoiSearch(event, results);
            }
        }
    };

    private long mHandle = 0;
    private PoiSearchResult mPoiSearchResult = null;
    private static final String TAG = "[PoiSearch]";
    private Context mContext;
    private ArrayList<Listener> mOutListener = new ArrayList<Listener>();
    private PoiSearchRequest mSearchRequest = null;
    private PoiSearch.Query mQuery;
    private PoiSearch.SearchBound mBound;
    private ArrayList<PoiItem> poiItems;
    private OnPoiSearchListener mOnPoiSearchListener;
    private PoiSearchRequest.Builder mBuilder;

    /**
     * 分页条数,默认为10条,分页条数修改需调用setPageSize.<br/>
     * page size in POI search. It's 10 as default. To change the size,
     * call setPageSize(int value).
     */
    private int mPageSize = 10;
    /**
     * 当前分页的页码.<br/>
     * current page number.
     */
    private int mPageNum = 0;
    /**
     * 总页码数.<br/>
     * total page number.
     */
    private int mTotalPage = 0;

    private ResEvent resEvent;

    private static native TypeNode nativeGetTypeTree();
    private static native String nativeGetTypeTreeString();

    private static native long nativeCreate();
    private static native void nativeDestroy(long handle);
    private static native void nativeSearch(long handle, long searchHandle);
    private static native void nativeCancel(long handle);
    private static native boolean nativeHasNextPage(long handle);
    private static native void nativeLoadNextPage(long handle);
    private static native void nativeLoadNextEnroutePage(long handle);
    private static native void nativeSetUrlHost(long handle, String host, int provider);
    private static native void nativeSetTopicUrl(long handle, String topicUrl);
    private static native String nativeGetTopicUrl(long handle);
    private static native void nativeFilterQuery(long handle, String filters);
    private static native String nativeGetUrlHost(long handle);
    private static native void nativeSetDataPreference(long handle, int value);
    private static native int nativeGetDataPreference(long handle);

    private static native void nativeSetCallback(long handle, PoiSearch poiSearch, Listener listener);
    private static native void nativeBack(long handle);
    private static native boolean nativeIsBackButtonAvailable(long handle);
    private static native void nativeSetCompensation(long handle, boolean isCompensation);
    private static native boolean nativeIsCompensationEnabled(long handle);
    private static native void nativeSelect(long handle, int type, int index);
    private static native void nativeClearResult(long handle);
    private static native long nativeGetPoiSearchResultWithJson(String json);
    private static native void nativeSetAccountKey(long handle, String ak);
    private static native String nativeGetAccountKey(long handle);
    private static native void nativeEnableSpecialUserSearch(long handle, boolean enable);

    /**
     * Activity Context is required.
     *
     * @param context the key of query.
     */
    public PoiSearch(Context context)
    {
        // The native handle is created first, and the callback is registered only when creation
        // succeeded. Every native wrapper below does nothing when mHandle is 0.
        if (MineNaviConfig.DEBUG)
            Logger.d(TAG, this + "[init] PoiSearch constructor");
        mHandle = PoiSearch.nativeCreate();
        if (mHandle != 0)
            PoiSearch.nativeSetCallback(mHandle, this, mInnerListener);
        this.mContext = context;
        //监听
        resEvent = new ResEvent();
        // ResEvent is the first listener in mOutListener, so it is the one that converts native
        // events for OnPoiSearchListener.
        addListener(resEvent);
        // 本地或离线数据优先
        if (SDKInitializer.getDataPreference() == 0 || SDKInitializer.isForceOffline()){
            setDataPreference(0);

        } else if(SDKInitializer.getDataPreference() == 1){
            setDataPreference(1);
        } else if (SDKInitializer.getDataPreference() == 2) {
            setDataPreference(2);
        }
    }

    /**
     * 构造函数.<br/>
     * constructor.
     *
     * @param context 当前的Activity对象实例.<br/>
     *                context of current POI-search parmeters. Activity Context is required.
     * @param query   POI检索的参数.<br/>
     *                current POI-search parmeters.
     */
    public PoiSearch(Context context, Query query)
    {
        if (MineNaviConfig.DEBUG)
            Logger.d(TAG, this + "[init] PoiSearch constructor");
        this.mContext = context;
        this.mQuery = query;
        // Paging starts from the query's values, and later changes to the query object are not
        // seen until setQuery is called again.
        this.mPageNum = query.pageNum;
        this.mPageSize = query.pageSize;
        mHandle = PoiSearch.nativeCreate();
        if (mHandle != 0)
            PoiSearch.nativeSetCallback(mHandle, this, mInnerListener);
        //监听
        resEvent = new ResEvent();
        addListener(resEvent);
        // 本地或离线数据优先
        if (SDKInitializer.getDataPreference() == 0 || SDKInitializer.isForceOffline()){
            setDataPreference(0);
        } else if(SDKInitializer.getDataPreference() == 1){
            setDataPreference(1);
        } else if (SDKInitializer.getDataPreference() == 2) {
            setDataPreference(2);
        }
    }

    /**
     * Destroys the native object and drops all references. The mHandle check makes a second call
     * do nothing. It also resets the shared page count, which affects every instance.
     */
    private void cleanUp()
    {
        if (mHandle != 0) {
            PoiSearch.nativeDestroy(mHandle);
            mHandle = 0;
            this.mPoiSearchResult = null;
            this.mContext = null;
            // mOutListener becomes null. A later addListener or a native event fanned out through
            // mInnerListener would dereference it.
            this.mOutListener = null;
            this.mSearchRequest = null;
            this.mQuery = null;
            this.mBound = null;

            resEvent = null;
            poiItems = null;
            mOnPoiSearchListener = null;

            mBuilder = null;

            // After cleanup, mPageSize is 0. Any later page-count division in ResEvent would
            // divide by zero.
            mPageSize = 0;
            mPageNum = 0;
            mTotalPage = 0;

            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, this + "[cleanUp] PoiSearch cleanUp finished");
        }
    }

    /**
     * Wraps the native result handle delivered by the native layer. The pageLoaded branch of
     * ResEvent reads mPoiSearchResult, so this must run before that event is dispatched.
     */
    private void updateResult(long handle)
    {
        this.mPoiSearchResult = new PoiSearchResult(handle);
    }

    /**
     * 获取系统检索类.<br/>
     * get basic search query.
     *
     * @return POI的检索类--basic search query.
     */
    public Query getQuery()
    {
        return mQuery;
    }

    /**
     * 设置系统检索类.<br/>
     * set basic search query.
     */
    public void setQuery(Query query)
    {
        // query must be non-null, because its fields are read immediately.
        this.mQuery = query;
        this.mPageNum = query.pageNum;
        this.mPageSize = query.pageSize;
    }

    /**
     * 设置搜索监听器对象.<br/>
     * set listener.
     *
     * @param orListener 系统检索事件的监听器对象.<br/>
     *                    search listener
     */
    public void setOnPoiSearchListener(OnPoiSearchListener orListener)
    {
        this.mOnPoiSearchListener = orListener;
    }

    /**
     * 设置查询的边界.<br/>
     * set boundary of query.
     */
    public void setBound(SearchBound bnd)
    {
        this.mBound = bnd;
    }

    /**
     * 获得查询的边界.<br/>
     * get search boundary.
     */
    public SearchBound getBound()
    {
        return this.mBound;
    }

    /**
     * 异步POI搜索方法.<br/>
     * async method to search POI.
     */
    public void searchPOIAsyn()
    {
        // Nothing is searched without a listener, because every outcome, including input errors,
        // is delivered only through it.
        if(mOnPoiSearchListener==null){
            Logger.e(TAG,"[searchPOIAsyn] OnPoiSearchListener is null.");
            return;
        }
        // 优先进行关键字搜索
        if (this.mBound == null)
        {
            if ((this.mQuery == null)
                    || (this.mQuery.location == null
                            && TextUtils.isEmpty(this.mQuery.city))
                    || (TextUtils.isEmpty(this.mQuery.query)
                            && TextUtils.isEmpty(this.mQuery.ctgr)))
            {
                this.mOnPoiSearchListener.onPoiSearched(null, 7);
                return;
            }
            // Online search needs both an active network and force-offline being off. The "v2" URL
            // type selects the V2 task family. Any other type uses the original tasks.
            if (Tools.isNetworkActive() && !SDKInitializer.isForceOffline())
            {
                if (SDKInitializer.getSearchUrlType().getType().equals("v2")){
                    CityV2AsyncTask city = new CityV2AsyncTask();
                    // The tasks get the page number and size from this object rather than from the
                    // query. These are copied from the query only by the constructor and by
                    // setQuery.
                    city.setPageNum(mPageNum);
                    city.setPageSize(mPageSize);
                    city.setOnPoiSearchListener(mOnPoiSearchListener);
                    city.setPoiSearch(this);
                    city.execute(this.mQuery);
                } else{
                    CityAsyncTask city = new CityAsyncTask();
                    city.setPageNum(mPageNum);
                    city.setPageSize(mPageSize);
                    city.setOnPoiSearchListener(mOnPoiSearchListener);
                    city.setPoiSearch(this);
                    city.execute(this.mQuery);
                }
            } else {
                searchKeywordOffline();
            }
        }
        else if (this.mBound.shape == SearchBound.BOUND_SHAPE)
        {
            // An around search without a center reports code 5 before any network or offline
            // check.
            if (this.mBound.center == null)
            {
                this.mOnPoiSearchListener.onPoiSearched(null, 5);
                return;
            }
            if (Tools.isNetworkActive() && !SDKInitializer.isForceOffline())
            {
                if (SDKInitializer.getSearchUrlType().getType().equals("v2")){

                    // The query is optional for an around search. When it is absent, the task runs
                    // on the bound alone.
                    AroundV2AsyncTask around = new AroundV2AsyncTask();
                    if(mQuery!=null)
                        around.setQuery(this.mQuery);
                    around.setPoiSearch(this);
                    around.setPageNum(mPageNum);
                    around.setPageSize(mPageSize);
                    around.setOnPoiSearchListener(mOnPoiSearchListener);
                    around.execute(this.mBound);
                } else{
                    AroundAsyncTask around = new AroundAsyncTask();
                    if(mQuery!=null)
                        around.setQuery(this.mQuery);
                    around.setPoiSearch(this);
                    around.setPageNum(mPageNum);
                    around.setPageSize(mPageSize);
                    around.setOnPoiSearchListener(mOnPoiSearchListener);
                    around.execute(this.mBound);
                }
            } else {
                searchAroundOffline();
            }
        }
        else
        {
            // Polygon search has no offline path, so it reports code 11 without a network. The
            // missing-points check (code 6) applies only when online.
            if (Tools.isNetworkActive() && !SDKInitializer.isForceOffline())
            {
                if (this.mBound.list == null)
                {
                    this.mOnPoiSearchListener.onPoiSearched(null, 6);
                    return;
                }
                if (SDKInitializer.getSearchUrlType().getType().equals("v2")){
                    PolygonV2AsyncTask polyGon = new PolygonV2AsyncTask();
                    if(mQuery!=null)
                        polyGon.setQuery(this.mQuery);
                    polyGon.setPageNum(mPageNum);
                    polyGon.setPageSize(mPageSize);
                    polyGon.setOnPoiSearchListener(mOnPoiSearchListener);
                    polyGon.setPoiSearch(this);
                    polyGon.execute(this.mBound);
                } else {
                    PolygonAsyncTask polyGon = new PolygonAsyncTask();
                    if(mQuery!=null)
                        polyGon.setQuery(this.mQuery);
                    polyGon.setPageNum(mPageNum);
                    polyGon.setPageSize(mPageSize);
                    polyGon.setOnPoiSearchListener(mOnPoiSearchListener);
                    polyGon.setPoiSearch(this);
                    polyGon.execute(this.mBound);
                }
            }else {
                this.mOnPoiSearchListener.onPoiSearched(null, 11);
            }
        }
    }

    /**
     * Builds and starts a native keyword search from mQuery. mQuery must be non-null, which
     * searchPOIAsyn checks first.
     */
    protected void searchKeywordOffline() {
        if (mHandle != 0)
        {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[searchPOIAsyn] start");
            // Any running native search is cancelled before the request is replaced, so events
            // from the old search do not mix with the new one.
            cancelSearch();
            mBuilder = new PoiSearchRequest.Builder();
            // With a category, the keyword has the form "type:" plus the categories, with "|"
            // replaced by ";", plus ":" and the keyword when there is one. For example, ctgr "A|B"
            // with query "x" gives "type:A;B:x", and ctgr "A" with no query gives "type:A".
            if(!TextUtils.isEmpty(this.mQuery.ctgr)){

                StringBuilder keywords=new StringBuilder();
                keywords.append("type:");

                keywords.append(this.mQuery.ctgr.replaceAll("\\|",";"));

                if(!TextUtils.isEmpty(this.mQuery.query)){

                    keywords.append(":");
                    keywords.append(this.mQuery.query);
                }

                mBuilder.setKeyword(keywords.toString());
            }else {
                mBuilder.setKeyword(this.mQuery.query);
            }
            // The native request counts pages from 1, while mPageNum counts from 0.
            mBuilder.setCurrentPage(mPageNum+1);
            mBuilder.setPageSize(mPageSize);

            if(this.mQuery.location!=null)
                mBuilder.setCenter(Tools.latLonPointToPoint(this.mQuery.location));
            // The city restricts the search only when cityLimit is on. An all-digit value is
            // passed as an admin code and anything else as a city name. Integer.parseInt throws
            // for digit strings outside the int range.
            if(this.mQuery.cityLimit && !TextUtils.isEmpty(this.mQuery.city)){

                if(isInteger(this.mQuery.city)){
                    mBuilder.setAdminCode(Integer.parseInt(this.mQuery.city));
                }else
                    mBuilder.setCity(this.mQuery.city);

            }
            if(this.mQuery.sortType== SortType.SORT_TYPE_DISTANCE)
                mBuilder.setEnforceSortingByDistance(true);
            // Keyword search is not forced into nearby mode even when a center is set. The center
            // only influences the search.
            mBuilder.forceNearby(false);
            // The previous result is dropped so that no stale page is read before the new
            // pageLoaded event arrives.
            mPoiSearchResult = null;
            mSearchRequest = mBuilder.build();
            PoiSearch.nativeSearch(mHandle, mSearchRequest.getHandle());
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[searchPOIAsyn] Handle is null");
        }
    }

    /**
     * Builds and starts a native around search from mBound. mBound.center must be non-null, which
     * searchPOIAsyn checks. mQuery is optional.
     */
    protected void searchAroundOffline() {
        if (mHandle != 0)
        {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[searchPOIAsyn] start");
            cancelSearch();
            mBuilder = new PoiSearchRequest.Builder();

            if(this.mQuery!=null){
                StringBuilder keywords=new StringBuilder();
                // A non-empty keyword is used as it is, and the category is then ignored. Without
                // a keyword, each "|"-separated category is replaced by its AroundType name when
                // one exists. The entries are joined with ";" after "nearby:". For example, with
                // ctgr "T1|T2", where only T1 has a name N1, the keyword is "nearby:N1;T2".
                if(TextUtils.isEmpty(this.mQuery.query)){
                    if(!TextUtils.isEmpty(this.mQuery.ctgr)){
                        keywords.append("nearby:");
                        //小类型|小类型1
                        String[] types=this.mQuery.ctgr.split("\\|");
                        for (int i = 0; i < types.length; i++) {
                            String type=types[i];
                            String name= AroundType.getNameByType(type);
                            if(!TextUtils.isEmpty(name))
                                keywords.append(name);
                            else
                                keywords.append(type);
                            if(i!=types.length-1)
                                keywords.append(";");
                        }
                    }
                }else {
                    keywords.append(this.mQuery.query);
                }
                // With neither a keyword nor a category, the keyword is an empty string. Without
                // mQuery, no keyword is set at all.
                mBuilder.setKeyword(keywords.toString());
            }

            // The radius is in meters and defaults to 3000 through SearchBound.
            mBuilder.setRange(this.mBound.radiusInMeters);

            Point temp = Tools.latLonPointToPoint(this.mBound.center);
            mBuilder.setCenter(temp);

            mBuilder.setCurrentPage(mPageNum+1);
            mBuilder.setPageSize(mPageSize);

            if(this.mQuery!=null && this.mQuery.cityLimit && !TextUtils.isEmpty(this.mQuery.city)){
                if(isInteger(this.mQuery.city)){
                    mBuilder.setAdminCode(Integer.parseInt(this.mQuery.city));
                }else
                    mBuilder.setCity(this.mQuery.city);
            }
            if(this.mQuery!=null && this.mQuery.sortType== SortType.SORT_TYPE_DISTANCE)
                mBuilder.setEnforceSortingByDistance(true);
            // Around searches are forced into nearby mode. Keyword searches set this to false.
            mBuilder.forceNearby(true);
            mPoiSearchResult = null;
            mSearchRequest = mBuilder.build();
            PoiSearch.nativeSearch(mHandle, mSearchRequest.getHandle());
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[searchPOIAsyn] Handle is null");
        }
    }

    /**
     * 根据POIid查找POI.<br/>
     * search by POI Id.
     *
     * @param poiId POI Id
     */
    public void searchPOIIdAsyn(String poiId)
    {
        // As in searchPOIAsyn, outcomes arrive only through the listener, here through
        // onPoiItemSearched.
        if(mOnPoiSearchListener==null){
            Logger.e(TAG,"[searchPOIIdAsyn] OnPoiSearchListener is null.");
            return;
        }

        if (TextUtils.isEmpty(poiId))
        {
            this.mOnPoiSearchListener.onPoiItemSearched(null, 7);
            return;
        }

        // Search by id has no offline path. Without a network or under forced offline, it reports
        // code 11.
        if (Tools.isNetworkActive() && !SDKInitializer.isForceOffline()){
            if (SDKInitializer.getSearchUrlType().getType().equals("v2")){
                IDV2AsyncTask id = new IDV2AsyncTask();
                if(mQuery != null)
                    id.setQuery(this.mQuery);
                id.setOnPoiSearchListener(mOnPoiSearchListener);
                id.execute(poiId);
            } else {
                IDAsyncTask idAsyncTask = new IDAsyncTask();
                if(mQuery != null)
                    idAsyncTask.setQuery(this.mQuery);
                idAsyncTask.setOnPoiSearchListener(mOnPoiSearchListener);
                idAsyncTask.execute(poiId);
            }
        } else {
            this.mOnPoiSearchListener.onPoiItemSearched(null, 11);
        }
    }

    /**
     * 查询下一页.<br/>
     * load next page.
     */
    public void loadNextPage()
    {
        // The page number moves only when the next page exists, so calls past the last page keep
        // reporting code 2 from that page. With mTotalPage still 0, no next page is ever searched.
        if(this.mPageNum + 1 < this.mTotalPage){
            this.mPageNum ++;
            searchPOIAsyn();
        }
        else {

            PoiResult tempRes = new PoiResult();
            if(mOnPoiSearchListener!=null)
                mOnPoiSearchListener.onPoiSearched(tempRes, 2);
        }
    }

    /**
     * 查询上一页.<br/>
     * load pervious page.
     */
    public void loadPreviousPage()
    {
        // The mirror of loadNextPage: at page 0 the page number stays and code 2 is reported.
        if(this.mPageNum>0){
            this.mPageNum--;
            searchPOIAsyn();
        }
        else {

            PoiResult tempRes = new PoiResult();
            if(mOnPoiSearchListener!=null)
                mOnPoiSearchListener.onPoiSearched(tempRes, 2);
        }
    }

    /**
     * Writes this search's page count. It lets asynchronous tasks report the page count that
     * loadNextPage compares against.
     */
    protected void setTotalPage(int value)
    {
        mTotalPage = value;
    }

    /**
     * Starts a prebuilt request on this instance's native object and clears the previous result.
     * The request object is kept in mSearchRequest for getRequest.
     */
    protected void startSearch(PoiSearchRequest searchRequest)
    {
        if (mHandle != 0)
        {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[startSearch] start");
            mPoiSearchResult = null;
            mSearchRequest = searchRequest;
            PoiSearch.nativeSearch(mHandle, searchRequest.getHandle());
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[startSearch] Handle is null");
        }
    }

    protected PoiSearchResult getSearchResult()
    {
        return this.mPoiSearchResult;
    }

    protected void select(int itemType, int index)
    {
        if (mHandle != 0)
        {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[selectSearch] ItemType is " + itemType + ", index is " + index);
            PoiSearch.nativeSelect(mHandle, itemType, index);
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[selectSearch] Handle is null");
        }
    }

    protected void backSearch()
    {
        if (mHandle != 0)
        {
            PoiSearch.nativeBack(mHandle);
            if (MineNaviConfig.DEBUG)
                Logger.d(8, TAG, "[backSearch] backSearch ");
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[backSearch] Handle is null");
        }
    }

    protected boolean isBackButtonAvailable()
    {
        if (mHandle != 0)
        {
            return PoiSearch.nativeIsBackButtonAvailable(mHandle);
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[isBackButtonAvailable] Handle is null");
        }
        return false;
    }

    /**
     * No duplicate check is made. A listener added twice receives each event twice.
     */
    protected void addListener(Listener listener)
    {
        this.mOutListener.add(listener);
    }

    protected void removeListener(Listener listener)
    {
        this.mOutListener.remove(listener);
    }

    protected void cancelSearch()
    {
        if (mHandle != 0)
        {
            PoiSearch.nativeCancel(mHandle);
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[cancelSearch] Handle is null");
        }
    }

    protected boolean hasNextPage()
    {
        if (mHandle != 0)
        {
            return PoiSearch.nativeHasNextPage(mHandle);
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[cancelSearch] Handle is null");
        }
        return false;
    }

    protected void loadNext()
    {
        if (mHandle != 0)
        {
            PoiSearch.nativeLoadNextPage(mHandle);
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[loadNextPage] Handle is null");
        }
    }

    protected static TypeNode getTypeTree()
    {
        if (MineNaviConfig.DEBUG)
            Logger.e(TAG, "[getTypeTree] get type tree");
        return PoiSearch.nativeGetTypeTree();
    }

    protected static String getTypeTreeString()
    {
        if (MineNaviConfig.DEBUG)
            Logger.e(TAG, "[getTypeTree] get type tree");
        return PoiSearch.nativeGetTypeTreeString();
    }

    protected void setUrlHost(String url, int provider)
    {
        if (mHandle != 0)
        {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[setUrlHost] set UrlHost to " + url);
            PoiSearch.nativeSetUrlHost(mHandle, url, provider);
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[setUrlHost] Handle is null");
        }
    }

    protected String getUrlHost()
    {
        if (mHandle != 0)
        {
            String urlHost = PoiSearch.nativeGetUrlHost(mHandle);
            if (MineNaviConfig.DEBUG)
                Logger.d(8, TAG, "[getUrlHost] current url host is " + urlHost);
            return urlHost;
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.d(8, TAG, "[getUrlHost] Handle is null");
        }
        return null;
    }

    protected void setTopicUrl(String topicUrl)
    {
        if (mHandle != 0)
        {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[setTopicUrl] topicUrl = " + topicUrl);
            PoiSearch.nativeSetTopicUrl(mHandle, topicUrl);
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[setTopicUrl] Handle is null");
        }
    }

    protected String getTopicUrl()
    {
        if (mHandle != 0)
        {
            String topicUrl = PoiSearch.nativeGetTopicUrl(mHandle);
            if (MineNaviConfig.DEBUG)
                Logger.d(8, TAG, "[getTopicUrl] topicUrl = " + topicUrl);
            return topicUrl;
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.d(8, TAG, "[getTopicUrl] Handle is null");
        }
        return null;
    }

    protected void filterQuery(String filter)
    {
        if (mHandle != 0)
        {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[filterQuery] filters = " + filter);
            PoiSearch.nativeFilterQuery(mHandle, filter);
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[filterQuery] Handle is null");
        }
    }

    /**
     * 设置数据优先级.<br/>
     * set data preference.
     *
     * @param value 数据优先级--data preference.
     */
    public void setDataPreference(int value)
    {
        if (mHandle != 0)
        {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[setDataPreference] set dataPreference to " + value);
            PoiSearch.nativeSetDataPreference(mHandle, value);
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[setDataPreference] Handle is null");
        }
    }

    /**
     * Returns 0 when there is no native handle, which is the same value as preference 0.
     */
    protected int getDataPreference()
    {
        int dataPreference = 0;
        if (mHandle != 0)
        {
            dataPreference = PoiSearch.nativeGetDataPreference(mHandle);
            if (MineNaviConfig.DEBUG)
                Logger.d(8, TAG, "[getDataPreference] current dataPreference is" + dataPreference);
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[getDataPreference] Handle is null");
        }
        return dataPreference;
    }

    protected PoiSearchRequest getRequest()
    {
        return mSearchRequest;
    }

    /**
     * This only logs the value. No native setting is made.
     */
    protected void setMaxDistance(int kilometer)
    {
        if (mHandle != 0)
        {
            if (MineNaviConfig.DEBUG)
                Logger.d(8, TAG, "[setMaxDistance] max distance is " + kilometer);
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[setMaxDistance] Handle is null");
        }
    }

    protected void enableCompensation(boolean enable)
    {
        if (mHandle != 0)
        {
            if (MineNaviConfig.DEBUG)
                Logger.d(8, TAG, "[enableCompensation] enabled? " + enable);
            PoiSearch.nativeSetCompensation(mHandle, enable);
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[enableCompensation] Handle is null");
        }
    }

    protected boolean isCompensationEnabled()
    {
        if (mHandle != 0)
        {
            boolean isEnabled = PoiSearch.nativeIsCompensationEnabled(mHandle);
            if (MineNaviConfig.DEBUG)
                Logger.d(8, TAG, "[isCompensationEnabled] " + isEnabled);
            return isEnabled;
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[isCompensatinEnabled] Handle is null");
        }
        return false;
    }

    /**
     * Native resources are released here only when the object is finalized, through cleanUp.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void finalize()
    {
        if (MineNaviConfig.DEBUG)
            Logger.d(TAG, "finalize");
        cleanUp();
        try
        {
            super.finalize();
        }
        catch (Throwable e)
        {
            if (MineNaviConfig.DEBUG)
                e.printStackTrace();
        }
    }

    /**
     * The wrapper's handle is invalidated before the native result is cleared, so the wrapper does
     * not keep a handle to released native data.
     */
    protected void clearResult()
    {
        if (mHandle != 0)
        {
            if (MineNaviConfig.DEBUG)
                Logger.d(8, TAG, "[clearResult]");
            if (null != mPoiSearchResult)
            {
                mPoiSearchResult.invalidateHandle();
            }
            PoiSearch.nativeClearResult(mHandle);
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[clearResult] Handle is null");
        }
    }

    protected PoiSearchResult getPoiSearchResultWithJson(String json)
    {
        if (mHandle != 0)
        {
            if (MineNaviConfig.DEBUG)
                Logger.d(8, TAG, "[getPoiSearchResultWithJson] json = " + json);
            // The result is built from the JSON alone. The instance handle only gates the call.
            return new PoiSearchResult(PoiSearch.nativeGetPoiSearchResultWithJson(json));
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[getPoiSearchResultWithJson] Handle is null");
        }
        return null;
    }

    protected void setAccountKey(String key)
    {
        if (mHandle != 0)
        {
            if (MineNaviConfig.DEBUG)
                Logger.d(8, TAG, "[setAccountKey] ak = " + key);
            PoiSearch.nativeSetAccountKey(mHandle, key);
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[setAccountKey] Handle is null");
        }
    }

    protected String getAccountKey()
    {
        if (mHandle != 0)
        {
            if (MineNaviConfig.DEBUG)
                Logger.d(8, TAG, "[getAccountKey]");
            return PoiSearch.nativeGetAccountKey(mHandle);
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[getAccountKey] Handle is null");
        }
        return null;
    }

    public void enableSpecialUserSearch(boolean enable)
    {
        if (mHandle != 0)
        {
            if (MineNaviConfig.DEBUG)
                Logger.d(8, TAG, "[enableSpecialUserSearch]" + enable);
            PoiSearch.nativeEnableSpecialUserSearch(mHandle, enable);
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[enableSpecialUserSearch] Handle is null");
        }
    }

    /**
     * 判断字符串是否是int类型数据
     */
    private static boolean isInteger(String value) {
        // Accepts an optional sign followed by any number of digits, so an empty string also
        // matches. Callers check for an empty string before calling.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(value).matches();
    }

    /**
     * POI搜索结果监听接口.
     * <br/>
     * 主要是获得POI的搜索结果，完成坐标的转换工作.<br/>
     * POI(point of interest) Search Listener.<br/>
     * The main usage of this part is to get POI search results such as POI
     * objects and convert local coordination to earth's coordination.
     */
    public static abstract interface OnPoiSearchListener
    {
        /**
         * 返回POI查询结果.<br/>
         * a POI result.<br/>
         * Called when POI search completes.
         *
         * @param result POI查询结果类对象.<br/>
         *               POI class of result.
         * @param code   status code of result, 0 on success.
         */
        public abstract void onPoiSearched(PoiResult result, int code);

        /**
         * 返回根据POI id查询结果.<br/>
         * a POI result by its id.<br/>
         * Called when search by id finishes.
         *
         * @param poiItem POI结果类对象.<br/>
         *                POI class of result.<br/>
         * @param code    status code of result.
         */
        public abstract void onPoiItemSearched(PoiItem poiItem, int code);
    }

    /**
     * Internal event channel from the native layer. event is one of the Event constants, and for
     * queryFailed, results is a PoiSearchErrorInfo.
     */
    protected static interface Listener
    {
        /**
         * 当检索状态有更新的时候会触发此方法.<br/>
         * The method gets called when there is any updates in search status.
         *
         * @param event   检索状态.<br/>
         *                search event.<br/>
         *                Event.queryStarted = 1 query started.<br/>
         *                Event.queryCancelled = 2	query canceled.<br/>
         *                Event.queryFinished = 3 query finished.<br/>
         *                Event.queryFailed = 4	query failed.<br/>
         *                Event.pageLoaded = 5 page loaded.<br/>
         * @param results 事件相关数据，queryFailed时为错误信息<br/>
         *                event data; the error info when event is
         *                Event.queryFailed
         */
        public abstract void onPoiSearch(int event, Object results);
    }
}
