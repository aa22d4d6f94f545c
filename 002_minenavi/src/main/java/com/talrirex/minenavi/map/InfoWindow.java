/*
 * Wraps a native map info window (a callout bubble) that is addressed by the long handle in
 * mHandle, and subclasses manage that handle's lifecycle. Nearly every public method follows the
 * same pattern: check that the handle is nonzero, then call the matching static native method
 * while holding NativeEnv.SyncObject. Holding that lock serializes these calls with any other code
 * that locks the same object. Positions go to native code either as an android Point (flag false,
 * converted to and from LatLng by Tools) or as an NdsPoint (flag true). Once setInvalid zeroes the
 * handle, the guarded methods only log in DEBUG builds and return null, false or -1.
 */
package com.talrirex.minenavi.map;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.util.Tools;

/**
 * <p>在地图中显示一个信息窗口</p>
 */
public abstract class InfoWindow {

	/**
	 * Prefix attached to every debug and error log line written by this class.
	 */
	private static final String TAG = "[Mark]";
	
	/**
	 * Address of the native object; 0 means there is none, and every guarded method tests this
	 * first. It is volatile so that a reset by setInvalid on one thread is seen by the next check
	 * on another.
	 */
	protected volatile long mHandle = 0l;
	
	/**
	 * Written only through setCreated; nothing in this class reads it.
	 */
	protected volatile boolean mCreated = false;
	
	/**设置信息窗口显示的标题*/
	public void setTitle(String title) {
		// With no native object the call is dropped silently in release builds; only DEBUG builds
		// log an error.
		if (mHandle != 0) {
			if(MineNaviConfig.DEBUG) Logger.d(2, TAG, "[setTitle] -> title = " + title);
			// Every native call here runs under the same shared lock, so a title change cannot
			// interleave with another native call that locks NativeEnv.SyncObject.
			synchronized (NativeEnv.SyncObject) {
				nativeSetTitle(mHandle, title);
			}
		} else  {
			if(MineNaviConfig.DEBUG) Logger.e(TAG, "[setTitle] -> Native Object is NULL!");
		}
	}
	
	/**
	 * <p>获取信息窗口的标题</p>
	 * @return 返回信息窗口标题
	 */
	public String getTitle() {
		if (mHandle != 0) {
			String title;
			synchronized (NativeEnv.SyncObject) {
				title = nativeGetTitle(mHandle);
			}
			if(MineNaviConfig.DEBUG) Logger.d(2, TAG, "[getTitle] -> title = " + title);
			return title;
		} else  {
			if(MineNaviConfig.DEBUG) Logger.e(TAG, "[getTitle] -> Native Object is NULL!");
		}		
		// Null is returned both when no handle exists and whenever native code itself returns
		// null, so callers cannot tell the two cases apart.
		return null;
	}
	
	/**设置信息窗口显示的附加文字 */
	public void setSnippet(String snippet) {
		if (mHandle != 0) {
			if(MineNaviConfig.DEBUG) Logger.d(2, TAG, "[setSnippet] -> snippet = " + snippet);
			synchronized (NativeEnv.SyncObject) {
				nativeSetSubtitle(mHandle, snippet);
			}
		}else  {
			if(MineNaviConfig.DEBUG) Logger.e(TAG, "[setSnippet] -> Native Object is NULL!");
		}
	}
	
	/**
	 * <p>获取信息窗口的附加文字</p>
	 * @return 返回信息窗口附加文字
	 */
	public String getSnippet() {
		if (mHandle != 0) {
			String snippet = null;
			synchronized (NativeEnv.SyncObject) {
				snippet = nativeGetSubtitle(mHandle);
			}
			if(MineNaviConfig.DEBUG) Logger.d(2, TAG, "[getSnippet] -> snippet = " + snippet);
			return snippet;
		} else  {
			if(MineNaviConfig.DEBUG) Logger.e(TAG, "[getSnippet] -> Native Object is NULL!");
		}
		return null;
	}

	/**
	 * <p>setPosition:(设置信息窗口在地图上的位置)</p>
	 * @param point 坐标点
	 */
	public void setPosition(Point point) {
		if (mHandle != 0) {
			// The point must be non-null, because its x and y are read directly, and in DEBUG
			// builds toString is also called.
			if(MineNaviConfig.DEBUG) Logger.d(2, TAG, "[setPosition] -> point = " + point.toString());
			synchronized (NativeEnv.SyncObject) {
				// The false flag tells native code that x and y are in Point form, not NDS
				// coordinates; setPositionNds passes true for the same call.
				nativeSetPosition(mHandle, point.x, point.y, false);
			}
		} else  {
			if(MineNaviConfig.DEBUG) Logger.e(TAG, "[setPosition] -> Native Object is NULL!");
		}
	}
	
