/*
 * Holds a distance as a unit code plus its number text without the unit, for example 5 meaning
 * five of some unit.
 */
package com.talrirex.minenavi.mapdal;

/**
 * 带单位的距离描述(比如5米)
 */
public final class DistanceStringInfo {
    /**
     * 单位
     */
    public int unit;
    /**
     * 无单位的距离描述(比如5)
     */
    public String distanceString;

    /**
     * 构造函数
     *
     * @param u 单位
     * @param s 无单位的距离描述
     */
    private DistanceStringInfo(int u, String s) {
        // The constructor is private, so no Java code outside this class can create instances.
        unit = u;
        distanceString = s;
    }
    
    /**
     * toString
     */
    @Override
    public String toString() {
    	StringBuilder builder = new StringBuilder();
    	// The output is for debugging only, for example DistanceStringInfo [unit=1,
    	// distanceString=5].
    	builder.append("DistanceStringInfo [unit=").append(unit)
    	.append(", distanceString=").append(distanceString).append("]");
    	return builder.toString();
    }
}
