/*
 * Relays time-restricted driving alerts from native code to any number of Java listeners. A single
 * instance, created lazily through the Singleton holder, builds one inner listener and passes it
 * to nativeInit, then keeps the returned handle in mHandle. The inner listener is the object
 * handed to native code, and its three callback methods call each registered
 * TimeRestrictionSpeakerListener in the order added. The add and remove methods only edit that
 * listener list. enableVoice forwards straight to native code, and finalize releases the handle.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 时段限行播报。
 */
public class TimeRestrictionSpeaker {
    private static final String TAG = "[TimeRestrictionSpeaker]";


    /**
     * An inner (non-static) class, so it holds the outer speaker. The callbacks from native code
     * are passed on to every registered listener.
     */
    private class TimeRestrictionSpeakerInnerListenerImpl implements TimeRestrictionSpeakerInnerListener {
        /**
         * Because this is an ArrayList, a listener added twice is called twice per event, and
         * remove drops only its first occurrence.
         */
        private List<TimeRestrictionSpeakerListener> mListeners = new ArrayList<>();

        public void addListener(TimeRestrictionSpeakerListener listener) {
            mListeners.add(listener);
        }

        public void removeListener(TimeRestrictionSpeakerListener listener) {
            mListeners.remove(listener);
        }

        @Override
        public void onUpdateRestrictionInfo(int distanceToRestriction, int segmentIndex, String voiceText, String description) {
            // Listeners run synchronously, one after another, on whatever thread delivers the
            // callback.
            for (TimeRestrictionSpeakerListener listener : mListeners) {
                listener.onUpdateRestrictionInfo(distanceToRestriction, segmentIndex, voiceText, description);
            }
        }

        @Override
        public void onPlayRestrictionVoice(
                int distanceToRestriction, int segmentIndex, String voiceText, String description) {
            for (TimeRestrictionSpeakerListener listener : mListeners) {
                listener.onPlayRestrictionVoice(distanceToRestriction, segmentIndex, voiceText, description);
            }
        }

        @Override
        public void onArrivedRestriction(int segmentIndex) {
            for (TimeRestrictionSpeakerListener listener : mListeners) {
                listener.onArrivedRestriction(segmentIndex);
            }
        }
    }// TimeRestrictionSpeakerInnerListenerImpl


    private static class SingletonHolder {
        public static final TimeRestrictionSpeaker instance = new TimeRestrictionSpeaker();
    }

    /**
     * The JVM initializes this holder class, and so creates the instance, on the first getInstance
     * call rather than when the outer class loads.
     */
    private static class Singleton {
        public static final TimeRestrictionSpeaker instance = new TimeRestrictionSpeaker();
    }

    /**
     * 获取时段限行的实例。
     *
     * @return 实例对象
     */
    public static TimeRestrictionSpeaker getInstance() {
        return Singleton.instance;
    }

    private TimeRestrictionSpeakerInnerListenerImpl mInnerListener;
    private long    mHandle;

    /**
     * The inner listener must exist before nativeInit runs, because it is the argument to
     * nativeInit. mHandle holds 0 until nativeInit returns.
     */
    private TimeRestrictionSpeaker() {
        mHandle = 0;
        mInnerListener = new TimeRestrictionSpeakerInnerListenerImpl();
        mHandle = nativeInit(mInnerListener);
    }

    /**
     * 添加时段限行监听器。
     * @param listener 时段限行监听器
     */
    public void addTimeRestrictionSpeakerListener(TimeRestrictionSpeakerListener listener) {
        mInnerListener.addListener(listener);
    }

    /**
     * 删除已添加的时段限行监听器。
     * @param listener 时段限行监听器
     */
    public void removeTimeRestrictionSpeakerListener(TimeRestrictionSpeakerListener listener) {
        mInnerListener.removeListener(listener);
    }

    /**
     * 允许语音播放。
     * @param enable true，允许播放；false，禁止播放
     */
    public void enableVoice(boolean enable) {
        // Takes no handle argument, unlike nativeDestroy.
        nativeEnableVoice(enable);
    }


    @Override
    protected void finalize() throws Throwable {
        // A handle of 0 skips nativeDestroy; with DEBUG set, a warning is logged instead.
        if ( mHandle != 0 ) {
            if ( MineNaviConfig.DEBUG ) {
                Logger.i(4, TAG, "[destroy]");
            }
            nativeDestroy(mHandle);
        }
        else {
            if ( MineNaviConfig.DEBUG ) {
                Logger.w(TAG, "[destroy] " + "TimeRestrictionSpeaker Handle = NULL");
            }
        }
        // super.finalize() runs in both branches, after any native release.
        super.finalize();
    }

    private native long nativeInit(TimeRestrictionSpeakerInnerListener listener);
    private native void nativeDestroy(long handle);
    private native void nativeEnableVoice(boolean enable);


    private interface TimeRestrictionSpeakerInnerListener {
        void onUpdateRestrictionInfo(
                int distanceToRestriction, 
                int segmentIndex, 
                String voiceText, 
                String description);
        void onPlayRestrictionVoice(
                int distanceToRestriction, 
                int segmentIndex, 
                String voiceText, 
                String description);
        void onArrivedRestriction(int segmentIndex);
    }

}
