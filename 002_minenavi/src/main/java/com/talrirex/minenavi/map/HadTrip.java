/*
 * Holds the array of Range values for one trip.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.Range;

class HadTrip {

    public Range[] ranges;


    public HadTrip(Range[] ranges) {
        this.ranges = ranges;
    }
}
