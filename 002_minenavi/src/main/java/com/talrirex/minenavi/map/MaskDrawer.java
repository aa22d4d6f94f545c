/*
 * Wraps a native mask drawer, created for one of the Method modes and tied at construction to a
 * Texture's native handle. setRect forwards a rectangle's integer edges while the handle is
 * non-zero, and the getters expose the stored handle and mode.
 */
package com.talrirex.minenavi.map;

import android.graphics.Rect;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

public class MaskDrawer {
    private static final String TAG = "[MaskDrawer]";
    private long mHandle = 0;
    private Texture mTexture = null;
    private int mMethod;

    /**
     * Mode codes passed to nativeCreate and kept in mMethod.
     */
    public class Method {
        public static final int none = 0;
        public static final int stencil = 1;
        public static final int fbo = 2;
        public static final int clear = 3;
    }

    public MaskDrawer(Texture texture, int method) {
        mHandle = nativeCreate(method);
        mTexture = texture;
        // The new handle is used straight away, without the zero check that setRect applies.
        nativeSetMaskWithTexture(mHandle, mTexture.getHandle());
        mMethod = method;
    }

    public void setRect(Rect rect) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.i(2, TAG, "[setRect] -> rect = " + rect);

            // The edges go in left, top, right, bottom order.
            nativeSetRect(mHandle, rect.left, rect.top, rect.right, rect.bottom);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.i(2, TAG, "[setRect] -> mHandle is 0L");
        }
    }

    public long getHandle() {
        return mHandle;
    }

    public int getMethod() {
        return mMethod;
    }

    private static native long nativeCreate(int method);

    private static native void nativeSetMaskWithTexture(long mHandle, long handle);

    private static native void nativeSetRect(long mHandle, int left, int top, int right, int bottom);
}
