/*
 * Wraps a native offline-map datastore behind a long handle that the constructor creates and
 * release frees. Native events arrive at one inner EventHandler, which forwards each callback, in
 * registration order, to every handler added with addEventHandler. Most instance methods check the
 * handle first. While it is nonzero they pass it, with their arguments, to the matching native
 * call. Once release has zeroed it, they log in debug builds and return null, 0, false or nothing.
 * The static helpers getJsonPath and retainLockDescriptions need no handle.
 */
package com.talrirex.minenavi.mapdal;

import java.util.concurrent.CopyOnWriteArrayList;

public class Datastore {
    private static final String TAG = "[Datastore]";
    /**
     * Each named type is its own power of two, so a set of types for setDataTypesRequired is
     * formed with bitwise OR, e.g. map | poi = 2 | 8 = 10. none is the empty set, and all
     * (0xFFFFFFFF) sets every bit, which as a Java int is -1.
     */
    public static class MapDataType {
        public static final int none = 0;
        public static final int jv = 1;
        public static final int map = 2;
        public static final int mjo = 4;
        public static final int poi = 8;
        public static final int rp = 0x10;
        public static final int wmr = 0x20;
        public static final int base = 0x40;
        public static final int cmr = 0x80;
        public static final int unknown = 0x100;
        public static final int all = 0xFFFFFFFF;
    }

    /**
     * Chooses which file name getJsonPath appends; any other int falls to its default branch and
     * adds nothing.
     */
    public final class JsonType {
        public static final int datastoreItem = 0;
        public static final int datastore = 1;
        public static final int localData = 2;
    };

    /**
     * Callback set for refresh, per-item file list queries, downloads, installs and item state
     * changes; the inner handler below implements the same interface so it can fan each call out.
     */
    public interface EventHandler {
        public void onDatastoreRefreshed();

        public void onDatastoreRefreshCanceled();

        public void onDatastoreRefreshFailed();

        public void onDatastoreDataItemQueryFileListSucceeded(final String id);

        public void onDatastoreDataItemQueryFileListFailed(final String id, int error);

        public void onDatastoreDownloadingDataItemBegan(final String id);

        public void onDatastoreDownloadingDataItemProgressUpdated(final String id,
                float progress);

        public void onDatastoreDownloadingDataItemCompleted(final String id);

        public void onDatastoreDownloadingDataItemFailed(final String id, int error);

        public void onDatastoreInstallDataItemBegan(final String id);

        public void onDatastoreInstallDataItemProgressUpdated(final String id,
                float progress);

        public void onDatastoreInstallDataItemFinished(final String id);

        public void onDatastoreInstallDataItemFailed(final String id, int error);

        public void onDataItemStateChanged(final String id);
    }

    /**
     * filterNodes hands this to the native side unchanged; the per-item method answers whether an
     * item is kept, and the other two take no arguments and return one flag each.
     */
    public interface DatastoreNodeFilter {
        public boolean onDatastoreFlattenNodes();

        public boolean onDatastoreShouldKeepItem(DatastoreItem item);

        public boolean onDatastoreMatchDataNodeOnly();
    }

    public static final class ErrorCode {
        public static final int downloadFailed = 0;
        public static final int createDirFailed = 1;
        public static final int notEnoughDiskSpace = 2;
        public static final int installFailed = 3;
    }

    /**
     * Native object pointer; 0 means not created or already released, and every guarded method
     * tests it before use.
     */
    private long mDatastoreHandle = 0;
    private native static long nativeAlloc(EventHandler eventHandler, String dataStoreUrl, String localPath);

    private native static void nativeDestory(long handle);

    private native static String nativeGetServerUrl(long handle);

    private native static void nativeSetServerVersion(long handle, int version);

    private native static int nativeGetCurrentServerVersion(long handle);

    private native static DatastoreItem nativeGetRoot(long handle);

    private native static String nativeGetLocalDataPath(long handle);

    private native static DataUpdateTask nativeGetDataUpdateTaskWithId(long handle, String id);

    private native static void nativeSetNeedsRefresh(long handle);

    private native static void nativeCancelRefreshing(long handle);

    private native static DatastoreItem nativeGetItemWithId(long handle, String id);

    private native static boolean nativeCreateUpdateTaskForItem(long handle, String id);

