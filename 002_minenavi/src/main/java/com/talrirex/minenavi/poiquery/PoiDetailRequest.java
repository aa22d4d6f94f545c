/*
 * Holds the criteria for one POI detail query in a native request object, which
 * PoiDetailFetcher.query reaches through getHandle. The constructor creates the native object at
 * once, and every accessor checks the handle first: setters then do nothing and getters return
 * null or 0, with an error logged only when MineNaviConfig.DEBUG is on. Builder offers chained
 * setters over one such request, and values pass to native code as plain ints and strings.
 */
package com.talrirex.minenavi.poiquery;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

/**
 * POI内容查询请求
 */

class PoiDetailRequest {
    /**
     * 0 means there is no native object, which sends every accessor down its fallback branch.
     */
    private long mHandle = 0;
    private static final String TAG = "[PoiDetailRequest]";

    private static native long nativeCreate();

    private static native void nativeSetPoiName(long nativeHandle, String poiName);

    private static native String nativeGetPoiName(long nativeHandle);

    private static native void nativeSetPosition(long nativeHandle, int x, int y);

    private static native Object nativeGetPosition(long nativeHandle);

    private static native void nativeSetEntryPoint(long nativeHandle, int x, int y);

    private static native Object nativeGetEntryPoint(long nativeHandle);

    private static native void nativeSetPoiLabelType(long nativeHandle, int poiLabelType);

    private static native int nativeGetPoiLabelType(long nativeHandle);

    private static native void nativeSetPoiTypeId(long nativeHandle, int poiTypeId);

    private static native int nativeGetPoiTypeId(long nativeHandle);

    private static native void nativeSetChildrenPoiSearchDepth(long nativeHandle, int childrenDepth);

    private static native int nativeGetChildrenPoiSearchDepth(long nativeHandle);


    /**
     * The request, and so its native object, is created when the builder is constructed, not when
     * build is called.
     */
    protected static class Builder {

        /**
         * build returns this same instance every time, so a setter called on the builder after
         * build still changes the request already handed out.
         */
        private PoiDetailRequest mPoiDetailRequest = new PoiDetailRequest();

        public Builder() {

        }

        public Builder setPoiName(String poiName) {
            mPoiDetailRequest.setPoiName(poiName);

            return this;
        }

        public Builder setPosition(Point position) {
            mPoiDetailRequest.setPosition(position);

            return this;
        }

        public Builder setEntryPoint(Point entryPoint) {
            mPoiDetailRequest.setEntryPoint(entryPoint);

            return this;
        }

        public Builder setPoiLabelType(int poiLabelType) {
            mPoiDetailRequest.setPoiLabelType(poiLabelType);

            return this;
        }

        public Builder setPoiTypeId(int poiTypeId) {
            mPoiDetailRequest.setPoiTypeId(poiTypeId);

            return this;
        }

        public PoiDetailRequest build() {
            return mPoiDetailRequest;
        }
    }

    protected PoiDetailRequest() {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, this + "[init] PoiDetailRequest constructor");
        }

        mHandle = nativeCreate();
    }

    protected void setPoiName(String poiName) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[setPoiName] Keyword\u3000is " + poiName);
            }

            nativeSetPoiName(mHandle, poiName);
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setPoiName] Handle is null");
        }
    }

    protected String getPoiName() {
        if (mHandle != 0) {
            String keyword = nativeGetPoiName(mHandle);

            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getPoiName] current Keyword is " + keyword);
            }

            return keyword;
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getPoiName] Handle is null");
        }

        return null;
    }

    /**
     * position must be non-null because its fields are read directly; only x and y are sent, as
     * ints, so changing the Point afterwards does not change the request.
     */
    protected void setPosition(Point position) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setPosition] point is " + position);
            }

            nativeSetPosition(mHandle, position.x, position.y);
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setPosition] Handle is null");
        }
    }

    protected Point getPosition() {
        if (mHandle != 0) {
            // The native result is cast to android.graphics.Point; a null from native code passes
            // through the cast and is returned as null.
            Point point = (Point) nativeGetPosition(mHandle);

            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getPosition] point point is " + point);
            }

            return point;
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getPosition] Handle is null");
        }

        return null;
    }

    protected void setEntryPoint(Point entryPoint) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setEntryPoint] point is " + entryPoint);
            }

            // As in setPosition, a null entryPoint throws NullPointerException when its x is read.
            nativeSetEntryPoint(mHandle, entryPoint.x, entryPoint.y);
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setEntryPoint] Handle is null");
        }
    }

    protected Point getEntryPoint() {
        if (mHandle != 0) {
            Point point = (Point) nativeGetEntryPoint(mHandle);

            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getEntryPoint] point point is " + point);
            }

            return point;
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getEntryPoint] Handle is null");
        }

        return null;
    }

    protected void setPoiLabelType(int poiLabelType) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setPoiLabelType] type is " + poiLabelType);
            }

            nativeSetPoiLabelType(mHandle, poiLabelType);
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setPoiLabelType] Handle is null");
        }
    }

    protected int getPoiLabelType() {
        if (mHandle != 0) {
            int labelType = nativeGetPoiLabelType(mHandle);

            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getPoiLabelType] point point is " + labelType);
            }

            return labelType;
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getPoiLabelType] Handle is null");
        }
        // This fallback 0 looks the same to the caller as a label type explicitly set to 0.
        return 0;
    }


    protected void setPoiTypeId(int poiTypeId) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setPoiTypeId] id is " + poiTypeId);
            }

            nativeSetPoiTypeId(mHandle, poiTypeId);
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setPoiTypeId] Handle is null");
        }
    }

    protected int getPoiTypeId() {
        if (mHandle != 0) {
            int poiTypeId = nativeGetPoiTypeId(mHandle);

            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getPoiTypeId] point point is " + poiTypeId);
            }

            return poiTypeId;
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getPoiTypeId] Handle is null");
        }
        // As with the label type, a missing handle and a stored id of 0 both give 0.
        return 0;
    }


    /**
     * Builder has no method for the depth, so it has to be set on the built request directly.
     */
    protected void setChildrenPoiSearchDepth(int depth) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[setChildrenPoiSearchDepth] childrenDepth = " + depth);
            }

            nativeSetChildrenPoiSearchDepth(mHandle, depth);
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getPoiTypeId] Handle is null");
        }
    }

    protected int getChildrenPoiSearchDepth() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[getChildrenPoiSearchDepth]");
            }

            return nativeGetChildrenPoiSearchDepth(mHandle);
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getPoiTypeId] Handle is null");
        }

        return 0;
    }

    /**
     * Returned as stored; 0 when there is no native object.
     */
    protected long getHandle() {
        return mHandle;
    }
}
