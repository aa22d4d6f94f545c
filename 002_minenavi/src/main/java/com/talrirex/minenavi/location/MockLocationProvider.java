/*
 * Publishes mock GPS fixes through an Android test location provider named by PROVIDER. init
 * checks that the mock-location setting is on and registers and enables the provider; cleanup
 * waits for any playback thread, closes the reader and resets the initialised flag. getLocation
 * turns one 11-field comma-separated record into a Location for MockLocationPlayer, which shares
 * the static reader, manager, thread, lock and speed fields declared here. load, setSpeed, start
 * and stop only log in debug builds, and start returns false.
 */
package com.talrirex.minenavi.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.provider.Settings;

import com.talrirex.minenavi.mapdal.InitializationException;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.io.BufferedReader;
import java.io.IOException;

public class MockLocationProvider {

    private static final String TAG = "[MockLocationProvider]";

    public static final String PROVIDER = "minenavigps";

    /**
     * Source of recorded lines; read by the playback thread and closed in cleanup.
     */
    static BufferedReader mFileReader = null;
    static LocationManager mLocationManager = null;
    /**
     * The playback thread checks this against itself each loop, so replacing it stops playback.
     */
    static volatile Thread mThread = null;
    /**
     * Lock whose notify wakes the playback thread from its inter-fix wait.
     */
    static volatile Object synObject = new Object();

    /**
     * Divisor for recorded time gaps; 1 plays in real time.
     */
    static int mPlaySpeed = 1;

    private static boolean mStarted = false;
    /**
     * Gates cleanup; set true only after init completes every step.
     */
    private static volatile boolean mInited = false;

    public static void init(Context ctx) throws InitializationException {
        // check mock location setting
        String setting = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        // A missing value or "0" counts as off and throws, leaving the manager untouched.
        if (setting == null || setting.equals("0")) {
            mInited = false;
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[init] -> Setting of Mock Location is off");
            }
            throw new InitializationException("Setting of Mock Location is off");
        }

        mLocationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        // Removes any provider already registered under this name so a repeated init starts from a
        // fresh registration.
        if (mLocationManager.getProvider(PROVIDER) != null) {
            mLocationManager.removeTestProvider(PROVIDER);
        }
        mLocationManager.addTestProvider(PROVIDER,
                false,  //requiresNetwork
                false,  //requiresSatellite
                false,  //requiresCell
                false,  //hasMonetaryCost
                true,   //supportsAltitude
                true,   //supportsSpeed
                true,   //supportsBearing
                Criteria.POWER_LOW,         //power requirement
                Criteria.ACCURACY_FINE);    // accuracy
        
        // Marks the provider available, stamped with the current wall-clock time.
        mLocationManager.setTestProviderStatus(PROVIDER, LocationProvider.AVAILABLE, null, System.currentTimeMillis());
        mLocationManager.setTestProviderEnabled(PROVIDER, true);

        // Reached only when no step above threw.
        mInited = true;
    }

    public static void load(String path) {
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[load] -> RECORD_GPS is false");
        }
    }

    public static void setSpeed(int speed) {
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setSpeed] -> RECORD_GPS is false");
        }
    }

    public static int getSpeed() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(1, TAG, "[getSpeed] -> speed = " + mPlaySpeed);
        }
        return  mPlaySpeed;
    }

    public static boolean start() {
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[start] -> RECORD_GPS is false");
        }
        // No playback thread is created here, so callers always get false.
        return false;
    }

    public static void stop() {
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[stop] -> RECORD_GPS is false");
        }
    }

    /**
     * Without a successful init it returns at once, leaving any reader open.
     */
    public static void cleanup() {

        if (!mInited) {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[cleanup] -> Uninitilized, please check the setting of mock location");
            }
            return;
        }
        if (mThread != null) {
            try {
                // Blocks the caller until playback ends, which needs mThread changed or the input
                // exhausted; if interrupted, mThread stays set.
                mThread.join();
                mThread = null;
            } catch (InterruptedException e) {
                if (MineNaviConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        if (mFileReader != null) {
            try {
                mFileReader.close();
            } catch (IOException e) {
                if (MineNaviConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
            mFileReader = null;
        }
        mInited = false;
    }

    /**
     * Record layout: 0 time (used only for pacing by the player), 1 longitude, 2 latitude, then
     * flag/value pairs at 3/4 altitude, 5/6 speed, 7/8 bearing, 9/10 accuracy.
     */
    static Location getLocation(String[] content) {
        // Any other field count gives null, which the player skips; content must not be null.
        if (content.length != 11) {
            if (MineNaviConfig.DEBUG) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < content.length; i++) {
                    sb.append(content[i]);
                    sb.append(" ");
                }
                Logger.d(TAG, "[getLocation] -> file format error, line is " + sb.toString());
            }
            return null;
        }
        Location l = new Location(PROVIDER);

        // Boolean.parseBoolean accepts only "true" case-insensitively, so any other text leaves
        // that field unset.
        boolean hasAltitude = Boolean.parseBoolean(content[3]);
        boolean hasSpeed = Boolean.parseBoolean(content[5]);
        boolean hasBearing = Boolean.parseBoolean(content[7]);
        boolean hasAccuracy = Boolean.parseBoolean(content[9]);

        // Uses the current clock instead of the recorded time so consumers see fresh fixes.
        l.setTime(System.currentTimeMillis());
        l.setLongitude(Double.parseDouble(content[1]));
        l.setLatitude(Double.parseDouble(content[2]));
        if (hasAltitude) {
            l.setAltitude(Double.parseDouble(content[4]));
        }
        if (hasSpeed) {
            l.setSpeed(Float.parseFloat(content[6]));
        }
        if (hasBearing) {
            l.setBearing(Float.parseFloat(content[8]));
        }
        if (hasAccuracy) {
            l.setAccuracy(Float.parseFloat(content[10]));
        }
        return l;
    }
}
