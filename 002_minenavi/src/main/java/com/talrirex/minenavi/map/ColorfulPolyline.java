/*
 * Creates a polyline whose segments are coloured from a palette. The constructors flatten the
 * points through the static create method, which passes them to nativeCreate along with the
 * segment indices, palette and merge mode from ColorfulPolylineOptions; the handle then goes to
 * Polyline. The palette can later be replaced or read back through that handle under the
 * NativeEnv.SyncObject lock. With a zero handle, setting does nothing and reading returns null.
 */
package com.talrirex.minenavi.map;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;

public class ColorfulPolyline extends Polyline {
  private static final String TAG = "[ColorfulPolyline]";

  public ColorfulPolyline(Point[] points, ColorfulPolylineOptions param, boolean isClosed) {
    super(create(points, param, isClosed));
    mCreated = true;
  }

  public ColorfulPolyline(NdsPoint[] points, ColorfulPolylineOptions param, boolean isClosed) {
    super(create(points, param, isClosed));
    mCreated = true;
  }

  /**
   * A null pallette throws NullPointerException at the DEBUG log line when DEBUG is on.
   */
  public void setPallette(int[] pallette) {
    if (MineNaviConfig.DEBUG) {
      Logger.i(2, TAG, "[setPallette] -> pallette size is "
          + pallette.length);
    }

    if (mHandle != 0) {
      synchronized (NativeEnv.SyncObject) {
        nativeSetPallette(mHandle, pallette);
      }
    } else {
      if (MineNaviConfig.DEBUG) {
        Logger.e(TAG, "[setPallette] Native Object is NULL");
      }
    }
  }

  /**
   * Returns null when there is no native object, and the debug log then reports size 0.
   */
  public int[] getPallette() {
    int[] pallette = null;

    if (mHandle != 0) {
      synchronized (NativeEnv.SyncObject) {
        pallette = nativeGetPallette(mHandle);
      }
    } else {
      if (MineNaviConfig.DEBUG) {
        Logger.e(TAG, "[getPallette] Native Object is NULL");
      }
    }

    if (MineNaviConfig.DEBUG) {
      Logger.i(2, TAG, "[getPallette] -> pallette size is "
          + (pallette != null ? pallette.length : 0));
    }

    return pallette;
  }

  /**
   * create runs inside the super call, so it must be static, and it holds the shared lock only
   * around nativeCreate. For example, points (1,2),(3,4) become xs {1,3} and ys {2,4}. The
   * NdsPoint overload does the same work but passes isNdsPoint true.
   */
  private static long create(Point[] points, ColorfulPolylineOptions param,
      boolean isClosed) {
    int pointNum = points.length;
    int[] pointXs = new int[pointNum];
    int[] pointYs = new int[pointNum];

    for (int i = 0; i < pointNum; i++) {
      pointXs[i] = points[i].x;
      pointYs[i] = points[i].y;
    }

    synchronized (NativeEnv.SyncObject) {
      return nativeCreate(pointXs, pointYs, param.segColorIndices,
          param.pallette, param.mergeMode, isClosed, false);
    }
  }

  private static long create(NdsPoint[] points, ColorfulPolylineOptions param,
      boolean isClosed) {
    int pointNum = points.length;
    int[] pointXs = new int[pointNum];
    int[] pointYs = new int[pointNum];

    for (int i = 0; i < pointNum; i++) {
      pointXs[i] = points[i].x;
      pointYs[i] = points[i].y;
    }

    synchronized (NativeEnv.SyncObject) {
      return nativeCreate(pointXs, pointYs, param.segColorIndices,
          param.pallette, param.mergeMode, isClosed, true);
    }
  }

  private static native long nativeCreate(int[] xs, int[] ys,
      byte[] segColorIndices, int[] pallette, int mergeMode, boolean isClosed,
      boolean isNdsPoint);

  private static native void nativeSetPallette(long handle, int[] pallette);

  private static native int[] nativeGetPallette(long handle);
}
