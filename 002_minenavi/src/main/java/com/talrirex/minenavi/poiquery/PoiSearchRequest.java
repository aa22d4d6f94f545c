/*
 * Wraps one native POI search request, identified by a long handle, and exposes its query
 * parameters (centre, range, keyword, paging, city, admin code, area, several enforce flags) as
 * Java setters and getters. Builder creates a fresh native request and forwards each chained call
 * to that one instance, so build returns a request that is already configured. No value is cached
 * on the Java side: every setter writes straight to the native object, and every getter reads back
 * from it. Each accessor first checks the handle; when it is 0, setters do nothing and getters
 * return a fixed default.
 */
package com.talrirex.minenavi.poiquery;

import android.graphics.Point;
import android.graphics.Rect;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

/**
 * Wraps a native POI search request. The setters and getters pass values
 * to the engine through the handle, or read them back from it.
 */
class PoiSearchRequest {
    private static final String TAG = "[PoiSearchRequest]";
    /**
     * Native request identifier; 0 means no native object exists, and every accessor below tests
     * this before making any native call.
     */
    private long mHandle;
    private PoiSearchResult mPoiSearchResult;

    /**
     * Allocates a new native request and returns its handle; only the no-argument constructor
     * calls it.
     */
    private static native long nativeCreate();

    private static native void nativeSetCenter(long handle, int x, int y);

    /**
     * Declared as Object, so getCenter must cast the result; the cast works only when the native
     * side returns a Point or null.
     */
    private static native Object nativeGetCenter(long handle);

    private static native void nativeSetRange(long handle, int range);

    private static native int nativeGetRange(long handle);

    private static native void nativeSetKeyword(long handle, String keyword);

    private static native String nativeGetKeyword(long handle);

    private static native void nativeSetPageSize(long handle, int pageSize);

    private static native int nativeGetPageSize(long handle);

    /**
     * Unlike the other setters this one reports a result, which setCity passes back to its caller.
     */
    private static native boolean nativeSetCity(long handle, String cityName);

    private static native String nativeGetCity(long handle);

    private static native void nativeSetChildLevel(long handle, int childLevel);

    private static native int nativeGetChildLevel(long handle);

    private static native void nativeSetMaxResultNum(long handle, int maxResultNum);

    private static native int nativeGetMaxResultNum(long handle);

    /**
     * Has no matching getter, so a radius set here can only be read inside the native engine.
     */
    private static native void nativeSetMaxRadius(long handle, int maxRadius);

    private static native void nativeSetAdminCode(long handle, int adminCode);

    private static native int nativeGetAdminCode(long handle);

    private static native void nativeSetCurrentPage(long handle, int page);

    private static native int nativeGetcurrentPage(long handle);

    private static native boolean nativeIsNearby(long handle);

    private static native void nativeForceNearby(long handle, boolean isnearby);

    private static native void nativeSetEnforceKeywordSearch(long handle, boolean isForce);

    private static native boolean nativeIsKeywordSearchEnforced(long handle);

    private static native void nativeSetEnforceSearchInCurrentRegion(long handle, boolean isFoce);

    private static native boolean nativeIsSearchInCurrentRegionEnforced(long handle);

    private static native void nativeSetEnforceSortingByDistance(long handle, boolean isForce);

    private static native boolean nativeIsSortingByDistanceEnforced(long handle);

    private static native void nativeSetPoiServiceType(long handle, int poiServiceType);

    private static native int nativeGetPoiServiceType(long handle);

    private static native void nativeSetArea(long handle, int left, int top, int right, int bottom);

    private static native void nativeEnforceAreaSearch(long handle, boolean isForce);

