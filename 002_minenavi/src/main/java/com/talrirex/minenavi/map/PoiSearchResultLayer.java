/*
 * Keeps a native map layer of POI search results in step with the caller's PoiItem objects and
 * turns native click callbacks back into those objects. Each PoiItem that has a location is
 * wrapped in a BasePoiItem, whose native handle is sent to the layer. mItemMap records the
 * PoiItem-to-BasePoiItem pairing, and the click, select and remove paths all look items up through
 * it. Every native call first checks that mHandle is non-zero and then runs under the shared
 * NativeEnv.SyncObject lock. After release() sets mHandle to 0, every other method only logs in
 * debug builds and does nothing else.
 */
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
import java.util.Iterator;
import java.util.Map;

public class PoiSearchResultLayer {

    private static final String TAG = "[PoiSearchResultLayer]";

    /**
     * Native-facing click callback. It is handed to nativeCreate and receives the BasePoiItem that
     * was hit, which mInnerListener then maps back to the caller's PoiItem.
     */
    private interface InnerPoiClickedListener{
        void onPoiClicked(BasePoiItem poiItem);
    }

    public interface PoiClickedListener {
        void onPoiClicked(PoiItem poiItem);
    }

    /**
     * Native layer handle; 0 means creation gave nothing or release() already ran, and each public
     * method checks it before any native call.
     */
    private long mHandle = 0;
    private ArrayList<PoiClickedListener> mOutListeners =
            new ArrayList<PoiClickedListener>();
    /**
     * Keyed by the caller's PoiItem through HashMap equals/hashCode. Entries are added by
     * setPoiItems, syncPoiItems and setSinglePoiItem, and removed only by removePoiItem or
     * clearAllPois, so the map can hold items from several calls at once.
     */
    private Map<PoiItem, BasePoiItem> mItemMap = new HashMap<>();

    public PoiSearchResultLayer(MineMap mineMap) {
        // mInnerListener is a field initializer, and field initializers run before the constructor
        // body, so the listener is already non-null when it is passed to native here.
        mHandle = nativeCreate(mineMap.getMineMapHandle(), mInnerListener);
    }

    /**
     * Items with a null location are skipped. When naviLocation is null, the display location is
     * used in its place, so each BasePoiItem always gets two points.
     */
    public void setPoiItems(ArrayList<PoiItem> poiItems) {
        if (mHandle != 0) {
            if(MineNaviConfig.DEBUG){
                Logger.i(TAG, "[setPoiItems]");
            }
            ArrayList<BasePoiItem> itemList = new ArrayList<>();
            for(PoiItem item : poiItems){
                if(item.location != null) {
                    BasePoiItem basePoiItem = new BasePoiItem(
                            item.title,
                            Tools.latLonPointToPoint(item.location),
                            Tools.latLonPointToPoint(item.naviLocation == null ? item.location : item.naviLocation)
                    );
                    itemList.add(basePoiItem);
                    mItemMap.put(item, basePoiItem);
                }
            }

            // With no usable items the native layer is not called at all; emptying the layer goes
            // through clearAllPois instead.
            if(itemList.size() > 0) {
                // The array has one slot per kept item, not per input item: with 3 PoiItems where
                // the second has no location, the array length is 2.
                long[] poiItemHandles = new long[itemList.size()];
                for (int i = 0; i < itemList.size(); i++) {
                    if (itemList.get(i).getHandle() == 0) {
                        if(MineNaviConfig.DEBUG){
                            Logger.e(TAG, "[setPoiItems] PoiItem Handle is null");
                        }
                        // A zero handle in any slot aborts the whole batch before the native call;
                        // items already put into mItemMap in the loop above stay there.
                        return;
                    }
                    poiItemHandles[i] = itemList.get(i).getHandle();
                }

                synchronized (NativeEnv.SyncObject) {
                    nativeSetPoiItems(mHandle, poiItemHandles);
                }
            }

        } else {
            if(MineNaviConfig.DEBUG){
                Logger.e(TAG, "[setPoiItems] PoiSearchResultLayer Handle is null");
            }
        }
    }

