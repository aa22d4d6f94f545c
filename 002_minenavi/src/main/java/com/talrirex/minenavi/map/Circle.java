/*
 * Wraps a native circle overlay. Each constructor creates the native object through nativeCreate
 * and hands the returned handle to the Overlay superclass. After that, the accessors forward to
 * static native methods keyed by mHandle, and they hold NativeEnv.SyncObject while doing so;
 * ColorfulPolyline uses the same lock. Radius and center each come in two flavours selected by a
 * boolean flag: one for android Point values and one for NdsPoint values. When mHandle is 0,
 * setters do nothing and getters return a fixed fallback, logging an error only when DEBUG is on.
 */
package com.talrirex.minenavi.map;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.util.MineNaviUtil;

public class Circle extends Overlay {
  private static final String TAG = "[Circle]";

  /**
   * Values passed to setStyle. A new Circle starts at both, and getStyle reports whichever value
   * was last stored on the Java side.
   */
  public class Style {
    public static final int areaOnly = 1;
    public static final int borderOnly = 2;
    public static final int both = 3;
  }

  /**
   * Creates the native circle from Point coordinates and the radius as given (isNdsPoint false),
   * then puts it on layer 0. It records style both only in mStyle; no nativeSetStyle call is made
   * here.
   */
  public Circle(Point center, float radius) {
    super(nativeCreate(center.x, center.y, radius, false));
    setLayer(0);
    mCreated = true;
    mStyle = Circle.Style.both;
  }

  /**
   * Takes NDS coordinates and converts the radius with MineNaviUtil.len2NdsLen before calling
   * nativeCreate with isNdsPoint true. setRadiusNds, by contrast, passes its value unconverted.
   */
  public Circle(NdsPoint center, float radius) {
    super(nativeCreate(center.x, center.y, MineNaviUtil.len2NdsLen(radius), true));
    setLayer(0);
    mCreated = true;
    mStyle = Circle.Style.both;
  }

  /**
   * Calls native code only when style differs from the cached mStyle. For example, setStyle(3) on
   * a new circle (mStyle 3) makes no native call. The cache is updated only on the non-zero-handle
   * path, so with a zero handle the requested style is dropped and getStyle keeps the old value.
   */
  public void setStyle(int style) {
    if (MineNaviConfig.DEBUG) {
      Logger.i(2, TAG, "[setStyle] -> style = " + style);
    }

    if (mHandle != 0) {
      if (style != mStyle) {
        synchronized (NativeEnv.SyncObject) {
          nativeSetStyle(mHandle, style);
        }

        mStyle = style;
      }
    } else {
      if (MineNaviConfig.DEBUG) {
        Logger.e(TAG, "[setStyle] Native Object is NULL");
      }
    }
  }

  /**
   * Returns the cached value without asking native code, so it reflects only changes made through
   * setStyle.
   */
  public int getStyle() {
    if (MineNaviConfig.DEBUG) {
      Logger.i(2, TAG, "[getStyle] -> style = " + mStyle);
    }

    return mStyle;
  }

  public void setBorderColor(int color) {
    if (MineNaviConfig.DEBUG) {
      Logger.i(2, TAG, "[setBorderColor] -> color = " + color);
    }

    if (mHandle != 0) {
      synchronized (NativeEnv.SyncObject) {
        nativeSetBorderColor(mHandle, color);
      }
    } else {
      if (MineNaviConfig.DEBUG) {
        Logger.e(TAG, "[setBorderColor] Native Object is NULL");
      }
    }
  }

  /**
   * Returns 0 when there is no native object, and that cannot be told apart from a colour value of
   * 0.
   */
  public int getBorderColor() {
    int color = 0;

    if (mHandle != 0) {
      synchronized (NativeEnv.SyncObject) {
        color = nativeGetBorderColor(mHandle);
      }
    } else {
      if (MineNaviConfig.DEBUG) {
        Logger.e(TAG, "[getBorderColor] Native Object is NULL");
      }
    }

    if (MineNaviConfig.DEBUG) {
      Logger.i(2, TAG, "[getBorderColor] -> color = " + color);
    }

    return color;
  }

