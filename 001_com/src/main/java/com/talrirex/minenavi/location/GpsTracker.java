/*
 * Front end for a native GPS tracking layer, used through one shared instance. Location and
 * satellite input go to GPSManager, while logging, road-switch choice, listener registration and
 * fix queries go to native methods. The static flag mInited ties this together. init must run
 * after NativeEnv is ready and is the only place that sets the flag, and cleanup clears it. Most
 * other methods check the flag first: when it is unset they return false, SwitchChoice.none or
 * null, and log only under DEBUG. The last three public methods skip that check and call
 * GPSManager directly.
 */
package com.talrirex.minenavi.location;

import com.talrirex.minenavi.mapdal.InitializationException;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

import java.util.ArrayList;

public final class GpsTracker {

	private static final String TAG = "[GpsTracker]";
	/**
	 * The holder class is loaded on the first getInstance call, so the JVM creates the single
	 * instance lazily and exactly once, without explicit locking.
	 */
	private static class SingletonHolder {
		public static final GpsTracker instance = new GpsTracker();
	}
	
    /**
     * Static, so it is shared process-wide rather than held by the instance. Only a successful
     * init sets it, and cleanup resets it.
     */
    private static boolean mInited = false;
    
    /*
     * mUseMineNaviImp变量决定mine中的LocationManager子类采用mine的实现还是app的实现
     */
    private static boolean mUseMineNaviImp = false;

	private GpsTracker()
	{
	}
	
	public static GpsTracker getInstance()
	{
		return SingletonHolder.instance;
	}
	
	public interface GPSEventHandler
	{
		public void onGPSEvent(int eventId, Object data);
	}
	
    public class GPSEvent
    {
    	public static final int connected = 0;
    	public static final int disconnected = 1;
    	public static final int infoupdated = 2;
    	public static final int switchBegin = 5;
    	public static final int switchEnd = 6;
    	public static final int connectedForDisplay = 13;
    	public static final int disconnectedForDisplay = 14;
    }
    
    /**
     * Each value occupies its own bit, so OR-ing toMainRoad with toUpBridge gives 0x5 and both
     * flags remain readable.
     */
    public class SwitchChoice
    {
    	public static final int none = 0x0;
    	public static final int toMainRoad = 0x1;
    	public static final int toSideRoad = 0x2;
    	public static final int toUpBridge = 0x4;
    	public static final int toDownBridge = 0x8;
    }
	
	/**
	 * Precondition: NativeEnv must already be initialized, otherwise InitializationException is
	 * thrown before any state changes. A second call while initialized is ignored, including its
	 * arguments, so mUseMineNaviImp keeps the first call's value.
	 */
	public void init(android.location.LocationManager locationManager, boolean useJNaviCoreImp, boolean isDebugMode) throws Exception
   	{
    	//初始化之前应先确保NativeEnv初始化
    	if(!NativeEnv.isInited()){
    		throw new InitializationException("NativeEnv is not initialized, so that GpsTracker cann't be initialized!");
    	}

    	if(MineNaviConfig.DEBUG){
			Logger.i(1, TAG, "[init] -> begin");
    	}
    	if(!mInited){
    		// GPSManager is created and configured before nativeInit, and mInited is set last. If
    		// either step throws, the flag stays false and a later init starts over.
    		GPSManager.init(locationManager);

    		mUseMineNaviImp = useJNaviCoreImp;
    		GPSManager.useJNaviCoreImp(mUseMineNaviImp);

    		// Debug mode switches GPSManager to its GPS log. From then on, putLocation and
    		// putSatelliteStatus drop live input. A false argument does not switch the log off if
    		// it was enabled earlier.
    		if(isDebugMode){
    			GPSManager.useGpsLog(true);
    		}
    		nativeInit(isDebugMode);

    		mInited = true;
    	}else{
    		if(MineNaviConfig.DEBUG)
    			Logger.e(TAG, "[init] -> Has been initialized somewhere!");
    	}
    	if(MineNaviConfig.DEBUG){
			Logger.i(1, TAG, "[init] -> end");
    	}
   	}
	
