package com.talrirex.minenavi.map;

import android.text.TextUtils;

import com.talrirex.minenavi.mapdal.BasePoiItem;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.PoiItem;
import com.talrirex.minenavi.mapdal.Range;
import com.talrirex.minenavi.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * \if English
 * PoiSearchResultLayer class. It is used to display POI points. It supports setting highlight POIs,
 * displaying category icons according to category, setting map level display range, setting a maximum number of map icons, and adding a tap handler.
 *
 * POI list that is typically displayed with mass icons. If user has selected a specific POI, then call setSelectedPoiItem to draw the POI with 
 * big icon in the list; if user has unselected, call unselectPoiItem to recover. \n
 * To display POI text, call setTextDisplayLevelRange to set the level range to display POI text. \n
 * setTextDisplayLevelRange, setBigIconTopN, addPoiClickListener, removePoiClickListener can be called before or after calling setPoiItems、syncPoiItems、setSelectedPoiItem functions. \n
 * The method of calling setPoiItems、syncPoiItems and setSinglePoiItem functions can not be mixed. To fresh the existing POIs, 
 * should call clearAllPois to clear first and then setPoiItems, or call syncPoiItems. \n
 * setPoiItems input new marker Object with same content should use weakEquals.\n
 *
 * \else
 * PoiSearchResultLayer 类用于显示POI兴趣点。支持设置高亮POI，根据分类显示分类图标，设置地图级别显示范围，设置最大地图图标数量，
 * 增加点击事件处理。\n
 * 一般用来显示大量要显示的POI列表，如果用户选择了某个POI，那么可以调用setSelectedPoiItem使该点在列表中显示为大图标，取消选择调用
 * unselectPoiItem使重置大图标；\n
 * 如果要显示POI文字，那么可以调用setTextDisplayLevelRange设置文字显示级别范围；\n
 * setTextDisplayLevelRange、setBigIconTopN、
 * addPoiClickListener、removePoiClickListener可以调用在setPoiItems、syncPoiItems以及setSelectedPoiItem前，也可以调用在setPoiItems、syncPoiItems以及setSelectedPoiItem之后。\n
 * setPoiItems、syncPoiItems和setSinglePoiItem函数调用方式互斥，例如setPoiItems设置新的POI后，如果想更新已有的POI，必须（也只能）先调用clearAllPois清空，然后重新调用setPoiItems方法，或者调用syncPoiItems。\n
 * setPoiItems方法输入的marker如果是新生成的内容相同的marker对象判定他们相同必须使用weakEquals方法\n
 *
 * \endif
 */
public class PoiSearchResultLayer {
    /** \if English Poi list result layer handle \else Poi列表结果图层句柄 \endif */
    private long mHandle = 0;
    /**
     * Listeners are kept in order and a listener added twice is kept twice, so it is called twice
     * per tap; removePoiClickListener takes out one occurrence per call.
     */
    private ArrayList<PoiClickedListener> mOutListeners = new ArrayList<>();
    /**
     * Maps each caller-supplied PoiItem to the native-backed BasePoiItem built for it. Taps are
     * reported back by native handle, and this map turns a handle into the caller's PoiItem again.
     * Entries are added by every set/sync call and dropped only by removePoiItem and clearAllPois.
     */
    private Map<PoiItem, BasePoiItem> mItemMap = new HashMap<>();
    /**
     * Receives taps from the native layer. For each outer listener it scans mItemMap for the entry
     * with the tapped handle and reports that entry's PoiItem. The scan costs one pass over the
     * map per listener, and a tap whose handle is not in the map is silently dropped.
     */
    private InnerPoiClickedListener mInnerListener = basePoiItem -> {
        for(PoiClickedListener listener : mOutListeners){
            for(Map.Entry<PoiItem, BasePoiItem> entry : mItemMap.entrySet()){
                if(entry.getValue().getHandle()==basePoiItem.getHandle()){
                    listener.onPoiClicked(entry.getKey());
                    break;
                }
            }
        }
    };

    private static final String TAG = "[PoiSearchResultLayer]";

    /**
     * \if English
     * PoiSearchResultLayer class construction function
     * @param mineMap MineNaviSDK embedded map object
     *
     * \else
     * PoiSearchResultLayer类创建函数 \n
     * @param mineMap MineNaviSDK 内置地图对象
     *
     * \endif
     */
    public PoiSearchResultLayer(MineMap mineMap) {
        // The inner listener is passed here, so it must already be initialised; field initialisers
        // run before the constructor body, which guarantees that. A zero handle leaves every later
        // call a logged no-op.
        mHandle = nativeCreate(mineMap.getMineMapHandle(), mInnerListener);
    }

