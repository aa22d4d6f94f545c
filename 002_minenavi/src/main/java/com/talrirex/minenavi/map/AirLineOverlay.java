/*
 * Java side of a native overlay that draws connecting lines between item endpoints. The
 * constructor obtains a native handle from nativeCreate and passes it to Overlay; each setter
 * forwards to the native side only while mHandle is nonzero. setInvalid zeroes the handle so later
 * calls become no-ops. setItems fixes the visible height range at 3000 to 5000 before handing over
 * the items.
 */
package com.talrirex.minenavi.map;

import android.graphics.Color;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.List;

public class AirLineOverlay extends Overlay {
    private static final String TAG = "[AirLineOverlay]";
    protected volatile boolean mCreated = false;

    /**
     * 用于设定起点和终点，以及终点和下一段起点的颜色
     *
     */
    protected static class AirLineItem {
        /**
         * start and end are passed to native code as int arrays.
         */
        public int[] start;
        public int[] end;
        /**
         * Defaults to opaque black.
         */
        public int color = Color.argb(255, 0, 0, 0);
    }

    protected AirLineOverlay() {
        super(nativeCreate());
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[nativeCreate]");
        }
    }

    protected void setItems(List<AirLineItem> items) {
        // 界面可视化（3000-5000）
        setMinHeight(3000.f);
        setMaxHeight(5000.f);

        // The native setter takes a plain Object array of AirLineItem instances.
        Object[] ai = items.toArray();
        if (mHandle != 0) {
            nativeSetItems(mHandle, ai);
        }
    }

    public void setWidth(float width) {
        if (mHandle != 0) {
            nativeSetWidth(mHandle, width);
        }
    }

    public void moveSegIndex() {
        if (mHandle != 0) {
            nativeMoveSegIndex(mHandle);
        }
    }
    @Override
    protected void setCreated(boolean bString) {
        mCreated = bString;
    }

    @Override
    protected void setInvalid() {
        // After this the native object is no longer addressed from here.
        mHandle = 0;
    }

    /**
     * 设定转场线细节
     */
    private void setMinHeight(float height) {
        if (mHandle != 0) {
            nativeSetMinHeight(mHandle, height);
        }
    }

    private void setMaxHeight(float height) {
        if (mHandle != 0) {
            nativeSetMaxHeight(mHandle, height);
        }
    }


    // JNI
    private static native long nativeCreate();
    private static native void nativeSetItems(long handle, Object[] ai);
    private static native void nativeSetWidth(long handle, float width);
    private static native void nativeMoveSegIndex(long handle);
    private static native void nativeSetMaxHeight(long handle, float height);
    private static native void nativeSetMinHeight(long handle, float minheight);
}
