/*
 * Holds an integer interval. The constructor copies lower into location and upper into length.
 */
package com.talrirex.minenavi.mapdal;

public class Range {
    public int lower;
    public int upper;
    public int location;
    public int length;

    public Range(int lower, int upper) {
        this.lower = lower;
        this.upper = upper;
        this.location = lower;
        this.length = upper;

    }

    /**
     * Both bounds are inclusive. For this range 10..20, a query of 20..30 touches and returns
     * true, while 21..30 returns false.
     */
    public boolean isInRange(int lower, int upper){
        if (lower > this.upper || upper < this.lower)
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "Range{" +
                "lower=" + lower +
                ", upper=" + upper +
                '}';
    }
}
