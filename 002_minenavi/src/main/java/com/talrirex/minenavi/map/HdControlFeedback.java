/*
 * Holds one steering wheel angle from control feedback.
 */
package com.talrirex.minenavi.map;

class HdControlFeedback {

    public float steerWheelAngle; // 方向盘转角


    public HdControlFeedback(float steerWheelAngle) {
        this.steerWheelAngle = steerWheelAngle;
    }
}
