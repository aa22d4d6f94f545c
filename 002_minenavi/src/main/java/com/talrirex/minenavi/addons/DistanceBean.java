/*
 * Holds a distance as two public strings, a value and its unit, set by the constructor but
 * writable afterwards; toString prints both in single quotes.
 */
package com.talrirex.minenavi.addons;

/**
 * 距离，包含值和单位
 */
public class DistanceBean {

    public String distanceValue;

    public String distanceUnit;


    public DistanceBean(String distanceValue, String distanceUnit) {
        this.distanceValue = distanceValue;
        this.distanceUnit = distanceUnit;
    }

    @Override
    public String toString() {
        return "DistanceBean{" +
                "distanceValue='" + distanceValue + '\'' +
                ", distanceUnit='" + distanceUnit + '\'' +
                '}';
    }
}