	/**
	 * <p>setPosition:(设置信息窗口在地图上的位置)</p>
	 * @param latLng 坐标点(经纬度)
	 */
	public void setPosition(LatLng latLng) {
		if (mHandle != 0) {
			// The LatLng is first converted to a Point, so from here on this overload does exactly
			// what setPosition(Point) does.
			Point point = Tools.latLngToPoint(latLng);
			if(MineNaviConfig.DEBUG) Logger.d(2, TAG, "[setPosition] -> point = " + point.toString());
			synchronized (NativeEnv.SyncObject) {
				nativeSetPosition(mHandle, point.x, point.y, false);
			}
		} else  {
			if(MineNaviConfig.DEBUG) Logger.e(TAG, "[setPosition] -> Native Object is NULL!");
		}
	}
	
	/**
	 * <p>getPosition:(获取信息窗口在地图上的位置)</p>
	 * @return 标注点坐标(经纬度)
	 */
	public LatLng getPosition() {
		if (mHandle != 0) {
			Point point = null;
			synchronized (NativeEnv.SyncObject) {
				// With the flag false the native result is cast to Point; Tools.pointToLatLng then
				// turns it back into a LatLng, mirroring the conversion in the setter.
				point = (Point)nativeGetPosition(mHandle, false);
			}
			if(MineNaviConfig.DEBUG) Logger.d(2, TAG, "[getPosition] -> point = " + point.toString());
			return Tools.pointToLatLng(point);
		} else  {
			if(MineNaviConfig.DEBUG) Logger.e(TAG, "[getPosition] -> Native Object is NULL!");
		}	
		return null;
	}
	
	/**
	 * <p>setPositionNds:(设置信息窗口在地图上的位置)</p>
	 * @param point 标注在图上的位置
	 */
	public void setPositionNds(NdsPoint point) {
		if (mHandle != 0) {
			if(MineNaviConfig.DEBUG) Logger.d(2, TAG, "[setPositionNds] -> ndsPoint = " + point.toString());
			synchronized (NativeEnv.SyncObject) {
				// The true flag marks the coordinates as NDS values, and they are passed through
				// without any conversion.
				nativeSetPosition(mHandle, point.x, point.y, true);
			}
		} else  {
			if(MineNaviConfig.DEBUG) Logger.e(TAG, "[setPositionNds] -> Native Object is NULL!");
		}
	}
	
	/**
	 * <p>setPositionNotSync:(设置标注在图上的位置)</p>
	 * @param point 标注在图上的位置
	 */
	public void setPositionNotSync(NdsPoint point) {
		// This method checks neither the handle nor takes NativeEnv.SyncObject, so the caller must
		// ensure the handle is nonzero and that access is already serialized, for example by
		// calling it inside a block synchronized on that object.
		nativeSetPosition(mHandle, point.x, point.y, true);
	}
	
	/**
	 * <p>getPositionNds:(获取标注在图上的位置)</p>
	 * @return 标注点坐标
	 */
	public NdsPoint getPositionNds() {
		if (mHandle != 0) {
			NdsPoint point = null;
			synchronized (NativeEnv.SyncObject) {
				// With the flag true the same native getter returns an NdsPoint, so the cast here
				// must match the flag passed.
				point = (NdsPoint)nativeGetPosition(mHandle, true);
			}
			if(MineNaviConfig.DEBUG) Logger.d(2, TAG, "[getPositionNds] -> point = " + point.toString());
			return point;
		} else  {
			if(MineNaviConfig.DEBUG) Logger.e(TAG, "[getPositionNds] -> Native Object is NULL!");
		}
		return null;
	}
	
	 /**
	  * <p>设置是否允许用户点击</p>
	  * @param clickable 设置为true,则用户可以点击，否则不允许用户 点击
	  */
	public void setClickable(boolean clickable) {
		if (mHandle != 0) {
			if(MineNaviConfig.DEBUG) Logger.d(TAG, "[setClickable] -> clickable = " + clickable);
			synchronized (NativeEnv.SyncObject) {
				nativeSetClickable(mHandle, clickable);
			}
		} else  {
			if(MineNaviConfig.DEBUG) Logger.e(TAG, "[setClickable] -> Native Object is NULL!");
		}
	}
	
