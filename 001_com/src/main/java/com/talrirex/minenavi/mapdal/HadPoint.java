/*
 * Parcelable point holding two long coordinates. Each conversion to and from Point, PointD and
 * NdsPoint is done in native code: the from-constructors pass this object so native code can write
 * x and y, and the to-methods pass x and y and get a new object back. The parcel form is x then y
 * as longs, and readFromParcel reads them in that same order.
 */
package com.talrirex.minenavi.mapdal;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

public class HadPoint implements Parcelable {
    public long x;
    public long y;

    /**
     * Leaves x and y at 0; CREATOR uses it before filling the point from a parcel.
     */
    public HadPoint() {

    }
    public HadPoint(long x, long y) {
        this.x = x;
        this.y = y;
    }

    /**
     * point must be non-null; x and y are left to nativeFromPoint to set.
     */
    public HadPoint(Point point) {
        nativeFromPoint(this, point.x, point.y);

    }

    public HadPoint(PointD pointD) {
        nativeFromPointD(this, pointD.x, pointD.y);
    }

    public HadPoint(NdsPoint ndsPoint) {
        nativeFromNdsPoint(this, ndsPoint.x, ndsPoint.y);
    }

    public Point toPoint() {
        return nativeToPoint(x, y);
    }

    public PointD toPointD() {
        return nativeToPointD(x, y);
    }
    public NdsPoint toNdsPoint() {
        return nativeToNdsPoint(x, y);
    }

    /**
     * Sets both coordinates directly, with no conversion.
     */
    public void set(long x, long y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "HadPoint{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }

    public static native void nativeFromPoint(HadPoint thisObject, int x, int y);
    public static native Point nativeToPoint(long x, long y);

    public static native void nativeFromPointD(HadPoint thisObject, double x, double y);
    public static native PointD nativeToPointD(long x, long y);

    public static native void nativeFromNdsPoint(HadPoint thisObject, int x, int y);
    public static native NdsPoint nativeToNdsPoint(long x, long y);

    /**
     * Builds each point with the empty constructor and then readFromParcel, so the read order must
     * match writeToParcel.
     */
    public static final Creator<HadPoint> CREATOR = new Creator<HadPoint>() {
        public HadPoint createFromParcel(Parcel source) {
            HadPoint point = new HadPoint();
            point.readFromParcel(source);
            return point;
        }

        public HadPoint[] newArray(int size) {
            return new HadPoint[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes x before y; readFromParcel depends on this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(x);
        dest.writeLong(y);
    }

    public void readFromParcel(Parcel source) {
        x = source.readLong();
        y = source.readLong();
    }
}
