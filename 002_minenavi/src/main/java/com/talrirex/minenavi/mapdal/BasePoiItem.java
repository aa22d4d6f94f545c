/*
 * Wraps a point of interest as public Java fields mirrored by a native object, which is reached
 * through mHandle. The JSON and field-based constructors create the native object. The no-argument
 * constructor, the handle constructor and test mode do not create one, so the handle is 0 or is
 * whatever the caller passed in. Setters write both the Java field and the native object, but only
 * while the handle is non-zero; otherwise they log in debug builds and change nothing. release
 * frees the native object and zeroes the handle, and finalize calls it if the handle is still set.
 */
package com.talrirex.minenavi.mapdal;

import android.graphics.Point;
import android.text.TextUtils;

import java.util.Arrays;

public class BasePoiItem extends BaseItem {

    private static final String TAG = "[BasePoiItem]";

    /**
     * Zero means no native object; every method that calls into native code checks this first, and
     * release resets it to zero.
     */
    protected long mHandle = 0;
    private static native void nativeRelease(long handle);
    private static native String nativeToJson(long handle);
    private static native long nativeAllocWithJson(BasePoiItem java_obj, String json_str);
    private static native long nativeCreate(int type, int typeId, int brandId, String name, int pos_x, int pos_y, int pos_entry_x, int py_entry_y);
    private static native void nativeSetName(long handle,String _name);
    private static native void nativeSetAddress(long handle,String _address);
    private static native void nativeSetEntryPoint(long handle,int entry_x,int entry_y);
    private static native void nativeSetTypeName(long handle,String typeName);
    private static native void nativeAddTypeId(long handle,int typeId);
    private static native void nativeAddBrandId(long handle,int brandId);
    //自定义字段存取
    private static native void nativeSetStringValue(long handle, String key, String value);
    private static native String nativeGetStringValue(long handle, String key);

    private static native void nativeSetIntValue(long handle, String key, int value);
    private static native int nativeGetIntValue(long handle, String key);

    private static native void nativeAppendChildPoi(long handle, int type, long childPoiHandle);

    /**
     * Takes ownership of an existing native handle without touching any Java field, so the fields
     * stay at their declared defaults until set() fills them.
     */
    protected BasePoiItem(long handle) {
        mHandle = handle;
    }

    public BasePoiItem() {

    }

    //以下public方法全部暴露给上层
    public BasePoiItem(String jsonStr) {
        // Passes the Java object itself along with the JSON; only type is filled on the Java side
        // here, so the other public fields keep their defaults.
        mHandle = nativeAllocWithJson(this,jsonStr);
        type = 1;
    }

    //通过初始化诱因创建poi
    public BasePoiItem(int _typeId,int _brandId,String _name,Point _pos,Point _entry_point) {
        // type is set first because the same value is then handed to nativeCreate; the single ids
        // become one-element arrays.
        type = 1;
        brandId = new int[]{_brandId};
        typeId = new int[]{_typeId};
        name = _name;
        // The points are copied, so later changes to the caller's Point objects do not reach this
        // item.
        position = new Point(_pos);
        entryPoint = new Point(_entry_point);

        mHandle = nativeCreate(type, _typeId, _brandId, _name, _pos.x, _pos.y, _entry_point.x, _entry_point.y);
    }

    public BasePoiItem(String _name, Point _pos, Point _entry_point) {
        // Same as the four-argument form with type id 0 and a native object always created.
        this(_name, 0, _pos, _entry_point, false);
    }

    public BasePoiItem(String _name, int poiTypeId, Point _pos, Point _entry_point) {
        this(_name, poiTypeId, _pos, _entry_point, false);
    }

    /**
     * With test true no native object is made, so mHandle stays 0 and every guarded setter
     * silently does nothing. The native side gets type 0 and brand -1, while the Java typeId and
     * brandId arrays stay null.
     */
    public BasePoiItem(String _name, int poiTypeId, Point _pos, Point _entry_point, boolean test) {
        name = _name;
        position = new Point(_pos);
        entryPoint = new Point(_entry_point);

        if (!test) {
            mHandle = nativeCreate(0, poiTypeId, -1, _name, _pos.x, _pos.y, _entry_point.x, _entry_point.y);
        }
    }

