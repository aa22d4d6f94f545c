/*
 * Wraps one native point item built from longitude, latitude and a text, which also stores an icon
 * name, an info string and an icon heading. The icon, info and iconHeading methods return the item
 * itself, so calls can be chained after the constructor. Every accessor checks for a non-zero
 * handle and calls native code while holding NativeEnv.SyncObject. With a zero handle, setters do
 * nothing and getters return null or 0. release frees the native item once and zeroes the handle,
 * and finalize calls it as a fallback.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.util.Tools;

/**
 * MarkerItem负责单个点及其附加信息的数据管理
 */
public class MarkerItem
{
	private static final String TAG = "[MarkerItem]";
	/**
	 * 0 means no native item; it is set by the constructor and cleared by release.
	 */
	protected long mHandle = 0;
	
	/**
	 * 构造函数
	 * @param latLng 目标点经纬度坐标
	 * @param text   目标点的文字信息
	 */
	public MarkerItem(LatLng latLng, String text){
		// The native side takes longitude first and latitude second, the reverse of the usual
		// lat/lng order.
		mHandle = nativeCreate(latLng.longitude, latLng.latitude, text);
	}
	
	/**
	 * 设置目标点图标
	 * @param icon 图标名称
     * @return 返回目标点本身
     */
	public MarkerItem icon(String  icon){
    	if(mHandle != 0) {
    		if( MineNaviConfig.DEBUG ) Logger.i(2, TAG, "[icon] -> iconName = " + icon);
    		synchronized (NativeEnv.SyncObject){
    			nativeSetIcon(mHandle, icon);
    		}
    	}else{
    		if( MineNaviConfig.DEBUG ) Logger.e(TAG, "[icon] -> Native Object is NULL!");
    	}
		// Returns this even when the handle is zero, so a chain keeps going without any sign of
		// failure.
		return this;
	}
	
    /**
     * 获取目标点图标名称
     */
	public String  getIcon(){
		// Stays null when there is no native item.
		String iconName = null;
		if(mHandle != 0){
			synchronized (NativeEnv.SyncObject){
				iconName = nativeGetIcon(mHandle);
			}
			if( MineNaviConfig.DEBUG ) Logger.i(2, TAG, "[getIcon] -> iconName = " + iconName);
		}else{
    		if( MineNaviConfig.DEBUG ) Logger.e(TAG, "[getIcon] -> Native Object is NULL!");
    	}
		
		return iconName;
	}
	
	/**
	 * 配置目标点的附加信息
	 * @param info  需要存取的附加信息，诸如点的描述、详情等
	 * @return 返回目标点本身
	 */
	public MarkerItem info(String info){
		if(mHandle != 0) {
    		if( MineNaviConfig.DEBUG ) Logger.i(2, TAG, "[info] -> info = " + info);
    		synchronized (NativeEnv.SyncObject){
    			nativeSetInfo(mHandle, info);
    		}
    	}else{
    		if( MineNaviConfig.DEBUG ) Logger.e(TAG, "[info] -> Native Object is NULL!");
    	}
		return this;
	}
	
	/**
	 * 获取目标点的附加信息
	 * @return 存储的附加信息
	 */
	public String  getInfo(){
		// Stays null when there is no native item.
		String str = null;
		if(mHandle != 0){
			synchronized (NativeEnv.SyncObject){
				str = nativeGetInfo(mHandle);
			}
			if( MineNaviConfig.DEBUG ) Logger.i(2, TAG, "[getInfo] -> info = " + str);
		}else{
    		if( MineNaviConfig.DEBUG ) Logger.e(TAG, "[getInfo] -> Native Object is NULL!");
    	}
		
		return str;
	}
	
	
    /**
     * 配置目标点图标的旋转特性
     * @param heading 目标点图标的方向角
     * @return 返回目标点本身
     */
	public MarkerItem iconHeading(float heading){
		if(mHandle != 0) {
    		if( MineNaviConfig.DEBUG ) Logger.i(2, TAG, "[iconHeading] -> heading = " + heading);
    		synchronized (NativeEnv.SyncObject){
    			nativeSetIconHeading(mHandle, heading);
    		}
    	}else{
    		if( MineNaviConfig.DEBUG ) Logger.e(TAG, "[iconHeading] -> Native Object is NULL!");
    	}
		return this;
	}
	
