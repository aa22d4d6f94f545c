/*
 * Wraps a point of interest whose main copy lives in native code behind a long handle, with a
 * Java-side copy of its fields kept next to it. Constructors either make the native object from
 * values or from JSON, or wrap a handle that already exists; set() fills every Java field at once
 * without touching the native object. Setters and add methods update the Java field and then the
 * native object, but only while the handle is non-zero; with a zero handle they change nothing and
 * only log in debug builds. release() clears the handle before freeing it, and finalize() calls
 * release() for any handle still held.
 */
package com.talrirex.minenavi.mapdal;

import android.graphics.Point;
import android.text.TextUtils;

import java.util.Arrays;

public class BasePoiItem extends BaseItem {

    private static final String TAG = "[BasePoiItem]";
    /**
     * Child kinds passed as poiType to appendChildPoi; max (3) equals the number of kinds before
     * it, 0 through 2.
     */
    public class ChildPoiType {
        public final static int none = 0;
        public final static int exitEntrance = 1;
        public final static int parking = 2;
        public final static int max = 3;
    }

    /**
     * Native object handle; 0 means no native object, and every native-backed method checks for 0
     * before calling native code.
     */
    protected long mHandle = 0;

    public long poiId = 0;

    public int[] typeId;

    public int[] brandId;

    public String name = null;

    public String address = null;

    public Point position = null;

    public Point entryPoint = null;

    public String phoneNum = null;

    public int distance = 0; // meter

    public String typeName = null;

    public String province = null;
    public String city = null;
    public String district = null;
    public String pureAddress = null;

    public BasePoiItem[] subPoiItems; // 子点POI
    public String shortNameAsSubPoi; // POI作为子点时的简写名

    /**
     * Outline of the item as a list of points; toString prints them through Arrays.toString.
     */
    public static class PoiItemBorder {

        @Override
        public String toString() {
            return "PoiItemBorder{" +
                    "borderPoints=" + Arrays.toString(borderPoints) +
                    '}';
        }

        public Point[] borderPoints;

        public PoiItemBorder(Point[] borderPoints) {
            this.borderPoints = borderPoints;
        }
    }

    public PoiItemBorder[] poiItemBorders;

    public int detourDistance; // 绕路距离 单位/米
    public int detourTime; // 绕路时间 单位/秒
    public int distanceIncrease; // 增加距离 单位/米
    public int timeIncrease; // 增加时间 单位/秒
    public int enrouteDistanceToCar;
    public int enrouteTimeToCar;

    /**
     * One line of points tied to the item; the array is kept by reference, not copied.
     */
    public static class PoiItemRoadLine {

        public Point[] points;

        public PoiItemRoadLine(Point[] points) {
            this.points = points;
        }

        @Override
        public String toString() {
            return "PoiItemRoadLines{" +
                    "points=" + Arrays.toString(points) +
                    '}';
        }
    }

    public PoiItemRoadLine[] poiItemRoadLines;

    public long landmarkId;
    public long poiStableId;
    /**
     * Value of poiStableId that marks it as not set; the field's default of 0 already equals it.
     */
    public final static int INVALID_POI_STABLE_ID = 0;

    public String[] footnotes;

    public Object userData;

    public String busLines;
    public String metroLines;

    /**
     * Leaves mHandle at 0, so native-backed methods do nothing until a subclass sets the handle.
     */
    protected BasePoiItem() {

    }

    /**
     * Takes over an existing native handle without reading any fields from it; the Java fields
     * keep their defaults until set() runs, and release() or finalize() will free the handle.
     */
    protected BasePoiItem(long handle) {
        mHandle = handle;
    }

    /**
     * Passes this object along with the JSON to the native allocator; type is set to 1 only after
     * the native call returns.
     */
    public BasePoiItem(String itemJson) {
        mHandle = nativeAllocWithJson(this, itemJson);
        type = 1;
    }

    /**
     * Stores each id as a one-element array and copies both points, so later changes to the
     * caller's Point objects do not reach this item; the native object is created with type 1 and
     * the same values.
     */
    public BasePoiItem(int typeId, int brandId, String name, Point point, Point entryPoint) {
        this.type = 1;
        this.brandId = new int[] {brandId};
        this.typeId = new int[] {typeId};
        this.name = name;
        this.position = new Point(point);
        this.entryPoint = new Point(entryPoint);
        mHandle = nativeCreate(this.type, typeId, brandId, name, point.x, point.y, entryPoint.x,
                entryPoint.y);
    }

