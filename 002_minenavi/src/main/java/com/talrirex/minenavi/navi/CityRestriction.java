/*
 * A plain holder for one city's restrictions: its admin code, its name and a list of
 * RestrictionItem entries. The constructor starts the list empty, so callers can add to it without
 * a null check.
 */
package com.talrirex.minenavi.navi;

import java.util.ArrayList;

/**
 * 路线限行规则
 */
class CityRestriction {
    /**
     * 行政区划代码
     */
	public int adminCode;
    /**
     * 城市名称
     */
	public String cityName;
    /**
     * 限行条目列表
     */
	public ArrayList<RestrictionItem> restrictionItems;

    public CityRestriction() {
        super();
        this.restrictionItems = new ArrayList<RestrictionItem>();
    }

    @Override
    public String toString() {
        // The list's own toString supplies the text for each item.
        return "CityRestriction{" +
                "adminCode=" + adminCode +
                ", cityName='" + cityName + '\'' +
                ", restrictionItems=" + restrictionItems +
                '}';
    }
}
