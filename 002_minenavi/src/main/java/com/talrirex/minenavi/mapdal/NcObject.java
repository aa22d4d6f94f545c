/*
 * Base wrapper around a native object handle, where 0 means no object. release frees it once, and
 * finalize calls release as a fallback.
 */
package com.talrirex.minenavi.mapdal;

public class NcObject {
    private static final String TAG = "[NcObject]";
    
    protected long mHandle;

    public NcObject() {
        this.mHandle = 0;
    }

    public NcObject(long handle) {
        this.mHandle = handle;
    }

    public long getHandle() {
        return mHandle;
    }
    
    /**
     * mHandle is cleared before nativeRelease, so a second call, such as from finalize after an
     * explicit release, finds 0 and doesn't free the handle again.
     */
    public void release() {
        if(mHandle != 0) {
            long handle = mHandle;
            mHandle = 0;
            nativeRelease(handle);
        } else {
            if(MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[release] handle is NULL!");
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    private static native void nativeRelease(long handle);
}
