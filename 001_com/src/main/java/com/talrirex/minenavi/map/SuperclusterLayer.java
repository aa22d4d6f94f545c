package com.talrirex.minenavi.map;

/**
 * 点聚合图层类
 * <p>
 * The native cluster layer is the one HeatMapLayer wraps (its log tag already reads
 * SuperclusterLayer), so this class reuses it unchanged, as MultiPointOverlay does.
 * </p>
 */
public class SuperclusterLayer extends HeatMapLayer {

    /**
     * Adds nothing to HeatMapLayer; all behaviour comes from the superclass.
     */
    public SuperclusterLayer(MineMap mineMap) {
        super(mineMap);
    }
}