  public void setBorderWidth(float widthInPixel) {
    if (MineNaviConfig.DEBUG) {
      Logger.i(2, TAG, "[setBorderWidth] -> widthInPixel = " + widthInPixel);
    }

    if (mHandle != 0) {
      synchronized (NativeEnv.SyncObject) {
        nativeSetBorderWidth(mHandle, widthInPixel);
      }
    } else {
      if (MineNaviConfig.DEBUG) {
        Logger.e(TAG, "[setBorderWidth] Native Object is NULL");
      }
    }
  }

  public float getBorderWidth() {
    float width = 0;

    if (mHandle != 0) {
      synchronized (NativeEnv.SyncObject) {
        width = nativeGetBorderWidth(mHandle);
      }
    } else {
      if (MineNaviConfig.DEBUG) {
        Logger.e(TAG, "[getBorderWidth] Native Object is NULL");
      }
    }

    if (MineNaviConfig.DEBUG) {
      Logger.i(2, TAG, "[getBorderWidth] -> width = " + width);
    }

    return width;
  }

  /**
   * Passes isNdsRadius false. setRadiusNds makes the same call with true, and getRadius and
   * getRadiusNds read the value back with the matching flag.
   */
  public void setRadius(float radius) {
    if (MineNaviConfig.DEBUG) {
      Logger.i(2, TAG, "[setRadius] -> radius = " + radius);
    }

    if (mHandle != 0) {
      synchronized (NativeEnv.SyncObject) {
        nativeSetRadius(mHandle, radius, false);
      }
    } else {
      if (MineNaviConfig.DEBUG) {
        Logger.e(TAG, "[setRadius] Native Object is NULL");
      }
    }
  }

  public float getRadius() {
    float radius = 0;

    if (mHandle != 0) {
      synchronized (NativeEnv.SyncObject) {
        radius = nativeGetRadius(mHandle, false);
      }
    } else {
      if (MineNaviConfig.DEBUG) {
        Logger.e(TAG, "[getRadius] Native Object is NULL");
      }
    }

    if (MineNaviConfig.DEBUG) {
      Logger.i(2, TAG, "[getRadius] -> radius = " + radius);
    }

    return radius;
  }

  public void setRadiusNds(float ndsRadius) {
    if (MineNaviConfig.DEBUG) {
      Logger.i(2, TAG, "[setRadiusNds] -> ndsRadius = " + ndsRadius);
    }

    if (mHandle != 0) {
      synchronized (NativeEnv.SyncObject) {
        nativeSetRadius(mHandle, ndsRadius, true);
      }
    } else {
      if (MineNaviConfig.DEBUG) {
        Logger.e(TAG, "[setRadiusNds] Native Object is NULL");
      }
    }
  }

  public float getRadiusNds() {
    float radius = 0;

    if (mHandle != 0) {
      synchronized (NativeEnv.SyncObject) {
        radius = nativeGetRadius(mHandle, true);
      }
    } else {
      if (MineNaviConfig.DEBUG) {
        Logger.e(TAG, "[getRadiusNds] Native Object is NULL");
      }
    }

    if (MineNaviConfig.DEBUG) {
      Logger.i(2, TAG, "[getRadiusNds] -> radius = " + radius);
    }

    return radius;
  }

  /**
   * A null center throws NullPointerException from the debug log when DEBUG is on, or from
   * center.x when a handle exists. With DEBUG off and no handle, nothing happens.
   */
  public void setCenter(Point center) {
    if (MineNaviConfig.DEBUG) {
      Logger.i(2, TAG, "[setCenter] -> center is "
          + center.toString());
    }

    if (mHandle != 0) {
      synchronized (NativeEnv.SyncObject) {
        nativeSetCenter(mHandle, center.x, center.y, false);
      }
    } else {
      if (MineNaviConfig.DEBUG) {
        Logger.e(TAG, "[setCenter] Native Object is NULL");
      }
    }
  }

