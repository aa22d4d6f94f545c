/*
 * Front end to a native weather service. A lazily created singleton owns a native handle and
 * forwards point, city-name and route requests to native code, and results come back through an
 * inner listener. That listener passes each result straight to a WeatherListener if one is set. If
 * not, it gathers results into the route list stored by requestRouteWeather and reports to the
 * RouteWeatherListener once every route point has an answer.
 */
package com.talrirex.minenavi.weather;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.WmrObject;
import com.talrirex.minenavi.mapdal.WorldManager;
import com.talrirex.minenavi.navi.RouteBase;
import com.talrirex.minenavi.util.Tools;

import java.util.Arrays;
import java.util.List;

public class Weather {
    private static final String TAG = "[Weather]";

    /**
     * Holder-class idiom: the JVM initialises Singleton, and so runs the constructor and
     * nativeInit, only on the first getInstance call, and only once even with concurrent callers.
     */
    private static class Singleton {
        public final static Weather instance = new Weather();
    }

    public static Weather getInstance() {
        return Singleton.instance;
    }

    /**
     * native层对象的Handle
     */
    private long mHandle = 0;

    /**
     * Field initialisers run before the constructor body, so this listener is non-null when passed
     * to nativeInit.
     */
    private WeatherInnerListenerImpl mInnerListener = new WeatherInnerListenerImpl();

    private Weather() {
        // A handle of 0 makes the request methods that check mHandle drop their request with no
        // callback, logging only when DEBUG is on.
        mHandle = nativeInit(mInnerListener);
    }

    /**
     * 设置请求地址
     * @param url
     */
    public void setUrl(String url) {
        nativeSetUrl(url);
    }

    /**
     * 设置监听
     * 设置后天气请求结果都会回调此监听，路线天气监听不再被调用
     * @param listener
     */
    public void setWeatherListener(WeatherListener listener) {
        // A non-null listener here receives every later result, including replies to route
        // requests, so route aggregation stays off until this is set back to null.
        mInnerListener.setListener(listener);
    }

    /**
     *
     * @return 天气监听对象
     */
    public WeatherListener getWeatherListener() {
        return mInnerListener.getListener();
    }

    /**
     * 设置监听
     * 此监听只在调用requestRouteWeather返回且未设置天气监听时才会调用。
     * @param listener
     */
    public void setRouteWeatherListener(RouteWeatherListener listener) {
        mInnerListener.setRouteWeatherListener(listener);
    }

    /**
     *
     * @return 天气路线监听模块
     */
    public RouteWeatherListener getRouteWeatherListener() {
        return mInnerListener.getRouteWeatherListener();
    }

