package com.talrirex.minenavi.navi;

import android.graphics.Rect;

/**
 * 屏蔽区域
 * <p>
 * A named rectangle that routes avoid; AvoidanceManager passes its edges to the engine and the
 * engine builds it back in getArea.
 */
public class AvoidanceArea {
    public Rect area;       //屏蔽区域
    public String name;     //区域名称

    /**
     * Leaves area and name null until they are assigned.
     */
    public AvoidanceArea() {
    }
}
