/*
 * A static facade over a native camera engine. It forwards filter mode, type filter, filter
 * distance and voice settings to native methods, reads the current camera list, and adds, reads,
 * replaces, removes and saves user cameras, logging only when MineNaviConfig.DEBUG is set. Native
 * events arrive through one inner handler, which is registered with the native side on the first
 * addEventHandler call. That inner handler passes each event on to every handler in the shared
 * static list. User-camera writes report an ErrorCode int or a boolean from native code, and
 * saveUserCamera2File asks native code to write them to the configuration file.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;

/**
 * 电子警察
 */
public class CameraSystem {
    /**
     * 电子警察错误码
     */
    public class ErrorCode {
        /**
         * These codes are the int results of addUserCamera and replaceUserCamera; 0 is the only
         * success value.
         */
        public static final int noError = 0; // 操作成功
        public static final int userCameraNoUserFile = 1; // 没有找到用户电子警察配置文件
        public static final int userCameraInvalidIndex = 2; // 该序号无效
        public static final int userCameraFull = 3;	// 用户电子警察已满
        public static final int userCameraGrabFailed = 4; // 网格不存在，不能创建用户电子警察
        public static final int userCameraRepeat = 5; // 该条数据已存在
        public static final int userCameraInvalidId = 6; // 该ID无效
        public static final int userCameraInvalidPos = 7;	// 该位置无效
        public static final int userCameraInvalidType = 8;	// 摄像头类型未知

    }

    /**
     * 电子警察过滤方式
     */
    public class FilterMode {
        /**
         * These values are passed unchanged to setFilterMode; no constant here is named for 1.
         */
        public static final int simple = 0; // 简化模式
        public static final int standard = 2; // 标准模式
        public static final int all = 3; // 全部显示
    }

    /**
     * 电子警察相关事件
     */
    public class CameraEvent {
        /**
         * These codes arrive as the cameraEvent argument of CameraEventHandler.onCameraEvent; the
         * object passed as param is chosen by the native caller.
         */
        public static final int none                    = 0; // 无
        public static final int overspeed               = 1; // 超速
        public static final int broadcastText           = 2; // 语音播报文本
        public static final int cameraAppear            = 3; // 道路上出现相关摄像头
        public static final int cameraDisappear         = 4; // 道路上消失相关摄像头
        public static final int speedCameraZoneEntered   = 5; // 进入电子警察区间
        public static final int speedCameraZoneLeft      = 6; // 离开电子警察区间
        public static final int speedCameraZoneDataUpdated = 7; // 电子警察区间数据更新
        public static final int speedCameraZoneCanceled  = 8; // 电子警察区间取消
        public static final int overSpeedReminderStart = 9; // 超速提醒开始
        public static final int overSpeedReminderEnd   = 10; // 超速提醒取消
    }

    /**
     * 用户摄像头最大数据
     */
    public static final int MAX_USER_CAMERA_NUMBER = 99;

    /**
     * Register implementations through addEventHandler; each receives the same code and param that
     * the inner handler got from native code.
     */
    public interface CameraEventHandler {
        /**
         * 相关摄像头更新事件。
         * @param cameraEvent 事件类型(CameraEvent)
         * @param param 事件参数
         */
        void onCameraEvent(int cameraEvent, Object param);
    }

    /**
     * Created lazily by the first addEventHandler call; until then it is null, and
     * removeEventHandler before any add does nothing.
     */
    private static ArrayList<CameraEventHandler> eventHandlers;

    /**
     * This is the only handler ever given to nativeSetHandler, so adding or removing caller
     * handlers never touches native registration.
     */
    private static CameraEventHandler innerEventHandler = new CameraEventHandler() {
        @Override
        public void onCameraEvent(int cameraEvent, Object param) {
            // Iterates a copy of the list, so a handler may add or remove a handler from inside its
            // callback; such changes apply from the next event.
            for(CameraEventHandler eventHandler : new ArrayList<CameraEventHandler>(eventHandlers)) {
                eventHandler.onCameraEvent(cameraEvent, param);
            }
        }
    };

    /**
     * 添加相关摄像头更新事件的observer
     * @param eventHandler 数据变更的观察者
     */
    public static void addEventHandler(CameraEventHandler eventHandler) {
        // Native registration happens once, on the first add; removing every handler later leaves
        // the inner handler registered with an empty list, so events still arrive but reach no
        // one.
        if (eventHandlers == null) {
            eventHandlers = new ArrayList<CameraEventHandler>();
            nativeSetHandler(innerEventHandler);
        }
        // ArrayList allows duplicates, so adding the same handler twice makes it run twice per
        // event until it is removed twice.
        eventHandlers.add(eventHandler);
    }

    /**
     * 删除相关摄像头更新事件的observer
     * @param eventHandler 数据变更的观察者
     */
    public static void removeEventHandler(CameraEventHandler eventHandler) {
        if (eventHandlers != null) {
            // ArrayList.remove drops only the first equal entry and does nothing if the handler is
            // absent.
            eventHandlers.remove(eventHandler);
        }
    }

