package com.talrirex.minenavi.mapdal;

import android.graphics.Point;

/**
 * A point returned by a business query together with its road link and distances.
 */
public class BusinessPoint {

    /**
     * 经纬度点
     */
    public Point point;

    /**
     * 返回对象的类型
     */
    public String type;

    /**
     * 业务点cid
     */
    public long cid;

    /**
     * 业务点所在道路id
     */
    public long linkId;

    /**
     * 累计距离 curDistance
     * 绝对距离 distance
     */
    public int curDistance;
    /**
     * Cumulative distance and absolute distance as two separate values.
     */
    public int distance;

    /**
     * 自定义参数
     */
    public String userData;
}
