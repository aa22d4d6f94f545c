/*
 * Serializable bus stop record with a coordinate and a name, used for a leg's start, end and
 * intermediate stops in BusRouteSteps.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.poiquery.LatLonPoint;

import java.io.Serializable;

public class BusStation implements Serializable {
    protected LatLonPoint location;
    protected String name;


    /**
     * 获取站点地理坐标点
     * @return 站点地理坐标点
     */
    public LatLonPoint getLocation() {
        return location;
    }

    /**
     * 获取站点名称
     * @return 站点名称
     */
    public String getName() {
        return name;
    }

}
