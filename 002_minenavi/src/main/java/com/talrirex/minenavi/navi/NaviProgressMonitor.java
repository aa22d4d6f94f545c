/*
 * Singleton that relays progress and traffic-bar updates from native code to any number of
 * registered listeners. Its constructor passes an inner listener and the NaviDataHolder owned by
 * NaviSession to nativeCreate. When the inner listener fires, it forwards the holder's current
 * naviProgressData or tmcSections to each registered listener. setTiBarLength only forwards a
 * pixel length to native code.
 */
package com.talrirex.minenavi.navi;

import java.util.concurrent.CopyOnWriteArrayList;

class NaviProgressMonitor {

    static public interface NaviProgressUpdatedListener {
        void onDataUpdated(NaviProgressData naviProgressData);
        void onTiBarUpdated(TmcSections tmcSections);
    }

    private static class SingelTon {
        public static final NaviProgressMonitor instance = new NaviProgressMonitor();
    }

    private NaviProgressUpdatedListener mInnerListener = new NaviProgressUpdatedListener() {
        @Override
        public void onDataUpdated(NaviProgressData naviProgressData) {
            for (NaviProgressUpdatedListener listener : mOutListeners) {
                // Forwards the holder's naviProgressData rather than the argument this method was
                // given; onTiBarUpdated likewise forwards the holder's tmcSections.
                listener.onDataUpdated(mNaviDataHolder.naviProgressData);
            }
        }

        @Override
        public void onTiBarUpdated(TmcSections tmcSections) {
            for (NaviProgressUpdatedListener listener : mOutListeners) {
                listener.onTiBarUpdated(mNaviDataHolder.tmcSections);
            }
        }
    };

    /**
     * Copy-on-write, so listeners may add or remove themselves during a callback.
     */
    private CopyOnWriteArrayList<NaviProgressUpdatedListener> mOutListeners = new CopyOnWriteArrayList<>();

    /**
     * Field initializers run before the constructor body, so this holder is already assigned when
     * nativeCreate receives it.
     */
    private NaviDataHolder mNaviDataHolder = NaviSession.getInstance().getNaviDataHolder();

    public static NaviProgressMonitor getInstance() {
        return SingelTon.instance;
    }

    public void addListener(NaviProgressUpdatedListener listener) {
        mOutListeners.add(listener);
    }


    public void removeListener(NaviProgressUpdatedListener listener) {
        mOutListeners.remove(listener);
    }

    public void setTiBarLength(int pixels) {
        nativeSetTiBarLength(pixels);
    }

    /**
     * Public, so any instance created besides the singleton calls nativeCreate again with its own
     * inner listener.
     */
    public NaviProgressMonitor() {
        nativeCreate(mInnerListener, mNaviDataHolder);
    }

    private static native void nativeCreate(NaviProgressUpdatedListener listener, NaviDataHolder state);

    private static native void nativeSetTiBarLength(int pixels);
}
