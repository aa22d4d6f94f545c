package com.talrirex.minenavi.tts;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

/**
 * Text-to-speech manger.
 */
public final class TTSManager {

	private static TTSPlayerListener mPlayerListener = null;
	private static TTSPlayerListener mAttemptPlayerListener = null;
	private static TTSRoleDescription mTtsRoleDescription = null;
	private static final String TAG = "[TTSManger]";
	private static final int TTS_SUCCESS = 0;

	public static class TTSRole {
		public final static int Role_Chinese_male = 0;
		public final static int Role_Chinese_female = 1;
		public final static int Role_Child_male = 2;
		public final static int Role_Child_female = 3;
		public final static int Role_Northeast_female = 4;
		public final static int Role_Szechwan_female = 5;
		public final static int Role_Cantonese_male = 6;
		public final static int Role_Cantonese_female = 7;  

		public final static int Role_XIAOFENG = 8;
	    public final static int Role_XIAOKUN = 9;
	    public final static int Role_XIAOLIN = 10;
	    public final static int Role_XIAOQIANG = 11;
	    public final static int Role_XIAOXUE = 12;
	    public final static int Role_XUDUO = 13;
	    public final static int Role_XUJIU = 14;

		
	}

	/**
	 * The SDK will try its best to return to the state before
	 * focus loss. As the default value: when receiving the loss of audio focus,
	 * it will immediately stop the playing of TTS/sound; when the focus
	 * is regained, it will not resume playing.
	 */
	public static class FocusLossStrategy {
		/**
		 * Stop voice.
		 */
	    public final static int stopVoice = 0;

		/**
		 * Always weaken voice.
		 */
	    public final static int weakerVoice = 1;
	 }

	private static boolean mInited = false;
	private static Handler mHandler = null;
	private static long mDelayedDurationBeforePlayTTS = 0;
	private static long mDelayedDurationAfterPlayTTS = 0;

	private static TTSTextChangeListener mTextChangeListener = null;
	private static TTSStreamDataChangeListener mTTSStreamDataChangeListener = null;
	
