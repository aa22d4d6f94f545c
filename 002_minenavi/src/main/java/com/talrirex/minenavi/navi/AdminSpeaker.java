package com.talrirex.minenavi.navi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
     * Copy-on-write, and the same listener may be added twice and then be called twice.
     */
    private List<AdminSpeakerDelegate> mListeners = new CopyOnWriteArrayList<>();

    public void addListener(AdminSpeakerDelegate listener) {
        mListeners.add(listener);
    }

    public void removeListener(AdminSpeakerDelegate listener) {
        mListeners.remove(listener);
    }

    private AdminSpeakerDelegate mAdminSpeakerDelegate = new AdminSpeakerDelegate() {
        @Override
        public void adminChanged(int destWmrObjId) {
            // The list is copy-on-write, so a listener may be added or removed from inside
            // adminChanged.
            for (AdminSpeakerDelegate listener : mListeners) {
                listener.adminChanged(destWmrObjId);
            }
        }
    };

    public static native void nativeSetListener(AdminSpeakerDelegate delegate);
}