    /**
     * 请求某个点的天气情况。请求成功后会调用setWeatherListener设置的监听对象的onGetWeatherSuccess函数
     * 如果天气信息已经缓存，会直接返回缓存内容
     * @param position
     * @param districtWeather true标识不请求当前点所在区县，请求其下一级行政区划；false标识不做此项处理
     */
    public void requestWeatherByPos(LatLng position, boolean districtWeather) {
        // Without a native handle the request is dropped, and no listener is ever called for it.
        if (mHandle != 0) {

            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[requestWeatherByPos]");
            }

            // Native code takes integer map coordinates, so the LatLng is converted first;
            // forceUpdate is fixed at false, which lets cached data answer.
            Point pos = Tools.latLngToPoint(position);
            nativeRequestWeatherByPos(mHandle, pos.x, pos.y, districtWeather, false);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[requestWeatherByPos] Weather Handle = NULL");
            }
        }
    }

    /**
     * 请求某个点的天气情况。请求成功后会调用setWeatherListener设置的监听对象的onGetWeatherSuccess函数
     * @param position
     * @param districtWeather true标识不请求当前点所在区县，请求其下一级行政区划；false标识不做此项处理
     * @param forceUpdate 请求方式，true标识直接请求，不走缓存；false标识优先走缓存，没有再请求
     */
    public void requestWeatherByPos(LatLng position, boolean districtWeather, boolean forceUpdate) {
        if (mHandle != 0) {

            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[requestWeatherByPos]");
            }

            Point pos = Tools.latLngToPoint(position);
            nativeRequestWeatherByPos(mHandle, pos.x, pos.y, districtWeather, forceUpdate);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[requestWeatherByPos] Weather Handle = NULL");
            }
        }
    }

    /**
     * 请求某个行政区划名的天气情况。请求成功后会调用setWeatherListener设置的
     * 监听对象的onGetWeatherSuccess函数
     * 如果天气信息已经缓存，会直接返回缓存内容
     * @param cityName 行政区划名
     */
    public void requestWeatherByCityName(String cityName) {
        if (mHandle != 0) {

            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[requestWeatherByCityName]");
            }

            nativeRequestWeatherByCityName(mHandle, cityName, false);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[requestWeatherByCityName] Weather Handle = NULL");
            }
        }
    }

    /**
     * 请求某个行政区划名的天气情况。请求成功后会调用setWeatherListener设置的
     * 监听对象的onGetWeatherSuccess函数
     * @param cityName 行政区划名
     * @param forceUpdate 请求方式，true标识直接请求，不走缓存；false标识优先走缓存，没有再请求
     */
    public void requestWeatherByCityName(String cityName, boolean forceUpdate) {
        if (mHandle != 0) {

            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[requestWeatherByCityName]");
            }

            nativeRequestWeatherByCityName(mHandle, cityName, forceUpdate);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[requestWeatherByCityName] Weather Handle = NULL");
            }
        }
    }

    /**
     * 请求路线上的天气情况。请求成功后会调用setRouteWeatherListener设置的
     * 监听对象的onGetRouteWeatherSuccess函数
     * 按路线经过的每个行政区划点分别请求天气
     * @param routeBase
     */
    public void requestRouteWeather(RouteBase routeBase) {
        // Returns the route's admin-area points at once, while their weather arrives later through
        // the inner listener.
        RouteWeatherInfo[] result = nativeGetRouteWeather(routeBase.getRouteBase());
        // Stored before any request is sent, because replies are matched against this list; a
        // newer route request replaces it, so replies still pending for an older route are matched
        // against the new list.
        mInnerListener.setRouteWeatherInfo(Arrays.asList(result));

        // Sends one request per point. Points with codes 1, 1, 2 send three requests: the first
        // code-1 reply fills two items (2 of 3), and only the code-2 reply completes the route and
        // fires the callback. An empty route sends nothing and gets no callback.
        for (RouteWeatherInfo item : result) {
            Point pos = Tools.latLngToPoint(item.getPosition());
            nativeRequestWeatherByPos(mHandle, pos.x, pos.y, false, false);
        }
    }

    /**
     * 请求路线上的天气情况。请求成功后会调用setRouteWeatherListener设置的
     * 监听对象的onGetRouteWeatherSuccess函数
     * 按路线经过的每个行政区划点分别请求天气
     * @param routeBase
     * @param forceUpdate 请求方式，true标识直接请求，不走缓存；false标识优先走缓存，没有再请求
     */
    public void requestRouteWeather(RouteBase routeBase, boolean forceUpdate) {
        RouteWeatherInfo[] result = nativeGetRouteWeather(routeBase.getRouteBase());
        mInnerListener.setRouteWeatherInfo(Arrays.asList(result));

        for (RouteWeatherInfo item : result) {
            Point pos = Tools.latLngToPoint(item.getPosition());
            nativeRequestWeatherByPos(mHandle, pos.x, pos.y, false, forceUpdate);
        }
    }

    /**
     * 返回路线经过的行政区划点信息，不发起天气请求
     * @param routeBase
     * @return 路线天气点列表
     */
    public List<RouteWeatherInfo> requestWeatherInfoByRoute(RouteBase routeBase) {
        // Only reads the route points and leaves the inner listener's stored list as it was, so a
        // route request already running is unaffected.
        RouteWeatherInfo[] result = nativeGetRouteWeather(routeBase.getRouteBase());
        return Arrays.asList(result);
    }

    /**
     * 清除天气数据缓存
     */
    public void clearCache() {
        nativeClearCache();
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the native object when the collector finalizes this instance; super.finalize
        // runs last whatever the handle was.
        if (mHandle != 0) {

            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[cleanup]");
            }

            nativeCleanup(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[cleanup] Weather Handle = NULL");
            }
        }

        super.finalize();
    }

    /**
     * Receives every native weather result and holds the state route aggregation needs: the
     * current route list and both public listeners.
     */
    private class WeatherInnerListenerImpl implements WeatherInnerListener {
        private List<RouteWeatherInfo> mRouteWeatherInfo;
        private RouteWeatherListener mRouteWeatherListener;

        private WeatherListener mListener;

        public WeatherInnerListenerImpl() {
        }

        public void setRouteWeatherInfo(List<RouteWeatherInfo> routeWeatherInfo) {
            this.mRouteWeatherInfo = routeWeatherInfo;
        }

        public void setRouteWeatherListener(RouteWeatherListener routeWeatherListener) {
            this.mRouteWeatherListener = routeWeatherListener;
        }

        public RouteWeatherListener getRouteWeatherListener() {
            return mRouteWeatherListener;
        }

        public void setListener(WeatherListener listener) {
            this.mListener = listener;
        }

        public WeatherListener getListener() {
            return mListener;
        }

        @Override
        public void onGetWeatherSuccess(WeatherInfo weatherInfo) {
            try {
                // A general listener takes priority, and the route list is then left untouched by
                // this reply.
                if (null != mListener) {
                    mListener.onGetWeatherSuccess(weatherInfo);
                } else if (null != mRouteWeatherListener) {
                    // Every item with the reply's admin code gets this WeatherInfo, overwriting
                    // any earlier placeholder or result for that code.
                    for (RouteWeatherInfo item : mRouteWeatherInfo) {
                        if (item.getAdminCode() == weatherInfo.getAdminCode()) {
                            item.setWeatherInfo(weatherInfo);
                        }
                    }

                    // Completion counts items holding any weatherInfo, real or placeholder, not
                    // the number of replies received.
                    int routeWeatherInfoCount = 0;
                    for (RouteWeatherInfo item : mRouteWeatherInfo) {
                        if (item.getWeatherInfo() != null) {
                            ++routeWeatherInfoCount;
                        }
                    }

                    // Fires only when all items are filled. Entries with a null publish time are
                    // failure placeholders and are cleared to null, so the listener sees null for
                    // areas that failed.
                    if (routeWeatherInfoCount >= mRouteWeatherInfo.size()) {
                        for (RouteWeatherInfo item : mRouteWeatherInfo) {
                            if (item.getWeatherInfo() != null && item.getWeatherInfo().getPublishTime() == null) {
                                item.setWeatherInfo(null);
                            }
                        }
                        mRouteWeatherListener.onGetRouteWeatherSuccess(mRouteWeatherInfo);
                    }
                }
            } catch (Exception e) {
                // Exceptions from listener code are printed, not rethrown, so they never reach the
                // native caller.
                e.printStackTrace();
            }
        }

        @Override
        public void onGetWeatherFailure(String cityName, Point center) {
            try {
                if (null != mListener) {
                    mListener.onGetWeatherFailure(cityName, Tools.pointToLatLng(center));
                } else if (null != mRouteWeatherListener) {
                    // 空的天气信息作为请求失败的占位
                    WeatherInfo weatherInfo = new WeatherInfo();

                    // Failures carry no admin code, so one is derived: the center is looked up at
                    // level 2 through WorldManager and its WmrObject supplies the code, and a
                    // lookup of -1 leaves it at 0.
                    int cid = WorldManager.getInstance().getIdByPositionWithLevel(center, 2);
                    int adminCode = 0;
                    if (cid != -1) {
                        WmrObject wob = new WmrObject(cid);
                        adminCode = wob.getAdminCode();
                    }

                    for (RouteWeatherInfo item : mRouteWeatherInfo) {
                        // Route points are resolved the same way. If both lookups return -1, both
                        // codes are 0 and the item still gets the placeholder.
                        cid = WorldManager.getInstance().getIdByPositionWithLevel(Tools.latLngToPoint(item.getPosition()), 2);
                        int routeAdminCode = 0;
                        if (cid != -1) {
                            WmrObject wob = new WmrObject(cid);
                            routeAdminCode = wob.getAdminCode();
                        }

                        if (routeAdminCode == adminCode) {
                            item.setWeatherInfo(weatherInfo);
                        }
                    }

                    // Stays true only while no filled item has a non-null publish time, that is,
                    // while no real result exists.
                    boolean allWeatherError = true;

                    int routeWeatherInfoCount = 0;
                    for (RouteWeatherInfo item : mRouteWeatherInfo) {
                        if (item.getWeatherInfo() != null) {
                            ++routeWeatherInfoCount;
                            if (allWeatherError && item.getWeatherInfo().getPublishTime() != null) {
                                allWeatherError = false;
                            }
                        }
                    }

                    // Uses the same completion rule, counting placeholders as filled. With three
                    // items, two real and one failed, success is reported with the failed item set
                    // to null, and if all three failed, failure is reported.
                    if (routeWeatherInfoCount >= mRouteWeatherInfo.size()) {
                        for (RouteWeatherInfo item : mRouteWeatherInfo) {
                            if (item.getWeatherInfo() != null && item.getWeatherInfo().getPublishTime() == null) {
                                item.setWeatherInfo(null);
                            }
                        }

                        if (allWeatherError) {
                            mRouteWeatherListener.onGetRouteWeatherFailure();
                        } else {
                            mRouteWeatherListener.onGetRouteWeatherSuccess(mRouteWeatherInfo);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private native long nativeInit(WeatherInnerListener jlistener);

    private static native void nativeCleanup(long handle);

    private native boolean nativeSetUrl(String url);

    private native void nativeRequestWeatherByPos(long handle, int x, int y,
                                                  boolean districtWeather, boolean forceUpdate);

    private native void nativeRequestWeatherByCityName(long handle, String cityName, boolean forceUpdate);

    private native RouteWeatherInfo[] nativeGetRouteWeather(long routeBase);

    private native RouteWeatherInfo[] nativeRequestRouteWeather(long handle, long routeBase);

    private native void nativeClearCache();

    private interface WeatherInnerListener {
        void onGetWeatherSuccess(WeatherInfo weatherInfo);

        void onGetWeatherFailure(String cityName, Point center);
    }
}
