/*
 * Wraps a native heat map layer attached to a MineMap. The constructor creates the native object
 * from the map's handle and picks offline or online data, and each setter forwards one value to
 * that object. Every native call runs while holding NativeEnv.SyncObject, and when the native
 * handle is 0 a setter only logs, and only in debug builds.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NcObject;

/**
 * 热力图图层类
 * 用于在地图上绘制指定的热力图图层
 */
public class HeatMapLayer extends NcObject {
    private static final String TAG = "[SuperclusterLayer]";

    public HeatMapLayer(MineMap mineMap) {
        synchronized (NativeEnv.SyncObject) {
            // The lock is held across both creation and setDataPreference. Java monitors are
            // reentrant, so the nested synchronized block inside setDataPreference does not
            // deadlock.
            mHandle = nativeCreate(mineMap.getMineMapHandle());
            // 0: 离线数据, 1: 在线数据
            if (SDKInitializer.getDataPreference() == 0 || SDKInitializer.isForceOffline()) {
                setDataPreference(0);
            } else if (SDKInitializer.getDataPreference() == 1) {
                setDataPreference(1);
            }
        }
    }
 
    public void setDataSource(ClusterLayerDataSource dataSource) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                // Only the data source's native handle crosses to native code; this layer does not
                // keep a reference to the Java object itself.
                nativeSetDataSource(mHandle, dataSource.getHandle());
            }
        } else
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setDataSourceByPoint] Native Object is NULL");
        }
    }

    /**
     * @param prefix 业务接口的域名前缀，由sdk组装成完整url
     */
    public void setUrlPrefix(String prefix) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetUrlPrefix(mHandle, prefix);
            }
        } else
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setUrlPrefix] Native Object is NULL");
        }
    }

    public void setDataPreference(int preference) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetDataPreference(mHandle, preference);
            }
        } else
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setDataPreference] Native Object is NULL");
        }
    }

    public void setStyleSheetFile(String path) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetStyleSheetFile(mHandle, path);
            }
        } else
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setStyleSheetFile] Native Object is NULL");
        }
    }

    public void setVisible(boolean visible){
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                // Visibility is applied by enabling or disabling the native layer.
                nativeEnableLayer(mHandle, visible);
            }
        } else
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[enableLayer] Native Object is NULL");
        }
    }

    private native static long nativeCreate(long mineMapHandle);
    private native static void nativeSetDataSource(long handle, long datasourceNativeMineMap);
    private native static void nativeSetUrlPrefix(long handle, String prefix);
    private native static void nativeSetDataPreference(long handle, int preference);
    private native static void nativeSetStyleSheetFile(long handle, String filePath);
    private native static void nativeEnableLayer(long handle, boolean enable);

}
