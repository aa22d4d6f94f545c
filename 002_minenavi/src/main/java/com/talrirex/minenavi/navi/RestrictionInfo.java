/*
 * Holds a vehicle's physical limits (height, width, total weight, payload, axle weight, axle
 * count) plus a flag, all set together by the constructor and printed by toString.
 */
package com.talrirex.minenavi.navi;

public class RestrictionInfo {
    public float height = 0; // 车辆高度
    public int  weight = 0;  // 车辆总重
    public float width = 0;  // 车辆宽度
    public int payload = 0;  // 车辆载重
    public int axelWeight = 0;  // 车辆轴重
    public int axelCount = 0;  // 车辆轴数
    /**
     * Stored as given; nothing in this class reads it except toString.
     */
    public boolean hasRestrictionInfo = false;

    @Override
    public String
    toString() {
        return "VehicleInfo [height=" + height + ", weight=" + weight
                + ", width=" + width + ", payload=" + payload + ", axelWeight="
                + axelWeight + ", axelCount=" + axelCount+", hasRestriction ="+hasRestrictionInfo + "]";
    }

    public RestrictionInfo(float height, int weight, float width, int payload, int axelWeight, int axelCount, boolean hasRestrictionInfo) {
        this.height = height;
        this.weight = weight;
        this.width = width;
        this.payload = payload;
        this.axelWeight = axelWeight;
        this.axelCount = axelCount;
        this.hasRestrictionInfo = hasRestrictionInfo;
    }
}
