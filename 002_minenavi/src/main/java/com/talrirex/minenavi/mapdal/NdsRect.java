package com.talrirex.minenavi.mapdal;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * A rectangle in NDS units (see {@link NdsPoint}), the NDS twin of android.graphics.Rect, whose
 * edges are in degrees scaled by 100000. left and right are longitudes, top and bottom latitudes.
 */
public class NdsRect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public NdsRect() {
    }

    /**
     * Sets this rectangle to the given Rect converted into NDS units, edge by edge.
     *
     * @param rect edges in degrees scaled by 100000
     * @return this rectangle
     */
    public NdsRect convertFromRect(Rect rect) {
        // Each corner is converted on its own and nothing is sorted. Whichever edge was larger in
        // the Rect stays larger here.
        NdsPoint leftTop = new NdsPoint(new Point(rect.left, rect.top));
        NdsPoint rightBottom = new NdsPoint(new Point(rect.right, rect.bottom));
        left = leftTop.x;
        top = leftTop.y;
        right = rightBottom.x;
        bottom = rightBottom.y;
        return this;
    }

    /**
     * @return a new Rect with the edges in degrees scaled by 100000
     */
    public Rect convertToRect() {
        // Rounds back to 1/100000 degree. A rectangle set by convertFromRect returns its original
        // edges.
        Point leftTop = new NdsPoint(left, top).toPoint();
        Point rightBottom = new NdsPoint(right, bottom).toPoint();
        return new Rect(leftTop.x, leftTop.y, rightBottom.x, rightBottom.y);
    }

    /**
     * Same form as Rect.toShortString: "[left,top][right,bottom]".
     */
    public String toShortString() {
        return "[" + left + "," + top + "][" + right + "," + bottom + "]";
    }

    @Override
    public String toString() {
        return "NdsRect(" + left + ", " + top + " - " + right + ", " + bottom + ")";
    }
}
