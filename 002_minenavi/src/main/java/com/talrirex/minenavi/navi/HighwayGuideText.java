/*
 * One piece of highway guide text with a RoadNumberType code for the road class it names. The
 * private constructor means Java code outside this class cannot create instances, and toString
 * formats both fields for logs.
 */
package com.talrirex.minenavi.navi;

class HighwayGuideText {
    public static class RoadNumberType {
        public static final int none = 0;
        public static final int nationalHighway = 1; // 国道
        public static final int provincialHighway = 2; // 省道
        public static final int nationalRoad = 3; // 国家主干道
        public static final int provincialRoad = 4; // 省公路
        public static final int countyRoad = 5; // 县道
        public static final int townRoad = 6; // 乡公路
        public static final int specialUseRoad = 7; // 专用公路
    }

    public String text;
    /**
     * Holds one of the RoadNumberType constants, 0 when none applies.
     */
    public int roadNumberType; // 见RoadNumberType

    private HighwayGuideText(String text, int roadNumberType) {
        super();
        this.text = text;
        this.roadNumberType = roadNumberType;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("HighwayGuideText [text=").append(text).append(", roadNumberType=").append(roadNumberType)
                .append("]");
        return builder.toString();
    }
}
