/*
 * An Overlay whose native object is either built from GeoJSON text or adopted from an existing
 * handle. It can be styled with a style class, a style sheet and an alpha factor. Each setter
 * checks the inherited handle and makes its native call while holding NativeEnv.SyncObject. If the
 * handle is zero, it logs under debug and does nothing, and loadStyleSheet returns false in that
 * case.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

class GeoJsonOverlay extends Overlay
{
    private static final String TAG = "GeoJsonOverlay";


    private static native long nativeCreateWithContent(String geoJSONString);

    private static native void   nativeSetStyleClass(long geoJSONHandle, String styleClassName);

    private static native boolean nativeLoadStyleSheet(long geoJSONHandle, String styleSheet);

    private static native void   nativeSetAlphaFactor(long geoJSONHandle,float factor);

    /**
     * 由GeoJSON内容构造Overlay
     *
     * @param geosJSONString GeoJSON内容
     */
    public GeoJsonOverlay(String geosJSONString)
    {
        // The GeoJSON text is parsed natively before the superclass constructor runs, and the
        // returned handle goes straight to Overlay.
        super(nativeCreateWithContent(geosJSONString));
        mCreated = true;
    }

    public GeoJsonOverlay(long geoJsonHandle)
    {
        super(geoJsonHandle);
        // Both constructors set the inherited mCreated flag the same way, whether the handle was
        // built here or passed in.
        mCreated = true;
    }

    /**
     * 设置绘制样式类
     */
    public void setStyleClass(String styleClass)
    {
        if (mHandle != 0)
        {
            if (MineNaviConfig.DEBUG)
                Logger.i(2, TAG, "[setStyleClass] -> styleClass = " + styleClass);
            synchronized (NativeEnv.SyncObject) {
                nativeSetStyleClass(mHandle,styleClass);
            }
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[setStyleClass] -> Native object is NULL!");
        }
    }

    /**
     *  加载样式表
     */
    public boolean loadStyleSheet(String styleSheet)
    {
        if (mHandle != 0)
        {
            if (MineNaviConfig.DEBUG)
                Logger.i(2, TAG, "[loadStyleSheet] -> styleSheet = " + styleSheet);
            synchronized (NativeEnv.SyncObject) {
                // Returning inside the synchronized block still releases the lock, and the caller
                // gets the native load result.
                return nativeLoadStyleSheet(mHandle, styleSheet);
            }
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[loadStyleSheet] -> Native object is NULL!");
            return false;
        }
    }

    /**
     * 设置透明度
     */
    public void setAlphaFactor(float alphaFactor)
    {
        if (mHandle != 0)
        {
            if (MineNaviConfig.DEBUG)
                Logger.i(2, TAG, "[setAlphaFactor] -> alphaFactor = " + alphaFactor);
            synchronized (NativeEnv.SyncObject) {
                nativeSetAlphaFactor(mHandle, alphaFactor);
            }
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[setAlphaFactor] -> Native object is NULL!");
        }
    }
}
