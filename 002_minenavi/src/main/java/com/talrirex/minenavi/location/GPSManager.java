/*
 * Passes position fixes and satellite status from Android's location service to a native engine
 * through nativeCallback, keeping all state in static fields. init must come first: it stores the
 * LocationManager, builds mHandler on the calling thread and calls nativeInit. open starts a
 * daemon thread that marks the fix invalid once more than two seconds pass without an update, and
 * when useJNaviCoreImp is on it also registers a GNSS or legacy status listener. updateGPSInfo
 * turns each MineLocation into the shared GpsInfo in fixed-point units, and the listeners set its
 * valid flag from the satellites used in the fix. notifyEngine delivers each change on the main
 * thread.
 */
package com.talrirex.minenavi.location;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.location.Criteria;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talrirex.minenavi.mapdal.Internal;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.util.MineNaviUtil;

import java.util.ArrayList;
import java.util.Iterator;

@Internal
final class GPSManager {

    private static final String TAG = "[GPSManager]";
    private static final int GPS_SUCCESS = 0;
    /**
     * 120000 ms. getBetterLocation treats a fix that is more than this much newer or older as
     * decisively better or worse.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;

    /**
     * Fixed-capacity satellite table shared by both updateSatelliteStatus overloads, getTotalCNO
     * and invokeGpsCallback. Only the first number entries belong to the latest status; later
     * slots keep values from earlier, larger passes.
     */
    private static class Satellites {
        public static int number = 0;
        public static short[] satId = new short[20];
        public static short[] elevation = new short[20];
        public static short[] azimuth = new short[20];
        public static short[] SNRatio = new short[20];
        public static boolean[] isUsed = new boolean[20];
    }

    private static android.location.LocationManager mLocationManager = null;
    private static Criteria criteria = null;
    private static boolean isGPSOpened = false;
    /**
     * Speeds go to the engine multiplied by this factor, so a getSpeed of 2.5 becomes 320.
     */
    private static final int FIXPT_SHIFT = 128;
    /**
     * Degrees are multiplied by this and truncated, so a longitude of 116.397128 becomes 11639712.
     */
    private static final int NATIVE_ACCURACY = 100000;
    private static final int MAX_SATELLIT_NUMBER = 20;
    private static final int GPS_DEFAULT_INTERVAL = 1000;
    private static boolean mInited = false;
    private static boolean mIsFirstConnected = false;
    private static GpsInfo mGpsInfo = null;
    private static Handler mHandler = null;
    private static boolean mUseJNaviCoreImp = false;
    private static boolean mUseGpsLog = false;
    /**
     * When set, hop is reported as 160 instead of the fix's rounded accuracy.
     */
    private static boolean mUseExperienceAccuracy;

    /**
     * The last location that produced a valid GpsInfo. While it is null, invokeGpsCallback sends
     * nothing and the speed-zero policy does not apply.
     */
    private static MineLocation mOldLocation = null;
    /**
     * Fixed-point position of the previous valid fix; correctSpeed measures the distance travelled
     * from here.
     */
    private static Point mOldPosition = new Point();
    private static Point mCurrentPosition = new Point();
    private static boolean mEnableCorrectSpeed = true;

    private static boolean mSpeedZeroPolicySwitcher = false;
    private static final int GPS_ACCURACY_COUNT_MAX = 5;
    private static final int GPS_FIX_GPS_COUNT_MAX = 10;
    private static final int GPS_INVALID_ACCURACY = 120;
    private static final int GPS_DEFAULT_ACCURACY = 40;
    private static final int GPS_EXPERIENCE_ACCURACY = 80;
    /**
     * Counts fixes with missing accuracy or accuracy worse than 120. Once it is above 5,
     * mFixGpsCount counts good fixes, and both counters reset after more than 10 of them.
     */
    private static int mAccurAcyCount = 0;
    private static int mFixGpsCount = 0;

    private static int mSatelliteMaxNumber = 0;
    private static int mSatelliteNumber = 0;
    /**
     * Time of the last accepted location. Starting at Long.MAX_VALUE makes the first timeUse
     * negative, so correctSpeed is skipped for the first fix.
     */
    private static volatile long mLastLocationModify = Long.MAX_VALUE;
    /**
     * The daemon loop runs only while this still refers to its own thread, so close stops it by
     * setting this to null. Being volatile makes that write visible to the loop.
     */
    private static volatile Thread mDaemonThread = null;