    /**
     * \if English
     * Use the provided marker list to display the POI layer \n
     * @param poiItems PoiItem list to be displayed
     *
     * \else
     * 使用提供的PoiItem列表显示POI图层 \n
     * @param poiItems 要显示POI点列表
     *
     * \endif
     */
    public void setPoiItems(ArrayList<PoiItem> poiItems) {
        if(mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(TAG, "[setPoiItems]");
            ArrayList<BasePoiItem> basePoiItems = new ArrayList<>();
            // A null list throws here. Items without a location are skipped entirely, so they are
            // neither drawn nor put in mItemMap.
            for (PoiItem poiItem : poiItems) {
                if(poiItem.location!=null) {
                    int type = 0;
                    // Only the first comma-separated code is used as the category, e.g.
                    // "050100,060000" gives 50100. A non-numeric first code throws
                    // NumberFormatException and aborts the whole call.
                    if(!TextUtils.isEmpty(poiItem.typeCode))
                        type = Integer.parseInt(poiItem.typeCode.split(",")[0]);
                    // When naviLocation is null, the display location doubles as the navigation
                    // point.
                    BasePoiItem basePoiItem = new BasePoiItem(poiItem.title, type, Tools.latLonPointToPoint(poiItem.location), Tools.latLonPointToPoint(poiItem.naviLocation == null ? poiItem.location : poiItem.naviLocation));
                    basePoiItems.add(basePoiItem);
                    // The mapping is recorded before the native handle is checked. If a later item
                    // has a zero handle and the method returns, earlier items stay in mItemMap
                    // without having been sent to native.
                    mItemMap.put(poiItem, basePoiItem);
                }
            }
            // An empty or all-skipped list sends nothing, so the previous native content is left
            // as it was rather than cleared.
            if(basePoiItems.size() > 0) {
                long[] poiItemHandles = new long[basePoiItems.size()];
                for(int i = 0; i < basePoiItems.size(); i++) {
                    // A single item whose native object failed to be created aborts the whole
                    // batch, and no handles reach the native layer.
                    if(basePoiItems.get(i).getHandle() == 0) {
                        if (MineNaviConfig.DEBUG)
                            Logger.e(TAG, "[setPoiItems] PoiItem Handle is null");
                        return;
                    }
                    poiItemHandles[i] = basePoiItems.get(i).getHandle();
                }
                synchronized (NativeEnv.SyncObject) {
                    nativeSetPoiItems(mHandle, poiItemHandles);
                }
            }
        }else{
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[setPoiItems] PoiSearchResultLayer Handle is null");
        }
    }

    /**
     * \if English
     * Add the provided marker list into the poi layer \n
     * @param poiItems PoiItem list to be refreshed to displayed
     *
     * \else
     * 使用提供的PoiItem列表更新添加POI图层 \n
     * @param poiItems 要显示POI点列表
     *
     * \endif
     */
    public void syncPoiItems(ArrayList<PoiItem> poiItems) {
        if(mHandle != 0) {
            ArrayList<BasePoiItem> basePoiItems = new ArrayList<>();
            for (PoiItem poiItem : poiItems) {
                if(poiItem.location!=null) {
                    int type = 0;
                    if(!TextUtils.isEmpty(poiItem.typeCode))
                        type = Integer.parseInt(poiItem.typeCode.split(",")[0]);
                    BasePoiItem basePoiItem = new BasePoiItem(poiItem.title, type, Tools.latLonPointToPoint(poiItem.location), Tools.latLonPointToPoint(poiItem.naviLocation == null ? poiItem.location : poiItem.naviLocation));
                    basePoiItems.add(basePoiItem);
                    mItemMap.put(poiItem, basePoiItem);
                }
            }
            if(basePoiItems.size() > 0) {
                long[] poiItemHandles = new long[basePoiItems.size()];
                for(int i = 0; i < basePoiItems.size(); i++) {
                    if(basePoiItems.get(i).getHandle() == 0) {
                        if (MineNaviConfig.DEBUG)
                            Logger.e(TAG, "[syncPoiItems] PoiItem Handle is null");
                        return;
                    }
                    poiItemHandles[i] = basePoiItems.get(i).getHandle();
                }

                if (MineNaviConfig.DEBUG) {
                    Logger.i(TAG, "[syncPoiItems]");
                }

                synchronized (NativeEnv.SyncObject) {
                    nativeSyncPoiItems(mHandle, poiItemHandles);
                }

            }
        }else{
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[syncPoiItems] PoiSearchResultLayer Handle is null");
        }
    }

