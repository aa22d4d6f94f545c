/*
 * Carries one turn instruction for display: its type, target direction, traffic side, the
 * directions of all exits, and an icon id, with the allowed int values grouped as constants in
 * nested classes. Fields are public and mutable; TurnIconDrawView reads type, toDirection,
 * trafficDirection and allExits when it lays out and draws. Directions count 22.5° steps from S
 * (0) through W (4), N (8) and E (12), and the view subtracts 270 from direction × 22.5 to get
 * canvas angles.
 */
package com.talrirex.minenavi.navi;

import java.util.Arrays;

public class TurnIconModel {
    public boolean valid;
    public int type;
    //to方向 (0~15)，以22.5度为单位旋转。
    public int toDirection;
    public int iconId;
    // 交通方向（环岛时有效）
    public int trafficDirection;
    //路口所有岔路的方向
    public byte[] allExits;

    /**
     * The view draws only junction and rotary; none and iconId leave it blank.
     */
    public static class Type {
        public static final int none = 0;
        public static final int junction = 1;
        public static final int rotary = 2;
        public static final int iconId = 3;
    }

    /**
     * Numbered clockwise from S in 22.5° steps; values below N are the left-side directions.
     */
    public static class TurnIconDirection {
        public static final int S = 0;
        public static final int SSW = 1;
        public static final int SW = 2;
        public static final int WSW = 3;
        public static final int W = 4;
        public static final int WNW = 5;
        public static final int NW = 6;
        public static final int NNW = 7;
        public static final int N = 8;
        public static final int NNE = 9;
        public static final int NE = 10;
        public static final int ENE = 11;
        public static final int E = 12;
        public static final int ESE = 13;
        public static final int SE = 14;
        public static final int SSE = 15;
        public static final int MAX = 100;
    }

    /**
     * rightHand makes a roundabout's white arc run from the exit back to the bottom entry;
     * leftHand runs it from the entry the other way round the ring.
     */
    public static class TrafficDirection {
        public static final int rightHand = 0;
        public static final int leftHand = 1;
    }

    /**
     * Values are not contiguous. The drive-on-left group uses the 1000 range except the two
     * MainRoute entries, which share values with leaveMainRoute (6) and enterMainRoute (3), so an
     * id equals both names of each pair.
     */
    public static class TurnIconId {
        public static final int none = 0;
        public static final int arrival = 1;
        public static final int turnAround = 2;
        public static final int enterMainRoute = 3;
        public static final int enterRotary = 4;
        public static final int goStraight = 5;
        public static final int leaveMainRoute = 6;
        public static final int leaveRotary = 7;
        public static final int turnLeft = 8;
        public static final int turnRight = 9;
        public static final int turnSlightlyLeft = 10;
        public static final int turnSlightlyRight = 11;
        public static final int turnHardLeft = 23;
        public static final int turnHardRight = 24;
        public static final int turnLeftKeepLeft = 25;
        public static final int turnLeftKeepRight = 26;
        public static final int turnRightKeepLeft = 27;
        public static final int turnRightKeepRight = 28;
        public static final int enterTunnel = 29;
        public static final int takeFerry = 30;
        public static final int start = 31;
        public static final int wayPoints1 = 32;
        public static final int wayPoints2 = 33;
        public static final int wayPoints3 = 34;
        //======其他=======
        public static final int straightKeepLeft = 39;
        public static final int straightKeepRight = 40;
        public static final int detourOnTheLeft = 41;
        public static final int detourOnTheRight = 42;
        public static final int stair = 43;
        public static final int underpass = 44;
        public static final int footbridge = 45;
        public static final int square = 46;
        public static final int bridge = 47;
        public static final int park = 48;
        public static final int way3ForkLeft = 49;
        public static final int way3ForkMiddle = 50;
        public static final int way3ForkRight = 51;
        public static final int wayPoints4 = 52;
        public static final int keepDrivingOnCurrentRoad = 53;
        public static final int passTollbooth = 54;
        public static final int uTurnOnRotary = 55;
        public static final int routePointOnLeft = 56;//途径点图标 当前点在途径点左边
        public static final int routePointOnRight = 57;
        public static final int routePointOnMiddle = 58;
        //==========左行==========
        public static final int driveOnLeftTurnAround = 1002;
        public static final int driveOnLeftEnterMainRoute = 6;
        public static final int driveOnLeftEnterRotary = 1004;
        public static final int driveOnLeftLeaveMainRoute = 3;
        public static final int driveOnLeftLeaveRotary = 1007;
        public static final int driveOnLeftUTurnOnRotary = 1021;
    }

    /**
     * Can be called only from within this class. allExits is stored as given, so later changes to
     * that array show in the model.
     */
    private TurnIconModel(boolean valid, int type, int toDirection, byte[] allExits, int iconId,
                          int trafficDirection) {
        this.valid = valid;
        this.type = type;
        this.toDirection = toDirection;
        this.allExits = allExits;
        this.iconId = iconId;
        this.trafficDirection = trafficDirection;
    }


    @Override
    public String toString() {
        // Arrays.toString prints the exit values, or "null" when the array is null.
        return "TurnIconModel{" +
                "valid=" + valid +
                ", type=" + type +
                ", toDirection=" + toDirection +
                ", iconId=" + iconId +
                ", trafficDirection=" + trafficDirection +
                ", allExits=" + Arrays.toString(allExits) +
                '}';
    }
}
