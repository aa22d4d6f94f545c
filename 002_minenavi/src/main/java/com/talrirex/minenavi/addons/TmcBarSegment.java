/*
 * Pairs a colour state code with a RectF area as public fields; toString prints both.
 */
package com.talrirex.minenavi.addons;

import android.graphics.RectF;

public class TmcBarSegment {

    public int colorStates;

    public RectF rect;

    @Override
    public String toString() {
        return "TmcBarSegment{" +
                "colorStates=" + colorStates +
                ", rect=" + rect +
                '}';
    }
}
