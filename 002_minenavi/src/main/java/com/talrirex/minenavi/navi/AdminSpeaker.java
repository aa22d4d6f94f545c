package com.talrirex.minenavi.navi;

import java.util.ArrayList;
import java.util.List;

class AdminSpeaker {
    public interface AdminSpeakerDelegate {
        void adminChanged(int destWmrObjId);
    }

    /**
     * The native side receives the private fan-out delegate, not any caller's listener, so
     * listeners can be added or removed later without touching native.
     */
    private AdminSpeaker() {
        nativeSetListener(mAdminSpeakerDelegate);
    }

    /**
     * Lazy holder: the constructor, and with it the native registration, runs on the first
     * getInstance() call only.
     */
    private static class SingletonHolder {
        public static final AdminSpeaker instance = new AdminSpeaker();
    }

    public static AdminSpeaker getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Plain ArrayList with no locking, and the same listener may be added twice and then be called
     * twice.
     */
    private List<AdminSpeakerDelegate> mListeners = new ArrayList<>();

    public void addListener(AdminSpeakerDelegate listener) {
        mListeners.add(listener);
    }

    public void removeListener(AdminSpeakerDelegate listener) {
        mListeners.remove(listener);
    }

    private AdminSpeakerDelegate mAdminSpeakerDelegate = new AdminSpeakerDelegate() {
        @Override
        public void adminChanged(int destWmrObjId) {
            // Adding or removing a listener from inside adminChanged changes the list during this
            // loop and throws ConcurrentModificationException.
            for (AdminSpeakerDelegate listener : mListeners) {
                listener.adminChanged(destWmrObjId);
            }
        }
    };

    public static native void nativeSetListener(AdminSpeakerDelegate delegate);
}