	/**
	 * 判断标注是否可以被点击
	 * @return 标注是否可以被点击
	 */
	public boolean isClickable() {
		if (mHandle != 0) {
			boolean clickable = false;
			synchronized (NativeEnv.SyncObject) {
				// The clickable flag is read from native state, not cached in Java, so it reflects
				// whatever native code last stored.
				clickable = nativeIsClickable(mHandle);
			}
			if(MineNaviConfig.DEBUG) Logger.d(2, TAG, "[isClickable] -> clickable = " + clickable);
			return clickable;
		} else  {
			if(MineNaviConfig.DEBUG) Logger.e(TAG, "[isClickable] -> Native Object is NULL!");
		}
		return false;
	}
	
	/**
	 * <p>setHidden:(设置信息窗口是否隐藏不显示)</p>
	 * @param hidden true为隐藏，false为显示
	 */
	public void setHidden(boolean hidden) {
		if (mHandle != 0) {
			if(MineNaviConfig.DEBUG) Logger.d(2, TAG, "[setHidden] -> hidden = " + hidden);
			synchronized (NativeEnv.SyncObject) {
				// This sets the same native flag that setVisible writes, so setHidden(true) and
				// setVisible(false) have the same effect.
				nativeSetHidden(mHandle, hidden);
			}
		} else  {
			if(MineNaviConfig.DEBUG) Logger.e(TAG, "[setHidden] -> Native Object is NULL!");
		}
	}
	
	/**
	 * <p>isHidden:(是否隐藏)</p>
	 * @return true为隐藏，false为显示
	 */
	public boolean isHidden() {
		if (mHandle != 0) {
			boolean hidden = false;
			synchronized (NativeEnv.SyncObject) {
				hidden = nativeIsHidden(mHandle);
			}
			if(MineNaviConfig.DEBUG) Logger.d(2, TAG, "[isHidden] -> hidden = " + hidden);
			return hidden;
		} else  {
			if(MineNaviConfig.DEBUG) Logger.e(TAG, "[isHidden] -> Native Object is NULL!");
		}	
		return false;
	}
	
	/**
	 * <p>设置信息窗口是否显示</p>
	 * @param visible 设置为true显示，false不显示
	 */
	public void setVisible(boolean visible) {
		// Visibility is stored only as its inverse; for example, setVisible(true) sends hidden =
		// false.
		boolean hidden = !visible;
		if (mHandle != 0) {
			if(MineNaviConfig.DEBUG) Logger.d(2, TAG, "[setVisible] -> visible = " + visible);
			synchronized (NativeEnv.SyncObject) {
				nativeSetHidden(mHandle, hidden);
			}
		} else  {
			if(MineNaviConfig.DEBUG) Logger.e(TAG, "[setVisible] -> Native Object is NULL!");
		}
	}
	
	/**
	 * <p>判断信息窗口是否显示</p>
	 * @return true为显示，false不显示
	 */
	public boolean isVisible() {
		if (mHandle != 0) {
			boolean hidden = false;
			synchronized (NativeEnv.SyncObject) {
				hidden = nativeIsHidden(mHandle);
			}
			if(MineNaviConfig.DEBUG) Logger.d(2, TAG, "[isVisible] -> visible = " + !hidden);
			// The hidden flag is negated, so isVisible always returns the opposite of isHidden
			// while a handle exists, but both return false once the handle is 0.
			return !hidden;
		} else  {
			if(MineNaviConfig.DEBUG) Logger.e(TAG, "[isVisible] -> Native Object is NULL!");
		}	
		return false;
	}
	
	/**
	 * <p>setTag:(设置信息窗口的标记)</p>
	 * @param tag 要设置的标记
	 */
	public void setTag(int tag) {
		if (mHandle != 0) {
			if(MineNaviConfig.DEBUG) Logger.d(2, TAG, "[setTag] -> tag = " + tag);
			synchronized (NativeEnv.SyncObject) {
				nativeSetTag(mHandle, tag);
			}
		} else  {
			if(MineNaviConfig.DEBUG) Logger.e(TAG, "[setTag] -> Native Object is NULL!");
		}
	}
	
