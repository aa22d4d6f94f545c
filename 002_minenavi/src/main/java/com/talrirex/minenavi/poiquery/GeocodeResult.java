/*
 * Holds a geocode query together with the list of GeocodeAddress entries found for it. The
 * constructor stores both exactly as given, and the accessors read and replace them directly.
 */
package com.talrirex.minenavi.poiquery;

import java.util.List;

/**
 * Represents the geocode search result.
 */
public class GeocodeResult {

    /**
     * Creates new GeocodeResult.
     */
    public GeocodeResult(GeocodeQuery query, List<GeocodeAddress> geocodeAddressList) {
        // The list is kept by reference, so changes the caller makes to it afterwards show through
        // getGeocodeAddressList.
        geocodeQuery = query;
        this.geocodeAddressList = geocodeAddressList;
    }

    /**
     * 返回地理编码搜索请求信息 {@link GeocodeQuery}
     *
     * @return 地理编码搜索请求信息
     */
    public GeocodeQuery getGeocodeQuery() {
        return geocodeQuery;
    }


    public void setGeocodeQuery(GeocodeQuery geocodeQuery) {
        this.geocodeQuery = geocodeQuery;
    }

    /**
     * 存储地理编码到经纬度转换的列表结果，返回List{@link GeocodeAddress}。
     *
     * @return 采用List集合返回地理编码到经纬度转换的列表结果。
     */
    public List<GeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }

    public void setGeocodeAddressList(List<GeocodeAddress> geocodeAddressList) {
        this.geocodeAddressList = geocodeAddressList;
    }

    protected GeocodeQuery geocodeQuery;

    protected List<GeocodeAddress> geocodeAddressList;
}
