/*
 * Integer codes for a trip plan's state: overdue, not started, finished, recording.
 */
package com.talrirex.minenavi.navi;

public class TripPlanType {
    public static int emOverdue = 0; 	/**<过期*/
    public static int emValid = 1;      /**<未开始　*/
    public static int emTrajectory = 2; /**<已完成*/
    public static int emRecording = 3;  /**<记录轨迹中*/
}
