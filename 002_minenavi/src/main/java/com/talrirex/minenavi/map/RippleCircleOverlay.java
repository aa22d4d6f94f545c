/*
 * An overlay backed by a native ripple-circle object created in the constructor. Each call reaches
 * native code only while mHandle is nonzero, and setInvalid zeroes it so later calls do nothing.
 * setItems flattens the items into parallel x, y and color arrays, keeping their list order.
 */
package com.talrirex.minenavi.map;

import android.graphics.Color;
import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.List;

/**
 * 波纹圆覆盖物
 */
public class RippleCircleOverlay extends Overlay {

	protected static class RippleCircleItem {
		public Point point;
		/**
		 * The default color is fully opaque black.
		 */
		public int color = Color.argb(0xFF,0,0,0);
	}
	
	/**
	 * 创建标志
	 */
	protected volatile boolean mCreated = false;
	private final static String TAG = "[RippleCircleOverlay]";

	public void updateRadius() {
		if (mHandle != 0) {
			nativeAddRadius(mHandle);
		}
	}
	
	private static native long nativeCreate();
	
	private static native void nativeAddRadius(long handle);

	private static native void nativeSetItems(long handle, int[] pointX, int[] pointY, int[] colors);
	
	public void setMaxRadius(float maxRadius) {
		if (mHandle != 0) {
			nativeSetMaxRadius(mHandle, maxRadius);
		}
	}
	
	private static native void nativeSetMaxRadius(long handle, float maxRadius);
	

	protected RippleCircleOverlay() {
		super(nativeCreate());
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG, "[nativeCreate]");
		}
	}

	@Override
	protected void setCreated(boolean flag) {
		this.mCreated = flag;
	}

	@Override
	protected void setInvalid() {
		mHandle = 0;
	}
	
	protected void setItems(List<RippleCircleItem> items) {
		int size = items.size();
		// An empty list returns before any native call, so the items the native object already
		// holds stay unchanged.
		if (size < 1)  {
			return;
		}
		
		int[] pointXs = new int[size];
		int[] pointYs = new int[size];
		int[] colors = new int[size];

		int i = 0;
		for (RippleCircleItem item : items) {
			// Index i links the three arrays, so item i's x, y and color share one position; an
			// item with a null point throws here.
			pointXs[i] = item.point.x;
			pointYs[i] = item.point.y;
			colors[i] = item.color;
			i++;
		}
		
		if (mHandle != 0) {
			nativeSetItems(mHandle, pointXs, pointYs, colors);
		}
	}
}