	/**
	 * <p>getTag:(获取信息窗口的标记)</p>
	 * @return 标记的值
	 */
	public int getTag() {
		if (mHandle != 0) {
			int tag = 0;
			synchronized (NativeEnv.SyncObject) {
				tag = nativeGetTag(mHandle);
			}
			if(MineNaviConfig.DEBUG) Logger.d(2, TAG, "[getTag] -> tag = " + tag);
			return tag;
		} else  {
			if(MineNaviConfig.DEBUG) Logger.e(TAG, "[getTag] -> Native Object is NULL!");
		}
		// -1 stands for "no native object", yet a stored tag of -1 returns the same value, so
		// callers cannot distinguish the two cases.
		return -1;
	}
	
	/**
	 * <p>判断信息窗口的是否选中</p>
	 * @return true为选中，false为非选中状态
	 */
	public boolean isSelected() {
		if (mHandle != 0) {
			boolean selected = false;
			synchronized (NativeEnv.SyncObject) {
				// The selection state can only be read here; nothing in this class sets it.
				selected = nativeIsSelected(mHandle);
			}
			if(MineNaviConfig.DEBUG) Logger.d(2, TAG, "[isSelected] -> selected = " + selected);
			return selected;
		} else  {
			if(MineNaviConfig.DEBUG) Logger.e(TAG, "[setSelected] -> Native Object is NULL!");
		}
		return false;
	}
	
	/**
	 * <p>setInfoWindowEnable:(设置是否显示信息窗口)</p>
	 * @param enable 设置为是true显示,false不显示
	 */
	public void setInfoWindowEnable(boolean enable) {
		if (mHandle != 0) {
			if(MineNaviConfig.DEBUG) Logger.d(2, TAG, "[setInfoWindowEnable] -> enabled = " + enable);
			synchronized (NativeEnv.SyncObject) {
				// This toggles callout display through a separate native call that is independent
				// of the hidden flag set by setHidden and setVisible.
				nativeShowCallout(mHandle, enable);
			}
		} else  {
			if(MineNaviConfig.DEBUG) Logger.e(TAG, "[setInfoWindowEnable] -> Native Object is NULL!");
		}
	}
	
	
	/**
	 * <p>设置气泡的显示样式</p>
	 * @param style 设置的样式
	 */
 	public void setCalloutStyle(CalloutStyle style) {
		if (mHandle != 0) {
			if(MineNaviConfig.DEBUG) Logger.d(TAG, "[setCalloutStyle]");
			synchronized (NativeEnv.SyncObject) {
				// The style is unpacked field by field in the exact parameter order the native
				// method declares, and the anchor is split into float x and y via getX and getY.
				// Both style and style.anchor must be non-null.
				nativeSetCalloutStyle(mHandle, 
									style.titleSize, 
									style.subtitleSize, 
									style.titleColor,
									style.subtitleColor, 
									style.titleColorHighlighted, 
									style.subtitleColorHighlighted,
									style.leftIcon,
									style.rightIcon,
									style.anchor.getX(),
								    style.anchor.getY());
			}
		}
		else
		{
			if(MineNaviConfig.DEBUG) Logger.e(TAG, "[setCalloutStyle] -> Native Object is NULL!");
		}
	}
 	
 	/**
 	 * <p>获得气泡样式</p>
 	 * @return 返回获得的气泡样式对象
 	 */
	public CalloutStyle getCalloutStyle() {
		if (mHandle != 0) {
			CalloutStyle style = null;
			if(MineNaviConfig.DEBUG) Logger.d(TAG, "[getCalloutStyle]");
			synchronized (NativeEnv.SyncObject) {			
				// The CalloutStyle object is built entirely by native code, and the result may be
				// null.
				style = nativeGetCalloutStyle(mHandle);
			}
			return style;
		} else  {
			if(MineNaviConfig.DEBUG) Logger.e(TAG, "[getCalloutStyle] -> Native Object is NULL!");
		}
		
		return null;
	}
 	
 	/**
 	 * Subclasses call this to record whether the native object has been created; it touches only
 	 * the Java flag.
 	 */
 	protected void setCreated(boolean isCreated)
 	{
 		mCreated = isCreated;
 	}
 	
 	/**
 	 * Only the Java-side handle is cleared, and native code is not called. Afterwards every
 	 * guarded method takes its no-object branch, but setPositionNotSync would still pass the zero
 	 * handle to native code.
 	 */
 	protected void setInvalid()
 	{
 		mHandle = 0l;
 	}
	
	//---------------------------------jni前缀方法---------------------------------
	
	/**
	 * <p>nativeSetTitle:(设置标题)</p>
	 * 
	 * @param handle 本地对象地址
	 * @param title  设置的标题
	 */
	private static native void nativeSetTitle(long handle, String title);
	
