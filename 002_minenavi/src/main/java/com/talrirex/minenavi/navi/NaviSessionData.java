/*
 * Holds one snapshot of live guidance state: car position and heading, speeds, road, tunnel and
 * bridge names, route progress, the next maneuver and the maneuver list. Callers can fill the
 * public fields directly or load them all at once through set, which the private constructor also
 * delegates to. toString dumps every field except businessPointList for logging.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.BusinessPoint;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 导航中的一些实时可更新数据。
 * 
 */
public final class NaviSessionData {

    /**
     * A fresh Point is built on every set call, so a Point read before a later set is not changed
     * by that set.
     */
    public Point carPos; // 车辆位置，以NDS精度表示
    public short carOri; // 车头方向，正北方向为0度，范围[0, 360)
    public float speed; // 车速，单位km/h
    /**
     * Kept apart from speed: speed is a float and this is the integer value meant for display. set
     * stores both as given, with no rounding from one to the other.
     */
    public int displaySpeed; //显示车速 单位km/h
    public int speedLimit; // 车速限制，单位km/h
    public String roadName; // 道路名称
    public String tunnelName; // 隧道信息
    public String bridgeName; // 桥信息
    public boolean drifting; // 是否偏航
    public boolean gpsPredicting; // gps预测中（隧道）
    public int routeLength; // 展示的路线长度:到目的地的距离，单位米
    public int travelledDistance; // 已行驶距离，单位米
    public int turnIcon; // 机动动作（机动点）
    public int turnIconProgress; // 机动动作进度（机动点）
    public int turnIconDistance; // 距离下个机动点的距离，单位米
    public int suggestedMapScale; // 建议放大等级
    public boolean hasTurn; // 是否有动作（机动点）
    public int curManeuverLength; // 当前机动点覆盖的长度，单位米
    public int distanceToTurn; // 距离下一转弯处的距离，单位米
    public String nextRoadName; // 下一条路名
    public String turnDistanceStr; // 格式化好的剩余距离
    /**
     * Holds one of the SignInfo constants below, None (0) when the junction has no sign.
     */
    public int signInfo; // 机动点的路口标识，见SignInfo
    public int currentSegmentIndex;  //当前RG所在的segment
    /**
     * Stored by reference in set, not copied; toString prints its elements via Arrays.toString.
     */
    public Maneuver[] maneuvers; // 机动点列表

    /**
     * Constant holder for the signInfo field; its members are static constants, so they are read
     * as NaviSessionData.SignInfo.IC without any instance.
     */
    public class SignInfo {
        public static final int None = 0;
        public static final int IC = 1; // 高速入口图标
        public static final int Direction = 2; // 高速方向图标
    }

    /**
     * Not touched by set or either constructor and left out of toString; it starts empty and
     * changes only through direct access to the list.
     */
    public ArrayList<BusinessPoint> businessPointList = new ArrayList<>();

    public NaviSessionData() {
    }

    /**
     * Passes every argument straight to set in the same order, so building an instance and
     * refreshing one share a single code path.
     */
    private NaviSessionData(int x, int y, short ori, float speed,int displaySpeed, int limit, String roadName,String tunnelName, String bridgeName,boolean drifting, boolean gpsPredicting, int routelength,int travelledDistance, 
                            int turnIconPregress,int turnIconDistance, int mapScale, boolean hasTurn, int curManeuverLength,
                            int distanceToTurn, String nextRoadName, String turnDistanceStr, int signInfo,
                            int currentSegmentIndex, Maneuver[] maneuvers, int turnIcon) {
        set(x, y, ori, speed,displaySpeed,limit,roadName, tunnelName, bridgeName, drifting, gpsPredicting, routelength,travelledDistance,
            turnIconPregress,turnIconDistance, mapScale, hasTurn, curManeuverLength, distanceToTurn, nextRoadName,
            turnDistanceStr, signInfo, currentSegmentIndex, maneuvers, turnIcon);
    }

    /**
     * Overwrites every field except businessPointList. turnIcon comes last in the parameter list
     * even though its field is declared before turnIconProgress, and turnIconPregress fills
     * turnIconProgress, so callers must keep exactly this order. Example: set(100, 200, (short)
     * 90, ...) leaves carPos at (100, 200) and carOri at 90.
     */
    protected void set(int x, int y, short ori, float speed,int displaySpeed, int limit, String roadName, String tunnelName,
                       String bridgeName, boolean drifting, boolean gpsPredicting, int routelength,int travelledDistance, int turnIconPregress,int turnIconDistance, int mapScale,
                       boolean hasTurn, int curManeuverLength, int distanceToTurn, String nextRoadName,
                       String turnDistanceStr, int signInfo, int currentSegmentIndex, Maneuver[] maneuvers, int turnIcon) {
        this.carPos = new Point(x, y);
        this.carOri = ori;
        this.speed = speed;
        this.displaySpeed = displaySpeed;
        this.speedLimit = limit;
        this.roadName = roadName;
        this.tunnelName = tunnelName;
        this.bridgeName = bridgeName;
        this.drifting = drifting;
        this.gpsPredicting = gpsPredicting;
        this.routeLength = routelength;
        this.travelledDistance = travelledDistance;
        this.turnIconProgress = turnIconPregress;
        this.turnIconDistance = turnIconDistance;
        this.suggestedMapScale = mapScale;
        this.hasTurn = hasTurn;
        this.curManeuverLength = curManeuverLength;
        this.distanceToTurn = distanceToTurn;
        this.nextRoadName = nextRoadName;
        this.turnDistanceStr = turnDistanceStr;
        this.signInfo = signInfo;
        this.currentSegmentIndex = currentSegmentIndex;
        this.maneuvers = maneuvers;
        this.turnIcon = turnIcon;
    }


    /**
     * String fields are wrapped in single quotes, so an empty name shows as '' and a null one as
     * 'null' in logs.
     */
    @Override
    public String toString() {
        return "NaviSessionData{" +
                "carPos=" + carPos +
                ", carOri=" + carOri +
                ", speed=" + speed +
                ", displaySpeed=" + displaySpeed +
                ", speedLimit=" + speedLimit +
                ", roadName='" + roadName + '\'' +
                ", tunnelName='" + tunnelName + '\'' +
                ", bridgeName='" + bridgeName + '\'' +
                ", drifting=" + drifting +
                ", gpsPredicting=" + gpsPredicting +
                ", routeLength=" + routeLength +
                ", travelledDistance=" + travelledDistance +
                ", turnIcon=" + turnIcon +
                ", turnIconProgress=" + turnIconProgress +
                ", turnIconDistance=" + turnIconDistance +
                ", suggestedMapScale=" + suggestedMapScale +
                ", hasTurn=" + hasTurn +
                ", curManeuverLength=" + curManeuverLength +
                ", distanceToTurn=" + distanceToTurn +
                ", nextRoadName='" + nextRoadName + '\'' +
                ", turnDistanceStr='" + turnDistanceStr + '\'' +
                ", signInfo=" + signInfo +
                ", currentSegmentIndex=" + currentSegmentIndex +
                ", maneuvers=" + Arrays.toString(maneuvers) +
                '}';
    }
}