    /**
     * 获取目标点图标的旋转角度
     */
	public float getIconHeading(){
		// 0.0f is returned with no native item, the same as a real heading of 0.
		float heading = 0.0f;
		if(mHandle != 0){
			synchronized (NativeEnv.SyncObject){
				heading = nativeGetIconHeading(mHandle);
			}
			if( MineNaviConfig.DEBUG ) Logger.i(2, TAG, "[getIconHeading] -> heading = " + heading);
		}else{
    		if( MineNaviConfig.DEBUG ) Logger.e(TAG, "[getIconHeading] -> Native Object is NULL!");
    	}
		return heading;
	}
	
    /**
     * 获取目标点的当前位置实例
     */
    public LatLng getPosition(){
    	// Reads the stored position as an NDS point and converts it back with
    	// Tools.ndsPointToLatLng; returns null with no native item.
    	LatLng latLng = null;
    	NdsPoint ndsPoint = null;
    	
		if(mHandle != 0){
			synchronized (NativeEnv.SyncObject){
				ndsPoint = nativeGetPoint(mHandle);
			}
			if( MineNaviConfig.DEBUG ) Logger.i(2, TAG, "[getPoint] -> point.x = " + ndsPoint.x + ", point.y = " + ndsPoint.y);
        		latLng = Tools.ndsPointToLatLng(ndsPoint);
		}else{
    		if( MineNaviConfig.DEBUG ) Logger.e(TAG, "[getPoint] -> Native Object is NULL!");
    	}
    	
    	return latLng;
    }
    
    /**
     * 获取目标点的文字信息
     */
    public String getText(){
    	String text = null;
		if(mHandle != 0){
			synchronized (NativeEnv.SyncObject){
				text = nativeGetText(mHandle);
			}
			if( MineNaviConfig.DEBUG ) Logger.i(2, TAG, "[getText] -> text = " + text);
		}else{
    		if( MineNaviConfig.DEBUG ) Logger.e(TAG, "[getText] -> Native Object is NULL!");
    	}
    	
    	return text;
    }
    
    /**
     * 获取handle
     */
    public long getHandle(){
    	// Returns 0 once release has run.
    	return mHandle;
    }
    
    /**
     * 释放 Native Handle
     */
    public void release(){
    	// The handle is copied and zeroed before the native free, all under the lock. A second
    	// call, such as finalize after an explicit release, then finds 0 and only logs.
    	synchronized (NativeEnv.SyncObject){
    	if(mHandle != 0){
    		long tempHandle = mHandle;
    		mHandle = 0;
		    // Called while holding NativeEnv.SyncObject, like the other native calls.
		    nativeRelease(tempHandle);
    	}else{
    		if( MineNaviConfig.DEBUG ) Logger.e(TAG, "[release] handle is NULL!");
    	}
    	}
    }
    
    @Override
    protected void finalize() throws Throwable
    {
    	// Safe to reach after an explicit release, because release then sees a zero handle and
    	// skips the native free.
    	release();
        super.finalize();
    }
    
    // Native methods
    private static native long nativeCreate(double lon, double lat, String text);
	
	private static native void nativeRelease(long handle);

	private static native void nativeSetIcon(long handle, String iconName);
	
	private static native String nativeGetIcon(long handle);
	
	private static native void nativeSetInfo(long handle, String info);
	
	private static native String nativeGetInfo(long handle);
	
	private static native void nativeSetIconHeading(long handle, float heading);
	
	private static native float nativeGetIconHeading(long handle);
	
	private static native NdsPoint nativeGetPoint(long handle);
	
	private static native String nativeGetText(long handle);
}
