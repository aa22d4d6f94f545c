/*
 * Holds one piece of restriction geometry as a point array tagged with a Type code: 0 none, 1
 * polyline, 2 polygon.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

import java.util.Arrays;

/**
 * 路线规划限制条目形状类
 * 由 native 层创建，作为 RestrictionItem 的组成部分
 */
public class RestrictionShape {
    /**
     * Private, so no other Java class can build shapes; instances come from code that bypasses
     * access, such as JNI.
     */
    private RestrictionShape(Point[] points, int type) {
        this.points = points;
        this.type = type;
    }

    public static class Type {
        public static final int none = 0;
        public static final int polyline = 1;
        public static final int polygon = 2;
    }

    public Point[] points;
    public int type;

    @Override
    public String toString() {
        return "RestrictionShape{" +
                "points=" + Arrays.toString(points) +
                ", type=" + type +
                '}';
    }
}