    private native static boolean nativeResumeDataItem(long handle, String id);

    private native static boolean nativeCancelDataItem(long handle, String id);

    private native static boolean nativePauseDataItem(long handle, String id);

    private native static void nativeDeleteDataItem(long handle, String id);

    private native static void nativeRetryDataItem(long handle, String id);

    private native static DataUpdateTask[] nativeGetDownloadTaskList(long handle);

    private native static DatastoreItem[] nativeFilterNodesWithKeyword(long handle, String keyword);
    private native static DatastoreItem[] nativeFilterNodes(long handle, DatastoreNodeFilter filter);
    private native static void nativeLockForReadingOfflineData(String lockName);
    private native static void nativeUnlockForReadingOfflineData(String lockName);
    private native static String[] nativeRetainLockDescriptions();
    private native static void nativeSaveLocalDataToJson(long handle);
    private native static void nativeSetDataTypesRequired(long handle, int types);
    private native static int nativeGetDataTypesRequired(long handle);
    private native static void nativeSetVerifyingDownloadMd5Enabled(long handle, boolean enable);
    private native static boolean nativeVerifyingDownloadMd5Enabled(long handle);

    // java侧回调
    private EventHandler mInnerDatastoreEventHandler = new EventHandler() {
        // As a field initializer this handler exists before the constructor body runs, so it is
        // non-null when passed to nativeAlloc. Each method runs the same loop, forwarding its
        // arguments unchanged, and a handler that throws stops delivery to the handlers after it.
        @Override
        public void onDatastoreRefreshed() {
            // The list is copy-on-write, so a handler may be added or removed from inside a
            // callback or from another thread during dispatch.
            for (EventHandler datastoreCallback : mEventHandlers) {
                datastoreCallback.onDatastoreRefreshed();
            }
        }

        @Override
        public void onDatastoreRefreshCanceled() {
            for (EventHandler datastoreCallback : mEventHandlers) {
                datastoreCallback.onDatastoreRefreshCanceled();
            }
        }

        @Override
        public void onDatastoreRefreshFailed() {
            for (EventHandler datastoreCallback : mEventHandlers) {
                datastoreCallback.onDatastoreRefreshFailed();
            }
        }

        @Override
        public void onDatastoreDataItemQueryFileListSucceeded(final String id) {
            for (EventHandler datastoreCallback : mEventHandlers) {
                datastoreCallback.onDatastoreDataItemQueryFileListSucceeded(id);
            }
        }

        @Override
        public void onDatastoreDataItemQueryFileListFailed(final String id, int error) {
            for (EventHandler datastoreCallback : mEventHandlers) {
                datastoreCallback.onDatastoreDataItemQueryFileListFailed(id, error);
            }
        }

        @Override
        public void onDatastoreDownloadingDataItemBegan(final String id) {
            for (EventHandler datastoreCallback : mEventHandlers) {
                datastoreCallback.onDatastoreDownloadingDataItemBegan(id);
            }
        }

        // progress is passed on without scaling or range checks, so its range is whatever the
        // caller of this handler supplies.
        @Override
        public void onDatastoreDownloadingDataItemProgressUpdated(final String id,
                                                                  float progress) {
            for (EventHandler datastoreCallback : mEventHandlers) {
                datastoreCallback.onDatastoreDownloadingDataItemProgressUpdated(id, progress);
            }
        }

        @Override
        public void onDatastoreDownloadingDataItemCompleted(final String id) {
            for (EventHandler datastoreCallback : mEventHandlers) {
                datastoreCallback.onDatastoreDownloadingDataItemCompleted(id);
            }
        }

        @Override
        public void onDatastoreDownloadingDataItemFailed(final String id, int error) {
            for (EventHandler datastoreCallback : mEventHandlers) {
                datastoreCallback.onDatastoreDownloadingDataItemFailed(id, error);
            }
        }

        @Override
        public void onDatastoreInstallDataItemBegan(final String id) {
            for (EventHandler datastoreCallback : mEventHandlers) {
                datastoreCallback.onDatastoreInstallDataItemBegan(id);
            }
        }

        @Override
        public void onDatastoreInstallDataItemProgressUpdated(final String id,
                float progress) {
            for (EventHandler datastoreCallback : mEventHandlers) {
                datastoreCallback.onDatastoreInstallDataItemProgressUpdated(id, progress);
            }
        }

        @Override
        public void onDatastoreInstallDataItemFinished(final String id) {
            for (EventHandler datastoreCallback : mEventHandlers) {
                datastoreCallback.onDatastoreInstallDataItemFinished(id);
            }
        }

        @Override
        public void onDatastoreInstallDataItemFailed(final String id, int error) {
            for (EventHandler datastoreCallback : mEventHandlers) {
                datastoreCallback.onDatastoreInstallDataItemFailed(id, error);
            }
        }

        @Override
        public void onDataItemStateChanged(String id) {
            for (EventHandler datastoreCallback : mEventHandlers) {
                datastoreCallback.onDataItemStateChanged(id);
            }
        }

    };

