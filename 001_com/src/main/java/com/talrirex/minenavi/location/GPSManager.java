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

    /**
     * Message sent to the main thread to invoke the GPS callback.
     */
    private static final int GPS_SUCCESS = 0;
    
    /**
     * Location manager.
     */
    private static android.location.LocationManager mLocationManager = null;
    
    /**
     * Location provider criteria.
     */
    private static Criteria criteria = null;
    
    /**
     * GPS open status.
     */
    private static boolean isGPSOpened = false;
    
    /**
     * Satellite informations.
     */
    private static class Satellites {
    	/**
    	 * Number of satellites available (max 20).
    	 */
    	public static int number = 0;
    	/**
    	 * SV-PRN numbers.
    	 */
    	public static short[] satId = new short[20];
    	/**
    	 * Elevation of each satellite in degrees.
    	 */
    	public static short[] elevation = new short[20];
    	/**
    	 * Azimuth of each satellite in degrees.
    	 */
    	public static short[] azimuth = new short[20];
    	/**
    	 * Signal to noise ratio of each satellite.
    	 */
    	public static short[] SNRatio = new short[20];
    	/**
    	 * Indicate whether each satellite be used in navigating.
    	 */
    	public static boolean[] isUsed = new boolean[20];
    }
    
    private static final int FIXPT_SHIFT = 128;
    
    private static final int NATIVE_ACCURACY = 100000;
    
    private static final int MAX_SATELLIT_NUMBER = 20;
    
    /**
     * Default minTime between location update.
     */
    private static final int GPS_DEFAULT_INTERVAL = 1000;	// in ms
    
    /**
     * Status flag of initialization.
     */
    private static boolean mInited = false;

    /**
     * Indicates whether the GPS signal is connected for the first time.
     */
    private static boolean mIsFirstConnected = false;
    
    /**
     * Gets real-time GPS data.
     */
    private static GpsInfo mGpsInfo = null;
    
    /**
     * Handler for internal messages.
     */
    private static Handler mHandler = null;

    /**
     * Whether the built-in GPS implementation is used.
     */
    private static boolean mUseJNaviCoreImp = false;
    
    private static boolean mUseGpsLog = false;
    private static boolean mUseExperienceAccuracy = false;
   
    private static MineLocation mOldLocation = null;
    private static Point mOldPosition = new Point();
    private static Point mCurrentPosition = new Point();
    private static boolean mEnableCorrectSpeed = true;
    
    private static boolean mSpeedZeroPolicySwitcher = false;

    /**
     * Two minutes in ms.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;

    /**
     * Number of inaccurate fixes after which the accuracy of further inaccurate fixes is overridden.
     */
    private static final int GPS_ACCURACY_COUNT_MAX = 5;

    /**
     * Number of accurate fixes needed to reset the inaccurate fix counter.
     */
    private static final int GPS_FIX_GPS_COUNT_MAX = 10;

    /**
     * Accuracy assigned to inaccurate fixes once too many have been seen.
     */
    private static final int GPS_DEFAULT_ACCURACY = 40;

    private static final int GPS_EXPERIENCE_ACCURACY = 80;

    /**
     * Accuracy above which a fix is treated as invalid.
     */
    private static final int GPS_INVALID_ACCURACY = 120;

    private static int mAccurAcyCount = 0;
    private static int mFixGpsCount = 0;

    private static int mSatelliteMaxNumber = 0;
    private static int mSatelliteNumber = 0;

    /**
     * Starts at Long.MAX_VALUE so the elapsed time before the first fix is negative and never
     * looks like a timeout or a short update interval.
     */
    private static volatile long mLastLocationModify = Long.MAX_VALUE;
    private static volatile Thread mDaemonThread = null;

    static boolean isEnabled() {
        if (! mUseJNaviCoreImp) {
            if (MineNaviConfig.DEBUG)
                Logger.e(1, TAG, "Shouldn't invoke this method, you need implement the GPS by yourself!");

            return false;
        }

        String providerName = mLocationManager.getBestProvider(criteria, true);
        // The passive provider only relays fixes asked for by others, so it does not count as an
        // enabled GPS. With no matching provider the result is also false.
        if (providerName == null || providerName.equalsIgnoreCase(android.location.LocationManager.PASSIVE_PROVIDER))
            return false;
        return mLocationManager.isProviderEnabled(providerName);
    }
    
    static boolean isOpened() {
    	return mUseJNaviCoreImp ? isGPSOpened : false;
    }
    
    static GpsInfo getGpsInfo() {
    	return mGpsInfo;
    }
    
    /**
     * Latest status used by the listener for SDK older than 24.
     */
    private static GpsStatus mLatestGpsStatus;	
    @SuppressWarnings("deprecation")
	private static final GpsStatus.Listener mStatusListener = new GpsStatus.Listener() {
		@Override
		@SuppressLint("MissingPermission")
		public void onGpsStatusChanged(int event) {
			switch (event) {
	        case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
	            try {
					mLatestGpsStatus = mLocationManager.getGpsStatus(mLatestGpsStatus);
					Iterable<android.location.GpsSatellite> satellites = mLatestGpsStatus.getSatellites();
					updateSatelliteStatus(satellites);
					// The satellite validity overwrites any validity set by the last location
					// update, then the combined data is pushed to the engine.
					boolean valid = getTotalCNO();
					if(mGpsInfo != null) {
						mGpsInfo.valid = valid;
						notifyEngine();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
	            break;
			}
		}
	};
	  
	/**
	 * SDK 24 and newer.
	 */
	@SuppressLint("NewApi")
	private static final GnssStatus.Callback mGnssStatusCallback = new GnssStatus.Callback() {
		@Override
		@SuppressLint("MissingPermission")
		public void onSatelliteStatusChanged(GnssStatus status) {
			super.onSatelliteStatusChanged(status);
			try {
				int count = status.getSatelliteCount();
				ArrayList<GpsSatellite> satellites = new ArrayList<>();
				for(int i=0;i<count;i++) {
					GpsSatellite satellite = new GpsSatellite(
							status.hasEphemerisData(i),
							status.hasAlmanacData(i),
							status.usedInFix(i),
							status.getSvid(i),
							status.getCn0DbHz(i),
							status.getElevationDegrees(i),
							status.getAzimuthDegrees(i));
					satellites.add(satellite);
				}
				
            	updateSatelliteStatus(satellites);
            	boolean valid = getTotalCNO();
            	if(mGpsInfo != null) {
            		mGpsInfo.valid = valid;
					notifyEngine();
            	}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	
	/**
     * Opens the GPS.
     */
    @SuppressLint("MissingPermission")
    static void open() {
    	if (mInited && !isGPSOpened) {
        	// daemon thread marking the signal as lost when no location arrives for 2 seconds
        	mDaemonThread = new Thread() {
				@Override
				public void run() {
					final Thread thisThread = Thread.currentThread();
					while (mDaemonThread == thisThread) {
        	            if (mIsFirstConnected) {
        	            	long cur = System.currentTimeMillis();
                            if (MineNaviConfig.DEBUG)
                            	Logger.d(1, TAG, "Current - LastModify = " + (cur - mLastLocationModify) + "ms");
	        	            // While signalled as connected, more than 2000 ms without a fix marks
	        	            // the data invalid and re-sends it to the engine from the main thread.
	        	            // The check runs about once per second.
	        	            if (cur - mLastLocationModify > 2000) {
	        	            	mGpsInfo.valid = false;	   	        	            
	        	            	sendMessageToMainThread();
	        	            }
        	            }
        	            
						try {
							sleep(1000);
						} catch (InterruptedException e) {
							if (MineNaviConfig.DEBUG)
	        	            	e.printStackTrace();
						} finally {
							// Runs after every sleep, interrupted or not. Once the GPS is closed,
							// the thread ends here.
							if (!isGPSOpened) {
								return;
							}
						}
					}
				}
        	};
    		mDaemonThread.setName("GPSDaemon");
    		mDaemonThread.setDaemon(true);
        	mDaemonThread.start();
    	}
    	
    	if (!mUseJNaviCoreImp) {
    		if (MineNaviConfig.DEBUG)
    			Logger.e(1, TAG, "Shouldn't invoke this method, you need implement the GPS by yourself!");
    		
    		// Without the built-in implementation no listener is registered, but the flag is still
    		// set so that close() clears the state in the same way.
    		isGPSOpened = true;	// Just for matching the method of close() 
    		return;
    	}
    	
        if (mInited) {
        	// Register the satellite status listener if the GPS is not opened
            if (! isGPSOpened) {
            	// From SDK 24 on, GnssStatus callbacks are used; older devices fall back to the
            	// deprecated GpsStatus listener. close() must unregister with the same branch.
            	if (Build.VERSION.SDK_INT >= 24)
            		mLocationManager.registerGnssStatusCallback(mGnssStatusCallback);
            	else
            		mLocationManager.addGpsStatusListener(mStatusListener);
                isGPSOpened = true;
            }
        } else {
        	if (MineNaviConfig.DEBUG)
        		Logger.e(1, TAG, "Uninitialized!");
        }
    }
    static void enableSpeedZeroPolicy(boolean enable) {
    	mSpeedZeroPolicySwitcher = enable;
    }
    
    static boolean isSpeedZeroPolicyEnabled() { 
    	return mSpeedZeroPolicySwitcher;
    }
    
    static void setSignalLostDelay(int msec) {
    	nativeSetSignalLostDelay(msec);
    }
    
    /**
     * Closes the GPS.
     */
    @SuppressLint("MissingPermission")
	static void close() {
    	
        if (mInited) {
            if (mLocationManager != null) {

                if (isGPSOpened) {
                    // 1.remove the listener for satellite status
                    mDaemonThread = null;
                    
                    if (mUseJNaviCoreImp) {
                        if (Build.VERSION.SDK_INT >= 24)
                        	mLocationManager.unregisterGnssStatusCallback(mGnssStatusCallback);
                        else
                        	mLocationManager.removeGpsStatusListener(mStatusListener);
                    }
                    
                    // 2.reset something
                    mSatelliteNumber = mSatelliteMaxNumber = 0;

                    isGPSOpened = false;
                    mIsFirstConnected = false;
                }
            }
        } else {
            if (MineNaviConfig.DEBUG)
            	Logger.e(1, TAG, "[close] -> Uninitialized!");
        }
    }

    private static void correctSpeed(GpsInfo gps_info, long presentTime) {
        if (gps_info.speed > 0) {

            // Positions are the scaled integer longitude and latitude, so the distance is measured
            // between two fixes in the same units as mOldPosition.
            mCurrentPosition.set(gps_info.longitude, gps_info.latitude);

            float fDistance = MineNaviUtil.distance(mOldPosition, mCurrentPosition);

            // Converts distance over elapsed milliseconds into distance per second, then scales by
            // FIXPT_SHIFT so it matches the speed units. For example, 10 over 1000 ms gives 10,
            // which becomes 1280.
            float fDis = fDistance / (presentTime / 1000.0f);

            fDis *= FIXPT_SHIFT;

            // A reported speed more than twice the speed derived from movement is capped at the
            // derived value. A derived speed below half a unit (64 in scaled form) is treated as
            // standing still.
            if (gps_info.speed > 2 * fDis)
                gps_info.speed = (int) fDis;

            if (gps_info.speed < FIXPT_SHIFT / 2)
                gps_info.speed = 0;
        }
    }

    static void enableCorrectSpeed(boolean enable) {
        mEnableCorrectSpeed = enable;
    }

    /**
     * Updates the GPS data from the given location and notifies the engine.
     *
     * @param location the location, may be null
     */
    static void updateGPSInfo(final MineLocation location) {

        if (!mInited) {
            if (MineNaviConfig.DEBUG)
            	Logger.e(1, TAG, "[updateGPSInfo] -> Uninitialized!");

            return;
        }

        if (location == null) {
            if (MineNaviConfig.DEBUG)
            	Logger.w(1, TAG, "Location is null!");

            mGpsInfo.valid = false;

        } else {

            mGpsInfo.valid = true;

            long presentTime = System.currentTimeMillis();
            // This must be computed before mLastLocationModify is overwritten. Before the first
            // fix the result is negative, which disables speed correction for that fix.
            long ticksBetweenLocation = presentTime - mLastLocationModify;
            mLastLocationModify = presentTime;

            if (mSpeedZeroPolicySwitcher) {
                // When the policy is on, a fix with no speed and a near-zero speed value, coming
                // after an earlier valid fix, only zeroes the speed. The position is left as it
                // was and the engine is not notified.
                if (!location.hasSpeed() && location.getSpeed() <= 0.1 && mOldLocation != null) {
                	if (MineNaviConfig.DEBUG)
                		Logger.d(1, TAG, "Speed: " + location.getSpeed());

                    mGpsInfo.speed = 0;
                    return;
                }
            }

            // Degrees are scaled by 100000 into integers. For example, 116.39128 becomes 11639128.
            // The cast truncates toward zero.
            mGpsInfo.longitude = (int) (location.getLongitude() * NATIVE_ACCURACY);
            mGpsInfo.latitude = (int) (location.getLatitude() * NATIVE_ACCURACY);

            // After too many inaccurate fixes, override the accuracy of inaccurate ones
            // until enough accurate fixes have been received
            if ( mAccurAcyCount > GPS_ACCURACY_COUNT_MAX) {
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
            if (location.hasBearing())
                mGpsInfo.ori = (int) (location.getBearing() + 0.5f);
            else
                mGpsInfo.ori = 32767;	// undefined direction

            if (location.hasSpeed()) {
            	mGpsInfo.speed = (int) (location.getSpeed() * FIXPT_SHIFT);
			} else {
				mGpsInfo.speed = 0;
            }
            
            // The override at 429 sets location.accuracy directly. This test still uses
            // hasAccuracy() and getAccuracy(), so an overridden fix is still counted and marked
            // invalid.
            if (!location.hasAccuracy() || location.getAccuracy() > GPS_INVALID_ACCURACY) {
                mAccurAcyCount++;
                mGpsInfo.valid = false;
            }
            
            if (!mUseExperienceAccuracy) {
	            if (location.hasAccuracy()) {
	                /**
	                 * Most conservative estimate, converting round to 0.5 small probability,
	                 * the actual error may be smaller than the error estimate.
	                 */
	                mGpsInfo.hop = (int) (location.getAccuracy() + 0.5);
	            } else {
	                // Provide a default value, the transition is not seamless base station location to GPS
	                mGpsInfo.hop = 160;
	            }
            } else 
            	mGpsInfo.hop = 160;

            if (MineNaviConfig.DEBUG)
            	Logger.d(1, TAG, "updateGPSInfo - is valid: " + mGpsInfo.valid);

            if (mGpsInfo.valid) {
                // convert the bearing to the engine's direction
                if (mGpsInfo.ori != 32767) {
                    if (mGpsInfo.ori < 0)
                        mGpsInfo.ori += 360;
                    else if (mGpsInfo.ori >= 360)
                        mGpsInfo.ori -= 360;

                    // Turns a compass bearing (clockwise from north) into an angle
                    // counter-clockwise from east: 30 becomes 60, 180 becomes 270, and 90 stays
                    // 90. It only runs when the bearing is defined, after wrapping into 0..359.
                    mGpsInfo.ori = mGpsInfo.ori > 90 ? 450 - mGpsInfo.ori : 90 - mGpsInfo.ori;
                }

                // location update less than 2 second
                if (mEnableCorrectSpeed) {
                    // Correction only runs when the previous fix is under 2 s old. While
                    // mLastLocationModify still holds Long.MAX_VALUE, the first difference is
                    // negative and correction is skipped.
                    if (ticksBetweenLocation > 0 && ticksBetweenLocation < 2000)
                        correctSpeed(mGpsInfo, ticksBetweenLocation);
                }

                mOldPosition.set(mGpsInfo.longitude, mGpsInfo.latitude);

                if (!mIsFirstConnected) {
                    mIsFirstConnected = true;

                    if (MineNaviConfig.DEBUG)
                        Logger.d("[GPSManager]", "[updateGPSInfo] -> Gps fisrt connected");
                }
                
                mOldLocation = location;
            }
            
            notifyEngine();
        }
    }

    /**
     * Updates satellite informations
     * @param _sgs the satellites reported by the location manager
     */
	static void updateSatelliteStatus(Iterable<android.location.GpsSatellite> _sgs) {
    	int i = 0;
        Iterator<android.location.GpsSatellite> it = _sgs.iterator();
        while (it.hasNext() && i < MAX_SATELLIT_NUMBER) {
        	android.location.GpsSatellite gs = it.next();
        	
            Satellites.satId[i] = (short) gs.getPrn();
            Satellites.elevation[i] = (short) gs.getElevation();
            Satellites.azimuth[i] = (short) gs.getAzimuth();
            Satellites.SNRatio[i] = (short) gs.getSnr();
            Satellites.isUsed[i] = gs.usedInFix();
            i++;
        }

        // At most 20 satellites are kept. Entries past the new count keep their old values, so
        // readers must honour Satellites.number.
        mSatelliteNumber = mSatelliteMaxNumber = (short) i;
        Satellites.number = mSatelliteNumber;
    }
	
	static void updateSatelliteStatus(ArrayList<GpsSatellite> _sgs) {
    	int i = 0;
        while (i < MAX_SATELLIT_NUMBER && i < _sgs.size()) {
        	GpsSatellite gs = _sgs.get(i);
        	
            Satellites.satId[i] = (short) gs.getPrn();
            Satellites.elevation[i] = (short) gs.getElevation();
            Satellites.azimuth[i] = (short) gs.getAzimuth();
            Satellites.SNRatio[i] = (short) gs.getSnr();
            Satellites.isUsed[i] = gs.usedInFix();
            i++;
        }

        mSatelliteNumber = mSatelliteMaxNumber = (short) i;
        Satellites.number = mSatelliteNumber;
    }
	
    private static native void nativeInit();
    
    private static native void nativeCleanup();

    /**
     * Passes the GPS data to the engine through JNI.
     */
    private static native void nativeCallback(boolean is_valid, int longitude,
                                              int latitude, int altitude, int hop, int ori, int speed,
                                              int satMaxNum, int satCurNum, short[] satId,
                                              short[] evlev, short[] azimuth, short[] snr,
                                              int satCount);
    
    private static native void nativeSetSignalLostDelay(int msec);

    static void invokeGpsCallback() {
        synchronized (NativeEnv.SyncObject) {
            // Nothing is sent to the engine until a valid fix has been stored. Calls are
            // serialised with other native access through NativeEnv.SyncObject.
            if(mOldLocation != null) {
                nativeCallback(mGpsInfo.valid,
                        mGpsInfo.longitude,
                        mGpsInfo.latitude,
                        mGpsInfo.altitude,
                        mGpsInfo.hop,
                        mGpsInfo.ori,
                        mGpsInfo.speed,
                        mSatelliteMaxNumber,
                        mSatelliteNumber,
                        Satellites.satId,
                        Satellites.elevation,
                        Satellites.azimuth,
                        Satellites.SNRatio,
                        Satellites.number);
            }
        }
    }

    static void init(android.location.LocationManager lm) {
        if (!mInited) {
        	// allocate the Handler used for internal message
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case GPS_SUCCESS:
                            invokeGpsCallback();
                            break;

                        default:
                    }
                }
            };
            
            mLocationManager = lm;
            
            if (mLocationManager != null) {
                // mInited stays false when the manager is null, so every later call is refused as
                // uninitialized.
                mGpsInfo = new GpsInfo();

                // Criteria
                criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                criteria.setCostAllowed(true);
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setPowerRequirement(Criteria.POWER_LOW);

                nativeInit();
                
                mInited = true;
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "Has been initialized somewhere!");
        }
    }
    
    /**
     * close() must run while mInited is still true, otherwise it would refuse to unregister the
     * listeners.
     */
    static void cleanup() {
    	if (mInited) {
        	close();
            
            mOldLocation = null;
            
            nativeCleanup();
            mInited = false;
            mLocationManager = null;
        } else {
        	if (MineNaviConfig.DEBUG)
        		Logger.e(TAG, "Uninitialized!");
        }
    }
    
    /**
     * The native callback always runs on the main thread: directly when already there, otherwise
     * posted through mHandler.
     */
    private static void notifyEngine() {
    	if (Looper.myLooper() == Looper.getMainLooper())
    		invokeGpsCallback();
    	else
    		sendMessageToMainThread();
    }
    
    private static void sendMessageToMainThread() {
        mHandler.sendEmptyMessage(GPS_SUCCESS);
    }
    
    /**
     * Determines whether one Location reading is better than the current Location fix
     * @param location The new Location that you want to evaluate
     * @param currentBestLocation The current Location fix, to which you want to compare the new one
     */
    @SuppressWarnings("unused")
	private static Location getBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null)
            return location;

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;

        // If it's been more than two minutes since the current location, use the new location
        // because the user has likely moved.
        if (isSignificantlyNewer) {
            return location;
            // If the new location is more than two minutes older, it must be worse
        } else if (isSignificantlyOlder) {
            return currentBestLocation;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        // A newer fix from the same provider is still accepted when it is less accurate, as long
        // as it is no more than 200 m worse.
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            return location;
        } else if (isNewer && !isLessAccurate) {
            return location;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return location;
        }
        return currentBestLocation;
    }
    
    /** Checks whether two providers are the same */
    private static boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same provider.
        if (provider1 == null)
          return provider2 == null;
        return provider1.equals(provider2);
    }
    
    static void useJNaviCoreImp(boolean b) {
    	if(MineNaviConfig.DEBUG)
    	{
    		if(b)
        		Logger.w(1, TAG, "Use the GPS implementation of JNaviCore");
        	else
        		Logger.w(1, TAG, "Use the GPS implementation of yours");
    	}
       
    	mUseJNaviCoreImp = b;
    }

    static void useGpsLog(boolean use_gps_log) {
        mUseGpsLog = use_gps_log;
    }
    static boolean isUsingGpsLog() {
        return mUseGpsLog;
    }
    
    static void useExperienceAccuracy(boolean use_full_route) {
        mUseExperienceAccuracy = use_full_route;
    }
    static boolean isUsingExperienceAccuracy() {
        return mUseExperienceAccuracy;
    }

    /**
     * Data is valid only when more than 3 of the stored satellites were used in the fix, that is,
     * 4 or more.
     */
    private static boolean getTotalCNO(){
        int uesd_num = 0;
        int i;
        for(i = 0;i < Satellites.number;i++) {
            if(Satellites.isUsed[i]) {
                uesd_num++;
            }
        }
        
        if(uesd_num > 3) {
            return true;
        } else {
            return false;
        }
    }
}
