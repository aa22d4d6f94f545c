/*
 * Exposes license state held by native code: update and expiry times, the permission bit mask, and
 * setters for server URLs, all through a lazily created singleton. Each public query first checks
 * NativeEnv.isInited(). When native code is not ready, it returns a fixed fallback (an all-zero
 * DateTime, 0, or a fixed string) instead of calling native. The two string helpers turn numeric
 * error codes and permission masks into readable text. The enable switches are gated on the DEBUG
 * build flag instead of on native initialization.
 */
package com.talrirex.minenavi.mapdal;

class SdkAuth {
    private static final String TAG = "[SdkAuth]";

    /**
     * Numeric license result codes; errorCodeToString gives each one a text, and any other value
     * reads as Unknown Error.
     */
    public class ErrorCode {
        public static final int none                    = 0;
        public static final int keyIsMismatch           = 201;
        public static final int netWorkIsUnavailable    = 301;
        public static final int expired                 = 302;
        public static final int keyIsInvalid            = 303;
        public static final int noPermission            = 304;
        public static final int licenseMissing          = 305;
        public static final int deviceIdReaderError     = 306;
        public static final int licenseIoError          = 307;
        public static final int licenseFormatError      = 308;
        public static final int licenseDeviceIdMismatch = 309;
        public static final int otherError              = 400;
        public static final int networkContentError     = 401;
        public static final int keyUpLimit              = 402;
    }

    /**
     * Single-bit flags, so a mask from getPermissions can hold several; for example 1 | 4 = 5
     * means map and navi are both granted.
     */
    public class Permission {
        public static final int map         = 1;        // 地图
        public static final int poiquery    = 2;     // POI 搜索
        public static final int navi        = 4;        // 导航
        public static final int location    = 8;    // 定位（基站、GPS、局域网用户登录等）
        public static final int bus         = 16;        // 公交（POI公交、导航公交）
    }

    /**
     * The holder class is initialized on the first getInstance call, which builds the single
     * instance once under the JVM's class-initialization locking.
     */
    private static class SingletonHolder {
        public static final SdkAuth instance = new SdkAuth();
    }

    private static native DateTime nativeGetUpdateTime();
    private static native int nativeGetPermissions();
    private static native DateTime nativeGetExpiredTime();

    private static native void nativeSetServerUrlBase(String url);

    private static native void nativeSetTimeServerUrlBase(String url);

    private static native void nativeEnable(boolean enable);

    private static native boolean nativeIsEnable();

    private SdkAuth() {

    }

    public static SdkAuth getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Reports the static mInited flag, which starts false and is not assigned anywhere in this
     * class.
     */
    public boolean isInited() {
        return mInited;
    }

