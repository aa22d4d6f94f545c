/*
 * Abstract callback whose constructor registers it with native code and keeps the returned handle,
 * which TiUpdater uses to add or remove it; onTiUpdate receives a TiEvent value.
 */
package com.talrirex.minenavi.mapdal;

public abstract class TiListener {
    public static final class TiEvent {
        public static final int updated = 0;
        public static final int updateFailed = 1;
    }

    private static final String TAG = "[TiListener]";

    private long pointer = 0;

    private static native long nativeCreateListener(TiListener listener);

    public TiListener() {
        if(MineNaviConfig.DEBUG)
            Logger.e(TAG, "[TiListener]<init>");
        // Native code gets this before any subclass constructor body has run.
        pointer = nativeCreateListener(this);
    }

    protected long getPointer() {
        return pointer;
    }

    public abstract void onTiUpdate(int event);

}
