/*
 * Wraps a native track recorder behind a lazily created singleton. init must run first, on the
 * main thread, after NativeEnv is initialized; it sets a static flag that every other method
 * checks. While the flag is false, each call only logs (in debug builds) and returns a fallback
 * such as false, null or ErrorCode.uninitialized. This keeps guarded calls from reaching native
 * code before nativeInit or after nativeCleanup. Track metadata comes back as TrackInfo objects,
 * and getTrackInfo turns invalid ones into null.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;
import android.graphics.Rect;

import com.talrirex.minenavi.mapdal.DateTime;
import com.talrirex.minenavi.mapdal.InitializationException;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

class TrackManager {

    private static final String TAG = "[TrackManager]";

    /**
     * Static, so the single instance shares it across init and cleanup calls. It becomes true only
     * after nativeInit returns and false again at the start of cleanup.
     */
    private static boolean mInited = false;

    /**
     * TrackManager的errorcode
     */
    public static class ErrorCode {
        public static final int succ = 0;
        public static final int noGpsSignal = 1;
        public static final int archiveIsFull = 2;
        public static final int ioError = 3;
        public static final int uninitialized = 999;
    }

    /**
     * TrackManager中的track 信息
     */
    public static class TrackInfo {

        public DateTime startTime;
        public DateTime endTime;
        public Point startPos;
        public Point endPos;
        public Rect boundingBox;
        public int length;
        public float maxSpeed;

        protected boolean mValid;

        /**
         * getTrackInfo obtains these from nativeGetTrackInfo. Times arrive as separate shorts in
         * hour, minute, second, year, month, day order, and the bounding box arrives as min and
         * max corners. For example, (10, 20, 30, 40) becomes a Rect with left 10, top 20, right 30
         * and bottom 40.
         */
        private TrackInfo(boolean valid, int startPosX, int startPosY, int endPosX, int endPosY, int mbrMinX,
                          int mbrMinY, int mbrMaxX, int mbrMaxY, int length, float maxSpeed,
                          short startHour, short startMin, short startSec, short startYear, short startMonth,
                          short startDay, short endHour, short endMin, short endSec, short endYear, short endMonth,
                          short endDay) {
            this.mValid = valid;
            if (this.mValid) {
                startTime = new DateTime(startHour, startMin, startSec, startYear, startMonth, startDay);
                endTime = new DateTime(endHour, endMin, endSec, endYear, endMonth, endDay);
                startPos = new Point(startPosX, startPosY);
                endPos = new Point(endPosX, endPosY);
                boundingBox = new Rect(mbrMinX, mbrMinY, mbrMaxX, mbrMaxY);
                this.length = length;
                this.maxSpeed = maxSpeed;
            }
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("TrackInfo [startTime=");
            sb.append(startTime);
            sb.append(", endTime=");
            sb.append(endTime);
            sb.append(", startPos=");
            sb.append(startPos);
            sb.append(", endPos=");
            sb.append(endPos);
            sb.append(", boundingBox=");
            sb.append(boundingBox);
            sb.append(", length=");
            sb.append(length);
            sb.append(", maxSpeed=");
            sb.append(maxSpeed);
            sb.append("]");
            return sb.toString();
        }
    }

    /** Holder */
    private static class SingletonHolder {
        public static final TrackManager instance = new TrackManager();
    }

    /**
     * 获取TrackManager单例对象
     */
    public static TrackManager getInstance() {
        return SingletonHolder.instance;
    }

    private TrackManager() {}

    /**
     * 初始化，需在主线程调用
     */
    public void init() throws Exception {
        if (!NativeEnv.isInited()) {
            throw new InitializationException(
                "NativeEnv is not initialized, so that TrackManager cann't be initialized!");
        }

        if (!mInited) {
            // Called before nativeInit, so the main-thread check comes before any native setup.
            // The flag is set only after nativeInit returns, so if nativeInit throws, the manager
            // stays uninitialized.
            NativeEnv.enforceMainThread();

            nativeInit();
            mInited = true;
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "TrackManager has been initialized somewhere!");
        }
    }

    /**
     * 清理，需在主线程调用
     */
    public void cleanup() {
        if (mInited) {
            NativeEnv.enforceMainThread();
            // The flag is cleared before nativeCleanup, so guarded calls made afterwards take the
            // uninitialized branch instead of reaching native code that is being torn down.
            mInited = false;
            nativeCleanup();
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[cleanup] -> Uninitialized!");
        }
    }

    public void deleteAllTracks() {
        if (mInited) {
            if (MineNaviConfig.DEBUG)
                Logger.i(4, TAG, "[deleteAllTracks]");

            nativeDeleteAllTracks();
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[deleteAllTracks] -> Uninitialized!");
        }
    }

    /**
     * Returns the native result, or false without touching native code when uninitialized. A false
     * result therefore does not tell a failed delete apart from a missing init.
     */
    public boolean deleteTrack(String filename) {
        if (mInited) {
            boolean succ = nativeDeleteTrack(filename);

            if (MineNaviConfig.DEBUG)
                Logger.i(4, TAG, "[deleteTrack] -> file: " + filename + ", delete " + succ);

            return succ;
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[deleteTrack] -> Uninitialized!");
            return false;
        }
    }

    public boolean isRecording() {
        if (mInited) {
            boolean succ = nativeIsRecording();

            if (MineNaviConfig.DEBUG)
                Logger.i(4, TAG, "[isRecording] -> " + succ);

            return succ;
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[isRecording] -> Uninitialized!");
            return false;
        }
    }

    public void stop() {
        if (mInited) {
            if (MineNaviConfig.DEBUG)
                Logger.i(4, TAG, "[stop]");

            nativeStop();
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[stop] -> Uninitialized!");
        }
    }

    public String getCurrentTrackName() {
        if (mInited) {
            String strTrackName = nativeGetCurrentTrackName();

            // A returned text equal to "null" in any letter case is mapped to a Java null. Callers
            // then see the same null as in the uninitialized branch.
            if (strTrackName.equalsIgnoreCase("null"))  {strTrackName = null;}
            if (MineNaviConfig.DEBUG)
                Logger.i(4, TAG, "[getCurrentTrackName] -> " + strTrackName);

            return strTrackName;
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getCurrentTrackName] -> Uninitialized!");
            return null;
        }
    }

    public int newTrack() {
        if (mInited) {
            if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[newTrack]");
            // Any value other than the Java-side uninitialized code passes through from
            // nativeNewTrack unchanged.
            return nativeNewTrack();
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[newTrack] -> Uninitialized!");
            return ErrorCode.uninitialized;
        }
    }

    public String[] getAllTracks() {
        if (mInited) {
            // The result is null only in the uninitialized branch. The array length is read here
            // just for the debug log.
            String[] trackNames = nativeGetAllTracks();
            if (MineNaviConfig.DEBUG)
                Logger.i(4, TAG, "[getAllTracks] -> tracks size is " + trackNames.length);

            return trackNames;
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getAllTracks] -> Uninitialized!");
            return null;
        }
    }

    public void setBaseFolder(String baseFolder) {
        if (mInited) {
            if (MineNaviConfig.DEBUG)
                Logger.i(4, TAG, "[setBaseFolder] -> baseFolder = " + baseFolder);

            nativeSetBaseFolder(baseFolder);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[setBaseFolder] -> Uninitialized!");
        }
    }

    public TrackInfo getTrackInfo(String filename) {
        if (mInited) {
            if (MineNaviConfig.DEBUG)
                Logger.i(4, TAG, "[getTrackInfo] -> filename = " + filename);

            TrackInfo ti = nativeGetTrackInfo(filename);
            // An invalid TrackInfo becomes null, so callers get null both for an invalid track and
            // when the manager is uninitialized.
            return ti.mValid ? ti : null;
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getTrackInfo] -> Uninitialized!");
            return null;
        }
    }

    /**
     * These natives are all static and carry no instance, so the only guard around them is the
     * static mInited flag.
     */
    private static native void nativeInit();
    private static native void nativeCleanup();
    private static native int nativeNewTrack();
    private static native void nativeSetBaseFolder(String strBaseFolder);
    private static native String nativeGetCurrentTrackName();
    private static native void nativeStop();
    private static native boolean nativeIsRecording();
    private static native boolean nativeDeleteTrack(String filename);
    private static native void nativeDeleteAllTracks();
    private static native TrackInfo nativeGetTrackInfo(String filename);
    private static native String[] nativeGetAllTracks();
}
