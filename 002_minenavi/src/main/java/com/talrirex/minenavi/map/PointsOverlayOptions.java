/*
 * Holds the settings and point list for building a batch points overlay, with no native calls of
 * its own. The fields start at the defaults shown and can be set by the constructors or by chained
 * setters that each return this. Each point is a PointsOverlayItem with a LatLng, icon id and
 * text; add and addAll append to the item list, and getItems hands out that same list. Compared
 * with PointsOverlay's constructors, this class also carries the clickable and visible flags and a
 * tag.
 */
package com.talrirex.minenavi.map;

import android.graphics.Color;

import com.talrirex.minenavi.mapdal.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * PointsOverlayOptions 批量点覆盖物对象
 */
class PointsOverlayOptions {

    protected int textSizeLevel = 16;// 文字大小
    protected boolean checkCollision = true;// 该PointsOverlay和其它PointsOverlay之间的避让，默认为true
    protected int textColor = Color.RED;// 文字颜色
    protected int textOutlineColor = Color.RED;// 文字描边颜色
    protected float minZoom = 0.0f;// 最小显示zoom，默认为0
    protected float maxZoom = 15f;// 最大显示zoom，默认为15
    protected boolean clickable = true;// 是否支持点击 默认可以点击
    protected boolean isVisible = true;// 是否显示，默认显示
    protected int tag = 0;
    protected List<PointsOverlayItem> items = new ArrayList<>();

    public PointsOverlayOptions() {

    }

    /**
     * Zoom bounds keep their defaults of 0 and 15 here.
     */
    public PointsOverlayOptions(int textSizeLevel,
                                boolean checkCollision,
                                int textColor,
                                int textOutlineColor) {
        this.textSizeLevel = textSizeLevel;
        this.checkCollision = checkCollision;
        this.textColor = textColor;
        this.textOutlineColor = textOutlineColor;
    }

    public PointsOverlayOptions(int textSizeLevel,
                                boolean checkCollision,
                                int textColor,
                                int textOutlineColor,
                                float minZoom,
                                float maxZoom) {
        this.textSizeLevel = textSizeLevel;
        this.checkCollision = checkCollision;
        this.textColor = textColor;
        this.textOutlineColor = textOutlineColor;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }

    /**
     * 返回文字大小字号
     */
    public int getTextSizeLevel() {
        return textSizeLevel;
    }

    /**
     * 设置文字大小字号
     * @param textSizeLevel 大小字号
     */
    public PointsOverlayOptions textSizeLevel(int textSizeLevel) {
        // Every setter in this class returns this, so options can be chained, e.g. new
        // PointsOverlayOptions().textSizeLevel(20).maxZoom(18f).
        this.textSizeLevel = textSizeLevel;
        return this;
    }

    /**
     * 返回是否执行碰撞检测
     * 该PointsOverlay和其它PointsOverlay之间的避让
     */
    public boolean isCheckCollision() {
        return checkCollision;
    }

    /**
     * 设置是否执行碰撞检测
     * @param checkCollision 是否执行碰撞检测
     */
    public PointsOverlayOptions checkCollision(boolean checkCollision) {
        this.checkCollision = checkCollision;
        return this;
    }

    /**
     * 返回文字的颜色
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * 设置文字颜色
     * @param textColor 颜色
     */
    public PointsOverlayOptions textColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * 返回文字的描边颜色
     */
    public int getTextOutlineColor() {
        return textOutlineColor;
    }

    /**
     * 设置文字描边颜色
     * @param textOutlineColor 颜色
     */
    public PointsOverlayOptions textOutlineColor(int textOutlineColor) {
        this.textOutlineColor = textOutlineColor;
        return this;
    }

    /**
     * 返回可见的最小zoom等级
     */
    public float getMinZoom() {
        return minZoom;
    }

    /**
     * 设置可见的最小zoom等级
     * @param minZoom 最小zoom等级
     */
    public PointsOverlayOptions minZoom(float minZoom) {
        this.minZoom = minZoom;
        return this;
    }

    /**
     * 返回可见的最大zoom等级
     */
    public float getMaxZoom() {
        return maxZoom;
    }

    /**
     * 设置可见的最大zoom等级
     * @param maxZoom 最大zoom等级
     */
    public PointsOverlayOptions maxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
        return this;
    }

    /**
     * 返回tag
     */
    public int getTag() {
        return tag;
    }

    /**
     * 设置tag
     * @param tag tag
     */
    public PointsOverlayOptions tag(int tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 返回 true 表示绘制该图层，false 表示不绘制该图层
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 设置true 表示绘制该图层，false 表示不绘制该图层
     * @param visible 是否绘制图层
     */
    public PointsOverlayOptions visible(boolean visible) {
        isVisible = visible;
        return this;
    }

    /**
     * 返回是否支持点击
     */
    public boolean isClickable() {
        return clickable;
    }

    /**
     * 设置支持点击
     * @param clickable 是否支持点击
     */
    public PointsOverlayOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public void add(PointsOverlayItem item) {
        if (equals(item)) {
            return;
        }
        // Rebuilds the list if the field has been set to null, so add never fails on a missing
        // list.
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
    }

    /**
     * Appends in order and keeps duplicates; a null list argument makes ArrayList.addAll throw
     * NullPointerException.
     */
    public void addAll(List<PointsOverlayItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
    }

    public List<PointsOverlayItem> getItems() {
        // Returns the live list, not a copy, so changes the caller makes to it change these
        // options.
        return items;
    }

    /**
     * One point of the batch. The no-arg constructor leaves latLng and text null and iconId 0
     * until the chained setters fill them in.
     */
    public static class PointsOverlayItem {
        protected LatLng latLng;
        protected int iconId;
        protected String text;

        public PointsOverlayItem() {

        }

        public PointsOverlayItem(LatLng latLng, int iconId, String text) {
            this.latLng = latLng;
            this.iconId = iconId;
            this.text = text;
        }

        public LatLng getLatLng() {
            return latLng;
        }

        public PointsOverlayItem latLng(LatLng latLng) {
            this.latLng = latLng;
            return this;
        }

        public int getIconId() {
            return iconId;
        }

        public PointsOverlayItem iconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public String getText() {
            return text;
        }

        public PointsOverlayItem text(String text) {
            this.text = text;
            return this;
        }
    }

}
