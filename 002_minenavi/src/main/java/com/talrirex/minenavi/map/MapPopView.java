/*
 * Abstract popup view for the map. Each override here only passes through to BasePopView, while
 * subclasses must supply initView and getLayoutId.
 */
package com.talrirex.minenavi.map;

import android.content.Context;
import android.util.AttributeSet;

import com.talrirex.minenavi.mapdal.LatLng;

/**
 * 地图上方的弹框
 */
public abstract class MapPopView extends BasePopView {
    public MapPopView(Context context) {
        super(context);
    }

    public MapPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Redeclared abstract, so every concrete subclass must build its own view content.
     */
    @Override
    public abstract void initView();

    @Override
    public abstract int getLayoutId();

    @Override
    public void setMineMap(MineMap map) {
        super.setMineMap(map);
    }

    @Override
    public void setLatLng(LatLng target) {
        super.setLatLng(target);
    }

    @Override
    protected void render() {
        super.render();
    }

    @Override
    public void setMargin(int x, int y) {
        super.setMargin(x, y);
    }
}
