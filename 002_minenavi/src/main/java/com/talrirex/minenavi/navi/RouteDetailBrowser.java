/*
 * Wraps a native route-detail browser created from a RouteBase handle. Callers load detail items
 * in batches, read the loaded count and items by index, and poll the loading and has-more state.
 * Native load notifications arrive on one inner listener, which forwards them to every externally
 * registered listener. Each instance is held strongly in a static list until release, which
 * destroys the native object once and zeroes the handle; after that the query methods return
 * fallback values. releaseAll releases every registered browser, and finalize calls release as a
 * last resort.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.DataUpdateObjectsManager;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 用于查看路径明细
 */
class RouteDetailBrowser {

	/**
	 * Passed to nativeCreate as the single callback. It repeats each notification, with the same
	 * before and after counts and hasMore flag, to every external listener in registration order.
	 */
	private RouteDetailBrowserLoadedListener mInnerrouteDetailBrowserLoadedListener =
			new RouteDetailBrowserLoadedListener() {
				@Override
				public void onRouteDetailBrowserLoaded(int beforeLoadedItemNumber, int afterLoadedItemNumber, boolean hasMore) {
					for (RouteDetailBrowserLoadedListener routeDetailBrowserLoadedListener:
							mExternalRouteDetailBrowserLoadedListeners) {
						routeDetailBrowserLoadedListener.
								onRouteDetailBrowserLoaded(beforeLoadedItemNumber, afterLoadedItemNumber, hasMore);
					}
				}
			};

	private final String TAG = "RouteDetailBrowser";
	private long mHandle = 0;

	/**
	 * Copy-on-write, so listeners can be added or removed, even from inside a callback, without
	 * disturbing an iteration already in progress.
	 */
	private CopyOnWriteArrayList<RouteDetailBrowserLoadedListener>
			mExternalRouteDetailBrowserLoadedListeners = new CopyOnWriteArrayList<RouteDetailBrowserLoadedListener>();

	/**
	 *使用路径创建对象
	 * @param route 路径对象
	 */
	public RouteDetailBrowser(RouteBase route) {
		mHandle = nativeCreate(route.getRouteBase(), mInnerrouteDetailBrowserLoadedListener);
		synchronized (mDetailBrowsers) {
			mDetailBrowsers.add(this);
		}
		if (MineNaviConfig.DEBUG) {
			DataUpdateObjectsManager.lockForReading
					(this, "handle is " + mHandle + ", routeBase is " + route);
		}
	}

	private static native long nativeCreate(long handle, RouteDetailBrowserLoadedListener listener);

	/**
	 * 获取载入的路径项的个数
	 * @return 载入的路径项的个数
     */
	public int getLoadedDetailItemNumber() {
		// -1 marks a released browser and is distinct from a real count of zero.
		int ret = -1;
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(TAG, "[getLoadedDetailItemNumber]");
			}
			ret = nativeGetLoadedDetailItemNumber(mHandle);
		}
		return ret;
	}
	private static native int nativeGetLoadedDetailItemNumber(long handle);

	/**
	 * 获取路径指定项的明细
	 * @param index 路径项序号
	 * @return 路径明细项
     */
	public RouteDetailItem getDetailItemAtIndex(int index) {
		// Returns null after release. The index is passed to native code without a range check
		// here.
		RouteDetailItem ret = null;
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(TAG, "[getDetailItemAtIndex] index = " + index);
			}
			ret = nativeGetDetailItemAtIndex(mHandle, index);
		}
		return ret;
	}
	private static native RouteDetailItem nativeGetDetailItemAtIndex(long handle, int index);

	/**
	 * 载入指定个数路径多个项目的明细
	 * @param num 要载入的条数
     */
	public void loadMore(int num) {
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(TAG, "[loadMore] num = " + num);
			}
			nativeLoadMore(mHandle, num);
		}
	}
	private static native void nativeLoadMore(long handle, int num);

	/**
	 * 判断是否是在载入明细项
	 * @return 正在载入为true，否则为false
     */
	public boolean isLoading() {
		boolean ret = false;
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(TAG, "[isLoading]");
			}
			ret = nativeIsLoading(mHandle);
		}
		return ret;
	}
	private static native boolean nativeIsLoading(long handle);

	/**
	 * 判断是否还有明细项
	 * @return true: 还有未载入的明细项 false: 没有更多明细项
     */
	public boolean hasMore() {
		boolean ret = false;
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(TAG, "[hasMore]");
			}
			ret = nativeHasMore(mHandle);
		}
		return ret;
	}
	private static native boolean nativeHasMore(long handle);

	/**
	 * 添加路径浏览器加载监听器
	 * @param routeDetailBrowserLoadedListener 路径浏览器加载监听器
     */
	public void addRouteDetailBrowserLoadedListener(RouteDetailBrowserLoadedListener routeDetailBrowserLoadedListener) {
		mExternalRouteDetailBrowserLoadedListeners.add(routeDetailBrowserLoadedListener);
	}

	/**
	 * 移除路径浏览器加载监听器
	 * @param routeDetailBrowserLoadedListener 路径浏览器加载监听器
     */
	public void removeRouteDetailBrowserLoadedListener(RouteDetailBrowserLoadedListener routeDetailBrowserLoadedListener) {
		mExternalRouteDetailBrowserLoadedListeners.remove(routeDetailBrowserLoadedListener);
	}

	private static native void nativeDestroy(long handle);

	/**
	 * 释放路径浏览器对象。
	 */
	public void release() {
		// Removing the browser from mDetailBrowsers drops the static strong reference that keeps
		// it reachable, and therefore unfinalizable, until release.
		synchronized (mDetailBrowsers) {
			mDetailBrowsers.remove(this);
		}
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				DataUpdateObjectsManager.unlockForReading(this);
				Logger.i(TAG, "[release]");
			}
			nativeDestroy(mHandle);
			mHandle = 0;
		}
	}

	private static final ArrayList<RouteDetailBrowser> mDetailBrowsers =
			new ArrayList<RouteDetailBrowser>();

	/**
	 * 释放所有的路径浏览器对象
     */
	public static void releaseAll() {
		ArrayList<RouteDetailBrowser> browsers;
		// The loop walks a copy because release() removes each browser from mDetailBrowsers while
		// the loop is running.
		browsers = new ArrayList<RouteDetailBrowser>(mDetailBrowsers);

		for (RouteDetailBrowser routeDetailBrowser : browsers) {
			routeDetailBrowser.release();
		}
		synchronized (mDetailBrowsers) {
			mDetailBrowsers.clear();
		}
	}

	/**
	 * release is idempotent: after an earlier explicit release the handle is already zero, so this
	 * call only repeats the list removal.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		release();
	}

	/**
	 * 路径浏览器加载监听器。
	 * 路径浏览器载入一条路径的明细之后触发监听器
	 */
	public interface RouteDetailBrowserLoadedListener {

		/**
		 * 路径明细载入后的监听
		 * @param beforeLoadedNum 载入前已经载入的条数
		 * @param afterLoadedNum 载入后已经载入的条数
		 * @param hasMore 是否还有更多条目
		 */
		void onRouteDetailBrowserLoaded(int beforeLoadedNum, int afterLoadedNum, boolean hasMore);
	}
}