	public static Object mTTSObject = new Object();
	private static boolean mIsBlockTTSThread = false;
	/**
	 * Each callback checks for a null listener on every call, so the listener can be set or
	 * cleared at any time.
	 */
	private static TTSStreamDataChangeListener mInternalTTSStreamDataChangeListener = new TTSStreamDataChangeListener(){

		public void onStart() {
			if (mTTSStreamDataChangeListener != null) {
				mTTSStreamDataChangeListener.onStart();
			}
		}

		// Wraps the caller's stream listener; when one is set, onFinish parks the calling thread
		// on mTTSObject until notifyTTSThread clears mIsBlockTTSThread, so a slow onFinish holds
		// back the thread behind it.
		public void onFinish() {
			if (mTTSStreamDataChangeListener != null) {
				synchronized (mTTSObject) {
					mIsBlockTTSThread = true;
				}
				mTTSStreamDataChangeListener.onFinish(); 
				synchronized (mTTSObject) {
					// Loops on the flag rather than waiting once, so a spurious wakeup or an
					// interrupt does not release the thread early; only notifyTTSThread ends the
					// wait.
					while(mIsBlockTTSThread){
						try {
							mTTSObject.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		public void onNewData(byte[] pcmData) {
			if (mTTSStreamDataChangeListener != null) {
				mTTSStreamDataChangeListener.onNewData(pcmData);
			}
		}
	};
	
	private static InternalEventHandler mInternalEventHandler = new InternalEventHandler() {

		public void onPlaySound(String filename) {
			if (isForceStop()) {
				if (MineNaviConfig.DEBUG) {
					Logger.d(1, "[onPlaySound] force stop");
				}
				return;
			}

			if (mPlayerListener != null) {
				mPlayerListener.onPlaySound(filename);
			} else {
				TTSPlayer.getInstance().playSound(filename);
			}
		}

		// Runs on the thread that calls the handler and sleeps there, so the before and after
		// delays hold up that thread for each text played.
		public void onPlayTTSText(String text) {
			if (mDelayedDurationBeforePlayTTS > 0) {
				try {
					Thread.sleep(mDelayedDurationBeforePlayTTS);
				} catch (InterruptedException e) {
					if (MineNaviConfig.DEBUG) {
						e.printStackTrace();
					}
				}
			}

			// The force-stop check comes after the pre-delay, so a stop issued during that sleep
			// still cancels the text.
			if (isForceStop()) {
				if (MineNaviConfig.DEBUG) {
					Logger.d(1, "[onPlayTTSText] force stop");
				}
				return;
			}

			// The text listener is told before playback starts, whether a custom player or the
			// default TTSPlayer plays it.
			if (mTextChangeListener != null) {
				mTextChangeListener.onTTSTextChange(text);
			}

			if (mPlayerListener != null) {
				mPlayerListener.onPlayTTSText(text);
			} else {
				TTSPlayer.getInstance().playTTSText(text);
			}

			if (mDelayedDurationAfterPlayTTS > 0) {
				try {
					Thread.sleep(mDelayedDurationAfterPlayTTS);
				} catch (InterruptedException e) {
					if (MineNaviConfig.DEBUG) {
						e.printStackTrace();
					}
				}
			}
		}

		public void onForceStop() {
			if (mPlayerListener != null) {
				mPlayerListener.onForceStop();
			} else {
				TTSPlayer.getInstance().forceStop();
			}
		}

		@Override
		public int onPlaySoundInBackground(String filename) {
			if (isForceStop()) {
				if (MineNaviConfig.DEBUG) {
					Logger.d(1, "[onPlaySoundInBackground] force stop");
				}
				// A force stop gives 0, which the interface documents as completed, so callers
				// move on and do not treat the skip as an error.
				return 0;
			}

			if (mPlayerListener != null) {
				return mPlayerListener.onPlaySoundInBackground(filename);
			} else {

				return TTSPlayer.getInstance().playSoundInBackground(
						filename);
			}
		}

	};

	/**
	 * A second call is ignored and only logged, so the AudioManager and stream type from the first
	 * call stay in effect until cleanup.
	 */
	public static void init(AudioManager am, int audioStreamType) {
		if (!mInited) {
			// Handler with no Looper argument, bound to the thread calling init;
			// sendMessageToMainThread relies on that being the main thread. Each message first
			// installs a staged player listener, then runs the native callback.
			mHandler = new Handler() {
				public void handleMessage(Message msg) {
					if (mAttemptPlayerListener != null) {
						mPlayerListener = mAttemptPlayerListener;
						mAttemptPlayerListener = null;
					}
					nativeCallback();
				}
			};

			// Language 1 with a null file name is the same role resetRole installs, and getRole
			// returns it until setRole is called.
			mTtsRoleDescription =  new TTSRoleDescription(1, "默认", null, 0);
			
			nativeInit(mInternalEventHandler);
			TTSPlayer.getInstance().init(am, audioStreamType);
			TTSPlayer.getInstance().setTTSStreamDataChangeListener(mInternalTTSStreamDataChangeListener);
			mInited = true;
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "TTS has been initialized somewhere!");
			}
		}
	}
	/**
	 * Index order matches the TTSRole constants (0 to 14). Column 0 is the name compared with
	 * TTSRoleDescription.getName(); column 1 is the voice type.
	 */
	static final String[][] TtsType = {
		{"一峰", "普通话男声"}, {"晓燕", "普通话女声"}, {"", "童声男声"}, {"楠楠", "童声女声"},
		{"晓倩", "东北女声"}, {"晓蓉", "四川女声"}, {"大龙", "广东男声"},{"晓美","广东女声"},
		{"小峰","普通话男声"}, {"小坤","普通话男声"}, {"晓琳","普通话女声"}, {"小强","普通话男声"}, {"晓雪","普通话女声"},
		{"许多","普通话男声"},{"许久", "普通话男声"}
	};
	 
	/**
	 * Returns the first exact name match, or -1. A null name gives -1 and does not throw.
	 */
	public static int getTtsIndex(String ttsName){
		for(int i=0;i<TtsType.length;i++){
			if(TtsType[i][0].equals(ttsName)){
				return i;
			}
		}
		return -1;
	}
	
	public static String getTtsName(int index) { 
		if(index<0||index>=TtsType.length){
			return "";
		}
		return TtsType[index][0];
	}
	
	public static String getTtsType(int index) {
		if(index<0||index>=TtsType.length){
			return "";
		}
		return TtsType[index][1];
	}
	
	public static void setTTSRole(int parm){
		setTtsRole(parm);
	}
	
	private static OnTTsNotExistCallback  g_onTTsNotExistCallback; 
	
	public interface OnTTsNotExistCallback{
		public void callBack(); 
	}
	
	public static void setOnTTsNotExistCallback(OnTTsNotExistCallback onTTsNotExistCallback){
		g_onTTsNotExistCallback = onTTsNotExistCallback;
	}
	
	/**
	 * Returns false only when not initialised or type is out of range. A name that no installed
	 * role matches still returns true, after falling back to the default role and calling the
	 * not-exist callback.
	 */
	private static boolean setTtsRole(int type) {  
		
		if(!mInited) {
			return false;
		}
		
		if(type < 0 || type >= TtsType.length) {
			return false;
		}
		TTSRoleDescription[] roles = enumTTSRoles();
		TTSRoleDescription desc = null;
		for(TTSRoleDescription role : roles) {
			if(TtsType[type][0].equals(role.getName())) {
				desc = role;
				break;
			}
		}
		if(desc == null) {
			resetRole();
			if(g_onTTsNotExistCallback != null){
				g_onTTsNotExistCallback.callBack();
			}
		} else {
			setRole(desc);
			if(desc.getName().equals("大龙")){
				// The numbers are passed straight to the native parameter setter, only for this
				// one role.
				setTTsParm(1280,56);
			}
		}
		return true;
	}
	
	public static int setTTsParm(int parm,int value){
		return nativeSetTTsParm(parm,value);
	}


	/**
	 * Must run on the main thread. While the default player is still speaking, the new listener is
	 * only staged, and handleMessage installs it on the next main-thread message, so the current
	 * playback is not handed off part way through.
	 */
	public static void setListener(TTSPlayerListener listener) {
		NativeEnv.enforceMainThread(); // internal use

		if (TTSPlayer.getInstance().isTTSPlayingCompleted()) {
			mPlayerListener = listener;
		} else {
			mAttemptPlayerListener = listener;
		}
	}

	/**
	 * Set the listener which is responsible for monitoring the change of
	 * "TTS text".
	 */
	public static void setTTSTextChangeListener(TTSTextChangeListener listener) {
		// Before init the listener is dropped, not kept for later, and must be set again after
		// init.
		if (mInited) {
			mTextChangeListener = listener;
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[setTTSTextChangeListener] -> Uninitialized");
			}
		}
	}

	public static void setOnAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
		TTSPlayer.getInstance().setOnAudioFocusChangeListener(listener);
	}

	public static interface TTSPlayerListener {

		/**
		 * Callback for playing the TTS text.
		 */
		public void onPlayTTSText(String text);
		
		/**
		 * Callback for playing the sound file generated by TTS engine.
		 */
		@SuppressWarnings("unused")
		public void onPlaySound(String filename);

		/**
		 * Note that this method will block the main thread.
		 * @return
		 *   will return 0 if the playback is completed; return -1 otherwise.
		 */
		public int onPlaySoundInBackground(String filename);

		/**
		 * Callback for force stopping the whole playing process.
		 */
		public void onForceStop();
	}

	/**
	 * Internal use only.
	 */
	private static interface InternalEventHandler {
		/**
		 * callback when play sound
		 */
		public void onPlaySound(String filename);

		public void onPlayTTSText(String text);

		/**
		 * Note that this method will block the main thread.
		 * @return
		 *   will return 0 if the playback is completed; return -1 otherwise.
		 */
		public int onPlaySoundInBackground(String filename);

		/**
		 * callback when force stop.
		 */
		public void onForceStop();
	}

	public interface TTSTextChangeListener {

		/**
		 * Called once when ready to playing local text or TTS text.
		 */
		public void onTTSTextChange(String text);
	}

	/**
	 * callback for TTS PCM data. 此方法需要谨慎实现，在 onFinish 中不应该有任何耗时操作.
	 */
	public interface TTSStreamDataChangeListener {

		/**
		 * Callback at the start of data arrival.
		 */
		public void onStart();
		
		/**
		 * Callback at the end of data arrival.
		 * 对应的线程会阻塞，需要自行处理
		 */
		public void onFinish();
		/**
		 * Callback for data blocks.
		 * 
		 * @param pcmData
		 *            The PCM data.
		 */
		public void onNewData(byte[] pcmData);
	}

	/**
	 * Set the listener which is responsible for monitor PCM data of TTS text.
	 * 
	 * @param listener
	 *            The listener.
	 */
	public static void setTTSPcmDataChangeListener(
			TTSStreamDataChangeListener listener) {
		// Unlike the other setters this works before init; the value is read on each callback.
		mTTSStreamDataChangeListener = listener;
	}
	
	/**
	 * Append additional content to the internal TTS text.
	 * @param str The content to append.
	 */
	public static void appendContentToTTSText(String str)
	{
		if(mInited)
		{
			TTSPlayer.getInstance().appendContentToTTSText(str);
		}
		else
		{
			if(MineNaviConfig.DEBUG){
				Logger.e(TAG, "[appendContentToTTSText] -> Uninitialized");
			}
		}
	}
	
	public static void pausePlay() {
		TTSPlayer.getInstance().pausePlay();
	}

	/**
	 * This will be auto called if a new play is coming.
	 */
	public static void resumePlay() {
		TTSPlayer.getInstance().resumePlay();
	}

	public static boolean isMediaPlaying() {
		return TTSPlayer.getInstance().isMediaPlaying();
	}

	/**
	 * Returns false before init, so callbacks then go ahead and play.
	 */
	public static boolean isForceStop() {
		if(mInited){
			return nativeIsForceStop();
		}
		else{
			if(MineNaviConfig.DEBUG){
				Logger.e(TAG, "[isForceStop] -> Uninitialized");
			}
			
			return false;
		}
	}

	/**
	 * Deprecated, Using setStreamVolume instead.
	 * 
	 * @see #setStreamVolume(int)
	 */
	public static void setVolume(int value) {
		TTSPlayer.getInstance().setStreamVolume(value);
	}

	/**
	 * Deprecated, Using getStreamVolume instead.
	 * 
	 * @see #getStreamVolume()
	 */
	public static int getVolume() {
		return TTSPlayer.getInstance().getStreamVolume();
	}

	public static void setStreamVolume(int value) {
		TTSPlayer.getInstance().setStreamVolume(value);
	}

	public static int getStreamVolume() {
		return TTSPlayer.getInstance().getStreamVolume();
	}

	/**
	 * Set the audio player volume. This can be seen as an additional volume
	 * adjustment, {@link #setStreamVolume}
	 * 
	 * @param leftVolume
	 *            Required: 0.0 <= newLeftVolume <= 1.0 range:(0,1)
	 * @param rightVolume
	 *            Required: 0.0 <= newRightVolume <= 1.0 range:(0,1)
	 */
	public static void setPlayerVolume(float leftVolume, float rightVolume) {
		TTSPlayer.getInstance().setPlayerVolume(leftVolume, rightVolume);
	}

	/**
	 * Get the audio player volume.
	 * 
	 * @param volumes
	 *            float array[ leftVolume, rightVolume]
	 */
	public static void getPlayerVolume(float volumes[]) {
		TTSPlayer.getInstance().getPlayerVolume(volumes);
	}

	/**
	 * value constants for setting the FocusLoss Strategy The SDK will try its
	 * best to return to the state before focus loss. <br>
	 * The default value: stopVoice: <br>
	 * ===when receiving the loss of focus, it will immediately stop the playing
	 * of TTS/sound. <br>
	 * ===when the focus is regained, it will not continue playing. weakerVoice:
	 * <br>
	 * ===when receiving the loss of focus, it will reduce the volume multiple
	 * times. <br>
	 * ===when the focus is regained, TTS/sound is allowed to continue playing.
	 * 
	 * @param Strategy
	 *            stopVoice, or weakerVoice
	 */
	public static void setFocusLossStrategy(int Strategy) {
		TTSPlayer.getInstance().setFocusLossStrategy(Strategy);
	}

	/**
	 * Forcibly release the sound focus occupied by the SDK.
	 */
	public static void forceAbandonAudioFocus() {
		if (mInited) {
			TTSPlayer.getInstance().abandonAllAudioFocus();
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[forceAbandonAudioFocus] -> Uninitialized");
			}
		}
	}

