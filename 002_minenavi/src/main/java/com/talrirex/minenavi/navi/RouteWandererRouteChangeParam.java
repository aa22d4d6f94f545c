/*
 * Pairs the route in use before a change with the route in use after it. The constructor is
 * private, so other Java classes only read and modify instances.
 */
package com.talrirex.minenavi.navi;

public class RouteWandererRouteChangeParam {
    public RouteBase formerRoute;
    public RouteBase currentRoute;

    private RouteWandererRouteChangeParam(RouteBase formerRoute, RouteBase currentRoute) {
        this.formerRoute = formerRoute;
        this.currentRoute = currentRoute;
    }

    @Override
    public String toString() {
        return "RouteWandererRouteChangeParam{" +
                "formerRoute=" + formerRoute.toString() +
                ", currentRoute=" + currentRoute.toString() +
                '}';
    }
}
