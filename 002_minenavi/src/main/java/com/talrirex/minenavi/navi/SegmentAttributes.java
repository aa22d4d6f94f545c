/*
 * Bundles the attributes of one road segment into public fields set once by the constructor:
 * class, usage, toll and lane flags, length, width level, driving side, start and end headings,
 * counts of shape points, lanes and signs, speed limit and name. The three nested classes name the
 * int codes held in priority, usage and trafficDirection. Those fields stay plain ints, so any
 * value can be stored in them. toString prints every field for logging and quotes the name.
 */
package com.talrirex.minenavi.navi;

public class SegmentAttributes {
    /**
     * Holds a SegmentPriority code; see that class for the named values.
     */
    public  int     priority;
    public  int     usage;
    public  boolean tollFree;
    public  boolean reversible;
    public  boolean endTrafficLight;
    public  boolean endComplex;
    public  boolean pedestrianEnable;
    public  boolean sideRoad;
    public  int     length;
    public  int     widthLevel;
    public  int     trafficDirection;
    public  int     startHeadingAngle;
    public  int     endHeadingAngle;
    public  boolean elevated;
    public  boolean tunnel;
    public  int     forwardLaneNum;
    /**
     * shapePointNum, laneInfoNum and signInfoNum are counts only. This class holds none of the
     * points, lanes or signs themselves.
     */
    public  int     shapePointNum;
    public  int     laneInfoNum;
    public  int     signInfoNum;
    public  int     speedLimit;
    public  String  name;

    /**
     * Codes 0 to 11 are named, while MAXNUM is 16, so the values 12 to 15 have no name in this
     * class.
     */
    public class SegmentPriority {
        public static final int highway     = 0;
        public static final int expWay      = 1;
        public static final int arterial    = 2;
        public static final int localMajor  = 3;
        public static final int local       = 4;
        public static final int localPath   = 5;
        public static final int localMinor  = 6;
        public static final int poiConnector= 7;
        public static final int other       = 8;
        public static final int bicycleLane = 9;
        public static final int sailingRoute= 10;
        public static final int pedestrian  = 11;
        public static final int MAXNUM      = 16;
    }

    /**
     * The codes are not contiguous: 9 and 10 are unused here, and the turn-related values start at
     * 11.
     */
    public class SegmentUsage {
        public static final int rotary              = 0;
        public static final int unknown             = 1;
        public static final int divided             = 2;
        public static final int highBridge          = 3;
        public static final int junction            = 4;
        public static final int exitrance           = 5;
        public static final int parkingLot          = 6;
        public static final int serviceArea         = 7;
        public static final int bridge              = 8;
        public static final int immediateRightTurn  = 11;
        public static final int uTurn               = 12;
        public static final int leftTurn            = 13;
        public static final int rightTurn           = 14;
    }

    /**
     * There are only two codes, 0 for right-hand traffic and 1 for left-hand, and they are used by
     * the trafficDirection field.
     */
    public class TrafficDirection {
        public static final int rightHand   = 0;
        public static final int leftHand    = 1;
    }

    /**
     * Takes the twenty-one values in the same order as the field declarations and stores each one
     * unchanged, with no range checks. For example, a negative length or a speedLimit of 0 is kept
     * as given.
     */
    public SegmentAttributes(
        int priority,
        int usage,
        boolean tollFree ,
        boolean reversible,
        boolean endTrafficLight,
        boolean endComplex,
        boolean pedestrianEnable,
        boolean sideRoad,
        int length,
        int widthLevel,
        int trafficDirection,
        int startHeadingAngle,
        int endHeadingAngle,
        boolean elevated,
        boolean tunnel,
        int forwardLaneNum,
        int shapePointNum,
        int laneInfoNum,
        int signInfoNum,
        int speedLimit,
        String name
    ) {
        this.priority = priority;
        this.usage = usage;
        this.tollFree = tollFree;
        this.reversible = reversible;
        this.endTrafficLight = endTrafficLight;
        this.endComplex = endComplex;
        this.pedestrianEnable = pedestrianEnable;
        this.sideRoad = sideRoad;
        this.length = length;
        this.widthLevel = widthLevel;
        this.trafficDirection = trafficDirection;
        this.startHeadingAngle = startHeadingAngle;
        this.endHeadingAngle = endHeadingAngle;
        this.elevated = elevated;
        this.tunnel = tunnel;
        this.forwardLaneNum = forwardLaneNum;
        this.shapePointNum = shapePointNum;
        this.laneInfoNum = laneInfoNum;
        this.signInfoNum = signInfoNum;
        this.speedLimit = speedLimit;
        this.name = name;
    }

    /**
     * Only name is wrapped in single quotes, so a null name appears as name='null'.
     */
    @Override
    public String toString() {
        return "SegmentAttributes{" +
                "priority=" + priority +
                ", usage=" + usage +
                ", tollFree=" + tollFree +
                ", reversible=" + reversible +
                ", endTrafficLight=" + endTrafficLight +
                ", endComplex=" + endComplex +
                ", pedestrianEnable=" + pedestrianEnable +
                ", sideRoad=" + sideRoad +
                ", length=" + length +
                ", widthLevel=" + widthLevel +
                ", trafficDirection=" + trafficDirection +
                ", startHeadingAngle=" + startHeadingAngle +
                ", endHeadingAngle=" + endHeadingAngle +
                ", elevated=" + elevated +
                ", tunnel=" + tunnel +
                ", forwardLaneNum=" + forwardLaneNum +
                ", shapePointNum=" + shapePointNum +
                ", laneInfoNum=" + laneInfoNum +
                ", signInfoNum=" + signInfoNum +
                ", speedLimit=" + speedLimit +
                ", name='" + name + '\'' +
                '}';
    }
}
