/*
 * Integer codes choosing between offline and online map data, from offline only to prefer online.
 */
package com.talrirex.minenavi.mapdal;

/**
 * @hide
 */
public class DataPreference {
    public static final int offlineOnly = 0; //只使用离线数据
    public static final int onlineOnly = 1; //只使用在线数据
    public static final int preferOffline = 2; //优先使用离线数据，没有的话用在线数据补齐
    public static final int preferOnline = 3; //优先使用在线数据，失败的话（例如请求超时）使用离线数据补齐
}
