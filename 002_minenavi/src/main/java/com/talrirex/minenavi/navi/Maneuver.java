/*
 * Describes one guidance step on a route: road name, position, distances, maneuver kind, turn
 * direction, slope hint, turn angle, ordinal counts, toll station, turn icon model and exit
 * number. The nested classes hold the int codes used by the type, turnType and slopeHint fields.
 * The constructor takes the position as two ints and wraps them in a new android.graphics.Point.
 * Every field stays public and mutable after construction.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

public class Maneuver {

    /**
     * Codes for type; values jump from passWaypoint (15) to acrossPark (25), so 16 to 24 are
     * unassigned and the codes cannot serve as dense array indexes.
     */
    public static class Type {
        public static final int none = 0;
        public static final int turn = 1;
        public static final int fork = 2;
        public static final int enterMainRoad = 3;
        public static final int exitMainRoad = 4;
        public static final int enterSideRoad = 5;
        public static final int enterRotary = 6;
        public static final int exitRotary = 7;
        public static final int enterTunnel = 8;
        public static final int takeJunction = 9;
        public static final int takeFerry = 10;
        public static final int arriveDest = 11;
        public static final int nameChange = 12;
        public static final int enterRightTurnLane = 13;
        public static final int passLeftTurnLane = 14;
        public static final int passWaypoint = 15;
        public static final int acrossPark = 25;
        public static final int acrossSquare = 26;
        public static final int exitExpressway = 27;
        public static final int crossWalk = 28;
        public static final int underPass = 29;
        public static final int footbridge = 30;
        public static final int walkAlongRotary = 31;
        public static final int bridge = 32;
        public static final int crossStreet = 33;
        public static final int stair = 34;
        public static final int enterMiniRotary = 35;
        public static final int exitHighway = 36;
        public static final int enterHighway = 37;
        public static final int passTollbooth = 38;
        public static final int keepSideRoad = 39;
    }

    /**
     * Codes for turnType run from 0 to 16 without gaps, so a 17-entry table indexed by the value
     * covers every constant.
     */
    public static class TurnType {
        public static final int none = 0;
        public static final int straight = 1;
        public static final int left = 2;
        public static final int right = 3;
        public static final int slightlyLeft = 4;
        public static final int slightlyRight = 5;
        public static final int hardLeft = 6;
        public static final int hardRight = 7;
        public static final int keepLeft = 8;
        public static final int keepRight = 9;
        public static final int straightKeepLeft = 10;
        public static final int straightKeepRight = 11;
        public static final int leftKeepLeft = 12;
        public static final int leftKeepRight = 13;
        public static final int rightKeepLeft = 14;
        public static final int rightKeepRight = 15;
        public static final int u = 16;
    }

    /**
     * Codes for slopeHint; the "not" variants 7 to 12 follow 1 to 6 in the same order, so each is
     * its positive counterpart plus 6, for example upHill 3 and notUpHill 9.
     */
    public static class SlopeHintType {
        public static final int none = 0;
        public static final int upElevated = 1;
        public static final int upBridge = 2;
        public static final int upHill = 3;
        public static final int downElevated = 4;
        public static final int downBridge = 5;
        public static final int downHill = 6;
        public static final int notUpElecated = 7;
        public static final int notUpBridge = 8;
        public static final int notUpHill = 9;
        public static final int notDownElecated = 10;
        public static final int notDownBridge = 11;
        public static final int notDownHill = 12;
    }

    public String roadName;
    /**
     * Created fresh from posX and posY in the constructor, so each Maneuver owns its own Point.
     */
    public Point pos;
    public int distance;
    // 车头方向与“road_name”所代表转弯的夹角距离
    public int dirDistance;
    public int type;
    public int turnType;
    public int slopeHint;
    public int turnAngle;
    public int totalOrdinalCount;
    public int ordianlExitIndex;
    // 收费站信息
    public TollStation tollStation;
    public TurnIconModel turnIconModel;
    public String exitNumber;

    /**
     * Only the position is converted; tollStation, turnIconModel and the strings are stored by
     * reference as passed.
     */
    public Maneuver(String roadName, int posX, int posY, int distance, int dirDistance, int type, int turnType, int slopeHint, int turnAngle, int totalOrdinalCount, int ordianlExitIndex, TollStation tollStation, TurnIconModel turnIconModel, String exitNumber) {
        this.roadName = roadName;
        this.pos = new Point(posX, posY);
        this.distance = distance;
        this.dirDistance = dirDistance;
        this.type = type;
        this.turnType = turnType;
        this.slopeHint = slopeHint;
        this.turnAngle = turnAngle;
        this.totalOrdinalCount = totalOrdinalCount;
        this.ordianlExitIndex = ordianlExitIndex;
        this.tollStation = tollStation;
        this.turnIconModel = turnIconModel;
        this.exitNumber = exitNumber;
    }

    @Override
    public String toString() {
        // Leaves out roadName, dirDistance, tollStation, turnIconModel and exitNumber, so logged
        // output shows only position, distance and the numeric codes.
        StringBuilder builder = new StringBuilder();
        builder.append("Maneuver [pos=");
        builder.append(pos);
        builder.append(", distance=");
        builder.append(distance);
        builder.append(", type=");
        builder.append(type);
        builder.append(", turnType=");
        builder.append(turnType);
        builder.append(", slopeHint=");
        builder.append(slopeHint);
        builder.append(", turnAngle=");
        builder.append(turnAngle);
        builder.append(", totalOrdinalCount=");
        builder.append(totalOrdinalCount);
        builder.append(", ordianlExitIndex=");
        builder.append(ordianlExitIndex);
        builder.append("]");
        return builder.toString();
    }
}
