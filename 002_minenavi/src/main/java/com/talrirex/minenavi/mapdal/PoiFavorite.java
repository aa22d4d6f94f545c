/*
 * Holds one saved place as plain public fields: a type code, an entry point and a display point,
 * an id, a child count and five text fields. It moves between Android components through Parcel.
 * The short constructors go through setDefault and keep the Point objects they are given. The full
 * constructor goes through set, which builds new Points from raw coordinates and blanks out null
 * or single-space text. CREATOR hands an incoming Parcel to the protected constructor, which reads
 * fields in the order writeToParcel wrote them.
 */
package com.talrirex.minenavi.mapdal;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

public class PoiFavorite implements Parcelable{

    public int type;
    public Point entryPoint;
    public Point displayPos;
    public long poiId;
    public int childPoiNum;
    public String name;
    public String address;
    public String phoneNumber;
    public String regionName;
    public String typeName;

    /**
     * Stores pos and dispPos by reference, so later changes to a caller's Point show up here. A
     * null poi_name becomes "", every other text field starts as "", and type, poiId and
     * childPoiNum start at 0.
     */
    private void setDefault(Point pos, Point dispPos, String poi_name) {
        this.type = 0;
        this.entryPoint = pos;
        this.displayPos = dispPos;
        this.poiId = 0;
        this.childPoiNum = 0;
        if (poi_name == null) {
            this.name = "";
        } else {
            this.name = poi_name;
        }
        this.address = "";
        this.phoneNumber = "";
        this.regionName = "";
        this.typeName = "";
    }

    /**
     * Leaves entryPoint and displayPos null and name empty.
     */
    public PoiFavorite() {
        setDefault(null, null, null);
    }

    /**
     * One Point object serves as both entryPoint and displayPos, so moving one moves the other.
     */
    public PoiFavorite(Point pos) {
        setDefault(pos, pos, null);
    }

    public PoiFavorite(Point pos, String poi_name) {
        setDefault(pos, pos, poi_name);
    }

    public PoiFavorite(Point pos, Point dispPos, String poi_name) {
        setDefault(pos, dispPos, poi_name);
    }

    public PoiFavorite(int ePoiFavType, int entryPos_x, int entryPos_y, int displayPos_x, int displayPos_y, long poiId, int childPoiNum,
                       String poiName, String poiAddress, String poiPhoneNumber, String regionName, String typeName) {
        set(ePoiFavType, entryPos_x, entryPos_y, displayPos_x, displayPos_y, poiId, childPoiNum, poiName, poiAddress, poiPhoneNumber, regionName, typeName);
    }

    // A null or single-space value is stored as an empty string
    private void set(int ePoiFavType, int entryPos_x, int entryPos_y, int displayPos_x, int displayPos_y,
                     long poiId, int childPoiNum, String poiName, String poiAddress, String poiPhoneNumber,
                     String regionName, String typeName) {
        this.type = ePoiFavType;
        // Builds new Point objects here, unlike setDefault, which keeps the caller's.
        this.entryPoint = new Point(entryPos_x, entryPos_y);
        this.displayPos = new Point(displayPos_x, displayPos_y);
        this.poiId = poiId;
        this.childPoiNum = childPoiNum;
        // Only text equal to exactly one space is blanked: " " becomes "", but "  " with two
        // spaces is kept as given.
        if (poiName != null && !poiName.equals(" ")) {
            this.name = poiName;
        } else {
            this.name = "";
        }
        if (poiAddress != null && !poiAddress.equals(" ")) {
            this.address = poiAddress;
        } else {
            this.address = "";
        }

        if (poiPhoneNumber != null && !poiPhoneNumber.equals(" ")) {
            this.phoneNumber = poiPhoneNumber;
        } else {
            this.phoneNumber = "";
        }
        if (regionName != null && !regionName.equals(" ")) {
            this.regionName = regionName;
        } else {
            this.regionName = "";
        }
        if (typeName != null && !typeName.equals(" ")) {
            this.typeName = typeName;
        } else {
            this.typeName = "";
        }
    }

    @Override
    public String toString() {
        // Prints entryPoint under the label pos.
        return "PoiFavorite [type=" + type + ", pos=" + entryPoint + ", displayPos=" + displayPos + ", poiId=" + poiId
                + ", childPoiNum=" + childPoiNum + ", name=" + name + ", address=" + address + ", phoneNumber=" + phoneNumber
                + ", regionName=" + regionName + ", typeName=" + typeName + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the Parcel constructor exactly. Swapping two writes of
        // the same kind, such as address and phoneNumber, would silently exchange those values on
        // the reading side.
        dest.writeInt(this.type);
        dest.writeParcelable(this.entryPoint, 0);
        dest.writeParcelable(this.displayPos, 1);
        dest.writeLong(this.poiId);
        dest.writeInt(this.childPoiNum);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.regionName);
        dest.writeString(this.typeName);
    }

    protected PoiFavorite(Parcel in) {
        this.type = in.readInt();
        // Rebuilds the Point written by writeParcelable, using Point's class loader to resolve its
        // class.
        this.entryPoint = in.readParcelable(Point.class.getClassLoader());
        this.displayPos = in.readParcelable(Point.class.getClassLoader());
        this.poiId = in.readLong();
        this.childPoiNum = in.readInt();
        this.name = in.readString();
        this.address = in.readString();
        this.phoneNumber = in.readString();
        this.regionName = in.readString();
        this.typeName = in.readString();
    }

    /**
     * Android looks up this static field by name to unparcel the class. createFromParcel defers to
     * the protected Parcel constructor, and newArray gives typed arrays.
     */
    public static final Parcelable.Creator<PoiFavorite> CREATOR = new Parcelable.Creator<PoiFavorite>() {
        @Override
        public PoiFavorite createFromParcel(Parcel source) {
            return new PoiFavorite(source);
        }

        @Override
        public PoiFavorite[] newArray(int size) {
            return new PoiFavorite[size];
        }
    };
}
