/*
 * Describes one data-pack update task as public fields: its id, current state, install and
 * download progress, temporary path, total size, and three final-stage flags. The State holder
 * lists the integer codes for the task's lifecycle, from querying the file list through
 * downloading, installing, pausing and failure. The constructor is private and no factory is
 * defined in the class, so Java code outside it cannot create instances directly. toString prints
 * every field in declaration order for logging.
 */
package com.talrirex.minenavi.mapdal;

/**
 * @hide
 */
public class DataUpdateTask {

    public static class State {
        public static final int none = 0; //初始
        public static final int queryingFilelist = 1; //查询拆包清单信息
        public static final int downloading = 2; //在下载
        public static final int waitInstall = 3; //等待安装
        public static final int installing = 4; //正在安装
        public static final int pausing = 5;    //正在暂停
        public static final int paused = 6;    //已经暂停。
        public static final int failed = 7; //异常
        public static final int toBeRenamed = 8; //pack路径改变时的过渡状态
        public static final int waitDownload = 9; //等待下载
        public static final int toBeDeleted = 10; //等待删除
    }

    public String id; //packid
    /**
     * Kept as a plain int; nothing here restricts it to the State codes.
     */
    public int state;
    public float installProgress; //安装到离线数据中的进度
    public float downloadProgress; //从网络获取数据的进度
    public String tempPath; //下载路径
    public int totalSize; //下载到的总大小
    public boolean isFinalDownload;
    public boolean isFinalInstall;
    public boolean isFinalQueryFileList;

    /**
     * Parameters map one-to-one onto the fields in declaration order; _isFinalQuery becomes
     * isFinalQueryFileList.
     */
    private DataUpdateTask(String _id, int _state, final float _installProgress, final float _downloadProgress, String _tempPath, int _totalSize, boolean _isFinalDownload, boolean _isFinalInstall, boolean _isFinalQuery) {
        id = _id;
        state = _state;
        installProgress = _installProgress;
        downloadProgress = _downloadProgress;
        tempPath = _tempPath;
        totalSize = _totalSize;
        isFinalDownload = _isFinalDownload ;
        isFinalInstall = _isFinalInstall;
        isFinalQueryFileList = _isFinalQuery;
    }

    @Override
    public String toString() {
        // Field order in the output matches the declaration order, which makes log lines easy to
        // compare field by field.
        StringBuilder builder = new StringBuilder();
        builder.append("DataUpdateTask [id=");
        builder.append(id);
        builder.append(", state=");
        builder.append(state);
        builder.append(", installProgress=");
        builder.append(installProgress);
        builder.append(", downloadProgress=");
        builder.append(downloadProgress);
        builder.append(", tempPath=");
        builder.append(tempPath);
        builder.append(", totalSize=");
        builder.append(totalSize);
        builder.append(", isFinalDownload=");
        builder.append(isFinalDownload);
        builder.append(", isFinalInstall=");
        builder.append(isFinalInstall);
        builder.append(", isFinalQueryFileList=");
        builder.append(isFinalQueryFileList);
        builder.append("]");
        return builder.toString();
    }
}