    public BasePoiItem(String name, Point point, Point entryPoint) {
        this(name, 0, point, entryPoint, false);
    }

    public BasePoiItem(String name, int moiTypeId, Point point, Point entryPoint) {
        this(name, moiTypeId, point, entryPoint, false);
    }

    /**
     * Creates the native object with type 0 and brand -1; the Java typeId, brandId and type fields
     * are not set here. When test is true no native object is made, the handle stays 0, setters
     * ignore their calls and toJson() returns null. Both points must be non-null, since the Point
     * copy constructor reads their fields.
     */
    public BasePoiItem(String name, int moiTypeId, Point point, Point entryPoint, boolean test) {
        this.name = name;
        this.position = new Point(point);
        this.entryPoint = new Point(entryPoint);
        if (!test) {
            mHandle = nativeCreate(0, moiTypeId, -1, name, point.x, point.y, entryPoint.x,
                    entryPoint.y);
        }
    }

    /**
     * Copies every value into the Java fields only; arrays are stored by reference, positions are
     * rebuilt from their x and y, and nothing is sent to the native object, so the native-backed
     * getters can return other values than these fields.
     */
    protected void set(long poiId, int type, int[] brandId, int[] typeId,String name, String address,
                       String phoneNumber, String typeName, int distance, int positionX, int positionY,
                       int entryPointX, int entryPointY, BasePoiItem[] subPoiItems, String shortNameAsSubPoi,
                       PoiItemBorder[] poiItemBorders, int detourDistance, int detourTime,
                       int distanceIncrease, int timeIncrease, int enrouteDistanceToCar,int enrouteTimeToCar,
                       PoiItemRoadLine[] poiItemRoadLines,long landmarkId, long poiStableId,
                       String[] footnotes, String province, String city, String district,
                       String pureAddress, String busLines, String metroLines) {
        this.poiId = poiId;
        this.type = type;
        this.brandId = brandId;
        this.typeId = typeId;
        this.name = name;
        this.address = address;
        this.phoneNum = phoneNumber;
        this.typeName = typeName;
        this.distance = distance;
        this.position = new Point(positionX, positionY);
        this.entryPoint = new Point(entryPointX, entryPointY);
        this.subPoiItems = subPoiItems;
        this.shortNameAsSubPoi = shortNameAsSubPoi;
        this.poiItemBorders = poiItemBorders;
        this.detourDistance = detourDistance;
        this.detourTime = detourTime;
        this.distanceIncrease = distanceIncrease;
        this.timeIncrease = timeIncrease;
        this.enrouteDistanceToCar = enrouteDistanceToCar;
        this.enrouteTimeToCar = enrouteTimeToCar;
        this.poiItemRoadLines = poiItemRoadLines;
        this.landmarkId = landmarkId;
        this.poiStableId = poiStableId;
        this.footnotes = footnotes;
        this.province = province;
        this.city = city;
        this.district = district;
        this.pureAddress = pureAddress;
        this.busLines = busLines;
        this.metroLines = metroLines;
    }

    /**
     * Reads and clears the handle under the lock before freeing it, so later native-backed calls
     * see 0 and skip native code; a second release() passes 0 to nativeRelease.
     */
    public void release() {
        synchronized (this) {
            final long tempHandle = mHandle;
            mHandle = 0;
            nativeRelease(tempHandle);
        }
    }

    /**
     * position and entryPoint must be non-null; the numeric slots the item has no value for are
     * filled with 0 and one string slot with null.
     */
    public PoiFavorite toPoiFavorite() {
        return new PoiFavorite(0, position.x, position.y, entryPoint.x, entryPoint.y, 0, 0, name,
                address, phoneNum, null, typeName);
    }

    public long getHandle() {
        return mHandle;
    }

