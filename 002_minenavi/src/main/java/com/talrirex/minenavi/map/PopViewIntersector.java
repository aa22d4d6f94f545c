/*
 * Keeps the rectangles accepted so far for each layer index and reports whether a new rectangle
 * overlaps any of them. One shared instance comes from getInstance, and clear forgets every layer.
 */
package com.talrirex.minenavi.map;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 相交检测器
public class PopViewIntersector {
    static PopViewIntersector g_instance;

    public static PopViewIntersector getInstance() {
        if (g_instance == null) {
            g_instance = new PopViewIntersector();
        }

        return g_instance;
    }

    private final HashMap<Integer, List<Rect>> rectHashMap = new HashMap<>();

    /**
     * Earlier rectangles win: each new one is stored only if it overlaps none already stored. With
     * (0,0,10,10) stored, (10,0,20,10) only touches an edge, so Rect.intersects is false and it is
     * stored. (5,5,15,15) then returns true and is not stored.
     */
    public boolean checkIsIntersect(int layerIndex, Rect viewRect) {
        // A null or empty rectangle returns false and is never stored.
        if (viewRect == null || viewRect.isEmpty()) {
            return false;
        }

        List<Rect> totalRect = rectHashMap.get(layerIndex);
        if (totalRect == null) {
            totalRect = new ArrayList<>();
            totalRect.add(viewRect);

            rectHashMap.put(layerIndex, totalRect);

            return false;
        }

        boolean isIntersect = false;
        for(Rect item : totalRect) {
            if (Rect.intersects(item, viewRect)) {
                isIntersect = true;
                break;
            }
        }

        if (!isIntersect) {
            totalRect.add(viewRect);
        }

        return isIntersect;
    }

    public void clear() {
        rectHashMap.clear();
    }
}
