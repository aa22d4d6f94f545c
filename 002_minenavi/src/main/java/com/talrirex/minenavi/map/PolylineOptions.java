/*
 * Builds the point list and line settings of a polyline through chained setters and round-trips
 * them through an Android Parcel. Most setters return this. Defaults are width 4, visible, not
 * closed, and solid rather than dotted, with the square dotted type. Caps default to butt, and the
 * line and outline colours default to opaque black.
 */
package com.talrirex.minenavi.map;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.talrirex.minenavi.mapdal.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The settings about polyline on map.
 */
public class PolylineOptions implements Parcelable {

    /**
     * Starts as an empty ArrayList, but setPoints can replace it with whatever list the caller
     * passes.
     */
    protected List<LatLng> points = new ArrayList<>();

    protected int zLevel = 0;

    protected float width = 4;

    protected boolean isVisible = true;

    protected int type = DOTTEDLINE_TYPE_SQUARE;

    public static int DOTTEDLINE_TYPE_SQUARE = 0;

    public static int DOTTEDLINE_TYPE_CIRCLE = 1;

    protected boolean isDottedLine = false;

    /**
     * Draws a closed Polyline
     */
    protected boolean isClosed = false;

    protected LineCapType lineCapType = LineCapType.LineCapButt;

    protected int color = Color.argb(255, 0, 0, 0);

    protected int outlineColor = Color.argb(255, 0, 0, 0);

    /**
     * Constructor, create an empty PolylineOptions object.
     */
    public PolylineOptions(){
    }

    /**
     * Must read in exactly the order writeToParcel writes: points, z level, width, visibility,
     * dotted type, dotted flag, closed flag, colour, outline colour. Each boolean travels as one
     * byte, and any nonzero byte reads as true. lineCapType is not written, so an object rebuilt
     * here has LineCapButt.
     */
    protected PolylineOptions(Parcel in) {
        points = in.createTypedArrayList(LatLng.CREATOR);
        zLevel = in.readInt();
        width = in.readFloat();
        isVisible = in.readByte() != 0;
        type = in.readInt();
        isDottedLine = in.readByte() != 0;
        isClosed = in.readByte() != 0;
        color = in.readInt();
        outlineColor = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(points);
        dest.writeInt(zLevel);
        dest.writeFloat(width);
        dest.writeByte((byte) (isVisible ? 1 : 0));
        dest.writeInt(type);
        dest.writeByte((byte) (isDottedLine ? 1 : 0));
        dest.writeByte((byte) (isClosed ? 1 : 0));
        dest.writeInt(color);
        dest.writeInt(outlineColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PolylineOptions> CREATOR = new Creator<PolylineOptions>() {
        @Override
        public PolylineOptions createFromParcel(Parcel in) {
            return new PolylineOptions(in);
        }

        @Override
        public PolylineOptions[] newArray(int size) {
            return new PolylineOptions[size];
        }
    };

    /**
     * Returns the live list, so edits made through it affect these options.
     */
    public List<LatLng> getPoints(){
        return points;
    }

    /**
     * 设置线的顶点
     * @param points
     * @return
     */
    public PolylineOptions setPoints(List<LatLng> points){
        // Keeps the caller's list rather than copying it, so later add and addAll calls write into
        // that same list. If null is passed here, those calls throw NullPointerException.
        this.points = points;
        return this;
    }

    public PolylineOptions addAll(List<LatLng> list)
    {
        points.addAll(list);
        return this;
    }

    public PolylineOptions add(LatLng point)
    {
        points.add(point);
        return this;
    }

    public PolylineOptions add(LatLng... pointArray)
    {
        // With no arguments the list is unchanged. Otherwise the values are appended in argument
        // order.
        points.addAll(Arrays.asList(pointArray));
        return this;
    }

    public int getZLevel() { return zLevel; }

    public PolylineOptions zLevel(int level)
    {
        zLevel = level;
        return this;
    }

    public float getWidth(){
        return width;
    }

    public PolylineOptions width(float lineWidth)
    {
        width = lineWidth;
        return this;
    }

    public boolean isVisible() { return isVisible; }

    public PolylineOptions visible(boolean visible)
    {
        isVisible = visible;
        return this;
    }

    public int getDottedLineType(){
        return type;
    }

    /**
     * 设置虚线样式
     * @param type
     * @return
     */
    public PolylineOptions setDottedLineType(int type){
        // Stores any int without checking it. The class names 0 as DOTTEDLINE_TYPE_SQUARE and 1 as
        // DOTTEDLINE_TYPE_CIRCLE.
        this.type = type;
        return  this;
    }

    public boolean isDottedLine() {
        return isDottedLine;
    }

    public PolylineOptions setDottedLine(boolean dottedLine)
    {
        isDottedLine = dottedLine;
        return this;
    }

    public LineCapType getLineCapType(){
        return lineCapType;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit inside a chain of calls.
     */
    public void lineCapType(LineCapType lineCapType){
        this.lineCapType = lineCapType;
    }

    public int getColor(){
        return color;
    }

    public PolylineOptions color(int color){
        this.color = color;
        return this;
    }

    public int getOutlineColor(){
        return outlineColor;
    }

    public PolylineOptions outlineColor(int color){
        this.outlineColor = color;
        return this;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public PolylineOptions closed(boolean closed) {
        isClosed = closed;
        return this;
    }

    /**
     * 线类型
     */
    public enum LineCapType implements Serializable {
        /**
         * 默认
         */
        LineCapButt,
        /**
         * 圆
         */
        LineCapRound
    }
}
