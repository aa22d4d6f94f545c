/*
 * Wraps a native overlay that draws OD flight lines through a handle from nativeCreate. Width,
 * segment items and the beam-movement step are each passed to native code only while the handle is
 * non-zero. Otherwise they do nothing. setInvalid sets the handle to zero, which turns every later
 * call into a no-op. mCreated is volatile and set through the setCreated override, so a flag
 * written on one thread is visible when read on another.
 */
package com.talrirex.minenavi.map;

import android.graphics.Color;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.List;

/**
 * 飞行航线标绘类，用于标绘飞行航线
 * */
public class ODLineOverlay extends Overlay{
    private static final String TAG = "[ODLineOverlay]";

    /**
     * 标绘是否已创建
     */
    protected volatile boolean mCreated = false;

    /**
     * 构造函数
     */
    protected ODLineOverlay() {
        super(nativeCreate());
        if (MineNaviConfig.DEBUG){
            Logger.i(2, TAG,"[nativeCreate]");
        }
    }

    /**
     * 移动航线光束效果
     */
    public void moveSegIndex() {
        if (0 != mHandle) {
            nativeMoveSegIndex(mHandle);
        }
    }

    /**
     * 设置航线的宽度
     * @param width 航线宽度参数
     */
    public void setWidth(float width) {
        if (0 != mHandle) {
            nativeSetWidth(mHandle, width);
        }
    }
    @Override
    protected void setCreated(boolean flag) {
        mCreated = flag;
    }

    @Override
    protected  void setInvalid(){
        // After this runs, moveSegIndex, setWidth and setItems all skip their native calls.
        mHandle = 0;
    }

    /**
     * 航线点信息
     */
    protected static class ODLineItem {
        /** 起点*/
        public int[] start;
        /** 终点*/
        public int[] end;
        /** 颜色*/
        public int color = Color.argb(255, 0, 0, 0);
    }

    /**
     * 设置航线的多个航线片段
     * @param items 航线点信息集合
     */
    protected void setItems(List<ODLineItem> items) {
        // The list becomes an Object[] before the handle check, so a null list throws
        // NullPointerException even when the handle is zero.
        Object[] obj_items = items.toArray();
        if (0 != mHandle) {
            nativeSetItems(mHandle, obj_items);
        }
    }

    private static native long nativeCreate();

    private static native void nativeSetWidth(long handle, float width);

    private static native void nativeSetItems(long handle, Object[] items);

    private static native void nativeMoveSegIndex(long handle);
}
