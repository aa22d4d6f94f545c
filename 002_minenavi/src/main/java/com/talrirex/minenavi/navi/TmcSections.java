/*
 * Holds parallel pixel and state arrays for TMC sections, and State lists the state codes from -1
 * to 5. set stores both arrays without copying them and takes length from the states array alone.
 */
package com.talrirex.minenavi.navi;

import java.util.Arrays;

/**
 * TMC信息类
 */
public class TmcSections {

    public int[] pixels;
    public int[] states;
    public int length;

    public TmcSections() {
    }

    public TmcSections(int[] pixels, int[] states) {
        set(pixels, states);
    }

    /**
     * states must be non-null because its length is read. For states {1, 3, 4}, length becomes 3
     * whatever pixels holds.
     */
    protected void set(int[] pixels, int[] states) {
        this.pixels = pixels;
        this.states = states;
        length = states.length;
    }

    public class State {
        public static final int passed = -1;
        public static final int unknown = 0;
        public static final int light = 1;
        public static final int medium = 2;
        public static final int heavy = 3;
        public static final int blocked = 4;
        public static final int none = 5;
    }

    @Override
    public String toString() {
        return "TmcSections{" +
                "pixels=" + Arrays.toString(pixels) +
                ", states=" + Arrays.toString(states) +
                ", length=" + length +
                '}';
    }
}