	public void cleanup()
	{
		if(mInited){
			if(MineNaviConfig.DEBUG){
				Logger.i(1, TAG, "[cleanup] -> begin");
			}
			// The flag is cleared before teardown, so the guarded methods treat the tracker as
			// uninitialized from this point on.
			mInited = false;
			nativeCleanup();
			GPSManager.cleanup();
			if(MineNaviConfig.DEBUG){
				Logger.i(1, TAG, "[cleanup] -> end");
			}
		}else{
    		if(MineNaviConfig.DEBUG)
        		Logger.e(TAG, "[cleanup] -> Uninitialized!");
		}
	}
	
	//启动轨迹记录
	public boolean startLogging(String logFileName)
	{
		boolean succ = false;
		if(mInited){
			// The result is whatever the native layer reports; false is also returned when
			// uninitialized, so callers cannot tell the two cases apart.
			succ = nativeStartLogging(logFileName);
    		if(MineNaviConfig.DEBUG)
    			Logger.i(1, TAG, "[startLogging] -> filename: " + logFileName + ", start " + succ);
		}else{
    		if(MineNaviConfig.DEBUG)
        		Logger.e(TAG, "[stringLogging] -> Uninitialized!");
    	}
		return succ;
	}
	
	//停止轨迹记录
	public boolean stopLogging()
	{
		boolean succ = false;
		if(mInited){
			succ = nativeStopLogging();
    		if(MineNaviConfig.DEBUG)
    			Logger.i(1, TAG, "[startLogging] -> stop " + succ);
		}else{
    		if(MineNaviConfig.DEBUG)
        		Logger.e(TAG, "[stopLogging] -> Uninitialized!");
    	}
		return succ;
	}
	
	//设置上下桥/主辅切换策略
	public boolean setSwitchChoice(int choice)
	{
		boolean succ = false;
		if(mInited){
			succ = nativeSetSwitchChoice(choice);
    		if(MineNaviConfig.DEBUG)
    			Logger.i(1, TAG, "[setSwitchChoice] -> set to " + choice);
		}else{
    		if(MineNaviConfig.DEBUG)
        		Logger.e(TAG, "[setSwitchChoice] -> Uninitialized!");
    	}
		return succ;
	}
	
	//获取当前上下桥/主辅切换策略
	public int getSwitchChoice()
	{
		// none serves both as the uninitialized default and as a real native value, so a result of
		// 0 does not prove the tracker is initialized.
		int choice = SwitchChoice.none;
		if(mInited){
			choice = nativeGetSwtichChoice();
    		if(MineNaviConfig.DEBUG)
    			Logger.i(1, TAG, "[getSwitchChoice] -> current choice is " + choice);
		}else{
    		if(MineNaviConfig.DEBUG)
        		Logger.e(TAG, "[setSwitchChoice] -> Uninitialized!");
    	}
		return choice;
	}
	
	public void registerGpsTrackerListener(GPSEventHandler eventHandler, Object dispatchData)
	{
		if(mInited){
			if(MineNaviConfig.DEBUG){
				Logger.i(1, TAG, "[registerGpsTrackerListener]");
			}
			// The handler and dispatchData are handed to the native layer. The matching unregister
			// call takes no handler argument.
			nativeRegisterGpsTrackerListener(eventHandler, dispatchData);
		}else{
    		if(MineNaviConfig.DEBUG)
        		Logger.e(TAG, "[registerGpsTrackerListener] -> Uninitialized!");
    	}
	}
	
	public void unregisterGpsTrackerListener()
	{
		if(mInited){
			if(MineNaviConfig.DEBUG){
				Logger.i(1, TAG, "[unregisterGpsTrackerListener]");
			}
			nativeUnregisterGpsTrackerListener();
		}else{
    		if(MineNaviConfig.DEBUG)
        		Logger.e(TAG, "[unregisterGpsTrackerListener] -> Uninitialized!");
    	}
	}
	
