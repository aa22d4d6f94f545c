/*
 * Forwards pedestrian guidance control to static native methods: registering the event handler,
 * switching voice on or off, reading that switch and clearing route data. The single instance
 * reached through getInstance holds no state of its own, so all of that state lives on the native
 * side.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

class PedestrianSession {
	
	public static final String TAG = "[PedestrianSession]";

	/**
	 * Constants naming the two pedestrian event kinds, action (0) and speak (1).
	 */
	public class PedestrianEvent {
	    public static final int action = 0;
	    public static final int speak = 1;
	}
	
	public interface EventHandler {
	    void onPedestrianGuide(int icon, String info);
	}
	
	private static native void nativeInit();
	
	// 导航事件回调
	private static native void nativeSetHandler(EventHandler handler);
	// 语音播报控制
    private static native void nativeEnableVoice(boolean enable);
    private static native boolean nativeIsVoiceEnabled();
    
    //清除内部路线数据
    private static native void nativeCleanUp();

    
    /**
     * The holder class is initialised on the first getInstance call, which is when the one
     * instance gets created.
     */
    private static class SingletonHolder {
		public static final PedestrianSession instance = new PedestrianSession();
	}
	
    public static PedestrianSession getInstance() {
		return SingletonHolder.instance;
	}
    
    
    private PedestrianSession() {
	}
    
    public void setHandler(EventHandler hander) {
    	if(MineNaviConfig.DEBUG) {
    		Logger.d(4, TAG, "[setHandler]");
    	}
		nativeSetHandler(hander);
	}
	
	public void enableVoice(boolean enable) {
		if(MineNaviConfig.DEBUG) {
    		Logger.d(4, TAG, "[enableVoice] " + enable);  		
    	}
		nativeEnableVoice(enable);
	}

	public boolean isVoiceEnabled() {
		// The value is read before logging, so the logged value is the one returned.
		boolean isEnable = nativeIsVoiceEnabled();
		if(MineNaviConfig.DEBUG) {
    		Logger.d(4, TAG, "[isVoiceEnabled] " + isEnable);  		
    	}
		return isEnable;
	}
	
	public void cleanUp() {
		if(MineNaviConfig.DEBUG) {
    		Logger.d(4, TAG, "[cleanUp] ");  		
    	}
		nativeCleanUp();
	}
    
}
