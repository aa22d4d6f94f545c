/*
 * Carries one driving process status report. dataType names which kind of report it is, from
 * ProcessStatusType, and separate int fields hold the lane change, turn and traffic light codes
 * from the nested constant classes, plus a speed limit and an autonomous driving flag. Objects
 * start with every field zero or false and are filled in one call to set; toString renders all six
 * fields.
 */
package com.talrirex.minenavi.map;

/**
 * 过程状态数据
 */
 class HdProcessStatus {

    /**
     * 数据类型
     */
    public static class ProcessStatusType {
        /**
         * 空
         */
        public static final int none = 0;
        /**
         * 变道
         */
        public static final int laneChange = 1;
        /**
         * 转向
         */
        public static final int turnDirection = 2;
        /**
         * 交通灯
         */
        public static final int trafficLight = 3;
        /**
         * 限速
         */
        public static final int speedLimit = 4;
        /**
         * 自动驾驶
         */
        public static final int autoDriving = 5;
    }

    /**
     * 变道
     */
    public static class LaneChange {
        /**
         * 空
         */
        public static final int none = 0;
        /**
         * 变道意图
         */
        public static final int intend = 1;
        /**
         * 向右变道中
         */
        public static final int changingR = 2;
        /**
         * 变道结束
         */
        public static final int finished = 3;
        /**
         * 向左变道中
         */
        public static final int changingL = 4;
    }

    /**
     * 转向
     */
    public static class TurnDirection {
        /**
         * 转向结束/无转向
         */
        public static final int none = 0;
        /**
         * 向左转向中
         */
        public static final int left = 1;
        /**
         * 向右转向中
         */
        public static final int right = 2;
        /**
         * 继续直行
         */
        public static final int straight = 3;
        /**
         * 掉头
         */
        public static final int uturn = 4;
    }

    /**
     * 交通灯
     */
    public static class TrafficLight {
        /**
         * 红灯
         */
        public static final int red = 0;
        /**
         * 绿灯
         */
        public static final int green = 1;
        /**
         * 黄灯
         */
        public static final int yellow = 2;
        /**
         * 熄灯
         */
        public static final int none = 3;
    }

    /**
     * 数据类型
     *
     * @see ProcessStatusType
     */
    public int dataType;

    /**
     * 变道信息
     *
     * @see LaneChange
     */
    public int laneValue;

    /**
     * 转向信息
     *
     * @see TurnDirection
     */
    public int turnValue;

    /**
     * 交通灯
     *
     * @see TrafficLight
     */
    public int lightValue;

    /**
     * 限速值
     */
    public int speedLimit;

    /**
     * 是否自动驾驶
     */
    public boolean isAutoDriving;

    /**
     * Leaves every field at its default of zero or false. For dataType, lane change and turn that
     * reads as none, but for the traffic light it reads as red, because TrafficLight.red is 0 and
     * its none is 3.
     */
    public HdProcessStatus() {

    }

    /**
     * 密封设置
     *
     * @param dataType      数据类型
     * @param laneValue     变道信息
     * @param turnValue     转向信息
     * @param lightValue    交通灯信息
     * @param speedLimit    限速值
     * @param isAutoDriving 是否自动驾驶
     */
    public void set(int dataType, int laneValue, int turnValue, int lightValue, int speedLimit,
                     boolean isAutoDriving) {
        // All six fields are overwritten together, whatever dataType is, so a report about one
        // kind still replaces the values of the others. No value is checked against its constant
        // class.
        this.dataType = dataType;
        this.laneValue = laneValue;
        this.turnValue = turnValue;
        this.lightValue = lightValue;
        this.speedLimit = speedLimit;
        this.isAutoDriving = isAutoDriving;
    }


    @Override
    public String toString() {
        // Codes are printed as raw ints; map them back through the nested constant classes, for
        // example lightValue 3 means TrafficLight.none.
        return "HdProcessStatus{" +
                "dataType=" + dataType +
                ", laneValue=" + laneValue +
                ", turnValue=" + turnValue +
                ", lightValue=" + lightValue +
                ", speedLimit=" + speedLimit +
                ", isAutoDriving=" + isAutoDriving +
                '}';
    }
}
