/*
 * Wraps a native route-planning object, held as a long handle, and passes route settings between
 * Java and that object. The native plan keeps an ordered list of points: index 0 is the start, the
 * last index is the end, and any points between are waypoints. The start, end and waypoint methods
 * read the current count first and turn their own positions into list indexes before each insert,
 * overwrite or removal. Most methods check that the handle is non-zero; if it is zero they log a
 * warning in debug builds and return 0, false or null. Transportation type and VRP type are also
 * cached in Java fields, and the route service type is kept only in Java. The public constructors
 * mark the handle as owned, so finalize releases it.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.DateTime;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.PoiFavorite;

/**
 * 路径规划的类
 * 
 */
public class RoutePlan {
	private static final String TAG = "[RoutePlan]";

	/**
	 * Allocates a fresh native plan and marks it owned, so finalize will pass it to nativeCleanup.
	 */
	public RoutePlan() {
		mRoutePlan = nativeCreate();
		mCreated = true;
	}

	/**
	 * Passes the other plan's handle to nativeCopy and owns the handle that comes back, rather
	 * than sharing the source's handle.
	 */
	public RoutePlan(RoutePlan routePlan) {
		mRoutePlan = nativeCopy(routePlan.getRoutePlan());
		mCreated = true;
	}

	/**
	 * Builds the native plan from a JSON string, the same form that toJson produces; the resulting
	 * handle is owned.
	 */
	public RoutePlan(String jsonStr) {
		mRoutePlan = nativeAllocWithJson(jsonStr);
		mCreated = true;
	}

	/**
	 * The flag picks how the string is read: for example (true, path) goes to
	 * nativeCreateWithFile, and (false, json) goes to nativeAllocWithJson. Both paths own the
	 * handle.
	 */
	public RoutePlan(boolean isPathFile,String strPathOrJson)
	{
		if(isPathFile)
			mRoutePlan = nativeCreateWithFile(strPathOrJson);
		else
			mRoutePlan = nativeAllocWithJson(strPathOrJson);
		mCreated = true;
	}
	/**
	 * Wraps an existing handle without taking ownership: mCreated stays false, so finalize never
	 * calls nativeCleanup on it. Only code inside this class can call this constructor.
	 */
	private RoutePlan(long routePlan) {
		mRoutePlan = routePlan;
		mCreated = false;
	}

	/**
	 * Exposes the raw handle, which the copy constructor uses. For an owned plan the value means
	 * nothing once finalize has released it.
	 */
	public long getRoutePlan() {
		return mRoutePlan;
	}

	/**
	 * 设置路径规划服务类型
	 * 
	 * @param routeServerType
	 *            服务类型
	 */
	public void setRouteServerType(int routeServerType) {
		// Stored in the Java field only, with no handle check, unlike most setters here; the field
		// starts as RouteServiceType.normal (1).
		mRouteServerType = routeServerType;
	}

	/**
	 * 获取路径规划服务类型
	 * 
	 * @return 服务类型
	 */
	public int getRouteServerType() {
		return mRouteServerType;
	}

