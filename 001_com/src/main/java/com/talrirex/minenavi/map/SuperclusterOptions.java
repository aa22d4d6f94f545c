package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 点聚合图层属性集合类
 * <p>
 * The zoom range and radius are also the clustering parameters that ClusterLayerDataSource hands
 * to the engine. A null or empty styleSheetFile keeps the layer's own style.
 * </p>
 */
public class SuperclusterOptions {
    /** 最小聚合显示等级 */
    public int minZoom;
    /** 最大聚合显示等级 */
    public int maxZoom;
    /** 聚合半径 */
    public float radius;
    /** 样式表文件 */
    public String styleSheetFile = null;
    /** 是否显示 */
    public boolean isVisible = true;

    /**
     * Starts empty and is never replaced, so getItems always returns the same list.
     */
    private List<SuperclusterItem> items = new ArrayList<>();

    public SuperclusterOptions(int minZoom, int maxZoom, float radius) {
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.radius = radius;
    }

    /**
     * Returns the live list, so items added to it become points of the layer.
     */
    public List<SuperclusterItem> getItems() {
        return items;
    }

    /**
     * 聚合点信息
     */
    public static class SuperclusterItem {
        protected LatLng latLng;

        /**
         * latLng is protected and has no setter, so only subclasses can move an item.
         */
        public SuperclusterItem(LatLng latLng) {
            this.latLng = latLng;
        }

        public LatLng getLatLng() {
            return latLng;
        }
    }
}