    public DateTime getUpdateTime() {

        if (NativeEnv.isInited()) {
            DateTime time = nativeGetUpdateTime();
            if(MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "[getUpdateTime] -> time is " + time.toString());
            }
            return time;
        }
        else {
            if(MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getUpdateTime] -> NativeEnv is Uninitialized!");
            }
            // When native code is not ready an all-zero DateTime stands in for the update time, so
            // callers get no null from this branch.
            return new DateTime((short) 0, (short) 0, (short) 0, (short) 0, (short)0, (short)0);
        }
    }

    public int getPermissions() {
        if (NativeEnv.isInited()) {
            int permission = nativeGetPermissions();
            if(MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "[getPermissions] -> permission = " + permission);
            }
            return permission;
        }
        else {
            if(MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getPermission] -> NativeEnv is Uninitialized!");
            }
            // 0 has no permission bits set, so permissionsToString would render it as No
            // Permissions.
            return 0;
        }
    }

    public DateTime getExpiredTime() {

        if (NativeEnv.isInited())  {
            DateTime time = nativeGetExpiredTime();
            if(MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "[getExpiredTime] -> expired time is " + time.toString());
            }
            return time;
        }
        else {
            if(MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getExpiredTime] -> NativeEnv is Uninitialized!");
            }
            return new DateTime((short) 0, (short) 0, (short) 0, (short) 0, (short)0, (short)0);
        }
    }

    @Internal
    void setServerUrlBase(String url) {

        // Unlike the getters, the URL is logged at warning level in every build; when native code
        // is not ready the URL is dropped and only a warning is written.
        if (NativeEnv.isInited()) {
            Logger.w(TAG, "[setServerUrlBase] url is " + url);
            nativeSetServerUrlBase(url);
        }
        else {
            Logger.w(TAG, "[setServerUrlBase] Use a debug API in release mode!");
        }
    }

    @Internal
    void setTimeServerUrlBase(String url) {

        if (NativeEnv.isInited()) {
            Logger.w(TAG, "[setTimeServerUrlBase] url is " + url);
            nativeSetTimeServerUrlBase(url);
        }
        else {
            Logger.w(TAG, "[setTimeServerUrlBase] Use a debug API in release mode!");
        }
    }

    @Internal
    void enable(boolean enable) {
        // Gated on the DEBUG flag, not on NativeEnv, so in a release build the call only logs a
        // warning and native state is unchanged.
        if (MineNaviConfig.DEBUG)
            nativeEnable(enable);
        else
            Logger.w(TAG, "[enable] Use a debug API in release mode!");
    }

    @Internal
    public boolean isEnable() {
        if (MineNaviConfig.DEBUG)
            return nativeIsEnable();
        else
            Logger.w(TAG, "[isEnable] Use a debug API in release mode!");

        // Outside DEBUG builds the native check is skipped and true is always reported.
        return true;
    }

    /**
     * Matches errorCode against the ErrorCode constants; for example 305 yields License is missing
     * and 999 yields Unknown Error. If native code is not ready the text is Uninitialized!
     * whatever the code is.
     */
    public String errorCodeToString(int errorCode) {

        if (NativeEnv.isInited())
        {
            StringBuilder sb = new StringBuilder();
            switch (errorCode) {
                case ErrorCode.none:
                    sb.append("None");
                    break;
                case ErrorCode.keyIsMismatch:
                    sb.append("Key is mismatch") ;
                    break;
                case ErrorCode.netWorkIsUnavailable:
                    sb.append("Network is unavaliable");
                    break;
                case ErrorCode.expired:
                    sb.append("License is expired");
                    break;
                case ErrorCode.keyIsInvalid:
                    sb.append("Key is invalid");
                    break;
                case ErrorCode.noPermission:
                    sb.append("No permission");
                    break;
                case ErrorCode.licenseMissing:
                    sb.append("License is missing");
                    break;
                case ErrorCode.deviceIdReaderError:
                    sb.append("Error on reading device ID");
                    break;
                case ErrorCode.licenseIoError:
                    sb.append("Error on reading/writing license");
                    break;
                case ErrorCode.licenseFormatError:
                    sb.append("The format of license is error");
                    break;
                case ErrorCode.licenseDeviceIdMismatch:
                    sb.append("Device ID is mismatch");
                    break;
                case ErrorCode.otherError:
                    sb.append("Other error");
                    break;
                case ErrorCode.networkContentError:
                    sb.append("Content from internet is error");
                    break;
                case ErrorCode.keyUpLimit:
                    sb.append("Activation limit reached");
                    break;
                default:
                    sb.append("Unknown Error");
                    break;
            }
            if(MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "[errorCodeToString] -> errorCode = " + errorCode +
                        ", string is " + sb.toString());
            }
            return sb.toString();
        }
        else {
            if(MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[errorCodeToString] -> NativeEnv is Uninitialized!");
            }
            return "Uninitialized!";
        }
    }


    /**
     * Appends a name for each set bit in the fixed order location, navigation, map, POI query,
     * bus, each followed by a comma except BusQuery. For example 13 (8 + 4 + 1) builds
     * LocationServices,Navigation,Map, and the trailing comma is then cut to give
     * LocationServices,Navigation,Map.
     */
    public String permissionsToString(int permissions) {
        if (NativeEnv.isInited()) {
            StringBuilder sb = new StringBuilder();
            if ((permissions & Permission.location) == Permission.location) {
                sb.append("LocationServices,");
            }

            if ((permissions & Permission.navi) == Permission.navi) {
                sb.append("Navigation,");
            }

            if ((permissions & Permission.map) == Permission.map) {
                sb.append("Map,");
            }

            if ((permissions & Permission.poiquery) == Permission.poiquery) {
                sb.append("POIQuery,");
            }

            if ((permissions & Permission.bus) == Permission.bus) {
                sb.append("BusQuery");
            }

            // Every name is longer than one character, so a length of at most 1 means no known bit
            // was set; 0 or 32 both give No Permissions.
            if (sb.length() > 1) {
                if (sb.charAt(sb.length() - 1) == ',')
                    sb.setLength(sb.length() - 1);
            } else {
                sb.append("No Permissions");
            }
            if(MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "[permissionsToString] -> permission = " + permissions +
                        ", string is " + sb.toString());
            }
            return sb.toString();

        }
        else {
            if(MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[permissionsToString] -> NativeEnv is Uninitialized!");
            }
            // Returns an empty string, not No Permissions, when native code is not ready.
            return "";
        }
    }

    /**
     * Static, so it belongs to the class rather than the singleton; only isInited reads it.
     */
    private static boolean mInited = false;
}
