/*
 * Static facade for text-to-speech playback. init connects a native engine to an internal event
 * handler and prepares the TTSPlayer singleton, and from then on the native side drives playback
 * through that handler. Each play request goes to a caller-supplied TTSPlayerListener, or to
 * TTSPlayer when no listener is set. All state is static and shared: the initialized flag gates
 * most calls, which log in debug builds and otherwise do nothing or return a neutral value while
 * uninitialized. Stream-data callbacks are wrapped so that audio focus is requested on start and
 * abandoned on finish.
 */
package com.talrirex.minenavi.tts;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

public final class TTSManager {
	
    /**
     * Error codes as plain int constants. It is declared as a non-static inner class, but its
     * members are compile-time constants, so they can be read without an instance.
     */
    public class ErrorType {
        public final static int none           = 0;
        public final static int fileError      = 1;
        public final static int isPlaying      = 2;
        public final static int initError      = 3;
        public final static int otherError     = 4;
    }
	
    /**
     * Values for setSoundPlayingStrategy; the stored value is read back through
     * getSoundPlayingStrategy.
     */
    public static class SoundPlayingStrategy {
        
        public final static int normal = 1;
    
        public final static int useSpeakerWhenBluetoothConnected = 2;
    }
    
    public static class FocusLossStrategy {
        public final static int stopVoice = 0;
        public final static int weakerVoice = 1;
        public final static int normalVoice = 2;
    }
    
    /**
     * Constants 0 to 14 line up with the 15 rows of TtsType, so any of them is a valid index for
     * setTTSRole, getTtsName and getTtsType.
     */
    public static class TTSRole {
        public final static int Role_Chinese_male      = 0;
        public final static int Role_Chinese_female    = 1;
        public final static int Role_Child_male        = 2;
        public final static int Role_Child_female      = 3;
        public final static int Role_Northeast_female  = 4;
        public final static int Role_Szechwan_female   = 5;
        public final static int Role_Cantonese_male    = 6;
        public final static int Role_Cantonese_female  = 7;
        public final static int Role_XIAOFENG          = 8;
        public final static int Role_XIAOKUN           = 9;
        public final static int Role_XIAOLIN           =10;
        public final static int Role_XIAOQIANG         =11;
        public final static int Role_XIAOXUE           =12;
        public final static int Role_XUDUO             =13;
        public final static int Role_XUJIU             =14;
    }
    
    /**
     * Describes the PCM format of streamed TTS data: sample rate in Hz, bits per sample, and
     * channel count.
     */
    public static class TTSStreamHeaderInfo {
        
        public int sampleRate         = 0;
        
        public int bitsPerSample      = 0;
        
        public int numChannels        = 0; 
        
        public TTSStreamHeaderInfo(int sampleRate, int bitsPerSample, int numChannels) {
            this.sampleRate         = sampleRate;
            this.bitsPerSample      = bitsPerSample;
            this.numChannels        = numChannels;
        }
    }
    
    private static final String TAG                 = "[TTSManger]";
    private static final int    TTS_SUCCESS         = 0;

    /**
     * Custom player that replaces TTSPlayer for every play, sound and stop event while it is
     * non-null.
     */
    private static TTSPlayerListener            mPlayerListener                 = null;
    /**
     * Listener set during playback. It waits here until the handler message swaps it into
     * mPlayerListener, so the player is never changed partway through an utterance.
     */
    private static TTSPlayerListener            mAttemptPlayerListener          = null;
    /**
     * Current role. getRole returns it, and setRole and resetRole replace it.
     */
    private static TTSRoleDescription           mTtsRoleDescription             = null;
    
    /**
     * Gate for almost every public call. cleanup clears it, so init can run again afterwards.
     */
    private static boolean                      mInited                         = false;
    /**
     * Created inside init. It is bound to the Looper of the thread that calls init, and
     * handleMessage runs on that same thread.
     */
    private static Handler                      mHandler                        = null;
    
