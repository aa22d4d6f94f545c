/*
 * Singleton that starts and stops the location sources chosen at init and passes their fixes on to
 * registered MineLocationListeners. Platform GPS and network updates, and LocationClient station
 * updates, all go through one inner LocationListener. It copies each fix into a MineLocation,
 * converts coordinates when GCJ02 is requested, and calls onLocationChanged on every listener. Sim
 * tool fixes come either from a TCP socket read on a worker thread or from a broadcast receiver,
 * and go to onSimLocationChanged. Calls must go init, then start(options), then stop or cleanup.
 * The volatile mStarted flag is shared between start, stop and the socket thread.
 */
package com.talrirex.minenavi.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.cell.android.location.LocationClient;
import com.cell.android.location.LocationClientOption;
import com.talrirex.minenavi.mapdal.CoordType;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.navi.NaviSession;
import com.talrirex.minenavi.util.MineNaviUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MineLocationManager implements MineLocationListener {

    /**
     * 定位数据来源类型
     */
    public class LocationSource {
        /**
         * The value stored in mLocationSource picks what start and stop touch. gps, network and
         * gpsAndNetwork use the platform LocationManager. station uses LocationClient only. all
         * uses both. simTool uses the socket or the broadcast feed.
         */
        public static final int gps = 0;
        public static final int network = 1;
        public static final int gpsAndNetwork = 2;
        public static final int station = 3;
        public static final int all = 4;
        public static final int simTool = 5;
    }


    private static final String TAG = "[MineLocationManager]";

    /**
     * Stays null until init and again after cleanup. start and stop return early while it is null.
     */
    private Context mContext = null;
    private android.location.LocationManager mLocationManager;
    private LocationClient mLocationClient;
    private LocationClientOption mLocationClientOption;
    /**
     * Makes both init overloads no-ops after the first call. Only cleanup clears it, so a new
     * source can be chosen only after cleanup.
     */
    private boolean mInited = false;
    /**
     * Volatile because the socket worker thread polls it in both of its loops while start and stop
     * change it from the caller's thread.
     */
    private volatile boolean mStarted = false;
    /**
     * Copy-on-write, so dispatch loops on the main thread or the socket thread can iterate while
     * listeners are added or removed. It is null before init and after cleanup.
     */
    private CopyOnWriteArrayList<MineLocationListener> mListeners = null;
    private int mLocationSource = LocationSource.gpsAndNetwork;
    private Handler mHandler;
    /**
     * Set from the options in start and read by mInnerListener on every fix to decide whether to
     * convert coordinates.
     */
    private CoordType mCoordType = CoordType.WGS84;
    private MineLocationOptions mOptions;

    private LocationBroadcastReceiver mLocationBroadcastReceiver;
    private IntentFilter mIntentFilter;
    /**
     * Volatile so that stop, on another thread, sees the current socket and can close it to
     * unblock the worker's readLine.
     */
    private volatile Socket mSocket;
    private BufferedReader mBufferedReader;

    /**
     * One shared listener for both platform providers and LocationClient. Because of that, a
     * single removeUpdates or removeListener call detaches it.
     */
    private LocationListener mInnerListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // The platform status int is passed through unchanged, and it lines up with the
            // constants in MineLocationListener.
            for (MineLocationListener listener : mListeners) {
                listener.onStatusChanged(provider, status, extras);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            for (MineLocationListener listener : mListeners) {
                listener.onProviderEnabled(provider);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            for (MineLocationListener listener : mListeners) {
                listener.onProviderDisabled(provider);
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            // A new MineLocation is built for each fix. Its fields are written directly, so the
            // has-flags come straight from the platform Location and skip the setters' non-zero
            // rule.
            MineLocation location_02 = new MineLocation();

            location_02.altitude = location.getAltitude();
            location_02.speed = location.getSpeed();
            location_02.bearing = location.getBearing();
            location_02.accuracy = location.getAccuracy();
            location_02.time = location.getTime();
            location_02.provider = location.getProvider();
            location_02.extras = location.getExtras();
            location_02.hasAccuracy = location.hasAccuracy();
            location_02.hasSpeed = location.hasSpeed();
            location_02.hasBearing = location.hasBearing();
            location_02.hasAltitude = location.hasAltitude();

            // Uses contains, not equals, so any provider name that includes gps, network or cell
            // counts for the conversion below.
            boolean isGpsLocation = location.getProvider().contains(MineLocation.PROVIDER_GPS);
            boolean isNetworkLocation = location.getProvider().contains(MineLocation.PROVIDER_NETWORK);
            boolean isStationLocation = location.getProvider().contains(MineLocation.PROVIDER_STATION);

            //负速度按0上报
            if (isGpsLocation && location.getSpeed() < 0) {
                // Only GPS fixes are clamped. The source Location is also changed, so anything
                // else holding it sees 0 too.
                location.setSpeed(0);
                location_02.speed = 0;
            }

            // Conversion runs only for recognised providers when GCJ02 was requested. Degrees are
            // scaled to integers by 100000 and truncated, then scaled back. For example, a
            // longitude of 116.397438 becomes x = 11639743 before MineNaviUtil.encryptPoint, and
            // the result divided by 100000 keeps five decimals.
            if ((isGpsLocation || isNetworkLocation || isStationLocation) && mCoordType == CoordType.GCJ02) {
                Point point_01 = new Point();
                point_01.x = (int) (location.getLongitude() * 100000d);
                point_01.y = (int) (location.getLatitude() * 100000d);
                Point point_02 = MineNaviUtil.encryptPoint(point_01);
                location_02.latitude = point_02.y / 100000D;
                location_02.longitude = point_02.x / 100000D;
            } else {
                location_02.latitude = location.getLatitude();
                location_02.longitude = location.getLongitude();
            }

            // The manager itself is in this list, with empty callbacks, so every real listener
            // sees the same shared object.
            for (MineLocationListener listener : mListeners) {
                listener.onLocationChanged(location_02);
            }
        }
    };

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder {
        public static final MineLocationManager instance = new MineLocationManager();
    }

    public static MineLocationManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Sets up only the handler and the platform LocationManager, and keeps the current
     * mLocationSource, which is gpsAndNetwork by default and after cleanup. No LocationClient or
     * broadcast receiver is built here.
     */
    @SuppressLint("ServiceCast")
    public void init(Context context) {
        if (!mInited) {
            mContext = context;
            mListeners = new CopyOnWriteArrayList<>();
            // Registering the manager itself means the list is never empty right after init.
            mListeners.add(this);
            // Bound to the main looper so the update requests posted in start run on a thread that
            // has a Looper, which requestLocationUpdates without an explicit Looper needs.
            mHandler = new Handler(Looper.getMainLooper());
            mLocationManager = (android.location.LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            mInited = true;
        }
    }

    @SuppressLint("ServiceCast")
    public void init(Context context, int locationSource) {
        if (!mInited) {
            mContext = context;
            mLocationSource = locationSource;
            mListeners = new CopyOnWriteArrayList<>();
            mListeners.add(this);
            // station and simTool never touch the platform LocationManager, so mHandler and
            // mLocationManager stay null for them.
            if (mLocationSource != LocationSource.station && mLocationSource != LocationSource.simTool) {
                mHandler = new Handler(Looper.getMainLooper());
                mLocationManager = (android.location.LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            }

            // Option values are passed to LocationClient as given. The coordinate type string set
            // here is overwritten in start according to the requested CoordType.
            if (mLocationSource == LocationSource.station || mLocationSource == LocationSource.all) {
                mLocationClient = new LocationClient(mContext);
                mLocationClient.setForbidNetLocBack(false);
                mLocationClientOption = new LocationClientOption();
                mLocationClientOption.setPriority(16);
                mLocationClientOption.setResultType(0);
                mLocationClientOption.setGPSCoorType("wd");
            }

            // The receiver's inner listener passes onSimLocationChanged to every registered
            // listener and ignores the other callbacks. The receiver is registered in start only
            // when no sim tool ip is set.
            if (mLocationSource == LocationSource.simTool) {
                mIntentFilter = new IntentFilter();
                mIntentFilter.addAction("com.talrirex.minenavi.location");
                mLocationBroadcastReceiver = new LocationBroadcastReceiver();
                mLocationBroadcastReceiver.setListener(new MineLocationListener() {
                    @Override
                    public void onSimLocationChanged(MineLocation mineLocation) {
                        for (MineLocationListener listener : mListeners) {
                            listener.onSimLocationChanged(mineLocation);
                        }
                    }

                    @Override
                    public void onLocationChanged(MineLocation mineLocation) {

                    }

                    @Override
                    public void onStatusChanged(String s, int i, Bundle bundle) {

                    }

                    @Override
                    public void onProviderEnabled(String s) {

                    }

                    @Override
                    public void onProviderDisabled(String s) {

                    }
                });
            }
            mInited = true;
        }
    }

    /**
     * Duplicates are skipped, so adding the same listener twice still delivers each fix once.
     */
    public void addListener(MineLocationListener listener) {
        if (mListeners != null) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[init] Uninitialized!");
            }
        }
    }

    public void removeListener(MineLocationListener listener) {
        if (mListeners != null) {
            mListeners.remove(listener);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[init] Uninitialized!");
            }
        }
    }

    /**
     * This also removes the manager's own entry, which is harmless because its callbacks are
     * empty.
     */
    public void removeAllListener() {
        if (mListeners != null) {
            mListeners.clear();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[init] Uninitialized!");
            }
        }
    }

    public MineLocationOptions getMineLocationOptions() {
        return mOptions;
    }

    /**
     * Does nothing if already started. Each early return leaves mStarted false, so a later start
     * can try again. The options object is kept in mOptions, and stop uses it to tell socket mode
     * from broadcast mode.
     */
    @SuppressLint("MissingPermission")
    public void start(MineLocationOptions options) {
        if (!mStarted) {
            if (mContext == null) {
                return;
            }

            if (mListeners == null) {
                return;
            }

            mCoordType = options.coordType;
            mOptions = options;
            if (mLocationSource == LocationSource.gps ||
                    mLocationSource == LocationSource.network ||
                    mLocationSource == LocationSource.gpsAndNetwork ||
                    mLocationSource == LocationSource.all) {

                if (mLocationManager == null) {
                    return;
                }

                // A request is made if either fine or coarse permission is granted. Without either
                // one, this provider is skipped silently.
                if ((mLocationSource == LocationSource.gps ||
                        mLocationSource == LocationSource.gpsAndNetwork ||
                        mLocationSource == LocationSource.all) &&
                        (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    // Posted rather than called directly so registration happens on the main
                    // looper, whatever thread start runs on.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked when the runnable runs. A disabled provider gets no request
                            // and is not retried, even if it is enabled later.
                            if (mLocationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                                mLocationManager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER,
                                        options.getGpsInterval(), options.getGpsDistance(), mInnerListener);
                            }
                        }
                    });
                }
                if ((mLocationSource == LocationSource.network ||
                        mLocationSource == LocationSource.gpsAndNetwork ||
                        mLocationSource == LocationSource.all) &&
                        (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mLocationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
                                mLocationManager.requestLocationUpdates(android.location.LocationManager.NETWORK_PROVIDER,
                                        options.getNetWorkInterval(), options.getNetWorkDistance(), mInnerListener);
                            }
                        }
                    });
                }
            }

            if (mLocationSource == LocationSource.station || mLocationSource == LocationSource.all) {
                if (mLocationClient == null) {
                    return;
                }

                if (mLocationClientOption == null) {
                    return;
                }

                if (options == null) {
                    return;
                }

                // The string passed to LocationClient depends only on whether GCJ02 was requested.
                // Any other CoordType gets the same value as WGS84.
                if (options.coordType == CoordType.GCJ02) {
                    mLocationClientOption.setGPSCoorType("cn");
                } else {
                    mLocationClientOption.setGPSCoorType("wd");
                }

                mLocationClientOption.setScanSpanNetWork(options.stationInterval);//设置定位间隔时间

                mLocationClientOption.setHostUrl(options.stationUrl);

                // Each header entry is copied into the client option, and an empty map adds none.
                for (Map.Entry<String, String> header : options.stationHeaders.entrySet()) {
                    mLocationClientOption.setHeader(header.getKey(), header.getValue());
                }

                // The option must be applied and the listener attached before start, so the first
                // station fix already reaches mInnerListener.
                mLocationClient.setOption(mLocationClientOption);
                mLocationClient.addListener(mInnerListener);
                mLocationClient.start();
            }

            // A non-empty ip picks socket mode. Otherwise fixes come through the broadcast
            // receiver built in init(Context, int).
            if (mLocationSource == LocationSource.simTool) {

                if (!TextUtils.isEmpty(options.ip)) {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The outer loop reconnects after any disconnect or error for as long
                            // as mStarted stays true.
                            while (mStarted) {
                                try {
                                    if (mSocket == null) {
                                        // The port is fixed and only the host comes from the
                                        // options.
                                        mSocket = new Socket(options.ip, 4999);
                                    }
                                    if (mBufferedReader == null) {
                                        mBufferedReader = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
                                    }
                                    while (mStarted && mSocket != null && mSocket.isConnected()) {
                                        // readLine blocks until a line arrives. A null result at
                                        // end of stream or an empty line breaks out, closes the
                                        // connection, and lets the outer loop reconnect.
                                        String data = mBufferedReader.readLine();
                                        if (!TextUtils.isEmpty(data)) {
                                            // Each line is x,y,bearing,speed, with the coordinates
                                            // in units of 1/100000. For example,
                                            // "11639743,3990882,90,36" gives longitude 116.39743,
                                            // latitude 39.90882, bearing -90 and speed 10.0. A
                                            // short or non-numeric line throws, and the catch
                                            // below resets the connection.
                                            String[] datas = data.split(",");
                                            MineLocation location = new MineLocation();
                                            // Dividing by 3.6 is the km/h to m/s factor, so 36
                                            // becomes 10.0.
                                            location.speed = (float) (Float.parseFloat(datas[3]) / 3.6);
                                            location.bearing = -Integer.parseInt(datas[2]);
                                            location.time = System.currentTimeMillis();
                                            location.provider = MineLocation.PROVIDER_SIMTOOL;
                                            // hasAccuracy is set even though accuracy stays at 0.
                                            location.hasAccuracy = true;
                                            location.hasSpeed = true;
                                            location.hasBearing = true;
                                            location.hasAltitude = false;
                                            Point point = new Point();
                                            point.x = Integer.parseInt(datas[0]);
                                            point.y = Integer.parseInt(datas[1]);

                                            // Points are used as received unless WGS84 is
                                            // requested, in which case they first pass through
                                            // MineNaviUtil.decryptPoint.
                                            if (options.coordType == CoordType.WGS84) {
                                                Point point_04 = MineNaviUtil.decryptPoint(point);
                                                location.latitude = point_04.y / 100000.0;
                                                location.longitude = point_04.x / 100000.0;
                                            } else {
                                                location.latitude = point.y / 100000.0;
                                                location.longitude = point.x / 100000.0;
                                            }

                                            // GpsTracker is fed only while a simulation or
                                            // navigation session is active. Listeners get the fix
                                            // either way.
                                            if (NaviSession.getInstance().isInSimulation()
                                                    || NaviSession.getInstance().isInNavi()) {
                                                GpsTracker.getInstance().putLocation(location);
                                            }
                                            for (MineLocationListener listener : mListeners) {
                                                listener.onSimLocationChanged(location);
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                    // On a normal exit from the read loop, both socket and reader
                                    // are closed and cleared, so the next pass opens a fresh
                                    // connection.
                                    if (mSocket != null) {
                                        mSocket.close();
                                        mSocket = null;
                                    }
                                    if (mBufferedReader != null) {
                                        mBufferedReader.close();
                                        mBufferedReader = null;
                                    }
                                } catch (Exception e) {
                                    // Any failure, including the socket being closed by stop
                                    // during readLine, clears both fields. The outer loop then
                                    // ends if mStarted is false, or reconnects if it is still
                                    // true.
                                    if (mSocket != null) {
                                        try {
                                            mSocket.close();
                                        } catch (Exception ex) {
                                        }
                                        mSocket = null;
                                    }
                                    if (mBufferedReader != null) {
                                        try {
                                            mBufferedReader.close();
                                        } catch (Exception ex) {
                                        }
                                        mBufferedReader = null;
                                    }
                                }
                            }
                        }
                    });
                    // Must be set before thread.start, or the worker's while (mStarted) would exit
                    // at once.
                    mStarted = true;
                    thread.start();
                } else {
                    mLocationBroadcastReceiver.setOptions(options);
                    mContext.registerReceiver(mLocationBroadcastReceiver, mIntentFilter);
                }
            }
            // Reached for every path that did not return early, including the socket path where
            // the flag is already true.
            mStarted = true;
        }
    }

    /**
     * Undoes start according to mLocationSource. For platform sources, it needs fine or coarse
     * permission to still be granted before removing updates.
     */
    @SuppressLint("MissingPermission")
    public void stop() {
        if (mStarted) {
            if (mContext == null) {
                return;
            }

            if (mListeners == null) {
                return;
            }

            if (mLocationSource != LocationSource.simTool) {
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                if (mLocationSource != LocationSource.station) {
                    if (mLocationManager == null) {
                        return;
                    }
                    // A single removeUpdates covers both GPS and network requests, because both
                    // were registered with mInnerListener.
                    mLocationManager.removeUpdates(mInnerListener);
                }
                if (mLocationSource == LocationSource.station || mLocationSource == LocationSource.all) {
                    if (mLocationClient == null) {
                        return;
                    }
                    // Only the listener is detached from LocationClient here.
                    mLocationClient.removeListener(mInnerListener);
                }
            } else if (mOptions == null || TextUtils.isEmpty(mOptions.ip)) {
                // 仅广播方式注册过接收器
                mContext.unregisterReceiver(mLocationBroadcastReceiver);
            } else {
                // The flag is cleared first, then the socket is closed to break the blocking
                // readLine. The worker thread itself closes the reader and clears the fields on
                // its way out.
                mStarted = false;
                Socket socket = mSocket;
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Exception e) {
                    }
                }
            }
            mStarted = false;
        }
    }

    /**
     * Calls stop first, while the context and listeners are still set, then drops every reference
     * so init can run again with a different source.
     */
    public void cleanup() {
        stop();
        if (mInited) {
            mInited = false;
        }

        if (mStarted) {
            mStarted = false;
        }

        mLocationManager = null;
        mLocationClient = null;
        mLocationClientOption = null;
        mListeners = null;
        mContext = null;
        mHandler = null;
        // Reset so that a later plain init(Context) starts the default platform providers.
        mLocationSource = LocationSource.gpsAndNetwork;
        mIntentFilter = null;
        mLocationBroadcastReceiver = null;
    }

    /**
     * The manager implements the listener only so it can sit in its own list. All five callbacks
     * are empty.
     */
    @Override
    public void onSimLocationChanged(MineLocation mineLocation) {

    }

    @Override
    public void onLocationChanged(MineLocation mineLocation) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

}
