/*
 * Holds one congestion section of a route: its first point, traffic state, length, travel time,
 * index range and start distance. The constructor sets every field once, and all of them stay
 * public and mutable.
 */
package com.talrirex.minenavi.tts;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Range;

public class CongestionSection{
	public CongestionSection(Point firstPoint,int state,int length,int travelTime,Range indexRange,int startDistance){
		this.firstPoint = firstPoint;
		this.state = state;
		this.length = length;
		this.travelTime = travelTime;
		this.indexRange = indexRange;
		this.startDistance = startDistance;

	}

	/**
	 * 路况状态，无效/未知 轻度拥堵  中度拥堵 严重拥堵 极度拥堵
	 *
	 **/
	public class CongestionState{
		/**
		 * The constructor does not check that state holds one of these values, 0 to 4.
		 */
		public static final int unknown = 0;
		public static final int light = 1;
		public static final int slowlyMoving = 2;
		public static final int heavy = 3;
		public static final int max = 4;
	}

	public Point firstPoint;   //第一个点
	public int state;  //路况状态
	public int length;  // 从起点到此路段的终点 （起点路况 0 例外）
	public int travelTime; // 通过此路段的出行时间
	public Range indexRange;
	public int startDistance; // 从规划起点到此路段首个路口的距离

}
