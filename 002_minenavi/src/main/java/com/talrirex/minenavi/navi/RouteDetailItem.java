package com.talrirex.minenavi.navi;

import android.graphics.Point;

import java.util.Arrays;

/**
 * 路径的一个明细项
 */
public class RouteDetailItem {

	/**
	 * The values are not contiguous. WayPoints4 is 52 because 35 to 51 were already taken. Each
	 * left-hand variant is its right-hand counterpart plus 1000, for example TurnAround 2 becomes
	 * 1002 and Rotary9 20 becomes 1020.
	 */
	public class TurnIconID {
		/** 定义转向箭头 ID */
		public static final int None = 0;
		public static final int Arrival = 1;        // 到达目的地  --1
		public static final int TurnAround = 2;     // 掉头  --2
		public static final int EnterMainRoute = 3;    // 进入主路  --3
		public static final int EnterRotary = 4;    // 进入环岛  --4
		public static final int GoStraight = 5;    // 直行  --5
		public static final int LeaveMainRoute = 6;    // 离开主路  --6
		public static final int LeaveRotary = 7;    // 离开环岛  --7
		public static final int TurnLeft = 8;    // 左转  --8
		public static final int TurnRight = 9;    // 右转  --9
		public static final int TurnSlightlyLeft = 10;   // 向左微调方向  --10
		public static final int TurnSlightlyRight = 11;   // 向右微调方向  --11
		public static final int Rotary1 = 12;   // 环岛出口1  --12
		public static final int Rotary2 = 13;   // 环岛出口2  --13
		public static final int Rotary3 = 14;   // 环岛出口3  --14
		public static final int Rotary4 = 15;   // 环岛出口4  --15
		public static final int Rotary5 = 16;   // 环岛出口5  --16
		public static final int Rotary6 = 17;   // 环岛出口6  --17
		public static final int Rotary7 = 18;   // 环岛出口7  --18
		public static final int Rotary8 = 19;   // 环岛出口8  --19
		public static final int Rotary9 = 20;   // 环岛出口9  --20
		public static final int KeepLeft = 21;   // 靠左行驶  --21
		public static final int KeepRight = 22;   // 靠右行驶  --22
		public static final int TurnHardLeft = 23;   // 向左急转  --23
		public static final int TurnHardRight = 24;   // 向右急转  --24
		public static final int TurnLeftKeepLeft = 25;   // 左转后靠左行驶  --25
		public static final int TurnLeftKeepRight = 26;   // 左转后靠右行驶  --26
		public static final int TurnRightKeepLeft = 27;   // 右转后靠左行驶  --27
		public static final int TurnRightKeepRight = 28;
		public static final int EnterTunnel = 29;
		public static final int TakeFerry = 30;
		public static final int Start = 31;
		public static final int WayPoints1 = 32;                 //中继点1 --32
		public static final int WayPoints2 = 33;                 //中继点2 --33
		public static final int WayPoints3 = 34;                 //中继点3 --34
		/**
		 * Out of sequence with WayPoints1 to WayPoints3. Do not compute it as WayPoints1 + 3.
		 */
		public static final int WayPoints4 = 52;                 //中继点4 --52
		public static final int IC = 35;                 //立交桥 --35
		public static final int DR = 36;                 //高架桥底 --36
		public static final int Overpass = 37;                 //过街天桥 --37
		public static final int WindOverpass = 38;                 //风雨桥 --38
		public static final int StraightKeepLeft = 39;                 //直行后靠左行驶 --39
		public static final int StraightKeepRight = 40;                 //直行后靠右行驶 --40
		public static final int DetourOnTheLeft = 41;                 //向左绕行 --41
		public static final int DetourOnTheRight = 42;                 //向右绕行 --42
		public static final int Stair = 43;                 //进入阶梯 楼梯 --43
		public static final int Underpass = 44;                 //进入地下通道 --44
		public static final int Footbridge = 45;                //进入过街天桥 --45
		public static final int Square = 46;                //进入广场 --46
		public static final int Bridge = 47;                //进入桥 --47
		public static final int Park = 48;                     // 进入公园 --48
		public static final int ThreeWayForkLeft = 49;           // 3岐路 左 --49
		public static final int ThreeWayForkMiddle = 50;        // 3岐路 中 --50
		public static final int ThreeWayForkRight = 51;         // 3岐路 右 --51
		public static final int KeepDrivingOnCurrentRoad = 53; // 沿当前道路行驶
		public static final int PassTollbooth = 54;			// 经过收费站
		public static final int UTurnOnRotary = 55;			// 环岛掉头
		public static final int RoutePointOnLeft = 56;			// 途经点在左侧
		public static final int RoutePointOnRight = 57;		// 途经点在右侧
		public static final int RoutePointOnMiddle = 58;		// 途经点在中间
		/**
		 * The left-hand codes follow the +1000 rule. Only maneuvers that differ by driving side
		 * have such a variant.
		 */
		public static final int TurnAroundOnLeftHand = 1002;//	掉头(左舵)
		public static final int EnterRotaryOnLeftHand = 1004;//	进入环岛(左舵)
		public static final int LeaveRotaryOnLeftHand = 1007;//	离开环岛(左舵)
		public static final int Rotary1OnLeftHand = 1012;//	环岛出口1 (左舵)
		public static final int Rotary2OnLeftHand = 1013;//	环岛出口2 (左舵)
		public static final int Rotary3OnLeftHand = 1014;//	环岛出口3 (左舵)
		public static final int Rotary4OnLeftHand = 1015;//	环岛出口4 (左舵)
		public static final int Rotary5OnLeftHand = 1016;//	环岛出口5 (左舵)
		public static final int Rotary6OnLeftHand = 1017;//	环岛出口6 (左舵)
		public static final int Rotary7OnLeftHand = 1018;//	环岛出口7 (左舵)
		public static final int Rotary8OnLeftHand = 1019;//	环岛出口8 (左舵)
		public static final int Rotary9OnLeftHand = 1020;//	环岛出口9 (左舵)
		/**
		 * 1021 does not follow the +1000 rule, since 21 is KeepLeft. Match it by its own value.
		 */
		public static final int DriveOnLeftTurnOnRotary = 1021;//	环岛左转(左舵)
	}