    /**
     * Fills only the Java fields and makes no native call; arrays are stored by reference, while
     * position and entryPoint are built fresh from the coordinates.
     */
    protected void set(
            int type,
            final int[] brandId,
            final int[] typeId,
            String name,
            String address,
            String phoneNum,
            String typeName,
            int distance,
            int pos_x,
            int pos_y,
            int entry_x,
            int entry_y,
            BasePoiItem[] subPoiItems,
            String shortNameAsSubPoi,
            PoiItemBorder[] poiItemBorders,
            int detourDistance,
            int detourTime,
            int distanceIncrease,
            int timeIncrease,
            int enrouteDistanceToCar,
            PoiItemRoadLine[] poiItemRoadLines,
            long landmarkId,
            long poiStableId,
            String[] footnotes,
            String province,
            String city,
            String district,
            String pureAddress,
            String busLines,
            String metroLines) {

        this.type = type;
        this.brandId = brandId;
        this.typeId = typeId;
        this.name = name;
        this.address = address;
        this.phoneNum = phoneNum;
        this.typeName = typeName;
        this.distance = distance;
        this.position = new Point(pos_x, pos_y);
        this.entryPoint = new Point(entry_x, entry_y);
        this.subPoiItems = subPoiItems;
        this.shortNameAsSubPoi = shortNameAsSubPoi;
        this.poiItemBorders = poiItemBorders;
        this.detourDistance = detourDistance;
        this.detourTime = detourTime;
        this.distanceIncrease = distanceIncrease;
        this.timeIncrease = timeIncrease;
        this.enrouteDistanceToCar = enrouteDistanceToCar;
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
     * Copies and zeroes the handle under the lock before freeing it, so other guarded calls on
     * this item see 0 once release has begun.
     */
    public void release() {
        synchronized(this) {
            long tempHandle = mHandle;
            mHandle = 0;
            nativeRelease(tempHandle);
        }
    }

    public PoiFavorite toPoiFavorite() {
            // Built only from the Java fields, not from the native object; position and entryPoint
            // must be non-null here.
            PoiFavorite poiFavorite = new PoiFavorite( 0, position.x, position.y, entryPoint.x, entryPoint.y, 0, 0, name, address, phoneNum, null,typeName);
            return poiFavorite;
    }

    //导出handle给native层
    public long getHandle() {
        // Returns 0 when there is no native object; appendChildPoi sends a child's value from here
        // straight to native code.
        return mHandle;
    }

    //导出json给上层
    public String toJson() {
        // Returns null instead of JSON when no native object exists.
        if(mHandle!=0) {
            if (MineNaviConfig.DEBUG) { Logger.i(1, TAG, "[toJson]"); }
            return nativeToJson(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) { Logger.i(1, TAG, "[toJson] Handle is NULL"); }
            return null;
        }
    }

    public void setName(String _name) {
        if(mHandle !=0) {
            name = _name;
            nativeSetName(mHandle, _name);
        } else {
            if (MineNaviConfig.DEBUG) { Logger.e(TAG, "[setName] handle is NULL!"); }
        }
    }

    public void setAddress(String _address) {
        if(mHandle !=0) {
            address = _address;
            nativeSetAddress(mHandle, _address);
        } else {
            if (MineNaviConfig.DEBUG) { Logger.e(TAG, "[setAddress] handle is NULL!"); }
        }
    }

    public void setEntryPoint(Point entryPoint) {
        if(mHandle !=0) {
            // Stores a copy, and sends the same coordinates to the native object so both sides
            // agree.
            this.entryPoint = new Point(entryPoint);
            nativeSetEntryPoint(mHandle, entryPoint.x, entryPoint.y);
        } else {
            if(MineNaviConfig.DEBUG) { Logger.e(TAG, "[setEntryPoint] handle is NULL!");}
        }
    }

    public void setTypeName(String typeName){
        if(mHandle !=0) {
            this.typeName = typeName;
            nativeSetTypeName(mHandle,typeName);
        } else {
            if (MineNaviConfig.DEBUG) { Logger.e(TAG, "[setTypeName] handle is NULL!"); }
        }
    }

    public void addTypeId(int _typeId){
        if(mHandle !=0) {
            // Grows the array by one and appends, e.g. [5, 7] plus 9 gives [5, 7, 9]; a null or
            // empty array becomes [9]. Only the new id goes to native code.
            if(this.typeId != null && this.typeId.length >0) {
                int [] ori_ids = this.typeId;
                this.typeId = new int[ori_ids.length + 1];
                System.arraycopy(ori_ids,0, this.typeId,0, ori_ids.length);
                this.typeId[ori_ids.length] = _typeId;
            } else {
                this.typeId = new int[1];
                this.typeId[0] = _typeId;
            }
            nativeAddTypeId(mHandle,_typeId);
        } else {
            if (MineNaviConfig.DEBUG) { Logger.e(TAG, "[addTypeId] handle is NULL!"); }
        }

    }

    public void addBrandId(int _brandId){
        if(mHandle !=0) {
            // Same append rule as addTypeId: [3] plus 4 gives [3, 4], and null or empty gives [4].
            if(this.brandId != null && this.brandId.length >0) {
                int [] ori_ids = this.brandId;
                this.brandId = new int[ori_ids.length + 1];
                System.arraycopy(ori_ids,0, this.brandId,0, ori_ids.length);
                this.brandId[ori_ids.length] = _brandId;
            } else {
                this.brandId = new int[1];
                this.brandId[0] = _brandId;
            }
            nativeAddBrandId(mHandle,_brandId);

        } else {
            if (MineNaviConfig.DEBUG) { Logger.e(TAG, "[nativeAddBrandId] handle is NULL!"); }
        }
    }

    //自定义字段存储
    private static final String KEY_PREFIX="android_";
    public static final int INVALID_POI_STABLE_ID = 0;

    public void setStringValue(String key, String value) {
        if(mHandle !=0) {
            // Every custom key gets the prefix, e.g. "color" is stored as "android_color"; the
            // getters add the same prefix, so keys round-trip.
            nativeSetStringValue(mHandle, KEY_PREFIX+key, value);
        } else {
            if (MineNaviConfig.DEBUG) { Logger.i(TAG, "[setStringValue] Handle is NULL"); }
        }
    }

    public String getStringValue(String key){
        if(mHandle !=0) {
            return nativeGetStringValue(mHandle, KEY_PREFIX+key);
        } else {
            if (MineNaviConfig.DEBUG) { Logger.i(TAG, "[getStringValue] Handle is NULL"); }
            // With no handle the result is null, the same as a key that was never stored.
            return null;
        }
    }
    public void setIntValue(String key, int value) {
        if(mHandle !=0) {
            nativeSetIntValue(mHandle, KEY_PREFIX+key, value);
        } else {
            if (MineNaviConfig.DEBUG) { Logger.i(TAG, "[setIntValue] Handle is NULL"); }
        }
    }

    public int getIntValue(String key){
        if(mHandle !=0) {
            return nativeGetIntValue(mHandle, KEY_PREFIX+key);
        } else {
            if (MineNaviConfig.DEBUG) { Logger.i(TAG, "[getIntValue] Handle is NULL"); }
            // Returns 0 with no handle, which cannot be told apart from a stored 0.
            return 0;
        }
    }

    public void appendChildPoi(int type, BasePoiItem childPoi){
        if(mHandle !=0) {
            // childPoi must be non-null; its handle is passed as is, even when it is 0.
            nativeAppendChildPoi(mHandle, type, childPoi.getHandle());
        } else {
            if (MineNaviConfig.DEBUG) { Logger.i(TAG, "[appendChildPoi] Handle is NULL"); }
        }
    }



    /**
     * Stay null until a constructor, set() or an add method assigns them.
     */
    public int[] brandId;
    public int[] typeId;
    public String name = null;
    public String address = null;
    public Point position = null;
    public Point entryPoint = null;
    public String phoneNum = null;
    public int distance = 0;

    public String typeName = null;

    public String province = null;
    public String city = null;
    public String district = null;
    public String pureAddress = null;

    public BasePoiItem[] subPoiItems;
    public String shortNameAsSubPoi;

    public PoiItemBorder[] poiItemBorders;

    public int detourDistance;
    public int detourTime;
    public int distanceIncrease;
    public int timeIncrease;
    public int enrouteDistanceToCar;

    public PoiItemRoadLine[] poiItemRoadLines;
    public long landmarkId;
    public long poiStableId;
    public String[] footnotes;

    public Object userData;

    public String busLines = null;
    public String metroLines = null;

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Frees the native object only if release was not already called.
        if (mHandle!=0) {
            this.release();
        }
    }

