/*
 * Adapter that implements every MineNaviListener callback with an empty body and registers itself
 * with the NaviSession singleton as soon as it is constructed. A subclass overrides only the
 * events it needs, and all other events are ignored. Because registration happens in the
 * constructor, creating an instance is enough to start receiving callbacks.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.PoiFavorite;

import java.util.List;

public class MineNaviProgress implements MineNaviListener{

    public MineNaviProgress(){
        // this is registered before any subclass constructor body runs, so a callback that arrives
        // early sees subclass fields still at their default values.
        NaviSession.getInstance().addMineNaviListener(this);
    }

    @Override
    public void onCalculateRouteSuccess(RouteCollection routes) {

    }

    @Override
    public void onCalculateBusSuccess(List<BusRoute> busRoutes) {

    }

    @Override
    public void onCalculateRouteFailed(RouterErrorInfo error) {

    }

    @Override
    public void onCalculateVrpSuccess(List<PoiFavorite> favorites) {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onWayPointArrived(int index) {

    }

    public void onNewArrow(ArrowInfo arrowInfo){

    }

    public void onDeleteArrow(){

    }

    @Override
    public void onNewRouteTaken() {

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

    @Override
    public void onRerouteComplete(RouteBase res) {

    }

    @Override
    public void onRerouteFailed(RouterErrorInfo error) {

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
    public void onNaviBegin() {

    }

    @Override
    public void onNaviEnded() {

    }

    @Override
    public void onSimNaviBegin() {

    }

    @Override
    public void onSimNaviEnd() {

    }

    @Override
    public void onTracking(NaviSessionData data) {

    }

    @Override
    public void onSmoothTracking(SmoothNaviData data) {

    }

    @Override
    public void onDataUpdated(NaviProgressData naviProgressData) {

    }

    @Override
    public void onTextChanged(GuidanceText guidanceText) {

    }

    @Override
    public void onDistanceChanged(int dist) {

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
    public void onRouteBriefRequestSucceeded(RouteBriefQuerier.RouteBrief routeBrief) {

    }

    @Override
    public void onRouteBriefRequestFailed(int errorCode, String errorMessage) {

    }

    @Override
    public void onRouteBriefRequestCancelled() {

    }
}