    /**
     * \if English
     * Use the provided marker to display a single POI on the layer \n
     * @param poiItem poiItem to be displayed
     *
     * \else
     * 使用提供的PoiItem显示单个POI图层 \n
     * @param poiItem 要显示POI点对象
     *
     * \endif
     */
    public void setSinglePoiItem(PoiItem poiItem, boolean isWithSmallIcon) {
        if(mHandle != 0) {
            if(poiItem.location!=null){
                int type = 0;
                if(!TextUtils.isEmpty(poiItem.typeCode))
                    type = Integer.parseInt(poiItem.typeCode.split(",")[0]);
                BasePoiItem basePoiItem = new BasePoiItem(poiItem.title, type, Tools.latLonPointToPoint(poiItem.location), Tools.latLonPointToPoint(poiItem.naviLocation==null?poiItem.location:poiItem.naviLocation));
                // The item is recorded even if its handle turns out to be zero, so a later tap
                // lookup or removePoiItem can still find it.
                mItemMap.put(poiItem, basePoiItem);
                long poiItemHandle=basePoiItem.getHandle();
                if(poiItemHandle != 0) {
                    if (MineNaviConfig.DEBUG)
                        Logger.i(TAG, "[setSinglePoiItem] poiItemHandle = " + poiItemHandle + ", isWithSmallIcon = " + isWithSmallIcon);
                    synchronized (NativeEnv.SyncObject) {
                        nativeSetSinglePoiItem(mHandle, poiItemHandle, isWithSmallIcon);
                    }
                } else {
                    if (MineNaviConfig.DEBUG)
                        Logger.e(TAG, "[setSinglePoiItem] PoiItem Handle is null");
                }

            }
        }else{
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[setSinglePoiItem] PoiSearchResultLayer Handle is null");
        }
    }

    /**
     * \if English
     * SetSelectedPoItem will show the POI with big icon \n
     * @param poiItem poiItem to be displayed
     *
     * \else
     * 设置PoiItem选中图标
     *
     * \endif
     */
    public void setSelectedPoiItem(PoiItem poiItem) {
        if(mHandle != 0) {
            PoiItem newPoiItem=null;
            // The lookup uses weakEquals rather than map equality, so a newly built PoiItem with
            // the same content still matches an earlier one. The first match in HashMap iteration
            // order wins, and the order is unspecified when several items match.
            for(Map.Entry<PoiItem, BasePoiItem> temp:mItemMap.entrySet()){
                if(poiItem.weakEquals(temp.getKey())){
                    newPoiItem=temp.getKey();
                    break;
                }

            }

            // An item that was never set is ignored without a log.
            if(null != newPoiItem) {
                long newPoiItemHandle = mItemMap.get(newPoiItem).getHandle();
                if (newPoiItemHandle != 0) {
                    if (MineNaviConfig.DEBUG)
                        Logger.i(TAG, "[setSelectedPoiItem] poiItemHandle = " + newPoiItemHandle);
                    synchronized (NativeEnv.SyncObject) {
                        nativeSetSelectedPoiItem(mHandle, newPoiItemHandle);
                    }
                } else {
                    if (MineNaviConfig.DEBUG)
                        Logger.e(TAG, "[setSelectedPoiItem] PoiItem Handle is null");
                }
            }
        }else{
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[setSelectedPoiItem] PoiSearchResultLayer Handle is null");
        }
    }

    /**
     * \if English
     * UnselectPoiItem unselected the POI that is selected and show a small icon \n
     *
     * \else
     * 取消选中PoiItem图标，恢复小图样式
     *
     * \endif
     */
    public void unselectPoiItem() {
        if(mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.i(TAG, "[unselectPoiItem]");
            synchronized (NativeEnv.SyncObject) {
                nativeUnselectPoiItem(mHandle);
            }
        }else{
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[unselectPoiItem] PoiSearchResultLayer Handle is null");
        }
    }

    public void removePoiItem(PoiItem poiItem){
        if(mHandle != 0) {
            // The map is modified inside this loop. This is allowed only because the loop breaks
            // right after the removal; continuing to iterate after remove would throw
            // ConcurrentModificationException.
            for(Map.Entry<PoiItem, BasePoiItem> temp:mItemMap.entrySet()){
                if(poiItem.weakEquals(temp.getKey())) {
                    long poiItemHandle = temp.getValue().getHandle();
                    if (poiItemHandle != 0) {
                        if (MineNaviConfig.DEBUG)
                            Logger.i(TAG, "[removePoiItem] poiItemHandle = " + poiItemHandle);
                        synchronized (NativeEnv.SyncObject) {
                            nativeRemovePoiItem(mHandle, poiItemHandle);
                            // The map entry is removed only when the native removal happened, so
                            // entries with a zero handle stay mapped.
                            mItemMap.remove(temp.getKey());
                        }
                    } else {
                        if (MineNaviConfig.DEBUG)
                            Logger.e(TAG, "[removePoiItem] PoiItem Handle is null");
                    }
                    break;
                }
            }
        }else{
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[removePoiItem] PoiSearchResultLayer Handle is null");
        }
    }

