/*
 * Describes one traffic restriction as plain public fields: its kind, description, attribute,
 * restricted areas, avoidance state and title. Nested classes hold the int codes used by the type,
 * attribute and avoidance fields, and by vehicle-type results elsewhere in this package.
 */
package com.talrirex.minenavi.navi;

import java.util.Arrays;

public class RegulationRestriction {

    /**
     * Plain int codes rather than an enum, matching the int avoidanceState field.
     */
    public static class RegulationAvoidanceState {
        /**
         * 默认值none
         */
        public static final int none = 0;

        /**
         * 不可规避
         */
        public static final int unavoidable = 1;

        /**
         * 已经规避
         */
        public static final int avoided = 2;

        /**
         * 潜在限行
         */
        public static final int latent = 3;
    }

    public static class RegulationRestrictionAttribute {
        /**
        禁行不含小客车
         */
        public static final int none = 0;

        /**
         * 禁行包含小客车
         */
        public static final int containsSmallPassengerCarRestriction = 1;
    }

    /**
     * Same numbering 0 to 6 as the values returned by
     * RegulationManager.getRegulationVehicleTypeAtIndex.
     */
    public class RestrictedVehicleType {
        public static final int none = 0;
        public static final int localCar = 1;
        public static final int localTruck = 2;
        public static final int outCar = 3;
        public static final int outTruck = 4;
        public static final int allCar = 5;
        public static final int allTruck = 6;
    }

    /**
     * 限行点类型
    */
    public int type;

    /**
     * 限行点描述
     */
    public String description;

    /**
     * 限行属性
     */
    public int attribute;

    /**
     * 限行区域
     */
    public RestrictionShape[] shapes;

    /**
     * 规避状态
     */
    public int avoidanceState;

    /**
     * 限行点标题
     */
    public String title;

    /**
     * Private, so no other class can construct an instance directly; every field is set here in
     * one step.
     */
    private RegulationRestriction(int type, String description, int attribute,
                                  RestrictionShape[] shapes, int avoidanceState,String title) {

        this.type = type;
        this.description = description;
        this.attribute = attribute;
        this.shapes = shapes;
        this.avoidanceState = avoidanceState;
        this.title = title;
    }

    /**
     * Arrays.toString prints the contents of each shape rather than the array reference, and
     * prints "null" when shapes is null.
     */
    @Override
    public String toString() {
        return "RegulationRestriction{" +
                "type=" + type +
                ", description='" + description + '\'' +
                ", attribute=" + attribute +
                ", shapes=" + Arrays.toString(shapes) +
                ", avoidanceState=" + avoidanceState +
                ", title='" + title + '\'' +
                '}';
    }
}
