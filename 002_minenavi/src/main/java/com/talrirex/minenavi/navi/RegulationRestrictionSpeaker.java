/*
 * Delivers restriction voice prompts during navigation through a process-wide singleton backed by
 * a native instance. The native side receives a private inner listener at construction. That
 * listener fans each of its four events out to all registered RegulationRestrictionSpeakerListener
 * objects: playing a prompt, updating distance information, arriving at a restriction, and trying
 * to enter a restricted zone. Listener registration and enableVoice are the only public controls.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

public class RegulationRestrictionSpeaker {
    private static final String TAG = "[RegulationRestrictionSpeaker]";
    /*
        句柄
     */
    private long mHandle;

    private RegulationRestrictionSpeakerInnerListenerImpl mInnerListener;

    /**
        获取该类对象，其生命周期等于APP进程周期
     */
    public static RegulationRestrictionSpeaker getInstance() {
        return RegulationRestrictionSpeaker.Singleton.instance;
    }

    /**
     * Built once through the holder class below; the JVM initialises that class on the first
     * getInstance call, which makes creation lazy and thread-safe.
     */
    private RegulationRestrictionSpeaker() {
        mHandle = 0;    //handle值为0表明该实例未初始化成功

        mInnerListener = new RegulationRestrictionSpeakerInnerListenerImpl();
        // The inner listener must exist before this call because it is the object passed to native
        // code; a 0 result is only checked in finalize.
        mHandle = nativeInit(mInnerListener);
    }

    private static class Singleton {
        public static final RegulationRestrictionSpeaker instance =
                new RegulationRestrictionSpeaker();
    }

    /**
     * Private mirror of RegulationRestrictionSpeakerListener, so native code binds to a type
     * outside callers cannot implement.
     */
    private interface RegulationRestrictionSpeakerInnerListener {
        /**
         * 限行播报的详细信息
         * @param distanceToRestriction 距离限行点的距离
         * @param segmentIndex 路段索引
         * @param voiceText 播报文本
         * @param description 限行详细信息
         */
        void onPlayRestrictionVoice(int distanceToRestriction, int segmentIndex,
                                    String voiceText, String description);

        /**
         * 限行信息更新
         * @param distanceToRestriction 距离下一个限行点的距离
         * @param segmentIndex 路段索引
         * @param voiceText 播报文本
         * @param description 限行详细信息
         */
        void onUpdateRestrictionInfo(int distanceToRestriction, int segmentIndex,
                                     String voiceText, String description);

        /**
         * 已经到限行点
         * @param segmentIndex 路段索引
         */
        void onArrivedRestriction(int segmentIndex);

        /**
         * 试图进入限行区域
         */
        void onCurrentZoneRestriction();
    }

    /*
        自己管理自己的listener
     */
    private class RegulationRestrictionSpeakerInnerListenerImpl implements RegulationRestrictionSpeakerInnerListener {
        /**
         * Copy-on-write, so adding or removing a listener during a callback or from another
         * thread does not disturb a dispatch in progress.
         */
        private List<RegulationRestrictionSpeakerListener> mListeners;

        /**
         * Created with an empty list; events that arrive before any listener is added reach
         * nobody.
         */
        public RegulationRestrictionSpeakerInnerListenerImpl() {
            mListeners = new CopyOnWriteArrayList<RegulationRestrictionSpeakerListener>();
        }

        public void addListener(RegulationRestrictionSpeakerListener listener) {
            mListeners.add(listener);
        }

        public void removeListener(RegulationRestrictionSpeakerListener listener) {
            mListeners.remove(listener);
        }

        /**
         * Every dispatch method walks a snapshot of the list in the order listeners were added.
         */
        @Override
        public void onPlayRestrictionVoice(int distanceToRestriction, int segmentIndex, String voiceText, String description) {
            for (RegulationRestrictionSpeakerListener listener : mListeners) {
                listener.onPlayRestrictionVoice(distanceToRestriction, segmentIndex, voiceText, description);
            }
        }

        @Override
        public void onUpdateRestrictionInfo(int distanceToRestriction, int segmentIndex, String voiceText, String description) {
            for (RegulationRestrictionSpeakerListener listener : mListeners) {
                listener.onUpdateRestrictionInfo(distanceToRestriction, segmentIndex, voiceText, description);
            }
        }

        @Override
        public void onArrivedRestriction(int segmentIndex) {
            for (RegulationRestrictionSpeakerListener listener : mListeners) {
                listener.onArrivedRestriction(segmentIndex);
            }
        }

        @Override
        public void onCurrentZoneRestriction() {
            for (RegulationRestrictionSpeakerListener listener : mListeners) {
                listener.onCurrentZoneRestriction();
            }
        }
    }

    /**
     * 增加监听器
     * @param listener 监听器
     */
    public void addRegulationRestrictionSpeakerListener(RegulationRestrictionSpeakerListener listener) {
        // Delegates to the inner listener, which owns the list; a listener added twice is notified
        // twice.
        mInnerListener.addListener(listener);
    }

    /**
     * 去除监听器
     * @param listener 监听器
     */
    public void removeRegulationRestrictionSpeakerListener(RegulationRestrictionSpeakerListener listener) {
        mInnerListener.removeListener(listener);
    }

    /**
     * 启用或禁用限行播报
     * @param enable 是否启用
     */
    public void enableVoice(boolean enable) {
        // Passed to native code directly without checking mHandle, unlike finalize.
        nativeEnableVoice(enable);
    }

    /**
     * Destroys the native instance only if creation returned a nonzero handle; the singleton stays
     * reachable through the holder class, so this runs at most once.
     */
    @Override
    protected void finalize() throws Throwable {
        if (0 != mHandle) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[destroy]");
            }

            nativeDestroy(mHandle);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[destroy] RegulationRestrictionSpeaker Handle = NULL");
            }
        }

        super.finalize();
    }

    /**
     * Instance natives, unlike the static natives of the other regulation classes, so native code
     * can reach this object through the call.
     */
    private native long nativeInit(RegulationRestrictionSpeakerInnerListener inner_listener);
    private native void nativeDestroy(long handle);
    private native void nativeEnableVoice(boolean enable);
}
