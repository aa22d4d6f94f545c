/*
 * Geometry helpers that relate a point to a polyline, treating longitude as x and latitude as y.
 * DotMultiply supplies the dot products that decide whether a point projects before, onto or past
 * a segment, and judgeFootPoint, closestPoint and Com_CalcProDistPnt2Seg build on that test.
 * computeFootPointDistance applies getClosestPoint to every segment to find the nearest foot
 * point, then sums MineNaviUtil.distance segment lengths to measure how far along the line that
 * point lies.
 */
package com.talrirex.minenavi.util;

import com.talrirex.minenavi.mapdal.LatLng;

public class CalculateUtil {


    /**
     * Distance along the polyline from its first point to the foot point of the given location.
     */
    public static int computeFootPointDistance(
            LatLng destinationLocation, LatLng[] coordinates) {
        // Tracks the segment whose closest point is nearest; the strict < keeps the first segment
        // when distances tie.
        double minDis = Double.MAX_VALUE;
        LatLng footPoint = null;
        int index = 0;
        int footDistance = 0;
        for (int i = 0; i < coordinates.length - 1; i++) {
            LatLng closestPoint = getClosestPoint(destinationLocation,coordinates[i],coordinates[i+1]);
            double distance =MineNaviUtil.distance(Tools.latLngToPoint(destinationLocation),
                    Tools.latLngToPoint(closestPoint));
            if(distance < minDis){
                minDis = distance;
                index = i;
                footPoint = closestPoint;
            }
        }
        // Reached when the polyline has fewer than two points, because the loop then never runs.
        if (null == footPoint) {
            throw new AssertionError();
        }
        // If the foot point is clamped to the first vertex while the destination is elsewhere, the
        // destination lies before the line, so the distance is 0.
        if (!destinationLocation.equals(coordinates[0])
                && footPoint.equals(coordinates[0])) {
            footDistance = 0;
        } else if (!destinationLocation.equals(coordinates[coordinates.length - 1])
                && footPoint.equals(coordinates[coordinates.length - 1])) {
            // If it is clamped to the last vertex, the full polyline length is returned. Each +=
            // narrows the double distance to int, so the fraction is dropped for every segment.
            for (int i = 0; i < coordinates.length - 1; i++) {
                footDistance += MineNaviUtil.distance(
                        Tools.latLngToPoint(coordinates[i]),
                        Tools.latLngToPoint(coordinates[i + 1]));
            }
        } else {
            // Otherwise the whole segments before the chosen one are summed, then the part from
            // its start vertex to the foot point is added. For example, chosen segment index 1, a
            // first segment of 100 and a foot point 30 past the second vertex give 130.
            for(int i = 0; i < index; i ++){
                footDistance += MineNaviUtil.distance(
                        Tools.latLngToPoint(coordinates[i]),
                        Tools.latLngToPoint(coordinates[i + 1]));
            }
            footDistance += MineNaviUtil.distance(
                    Tools.latLngToPoint(coordinates[index]),
                    Tools.latLngToPoint(footPoint));
        }
        return footDistance;
    }

    public static boolean judgeFootPoint(LatLng destinationCoordinate, LatLng[] coordinates) {

        boolean res = false;
        // Returns true as soon as any non-degenerate segment has the point projecting within it.
        // Zero-length segments are skipped because both of their dot products would be zero, which
        // passes the test.
        for (int i = 0; i < coordinates.length - 1; i++) {
            LatLng sCoordinate = coordinates[i];
            LatLng eCoordinate = coordinates[i + 1];
            if (sCoordinate.equals(eCoordinate)) {
                continue;
            }
            res = judgeFootPoint(destinationCoordinate, sCoordinate,
                    eCoordinate);
            if (res) {
                return  res;
            }
        }
        return res;
    }

    public static boolean judgeFootPoint(LatLng destinationCoordinate,
                                         LatLng sCoordinate,
                                         LatLng eCoordinate) {

        return judgeFootPoint(destinationCoordinate.longitude, destinationCoordinate.latitude, sCoordinate.longitude, sCoordinate.latitude, eCoordinate.longitude, eCoordinate.latitude);
    }

