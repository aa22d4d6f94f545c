/*
 * Turns device tilt readings into requested orientations on the host activity. The constructor
 * calls enable, which starts the readings, locks portrait and clears the rotation flag. With the
 * flag off, each valid reading forces portrait and calls portrait(); after setEnabled(true),
 * readings are mapped to an orientation and the listener hears portrait() or landscape().
 */
package com.talrirex.minenavi.addons;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 *
 * 更改方向监听
 */
public class RotationController extends OrientationEventListener {
    private Activity activity;
    /**
     * 是否旋转
     */
    private boolean isRotationEnabled = false;
    private OnScreenOrientationListener mOnScreenOrientationListener;

    public RotationController(Activity activity, OnScreenOrientationListener onScreenOrientationListener) {
        super(activity);
        this.activity = activity;
        mOnScreenOrientationListener = onScreenOrientationListener;
        enable();
    }

    /**
     * Clears the flag, so setEnabled(true) must come after any call to enable.
     */
    @Override
    public void enable() {
        super.enable();
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.isRotationEnabled = false;
    }

    @Override
    public void disable() {
        super.disable();
        this.isRotationEnabled = false;
    }

    public void setEnabled(boolean enabled) {
        this.isRotationEnabled = enabled;
    }


    /**
     * 设置屏幕方向为竖屏或横屏
     */
    public void setOrientation(int flag) {
        if (flag == 0) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void onOrientationChanged(int orientation) {
        // Negative readings, such as the unknown-orientation value, are ignored.
        if (orientation < 0) {
            return;
        }
        int newOrientation;
        // Maps degrees to a requested value: 90 falls in 61 to 119 and gives 8, reported as
        // landscape, while 180 gives 9, reported as portrait.
        if ((orientation >= 0) && (orientation <= 60)) {
            newOrientation = 1;
        } else if ((orientation > 60) && (orientation < 120)) {
            newOrientation = 8;
        } else if ((orientation >= 120) && (orientation <= 240)) {
            newOrientation = 9;
        } else if ((orientation > 240) && (orientation < 300)) {
            newOrientation = 0;
        } else if ((orientation >= 300) && (orientation <= 360)) {
            newOrientation = 1;
        } else {
            return;
        }
        int oldOrientation = this.activity.getResources().getConfiguration().orientation;
        if (this.isRotationEnabled) {
            if (oldOrientation != newOrientation) {
                this.activity.setRequestedOrientation(newOrientation);
                if (newOrientation == 1 || newOrientation == 9) {
                    mOnScreenOrientationListener.portrait();
                } else if (newOrientation == 0 || newOrientation == 8) {
                    mOnScreenOrientationListener.landscape();
                }
            }
        } else {
            // With rotation off, each valid reading requests portrait and calls portrait() again.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mOnScreenOrientationListener.portrait();
        }
    }

    public interface OnScreenOrientationListener {
        void portrait();

        void landscape();
    }
}
