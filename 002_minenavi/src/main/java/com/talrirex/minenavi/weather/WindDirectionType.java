/*
 * Integer codes for wind direction: 0 is calm and -1 is swirling with no steady direction. Codes 1
 * to 8 step clockwise around the compass, from east through south, west and north to northeast.
 */
package com.talrirex.minenavi.weather;

/**
 * Because -1 is a valid code, any array indexed by these values must offset or special-case it
 * first.
 */
public class WindDirectionType {
    /**
     * 无持续风向
     */
    public static final int kWindDirectionStatusSwirling = -1;
    /**
     * 微风
     */
    public static final int kWindDirectionStatusCalm = 0;

    /**
     * 东风
     */
    public static final int kWindDirectionStatusEast = 1;

    /**
     * 东南风
     */
    public static final int kWindDirectionStatusSouthEast = 2;

    /**
     * 南风
     */
    public static final int kWindDirectionStatusSouth = 3;

    /**
     * 西南风
     */
    public static final int kWindDirectionStatusSouthWest = 4;

    /**
     * 西风
     */
    public static final int kWindDirectionStatusWest = 5;

    /**
     * 西北风
     */
    public static final int kWindDirectionStatusNorthWest = 6;

    /**
     * 北风
     */
    public static final int kWindDirectionStatusNorth = 7;

    /**
     * 东北风
     */
    public static final int kWindDirectionStatusNorthEast = 8;
}