    /**
     * Milliseconds that onPlayTTSText sleeps before and after each utterance. Zero or a negative
     * value means no sleep.
     */
    private static long                         mDelayedDurationBeforePlayTTS   = 0;
    private static long                         mDelayedDurationAfterPlayTTS    = 0;
    
    private static TTSTextChangeListener        mTextChangeListener             = null;
    private static TTSStreamDataChangeListener  mTTSStreamDataChangeListener    = null;
    /**
     * Monitor shared with threads that wait on it. notifyTTSThread wakes them only while
     * mIsBlockTTSThread is set.
     */
    public  static Object                       mTTSObject                      = new Object();
    /**
     * Guarded by mTTSObject. A true value means a thread is marked as blocked and waiting for
     * notifyAll.
     */
    private static boolean                      mIsBlockTTSThread               = false;
    
    /**
     * Registered with TTSPlayer in init. It forwards every stream event to the caller's
     * mTTSStreamDataChangeListener, which may be null.
     */
    private static TTSStreamDataChangeListener mInternalTTSStreamDataChangeListener = new TTSStreamDataChangeListener() {

        // Focus is requested before the caller is told the stream started, so the caller's onStart
        // already runs with focus held.
        @Override
        public void onStart() {
            TTSManager.requestAudioFocus();
            if (mTTSStreamDataChangeListener != null) mTTSStreamDataChangeListener.onStart();
        }

        // Focus is abandoned before the caller's onFinish runs.
        @Override
        public void onFinish() {
            TTSManager.abandonAudioFocus();
            if (mTTSStreamDataChangeListener != null) mTTSStreamDataChangeListener.onFinish();
        }

        @Override
        public void onNewData(byte[] pcmData) {
            if (mTTSStreamDataChangeListener != null) mTTSStreamDataChangeListener.onNewData(pcmData);
        }
        
    };
    
