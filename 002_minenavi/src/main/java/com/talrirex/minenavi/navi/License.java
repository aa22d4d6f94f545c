/*
 * Wraps a native license checker behind a singleton that offers device identity queries,
 * activation, and checks on base map data, per-province data and camera data. A process-wide
 * static flag, mInited, gates every checker call. initChecker must set it before any check can
 * reach native code, and cleanupChecker clears it so the checker can be initialized again. While
 * the flag is unset, the check methods skip native code and return fixed fallbacks (0,
 * NaviDataState.exist or null) instead of failing. Results come back as plain int codes from the
 * nested constant classes rather than as exceptions.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.util.MineNaviUtil;

class License {
    /**
     * Result codes; initChecker itself returns general (100) when it is called again without
     * cleanupChecker, and otherwise returns whatever nativeCheckerInit reports, unchanged.
     */
    public class Error {
        public static final int none = 0;
        public static final int general = 100;
        public static final int baseDataVendorMismatch = 101;
        public static final int baseDataExpired = 102;
        public static final int ioError = 103;
        public static final int deviceAuthError = 104;
        public static final int baseDataReadError = 105;
        public static final int comeraDataReadError = 106;
        public static final int cameraDataVendorMismathc = 107;
        public static final int cameraDataExpired = 108;
        public static final int cameraDataAuthError = 109;
        public static final int baseDataAuthError = 110;
        public static final int licenseFileError = 111;
        public static final int deviceIdReadError = 112;
        public static final int cameraGuidMismatch = 113;
        public static final int appNameError = 114;
        public static final int expired = 115;
    };

    public class RightType {
        public static final int invalid = 0;
        public static final int use = 1;
        public static final int update = 2;
    };

    /**
     * Bit flags for a data check result: the five single-bit values 0x01 to 0x10 OR together into
     * allDoNotUseIt (0x1F), while ready is -1, whose two's-complement form has every bit set.
     */
    public class NaviDataState {
        /*! 存在 */
        public static final int exist = 0x01;
        /*! 有效 */
        public static final int valid = 0x02;
        /*! 供应者授权 */
        public static final int vendorAuthorized = 0x04;
        /*! 版本授权 */
        public static final int versionAuthorized = 0x08;
        /*! 城市授权 */
        public static final int districtAuthorized = 0x10;
        /*! 完全不可用 */
        public static final int allDoNotUseIt = exist | valid | vendorAuthorized | versionAuthorized | districtAuthorized;
        /*! 可用 */
        public static final int ready = -1;
    };

    // region Constant

    private static final String TAG = "[License]";

    // endregion

    // region Members

    private static boolean mInited = false;

    // endregion

    // region JNI APIs

    private static native void nativeInit(String deviceId, int type, String appName);
    private static native String nativeGetDeviceId();
    private static native String nativeGetDeviceModel();
    private static native boolean nativeActivateMobile(String actCode);
    private static native int nativeCheckerInit();
    private static native void nativeCheckerCleanup();
    private static native int nativeCheckerGetProvinceNumber();
    private static native int nativeCheckerGetProvinceAdminCode(int index);
    private static native int nativeCheckerCheckBaseData();
    private static native int nativeCheckerCheckProvince(int provinceAdminCode);
    private static native int nativeCheckerCheckCamera();
    private static native LicenseRight nativeCheckerGetCameraRight();
    private static native String nativeGetLicenseHeader();

    // endregion

    // region Singleton

    private static class SingletonHolder {
        /**
         * Built on first access to SingletonHolder, which happens inside getInstance, so JVM
         * class-initialization locking creates exactly one instance, lazily.
         */
        public static final License instance = new License();
    }

    public static License getInstance() {
        return SingletonHolder.instance;
    }

    private License() {
    }

    // endregion

    // region Device

    public String getDeviceId() {
        String result = nativeGetDeviceId();
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getDeviceId] -> deviceId = " + result);
        }

        return result;
    }

    public String getDeviceModel() {
        String result = nativeGetDeviceModel();
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getDeviceModel] -> deviceModel = " + result);
        }

        return result;
    }

    public boolean activateMobile(String activationCode) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[activateMobile] -> deprecated");
        }
        // Still forwards to native activation even though it logs itself as deprecated; the
        // boolean comes straight from native code.
        return nativeActivateMobile(activationCode);
    }

    public String getLicenseHeader() {
        String licenseHeader = nativeGetLicenseHeader();
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getLicenseHeader] -> header = " + licenseHeader);
        }
        return licenseHeader;
    }

    // endregion

    // region Checker

    public int initChecker(String deviceId, String appName) {
        // mInited is static, so this guard is shared by every caller in the process.
        if (!mInited) {
            // The flag is set before the native calls, so a non-zero result from nativeCheckerInit
            // still leaves the checker marked initialized; cleanupChecker must run before another
            // initChecker can reach native code.
            mInited = true;

            // Type 1 is the default, kept for a null deviceId or any id that fails the pattern
            // below.
            int type = 1;
            if (deviceId != null) {
                String[] deviceIdParts = deviceId.split("-");
                if (deviceIdParts.length == 3) {
                    // Type 3 only when the id splits on "-" into exactly three parts of lengths 2,
                    // 6 and 6: "AB-123456-654321" gives 3, "AB-12345-654321" stays 1, and
                    // "AB-123456-654321-" also gives 3 because String.split drops trailing empty
                    // strings.
                    if ((deviceIdParts[0].length() == 2)
                            && (deviceIdParts[1].length() == 6)
                            && (deviceIdParts[2].length() == 6)) {
                        type = 3;
                    }
                }
            }
            // nativeInit passes the device id, derived type and app name first; only then does
            // nativeCheckerInit produce the returned code.
            nativeInit(deviceId, type, appName);
            int result = nativeCheckerInit();
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[initChecker] -> deviceId = " + deviceId + ", model = " + appName + ", result = " + result);
            }

            return result;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[initChecker] -> Checker has initialized somewhere!");
            }

            // No native work happens on a repeated call; the caller just gets Error.general.
            return Error.general;
        }
    }

    public void cleanupChecker() {
        // Cleaning up an uninitialized checker only logs, so this method never calls
        // nativeCheckerCleanup twice in a row.
        if (mInited) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[cleanupChecker]");
            }
            nativeCheckerCleanup();
            // Clearing the flag re-enables initChecker and sends the check methods back to their
            // fallbacks.
            mInited = false;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[cleanupCheck] -> Checker uninitialized!");
            }
        }
    }

    public int getProvinceNumber() {
        if (mInited) {
            int result = nativeCheckerGetProvinceNumber();
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[getProvinceNumber] -> number = " + result);
            }

            return result;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getProvinceNumber] -> Checker uninitialized!");
            }

            // 0 when uninitialized, so iterating up to this count over getProvinceAdminCode runs
            // no times.
            return 0;
        }
    }

    public int getProvinceAdminCode(int index) {
        if (mInited) {
            // index is forwarded without any range check against getProvinceNumber.
            int result = nativeCheckerGetProvinceAdminCode(index);
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[getProvinceAdminCode] -> adminCode = " + result);
            }

            return result;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getProvinceAdminCode] -> Checker uninitialized!");
            }

            return 0;
        }
    }

    public int checkBaseData() {
        if (mInited) {
            int result = 0;
            // When MineNaviUtil.getBaseDataState() returns 1, the native check is skipped and the
            // state is districtAuthorized (0x10) alone, not ready (-1).
            if (MineNaviUtil.getBaseDataState() == 1) {
                result = NaviDataState.districtAuthorized;
            } else {
                result = nativeCheckerCheckBaseData();
            }
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[checkBaseData] -> result state = " + result);
            }

            return result;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[checkBaseData] -> Checker uninitialized!");
            }

            // The uninitialized fallback is exist (0x01) alone, distinct from both ready (-1) and
            // the full allDoNotUseIt mask (0x1F).
            return NaviDataState.exist;
        }
    }

    public int checkProvince(int provinceAdminCode) {
        if (mInited) {
            int result = nativeCheckerCheckProvince(provinceAdminCode);
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[checkProvince] -> adminCode = " + provinceAdminCode + ", result state = " + result);
            }

            return result;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[checkProvince] -> Checker uninitialized!");
            }

            // Same exist (0x01) fallback as checkBaseData when uninitialized.
            return NaviDataState.exist;
        }
    }

    public int checkCamera() {
        if (mInited) {
            int result = nativeCheckerCheckCamera();
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[checkCamera] -> result state = " + result);
            }

            return result;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[checkCamera] -> Checker uninitialized!");
            }

            return NaviDataState.exist;
        }
    }

    public LicenseRight getCameraRight() {
        if (mInited) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[getCameraRight]");
            }

            return nativeCheckerGetCameraRight();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getCameraRight] -> Checker uninitialized!");
            }

            // Null when uninitialized, so callers must check before reading fields or calling
            // toString.
            return null;
        }
    }

    // endregion
}
