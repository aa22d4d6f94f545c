/*
 * Collects a polygon's points and drawing settings through chained setters that each return this,
 * and carries some of them across an Android Parcel. Points are kept as LatLng values in an
 * ArrayList. Defaults are opaque black fill and stroke, stroke width 4, round joins, visible, z
 * level 0 and dotted lines off.
 */
package com.talrirex.minenavi.map;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.talrirex.minenavi.mapdal.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The settings about polygon on map.
 */
public class PolygonOptions implements Parcelable {

    /**
     * Starts empty. add and addAll append in call order and keep duplicates.
     */
    protected List<LatLng> points = new ArrayList<>();

    protected int fillColor = Color.argb(255, 0, 0, 0);

    protected float strokeWidth = 4;

    protected int strokeColor = Color.argb(255, 0, 0, 0);

    protected MineMapParam.LineJoinType lineJoinType = MineMapParam.LineJoinType.LineJoinRound;

    protected boolean isVisible = true;

    protected int zLevel = 0;

    /**
     * Takes the value of DOTTEDLINE_TYPE_SQUARE (0) when each instance is built.
     */
    protected int type = DOTTEDLINE_TYPE_SQUARE;

    public static int DOTTEDLINE_TYPE_SQUARE = 0;

    public static int DOTTEDLINE_TYPE_CIRCLE = 1;

    protected boolean isDottedLine = false;

    /**
     * Constructor, create an empty PolygonOptions object.
     */
    public PolygonOptions(){
    }

    /**
     * Reads fields in the same order writeToParcel writes them: point list, fill colour, stroke
     * width, stroke colour, visibility byte, z level. Changing one side without the other shifts
     * every later value. lineJoinType, the dotted type and isDottedLine are not in the parcel, so
     * an object rebuilt here keeps their field defaults.
     */
    protected PolygonOptions(Parcel in) {
        points = in.createTypedArrayList(LatLng.CREATOR);
        fillColor = in.readInt();
        strokeWidth = in.readFloat();
        strokeColor = in.readInt();
        // Any nonzero byte reads as visible. writeToParcel writes only 1 or 0.
        isVisible = in.readByte() != 0;
        zLevel = in.readInt();
    }

    public static final Creator<PolygonOptions> CREATOR = new Creator<PolygonOptions>() {
        @Override
        public PolygonOptions createFromParcel(Parcel in) {
            return new PolygonOptions(in);
        }

        @Override
        public PolygonOptions[] newArray(int size) {
            return new PolygonOptions[size];
        }
    };

    /**
     * Returns the list itself, not a copy, so changes made through it change these options.
     */
    public List<LatLng> getPoints(){
        return points;
    }

    public PolygonOptions addAll(List<LatLng> list)
    {
        points.addAll(list);
        return this;
    }

    public PolygonOptions add(LatLng point)
    {
        points.add(point);
        return this;
    }

    /**
     * Arrays.asList wraps the varargs array, and addAll copies its elements in order. A call with
     * no arguments adds nothing.
     */
    public PolygonOptions add(LatLng... pointArray)
    {
        points.addAll(Arrays.asList(pointArray));
        return this;
    }

    public int getFillColor(){
        return fillColor;
    }

    public PolygonOptions fillColor(int color)
    {
        fillColor = color;
        return this;
    }

    public float getStrokeWidth(){
        return strokeWidth;
    }

    public PolygonOptions strokeWidth(float width)
    {
        strokeWidth = width;
        return this;
    }

    public int getStrokeColor() { return strokeColor; }

    public PolygonOptions strokeColor(int color)
    {
        strokeColor = color;
        return this;
    }

    public boolean isVisible() { return isVisible; }

    public PolygonOptions visible(boolean visible)
    {
        isVisible = visible;
        return this;
    }

    public int getzLevel() { return zLevel; }

    public PolygonOptions zLevel(int level)
    {
        zLevel = level;
        return this;
    }

    public MineMapParam.LineJoinType getLineJoinType(){
        return lineJoinType;
    }

    public PolygonOptions lineJoinType(MineMapParam.LineJoinType lineJoinType) {
        this.lineJoinType = lineJoinType;

        return this;
    }

    public int getDottedLineType(){
        return type;
    }

    public PolygonOptions dottedLineType(int type){
        this.type = type;
        return  this;
    }

    public boolean isDottedLine() {
        return isDottedLine;
    }

    public PolygonOptions dottedLine(boolean dottedLine)
    {
        isDottedLine = dottedLine;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(points);
        dest.writeInt(fillColor);
        dest.writeFloat(strokeWidth);
        dest.writeInt(strokeColor);
        dest.writeByte((byte) (isVisible ? 1 : 0));
        dest.writeInt(zLevel);
    }
}
