/*
 * A map overlay that draws a route through a native object built from its RouteBase's native
 * handle. Each Route constructed from a RouteBase is kept as a weak reference in a static list, so
 * releaseAll can release all routes still reachable and then empty the list. Setters check that
 * mHandle is nonzero, then call native code under NativeEnv.SyncObject, returning false or doing
 * nothing when it is zero. RouteColorType lists the codes 0 to 3 that setColorType accepts.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.DataUpdateObjectsManager;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.Range;
import com.talrirex.minenavi.navi.RouteBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Route extends Overlay {
	
	private final static String TAG = "[Route]";
	
	/**
	 * Route所关联的RouteBase
	 */
	private RouteBase mRouteBase;
	
	/**
	 * 存放需要释放native对象的Route
	 */
	private static ArrayList<WeakReference<Route>> mNeedReleasedRouteOverlays = new ArrayList<WeakReference<Route>>();
	
	private static native long nativeCreate(long routeBase);
	
	private static native void nativeSetStyleLoader(long handle,
			long routeOverlayStyleHandle);
	
	private static native boolean nativeSelectStyleClass(long handle,
			String styleClass);

	private static native void nativeSetRestrictionRanges(long handle, int[] lowers, int[] uppers);
	
	private static native boolean nativeSetColorType(long handle, int routeColorType);
	
	/**
	 * 颜色样式
	 */
	public static class RouteColorType {
		/**
		 * 无
		 */
		public final static int none = 0;

		public final static int enrouteTi = none + 1;

		public final static int enrouteHad = enrouteTi + 1;

		public final static int enrouteAd = enrouteHad + 1;

		/**
		 * 最大值
		 */
		public final static int max = enrouteAd;

	}
	
	/**
	 * 选择样式类
	 * @param name StyleClass的名称
	 * @return true - 成功，false - 失败
	 */
	public boolean selectStyleClass(String name) {
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(2, TAG, "[selectStyleClass] -> styleClass = " + name);
			}
			synchronized (NativeEnv.SyncObject) {
				// Returning inside the synchronized block releases the lock once the native result
				// is back.
				return nativeSelectStyleClass(mHandle, name);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[selectStyleClass] -> Native object is NULL!");
			}
			return false;
		}
	}

	/**
	 * 设置限制范围
	 * @param ranges (Array) 限制范围
	 */
	public void setRestrictionRanges(Range[] ranges) {
		if (mHandle != 0) {
			// lowers[i] and uppers[i] come from the same Range, and an empty array sends two empty
			// arrays to native code.
			int[] lowers = new int[ranges.length];
			int[] uppers = new int[ranges.length];
			for (int i = 0; i < ranges.length; i++) {
				lowers[i] = ranges[i].lower;
				uppers[i] = ranges[i].upper;
			}
			synchronized (NativeEnv.SyncObject) {
				nativeSetRestrictionRanges(mHandle, lowers, uppers);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setRestrictionRanges] -> Native object is NULL!");
			}
		}
	}

	/**
	 * 设置样式加载器
	 * @param styleLoader 样式加载器
	 */
	public void setStyleLoader(RouteOverlayStyleLoader styleLoader) {
		// Both native handles must exist; if either is 0 the loader is not attached.
		if (styleLoader.getHandle() == 0 || mHandle == 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setStyleLoader] -> Route or StyleLoader is NULL!");
			}
			return;
		}
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG, "[setStyleLoader] " + mHandle);
		}
		synchronized (NativeEnv.SyncObject) {
			nativeSetStyleLoader(mHandle, styleLoader.getHandle());
		}
	}

	/**
	 * 构造
	 * @param routeBase 路径数据
	 */
	public Route(RouteBase routeBase) {
		// nativeCreate runs before the Overlay constructor, so the handle exists when the
		// superclass receives it; a null routeBase throws before anything is created.
		super(nativeCreate(routeBase.getRouteBase()));
		this.mRouteBase = routeBase;
		this.mCreated = true;
		// Weak references do not keep the Route alive, and entries for collected routes stay in
		// the list until releaseAll clears it.
		this.mNeedReleasedRouteOverlays.add(new WeakReference<Route>(this));

		if (MineNaviConfig.DEBUG) {
			// Only in debug builds is this route registered with DataUpdateObjectsManager, along
			// with its handle and route description.
			DataUpdateObjectsManager.lockForReading(this, 
					"handle is " + mHandle + ", routeBase is " + routeBase);
		}
	}
	
	/**
	 * 释放所有Route对象
	 */
	public static void releaseAll() {
		// Entries whose Route has already been collected are skipped; only routes still reachable
		// are released.
		for (WeakReference<Route> route : mNeedReleasedRouteOverlays) {
			if (route != null && route.get() != null) {
				route.get().release();
			}
		}
		// After the list is cleared, only routes constructed later are tracked.
		mNeedReleasedRouteOverlays.clear();
	}

	/**
	 * 设置选择路线颜色类型
	 * @param type 选择路线颜色种类
	 * @return true - 成功，false - 失败
	 * @see RouteColorType
	 */
	public boolean setColorType(int type) {
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(2, TAG, "[setColorType] -> routeColorType = " + type);
			}
			synchronized (NativeEnv.SyncObject) {
				return nativeSetColorType(mHandle, type);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setColorType] -> Native object is NULL!");
			}
			return false;
		}
	}
	
	/**
	 * 获取绑定的RouteBase
	 * @return RouteBase路径数据
	 */
	public RouteBase getRouteBase() {
		return mRouteBase;
	}
	
	@Override
	public String toString() {
		return super.toString() + "(route is " + mRouteBase + ")";
	}
	
	/**
	 * This wraps an existing handle without a RouteBase, without setting mCreated and without
	 * adding the route to the release list.
	 */
	private Route(long handle) {
		super(handle);
	}
}
