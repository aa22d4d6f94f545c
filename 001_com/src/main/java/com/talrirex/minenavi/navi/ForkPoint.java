package com.talrirex.minenavi.navi;

import android.graphics.Point;
import android.text.TextUtils;

/**
 * fork point data
 */
public class ForkPoint {

    /**
     * point。fork point coordinate：x,y
     */
    Point point;
    /**
     * distance，distance from current point to next fork point.(m)
     */
    int distance;
    /**
     * type。fork point type {@link Type}
     */
    int type;

    /**
     * fork point type.
     */
    public class Type {
        /**
         * Unknown fork direction; also the value when the native side cannot classify the point.
         */
        public static final int unknow = 0;
        /**
         * in.
         */
        public static final int inflow = 1;
        /**
         * out.
         */
        public static final int outflow = 2;
    }

    /**
     * @param distance distance from current to next fork point.
     * @param pointS   point as "x,y"; the point stays null unless it has exactly two parts.
     * @param type     type。
     */
    public ForkPoint(int distance, String pointS, int type) {

        // distance is stored even when pointS cannot be parsed, so it may be set while point is
        // still null.
        this.distance = distance;
        if (!TextUtils.isEmpty(pointS)) {
            // Values such as "1,2,3" or "12" give a part count other than two and leave point
            // null.
            String[] coord = pointS.split(",");
            if (coord.length == 2) {
                point = new Point();
                // Integer.parseInt throws NumberFormatException for parts like " 5" or "a", and
                // the constructor then fails instead of leaving point null.
                point.x = Integer.parseInt(coord[0]);
                point.y = Integer.parseInt(coord[1]);
            }
        }
        this.type = type;
    }

}
