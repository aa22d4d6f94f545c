/*
 * Moves high-precision test data between Java and a native object in both directions. The setters
 * push position, obstacle, trajectory, control-feedback and process-status data down to the native
 * side. The native side reports updates back through a private callback object, which passes them
 * to every registered Listener. The native object is allocated in the constructor with that
 * callback and released in finalize. Every native call first checks for a non-zero handle and runs
 * while holding NativeEnv.SyncObject.
 */
package com.talrirex.minenavi.map;

import android.util.Log;

import com.talrirex.minenavi.mapdal.NativeEnv;

import java.util.ArrayList;
import java.util.List;

class HadDataUpdater {
    /**
     * Zero means no native object, either because allocation returned zero or because finalize
     * released it. All native calls are skipped in that case.
     */
    private long mHandle = 0;

    private static native void nativeEnableSendingSDRouteToCR(long handle);

    private static native void nativeSetPositionData(long handle, long timestamp, int x, int y, double altitude, double speed, double roll, double pitch, double heading, double xAcceleration, double yAcceleration, double zAcceleration);

    private static native void nativeSetObstacle(long handle, HdObstacle[] hdObstacles);

    private static native void nativeSetTrajectory(long handle, HdTrajectoryItem[] hdTrajectoryItems);

    private static native void nativeSetControlFeedback(long handle, float radian);

    private static native void nativeSetProcessStatus(long handle, HdProcessStatus hdProcessStatus);

    private static native long nativeAlloc(OnHadTestListener listener);

    private static native void nativeStartRecordLog(long handle);

    private static native void nativeStopRecordLog(long handle);

    private static native boolean nativeIsRecording(long handle);

    private static native void nativeRelease(long handle);

    public HadDataUpdater() {
        synchronized (NativeEnv.SyncObject) {
            // Field initializers run before the constructor body, so mOnHadTestListener and
            // mListeners, though declared further down, already exist when the callback is handed
            // to native code.
            mHandle = nativeAlloc(mOnHadTestListener);
        }
    }

    /**
     * 开始录制 sdk 输入的CR的log
     */
    public void startRecordLog() {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeStartRecordLog(mHandle);
            }
        }
    }

    /**
     * 结束录制 sdk 输入的CR的log
     */
    public void stopRecordLog() {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeStopRecordLog(mHandle);
            }
        }
    }

    /**
     * 是否正在录制log
     *
     * @return 正在录制返回 true
     */
    public boolean isRecording() {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                return nativeIsRecording(mHandle);
            }
        }

        // Reports false when there is no native object, without asking the native side.
        return false;
    }

    /**
     * Each callback passes the exact object received from native code to the listeners, in the
     * order they were added.
     */
    private OnHadTestListener mOnHadTestListener = new OnHadTestListener() {
        @Override
        public void onPositionDataUpdated(HdPositionData hdPositionData) {
            for (Listener listener : mListeners) {
                listener.onPositionDataUpdated(hdPositionData);
            }
        }

        @Override
        public void onObstacleUpdated(HdObstacle[] hdObstacles) {
            for (Listener listener : mListeners) {
                listener.onObstacleUpdated(hdObstacles);
            }
        }

        @Override
        public void onControlFeedbackUpdated(HdControlFeedback hdControlFeedback) {
            for (Listener listener : mListeners) {
                listener.onControlFeedbackUpdated(hdControlFeedback);
            }
        }

        @Override
        public void onProcessStatusUpdated(HdProcessStatus hdProcessStatus) {
            for (Listener listener : mListeners) {
                listener.onProcessStatusUpdated(hdProcessStatus);
            }
        }
    };

    private List<Listener> mListeners = new ArrayList<>();

    public void removeListeners(Listener listener) {
        // Removing a listener that was never added returns early, leaving the list untouched.
        if (!mListeners.contains(listener)) {
            return;
        }

        mListeners.remove(listener);
    }

    public void addListeners(Listener listener) {
        // Adding the same listener twice has no effect, so each listener gets every event at most
        // once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void toggleSendingSDRouteToCR() {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeEnableSendingSDRouteToCR(mHandle);
            }
        }
    }

    public void setPositionDataUpdated(HdPositionData mapbarHdPositionData) {
        // This log is not gated by the debug flag and runs before the null check, so a null
        // argument is logged as "null".
        Log.e("AAAAA", "[setPositionDataUpdated] -> data = !" + mapbarHdPositionData);
        if (mHandle != 0 && mapbarHdPositionData != null) {
            synchronized (NativeEnv.SyncObject) {
                // The position data is flattened to primitives for the native call; its pos field
                // must be non-null because pos.x and pos.y are read.
                nativeSetPositionData(mHandle, mapbarHdPositionData.timestamp, mapbarHdPositionData.pos.x, mapbarHdPositionData.pos.y, mapbarHdPositionData.altitude, mapbarHdPositionData.speed, mapbarHdPositionData.roll, mapbarHdPositionData.pitch, mapbarHdPositionData.heading, mapbarHdPositionData.xAcceleration, mapbarHdPositionData.yAcceleration, mapbarHdPositionData.zAcceleration);
            }
        }
    }

    public void setObstacle(HdObstacle[] mapbarHdObstacles) {
        if (mHandle != 0 && mapbarHdObstacles != null) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetObstacle(mHandle, mapbarHdObstacles);
            }
        }
    }

    public void setControlFeedback(HdControlFeedback mapbarHdControlFeedback) {
        if (mHandle != 0 && mapbarHdControlFeedback != null) {
            synchronized (NativeEnv.SyncObject) {
                // Only steerWheelAngle from the feedback object is passed on.
                nativeSetControlFeedback(mHandle, mapbarHdControlFeedback.steerWheelAngle);
            }
        }
    }

    public void setProgress(HdProcessStatus mapbarHdProcessStatus) {
        if (mHandle != 0 && mapbarHdProcessStatus != null) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetProcessStatus(mHandle, mapbarHdProcessStatus);
            }
        }
    }

    public void setTrajectory(HdTrajectoryItem[] mapbarHdTrajectoryItems) {
        if (mHandle != 0 && mapbarHdTrajectoryItems != null) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetTrajectory(mHandle, mapbarHdTrajectoryItems);
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        if (mHandle != 0) {
            // The handle is zeroed before the native release, so any later check in this object
            // sees no native object.
            long temp = mHandle;
            mHandle = 0;
            nativeRelease(temp);
        }
    }

    public interface Listener {
        void onPositionDataUpdated(HdPositionData hdPositionData);

        void onObstacleUpdated(HdObstacle[] hdObstacles);

        void onControlFeedbackUpdated(HdControlFeedback hdControlFeedback);

        void onProcessStatusUpdated(HdProcessStatus hdProcessStatus);
    }

    public interface OnHadTestListener {
        void onPositionDataUpdated(HdPositionData hdPositionData);

        void onObstacleUpdated(HdObstacle[] hdObstacles);

        void onControlFeedbackUpdated(HdControlFeedback hdControlFeedback);

        void onProcessStatusUpdated(HdProcessStatus hdProcessStatus);
    }
}
