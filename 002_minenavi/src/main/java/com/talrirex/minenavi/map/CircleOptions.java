/*
 * Fluent builder of circle settings whose setters return this so calls can be chained. It is
 * Parcelable, so the settings can be written to and rebuilt from an Android Parcel. Defaults are
 * opaque black fill and stroke, stroke width 4, visible and z-level 0, with a null center and
 * radius 0.
 */
package com.talrirex.minenavi.map;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.talrirex.minenavi.mapdal.LatLng;

public class CircleOptions implements Parcelable {
  /***
   * 设置圆心
   **/
  protected LatLng center;
  /***
   * 设置圆半径
   **/
  protected float radius;

  /***
   * 设置圆填充色
   **/
  protected int fillColor = Color.argb(255, 0, 0, 0);
  /***
   * 设置线条宽度
   **/
  protected float strokeWidth = 4;
  /***
   * 设置虚实线
   **/
  protected int strokeDottedLineType = MineMapParam.DOTTEDLINE_TYPE_DEFAULT;
  /***
   * 设置线条颜色
   **/
  protected int strokeColor = Color.argb(255, 0, 0, 0);
  /***
   * 设置是否可见
   **/
  protected boolean isVisible = true;
  /***
   * 设置zlevel，相同图层间前后覆盖关系。
   **/
  protected int zLevel = 0;

  public CircleOptions() {

  }

  /**
   * Reads the fields in exactly the order writeToParcel writes them, which is not declaration
   * order: strokeDottedLineType comes before strokeWidth. Changing either method alone misreads
   * every later field. A null center written by writeParcelable comes back as null.
   */
  protected CircleOptions(Parcel in) {
    center = in.readParcelable(LatLng.class.getClassLoader());
    radius = in.readFloat();
    fillColor = in.readInt();
    strokeDottedLineType = in.readInt();
    strokeWidth = in.readFloat();
    strokeColor = in.readInt();
    isVisible = in.readByte() != 0;
    zLevel = in.readInt();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(center, flags);
    dest.writeFloat(radius);
    dest.writeInt(fillColor);
    dest.writeInt(strokeDottedLineType);
    dest.writeFloat(strokeWidth);
    dest.writeInt(strokeColor);
    // Visibility travels as one byte, 1 for true and 0 for false, and is read back as true for any
    // non-zero byte.
    dest.writeByte((byte) (isVisible ? 1 : 0));
    dest.writeInt(zLevel);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Required by Parcelable; createFromParcel delegates to the protected Parcel constructor.
   */
  public static final Creator<CircleOptions> CREATOR = new Creator<CircleOptions>() {
    @Override
    public CircleOptions createFromParcel(Parcel in) {
      return new CircleOptions(in);
    }

    @Override
    public CircleOptions[] newArray(int size) {
      return new CircleOptions[size];
    }
  };

  public LatLng getCenter() {
    return center;
  }

  public CircleOptions center(LatLng point) {
    this.center = point;
    return this;
  }

  /**
   * Widens the stored float to double; radius(float) is the matching setter.
   */
  public double getRadius() {
    return radius;
  }

  public CircleOptions radius(float radius) {
    this.radius = radius;
    return this;
  }

  public int getStrokeDottedLineType() {
    return strokeDottedLineType;
  }

  public CircleOptions setStrokeDottedLineType(int strokeDottedLineType) {
    this.strokeDottedLineType = strokeDottedLineType;
    return this;
  }

  public int getFillColor() {
    return fillColor;
  }

  public CircleOptions fillColor(int color) {
    this.fillColor = color;
    return this;
  }

  public float getStrokeWidth() {
    return strokeWidth;
  }

  public CircleOptions strokeWidth(float width) {
    this.strokeWidth = width;
    return this;
  }

  public int getStrokeColor() {
    return strokeColor;
  }

  public CircleOptions strokeColor(int color) {
    this.strokeColor = color;
    return this;
  }

  public boolean isVisible() {
    return isVisible;
  }

  public CircleOptions visible(boolean visible) {
    isVisible = visible;
    return this;
  }

  public int getzLevel() {
    return zLevel;
  }

  public CircleOptions zLevel(int zLevel) {
    this.zLevel = zLevel;
    return this;
  }
}
