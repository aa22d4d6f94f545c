/*
 * Wraps a native collection of routes behind a long handle. Instances built from a RouteBase array
 * are kept as weak references, so releaseAll can free any that are still reachable. The public
 * constructor allocates the native object from the routes' handles and registers the instance.
 * release unregisters it, frees the handle once and zeroes it. In debug builds a read lock is
 * taken at construction and dropped on release.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.DataUpdateObjectsManager;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 路径集合对象
 */
public class RouteCollection {

	private static final String TAG = "[RouteCollection]";
	private long mHandle = 0;

	/* 路径数组的容量 */
	private static final int MAX_ROUTE_NUMBER = 4;

	/** 返回的路径条数 */
	public int num;

	/** 返回的路径列表 */
	public RouteBase[] routes;

	/**
	 * 获取handle
	 * @return handle
     */
	public long getHandle() {
		return mHandle;
	}

	/**
	 * Weak references let an unreleased collection still be garbage-collected; entries whose
	 * referent has been collected return null from get().
	 */
	private static final ArrayList<WeakReference<RouteCollection>> mRouteCollections =
			new ArrayList<WeakReference<RouteCollection>>();

	/**
	 * Takes an existing native handle plus four route handles, and only the first num of them
	 * become RouteBase objects, so num must lie between 0 and four. Instances created this way are
	 * not added to mRouteCollections.
	 */
	private RouteCollection(long handle, long handle1, long handle2, long handle3, long handle4, int num) {
		if (MineNaviConfig.DEBUG) {
			DataUpdateObjectsManager.lockForReading
					(this, "handle is " + handle);
		}
		this.mHandle = handle;
		long[] mHandles = {handle1, handle2, handle3, handle4};
		this.num = num;
		routes = new RouteBase[MAX_ROUTE_NUMBER];
		for (int i = 0; i < this.num; i++) {
			routes[i] = new RouteBase(mHandles[i]);
		}
	}
	
	private static native long nativeAlloc(long[] routeBaseHandles);

	/**
	 * 通过计算好的routers创建routeCollection对象
	 * @param routers 计算好的路线列表
     */
	public RouteCollection(RouteBase[] routers) {
		long[] routeBaseHandles = new long[routers.length];
		for (int i = 0; i < routers.length; i++) {
			routeBaseHandles[i] = routers[i].getRouteBase();
		}
		mHandle = nativeAlloc(routeBaseHandles);
		synchronized (mRouteCollections) {
			mRouteCollections.add(new WeakReference<RouteCollection>(this));
		}
		this.num = routers.length;
		this.routes = routers;
		if (MineNaviConfig.DEBUG) {
			DataUpdateObjectsManager.lockForReading
					(this, "[alloc] handle is " + mHandle);
		}
	}
	
	private static native void nativeRelease(long handle);

	/**
	 * 释放路径集合对象。
	 */
	public void release() {
		synchronized (mRouteCollections) {
			// 列表中保存的是弱引用，需要按引用的对象查找
			Iterator<WeakReference<RouteCollection>> iterator = mRouteCollections.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().get() == this) {
					iterator.remove();
				}
			}
		}
		// Zeroing the handle after nativeRelease makes a second release call skip both the native
		// free and the debug unlock.
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				DataUpdateObjectsManager.unlockForReading(this);
				Logger.d(TAG, "[release] handle is " + mHandle);
			}
			nativeRelease(mHandle);
			mHandle = 0;
		}
	}

	/**
	 * 释放所有的RouteCollection对象
	 */
	public static void releaseAll() {
		ArrayList<WeakReference<RouteCollection>> collections;
		// The loop walks a copy because each release() removes entries from mRouteCollections,
		// which would make iterating the live list throw ConcurrentModificationException.
		collections = new ArrayList<WeakReference<RouteCollection>>
				(mRouteCollections);

		for (WeakReference<RouteCollection> weakReference : collections) {
			RouteCollection collection = weakReference.get();
			if (collection != null) {
				collection.release();
			}
		}
		collections.clear();
		synchronized (mRouteCollections) {
			mRouteCollections.clear();
		}
	}
}
