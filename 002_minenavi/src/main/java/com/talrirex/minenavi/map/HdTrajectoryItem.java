/*
 * Holds one point of a driving trajectory: three integer coordinates, a local heading, the
 * accumulated distance from the center point, a curvature value and a last-use flag, all public
 * and set once by the constructor.
 */
package com.talrirex.minenavi.map;

/**
 * 行车轨迹信息
 */
 class HdTrajectoryItem {
    /**
     * Copies the seven arguments into fields in order; no unit or scale conversion is applied to
     * the integer values here.
     */
    public HdTrajectoryItem(int hdPoint3Dx, int hdPoint3Dy, int hdPoint3Dz, short heading, int accumulations, int kappa, byte lastUsePoint) {
        this.hdPoint3Dx = hdPoint3Dx;
        this.hdPoint3Dy = hdPoint3Dy;
        this.hdPoint3Dz = hdPoint3Dz;
        this.heading = heading;
        this.accumulations = accumulations;
        this.kappa = kappa;
        this.lastUsePoint = lastUsePoint;
    }

    /**
     * 行车点横坐标
     */
    public int hdPoint3Dx;
    /**
     * 行车点纵坐标
     */
    public int hdPoint3Dy;
    /**
     * 行车点高度
     */
    public int hdPoint3Dz;
    /**
     * 行车点局部方向角
     */
    public short heading;
    /**
     * 行车中心点至该行车点累积距离
     */
    public int accumulations;
    /**
     * 行车点处抬升曲率
     */
    public int kappa;
    /**
     * 轨迹点是否最后使用框
     */
    public byte lastUsePoint;

    @Override
    public String toString() {
        return "HdTrajectoryItem{" +
                "hdPoint3Dx=" + hdPoint3Dx +
                ", hdPoint3Dy=" + hdPoint3Dy +
                ", hdPoint3Dz=" + hdPoint3Dz +
                ", heading=" + heading +
                ", accumulations=" + accumulations +
                ", kappa=" + kappa +
                ", lastUsePoint=" + lastUsePoint +
                '}';
    }
}
