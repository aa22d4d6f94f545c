/*
 * Drives animated zoom steps for a MineMap. It keeps its own zoom level, which is 13 at the start,
 * and a step of 1. Each zoom request moves that level by one step and hands the new target to a
 * MapAnimator, which is created on first use. The stored level changes only through these calls
 * and setZoomLevel, so it can drift from the map's real zoom if the map is zoomed another way.
 */
package com.talrirex.minenavi.map;

import android.graphics.Point;
import android.graphics.PointF;

import com.talrirex.minenavi.mapdal.NdsPoint;

class MapZoomController {
    private float mZoomLevel = 13.0f;
    private float mZoomStep = 1.0f;
    private float mTargetZoomLevel;
    private float mAnimationDuration = 0.3f;
    private float mSlope = 0.0f;
    private float mInitialSlope = 0.0f;
    private float mNewZoomLevel;

    private Point mZoomCenter = new Point();
    private MapAnimator mAnimationController = null;
    private MineMap mMineMap = null;

    public MapZoomController(MineMap mineMap) {
        mMineMap = mineMap;
    }

    /**
     * Zooms about the screen position of the map's world center. Adding 0.5 before the int cast
     * rounds positive coordinates, so 539.6 becomes 540.
     */
    public void zoom(boolean in) {
        NdsPoint worldOrigin = mMineMap.getWorldCenterNds();
        PointF scrollOffset = mMineMap.world2screenNds(worldOrigin);
        zoomAtPoint(in, new Point((int) (scrollOffset.x + 0.5f), (int) (scrollOffset.y + 0.5f)));
    }

    /**
     * Uses the stored level, not the map's. With level 13 and step 1, zooming in targets 14 and
     * zooming out targets 12. No bounds are applied.
     */
    public void zoomAtPoint(boolean in, Point point) {
        float zoomLevel = mZoomLevel;

        if (in) {
            zoomLevel += mZoomStep;
        } else {
            zoomLevel -= mZoomStep;
        }
        zoomToTargetLevelAtPoint(zoomLevel, point);
    }

    /**
     * The level is saved before the animation starts, so mZoomLevel already holds the target while
     * the animation runs. Only the target level and duration are passed to the animator.
     */
    public void zoomToTargetLevelAtPoint(float zoomLevel, Point point) {
        mZoomLevel = zoomLevel;
        mTargetZoomLevel = mZoomLevel;
        mInitialSlope = mSlope;
        mZoomCenter.set(point.x, point.y);
        if (mAnimationController == null) {
            mAnimationController = new MapAnimator(mMineMap);
        }

        mAnimationController.beginAnimation()
                .setZoomLevel(mTargetZoomLevel)
                .setDuration(mAnimationDuration)
                .commitAnimation();
    }

    /**
     * Only updates the stored level used by the next zoom step. It neither moves the map nor
     * starts an animation.
     */
    public void setZoomLevel(float zoomLevel) {
        mZoomLevel = zoomLevel;
    }

    public float getZoomLevel() {
        return mZoomLevel;
    }

    public void setZoomStep(float zoomStep) {
        mZoomStep = zoomStep;
    }

    public float getZoomStep() {
        return mZoomStep;
    }

    /**
     * Applies to animations started after the change.
     */
    public void setAnimationDuration(float duration) {
        mAnimationDuration = duration;
    }

    public float getAnimationDuration() {
        return mAnimationDuration;
    }
}
