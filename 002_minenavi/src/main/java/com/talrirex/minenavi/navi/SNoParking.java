/*
 * Describes one no-parking zone (description, vehicle code, time text, bounding Rect and point
 * array) and lets Android's Parcel move it between components. writeToParcel writes the five
 * fields in a fixed order. Both the Parcel constructor and readFromParcel read them back in that
 * same order, so all three must change together.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class SNoParking implements Parcelable {

    public String description;
    public int npVehicle;
    public String time;
    public Rect rect;
    public Point pts[];

    public static class NPVehicle {
        public int NPVehicle_none = 0;
        public int NPVehicle_car = 1;
        public int NPVehicle_transport = 2;
    }

    public SNoParking(String desc, int nPVel, String tt, Rect rect, Point[] pts){
        this.description = desc;
        this.npVehicle = nPVel;
        this.time = tt;
        this.rect = rect;
        this.pts = pts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeInt(this.npVehicle);
        dest.writeString(this.time);
        dest.writeParcelable(this.rect, flags);
        // A null pts array is written as a length of -1, and createTypedArray turns it back into
        // null when reading.
        dest.writeTypedArray(this.pts, flags);
    }

    /**
     * Overwrites this instance's fields from source. CREATOR instead builds a new instance through
     * the protected constructor.
     */
    public void readFromParcel(Parcel source) {
        this.description = source.readString();
        this.npVehicle = source.readInt();
        this.time = source.readString();
        this.rect = source.readParcelable(Rect.class.getClassLoader() );
        this.pts = source.createTypedArray(Point.CREATOR);
    }

    protected SNoParking(Parcel in) {
        this.description = in.readString();
        this.npVehicle = in.readInt();
        this.time = in.readString();
        this.rect = in.readParcelable(Rect.class.getClassLoader());
        this.pts = in.createTypedArray(Point.CREATOR);
    }

    public static final Creator<SNoParking> CREATOR = new Creator<SNoParking>() {
        @Override
        public SNoParking createFromParcel(Parcel source) {
            return new SNoParking(source);
        }

        @Override
        public SNoParking[] newArray(int size) {
            return new SNoParking[size];
        }
    };
}
