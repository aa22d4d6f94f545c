/*
 * Settings read once by MineLocationManager.start: the requested coordinate type, platform update
 * intervals and distances, LocationClient interval, URL and headers, and the sim tool host.
 * Changes made after start have no effect until stop and start are called again.
 */
package com.talrirex.minenavi.location;

import com.talrirex.minenavi.mapdal.CoordType;

import java.util.HashMap;
import java.util.Map;

public class MineLocationOptions {

    /**
     * GCJ02 turns on coordinate conversion for platform fixes and changes the coordinate type
     * string sent to LocationClient. For sim tool input, WGS84 applies MineNaviUtil.decryptPoint.
     */
    protected CoordType coordType = CoordType.WGS84;

    /**
     * Passed as minTime in milliseconds to requestLocationUpdates. With gpsDistance 0, updates are
     * limited by time alone.
     */
    private long gpsInterval = 1000;

    private float gpsDistance = 0;

    private long netWorkInterval = 8000;

    private float netWorkDistance = 0;

    /**
     * Passed unchanged to LocationClientOption.setScanSpanNetWork.
     */
    protected long stationInterval = 5000;

    protected String stationUrl = "http://203.0.113.10:8021/position/";

    protected Map<String, String> stationHeaders = new HashMap<>();

    /**
     * A null or empty value selects broadcast mode. Any other value is the host the socket thread
     * connects to.
     */
    protected String ip;

    public CoordType getCoordType() {
        return this.coordType;
    }

    public void setCoordType(CoordType coordType) {
        this.coordType = coordType;
    }

    public void setGpsInterval(long time) {
        this.gpsInterval = time;
    }

    public long getGpsInterval() {
        return gpsInterval;
    }

    public long getNetWorkInterval() {
        return netWorkInterval;
    }

    public void setNetWorkInterval(long netWorkInterval) {
        this.netWorkInterval = netWorkInterval;
    }


    public void setStationInterval(long time) {
        this.stationInterval = time;
    }

    public long getStationInterval() {
        return this.stationInterval;
    }

    public void setGpsDistance(float distance) {
        this.gpsDistance = distance;
    }

    public float getGpsDistance() {
        return gpsDistance;
    }

    public void setNetWorkDistance(float distance) {
        this.netWorkDistance = distance;
    }

    public float getNetWorkDistance() {
        return netWorkDistance;
    }

    public String getStationUrl() {
        return stationUrl;
    }

    /**
     * 设置定位接口
     */
    public void setStationUrl(String stationUrl) {
        this.stationUrl = stationUrl;
    }

    public Map<String, String> getStationHeaders() {
        return stationHeaders;
    }

    /**
     * 设置接口请求参数
     */
    public void setStationHeaders(Map<String, String> stationHeaders) {
        // The map is stored by reference and iterated in start, so it must not be null when a
        // station source starts.
        this.stationHeaders = stationHeaders;
    }

    public void setSimToolIp(String ip) {
        this.ip = ip;
    }

    public String getSimToolIp() {
        return this.ip;
    }
}