    /**
     * Same flow as setPoiItems, but it also passes a numeric type code and calls
     * nativeSyncPoiItems in place of nativeSetPoiItems.
     */
    public void syncPoiItems(ArrayList<PoiItem> poiItems) {
        if (mHandle != 0) {
            ArrayList<BasePoiItem> itemList = new ArrayList<>();
            for(PoiItem item : poiItems){
                if(item.location != null) {

                    // An empty or null typeCode becomes 0, while "0502" parses to 502. A
                    // non-numeric code makes Integer.parseInt throw NumberFormatException out of
                    // this method partway through the loop.
                    BasePoiItem basePoiItem = new BasePoiItem(
                            item.title,
                            Integer.parseInt(TextUtils.isEmpty(item.typeCode) ? "0" : item.typeCode),
                            Tools.latLonPointToPoint(item.location),
                            Tools.latLonPointToPoint(item.naviLocation == null ? item.location : item.naviLocation)
                    );
                    itemList.add(basePoiItem);
                    mItemMap.put(item, basePoiItem);
                }
            }

            if(itemList.size() > 0) {
                long[] poiItemHandles = new long[itemList.size()];
                for (int i = 0; i < itemList.size(); i++) {
                    if (itemList.get(i).getHandle() == 0) {
                        if(MineNaviConfig.DEBUG){
                            Logger.e(TAG, "[syncPoiItems] PoiItem Handle is null");
                        }
                        return;
                    }
                    poiItemHandles[i] = itemList.get(i).getHandle();
                }

                if(MineNaviConfig.DEBUG){
                    Logger.i(TAG, "[syncPoiItems]");
                }

                synchronized (NativeEnv.SyncObject) {
                    nativeSyncPoiItems(mHandle, poiItemHandles);
                }

            }

        } else {
            if(MineNaviConfig.DEBUG){
                Logger.e(TAG, "[syncPoiItems] PoiSearchResultLayer Handle is null");
            }
        }
    }

    /**
     * Shows one item, and isWithSmallIcon is passed straight to native. A null location makes the
     * call do nothing, with no log.
     */
    public void setSinglePoiItem(PoiItem poiItem, boolean isWithSmallIcon){
        if (mHandle != 0) {
            if(poiItem.location != null) {

                BasePoiItem basePoiItem = new BasePoiItem(poiItem.title,
                        Tools.latLonPointToPoint(poiItem.location),
                        Tools.latLonPointToPoint(poiItem.naviLocation == null ? poiItem.location : poiItem.naviLocation)
                );
                // The mapping is stored before the handle is checked, so it stays in mItemMap even
                // when the native call is skipped.
                mItemMap.put(poiItem, basePoiItem);
                long poiItemHandle = basePoiItem.getHandle();
                if (poiItemHandle != 0) {
                    if(MineNaviConfig.DEBUG){
                        Logger.i(TAG, "[setSinglePoiItem] poiItemHandle = " + poiItemHandle + ", isWithSmallIcon = " + isWithSmallIcon);
                    }
                    synchronized (NativeEnv.SyncObject) {
                        nativeSetSinglePoiItem(mHandle, poiItemHandle, isWithSmallIcon);
                    }
                } else {
                    if(MineNaviConfig.DEBUG){
                        Logger.e(TAG, "[setSinglePoiItem] PoiItem Handle is null");
                    }
                }
            }

        } else {
            if(MineNaviConfig.DEBUG){
                Logger.e(TAG, "[setSinglePoiItem] PoiSearchResultLayer Handle is null");
            }
        }
    }

    /**
     * Items are matched with weakEquals, not map lookup, so a PoiItem that is not equal() to a
     * stored key can still select it. Only the first match in HashMap iteration order is used, and
     * no match does nothing.
     */
    public void setSelectedPoiItem(PoiItem poiItem){
        if (mHandle != 0) {
            for(Map.Entry<PoiItem, BasePoiItem> entry : mItemMap.entrySet()){
                if(poiItem.weakEquals(entry.getKey())){
                    long poiItemHandle = entry.getValue().getHandle();
                    if (poiItemHandle != 0L) {
                        if(MineNaviConfig.DEBUG){
                            Logger.i(TAG, "[setSelectedPoiItem] poiItemHandle = " + poiItemHandle);
                        }
                        synchronized (NativeEnv.SyncObject) {
                            nativeSetSelectedPoiItem(mHandle, poiItemHandle);
                        }
                    } else {
                        if(MineNaviConfig.DEBUG){
                            Logger.e(TAG, "[setSelectedPoiItem] PoiItem Handle is null");
                        }
                    }
                    return;
                }
            }

        } else {
            if(MineNaviConfig.DEBUG){
                Logger.e(TAG, "[setSelectedPoiItem] PoiSearchResultLayer Handle is null");
            }
        }
    }

