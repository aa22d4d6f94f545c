/*
 * Pairs a speed-camera limit with the current vehicle speed, both as floats in public mutable
 * fields. The constructor only assigns them, and toString prints both for logging.
 */
package com.talrirex.minenavi.navi;

/**
 * 限速超速信息
 */
public class CameraOverspeedInfo {
    /** 限速摄像头限速值 */
    public float cameraSpeedLimit;
    /** 当前车速 */
    public float currentSpeed;

    public CameraOverspeedInfo(float cameraSpeedLimit, float currentSpeed) {
        this.cameraSpeedLimit = cameraSpeedLimit;
        this.currentSpeed = currentSpeed;
    }

    @Override
    public String toString() {
        return "CameraOverspeedInfo{" +
                "cameraSpeedLimit=" + cameraSpeedLimit +
                ", currentSpeed=" + currentSpeed +
                '}';
    }
}
