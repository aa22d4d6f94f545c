/*
 * Parcelable holder for two integer class values of a place, hospital_class and hotel_class,
 * exposed through read-only getters.
 */
package com.talrirex.minenavi.poiquery;

import android.os.Parcel;
import android.os.Parcelable;

public class BusinessData implements Parcelable {
    protected int hospital_class;
    protected int hotel_class;

    protected BusinessData(Parcel in) {
        hospital_class = in.readInt();
        hotel_class = in.readInt();
    }

    /**
     * Rebuilds instances from a Parcel through the protected constructor, which reads fields in
     * writeToParcel's order.
     */
    public static final Creator<BusinessData> CREATOR = new Creator<BusinessData>() {
        @Override
        public BusinessData createFromParcel(Parcel in) {
            return new BusinessData(in);
        }

        @Override
        public BusinessData[] newArray(int size) {
            return new BusinessData[size];
        }
    };

    public BusinessData(){

    }

    public int getHospitalClass(){
        return hospital_class;
    }

    public int getHotelClass(){
        return hotel_class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the same two ints in the order the Parcel constructor reads them; reordering
        // either side swaps the values.
        dest.writeInt(hospital_class);
        dest.writeInt(hotel_class);
    }
}
