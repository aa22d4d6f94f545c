/*
 * A package-private pair of a curvature int and a heading float, set by the constructor. toString
 * prints both for logging.
 */
package com.talrirex.minenavi.navi;

class TransitionAdas {
    public int curvature;
    public float heading;

    public TransitionAdas(int curvature, float heading) {
        this.curvature = curvature;
        this.heading = heading;
    }

    @Override
    public String toString() {
        return "TransitionAdas [curvature=" + curvature + ", heading=" + heading + "]";
    }
}
