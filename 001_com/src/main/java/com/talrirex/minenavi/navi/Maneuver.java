package com.talrirex.minenavi.navi;

import android.graphics.Point;

/**
 * Maneuver indication.Current and following maneuver.
 *
 */
public class Maneuver {

    /**
     * Type of Maneuver.It is a action or something like enter ramp.
     */
    public static class Type {

        /**
         * Null maneuver.
         */
        public static final int none = 0;
        /**
         * 转向动作
         */
        public static final int turn = 1;
        /**
         * A fork of the road, there are transitions, curves, roads, etc.
         */
        public static final int fork = 2;
        /**
         * It is going to general highway(进入普通高速)
         */
        public static final int enterMainRoad = 3;
        /**
         * It is going to leave general highway(离开普通高速)
         */
        public static final int exitMainRoad = 4;
        /**
         * Limited highway or express way(进入快速路)
         */
        public static final int enterSideRoad = 5;
        /**
         * 环岛
         */
        public static final int enterRotary = 6;
        /**
         * 离开环岛
         */
        public static final int exitRotary = 7;
        /**
         * 隧道
         */
        public static final int enterTunnel = 8;
        /**
         * Enter or leave node.Node is the type entering or leaving highway.(进入或离开节点)
         */
        public static final int takeJunction = 9;
        /**
         * 渡口
         */
        public static final int takeFerry = 10;
        /**
         * 到达目的地
         */
        public static final int arriveDest = 11;
        /**
         * 名字改变
         */
        public static final int nameChange = 12;
        /**
         * 进入右转车道
         */
        public static final int enterRightTurnLane = 13;
        /**
         * Pass left turn lane.(穿越左转车道)
         */
        public static final int passLeftTurnLane = 14;
        /**
         * 经过途经点
         */
        public static final int passWaypoint = 15;
        /**
         * 穿过公园
         */
        public static final int acrossPark = 25;
        /**
         * 穿过广场
         */
        public static final int acrossSquare = 26;
        /**
         * Outage expressway.(离开高速路)
         */
        public static final int exitExpressway = 27;
        /**
         * Cross street or passage.(过街或人行横道)
         */
        public static final int crossWalk = 28;
        /**
         * 通过地下通道
         */
        public static final int underPass = 29;
        /**
         * 天桥
         */
        public static final int footbridge = 30;
        /**
         * 绕环岛步行
         */
        public static final int walkAlongRotary = 31;
        /**
         * 通过高架
         */
        public static final int bridge = 32;
        /**
         * 过街
         */
        public static final int crossStreet = 33;
        /**
         * 楼梯
         */
        public static final int stair = 34;
        /**
         * 进入小环岛(环岛样式)
         */
        public static final int enterMiniRotary = 35;
        /**
         * 离开高速公路
         */
        public static final int exitHighway = 36;
        /**
         * 进入高速公路
         */
        public static final int enterHighway = 37;
        /**
         * 通过收费站
         */
        public static final int passTollbooth = 38;
        /**
         * 沿着辅路
         */
        public static final int keepSideRoad = 39;
    }

    /**
     * Turn type.
     */
    public static class TurnType {

        public static final int none = 0;
        /**
         * 直行
         */
        public static final int straight = 1;
        /**
         * 左转
         */
        public static final int left = 2;
        /**
         * 右转
         */
        public static final int right = 3;
        /**
         * 向左前方
         */
        public static final int slightlyLeft = 4;
        /**
         * 向右前方
         */
        public static final int slightlyRight = 5;
        /**
         * 向左后方
         */
        public static final int hardLeft = 6;
        /**
         * 向右后方
         */
        public static final int hardRight = 7;
        /**
         * 靠左行驶
         */
        public static final int keepLeft = 8;
        /**
         * 靠右行驶
         */
        public static final int keepRight = 9;
        /**
         * 直行并靠左行驶
         */
        public static final int straightKeepLeft = 10;
        /**
         * 直行并靠右行驶
         */
        public static final int straightKeepRight = 11;
        /**
         * 左转并靠左行驶
         */
        public static final int leftKeepLeft = 12;
        /**
         * 左转并靠右行驶
         */
        public static final int leftKeepRight = 13;
        /**
         * 右转并靠左行驶
         */
        public static final int rightKeepLeft = 14;
        /**
         * 右转并靠右行驶
         */
        public static final int rightKeepRight = 15;
        /**
         * U型转向
         */
        public static final int u = 16;
    }

