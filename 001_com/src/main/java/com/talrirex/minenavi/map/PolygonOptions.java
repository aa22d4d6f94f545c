package com.talrirex.minenavi.map;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.talrirex.minenavi.mapdal.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 多边形配置参数.
 */
public class PolygonOptions implements Parcelable {

    /** 坐标点集合 */
    protected List<LatLng> points = new ArrayList<>();

    /** 洞的坐标点集合 */
    protected List<LatLng> holePoints = new ArrayList<>();

    /** 每个洞的坐标点个数 */
    protected List<Integer> holePointNum = new ArrayList<>();

    /** 洞的个数 */
    protected int holeNum = 0;

    /** 填充颜色 */
    protected int fillColor = Color.argb(255, 0, 0, 0);

    /** 宽度 */
    protected float strokeWidth = 4.0f;

    /** 线段颜色 */
    protected int strokeColor = Color.argb(255, 0, 0, 0);

    /** 连接点的样式 */
    protected MineMapParam.LineJoinType lineJoinType = MineMapParam.LineJoinType.LineJoinRound;

    /** 是否可见 */
    protected boolean isVisible = true;

    /** 绘制顺序 */
    protected int zLevel = 0;

    /** 虚线类型：正方形 */
    public static int DOTTEDLINE_TYPE_SQUARE = 0;

    /** 虚线类型：圆形 */
    public static int DOTTEDLINE_TYPE_CIRCLE = 1;

    /** 虚线类型，默认正方形 */
    protected int type = DOTTEDLINE_TYPE_SQUARE;

    /** 是否使用虚线 */
    protected boolean isDottedLine = false;

    /**
     * 添加坐标点集合.
     * @param points 坐标点集合
     * @return PolygonOptions
     */
    public PolygonOptions addAll(List<LatLng> points) {
        // Appends to the existing list, so repeated calls accumulate points rather than replace
        // them; a null list throws before anything is added.
        this.points.addAll(points);
        return this;
    }

    /**
     * 添加坐标点.
     * @param point 坐标点
     * @return PolygonOptions
     */
    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    /**
     * 添加多个坐标点.
     * @param points 坐标点集合
     * @return PolygonOptions
     */
    public PolygonOptions add(LatLng... points) {
        // Arrays.asList wraps the varargs array, and addAll copies its elements, so later changes
        // to the caller's array do not reach this list.
        this.points.addAll(Arrays.asList(points));
        return this;
    }

    /**
     * 设置洞的坐标点集合.
     * @param points 坐标点集合
     */
    public PolygonOptions holePoints(List<LatLng> points) {
        // Stores the caller's list itself, not a copy, so later edits to that list are seen here;
        // holePointNum and holeNum are not checked against it.
        this.holePoints = points;
        return this;
    }

    /**
     * 设置每个洞的坐标点个数
     * @param points 每个洞的坐标点个数
     */
    public PolygonOptions holePointNum(List<Integer> points){
        // Each entry is expected to give how many consecutive entries of holePoints belong to one
        // hole, in order; for example [4, 3] splits seven hole points into a four-point hole and a
        // three-point hole.
        this.holePointNum = points;
        return this;
    }

    /**
     * 设置洞的个数
     * @param holeNum 洞的个数
     */
    public PolygonOptions holeNum(int holeNum) {
        // Kept separately from holePointNum.size(), so callers must keep the two consistent
        // themselves.
        this.holeNum = holeNum;
        return this;
    }

    /**
     * 获取填充颜色.
     * @return int
     */
    public int getFillColor() {
        return fillColor;
    }

    /**
     * 设置填充颜色
     * @param fillColor 填充颜色
     * @return PolygonOptions
     */
    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    /**
     * 获取宽度.
     * @return float
     */
    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * 设置宽度
     * @param strokeWidth 宽度
     * @return PolygonOptions
     */
    public PolygonOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /**
     * 获取线段颜色.
     * @return int
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * 设置线段颜色
     * @param strokeColor 线段颜色
     * @return PolygonOptions
     */
    public PolygonOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    /**
     * 可见性.
     * @return boolean
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 设置可见性
     * @param isVisible 可见性
     * @return PolygonOptions
     */
    public PolygonOptions visible(boolean isVisible) {
        this.isVisible = isVisible;
        return this;
    }

    /**
     * 获取绘制顺序.
     * @return int
     */
    public int getzLevel() {
        return zLevel;
    }

    /**
     * 设置绘制顺序
     * @param zLevel 绘制顺序
     * @return PolygonOptions
     */
    public PolygonOptions zLevel(int zLevel) {
        this.zLevel = zLevel;
        return this;
    }

    /**
     * 获取连接点的样式
     * @return LineJoinType
     */
    public MineMapParam.LineJoinType getLineJoinType() {
        return lineJoinType;
    }

    /**
     * 设置连接点的样式
     * @param lineJoinType 连接点的样式
     * @return PolygonOptions
     */
    public PolygonOptions lineJoinType(MineMapParam.LineJoinType lineJoinType) {
        this.lineJoinType = lineJoinType;
        return this;
    }

    /**
     * 获取虚线类型，默认正方形
     * @return int
     */
    public int getDottedLineType() {
        return this.type;
    }

    /**
     * 设置虚线类型： 默认正方形
     * @param type 虚线类型
     * @return PolygonOptions
     */
    public PolygonOptions dottedLineType(int type) {
        this.type = type;
        return this;
    }

    /**
     * 是否使用虚线
     * @return boolean
     */
    public boolean isDottedLine() {
        return this.isDottedLine;
    }

    /**
     * 设置是否使用虚线
     * @param isDottedLine 是否使用虚线
     * @return PolygonOptions
     */
    public PolygonOptions dottedLine(boolean isDottedLine) {
        this.isDottedLine = isDottedLine;
        return this;
    }

    /**
     * 获取坐标点集合
     * @return List
     */
    public List<LatLng> getPoints() {
        return points;
    }

    /**
     * Defaults: opaque black fill and stroke, width 4, visible, zLevel 0, solid round-joined
     * edges, no holes.
     */
    public PolygonOptions() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. Holes, line join,
     * dotted-line type and the dotted flag are not parcelled, so a restored object falls back to
     * the field defaults for them.
     */
    protected PolygonOptions(Parcel in) {
        points = in.createTypedArrayList(LatLng.CREATOR);
        fillColor = in.readInt();
        strokeWidth = in.readFloat();
        strokeColor = in.readInt();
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only points, fill color, stroke width, stroke color, visibility and zLevel cross the
        // parcel; keep this order matched with the Parcel constructor.
        dest.writeTypedList(points);
        dest.writeInt(fillColor);
        dest.writeFloat(strokeWidth);
        dest.writeInt(strokeColor);
        // Parcel has no boolean writer here, so visibility travels as one byte, 1 or 0.
        dest.writeByte((byte) (isVisible ? 1 : 0));
        dest.writeInt(zLevel);
    }
}
