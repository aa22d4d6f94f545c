/*
 * Holds the settings for an arrow overlay and lets callers chain them, since every setter returns
 * this. The point list is created lazily on the first add or addAll, and later calls append to it.
 * Defaults are border on, visible, layer 0 and all other numbers zero. Parcel support writes the
 * primitive fields and the point list in a fixed order, and the Parcel constructor reads them back
 * in exactly that order. arrowInfo is held only in memory and does not travel through a Parcel.
 */
package com.talrirex.minenavi.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.navi.ArrowInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 增加atlas箭头标绘参数，如点集参数
 * */
public class NavigateArrowOptions implements Parcelable {
    /** 坐标点集信息,atlas参数*/
    protected List<LatLng> points;
    /** 宽度*/
    protected float width;
    /** 顶部颜色*/
    protected int topColor;
    /** 立体颜色*/
    protected int sideColor;
    /** 边框颜色*/
    protected int borderColor;
    /** 边框宽度*/
    protected float borderWidth;
    /** 立体面高度 默认高度0*/
    protected float height;
    /** 是否显示边框*/
    protected boolean enableBorder = true;
    /** z coord.*/
    protected int zLevel;
    /** 是否可见*/
    protected boolean isVisible = true;
    /** 填面图层编号*/
    protected int layer = 0;
    /**箭头信息**/
    protected ArrowInfo arrowInfo;

    /**
     * Leaves points null until the first add or addAll call. Border and visibility start true from
     * their field initialisers.
     */
    public NavigateArrowOptions() {
        super();
    }

    /**
     * Only arrowInfo is set here. All other settings keep their field defaults.
     */
    public NavigateArrowOptions(ArrowInfo arrowInfo){
        super();
        this.arrowInfo = arrowInfo;
    }

    protected NavigateArrowOptions(Parcel in) {
        // The read order must match writeToParcel field for field: points, width, topColor,
        // sideColor, borderColor, borderWidth, height, zLevel, enableBorder, isVisible, layer. A
        // shift would put one field's value into another. A null list written with writeTypedList
        // comes back as null.
        points = in.createTypedArrayList(LatLng.CREATOR);
        width = in.readFloat();
        topColor = in.readInt();
        sideColor = in.readInt();
        borderColor = in.readInt();
        borderWidth = in.readFloat();
        height = in.readFloat();
        zLevel = in.readInt();
        // Each boolean travels as one byte, and any non-zero byte reads as true.
        enableBorder = 0 != in.readByte();
        isVisible = 0 != in.readByte();
        // arrowInfo is not read here, so it stays null in the rebuilt instance.
        layer = in.readInt();
    }

    /**
     * Android's Parcelable contract needs this static CREATOR to rebuild instances and arrays of
     * them.
     */
    public static final Creator<NavigateArrowOptions> CREATOR = new Creator<NavigateArrowOptions>() {
        @Override
        public NavigateArrowOptions createFromParcel(Parcel in) {
            return new NavigateArrowOptions(in);
        }

        @Override
        public NavigateArrowOptions[] newArray(int size) {
            return new NavigateArrowOptions[size];
        }
    };

    public ArrowInfo getArrowInfo() {
        return arrowInfo;
    }

    public NavigateArrowOptions arrowInfo(ArrowInfo arrowInfo){
        this.arrowInfo = arrowInfo;
        return this;
    }

    /**
     * 获取点集
     * @return 返回点集信息
     */
    public List<LatLng> getPoints() {
        // Returns the live internal list, not a copy, and it is null until a point has been added.
        return points;
    }

    /**
     * 设置地点集信息
     * @param point 坐标点
     */
    public NavigateArrowOptions add(LatLng... point) {
        // The list is created on first use, so a call with no points still leaves an empty list
        // rather than null.
        if (points == null) {
            points = new ArrayList<>();
        }
        // The points are appended in argument order. A call with one argument resolves to the
        // single-point overload, and a null array argument throws NullPointerException.
        points.addAll(Arrays.asList(point));
        return this;
    }

