/*
 * Models one node of the offline-map tree: an optional native item handle plus public copies of
 * its name, id, state and sizes. Children are loaded lazily from the handle on the first
 * getSubnodes call and then cached, or are supplied directly through setSubnodes. Keyword matching
 * also goes through the handle, and finalize releases the handle when the object is collected.
 */
package com.talrirex.minenavi.mapdal;

import java.util.Arrays;

/**
 * 离线地图节点对象，用于构建离线地图树
 */
public class DatastoreItem {
    /**
     * Values held in state; the public constructor sets upToDate.
     */
    public class State {
        public static final int notDownloaded = 0;
        public static final int hasUpdate = 1;
        public static final int upToDate = 2;
    };
    /**
     * Native handle; it stays 0 for items built with the public constructor, and
     * matchesWithKeyword then returns false.
     */
    private long mDatastoreItem = 0;
    private native static DatastoreItem[] nativeGetSubnodes(long handle);

    private native static void nativeDestory(long handle);

    private native static boolean nativeMatchesWithKeyword(long handle, String keyword);
    private final static String TAG = "[DatastoreItem]";

    /**
     * 获取节点名称
     */
    public String name;

    /**
     * 获取节点id
     */
    public String id;

    /**
     * 获取节点状态，有未下载，有更新，最新三种
     */
    public int state;

    /**
     * 根据本地存储的数据，获取本地占用大小
     */
    public int localDataSize;

    /**
     * 根据服务器信息，获取全量更新的大小
     */
    public int fullUpdateDataSize;

    /**
     * 根据服务器信息，获取增量更新的大小
     */
    public int incrementUpdateDataSize;

    /**
     * 获取节点组下数据节点id
     */
    public String description;


    public boolean hasSubnodes;


    /**
     * Cache for getSubnodes; null means not yet loaded.
     */
    private DatastoreItem[] mSubDatastoreItems;

    public DatastoreItem[] getSubnodes() {
        // Only a null cache triggers the native call; an empty array is kept and returned as is,
        // so a node with no children is not queried again.
        if (mSubDatastoreItems == null) {
            mSubDatastoreItems = nativeGetSubnodes(mDatastoreItem);
        }
        return mSubDatastoreItems;
    }

    public boolean matchesWithKeyword(String keyword) {
        if (mDatastoreItem != 0) {
           return nativeMatchesWithKeyword(mDatastoreItem, keyword);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[matchesWithKeyword] Uninitialized!");
            }
            return false;
        }
    }

    /**
     * Replaces the cache directly, and getSubnodes returns it without a native call; passing null
     * makes the next getSubnodes ask native again.
     */
    public void setSubnodes(DatastoreItem[] subDatastoreItems) {
        mSubDatastoreItems = subDatastoreItems;
    }

    private DatastoreItem(long datastoreItem, String name, String id, int state,
            int localDataSize, int fullUpdateDataSize, int incrementUpdateDataSize,
            String description, boolean hasSubnodes) {
        mDatastoreItem = datastoreItem;
        this.name = name;
        this.id = id;
        this.state = state;
        this.localDataSize = localDataSize;
        this.fullUpdateDataSize = fullUpdateDataSize;
        this.incrementUpdateDataSize = incrementUpdateDataSize;
        this.description = description;
        this.hasSubnodes = hasSubnodes;

    }

    /**
     * Builds a node without a native handle; sizes default to 0 and hasSubnodes to false.
     */
    public DatastoreItem(String name, String id) {
        this.name = name;
        this.id = id;
        this.state = State.upToDate;
        this.description = "";
    }
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DatastoreItem [mDatastoreItem=");
        builder.append(mDatastoreItem);
        builder.append(", name=");
        builder.append(name);
        builder.append(", id=");
        builder.append(id);
        builder.append(", state=");
        builder.append(state);
        builder.append(", localDataSize=");
        builder.append(localDataSize);
        builder.append(", fullUpdateDataSize=");
        builder.append(fullUpdateDataSize);
        builder.append(", incrementUpdateDataSize=");
        builder.append(incrementUpdateDataSize);
        builder.append(", description=");
        builder.append(description);
        builder.append(", isHasSubnodes=");
        builder.append( hasSubnodes);
        builder.append(", mSubDatastoreItems=");
        // Arrays.toString calls toString on each cached child, so the whole cached subtree is
        // printed; an unloaded cache prints "null".
        builder.append(Arrays.toString(mSubDatastoreItems));
        builder.append("]");
        return builder.toString();
    }

    @Override
    protected void finalize() throws Throwable {
        // Zeroing the handle after destroying it keeps a repeated finalize call from destroying it
        // twice.
        if (mDatastoreItem != 0) {
            nativeDestory(mDatastoreItem);
            mDatastoreItem = 0;
        }
        super.finalize();
    }
}
