/*
 * Forwards navigation lifecycle events and car positions to the native real-3D engine. A single
 * eagerly built instance is set up once by Real3d.init, which sets mIsInited. Every event method
 * returns after logging if setup has not happened. mRouteBase remembers the native handle of the
 * current route so that traffic updates are forwarded only for that route; routeRemoved resets it
 * to 0.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.mapdal.PointD;
import com.talrirex.minenavi.navi.RouteBase;

/**
 * 实景3D的数据驱动，给引擎提供导航信息
 */
class Real3dDataDriver {
	
	private final static String TAG = "[Real3dDataDriver]";
	
	private static class SingletonHolder {
        /**
         * The instance is created when this holder class first loads, which happens on the first
         * getInstance call.
         */
        public static Real3dDataDriver instance = new Real3dDataDriver();
    }

	private static native void nativeInit();
	
	private static native void nativeNewRouteTakenWithNaviData(
			int routeCount, long[] routeNativeObjectArray,
			boolean[] separateDisplayArray, int[] mainRouteIndexArray,
			int[] startXArray, int[] startYArray,
			int[] startDistanceArray,
			String vehiclePlateNumber, boolean highway);

	private static native void nativeNewRouteTakenWithBase(long route);
	
	private static native void nativeNaviBegan();
	
	private static native void nativeNaviEnded();

	private static native void nativeRouteRemoved();

	private static native void nativeSimNaviPaused();

	private static native void nativeSimNaviReset();

	private static native void nativeRerouteWillBegin();

	private static native void nativeTiUpdated();

	private static native void nativeCarPositionChanged(int x, int y,
			float heading, int Level);

	public static Real3dDataDriver getInstance() {
		return SingletonHolder.instance;
	}
	
	private Real3dDataDriver() {}

	/**
	 * Native handle of the route last given to newRouteTakenWithBase; it is 0 before any route and
	 * after routeRemoved.
	 */
	private long mRouteBase = 0;

	private boolean mIsInited = false;
	
	protected void init() {
		// Repeated init calls do not set up the native side again.
		if (!mIsInited) {
			nativeInit();
			mIsInited = true;
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[init] " + "Real3dDataDriver has Inited");
			}
		}
	}

	public void newRouteTakenWithBase(RouteBase route) {
		if (!mIsInited) {
			Logger.d(TAG, "[newRouteTakenWithBase] UNINITAILIZED");
			return;
		}
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG, "[newRouteTakenWithBase] routeBase:" + route);
		}

		// The stored handle must match what the engine received, because tiUpdated compares later
		// routes against it.
		mRouteBase = route.getRouteBase();
		nativeNewRouteTakenWithBase(route.getRouteBase());
	}

	public void naviBegan() {
		if (!mIsInited) {
			Logger.d(TAG, "[naviBegan] UNINITAILIZED");
			return;
		}
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG, "[naviBegan]");
		}
		
		nativeNaviBegan();
	}

	public void naviEnded() {
		if (!mIsInited) {
			Logger.d(TAG, "[naviEnded] UNINITAILIZED");
			return;
		}
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG, "[naviEnded]");
		}
		
		nativeNaviEnded();
	}

	public void routeRemoved() {
		if (!mIsInited) {
			Logger.d(TAG, "[routeRemoved] UNINITAILIZED");
			return;
		}
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG, "[routeRemoved]");
		}

		// After this reset, traffic updates for any route with a nonzero handle are ignored until
		// a new route is taken.
		mRouteBase = 0;
		nativeRouteRemoved();
	}

	public void simNaviPaused() {
		if (!mIsInited) {
			Logger.d(TAG, "[simNaviPaused] UNINITAILIZED");
			return;
		}
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG, "[simNaviPaused]");
		}

		nativeSimNaviPaused();
	}

	public void simNaviReset() {
		if (!mIsInited) {
			Logger.d(TAG, "[simNaviReset] UNINITAILIZED");
			return;
		}
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG, "[simNaviReset]");
		}

		nativeSimNaviReset();
	}

	public void rerouteWillBegin() {
		if (!mIsInited) {
			Logger.d(TAG, "[rerouteWillBegin] UNINITAILIZED");
			return;
		}
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG, "[rerouteWillBegin]");
		}

		nativeRerouteWillBegin();
	}

	public void tiUpdated(RouteBase route) {
		if (!mIsInited) {
			Logger.d(TAG, "[tiUpdated] UNINITAILIZED");
			return;
		}
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG, "[tiUpdated]");
		}

		// Updates for other routes are filtered out. For example, if mRouteBase holds handle A, an
		// update for route B is skipped, while one for A reaches the engine.
		if (mRouteBase == route.getRouteBase()) {
			nativeTiUpdated();
		}
	}

	public void carPositionChanged(NdsPoint point, float heading, int Level) {
		if (!mIsInited) {
			Logger.d(TAG,"[carPositionChanged] UNINITAILIZED");
			return;
		}
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG, "[carPositionChanged]");
		}

		// The cast truncates the point's coordinates to int before they cross to native code.
		nativeCarPositionChanged((int)point.x, (int)point.y, heading, Level);
	}

	public void carPositionChanged(PointD point, float heading, int Level) {
		if (!mIsInited) {
			Logger.d(TAG,"[carPositionChanged] UNINITAILIZED");
			return;
		}
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG, "[carPositionChanged]");
		}

		// NdsPoint's constructor converts the PointD into NDS coordinates, whose fields go to
		// native code without a cast.
		NdsPoint p = new NdsPoint(point);
		nativeCarPositionChanged(p.x, p.y, heading, Level);
	}
}