    /**
     * Handed to nativeInit. Its methods run on whatever thread the native engine calls from, and
     * the sleeps below block that thread.
     */
    private static InternalEventHandler mInternalEventHandler = new InternalEventHandler() {

        @Override
        public void onPlayTTSText(String text) {
            
            // Example: with a before-delay of 200 and an after-delay of 300, the calling thread
            // sleeps about 500 ms around the playTTSText call. An interrupt only ends that sleep
            // early.
            if (mDelayedDurationBeforePlayTTS > 0) {
                try {
                    Thread.sleep(mDelayedDurationBeforePlayTTS);
                } catch (InterruptedException e) {
                    if (MineNaviConfig.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
            
            // The stop check comes after the before-delay, so a stop issued during the sleep still
            // cancels this utterance. The text listener is not notified in that case.
            if (isForceStop()) {
                if (MineNaviConfig.DEBUG) {
                    Logger.d(1, "[onPlayTTSText] force stop");
                }
                return;
            }
            
            // The text listener is notified before playback is dispatched, whichever player
            // handles it.
            if (mTextChangeListener != null) {
                mTextChangeListener.onTTSTextChange(text);
            }
            // Routing rule used by every event method here: the custom listener if one is set,
            // otherwise the default TTSPlayer.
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

        // Plays a sound file. A pending force stop drops the request without any callback.
        @Override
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

        // Returns the chosen player's result, or 0 when a force stop is pending.
        @Override
        public int onPlaySoundInBackground(String filename) {
            if (isForceStop()) {
                if (MineNaviConfig.DEBUG) {
                    Logger.d(1, "[onPlaySoundInBackground] force stop");
                }
                return 0;
            }
            
            if (mPlayerListener != null) {
                return mPlayerListener.onPlaySoundInBackground(filename);
            }else {
                return TTSPlayer.getInstance().playSoundInBackground(filename);
            }
        }

        // No stop check here: the stop is always forwarded to the active player.
        @Override
        public void onForceStop() {
            if (mPlayerListener != null) {
                mPlayerListener.onForceStop();
            } else {
                TTSPlayer.getInstance().forceStop();
            }
        }
    };
    
    public interface OnTTsNotExistCallback {
	public void callBack();
    }
    
    /**
     * Called from setTtsRole when the requested voice name is not among the roles the native
     * engine reports.
     */
    private static OnTTsNotExistCallback g_onTTsNotExistCallback;
    
    /**
     * Row i holds the voice name at [i][0] and a voice description at [i][1]. Indices line up with
     * the TTSRole constants, and setTtsRole matches [i][0] against TTSRoleDescription.getName().
     */
    static final String[][] TtsType = {{"一峰", "普通话男声"},
            {"晓燕", "普通话女声"}, {"", "童声男声"}, {"楠楠", "童声女声"},
            {"晓倩", "东北女声"}, {"晓蓉", "四川女声"}, {"大龙", "广东男声"},
            {"晓美", "广东女声"}, {"小峰", "普通话男声"}, {"小坤", "普通话男声"},
            {"晓琳", "普通话女声"}, {"小强", "普通话男声"}, {"晓雪", "普通话女声"},
            {"许多", "普通话男声"}, {"许久", "普通话男声"}};
    
    /**
     * Runs only once until cleanup. A repeat call only logs. It must run on a thread with a Looper
     * because of the no-argument Handler constructor.
     */
    public static void init(AudioManager am, int streamType) {
        if (!mInited) {
            mHandler = new Handler() {
                public void handleMessage(Message msg) {
                    // Swap in a listener that was set while playback was still running
                    if (mAttemptPlayerListener != null) {
                        mPlayerListener = mAttemptPlayerListener;
                        mAttemptPlayerListener = null;
                    }
                    // nativeCallback runs after the listener swap, so native work done on this
                    // thread sees the new listener.
                    nativeCallback();
                }
            };
            
            // Starts with a description whose file name is null. resetRole builds the same
            // description.
            mTtsRoleDescription = new TTSRoleDescription(1, "默认", null, 0);
            // The native engine gets the internal handler before TTSPlayer is set up. The
            // audio-track flag is applied both before and after TTSPlayer.init.
            nativeInit(mInternalEventHandler);
            TTSPlayer.getInstance().enableAudioTrackModel(SDKInitializer.isPlayWithAudioTrack());
            TTSPlayer.getInstance().init(am, streamType);
            TTSPlayer.getInstance().enablePlayWithAudioTrack(SDKInitializer.isPlayWithAudioTrack());
            TTSPlayer.getInstance().setTTSStreamDataChangeListener(mInternalTTSStreamDataChangeListener);
            
            // Set last, so the guarded helpers called during setup, such as isForceStop, still
            // treat TTS as uninitialized until everything is wired.
            mInited = true;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "TTS has been initialized somewhere!");    
            }
        }
    }
    
    
    /**
     * Linear search on column 0 that returns the first matching index, or -1. A null name matches
     * nothing because String.equals(null) is false.
     */
    public static int getTtsIndex(String name) {
        for (int i = 0; i < TtsType.length; i++) {
            if (TtsType[i][0].equals(name))
                return i;
        }
        return -1;
    }
    
    /**
     * Out-of-range indices, including -1 from getTtsIndex, give an empty string instead of
     * throwing.
     */
    public static String getTtsName(int i) {
        if (i < 0 || i >= TtsType.length) {
            return "";
        }
        return TtsType[i][0];
    }
    
    public static String getTtsType(int i) {
        if (i < 0 || i >= TtsType.length) {
            return "";
        }
        return TtsType[i][1];
    }
    
    /**
     * Public entry point. It discards the boolean result of setTtsRole.
     */
    public static void setTTSRole(int parm){
    	TTSManager.setTtsRole(parm);
    }
    
    public static void setOnTTsNotExistCallback(OnTTsNotExistCallback onTTsNotExistCallback) {
	g_onTTsNotExistCallback = onTTsNotExistCallback;
    }
    
    /**
     * Returns false only when TTS is uninitialized or the index is out of range. It returns true
     * both when a role was found and when it fell back to the default.
     */
    private static boolean setTtsRole(int type) {
    	if (!mInited){
    		return false;
    	}
        if (type < 0 || type >= TtsType.length) {
            return false;
        }

        // Enumerated on each call, so the match reflects whatever roles the native engine reports
        // right now.
        TTSRoleDescription[] descriptions = TTSManager.enumTTSRoles();
        TTSRoleDescription ConfiguredTTSRole = null;
        for (TTSRoleDescription roleDescription : descriptions) {
            if (TtsType[type][0].equals(roleDescription.getName())) {
                ConfiguredTTSRole = roleDescription;
                break;
            }
        }

        // With no matching role, the engine is reset to the default role (null file name) before
        // the callback fires.
        if (ConfiguredTTSRole == null) {
            TTSManager.resetRole();
	    if (g_onTTsNotExistCallback != null) {
		g_onTTsNotExistCallback.callBack();
	    }
        } else {
            TTSManager.setRole(ConfiguredTTSRole);
			// An extra engine parameter is applied only when the matched role's name equals this
			// literal.
			if (ConfiguredTTSRole.getName().equals("大龙")) {
                TTSManager.setTTsParm(1280, 56);
            }

        }
        return true;

    }

    /**
     * Passes the parameter id and value straight to native code and returns its status code.
     */
    public static int setTTsParm(int parm, int value) {
        return nativeSetTTsParm(parm, value);
    }
    
    /**
     * Must be called on the main thread. If playback is still in progress, the listener is parked
     * in mAttemptPlayerListener, and a later call replaces it until the handler message applies
     * it.
     */
    public static void setListener(final TTSPlayerListener listener) {
        NativeEnv.enforceMainThread();
        if (TTSPlayer.getInstance().isTTSPlayingCompleted()) {
            mPlayerListener = listener;
        } else {
            mAttemptPlayerListener = listener;
        }
    }
    
    public static void setTTSTextChangeListener(final TTSTextChangeListener listener){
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
    
    /**
     * Not gated by mInited. The wrapper registered in init reads this field on every event.
     */
    public static void setTTSPcmDataChangeListener(final TTSStreamDataChangeListener listener) {
        mTTSStreamDataChangeListener = listener;
    }
    
    public static void appendContentToTTSText(String text) {
        if (mInited) {
            TTSPlayer.getInstance().appendContentToTTSText(text);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[appendContentToTTSText] -> Uninitialized");
            } 
        }
    }
    
    public static void pausePlay() {
        TTSPlayer.getInstance().pausePlay();
    }

    public static void resumePlay() {
        TTSPlayer.getInstance().resumePlay();
    }
    
    public static boolean isMediaPlaying() {
        return TTSPlayer.getInstance().isMediaPlaying();
    }
    
    /**
     * Returns false while uninitialized, so playback callbacks are never suppressed before init.
     */
    public static boolean isForceStop() {
        if (mInited) {
            return nativeIsForceStop();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isForceStop] -> Uninitialized");
            }
            return false;
        }
    }
    