    /**
     * Returns null when there is no native object, otherwise the native object's JSON.
     */
    public String toJson() {
        String json = null;
        if (0 != mHandle) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(1, TAG, "[toJson]");
            }
            json = nativeToJson(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(1, TAG, "[toJson] Handle is NULL");
            }
        }
        return json;
    }
    /**
     * The Java field changes only when the native object exists, which keeps both copies holding
     * the same name.
     */
    public void setName(String name) {
        if (0 != mHandle) {
            this.name = name;
            nativeSetName(mHandle, name);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setName] handle is NULL!");
            }
        }
    }

    public void setAddress(String address) {
        if (0 != mHandle) {
            this.address = address;
            nativeSetAddress(mHandle, address);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setAddress] handle is NULL!");
            }
        }
    }

    /**
     * Stores a copy of the point, so later changes to the caller's Point do not alter this item.
     */
    public void setEntryPoint(Point entryPoint) {
        if (0 != mHandle) {
            this.entryPoint = new Point(entryPoint);
            nativeSetEntryPoint(mHandle, entryPoint.x, entryPoint.y);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setEntryPoint] handle is NULL!");
            }
        }
    }

    public void setTypeName(String typeName) {
        if (0 != mHandle) {
            this.typeName = typeName;
            nativeSetTypeName(mHandle, typeName);
       } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setTypeName] handle is NULL!");
            }
        }
    }

    // 设置绕路距离
    public void setDetourDistance(int distance) {
        if (0 != mHandle) {
            this.detourDistance = distance;
            nativeSetDetourDistance(mHandle, distance);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setDetourDistance] handle is NULL!");
            }
        }
    }

    /**
     * Reads the native value, not the detourDistance field, so after set() the two can differ;
     * returns 0 when there is no handle.
     */
    public int getDetourDistance() {
        if (0 != mHandle) {
            return nativeGetDetourDistance(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getDetourDistance] handle is NULL!");
            }
        }
        return 0;
    }

    public void setEnrouteDistanceToCar(int distance) {
        if (0 != mHandle) {
            this.enrouteDistanceToCar = distance;
            nativeSetEnrouteDistanceToCar(mHandle, distance);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setEnrouteDistanceToCar] handle is NULL!");
            }
        }
    }

    /**
     * Like getDetourDistance, reads the native value rather than the field and returns 0 without a
     * handle.
     */
    public int getEnrouteDistanceToCar() {
        if (0 != mHandle) {
            return nativeGetEnrouteDistanceToCar(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getEnrouteDistanceToCar] handle is NULL!");
            }
        }
        return 0;
    }

    /**
     * Grows the array by one copy per call, for example {5, 7} plus 9 gives {5, 7, 9}; duplicates
     * are not checked, and a null array starts a new one-element array.
     */
    public void addTypeId(int typeId) {
        if (0 != mHandle) {
            if (this.typeId != null) {
                int[] old = this.typeId;
                this.typeId = new int[old.length + 1];
                System.arraycopy(old, 0, this.typeId, 0, old.length);
                this.typeId[this.typeId.length - 1] = typeId;
            } else {
                this.typeId = new int[1];
                this.typeId[0] = typeId;
            }
            nativeAddTypeId(mHandle, typeId);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[addTypeId] handle is NULL!");
            }
        }
    }

    /**
     * Same growth rule as addTypeId, applied to brandId.
     */
    public void addBrandId(int brandId) {
        if (0 != mHandle) {
            if (this.brandId != null) {
                int[] old = this.brandId;
                this.brandId = new int[old.length + 1];
                System.arraycopy(old, 0, this.brandId, 0, old.length);
                this.brandId[this.brandId.length - 1] = brandId;
            } else {
                this.brandId = new int[1];
                this.brandId[0] = brandId;
            }
            nativeAddBrandId(mHandle, brandId);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[nativeAddBrandId] handle is NULL!");
            }
        }
    }

    /**
     * Every key gets KEY_PREFIX in front before it reaches native code, for example "color" is
     * stored as "android_color"; getStringValue adds the same prefix, so a value is only found
     * through the matching get call.
     */
    public void setStringValue(String key, String value) {
        if (0 != mHandle) {
            nativeSetStringValue(mHandle, KEY_PREFIX + key, value);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[setStringValue] Handle is NULL");
            }
        }
    }

    public String getStringValue(String key) {
        String value = null;
        if (0 != mHandle) {
            value = nativeGetStringValue(mHandle, KEY_PREFIX + key);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[getStringValue] Handle is NULL");
            }
        }
        return value;
    }

    public void setIntValue(String key, int value) {
        if (0 != mHandle) {
            nativeSetIntValue(mHandle, KEY_PREFIX + key, value);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[setIntValue] Handle is NULL");
            }
        }
    }

    /**
     * Returns 0 both when there is no handle and when native code returns 0, so a caller cannot
     * tell these apart.
     */
    public int getIntValue(String key) {
        int value = 0;
        if (0 != mHandle) {
            value = nativeGetIntValue(mHandle, KEY_PREFIX + key);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[getIntValue] Handle is NULL");
            }
        }
        return value;
    }

    /**
     * Links the child by its native handle only; poiItem must be non-null, a child without a
     * native object passes handle 0, and the Java subPoiItems array is left unchanged.
     */
    public void appendChildPoi(int poiType, BasePoiItem poiItem) {
        if (0 != mHandle) {
            nativeAppendChildPoi(mHandle, poiType, poiItem.getHandle());
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[appendChildPoi] Handle is NULL");
            }
        }
    }

    /**
     * Compares only name and position; an item without a name or position is equal to none.
     */
    public boolean weakEquals(BasePoiItem other) {
        if (other == null) {
            return false;
        }
        return (this.name != null && this.position != null && this.name.equals(other.name) && this.position.equals(other.position));
    }

    /**
     * Starts from city as it is and appends district and then pureAddress, each after "-", only
     * when not empty; city "A", district "" and pureAddress "C" give "A-C".
     */
    public String getSimpleDisplayAddress() {
        String simpleAddress = city;
        if (!TextUtils.isEmpty(district)) {
            simpleAddress = simpleAddress + "-" + district;
        }
        if (!TextUtils.isEmpty(pureAddress)) {
            simpleAddress = simpleAddress + "-" + pureAddress;
        }
        return simpleAddress;
    }

    @Override
    public String toString() {
        return "PoiItem{" +
                "mHandle=" + mHandle +
                ", typeId=" + Arrays.toString(typeId) +
                ", brandId=" + Arrays.toString(brandId) +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", position=" + position +
                ", entryPoint=" + entryPoint +
                ", phoneNum='" + phoneNum + '\'' +
                ", distance=" + distance +
                ", typeName='" + typeName + '\'' +
                ", subPoiItems=" + Arrays.toString(subPoiItems) +
                ", shortNameAsSubPoi='" + shortNameAsSubPoi + '\'' +
                ", poiItemBorders=" + Arrays.toString(poiItemBorders) +
                ", detourDistance=" + detourDistance +
                ", detourTime=" + detourTime +
                ", distanceIncrease=" + distanceIncrease +
                ", timeIncrease=" + timeIncrease +
                ", enrouteDistanceToCar=" + enrouteDistanceToCar +
                ", poiItemRoadLines=" + Arrays.toString(poiItemRoadLines) +
                ", landmarkId=" + landmarkId +
                ", poiStableId=" + poiStableId +
                ", footnotes=" + footnotes +
                ", province=" + province +
                ", city=" + city +
                ", district=" + district +
                ", pureAddress=" + pureAddress +
                ", busLines=" + busLines +
                ", metroLines=" + metroLines +
                '}';
    }

    private static native long nativeCreate(int poiType, int moiTypeId,
                                           int brandId, String name, int pointX, int pointY,
                                           int entryPointX, int entryPointY);

    private static native void nativeRelease(long handle);

    private static native String nativeToJson(long handle);

    private static native long nativeAllocWithJson(BasePoiItem thisObject, String json);

    private static native void nativeSetName(long handle, String name);

    private static native void nativeSetAddress(long handle, String address);

    private static native void nativeSetEntryPoint(long handle, int x, int y);

    private static native void nativeSetTypeName(long handle, String typeName);

    private static native void nativeAddTypeId(long handle, int typeId);

    private static native void nativeAddBrandId(long handle, int brandId);

    private static native void nativeSetDetourDistance(long handle, int detourDistance);

    private static native void nativeSetEnrouteDistanceToCar(long handle, int distance);

    private static native int nativeGetDetourDistance(long handle);

    private static native int nativeGetEnrouteDistanceToCar(long handle);

    // user data key-value
    private static final String KEY_PREFIX = "android_";

    private static native void nativeSetStringValue(long handle, String key, String value);

    private static native String nativeGetStringValue(long handle, String key);

    private static native void nativeSetIntValue(long handle, String key, int value);

    private static native int nativeGetIntValue(long handle, String key);

    private static native void nativeAppendChildPoi(long handle, int childType, long childHandle);

    /**
     * Frees the native object when the item is collected without an explicit release(); the check
     * skips items already released or never backed by a native object.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (mHandle != 0) {
            release();
        }
    }

}