    /**
     * \if English
     * Set level display range for POI text. \n
     * @param level level range for POI text to display
     *
     * \else
     * 设置POI文字显示级别范围。 \n
     * @param level POI文字显示的级别范围
     *
     * \endif
     */
    public void setTextDisplayLevelRange(Range level) {
        if(mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(TAG, "[setTextDisplayLevelRange]");
            synchronized (NativeEnv.SyncObject) {
                // A null range throws here. The level bounds are passed to native as floats.
                nativeSetTextDisplayLevelRange(mHandle, level.lower, level.upper);
            }
        }else{
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[setTextDisplayLevelRange] PoiSearchResultLayer Handle is null");
        }
    }

    /**
     * \if English
     * Set how many big icons to display. \n
     * @param topN maximum big icon POI to display
     *
     * \else
     * 设置大图标显示的POI个数。 \n
     * @param topN 最大大图标POI个数
     *
     * \endif
     */
    public void setBigIconTopN(int topN) {
        if(mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(TAG, "[setBigIconTopN]");
            synchronized (NativeEnv.SyncObject) {
                nativeSetBigIconTopN(mHandle, topN);
            }
        }else{
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[setBigIconTopN] PoiSearchResultLayer Handle is null");
        }
    }

    /**
     * \if English
     * Clear all POI data \n
     *
     * \else
     * 清除所有POI数据 \n
     *
     * \endif
     */
    public void clearAllPois() {
        if(mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(TAG, "[clearAllPoisOnPoiSearchResultLayer]");
            synchronized (NativeEnv.SyncObject) {
                // Passing null to nativeSetPoiItems is how the native layer is asked to clear. The
                // Java map is cleared under the same lock so that the two stay in step.
                nativeSetPoiItems(mHandle, null);
                mItemMap.clear();
            }
        }else{
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[clearAllPois] PoiSearchResultLayer Handle is null");
        }
    }

    /**
     * \if English
     * Release resource \n
     *
     * \else
     * 释放资源 \n
     *
     * \endif
     */
    public void release() {
        if(mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(TAG, "[cleanup]");
            synchronized (NativeEnv.SyncObject) {
                // The handle is zeroed before the native release, so every other method, and
                // finalize, sees the layer as gone and never uses a freed handle.
                long temp = mHandle;
                mHandle = 0;
                nativeRelease(temp);
            }
        }else{
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[cleanup] PoiSearchResultLayer Handle is null");
        }
    }

    /**
     * \if English
     * Add a Tap listener to use when tapped on a POI point \n
     * @param listener Tap listener
     *
     * \else
     * 增加点选处理事件，用于点选某个POI点 \n
     * @param listener 点选处理对象
     *
     * \endif
     */
    public void addPoiClickListener(PoiClickedListener listener){
        mOutListeners.add(listener);
    }

    /**
     * \if English
     * Remove a Tap listener. \n
     * @param listener Tap listener
     *
     * \else
     * 删除点选处理事件。 \n
     * @param listener 点选处理对象
     *
     * \endif
     */
    public void removePoiClickListener(PoiClickedListener listener){
        mOutListeners.remove(listener);
    }

    @Override
    protected void finalize() throws Throwable {
        // release() is called only when the handle is still nonzero, so an explicit earlier
        // release is not repeated.
        super.finalize();
        if(mHandle != 0) {
            release();
        }
    }

    private interface InnerPoiClickedListener{
        void onPoiClicked(BasePoiItem poiItem);
    }

    public interface PoiClickedListener{
        void onPoiClicked(PoiItem poiItem);
    }

    private static native long nativeCreate(long mineMapHandle,InnerPoiClickedListener innerPoiClickedListener);
    private static native void nativeRelease(long handle);
    private static native void nativeSetPoiItems(long handle, long[] poiItems);
    private static native void nativeSyncPoiItems(long handle, long[] poiItems);
    private static native void nativeSetSinglePoiItem(long handle, long poiItem, boolean isWithSmallIcon);
    private static native void nativeSetSelectedPoiItem(long handle, long poiItem);
    private static native void nativeUnselectPoiItem(long handle);
    private static native void nativeRemovePoiItem(long handle, long poiItem);
    private static native void nativeSetTextDisplayLevelRange(long handle, float lower, float upper);
    private static native void nativeSetBigIconTopN(long handle, int topN);
}
