/*
 * Configures an offline along-route POI search by writing each parameter into a native request
 * object reached through the inherited mHandle. The nested Builder creates the request in its
 * constructor, and each of its setters forwards to the matching request method. Values therefore
 * reach native memory immediately instead of being buffered until build, which just returns that
 * same instance. Every request setter and getter checks mHandle first. When it is 0, the call only
 * logs in debug builds, and getters fall back to 0 or false. The keyword and POI-count setters
 * come from EnroutePoiSearchRequest.
 */
package com.talrirex.minenavi.poiquery;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.navi.RouteBase;

class OfflineEnroutePoiSearchRequest extends EnroutePoiSearchRequest {
    private static final String TAG = "[OfflineEnroutePoiSearchRequest]";

    /**
     * One Builder wraps exactly one request, so calling build twice yields the same object, and
     * setter calls made after build still change it.
     */
    protected static class Builder {
        protected OfflineEnroutePoiSearchRequest mOfflineEnroutePoiSearchRequest;

        /**
         * Creating the request here means its native handle already exists before any setter runs.
         */
        protected Builder() {
            mOfflineEnroutePoiSearchRequest = new OfflineEnroutePoiSearchRequest();
        }

        protected Builder setCarPosition(Point carPosition) {
            mOfflineEnroutePoiSearchRequest.setCarPosition(carPosition);
            return this;
        }

        protected Builder setEnrouteSearchWidth(int enrouteSearchWidth) {
            mOfflineEnroutePoiSearchRequest.setEnrouteSearchWidth(enrouteSearchWidth);
            return this;
        }

        protected Builder setEnrouteSearchDistance(int enrouteSearchDistance) {
            mOfflineEnroutePoiSearchRequest.setEnrouteSearchDistance(enrouteSearchDistance);
            return this;
        }

        protected Builder enableEnrouteSearchCompensation(boolean enable) {
            mOfflineEnroutePoiSearchRequest.enableEnrouteSearchCompensation(enable);
            return this;
        }

        protected Builder enrouteSearchCompensationEnabled() {
            mOfflineEnroutePoiSearchRequest.enrouteSearchCompensationEnabled();
            return this;
        }

        protected Builder setSearchRadius(int searchRadius) {
            mOfflineEnroutePoiSearchRequest.setSearchRadius(searchRadius);
            return this;
        }

        protected Builder setRoute(RouteBase routeBase) {
            mOfflineEnroutePoiSearchRequest.setRoute(routeBase);
            return this;
        }

        /**
         * Hands the same getRouteBase value as setRoute to the request, but the request passes it
         * to a different native entry point.
         */
        protected Builder setRouteLinksWithRouteBase(RouteBase routeBase) {
            mOfflineEnroutePoiSearchRequest.setRouteLinksWithRouteBase(routeBase);
            return this;
        }

        protected Builder setKeyword(String keyword) {
            mOfflineEnroutePoiSearchRequest.setKeyword(keyword);
            return this;
        }

        protected Builder setMaxPoiCount(int maxPoiCount) {
            mOfflineEnroutePoiSearchRequest.setMaxPoiCount(maxPoiCount);
            return this;
        }

        /**
         * Returns the instance created in the constructor rather than a copy.
         */
        protected OfflineEnroutePoiSearchRequest build() {
            return mOfflineEnroutePoiSearchRequest;
        }
    }

    /**
     * carPosition must be non-null only when mHandle is nonzero, since both the debug log and the
     * x/y split happen in that branch. The Point is split into its int x and y fields for the
     * native call.
     */
    protected void setCarPosition(Point carPosition) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setCarPosition] carPosition = " + carPosition.toString());
            }
            nativeSetCarPosition(mHandle, carPosition.x, carPosition.y);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setCarPosition] handle = NULL");
            }
        }
    }

    /**
     * With mHandle at 0, the width is dropped silently in non-debug builds, and a later
     * getEnrouteSearchWidth returns 0.
     */
    protected void setEnrouteSearchWidth(int enrouteSearchWidth) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setEnrouteSearchWidth] enrouteSearchWidth = " + enrouteSearchWidth);
            }
            nativeSetEnrouteSearchWidth(mHandle, enrouteSearchWidth);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setEnrouteSearchWidth] handle = NULL");
            }
        }
    }

    /**
     * A return of 0 can mean either a missing handle or a native width of 0; the caller cannot
     * tell them apart here.
     */
    protected int getEnrouteSearchWidth() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getEnrouteSearchWidth]");
            }
            return nativeGetEnrouteSearchWidth(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getEnrouteSearchWidth] handle = NULL");
            }
        }
        return 0;
    }

    /**
     * Follows the same guard as the width setter: with no handle, the distance is never stored.
     */
    protected void setEnrouteSearchDistance(int enrouteSearchDistance) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setEnrouteSearchDistance] enrouteSearchDistance = " + enrouteSearchDistance);
            }
            nativeSetEnrouteSearchDistance(mHandle, enrouteSearchDistance);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setEnrouteSearchDistance] handle = NULL");
            }
        }
    }

    /**
     * Returns 0 without a handle, which is indistinguishable from a stored distance of 0.
     */
    protected int getEnrouteSearchDistance() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getEnrouteSearchDistance]");
            }
            return nativeGetEnrouteSearchDistance(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getEnrouteSearchDistance] handle = NULL");
            }
        }
        return 0;
    }

    /**
     * Passes the flag through unchanged; without a handle, the setting is lost and the getter
     * reports false.
     */
    protected void enableEnrouteSearchCompensation(boolean enable) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[enableEnrouteSearchCompensation] enable = " + enable);
            }
            nativeEnableEnrouteSearchCompensation(mHandle, enable);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[enableEnrouteSearchCompensation] handle = NULL");
            }
        }
    }

    /**
     * Returns false when mHandle is 0, so "disabled" and "no native request" look the same to
     * callers.
     */
    protected boolean enrouteSearchCompensationEnabled() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[enrouteSearchCompensationEnabled]");
            }
            return nativeEnrouteSearchCompensationEnabled(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[enrouteSearchCompensationEnabled] handle = NULL");
            }
        }
        return false;
    }

    /**
     * Like the other setters, it stores nothing when the handle is 0, so getSearchRadius then
     * returns 0.
     */
    protected void setSearchRadius(int searchRadius) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setSearchRadius] searchRadius = " + searchRadius);
            }
            nativeSetSearchRadius(mHandle, searchRadius);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setSearchRadius] handle = NULL");
            }
        }
    }

    /**
     * Reads the radius back from native memory; the Java object keeps no copy.
     */
    protected int getSearchRadius() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getSearchRadius]");
            }
            return nativeGetSearchRadius(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getSearchRadius] handle = NULL");
            }
        }
        return 0;
    }

    /**
     * routeBase must be non-null when mHandle is nonzero; only the value from getRouteBase crosses
     * to native code, not the Java RouteBase object.
     */
    protected void setRoute(RouteBase routeBase) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setRoute]");
            }
            nativeSetRoute(mHandle, routeBase.getRouteBase());
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setRoute] handle = NULL");
            }
        }
    }

    /**
     * Same guard and argument as setRoute, but it calls the separate native links setter.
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
