/*
 * Keeps one reusable instance each of the latest session, smooth-tracking, progress and
 * traffic-section data. Each private setter creates its object on first use and afterwards refills
 * that same object through its set method. Anyone holding a reference, such as NaviProgressMonitor
 * reading naviProgressData and tmcSections, therefore sees later values without getting a new
 * object. Each field stays null until its setter has run once, and the setters are private, so no
 * other Java class can call them.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Rect;

class NaviDataHolder {
    protected NaviSessionData naviSessionData;
    protected SmoothNaviData smoothNaviData;
    protected NaviProgressData naviProgressData;
    protected TmcSections tmcSections;

    private void setNaviSessionData(int posX, int posY, short heading, float speed, int hmiSpeed, int speedLimitValue, String roadName, String nextTunnelName, String nextBridgeName, boolean isAtExit, boolean isDR, int remaingRouteLength, int travelledDistance, int turnIconProgress, int remainingSegmentLength, int scalePixel, boolean isMultilayer, int remainingDistance, int nextStepDistance, String secRoadName, String nextBroadcastDisDesc, int signInfo, int naviVector, Maneuver[] maneuvers, int turnIconId) {
        // The first call allocates; later calls overwrite fields in place and never replace the
        // instance.
        if (naviSessionData == null) {
            naviSessionData = new NaviSessionData();
        }

        naviSessionData.set(posX, posY, heading, speed, hmiSpeed, speedLimitValue, roadName, nextTunnelName, nextBridgeName, isAtExit, isDR, remaingRouteLength, travelledDistance, turnIconProgress, remainingSegmentLength, scalePixel, isMultilayer, remainingDistance, nextStepDistance, secRoadName, nextBroadcastDisDesc, signInfo, naviVector, maneuvers, turnIconId);
    }

    private void setSmoothNaviData(int posX, int posY, float heading, float mapRotation, float scalePixel, double travelledDistance) {
        if (smoothNaviData == null) {
            smoothNaviData = new SmoothNaviData();
        }

        smoothNaviData.set(posX, posY, heading, mapRotation, scalePixel, travelledDistance);
    }

    private void setNaviProgressData(int currentSegmentIndex, int routeLength, int curDistance, long tripStartTime, int tripTime, int remainingTime, Rect remainingBoundingBox) {
        if (naviProgressData == null) {
            naviProgressData = new NaviProgressData();
        }

        // remainingBoundingBox is handed on as the same Rect, not copied.
        naviProgressData.set(currentSegmentIndex, routeLength, curDistance, tripStartTime, tripTime, remainingTime, remainingBoundingBox);
    }

    private void setTmcSections(int[] pixels, int[] states) {
        if (tmcSections == null) {
            tmcSections = new TmcSections();
        }

        tmcSections.set(pixels, states);
    }
}