    /**
     * 设置地点集信息
     * @param point 坐标点
     */
    public NavigateArrowOptions add(LatLng point) {
        if (points == null) {
            points = new ArrayList<>();
        }
        points.add(point);
        return this;
    }

    /**
     * 设置地点集信息
     * @param points 坐标点
     */
    public NavigateArrowOptions addAll(List<LatLng> points) {
        if (this.points == null) {
            this.points = new ArrayList<>();
        }
        // Appends to the existing points instead of replacing them, so two calls with two points
        // each give four points. A null list throws NullPointerException.
        this.points.addAll(points);
        return this;
    }

    /**
     * 获取宽度
     * @return 返回宽度
     */
    public float getWidth() {
        return width;
    }

    /**
     * 设置宽度
     * @param width 宽度
     */
    public NavigateArrowOptions width(float width) {
        this.width = width;
        return this;
    }


    /**
     * 获取顶部颜色
     * @return 返回顶部颜色
     */
    public int getTopColor() {
        return topColor;
    }

    /**
     * 设置顶部颜色
     * @param topColor 顶部颜色
     */
    public NavigateArrowOptions topColor(int topColor) {
        this.topColor = topColor;
        return this;
    }

    /**
     * 获取立体面颜色
     * @return 返回立体面颜色
     */
    public int getSideColor() {
        return sideColor;
    }

    /**
     * 设置立体面颜色
     * @param sideColor 立体面颜色
     */
    public NavigateArrowOptions sideColor(int sideColor) {
        this.sideColor = sideColor;
        return this;
    }

    /**
     * 获取边框颜色
     * @return 返回边框颜色
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * 设置边框颜色
     * @param borderColor 边框颜色
     */
    public NavigateArrowOptions borderColor(int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    /**
     * 获取边框宽度
     * @return 返回边框宽度
     */
    public float getBorderWidth() {
        return borderWidth;
    }

    /**
     * 设置边框宽度
     * @param borderWidth 边框宽度
     */
    public NavigateArrowOptions borderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    /**
     * 获取立体高度
     * @return 返回立体高度[默认0]
     */
    public float getHeight() {
        return height;
    }

    /**
     * 设置立体高度
     * @param height 立体高度
     */
    public NavigateArrowOptions height(float height) {
        this.height = height;
        return this;
    }

    /**
     * 获取是否显示边框
     * @return 返回是否显示边框[默认true]
     */
    public boolean isEnableBorder() {
        return enableBorder;
    }

    /**
     * 设置是否显示边框
     * @param enableBorder 是否显示边框
     */
    public NavigateArrowOptions enableBorder(boolean enableBorder) {
        this.enableBorder = enableBorder;
        return this;
    }

    /**
     * 获取地图网格层级
     * @return 返回地图网格层级
     */
    public int getZLevel() {
        return zLevel;
    }

    /**
     * 设置地图网格层级
     * @param zLevel 地图网格层级
     */
    public NavigateArrowOptions zLevel(int zLevel) {
        this.zLevel = zLevel;
        return this;
    }

    /**
     * 获取是否可见
     * @return 返回是否可见
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 设置是否可见
     * @param visible 是否可见
     */
    public NavigateArrowOptions visible(boolean visible) {
        isVisible = visible;
        return this;
    }

    /**
     * 获取填面图层编号
     * @return 返回填面图层编号
     */
    public int getLayer() {
        return layer;
    }

    /**
     * 设置填面图层编号
     * @param layer 填面图层编号
     */
    public NavigateArrowOptions layer(int layer) {
        this.layer = layer;
        return this;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must stay in step with the Parcel constructor. Adding a field means adding it at
        // the same position on both sides.
        dest.writeTypedList(points);
        dest.writeFloat(width);
        dest.writeInt(topColor);
        dest.writeInt(sideColor);
        dest.writeInt(borderColor);
        dest.writeFloat(borderWidth);
        dest.writeFloat(height);
        dest.writeInt(zLevel);
        // Booleans are written as 1 or 0 bytes, which the reader turns back into true or false.
        dest.writeByte((byte) (enableBorder ? 1 : 0));
        dest.writeByte((byte) (isVisible ? 1 : 0));
        dest.writeInt(layer);
    }
}
