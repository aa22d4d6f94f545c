package com.talrirex.minenavi.mapdal;

/**
 * Values 0 to 8 run row by row, top to bottom and left to right within each row, so row = value /
 * 3 and column = value % 3; for example bottomCenter 7 gives row 2, column 1.
 */
class Alignment {

    /**
     * 左上
     */
    public static final int topLeft = 0;

    /**
     * top center
     */
    public static final int topCenter = 1;

    /**
     * 右上
     */
    public static final int topRight = 2;

    /**
     * middle left
     */
    public static final int middleLeft = 3;

    /**
     * middle center
     */
    public static final int middleCenter = 4;

    /**
     * middle right
     */
    public static final int middleRight = 5;

    /**
     * bottom left
     */
    public static final int bottomLeft = 6;

    /**
     * bottom center
     */
    public static final int bottomCenter = 7;

    /**
     * bottom right
     */
    public static final int bottomRight = 8;
}
