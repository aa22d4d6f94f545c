/*
 * Wraps one recorded trip, linking Java fields with an optional native record addressed by
 * mHandle. A record built from a source string gets a native handle. One built from names,
 * positions and times has no handle, so toJson returns null and the name setters only log. set
 * fills every public field in one call and builds points from trackPoint. release, which finalize
 * also calls, frees the native record once.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.Arrays;

/*! 账户行程数据*/
class TripRecord {
    private static final String TAG = "[TripRecord]";

    /**
     * Gets the object itself along with the source string; the returned value becomes mHandle.
     */
    private static native long nativeCreate(TripRecord thiz, String source);

    private static native String nativeToJson(long ptr, boolean needRoute);

    private static native void nativeRelease(long ptr);

    private static native void nativeSetStartName(long ptr, String name);

    private static native void nativeSetEndName(long ptr, String name);

    private long mHandle = 0;

    /**
     * Adopts a handle that already exists; every public field keeps its default value.
     */
    private TripRecord(long handle) {
        mHandle = handle;
    }

    public TripRecord(String source) {
        mHandle = nativeCreate(this, source);
    }

    /**
     * Sets only the Java fields; mHandle stays 0, so every native-backed method on this record
     * does nothing or returns null.
     */
    public TripRecord(String startName, String endName, Point startPosition,
        Point endPosition, long startTime, long endTime) {
        this.startName = startName;
        this.endName = endName;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long startTime;

    public long endTime;

    public String startName;

    public String endName;

    public Point startPosition;

    public Point endPosition;

    public int overspeedCount;

    public int maxOverspeedRatio;

    public TripTrackPoint[] trackPoint;

    public Point[] points;

    public int tripLength;

    public float topSpeed;

    public float averageSpeed;

    /**
     * Returns null when there is no handle, for example after release or for a record built from
     * plain fields.
     */
    public String toJson(boolean needRoute) {
        if (mHandle != 0) {
            return nativeToJson(mHandle, needRoute);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[toJson] handle is null");
            }
            return null;
        }
    }

    /**
     * The Java field changes only after the native name has been set. Without a handle the name
     * stays as it was.
     */
    public void setStartName(String startName) {
        if (mHandle != 0) {
            nativeSetStartName(mHandle, startName);
            this.startName = startName;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setStartName] handle is null");
            }
        }
    }

    /**
     * Same rule as setStartName: without a handle the end name is left unchanged.
     */
    public void setEndName(String endName) {
        if (mHandle != 0) {
            nativeSetEndName(mHandle, endName);
            this.endName = endName;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setEndName] handle is null");
            }
        }
    }

    /**
     * mHandle is zeroed before nativeRelease, so a later call, such as the one from finalize after
     * an explicit release, returns early. Native release happens at most once.
     */
    public void release() {
        if (mHandle == 0) {
            return;
        }
        long tempHandle = mHandle;
        mHandle = 0;
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[release] handle is " + tempHandle);
        }
        nativeRelease(tempHandle);
    }

    /**
     * trackPoint must not be null, because its length is read. Example: three track points give a
     * points array of length 3 whose entries are the same Point objects as trackPoint[i].point,
     * not copies.
     */
    protected void set(
        long startTime,
        long endTime,
        String startName,
        String endName,
        Point startPosition,
        Point endPosition,
        int overspeedCount,
        int maxOverspeedRatio,
        TripTrackPoint[] trackPoint,
        int tripLength,
        float topSpeed,
        float averageSpeed) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.startName = startName;
        this.endName = endName;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.overspeedCount = overspeedCount;
        this.maxOverspeedRatio = maxOverspeedRatio;
        this.trackPoint = trackPoint;
        this.tripLength = tripLength;
        this.topSpeed = topSpeed;
        this.averageSpeed = averageSpeed;
        points = new Point[trackPoint.length];
        for (int i = 0; i < trackPoint.length; i++) {
            points[i] = trackPoint[i].point;
        }
    }

    @Override
    public String toString() {
        return "TripRecord{"
            + "mHandle="
            + mHandle
            + ", startTime="
            + startTime
            + ", endTime="
            + endTime
            + ", startName='"
            + startName
            + '\''
            + ", endName='"
            + endName
            + '\''
            + ", startPosition="
            + startPosition
            + ", endPosition="
            + endPosition
            + ", overspeedCount="
            + overspeedCount
            + ", maxOverspeedRatio="
            + maxOverspeedRatio
            + ", trackPoint="
            + Arrays.toString(trackPoint)
            + ", tripLength="
            + tripLength
            + ", topSpeed="
            + topSpeed
            + ", averageSpeed="
            + averageSpeed
            + ", points="
            + Arrays.toString(points)
            + '}';
    }

    @Override
    protected void finalize() throws Throwable {
        // Frees the native record if release has not done so already.
        release();
        super.finalize();
    }
}