	/**
	 * <p>nativeGetTitle:(获取标题)</p>
	 * 
	 * @param handle 本地对象地址
	 * @return 标题
	 */
	private static native String nativeGetTitle(long handle);
	
	/**
	 * <p>nativeSetSubtitle:(设置详细描述)</p>
	 * 
	 * @param handle 本地对象地址
	 * @param subtitle 详细描述
	 */
	private static native void nativeSetSubtitle(long handle, String subtitle);
	
	/**
	 * <p>nativeGetSubtitle:(获取详细描述)</p>
	 * 
	 * @param handle 本地对象地址
	 * @return 详细描述
	 */
	private static native String nativeGetSubtitle(long handle);
	
	/**
	 * <p>nativeSetPosition:(设置位置)</p>
	 * 
	 * @param handle 本地对象地址
	 * @param x x坐标
	 * @param y y坐标
	 * @param isNds 是否为NDS点
	 */
	private static native void nativeSetPosition(long handle, int x, int y, boolean isNds);
	
	/**
	 * <p>nativeGetPosition:(获取位置)</p>
	 * 
	 * @param handle 本地对象地址
	 * @param isNds 是否为NDS点
	 * @return 位置
	 */
	private static native Object nativeGetPosition(long handle, boolean isNds);
	
	/**
	 * <p>nativeSetClickable:(设置是否可以被点击)</p>
	 * 
	 * @param handle 本地对象地址
	 * @param clickable 是否可以被点击
	 */
	private static native void nativeSetClickable(long handle, boolean clickable);
	
	/**
	 * <p>nativeIsClickable:(获取是否可以被点击)</p>
	 * 
	 * @param handle 本地对象地址
	 * @return 是否可以被点击
	 */
	private static native boolean nativeIsClickable(long handle);
	
	/**
	 * <p>nativeSetHidden:(设置是否隐藏)</p>
	 * 
	 * @param handle 本地对象地址
	 * @param hidden 是否隐藏
	 */
	private static native void nativeSetHidden(long handle, boolean hidden);
	
	/**
	 * <p>nativeIsHidden:(获取是否隐藏)</p>
	 * 
	 * @param handle 本地对象地址
	 * @return 是否隐藏
	 */
	private static native boolean nativeIsHidden(long handle);
	
	/**
	 * <p>nativeSetTag:(设置标示)</p>
	 * 
	 * @param handle 本地对象地址
	 * @param tag 设置的标示
	 */
	private static native void nativeSetTag(long handle, int tag);
	
	/**
	 * <p>nativeGetTag:(获取标示)</p>
	 * 
	 * @param handle 本地对象地址
	 * @return 标示
	 */
	private static native int nativeGetTag(long handle);
	
	/**
	 * <p>nativeIsSelected:(获取是否被选中)</p>
	 * 
	 * @param handle 本地对象地址
	 * @return 是否被选中
	 */
	private static native boolean nativeIsSelected(long handle);
	
	/**
	 * <p>nativeShowCallout:(显示详细气泡)</p>
	 * 
	 * @param handle 本地对象地址
	 * @param visible 是否可见
	 */
	private static native void nativeShowCallout(long handle, boolean visible);
	
	/**
	 * <p>nativeSetCalloutStyle:(设置气泡样式)</p>
	 * 
	 * @param handle 本地对象地址
	 * @param titleTextSize 标题大小
	 * @param subtitleTextSize 详细描述大小
	 * @param titleColor 标题颜色
	 * @param subtitleColor 详细描述颜色
	 * @param titleColorHightLighted 标题高亮时的颜色
	 * @param subtitleColorHightLighted 详细描述高亮时的颜色
	 * @param leftIcon 气泡左侧图标
	 * @param rightIcon	气泡右侧图标
	 * @param anchorX 气泡锚点X
	 * @param anchorY 气泡锚点Y
	 */
	private static native void nativeSetCalloutStyle(long handle, 
													int titleTextSize, 
													int subtitleTextSize, 
													int titleColor,
													int subtitleColor, 
													int titleColorHightLighted, 
													int subtitleColorHightLighted,
													int leftIcon,
													int rightIcon,
													float anchorX,
												    float anchorY);
	/**
	 * <p>nativeGetCalloutStyle:(获取气泡样式)</p>
	 * 
	 * @param handle 本地对象地址
	 * @return 气泡样式
	 */
	private static native CalloutStyle nativeGetCalloutStyle(long handle);	
}
