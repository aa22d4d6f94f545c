/*
 * Bridges native administrative-region and weather-warning announcements to app listeners. The
 * singleton constructor registers a private inner listener through nativeInit, keeps the returned
 * handle and turns start/end announcements on. Native callbacks then reach that inner listener,
 * which forwards each one to every registered AdministrativeRegionSpeakerListener in insertion
 * order. The enable methods are plain native toggles, and finalize releases the native handle when
 * one was obtained.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdministrativeRegionSpeaker {
    private final static String TAG = "[AdministrativeRegionSpeaker]";

    private static class SingletonHolder {
        public static final AdministrativeRegionSpeaker instance =
                new AdministrativeRegionSpeaker();
    }

    public static AdministrativeRegionSpeaker getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Handle returned by nativeInit; 0 means none was obtained, and finalize then only logs a
     * warning instead of calling nativeDestroy.
     */
    private long mHandle = 0;

    /**
     * Receives the native callbacks and fans them out. It is the only listener object passed to
     * nativeInit, so public listeners are never registered with native code directly.
     */
    private class AdministrativeRegionSpeakerInnerListenerImpl
            implements AdministrativeRegionSpeakerInnerListener {

        /**
         * Copy-on-write; duplicates are kept and remove() drops only the first match.
         */
        private List<AdministrativeRegionSpeakerListener> mListeners =
                new CopyOnWriteArrayList<>();

        public void addListener(AdministrativeRegionSpeakerListener listener) {
            mListeners.add(listener);
        }

        public void removeListener(AdministrativeRegionSpeakerListener listener) {
            mListeners.remove(listener);
        }

        @Override
        public void onPlayAdminInfo(Point pos, String text) {
            // The iterator walks a snapshot, so a listener may add or remove listeners inside
            // this callback.
            Iterator<AdministrativeRegionSpeakerListener> it = mListeners.iterator();
            while (it.hasNext()) {
                AdministrativeRegionSpeakerListener listener = it.next();
                listener.onPlayAdminInfo(pos, text);
            }
        }

        @Override
        public void onPlayFrontWeatherWarningInfo(Point pos, String text) {
            Iterator<AdministrativeRegionSpeakerListener> it = mListeners.iterator();
            while (it.hasNext()) {
                AdministrativeRegionSpeakerListener listener = it.next();
                listener.onPlayFrontWeatherWarningInfo(pos, text);
            }
        }
    }

    /**
     * Instance field initializers run before the constructor body, so this object already exists
     * when the constructor hands it to nativeInit.
     */
    private AdministrativeRegionSpeakerInnerListenerImpl mInnerListener =
            new AdministrativeRegionSpeakerInnerListenerImpl();

    /**
     * Declares the two callbacks invoked from the native side. The signatures match
     * AdministrativeRegionSpeakerListener, so each call is forwarded with the same position and
     * text.
     */
    private interface AdministrativeRegionSpeakerInnerListener {
        void onPlayAdminInfo(Point pos, String text);
        void onPlayFrontWeatherWarningInfo(Point pos, String text);
    }

    /**
     * AdministrativeRegionSpeaker 构造器
     */
    private AdministrativeRegionSpeaker() {
        // The handle is stored for finalize. Start-voice is then switched on by default, so a
        // caller who wants it off must call enableStartVoice(false) after getInstance.
        mHandle = nativeInit(mInnerListener);
        nativeEnableStartVoice(true);
    }

    /**
     * 添加行政区划播报监听器
     * @param l 行政区划播报监听器
     */
    public void addAdministrativeRegionSpeakerListener(AdministrativeRegionSpeakerListener l){
        mInnerListener.addListener(l);
    }

    /**
     * 删除行政区划播报监听器
     * @param l 行政区划播报监听器
     */
    public void removeAdministrativeRegionSpeakerListener(AdministrativeRegionSpeakerListener l){
        mInnerListener.removeListener(l);
    }

    /**
     * 使能/禁用行政区划播报
     * @param enable 行政区划播报使能开关
     */
    public void enableVoice(boolean enable) {
        nativeEnableVoice(enable);
    }

    /**
     * 使能/禁用进出行政区播报(起终点)
     * @param enable 使能开关
     */
    public void enableStartVoice(boolean enable) {
        nativeEnableStartVoice(enable);
    }

    /**
     * 使能/禁用天气预警播报
     * @param enable 使能开关
     */
    public void enableWeatherVoice(boolean enable) {
        nativeEnableWeatherVoice(enable);
    }

    /**
     * Runs only when the garbage collector finalizes this instance. nativeDestroy is skipped for a
     * zero handle, and super.finalize is called on both paths.
     */
    @Override
    protected void finalize() throws Throwable {
        if(mHandle != 0){
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[destroy]");
            }
            nativeDestroy(mHandle);
        }
        else{
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[destroy] AdministrativeRegionSpeaker Handle = NULL");
            }
        }
        super.finalize();
    }

    //-----------------------------------JNI_METHODS_BEGIN-----------------------------------
    private native long nativeInit(AdministrativeRegionSpeakerInnerListener listener);
    private native void nativeDestroy(long handle);
    private native void nativeEnableVoice(boolean enable);
    private native void nativeEnableStartVoice(boolean enable);
    private native void nativeEnableWeatherVoice(boolean enable);
    //-----------------------------------JNI_METHODS_END-------------------------------------
}
