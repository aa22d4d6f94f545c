/*
 * Holds one snapshot of trip statistics as a mutable value object: an update time, four counts for
 * places still to go, four for places already gone, and a city ID. Nothing is computed or checked
 * here, so every getter returns the field exactly as stored and every setter overwrites it.
 */
package com.talrirex.minenavi.navi;

public class TripStatisticsInfo {
    /**
     * Fields are package-private, so code in this package can read or change them without going
     * through the setters.
     */
    long updateTime;
    // 最后统计的字段
    int placeWillGo;
    int provinceWillGo;
    int cityWillGo;
    int mileageWillGo;
    // 已走的字段
    int placeHaveGo;
    int provinceHaveGo;
    int cityHaveGo;
    int mileageHaveGo;

    /**
     * Kept apart from both groups, and nothing here ties it to cityWillGo or cityHaveGo.
     */
    int cityID;

    /**
     * All nine int arguments share one type, so the compiler cannot catch a swapped position. Pass
     * the WillGo values as place, province, city, mileage, then the HaveGo values in the same
     * order, then cityID.
     */
    public TripStatisticsInfo(long updateTime, int placeWillGo, int provinceWillGo, int cityWillGo, int mileageWillGo, int placeHaveGo, int provinceHaveGo, int cityHaveGo, int mileageHaveGo, int cityID) {
        this.updateTime = updateTime;
        this.placeWillGo = placeWillGo;
        this.provinceWillGo = provinceWillGo;
        this.cityWillGo = cityWillGo;
        this.mileageWillGo = mileageWillGo;
        this.placeHaveGo = placeHaveGo;
        this.provinceHaveGo = provinceHaveGo;
        this.cityHaveGo = cityHaveGo;
        this.mileageHaveGo = mileageHaveGo;
        this.cityID = cityID;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getPlaceWillGo() {
        return placeWillGo;
    }

    public void setPlaceWillGo(int placeWillGo) {
        this.placeWillGo = placeWillGo;
    }

    public int getProvinceWillGo() {
        return provinceWillGo;
    }

    public void setProvinceWillGo(int provinceWillGo) {
        this.provinceWillGo = provinceWillGo;
    }

    public int getCityWillGo() {
        return cityWillGo;
    }

    public void setCityWillGo(int cityWillGo) {
        this.cityWillGo = cityWillGo;
    }

    public int getMileageWillGo() {
        return mileageWillGo;
    }

    public void setMileageWillGo(int mileageWillGo) {
        this.mileageWillGo = mileageWillGo;
    }

    public int getPlaceHaveGo() {
        return placeHaveGo;
    }

    public void setPlaceHaveGo(int placeHaveGo) {
        this.placeHaveGo = placeHaveGo;
    }

    public int getProvinceHaveGo() {
        return provinceHaveGo;
    }

    public void setProvinceHaveGo(int provinceHaveGo) {
        this.provinceHaveGo = provinceHaveGo;
    }

    public int getCityHaveGo() {
        return cityHaveGo;
    }

    public void setCityHaveGo(int cityHaveGo) {
        this.cityHaveGo = cityHaveGo;
    }

    public int getMileageHaveGo() {
        return mileageHaveGo;
    }

    public void setMileageHaveGo(int mileageHaveGo) {
        this.mileageHaveGo = mileageHaveGo;
    }

    public int getCityID() {
        return cityID;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }
}
