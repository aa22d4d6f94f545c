/*
 * Static pass-throughs to two native on/off switches, one for the speaker and one for the
 * unhindered speaker. Java keeps no state, so each getter reports what native code holds.
 */
package com.talrirex.minenavi.tts;

/**
 * Internal use only.
 */
class EnrouteTiSpeaker {

	private static final String TAG = "[EnrouteTiSpeaker]";
	
	/**
	 * Internal use only.
	 */
	public static void enable(boolean enable){
		nativeEnable(enable);
	}
	
	/**
	 * Internal use only.
	 */
	public static boolean isEnabled(){
		return nativeIsEnabled();
	}
	
	public static void enableUnhinderedSpeaker(boolean enable)
	{
		nativeEnableUnhinderedSpeaker(enable);
	}
	
	public static boolean unhinderedSpeakerEnabled(){
		return nativeUnhinderedSpeakerEnabled();
	}
	
	/**
	 * These are implemented in native code, so calling them before their library is loaded throws
	 * UnsatisfiedLinkError.
	 */
	private static native void nativeEnable(boolean enable);
	private static native boolean nativeIsEnabled();
	private static native void nativeEnableUnhinderedSpeaker(boolean enable);
	private static native boolean nativeUnhinderedSpeakerEnabled();
}
