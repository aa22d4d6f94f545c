/*
 * Value holder for a lane's maximum and minimum speed limits, with mutable public fields and a
 * toString that prints both.
 */
package com.talrirex.minenavi.map;

/**
 * 高精导航进度
 *
 */
class HadNaviProgress {

    public int laneMaxSpeedLimit;
    public int laneMinSpeedLimit;


    public HadNaviProgress(int laneMaxSpeedLimit, int laneMinSpeedLimit) {
        this.laneMaxSpeedLimit = laneMaxSpeedLimit;
        this.laneMinSpeedLimit = laneMinSpeedLimit;
    }


    @Override
    public String toString() {
        return "HadNaviProgress{" +
                "laneMaxSpeedLimit=" + laneMaxSpeedLimit +
                ", laneMinSpeedLimit=" + laneMinSpeedLimit +
                '}';
    }
}
