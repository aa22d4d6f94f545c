/*
 * Describes the result of snapping a position onto a road segment: the segment id, the projected
 * point and the heading there, the deviation angle, distances along the segment and basic segment
 * attributes. When valid is false, the constructor stores nothing else and leaves every field at
 * its Java default. The segment's shape points are not held here; getShapePoints fetches them from
 * native code using the stored id and point count.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

public class SegmentGrabInfo {
    public long     dSegmentId;
    public Point    intersectionPos;            //抓取点在路段上的映射点
    public short    intersectionDir;            //抓取点投影处，以正北方向为0度的路段方向
    public int      deviation;                  //车道中心线与车辆行驶方向的夹角
    public int      disForward;                 //车辆位置到前导点的路径距离
    public int      disBackward;                //车辆位置到起始点的路径距离
    public int      priority;
    public int      length;
    public int      widthLevel;
    public String   name;
    private int     mPointsNum;
    protected boolean valid;

    private SegmentGrabInfo (
        boolean valid,
        long dSegmentId,
        int intersectionPosX,
        int intersectionPosY,
        short intersectionDir,
        int deviation,
        int disForward,
        int disBackward,
        int priority,
        int length,
        int widthLevel,
        String name,
        int pointsNum
    ) {
        this.valid = valid;
        // With valid false, intersectionPos and name stay null and the numbers stay 0, so
        // getShapePoints would ask native code for 0 points of segment 0.
        if ( valid ) {
            this.dSegmentId = dSegmentId;
            intersectionPos = new Point(intersectionPosX, intersectionPosY);
            this.intersectionDir = intersectionDir;
            this.deviation = deviation;
            this.disForward = disForward;
            this.disBackward = disBackward;
            this.priority = priority;
            this.length = length;
            this.widthLevel = widthLevel;
            this.name = name;
            mPointsNum = pointsNum;
        }
    }

    public int getShapePointsNum() {
        return mPointsNum;
    }

    /**
     * Each call goes to native code again, and the returned array is not cached in this object.
     */
    public Point[] getShapePoints() {
        return nativeGetShapePoints(dSegmentId, mPointsNum);
    }

    private static native Point[] nativeGetShapePoints(long dSegmentId, int pointsNum);

    /**
     * Null fields are appended as the text null, so an invalid instance prints
     * intersectionPos=null and name=null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SegmentGrabInfo [dSegmentId=");
        builder.append(dSegmentId);
        builder.append(", intersectionPos=");
        builder.append(intersectionPos);
        builder.append(", intersectionDir=");
        builder.append(intersectionDir);
        builder.append(", deviation=");
        builder.append(deviation);
        builder.append(", disForward=");
        builder.append(disForward);
        builder.append(", disBackward=");
        builder.append(disBackward);
        builder.append(", priority=");
        builder.append(priority);
        builder.append(", length=");
        builder.append(length);
        builder.append(", widthLevel=");
        builder.append(widthLevel);
        builder.append(", name=");
        builder.append(name);
        builder.append(", pointsNum=");
        builder.append(mPointsNum);
        builder.append(", valid=");
        builder.append(valid);
        builder.append("]");
        return builder.toString();
    }
}