	public boolean isGpsProviderEnabled()
	{
		boolean enable = false;
    	// Both conditions are required. When the tracker is initialized but was configured with
    	// useJNaviCoreImp false, this returns false and warns that the caller must check the GPS
    	// state itself.
    	if(mInited && mUseMineNaviImp){
    		enable = GPSManager.isEnabled();
    		if(MineNaviConfig.DEBUG)
    			Logger.i(1, TAG, "[isGpsProviderEnabled] -> enable = " + enable);
    	}else{
    		if(MineNaviConfig.DEBUG){
    			if(!mInited){
    				Logger.e(TAG, "[isGpsProviderEnabled] -> Uninitialized!");
    			}else{
    				Logger.w(TAG, "[isGpsProviderEnabled] -> You need judge the GPS state by yourself!");
    			}
    		}
		}
    	return enable;
	}
	
	public void putLocation(final MineLocation location)
	{
    	if(mInited){
    		if(MineNaviConfig.DEBUG)
    			Logger.i(1, TAG, "[onLocationChanged]");
			// Live fixes are discarded while GPSManager is using its GPS log, e.g. after init with
			// isDebugMode true or enableGpsDebugMode(true).
			if(!GPSManager.isUsingGpsLog()){
    			GPSManager.updateGPSInfo(location);
    		}
    	}else{
    		if(MineNaviConfig.DEBUG)
        		Logger.e(TAG, "[onLocationChanged] -> Uninitialized!");
    	}
	}
	
	public void putSatelliteStatus(Iterable<android.location.GpsSatellite> satellites)
	{
		if(mInited){
    		if(MineNaviConfig.DEBUG)
    			Logger.i(1, TAG, "[onSatelliteStatusChanged]");
			// Platform satellite objects follow the same path as putLocation: they are forwarded
			// only when initialized and not using the GPS log.
			if(!GPSManager.isUsingGpsLog()){
				GPSManager.updateSatelliteStatus(satellites);
    		}
    	}else{
    		if(MineNaviConfig.DEBUG)
        		Logger.e(TAG, "[onSatelliteStatusChanged] -> Uninitialized!");
    	}
	}
	
	/**
	 * Overload for this package's GpsSatellite list. The guard and GPS-log check are the same as
	 * in the platform-type version.
	 */
	public void putSatelliteStatus(ArrayList<GpsSatellite> satellites)
	{
		if(mInited){
    		if(MineNaviConfig.DEBUG)
    			Logger.i(1, TAG, "[onSatelliteStatusChanged]");
			if(!GPSManager.isUsingGpsLog()){
				GPSManager.updateSatelliteStatus(satellites);
    		}
    	}else{
    		if(MineNaviConfig.DEBUG)
        		Logger.e(TAG, "[onSatelliteStatusChanged] -> Uninitialized!");
    	}
	}
	
	public void enableGps(boolean enable)
	{
		if(mInited){
    		if(MineNaviConfig.DEBUG)
    			Logger.i(1, TAG, "[enableGps] -> enable = " + enable);
			// true maps to GPSManager.open and false to close. isGpsEnabled reads the resulting
			// state back through GPSManager.isOpened.
			if(enable){
				GPSManager.open();
			}else{
				GPSManager.close();
			}
		}else{
    		if(MineNaviConfig.DEBUG)
        		Logger.e(TAG, "[enableGps] -> Uninitialized!");
    	}
	}
	
	public boolean isGpsEnabled()
	{
		boolean enable = false;
		if(mInited){
			enable = GPSManager.isOpened();
    		if(MineNaviConfig.DEBUG)
    			Logger.i(1, TAG, "[isGpsEnabled] -> enable = " + enable);
    	}else{
    		if(MineNaviConfig.DEBUG)
        		Logger.e(TAG, "[isGpsEnabled] -> Uninitialized!");
    	}
		return enable;
	}
	
	public void enableSpeedZeroPolicy(boolean enable)
	{
		if(mInited){
    		if(MineNaviConfig.DEBUG)
    			Logger.i(1, TAG, "[enableSpeedZeroPolicy] -> enable = " + enable);
			GPSManager.enableSpeedZeroPolicy(enable);
		}else{
    		if(MineNaviConfig.DEBUG)
        		Logger.e(TAG, "[enableSpeedZeroPolicy] -> Uninitialized!");
    	}
	}
	
