/*
 * Holds one gas station's fuel attributes, four type strings and an integer, and carries them
 * across Android Parcels. writeToParcel and the Parcel constructor must keep the same field order,
 * because Parcel values are read back by position.
 */
package com.talrirex.minenavi.poiquery;

import android.os.Parcel;
import android.os.Parcelable;

public class GasStation implements Parcelable {
    protected String fuel_type;// 主油品类型
    protected String oil_type;// 汽油型号
    protected String mg_type;// 燃气型号
    protected String eg_type;// 车充型号
    protected int vehicle_urea;// 车用尿素

    public GasStation(){

    }
    /**
     * Reads the four strings and then the int in exactly the order writeToParcel writes them.
     */
    protected GasStation(Parcel in) {
        fuel_type = in.readString();
        oil_type = in.readString();
        mg_type = in.readString();
        eg_type = in.readString();
        vehicle_urea = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild GasStation objects from a Parcel.
     */
    public static final Creator<GasStation> CREATOR = new Creator<GasStation>() {
        @Override
        public GasStation createFromParcel(Parcel in) {
            return new GasStation(in);
        }

        @Override
        public GasStation[] newArray(int size) {
            return new GasStation[size];
        }
    };

    /**
     * 主油品类型
     *
     * @return -
     */
    public String getFuelType() {
        return fuel_type;
    }

    /**
     * 汽油型号
     *
     * @return -
     */
    public String getOilType() {
        return oil_type;
    }
    /**
     * 燃气型号
     *
     * @return -
     */
    public String getMgType() {
        return mg_type;
    }

    /**
     * 车充型号
     *
     * @return -
     */
    public String getEgType() {
        return eg_type;
    }

    /**
     * 车用尿素
     * @return -
     */
    public int getVehicleUrea() {
        return vehicle_urea;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fuel_type);
        dest.writeString(oil_type);
        dest.writeString(mg_type);
        dest.writeString(eg_type);
        dest.writeInt(vehicle_urea);
    }
}
