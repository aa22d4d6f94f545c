package com.talrirex.minenavi.map;

/**
 * One point of a cluster layer's data: a position and the weight it adds to its cluster.
 * ClusterLayerDataSource splits these into parallel x, y and weight arrays for the engine.
 */
public class ClusterElement {
    public int x;
    public int y;
    public int weight;

    /**
     * @param x 经度或NDS x，取决于数据源的坐标类型
     * @param y 纬度或NDS y，取决于数据源的坐标类型
     * @param weight 权重
     */
    public ClusterElement(int x, int y, int weight) {
        // Copied as given. How x and y are read depends on the data source's coordinate type.
        this.x = x;
        this.y = y;
        this.weight = weight;
    }
}