	/**
	 * 设置第一段行驶方向
	 * 
	 * @param orientation
	 *            车头方向，与正北夹角
	 */
	public void setOrigionOrientation(short orientation) {
		// If the handle is zero the orientation is dropped; only a debug warning records that.
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(
						4,
						TAG,
						new StringBuilder()
								.append("[setOrigionOrientation] -> orientation = ")
								.append(orientation).toString());

			nativeSetOrigionOrientation(mRoutePlan, orientation);
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[setOrigionOrientation] -> RoutePlan Native Object is NULL!");
		}
	}

	/**
	 * 获取第一段最短路径行驶方向
	 * 
	 * @return 车头方向
	 */
	public int getOrigionOrientation() {
		if (mRoutePlan != 0) {
			// The native getter returns a short, which is widened to int here.
			int orientation = nativeGetOrigionOrientation(mRoutePlan);
			if (MineNaviConfig.DEBUG)
				Logger.d(
						4,
						TAG,
						new StringBuilder()
								.append("[getOrigionOrientation] -> orientation = ")
								.append(orientation).toString());

			return orientation;
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[getOrigionOrientation] -> RoutePlan Native Object is NULL!");
		}

		// With no handle this returns 0, which a caller cannot tell apart from a real orientation
		// of 0.
		return 0;
	}

	/**
	 * 设置路径规划参数，起点
	 * 
	 * @param start
	 *            起点
	 */
	public void setStartPoint(final PoiFavorite start) {
		if (MineNaviConfig.DEBUG)
			Logger.d(4, TAG, "[setStartPoint]");

		// On an empty plan the start is appended and becomes index 0; otherwise index 0 is
		// overwritten, and the waypoints and end stay in place. With no handle the count reads 0,
		// so the append path runs and addDestination only logs.
		int points = getDestinationNum();
		if (points == 0) {
			addDestination(start);
		} else {
			setDestination(0, start);
		}
	}

	/**
	 * 设置路径规划参数，终点
	 * 
	 * @param dest
	 *            终点
	 * @return 成功/失败
	 */
	public boolean setEndPoint(final PoiFavorite dest) {
		boolean succ = false;
		int points = getDestinationNum();
		// An end point needs a start first; with 0 points this returns false and never reaches
		// native code.
		if (points < 1) {
			succ = false;
		} else if (points == 1) {
			// Only the start exists, so appending puts the end at index 1.
			addDestination(dest);
			succ = true;
		} else {
			// Overwrites the current last point. For example, with 4 points (start, two waypoints,
			// end) index 3 is replaced.
			setDestination(points - 1, dest);
			succ = true;
		}

		if (MineNaviConfig.DEBUG)
			Logger.d(4, TAG,
					new StringBuilder().append("[setEndPoint] -> ").append(succ)
							.toString());

		return succ;
	}

	/**
	 * 添加一个途经点（插入到终点之前）
	 * 
	 * @param wayPoint
	 *            途经点
	 * @return 成功/失败
	 */
	public boolean addWayPoint(final PoiFavorite wayPoint) {
		boolean succ = false;
		int points = getDestinationNum();
		// Inserting at count - 1 puts the new point just before the end. For example, with 3
		// points the new waypoint goes to index 2 and the old end moves to index 3. The result is
		// set to true unconditionally because the insert returns nothing to check.
		insertDestination(points - 1, wayPoint);
		succ = true;

		if (MineNaviConfig.DEBUG)
			Logger.d(4, TAG,
					new StringBuilder().append("[addWayPoint] -> ")
							.append(succ).toString());

		return succ;
	}

	/**
	 * 修改指定位置的途经点
	 * 
	 * @param index
	 *            位置
	 * @param waypoint
	 *            途经点
	 * @return 成功/失败
	 */
	public boolean setWayPoint(int index, final PoiFavorite waypoint) {
		boolean succ = false;
		int points = getDestinationNum();
		// Waypoint indexes are zero-based and count only the points between start and end, so
		// waypoint i is destination i + 1. For example, with 5 destinations (start, three
		// waypoints, end) the indexes 0..2 are accepted, and with 6 destinations index 3 is
		// accepted too.
		if (index < 0 || points <= 2 || index >= (points - 2)) {
			succ = false;
		} else {
			setDestination(index + 1, waypoint);
			succ = true;
		}

		if (MineNaviConfig.DEBUG)
			Logger.d(4, TAG,
					new StringBuilder().append("[setWayPoint] -> ").append(succ)
							.toString());

		return succ;
	}

	/**
	 * 获取路径规划负责中间途径点个数
	 * 
	 * @return 中间点个数
	 */
	public int getWayPointNumber() {
		int points = getDestinationNum();
		// Start and end are not counted as waypoints: 4 points give 2, and 2 points or fewer give
		// 0.
		points = (points <= 2) ? 0 : points - 2;

		if (MineNaviConfig.DEBUG)
			Logger.d(4, TAG,
					new StringBuilder().append("[getWayPointNumber] -> number = ")
							.append(points).toString());

		return points;
	}

	/**
	 * 删除路径规划中间经过点
	 * 
	 * @param index
	 *            删除的位置
	 * @return 成功/失败
	 */
	public boolean removeWayPoint(int index) {
		boolean succ = false;
		int points = getDestinationNum();
		// Same bounds as setWayPoint: index is zero-based among the waypoints, is shifted by one
		// to skip the start point.
		if (index < 0 || points <= 2 || index >= (points - 2)) {
			succ = false;
		} else {
			removeDestination(index + 1);
			succ = true;
		}

		if (MineNaviConfig.DEBUG)
			Logger.d(4, TAG,
					new StringBuilder()
							.append("[removeWayPoint] -> index = ").append(index)
							.append(", ").append(succ).toString());
		return succ;
	}

	/**
	 * 删除所有路径规划中间经过点
	 */
	public void removeAllWayPoint() {
		if (MineNaviConfig.DEBUG)
			Logger.d(4, TAG, "[removeAllWayPoint]");

		int points = 0;
		points = getDestinationNum();
		// With 2 points or fewer there are no waypoints, so nothing is removed.
		if (points > 2) {
			// The count is read once, before the loop, and index 1 is removed points - 2 times,
			// because each removal shifts the later points down. For example, 5 points give three
			// removals, which leave the start at 0 and the end at 1.
			for (int i = 1; i < points - 1; ++i) {
				removeDestination(1);
			}
		}
	}

	/**
	 * 添加一个引导点
	 * 
	 * @param point
	 *            引导点
	 * @return 成功/失败
	 */
	public boolean addGuidePoint(final PoiFavorite point) {
		boolean succ = false;
		int points = getDestinationNum();
		// A guide point needs at least a start point; with 0 points this returns false without
		// calling native code.
		if (points < 1) {
			succ = false;
		} else {
			if (mRoutePlan != 0) {
				// Guide points go through their own native call, not through the destination
				// insert path. The POI fields are passed in the same order that
				// nativeSetDestination uses.
				nativeAddGuidePoint(mRoutePlan, point.type,
						point.entryPoint.x, point.entryPoint.y,
						point.displayPos.x, point.displayPos.y, point.poiId,
						point.childPoiNum, point.name, point.address,
						point.phoneNumber, point.regionName, point.typeName);

				succ = true;

				if (MineNaviConfig.DEBUG)
					Logger.d(4, TAG,
							new StringBuilder()
									.append("[addGuidePoint] -> ").append(succ)
									.toString());
			} else {
				if (MineNaviConfig.DEBUG)
					Logger.w(TAG,
							"[addGuidePoint] -> RoutePlan Native Object is NULL!");
			}
		}
		return succ;
	}

	/**
	 * 获取路径规划的目的地列表
	 * 
	 * @param index
	 *            路径规划点的索引
	 * @return index位置的目的地
	 */
	public PoiFavorite getDestination(int index) {
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(
						4,
						TAG,
						new StringBuilder()
								.append("[getDestination] -> index = ")
								.append(index).toString());

			// The index is not checked on the Java side; it goes straight to native code.
			return nativeGetDestination(mRoutePlan, index);
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[getDestination] -> RoutePlan Native Object is NULL!");
			return null;
		}
	}

	/**
	 * 获取路径规划点的个数
	 * 
	 * @return 个数
	 */
	public int getDestinationNum() {
		if (mRoutePlan != 0) {
			// All the start, end and waypoint index arithmetic in this class is based on this
			// count.
			int num = nativeGetDestinationNum(mRoutePlan);

			if (MineNaviConfig.DEBUG)
				Logger.d(4, TAG,
						new StringBuilder()
								.append("[getDestinationNum] -> number = ")
								.append(num).toString());

			return num;
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[getDestinationNum] -> RoutePlan Native Object is NULL!");

			// A plan with no handle reports 0 points, so the point-editing methods treat it as
			// empty.
			return 0;
		}
	}

	/**
	 * 是否已经设置过规划的起点
	 */
	public boolean hasStartPoint() {
		int num = getDestinationNum();

		if (MineNaviConfig.DEBUG)
			Logger.d(4, TAG,
					new StringBuilder().append("[hasStartPoint] -> ")
							.append(num >= 1).toString());

		// The start is index 0, so one point is enough.
		return (num >= 1);
	}

	/**
	 * 是否已经设置过规划的终点
	 */
	public boolean hasDestinationPoint() {
		int num = getDestinationNum();

		if (MineNaviConfig.DEBUG)
			Logger.d(4, TAG,
					new StringBuilder().append("[hasDestinationPoint] -> ")
							.append(num >= 2).toString());

		// An end exists only from 2 points up, because setEndPoint appends only after a start
		// exists.
		return (num >= 2);
	}

	/**
	 * 修改路径规划偏好（枚举位或）
	 * 
	 * @param routePreference
	 *            偏好值（枚举位或）
	 * @return 无
	 */
	public void setRoutePreference(int routePreference) {
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(
						4,
						TAG,
						new StringBuilder()
								.append("[setRoutePreference] routePreference = ")
								.append(routePreference).toString());

			// The value is a bitmask of RoutePreference flags; for example preferHighway |
			// avoidToll is 0x102.
			nativeSetRoutePreference(mRoutePlan, routePreference);
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[setRoutePreference] -> RoutePlan Native Object is NULL!");
		}
	}

	/**
	 * 获取路径规划偏好
	 * 
	 * @return int 路径规划偏好（枚举值）
	 */
	public int getRoutePreference() {
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(4, TAG, "[getRoutePreference]");

			// With no handle this returns 0, which equals RoutePreference.none.
			return nativeGetRoutePreference(mRoutePlan);
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[getRoutePreference] -> RoutePlan Native Object is NULL!");

			return 0;
		}
	}

	/**
	 * 设置交通方式
	 * 
	 * @param transportationType
	 *            交通方式
	 * @return 无
	 */
	public void setTransportationType(int transportationType) {
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(4, TAG,
						new StringBuilder()
								.append("[setTransportationType] transportationType = ")
								.append(transportationType).toString());

			// The caller's value is cached before any mapping, so getTransportationType reports
			// truck even though native code receives car.
			mTransportationType = transportationType;
			// 货车在底层按小客车方式规划
			if (transportationType == TransportationType.truck)
				nativeSetTransportationType(mRoutePlan, TransportationType.car);
			else
				nativeSetTransportationType(mRoutePlan, transportationType);
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[setTransportationType] -> RoutePlan Native Object is NULL!");
		}
	}

	/**
	 * 设置vrp类型
	 * 
	 * @param vrpType
	 *            类型
	 * @return 无
	 */
	public void setVrpType(int vrpType) {
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(4, TAG, new StringBuilder()
						.append("[setVrpType] vrpType = ").append(vrpType)
						.toString());

			// The VRP type exists only in this Java field, and it is stored only when a handle
			// exists; on a plan with no handle the value is dropped.
			mVrpServerType = vrpType;
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG, "[setVrpType] -> RoutePlan Native Object is NULL!");
		}
	}

	/**
	 * 获取vrp类型
	 * 
	 * @return 类型
	 */
	public int getVrpServerType() {
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(4, TAG,
						"[getVrpServerType]");

			// Returns the cached field, which starts as VrpServiceType.normal.
			return mVrpServerType;
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[getVrpServerType] -> RoutePlan Native Object is NULL!");

			// With no handle this returns 0, the same value as VrpServiceType.normal.
			return 0;
		}
	}

	/**
	 * 获取交通方式
	 * 
	 * @return 交通方式
	 */
	public int getTransportationType() {
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(4, TAG,
						"[getTransportationType]");

			// Returns the cached field, not the native value, so a truck setting reads back as
			// truck rather than car.
			return mTransportationType;
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[getTransportationType] -> RoutePlan Native Object is NULL!");

			// With no handle this returns 0, which equals TransportationType.car.
			return 0;
		}
	}

	/**
	 * 设置熟路径模式（枚举值）
	 * 
	 * @param familiarRouteType
	 *            熟路径模式（枚举值）
	 * @return 无
	 */
	public void setFamiliarRouteType(int familiarRouteType) {
		if (mRoutePlan != 0) {
			// Uses the Logger.d overload that takes no level, unlike most calls in this class.
			if (MineNaviConfig.DEBUG)
				Logger.d(
						TAG,
						new StringBuilder()
								.append("[setFamiliarRouteType] familiarRouteType = ")
								.append(familiarRouteType).toString());

			nativeSetFamiliarRouteType(mRoutePlan, familiarRouteType);
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[setFamiliarRouteType] -> RoutePlan Native Object is NULL!");
		}
	}

	/**
	 * 获取熟路径模式
	 * 
	 * @return int 熟路径模式（枚举值）
	 */
	public int getFamiliarRouteType() {
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(TAG,
						"[getFamiliarRouteType]");

			return nativeGetFamiliarRouteType(mRoutePlan);
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[getFamiliarRouteType] -> RoutePlan Native Object is NULL!");

			// With no handle this returns 0, which equals FamiliarRouteType.none.
			return 0;
		}
	}

	/**
	 * 从车机发起的路线规划
	 * 
	 * @param startFromCar
	 *            true表示从车机发起
	 */
	public void setStartFromCar(boolean startFromCar) {
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(
						TAG,
						new StringBuilder()
								.append("[setStartFromCar] startFromCar = ")
								.append(startFromCar).toString());

			nativeSetStartFromCar(mRoutePlan, startFromCar);
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[setStartFromCar] -> RoutePlan Native Object is NULL!");
		}
	}

	/**
	 *  启用车辆相关条件限制
	 *
	 * @param enabled
	 */
	public void enablePhysicalRestriction(boolean enabled) {
		// With no handle this call does nothing and logs nothing, unlike the setters above that
		// warn. The two enable methods below behave the same way.
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(
						4,
						TAG,
						"enableConditionRestriction");

			nativeEnablePhysicalRestriction(mRoutePlan, enabled);
		}
	}

	/**
	 *  车辆相关条件限制是否启用
	 */
	public boolean isPhysicalRestrictionEnabled()
	{
		if (mRoutePlan != 0) {
			boolean enable = nativeIsPhysicalRestrictionEnabled(mRoutePlan);
			if (MineNaviConfig.DEBUG)
				Logger.d(
						4,
						TAG,
						"is conditionRestriction enabled? " + enable);
			return enable;
		} else {
			// This log is not gated by MineNaviConfig.DEBUG, so it is written in every build; the
			// two is-methods below do the same.
			Logger.d(4, TAG, "isConditionRestrictionEnabled mRoutePlan is 0L");
		}
		return false;
	}

	/**
	 *  是否启用时间条件限制
	 * @param enabled
	 */
	public void enableTimeCondition(boolean enabled)
	{
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(
						4,
						TAG,
						"enableTimeCondition");

			nativeEnableTimeCondition(mRoutePlan, enabled);
		}
	}

	/**
	 *  时间条件限制是否启用
	 */
	public boolean isTimeConditionEnabled() {
		if (mRoutePlan != 0) {
			boolean enable = nativeIsTimeConditionEnabled(mRoutePlan);
			if (MineNaviConfig.DEBUG)
				Logger.d(
						4,
						TAG,
						"isTimeConditionEnabled enabled? " + enable);
			return enable;
		} else {
			Logger.d(4, TAG, "isTimeConditionEnabled mRoutePlan is 0L");
		}
		return false;
	}

	/**
	 *  是否启用限行规则限制
	 * @param enabled
	 */
	public void enableRegulationRestriction(boolean enabled)
	{
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(
						4,
						TAG,
						"enableRegulationCondition");

			nativeEnableRegulationRestriction(mRoutePlan, enabled);
		}
	}

	/**
	 *  限行规则限制是否启用
	 */
	public boolean isRegulationConditionEnabled()
	{
		if (mRoutePlan != 0) {
			boolean enable = nativeIsRegulationConditionEnabled(mRoutePlan);
			if (MineNaviConfig.DEBUG)
				Logger.d(
						4,
						TAG,
						"is isRegulationConditionEnabled enabled? " + enable);
			return enable;
		} else {
			Logger.d(4, TAG, "isRegulationConditionEnabled mRoutePlan is 0L");
		}
		return false;
	}

	/**
	 *  允许步行到达终点  即终点不能规划到主路
	 */
	public void setAllowWalkToDestination(boolean allow)
	{
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(
						4,
						TAG,
						"setAllowWalkToDestination allow = " + allow);
			// Like the enable methods, this does nothing without a handle and logs no warning.
			nativeSetAllowWalkToDestination(mRoutePlan, allow);
		}
	}

	/**
	 *  is  允许步行到达终点  即终点不能规划到主路
	 */
	public boolean isAllowWalkToDestination()
	{
		if (mRoutePlan != 0) {
			boolean allow = nativeIsAllowWalkToDestination(mRoutePlan);
			if (MineNaviConfig.DEBUG)
				Logger.d(
						4,
						TAG,
						"is allowWalkToDestination = " + allow);
			return allow;
		} else {
			Logger.d(4, TAG, "isAllowWalkToDestination mRoutePlan is 0L");
		}
		return false;
	}

	/**
	 * 设置车辆信息
	 * 
	 * @param vehicleInfo
	 *            车辆信息
	 */
	public void setVehicleInfo(final VehicleInfo vehicleInfo) {
		if (mRoutePlan != 0) {
			// Every field is passed by position, so the order must match nativeSetVehicleInfo.
			// Swapping two ints of the same type, such as axelWeight and axelCount, would still
			// compile but would send the wrong values. The vehicleInfo argument is dereferenced,
			// so null throws NullPointerException.
			nativeSetVehicleInfo(mRoutePlan, vehicleInfo.length,
					vehicleInfo.height, vehicleInfo.width, vehicleInfo.weight,
					vehicleInfo.payload, vehicleInfo.axelWeight,
					vehicleInfo.axelCount, vehicleInfo.purpose,
					vehicleInfo.hasPassport, vehicleInfo.seatNum,
					vehicleInfo.truckLoadType, vehicleInfo.truckType,
					vehicleInfo.truckFunction, vehicleInfo.energyType,
					vehicleInfo.emissionStandard, vehicleInfo.plateNumber,
					vehicleInfo.plateColor, vehicleInfo.isTemporaryPlate);

			if (MineNaviConfig.DEBUG)
				Logger.d(
						4,
						TAG,
						new StringBuilder()
								.append("[setVehicleInfo] -> vehicleInfo = ")
								.append(vehicleInfo).toString());
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[setVehicleInfo] -> RoutePlan Native Object is NULL!");
		}
	}

	public void setVehicleInfoAddition(final VehicleInfoAddition vehicleInfoAddition) {
		if (mRoutePlan != 0) {
			// Sends the six axle and overhang geometry values first, then the same fields in the
			// same order as setVehicleInfo, all matched by position to
			// nativeSetVehicleInfoAddition.
			nativeSetVehicleInfoAddition(mRoutePlan, vehicleInfoAddition.wheelBaseLength, vehicleInfoAddition.trailerWheelBaseLength, vehicleInfoAddition.frontOverLangLength, vehicleInfoAddition.rearOverLangLength, vehicleInfoAddition.steeringLockAngle, vehicleInfoAddition.wheelTreadWidth,
					vehicleInfoAddition.length, vehicleInfoAddition.height, vehicleInfoAddition.width, vehicleInfoAddition.weight,
					vehicleInfoAddition.payload, vehicleInfoAddition.axelWeight,
					vehicleInfoAddition.axelCount, vehicleInfoAddition.purpose,
					vehicleInfoAddition.hasPassport, vehicleInfoAddition.seatNum,
					vehicleInfoAddition.truckLoadType, vehicleInfoAddition.truckType,
					vehicleInfoAddition.truckFunction, vehicleInfoAddition.energyType,
					vehicleInfoAddition.emissionStandard, vehicleInfoAddition.plateNumber,
					vehicleInfoAddition.plateColor, vehicleInfoAddition.isTemporaryPlate);

			if (MineNaviConfig.DEBUG)
				Logger.d(
						4,
						TAG,
						new StringBuilder()
								.append("[setVehicleInfoAddition] -> vehicleInfoAddition = ")
								.append(vehicleInfoAddition).toString());
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[setVehicleInfoAddition] -> RoutePlan Native Object is NULL!");
		}
	}

	/**
	 * 获取车辆信息
	 * 
	 * @return 车辆信息
	 */
	public VehicleInfo getVehicleInfo() {
		if (mRoutePlan != 0) {
			// The VehicleInfo object comes from native code; with no handle this returns null.
			VehicleInfo info = nativeGetVehicleInfo(mRoutePlan);

			if (MineNaviConfig.DEBUG)
				Logger.d(
						4,
						TAG,
						new StringBuilder()
								.append("[getVehicleInfo] -> vehicleInfo = ")
								.append(info).toString());

			return info;
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[getVehicleInfo] -> RoutePlan Native Object is NULL!");
			return null;
		}
	}

	public int addRoutePreference(int routePreference) {
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.d(
						4,
						TAG,
						new StringBuilder()
								.append("[addRoutePreference] routePreference = ")
								.append(routePreference).toString());
			}

			// Returns whatever int the native call reports; with no handle it returns 0.
			return nativeAddRoutePreference(mRoutePlan, routePreference);
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[addRoutePreference] -> RoutePlan Native Object is NULL!");

			return 0;
		}
	}

	/**
	 * 存储路径规划参数
	 * 
	 * @param fileName
	 *           存储的文件名
	 * @return 是否存储成功
	 */
	public boolean save(String fileName) {
		if (mRoutePlan != 0) {
			// Returns the native success flag directly; with no handle it returns false.
			boolean succ = nativeSave(mRoutePlan, fileName);
			if (MineNaviConfig.DEBUG) {
				Logger.d(
						4,
						TAG,
						new StringBuilder()
								.append("[save] -> fileName = ")
								.append(fileName).append(", save ")
								.append(succ)
								.toString());
			}
			return succ;
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG, "[save] -> RoutePlan Native Object is NULL!");

		}
		return false;
	}


	/**
	 * 读取路径规划参数
	 *
	 * @param fileName
	 *           存储的文件名
	 * @return 是否读取成功
	 */
	public boolean load(String fileName) {
		if (mRoutePlan != 0) {
			// The handle is replaced by the value nativeLoadWithFile returns. If that value is 0,
			// the object no longer has a handle, every later call takes the no-handle branch, and
			// mCreated is left unchanged.
			mRoutePlan = nativeLoadWithFile(mRoutePlan, fileName);
			return mRoutePlan != 0;
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG, "[load] -> RoutePlan Native Object is NULL!");

		}
		return false;
	}

	/**
	 * 将路径规划参数转换为JSON字符串
	 *
	 * @return JSON字符串
	 */
	public String toJson()
	{
		if (mRoutePlan != 0) {
			// Produces the JSON that the String constructor accepts; with no handle it returns
			// null.
			return nativeToJson(mRoutePlan);
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG, "[toJson] -> RoutePlan Native Object is NULL!");

		}
		return null;
	}
    
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit handle into 32 bits by XOR-ing its high and low halves, the same way
		// Long.hashCode does, then applies the 31 multiplier. For example, handle 0 hashes to 31.
		result = prime * result + (int) (mRoutePlan ^ (mRoutePlan >>> 32));

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;

		RoutePlan other = (RoutePlan) obj;
		// Equality depends only on the handle, so two wrappers of the same native object are
		// equal, which is consistent with hashCode.
		if (mRoutePlan != other.mRoutePlan)
			return false;

		return true;
	}
	
	@Override
	protected void finalize() throws Throwable {
		try {
			if (mRoutePlan != 0) {
				// Only owned handles are released; a wrapper made by the private constructor
				// leaves the native object alone.
				if (mCreated) {
					if (MineNaviConfig.DEBUG)
						Logger.d(4, TAG, "[finalize]");

					nativeCleanup(mRoutePlan);
					mCreated = false;
				}
				// Zeroing the handle means a repeat finalize skips the cleanup, and any later
				// method call takes the no-handle branch.
				mRoutePlan = 0;
			}
		} finally {
			// Placed in finally so the superclass finalize still runs if the native cleanup
			// throws.
			super.finalize();
		}
	}

	private void updateStartPointByGps() {
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(4, TAG, "[updateStartPointByGps]");

			// Asks native code to refresh the start point from GPS; no Java-side point list needs
			// updating because the points live only in native code.
			nativeUpdateStartPointByGps(mRoutePlan);
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(
						TAG,
						"[updateStartPointByGps] -> RoutePlan Native Object is NULL!");
		}
	}

	private void addDestination(final PoiFavorite favorite) {
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(4, TAG,
						new StringBuilder().append("[addDestination]")
								.toString());

			// Appending is an insert at the current count; for example, with 2 points the new
			// point goes to index 2.
			insertDestination(getDestinationNum(), favorite);
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[addDestination] -> RoutePlan Native Object is NULL!");
		}
	}

	private void removeDestination(int index) {
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(4, TAG,
						new StringBuilder()
								.append("[removeDestination] -> index = ")
								.append(index).toString());

			// No bounds check happens here; the public callers check the index first.
			nativeRemoveDestination(mRoutePlan, index);
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[removeDestination] -> RoutePlan Native Object is NULL!");
		}
	}

	private void clearDestinations() {
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(4, TAG,
						new StringBuilder().append("[clearDestinations]")
								.toString());

			// Clears the whole native point list, including start and end.
			nativeClearDestination(mRoutePlan);
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(
						TAG,
						"[clearDestinations] -> RoutePlan Native Object is NULL!");
		}
	}

	private void setDestination(int index, final PoiFavorite favorite) {
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(4, TAG,
						new StringBuilder()
								.append("[setDestination] -> index = ")
								.append(index).toString());

			// Overwrites one slot in place. The favorite and its entryPoint and displayPos are
			// dereferenced, so a null in any of them throws NullPointerException before the native
			// call.
			nativeSetDestination(mRoutePlan, index, favorite.type,
					favorite.entryPoint.x, favorite.entryPoint.y,
					favorite.displayPos.x, favorite.displayPos.y,
					favorite.poiId, favorite.childPoiNum, favorite.name,
					favorite.address, favorite.phoneNumber,
					favorite.regionName, favorite.typeName);
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[setDestination] -> RoutePlan Native Object is NULL!");
		}
	}

	private void insertDestination(int index, final PoiFavorite favorite) {
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(4, TAG,
						new StringBuilder()
								.append("[insertDestination] -> index = ")
								.append(index).toString());

			// Same arguments as setDestination, but inserts, so the point at index and every later
			// point move up by one.
			nativeInsertDestination(mRoutePlan, index, favorite.type,
					favorite.entryPoint.x, favorite.entryPoint.y,
					favorite.displayPos.x, favorite.displayPos.y,
					favorite.poiId, favorite.childPoiNum, favorite.name,
					favorite.address, favorite.phoneNumber,
					favorite.regionName, favorite.typeName);
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[insertDestination] -> RoutePlan Native Object is NULL!");
		}
	}

	private void swapDestinations(int index1, int index2) {
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(4, TAG,
						new StringBuilder()
								.append("[swapDestinations] -> index1 = ")
								.append(index1).append(", index2 = ")
								.append(index2).toString());

			// Swaps two positions in the native list; the indexes are passed through unchecked.
			nativeSwapDestinations(mRoutePlan, index1, index2);
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[swapDestinations] -> RoutePlan Native Object is NULL!");
		}
	}

	private void setDepartureTime(DateTime departureTime) {
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(
						TAG,
						new StringBuilder()
								.append("[setDepartureTime] dateTime = ")
								.append(departureTime).toString());

			// Time comes before date: hours, minutes, seconds, then year, month, day, matching the
			// nativeSetDepartureTime signature.
			nativeSetDepartureTime(mRoutePlan, departureTime.hours,
					departureTime.minutes, departureTime.seconds,
					departureTime.year, departureTime.month, departureTime.day);
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[setDepartureTime] -> RoutePlan Native Object is NULL!");
		}
	}

	private void setDepartInFuture(boolean departInFuture) {
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(
						TAG,
						new StringBuilder()
								.append("[setDepartInFuture] inFuture = ")
								.append(departInFuture).toString());

			// Passes the future-departure flag to the native plan as given.
			nativeSetDepartInFuture(mRoutePlan, departInFuture);
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[setDepartInFuture] -> RoutePlan Native Object is NULL!");
		}
	}

	private String makePushUrl() {
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(TAG,
						new StringBuilder().append("[makePushUrl]").toString());

			// With no handle this returns null rather than an empty string.
			return nativeMakePushUrl(mRoutePlan);
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[makePushUrl] -> RoutePlan Native Object is NULL!");
		}

		return null;
	}

	private String makePushUrlByPrefix(String prefixUrl) {
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(TAG,
						new StringBuilder()
								.append("[makePushUrlByPrefix] prefix = ")
								.append(prefixUrl).toString());

			// The prefix is passed to native code unchanged.
			return nativeMakePushUrlByPrefix(mRoutePlan, prefixUrl);
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[makePushUrlByPrefix] -> RoutePlan Native Object is NULL!");
		}

		return null;
	}

	private boolean resetByPushUrl(String url) {
		if (mRoutePlan != 0) {
			if (MineNaviConfig.DEBUG)
				Logger.d(TAG,
						new StringBuilder()
								.append("[resetByPushUrl] url = ")
								.append(url).toString());

			// Returns the native success flag; with no handle it returns false.
			return nativeResetByPushUrl(mRoutePlan, url);
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"[resetByPushUrl] -> RoutePlan Native Object is NULL!");
		}

		return false;
	}

	/**
	 * A value of 0 means there is no native plan, and most methods check for it before calling
	 * native code.
	 */
	private long mRoutePlan = 0;
	/**
	 * True means this object owns the handle and finalize must release it.
	 */
	private boolean mCreated = false;
	/**
	 * Holds the caller's requested type, including truck, which is never sent to native code as
	 * truck.
	 */
	private int mTransportationType = TransportationType.car;
	/**
	 * Defaults to RouteServiceType.normal, which is 1.
	 */
	private int mRouteServerType = RouteServiceType.normal;
	/**
	 * Defaults to VrpServiceType.normal, which is 0, the same value the getter returns when there
	 * is no handle.
	 */
	private int mVrpServerType = VrpServiceType.normal;

	/**
	 * public Enumerations and Classes.
	 * 
	 */
	public class VrpServiceType {

		public final static int normal = 0;
		public final static int returnToOrigin = 1;
	}

	public class RoutePreference {
		/**
		 * Each flag is a separate bit, so flags combine with OR; for example preferShortRoute |
		 * avoidToll | avoidTunnel is 0x501.
		 */
		public final static int none = 0x0;
		/** 较短的路径 */
		public final static int preferShortRoute = 0x1;
		/** 较高等级的道路 */
		public final static int preferHighway = 0x2;
		/** 不需要收费站 */
		public final static int avoidToll = 0x100;
		/** 不需要轮渡 */
		public final static int avoidSailingRoute = 0x200;
		/** 不需要隧道 */
		public final static int avoidTunnel = 0x400;
		/** 不需要高速公路 */
		public final static int avoidHighway = 0x800;
		/** 不需要城市高架路 */
		public final static int avoidUrbanExpy = 0x1000;
		/** 不需要高架路 */
		public final static int avoidElevatedRoad = 0x2000;
		/** 不需要非铺装的道路 */
		public final static int avoidUnpaved = 0x4000;
		/** 避开拥堵 */
		public final static int avoidCongestion = 0x1000000;
		/** 避开交通事件 */
		public final static int avoidEvents = 0x2000000;
		/** 不计红绿灯代价 */
		public final static int noTrafficLightCost = 0x4000000;
		/** 经济路线 */
		public final static int ecoRoute = 0x40000000;
	}

	/**
	 * setTransportationType maps truck to car before the native call, so native code only receives
	 * car or walk values from that method.
	 */
	public class TransportationType {
		/** 小客车 */
		public final static int car = 0;
		/** 步行 */
		public final static int walk = 1;
		/** 货车 */
		public final static int truck = 2;
	}

	/**
	 * The default route service type for a new plan is normal (1), not crp (0).
	 */
	public class RouteServiceType {
		/** CRP路径规划引擎 */
		public final static int crp = 0;
		/** 正常路径规划引擎 */
		public final static int normal = 1;
	}

	/**
	 * Sent to native code through setFamiliarRouteType.
	 */
	public class FamiliarRouteType {
		/** 非严格模式（非熟路径） */
		public final static int none = 0;
		/** 严格模式（熟路径） */
		public final static int strict = 0x0001;
	}

	/**
	 * preferShortSubway (3) equals preferShortChange | preferShortTime, so these values work only
	 * as alternatives, not as OR-ed flags.
	 */
	public class BusRoutePreference {
		/** 优先规划走少换乘的路径 */
		public final static int preferShortChange = 0x1;
		/** 优先规划走用时最短路径 */
		public final static int preferShortTime = 0x2;
		/** 优先规划走地铁较少的路径，只针对有地铁的城市有效 */
		public final static int preferShortSubway = 0x3;
		/** 不偏好，默认规划走时间较短的路径 */
		public final static int none = 0x0;
	}

	/**
	 * Returns the new native handle; the wrapper methods treat 0 as no plan.
	 */
	private native static long nativeCreate();

	private native static long nativeCreateWithFile(String strFileName);

	private native static long nativeAllocWithJson(String strJson);

	private native static String nativeToJson(long handle);
	
	/**
	 * Called only from finalize, and only for an owned handle.
	 */
	private native static void nativeCleanup(long handle);

	private native static long nativeCopy(long routePlan);

	private native static void nativeSetOrigionOrientation(long routePlan,
			short orientation);

	private native static short nativeGetOrigionOrientation(long routePlan);

	private native static int nativeGetRule(long routePlan);

	private native static int nativeGetDestinationNum(long routePlan);

	private native static PoiFavorite nativeGetDestination(long routePlan,
			int index);

	/**
	 * The parameter order must match the Java-side callers, which pass the PoiFavorite fields in
	 * this order.
	 */
	private native static void nativeSetDestination(long routePlan, int index,
			int type, int entryPointX, int entryPointY, int displayPosX,
			int displayPosY, long poiId, int childPoiNum, String name,
			String address, String phoneNumber, String regionName,
			String typeName);

	/**
	 * Same parameters as nativeSetDestination; index is the slot the new point takes.
	 */
	private native static void nativeInsertDestination(long routePlan,
			int index, int type, int entryPointX, int entryPointY,
			int displayPosX, int displayPosY, long poiId, int childPoiNum,
			String name, String address, String phoneNumber, String regionName,
			String typeName);

	private native static void nativeRemoveDestination(long routePlan, int index);

	private native static void nativeClearDestination(long routePlan);

	private native static void nativeSwapDestinations(long routePlan,
			int index1, int index2);

	private native static void nativeAddGuidePoint(long routePlan, int type,
			int entryPointX, int entryPointY, int displayPosX, int displayPosY,
			long poiId, int childPoiNum, String name, String address,
			String phoneNumber, String regionName, String typeName);

	private native static boolean nativeIsFull(long routePlan);

	private native static void nativeUpdateStartPointByGps(long routePlan);

	private native static boolean nativeSave(long routePlan, String strFileName);

	/**
	 * Dimensions are floats and the other vehicle values are ints; Java passes them by position.
	 */
	private native static void nativeSetVehicleInfo(long routePlan,
			float length, float height, float width, int weight, int payload,
			int axelWeight, int axelCount, int purpose, boolean hasPassport,
			int seatNum, int truckLoadType, int truckType, int truckFunction,
			int energyType, int emissionStandard, String plateNumber,
			int plateColor, boolean isTemporaryPlate);

	private native static void nativeSetVehicleInfoAddition(long plan, float wheelBaseLength,
																														 float trailerWheelBaseLength, float frontOverLangLength, float rearOverLangLength,
																														 int steeringLockAngle, float wheelTreadWidth, float length, float height, float width, int weight,
																														 int payload, int axelWeight, int axelCount, int purpose, boolean hasPassport, int seatNum,
																														 int truckLoadType, int truckType, int truckFunction, int energyType, int emissionStandard,
																														 String plateNumber, int plateColor, boolean isTemporaryPlate);


	private native static VehicleInfo nativeGetVehicleInfo(long routePlan);

	/**
	 * Takes the current handle and returns the one to keep, which load stores in place of the old
	 * handle.
	 */
	private native static long nativeLoadWithFile(long routePlan, String strFileName);

	private native static void nativeEnablePhysicalRestriction(long routePlan, boolean enabled);

	private native static void nativeEnableTimeCondition(long routePlan, boolean enabled);

	private native static void nativeEnableRegulationRestriction(long routePlan, boolean enabled);

	private native static boolean nativeIsPhysicalRestrictionEnabled(long routePlan);

	private native static boolean nativeIsTimeConditionEnabled(long routePlan);

	private native static boolean nativeIsRegulationConditionEnabled(long routePlan);

	private native static void nativeSetRoutePreference(long routePlan,
			int preference);

	private native static int nativeGetRoutePreference(long routePlan);

	private native static int nativeAddRoutePreference(long routePlan,
			int preference);

	private native static void nativeSetTransportationType(long routePlan,
			int type);

	private native static int nativeGetTransportationType(long routePlan);

	private native static void nativeSetDepartureTime(long routePlan,
			short hours, short minutes, short seconds, short year, short month,
			short day);

	private native static void nativeSetDepartInFuture(long routePlan,
			boolean departInFuture);

	private native static void nativeSetFamiliarRouteType(long routePlan,
			int type);

	private native static int nativeGetFamiliarRouteType(long routePlan);

	private native static void nativeSetStartFromCar(long routePlan,
			boolean startFromCar);

	private native static String nativeMakePushUrl(long routePlan);

	private native static String nativeMakePushUrlByPrefix(
			long routePlan, String prefix);

	private native static boolean nativeResetByPushUrl(long routePlan, String url);

	private native static void nativeSetAllowWalkToDestination(long routePlan, boolean allow);

	private native static boolean nativeIsAllowWalkToDestination(long routePlan);
}