    public static boolean judgeFootPoint(double a_dPX,
                                         double a_dPY,
                                         double a_dStartX,
                                         double a_dStartY,
                                         double a_dEndX,
                                         double a_dEndY) {
        // The point projects onto the segment only when it is neither behind the start nor beyond
        // the end. A projection exactly on an endpoint gives 0 and counts as inside.
        double dSign = 0;

        dSign = DotMultiply(a_dEndX, a_dEndY,
                a_dStartX, a_dStartY,
                a_dPX, a_dPY,
                a_dStartX, a_dStartY);
        if (dSign < 0) {
            return false;
        }
        dSign = DotMultiply(a_dStartX, a_dStartY,
                a_dEndX, a_dEndY,
                a_dPX, a_dPY,
                a_dEndX, a_dEndY);
        if (dSign < 0) {
            return false;
        }

        return true;
    }

    public static LatLng getClosestPoint(LatLng destinationCoordinate,
                                         LatLng sCoordinate,
                                         LatLng eCoordinate) {

        LatLng closestPoint = closestPoint(destinationCoordinate.longitude, destinationCoordinate.latitude, sCoordinate.longitude, sCoordinate.latitude, eCoordinate.longitude, eCoordinate.latitude);

        return closestPoint;
    }

    public static LatLng closestPoint(double a_dPX,
                                         double a_dPY,
                                         double a_dStartX,
                                         double a_dStartY,
                                         double a_dEndX,
                                         double a_dEndY) {
        double dSign = 0;
        dSign = DotMultiply(a_dEndX, a_dEndY,
                a_dStartX, a_dStartY,
                a_dPX, a_dPY,
                a_dStartX, a_dStartY);
        // The projection falls before the start, so the start vertex is the closest point; LatLng
        // takes latitude (y) first.
        if (dSign < 0){
            LatLng fd = new LatLng(a_dStartY,a_dStartX);
            return fd;
        }

        dSign = DotMultiply(a_dStartX, a_dStartY,
                a_dEndX, a_dEndY,
                a_dPX, a_dPY,
                a_dEndX, a_dEndY);
        // The projection falls beyond the end, so the end vertex is returned.
        if (dSign < 0){
            LatLng fd = new LatLng(a_dEndY,a_dEndX);
            return fd;
        }

        // Otherwise the foot is computed from the segment direction (dDX, dDY), with d1 as the
        // point's dot product with that direction and d2 as the line's cross term.
        double dDX = a_dEndX - a_dStartX;
        double dDY = a_dEndY - a_dStartY;
        double dSqr = dDX * dDX + dDY * dDY;
        double d1 = a_dPX * dDX + a_dPY * dDY;
        double d2 = a_dStartX * a_dEndY - a_dStartY * a_dEndX;
        LatLng fd = new LatLng(Math.abs(dDY * d1 - dDX * d2) / dSqr,Math.abs(dDX * d1 + dDY * d2) / dSqr);
        return fd;

    }

    /**
     * Dot product of (X12-X11, Y12-Y11) and (X22-X21, Y22-Y21). The callers pass start-minus-end
     * and start-minus-point, whose product has the same sign as (end-start)·(point-start).
     */
    public static double DotMultiply(double a_dX11, double a_dY11,
                                     double a_dX12, double a_dY12,
                                     double a_dX21, double a_dY21,
                                     double a_dX22, double a_dY22) {
        return ((a_dX12 - a_dX11) * (a_dX22 - a_dX21) + (a_dY12 - a_dY11) * (a_dY22 - a_dY21));
    }

    public static int Com_CalcProDistPnt2Seg(double a_dPX,
                                             double a_dPY,
                                             double a_dStartX,
                                             double a_dStartY,
                                             double a_dEndX,
                                             double a_dEndY)
    {
        // Returns -1 when the point lies behind the start, 1 when it lies beyond the end and 0
        // otherwise. For example, segment (0,0)-(10,0) and point (-2,3) give 10·(-2) = -20 < 0, so
        // the result is -1.
        double dSign = 0;
        dSign = DotMultiply(a_dEndX, a_dEndY,
                a_dStartX, a_dStartY,
                a_dPX, a_dPY,
                a_dStartX, a_dStartY);
        if (dSign < 0) //from start to end
            return -1;
        //if the point fall to the start side
        dSign = DotMultiply(a_dStartX, a_dStartY,
                a_dEndX, a_dEndY,
                a_dPX, a_dPY,
                a_dEndX, a_dEndY);
        if (dSign < 0) //from start to end
            return 1;
        //if the point fall to the end side
        return 0;
    }
}
