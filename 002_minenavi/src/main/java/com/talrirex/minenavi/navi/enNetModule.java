/*
 * Network module identifiers 0 to 5, with enNetModule_ALL = 6 after them; being static but not
 * final, they cannot serve as switch case labels.
 */
package com.talrirex.minenavi.navi;

public class enNetModule {
    public static int enNetModule_Dynamic4S = 0;
    public static int enNetModule_Trail = 1;
    public static int enNetModule_TripPlan = 2;
    public static int enNetModule_TripDest = 3;
    public static int enNetModule_Report = 4;
    public static int enNetModule_TripJudge = 5;
    public static int enNetModule_ALL = 6;
}
