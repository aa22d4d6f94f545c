/*
 * Wraps an array of SNoParking zones and parcels it as a single typed array. Each element is
 * written and rebuilt through SNoParking's own Parcelable code, and hasValidData reports whether
 * there is at least one zone.
 */
package com.talrirex.minenavi.navi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 禁停区域数据的数组
 */
public class SNoParkingArr implements Parcelable {

    /**
     * 所有的禁停区域数据
     */
    public SNoParking sNoParkings[];

    public SNoParkingArr(SNoParking[] speedCameras) {
        this.sNoParkings = speedCameras;
    }

    /**
     * 判断该实例对象是否有效
     * @return 对象有效返回true，否则返回false
     */
    public boolean hasValidData() {
        // Both a null array and new SNoParking[0] give false, so a true result guarantees index 0
        // exists.
        return sNoParkings != null && sNoParkings.length != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(this.sNoParkings, flags);
    }

    public void readFromParcel(Parcel source) {
        // Replaces the current array with a newly created one. A null array written on the other
        // side reads back as null.
        this.sNoParkings = source.createTypedArray(SNoParking.CREATOR);
    }

    protected SNoParkingArr(Parcel in) {
        this.sNoParkings = in.createTypedArray(SNoParking.CREATOR);
    }

    public static final Parcelable.Creator<SNoParkingArr> CREATOR = new Parcelable.Creator<SNoParkingArr>() {
        @Override
        public SNoParkingArr createFromParcel(Parcel source) {
            return new SNoParkingArr(source);
        }

        @Override
        public SNoParkingArr[] newArray(int size) {
            return new SNoParkingArr[size];
        }
    };
}
