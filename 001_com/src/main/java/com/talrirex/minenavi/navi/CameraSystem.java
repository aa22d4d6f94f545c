package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;

/**
 * Camera system.It manages all cameras and can add user camera.
 */
public class CameraSystem {

    /**
     * Filter mode.
     */
    public class FilterMode {
        /**
         * Simple mode.
         */
        public static final int simple = 0;
        /**
         * Standard mode.
         */
        public static final int standard = 2;
        /**
         * All cameras mode.
         */
        public static final int all = 3;
    }

    /**
     * Error code when add user camera.
     */
    public class ErrorCode {

        /**
         * No error
         */
        public static final int noError = 0;
        /**
         * User camera file is not found
         */
        public static final int userCameraNoUserFile = 1;
        /**
         * Invalid camera index
         */
        public static final int userCameraInvalidIndex = 2;
        /**
         * User camera is full
         */
        public static final int userCameraFull = 3;
        /**
         * Grab user camera failed
         */
        public static final int userCameraGrabFailed = 4;
        /**
         * User camera exists
         */
        public static final int userCameraRepeat = 5;
        /**
         * Invalid User camera id
         */
        public static final int userCameraInvalidId = 6;
        /**
         * Invalid position of user camera
         */
        public static final int userCameraInvalidPos = 7;
        /**
         * Invalid type of user camera
         */
        public static final int userCameraInvalidType = 8;
    }

    /**
     * CameraEvent
     */
    public class CameraEvent {
        /** null event */
        public static final int none = 0;
        /** Vehicular overspeed */
        public static final int overspeed = 1;
        /** Need voice reminder about this camera */
        public static final int broadcastText = 2;
        /** First prompt of a camera(刚刚接近电子眼，第一次提示) */
        public static final int cameraAppear = 3;
        /** Last prompt of a camera(驶离电子眼，最后一次提示) */
        public static final int cameraDisappear = 4;
        /** Enter speed camera zone. */
        public static final int speedCameraZoneEntered = 5;
        /** Leave speed camera zone. */
        public static final int speedCameraZoneLeft = 6;
        /** Speed camera data update. */
        public static final int speedCameraZoneDataUpdated = 7;
        /** Speed camera zone is canceled. */
        public static final int speedCameraZoneCanceled = 8;
        /** overspeed reminder start. */
        public static final int overSpeedReminderStart = 9;
        /** overspeed reminder end. */
        public static final int overSpeedReminderEnd = 10;
    }

    private static final String TAG = "[CameraSystem]";

    /**
     * Stays null until the first addEventHandler call; removeEventHandler before any add does
     * nothing. Handlers are kept in registration order and duplicates are allowed;
     * the same handler added twice is called twice per event.
     */
    private static ArrayList<CameraEventHandler> eventHandlers;
    public static final int MAX_USER_CAMERA_NUMBER = 99;

    /**
     * Add a CameraEventHandler.
     *
     * @param eventHandler camera event handler.
     */
    public static synchronized void addEventHandler(CameraEventHandler eventHandler) {
        // The native callback is installed only once, together with the list it dispatches to.
        // Handlers added later just join the list and need no further native registration.
        if (eventHandlers == null) {
            eventHandlers = new ArrayList<>();
            nativeSetHandler(innerEventHandler);
        }
        eventHandlers.add(eventHandler);
    }

    public static synchronized void removeEventHandler(CameraEventHandler eventHandler) {
        // ArrayList.remove drops only the first matching entry, so a handler registered twice
        // still gets one call per event.
        if (eventHandlers != null) {
            eventHandlers.remove(eventHandler);
        }
    }

    // Forwards native camera events to all registered handlers.
    private static CameraEventHandler innerEventHandler = new CameraEventHandler() {

        @Override
        public void onCameraEvent(int event, Object data) {
            // Iterates a snapshot of the shared list, so a handler that adds or removes a handler
            // from inside onCameraEvent takes effect from the next event.
            // Events are delivered in registration order.
            ArrayList<CameraEventHandler> snapshot;
            synchronized (CameraSystem.class) {
                snapshot = new ArrayList<>(eventHandlers);
            }
            for (CameraEventHandler eventHandler : snapshot) {
                eventHandler.onCameraEvent(event, data);
            }
        }
    };

