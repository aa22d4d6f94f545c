/*
 * Builder for a multi-point overlay, holding the zoom range, influence radius, style sheet path,
 * visibility and the list of points. Setters return this so calls can be chained, while add and
 * addAll append to the list. getItems returns the live list, not a copy.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MultiPointOverlayOptions {

    /**
     * 最小显示层级
     */
    protected int minZoom = 0;

    /**
     * 最大显示层级
     */
    protected int maxZoom = 15;

    /**
     * 影响半径
     */
    protected float radius = 0.5f;

    /**
     * 样式表文件
     */
    protected String styleSheetFile = "map3d/multipointmap_style_sheet.json";

    public MultiPointOverlayOptions minZoom(final int minZoom){
        this.minZoom = minZoom;
        return this;
    }

    public MultiPointOverlayOptions maxZoom(final int maxZoom){
        this.maxZoom = maxZoom;
        return this;
    }

    public MultiPointOverlayOptions radius(final  float radius){
        this.radius = radius;
        return this;
    }

    public MultiPointOverlayOptions styleSheetFile(final String styleSheetFile){
        this.styleSheetFile = styleSheetFile;
        return this;
    }

    /**
     * Non-final and protected, so add and addAll recreate the list if it has been set to null.
     */
    protected List<MultiPointItem> items = new ArrayList<>();
    /**
     * 是否显示
     */
    protected boolean isVisible = true;

    public MultiPointOverlayOptions visible(final boolean visible){
        this.isVisible = visible;
        return this;
    }

    public void add (MultiPointItem multiPointItem){
        if (equals(multiPointItem)){
            return;
        }
        // Without this rebuild, a null list would make items.add throw NullPointerException.
        if(items == null){
            this.items = new ArrayList<>();
        }
        items.add(multiPointItem);
    }

    /**
     * Appends every element in order and does not check for duplicates; passing a null list throws
     * NullPointerException from ArrayList.addAll.
     */
    public void addAll(List<MultiPointItem> items){
        if (this.items == null){
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
    }

    public int getMinZoom(){
        return minZoom;
    }

    public int getMaxZoom(){
        return maxZoom;
    }

    public float getRadius(){
        return radius;
    }

    public String getStyleSheetFile(){
        return styleSheetFile;
    }

    public List<MultiPointItem> getItems(){
        return items;
    }

    public boolean isVisible(){
        return isVisible;
    }

    /**
     * A single point in the overlay that wraps one LatLng; the no-argument constructor leaves it
     * null until latLng is called.
     */
    public static class MultiPointItem{
        protected LatLng latLng;
        public MultiPointItem(){
        }
        public MultiPointItem(LatLng latLng){
            this.latLng = latLng;
        }
        public LatLng getLatLng(){
            return latLng;
        }
        public MultiPointItem latLng(final LatLng latLng){
            this.latLng = latLng;
            return this;
        }
    }
}
