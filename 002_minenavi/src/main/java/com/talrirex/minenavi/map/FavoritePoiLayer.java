/*
 * Wraps a native map layer that shows home, company and other favorite-point icons, and relays
 * clicks on them back to Java listeners. The constructor allocates the native layer from the map's
 * handle and hands it a private proxy listener. The setters, selection calls and syncItems pass
 * item handles down to the native layer. syncItems also rebuilds a handle-to-item map, so the
 * proxy can turn a click that carries only a raw pointer back into an item. The proxy then passes
 * each click to every registered Listener. After release the handle is zero and every later call
 * only logs under debug.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NcPoiFavoriteItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收藏点图层
 *
 * 管理家、公司及其它收藏点图标
 */
public class FavoritePoiLayer {
    private static final String TAG = "[FavoritePoiLayer]";

    public interface Listener {
        /**
         * Home图标单击事件
         *
         * @param item
         *            HOME收藏点
         */
        void onHomeClicked(NcPoiFavoriteItem item);

        /**
         * Company图标单击事件
         *
         * @param item
         *            收藏点
         */
        void onCompanyClicked(NcPoiFavoriteItem item);

        /**
         * 其它收藏点图标单击事件
         *
         * @param item
         *            收藏点
         */
        void onFavPoiClicked(NcPoiFavoriteItem item);
    }

    /**
     * The native layer gets this proxy at allocation, so all its click callbacks arrive here. Home
     * and company clicks carry no data and report the items last stored by setHomeItem and
     * setCompanyItem, which are null if never set or if cleared.
     */
    private InternalListener mListenerProxy = new InternalListener()
    {

        @Override
        public void onHomeClicked() {
            for (Listener listener : mListeners)
            {
                listener.onHomeClicked(mHomeItem);
            }
        }

        @Override
        public void onCompanyClicked() {
            for (Listener listener : mListeners)
            {
                listener.onCompanyClicked(mCompanyItem);
            }
        }

        @Override
        public void onFavPoiClicked(long itemPtr) {
            // The keys are item handles put in by buildItemHash. An item is found only if it was
            // in the list given to the most recent non-null syncItems; home and company items set
            // alone are not in this map.
            NcPoiFavoriteItem item = mItemsContainer.get(itemPtr);
            if (item != null)
            {
                for (Listener listener : mListeners)
                {
                    listener.onFavPoiClicked(item);
                }
            }
            else
            {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[onFavPoiClicked] poi item not found!");
            }
        }

    };

    /**
     * Zero means no native layer, either because none was allocated or because it was released.
     * Every public method checks this before any native call.
     */
    private long mHandle = 0;

    private NcPoiFavoriteItem mHomeItem;

    private NcPoiFavoriteItem mCompanyItem;

    /**
     * Maps each item's native handle to its Java item. It is replaced as a whole on every non-null
     * syncItems.
     */
    private HashMap<Long, NcPoiFavoriteItem> mItemsContainer = new HashMap<Long, NcPoiFavoriteItem>();

    /**
     * Duplicates are allowed, so a listener added twice gets each click twice.
     */
    private ArrayList<Listener> mListeners = new ArrayList<Listener>();

    public FavoritePoiLayer(MineMap mineMap)
    {
        mHandle = nativeAlloc(mineMap.getMineMapHandle(), mListenerProxy);
    }

    public void addListener(Listener listener)
    {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener)
    {
        mListeners.remove(listener);
    }

    public void setHomeItem(NcPoiFavoriteItem item)
    {
        if (mHandle != 0)
        {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[setHomeItem]");
            // Stored before the native call so a later home click reports this item. A null item
            // clears it and sends handle 0 to the native layer.
            mHomeItem = item;
            if (item != null)
            {
                nativeSetHomeItem(mHandle, item.getHandle());
            }
            else
            {
                nativeSetHomeItem(mHandle, 0);
            }
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[setHomeItem] handle is NULL!");
        }
    }

    public void setCompanyItem(NcPoiFavoriteItem item)
    {
        if (mHandle != 0)
        {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[setCompanyItem]");
            // Same rule as the home item: kept for click reporting, and a null item sends handle
            // 0.
            mCompanyItem = item;
            if (item != null)
            {
                nativeSetCompanyItem(mHandle, item.getHandle());
            }
            else
            {
                nativeSetCompanyItem(mHandle, 0);
            }
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[setCompanyItem] handle is NULL!");
        }
    }

    public void selectItem(NcPoiFavoriteItem item)
    {
        if (mHandle != 0)
        {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[selectItem] item = " + item.toString());
            // The item must be non-null, since its handle is read here and toString is called
            // above when debugging.
            nativeSelectItem(mHandle, item.getHandle());
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[selectItem] handle is NULL!");
        }
    }

    public void unselectAll()
    {
        if (mHandle != 0)
        {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[unselectAll]");
            nativeUnselectAll(mHandle);
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[unselectAll] handle is NULL!");
        }
    }

    public void syncItems(List<NcPoiFavoriteItem> items)
    {
        if (mHandle != 0)
        {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[syncItems]");
            if (items != null)
            {
                // The lookup map is rebuilt before the native sync, so clicks on the new icons
                // resolve to items from this list. Handles are then copied in list order into the
                // array.
                buildItemHash(items);

                final long[] itemHandles = new long[items.size()];
                for (int i = 0; i < items.size(); i++)
                    itemHandles[i] = items.get(i).getHandle();
                nativeSyncItems(mHandle, itemHandles);
            }
            else
            {
                // A null list sends a null array but leaves the lookup map from the previous sync
                // unchanged.
                nativeSyncItems(mHandle, null);
            }
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[syncItems] handle is NULL!");
        }
    }

    private void buildItemHash(List<NcPoiFavoriteItem> items)
    {
        // Clears before filling; if two items share a handle, the later one in the list wins.
        mItemsContainer.clear();

        if (items != null)
        {
            for (NcPoiFavoriteItem item : items)
                mItemsContainer.put(item.getHandle(), item);
        }
    }

    /**
     * 释放所有资源，释放后该图层失效，不应再被使用
     */
    public void release()
    {
        if (mHandle != 0)
        {
            // The handle is zeroed before the native release, so a second call, such as the one
            // from finalize, takes the else branch and does not release again.
            long tempHandle = mHandle;
            mHandle = 0;
            nativeRelease(tempHandle);

            mListeners = null;
            mItemsContainer = null;
            mListenerProxy = null;
        }
        else
        {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[release] handle is NULL!");
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Runs release at collection; if release was already called, this only logs under debug.
        release();
    }

    private static native long nativeAlloc(long mineMapPtr, InternalListener listener);

    private static native void nativeSetCompanyItem(long handle, long companyPtr);

    private static native void nativeSetHomeItem(long handle, long homePtr);

    private static native void nativeSelectItem(long handle, long selectedItemPtr);

    private static native void nativeUnselectAll(long handle);

    private static native void nativeSyncItems(long handle, long[] itemPtrs);

    private static native void nativeRelease(long layerHandle);

    private interface InternalListener
    {
        void onHomeClicked();

        void onCompanyClicked();

        void onFavPoiClicked(long itemPtr);
    }
}
