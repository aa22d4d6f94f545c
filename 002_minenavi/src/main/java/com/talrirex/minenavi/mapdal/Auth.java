/*
 * Singleton front for a native license and data-authorization engine. init sorts the deviceId into
 * a type id, lowercases the id and model, passes them to nativeInit and sets the static mInited
 * flag. Most other methods return a fixed default while that flag is false; otherwise they pass
 * through NativeEnv.enforceMainThread and delegate to a native call. enable and isEnabled skip the
 * flag check, and getLimitations checks the thread before the flag. cleanup clears the flag and
 * releases the native side, which allows init to run again. The outcome of license auth is
 * reported through Listener.onCompletion.
 */
package com.talrirex.minenavi.mapdal;

import android.text.TextUtils;

final class Auth {
    private static final String TAG = "[Auth]";
    /**
     * Static, so it is shared by the single instance. It is set only by init and cleared only by
     * cleanup.
     */
    private static boolean mInited = false;
    
    /**
     * All data auth errors
     */
    public class Error {
        /**
         * Success
         */
        public static final int none = 0;
        /**
         * DeviceId is invalid
         */
        public static final int deviceIdReaderError = 1;
        /**
         * Failed in reading license
         */
        public static final int licenseIoError = 2;
        /**
         * License format is error
         */
        public static final int licenseFormatError = 3;
        /**
         * Missing License
         */
        public static final int licenseMissing = 4;
        /**
         * License is incompatible
         */
        public static final int licenseIncompatible = 5;
        /**
         * Mismatch of DeviceId
         */
        public static final int licenseDeviceIdMismatch = 6;
        /**
         * Expired
         */
        public static final int expired = 7;
        /**
         * No permission
         */
        public static final int noPermission = 8;
        /**
         * Unknown
         */
        public static final int otherError = 9;
        /**
         * Restrictions by the data version
         */
        public static final int dataVersionLimit = 10;
        
        public static final int datatimeMismatch = 11;
    }
    
    /**
     * Flags for skipping parts of the auth
     */
    public class AuthDisable {
        /**
         * Success.
         */
        public static final int none = 0;
        /**
         * Skip DeviceId auth.
         */
        public static final int skipDeviceId = 1;
        /**
         * Skip AppName auth.
         */
        public static final int skipAppName = 2;
        /**
         * Unknown.
         */
        public static final int other = 4;
        /**
         * Skip all auth.
         */
        public static final int all = 7;
    }

    /**
     * Lazy holder: the JVM initializes this class, and so creates the Auth instance, on the first
     * getInstance call. Class initialization makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        public static final Auth instance = new Auth();
    }
    
    /**
     * Callback listener of Auth Manager, notifying the data auth result. <br>
     * When auth fails, it will also callback. 
     */
    public static interface Listener {
        /**
         * Success
         */
        public static final int SUCC = 0;
        
        /**
         * Failed
         */
        public static final int FAILED = 1;
        
        /**
         * Call back after trying license auth
         * @param type Auth result, SUCC / FAILED
         * @param errorCode Error code
         */
        void onCompletion(int type, int errorCode);
    }

    /**
     * Returns one of the Error codes. init passes this value back to the caller unchanged.
     */
    private static native int nativeInit(String deviceId, int typeId, String model);
    private static native void nativeCleanup();
    private static native void nativeUpdateLicense();
    private static native void nativeUpdateLicenseWithParamString(String params);
    private static native void nativeSetListener(Listener listener);
    private static native void nativeSetServerUrlBase(String url);
    private static native boolean nativeDataIsAvailable(String id);
    private static native int nativeGetDataPermissionState(String id);
    /**
     * Fills the caller's DataInfo in place and returns an Error code.
     */
    private static native int nativeGetDataInfo(String id, DataInfo info);
    private static native DataInfo[] nativeGetAllDataInfo();
    private static native int nativeCheckLicense();
    private static native boolean nativeReloadLicense(String licensePath);
    private static native String nativeGetLicenseUpdateTIme();
    private static native void nativeEnable(int disable);
    private static native int nativeIsEnabled();
    /**
     * Fills the passed version object. It returns false when no data-version limit applies.
     */
    private static native boolean nativeGetLimitDataVersion(NaviDataVersion version);

    /**
     * Private so that the holder's instance is the only one.
     */
    private Auth() {}
    
    public static Auth getInstance() {
        return SingletonHolder.instance;
    }
    
    /**
     * Whether Auth is initialized
     * @return whether initialized
     */
    public boolean isInited() {
        return mInited;
    }
    