	public boolean isSpeedZeroPolicyEnabled()
	{
		boolean enable = false;
		if(mInited){
			enable = GPSManager.isSpeedZeroPolicyEnabled();
    		if(MineNaviConfig.DEBUG)
    			Logger.i(1, TAG, "[isSpeedZeroPolicyEnabled] -> enable = " + enable);
    	}else{
    		if(MineNaviConfig.DEBUG)
        		Logger.e(TAG, "[isSpeedZeroPolicyEnabled] -> Uninitialized!");
    	}
		return enable;
	}
	
	/*
	 * 当定位源为GPS时，提示系统gps丢失时的延时时间
	 */
	public void setSignalLostDelay(int delay)
	{
		if(mInited){
    		if(MineNaviConfig.DEBUG)
    			Logger.i(1, TAG, "[setSignalLostDelay] -> delay = " + delay);
			// The delay is passed through unchecked; no range or unit is enforced here.
			GPSManager.setSignalLostDelay(delay);
		}else{
    		if(MineNaviConfig.DEBUG)
        		Logger.e(TAG, "[setSignalLostDelay] -> Uninitialized!");
    	}
	}
	
	/*
	 * 是否用经验精度信息来对原始gps精度做修正
	 */
	public void useExperienceAccuracy(boolean use)
	{
		if(mInited){
    		if(MineNaviConfig.DEBUG)
    			Logger.i(1, TAG, "[useExperienceAccuracy] -> use = " + use);
			GPSManager.useExperienceAccuracy(use);
		}else{
    		if(MineNaviConfig.DEBUG)
        		Logger.e(TAG, "[useExperienceAccuracy] -> Uninitialized!");
    	}
	}
	
	public boolean isUsingExperienceAccuracy()
	{
		boolean use = false;
		if(mInited){
			use = GPSManager.isUsingExperienceAccuracy();
    		if(MineNaviConfig.DEBUG)
    			Logger.i(1, TAG, "[isUsingExperienceAccuracy] -> use = " + use);
    	}else{
    		if(MineNaviConfig.DEBUG)
        		Logger.e(TAG, "[isUsingExperienceAccuracy] -> Uninitialized!");
    	}
		return use;
	}
	
    public GpsInfo getGpsInfo()
    {
    	// Returns null when uninitialized, so callers must null-check the result.
    	GpsInfo gpsInfo = null;
    	if(mInited){
    		if(MineNaviConfig.DEBUG)
    			Logger.i(1, TAG, "[getGpsInfo]");
    		gpsInfo = nativeGetGpsInfo();
    	}else{
    		if(MineNaviConfig.DEBUG)
        		Logger.e(TAG, "[getGpsInfo] -> Uninitialized!");
    	}
    	return gpsInfo;
    }
    
    public GpsInfo getOriginalGpsInfo()
    {
    	GpsInfo gpsInfo = null;
    	if(mInited){
    		if(MineNaviConfig.DEBUG)
    			Logger.i(1, TAG, "[getOriginalGpsInfo]");
    		gpsInfo = nativeGetOriginalGpsInfo();
    	}else{
    		if(MineNaviConfig.DEBUG)
        		Logger.e(TAG, "[getOriginalGpsInfo] -> Uninitialized!");
    	}
    	return gpsInfo;
    }
    
    public void enableGpsDebugMode(boolean enable)
    {
    	// Not guarded by mInited, so it can be called before init or after cleanup.
    	GPSManager.useGpsLog(enable);
    }
    
    public boolean isEnableGpsDebugMode()
    {
    	return GPSManager.isUsingGpsLog();
    }
    
    public void enableCorrectGpsSpeed(boolean enabled)
    {
    	GPSManager.enableCorrectSpeed(enabled);
    }
	
	//constract and destory
	private static native void nativeInit(boolean isDebugMode);
	private static native void nativeRegisterGpsTrackerListener(GPSEventHandler eventHandler, Object dispatchData);
	private static native void nativeUnregisterGpsTrackerListener();
	private static native GpsInfo nativeGetGpsInfo();
	private static native GpsInfo nativeGetOriginalGpsInfo();
	private static native void nativeCleanup();
	
	//logging
	private static native boolean nativeStartLogging(String logFileName);
	private static native boolean nativeStopLogging();
	
	//switcher
	private static native boolean nativeSetSwitchChoice(int choice);
	private static native int nativeGetSwtichChoice();
}
