/*
 * Holds one frame of smoothed navigation output: car position, car and map headings, map scale and
 * travelled distance. Values are set through the six-argument constructor or the protected set
 * method.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.NdsPoint;

public class SmoothNaviData {
    public NdsPoint carPos;
    public float    carHeading;         //车头方向与正北方向夹角，地图帧角度
    public float    mapHeading;         //地图方向与正北方向夹角，地图帧角度
    public float    mapScale;           //实时地图比例尺
    public double   traveledDistance;   //实时已行驶距离

    /**
     * Leaves carPos null and all numbers at 0 until set is called.
     */
    public SmoothNaviData() {

    }

    public SmoothNaviData(
            int posX, int posY,
            float carHeading, float mapHeading, float mapScale, double traveledDistance) {
        set(posX, posY, carHeading, mapHeading, mapScale, traveledDistance);
    }

    /**
     * Builds a new NdsPoint on each call instead of updating the old one, so a reference taken
     * earlier keeps the earlier position.
     */
    protected void set(
            int posX,
            int posY,
            float carHeading,
            float mapHeading,
            float mapScale,
            double traveledDistance) {
        carPos = new NdsPoint(posX, posY);
        this.carHeading = carHeading;
        this.mapHeading = mapHeading;
        this.mapScale = mapScale;
        this.traveledDistance = traveledDistance;
    }

    @Override
    public String toString() {
        return "SmoothNaviData [carPos=" + carPos + ", carHeading=" + carHeading +
                ", mapHeading=" + mapHeading + ", " + "mapScale=" + mapScale +
                ", traveledDistance=" + traveledDistance + "]";
    }
}
