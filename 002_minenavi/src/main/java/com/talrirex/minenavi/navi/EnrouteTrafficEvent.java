package com.talrirex.minenavi.navi;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Range;

/** 路线交通事件信息。 */
public class EnrouteTrafficEvent {
	
	/**
	 * 交通事件类型定义。
	 */
	public class TrafficEventType{
		
		/** 未知 */
		public static final int none = 0;
		
		/** 一般交通拥堵 */
		public static final int generalBlocking = 1;
		
		/** 严重拥堵 */
		public static final int congestion = 2;
		
		/** 交通事故 */
		public static final int accident = 3;
		
		/** 道路施工 */
		public static final int construction = 4;
		
		/** 灾害天气-大雾 */
		public static final int weatherFog = 5;
		
		/** 灾害天气-暴风雪 */
		public static final int weatherSnow = 6;
		
		/** 灾害天气-暴雨 */
		public static final int weatherRain = 7;
		
		/** 灾害天气-冰雹 */
		public static final int weatherHail = 8;
		
		/** 其他 */
		public static final int other = 9;
		
		/** 道路洪水淹没 */
		public static final int roadFlooded = 10;
		
		/** 丰田* */
		public static final int toyota = 11;
		
		/** 前方车队打滑* */
		public static final int carSlipAhead = 12;
		
		/** 能见度很差* */
		public static final int poorVisibility = 13;
		
		/** 已检测出事故（事故警告图标）* */
		public static final int accidentDetected = 14;
		
		/** 易发生打滑* */
		public static final int slipProne = 15;
		
		/** 易急刹车* */
		public static final int quickBrakeProne = 16;
		
		/** 易急转弯* */
		public static final int sharpTurnProne = 17;
		
		/** 易急加速* */
		public static final int rapidAccelerationProne = 18;
		
		/** 易发生事故* */
		public static final int accidentProne = 19;
		
		/** 易发生超速* */
		public static final int speedingProne = 20;
		
		/** 长下坡* */
		public static final int longDownhill = 21;
		
		/** 难以通行* */
		public static final int hardToDriveThrough = 22;
		
		/** 前方有弱势道路使用者* */
		public static final int disadvantagedRoadUserAhead = 23;
		
		/** 急弯* */
		public static final int sharpCurve = 24;
		
		/** 易急减速* */
		public static final int decelerationProne = 25;
		
		/** 停车让行* */
		public static final int stopSign = 26;
		
		/**
		 * One past the last defined type, so valid type values are 0 to 26; a new type must be
		 * added below this and max raised.
		 */
		public static final int max = 27;
	}
	
	/** 交通事件类型 */
	public int type;
	
	/** 交通事件位置 */
	public Point position ;
	
	/** 交通事件距起点的距离 */
	public int distanceFromStart;
	
	/** 交通事件覆盖区域 */
	public Range range ;
	
	/** 交通事件文字描述，用于UI显示 */
	public String description;
	
	/**
	 * 构造器
	 * 
	 * @param type 交通事件类型
	 * @param position 交通事件位置
	 * @param distanceFromStart 交通事件距起点的距离
	 * @param range 交通事件覆盖区域
	 * @param description 交通事件文字描述，用于UI显示
	 */
	public EnrouteTrafficEvent(int type, Point position, int distanceFromStart, Range range, String description){
		
		// Stores the references as given; position and range are shared with the caller.
		this.type = type;
		this.position = position;
		this.distanceFromStart = distanceFromStart;
		this.range = range;
		this.description = description;
	}
}