    public static class PoiItemBorder {
        public Point[] borderPoints;
        public PoiItemBorder(Point[] points) {
            // Keeps the caller's array by reference, not a copy.
            borderPoints = points;
        }

        @Override
        public String toString() {
            return "PoiItemBorder{" +
                    "borderPoints=" + Arrays.toString(borderPoints) +
                    '}';
        }
    }

    public static class PoiItemRoadLine {
        public Point[] points;
        public PoiItemRoadLine(Point[] ps) {
            points = ps;
        }

        @Override
        public String toString() {
            return "PoiItemRoadLines{" +
                    "points=" + Arrays.toString(points) +
                    '}';
        }
    }

    /**
     * Inner holder of int codes only; the comments on each constant describe what each level
     * returns.
     */
    public class ChildPoiType {
        public final static int none = 0; //只返回主点
        public final static int exitEntrance = 1; //只返回主点+出入口
        public final static int parking = 2; //只返回主点+停车场
        public final static int max = 3; //返回主点+出入口+停车场
    }


    //拼接格式为：市-区-地址。部分字段如果为空不拼接
    public String getSimpleDisplayAddress() {
        // Starts from city and appends each non-empty part after a dash, e.g. city "A", district
        // "", pureAddress "B" gives "A-B".
        String displayAddress = city;
        if(!TextUtils.isEmpty(district)){
            displayAddress = displayAddress + "-"+ district;
        }
        if(!TextUtils.isEmpty(pureAddress)){
            displayAddress = displayAddress + "-"+ pureAddress;
        }
        return displayAddress;
    }


    //名称相同且显示点相同时视为弱相等
    public boolean weakEquals(BasePoiItem poiItem) {
        if(poiItem == null) {
            return false;
        }

        // Needs this item's name and position to be non-null; if either is null the result is
        // false even when both items match. Point.equals compares x and y.
        if(name != null && position != null && name.equals(poiItem.name) && position.equals(poiItem.position)){
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return  "PoiItem{" +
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
}
