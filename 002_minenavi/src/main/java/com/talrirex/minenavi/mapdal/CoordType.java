package com.talrirex.minenavi.mapdal;

/**
 * @hide
 * 坐标系
 */
public enum CoordType {
    /**
     * Chinese national survey datum, whose coordinates are offset from WGS84.
     */
    GCJ02, //国测局坐标系
    WGS84 //国际坐标系
}
