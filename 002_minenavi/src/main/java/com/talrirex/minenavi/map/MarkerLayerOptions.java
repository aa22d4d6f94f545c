/*
 * Collects a marker layer's settings in one object. The defaults are rotating icons, collision on,
 * opaque black text and outline, preferred direction right, no zoom range, and empty icon maps and
 * item list. The setters return this so calls can chain, while add and addAll return nothing.
 */
package com.talrirex.minenavi.map;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkerLayerOptions {
    /**
     * Stays null unless zoomlevelRange is called, because the constructor leaves it unset.
     */
    protected Vector2DF range;
    protected boolean isIconRotatingWithMap;
    protected boolean isCollision;
    protected int direction;
    /**
     * Maps icon name to file path; a repeated name replaces the earlier path. iconBitmapMap works
     * the same way for bitmaps.
     */
    protected Map<String, String> iconFileMap;
    protected Map<String, Bitmap> iconBitmapMap;
    protected int textColor;
    protected int textOutColor;
    protected List<MarkerItem> items;

    public MarkerLayerOptions() {
        isIconRotatingWithMap = true;
        isCollision = true;
        textColor = Color.argb(255, 0, 0, 0);
        textOutColor = Color.argb(255, 0, 0, 0);
        direction = MarkerLayer.Direction.right;
        iconFileMap = new HashMap<>();
        iconBitmapMap = new HashMap<>();
        items = new ArrayList<>();
    }

    public MarkerLayerOptions iconWithFile(String name, String iconFilePath) {
        iconFileMap.put(name, iconFilePath);
        return this;
    }

    public MarkerLayerOptions iconWithBitmap(String name, Bitmap bitmap) {
        iconBitmapMap.put(name, bitmap);
        return this;
    }

    public MarkerLayerOptions zoomlevelRange(Vector2DF range) {
        this.range = range;
        return this;
    }

    public MarkerLayerOptions enableIconRotatingWithMap(boolean enable) {
        isIconRotatingWithMap = enable;
        return this;
    }

    public MarkerLayerOptions textColor(int color) {
        textColor = color;
        return this;
    }

    public MarkerLayerOptions textOutColor(int color) {
        textOutColor = color;
        return this;
    }

    public MarkerLayerOptions enableCollision(boolean enable) {
        isCollision = enable;
        return this;
    }

    public MarkerLayerOptions preferredDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public void add(MarkerItem markerItem) {
        if(this.equals(markerItem)){
            return;
        }
        // Recreates the list if the protected field has been set to null since construction.
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(markerItem);

    }

    public void addAll(List<MarkerItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // Appends in order without de-duplication; a null argument throws NullPointerException
        // from ArrayList.addAll.
        this.items.addAll(items);
    }
}
