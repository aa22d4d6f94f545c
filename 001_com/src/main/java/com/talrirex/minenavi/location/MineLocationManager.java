/*
 * Turns Android platform location fixes, GNSS satellite status and simulated positions into
 * MineLocation objects and fans them out to registered MineLocationListener instances. The shared
 * instance must be set up with one of the init overloads before start, and stop or cleanup end
 * delivery. For the gps, network, gpsAndNetwork and onlybd sources, start posts
 * requestLocationUpdates calls to a main-looper Handler, and mInnerListener converts, filters and
 * forwards each platform fix. For the simTool source, positions come either from a background TCP
 * reader thread or from a broadcast receiver, and both report through onSimLocationChanged.
 */
package com.talrirex.minenavi.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.talrirex.minenavi.mapdal.CoordType;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.util.MineNaviUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds one shared state for the whole process: mInited guards the init overloads, mStarted guards
 * start and stop, and the manager registers itself as a listener whose callbacks do nothing.
 */
public class MineLocationManager implements MineLocationListener {
    private static final String TAG = "[MineLocationManager]";
    private Context mContext = null;
    private boolean mInited = false;
    /**
     * Volatile because the simTool TCP reader thread polls it as its loop condition while stop
     * clears it from the caller's thread.
     */
    private volatile boolean mStarted = false;
    private LocationManager mLocationManager;
    /**
     * Copy-on-write, so dispatch loops iterate over a snapshot and listeners may be added or
     * removed while a fix is being delivered; it is null before init and after cleanup.
     */
    private CopyOnWriteArrayList<MineLocationListener> mListeners = null;
    /**
     * One of the LocationSource values; it picks which providers start requests and which filter
     * mInnerListener applies to each fix.
     */
    private int mLocationSource = MineLocationManager.LocationSource.gpsAndNetwork;
    private Handler mHandler;
    /**
     * Socket and reader are shared between the TCP thread, which creates and nulls them, and stop,
     * which only closes the socket.
     */
    private Socket mSocket;
    private BufferedReader mBufferedReader;
    /**
     * Copied from the options in start and read by mInnerListener to decide whether platform
     * coordinates go through MineNaviUtil.encryptPoint.
     */
    private CoordType mCoordType = CoordType.WGS84;
    private MineLocationOptions mOptions;
    private IntentFilter mIntentFilter;
    private LocationBroadcastReceiver mLocationBroadcastReceiver;
    /**
     * Most recent GPS fixes in gpsAndNetwork mode, oldest first and capped at ten, used to judge
     * whether a later network fix jumps too far.
     */
    private List<MineLocation> gpsLocationList = new ArrayList<>();
    private MineLocation wifiMinelocation;
    private MineLocation GPSMinelocation;
    /**
     * Number of satellites in the last non-empty GNSS status whose constellation is BeiDou; onlybd
     * mode delivers fixes only while it is at least 4.
     */
    private int bdsatelliteNum = 0;
    private int cellCount=0;//基站数量

    /**
     * The holder class is initialized by the JVM only on the first getInstance call, which creates
     * the single instance lazily and without explicit locking.
     */
    private static class SingletonHolder {

        public static final MineLocationManager instance = new MineLocationManager();

    }

    /**
     * Plain int codes rather than an enum; any value outside these five starts no provider in
     * start.
     */
    public static class LocationSource {
        public static final int gps = 0;
        public static final int network = 1;
        public static final int gpsAndNetwork = 2;
        public static final int simTool = 3;
        public static final int onlybd=4;
    }

    /**
     * Returns the same instance on every call; it still needs init before start does anything.
     */
    public static MineLocationManager getInstance() {

        return MineLocationManager.SingletonHolder.instance;

    }

    /**
     * Sets up with the currently stored source, which is gpsAndNetwork unless an earlier cleanup
     * or init left another value.
     */
    @SuppressLint("ServiceCast")
    public void init(final Context ctx) {

        // A second init is ignored, so changing the context or source requires cleanup first.
        if (mInited) {

            return;

        }

        mContext = ctx;
        mListeners = new CopyOnWriteArrayList<>();
        // The manager is its own first listener; its callbacks are empty, so this only keeps the
        // list non-empty.
        mListeners.add(this);
        // Platform location requests are later posted to this main-thread Handler, so their
        // callbacks run on the main looper.
        mHandler = new Handler(Looper.getMainLooper());
        mLocationManager = (LocationManager) (mContext.getSystemService(Context.LOCATION_SERVICE));

        mInited = true;
    }

