/*
 * Wraps a native congestion speaker. The constructor creates the native object and gives it a
 * single inner handler, which passes each congestion change on to every registered handler. The
 * enable and query methods call static natives without the handle, and release frees the native
 * object at most once, with finalize as a fallback.
 */
package com.talrirex.minenavi.tts;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;

public class EnrouteTiSpeaker {
    private static final String TAG = "[EnrouteTiSpeaker]";

    public interface EventHandler{
        public void enrouteTiSpeakerCongestionChanged(CongestionSection congestionSection);

    }
    /**
     * The native side only ever holds this one handler, so handlers can be added or removed later
     * without any native call.
     */
    private EventHandler mInnerEventHandler = new EventHandler() {
        @Override
        public void enrouteTiSpeakerCongestionChanged(CongestionSection congestionSection) {
            for(EventHandler eventHandler:mEventHandlers){
                eventHandler.enrouteTiSpeakerCongestionChanged(congestionSection);
            }
        }
    };

    private ArrayList<EventHandler> mEventHandlers = new ArrayList<>();
    private long mHandle = 0L;
    public EnrouteTiSpeaker(){
        mHandle = nativeCreate(mInnerEventHandler);

    }

    /**
     * Adds without checking for duplicates, so a handler added twice is called twice;
     * removeEventHandler removes one occurrence.
     */
    public void setEventHandler(EventHandler eventHandler){
        mEventHandlers.add(eventHandler);
    }

    public void removeEventHandler(EventHandler eventHandler){
        mEventHandlers.remove(eventHandler);
    }

    public void enable(boolean b){
        nativeEnable(b);
    }

    public boolean isEnabled(){
        return nativeIsEnabled();
    }

    public void enableUnhinderedSpeaker(boolean b){
        nativeEnableUnhinderedSpeaker(b);
    }

    public boolean unhinderedSpeakerEnabled(){
        return nativeUnhinderedSpeakerEnabled();
    }

    /**
     * Zeroing the handle makes any later call, such as the one from finalize after an explicit
     * release, only log in debug builds.
     */
    public void release(){
        if (mHandle != 0L) {
            nativeRelease(mHandle);
            mHandle = 0L;
        } else if (MineNaviConfig.DEBUG) {
            Logger.w(TAG, "[release] -> EnrouteTiSpeaker Native Object is NULL!");
        }
    }

    /**
     * Frees the native object if release was never called; an exception from release is printed,
     * and super.finalize still runs.
     */
    @Override
    protected void finalize() throws Throwable{
        try{
            release();
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            super.finalize();
        }
    }

    private static native long nativeCreate(EventHandler eventHandler);
    private static native void nativeRelease(long handle);
    private static native void nativeEnable(boolean b);
    private static native boolean nativeIsEnabled();
    private static native void nativeEnableUnhinderedSpeaker(boolean b);
    private static native boolean nativeUnhinderedSpeakerEnabled();
}
