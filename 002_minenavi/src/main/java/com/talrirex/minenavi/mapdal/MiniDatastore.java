/*
 * Wraps a native datastore identified by a long handle that the constructor creates, passing
 * native code an inner dispatcher that forwards every event to the registered listeners in
 * registration order. A handle of 0 makes each operation a no-op: getRoot returns null and
 * getFilePath returns an empty array. getRoot post-processes the native tree, keeping only nodes
 * with state 1 at the first two levels. Listeners can be added or removed at any time; events
 * reach whatever the list holds when they fire.
 */
package com.talrirex.minenavi.mapdal;

import java.util.ArrayList;

public class MiniDatastore {
    /**
     * Integer codes for install failures, where 0 means no error.
     */
    public class MiniDatastoreErrorCode {
        /** 无错误 **/
        public static final int none = 0;
        /** 文件丢失 **/
        public static final int missingFile = 1;
        /** 校验错误 **/
        public static final int validationError = 2;
        /** 移动文件错误 **/
        public static final int movingFileError = 3;
        /** 数据项不存在 **/
        public static final int dataItemNotFound = 4;
        /** 数据在使用中错误 **/
        public static final int dataUsingError = 5;
    }

    /**
     * Native handle; 0 means no native object, and every method checks it before calling into
     * native code.
     */
    private long mMiniDatastoreHandler = 0;

    private native static long nativeCreate(MiniDatastoreEventHandler handler, String rootPath, String tempPath,
                                                byte[] senderLocalJsonData, byte[] senderDatastoreJsonData);

    private native static DatastoreItem nativeGetRoot(long handler);

    private native static void nativeSetNeedRefresh(long handler);

    private native static void nativeCancelRefresh(long handler);

    private native static String[] nativeGetFilePaths(long handler, String dataId);

    private native static void nativeInstallItem(long handler, String dataId);

    private native static void nativeInstllItems(long handler, String[] dataIds);

    private native static void nativeDeleteItem(long handler, String dataId);

    private native static void nativeDeleteItems(long handler, String[] dataIds);

    public interface MiniDatastoreEventHandler {
        public void onMiniDatastoreRefreshed();
        public void onMiniDatastoreRefreshCanceled();
        public void onMiniDatastoreRefreshFailed();
        public void onMiniDataItemStateChanged(String dataId);
        public void onMiniDataItemInstallError(String dataId, int errorCode);
    }

    /**
     * Given to native code at construction. It reads the listener list when each event fires, so
     * listeners added later still receive events.
     */
    private MiniDatastoreEventHandler mInnerMiniDatastoreEventHandler = new MiniDatastoreEventHandler() {

        @Override
        public void onMiniDatastoreRefreshed() {
            // Each event is forwarded in list order; with no listeners registered, the event is
            // dropped.
            for(MiniDatastoreEventHandler miniDatastoreEventHandler : mMiniDatastoreEventHandlers){
                miniDatastoreEventHandler.onMiniDatastoreRefreshed();
            }
        }

        @Override
        public void onMiniDatastoreRefreshCanceled() {
            for(MiniDatastoreEventHandler miniDatastoreEventHandler : mMiniDatastoreEventHandlers){
                miniDatastoreEventHandler.onMiniDatastoreRefreshCanceled();
            }
        }

        @Override
        public void onMiniDatastoreRefreshFailed() {
            for(MiniDatastoreEventHandler miniDatastoreEventHandler : mMiniDatastoreEventHandlers){
                miniDatastoreEventHandler.onMiniDatastoreRefreshFailed();
            }
        }

        @Override
        public void onMiniDataItemStateChanged(String dataId) {
            for(MiniDatastoreEventHandler miniDatastoreEventHandler : mMiniDatastoreEventHandlers){
                miniDatastoreEventHandler.onMiniDataItemStateChanged(dataId);
            }
        }

        @Override
        public void onMiniDataItemInstallError(String dataId, int errorCode) {
            for(MiniDatastoreEventHandler miniDatastoreEventHandler : mMiniDatastoreEventHandlers){
                miniDatastoreEventHandler.onMiniDataItemInstallError(dataId, errorCode);
            }
        }
    };

    /**
     * A plain ArrayList, so the same handler can be registered twice and would then be called
     * twice per event.
     */
    private ArrayList<MiniDatastoreEventHandler> mMiniDatastoreEventHandlers = new ArrayList<>();

    public MiniDatastore(String datastoreRootPath, String tempJsonDir,
                         byte[] localJsonData, byte[] datastoreJsonData) {

        // The two byte arrays and both paths go to native code unchanged; if native returns 0, the
        // object is inert.
        mMiniDatastoreHandler = nativeCreate(mInnerMiniDatastoreEventHandler, datastoreRootPath,
                tempJsonDir, localJsonData, datastoreJsonData);

    }

