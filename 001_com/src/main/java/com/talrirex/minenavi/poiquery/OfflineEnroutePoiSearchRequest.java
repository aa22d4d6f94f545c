/*
 * An offline along-route POI search request whose settings here are held by a native object
 * reached through the inherited handle mHandle. Each setter and getter checks the handle first.
 * When it is non-zero, the method logs in debug builds and passes the value with the handle to the
 * matching native call. When it is zero, a setter does nothing and a getter returns 0 or false.
 * The nested Builder creates one request in its constructor, forwards each chained call to it and
 * returns that same instance from build.
 */
package com.talrirex.minenavi.poiquery;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.navi.RouteBase;

/**
 * 诱导段离线POI搜索请求类，用于离线POI搜索。 </p>
 * 该接口含有封装{@link Builder } Build模式 ，用于创建OfflineEnroutePoiSearchRequest对象。 </p>
 * 通过调用该类的{@link Builder#setCarPosition(Point)}方法设置出发点； </p>
 * 通过调用 {@link Builder#setRoute(RouteBase)}方法设置路线； </p>
 * 通过调用 {@link Builder#setRouteLinksWithRouteBase(RouteBase)}方法设置路线link； </p>
 * 通过调用 {@link Builder#setEnrouteSearchWidth(int)}方法设置诱导段宽度； </p>
 * 通过调用 {@link Builder#setEnrouteSearchDistance(int)}方法设置诱导段距离； </p>
 * 通过调用 {@link Builder#enableEnrouteSearchCompensation(boolean)}方法设置是否进行诱导段补偿算法</p>
 * 通过调用 {@link Builder#setSearchRadius(int)}方法 设置搜索半径。 </p>
 * 通过调用 {@link Builder#setMaxPoiCount(int)}方法 设置返回POI条数。 </p>
 * 通过调用 {@link Builder#setKeyword(String)}方法 设置关键字。 </p>
 * 通过调用 {@link Builder#addKeyValueParam(String, String)}方法 其他参数。 </p>
 */
class OfflineEnroutePoiSearchRequest extends EnroutePoiSearchRequest {

    /**
     * Prefix for every debug log line from this class.
     */
    private static final String TAG = "[OfflineEnroutePoiSearchRequest]";

    /**
     * 距线上的离线搜索请求构建类。
     */
    protected static class Builder {

        /**
         * The one instance every builder call writes to and build returns; it is fixed when the
         * builder is constructed.
         */
        protected OfflineEnroutePoiSearchRequest mOfflineEnroutePoiSearchRequest;


        /**
         * このメソッドを呼び出すと、OfflineEnroutePoiSearchRequestオブジェクトが作成されます。
         * */
        protected Builder() {
            // Created eagerly, so every later setter works on a request that already exists.
            mOfflineEnroutePoiSearchRequest = new OfflineEnroutePoiSearchRequest();
        }

        /**
         * 设置主车位置
         */
        protected Builder setCarPosition(Point carPosition) {
            // Forwards to the request, then returns this so calls can be chained.
            mOfflineEnroutePoiSearchRequest.setCarPosition(carPosition);
            return this;
        }

        /**
         * 设置诱导段宽度
         */
        protected Builder setEnrouteSearchWidth(int enrouteSearchWidth) {
            mOfflineEnroutePoiSearchRequest.setEnrouteSearchWidth(enrouteSearchWidth);
            return this;
        }

        /**
         * 设置诱导段距离
         */
        protected Builder setEnrouteSearchDistance(int enrouteSearchDistance) {
            mOfflineEnroutePoiSearchRequest.setEnrouteSearchDistance(enrouteSearchDistance);
            return this;
        }

        /**
         * 设置是否进行诱导段补偿
         */
        protected Builder enableEnrouteSearchCompensation(boolean mEnrouteSearchCompensationEnabled) {
            mOfflineEnroutePoiSearchRequest.enableEnrouteSearchCompensation(mEnrouteSearchCompensationEnabled);
            return this;
        }

        /**
         * 查询是否启用了诱导段补偿（查询结果不返回）
         */
        protected Builder enrouteSearchCompensationEnabled() {
            mOfflineEnroutePoiSearchRequest.enrouteSearchCompensationEnabled();
            return this;
        }

        /**
         * 设置搜索半径
         */
        protected Builder setSearchRadius(int searchRadius) {
            mOfflineEnroutePoiSearchRequest.setSearchRadius(searchRadius);
            return this;
        }

        /**
         * 设置路线
         */
        protected Builder setRoute(RouteBase route) {
            mOfflineEnroutePoiSearchRequest.setRoute(route);
            return this;
        }

        /**
         * 离线搜索的距线路线LINK
         */
        protected Builder setRouteLinksWithRouteBase(RouteBase mRoute) {
            // Route links and the route itself are set by separate calls, each taking a RouteBase.
            mOfflineEnroutePoiSearchRequest.setRouteLinksWithRouteBase(mRoute);
            return this;
        }

        /**
         * 关键字
         */
        protected Builder setKeyword(String keyword) {
            // setKeyword, setMaxPoiCount and addKeyValueParam are not defined in this class; they
            // come from the superclass.
            mOfflineEnroutePoiSearchRequest.setKeyword(keyword);
            return this;
        }

