/*
 * Holds one POI search result in fields that code in the same package can set directly, read
 * through the public getters. The getters return the stored references rather than copies, so
 * callers share the lists with the result. suggestionKeywords starts as an empty list, while the
 * other references start null and pageCount starts at 0 until assigned.
 */
package com.talrirex.minenavi.poiquery;

import com.talrirex.minenavi.mapdal.PoiItem;

import java.util.ArrayList;
import java.util.List;

public final class PoiResult {

    protected ArrayList<PoiItem> pois;                // 返回的POI
    protected List<String> suggestionKeywords = new ArrayList<>();        // 关键字建议列表
    protected List<SuggestionCity> suggestionCitys;        // 城市建议列表
    protected PoiSearch.SearchBound bound;        // 搜索边界
    protected PoiSearch.Query query;        // 搜索条件
    protected int pageCount;            // 总页数

    /**
     * 返回搜索建议关键字。
     *
     * @return 返回关键字数组。
     */
    public List<String> getSearchSuggestionKeywords() {
        return suggestionKeywords;
    }

    /**
     * 返回搜索建议城市。
     *
     * @return 搜索建议城市列表。
     */
    public List<SuggestionCity> getSearchSuggestionCitys() {
        return suggestionCitys;
    }

    /**
     * 返回当前搜索结果所在范围。
     *
     * @return SearchBound。
     */
    public PoiSearch.SearchBound getBound() {
        return bound;
    }

    /**
     * 返回搜索结果总页数。
     *
     * @return 总页数。
     */
    public int getPageCount() {
        return pageCount;
    }

    /**
     * 返回当前搜索条件。
     *
     * @return Query。
     */
    public PoiSearch.Query getQuery() {
        return query;
    }

    /**
     * 返回结果列表。
     *
     * @return POI列表。
     */
    public ArrayList<PoiItem> getPois() {
        return pois;
    }

}