    /**
     * Mode of camera filter.
     *
     * @param mode mode value
     * @see CameraSystem.FilterMode
     */
    public static void setFilterMode(int mode) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[setFilterMode] -> mode = " + mode);
        }
        nativeSetFilterMode(mode);
    }

    /**
     * Setter for Filter
     *
     * @param ModeMask               camera types to filter
     * @param needToVoiceBroadcasted whether to broadcast by voice
     */
    public static void setFilter(int[] ModeMask, boolean needToVoiceBroadcasted) {
        // A null mask is ignored and the previous native filter stays in effect; an empty array is
        // still passed to the native side.
        if (ModeMask != null) {
            nativeSetFilter(ModeMask, needToVoiceBroadcasted);
        }
    }

    /**
     * Enable voice.When enableVoice is false,speed camera alarm voice will be muted.
     *
     * @param enable whether to enable voice.
     */
    public static void enableVoice(boolean enable) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[enableVoice] -> enable = " + enable);
        }
        nativeEnableVoice(enable);
    }

    /**
     * Set camera filter distance.
     *
     * @param filterDistance filter distance.
     */
    public static void setCameraFilterDistance(int filterDistance) {
        nativeSetCameraFilterDistance(filterDistance);
    }

    /**
     * Get all camera list.
     *
     * @return all cameras data.
     */
    public static CameraData[] getCameras() {

        CameraData[] result = nativeGetCameras();
        if (MineNaviConfig.DEBUG) {
            // Dereferences the native result, so a null array from nativeGetCameras fails here,
            // and only when DEBUG logging is on.
            Logger.i(4, TAG, "[getCameras] -> result size = " + result.length);
        }

        return result;
    }

    /**
     * Add userCamera.
     *
     * @param userCameraData user camera data.
     * @return {@link ErrorCode}
     */
    public static int addUserCamera(final UserCameraData userCameraData) {

        int errorCode;
        // Without this check the position, type, speedLimit, name and userData reads below would
        // throw on a null argument.
        if (userCameraData != null) {

            // position must be non-null here; its x and y are read before the native call is made.
            errorCode = nativeAddUserCamera(userCameraData.position.x, userCameraData.position.y,
                    userCameraData.type, userCameraData.speedLimit, userCameraData.name, userCameraData.userData);

            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[addUserCamera] -> errorCode = " + errorCode);
            }
        } else {

            // A null camera reports userCameraInvalidIndex, not a dedicated code, so callers
            // cannot tell it apart from a bad index.
            errorCode = ErrorCode.userCameraInvalidIndex;
            if (MineNaviConfig.DEBUG) {

                Logger.w(TAG, "[addUserCamera] UserCameraData is null!");
            }
        }

        return errorCode;
    }

    /**
     * Get size of user camera.
     *
     * @return number of user camera.
     */
    public static int getUserCameraNum() {

        int result = nativeGetUserCameraNum();
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getUserCameraNum] -> num = " + result);
        }

        return result;
    }

    /**
     * Get the specified index of user camera.
     *
     * @param index index of camera
     * @return user camera data, or null if not exactly one camera was returned.
     */
    public static UserCameraData getUserCamera(int index) {

        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getUserCamera] -> index = " + index);
        }

        // Requests a window of one camera starting at index, so an out-of-range index shows up as
        // a result length other than one.
        UserCameraData[] result = nativeGetUserCamera(index, 1);
        // Any count other than exactly one, including an empty array, gives null. A null array
        // from the native call would throw here.
        if (result.length == 1) {
            return result[0];
        } else {
            return null;
        }
    }

    /**
     * Get User Cameras, starting with index 'start', at most 'number' items.
     *
     * @param start  index of start camera.
     * @param number camera number.
     * @return user camera data.
     */
    public static UserCameraData[] getUserCameras(int start, int number) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getUserCameras] -> start = " + start + ", number = " + number);
        }
        // The result may hold fewer than number entries; the Javadoc promises only "at most".
        return nativeGetUserCamera(start, number);
    }

    /**
     * Remove user camera by the specified index .
     *
     * @param index index of camera.
     * @return true if success,otherwise false.
     */
    public static boolean removeUserCamera(int index) {
        boolean res = nativeRemoveUserCamera(index);
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[removeUserCamera] -> res = " + res);
        }
        return res;
    }

    /**
     * Remove User camera by id
     *
     * @param id id of camera.
     * @return true if success,otherwise false
     */
    public static boolean removeUserCameraById(int id) {
        boolean res = nativeRemoveUserCameraById(id);
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[removeUserCameraById] -> res = " + res);
        }
        return res;
    }

    /**
     * Replace user camera.
     *
     * @param index          index of camera.
     * @param userCameraData new camera to replace.
     * @return {@link ErrorCode}
     */
    public static int replaceUserCamera(int index, UserCameraData userCameraData) {

        int errorCode;

        // Same null rule as addUserCamera: without it the field reads below throw, and a null
        // camera reports userCameraInvalidIndex.
        if (userCameraData != null) {

            errorCode = nativeReplaceUserCamera(index, userCameraData.position.x, userCameraData.position.y, userCameraData.type, userCameraData.speedLimit, userCameraData.name, userCameraData.userData);
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[replaceUserCamera] -> errorCode = " + errorCode);
            }

        } else {

            errorCode = ErrorCode.userCameraInvalidIndex;
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[replaceUserCamera] UserCameraData is null!");
            }
        }

        return errorCode;
    }

    /**
     * To save user camera to file.
     *
     * @return true if success,otherwise false.
     */
    public static boolean saveUserCamera2File() {
        return nativeSaveUserCamera2File();
    }

    private native static void nativeSetFilterMode(int mode);

    private native static void nativeSetFilter(int[] ModeMask, boolean needToVoiceBroadcasted);

    private native static void nativeEnableVoice(boolean enable);

    private native static CameraData[] nativeGetCameras();

    private native static void nativeSetCameraFilterDistance(int filterDistance);

    private native static int nativeGetUserCameraNum();

    private native static UserCameraData[] nativeGetUserCamera(int start, int number);

    private native static int nativeAddUserCamera(int xValue, int yValue, int type, short limitSpeed, String userName,
                                                 String userData);


    private native static boolean nativeRemoveUserCamera(int index);

    private native static boolean nativeRemoveUserCameraById(int id);

    private native static int nativeReplaceUserCamera(int index, int xValue, int yValue, int type, short limitSpeed, String userName,
                                                      String userData);

    private native static boolean nativeSaveUserCamera2File();

    private native static void nativeSetHandler(CameraEventHandler eventHandler);


    /**
     * Camera event callback.
     */
    public interface CameraEventHandler {

        /**
         * Camera event callback.
         *
         * @param event event type.
         * @param data  event data.
         * @see CameraEvent
         */
        void onCameraEvent(int event, Object data);

    }
}
