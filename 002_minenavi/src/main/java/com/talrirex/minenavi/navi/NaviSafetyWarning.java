/*
 * Relays safety-warning levels from a native object to registered listeners. The constructor
 * allocates the native object with an inner listener, and each level it reports is forwarded
 * unchanged to every Listener in registration order. release frees the native handle once, and
 * finalize calls release when the object is collected.
 */
package com.talrirex.minenavi.navi;

import java.util.ArrayList;
import java.util.List;

class NaviSafetyWarning {

    /**
     * Levels 0 to 4 are real levels; WarningLevel_max (5) is one past the last.
     */
    public static class SafetyWarningLevel {
        public static final int WarningLevel_none = 0;      //无
        public static final int WarningLevel_slight = 1;    //轻微
        public static final int WarningLevel_median = 2;    //中度
        public static final int WarningLevel_critical = 3;  //危险
        public static final int WarningLevel_collsion = 4;  //碰撞
        public static final int WarningLevel_max = 5;
    }

    public interface OnInnerListener {
        void onSafetyWarningUpdate(int WarningLevel);
    }

    public interface Listener {
        void onSafetyWarningUpdate(int WarningLevel);
    }

    /**
     * Plain ArrayList, so a listener must not add or remove listeners inside
     * onSafetyWarningUpdate; changing the list during iteration throws
     * ConcurrentModificationException.
     */
    private List<Listener>  mListeners = new ArrayList<>();

    private OnInnerListener mOnInnerListener = new OnInnerListener() {
        @Override
        public void onSafetyWarningUpdate(int WarningLevel) {
            for (Listener listener : mListeners) {
                listener.onSafetyWarningUpdate(WarningLevel);
            }
        }
    };

    private static native long nativeAlloc(OnInnerListener listener);

    private static native void nativeRelease(long id);

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    private long mHandle = 0;

    public NaviSafetyWarning() {
        if (mHandle == 0) {
            mHandle = nativeAlloc(mOnInnerListener);
        }
    }

    public void release() {
        if (mHandle != 0) {
            // The handle is zeroed before nativeRelease, so a later release, including the one
            // from finalize after an explicit call, sees 0 and does nothing.
            long temp = mHandle;
            mHandle = 0;
            nativeRelease(temp);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release();
    }
}
