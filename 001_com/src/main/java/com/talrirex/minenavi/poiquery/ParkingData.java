/*
 * A Parcelable holder for parking data: a total count and a toll-standard string, read through
 * getters and written to and from a Parcel in the same order.
 */
package com.talrirex.minenavi.poiquery;

import android.os.Parcel;
import android.os.Parcelable;

/*车位信息*/
public class ParkingData implements Parcelable {
    protected int total_num;
    protected String toll_std;

    /**
     * Reads must follow writeToParcel's order, int then string; a different order would misread
     * the parcel.
     */
    protected ParkingData(Parcel in) {
        total_num = in.readInt();
        toll_std = in.readString();
    }

    public static final Creator<ParkingData> CREATOR = new Creator<ParkingData>() {
        @Override
        public ParkingData createFromParcel(Parcel in) {
            return new ParkingData(in);
        }

        @Override
        public ParkingData[] newArray(int size) {
            return new ParkingData[size];
        }
    };

    public ParkingData() {
    }

    public int getTotalNum() {
        return total_num;
    }

    public String getTollStd() {
        return toll_std;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total_num);
        dest.writeString(toll_std);
    }
}
