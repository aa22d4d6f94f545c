package com.talrirex.minenavi.map;

import android.graphics.Color;

import com.talrirex.minenavi.mapdal.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Options for halo ripple circles on the map: the circle items and their maximum radius.
 *
 */
public class HaloRippleCircleOptions {
    /**
     * Default maximum radius is 30 unless changed through maxRadius.
     */
    protected float maxRadius = 30;
    /**
     * Stays null until the first add or addAll, so getItems may return null.
     */
    protected List<HaloRippleCircleItem> items;

    public List<HaloRippleCircleItem> getItems() {
        return items;
    }

    public void add(HaloRippleCircleItem item) {
        // Compares the options object with an item, which with the default equals is never true,
        // so every item is added.
        if (this.equals(item)) {
            return;
        }

        if (items == null) {
            items = new ArrayList<HaloRippleCircleItem>();
        }

        items.add(item);
    }

    public void addAll(List<HaloRippleCircleItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<HaloRippleCircleItem>();
        }
        // Duplicates are kept; a null list throws NullPointerException.
        this.items.addAll(items);
    }

    public float getMaxRadius() {
        return maxRadius;
    }

    /**
     * Returns this so calls can be chained.
     */
    public HaloRippleCircleOptions maxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        return this;
    }

    /**
     * A single halo ripple circle: its base point and color.
     *
     */
    public static class HaloRippleCircleItem {
        protected LatLng latLng;
        /**
         * Default color is opaque black.
         */
        protected int color = Color.argb(255, 0, 0, 0);

        public HaloRippleCircleItem() {
        }

        /**
         * @param latLng the base point of the circle
         */
        public HaloRippleCircleItem(LatLng latLng) {
            this.latLng = latLng;
        }

        public LatLng getLatLng() {
            return latLng;
        }

        /**
         * Reset the base point of the circle
         *
         * @param latLng {@link LatLng}
         * @return {@link HaloRippleCircleItem} the current item
         */
        public HaloRippleCircleItem latLng(LatLng latLng) {
            this.latLng = latLng;
            return this;
        }

        public int getColor() {
            return this.color;
        }

        /**
         * Reset the color of the point
         *
         * @param color the color of the point, for example: Color.argb(155, 255, 0,0)
         * @return {@link HaloRippleCircleItem} the current item
         */
        public HaloRippleCircleItem color(int color) {
            this.color = color;
            return this;
        }

    }
}