    private static GpsStatus mLatestGpsStatus;
    /**
     * Legacy listener used below API 24. On each satellite-status event it re-reads the GpsStatus
     * (passing the previous object for reuse), refreshes the satellite table and sets valid from
     * getTotalCNO, then notifies the engine.
     */
    private static final GpsStatus.Listener mStatusListener = new GpsStatus.Listener() {
        @SuppressLint("MissingPermission")
        @SuppressWarnings("deprecation")
        public void onGpsStatusChanged(int event) {
            if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                try {
                    mLatestGpsStatus = mLocationManager.getGpsStatus(mLatestGpsStatus);
                    updateSatelliteStatus(mLatestGpsStatus.getSatellites());

                    boolean isGpsSignalValid = getTotalCNO();

                    if (mGpsInfo != null) {
                        mGpsInfo.valid = isGpsSignalValid;
                        notifyEngine();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @SuppressLint("NewApi")
    private static final GnssStatus.Callback mGnssStatusCallback = new GnssStatus.Callback() {
        @Override
        @SuppressLint("MissingPermission")
        public void onSatelliteStatusChanged(GnssStatus status) {
            super.onSatelliteStatusChanged(status);
            try {
                int count = status.getSatelliteCount();
                ArrayList<GpsSatellite> gpsSatellites = new ArrayList<GpsSatellite>();
                for (int i = 0; i < count; i++) {
                    GpsSatellite gpsSatellite = new GpsSatellite(status.hasEphemerisData(i),
                            status.hasAlmanacData(i), status.usedInFix(i), status.getSvid(i), status.getCn0DbHz(i),
                            status.getElevationDegrees(i), status.getAzimuthDegrees(i));
                    gpsSatellites.add(gpsSatellite);
                }

                updateSatelliteStatus(gpsSatellites);
                boolean isGpsSignalValid = getTotalCNO();
                if (mGpsInfo != null) {
                    mGpsInfo.valid = isGpsSignalValid;
                    notifyEngine();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Asks for the best enabled provider matching criteria, so init must have run. It returns
     * false when the own implementation is off, when no provider matches, or when the match is the
     * passive provider.
     */
    static boolean isEnabled() {
        if (!mUseJNaviCoreImp) {
            if (MineNaviConfig.DEBUG) {
                Logger.e(1, TAG, "Shouldn't invoke this method, you need implement the GPS by yourself!");
            }

            return false;
        }

        String providerName = mLocationManager.getBestProvider(criteria, true);
        if (providerName != null && !providerName.equalsIgnoreCase(android.location.LocationManager.PASSIVE_PROVIDER))
            return mLocationManager.isProviderEnabled(providerName);

        return false;
    }

    static boolean isOpened() {
        return mUseJNaviCoreImp ? isGPSOpened : false;
    }

    static GpsInfo getGpsInfo() {
        return mGpsInfo;
    }

    @SuppressLint("MissingPermission")
    static void open() {
        // The daemon is started once per open, only while not yet opened, and whether or not the
        // own implementation is in use.
        if (mInited && !isGPSOpened) {
            mDaemonThread = new Thread() {
                public void run() {
                    Thread thisThread = Thread.currentThread();
                    // Once a second, after the first valid fix, a gap of more than 2000 ms marks
                    // GpsInfo invalid and posts a callback. Example: last fix at 10000 and a check
                    // at 12500 gives 2500 > 2000, so the fix becomes invalid.
                    while (mDaemonThread == thisThread) {
                        if (mIsFirstConnected) {
                            long cur = System.currentTimeMillis();
                            if (MineNaviConfig.DEBUG) {
                                Logger.d(1, TAG, "Current - LastModify = " + (cur - mLastLocationModify) + "ms");
                            }
                            if (cur - mLastLocationModify > 2000) {
                                mGpsInfo.valid = false;
                                sendMessageToMainThread();
                            }
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            if (MineNaviConfig.DEBUG) {
                                e.printStackTrace();
                            }
                        } finally {
                            // After each sleep the loop also ends once isGPSOpened is false, so a
                            // close that ran during the sleep stops the thread.
                            if (!isGPSOpened)
                                return;
                        }
                    }
                }
            };
            mDaemonThread.setName("GPSDaemon");
            mDaemonThread.setDaemon(true);
            mDaemonThread.start();
        }

        // Without the own implementation no listener is registered; open only marks itself opened
        // so that a later close runs its reset steps.
        if (!mUseJNaviCoreImp) {
            if (MineNaviConfig.DEBUG) {
                Logger.e(1, TAG, "Shouldn't invoke this method, you need implement the GPS by yourself!");
            }

            isGPSOpened = true;
            return;
        }

        if (mInited) {
            if (!isGPSOpened) {
                // GnssStatus.Callback exists from API 24 on, so older releases get the deprecated
                // GpsStatus listener. close removes whichever one the same check chose.
                if (Build.VERSION.SDK_INT >= 24) {
                    mLocationManager.registerGnssStatusCallback(mGnssStatusCallback);
                } else {
                    mLocationManager.addGpsStatusListener(mStatusListener);
                }
                isGPSOpened = true;
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(1, TAG, "Uninitialized!");
            }
        }
    }

    static void enableSpeedZeroPolicy(boolean enableSpeedZero) {
        mSpeedZeroPolicySwitcher = enableSpeedZero;
    }

    static boolean isSpeedZeroPolicyEnabled() {
        return mSpeedZeroPolicySwitcher;
    }

    static void setSignalLostDelay(int interval) {
        nativeSetSignalLostDelay(interval);
    }

    @SuppressLint("MissingPermission")
    static void close() {
        if (mInited) {
            if (mLocationManager != null && isGPSOpened) {
                // Clearing this ends the daemon loop at its next check.
                mDaemonThread = null;
                if (mUseJNaviCoreImp) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        mLocationManager.unregisterGnssStatusCallback(mGnssStatusCallback);
                    } else {
                        mLocationManager.removeGpsStatusListener(mStatusListener);
                    }
                }
                // Resetting mIsFirstConnected keeps the next open's daemon from timing out before
                // a new valid fix arrives.
                mSatelliteNumber = 0;
                mSatelliteMaxNumber = 0;
                isGPSOpened = false;
                mIsFirstConnected = false;
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(1, TAG, "[close] -> Uninitialized!");
            }
        }
    }

    /**
     * Caps a reported speed that exceeds twice the speed derived from the distance between
     * mOldPosition and the current position over timeUse ms, then zeroes anything below 64 (0.5
     * before scaling). Example: a distance of 3 over 1000 ms gives 3 / 1.0 * 128 = 384. A reported
     * 1000 is above 768, so the speed becomes 384.
     */
    private static void correctSpeed(GpsInfo info, long timeUse) {
        if (info.speed > GPS_SUCCESS) {
            mCurrentPosition.set(info.longitude, info.latitude);
            float realSpeed = MineNaviUtil.distance(mOldPosition, mCurrentPosition);
            float speed = realSpeed / (timeUse / 1000.0f) * FIXPT_SHIFT;
            if (info.speed > (speed * 2))
                info.speed = (int) speed;
            if (info.speed < (FIXPT_SHIFT / 2)) {
                info.speed = 0;
            }
        }
    }

    static void enableCorrectSpeed(boolean enabled) {
        mEnableCorrectSpeed = enabled;
    }

    /**
     * Converts one location into mGpsInfo and notifies the engine. A null location only clears
     * valid and does not notify.
     */
    static void updateGPSInfo(MineLocation location) {
        if (!mInited) {
            if (MineNaviConfig.DEBUG) {
                Logger.e(1, TAG, "[updateGPSInfo] -> Uninitialized!");
            }

            return;
        }

        if (location == null) {
            if (MineNaviConfig.DEBUG) {
                Logger.w(1, TAG, "Location is null!");
            }

            mGpsInfo.valid = false;
        } else {
            mGpsInfo.valid = true;

            // timeUse is the gap since the previous accepted location. The timestamp is updated
            // before the speed-zero return, so that path also counts as an update for the daemon.
            long cur = System.currentTimeMillis();
            long timeUse = cur - mLastLocationModify;
            mLastLocationModify = cur;

            /**
             * With the speed zero policy enabled, a location without speed that follows an
             * earlier fix sets the speed directly to 0.
             */
            if (mSpeedZeroPolicySwitcher && !location.hasSpeed() && (location.getSpeed() <= 0.1)) {
                if (mOldLocation != null) {
                    if (MineNaviConfig.DEBUG) {
                        Logger.d(1, TAG, "Speed: " + location.getSpeed());
                    }

                    // This early return keeps position and orientation from the previous fix,
                    // leaves valid true and skips notifyEngine; only the speed changes.
                    mGpsInfo.speed = 0;
                    return;
                }
            }

            mGpsInfo.longitude = (int) (NATIVE_ACCURACY * location.getLongitude());
            mGpsInfo.latitude = (int) (NATIVE_ACCURACY * location.getLatitude());

            // After more than 5 poor fixes, a fix with accuracy under 120 counts toward recovery,
            // and the counters reset after the 11th. Any other fix has 40 written into the
            // location's accuracy field before the checks below.
            if (mAccurAcyCount > GPS_ACCURACY_COUNT_MAX) {
                if (location.hasAccuracy() && location.getAccuracy() < GPS_INVALID_ACCURACY) {
                    mFixGpsCount++;
                    if (mFixGpsCount > GPS_FIX_GPS_COUNT_MAX) {
                        mAccurAcyCount = 0;
                        mFixGpsCount = 0;
                    }
                } else {
                    location.accuracy = GPS_DEFAULT_ACCURACY;
                }
            }


            mGpsInfo.altitude = (int) location.getAltitude();
            if (location.hasBearing()) {
                // Bearing is rounded to the nearest degree, so 44.6 becomes 45. Short.MAX_VALUE
                // marks a missing bearing, and the conversion below skips it.
                mGpsInfo.ori = (int) (location.getBearing() + 0.5f);
            } else {
                mGpsInfo.ori = Short.MAX_VALUE;
            }

            if (location.hasSpeed()) {
                mGpsInfo.speed = (int) (FIXPT_SHIFT * location.getSpeed());
            } else {
                mGpsInfo.speed = 0;
            }

            // A missing accuracy, or one above 120, makes this fix invalid and counts it as poor.
            // An invalid fix is still sent to the engine but does not update mOldPosition or
            // mOldLocation.
            if (!location.hasAccuracy() ||
                    location.getAccuracy() > GPS_INVALID_ACCURACY) {
                mAccurAcyCount++;
                mGpsInfo.valid = false;
            }

            if (!mUseExperienceAccuracy && location.hasAccuracy()) {
                // Accuracy is rounded to the nearest whole, so 12.4 becomes 12. 160 is used when
                // experience accuracy is on or the accuracy is missing.
                mGpsInfo.hop = (int) (location.getAccuracy() + 0.5);
            } else {
                mGpsInfo.hop = 160;
            }

            if (MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "updateGPSInfo - is valid: " + mGpsInfo.valid);
            }

            if (mGpsInfo.valid) {
                // Only one wrap is applied, so 360 becomes 0. The conversion that follows maps
                // bearing 0 to 90, bearing 30 to 60 and bearing 180 to 270.
                if (mGpsInfo.ori != Short.MAX_VALUE) {
                    if (mGpsInfo.ori < 0) {
                        mGpsInfo.ori += 360;
                    } else if (mGpsInfo.ori >= 360) {
                        mGpsInfo.ori -= 360;
                    }

                    // Bearing clockwise from north to angle counterclockwise from east
                    mGpsInfo.ori = mGpsInfo.ori > 90 ? 450 - mGpsInfo.ori : 90 - mGpsInfo.ori;
                }

                // Correction needs a gap strictly between 0 and 2000 ms. On the first fix timeUse
                // is negative, so no correction happens.
                if (mEnableCorrectSpeed)
                    if ((timeUse > GPS_SUCCESS) && (timeUse < 2000)) {
                        correctSpeed(mGpsInfo, timeUse);
                    }

                // Stored after correction so the next fix measures its distance from this one.
                mOldPosition.set(mGpsInfo.longitude, mGpsInfo.latitude);

                // The first valid fix arms the daemon's timeout check.
                if (!mIsFirstConnected) {
                    mIsFirstConnected = true;
                    if (MineNaviConfig.DEBUG) {
                        Logger.d(TAG, "[updateGPSInfo] -> Gps fisrt connected");
                    }
                }

                mOldLocation = location;
            }

            notifyEngine();
        }
    }

    /**
     * Copies up to 20 satellites from the legacy status into the Satellites table, dropping any
     * beyond that. All three counts are set to the number copied.
     */
    static void updateSatelliteStatus(Iterable<android.location.GpsSatellite> gpsSatellites) {
        int count = 0;
        for (Iterator<android.location.GpsSatellite> iter = gpsSatellites.iterator(); iter.hasNext() &&
                (count < MAX_SATELLIT_NUMBER); count++) {
            android.location.GpsSatellite gpsSatellite = iter.next();
            Satellites.satId[count] = (short) gpsSatellite.getPrn();
            Satellites.elevation[count] = (short) gpsSatellite.getElevation();
            Satellites.azimuth[count] = (short) gpsSatellite.getAzimuth();
            Satellites.SNRatio[count] = (short) gpsSatellite.getSnr();
            Satellites.isUsed[count] = gpsSatellite.usedInFix();
        }

        mSatelliteNumber = count;
        mSatelliteMaxNumber = count;
        Satellites.number = count;
    }

    /**
     * Same copy for the list built by the GNSS callback: at most 20 entries, with the counts set
     * to the number copied.
     */
    static void updateSatelliteStatus(ArrayList<GpsSatellite> gpsSatellites) {
        int count = 0;
        // As in the other overload, isUsed is written here, so getTotalCNO reads the used flags
        // of the current pass.
        for (;count < MAX_SATELLIT_NUMBER && count < gpsSatellites.size(); count++) {
            GpsSatellite gpsSatellite = gpsSatellites.get(count);
            Satellites.satId[count] = (short) gpsSatellite.getPrn();
            Satellites.elevation[count] = (short) gpsSatellite.getElevation();
            Satellites.azimuth[count] = (short) gpsSatellite.getAzimuth();
            Satellites.SNRatio[count] = (short) gpsSatellite.getSnr();
            Satellites.isUsed[count] = gpsSatellite.usedInFix();
        }

        mSatelliteNumber = count;
        mSatelliteMaxNumber = count;
        Satellites.number = count;
    }

    /**
     * Holds NativeEnv.SyncObject while calling into the engine. Nothing is sent until a valid fix
     * has set mOldLocation, so status events before the first fix are not forwarded.
     */
    static void invokeGpsCallback() {
        synchronized (NativeEnv.SyncObject) {
            if (mOldLocation != null)
                nativeCallback(mGpsInfo.valid, mGpsInfo.longitude,
                        mGpsInfo.latitude, mGpsInfo.altitude,
                        mGpsInfo.hop, mGpsInfo.ori, mGpsInfo.speed,
                        mSatelliteMaxNumber, mSatelliteNumber,
                        Satellites.satId, Satellites.elevation,
                        Satellites.azimuth, Satellites.SNRatio,
                        Satellites.number);
        }
    }

    static void init(android.location.LocationManager locationManager) {
        if (!mInited) {
            // The no-argument Handler binds to the Looper of the calling thread. init must
            // therefore run on a Looper thread, normally the main one, because notifyEngine posts
            // here from other threads.
            mHandler = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case GPS_SUCCESS:
                            invokeGpsCallback();
                            break;
                        default:
                            break;
                    }
                }
            };

            mLocationManager = locationManager;
            // With a null manager only the handler is created and mInited stays false, so the
            // other methods report uninitialized.
            if (mLocationManager != null) {
                mGpsInfo = new GpsInfo();
                criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE); // Enable to choose the most accurate GPS
                criteria.setCostAllowed(true);
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                // isEnabled uses these criteria: fine accuracy at low power, cost allowed, with
                // neither altitude nor bearing required.
                criteria.setPowerRequirement(Criteria.POWER_LOW);

                nativeInit();
                mInited = true;
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "Has been initialized somewhere!");
            }
        }
    }

