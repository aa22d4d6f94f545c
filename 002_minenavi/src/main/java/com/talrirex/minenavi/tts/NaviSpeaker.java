package com.talrirex.minenavi.tts;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

/**
 * Text-To-Speech engine.
 */
public class NaviSpeaker {

	private static final String TAG = "[NaviSpeaker]";

	/**
	 * Play the TTS text.<BR/>
	 * For example, in China, '前方500米，左转' means the full sentence text,
	 * while '左转' or '500米' means the part of text.<BR/>
	 * <B>Note: </B>This method will append the text into the end of pending queue. If
	 * you have reason to want to speak immediately, see NaviSpeaker#forcePlay().
	 * @param str the TTS text to be played
	 */
	public static void enqueue(String str) {
		// In debug builds the whole text is logged before it is queued.
		if (MineNaviConfig.DEBUG) {
			Logger.i(4, TAG, "[enqueue] -> str = " + str);
		}

		// Adds the text at the end of the native queue; forcePlay is the route for speaking at
		// once.
		nativeEnqueue(str);
	}

	public static void forcePlay() {
		if (MineNaviConfig.DEBUG) {
			Logger.i(4, TAG, "[forcePlay]");
		}

		nativeForcePlay();
	}

	public static void stop() {
		if (MineNaviConfig.DEBUG) {
			Logger.i(4, TAG, "[stop]");
		}

		nativeStop();
	}

	/**
	 * Calls a separate native method from stop(), so the two are not interchangeable.
	 */
	public static void stopPlaying() {
		if (MineNaviConfig.DEBUG) {
			Logger.i(4, TAG, "[stopPlay]");
		}

		nativeStopPlay();
	}

	public static boolean isPlaying() {
		boolean playing = nativeIsPlaying();
		if (MineNaviConfig.DEBUG) {
			Logger.i(4, TAG, "[isPlaying] -> " + playing);
		}

		return playing;
	}
	
	/**
	 * Guidance mode.
	 */
	public class GuidanceMode
	{	
		/**
		 * Normal guidance mode.
		 */
		public static final int standard = 0;
		
		/**
		 * Concise guidance mode: The guidance text will be more brief.
		 */
		public static final int concise = 1;
	}
	
	/**
	 * Set the guidance mode.
	 * @param mode the new guidance mode; see NaviSpeaker.GuidanceMode.
	 */
	public static void setGuidanceMode(int mode){
		if(MineNaviConfig.DEBUG){
			Logger.d(4, TAG, "[setGuidanceMode] -> mode = " + mode);
		}
		
		// Values are the GuidanceMode constants, 0 or 1; the value is passed on unchecked.
		nativeSetGuidanceMode(mode);
	}
	
	/**
	 * Set the pattern at the beginning of voice-guidance.
	 * 
	 * @param pattern E.g., "A000010" is the first pattern; "A000020" is the second pattern; ... 
	 */
	public static void setStartVoice(String pattern)
	{
		if(MineNaviConfig.DEBUG){
			Logger.d(4, TAG, "[setStartVoice] pattern = " + pattern);
		}
		
		// The pattern string is passed on unchecked; its format is defined by the examples above.
		nativeSetStartVoice(pattern);
	}

	private static native void nativeForcePlay();
	private static native void nativeStop();
	private static native void nativeStopPlay();
	private static native void nativeEnqueue(String str);
	private static native boolean nativeIsPlaying();
	private static native void nativeSetGuidanceMode(int mode);
	private static native void nativeSetStartVoice(String pattern);
}
