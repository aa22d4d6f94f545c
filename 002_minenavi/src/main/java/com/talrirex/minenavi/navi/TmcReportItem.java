/*
 * Holds one congestion report for sharing live traffic: a type code, the road name, the distance
 * ahead and the length of the jam. The constructor is private, so other Java classes read and
 * modify the public fields but do not create instances.
 */
package com.talrirex.minenavi.navi;

/**
 * TMC实时交通信息网络共享上报事项。
 */
class TmcReportItem {
    public class CongestionState {
        public static final int unknown = 0;
        public static final int heavy = 0;
        public static final int blocked = 0;
        public static final int partialHeavy = 0;
        public static final int slowlyMoving = 0;
    }

    /**
     * Stores the raw int, and nothing here checks it against CongestionState.
     */
    public int      type;               //状态 CongestionState
    public String   roadName;           //拥堵路名
    public int      aheadDistance;      //前方距离
    public int      congestionDistance; //拥堵长度

    private TmcReportItem(int type, String roadName, int aheadDistance, int congestionDistance) {
        this.type = type;
        this.roadName = roadName;
        this.aheadDistance = aheadDistance;
        this.congestionDistance = congestionDistance;
    }

    @Override
    public String toString() {
        return "TmcReportItem [type=" + type +
                ", roadName=" + roadName +
                ", aheadDistance=" + aheadDistance +
                ", congestionDistance=" + congestionDistance + "]";
    }
}
