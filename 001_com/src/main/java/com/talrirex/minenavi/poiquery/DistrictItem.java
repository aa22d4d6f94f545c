package com.talrirex.minenavi.poiquery;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Holds one administrative district returned by a district search. The search task fills name,
 * level, center, adcode, subdistricts and boundary; full name and pinyin are not set there and
 * stay null.
 */
public class DistrictItem {
    /** 行政区名. */
    protected String mName;
    /** 行政区全名. */
    protected String mFullName;
    /** 行政区拼音. */
    protected String mPinyin;
    /** 行政区级别. */
    protected String mLevel;
    /** 中心点坐标. */
    protected LatLonPoint mCenter;
    /** 区域编码. */
    protected String mAdcode;
    /** 下级行政区信息列表. */
    protected List<DistrictItem> mSubDistrict;
    /** 行政区域边界坐标点. */
    protected String[][] mDistrictBoundary;

    /**
     * 返回行政区名.
     *
     * @return String @ 行政区名
     */
    public String getName() {
        return mName;
    }

    /**
     * 返回行政区全名.
     *
     * @return String @ 行政区全名
     */
    public String getFullName() {
        return mFullName;
    }

    /**
     * 返回行政区拼音.
     *
     * @return String @ 行政区拼音
     */
    public String getPinyin() {
        return mPinyin;
    }

    /**
     * 返回行政区级别.
     *
     * @return String @ 行政区级别
     */
    public String getLevel() {
        return mLevel;
    }

    /**
     * 返回区域中心点.
     *
     * @return LatLonPoint @区域中心点
     */
    public LatLonPoint getCenter() {
        return mCenter;
    }

    /**
     * 返回区域编码.
     *
     * @return String @ 区域编码
     */
    public String getAdcode() {
        return mAdcode;
    }

    /**
     * 返回下级行政区的对象列表.
     *
     * @return List @下级行政区的对象列表
     */
    public List<DistrictItem> getSubDistrict() {
        // Null when the response had no subdistrict array, which differs from an empty list
        // returned when the array was present but empty.
        return mSubDistrict;
    }

    /**
     * 返回区域边界坐标点.
     *
     * @return String[][]@ 经纬度坐标点串
     */
    public String[][] districtBoundary() {
        // Returns the stored array itself, so callers changing it also change this item.
        return mDistrictBoundary;
    }


    @Override
    public boolean equals(Object object) {
        if (object instanceof DistrictItem) {
            // The null check after the cast can never be true.
            DistrictItem diItem = (DistrictItem) object;
            if(diItem == null){
                // Fields are compared null-safely. Subdistricts are compared as lists and the
                // boundary is compared by its points.
                return false;
            }else if(Objects.equals(diItem.mName, this.mName)
                    && Objects.equals(diItem.mLevel, this.mLevel)
                    && Objects.equals(diItem.mAdcode, this.mAdcode)
                    && Objects.equals(diItem.mCenter, this.mCenter)
                    && Objects.equals(diItem.mSubDistrict, this.mSubDistrict)
                    && Arrays.deepEquals(diItem.mDistrictBoundary, this.mDistrictBoundary)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 31 * Objects.hash(mName, mLevel, mAdcode, mSubDistrict)
                + Arrays.deepHashCode(mDistrictBoundary);
    }

    @Override
    public String toString() {
        // Prints the boundary's inner arrays by identity, not by their points, and leaves out full
        // name and pinyin.
        return "DistrictItem{" +
                "mName='" + mName + '\'' +
                ", mLevel='" + mLevel + '\'' +
                ", mCenter=" + mCenter +
                ", mAdcode='" + mAdcode + '\'' +
                ", mSubDistrict=" + mSubDistrict +
                ", mDistrictBoundary=" + Arrays.toString(mDistrictBoundary) +
                '}';
    }
}
