/*
 * Adapter for MineNaviListener in which every callback has an empty body, so a subclass overrides
 * only the route, reroute, simulation or tracking events it cares about. Creating an instance
 * registers it with the NaviSession singleton at once, so no separate registration call is needed.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.PoiFavorite;

import java.util.List;

public class MineNaviProgress implements MineNaviListener {

    /**
     * The constructor's only work is registration. A subclass constructor body runs after this
     * one, so the instance is already registered with NaviSession while that body runs.
     */
    public MineNaviProgress() {

        NaviSession.getInstance().addMineNaviListener(this);
    }

    /**
     * Empty by default. Override it to receive the calculated route collection.
     */
    @Override
    public void onCalculateRouteSuccess(RouteCollection data) {

    }

    @Override
    public void onCalculateBusSuccess(List<BusRoute> data) {

    }

    @Override
    public void onCalculateRouteFailed(RouterErrorInfo data) {

    }

    @Override
    public void onCalculateVrpSuccess(List<PoiFavorite> data) {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onWayPointArrived(int index) {

    }

    @Override
    public void onNewArrow(ArrowInfo arrowInfo) {

    }

    @Override
    public void onDeleteArrow() {

    }

    @Override
    public void onNewRouteTaken(RouteBase data) {

    }

    @Override
    public void onRouteRemoved() {

    }

    @Override
    public void onNeedsReroute() {

    }

    @Override
    public void onRerouteCancelled() {

    }

    /**
     * The default ignores the new route. A subclass must override this to act on a completed
     * reroute.
     */
    @Override
    public void onRerouteComplete(RouteBase data) {

    }

    @Override
    public void onRerouteFailed(RouterErrorInfo data) {

    }

    @Override
    public void onRerouteStarted() {

    }

    @Override
    public void onRouteCancelled() {

    }

    @Override
    public void onRouteStarted() {

    }

    @Override
    public void onRouting() {

    }

    @Override
    public void onNaviBegin(RouteBase data) {

    }

    @Override
    public void onNaviEnded() {

    }

    @Override
    public void onSimNaviBegin(RouteBase data) {

    }

    @Override
    public void onSimNaviPaused(RouteBase data) {

    }

    @Override
    public void onSimNaviResumed(RouteBase data) {

    }

    @Override
    public void onSimNaviEnd(RouteBase data) {

    }

    /**
     * The tracking and progress callbacks below are also empty, so leaving them unoverridden costs
     * only the call itself.
     */
    @Override
    public void onTracking(NaviSessionData data) {

    }

    @Override
    public void onSmoothTracking(SmoothNaviData data) {

    }

    @Override
    public void onDataUpdated(NaviProgressData data) {

    }

    @Override
    public void onTextChanged(GuidanceText guidanceText) {

    }

    @Override
    public void onDistanceChanged(int distanceToNextJunction) {

    }

    @Override
    public void onTiBarUpdated(TmcSections tmcSections) {

    }

    @Override
    public void onRouteTmcUpdated(RouteBase route) {

    }

    @Override
    public void onRouteTeUpdated(RouteBase route) {

    }

    @Override
    public void onRouteBriefRequestSucceeded(RouteBriefQuerier.RouteBrief brief) {

    }

    @Override
    public void onRouteBriefRequestFailed(int code, String errMsg) {

    }

    /**
     * This is the last of the empty defaults. A subclass that overrides none of them stays
     * registered but reacts to no event.
     */
    @Override
    public void onRouteBriefRequestCancelled() {

    }
}
