/*
 * Owns a native destination label created against a map's native handle, and forwards icon paths,
 * the active route, line heights, text sizes, border radius, padding and the arrival-time flag to
 * it. Every setter calls native code only when the handle is nonzero, and otherwise logs
 * "Uninitialized!" in debug builds. Unlike CompassOverlay, these calls do not take the
 * NativeEnv.SyncObject lock. The native object is released in finalize, so its lifetime follows
 * the garbage collection of this Java object.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.navi.RouteBase;

/** 
 * 终点标签类.
 */
public class DestinationLabel {
    
	/**
	 * Native handle; 0 means no native object, either because allocation returned 0 or because
	 * finalize has already released it.
	 */
	private long mHandle = 0;
    
	/**
	 * 构造函数.
	 * @param mineMap 地图sdk中对应的地图对象.
	 */
	public DestinationLabel(MineMap mineMap) {
		super();
		// mineMap must not be null; its own native handle is passed in so the label is created for
		// that map.
		this.mHandle = nativeAlloc(mineMap.getMineMapHandle());
	}
	
	/**
	 * 设置终点标签的图标路径.
	 * @param arrivalIconPath 终点到达时标签图标
	 * @param summaryIconPath 全览态时标签图标
	 */
	public void setIconPaths(String arrivalIconPath, String summaryIconPath) {
		if (this.mHandle != 0) {
			nativeSetIconPaths(this.mHandle, arrivalIconPath, summaryIconPath);
		} else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setIconPaths] Uninitialized!");
            }
		}
	}
	
	/**
	 * 设置当前生效的路态. <br>
	 * 传入null表示清除路态.
	 * @param routeBase 当前生效的路态
	 */
	public void setRouteBase(RouteBase routeBase) {
		if (this.mHandle != 0) {
			// A null route is sent to native code as handle 0, which clears the route state.
			if (routeBase == null) {
				nativeSetRouteBase(this.mHandle, 0);
			} else {
				nativeSetRouteBase(this.mHandle, routeBase.getRouteBase());
			}
		} else {
            if (MineNaviConfig.DEBUG) {
                // The error log for this method uses the name setIconPaths, so look for that name
                // in the logs.
                Logger.e(TAG, "[setIconPaths] Uninitialized!");
            }
		}
	}
	
	
	/**
	 * 设置“终点标签”（即终点到达时标签）的高度.
	 * @param arrivalLineHeight 终点标签的高度.
	 */
	public void setArrivalLineHeight(float arrivalLineHeight) {
		if (this.mHandle != 0) {
			nativeSetArrivalLineHeight(this.mHandle, arrivalLineHeight);
		} else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setArrivalLineHeight] Uninitialized!");
            }
		}
	}
	
	
	/**
	 * 设置“终点名称”（即全览态时标签）的高度.
	 * @param arrivalLineHeight 终点名称的高度.
	 */
	public void setPlaceNameLineHeight(float arrivalLineHeight) {
		if (this.mHandle != 0) {
			// The value sets the place-name (overview) line height even though the parameter is
			// called arrivalLineHeight.
			nativeSetPlaceNameLineHeight(this.mHandle, arrivalLineHeight);
		} else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setPlaceNameLineHeight] Uninitialized!");
            }
		}
	}
	
	
	/**
	 * 设置标签的边框的圆角半径.
	 * @param borderRadius 标签的边框的圆角半径
	 */
	public void setBorderRadius(float borderRadius) {
		if (this.mHandle != 0) {
			nativeSetBorderRadius(this.mHandle, borderRadius);
		} else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setBorderRadius] Uninitialized!");
            }
		}
	}
	
	/**
	 * 设置标签的填充的距离.
	 * @param padding 标签的填充的距离
	 */
	public void setPadding(int padding) {
		if (this.mHandle != 0) {
			// Padding is passed as an int, while the border radius and line heights are floats.
			nativeSetPadding(this.mHandle, padding);
		} else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setPadding] Uninitialized!");
            }
		}
	}
	
	/**
	 * 设置“终点标签”（即终点到达时标签）的文字大小.
	 * @param size “终点标签”（即终点到达时标签）的文字大小
	 */
	public void setArrivalTextSize(int size) {
		if (this.mHandle != 0) {
			nativeSetArrivalTextSize(this.mHandle, size);
		} else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setArrivalTextSize] Uninitialized!");
            }
		}
	}
	
	/**
	 * 设置“终点名称”（即全览时标签）的文字大小.
	 * @param size “终点名称”（即全览时标签）的文字大小
	 */
	public void setPlaceNameTextSize(int size) {
		if (this.mHandle != 0) {
			nativeSetPlaceNameTextSize(this.mHandle, size);
		} else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setPlaceNameTextSize] Uninitialized!");
            }
		}
	}
	
	/**
	 * 设置是否显示“到达时间”标签.
	 * @param show 表示是否显示“到达时间”标签
	 */
	public void setShowArrivalTime(boolean show) {
		if (this.mHandle != 0) {
			nativeSetShowArrivalTime(this.mHandle, show);
		} else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setShowArrivalTime] Uninitialized!");
            }
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// The handle is zeroed after release, so the native object is never freed twice.
		if (this.mHandle != 0) {
			DestinationLabel.nativeRelease(this.mHandle);
			this.mHandle = 0;
		}
		// The superclass finalizer runs only after the native release.
		super.finalize();
	}
	
	private static final String TAG = "[DestinationLabel]";

	/**
	 * Allocates a native label bound to the given native map handle and returns its handle.
	 */
	private static native long nativeAlloc(long mapHandle);

	private static native void nativeSetIconPaths(long handle, String arrivalIconPath, String summaryIconPath);

	/**
	 * A routeBaseHandle of 0 clears the route.
	 */
	private static native void nativeSetRouteBase(long handle, long routeBaseHandle);

	/**
	 * Frees the native label; the handle must not be used afterwards.
	 */
	private static native void nativeRelease(long handle);

	private static native void nativeSetArrivalLineHeight(long handle, float arrivalLineHeight);

	private static native void nativeSetPlaceNameLineHeight(long handle, float arrivalLineHeight);

	private static native void nativeSetBorderRadius(long handle, float borderRadius);

	private static native void nativeSetPadding(long handle, int padding);

	private static native void nativeSetArrivalTextSize(long handle, int size);

	private static native void nativeSetPlaceNameTextSize(long handle, int size);

	private static native void nativeSetShowArrivalTime(long handle, boolean show);
}
