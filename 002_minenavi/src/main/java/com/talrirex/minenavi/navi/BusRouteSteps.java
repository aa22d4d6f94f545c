/*
 * Serializable description of one leg of a bus route plan, used as the element type of BusRoute's
 * steps. It holds only protected fields, filled from this package or a subclass because there are
 * no setters. Each getter returns the stored value or reference unchanged; unset references read
 * as null and unset numbers as 0.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.poiquery.LatLonPoint;

import java.io.Serializable;
import java.util.List;

/**
 * 说明:描述整个公交路线方案中的一段
 */
public class BusRouteSteps implements Serializable {
    protected int distance = 0;
    protected int duration = 0;
    protected String instructions;
    /**
     * The line shape is kept as a string and is not parsed anywhere in this class.
     */
    protected String path;

    /**
     * Leg type code returned raw by getType; no values for it are defined here.
     */
    protected int type;
    protected String name;
    protected BusStation endInfo;
    protected BusStation startInfo;
    /**
     * Intermediate stops. getStopInfo returns this list itself, so a change made by one caller is
     * seen by every other holder of this object.
     */
    protected List<BusStation> stopInfo;
    /**
     * Departure times stay as strings in whatever format the producer supplies; nothing here
     * parses or compares them.
     */
    protected String startTime;
    protected String endTime;
    protected LatLonPoint startLocation;
    protected LatLonPoint endLocation;

    /**
     * 获取公交路线段距离，单位米
     * @return 公交路线段距离
     */
    public int getDistance() {
        return distance;
    }

    /**
     * 获取公交路线段所用时间，单位秒
     * @return 公交路线段所用时间
     */
    public int getDuration() {
        return duration;
    }

    /**
     * 获取公交路线段的文字描述
     * @return 公交路线段的文字描述
     */
    public String getInstructions() {
        return instructions;
    }

    /**
     * 获取公交路线段的线形描述
     * @return 公交路线段的线形描述
     */
    public String getPath() {
        return path;
    }

    /**
     * 获取公交路线段的起点
     * @return 公交路线段的起点
     */
    public LatLonPoint getStartLocation() {
        return startLocation;

    }

    /**
     * 获取公交路线段的终点
     * @return 公交路线段的终点
     */
    public LatLonPoint getEndLocation() {
        return endLocation;
    }

    /**
     * 获取公交路线段的类型
     * @return 公交路线段的类型
     */
    public int getType() {
        return type;
    }

    /**
     * 获取公交路线段公交名称
     * @return 公交路线段公交名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取公交路线段终点站信息
     * @return 公交路线段终点站信息
     */
    public BusStation getEndInfo() {
        return endInfo;
    }

    /**
     * 获取公交路线段起点站信息
     * @return 公交路线段起点站信息
     */
    public BusStation getStartInfo() {
        return startInfo;
    }

    /**
     * 获取公交路线段途径站信息
     * @return 公交路线段途径站信息
     */
    public List<BusStation> getStopInfo()
    {
        return stopInfo;
    }

    /**
     * 获取公交路线段的首次发车时间
     * @return 公交路线段的首次发车时间
     */
    public String getStartTime()
    {
        return startTime;
    }

    /**
     * 获取公交路线段的末次车时间
     * @return 公交路线段的末次车时间
     */
    public String getEndTime()
    {
        return endTime;
    }
}
