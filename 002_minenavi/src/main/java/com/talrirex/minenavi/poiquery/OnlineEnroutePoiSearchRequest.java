/*
 * Configures an online along-route POI search, keeping its start distance, route and route links
 * in the native request behind the inherited mHandle. The Builder creates the request up front and
 * forwards each setter, so build returns the same already-populated instance. Methods guarded by
 * mHandle do nothing but optional debug logging when the handle is 0. setRouteLinks accepts raw
 * link IDs, while setRouteLinksWithRouteBase derives the links from a RouteBase.
 */
package com.talrirex.minenavi.poiquery;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.navi.RouteBase;

class OnlineEnroutePoiSearchRequest extends EnroutePoiSearchRequest {
    private static final String TAG = "[OnlineEnroutePoiSearchRequest]";

    /**
     * Each Builder owns a single request, and build hands back that object itself, so later setter
     * calls on the Builder still modify it.
     */
    protected static class Builder {
        private OnlineEnroutePoiSearchRequest mOnlineEnroutePoiSearchRequest;

        protected Builder() {
            mOnlineEnroutePoiSearchRequest = new OnlineEnroutePoiSearchRequest();
        }

        protected Builder setStartDistance(int startDistance) {
            mOnlineEnroutePoiSearchRequest.setStartDistance(startDistance);
            return this;
        }

        protected Builder setRoute(RouteBase routeBase) {
            mOnlineEnroutePoiSearchRequest.setRoute(routeBase);
            return this;
        }

        protected Builder setRouteLinksWithRouteBase(RouteBase routeBase) {
            mOnlineEnroutePoiSearchRequest.setRouteLinksWithRouteBase(routeBase);
            return this;
        }

        protected Builder setKeyword(String keyword) {
            mOnlineEnroutePoiSearchRequest.setKeyword(keyword);
            return this;
        }

        protected Builder setMaxPoiCount(int maxPoiCount) {
            mOnlineEnroutePoiSearchRequest.setMaxPoiCount(maxPoiCount);
            return this;
        }

        protected OnlineEnroutePoiSearchRequest build() {
            return mOnlineEnroutePoiSearchRequest;
        }
    }

    /**
     * Without a handle, the start distance is never stored, and getStartDistance later returns 0.
     */
    protected void setStartDistance(int startDistance) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setStartDistance] startDistance = " + startDistance);
            }
            nativeSetStartDistance(mHandle, startDistance);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setStartDistance] handle = NULL");
            }
        }
    }

    /**
     * Returns 0 both when the handle is missing and when native code holds 0.
     */
    protected int getStartDistance() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getStartDistance]");
            }
            return nativeGetStartDistance(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getStartDistance] handle = NULL");
            }
        }
        return 0;
    }

    /**
     * Public, unlike the other setters; the ID array is passed to native code as is, with no null
     * or length check in Java.
     */
    public void setRouteLinks(long[] navInfoLinkIds) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setRouteLinks]");
            }
            nativeSetRouteLinks(mHandle, navInfoLinkIds);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setRouteLinks] handle = NULL");
            }
        }
    }

    public void setRoute(RouteBase routeBase) {
        nativeSetRoute(mHandle, routeBase.getRouteBase());
    }

    /**
     * Passes the getRouteBase value to the native links setter; routeBase must be non-null when
     * mHandle is nonzero.
     */
    protected void setRouteLinksWithRouteBase(RouteBase routeBase) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setRouteLinksWithRouteBase]");
            }
            nativeSetRouteLinksWithRouteBase(mHandle, routeBase.getRouteBase());
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setRouteLinksWithRouteBase] handle = NULL");
            }
        }
    }

}
