/*
 * Wraps a native marker layer. The constructor allocates it against a MineMap's handle and passes
 * a callback object, and the setters and getters then forward the stored handle to static native
 * methods. Each native-backed method first checks that the handle is non-zero and makes the native
 * call inside a block synchronized on NativeEnv.SyncObject, so those calls and release() share one
 * lock. With no handle it logs in debug builds and returns null, false or 0. Click callbacks
 * arrive as raw item pointers and are mapped back to MarkerItem objects through a handle-keyed map
 * before registered Listeners see them.
 */
package com.talrirex.minenavi.map;

import android.graphics.Bitmap;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MarkerLayer {
    /**
     * Native layer pointer returned by nativeAlloc; 0 means allocation gave nothing or release()
     * has run, and every native-backed method tests it first.
     */
    private long              mHandle         = 0;
    /**
     * Maps each item's native handle to its Java MarkerItem: filled by addMarkerItem, rebuilt by
     * setMarkerItems and read on click callbacks. A second item with the same handle replaces the
     * first, so clicks on that pointer resolve to the later item.
     */
    private HashMap<Long, MarkerItem> mItemsContainer = new HashMap<Long, MarkerItem>();
    /**
     * Receivers for resolved clicks, called in insertion order; a listener added twice is called
     * twice, and removeListener drops only its first occurrence.
     */
    private ArrayList<Listener>       mListeners      = new ArrayList<Listener>();
    /**
     * Handed to nativeAlloc as the target for native click events; the field keeps it referenced
     * from this layer.
     */
    private InternalListener            mInternalListener = new InternalListener() {

        @Override
        public void onMarkerClicked(long itemPtr) {
            // The native side reports clicks by item pointer, so only items registered through
            // setMarkerItems or addMarkerItem can be resolved.
            MarkerItem item = mItemsContainer.get(itemPtr);

            if (item != null) {
                for (Listener lsn : mListeners) {
                    lsn.onMarkerClicked(item);
                }
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[onMarkerClicked] marker item not found!");
                }
            }
        }
    };

    public MarkerLayer(MineMap mineMap) {
        // The returned handle is stored as it is, so a 0 result leaves the layer in the same inert
        // state as after release().
        mHandle = nativeAlloc(mineMap.getMineMapHandle(), mInternalListener);
    }

    public void addListener(Listener listener) {
        // Unlike the native-backed methods, this does not check mHandle, so listeners can be
        // registered at any time before release().
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    public void addIconWithBitmap(String iconName, Bitmap bitmap) {
        // Debug logging happens outside the lock; only the native call itself runs while holding
        // NativeEnv.SyncObject, the same pattern every native-backed method below follows.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG,
                         "[addIconWithBitmap] -> iconName = " + iconName + ", bitmap = "
                             + bitmap.toString());
            }

            synchronized (NativeEnv.SyncObject) {
                nativeAddIconWithBitmap(mHandle, iconName, bitmap);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[addIconWithBitmap] -> Native Object is NULL!");
            }
        }
    }

    public void addIconWithFile(String iconName, String iconFilePath) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[addIconWithFile] -> iconName = " + iconName
                             + ", iconFilePath = " + iconFilePath);
            }

            synchronized (NativeEnv.SyncObject) {
                nativeAddIconWithFile(mHandle, iconName, iconFilePath);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[addIconWithFile] -> Native Object is NULL!");
            }
        }
    }

    public void setZoomLevelRange(Vector2DF range) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[setZoomLevelRange] -> range.x = " + range.getX()
                             + ", range.y = " + range.getY());
            }

            synchronized (NativeEnv.SyncObject) {
                // The Vector2DF is unpacked into its x and y floats for the native call, x as the
                // first argument and y as the second.
                nativeSetZoomLevelRange(mHandle, range.getX(), range.getY());
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setZoomLevelRange] -> Native Object is NULL!");
            }
        }
    }

    public Vector2DF getZoomLevelRange() {
        if (mHandle != 0) {
            Vector2DF range = null;
            synchronized (NativeEnv.SyncObject) {
                // The native side builds the Vector2DF, and it goes to the caller unchanged.
                range = nativeGetZoomLevelRange(mHandle);
            }
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[getZoomLevelRange] -> range.x = " + range.getX()
                             + ", range.y = " + range.getY());
            }

            return range;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getZoomLevelRange] -> Native Object is NULL!");
            }

            return null;
        }
    }

    public void enableIconRotatingWithMap(boolean enable) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG,
                         "[enableIconRotatingWithMap] -> enable = " + enable);
            }

            synchronized (NativeEnv.SyncObject) {
                nativeEnableIconRotatingWithMap(mHandle, enable);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[enableIconRotatingWithMap] -> Native Object is NULL!");
            }
        }
    }

    public boolean isIconRotatingWithMap() {
        if (mHandle != 0) {
            boolean isIconRotatingWithMap = false;

            synchronized (NativeEnv.SyncObject) {
                isIconRotatingWithMap = nativeIsIconRotatingWithMap(mHandle);
            }
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[isIconRotatingWithMap] -> isIconRotatingWithMap = "
                             + isIconRotatingWithMap);
            }

            return isIconRotatingWithMap;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isIconRotatingWithMap] -> Native Object is NULL!");
            }

            // false here is indistinguishable from a layer whose rotation really is off.
            return false;
        }
    }

    public void setTextColor(int textColor) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[setTextColor] -> textColor = " + textColor);
            }

            synchronized (NativeEnv.SyncObject) {
                nativeSetTextColor(mHandle, textColor);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setTextColor] -> Native Object is NULL!");
            }
        }
    }

    public int getTextColor() {
        if (mHandle != 0) {
            int textColor = 0;

            synchronized (NativeEnv.SyncObject) {
                textColor = nativeGetTextColor(mHandle);
            }
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[getTextColor] -> textColor = " + textColor);
            }

            return textColor;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getTextColor] -> Native Object is NULL!");
            }

            // 0 as an ARGB color int is fully transparent black, so callers cannot tell a missing
            // handle from a stored 0.
            return 0;
        }
    }

    public void setTextOutColor(int textOutlineColor) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[setTextOutColor] -> textOutlineColor = "
                             + textOutlineColor);
            }

            synchronized (NativeEnv.SyncObject) {
                nativeSetTextOutColor(mHandle, textOutlineColor);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setTextOutColor] -> Native Object is NULL!");
            }
        }
    }

    public int getTextOutColor() {
        if (mHandle != 0) {
            int textOutlineColor = 0;

            synchronized (NativeEnv.SyncObject) {
                textOutlineColor = nativeGetTextOutColor(mHandle);
            }
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[getTextOutColor] -> textOutColor = "
                             + textOutlineColor);
            }

            return textOutlineColor;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getTextOutColor] -> Native Object is NULL!");
            }

            // As with getTextColor, the 0 returned without a handle looks the same as a stored
            // color of 0.
            return 0;
        }
    }

    public void enableCollision(boolean enable) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[enableCollision] -> enable = " + enable);
            }

            synchronized (NativeEnv.SyncObject) {
                nativeEnableCollision(mHandle, enable);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[enableCollision] -> Native Object is NULL!");
            }
        }
    }

    public boolean isCollision() {
        if (mHandle != 0) {
            boolean isCollision = false;

            synchronized (NativeEnv.SyncObject) {
                isCollision = nativeIsCollision(mHandle);
            }
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[isCollision] -> isCollision = " + isCollision);
            }

            return isCollision;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isCollision] -> Native Object is NULL!");
            }

            return false;
        }
    }

    /**
     * 设置标注拥挤时label和icon的优先放置方向。
     */
    public void setPreferredDirection(int direction) {
        // The int is passed through unchecked; the Direction constants give the codes 0 to 4.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[setPreferredDirection] -> direction = "
                             + direction);
            }

            synchronized (NativeEnv.SyncObject) {
                nativeSetPreferredDirection(mHandle, direction);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setPreferredDirection] -> Native Object is NULL!");
            }
        }
    }

    public int getPreferredDirection() {
        if (mHandle != 0) {
            int direction = 0;

            synchronized (NativeEnv.SyncObject) {
                direction = nativeGetPreferredDirection(mHandle);
            }
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[getPreferredDirection] -> direction = " + direction);
            }

            return direction;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getPreferredDirection] -> Native Object is NULL!");
            }

            // 0 equals Direction.unknown, so a missing handle reads the same as a direction that
            // was never set.
            return 0;
        }
    }

    /**
     * A null item is ignored silently; the item is recorded in the click lookup map.
     */
    public void addMarkerItem(MarkerItem item) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[addMarkerItem] -> item = "
                             + (item != null ? item.getHandle() : null));
            }

            // The map entry is added before the native add and outside the lock; it is added to
            // whatever setMarkerItems last installed rather than replacing it.
            if (item != null) {
                mItemsContainer.put(item.getHandle(), item);
                synchronized (NativeEnv.SyncObject) {
                    nativeAddMarkerItem(mHandle, item.getHandle());
                }
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[addMarkerItem] -> Native Object is NULL!");
            }
        }
    }

    public void setMarkerItems(List<MarkerItem> items) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[setMarkerItems]");
            }

            // A non-null list replaces the whole lookup map, so items added earlier through
            // addMarkerItem stop resolving unless they are in this list too. A null list sends
            // null to native and leaves the map as it was.
            if (items != null) {
                // first build items_hash
                buildItemHash(items);

                // then set items to jni side!
                long[] itemHandles = new long[items.size()];

                // Handles are copied in list order; for example, items with handles 7 and 9 become
                // {7, 9}.
                for (int i = 0; i < items.size(); i++) {
                    itemHandles[i] = items.get(i).getHandle();
                }

                synchronized (NativeEnv.SyncObject) {
                    nativeSetMarkerItems(mHandle, itemHandles);
                }
            } else {
                synchronized (NativeEnv.SyncObject) {
                    nativeSetMarkerItems(mHandle, null);
                }
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setMarkerItems] -> Native Object is NULL!");
            }
        }
    }

    private void buildItemHash(List<MarkerItem> items) {
        // Clearing first makes the map mirror exactly the given list; when two items share a
        // handle, the later one in the list wins.
        mItemsContainer.clear();

        if (items != null) {
            for (MarkerItem item : items) {
                mItemsContainer.put(item.getHandle(), item);
            }
        }
    }

    public void release() {
        if (mHandle != 0) {
            // The handle is copied so that nativeRelease can still receive it after the field is
            // zeroed.
            long tempHandle = mHandle;

            // The handle is cleared before the native free so any concurrent guarded call sees 0
            // instead of a freed pointer; release() holds NativeEnv.SyncObject for both steps.
            synchronized (NativeEnv.SyncObject) {
                mHandle = 0;
                nativeRelease(tempHandle);
            }
            // The Java-side collections and callback are dropped after the native free; a second
            // release() sees mHandle at 0 and only takes the logging branch.
            mListeners = null;
            mItemsContainer = null;
            mInternalListener = null;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[release] handle is NULL!");
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Frees the native layer of an object that was never released explicitly; after an
        // explicit release this only logs in debug builds.
        release();
        super.finalize();
    }

    // Stateless methods
    private static native long nativeAlloc(long mineMapHandle, InternalListener listener);

    /**
     * Like all natives here, it is static and takes the layer pointer as its first argument
     * instead of reading fields.
     */
    private static native void nativeAddIconWithFile(long ptr, String iconName,
                                                     String iconFilePath);

    private static native void nativeAddIconWithBitmap(long ptr, String iconName, Bitmap bitmap);

    private static native void nativeSetZoomLevelRange(long ptr, float rangeX, float rangeY);

    private static native Vector2DF nativeGetZoomLevelRange(long ptr);

    private static native void nativeEnableIconRotatingWithMap(long ptr, boolean enable);

    private static native boolean nativeIsIconRotatingWithMap(long ptr);

    private static native void nativeSetTextColor(long ptr, int textColor);

    private static native int nativeGetTextColor(long ptr);

    private static native void nativeSetTextOutColor(long ptr, int textOutlineColor);

    private static native int nativeGetTextOutColor(long ptr);

    private static native void nativeEnableCollision(long ptr, boolean enable);

    private static native boolean nativeIsCollision(long ptr);

    /**
     * 设置标注拥挤时label和icon的优先放置方向。
     */
    private static native void nativeSetPreferredDirection(long ptr, int direction);

    private static native int nativeGetPreferredDirection(long ptr);

    private static native void nativeAddMarkerItem(long ptr, long itemPtr);

    /**
     * Receives handles in list order, or null when setMarkerItems was given a null list.
     */
    private static native void nativeSetMarkerItems(long ptr, long[] itemHandles);

    /**
     * Called from release() while holding NativeEnv.SyncObject, after mHandle has already been
     * zeroed.
     */
    private static native void nativeRelease(long ptr);

    private static final String  TAG              = "[MarkerLayer]";

    /**
     * Int codes for the preferred-direction setter and getter. MarkerLayerOptions defaults to
     * right, which is 4.
     */
    public class Direction {
        /** * 未设置 */
        public static final int unknown = 0;

        /** * 上部 */
        public static final int up = 1;

        /** * 下部 */
        public static final int down = 2;

        /** * 左侧 */
        public static final int left = 3;

        /** * 右侧 */
        public static final int right = 4;
    }

    /**
     * Callback type the native side invokes with a raw item pointer; the public Listener only ever
     * receives resolved MarkerItem objects.
     */
    private interface InternalListener {

        void onMarkerClicked(long itemPtr);
    }

    /**
     * Receives the MarkerItem whose handle matched the native pointer.
     */
    public interface Listener {

        void onMarkerClicked(MarkerItem item);
    }
}
