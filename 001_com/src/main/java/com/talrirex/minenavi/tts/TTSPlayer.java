package com.talrirex.minenavi.tts;

import android.content.res.AssetFileDescriptor;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

import java.io.File;
import java.io.IOException;

/**
 * Default player behind TTSManager. It speaks the TTS text through Android's TextToSpeech, plays
 * the engine's sound files (assets navicore/<name>.ogg) through MediaPlayer, and holds the audio
 * focus as the TTSManager strategies say.
 */
public final class TTSPlayer {

    private static final String TAG         = "[TTSPlayer]";
    private static final String OGG_SUFFIX  = ".ogg";
    /** Gain kept while the weakerVoice strategy is in effect. */
    private static final float  WEAKER_VOICE_SCALE = 0.2f;

    private static TTSPlayer sInstance = null;

    /**
     * Guards the speech and sound state. It is also the monitor that playSoundInBackground waits
     * on and that endSound and notifyAudioThread notify.
     */
    private final Object    mLock           = new Object();
    private final Handler   mMainHandler    = new Handler(Looper.getMainLooper());

    private AudioManager    mAudioManager   = null;
    private int             mStreamType     = AudioManager.STREAM_MUSIC;
    private TextToSpeech    mTts            = null;
    private boolean         mTtsReady       = false;

    // Sounds are played on this thread, so their callbacks arrive while the caller waits.
    private HandlerThread   mAudioThread    = null;
    private Handler         mAudioHandler   = null;
    private MediaPlayer     mMediaPlayer    = null;
    /**
     * Ids start at 1 and only grow, so 0 can mean no sound.
     */
    private int             mSoundCount     = 0;
    private int             mSoundId        = 0;    // the sound not yet ended, 0 when none
    private int             mCompletedSoundId = 0;  // the last sound that played to its end
    /**
     * Set by notifyAudioThread(true) to end a wait early; each new wait clears it first.
     */
    private boolean         mWaitReleased   = false;

    private AudioTrack      mAudioTrack     = null;
    private boolean         mAudioTrackModel    = false;
    private boolean         mPlayWithAudioTrack = false;
    /**
     * Volatile because the synthesis callbacks read it without the lock.
     */
    private volatile boolean mSpeakingOnTrack   = false;
    private boolean         mCallbackTTSStream  = false;

    private TTSManager.TTSStreamDataChangeListener  mStreamListener      = null;
    private AudioManager.OnAudioFocusChangeListener mFocusChangeListener = null;

    private String          mText           = null;  // the text last handed to TextToSpeech
    private String          mPendingText    = null;  // waits for the engine or for resumePlay
    private String          mAppendedText   = null;  // added to the next prompt
    private String          mUtteranceId    = null;
    private int             mUtteranceCount = 0;
    private boolean         mSpeaking       = false;
    private boolean         mPaused         = false;

    private float           mLeftVolume     = 1.0f;
    private float           mRightVolume    = 1.0f;
    /**
     * 1 normally and WEAKER_VOICE_SCALE under weakerVoice; it multiplies both channel volumes,
     * e.g. left 0.5 plays at 0.1.
     */
    private float           mVolumeScale    = 1.0f;

    private boolean         mRequestFocusEnabled = true;
    private boolean         mHasFocus       = false;
    private int             mDurationHint   = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
    private long            mFocusRequestTime = 0;
    private long            mDelayedAbandonTime = 0;
    /**
     * Measured in uptimeMillis from the last real request; with 0 every change is acted on.
     */
    private long            mDeadTime       = 0;

    private int mFocusLossStrategy                  = TTSManager.FocusLossStrategy.stopVoice;
    private int mFocusLossTransientStrategy         = TTSManager.FocusLossStrategy.stopVoice;
    private int mFocusLossTransientCanDuckStrategy  = TTSManager.FocusLossStrategy.weakerVoice;
    private int mFocusGainStrategy                  = TTSManager.FocusLossStrategy.normalVoice;
    private int mFocusGainTransientStrategy         = TTSManager.FocusLossStrategy.normalVoice;
    private int mFocusGainTransientMayDuckStrategy  = TTSManager.FocusLossStrategy.normalVoice;

