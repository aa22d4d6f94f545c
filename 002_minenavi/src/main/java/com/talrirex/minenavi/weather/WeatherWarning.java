/*
 * Requests weather warnings for administrative areas through a native engine and delivers the
 * answers to Java listeners. One process-wide instance creates the native handle at construction
 * and hands it an inner listener. The request methods convert LatLng to integer points and call
 * native code only when the handle is non-zero. Answers reach the inner listener, which forwards
 * them to a plain warning listener if one is set. Otherwise it collects them per route point and
 * reports the route as a whole once every point has an answer, so a route request stores its
 * points before issuing the per-point requests.
 */
package com.talrirex.minenavi.weather;

import android.graphics.Point;
import android.util.Log;

import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.WmrObject;
import com.talrirex.minenavi.mapdal.WorldManager;
import com.talrirex.minenavi.navi.RouteBase;
import com.talrirex.minenavi.util.Tools;

import java.util.Arrays;
import java.util.List;

public class WeatherWarning {
    private static final String TAG = "[WeatherWarning]";
    /**
     * Native engine handle. Zero means nativeInit produced none, and each request method then only
     * logs a warning in debug builds.
     */
    private long mHandle = 0;

    /**
     * The callback shape handed to the native layer. Its failure method carries the area center as
     * a projected Point rather than a LatLng.
     */
    private interface WeatherWarningInnerListener {
        void onGetWeatherWarningSuccess(WeatherWarningInfo weatherWarningInfo);
        void onGetWeatherWarningFailure(String adminName, Point adminCenter);
    }

    /**
     * State shared by the request methods and the callbacks: the plain listener, the route
     * listener, and the current route's points, whose warning slots fill as answers arrive.
     */
    private class WeatherWarningInnerListenerImpl implements WeatherWarningInnerListener {
        private WeatherWarningListener mListener;
        private List<RouteWeatherWarningInfo> mRouteWeatherWarningInfo;
        private RouteWeatherWarningListener mRouteWeatherWarningListener;

        public void setRouteWeatherWarningInfo(List<RouteWeatherWarningInfo> routeWeatherWarningInfo) {
            mRouteWeatherWarningInfo = routeWeatherWarningInfo;
        }

        public void setRouteWeatherWarningListener(RouteWeatherWarningListener routeWeatherWarningListener) {
            mRouteWeatherWarningListener = routeWeatherWarningListener;
        }

        public RouteWeatherWarningListener getRouteWeatherWarningListener() {
            return mRouteWeatherWarningListener;
        }

        public void setListener(WeatherWarningListener listener) {
            mListener = listener;
        }

        public WeatherWarningListener getListener() {
            return mListener;
        }

        @Override
        public void onGetWeatherWarningSuccess(WeatherWarningInfo weatherWarningInfo) {
            try {
                // The plain listener takes precedence. While it is set, answers are never recorded
                // against route points and the route listener is not called.
                if (null != mListener) {
                    mListener.onGetWeatherWarningSuccess(weatherWarningInfo);
                } else if (null != mRouteWeatherWarningListener) {

                    // An answer fills every route point with the same admin code, so one answer
                    // can complete several points that lie in one area.
                    for (RouteWeatherWarningInfo info: mRouteWeatherWarningInfo) {
                        if (info.getAdminCode() == weatherWarningInfo.getAdminCode()) {
                            info.setWeatherWarningInfo(weatherWarningInfo);
                        }
                    }

                    // Counts the filled points. With three points where two share area A, the
                    // answer for A fills two; 2 of 3 gives no callback. The later answer for B
                    // fills the third, the count reaches 3, and the route callback fires.
                    int routeWeatherInfoCount = 0;
                    for (RouteWeatherWarningInfo info: mRouteWeatherWarningInfo) {
                        if (info.getWeatherWarningInfo() != null) {
                            routeWeatherInfoCount++;
                        }
                    }

                    if (routeWeatherInfoCount >= mRouteWeatherWarningInfo.size()) {
                        for (RouteWeatherWarningInfo info: mRouteWeatherWarningInfo) {
                            // Before reporting, slots holding a placeholder with no publish time,
                            // as stored by the failure path, are reset to null, so the listener
                            // sees null for areas that failed.
                            if (info.getWeatherWarningInfo() != null
                                    && info.getWeatherWarningInfo().getPublishTime() == null) {
                                info.setWeatherWarningInfo(null);
                            }
                        }
                        mRouteWeatherWarningListener.onGetRouteWeatherWarningSuccess(mRouteWeatherWarningInfo);
                    }
                }
            } catch (Exception e) {
                // Exceptions are printed and swallowed, so one thrown by a listener does not reach
                // the native caller.
                e.printStackTrace();
            }

        }