  /**
   * The cast to Point assumes nativeGetCenter returns a Point when the flag is false; any other
   * type throws ClassCastException. Returns null when there is no native object.
   */
  public Point getCenter() {
    Point center = null;

    if (mHandle != 0) {
      synchronized (NativeEnv.SyncObject) {
        center = (Point) nativeGetCenter(mHandle, false);
      }
    } else {
      if (MineNaviConfig.DEBUG) {
        Logger.e(TAG, "[getCenter] Native Object is NULL");
      }
    }

    if (MineNaviConfig.DEBUG) {
      Logger.i(2, TAG, "[getCenter] -> center is "
          + center);
    }

    return center;
  }

  public void setCenterNds(NdsPoint center) {
    if (MineNaviConfig.DEBUG) {
      Logger.i(2, TAG, "[setCenterNds] -> center is "
          + center.toString());
    }

    if (mHandle != 0) {
      synchronized (NativeEnv.SyncObject) {
        nativeSetCenter(mHandle, center.x, center.y, true);
      }
    } else {
      if (MineNaviConfig.DEBUG) {
        Logger.e(TAG, "[setCenterNds] Native Object is NULL");
      }
    }
  }

  public NdsPoint getCenterNds() {
    NdsPoint center = null;

    if (mHandle != 0) {
      synchronized (NativeEnv.SyncObject) {
        center = (NdsPoint) nativeGetCenter(mHandle, true);
      }
    } else {
      if (MineNaviConfig.DEBUG) {
        Logger.e(TAG, "[getCenterNds] Native Object is NULL");
      }
    }

    if (MineNaviConfig.DEBUG) {
      Logger.i(2, TAG, "[getCenterNds] -> center is "
          + center);
    }

    return center;
  }

  public void setBorderStyle(int style) {
    if (MineNaviConfig.DEBUG) {
      Logger.i(2, TAG, "[setBorderStyle] -> style = " + style);
    }

    if (mHandle != 0) {
      synchronized (NativeEnv.SyncObject) {
        nativeSetBorderStyle(mHandle, style);
      }
    } else {
      if (MineNaviConfig.DEBUG) {
        Logger.e(TAG, "[setBorderStyle] Native Object is NULL");
      }
    }
  }

  /**
   * Falls back to 12, not 0, when the handle is 0, so callers see 12 in that case.
   */
  public int getBorderStyle() {
    int style = 12;

    if (mHandle != 0) {
      synchronized (NativeEnv.SyncObject) {
        style = nativeGetBorderStyle(mHandle);
      }
    } else {
      if (MineNaviConfig.DEBUG) {
        Logger.e(TAG, "[getBorderStyle] Native Object is NULL");
      }
    }

    if (MineNaviConfig.DEBUG) {
      Logger.i(2, TAG, "[getBorderStyle] -> style = " + style);
    }

    return style;
  }

  /**
   * Wraps an existing handle without setting the layer, mCreated or mStyle. A circle built this
   * way therefore reports style 0 from getStyle until setStyle runs.
   */
  private Circle(long handle) {
    super(handle);
  }

  private static native long nativeCreate(int x, int y, float radius,
      boolean isNdsPoint);

  private static native void nativeSetStyle(long handle, int style);

  private static native void nativeSetBorderColor(long handle, int color);

  private static native int nativeGetBorderColor(long handle);

  private static native void nativeSetBorderWidth(long handle,
      float widthInPixel);

  private static native float nativeGetBorderWidth(long handle);

  private static native void nativeSetRadius(long handle, float radius,
      boolean isNdsRadius);

  private static native float nativeGetRadius(long handle, boolean isNdsRadius);

  private static native void nativeSetCenter(long handle, int x, int y,
      boolean isNdsPoint);

  private static native Object nativeGetCenter(long handle, boolean isNdsPoint);

  private static native void nativeSetBorderStyle(long handle, int style);

  private static native int nativeGetBorderStyle(long handle);

  /**
   * Java-side copy of the style, read by getStyle and compared in setStyle to skip repeated native
   * calls.
   */
  private int mStyle;
}