    public static void setVolume(int volume) {
        TTSPlayer.getInstance().setStreamVolume(volume);
    }
    
    public static int getVolume() {
        return TTSPlayer.getInstance().getStreamVolume();    
    }
    
    public static void setStreamVolume(int volume) {
        TTSPlayer.getInstance().setStreamVolume(volume);
    }
    
    public static int getStreamVolume() {
        return TTSPlayer.getInstance().getStreamVolume();
    }
    
    public static void setPlayerVolume(float leftVolume, float rightVolume) {
        TTSPlayer.getInstance().setPlayerVolume(leftVolume, rightVolume);
    }
    
    /**
     * Fills the caller's array through TTSPlayer, so the array must be allocated by the caller.
     */
    public static void getPlayerVolume(float[] volumes) {
        TTSPlayer.getInstance().getPlayerVolume(volumes);    
    }
    
    
    public static void setFocusLossStrategy(int Strategy) {
        TTSPlayer.getInstance().setFocusLossStrategy(Strategy);
    }
    
    public static void setFocusLossTransientStrategy(int Strategy) {
        TTSPlayer.getInstance().setFocusLossTransientStrategy(Strategy);
    }
    
    public static void setFocusLossTransientCanDuckStrategy(int Strategy) {
        TTSPlayer.getInstance().setFocusLossTransientCanDuckStrategy(Strategy);
    }
    
