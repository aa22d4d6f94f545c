package com.talrirex.minenavi.navi;

/**
 * A class that describes various attributes for RouteSegment<br>
 */
public class SegmentAttributes {
    /**
     * the priority level of this segment
     */
    public int priority;

    /**
     * the usage type of this segment
     */
    public int usage;

    /**
     * the usage flags of this segment<br>
     * bitwise combination of SegmentUsageFlag
     */
    public int usageFlag;

    /**
     * Segment的Length
     */
    public int length;

    /**
     * Segment的收费标志
     */
    public boolean tollFree;

    /**
     * if this segment is reversible<br>
     * true: 可逆行<br>
     * false:不可逆行<br>
     */
    public boolean reversible;

    /**
     * 本segment结束点是否有信号灯
     */
    public boolean endTrafficLight;

    /**
     * if the end node of this segment is complex
     */
    public boolean endComplex;

    /**
     * if this segment is pedestrian-accessible
     */
    public boolean pedestrianEnable;

    /**
     * if this segment is on a side road of the road
     */
    public boolean sideRoad;

    /**
     * inner field
     */
    public int widthLevel;

    /**
     * the traffic type of this segment<br>
     * A value that identifies the traffic type of this segment<br>
     * 0：右舵路<br>
     * 1：左舵路
     */
    public int trafficDirection;

    /**
     * 相对于正北方向的起始角度
     */
    public int startHeadingAngle;

    /**
     * 相对于正北方向的结束角度
     */
    public int endHeadingAngle;

    /**
     * 当前Segment是否在高架(立交线/桥)上<br>
     * true: On bridge or elevated road<br>
     * false: otherwise
     */
    public boolean elevated;

    /**
     * if this segment is in a tunnel
     */
    public boolean tunnel;

    /**
     * the number of lanes in the forward direction<br>
     * 本Segment前进方向上的车道数
     */
    public int forwardLaneNum;

    /**
     * 本Segment的形状点条数
     */
    public int shapePointNum;

    /**
     * 本Segment的车道信息
     */
    public int laneInfoNum;

    /**
     * 本Segment的标牌个数
     */
    public int signInfoNum;

    /**
     * 本Segment的限速
     */
    public int speedLimit;

    /**
     * 道路名字
     */
    public String name;

    /**
     * A class that identifies the highway priority level<br>
     * 路的分级类型
     */
    public class SegmentPriority {
        /**
         * 高速路
         */
        public static final int highway = 0;
        /**
         * 高速公路的出入口道路
         */
        public static final int expWay = 1;
        /**
         * 干线道路
         */
        public static final int arterial = 2;
        /**
         * 县道
         */
        public static final int localMajor = 3;
        /**
         * 城市内的主道
         */
        public static final int local = 4;
        /**
         * 高速公路普通等级或一般道路
         */
        public static final int localPath = 5;
        /**
         * 次要道路
         */
        public static final int localMinor = 6;
        /**
         * POI 连接路
         */
        public static final int poiConnector = 7;
        /**
         * 不参与检索的路
         */
        public static final int other = 8;
        /**
         * 自行车道
         */
        public static final int bicycleLane = 9;
        /**
         * 轮渡
         */
        public static final int sailingRoute = 10;
        /**
         * 可以步行的路
         */
        public static final int pedestrian = 11;

        /**
         * 最大值
         */
        public static final int MAXNUM = 16;

    }

    /**
     * 本Segment自己真实的类型
     */
    public class SegmentUsage {
        /**
         * 环形交叉口
         */
        public static final int rotary = 0;
        /**
         * 未知的Segment
         */
        public static final int unknown = 1;
        /**
         * 中央分离带
         */
        public static final int divided = 2;
        /**
         * 联络线
         */
        public static final int ramp = 3;
        /**
         * 高速公路结点
         */
        public static final int junction = 4;
        /**
         * 高速公路出口
         */
        public static final int exitrance = 5;
        /**
         * 大型停车场结点
         */
        public static final int parkingLot = 6;
        /**
         * 服务站
         */
        public static final int serviceArea = 7;
        /**
         * 桥
         */
        public static final int bridge = 8;
        /**
         * 立即右转
         */
        public static final int immediateRightTurn = 11;
        /**
         * 掉头
         */
        public static final int uTurn = 12;
        /**
         * 左转
         */
        public static final int leftTurn = 13;
        /**
         * 右转
         */
        public static final int rightTurn = 14;

    }

