/*
 * Describes one marker: its position, its icon source (id, file name or bitmap), anchor, z level,
 * visibility and click flags, and the title and snippet text, sizes and colors of its info window.
 * Chained setters fill it in and plain getters read it back. The Parcelable methods let it cross
 * an Android Parcel, and writeToParcel and the Parcel constructor must handle the same fields in
 * the same order, because a Parcel stores values by position with no field names.
 */
package com.talrirex.minenavi.map;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.talrirex.minenavi.mapdal.LatLng;

public class MarkerOptions implements Parcelable {
    protected LatLng position;
    protected int iconId;
    protected String fileName;
    protected Bitmap bitmap;
    /**
     * Info window offsets, set together by setInfoWindowOffset and read back by
     * getInfoWindowOffsetX and getInfoWindowOffsetY.
     */
    protected float offsetX;
    protected float offsetY;
    /**
     * Anchor coordinates, both 0.5 by default and changed together by anchor().
     */
    protected float anchorU;
    protected float anchorV;
    protected int zLevel;
    protected boolean visible;

    protected boolean enableAutoScale;
    protected boolean clickable;
    protected String title;
    protected String snippet;
    protected int titleSize;
    protected int snippetSize;
    protected int titleColor;
    protected int snippetColor;
    protected boolean infoWindowEnable;
    protected int titleColorHighlighted;
    protected int subtitleColorHighlighted;
    protected int leftIcon;
    protected int rightIcon;

    protected int tag;

    public MarkerOptions() {
        // Defaults are iconId -1, anchor (0.5, 0.5), visible, auto-scaled and clickable, title
        // size 16, snippet size 14, and opaque black title and snippet. Every other field keeps
        // Java's zero, false or null, for example infoWindowEnable false and both highlighted
        // colors 0.
        iconId = -1;
        anchorU = 0.5f;
        anchorV = 0.5f;
        visible = true;
        enableAutoScale = true;
        clickable = true;
        titleSize = 16;
        snippetSize = 14;
        titleColor = Color.argb(255, 0, 0, 0);
        snippetColor = Color.argb(255, 0, 0, 0);
        tag = 0;
    }