    private int mSoundPlayingStrategy = TTSManager.SoundPlayingStrategy.normal;

    /**
     * Posted by abandonAudioFocus; any request or abandon removes it first.
     */
    private final Runnable mAbandonRunnable = new Runnable() {
        @Override
        public void run() {
            abandonAllAudioFocus();
        }
    };

    private final AudioManager.OnAudioFocusChangeListener mFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Changes within the dead time after our own request are left alone.
            if (SystemClock.uptimeMillis() - mFocusRequestTime >= mDeadTime) {
                // Transient losses leave mHasFocus true, so no new request is made for the next
                // prompt.
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS:
                        // A lost focus must be requested again.
                        mHasFocus = false;
                        applyStrategy(mFocusLossStrategy);
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        applyStrategy(mFocusLossTransientStrategy);
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        applyStrategy(mFocusLossTransientCanDuckStrategy);
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN:
                        applyStrategy(mFocusGainStrategy);
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        applyStrategy(mFocusGainTransientStrategy);
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                        applyStrategy(mFocusGainTransientMayDuckStrategy);
                        break;
                    default:
                        break;
                }
            }
            // The outer listener hears every change, including those skipped within the dead time.
            if (mFocusChangeListener != null) {
                mFocusChangeListener.onAudioFocusChange(focusChange);
            }
        }
    };

    private final UtteranceProgressListener mProgressListener = new UtteranceProgressListener() {

        @Override
        public void onStart(String utteranceId) {
        }

        @Override
        public void onBeginSynthesis(String utteranceId, int sampleRateInHz, int audioFormat, int channelCount) {
            if (mSpeakingOnTrack) {
                // The track is made at the stream header rate; play at the engine's rate.
                mAudioTrack.setPlaybackRate(sampleRateInHz);
                mAudioTrack.play();
            }
        }

        @Override
        public void onAudioAvailable(String utteranceId, byte[] audio) {
            if (mSpeakingOnTrack) {
                mAudioTrack.write(audio, 0, audio.length);
            }
            // Independent of the track: the listener gets every chunk the engine reports while
            // enabled.
            if (mCallbackTTSStream && mStreamListener != null) {
                mStreamListener.onNewData(audio);
            }
        }

        @Override
        public void onDone(String utteranceId) {
            // done, error and stop all go through finishUtterance, which ignores all but the
            // latest id.
            finishUtterance(utteranceId);
        }

        @Override
        public void onError(String utteranceId) {
            finishUtterance(utteranceId);
        }

        @Override
        public void onStop(String utteranceId, boolean interrupted) {
            finishUtterance(utteranceId);
        }
    };

    private TTSPlayer() {
    }

    public static synchronized TTSPlayer getInstance() {
        if (sInstance == null) {
            sInstance = new TTSPlayer();
        }
        return sInstance;
    }

    /**
     * Called from TTSManager.init after NativeEnv has stored its context. The AudioTrack is made
     * here only when enableAudioTrackModel(true) was called before.
     */
    public void init(AudioManager am, int streamType) {
        // Must run before any play or focus call; mAudioManager and mAudioHandler are used without
        // null checks. After cleanup, call init again before further use.
        mAudioManager = am;
        mStreamType = streamType;

        mAudioThread = new HandlerThread("TTSPlayer");
        mAudioThread.start();
        mAudioHandler = new Handler(mAudioThread.getLooper());

        if (mAudioTrackModel) {
            TTSManager.TTSStreamHeaderInfo info = TTSManager.getTTSStreamHeaderInfo();
            // The track is sized at the stream header rate; speakPending later switches it to the
            // engine's rate.
            int bufferSize = AudioTrack.getMinBufferSize(info.sampleRate,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            mAudioTrack = new AudioTrack(mStreamType, info.sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        }

        // onInit comes later; prompts given before it wait in mPendingText, and only the latest is
        // kept.
        mTts = new TextToSpeech(NativeEnv.getContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    synchronized (mLock) {
                        mTtsReady = true;
                    }
                    // A prompt that came before the engine was ready is spoken now.
                    speakPending();
                } else {
                    if (MineNaviConfig.DEBUG) {
                        Logger.e(TAG, "[init] TextToSpeech failed: " + status);
                    }
                }
            }
        });
        mTts.setOnUtteranceProgressListener(mProgressListener);
    }

    public void cleanup() {
        forceStop();
        // Speech, sound and focus are dropped first, while the engine and audio thread still
        // exist.
        abandonAllAudioFocus();
        synchronized (mLock) {
            mTtsReady = false;
            mSpeaking = false;
        }
        if (mTts != null) {
            mTts.shutdown();
            mTts = null;
        }
        if (mAudioTrack != null) {
            mAudioTrack.release();
            mAudioTrack = null;
        }
        if (mAudioThread != null) {
            mAudioThread.quit();
            mAudioThread = null;
            mAudioHandler = null;
        }
    }

    /**
     * A new prompt first resumes a paused playback. Until the engine is ready only the latest
     * prompt is kept.
     */
    public void playTTSText(String text) {
        // resumePlay speaks a paused prompt first, so the new one is queued after it. Before the
        // engine is ready the paused prompt is replaced.
        resumePlay();
        synchronized (mLock) {
            // "Turn right" with appended " then left" gives "Turn right then left".
            mPendingText = mAppendedText == null ? text : text + mAppendedText;
            mAppendedText = null;
        }
        speakPending();
    }

    /**
     * The content is added to the end of the next prompt, so a TTSTextChangeListener can extend
     * the text it is told about before it is spoken.
     */
    public void appendContentToTTSText(String text) {
        synchronized (mLock) {
            mAppendedText = mAppendedText == null ? text : mAppendedText + text;
        }
    }

    public void playSound(String filename) {
        startSound(filename);
    }

    /**
     * Blocks until the sound ends. Returns 0 if it played to its end, -1 otherwise.
     */
    public int playSoundInBackground(String filename) {
        int id = startSound(filename);
        synchronized (mLock) {
            mWaitReleased = false;
            // The wait also ends when the sound is replaced, stopped or fails to open, since
            // mSoundId then moves on.
            while (mSoundId == id && !mWaitReleased) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
            // -1 also covers an interrupt or a wait released by notifyAudioThread(true).
            return mCompletedSoundId == id ? 0 : -1;
        }
    }

    /**
     * Stops the speech and the sound. The pending prompt, the appended content and a paused
     * prompt are dropped, so none of them is spoken later.
     */
    public void forceStop() {
        synchronized (mLock) {
            mPendingText = null;
            mAppendedText = null;
            mPaused = false;
            // The sound ends as not completed, so a waiting playSoundInBackground returns -1.
            endSound(mSoundId, false);
        }
        if (mTts != null) {
            mTts.stop();
        }
    }

    public boolean isTTSPlayingCompleted() {
        synchronized (mLock) {
            return !mSpeaking && mSoundId == 0;
        }
    }

    /**
     * TextToSpeech cannot pause, so the prompt being spoken is stopped and spoken again from the
     * start by resumePlay.
     */
    public void pausePlay() {
        synchronized (mLock) {
            mPaused = true;
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            if (mSpeaking) {
                // The text is kept only while speaking, so a finished prompt is not repeated on
                // resume.
                mPendingText = mText;
            }
        }
        if (mTts != null) {
            mTts.stop();
        }
    }

    public void resumePlay() {
        synchronized (mLock) {
            mPaused = false;
            // An ended sound has been released and set to null, so only a paused sound restarts
            // here.
            if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
            }
        }
        speakPending();
    }

    public boolean isMediaPlaying() {
        synchronized (mLock) {
            return mMediaPlayer != null && mMediaPlayer.isPlaying();
        }
    }

    public void enableAudioTrackModel(boolean enable) {
        // Read only by init, so it must be set before init.
        mAudioTrackModel = enable;
    }

    /**
     * With the track made by init, the text is synthesized and its PCM written to the track
     * instead of being spoken by TextToSpeech.
     */
    public void enablePlayWithAudioTrack(boolean enable) {
        // Read per prompt; without a track, speak is used.
        mPlayWithAudioTrack = enable;
    }

    /**
     * Told when a prompt starts and finishes; TTSManager takes and abandons the audio focus there.
     */
    public void setTTSStreamDataChangeListener(TTSManager.TTSStreamDataChangeListener listener) {
        mStreamListener = listener;
    }

    /**
     * When enabled, the PCM of each prompt is also handed to the stream listener's onNewData.
     */
    public void enableCallbackTTSStream(boolean enable) {
        mCallbackTTSStream = enable;
    }

    public boolean isCallbackTTSStreamEnabled() {
        return mCallbackTTSStream;
    }

    /**
     * Called by the engine through TTSManager. Wakes a thread waiting in playSoundInBackground;
     * when isFinished is true the wait ends even though the sound has not.
     */
    public void notifyAudioThread(boolean isFinished) {
        synchronized (mLock) {
            if (isFinished) {
                mWaitReleased = true;
            }
            mLock.notifyAll();
        }
    }

    public void setOnAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
        mFocusChangeListener = listener;
    }

    public void setStreamVolume(int volume) {
        // Changes the system volume of the stream, not only this player's.
        mAudioManager.setStreamVolume(mStreamType, volume, 0);
    }

    public int getStreamVolume() {
        return mAudioManager.getStreamVolume(mStreamType);
    }

    public void setPlayerVolume(float leftVolume, float rightVolume) {
        synchronized (mLock) {
            mLeftVolume = leftVolume;
            mRightVolume = rightVolume;
            applyVolume();
        }
    }

    /**
     * volumes needs at least two entries.
     */
    public void getPlayerVolume(float[] volumes) {
        volumes[0] = mLeftVolume;
        volumes[1] = mRightVolume;
    }

    public void setFocusLossStrategy(int strategy) {
        mFocusLossStrategy = strategy;
    }

    public void setFocusLossTransientStrategy(int strategy) {
        mFocusLossTransientStrategy = strategy;
    }

    public void setFocusLossTransientCanDuckStrategy(int strategy) {
        mFocusLossTransientCanDuckStrategy = strategy;
    }

    public void setFocusGainStrategy(int strategy) {
        mFocusGainStrategy = strategy;
    }

    public void setFocusGainTransientStrategy(int strategy) {
        mFocusGainTransientStrategy = strategy;
    }

    public void setFocusGainTransientMayDuckStrategy(int strategy) {
        mFocusGainTransientMayDuckStrategy = strategy;
    }

    /**
     * A request cancels a delayed abandon. When granted, the volume lowered by weakerVoice is
     * restored.
     */
    public void requestAudioFocus() {
        synchronized (mLock) {
            mMainHandler.removeCallbacks(mAbandonRunnable);
            // Held focus is not requested again, so the dead time restarts only with a real
            // request.
            if (mRequestFocusEnabled && !mHasFocus) {
                mFocusRequestTime = SystemClock.uptimeMillis();
                // Anything but granted leaves mHasFocus false, so the next prompt or sound asks
                // again.
                mHasFocus = mAudioManager.requestAudioFocus(mFocusListener, mStreamType, mDurationHint)
                        == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
                if (mHasFocus) {
                    // A granted request clears weakerVoice even when no gain change follows.
                    mVolumeScale = 1.0f;
                    applyVolume();
                }
            }
        }
    }

    /**
     * Abandons the focus after the delayed abandon time, or at once when it is not positive.
     */
    public void abandonAudioFocus() {
        synchronized (mLock) {
            mMainHandler.removeCallbacks(mAbandonRunnable);
            if (mDelayedAbandonTime > 0) {
                // With 500 ms, a prompt or sound starting within 500 ms keeps the focus without a
                // new request.
                mMainHandler.postDelayed(mAbandonRunnable, mDelayedAbandonTime);
            } else {
                abandonAllAudioFocus();
            }
        }
    }

    public void abandonAllAudioFocus() {
        synchronized (mLock) {
            mMainHandler.removeCallbacks(mAbandonRunnable);
            if (mHasFocus) {
                mAudioManager.abandonAudioFocus(mFocusListener);
                mHasFocus = false;
            }
        }
    }

    /**
     * When disabled, no focus is requested; focus already held is still abandoned.
     */
    public void enableRequestAudioFocus(boolean enable) {
        mRequestFocusEnabled = enable;
    }

    /**
     * One of the AudioManager.AUDIOFOCUS_GAIN* values, used by the next request.
     */
    public void setDurationHint(int durationHint) {
        mDurationHint = durationHint;
    }

    public void setDelayedAbandonAudioFocusTime(long miniSecond) {
        mDelayedAbandonTime = miniSecond;
    }

    /**
     * Focus changes that arrive within this time after a request are not acted on.
     */
    public void setDeadTime(long miniSecond) {
        mDeadTime = miniSecond;
    }

    public void setSoundPlayingStrategy(int strategy) {
        mSoundPlayingStrategy = strategy;
    }

    public int getSoundPlayingStrategy() {
        return mSoundPlayingStrategy;
    }

    /**
     * Hands the pending prompt to TextToSpeech once the engine is ready and nothing is paused.
     * TTSManager is told of the start (and takes the focus) before the first prompt is queued.
     */
    private void speakPending() {
        String text;
        String utteranceId;
        boolean starting;
        boolean onTrack;
        synchronized (mLock) {
            // While paused, the text stays in mPendingText for resumePlay.
            if (!mTtsReady || mPaused || mPendingText == null) {
                return;
            }
            text = mPendingText;
            mPendingText = null;
            mText = text;
            // Only the first prompt of a run calls onStart; a prompt added while one is speaking
            // does not.
            starting = !mSpeaking;
            mSpeaking = true;
            // Growing ids let finishUtterance tell the latest utterance from older ones still
            // queued.
            utteranceId = String.valueOf(++mUtteranceCount);
            mUtteranceId = utteranceId;
            onTrack = mAudioTrack != null && mPlayWithAudioTrack;
            mSpeakingOnTrack = onTrack;
        }
        if (starting && mStreamListener != null) {
            mStreamListener.onStart();
        }

        Bundle params = new Bundle();
        params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, mStreamType);
        // TextToSpeech takes a single volume, so the louder channel is used: left 0.6, right 0.8
        // under weakerVoice gives 0.8 × 0.2 = 0.16.
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME,
                Math.max(mLeftVolume, mRightVolume) * mVolumeScale);
        int result;
        if (onTrack) {
            mAudioTrack.setPreferredDevice(getPreferredDevice());
            // The file is only a by-product; the PCM reaches the track through onAudioAvailable.
            File file = new File(NativeEnv.getContext().getCacheDir(), "tts.wav");
            result = mTts.synthesizeToFile(text, params, file, utteranceId);
        } else {
            // QUEUE_ADD: a new prompt waits for the one being spoken, and only its id ends the
            // run.
            result = mTts.speak(text, TextToSpeech.QUEUE_ADD, params, utteranceId);
        }
        // A prompt that fails to queue ends at once, so onFinish still follows onStart.
        if (result != TextToSpeech.SUCCESS) {
            finishUtterance(utteranceId);
        }
    }

    /**
     * Only the last queued utterance ends the prompt.
     */
    private void finishUtterance(String utteranceId) {
        boolean onTrack;
        synchronized (mLock) {
            // Earlier ids, and calls after the run has ended, are ignored.
            if (!mSpeaking || !utteranceId.equals(mUtteranceId)) {
                return;
            }
            mSpeaking = false;
            onTrack = mSpeakingOnTrack;
            mSpeakingOnTrack = false;
        }
        if (onTrack && mAudioTrack != null) {
            // Stops after what was written has been played.
            mAudioTrack.stop();
        }
        if (mStreamListener != null) {
            mStreamListener.onFinish();
        }
    }

    /**
     * A new sound first resumes a paused playback and replaces the sound playing.
     */
    private int startSound(final String filename) {
        resumePlay();
        final int id;
        synchronized (mLock) {
            // The previous sound ends as not completed, so its waiter returns -1.
            endSound(mSoundId, false);
            id = ++mSoundCount;
            mSoundId = id;
        }
        mAudioHandler.post(new Runnable() {
            @Override
            public void run() {
                openSound(filename, id);
            }
        });
        return id;
    }

    /**
     * Runs on the audio thread. The name is looked up like NativeEnv.getResFile does, with .ogg
     * added when it has no suffix.
     */
    private void openSound(String filename, final int id) {
        // "ding" and "ding.ogg" both open ASSETS_NAVICORE + "/ding.ogg".
        String path = NativeEnv.ASSETS_NAVICORE + "/"
                + (filename.endsWith(OGG_SUFFIX) ? filename : filename + OGG_SUFFIX);
        MediaPlayer player = new MediaPlayer();
        try {
            // openFd throws for compressed assets, and the sound then ends as failed.
            AssetFileDescriptor afd = NativeEnv.getContext().getAssets().openFd(path);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor may be closed once setDataSource has returned.
            afd.close();
            player.setAudioStreamType(mStreamType);
            player.prepare();
        } catch (IOException e) {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[openSound] " + path + " can't be played");
            }
            player.release();
            synchronized (mLock) {
                endSound(id, false);
            }
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                synchronized (mLock) {
                    endSound(id, true);
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            player.setPreferredDevice(getPreferredDevice());
        }

        synchronized (mLock) {
            if (mSoundId != id) {
                // Stopped or replaced while it was being prepared.
                player.release();
                return;
            }
            // The sound takes the focus only once it can play; endSound gives it back.
            requestAudioFocus();
            mMediaPlayer = player;
            applyVolume();
            // A sound prepared while paused waits for resumePlay to start it.
            if (!mPaused) {
                player.start();
            }
        }
    }

    /**
     * Called with mLock held. Ends the sound with the given id, abandons the focus it took when
     * no prompt is being spoken, and wakes a thread waiting in playSoundInBackground.
     */
    private void endSound(int id, boolean completed) {
        // A 0 or stale id does nothing, so ending a sound twice has no effect.
        if (id == 0 || mSoundId != id) {
            return;
        }
        mSoundId = 0;
        if (completed) {
            mCompletedSoundId = id;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            // While a prompt is speaking the focus stays; the stream listener's onFinish gives it
            // up.
            if (!mSpeaking) {
                abandonAudioFocus();
            }
        }
        // Waiters are woken even when no player was made, as when opening failed.
        mLock.notifyAll();
    }

    /**
     * stopVoice stops everything, weakerVoice lowers the player volume, normalVoice restores it.
     */
    private void applyStrategy(int strategy) {
        switch (strategy) {
            case TTSManager.FocusLossStrategy.stopVoice:
                // stopVoice also drops pending and paused prompts, so nothing resumes when the
                // focus returns.
                forceStop();
                break;
            case TTSManager.FocusLossStrategy.weakerVoice:
                synchronized (mLock) {
                    mVolumeScale = WEAKER_VOICE_SCALE;
                    applyVolume();
                }
                break;
            // normalVoice and any unknown value restore full volume.
            default:
                synchronized (mLock) {
                    mVolumeScale = 1.0f;
                    applyVolume();
                }
                break;
        }
    }

    /**
     * Called with mLock held. TextToSpeech takes the volume with each new prompt.
     */
    private void applyVolume() {
        // Left 1.0 under weakerVoice plays at 0.2.
        float left = mLeftVolume * mVolumeScale;
        float right = mRightVolume * mVolumeScale;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(left, right);
        }
        if (mAudioTrack != null) {
            mAudioTrack.setStereoVolume(left, right);
        }
    }

    /**
     * The built-in speaker when the strategy asks for it and a Bluetooth output is connected,
     * else null for the default route.
     */
    private AudioDeviceInfo getPreferredDevice() {
        if (mSoundPlayingStrategy != TTSManager.SoundPlayingStrategy.useSpeakerWhenBluetoothConnected) {
            return null;
        }
        AudioDeviceInfo speaker = null;
        boolean bluetooth = false;
        for (AudioDeviceInfo device : mAudioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                // If several speakers are listed, the last one is kept.
                speaker = device;
            } else if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                    || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                bluetooth = true;
            }
        }
        // Without Bluetooth the default route is used even with the strategy on; a missing speaker
        // also gives null.
        return bluetooth ? speaker : null;
    }
}