    public void unselectPoiItem(){
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG){
                Logger.i(TAG, "[unselectPoiItem]");
            }
            synchronized (NativeEnv.SyncObject) {
                nativeUnselectPoiItem(mHandle);
            }
        } else {
            if(MineNaviConfig.DEBUG){
                Logger.e(TAG, "[unselectPoiItem] PoiSearchResultLayer Handle is null");
            }
        }
    }

    /**
     * Same weakEquals scan as setSelectedPoiItem. The first matching entry is removed from native
     * and from the map, and then the method returns.
     */
    public void removePoiItem(PoiItem poiItem) {
        if (mHandle != 0) {
            Iterator<Map.Entry<PoiItem, BasePoiItem>> iterator = mItemMap.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<PoiItem, BasePoiItem> entry = iterator.next();
                if(!poiItem.weakEquals(entry.getKey())){
                    continue;
                }
                long poiItemHandle = entry.getValue().getHandle();
                if (poiItemHandle != 0) {
                    if(MineNaviConfig.DEBUG){
                        Logger.i(TAG, "[removePoiItem] poiItemHandle = " + poiItemHandle);
                    }
                    synchronized (NativeEnv.SyncObject) {
                        nativeRemovePoiItem(mHandle, poiItemHandle);
                        // Removing through the map while an entry-set iterator is open is only
                        // allowed because the return right after ends the iteration. Continuing
                        // the loop would risk ConcurrentModificationException.
                        mItemMap.remove(entry.getKey());
                    }
                } else {
                    if (MineNaviConfig.DEBUG) {
                        Logger.e(TAG, "[removePoiItem] PoiItem Handle is null");
                    }
                }
                // An entry with a zero handle is neither sent to native nor removed from mItemMap.
                return;
            }

        } else {
            if(MineNaviConfig.DEBUG){
                Logger.e(TAG, "[removePoiItem] PoiSearchResultLayer Handle is null");
            }
        }
    }

    public void setTextDisplayLevelRange(Range range) {
        if (mHandle != 0) {
            if(MineNaviConfig.DEBUG){
                Logger.i(TAG, "[setTextDisplayLevelRange]");
            }
            synchronized (NativeEnv.SyncObject) {
                // The Range bounds are passed as the lower and upper level floats; this method
                // does not check their order.
                nativeSetTextDisplayLevelRange(mHandle, range.lower, range.upper);
            }
        } else {
            if(MineNaviConfig.DEBUG){
                Logger.e(TAG, "[setTextDisplayLevelRange] PoiSearchResultLayer Handle is null");
            }
        }
    }

    public void setBigIconTopN(int n) {
        if (mHandle != 0) {
            if(MineNaviConfig.DEBUG){
                Logger.i(TAG, "[setBigIconTopN]");
            }
            synchronized (NativeEnv.SyncObject) {
                // n is forwarded unchanged; this method does not check its range.
                nativeSetBigIconTopN(mHandle, n);
            }
        } else {
            if(MineNaviConfig.DEBUG){
                Logger.e(TAG, "[setBigIconTopN] PoiSearchResultLayer Handle is null");
            }
        }
    }

    public void clearAllPois() {
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG){
                Logger.i(TAG, "[clearAllPoisOnPoiSearchResultLayer]");
            }
            synchronized (NativeEnv.SyncObject) {
                // A null array is what this class uses to empty the native layer. Clearing
                // mItemMap in the same locked block means later clicks and selections find
                // nothing.
                nativeSetPoiItems(mHandle, null);
                mItemMap.clear();
            }
        } else {
            if(MineNaviConfig.DEBUG){
                Logger.e(TAG, "[clearAllPois] PoiSearchResultLayer Handle is null");
            }
        }
    }

    public void release(){
        if(mHandle != 0){
            if(MineNaviConfig.DEBUG){
                Logger.i(TAG, "[cleanup]");
            }
            synchronized (NativeEnv.SyncObject) {
                // The handle is copied and mHandle is zeroed before nativeRelease, inside the
                // lock. Any other method that checks mHandle afterwards therefore sees 0, and a
                // second release() only logs.
                long p = mHandle;
                mHandle = 0;
                nativeRelease(p);
            }
        } else {
            if(MineNaviConfig.DEBUG){
                Logger.e(TAG, "[cleanup] PoiSearchResultLayer Handle is null");
            }
        }
    }

    /**
     * Duplicates are allowed, so a listener added twice is called twice per click;
     * removePoiClickListener removes one occurrence.
     */
    public void addPoiClickListener(PoiClickedListener listener) {
        mOutListeners.add(listener);
    }

    public void removePoiClickListener(PoiClickedListener listener) {
        mOutListeners.remove(listener);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if(mHandle != 0){
            release();
        }
    }

    private InnerPoiClickedListener mInnerListener = new InnerPoiClickedListener() {
        @Override
        public void onPoiClicked(BasePoiItem poiItem) {
            // For each outer listener, mItemMap is scanned for the entry whose BasePoiItem handle
            // equals the clicked item's handle, and that entry's PoiItem is reported. A click
            // whose handle is not in the map produces no callback.
            for (PoiClickedListener listener : mOutListeners) {
                for(Map.Entry<PoiItem, BasePoiItem> entry : mItemMap.entrySet()){
                    if(entry.getValue().getHandle() == poiItem.getHandle()){
                        listener.onPoiClicked(entry.getKey());
                        break;
                    }
                }
            }
        }
    };

    private native static long nativeCreate(long mapHandle, InnerPoiClickedListener listener);

    private native static void nativeRelease(long handle);

    private native static void nativeSetPoiItems(long handle, long[] poiItems);

    private native static void nativeSyncPoiItems(long handle, long[] poiItems);

    private native static void nativeSetSinglePoiItem(long handle, long singlePoiItem, boolean isWithSmallIcon);

    private native static void nativeSetSelectedPoiItem(long handle, long poiItem);

    private native static void nativeUnselectPoiItem(long handle);

    private native static void nativeRemovePoiItem(long handle, long poiItem);

    private native static void nativeSetTextDisplayLevelRange(long handle, float lowerLevel, float upperLevel);

    private native static void nativeSetBigIconTopN(long handle, int n);
}
