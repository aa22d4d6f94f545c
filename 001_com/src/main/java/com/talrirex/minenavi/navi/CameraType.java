package com.talrirex.minenavi.navi;

/**
 *
 * Camera type.
 *
 */
public class CameraType {

    /** No Camera type */
    public static final int none = 0;
    /** speed camera */
    public static final int speed = 1;
    /** red light violation camera. */
    public static final int light = 2;
    /** road condition camera. */
    public static final int roadCondition = 3;
    /** radar speed camera. */
    public static final int radar = 4;
    /** oneway street camera. */
    public static final int onewayStreet = 5;
    /** bike lane camera. */
    public static final int bicycle = 6;
    /** high speed camera */
    public static final int highSpeed = 7;
    /** bus lane camera */
    public static final int bus = 8;
    /** turn forbid camera */
    public static final int turnForbidden = 9;
    /** mobile speed camera. */
    public static final int mobile = 10;
    /** red light camera. */
    public static final int redLight = 11;
    /** monitor camera. */
    public static final int monitor = 12;
    /** area speed begin camera. */
    public static final int areaSpeedBegin = 13;
    /** area speed end camera. */
    public static final int areaSpeedEnd = 14;
    /** emergency vehicle camera. */
    public static final int emergencyVehicle = 15;
    /** illegal parking camera. */
    public static final int illegalParking = 16;
    /** plate restriction camera. */
    public static final int plateRestriction = 17;
    /** traffic marking camera. */
    public static final int trafficMarking = 18;
    /** variable speed camera. */
    public static final int variableSpeed = 19;
    /** tooting forbidden camera. */
    public static final int tootingForbidden = 20;
    /** camera end data. */
    public static final int cameraEnd = 21;
    /** service area camera. */
    public static final int serviceArea = 51;
    /** toll camera. */
    public static final int toll = 52;
    /** tunnel camera. */
    public static final int tunnel = 53;
    /** trfc sign camera. */
    public static final int trfcSign = 100;
    /** left curve camera. */
    public static final int sharpLeftCurve = 101;
    /** right curve camera. */
    public static final int sharpRightCurve = 102;
    /** reverse curve camera. */
    public static final int reverseCurve = 103;
    /** winding road camera. */
    public static final int windingRoad = 104;
    /** slope ascent camera. */
    public static final int steepAscent = 105;
    /** slope downhill camera. */
    public static final int steepDecent = 106;
    /** road narrow from both sides camera. */
    public static final int roadNarrowsFromBothSides = 107;
    /** road narrow from right side camera. */
    public static final int roadNarrowsFromTheRight = 108;
    /** road narrow from left side camera. */
    public static final int roadNarrowsFromTheLeft = 109;
    /** narrow bridge camera. */
    public static final int narrowBridge = 110;
    /** two way traffic road camera. */
    public static final int twowayTraffic = 111;
    /** children crossing camera. */
    public static final int childrenCrossing = 112;
    /** cattle crossing camera. */
    public static final int cattleCrossing = 113;
    /** falling rocks from the left camera. */
    public static final int fallingRocksOnTheLeft = 114;
    /** falling rocks from the right camera. */
    public static final int fallingRocksOnTheRight = 115;
    /** crosswinds camera. */
    public static final int crosswinds = 116;
    /** slippery road camera. */
    public static final int slipperyRoad = 117;
    /** hills from the left camera. */
    public static final int hillsOnTheLeft = 118;
    /** hills from the right camera. */
    public static final int hillsOnTheRight = 119;
    /** embankment from the right camera. */
    public static final int embankmentOnTheRight = 120;
    /** embankment from the left camera. */
    public static final int embankmentOnTheLeft = 121;
    /** village camera. */
    public static final int village = 122;
    /** humpback bridge camera. */
    public static final int humpbackBridge = 123;
    /** uneven road surface camera. */
    public static final int unevenRoadSurface = 124;
    /** road floods camera. */
    public static final int roadFloods = 125;
    /** guarded railroad crossing camera. */
    public static final int guardedRailroadCrossing = 126;
    /** unguarded railroad crossing camera. */
    public static final int unguardedRailroadCrossing = 127;
    /** High accident area camera. */
    public static final int highAccidentArea = 128;
    /** pass left or right from obstacle camera. */
    public static final int passLeftOrRightOfObstacle = 129;
    /** pass left obstacle camera. */
    public static final int passLeftOfObstacle = 130;
    /** pass right obstacle camera. */
    public static final int passRightOfObstacle = 131;
    /** danger camera. */
    public static final int dangerAhead = 132;
    /** no overtaking camera. */
    public static final int noOvertaking = 133;
    /** no overtaking end camera. */
    public static final int overtakingAllowed = 134;
    /** audible warning camera. */
    public static final int audibleWarning = 135;
    /** continuous descent camera. */
    public static final int continuousDecent = 136;
    /** text warning camera. */
    public static final int textWarning = 137;
    /** confluence from left side camera. */
    public static final int confluenceFromLeft = 138;
    /** confluence from right side camera. */
    public static final int confluenceFromRight = 139;
    /** give way camera. */
    public static final int stopToGiveWay = 140;
    /** join to give way camera. */
    public static final int joinToGiveWay = 141;
    /** deceleration to give way camera. */
    public static final int decelerationToGiveWay = 142;
    /** tunnel to light camera. */
    public static final int tunnelToLight = 143;
    /** tide road camera. */
    public static final int tideRoad = 144;
    /** convex road camera. */
    public static final int convexRoad = 145;
    /** hollow road camera. */
    public static final int hollowRoad = 146;
    /** reverse curve right camera. */
    public static final int reverseCurveRight = 147;
    /** accident black spot camera. */
    public static final int accidentBlackSpot = 148;

}