        /**
         * 返回POI条数
         */
        protected Builder setMaxPoiCount(int maxPoiCount) {
            mOfflineEnroutePoiSearchRequest.setMaxPoiCount(maxPoiCount);
            return this;
        }

        /**
         * 添加其它参数
         */
        protected Builder addKeyValueParam(String key, String value) {
            mOfflineEnroutePoiSearchRequest.addKeyValueParam(key, value);
            return this;
        }

        /**
         * 該当メソッドが作成したOfflineEnroutePoiSearchRequestオブジェクトを返す。
         */
        protected OfflineEnroutePoiSearchRequest build() {
            // Returns the same object on every call, so setters used after build still change a
            // request already handed out.
            return this.mOfflineEnroutePoiSearchRequest;
        }
    }

    /**
     * 设置主车位置
     */
    protected void setCarPosition(Point carPosition) {
        // A zero handle means there is no native object; the position is then dropped and only a
        // debug log is written.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setCarPosition] " + "carPosition = " + carPosition.toString());
            }
            // The Point's int x and y are passed separately; carPosition must be non-null, since
            // its fields are read here.
            nativeSetCarPosition(mHandle, carPosition.x, carPosition.y);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setCarPosition] " + "handle = NULL");
            }
        }
    }

    /**
     * 设置诱导段宽度
     */
    protected void setEnrouteSearchWidth(int enrouteSearchWidth) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setEnrouteSearchWidth] " + "enrouteSearchWidth = " + enrouteSearchWidth);
            }
            // The width is not kept in a Java field; getEnrouteSearchWidth reads it back from the
            // native side.
            nativeSetEnrouteSearchWidth(mHandle, enrouteSearchWidth);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setEnrouteSearchWidth] " + "handle = NULL");
            }
        }
    }

    /**
     * @return 获取诱导段搜索宽度
     */
    protected int getEnrouteSearchWidth() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getEnrouteSearchWidth]");
            }
            return nativeGetEnrouteSearchWidth(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getEnrouteSearchWidth] " + "handle = NULL");
            }
            // 0 stands for "no handle" and cannot be told apart from a width actually set to 0.
            return 0;
        }
    }

    /**
     * 设置诱导段距离
     */
    protected void setEnrouteSearchDistance(int enrouteSearchDistance) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setEnrouteSearchDistance] " + "enrouteSearchDistance = " + enrouteSearchDistance);
            }
            // Like the width, the distance is stored only in the native object behind mHandle.
            nativeSetEnrouteSearchDistance(mHandle, enrouteSearchDistance);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setEnrouteSearchDistance] " + "handle = NULL");
            }
        }
    }

    /**
     * @return 获取诱导段距离
     */
    protected int getEnrouteSearchDistance() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getEnrouteSearchDistance]");
            }
            return nativeGetEnrouteSearchDistance(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getEnrouteSearchDistance] " + "handle = NULL");
            }
            // Returns 0 without a handle, the same value as a distance of 0.
            return 0;
        }
    }

    /**
     * 设置是否进行诱导段补偿
     */
    protected void enableEnrouteSearchCompensation(boolean mEnrouteSearchCompensationEnabled) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[enableEnrouteSearchCompensation] " + "enable = " + mEnrouteSearchCompensationEnabled);
            }
            // The flag reaches the native object only when a handle exists; without one, a later
            // query returns false.
            nativeEnableEnrouteSearchCompensation(mHandle, mEnrouteSearchCompensationEnabled);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[enableEnrouteSearchCompensation] " + "handle = NULL");
            }
        }
    }

    /**
     * @return 是否启用了诱导段补偿
     */
    protected boolean enrouteSearchCompensationEnabled() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[enrouteSearchCompensationEnabled]");
            }
            return nativeEnrouteSearchCompensationEnabled(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[enrouteSearchCompensationEnabled] " + "handle = NULL");
            }
            // false is the answer when no handle exists, whatever was passed to
            // enableEnrouteSearchCompensation.
            return false;
        }
    }

    /**
     * 设置搜索半径
     */
    protected void setSearchRadius(int searchRadius) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setSearchRadius] " + "searchRadius = " + searchRadius);
            }
            // Stored natively; getSearchRadius reads it back with the same handle.
            nativeSetSearchRadius(mHandle, searchRadius);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setSearchRadius] " + "handle = NULL");
            }
        }
    }

    /**
     * @return 获取搜索半径
     */
    protected int getSearchRadius() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getSearchRadius]");
            }
            return nativeGetSearchRadius(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getSearchRadius] " + "handle = NULL");
            }
            // Returns 0 when no handle exists.
            return 0;
        }
    }

    /**
     * 设置路线
     */
    protected void setRoute(RouteBase mRoute) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setRoute]");
            }
            // Passes what getRouteBase returns, not the RouteBase wrapper; mRoute must be
            // non-null.
            nativeSetRoute(mHandle, mRoute.getRouteBase());
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setRoute] " + "handle = NULL");
            }
        }
    }

    /**
     * 离线搜索的距线路线LINK
     */
    protected void setRouteLinksWithRouteBase(RouteBase mRoute) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setRouteLinksWithRouteBase]");
            }
            // Uses the same getRouteBase value as setRoute, but through a separate native call for
            // the route links.
            nativeSetRouteLinksWithRouteBase(mHandle, mRoute.getRouteBase());

        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setRouteLinksWithRouteBase] " + "handle = NULL");
            }
        }
    }

}