    /**
     * 设置电子警察过滤模式
     * @param mode 过滤方式(FilterMode)
     */
    public static void setFilterMode(int mode) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[setFilterMode] -> mode = " + mode);
        }
        nativeSetFilterMode(mode);
    }

    /**
     * 设置电子摄像头过滤【精细模式】
     * @param cameraFilter 摄像头类型数组
     * @param render 是否提示cameraFilter列表内的类型
     */
    public static void setFilter(int[] cameraFilter,boolean render) {
        // A null array is ignored silently; render decides whether the listed types are prompted.
        if (cameraFilter != null)
            nativeSetFilter(cameraFilter,render);
    }

    /**
    * 开关电子警察语音播报
    */
    public static void enableVoice(boolean enable) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[enableVoice] -> enable = " + enable);
        }
        nativeEnableVoice(enable);
    }

    /**
     * 设置电子警察过滤距离(m)
     * @param distance 单位：米
     */
    public static void setCameraFilterDistance(int distance) {
        // The distance in metres is passed through without any range check.
        nativeSetCameraFilterDistance(distance);
    }

    /**
     * 获取电子警察数据列表
     */
    public static CameraData[] getCameras() {
        // The native array is returned as is; in DEBUG builds its length is logged first.
        CameraData[] res = nativeGetCameras();
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getCameras] -> result size = " + res.length);
        }
        return res;
    }

    /**
     * 添加一个用户电子警察
     * @param cameraData 用户电子警察数据
     * @return 错误码(ErrorCode)
     */
    public static int addUserCamera(UserCameraData cameraData) {
        // cameraData.position must also be non-null, because its x and y are read directly.
        if(cameraData != null) {
            // The fields are unpacked into primitives and strings; speedLimit travels as a short.
            int result = nativeAddUserCamera(cameraData.position.x, cameraData.position.y, cameraData.type, cameraData.speedLimit,
                    cameraData.name, cameraData.userData);
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[addUserCamera] -> errorCode = " + result);
            }
            return result;
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[addUserCamera] UserCameraData is null!");
            }
            // Null data is reported as userCameraInvalidIndex (2), which is the same code a bad
            // index would produce.
            return ErrorCode.userCameraInvalidIndex;
        }
    }

    /**
     * 获取包含的用户电子警察总数目
     */
    public static int getUserCameraNum() {
        int num = nativeGetUserCameraNum();
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getUserCameraNum] -> num = " + num);
        }
        return num;
    }

    /**
     * 获取某个索引位置的电子警察信息
     * @param index 电子警察索引
     * @return 用户电子警察数据
     */
    public static UserCameraData getUserCamera(int index) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getUserCamera] -> index = " + index);
        }
        UserCameraData res = null;
        // This asks the range query for one entry; any result length other than 1 gives null.
        UserCameraData[] result = nativeGetUserCamera(index, 1);
        if(result.length == 1) {
            res = result[0];
        }
        return res;
    }

    /**
     * 获取从index（含）开始的number个电子警察数据
     * @param index 电子警察索引
     * @param number 电子警察数量
     * @return 电子警察数据列表UserCameraData[]
     */
    public static UserCameraData[] getUserCameras(int index, int number){
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getUserCameras] -> start = " + index + ", number = " + number);
        }
        // The native array is returned directly, with no check of index or number.
        return nativeGetUserCamera(index, number);
    }

    /**
     * 移除某个索引位置的电子警察
     * @param index 电子警察索引
     * @return 是否移除成功
     */
    public static boolean removeUserCamera(int index){
        boolean res = nativeRemoveUserCamera(index);
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[removeUserCamera] -> res = " + res);
        }
        return res;
    }

    /**
     * 移除包含某个Id的电子警察
     * @param id id
     * @return 是否移除成功
     */
    public static boolean removeUserCameraById(int id) {
        boolean res = nativeRemoveUserCameraById(id);
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[removeUserCameraById] -> res = " + res);
        }
        return res;
    }

    /**
     * 替换某个索引位置的电子警察元素
     * @param index 索引值
     * @param cameraData 电子警察信息
     * @return 错误码(ErrorCode)
     */
    public static int replaceUserCamera(int index, UserCameraData cameraData){
        if(cameraData != null) {
            // Same unpacking as addUserCamera, with the target index passed first.
            int result = nativeReplaceUserCamera(index, cameraData.position.x, cameraData.position.y, cameraData.type, cameraData.speedLimit,
                    cameraData.name, cameraData.userData);
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[replaceUserCamera] -> errorCode = " + result);
            }
            return result;
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[replaceUserCamera] UserCameraData is null!");
            }
            // Null data again maps to userCameraInvalidIndex, as in addUserCamera.
            return ErrorCode.userCameraInvalidIndex;
        }
    }

    /**
     * 将所有用户电子警察保存到配置文件
     * @return 是否保存成功
     */
    public static boolean saveUserCamera2File(){
        // User-camera changes are written only when this is called; the boolean is native's
        // success flag.
        return nativeSaveUserCamera2File();
    }

    private static native void nativeSetFilterMode(int mode);
    private static native void nativeSetFilter(int[] cameraFilter, boolean render);
    private static native void nativeEnableVoice(boolean enable);
    private static native CameraData[] nativeGetCameras();
    private static native void nativeSetCameraFilterDistance(int distance);
    private static native int nativeGetUserCameraNum();
    private static native UserCameraData[] nativeGetUserCamera( int index,int number);
    private static native int nativeAddUserCamera(int posX, int posY, int cameraType, short speedLimit, String name, String data);
    private static native boolean nativeRemoveUserCamera(int index);
    private static native boolean nativeRemoveUserCameraById(int id);
    private static native int nativeReplaceUserCamera(int index, int posX, int posY, int type,short speedLimit, String name, String data);
    private static native boolean nativeSaveUserCamera2File();
    /**
     * This is called only from addEventHandler, when the list is first created.
     */
    private static native void nativeSetHandler(CameraEventHandler cameraEventHandler);

    private static final String TAG = "[CameraSystem]";
}