    /**
     * Clears both fields before the debug log runs, then takes a new handle from nativeCreate. If
     * that handle is 0, the object still works, but every accessor becomes a no-op returning its
     * default.
     */
    protected PoiSearchRequest() {
        mHandle = 0;
        mPoiSearchResult = null;
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, this + "[init] PoiSearchRequest constructor");
        }
        this.mHandle = nativeCreate();
    }

    /**
     * Adopts a handle the caller already holds instead of allocating one, so two wrappers can
     * refer to the same native request. Passing 0 yields an inert instance on which every call
     * takes the "Handle is null" branch.
     */
    PoiSearchRequest(long handle) {
        mHandle = 0;
        mPoiSearchResult = null;
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, this + "[init] PoiSearchRequest constructor");
        }
        this.mHandle = handle;
    }

    /**
     * Fluent helper that owns exactly one request, created when the builder is constructed. Each
     * setter applies its value to the native object immediately and does not defer it until build.
     */
    protected static class Builder {
        private PoiSearchRequest mPoiSearchRequest;

        protected Builder() {
            mPoiSearchRequest = new PoiSearchRequest();
        }

        /**
         * Returns the same instance as build, so the request can be read while the builder is
         * still being chained.
         */
        protected PoiSearchRequest getPoiSearchRequest() {
            return mPoiSearchRequest;
        }

        /**
         * Every builder setter follows this pattern: it delegates to the matching request method
         * and returns this so calls can be chained. Chaining setCenter(p).setRange(500) therefore
         * leaves both values on the native request before build is reached.
         */
        protected Builder setCenter(Point point) {
            mPoiSearchRequest.setCenter(point);
            return this;
        }

        protected Builder setRange(int range) {
            mPoiSearchRequest.setRange(range);
            return this;
        }

        protected Builder setKeyword(String keyword) {
            mPoiSearchRequest.setKeyword(keyword);
            return this;
        }

        protected Builder setPageSize(int pageSize) {
            mPoiSearchRequest.setPageSize(pageSize);
            return this;
        }

        /**
         * Discards the boolean from setCity, so a rejected city name does not interrupt the chain;
         * call setCity on the built request if the result matters.
         */
        protected Builder setCity(String cityName) {
            mPoiSearchRequest.setCity(cityName);
            return this;
        }

        protected Builder setChildLevel(int childLevel) {
            mPoiSearchRequest.setChildLevel(childLevel);
            return this;
        }

        protected Builder setMaxResultNum(int maxResultNum) {
            mPoiSearchRequest.setMaxResultNum(maxResultNum);
            return this;
        }

        /**
         * Radius can be set here but not read back, because the request has no getMaxRadius.
         */
        protected Builder setMaxRadius(int maxRadius) {
            mPoiSearchRequest.setMaxRadius(maxRadius);
            return this;
        }

        protected Builder setAdminCode(int adminCode) {
            mPoiSearchRequest.setAdminCode(adminCode);
            return this;
        }

        protected Builder setCurrentPage(int page) {
            mPoiSearchRequest.setCurrentPage(page);
            return this;
        }

        protected Builder forceNearby(boolean isForceNearby) {
            mPoiSearchRequest.forceNearby(isForceNearby);
            return this;
        }

        protected Builder setForceKeywordSearch(boolean isForceKeywordSearch) {
            mPoiSearchRequest.setForceKeywordSearch(isForceKeywordSearch);
            return this;
        }

        protected Builder setEnforceSearchInCurrentRegion(boolean isEnforceSearchInCurrentRegion) {
            mPoiSearchRequest.setEnforceSearchInCurrentRegion(isEnforceSearchInCurrentRegion);
            return this;
        }

        protected Builder setEnforceSortingByDistance(boolean isEnforceSortingByDistance) {
            mPoiSearchRequest.setEnforceSortingByDistance(isEnforceSortingByDistance);
            return this;
        }

        protected Builder setPoiServiceType(int poiServiceType) {
            mPoiSearchRequest.setPoiServiceType(poiServiceType);
            return this;
        }

        protected Builder setArea(Rect rect) {
            mPoiSearchRequest.setArea(rect);
            return this;
        }

        /**
         * Named differently from the request method it forwards to, enforceAreaSearch; it is
         * normally paired with setArea.
         */
        protected Builder setEnforceAreaSearch(boolean isForce) {
            mPoiSearchRequest.enforceAreaSearch(isForce);
            return this;
        }

        /**
         * Returns the instance held since construction, not a copy. Calling build twice gives the
         * same object, and later builder calls still change a request that has already been handed
         * out.
         */
        protected PoiSearchRequest build() {
            return mPoiSearchRequest;
        }
    }

    /**
     * When the handle is nonzero, point must be non-null, because its fields are read without a
     * check. Only x and y reach the engine; for example, new Point(120, 45) sends x=120 and y=45.
     */
    protected void setCenter(Point point) {
        if (mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setCenter] center is " + point);
            }
            nativeSetCenter(mHandle, point.x, point.y);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setCenter] Handle is null");
            }
        }
    }

    /**
     * Returns null when the handle is 0, so callers must handle null before reading x or y.
     */
    protected Point getCenter() {
        Point point = null;
        if (mHandle != 0L) {
            point = (Point) nativeGetCenter(mHandle);
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getCenter] center point is " + point);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getCenter] Handle is null");
            }
        }
        return point;
    }

    /**
     * The debug log labels the value in meters; the value is passed on unchanged, with no range
     * check on the Java side.
     */
    protected void setRange(int range) {
        if (mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[setRange] set range to " + range + " meters");
            }
            nativeSetRange(mHandle, range);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setRange] Handle is null");
            }
        }
    }

    /**
     * Returns 0 when the handle is 0, which callers cannot tell apart from a range actually set to
     * 0.
     */
    protected int getRange() {
        int range = 0;
        if (mHandle != 0L) {
            range = nativeGetRange(mHandle);
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getRange] current range  " + range + " meters");
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getRange] Handle is null");
            }
        }
        return range;
    }

    /**
     * The keyword goes to the engine as given, with no null check, trimming or length limit in
     * Java.
     */
    protected void setKeyword(String keyword) {
        if (mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[setKeyword] Keyword　is " + keyword);
            }
            nativeSetKeyword(mHandle, keyword);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setKeyword] Handle is null");
            }
        }
    }

    /**
     * Returns null when the handle is 0; otherwise returns whatever string the engine holds, which
     * may be null if no keyword was set.
     */
    protected String getKeyword() {
        String keyword = null;
        if (mHandle != 0L) {
            keyword = nativeGetKeyword(mHandle);
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getKeyword] current Keyword is " + keyword);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getKeyword] Handle is null");
            }
        }
        return keyword;
    }

    /**
     * Page size is forwarded unchecked, so zero or negative values reach the engine as they are.
     */
    protected void setPageSize(int size) {
        if (mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[setPageSize] set pageSize" + size);
            }
            nativeSetPageSize(mHandle, size);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setPageSize] Handle is null");
            }
        }
    }

    protected int getPageSize() {
        int pageSize = 0;
        if (mHandle != 0L) {
            pageSize = nativeGetPageSize(mHandle);
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getPageSize] current pageSize is " + pageSize);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getPageSize] Handle is null");
            }
        }
        return pageSize;
    }

    /**
     * Returns false both when the handle is 0 and when the engine rejects the city, so a false
     * result does not say which of the two happened.
     */
    protected boolean setCity(String cityName) {
        boolean res = false;
        if (mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[setCity] set city " + cityName);
            }
            res = nativeSetCity(mHandle, cityName);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setCity] Handle is null");
            }
        }
        return res;
    }

    /**
     * Returns null when the handle is 0, matching getKeyword.
     */
    protected String getCity() {
        String cityName = null;
        if (mHandle != 0L) {
            cityName = nativeGetCity(mHandle);
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getCity] get city " + cityName);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getCity] Handle is null");
            }
        }
        return cityName;
    }

    /**
     * Log entries here use the tag "setChildrenLevel", so search logs for that spelling instead of
     * the method name.
     */
    protected void setChildLevel(int level) {
        if (mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[setChildrenLevel] set level to " + level);
            }
            nativeSetChildLevel(mHandle, level);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setChildrenLevel] Handle is null");
            }
        }
    }

    protected int getChildLevel() {
        int childLevel = 0;
        if (mHandle != 0L) {
            childLevel = nativeGetChildLevel(mHandle);
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getChildrenLevel] get level : " + childLevel);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getChildrenLevel] Handle is null");
            }
        }
        return childLevel;
    }

    /**
     * The limit is forwarded as is; the Java side does not enforce it or compare it with the page
     * size.
     */
    protected void setMaxResultNum(int maxNum) {
        if (mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[setMaxResultNum] max num is " + maxNum);
            }
            nativeSetMaxResultNum(mHandle, maxNum);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setMaxResultNum] Handle is null");
            }
        }
    }

    protected int getMaxResultNum() {
        int maxResultNum = 0;
        if (mHandle != 0L) {
            maxResultNum = nativeGetMaxResultNum(mHandle);
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getMaxResultNum] max num is " + maxResultNum);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getMaxResultNum] Handle is null");
            }
        }
        return maxResultNum;
    }

    /**
     * Like the other setters, it writes only to the native object; no Java field keeps the radius.
     */
    protected void setMaxRadius(int radius) {
        if (mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[setMaxRadius] max radius is " + radius);
            }
            nativeSetMaxRadius(mHandle, radius);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setMaxRadius] Handle is null");
            }
        }
    }

    protected void setAdminCode(int code) {
        if (mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[setAdminCode] code is " + code);
            }
            nativeSetAdminCode(mHandle, code);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setAdminCode] Handle is null");
            }
        }
    }

    /**
     * Defaults to 0 when the handle is 0. On the nonzero branch the log call sits outside the
     * DEBUG check, so it runs in every build.
     */
    protected int getAdminCode() {
        int code = 0;
        if (mHandle != 0L) {
            code = nativeGetAdminCode(mHandle);
            Logger.d(8, TAG, "[getAdminCode] code is " + code);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getAdminCode] Handle is null");
            }
        }
        return code;
    }

    /**
     * Here the page number is logged at error level outside the DEBUG check, before it is
     * forwarded, so this line appears in every build.
     */
    protected void setCurrentPage(int page) {
        if (mHandle != 0L) {
            Logger.e(TAG, "[setCurrentPage] page is" + page);
            nativeSetCurrentPage(mHandle, page);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setCurrentPage] Handle is null");
            }

        }
    }

    /**
     * Reads through nativeGetcurrentPage, whose lower-case c differs from the setter's naming, and
     * returns 0 when the handle is 0.
     */
    protected int getCurrentPage() {
        int page = 0;
        if (mHandle != 0L) {
            page = nativeGetcurrentPage(mHandle);
            Logger.e(TAG, "[getCurrentPage] currentPage is" + page);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getCurrentPage] Handle is null");
            }
        }
        return page;
    }

    /**
     * Public, unlike most accessors; it reports false both for a non-nearby request and for a
     * missing handle.
     */
    public boolean isNearby() {
        boolean status = false;
        if (mHandle != 0L) {
            status = nativeIsNearby(mHandle);
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[isNearby] is NearBy Search? " + status);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isNearby] Handle is null");
            }
        }
        return status;
    }

    /**
     * Public setter for the nearby flag read by isNearby; the Builder exposes it as forceNearby.
     */
    public void forceNearby(boolean isForce) {
        if (mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[forceNearBy] set Nearby " + isForce);
            }
            nativeForceNearby(mHandle, isForce);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[forceNearBy] Handle is null");
            }
        }
    }

    /**
     * Public and named setForceKeywordSearch, while the native call and its getter use "Enforce";
     * the value is the same keyword-search flag.
     */
    public void setForceKeywordSearch(boolean force) {
        if (mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[setforceKeywordSearch] set force " + force);
            }
            nativeSetEnforceKeywordSearch(mHandle, force);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setforceKeywordSearch] Handle is null");
            }
        }
    }

    /**
     * Returns false when the handle is 0, which is the same as the flag being off.
     */
    protected boolean isKeywordSearchEnforced() {
        boolean force = false;
        if (mHandle != 0L) {
            force = nativeIsKeywordSearchEnforced(mHandle);
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[isKeywordSearchEnforced] is forces ? " + force);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isKeywordSearchEnforced] Handle is null");
            }
        }
        return force;
    }

    /**
     * Region restriction flag; which region counts as current is decided in the engine, not here.
     */
    protected void setEnforceSearchInCurrentRegion(boolean force) {
        if (mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[setEnforceSearchInCurrentRegion] set force " + force);
            }
            nativeSetEnforceSearchInCurrentRegion(mHandle, force);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setEnforceSearchInCurrentRegion] Handle is null");
            }
        }
    }

    /**
     * Returns false on a zero handle. Its debug message says "set force" even though this method
     * only reads.
     */
    protected boolean isSearchInCurrentRegionEnforced() {
        boolean force = false;
        if (mHandle != 0L) {
            force = nativeIsSearchInCurrentRegionEnforced(mHandle);
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[isSearchInCurrentRegionEnforced] set force " + force);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isSearchInCurrentRegionEnforced] Handle is null");
            }
        }
        return force;
    }

    /**
     * Sorting flag only; no distance computation happens on the Java side.
     */
    protected void setEnforceSortingByDistance(boolean force) {
        if (mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[setEnforceSortingByDistance] set force " + force);
            }
            nativeSetEnforceSortingByDistance(mHandle, force);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setEnforceSortingByDistance] Handle is null");
            }
        }
    }

    /**
     * Returns false when the handle is 0.
     */
    protected boolean isSortingByDistanceEnforced() {
        boolean isSortByForce = false;
        if (mHandle != 0L) {
            isSortByForce = nativeIsSortingByDistanceEnforced(mHandle);
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[isSortingByDistanceEnforced] is sortByForce ?" + isSortByForce);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isSortingByDistanceEnforced] Handle is null");
            }
        }
        return isSortByForce;
    }

    /**
     * The type code is passed through unchecked; getPoiServiceType reads it back.
     */
    protected void setPoiServiceType(int poiServiceType) {
        if (mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setPoiServiceType] type is " + poiServiceType);
            }
            nativeSetPoiServiceType(mHandle, poiServiceType);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setPoiServiceType] Handle is null");
            }
        }
    }

    /**
     * Unlike the other int getters, the fallback for a zero handle is not 0 but
     * PoiSearchResult.PoiServiceType.search, so an inert request reports the search service type.
     */
    protected int getPoiServiceType() {
        if (mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getPoiServiceType]");
            }
            return nativeGetPoiServiceType(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getPoiServiceType] Handle is null");
            }
        }
        // Reached only when the handle is 0; the nonzero branch has already returned the native
        // value.
        return PoiSearchResult.PoiServiceType.search;
    }

    /**
     * When the handle is nonzero, rect must be non-null. Its edges are sent in left, top, right,
     * bottom order without normalising, so new Rect(10, 20, 110, 220) sends 10, 20, 110, 220, and
     * an inverted rectangle reaches the engine unchanged.
     */
    protected void setArea(Rect rect) {
        if (mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[setArea]");
            }
            nativeSetArea(mHandle, rect.left, rect.top, rect.right, rect.bottom);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setArea] Handle is null");
            }
        }
    }

    /**
     * Switches the area restriction on or off; the bounds themselves come from setArea, which is a
     * separate call.
     */
    protected void enforceAreaSearch(boolean isForce) {
        if (mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[enforceAreaSearch] = " + isForce);
            }
            nativeEnforceAreaSearch(mHandle, isForce);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[enforceAreaSearch] Handle is null");
            }
        }
    }

    /**
     * Exposes the raw handle that every accessor tests, so other classes in the package can check
     * for 0 or pass it to native code; the same value can also be given to the handle-taking
     * constructor.
     */
    protected long getHandle() {
        return mHandle;
    }
}