    /**
     * SegmentUsageFlag
     */
    public class SegmentUsageFlag {
        /**
         * 环形交叉口
         */
        public static final int roundabout = 0x1;
        /**
         * 普通路
         */
        public static final int general = 0x2;
        /**
         * 多数字化
         */
        public static final int multiDigitized = 0x4;
        /**
         * 高速公路结点
         */
        public static final int jct = 0x8;
        /**
         * 普通交叉口
         */
        public static final int intersection = 0x10;
        /**
         * 立交处的街道
         */
        public static final int ic = 0x20;
        /**
         * 高速公路停车场
         */
        public static final int pa = 0x40;
        /**
         * 高速公路服务区
         */
        public static final int sa = 0x80;
        /**
         * 桥
         */
        public static final int bridge = 0x100;
        /**
         * 步行道路
         */
        public static final int pedestrain = 0x200;
        /**
         * 辅助道路
         */
        public static final int frontage = 0x400;
        /**
         * 匝道
         */
        public static final int ramp = 0x800;
        /**
         * 收费道路
         */
        public static final int controlledAccess = 0x1000;
        /**
         * 没有定义的交通流
         */
        public static final int undefinedTraffic = 0x2000;
        /**
         * POI入口
         */
        public static final int poiAccess = 0x4000;
        /**
         * 隧道
         */
        public static final int tunnel = 0x8000;
        /**
         * bus only link
         */
        public static final int busOnly = 0x20000;
        /**
         * 右转
         */
        public static final int rightTurn = 0x40000;
        /**
         * 风景路线
         */
        public static final int scenicRoute = 0x80000;
        /**
         * 内部道路
         */
        public static final int internal = 0x100000;
        /**
         * 左转
         */
        public static final int leftTurn = 0x200000;
        /**
         * 掉头
         */
        public static final int uTurn = 0x400000;
        /**
         * 用来连接点，不是路
         */
        public static final int connectingLink = 0x800000;
        /**
         * 虚拟的
         */
        public static final int virtualConnection = 0x1000000;
        /**
         * 停车场
         */
        public static final int parkingLot = 0x2000000;
        /**
         * 到停车场的通道
         */
        public static final int parkingLotAccess = 0x4000000;
        /**
         * 高速公路入口
         */
        public static final int entrance = 0x20000000;
        /**
         * 高速公路出口
         */
        public static final int exitance = 0x40000000;
    }

    /**
     * trafficDirection
     */
    public class TrafficDirection {
        /**
         * 右侧通行
         */
        public static final int rightHand = 0;
        /**
         * 左侧通行
         */
        public static final int leftHand = 1;
    }

    /**
     * Constructor
     *
     * @param priority           level
     * @param usage              segment type
     * @param usageFlag          segment type flags
     * @param tollFree           收费标志
     * @param reversible         if this segment is reversible
     * @param endTrafficLight    if has traffic light in segment's end point
     * @param endComplex         if the end node of this segment is complex
     * @param pedestrianEnable   if this segment is pedestrian-accessible
     * @param sideRoad           if this segment is on a side road of the road
     * @param length             segment length
     * @param widthLevel         inner field
     * @param trafficDirection   the traffic type of this segment
     * @param startHeadingAngle  角度起始点
     * @param endHeadingAngle    角度终止点
     * @param elevated           if this segment is on bridge
     * @param tunnel             if this segment is in a tunnel
     * @param forwardLaneNum     the number of lanes in the forward direction
     * @param shapePointNum      形状点的条数
     * @param laneInfoNum        车道信息的条数
     * @param signInfoNum        标牌的条数
     * @param speedLimit         限速
     * @param name               road name
     */
    public SegmentAttributes(int priority, int usage, int usageFlag, boolean tollFree,
                             boolean reversible, boolean endTrafficLight,
                             boolean endComplex, boolean pedestrianEnable, boolean sideRoad,
                             int length, int widthLevel,
                             int trafficDirection, int startHeadingAngle,
                             int endHeadingAngle,
                             boolean elevated, boolean tunnel, int forwardLaneNum,
                             int shapePointNum,
                             int laneInfoNum, int signInfoNum, int speedLimit, String name) {
        // The parameter order differs from the field order, for example length comes after
        // sideRoad. Check positions carefully when adding fields or calling this constructor.
        this.priority = priority;
        this.usage = usage;
        // usageFlag is a bitwise OR of SegmentUsageFlag values. For example, roundabout plus
        // bridge is 0x1 | 0x100 = 0x101. Test one flag with (usageFlag & SegmentUsageFlag.tunnel)
        // != 0.
        this.usageFlag = usageFlag;
        // The flag is stored exactly as passed. Its meaning follows the native data, not its name.
        this.tollFree = tollFree;
        this.reversible = reversible;
        this.endTrafficLight = endTrafficLight;
        this.endComplex = endComplex;
        this.pedestrianEnable = pedestrianEnable;
        this.sideRoad = sideRoad;
        this.length = length;
        this.widthLevel = widthLevel;
        // Expected to be a TrafficDirection value: 0 for right-hand traffic, 1 for left-hand
        // traffic.
        this.trafficDirection = trafficDirection;
        // The two heading angles are measured from true north and are stored as given, with no
        // normalisation or range check.
        this.startHeadingAngle = startHeadingAngle;
        this.endHeadingAngle = endHeadingAngle;
        this.elevated = elevated;
        this.tunnel = tunnel;
        this.forwardLaneNum = forwardLaneNum;
        // The three counts only record sizes. This class itself holds no shape points, lane data
        // or signs.
        this.shapePointNum = shapePointNum;
        this.laneInfoNum = laneInfoNum;
        this.signInfoNum = signInfoNum;
        this.speedLimit = speedLimit;
        // The name may be null. toString then prints name='null'.
        this.name = name;
    }

    /**
     * usageFlag is printed in decimal, so 0x101 appears as 257.
     */
    @Override
    public String toString() {
        return "SegmentAttributes{" +
                "priority=" + priority +
                ", usage=" + usage +
                ", usageFlag=" + usageFlag +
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