    /** 获取包含所有节点的根节点, 每个节点包含孩子节点数组 **/
    public DatastoreItem getRoot() {
        if (mMiniDatastoreHandler != 0) {
            // Each call fetches a new tree from native code, so filtering it does not affect later
            // calls.
            DatastoreItem root = nativeGetRoot(mMiniDatastoreHandler);

            // 只保留根节点下状态为1的一级节点
            DatastoreItem[] firstDatastoreItems = root.getSubnodes();
            // Two passes, first counting and then filling, size the new array exactly; for
            // example, first-level states [1, 0, 1] produce an array of length 2 holding the first
            // and third nodes in their original order.
            int firstSelectedItemNum = 0;
            for (DatastoreItem datastoreItem : firstDatastoreItems) {
                if (datastoreItem.state == 1) {
                    firstSelectedItemNum++;
                }
            }

            DatastoreItem[] firstSelectedItems = new DatastoreItem[firstSelectedItemNum];
            int firstInsertIndex = 0;
            for (DatastoreItem datastoreItem: firstDatastoreItems){
                if(datastoreItem.state == 1){
                    firstSelectedItems[firstInsertIndex]=datastoreItem;
                    firstInsertIndex++;
                }
            }

            // Replaces the root's children in place, leaving only the first-level nodes with state
            // 1.
            root.setSubnodes(firstSelectedItems);

            // 对每个一级节点，只保留其状态为1的子节点
            firstDatastoreItems = root.getSubnodes();
            for (DatastoreItem datastoreItem : firstDatastoreItems) {
                // Nodes without subnodes are left as they are; the same count-then-fill filter is
                // applied one level down.
                if (datastoreItem.state == 1 && datastoreItem.hasSubnodes) {
                    DatastoreItem[] secondDatastoreItems = datastoreItem.getSubnodes();
                    // 第一步，计算选中的子节点的个数
                    int selectedSubItemNum = 0;
                    for (DatastoreItem secondDatastoreItem : secondDatastoreItems) {
                        if (secondDatastoreItem.state == 1) {
                            selectedSubItemNum++;
                        }
                    }

                    // 第二步，给选中的节点赋值
                    DatastoreItem[] selectedSubItem = new DatastoreItem[selectedSubItemNum];
                    int insertIndex = 0;
                    for (DatastoreItem secondDatastoreItem: secondDatastoreItems){
                        if(secondDatastoreItem.state == 1){
                            selectedSubItem[insertIndex]=secondDatastoreItem;
                            insertIndex++;
                        }
                    }

                    // 第三步，将选中的设置到子节点array中
                    datastoreItem.setSubnodes(selectedSubItem);
                }
            }
            // Only the first two levels are filtered; nodes below the second level keep all their
            // children whatever their state.
            return root;
        } else {
            return null;
        }

    }

    /** 开始更新数据 **/
    public void refresh() {
        if (mMiniDatastoreHandler != 0) {
            nativeSetNeedRefresh(mMiniDatastoreHandler);
        }
    }

    /** 取消更新数据 **/
    public void cancelRefresh() {
        if (mMiniDatastoreHandler != 0) {
            nativeCancelRefresh(mMiniDatastoreHandler);
        }
    }

    /** 获取指定数据的文件路径 **/
    public String[] getFilePath(String dataId) {
        if (mMiniDatastoreHandler != 0) {
            return nativeGetFilePaths(mMiniDatastoreHandler, dataId);
        }

        // Returns an empty array rather than null when there is no handle, so callers can iterate
        // without a check.
        return new String[0];
    }

    /** 安装数据 **/
    public void installFile(String dataId) {
        if (mMiniDatastoreHandler != 0) {
            nativeInstallItem(mMiniDatastoreHandler, dataId);
        }
    }

    public void installItems(String[] dataId) {
        if (mMiniDatastoreHandler != 0) {
            // Sends the whole id array in one native call, not one call per item.
            nativeInstllItems(mMiniDatastoreHandler, dataId);
        }
    }

    /** 删除数据 **/
    public void deleteItem(String dataId) {
        if (mMiniDatastoreHandler != 0) {
            nativeDeleteItem(mMiniDatastoreHandler, dataId);
        }
    }

    public void deleteItems(String[] dataIds) {
        if (mMiniDatastoreHandler != 0) {
            nativeDeleteItems(mMiniDatastoreHandler, dataIds);
        }
    }

    // 添加事件监听函数
    public void addMiniDatastoreEventHandler(MiniDatastoreEventHandler miniDatastoreEventHandler){
        // No duplicate check, so adding a handler twice makes it receive each event twice.
        mMiniDatastoreEventHandlers.add(miniDatastoreEventHandler);
    }

    // 去除事件监听函数
    public void removeMiniDatastoreEventHandler(MiniDatastoreEventHandler miniDatastoreEventHandler){
        // ArrayList.remove drops only the first matching entry, so a handler added twice needs two
        // removals.
        mMiniDatastoreEventHandlers.remove(miniDatastoreEventHandler);
    }
}
