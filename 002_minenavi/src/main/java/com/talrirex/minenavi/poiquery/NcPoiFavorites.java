/*
 * Gives access to a favourites list of POI items that is held entirely in native code. Each Java
 * method forwards either the item's native handle or an index to a static native function and
 * returns that function's result unchanged. The class keeps no Java-side state, so the shared
 * instance from getInstance is only an entry point to the native list.
 */
package com.talrirex.minenavi.poiquery;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NcPoiFavoriteItem;

public class NcPoiFavorites {

    private static final String TAG = "[NcPoiFavorites]";

    private static native int nativeGetItemCount();
    private static native NcPoiFavoriteItem nativeGetItemAtIndex(int index);

    private static native boolean nativeAddItem(long handle);
    private static native boolean nativeRemoveItem(long handle);
    private static native boolean nativeItemExists(long handle);
    private static native boolean nativeSaveItem(long handle);

    // 单例模式（静态内部类方式）
    private static class SingletonHolder {
        public static final NcPoiFavorites instance = new NcPoiFavorites();
    }

    public static NcPoiFavorites getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * item must be non-null because getHandle is called without a check; the debug log alone would
     * tolerate null, but the native call would not.
     */
    public boolean addItem(NcPoiFavoriteItem item) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(8, TAG, "[addItem] item is " + item);
        }
        return nativeAddItem(item.getHandle());
    }

    public boolean removeItem(NcPoiFavoriteItem item) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(8, TAG, "[removeItem] item is " + item);
        }
        return nativeRemoveItem(item.getHandle());
    }

    public boolean itemExists(NcPoiFavoriteItem item) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(8, TAG, "[itemExists] item is " + item);
        }
        return nativeItemExists(item.getHandle());
    }

    public boolean saveItem(NcPoiFavoriteItem item) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(8, TAG, "[saveItem] item is " + item);
        }
        return nativeSaveItem(item.getHandle());
    }

    /**
     * Asks native code each time, so the count reflects adds and removes made through any caller.
     */
    public int getItemCount() {
        return nativeGetItemCount();
    }

    /**
     * No range check happens here; an out-of-range index goes straight to the native call.
     */
    public NcPoiFavoriteItem getItemAtIndex(int index) {
        return nativeGetItemAtIndex(index);
    }



}