    /**
     * Initialize Auth Manager
     * @param deviceId DeviceId
     * @param model Model
     * @return int Auth Error
     * @throws Exception 
     */
    public int init(String deviceId, String model) throws Exception{
        // NativeEnv must be initialized first; otherwise the call fails with an exception instead
        // of returning an error code.
        if (!NativeEnv.isInited()) {
            throw new InitializationException("NativeEnv is not initialized, so that Auth cann't be initialized!");
        }
        if (!mInited) {
            // Type 1 is the default for a null id or any shape not matched below.
            int typeId = 1;
            if(deviceId != null) {
                String[] deviceIdStrings = deviceId.split("-");
                // Example: "ab-123456-abcdef" splits into three parts of 2, 6 and 6 characters and
                // gets type 3. "abc123" has no dash, splits into one part and gets type 2. "a-b"
                // stays at 1.
                if(deviceIdStrings.length == 3 && 
                        deviceIdStrings[0].length() == 2 &&
                        deviceIdStrings[1].length() == 6 &&
                        deviceIdStrings[2].length() == 6) {
                    typeId = 3;
                } else if(deviceIdStrings.length == 1) {
                    typeId = 2;
                }
            }
            // Both strings are lowercased, so the native side sees the same id whatever case the
            // caller used.
            int re = nativeInit(deviceId.toLowerCase(), typeId, model.toLowerCase());
            // The flag is set whatever error code native returns. A failed init still counts as
            // initialized, and later init calls return otherError until cleanup runs.
            mInited = true;
            return re;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "Has initialized soemwhere!");
            }
            return Error.otherError;
        }
    }
    
    /**
     * Release Auth
     */
    public void cleanup() {
        if (mInited) {
            // The flag is cleared before the native release. Java-side calls made after this point
            // take the uninitialized branch.
            mInited = false;
            nativeCleanup();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[cleanup] -> Uninitialized!");
            }
        }
    }
    
    /**
     * Returns true only if every entry splits on "-" into exactly three groups of 6, 2 and 6
     * characters. Example: "abcdef-12-345678" passes. The first bad entry stops the loop, and an
     * empty array gives true.
     */
    private boolean checkSDCardIdUniformity(String[] sdCardExternalIdList) {
        boolean isUniformity = true;
        for (int i = 0; i < sdCardExternalIdList.length; i++) {
            String sdCardExternalID = sdCardExternalIdList[i];
            String[] deviceIdStrings = sdCardExternalID.split("-");
            if(deviceIdStrings.length != 3 ||
                    deviceIdStrings[0].length() != 6 ||
                    deviceIdStrings[1].length() != 2 ||
                    deviceIdStrings[2].length() != 6) {
                isUniformity = false;
                break;
            }
        }
        return isUniformity;
    }

    /**
     * Set Listener of Auth
     * @param listener the listener
     */
    public void setListener(Listener listener) {
        if (mInited) {
            // Every path that reaches the native engine goes through this main-thread check first;
            // the same pattern repeats in the methods below.
            NativeEnv.enforceMainThread();
            if (MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "[setListener] -> listener is " + listener);
            }
            // The native side holds on to this listener and reports license results through
            // onCompletion with SUCC or FAILED plus an Error code.
            nativeSetListener(listener);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setListener] -> Uninitialized!");
            }
        }
    }
    
    /**
     * Update license to reauth
     */
    public void updateLicense() {
        if (mInited) {
            NativeEnv.enforceMainThread();
            if (MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "[updateLicense]");
            }
            // Starts re-auth without parameters. The result comes back through the listener rather
            // than a return value.
            nativeUpdateLicense();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[updateLicense] -> Uninitialized!");
            }
        }
    }
    
    /**
     * Update license to reauth
     * @param params
     */
    public void updateLicenseWithParamString(String params) {
        if (mInited) {
            NativeEnv.enforceMainThread();
            if (MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "[updateLicenseWithParamString] -> params = " + params);
            }
            nativeUpdateLicenseWithParamString(params);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[updateLicenseWithParamString] -> Uninitialized!");
            }
        }
    }
    
    /**
     * Set license url
     * @param url Complete License URL
     */
    public void setServerUrlBase(String url) {
        if (mInited) {
            NativeEnv.enforceMainThread();
            if (MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "[setServerUrlBase] -> url = " + url);
            }
            nativeSetServerUrlBase(url);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setServerUrlBase] -> Uninitialized!");
            }
        }
    }
    
    /**
     * Whether the data auth is valid
     * @param id Data ID
     * @return whether valid
     */
    public boolean dataIsAvailable(String id) {
        // Uninitialized state reports the data as unavailable.
        if (mInited) {
            NativeEnv.enforceMainThread();
            boolean available = nativeDataIsAvailable(id);
            if (MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "[dataisAvailable] -> id: " + id + ", available is " + available);
            }
            return available;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[dataIsAvailable] -> Uninitialized!");
            }
            return false;
        }
    }
    
    /**
     * Permission of specific data
     * @param id Data ID
     * @return permission state
     */
    public int getDataPermissionState(String id) {
        if (mInited) {
            NativeEnv.enforceMainThread();
            int state = nativeGetDataPermissionState(id);
            if (MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "[getDataPermissionState] -> id: " + id + ", state is " + state);
            }
            return state;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getDataState] -> Uninitialized!");
            }
            // 8 is Error.noPermission, so an uninitialized manager reports no permission for every
            // id.
            return 8;
        }
    }
    
    /**
     * Data information of a single data item
     * @param dataId Data ID
     * @param info Data information, expired time.
     * @return Auth error
     */
    public int getDataInfo(String dataId, DataInfo info) {
        if (mInited) {
            NativeEnv.enforceMainThread();
            // Native writes the id and expiry into info. Only the returned code tells whether that
            // data is meaningful.
            int state = nativeGetDataInfo(dataId, info);
            if (MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "[getDataInfo] -> state = " + state);
            }
            return state;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getDataInfo] -> Uninitialized!");
            }
            // Also Error.noPermission. In this branch info is left untouched.
            return 8;
        }
    }
    
    /**
     * Data information of all data items
     * @return List of data information
     */
    public DataInfo[] getAllDataInfo() {
        if (mInited) {
            NativeEnv.enforceMainThread();
            DataInfo[] infos = nativeGetAllDataInfo();
            if (MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "[getAllDataInfo] -> size = " + infos.length);
            }
            return infos;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getAllDataInfo] -> Uninitialized!");
            }
            // An empty array rather than null, so callers can iterate without a null check.
            DataInfo[] infos = {};
            return infos;
        }
    }
    
    /**
     * Check License
     * @return Auth error
     */
    public int checkLicense() {
        if (mInited) {
            NativeEnv.enforceMainThread();
            int state = nativeCheckLicense();
            if (MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "[checkLicense] -> state = " + state);
            }
            return state;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[checkLicense] -> Uninitialized!");
            }
            // 9 is Error.otherError.
            return 9;
        }
    }
    
    /**
     * Specific reauth
     * @param path License path
     * @return whether the specific reauth is done.
     */
    public boolean reloadLicense(String path) {
        if (mInited) {
            NativeEnv.enforceMainThread();
            boolean succ = nativeReloadLicense(path);
            if (MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "[reloadLicense] -> path " + path + " reload " + succ);
            }
            return succ;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[reloadLicense] -> Uninitialized!");
            }
            return false;
        }
    }
    
    /**
     * License update time
     * @return update time, or an empty string if none
     */
    public String getLicenseUpdateTime() {
        if (mInited) {
            NativeEnv.enforceMainThread();
            String time = nativeGetLicenseUpdateTIme();
            // Both null and empty results are normalized to "", so callers always receive a
            // non-null string.
            if (TextUtils.isEmpty(time)) {
                time = "";
            }
            if (MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "[getLicenseUpdateTIme] -> time = " + time);
            }
            return time;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getLicenseUpdateTIme] -> Uninitialized!");
            }
            return "";
        }
    }
    
    /**
     * Set the auth disable flags of Auth manager
     * @param flag AuthDisable flags, 0 keeps auth fully enabled
     */
    public void enable(int flag) {
        // There is no mInited check here, so the disable flags can be set before init as well as
        // after.
        NativeEnv.enforceMainThread();
        nativeEnable(flag);
        // Any non-zero flag disables part of auth. For example, 3 (skipDeviceId | skipAppName)
        // skips both checks, and 7 skips all.
        if (MineNaviConfig.DEBUG && flag != 0) {
            Logger.e(TAG, "[enable] -> Auth is disabled!");
        }
    }
    
    /**
     * enable state of Auth manager
     * @return Enable state
     */
    public int isEnabled() {
        NativeEnv.enforceMainThread();
        // Returns the current AuthDisable flags as kept by native code.
        int enable = nativeIsEnabled();
        if (MineNaviConfig.DEBUG) {
            Logger.d(1, TAG, "[isEnabled] -> enable = " + enable);
        }
        return enable;
    }

    /**
     * Pairs a data id with its expiry time. set builds a new DateTime each call rather than
     * changing the old one.
     */
    public static class DataInfo {
        public String id;
        public DateTime expiredTime;
        
        /**
         * The parameters are passed in the same order, time first and then date, to set and on to
         * DateTime.
         */
        public DataInfo(String id, short hours, short minutes, short seconds, short year, short month, short day) {
            set(id, hours, minutes, seconds, year, month, day);
        }
        
        public void set(String id, short hours, short minutes, short seconds, short year, short month, short day) {
            this.id = id;
            this.expiredTime = new DateTime(hours, minutes, seconds, year, month, day);
        }
        
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("DataInfo [id=").append(id).append(", expiredTime=")
                    .append(expiredTime).append("]");
            return builder.toString();
        }
    };
    
    public Limitations getLimitations() {
        // Unlike the other accessors, the thread check runs before the initialization check.
        NativeEnv.enforceMainThread();
        if (mInited) {
            // Placeholder that native code fills. It is wrapped in Limitations only when native
            // reports a limit; otherwise the result is null.
            NaviDataVersion version = new NaviDataVersion(null, 0, 0, 0);
            boolean t = nativeGetLimitDataVersion(version);
            if (t) {
                Limitations ret = new Limitations(version);
                return ret;
            } else {
                return null;
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getLimitions] -> Uninitialized!");
            }
            return null;
        }
    }
    
    
    /**
     * A non-static inner class, so each instance is tied to the Auth singleton. Its constructor is
     * package-private, so it is created here rather than by callers.
     */
    public class Limitations {
        public NaviDataVersion version;
        Limitations(NaviDataVersion version) {
            this.version = version;
        }
    }
}
