/*
 * Connects the native indoor map on a renderer to Java code. The constructor allocates the native
 * controller and hands it an internal proxy listener, through which the native side reports focus
 * changes between buildings and POI taps. The proxy wraps each raw building pointer in an
 * ImBuilding and passes it to every registered Listener. Public methods switch or read the current
 * floor and set the tile URL through the handle, returning false or -1 when the handle is 0.
 * release, which finalize also runs, frees the native controller once.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.BasePoiItem;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 室内地图控制器
 */
class IndoorMapController {
    private static final String TAG = "IndoorMapController";

    /**
     * These codes are named for focus events. The callbacks below pass their event int straight
     * through without checking it against these constants.
     */
    public class IndoorMapControllerBuildingEvent {
        public static final int none = 0;
        public static final int moveIn = 1;
        public static final int moveOut = 2;
    }

    /**
     * 内部接口，用于Jni调用
     */
    public interface InternalListener {
        /**
         * 室内地图焦点建筑变化事件
         *
         * @param buildingPtr
         * @param event
         */
        public void indoorMapControllerOnFocusedBuildingChanged(long buildingPtr, int event);

        /**
         * 室内地图POI tap事件
         *
         * @param poiItem     POI指针
         * @param buildingPtr 楼栋指针
         */
        public void indoorMapControllerOnPoiTapped(BasePoiItem poiItem, long buildingPtr);
    }

    /**
     * 回调方法接口
     */
    public interface Listener {
        /**
         * 室内地图焦点建筑变化事件
         *
         * @param building
         * @param event
         */
        public void indoorMapControllerOnFocusedBuildingChanged(ImBuilding building, int event);

        /**
         * 室内地图POI tap事件
         *
         * @param poiItem  POI指针
         * @param building 楼栋指针
         */
        public void indoorMapControllerOnPoiTapped(BasePoiItem poiItem, ImBuilding building);
    }

    private long mHandle = 0;
    /**
     * Copy-on-write, so a listener may be added or removed during a callback.
     */
    private List<Listener> mListeners = new CopyOnWriteArrayList<Listener>();

    /**
     * 创建室内地图控制器对象
     *
     * @param mapRendererPtr
     * @return
     */
    private native long nativeAlloc(long mapRendererPtr, InternalListener listener);

    /**
     * 设置当前在哪个楼层 0 ， 1 ， 2 ， 3
     *
     * @param floorIndex
     * @return
     */
    private native boolean nativeSetFloorIndex(long handle, int floorIndex);

    /**
     * 获取当前楼层的索引值
     *
     * @param handle
     * @return
     */
    private native int nativeFloorIndex(long handle);

    /**
     * 设置室内图的瓦片地址
     *
     * @param handle
     * @param url
     */
    private native void nativeSetUrl(long handle, String url);

    /**
     * 释放内存Native方法
     *
     * @param handle
     */
    private native void nativeRelease(long handle);

    /**
     * 构造函数，内部使用
     *
     * @param mapRendererPtr
     */
    public IndoorMapController(long mapRendererPtr) {
        // mInternalListenerProxy is declared below, but as a field initializer it runs before this
        // constructor body, so a non-null proxy reaches nativeAlloc.
        this.mHandle = nativeAlloc(mapRendererPtr, this.mInternalListenerProxy);
    }

    /**
     * The proxy is kept in a field, so the object handed to native code stays reachable for as
     * long as this controller is.
     */
    private InternalListener mInternalListenerProxy = new InternalListener() {
        @Override
        public void indoorMapControllerOnFocusedBuildingChanged(long buildingPtr, int event) {
            for (Listener listener : mListeners) {
                // A new ImBuilding wraps the same pointer for each listener on each event, so two
                // listeners never receive the same wrapper object.
                listener.indoorMapControllerOnFocusedBuildingChanged(new ImBuilding(buildingPtr), event);
            }
        }

        @Override
        public void indoorMapControllerOnPoiTapped(BasePoiItem poiItem, long buildingPtr) {
            for (Listener listener : mListeners) {
                listener.indoorMapControllerOnPoiTapped(poiItem, new ImBuilding(buildingPtr));
            }
        }
    };

    /*************************************************************************/
    /******************************** 交互API ********************************/
    /*************************************************************************/

    /**
     * 设置当前在哪个楼层 0 ， 1 ， 2 ， 3
     */
    public boolean setFloorIndex(int floorIndex) {
        if (mHandle != 0) {
            // Returns whatever the native call reports. With no handle the answer is false and no
            // native call is made.
            return nativeSetFloorIndex(mHandle, floorIndex);
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "setFloorIndex handle is NULL");
        }

        return false;
    }

    /**
     * 楼层索引
     *
     * @return
     */
    public int floorIndex() {
        if (mHandle != 0) {
            return nativeFloorIndex(mHandle);
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "floorIndex handle is NULL");
        }

        // -1 marks a missing handle and is distinct from any floor index of 0 or more.
        return -1;
    }

    /**
     * 设置瓦片类Url
     */
    public void setUrl(String url) {
        if (mHandle != 0) {
            nativeSetUrl(mHandle, url);
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "setUrl handle is NULL");
        }
    }

    /**
     * 添加监听器
     *
     * @param listener
     */
    public void addIndoorMapControllerLister(IndoorMapController.Listener listener) {
        // CopyOnWriteArrayList accepts duplicates, so adding the same listener twice makes it fire
        // twice per event, and one remove takes out only one occurrence.
        mListeners.add(listener);
    }

    /**
     * 移除监听器
     */
    public void removeIndoorMapControllerLister(IndoorMapController.Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    protected void finalize() throws Throwable {
        // Frees the native controller if release was not called earlier; after an explicit
        // release, this only logs in debug builds.
        release();
        super.finalize();
    }

    /**
     * 释放内存方法，内部使用
     */
    public void release() {
        if (mHandle != 0) {
            // Zeroing the handle before the native free makes a later release or finalize do
            // nothing beyond the debug log.
            long tempHandle = mHandle;
            mHandle = 0;
            nativeRelease(tempHandle);
        } else
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[release] handle is NULL!");
        }
    }
}
