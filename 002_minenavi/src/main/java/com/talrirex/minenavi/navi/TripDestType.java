/*
 * Integer codes that sort destinations by visit status.
 */
package com.talrirex.minenavi.navi;

public class TripDestType {
    public static int emWillGo = 0;		//将要去的目的地
    public static int emHaveGo = 1;		//去过的目的地
    public static int emNone = 2;		//导航过程中已添加的目的地，导航完成后不保存
}
