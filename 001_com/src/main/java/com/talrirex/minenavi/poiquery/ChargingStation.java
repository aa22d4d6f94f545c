/*
 * Parcelable holder for a charging station's open type, two counts and plug type, with read-only
 * getters that return the fields as stored. The Parcel constructor and writeToParcel keep one
 * field order, so an instance written by one is rebuilt by the other.
 */
package com.talrirex.minenavi.poiquery;

import android.os.Parcel;
import android.os.Parcelable;

public class ChargingStation implements Parcelable {
    protected String charging_open_type;
    protected int f_charging_num;
    protected int g_charging_num;
    protected String charg_plug_type;

    protected ChargingStation(Parcel in) {
        // Reads two strings around two ints; a string written as null comes back as null, and an
        // instance built with the no-argument constructor carries null strings and zero counts.
        charging_open_type = in.readString();
        f_charging_num = in.readInt();
        g_charging_num = in.readInt();
        charg_plug_type = in.readString();
    }

    /**
     * Used by Android to rebuild instances and arrays when a ChargingStation crosses a Parcel, for
     * example inside an Intent or Bundle.
     */
    public static final Creator<ChargingStation> CREATOR = new Creator<ChargingStation>() {
        @Override
        public ChargingStation createFromParcel(Parcel in) {
            return new ChargingStation(in);
        }

        @Override
        public ChargingStation[] newArray(int size) {
            return new ChargingStation[size];
        }
    };

    public ChargingStation(){

    }

    public String getcharging_open_type(){
        return charging_open_type;
    }

    public int getf_charging_num(){
        return f_charging_num;
    }

    public int getg_charging_num(){
        return g_charging_num;
    }

    public String getcharg_plug_type(){
        return charg_plug_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // same order as read in ChargingStation(Parcel)
        dest.writeString(charging_open_type);
        dest.writeInt(f_charging_num);
        dest.writeInt(g_charging_num);
        dest.writeString(charg_plug_type);
    }

}
