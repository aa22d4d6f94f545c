/*
 * Carries one batch of collected route points from native code: the junction smoothing intensity
 * in effect, the points themselves, and a float array of distances. The constructor is private, so
 * Java code outside this class cannot create instances, while JNI code can still invoke it.
 * toString prints both arrays element by element for logging.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.NdsPoint;

import java.util.Arrays;

class RoutePointCollectorInfo {
    public float junctionSmoothIntensity;
    public NdsPoint[] ndsPoints;
    public float[] distances;

    private RoutePointCollectorInfo(float junctionSmoothIntensity, NdsPoint[] ndsPoints, float[] distances) {
        this.junctionSmoothIntensity = junctionSmoothIntensity;
        this.ndsPoints = ndsPoints;
        this.distances = distances;
    }

    @Override
    public String toString() {
        return "RoutePointCollectorInfo{" +
                "junctionSmoothIntensity=" + junctionSmoothIntensity +
                ", ndsPoints=" + Arrays.toString(ndsPoints) +
                ", distances=" + Arrays.toString(distances) +
                '}';
    }
}
