/*
 * Serializable holder for one bus route plan: total distance in metres, total duration in seconds
 * and its list of BusRouteSteps. The fields are protected with no setters, so they are filled from
 * this package or a subclass. getSteps returns the stored list itself, or null if it was never
 * set.
 */
package com.talrirex.minenavi.navi;

import java.io.Serializable;
import java.util.List;

public class BusRoute implements Serializable {
    protected int distance = 0;
    protected int duration = 0;
    protected List<BusRouteSteps> steps;

    /**
     * 获取总长度，单位米
     * @return 总长度
     */
    public int getDistance() {
        return distance;
    }

    /**
     * 获取总时间，单位秒
     * @return 总时间
     */
    public int getDuration() {
        return duration;
    }

    /**
     * 获取换乘段列表
     * @return 换乘段列表
     */
    public List<BusRouteSteps> getSteps() {
        return steps;
    }

}