    /**
     * Closes first so the listeners and the daemon stop before native state is released. Clearing
     * mOldLocation stops invokeGpsCallback from sending old data, and init can run again
     * afterwards.
     */
    static void cleanup() {
        if (mInited) {
            close();

            /**
             * Clear the old location when quiting.
             */
            mOldLocation = null;

            nativeCleanup();

            mInited = false;
            mLocationManager = null;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "Uninitialized!");
            }
        }
    }

    /**
     * Hands the GPS info to the engine on the main thread.
     */
    private static void notifyEngine() {
        // On the main thread the engine is called directly. From the daemon or other threads the
        // work is posted, so invokeGpsCallback runs on mHandler's thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invokeGpsCallback();
        } else {
            sendMessageToMainThread();
        }
    }

    private static void sendMessageToMainThread() {
        // Relies on init having created mHandler.
        mHandler.sendEmptyMessage(GPS_SUCCESS);
    }


    /**
     * A fix more than two minutes newer wins and one more than two minutes older loses. Otherwise
     * a more accurate fix wins, a newer fix that is not less accurate wins, and a newer fix from
     * the same provider wins unless it is more than 200 worse. Example: 30 s newer with accuracy
     * 50 against 20 gives a delta of 30, so it wins only if both fixes come from the same
     * provider.
     */
    private static Location getBetterLocation(Location newLocation, Location currentBestLocation) {
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return newLocation;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = newLocation.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > GPS_SUCCESS;

        // If it's been more than two minutes since the current location, use the new location
        if (isSignificantlyNewer) {
            return newLocation;
            // If the new location is more than two minutes older, it must be worse
        } else if (isSignificantlyOlder) {
            return currentBestLocation;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > GPS_SUCCESS;
        boolean isMoreAccurate = accuracyDelta < GPS_SUCCESS;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = isSameProvider(newLocation.getProvider(),
                currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness, accuracy, and source
        if (isMoreAccurate) {
            return newLocation;
        } else if (isNewer && !isLessAccurate) {
            return newLocation;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return newLocation;
        }
        return currentBestLocation;
    }

    /**
     * Null-safe equality, in which two null providers count as the same.
     */
    private static boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    static void useJNaviCoreImp(boolean useJNaviCoreImp) {
        if (MineNaviConfig.DEBUG) {
            if (useJNaviCoreImp) {
                Logger.w(1, TAG, "Use the GPS implementation of JNaviCore");
            } else {
                Logger.w(1, TAG, "Use the GPS implementation of yours");
            }
        }

        // Decides whether open and close register status listeners and whether isEnabled and
        // isOpened report real state.
        mUseJNaviCoreImp = useJNaviCoreImp;
    }

    static void useGpsLog(boolean useGpsLog) {
        mUseGpsLog = useGpsLog;
    }

    static boolean isUsingGpsLog() {
        return mUseGpsLog;
    }

    static void useExperienceAccuracy(boolean useExperienceAccuracy) {
        mUseExperienceAccuracy = useExperienceAccuracy;
    }

    static boolean isUsingExperienceAccuracy() {
        return mUseExperienceAccuracy;
    }

    /**
     * Returns true when more than 3 entries in the current table are marked used in the fix; for
     * example, 4 used out of 9 gives true. The status listeners overwrite GpsInfo.valid with this
     * result.
     */
    private static boolean getTotalCNO() {
        boolean result = false;
        int cnoNum = 0;
        for (int i = 0; i < Satellites.number; i++) {
            if (Satellites.isUsed[i]) {
                cnoNum++;
            }
        }

        if (cnoNum > 3)
            result = true;

        return result;
    }


    private static native void nativeInit();

    private static native void nativeCleanup();

    private static native void nativeSetSignalLostDelay(int interval);

    /**
     * The satellite arrays are passed whole; number tells the engine how many leading entries hold
     * current data.
     */
    private static native void nativeCallback(boolean valid, int longitude, int latitude, int altitude, int hop, int ori, int speed, int maxSatNum, int satNum, short[] satId, short[] satEle, short[] satAzm, short[] satSNR, int number);
}
