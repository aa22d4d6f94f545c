/*
 * Named int codes for camera and road-feature types. 0 means none and 1 to 20 are kinds of
 * enforcement camera. 51 to 53 are road facilities, namely service area, toll and tunnel. 100 is a
 * general traffic sign, and 101 to 148 are specific warning and regulatory signs. These are the
 * kind of ints that CameraSystem.setFilter takes as its camera-type array.
 */
package com.talrirex.minenavi.navi;

/**
 * The class holds only static int constants and no behaviour. The ranges 21–50 and 54–99 have no
 * names here, and nothing stops an int field from carrying such a value, so code that switches on
 * these types needs a branch for unnamed numbers. Because the values are plain ints, changing one
 * breaks any stored or exchanged data that used the old number.
 */
public class CameraType {
    /**
     * 无
     */
    public static final int none                        = 0;
    /**
     * 限速
     */
    public static final int speed                       = 1;
    /**
     * 信号灯摄像头
     */
    public static final int light                       = 2;
    /**
     * 路况摄像头
     */
    public static final int roadCondition               = 3;
    /**
     * 雷达测速
     */
    public static final int radar                       = 4;
    /**
     * 单行监控
     */
    public static final int onewayStreet                = 5;
    /**
     * 非机动车
     */
    public static final int bicycle                     = 6;
    /**
     * 高速
     */
    public static final int highSpeed                   = 7;
    /**
     * 公交车摄像头
     */
    public static final int bus                         = 8;
    /**
     * 禁止转弯摄像头
     */
    public static final int turnForbidden               = 9;
    /**
     * 抓拍手机
     */
    public static final int mobile                      = 10;
    /**
     * 闯红灯摄像头
     */
    public static final int redLight                    = 11;
    /**
     * 监控
     */
    public static final int monitor                     = 12;
    /**
     * 区间测速开始
     */
    public static final int areaSpeedBegin              = 13;
    /**
     * 区间测速结束
     */
    public static final int areaSpeedEnd                = 14;
    /**
     * 应急车道
     */
    public static final int emergencyVehicle            = 15;
    /**
     * 违法停车
     */
    public static final int illegalParking              = 16;
    /**
     * 车牌限制
     */
    public static final int plateRestriction            = 17;
    /**
     * 道路标线（交通标线）
     */
    public static final int trafficMarking              = 18;
    /**
     * 可变限速
     */
    public static final int variableSpeed               = 19;
    /**
     * 禁止鸣笛
     */
    public static final int tootingForbidden            = 20;
    /**
     * 服务区
     */
    public static final int serviceArea                 = 51;
    /**
     * 收费站
     */
    public static final int toll                        = 52;
    /**
     * 隧道
     */
    public static final int tunnel                      = 53;
    /**
     * 交通标志
     */
    public static final int trfcSign                    = 100;
    /**
     * 急弯(向左)
     */
    public static final int sharpLeftCurve              = 101;
    /**
     * 急弯(向右)
     */
    public static final int sharpRightCurve             = 102;
    /**
     * 反向弯路
     */
    public static final int reverseCurve                = 103;
    /**
     * 连续弯路
     */
    public static final int windingRoad                 = 104;
    /**
     * 陡坡(上坡)
     */
    public static final int steepAscent                 = 105;
    /**
     * 陡坡(下坡)
     */
    public static final int steepDecent                 = 106;
    /**
     * 两侧变窄
     */
    public static final int roadNarrowsFromBothSides    = 107;
    /**
     * 右侧变窄
     */
    public static final int roadNarrowsFromTheRight     = 108;
    /**
     * 左侧变窄
     */
    public static final int roadNarrowsFromTheLeft      = 109;
    /**
     * 窄桥
     */
    public static final int narrowBridge                = 110;
    /**
     * 双向交通
     */
    public static final int twowayTraffic               = 111;
    /**
     * 注意儿童
     */
    public static final int childrenCrossing            = 112;
    /**
     * 注意牲畜横穿
     */
    public static final int cattleCrossing              = 113;
    /**
     * 注意落石(左侧)
     */
    public static final int fallingRocksOnTheLeft       = 114;
    /**
     * 注意落石(右侧)
     */
    public static final int fallingRocksOnTheRight      = 115;
    /**
     * 注意横风
     */
    public static final int crosswinds                  = 116;
    /**
     * 易滑
     */
    public static final int slipperyRoad                = 117;
    /**
     * 左侧傍山险路
     */
    public static final int hillsOnTheLeft              = 118;
    /**
     * 右侧傍山险路
     */
    public static final int hillsOnTheRight             = 119;
    /**
     * 右侧堤坝
     */
    public static final int embankmentOnTheRight        = 120;
    /**
     * 左侧堤坝
     */
    public static final int embankmentOnTheLeft         = 121;
    /**
     * 村庄
     */
    public static final int village                     = 122;
    /**
     * 驼峰桥
     */
    public static final int humpbackBridge              = 123;
    /**
     * 路面不平
     */
    public static final int unevenRoadSurface           = 124;
    /**
     * 过水路面
     */
    public static final int roadFloods                  = 125;
    /**
     * 有人看守铁路道口
     */
    public static final int guardedRailroadCrossing     = 126;
    /**
     * 无人看守铁路道口
     */
    public static final int unguardedRailroadCrossing   = 127;
    /**
     * 高事故区域
     */
    public static final int highAccidentArea            = 128;
    /**
     * 障碍物，左右绕行
     */
    public static final int passLeftOrRightOfObstacle   = 129;
    /**
     * 障碍物，向左绕行
     */
    public static final int passLeftOfObstacle          = 130;
    /**
     * 障碍物，向右绕行
     */
    public static final int passRightOfObstacle         = 131;
    /**
     * 注意危险
     */
    public static final int dangerAhead                 = 132;
    /**
     * 禁止超车
     */
    public static final int noOvertaking                = 133;
    /**
     * 允许超车
     */
    public static final int overtakingAllowed           = 134;
    /**
     * 鸣喇叭
     */
    public static final int audibleWarning              = 135;
    /**
     * 连续下坡
     */
    public static final int continuousDecent            = 136;
    /**
     * 文字警告
     */
    public static final int textWarning                 = 137;
    /**
     * 左侧汇入
     */
    public static final int confluenceFromLeft          = 138;
    /**
     * 右侧汇入
     */
    public static final int confluenceFromRight         = 139;
    /**
     * 停车让行
     */
    public static final int stopToGiveWay               = 140;
    /**
     * 汇入让行
     */
    public static final int joinToGiveWay               = 141;
    /**
     * 减速让行
     */
    public static final int decelerationToGiveWay       = 142;
    /**
     * 隧道开车灯
     */
    public static final int tunnelToLight               = 143;
    /**
     * 潮汐车道
     */
    public static final int tideRoad                    = 144;
    /**
     * 凸起路面
     */
    public static final int convexRoad                  = 145;
    /**
     * 低洼路面
     */
    public static final int hollowRoad                  = 146;
    /**
     * 反向弯路(向右)
     */
    public static final int reverseCurveRight           = 147;
    /**
     * 事故易发路段
     */
    public static final int accidentBlackSpot           = 148;
}