	/** 路线描述 */
	public String description;

	/** 路名 */
	public String roadName;

	/** 路段里程 */
	public int length;

	/** 转向箭头ID */
	public int iconId;

	/** 转向点(节点)坐标 */
	public Point position;

	/** 对应路径的路段中开始路段的索引号 */
	public int startSegIndex;

	/** 结束路段索引号 */
	public int endSegIndex;

	/** 过该路段的红绿灯数量 */
	public int trafficLightNumber;

	/** 明细的子条目 */
	public RouteDetailItem[] subRouteDescriptionItems;

	/** 该路段的交通信息 */
	public TmcSections tmcSections;

	/**
	 * 是否是行驶路径，true为行驶路径，false为预规划路径
	 */
	public boolean haveHadRoute;

	/**
	 * 当前途经点的序号
	 */
	public int wayPointIndex;

	/**
	 * RouteDetailItem is initialized here.
	 * @param desc 路线描述
	 * @param road 路名
	 * @param len 路段里程
	 * @param icon 转向箭头ID，见{@link TurnIconID}
	 * @param x 转向点(节点)坐标的x
	 * @param y 转向点(节点)坐标的y
	 * @param startIndex 对应路径的路段中开始路段的索引
	 * @param endIndex 结束路段索引
	 * @param trafficLightNum 过该路段的红绿灯数量
	 * @param subItems 明细的子条目
	 * @param sections 该路段的交通信息
	 * @param haveHadRoute 是否是行驶路径，true为行驶路径，false为预规划路径
	 * @param wayPointIndex 第几座途经点
	 */
	private RouteDetailItem(String desc, String road, int len, int icon,
			int x, int y, int startIndex, int endIndex,
			int trafficLightNum, RouteDetailItem[] subItems, TmcSections sections, boolean haveHadRoute, int wayPointIndex) {
		// The constructor is private, so instances come only from native code, for example through
		// RouteDetailBrowser.getDetailItemAtIndex.
		this.description = desc;
		this.roadName = road;
		this.length = len;
		this.iconId = icon;
		// A new Point is built from the raw x and y, so changing position does not affect any
		// other item.
		this.position = new Point(x, y);
		this.startSegIndex = startIndex;
		this.endSegIndex = endIndex;
		this.trafficLightNumber = trafficLightNum;
		// The array is stored as given and may be null; toString prints "null" in that case.
		this.subRouteDescriptionItems = subItems;
		this.tmcSections = sections;
		this.haveHadRoute = haveHadRoute;
		this.wayPointIndex = wayPointIndex;
	}

	@Override
	public String toString() {
		return "RouteDetailItem{" +
				"description='" + description + '\'' +
				", roadName='" + roadName + '\'' +
				", length=" + length +
				", iconId=" + iconId +
				", position=" + position +
				", startSegIndex=" + startSegIndex +
				", endSegIndex=" + endSegIndex +
				", haveHadRoute=" + haveHadRoute +
				", trafficLightNumber=" + trafficLightNumber +
				", subRouteDescriptionItems=" + Arrays.toString(subRouteDescriptionItems) +
				", tmcSections=" + tmcSections +
				", wayPointIndex=" + wayPointIndex +
				'}';
	}
}