        @Override
        public void onGetWeatherWarningFailure(String adminName, Point adminCenter) {
            try {
                if (null != mListener) {
                    // The center is converted back to LatLng for the public listener.
                    mListener.onGetWeatherWarningFailure(adminName, Tools.pointToLatLng(adminCenter));
                } else if (null != mRouteWeatherWarningListener) {
                    // An object from the no-argument constructor has a null publish time, which is
                    // the marker the counting and clearing steps use to recognise a failed area.
                    WeatherWarningInfo weatherWarningInfo = new WeatherWarningInfo();
                    // 查询所在行政区id，取getAdminCode
                    int cid = WorldManager.getInstance().getIdByPositionWithLevel(adminCenter, 2);
                    int adminCode = 0;
                    if(cid != -1) {
                        WmrObject wob = new WmrObject(cid);
                        adminCode = wob.getAdminCode();
                    }

                    boolean allWeatherError = true;
                    boolean allAnswered = true;
                    // With no route list set, both flags keep their initial true values and the
                    // route listener receives a failure.
                    if (mRouteWeatherWarningInfo != null) {
                        for (RouteWeatherWarningInfo info: mRouteWeatherWarningInfo) {
                            // Each route point is resolved the same way and compared by admin
                            // code, so one failure marks every route point in that area.
                            int routeCid = WorldManager.getInstance().getIdByPositionWithLevel(Tools.latLngToPoint(info.getPosition()), 2);
                            int routeAdminCode = 0;
                            if(routeCid != -1) {
                                WmrObject wob = new WmrObject(routeCid);
                                routeAdminCode = wob.getAdminCode();
                            }
                            if (routeAdminCode == adminCode) {
                                info.setWeatherWarningInfo(weatherWarningInfo);
                            }
                        }

                        int routeWeatherInfoCount = 0;
                        for (RouteWeatherWarningInfo info: mRouteWeatherWarningInfo) {
                            if (info.getWeatherWarningInfo() != null) {
                                routeWeatherInfoCount++;
                                // allWeatherError is settled while the placeholders are still in
                                // place, before the clearing loop below resets them.
                                if (allWeatherError && info.getWeatherWarningInfo().getPublishTime() != null) {
                                    allWeatherError = false;
                                }
                            }
                        }

                        if (routeWeatherInfoCount >= mRouteWeatherWarningInfo.size()) {
                            for (RouteWeatherWarningInfo info: mRouteWeatherWarningInfo) {
                                if (info.getWeatherWarningInfo() != null
                                        && info.getWeatherWarningInfo().getPublishTime() == null) {
                                    info.setWeatherWarningInfo(null);
                                }
                            }
                        } else {
                            // Some points are still waiting, so neither route callback fires; the
                            // next success or failure recounts from scratch.
                            allAnswered = false;
                        }
                    }

                    // The route callback fires only once every point has answered; it reports
                    // failure unless some stored info has a publish time.
                    if (allAnswered) {
                        if (allWeatherError) {
                            mRouteWeatherWarningListener.onGetRouteWeatherWarningFailure();
                        } else {
                            mRouteWeatherWarningListener.onGetRouteWeatherWarningSuccess(mRouteWeatherWarningInfo);
                        }
                    }
                }

            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor passes it to nativeInit.
     */
    private WeatherWarningInnerListenerImpl mInnerListener = new WeatherWarningInnerListenerImpl();

    /**
     * Holder class: the instance is created on the first getInstance call, and class
     * initialization ensures only one is created.
     */
    private static class Singleton {
        public static final WeatherWarning instance = new WeatherWarning();
    }

    public static WeatherWarning getInstance() {
        return Singleton.instance;
    }

    private WeatherWarning() {
        // The inner listener is handed to the native layer, and native answers arrive through it;
        // a zero result disables every request method.
        mHandle = nativeInit(mInnerListener);
    }

    public void setUrl(String url) {
        nativeSetUrl(url);
    }

    public void setWeatherWarningListener(WeatherWarningListener listener) {
        mInnerListener.setListener(listener);
    }

    public WeatherWarningListener getWeatherWarningListener() {
        return mInnerListener.getListener();
    }

    public void setRouteWeatherWarningListener(RouteWeatherWarningListener listener) {
        mInnerListener.setRouteWeatherWarningListener(listener);
    }

    public RouteWeatherWarningListener getRouteWeatherWarningListener() {
        return mInnerListener.getRouteWeatherWarningListener();
    }

    /**
     * 通过坐标点请求行政区天气预警
     * @param position 请求行政区所在的位置点位置，经纬度型
     */
    public void requestWeatherWarningByPos(LatLng position) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(Log.INFO, TAG, "[requestWeatherWarningByPos]");
            }
            Point pos = Tools.latLngToPoint(position);
            // refresh is always false here; the overload below passes the caller's value through.
            nativeRequestWeatherWarningByPos(mHandle, pos.x, pos.y, false);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[requestWeatherWarningByPos] WeatherWarning Handle = NULL");
            }
        }
    }

    /**
     * 通过坐标点请求行政区天气预警
     * @param position 请求行政区所在的位置点位置，经纬度型
     * @param refresh 是否强制刷新
     */
    public void requestWeatherWarningByPos(LatLng position, boolean refresh) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(Log.INFO, TAG, "[requestWeatherWarningByPos]");
            }
            Point pos = Tools.latLngToPoint(position);
            nativeRequestWeatherWarningByPos(mHandle, pos.x, pos.y, refresh);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[requestWeatherWarningByPos] WeatherWarning Handle = NULL");
            }
        }
    }

    /**
     * 通过地市名请求行政区天气预警
     * @param cityName 行政区名字
     */
    public void requestWeatherWarningByCityName(String cityName) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(Log.INFO, TAG, "[requestWeatherWarningByCityName]");
            }
            nativeRequestWeatherWarningByCityName(mHandle, cityName, false);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[requestWeatherWarningByCityName] WeatherWarning Handle = NULL");
            }
        }
    }

    /**
     * 通过地市名请求行政区天气预警
     * @param cityName 行政区名字
     * @param refresh 是否强制刷新
     */
    public void requestWeatherWarningByCityName(String cityName, boolean refresh) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(Log.INFO, TAG, "[requestWeatherWarningByCityName]");
            }
            nativeRequestWeatherWarningByCityName(mHandle, cityName, refresh);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[requestWeatherWarningByCityName] WeatherWarning Handle = NULL");
            }
        }
    }

    /**
     * 通过RouteBase对象请求沿途行政区天气预警
     * @param routeBase 路线对象
     */
    public void requestRouteWeatherWarning(RouteBase routeBase) {
        if (mHandle == 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[requestRouteWeatherWarning] WeatherWarning Handle = NULL");
            }
            return;
        }
        // Native code returns the route's sample points. The list replaces any earlier route's
        // points and is stored before the requests go out, so every answer is matched against this
        // route.
        RouteWeatherWarningInfo[] result = nativeGetRouteWeatherWarning(routeBase.getRouteBase());
        mInnerListener.setRouteWeatherWarningInfo(Arrays.asList(result));
        // One position request is sent per point, even when several points share an area; each
        // answer for that area fills all of them.
        for (RouteWeatherWarningInfo info: result) {
            Point pos = Tools.latLngToPoint(info.getPosition());
            // As in the single requests, the handle was checked before calling native code.
            nativeRequestWeatherWarningByPos(mHandle, pos.x, pos.y, false);
        }
    }

    /**
     * 通过RouteBase对象请求沿途行政区天气预警
     * @param routeBase 路线对象
     * @param refresh 是否强制刷新
     */
    public void requestRouteWeatherWarning(RouteBase routeBase, boolean refresh) {
        if (mHandle == 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[requestRouteWeatherWarning] WeatherWarning Handle = NULL");
            }
            return;
        }
        RouteWeatherWarningInfo[] result = nativeGetRouteWeatherWarning(routeBase.getRouteBase());
        mInnerListener.setRouteWeatherWarningInfo(Arrays.asList(result));
        for (RouteWeatherWarningInfo info: result) {
            Point pos = Tools.latLngToPoint(info.getPosition());
            // Same as the overload above, except refresh is forwarded to every point request.
            nativeRequestWeatherWarningByPos(mHandle, pos.x, pos.y, refresh);
        }
    }

    /**
     * 清理临时缓存
     */
    public void clearCache() {
        nativeClearCache();
    }

    @Override
    protected void finalize() throws Throwable {
        if(mHandle !=0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(Log.INFO, TAG, "[cleanup]");
            }
            // Releases the native handle when the instance is finalized.
            nativeCleanup(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[cleanup] WeatherWarning Handle = NULL");
            }
        }
        super.finalize();
    }

    /*
     * manage
     */
    // 初始化
    private native long nativeInit(WeatherWarningInnerListener listener);

    // 销毁
    private static native void nativeCleanup(long handle);

    private native boolean nativeSetUrl(String url);

    /*
     * request
    */
    // 根据坐标请求天气预警
    private native void nativeRequestWeatherWarningByPos(long handle, int x, int y, boolean refresh);

    // 根据行政区名字请求天气预警
    private native void nativeRequestWeatherWarningByCityName(long handle, String cityName, boolean refresh);

    // 获取路线沿途天气必要点，之后通过坐标请求获得沿途天气
    private native RouteWeatherWarningInfo[] nativeGetRouteWeatherWarning(long RouteBaseHandle);

    // 获取路线沿途天气
    private native RouteWeatherWarningInfo[] nativeRequestRouteWeatherWarning(long handle, long RouteBaseHandle);

    // clear
    // 清除本次会话产生的缓存
    private native void nativeClearCache();

}
