/*
 * Wraps a native map marker that is addressed through the inherited long handle and created by a
 * constructor from an icon id, an image file or a bitmap, placed at a position with an anchor.
 * Each native-backed method first checks that the handle is non-zero, then calls its native
 * function while holding NativeEnv.SyncObject, so native calls from different threads run one at a
 * time. With a zero handle these methods do nothing, or return a default, and log only in debug
 * builds. mCreated records whether this wrapper owns the native marker, and freeNativeMemory
 * destroys only owned markers before zeroing the handle, with finalize as a fallback.
 */
package com.talrirex.minenavi.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.util.Tools;

/**
 * 标记类型，可设置坐标点、图片信息、标题，可编辑属性
 */
public class Marker extends InfoWindow {
    private static final String TAG = "[Marker]";
    /**
     * Set by the MarkerOptions constructor or by setMarkerOptions; the other constructors leave it
     * null, and setMarkerOptions sends nothing to the native side.
     */
    protected MarkerOptions options;
    /**
     * Java-side flag only; no native call here reads or writes it.
     */
    private boolean isDraggable = false;

    /**
     * 用Point坐标创建点标记
     *
     * @param vpos 锚点
     */
    public Marker(int zLevel, final Point pos, int id, final Vector2DF vpos) {
        // The Point constructor passes false for isNdsCenter and the NdsPoint constructor passes
        // true; that flag is the only difference between the two. Setting mCreated makes this
        // wrapper the owner, so freeNativeMemory will destroy the marker.
        mHandle = nativeCreate(zLevel, pos.x, pos.y, id, vpos.getX(), vpos.getY(), false);
        mCreated = true;
    }

    /**
     * 用Nds坐标创建点标记
     */
    public Marker(int zLevel, final NdsPoint pos, int id, final Vector2DF vpos) {
        mHandle = nativeCreate(zLevel, pos.x, pos.y, id, vpos.getX(), vpos.getY(), true);
        mCreated = true;
    }

    /**
     * 通过图片文件创建点标记
     *
     * @param zLevel 层次
     * @param pos 位置
     * @param fileName 文件名
     * @param vpos 锚点
     */
    public Marker(int zLevel, final NdsPoint pos, String fileName, final Vector2DF vpos) {
        // File-based creation takes no icon id and no isNdsCenter flag.
        mHandle = nativeCreateWithFile(zLevel, pos.x, pos.y, fileName, vpos.getX(), vpos.getY());
        mCreated = true;
    }

    public MarkerOptions getOptions(){
        return options;
    }

    public void setMarkerOptions(MarkerOptions options){
        this.options =options;
    }

    /**
     * 是否可拖拽
     */
    public boolean isDraggable() {
        return isDraggable;
    }

    /**
     * 设置是否可以拖拽
     */
    public void setDraggable(boolean draggable) {
        isDraggable = draggable;
    }

