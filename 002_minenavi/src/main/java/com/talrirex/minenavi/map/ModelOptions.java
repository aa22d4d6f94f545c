/*
 * Parcelable builder that holds the settings for a model overlay: object file, position, heading,
 * scale factor, keep-scale size, layer and visibility. Each setter returns this, so calls can be
 * chained. writeToParcel and the Parcel constructor must read and write the fields in the same
 * order.
 */
package com.talrirex.minenavi.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrirex.minenavi.mapdal.LatLng;

/**
 * 模型对象
 */
public class ModelOptions implements Parcelable {
	/**
	 * Private, unlike the other fields, so subclasses reach it only through getObjFile and
	 * objFile.
	 */
	private String objFile;
	protected LatLng position;
	protected float heading;
	protected float scaleFactor;
	protected float keepScaleSize;
	/**
	 * Defaults are layer 0 and visible; the float fields start at 0.0f until they are set.
	 */
	protected int layer = 0;
	protected boolean isVisible = true;

	public ModelOptions() {

	}

	public String getObjFile() {
		return objFile;
	}

	public ModelOptions objFile(final String objFile) {
		this.objFile = objFile;
		return this;
	}

	public LatLng getPosition() {
		return this.position;
	}

	public ModelOptions position(final LatLng position) {
		this.position = position;
		return this;
	}

	public float getHeading() {
		return this.heading;
	}

	public ModelOptions heading(final float heading) {
		this.heading = heading;
		return this;
	}

	public float getScaleFactor() {
		return this.scaleFactor;
	}

	public ModelOptions scaleFactor(final float scaleFactor) {
		this.scaleFactor = scaleFactor;
		return this;
	}
	
	public float getKeepScaleSize() {
		return this.keepScaleSize;
	}
	
	public ModelOptions keepScaleSize(final float keepScaleSize) {
		this.keepScaleSize = keepScaleSize;
		return this;
	}

	public int getLayer() {
		return this.layer;
	}

	public ModelOptions layer(final int layer) {
		this.layer = layer;
		return this;
	}

	public boolean isVisible() {
		return this.isVisible;
	}

	public ModelOptions visible(final boolean isVisible) {
		this.isVisible = isVisible;
		return this;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.objFile);
        dest.writeParcelable(this.position, flags);
        dest.writeFloat(this.heading);
        dest.writeFloat(this.scaleFactor);
        dest.writeFloat(this.keepScaleSize);
        dest.writeInt(this.layer);
        // Parcel has no boolean writer here, so visibility is written as byte 1 or 0 and read back
        // as any nonzero byte meaning true.
        dest.writeByte((byte) (this.isVisible ? 1 : 0));
    }

    protected ModelOptions(Parcel in) {
        this.objFile = in.readString();
        // Uses LatLng's own class loader so the nested Parcelable can be rebuilt; this read must
        // stay second, matching writeParcelable above.
        this.position = in.readParcelable(LatLng.class.getClassLoader());
        this.heading = in.readFloat();
        this.scaleFactor = in.readFloat();
        this.keepScaleSize = in.readFloat();
        this.layer = in.readInt();
        this.isVisible = in.readByte() != 0;
    }

    /**
     * Used by Android to rebuild options from a Parcel; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Parcelable.Creator<ModelOptions> CREATOR = new Parcelable.Creator<ModelOptions>() {
        @Override
        public ModelOptions createFromParcel(Parcel source) {
            return new ModelOptions(source);
        }

        @Override
        public ModelOptions[] newArray(int size) {
            return new ModelOptions[size];
        }
    };
}