	/**
	 * Specify the delay time before playing TTS/sound.
	 */
	public static void setDelayedDurationBeforePlayTTS(long duration) {
		mDelayedDurationBeforePlayTTS = duration;
	}

	/**
	 * Specify the delay time after playing TTS/sound.
	 */
	public static void setDelayedDurationAfterPlayTTS(long duration) {
		mDelayedDurationAfterPlayTTS = duration;
	}

	/**
	 *Abandon audio focus after delay.
	 */
	public static void setDelayedAbandonAudioFocusTime(long time) {
		TTSPlayer.getInstance().setDelayedAbandonAudioFocusTime(time);
	}

	/**
	 * 
	 * enable/disable the app to request audio focus.
	 */
	public static void enableRequestAudioFocus(boolean enable) {
		if (mInited) {
			TTSPlayer.getInstance().enableRequestAudioFocus(enable);
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[enableRequestAudioFocus] -> Uninitialized");
			}
		}
	}

	/**
	 * Set the acquisition type of audio focus.
	 */
	public static void setDurationHint(int durationHint) {
		if (mInited) {
			TTSPlayer.getInstance().setDurationHint(durationHint);
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setDurationHint] -> Uninitialized");
			}
		}
	}

	/**
	 * Returns an empty array before init, so setTtsRole's loop finds nothing and does not throw.
	 */
	public static TTSRoleDescription[] enumTTSRoles() {
		if(mInited){
			return nativeEnumTTSRoles();
		}
		else{
			if(MineNaviConfig.DEBUG){
				Logger.e(TAG, "[enumTTSRoles] -> Uninitialized!");
			}
			
			return new TTSRoleDescription[0];
		}
	}
		
	/**
	 * Null before init and after cleanup.
	 */
	public static TTSRoleDescription getRole(){
		if(mInited){
			return mTtsRoleDescription;
		}
		else{
			if(MineNaviConfig.DEBUG){
				Logger.e(TAG, "[getRole] -> Uninitialized!");
			}
			
			return null;
		}
	}

	public static void setRole(TTSRoleDescription ttsRole){
		if(mInited){
			// A null ttsRole throws here. The native role is switched before the Java-side
			// description is updated.
			nativeSetTTSRoleByFileName(ttsRole.getFileName());
			// Locks the old role object and then replaces the reference, so two callers can hold
			// different locks; the lock also does not guard getRole.
			synchronized (mTtsRoleDescription) {
				mTtsRoleDescription = ttsRole;
			}
		}
		else{
			if(MineNaviConfig.DEBUG){
				Logger.e(TAG, "[setRole] -> Uninitialized");
			}
		}
	}
	
	public static void resetRole(){
		if(mInited){
			// A null file name is what resetRole uses to return the native side to its default
			// role.
			nativeSetTTSRoleByFileName(null);
			synchronized (mTtsRoleDescription) {
				mTtsRoleDescription = new TTSRoleDescription(1, "默认", 
						null, 0);
			}
		}
		else{
			if(MineNaviConfig.DEBUG){
				Logger.e(TAG, "[resetRole] -> Uninitialized");
			}
		}
	}
	
	/**
	 * Set the strategy for playing sound.
	 * @param strategy {@code SoundPlayingStrategy}
	 */
	public static void setSoundPlayingStrategy(int strategy)
	{
		TTSPlayer.getInstance().setSoundPlayingStrategy(strategy);
	}
	
	/**
	 * Return the {@link SoundPlayingStrategy} which is currently working.
	 * @return {@link SoundPlayingStrategy}
	 */
	public static int getSoundPlayingStrategy()
	{
		return TTSPlayer.getInstance().getSoundPlayingStrategy();
	}
	
	/**
	 * Enable/disable the application to get the voice stream from the internal blocking way.
	 * @param enable When true, the internal will callback {@code onNewData(byte[] pcmData)}.
	 */
	public static void enableCallbackTTSStream(boolean enable)
	{
		TTSPlayer.getInstance().enableCallbackTTSStream(enable);
		// A thread parked in onFinish is released here so that switching the stream callback
		// cannot leave it waiting.
		notifyTTSThread();
	}
	
	/**
	 * If callback's voice stream from the internal blocking way enabled, return true.
	 * @return If enable, return true.
	 */
	public static boolean isCallbackTTSStreamEnabled()
	{
		return TTSPlayer.getInstance().isCallbackTTSStreamEnabled();
	}
	
	public static class TTSStreamHeaderInfo
	{
		public int sampleRate;
		public int bitsPerSample;
		public int numChannels;
		
		public TTSStreamHeaderInfo(int sampleRate, int bitsPerSample, int numChannels)
		{
			this.sampleRate = sampleRate;
			this.bitsPerSample = bitsPerSample;
			this.numChannels = numChannels;
		}
	}
	
	/**
	 * Get TTS stream header information
	 */
	public static TTSStreamHeaderInfo getTTSStreamHeaderInfo()
	{
		// Fixed values, not read from the engine: 16000 Hz, 16-bit, mono, so each second of PCM is
		// 16000 × 2 × 1 = 32000 bytes.
		return new TTSStreamHeaderInfo(16000, 16, 1);
	}
		
	/**
	 * The default strategy when creating a player.
	 */
	public static class SoundPlayingStrategy
	{	
		/**
		 * Normal strategy: playing sound via the default device.
		 */
		public static final int normal = 1;
		
		/**
		 * Play sound via speaker when Bluetooth is connected<br>,
		 * may cause noise in the output of A2DP, but this can ensure hearing the sound from SDK.
		 * <br>
		 * (user can choose to play BTSCO or A2DP)
		 */
		public static final int useSpeakerWhenBluetoothConnected = 2;
	}
	
	public class ErrorType {
		/**
		 * no error
		 */
		public static final int none = 0;
		
		/**
		 * File open failed
		 */
		public static final int fileError = 1;
		
		/**
		 * The machine action is currently playing
		 */
		public static final int isPlaying = 2;
		
		/**
		 * The initialization failed
		 */
		public static final int initError = 3;
		
		/**
		 * other error
		 */
		public static final int otherError = 4;
	}
	
	/**
	 * Releases a thread parked in onFinish; doing nothing when none is parked keeps stray calls
	 * harmless.
	 */
	public static void notifyTTSThread() {
		synchronized (mTTSObject) {
			if(mIsBlockTTSThread){
				mIsBlockTTSThread = false;
				mTTSObject.notifyAll();
			}
		}
	}

	/**
	 * Resource recovery.
	 */
	public static void cleanup() {
		// The flag is cleared first, so guarded calls made during teardown fall into their
		// uninitialised branch.
		if(mInited){
			mInited = false;
			// The parked thread is woken before the native side is torn down, so that teardown
			// does not run while that thread is still waiting.
			notifyTTSThread();
			nativeCleanup();
			TTSPlayer.getInstance().cleanup();
		}
		else{
			if(MineNaviConfig.DEBUG){
				Logger.e(TAG, "[cleanup] -> Uninitialized!");
			}
		}
	}

	private static native void nativeInit(InternalEventHandler eventHandler);
	private static native void nativeCleanup();

	private static native TTSRoleDescription[] nativeEnumTTSRoles();

	private static native void nativeCallback();

	private static native void nativeSetTTSRoleByFileName(String fileName);

	@SuppressWarnings("unused")
	private static native void nativeSetInternalListener(
			InternalEventHandler listener);

	@SuppressWarnings("unused")
	private static native void nativePlayTTSText(String str);

	private static native boolean nativeIsForceStop();
	
	private static native int nativeSetTTsParm(int parm ,int value);
	
	/**
	 * Send a message through Java side to the main thread.
	 */
	private static void sendMessageToMainThread() {
		if(mInited){
			if (mHandler != null){
				// The message contents are unused; only the wake-up on the handler's thread
				// matters.
				mHandler.sendEmptyMessage(0 /*just anything*/);
			}
		}
		else{
			if(MineNaviConfig.DEBUG){
				Logger.e(TAG, "[sendMessageToMainThread] -> Uninitialized!");
			}
		}
	}

	/**
	 * Notify the audio thread of the default player; ignored when a custom player listener is set.
	 */
	private static void notifyAudioThread(boolean force) {
		if(mInited){
			// A custom player does its own playback, so the default player's audio thread is left
			// alone.
			if (mPlayerListener == null) { 
				TTSPlayer.getInstance().notifyAudioThread(force);
			} else {
				if (MineNaviConfig.DEBUG) {
					Logger.w(TAG, "Don't use the default player!");
				}
			}
		}
		else{
			if(MineNaviConfig.DEBUG){
				Logger.e(TAG, "[notifyAudioThread] -> Uninitialized!");
			}
		}
	}

}
