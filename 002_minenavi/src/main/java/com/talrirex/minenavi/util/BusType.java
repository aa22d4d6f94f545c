/*
 * Step-type codes that BusToolsUtil compares against each step's getType().
 */
package com.talrirex.minenavi.util;

public class BusType {
    public static final int BUS = 0;//公交
    public static final int WALK = 1;//步行
    public static final int SUBAY = 2;//地铁
}
