package com.talrirex.minenavi.navi;

/**
 * 路线规划错误码，用户可根据这些错误码，确定导航失败的原因
 */
class RouteErrorCode {

	/** 正常 */
	public static final int none = 0;
	
	/**
	 * 路径计算失败	1001
	 */
	public static final int routeFailed = 1001;

	/**
	 * 路径太短	1002
	 */
	public static final int routeTooShort = 1002;

	/**
	 * 路径太长	1003
	 */
	public static final int routeTooLong = 1003;

	/**
	 *内存不足	1004
	 */
	public static final int memoryNotEnough = 1004;

	/**
	 *偏航重算失败	1005
	 */
	public static final int offCourseRerouteFailed = 1005;
	
	/**
	 * 非偏航	1007
	 */
	public static final int notOffCourse = 1007;
	
	/**
	 * 偏航获取主路径失败	1006
	 */
	public static final int offCourseGrabFailed = 1006;

	/**
	 * 超出最大过路点个数限制	1008
	 */
	public static final int tooManyWaypoints = 1008;

	/**
	 * 网络错误	3001
	 */
	public static final int networkError = 3001;

	/**
	 * 版本号不支持	3002
	 */
	public static final int unsupportedVersion = 3002;

	/**
	 * 参数错误	3003
	 */
	public static final int paramError = 3003;

	/**
	 * 旧版点编码方式的错误	3004
	 */
	public static final int obsoletePointEncoding = 3004;

	/**
	 * 响应JSON格式错误	3005
	 */
	public static final int responseJsonFormatError = 3005;

	/**
	 * 响应版本错误	3006
	 */
	public static final int responseVersionError = 3006;

	/**
	 * 输入路径点数量小于2	4001
	 */
	public static final int incompleteRoutePoints = 4001;

	/**
	 * 起点周围没有道路	4002
	 */
	public static final int noRoadAroundStartPoint = 4002;

	/**
	 * 终点周围没有道路	4003
	 */
	public static final int noRoadAroundEndPoint = 4003;

	/**
	 * 途径点周围没有道路	4004
	 */
	public static final int noRoadAroundViaPoint = 4004;

	/**
	 * 限行功能未开启, 却指定了限行应当受控制	4005
	 */
	public static final int regulationDisabledButRequired = 4005;
	
	/**
	 * 重算路径时需受限行限制	4006
	 */
	public static final int requiredRegulationWhenRerouting = 4006;
	
	/**
	 * 探索路径时需受限行限制	4007
	 */
	public static final int requiredRegulaionWhenExploringRoute = 4007;
	
	/**
	 * 漫游路径时需受限行限制	4008
	 */
	public static final int requiredRegulaionWhenWanderingRoute = 4008;
	
	/**
	 * 禁用了物理限制，却指定物理限制，需保持一致	4009
	 */
	public static final int physicalRestrictionDisabledButRequired = 4009;
	
	/**
	 * 漫游路径时输入点集数量大于1	4010
	 */
	public static final int moreThanOneRoutePointsWhenWanderRouting = 4010;
	
	/**
	 * 预测路况时选路时间早于当前绝对时间	5001
	 */
	public static final int departTimeEarlierThanSystemTime = 5001;
	
	/**
	 * 预测路况请求失败	5002
	 */
	public static final int tiForecastRequestFailed = 5002;
	
	/**
	 * 预测路况请求的响应JSON格式错误	5003
	 */
	public static final int tiForecastResponseJsonFormatError = 5003;

	/**
	 * 沿途ETA请求失败	6001
	 */
	public static final int enrouteEtaRequestFailed = 6001;
	
	/**
	 * 漫游路径相关类初始化失败	6002
	 */
	public static final int routeExplorerRouteCreatorFailed = 6002;
	
}