    /**
     * Slope hint type.
     */
    public static class SlopeHintType {

        public static final int none = 0;
        /**
         * 上高架
         */
        public static final int upElevated = 1;
        /**
         * 上大桥
         */
        public static final int upBridge = 2;
        /**
         * 上坡
         */
        public static final int upHill = 3;
        /**
         * 下高架
         */
        public static final int downElevated = 4;
        /**
         * 下大桥
         */
        public static final int downBridge = 5;
        /**
         * 下坡
         */
        public static final int downHill = 6;
        /**
         * 不上高架
         */
        public static final int notUpElecated = 7;
        /**
         * 不上大桥
         */
        public static final int notUpBridge = 8;
        /**
         * 不上坡
         */
        public static final int notUpHill = 9;
        /**
         * 不下高架
         */
        public static final int notDownElecated = 10;
        /**
         * 不下大桥
         */
        public static final int notDownBridge = 11;
        /**
         * 不下坡
         */
        public static final int notDownHill = 12;
    }

    /**
     * 当前道路下个转向路名
     */
    public String roadName;
    /**
     * Position to hint maneuver.The point of this maneuver.
     */
    public Point pos;
    /**
     * Distance to the maneuver point.(distance to me,in meters).
     */
    public int distance;
    /**
     * 下个转向点到当前转向点的方向距离
     */
    public int dirDistance;
    /**
     * Maneuver type
     *
     * @see Type
     */
    public int type;
    /**
     * Turn type of maneuver.
     *
     * @see TurnType
     */
    public int turnType;
    /**
     * Slope hint type.
     *
     * @see SlopeHintType
     */
    public int slopeHint;
    /**
     * Turn angle of maneuver.
     */
    public int turnAngle;
    /**
     * If maneuver is enter rotary,which totalOrdinalCount means the total number of ordianl.
     *
     * @see #ordianlExitIndex
     */
    public int totalOrdinalCount;
    /**
     * If maneuver is exit rotary,which ordianlExitIndex means the ordinal number on the rotary
     * where current position exit rotary.
     * totalOrdinalCount is total count of  ordinal on rotary.
     * <p>
     * {@code ordianlExitIndex} and {@code totalOrdinalCount}:</br>
     * If {@link #totalOrdinalCount} is 6 and {@link #ordianlExitIndex} is 4 ,
     * it means you can leave this rotary from 4th ordinal exit.
     *
     * </br>
     * ordianlExitIndex can be bigger than totalOrdinalCount.should recaculate
     * realExitIndex = (ordianlExitIndex - 1) % totalOrdinalCount + 1
     * {@link #totalOrdinalCount}
     */
    public int ordianlExitIndex;
    /**
     * Toll station information of this maneuver.
     */
    public TollStation tollStation;

    /**
     * Turn图标
     */
    public TurnIconModel turnIconModel;
    /**
     * 出口编号
     */
    public String exitNumber;
    /**
     * 车道线信息
     */
    public LaneModel laneModel;

    /**
     * Builds pos from raw x and y; the remaining fields are stored exactly as given, with no range
     * checks. With totalOrdinalCount 6 and ordianlExitIndex 10, the real exit is (10 - 1) % 6 + 1
     * = 4. No normalization is done here, so readers must apply it themselves, and a
     * totalOrdinalCount of 0 would make that modulo throw.
     */
    public Maneuver(String roadName, int x, int y, int distance, int dirDistance, int type, int turnType, int slopeHint, int turnAngle, int totalOrdinalCount, int ordianlExitIndex, TollStation tollStation, TurnIconModel turnIconModel, String exitNumber, LaneModel laneModel) {
        this.roadName = roadName;
        this.pos = new Point(x, y);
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
        this.laneModel = laneModel;
    }

    /**
     * Leaves out roadName, dirDistance, tollStation, turnIconModel, exitNumber and laneModel, so
     * two maneuvers with identical output may still differ.
     */
    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("Maneuver [pos=");
        sb.append(this.pos);
        sb.append(", distance=");
        sb.append(this.distance);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", turnType=");
        sb.append(this.turnType);
        sb.append(", slopeHint=");
        sb.append(this.slopeHint);
        sb.append(", turnAngle=");
        sb.append(this.turnAngle);
        sb.append(", totalOrdinalCount=");
        sb.append(this.totalOrdinalCount);
        sb.append(", ordianlExitIndex=");
        sb.append(this.ordianlExitIndex);
        sb.append("]");
        return sb.toString();
    }
}
