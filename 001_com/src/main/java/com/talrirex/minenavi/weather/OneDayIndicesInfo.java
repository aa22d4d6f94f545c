/*
 * Pairs a publish time with that day's list of IndicesInfo entries; no getters expose either
 * value.
 */
package com.talrirex.minenavi.weather;

import com.talrirex.minenavi.mapdal.DateTime;

import java.util.Arrays;
import java.util.List;

/**
 * 单天生活指数实况数据
 */
public class OneDayIndicesInfo {
    /** 发布时间 */
    private DateTime time;

    /** 生活指数列表 */
    private List<IndicesInfo> indicesInfo;

    public OneDayIndicesInfo() {
    }

    public OneDayIndicesInfo(DateTime time, IndicesInfo[] indicesInfos) {
        this.time = time;
        // The fixed-size list is backed by the caller's array, so add or remove throws; a null
        // array throws here.
        this.indicesInfo = Arrays.asList(indicesInfos);
    }
}