    protected MarkerOptions(Parcel in) {
        // Position and bitmap are nested Parcelables read with their own class loaders; a null
        // written by writeParcelable comes back as null.
        position = in.readParcelable(LatLng.class.getClassLoader());
        iconId = in.readInt();
        fileName = in.readString();
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        offsetX = in.readFloat();
        offsetY = in.readFloat();
        anchorU = in.readFloat();
        anchorV = in.readFloat();
        zLevel = in.readInt();
        // Booleans travel as single bytes, and any non-zero byte reads back as true.
        visible = in.readByte() != 0;
        enableAutoScale = in.readByte() != 0;
        clickable = in.readByte() != 0;
        infoWindowEnable = in.readByte()!=0;
        title=in.readString();
        snippet=in.readString();
        titleSize = in.readInt();
        snippetSize = in.readInt();
        titleColor = in.readInt();
        snippetColor = in.readInt();
        titleColorHighlighted = in.readInt();
        subtitleColorHighlighted = in.readInt();
        leftIcon = in.readInt();
        rightIcon = in.readInt();
        // tag is read last because writeToParcel writes it last. Writing a new int before tag in
        // writeToParcel alone would make this constructor read that int as tag.
        tag = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild single instances and typed arrays from a Parcel.
     */
    public static final Creator<MarkerOptions> CREATOR = new Creator<MarkerOptions>() {
        @Override
        public MarkerOptions createFromParcel(Parcel in) {
            return new MarkerOptions(in);
        }

        @Override
        public MarkerOptions[] newArray(int size) {
            return new MarkerOptions[size];
        }
    };

    public MarkerOptions titleColor(int color) {
        this.titleColor = color;
        return this;
    }

    public MarkerOptions snippetColor(int color) {
        this.snippetColor = color;
        return this;
    }

    public MarkerOptions zLevel(int zLevel) {
        this.zLevel = zLevel;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /**
     * Sets both offsets in one call; neither has a setter of its own.
     */
    public MarkerOptions setInfoWindowOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        return this;
    }

    public MarkerOptions titleSize(int size){
        this.titleSize = size;
        return this;
    }

    public MarkerOptions snippetSize(int size){
        this.snippetSize = size;
        return this;
    }

    public MarkerOptions iconId(int iconId) {
        this.iconId = iconId;
        return this;
    }

    public MarkerOptions fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public MarkerOptions bitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public MarkerOptions enableAutoScale(boolean enable) {
        this.enableAutoScale = enable;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
    /**
     * 控制点标记的信息窗口是否展示
     */
    public MarkerOptions infoWindowEnable(boolean infoWindowEnable) {
        this.infoWindowEnable = infoWindowEnable;
        return this;
    }
    /**
     * 设置图层锚点
     *
     * @param anchorU float
     * @param anchorV float
     * @return this
     */
    public MarkerOptions anchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }

    public MarkerOptions tag(int tag){
        this.tag = tag;
        return this;
    }

    public MarkerOptions titleColorHighlighted(int titleColorHighlighted){
        this.titleColorHighlighted = titleColorHighlighted;
        return this;
    }

    public MarkerOptions subtitleColorHighlighted(int subtitleColorHighlighted){
        this.subtitleColorHighlighted = subtitleColorHighlighted;
        return this;
    }

    public MarkerOptions leftIcon(int leftIcon){
        this.leftIcon = leftIcon;
        return this;
    }

    public MarkerOptions rightIcon(int rightIcon){
        this.rightIcon = rightIcon;
        return this;
    }

    public int getTag(){
        return tag;
    }

    /**
     * zLevel is stored as an int and widened to float on return.
     */
    public float getzLevel() {
        return zLevel;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isClickable() {
        return clickable;
    }
    public String getTitle(){
        return title;
    }

    public String getSnippet(){
        return snippet;
    }

    public float getInfoWindowOffsetX(){
        return offsetX;
    }

    public float getInfoWindowOffsetY(){
        return offsetY;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getIconId() {
        return iconId;
    }

    public String getFileName() {
        return fileName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getTitleSize(){
        return titleSize;
    }

    public int getSnippetSize(){
        return snippetSize;
    }

    public boolean isEnableAutoScale() {
        return enableAutoScale;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getSnippetColor() {
        return snippetColor;
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }
    public float getAnchorU(){
        return anchorU;
    }

    public float getAnchorV(){
        return anchorV;
    }

    /**
     * Getter with no get prefix; it overloads the one-argument setter of the same name.
     */
    public int titleColorHighlighted(){
        return titleColorHighlighted;
    }

    public int getSubtitleColorHighlighted(){
        return subtitleColorHighlighted;
    }

    public int getLeftIcon(){
        return leftIcon;
    }

    public int getRightIcon(){
        return rightIcon;
    }

    @Override
    public int describeContents() {
        // 0 means the flattened form carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument is passed on to the nested Parcelables so that they are written with
        // the same flags.
        parcel.writeParcelable(position,i);
        parcel.writeInt(iconId);
        parcel.writeString(fileName);
        parcel.writeParcelable(bitmap,i);
        parcel.writeFloat(offsetX);
        parcel.writeFloat(offsetY);
        parcel.writeFloat(anchorU);
        parcel.writeFloat(anchorV);
        parcel.writeInt(zLevel);
        // Each boolean is written as one byte, 1 or 0, matching the readByte() != 0 checks in the
        // Parcel constructor.
        parcel.writeByte((byte) (visible ? 1 : 0));
        parcel.writeByte((byte) (enableAutoScale ? 1 : 0));
        parcel.writeByte((byte) (clickable ? 1 : 0));
        parcel.writeByte((byte) (infoWindowEnable ? 1 : 0));
        parcel.writeString(title);
        parcel.writeString(snippet);
        parcel.writeInt(titleSize);
        parcel.writeInt(snippetSize);
        parcel.writeInt(titleColor);
        parcel.writeInt(snippetColor);
        parcel.writeInt(titleColorHighlighted);
        parcel.writeInt(subtitleColorHighlighted);
        parcel.writeInt(leftIcon);
        parcel.writeInt(rightIcon);
        parcel.writeInt(tag);
    }
}
