package com.talrirex.minenavi.map;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * 地图视图类。
 * <p>
 * The map view itself is {@link TextureMapView}: rendering, touch handling, the small map, the
 * built-in controls and snapshots all live there, and this class only adds the constructors that
 * its subclasses call. The listener types {@code MapView.OnMapReadyListener},
 * {@code MapView.OnMapClickListener} and {@code MapView.OnMapLongClickListener} are the nested
 * interfaces inherited from TextureMapView, so both names denote the same types.
 * </p>
 */
public class MapView extends TextureMapView {

    /**
     * All constructors only pass through to TextureMapView. This class holds no state, so
     * behaviour changes belong there.
     */
    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param useSmallMapView 是否使用双屏小地图
     * @param smallViewPort 小地图的视口，仅在useSmallMapView为true时使用
     */
    public MapView(Context context, boolean useSmallMapView, Rect smallViewPort) {
        // smallViewPort is passed on even when useSmallMapView is false.
        super(context, useSmallMapView, smallViewPort);
    }
}
