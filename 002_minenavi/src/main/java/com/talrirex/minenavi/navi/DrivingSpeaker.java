/*
 * Process-wide singleton that receives driving voice-guidance text from native code and relays it
 * to registered DrivingSpeakerListeners. The private constructor creates an inner listener and
 * passes it to nativeInit, keeping the returned handle; native code calls onPlayDrivingVoice on
 * that listener, which forwards the text to each external listener in registration order.
 * getInstance creates the instance through a holder class's static initializer, so the native side
 * is set up on the first getInstance call.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/* 播报驾车语音引导。
 * 单例类，外部调用getInstance().addDrivingSpeakerListener()添加语音播报的回调。
 */

public class DrivingSpeaker {
    private interface DrivingSpeakerInnerListener {
        /*java层语音播报回调（导航过程）
         *@param text:java层播报文本
         */
        void onPlayDrivingVoice(String text);
    }

    public void addDrivingSpeakerListener(DrivingSpeakerListener speakerListener) {
        mInnerListener.addListener(speakerListener);
    }

    public void removeDrivingSpeakerListener(DrivingSpeakerListener speakerListener) {
        mInnerListener.removeListener(speakerListener);
    }

    /* 内部监听类
     * 通过此类做消息接收，然后分发给外部监听者
     */
    private class DrivingSpeakerInnerListenerImpl implements DrivingSpeakerInnerListener {

        /**
         * Copy-on-write list, so adds and removes from any thread don't disturb a dispatch in
         * progress; duplicates are kept and get the text once per registration.
         */
        private List<DrivingSpeakerListener> mListeners = new CopyOnWriteArrayList<>();

        public void addListener(DrivingSpeakerListener listener) {
            mListeners.add(listener);
        }

        public void removeListener(DrivingSpeakerListener listener) {
            mListeners.remove(listener);
        }

        @Override
        public void onPlayDrivingVoice(String text) {
            // The listener list is copy-on-write, so it may change while a voice callback is
            // dispatching.
            for (DrivingSpeakerListener listener : mListeners) {
                listener.onPlayDrivingVoice(text);
            }
        }
    }

    private static class SingletonHolder {
        public static final DrivingSpeaker instance = new DrivingSpeaker();
    }

    private static final String TAG = "[DrivingSpeaker]";
    private long mHandle = 0;
    private DrivingSpeakerInnerListenerImpl mInnerListener;

    private static class Singleton {
        public static final DrivingSpeaker instance = new DrivingSpeaker();
    }

    public static DrivingSpeaker getInstance() {
        // Class initialization of Singleton runs the constructor once, lazily and thread-safely,
        // on the first call here.
        return Singleton.instance;
    }

    private DrivingSpeaker() {
        // The inner listener must exist before nativeInit, which receives it as the callback
        // target.
        mInnerListener = new DrivingSpeakerInnerListenerImpl();
        mHandle = nativeInit(mInnerListener);
    }

    @Override
    protected void finalize() throws Throwable {
        // Frees the native object only if nativeInit returned a nonzero handle.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[destroy]");
            }
            nativeDestroy(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[destroy] DrivingSpeaker Handle = NULL");
            }
        }
        super.finalize();
    }

    private native long nativeInit(DrivingSpeakerInnerListener innerListener);

    private native void nativeDestroy(long handle);
}