    /**
     * 设置图标
     * @param vpos 锚点
     */
    public void setIcon(int id, final Vector2DF vpos) {
        // A zero handle means the marker was never created or has already been freed by
        // freeNativeMemory, so the call is a no-op. vpos must be non-null, because getX and getY
        // are read even when debug logging is off.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[setIcon] -> iconId = " + id + ", vpos is " + vpos.toString());
            }
            // Every native call on the handle holds this shared lock, and so does
            // freeNativeMemory, so the handle cannot be destroyed while a call is in progress.
            synchronized (NativeEnv.SyncObject) {
                nativeSetIcon(mHandle, id, vpos.getX(), vpos.getY());
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setIcon] -> Native Object is NULL!");
            }
        }
    }
    /**
     * 通过文件路径设置Marker
     */
    public void setIconWithFile(String fileName, Vector2DF vpos) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG,
                        "[setIconWithFile] -> fileName = " + fileName + ", vpos is " + vpos.toString());
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSetIconWithFile(mHandle, fileName, vpos.getX(), vpos.getY());
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setIconWithFile] -> Native Object is NULL!");
            }
        }
    }
    /**
     * 通过bitmap设置Marker
     */
    public void setIconWithBitmap(Bitmap bitmap, Vector2DF vpos) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                // In debug builds bitmap.toString() is evaluated, so a null bitmap throws here
                // before it reaches native code.
                Logger.i(2, TAG,
                        "[setIconWithBitmap] -> setIconWithBitmap = " + bitmap.toString() + ", vpos is "
                                + vpos.toString());
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSetIconWithBitmap(mHandle, bitmap, vpos.getX(), vpos.getY());
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setIconWithBitmap] -> Native Object is NULL!");
            }
        }
    }

    /**
     * 设置zlevel
     */
    public void setZLevel(int zLevel) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[setZLevel] -> zLevel = " + zLevel);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSetZLevel(mHandle, zLevel);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setZLevel] -> Native Object is NULL!");
            }
        }
    }

    /**
     * 获取marker 层级，zlevel
     */
    public int getZLevel() {
        // Returns 0 when there is no native object, and the caller cannot tell this apart from a
        // real level 0.
        int zLevel = 0;
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                zLevel = nativeGetZLevel(mHandle);
            }
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[getZLevel] -> zLevel = " + zLevel);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getZLevel] -> Native Object is NULL!");
            }
        }
        return zLevel;
    }

    /**
     * 设置marker 标题
     */
    public void setTitle(String text, int fillColor, int edgeColor, Vector2DF vpos) {
        // Unlike the other setters, this one does no debug logging. The colours are passed on
        // unchanged as ints, and vpos anchors the text rather than the icon.
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetIconText(mHandle, text, fillColor, edgeColor, vpos.getX(), vpos.getY());
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setTitle] -> Native Object is NULL!");
            }
        }
    }

    @Override
    public String getTitle() {
        // Falls back to an empty string, not null, when there is no native object.
        String title = "";
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                title = nativeGetIconText(mHandle);
            }
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[getTitle] -> title = " + title);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getTitle] -> Native Object is NULL!");
            }
        }
        return title;
    }
    /**
     * 设置字体大小
     */
    public void setSize(int size) {
        // Forwards to nativeSetIconTextSize, so it changes the title text size rather than the
        // icon size.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[setSize] -> size = " + size);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSetIconTextSize(mHandle, size);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setSize] -> Native Object is NULL!");
            }
        }
    }

    /**
     * hittest markers in clickArea, including it's text
     */
    public int hitTest(final Rect clickArea) {
        // The native result is returned from inside the synchronized block, so the lock is
        // released on return. A zero handle gives 0, which equals Area.none.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[hitTest] -> clickArea is " + clickArea.toString());
            }
            synchronized (NativeEnv.SyncObject) {
                // Rect edges are passed in left, top, right, bottom order, in the same screen
                // units as clickArea.
                return nativeHitTest(mHandle, clickArea.left, clickArea.top, clickArea.right, clickArea.bottom);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setIconTextSize] -> Native Object is NULL!");
            }
        }
        return 0;
    }

    /**
     * 设置是否选中
     */
    public void setSelected(boolean selected) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[setSelected] -> selected = " + selected);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSetSelected(mHandle, selected);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setSelected] -> Native Object is NULL!");
            }
        }
    }

    /**
     * 让矢量点标记根据zoom/level动态缩放
     */
    public void enableAutoScale(boolean enable) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[enableAutoScale] -> enable = " + enable);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeEnableAutoScale(mHandle, enable);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[enableAutoScale] -> Native Object is NULL!");
            }
        }
    }

    @Override
    public void setPosition(LatLng latLng) {
        // Converts the LatLng to a Point through Tools and hands it to the Point overload, so the
        // position is stored in Point coordinates, not NDS coordinates.
        Point pos = Tools.latLngToPoint(latLng);
        super.setPosition(pos);
    }



    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
    }

    @Override
    public boolean isClickable() {
        return super.isClickable();
    }

    /**
     * Int codes for the area that was hit, from 0 (none) to 4; hitTest returns plain ints that
     * callers compare against these constants.
     */
    public class Area {
        /** 未命中 */
        public static final int none = 0;
        /** 点标记图标区域被命中 */
        public static final int icon = 1;
        /** 点标记左文字区域被命中 */
        public static final int leftButton = 2;
        /** 点标记中间文字区域被命中 */
        public static final int middleButton = 3;
        /** 点标记右文字区域被命中 */
        public static final int rightButton = 4;
    }

    @Override
    protected void finalize() throws Throwable {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[finalize]");
        }
        // The try/finally makes super.finalize run even if releasing native memory throws.
        try {
            freeNativeMemory();
        } finally {
            super.finalize();
        }
    }

    public void freeNativeMemory() {
        // The lock is taken before the handle is checked, so the check and the clearing cannot
        // interleave with other synchronized native calls. A second call finds a zero handle and
        // does nothing.
        synchronized (NativeEnv.SyncObject) {
            if (mHandle != 0) {
                // A borrowed handle (mCreated false, from the handle constructor) is only
                // forgotten, never destroyed.
                if (mCreated) {
                    if (MineNaviConfig.DEBUG) {
                        Logger.i(2, TAG, "[freeNativeMemory]");
                    }
                    nativeDestroy(mHandle);
                    mCreated = false;
                }
                mHandle = 0;
            }
        }
    }

    protected Marker(MarkerOptions options) {
        // The position is converted to NDS coordinates, and the creation path is chosen by
        // precedence: bitmap first, then a non-empty fileName, then iconId. For example, options
        // with both a bitmap and a fileName use the bitmap; a null or "" fileName with no bitmap
        // falls through to iconId with isNdsCenter true.
        NdsPoint pos = Tools.latLngToNdsPoint(options.position);
        int iconId = options.iconId;
        int zLevel = options.zLevel;
        Vector2DF vpos = new Vector2DF(options.anchorU, options.anchorV);
        String fileName = options.fileName;
        Bitmap bitmap = options.bitmap;
        if (bitmap != null) {
            mHandle = nativeCreateWithBitmap(zLevel, pos.x, pos.y, bitmap, vpos.getX(), vpos.getY());
        } else if (!TextUtils.isEmpty(fileName)) {
            mHandle = nativeCreateWithFile(zLevel, pos.x, pos.y, fileName, vpos.getX(), vpos.getY());
        } else {
            mHandle = nativeCreate(zLevel, pos.x, pos.y, iconId, vpos.getX(), vpos.getY(), true);
        }
        mCreated = true;
        // Kept so that getOptions returns the options this marker was built from.
        this.options = options;
    }

    /**
     * Wraps an existing native marker without taking ownership, so freeNativeMemory zeroes this
     * handle but does not destroy it.
     */
    Marker(long handle) {
        mHandle = handle;
        mCreated = false;
    }

    /**
     * Returns 0 once freeNativeMemory has run.
     */
    long getMarker() {
        return mHandle;
    }

    /**
     * The creators return the new handle; if one returns 0, every wrapper method becomes a no-op.
     * The other natives take the handle as their first argument.
     */
    private static native long nativeCreate(int zLevel, int x, int y, int iconId, float vx, float vy, boolean isNdsCenter);

    private static native long nativeCreateWithFile(int zLevel, int x, int y, String fileName, float anchorX,
                                                    float anchorY);

    private static native long nativeCreateWithBitmap(int zLevel, int x, int y, Bitmap bitmap, float anchorX,
                                                      float anchorY);

    private static native void nativeDestroy(long handle);

    private static native void nativeSetZLevel(long handle, int zLevel);

    private static native int nativeGetZLevel(long handle);

    private static native void nativeSetIcon(long handle, int iconId, float centerX, float centerY);

    private static native void nativeSetIconWithFile(long handle, String fileName, float centerX, float centerY);

    private static native void nativeSetIconWithBitmap(long handle, Bitmap bitmap, float centerX, float centerY);

    private static native void nativeSetIconText(long handle, String text, int fillColor, int edgeColor, float centerX,
                                                 float centerY);
    private static native String nativeGetIconText(long handle);

    private static native void nativeSetIconTextSize(long handle, int size);

    /**
     * Its int result is passed straight through hitTest and is meant to match the Area codes.
     */
    private static native int nativeHitTest(long handle, int left, int top, int right, int bottom);

    private static native void nativeSetSelected(long handle, boolean selected);

    private static native void nativeEnableAutoScale(long handle, boolean enable);
}
