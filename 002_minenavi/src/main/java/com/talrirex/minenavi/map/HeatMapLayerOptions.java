/*
 * Collects heat map settings through chained setters that each return this, plus a list of points
 * added with add or addAll, and exposes them through plain getters. The defaults are zoom levels 0
 * to 19, radius 0.5, a bundled style sheet path and visible.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 热力图属性集合类
 * 用于设置热力图样式
 */
public class HeatMapLayerOptions {
    /**
     * These are the zoom range defaults; nothing here checks that minZoom does not exceed maxZoom.
     */
    protected int minZoom = 0;
    protected int maxZoom = 19;
    protected float radius = 0.5f;
    protected String styleSheetFile = "map3d/heatmap_style_sheet.json.png";
    protected List<HeatMapItem> items = new ArrayList<>();
    protected boolean isVisible = true;

    /**
     * 设置最小热力显示等级
     *
     * @param minZoom
     */
    public HeatMapLayerOptions minZoom(int minZoom) {
        this.minZoom = minZoom;
        return this;
    }

    /**
     * 设置最大热力显示等级
     * @param maxZoom
     * @return
     */
    public HeatMapLayerOptions maxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
        return this;
    }

    /**
     * 热力半径
     *
     * @param radius
     */
    public HeatMapLayerOptions radius(float radius) {
        this.radius = radius;
        return this;
    }

    /**
     * 设置热力样式与颜色表
     *
     * @param styleSheetFile
     */
    public HeatMapLayerOptions styleSheetFile(String styleSheetFile) {
        this.styleSheetFile = styleSheetFile;
        return this;
    }

    /**
     * 热力图可见性
     * @param isVisible
     * @return
     */
    public HeatMapLayerOptions visible(boolean isVisible) {
        this.isVisible = isVisible;
        return this;
    }

    /**
     * 添加某个热力点
     *
     * @param item
     */
    public void add(HeatMapItem item) {
        if (equals(item)) {
            return;
        }

        // Recreates the list if the field was set to null, so adding still works afterwards.
        if (items == null) {
            items = new ArrayList<>();
        }

        items.add(item);
    }

    /**
     * 添加列表热力点
     */
    public void addAll(List<HeatMapItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        // Appends the whole list in order with no duplicate filtering. A null argument makes
        // ArrayList.addAll throw NullPointerException.
        this.items.addAll(items);
    }

    public int getMinZoom() {
        return minZoom;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public float getRadius() {
        return radius;
    }

    public String getStyleSheetFile() {
        return styleSheetFile;
    }

    /**
     * Returns the live list, not a copy, so callers that modify it change these options.
     */
    public List<HeatMapItem> getItems() {
        return items;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 热力点信息
     */
    public static class HeatMapItem {
        /**
         * Holds one heat point. It is null when the item is built with the no-argument
         * constructor, until setLatLng is called.
         */
        protected LatLng latLng;

        public HeatMapItem() {

        }

        public HeatMapItem(LatLng latLng) {
            this.latLng = latLng;
        }

        public LatLng getLatLng() {
            return latLng;
        }

        public void setLatLng(LatLng latLng) {
            this.latLng = latLng;
        }
    }
}