    /**
     * Same as the other init but also records the source; simTool gets no LocationManager or
     * Handler, and onlybd also registers a GNSS status callback.
     */
    @SuppressLint("ServiceCast")
    public void init(final Context ctx, int loctype) {

        if (mInited) {

            return;

        }

        mContext = ctx;
        mLocationSource = loctype;
        mListeners = new CopyOnWriteArrayList<>();
        mListeners.add(this);

        // Skipped for simTool because that source never uses platform providers.
        if (mLocationSource != LocationSource.simTool) {
            mHandler = new Handler(Looper.getMainLooper());
            mLocationManager = (LocationManager) (mContext.getSystemService(Context.LOCATION_SERVICE));
        }

        // GnssStatus callbacks exist only from API 24, so on older devices onlybd gets no
        // satellite counts and bdsatelliteNum stays 0.
        if(mLocationSource==LocationSource.onlybd){
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
                locaTypeCallback=new LocaCallback();
                // Without fine location permission this returns before mInited is set, so init can
                // be called again after permission is granted.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
                    return;
                }
                mLocationManager.registerGnssStatusCallback(locaTypeCallback);
            }
        }

        if (mLocationSource ==  LocationSource.simTool) {

            // Only broadcasts with this exact action string reach the receiver that start
            // registers in broadcast mode.
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("com.talrirex.minenavi.location");
            mLocationBroadcastReceiver = new LocationBroadcastReceiver();
            // The receiver's listener relays only simulated positions, forwarding each one to
            // every registered listener; the other callbacks are empty.
            mLocationBroadcastReceiver.setListener(new MineLocationListener() {

                @Override
                public void onSimLocationChanged(MineLocation location) {
                    for (MineLocationListener listener : mListeners) {
                        listener.onSimLocationChanged(location);
                    }
                }

                @Override
                public void onLocationChanged(MineLocation location) {

                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }
            });

        }

        // Set only after every branch above completed, marking the manager ready for start.
        mInited = true;
    }

    public boolean isInited() {
        return mInited;
    }

    /**
     * Ignores a listener that is already registered, so each listener is called once per event;
     * before init or after cleanup nothing is stored and only a debug log is written.
     */
    public void addListener(final MineLocationListener listener) {
        if (null != mListeners) {
            if (!mListeners.contains(listener)) {

                mListeners.add(listener);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[init] Uninitialized!");
            }
        }
    }

    public void removeListener(final MineLocationListener listener) {
        if (null != mListeners) {
            mListeners.remove(listener);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[init] Uninitialized!");
            }
        }
    }

    /**
     * This also removes the manager itself, leaving the list empty until addListener is called.
     */
    public void removeAllListener() {
        if (null != mListeners) {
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
     * Starts delivery for the source chosen at init; it returns early without starting if already
     * started, not initialized, or, for platform sources, if the LocationManager is missing.
     */
    @SuppressLint({"MissingPermission", "UnspecifiedRegisterReceiverFlag"})
    public void start(final MineLocationOptions options) {
        // Repeated start calls are ignored until stop clears mStarted, so new options only take
        // effect after stop.
        if (mStarted) {
            return;
        }

        if (null == mContext) {
            return;
        }

        if (null == mListeners) {
            return;
        }

        // The options object is kept so mInnerListener can later read the GPS and network
        // intervals for its filter.
        mCoordType = options.coordType;
        mOptions = options;

        if (mLocationSource==LocationSource.onlybd){
            // Either fine or coarse permission is enough to try; the GNSS status callback below is
            // registered only when fine permission is held.
            if ( ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||  ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (null == mLocationManager) {
                    return;
                }
                // Registers again with mHandler, so satellite updates arrive on the main looper.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && null != locaTypeCallback
                        && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mLocationManager.registerGnssStatusCallback(locaTypeCallback, mHandler);
                }
                // Posted to the main looper so the request runs there; if the GPS provider is
                // disabled at that moment, no request is made and none is retried.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                                    options.getGpsInterval(), options.getGpsDistance(), mInnerListener);
                        }
                    }
                });
            }
        }

        //GPS
        if (mLocationSource == LocationSource.gps
                || mLocationSource == LocationSource.network
                || mLocationSource == LocationSource.gpsAndNetwork) {
            if (null == mLocationManager) {
                return;
            }

            // Both gps and gpsAndNetwork request GPS updates with the GPS interval and distance
            // from the options.
            if (mLocationSource == LocationSource.gps
                    || mLocationSource == LocationSource.gpsAndNetwork) {
                if ( ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||  ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                                        options.getGpsInterval(), options.getGpsDistance(), mInnerListener);
                            }
                        }
                    });
                }
            }

            //Network
            if (mLocationSource == LocationSource.network
                    || mLocationSource == LocationSource.gpsAndNetwork) {
                // Network updates use their own interval and distance from the options; in
                // gpsAndNetwork mode both requests share mInnerListener.
                if ( ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||  ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                                        options.getNetWorkInterval(), options.getNetWorkDistance(), mInnerListener);
                            }
                        }
                    });
                }
            }
        }

        //SimTool
        if (mLocationSource == LocationSource.simTool) {

                // A non-empty ip selects the TCP feed; otherwise simulated positions arrive by
                // broadcast.
                if (!TextUtils.isEmpty(options.ip)) {
                    //TCP
                    mStarted = true;
                    // mStarted is set just before the thread starts so its loop condition is
                    // already true; the thread runs until stop clears the flag.
                    new Thread(() -> {
                        // Each pass opens a connection if none exists, reads lines until the
                        // stream ends, then closes and reconnects on the next pass.
                        while (mStarted) {
                            try {
                                if (mSocket == null) {
                                    // Connects to port 4999 on the configured host; a connect
                                    // failure lands in the catch block and the loop tries again
                                    // right away.
                                    mSocket = new Socket(options.ip, 4999);
                                }
                                if (mBufferedReader == null) {
                                    mBufferedReader = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
                                }
                                // readLine returns null at end of stream and TextUtils.isEmpty
                                // treats null as empty, so a closed connection or a blank line
                                // ends this inner loop.
                                while (null != mSocket && mSocket.isConnected()) {
                                    String data = mBufferedReader.readLine();
                                    if (TextUtils.isEmpty(data)) {
                                        break;
                                    }

                                    //Construction Loc
                                    String[] datas = data.split(",");
                                    // Each line is comma-separated as x, y, heading, speed; a
                                    // malformed or short line throws, and the catch block drops
                                    // the connection.
                                    MineLocation mineLocation = new MineLocation();
                                    String speed = datas[3];//km/h
                                    // The feed gives km/h; dividing by 3.6 gives m/s, so 36
                                    // becomes 10.0.
                                    mineLocation.speed = (float) (Float.parseFloat(speed) / 3.6);
                                    String heading = datas[2];
                                    int heading_int = Integer.parseInt(heading);
                                    // The heading is negated, so a feed value of 90 becomes a
                                    // bearing of -90.
                                    mineLocation.bearing = -heading_int;
                                    mineLocation.time = System.currentTimeMillis();
                                    mineLocation.provider = "simTool";
                                    mineLocation.hasAccuracy = true;
                                    mineLocation.hasSpeed = true;
                                    mineLocation.hasBearing = true;
                                    mineLocation.hasAltitude = false;
                                    mineLocation.coordType = options.coordType;
                                    Point point = new Point();
                                    // Coordinates arrive as integers scaled by 100000, so x
                                    // 11639000 becomes longitude 116.39.
                                    point.x = Integer.parseInt(datas[0]);
                                    point.y = Integer.parseInt(datas[1]);
                                    // For WGS84 the integer point first goes through
                                    // MineNaviUtil.decryptPoint; for any other type it is only
                                    // scaled.
                                    if (options.coordType == CoordType.WGS84) {

                                        point = MineNaviUtil.decryptPoint(point);
                                        mineLocation.latitude = point.y / 100000.0;
                                        mineLocation.longitude = point.x / 100000.0;

                                    } else {
                                        mineLocation.latitude = point.y / 100000.0;
                                        mineLocation.longitude = point.x / 100000.0;
                                    }


                                    // Simulated fixes go only through onSimLocationChanged, never
                                    // through onLocationChanged.
                                    for (MineLocationListener listener : mListeners) {
                                        listener.onSimLocationChanged(mineLocation);
                                    }
                                }

                                // Both fields are nulled after closing so the next pass of the
                                // outer loop opens a new socket and reader.
                                if (null != mSocket) {
                                    mSocket.close();
                                    mSocket = null;
                                }

                                if (null != mBufferedReader) {
                                    mBufferedReader.close();
                                    mBufferedReader = null;
                                }
                            } catch (Exception ex) {
                                // Close failures are ignored; nulling the fields is what makes the
                                // next pass reconnect.
                                if (null != mSocket) {
                                    try {
                                        mSocket.close();
                                    } catch (Exception ignored) {
                                    }

                                    mSocket = null;
                                }

                                if (null != mBufferedReader) {
                                    try {
                                        mBufferedReader.close();
                                    } catch (Exception ignored) {
                                    }

                                    mBufferedReader = null;
                                }
                            }
                        }
                    }).start();
                } else {
                    // BroadCast
                    mLocationBroadcastReceiver.setOptions(options);
                    // From API 26 the receiver is registered as exported, so broadcasts sent from
                    // other apps can reach it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mContext.registerReceiver(mLocationBroadcastReceiver, mIntentFilter,
                                Context.RECEIVER_VISIBLE_TO_INSTANT_APPS | Context.RECEIVER_EXPORTED);
                    } else {
                        mContext.registerReceiver(mLocationBroadcastReceiver, mIntentFilter);
                    }
                }
        }

        // Marks the source as started for every path, including the ones that ended without
        // requesting any updates.
        mStarted = true;
    }

    /**
     * Undoes start: platform sources drop the update requests and the GNSS callback, while simTool
     * ends the TCP thread and unregisters the receiver.
     */
    @SuppressLint("MissingPermission")
    public void stop() {
        if (!mStarted) {
            return;
        }

        if (null == mContext) {
            return;
        }

        if (null == mListeners) {
            return;
        }

        if (mLocationSource != LocationSource.simTool) {
            // Without either location permission this returns before mStarted is cleared.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&  ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Only onlybd registered a GNSS status callback, so only it unregisters one, and only
            // on API 24 and later.
            if(mLocationSource==LocationSource.onlybd){
                if (null == mLocationManager) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                mLocationManager.unregisterGnssStatusCallback(locaTypeCallback);
                }
            }
            if (null == mLocationManager) {
                return;
            }
            // A single removeUpdates call cancels both the GPS and network requests because both
            // used mInnerListener.
            mLocationManager.removeUpdates(mInnerListener);
        } else {
            // Clearing the flag first stops the TCP loop, and closing the socket unblocks any
            // pending readLine so that thread can exit.
            mStarted = false;
            // Takes a local copy because the TCP thread may null the field at the same moment.
            Socket socket = mSocket;
            if (null != socket) {
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
            }
            // In TCP mode the receiver was never registered and unregisterReceiver throws, which
            // is why the exception is swallowed.
            try {
                mContext.unregisterReceiver(mLocationBroadcastReceiver);
            } catch (Exception e) {
            }
        }
        mStarted = false;
    }

    /**
     * Calls stop and then resets every field to its starting value, so a later init call sets the
     * manager up from scratch.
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
        mListeners = null;
        mContext = null;
        mHandler = null;
        // The source goes back to the default, so the one-argument init after cleanup uses
        // gpsAndNetwork.
        mLocationSource =  LocationSource.gpsAndNetwork;
        mIntentFilter = null;
        mLocationBroadcastReceiver = null;
        gpsLocationList = new ArrayList<>();
        wifiMinelocation = null;
        GPSMinelocation = null;
        bdsatelliteNum = 0;
        cellCount=0;
        locaTypeCallback=null;
    }

    /**
     * The manager's own listener callbacks are empty, so its place in mListeners has no effect on
     * dispatch.
     */
    @Override
    public void onSimLocationChanged(MineLocation location) {
    }

    @Override
    public void onLocationChanged(MineLocation location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Receives satellite status for onlybd mode; only onSatelliteStatusChanged adds behavior, by
     * recounting BeiDou satellites.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public class LocaCallback extends GnssStatus.Callback {

        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            super.onSatelliteStatusChanged(status);
            // Always true in practice, since the class itself needs API 24, but it keeps the call
            // to makeGnssStatus guarded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //版本大于等于24才有
                int satelliteCount=status.getSatelliteCount();
                makeGnssStatus(status,satelliteCount);
            }
        }

        @Override
        public void onStarted() {
            super.onStarted();
        }

        @Override
        public void onStopped() {
            super.onStopped();

        }
    }
    /**
     * Created in the two-argument init for onlybd on API 24 and later; it stays null otherwise and
     * is nulled by cleanup.
     */
    private LocaCallback locaTypeCallback;
    /**
     * Recounts visible satellites by constellation and stores how many are BeiDou in
     * bdsatelliteNum.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void makeGnssStatus(GnssStatus status,int satelliteCount) {
        // A report with no satellites leaves the previous count unchanged instead of resetting it
        // to 0.
        if (satelliteCount>0){
            bdsatelliteNum=0;
            for (int i = 0; i < satelliteCount; i++) {
                @SuppressLint("WrongConstant")
                int constellationType = status.getConstellationType(i);
                if(GnssStatus.CONSTELLATION_BEIDOU==constellationType){
                    Log.d("satelliteCount","是北斗");
                    bdsatelliteNum++;
                }else {
                    Log.d("satelliteCount","不是北斗");
                }
            }
        }
    }

    /**
     * Converts each platform fix to a MineLocation, applies the filter for the current source,
     * then gives it to every listener.
     */
    private final LocationListener mInnerListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            MineLocation mineLocation = new MineLocation();
            mineLocation.altitude = location.getAltitude();
            mineLocation.speed = location.getSpeed();
            mineLocation.bearing = location.getBearing();
            mineLocation.accuracy = location.getAccuracy();
            mineLocation.time = location.getTime();
            // In onlybd mode every fix is labeled "bd" whatever provider produced it.
            if(mLocationSource==LocationSource.onlybd){
                mineLocation.provider="bd";
            }else {
                mineLocation.provider = location.getProvider();
            }
            mineLocation.extras = location.getExtras();
            mineLocation.hasAccuracy = location.hasAccuracy();
            mineLocation.hasSpeed = location.hasSpeed();
            mineLocation.hasBearing = location.hasBearing();
            mineLocation.hasAltitude = location.hasAltitude();
            mineLocation.coordType = mCoordType;
            // The provider name is tested by substring, so any name containing "gps", "network" or
            // "cell" counts.
            boolean GPS = location.getProvider().contains("gps");
            boolean NETWORK = location.getProvider().contains("network");
            boolean CELL = location.getProvider().contains("cell");

            //加个限速用的，如果手机GPS定位不稳定会返回-1的速度。。。
            if (GPS &&location.getSpeed() < 0) {
                mineLocation.speed = 0;
            }

            if (GPS
                    || NETWORK
                    || CELL) {
                // Only these providers get the GCJ02 conversion; fixes from any other provider
                // keep raw coordinates even when GCJ02 is set.
                if (mCoordType == CoordType.GCJ02) {
                    //加密处理
                    Point locPoint = new Point();
                    //精度为 10 的5次方
                    int precision = 100000;
                    // The cast truncates, so longitude 116.397128 becomes 11639712 before
                    // encryptPoint, and any digits beyond the fifth decimal are lost.
                    locPoint.x = (int) (location.getLongitude() * precision);
                    locPoint.y = (int) (location.getLatitude() * precision);
                    //加密处理
                    locPoint = MineNaviUtil.encryptPoint(locPoint);
                    mineLocation.latitude = (double) locPoint.y / precision;
                    mineLocation.longitude = (double) locPoint.x / precision;
                } else {
                    mineLocation.latitude = location.getLatitude();
                    mineLocation.longitude = location.getLongitude();
                }
            } else {
                mineLocation.latitude = location.getLatitude();
                mineLocation.longitude = location.getLongitude();
            }
            // In gpsAndNetwork mode, GPS fixes are recorded and network fixes may be dropped when
            // they arrive too soon after a GPS fix or jump too far from it.
            if (mLocationSource== LocationSource.gpsAndNetwork){
                if (location.getProvider().contains("gps")){
                    GPSMinelocation=mineLocation;
                    gpsLocationList.add(mineLocation);
                    // Keeps only the last ten GPS fixes by removing the oldest once an eleventh is
                    // added.
                    if (gpsLocationList.size()>10){
                        gpsLocationList.remove(0);
                    }
                }
                // Network fixes are filtered only after at least one GPS fix has been recorded;
                // before that they all pass.
                if (location.getProvider().contains("network")){
                    if (gpsLocationList.size()>0){
                        MineLocation lastGPSlocation=gpsLocationList.get(gpsLocationList.size()-1);

                        // Age of this network fix relative to the newest GPS fix, in milliseconds,
                        // using each fix's own timestamp.
                        long difftime=mineLocation.getTime()-lastGPSlocation.getTime();
                        long wifiIntervel;
                       // The comparison window is at least 3000 ms: a network interval of 1000
                       // gives 3000, one of 5000 stays 5000.
                       if (mOptions.getNetWorkInterval()<=3000){
                           wifiIntervel=3000;
                       }else {
                           wifiIntervel=mOptions.getNetWorkInterval();
                       }

                        // The filter applies only when this window is longer than the GPS
                        // interval; otherwise every network fix passes.
                        if (wifiIntervel>mOptions.getGpsInterval()){
                            // With a GPS interval of 1000 and a window of 3000, a network fix 2000
                            // ms after the last GPS fix is checked by distance; one arriving 3000
                            // ms or more after it passes unchecked.
                            if (difftime>mOptions.getGpsInterval()&&difftime<wifiIntervel){
                                double distance=getDistance(mineLocation.latitude,mineLocation.longitude,lastGPSlocation.latitude,lastGPSlocation.longitude);
                                double averageDis=getAverageDistance(gpsLocationList);
                                Log.d("TAG4","distance="+distance+";averageDis="+averageDis);
                                // difftime/1000 is integer division, so 2000 ms allows twice the
                                // average step and 1500 ms allows only one.
                                if (distance>averageDis*(difftime/1000)){
                                    return;
                                }
                            }else if (difftime<mOptions.getGpsInterval()){
                                return;
                            }
                        }

                    }
                }
            }else if (mLocationSource==LocationSource.onlybd){
                // With fewer than four BeiDou satellites in the last status report, the fix is
                // dropped and no listener is called.
                if (bdsatelliteNum>=4){

                }else {
                    return;
                }
            }



            // Every listener gets the same MineLocation object.
            for (MineLocationListener listener : mListeners) {
                listener.onLocationChanged(mineLocation);

            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

            // Provider status, enable and disable events are passed to listeners unchanged.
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
    };

    private boolean isLocationEnabled(Context context)
    {
        int locationMode = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return  (locationMode != Settings.Secure.LOCATION_MODE_OFF);

        } else{
            String locationProviders = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    //计算平均移动距离
    private double getAverageDistance(List<MineLocation> locationDatas) {

        // Average distance in meters between consecutive fixes in the list, used as the expected
        // step size when judging a network fix.
        double sumDistance = 0.0;
        // A single fix gives no step to measure, so a fixed 10.0 m is used instead.
        if(locationDatas.size()==1){
            return 10.0;

        }else{
            for (int i = 0;i < locationDatas.size();i++){
                if(i==0){

                }else {
                    double lat1 = locationDatas.get(i -1).latitude;
                    double lng1 = locationDatas.get(i - 1).longitude;
                    double lat2 = locationDatas.get(i).latitude;
                    double lng2 = locationDatas.get(i).longitude;

                    double distance = getDistance(lat1,lng1,lat2,lng2);

                    sumDistance += distance;
                }
            }
        }

        // If every step is zero, or the list is empty, the result is 0.0, so a network fix with
        // any nonzero distance from the last GPS fix fails the check.
        if(0.0 != sumDistance){
            return (sumDistance / (locationDatas.size()-1));
        }else{
            return 0.0;
        }
    }

    private static final double EARTH_RADIUS = 6378137.0;    //赤道半径(单位m)

    /**
     * Converts degrees to radians; 180 becomes π.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /*根据两位置的经纬度，来计算两地的距离（单位为M）
     * */
    public  static double getDistance(double lat1,double lng1,double lat2,double lng2){
        // Uses the haversine formula on a sphere with the equatorial radius; points 0.001 degrees
        // of latitude apart are about 111.3 m apart.
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2), 2) + Math.cos(radLat1) * Math.cos(radLat2)*Math.pow(Math.sin(b/2), 2)));
        // Math.round makes the result whole meters, so 111.3 is returned as 111.0.
        s = Math.round(s * EARTH_RADIUS);
        return s;
    }

    private void requestMineNaviGpsUpdates(MineLocationOptions options){
        if (mLocationManager.isProviderEnabled("minenavigps")){
            mLocationManager.requestLocationUpdates("minenavigps",
                    options.getNetWorkInterval(), options.getNetWorkDistance(), mInnerListener);
        }

    }

}
