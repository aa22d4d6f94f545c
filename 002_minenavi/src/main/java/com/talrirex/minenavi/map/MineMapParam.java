/*
 * Constants for map line-join styles and dotted-line kinds; this file contains no logic.
 */
package com.talrirex.minenavi.map;

public class MineMapParam {
    public static enum LineJoinType {
        LineJoinRound, LineJoinButt
    };

    public static int DOTTEDLINE_TYPE_DEFAULT = -1;
    public static int DOTTEDLINE_TYPE_SQUARE = 0;
    public static int DOTTEDLINE_TYPE_CIRCLE = 1;
}