    /**
     * Registered listeners in insertion order; the same handler may appear more than once.
     */
    private CopyOnWriteArrayList<EventHandler> mEventHandlers;

    /**
     * Allocates the native store with the built-in base URL and the caller's local path; if
     * nativeAlloc returns 0, every guarded method takes its uninitialized branch.
     */
    public Datastore(String localPath) {
        mDatastoreHandle = nativeAlloc(mInnerDatastoreEventHandler, BaseUrl.DataStoreUrl, localPath);
        mEventHandlers = new CopyOnWriteArrayList<EventHandler>();
    }

    public void release() {
        if (mDatastoreHandle != 0) {
            // The handle is copied and the field zeroed before nativeDestory, so guarded calls
            // made afterwards fall into their uninitialized branches instead of using the freed
            // pointer.
            long handle = mDatastoreHandle;
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[release]");
            }
            mDatastoreHandle = 0;
            nativeDestory(handle);
            // Drops the references to all registered handlers; the list itself stays usable, so
            // addEventHandler still works after release.
            mEventHandlers.clear();
        } else {
            // A second release, or one after nativeAlloc returned 0, only logs here.
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[destory] Uninitialized!");
            }
        }
    }

    /**
     * No null or duplicate check: a handler added twice is called twice for every event.
     */
    public void addEventHandler(EventHandler datastoreCallback) {
        mEventHandlers.add(datastoreCallback);
    }

    /**
     * Removes only the first occurrence, matched by equals; an absent handler is ignored.
     */
    public void removeEventHandler(EventHandler datastoreCallback) {
        mEventHandlers.remove(datastoreCallback);
    }

    /**
     * 从 local 中获取服务地址
     * @return
     */
    public String getServerUrl() {
        // Callers must handle null, which is returned only when uninitialized.
        if (mDatastoreHandle != 0) {
            return nativeGetServerUrl(mDatastoreHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getServerUrl] Uninitialized!");
            }
            return null;
        }
    }

    /**
     * 从 local 中获取 version 信息
     * @return
     */
    public int getCurrentServerVersion() {
        // 0 is also the uninitialized result, so it cannot be told apart from a native version of
        // 0.
        if (mDatastoreHandle != 0) {
            return nativeGetCurrentServerVersion(mDatastoreHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getCurrentServerVersion] Uninitialized!");
            }
            return 0;
        }
    }

    /**
     * 从 local 中获取root
     * @return
     */
    public DatastoreItem getRoot() {
        // Each call asks native for the root again; child lists are cached per DatastoreItem
        // object, not here.
        if (mDatastoreHandle != 0) {
            return nativeGetRoot(mDatastoreHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getRoot] Uninitialized!");
            }
            return null;
        }
    }

    /**
     * 从 local 中获取 local path
     * @return
     */
    public String getLocalDataPath() {
        if (mDatastoreHandle != 0) {
            return nativeGetLocalDataPath(mDatastoreHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getLocalDataPath] Uninitialized!");
            }
            return null;
        }
    }

    /**
     * 获得updatetask
     * @param id
     * @return
     */
    public DataUpdateTask getDataUpdateTaskWithId(String id) {
        if (mDatastoreHandle != 0) {
            // The debug log builds its text by string concatenation, so a null task prints as
            // "null" rather than throwing.
            DataUpdateTask result = nativeGetDataUpdateTaskWithId(mDatastoreHandle,id);
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[getDataUpdateTaskWithId] id = " + id + ", task = "+result );
            }
            return result;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getDataUpdateTaskWithId] Uninitialized!");
            }
            return null;
        }
    }

    /**
     * 设置 NeedRefresh为true
     */
    public void setNeedsRefresh() {
        // The call returns nothing, so the caller gets no success or failure from it directly.
        if (mDatastoreHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setNeedRefresh]");
            }
            nativeSetNeedsRefresh(mDatastoreHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setNeedsRefresh] Uninitialized!");
            }
        }
    }

    /**
     * 取消refresh
     */
    public void cancelRefreshing() {
        if (mDatastoreHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[cancelRefreshing]");
            }
            nativeCancelRefreshing(mDatastoreHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[cancelRefreshing] Uninitialized!");
            }
        }
    }

    public DatastoreItem getDatastoreItemById(String id) {
        if (mDatastoreHandle != 0) {
            // In debug builds the item is logged through DatastoreItem.toString, which includes
            // its cached subnodes.
            DatastoreItem result = nativeGetItemWithId(mDatastoreHandle, id);
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[getDatastoreItemById] " +result);
            }
            return result;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getDatastoreItemById] Uninitialized!");
            }
            return null;
        }
    }

    public boolean createUpdateTaskForItem(String id) {
        // false covers both the uninitialized store and a native failure, so the caller cannot
        // tell these apart.
        if (mDatastoreHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[createUpdateTaskForItem] id = " + id );
            }
            return nativeCreateUpdateTaskForItem(mDatastoreHandle, id);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[createUpdateTaskForItem] Uninitialized!");
            }
            return false;
        }
    }

    public boolean resumeDataItem(String id) {
        // ret starts false, so the uninitialized branch needs no return of its own; pauseDataItem
        // and cancelDataItem follow the same pattern.
        boolean ret = false;
        if (mDatastoreHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[resumeDataItem] before id = " + id );
            }

            // The before and after debug logs bracket the native call, so a before line with no
            // after line marks a call that did not return.
            ret = nativeResumeDataItem(mDatastoreHandle,id);

            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[resumeDataItem] after id = " + id + ", ret = " + ret);
            }

        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[resumeDataItem] Uninitialized!");
            }
        }

        return ret;
    }

    public boolean pauseDataItem(String id) {
        // false is returned when uninitialized and when native reports failure alike.
        boolean ret = false;
        if(mDatastoreHandle != 0)
        {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[pauseDataItem] before id = " + id );
            }
            ret = nativePauseDataItem( mDatastoreHandle, id );

            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[pauseDataItem] after id = " + id + ", ret = " + ret);
            }

        }
        else
        {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[pauseDataItem] Uninitialized!");
            }
        }

        return ret;
    }

    public boolean cancelDataItem(String id) {
        boolean ret = false;
        if (mDatastoreHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[cancelDataIte] before id = " + id);
            }

            // The native result is logged with the id before it is returned unchanged.
            ret = nativeCancelDataItem(mDatastoreHandle, id);

            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[cancelDataItem] after id = " + id + ", ret = " + ret);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[cancelDataItem] Uninitialized!");
            }
        }

        return ret;
    }

    public void deleteDataItem(String id) {
        if (mDatastoreHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[deleteDataItem] id = " + id);
            }

            // Void: the caller learns nothing from this call about whether the id existed.
            nativeDeleteDataItem(mDatastoreHandle, id);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[deleteDataItem] Uninitialized!");
            }
        }
    }

    public void retryDataItem(String id) {
        if (mDatastoreHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[retryDataItem] id = " + id );
            }

            // Like deleteDataItem, there is no result to check.
            nativeRetryDataItem(mDatastoreHandle, id);

        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[retryDataItem] Uninitialized!");
            }
        }
    }

    /**
      * 获得下载任务list
      * @return
      */
    public DataUpdateTask[] getDownloadTaskList() {
        if (mDatastoreHandle != 0) {
            DataUpdateTask[] tasks = nativeGetDownloadTaskList(mDatastoreHandle);
            if (MineNaviConfig.DEBUG) {
                // The ternary keeps the log from reading length on a null array; null is printed
                // instead.
                Logger.d(TAG, "[getDownloadTaskList] " +(tasks != null ?  tasks.length : null ));
            }
            return tasks;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getDownloadTaskList] Uninitialized!");
            }
            return null;
        }
    }

    /**
     * 过滤item，带有keyword
     * @param keyword
     * @return
     */
    public DatastoreItem[] filterNodesWithKeyword(String keyword) {
        if (mDatastoreHandle != 0) {
            DatastoreItem[] result = nativeFilterNodesWithKeyword(mDatastoreHandle, keyword);
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[filterNodesWithKeyword] items num is "+result.length);
            }
            return result;
        } else {
            // This miss logs at debug level, where most other uninitialized branches use error
            // level.
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[filterNodesWithKeyword] Uninitilized!");
            }
            return null;
        }
    }

    public DatastoreItem[] filterNodes(DatastoreNodeFilter filter) {
        if (mDatastoreHandle != 0) {
            // Java applies no filtering of its own; the array comes back as native built it.
            DatastoreItem[] result = nativeFilterNodes(mDatastoreHandle, filter);

            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[filterNodes] items num is " + result.length);
            }

            return result;
        } else {
            if (MineNaviConfig.DEBUG) {
                // Returns null when uninitialized, as filterNodesWithKeyword does.
                Logger.d(TAG, "[filterNodes] Uninitilized!");
            }
            return null;
        }
    }

    /**
     * Static and independent of any handle, so it works with no instance and after release.
     * Example: getJsonPath(JsonType.datastore) appends "datastore.json" to the fixed config
     * directory, while getJsonPath(7) hits default and returns the directory alone, ending with a
     * slash.
     */
    public static String getJsonPath(int type) {
        StringBuilder path = new StringBuilder();
        path.append("/userdata/datastore/006000000/config/");

        switch (type) {
            case JsonType.datastoreItem:
                path.append("datastore_item.json");
                break;
            case JsonType.datastore:
                path.append("datastore.json");
                break;
            case JsonType.localData:
                path.append("local_data.json");
                break;
            default:
                break;
        }
        return path.toString();
    }

    /**
     * Static, with no handle check, so it can be called without any Datastore instance.
     */
    public static String[] retainLockDescriptions() {
        return nativeRetainLockDescriptions();
    }

    public void saveLocalDataToJson() {
        // Takes no path argument; the file location is decided on the native side.
        if (mDatastoreHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[saveLocalDataToJson]");
            }
            nativeSaveLocalDataToJson(mDatastoreHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[saveLocalDataToJson] Uninitialized!");
            }
        }
    }

    /**
     * 设置使用离线地图的项目
     *
     * @return void
     * {@link Datastore.MapDataType}
     */
    public void setDataTypesRequired(int types) {
        // types is passed as is, with no check against the MapDataType bits, so MapDataType.all
        // arrives as -1.
        if (mDatastoreHandle != 0) {
            nativeSetDataTypesRequired(mDatastoreHandle, types);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setDataTypesRequired] Uninitialized!");
            }
        }
    }

    /**
     * 获取当前配置下的离线地图使用项目
     *
     * @return {@link #MapDataType} 中的 int 值
     */
    public int getDataTypesRequired() {
        if (mDatastoreHandle != 0) {
            return nativeGetDataTypesRequired(mDatastoreHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getDataTypesRequired] Uninitialized!");
            }
            // MapDataType.none is the empty flag set, the same value a native result with no types
            // would give.
            return MapDataType.none;
        }
    }

    /**
     * 设置是否校验 MD5
     *
     * @param enable
     */
    public void setVerifyingDownloadMd5Enabled(boolean enable) {
        // Unlike most setters here, the success path writes no debug log.
        if (mDatastoreHandle != 0) {
            nativeSetVerifyingDownloadMd5Enabled(mDatastoreHandle, enable);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setVerifyingDownloadMd5Enabled] Uninitialized!");
            }
        }
    }

    /**
     * 获取当前配置下是否校验 MD5
     *
     * @param enable
     */
    public boolean verifyingDownloadMd5Enabled(boolean enable) {
        // Returns false when uninitialized, the same value as a native answer of disabled.
        if (mDatastoreHandle != 0) {
            return nativeVerifyingDownloadMd5Enabled(mDatastoreHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[verifyingDownloadMd5Enabled] Uninitialized!");
            }
            return false;
        }
    }
}