    public static void setFocusGainStrategy(int Strategy) {
        TTSPlayer.getInstance().setFocusGainStrategy(Strategy);
    }
    
    public static void setFocusGainTransientStrategy(int Strategy) {
        TTSPlayer.getInstance().setFocusGainTransientStrategy(Strategy);
    }
    
    public static void setFocusGainTransientMayDuckStrategy(int Strategy) {
        TTSPlayer.getInstance().setFocusGainTransientMayDuckStrategy(Strategy);
    }
    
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
     * Read by onPlayTTSText on every utterance, so a change affects the next text played.
     */
    public static void setDelayedDurationBeforePlayTTS(long miniSecond) {
        mDelayedDurationBeforePlayTTS = miniSecond;
    }
    
    
    public static void setDelayedDurationAfterPlayTTS(long miniSecond) {
        mDelayedDurationAfterPlayTTS = miniSecond;
    }
    
    public static void setDelayedAbandonAudioFocusTime(long miniSecond) {
        TTSPlayer.getInstance().setDelayedAbandonAudioFocusTime(miniSecond);
    }
    
    public static void setDeadTime(long miniSecond) {
    	TTSPlayer.getInstance().setDeadTime(miniSecond);
    }
    
    public static void enableRequestAudioFocus(boolean enable) {
        if (mInited) {
            TTSPlayer.getInstance().enableRequestAudioFocus(enable);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[enableRequestAudioFocus] -> Uninitialized");
            }
        }
    }
    
    public static void setDurationHint(int audioDurationHint) {
        if (mInited) {
            TTSPlayer.getInstance().setDurationHint(audioDurationHint);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setDurationHint] -> Uninitialized");
            }
        }
    }
    
    /**
     * Returns a new empty array, not null, while uninitialized, so the loop in setTtsRole runs
     * zero times.
     */
    public static TTSRoleDescription[] enumTTSRoles() {
        if (mInited) {
            return nativeEnumTTSRoles();    
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[enumTTSRoles] -> Uninitialized!");
            }
            return new TTSRoleDescription[0];
        }
    }
    
    /**
     * Null while uninitialized. Otherwise it is the last role set by setRole or resetRole, or the
     * description built in init.
     */
    public static TTSRoleDescription getRole() {
        if (mInited) {
            return mTtsRoleDescription;    
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getRole] -> Uninitialized!");
            }
            return null;
        }
    }
    
    /**
     * The native engine switches by file name first, and only then is the cached description
     * replaced. ttsRole must not be null.
     */
    public static void setRole(final TTSRoleDescription ttsRole) {
        if (mInited) {
            nativeSetTTSRoleByFileName(ttsRole.getFileName());
            synchronized (mTtsRoleDescription) {
                mTtsRoleDescription = ttsRole;
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setRole] -> Uninitialized");
            }
        }
    }
    
    /**
     * Passing a null file name to native code selects the engine default. The cached description
     * is rebuilt to match init.
     */
    public static void resetRole() {
        if (mInited) {
            nativeSetTTSRoleByFileName(null);
            synchronized (mTtsRoleDescription) {
                mTtsRoleDescription = new TTSRoleDescription(1, "默认", null, 0);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[resetRole] -> Uninitialized");
            }
        }
    }
    
    public static void setSoundPlayingStrategy(int strategy) {
        TTSPlayer.getInstance().setSoundPlayingStrategy(strategy);
    }
    
    public static int getSoundPlayingStrategy() {
        return TTSPlayer.getInstance().getSoundPlayingStrategy();
    }
    
    /**
     * Wakes any thread blocked on mTTSObject so it sees the new setting.
     */
    public static void enableCallbackTTSStream(boolean enable) {
        TTSPlayer.getInstance().enableCallbackTTSStream(enable);
        notifyTTSThread();
    }
    
    public static boolean isCallbackTTSStreamEnabled() {
        return TTSPlayer.getInstance().isCallbackTTSStreamEnabled();
    }
    
    /**
     * Fixed format: 16000 Hz, 16-bit, mono. That is 16000 × 2 bytes × 1 channel = 32000 bytes of
     * PCM per second.
     */
    public static TTSStreamHeaderInfo getTTSStreamHeaderInfo() {
        return new TTSStreamHeaderInfo(16000, 16, 1);
    }
    
    /**
     * Clears the flag and calls notifyAll while holding the monitor, so a thread that rechecks the
     * flag after waking does not wait again.
     */
    public static void notifyTTSThread() {
        synchronized (TTSManager.mTTSObject) {
            if (TTSManager.mIsBlockTTSThread) {
                TTSManager.mIsBlockTTSThread = false;
                TTSManager.mTTSObject.notifyAll();
            }
        }
    }
    
    
    /**
     * The flag is cleared first, so calls made during teardown take their uninitialized branches.
     * Blocked threads are woken before native cleanup runs.
     */
    public static void cleanup() {
        if (mInited) {
            mInited = false;
            notifyTTSThread();
            nativeCleanup();
            TTSPlayer.getInstance().cleanup();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[cleanup] -> Uninitialized!");
            }
        }
    }
    
    /**
     * Interface a caller implements to replace the default player. It receives the same events
     * that mInternalEventHandler routes.
     */
    public interface TTSPlayerListener {
        void onPlayTTSText(String text); 
        
        void onPlaySound(String szSound); 
        
        int  onPlaySoundInBackground(String szSound); 
        
        void onForceStop();
    }
    
    /**
     * Shape of the handler given to nativeInit. It mirrors TTSPlayerListener.
     */
    private interface InternalEventHandler {
        void onPlayTTSText(String text);
        void onPlaySound(String szSound);
        int  onPlaySoundInBackground(String szSound);
        void onForceStop();
    }
    
    public interface TTSTextChangeListener {
        void onTTSTextChange(String text);
    }
    
    /**
     * Receives raw PCM in the format reported by getTTSStreamHeaderInfo.
     */
    public interface TTSStreamDataChangeListener {
        void onStart();
        
        void onNewData(byte[] pcmData);
        
        void onFinish();
    }
    
    private static native void nativeInit(InternalEventHandler internalEventHandler);
    private static native int nativeSetTTsParm(int param, int value);
    private static native void nativeCleanup();
    private static native TTSRoleDescription[] nativeEnumTTSRoles();
    private static native void nativeCallback();
    private static native void nativeSetTTSRoleByFileName(String FileName);
    private static native void nativeSetInternalListener(InternalEventHandler handler);    
    private static native void nativePlayTTSText(String text);
    private static native boolean nativeIsForceStop();
    
    
    /**
     * Posts an empty message so handleMessage runs on the Handler's thread, where the pending
     * listener swap and nativeCallback happen.
     */
    private static void sendMessageToMainThread() {
        if (mInited) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(0);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[sendMessageToMainThread] -> Uninitialized!");
            }
        }
    }
    
    /**
     * Forwards to TTSPlayer only when the default player is in use. With a custom listener, it
     * only logs a warning in debug builds.
     */
    private static void notifyAudioThread(boolean isFinished) {
        if (mInited) {
            if (mPlayerListener == null) {
                TTSPlayer.getInstance().notifyAudioThread(isFinished);    
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.w(TAG,"Don't use the default player!");
                }
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[notifyAudioThread] -> Uninitialized!");
            }
        }
    }
    
    /**
     * Called from the stream wrapper's onStart. It is gated like the public calls, so nothing
     * happens after cleanup.
     */
    private static void requestAudioFocus() {
        if (mInited) {
            TTSPlayer.getInstance().requestAudioFocus();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[requestAudioFocus] -> Uninitialized!");
            }
        }
    }
    
    private static void abandonAudioFocus() {
        if (mInited) {
            TTSPlayer.getInstance().abandonAudioFocus();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[abandonAudioFocus] -> Uninitialized!");
            }
        }
    }
}
