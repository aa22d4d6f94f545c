/*
 * Callback contract for navigation events: route and bus-route calculation results, rerouting and
 * session lifecycle, position tracking, progress and traffic updates, and route-brief requests.
 * MineNaviProgress implements every method as a no-op and registers itself with NaviSession when
 * it is constructed.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.PoiFavorite;

import java.util.List;

public interface MineNaviListener {
    void onCalculateRouteSuccess(RouteCollection routes);

    void onCalculateBusSuccess(List<BusRoute> busRoutes);

    void onCalculateRouteFailed(RouterErrorInfo error);

    void onCalculateVrpSuccess(List<PoiFavorite> favorites);

    void onArriveDestination();

    void onWayPointArrived(int index);

    void onNewArrow(ArrowInfo arrowInfo);

    void onDeleteArrow();

    void onNewRouteTaken();

    void onRouteRemoved();

    void onNeedsReroute();

    void onRerouteCancelled();

    /**
     * Unlike the calculation success callback, which receives a RouteCollection, a completed
     * reroute delivers a single RouteBase.
     */
    void onRerouteComplete(RouteBase res);

    void onRerouteFailed(RouterErrorInfo error);

    void onRerouteStarted();

    void onRouteCancelled();

    void onRouteStarted();

    void onRouting();

    void onNaviBegin();

    void onNaviEnded();

    void onSimNaviBegin();

    void onSimNaviEnd();

    void onTracking(NaviSessionData data);

    void onSmoothTracking(SmoothNaviData data);

    /**
     * Same signature as NaviProgressMonitor.NaviProgressUpdatedListener.onDataUpdated.
     */
    void onDataUpdated(NaviProgressData naviProgressData);

    void onTextChanged(GuidanceText guidanceText);

    void onDistanceChanged(int dist);

    void onTiBarUpdated(TmcSections tmcSections);

    //路线交通状态
    void onRouteTmcUpdated(RouteBase route);

    //路线路况状态
    void onRouteTeUpdated(RouteBase route);

    /**
     * The three route-brief outcomes: success carries a RouteBrief, failure an int code with a
     * message, and cancellation carries no data.
     */
    void onRouteBriefRequestSucceeded(RouteBriefQuerier.RouteBrief routeBrief);

    void onRouteBriefRequestFailed(int errorCode, String errorMessage);

    void onRouteBriefRequestCancelled();
}
