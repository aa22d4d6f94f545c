package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.PoiFavorite;

import java.util.List;

/**
 * The listener of route event.
 */
public interface MineNaviListener {

    /**
     * Calculate route success.
     *
     * @param routes the collection of route.
     */
    void onCalculateRouteSuccess(RouteCollection routes);

    /**
     * Calculate bus success.
     *
     * @param result the calculated bus routes
     */
    void onCalculateBusSuccess(List<BusRoute> result);

    /**
     * Calculate route failed.
     *
     * @param errorInfo error info.
     */
    void onCalculateRouteFailed(RouterErrorInfo errorInfo);

    /**
     * Calculate vrp success.
     *
     * @param pois the list of calculated point
     */
    void onCalculateVrpSuccess(List<PoiFavorite> pois);

    /**
     * Arrive destination.
     */
    void onArriveDestination();

    /**
     * Arrive way point
     *
     * @param index waypoint's index
     */
    void onWayPointArrived(int index);

    /**
     * Arrow indication.
     *
     * @param arrowInfo arrow info.
     */
    void onNewArrow(ArrowInfo arrowInfo);

    /**
     * Delete arrow indication.
     */
    void onDeleteArrow();

    /**
     * New route be taken by driver
     *
     * @param route selected route after changed.
     */
    void onNewRouteTaken(RouteBase route);

    /**
     * Route is remove.
     */
    void onRouteRemoved();

    /**
     * Driver goes off the calculated route and reroute needed.
     */
    void onNeedsReroute();

    /**
     * Reroute cancelled.
     */
    void onRerouteCancelled();

    /**
     * Reroute complete
     *
     * @param newRoute the alternative route.
     */
    void onRerouteComplete(RouteBase newRoute);

    /**
     * Reroute failed.
     *
     * @param errorInfo error info.
     */
    void onRerouteFailed(RouterErrorInfo errorInfo);

    /**
     * Reroute started.
     */
    void onRerouteStarted();


    /**
     * Route calculate cancelled.
     */
    void onRouteCancelled();

    /**
     * Started calculate route.
     */
    void onRouteStarted();

    /**
     * Route is calculating.
     */
    void onRouting();

    /**
     * Started navi.
     */
    void onNaviBegin(RouteBase route);

    /**
     * Ended navi.
     */
    void onNaviEnded();

    /**
     * Simulate navigation started.
     */
    void onSimNaviBegin(RouteBase routeBase);

    /**
     * Simulate navigation paused.
     *
     * @param data simulated route data
     */
    void onSimNaviPaused(RouteBase data);

    /**
     * Simulate navigation resumed.
     *
     * @param data simulated route data
     */
    void onSimNaviResumed(RouteBase data);

    /**
     * Simulate navigation ended.
     *
     * @param data simulated route data
     */
    void onSimNaviEnd(RouteBase data);


    /**
     * Tracking event callback.
     *
     * @param naviSessionData track data.
     */
    void onTracking(NaviSessionData naviSessionData);

    /**
     * Smooth tracking event callback.
     *
     * @param smoothNaviData smooth track data.
     */
    void onSmoothTracking(SmoothNaviData smoothNaviData);

    /**
     * Route selected data updated call back.
     *
     * @param data navigation progress data
     */
    void onDataUpdated(NaviProgressData data);


    /**
     * Guidance text, speak text and distance changed in tracking.
     *
     * @param guidanceText guidance text
     */
    void onTextChanged(GuidanceText guidanceText);

    /**
     * Distance changed in tracking.
     *
     * @param distanceToNextJunction distance to the next junction
     */
    void onDistanceChanged(int distanceToNextJunction);

    /**
     * TmcSection updated.
     *
     * @param tmcSections the data of different speed section.
     */
    void onTiBarUpdated(TmcSections tmcSections);

    /**
     * Route tmc updated.
     *
     * @param route the route to be traffic enabled.
     */
    void onRouteTmcUpdated(RouteBase route);

    /**
     * Route traffic evaluation updated.
     *
     * @param route the updated route
     */
    void onRouteTeUpdated(RouteBase route);

    /**
     * Request route brief succeeded.
     *
     * @param brief the route brief
     */
    void onRouteBriefRequestSucceeded(RouteBriefQuerier.RouteBrief brief);


    /**
     * Network or other error.
     *
     * @param code   error code
     * @param errMsg error message
     */
    void onRouteBriefRequestFailed(int code, String errMsg);

    /**
     * RouteBrief request canceled.
     */
    void onRouteBriefRequestCancelled();


}
