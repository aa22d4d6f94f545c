/*
 * Holds the settings for one route overlay (title, style class name, color type, a RouteBase, an
 * array of Range values and visibility) as a chainable builder whose setters each return this. It
 * is Parcelable, but only title, styleClass, colorType and the visibility flag are written, so an
 * instance rebuilt through CREATOR has routeBase and range null.
 */
package com.talrirex.minenavi.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrirex.minenavi.mapdal.Range;
import com.talrirex.minenavi.navi.RouteBase;

public class RouteOptions implements Parcelable {
    /**
     * Defaults apply when a setter is not called: empty title, style class DEFAULT, color type 1,
     * visible.
     */
    protected String title = "";
    protected String styleClass = "DEFAULT";
    protected int colorType = 1;
    protected RouteBase routeBase;
    protected Range[] range;
    protected boolean isVisible = true;

    public RouteOptions() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    protected RouteOptions(Parcel in) {
        title = in.readString();
        styleClass = in.readString();
        colorType = in.readInt();
        isVisible = in.readByte() != 0;
    }

    // Parcelable
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(styleClass);
        dest.writeInt(colorType);
        // Visibility travels as one byte, 1 for true and 0 for false, and the reading constructor
        // treats any nonzero byte as true.
        dest.writeByte((byte) (isVisible ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this static field to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<RouteOptions> CREATOR = new Creator<RouteOptions>() {
        @Override
        public RouteOptions createFromParcel(Parcel in) {
            return new RouteOptions(in);
        }

        @Override
        public RouteOptions[] newArray(int size) {
            return new RouteOptions[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public RouteOptions title(String title) {
        this.title = title;
        return this;
    }

    public String getStyleClass() {
        return styleClass;
    }

    public RouteOptions styleClass(String styleClass) {
        this.styleClass = styleClass;
        return this;
    }

    public int getColorType() {
        return colorType;
    }

    public RouteOptions colorType(int colorType) {
        this.colorType = colorType;
        return this;
    }

    public RouteBase getRouteBase() {
        return routeBase;
    }

    public RouteOptions routeBase(RouteBase routeBase) {
        this.routeBase = routeBase;
        return this;
    }

    public Range[] getRange() {
        return range;
    }

    public RouteOptions range(Range[] range) {
        this.range = range;
        return this;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public RouteOptions visible(boolean visible) {
        isVisible = visible;
        return this;
    }
}
